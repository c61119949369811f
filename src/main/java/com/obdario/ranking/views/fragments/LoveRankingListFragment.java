/*
 * Love-ranking list in which each row pairs a sender (the from_* fields) with a receiver, plus
 * rank badge, closeness count and trend arrow, loaded in pages of 20 through
 * RankingUserListRequestTask. Pull-down resets the offset and pull-up keeps it; rankingCallback
 * then replaces or appends items, caches the first page's JSON under "ranklist_" plus the type,
 * and advances the offset. Becoming visible shows that cached page at once and then requests fresh
 * data. Pull mode stays DISABLED until the first response and is BOTH afterwards; a
 * rankingSecondClick broadcast starts a refresh.
 */
package com.obdario.ranking.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.text.CommonUtils;

import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.view.ItemListAdapter;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.entity.LoveRankingUser;
import com.obdario.ranking.task.RankingUserListRequestTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pkmmte.view.CircularImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class LoveRankingListFragment extends BaseRankingListFragment{

	/**
	 * Adapter that binds one LoveRankingUser to each child view of a row, chosen by view id; the
	 * row position drives both the top-three styling and the rank number.
	 */
	class LoveRankingAdapter extends ItemListAdapter{
		/** The fragment the rows belong to (their click listeners open profiles through it). */
		final LoveRankingListFragment fragment = LoveRankingListFragment.this;
		/**
		 * Rank badge drawables exist only for positions 0 to 2; any other position reads the
		 * default 0 and shows no badge.
		 */
		private final SparseIntArray orderDrawables = new SparseIntArray();
		/**
		 * Color resources for the top three rows; each lookup passes a *_extra default, so
		 * position 3 and later share one style.
		 */
		private final SparseIntArray borderColors = new SparseIntArray();
		private final SparseIntArray closeBgColors = new SparseIntArray();
		private final SparseIntArray closeTextColors = new SparseIntArray();

		/**
		 * Used for avatars shown directly; hidden users' avatars are fetched with the fragment's
		 * imageOptions and handed to a blur listener instead.
		 */
		private DisplayImageOptions options;

		public LoveRankingAdapter(Context context) {
			// bindItemView switches on these same ids, one case per id.
			super(context, R.layout.love_ranking_list_item, new int[] { R.id.imageView1, R.id.mask1,
					R.id.orderImageView, R.id.nameTextView1, R.id.imageView2,R.id.mask2,
					R.id.nameTextView2, R.id.closeNumTextView, R.id.rankStateImageView });

			orderDrawables.append(0, R.drawable.love_parade_one);
			orderDrawables.append(1, R.drawable.love_parade_two);
			orderDrawables.append(2, R.drawable.love_parade_three);

			borderColors.append(0, R.color.head_border_color_1);
			borderColors.append(1, R.color.head_border_color_2);
			borderColors.append(2, R.color.head_border_color_3);

			closeBgColors.append(0, R.color.close_num_bg_color_1);
			closeBgColors.append(1, R.color.close_num_bg_color_2);
			closeBgColors.append(2, R.color.close_num_bg_color_3);

			closeTextColors.append(0, R.color.close_num_text_color_1);
			closeTextColors.append(1, R.color.close_num_text_color_2);
			closeTextColors.append(2, R.color.close_num_text_color_3);

			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.common_def_image_default).showImageForEmptyUri(R.drawable.common_def_image_default).showImageOnFail(R.drawable.common_def_image_default).build();
		}

		/**
		 * Called once for each child view of a row; the invisible flags must be non-null, because
		 * equals is called on them.
		 */
		@Override protected void bindItemView(int position, View view, Object item) {
			LoveRankingUser rankUser = (LoveRankingUser) item;
			switch (view.getId()) {
			// When the sender's invisible flag is "1", only the signed-in user whose stored
			// "userid" matches sees the real avatar and gets a click listener; everyone else gets
			// a blurred copy and no new listener.
			case R.id.imageView1:
				((CircularImageView)view).setBorderColor(getResources().getColor(borderColors.get(position,R.color.head_border_color_extra)));
				if (rankUser.getFrom_ranking_invisible().equals("1")) {
					if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankUser.getFrom_userid())) {
						ImageLoaderHelper.imageLoader.displayImage(rankUser.getFrom_avatar(), (ImageView) view, options);
						view.setOnClickListener(new LoveFromUserClickListener(LoveRankingAdapter.this, rankUser));
					}else{
						ImageLoaderHelper.imageLoader.loadImage(rankUser.getFrom_avatar(), imageOptions, new LoveFromAvatarBlurLoadListener(LoveRankingAdapter.this, view));
					}
				}else{
					ImageLoaderHelper.imageLoader.displayImage(rankUser.getFrom_avatar(), (ImageView) view, options);
					view.setOnClickListener(new LoveFromUserProfileClickListener(LoveRankingAdapter.this, rankUser));
				}
				break;
			case R.id.nameTextView1:
				TextView nameText1 = ((TextView)view);
				if (rankUser.getFrom_ranking_invisible().equals("1")) {
					if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankUser.getFrom_userid())) {
						setTextSafely(nameText1, rankUser.getFrom_nickname());
						String fromVipLevel = rankUser.getFrom_vip_level();
						// An empty or "0" VIP level shows black; any other value, such as "3",
						// shows red.
						nameText1.setTextColor(!TextUtils.isEmpty(fromVipLevel)&&!"0".equals(fromVipLevel)?Color.RED:Color.BLACK);
					}else{
						// Hidden users seen by others get a fixed placeholder name in purple
						// instead of their nickname.
						setTextSafely(nameText1,"神秘人");
						nameText1.setTextColor(Color.parseColor("#b785ea"));
					}
				}else{
					setTextSafely(nameText1,rankUser.getFrom_nickname());
					String fromVipLevel = rankUser.getFrom_vip_level();
					nameText1.setTextColor(!TextUtils.isEmpty(fromVipLevel)&&!"0".equals(fromVipLevel)?Color.RED:Color.BLACK);
				}

				break;
			case R.id.orderImageView:
				TextView orderText = (TextView) view;
				// Position 1 gives badge two with text "2"; position 5 reads the default 0, so the
				// background and text are cleared.
				final int orderRes = orderDrawables.get(position);
				if (orderRes == 0) {
					orderText.setBackgroundResource(0);
					orderText.setText("");
				} else {
					orderText.setBackgroundResource(orderRes);
					// position + 1 is added as integers before the string join, so position 2
					// shows "3", not "21".
					orderText.setText(position + 1 + "");
				}
				break;
			// Same visibility rules as the sender avatar, applied to the receiver's own fields and
			// flag.
			case R.id.imageView2:

				((CircularImageView)view).setBorderColor(getResources().getColor(borderColors.get(position,R.color.head_border_color_extra)));
				if (rankUser.getRanking_invisible().equals("1")) {
					if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankUser.getUserid())) {
						ImageLoaderHelper.imageLoader.displayImage(rankUser.getAvatar(), (ImageView) view, options);
						view.setOnClickListener(new LoveUserAvatarClickListener(LoveRankingAdapter.this, rankUser));
					}else{
						ImageLoaderHelper.imageLoader.loadImage(rankUser.getAvatar(), imageOptions, new LoveAvatarBlurLoadListener(LoveRankingAdapter.this, view));
					}
				}else{
					ImageLoaderHelper.imageLoader.displayImage(rankUser.getAvatar(), (ImageView) view, options);
					view.setOnClickListener(new LoveUserProfileClickListener(LoveRankingAdapter.this, rankUser));
				}
				break;
			case R.id.nameTextView2:

				TextView nameText2 = ((TextView)view);
				if (rankUser.getRanking_invisible().equals("1")) {
					if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankUser.getUserid())) {
						setTextSafely(nameText2, rankUser.getNickname());
						String vipLevel = rankUser.getVip_level();
						nameText2.setTextColor(!TextUtils.isEmpty(vipLevel)&&!"0".equals(vipLevel)?Color.RED:Color.BLACK);
					}else{
						setTextSafely(nameText2,"神秘人");
						nameText2.setTextColor(Color.parseColor("#b785ea"));
					}
				}else{
					setTextSafely(nameText2,rankUser.getNickname());
					String vipLevel = rankUser.getVip_level();
					nameText2.setTextColor(!TextUtils.isEmpty(vipLevel)&&!"0".equals(vipLevel)?Color.RED:Color.BLACK);
				}
				break;
			case R.id.closeNumTextView:
				// The background must be a GradientDrawable, or this cast throws
				// ClassCastException; its fill is recolored for each row.
				GradientDrawable gd = (GradientDrawable) view.getBackground();
				gd.setColor(getResources().getColor(
						closeBgColors.get(position,
								R.color.close_num_bg_color_extra)));
				TextView friendlyText = (TextView) view;
				friendlyText.setTextColor(getResources().getColor(
						closeTextColors.get(position,
								R.color.close_num_text_color_extra)));
				// The closeness value is inserted into the format_close_number string resource.
				setTextSafely(friendlyText, getString(
						R.string.format_close_number, rankUser.getFriendly()));
				break;
			case R.id.rankStateImageView:
				ImageView rankStateImageView = (ImageView) view;
				// Trend "1" shows the rise icon, "2" the drop icon, and anything else, null
				// included, clears the image.
				if ("1".equals(rankUser.getTrend()))
					rankStateImageView.setImageResource(R.drawable.love_parade_rise_icon);
				else if ("2".equals(rankUser.getTrend()))
					rankStateImageView.setImageResource(R.drawable.love_parade_drop_icon);
				else
					rankStateImageView.setImageResource(0);
				break;
			// The mask shows a stealth icon to the hidden sender and a mysterious icon to others,
			// and is removed from layout when the sender is visible.
			case R.id.mask1:
				ImageView male_img = (ImageView)view;
				if (rankUser.getFrom_ranking_invisible().equals("1")) {
					if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankUser.getFrom_userid())) {
						male_img.setVisibility(View.VISIBLE);
						male_img.setImageResource(R.drawable.stealth_icon);
					}else{
						male_img.setVisibility(View.VISIBLE);
						male_img.setImageResource(R.drawable.noble_mysterious_icon);
					}
				}else{
					male_img.setVisibility(View.GONE);
				}
				break;
			case R.id.mask2:
				ImageView female_img = (ImageView)view;
				if (rankUser.getRanking_invisible().equals("1")) {
					if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankUser.getUserid())) {
						female_img.setVisibility(View.VISIBLE);
						female_img.setImageResource(R.drawable.stealth_icon);
					}else{
						female_img.setVisibility(View.VISIBLE);
						female_img.setImageResource(R.drawable.noble_mysterious_icon);
					}
				}else{
					female_img.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * Index of the next item to request: set to 0 on pull-down and when the cached page is shown,
	 * and raised by 20 after each parsed response.
	 */
	private int offset;
	private LoveRankingAdapter adapter;
	private RankingRefreshReceiver refreshReceiver;
	/**
	 * Memory- and disk-cached RGB_565 options used for the blurred avatars of hidden users.
	 */
	private DisplayImageOptions imageOptions = CommonUtils
			.withBitmapCache(new DisplayImageOptions.Builder(),
					Bitmap.Config.RGB_565, true, true)
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Remembered so onVisibilityChanged can reapply it to a recreated list; stays DISABLED until
	 * the first response arrives.
	 */
	private Mode pullMode = Mode.DISABLED;

	/**
	 * Handles each page response on the listener: it parses the data array, replaces or appends
	 * items, and always ends the refresh state.
	 */
	private ListenerTask.TaskListener<JSONObject> rankingCallback = new ListenerTask.TaskListener<JSONObject>() {
		@SuppressWarnings("unchecked") @Override protected void onResult(JSONObject result) {

			try {

				// Success requires errno 0; a null result or a missing errno (read as -1) shows
				// the failure toast.
				if (result != null && result.optInt("errno", -1) == 0){
					final String jsonText = result.optString("data");
					// The anonymous subclass keeps List<LoveRankingUser> as a runtime type so Gson
					// can build typed elements.
					final TypeToken<List<LoveRankingUser>> token = new TypeToken<List<LoveRankingUser>>() {
					};
					final List<LoveRankingUser> rankingUsers = ImageLoaderHelper.gson.fromJson(
							jsonText, token.getType());
					// Gson yields null for an empty data string; the method returns early, but the
					// finally block still runs.
					if (rankingUsers == null) {
						return;
					}
					// Offset 0 marks the first page, so the list is replaced; later pages are
					// appended.
					if (offset == 0) {
						adapter.setItems(rankingUsers);
						// Cache the first page so it can be shown before the next request returns
						com.google.android.gms.common.internal.AppPrefs.putString("ranklist_"+rankingTypeName,jsonText);
					} else {
						adapter.addItems(rankingUsers);
					}
					adapter.notifyDataSetChanged();
					// Matches the "20" page size sent in requestRankings; after two pages the next
					// request asks from offset 40, whatever the count returned.
					offset += 20;
					PullToRefreshListView.refreshState = 2;
				}else{
					showToastRes(R.string.loading_failed);
				}

			} finally {
				// Runs on success, failure and the early return alike, so the refresh spinner
				// always stops and both pull directions open up.
				PullToRefreshBase<ListView> pullRefreshView = getListView();
				if (pullRefreshView != null) {
					// Shows the time of this response as month-day hour:minute.
					String label = formatTime(System.currentTimeMillis());
					pullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					pullRefreshView.onRefreshComplete();
					pullRefreshView.setMode(Mode.BOTH);

				}
				pullMode = Mode.BOTH;
			}
		}
	};

	/**
	 * Sends the type name, the current offset as text and the page size "20"; the response goes to
	 * rankingCallback.
	 */
	private void requestRankings() {
		final RankingUserListRequestTask task = new RankingUserListRequestTask();
		task.setListener(rankingCallback);
		task.start(new String[] { rankingTypeName, offset + "", "20" });
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so its items outlive any recreated view.
		adapter = new LoveRankingAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = super.onCreateView(inflater, container,
				savedInstanceState);
		// Runs on every onCreateView, including when the base class returns its cached view.
		getListView().setAdapter(adapter);
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(IntentActions.rankingSecondClick);
		refreshReceiver = new RankingRefreshReceiver();
		// Registered for each created view and unregistered in onDestroyView, so registrations
		// pair with view lifetimes.
		getActivity().registerReceiver(refreshReceiver, intentFilter);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset keep a second onDestroyView from unregistering the same
		// receiver twice.
		if(refreshReceiver!=null){
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	private String formatTime(long timeMillis) {
		// Pattern month-day hour:minute in the default locale, so 3 March 14:05 becomes "03-03
		// 14:05"; a zero time returns an empty string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		if (0 == timeMillis) {
			return "";
		}
		return CommonUtils.formatDate(timeMillis, dateFormat);
	}

	/**
	 * Resetting offset to 0 makes rankingCallback replace the list and re-cache the first page.
	 */
	@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		final String tag = "LoveRankingListFragment";
		AppLogs.log(5,tag, rankingTypeName+": onPullDownToRefresh");
		offset = 0;
		requestRankings();
	}

	/**
	 * Offset is left as is, so the next page is requested and appended.
	 */
	@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		final String tag = "LoveRankingListFragment";
		AppLogs.log(5,tag, rankingTypeName+": onPullUpToRefresh");
		requestRankings();
	}

	@Override
	public void onVisibilityChanged(boolean isUIVisible,
			boolean hasViewCreated) {
		// Reapplies the remembered pull mode to the list; when it is BOTH, any refresh still
		// showing is completed first.
		if (hasViewCreated) {

			PullToRefreshBase<ListView> pullRefreshView = getListView();
			if (pullRefreshView != null) {
				if (pullMode == Mode.BOTH) {
					pullRefreshView.onRefreshComplete();
				}
				pullRefreshView.setMode(pullMode);
			}

		}
		// On becoming visible, a non-empty list stored under this ranking type's key replaces the
		// items and resets the offset to 0. A request then always follows at the current offset.
		if (isUIVisible) {

			String rankings = com.google.android.gms.common.internal.AppPrefs.getString("ranklist_"+rankingTypeName,"");
			boolean bChanged = false;
			List<LoveRankingUser> Lrankings = null;
			if (!"".equals(rankings)) {
				// An empty stored string skips parsing; a parse that yields null or an empty list
				// leaves the current items in place.
				Lrankings = ImageLoaderHelper.gson.fromJson(rankings, new LoveRankingUserListTypeToken().getType());
				if (Lrankings != null && !Lrankings.isEmpty()) {
					bChanged = true;
				}
			}
			if (bChanged) {
				offset = 0;
				adapter.setItems(Lrankings);
				adapter.notifyDataSetChanged();
			}

			// getListView is null before the first onCreateView, so no request goes out until the
			// view exists.
			if (getListView()!=null) {
				requestRankings();
			}
		}
	}

	/**
	 * A named TypeToken subclass keeps the generic type argument that getType() reports to Gson.
	 */
	private class LoveRankingUserListTypeToken extends
			TypeToken<List<LoveRankingUser>> {

	}

	/**
	 * Builds a minimal UserBaseInfo from id, avatar and nickname and passes it with the id to
	 * AppPrefs.openUserInfo; package-private so code in this class's package, such as the adapter,
	 * can call it.
	 */
	final void openUserProfile(String userId, String avatar,
			String nickname) {
		UserBaseInfo user = new UserBaseInfo();

		user.setUserid(userId);
		user.setAvatar(avatar);
		user.setNickname(nickname);

		com.google.android.gms.common.internal.AppPrefs.openUserInfo(getActivity(),userId,user);
	}

	/**
	 * Listens for the rankingSecondClick broadcast and, after a 100 ms delay posted to the list,
	 * puts the list into its refreshing state.
	 */
	private class RankingRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(IntentActions.rankingSecondClick)) {

				getListView().postDelayed(new Runnable() {
					@Override
					public void run() {
						getListView().setRefreshing();
					}
				}, 100);

			}

		}
	}

	/**
	 * Row taps do nothing here; avatar clicks are handled by listeners set in bindItemView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
