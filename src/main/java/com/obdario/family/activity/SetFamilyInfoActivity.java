/*
 * Single-field editor whose mode comes from the "index" extra (default 0). The mode picks the
 * title, button label, input limit and request: modes 0 and 1 edit text with a limit of 200 and
 * 20, mode 2 submits a request with a limit of 30, and mode 3 shows an announcement with a limit
 * of 200. Mode 3 is read-only unless the "role" extra is "15", "10" or "1". The right button
 * validates the text and starts a background task behind a loading dialog. onResult closes the
 * dialog, shows the server's message, and on success broadcasts the mode and text before
 * finishing.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.family.asynctask.FamilyModifyAsyncTask;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class SetFamilyInfoActivity extends BaseActivity implements View.OnClickListener, DataCallback {
    private TextView titleTextView;
    private TextView rightTextView;
    private EditText inputEdit;
    private ImageView leftImageView;
    private String originalText;
    private String inputText;
    private String familyId;
    /**
     * Read from the "index" extra; only 0 to 3 set a title, limit and request, and any other value
     * leaves the default limit and sends nothing.
     */
    private int mode;
    /**
     * Limit in display units of two GB18030 bytes, so 72 allows 144 bytes; onCreate replaces it
     * for modes 0 to 3.
     */
    private int maxLength = 72;
    private LoadingDialog loadingDialog;
    private TextView maxLengthTextView;
    private RelativeLayout contentLayout;
    private CommonTitleView commonTitleView;
    private String role;

    /**
     * Each call builds a new dialog and replaces the reference, and onResult dismisses the latest
     * one.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.init();
        loadingDialog.showDialog();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.tv_right:
                // The text is kept in inputText because onResult puts it into the success
                // broadcast.
                inputText = inputEdit.getText().toString();
                if (StringUtils.isNullString(inputText)) {
                    ToastHelper.getInstance().showToast(this, "内容不能为空",
                            1);
                } else if (inputText.equals(originalText)) {
                    ToastHelper.getInstance().showToast(this, "保存成功",
                            1);
                    finish();
                } else {
                    // The positional arguments differ by mode: mode 0 sends {familyId, "2", text,
                    // ""}, mode 1 sends {familyId, "1", "", text}, mode 2 sends {familyId, text},
                    // and mode 3 uses FamilyModifyAsyncTask with {familyId, text}.
                    if (mode == 0) {
                        String str_input = inputText;
                        showLoadingDialog();
                        FamilyDispatchAsyncTask task = new FamilyDispatchAsyncTask(this, 5);
                        task.execute(new String[]{familyId, "2", str_input, ""});
                    } else if (mode == 1) {
                        String str_input = inputText;
                        showLoadingDialog();
                        FamilyDispatchAsyncTask task = new FamilyDispatchAsyncTask(this, 6);
                        task.execute(new String[]{familyId, "1", "", str_input});
                    } else if (mode == 2) {//解散家族
                        String str_input = inputText;
                        showLoadingDialog();
                        FamilyDispatchAsyncTask task = new FamilyDispatchAsyncTask(this, 7);
                        task.execute(new String[]{familyId, str_input});
                    } else if (mode == 3) {
                        String str_input = inputText;
                        showLoadingDialog();
                        FamilyModifyAsyncTask task = new FamilyModifyAsyncTask(this);
                        task.execute(new String[]{familyId, str_input});
                    }
                }
                break;
        }
    }

    /**
     * Rejects a whole edit when the GB18030 bytes of the full current text plus the inserted text
     * exceed maxLength * 2. It does not trim the edit. In GB18030 an ASCII character takes 1 byte
     * and a common Chinese character takes 2. For example, with maxLength 20 the cap is 40 bytes:
     * 19 Chinese characters (38 bytes) plus "ab" (2) gives 40 and is kept, while "abc" gives 41
     * and is dropped.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            try {
                // All of dest is counted, including the range being replaced, so replacing a
                // selection while near the cap can be rejected even if the result would be
                // shorter.
                int dindex = dest.toString().getBytes("GB18030").length;
                int sindex = source.toString().getBytes("GB18030").length;
                if (dindex + sindex > maxLength * 2) {
                    return "";
                } else {
                    // On a deletion of one or more characters, the empty source is returned, so
                    // the whole removed range goes away.
                    if (source.length() < 1) {
                        if (dend - dstart >= 1) {
                            return source;
                        }
                    }
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An encoding failure returns an empty string, which blocks every edit.
            return "";
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        familyId = getIntent().getStringExtra("familyId");
        originalText = getIntent().getStringExtra("str_input");
        role = getIntent().getStringExtra("role");
        mode = getIntent().getIntExtra("index", 0);
        // Only an editable announcement shows the keyboard on entry and resizes the window around
        // it.
        if(mode==3 && StringUtils.isNotNullString(role) && ( "15".equals(role) || "10".equals(role) || "1".equals(role))){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setContentView(R.layout.set_info_layout);
        if (mode == 0) {
            maxLength = 200;
        } else if (mode == 1) {
            maxLength = 20;
        } else if (mode == 2) {
            maxLength = 30;
        } else if (mode == 3) {
            maxLength = 200;
        }
        showNextGift();

    }

    /**
     * Binds the title bar and input views, so it must run after setContentView; it also sets the
     * labels, read-only state, counter and filter according to mode and role.
     */
    public void showNextGift() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_layout2);
        commonTitleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleTextView = commonTitleView.getTv_title();
        rightTextView = commonTitleView.getTv_right();
        rightTextView.setVisibility(View.VISIBLE);
        inputEdit = (EditText) findViewById(R.id.et_input);
        leftImageView = commonTitleView.getIv_left();
        rightTextView.setOnClickListener(this);
        leftImageView.setOnClickListener(this);
        // This listener replaces the one set just above, so the left icon finishes directly
        // instead of going through onClick.
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mode == 0) {
            rightTextView.setText("保存");
            titleTextView.setText("编辑家族宣言");
        } else if (mode == 1) {
            rightTextView.setText("保存");
            titleTextView.setText("更改家族名称");
        } else if (mode == 2) {
            rightTextView.setText("提交");
            titleTextView.setText("申请解散家族");
        } else if (mode == 3) {
            titleTextView.setText("家族公告");
            if(StringUtils.isNotNullString(role) && ( "15".equals(role) || "10".equals(role) || "1".equals(role))){
                rightTextView.setText("发布");
                rightTextView.setVisibility(View.VISIBLE);
                inputEdit.setHint("请输入公告内容");
            }else{
                rightTextView.setVisibility(View.GONE);
                if(StringUtils.isNullString(originalText)){
                    inputEdit.setHint("暂无公告内容");
                    contentLayout.setBackgroundResource(0);
                    inputEdit.setGravity(Gravity.CENTER);
                }
                inputEdit.setFocusable(false);
                inputEdit.setClickable(false);
            }
        }
        maxLengthTextView = (TextView) findViewById(R.id.tv_maxLength);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the GB18030 bytes of the trimmed text divided by two, capped
                // at the limit. For example, "a" gives 1/2 = 0, three Chinese characters give 6/2
                // = 3, and anything beyond the limit shows as the limit.
                int textMaxLength = maxLength;
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    try {
                        int length = inputEdit.getText().toString().trim().getBytes("GB18030").length / 2;
                        if (length >= textMaxLength) {
                            length = textMaxLength;
                        }
                        maxLengthTextView.setText(length+"/"+textMaxLength);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    maxLengthTextView.setText(0+"/"+textMaxLength);
                }

            }
        });

        // setText runs the watcher, so the counter is set from the starting text; the cursor then
        // goes to the end.
        if(!StringUtils.isNullString(originalText)){
            inputEdit.setText(originalText);
            inputEdit.setSelection(inputEdit.getText().toString().length());
        }else{
            inputEdit.setText("");
            inputEdit.setSelection(0);
        }
        if(mode==3){
            if(StringUtils.isNotNullString(role) && ( "15".equals(role) || "10".equals(role) || "1".equals(role))){
                maxLengthTextView.setVisibility(View.VISIBLE);
                // Filters are installed only after setText, so a starting text longer than the cap
                // is shown in full and is not cut by the filter.
                inputEdit.setFilters(new InputFilter[]{lengthFilter});
            }else{
                maxLengthTextView.setVisibility(View.GONE);
            }
        }else{
            inputEdit.setFilters(new InputFilter[]{lengthFilter});
        }


    }

    /**
     * The dialog is dismissed before the result is checked, so it also closes when the result is
     * empty or the code is not handled.
     */
    @Override
    public void onResult(final int code, Map<String, Object> map) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // An empty or missing result string shows a failure toast that includes the code, and the
        // screen stays open.
        final String resultStr = (String) map.get("resultStr");
        if (StringUtils.isNotNullString(resultStr)) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Only result codes 5 to 8 are handled; any other code ends here with no
                    // message.
                    if (!(code == 5
                            || code == 6
                            || code == 7
                            || code == 8)) {
                        return;
                    }
                    JSONObject mJson = null;
                    try {
                        mJson = AppPrefs.parseJsonObject(resultStr, false);

                        // The server's "content" text is shown whatever the errno is; when it is
                        // missing or empty, a failure toast with the code is shown instead.
                        if (mJson != null && mJson.has("content")) {
                            String string = mJson.optString("content");
                            if (StringUtils.isNotNullString(string)) {
                                ToastUtils.showBottom(string);
                            } else {
                                ToastHelper.getInstance().showToast(SetFamilyInfoActivity.this,
                                        "操作失败("+code+")",
                                        1);
                            }
                        } else {
                            ToastHelper.getInstance().showToast(SetFamilyInfoActivity.this,
                                    "操作失败("+code+")", 1);
                        }
                        if (mJson != null && mJson.has("errno")) {
                            String errno = mJson.optString("errno");
                            if (StringUtils.isNotNullString(errno)) {
                                // Only errno "0" counts as success; any other value keeps the
                                // screen open so the user can edit and retry.
                                if ("0".equals(errno)) {
                                    // After a code 7 success, two per-user counters stored under
                                    // the user id plus a suffix are reset to 0.
                                    if (code == 7) {
                                        //清除处理家族成员数量
                                        AppPrefs.putInt(ApplicationBase.getUserInfo().getUserid()
                                                + "_joinHandleFamilyNum", 0);
                                        AppPrefs.putInt(ApplicationBase.getUserInfo().getUserid()
                                                + "_joinFamilyNum", 0);
                                    }
                                    // The success broadcast carries the mode as "index" and the
                                    // submitted text as "str" so listeners can update without
                                    // reloading.
                                    Intent intent = new Intent(IntentActions.updateFinishStateLastDataAction);
                                    intent.putExtra("index",mode);
                                    intent.putExtra("str",inputText);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    finish();
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A parse failure or other exception is only printed, and the screen stays
                        // open.
                        e.printStackTrace();
                    }
                }
            });

        } else {
            ToastHelper.getInstance().showToast(this, "操作失败(" + code + ")", 1);

        }

    }
}
