/*
 * Shows the success page after a purchase in one of two modes, chosen by the "formIndex" extra: 1
 * for a car bought from the car page, and anything else for a VIP or privilege purchase. Car mode
 * shows the car picture and saves the car for the user id stored in shared preferences. VIP mode
 * sets the title and message from the VipInfo name. In both modes onCreate then starts
 * UserInfoSyncTask for the logged-in user, and onDestroy posts EVENT_CODE_0011 through the event
 * bus.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.asynctask.UserInfoSyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.UserDao;
import com.obdario.live.entity.LiveCar;
import com.obdario.more.entity.VipInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 类描述：vip购买成功页面
 */
public class BuyVipSucActivity extends BaseActivity {


    private int formIndex;// 1用于标识在座驾页面进入，其他用于标识在特权页面进入
    /**
     * Built only in the car branch of onCreate. In VIP mode it stays null and no image is loaded.
     */
    private DisplayImageOptions displayOptions;
    private ImageView successImage;
    private TextView titleText;

    private LiveCar carInfo = null;
    private TextView successText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_buy_vip_suc);
        Intent intent = getIntent();
        // Defaults to 0, so an intent without the extra opens VIP mode.
        formIndex = intent.getIntExtra("formIndex", 0);
        Button leftButton = findViewById(R.id.leftButton);
        successText = findViewById(R.id.tv_charge_success);
        titleText = findViewById(R.id.titleTextView);
        successImage = (ImageView) findViewById(R.id.img_buy_success);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.leftButton:
                    //返回按钮
                    finish();
                    break;
                }
            }
        });
        if (formIndex == 1) {
            displayOptions = CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true).imageScaleType(ImageScaleType.EXACTLY).build();

            carInfo = (LiveCar) intent.getSerializableExtra("carInfo");
            titleText.setText("购买座驾");

            successText.setText("恭喜，座驾购买成功");

            if ( carInfo != null ) {
                // An empty picture path skips loading and leaves the layout's own image in place.
                if (StringUtils.isNotNullString(carInfo.getPic())) {
                    ImageLoader.getInstance().displayImage(carInfo.getPic(), successImage, displayOptions);
                }
                LiveCar userCar = carInfo;
                // The car is saved under the same stored user id that selects the UserDao
                // instance.
                String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                UserDao.getInstance(userid).saveUserCar(userid, userCar);
            }

        } else {
            VipInfo vipInfo = (VipInfo) getIntent().getSerializableExtra("vipInfo");
            if (vipInfo != null) {
                // A name that contains any of the three diamond tiers gets the privilege title,
                // and any other name gets the VIP title; for example, a name containing 金钻 gives
                // 开通特权.
                if (!StringUtils.isNullString(vipInfo.getName()) && (vipInfo.getName().contains("金钻") || (vipInfo.getName().contains("紫钻") || vipInfo.getName().contains("红钻")))) {
                    titleText.setText("开通特权");

                } else {
                    titleText.setText("开通VIP");
                }
                successText.setText(CommonUtils.newBuilderOne("恭喜，").append(vipInfo.getName()).append("开通成功").toString());
            }
        }

        // The sync runs only when a login record exists and its user id is not empty.
        if(ApplicationBase.getUserLoginInfo() != null) {
            if(!StringUtils.isNullString(ApplicationBase.getUserLoginInfo().getUserid())) {
                new UserInfoSyncTask().execute(ApplicationBase.getUserLoginInfo().getUserid());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance redraws only the VIP texts; the car branch and the user info sync are
        // not repeated here.
        VipInfo vipInfo = (VipInfo) getIntent().getSerializableExtra("vipInfo");
        if (vipInfo != null) {
            if (!StringUtils.isNullString(vipInfo.getName()) && (vipInfo.getName().contains("金钻") || (vipInfo.getName().contains("紫钻") || vipInfo.getName().contains("红钻")))) {
                titleText.setText("开通特权");

            } else {
                titleText.setText("开通VIP");
            }
            successText.setText(CommonUtils.newBuilderOne("恭喜，").append(vipInfo.getName()).append("开通成功").toString());
        }
    }


}
