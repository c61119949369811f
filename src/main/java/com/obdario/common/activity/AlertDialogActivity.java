/*
 * Shows a full-screen, title-less dialog whose title, body and button labels come from Intent
 * string extras, and picks what its two buttons do from the "from" extra. onCreate reads all
 * extras once and keeps "from" and "userid" in fields. The single click listener later compares
 * "from" against fixed tags to choose a branch. Most branches open another screen (recharge, VIP,
 * privilege, gift shop, share, photo, notification settings or a scheme URL) and then close the
 * dialog. The cancel button has its own behaviour for only two tags.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.StringUtil;

/**
 * 自定义AlertDialog
 */
@Route(path = "/app/AlertDialogActivity")
public class AlertDialogActivity extends Activity {

    private TextView titleView;
    private TextView viewSwitchView;
    private TextView cancelButton;
    private TextView okButton;
    private LinearLayout cancelLayout;
    /**
     * Caller tag from the "from" extra. getStringExtra yields null when the extra is absent, so
     * every comparison in the listener either checks for null first or calls equals on the other
     * string.
     */
    private String from = "";
    /**
     * Peer user id from the "userid" extra; only the newChat_buyvip branch forwards it, to the
     * gift shop.
     */
    String userId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the window
        // throws; the fullscreen flag is set in the same early step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alert_dialog_layout);
        cancelLayout = (LinearLayout) this.findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleView = (TextView) this.findViewById(R.id.control_customize_dialog_title);
        viewSwitchView = (TextView) this.findViewById(R.id.control_customize_dialog_view_switch);
        cancelButton = (TextView) this.findViewById(R.id.control_customize_dialog_button_cancel);
        okButton = (TextView) this.findViewById(R.id.control_customize_dialog_button_ok);
        // One listener serves both buttons and tells them apart by view id.
        cancelButton.setOnClickListener(buttonClickListener);
        okButton.setOnClickListener(buttonClickListener);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String okText = getIntent().getStringExtra("ok_text");
        userId= getIntent().getStringExtra("userid");
        String cancelText = getIntent().getStringExtra("cancel_text");
        from = getIntent().getStringExtra("from");
        // Each label is replaced only when StringUtil.stringEmpty reports its extra as non-empty;
        // otherwise the layout's default text stays.
        if (!StringUtil.stringEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.stringEmpty(content)) {
            viewSwitchView.setText(content);
        }
        if (!StringUtil.stringEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            // Without a cancel label the whole cancel row is hidden, so an Intent carrying only
            // title and content gives a one-button dialog.
            cancelLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 监听按键
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewChatActivity chatActivity;
            if (v.getId() == R.id.control_customize_dialog_button_cancel) {
                if (null != from && from.equals("newChat")) {
                    // currentChatActivity is a static field of NewChatBaseActivity that can be
                    // null when no chat screen exists, hence the check before showTip.
                    chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) chatActivity.showTip("余额不足");
                    finish();
                } else if (null != from && from.equals("userinfodetial")) {
                    startActivity(new Intent(AlertDialogActivity.this, RechargeCoinsActivity.class));
                    finish();
                } else {
                    finish();
                }
            } else if (v.getId() == R.id.control_customize_dialog_button_ok) {
                if (null != from && from.equals("giftDetail")) {
                    startActivity(new Intent(AlertDialogActivity.this, RechargeCoinsActivity.class));
                    finish();
                }  else if (null != from && from.equals("newChat_private_live")) {
                    finish();
                } else if (null != from && from.equals("newChat")) {
                    // Opens recharge and also shows the balance tip in the live chat screen, if
                    // there is one, before closing.
                    startActivity(new Intent(AlertDialogActivity.this, RechargeCoinsActivity.class));
                    chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) chatActivity.showTip("余额不足");
                    finish();
                }else if (null != from && from.equals("newChat_buyvip")) {
                    Intent intent = new Intent(AlertDialogActivity.this, GiftShopActivity.class);intent.putExtra("userId", userId);//对方ID
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    finish();
                } else if (null != from && from.equals("newChat_vip")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    finish();
                } else if (null != from && from.equals("newChat_privilege")) {
                    startActivity(new Intent(AlertDialogActivity.this,PrivilegeActivity.class));
                    finish();
                }  else if (null != from && from.equals("guardDialog")) {
                    startActivity(new Intent(AlertDialogActivity.this, RechargeCoinsActivity.class));
                    finish();
                } else if (null != from && from.equals("UserInfoDetailActivity")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    finish();
                } else if (null != from && from.equals("newChat_question")) {
                    // Only stores the firstQuestion flag as true through AppPrefs; no screen is
                    // opened.
                    AppPrefs.putBoolean("firstQuestion",true);
                    finish();
                } else if (null != from && from.equals("userinfodetial")) {
                    // The same tag has a cancel action too: cancel goes to recharge, while ok goes
                    // to the share screen.
                    startActivity(new Intent(AlertDialogActivity.this, ShareUsActivity.class));
                    AppLogs.log(5,"Tester","userinfodetial");
                    finish();
                } else if (null != from && from.equals("ChatRoomList")) {
                    finish();
                } else if (null != from && from.equals("ChatRoomChat")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    finish();
                } else if (null != from && from.equals("recharge")) {
                    startActivity(new Intent(AlertDialogActivity.this, RechargeCoinsActivity.class));
                    finish();
                } else if (NotificationUtils.class.getCanonicalName().equals(from)) {
                    AppUtils.openNotificationSettings(AlertDialogActivity.this);
                    finish();
                } else if (null != from && from.equals("MainTabActivity")) {
                    AppLogs.log(5, "AlertDialogActivity", "...进入 通知设置页面");
                    AppUtils.openNotificationSettings(AlertDialogActivity.this);
                    finish();
                }else if (null != from && from.equals("newChat_enter_private_live_alert_502")) {
                    // Both 502 tags pass the ok_url extra, read at click time, to SchemeRouter for
                    // navigation before closing.
                    SchemeRouter.handleUrl(getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    finish();
                }else if (null != from && from.equals("newChat_private_live_needcoin_alert_502")) {
                    SchemeRouter.handleUrl(getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    finish();
                }else if ("uploadVideoDynamic".equals(from)) {
                    // Unlike every other ok branch, this one never calls finish, so the dialog
                    // stays open under the next screen or toast; without user info it returns and
                    // nothing happens.
                    UserInfo userInfo = ApplicationBase.getUserInfo();
                    if (userInfo == null) {
                        return;
                    }
                    // Avatar verify status: "1" opens the auth photo screen, "3" only shows a
                    // pending-review toast, and "0" or any other value, including null, opens the
                    // photo setup screen.
                    if ("1".equals(userInfo.getAvatar_verify())) {
                        startActivity(new Intent(AlertDialogActivity.this, ShowAuthPhotoActivity.class));
                    } else if ("0".equals(userInfo.getAvatar_verify())) {
                        startActivity(new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class));
                    } else if ("3".equals(userInfo.getAvatar_verify())) {
                        ToastHelper.getInstance()
                                .show(AlertDialogActivity.this, "你已经提交认证，请等待系统审核", 1);
                    } else {
                        startActivity(new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class));
                    }
                } else {
                    finish();
                }
            }
        }
    };
}
