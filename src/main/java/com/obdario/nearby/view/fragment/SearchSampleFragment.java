/*
 * Presents the nearby-search filter screen inside NearBySearchActivity and turns each choice into
 * a saved preference plus an OK result for that activity. onCreateView builds the view once,
 * restores every filter from shared preferences and shows or hides filter rows by app config
 * flags. Button taps go through optionClickListener, while the age, height, city, education and
 * income fields open wheel pickers through onClick. The choice buttons other than back and search,
 * and the age, city, education and income pickers, each store a per-user key, put a "sex" extra
 * (sometimes with age, area or avatarstatus) into an Intent, set it as the result and finish the
 * activity. The search button instead runs UserInfoFetchTask on the typed text, and onSuccess
 * opens a user detail screen or shows a notice dialog.
 */
package com.obdario.nearby.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.CommonConstants;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.TextUtil;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.http.NetworkUtil;
import com.obdario.picker.OptionPicker;
import com.obdario.nearby.presenter.NearByPresenter;
import com.obdario.nearby.presenter.NearBySearchPresenter;
import com.obdario.nearby.presenter.SearchParamView;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;
import base.android.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Three callback roles meet here: TaskCallback<UserInfo> receives the user lookup started by the
 * search button, SearchParamView receives the province and city lists from the presenter, and the
 * View.OnClickListener side serves only the picker fields, since the choice buttons are wired to
 * optionClickListener instead.
 */
@BindEventMsg
public class SearchSampleFragment extends BaseLazyFragment implements TaskCallback<UserInfo>, View.OnClickListener, SearchParamView {
    /**
     * A new dialog is created for each search, replacing any earlier reference. onSuccess and
     * onError2 dismiss it only if it is still showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set once in onCreateView from preferences: 1 marks the boy button, 2 the girl button, and
     * any other value the no-limit button. The city buttons read it to build their "sex" extra.
     */
    private int selectSex = 0;
    /**
     * 0 selects the "all" photo button on load; any other value selects the photo button.
     */
    private int avatarStatus = 0;
    /**
     * Replaced in onCreateView by the host intent's "isNear" extra. Only "0" picks the plain "sex"
     * and "avatarstatus" keys, so a missing extra (null) falls into the near-mode keys.
     */
    private String isNear = "0";
    /**
     * Suffix for the "sex" preference key, read from the "userid" preference. The age, height,
     * area, education and income keys use UserConfig's user id instead.
     */
    public String userId = "";
    /**
     * Filled in onCreate: index 0 is the no-limit row 不限 with value "18", and indexes 1 to 63 hold
     * ages 18 to 80, so index k stands for age 17 + k.
     */
    private List<SearchParameterEntity.OptionsEntity> ageOptions = new ArrayList();
    /**
     * Filled in onCreate: index 0 is the no-limit row with an empty value, and indexes 1 to 51
     * hold heights 150 to 200, so index k stands for 149 + k centimetres.
     */
    List<SearchParameterEntity.OptionsEntity> heightOptions = new ArrayList();
    /**
     * Assigned only through setPresenter; onCreate calls start and onViewCreated casts it to
     * NearBySearchPresenter.
     */
    private NearByPresenter presenter;
    /**
     * Parallel lists set by showCityOptions: the city picker uses one row index for provinceList
     * and cityList, so entry i of cityList holds the cities of province i.
     */
    List<String> provinceList;
    List<List<String>> cityList;
    private TextView tvEducation;
    private TextView tvMoney;
    private LinearLayout llHeight;
    private LinearLayout llEducation;
    private LinearLayout llMoney;
    /**
     * Handles the sex, city, photo, back and search buttons. Each choice branch marks its button,
     * stores the choice, sets RESULT_OK (-1) with a "sex" extra and finishes the host, so no
     * choice outlives this screen without closing it.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The selected button is purple and the others gray; markSelected and markUnselected
            // must both run because the view states are not reset anywhere else.
            if (id == R.id.sex_button_girl) {
                SearchSampleFragment.this.markSelected(SearchSampleFragment.this.sexButtonGirl);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.sexButtonBoy);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.sexButtonNoLimit);
                // The stored "sex" value and the returned "sex" extra are inverted. This branch
                // stores "2" but returns 1, and the boy branch stores "1" but returns 2. Every
                // other result in this class uses the same mapping: stored "1" gives extra 2,
                // stored "0" (no limit) gives 3, and anything else gives 1. Both sides must change
                // together.
                SearchSampleFragment.this.sharePreference.setStringValue(CommonUtils.newBuilderOne("sex").append(SearchSampleFragment.this.userId).toString(), "2");
                Intent intent = new Intent();
                intent.putExtra("sex", 1);
                // This reads the int preference "avatarstatus" at tap time, not the avatarStatus
                // field, so in near mode the extra can differ from the photo button shown as
                // selected.
                intent.putExtra("avatarstatus", SearchSampleFragment.this.sharePreference.getIntValue("avatarstatus"));
                // -1 is Activity.RESULT_OK; the intent built above becomes the data the caller
                // gets back when finish returns control to it.
                SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                SearchSampleFragment.this.searchActivity.finish();
            } else if (id == R.id.sex_button_boy) {
                SearchSampleFragment.this.sharePreference.setStringValue(CommonUtils.newBuilderOne("sex").append(SearchSampleFragment.this.userId).toString(), "1");
                SearchSampleFragment.this.markSelected(SearchSampleFragment.this.sexButtonBoy);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.sexButtonGirl);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.sexButtonNoLimit);
                Intent intent = new Intent();
                intent.putExtra("sex", 2);
                intent.putExtra("avatarstatus", SearchSampleFragment.this.sharePreference.getIntValue("avatarstatus"));
                SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                SearchSampleFragment.this.searchActivity.finish();
            } else if (id == R.id.sex_button_nolimit) {
                // The no-limit choice stores "0" as the sex and sends no "avatarstatus".
                SearchSampleFragment.this.sharePreference.setStringValue(CommonUtils.newBuilderOne("sex").append(SearchSampleFragment.this.userId).toString(), "0");
                SearchSampleFragment.this.markSelected(SearchSampleFragment.this.sexButtonNoLimit);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.sexButtonBoy);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.sexButtonGirl);
                Intent intent = new Intent();
                intent.putExtra("sex", 3);
                SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                SearchSampleFragment.this.searchActivity.finish();
            } else if (id == R.id.leftButton) {
                // Finishes without calling setResult, so unless an earlier result was set the
                // caller receives the default RESULT_CANCELED.
                SearchSampleFragment.this.searchActivity.finish();
            } else if (id == R.id.search_button) {
                // The loading dialog is shown only when a network is available; otherwise a notice
                // dialog is shown and no task starts.
                if (NetworkUtil.isNetworkAvailable()) {
                    SearchSampleFragment.this.loadingDialog = new LoadingDialog(SearchSampleFragment.this.searchActivity);
                    SearchSampleFragment.this.loadingDialog.initView();
                    SearchSampleFragment.this.loadingDialog.showLoading();
                    // The typed text is the task's only argument; the outcome arrives in onSuccess
                    // or onError2, which close the dialog opened just above.
                    new UserInfoFetchTask(SearchSampleFragment.this).executeTask(new String[]{SearchSampleFragment.this.searchEdit.getText().toString()});
                } else {
                    // Offline notice: title "friendly reminder", body "network error, please check
                    // the network", and a single "got it" button.
                    ConfirmDialog confirmDialog = new ConfirmDialog(SearchSampleFragment.this.searchActivity);
                    confirmDialog.setTitle("温馨提示");
                    confirmDialog.setContentText("网络异常，请检查网络");
                    confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
                    confirmDialog.setButtonText("知道了", "", "");
                    confirmDialog.show();
                }
            } else if (id == R.id.city_button) {
                // Reports a tracking event before the choice is saved; the number is passed
                // through unchanged.
                EventTracker.onEvent(73);
                // "onecity" holds the choice itself (1 here, 0 for no limit), while
                // "selected_onecity" is set to 1 by both city buttons to record that some city
                // choice was made.
                SearchSampleFragment.this.sharePreference.setIntValue("onecity", 1);
                SearchSampleFragment.this.sharePreference.setIntValue("selected_onecity", 1);
                SearchSampleFragment.this.markSelected(SearchSampleFragment.this.cityButton);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.cityButtonNoLimit);
                Intent intent = new Intent();
                // Same mapping as storedSexExtra, but taken from selectSex: 1 gives 2, 2 gives 1,
                // anything else gives 3. Every sex button finishes the activity, so selectSex
                // still holds the value loaded in onCreateView.
                if (SearchSampleFragment.this.selectSex == 1) {
                    intent.putExtra("sex", 2);
                } else if (SearchSampleFragment.this.selectSex == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                SearchSampleFragment.this.searchActivity.finish();
            } else if (id == R.id.city_button_nolimit) {
                // Stores 0 so onCreateView marks the no-limit city button next time; the "sex"
                // extra below follows the same rule as the one-city branch.
                SearchSampleFragment.this.sharePreference.setIntValue("onecity", 0);
                SearchSampleFragment.this.sharePreference.setIntValue("selected_onecity", 1);
                SearchSampleFragment.this.markSelected(SearchSampleFragment.this.cityButtonNoLimit);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.cityButton);
                Intent intent = new Intent();
                if (SearchSampleFragment.this.selectSex == 1) {
                    intent.putExtra("sex", 2);
                } else if (SearchSampleFragment.this.selectSex == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                SearchSampleFragment.this.searchActivity.finish();
            } else if (id == R.id.photo_button_all) {
                // Both photo buttons set this shared flag to 1 before saving the avatar filter
                // itself.
                PreferenceHelper.getInstance().putInt("common_key_auth_clicked", 1);
                // Writes the plain "avatarstatus" key whatever isNear is; onCreateView reads
                // "avatarstatus_near" in near mode.
                SearchSampleFragment.this.sharePreference.setIntValue("avatarstatus", 0);
                SearchSampleFragment.this.markSelected(SearchSampleFragment.this.photoButtonAll);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.photoButton);
                Intent intent = new Intent();
                // Stored "1" returns 2, stored "0" returns 3, and anything else, including no
                // stored value, returns 1.
                intent.putExtra("sex", SearchSampleFragment.this.storedSexExtra());
                intent.putExtra("avatarstatus", 0);
                SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                SearchSampleFragment.this.searchActivity.finish();
            } else if (id == R.id.photo_button) {
                PreferenceHelper.getInstance().putInt("common_key_auth_clicked", 1);
                // Any nonzero value makes onCreateView select the photo button, so 1 here restores
                // that button next time.
                SearchSampleFragment.this.sharePreference.setIntValue("avatarstatus", 1);
                SearchSampleFragment.this.markSelected(SearchSampleFragment.this.photoButton);
                SearchSampleFragment.this.markUnselected(SearchSampleFragment.this.photoButtonAll);
                Intent intent = new Intent();
                intent.putExtra("sex", SearchSampleFragment.this.storedSexExtra());
                intent.putExtra("avatarstatus", 1);
                SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                SearchSampleFragment.this.searchActivity.finish();
            }
        }
    };
    private LinearLayout llAvatarVerify;
    private LinearLayout llAge;
    private TextView sexButtonGirl;
    private TextView sexButtonBoy;
    private TextView sexButtonNoLimit;
    private TextView cityButton;
    private TextView cityButtonNoLimit;
    /**
     * Its current text is the lookup term handed to UserInfoFetchTask by the search button.
     */
    EditText searchEdit;
    TextView searchButton;
    private LinearLayout cityTitle;
    private RelativeLayout cityButtonBox;
    private RelativeLayout relCity;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvAgeMin;
    private TextView tvAgeMax;
    private TextView cityTitleBelowLine;
    private TextView photoButton;
    private TextView photoButtonAll;
    TextView tvHeightMin;
    TextView tvHeightMax;
    /**
     * Numeric strings such as "18" and "80" from the saved "min|max" age range; the age picker
     * also writes them back.
     */
    private String ageMin;
    private String ageMax;
    /**
     * Numeric strings from the saved height range; heightMin becomes 不限 when nothing is saved, and
     * the height field also turns the full 150 to 200 range into 不限 before opening the picker.
     */
    String heightMin;
    String heightMax;
    /**
     * Both references are filled after attach and view creation; storedSexExtra and the option
     * buttons depend on sharePreference being set by onCreateView.
     */
    SharePreferenceHelp sharePreference = null;
    NearBySearchActivity searchActivity = null;

    /**
     * Has no body; the user lookup reports through onSuccess and onError2.
     */
    @Override
    public void setNetCallback(NetResult netResult) {
    }

    /**
     * Has no body; the presenter's city data arrives through showCityOptions.
     */
    @Override
    public void showSearchParams(DialogButton dialogButton, List<SearchParameterEntity> list) {
    }

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity type,
     * so this fragment only works inside NearBySearchActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.searchActivity = (NearBySearchActivity) context;
    }

    /**
     * Cleared so onSuccess, which checks for null, does not start activities or dialogs on a
     * detached host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.searchActivity = null;
    }

    /**
     * Opens the picker that matches the tapped field; each picker's own listener later saves the
     * choice and finishes the activity.
     */
    @Override
    public void onClick(View view) {
        // Runs before the switch, so it happens for every click, including ids the switch ignores.
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(ApplicationBase.instance, this.searchEdit);
        switch (view.getId()) {
            case R.id.tv_age_max:
            case R.id.tv_age_min:
                // When the saved flag is "1" the user last chose no limit; "不限" as the minimum
                // matches no numeric row value, so the picker preselects row 0, the no-limit row.
                if ("1".equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(CommonUtils.newBuilderOne("key_search_age_select_no_limit_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                    showPicker("不限", this.ageMax, "5");
                    return;
                } else if (!TextUtils.isEmpty(this.ageMin) && !TextUtils.isEmpty(this.ageMax)) {
                    showPicker(this.ageMin, this.ageMax, "5");
                    return;
                } else {
                    return;
                }
            case R.id.tv_city:
                // The "4" kind ignores the first two arguments, so empty strings are passed; the
                // province field below opens the same picker.
                showPicker("", "", "4");
                return;
            case R.id.tv_education_value:
                // With no search config the tap is ignored; otherwise the education option list
                // and the label shown now decide the preselected row.
                if (ApplicationBase.getAppConfig().getSearch_conf() != null) {
                    showOptionPicker(1, ApplicationBase.getAppConfig().getSearch_conf().getSearch_education_style(), this.tvEducation.getText().toString());
                    return;
                }
                return;
            case R.id.tv_height_max:
            case R.id.tv_height_min:
                // A saved full range of 150 to 200 is shown as no limit: both bounds become 不限, so
                // the preselect search below is skipped and row 0 is chosen.
                if ("150".equals(this.heightMin) && "200".equals(this.heightMax)) {
                    this.heightMin = "不限";
                    this.heightMax = "不限";
                }
                // Copies taken after the no-limit rewrite above; the preselect search compares
                // against them.
                final String str = this.heightMin;
                final String str2 = this.heightMax;
                // Builds one column list per row so the maximum can never be below the minimum:
                // row i gets heightOptions from i to the end, e.g. row 11 (160cm) offers 160cm to
                // 200cm. The no-limit row gets only a single no-limit entry.
                if (CollectionUtils.isNotEmpty(this.heightOptions)) {
                    final ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < this.heightOptions.size(); i++) {
                        if (!"不限".equals(this.heightOptions.get(i).getName())) {
                            ArrayList maxOptions = new ArrayList();
                            for (int j = i; j < this.heightOptions.size(); j++) {
                                maxOptions.add(this.heightOptions.get(j));
                            }
                            arrayList.add(maxOptions);
                        } else {
                            ArrayList noLimitOptions = new ArrayList();
                            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                            optionsEntity.setName("不限");
                            // An empty value matches the no-limit row of heightOptions, which also
                            // carries an empty value.
                            optionsEntity.setValue("");
                            noLimitOptions.add(optionsEntity);
                            arrayList.add(noLimitOptions);
                        }
                    }
                    // The listener gets the same column lists that the picker displays, so an
                    // option2 index from the wheel refers to arrayList.get(option1).
                    OptionPicker.OptionPickerBuilder optionPickerBuilder = new OptionPicker.OptionPickerBuilder(getActivity(), new AgeHeightOptionsListener(this, arrayList));
                    initPickerBuilder(optionPickerBuilder);
                    // Preselect the saved range; falls back to the first row and column
                    int selectedRow = 0;
                    int selectedColumn = 0;
                    // Example: saved "160|175" picks row 11, whose column list starts at 160cm, so
                    // 175cm lands in column 15. A no-limit minimum skips the search and keeps row
                    // 0.
                    if (!"不限".equals(str)) {
                        for (int row = 0; row < this.heightOptions.size(); row++) {
                            SearchParameterEntity.OptionsEntity rowEntity = this.heightOptions.get(row);
                            if (StringUtils.emptyIfNull(rowEntity.getValue()).equals(str) && !"不限".equals(rowEntity.getName())) {
                                selectedRow = row;
                                if (arrayList.size() > row) {
                                    List list = (List) arrayList.get(row);
                                    for (int column = 0; column < list.size(); column++) {
                                        SearchParameterEntity.OptionsEntity columnEntity = (SearchParameterEntity.OptionsEntity) list.get(column);
                                        if (columnEntity != null && StringUtils.emptyIfNull(columnEntity.getValue()).equals(str2) && !"不限".equals(columnEntity.getName())) {
                                            selectedColumn = column;
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // The third wheel is unused, so its index stays 0.
                    optionPickerBuilder.setSelectOptions(selectedRow, selectedColumn, 0);
                    OptionPicker optionPicker = new OptionPicker(optionPickerBuilder);
                    // Rows come from heightOptions itself, so wheel row i and column list i share
                    // one index.
                    optionPicker.setPicker(this.heightOptions, arrayList);
                    optionPicker.show();
                    return;
                }
                return;
            case R.id.tv_money_value:
                if (ApplicationBase.getAppConfig().getSearch_conf() != null) {
                    // Same flow as education, using the income option list; kind 2 makes the
                    // picker listener write the income keys.
                    showOptionPicker(2, ApplicationBase.getAppConfig().getSearch_conf().getSearch_income_style(), this.tvMoney.getText().toString());
                    return;
                }
                return;
            case R.id.tv_province:
                showPicker("", "", "4");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The arguments are read but their values are not kept.
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // presenter is assigned only in setPresenter, so by the next line it must already have
        // been set, or start() throws NullPointerException.
        new NearBySearchPresenter(this);
        this.presenter.start();
        // Age rows come from a "min|max|unit" spec: "18|80|岁" splits into 18, 80 and 岁, giving
        // rows named 18岁 to 80岁, 63 rows after the no-limit row, 64 in all.
        if (CollectionUtils.hasText("18|80|岁")) {
            SearchParameterEntity.OptionsEntity noLimitEntity = new SearchParameterEntity.OptionsEntity();
            noLimitEntity.setName("不限");
            // The no-limit age row carries "18" as its value, while the height no-limit row below
            // carries an empty value.
            noLimitEntity.setValue(String.valueOf(18));
            this.ageOptions.add(noLimitEntity);
            String[] split = "18|80|岁".split("\\|");
            if (CollectionUtils.isNotEmpty(split) && split.length == 3) {
                // Both bounds are inclusive: the loop runs while age <= maxAge, so 80 is the last
                // row.
                int age = Integer.parseInt(split[0]);
                int maxAge = Integer.parseInt(split[1]);
                String unit = split[2];
                while (age <= maxAge) {
                    SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName(age + unit);
                    optionsEntity.setValue(String.valueOf(age));
                    this.ageOptions.add(optionsEntity);
                    age++;
                }
            }
        }
        // Same scheme for heights: "150|200|cm" gives rows 150cm to 200cm, 51 rows after the
        // no-limit row.
        if (CollectionUtils.hasText("150|200|cm")) {
            SearchParameterEntity.OptionsEntity noLimitEntity = new SearchParameterEntity.OptionsEntity();
            noLimitEntity.setName("不限");
            noLimitEntity.setValue("");
            this.heightOptions.add(noLimitEntity);
            String[] split = "150|200|cm".split("\\|");
            if (CollectionUtils.isNotEmpty(split) && split.length == 3) {
                int height = Integer.parseInt(split[0]);
                int maxHeight = Integer.parseInt(split[1]);
                String unit = split[2];
                while (height <= maxHeight) {
                    SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName(height + unit);
                    optionsEntity.setValue(String.valueOf(height));
                    this.heightOptions.add(optionsEntity);
                    height++;
                }
            }
        }
    }

    /**
     * Builds and fills the view only on the first call; later calls reuse rootView, so anything
     * restored here reflects preferences at first creation.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = this.rootView;
        if (view == null) {
            this.rootView = layoutInflater.inflate(R.layout.ms_fragment_search_sample, viewGroup, false);
            this.sharePreference = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            // Read before any per-user key is built below, because the "sex" and "selectSex_near"
            // keys append this id.
            this.userId = this.sharePreference.getStringValue("userid");
            // A missing extra gives null, which takes the near-mode branches below because only
            // "0" selects the plain keys.
            this.isNear = this.searchActivity.getIntent().getStringExtra("isNear");
            this.relCity = (RelativeLayout) findView(R.id.rel_city);
            RelativeLayout searchButtonBox = (RelativeLayout) findView(R.id.search_button_box);
            this.tvProvince = (TextView) findView(R.id.tv_province);
            this.tvProvince.setOnClickListener(this);
            this.tvCity = (TextView) findView(R.id.tv_city);
            this.tvCity.setOnClickListener(this);
            this.llAvatarVerify = (LinearLayout) findView(R.id.ll_avatar_verify);
            this.llAge = (LinearLayout) findView(R.id.ll_age);
            TextView tvAuthAge = (TextView) findView(R.id.tv_auth_age);
            RelativeLayout photoButtonBox = (RelativeLayout) findView(R.id.photo_button_box);
            RelativeLayout relAge = (RelativeLayout) findView(R.id.rel_age);
            this.tvAgeMin = (TextView) findView(R.id.tv_age_min);
            this.tvAgeMin.setOnClickListener(this);
            this.tvAgeMax = (TextView) findView(R.id.tv_age_max);
            this.tvAgeMax.setOnClickListener(this);
            this.cityTitle = (LinearLayout) findView(R.id.city_title);
            this.cityButtonBox = (RelativeLayout) findView(R.id.city_button_box);
            this.cityTitleBelowLine = (TextView) findView(R.id.city_title_below_line);
            this.photoButton = (TextView) findView(R.id.photo_button);
            this.photoButtonAll = (TextView) findView(R.id.photo_button_all);
            // Photo, sex, search and city buttons go to optionClickListener; the age, city,
            // province, height, education and income fields go to this fragment's onClick.
            this.photoButton.setOnClickListener(this.optionClickListener);
            this.photoButtonAll.setOnClickListener(this.optionClickListener);
            this.sexButtonGirl = (TextView) findView(R.id.sex_button_girl);
            this.sexButtonGirl.setOnClickListener(this.optionClickListener);
            this.sexButtonBoy = (TextView) findView(R.id.sex_button_boy);
            this.sexButtonBoy.setOnClickListener(this.optionClickListener);
            this.sexButtonNoLimit = (TextView) findView(R.id.sex_button_nolimit);
            this.sexButtonNoLimit.setOnClickListener(this.optionClickListener);
            this.sexButtonNoLimit.setOnClickListener(this.optionClickListener);
            this.llHeight = (LinearLayout) findView(R.id.llHeight);
            this.llEducation = (LinearLayout) findView(R.id.llEducation);
            this.llMoney = (LinearLayout) findView(R.id.llMoney);
            this.tvEducation = (TextView) findView(R.id.tv_education_value);
            this.tvMoney = (TextView) findView(R.id.tv_money_value);
            this.tvEducation.setOnClickListener(this);
            this.tvMoney.setOnClickListener(this);
            this.tvHeightMin = (TextView) findView(R.id.tv_height_min);
            this.tvHeightMax = (TextView) findView(R.id.tv_height_max);
            this.tvHeightMin.setOnClickListener(this);
            this.tvHeightMax.setOnClickListener(this);
            this.searchButton = (TextView) findView(R.id.search_button);
            this.searchButton.setOnClickListener(this.optionClickListener);
            this.cityButton = (TextView) findView(R.id.city_button);
            this.cityButton.setOnClickListener(this.optionClickListener);
            this.cityButtonNoLimit = (TextView) findView(R.id.city_button_nolimit);
            this.cityButtonNoLimit.setOnClickListener(this.optionClickListener);
            this.searchEdit = (EditText) findView(R.id.search_edit);
            this.searchEdit.addTextChangedListener(new InputLengthTextWatcher(this));
            // Plain mode reads the string key "sex" plus userId, and an empty value defaults to 2,
            // the girl button. Near mode reads an int key and defaults to 0, the no-limit button.
            if ("0".equals(this.isNear)) {
                String stringValue = this.sharePreference.getStringValue(CommonUtils.newBuilderOne("sex").append(this.userId).toString());
                if (TextUtil.isEmpty(stringValue)) {
                    this.selectSex = 2;
                } else {
                    this.selectSex = TextUtil.parseInt(stringValue);
                }
            } else {
                this.selectSex = this.sharePreference.getIntValue(CommonUtils.newBuilderOne("selectSex_near").append(this.userId).toString(), 0);
            }
            int sex = this.selectSex;
            if (sex == 1) {
                markSelected(this.sexButtonBoy);
            } else if (sex == 2) {
                markSelected(this.sexButtonGirl);
            } else {
                markSelected(this.sexButtonNoLimit);
            }
            // Only an exact 1 marks the one-city button; any other stored value marks no limit.
            if (this.sharePreference.getIntValue("onecity") == 1) {
                markSelected(this.cityButton);
            } else {
                markSelected(this.cityButtonNoLimit);
            }
            // The two modes keep separate avatar keys; 0, also the default, selects the "all"
            // button.
            if ("0".equals(this.isNear)) {
                this.avatarStatus = this.sharePreference.getIntValue("avatarstatus", 0);
            } else {
                this.avatarStatus = this.sharePreference.getIntValue("avatarstatus_near", 0);
            }
            if (this.avatarStatus == 0) {
                markSelected(this.photoButtonAll);
            } else {
                markSelected(this.photoButton);
            }
            // A stored JSON list of title entries; if it has more than one entry and any entry's
            // name is "city", the city title, its divider and its button box are hidden.
            String titleJson = com.google.android.gms.common.internal.AppPrefs.getString("nearlist_1114", "");
            if (!TextUtil.isEmpty(titleJson)) {
                ArrayList arrayList = (ArrayList) new Gson().fromJson(titleJson, new TypeToken<ArrayList<NearTitleEntity>>() {
                }.getType());
                if (arrayList != null && arrayList.size() > 1) {
                    int index = 0;
                    while (true) {
                        if (index >= arrayList.size()) {
                            break;
                        }
                        NearTitleEntity nearTitleEntity = (NearTitleEntity) arrayList.get(index);
                        if (nearTitleEntity != null && "city".equals(nearTitleEntity.getName())) {
                            // 8 is View.GONE, so the hidden rows take no layout space; 0 elsewhere
                            // is View.VISIBLE.
                            this.cityTitle.setVisibility(8);
                            this.cityTitleBelowLine.setVisibility(8);
                            this.cityButtonBox.setVisibility(8);
                            break;
                        }
                        index++;
                    }
                }
            }
            // Each filter row is shown only when its config flag is exactly "1"; any other value,
            // including null, hides it.
            if ("1".equals(ApplicationBase.getAppConfig().getSearch_verify_style())) {
                this.llAvatarVerify.setVisibility(0);
            } else {
                this.llAvatarVerify.setVisibility(8);
            }
            if ("1".equals(ApplicationBase.getAppConfig().getSearch_age_style())) {
                this.llAge.setVisibility(0);
                // Defaults to "18|80" when nothing is stored, so a first visit shows 18岁 and 80岁.
                String ageRange = CommonUtils.readPreference(CommonUtils.newBuilderOne("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "18|80");
                if (!TextUtils.isEmpty(ageRange)) {
                    String[] split = ageRange.split("\\|");
                    // Only a value that splits into exactly two parts updates the age fields;
                    // anything else leaves ageMin and ageMax null, and the age field tap then does
                    // nothing.
                    if (CollectionUtils.isNotEmpty(split) && split.length == 2) {
                        this.ageMin = StringUtils.emptyIfNull(split[0]);
                        setAgeText(this.tvAgeMin, this.ageMin);
                        this.ageMax = StringUtils.emptyIfNull(split[1]);
                        setAgeText(this.tvAgeMax, this.ageMax);
                    }
                }
            } else {
                this.llAge.setVisibility(8);
            }
            if ("1".equals(ApplicationBase.getAppConfig().getSearch_city_style())) {
                this.relCity.setVisibility(0);
                // A stored "province|city" value wins over the position fallback below.
                String area = CommonUtils.readPreference(CommonUtils.newBuilderOne("key_search_area_"), SharePreferenceHelp.getInstance(ApplicationBase.instance), "");
                if (!StringUtils.isNullString(area)) {
                    String[] split = area.split("\\|");
                    // String.split drops trailing empty parts, so "Guangdong|" yields one part and
                    // the city text is not set; at least two parts are needed.
                    if (CollectionUtils.isNotEmpty(split) && split.length >= 2) {
                        String province = split[0];
                        String city = split[1];
                        this.tvProvince.setText(StringUtils.emptyIfNull(province));
                        this.tvCity.setText(StringUtils.emptyIfNull(city));
                    }
                } else {
                    // With no stored area, the province and city come from a cached position JSON
                    // parsed into SearchPositionBean; a null parse leaves both fields unchanged.
                    String positionJson = PreferenceHelper.getInstance().getStringWithDefault("common_key_search_position", "");
                    if (!StringUtils.isNullString(positionJson)) {
                        SearchPositionBean searchPositionBean = (SearchPositionBean) CommonUtils.parseCached(positionJson, SearchPositionBean.class);
                        if (searchPositionBean != null) {
                            this.tvProvince.setText(StringUtils.emptyIfNull(searchPositionBean.getProvince()));
                            this.tvCity.setText(StringUtils.emptyIfNull(searchPositionBean.getCity()));
                        }
                    }
                }
            } else {
                this.relCity.setVisibility(8);
            }
            if ("1".equals(ApplicationBase.getAppConfig().getSearch_height_style())) {
                this.llHeight.setVisibility(0);
                // The saved range must split into exactly two parts to fill the height fields and
                // heightMin and heightMax.
                String heightRange = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(CommonUtils.newBuilderOne("key_search_height_selected_").append(UserConfig.getInstance().getUserId()).toString());
                if (CollectionUtils.hasText(heightRange)) {
                    String[] split = heightRange.split("\\|");
                    if (split.length == 2) {
                        CommonUtils.setTextTwo(new StringBuilder(), split[0], "cm", this.tvHeightMin);
                        CommonUtils.setTextTwo(new StringBuilder(), split[1], "cm", this.tvHeightMax);
                        this.heightMin = split[0];
                        this.heightMax = split[1];
                    }
                } else {
                    // Only the minimum is set to no limit; heightMax stays null, which matches no
                    // row, so the height picker opens on row 0.
                    this.heightMin = "不限";
                }
            } else {
                this.llHeight.setVisibility(8);
            }
            if ("1".equals(ApplicationBase.getAppConfig().getSearch_education_style())) {
                this.llEducation.setVisibility(0);
                // The label shown is the stored display name, defaulting to 不限; showOptionPicker
                // later matches this text to preselect a row.
                this.tvEducation.setText(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(CommonUtils.newBuilderOne("key_search_education_selected_name_").append(UserConfig.getInstance().getUserId()).toString(), "不限"));
            } else {
                this.llEducation.setVisibility(8);
            }
            if ("1".equals(ApplicationBase.getAppConfig().getSearch_income_style())) {
                this.llMoney.setVisibility(0);
                this.tvMoney.setText(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(CommonUtils.newBuilderOne("key_search_income_selected_name_").append(UserConfig.getInstance().getUserId()).toString(), "不限"));
            } else {
                this.llMoney.setVisibility(8);
            }
        } else {
            // An Android view can have only one parent, so the cached root is removed from its old
            // parent before being returned for reattachment.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    /**
     * Hides the keyboard and clears focus from the search box when the fragment stops being
     * visible.
     */
    @Override
    public void onLazyLoadInvisible() {
        Logger.debugWithTag("SearchSampleFragment", "onLazyLoadInvisible");
        ResourceUtils.hideKeyboard(getActivity(), this.searchEdit);
        this.searchEdit.clearFocus();
    }

    @Override
    public void onLazyLoadVisible() {
        Logger.debugWithTag("SearchSampleFragment", "onLazyLoadVisible");
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        if ("EVENT_CODE_0007".equals(eventMessage.getTag())) {
            Logger.debugWithTag("SearchSampleFragment", "收");
        }
    }

    /**
     * Requests the city lists once the view exists; the cast fails with ClassCastException if
     * setPresenter was given any other NearByPresenter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((NearBySearchPresenter) this.presenter).loadCityOptions();
    }

    /**
     * Called before onCreate's start(); this is the only place presenter is assigned.
     */
    @Override
    public void setPresenter(NearByPresenter nearByPresenter) {
        this.presenter = nearByPresenter;
    }

    /**
     * Purple text plus the selected state; the selected flag lets selector drawables in the layout
     * react.
     */
    private void markSelected(TextView textView) {
        textView.setTextColor(Color.parseColor("#8b4cf6"));
        textView.setSelected(true);
    }

    /**
     * Gray text and the selected state cleared, the inverse of markSelected.
     */
    private void markUnselected(TextView textView) {
        textView.setTextColor(Color.parseColor("#343434"));
        textView.setSelected(false);
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a wrong type fails with
     * ClassCastException at the assignment, and rootView must already be inflated.
     */
    private <T extends View> T findView(int id) {
        return (T) this.rootView.findViewById(id);
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        // Since the parameter is already a UserInfo, this test only filters out null.
        if (userInfo instanceof UserInfo) {
            // errno 0 means found: the dialog closes and the user detail screen opens with the
            // returned user id, provided the fragment is still attached.
            if (userInfo.getErrno() == 0) {
                LoadingDialog dialog = this.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                NearBySearchActivity activity = this.searchActivity;
                if (activity != null) {
                    Intent intent = new Intent(activity, UserInfoDetailActivity.class);
                    intent.putExtra("userid", userInfo.getUserid());
                    startActivity(intent);
                }
            } else if (userInfo.getErrno() == 404) {
                LoadingDialog dialog = this.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                NearBySearchActivity activity = this.searchActivity;
                if (activity != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitle("温馨提示");
                    confirmDialog.setContentText(TextUtils.isEmpty(userInfo.getContent()) ? "" : userInfo.getContent());
                    confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
                    confirmDialog.setButtonText("知道了", "", "");
                    confirmDialog.show();
                }
            } else {
                LoadingDialog dialog = this.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                NearBySearchActivity activity = this.searchActivity;
                if (activity != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitle("温馨提示");
                    confirmDialog.setContentText(CommonConstants.notExistMessage);
                    confirmDialog.setDialogType(CustomzieHelp.DialogType.ok);
                    confirmDialog.setButtonText("知道了", "", "");
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * Only closes the loading dialog; no message is shown for a failed lookup.
     */
    @Override
    public void onError2(NetResult netResult) {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * str is the current minimum, str2 the current maximum and str3 the kind: "5" opens the age
     * picker and "4" the province and city picker, which ignores str and str2; any other kind does
     * nothing.
     */
    private void showPicker(String str, String str2, String str3) {
        if ("5".equals(str3)) {
            if (CollectionUtils.isNotEmpty(this.ageOptions)) {
                // Same triangular column lists as the height picker: row i offers ageOptions from
                // i to the end, e.g. row 3 (20岁) offers 20岁 to 80岁, and the no-limit row offers
                // one no-limit entry.
                final ArrayList arrayList = new ArrayList();
                for (int i = 0; i < this.ageOptions.size(); i++) {
                    if (!"不限".equals(this.ageOptions.get(i).getName())) {
                        ArrayList maxOptions = new ArrayList();
                        for (int j = i; j < this.ageOptions.size(); j++) {
                            maxOptions.add(this.ageOptions.get(j));
                        }
                        arrayList.add(maxOptions);
                    } else {
                        ArrayList noLimitOptions = new ArrayList();
                        SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                        optionsEntity.setName("不限");
                        optionsEntity.setValue(String.valueOf(18));
                        noLimitOptions.add(optionsEntity);
                        arrayList.add(noLimitOptions);
                    }
                }
                OptionPicker.OptionPickerBuilder optionPickerBuilder = new OptionPicker.OptionPickerBuilder(getActivity(), new OptionPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelect(int option1, int option2, int option3, View view) {
                        // A row index past the list skips both branches, yet the range is still
                        // saved below from whatever ageMin and ageMax held.
                        if (SearchSampleFragment.this.ageOptions.size() > option1) {
                            // No limit stores the full 18 to 80 range and sets the flag to "1",
                            // which makes the next picker open on the no-limit row.
                            if ("不限".equals(SearchSampleFragment.this.ageOptions.get(option1).getName())) {
                                SearchSampleFragment.this.ageMin = "18";
                                SearchSampleFragment.this.ageMax = "80";
                                SearchSampleFragment fragment = SearchSampleFragment.this;
                                fragment.setAgeText(fragment.tvAgeMin, fragment.ageMin);
                                fragment.setAgeText(fragment.tvAgeMax, fragment.ageMax);
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.newBuilderOne("key_search_age_select_no_limit_").append(UserConfig.getInstance().getUserId()).toString(), "1");
                            } else {
                                // A concrete choice clears the flag, then takes the minimum from
                                // the row and the maximum from the chosen column of that row's
                                // list.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.newBuilderOne("key_search_age_select_no_limit_").append(UserConfig.getInstance().getUserId()).toString(), "0");
                                SearchSampleFragment.this.ageMin = StringUtils.emptyIfNull(SearchSampleFragment.this.ageOptions.get(option1).getValue());
                                SearchSampleFragment fragment = SearchSampleFragment.this;
                                fragment.setAgeText(fragment.tvAgeMin, SearchSampleFragment.this.ageMin);
                                if (arrayList.size() > option1) {
                                    List list = (List) arrayList.get(option1);
                                    if (list != null && list.size() > option2) {
                                        SearchSampleFragment.this.ageMax = StringUtils.emptyIfNull(((SearchParameterEntity.OptionsEntity) list.get(option2)).getValue());
                                        fragment.setAgeText(fragment.tvAgeMax, SearchSampleFragment.this.ageMax);
                                    }
                                }
                            }
                        }
                        // Saved as "min|max", e.g. "25|30", the same format onCreateView splits on
                        // reopening; the result also carries it as the "age" extra.
                        String ageRange = StringUtils.emptyIfNull(SearchSampleFragment.this.ageMin) + "|" + StringUtils.emptyIfNull(SearchSampleFragment.this.ageMax);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.newBuilderOne("key_search_age_selected_").append(UserConfig.getInstance().getUserId()).toString(), ageRange);
                        Intent intent = new Intent();
                        intent.putExtra("sex", SearchSampleFragment.this.storedSexExtra());
                        intent.putExtra("age", ageRange);
                        SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                        SearchSampleFragment.this.searchActivity.finish();
                    }
                });
                initPickerBuilder(optionPickerBuilder);
                // Preselect the saved range; falls back to the first row and column
                int selectedRow = 0;
                int selectedColumn = 0;
                // Example: saved "25|30" finds row 8 (18 is row 1); that row's column list starts
                // at 25, so 30 is column 5. No match keeps row 0 and column 0.
                for (int row = 0; row < this.ageOptions.size(); row++) {
                    SearchParameterEntity.OptionsEntity rowEntity = this.ageOptions.get(row);
                    if (StringUtils.emptyIfNull(rowEntity.getValue()).equals(str) && !"不限".equals(rowEntity.getName())) {
                        selectedRow = row;
                        if (arrayList.size() > row) {
                            List list = (List) arrayList.get(row);
                            for (int column = 0; column < list.size(); column++) {
                                SearchParameterEntity.OptionsEntity columnEntity = (SearchParameterEntity.OptionsEntity) list.get(column);
                                if (columnEntity != null && StringUtils.emptyIfNull(columnEntity.getValue()).equals(str2) && !"不限".equals(columnEntity.getName())) {
                                    selectedColumn = column;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                optionPickerBuilder.setSelectOptions(selectedRow, selectedColumn, 0);
                OptionPicker optionPicker = new OptionPicker(optionPickerBuilder);
                // Row labels come from ageOptions, and the column lists were built from the same
                // list, so indexes line up.
                optionPicker.setPicker(this.ageOptions, arrayList);
                optionPicker.show();
            }
        } else if ("4".equals(str3)) {
            // Uses provinceList and cityList as stored by showCityOptions; out-of-range indexes
            // give an empty province or city rather than an exception.
            OptionsPickerView.Builder pickerBuilder = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    String city = "";
                    String province;
                    if (SearchSampleFragment.this.provinceList.size() > options1) {
                        province = SearchSampleFragment.this.provinceList.get(options1);
                    } else {
                        province = "";
                    }
                    if (SearchSampleFragment.this.cityList.size() > options1) {
                        List<String> list = SearchSampleFragment.this.cityList.get(options1);
                        if (CollectionUtils.isNotEmpty(list) && list.size() > options2) {
                            city = list.get(options2);
                        }
                    }
                    SearchSampleFragment.this.tvCity.setText(StringUtils.emptyIfNull(city));
                    SearchSampleFragment.this.tvProvince.setText(StringUtils.emptyIfNull(province));
                    // Stored as "province|city", matching the split in onCreateView; the same
                    // string goes out as the "area" extra.
                    String area = StringUtils.emptyIfNull(province) + "|" + StringUtils.emptyIfNull(city);
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(CommonUtils.newBuilderOne("key_search_area_").append(UserConfig.getInstance().getUserId()).toString(), area);
                    Intent intent = new Intent();
                    intent.putExtra("sex", SearchSampleFragment.this.storedSexExtra());
                    intent.putExtra("area", area);
                    SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                    SearchSampleFragment.this.searchActivity.finish();
                }
            });
            // Same settings as initPickerBuilder, applied to the library builder class, with an
            // empty cancel text so only the OK button shows.
            pickerBuilder.setSubmitText("确定");
            pickerBuilder.setCancelText("");
            pickerBuilder.setSubCalSize(14);
            // Packed ARGB ints: -16777216 is opaque black, -16776961 opaque blue, -789517 is
            // 0xFFF3F3F3 light gray and -1 opaque white.
            pickerBuilder.setTitleColor(-16777216);
            pickerBuilder.setSubmitColor(-16776961);
            pickerBuilder.setCancelColor(-16776961);
            pickerBuilder.setTitleBgColor(-789517);
            pickerBuilder.setBgColor(-1);
            pickerBuilder.setContentTextSize(14);
            pickerBuilder.isCenterLabel(false);
            pickerBuilder.setCyclic(false, false, false);
            pickerBuilder.setOutSideCancelable(true);
            // The picker is placed in the activity window's decor view, so the fragment must be
            // attached for getActivity() to return a window.
            pickerBuilder.setDecorView((ViewGroup) getActivity().getWindow().getDecorView());
            pickerBuilder.isDialog(false);
            OptionsPickerView pickerView = new OptionsPickerView<>(pickerBuilder);
            pickerView.setPicker(this.provinceList, this.cityList);
            pickerView.show();
        }
    }

    /**
     * Shared look for every OptionPicker: OK-only button, 14sp text, non-cyclic wheels, outside
     * tap cancels, and shown inside the window's decor view rather than as a dialog.
     */
    private void initPickerBuilder(OptionPicker.OptionPickerBuilder optionPickerBuilder) {
        optionPickerBuilder.setSubmitText("确定");
        optionPickerBuilder.setCancelText("");
        optionPickerBuilder.setSubCalSize(14);
        optionPickerBuilder.setTitleColor(-16777216);
        optionPickerBuilder.setSubmitColor(-16776961);
        optionPickerBuilder.setCancelColor(-16776961);
        optionPickerBuilder.setTitleBgColor(-789517);
        optionPickerBuilder.setBgColor(-1);
        optionPickerBuilder.setContentTextSize(14);
        optionPickerBuilder.setCenterLabel(false);
        optionPickerBuilder.setCyclic(false, false, false);
        optionPickerBuilder.setOutSideCancelable(true);
        optionPickerBuilder.decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        optionPickerBuilder.setDialog(false);
    }

    /**
     * i picks the target: 1 writes the education keys and label, 2 the income keys and label. list
     * is the config option list, and str is the label shown now, used only to preselect a row.
     */
    private void showOptionPicker(final int i, final List<SearchParameterEntity.OptionsEntity> list, String str) {
        if (((CollectionUtils) null).isNotEmpty(list)) {
            OptionPicker.OptionPickerBuilder optionPickerBuilder = new OptionPicker.OptionPickerBuilder(getActivity(), new OptionPicker.OnOptionSelectListener() {
                @Override
                public void onOptionSelect(int option1, int option2, int option3, View view) {
                    if (list.size() > option1) {
                        SearchParameterEntity.OptionsEntity optionsEntity = (SearchParameterEntity.OptionsEntity) list.get(option1);
                        String name = optionsEntity.getName();
                        // For the no-limit row both the stored value and the stored name become
                        // 不限; otherwise the entry's own value and name are saved.
                        String value = "不限";
                        String selectedName;
                        if ("不限".equals(name)) {
                            selectedName = value;
                        } else {
                            value = optionsEntity.getValue();
                            selectedName = optionsEntity.getName();
                        }
                        // Each target stores two keys, the value for searching and the display
                        // name that onCreateView shows; an i other than 1 or 2 stores nothing but
                        // still finishes.
                        if (i == 1) {
                            SearchSampleFragment.this.tvEducation.setText(selectedName);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(((CommonUtils) null).newBuilderOne("key_search_education_selected_").append(UserConfig.getInstance().getUserId()).toString(), value);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(((CommonUtils) null).newBuilderOne("key_search_education_selected_name_").append(UserConfig.getInstance().getUserId()).toString(), selectedName);
                        } else if (i == 2) {
                            SearchSampleFragment.this.tvMoney.setText(selectedName);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(((CommonUtils) null).newBuilderOne("key_search_income_selected_").append(UserConfig.getInstance().getUserId()).toString(), value);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(((CommonUtils) null).newBuilderOne("key_search_income_selected_name_").append(UserConfig.getInstance().getUserId()).toString(), selectedName);
                        }
                        // Only the "sex" extra is sent; education and income travel through the
                        // preferences written above.
                        Intent intent = new Intent();
                        intent.putExtra("sex", SearchSampleFragment.this.storedSexExtra());
                        SearchSampleFragment.this.searchActivity.setResult(-1, intent);
                        SearchSampleFragment.this.searchActivity.finish();
                    }
                }
            });
            initPickerBuilder(optionPickerBuilder);
            // Finds the first row whose name equals the shown label and is not 不限; with no match,
            // such as label 不限, the loop resets to row 0.
            int selectedRow = 0;
            while (true) {
                if (selectedRow >= list.size()) {
                    selectedRow = 0;
                    break;
                }
                SearchParameterEntity.OptionsEntity optionsEntity = list.get(selectedRow);
                if (StringUtils.emptyIfNull(optionsEntity.getName()).equals(str) && !"不限".equals(optionsEntity.getName())) {
                    break;
                }
                selectedRow++;
            }
            optionPickerBuilder.setSelectOptions(selectedRow, 0, 0);
            OptionPicker optionPicker = new OptionPicker(optionPickerBuilder);
            // A single wheel: the second and third levels are null.
            optionPicker.setPicker(list, null, null);
            optionPicker.show();
        }
    }

    /**
     * Appends the "cm" unit to the given text.
     */
    final void setHeightText(TextView textView, String str) {
        textView.setText(str + "cm");
    }

    /**
     * Appends the age unit 岁, e.g. "25" shows as 25岁.
     */
    private void setAgeText(TextView textView, String str) {
        textView.setText(str + "岁");
    }

    /**
     * Needs sharePreference and userId from onCreateView; it reads the same "sex" plus userId key
     * that the sex buttons write.
     */
    int storedSexExtra() {
        String stored = this.sharePreference.getStringValue(CommonUtils.newBuilderOne("sex").append(this.userId).toString());
        if ("1".equals(stored)) {
            return 2;
        }
        return "0".equals(stored) ? 3 : 1;
    }

    /**
     * Keeps references to the lists it receives and trims them in place, so the caller's lists
     * change as well.
     */
    @Override
    public void showCityOptions(List<String> list, List<List<String>> list2) {
        this.provinceList = list;
        this.cityList = list2;
        if (CollectionUtils.isNotEmpty(list)) {
            // List.remove(Object) drops only the first no-limit and first overseas (海外) province,
            // if present.
            list.remove("不限");
            list.remove("海外");
        }
        if (CollectionUtils.isNotEmpty(list2)) {
            // Removing and then leaving the for-each at once avoids a
            // ConcurrentModificationException; only the first city list containing 不限 is dropped.
            // The picker indexes both lists by the same row, so each drop must match a removed
            // province for rows to stay aligned.
            for (List<String> cities : list2) {
                if (cities.contains("不限")) {
                    list2.remove(cities);
                    break;
                }
            }
            // The same single removal for the first city list containing 海外; returning right after
            // the removal ends the iteration before the changed list is read again.
            for (List<String> cities : list2) {
                if (cities.contains("海外")) {
                    list2.remove(cities);
                    return;
                }
            }
        }
    }
}
