/*
 * Shows a notice dialog from an inflated layout with two tappable text links, an icon, a content
 * area and a root area. onCreate installs the layout at the screen width minus 60dp and registers
 * the dialog itself as the click handler for all of those views. onClick records the tapped view's
 * id for getClickedId, forwards link taps to the listener with a null item, and dismisses on a tap
 * on the root area.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;

@SuppressLint("NewApi")
public class YouthModelDialog extends BaseDialog {

    private View contentView7;
    private RelativeLayout contentView2;
    private RelativeLayout rootView;
    private ImageView iconView;
    private TextView knowView;
    private TextView youthModelView;
    private ItemClickBinder.OnItemClickListener clickListener;
    /**
     * Id of the last tapped view, 0 until the first tap. It is set before the listener is called,
     * so a listener can read it through getClickedId to tell the two links apart, since both are
     * reported with a null item.
     */
    private int clickedId;

    public YouthModelDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView7 = LayoutInflater.from(context).inflate(R.layout.common_youth_model_dialog, null);
    }

    public void setListener(ItemClickBinder.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public int getClickedId() {
        return clickedId;
    }

    int getDialogWidth() {
        return getScreenWidth() - dipToPx(60);
    }

    /**
     * Link taps do not dismiss the dialog, so the listener must do that if needed. A tap on the
     * icon or the content area only updates clickedId.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        clickedId = v.getId();
        if (v.getId() == R.id.tv_youth_model) {
            if (clickListener != null) {
                clickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.tv_know) {
            if (clickListener != null) {
                clickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.rel_root) {
            dismiss();
        } else if (v.getId() != R.id.rel_content) {
            v.getId();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView7, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        contentView2 = findViewById(R.id.rel_content);
        // With a click handler of its own, the content area consumes its taps, so they do not fall
        // through to an enclosing view.
        contentView2.setOnClickListener(this);
        rootView = findViewById(R.id.rel_root);
        rootView.setOnClickListener(this);
        TextView titleView = findViewById(R.id.tv_title);
        knowView = findViewById(R.id.tv_know);
        knowView.setOnClickListener(this);
        youthModelView = findViewById(R.id.tv_youth_model);
        youthModelView.setOnClickListener(this);
        // setFlags replaces every paint flag, so anti-aliasing is switched back on after the
        // underline is set.
        youthModelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        youthModelView.getPaint().setAntiAlias(true);
    }
}
