/*
 * Shows a tabbed ranking screen whose tabs come from a JSON list cached in preferences under
 * "ranklist_type". onCreate binds the views and calls refreshViews. refreshViews parses the cache
 * and either builds a pager with one fragment per ranking type, or shows a refresh layout with an
 * empty-list tip. onResume and a tap on the refresh layout start RankConfigLoadTask when the cache
 * or the ApplicationBase flags call for it. The task's callback runs refreshViews again,
 * rebuilding the tabs from whatever the cache now holds.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.task.RankConfigLoadTask;
import com.obdario.ranking.views.fragments.LoveRankingListFragment;
import com.obdario.ranking.views.fragments.RankingListFragment;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.List;

public class RankingActivity extends BaseFragmentActivity {
    private String curShowName;
    private TabPageIndicator tabIndicator;
    /**
     * Tab to select after a rebuild; it keeps its last value when curShowName matches no type.
     */
    private int currentIndex = 0;
    private View refreshLayout;
    private TextView refreshTipText;
    private ProgressBar progressBar;
    private ViewPager pager;
    private CommonTitleView titleView;
    /**
     * Set in onCreate and cleared in onDestroy; refreshViews returns early while it is null, so a
     * task result arriving after destruction touches no views.
     */
    private RankingActivity activity;

    /**
     * The result of getInstance is discarded, so only the call's side effects matter here; it runs
     * before any lifecycle method.
     */
    public RankingActivity() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState,false);
        // Missing extra means false, so the back arrow stays hidden unless the caller asks for it.
        boolean showbar =  this.getIntent().getBooleanExtra("showback",false);//获取是否显示返回箭头
        curShowName = getIntent().getStringExtra("curShowName");//默认显示哪个tab页
        this.activity = this;
        setContentView(R.layout.activity_ranking);

        titleView = (CommonTitleView)findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("排行榜");
        titleView.getIv_left().setOnClickListener(new RankingCloseListener(this));
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.mywallet_question_bg);
        titleView.getIv_right().setOnClickListener(new RankingHelpClickListener(this));

        View statusBarTintView = this.findViewById(R.id.statusBarTintView);
        statusBarTintView.setBackgroundColor(this.getResources().getColor(R.color.common_statusbar_bg));
        ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
        // The spacer takes the status bar's height only when tinting is on; otherwise height 0
        // collapses it.
        if (getTitleBar().isStatusBarTintEnabled()){
            params.height = getStatusBarHeight(this);
        }else{
            params.height = 0;
        }
        statusBarTintView.setLayoutParams(params);
        if (showbar){
            titleView.getIv_left().setVisibility(View.VISIBLE);
        }else {
            titleView.getIv_left().setVisibility(View.GONE);
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        refreshTipText = (TextView) findViewById(R.id.refreshTipText);
        pager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        // Builds from whatever is cached now; onResume may start a reload that rebuilds again.
        refreshViews();

    }

    /**
     * Because super is skipped, the framework keeps no fragment state, so after recreation the
     * pages come only from the adapter built in refreshViews.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {// 不调用 super，不保存状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Later task callbacks now make refreshViews a no-op.
        activity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<RankingListType> types = loadRankingTypes();
        // Reloads when forceReload is set, when flagV is false, or when the cache is missing or
        // empty; for example, flagV true, forceReload false and three cached types start no task.
        if (ApplicationBase.forceReload || !ApplicationBase.flagV || types == null || types.size() <= 0) {
            RankConfigLoadTask task = new RankConfigLoadTask();
            task.setListener(taskCallback);
            // The task result reaches taskCallback, which rebuilds from the cache rather than from
            // the result object.
            task.executeTask(new Void[0]);
        }
    }

    @Nullable
    private List<RankingListType> loadRankingTypes() {
        List<RankingListType> types = null;
        String cache = AppPrefs.getString("ranklist_type", "");
        if(!StringUtils.isNullString(cache)) {
            Type collectionType = new TypeToken<List<RankingListType>>() {
            }.getType();
            types = (List<RankingListType>) ImageLoaderHelper.gson.fromJson(cache, collectionType);
        }
        return types;
    }

    private ListenerTask.TaskListener taskCallback = new ListenerTask.TaskListener() {
        @Override
        protected void onResult(Object result) {
            refreshViews();
        }
    };

    private void refreshViews() {
        if (activity == null) {
            return;
        }
        List<RankingListType> types = loadRankingTypes();
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                RankingListType type = types.get(i);
                // An empty curShowName stops on the first pass, leaving currentIndex unchanged;
                // with names [a, b, c] and curShowName "c", currentIndex becomes 2.
                if (TextUtils.isEmpty(curShowName)) {
                    break;
                }else if (curShowName.equals(type.getName())) {
                    currentIndex = i;
                    break;
                }
            }

            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.VISIBLE);
            }
            if (pager != null) {
                pager.setVisibility(View.VISIBLE);
            }

            if (pager != null) {
                // A new adapter is built on every refresh, replacing the previous one.
                pagerAdapter = new RankingPagerAdapter(this);
                pagerAdapter.setData(types);
                pager.setAdapter(pagerAdapter);
                tabIndicator.setViewPager(pager);
                tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
                // Selection must follow setAdapter, because the index is only valid once the
                // adapter holds pages.
                pager.setCurrentItem(currentIndex);
            }

        } else {
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                // Hiding the progress bar re-enables the refresh tap, which onClick ignores while
                // the bar is visible.
                progressBar.setVisibility(View.GONE);
            }
            if (refreshTipText != null) {
                refreshTipText.setText(R.string.ranking_list_empty_refresh_tip);
            }
            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.GONE);
            }
            if (pager != null) {
                pager.setVisibility(View.GONE);
            }
        }
    }

    private RankingPagerAdapter pagerAdapter;

    private static class RankingPagerAdapter extends BaseFragmentPagerAdapter {

        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int pos, Object data) {
            return createFragment(pos, ((RankingListType) data));
        }

        @Override
        public CharSequence getTitle2(int pos, Object data) {
            return getTitleText(((RankingListType) data));
        }

        public CharSequence getTitleText(RankingListType data) {
            return data.getTitle();
        }

        public Fragment createFragment(int pos, RankingListType data) {
            Class<? extends Fragment> fragClass;
            Bundle args = new Bundle();
            List<RankingListType> subRanks = data.getSubrank();
            // A type with a non-empty subrank list hands the whole serialized type to
            // SubRankFragment; any other type passes only its name, and the name picks the
            // fragment class.
            if (subRanks != null && subRanks.isEmpty() == false) {
                args.putSerializable("rankingType", data);
                fragClass = SubRankFragment.class;
            } else {
                String rankingTypeName = data.getName();
                args.putString("rankingTypeName", rankingTypeName);
                if ("love_new".equals(rankingTypeName)) { // 爱心排行榜
                    fragClass = LoveRankingListFragment.class;
                } else if ("nearbyUser".equals(rankingTypeName)) {//附近的人
                    fragClass = NearByUserFragment.class;
                } else {
                    fragClass = RankingListFragment.class;
                }
            }
            // The last argument is true only for the first page.
            return BasePagerFragment.newInstance(activity, fragClass, args, (pos == 0));
        }
    }

    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.refreshLayout) {
            // A visible progress bar means a load is already running, so repeated taps start no
            // second task.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            refreshTipText.setText(R.string.loading);
            List<RankingListType> types = loadRankingTypes();
            // Unlike onResume, forceReload is not checked here: with flagV set and a non-empty
            // cache, the views rebuild without a network load.
            if (ApplicationBase.flagV && types != null && types.size() > 0) {
                refreshViews();
            } else {
                RankConfigLoadTask task = new RankConfigLoadTask();
                task.setListener(taskCallback);
                task.executeTask(new Void[0]);
            }
        }
    }
}
