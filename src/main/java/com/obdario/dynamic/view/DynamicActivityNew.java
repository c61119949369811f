/*
 * Shows a tabbed pager of dynamic-list categories, read as a JSON list of RankingListType from the
 * AppPrefs key "dynamiclist_type". When that list is empty, a refresh panel appears instead.
 * Tapping the panel either runs RankConfigLoadTask, if the stored string is empty, or parses the
 * stored string again. Each category becomes a page: a DynamicListFragment when it has no
 * sub-entries, otherwise a SubDynamicFragment. A filter result from request code 1 is saved as
 * "selectSex" and broadcast. A receiver registered in onCreate and removed in onDestroy reacts to
 * two actions, and onResume broadcasts a locked-frame event when the user is flagged as locked.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.JsonHelper;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.toast.CustomToast;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.NetworkUtil;
import com.obdario.dynamic.fragment.DynamicListFragment;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.task.RankConfigLoadTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import static app.text.support.util.StringBuilderUtils.newBuilderOne;

@Deprecated
public class DynamicActivityNew extends BaseFragmentActivity {

    private TabPageIndicator tabIndicator;
    /**
     * Created once in onCreate and refilled by each loadRankingTypes call.
     */
    private RankingPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Button leftButton;
    private ProgressBar progressBar;
    private TextView refreshTipText;
    /**
     * Retry panel shown when no categories are stored; the progress bar's visibility inside it
     * serves as the busy flag in onClick.
     */
    private View refreshLayout;
    private EventReceiver eventReceiver;

    /**
     * Bound to the application instance rather than this activity, so it can be used as a field
     * initializer before onCreate runs.
     */
    private SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);

    /**
     * Runs after RankConfigLoadTask finishes; it ignores the Void result and re-reads the
     * preference, relying on the task having stored the list there.
     */
    private ListenerTask.TaskListener<Void> loadTypeTask = new ListenerTask.TaskListener<Void>() {

        @Override
        protected void onResult(Void result) {
            loadRankingTypes();
        }
    };

    /**
     * Touches the views found in onCreate, so it must not run before they are assigned.
     */
    private void loadRankingTypes() {
        String json = AppPrefs.getString("dynamiclist_type", "");
        Type type = new TypeToken<List<RankingListType>>(){}.getType();
        // Gson returns null for an empty string, so a missing preference falls through to the
        // empty-list branch below.
        List<RankingListType> list = JsonHelper.gson.fromJson(json, type);
        if (list == null) {
            list = new ArrayList<RankingListType>();
        }
        if (list.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            // The progress bar is hidden so the next tap on the refresh panel passes the busy
            // check in onClick and can retry.
            progressBar.setVisibility(View.GONE);
            refreshTipText.setText(R.string.ranking_list_empty_refresh_tip);
            tabIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            pagerAdapter.setData(list);
            // The adapter is set again after setData so the pager rebuilds its pages, and the
            // indicator is then told to redraw its tabs.
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled; data is read without a null
        // check.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(IntentActions.getNewDynamicListAction);
                int sex = data.getIntExtra("sex", 0);
                // A sex value of 1 or 2 is passed through as the gender; 3 maps to gender "0" and
                // a stored 0. Any other value still sends the broadcast, but with no gender extra.
                if (sex == 1) {
                    intent.putExtra("gender", String.valueOf(sex));
                    preferenceHelp.setIntValue("selectSex", 1);
                } else if (sex == 2) {
                    intent.putExtra("gender", String.valueOf(sex));
                    preferenceHelp.setIntValue("selectSex", 2);
                } else if (sex == 3) {
                    intent.putExtra("gender", "0");
                    preferenceHelp.setIntValue("selectSex", 0);
                }
                ApplicationBase.instance.sendBroadcast(intent);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                break;
            case R.id.rightButton: {
                // With no network the method shows a toast and returns before the composer
                // activity is started.
                if (!NetworkUtil.isNetworkAvailable()) {
                    CustomToast.showToast(this, "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(this, Dynamic_Multipic_Activity.class);
                intent.putExtra("tempindex", 0);
                startActivity(intent);
                break;
            }

            case R.id.refreshLayout:
                // A load is already running, so a repeated tap is ignored.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                refreshTipText.setText(R.string.loading);
                // An empty stored string means the categories were never fetched, so they are
                // loaded asynchronously and loadTypeTask re-parses them; otherwise the existing
                // JSON is parsed at once.
                if ("".equals(AppPrefs.getString("dynamiclist_type", ""))) {
                    RankConfigLoadTask loadTask = new RankConfigLoadTask();
                    loadTask.setListener(loadTypeTask);
                    loadTask.execute();
                } else {
                    loadRankingTypes();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before setContentView so the base activity is set up before the layout is
        // inflated.
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_dynamic_list_new);
        setRootViewFitsSystemWindows(false);
        getTitleBar().setFitStatusBar(false);
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
        // The tint view takes the status bar height only when the title bar fits the status bar;
        // otherwise it collapses to 0.
        params.height = getTitleBar().isFitStatusBar() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(params);

        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_return_icon, 0);
        leftButton.setVisibility(View.VISIBLE);

        Button button = (Button) findViewById(R.id.rightButton);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_list_top_add, 0);
        button.setVisibility(View.VISIBLE);

        refreshLayout = findViewById(R.id.refreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        refreshTipText = (TextView) findViewById(R.id.refreshTipText);

        viewPager = (ViewPager) findViewById(R.id.pager_dynamic_list);
        pagerAdapter = new RankingPagerAdapter(this);
        // The adapter is attached with no data here; loadRankingTypes below fills it once the
        // indicator has been hooked up.
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator_dynamic_list);
        tabIndicator.setViewPager(viewPager);
        // The page-change listener gets the adapter so it can work with the adapter's fragments as
        // pages change.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));

        loadRankingTypes();

        leftButton.setBackgroundResource(0);

        // This runs once per user id, because the key is "firstFilterzp" plus the user id and it
        // defaults to true. For gender "1" or "2" the sex filter is reset to 0, and the flag is
        // then cleared.
        if (SharePreferenceHelp.getInstance(this).getBooleanValue(newBuilderOne("firstFilterzp").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(), true)) {
            if (ApplicationBase.getUserLoginInfo().getGender().equals("1")) {
                preferenceHelp.setIntValue("selectSex", 0);
            } else if (ApplicationBase.getUserLoginInfo().getGender().equals("2")) {
                preferenceHelp.setIntValue("selectSex", 0);
            }
            SharePreferenceHelp.getInstance(this)
                    .setBooleanValue(newBuilderOne("firstFilterzp").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(), false);
        }

        // Paired with the unregisterReceiver call in onDestroy.
        eventReceiver = new EventReceiver();
        IntentFilter personalFilter = new IntentFilter();
        personalFilter.addAction(IntentActions.dynamicNewPointAction);
        personalFilter.addAction(IntentActions.dynamicLockedAction);
        registerReceiver(eventReceiver, personalFilter);


        // This overrides the VISIBLE set earlier, so the back button ends up hidden although it
        // keeps its layout space.
        leftButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset stop the same receiver from being unregistered twice.
        if (eventReceiver != null) {
            unregisterReceiver(eventReceiver);
        }
        eventReceiver = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and passed to AppUtils.handleQuitPress instead of simply
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.handleQuitPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so it holds no reference to the activity beyond what the base adapter keeps; every
     * element it receives is a RankingListType.
     */
    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object element) {
            // Casts the element and forwards it to the typed overload below.
            return createFragment(position, (RankingListType) element);
        }

        @Override
        public CharSequence getTitle2(int position, Object element) {
            return titleOf((RankingListType) element);
        }

        public CharSequence titleOf(RankingListType type) {
            return type.getTitle();
        }

        /**
         * Example: a type with a null or empty subrank gives a DynamicListFragment that receives
         * its name; a type with sub-entries gives a SubDynamicFragment that receives the whole
         * serialized type.
         */
        public Fragment createFragment(int position, RankingListType type) {
            Bundle bundle = new Bundle();
            Class<? extends Fragment> fc;
            List<RankingListType> subList = type.getSubrank();
            if (subList == null || subList.isEmpty()) {
                fc = DynamicListFragment.class;
                bundle.putString("dynamicTypeName", type.getName());
            } else {
                fc = SubDynamicFragment.class;
                bundle.putSerializable("key_dynamic_type", type);
            }

            // The last argument is true only for the first page.
            return BasePagerFragment.newInstance(activity, fc, bundle, position == 0);
        }
    }

    /**
     * 接收广播
     */
    private class EventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentActions.dynamicNewPointAction.equals(intent.getAction())) {
                // The tab indicator can be null if a broadcast arrives before onCreate has
                // assigned it.
                if (tabIndicator != null) {
                    tabIndicator.refresh();
                }
            } else if (IntentActions.dynamicLockedAction.equals(intent.getAction())) {
                // Only logs the event tag, using -1 when the extra is absent.
                AppLogs.log("===动态activity=model===="+intent.getIntExtra("event_tag",-1));

            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存实例状态
    }


    /**
     * Runs on every resume, so the locked-frame broadcast repeats while "is_lock_user" stays "1".
     */
    @Override
    protected void onResume() {
        super.onResume();
        String flag = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_user", "0");
        if (flag != null && "1".equals(flag)) {
            Intent frameIntent = new Intent(IntentActions.dynamicLockedFrameAction);
            // Event tag 2 is sent with the locked-frame action; the receiver above logs its tag
            // only for dynamicLockedAction.
            frameIntent.putExtra("event_tag", 2);
            ApplicationBase.instance.sendBroadcast(frameIntent);
        }
    }

}
