package com.obdario.me.model.result;

import com.obdario.me.model.bean.SingsoundConfBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SingsoundConfResult extends BaseBean {

    public SingsoundConfBean data;

}
