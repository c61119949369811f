/*
 * Shows one gift's picture, name, quantity and coin cost. When the send button is pressed, it
 * hands the gift off by starting SendGiftIntentService, by broadcasting ACTION_GIFT_LIVE_SEND, or
 * both, and then closes. onCreate reads the receiver, room, gift and mode flags from the Intent
 * extras, derives receiverCount for room sends, and sets labels and visibility from giftType and
 * the source flags. showGiftNumber recomputes the cost, the friendliness text and the button label
 * for a quantity, and stores that quantity in giftNumber2, which the send branches of onClick
 * read. Each branch that sends first calls handleAudioChatEvent, and after sending it saves the
 * quantity in AppPrefs so the next opening can prefill it.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.utils.TimeFormatter;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.NumberUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.NetworkUtil;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;

import org.json.JSONArray;

import app.base.util.collection.CollectionUtils;
import app.text.CommonUtils;

/**
 * 礼物详细信息Activity
 */
public class GiftDetailActivity extends BaseActivity {

    /**
     * Static fallback receiver used only when the launching Intent has no receiver_id. onCreate
     * clears it on every opening, so it applies to at most one launch.
     */
    public static String pendingReceiverId;

    {
        new UserConstants();
    }

    private Gift gift;
    /**
     * 选中了的礼物要送给的用户 id
     */
    private String receiverId;
    /**
     * 接收礼物用户昵称
     */
    private String receiveName = "未知用户";
    /**
     * Member count as text from the member_num extra. When it parses to a positive number, it
     * takes precedence over counting the ids in receiverId.
     */
    private String memberNum;
    /**
     * When true, the send button becomes a continue-accost action and the quantity picker is
     * hidden.
     */
    private boolean sendAccostGift = false;
    private TextView scoreText;
    EditText editText;
    View editPanel;
    /**
     * Number of recipients for a room send. It stays 0 when there is no room, or when receiverId
     * is a single id or cannot be parsed. Only values above 1 multiply the cost in showGiftNumber.
     */
    private int receiverCount;
    /**
     * Initial quantity, taken from the gift_total extra. When that is missing or not positive, it
     * falls back to the last sent number in AppPrefs, defaulting to 1.
     */
    int giftTotal = 0;
    private String blogId;
    /**
     * Current quantity as a decimal string, set only by showGiftNumber. The send code parses it
     * with Integer.parseInt and sends "1" as multiClickNum when it is empty or "0".
     */
    private String giftNumber2;
    private Button chooseNumButton;
    GiftNumberPopup numberPopup;
    /**
     * Maps giftType 1 to 5 to a send-button string. Any other type falls back to
     * send_gift_button_text_1 through the default argument of get.
     */
    private static final SparseIntArray sendButtonTexts = new SparseIntArray();
    public RelativeLayout newSendBtnBox;
    private Button askButton;
    private Button replyButton;
    private boolean fromNewChatGiftShop;
    private boolean fromAskForGift;

    static {
        sendButtonTexts.put(1, R.string.send_gift_button_text_1);
        sendButtonTexts.put(2, R.string.send_gift_button_text_2);
        sendButtonTexts.put(3, R.string.send_gift_button_text_3);
        sendButtonTexts.put(4, R.string.send_gift_button_text_4);
        sendButtonTexts.put(5, R.string.send_gift_button_text_5);
    }

    private Button sendButton;
    /**
     * Read from the type extra in onCreate, default 1. Type 5 only closes on send, type 3 takes
     * its own send path and labels, and every other value uses the default path.
     */
    public int giftType = 1;
    private RelativeLayout systemGiftLayout;
    private RelativeLayout giftLayout;
    private TextView systemGiftDesc;
    /**
     * A non-empty value means the gift goes to a room. It becomes null when the room_id extra is
     * absent, and StringUtils.isEmpty is used on it throughout.
     */
    private String roomId = "";
    private String checkedAllType = "";
    private boolean fromChatroom = false;
    /**
     * Chooses between the 回赠 and 我也要送 labels for type 3 gifts opened from a chatroom.
     */
    private boolean sendMe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        memberNum = getIntent().getStringExtra("member_num");
        receiverId = getIntent().getStringExtra("receiver_id");
        // The Intent's receiver_id wins, and the static pending id is used only when the Intent
        // carries none.
        if (StringUtils.isEmpty(receiverId) && !StringUtils.isEmpty(pendingReceiverId)) {
            receiverId = pendingReceiverId;
        }
        // Cleared on every launch so that an id left over from one opening cannot reach a later
        // one.
        pendingReceiverId = null;
        receiveName = getIntent().getStringExtra("to_nickname");
        blogId = getIntent().getStringExtra("blog_id");
        gift = (Gift) getIntent().getSerializableExtra("gift");
        sendAccostGift = getIntent().getBooleanExtra("isSendAccostGift", false);
        checkedAllType = getIntent().getStringExtra("isCheckedAllType");
        giftTotal = getIntent().getIntExtra("gift_total", 0);
        roomId = getIntent().getStringExtra("room_id");
        fromChatroom = getIntent().getBooleanExtra("fromChatroom", false);
        sendMe = getIntent().getBooleanExtra("sendMe", false);
        // Recipients are counted only for room sends that name a receiver.
        if (!StringUtils.isEmpty(roomId) && !StringUtils.isEmpty(receiverId)) {
            try {
                // Example: member_num "3" gives receiverCount 3 without looking at receiverId.
                if (!StringUtils.isEmpty(memberNum) && NumberUtils.toInt(memberNum) > 0) {
                    receiverCount = NumberUtils.toInt(memberNum);
                } else if (StringUtils.safeString(receiverId).contains("[") && StringUtils.safeString(receiverId).contains("]")) {
                    JSONArray jsonArray = new JSONArray(receiverId);
                    receiverCount = jsonArray.length();
                } else if (StringUtils.safeString(receiverId).contains(",")) {
                    // Java's split keeps a leading empty string, so ",a,b" splits into 3 parts.
                    // Because the first part is empty, the count is lowered to 2.
                    String[] split = StringUtils.safeString(receiverId).split(",");
                    if (CollectionUtils.isNotEmpty(split)) {
                        receiverCount = split.length;
                        if (StringUtils.isEmpty(split[0])) {
                            receiverCount--;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        if (giftTotal <= 0) {
            giftTotal = AppPrefs.getInt("last_sended_gift_number", 1);
        }
        // 透明状态栏
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_giftdetail);
        editPanel = findViewById(R.id.editTextPanel);
        editText = findViewById(R.id.editText);

        chooseNumButton = findViewById(R.id.chooseNumButton);
        scoreText = findViewById(R.id.gift_score);

        systemGiftLayout = findViewById(R.id.rl_system_gift);
        giftLayout = findViewById(R.id.rl_gift);
        systemGiftDesc = findViewById(R.id.system_gift_desc);

        View giftDialogView = findViewById(R.id.giftDialogView);
        giftDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog body while the quantity panel is open closes only the panel
                // and keyboard.
                if (editPanel.getVisibility() == View.VISIBLE) {
                    showNextGift();
                }
            }
        });
        ScrollView giftDialogScrollView = findViewById(R.id.giftDialogScrollView);
        // System gifts (type "1") show their description layout instead of the normal gift layout.
        if (gift != null && "1".equals(gift.getType())) { // 系统礼物
            AppLogs.log(5, "tester", gift.getType());
            giftLayout.setVisibility(View.GONE);
            systemGiftLayout.setVisibility(View.VISIBLE);
            systemGiftDesc.setText(gift.getDesc());
        } else {
            giftLayout.setVisibility(View.VISIBLE);
            systemGiftLayout.setVisibility(View.GONE);
        }

        giftDialogScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down, an open quantity panel is closed, otherwise the whole screen
                // finishes. Returning false lets the scroll view still receive the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (editPanel.getVisibility() == View.VISIBLE) {
                        showNextGift();
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });
        // The layout's root view must be an AutoHeightLayout, or this cast fails. The listener
        // repositions the dialog when the layout reports a height change.
        AutoHeightLayout rootLayout = (AutoHeightLayout) getRootView();
        rootLayout.setAutoHeightLayoutView(findViewById(R.id.stubView));
        rootLayout.setOnResizeListener2(new LayoutResizeListener(this, giftDialogView, giftDialogScrollView));

        ImageView gift_pic_iv = findViewById(R.id.gift_pic_iv);
        // From here on gift must be non-null, because its image, name and other fields are read
        // directly.
        ImageLoader.getInstance().displayImage(gift.getImage(), gift_pic_iv,
                CommonUtils.imageOptionsBuilder(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header,
                        true, true).imageScaleType(ImageScaleType.EXACTLY).build());

        giftType = getIntent().getIntExtra("type", 1);
        String giftName = gift.getName();

        // In chatroom mode, the title combines 送给, the receiver's name, the gift name, x and the
        // starting quantity.
        if (fromChatroom) {
            TextView gift_name = findViewById(R.id.gift_name);
            StringBuilder builder = CommonUtils.newStringBuilder("送给");
            CommonUtils.appendAll(builder, receiveName, giftName, "x");
            CommonUtils.appendAndSetText(builder, giftTotal, gift_name);
        } else {
            TextView tvGiftName = findViewById(R.id.gift_name);
            // Type 3 outside a chatroom uses the received-gift name format.
            if (giftType == 3) {
                tvGiftName.setText(getString(R.string.format_receive_gift_name_text, giftName));
            } else {
                tvGiftName.setText(giftName);
            }
        }

        sendButton = findViewById(R.id.gift_btn);
        // Initial label only. showGiftNumber at the end of onCreate sets it again.
        sendButton.setText(sendButtonTexts.get(giftType, R.string.send_gift_button_text_1));

        TextView giftNumTextView = findViewById(R.id.giftNumTextView);
        if (giftType == 5) {
            giftNumTextView.setText(getString(R.string.format_gift_total_text, giftTotal));
        } else if (giftType == 3 && !fromChatroom) {
            giftNumTextView.setText(R.string.rebate_tip);
        }
        // Types 3 and 5 show the count text and offer the quantity picker only when opened from a
        // chatroom. Other types always offer the picker.
        if (giftType == 5 || giftType == 3) {
            giftNumTextView.setVisibility(View.VISIBLE);
            if (fromChatroom) {
                chooseNumButton.setVisibility(View.VISIBLE);
            } else {
                chooseNumButton.setVisibility(View.INVISIBLE);
            }
        } else {
            giftNumTextView.setVisibility(View.INVISIBLE);
            chooseNumButton.setVisibility(View.VISIBLE);
        }

        // First render of cost, description and label for the starting quantity, which also sets
        // giftNumber2.
        showGiftNumber(CommonUtils.newStringBuilder("").append(giftTotal).toString());

        if (sendAccostGift) {
            chooseNumButton.setVisibility(View.GONE);
            sendButton.setText("继续搭讪");
            // The click closes the screen only when a chat activity is currently registered, and
            // it sends the accost gift only if that activity already has accost info.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) {
                        AccostInfo accostInfo = chatActivity.accostInfo;
                        if (accostInfo != null) {
                            chatActivity.sendAccostGift(accostInfo);
                        }
                        finish();
                    }
                }
            });
        }

        newSendBtnBox = findViewById(R.id.new_send_btn_box);
        fromNewChatGiftShop = getIntent().getBooleanExtra("from_newchat_giftshop", false);
        fromAskForGift = getIntent().getBooleanExtra("fromAskForGiftMessage", false);
        // The ask and reply buttons replace the single send button only for gifts from the chat
        // gift shop that allow asking.
        if (fromNewChatGiftShop && "1".equals(gift.getAllow_ask())) {
            sendButton.setVisibility(View.GONE);
            askButton = findViewById(R.id.gift_btn1);
            askButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes into onClick with the gift_btn1 id, which takes the same path as
                    // gift_btn.
                    GiftDetailActivity.this.onClick(v);
                }
            });
            replyButton = findViewById(R.id.gift_btn2);
            newSendBtnBox.setVisibility(View.VISIBLE);
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) {
                        // Sends the gift's ask message with the current quantity through the open
                        // chat. The local ACTION_GIFT_SENT broadcast and finish happen even when
                        // no chat activity is registered.
                        chatActivity.sendGiftMessage(gift.getAsk_message(), StringUtils.toInt(giftNumber2), gift);
                    }
                    LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(IntentActions.ACTION_GIFT_SENT));
                    finish();
                }
            });
        }
        // The same override is repeated at the end of showGiftNumber, because that method resets
        // the label on every quantity change.
        if (fromAskForGift) {
            sendButton.setText("赠送");
        }
        NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
        // In accost mode without accost info, the chat activity loads peer info. This happens
        // after the button setup above.
        if (chatActivity != null && chatActivity.accostInfo == null && sendAccostGift) {
            chatActivity.loadPeerInfo();
        }
    }

    /**
     * 显示礼物 x 多少个？ 逻辑判断
     */
    void showGiftNumber(String num) {
        // num must be a decimal integer string, or Integer.parseInt below throws. The style span
        // covers indexes 1 to num.length(), which lines up with num only if the format string puts
        // it after exactly one leading character.
        Spannable textSpan = new SpannableString(getString(R.string.format_send_number_text, num));
        textSpan.setSpan(new TextAppearanceSpan(this, R.style.Text_GiftNumberText), 1, num.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        chooseNumButton.setText(textSpan);

        int giftCount = Integer.parseInt(num);// 礼物量

        Drawable drawable = getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        drawable.setBounds(0, 0, AppUtils.dpToPx(this, 12.0F), AppUtils.dpToPx(this, 12.0F));
        SpannableStringBuilder ss = new SpannableStringBuilder("coin ");
        // The image span covers "coin" (indexes 0 to 4), so the wallet icon replaces the word and
        // the trailing space remains before the amount.
        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        scoreText.setText(ss);

        int needCoin;
        // Example: price "10" and 2 gifts to 3 receivers gives 10 * (3 * 2) = 60. With
        // receiverCount 0 or 1 the cost is 10 * 2 = 20.
        if (receiverCount > 1) {
            needCoin = StringUtils.toInt(gift.getPrice()) * (receiverCount * giftCount);
        } else {
            needCoin = StringUtils.toInt(gift.getPrice()) * giftCount;
        }
        scoreText.append(getString(R.string.format_gift_coin_text, needCoin));

        String desc = gift.getDesc();
        if (desc == null) {
            desc = "";
        }
        // In chatroom mode a description without the placeholder is replaced entirely, so the
        // friendliness gain is always shown there.
        if (fromChatroom && !desc.contains("{friendly}")) {
            desc = "(亲密度+{friendly}℃)";
        }
        String friendly = gift.getFriendly();

        // Example: friendly "0.5" with 3 gifts gives 1.5, rounded half-up to 2 decimals and
        // printed as 1.5. An empty friendly value leaves {friendly} in the text as is, and a
        // non-numeric one makes Float.parseFloat throw.
        if (!TextUtils.isEmpty(friendly)) {
            float addFriendlys = Float.parseFloat(friendly) * giftCount;
            desc = desc.replace("{friendly}", "" + new BigDecimal(addFriendlys).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        }

        Spannable foregroundColorSpan = new SpannableString(desc);
        foregroundColorSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.defaultcolor)), 0, foregroundColorSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        scoreText.append(foregroundColorSpan);

        // Stored only after the labels are built, so a num that fails parsing above never becomes
        // the send quantity.
        giftNumber2 = num;

        if (!StringUtils.isEmpty(roomId)) {
            StringUtils.toInteger(num).intValue();
            // Example: 3 receivers gives the label 送出(3人). Chatroom types 2 and 3 then replace it
            // below.
            sendButton.setText(CommonUtils.newStringBuilder("送出(").append(receiverCount).append("人)").toString());
            if (fromChatroom) {
                if (giftType == 2) {
                    sendButton.setText("继续赠送");
                }
                if (giftType == 3) {
                    if (sendMe) {
                        sendButton.setText("回赠");
                    } else {
                        sendButton.setText("我也要送");
                    }
                }
            }
        } else {
            // Outside rooms the label returns to the giftType text, undoing any room label.
            sendButton.setText(sendButtonTexts.get(giftType, R.string.send_gift_button_text_1));
        }
        if (fromAskForGift) {
            sendButton.setText("赠送");
        }
    }

    /**
     * Hides the quantity panel and the keyboard for editText. It is called before the popup opens,
     * after a confirm, and on taps while the panel is visible.
     */
    void showNextGift() {
        editPanel.setVisibility(View.INVISIBLE);
        AppPrefs.hideKeyboard(GiftDetailActivity.this, editText);
    }

    /**
     * 显示数量输入面板
     */
    void showEditPanel() {
        editPanel.setVisibility(View.VISIBLE);
        // Shows the panel first, then posts GiftDetailRefreshRunnable with the activity's short
        // delay.
        postDelayedShort(new GiftDetailRefreshRunnable(this));
    }

    public void onClick(View v) {
        // The balance is read once per click as a string, default "0", and later compared with
        // Double.parseDouble against price times quantity.
        String goldcoin = AppPrefs.getString("goldcoin", "0");
        switch (v.getId()) {
            case R.id.gift_close: {
                finish();
                break;
            }
            // This case is empty and has no break, so gift_btn falls through to the gift_btn1
            // handling.
            case R.id.gift_btn: {
            }
            case R.id.gift_btn1: {
                Logger.debugBusinessReport("GiftDetailActivity", "送礼物",
                        CommonUtils.newStringBuilder("1送出(默认) 2继续赠送 3回赠 4我也要送:").append(giftType).toString(), false);
                switch (giftType) {
                    // Type 5 sends nothing and only closes.
                    case 5: {
                        finish();
                        break;
                    }
                    case 3: { // 回赠
                        if (!fromChatroom) {
                            // Type 3 outside a chatroom: the service is started before the balance
                            // check. If the balance is short, the screen closes without any
                            // broadcast.
                            if (handleAudioChatEvent(goldcoin)) {
                                break;
                            }
                            // 启动对应的服务
                            startService(new Intent(this, SendGiftIntentService.class)
                                    .putExtra("gift", gift).putExtra("userId", receiverId)
                                    .putExtra("mBlog_id", blogId).putExtra("gift_number", giftNumber2));
                            // If the price or quantity fails to parse, totalPrice stays 0, so the
                            // balance check passes and the broadcasts below still go out.
                            double totalPrice = 0;
                            try {
                                double price = Double.parseDouble(gift.getPrice());
                                totalPrice = Integer.parseInt(giftNumber2) * price;
                            } catch (Exception e) {
                            }
                            if (Double.parseDouble(goldcoin) < totalPrice) {
                                finish();
                                break;
                            }
                            Intent intent = new Intent(IntentActions.ACTION_GIFT_LIVE_SEND);
                            intent.putExtra("gift", gift);
                            intent.putExtra("indexFrom", 1);
                            // An empty or "0" quantity is sent as "1".
                            intent.putExtra("multiClickNum", StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2) ? "1" : giftNumber2);
                            ApplicationBase.instance.sendBroadcast(intent);
                            Intent rechargeDialog = new Intent(IntentActions.ACTION_SEND_PROCESS);
                            rechargeDialog.putExtra("process", 200);
                            ApplicationBase.instance.sendBroadcast(rechargeDialog);
                            finish();
                            break;
                        }
                        // Type 3 from a chatroom continues with the same steps as the default path
                        // below.
                        if (!NetworkUtil.isNetworkAvailable(true)) {
                            ToastHelper.getInstance().showToast(this, "网络不可用");
                            break;
                        }
                        if (handleAudioChatEvent(goldcoin)) {
                            break;
                        }
                        if (!StringUtils.isEmpty(roomId)) {
                            // A room send goes out only with a gift, a receiver id and a receiver
                            // name. Otherwise no broadcast and no result are set, but the screen
                            // still closes below.
                            if (gift != null && StringUtils.isNotEmpty(receiverId) && StringUtils.isNotEmpty(receiveName)) {
                                Intent intent = new Intent(IntentActions.ACTION_GIFT_LIVE_SEND);
                                intent.putExtra("gift", gift);
                                intent.putExtra("receiveid", receiverId);
                                intent.putExtra("receiveName", receiveName);
                                intent.putExtra("indexFrom", 1);
                                intent.putExtra("multiClickNum", StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2) ? "1" : giftNumber2);
                                ApplicationBase.instance.sendBroadcast(intent);
                                setResult(2000);
                            }
                        } else {
                            // Gifts with indexFrom 10 are only broadcast, with no service call or
                            // result.
                            if (gift != null && gift.getIndexFrom() == 10) { // 直播间更多礼物中的礼物
                                Intent intent = new Intent(IntentActions.ACTION_GIFT_LIVE_SEND);
                                intent.putExtra("gift", gift);
                                intent.putExtra("multiClickNum", StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2) ? "1" : giftNumber2);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else {
                                // 启动对应的服务
                                startService(new Intent(this, SendGiftIntentService.class)
                                        .putExtra("gift", gift).putExtra("userId", receiverId)
                                        .putExtra("mBlog_id", blogId).putExtra("gift_number", giftNumber2));
                                // Result 4000 is set unless the screen came from the chat gift
                                // shop and anim_type is "0" or "1".
                                if (!fromNewChatGiftShop || (!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1"))) {
                                    setResult(4000);
                                }
                                Intent intent = new Intent(IntentActions.ACTION_GIFT_LIVE_SEND);
                                intent.putExtra("gift", gift);
                                intent.putExtra("indexFrom", 1);
                                intent.putExtra("multiClickNum", StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2) ? "1" : giftNumber2);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }
                        // Saved for onCreate's fallback when gift_total is absent.
                        // Integer.parseInt throws here if giftNumber2 is empty.
                        AppPrefs.putInt("last_sended_gift_number", Integer.parseInt(giftNumber2));
                        // finish only schedules closing, so the broadcasts below still run in this
                        // call.
                        finish();
                        if (gift != null && gift.getIndexFrom() == 10) {
                            LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(IntentActions.ACTION_GIFT_SENT));
                            Intent intent = new Intent(IntentActions.ACTION_GIFT_PAGE_INDEX);
                            intent.putExtra("index", 1);
                            ApplicationBase.instance.sendBroadcast(intent);
                        } else {
                            // For gifts other than indexFrom 10, the process-200 broadcast goes
                            // out only when the balance read at the start of the click covers
                            // price times quantity.
                            if (Double.parseDouble(goldcoin) < Double.parseDouble(gift.getPrice()) * Integer.parseInt(giftNumber2)) {
                                break;
                            }
                            Intent intent = new Intent(IntentActions.ACTION_SEND_PROCESS);
                            intent.putExtra("process", 200);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                        break;
                    }
                    // Handles every giftType other than 3 and 5, including 1, 2 and 4.
                    default: {
                        Logger.debugBusinessReport("GiftDetailActivity", "送礼物",
                                CommonUtils.newStringBuilder("1送出(默认) 2继续赠送 3回赠 4我也要送:").append(giftType).toString(), false);
                        if (!NetworkUtil.isNetworkAvailable(true)) {
                            ToastHelper.getInstance().showToast(this, "网络不可用");
                            break;
                        }
                        if (handleAudioChatEvent(goldcoin)) {
                            break;
                        }
                        Logger.debugBusinessReport("GiftDetailActivity", "送礼物",
                                CommonUtils.newStringBuilder("直播间room_id:").append(roomId).toString(), false);

                        if (!StringUtils.isEmpty(roomId)) {
                            CommonUtils.appendAndLog(CommonUtils.newStringBuilder("礼物数量："), giftNumber2, 5, "GiftDetailActivity");

                            // Only the non-chatroom service call uses the formatted id string. The
                            // chatroom broadcast passes receiverId unchanged.
                            String msg = CommonUtils.formatUserIds(receiverId, 1, 1);
                            if (fromChatroom) {
                                String giftReceiveId = receiverId;
                                Intent intent = new Intent(IntentActions.ACTION_GIFT_LIVE_SEND);
                                intent.putExtra("gift", gift);
                                intent.putExtra("receiveid", giftReceiveId);
                                intent.putExtra("receiveName", receiveName);
                                intent.putExtra("indexFrom", 1);
                                intent.putExtra("multiClickNum",
                                        StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2)
                                                ? "1" : giftNumber2);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else {
                                startService(new Intent(this, SendGiftIntentService.class)
                                        .putExtra("gift", gift).putExtra("userId", msg)
                                        .putExtra("room_id", roomId).putExtra("gift_number", giftNumber2)
                                        .putExtra("isCheckedAllType", checkedAllType == null ? "" : checkedAllType));
                            }
                            // Set for every room send, whether it went by broadcast or by service.
                            setResult(2000);
                        } else {
                            if (gift != null && gift.getIndexFrom() == 10) {
                                Logger.debugBusinessReport("GiftDetailActivity", "送礼物", "从直播间的更多礼物按钮来的", false);
                                Intent intent = new Intent(IntentActions.ACTION_GIFT_LIVE_SEND);
                                intent.putExtra("gift", gift);
                                intent.putExtra("multiClickNum", StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2) ? "1" : giftNumber2);
                                ApplicationBase.instance.sendBroadcast(intent);
                                // The gift animation is played here only for anim_type "0" or "1"
                                // when the window_type pref is "2".
                                if ((gift.getAnim_type().equals("0") || gift.getAnim_type().equals("1")) && AppPrefs.getString("window_type", "1").equals("2")) {
                                    AppHelper.showGiftAnimation(gift.getImage(),
                                            StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2)
                                                    ? "1" : giftNumber2, 1);
                                }
                            } else {
                                Logger.debugBusinessReport("GiftDetailActivity", "送礼物", "开启发送礼物服务", false);
                                // 启动对应的服务
                                startService(new Intent(this, SendGiftIntentService.class)
                                        .putExtra("gift", gift).putExtra("userId", receiverId)
                                        .putExtra("mBlog_id", blogId).putExtra("gift_number", giftNumber2));
                                if (!fromNewChatGiftShop || (!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1"))) {
                                    Logger.debugBusinessReport("GiftDetailActivity", "送礼物", "开启发送礼物服务之后，满足条件 !from_newchat_giftshop ", false);
                                    setResult(4000);
                                }
                                Intent intent = new Intent(IntentActions.ACTION_GIFT_LIVE_SEND);
                                intent.putExtra("gift", gift);
                                intent.putExtra("indexFrom", 1);
                                intent.putExtra("multiClickNum", StringUtils.isEmpty(giftNumber2) || "0".equals(giftNumber2) ? "1" : giftNumber2);
                                ApplicationBase.instance.sendBroadcast(intent);
                                Logger.debugBusinessReport("GiftDetailActivity", "送礼物", "开启发送礼物服务之后，发送了一个广播  ACTION_GIFT_LIVE_SEND", false);
                            }
                        }
                        AppPrefs.putInt("last_sended_gift_number", Integer.parseInt(giftNumber2));
                        finish();
                        if (gift != null && gift.getIndexFrom() == 10) {
                            // ACTION_GIFT_SENT is skipped when anim_type is "0" or "1" and
                            // window_type is anything other than "1". The page-index broadcast is
                            // sent either way.
                            if ((!gift.getAnim_type().equals("0") && !gift.getAnim_type().equals("1")) || AppPrefs.getString("window_type", "1").equals("1")) {
                                LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(IntentActions.ACTION_GIFT_SENT));
                            }
                            Intent intent = new Intent(IntentActions.ACTION_GIFT_PAGE_INDEX);
                            intent.putExtra("index", 1);
                            ApplicationBase.instance.sendBroadcast(intent);
                        } else {
                            if (Double.parseDouble(goldcoin) < Double.parseDouble(gift.getPrice()) * Integer.parseInt(giftNumber2)) {
                                break;
                            }
                            Intent intent = new Intent(IntentActions.ACTION_SEND_PROCESS);
                            intent.putExtra("process", 200);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                        break;
                    }
                }

                break;
            }
            case R.id.chooseNumButton: {
                // The popup opens at once when the panel is already hidden. Otherwise it waits 200
                // ms after the panel and keyboard are hidden.
                long delayMils = editPanel.getVisibility() == View.INVISIBLE ? 0L : 200L;
                showNextGift();
                postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        // The popup is created once, on first use, and reused for later clicks.
                        if (numberPopup == null) {
                            numberPopup = new GiftNumberPopup(GiftDetailActivity.this);
                            numberPopup.setListener(new GiftDetailDialogCallback(GiftDetailActivity.this));
                        }
                        numberPopup.show(chooseNumButton);
                    }
                }, delayMils);

                break;
            }
            case R.id.confirmButton: {
                String str = editText.getText().toString();
                // Empty input is ignored, and non-numeric input makes Integer.parseInt throw. Zero
                // or negative values leave the panel open. Input such as "007" is normalised to
                // "7" before being passed on.
                if (!"".equals(str) && Integer.parseInt(str) > 0) {
                    showGiftNumber(String.valueOf(Integer.parseInt(str)));
                    showNextGift();
                }
                break;
            }
        }
    }

    /**
     * 金币扣除语音聊天费用后不足以送礼时，弹出提示并关闭页面
     */
    private boolean handleAudioChatEvent(String goldcoin) {
        CommonUtils.appendAndLog(CommonUtils.newStringBuilder("AudioChatService.callPrice==="), AudioChatService.callPrice, 5, "GiftDetailActivity");
        // The check only applies while AudioChatService.callPrice holds a positive per-minute
        // price.
        if (!TextUtils.isEmpty(AudioChatService.callPrice) && Integer.parseInt(AudioChatService.callPrice) > 0) {
            // Example: callPrice "5" and elapsedSeconds 61 give ceil(61 / 60.0) = 2 minutes, so 10
            // coins. With a balance of 100 and a gift of 30 x 3 = 90, 100 - 10 = 90 is not below
            // 90, so it returns false.
            int audioPricePerMinute = Integer.parseInt(AudioChatService.callPrice);
            Double audioCost = Math.ceil(TimeFormatter.elapsedSeconds / 60.0) * audioPricePerMinute;
            // The needed amount uses price times giftNumber2 only, without receiverCount. On true
            // the caller breaks out, so no send happens after the alert.
            if (Double.parseDouble(goldcoin) - audioCost < Double.parseDouble(gift.getPrice()) * Integer.parseInt(giftNumber2)) {
                startActivity(new Intent(this, AlertDialogActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("from", "giftDetail"));
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
