package com.obdario.me.model.result;

import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 契合度测算（及结果查询）请求结果
 */
public class FitDegreeMeasureResult extends BaseBean {

    private FitDegreeMeasureBean data;

    public FitDegreeMeasureBean getData() { return data; }
    public void setData(FitDegreeMeasureBean data) { this.data = data; }
}
