/*
 * Supplies gift rows: each row shows the gift's image, loaded asynchronously with rounded corners,
 * and a total price (price times count) with a wallet icon beside it. Rows are recycled through a
 * GiftHolder kept as the view tag. Every instance shares one static set of image options, which
 * the first constructor call builds. The list arrives through setGifts and is read by position in
 * getCount, getItem and getView.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 作用:礼物列表子项的适配器
 */
public class GiftAdapter extends BaseAdapter{

	private List<Gift> gifts = new LinkedList<>();
	private Context context;
	/**
	 * Static, so every GiftAdapter shares these options. The null check in the constructor builds
	 * them only once, with 7 dp corner rounding, memory and disk caching and exact scaling.
	 */
	public static DisplayImageOptions imageOptions = null;

	public GiftAdapter(Context context) {
		new HashMap<>();
		this.context = context;
		if (imageOptions == null) {
		    imageOptions = new DisplayImageOptions.Builder()
		            .showImageOnLoading(R.drawable.ms_common_def_header_square)
		            .showImageOnFail(R.drawable.ms_common_def_header_square)
		            .cacheInMemory(true)
		            .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7.0F)))
		            .cacheOnDisc(true)
		            .imageScaleType(ImageScaleType.EXACTLY)
		            .build();
        }
		
		String tag_img_str = AppPrefs.getString("gift_tag_img", "");
		Gson gson = new Gson();

		Map<String, String> tag_img = gson.fromJson(tag_img_str, new TypeToken<Map<String, String>>(){}.getType());
		
	}
	
	public List<Gift> getGifts() {
		return gifts;
	}

	/**
	 * Stores the caller's list reference, not a copy. getCount and getView read from it directly.
	 */
	public void setGifts(List<Gift> gifts) {
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return this.gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return getGifts().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder;
		if (convertView == null) {
			holder = new GiftHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_liveonekeylightmedal_listitem, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.gift_ico);
			holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}

		Gift gift = getGifts().get(position);
		// Escaped slashes become plain ones before loading: a\/b.png becomes a/b.png.
		ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/","/"), holder.icon, imageOptions);
		// The shown amount is price times count, each parsed with parseIntOrZero. A price of "10"
		// and a count of "3" display "30".
		holder.priceText.setText((StringUtils.parseIntOrZero(gift.getPrice()) * StringUtils.parseIntOrZero(gift.getNum())) + "");

		String tag = gift.getTag();

		Drawable drawable = context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to 10 dp
		// square. Without bounds the icon would have no size.
		drawable.setBounds(0, 0, AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 10));
		holder.priceText.setCompoundDrawables(drawable, null, null, null);
		holder.priceText.setCompoundDrawablePadding(AppUtils.dpToPx(context, 4));


		return convertView;
	}

	public class GiftHolder {
		private ImageView icon;
		private TextView priceText;
	}
}
