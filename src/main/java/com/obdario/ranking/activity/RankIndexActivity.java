/*
 * Shows the ranking home screen as a tab strip of ranking categories over a ViewPager of
 * BaseRankIndexFragment pages, with a header gradient that follows the selected tab.
 * RankingPresenterImpl supplies the category list. showRankTabs rebuilds the adapter and tabs from
 * that list, both in onCreate from already held types and in onConfigLoaded, and onResume asks for
 * a reload when the list is stale or empty. updateTabStyle records the selected tab's name in
 * currentTabName, and rank image events are applied only when their parent type matches that name.
 * For love_new two avatars are downloaded and joined by mergeAvatarBitmaps, while other categories
 * download a single avatar.
 */
package com.obdario.ranking.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;

import com.rensavio.android.sdk.net.NetResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.audio.SoundManager;
import app.base.data.util.CollectionUtils;
import app.common.text.util.CommonUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.BlurUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.fragment.BaseRankIndexFragment;
import com.obdario.guide.rule.RankRuleConstants;
import com.obdario.ranking.view.RankConfigView;
import com.obdario.ranking.view.RankingPresenter;
import com.obdario.ranking.view.RankingPresenterImpl;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through its ARouter path, and callers may pass KEY_TAB_NAME to choose which category is
 * selected first.
 */
@BindEventMsg
@Route(path = "/app/RankIndexActivity")
public class RankIndexActivity extends BaseRankActivity implements RankConfigView {
    /**
     * Avatars for the love_new category, which mergeAvatarBitmaps places left and right; both are
     * cleared before each new pair is requested.
     */
    Bitmap leftBitmap;
    Bitmap rightBitmap;
    private View statusBarTintView;
    /**
     * Name of the selected category: it starts from the KEY_TAB_NAME extra, falls back to the
     * first tab, and is then updated by updateTabStyle; image events for other categories are
     * ignored.
     */
    private String currentTabName;
    private RensaVioTabLayout tabLayout;
    private RankTabPagerAdapter pagerAdapter;
    int selectedColor = Color.parseColor("#ffffff");
    /**
     * normalColor is white at about 60% opacity (alpha 0x99), used for unselected tab titles.
     */
    int normalColor = Color.parseColor("#99FFFFFF");
    /**
     * Maps each category name to its sub-rank list; it is cleared and refilled on every
     * showRankTabs call.
     */
    public Map<String, List<RankingListType>> rankingListMap = new HashMap();
    private SoundManager helper = new SoundManager();
    /**
     * Reset to 0 whenever a new love_new avatar pair is requested.
     */
    int bitmapLoadCount = 0;
    private RankingPresenter presenter;
    private LinearLayout layoutHelp;
    private LinearLayout layoutReturn;
    ImageView mImageView;
    private LoadingDataView mLoadingView;
    private FrameLayout mLayoutGradient;
    private FrameLayout mLayoutGradientBottom;
    /**
     * Kept as one instance so it can be detached before tabs are rebuilt and attached again
     * afterwards, which keeps it from being registered twice.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager mViewPager;

    @Override
    public void setPresenter(RankingPresenter rankingPresenter) {
        this.presenter = rankingPresenter;
    }

    /**
     * Rebuilds all tabs and pages from list; an empty list switches the loading view to state 3
     * and leaves the current tabs as they are.
     */
    public void showRankTabs(List<RankingListType> list) {
        if (CollectionUtils.isEmpty(list)) {
            this.mLoadingView.setState(3);
            return;
        }
        this.mLoadingView.hideLoading();
        ArrayList arrayList = new ArrayList();
        this.rankingListMap.clear();
        // Each category becomes one CustomTabItem in list order, with the title shown and the name
        // used as a key; the adapter relies on this order to pair page i with list.get(i).
        for (RankingListType rankingListType : list) {
            CustomTabItem customTabItem = new CustomTabItem(rankingListType.getTitle());
            customTabItem.setName(rankingListType.getName());
            arrayList.add(customTabItem);
            this.rankingListMap.put(rankingListType.getName(), rankingListType.getSubrank());
        }
        // A new adapter is created on every call; when one already exists, the old tabs are
        // removed and the listener is detached first.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new RankTabPagerAdapter(this, list);
            this.pagerAdapter.setData(arrayList);
            this.mViewPager.setAdapter(this.pagerAdapter);
            this.tabLayout.setupWithViewPager(this.mViewPager, false);
        } else {
            this.tabLayout.removeAllTabs();
            this.tabLayout.removeOnTabSelectedListener(this.tabSelectedListener);
            this.pagerAdapter = new RankTabPagerAdapter(this, list);
            this.pagerAdapter.setData(arrayList);
            this.mViewPager.setAdapter(this.pagerAdapter);
            this.tabLayout.setupWithViewPager(this.mViewPager, false);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CollectionUtils.dp2px(SdkConfig.appContext, 68), CollectionUtils.dp2px(SdkConfig.appContext, 40));
        // With a single category the selection indicator is hidden.
        if (CollectionUtils.isNotEmpty(arrayList) && arrayList.size() == 1) {
            this.tabLayout.setSelectedTabIndicatorHeight(0);
            layoutParams.width = -1;
        }
        ArrayList arrayList2 = new ArrayList();
        // Each tab gets a CustomTabItemView holding its item and starts in the unselected style;
        // its name goes into arrayList2 at the same index, so a name can be turned into a tab
        // position.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            if (arrayList.size() > i) {
                CustomTabItemView customTabItemView = new CustomTabItemView(this);
                customTabItemView.getTv_title().setText(((CustomTabItem) arrayList.get(i)).getTitle());
                customTabItemView.setCustomTabItem((CustomTabItem) arrayList.get(i));
                tabAt.setCustomView(customTabItemView);
                ((List) arrayList2).add(((CustomTabItem) arrayList.get(i)).getName());
            }
            if (tabAt.getCustomView() instanceof CustomTabItemView) {
                updateTabStyle((CustomTabItemView) tabAt.getCustomView(), this.normalColor, false);
            }
        }
        // With no extra and no earlier selection, the first category becomes current; list is
        // non-empty at this point, so index 0 exists.
        if (CollectionUtils.isEmptyString(this.currentTabName)) {
            this.currentTabName = ((CustomTabItem) arrayList.get(0)).getName();
        }
        if (this.tabSelectedListener == null) {
            this.tabSelectedListener = new RankIndexTabListener(this);
        }
        this.tabLayout.addOnTabSelectedListener(this.tabSelectedListener);
        // Example: names [charm, gift, tuhao] with currentTabName gift give indexOf 1, so the
        // second tab is selected.
        int indexOf = arrayList2.indexOf(this.currentTabName);
        this.tabLayout.selectTabAt(indexOf);
    }

    @Override
    protected void initViews() {
        // Binds the views and click handlers, then styles tabLayout with a transparent background
        // and ripple and a white indicator.
        this.mLoadingView = findViewById(R.id.loadingView);
        this.mImageView = findViewById(R.id.imageView);
        this.mLayoutGradient = findViewById(R.id.frameLayoutGradient);
        this.mLayoutGradientBottom = findViewById(R.id.frameLayoutGradientBottom);
        this.layoutReturn = findViewById(R.id.layoutReturn);
        this.layoutHelp = findViewById(R.id.layoutHelp);
        this.mViewPager = findViewById(R.id.viewPager);
        this.layoutReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankIndexActivity.this.finish();
            }
        });
        this.layoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RankIndexActivity.this, SetHelpActivity.class);
                // The help button opens SetHelpActivity with the ranking rules URL under the "url"
                // extra.
                intent.putExtra("url", RankRuleConstants.RULE_URL);
                RankIndexActivity.this.startActivity(intent);
            }
        });
        this.mLoadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload puts the loading view back into state 0 and asks the presenter to load
                // the ranking config again.
                RankIndexActivity.this.mLoadingView.setState(0);
                ((RankingPresenterImpl) RankIndexActivity.this.presenter).loadRankingConfig();
            }
        });
        this.tabLayout = findViewById(R.id.rensavioTabLayout);
        this.tabLayout.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        this.tabLayout.setSelectedTabIndicator(R.drawable.common_tablayout_indicator);
        this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_white));
        this.tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.common_transparent)));
    }

    @Override
    protected int initContentView() {
        return R.layout.rank_activity_rank_index;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.autoInit = false;
        initialize(bundle, false);
        StatusBarUtil.setStatusBarTransparent(this);
        this.statusBarTintView = findViewById(R.id.statusBarTintView);
        // The tint view grows by the status bar height, so content starts below the status bar
        // that was just made transparent.
        ViewGroup.LayoutParams layoutParams = this.statusBarTintView.getLayoutParams();
        layoutParams.height += AppUtils.getStatusBarHeight();
        this.statusBarTintView.setLayoutParams(layoutParams);
        this.currentTabName = getIntent().getStringExtra("KEY_TAB_NAME");
        // The new presenter is not stored here; in this class presenter is assigned only in
        // setPresenter, so the next line depends on that method having been called with it.
        new RankingPresenterImpl(this);
        this.presenter.start();
        this.mLoadingView.showLoading();
        // When a refresh is pending, no tabs are shown yet, because onResume will reload the
        // config; otherwise the types the presenter already holds are shown at once.
        if (ApplicationBase.isRefreshRankList) {
            return;
        }
        showRankTabs(((RankingPresenterImpl) this.presenter).getRankingTypes());
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the activity's own teardown runs.
        this.presenter.stop();
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String tag = eventMessage.getTag();
        // Only the rank_001 tag with a RankTypeMessageBean value is handled; the hash comparison
        // is a quick pre-check before equals.
        if ((tag.hashCode() == 256327582 && tag.equals("rank_001")) && eventMessage.getValue() != null && (eventMessage.getValue() instanceof RankTypeMessageBean)) {
            RankTypeMessageBean rankTypeMessageBean = (RankTypeMessageBean) eventMessage.getValue();
            if (rankTypeMessageBean == null) {
                return;
            }
            Logger.debugBusinessReport("RankIndexActivity", "刷新图片", CommonUtils.newBuilderOne("currentType").append(this.currentTabName).append(",").append(rankTypeMessageBean.parentType).toString(), false);
            // Images for a category other than the selected one are dropped, so they never change
            // what the current tab shows.
            if (!rankTypeMessageBean.parentType.equals(this.currentTabName)) {
                Logger.debugBusinessReport("RankIndexActivity", "刷新图片", CommonUtils.newBuilderOne("过滤一次:").append(rankTypeMessageBean.parentType).toString(), false);
                return;
            }
            RankingUser rankingUser = rankTypeMessageBean.rankingUser;
            Logger.debugBusinessReport("RankIndexActivity", "刷新图片", CommonUtils.newBuilderOne("rankingUser：").append(rankingUser.getAvatar()).toString(), false);
            // love_new requests two avatars, from_avatar and avatar; the count and both bitmap
            // fields are reset first, and mergeAvatarBitmaps draws nothing until both fields are
            // non-null again.
            if ("love_new".equals(this.currentTabName)) {
                this.bitmapLoadCount = 0;
                this.leftBitmap = null;
                this.rightBitmap = null;
                String from_avatar = rankingUser.getFrom_avatar();
                String avatar = rankingUser.getAvatar();
                RensaVioImageLoader.getInstance().downloadBitmap(from_avatar, new RankIndexFirstImageListener(this));
                RensaVioImageLoader.getInstance().downloadBitmap(avatar, new RankIndexSecondImageListener(this));
                return;
            }
            // Every other category downloads only the user's avatar.
            RensaVioImageLoader.getInstance().downloadBitmap(rankingUser.getAvatar(), new RankIndexBlurImageListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<RankingListType> rankingTypes = ((RankingPresenterImpl) this.presenter).getRankingTypes();
        Logger.debugWithTag("RankIndexActivity", CommonUtils.newBuilderOne("onResume ApplicationBase.isRefaulRankList:").append(ApplicationBase.isRefreshRankList).toString());
        // The config is reloaded when a refresh is flagged, when the list was never loaded, or
        // when the presenter holds no types; otherwise the existing tabs stay.
        if (ApplicationBase.isRefreshRankList || !ApplicationBase.isRankListLoaded || rankingTypes == null || rankingTypes.size() <= 0) {
            ((RankingPresenterImpl) this.presenter).loadRankingConfig();
        }
    }

    public SoundManager getHelper() {
        return this.helper;
    }

    @Override
    public void setNetCallback(NetResult result) {
        // Network results are passed to the base class's handleErrorAction.
        handleErrorAction(result);
    }

    @Override
    public void onConfigLoaded() {
        // Rebuilds the tabs from the presenter's types once the config is ready, but only if a
        // presenter is set.
        RankingPresenter rankingPresenter = this.presenter;
        if (rankingPresenter != null) {
            showRankTabs(((RankingPresenterImpl) rankingPresenter).getRankingTypes());
        }
    }

    /**
     * Turns each CustomTabItem into a BaseRankIndexFragment page; rankingTypes must be in the same
     * order as the items given to setData, because pages look them up by index.
     */
    private static class RankTabPagerAdapter extends BaseFragmentPagerAdapter {

        private List<RankingListType> rankingTypes;

        public RankTabPagerAdapter(FragmentActivity fragmentActivity, List<RankingListType> list) {
            super(fragmentActivity);
            this.rankingTypes = list;
        }

        @Override
        public CharSequence getTitle2(int i, Object obj) {
            return getTabTitle((CustomTabItem) obj);
        }

        public CharSequence getTabTitle(CustomTabItem customTabItem) {
            return customTabItem.getTitle();
        }

        @Override
        public Fragment createFragment(int i, Object obj) {
            return createFragment(i, (CustomTabItem) obj);
        }

        public Fragment createFragment(int i, CustomTabItem customTabItem) {
            Bundle bundle = new Bundle();
            // KEY_TYPE holds the tab name and KEY_DATA holds the RankingListType at the same
            // index; the last argument is true only for the first page.
            bundle.putString("KEY_TYPE", customTabItem.getName());
            RankingListType rankingListType = this.rankingTypes.get(i);
            bundle.putSerializable("KEY_DATA", rankingListType);
            Logger.debugWithTag("RankIndexActivity", "ranking:" + rankingListType.getParentName() + ",TYPE:" + rankingListType.getName());
            return BasePagerFragment.newInstance(this.activity, BaseRankIndexFragment.class, bundle, i == 0);
        }
    }

    /**
     * When z is true the title is set to 20 dip and bold, the header gradient and bottom colour
     * are switched to the category, and currentTabName is updated; when z is false the title is
     * set to 15 dip and regular. Colour i applies in both cases.
     */
    final void updateTabStyle(CustomTabItemView customTabItemView, int i, boolean z) {
        customTabItemView.getTv_title().setTextColor(i);
        customTabItemView.setSelect(z);
        if (z) {
            customTabItemView.getTv_title().setTextSize(1, 20.0f);
            customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(1));
            customTabItemView.getTv_title().setIncludeFontPadding(false);
            String name = customTabItemView.getCustomTabItem().getName();
            // love_new, charm, gift, giftmale, soundsign, family_list and tuhao each have their
            // own gradient, and any other name uses rank_gradient_normal; the bottom colour on the
            // next line follows the same name mapping.
            this.mLayoutGradient.setBackgroundResource("love_new".equals(name) ? R.drawable.rank_gradient_love : "charm".equals(name) ? R.drawable.rank_gradient_charm : "gift".equals(name) ? R.drawable.rank_gradient_girl : "giftmale".equals(name) ? R.drawable.rank_gradient_boy : "soundsign".equals(name) ? R.drawable.rank_gradient_soundsign : "family_list".equals(name) ? R.drawable.rank_gradient_family : "tuhao".equals(name) ? R.drawable.rank_gradient_tuhao : R.drawable.rank_gradient_normal);
            this.mLayoutGradientBottom.setBackgroundColor(getResources().getColor("love_new".equals(name) ? R.color.rank_love_end : "charm".equals(name) ? R.color.rank_charm_end : "gift".equals(name) ? R.color.rank_girl_end : "giftmale".equals(name) ? R.color.rank_boy_end : "soundsign".equals(name) ? R.color.rank_sound_end : "family_list".equals(name) ? R.color.rank_family_end : "tuhao".equals(name) ? R.color.rank_tuhao_end : R.color.rank_normal_end));
            this.currentTabName = name;
            return;
        }
        customTabItemView.getTv_title().setTextSize(1, 15.0f);
        customTabItemView.getTv_title().setIncludeFontPadding(false);
        customTabItemView.getTv_title().setTypeface(Typeface.defaultFromStyle(0));
    }

    // Joins both avatar bitmaps side by side at the same height and shows a blurred copy as background.
    static void mergeAvatarBitmaps(RankIndexActivity activity) {
        Bitmap bitmap = activity.leftBitmap;
        if (bitmap != null) {
            Bitmap bitmap1 = activity.rightBitmap;
            if (bitmap1 != null) {
                Bitmap bitmap2 = null;
                // If either bitmap is recycled, only the state is logged and the background image
                // stays unchanged.
                if (!bitmap.isRecycled() && !bitmap1.isRecycled()) {
                    // Only the shorter bitmap is scaled, up to the taller height, keeping its
                    // aspect ratio. Example: left 100x200 and right 150x300 give max 300, so left
                    // becomes 150x300 and the canvas 300x300. Equal heights are not scaled.
                    int max = Math.max(bitmap.getHeight(), bitmap1.getHeight());
                    if (bitmap.getHeight() != max) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 1.0f / bitmap.getHeight() * max), max, false);
                    } else if (bitmap1.getHeight() != max) {
                        bitmap1 = Bitmap.createScaledBitmap(bitmap1, (int) (bitmap1.getWidth() * 1.0f / bitmap1.getHeight() * max), max, false);
                    }
                    int width = bitmap.getWidth();
                    int i = bitmap1.getWidth() + width;
                    bitmap2 = Bitmap.createBitmap(i, max, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap2);
                    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect rect1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
                    // The right bitmap's target starts at the left bitmap's width, so the two sit
                    // side by side with no overlap.
                    Rect rect2 = new Rect(bitmap.getWidth(), 0, i, max);
                    canvas.drawBitmap(bitmap, rect, rect, null);
                    canvas.drawBitmap(bitmap1, rect1, rect2, null);
                } else {
                    Logger.debugWithTag("RankIndexActivity", "leftBitmap=" + bitmap + ";rightBitmap=" + bitmap1);
                }
                if (bitmap2 != null) {
                    // Only a successfully merged bitmap is blurred and set on mImageView.
                    Bitmap bitmap3 = BlurUtils.blur(bitmap2, 20);
                    activity.mImageView.setImageBitmap(bitmap3);
                }
            }
        }
    }
}
