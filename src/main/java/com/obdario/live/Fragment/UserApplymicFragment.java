/*
 * Fragment that shows a live room's mic-application list as a one-tab pager. onCreate reads the
 * anchor id, room id and starting tab index from its arguments. onCreateView builds the pager
 * adapter with those ids and the callback from setCallback, so setCallback must run before the
 * view is created for the callback to reach the page. The adapter turns each RankingListType into
 * a page fragment chosen by its name, and the right-hand text opens the car store.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.pager.BaseFragmentStatePagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnStatePageChangeListener;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

public class UserApplymicFragment extends BaseFragment {
    private String anchorId;
    private String roomId;
    private LinearLayout orderLayout;

    private LinearLayout titleLayout;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UserApplymicPagerAdapter pagerAdapter;
    private View rootView;
    private EventCallback callback;
    private TextView rightText;
    private int initialIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding liveAnchorId, liveRoomId and index,
        // or this dereference throws.
        Bundle args = getArguments();
        anchorId = args.getString("liveAnchorId");
        roomId = args.getString("liveRoomId");
        initialIndex = args.getInt("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_applymic_list, container, false);
        viewPager = rootView.findViewById(R.id.pager);
        tabIndicator = rootView.findViewById(R.id.indicator);
        titleLayout = rootView.findViewById(R.id.ll_title);
        rightText = rootView.findViewById(R.id.tv_live_userlist_right);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 hides the car store link; every other page shows it.
                if (position==1){
                    rightText.setVisibility(View.GONE);
                }else {
                    rightText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        titleLayout.setVisibility(View.GONE);
        // The callback is captured now; a later setCallback does not reach this adapter.
        pagerAdapter = new UserApplymicPagerAdapter(getActivity(), anchorId, roomId, callback);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // Page changes reported by the indicator go to a listener built on the adapter.
        tabIndicator.setOnPageChangeListener(new RealVisibleOnStatePageChangeListener(pagerAdapter));
        List<RankingListType> rankingList = new ArrayList<>();
        // The single tab is named "apply", so createPageFragment builds an ApplymicUserFragment
        // for it.
        rankingList.add(new RankingListType("apply", "连麦"));
        tabIndicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter.setData(rankingList);
        viewPager.setAdapter(pagerAdapter);
        // An index of 0 or below leaves the pager on its first page.
        if (initialIndex > 0) {
            viewPager.setCurrentItem(initialIndex);
        }
        tabIndicator.notifyDataSetChanged();
        orderLayout = rootView.findViewById(R.id.live_userorder_layout);
        // An empty listener still makes the layout clickable, so it consumes taps instead of
        // letting them reach views underneath.
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return rootView;
    }


    @Override
    public void applySpeakerState(boolean isUserSpeaker) {

    }

    @Override
    public void disableSpeaker() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * Static, so it holds only the ids and callback it is given, not the enclosing fragment.
     */
    private static class UserApplymicPagerAdapter extends BaseFragmentStatePagerAdapter {

        private String anchorId;
        private String roomId;
        private EventCallback callback;

        public UserApplymicPagerAdapter(FragmentActivity context, String anchorId, String roomId, EventCallback callback) {
            super(context);
            this.anchorId = anchorId;
            this.roomId = roomId;
            this.callback = callback;
        }

        @Override
        public Fragment createFragment(int position, Object item) {
            return createPageFragment(position, (RankingListType) item);
        }

        @Override
        public CharSequence getTitle(int position, Object item) {
            return titleFor((RankingListType) item);
        }


        public CharSequence titleFor(RankingListType rankingList) {
            return rankingList.getTitle();
        }


        /**
         * A type with a non-empty subrank list becomes a SubRankFragment carrying the whole type;
         * otherwise "user" gives LiveUserFragment (from 4), "apply" gives ApplymicUserFragment
         * (from 3, jspk 0), and any other name leaves the class null.
         */
        public Fragment createPageFragment(int idx, RankingListType rankingList) {
            final Bundle bundle = new Bundle();
            final Class<? extends Fragment> clz;
            List<RankingListType> subrank = rankingList.getSubrank();
            if (subrank != null && !subrank.isEmpty()) {
                clz = SubRankFragment.class;
                bundle.putSerializable("rankingType", rankingList);
            } else {
                String key = rankingList.getName();
                if ("user".equals(key)) {
                    clz = LiveUserFragment.class;
                    bundle.putString("liveRoomId", roomId);
                    bundle.putInt("from", 4);
                } else if ("apply".equals(key)) {
                    clz = ApplymicUserFragment.class;
                    bundle.putString("liveRoomId", roomId);
                    bundle.putString("liveAnchorId", anchorId);
                    bundle.putInt("from", 3);
                    bundle.putInt("jspk", 0);
                } else {
                    clz = null;
                }
            }
            Fragment fragment = BasePagerFragment.newInstance(activity, clz, bundle, idx == 0);
            // Only the apply page receives the callback.
            if (fragment instanceof ApplymicUserFragment) {
                ((ApplymicUserFragment) fragment).setListener(callback);
            }
            return fragment;
        }

    }
}
