/*
 * Shows the account settings screen: toggles for call and message charging, entries that open
 * related settings pages, password, VoIP, beauty and privacy rows, and logout. onCreate binds the
 * rows and loads a locally stored UserSet, and onResume reloads it each time; refreshSettingViews
 * copies its values into the check boxes and status texts. Changed settings are written into
 * userSet and uploaded through saveUserSettings and userSetCallback. On a reported success the
 * handler stores the not-disturb values locally and broadcasts a type 5 intent, which
 * SettingChangeReceiver turns into a reload and redraw. Price rows use two async steps tied by
 * requesting and pendingType: fetch the charge options (event 1001), then submit the chosen one
 * (event 1002).
 */
package com.obdario.more.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.AppState;
import com.obdario.common.activity.BeautySettingActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.RequestTask;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.TextHelper;
import com.obdario.broadcast.ConfigStrings;
import com.obdario.broadcast.IntentActions;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.helper.AppHelper;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.login.cache.RegisterInfoStore;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSettingsApi;
import com.obdario.task2.FetchIdTask;
import com.obdario.more.asynctask.ListResultAsyncTask;
import com.obdario.more.asynctask.TextResultTask;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.more.entity.SetCallChargeBean;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetChangePWDActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SystemSettingsActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.app.core.util.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives row clicks as a View.OnClickListener and async task results as a DataCallback; onResult
 * tells the tasks apart by their event code: 1000 for the beauty config fetch, 1001 for the charge
 * option list and 1002 for the charge update.
 */
@BindEventMsg
public class MoreSettingActivity extends BaseActivity implements View.OnClickListener, DataCallback {

    private View dividerLine;
    private RelativeLayout setPwdLayout;
    private ImageView setPwdRedPoint;
    private TextView setPwdText;
    private RelativeLayout beautySetLayout;
    private CommonTitleView titleView;
    private RelativeLayout voipLayout;
    private ImageView voipRedPoint;
    private TextView voipStatusText;
    private ImageView voipArrowIcon;
    private RelativeLayout moreSetLayout;
    private RelativeLayout commonLayout;
    private ImageView commonLine;
    private RelativeLayout rechargeSetLayout;
    private RelativeLayout videoSwitchLayout;
    private RelativeLayout voiceSwitchLayout;
    private RelativeLayout messageSwitchLayout;

    /**
     * Check boxes show userSet values: sound and video are checked when their flag is not 1, and
     * message is checked only when msg_price_enable is "1".
     */
    private CheckBox soundDisturbCheckBox;
    private CheckBox videoDisturbCheckBox;
    private CheckBox messageDisturbCheckBox;

    private TextView messagePriceText;

    private ImageView updateNewIcon;
    private TextView aboutMsText;

    private LinearLayout voipLinearLayout;
    private VoipConfig voipConfig;

    ImageView privacyTopLine;
    RelativeLayout privacyLayout;

    String notDisturbStartTime = "00:00";
    String notDisturbEndTime = "23:59";
    /**
     * Local copy of the saved settings, loaded in onCreate and in every onResume, with an empty
     * UserSet used when nothing is stored; the static update helpers change fields here and then
     * upload the whole object.
     */
    UserSet userSet = null;

    /**
     * Tracks whether the about row shows its "new" badge; tapping the about row clears the flag
     * before the page opens.
     */
    NewFlagPrefs aboutRedPointHelper = new NewFlagPrefs();
    boolean resumed3 = false;
    private SettingChangeReceiver settingReceiver;
    /**
     * Only one charge request is allowed in flight: set on a price row tap or picker choice,
     * cleared when event 1001 or 1002 comes back in onResult.
     */
    private boolean requesting = false;
    /**
     * Which charge type ("video", "voice" or "msg") the pending request is for; onResult reads it
     * to choose which picker to open.
     */
    private String pendingType;
    /**
     * Last non-empty option list from the server; a null or empty result keeps the earlier
     * entries, so the picker may show stale or no options.
     */
    private List<CallChargeSet> callChargeList = new ArrayList<>();

    private RxPermissions rxPermissions;

    /**
     * If the beauty config is not loaded yet, this call only starts a FetchIdTask (result arrives
     * as event 1000 and goes to handleBeautyConfig) and opens nothing; the user has to tap again
     * once it is loaded.
     */
    final void openBeautySettings() {
        if (LiveListFragment.beautyConfig == null) {
            new FetchIdTask(this, 1000).execute(new String[0]);
        } else {
            // An empty default means no stored model path, which fails the isNotNullString test
            // below.
            String defaultPath = com.google.android.gms.common.internal.AppPrefs.getString("c360_facepp_filepath_20180109", "");
            // Opens the settings page when beauty mode is off or the stored file exists; otherwise
            // sends the user to UpLoadingActivity with index 1 first.
            if (!UpLoadingActivity.isBeautyModeEnabled() || (StringUtils.isNotNullString(defaultPath) && StorageUtils2.isExistingFile(defaultPath))) {
                startActivity(new Intent(this, BeautySettingActivity.class));
            } else {
                Intent intent = new Intent(this, UpLoadingActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        }
    }

    /**
     * Wraps the current userSet in a ResultHolder and runs a RequestTask that hands it to
     * userSetCallback, where the upload and retries happen.
     */
    final void saveUserSettings() {
        RequestTask task = new RequestTask();
        task.setCallback(userSetCallback);
        task.setHolder(new ResultHolder(userSet));
        task.execute();
    }

    // Used by the switch listeners to store a changed setting and upload it
    static void updateVideoSwitch(MoreSettingActivity activity, int videoSwitch) {
        activity.userSet.video_switch = videoSwitch;
        activity.saveUserSettings();
    }

    /**
     * Writes all four not-disturb fields together before one upload, so a partial change is never
     * sent.
     */
    static void updateNotDisturb(MoreSettingActivity activity, int notDisturbStart, int notDisturbAll,
            String notDisturbStartTime, String notDisturbEndTime) {
        UserSet set = activity.userSet;
        set.Not_Disturb_Start_Boolean = notDisturbStart;
        set.m_not_disturb_all = notDisturbAll;
        set.m_not_disturb_start = notDisturbStartTime;
        set.m_not_disturb_end = notDisturbEndTime;
        activity.saveUserSettings();
    }

    static void updateMsgPriceEnable(MoreSettingActivity activity, String msgPriceEnable) {
        activity.userSet.msg_price_enable = msgPriceEnable;
        activity.saveUserSettings();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.video_switch_im:
                // A second tap on any price row while a list request is pending is ignored; the
                // flag is cleared when event 1001 arrives.
                if (requesting) {
                    return;
                }
                requesting = true;
                pendingType = "video";
                // Fetches the selectable charges for this type; onResult with event 1001 then
                // opens the picker for the type held in pendingType.
                new ListResultAsyncTask(this, 1001).execute(pendingType);
                break;
            case R.id.voice_switch_im:
                if (requesting) {
                    return;
                }
                requesting = true;
                pendingType = "voice";
                new ListResultAsyncTask(this, 1001).execute(pendingType);
                break;
            case R.id.message_switch:
                if (requesting) {
                    return;
                }
                requesting = true;
                pendingType = "msg";
                new ListResultAsyncTask(this, 1001).execute(pendingType);
                break;
            case R.id.rel_common:
                startActivity(new Intent(this, CommonSettingActivity.class));
                break;
            case R.id.rel_recharge_set:
                // Returns without navigating while an audio chat is busy; the beauty and VoIP rows
                // use the same check.
                if (CommonUtils.checkAudioChatBusy()) {
                    return;
                }
                SchemeRouter.handleUrl(app.text.util.helper.CommonUtils.newBuilderOne("webview://http://m.").append(CollectionUtils.getHost()).append("/callcharge/index.php").toString(), MoreSettingActivity.this);
                break;
            case R.id.rel_moreset:
                startActivity(new Intent(this, InsideMoreSetActivity.class));
                break;
            case R.id.receive_not_disturb_layout:
                EventTracker.track(62);
                Intent intent4 = new Intent(MoreSettingActivity.this, SetNotDisturbActivity.class);
                // Passes the current userSet so the next page starts from the values shown here.
                intent4.putExtra("userSet", userSet);
                MoreSettingActivity.this.startActivity(intent4);
                break;
            case R.id.rl_new_im:
                EventTracker.track(61);
                Intent intent3 = new Intent(MoreSettingActivity.this, SystemSettingsActivity.class);
                intent3.putExtra("userSet", userSet);
                MoreSettingActivity.this.startActivity(intent3);
                break;
            case R.id.rl_block_layout:
                EventTracker.track(63);
                Intent intent2 = new Intent(MoreSettingActivity.this, BlackListActivity.class);
                startActivity(intent2);
                break;
            case R.id.set_about_userhelp_layout:
                EventTracker.track(52);
                startActivityAnimated(new Intent(this, SetHelpActivity.class));
                break;
            case R.id.tableRow_about:
                EventTracker.track(51);
                aboutRedPointHelper.setAboutNew(false);
                startActivity(new Intent(this, SetAboutActivity.class));
                break;
            case R.id.rl_login_out:
                EventTracker.track(64);
                // While registration is still pending the user is sent to set a password and this
                // screen closes, instead of being asked to log out.
                if (RegisterInfoStore.getInstance().isRegisterPending()) {
                    startActivity(new Intent(this, SetChangePWDActivity.class));
                    finish();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTitle("确定要退出吗？");
                    dialog.setMessage("退出后不会删除历史数据，下次登录时需要手动输入账号和密码");
                    dialog.setCancelable(true);
                    dialog.setButtons("退出", "取消", null);
                    dialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                        @Override
                        public void onDialogPick(CustomzieHelp.DialogPick dp, ConfirmDialog dialog, Object arg1, Object arg2) {
                            // Only the OK choice logs out. clearAlbum must run before
                            // showNextGift, because showNextGift blanks the user id that
                            // clearAlbum reads.
                            if (CustomzieHelp.DialogPick.ok.equals(dp)) {
                                new InitConfAsyncTaskNew(null).execute();
                                AlbumDbHelper.clearAlbum(ApplicationBase.getUserInfo().getUserid());
                                AppHelper.sendErrorContactBroadcast("", 0);
                                showNextGift();
                                finish();
                            }
                        }

                    });
                    dialog.show();
                }
                break;
            case R.id.beauty_set:
                if (CommonUtils.checkAudioChatBusy()) {
                    return;
                }
                // The permission list is one string joined by "-". If either permission is
                // missing, the request goes to the routed permission screen with request code
                // 9911; otherwise RxPermissions checks again and the observer continues.
                if (!CollectionUtils.hasPermissions(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO).navigation(this, 9911);
                } else {
                    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new MoreSettingPermissionObserver(this));
                }
                break;
            case R.id.rel_voip:
                if (CommonUtils.checkAudioChatBusy()) {
                    return;
                }
                // A bound mobile number opens the web VoIP settings page; without one the user is
                // sent to bind a number first.
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getMobile())) {
                    SchemeRouter.handleUrl(app.text.util.helper.CommonUtils.newBuilderOne("webview://http://m.").append(CollectionUtils.getHost()).append("/setting/index.php").toString(), MoreSettingActivity.this);
                } else {
                    startActivity(new Intent(this, BindMobileActivity.class));
                }
                // Saving voip_clicked keeps the red point hidden on later visits, since onCreate
                // shows it only while this flag is false.
                com.google.android.gms.common.internal.AppPrefs.putBoolean("voip_clicked", true);
                voipRedPoint.setVisibility(View.GONE);
                break;
            case R.id.privacy_layout:
                startActivity(new Intent(this, SetPrivacyActivity.class));
                break;
            case R.id.rel_set_pwd:
                setPwdRedPoint.setVisibility(View.GONE);
                // The flag key includes the user id, so the red dot is dismissed per account;
                // onCreate shows it only while the stored value is 0.
                PreferenceHelper.getInstance().putInt(app.text.util.helper.CommonUtils.newBuilderOne("common_key_set_pwd_show_red_point_").append(UserConfig.getInstance().getUserId()).toString(), 1);
                Intent pwdIntent = new Intent(this, SetChangePWDActivity.class);
                pwdIntent.putExtra("KEY_NEEDGOLOGIN", 1);
                startActivity(pwdIntent);
                break;
            case R.id.vipRightsSettingsBar:
                startActivity(new Intent(this, VipRightsSettingsActivity.class).putExtra("from", 1));
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialize runs before setContentView, so the base activity is set up before any view
        // lookups.
        initialize(savedInstanceState, false);
        setContentView(R.layout.more_setting_activity);
        rxPermissions = new RxPermissions(this);
        voipConfig = com.google.android.gms.common.internal.AppPrefs.getVoipConfig();
        setPwdLayout = findViewById(R.id.rel_set_pwd);
        dividerLine = findViewById(R.id.about_divider_line_one1);
        setPwdLayout.setOnClickListener(this);
        setPwdRedPoint = findViewById(R.id.iv_set_pwd_red_dot);
        setPwdText = findViewById(R.id.tv_set_pwd);
        voipLinearLayout = findViewById(R.id.ll_voip);
        // The VoIP block is hidden only when a config exists and voip_enable is 0; a missing
        // config leaves it visible.
        if (voipConfig != null && voipConfig.getVoip_enable() == 0) {
            voipLinearLayout.setVisibility(View.GONE);
        } else {
            voipLinearLayout.setVisibility(View.VISIBLE);
        }
        // Any load error is ignored here and handled by the empty-UserSet fallback that follows.
        try {
            userSet = UserSetDao.loadUserSet(ApplicationBase.getUserInfo().getUserid());
        } catch (Exception e) {
        }
        if (userSet == null) {
            userSet = new UserSet();
        }
        beautySetLayout = findViewById(R.id.beauty_set);
        // The beauty row is active only when the running package name equals this literal;
        // otherwise it is hidden and gets no click listener.
        if (!"com.ms.rensavio".equals(getPackageName())) {
            beautySetLayout.setVisibility(View.GONE);
        } else {
            beautySetLayout.setOnClickListener(this);
        }

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new SettingFinishListener(this));
        voipRedPoint = findViewById(R.id.iv_voip_red_point);
        if (com.google.android.gms.common.internal.AppPrefs.getBoolean("voip_clicked", false)) {
            voipRedPoint.setVisibility(View.GONE);
        } else {
            voipRedPoint.setVisibility(View.VISIBLE);
        }
        commonLayout = findViewById(R.id.rel_common);
        commonLayout.setOnClickListener(this);
        commonLine = findViewById(R.id.iv_common_line);
        // The common settings row and its divider appear only when video_auto_play is the string
        // "1"; null or any other value hides both.
        if ("1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
            commonLayout.setVisibility(View.VISIBLE);
            commonLine.setVisibility(View.VISIBLE);
        } else {
            commonLayout.setVisibility(View.GONE);
            commonLine.setVisibility(View.GONE);
        }
        moreSetLayout = findViewById(R.id.rel_moreset);
        voipLayout = findViewById(R.id.rel_voip);
        voipLayout.setOnClickListener(this);
        voipStatusText = findViewById(R.id.tv_voip_switch);
        voipArrowIcon = findViewById(R.id.iv_phone_binder);
        moreSetLayout.setOnClickListener(this);
        rechargeSetLayout = findViewById(R.id.rel_recharge_set);
        rechargeSetLayout.setOnClickListener(this);
        videoSwitchLayout = findViewById(R.id.video_switch_im);
        videoSwitchLayout.setOnClickListener(this);
        LinearLayout videoPriceLayout = findViewById(R.id.ll_video_price);
        voiceSwitchLayout = findViewById(R.id.voice_switch_im);
        voiceSwitchLayout.setOnClickListener(this);
        messageSwitchLayout = findViewById(R.id.message_switch);
        messageSwitchLayout.setOnClickListener(this);
        LinearLayout audioPriceLayout = findViewById(R.id.ll_audio_price);
        TextView videoPriceText = findViewById(R.id.tv_video_price);
        TextView audioPriceText = findViewById(R.id.tv_audio_price);
        messagePriceText = findViewById(R.id.tv_message_price);
        soundDisturbCheckBox = findViewById(R.id.receive_not_disturb_sound_checkbox);
        videoDisturbCheckBox = findViewById(R.id.receive_not_disturb_video_checkbox);
        messageDisturbCheckBox = findViewById(R.id.receive_not_disturb_message_checkbox);
        TextView notDisturb = findViewById(R.id.text_disturb_text);
        updateNewIcon = findViewById(R.id.img_check_update_newico);
        aboutMsText = findViewById(R.id.tv_about_ms);
        aboutMsText.setText(AppState.getBrandStrings().getAboutTitle());

        privacyTopLine = findViewById(R.id.privacy_layout_top_line);
        privacyLayout = findViewById(R.id.privacy_layout);

        // Listeners are attached before refreshSettingViews, so each setChecked call there that
        // changes a box's state also reaches its listener.
        soundDisturbCheckBox.setOnCheckedChangeListener(new AudioCallSwitchListener(this));
        videoDisturbCheckBox.setOnCheckedChangeListener(new VideoCallSwitchListener(this));
        messageDisturbCheckBox.setOnCheckedChangeListener(new MessageFeeSwitchListener(this));

        refreshSettingViews();
        // Fetches the beauty config on every create; the result comes back as event 1000.
        new FetchIdTask(this, 1000).execute(new String[0]);
        // When last_login_type is true the password row and its divider are hidden. Otherwise the
        // label depends on whether registration is pending.
        if (com.google.android.gms.common.internal.AppPrefs.getBoolean("last_login_type", false)) {
            dividerLine.setVisibility(View.GONE);
            setPwdLayout.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
            setPwdLayout.setVisibility(View.VISIBLE);
            if (RegisterInfoStore.getInstance().isRegisterPending()) {
                setPwdText.setText("设置密码");
                if (PreferenceHelper.getInstance().getInt2(app.text.util.helper.CommonUtils.newBuilderOne("common_key_set_pwd_show_red_point_").append(UserConfig.getInstance().getUserId()).toString()) == 0) {
                    setPwdRedPoint.setVisibility(View.VISIBLE);
                }
            } else {
                setPwdText.setText("修改密码");
            }
        }

        // Listens for the type 5 settings broadcast and the clear-data broadcast; onDestroy
        // unregisters this receiver, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.userInfoUserReg2SettingDisturbAction);
        intentFilter.addAction(IntentActions.settingClearDataAction);
        settingReceiver = new SettingChangeReceiver();
        registerReceiver(settingReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(settingReceiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        String eventCode = msg.getTag();
        switch (eventCode) {
            // Relabels the password row when this event arrives, for example after a password has
            // been set elsewhere.
            case "EVENT_CODE_0047"://更新显示
                if (RegisterInfoStore.getInstance().isRegisterPending()) {
                    setPwdText.setText("设置密码");
                } else {
                    setPwdText.setText("修改密码");
                }
                break;
        }
    }

    private class SettingChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 5 reloads and redraws; the not-disturb save in messageHandler sends type
            // 5, so a successful upload redraws this screen.
            if (intent.getAction().equals(IntentActions.userInfoUserReg2SettingDisturbAction)) {
                int type = intent.getIntExtra("type", 0);
                if (type == 5) {
                    userSet = UserSetDao.loadUserSet(ApplicationBase.getUserInfo().getUserid());
                    refreshSettingViews();
                }
            } else if (intent.getAction().equals(IntentActions.settingClearDataAction)) {
                // The clear-data broadcast wipes the same session state as a confirmed logout.
                showNextGift();
            }
        }
    }

    /**
     * Static, so it touches no views. It resets a static manager instance, the three config
     * strings, the user's profile fields (counts to "0", text fields to empty, family to a new
     * FamilyInfo) and the stored gift list type.
     */
    public static void showNextGift() {
        ActivityManager2.instance = null;
        ConfigStrings.primaryValue = "";
        ConfigStrings.tertiaryValue = "";
        ConfigStrings.secondaryValue = "";
        ApplicationBase.userInfo.setNobility_info(null);
        ApplicationBase.getUserInfo().setAvatar_large("");
        ApplicationBase.getUserInfo().setNickname("");
        ApplicationBase.getUserInfo().setAvatar("");
        ApplicationBase.getUserInfo().setUsername("");
        ApplicationBase.getUserInfo().setFriend_num("0");
        ApplicationBase.getUserInfo().setFollowers("0");
        ApplicationBase.getUserInfo().setFollowing("0");
        // From here on, any code that reads the user id gets an empty string.
        ApplicationBase.getUserInfo().setUserid("");
        ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
        com.google.android.gms.common.internal.AppPrefs.putString("giftlist_type_array", "");
    }

    /**
     * Only copies userSet and user info into the views and saves nothing; it returns early when
     * userSet is null, which can happen after the receiver reloads it.
     */
    private void refreshSettingViews() {
        if (userSet == null) {
            return;
        }

        // Not_Disturb_Start_Boolean 1 leaves the sound box unchecked, and 0 or any other value
        // checks it; video_switch follows the same inverted rule below.
        if (1 == userSet.Not_Disturb_Start_Boolean) {
            soundDisturbCheckBox.setChecked(false);
        } else {
            soundDisturbCheckBox.setChecked(true);
        }
        if (1 == userSet.video_switch) {
            videoDisturbCheckBox.setChecked(false);
        } else {
            videoDisturbCheckBox.setChecked(true);
        }

        // When message charging is off, the price text is set to the free label; when it is on,
        // the text is left unchanged.
        if ("1".equals(userSet.msg_price_enable)) {
            messageDisturbCheckBox.setChecked(true);
        } else {
            messageDisturbCheckBox.setChecked(false);
            messagePriceText.setText("免费");
        }

        if (aboutRedPointHelper.isAboutNew()) {
            updateNewIcon.setVisibility(View.VISIBLE);
        } else {
            updateNewIcon.setVisibility(View.GONE);
        }

        // The privacy row and its top line show only when user info exists and its invisible list
        // has at least one entry.
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getInvisible_list() != null && ApplicationBase.getUserInfo().getInvisible_list().size() != 0) {
            privacyTopLine.setVisibility(View.VISIBLE);
            privacyLayout.setVisibility(View.VISIBLE);
        } else {
            privacyTopLine.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.GONE);
        }

        // VoIP switch 1 shows the enabled text and hides the arrow; any other value shows the
        // disabled text with the arrow. With no user info, both views keep their current state.
        if (ApplicationBase.getUserInfo() != null) {
            if (ApplicationBase.getUserInfo().getVoip_switch() == 1) {
                voipStatusText.setText("已开启");
                voipArrowIcon.setVisibility(View.GONE);
            } else {
                voipStatusText.setText("未开启");
                voipArrowIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on pages opened from here show up when the user
        // returns.
        userSet = UserSetDao.loadUserSet(ApplicationBase.getUserLoginInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        refreshSettingViews();
        resumed3 = true;
    }

    @Override
    public void onResult(int event, Map<String, Object> result) {
        if (event == 1000) {
            String json = (String) result.get("resultStr");
            new SchemeRouter().handleBeautyConfig(json, false);
        } else if (event == 1001) {
            // Unchecked cast: the task is expected to put a List<CallChargeSet> under "result".
            List<CallChargeSet> callChargeSetList = (List<CallChargeSet>) result.get("result");
            if (callChargeSetList != null && callChargeSetList.size() > 0) {
                callChargeList.clear();
                callChargeList.addAll(callChargeSetList);
            }
            // Opens the picker for whichever row started the request, using the kept list even
            // when this result was empty.
            if ("voice".equals(pendingType)) {
                showCallChargePicker(R.id.ll_audio_price, callChargeList);
            } else if ("video".equals(pendingType)) {
                showCallChargePicker(R.id.ll_video_price, callChargeList);
            } else if ("msg".equals(pendingType)) {
                showCallChargePicker(R.id.ll_message_price, callChargeList);
            }
            // Cleared only after the picker is opened, so taps on other price rows stay ignored
            // until then.
            requesting = false;
        } else if (event == 1002) {
            String json = (String) result.get("result");
            SetCallChargeBean setCallChargeBean = null;
            try {
                // A malformed response is logged and leaves setCallChargeBean null, so no dialog
                // is shown.
                setCallChargeBean = gson.fromJson(json, SetCallChargeBean.class);
            } catch (JsonParseException e) {
                AppLogs.log(e);
            }
            // Only errno 404 with non-empty content shows a dialog; errno 0 and other error codes
            // show nothing.
            if (setCallChargeBean != null && setCallChargeBean.getErrno() != 0) {
                if (setCallChargeBean.getErrno() == 404) {
                    String content = setCallChargeBean.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.setTitle("提示");
                        dialog.setMessage(content);
                        dialog.setCancelable(true);
                        dialog.setButtons("我知道了", null, null);
                        dialog.setDialogType(CustomzieHelp.DialogType.ok, null);
                        dialog.show();
                    }
                }
            }
            // Cleared for every 1002 result, so the next price change is allowed whatever the
            // outcome.
            requesting = false;
        }
    }

    /**
     * Option index option1 maps straight back into list, because the titles below are built in the
     * same order. For example, with three entries, option1 2 picks list.get(2) and sends its cid
     * with the type; the reply arrives as event 1002.
     */
    private void showCallChargePicker(final int id, final List<CallChargeSet> list) {
        com.bigkoo.pickerview.OptionsPickerView.Builder builder = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                switch (id) {
                    case R.id.ll_audio_price://语音
                        // The in-flight flag is set before the bounds check, which blocks double
                        // submits of the same choice.
                        if (requesting) {
                            return;
                        }
                        requesting = true;
                        // Guards the index: with a list of size 3, option1 must be 0 to 2.
                        if (option1 >= 0 && list.size() > option1) {
                            CallChargeSet callChargeSet = list.get(option1);
                            pendingType = "voice";
                            new TextResultTask(MoreSettingActivity.this, 1002).execute(callChargeSet.getCid(), pendingType);
                        }
                        break;
                    case R.id.ll_video_price://视频
                        if (requesting) {
                            return;
                        }
                        requesting = true;
                        if (option1 >= 0 && list.size() > option1) {
                            CallChargeSet callChargeSet = list.get(option1);
                            pendingType = "video";
                            new TextResultTask(MoreSettingActivity.this, 1002).execute(callChargeSet.getCid(), pendingType);
                        }
                        break;
                    case R.id.ll_message_price:
                        if (requesting) {
                            return;
                        }
                        requesting = true;
                        if (option1 >= 0 && list.size() > option1) {
                            CallChargeSet callChargeSet = list.get(option1);
                            pendingType = "msg";
                            new TextResultTask(MoreSettingActivity.this, 1002).execute(callChargeSet.getCid(), pendingType);
                        }
                        break;
                }

            }
        });
        builder.setSubmitText("确定");
        builder.setCancelText("取消");
        builder.setSubCalSize(18);
        builder.setTitleColor(Color.BLACK);
        builder.setSubmitColor(Color.BLUE);
        builder.setCancelColor(Color.BLUE);
        builder.setTitleBgColor(0xfff3f3f3);
        builder.setBgColor(Color.WHITE);
        builder.setContentTextSize(18);
        builder.isCenterLabel(false);
        builder.setCyclic(false, false, false);
        builder.setOutSideCancelable(true);
        builder.isDialog(false);

        // Titles come from each entry's name in list order, which keeps picker positions in line
        // with list indices.
        com.bigkoo.pickerview.OptionsPickerView pvCustomOptions = new com.bigkoo.pickerview.OptionsPickerView<>(builder);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            titles.add(list.get(i).getName());
        }
        pvCustomOptions.setPicker(titles);
        pvCustomOptions.show();
    }

    int videoSwitch = 0;
    int notDisturbFlag = 0;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity. Only
     * what 3 does any work: non-empty content stores the not-disturb values locally and broadcasts
     * type 5; what 1 and 2 and empty content do nothing.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    String content = (String) msg.obj;
                    if (!TextHelper.isEmpty(content)) {
                        // Stores the values that were just uploaded, read back from userSet rather
                        // than from the message.
                        UserSetDao.saveNotDisturbConfig(userSet.video_switch, 1, userSet.m_not_disturb_start, userSet.m_not_disturb_end);
                        Intent intent = new Intent(IntentActions.userInfoUserReg2SettingDisturbAction);
                        intent.putExtra("type", 5);
                        intent.putExtra("isopen", videoSwitch);
                        ApplicationBase.instance.sendBroadcast(intent);
                        break;
                    }
            }
        }
    };

    Gson gson = new Gson();
    // Uploads the settings, retrying up to two more times when the server reports failure
    private ResultCallback userSetCallback = new ResultCallback() {
        int retryCount = 0;

        @Override
        public void onResult(ResultHolder holder) {
            if (!holder.failed) {
                try {
                    ResultHolder ret = UserSettingsApi.saveUserSettings((UserSet) holder.getValue());
                    // Unboxes the success flag; a null value throws here and ends in the catch
                    // block.
                    boolean rs = (Boolean) ret.getValue();
                    if (rs) {
                        sendResult(ret);
                    } else {
                        // Retry trace: first attempt false, count 0 becomes 1 and the second
                        // attempt runs; if that is false, count 1 becomes 2 and the third result
                        // is sent whether or not it succeeded. Once the count reaches 2, later
                        // failed saves are not retried.
                        if (retryCount < 2) {
                            retryCount++;
                            ret = UserSettingsApi.saveUserSettings((UserSet) holder.getValue());
                            rs = (Boolean) ret.getValue();
                            if (rs) {
                                sendResult(ret);
                            } else {
                                if (retryCount < 2) {
                                    retryCount++;
                                    sendResult(UserSettingsApi.saveUserSettings((UserSet) holder.getValue()));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLogs.log(e);
                }
            }
        }

        private void sendResult(ResultHolder holder) {
            // Pulls the "content" field from the JSON response and posts it as what 3, so the
            // local save and broadcast run on messageHandler's thread.
            String content = AppHelper.optStringValue(AppHelper.parseJson((String) holder.getResponse(), false), "content");
            Message message = Message.obtain();
            message.what = 3;
            message.obj = content;
            messageHandler.sendMessage(message);
        }
    };

}
