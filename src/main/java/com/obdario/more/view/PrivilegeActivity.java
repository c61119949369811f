/*
 * Shows the noble levels as a row of tabs above a ViewPager, built from a JSON string cached in
 * shared preferences under "NOBLE_INFOS". onCreate builds the screen from that cache, then starts
 * NobleInfosTask; an onResult of type 3 with a true "suc" entry runs initData again, which rereads
 * the cache and rebuilds every tab and page. Tab clicks and page swipes both store the index in
 * currentTab and call selectTab, so the highlighted tab follows the visible page. A "toLevel"
 * intent extra chooses which level to show, and it is applied again on each new intent. Purchase
 * requests from the detail pages go through purchaseNoble to ChooseRechargeWayActivity.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.NobleInfosTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.layout.NobleDetailView;
import com.obdario.nearby.asynctask.LoadUserInfoTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VIP功能页
 */
public class PrivilegeActivity extends BaseActivity implements DataCallback, MapCallback
{

	/**
	 * Assigned in onCreate and set back to null in onDestroy.
	 */
	public static PrivilegeActivity instance;

	/**
	 * Parsed from the cached JSON. Entry i backs tab i in tabNameViews and tabArrowViews and page
	 * i in pageViews.
	 */
	private List<NobleLevel>					nobleLevels;
	private CommonTitleView titleView;				// 标题栏

	private LinearLayout							tabContainer;					// tab装载器
	private DisplayImageOptions						imageOptions		= null;
	private String[]								tabTitles			= null;		// 标签标题
	private ArrayList<TextView>						tabNameViews		= null;
	private ArrayList<TextView>						tabArrowViews		= null;
	private List<View>								pageViews 			= new ArrayList<View>();
	private ViewPager								viewPager			= null;
	private VipViewPagerAdapter						pagerAdapter		= null;
	/**
	 * Page index shared by the tab listener, the page listener and initData. It starts at 0, and
	 * initData restores it after a rebuild.
	 */
	int currentTab;
	/**
	 * Level number as text from the "toLevel" extra. The default "0" parses to 0, and only values
	 * above 0 cause a jump.
	 */
	private String targetLevel = "0";
	

	/** 标签切换 */
	private View.OnClickListener tabClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// initData sets each tab's tag to its index. If viewPager is still null, only
			// currentTab changes and the screen stays the same.
			int index = (Integer) v.getTag();
			if (currentTab != index)
			{
				currentTab = index;
				if (viewPager != null)
				{
					viewPager.setCurrentItem(currentTab);
					selectTab(currentTab);
				}
			}
		}
	};
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
	{

		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The receiver is registered for this action only, but the check keeps other actions
			// out if more are added to the filter.
			if (action.equals(IntentActions.ACTION_RELOAD_USER_INFO))
			{
				Double[] location = ApplicationBase.getLocation();
				// 加载用户信息
				new LoadUserInfoTask(PrivilegeActivity.this, 1).executeTask(new String[] {
						ApplicationBase.getUserLoginInfo().getUserid(), String.valueOf(location[1]), String.valueOf(location[0]) });
			}
		}

	};

	/**
	 * Returns a 1-based position, and callers subtract 1. For example, with levels "1","3","5" and
	 * target 3 it returns 2, which is page 1. A target of 4 has no match and returns 1, so the
	 * view falls back to page 0.
	 */
	private int findLevelIndex(int targetLevel){
		if (nobleLevels != null && nobleLevels.size() > 0) {
			for (int y = 0; y < nobleLevels.size();y++){
				if (nobleLevels.get(y).getLevel().equals(targetLevel+ "")){
					return y+1;
				}
			}
		}
		return 1;
	}

	/**
	 * Loops over pageViews but indexes the two tab lists, so all three lists must be built
	 * together with the same length, as initData does. An index outside the range leaves every tab
	 * unhighlighted.
	 */
	final void selectTab(int index) {
		if (pageViews != null && pageViews.size() > 0) {

			for (int i = 0; i < pageViews.size(); i++) {

				if (i == index) {
					tabNameViews.get(i).setTextColor(ResourceUtils.getResColor(R.color.skin_Default_Color));    //高亮显示
					tabArrowViews.get(i).setVisibility(View.VISIBLE);
				} else {
					tabNameViews.get(i).setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
					tabArrowViews.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	private void initData(){

		String response = SharePreferenceHelp.getInstance(ApplicationBase.instance)
				.getStringValue("NOBLE_INFOS", "");

		// If the cache is empty, nothing is built and the pager stays empty until the task's
		// result triggers another call.
		if (!StringUtils.isNullString(response)){
			// This replaces any earlier list before parsing. If parsing throws, the empty list
			// stays, the method returns at the size check, and the views from the previous build
			// remain on screen.
			nobleLevels = new ArrayList<>();
			JSONObject localObj = AppPrefs.parseJsonObject(response,false);
			if (localObj != null) {
				try {
					JSONArray dataArray = localObj.optJSONArray("data");
					if (dataArray != null) {
						Gson gson = new Gson();
						nobleLevels =  gson.fromJson(dataArray.toString(), new TypeToken<ArrayList<NobleLevel>>()
						{
						}.getType());
					}
				} catch (Exception e) {
					CommonUtils.logException(e, CommonUtils.messageBuilder("===total=e==="));
				}
			}

			if (nobleLevels == null || nobleLevels.size() <= 0){
				return;
			}

			// initData runs once from onCreate and again after each successful refresh, so old
			// tabs are removed first to avoid duplicates.
			if (tabContainer != null){
				tabContainer.removeAllViews();
			}

			tabTitles = new String[nobleLevels.size()];
			tabNameViews = new ArrayList<TextView>();
			tabArrowViews = new ArrayList<TextView>();
			pageViews = new ArrayList<>();

			// Height of the dividers between tabs: 14dp.
			int tabheight = AppUtils.dpToPx(this,14);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A width of 0 with weight 1 gives every tab an equal share of the row.
			LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
					1.0f);
			for (int i = 0; i < nobleLevels.size(); i++) {
				tabTitles[i] = nobleLevels.get(i).getTitle();
				View view = inflater.inflate(R.layout.view_vip_tab_text, null);
				ImageView tab_name_ico = (ImageView) view.findViewById(R.id.tab_name_ico);
				RelativeLayout tab_layout = (RelativeLayout) view.findViewById(R.id.tab_layout);
				TextView tv_temp = (TextView) view.findViewById(R.id.tab_name);
				TextView tv_down = (TextView) view.findViewById(R.id.tab_down);
				tab_layout.setTag(i);
				tab_layout.setOnClickListener(tabClickListener);

				if (StringUtils.isNotNullString(tabTitles[i])){
					tv_temp.setText(tabTitles[i]);
				}

				// Highlights the first tab while it is being built. The selectTab(currentTab) call
				// below then moves the highlight to the restored tab.
				if (i == 0) {

					tv_temp.setTextColor(ResourceUtils.getResColor(R.color.skin_Default_Color));
					tv_down.setVisibility(View.VISIBLE);
				} else {
					tv_temp.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
					tv_down.setVisibility(View.INVISIBLE);
				}

				// A non-empty is_promotion value is loaded as the image URI for the tab's badge
				// icon.
				if(!StringUtils.isNullString(nobleLevels.get(i).getIs_promotion())){
					tab_name_ico.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(nobleLevels.get(i).getIs_promotion(), tab_name_ico, imageOptions);
				}else{
					tab_name_ico.setVisibility(View.GONE);
				}

				tabNameViews.add(tv_temp);
				tabArrowViews.add(tv_down);

				if (tabContainer != null) {
					tabContainer.addView(view, tabParams);
					// A 1px-wide white divider is added after every tab, including the last one.
					View divider = new View(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, tabheight);
					divider.setBackgroundColor(Color.parseColor("#ffffff"));
					tabContainer.addView(divider, params);
				}
				NobleDetailView nobleDetailView = new NobleDetailView(this);
				nobleDetailView.setData(nobleLevels.get(i));
				// Registers the activity as the page's callback, so purchase (type 2) and jump
				// (type 4) events come back through onMapEvent.
				nobleDetailView.setiLayoutCallback(this);
				pageViews.add(nobleDetailView);

			}

			if (pageViews != null && pageViews.size() > 0) {
				viewPager = (ViewPager) findViewById(R.id.vip_pager);

				// Each rebuild sets a new adapter over the newly built page list.
				pagerAdapter = new VipViewPagerAdapter(pageViews);

				viewPager.setAdapter(pagerAdapter);
				viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					public void onPageScrollStateChanged(int arg0) {

					}

					public void onPageSelected(int arg0) {

						currentTab = arg0;
						selectTab(arg0);
					}
				});

				// Restores the tab that was shown before the rebuild. On the first build
				// currentTab is 0.
				if (currentTab >= 0) {
					viewPager.setCurrentItem(currentTab);
					selectTab(currentTab);
				}

				// Runs after the restore, so a requested level takes precedence. On the first call
				// from onCreate, targetLevel is still "0" because scrollToTargetLevel runs
				// afterwards. Builds that happen later already hold the extra's value.
				if (!StringUtils.isNullString(targetLevel)){
					int target = StringUtils.parseIntOrZero(targetLevel);
					if (target >0){
						viewPager.setCurrentItem(findLevelIndex(target)-1);
						selectTab(findLevelIndex(target)-1);
					}
				}
			}

		}
	}

	/**
	 * 点击事件监听实现
	 */
	public void onClick(View v) {
		// Handles the leftButton, rl_leftButton and rightButton ids. The title bar's own views use
		// the listeners set in onCreate.
		switch (v.getId()) {
		case R.id.leftButton:
		case R.id.rl_leftButton:
			finish();
			break;
		case R.id.rightButton:
			Intent nobleIntent = new Intent(PrivilegeActivity.this,MyNobleActivity.class);
			startActivity(nobleIntent);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privilege);
		titleView = findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("贵族中心");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new PrivilegeCloseListener(this));
		titleView.getTv_right().setVisibility(View.VISIBLE);
		titleView.getTv_right().setText("我的贵族");
		titleView.getTv_right().setOnClickListener(new PrivilegeNobleListener(this));
		instance = this;
		Button rightButton = (Button) findViewById(R.id.rightButton);

		tabContainer = (LinearLayout) findViewById(R.id.vip_tab);
		// 标签图标的图片载入配置
		imageOptions = CommonUtils.cacheOptions(true, true).imageScaleType(ImageScaleType.EXACTLY).build();

		// Fills the screen from the cache right away, and the task then fetches fresh data.
		initData();

		new NobleInfosTask(this).executeTask();

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(IntentActions.ACTION_RELOAD_USER_INFO);
		// Unregistered in onDestroy.
		registerReceiver(refreshReceiver, iFilter);
		// Runs after initData so that viewPager already exists when the cache had data. Otherwise
		// the jump waits for the next initData.
		scrollToTargetLevel();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		instance = null;
		if (refreshReceiver != null)
		{
			unregisterReceiver(refreshReceiver);
		}
		// Clearing the field stops the receiver from being unregistered a second time.
		refreshReceiver = null;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so that scrollToTargetLevel reads the new "toLevel" extra.
		setIntent(intent);
		scrollToTargetLevel();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void scrollToTargetLevel(){
		// Keeps the value so that a later initData rebuild applies the same jump again.
		targetLevel = getIntent().getStringExtra("toLevel");
		if (!StringUtils.isNullString(targetLevel)){
			if (viewPager != null){
				int target = StringUtils.parseIntOrZero(targetLevel);
				if (target >0){
					viewPager.setCurrentItem(findLevelIndex(target)-1);
					selectTab(findLevelIndex(target)-1);
				}
			}
		}
	}

	@Override
	public void onResult(int type, Map<String, Object> map) {
		if (type == 3){
			// Unboxes the value, so the map must hold a Boolean under "suc".
			boolean success = (Boolean) map.get("suc");
			if (success){
				initData();
			}
		}
	}

	@Override
	public void onMapEvent(int type, Map map) {
		if (type == 2){
			NobleLevel item = (NobleLevel) map.get("nobleLevel");
			purchaseNoble(item);
		}else if (type == 4){
			String level = (String) map.get("level");
			// Expects the level as text under "level". A level with no match falls back to page 0.
			viewPager.setCurrentItem(findLevelIndex(StringUtils.parseIntOrZero(level))-1);
			selectTab(findLevelIndex(StringUtils.parseIntOrZero(level))-1);
		}
	}

	public void purchaseNoble(NobleLevel item){
		// Compares numeric levels. For example, with a current level of 3, an item of level 2
		// shows the toast and stops, while level 3 or higher continues. With no nobility info, any
		// level continues.
		if (ApplicationBase.userInfo.getNobility_info() != null ){
			if (StringUtils.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) > StringUtils.parseIntOrZero(item.getLevel())){
				Toast.makeText(this,"请购买高于当前级别的贵族",Toast.LENGTH_SHORT).show();
				return;
			}
		}


		// Packs the level's fields into a VipInfo. The same values are also passed as separate
		// extras below.
		VipInfo info = new VipInfo();
		info.setTitle(item.getTitle());
		info.setName(item.getTitle());
		info.setDescription(item.getInfo().getDescription());
		info.setGoldcoin(item.getTitle());
		info.setIcon(item.getIcon());
		info.setPay_modes(item.getInfo().getPay_modes());
		info.setPrice_text(item.getInfo().getPrice_text());
		info.setProduct_id(item.getInfo().getProduct_id());
		Intent intent = new Intent(this,ChooseRechargeWayActivity.class);
		intent.putExtra("goldcoin",item.getTitle());
		intent.putExtra("money",item.getInfo().getPrice_text());
		intent.putExtra("id",item.getInfo().getProduct_id());
		intent.putExtra("pay_type",item.getInfo().getPay_modes());
		intent.putExtra("vipInfo",info);
		intent.putExtra("nobleLevel",item);
		intent.putExtra("fromNoble",true);
		// Sends the item both as the VipInfo and as the NobleLevel itself, with "fromNoble" set to
		// true.
		startActivityWithAnim(intent);
	}
}
