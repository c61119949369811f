/*
 * Tabbed screen of social lists in a ViewPager, with a tab title bar. The tabs are a first tab of
 * intimacy, or of recent contacts when the screen is opened from FamilyShareActivity, followed by
 * friends, focus and fans; each tab's name chooses the fragment class. When launched from family
 * share, the share body and family id are kept for fragments to read through the getters, and
 * visible recent messages are loaded from a per-user DAO. The first tab shown is chosen from the
 * recent messages, then the "name" extra, then two CommonUtils.matchesValue checks.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TabLayoutHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.me.view.fragment.RecentContactsFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import base.android.common.util.CollectionUtils;
import app.text.common.util.CommonUtils;

public class FriendsActivity extends BaseActivity {
    CommonTitleView titleView;

    FriendTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    List<FriendTabBean> tabs = new ArrayList<>();
    Gson gson = new Gson();
    private String targetName;
    private String fromPage;
    private String shareBody;
    /**
     * Defaults to "" so showNextGift returns an empty string when the screen was not opened from
     * family share.
     */
    private String familyId = "";
    /**
     * Stays null unless the screen was opened from family share, which keeps the recent-contacts
     * selection below from running in other cases.
     */
    public List<RecentMessage> recentMessages;
    private RecentMessageDao recentDao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_friends);

        // The DAO is scoped to the user id stored in shared preferences under "userid".
        recentDao = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));

        targetName = getIntent().getStringExtra("name");
        fromPage = getIntent().getStringExtra("fromPage");
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            shareBody = getIntent().getStringExtra("shareBody");
            familyId = getIntent().getStringExtra("familyId");
        }

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new FriendsFinishListener(this));

        // The sort toggle on the right is shown only when the target tab is "intimacy". Any stored
        // sort type other than 1 shows the "recent" icon.
        titleView.getIv_right().setVisibility("intimacy".equals(StringUtils.emptyIfNull(targetName))
                ? View.VISIBLE : View.GONE);
        titleView.getIv_right().setPadding(
                AppUtils.dpToPx(ApplicationBase.instance, 8.0F),
                AppUtils.dpToPx(ApplicationBase.instance, 8.0F),
                AppUtils.dpToPx(ApplicationBase.instance, 8.0F),
                AppUtils.dpToPx(ApplicationBase.instance, 8.0F)
        );
        if (com.google.android.gms.common.internal.AppPrefs.getInt("intimacy_sort_type", 1) == 1) {//按排名
            titleView.getIv_right().setImageResource(R.drawable.my_close_icon_ranking);
        } else {
            titleView.getIv_right().setImageResource(R.drawable.my_close_icon_recent);
        }
        titleView.getIv_right().setOnClickListener(new FriendsIntimacyClickListener(this));
        viewPager = (ViewPager) findViewById(R.id.vp_friends);
        viewPager.addOnPageChangeListener(new FriendsPageChangeListener(this));
        // Tab order matters: selectTab searches this list, and the adapter treats position 0
        // differently.
        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            tabs.add(new FriendTabBean("最近", "recent_contacts"));
        } else {
            tabs.add(new FriendTabBean("亲密", "intimacy"));
        }
        tabs.add(new FriendTabBean("好友", "friend"));
        tabs.add(new FriendTabBean("关注", "focus"));
        tabs.add(new FriendTabBean("粉丝", "fans"));

        if (FamilyShareActivity.class.getName().equals(fromPage)) {
            recentMessages = recentDao.getVisibleRecentMessages();
            if (CollectionUtils.isNotEmpty(recentMessages)) {
                // Removes the first message whose user id is "8000". The break is needed because
                // removing from a list during a for-each loop would throw
                // ConcurrentModificationException on the next step.
                for (RecentMessage message : recentMessages) {
                    if ("8000".equals(message.getUserid())) {
                        recentMessages.remove(message);
                        break;
                    }
                }
            }
        }

        // An offscreen limit equal to the tab count (4) keeps every tab's fragment alive while
        // paging.
        viewPager.setOffscreenPageLimit(tabs.size());
        pagerAdapter = new FriendTabPagerAdapter(this);
        pagerAdapter.setData(tabs);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setupWithViewPager(viewPager);
        TabLayoutHelper.setupRankingTabs(this, titleView, tabs);

        // Priority for the first tab: recent contacts if any remain after the filtering above,
        // else the "name" extra, else focus or fans; if nothing matches the pager stays on tab 0.
        if (CollectionUtils.isNotEmpty(recentMessages)) {
            selectTab("recent_contacts");
        } else if (!TextUtils.isEmpty(targetName)) {
            selectTab(targetName);
        } else {
            if (CommonUtils.matchesValue("1")) {
                selectTab("focus");
            } else if (CommonUtils.matchesValue("2")) {
                selectTab("fans");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Linear search by tab name; a null name becomes "" and matches no tab, and an unknown name
     * leaves the current page unchanged.
     */
    private void selectTab(String name) {
        for (int ii = 0; ii < tabs.size(); ii++) {
            FriendTabBean bean = tabs.get(ii);
            if (StringUtils.emptyIfNull(name).equals(bean.getName())) {
                viewPager.setCurrentItem(ii);
                break;
            }
        }
    }

    class FriendTabPagerAdapter extends BaseFragmentPagerAdapter {
        public FriendTabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object item) {
            return createFragment(position, (FriendTabBean) item);
        }

        @Override
        public CharSequence getTitle2(int position, Object item) {
            return getTitle((FriendTabBean) item);
        }

        public CharSequence getTitle(FriendTabBean item) {
            return item.getTitle();
        }

        /**
         * Maps "friend", "recent_contacts" and "intimacy" to their own fragments. "focus" and
         * "fans" share FocusFansListFragment and are told apart only by the "name" argument in the
         * bundle.
         */
        public Fragment createFragment(int position, FriendTabBean item) {
            Bundle bundle = new Bundle();
            Class<?> fragmentClazz;
            if ("friend".equals(item.getName())) {
                fragmentClazz = FriendListFragment.class;
            } else if ("recent_contacts".equals(item.getName())) {
                fragmentClazz = RecentContactsFragment.class;
            } else if ("intimacy".equals(item.getName())) {
                fragmentClazz = IntimacyListFragment.class;
            } else {
                fragmentClazz = FocusFansListFragment.class;
            }
            bundle.putString("name", item.getName());

            // The last argument tells the factory whether this is the first page.
            return BasePagerFragment.newInstance(activity, fragmentClazz, bundle, position == 0);
        }
    }

    /**
     * Returns the family id from the family-share intent, or "" otherwise.
     */
    public String showNextGift() {
        return familyId;
    }

    public String getFromPage() {
        return fromPage;
    }

    public String getShareBody() {
        return shareBody;
    }

}
