/*
 * Shows a stranger-chat screen: a ViewPager of tab fragments with a TabPageIndicator, a left
 * button that closes the screen, and a right button that broadcasts an ignore-all request for the
 * stranger list. Tabs come from a JSON tab list turned into RankingListType items, and
 * ChatPagerAdapter maps each item to a fragment class. A receiver registered in onCreate and
 * unregistered in onDestroy sets red-dot flags in AppPrefs and redraws the indicator.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.fragment.RecentFriendFragment;
import com.obdario.chat.activity.fragment.RecentStrangerMsgFragment;
import com.obdario.common.AppState;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 陌生人聊天
 */
public class RecentStrangerChatActivityNew extends BaseFragmentActivity implements View.OnClickListener {

    Button rightButton;
    private Button leftButton;
    /**
     * The tab treated as current by the red-dot receiver; 0 and 1 are the values it checks.
     */
    int tabIndex;
    TabPageIndicator indicator;
    private ChatPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Starts empty so the size check in onCreate holds even if no tab array is read.
     */
    List<RankingListType> rankingList = new ArrayList<>();


    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A flag is written only when tabIndex matches the event: new fans need tab 0, and a
            // new chat message count needs tab 1. Other broadcasts are ignored.
            if (IntentActions.msgMaintabNewRedFans.equals(intent.getAction())) {
                if (tabIndex == 0) {
                    AppPrefs.putBoolean("msg.new.friend", true);
                    if (indicator != null) {
                        indicator.notifyDataSetChanged();
                    }
                }
            } else if (IntentActions.msgRefreshChatMessageCount.equals(intent.getAction())) {
                if (tabIndex == 1) {
                    AppPrefs.putBoolean("msg.new.msg", true);
                    if (indicator != null) {
                        indicator.notifyDataSetChanged();
                    }
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                // This screen only sends the broadcast.
                sendBroadcast(new Intent(IntentActions.msgAllIgnoreStrangerChatList));
                break;
            default:
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        // The theme is set before setContentView because views take their style when they are
        // inflated. regionFlag 0 picks the message-list theme and any other value picks the
        // alternate one.
        if (AppState.regionFlag == 0) {
            setTheme (R.style.Theme_NewMessageListActivity);
        } else {
            setTheme (R.style.Theme_NearByNewListActivityMajia);
        }
        setContentView(R.layout.chat_stranger_recent_message_new_layout);
        setRootViewFitsSystemWindows(false);
        getTitleBar().setStatusBarTintEnabled(false);
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
        // Tint was just turned off, so if the flag reads back false the height gets 0 added and
        // stays as inflated.
        params.height += getTitleBar().isStatusBarTintEnabled() ? getStatusBarHeight (this) : 0;
        statusBarTintView.setLayoutParams(params);

        indicator = (TabPageIndicator) findViewById(R.id.indicator_new_chat_msg);
        indicator.setIndex(2);

        viewPager = (ViewPager) findViewById(R.id.pager_new_chat_msg);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        pagerAdapter = new ChatPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));


        rightButton = (Button) findViewById(R.id.button_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.button_left);
        leftButton.setOnClickListener(this);


        // If the literal parses, the list holds one tab named "msg" titled "消息" with no subrank,
        // so createFragment gives it a RecentStrangerMsgFragment.
        JSONObject msglistStr = AppPrefs.parseJsonObject("{\"msglist\":[{\"name\":\"msg\",\"title\":\"消息\"}]}", true);
        JSONArray tabJSONArray = AppPrefs.optJSONArray(msglistStr, "msglist");
        if (tabJSONArray != null) {
            rankingList  = new Gson().fromJson(tabJSONArray.toString(), new RankingListTypeToken(this).getType());
        }

        if (rankingList != null && rankingList .size() > 0) {
            pagerAdapter.setData(rankingList);
            // The adapter is set again after setData so the pager rebuilds its pages from the new
            // list; the indicator is then redrawn.
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new RankingPageChangeListener(this));
            indicator.notifyDataSetChanged();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.msgMaintabNewRedFans);
        filter.addAction(IntentActions.msgRefreshChatMessageCount);
        // Registered last, after the views the receiver touches exist.
        registerReceiver(msgReceiver, filter);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering makes a second call skip the unregister, which
        // would throw for an unknown receiver.
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds each page from a RankingListType; titles come straight from the item's title.
     */
    private class ChatPagerAdapter extends BaseFragmentPagerAdapter {
        public ChatPagerAdapter(FragmentActivity activity) {
            super(activity);
        }


        @Override public Fragment createFragment(int position, Object item) {
            return createFragment(position, (RankingListType) item);
        }

        @Override public CharSequence getTitle2(int pos, Object item) {
            return getTabTitle((RankingListType) item);
        }

        public CharSequence getTabTitle(RankingListType item) {
            return item.getTitle();
        }

        /**
         * Items with a non-empty subrank become a SubDynamicFragment holding the whole item.
         * Others pass their name as findTypeName and get RecentFriendFragment for "friend", or
         * RecentStrangerMsgFragment for any other name, null included. The last argument is true
         * only for the first page.
         */
        public Fragment createFragment(int position, RankingListType item) {
            Class<?> clazz;
            Bundle bundle = new Bundle();
            List<RankingListType> rankingListTypes = item.getSubrank();
            if(rankingListTypes != null && !rankingListTypes.isEmpty()) {
                bundle.putSerializable("key_dynamic_type", item);
                clazz = SubDynamicFragment.class;
            } else {
                String type = item.getName();
                bundle.putString("findTypeName", type);
                if ("friend".equals(type)) {
                    //好友
                    clazz = RecentFriendFragment.class;
                } else {
                    clazz = RecentStrangerMsgFragment.class;
                }
            }
            return BasePagerFragment.newInstance(activity, clazz, bundle, position == 0);
        }
    }
}
