/*
 * Shows the nearby-search filter list and owns the state its listener classes share. The presenter
 * loads the parameter rows and city lists once the view exists and hands them back through
 * showSearchParams and showCityOptions. ItemClickListener then records the tapped row in
 * selectedEntity and selectedIndex and opens a wheel picker, an input dialog or the occupation
 * screen; each writes the choice into that entity and refreshes its row. Parameters are saved
 * through the presenter, from the complete button or when an EVENT_CODE_0005 message arrives.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;
import app.util.CollectionUtils;

import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.NearBySearchParameterAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.presenter.NearBySearchPresenter;
import com.obdario.nearby.presenter.NearByPresenter;
import com.obdario.nearby.presenter.SearchParamView;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.picker.OptionsPicker;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@BindEventMsg
public class SearchLevelFragment extends BaseLazyFragment implements SearchParamView {

    private NearBySearchActivity activity;
    private RecyclerView recyclerView;
    private TextView resetButton;
    private TextView completeButton;

    /**
     * Assigned through setPresenter; the casts to NearBySearchPresenter in this package rely on it
     * having that type.
     */
    NearByPresenter presenter;

    /**
     * Same list instance the adapter is built on, so it is refilled in place; assigning a new list
     * would not reach the adapter.
     */
    List<SearchParameterEntity> parameters = new ArrayList<>();
    NearBySearchParameterAdapter adapter;

    /**
     * Adapter position of selectedEntity; every result handler calls notifyItemChanged with it.
     */
    int selectedIndex;

    SearchParameterEntity selectedEntity;
    /**
     * Loaded together with the parameters; when it carries buttons, tapping a level-1 row shows it
     * instead of an editor.
     */
    DialogButton dialogButton;

    /**
     * Entries of the current row's wheels: options for types 1 and 2, and for type 2 one
     * right-wheel list per option in secondLevelOptions.
     */
    List<SearchParameterEntity.OptionsEntity> options;
    List<List<SearchParameterEntity.OptionsEntity>> secondLevelOptions;

    /**
     * City lists from showCityOptions, where secondLevelNames.get(i) holds the cities under
     * firstLevelNames.get(i); they stay null until the presenter delivers them.
     */
    List<String> firstLevelNames;
    List<List<String>> secondLevelNames;

    /**
     * 判断目前选择的是否包含同性搜索
     */
    final boolean isSameGenderSelected() {
        // Without the user's own gender nothing counts as same-gender, so the method answers false
        // and nothing is refused.
        String myGender = ApplicationBase.getUserInfo().getGender();
        Logger.debugWithTag("SearchLevelFragment", "用户自己性别:" + myGender);
        if (CollectionUtils.isEmptyText(myGender))
            return false;
        boolean sameGender = false;
        for (SearchParameterEntity item : parameters) {
            if ("gender".equals(item.getKey())) {
                // A 不限 gender row also counts as a match, so the result is true whenever gender is
                // unrestricted.
                if (item.getValue().equals(myGender) || "不限".equals(item.getName())) {
                    Logger.debugWithTag("SearchLevelFragment", CommonUtils.newBuilderOne("目前选择的性别是是:").append(item.getValue()).toString());
                    sameGender = true;
                    break;
                }
            }
        }
        Logger.debugWithTag("SearchLevelFragment", "目前选择是同性吗:" + sameGender);
        return sameGender;
    }

    /**
     * 获取需要搜索的筛选项
     */
    final List<SearchParameterEntity> getFilteredParameters() {
        List<SearchParameterEntity> showParameters = new ArrayList<>();
        for (SearchParameterEntity item : parameters) {
            // A row is dropped only when it shows 不限 and that is also its default. Name 不限 with
            // default 不限 is dropped; name 不限 with a default of "18-30" is kept.
            if ("不限".equals(item.getName()) && item.getName().equals(item.getNameDefault())) {
                continue;
            }
            showParameters.add(item);
        }
        return showParameters;
    }

    /**
     * Replaced on each showInputDialog call.
     */
    LiveTipsFragmentDialog inputDialog = null;

    /**
     * 输入框
     */
    final void showInputDialog() {
        // The confirm handler writes into whatever selectedEntity and selectedIndex hold when
        // confirm is pressed.
        inputDialog = new LiveTipsFragmentDialog();
        inputDialog.setTitle(CommonUtils.newBuilderOne("请输入您要搜索的").append(selectedEntity.getTitle()).toString());
        inputDialog.setType("INPUT");
        inputDialog.setCancelText("取消");
        inputDialog.setConfirmText("确定");
        inputDialog.setTextColor(Color.parseColor("#000000"));
        inputDialog.setMaxLength(10);
        inputDialog.setHint(selectedEntity.getHintString());
        inputDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm(String inputString) {
                // Empty input clears the filter: the name becomes 不限 and the value an empty
                // string.
                if (!StringUtils.isNullString(inputString)) {
                    selectedEntity.setName(inputString);
                    selectedEntity.setValue(inputString);
                    adapter.notifyItemChanged(selectedIndex);
                } else {
                    selectedEntity.setName("不限");
                    selectedEntity.setValue("");
                    adapter.notifyItemChanged(selectedIndex);
                }
                // Focus is moved to the complete button after either outcome.
                completeButton.setFocusable(true);
                completeButton.setFocusableInTouchMode(true);
                completeButton.requestFocus();
            }
        });

        // Without a host activity there is no fragment manager to show the dialog, so it is built
        // but not shown.
        if (getActivity() == null) {
            return;
        }
        inputDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 弹窗
     */
    final void showButtonDialog() {
        // DialogUtils receives the dialog as JSON, so the loaded DialogButton is serialized with
        // Gson first.
        String dialog = new Gson().toJson(dialogButton);
        DialogUtils.showDialog(getActivity(), dialog, false, null);
    }

    /**
     * 保存搜索条件
     */
    public void submitParameters() {
        ((NearBySearchPresenter) presenter).saveSearchParams(parameters);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without returned data there is no job to apply.
        if (data == null) {
            return;
        }

        if (resultCode == 18004) {
            String job = data.getStringExtra("job");
            // An empty job leaves the row unchanged; otherwise the job text becomes both its name
            // and value.
            if (!TextUtils.isEmpty(job)) {
                selectedEntity.setName(job);
                selectedEntity.setValue(job);
                adapter.notifyItemChanged(selectedIndex);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NearBySearchActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (NearBySearchActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // presenter is not assigned on this line, so presenter.start() works only if this
        // constructor hands itself back through setPresenter.
        new NearBySearchPresenter(this);
        presenter.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation: the first call inflates it and wires the list
        // and buttons, later calls reuse it with its adapter and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ms_fragment_search_level, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            resetButton = rootView.findViewById(R.id.textViewReset);
            completeButton = rootView.findViewById(R.id.textViewComplete);

            adapter = new NearBySearchParameterAdapter(parameters);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            resetButton.setOnClickListener(new ResetClickListener(this));

            completeButton.setOnClickListener(new SearchClickListener(this));

            adapter.setOnItemClickListener(new ItemClickListener(this));
        } else {
            // A reused root can still be attached to its previous container, and a view cannot
            // have two parents, so it is detached first.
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

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onLazyLoadVisible no longer calls into a detached activity.
        activity = null;
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onLazyLoadVisible() {

        // Turns off the stored first-time flag and has the activity refresh its red point, then
        // broadcasts EVENT_CODE_0006 through the event bus.
        PrefsHelper.getInstance().putBoolean("common_key_search_new_first_point", false);
        if (activity != null) {
            activity.refreshRedPoint();
        }
        EventMessage<Object> message = new EventMessage<>("EVENT_CODE_0006", null);
        EventBusHelper.getInstance().sendEvent(message);
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Subscribe
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // An EVENT_CODE_0005 message saves the current parameters without opening the result list;
        // the base class handles the message first.
        if ("EVENT_CODE_0005".equals(eventMessage.getTag())) {
            submitParameters();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading starts here, after onCreateView built the adapter, because showSearchParams
        // calls notifyDataSetChanged on it.
        super.onViewCreated(view, savedInstanceState);

        ((NearBySearchPresenter) presenter).loadSearchParams("2");
        ((NearBySearchPresenter) presenter).loadCityOptions();

    }

    @Override
    public void setNetCallback(NetResult netCallback) {
        handleErrorAction(netCallback);
    }

    @Override
    public void setPresenter(NearByPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSearchParams(DialogButton dialogButton, List<SearchParameterEntity> items) {
        Logger.debugWithTag("SearchLevelFragment", "===");
        this.dialogButton = dialogButton;
        // Cleared and refilled in place so the adapter, which holds this same list, sees the new
        // rows.
        parameters.clear();
        parameters.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCityOptions(List<String> firstLevelNames, List<List<String>> secondLevelNames) {
        // Only stored; the type-4 picker reads them when it opens.
        this.firstLevelNames = firstLevelNames;
        this.secondLevelNames = secondLevelNames;
    }

    /**
     * 弹出选项滚轮：1 单级选项，2 区间两级选项，4 两级联动选项
     */
    void showOptionsPicker(int strIndex, String strContent, String strType) {
        // Each picker gets its own listener carrying strType, so the callback reads wheel indexes
        // the same way they are built below.
        OptionsPicker.Builder mPvOptions = new OptionsPicker.Builder(getActivity(), new OptionsSelectListener(this, strType));
        mPvOptions.setSubmitText("确定");
        mPvOptions.setTitleText("");
        mPvOptions.setButtonTextSize(14);
        mPvOptions.setTitleColor(Color.BLACK);
        mPvOptions.setSubmitColor(Color.BLUE);
        mPvOptions.setCancelColor(Color.BLUE);
        mPvOptions.setTitleBgColor(0xFFF3F3F3);
        mPvOptions.setBgColor(Color.WHITE);
        mPvOptions.setContentTextSize(14);
        mPvOptions.setShowLabel(false);
        mPvOptions.setCyclic(false, false, false);

        mPvOptions.setDialogMode(true);
        // The picker is attached to the activity window's decor view, so a host activity must be
        // present here.
        mPvOptions.decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        mPvOptions.setOutsideCancelable(false);

        // Starting first-wheel position: the option whose name equals strContent, or the
        // findOptionIndex fallback.
        int firstLevalWheelIndex = findOptionIndex(strIndex, strContent);
        int secondLevalWheelIndex = 0;
        String rightName = "";
        String leftName = strContent;
        if ("2".equals(strType)) {
            //添加二级
            secondLevelOptions = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                List<SearchParameterEntity.OptionsEntity> rightItems = new ArrayList<>();
                if ("不限".equals(options.get(i).getName())) {
                    rightItems.add(options.get(i));
                } else {
                    for (int j = i; j < options.size(); j++) {
                        rightItems.add(options.get(j));
                    }
                }
                secondLevelOptions.add(rightItems);
            }

            //先截取符号
            if (strContent.contains("-")) {
                String separator = "-";
                String[] split = strContent.split(separator);
                leftName = split[0];
                rightName = split[1];
                Logger.debugWithTag("SearchLevelFragment", CommonUtils.newBuilderQuad("LeftName:", leftName, ",rightName:", rightName, " 单位:").append(selectedEntity.getUnit()).toString());
                //拼接上单位
                if (!leftName.contains(selectedEntity.getUnit())) {
                    leftName = CommonUtils.newBuilderOne(leftName).append(selectedEntity.getUnit()).toString();
                }
            }
            firstLevalWheelIndex = findOptionIndex(strIndex, leftName);

            Logger.debugWithTag("SearchLevelFragment", "二级联动 第一项 最终Index:" + firstLevalWheelIndex);
            Logger.debugWithTag("SearchLevelFragment", "listWheelChild size:" + secondLevelOptions.size());
            Logger.debugWithTag("SearchLevelFragment", "listWheel size:" + options.size());
            // Finds the right-wheel position by name within the chosen row; with no match it stays
            // 0.
            for (int i = 0; i < secondLevelOptions.get(firstLevalWheelIndex).size(); i++) {
                if (rightName.equals(secondLevelOptions.get(firstLevalWheelIndex).get(i).getName())) {
                    secondLevalWheelIndex = i;
                    break;
                }
            }
        } else if ("4".equals(strType)) {
            //二级联动
            mPvOptions.setLinkage(false);
            //先截取符号
            if (strContent.contains("|")) {
                String separator = "\\|";
                String[] split = strContent.split(separator);
                leftName = split[0];
                rightName = split[1];
                Logger.debugWithTag("SearchLevelFragment", CommonUtils.newBuilderQuad("LeftName:", leftName, ",rightName:", rightName, " 单位:").append(selectedEntity.getUnit()).toString());
            }
            // Type 4 is matched against the city name lists, not options.
            firstLevalWheelIndex = firstLevelNames.indexOf(leftName);
            Logger.debugWithTag("SearchLevelFragment", "二级联动 第一项 最终Index:" + firstLevalWheelIndex);
            Logger.debugWithTag("SearchLevelFragment", "listWheelChild size:" + firstLevelNames.size());
            Logger.debugWithTag("SearchLevelFragment", "listWheel size:" + secondLevelNames.size());
            for (int i = 0; i < secondLevelNames.get(firstLevalWheelIndex).size(); i++) {
                if (rightName.equals(secondLevelNames.get(firstLevalWheelIndex).get(i))) {
                    secondLevalWheelIndex = i;
                    break;
                }
            }
        }

        // Only two wheels are used, so the third position is 0.
        mPvOptions.setSelectOptions(
                firstLevalWheelIndex,
                secondLevalWheelIndex,
                0);
        OptionsPicker build = new OptionsPicker(mPvOptions);
        if ("1".equals(strType)) {
            Logger.debugWithTag("SearchLevelFragment", "strIndex:" + findOptionIndex(strIndex, leftName) + ",indexContent:" + leftName);
            if (CollectionUtils.isEmpty(options)) {
                Logger.debugWithTag("SearchLevelFragment", "==== NULL");
                return;
            }
            // A single wheel, so only the first list is passed.
            build.setOptions(options, null, null);
        } else if ("2".equals(strType)) {
            if (CollectionUtils.isEmpty(options)) {
                Logger.debugWithTag("SearchLevelFragment", "==== NULL");
                return;
            }
            build.setLinkedOptions(options, secondLevelOptions, null);

        } else if ("4".equals(strType)) {
            // Both city lists must be non-empty, otherwise the picker is built but not shown.
            if (CollectionUtils.isEmpty(firstLevelNames)) {
                return;
            }
            if (CollectionUtils.isEmpty(secondLevelNames)) {
                return;
            }
            build.setLinkedOptions(firstLevelNames, secondLevelNames, null);
        }
        build.show();
    }

    /**
     * Returns the first option whose name equals strContent. With no match or empty text it falls
     * back to options.size() / 3 when strType is 5 or 6, else 0; empty options give -1. For
     * example, 9 options with no match and strType 5 give 3. Callers pass strIndex as strType.
     */
    private int findOptionIndex(int strType, String strContent) {
        if (CollectionUtils.isEmpty(options)) {
            return -1;
        }

        int index = -1;
        if (!TextUtils.isEmpty(strContent)) {
            CommonUtils.logInfoString("indexContent:", strContent, "SearchLevelFragment");
            for (int i = 0; i < options.size(); i++) {
                Logger.debugWithTag("SearchLevelFragment", CommonUtils.newBuilderOne("NAME:").append(options.get(i).getName()).toString());
                if (strContent.equals(options.get(i).getName())) {
                    index = i;
                    break;
                }
            }
        }

        if (index >= 0) {
            return index;
        }

        if (index < 0) {
            switch (strType) {
                case 5:
                    index = options.size() / 3;
                    break;
                case 6:
                    index = (options.size() / 3);
                    break;
            }
        }
        return index < 0 ? 0 : index;
    }

}
