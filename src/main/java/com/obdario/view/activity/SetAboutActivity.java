/*
 * Runs the About screen, which shows the app version, a new-version badge, and rows that open
 * help, rules, agreement, privacy, host setup and an app-store link. An upgrade check can start
 * from a click on the update row or from a launch extra. It runs through a RequestTask that uses
 * resultCallback for both of its callback slots. That callback fetches upgrade info, hands the
 * body to SchemeRouter and then reads the static Upgrade.update. Depending on that value it either
 * publishes a message or posts what 2 to handler, which opens VersionUpgradeActivity. The same
 * handler is given to DownloadTask from showUpgradeDialog, so its download cases drive the shared
 * popup dialog and the install prompt.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rensavio.obdario.commonlibrary.ui.HostInitActivity;
import com.obdario.common.AppState;
import com.obdario.common.CommonConstants;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.XmlParseHandler;
import com.obdario.control.task.RequestTask;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.toast.BaseDialog;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.SystemEnum.DialogType;
import com.obdario.control.util.SystemEnum.DialogsIco;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.http.ApiClient;
import com.obdario.http.DownloadTask;
import com.obdario.http.HttpNet;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;

import lib.core.net.config.HostConfig;

import java.io.File;

/**
 * 关于页面
 */
public class SetAboutActivity extends BaseActivity {

    private TextView versionText;
    private LinearLayout appStoreLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout userHelpLayout;
    private RelativeLayout specificationLayout;
    private RelativeLayout agreeLayout;
    private RelativeLayout privacyLayout;
    private ImageView newVersionBadge;
    private TextView dividerLine;

    private CommonTitleView titleView;

    /**
     * Kept as a field because it is set when the download-complete message arrives and read later,
     * when the user confirms the install dialog.
     */
    private String apkPath;

    /**
     * A Handler built without a Looper binds to the constructing thread, which is the main thread
     * for an activity's field initializers, so every case below may touch views. Case 1 reveals
     * the badge, case 2 opens the upgrade screen, and the remaining cases follow a download
     * started in showUpgradeDialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    // The badge is assigned in onCreate, so this guard covers a message arriving
                    // before the view is bound.
                    if (null != newVersionBadge) {
                        newVersionBadge.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    Intent intent = new Intent(SetAboutActivity.this, VersionUpgradeActivity.class);
                    startActivity(intent);
                    break;
                // 下载进度
                case 2022:
                    // arg1 is shown as a percentage, so an arg1 of 45 titles the popup with 45%
                    // followed by an ellipsis.
                    getPopupDialog().setTitle(new StringBuilder("已下载 ").append(msg.arg1).append("%...").toString());
                    break;
                // 下载完成，提示安装
                case 2023:
                    // The non-cancelable progress popup opened in showUpgradeDialog is closed here
                    // before the install prompt replaces it.
                    getPopupDialog().cancel();
                    apkPath = (String) msg.obj;
                    BaseDialog baseDialog = new BaseDialog(SetAboutActivity.this);
                    baseDialog.setIcon(SystemEnum.DialogsIco.Logo);
                    baseDialog.setTitle("安装爱聊");
                    baseDialog.setMessage("确定要安装最新版本的爱聊?");
                    baseDialog.setButtonType(SystemEnum.DialogType.ok_cancel, new BaseDialog.DialogClickListener() {
                        @Override
                        public void onClick(SystemEnum.DialogPick pick, BaseDialog dialog, Object data, Object extra) {
                            if (pick.equals(SystemEnum.DialogPick.ok)) {
                                Intent intent = new Intent();
                                // NEW_TASK lets the package installer start as its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(android.content.Intent.ACTION_VIEW);

                                File file = new File(apkPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String authority = AppUtils.getPackageName() + ".fileprovider";
                                    Uri contentUri = FileProvider.getUriForFile(SetAboutActivity.this, authority, file);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                } else {
                                    // Older releases accept a plain file URI.
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                }
                                startActivity(intent);
                            }
                        }
                    });
                    baseDialog.show();
                    break;
                // 下载失败
                case 2024:
                    getPopupDialog().cancel();
                    ToastHelper.getInstance().show(SetAboutActivity.this, "升级文件下载失败,请确保网络连接正常");
                    break;
            }
        }
    };

    /**
     * Starts an upgrade check. Registering resultCallback in both slots means one object handles
     * both the task's own run and the holders it later publishes. Called from the update row and
     * from checkUpgradeOnLaunch.
     */
    public void showNextGift() {
        RequestTask requestTask = new RequestTask();
        requestTask.setCallbacks(resultCallback, resultCallback);
        requestTask.start();
    }

    ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(ResultHolder result) {
            // The non-error branch performs the request itself and reports back through publish
            // and complete on the same task.
            if (!result.error) {
                HttpNet.HttpResult httpResult = ApiClient.getUpgradeInfo();
                if (httpResult.success) {
                    AppLogs.log(5, "liyangzi", new StringBuilder("手动点击版本检测服务器返回信息为=").append(httpResult.body).toString());
                    // Upgrade.update is read only after the body has been handed to SchemeRouter
                    // here. The order of these two lines must be kept.
                    new SchemeRouter().handleUpgradeInfo(httpResult.body);
                    // A value of 0 publishes the "up to date" string, and 1 or 2 posts what 2 so
                    // the handler opens VersionUpgradeActivity. Any other value publishes nothing
                    // and only completes the task.
                    if (Upgrade.update == 0) {
                        result.getTask().publish(new ResultHolder(false, ResourceUtil.getString4(R.string.settingtop_checkupload_success)));
                    } else if (Upgrade.update == 1 || Upgrade.update == 2) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } else {
                    result.getTask().publish(new ResultHolder(false, ResourceUtil.getString4(R.string.http_network_error)));
                }
                // complete runs after both the success and the network-error paths, ending the
                // task either way.
                result.getTask().complete();
            } else if (result.getResult() != null) {
                if (result.getResult().equals(false)) {
                    ToastHelper.getInstance().show(SetAboutActivity.this, result.getData().toString());
                } else {
                    // The data is cast to an Object array whose first two elements are Strings.
                    // Element 0 becomes currentText, the download source passed to DownloadTask,
                    // and element 1 becomes currentValue. When the data is null, the earlier
                    // static values stay in use.
                    Object[] upObject = (Object[]) result.getData();
                    if (upObject != null) {
                        XmlParseHandler.currentText = (String) upObject[0];
                        XmlParseHandler.currentValue = (String) upObject[1];
                    }
                    String version = XmlParseHandler.currentValue;
                    showUpgradeDialog();
                }
            }
        }
    };

    /**
     * Reads the boolean extra "check_upgrade", which defaults to false when absent, and only then
     * starts a check.
     */
    public void checkUpgradeOnLaunch() {
        boolean check_upgrade = getIntent().getBooleanExtra("check_upgrade", false);
        if (check_upgrade) {
            showNextGift();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initialize runs before setContentView, and every findViewById below depends on the
        // layout set next.
        initialize(savedInstanceState, false);
        setContentView(R.layout.layout_set_about);

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("关于爱聊");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new SetAboutCloseClickListener(this));
        // This brand-specific text replaces the fixed title set a few lines above, since it is
        // applied last.
        titleView.getTv_title().setText(AppState.getBrandStrings().getAboutTitle());

        versionText = (TextView) findViewById(R.id.set_about_liaoba_text);
        appStoreLayout = (LinearLayout) findViewById(R.id.set_app_store_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.set_about_updata_layout);
        userHelpLayout = (RelativeLayout) findViewById(R.id.set_about_userhelp_layout);
        specificationLayout = (RelativeLayout) findViewById(R.id.set_about_specification_layout);
        agreeLayout = (RelativeLayout) findViewById(R.id.set_about_agree_layout);
        privacyLayout = (RelativeLayout) findViewById(R.id.set_about_privacy_layout);
        versionText.setText(new StringBuilder("版本:").append(AppUtils.getVersionName()).toString());
        newVersionBadge = (ImageView) findViewById(R.id.imageview_set_about_new);
        dividerLine = (TextView) findViewById(R.id.about_divider_line_one5);

        // At creation the badge shows only for an update value of 1. A value of 2, or any other
        // value, leaves it gone.
        if (Upgrade.update == 1) {
            newVersionBadge.setVisibility(View.VISIBLE);
        } else {
            newVersionBadge.setVisibility(View.GONE);
        }

        // A gender of "1" hides the store entry before any ROM test. For example, such a user on a
        // listed ROM still sees no entry.
        String sex = ApplicationBase.userInfo.getGender();

        // 应用商店入口：按性别、系统ROM及包名决定是否展示
        if ("1".equals(sex)) {
            appStoreLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else if (ImageUtils.isRom("VIVO") || ImageUtils.isRom("OPPO") || ImageUtils.isRom("EMUI")) {
            appStoreLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else if (ImageUtils.isMiui() && "com.obdario.iicall".equals(getPackageName())) {
            appStoreLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            appStoreLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        // All rows share clickListener, which dispatches on the clicked view's id.
        findViewById(R.id.layoutHost).setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);
        userHelpLayout.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);
        agreeLayout.setOnClickListener(clickListener);
        appStoreLayout.setOnClickListener(clickListener);
        specificationLayout.setOnClickListener(clickListener);

        SetActivityBackBound(null);
        // Runs last so the badge and listeners already exist when a check triggered by launch
        // posts back.
        checkUpgradeOnLaunch();
    }

    /**
     * Shows Upgrade.update_desc with OK and Cancel buttons. On OK it needs mounted external
     * storage. It then opens the shared popup and starts a DownloadTask that reports to handler,
     * using the URL stored in XmlParseHandler.currentText.
     */
    private void showUpgradeDialog() {
        BaseDialog baseDialog = new BaseDialog(SetAboutActivity.this);
        baseDialog.setIcon(SystemEnum.DialogsIco.Logo);
        baseDialog.setTitle("升级提示");
        baseDialog.setMessage(Upgrade.update_desc);
        baseDialog.setButtonType(SystemEnum.DialogType.ok_cancel, new BaseDialog.DialogClickListener() {
            @Override
            public void onClick(SystemEnum.DialogPick pick, BaseDialog dialog, Object data, Object extra) {
                if (pick.equals(SystemEnum.DialogPick.ok)) {
                    if (MediaManager.isSdCardMounted()) {
                        // The popup is made non-cancelable so it stays until the handler's
                        // completion or failure case cancels it.
                        getPopupDialog().setCancelable(false);
                        getPopupDialog().setTitle("正在下载最新版本，请稍候...");
                        getPopupDialog().show();
                        new DownloadTask(XmlParseHandler.currentText, handler).start();
                    } else {
                        ToastHelper.getInstance().show(SetAboutActivity.this, "SD卡不可用,请先插入SD卡");
                    }
                }
            }
        });

        baseDialog.show();
    }

    /**
     * One listener for every row, matched by view id. An id not listed here does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.set_app_store_layout:
                    CommonUtils.openMarket(SetAboutActivity.this, getPackageName());
                    break;
                case R.id.set_about_updata_layout:
                    EventTracker.track(54);
                    // Without a connection a toast appears and the method returns early, so the
                    // badge stays visible and no check starts.
                    if (!NetState.checkNetConnection()) {
                        CustomToast.showToast(SetAboutActivity.this, "网络异常，请检测网络", 1);
                        return;
                    }
                    // The badge is hidden as soon as a manual check begins, whatever the check
                    // later finds.
                    newVersionBadge.setVisibility(View.GONE);
                    showNextGift();
                    break;

                case R.id.set_about_userhelp_layout:
                    EventTracker.track(52);
                    intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    startActivityAnimated(intent);
                    break;
                case R.id.set_about_specification_layout:
                    SchemeRouter.handleUrl(new StringBuilder("webview://http://m.").append(HostConfig.getDomain()).append("/live/live_rules_new/").toString(), SetAboutActivity.this);
                    break;
                case R.id.set_about_agree_layout:
                    intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    // SetHelpActivity serves several rows. This one selects content through the
                    // "helpName" extra, while the privacy row passes a "url" extra instead.
                    intent.putExtra("helpName", "agree");
                    startActivity(intent);
                    break;
                case R.id.set_about_privacy_layout:
                    intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", CommonConstants.privacyUrl);
                    startActivity(intent);
                    break;
                case R.id.layoutHost:
                    intent = new Intent(SetAboutActivity.this, HostInitActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
