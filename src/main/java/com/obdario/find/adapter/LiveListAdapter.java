/*
 * Binds LiveListEntity entries to live-room cards in one of two layouts: layoutMode 3 inflates
 * item_live_new_list with square pictures three per row, and any other value inflates
 * item_live_focus_list with squares two per row. getView builds a holder once per inflated view,
 * stores it as the view's tag, and rebinds every field on each call. Each visibility is set
 * explicitly, so a recycled view keeps nothing from its previous entry. Each picture carries its
 * current entity in its tag, which the shared click listener reads to open PlaybackActivity with
 * that room's details and the whole list as JSON.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.live.player.activity.PlaybackActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import base.app.common.util.CollectionUtils;
import app.text.CommonUtils;

import java.util.List;

public class LiveListAdapter extends BaseAdapter{

	/**
	 * Used to inflate rows, convert dp to pixels and start the playback activity.
	 */
	private Context context;
	// ---数据定义---
	private List<LiveListEntity> entities;
	/**
	 * Built once by the constructor. The focus layout uses it for zhouxing and xingguang icons:
	 * RGB_565 bitmaps, one placeholder drawable for loading, empty and failed loads, and memory
	 * plus disk caching.
	 */
	private DisplayImageOptions displayOptions = null;
	/**
	 * One listener is shared by every row. It acts only on the picture view and takes the entry
	 * from that view's tag, which getView sets on each bind, so it opens the entry currently shown
	 * rather than the one the view was first created for.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_live_pic) {
				EventTracker.onEvent(79);
				LiveListEntity entity = (LiveListEntity) v.getTag();
				Intent intent = new Intent(context, PlaybackActivity.class);
				intent.putExtra("videoPath", entity.getPlayurl()); // 播放视频地址
				intent.putExtra("roomName", entity.getRoomname()); // 房间名
				intent.putExtra("liveRoomId", entity.getRoomid()); // 房间id
				intent.putExtra("liveAnchorId", entity.getUserid()); // 主播id
				intent.putExtra("liveBgPic", entity.getBgpic()); // 背景图片
				intent.putExtra("extCapture", false);
				intent.putExtra("orientation", false);
				// The full entity list travels as one JSON string, so the intent grows with the
				// list.
				intent.putExtra("liveListGson", gson.toJson(entities));
				intent.putExtra("avatar", entity.getAvatar());
				intent.putExtra("nickname", entity.getNickname());
				intent.putExtra("username", entity.getUsername());
				// Any exception from startActivity, including one for oversized extras, is caught
				// and logged, so the tap does nothing instead of crashing.
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					CollectionUtils.log("直播页面，Intent过大"+e);
				}
			}
		}
	};
 
	/**
	 * Created in the constructor and reused for every click's serialization.
	 */
	private Gson gson;
	/**
	 * Defaults to 0, so the two-column focus layout is used until setLayoutMode(3) is called.
	 */
	private int layoutMode;

	// ---构造方法---
	public LiveListAdapter(Context context, List<LiveListEntity> entities) {
		this.context = context;
		// Kept by reference, not copied, so changes the caller makes to this list show after
		// notifyDataSetChanged.
		this.entities = entities;
		loadDisplayOptions();
		gson = new Gson();
	}

	// ---辅助方法---
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return entities == null ? 0 : entities.size();
	}

	private void loadDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ms_common_def_square_rightangle) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.ms_common_def_square_rightangle).showImageOnFail(R.drawable.ms_common_def_square_rightangle).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * 设置布局模式
	 * @param layoutMode 3：新版列表
	 */
	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}
	
	@Override
	public Object getItem(int position) {
		// No null or range check here, so callers must pass a position below getCount.
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Mode 3 is the three-column layout; every other value falls through to the focus layout
		// below.
		if (layoutMode == 3) {
			LiveNewViewHolder viewHolder = null;
			
			if (convertView == null) {
				viewHolder = new LiveNewViewHolder();
				convertView = View.inflate(context, R.layout.item_live_new_list, null);
				viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_live_pic);
				viewHolder.picture.setOnClickListener(itemClickListener);
				viewHolder.zhouxingLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhouxing);
				viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_live_nickname);
				viewHolder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.rel_live_item_root);
				viewHolder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.rel_user_sex);
				viewHolder.ageText = (TextView) convertView.findViewById(R.id.tv_user_age);
				viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rel_info);
				viewHolder.livingLayout = (LinearLayout) convertView.findViewById(R.id.ll_live_living);
				// The live badge is drawn at 80% size, and the scale is set once, when the row is
				// inflated.
				viewHolder.livingLayout.setScaleX(0.8f);
				viewHolder.livingLayout.setScaleY(0.8f);
				viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_live_type);
				viewHolder.playbackText = (TextView) convertView.findViewById(R.id.tv_live_playback);
				
					//按比例设定图片的大小  以手机宽度作为标准
					int width = (ApplicationBase.screenWidth - AppUtils.dpToPx(context, 20)) / 3;
					// Three squares share the screen width minus 20 dp. For example, on a 1080 px
					// screen where dpToPx gives 60 px for 20 dp, each side is (1080 - 60) / 3 =
					// 340 px.
					RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.picture.getLayoutParams();
					imageParams.width = width;
					imageParams.height = width;
					viewHolder.picture.setLayoutParams(imageParams);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LiveNewViewHolder) convertView.getTag();
			}
	
			// Column index within a row of three. For example, position 7 gives 1, the middle
			// column, which gets no padding. The left column gets 5 dp left and 2 dp right, and
			// the right column gets 3 dp left and 5 dp right.
			int i = position % 3;
			if (i == 0) {
				viewHolder.itemRoot.setPadding(AppUtils.dpToPx(context, 5), 0, AppUtils.dpToPx(context, 2), 0);
			} else if (i == 2) {
				viewHolder.itemRoot.setPadding(AppUtils.dpToPx(context, 3), 0, AppUtils.dpToPx(context, 5), 0);
			} else {
				viewHolder.itemRoot.setPadding(0, 0, 0, 0);
			}
			
			LiveListEntity entity = (LiveListEntity) entities.get(position);
			// The zhouxing strip is never shown in this layout.
			viewHolder.zhouxingLayout.setVisibility(View.GONE);
			// Refreshed on every bind so the click listener reads this row's current entity after
			// the view is recycled.
			viewHolder.picture.setTag(entity);

			//设置昵称、年龄、性别
			if ("1".equals(entity.getSex())) {
				// Sex "1" picks the male icon; any other value, including null, picks the female
				// one.
				viewHolder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
			} else {
				viewHolder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
			}
			viewHolder.ageText.setText(TextUtils.isEmpty(entity.getAge()) ? "" : entity.getAge());
			
			// The entry's picture is preferred, with the avatar as fallback when StringUtils
			// reports the picture as null or empty.
			if (!StringUtils.isNullString(entity.getPic())) {
				ImageLoader.getInstance().displayImage(entity.getPic(), viewHolder.picture, DisplayOptions.roundedHeaderOptions5dp);
			} else {
				ImageLoader.getInstance().displayImage(entity.getAvatar(), viewHolder.picture, DisplayOptions.roundedHeaderOptions5dp);
			}
			viewHolder.nickname.setText(!StringUtils.isNullString(entity.getNickname()) ? entity.getNickname() : "");
			// The info bar is hidden only when there is no nickname and no xingguang object at
			// all.
			if (StringUtils.isNullString(entity.getNickname()) && entity.getXingguang() == null) {
				viewHolder.infoLayout.setVisibility(View.GONE);
			} else {
				viewHolder.infoLayout.setVisibility(View.VISIBLE);
			}
			
			
			//设置直播类型
			if ("connected".equals(entity.getStatus())) {
				// The badge shows only for a connected room in the pking or micing state; every
				// other combination hides it.
				if ("pking".equals(entity.getFettle())) {
					viewHolder.typeIcon.setImageResource(R.drawable.live_list_livepk_icon);
					viewHolder.playbackText.setText("直播PK");
					viewHolder.livingLayout.setBackgroundResource(R.drawable.live_pk_bg);
					viewHolder.livingLayout.setVisibility(View.VISIBLE);
				} else if ("micing".equals(entity.getFettle())) {
					viewHolder.typeIcon.setImageResource(R.drawable.live_list_links_icon);
					viewHolder.playbackText.setText("连麦中");
					viewHolder.livingLayout.setBackgroundResource(R.drawable.live_mic_bg);
					viewHolder.livingLayout.setVisibility(View.VISIBLE);
				} else {
					viewHolder.livingLayout.setVisibility(View.GONE);
				}
			} else {
				viewHolder.livingLayout.setVisibility(View.GONE); 
			}
			
		} else {
			FocusListViewHolder viewHolder = null;
			
			if (convertView == null) {
				viewHolder = new FocusListViewHolder();
				convertView = View.inflate(context, R.layout.item_live_focus_list, null);
				viewHolder.picture = (ImageView) convertView.findViewById(R.id.iv_live_pic);
				viewHolder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
				viewHolder.audienceText = (TextView) convertView.findViewById(R.id.tv_audience);
				viewHolder.picture.setOnClickListener(itemClickListener);
				viewHolder.zhouxingLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhouxing);
				viewHolder.recommendText = (TextView) convertView.findViewById(R.id.iv_hot_recommed);
				viewHolder.activityPic = (ImageView) convertView.findViewById(R.id.iv_live_activity_pic);
				viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_live_nickname);
				viewHolder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.rel_live_item_root);
				viewHolder.xingguangIcon = (ImageView) convertView.findViewById(R.id.iv_xingguang_value);
				viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rel_info);
				viewHolder.livingLayout = (LinearLayout) convertView.findViewById(R.id.ll_live_living);
				viewHolder.livingLayout.setScaleX(0.8f);
				viewHolder.livingLayout.setScaleY(0.8f);
				viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_live_type);
				viewHolder.playbackText = (TextView) convertView.findViewById(R.id.tv_live_playback);
				viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_live_address);
				
					//按比例设定图片的大小  以手机宽度作为标准
					int width = (ApplicationBase.screenWidth - AppUtils.dpToPx(context, 15)) / 2;
					// Two squares share the screen width minus 15 dp, rounded down. For example, a
					// 1080 px screen with 45 px for 15 dp gives (1080 - 45) / 2 = 517 px.
					CommonUtils.logInfoInt("WIDTH:",width,"LiveNewListAdapter");
					RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) viewHolder.picture.getLayoutParams();
					imageParams.width = width;
					imageParams.height = width;
					viewHolder.picture.setLayoutParams(imageParams);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FocusListViewHolder) convertView.getTag();
			}
	
			// Even positions are the left column and odd ones the right, each with the wider
			// padding on its outer edge.
			if (position % 2 == 0) {
				viewHolder.itemRoot.setPadding(AppUtils.dpToPx(context, 5), 0, AppUtils.dpToPx(context, 2), 0);
			} else {
				viewHolder.itemRoot.setPadding(AppUtils.dpToPx(context, 3), 0, AppUtils.dpToPx(context, 5), 0);
			}
			
			LiveListEntity entity = (LiveListEntity) entities.get(position);
			// Clears icons that were added for whichever entry this recycled view showed before.
			viewHolder.zhouxingLayout.removeAllViews();
			
			
			if (entity.getZhouxing() != null && entity.getZhouxing().size() > 0) {
				for (int i = 0; i < entity.getZhouxing().size(); i++) {
					LiveZhouxing zhouxing = entity.getZhouxing().get(i);
					if (zhouxing != null && !StringUtils.isNullString(zhouxing.getImage())) {
						ImageView imageView = new ImageView(context);
						LinearLayout.LayoutParams params;
						// Only index 0 gets the larger 29 dp icon, and the others get 25 dp.
						// Entries with a null or empty image are skipped but still advance i, so
						// when the first entry is skipped, no 29 dp icon is shown.
						if (i == 0) {
							params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 29), AppUtils.dpToPx(context, 29));
						} else {
							params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 25), AppUtils.dpToPx(context, 25));
						}
						viewHolder.zhouxingLayout.addView(imageView, params);
						
						ImageLoader.getInstance().displayImage(zhouxing.getImage(), imageView, displayOptions);
					}
				}
			}
			
			viewHolder.picture.setTag(entity);
			
			
			// The xingguang icon needs both the object and a non-empty icon URL; otherwise it is
			// hidden.
			if (entity.getXingguang() != null && StringUtils.isNotNullString(entity.getXingguang().getIcon())) {
				viewHolder.xingguangIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(entity.getXingguang().getIcon(), viewHolder.xingguangIcon, displayOptions);
			} else {
				viewHolder.xingguangIcon.setVisibility(View.GONE);
			}
			
			viewHolder.audienceText.setText(TextUtils.isEmpty(entity.getUsernum()) ? "" : entity.getUsernum());
			
			// The watermark tag shows only when its URL is non-empty.
			if (!TextUtils.isEmpty(entity.getWatermark())) {
				viewHolder.tagIcon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(entity.getWatermark(), viewHolder.tagIcon, DisplayOptions.rgb565Options);
			} else {
				viewHolder.tagIcon.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isNullString(entity.getPic())) {
				ImageLoader.getInstance().displayImage(entity.getPic(), viewHolder.picture, DisplayOptions.roundedHeaderOptions5dp);
			} else {
				ImageLoader.getInstance().displayImage(entity.getAvatar(), viewHolder.picture, DisplayOptions.roundedHeaderOptions5dp);
			}
			viewHolder.nickname.setText(StringUtils.isNullString(entity.getNickname()) ? "" : entity.getNickname());
			
			if (StringUtils.isNullString(entity.getNickname()) && entity.getXingguang() == null) {
				viewHolder.infoLayout.setVisibility(View.GONE);
			} else {
				viewHolder.infoLayout.setVisibility(View.VISIBLE);
			}
			
			// Cleared explicitly when there is no address, so a recycled row shows no stale text.
			if (CollectionUtils.isNotEmpty(entity.getAddress())) {
				viewHolder.addressText.setText(entity.getAddress());
			} else {
				viewHolder.addressText.setText("");
			}
			
			//设置热门推荐标识
			if (StringUtils.isNullString(entity.getIs_recommend()) || entity.getIs_recommend().equals("0")) {
				viewHolder.recommendText.setVisibility(View.GONE);
			} else {
				if ("6".equals(entity.getRecommend_level())) {
					viewHolder.recommendText.setVisibility(View.VISIBLE);
					viewHolder.recommendText.setText("国王推荐");
					viewHolder.recommendText.setBackgroundResource(R.drawable.live_wang_recommend);
				} else if ("7".equals(entity.getRecommend_level())) {
					viewHolder.recommendText.setVisibility(View.VISIBLE);
					viewHolder.recommendText.setText("皇帝推荐");
					viewHolder.recommendText.setBackgroundResource(R.drawable.live_huang_recommend);
				} else {
					viewHolder.recommendText.setVisibility(View.GONE);
				}
			}
			
			// An activity picture takes precedence and hides the live badge whatever the room
			// status.
			if (StringUtils.isNotNullString(entity.getActivitypic())) {
				viewHolder.activityPic.setVisibility(View.VISIBLE);
				viewHolder.livingLayout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(entity.getActivitypic(), viewHolder.activityPic, DisplayOptions.rgb565Options);
			} else {
				viewHolder.activityPic.setVisibility(View.GONE);
				// Made visible first; the status checks below may then hide it again, so the final
				// state follows the same connected, pking and micing rules as the other layout.
				viewHolder.livingLayout.setVisibility(View.VISIBLE);
				if ("connected".equals(entity.getStatus())) {
					if ("pking".equals(entity.getFettle())) {
						viewHolder.typeIcon.setImageResource(R.drawable.live_list_livepk_icon);
						viewHolder.playbackText.setText("直播PK");
						viewHolder.livingLayout.setBackgroundResource(R.drawable.live_pk_bg);
						viewHolder.livingLayout.setVisibility(View.VISIBLE);
					} else if ("micing".equals(entity.getFettle())) {
						viewHolder.typeIcon.setImageResource(R.drawable.live_list_links_icon);
						viewHolder.playbackText.setText("连麦中");
						viewHolder.livingLayout.setBackgroundResource(R.drawable.live_mic_bg);
						viewHolder.livingLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.livingLayout.setVisibility(View.GONE);
					}
				} else {
					viewHolder.livingLayout.setVisibility(View.GONE); 
				}
			}
		}
		
		// Returns the inflated or recycled view, whose tag holds the holder type for the current
		// mode.
		return convertView;
	}

	// ---内部类---
	public class FocusListViewHolder {
		/** 头像 */
		ImageView picture;
		ImageView tagIcon;
		/** 观看人数 */
		TextView audienceText;
		/** 昵称 */
		TextView nickname;
		/** 周星 */
		LinearLayout zhouxingLayout;
		RelativeLayout itemRoot;
		/**
		 * Shows the xingguang icon, hidden when there is none.
		 */
		ImageView xingguangIcon;
		/**
		 * Hidden when neither a nickname nor a xingguang object exists.
		 */
		RelativeLayout infoLayout;
		/**正在直播状态*/
		LinearLayout livingLayout;
		/**直播类型*/
		ImageView typeIcon;
		/**
		 * Label beside typeIcon naming the PK or mic state.
		 */
		TextView playbackText;
		/**热门推荐*/
		TextView recommendText;
		/**活动图片*/
		ImageView activityPic;
		/**地址*/
		TextView addressText;
	}
	
	/**
	 * Holder for the three-column layout. It adds sex and age views but has no watermark,
	 * audience, address, recommendation or activity views.
	 */
	public class LiveNewViewHolder {
		/** 头像 */
		ImageView picture;
		/** 昵称 */
		TextView nickname;
		/** 周星 */
		LinearLayout zhouxingLayout;
		RelativeLayout itemRoot;
		/**
		 * Its background switches between the male and female icons.
		 */
		RelativeLayout sexLayout;
		TextView ageText;
		RelativeLayout infoLayout;
		/**正在直播状态*/
		LinearLayout livingLayout;
		/**直播类型*/
		ImageView typeIcon;
		TextView playbackText;
	}

}
