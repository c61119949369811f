/*
 * Shows one pop-up for any of three data types: each setData overload maps its bean onto the same
 * bind call, which fills picture, title, text, an optional value line and the button. The button's
 * route is kept in tag until the button is pressed, so bind must run before the pop-up is used.
 */
package com.obdario.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.obdario.common.router.ActivityRouter;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;
import com.rensavio.android.sdk.image.ImageLoader;

/**
 * A pop-up of one lucky draw scene ("scene_invite_code_get", "scene_reward_get",
 * "scene_invite_friend"): picture, title, text, the code or prize when there is one, and a button
 * that opens the data's route (if any) and closes the pop-up.
 */
public class SceneDialog extends Dialog {

    private final String scene;
    private final ImageView image;
    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView valueTv;
    private final TextView buttonTv;
    /**
     * Route of the last bound data, replaced by each bind and read only when the button is
     * pressed.
     */
    private String tag;

    public SceneDialog(Context context, String scene) {
        super(context, R.style.common_dialog);
        this.scene = scene;
        setContentView(R.layout.dialog_scene);
        image = findViewById(R.id.iv_scene_image);
        titleTv = findViewById(R.id.tv_scene_title);
        contentTv = findViewById(R.id.tv_scene_content);
        valueTv = findViewById(R.id.tv_scene_value);
        buttonTv = findViewById(R.id.tv_scene_button);
        findViewById(R.id.iv_scene_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty tag makes the button only close the pop-up.
                if (!TextUtils.isEmpty(tag)) {
                    ActivityRouter.route(tag, getContext());
                }
                // Closes after routing too, so the pop-up never stays open behind the opened page.
                dismiss();
            }
        });
        setCancelable(true);
    }

    public void setData(LuckyDrawCodeInfoBean data) {
        // The code fills the value line.
        bind(data.getImage(), data.getTitle(), data.getContent(), data.getCode(), data.getButton_text(), data.getTag());
    }

    public void setData(LuckyDrawPrizeInfoBean data) {
        // The prize name fills the value line.
        bind(data.getImage(), data.getTitle(), data.getContent(), data.getPrize_name(), data.getButton_text(), data.getTag());
    }

    public void setData(LuckyDrawHomeBean.DataBean.InvitePopopBean data) {
        // No value is passed, so the value line is always hidden for the invite pop-up.
        bind(data.getImage(), data.getTitle(), data.getContent(), null, data.getButton_text(), data.getTag());
    }

    private void bind(String imageUrl, String title, String content, String value, String buttonText, String tag) {
        this.tag = tag;
        ImageLoader.getInstance().displayImage(getContext(), (Object) imageUrl, image, -1);
        titleTv.setText(title);
        contentTv.setText(content);
        // A null or empty value hides the line completely instead of leaving an empty gap.
        if (TextUtils.isEmpty(value)) {
            valueTv.setVisibility(View.GONE);
        } else {
            valueTv.setVisibility(View.VISIBLE);
            valueTv.setText(value);
        }
        // Empty button text keeps whatever the button already shows, the layout's text or that of
        // an earlier bind.
        if (!TextUtils.isEmpty(buttonText)) {
            buttonTv.setText(buttonText);
        }
    }
}
