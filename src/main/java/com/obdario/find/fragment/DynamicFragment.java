/*
 * Builds a tabbed dynamic-feed screen from a JSON tab list stored in preferences. onCreate parses
 * the tabs into the adapter. onCreateView binds a ViewPager and a tab indicator to that adapter
 * once and reuses the same root afterwards. Each tab becomes a SubDynamicFragment when it has
 * sub-tabs and a DynamicListFragment otherwise. A TABS_REFRESH broadcast, registered on first
 * visibility and unregistered on destroy, redraws the indicator.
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
import com.obdario.dynamic.fragment.DynamicListFragment;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: DynamicFragment
 * @Description: 动态fragment
 */
public class DynamicFragment extends BasePagerFragment {
    private View rootView;
    private ViewPager viewPager;
    private DynamicTabAdapter adapter;
    private TabPageIndicator tabIndicator;
    private List<RankingListType> tabList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields an empty string, and Gson returns null for empty input, so the
        // adapter then receives null as its data.
        String dynamicListStr  = com.google.android.gms.common.internal.AppPrefs.getString("dynamiclist_type", "");
        tabList = ImageLoaderHelper.gson.fromJson(dynamicListStr, new TypeToken<List<RankingListType>>() {}.getType());
        adapter = new DynamicTabAdapter(getActivity());
        adapter.setData(tabList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root may still sit in the old container, so it is detached before being
        // returned again; the pager and indicator are set up only on first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_dynamic, container, false);
            viewPager = rootView.findViewById(R.id.pager_dynamic);
            viewPager.setAdapter(adapter);
            tabIndicator = rootView.findViewById(R.id.indicator_dynamic);
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(adapter));
            tabIndicator.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean isInitialState, boolean isVisibleToUser) {
        // Registers only on the first visibility call, so later visibility changes do not register
        // the receiver again.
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
            // Only redraws the indicator from the adapter's current data; the stored tab list is
            // not read again here.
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
     * Maps each RankingListType item to a page fragment and a title; as a static nested class it
     * holds no reference to the enclosing fragment.
     */
    private static class DynamicTabAdapter extends BaseFragmentPagerAdapter {

        public DynamicTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object item) {
            return newFragment(position, (RankingListType) item);
        }

        @Override
        public CharSequence getTitle2(int position, Object item) {
            return titleOf((RankingListType) item);
        }

        public CharSequence titleOf(RankingListType item) {
            return item.getTitle();
        }

        /**
         * A tab with a non-empty subrank list passes the whole item, serialized under
         * key_dynamic_type; otherwise only its name goes under dynamicTypeName. The last argument
         * to newInstance is true only for the first tab.
         */
        public Fragment newFragment(int position, RankingListType itemObj) {
            Bundle args = new Bundle();
            RankingListType info = itemObj;
            Class fragmentClass;
            List<RankingListType> subList = info.getSubrank();
            if(subList != null && !subList.isEmpty()){
                //存在子标签
                args.putSerializable("key_dynamic_type", info);
                fragmentClass = SubDynamicFragment.class;
            } else {
                //不存在子标签
                args.putString("dynamicTypeName", info.getName());
                fragmentClass = DynamicListFragment.class;
            }
            return BasePagerFragment.newInstance(activity, fragmentClass, args, position == 0);
        }

    }
}
