/*
 * Shows the result page after a noble rank is bought, either for oneself or as a gift. onCreate
 * reads isSelf and the serialized NobleLevel from the launching intent and binds the views and
 * button handlers. It then calls initView only when a level is present, and onNewIntent repeats
 * that read for a reused instance. initView sets the settings button, the congratulation text and
 * the rank icon from that level. Closing the page broadcasts EVENT_CODE_0011 through the event
 * bus.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.NobleLevel;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 购买贵族成功后显示该界面
 */
public class BuyNobleSucActivity extends BaseActivity {

    /**
     * Read from the "isSelf" extra with a default of 0. A value of 0 shows the personal
     * congratulation, and any other value shows the gift message.
     */
    private int isSelf;//是否是给自己购买
    private Button settingButton;//前往设置按钮
    private Button mainButton;//返回主页按钮
    private TextView congratsText;//恭喜xx贵族、赠送贵族成功标题
    private ImageView icon;//贵族图标
    private NobleLevel nobleLevel;//当前用户购买贵族的信息
    /**
     * Uses the default header drawable in both image slots and scales the image exactly.
     */
    private DisplayImageOptions displayOptions = CommonUtils.diskImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true).imageScaleType(ImageScaleType.EXACTLY).build();

    private void initView() {

        // The level text is compared as a number: for example "3" shows the settings button, while
        // "2" hides it.
        int level = StringUtils.parseIntOrZero(nobleLevel.getLevel());

        // 贵族等级大于等于3级才显示前往设置
        if (level >= 3) {
            settingButton.setVisibility(View.VISIBLE);
        } else {
            settingButton.setVisibility(View.GONE);
            // When the settings button is hidden, its margins are zeroed and the main button gets
            // a 44dp top margin. This keeps the hidden button's spacing out of the layout and
            // places the main button 44dp down.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) settingButton.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = 0;
            settingButton.setLayoutParams(params);

            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainButton.getLayoutParams();
            mainParams.topMargin = AppUtils.dpToPx(this, 44.0F);
            mainButton.setLayoutParams(mainParams);
        }

        if (isSelf == 0) {
            // Example: a level whose title is X gives "恭喜您成为X!".
            congratsText.setText(CommonUtils.newBuilderOne("恭喜您成为").append(nobleLevel.getTitle()).append("!").toString());
        } else {
            congratsText.setText("恭喜，赠送贵族成功");
        }
        ImageLoader.getInstance().displayImage(nobleLevel.getIcon(), icon, displayOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_buy_noble_suc);
        Intent intent = getIntent();
        isSelf = intent.getIntExtra("isSelf", 0);
        Button leftButton = (Button) findViewById(R.id.leftButton);
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        congratsText = (TextView) findViewById(R.id.rights_name);
        icon = (ImageView) findViewById(R.id.rights_ico);
        settingButton = (Button) findViewById(R.id.go_setting_btn);
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPrefs.openVipRightsSettings(BuyNobleSucActivity.this);
            }
        });
        mainButton = (Button) findViewById(R.id.go_main_btn);
        mainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also closes the privilege screen if its static instance is set, so leaving this
                // page does not go back to that screen.
                if (null != PrivilegeActivity.instance) {
                    PrivilegeActivity.instance.finish();
                }
                BuyNobleSucActivity.this.finish();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.leftButton:
                        finish();
                        break;
                }
            }

        });
        nobleLevel = (NobleLevel) getIntent().getSerializableExtra("nobleLevel");
        if (nobleLevel != null) {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after teardown on every way out of the page, including the back button and the main
        // button.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new extras. Only nobleLevel is
        // read again, so isSelf keeps its value from onCreate.
        setIntent(intent);
        nobleLevel = (NobleLevel) getIntent().getSerializableExtra("nobleLevel");

        if (nobleLevel != null) {
            initView();
        }
    }
}
