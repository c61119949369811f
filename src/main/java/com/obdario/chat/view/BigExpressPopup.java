/*
 * Shows a bottom-anchored popup of big expressions and passes the picked one to an
 * ExpressionPickListener. The constructor inflates the layout and wires the close button back to
 * this object, so a tap on it dismisses the popup. It also fills the ChatingDownViewControl with
 * the BigFace2 set and registers this object as that control's face listener. onFaceSelected casts
 * the picked item to ExpressionImageInfo and hands it on. Picking an expression does not dismiss
 * the popup by itself.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.ms.rensavio.R;

/**
 * @des 大表情选择弹窗
 */
public class BigExpressPopup implements View.OnClickListener, FaceListControl.FaceSelectListener {
    /**
     * 弹出层
     */
    private PopupWindow popup;
    /**
     * Optional; while it is unset, selected faces are dropped.
     */
    private ExpressionPickListener listener;

    public BigExpressPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.big_express_view, null);
        ImageView closeButton = (ImageView) contentView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        ChatingDownViewControl chatingDownViewControl = (ChatingDownViewControl) contentView.findViewById(R.id.expressView);
        // Selects the BigFace2 set, whose items onFaceSelected casts to ExpressionImageInfo.
        chatingDownViewControl.inflateView(MyViewFlowsType.BigFace2);
        chatingDownViewControl.setFacePressListener(this);
        // Full width, content height and focusable (true), so the popup takes touch and key input
        // while it is shown.
        this.popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popup.setAnimationStyle(R.style.BigExpressPopupWindow);
        // PopupWindow needs a background before outside touches and the back key dismiss it; an
        // empty ColorDrawable draws nothing.
        this.popup.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFaceSelected(MyViewFlowsType tag, Object curInfo) {
        if (listener != null) {
            // curInfo must be an ExpressionImageInfo, or the cast throws ClassCastException.
            listener.onExpressionPicked((ExpressionImageInfo) curInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so any click here means close.
        hide();
    }

    /**
     * 显示
     *
     * @param v 挂载view
     */
    public void show(View v) {
        // Anchored to the bottom of the window that holds v, with no offset.
        this.popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏对话框
     */
    public void hide() {
        this.popup.dismiss();
    }

    public void setListener(ExpressionPickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        // Fires on every dismissal, whether it comes from hide(), the close button or an outside
        // touch.
        this.popup.setOnDismissListener(l);
    }

    public interface ExpressionPickListener {
        void onExpressionPicked(ExpressionImageInfo item);
    }
}
