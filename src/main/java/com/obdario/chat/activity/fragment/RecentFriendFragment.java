/*
 * Hosts the friend tabs in a ViewPager. The tab list comes from an embedded JSON config with
 * entries named "focus" and "fans", parsed into RankingListType. RecentFriendPagerAdapter builds a
 * RecentFollowFragment for each plain tab and passes on the arguments this fragment received. A
 * receiver registered in onCreate and removed in onDestroy keeps the badge flag "msg.new.fans" and
 * the notification tip in step with broadcasts. Tapping the tip opens the system notification
 * settings, and onResume then broadcasts the current setting so the receiver hides or shows the
 * tip.
 */
package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.broadcast.IntentActions;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;
import com.google.android.gms.common.internal.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecentFriendFragment extends BasePagerFragment {

    private View contentView;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private RecentFriendPagerAdapter pagerAdapter;
    private List<RankingListType> rankingList = new ArrayList<RankingListType>();
    /**从哪个页面进入的好友设置*/
    private static int intoFriend;
    private static String shareBody;
    private int currentPage;
    private static String familyId = "";
    private boolean needOpenSettings = false;
    private RelativeLayout tipsLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        intoFriend = bundle.getInt("into_friend");
        shareBody = bundle.getString("shareBody");
        familyId = bundle.getString("familyId");
        // Parses a fixed JSON string and takes its "friendlist" array; Gson then maps each entry's
        // name and title into a RankingListType.
        JSONArray array = AppPrefs.optJSONArray(AppPrefs.parseJsonObject("{\"friendlist\":[{\"name\":\"focus\",\"title\":\"\u5173\u6ce8\"},{\"name\":\"fans\",\"title\":\"\u7c89\u4e1d\"}]}",
                true), "friendlist");
        if (array != null) {
            rankingList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<RankingListType>>() {}.getType());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.msgMaintabNewRedFans);
        filter.addAction(IntentActions.settingNoticeAction);
        // Registered before any view exists and paired with the unregister in onDestroy.
        getActivity().registerReceiver(receiver, filter);
        pagerAdapter = new RecentFriendPagerAdapter(getActivity());
        pagerAdapter.setData(rankingList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated: a reused view is detached from its
        // old parent before it is returned, and the setup below runs only on the first inflation.
        if (contentView != null) {
            ViewGroup viewGroup = (ViewGroup)contentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(contentView);
            }
        }else {
        contentView = inflater.inflate(R.layout.fragment_sub_dynamic, container,false);
            tipsLayout = (RelativeLayout) contentView.findViewById(R.id.layout_recentmsg_tips);
            // Shown only when notifications are off at first inflation; later changes arrive
            // through the receiver.
            boolean isEnable = NotificationUtils.isNotificationEnabled();
            if(!isEnable){
                tipsLayout.setVisibility(View.VISIBLE);
                tipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openNotificationSettings(getActivity());
                        // Records that settings were opened, so onResume reports the result once.
                        needOpenSettings = true;
                    }
                });
            }
        viewPager = (ViewPager) contentView.findViewById(R.id.pager_dynamic);
        viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    currentPage = arg0;
                    // Page 1 checks the "msg.new.fans" key, other pages check "msg.new.msg". The
                    // indicator is redrawn only when that key was set.
                    if (currentPage == 1) {
                        if(AppPrefs.getBoolean("msg.new.fans",false)){
                            AppPrefs.putBoolean("msg.new.fans",false);
                            if (tabIndicator != null) {
                                tabIndicator.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if(AppPrefs.getBoolean("msg.new.msg",false)){
                            AppPrefs.putBoolean("msg.new.msg",false);
                            if (tabIndicator != null) {
                                tabIndicator.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            tabIndicator = (TabPageIndicator) contentView.findViewById(R.id.indicator_dynamic);
            tabIndicator.setIndex(3);
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
            tabIndicator.notifyDataSetChanged();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView(); }

    @Override
    public void onResume() { super.onResume();
       if(needOpenSettings){
           needOpenSettings = false;
           Intent intent = new Intent(IntentActions.settingNoticeAction);
           // isopen is 1 when notifications are now on and 0 otherwise; the receiver below hides
           // the tip on 1 and shows it on 0.
           intent.putExtra("isopen", NotificationUtils.isNotificationEnabled() ? 1 : 0);
           ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean success) {
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            // A new-fans event sets the flag only while page 0 is current; selecting page 1 later
            // clears it in onPageSelected.
            if (intent.getAction().equals(IntentActions.msgMaintabNewRedFans)) {
                if (currentPage == 0) {
                    AppPrefs.putBoolean("msg.new.fans", true);
                    if (tabIndicator != null) {
                        tabIndicator.notifyDataSetChanged();
                    }
                }
            }else if (IntentActions.settingNoticeAction.equals(intent.getAction())) {
                    int isopen = intent.getIntExtra("isopen", 0);
                    if (isopen == 1) {
                        if(tipsLayout != null){
                            tipsLayout.setVisibility(View.GONE);
                        }
                    } else if (isopen == 0) {
                        if(tipsLayout !=null){
                            tipsLayout.setVisibility(View.VISIBLE);
                        }
                    }
            }
        }
    };

    private static class RecentFriendPagerAdapter extends BaseFragmentPagerAdapter {
        public RecentFriendPagerAdapter(FragmentActivity activity) {
            super(activity);
        }
        @Override
        public Fragment createFragment(int position, Object data) {
            return newFragment(position, (RankingListType)data);
        }
        @Override
        public CharSequence getTitle2(int position, Object data) {
            return titleOf((RankingListType)data);
        }
        public CharSequence titleOf(RankingListType data) {
            return data.getTitle();
        }
        /**
         * A type with a non-empty subrank gets a SubDynamicFragment with the whole type
         * serialized. Any other type gets a RecentFollowFragment that receives the tab name plus
         * the static into_friend, shareBody and familyId, which that fragment reads in onCreate
         * and onCreateView.
         */
        public Fragment newFragment(int position, RankingListType data) {
            Bundle bundle = new Bundle();
            Class<?> clazz;
            List<RankingListType> subrank = data.getSubrank();
            if (subrank != null && !subrank.isEmpty()) {
                bundle.putSerializable("key_dynamic_type", data);
                clazz = SubDynamicFragment.class;
            } else {
                bundle.putString("dynamicTypeName", data.getName());
                bundle.putInt("into_friend",intoFriend);
                bundle.putString("shareBody",shareBody);
                bundle.putString("familyId",familyId);
                clazz = RecentFollowFragment.class;
            }
            return BasePagerFragment.newInstance(activity, clazz, bundle, position == 0);
        }
    }
}
