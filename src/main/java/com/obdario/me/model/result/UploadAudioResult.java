/*
 * Response bean for an audio upload, carrying only a success flag.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class UploadAudioResult extends BaseBean {

    public boolean success;

}
