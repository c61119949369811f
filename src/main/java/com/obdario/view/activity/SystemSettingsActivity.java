/*
 * Shows and edits a user's new-message notification settings, held in one UserSet that onCreate
 * and onResume load from UserSetDao (a new UserSet when none is stored) and render through
 * updateSwitchStates. Each of the four switch rows goes to settingsClickListener, which flips the
 * checkbox and sets the matching UserSet field. It then saves the record locally, pushes it to
 * UserSetManager and uploads it through showNextGift, whose AsyncWorker result reaches
 * updateCallback. The ring-reminder row is shown or hidden from server config in AfterBean and
 * kept only as a "0"/"1" preference. The reset row restores defaults, clears shown notifications
 * and, from Android O, recreates the local chat notification channels under a higher version; the
 * help row, routed to onClick, opens a ROM-specific help page.
 */
package com.obdario.view.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.AppConstants;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.FastClickUtil;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.manager.UserSetManager;
import com.obdario.common.util.AudioPlayUtil;
import com.obdario.common.util.NotificationChannelUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.AsyncWorker;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.task.WorkerCallback;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.pushlib.RomUtils;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;

import shared.core.text.util.StringHelper;
import shared.outline.strings.builder.KeyBuilder;

/**
 * Acts as View.OnClickListener only for the help row; the switch, mute-period and reset rows all
 * use settingsClickListener instead.
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current settings shared by every handler; clicks mutate this same instance before saving it,
     * and onResume replaces it with a fresh copy from UserSetDao.
     */
    private UserSet userSet;
    private CommonTitleView titleView;
    private RelativeLayout receiveMessageLayout;
    private CheckBox receiveMessageCheckBox;
    private RelativeLayout receiveMessageNoMessageLayout;
    private CheckBox receiveMessageNoMessageCheckBox;
    private RelativeLayout useSystemSoundLayout;
    private CheckBox useSystemSoundCheckBox;
    private RelativeLayout setShakeLayout;
    private CheckBox setShakeCheckBox;
    private RelativeLayout ringNotifyLayout;
    private CheckBox ringNotifyCheckBox;
    private TextView ringTitleView;
    private TextView ringNotifyDescView;
    private RelativeLayout useSoundOfLayout;
    private TextView noticeSetText;
    private LinearLayout noticeSetLayout;
    private LinearLayout systemResetLayout;
    private LinearLayout systemResetAllLayout;

    /**
     * Handles every settings row except the help row. Each switch case reads the checkbox before
     * toggling it, so the new value is the opposite of what was shown, not of what UserSet held.
     */
    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Checked stores 1 and unchecked stores 0; the whole record is saved with
                // saveUserSet, handed to UserSetManager, then uploaded.
                case R.id.receive_message_layout: {// 是否接受消息
                    if (receiveMessageCheckBox.isChecked()) {
                        receiveMessageCheckBox.setChecked(false);
                        userSet.m_receive_message = 0;
                    }
                    else {
                        receiveMessageCheckBox.setChecked(true);
                        userSet.m_receive_message = 1;
                    }
                    UserSetDao.saveUserSet(userSet);
                    UserSetManager.getInstance().updateUserSet(userSet);
                    showNextGift();
                }
                    break;
                // Same 1/0 mapping and save, hand-off and upload sequence as the receive switch.
                case R.id.receive_message_nomessage_layout: {// 关闭以后不接受新消息
                    if (receiveMessageNoMessageCheckBox.isChecked()) {
                        receiveMessageNoMessageCheckBox.setChecked(false);
                        userSet.m_receive_message_nomessage = 0;
                    }
                    else {
                        receiveMessageNoMessageCheckBox.setChecked(true);
                        userSet.m_receive_message_nomessage = 1;
                    }
                    UserSetDao.saveUserSet(userSet);
                    UserSetManager.getInstance().updateUserSet(userSet);
                    showNextGift();
                }
                    break;
                // Inverted mapping: a checked box stores 0 and an unchecked box stores 1, matching
                // updateSwitchStates. Only sound and shake are written, through
                // updateSoundAndShake, rather than the whole UserSet.
                case R.id.use_system_sound_layout: {// 使用系统默认声音
                    if (useSystemSoundCheckBox.isChecked()) {
                        useSystemSoundCheckBox.setChecked(false);
                        userSet.m_system_sound = 1;
                    }
                    else {
                        useSystemSoundCheckBox.setChecked(true);
                        userSet.m_system_sound = 0;
                    }
                    UserSetDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    UserSetManager.getInstance().updateUserSet(userSet);
                    showNextGift();
                }
                    break;
                // Besides m_shake (1 on, 0 off), the boolean preference set2VibratorMode is
                // written to mirror it, so the reset case sets both as well.
                case R.id.set_shake_layout: {// 振动
                    if (setShakeCheckBox.isChecked()) {
                        setShakeCheckBox.setChecked(false);
                        userSet.m_shake = 0;
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("set2VibratorMode", false);
                    }
                    else {
                        setShakeCheckBox.setChecked(true);
                        userSet.m_shake = 1;
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("set2VibratorMode", true);
                    }
                    UserSetDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    UserSetManager.getInstance().updateUserSet(userSet);
                    showNextGift();
                }
                    break;
                // Not part of UserSet: nothing goes to UserSetDao, UserSetManager or the upload.
                // The new state is passed only to KeyBuilder.sendToChannel with the
                // PreferenceHelper and "1" for on or "0" for off.
                case R.id.rel_ring_notify: {// 响铃提醒
                    final String ringKey ="KEY_RING_NOTIFY_DEFAULT_SWITCH_";
                    if (ringNotifyCheckBox.isChecked()) {
                        ringNotifyCheckBox.setChecked(false);
                        KeyBuilder.sendToChannel(KeyBuilder.newBuilderOne(ringKey), PreferenceHelper.getInstance(), "0");
                    }else{
                        ringNotifyCheckBox.setChecked(true);
                        KeyBuilder.sendToChannel(KeyBuilder.newBuilderOne(ringKey), PreferenceHelper.getInstance(), "1");
                    }
                }
                    break;
                // Opens SetMuteActivity with request code 1; when this screen comes back, onResume
                // reloads the switches from the DAO.
                case R.id.use_sound_of_layout: {// 免打扰时段
                    Intent intent = new Intent(SystemSettingsActivity.this, SetMuteActivity.class);
                    startActivityForResult(intent, 1);
                }
                    break;
                case R.id.ll_notice_system_reset: {// 系统重设
                    // Double taps are dropped first. On devices where channels aren't supported,
                    // the whole reset returns here, so the switches are not reset either.
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    if (!NotificationChannelUtil.isChannelSupported()) {
                        return;
                    }
                    // Shown notifications are cleared before anything else. The defaults then
                    // restored are: receive on, no-message off, shake on along with its
                    // preference, and system sound on (stored as 0).
                    clearPending();
                    receiveMessageCheckBox.setChecked(true);
                    userSet.m_receive_message = 1;
                    receiveMessageNoMessageCheckBox.setChecked(false);
                    userSet.m_receive_message_nomessage = 0;
                    setShakeCheckBox.setChecked(true);
                    userSet.m_shake = 1;
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("set2VibratorMode", true);
                    useSystemSoundCheckBox.setChecked(true);
                    userSet.m_system_sound = 0;
                    // Both writes are made: saveUserSet for the whole record, and
                    // updateSoundAndShake for the two fields that the sound and shake switches
                    // otherwise save on their own.
                    UserSetDao.saveUserSet(userSet);
                    UserSetDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    UserSetManager.getInstance().updateUserSet(userSet);
                    showNextGift();
                    /*更新通知渠道id*/
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // The channel version is the stored one plus one, e.g. "3" becomes "4". It
                        // is passed to each createChannel call and saved afterwards, so the next
                        // reset goes one higher.
                        String _channelVersion = String.valueOf(StringUtil.parseInt(NotificationChannelUtil.getChannelVersion()) + 1);
                        Context context = SystemSettingsActivity.this;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // 删除旧的本地聊天通知渠道
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Deletes only channels whose id starts with one of the four local
                            // chat prefixes; every other channel of the app is skipped by the
                            // continue.
                            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                            if (channels != null) {
                                for (NotificationChannel channel : channels) {
                                    String channelId = StringHelper.safeString(channel.getId());
                                    if (!channelId.startsWith("chat_local_0x1") && !channelId.startsWith("chat_local_0x2")
                                            && !channelId.startsWith("chat_local_0x3") && !channelId.startsWith("chat_local_0x4")) {
                                        continue;
                                    }
                                    notificationManager.deleteNotificationChannel(channelId);
                                }
                            }
                        }
                        // The four channels are recreated after the deletes, each with high
                        // importance and the new version.
                        NotificationChannelUtil.createChannel(SystemSettingsActivity.this, "chat_local_0x1", _channelVersion, "消息通知", NotificationManager.IMPORTANCE_HIGH);
                        NotificationChannelUtil.createChannel(SystemSettingsActivity.this, "chat_local_0x2", _channelVersion, "响铃模式", NotificationManager.IMPORTANCE_HIGH);
                        NotificationChannelUtil.createChannel(SystemSettingsActivity.this, "chat_local_0x3", _channelVersion, "振动模式", NotificationManager.IMPORTANCE_HIGH);
                        NotificationChannelUtil.createChannel(SystemSettingsActivity.this, "chat_local_0x4", _channelVersion, "安静模式", NotificationManager.IMPORTANCE_HIGH);
                        // The version is saved only after the channels are created, so the stored
                        // number matches the channels that now exist.
                        PreferenceHelper
                                .getInstance()
                                .putString(
                                        "chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION",
                                        _channelVersion
                                );
                    }
                    //都重置,就刷新一下
                    refreshState();
                    // Plays the message-received sound and shows a toast to confirm the reset.
                    AudioPlayUtil.playAudio(ApplicationBase.appContext, R.raw.msg_recv, false);
                    ToastUtils.showBottom("铃声已设置");
                }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initialize runs before setContentView, and the title's back icon gets its own
        // SystemSettingsBackListener rather than this screen's listeners.
        initialize(savedInstanceState, false);
        SetActivityBackBound(null);
        userSet = (UserSet)getIntent().getSerializableExtra("userSet");
        setContentView(R.layout.layout_system_set);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("新消息通知");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new SystemSettingsBackListener(this));

        noticeSetLayout = (LinearLayout) findViewById(R.id.ll_notice_set);
        // The help row is the only row routed to this activity's onClick.
        noticeSetLayout.setOnClickListener(this);
        noticeSetText = (TextView) findViewById(R.id.tv_notice_set);

        receiveMessageLayout = (RelativeLayout) findViewById(R.id.receive_message_layout);
        receiveMessageCheckBox = (CheckBox) findViewById(R.id.receive_message_checkbox);

        receiveMessageNoMessageLayout = (RelativeLayout) findViewById(R.id.receive_message_nomessage_layout);
        receiveMessageNoMessageCheckBox = (CheckBox) findViewById(R.id.receive_message_nomessage_checkbox);

        useSystemSoundLayout = (RelativeLayout) findViewById(R.id.use_system_sound_layout);
        useSystemSoundCheckBox = (CheckBox) findViewById(R.id.use_system_sound_checkbox);

        setShakeLayout = (RelativeLayout) findViewById(R.id.set_shake_layout);
        setShakeCheckBox = (CheckBox) findViewById(R.id.set_shake_checkbox);

        ringNotifyLayout = (RelativeLayout) findViewById(R.id.rel_ring_notify);
        // The ring row's listener is set here, while the other switch rows get theirs only after
        // updateSwitchStates has set their initial state.
        ringNotifyLayout.setOnClickListener(settingsClickListener);
        ringNotifyCheckBox = (CheckBox) findViewById(R.id.cb_ring_notify);
        ringTitleView = (TextView) findViewById(R.id.tv_ring_title);
        ringNotifyDescView = (TextView) findViewById(R.id.tv_ring_notify_desc);

        useSoundOfLayout = (RelativeLayout) findViewById(R.id.use_sound_of_layout);
        //全部系统重置
        systemResetAllLayout = (LinearLayout) findViewById(R.id.ll_notice_system_reset_all);
        //系统重置
        systemResetLayout = (LinearLayout) findViewById(R.id.ll_notice_system_reset);
        systemResetLayout.setOnClickListener(settingsClickListener);

        // The reset-all group is hidden when channels aren't supported; the single reset row stays
        // visible, but its handler returns early.
        if (!NotificationChannelUtil.isChannelSupported()) {
            systemResetAllLayout.setVisibility(View.GONE);
        }

        // The DAO record is what gets rendered; when none is stored, a new UserSet is used so
        // updateSwitchStates never gets null.
        userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        updateSwitchStates(userSet);

        receiveMessageLayout.setOnClickListener(settingsClickListener);
        receiveMessageNoMessageLayout.setOnClickListener(settingsClickListener);
        useSystemSoundLayout.setOnClickListener(settingsClickListener);
        setShakeLayout.setOnClickListener(settingsClickListener);
        useSoundOfLayout.setOnClickListener(settingsClickListener);

        // Network results for this screen go to noOpCallback and are ignored.
        setNetCallback(noOpCallback);
        // The ring row is configured only when both the message config and its ring notification
        // part exist; otherwise its visibility stays as the layout defines it.
        AfterBean.MessageConf messageConf = ApplicationBase.getAfterBean().getMessage_conf();
        if (messageConf != null) {
            if (messageConf.getRing_notification() != null) {
                if ("1".equals(messageConf.getRing_notification().getIs_show())) {
                    ringNotifyLayout.setVisibility(View.VISIBLE);
                    ringNotifyDescView.setVisibility(View.VISIBLE);
                    ringTitleView.setText(StringUtil.nullToEmpty(messageConf.getRing_notification().getButton_desc()));
                    ringNotifyDescView.setText(StringUtil.nullToEmpty(messageConf.getRing_notification().getDesc()));
                    // Reads the saved choice stored under the ring key followed by the user id. An
                    // empty value means no choice yet, so the server's default_switch decides;
                    // otherwise "1" checks the box, and any other value, such as "0", clears it.
                    String spString = PreferenceHelper.getInstance().getStringWithDefault(KeyBuilder.newBuilderOne("KEY_RING_NOTIFY_DEFAULT_SWITCH_").append(UserConfig.getInstance().getUserId()).toString(), "");
                    if (StringUtil.isEmpty(spString)) {
                        if ("1".equals(messageConf.getRing_notification().getDefault_switch())) {
                            ringNotifyCheckBox.setChecked(true);
                        } else {
                            ringNotifyCheckBox.setChecked(false);
                        }
                    } else {
                        if ("1".equals(spString)) {
                            ringNotifyCheckBox.setChecked(true);
                        } else {
                            ringNotifyCheckBox.setChecked(false);
                        }
                    }
                } else {
                    // An is_show value other than "1" hides both the row and its description.
                    ringNotifyLayout.setVisibility(View.GONE);
                    ringNotifyDescView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, e.g. from SetMuteActivity, so the switches show what the DAO
        // holds at that moment.
        userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        updateSwitchStates(userSet);
    }

    /**
     * 更新模块状态
     */
    private void updateSwitchStates(UserSet userSet){
        // Only a value of exactly 1 checks the box; 0, or any other value such as 2, leaves it
        // unchecked.
        if (1 == userSet.m_receive_message) {
            receiveMessageCheckBox.setChecked(true);
        }
        else {
            receiveMessageCheckBox.setChecked(false);
        }
        if (1 == userSet.m_receive_message_nomessage) {
            receiveMessageNoMessageCheckBox.setChecked(true);
        }
        else {
            receiveMessageNoMessageCheckBox.setChecked(false);
        }
        // System sound is inverted: only 0 checks the box, and any other value clears it.
        if (userSet.m_system_sound == 0) {
            useSystemSoundCheckBox.setChecked(true);
        }
        else {
            useSystemSoundCheckBox.setChecked(false);
        }
        if (1 == userSet.m_shake) {
            setShakeCheckBox.setChecked(true);
        }
        else {
            setShakeCheckBox.setChecked(false);
        }
        // Maps the ROM type string to an index from 0 to 4, or -1 for anything else, which picks
        // the help row's label. onClick repeats the same mapping to pick the help URL, so the two
        // must be changed together.
        String romType = RomUtils.getRomType();
        int name = -1;
        switch (romType) {
            case "sys_emui":
                name = 0;
                break;
            case "sys_flyme":
                name = 1;
                break;
            case "sys_miui":
                name = 2;
                break;
            case "sys_oppo":
                name = 3;
                break;
            case "sys_vivo":
                name = 4;
                break;
            default:
                break;
        }
        switch (name) {
            case 0:
                noticeSetText.setText("华为手机及时收消息设置");
                break;
            case 1:
                noticeSetText.setText("魅族手机及时收消息设置");
                break;
            case 2:
                noticeSetText.setText("小米手机及时收消息设置");
                break;
            case 3:
                noticeSetText.setText("OPPO手机及时收消息设置");
                break;
            case 4:
                noticeSetText.setText("VIVO手机及时收消息设置");
                break;
            default:
                noticeSetText.setText("其他品牌手机及时收消息设置");
                break;
        }
    }

    /**
     * Empty callback handed to setNetCallback in onCreate.
     */
    WorkerCallback noOpCallback = new WorkerCallback() {
        @Override
        public void onResult(ResultHolder holder) {

        }
    };

    /**
     * Runs when the upload worker finishes. Only when the holder reports no error does it call
     * UserSetApi.saveUserSettings with the UserSet the holder carries and execute that call.
     */
    WorkerCallback updateCallback = new WorkerCallback() {
        @Override
        public void onResult(ResultHolder holder) {
            if (!holder.hasError) {
                // 成功
                boolean result = (Boolean) UserSetApi.saveUserSettings((UserSet)holder.getData()).execute();

            }
        }


    };

    /**
     * Shows the switches again from userSet after a reset.
     */
    private void refreshState() {
        // Also rewrites the help row's label, since updateSwitchStates sets it along with the
        // switches.
        updateSwitchStates(userSet);
    }

    /**
     * Removes the notifications still shown, so none posted under the old channels stays.
     */
    private void clearPending() {
        // getSystemService can return null, in which case cancelAll is skipped.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * 上传设置
     */
    private void showNextGift() {
        // Creates a new AsyncWorker on each call. Its ResultHolder carries the current userSet
        // instance, which updateCallback reads back through getData.
        AsyncWorker updateSettingsTask = new AsyncWorker();
        updateSettingsTask.setCallback(updateCallback);
        updateSettingsTask.addHolder(new ResultHolder(userSet));
        updateSettingsTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice_set://开启通知
                int romId = -1;
                switch (RomUtils.getRomType()) {
                    case "sys_emui":
                        romId = 0;
                        break;
                    case "sys_flyme":
                        romId = 1;
                        break;
                    case "sys_miui":
                        romId = 2;
                        break;
                    case "sys_oppo":
                        romId = 3;
                        break;
                    case "sys_vivo":
                        romId = 4;
                        break;
                    default:
                        break;
                }
                // Indexes 0 to 4 each pick their own URL constant from AppConstants.HelpUrls,
                // while -1 and any other value use UNIVERSAL_URL. The chosen URL is sent to
                // SetHelpActivity as the "url" extra.
                switch (romId) {
                    case 0:
                        Intent huawei = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        huawei.putExtra("url", AppConstants.HelpUrls.HUAWEI_URL);
                        startActivity(huawei);
                        break;
                    case 2:
                        Intent xiaomi = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        xiaomi.putExtra("url", AppConstants.HelpUrls.XIAOMI_URL);
                        startActivity(xiaomi);
                        break;
                    case 3:
                        Intent oPPO = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        oPPO.putExtra("url", AppConstants.HelpUrls.OPPO_URL);
                        startActivity(oPPO);
                        break;
                    case 1:
                        Intent meizu = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        meizu.putExtra("url", AppConstants.HelpUrls.MEIZU_URL);
                        startActivity(meizu);
                        break;
                    case 4:
                        Intent vivo = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        vivo.putExtra("url", AppConstants.HelpUrls.VIVO_URL);
                        startActivity(vivo);
                        break;
                    default:
                        Intent universal = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        universal.putExtra("url", AppConstants.HelpUrls.UNIVERSAL_URL);
                        startActivity(universal);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
