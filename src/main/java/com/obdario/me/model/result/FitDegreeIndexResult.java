package com.obdario.me.model.result;

import com.obdario.me.model.bean.FitDegreeIndexBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 契合度首页请求结果
 */
public class FitDegreeIndexResult extends BaseBean {

    private FitDegreeIndexBean data;

    public FitDegreeIndexBean getData() { return data; }
    public void setData(FitDegreeIndexBean data) { this.data = data; }
}
