/*
 * Lets the user type a family search keyword and enables the search button only once the input
 * holds at least five characters. Tapping the button shows a loading dialog and starts a
 * FamilyDispatchAsyncTask with request type 1 and action "search". The task answers through
 * onResult, which closes the dialog and parses the "resultStr" JSON. When errno is 0 it opens
 * FamilyInfoDetailActivity, passing the searched keyword as the family id; otherwise it shows the
 * "content" message as a toast. The keyword field carries the searched text from the click to that
 * callback.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.ms.rensavio.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * description：搜索家族
 */
public class FamilySearchActivity extends BaseObdaRioActivity implements View.OnClickListener, TextWatcher, DataCallback {
    EditText searchInput;
    private CommonTitleView titleView;
    private TextView        searchButton;
    private LoadingDialog   loadingDialog;
    /**
     * Captured at click time, so onResult uses the text that was actually searched even if the
     * input changes while the request runs.
     */
    private String keyword;

    @Override public void afterTextChanged(Editable editable) {
        // Five is the minimum length: "1234" keeps the button disabled on the bg4 background,
        // while "12345" enables it on bg5; a null editable counts as too short.
        if (editable != null && editable.length() >= 5) {
            searchButton.setBackgroundResource(R.drawable.nearby_button_bg5);
            searchButton.setEnabled(true);
        } else {
            searchButton.setBackgroundResource(R.drawable.nearby_button_bg4);
            searchButton.setEnabled(false);
        }
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_button:
                // The button is already disabled below five characters, but this check still skips
                // the request when the text is empty.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    // Created lazily on the first search and then reused by every later search.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(FamilySearchActivity.this);
                    }
                    loadingDialog.prepare();
                    loadingDialog.showLoading();
                    keyword = searchInput.getText().toString();
                    // Request type 1 is the value onResult checks before it handles the response.
                    new FamilyDispatchAsyncTask(FamilySearchActivity.this, 1).executeTask(searchInput.getText().toString(), "search");
                }
                break;
            default:
                break;

        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_search);

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("搜索");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new FamilySearchCloseListener(this));

        searchInput = findViewById(R.id.et_family_search);
        searchInput.addTextChangedListener(this);

        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);

        // Runs FamilySearchShowKeyboardTask on the input 200 ms after the layout is set.
        searchInput.postDelayed(new FamilySearchShowKeyboardTask(this), 200);

    }


    @Override public void onResult(int type, Map<String, Object> resultMap) {
        // Dismissed before any other check, so the spinner closes whatever the response type or
        // content.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (type == 1) { //跳转家族详情
            String resultStr = (String) resultMap.get("resultStr");
            if (StringUtils.isNotNullString(resultStr)) {
                try {
                    // Any parsing or field error, such as a non-integer errno, is swallowed, and
                    // nothing is shown to the user.
                    JSONObject jsonObject = AppPrefs.parseJsonObject(resultStr, false);
                    if (null != jsonObject && jsonObject.has("errno")) {
                        if (jsonObject.getInt("errno") == 0) {
                            Intent intent = new Intent(FamilySearchActivity.this, FamilyInfoDetailActivity.class);
                            // The family id comes from the typed keyword, not from any field of
                            // the response.
                            intent.putExtra("familyId", keyword);
                            startActivity(intent);
                        } else if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.getString("content"));
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

    }
}
