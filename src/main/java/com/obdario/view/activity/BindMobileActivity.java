/*
 * Screen for binding or changing the user's mobile number with an SMS code. Two intent extras
 * shape it: INDEXFROM picks bind or change wording, and KEY_BIND_MOBILE_TYPE 1 makes a forced
 * prompt with no back navigation. Button clicks check the network and input lengths, then start a
 * code request or a submit task. Both tasks report to doAfterAscTask. That method starts a
 * 30-second resend countdown, or saves the prompt flags and finishes. countDownTimer holds at most
 * one running timer, which is cancelled when it finishes or the screen is destroyed.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.gson.Gson;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.NetworkUtil;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.asynctask.SetMobileAsyncTask;
import com.obdario.view.asynctask.VerifyCodeAsyncTask;
import com.obdario.view.model.bean.SetMobileBean;
import com.obdario.view.model.bean.VerifycodeBean;
import com.ms.rensavio.R;
import com.dorrerel.http.MyCrpty;

import java.io.UnsupportedEncodingException;

import app.text.builder.util.CommonUtils;

/**
 * @ClassName:com.obdario.view.activity.BindMobileActivity
 * @Description:绑定手机
 */
public class BindMobileActivity extends BaseFragmentActivity implements AsyncTaskCallback, View.OnClickListener {

    private CommonTitleView titleView;
    private Button submitButton;
    private TextView descText;

    private Gson gson = new Gson();
    EditText mobileEdit;
    ImageView clearButton;
    private Button sendCodeButton;
    private EditText smsCodeEdit;
    private SendCodeTimer countDownTimer;

    /**
     * 0 shows the bind title and text. Any other value shows the change title and the current
     * number.
     */
    private int indexFrom;
    /**
     * 1 means the forced binding prompt. It changes the button text, hides the back arrow, ignores
     * the back key and sends "binding_mobile" with the submit.
     */
    private int bindMobileType;

    //发送验证码倒计时
    class SendCodeTimer extends CountDownTimer {

        /**
         * The timer is created on the main thread in doAfterAscTask, so onTick and onFinish can
         * update the button directly.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing the reference lets the next successful code request start a new timer.
            cancelCountdown();

            sendCodeButton.setText("发送验证码");
            sendCodeButton.setEnabled(true);
            sendCodeButton.setBackgroundResource(R.drawable.common_btn_bg);
            sendCodeButton.setTextColor(Color.parseColor("#904bff"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; for example, 12500 ms displays "12".
            sendCodeButton.setText("" + millisUntilFinished / 1000);
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a running timer would keep calling onTick on a destroyed screen's button.
        cancelCountdown();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof VerifycodeBean) {
            // Only errno 0 disables the button and starts the countdown. The server's content text
            // is shown as a toast in every case.
            if (baseBean.getErrno() == 0) {
                // Any running timer is cancelled first, so two timers never update the button at
                // once.
                cancelCountdown();

                int color = getResources().getColor(R.color.defaultcolor);
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundResource(R.drawable.common_btn_bg2);
                sendCodeButton.setTextColor(color);

                // 开始30秒倒计时
                countDownTimer = new SendCodeTimer(30000, 1000);
                countDownTimer.start();
            }

            ToastUtil.show(baseBean.getContent());
        } else if (baseBean instanceof SetMobileBean) {
            if (baseBean.getErrno() == 0) {
                // After a forced bind, two per-user keys ending in the user id are saved: the
                // first is set to 1 and the second to 0.
                if (bindMobileType == 1) {
                    //绑定手机号成功后重置弹窗状态
                    PreferenceHelper.getInstance().putInt(CommonUtils.newBuilderOne("common_key_bind_mobile_showed_").append(UserConfig.getInstance().getUserId()).toString(), 1);
                    PreferenceHelper.getInstance().putInt(CommonUtils.newBuilderOne("common_key_sip_bind_mobile_show_").append(UserConfig.getInstance().getUserId()).toString(), 0);

                }
                // Only a successful bind closes the screen; on failure the user stays and can
                // retry.
                finish();
            }

            ToastUtil.show(baseBean.getContent());
        }
    }

    //返回键
    @Override
    public void onBackPressed() {
        // In forced mode the back key is ignored. The screen can close only through success or the
        // optional skip button.
        if (bindMobileType == 1) {
            //绑定手机号强弹窗不处理返回按钮
        } else {
            super.onBackPressed();
        }
    }

    //手机号过滤器
    InputFilter mobileFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // 获取输入文本之前的长度
                int nOldCount = dest.toString().getBytes("GB18030").length;
                // 获取字符的长度
                int nNewCount = source.toString().getBytes("GB18030").length;
                // 获取字符输入后的长度
                int nCount = nOldCount + nNewCount;
                if (nCount > 11) {
                    return "";
                }
                // 判断是否是删除
                if (source.length() < 1 && dend - dstart >= 1) {
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the encoding is unavailable, every insertion is rejected.
                return "";
            }
            return source;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showBottom("网络异常，请稍后再试");
                    return;
                }
                // Only a minimum length is checked. Because the filter caps input at 11 bytes, 11
                // means a full-length number.
                if (mobileEdit.getText().toString().length() < 11) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                if (smsCodeEdit.getText().toString().length() < 4) {
                    ToastUtil.show("请输入正确验证码");
                    return;
                }

                // The last argument is "binding_mobile" only in forced mode and an empty string
                // otherwise.
                new SetMobileAsyncTask(this, "0086", mobileEdit.getText().toString(), smsCodeEdit.getText().toString(), bindMobileType == 1 ? "binding_mobile" : "").execute(new String[0]);
                break;
            case R.id.btn_send_sms_code:
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showBottom("网络异常，请稍后再试");
                    return;
                }

                if (mobileEdit.getText().toString().length() < 11) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }

                // 获取验证码
                new VerifyCodeAsyncTask(this).execute(new String[]{"0086", mobileEdit.getText().toString(), "5", "1"});
                break;
            case R.id.iv_clear:
                mobileEdit.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity runs before the layout is set.
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_bind_mobile);
        indexFrom = getIntent().getIntExtra("INDEXFROM", 0);
        bindMobileType = getIntent().getIntExtra("KEY_BIND_MOBILE_TYPE", 0);

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(indexFrom == 0 ? "绑定手机号" : "更改手机号");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new BindMobileCloseClickListener(this));

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        descText = findViewById(R.id.tv_desc);

        String buttonText = "提交";
        String descString = "";
        if (1 == bindMobileType) {
            buttonText = "立即绑定";
            titleView.getIv_left().setVisibility(View.GONE);

            // In forced mode the slogan comes from the server bean. The skip button appears only
            // when skip_button is "1".
            AfterBean.BindingNumberPopup bindingNumberPopup = ApplicationBase.getAfterBean().getBinding_number_popup();
            if (bindingNumberPopup != null) {
                descString = bindingNumberPopup.getSlogan();
                if ("1".equals(bindingNumberPopup.getSkip_button()))
                {
                    //显示右上角跳过
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                    titleView.getTv_right().setText("跳过");
                    titleView.getTv_right().setOnClickListener(new BindMobileSkipClickListener(this));
                }
            }
        } else {
            VoipConfig voipConfig;
            // A missing or empty stored JSON leaves voipConfig null, which selects the built-in
            // default text below.
            String voipConfigJson = com.google.android.gms.common.internal.AppPrefs.getString("voip_conf", "");
            if (!TextUtils.isEmpty(voipConfigJson))
                voipConfig = gson.fromJson(voipConfigJson, VoipConfig.class);
            else
                voipConfig = null;

            // indexFrom 0 uses the configured tip when present, or else the fixed text. Other
            // values show the current number after decrypting it.
            descString = indexFrom == 0 ? (voipConfig != null &&
                    !TextUtils.isEmpty(voipConfig.getSet_mobile_tips()) ? voipConfig.getSet_mobile_tips():
                    "完成绑定即可使用呼叫不通转手机等更多功能") :
                    CommonUtils.newBuilderOne("当前手机号：").append(MyCrpty.serverCrptyDecryp(ApplicationBase.getUserInfo().getMobile(), "YOUR_DECRYPT_KEY")).toString();
        }

        submitButton.setText(buttonText);
        // A null slogan becomes an empty string.
        descText.setText(StringUtils.emptyIfNull(descString));

        sendCodeButton = findViewById(R.id.btn_send_sms_code);
        sendCodeButton.setOnClickListener(this);

        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);

        smsCodeEdit = findViewById(R.id.et_smsvalicode);
        smsCodeEdit.addTextChangedListener(new BindMobileEmptyTextWatcher(this));

        mobileEdit = findViewById(R.id.et_mobile);
        // setFilters replaces any filters from the layout, so mobileFilter alone limits the input.
        mobileEdit.setFilters(new InputFilter[]{mobileFilter});
        mobileEdit.addTextChangedListener(new BindMobileInputWatcher(this));
        // The keyboard task runs 150 ms later on the main thread, after onCreate has returned.
        mobileEdit.postDelayed(new BindMobileShowKeyboardTask(this), 150);
    }

}
