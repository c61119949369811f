package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.live.entity.AccostInfo;

/**
 * The server's answer to an accost (greeting) request: errno / content and the accost data.
 */
public class AccostResult extends BaseBean {

    public AccostInfo data;

    public AccostInfo getData() {
        return data;
    }

    public void setData(AccostInfo data) {
        this.data = data;
    }
}
