/*
 * Bottom-anchored dialog that spans the full screen width, with a transparent background and its
 * own enter and exit animation. Its layout is inflated at construction and wired in onCreate on
 * first show; the close icon dismisses it, and the embedded CommonButton reports to an
 * OnDynamicClickListener with a null item.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;

public class DynamicDialog extends BaseDialog {

    private ImageView closeIcon;
    private CommonButton dynamicButton;

    private View contentView5;

    private OnDynamicClickListener listener2;

    public DynamicDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        // Window styling is skipped when the base class got no window.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dynamic_guide_anim);
        }
        contentView5 = LayoutInflater.from(context).inflate(R.layout.common_dynamic_dialog, null);
    }

    public void setOnDynamicClickListener(OnDynamicClickListener listener2) {
        this.listener2 = listener2;
    }


    /**
     * Full screen width, unlike the 60 dip inset used by CommentDialog.
     */
    int getContentWidth() {
        return getScreenWidth();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listener is raw-typed here, so the null item is passed unchecked; the dialog stays
        // open after a button tap.
        if (v.getId() == R.id.commonButton) {
            if (listener2 != null) {
                listener2.OnDynamicClick(v, null);
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView5, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        // Looked up on the inflated view directly, which is the same view tree once it has been
        // set as content.
        closeIcon = contentView5.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);

        dynamicButton = contentView5.findViewById(R.id.commonButton);
        dynamicButton.setOnClickListener(this);
    }

    /**
     * The type parameter fixes the item type only for implementers; the onClick above passes null
     * as the item.
     */
    public interface OnDynamicClickListener<T> {
        /**
         * 点击动态 条目
         */
        void OnDynamicClick(View view, T dynamicBean);
    }

}
