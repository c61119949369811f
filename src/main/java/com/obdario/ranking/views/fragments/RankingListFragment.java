/*
 * Shows one ranking list in pages of 20. It first fills rows from JSON cached in preferences under
 * "ranklist_" plus rankingTypeName, then asks the server for the first page: offset 0 replaces the
 * rows and refreshes the cache, and later offsets append. The fields pageOffset, isLoading and
 * listMode tie the pull-to-refresh callbacks, the visibility callback and the response listener
 * together. RankingListAdapter binds each row subview by id and hides the name and avatar of
 * invisible users from everyone except themselves. A voice-signature tap goes through
 * checkAndPlaySignsound, which may wait for server request 8601 in onResult, then playSignsoundAt;
 * stopPlayingAudio undoes the playback setup and clears the playing row.
 */
package com.obdario.ranking.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DownloadCache;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.NobilityUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.ItemListAdapter;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ChatStateManager;
import com.obdario.data.parser.JsonParser;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.task.RankingUserListRequestTask;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DataCallback so that the ResultStringTask started in checkAndPlaySignsound reports
 * back through onResult.
 */
public class RankingListFragment extends BaseRankingListFragment implements DataCallback {

	/**
	 * Created in onCreate and attached to the list in onCreateView; callbacks still check it for
	 * null before use.
	 */
	RankingListAdapter adapter;
	/**
	 * Offset sent with the next page request: 0 means the first page, and each successful response
	 * adds 20, so requests go 0, 20, 40.
	 */
	int pageOffset;
	boolean hasMore;
	private RankingRefreshReceiver refreshReceiver;
    /**
     * Observable obtained from RxEventBus under this class name; onDestroyView unregisters it with
     * the same key.
     */
    private io.reactivex.Observable<EventMsg>	eventSubscription;

    /**
	 * 排行榜数据adapter
	 *
	 */
	class RankingListAdapter extends ItemListAdapter {
		/** The fragment the rows belong to (their click listeners reach it). */
		final RankingListFragment fragment = RankingListFragment.this;
		/**
		 * Used only when loading the avatar of another user who is invisible, with RGB_565 bitmaps
		 * and exact scaling.
		 */
		private DisplayImageOptions imageOptions = null;
		/**
		 * Maps row positions 0 to 2 to crown drawables; any other position reads as 0, which hides
		 * the crown.
		 */
		private final SparseIntArray crownResIds = new SparseIntArray();
		private Map<String, String> medalIconMap = null;
		/**
		 * Order badge background per row position; positions missing from the map fall back to the
		 * grey drawable in bindItemView.
		 */
		private final SparseIntArray orderBgResIds = new SparseIntArray();
		/**
		 * Row whose voice signature is playing, or -1 when none is; the play and playing icons
		 * compare it with each row position.
		 */
		private int playingPosition = -1;

		public RankingListAdapter(Context context) {
			// Each id here names a row subview that the switch in bindItemView handles by its id.
			super(context, R.layout.ranking_list_item, new int[] {
					R.id.user_noble,
					R.id.imageView, R.id.imageViewMask, R.id.crownImageView, R.id.orderTextView, R.id.nameTextView, 
					R.id.ll_user_sex ,R.id.tv_user_age, R.id.audioSignTextView, R.id.giftPointsTextView, R.id.audioSignLayout, R.id.playImageView, R.id.playingImageView,
					R.id.user_vip, R.id.medal_img,R.id.user_gold,R.id.user_purple,R.id.user_red,R.id.yourself_photo_point,
					R.id.signTextView, R.id.iv_live_zhouxing});
			
			crownResIds.append(0, R.drawable.ms_rankings_crown_one);
			crownResIds.append(1, R.drawable.ms_rankings_crown_two);
			crownResIds.append(2, R.drawable.ms_rankings_crown_three);
			
			orderBgResIds.append(0, R.drawable.ms_rankings_order_orange_bj);
			orderBgResIds.append(1, R.drawable.ms_rankings_order_orange_bj);
			orderBgResIds.append(2, R.drawable.ms_rankings_order_orange_bj);

			playingPosition = -1;
			// The medal icon map is read once, when the adapter is built, and the parser is
			// released right after.
			JsonParser jsonParser = new JsonParser();
			medalIconMap = jsonParser.getMedalIconMap();
			jsonParser.release();
			imageOptions = CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(),
					Bitmap.Config.RGB_565, true, true).imageScaleType(ImageScaleType.EXACTLY).build();
		}

		@Override
		protected void bindItemView(int position, View view, Object item) {
			RankingUser rankingUser = (RankingUser) item;

            switch (view.getId()) {

                case R.id.user_noble :
					// 贵族图标
					ImageView user_noble = (ImageView) view;
					
					// A null, empty or "0" nobility level hides the icon; any other value is
					// passed to NobilityUtils to load its image.
					if (StringUtils.isNullString(rankingUser.getNobility_level()) || rankingUser.getNobility_level().equals("0")) {
						user_noble.setVisibility(View.GONE);
					} else {
						user_noble.setVisibility(View.VISIBLE);
                        NobilityUtils.loadImageUrl(user_noble, rankingUser.getNobility_level());
					}

					break;
				case R.id.imageView :
					// 头像更换
					if (rankingUser.getRanking_invisible().equals("1")) { // 隐身
						if (SharePreferenceHelp.getInstance(ApplicationBase.instance)
								.getStringValue("userid").equals(rankingUser.getUserid())) {
							ImageLoaderHelper.imageLoader.displayImage(rankingUser.getAvatar(), (ImageView) view);
						} else {
							ImageLoaderHelper.imageLoader.loadImage(rankingUser.getAvatar(), imageOptions, new RankingAvatarBlurLoadListener(this, view));
						}
					} else {
						ImageLoaderHelper.imageLoader.displayImage(rankingUser.getAvatar(), (ImageView) view);
					}
					break;
				case R.id.imageViewMask :
					// 头像遮罩
					
					ImageView imageViewMask = (ImageView) view;
					// The mask appears only on invisible rows: the stealth icon on the user's own
					// row, the mysterious icon on other rows.
					if (rankingUser.getRanking_invisible().equals("1")) {
						imageViewMask.setVisibility(View.VISIBLE);
						if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")
								.equals(rankingUser.getUserid())) {
							imageViewMask.setImageResource(R.drawable.stealth_icon);
						} else {
							imageViewMask.setImageResource(R.drawable.noble_mysterious_icon);
						}
					} else {
						imageViewMask.setVisibility(View.GONE);
					}
					
					break;
				case R.id.crownImageView :
					// 皇冠图标
					ImageView crownView = (ImageView) view;
					// Position 5, for example, reads 0 and is hidden; setImageResource(0) also
					// clears any crown set earlier on this view.
					int crownResId = crownResIds.get(position);
					
					if (crownResId != 0) {
						crownView.setVisibility(View.VISIBLE);
					} else {
						crownView.setVisibility(View.GONE);
					}
					
					crownView.setImageResource(crownResId);
					break;
				case R.id.orderTextView :
					// 顺序（用户列表截取前10个）
					
					int rankingOrder = position + 1;
					// Only the top ten rows get a number: position 9 shows "10", while position 10
					// gives 11 and is hidden; the return ends binding for this view only.
					if (rankingOrder > 10 || rankingOrder < 1) {
						view.setVisibility(View.GONE);
						return;
					}
					
					view.setVisibility(View.VISIBLE);
					
					// Position 3 is not in the map, so it gets the grey background.
					int orderBgResId = orderBgResIds.get(position, R.drawable.ms_rankings_order_grey_bj);
					// The badge drawable is rasterized at its own size, then the rounded shape at
					// that same width and height, and both go to createFusionBitmap2; newBitmap
					// becomes the background.
					Bitmap originalBitmap = ImageUtils.drawableToBitmap(context.getResources().getDrawable(orderBgResId), 0, 0);
					Bitmap newBitmap = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.shape_bottom_right_round_rect), originalBitmap.getWidth(), originalBitmap.getHeight());
					ImageUtils.createFusionBitmap2(originalBitmap, newBitmap);
					view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), newBitmap));
					
					setTextSafely((TextView) view, "" + rankingOrder);
					break;
				case R.id.nameTextView :
					// 用户名
					int real_medal_size = 0;
					// Counts one for having a medal and one for a verified avatar; the count picks
					// the name width in ems.
					boolean hasMedal = (medalIconMap != null && medalIconMap.size() > 0) && (rankingUser.getMedal_id() != null && rankingUser.getMedal_id().size() > 0);
					if (hasMedal) {
						++real_medal_size; 
					}
					if (rankingUser.getAvatar_verify().equals("1")) {
						++real_medal_size;
					}
					TextView nameTextView = (TextView) view;
					if (real_medal_size == 4) {
						nameTextView.setMaxEms(8);
					} else if (real_medal_size == 5) {
						nameTextView.setMaxEms(7);
					} else if (real_medal_size > 5) {
						nameTextView.setMaxEms(6);
					} else {
						nameTextView.setMaxEms(10);
					}

					// Other users' invisible rows read "神秘人" in purple, while the user's own row
					// keeps the nickname.
					if (rankingUser.getRanking_invisible().equals("1")) {	// 隐身
						if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")
								.equals(rankingUser.getUserid())) {
							setTextSafely(nameTextView, rankingUser.getNickname());
							nameTextView.setTextColor(Color.BLACK);
						} else {
							setTextSafely(nameTextView, "神秘人");
							nameTextView.setTextColor(Color.parseColor("#b785ea"));
						}
					} else {
						setTextSafely(nameTextView, rankingUser.getNickname());
						nameTextView.setTextColor(Color.BLACK);
					}

					// This step runs last, so its colour is the one shown: NobilityUtils with a
					// black default for a non-zero nobility level, otherwise black.
					if (!StringUtils.isNullString(rankingUser.getNobility_level()) && !rankingUser.getNobility_level().equals("0")) {
						NobilityUtils.setRedIfNonZero("#000000", nameTextView, rankingUser.getNobility_level());
					} else {
						nameTextView.setTextColor(Color.parseColor("#000000"));
					}
					break;
				case R.id.ll_user_sex :
					// 设置性别
					view.setBackgroundResource("1".equals(rankingUser.getGender()) ? R.drawable.ms_male_icon_small :R.drawable.ms_female_icon_small);
					break;
					
				case R.id.medal_img :
					//勋章
					ImageView medal_img = (ImageView) view;
					// Only the first medal id is shown; an id missing from the map gives a null
					// URL.
					if ((medalIconMap != null && medalIconMap.size() > 0) && (rankingUser.getMedal_id() != null && rankingUser.getMedal_id().size() > 0)) {
						String medaliconUrl= medalIconMap.get(rankingUser.getMedal_id().get(0));
						medal_img.setVisibility(View.VISIBLE);
						ImageLoaderHelper.imageLoader.displayImage(medaliconUrl, medal_img);
					} else {
						medal_img.setVisibility(View.GONE);
						medal_img.setImageBitmap(null);
					}
					break;
				case R.id.user_vip :
					//VIP
					ImageView user_vip = (ImageView) view;
					// The VIP, gold, purple and red badges are always cleared and hidden.
					user_vip.setImageBitmap(null);
					user_vip.setVisibility(View.GONE);
					break;
				case R.id.user_gold :
					ImageView user_gold = (ImageView) view;
					user_gold.setImageBitmap(null);
					user_gold.setVisibility(View.GONE);
					break;
				case R.id.user_purple :
					ImageView user_purple = (ImageView) view;
					user_purple.setImageBitmap(null);
					user_purple.setVisibility(View.GONE);
					break;
				case R.id.user_red :
					ImageView user_red = (ImageView) view;
					user_red.setImageBitmap(null);
					user_red.setVisibility(View.GONE);
					break;
				case R.id.yourself_photo_point :
					//头像填充认证
					ImageView avatar_verify = (ImageView) view;
					// Only an avatar_verify of "1" shows the verified badge; "0" and any other
					// value hide it.
					if( rankingUser.getAvatar_verify().equals("0")){
						avatar_verify.setVisibility( View.GONE ); 
					} else if(rankingUser.getAvatar_verify().equals("1")){//为1
						avatar_verify.setVisibility( View.VISIBLE);
						avatar_verify.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
					} else {
						avatar_verify.setVisibility( View.GONE);
					}
					break;
				case R.id.tv_user_age:
					//年龄
					setTextSafely((TextView) view, rankingUser.getAge());
					break;
				case R.id.giftPointsTextView:
					setTextSafely((TextView) view, rankingUser.getDescription());
					break;
				case R.id.audioSignLayout:
					// 语音个性签名
					String seond  = rankingUser.getDuration();
					if(StringUtils.isNullString(seond)){
						seond = "0";
					}
					boolean hasAudioSign = Integer.parseInt(seond) != 0;
					view.setVisibility(hasAudioSign ? View.VISIBLE : View.GONE);
					view.setOnClickListener(hasAudioSign ? new RankingUserClickListener(this, position, rankingUser) : null);

					// 针对大于等于3位描述语音时长的文本（eg：58'）的UI布局做变换
					String durationText = rankingUser.getDuration();
					if (StringUtils.isNullString(durationText)) {
						durationText = "0";
					}
					// The width depends on the text length: "58'" has 3 characters and gets the
					// expanded width, while "9" gets the normal one.
					ViewGroup.LayoutParams lp = view.getLayoutParams();
					lp.width = context.getResources().getDimensionPixelSize(
							durationText.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
					view.setLayoutParams(lp);
					break;
				case R.id.signTextView:
					setTextSafely((TextView) view, rankingUser.getSigntext());
					break;
				case R.id.audioSignTextView:
					// 语音个性签名文字显示
					String text = context.getString(R.string.format_audio_sign_text, rankingUser.getDuration());
					setTextSafely((TextView) view, text);
					break;
				case R.id.playImageView:
					// INVISIBLE keeps the icon's space in the layout, so the play and playing
					// icons can swap without moving the row.
					view.setVisibility(! (playingPosition == position) ? View.VISIBLE : View.INVISIBLE);
					break;
				case R.id.playingImageView:
					boolean playing = playingPosition == position;
					view.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
					
					// The background must be an AnimationDrawable; it runs only on the playing row
					// and is stopped on every other row.
					AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
					if (playing) {
						animationDrawable.start();
					} else {
						animationDrawable.stop();
					}
					
					break;
			}
		}

        /**
		 * 获取当前正在播放的位置
		 */
		public int getPlayingPosition() {
			return playingPosition;
		}
		
		/**
		 * 设置当前正在播放的位置
		 */
		public void setPlayingPosition(int position) {
			// Only stores the position; callers redraw the affected rows through
			// RankingVisibleItemsRunnable.
			playingPosition = position;
		}
		
	}
	
	/**
	 * 刷新广播接受者
	 *
	 */
	private class RankingRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the rankingSecondClick action triggers a refresh, posted 100 ms later as
			// setRefreshing(true) on the list.
			if (intent.getAction().equals(IntentActions.rankingSecondClick)) {
				getListView().postDelayed(new Runnable() {

					@Override
					public void run() {
						getListView().setRefreshing(true);
					}
				}, 100);
	        }
		}
	}
	
	/**
	 * 获取排行榜数据
	 */
	final void requestRankingPage() {
		RankingUserListRequestTask rankingUserListRequestTask = new RankingUserListRequestTask();
		rankingUserListRequestTask.setListener(responseCallback);
		// Sends rankingTypeName, the current offset as a string and a page size of "20", which
		// matches the step of 20 in the response handler; the result goes to responseCallback.
		rankingUserListRequestTask.start(rankingTypeName, CommonUtils.appendIntStr(new StringBuilder(), pageOffset, ""), "20");
	}

	/**
	 * Stays DISABLED until the first server response sets it to BOTH; onVisibilityChanged reads
	 * it.
	 */
	Mode listMode = Mode.DISABLED;
	
	/**
	 * Set before each request and cleared in the response listener's finally block, so at most one
	 * request runs at a time.
	 */
	boolean isLoading = false;

	/**
	 * 缓存排行榜数据
	 */
	private void loadCachedRanking() {
		// Same key the response listener writes when it gets page 0; an empty default means
		// nothing is cached.
		String cacheRankingListString = AppPrefs.getString(CommonUtils.newBuilderOne("ranklist_").append(rankingTypeName).toString(), "");
		List<RankingUser> cacheRankingList = null;
		boolean isEmpty = true;
		if (!"".equals(cacheRankingListString)) {
			// Cached rows are shown only when they parse into a non-empty list.
			cacheRankingList = ImageLoaderHelper.gson.fromJson(cacheRankingListString, new TypeToken<List<RankingUser>>() {}.getType());
			isEmpty = cacheRankingList == null || cacheRankingList.isEmpty();
		}

		if (!isEmpty) {
			if (adapter != null) {
				adapter.setItems(cacheRankingList);
				adapter.notifyDataSetChanged();
			}
		}

		// Cached rows only fill the list while waiting; a fresh first page is requested when the
		// list view exists and no request is running (results are read by pageOffset).
		if (getListView() != null && !isLoading) {
			isLoading = true;
			pageOffset = 0;
			requestRankingPage();
		}
	}

	/**
	 * 异步获取服务器排行榜数据
	 */
	private ListenerTask.TaskListener responseCallback = new ListenerTask.TaskListener() {

		@Override
		protected void onResult(Object httpResults) {
			// A null response or an errno other than 0 shows a load-failure toast; otherwise the
			// "data" string is parsed as the user list.
			JSONObject jsonObject = (JSONObject) httpResults;
			PullToRefreshBase<ListView> listView;
			String formattedLastUpdatedTime;
			try {

				if (jsonObject == null || jsonObject.optInt("errno", -1) != 0) {
					showToastRes(R.string.loading_failed);
				} else {
					String data = jsonObject.optString("data");
					List<RankingUser> rankingUserList = ImageLoaderHelper.gson.fromJson(data, new RankingUserListTypeToken(this).getType());
					// This early return still runs the finally block, so isLoading is cleared.
					if (rankingUserList == null) {
						return;
					}
					// Stores the success time; onResume reads a value under this key name to
					// decide whether to reload.
					AppPrefs.commitString("_time_isRankinglist", "" + System.currentTimeMillis());
					// Page 0 replaces the rows and caches the raw JSON; later pages are only
					// appended and never cached.
					if (pageOffset == 0) {
						if (adapter != null) {
							adapter.setItems(rankingUserList);
						}
						AppPrefs.putString("ranklist_" + rankingTypeName, data);

					} else {
						if (adapter != null) {
							adapter.addItems(rankingUserList);
						}
					}
					
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					
					// After the first page the offset becomes 20, so the next request from a()
					// asks for rows 20 onward.
					pageOffset += 20;

					PullToRefreshListView.refreshState = 2;

				}

			} finally {
				// Runs on success, failure and early return alike: sets the last-updated label,
				// calls h(), switches the list to Mode.BOTH and frees isLoading.
				listView = getListView();
				if (listView != null) {
					formattedLastUpdatedTime = formatUpdateTime(System.currentTimeMillis());
					listView.getLoadingLayoutProxy().setLastUpdatedLabel(formattedLastUpdatedTime);
					listView.h();
					listView.setMode(Mode.BOTH);
				}

				listMode = Mode.BOTH;

				isLoading = false;
			}
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Building the adapter here means it exists before onCreateView attaches it.
		adapter = new RankingListAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);


		getListView().setAdapter(adapter);

		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentActions.rankingSecondClick);
		refreshReceiver = new RankingRefreshReceiver();
		// Registered with the activity here and unregistered in onDestroyView, which nulls the
		// field so it is not unregistered twice.
		getActivity().registerReceiver(refreshReceiver, filter);

        // Events published under this class name reach a RankingEventConsumer holding this
        // fragment.
        eventSubscription = RxEventBus.getInstance().subscribe(RankingListFragment.class.getName());
		eventSubscription.subscribe(new RankingEventConsumer(this));

		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Releases the same audio resources as stopPlayingAudio, but only resets playingPosition
		// and redraws no rows.
		super.onDestroyView();
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}

		ProximityWakeLockManager.getInstance().setListener(null);
		ProximityWakeLockManager.getInstance().release();
		((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();
		DownloadCache.getInstance().release();
		if (adapter != null) {
			adapter.setPlayingPosition(-1);
		}

		if (eventSubscription != null) {
            RxEventBus.getInstance().unregister(RankingListFragment.class.getName(), eventSubscription);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Items that are not RankingUser, null included, are ignored; any other tap first stops
		// the voice signature.
		Object o = adapterView.getAdapter().getItem(position);
		if (o == null || !(o instanceof RankingUser)) {
			return;
		}

		stopPlayingAudio();

		RankingUser user = (RankingUser) o;
		// && binds tighter than ||, so the profile opens for an invisible row only when it is the
		// user's own, or for any row marked "0"; another user's invisible row does nothing.
		if (user.getRanking_invisible().equals("1") && SharePreferenceHelp.getInstance(ApplicationBase.instance)
				.getStringValue("userid").equals( user.getUserid() )	// 隐身状态下屏蔽非自己用户点击
				|| user.getRanking_invisible().equals("0") ) {

			UserBaseInfo userBaseInfo = new UserBaseInfo();
			userBaseInfo.setUserid(user.getUserid());
			userBaseInfo.setAge(user.getAge());
			userBaseInfo.setAvatar(user.getAvatar());
			userBaseInfo.setGender(user.getGender());
			userBaseInfo.setNickname(user.getNickname());
			userBaseInfo.setSignsound(user.getSignsound());
			userBaseInfo.setSignsoundtime(user.getDuration());
			userBaseInfo.setSigntext(user.getSigntext());

			AppPrefs.openUserInfo(getActivity(), user.getUserid(), userBaseInfo);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads only when more than 60000 ms have passed since the stored time; a missing value
		// reads "0", so the first resume always reloads.
		SharedPreferences preferences = ApplicationBase.instance.getSharedPreferences("_time_isRankinglist", Context.MODE_PRIVATE);
		String lastTimeStr = "0";
		if (preferences != null) {
			lastTimeStr =  preferences.getString("_time_isRankinglist", "0");
		}
		long nowTime = System.currentTimeMillis();
		if (nowTime - StringUtils.parseLongOrDefault(lastTimeStr) > 60000) {
			loadCachedRanking();
			ApplicationBase.flagU = false;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	String formatUpdateTime(long updateTime) {
		
		// Pattern month-day hour:minute; an updateTime of 0 returns an empty label.
		SimpleDateFormat dataFormat = new SimpleDateFormat("MM-dd HH:mm");
		
		if (0 == updateTime) {
			return "";
		}
		
		return CommonUtils.formatDate(updateTime, dataFormat);
	}

	/**
	 * 第一刷新方向
	 */
	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		// Restarts from offset 0 when idle; if a request is running, it posts
		// RankingListRefreshRunnable 200 ms later instead.
		if (!isLoading) {
			isLoading = true;
			pageOffset = 0;
			requestRankingPage();
		} else {
			new Handler().postDelayed(new RankingListRefreshRunnable(this), 200);
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible, boolean hasMore) {
		// With more to show, the list gets Mode.BOTH, with h() called first only once a response
		// has set listMode; otherwise audio stops. Becoming visible reloads the cache and the
		// first page.
		this.hasMore = hasMore;
		if (hasMore) {
			PullToRefreshBase<ListView> pullToRefreshListView = getListView();
			if (pullToRefreshListView != null) {
				if (listMode == Mode.BOTH) {
					pullToRefreshListView.h();
				}
				pullToRefreshListView.setMode(Mode.BOTH);
			}
		} else {
			stopPlayingAudio();
		}
		
		if (visible) {
			loadCachedRanking();
		}
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		// Requests the page at the current pageOffset without resetting it, so rows are appended;
		// if busy, it posts RankingListRefreshRunnable 200 ms later.
		if (!isLoading) {
			isLoading = true;
			requestRankingPage();
		} else {
			new Handler().postDelayed(new RankingListRefreshRunnable(this), 200);
		}
	}
	
	/**
	 * 停止播放语音
	 */
	private void stopPlayingAudio() {
		// Drops the proximity listener and wake lock, the headset receiver (only while attached)
		// and the download, then clears playingPosition and redraws the row that was playing, or
		// -1 if none was.
		ProximityWakeLockManager.getInstance().setListener(null);
		ProximityWakeLockManager.getInstance().release();
		if (getActivity() != null) {
			((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();
		}
		DownloadCache.getInstance().release();
		if (adapter != null) {
			int position = adapter.getPlayingPosition();
			adapter.setPlayingPosition(-1);
			int[] positions = new int[] { position };
			if (getActivity() != null) {
				getActivity().runOnUiThread(new RankingVisibleItemsRunnable(this, positions));
			}
		}
	}

	/**
	 * Hold the sound and row between checkAndPlaySignsound and the 8601 reply; a second tap before
	 * the reply overwrites them.
	 */
	private String pendingSignsound;
	private int pendingPosition;

	/**
	 * 检查播放语音
	 */
	public void checkAndPlaySignsound(String signSound, int position, String visitedUserId) {
		if (StringUtils.isNullString(signSound)) {
			return;
		}

		pendingSignsound = signSound;
		pendingPosition = position;

		// When the "check_signsound" preference is "1", playback waits for request 8601 about the
		// visited user; otherwise it starts at once.
		String checkSignsound = AppPrefs.getString("check_signsound", "0");
		if (StringUtils.isNotNullString(checkSignsound) && checkSignsound.equals("1")) {
			new ResultStringTask(this, 8601).start(visitedUserId);
		} else {
			playSignsoundAt(pendingSignsound, pendingPosition);
		}
	}

	/**
	 * 播放语音签名
	 */
	private void playSignsoundAt(String signSound, int position) {

		// Stopping first releases the previous row's resources, so oldPosition below is always -1.
		stopPlayingAudio();

		// When the sensor reports near, speaker mode is off; when far, it is on unless
		// ChatStateManager reports an active chat.
		ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {

			@Override
			public void onNear() {
				((BaseFragmentActivity) getActivity()).setSpeakerMode(false);
			}

			@Override
			public void onFar() {
				if (!ChatStateManager.getInstance().isActive()) {
					((BaseFragmentActivity) getActivity()).setSpeakerMode(true);
				} else {
					((BaseFragmentActivity) getActivity()).setSpeakerMode(false);
				}
			}

		});
		ProximityWakeLockManager.getInstance().acquire();
		((BaseFragmentActivity) getActivity()).registerHeadsetReceiver();
		// Both the finish and error callbacks stop playback, so the playing row is reset either
		// way.
		DownloadCache.getInstance().download(signSound, new DownloadCache.DownloadCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onPlaying() {
			}

			@Override
			public void onProgress() {
			}

			@Override
			public void onFinish() {
				stopPlayingAudio();
			}

			@Override
			public void onError(int error) {
				stopPlayingAudio();
			}
		});
		if (adapter != null) {
			int oldPosition = adapter.getPlayingPosition();
			adapter.setPlayingPosition(position);
			// Redraws both the old row and the new one, for example {-1, 5} when row 5 starts
			// playing.
			int[] newPositions = new int[] { oldPosition, position };
			getActivity().runOnUiThread(new RankingVisibleItemsRunnable(this, newPositions));
		}
	}

	/**
	 * 音频点击
	 */
	public void onAudioSignClick(int position, View view, RankingUser rankingUser) {
		// Only taps on audioSignLayout count: tapping the row that is playing stops it, and any
		// other row goes through the check and then plays.
		if (R.id.audioSignLayout == view.getId()) {
			if (adapter != null && adapter.getPlayingPosition() == position) {
				stopPlayingAudio();
			} else {
				checkAndPlaySignsound(rankingUser.getSignsound(), position, rankingUser.getUserid());
			}
		}
	}

	/**
	 * 检查播放语音
	 */
	@Override
	public void onResult(int requestCode, Map<String, Object> result) {
		// 8601 matches the request code used in checkAndPlaySignsound. An errno of 0 plays the
		// pending sound; otherwise the "dialog" JSON becomes a DialogButton, "playUserVoice" is
		// set to false, and the dialog goes to DialogButtonHandler. Any exception is only printed.
		if (requestCode == 8601) {
			String jsonStr = (String) result.get("result");
			try {
				if (!StringUtils.isNullString(jsonStr)) {

					JSONObject jsonObject = AppPrefs.parseJsonObject(jsonStr, false);
					if (jsonObject != null) {
						int errorCode = jsonObject.optInt("errno");
						if (errorCode == 0) {
							playSignsoundAt(pendingSignsound, pendingPosition);
						} else {
							String dialogStr = jsonObject.optString("dialog");
							DialogButton dialog = new Gson().fromJson(dialogStr, DialogButton.class);
							if (dialog != null) {
								SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
								new DialogButtonHandler().handleButtonClick(getActivity(), 0, "", dialog);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
