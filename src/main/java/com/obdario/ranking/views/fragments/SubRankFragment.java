/*
 * A fragment that shows the sub-rankings of one ranking type as tabs over a ViewPager. onCreate
 * copies the subrank list from the serialized "rankingType" argument into a pager adapter.
 * onCreateView inflates the layout once and binds the pager and tab indicator, then reuses it on
 * later calls. The adapter picks each page's fragment class from the sub-type's name. Visibility
 * changes are forwarded to the page currently shown.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.family.fragment.FamilyListFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表
 */
public class SubRankFragment extends BasePagerFragment{

	/**
	 * This list is filled once in onCreate and stays empty when the argument or its subrank list
	 * is missing or empty.
	 */
	private List<RankingListType> rankingTypes = new ArrayList<RankingListType>();
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private RankingTypePagerAdapter adapter;
	private View rootView;

	@Override
	public void onVisibilityChanged(boolean isVisibleToUser,
            boolean isViewVisible) {
		// With no sub-types there are no pages, so no current item is looked up.
		if (rankingTypes.isEmpty()) {
			return;
		}
		Fragment f = adapter.getItem(viewPager.getCurrentItem());
		// Only a BasePagerFragment that is already resumed receives the visible state. Other pages
		// are skipped.
		if (f instanceof BasePagerFragment && f.isResumed()) {
			((BasePagerFragment) f).setVisibleState(isViewVisible);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here. A null "rankingType" leaves rankingTypes empty.
		RankingListType rankingListType = (RankingListType) getArguments().getSerializable("rankingType");
		if(rankingListType != null){
			List<RankingListType> subrank = rankingListType.getSubrank();
			if(subrank != null && !subrank.isEmpty()){
				rankingTypes.addAll(subrank);
			}
		}
		// The child fragment manager makes the page fragments belong to this fragment.
		adapter = new RankingTypePagerAdapter(getActivity(),getChildFragmentManager());
		adapter.setData(rankingTypes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached across view re-creation. When it is reused, it is removed
		// from its old parent first, because a view with a parent cannot be added to another one.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_sub_rank, container, false);

			viewPager = (ViewPager)rootView.findViewById(R.id.pager);
			viewPager.setAdapter(adapter);

			// Bind the tabs to the ViewPager
			tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
			tabIndicator.setViewPager(viewPager);
			// The page change listener is set on the indicator, which is bound to the pager just
			// above.
			tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(adapter));
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}
		
		return rootView;
	}



	/**
	 * Builds the pages from RankingListType items through BaseFragmentPagerAdapter's
	 * createFragment and getTitle2 hooks.
	 */
	private static class RankingTypePagerAdapter extends BaseFragmentPagerAdapter{

		public RankingTypePagerAdapter(FragmentActivity activity, FragmentManager fm){
			super(activity, fm);
		}

		@Override
		public Fragment createFragment(int position, Object data) {
			return createPage(position, (RankingListType)data);
		}

		@Override
		public CharSequence getTitle2(int position, Object data) {
			return getTabTitle((RankingListType)data);
		}

		/**
		 * 获取标签栏标题
		 * @param type
		 * @return
		 */
		public CharSequence getTabTitle(RankingListType type){
			// The tab label is the sub-type's title exactly as given.
			return type.getTitle();
		}

		/**
		 * 添加一个排行列表
		 * @param position
		 * @param type
		 */
		public Fragment createPage(int position, RankingListType type){
			Bundle bundle = new Bundle();
			Class<?> clazz = RankingListFragment.class;
			String rankingTypeName = type.getName();
			// "rankingTypeName" is put into every bundle, whichever fragment class is chosen.
			bundle.putString("rankingTypeName", rankingTypeName);
			// A name starting with "love" selects LoveRankingListFragment. A name starting with
			// "family_list_" returns a FamilyListFragment at once, with the name also stored under
			// "type". Anything else, including an empty or null name, keeps RankingListFragment.
			if(!TextUtils.isEmpty(rankingTypeName) && rankingTypeName.startsWith("love")){
				clazz = LoveRankingListFragment.class;
			} else if(!TextUtils.isEmpty(rankingTypeName) && rankingTypeName.startsWith("family_list_")){
				bundle.putString("type", rankingTypeName);
				return Fragment.instantiate(activity, FamilyListFragment.class.getName(), bundle);
			}
			// The last argument is true only for position 0, the first tab.
			return BasePagerFragment.newInstance(activity, clazz, bundle, position ==0);
		}
	}
}
