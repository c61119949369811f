/*
 * Shows a family list as swipeable tabbed pages. onCreate sets up the title bar and pager, draws
 * pages from a per-user JSON cache if one exists, and then starts a network request. Its callback,
 * doAfterAscTask, redraws the pages with the fresh result. showFamilyList rebuilds the shared
 * layouts list and binds a pager adapter and tab items over it. onDestroy calls
 * dismissLoadingDialog on each page still held in layouts.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.SettingsCache;
import com.obdario.family.asynctask.FamilyListAsyncTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.callback.AsyncTaskCallback;
import com.ms.rensavio.R;
import base.android.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 家族列表页面
 */
public class FamilyListActivity extends BaseFamilyActiivty implements AsyncTaskCallback {
	private CommonTitleView titleView;//公用title
	private RensaVioTabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Pages currently shown; the pager adapter reads this list directly, so it must only change
	 * inside showFamilyList.
	 */
	ArrayList<FamilyListFrameLayout> layouts = new ArrayList<>();

	@Override
	public void doAfterAscTask(BaseBean obj) {
		// Other bean types and non-zero errno replies are ignored, so cached pages, if any, stay
		// on screen.
		if(obj instanceof FamilyListBean && obj.getErrno()==0){
			showFamilyList((FamilyListBean)obj,false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_list);

		titleView = findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("家族");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setOnClickListener(new FinishClickListener(this));
		titleView.getIv_right().setVisibility(View.VISIBLE);
		titleView.getIv_right().setImageResource(R.drawable.common_selector_search);
		titleView.getIv_right().setOnClickListener(new SearchOpenListener(this));

		tabLayout = (RensaVioTabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(new FamilyListPageListener(this));

		// Show the cached tab list first.
		String strCache = SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getParam("KEY_FAMILYLIST_TAB_CACHE_familylist");
		// A missing or empty cache skips straight to the network request.
		if (!TextUtils.isEmpty(strCache)) {
			try {
				FamilyListBean mCacheObject = new Gson().fromJson(strCache, FamilyListBean.class);
				showFamilyList(mCacheObject,true);
			} catch (JsonSyntaxException e) {
			}
		}
		// The reply comes back through doAfterAscTask, which calls showFamilyList with isCache
		// false and replaces any pages built from the cache.
		new FamilyListAsyncTask("0","20","title","familylist",this).executeTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only pages from the latest showFamilyList call are in layouts, because each call clears
		// the list first.
		if (CollectionUtils.isNotEmpty(layouts)){
			for (FamilyListFrameLayout layout: layouts) {
				layout.dismissLoadingDialog();
			}
		}
	}

	/**
	 * 展示列表
	 * @param obj
	 */
	public void showFamilyList(FamilyListBean obj, boolean isCache) {
		// Clearing first makes each call a full replacement instead of adding to earlier pages.
		layouts.clear();
		// When obj is null or has no titles, no new adapter or tabs are built.
		if (obj!=null&&CollectionUtils.hasElements(obj.getTitle())){
			for (int i = 0; i < obj.getTitle().size(); i++) {
				FamilyListBean.TitleBean titleBean = obj.getTitle().get(i);
				// Entries that are null or have an empty name get no page.
				if (titleBean!=null&&!TextUtils.isEmpty(titleBean.getName())){
					FamilyListFrameLayout frameLayout = new FamilyListFrameLayout(FamilyListActivity.this);
					frameLayout.setPosition("familylist");
					frameLayout.setType(titleBean.getName());
					// Every page first loads its own cached data.
					frameLayout.getFamilyListCache();
					// Only the page for title index 0 fetches from the network, and only on the
					// fresh, non-cache pass. If entry 0 was skipped, no page fetches here.
					if (i==0&&!isCache){
						frameLayout.getFamilyList();
					}
					layouts.add(frameLayout);
				}
			}
			// Each page view is its own key: instantiateItem returns the layout, and
			// isViewFromObject compares by identity.
			PagerAdapter mPagerAdapter = new PagerAdapter() {
				@Override
				public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
					return view == o;
				}

				@Override
				public int getCount() {
					return layouts.size();
				}

				@Override
				public void destroyItem(@NonNull ViewGroup container, int position,@NonNull Object object) {
					// Views are kept in layouts, so a removed page is re-added later as the same
					// object.
					container.removeView(layouts.get(position));
				}

				@Override
				public Object instantiateItem(@NonNull ViewGroup container, int position) {
					container.addView(layouts.get(position));
					return layouts.get(position);
				}
			};
			viewPager.setAdapter(mPagerAdapter);
			tabLayout.setupWithViewPager(viewPager);
			List<CustomTabItem> lists = new ArrayList<>();
			// Tab labels come from getTitle, while page types above come from getName.
			for (FamilyListBean.TitleBean bean: obj.getTitle()) {
				lists.add(new CustomTabItem(bean.getTitle()));
			}
			tabLayout.setTabs(lists);
		}

	}


}
