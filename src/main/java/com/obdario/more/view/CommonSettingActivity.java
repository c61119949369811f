/*
 * Builds a settings screen with two switches. One reads and writes the boolean preference
 * play_on_mobile_network through AppPrefs. The other appears only under server-supplied blog-guide
 * conditions and stores a per-user "1"/"0" string through PreferenceHelper. onCreate wires the
 * views, decides which rows are visible from the config in ApplicationBase.getAfterBean(), and
 * loads each box's state, while onCheckedChanged saves later toggles. Both boxes get this activity
 * as listener before their state is set, so loading a stored value can itself write that same
 * value back.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;

import app.common.util.text.CollectionUtils;

/**
 * 通用设置
 */
public class CommonSettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
    private CommonTitleView titleView;
    /**
     * Row holding the auto-play switch; it is visible only when video_auto_play is exactly "1".
     */
    private LinearLayout   autoPlayLayout;
    private LinearLayout   blogMsgLayout;
    private CheckBox       wifiCheckBox;
    private CheckBox       blogMsgCheckBox;
    private TextView       blogMsgText;

    @Override
    protected void onCreate(Bundle bundle) {
        initActivity(bundle, false);
        setContentView(R.layout.activity_common_setting);

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("通用设置");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new CommonSettingCloseListener(this));

        autoPlayLayout = (LinearLayout) findViewById(R.id.ll_auto_play);
        blogMsgLayout = (LinearLayout) findViewById(R.id.ll_blog_msg);

        // Hidden first, so any path below that does not show it, including the early return,
        // leaves the blog row hidden.
        blogMsgLayout.setVisibility(View.GONE);

        wifiCheckBox = (CheckBox) findViewById(R.id.cb_wifi);
        // The listener is attached before setChecked, so if the stored value differs from the
        // box's current state, onCheckedChanged runs and writes the same value back. A missing
        // preference defaults to true, meaning checked.
        wifiCheckBox.setOnCheckedChangeListener(this);
        wifiCheckBox.setChecked(com.google.android.gms.common.internal.AppPrefs.getBoolean("play_on_mobile_network", true));

        blogMsgCheckBox = (CheckBox) findViewById(R.id.cb_blog_msg);
        blogMsgCheckBox.setOnCheckedChangeListener(this);

        blogMsgText = (TextView) findViewById(R.id.tv_blog_msg);

        // Only the exact string "1" shows the row; null or any other value hides it.
        if ("1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
            autoPlayLayout.setVisibility(View.VISIBLE);
        } else {
            autoPlayLayout.setVisibility(View.GONE);
        }

        // Without a blog-guide config the method ends here: the blog row stays hidden and its text
        // and checkbox are never loaded.
        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() == null) {
            return;
        }

        // The row is shown only when the feature is enabled with "1", a popup config exists, and
        // the per-user flag for that popup type is "1". Keys end with the user id, so user 42
        // reads common_key_show_blog_message_type1_42. Types other than "1" and "2" leave the row
        // hidden.
        if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())
                && ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() != null) {
            if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
                if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault(new StringBuilder("common_key_show_blog_message_type1_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                    blogMsgLayout.setVisibility(View.VISIBLE);
                }
            } else if ("2".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
                if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault(new StringBuilder("common_key_show_blog_message_notips_type2_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                    blogMsgLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Visibility serves as the result of the checks above, so the tip text and checkbox are
        // filled only when the row is shown.
        if (blogMsgLayout.getVisibility() == View.VISIBLE) {
            if (CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_set_tip())) {
                blogMsgText.setText(CollectionUtils.formatText(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_set_tip()));
            }
            // A missing per-user value defaults to "0" (unchecked); as with the Wi-Fi box, setting
            // it can fire the listener and rewrite the same value.
            blogMsgCheckBox.setChecked("1".equals(PreferenceHelper.getInstance().getStringWithDefault(new StringBuilder("common_key_blog_send_msg_").append(UserConfig.getInstance().getUserId()).toString(), "0")) ? true : false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // One listener serves both boxes by switching on the view id; any other id is ignored.
        switch (compoundButton.getId()) {
            case R.id.cb_blog_msg:
                String value = isChecked ? "1" : "0";
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                // Saved as "1" or "0" under the same user-suffixed key that onCreate reads back.
                preferenceHelper.putStringInfo(new StringBuilder("common_key_blog_send_msg_").append(UserConfig.getInstance().getUserId()).toString(), value, true);
                break;
            case R.id.cb_wifi:
                com.google.android.gms.common.internal.AppPrefs.putBoolean("play_on_mobile_network", isChecked);
                break;
        }
    }
}
