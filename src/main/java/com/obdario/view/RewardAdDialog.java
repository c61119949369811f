/*
 * A reward-ad dialog. The constructor sets up a transparent, centered window, inflates the layout
 * and wires the clicks. onCreate sizes the content to the screen width. bindAd fills the reward,
 * unit and button text from an AdVideoBean. The OK text routes the bean's tag through SchemeRouter
 * and then dismisses. A tap elsewhere on the content only dismisses.
 */
package com.obdario.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.android.common.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.view.model.bean.AdVideoBean;
import com.ms.rensavio.R;

public class RewardAdDialog extends BaseDialog {
    private TextView rewardText;
    private TextView okText;
    private TextView unitText;
    /**
     * Set only by bindAd with a non-null bean. It stays null until then, and then the OK tap just
     * dismisses.
     */
    private AdVideoBean adData;

    public RewardAdDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // Styling is applied only when a window exists. The layout is inflated either way.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.ms_ad_tt_dialog, null);
        initViews();
    }

    protected void initViews() {
        rewardText = contentView.findViewById(R.id.textViewReward);
        okText = contentView.findViewById(R.id.textViewOk);
        unitText = contentView.findViewById(R.id.textViewUnit);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adData!=null)
                    SchemeRouter.handleUrl(adData.tag,getContext());
                dismiss();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setUnit(String unit){
           // Values that CollectionUtils reports as empty are skipped, so the text from the layout
           // stays.
           if(CollectionUtils.isNotEmpty(unit)){
               unitText.setText(unit);
           }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the width to the screen width and lets the height wrap the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setButtonText(String text) {
        if (CollectionUtils.isNotEmpty(text)) {
            okText.setText(text);
        }
    }

    public void bindAd(AdVideoBean data) {
        // A null bean dismisses the dialog and leaves any earlier adData and texts unchanged.
        if(data==null){
            this.dismiss();
            return;
        }
        this.adData = data;
        setButtonText(data.button_desc);
        setUnit(data.unit);
        setRewardText(data.complete_income);

    }

    public void setRewardText(String value) {
        if (CollectionUtils.isNotEmpty(value)) {
            rewardText.setText(value);
        }
    }

}
