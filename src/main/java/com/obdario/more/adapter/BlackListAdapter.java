/*
 * Renders blocked users in a list, one row per UserBaseInfo showing avatar, nickname and blocking
 * time. Rows are recycled through a view holder kept in the view's tag, so every field is reset on
 * each bind. The list is held by reference, and setUserList swaps it without notifying the
 * adapter, so the caller has to trigger the refresh.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.MenuAdapter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {
	private Context 		context;

	/**
	 * Built once in the constructor with the square default header drawables, exact scaling and
	 * corners rounded with a 4 dp radius.
	 */
	private DisplayImageOptions displayOptions = null;
	private ArrayList<UserBaseInfo> userList = new ArrayList<UserBaseInfo>();
	
	public BlackListAdapter(Context context, ArrayList<UserBaseInfo> userList) {
		this.context=context;
		this.userList = userList;
		displayOptions = CommonUtils.imageOptions(R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true, true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 4.0F))).build();
		
		int targetWidth = AppPrefs.dpToPx(context, 55.0F);
		int targetHeight = AppPrefs.dpToPx(context, 55.0F);
		ImageSize mThumbnailSize = new ImageSize(targetWidth, targetHeight);
	}
	
	public void setUserList(ArrayList<UserBaseInfo> userList) {
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list shows no rows.
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBaseInfo listUser = null;
		BlackListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BlackListViewHolder();
			// Inflated with a null parent, so the layout params of the item_black_list root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_black_list, null);
			viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.iv_icon_image);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.user_name);
			viewHolder.dateView = (TextView)convertView.findViewById(R.id.tv_datetext);
			viewHolder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_layout);
			// Row background is white normally and a light tint while pressed; it is built only
			// when a row is inflated, not on each bind.
			ColorDrawable normalLineDrawable = new ColorDrawable(Color.WHITE);
			ColorDrawable pressedLineDrawable = new ColorDrawable(Color.parseColor("#fff5eb"));
			Drawable textviewlinesector = MenuAdapter.createPressedSelector(normalLineDrawable, pressedLineDrawable);
			viewHolder.itemLayout.setBackgroundDrawable(textviewlinesector);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BlackListViewHolder) convertView.getTag();
		}
		
		// Clears the previous bitmap from a recycled row so an earlier user's avatar does not show
		// while the new one loads.
		viewHolder.avatarView.setImageBitmap(null);
		listUser = userList.get(position);
		if (listUser != null) {
			if (!StringUtils.isEmpty(listUser.getAvatar())) {
				ImageLoader.getInstance().displayImage(
						listUser.getAvatar(),
						viewHolder.avatarView,displayOptions);
			} else {
				// Sets the background, not the image; the bitmap was cleared above, so the default
				// header shows through.
				viewHolder.avatarView
						.setBackgroundResource(R.drawable.ms_common_def_header);
			}
			
			if (!StringUtils.isEmpty(listUser.getNickname())) {
				viewHolder.nameView.setText(listUser.getNickname());
			} else {
				// Empty text is set explicitly so a recycled row does not keep the previous user's
				// name; the date below follows the same rule.
				viewHolder.nameView.setText("");
			}
			
			if (!StringUtils.isEmpty(listUser.getDateline())) {
				viewHolder.dateView.setText(CommonUtils.newBuilderOne("拉黑时间：").append(listUser.getDateline()).toString());
			} else {
				viewHolder.dateView.setText("");
			}
			
		}
		return convertView;
	}
	
	public class BlackListViewHolder {

		/**
		 * 用户头像 *
		 */
		public ImageView avatarView;

		/**
		 * 用户昵称 *
		 */
		public TextView nameView;

		/**
		 * 拉黑日期 *
		 */
		public TextView dateView;
		
		public RelativeLayout itemLayout;

	}
	
}
