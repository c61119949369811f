package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

/**
 * Exit prompt that shows the popup's description and calls back with the popup when either button
 * is pressed.
 */
@SuppressLint("NewApi")
public class ExitGuideDialog extends BaseDialog {


    private TextView cancelView;
    private TextView okView;
    private TextView descView;

    private ImageView topImageView;
    private ItemClickBinder.OnItemClickListener clickListener;
    private AfterBean.QuitPopup popup;

    private View contentView8;
    public ExitGuideDialog(@NonNull Context context) {
        // The content is inflated here but only attached in onCreate, which runs on the first
        // show. setPopup must therefore be called before that show.
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater32 = LayoutInflater.from(context);
        contentView8 = inflater32.inflate(R.layout.exit_guide_dialog, null);

    }

    public void setPopup(AfterBean.QuitPopup popup) {
        this.popup = popup;
    }


    /**
     * Leaves a 60dp margin, split as 30dp on each side. On a 360dp-wide screen the content is
     * 300dp.
     */
    int getContentWidth() {
        return getScreenWidth() - dipToPx(60);
    }

    @Override
    public void onClick(View v) {
        // Fires for both buttons; the listener tells them apart by the view's id.
        super.onClick(v);
        if (clickListener != null) {
            clickListener.OnItemClick(v, popup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        super.setContentView(contentView8, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        topImageView = (ImageView) contentView8.findViewById(R.id.iv_top);
        cancelView = (TextView) contentView8.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) contentView8.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        descView = (TextView) contentView8.findViewById(R.id.tv_desc);




        if (popup!=null) {
            descView.setText(StringUtils.emptyIfNull(popup.getDesc()));
            String type = StringUtils.emptyIfNull(popup.getType());
            // Only the two match types change the button label and top image. Any other type keeps
            // the layout defaults.
            switch (type) {
                case "match_video":
                    okView.setText("去速配");
                    topImageView.setImageResource(R.drawable.popup_guide_video);
                    break;
                case "match_voice":
                    okView.setText("去速配");
                    topImageView.setImageResource(R.drawable.popup_guide_voice);
                    break;
            }
        }
    }

    public void setListener(ItemClickBinder.OnItemClickListener listener) {
        this.clickListener = listener;
    }

}
