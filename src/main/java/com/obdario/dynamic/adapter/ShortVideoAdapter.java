/*
 * Lists blog entries as short-video cards, each with a cover image and description text. Callers
 * fill the public blogs list directly; getView sizes each card from the screen width, loads the
 * first picture's large URL as the cover through the image loader, and falls back to a default
 * image when the entry has no pictures.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends BaseAdapter {
	/**
	 * Public and mutable: after changing it, notifyDataSetChanged must be called for the list to
	 * redraw.
	 */
	public List<BlogEntity> blogs = new ArrayList<BlogEntity>();
	private Context context;

	public ShortVideoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return blogs == null ? 0 : blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return blogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		VideoViewHolder videoViewHolder = null ;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.short_video_item, null);
			videoViewHolder = new VideoViewHolder();

			videoViewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.rel_video);
			videoViewHolder.videoCover = (ImageView) convertView.findViewById(R.id.iv_video);
			videoViewHolder.videoDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(videoViewHolder);
		}else{
			videoViewHolder = (VideoViewHolder) convertView.getTag();
		}

		BlogEntity entity = blogs.get(i);
		// Each card is half the screen width wide and eight tenths of it tall with integer
		// division; e.g. a 1080 px screen gives 540 by 864.
		RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) videoViewHolder.videoLayout.getLayoutParams();
		rllp.width = ApplicationBase.screenWidth / 2;
		rllp.height = ApplicationBase.screenWidth * 8 / 10;
		videoViewHolder.videoLayout.setLayoutParams(rllp);

		List<BlogImageEntity> pic = entity.getPictures();
		if (pic != null && pic.size() > 0) {
			String url = pic.get(0).getLarge();
			// A URL that isNullString flags is replaced by an empty string before loading.
			url = StringUtils.isNullString(url) ? "" : url;
			ImageLoader.getInstance().displayImage(url, videoViewHolder.videoCover, DisplayOptions.rgb565DiskOptions);
		} else {
			// The default cover is set explicitly because a recycled view may still hold an
			// earlier card's image.
			videoViewHolder.videoCover.setImageResource(R.drawable.ms_common_def_square_rightangle);
		}
		videoViewHolder.videoDesc.setText(entity.getDescription());
		return convertView;
	}

	class VideoViewHolder{
		RelativeLayout videoLayout;
		ImageView videoCover;
		TextView videoDesc;
	}
}
