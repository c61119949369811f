/*
 * onCreate finds the views, builds the quick function row from the app config's head tabs, and
 * builds one pager page per list type parsed from stored JSON. It then starts DynamicBannerTask
 * for the banner. The search, help, app bar, page change, quick function and match dialog
 * listeners are each constructed with this activity. Starting a voice or video match first runs a
 * quit task when the other kind of match is active; doAfterAscTask opens the requested screen only
 * when the quit answer has errno 0. The back key is handed to AppUtils.handleQuitPress and
 * consumed.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.async.DynamicBannerTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.dynamic.view.DynamicTopViewPagerBanner;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.asynctask.AudioMatchQuitTask;
import com.obdario.match.asynctask.VideoMatchQuitTask;
import com.obdario.match.entity.AudioMatchQuitBean;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.model.TopTipsData;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.ms.rensavio.R;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.control.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人 (the nearby list screen, the default home in list mode). On top, in a collapsing app
 * bar: the story banner, the row of quick functions (voice and video matching, other links), the
 * tip bar and a web ad. Below: one NearByUserFragment page per list type of the "nearlist_1114"
 * config, with tabs, and the search button. Collapsing the bar pauses the web ad.
 */
public class NearByActivityNew extends BaseActivity implements AsyncTaskCallback {

    private static final String TAG = "NearByActivityNew";
    /**
     * The tip JSON is read from AppPrefs under this key, while the time of the last showing is
     * kept in preferences under KEY_TOP_TIPS_TIME, in milliseconds.
     */
    private static final String KEY_TOP_TIPS = "nearlist_top_tips";
    private static final String KEY_TOP_TIPS_TIME = "nearlist_top_tips_time";

    public DynamicTopViewPagerBanner storyBanner;
    public ViewGroup bannerContainer;
    public List<RankingListType> rankingList = new ArrayList<>();
    /** "1" while the city list is shown; sent to the search screen as "isNear". */
    public String showType = "0";
    /**
     * Built from the application instance, so it does not hold a reference to this activity.
     */
    public SharePreferenceHelp preferences = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    public BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder> topFucAdapter;
    public boolean needReloadIcon = false;
    public View searchRedPoint;
    public boolean autoLoadAd = true;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private RecyclerView topFucRecyclerView;
    private TopTipsView topTipsView;
    private WebView adWebView;
    /**
     * Filled in the order the pager creates its pages. refreshDataByFilter and onActivityResult
     * index into it by page position, after a bounds check.
     */
    private final List<NearByUserFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's setup runs before the layout is set.
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_near_by_new);

        appBarLayout = findViewById(R.id.appBarLayout);
        bannerContainer = findViewById(R.id.bannerContainer);
        topFucRecyclerView = findViewById(R.id.topFucRecyclerView);
        topTipsView = findViewById(R.id.topTipsView);
        adWebView = findViewById(R.id.adWebView);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        searchRedPoint = findViewById(R.id.iv_search_red_point);
        ImageView searchButton = findViewById(R.id.iv_search);
        searchButton.setOnClickListener(new SearchClickListener(this));
        View helpButton = findViewById(R.id.iv_help);
        helpButton.setOnClickListener(new NearByHelpClickListener(this));
        // The red point shows until the search screen was opened once.
        searchRedPoint.setVisibility(preferences.getBooleanValue("common_key_search_sample_new_first_point", true) ? View.VISIBLE : View.INVISIBLE);

        storyBanner = new DynamicTopViewPagerBanner(this);
        // The banner starts hidden.
        storyBanner.setVisibility(View.GONE);
        appBarLayout.addOnOffsetChangedListener(new NearByAppBarListener(this));

        initTopFunctions();
        initPages();
        // Loads the banner for the "nearlist" spot; the result goes to a BannerResultCallback that
        // holds this activity.
        new DynamicBannerTask("nearlist", new BannerResultCallback(this)).execute(new String[0]);
    }

    private void initTopFunctions() {
        topFucAdapter = new BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder>(R.layout.item_nearby_top_func, new ArrayList<HomeTopFucEntity>()) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HomeTopFucEntity item) {
                helper.setText(R.id.tv_title, StringUtils.emptyIfNull(item.getTitle()));
                ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(item.getImage()), (ImageView) helper.getView(R.id.iv_icon));
                helper.getView(R.id.iv_badge).setVisibility(item.isShowBadge() ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_matching).setVisibility(item.isMatching() ? View.VISIBLE : View.GONE);
            }
        };
        topFucRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topFucRecyclerView.setAdapter(topFucAdapter);
        topFucAdapter.setOnItemClickListener(new HomeTopFuncClickListener(this));
        // A missing config, a null tab list or an empty tab list all hide the row.
        List<HomeTopFucEntity> tabs = ApplicationBase.getAppConfig() == null ? null : ApplicationBase.getAppConfig().getHead_tabs();
        if (tabs != null && !tabs.isEmpty()) {
            for (HomeTopFucEntity entity : tabs) {
                // Each tab's badge is restored from preferences by its title, so two tabs with the
                // same title share one flag.
                entity.setShowBadge(isTopFucBadgeShown(entity.getTitle()));
            }
            // The tabs are added to the adapter's own data list, so the adapter has to be told to
            // redraw.
            topFucAdapter.getData().addAll(tabs);
            topFucAdapter.notifyDataSetChanged();
            topFucRecyclerView.setVisibility(View.VISIBLE);
        } else {
            topFucRecyclerView.setVisibility(View.GONE);
        }
    }

    private void initPages() {
        List<RankingListType> types = null;
        try {
            // Gson returns null for the empty default string, and malformed JSON throws; both
            // cases leave types null.
            types = new Gson().fromJson(AppPrefs.getString("nearlist_1114", ""), new TypeToken<List<RankingListType>>() {
            }.getType());
        } catch (Exception e) {
            types = null;
        }
        // The list is cleared before it is refilled, so it never keeps entries from an earlier
        // parse.
        rankingList.clear();
        if (types != null) {
            rankingList.addAll(types);
        }
        if (rankingList.isEmpty()) {
            // Without a config one plain nearby list is shown.
            rankingList.add(new RankingListType("nearby", ""));
        }
        NearByPagerAdapter pagerAdapter = new NearByPagerAdapter(this);
        pagerAdapter.setData(rankingList);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new NearByPageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);
        // Tabs appear only with two or more pages; the single fallback "nearby" page has none.
        tabLayout.setVisibility(rankingList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Falls back to the ad banner when there is no story banner.
     */
    public void loadStoryBanner() {
        // Only hides the banner container.
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Reloads the page at position with the filters saved for its list type, once.
     */
    public void refreshDataByFilter(int position, String type) {
        // Writes false under "key_filter_flag" plus the type; for example, type "nearby" writes
        // "key_filter_flagnearby".
        preferences.setBooleanValue("key_filter_flag" + type, false);
        if (position >= 0 && position < fragments.size()) {
            // loadUsers returns at once if that page already has a request out.
            fragments.get(position).loadUsers(true);
        }
    }

    public void saveTopFucBadge(String title, boolean show) {
        // A null title maps to the key "top_fuc_badge_", shared by every tab without a title.
        preferences.setBooleanValue("top_fuc_badge_" + StringUtils.emptyIfNull(title), show);
    }

    public boolean isTopFucBadgeShown(String title) {
        return preferences.getBooleanValue("top_fuc_badge_" + StringUtils.emptyIfNull(title), false);
    }

    /**
     * 0 starts voice matching, 1 video matching; the first time, the match's notice is shown and
     * confirming it starts the match.
     */
    public void checkMatchType(Context context, int type) {
        // Any type other than 0 or 1 does nothing.
        if (type == 0) {
            String notice = AppPrefs.getString("first_match", "");
            // The notice shows only when a non-empty text is stored and the shown flag is not "1";
            // this method never writes that flag.
            if (!TextUtils.isEmpty(notice) && !"1".equals(AppPrefs.getString("first_match_show", ""))) {
                AnnounceDialog dialog = new AnnounceDialog(context);
                dialog.setAnnounceListener(new MatchDialogListener(this));
                dialog.showAnnounce(notice);
            } else {
                startVoiceMatch();
            }
        } else if (type == 1) {
            String notice = AppPrefs.getString("first_video_match", "");
            if (!TextUtils.isEmpty(notice) && !"1".equals(AppPrefs.getString("first_video_match_show", ""))) {
                AnnounceDialog dialog = new AnnounceDialog(context);
                dialog.setAnnounceListener(new VideoMatchDialogListener(this));
                dialog.showAnnounce(notice);
            } else {
                startVideoMatch();
            }
        }
    }

    /** A running video match is quit first; the voice match opens when the quit succeeds. */
    public void startVoiceMatch() {
        // The match screens' static flags tell whether the other kind of match is active; the quit
        // task's answer arrives in doAfterAscTask.
        if (BoyVideoTalkSearchingActivity.isMatchInProgress) {
            new VideoMatchQuitTask(this).executeTask(new String[]{});
        } else {
            startActivity(new Intent(this, BoySearchingActivity.class));
        }
    }

    /** A connected voice match is quit first; the video match opens when the quit succeeds. */
    public void startVideoMatch() {
        if (BoySearchingActivity.isCallConnected) {
            new AudioMatchQuitTask(this).executeTask(new String[]{});
        } else {
            startActivity(new Intent(this, BoyVideoTalkSearchingActivity.class));
        }
    }

    /**
     * Handles only the two quit answers; any other bean is ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof VideoMatchQuitBean) {
            if (baseBean.getErrno() == 0) {
                // The static flag is cleared before the other screen opens, so a later start does
                // not run the quit task again.
                BoyVideoTalkSearchingActivity.isMatchInProgress = false;
                startActivity(new Intent(this, BoySearchingActivity.class));
            } else {
                // On a failed quit the server's text is shown and no match screen opens.
                ToastUtil.showToast(baseBean.getContent());
            }
        } else if (baseBean instanceof AudioMatchQuitBean) {
            if (baseBean.getErrno() == 0) {
                BoySearchingActivity.isCallConnected = false;
                startActivity(new Intent(this, BoyVideoTalkSearchingActivity.class));
            } else {
                ToastUtil.showToast(baseBean.getContent());
            }
        }
    }

    /** Pauses (false) or resumes (true) the web ad. */
    public void controlWebView(boolean play) {
        if (adWebView == null) {
            return;
        }
        if (play) {
            adWebView.onResume();
        } else {
            adWebView.onPause();
        }
    }

    /**
     * Shows the stored tip bar at most once per refresh interval.
     */
    public void checkTopTipsInterval() {
        String json = AppPrefs.getString(KEY_TOP_TIPS, "");
        if (TextUtils.isEmpty(json)) {
            topTipsView.setVisibility(View.GONE);
            return;
        }
        long last = preferences.getLongValue(KEY_TOP_TIPS_TIME);
        // The stored interval is in seconds, 60 by default, so the interval is 60000 ms. A tip
        // last shown 30 s ago returns here and leaves the tip bar's visibility as it is.
        long interval = AppPrefs.getInt("live_refresh_time", 60) * 1000L;
        if (System.currentTimeMillis() - last < interval) {
            return;
        }
        TopTipsData data = null;
        try {
            data = new Gson().fromJson(json, TopTipsData.class);
        } catch (Exception e) {
            data = null;
        }
        if (data != null) {
            // The time is written only after a successful parse, so bad JSON is parsed again at
            // every check.
            preferences.setLongValue(KEY_TOP_TIPS_TIME, System.currentTimeMillis());
            topTipsView.setInfo(data);
            topTipsView.setVisibility(View.VISIBLE);
        }
    }

    /** The bar is open again: the tip bar is hidden until the next check. */
    public void onAppBarExpanded() {
        topTipsView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the search screen: the shown page reloads with the new filters.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the page on screen reloads; other pages keep their lists.
            int current = viewPager.getCurrentItem();
            if (current >= 0 && current < fragments.size()) {
                fragments.get(current).loadUsers(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity is not finished here.
            AppUtils.handleQuitPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class NearByPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        NearByPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType listType) {
            NearByUserFragment fragment = new NearByUserFragment();
            Bundle bundle = new Bundle();
            // Each page learns its position through "show_tag" and its list type through
            // "KEY_TYPE"; a null list type gives "".
            bundle.putInt("show_tag", position);
            bundle.putString("KEY_TYPE", listType == null ? "" : listType.getType());
            fragment.setArguments(bundle);
            // Each fragment the pager creates is appended to fragments.
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getTitle2(int position, RankingListType listType) {
            // A null list type or a null title gives an empty tab title.
            return listType == null ? "" : StringUtils.emptyIfNull(listType.getTitle());
        }
    }
}
