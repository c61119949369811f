/*
 * Screen for editing the user's signature text, with a counter and a limit measured in GB18030
 * bytes. The back key goes through showNextGift. That either returns the text to the caller with
 * result code 5 or, when KEY_FROM is 1, writes it into the cached UserInfo and uploads it with
 * SetUserInfoAsyncTask. doAfterAscTask then saves the user locally, shows the server message,
 * posts an event and closes the screen.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.UserDao;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoAsyncTask;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.UnsupportedEncodingException;

public class setInternalActivity extends BaseActivity implements android.view.View.OnClickListener, AsyncTaskCallback
{
    EditText inputEdit;
    TextView maxLengthText;
    private String originalInterest;
    private CommonTitleView titleView;
    private int sourceFrom; //消息来源 ，从个人信息过来的需要做回调
    
    /**
     * Limits the field to 72 GB18030 bytes (1 per ASCII character, 2 per common Chinese character)
     * by adding the existing text's bytes to the incoming text's bytes. Returning "" rejects the
     * insertion.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int j =dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;//36*2
                // E.g. 70 bytes already present plus one 2-byte character gives 72 and is
                // accepted; a further character would make 74 and is dropped.
                if (j >72) {
                    return "";
                }
                // The counter is updated from inside the filter, before the edit is applied to the
                // field.
                String text = j + "/" +
                    (72 / 2);
                maxLengthText.setText(text);
                // A deletion (empty source) removes the whole replaced range.
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If the GB18030 charset lookup throws, the input is rejected.
            return "";
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.set_interest_layout);
        this.originalInterest = getIntent().getStringExtra("interest");
        // KEY_FROM defaults to 0, which takes the return-result path in showNextGift rather than
        // the upload path.
        this.sourceFrom = getIntent().getIntExtra("KEY_FROM", 0);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("个性签名");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new SetInternalClickListener(this));
        inputEdit = (EditText)findViewById(R.id.et_input);
        if (!StringUtils.isNullString(this.originalInterest)) {
            inputEdit.setText(this.originalInterest);
            // Puts the cursor after the preset text.
            inputEdit.setSelection(this.originalInterest.length());
        }
        int length;
        try {
            // The first counter value halves the byte count, e.g. 10 Chinese characters are 20
            // bytes and show as 10/36.
            length = inputEdit.getText().toString().getBytes("GB18030").length / 2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            length=0;
        }
        maxLengthText = (TextView)findViewById(R.id.tv_maxLength);
        String lengthTxt = length + "/" +
            (72 / 2);
        maxLengthText.setText(lengthTxt);
        // The filter is attached after setText, so preset text longer than the limit is kept
        // rather than cut.
        inputEdit.setFilters(new InputFilter[]{this.lengthFilter});
        inputEdit.addTextChangedListener(new SetInternalTextWatcher(this));
        // Runs SetInternalFocusRunnable 300 ms later on the field's message queue rather than
        // during onCreate.
        inputEdit.postDelayed(new SetInternalFocusRunnable(this), 300);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key code 4 is KEYCODE_BACK. Returning true stops the default back handling, so back
        // leaves only through showNextGift.
        if (keyCode == 4)
        {
            showNextGift();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Decides what leaving the screen does with the text, based on where the screen was opened
     * from.
     */
    final void showNextGift()
    {
        String sign = inputEdit.getText().toString();
        // From the profile: a cached user with no age or no gender closes without saving, and an
        // empty signature also closes without saving. Otherwise the upload runs, and closing waits
        // for doAfterAscTask.
        if (1 == this.sourceFrom) {
            if (com.obdario.control.util.StringUtils.isEmpty(ApplicationBase.getUserInfo().getAge())
                || com.obdario.control.util.StringUtils.isEmpty(ApplicationBase.getUserInfo().getGender())) {
                finish();
            } else if (!StringUtils.isNullString(sign)) {
                // The dialog shown here is dismissed in doAfterAscTask.
                showDialog2();
                ApplicationBase.getUserInfo().setSigntext(StringUtils.emptyIfNull(sign));
                new SetUserInfoAsyncTask(this).executeTask(new UserInfo[]{ApplicationBase.getUserInfo()});
            } else {
                finish();
            }
        } else if ((null != sign) && (sign.equals(originalInterest))) {
            // Unchanged text closes with no result, so the caller keeps its value.
            finish();
        } else {
            // Changed text, including text cleared to empty, goes back under "interest" with
            // result code 5.
            Intent data = new Intent();
            data.putExtra("interest", sign);
            setResult(5, data);
            finish();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            default:
        }
    }
    
    @Override
    public void doAfterAscTask(BaseBean paramBaseBean) {
        // Dismisses the showDialog2 dialog before any other handling.
        dismissDialog();
        // Only a SetUserInfoBean closes the screen; any other bean leaves it open.
        if ((paramBaseBean instanceof SetUserInfoBean)) {
            // With errno 0 the updated user is saved to the local store for the stored "userid"
            // preference. Other errno values skip the save but still show the message and close.
            if (paramBaseBean.getErrno() == 0) {
                UserInfo localUserInfo = ApplicationBase.getUserInfo();
                AppLogs.log(5, "Kim", 
                    new StringBuilder("=insertUserInfo=").append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).toString());
                UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveUser(localUserInfo);
            }
            if (!TextUtils.isEmpty(paramBaseBean.getContent())) {
                ToastUtils.showBottom(paramBaseBean.getContent());
            }
            // The event is posted whether or not the upload succeeded.
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://text_signature"));
            finish();
        }
    }
}
