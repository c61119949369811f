/*
 * Shows a list of search filter rows, lets the user edit each row through wheel pickers, a
 * text-input dialog or other activities, and looks up a user by the typed search text. The
 * presenter, loaded in onViewCreated, calls back showSearchParams and showCityOptions.
 * showSearchParams overlays the values held in mConditions onto the incoming rows before they
 * replace parameterList, which the adapter displays. Every edit writes a display name and a value
 * into currentParameter, refreshes the row at selectedIndex, and usually mirrors the choice into
 * mConditions, whose save method writes each field to SharePreferenceHelp. showPickerDialog and
 * showInputDialog read currentParameter, selectedIndex and options, so these must be set before
 * either is called. The search button runs UserInfoFetchTask with this fragment as its
 * TaskCallback, and the result arrives in onSuccess or onError2.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.util.helper.BuilderUtils;

import base.app.common.utils.CollectionUtils;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.NearBySearchParameterAdapter;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.presenter.NearByPresenter;
import com.obdario.nearby.presenter.NearBySearchPresenter;
import com.obdario.nearby.presenter.SearchParamView;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.http.NetworkUtil;
import com.obdario.pickerview.OptionsPickerView;
import com.obdario.pickerview.options.OnOptionsSelectListener;
import com.obdario.pickerview.options.OptionsPickerBuilder;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@BindEventMsg
public class SearchSampleFragmentNew extends BaseLazyFragment implements SearchParamView, View.OnClickListener, TaskCallback {

    /**
     * The search button's click goes to onClick, which is the only place a user lookup starts.
     */
    TextView                            searchButton;
    /**
     * Set in onAttach and cleared in onDetach. Every use below checks for null first, so the
     * helpers and callbacks do nothing once the fragment is detached.
     */
    NearBySearchActivity                activity;
    /**
     * The adapter is built around this exact list instance, so showSearchParams refills it in
     * place with clear and addAll instead of replacing it. After a refill its last element is a
     * footer entity with view type 3.
     */
    List<SearchParameterEntity>         parameterList                            = new ArrayList<SearchParameterEntity>();
    NearBySearchParameterAdapter        adapter;
    /**
     * The row being edited. Pickers, the input dialog and onActivityResult write its display name
     * and its value, then refresh position selectedIndex.
     */
    SearchParameterEntity               currentParameter;
    /**
     * The first-wheel data for pickers of type "1" and "2". findOptionIndex searches it by name,
     * and type "2" derives mOptionDatas from it.
     */
    List<SearchParameterEntity.OptionsEntity> options;
    /**
     * Second-wheel lists for pickerType "2", rebuilt on every such picker. Entry i holds options
     * from index i to the end, so the upper bound of a range can never come before the lower
     * bound.
     */
    List<List<SearchParameterEntity.OptionsEntity>> mOptionDatas;
    /**
     * The city and district lists for picker types "4" and "6". They are held by reference and
     * changed in place by showPickerDialog, so each change carries over to the next picker that is
     * opened.
     */
    List<String> leftList;
    List<List<String>> rightList;
    /**
     * The adapter position of currentParameter. Each edit path uses it for notifyItemChanged, so
     * it must match the row that was tapped.
     */
    int                                 selectedIndex;
    /**
     * Received with the parameter list in showSearchParams. isDialogButtonMissing and
     * showDialogData read it.
     */
    DialogButton                        dialogButton;
    private NearByPresenter             presenter;
    private LoadingDialog loadingDialog;
    /**
     * Created when the fragment instance is created, so its constructor reads the stored filter
     * values from SharePreferenceHelp before any view exists.
     */
    SearchConditions                    mConditions                             = new SearchConditions();
    private RecyclerView recyclerView;
    private TextView                    mResetTv, mConfirmTv;
    /**
     * Recreated on every call to showInputDialog. The field keeps only the most recent dialog.
     */
    LiveTipsFragmentDialog              tipsDialog                              = null;
    EditText searchInput;

    /**
     * A static helper that finishes the host activity. It does nothing once onDetach has nulled
     * the reference.
     */
    static void finishActivity(SearchSampleFragmentNew fragment) {
        NearBySearchActivity activity = fragment.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns true when there is no dialogButton, or when its button collection is not non-empty
     * by the CollectionUtils check.
     */
    static boolean isDialogButtonMissing(SearchSampleFragmentNew fragment) {
        DialogButton dialogButton = fragment.dialogButton;
        return dialogButton == null || !CollectionUtils.isNotEmpty(dialogButton.getButton());
    }

    /**
     * A static helper that forwards a result code and intent to the host activity. It is a no-op
     * after detach.
     */
    static void setActivityResult(SearchSampleFragmentNew fragment, int resultCode, Intent intent) {
        NearBySearchActivity activity = fragment.activity;
        if (activity != null) {
            activity.setResult(resultCode, intent);
        }
    }

/**
 * Runs through EventBus. It first lets the base class handle the message, then, only for the tag
 * "EVENT_CODE_0005", hands the current parameter list to the presenter to save.
 */
@Override
@Subscribe
public void onMessageEvent(EventMessage<Object> eventMessage) {
    super.onMessageEvent(eventMessage);
    String eventCode = eventMessage.getTag();
    if ("EVENT_CODE_0005".equals(eventCode)) {
        refreshParameterList();
    }
}


    /**
     * Opens an input dialog titled with the current row's title and limited to 10 characters.
     * Confirming with non-blank text stores that text as both the name and the value. Confirming
     * with blank text resets the row to the "不限" name and an empty value.
     */
    final void showInputDialog() {
        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitle("请输入您要搜索的" + currentParameter.getTitle());
        tipsDialog.setInputType("INPUT");
        tipsDialog.setCancelText("取消");
        tipsDialog.setConfirmText("确定");
        tipsDialog.setTextColor(Color.parseColor("#000000"));
        tipsDialog.setMaxLength(10);
        tipsDialog.setHint(currentParameter.getHintString());
        tipsDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String content) {
                if (!StringUtils.isNullString(content)) {
                    currentParameter.setName(content);
                    currentParameter.setValue(content);
                    adapter.notifyItemChanged(selectedIndex);
                } else {
                    currentParameter.setName("不限");
                    currentParameter.setValue("");
                    adapter.notifyItemChanged(selectedIndex);
                }
                // Focus moves to the confirm text view after either outcome. The view is made
                // focusable first because requestFocus has no effect on a view that is not
                // focusable.
                mConfirmTv.setFocusable(true);
                mConfirmTv.setFocusableInTouchMode(true);
                mConfirmTv.requestFocus();
            }

            @Override
            public void cancel() {

            }
        });
        // If the fragment is not attached to an activity, the dialog is configured but never
        // shown, and the listener is never called.
        if (getActivity() == null) {
            return;
        }
        tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Reads the user's own gender from ApplicationBase. An empty gender returns false at once.
     * Otherwise it returns true when the first row with key "gender" has a value equal to that
     * gender or a name of "不限". For example, a user gender of "1" and a gender row whose value is
     * "1" gives true.
     */
    final boolean isSameGenderSelected() {
        String gender = ApplicationBase.getUserInfo().getGender();
        Logger.debugWithTag("SearchLevelFragment", "用户自己性别:" + gender);
        if (CollectionUtils.isEmptyString(gender)) {
            return false;
        }
        boolean result = false;
        // The loop stops at the first matching gender row. A row with a different gender and a
        // specific name does not match, so the loop keeps going and the result stays false.
        for (SearchParameterEntity searchParameterEntity : parameterList) {
            if ("gender".equals(searchParameterEntity.getKey())
                    && (searchParameterEntity.getValue().equals(gender) || "不限".equals(searchParameterEntity.getName()))) {
                Logger.debugWithTag("SearchLevelFragment", BuilderUtils.newBuilderOne("目前选择的性别是是:").append(searchParameterEntity.getValue()).toString());
                result = true;
                break;
            }
        }
        Logger.debugWithTag("SearchLevelFragment", "目前选择是同性吗:" + result);
        return result;
    }

    /**
     * Serialises the whole dialogButton object to JSON with Gson and passes that string to the
     * charge dialog helper, together with false and null.
     */
    final void showDialogData() {
        com.obdario.common.util.CommonUtils.showChargeDialog(getActivity(), new Gson().toJson(dialogButton), false, null);
    }


    /**
     * Passes the shared list, including the footer entity appended by showSearchParams, to
     * saveSearchParams. The cast requires the presenter to be a NearBySearchPresenter.
     */
    public void refreshParameterList() {
        ((NearBySearchPresenter) presenter).saveSearchParams(parameterList);
    }

    /**
     * Dispatches on resultCode only; requestCode is ignored. Result code 18004 updates the job row
     * when the "job" extra is non-empty. Result code 18005 stores the university's name and id
     * when the bean has a name. It resets the row and conditions to "不限" only when the intent is
     * null. A non-null intent without a named university changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 18004) { // 工作类型选择
            if (data != null) {
                String stringExtra = data.getStringExtra("job");
                if (!TextUtils.isEmpty(stringExtra)) {
                    mConditions.job = stringExtra;
                    currentParameter.setName(stringExtra);
                    currentParameter.setValue(stringExtra);
                    adapter.notifyItemChanged(selectedIndex);
                }
            }
        } else if (resultCode == 18005) { // 学校搜索
            if (data != null) {
                UniversityBean universityBean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                if (universityBean != null && !StringUtils.isNullString(universityBean.getName())) {
                    mConditions.universityName = universityBean.getName();
                    mConditions.universityId = universityBean.getId();
                    currentParameter.setName(universityBean.getName());
                    currentParameter.setValue(universityBean.getId());
                    adapter.notifyItemChanged(selectedIndex);
                }
            } else {
                // With no returned data, both the id and the name of the university condition
                // become "不限". The row's value is set to "不限" as well, not to an empty string.
                mConditions.universityName = "不限";
                mConditions.universityId = "不限";
                currentParameter.setName("不限");
                currentParameter.setValue("不限");
                adapter.notifyItemChanged(selectedIndex);
            }
        }
    }

    /**
     * Casts the context to NearBySearchActivity, so attaching this fragment to any other host
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((NearBySearchActivity) context);
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled. The loading dialog stays up until onSuccess or
        // onError2 dismisses it.
        if (v.getId() == R.id.tv_search) {
            // A new LoadingDialog is created on every click. The task gets the search field's text
            // as its single parameter and reports back to this fragment through TaskCallback.
            if (NetworkUtil.isNetworkAvailable()) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.showLoading();
                loadingDialog.init();
                new UserInfoFetchTask(SearchSampleFragmentNew.this).execute(new String[]{searchInput.getText().toString()});
            } else {
                // With no network, only a one-button notice is shown and no task starts.
                ControlCustomizeDialog dialog = new ControlCustomizeDialog(activity, null);
                dialog.setTitle("温馨提示");
                dialog.setMessage("网络异常，请检查网络");
                dialog.setButtonType(DialogEnum.DialogType.ok);
                dialog.setButtonTexts("知道了", "", "");
                dialog.show();
            }
        }
    }

    /**
     * The "param1" and "param2" argument strings are read and then thrown away. presenter.start()
     * needs this.presenter to be set by the time it runs, and setPresenter is the only method in
     * this class that assigns it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        new NearBySearchPresenter(this);
        presenter.start();
    }

    /**
     * rootView is kept across view re-creation. The first call inflates and wires everything.
     * Later calls only detach the kept view from its old parent, because a View can have just one
     * parent and adding it again would throw IllegalStateException.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ms_fragment_search_sample_new, container, false);
            searchButton = rootView.findViewById(R.id.tv_search);
            searchButton.setOnClickListener(this);
            searchInput = rootView.findViewById(R.id.et_search);
            searchInput.addTextChangedListener(new NewInputLengthTextWatcher(this));
            recyclerView = rootView.findViewById(R.id.recyclerView);
            mResetTv = rootView.findViewById(R.id.textViewReset);
            mConfirmTv = rootView.findViewById(R.id.textViewComplete);
            // The adapter wraps parameterList directly, which is why the list is only ever changed
            // in place.
            adapter = new NearBySearchParameterAdapter(parameterList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The reset and confirm text views each get a listener that holds a reference to this
            // fragment.
            mResetTv.setOnClickListener(new ResetFiltersClickListener(this));
            mConfirmTv.setOnClickListener(new ClearFiltersClickListener(this));
            adapter.setOnItemClickListener(new SearchItemClickListener(this));
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clearing activity here makes onSuccess, onError2 and the static helpers skip their work if a
     * task finishes after detach. The presenter is stopped when one has been set.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onLazyLoadVisible() {
    }

    /**
     * onCreateView has already created the adapter by the time this runs, so the presenter
     * callbacks showSearchParams and showCityOptions can use it. The "1" argument is passed
     * straight through to loadSampleParams.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((NearBySearchPresenter) presenter).loadSampleParams("1");
        ((NearBySearchPresenter) presenter).loadCityOptions();
    }

    /**
     * Network results from the presenter go to the base class's handleErrorAction.
     */
    @Override
    public void setNetCallback(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void setPresenter(NearByPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showSearchParams(DialogButton dialogButton, List<SearchParameterEntity> newParameterList) {
        // 刷新一下已经保存的值
        String tempHometown = mConditions.hometown;
        mConditions.hometown = "";
        for (SearchParameterEntity searchParameterEntity : newParameterList) {
            String key = StringUtils.emptyIfNull(searchParameterEntity.getKey());
            // The key goes through emptyIfNull before the switch because switching on a null
            // String throws NullPointerException.
            switch (key) {
                case "gender"://性别
                    // Finds the first option whose value equals the stored gender and copies its
                    // name and value onto the row. With no match, the row keeps whatever the
                    // server sent.
                    String searchGender = mConditions.getGender2();
                    if (CollectionUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity options : searchParameterEntity.getOptions()) {
                            if (StringUtils.emptyIfNull(searchGender).equals(options.getValue())) {
                                searchParameterEntity.setName(options.getName());
                                searchParameterEntity.setValue(options.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "avatar_verify"://头像认证
                    // Compares the stored int with each option value parsed through
                    // parseIntOrZero, and copies the first matching option.
                    int avatarVerify = mConditions.avatarVerify;
                    if (CollectionUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity options : searchParameterEntity.getOptions()) {
                            if (avatarVerify == StringUtils.parseIntOrZero(options.getValue())) {
                                searchParameterEntity.setName(options.getName());
                                searchParameterEntity.setValue(options.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "location"://地区
                    // The area is stored as "city|district". For example, "A|不限" shows "A" and
                    // "A|B" shows "B". In both cases the row value keeps the full string, and
                    // fewer than two parts leave the row unchanged.
                    String area = mConditions.area;
                    if (!StringUtils.isNullString(area)) {
                        String[] strings = area.split("\\|");
                        if (CollectionUtils.isNotEmpty(strings) && strings.length >= 2) {
                            String cityName  = strings[0];
                            String areaName = strings[1];

                            if ("不限".equals(areaName)) {
                                areaName = cityName;
                            }
                            searchParameterEntity.setName(areaName);
                            searchParameterEntity.setValue(area);
                        }
                    }
                    break;
                case "hometown":
                    // The stashed hometown is restored here. It is formatted like the area: "A|不限"
                    // shows "A", and an empty string leaves the row as sent.
                    mConditions.hometown = tempHometown;
                    if (!StringUtils.isNullString(tempHometown)) {
                        String[] strings = tempHometown.split("\\|");
                        if (CollectionUtils.isNotEmpty(strings) && strings.length >= 2) {
                            String cityName  = strings[0];
                            String areaName = strings[1];

                            if ("不限".equals(areaName)) {
                                areaName = cityName;
                            }
                            searchParameterEntity.setName(areaName);
                            searchParameterEntity.setValue(tempHometown);
                        }
                    }
                    break;
                case "age"://年龄
                    // The age range is "start|end" and only the display name is set here. "18|80"
                    // or a start of "不限" shows "不限". With unit u, "25|25" shows "25u" and "20|30"
                    // shows "20u-30u". The same text is later parsed back by showPickerDialog for
                    // type "2".
                    String ageRange = mConditions.ageRange;
                    if (!StringUtils.isEmpty(ageRange)) {
                        String[] strings = ageRange.split("\\|");
                        if (CollectionUtils.isNotEmpty(strings) && strings.length == 2) {
                            String start = StringUtils.emptyIfNull(strings[0]);
                            String end = StringUtils.emptyIfNull(strings[1]);

                            if ("不限".equals(start) || ("18".equals(start) && "80".equals(end))) {
                                searchParameterEntity.setName("不限");
                            } else if (start.equals(end)) {
                                searchParameterEntity.setName(BuilderUtils.newBuilderOne(start).append(searchParameterEntity.getUnit()).toString());
                            } else {
                                searchParameterEntity.setName(BuilderUtils.newBuilderOne(start).append(searchParameterEntity.getUnit()).append("-").append(end).append(searchParameterEntity.getUnit()).toString());
                            }
                        }
                    }
                    break;
                case "height": // 身高
                    // Works like age, except that "150|200" is the full range and shows "不限".
                    String heightRange = mConditions.heightRange;
                    if (CollectionUtils.isNotEmptyString(heightRange)) {
                        String[] split = heightRange.split("\\|");
                        if (split.length == 2) {
                            String start = StringUtils.emptyIfNull(split[0]);
                            String end = StringUtils.emptyIfNull(split[1]);
                            if ("不限".equals(start) || ("150".equals(start) && "200".equals(end))) {
                                searchParameterEntity.setName("不限");
                            } else if (start.equals(end)) {
                                searchParameterEntity.setName(BuilderUtils.newBuilderOne(start).append(searchParameterEntity.getUnit()).toString());
                            } else {
                                searchParameterEntity.setName(BuilderUtils.newBuilderOne(start).append(searchParameterEntity.getUnit()).append("-").append(end).append(searchParameterEntity.getUnit()).toString());
                            }
                        }
                    }
                    break;
                case "job": // 工作
                    // The job is copied as it is into both name and value, with null turned into
                    // an empty string.
                    String job = mConditions.job;
                    searchParameterEntity.setName(StringUtils.emptyIfNull(job));
                    searchParameterEntity.setValue(StringUtils.emptyIfNull(job));
                    break;
                case "school": // 毕业学校
                    // The university name is shown and the university id becomes the row value,
                    // with nulls turned into empty strings.
                    searchParameterEntity.setName(StringUtils.emptyIfNull(mConditions.universityName));
                    searchParameterEntity.setValue(StringUtils.emptyIfNull(mConditions.universityId));
                    break;
                case "constellation": // 星座
                    // Copies the first option whose value equals the stored constellation.
                    // Otherwise the row stays as sent.
                    String searchConstellation = mConditions.constellation;
                    if (CollectionUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity options : searchParameterEntity.getOptions()) {
                            if (StringUtils.emptyIfNull(searchConstellation).equals(options.getValue())) {
                                searchParameterEntity.setName(options.getName());
                                searchParameterEntity.setValue(options.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "income": // 收入
                    // The income display name and value both come from mConditions. Unlike the
                    // other cases, they are not passed through emptyIfNull.
                    String income = mConditions.income;
                    searchParameterEntity.setName(mConditions.incomeName);
                    searchParameterEntity.setValue(income);
                    break;
                case "education": // 学历
                    // Education is read from SharePreferenceHelp here instead of from mConditions.
                    // The value comes through readPreference, while the name key is built by
                    // appending the user id explicitly, with "不限" as the default for both.
                    SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
                    StringBuilder key1 = BuilderUtils.newBuilderOne("key_search_education_selected_");
                    String educationStringValue = BuilderUtils.readPreference(key1, preferenceHelp, "不限");

                    SharePreferenceHelp helpIncome = SharePreferenceHelp.getInstance(ApplicationBase.instance);
                    String incomeKey = BuilderUtils.newBuilderOne("key_search_education_selected_name_").append(UserConfig.getInstance().getUserId()).toString();
                    String incomeName = helpIncome.getStringValue(incomeKey, "不限");

                    searchParameterEntity.setName(incomeName);
                    searchParameterEntity.setValue(educationStringValue);
                    break;
                default:
                    break;
            }
        }
        // The list is replaced only after every row has been adjusted. A new footer entity with
        // view type 3 is appended on every call, and a full notifyDataSetChanged follows because
        // both the size and the contents may change.
        this.dialogButton = dialogButton;
        parameterList.clear();
        parameterList.addAll(newParameterList);
        SearchParameterEntity searchParameterEntity = new SearchParameterEntity();
        searchParameterEntity.setViewType(3);
        parameterList.add(searchParameterEntity);
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the first element of each non-empty list and then keeps the caller's lists themselves,
     * not copies. showPickerDialog later adds and removes entries in these same lists.
     */
    @Override
    public void showCityOptions(List<String> leftList, List<List<String>> rightList) {
        if (CollectionUtils.isNotEmpty(leftList)) {
            leftList.remove(0);
        }
        if (CollectionUtils.isNotEmpty(rightList)) {
            rightList.remove(0);
        }
        this.leftList = leftList;
        this.rightList = rightList;
    }

    /**
     * pickerType chooses the data: "1" is a single wheel over options, "2" is a linked range over
     * options and mOptionDatas, "4" is area and "6" is hometown, both over leftList and rightList.
     * minuteGapValue reaches findOptionIndex only as its fallback selector. indexContent is the
     * row's current display text, used to preselect the wheels.
     */
    final void showPickerDialog(final int minuteGapValue, final String indexContent, final String pickerType) {
        // Hides the soft keyboard for the search field so it does not cover the picker.
        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(ApplicationBase.instance, searchInput);
        OptionsPickerBuilder opvBuild = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        BuilderUtils.logInfoInt("options1：", options1, "SearchLevelFragment");
                        if ("1".equals(pickerType)) {
                            // A single choice copies the option's name and value. The branches
                            // that follow mirror the value into mConditions for the key being
                            // edited.
                            SearchParameterEntity.OptionsEntity entity = currentParameter.getOptions().get(options1);
                            currentParameter.setName(entity.getName());
                            currentParameter.setValue(entity.getValue());
                            adapter.notifyItemChanged(selectedIndex);
                            if ("gender".equals(currentParameter.getKey())) {
                                mConditions.setGender(entity.getValue());
                                Logger.debugWithTag("SearchLevelFragment","name:" + currentParameter.getName());
                                // When the chosen gender matches the user's own, or is "不限", the
                                // first "shape" row is reset to its first option. That row must
                                // have at least one option.
                                boolean bool = isSameGenderSelected();
                                if (bool || "不限".equals(currentParameter.getName())) {
                                    for (int i = 0; i < parameterList.size(); i++) {
                                        if ("shape".equals(parameterList.get(i).getKey())) {
                                            parameterList.get(i).setValue(parameterList.get(i).getOptions().get(0).getValue());
                                            parameterList.get(i).setName(parameterList.get(i).getOptions().get(0).getName());
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                }
                            } else if ("avatar_verify".equals(currentParameter.getKey())) {
                                mConditions.avatarVerify = StringUtils.parseIntOrZero(entity.getValue());
                                // Besides storing the parsed value, an avatar-verify choice sets
                                // the "common_key_auth_clicked" preference to 1.
                                PreferenceHelper.getInstance().putInt("common_key_auth_clicked", 1);
                            } else if ("income".equals(currentParameter.getKey())) {
                                mConditions.income = entity.getValue();
                                mConditions.incomeName = entity.getName();
                            } else if ("education".equals(currentParameter.getKey())) {
                                mConditions.educationId = entity.getValue();
                                mConditions.educationName = entity.getName();
                            } else if ("constellation".equals(currentParameter.getKey())) {
                                mConditions.constellation = entity.getValue();
                            }
                        } else if ("2".equals(pickerType)) {
                            // entity is the lower bound and entity2 the upper bound from
                            // mOptionDatas. Picking the first lower bound together with the last
                            // upper bound means no limit. For options 18 to 80, picking 18 and 80
                            // shows "不限" and stores "18|80" for age.
                            SearchParameterEntity.OptionsEntity entity = currentParameter.getOptions().get(options1);
                            SearchParameterEntity.OptionsEntity entity2 = mOptionDatas.get(options1).get(option2);
                            if (mOptionDatas.get(options1).size() - 1 == option2 && options1 == 0) {
                                currentParameter.setName("不限");
                                currentParameter.setValue("不限");
                                if ("age".equals(currentParameter.getKey())) {
                                    mConditions.ageRange = "18|80";
                                } else if ("height".equals(currentParameter.getKey())) {
                                    mConditions.heightRange = "150|200";
                                }
                            } else if (entity.getName().equals(entity2.getName())) {
                                currentParameter.setName(entity.getName());
                                String value = entity.getValue() + "|" + entity.getValue();
                                currentParameter.setValue(value);
                                if ("age".equals(currentParameter.getKey())) {
                                    mConditions.ageRange = value;
                                } else if ("height".equals(currentParameter.getKey())) {
                                    mConditions.heightRange = value;
                                }
                            } else {
                                // A true range shows "lower-upper" unless it is the full span or
                                // starts at "不限". The mConditions range uses the defaults (18|80
                                // or 150|200) when the start is "不限". The row value below always
                                // joins the two raw option values.
                                String name1 = entity.getName();
                                if ("age".equals(currentParameter.getKey())) {
                                    String start = entity.getValue();
                                    String end = entity2.getValue();
                                    if ("不限".equals(entity.getValue())) {
                                        start = "18";
                                        end = "80";
                                        currentParameter.setName("不限");
                                    } else if ("18".equals(entity.getValue()) && "80".equals(entity2.getValue())) {
                                        currentParameter.setName("不限");
                                    } else {
                                        currentParameter.setName(BuilderUtils.newBuilderTwo(name1, "-").append(entity2.getName()).toString());
                                    }
                                    mConditions.ageRange = StringUtils.emptyIfNull(start) + "|" + StringUtils.emptyIfNull(end);
                                } else if("height".equals(currentParameter.getKey())) {
                                    String start = entity.getValue();
                                    String end = entity2.getValue();
                                    if ("不限".equals(entity.getValue())) {
                                        start = "150";
                                        end = "200";
                                        currentParameter.setName("不限");
                                    } else if ("150".equals(entity.getValue()) && "200".equals(entity2.getValue())) {
                                        currentParameter.setName("不限");
                                    } else {
                                        currentParameter.setName(BuilderUtils.newBuilderTwo(name1, "-").append(entity2.getName()).toString());
                                    }
                                    mConditions.heightRange = StringUtils.emptyIfNull(start) + "|" + StringUtils.emptyIfNull(end);
                                } else {
                                    currentParameter.setName(BuilderUtils.newBuilderTwo(name1, "-").append(entity2.getName()).toString());
                                }
                                currentParameter.setValue(entity.getValue() + "|" + entity2.getValue());
                            }
                            adapter.notifyItemChanged(selectedIndex);
                        } else if ("4".equals(pickerType)) {//地区
                            String str = leftList.get(options1);
                            String str2 = rightList.get(options1).get(option2);
                            boolean m = "不限".equals(str2);

                            if (m) {
                                currentParameter.setName(CollectionUtils.toDisplayName(str));
                            } else {
                                currentParameter.setName(CollectionUtils.toDisplayName(str2));
                            }
                            String value = BuilderUtils.concat3(str, "|", str2);
                            currentParameter.setValue(value);
                            mConditions.area = value;
                            adapter.notifyItemChanged(selectedIndex);
                        } else if ("6".equals(pickerType)) {//家乡
                            String str = leftList.get(options1);
                            String str2 = rightList.get(options1).get(option2);
                            boolean m = "不限".equals(str2);

                            if (m) {
                                currentParameter.setName(str);
                            } else {
                                currentParameter.setName(str2);
                            }
                            String value;
                            if ("不限".equals(str) && "不限".equals(str2)) {
                                value = "";
                            } else {
                                value = BuilderUtils.concat3(str, "|", str2);
                            }
                            currentParameter.setValue(value);
                            mConditions.hometown = value;
                            adapter.notifyItemChanged(selectedIndex);
                        }
                    }
                }
        );
        // Builder styling: an untitled bar, blue buttons, a light grey wheel background, no
        // cycling, no labels, and a tap outside cancels.
        opvBuild.setSubmitText("确定");//确定按钮文字
        opvBuild.setTitleText("");//标题文字
        opvBuild.setTitleSize(14);//标题文字大小
        opvBuild.setTextColorOut(Color.BLACK);
        opvBuild.setSubmitColor(Color.BLUE);//确定按钮文字颜色
        opvBuild.setCancelColor(Color.BLUE);//取消按钮文字颜色
        opvBuild.setBgColor(0xFFF3F3F3);//滚轮背景颜色
        opvBuild.setTitleColor(Color.WHITE);//标题颜色
        opvBuild.setContentTextSize(14);//滚轮文字大小
        opvBuild.setCyclic(false);//循环与否
        opvBuild.setLabels(false, false, false);
        opvBuild.setOutsideCancelable(true);
        // Uses the activity window's decor view as the picker's container, so the fragment must be
        // attached when this runs.
        opvBuild.decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        opvBuild.setTouchable(false);
        // This start index serves type "1". Types "2", "4" and "6" overwrite it below.
        int index1 = findOptionIndex(minuteGapValue, indexContent);
        int index2 = 0;
        // Builds the second-wheel lists. For options [不限, 18, 19, 20] it gives [[不限], [18, 19,
        // 20], [19, 20], [20]]: a "不限" entry pairs only with itself, and every other entry pairs
        // with itself and all later options.
        if ("2".equals(pickerType)) {
            mOptionDatas = new ArrayList<>();
            for (int index = 0; index < options.size(); index++) {
                List<SearchParameterEntity.OptionsEntity> optionsEntityList = new ArrayList<>();
                if ("不限".equals(options.get(index).getName())) {
                    optionsEntityList.add(options.get(index));
                } else {
                    for (int i = index; i < options.size(); i++) {
                        optionsEntityList.add(options.get(i));
                    }
                }
                mOptionDatas.add(optionsEntityList);
            }
            // The display text "20u-30u" splits into "20u" and "30u". A left part without the unit
            // gets the unit appended so it matches option names. A single value such as "25u"
            // leaves the right name empty, so index2 stays 0.
            String strLeftName = indexContent;
            String strRightName = "";
            if (indexContent.contains("-")) {
                strLeftName = indexContent.split("-")[0];
                strRightName = indexContent.split("-")[1];
                Logger.debugWithTag("SearchLevelFragment", BuilderUtils.newBuilderFive("LeftName:", strLeftName, ",rightName:", strRightName, " 单位:").append(currentParameter.getUnit()).toString());
                if (!strLeftName.contains(currentParameter.getUnit())) {
                    strLeftName = BuilderUtils.newBuilderOne(strLeftName).append(currentParameter.getUnit()).toString();
                }
            }
            index1 = findOptionIndex(minuteGapValue, strLeftName);
            Logger.debugWithTag("SearchLevelFragment", "二级联动 第一项 最终Index:" + index1);
            Logger.debugWithTag("SearchLevelFragment", "listWheelChild size:" + mOptionDatas.size());
            Logger.debugWithTag("SearchLevelFragment", "listWheel size:" + options.size());
            for (int j = 0; j < mOptionDatas.get(index1).size(); j++) {
                String name = mOptionDatas.get(index1).get(j).getName();
                if (strRightName.equals(name)) {
                    index2 = j;
                    break;
                }
            }
        } else if ("4".equals(pickerType)) {
            if (leftList != null && rightList != null) {
                // For area, any "不限" row is removed together with its child list, and an "海外" row
                // with the single child "海外" is appended if it is missing. These changes stay in
                // the shared lists.
                opvBuild.setLinkage(false);
                String strLeftName = indexContent;
                String strRightName = "";
                if (indexContent.contains("|")) {
                    strLeftName = indexContent.split("\\|")[0];
                    strRightName = indexContent.split("\\|")[1];
                    Logger.debugWithTag("SearchLevelFragment", BuilderUtils.newBuilderFive("LeftName:", strLeftName, ",rightName:", strRightName, " 单位:").append(currentParameter.getUnit()).toString());
                }
                // 如果包含了不限的要去掉
                if (leftList.contains("不限")) {
                    int i = leftList.indexOf("不限");
                    if (i > -1) {
                        leftList.remove(i);
                        if (rightList.size() > i) {
                            rightList.remove(i);
                        }
                    }
                }
                // 如果不包含海外则添加
                if (!leftList.contains("海外")) {
                    leftList.add("海外");
                    List<String> strings = new ArrayList<>();
                    strings.add("海外");
                    rightList.add(strings);
                }
                // indexContent is "city|district". A city that is not found selects the first row,
                // and the district is matched by exact name within that row.
                index1 = leftList.indexOf(strLeftName);
                if(index1 < 0) {
                    index1 = 0;
                }
                Logger.debugWithTag("SearchLevelFragment", "二级联动 第一项 最终Index:" + index1);
                Logger.debugWithTag("SearchLevelFragment", "listWheelChild size:" + leftList.size());
                Logger.debugWithTag("SearchLevelFragment", "listWheel size:" + rightList.size());
                if (CollectionUtils.isNotEmpty(rightList)) {
                    for (int j = 0; j < rightList.get(index1).size(); j++) {
                        String name = rightList.get(index1).get(j);
                        if (strRightName.equals(name)) {
                            index2 = j;
                            break;
                        }
                    }
                }
            }
        } else if ("6".equals(pickerType)) {
            // For hometown, the opposite changes are made: a "不限" row with the child ["不限"] is put
            // at the front if missing. The "海外" row is removed, and its child list is removed only
            // when that list starts with "海外", so both lists stay aligned.
            if (leftList != null && rightList != null) {
                // 如果不包含不限
                if (!leftList.contains("不限")) {
                    leftList.add(0, "不限");
                    List<String> strings = new ArrayList<>();
                    strings.add("不限");
                    rightList.add(0, strings);
                }
                // 如果包含了海外的要去掉
                if (leftList.contains("海外")) {
                    int i = leftList.indexOf("海外");
                    leftList.remove(i);
                    if (rightList.size() > i) {
                        List<String> strings = rightList.get(i);
                        if (CollectionUtils.isNotEmpty(strings) && "海外".equals(strings.get(0))) {
                            rightList.remove(i);
                        }
                    }
                }
                opvBuild.setLinkage(false);
                String strLeftName = indexContent;
                String strRightName = "";
                if (indexContent.contains("|")) {
                    strLeftName = indexContent.split("\\|")[0];
                    strRightName = indexContent.split("\\|")[1];
                    Logger.debugWithTag("SearchLevelFragment", BuilderUtils.newBuilderFive("LeftName:", strLeftName, ",rightName:", strRightName, " 单位:").append(currentParameter.getUnit()).toString());
                }
                index1 = leftList.indexOf(strLeftName);
                if(index1 < 0) {
                    index1 = 0;
                }
                Logger.debugWithTag("SearchLevelFragment", "二级联动 第一项 最终Index:" + index1);
                Logger.debugWithTag("SearchLevelFragment", "listWheelChild size:" + leftList.size());
                Logger.debugWithTag("SearchLevelFragment", "listWheel size:" + rightList.size());
                if (CollectionUtils.isNotEmpty(rightList)) {
                    for (int j = 0; j < rightList.get(index1).size(); j++) {
                        String name = rightList.get(index1).get(j);
                        if (strRightName.equals(name)) {
                            index2 = j;
                            break;
                        }
                    }
                }
            }
        }
        // The third wheel is never used, so its index is always 0.
        opvBuild.setSelectOptions(index1, index2, 0);

        // Each type returns without showing anything when its data is empty. The builder's
        // selected indices have already been set by this point.
        OptionsPickerView pvOptions = new OptionsPickerView(opvBuild);
        if ("1".equals(pickerType)) {
            Logger.debugWithTag("SearchLevelFragment", "strIndex:" + findOptionIndex(minuteGapValue, indexContent) + ",indexContent:" + indexContent);
            if (CollectionUtils.isEmpty(options)) {
                Logger.debugWithTag("SearchLevelFragment", "==== NULL");
                return;
            } else {
                pvOptions.setPicker(options, null, null);
            }
        } else if ("2".equals(pickerType)) {
            if (CollectionUtils.isEmpty(options)) {
                Logger.debugWithTag("SearchLevelFragment", "==== NULL");
                return;
            } else {
                pvOptions.setPickerLinked(options, mOptionDatas, null);
            }
        } else if ("4".equals(pickerType)) {
            if (CollectionUtils.isEmpty(leftList) || CollectionUtils.isEmpty(rightList)) {
                return;
            } else {
                // 二级联动
                pvOptions.setPickerLinked(leftList, rightList, null);
            }
        } else if ("6".equals(pickerType)) {
            if (CollectionUtils.isEmpty(leftList) || CollectionUtils.isEmpty(rightList)) {
                return;
            } else {
                // 二级联动
                pvOptions.setPickerLinked(leftList, rightList, null);
            }
        }
        pvOptions.show();
    }

    /**
     * Returns the index of the first option whose name equals indexContent. Otherwise itemType 5
     * or 6 gives size/3 (30 options give 10) and every other type gives 0. It returns -1 only when
     * options is empty.
     */
    private int findOptionIndex(int itemType, String indexContent) {
        if (CollectionUtils.isEmpty(options)) {
            return -1;
        }
        int size = options.size();
        int index = -1;
        if (!TextUtils.isEmpty(indexContent)) {
            BuilderUtils.logInfoString("indexContent:", indexContent, "SearchLevelFragment");
            for (int i = 0; i < size; i++) {
                Logger.debugWithTag("SearchLevelFragment", BuilderUtils.newBuilderOne("NAME:").append(options.get(i).getName()).toString());
                if (indexContent.equals(options.get(i).getName())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                return index;
            }

        }
        if (index < 0) {
            switch (itemType) {
                case 5:
                    index = size / 3;
                    break;
                case 6:
                    index = size / 3;
                    break;
                default:
                    break;
            }
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    @Override
    public void onSuccess(Object object) {
        // Results that are not a UserInfo are ignored, and in that case the loading dialog is not
        // dismissed here.
        if (object instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) object;
            // Only errno 0 opens the detail page. The loading dialog is dismissed for any errno,
            // before the activity check.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (userInfo.getErrno() == 0) {
                if(activity == null)
                    return;
                // The detail page gets only the user id, under the "userid" extra.
                Intent intent = new Intent(activity, UserInfoDetailActivity.class);
                intent.putExtra("userid", userInfo.getUserid());
                startActivity(intent);
            }
        }
    }

    /**
     * Dismisses the loading dialog even after detach, but shows the error notice only while
     * attached. A null or empty server message gives an empty message body.
     */
    @Override
    public void onError2(NetResult netResult) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if(activity == null) {
            return;
        }
        ControlCustomizeDialog dialog = new ControlCustomizeDialog(activity, null);
        dialog.setTitle("温馨提示");
        dialog.setMessage(TextUtils.isEmpty(netResult.getMessage()) ? "" : netResult.getMessage());
        dialog.setButtonType(DialogEnum.DialogType.ok);
        dialog.setButtonTexts("知道了", "", "");
        dialog.show();
    }

    //搜索条件
    public static class SearchConditions {

        /**
         * Most fields hold string option values. Ranges are stored as "start|end" and area and
         * hometown as "left|right". The name fields keep display text next to their ids so rows
         * can be shown without the option lists.
         */
        String gender;//性别
        int avatarVerify;//头像
        String area;//地区

        String hometown;//家乡

        String ageRange;//年龄

        String heightRange;//身高

        String job;//工作

        String universityId;//学校Id

        String universityName;//学校名称

        String income;//收入

        String incomeName;//收入

        String educationId;//学历

        String educationName;//学历

        String constellation;//星座

        /**
         * Logs the old and new gender before replacing it. The value is taken as it is, with no
         * check.
         */
        public void setGender(String gender) {
            Logger.debugWithTag("SearchLevelFragment","gender---2---" + this.gender);
            Logger.debugWithTag("SearchLevelFragment","gender---3---" + gender);
            this.gender = gender;
        }

        /**
         * Logs and returns the stored gender, which may be null when the preference and its
         * default both give null.
         */
        public String getGender2() {
            BuilderUtils.logTagged(BuilderUtils.newBuilderOne("gender---1---"), gender, "SearchLevelFragment");
            return gender;
        }

        /**
         * Loads every field from SharePreferenceHelp. Most use readPreference with "不限" as the
         * default, and the ranges default to "18|80" and "150|200". The gender and area defaults
         * come from CommonUtils, and hometown defaults to an empty string. The "avatarstatus" key
         * is read as it is, with no user id added.
         */
        public SearchConditions() {
            SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder key = BuilderUtils.newBuilderOne("key_search_age_selected_");
            this.ageRange = BuilderUtils.readPreference(key, preferenceHelp, "18|80");

            SharePreferenceHelp getHeight = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder keyHeight = BuilderUtils.newBuilderOne("key_search_height_selected_");
            this.heightRange = BuilderUtils.readPreference(keyHeight, getHeight, "150|200");

            SharePreferenceHelp preferenceJob = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder keyJob = BuilderUtils.newBuilderOne("nearby_KEY_JOB");
            this.job = BuilderUtils.readPreference(keyJob, preferenceJob, "不限");

            SharePreferenceHelp preferenceUniId = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder keyBniId = BuilderUtils.newBuilderOne("key_search_university_selected_");
            this.universityId = BuilderUtils.readPreference(keyBniId, preferenceUniId, "不限");

            SharePreferenceHelp preferenceUniName = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder keyBniname = BuilderUtils.newBuilderOne("key_search_university_selected_name_");
            this.universityName = BuilderUtils.readPreference(keyBniname, preferenceUniName, "不限");

            SharePreferenceHelp constellationSp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder key_search_constellation = BuilderUtils.newBuilderOne("nearby_KEY_CONSTELLATION");
            this.constellation = BuilderUtils.readPreference(key_search_constellation, constellationSp, "不限");

            SharePreferenceHelp instance = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder incomeNamePreKey = BuilderUtils.newBuilderOne("key_search_income_selected_name_");
            this.incomeName = BuilderUtils.readPreference(incomeNamePreKey, instance, "不限");

            SharePreferenceHelp instance1 = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder key_search_income_selected = BuilderUtils.newBuilderOne("key_search_income_selected_");
            this.income = BuilderUtils.readPreference(key_search_income_selected, instance1, "不限");

            SharePreferenceHelp instance2 = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder key_search_education_selected = BuilderUtils.newBuilderOne("key_search_education_selected_");
            this.educationId = BuilderUtils.readPreference(key_search_education_selected, instance2, "不限");

            SharePreferenceHelp instance3 = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder key_search_education_selected_name = BuilderUtils.newBuilderOne("key_search_education_selected_name_");
            this.educationName = BuilderUtils.readPreference(key_search_education_selected_name, instance3, "不限");

            // The gender and area keys get appendUserId here, while the other keys are passed to
            // readPreference with only their prefix.
            this.gender = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("sex")), StringUtils.emptyIfNull(com.obdario.common.util.CommonUtils.getSearchGender()));
            this.avatarVerify = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", com.obdario.common.util.CommonUtils.getDefaultAvatarVerify());
            this.area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_area_")), StringUtils.emptyIfNull(com.obdario.common.util.CommonUtils.getSearchPositionString()));
            SharePreferenceHelp hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            StringBuilder key_search_hometown = BuilderUtils.newBuilderOne("key_search_hometown_");
            this.hometown = BuilderUtils.readPreference(key_search_hometown, hometown, "");
        }

        /**
         * Writes every field under a user-specific key, except "avatarstatus", and turns nulls
         * into empty strings. No other method in this class calls it, so the values persist only
         * when a caller invokes save.
         */
        public void save() {
            BuilderUtils.logTagged(BuilderUtils.newBuilderOne("GENDER__"), gender, "SearchLevelFragment");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("sex")), StringUtils.emptyIfNull(this.gender));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", this.avatarVerify);

            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_income_selected_")), StringUtils.emptyIfNull(income));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_income_selected_name_")), StringUtils.emptyIfNull(incomeName));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_education_selected_")), StringUtils.emptyIfNull(educationId));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_education_selected_name_")), StringUtils.emptyIfNull(educationName));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("nearby_KEY_CONSTELLATION")), StringUtils.emptyIfNull(constellation));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_age_selected_")), StringUtils.emptyIfNull(ageRange));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_height_selected_")), StringUtils.emptyIfNull(heightRange));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("nearby_KEY_JOB")), StringUtils.emptyIfNull(job));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_university_selected_")), StringUtils.emptyIfNull(universityId));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_university_selected_name_")), StringUtils.emptyIfNull(universityName));

            // When the area equals CommonUtils' default position string, the stored key is removed
            // instead of written. Any other value is stored under the area prefix followed by the
            // current user id.
            String strValue = StringUtils.emptyIfNull(area);
            if(strValue.equals(com.obdario.common.util.CommonUtils.getSearchPositionString())) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).remove(BuilderUtils.newBuilderOne("key_search_area_").append(UserConfig.getInstance().getUserId()).toString());
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.newBuilderOne("key_search_area_").append(UserConfig.getInstance().getUserId()).toString(), strValue);
            }
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(BuilderUtils.appendUserId(BuilderUtils.newBuilderOne("key_search_hometown_")), StringUtils.emptyIfNull(hometown));

        }
    }

}
