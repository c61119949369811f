/*
 * Lets the user pick nearby-list filters for sex, same city and avatar, and search for one user by
 * typed text. onCreate restores the current choices from SharePreferenceHelp, many under keys with
 * the user id appended, picking the key set by the isNear extra, and highlights one tab in each
 * group. Each filter tap writes its choice back to preferences, sets a RESULT_OK intent carrying a
 * sex code and sometimes avatarstatus, and finishes. The search button starts UserInfoFetchTask
 * with this activity as its callback. isSearching and loadingDialog are shared with onSuccess and
 * onError2, and both of those clear the flag.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.common.CommonConstants;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.StringUtils;
import com.obdario.http.NetworkUtil;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能描述：附近的人筛选界面，已弃用
 */
@Deprecated
public class NearbyFilterActivity extends BaseActivity implements DataCallback, TaskCallback<UserInfo> {
    private TextView      photoButton;
    private TextView      photoAllButton;
    private TextView      girlTab;
    private TextView      boyTab;
    private TextView      noLimitSexTab;
    private Button        backButton;
    private EditText      searchEdit;
    private TextView      searchButton;
    private TextView      cityTab;
    private TextView      cityNoLimitTab;
    private LinearLayout  cityTitleLayout;
    private RelativeLayout cityButtonBox;
    private TextView      cityTitleLine;
    /**
     * Assigned in onCreate and read by the click listener and resultSex, so it must be set before
     * any tap is handled.
     */
    SharePreferenceHelp preferenceHelper;
    /**
     * Set true when a fetch task starts and reset in both onSuccess and onError2. While it is
     * true, further search taps start no second task.
     */
    private boolean isSearching;//是否正在查询
    private LoadingDialog loadingDialog;

    /**
     * 1 selects the boy tab, 2 the girl tab, and any other value the no-limit tab, matching the
     * strings "1", "2" and "0" that the sex buttons store.
     */
    private int sexFilter = 0;
    /**
     * 0 highlights the "all" avatar button and any other value highlights the has-avatar button.
     */
    private int avatarFilter = 0;

    // 筛选入口来源标记，"0" 与其他值读取不同的本地筛选配置
    private String isNearSource = "0";
    /**
     * Appended to preference key names such as "sex", so each account keeps its own sex filter.
     */
    public  String userId       = "";//记录登录账号的用户的id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_nearby_filter);
        preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        userId = preferenceHelper.getStringValue("userid");
        // The value "0" makes onCreate read the per-user "sex" string and "avatarstatus". Any
        // other value makes it read "selectSex_near" and "avatarstatus_near" instead.
        isNearSource = getIntent().getStringExtra("isNear");
        cityTitleLayout = (LinearLayout) findViewById(R.id.city_title);
        cityButtonBox = (RelativeLayout) findViewById(R.id.city_button_box);
        cityTitleLine = (TextView) findViewById(R.id.city_title_below_line);
        //注册点击事件:头像
        photoButton = (TextView) findViewById(R.id.photo_button);
        photoAllButton = (TextView) findViewById(R.id.photo_button_all);
        photoButton.setOnClickListener(clickListener);
        photoAllButton.setOnClickListener(clickListener);
        //注册点击事件:性别
        girlTab = (TextView) findViewById(R.id.sex_button_girl);
        girlTab.setOnClickListener(clickListener);
        boyTab = (TextView) findViewById(R.id.sex_button_boy);
        boyTab.setOnClickListener(clickListener);
        noLimitSexTab = (TextView) findViewById(R.id.sex_button_nolimit);
        noLimitSexTab.setOnClickListener(clickListener);
        //注册点击事件:取消
        backButton = (Button) findViewById(R.id.leftButton);
        backButton.setOnClickListener(clickListener);
        //注册点击事件:搜索
        searchButton = (TextView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(clickListener);
        //注册点击事件:同城
        cityTab = (TextView) findViewById(R.id.city_button);
        cityTab.setOnClickListener(clickListener);
        cityNoLimitTab = (TextView) findViewById(R.id.city_button_nolimit);
        cityNoLimitTab.setOnClickListener(clickListener);
        //搜索输入框，输入 1~9 个字符时才可搜索
        searchEdit = (EditText) findViewById(R.id.search_edit);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // The button is enabled only for lengths 1 through 9. An empty box or a
                // 10-character entry both leave it disabled with the other background.
                if (searchEdit.getText().toString().length() >= 1
                        & searchEdit.getText().toString().length() <= 9) {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg5);
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg4);
                    searchButton.setEnabled(false);
                }
            }
        });

        //初始化查询条件
        if (isNearSource.equals("0")) {
            // In this source the sex filter is stored as a string keyed by "sex" plus the user id,
            // and parsed to an int below.
            String gender = preferenceHelper.getStringValue(CommonUtils.newBuilderOne("sex").append(userId).toString());
            //判断gender如果为空,则默认为女孩
            if (StringUtils.isEmpty(gender)) {
                sexFilter = 2;
            } else {
                sexFilter = StringUtils.toInt(gender);
            }
        } else {
            // In this source the filter is an int under "selectSex_near" plus the user id, and it
            // defaults to 0, which selects the no-limit tab.
            sexFilter = preferenceHelper.getIntValue(CommonUtils.newBuilderOne("selectSex_near").append(userId).toString(), 0);
        }

        if (sexFilter == 1) {
            highlightView(boyTab);
        } else if (sexFilter == 2) {
            highlightView(girlTab);
        } else {
            highlightView(noLimitSexTab);
        }

        // 默认是全国
        if (preferenceHelper.getIntValue("onecity") == 1) {
            highlightView(cityTab);
        } else {
            highlightView(cityNoLimitTab);
        }

        //头像筛选状态：0 全部，1 有头像
        if (isNearSource.equals("0")) {
            avatarFilter = preferenceHelper.getIntValue("avatarstatus", 0);
        } else {
            avatarFilter = preferenceHelper.getIntValue("avatarstatus_near", 0);
        }
        if (avatarFilter == 0) {
            highlightView(photoAllButton);
        } else {
            highlightView(photoButton);
        }

        //读取列表中的配置，如果存在同城标签则隐藏同城标签设置
        String nearTitleJson = AppPrefs.getString("nearlist_1114", "");
        if (!StringUtils.isEmpty(nearTitleJson)) {
            Gson gson = new Gson();
            ArrayList<NearTitleEntity> titleList = gson.fromJson(nearTitleJson, new TypeToken<ArrayList<NearTitleEntity>>() {
            }.getType());
            if (null != titleList && titleList.size() > 1) {
                for (int i = 0; i < titleList.size(); i++) {
                    NearTitleEntity titleEntity = titleList.get(i);
                    if (null != titleEntity && "city".equals(titleEntity.getName())) {
                        cityTitleLayout.setVisibility(View.GONE);
                        cityTitleLine.setVisibility(View.GONE);
                        cityButtonBox.setVisibility(View.GONE);
                        // This return leaves onCreate itself, so any setup added after this block
                        // would be skipped whenever a city tab is found.
                        return;
                    }
                }
            }
        }

    }

    /**
     * Created as a field initializer, before onCreate runs, but it reads views and fields only
     * when a tap arrives. It dispatches on the tapped view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            //选择性别
            if (view.getId() == R.id.sex_button_girl) {
                highlightView(girlTab);
                resetView(boyTab);
                resetView(noLimitSexTab);
                // Tapping girl stores "2" yet returns sex 1, and tapping boy stores "1" yet
                // returns sex 2. The stored value and the result code follow different numbering.
                preferenceHelper.setStringValue(CommonUtils.newBuilderOne("sex").append(userId).toString(), "2");
                intent = new Intent();
                intent.putExtra("sex", 1);
                // The avatar status is always read from the "avatarstatus" key here, whichever
                // source opened the screen.
                intent.putExtra("avatarstatus", preferenceHelper.getIntValue("avatarstatus"));
                setResult(RESULT_OK, intent);
                finish();
            } else if (view.getId() == R.id.sex_button_boy) {
                preferenceHelper.setStringValue(CommonUtils.newBuilderOne("sex").append(userId).toString(), "1");
                highlightView(boyTab);
                resetView(girlTab);
                resetView(noLimitSexTab);
                intent = new Intent();
                intent.putExtra("sex", 2);
                intent.putExtra("avatarstatus", preferenceHelper.getIntValue("avatarstatus"));
                setResult(RESULT_OK, intent);
                finish();
                //不限制性别
            } else if (view.getId() == R.id.sex_button_nolimit) {
                preferenceHelper.setStringValue(CommonUtils.newBuilderOne("sex").append(userId).toString(), "0");
                highlightView(noLimitSexTab);
                resetView(boyTab);
                resetView(girlTab);
                intent = new Intent();
                // The no-limit result carries sex 3 and no avatarstatus extra.
                intent.putExtra("sex", 3);
                setResult(RESULT_OK, intent);
                finish();
                //取消搜索
            } else if (view.getId() == R.id.leftButton) {
                finish();
            } else if (view.getId() == R.id.search_button) {
                // Without a network only an OK dialog appears, and isSearching stays unchanged.
                if (NetworkUtil.isNetworkAvailable()) {
                    if (!isSearching) {
                        // The flag is raised before the dialog and task start, so a quick second
                        // tap finds it already set.
                        isSearching = true;
                        loadingDialog = new LoadingDialog(NearbyFilterActivity.this);
                        loadingDialog.initLoading();
                        loadingDialog.showLoading();
                        UserInfoFetchTask userInfoFetchTask = new UserInfoFetchTask(NearbyFilterActivity.this);
                        // The raw text goes to the task as its single argument. The watcher above
                        // keeps the button enabled only for 1 to 9 characters.
                        userInfoFetchTask.executeTask(new String[]{searchEdit.getText().toString()});
                    }
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(NearbyFilterActivity.this);
                    confirmDialog.setTitle("温馨提示");
                    confirmDialog.setMessage("网络异常，请检查网络");
                    confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
                    confirmDialog.setButtonText("知道了", "", "");
                    confirmDialog.show();
                }
                //同城
            } else if (view.getId() == R.id.city_button) {
                EventTracker.trackEvent(73);
                // "onecity" records the chosen mode, and "selected_onecity" is set to 1 by both
                // city buttons, recording only that a choice was made.
                preferenceHelper.setIntValue("onecity", 1);
                preferenceHelper.setIntValue("selected_onecity", 1);
                highlightView(cityTab);
                resetView(cityNoLimitTab);
                intent = new Intent();
                // The result is derived from sexFilter as read in onCreate, not from the stored
                // string. For example, sexFilter 2 (girl) gives sex 1, the same code resultSex
                // returns for a stored "2".
                if (sexFilter == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexFilter == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                setResult(RESULT_OK, intent);
                finish();
                //不限城市
            } else if (view.getId() == R.id.city_button_nolimit) {
                preferenceHelper.setIntValue("onecity", 0);
                preferenceHelper.setIntValue("selected_onecity", 1);
                highlightView(cityNoLimitTab);
                resetView(cityTab);
                intent = new Intent();
                if (sexFilter == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexFilter == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                setResult(RESULT_OK, intent);
                finish();

                //所有
            } else if (view.getId() == R.id.photo_button_all) {
                // Both avatar buttons write the "avatarstatus" key only, the key read when isNear
                // is "0".
                preferenceHelper.setIntValue("avatarstatus", 0);
                highlightView(photoAllButton);
                resetView(photoButton);
                intent = new Intent();
                // The sex code comes from the stored string through resultSex, so a change made
                // earlier on this screen is reflected.
                intent.putExtra("sex", resultSex());
                intent.putExtra("avatarstatus", 0);
                setResult(RESULT_OK, intent);
                finish();
                //有头像
            } else if (view.getId() == R.id.photo_button) {
                preferenceHelper.setIntValue("avatarstatus", 1);
                highlightView(photoButton);
                resetView(photoAllButton);
                intent = new Intent();
                intent.putExtra("sex", resultSex());
                intent.putExtra("avatarstatus", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Maps the stored per-user sex string to the result code: "1" gives 2, "0" gives 3, and
     * anything else, including "2" or nothing stored, gives 1.
     */
    private int resultSex() {
        String sex = preferenceHelper.getStringValue(CommonUtils.newBuilderOne("sex").append(userId).toString());
        if ("1".equals(sex)) {
            return 2;
        }
        return "0".equals(sex) ? 3 : 1;
    }

    private void resetView(TextView textView) {
        textView.setTextColor(Color.parseColor("#343434"));
        textView.setSelected(false);
    }

    /**
     * Each group shows its choice by calling this on one tab and resetView on the others, so
     * exactly one tab per group appears selected.
     */
    private void highlightView(TextView textView) {
        textView.setTextColor(Color.parseColor("#8b4cf6"));
        textView.setSelected(true);
    }

    /**
     * Required by DataCallback and does nothing here, since the search result arrives through
     * onSuccess or onError2.
     */
    @Override
    public void onResult(int what, Map<String, Object> result) {

    }

    /**
     * Dismisses the loading dialog only when it exists and is showing, then clears isSearching so
     * the next search tap can start a new task.
     */
    @Override
    public void onError2(NetResult result) {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        isSearching = false;
    }

    /**
     * With errno 0, opens UserInfoDetailActivity for the returned user id and leaves this screen
     * open. With 404, shows the server's content text, or an empty message when it has none. Any
     * other errno shows CommonConstants.notExistMessage.
     */
    @Override
    public void onSuccess(UserInfo entity) {
        // The instanceof check fails only for a null entity. In that case no branch runs and only
        // isSearching is reset below.
        if (entity instanceof UserInfo) {
            if (entity.getErrno() == 0) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                Intent intent = new Intent(NearbyFilterActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("userid", entity.getUserid());
                startActivity(intent);
            } else if (entity.getErrno() == 404) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(NearbyFilterActivity.this);
                confirmDialog.setTitle("温馨提示");
                confirmDialog.setMessage(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
                confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
                confirmDialog.setButtonText("知道了", "", "");
                confirmDialog.show();
            } else {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(NearbyFilterActivity.this);
                confirmDialog.setTitle("温馨提示");
                confirmDialog.setMessage(CommonConstants.notExistMessage);
                confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
                confirmDialog.setButtonText("知道了", "", "");
                confirmDialog.show();
            }
        }
        // Cleared after every branch, so the search button works again whatever the outcome.
        isSearching = false;
    }
}
