/*
 * Shows a two-level occupation picker. The first-level list is parsed from an assets JSON file
 * into the first RecyclerView, and tapping a first-level entry fills the second list with that
 * entry's strings. Tapping a second-level string does one of two things. When launched with
 * KEY_FROM 1, it saves the job through SetUserInfoAsyncTask, and doAfterAscTask then stores the
 * user, posts an event and closes. Otherwise it hands the job back to the caller under result code
 * 18004. A custom-entry screen is started with the same code, and a non-empty job from it is
 * forwarded to the caller the same way.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.data.user.UserDao;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoAsyncTask;
import com.obdario.view.model.bean.OccupationBean;
import com.obdario.view.model.binder.OccupationOneBinder;
import com.obdario.view.model.binder.OccupationTwoBinder;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import base.common.data.util.CollectionUtils;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <b>功能描述：</b> 职业选择页面<br>
 */
public class OccupationActivity extends BaseActivity implements AsyncTaskCallback {

    private CommonTitleView titleView;
    private RecyclerView recyclerViewOne;
    private RecyclerView recyclerViewTwo;

    private MultiTypeAdapter adapterOne;
    private MultiTypeAdapter adapterTwo;
    private OccupationOneBinder binderOne;

    /**
     * Passed on to the custom-entry screen as its "edit_text" extra, wrapped by
     * CollectionUtils.toSafeString because the extra may be absent.
     */
    private String editText;// 编辑的内容
    /**
     * 1 saves the picked job from this screen; any other value, including the default 0, returns
     * it to the caller as a result.
     */
    private int fromType;//  是否从修改基本信息传入1
    private Items itemsOne = new Items();
    private Items itemsTwo = new Items();
    /**
     * 0 drops the last parsed entry before display; any other value keeps every entry.
     */
    private int showCustom = 1;//是否显示自定义职业 默认显示
    /**
     * Stays empty until the first tap on a first-level entry, so "不限" is passed through unchanged
     * before then.
     */
    private String selectedOne = "";//选中的一级fenlei
    @Override
    protected int initContentView() {
        return R.layout.activity_occupation;
    }

    @Override
    protected void initViews() {

        editText = getIntent().getStringExtra("edit_text");
        showCustom = getIntent().getIntExtra("KEY_SHOWCUSTOM",1);
        fromType = getIntent().getIntExtra("KEY_FROM", 0);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("请选择职业");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new OccupationCloseListener(this));

        recyclerViewOne = findViewById(R.id.recyclerViewOne);
        adapterOne = new MultiTypeAdapter(itemsOne);
        binderOne = new OccupationOneBinder();
        adapterOne.register(OccupationBean.class, binderOne);
        recyclerViewOne.setAdapter(adapterOne);

        recyclerViewTwo = findViewById(R.id.recyclerViewTwo);
        adapterTwo = new MultiTypeAdapter(itemsTwo);
        OccupationTwoBinder binderTwo = new OccupationTwoBinder();
        binderTwo.setListener(new OccupationTwoBinder.OccupationTwoListener() {
            @Override
            public void OnOccupationTwoClick(String occupation) {
                // "不限" under a real category is replaced by the category name, e.g. "不限" under
                // category "A" reports "A"; it is kept only when the category itself is "不限".
                if("不限".equals(occupation) && !"不限".equals(selectedOne)){
                    occupation = selectedOne;
                }
                if(fromType == 1) {
                    // Without age or gender on the shared user, the screen closes without saving
                    // anything.
                    if (StringUtils.isEmpty(ApplicationBase.getUserInfo().getAge()) || StringUtils.isEmpty(ApplicationBase.getUserInfo().getGender())) {//说明还没完善个人基本信息
                        finish();
                        return;
                    }
                    // The dialog is dismissed in doAfterAscTask. The job is written to the shared
                    // UserInfo before the request, so memory holds it even if the request fails.
                    showDialog2();
                    ApplicationBase.getUserInfo().setJob(occupation);
                    new SetUserInfoAsyncTask(OccupationActivity.this).executeTask(ApplicationBase.getUserInfo());
                }else {
                    Intent intent = new Intent(OccupationActivity.this, UserBaseInfoActivity.class);
                    intent.putExtra("job",occupation);
                    // The same code is used as the request code for the custom screen, which lets
                    // onActivityResult forward that screen's reply unchanged.
                    setResult(18004, intent);
                    finish();
                }
            }
        });
        // Second-level items are plain Strings, so the binder is registered for String.class.
        adapterTwo.register(String.class, binderTwo);
        recyclerViewTwo.setAdapter(adapterTwo);

        binderOne.setListener(new OccupationOneBinder.OccupationOneListener() {
            @Override
            public void OnOccupationOnecClick(OccupationBean occupationBean) {
                // Recorded before the custom check, so the custom entry's name is stored as well.
                selectedOne = occupationBean.getName();
                if("自定义职业".equals(occupationBean.getName())){
                    // When show_switch is "1", a toast replaces the custom screen. In both cases
                    // the second list below is still refilled from the bean's data.
                    if("1".equals(ApplicationBase.getAfterBean().getShow_switch())){
                        ToastUtils.showBottom("系统维护中，暂停使用该功能");
                    }else {
                        Intent intent = new Intent(OccupationActivity.this, SetCommonValueActivity.class);
                        intent.putExtra("edit_text", CollectionUtils.toSafeString(editText));
                        intent.putExtra("index", 1);
                        startActivityForResultAnimated(intent, 18004);
                    }
                }

                // The list is cleared first, so empty or null data leaves the second list blank
                // rather than showing the previous category.
                itemsTwo.clear();
                if (CollectionUtils.isNotEmpty(occupationBean.getData())) {
                    itemsTwo.addAll(occupationBean.getData());
                }
                adapterTwo.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initDatas() {
        // 从 assets 读取职业列表
        Context context = ApplicationBase.instance;
        String fileName = "occupation.json";
        String occupationJson;
        // fileName is a constant, so in practice only a null application instance skips loading.
        if (!TextUtils.isEmpty(fileName) && context != null) {
            try {
                AssetManager assets = context.getAssets();
                InputStreamReader streamReader = new InputStreamReader(assets.open(fileName), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                StringBuilder builder = new StringBuilder();
                String line;
                // Lines are joined without separators; that is harmless for JSON, where line
                // breaks are only whitespace between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferedReader.close();
                streamReader.close();
                occupationJson = builder.toString();
            } catch (IOException e) {
                // A read failure leaves the string empty, so the check below returns with both
                // lists empty.
                occupationJson = "";
            }
        } else {
            occupationJson = "";
        }
        if(TextUtils.isEmpty(occupationJson)){
            return;
        }
        // The TypeToken keeps the generic element type, so Gson builds OccupationBean elements
        // rather than untyped maps.
        Type type = new TypeToken<ArrayList<OccupationBean>>() {}.getType();
        List<OccupationBean> occupationList = new Gson().fromJson(occupationJson, type);
        if (CollectionUtils.isNotEmptyList(occupationList)) {
            if(showCustom==0){
                // For example, 10 parsed entries with showCustom 0 display as 9.
                occupationList.remove(occupationList.size()-1);
            }
            // Only the highlight is set here; the second list stays empty until the user taps a
            // first-level entry.
            occupationList.get(0).setSelected(true);
            itemsOne.addAll(occupationList);
            adapterOne.notifyDataSetChanged();
        }
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        dismissDialog();
        if (result instanceof SetUserInfoBean) {
            if (result.getErrno() == 0) {
                // 修改数据库数据
                UserInfo userInfo = ApplicationBase.getUserInfo();
                AppLogs.log(5, "Dana", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") );
                // On errno 0, the updated shared user is saved through the DAO keyed by the stored
                // "userid" preference.
                UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveUser(userInfo);
            }
            // The server message, the event and finish all run whatever errno is, so the screen
            // closes on failure too.
            if (!TextUtils.isEmpty(result.getContent())) {
                ToastUtils.showBottom(result.getContent());
            }
            EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("nearby_EVENT_CODE_002", "obdario://setjob"));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any child replying 18004 takes
        // this path.
        if(resultCode == 18004){
            String job = data.getStringExtra("job");
            // A non-empty custom job is forwarded to the caller as a result even when fromType is
            // 1; no save task is started for it here.
            if(!TextUtils.isEmpty(job)) {
                Intent intent = new Intent(this, UserBaseInfoActivity.class);
                intent.putExtra("job",job);
                setResult(18004, intent);
                finish();
            }else {
                // 自定义页面取消返回，恢复选择其他职业选项
                if (itemsOne.size() > 0 && binderOne != null) {
                    binderOne.selectedPosition = 0;
                    if (itemsOne.get(0) instanceof OccupationBean) {
                        ((OccupationBean) itemsOne.get(0)).setSelected(true);
                    }
                    if (itemsOne.get(itemsOne.size() - 1) instanceof OccupationBean) {
                        ((OccupationBean) itemsOne.get(itemsOne.size() - 1)).setSelected(false);
                    }
                    adapterOne.notifyDataSetChanged();
                    recyclerViewOne.scrollToPosition(0);

                }
            }
        }
    }
}
