/*
 * Renders the live-room chat list. getView binds each ChatMessage into one TextView, choosing the
 * layout by commType: likes, gifts, bullet text, and JSON system events through bindMessage. Each
 * row holds placeholder tokens such as "[wealth]" or "[noble]", and insertImageSpan covers each
 * token with a CenteredImageSpan bitmap. appendBadges fills those tokens from the sender's
 * property keys. Scaled bitmaps go into the shared ImageLoader memory cache, and every key put
 * there is recorded in cachedKeys so clearImageCache can remove and recycle them. Async image
 * callbacks write back into whichever TextView they captured.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ImageUtil;
import com.obdario.live.entity.WealthGrade;
import com.obdario.data.parser.JsonParser;
import com.google.android.gms.common.internal.AppPrefs;
import app.text.CommonUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessageAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so the caller's later changes show after
	 * notifyDataSetChanged; a null list makes getCount return 0.
	 */
	private List<ChatMessage> messages;
	Context context;
	/**
	 * Starts empty, so the big-font check in getView and the badge scaling fails until
	 * setTargetUserId supplies a non-empty id equal to currentUserId.
	 */
	private String targetUserId= "";
	/** 用户ID */
	private final String currentUserId;
	
	/**
	 * Shared by the gift, wealth and watch-angel image loads: RGB_565 decoding, disk caching on,
	 * and exact scaling.
	 */
	private DisplayImageOptions options = null;
	MemoryCache memoryCache;

	private WealthGrade wealthGrade;

	private EventCallback listener = null;

	/**
	 * Every memory-cache key this adapter writes, without duplicates, so clearImageCache can
	 * remove only its own bitmaps; "noTag" and noble icon URLs are stored here as well as property
	 * keys.
	 */
	List<String> cachedKeys = new ArrayList<String>();

	/**
	 * Cached in the row view's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView textView;
		RelativeLayout layout;
	}

	public LiveMessageAdapter(Context context, List<ChatMessage> messages, EventCallback listener) {
		this.context = context;
		this.messages = messages;
		this.listener = listener;
		this.wealthGrade = new WealthGrade();
		options = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565,
				R.drawable.ms_live_gifts_load, R.drawable.ms_live_gifts_load, true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		new JsonParser().prepare();
		memoryCache = ImageLoader.getInstance().getMemoryCache();
		// Read once per adapter, so a later change to the stored "userid" preference is not seen
		// until a new adapter is made.
		currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list, but getItem and getView still index the list
		// directly.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_live_message, null);
			holder.textView = (TextView) view.findViewById(R.id.tv_message);
			// The listener reads the ChatMessage that is set as this TextView's tag on every bind,
			// so one listener serves every row.
			holder.textView.setOnClickListener(clickListener);
			holder.layout = (RelativeLayout) view.findViewById(R.id.rel_msg);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		// Big font is used only when the viewed user is the current user and the per-user
		// preference "useBigFontInLive" plus user id is true; setTextSize(20) uses the sp unit by
		// default, giving 20sp bold against 14sp normal.
		if(!StringUtils.isNullString(targetUserId) && currentUserId.equals(targetUserId) && AppPrefs.getBoolean(CommonUtils.newBuilder("useBigFontInLive").append(currentUserId).toString(), false)) {
			holder.textView.setTextSize(20);
			holder.textView.getPaint().setFakeBoldText(true);
		} else {
			holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.textView.getPaint().setFakeBoldText(false);

		}
		// Each handled commType sets the view back to VISIBLE; a commType other than 0, 6, 7 or 8
		// leaves the row hidden.
		holder.textView.setVisibility(View.GONE);

		CommonUtils.setTextColorRes(context, R.color.white, holder.textView);
		// Reset on each bind because appendBadges can swap in the blue visitant or noble
		// background, and a recycled row would otherwise keep it.
		holder.layout.setBackgroundResource(R.drawable.live_message_bg);
		// The badge tokens passed to the CommonUtils helpers are the same strings appendBadges
		// later looks up with indexOf, so they must stay identical to those literals.
		holder.textView.setText(CommonUtils.appendFourC(CommonUtils.buildFive("[noble]","", "[wealth]", "", "[visitant]"), "","[role]", "", "[watchangel]"));


		ChatMessage msg = messages.get(position);
		// The tag links the TextView to its current message; the wealth badge callback compares it
		// to skip rows that were recycled while the image loaded.
		holder.textView.setTag(msg);
		// commType 0 is a like: a yellow line with the sender's name, then a fixed bold text.
		if(msg.getCommType() == 0) {
			holder.textView.setVisibility(View.VISIBLE);
			holder.textView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
			// The string always ends with "：", so it is never empty and the nickname branch is the
			// one taken.
			String message = msg.getShowName()+"：";
			if (!StringUtils.isNullString(message)) {
				appendNickname(holder, message);
			} else {
				message = "：";
				holder.textView.append(message);
			}
			appendBold(holder, "点赞了主播");
			appendBadges(holder.textView, holder.layout, msg);
		} else if (msg.getCommType() == 6) {
			holder.textView.setVisibility(View.VISIBLE);
			try {
				// The body must hold a "gift" object; if it is missing or the body is not JSON,
				// JSONException skips the gift text and only the badges below are applied.
				JSONObject jsonObject = new JSONObject(msg.getBody());
				Gift gift = AppPrefs.parseGift(jsonObject.getJSONObject("gift").toString());
				// Returning here skips appendBadges, so the row keeps its raw placeholder tokens
				// without images.
				if (gift == null) {
					return view;
				}
				// Without "giftNum" the count is "1", so price alone picks the tier.
				String giftNum = "1";
				if (jsonObject.has("giftNum")) {
					giftNum = jsonObject.getString("giftNum");
				}
				if(!StringUtils.isNullString(msg.getShowName())){
					appendNickname(holder, msg.getShowName()+"：");
				} else {
					appendNickname(holder,"：");
				}
				
				if (!StringUtils.isNullString(gift.getPrice())) {
					// giftNum and the gift price are read as integer strings. Anything else counts
					// as 0, so the product adds no gift text.
					// Example: giftNum "3" and price "50" give 150, which lands in the (100, 1000]
					// tier.
					int price = StringUtils.parseIntOrZero(giftNum) * StringUtils.parseIntOrZero(gift.getPrice());
					StringBuilder builder = new StringBuilder();
					// The receiver prefix is empty when no receiver is set, so the sentence then
					// names no target.
					if(!StringUtils.isNullString(msg.getGiftReceiver())) {
						builder.append("给").append(msg.getGiftReceiver());
					}
					// Every positive product falls into exactly one tier; for example 5000 falls
					// in (4999, 19999] with the orange color. Tiers one and two use yellow and
					// tier five uses red. A product of 0 or less adds no text and keeps the
					// current color.
					if (price > 0 && price <= 100) {
						StringBuilder giftRealname = new StringBuilder(builder.toString()).append("送了").append(giftNum).append("个").append(gift.getName());
						holder.textView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
						appendBold(holder, giftRealname.toString());

					} else if (price > 100 && price <= 1000) {
						StringBuilder giftRealname = new StringBuilder("大方地").append(builder.toString()).append("送出").append(giftNum).append("个").append(gift.getName());
						holder.textView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
						appendBold(holder, giftRealname.toString());

					} else if (price > 1000 && price <= 4999) {
						StringBuilder giftRealname = new StringBuilder("大气豪爽，").append(builder.toString()).append("送出").append(giftNum).append("个").append(gift.getName());
						holder.textView.setTextColor(context.getResources().getColor(R.color.tips_orange));
						appendBold(holder, giftRealname.toString());

					} else if (price > 4999 && price <= 19999) {
						StringBuilder giftRealname = new StringBuilder("豪掷万金，").append(builder.toString()).append("怒刷").append(giftNum).append("个").append(gift.getName());
						holder.textView.setTextColor(context.getResources().getColor(R.color.tips_orange));
						appendBold(holder, giftRealname.toString());
					} else if (price > 19999) {
						StringBuilder gift1 = new StringBuilder("情比金坚爱无价，").append(builder.toString()).append("壕刷").append(giftNum).append("个").append(gift.getName());
						holder.textView.setTextColor(context.getResources().getColor(R.color.tips_red));
						appendBold(holder, gift1.toString());
					}
				}
				// The gift token goes after the gift text, and the gift image span is placed on
				// the first "[gift]" in the row.
				holder.textView.append("[gift]");
				final String data = gift.getImage();
				// The cache is keyed by the gift image URL; on a miss the load is handed to
				// GiftBitmapLoadListener with this adapter, the holder and that URL.
				final Bitmap gift_bitmap = memoryCache.get(data);
				if (gift_bitmap == null){
					ImageLoader.getInstance().loadImage(data, options, new GiftBitmapLoadListener(this,holder,data));
				} else {
					appendBadgeImage(gift_bitmap, holder.textView, "[gift]");
				}
			} catch (JSONException e) {
			}
			appendBadges(holder.textView, holder.layout, msg);
		} else if (msg.getCommType() == 7) {
			holder.textView.setVisibility(View.VISIBLE);
			if(msg.getUserExt() != null){
				// Only barragetype "2" switches the whole line to yellow; other values keep the
				// white set earlier in getView.
				if("2".equals(msg.getUserExt().barragetype)){
					CommonUtils.setTextColorRes(context, R.color.tips_yellow, holder.textView);
				}
			}
			String message = "：";
			if(!StringUtils.isNullString(msg.getShowName())){
				message = msg.getShowName()+"：";
			} else {
				message = "：";
			}
			// This builds the same blue bold nickname span that appendNickname makes, inline.
			SpannableStringBuilder nickName = new SpannableStringBuilder(message);
			nickName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue)), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nickName.setSpan(new StyleSpan(Typeface.BOLD),0,message.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.textView.append(nickName);
			appendBold(holder, msg.getBody());
			appendBadges(holder.textView, holder.layout, msg);
			
		} else if (msg.getCommType() == 8) {
			// commType 8 carries a JSON body and is handled entirely by bindMessage, which also
			// sets visibility and the background again and calls appendBadges.
			bindMessage(holder.textView,holder.layout, msg);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/** 设置消息昵称 */
	private void appendNickname(ViewHolder holder, String message) {
		SpannableStringBuilder nickName = new SpannableStringBuilder(message);
		nickName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue)), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nickName.setSpan(new StyleSpan(Typeface.BOLD),0,message.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.textView.append(nickName);
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	/** 设置加粗显示的内容 */
	private void appendBold(ViewHolder holder, String boldText) {
		SpannableStringBuilder bold_text = new SpannableStringBuilder(boldText);
		bold_text.setSpan(new StyleSpan(Typeface.BOLD),0,boldText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.textView.append(bold_text);
	}

	/** 根据用户属性在消息中插入标识图片，没有的标识用空白图占位 */
	private void appendBadges(TextView textView, RelativeLayout bg_layout, ChatMessage msg) {
		// Records which badge tokens got a real image, so the loop after the properties can give
		// the rest a blank image.
		ArrayList<String> list = new ArrayList<>();
		if(msg.getUserExt() != null) {
			if (msg.getUserExt().propertys != null) {
				ArrayList<String> propertys = msg.getUserExt().propertys;
				for (int i = 0; i < propertys.size(); i++) {
					String key = propertys.get(i);
					// The checks are an else-if chain on substrings, so a key matching several
					// words takes only the first branch, in the order red, wealth, watchAngel,
					// visitant, nobleLevel, role.
					if (key.contains("red")){
						list.add("[red]");
						// The red badge is a bundled drawable scaled to 54x15 dp whatever the font
						// size; once cached under its key, later rows reuse that bitmap.
						Bitmap bitmap = memoryCache.get(key);
						if (bitmap == null) {
							Bitmap zoom_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_hongbao_top);
							bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 54), AppUtils.dpToPx(context, 15));
							bitmap = ImageUtils.addBitmapPadding(context, bitmap);
							memoryCache.put(key, bitmap);
							if (!cachedKeys.contains(key)) {
								cachedKeys.add(key);
							}
						}

						appendBadgeImage(bitmap, textView, "[red]");
					} else if(key.contains("wealth")) {
						// A wealth key gets a badge only when WealthGrade gives it a URL and it is
						// not "wealth_0".
						if (wealthGrade.getWealthUrl(key) != null
								&& !"wealth_0".equals(key)) {
							list.add("[wealth]");
							Bitmap bitmap = memoryCache.get(key);
							if (bitmap == null) {
								ImageLoader.getInstance().loadImage(wealthGrade.getWealthUrl(key), options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String s, View view) {

									}

									@Override
									public void onLoadingFailed(String s, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String s, View view, Bitmap zoom_bitmap) {
										// An invalid bitmap is dropped without caching, so the
										// next bind of a row with this key tries the download
										// again.
										if(ImageUtil.isBitmapInvalid(zoom_bitmap)) {
											return;
										}

										Bitmap bitmap;
										// The size is chosen when the image is first cached, 37x16
										// dp with big font or 31x13 dp without; later rows reuse
										// that cached size even if the font setting changes.
										if(!StringUtils.isNullString(targetUserId) && currentUserId.equals(targetUserId) && AppPrefs.getBoolean(CommonUtils.newBuilder("useBigFontInLive").append(currentUserId).toString(), false)) {
											bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 37), AppUtils.dpToPx(context, 16));
										} else {
											bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 31), AppUtils.dpToPx(context, 13));
										}

										bitmap = ImageUtils.addBitmapPadding(context, bitmap);
										memoryCache.put(key, bitmap);
										if (!cachedKeys.contains(key)) {
											cachedKeys.add(key);
										}
										// The callback runs later, so the badge goes in only if
										// the TextView still shows the same message object.
										if (textView.getTag() == msg) {
											appendBadgeImage(bitmap, textView, "[wealth]");
										}
									}

									@Override
									public void onLoadingCancelled(String s, View view) {

									}
								});
							} else {
								appendBadgeImage(bitmap, textView, "[wealth]");
							}

						}
					} else if(key.contains("watchAngel")){
						// The icon URL template comes from the "live_guard_icon" preference;
						// without it, or without a "_" part in the key, no badge is added and a
						// blank takes its place.
						String pic = AppPrefs.getString("live_guard_icon", "");
						String[] guardKeys = key.split("_");
						if(!TextUtils.isEmpty(pic) && guardKeys.length > 1){
							list.add("[watchangel]");
							final Bitmap bitmap = memoryCache.get(key);
							// For a key "watchAngel_3" the "{n}" in the template is replaced by
							// "3".
							final String data = pic.replace("{n}", guardKeys[1]);
							if (bitmap == null) {
								ImageLoader.getInstance().loadImage(data, options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String s, View view) {

									}

									@Override
									public void onLoadingFailed(String s, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String s, View view, Bitmap zoom_bitmap) {
										if(ImageUtil.isBitmapInvalid(zoom_bitmap)) {
											return;
										}

										Bitmap bitmap;
										if(!StringUtils.isNullString(targetUserId) && currentUserId.equals(targetUserId) && AppPrefs.getBoolean(CommonUtils.newBuilder("useBigFontInLive").append(currentUserId).toString(), false)) {
											// Both font branches scale the guard icon to the same
											// 16x13 dp.
											bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 13));
										} else {
											bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 13));
										}

										bitmap = ImageUtils.addBitmapPadding(context, bitmap);
										memoryCache.put(key, bitmap);
										if (!cachedKeys.contains(key)) {
											cachedKeys.add(key);
										}
										appendBadgeImage(bitmap, textView, "[watchangel]");
									}

									@Override
									public void onLoadingCancelled(String s, View view) {

									}
								});
							} else {
								appendBadgeImage(bitmap, textView, "[watchangel]");
							}
						}
					} else
						if(key.contains("visitant")) {
						list.add("[visitant]");
						Bitmap bitmap = memoryCache.get(key);
						if (bitmap == null) {
							Bitmap zoom_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_guests_icon);
							if(!StringUtils.isNullString(targetUserId) && currentUserId.equals(targetUserId) && AppPrefs.getBoolean(CommonUtils.newBuilder("useBigFontInLive").append(currentUserId).toString(), false)) {
								bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 37), AppUtils.dpToPx(context, 19));
							} else {
								bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 23), AppUtils.dpToPx(context, 12));
							}


							bitmap = ImageUtils.addBitmapPadding(context, bitmap);

							memoryCache.put(key, bitmap);
							if (!cachedKeys.contains(key)) {
								cachedKeys.add(key);
							}
						}

						appendBadgeImage(bitmap, textView, "[visitant]");
						bg_layout.setBackgroundResource(R.drawable.live_message_blue_bg);
						}else if(key.contains("nobleLevel")){
						// For "nobleLevel_6", temp[1] is "6"; a missing, empty or "0" level adds
						// no noble badge.
						String[] temp = key.split("_");
						String nobility_head_icon = "";
						if(temp.length > 1 && !TextUtils.isEmpty(temp[1]) && !"0".equals(temp[1])){
							// Only levels 5 and up get a rounded 11 dp background; a non-numeric
							// level parses as 0 and keeps the default background while still
							// getting the icon.
							if (StringUtils.parseIntOrZero(temp[1]) >= 5) {
								String nobility_level = temp[1];
								GradientDrawable drawable = new GradientDrawable();
								// 设置形状
								drawable.setShape(GradientDrawable.RECTANGLE);
								drawable.setCornerRadius(AppUtils.dpToPx(ApplicationBase.instance, 11));
								String color = "#00000000";
								switch (nobility_level) {
									case "1":
									case "2":
									case "3":
									case "4":
										color = "#00000000";
										break;
									case "5":
										color = "#339b64ff";
										break;
									case "6":
										color = "#33f5983e";
										break;
									case "7":
										color = "#33ff5d70";
										break;
									default:
										color = "#00000000";
										break;
								}
								drawable.setColor(Color.parseColor(color));
								bg_layout.setBackground(drawable);
							}

							// The icon URL comes from the "nobility_icon" JSON preference, field
							// "nobility_head_icon", with "{n}" replaced by the level; if either is
							// missing the URL stays empty.
							list.add("[noble]");
							String level = temp[1];
							try {
								String nobleStr = AppPrefs.getString("nobility_icon", "");
								if (!StringUtils.isNullString(nobleStr)) {
									JSONObject obj = new JSONObject(nobleStr);
									if (obj.has("nobility_head_icon")) {
										nobility_head_icon = (String) obj.get("nobility_head_icon");
										nobility_head_icon = nobility_head_icon.replace("{n}", level);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Noble icons are cached under the built URL, not the property key, so
							// all users of one level share one bitmap.
							Bitmap bitmap = memoryCache.get(nobility_head_icon);
							if(bitmap == null) {
								final String finalNobility_head_icon = nobility_head_icon;
								ImageLoader.getInstance().loadImage(nobility_head_icon, DisplayOptions.rgb565Options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										if (loadedImage != null) {
											Bitmap bitmap;
											if(!StringUtils.isNullString(targetUserId) && currentUserId.equals(targetUserId) && AppPrefs.getBoolean(CommonUtils.newBuilder("useBigFontInLive").append(currentUserId).toString(), false)) {
												// 53x20 dp with big font and 47x18 dp without; the
												// span is added before the bitmap is cached.
												bitmap = ImageUtils.zoomBitmap2(loadedImage, AppUtils.dpToPx(context, 53), AppUtils.dpToPx(context, 20));
											} else {
												bitmap = ImageUtils.zoomBitmap2(loadedImage, AppUtils.dpToPx(context, 47), AppUtils.dpToPx(context, 18));
											}

											bitmap = ImageUtils.addBitmapPadding(context, bitmap);

											appendBadgeImage(bitmap, textView, "[noble]");
											memoryCache.put(finalNobility_head_icon, bitmap);
											if (!cachedKeys.contains(finalNobility_head_icon)) {
												cachedKeys.add(finalNobility_head_icon);
											}
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});
							} else {
								appendBadgeImage(bitmap, textView, "[noble]");
							}

						}
					} else if(key.contains("role")) {
						String[] role = key.split("_");

						// Only role "20" gets the admin icon; other role keys add nothing and get
						// a blank.
						if(role.length > 1 && "20".equals(role[1])) {
							list.add("[role]");
							Bitmap bitmap = memoryCache.get(key);
							if (bitmap == null) {
								Bitmap zoom_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_continuity_admin_icon);
								if(!StringUtils.isNullString(targetUserId) && currentUserId.equals(targetUserId) && AppPrefs.getBoolean(CommonUtils.newBuilder("useBigFontInLive").append(currentUserId).toString(), false)) {
									bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 37), AppUtils.dpToPx(context, 19));
								} else {
									bitmap = ImageUtils.zoomBitmap2(zoom_bitmap, AppUtils.dpToPx(context, 23), AppUtils.dpToPx(context, 12));
								}

								bitmap = ImageUtils.addBitmapPadding(context, bitmap);

								appendBadgeImage(bitmap, textView, "[role]");
								memoryCache.put(key, bitmap);

								if (!cachedKeys.contains(key)) {
									cachedKeys.add(key);
								}
							} else {
								appendBadgeImage(bitmap, textView, "[role]");
							}
						}
					}
				}
				
			}
		}

		// Each badge token not filled above gets the shared blank bitmap, so no placeholder text
		// shows as letters.
		if(!list.contains("[wealth]")) {
			appendNoTagImage(textView, "[wealth]");
		}

		if(!list.contains("[visitant]")) {
			appendNoTagImage(textView, "[visitant]");
		}

		if(!list.contains("[noble]")) {
			appendNoTagImage(textView, "[noble]");
		}

		if(!list.contains("[role]")) {
			appendNoTagImage(textView, "[role]");
		}

		if(!list.contains("[red]")) {
			appendNoTagImage(textView, "[red]");
		}
		if(!list.contains("[watchangel]")) {
			appendNoTagImage(textView, "[watchangel]");
		}
	}
	
	
	/** 绑定消息内容 */
	public void bindMessage(TextView textView, RelativeLayout layout, ChatMessage chatData) {
		textView.setVisibility(View.VISIBLE);
		layout.setBackgroundResource(R.drawable.live_message_bg);
		String nickstring = "";
		try {
			// The body is JSON with optional "userid", "nickname", "content", "type" and
			// "gifttype"; a parse failure skips all text but the badges are still applied below.
			JSONObject jsonObject = new JSONObject(chatData.getBody());

			String userid = "";
			if (jsonObject.has("userid")) {
				userid = jsonObject.getString("userid");
			}
			// Without "nickname" no name is shown, and the content follows the badge tokens
			// directly.
			if (jsonObject.has("nickname")) {
				String nickname = jsonObject.getString("nickname");
				nickstring = nickname + "：";
				SpannableStringBuilder nickName = new SpannableStringBuilder(nickstring);
				nickName.setSpan(new StyleSpan(Typeface.BOLD),0,nickstring.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nickName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue)), 0, nickstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(nickName);

			} else {
				textView.append("");
			}
			String content = "";
			if (jsonObject.has("content")) {
				content = jsonObject.getString("content");
			}
			String urltype = "";
			// "type" picks the content color and, for several types, rewrites the message's
			// fromUserid, which the click listener checks.
			if (jsonObject.has("type")) {
				urltype = jsonObject.getString("type");
				SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);
				contentBuilder.setSpan(new StyleSpan(Typeface.BOLD),0,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if ("join_live".equals(urltype)) {
					textView.setTextColor(context.getResources().getColor(R.color.white2));
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_white)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if(jsonObject.has("gifttype")) {
						String gifttype = jsonObject.getString("gifttype");
						if(!StringUtils.isNullString(gifttype)) {
							if("luxury".equals(gifttype)) {
							}
						}
					}

				} else if ("anchor_upgrade".equals(urltype)) {
					
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_upgrade_pink)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
				} else if ("control".equals(urltype)) {
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("follow".equals(urltype)) {
					
					// getView calls this on every bind of the same message object, so the endsWith
					// check keeps "_"+userid from being appended again each time.
					if (!String.valueOf(chatData.getFromUserid()).endsWith("_"+userid)) {
						chatData.setFromUserid(chatData.getFromUserid()+"_"+userid);
					}
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.purple9)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
				} else if ("share".equals(urltype)) {
					
					if (!String.valueOf(chatData.getFromUserid()).endsWith("_"+userid)) {
						chatData.setFromUserid(chatData.getFromUserid()+"_"+userid);
					}
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_yellow)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("notice".equals(urltype)) {//系统通知
					
					// An empty fromUserid makes the click listener skip the event, so this and the
					// types below are not clickable.
					chatData.setFromUserid("");
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("ordinary".equals(urltype)) {
					
					chatData.setFromUserid("");
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_white)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("optimal".equals(urltype)) {
					
					chatData.setFromUserid("");
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("kick_out".equals(urltype)) {//踢出房间
					
					chatData.setFromUserid("");
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ("becomevip".equals(urltype)) {
					
					chatData.setFromUserid("");
					contentBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_blue)), 0
							, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				// Only "optimal" adds the "[red]" token, which gives appendBadges a place for the
				// red badge before the content.
				if ("optimal".equals(urltype)) {
					textView.append("[red]");
				}
				textView.append(contentBuilder);
				
			} else {
				// Without "type" the content is added plain, with no span and no color change.
				textView.append(content);
			}

			// A row whose text is only whitespace is hidden; appendBadgeImage can make it visible
			// again when it inserts a real badge.
			if(StringUtils.isNullString(textView.getText().toString().trim())) {
				textView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
		}
		// This runs even after a JSON error, so badges still render for an unparsable body.
		appendBadges(textView, layout, chatData);
	}
	
	/**
	 * Drops the downloaded file of a badge image from the disk cache once its scaled copy is in
	 * the memory cache.
	 */
	void removeCachedKey(String key) {
		ImageLoader.getInstance().getDiskCache().remove(key);
	}

	void appendBadgeImage(Bitmap bitmap, TextView textView, String badge) {
		// A null bitmap adds nothing and leaves visibility as it was; a real one also makes the
		// row visible.
		if (bitmap != null ) {
			insertImageSpan(textView, badge, bitmap);
			textView.setVisibility(View.VISIBLE);
		}
	}

	private void appendNoTagImage(TextView textView, String badge) {
		// One blank bitmap decoded from R.drawable.space is shared by every empty badge slot and
		// every row through the "noTag" cache key.
		Bitmap bitmap = memoryCache.get("noTag");
		if(bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.space);
			if(bitmap != null) {
				insertImageSpan(textView, badge, bitmap);
				memoryCache.put("noTag", bitmap);
				if (!cachedKeys.contains("noTag")) {
					cachedKeys.add("noTag");
				}
			}
		} else {
			insertImageSpan(textView, badge, bitmap);
		}

	}


	private void insertImageSpan (TextView textView, String key, Bitmap bitmap) {
		// Bitmaps recycled by clearImageCache are skipped, since drawing a recycled bitmap throws
		// at draw time.
		if (bitmap != null && !bitmap.isRecycled()) {
			CenteredImageSpan imageSpan = new CenteredImageSpan(context, bitmap);
			String text = textView.getText().toString();
			// Only the first occurrence of the token is covered, so each token is expected once
			// per row; a missing token leaves the text unchanged.
			int index = text.indexOf(key);
			if (index != -1) {
				// SpannableString copies the existing spans, so nickname colors and earlier image
				// spans survive each insertion.
				SpannableString str = new SpannableString(textView.getText());
				str.setSpan(imageSpan, index, index + key.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(str);
			}
		}
	}

	public void clearImageCache() {
		if (memoryCache != null) {
			// For each recorded key, the bitmap is taken out of the memory cache and recycled, and
			// the same key is removed from the disk cache; the list is emptied afterwards.
			for (int i = 0; i < cachedKeys.size(); i++) {
				Bitmap bitmap = memoryCache.get(cachedKeys.get(i));
				if (bitmap != null) {
					memoryCache.remove(cachedKeys.get(i));
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				ImageLoader.getInstance().getDiskCache().remove(cachedKeys.get(i));
			}
			cachedKeys.clear();
		}
	}

	public class CenteredImageSpan extends ImageSpan {

		public CenteredImageSpan(Context context, final Bitmap b) {
			super(context, b);
		}

		@Override
		public synchronized void draw(final Canvas canvas,
									  final CharSequence text, final int start, final int end,
									  final float x, final int top, final int y, final int bottom,
									  final Paint paint) {
			Drawable b = getDrawable();
			if (b == null || canvas == null) {
				return;
			}
			try {
				canvas.save();
				// 计算y方向的位移
				final int transY = (bottom - top - b.getBounds().bottom) / 2 + top + AppUtils.dpToPx(context, 2);

				canvas.translate(x, transY);
				b.draw(canvas);
				canvas.restore();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getSize(final Paint paint, final CharSequence text,
						   final int start, final int end,
						   final Paint.FontMetricsInt fm) {
			final Drawable d = getDrawable();
			final Rect rect = d.getBounds();
			if (fm != null) {
				final Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				// The line metrics become the drawable's height shifted up by a quarter of the
				// font height; with font height 40 and drawable height 30, centerY is 10, ascent
				// is -25 and descent is 5.
				final int fontHeight = fmPaint.bottom - fmPaint.top;
				final int drHeight = rect.bottom - rect.top;
				final int centerY = fontHeight / 4;
				final int halfDrHeight = drHeight / 2 - centerY;
				fm.ascent = -(drHeight / 2 + centerY);
				fm.top = fm.ascent;
				fm.bottom = halfDrHeight;
				fm.descent = halfDrHeight;
			}
			// ImageSpan sets the bitmap drawable's bounds at the origin, so right equals the image
			// width, which is the span's advance.
			return rect.right;
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_message:
				ChatMessage chatData = (ChatMessage) v.getTag();
				if(chatData == null) {
					return;
				}
				// The event fires only with a listener and a non-empty fromUserid; bindMessage
				// clears that id for system types, so those rows do nothing on click.
				if(null != listener ){
					String touserid = "";
					touserid = chatData.getFromUserid();
					if(!StringUtils.isNullString(touserid)) {
						listener.onEventDetail(100, chatData, 0, 0);
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
