package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

/**
 * Full-screen prompt asking the user to turn on notifications. Its image and text come from the
 * app's open_push_window settings.
 */
public class NotificationDialog extends Dialog implements View.OnClickListener {


    private ImageView closeView;
    private LinearLayout ensureLayout;
    private ImageView imageView;
    private TextView descView;

    public NotificationDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.notification_dialog, null);

        initView(layout);

        // If open_push_window is absent, the image and text keep their layout defaults.
        if (ApplicationBase.getAfterBean().getOpen_push_window()!=null) {
            RensaVioImageLoader.getInstance().display(getContext(), StringUtils.emptyIfNull(ApplicationBase.getAfterBean().getOpen_push_window().getImg_url()),
                    imageView, RensaVioImageLoader.defaultPlaceholder);
            descView.setText(StringUtils.emptyIfNull(ApplicationBase.getAfterBean().getOpen_push_window().getMsg()));
        }

        // Back can close it, but a touch outside cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initView(View layout) {
        descView = (TextView) layout.findViewById(R.id.tv_desc);
        imageView = (ImageView) layout.findViewById(R.id.iv_notificatioin);
        ensureLayout = (LinearLayout) layout.findViewById(R.id.ll_ensure);
        ensureLayout.setOnClickListener(this);
        closeView = (ImageView) layout.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ll_ensure) {
            AppUtils.openNotificationSettings(getContext());
            dismiss();
        }
    }
}
