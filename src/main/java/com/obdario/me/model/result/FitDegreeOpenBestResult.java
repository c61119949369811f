package com.obdario.me.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 打开最佳契合度一位用户结果的请求结果；失败时 dialog 为服务端下发的弹窗
 */
public class FitDegreeOpenBestResult extends BaseBean {

    private FitDegreeMeasureBean data;
    private DialogButton dialog;

    public FitDegreeMeasureBean getData() { return data; }
    public void setData(FitDegreeMeasureBean data) { this.data = data; }
    public DialogButton getDialog() { return dialog; }
    public void setDialog(DialogButton dialog) { this.dialog = dialog; }
}
