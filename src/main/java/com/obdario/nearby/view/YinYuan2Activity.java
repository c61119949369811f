/*
 * Hosts a tabbed pager of YinYuanFragment card pages whose tabs come from a JSON list stored in
 * AppPrefs under "nearlist_1114". onCreate resolves the gender filter, stores it per user and
 * builds the pager, whose adapter appends each fragment it creates to fragments. Later refreshes
 * call refreshCards on those fragments. These happen when the filter screen returns, when a page
 * is selected, and on resume when the filter, the avatar status or the refresh interval has
 * changed. The static instance points at this activity from onCreate until onDestroy.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.text.support.util.StringBuilderUtils;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.StringUtils;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class YinYuan2Activity extends BaseActivity implements View.OnClickListener {
    private View statusBarView;
    CommonTitleView titleView;
    private ViewPager viewPager;
    private YinYuanPagerAdapter pagerAdapter;
    /**
     * Filled only by YinYuanPagerAdapter.createPageFragment, in creation order, and not cleared
     * anywhere in this class; indexes match pager positions only when pages are created in order.
     */
    private List<YinYuanFragment> fragments = new ArrayList<>();
    private String currentUserId = "";
    /**
     * The per-user gender filter is kept under "sex" plus the user id, and the avatar status under
     * "avatarstatus".
     */
    private SharePreferenceHelp preferences = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    /**
     * Avatar status as text from the last refresh; onResume compares it with the stored value to
     * detect a change.
     */
    private String avatarStatusText = "";
    /**
     * Current gender filter; it stays 0 when nothing is saved and the login gender is neither "1"
     * nor "2".
     */
    private int sex = 0;
    /**
     * When false, the next onResume only resets it to true and skips the refresh check, which lets
     * a caller suppress exactly one resume.
     */
    private boolean isResume = true;
    /**
     * Static handle to the running activity, set in onCreate and cleared in onDestroy, so callers
     * have to check it for null.
     */
    public static YinYuan2Activity instance;
    /**
     * Never reassigned in this class, so the avatar status is always written in onActivityResult
     * and the filter screen always receives "0".
     */
    private String nearMode = "0";

    public void setResumeEnabled(boolean resume) {
        this.isResume = resume;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the filter screen opened from the right title icon.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The returned sex is stored swapped: 1 saves "2", 2 saves "1" and anything else
                // saves "0". For example, a result of 1 writes "2" under "sex" plus currentUserId.
                // Only the stored value changes here; onResume later compares it with the sex
                // field and syncs the field.
                int sex = data.getIntExtra("sex", 0);
                if (sex == 1) {
                    preferences.setStringValue(StringBuilderUtils.newBuilderOne("sex").append(currentUserId).toString(), "2");
                } else if (sex == 2) {
                    preferences.setStringValue(StringBuilderUtils.newBuilderOne("sex").append(currentUserId).toString(), "1");
                } else {
                    preferences.setStringValue(StringBuilderUtils.newBuilderOne("sex").append(currentUserId).toString(), "0");
                }
                // -1 means the filter screen returned no avatar status, so the stored value stays
                // as it was.
                int avatarStatus = data.getIntExtra("avatarstatus", -1);
                if (avatarStatus != -1) {
                    if (nearMode.equals("0")) {
                        preferences.setIntValue("avatarstatus", avatarStatus);
                    }
                }
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(i).refreshCards();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left icon switches to list mode. The current page is told first, "list" is
            // saved, and the main tab host moves to the "yinyuan" tab.
            case R.id.iv_left:
                // The bounds check covers a current page whose fragment has not been created yet.
                if (fragments.size() > viewPager.getCurrentItem() && viewPager.getCurrentItem() != -1) {
                    YinYuanFragment yinYuanFragment = fragments.get(viewPager.getCurrentItem());
                    yinYuanFragment.onSwitchToList();
                }
                AppPrefs.putString("user_nearlist", "list");
                // Relies on MainTabActivity.instance being set while this screen is shown.
                MainTabActivity activity = MainTabActivity.instance;
                activity.nearListMode = "list";
                activity.tabHost.setCurrentTabByTag("yinyuan");
                break;
            case R.id.iv_right:
                // The filter screen's result comes back through onActivityResult with request code
                // 1.
                EventTracker.trackEvent(72);
                Intent intent = new Intent(YinYuan2Activity.this, NearbyFilterActivity.class);
                intent.putExtra("isNear", nearMode);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        instance = this;
        setContentView(R.layout.activity_yin_yuan2);

        StatusBarUtil.setStatusBarColor(this, R.color.statusbar_bg, true);
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        // A saved per-user filter wins. Otherwise a login gender of "1" reads search_gender_male
        // with default 2, "2" reads search_gender_female with default 1, and any other gender
        // leaves sex at 0.
        String selectSex = preferences.getStringValue(StringBuilderUtils.newBuilderOne("sex").append(ApplicationBase.getUserLoginInfo().getUserid()).toString());
        if (StringUtils.isEmpty(selectSex)) {
            AppLogs.log(5, "devlog", StringBuilderUtils.newBuilderOne("xsss getGender():").append(ApplicationBase.getUserLoginInfo().getGender()).toString());
            if (ApplicationBase.getUserLoginInfo().getGender().equals("1")) {
                sex = StringUtils.toInt(AppPrefs.getString("search_gender_male", "2"));
            }
            if (ApplicationBase.getUserLoginInfo().getGender().equals("2")) {
                sex = StringUtils.toInt(AppPrefs.getString("search_gender_female", "1"));
            }
        } else {
            sex = StringUtils.toInt(selectSex);
        }

        StringBuilderUtils.logBuilderWithLevel(StringBuilderUtils.newBuilderOne("xsss selectSex:"), sex, 5, "devlog");
        // Writing the resolved value back means onResume always has a stored filter to compare
        // against, even on first launch.
        preferences.setStringValue(StringBuilderUtils.newBuilderOne("sex").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(), "" + sex);

        // Snapshot of the avatar status as text (0 becomes "0"); onResume uses it to detect a
        // change.
        avatarStatusText = "" + preferences.getIntValue("avatarstatus", 0);

        this.statusBarView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = this.statusBarView.getLayoutParams();
        // The spacer takes the status bar height only when the title bar is immersive; otherwise
        // its height is zero.
        layoutParams.height = getTitleBar().isImmersive() ? getStatusBarHeight(this) : 0;
        this.statusBarView.setLayoutParams(layoutParams);

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getIv_right().setVisibility(View.VISIBLE);

        titleView.getIv_right().setImageResource(R.drawable.common_selector_search);
        titleView.getIv_right().setOnClickListener(this);

        // The left list-switch icon appears only when the stored value is 1; the default -1 keeps
        // it hidden.
        if (1 == AppPrefs.getInt("nearlist_change_button", -1)) {
            titleView.getIv_left().setVisibility(View.VISIBLE);
            titleView.getIv_left().setImageResource(R.drawable.ms_live_top_list_icon_selector);
            titleView.getIv_left().setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Up to three pages on each side of the current one are kept alive, so their fragments
        // keep their state.
        viewPager.setOffscreenPageLimit(3);
        String listData = AppPrefs.getString("nearlist_1114", "");
        // When nothing usable is stored or the parsed list is empty, no adapter is attached, no
        // page change listener is added and no fragments exist.
        List<RankingListType> rankingListTypes = new Gson().fromJson(listData, new RankingListTypeToken(this).getType());
        if (rankingListTypes != null && rankingListTypes.size() > 0) {
            pagerAdapter = new YinYuanPagerAdapter(this);
            pagerAdapter.setData(rankingListTypes);
            viewPager.setAdapter(pagerAdapter);
            // More than one type shows tabs bound to the pager; exactly one type shows its title
            // as plain text instead.
            if (rankingListTypes.size() > 1) {
                titleView.getTab_layout().setVisibility(View.VISIBLE);
                titleView.getTab_layout().setupWithViewPager(viewPager);
                CommonUtils.setupRankingTabs(this, titleView, rankingListTypes);
            } else {
                if (rankingListTypes.size() > 0) {
                    titleView.getTv_title().setVisibility(View.VISIBLE);
                    titleView.getTv_title().setText(rankingListTypes.get(0).getTitle());
                }

            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Refreshes the newly selected page and skips positions whose fragment is not
                    // in the list yet.
                    if (fragments.size() > position && position != -1) {
                        YinYuanFragment yinYuanFragment = fragments.get(position);
                        AppLogs.log(5, "devlog", " onPageSelected refresh:  " + position);
                        yinYuanFragment.refreshCards();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the destroyed activity be released and tells code
        // that checks instance that it is gone.
        instance = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //back键的keyCode
            // Returning true consumes the back key, so the default back handling does not run and
            // handleQuitPress decides what happens.
            AppUtils.handleQuitPress(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A caller that set isResume to false suppresses one refresh check here, and the flag is
        // restored for the next resume.
        if (!isResume) {
            isResume = true;
            return;
        }
        String selectSex = preferences.getStringValue(StringBuilderUtils.newBuilderOne("sex").append(ApplicationBase.getUserLoginInfo().getUserid()).toString());
        String avatarStatus = StringBuilderUtils.newBuilderOne("").append(preferences.getIntValue("avatarstatus", 0)).toString();
        long card_timestamp = preferences.getLongValue("card_timestamp");
        long l = System.currentTimeMillis() - card_timestamp;
        // Refreshes when the stored filter differs from sex, when the avatar status text changed,
        // or when the time since card_timestamp, in milliseconds, exceeds getRefreshInterval().
        // Each && pair binds before ||, so every pair is tested on its own. For example, sex 2
        // with a stored "1" refreshes even if the interval has not passed.
        if (!TextUtils.isEmpty(selectSex) && sex != StringUtils.toInt(selectSex) || !TextUtils.isEmpty(avatarStatusText) && !avatarStatusText.equals(avatarStatus)
                || l > CommonUtils.getRefreshInterval()) {
            // Syncing the fields and resetting the timestamp makes the next resume compare against
            // these new values.
            sex = StringUtils.toInt(selectSex);
            avatarStatusText = avatarStatus;
            preferences.setLongValue("card_timestamp", System.currentTimeMillis());
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).refreshCards();
            }
        }
    }

    /**
     * Builds one YinYuanFragment for each ranking type and registers it in fragments; page titles
     * come from each type's title.
     */
    private class YinYuanPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public YinYuanPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType listType) {
            return createPageFragment(position, listType);
        }

        @Override
        public CharSequence getTitle2(int position, RankingListType listType) {
            return this.buildPageTitle(listType);
        }

        public CharSequence buildPageTitle(RankingListType listType) {
            return listType.getTitle();
        }

        /**
         * Each new fragment gets the type as its tag filter and its tab position, and is appended
         * to fragments so the activity can refresh it later.
         */
        public Fragment createPageFragment(int position, RankingListType listType) {
            YinYuanFragment yinYuanFragment = new YinYuanFragment();
            yinYuanFragment.setTagFilter(listType.getType());
            yinYuanFragment.setTabPosition(position);
            fragments.add(yinYuanFragment);
            return yinYuanFragment;
        }

    }

    /**
     * Returns the pager set in onCreate; it is null before onCreate runs.
     */
    public ViewPager showNextGift() {
        return viewPager;
    }


}
