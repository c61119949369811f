package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

/**
 * Confirmation variant of the exit prompt. It shows only the popup description and the two
 * buttons.
 */
@SuppressLint("NewApi")
public class ExitGuideEnsureDialog extends BaseDialog {


    private TextView cancelView;
    private TextView okView;
    private TextView descView;

    private ItemClickBinder.OnItemClickListener clickListener;
    private AfterBean.QuitPopup popup;

    private View contentView9;
    public ExitGuideEnsureDialog(@NonNull Context context) {
        // The layout is inflated now and attached in onCreate, so setPopup has to come before the
        // first show for the description to appear.
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater9 = LayoutInflater.from(context);
        contentView9 = inflater9.inflate(R.layout.exit_guide_ensure_dialog, null);

    }

    public void setPopup(AfterBean.QuitPopup popup) {
        this.popup = popup;
    }


    /**
     * Screen width minus 60dp, which leaves 30dp of margin on each side.
     */
    int getContentWidth() {
        return getScreenWidth() - dipToPx(60);
    }

    @Override
    public void onClick(View v) {
        // Both buttons report here together with the current popup.
        super.onClick(v);
        if (clickListener != null) {
            clickListener.OnItemClick(v, popup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        super.setContentView(contentView9, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        descView = (TextView) contentView9.findViewById(R.id.tv_desc);
        cancelView = (TextView) contentView9.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) contentView9.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);


        if (popup!=null) {
            descView.setText(StringUtils.emptyIfNull(popup.getDesc()));
        }
    }

    public void setListener(ItemClickBinder.OnItemClickListener listener) {
        this.clickListener = listener;
    }

}
