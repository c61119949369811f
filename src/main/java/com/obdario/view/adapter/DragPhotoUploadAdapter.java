/*
 * Grid adapter for photo uploads that reuses rows through a view holder and loads each item's
 * image by its save name through MultipicImageLoader. It draws a status overlay from the item's
 * flag: 0 idle, 1 uploading with a spinning animation, 2 done, 3 failed, and 4 a dimmed loading
 * state. A failed item's overlay is clickable and reports that item to the upload listener with
 * action 0. Reordering stays enabled, and swapping and flag clearing come from
 * DragAlbumBaseAdapter.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.util.multiphotopicker.MultipicImageLoader;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.ms.rensavio.R;

import java.util.ArrayList;

public class DragPhotoUploadAdapter extends DragAlbumBaseAdapter {

	private LayoutInflater inflater;
	/**
	 * One Animation instance is shared by every row that shows a spinner, so resetting it restarts
	 * it on those rows.
	 */
	private Animation loadingAnimation = null;
	/**
	 * Kept apart from the base class's public listener: this one receives clicks on failed items,
	 * and the base one receives swap notices.
	 */
	private ActionListener uploadListener;

	public DragPhotoUploadAdapter(Context context, ArrayList<DragUserAlbumInfo> list, ActionListener listener) {
		super(context, list, false);
		inflater = LayoutInflater.from(context);
		if (list == null) {
			new ArrayList<>();
		}
		loadingAnimation	= AnimationUtils.loadAnimation(context, R.anim.wait_animation);
		uploadListener = listener;
	}

	/**
	 * Redraws all rows, for example after item flags have changed.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	private class UploadViewHolder {
		private ImageView image;
		private RelativeLayout statusLayout;
		private ImageView statusImage;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View mView;
		final UploadViewHolder holder;
		final DragUserAlbumInfo albumInfo = getItem(i);
		// An out-of-range position gets null instead of a row view.
		if (albumInfo == null)
			return null;
		if (view == null) {
			holder = new UploadViewHolder();
			mView = inflater.inflate(R.layout.view_user_photo_upload_item, null,false);
			holder.image = (ImageView) mView.findViewById(R.id.user_photot_gridview_item_image);
			holder.statusLayout = (RelativeLayout) mView.findViewById(R.id.user_photot_gridview_statue_layout);
			holder.statusImage = (ImageView) mView.findViewById(R.id.user_photot_gridview_statue_img);
			mView.setTag(holder);
		} else {
			mView = view;
			holder = (UploadViewHolder) view.getTag();
		}
		//加载图片
		if (StringUtils.isNotNullString(albumInfo.m_saveName)) {
			// LIFO order favours the rows requested most recently, which suits fast scrolling.
			MultipicImageLoader.getInstance(3, MultipicImageLoader.Type.LIFO)
					.loadImage(albumInfo.m_saveName, holder.image);
		} else {
			holder.image.setBackgroundResource(R.drawable.ms_common_def_square_rightangle);
		}

		//加载照片上传状态图片
		holder.statusLayout.setOnClickListener(null);
		int flag = albumInfo.flag;
		if (flag == 0) {
			holder.statusImage.setVisibility(View.GONE);
			holder.statusLayout.setBackgroundColor(ResourceUtils.getAppColor(R.color.photo_view_loading_bg_color));
		} else if (flag == 1) {
			holder.statusImage.setBackgroundResource(R.drawable.public_toast_progress_icon);
			holder.statusImage.startAnimation(loadingAnimation);
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusLayout.setBackgroundColor(ResourceUtils.getAppColor(R.color.photo_view_loading_bg_color));
		} else if (flag == 2) {
			holder.statusImage.setBackgroundResource(R.drawable.ms_upload_photos_ok);
			// clearAnimation stops a spinner left over from a recycled uploading row.
			holder.statusImage.clearAnimation();
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusLayout.setBackgroundColor(ResourceUtils.getAppColor(R.color.fulltransparent));
		} else if (flag == 3) {
			holder.statusImage.setBackgroundResource(R.drawable.ms_upload_photos_fail);
			holder.statusImage.clearAnimation();
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusLayout.setBackgroundColor(ResourceUtils.getAppColor(R.color.fulltransparent));
			holder.statusLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (uploadListener != null) {
                        uploadListener.onAction(0, albumInfo);
					}
				}
			});
		} else if (flag == 4) {
			// Flag 4 resets the shared animation before starting it, so it runs again from its
			// beginning.
			if (loadingAnimation != null) {
				loadingAnimation.reset();
				holder.statusImage.startAnimation(loadingAnimation);
			}
			holder.statusImage.setVisibility(View.VISIBLE);
			holder.statusLayout.setBackgroundColor(ResourceUtils.getAppColor(R.color.photo_view_loading_bg_color));
			holder.statusLayout.setAlpha(80);
		} else {
			// Any flag outside 0 to 4 hides the whole status layout.
			holder.statusLayout.setVisibility(View.GONE);
		}

		return mView;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
}
