package com.obdario.me.model.bean.audio;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 上传语音签名的返回
 */
public class AudioSignBean extends BaseBean {

    private String signsound;
    private String signsoundstatus;

    public String getSignsound() { return signsound; }
    public void setSignsound(String signsound) { this.signsound = signsound; }
    public String getSignsoundstatus() { return signsoundstatus; }
    public void setSignsoundstatus(String signsoundstatus) { this.signsoundstatus = signsoundstatus; }
}
