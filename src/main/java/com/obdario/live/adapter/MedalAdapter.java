/*
 * Renders medal cells. Each cell shows the medal image, its name in a colour that reflects its
 * state and, for medals not yet owned, a progress bar whose width scales with the percentage. A
 * medal named "取消勋章" gets a fixed local icon, its own colour and no progress bar. Owned medals
 * (is_own "1") load their lit image and others their plain one, asynchronously with 7 dp rounded
 * corners. Cells are recycled through MedalHolder, stored as the view tag.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.entity.MedalEntity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  描述：勋章列表的适配器
 */
public class MedalAdapter extends BaseAdapter{

	List<MedalEntity> medals = new ArrayList<MedalEntity>();
	private Context context;

	/**
	 * 图片异步加载库的参数对象
	 */
	public DisplayImageOptions imageOptions = null;

	public MedalAdapter(Context context) {
		super();
		this.context = context;

		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ms_common_def_header_square)
					.showImageOnFail(R.drawable.ms_common_def_header_square)
					.cacheInMemory(true)
					.displayer(
							new RoundedBitmapDisplayer(AppPrefs.dpToPx(
									ApplicationBase.instance, 7.0F)))
					.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
					.build();
		}

	}

	public List<MedalEntity> getMedals() {
		return medals;
	}

	/**
	 * Stores the list reference. getCount, getItem and getView index into it.
	 */
	public void setMedals(List<MedalEntity> medals) {
		this.medals = medals;
	}

	@Override
	public int getCount() {
		return this.medals.size();
	}

	@Override
	public Object getItem(int position) {
		return this.medals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MedalHolder holder;
		if (convertView == null) {
			holder = new MedalHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_live_medal_gridlist_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.medal_head);//勋章图标
			holder.nameText = (TextView) convertView.findViewById(R.id.medal_name);// 勋章名称
			holder.progressBox = (LinearLayout) convertView.findViewById(R.id.medal_progress_box);//进度条的线性布局
			holder.progressText = (TextView) convertView.findViewById(R.id.medal_progress);//进度条
			convertView.setTag(holder);
		} else {
			holder = (MedalHolder) convertView.getTag();
		}

		// 设置数据
		final MedalEntity medal = this.medals.get(position);
		AppLogs.log(5, "devtrace", medal.toString());
		holder.nameText.setText(medal.getName());
		// getName and getIs_own are dereferenced with equals, so both must be non-null for every
		// medal in the list.
		if(medal.getName().equals("取消勋章")){
			holder.icon.setImageResource(R.drawable.live_medal_revoke_icon);
			holder.nameText.setTextColor(Color.parseColor("#b2a89a"));
			holder.progressBox.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage("1".equals(medal.getIs_own())?medal.getImage_lighten():medal.getImage(), holder.icon, imageOptions);
			if(medal.getIs_own().equals("1")){//已获得
				holder.nameText.setTextColor(Color.parseColor("#cc8529"));
				holder.progressBox.setVisibility(View.GONE);
			}else{
				holder.nameText.setTextColor(Color.parseColor("#46474a"));
				holder.progressBox.setVisibility(View.VISIBLE);
				// The percentage is parsed as an integer, divided by 100 and formatted to two
				// decimals with US symbols, so Double.parseDouble sees a dot separator in any
				// locale. For example, "37" gives 0.37, and at a density of 2 the width is
				// (int)(186 × 0.37) = 68 px.
				double progress=StringUtils.parseIntOrZero(medal.getPercentage())/100.0;
				DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
				String percentage=df.format(progress);
				double ddensity = Double.parseDouble(percentage);
				// 93dp是进度条的最大宽度
				int progressWidth = (int) (AppUtils.dpToPx(context, 93) * ddensity);
				// A zero width, as from a percentage of 0, is raised to 10 px so a sliver of bar
				// still shows.
				if(progressWidth==0){
					progressWidth=10;
				}
				holder.progressText.getLayoutParams().width=progressWidth;
			}
		}
		return convertView;
	}

	/**
	 * Holder kept in each cell's tag, so recycled cells reuse their looked-up views.
	 */
	public class MedalHolder {
		private ImageView icon;//勋章图标
		private TextView nameText;//勋章名称
		private LinearLayout progressBox;//进度条布局
		private TextView progressText;//进度条
	}
}
