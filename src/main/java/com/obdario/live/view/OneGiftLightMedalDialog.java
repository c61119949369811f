/*
 * Lets the user choose how many of one gift to send and shows the running total. On send it checks
 * the count and a locally cached gold balance, then hands the gift to the ContentFragment. The
 * count lives only in the number field: a TextWatcher keeps the total in step, and the add, reduce
 * and send handlers each reparse that text. setGift, setContentFragment and the other setters must
 * run before the view is created, because onCreateView reads those fields directly. A successful
 * send deducts gold locally, stores the new balance, sends the gift to the server and broadcasts
 * it through the fragment.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class OneGiftLightMedalDialog extends DialogFragment implements DataCallback {

	private String iconUrl;
	private TextView singlePrice;
	private TextView onekeyPrice;
	private TextView medalNameView;
	private DisplayImageOptions imageOptions;
	private ImageView giftIcon;
	private ImageView medalIcon;
	private Button sendButton;
	private ImageView closeButton;
	private ImageView addButton;
	private ImageView reduceButton;
	private EditText numberEdit;
	private RelativeLayout allBox;
	private ContentFragment contentFragment;

	private String medalName;
	private String price;
	private Gift gift;
	/**
	 * Gold balance for this dialog, read from the "goldcoin" preference when that string is
	 * non-empty. Otherwise it stays 0, and gold <= 0 sends every send attempt to the low-balance
	 * branch.
	 */
	private int gold=0;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(),R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_onegiftlightmedal, container, false);
		// The stored value must be a plain integer string, because Integer.parseInt throws
		// NumberFormatException on anything else.
		if(!StringUtils.isNullString(com.google.android.gms.common.internal.AppPrefs.getString("goldcoin",""))){
			gold=Integer.parseInt(com.google.android.gms.common.internal.AppPrefs.getString("goldcoin",""));
		}
		numberEdit= (EditText) view.findViewById(R.id.number_et);
		numberEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Recomputes the total as unit price times the typed count on every edit. This
				// includes the setText calls from the add button, the reduce button and the
				// initial fill. For example, price "10" and count "3" show " 30".
				onekeyPrice.setText(" " + StringUtils.parseIntOrZero(gift.getPrice())*StringUtils.parseIntOrZero(numberEdit.getText().toString().trim()));
			}
		});
		closeButton=(ImageView) view.findViewById(R.id.close);
		giftIcon = (ImageView) view.findViewById(R.id.gift_ico);
		medalNameView = (TextView) view.findViewById(R.id.medal_name);
		allBox=(RelativeLayout)view.findViewById(R.id.allbox);
		medalIcon = (ImageView) view.findViewById(R.id.img_medal_icon);
		singlePrice=(TextView)view.findViewById(R.id.single_price);
		onekeyPrice = (TextView) view.findViewById(R.id.onekey_price);
		addButton=(ImageView)view.findViewById(R.id.addbutton);
		// Tapping the outer box hides the soft keyboard that the number field opened.
		allBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((InputMethodManager) ApplicationBase.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments only while the new count stays within gift.getNum(), which acts as
				// the cap. With a cap of 5 and a current count of 5, 6 > 5, so nothing happens.
				// Typing can still go past the cap, and the send handler rejects that.
				if((StringUtils.parseIntOrZero(numberEdit.getText().toString().trim())+1)>StringUtils.parseIntOrZero(gift.getNum())){

				}else{
					numberEdit.setText((StringUtils.parseIntOrZero(numberEdit.getText().toString().trim())+1)+"");
				}
			}
		});
		reduceButton=(ImageView)view.findViewById(R.id.reducebutton);
		reduceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrements only while the result stays above 0, so these buttons never take the
				// count below 1. From 1, 0 > 0 is false and the text is left as it is.
				if((StringUtils.parseIntOrZero(numberEdit.getText().toString().trim())-1)>0){
					numberEdit.setText((StringUtils.parseIntOrZero(numberEdit.getText().toString().trim())-1)+"");
					onekeyPrice.setText(" " + StringUtils.parseIntOrZero(gift.getPrice())*StringUtils.parseIntOrZero(numberEdit.getText().toString().trim()));
				}
			}
		});
		sendButton = (Button) view.findViewById(R.id.sendout_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		medalNameView.setText(medalName);
		// This text is soon replaced: the numberEdit.setText below fires the watcher, which writes
		// the computed total here.
		onekeyPrice.setText(" " + price);
		singlePrice.setText(" " + gift.getPrice());
		SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ImageLoader.getInstance().displayImage(
				iconUrl, medalIcon, imageOptions);
		ImageLoader.getInstance().displayImage(
				gift.getImage(), giftIcon, imageOptions);
		// Starts the count at the gift's own num, which is also the cap used by the add button and
		// the send check.
		numberEdit.setText(gift.getNum());
		// TYPE_CLASS_PHONE brings up the phone-style numeric keypad.
		numberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		sendButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Checks run in this order: count below 1, count above the cap, then balance. Each
				// failure shows a toast or a dialog and returns before any gold is deducted.
				if(StringUtils.parseIntOrZero(numberEdit.getText().toString().trim())<1){
					Toast.makeText(ApplicationBase.instance, "礼物数量不能小于1", Toast.LENGTH_SHORT).show();
					return;
				}
				if(StringUtils.parseIntOrZero(numberEdit.getText().toString().trim()) >StringUtils.parseIntOrZero(gift.getNum())){
					Toast.makeText(ApplicationBase.instance, "礼物数量不能大于" + gift.getNum(), Toast.LENGTH_SHORT).show();
					return;
				}
				// Example: gold 100, unit price 30 and count 4 gives 120, which is more than 100.
				// The low-balance dialog then opens for the anchor and this dialog closes.
				if(gold <= 0  || gold < Integer.parseInt(gift.getPrice()) * StringUtils.parseIntOrZero(numberEdit.getText().toString().trim())){
					contentFragment.showLowBalanceDialog(contentFragment.anchorUserId);
					dismiss();
					return;
				}
				int mGiftNun;
				if(StringUtils.isNullString(numberEdit.getText().toString().trim())){
					mGiftNun =  1;
				}else{
					mGiftNun = StringUtils.parseIntOrZero(numberEdit.getText().toString().trim());
				}
				// Deducts gold locally before the server call and saves the new balance to both
				// the preference and the user info. For example, gold 500, price 30 and count 3
				// leave 410.
				gold=gold - Integer.parseInt(gift.getPrice())* mGiftNun;
				com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "" + gold);
				ApplicationBase.getUserInfo().setGold("" + gold);
				// These fragment fields are set before sendGiftToServer is called, so the count
				// and anchor mode are in place alongside the gift.
				contentFragment.giftMultiple  = mGiftNun + "";
				contentFragment.totalMultiGiftNum = mGiftNun;
				contentFragment.isAnchorMode = true;
				// The gift's desc is overwritten with the live room nickname before sending.
				gift.setDesc(contentFragment.liveRoomInfo.getNickname());
				contentFragment.sendGiftToServer(gift);
				// After the server send, a LiveGift copy is built and broadcast. It takes sender
				// details from the current user, its count from mGiftNun and the receiver id from
				// contentFragment.getInputText().
				LiveGift liveGift= new LiveGift();
				liveGift.setId(gift.getId());
				liveGift.setPrice(gift.getPrice());
				liveGift.setImage(gift.getImage());
				liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
				liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
				liveGift.setGiftCount(mGiftNun + "");
				liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
				liveGift.setName(gift.getName());
				liveGift.setMulti(gift.getMulti());
				liveGift.setAnim_type(gift.getAnim_type());
				liveGift.setGiftNum(mGiftNun + "");
				liveGift.setGiftReceiverId(contentFragment.getInputText());
				liveGift.setGiftReceiver(contentFragment.anchorNicknameText.getText().toString());
				contentFragment.broadcastGift(liveGift);
				// Reloads the fragment's coin count after the send, then closes this dialog.
				contentFragment.loadGoldCoin();
				dismiss();
			}
		});
		return view;
	}
	public void setTitle(String mTitle) {

	}

	public void setHint(String hint) {

	}

	@Override
	public void onResult(int notificationid, Map<String, Object> map) {
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	public void setGift(Gift gift) {
		this.gift = gift;
	}


	public void setContentFragment(ContentFragment contentFragment) {
		this.contentFragment = contentFragment;
	}
}
