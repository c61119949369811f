/*
 * Shows a medal together with a grid of gifts, and sends gifts in two ways. Tapping a grid cell
 * sends that single gift at once. The send button asks MedalGiftListTask for the medal's gift list
 * and handles the reply in onResult. Every branch depends on whether setContentFragment was
 * called. With a fragment, gifts go through its send and broadcast methods and its balance dialog.
 * Without one, they go through SendGiftIntentService or the static GetMedalListActivity.instance.
 * Display setters and setGifts must run before the view is created, since onCreateView copies
 * those values in once.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.GiftAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.task2.MedalGiftListTask;
import com.obdario.view.activity.GetMedalListActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneKeyLightMedalDialog extends DialogFragment implements DataCallback {
	private TextView medalNameView;
	private TextView medalDescView;
	private String iconUrl;
	private DisplayImageOptions imageOptions;
	private ImageView medalIcon;
	private Button sendButton;
	private ImageView closeButton;
	private GiftAdapter giftAdapter;
	private GridView giftGrid;
	private ContentFragment contentFragment;
	private String medalId;
	private TextView onekeyPrice;
	private String medalName;
	private TextView addCharmView;
	private String price;
	/**
	 * Description, charm bonus, user id and blog id default to empty strings. If their setters are
	 * never called, the charm line stays hidden and the task receives empty ids.
	 */
	private String medalDesc = "";
	private String charmAdd = "";
	private String userId = "";
	private String blogId = "";
	/**
	 * Starts as an empty list. setGifts replaces it with the caller's list, which onCreateView
	 * then hands to the adapter.
	 */
	private List<Gift> gifts = new ArrayList<>();

	public void setBlogId(String blogId) {
		this.blogId = blogId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMedalDesc() {
		return medalDesc;
	}

	public String getCharmAdd() {
		return charmAdd;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_onekeylightmedal, container, false);
		giftGrid = view.findViewById(R.id.gift_grid_list);
		closeButton = (ImageView) view.findViewById(R.id.close);
		medalNameView = (TextView) view.findViewById(R.id.medal_name);
		medalIcon = (ImageView) view.findViewById(R.id.img_medal_icon);
		addCharmView = (TextView) view.findViewById(R.id.tv_add_charm);
		medalDescView = (TextView) view.findViewById(R.id.medal_desc);
		// The charm line and description appear only when no ContentFragment was set. The charm
		// line is also hidden when its value is empty or "0".
		if (contentFragment == null) {
			if (StringUtils.isNullString(getCharmAdd()) || "0".equals(getCharmAdd())) {
				addCharmView.setVisibility(View.GONE);
			} else {
				addCharmView.setVisibility(View.VISIBLE);
				addCharmView.setText("点亮可获得" + getCharmAdd() + "威望值加成");
				SpannableStringBuilder builder = new SpannableStringBuilder(addCharmView.getText().toString());
				// Colours only the number. The fixed prefix before it is five characters, so for
				// charmAdd "20" the span covers indexes 5 to 7.
				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, 5 + getCharmAdd().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				addCharmView.setText(builder);
			}

			medalDescView.setVisibility(View.VISIBLE);
			medalDescView.setText(getMedalDesc());
		}
		onekeyPrice = (TextView) view.findViewById(R.id.onekey_price);
		sendButton = (Button) view.findViewById(R.id.sendout_button);
		giftAdapter = new GiftAdapter(getActivity());
		giftGrid.setAdapter(giftAdapter);
		giftAdapter.setGifts(gifts);
		giftAdapter.notifyDataSetChanged();
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		medalNameView.setText(medalName);
		onekeyPrice.setText(" " + price);
		SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ImageLoader.getInstance().displayImage(iconUrl, medalIcon, imageOptions);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes medalId, userId and blogId in that order, with this dialog as the
				// DataCallback. The reply is handled in onResult under notification id 1, and the
				// dialog stays open until then.
				new MedalGiftListTask(OneKeyLightMedalDialog.this).executeTask(new String[]{medalId, userId, blogId});
			}
		});
		giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Looks up the tapped gift by its grid position in the adapter's list.
				Gift gift = (Gift) giftAdapter.getGifts().get(position);
				if (contentFragment != null) {
					// The gift's unit price is compared with getGoldBalance(). A null gift or an
					// empty price also leads to the low-balance dialog.
					if (gift == null || StringUtil.stringEmpty(gift.getPrice()) || Integer.parseInt(gift.getPrice()) > contentFragment.getGoldBalance()) {
						contentFragment.showLowBalanceDialog(contentFragment.anchorUserId);
					} else {
						// The gift's own num, converted with StringUtil.cInt, becomes the
						// fragment's multi-send count.
						contentFragment.giftMultiple = StringUtil.cInt(gift.getNum()) + "";
						contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
						contentFragment.isAnchorMode = true;
						gift.setDesc(contentFragment.liveRoomInfo.getNickname());
						contentFragment.sendGiftToServer(gift);
						LiveGift liveGift = new LiveGift();
						liveGift.setId(gift.getId());
						liveGift.setPrice(gift.getPrice());
						liveGift.setImage(gift.getImage());
						liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
						liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
						liveGift.setGiftCount(String.valueOf(gift.getNum()));
						liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
						liveGift.setName(gift.getName());
						liveGift.setMulti(gift.getMulti());
						liveGift.setAnim_type(gift.getAnim_type());
						liveGift.setGiftNum(gift.getNum());
						liveGift.setGiftReceiverId(contentFragment.getInputText());
						liveGift.setGiftReceiver(contentFragment.anchorNicknameText.getText().toString());
						contentFragment.broadcastGift(liveGift);
						contentFragment.loadGoldCoin();
					}
				} else {
					// Without a live room, the gift count is forced to "1" before the service
					// starts. The service receives the gift, the userId, the integer 0 as mBlog_id
					// and the string "1" as gift_number.
					if (gift != null) {
						gift.setNum("1");
						getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", getUserId()).putExtra("mBlog_id", 0).putExtra("gift_number", "1"));
					}
				}
				// Runs on every branch, so the dialog closes after a send, after a low-balance
				// prompt and after a null gift.
				dismiss();
			}
		});
		return view;
	}

	public void setTitle(String mTitle) {

	}


	public void setMedalDesc(String medalDesc) {
		this.medalDesc = medalDesc;
	}

	public void setShowTip(boolean isShowTip) {
	}


	public void setMedalId(String medalId) {
		this.medalId = medalId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	public void setCharmAdd(String charmAdd) {
		this.charmAdd = charmAdd;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public void setContentFragment(ContentFragment contentFragment) {
		this.contentFragment = contentFragment;
	}

	public void setGifts(List<Gift> gifts) {
		this.gifts = gifts;
	}

	private String source = "";
	private String showName = "";
	private String toUserid = "";
	private boolean standalone;

	public void setSource(String source) {
		this.source = source;
	}

	/** The picture shown in the icon place. */
	public void setHeadImage(String headImage) {
		// Writes the same field as setIconUrl, so whichever of the two runs last before the view
		// is created decides the image.
		this.iconUrl = headImage;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	/** The user whose medal page opened this dialog. */
	public void setToUserid(String toUserid) {
		this.toUserid = toUserid;
	}

	/** The name shown in the name line. */
	public void setNickname(String nickname) {
		// Shares medalName with setMedalName, so the last of the two calls wins.
		this.medalName = nickname;
	}

	/** The prestige the lighting adds, shown in the charm line. */
	public void setPrestige(String prestige) {
		// Shares charmAdd with setCharmAdd, so this value also decides whether the charm line
		// appears.
		this.charmAdd = prestige;
	}

	public void setDesc(String desc) {
		// Shares medalDesc with setMedalDesc, so the last of the two calls wins.
		this.medalDesc = desc;
	}

	/** The total gold of the gifts, shown as the price. */
	public void setSumGold(String sumGold) {
		// Shares price with setPrice, and the value is shown as given in the price line.
		this.price = sumGold;
	}

	/** True when opened from the medal page rather than from a live room. */
	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(int notificationid, Map<String, Object> v) {
		// Only notification id 1 is handled. The map must hold an Integer under errno and a List
		// of Gift under gifts.
		switch (notificationid) {
			case 1:
				int errno = (Integer) v.get("errno");
				List<Gift> giftList = (List<Gift>) v.get("gifts");
				if (errno == 0) {
					if (contentFragment != null) {
						// Sends and broadcasts each returned gift in list order. The fragment's
						// multi-send fields are set for each gift before its send, so afterwards
						// they hold the last gift's values.
						for (Gift gift : giftList) {
							contentFragment.giftMultiple = StringUtil.cInt(gift.getNum()) + "";
							contentFragment.totalMultiGiftNum = StringUtil.cInt(gift.getNum());
							contentFragment.isAnchorMode = true;
							gift.setDesc(contentFragment.liveRoomInfo.getNickname());
							contentFragment.sendGiftToServer(gift);
							LiveGift liveGift = new LiveGift();
							liveGift.setId(gift.getId());
							liveGift.setPrice(gift.getPrice());
							liveGift.setImage(gift.getImage());
							liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
							liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
							liveGift.setGiftCount(String.valueOf(gift.getNum()));
							liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
							liveGift.setName(gift.getName());
							liveGift.setMulti(gift.getMulti());
							liveGift.setAnim_type(gift.getAnim_type());
							liveGift.setGiftNum(gift.getNum());
							liveGift.setGiftReceiverId(contentFragment.getInputText());
							liveGift.setGiftReceiver(contentFragment.anchorNicknameText.getText().toString());
							contentFragment.broadcastGift(liveGift);
						}
						//更新直播间金币数量
						if (contentFragment != null) {
							contentFragment.loadGoldCoin();
						}
					} else {
						// Without a live room, the list and userId go to the medal list screen for
						// confirmation, but only if that screen's static instance is set.
						GetMedalListActivity getMedalListActivity = GetMedalListActivity.instance;
						if (getMedalListActivity != null) {
							getMedalListActivity.showLightConfirm(giftList, userId);
						}
					}
					dismiss();
				} else if (errno == 619) {
					if (contentFragment != null) {
						contentFragment.showLowBalanceDialog(contentFragment.anchorUserId);
					} else {
						if (GetMedalListActivity.instance != null) {
							// When isFirstCharge() is true, the popup is shown and the method
							// returns early, leaving this dialog open. The recharge branch falls
							// through to dismiss.
							if (CommonUtils.isFirstCharge()) {
								CommonUtils.showBindMobilePopup(GetMedalListActivity.instance, "");
								return;
							} else {
								GetMedalListActivity.instance.showRechargeDialog();
							}
						}
					}
					dismiss();
				} else {
					// Any other errno shows a failure toast and leaves the dialog open.
					Toast.makeText(ApplicationBase.instance, "送礼失败!", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

}
