/*
 * Public string fields for one video ad: its id, tag, unit, total income after watching to the
 * end, and button text.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class AdVideoBean extends BaseBean {

    private static final long serialVersionUID = 9115728656122652803L;

    public String ad_id;// ID

    public String tag; // 视频广告标签

    public String unit; // 视频广告单位

    public String complete_income;  // 观看视频结束后可获得的总收益值

    public String button_desc; // 按钮文案
}
