/*
 * List adapter for the gift shop. Each row shows a gift's image, name and price, a tag badge when
 * the gift's tag maps to an image URL, and a wallet icon beside the price. The constructor builds
 * the shared display options once and reads the tag-to-URL map from the "gift_tag_img" preference
 * as JSON. setGifts only swaps the list reference; it does not notify the list view.
 */
package com.obdario.chat.adapter;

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
import com.obdario.broadcast.DisplayOptions;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GiftShopAdapter extends BaseAdapter {
    /**
     * This field is static. The first adapter created builds it, and every later instance shares
     * it: rounded corners, memory and disc caching, and a square default header shown while
     * loading and on failure.
     */
    public static DisplayImageOptions displayOptions;
    /**
     * It starts as an empty list, so getCount works before setGifts is called.
     */
    private List<Gift> gifts = new LinkedList();
    private Context context;
    private Map<String, String> tagMap = new HashMap();

    public class GiftViewHolder {
        private ImageView iconImage;
        private ImageView newIcon;
        private TextView nameText;
        private TextView priceText;

        public GiftViewHolder() {
        }
    }

    public GiftShopAdapter(Context context2) {
        this.context = context2;
        if (displayOptions == null) {
            // The corner radius is 7 dp converted to pixels with the application context.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading((int) R.drawable.ms_common_def_header_square).showImageOnFail((int) R.drawable.ms_common_def_header_square).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7.0f))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        // If the preference holds no JSON object, tagMap can end up null. getView checks for that
        // before any lookup, so the badges stay hidden.
        String tagJson = AppPrefs.getString("gift_tag_img", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type, which
        // erasure would otherwise lose.
        this.tagMap = (Map) gson.fromJson(tagJson, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public void setGifts(List<Gift> list) {
        this.gifts = list;
    }

    public int getCount() {
        return this.gifts.size();
    }

    public Object getItem(int i) {
        return this.gifts.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftViewHolder giftViewHolder;
        View view2;
        if (view == null) {
            giftViewHolder = new GiftViewHolder();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent.
            view2 = LayoutInflater.from(this.context).inflate(R.layout.layout_giftshop_listitem, viewGroup, false);
            giftViewHolder.iconImage = (ImageView) view2.findViewById(R.id.gift_ico);
            giftViewHolder.newIcon = (ImageView) view2.findViewById(R.id.gift_ico_new);
            giftViewHolder.nameText = (TextView) view2.findViewById(R.id.gift_name);
            giftViewHolder.priceText = (TextView) view2.findViewById(R.id.gift_price);
            view2.setTag(giftViewHolder);
        } else {
            giftViewHolder = (GiftViewHolder) view.getTag();
            view2 = view;
        }
        Gift gift = (Gift) this.gifts.get(i);
        // Escaped slashes "\/", as they can appear in JSON text, are turned back into "/" before
        // loading. Example: "a\/b.png" becomes "a/b.png".
        ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"), giftViewHolder.iconImage, displayOptions);
        giftViewHolder.nameText.setText(gift.getName());
        giftViewHolder.priceText.setText(gift.getPrice());
        String tag = gift.getTag();
        // Tag badge image comes from the tag-to-image map
        if (StringUtils.isNullString(tag) || this.tagMap == null) {
            // 8 is View.GONE. A null tag, a null map or a tag with no URL all hide the badge.
            giftViewHolder.newIcon.setVisibility(8);
        } else {
            String str = (String) this.tagMap.get(tag);
            if (StringUtils.isNullString(str)) {
                giftViewHolder.newIcon.setVisibility(8);
            } else {
                giftViewHolder.newIcon.setVisibility(0);
                ImageLoader.getInstance().displayImage(str, giftViewHolder.newIcon, DisplayOptions.circleHeaderOptions);
            }
        }
        // The wallet drawable is loaded again for each row. setCompoundDrawables needs explicit
        // bounds, here 10 dp square, or the drawable would not show.
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        drawable.setBounds(0, 0, AppUtils.dpToPx(this.context, 10.0f), AppUtils.dpToPx(this.context, 10.0f));
        giftViewHolder.priceText.setCompoundDrawables(drawable, null, null, null);
        giftViewHolder.priceText.setCompoundDrawablePadding(AppUtils.dpToPx(this.context, 4.0f));
        return view2;
    }
}
