/*
 * Boot/login entry screen: a one-page Lottie banner and a login button that leads to LoginActivity
 * only after the user agreement is accepted. onCreate reads the "agreement_dialog_show"
 * preference. If it is set, PermissionsActivity.permissionReady is marked true and Huawei devices
 * are asked for coarse location. Otherwise the flag is cleared and AgreementDialog opens, and its
 * LoginAgreementListener calls back into initServices on acceptance. The login click checks the
 * preference and the flag again before navigating. Banner autoplay follows onStart/onStop.
 */
package com.obdario.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.text.util.AppHelper;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.internal.AppPrefs;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.login.activity.LoginActivity;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.ms.rensavio.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.LottieLoader;
import com.youth.banner.model.SplashModel;

import java.util.ArrayList;
import java.util.List;

public class LoginNewActivity extends BaseObdaRioActivity implements com.youth.banner.listener.OnBannerListener, ViewPager.OnPageChangeListener,
        AsyncTaskCallback {

    /**
     * Created in onCreate and used only for the Huawei coarse-location request there.
     */
    private RxPermissions permissions;
    private Banner banner;
    private TextView loginButton;
    /**
     * onCreate adds exactly one model, so the banner has a single page.
     */
    private List<SplashModel> splashModels = new ArrayList<>();
    /**
     * Starts at -1 so the first page callback, for position 0, never matches and its animation
     * plays.
     */
    private int lastPosition = -1;

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_login:
                    // The user agreement has to be accepted before going on to login
                    if (AppPrefs.getBoolean("agreement_dialog_show", false)) {
                        // showAgreementDialog clears this flag; onCreate (agreement already
                        // accepted) and LoginAgreementListener (accepted now) set it.
                        if (PermissionsActivity.permissionReady) {
                            EventTracker.onEvent("BooPage_LoginRegistration");
                            startActivity(new Intent(LoginNewActivity.this, LoginActivity.class));
                            LoginNewActivity.this.finish();
                        }
                    } else {
                        // Without the preference, every login tap reopens the agreement dialog
                        // instead of navigating.
                        showAgreementDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        permissions = new RxPermissions(this);

        banner = findViewById(R.id.banner);
        loginButton = findViewById(R.id.view_login);
        loginButton.setOnClickListener(loginClickListener);

        SplashModel splashModel = new SplashModel();
        splashModel.lottieUrl = "splash_06.json";
        splashModel.textLarge = "聊天交友，就上星语!";
        splashModel.textSmall = "";
        splashModels.add(splashModel);

        // The banner calls back into this activity for clicks; OnBannerClick only logs.
        banner.setImages(splashModels).setImageLoader(new LottieLoader()).setOnBannerListener(this).start();
        banner.setOnPageChangeListener(this);

        if (AppPrefs.getBoolean("agreement_dialog_show", false)) {
            PermissionsActivity.permissionReady = true;
            // The request time is stored before the request is made, and LoginLocationObserver
            // receives the result.
            if (com.obdario.common.util.CommonUtils.isHuaweiDevice()) {
                PreferenceHelper.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                permissions.request("android.permission.ACCESS_COARSE_LOCATION").subscribe(new LoginLocationObserver(this));
            }
        } else {
            // Without an accepted agreement, login stays blocked until LoginAgreementListener sets
            // the flag again.
            PermissionsActivity.permissionReady = false;
            showAgreementDialog();
        }
    }

    private void showAgreementDialog() {
        // Cleared each time the dialog opens, so a login tap while it is open, or after declining,
        // cannot navigate.
        PermissionsActivity.permissionReady = false;
        AgreementDialog agreementDialog = new AgreementDialog(LoginNewActivity.this);
        // The listener gets the dialog itself so it can dismiss it, and gets this activity so it
        // can call initServices.
        agreementDialog.setAgreementListener(new LoginAgreementListener(this, agreementDialog));
        agreementDialog.show();
    }

    @Override
    public void OnBannerClick(int position) {
        AppLogs.log(5, "kevin", "LoginNewActivity OnBannerClick()");
    }

    @Override
    protected void onDestroy() {
        Logger.errorWithTag(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the event; every other key goes to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not just the first one.
        EventTracker.onEvent("BootPage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner only cycles while the screen is
        // visible.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Starts the page's Lottie animation once for each newly shown position
    @Override
    public void a(View itemView, PagerAdapter adapter, int position) {
        Logger.errorWithTag(TAG, "position:" + position);
        // With one page, repeated callbacks for position 0 only log and return, so the animation
        // is not restarted.
        if (lastPosition == position) {
            Logger.errorWithTag(TAG, AppHelper.newBuilderOne("lastPosition:").append(lastPosition).toString());
            return;
        }
        lastPosition = position;
        LottieAnimationView view = (LottieImageView) itemView.findViewById(R.id.lottieImage);
        view.playAnimation();

        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Only InitConfBean results are handled; other beans, and a bean with null data, do
        // nothing.
        if (bean instanceof InitConfAsyncTaskNew.InitConfBean) {
            InitConfAsyncTaskNew.InitConfBean initConfBean = (InitConfAsyncTaskNew.InitConfBean) bean;
            if (initConfBean.getData() != null && "1".equals(initConfBean.getData().getOpen_shanyan())) {
                ContextCompat.checkSelfPermission(LoginNewActivity.this, "android.permission.READ_PHONE_STATE");
            }
        }
    }

    /**
     * Called by LoginAgreementListener once the agreement is accepted; it starts the third-party
     * SDK, the Yidun and Ali risk services, and the Miit SDK, in that order.
     */
    final void initServices() {
        ApplicationBase.instance.initThirdPartySdk();
        UserLoginBiz.startYidunService();
        UserLoginBiz.startAliRiskControl();
        com.obdario.common.util.CommonUtils.initMiitSdk();
    }
}
