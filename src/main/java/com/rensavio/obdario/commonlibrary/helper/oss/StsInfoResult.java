package com.rensavio.obdario.commonlibrary.helper.oss;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The STS answer: the temporary OSS credentials in "data".
 */
public class StsInfoResult extends BaseBean {
    public AliOssHelper.StsInfo data;
}
