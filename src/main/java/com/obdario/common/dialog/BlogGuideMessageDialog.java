/*
 * Shows a greeting-message notice built from a BlogGuideMessagePopupConfBean. The layout is
 * inflated in the constructor, and onCreate fills its title, content, tip and button texts from
 * whatever config was set before the dialog was first shown. Taps on tv_ok, and on tv_cancel when
 * the layout has one, both go to onClick, which passes the tapped view and the config to the
 * OnClickListener, and the listener tells the buttons apart by the view. The protected constructor
 * lets a subclass use another layout with the same view ids.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.entity.AfterBean;
import com.ms.rensavio.R;

/**
 * The one-button notice (type 1) that greeting messages go out to those who like the user's
 * posts: title, text and tip from the server's popup config; the button reports tv_ok.
 */
public class BlogGuideMessageDialog extends BaseDialog {

    public interface OnClickListener<T> {
        void onClick(@Nullable View v, T bean);
    }

    protected AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean config;
    protected OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean> clickListener;
    protected final View contentView;

    public BlogGuideMessageDialog(@NonNull Context context) {
        this(context, R.layout.blog_guide_message_dialog);
    }

    protected BlogGuideMessageDialog(@NonNull Context context, int layoutRes) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            // Clears the window background, so only the inflated layout's own background shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated here rather than in onCreate, so the final contentView is ready for
        // findViewById when onCreate runs.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public void setConfig(AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean config) {
        this.config = config;
    }

    public void setClickListener(OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean> listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickListener != null) {
            clickListener.onClick(v, config);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is the screen width less 60 dp, e.g. 1080 px at density 3 gives 1080 - 180 =
        // 900 px.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth() - dipToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tipView = (TextView) contentView.findViewById(R.id.tv_tip);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        View cancelView = contentView.findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        // config is read only here, so calling setConfig after the dialog is first created does
        // not change the shown texts.
        if (config != null) {
            titleView.setText(config.getTitle());
            contentText.setText(config.getContent());
            tipView.setText(config.getTip());
            tipView.setVisibility(config.getTip() == null || config.getTip().length() == 0 ? View.GONE : View.VISIBLE);
            if (config.getButton() != null && config.getButton().size() > 0) {
                // buttons come as [cancel, ok] for two, [ok] for one
                int last = config.getButton().size() - 1;
                okView.setText(config.getButton().get(last).getText());
                // Example: two entries [A, B] set cancel to A and ok to B, while one entry [A]
                // sets ok to A and leaves the cancel view's layout text.
                if (cancelView instanceof TextView && last > 0) {
                    ((TextView) cancelView).setText(config.getButton().get(0).getText());
                }
            }
        }
    }
}
