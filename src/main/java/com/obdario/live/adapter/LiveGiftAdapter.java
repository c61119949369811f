/*
 * Binds a list of Gift objects to the cells of one gift-panel page and drives the custom-gift
 * flow. getView reuses rows through GiftViewHolder and highlights a cell only when GiftFragment's
 * static tab type, selected page and selected position all match this adapter's selectedIndex and
 * the cell's position. A gift with a non-empty name is drawn as a normal or red-packet cell, while
 * an empty name turns the cell into a custom-gift button. That button calls sendGiftRequest, which
 * runs DialogInfoTask with this adapter as its DataCallback. onResult then shows a tips dialog,
 * shows an ad dialog for a stored URL, or starts CustomGiftTask and opens ChatActivity.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.AppSettings;
import com.obdario.common.router.UrlRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.task2.DialogInfoTask;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.text.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveGiftAdapter extends BaseAdapter implements DataCallback {

    /**
     * getCount treats a null list as empty, but getItem and getView index into it directly, so
     * they are only reached when it is non-null.
     */
    private List<Gift> gifts;
    private Context context;

    private DisplayImageOptions displayOptions = null;
    /**
     * Maps a gift's tag to the URL of its overlay image. The constructor replaces it with JSON
     * parsed from preferences, and Gson returns null for an empty string, so getView checks for
     * null before each lookup.
     */
    private Map<String, String> tagImageUrls = new HashMap<>();

    private int style;// 礼物面板样式，决定名称文字颜色
    /**
     * One drawable is shared by the price text of every inflated row. Its bounds are set once in
     * the constructor because setCompoundDrawables draws using the drawable's existing bounds.
     */
    private Drawable coinIcon;

    public LiveGiftAdapter(GiftFragment context, Context pcontext, int style, List<Gift> gifts) {
        this.context = pcontext;
        this.gifts = gifts;
        this.style = style;
        // Gift images decode as RGB_565, show the gift-loading drawable as their placeholder, are
        // cached on disc and are scaled EXACTLY to the view.
        displayOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_live_gifts_load, R.drawable.ms_live_gifts_load, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The stored value is expected to be a JSON object of string keys to string values. With
        // the default empty string, the map becomes null.
        String tagImage = AppPrefs.getString("gift_tag_img", "");
        tagImageUrls = new Gson().fromJson(tagImage, new TypeToken<Map<String, String>>() {
        }.getType());

        coinIcon = this.context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        coinIcon.setBounds(0, 0, AppUtils.dpToPx(this.context, 10.0F), AppUtils.dpToPx(this.context, 10.0F));
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    /**
     * Index of the pager page this adapter fills. It defaults to 0 and is compared with
     * GiftFragment's selected page, so the selected position is highlighted on one page only and
     * not on every page.
     */
    private int selectedIndex;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        View view = null;
        // A new row caches its child views in a holder kept as the view's tag. A recycled row
        // reads them back, so every branch below must reset whatever an earlier bind changed.
        if (convertView == null) {
            holder = new GiftViewHolder();
            view = View.inflate(context, R.layout.item_live_gift, null);
            holder.giftImage = view.findViewById(R.id.iv_live_gift);
            holder.multiImage = view.findViewById(R.id.iv_live_multi);
            holder.nameText = view.findViewById(R.id.tv_live_gift_name);
            holder.priceText = view.findViewById(R.id.tv_live_gift_coin);
            holder.priceText.setCompoundDrawables(null, null, coinIcon, null);
            holder.root = view.findViewById(R.id.rel_gift_item_root);
            holder.cornerImage = view.findViewById(R.id.iv_gift_lefttop);
            holder.customImage = view.findViewById(R.id.iv_gift_customize_gift);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GiftViewHolder) view.getTag();
        }
        Gift gift = gifts.get(position);

        ImageLoader.getInstance().displayImage(gift.getImage(), holder.giftImage, displayOptions);
        holder.giftImage.setTag(-1);
        // A non-empty name marks a normal gift. A null or empty name marks the custom-gift
        // placeholder handled in the final else.
        if (!StringUtils.isNullString(gift.getName())) {
            // These views are made visible again because a recycled row may last have shown a
            // placeholder, which hides them.
            holder.giftImage.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.multiImage.setVisibility(View.VISIBLE);
            // Tab type 0 uses the normal-gift selection and tab type 1 uses the noble selection.
            // For example, with giftTabType 0, normalGiftPage 1 and normalGiftPosition 3, only
            // cell 3 of the adapter whose selectedIndex is 1 gets the selected background and
            // corner mark.
            if (GiftFragment.giftTabType == 0 && position == GiftFragment.normalGiftPosition && selectedIndex == GiftFragment.normalGiftPage) {
                holder.root.setBackgroundResource(R.drawable.live_gift_item_selected_bg);
                holder.cornerImage.setVisibility(View.VISIBLE);
                gift.getId();
                ImageView giftImage = holder.giftImage;
                gift.getId();
            } else if (GiftFragment.giftTabType == 1 && position == GiftFragment.noblePosition && selectedIndex == GiftFragment.noblePage) {
                holder.root.setBackgroundResource(R.drawable.live_gift_item_selected_bg);
                holder.cornerImage.setVisibility(View.VISIBLE);
                gift.getId();
                ImageView giftImage = holder.giftImage;
                gift.getId();
            } else {
                // Unselected cells whose position is a multiple of 5 (0, 5, 10, …) get the second
                // default background, and all other cells get the first.
                if (position % 5 == 0) {
                    holder.root.setBackgroundResource(R.drawable.live_gift_item_default_bg2);
                } else {
                    holder.root.setBackgroundResource(R.drawable.live_gift_item_default_bg);
                }
                // The corner mark is hidden here so that a recycled row that was selected does not
                // keep it.
                holder.cornerImage.setVisibility(View.GONE);
            }

            // Styles 1 and 2 use black name text, and every other style value uses white.
            if (style == 1) {
                holder.nameText.setTextColor(ResourceUtils.getAppColor(R.color.black));
            } else if (style == 2) {
                holder.nameText.setTextColor(ResourceUtils.getAppColor(R.color.black));
            } else if (style == 3) {
                holder.nameText.setTextColor(ResourceUtils.getAppColor(R.color.white));
            } else {
                holder.nameText.setTextColor(ResourceUtils.getAppColor(R.color.white));
            }

            AppLogs.log(gift.getName());
            // Only the first cell with the price string "-100" becomes the red-packet entry. Its
            // Gift object in the list is renamed as well, and its coin icon is removed.
            if (position == 0 && "-100".equals(gift.getPrice())) {
                gift.setName("发红包");
                holder.giftImage.setImageResource(R.drawable.ms_live_red_packets_icon);
                holder.nameText.setText("发红包");
                holder.priceText.setText("恭喜发财");
                holder.priceText.setTextColor(Color.parseColor(ResourceUtils.getAppString(R.color.defaultcolor)));
                holder.priceText.setCompoundDrawables(null, null, null, null);
            } else {
                holder.priceText.setText(StringUtils.isNullString(gift.getPrice()) ? "" : gift.getPrice());
                holder.priceText.setTextColor(Color.parseColor(ResourceUtils.getAppString(R.color.defaultcolor)));

                holder.nameText.setText(StringUtils.isNullString(gift.getName()) ? "" : gift.getName());

                // An unknown tag or a null map gives an empty URL, so the loader shows its
                // empty-URI image in place of an overlay.
                String tagUrl = tagImageUrls == null ? null : tagImageUrls.get(gift.getTag());
                ImageLoader.getInstance().displayImage(StringUtils.isNullString(tagUrl) ? "" : tagUrl, holder.multiImage, displayOptions);


                // The custom button is hidden and its listener cleared, so a row recycled from a
                // placeholder does not keep firing requests.
                holder.customImage.setVisibility(View.GONE);
                holder.customImage.setOnClickListener(null);
            }
        } else {//定制礼物
            // The placeholder hides every normal-gift view, clears the background and leaves only
            // the custom-gift button, which sends the request with "2".
            holder.giftImage.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.multiImage.setVisibility(View.GONE);
            holder.root.setBackgroundResource(0);
            holder.cornerImage.setVisibility(View.GONE);
            holder.customImage.setVisibility(View.VISIBLE);
            holder.customImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGiftRequest("2");
                }
            });
        }
        return view;
    }

    /**
     * The new value is only read during getView, so cells already on screen keep their highlight
     * until they are bound again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class GiftViewHolder {
        ImageView giftImage;
        TextView nameText;
        RelativeLayout root;
        TextView priceText;
        ImageView multiImage;//多重
        ImageView cornerImage;//左上角标
        ImageView customImage;//定制
    }

    /**
     * The argument is handed to DialogInfoTask, and this adapter is passed as its DataCallback.
     * Results with code 1 are handled in onResult.
     */
    public void sendGiftRequest(String greeting) {
        new DialogInfoTask(this).execute(greeting);
    }

    @Override
    public void onResult(int code, Map<String, Object> result) {
        if (code == 1) {
            final DialogInfo info = (DialogInfo) result.get("dialogInfo");
            String id = (String) result.get("type");
            // A missing DialogInfo in the result map is shown to the user as a short failure
            // toast.
            if (info == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else {
                // Status "0" shows a tips dialog whose content and button labels come from the
                // DialogInfo. Confirming routes the info's tag through UrlRouter using the
                // adapter's context.
                if (info.getStatus().equals("0")) {
                    LiveTipsFragmentDialog tipsFragment = new LiveTipsFragmentDialog();
                    tipsFragment.setTitle("温馨提示");
                    tipsFragment.setContent(info.getText());
                    tipsFragment.setCancelText(info.getButton_cancel());
                    tipsFragment.setOkText(info.getButton_ok());
                    tipsFragment.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
                        @Override
                        public void onConfirm(String id) {
                            if (context != null) {
                                UrlRouter.handleUrl(info.getTag(), context);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    // The dialog is shown only when the context is a FragmentActivity. The gift
                    // panel is closed whenever a ContentFragment instance exists, even if no
                    // dialog was shown.
                    if (context instanceof FragmentActivity) {
                        tipsFragment.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    }
                    if (ContentFragment.contentInstance!=null) {
                        ContentFragment.contentInstance.closeGiftPanel();
                    }
                } else {
                    // For any other status, a non-empty stored custom URL opens the ad dialog, and
                    // only from a FragmentActivity. An empty URL falls through to the background
                    // task and the chat screen.
                    String customUrl = AppPrefs.getString("gift_custom_url", "");
                    if(!TextUtils.isEmpty(customUrl)){
                        if(context!=null && context instanceof FragmentActivity){
                            LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
                            liveAdFragmentDialog.setUrl(customUrl);
                            liveAdFragmentDialog.show(((FragmentActivity)context).getSupportFragmentManager().beginTransaction(),"LiveAdFragmentDialog");
                        }
                    }else{
                        new CustomGiftTask(LiveGiftAdapter.this).execute();
                        Intent intent = new Intent(ApplicationBase.instance, ChatActivity.class);
                        intent.putExtra("userid", "8000");
                        intent.putExtra("friendShowName", AppSettings.getInstance().getName());
                        intent.putExtra("distance", "0.0");
                        // The activity is started from the application context, and Android
                        // requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside
                        // another activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(intent);
                    }

                }
            }
        }
    }
}
