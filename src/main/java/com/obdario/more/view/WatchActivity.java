/*
 * Shows two tabs of watch relationships: the entries the user watches and the entries watching the
 * user. Each tab is filled first from lists cached as JSON in preferences during onCreate, then
 * from WatchListTask results delivered to onResult. updateMyWatchView and updateWatchMeView sort a
 * raw list by its is_angel code ("0", "1" or "2") into sub-lists that adapters already hold. They
 * then pick one entry as the featured angel, resize the nested list views and show or hide each
 * section. Tabs change through the title taps or horizontal swipes, and every path ends in
 * switchTab.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.widget.HSlidableListView;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import app.text.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * @explain 守护页
 */
@Deprecated
public class WatchActivity extends BaseActivity implements DataCallback, View.OnClickListener,HSlidableListView.FlingListener {
	/**
	 * Adapters for the watch-me tab; each wraps one of the lists below, which are cleared and
	 * refilled in place so these adapters keep seeing the current data.
	 */
	private WatchListAdapter watchSoonAdapter;
	private WatchListAdapter watchEverAdapter;

	/**
	 * Featured entry of the watch-me tab; it is the last "1"-coded entry of watchMeEntities, or
	 * null when there is none.
	 */
	WatchEntity watchAngel;
	SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(this);
	/**
	 * Raw watch-me list, replaced wholesale by onResult or the cache; watchSoonEntities and
	 * watchEverEntities are rebuilt from it by updateWatchMeView.
	 */
	List<WatchEntity> watchMeEntities = new ArrayList<WatchEntity>();
	List<WatchEntity> watchSoonEntities = new ArrayList<WatchEntity>();
	List<WatchEntity> watchEverEntities = new ArrayList<WatchEntity>();
	CustomScrollView scrollContent;
	RelativeLayout watchAngelBg;
	/**
	 * Built once and shared by both angel avatar loads, scaled with ImageScaleType.EXACTLY.
	 */
	private DisplayImageOptions imageOptions = CommonUtils.withDisplayer(
			CommonUtils.imageOptions(R.drawable.ms_details_angel_bj, R.drawable.ms_details_angel_bj, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
	// 守护天使头像
	ImageView watchAngelHead;
	// 昵称
	TextView watchDesc;
	// 等级
	StrokeTextView watchLevel;
	// 经验值
	TextView experienceNum,neverWatchText;
	// 守护天使名字
	TextView watchName, watchSoonTitle, watchEverTitle;
	SpringProgressView experienceProgress;
	// 最近列表
	RelativeLayout watchSoonLayout;
	RelativeLayout watchEverLayout;
	// 最近列表
	HSlidableListView watchEverList;
	HSlidableListView watchMeList;

	/**
	 * 0 selects the my-watch tab and 1 the watch-me tab; the swipe helpers read it to decide
	 * whether a switch is needed.
	 */
	private int currentTab = 0;
	private RelativeLayout rootBox;
	private RelativeLayout myWatchTitleLayout, watchMeTitleLayout, myWatchTab, watchMeTab;
	private TextView myWatchTitle, myWatchTitleDown, watchMeTitle, watchMeTitleDown;

	/**
	 * Recolours the root and both titles, and shows exactly one tab body and one title underline
	 * for the chosen type; any value other than 0 is treated as tab 1.
	 */
	private void switchTab(int type) {
		currentTab = type;
		if (currentTab == 0) {
			rootBox.setBackgroundColor(ResourceUtils.getAppColor(R.color.bg_watch_me));
			myWatchTitle.setTextColor(ResourceUtils.getAppColor(R.color.skin_Default_Color));
			myWatchTitleDown.setVisibility(View.VISIBLE);
			watchMeTitle.setTextColor(ResourceUtils.getAppColor(R.color.defaultcolor));
			watchMeTitleDown.setVisibility(View.GONE);
			myWatchTab.setVisibility(View.VISIBLE);
			watchMeTab.setVisibility(View.GONE);
		} else {
			rootBox.setBackgroundColor(ResourceUtils.getAppColor(R.color.bg_watch_my));
			myWatchTitle.setTextColor(ResourceUtils.getAppColor(R.color.defaultcolor));
			myWatchTitleDown.setVisibility(View.GONE);
			watchMeTitle.setTextColor(ResourceUtils.getAppColor(R.color.skin_Default_Color));
			watchMeTitleDown.setVisibility(View.VISIBLE);
			myWatchTab.setVisibility(View.GONE);
			watchMeTab.setVisibility(View.VISIBLE);
		}
		// Posted so the jump to the top runs after the visibility changes have been laid out,
		// rather than against the old content height.
		scrollContent.post(new Runnable() {
			@Override
			public void run() {
				scrollContent.fullScroll(View.FOCUS_UP);

			}
		});
	}
	//--------------------------我的守护------------------------------
	// 我的守护天使头像
	ImageView myAngelHead;
	// 我的守护天使背景
	RelativeLayout myAngelBg,myAngelTitle;
	// 我的守护天使昵称
	TextView myDesc;
	// 我的守护天使等级
	TextView myLevel;
	// 我的守护天使经验值
	TextView myExperienceNum,myNeverText;
	TextView mySoonTitle;
	TextView myEverTitle;
	// 正在守护中
	TextView myOfTitle;
	SpringProgressView myExperienceProgress;
	// 正在守护中
	RelativeLayout myWatchOfLayout;
	RelativeLayout myWatchSoonLayout;
	// 历史守护
	RelativeLayout myWatchEverLayout;
	// 正在守护中
	HSlidableListView myWatchOfList;
	HSlidableListView myWatchSoonList;
	// 历史守护
	HSlidableListView myWatchEverList;
	private WatchListAdapter myWatchOfAdapter;
	private WatchListAdapter myWatchSoonAdapter;
	private WatchListAdapter myWatchEverAdapter;
	/**
	 * Raw my-watch list; the three lists below are split from it and bound to adapters in
	 * onCreate, so they must be mutated, never reassigned.
	 */
	List<WatchEntity> myWatchEntities = new ArrayList<WatchEntity>();
	List<WatchEntity> mySoonEntities = new ArrayList<WatchEntity>();
	List<WatchEntity> myEverEntities = new ArrayList<WatchEntity>();
	List<WatchEntity> myOfEntities = new ArrayList<WatchEntity>();
	/**
	 * Featured entry of the my-watch tab; null means the gift and profile taps do nothing.
	 */
	WatchEntity myAngel;

	/**
	 * Does nothing to the lists when myWatchEntities is empty, but the section visibility at the
	 * end still runs, so empty sections are hidden either way.
	 */
	private void updateMyWatchView() {
		if (myWatchEntities != null && myWatchEntities.size() > 0) {
			mySoonEntities.clear();
			myEverEntities.clear();
			myOfEntities.clear();
			// Entries with any code other than "0", "1" or "2" are dropped; each section title is
			// set from the code through UserConstants.userWatchName, so the last matching entry
			// sets it.
			for (int i = 0; i < myWatchEntities.size(); i++) {
				if (myWatchEntities.get(i).getIs_angel().equals("0")) {
					mySoonTitle.setText(UserConstants.userWatchName.get(myWatchEntities.get(i).getIs_angel()));
					mySoonEntities.add(myWatchEntities.get(i));
				} else if (myWatchEntities.get(i).getIs_angel().equals("1")) {
					myOfTitle.setText(UserConstants.userWatchName.get(myWatchEntities.get(i).getIs_angel()));
					myOfEntities.add(myWatchEntities.get(i));
				} else if (myWatchEntities.get(i).getIs_angel().equals("2")) {
					myEverTitle.setText(UserConstants.userWatchName.get(myWatchEntities.get(i).getIs_angel()));
					myEverEntities.add(myWatchEntities.get(i));
				}
			}
			// The count is saved before the first entry may be removed below; for example three
			// "1"-coded entries store 3 even when only two end up in the list.
			if (myOfEntities != null) {// 有正在保护我的人，不存在为0个
				preferenceHelper.setIntValue(CommonUtils.newBuilderOne("MywatchNum").append(ApplicationBase.getUserInfo().getUserid()).toString(), myOfEntities.size());
			}else{
				preferenceHelper.setIntValue(CommonUtils.newBuilderOne("MywatchNum").append(ApplicationBase.getUserInfo().getUserid()).toString(), 0);
			}
			// The first "1"-coded entry becomes the featured angel; its text fields are filled
			// whatever its watch_type.
			if (myOfEntities != null && myOfEntities.size() > 0) {
				myAngel = myOfEntities.get(0);
				myDesc.setText(myAngel.getDescription());
				myLevel.setText(myAngel.getWatch_honor());
				myExperienceNum.setText(myAngel.getFriendly());
				if (myAngel.getWatch_type().equals("1")) {
					myNeverText.setVisibility(View.GONE);
					myAngelTitle.setVisibility(View.VISIBLE);
					myAngelBg.setBackgroundResource(R.drawable.ms_myguard_02);
					ImageLoader.getInstance().displayImage(myAngel.getAvatar(), myAngelHead, imageOptions);
					// Only for watch_type "1" is the featured entry taken out of the list, so it
					// is not shown twice; for other types it stays in the list and no avatar or
					// progress is loaded.
					myOfEntities.remove(0);
					myExperienceProgress.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")},
							Color.parseColor("#cccbcb"));
					// A missing or non-numeric percent gives progress 0 rather than an exception.
					myExperienceProgress.setCurrentCount(StringUtils.parseIntOrZero(myAngel.getPercent()));
				} else {
					
					myNeverText.setVisibility(View.VISIBLE);
					myAngelTitle.setVisibility(View.GONE);
					myAngelBg.setBackgroundResource(R.drawable.ms_myguard_01);
				}
			} else {
				myAngel = null;
				myNeverText.setVisibility(View.VISIBLE);
				myAngelTitle.setVisibility(View.GONE);
				myAngelBg.setBackgroundResource(R.drawable.ms_myguard_01);
			}
			// Adapters are notified before the heights are measured, because setListViewHeight
			// reads each adapter's current item count and views.
			myWatchOfAdapter.notifyDataSetChanged();
			myWatchSoonAdapter.notifyDataSetChanged();
			myWatchEverAdapter.notifyDataSetChanged();
			setListViewHeight(myWatchSoonList);
			setListViewHeight(myWatchEverList);
			setListViewHeight(myWatchOfList);
			// Scrolls the outer scroll view to y = 20 after the lists have grown.
			scrollContent.smoothScrollTo(0, 20);
		}
		if (myOfEntities != null && myOfEntities.size() > 0) {
			myWatchOfLayout.setVisibility(View.VISIBLE);
		} else {
			myWatchOfLayout.setVisibility(View.GONE);
		}
		if (mySoonEntities != null && mySoonEntities.size() > 0) {
			myWatchSoonLayout.setVisibility(View.VISIBLE);
		} else {
			myWatchSoonLayout.setVisibility(View.GONE);
		}
		if (myEverEntities != null && myEverEntities.size() > 0) {
			myWatchEverLayout.setVisibility(View.VISIBLE);
		} else {
			myWatchEverLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Same split as updateMyWatchView, but "1"-coded entries never form a list; they only choose
	 * the featured angel.
	 */
	private void updateWatchMeView() {
		if (watchMeEntities != null && watchMeEntities.size() > 0) {
			watchEverEntities.clear();
			watchSoonEntities.clear();
			watchAngel = null;
			for (int i = 0; i < watchMeEntities.size(); i++) {
				if (watchMeEntities.get(i).getIs_angel().equals("0")) {
					watchSoonTitle.setText(UserConstants.userWatchName.get(watchMeEntities.get(i).getIs_angel()));
					watchSoonEntities.add(watchMeEntities.get(i));
				} else if (watchMeEntities.get(i).getIs_angel().equals("1")) {
					// The last "1" entry wins. watchAngel is cleared first, so it stays null when
					// the new list has none.
					watchAngel = watchMeEntities.get(i);
				} else if (watchMeEntities.get(i).getIs_angel().equals("2")) {
					watchEverTitle.setText(UserConstants.userWatchName.get(watchMeEntities.get(i).getIs_angel()));
					watchEverEntities.add(watchMeEntities.get(i));
				}
			}
			// Stores a flag, 1 or 0, under "watchmeNum" plus the user id, not the number of
			// entries.
			if (watchAngel != null) {
				preferenceHelper.setIntValue(CommonUtils.newBuilderOne("watchmeNum").append(ApplicationBase.getUserInfo().getUserid()).toString(), 1);
			}else{
				preferenceHelper.setIntValue(CommonUtils.newBuilderOne("watchmeNum").append(ApplicationBase.getUserInfo().getUserid()).toString(), 0);
			}

			if (watchAngel != null) {
				watchDesc.setText(watchAngel.getDescription());
				watchLevel.setText(watchAngel.getWatch_honor());
				experienceNum.setText(watchAngel.getFriendly());
				watchName.setText(watchAngel.getWatch_name());
				experienceProgress.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")},
						Color.parseColor("#cccbcb"));
				experienceProgress.setCurrentCount(StringUtils.parseIntOrZero(watchAngel.getPercent()));
				ImageLoader.getInstance().displayImage(watchAngel.getAvatar(), watchAngelHead, imageOptions);
				// Only watch_type "2" and "3" change the background; any other type keeps whatever
				// background was set before.
				if (watchAngel.getWatch_type().equals("2")) {
					watchAngelBg.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
				} else if (watchAngel.getWatch_type().equals("3")) {
					watchAngelBg.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
				}
			}
			// The adapter over "0"-coded entries feeds watchEverList and the one over "2"-coded
			// entries feeds watchMeList, which is why those two views are resized here.
			watchSoonAdapter.notifyDataSetChanged();
			watchEverAdapter.notifyDataSetChanged();
			setListViewHeight(watchEverList);
			setListViewHeight(watchMeList);
			scrollContent.smoothScrollTo(0, 20);
		}
		// Runs even when watchMeEntities was empty, so the "none" text follows the current
		// watchAngel.
		if (watchAngel != null) {
			neverWatchText.setVisibility(View.GONE);
		}else{
			neverWatchText.setVisibility(View.VISIBLE);
		}
		if (watchSoonEntities != null && watchSoonEntities.size() > 0) {
			watchSoonLayout.setVisibility(View.VISIBLE);
		} else {
			watchSoonLayout.setVisibility(View.GONE);
		}
		if (watchEverEntities != null && watchEverEntities.size() > 0) {
			watchEverLayout.setVisibility(View.VISIBLE);
		} else {
			watchEverLayout.setVisibility(View.GONE);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int tag, Map<String, Object> dataObject) {
		// Tag 0 carries the watch-me list and tag 1 the my-watch list; other tags are ignored.
		if (tag == 0) {
			if (dataObject != null && dataObject.size() > 0) {

				// The "list" value is cast without a check; a null or empty result still replaces
				// the field but skips the refresh, so the screen keeps its earlier content.
				watchMeEntities = (List<WatchEntity>) dataObject.get("list");
				if (watchMeEntities != null && watchMeEntities.size() > 0) {
					updateWatchMeView();
				}
			}
		} else if (tag == 1) {
			if (dataObject != null && dataObject.size() > 0) {
				myWatchEntities = (List<WatchEntity>) dataObject.get("list");
				if (myWatchEntities != null && myWatchEntities.size() > 0) {
					updateMyWatchView();
				}
			}
		}
	}

	// 加载数据
	public void loadWatchList(int pageNum) {
		// Wraps the page number in a one-element array for the task; this activity is passed to
		// the task constructor.
		new WatchListTask(this).executeTask(new Integer[]{pageNum});
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// The gift and profile cases do nothing while their featured entry is null, for example
		// before any list has loaded.
		switch (view.getId()) {
			case R.id.img_mywatch_send_gift:
				if (myAngel != null) {
					intent = new Intent(this, GiftShopActivity.class);
					intent.putExtra("userId", myAngel.getUserid());
					startActivity(intent);
				}
				break;
			case R.id.mywatch_angel_head_layout:
				if(myAngel!=null){
					intent=new Intent(this, UserInfoDetailActivity.class);
					intent.putExtra("userid",myAngel.getUserid());
					startActivity(intent);
				}
				break;
			case R.id.watch_angel_head_layout:
				if(watchAngel!=null){
					intent=new Intent(this, UserInfoDetailActivity.class);
					intent.putExtra("userid",watchAngel.getUserid());
					startActivity(intent);
				}
				
				break;
			case R.id.layout_title_mywatch:
				switchTab(0);
				break;
			case R.id.layout_title_watchme:
				switchTab(1);
				break;
			case R.id.navbar_leftButton:
				// 返回键
				finish();
				break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView with false as its second argument.
		initialize(savedInstanceState, false);
		this.setContentView(R.layout.activity_watch_list);
		rootBox = (RelativeLayout) findViewById(R.id.root_box);
		myWatchTab = (RelativeLayout) findViewById(R.id.layout_mywatch_tab);
		watchMeTab = (RelativeLayout) findViewById(R.id.layout_watchme_tab);
		myWatchTitleLayout = (RelativeLayout) findViewById(R.id.layout_title_mywatch);
		watchMeTitleLayout = (RelativeLayout) findViewById(R.id.layout_title_watchme);
		myWatchTitle = (TextView) findViewById(R.id.title_mywatch);
		myWatchTitleDown = (TextView) findViewById(R.id.title_mywatch_down);
		watchMeTitle = (TextView) findViewById(R.id.title_watchme);
		watchMeTitleDown = (TextView) findViewById(R.id.title_watchme_down);

		myWatchTitleLayout.setOnClickListener(this);
		watchMeTitleLayout.setOnClickListener(this);
		// 初始化
		// 最外层scrollview
		scrollContent = (CustomScrollView) findViewById(R.id.sl_content);
		// 我守护的天使背景
		watchAngelBg = (RelativeLayout) findViewById(R.id.layout_watch_angle_bg);
		// 守护天使头像布局
		FrameLayout watchAngelHeadLayout = (FrameLayout) findViewById(R.id.layout_watch_angel);
		// 守护天使头像
		watchAngelHead = (ImageView) findViewById(R.id.watch_angel_head_img);

		// 昵称
		watchDesc = (TextView) findViewById(R.id.tv_watch_desc);
		// 等级
		watchLevel = (StrokeTextView) findViewById(R.id.tv_watch_leve);
		//设置字体描边颜色
		watchLevel.setStrokColor(Color.parseColor("#00000000"));
		//设置字体颜色
		watchLevel.setTextColor(Color.parseColor("#E01941"));
		// 经验值
		experienceNum = (TextView) findViewById(R.id.experience_num);
		// 暂无守护
		neverWatchText = (TextView) findViewById(R.id.tv_never_watch);
		// 守护天使名字
		watchName = (TextView) findViewById(R.id.tv_watch_name);
		// 最近列表
		watchSoonTitle = (TextView) findViewById(R.id.tv_watch_soon_title);
		watchEverTitle = (TextView) findViewById(R.id.tv_watch_ever_title);
		// 经验值进度条
		experienceProgress = (SpringProgressView) findViewById(R.id.experience_progressBar);
		// 最近列表
		watchSoonLayout = (RelativeLayout) findViewById(R.id.layout_watch_soon);
		watchEverLayout = (RelativeLayout) findViewById(R.id.layout_watch_ever);
		// 最近列表
		watchEverList = (HSlidableListView) findViewById(R.id.lv_watch_soon);
		watchMeList = (HSlidableListView) findViewById(R.id.lv_watch_ever);
		// Each nested list reports horizontal flings back to onSwipeLeft and onSwipeRight, so
		// swipes on a list also change tabs.
		watchEverList.setOnFlingListener(this);
		watchMeList.setOnFlingListener(this);

		// 最近列表
		watchSoonAdapter = new WatchListAdapter(this, watchSoonEntities, false);
		watchEverList.setAdapter(watchSoonAdapter);
		watchEverAdapter = new WatchListAdapter(this, watchEverEntities, false);
		watchMeList.setAdapter(watchEverAdapter);

		// ----------------我的守护---------------------------
		// 我的守护天使背景
		myAngelBg = (RelativeLayout) findViewById(R.id.layout_Angel_BG);
		myAngelTitle = (RelativeLayout) findViewById(R.id.mywatch_title);
		// 我的守护天使头像布局
		FrameLayout myguardHeadLayout = (FrameLayout) findViewById(R.id.layout_mywatch_angel);
		// 我的守护天使头像
		myAngelHead = (ImageView) findViewById(R.id.mywatch_angel_head_img);
		// 我的守护天使选中礼物
		ImageView sendGift = (ImageView) findViewById(R.id.img_mywatch_send_gift);
		// 我的守护天使描述
		myDesc = (TextView) findViewById(R.id.tv_mywatch_desc);
		// 我的守护天使等级
		myLevel = (TextView) findViewById(R.id.tv_mywatch_leve);
		// 我的守护天使经验输
		myExperienceNum = (TextView) findViewById(R.id.mywatch_experience_num);
		// 暂无守护
		myNeverText = (TextView) findViewById(R.id.tv_never_mywatch);
		// 守护我的天使title
		mySoonTitle = (TextView) findViewById(R.id.tv_mywatch_soon_title);
		myEverTitle = (TextView) findViewById(R.id.tv_mywatch_ever_title);
		// 正在守护我的title
		myOfTitle = (TextView) findViewById(R.id.tv_of_mywatch_title);
		// 我的天使经验进度条
		myExperienceProgress = (SpringProgressView) findViewById(R.id.mywatch_experience_progressBar);
		myWatchSoonLayout = (RelativeLayout) findViewById(R.id.layout_mywatch_soon);
		myWatchEverLayout = (RelativeLayout) findViewById(R.id.layout_mywatch_ever);
		// 正在守护我的列表
		myWatchOfLayout = (RelativeLayout) findViewById(R.id.layout_watch_of_my);
		myWatchSoonList = (HSlidableListView) findViewById(R.id.lv_mywatch_soon);
		myWatchEverList = (HSlidableListView) findViewById(R.id.lv_mywatch_ever);
		// 正在守护我的列表
		myWatchOfList = (HSlidableListView) findViewById(R.id.lv_watch_of_my);
		myWatchSoonList.setOnFlingListener(this);
		myWatchEverList.setOnFlingListener(this);
		myWatchOfList.setOnFlingListener(this);
		// Adapters of the my-watch tab pass true as the third constructor argument, while those of
		// the watch-me tab pass false.
		myWatchSoonAdapter = new WatchListAdapter(this, mySoonEntities, true);
		myWatchSoonList.setAdapter(myWatchSoonAdapter);
		myWatchEverAdapter = new WatchListAdapter(this, myEverEntities, true);
		myWatchEverList.setAdapter(myWatchEverAdapter);
		// 正在守护我的列表
		myWatchOfAdapter = new WatchListAdapter(this, myOfEntities, true);
		myWatchOfList.setAdapter(myWatchOfAdapter);
		// Must follow the lookups above, because switchTab touches the root, the titles, both tab
		// bodies and scrollContent.
		switchTab(0);
		// 我的守护
		String myCacheinfo = preferenceHelper
				.getStringValue(CommonUtils.newBuilderOne("MyWatchList").append(ApplicationBase.getUserInfo().getUserid()).toString());
		// The title map is loaded before either cached list is applied, because both update
		// methods read section titles from UserConstants.userWatchName.
		String watchTitle = preferenceHelper.getStringValue("watchTitle");
		Gson gson = new Gson();
		if (!StringUtils.isNullString(watchTitle)) {
			GsonObject object = gson.fromJson(watchTitle, GsonObject.class);
			UserConstants.userWatchName = (Map<String, String>) object.getObject();
		}
		if (!StringUtils.isNullString(myCacheinfo)) {
			// The type token gives Gson the generic list type, so the cached JSON becomes a list
			// of WatchEntity.
			Type listType = new WatchActivityListType(this).getType();
			myWatchEntities = (List<WatchEntity>) gson.fromJson(myCacheinfo, listType);
			updateMyWatchView();
		}
		// 守护我的
		String cacheinfo = preferenceHelper.getStringValue(CommonUtils.newBuilderOne("WatchMeList").append(ApplicationBase.getUserInfo().getUserid()).toString());
		// Reads the same "watchTitle" key again and overwrites the map with the same content.
		String cacheWatcTitle = preferenceHelper.getStringValue("watchTitle");
		Gson gsonb = new Gson();
		if (!StringUtils.isNullString(cacheWatcTitle)) {
			GsonObject objectb = gsonb.fromJson(cacheWatcTitle, GsonObject.class);
			UserConstants.userWatchName = (Map<String, String>) objectb.getObject();
		}
		// The cache keys include the user id, so one user's cached lists are not shown to another.
		if (!StringUtils.isNullString(cacheinfo)) {
			Type listType=new WatchEntityTypeToken(this).getType();
			watchMeEntities = (List<WatchEntity>) gsonb.fromJson(cacheinfo, listType);
			updateWatchMeView();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requests both pages each time the activity resumes, after the cached data from onCreate
		// is already on screen.
		loadWatchList(1);
		loadWatchList(0);
	}

	/**
	 * Coordinates of the last ACTION_DOWN, kept across calls so the matching ACTION_UP can compute
	 * the swipe distance.
	 */
	float downX = 0;
	float upX = 0;
	float downY = 0;
	float upY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(event.getAction()==MotionEvent.ACTION_DOWN){
			downX=event.getX();
			downY=event.getY();
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			upX=event.getX();
			upY=event.getY();
			// A swipe counts only if vertical travel is at most 100 and horizontal travel exceeds
			// 100; for example down (300,200) and up (150,240) give dy 40 and dx 150, so
			// showNextGift runs.
			if(!(downY-upY>100)&&!(upY-downY>100)){// 过滤上下滑动
				if(downX-upX>100){
					showNextGift();
				}else if(upX-downX>100){
					showMyWatchTab();
				}
			}
		}

		// The event is always passed on, so swipe detection never consumes touches.
		return super.onTouchEvent(event);
	}

	/**
	 * Moves from tab 0 to tab 1; on tab 1 it does nothing.
	 */
	public void showNextGift() {
		if (currentTab == 0) {
			switchTab(1);
		}
	}

	/**
	 * Moves from tab 1 to tab 0; on tab 0 it does nothing.
	 */
	public void showMyWatchTab() {
		if (currentTab == 1) {
			switchTab(0);
		}
	}

	@Override
	public void onSwipeLeft() {
		showNextGift();
	}

	@Override
	public void onSwipeRight() {
		showMyWatchTab();
	}

	/**
	 * Sets a fixed height equal to the sum of the item heights plus dividers, so the list shows
	 * all its rows inside the outer scroll view; for example three 120px rows with a 2px divider
	 * give 360 + 2 × 2 = 364.
	 */
	private void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int dividerHeight = listView.getDividerHeight();
		params.height = totalHeight + dividerHeight * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
	
}
