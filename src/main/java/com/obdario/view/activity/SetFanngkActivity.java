/*
 * Collects a complaint or suggestion, plus a contact field that is not checked, and submits both
 * in the background. onCreate wires the title bar and submit button, puts a 400-byte GB18030 limit
 * on the description, and posts SetFanngkShowKeyboardTask on the contact field after 200 ms.
 * onClick checks the input and the network, shows a loading dialog and starts SetFanngkAsyncTask.
 * The result comes to onResult, which dismisses the dialog and reads the server's JSON.
 */
package com.obdario.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.TextUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.asynctask.SetFanngkAsyncTask;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFanngkActivity extends BaseActivity implements DataCallback, View.OnClickListener {
    /**
     * Created for each submission and set to null in onResult, so a later result does not dismiss
     * it again.
     */
    private LoadingDialog loadingDialog;
    EditText contactEdit;
    private EditText descEdit;
    Object lastResult;
    private Button submitButton;
    private CommonTitleView titleView;

    @Override
    public void onClick(View v) {
        // Checks in order that the description is non-empty and the network is available. Only
        // then does it record tracking event 50, show the loading dialog and pass contact and
        // description to the task.
        if (v.getId() == R.id.btn_submit) {
            if (TextUtil.isEmpty(this.descEdit.getText().toString())) {
                ToastHelper.getInstance().show(this, "请输入反馈内容");
            } else if (!NetworkUtil.isNetworkAvailable()) {
                ToastHelper.getInstance().show(this, "网络异常，请检查网络");
            } else {
                EventTracker.track(50);
                this.loadingDialog = new LoadingDialog(this);
                this.loadingDialog.initView();
                this.loadingDialog.showLoading();
                new SetFanngkAsyncTask(this).executeTask(new String[]{this.contactEdit.getText().toString(), this.descEdit.getText().toString()});
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.layout_set_fangkuei);
        this.titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        this.titleView.getTv_title().setVisibility(0);
        this.titleView.getTv_title().setText("投诉与建议");
        this.titleView.getIv_left().setVisibility(0);
        this.titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        this.titleView.getIv_left().setOnClickListener(new SetFanngkCloseClickListener(this));
        this.titleView.getIv_right().setVisibility(8);
        this.titleView.getIv_right().setImageResource(R.drawable.mywallet_question_bg);
        this.titleView.getIv_right().setOnClickListener(new SetFanngkHelpClickListener(this));
        this.submitButton = (Button) findViewById(R.id.btn_submit);
        this.submitButton.setOnClickListener(this);
        this.contactEdit = (EditText) findViewById(R.id.editText_contact);
        this.descEdit = (EditText) findViewById(R.id.editText_description);
        // Only the description is length-limited; the contact field has no filter.
        this.descEdit.setFilters(new InputFilter[]{this.descFilter});
        this.contactEdit.postDelayed(new SetFanngkShowKeyboardTask(this), 200);
    }

    @Override
    public void onResult(int action, Map<String, Object> map) {
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.loadingDialog = null;
        }
        if (action == 1) {
            String result = (String) map.get("result");
            if (!TextUtil.isBlank(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("errno")) {
                        if (json.getInt("errno") == 0) {
                            if (json.has("content")) {
                                CustomToast.showToast(this, json.getString("content"), 0);
                                finish();
                            }
                        } else {
                            CustomToast.showToast(this, "参数错误", 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastHelper.getInstance().show(this, "网络异常，请检查网络");
            }
        }
    }

    // Rejects input once the combined GB18030 byte length would exceed maxLength
    InputFilter descFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The whole existing text plus the whole new text is measured against maxLength,
                // so an edit past it is dropped entirely. For example, 398 bytes present plus two
                // Chinese characters (4 bytes) makes 402, so nothing is inserted.
                if (dest.toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > maxLength) {
                    return "";
                }
                // A deletion arrives with an empty source and a non-empty range; returning an
                // empty string replaces that range with nothing, so the deletion still happens.
                if (source.length() < 1 && dend - dstart >= 1) {
                    return "";
                }
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    };
    /**
     * Declared after descFilter, but the filter reads it only when it runs, by which time this
     * initializer has set it to 400.
     */
    private int maxLength = 400;

    {
        new ResultCallback() {
            @Override
            public void handle(ResultHolder holder) {
                if (!holder.isCallback) {
                    ResultHolder result = new ResultHolder(false);
                    HttpNet.HttpResult httpResult = ApiClient.submitFeedback(SetFanngkActivity.this.contactEdit.getText().toString(), SetFanngkActivity.this.descEdit.getText().toString());
                    if (httpResult.success) {
                        HttpNet.ServerResult serverResult = HttpNet.ServerResult.parse(httpResult.body, 0);
                        if (serverResult.errno == 0) {
                            result.setStatus(true);
                            result.setData(httpResult.body);
                        } else {
                            result.setData(serverResult.content);
                        }
                    } else {
                        result.setData(httpResult.body);
                    }
                    holder.getHandler().postResult(result);
                    holder.getHandler().complete();
                    return;
                }
                try {
                    if (holder.getStatus().equals(true) && holder.getData() != null) {
                        SetFanngkActivity.this.contactEdit.setText("");
                        SetFanngkActivity.this.descEdit.setText("");
                        String content = AppHelper.optStringValue(AppHelper.parseJson((String) holder.getData(), false), "content");
                        ToastHelper.getInstance().show(SetFanngkActivity.this, content);
                        SystemClock.sleep(1000);
                        SetFanngkActivity.this.finish();
                    } else if (holder.getStatus() != null && holder.getData() != null) {
                        String message = AppHelper.optStringValue(AppHelper.parseJson((String) holder.getData(), false), "content");
                        if (TextUtil.isEmpty(message)) {
                            message = "反馈失败！";
                        }
                        ToastHelper.getInstance().show(SetFanngkActivity.this, message);
                    }
                    SetFanngkActivity.this.lastResult = false;
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        };
    }
}
