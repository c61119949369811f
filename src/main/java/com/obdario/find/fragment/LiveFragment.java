/*
 * Builds a tabbed live screen from a JSON tab list stored in preferences under "live_tabs".
 * onCreate parses the tabs into the adapter, and onCreateView wires a ViewPager and a tab
 * indicator to it once, then reuses and detaches the same root on later calls. Every tab becomes a
 * LiveListFragment that is given the tab's name. A TABS_REFRESH broadcast, registered on first
 * visibility and unregistered in onDestroy, redraws the indicator titles.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: LiveFragment
 * @Description:直播fragment
 */
@Deprecated
public class LiveFragment extends BasePagerFragment {

    private View rootView;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private LiveTabAdapter adapter;
    private List<LiveRankingListType> tabList = new ArrayList<>();




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String liveTabsStr  = com.google.android.gms.common.internal.AppPrefs.getString("live_tabs", "");
        // If "live_tabs" is missing, the empty string parses to null, and setData receives null.
        tabList = ImageLoaderHelper.gson.fromJson(liveTabsStr, new TypeToken<List<LiveRankingListType>>() {}.getType());
        adapter = new LiveTabAdapter(getActivity());
        adapter.setData(tabList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root may still be attached to the previous container, so it is removed from
        // it before being returned again.
        if(rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_live, container, false);
            viewPager = rootView.findViewById(R.id.pager_live);
            // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
            // rebuilt on every swipe.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(adapter);
            tabIndicator = rootView.findViewById(R.id.indicator_live);
            tabIndicator.setViewPager(viewPager);
            // Page changes reach the adapter through RealVisibleOnPageChangeListener, and
            // notifyDataSetChanged then draws tabs from the adapter's current titles.
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(adapter));
            tabIndicator.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean isInitialState, boolean isVisibleToUser) {
        // Registers only on the first visibility call, so showing the fragment again does not add
        // a second registration.
        if(isInitialState) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(IntentActions.TABS_REFRESH);
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }

            // Only redraws the indicator; the tab list itself is not reloaded from preferences.
            boolean isabout=intent.getAction().equals(IntentActions.TABS_REFRESH);
            if (isabout) {
                tabIndicator.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Maps each LiveRankingListType to a LiveListFragment and its title; as an inner class it
     * keeps a reference to the enclosing fragment.
     */
    private class LiveTabAdapter extends BaseFragmentPagerAdapter {

        public LiveTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object item) {
            return newFragment(position, (LiveRankingListType) item);
        }

        @Override
        public CharSequence getTitle2(int position, Object item) {
            return titleOf((LiveRankingListType) item);
        }

        public CharSequence titleOf(LiveRankingListType item) {
            return item.getTitle();
        }

        /**
         * 通过position和info生成Fragment
         */
        public Fragment newFragment(int position, LiveRankingListType itemObj) {
            Bundle args = new Bundle();
            LiveRankingListType info = itemObj;
            // The tab name is passed under the same KEY_LIVE_NAME key that BaseLiveListFragment
            // reads; the last argument to newInstance is true only for the first tab.
            args.putString("KEY_LIVE_NAME", info.getName());
            return BasePagerFragment.newInstance(activity, LiveListFragment.class, args, position == 0);
        }

    }

}
