/*
 * Drives the chat-room gift panel. It shows paged gift lists from a preference cache and from
 * async refreshes, tracks the chosen gift and recipient, checks and lowers the local gold-coin
 * balance, and sends gift messages into the room. The selection comes from a broadcast receiver,
 * the family member picker, or the static tab, page and position fields on GiftFragment. A first
 * send goes through checkAndSendGift and repeat presses on the combo layout go through sendGift,
 * both ending in deductGoldCoins and then sendGiftMessage. Combo state is multiClick plus a tick
 * countdown that returns the panel to the single send button when it runs out. The host should
 * call setRoomId, setReceiverId and the other setters before the view is created, because
 * onCreateView reads them once.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.task2.DialogInfoTask;
import com.obdario.task2.GetZTask;
import com.obdario.task2.LiveGiftListCacheTask;
import com.obdario.task2.LiveNobleGiftListCacheTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.family.db.FamilyMemberDao;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import app.base.core.data.CollectionUtils;
import app.text.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task results come back through onResult (DataCallback), and countdown callbacks arrive
 * through onTick2, onBegin and onFinish (TickListener). One onClick handles every clickable view
 * in the layout.
 */
public class GiftChatRoomFragment extends BaseFragment implements DataCallback, View.OnClickListener, TickCountDownTimer.TickListener {
    private LinearLayout giftNumberLayout;
    private RelativeLayout viceAnchorLayout;
    TextView tv_gift_number;
    private TextView moreGiftText;
    private RadioGroup mRadioGroup;
    private RadioButton cb_select3;
    private String chatRoomName;
    private EventCallback mCallback = null;
    private FamilyGiftMemberView mFamilyMemberView;
    private LinearLayout mLinearLayout_users;
    private RadioButton cb_select4;
    /**
     * Holds one indicator view per gift page. refreshDots rebuilds it and highlightDot indexes
     * into it, so it must be rebuilt whenever the page count changes.
     */
    private View[] mDots;
    /**
     * Set by the selection broadcast, by setSelectedGift, or by the fallback lookup in sendMgift.
     * Switching to the normal or noble tab clears it. selectMGift and the send paths assume it is
     * non-null.
     */
    private Gift selectedGift;
    private String receiverName;
    private String avatarUrl;
    /**
     * Built by setRoomId as "roomchat_" + roomId + "_" + user id, for example "roomchat_55_9", and
     * passed as the last argument when the gift message is sent.
     */
    private String roomChatKey;
    private EventCallback selectCallback = null;
    private FamilyMemberDao familyMemberDao;
    GiftNumberPopup mNumberDialog;
    private ViewPager giftPager;
    private Button sendGiftButton;
    private LinearLayout multiSendLayout;
    FamilyMember selectedMember;
    private TextView timeCountText;
    private ViewDestroyListener viewDestroyListener;
    private LiveGiftPagerAdapter mPagerAdapter;
    private LinearLayout ll_dot;
    private View rootView;
    private RelativeLayout presentLayout;
    private RelativeLayout giftRootLayout;
    private TickCountDownTimer countDownTimer;
    /**
     * Counts countdown ticks left in a combo. It starts at 200, onTick2 lowers it by one per tick,
     * restartCountdown puts it back to 200, and onPause reports it when it is between 1 and 199.
     */
    private int countdownSeconds;
    private String roomId;
    private String familyRoomId;
    private TextView goldCoinText;
    private LinearLayout ll_live_recharge;
    private ImageView im_live_userpic;
    private TextView m_t_nickname;
    private TextView m_rl_ric_tv;
    private LinearLayout m_rl_more_gift;
    private DisplayImageOptions imageOptions = null;
    /**
     * Scratch list for the page being filled in setGiftList. After a split it either still refers
     * to the last page stored in m_gift_viewpage_list or is a fresh empty list.
     */
    private List<Gift> m_gift_list = new ArrayList<>();
    /**
     * The same list object is handed to LiveGiftPagerAdapter in onCreateView. setGiftList clears
     * and refills it in place instead of replacing it, and notifyDataSetChanged then lets the
     * adapter see the new pages.
     */
    private List<List<Gift>> m_gift_viewpage_list = new ArrayList<>();
    /**
     * Running number of gifts in the current combo. checkAndSendGift sets it to giftNum, each
     * sendGift adds giftNum, and resetGiftTimer zeroes it. sendGiftMessage reports it as the gift
     * count and the message file length.
     */
    private int multiClick = 0;
    private String pendingText = "";
    /**
     * Local copy of the balance kept in AppPrefs under "goldcoin". deductGoldCoins lowers it and
     * writes it back. The gold-coin branch of onResult replaces it with the server value.
     */
    private int goldCoins = 0;
    /**
     * Once set, sendGift stops reporting event 117 for a low balance. Nothing in this class sets
     * it back to false.
     */
    public boolean isSendTips = false;
    /**
     * Registered in onCreate and again in onResume, unregistered and nulled in onPause and
     * onDestroy. The null checks keep each instance from being registered or unregistered twice.
     */
    private BroadcastReceiver statusBroadCast = new GiftSelectedReceiver();
    private String gift_type = "";
    /**
     * May hold several ids separated by commas. The balance checks and deductGoldCoins split on
     * "," and charge once per id.
     */
    private String receiverId = "";
    private Gson mGson = new Gson();
    /**
     * Gifts per press, kept as a string and read with Integer.parseInt. The number dialogs set it
     * through setGiftNum, and checkAndSendGift forces it to "1" for gifts whose multi flag is not
     * "1".
     */
    String giftNum = "1";
    private String multiSendNum = "1";
    private ActionListener familySelectCallback = new FamilyMemberSelectListener();

    /**
     * Switches between gift tabs. The normal and noble tabs each show their cached list at once,
     * start a task to refresh it, record the tab in GiftFragment.giftTabType and drop the current
     * selection.
     */
    class GiftTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.rb_select1:
                    GiftFragment.giftTabType = 0;
                    loadGiftCache();
                    // The refreshed list arrives later through onResult and replaces the cached
                    // pages shown by loadGiftCache.
                    new LiveGiftListCacheTask(getActivity(), GiftChatRoomFragment.this).execute(new String[]{"2", receiverId, roomId});
                    selectedGift = null;
                    showGiftButton();
                    break;
                case R.id.rb_select3:
                    // This tab needs a recipient. Without one it unchecks itself and opens the
                    // member picker instead of reporting event 119.
                    if (StringUtils.isNullString(receiverId)) {
                        ToastUtil.show("请先选择送礼对象");
                        cb_select3.setChecked(false);
                        showFamilyMembers();
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onEventDetail(119, receiverId, null, null);
                    }
                    break;
                case R.id.rb_select4:
                    GiftFragment.giftTabType = 1;
                    // Noble lists come from a separate cache key and task. Both append an
                    // empty-named placeholder gift while this tab is checked.
                    loadNobleGiftCache();
                    new LiveNobleGiftListCacheTask(getActivity(), GiftChatRoomFragment.this).execute(new String[]{"3", receiverId, roomId});
                    selectedGift = null;
                    showGiftButton();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the page indicator in step with swiping, and remembers the page per tab in
     * GiftFragment's static fields. sendMgift reads those fields to find a gift when none is
     * selected, and the normal-list branch of onResult uses them to restore the page.
     */
    class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            highlightDot(position);
            int tabType = GiftFragment.giftTabType;
            if (tabType == 0) {
                GiftFragment.normalGiftPage = position;
            } else if (tabType == 1) {
                GiftFragment.noblePage = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    /**
     * Each press on the combo layout sends another batch and restarts the countdown, so the combo
     * lasts as long as the user keeps tapping.
     */
    class MultiSendTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Action 0 is MotionEvent.ACTION_DOWN, so one send happens per touch-down and moves
            // and releases are ignored.
            if (event.getAction() == 0) {
                restartCountdown();
                sendGift();
            }
            // Returning true consumes every touch event on the layout, so no click is produced
            // from it.
            return true;
        }
    }

    /**
     * Lets the host know when onDestroyView has run.
     */
    public interface ViewDestroyListener {
        void onDestroyed();
    }

    /**
     * Receives the gift chosen on a pager page. It refreshes the adapter so the pages redraw the
     * selection, switches back to the single send button and decides whether the count picker
     * shows.
     */
    class GiftSelectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (IntentActions.liveCarInfoUpdateGiftSelectedUpdate.equals(intent.getAction())) {
                Logger.debugBusinessReport("GiftChatRoomFragment", "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ", false);
                if (mPagerAdapter != null) {
                    mPagerAdapter.notifyDataSetChanged();
                }
                // If the extra is missing, selectedGift becomes null and the button and count
                // picker are left as they were.
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    showGiftButton();
                    // The count picker shows for gifts whose anim_type is "0" or whose price is
                    // above 100. For example, price "200" shows it, while price "50" with any
                    // other anim_type hides it.
                    if ("0".equals(selectedGift.getAnim_type()) || StringUtils.parseLongOrDefault(selectedGift.getPrice()) > 100L) {
                        giftNumberLayout.setVisibility(0);
                    } else {
                        giftNumberLayout.setVisibility(8);
                    }
                }
            }
        }
    }

    /**
     * Called by FamilyGiftMemberView when a member is chosen (event 100). The member becomes the
     * recipient and selectCallback gets event 20 with the id and nickname.
     */
    class FamilyMemberSelectListener implements ActionListener {
        @Override
        public void onAction(int eventCode, Object arg) {
            if (100 == eventCode) {
                selectedMember = (FamilyMember) arg;
                receiverName = selectedMember.getNickname();
                m_t_nickname.setText(receiverName);
                receiverId = selectedMember.getUserid();
                if (selectCallback != null) {
                    selectCallback.onEventDetail(20, receiverId, receiverName, null);
                }
                // Changing the recipient ends any running combo, so multiClick restarts from zero
                // for the new person.
                resetGiftTimer();
            }
        }
    }

    public FamilyGiftMemberView getFamilyMemberView() {
        return this.mFamilyMemberView;
    }

    /**
     * Reloads the balance from preferences. An empty stored value leaves goldCoins unchanged, and
     * a non-numeric one makes Integer.parseInt throw NumberFormatException.
     */
    public void refreshGoldCoins() {
        if (!StringUtils.isNullString(AppPrefs.getString("goldcoin", ""))) {
            this.goldCoins = Integer.parseInt(AppPrefs.getString("goldcoin", ""));
        }
    }

    public int getMultiClickCount() {
        return this.multiClick;
    }

    /**
     * Sends one more batch inside an already started combo. Unlike checkAndSendGift, it adds to
     * multiClick instead of setting it and never changes the button layout. Example: price 10,
     * giftNum "5" and receiverId "a,b" cost 100. With a balance of 150 the send goes through,
     * multiClick grows by 5 and the balance drops to 50.
     */
    public void sendGift() {
        Logger.debugBusinessReport("GiftChatRoomFragment", "送礼物", "handleSend", false);
        if (selectedGift != null && !StringUtils.isNullString(selectedGift.getPrice())) {
            // The balance check here covers price times giftNum times the receiver count, as
            // deductGoldCoins charges.
            if (goldCoins <= 0 || goldCoins < (long) Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftNum) * Math.max(1, StringUtils.emptyIfNull(receiverId).split(",").length)) {
                // Reports the low balance to the host only once per fragment, through isSendTips,
                // so repeated taps do not raise the prompt again.
                if (mCallback != null && !isSendTips) {
                    Logger.debugBusinessReport("GiftChatRoomFragment", "送礼物", "mCallBack 117", false);
                    isSendTips = true;
                    mCallback.onEventDetail(117, receiverId, null, null);
                }
                return;
            } else if (!StringUtils.isNullString(giftNum)) {
                multiClick += Integer.parseInt(giftNum);
            } else {
                multiClick++;
            }
            Logger.debugBusinessReport("GiftChatRoomFragment", "送礼物", "handleSend 准备计算聊豆", false);
            // Charging happens before the message is built. If building the message fails, the
            // coins are still gone locally.
            deductGoldCoins();
            sendGiftMessage();
        }
    }

    /**
     * Broadcasts the gift, the per-press count and the combo total (multiClick) with "from" set to
     * 10, for whatever listens to liveGiftMultiSend.
     */
    public void multiSend() {
        Logger.debugBusinessReport("GiftChatRoomFragment", "送礼物", "关闭礼物发送层 multiSend", false);
        Intent intent = new Intent(IntentActions.liveGiftMultiSend);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", giftNum);
        intent.putExtra("totalMultiGiftNum", multiClick);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Charges price × giftNum × number of receivers. Example: price "20", giftNum "3" and
     * receiverId "7,8" take 120 coins. A null or empty receiverId counts as one receiver. The new
     * balance is written to preferences, the user info and the on-screen label, so all three
     * agree.
     */
    private void deductGoldCoins() {
        int count;
        if (StringUtils.isNullString(receiverId)) {
            count = 1;
        } else {
            String[] receivers = StringUtils.emptyIfNull(receiverId).split(",");
            if (CollectionUtils.isNotEmpty(receivers)) {
                count = receivers.length;
            } else {
                count = 1;
            }
        }
        CommonUtils.logInfoInt("COUNT==", count, "GiftChatRoomFragment");
        // An empty giftNum is charged as one gift.
        int giftNum = 1;
        if (!StringUtils.isNullString(this.giftNum)) {
            giftNum = Integer.parseInt(this.giftNum);
        }
        this.goldCoins -= (Integer.parseInt(this.selectedGift.getPrice()) * giftNum) * count;
        AppPrefs.putString("goldcoin", CommonUtils.newBuilderOne("").append(this.goldCoins).toString());
        ApplicationBase.getUserInfo().setGold(CommonUtils.newBuilderOne("").append(this.goldCoins).toString());
        if (this.goldCoinText != null) {
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.goldCoins, this.goldCoinText);
        }
    }

    /**
     * Needs a selected gift, a non-zero multiClick and a recipient, and does nothing otherwise. It
     * builds a LiveGift for the host's local display (event 1012) and, unless receiverId is
     * "8000", a ChatMessage sent to the room through DorrerelInterface (event 1013). Afterwards
     * the chosen member is stored or updated in FamilyMemberDao as a recent recipient.
     */
    private void sendGiftMessage() {
        if (selectedGift != null && multiClick != 0 && !StringUtils.isNullString(receiverId)) {
            Logger.debugBusinessReport("GiftChatRoomFragment", "送礼物", CommonUtils.newBuilderOne("multiClickGiftNum:").append(multiClick).append(",giftNum:").append(giftNum).toString(), false);
            LiveGift gift = new LiveGift();
            gift.setId(selectedGift.getId());
            gift.setPrice(selectedGift.getPrice());
            gift.setImage(selectedGift.getImage());
            gift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            gift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            gift.setGiftCount(String.valueOf(multiClick));
            gift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            gift.setName(selectedGift.getName());
            gift.setMulti(selectedGift.getMulti());
            gift.setAnim_type(selectedGift.getAnim_type());
            gift.setGiftNum(giftNum);
            gift.setGiftReceiverId(receiverId);
            gift.setGiftReceiver("" + receiverName);
            // The chat message body carries the selected Gift itself, serialized with Gson, not
            // the LiveGift built above.
            Gift a = selectedGift;
            try {
                String uid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                if (StringUtils.isNotNullString(receiverId) && !receiverId.equals("8000")) {
                    ChatMessage msg = new ChatMessage();
                    String giftJson = ImageLoaderHelper.gson.toJson(a);
                    JSONObject body = new JSONObject();
                    body.put("gift", new JSONObject(giftJson));
                    // The receiver ids are wrapped in brackets and parsed as a JSON array. For
                    // example "101,102" becomes [101,102]. Input that is not valid JSON throws
                    // JSONException, which is caught below, and no message is sent.
                    body.put("Forward", new JSONArray("[" + receiverId + "]"));
                    body.put("giftNum", giftNum);
                    body.put("Type", gift_type);
                    // Several receivers mark the message with sendType "all".
                    if (CollectionUtils.toIdList(receiverId).contains(",")) {
                        body.put("sendType", "all");
                    }
                    msg.setBody(body.toString());
                    msg.setCreateTime(new Date().getTime());
                    // The message id is the sender id followed by the current time in
                    // milliseconds.
                    msg.setMsgID(uid + System.currentTimeMillis());
                    msg.setState(2);
                    msg.setCommType(6);
                    msg.setFromUserid(uid);
                    msg.setToUserid(roomId);
                    msg.setMsgSendType("send");
                    msg.setShowName(ApplicationBase.getUserInfo().getNickname());
                    msg.setLocalFileName("played");
                    msg.setFileLength(multiClick);
                    // attachSenderInfo runs inside this try, so a NumberFormatException from a
                    // non-numeric star level also ends up in the catch below.
                    attachSenderInfo(msg);
                    // Without a room id the message is not sent and a failure toast is shown
                    // instead.
                    if (!StringUtils.isNullString(roomId)) {
                        DorrerelInterface.sendMessageByType("gift", ChatMessageJson.buildGiftForward(msg, chatRoomName, (PropertysBean) null), "" + roomChatKey);
                        msg.setGiftReceiver("" + receiverName);
                        if (mCallback != null) {
                            mCallback.onEvent(1013, msg);
                        }
                    } else {
                        ToastHelper.getInstance().showToast(getActivity(), "送礼失败");
                    }
                }
            } catch (NumberFormatException | JSONException e) {
            }
            // Event 1012 is raised even when the chat message was skipped or failed to build.
            if (mCallback != null) {
                mCallback.onEvent(1012, gift);
            }
            // The DAO is created lazily for the logged-in user. The member is looked up before its
            // room id is changed, so dbMember tells whether a row already exists.
            if (selectedMember != null) {
                if (familyMemberDao == null) {
                    familyMemberDao = FamilyMemberDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
                }
                FamilyMember dbMember = familyMemberDao.getMember(selectedMember.getUserid());
                selectedMember.setRoomid(StringUtils.emptyIfNull(roomId));
                // The pseudo-member with the nickname "所有人" is never saved.
                if (!"所有人".equals(selectedMember.getNickname())) {
                    if (dbMember == null) {
                        familyMemberDao.saveMember(selectedMember);
                    } else {
                        familyMemberDao.updateMember(selectedMember.getUserid(), System.currentTimeMillis(), StringUtils.emptyIfNull(selectedMember.getRoomid()));
                    }
                }
            }
        }
    }

    /**
     * The single send button and the combo layout are shown one at a time. checkAndSendGift does
     * the reverse switch when it starts a combo.
     */
    private void showGiftButton() {
        AppLogs.log(5, "Jordan", "showBtnGift");
        this.sendGiftButton.setVisibility(0);
        this.multiSendLayout.setVisibility(8);
    }

    private void showFamilyMembers() {
        this.mFamilyMemberView.setVisibility(0);
        // Uses the family room id when one is set and otherwise falls back to the chat room id.
        this.mFamilyMemberView.loadMembers(StringUtils.isNullString(familyRoomId) ? roomId : familyRoomId);
    }

    /**
     * Every clickable view in the layout is routed here by its id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sending needs a recipient. Without one, a toast is shown and the member picker
            // opens.
            case R.id.btn_live_send_gift:
                if (StringUtils.isNullString(receiverId)) {
                    ToastUtil.show("请先选择送礼对象");
                    showFamilyMembers();
                    return;
                }
                sendMgift();
                break;
            case R.id.iv_avatar:
                if (this.mCallback != null) {
                    this.mCallback.onEvent(1006, this.receiverId);
                }
                break;
            case R.id.layout_ranking_contribute:
            case R.id.tv_ranking_contribute:
                if (this.mCallback != null) {
                    this.mCallback.onEventDetail(125, receiverId, null, null);
                }
                break;
            case R.id.ll_gift_number:
                // The count popup is created on first use and then reused for later clicks.
                if (mNumberDialog == null) {
                    mNumberDialog = new GiftNumberPopup(getActivity(), 0);
                    mNumberDialog.setListener(new GiftChatRoomNumberListener(this));
                }
                mNumberDialog.show(giftNumberLayout);
                break;
            case R.id.ll_live_recharge:
                startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
                break;
            // Toggles the member picker: it hides it when visible and shows and reloads it
            // otherwise.
            case R.id.ll_users:
                if (this.mFamilyMemberView.getVisibility() == 0) {
                    this.mFamilyMemberView.setVisibility(8);
                    break;
                }
                showFamilyMembers();
                break;
            // A tap on the background broadcasts closeNoticeAction with index 10.
            case R.id.rel_gift_root:
                Intent intent = new Intent(IntentActions.closeNoticeAction);
                intent.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            // Like the third tab, the "more gifts" entry needs a recipient before it reports event
            // 119.
            case R.id.tv_more_gift:
                if (StringUtils.isNullString(receiverId)) {
                    ToastUtil.show("请先选择送礼对象");
                    return;
                }
                if (this.mCallback != null) {
                    this.mCallback.onEventDetail(119, receiverId, null, null);
                }
                break;
            default:
                break;
        }
    }

    // Opens the dialog for entering a custom gift count
    static void showGiftNumInputDialog(GiftChatRoomFragment fragment) {
        // Does nothing when the fragment is no longer attached to an activity.
        if (fragment.getActivity() != null) {
            GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
            dialog.setListener(new GiftChatRoomInputListener(fragment));
            dialog.show(fragment.getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
        }
    }

    /**
     * Sends the selected gift, or, if there is none, the gift at the stored page and position for
     * the current tab. Example: on the normal tab with normalGiftPage 1 and normalGiftPosition 3,
     * it takes m_gift_viewpage_list.get(1).get(3), which is overall entry 13.
     */
    final void sendMgift() {
        if (selectedGift != null) {
            selectMGift();
        } else {
            // Any tab other than 0 or 1 gives -1 for both values, and nothing is sent.
            int tabType = GiftFragment.giftTabType;
            int position;
            int page;
            if (tabType == 0) {
                position = GiftFragment.normalGiftPosition;
                page = GiftFragment.normalGiftPage;
            } else if (tabType == 1) {
                position = GiftFragment.noblePosition;
                page = GiftFragment.noblePage;
            } else {
                position = -1;
                page = -1;
            }
            if (page != -1 && position != -1) {
                // The bounds checks skip the send when the stored page or position no longer
                // exists after a list refresh.
                if (this.m_gift_viewpage_list != null && this.m_gift_viewpage_list.size() > page) {
                    List<Gift> pageGifts = this.m_gift_viewpage_list.get(page);
                    if (pageGifts != null && pageGifts.size() > position) {
                        selectedGift = pageGifts.get(position);
                        if (selectedGift != null) {
                            selectMGift();
                        }
                    }
                }
            }
        }
    }

    /**
     * This does nothing once onDestroy has cleared the timer (onResume makes it again after onPause).
     */
    private void restartCountdown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            // Resetting to 200 and refreshing the label before start means each touch shows the
            // full count again.
            this.countdownSeconds = 200;
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.countdownSeconds, this.timeCountText);
            this.countDownTimer.start();
        }
    }

    /**
     * Ends the combo: it stops the timer, clears multiClick and shows the single send button
     * again.
     */
    final void resetGiftTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.multiClick = 0;
        showGiftButton();
        // The label is written with the current count before it is reset to 200. After onFinish it
        // therefore shows 0, and the next restartCountdown writes 200.
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.countdownSeconds, this.timeCountText);
        this.countdownSeconds = 200;
    }

    /**
     * Starts a new send after the balance check. Example: price 30, giftNum "2" and three
     * receivers "a,b,c" need 180 coins. With enough coins, gifts whose multi flag is "1" switch to
     * the combo layout and start the countdown, and other gifts send once. Without enough coins,
     * the host gets event 117 every time, unlike sendGift.
     */
    private void checkAndSendGift() {
        // Long.parseLong throws NumberFormatException on an empty price or giftNum. selectMGift
        // only calls this path when the price is non-empty.
        long price = Long.parseLong(selectedGift.getPrice());
        long money = Long.parseLong(giftNum) * price;
        String[] receivers = StringUtils.emptyIfNull(receiverId).split(",");
        int count;
        if (CollectionUtils.isNotEmpty(receivers)) {
            count = receivers.length;
        } else {
            count = 1;
        }
        CommonUtils.logInfoInt("COUNT==", count, "GiftChatRoomFragment");
        if (goldCoins > 0 && goldCoins >= money * count) {
            if ("1".equals(this.selectedGift.getMulti())) {
                this.sendGiftButton.setVisibility(8);
                this.multiSendLayout.setVisibility(0);
                restartCountdown();
            } else {
                // Gifts without combo support are always sent one at a time, and the count label
                // is reset to match.
                this.giftNum = "1";
                this.tv_gift_number.setText(this.giftNum);
            }
            if (!StringUtils.isNullString(this.giftNum)) {
                // multiClick is set, not increased, so this send starts a fresh combo total.
                this.multiClick = Integer.parseInt(this.giftNum);
            } else {
                this.multiClick = 1;
            }
            deductGoldCoins();
            sendGiftMessage();
            return;
        }
        if (this.mCallback != null) {
            this.mCallback.onEventDetail(117, receiverId, null, null);
        }
    }

    /**
     * Shows the last cached normal list at once. It runs before the adapter exists in
     * onCreateView, and the tab listener calls it later without notifying the adapter.
     */
    private void loadGiftCache() {
        String giftListCache = AppPrefs.getString("live_gift_list_cache", "");
        if (!StringUtils.isEmpty(giftListCache)) {
            setGiftList(new JsonParser().parseGiftList(giftListCache));
            refreshDots();
        }
    }

    /**
     * Same as loadGiftCache for the noble list. While the noble tab is checked, an empty-named
     * Gift is appended at the end before the list is paged.
     */
    private void loadNobleGiftCache() {
        String giftListCache = AppPrefs.getString("live_noble_gift_list_cache", "");
        if (!StringUtils.isEmpty(giftListCache)) {
            ArrayList<Gift> list = new JsonParser().parseGiftList(giftListCache);
            if (this.cb_select4.isChecked()) {
                Gift a = new Gift();
                a.setName("");
                list.add(a);
            }
            setGiftList(list);
            refreshDots();
            if (this.mPagerAdapter != null) {
                this.mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Precondition: selectedGift is non-null. A negative price ends the call here. The "-100"
     * entry that setGiftList puts first on the normal tab is parsed as -100 and never sent this
     * way.
     */
    void selectMGift() {
        if (!StringUtils.isNullString(this.selectedGift.getPrice()) && Integer.parseInt(this.selectedGift.getPrice()) < 0) {
            return;
        }
        if (!StringUtils.isNullString(this.selectedGift.getPrice())) {
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.goldCoins, this.goldCoinText);
            // On the noble tab the send first goes through requestGiftDetail. The dialogInfo
            // branch of onResult then either shows a tips dialog or continues with
            // checkAndSendGift.
            if (this.cb_select4.isChecked()) {
                requestGiftDetail("1");
            } else {
                checkAndSendGift();
            }
        }
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setMultiSendNum(String multiSendNum) {
        this.multiSendNum = multiSendNum;
    }

    /**
     * The chat key is rebuilt on every call and needs logged-in user info, because it appends the
     * current user id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        this.roomChatKey = CommonUtils.newBuilderOne("roomchat_").append(this.roomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getGiftNum() {
        return this.giftNum;
    }

    public String getMultiSendNum() {
        return this.multiSendNum;
    }

    public Gift getSelectedGift() {
        return this.selectedGift;
    }

    public void setSelectedGift(Gift gift) {
        this.selectedGift = gift;
    }

    public void setFamilyRoomId(String familyRoomId) {
        this.familyRoomId = familyRoomId;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        AppLogs.log(5, "Jordan", "GiftFragment_onVisible");
    }

    /**
     * Out-of-range positions are ignored. The enabled flag marks the current page's dot, and all
     * other dots are disabled.
     */
    private void highlightDot(int current) {
        if (current >= 0 && current <= this.mDots.length - 1) {
            this.mDots[current].setEnabled(true);
            for (int i = 0; i < this.mDots.length; i++) {
                if (i != current) {
                    this.mDots[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * Must run after setGiftList, because the dot count follows the page count. Example: 23
     * entries give pages of 10, 10 and 3, so three dots, with the first one enabled.
     */
    private void refreshDots() {
        this.ll_dot.removeAllViews();
        this.mDots = new View[this.m_gift_viewpage_list.size()];
        // Each dot is a 5 dp square with 9 px margins on both sides.
        int padding = AppUtils.dpToPx(getActivity(), 5.0f);
        for (int i = 0; i < this.mDots.length; i++) {
            this.mDots[i] = new View(getActivity());
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            mLayoutParams.rightMargin = 9;
            mLayoutParams.leftMargin = 9;
            mLayoutParams.width = padding;
            mLayoutParams.height = padding;
            this.mDots[i].setLayoutParams(mLayoutParams);
            this.mDots[i].setBackgroundResource(R.drawable.msg_top_dot_for_chatroom);
            if (i == 0) {
                this.mDots[i].setEnabled(true);
            } else {
                this.mDots[i].setEnabled(false);
            }
            this.ll_dot.addView(this.mDots[i]);
        }
    }

    public void setMultiClickCount(int count) {
        this.multiClick = count;
    }

    /**
     * Stores the recipient. The nickname label is updated only once the view exists and both
     * values are non-empty, and without the "送给" prefix that onCreateView adds.
     */
    public void setReceiverInfo(String id, String name) {
        this.receiverId = id;
        this.receiverName = name;
        if (StringUtils.isNotNullString(this.receiverId) && this.m_t_nickname != null && StringUtils.isNotNullString(this.receiverName)) {
            this.m_t_nickname.setText(this.receiverName);
        }
    }

    public void setSelectCallback(EventCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Attaches the sender's honor data to the message. For gender "1" the tuhao honor level fills
     * one slot of the extension. Otherwise a star level of 2 or more, for example "3", fills the
     * star slot, and a lower one, such as "1", falls back to the charm honor level. A
     * JSONException leaves the message without a user extension.
     */
    private void attachSenderInfo(ChatMessage msg) {
        try {
            JSONObject userExtJson;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor mZuanhao = ApplicationBase.getUserInfo().getTuhao_honor();
                userExtJson = ChatMessageJson.buildUserExt("", this.chatRoomName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", mZuanhao != null ? mZuanhao.getLevel() : "", "", "", "0", "0", null);
            } else {
                UserHonor mho = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity mStar = ApplicationBase.getUserInfo().getXingguang();
                // Integer.parseInt on a non-numeric star level throws NumberFormatException, which
                // is not caught here.
                if (mStar != null && !StringUtils.isNullString(mStar.getLevel()) && Integer.parseInt(mStar.getLevel()) >= 2) {
                    userExtJson = ChatMessageJson.buildUserExt("", this.chatRoomName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", mStar.getLevel(), "0", "0", null);
                } else {
                    userExtJson = ChatMessageJson.buildUserExt("", this.chatRoomName, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", mho != null ? mho.getLevel() : "", "", "0", "0", null);
                }
            }
            if (userExtJson != null) {
                msg.setUserExt(mGson.fromJson(userExtJson.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    public void setCallback(EventCallback callback) {
        this.mCallback = callback;
    }

    public void setViewDestroyListener(ViewDestroyListener listener) {
        this.viewDestroyListener = listener;
    }

    /**
     * Replaces the pages in place. It also adds to the list it is given, so callers should pass a
     * list they own.
     */
    private void setGiftList(List<Gift> result) {
        this.m_gift_list.clear();
        this.m_gift_viewpage_list.clear();
        // The normal tab (noble unchecked) gets a red-packet entry with price "-100" put first.
        // selectMGift refuses to send it because the price is negative.
        if (!this.cb_select4.isChecked()) {
            Gift aa = new Gift();
            aa.setName("发红包");
            aa.setPrice("-100");
            aa.setImage("");
            result.add(0, aa);
        }
        // Split the gifts into pages of ten
        for (int k = 0; k < result.size(); k++) {
            Gift vo = result.get(k);
            this.m_gift_list.add(vo);
            // Every tenth entry closes a page, and the last entry closes a partial one. Example:
            // 23 entries close pages at k=9, k=19 and k=22. With exactly 20 entries the else-if is
            // never reached, so no empty page is added.
            if (k % 10 == 9) {
                this.m_gift_viewpage_list.add(this.m_gift_list);
                this.m_gift_list = new ArrayList<>();
            } else if (k == result.size() - 1) {
                this.m_gift_viewpage_list.add(this.m_gift_list);
            }
        }
        // The count picker's visibility is judged on the first entry, which on the normal tab is
        // the inserted red-packet entry, using the same rule as the selection broadcast.
        if (result.size() > 0) {
            Gift giftt = result.get(0);
            if (giftt != null) {
                if ("0".equals(giftt.getAnim_type()) || StringUtils.parseLongOrDefault(giftt.getPrice()) > 100L) {
                    this.giftNumberLayout.setVisibility(0);
                } else {
                    this.giftNumberLayout.setVisibility(8);
                }
            }
        }
    }

    /**
     * Handles the async results, each told apart by its whichAsyncTask code. Results that arrive
     * after the fragment is detached are dropped. Because the codes differ, at most one of the
     * branches runs, even though the code-11 check starts a new if.
     */
    @Override
    public void onResult(int whichAsyncTask, Map<String, Object> resultData) {
        if (getActivity() == null) {
            return;
        }
        if (whichAsyncTask == 1) {
            final DialogInfo info = (DialogInfo) resultData.get("dialogInfo");
            String type = (String) resultData.get("type");
            if (info == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", 0).show();
            } else if (info.getStatus().equals("0")) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setContent(info.getText());
                dialog.setCancelText(info.getButton_cancel());
                dialog.setOkText(info.getButton_ok());
                dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                    @Override
                    public void onConfirm(String content) {
                        SchemeRouter.handleUrl(info.getTag(), GiftChatRoomFragment.this.getActivity());
                    }

                    @Override
                    public void cancel() {
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                checkAndSendGift();
            }
        } else if (whichAsyncTask == 13) {
            // Noble list refresh: it gets the same empty-named trailing placeholder as
            // loadNobleGiftCache before paging.
            String dataString = (String) resultData.get("resultStr");
            if (!StringUtils.isNullString(dataString)) {
                ArrayList<Gift> list = new JsonParser().parseGiftList(dataString);
                if (this.cb_select4.isChecked()) {
                    Gift a = new Gift();
                    a.setName("");
                    list.add(a);
                }
                setGiftList(list);
                refreshDots();
                if (this.mPagerAdapter != null) {
                    this.mPagerAdapter.notifyDataSetChanged();
                }
            }
        }
        // Normal list refresh: after the pages are rebuilt, the page remembered in GiftFragment is
        // restored.
        if (whichAsyncTask == 11) {
            String dataString = (String) resultData.get("resultStr");
            if (!StringUtils.isNullString(dataString)) {
                setGiftList(new JsonParser().parseGiftList(dataString));
                refreshDots();
                if (this.mPagerAdapter != null) {
                    this.mPagerAdapter.notifyDataSetChanged();
                    // The page is restored only if it still exists, because the new list may have
                    // fewer pages.
                    if (GiftFragment.normalGiftPage < this.mPagerAdapter.getCount()) {
                        this.giftPager.setCurrentItem(GiftFragment.normalGiftPage);
                    }
                }
            }
        } else if (whichAsyncTask == 12) {
            // Balance refresh: the server value updates the label, the preferences and the user
            // info, and goldCoins is read back from the preferences.
            String dataString = (String) resultData.get("resultStr");
            if (!StringUtils.isNullString(dataString)) {
                GoldCoinJiFenEntity entity = new JsonParser().parseGoldCoinJiFen(dataString);
                if (entity != null && !StringUtils.isNullString(entity.getGoldcoin())) {
                    this.goldCoinText.setText(entity.getGoldcoin());
                    AppPrefs.putString("goldcoin", entity.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
                    this.goldCoins = Integer.parseInt(AppPrefs.getString("goldcoin", "0"));
                }
            }
        }
    }

    /**
     * The argument is passed straight to DialogInfoTask, and the reply arrives in the dialogInfo
     * branch of onResult.
     */
    public void requestGiftDetail(String giftId) {
        new DialogInfoTask(this).execute(new String[]{giftId});
    }

    /**
     * Lowers the count by one per tick and shows it. Example: 50 ticks after a restart the label
     * reads 150. Once the count reaches 0, it stays at 0.
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        if (this.countdownSeconds <= 0) {
            this.countdownSeconds = 0;
            return;
        }
        this.countdownSeconds--;
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.countdownSeconds, this.timeCountText);
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        // 200 matches the reset value used by restartCountdown and resetGiftTimer.
        this.countdownSeconds = 200;
        // Round avatar display options with a 180 dp corner radius, using the default header
        // drawable for the loading and failed states.
        this.imageOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565), new RoundedBitmapDisplayer(AppUtils.dpToPx(getActivity(), 180.0f)), R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);
        // The receiver is registered here so that selections arrive before onResume. onResume
        // registers it again only after onPause has dropped it.
        getActivity().registerReceiver(this.statusBroadCast, filter);
    }

    /**
     * Builds and wires the view once and keeps it in rootView. Later calls return the same view,
     * so the pages, the timer and the tasks are not created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view is removed from its old parent first, because Android refuses to add a
        // view that still has a parent.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.rootView = inflater.inflate(R.layout.fragment_live_gift_for_chatroom, container, false);
            this.mRadioGroup = (RadioGroup) this.rootView.findViewById(R.id.rg_select);
            RadioButton giftTab1Button = (RadioButton) this.rootView.findViewById(R.id.rb_select1);
            RadioButton giftTab2Button = (RadioButton) this.rootView.findViewById(R.id.rb_select2);
            this.cb_select4 = (RadioButton) this.rootView.findViewById(R.id.rb_select4);
            this.cb_select3 = (RadioButton) this.rootView.findViewById(R.id.rb_select3);
            this.mRadioGroup.setOnCheckedChangeListener(new GiftTabCheckedListener());
            this.presentLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_live_present_as_a_gift);
            this.presentLayout.setOnClickListener(this);
            this.mFamilyMemberView = (FamilyGiftMemberView) this.rootView.findViewById(R.id.familyGiftMemberView);
            this.mFamilyMemberView.setmCallback(this.familySelectCallback);
            // Reads roomId as it is at this moment, which is why setRoomId has to be called before
            // the view is created.
            this.mFamilyMemberView.setRoomId(this.roomId);
            this.giftRootLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_gift_root);
            this.giftRootLayout.setOnClickListener(this);
            LinearLayout giftTotalLayout = (LinearLayout) this.rootView.findViewById(R.id.rl_gift_total);
            this.mLinearLayout_users = (LinearLayout) this.rootView.findViewById(R.id.ll_users);
            this.mLinearLayout_users.setOnClickListener(this);
            this.moreGiftText = (TextView) this.rootView.findViewById(R.id.tv_more_gift);
            this.moreGiftText.setOnClickListener(this);
            this.giftNumberLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_gift_number);
            this.giftNumberLayout.setOnClickListener(this);
            this.tv_gift_number = (TextView) this.rootView.findViewById(R.id.tv_gift_number);
            this.viceAnchorLayout = (RelativeLayout) this.rootView.findViewById(R.id.rel_vice_anchor_info);
            if (StringUtils.isNotNullString(this.receiverId) && CommonUtils.isCurrentUserK(this.receiverId)) {
                this.viceAnchorLayout.setVisibility(8);
            } else {
                this.viceAnchorLayout.setVisibility(0);
            }
            this.giftPager = (ViewPager) this.rootView.findViewById(R.id.vp_live_gift);
            this.giftPager.addOnPageChangeListener(new GiftPageChangeListener());
            this.sendGiftButton = (Button) this.rootView.findViewById(R.id.btn_live_send_gift);
            this.sendGiftButton.setOnClickListener(this);
            this.multiSendLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_live_send_gift_multi);
            this.multiSendLayout.setOnTouchListener(new MultiSendTouchListener());
            this.timeCountText = (TextView) this.rootView.findViewById(R.id.tv_live_time_count);
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.countdownSeconds, this.timeCountText);
            this.goldCoinText = (TextView) this.rootView.findViewById(R.id.tv_live_goldcoin);
            this.ll_dot = (LinearLayout) this.rootView.findViewById(R.id.ll_live_dot);
            TextView tv_rechage = (TextView) this.rootView.findViewById(R.id.tv_rechage);
            this.ll_live_recharge = (LinearLayout) this.rootView.findViewById(R.id.ll_live_recharge);
            this.m_t_nickname = (TextView) this.rootView.findViewById(R.id.tv_nickname);
            this.im_live_userpic = (ImageView) this.rootView.findViewById(R.id.iv_avatar);
            this.im_live_userpic.setOnClickListener(this);
            this.m_rl_ric_tv = (TextView) this.rootView.findViewById(R.id.tv_ranking_contribute);
            this.m_rl_more_gift = (LinearLayout) this.rootView.findViewById(R.id.layout_ranking_contribute);
            // An empty avatar URL falls back to the default header image set in imageOptions.
            ImageLoader.getInstance().displayImage(StringUtils.isNullString(this.avatarUrl) ? "" : this.avatarUrl, this.im_live_userpic, this.imageOptions);
            this.viceAnchorLayout.setVisibility(0);
            if (!StringUtils.isNullString(this.receiverName)) {
                this.m_t_nickname.setText(CommonUtils.newBuilderOne("送给").append(this.receiverName).toString());
            }
            this.m_rl_ric_tv.setOnClickListener(this);
            this.m_rl_more_gift.setOnClickListener(this);
            this.ll_live_recharge.setOnClickListener(this);
            // The cached list is loaded only after ll_dot, cb_select4 and giftNumberLayout are
            // bound, because setGiftList and refreshDots use them. It also runs before the adapter
            // is built, so the adapter starts with the cached pages.
            loadGiftCache();
            this.mPagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 1, getChildFragmentManager(), this.m_gift_viewpage_list);
            this.giftPager.setAdapter(this.mPagerAdapter);
            // The timer is created here and by onResume after onPause has dropped it. The
            // remaining count is tracked by countdownSeconds, not by the timer.
            this.countDownTimer = new TickCountDownTimer(20000L, 100L);
            this.countDownTimer.setListener(this);
            new LiveGiftListCacheTask(getActivity(), this).execute(new String[]{"2", this.receiverId, this.roomId});
            if (!StringUtils.isNullString(AppPrefs.getString("goldcoin", ""))) {
                this.goldCoinText.setText(AppPrefs.getString("goldcoin", ""));
                this.goldCoins = Integer.parseInt(AppPrefs.getString("goldcoin", ""));
            }
            // The stored balance is shown first, then GetZTask fetches the current one, whose
            // result comes back in the gold-coin branch of onResult.
            new GetZTask(this).execute(new String[]{"goldcoin"});
        }
        return this.rootView;
    }

    /**
     * Only tells the host. rootView is kept, so a later onCreateView reuses it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debugWithTag("GiftChatRoomFragment", "onDestroyView");
        if (this.viewDestroyListener != null) {
            this.viewDestroyListener.onDestroyed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause may already have unregistered the receiver and dropped the timer. The null
        // checks cover both cases.
        if (this.statusBroadCast != null) {
            getActivity().unregisterReceiver(this.statusBroadCast);
            this.statusBroadCast = null;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debugWithTag("GiftChatRoomFragment", "onDetach");
    }

    /**
     * The countdown ran out: the label shows 0 and the panel leaves combo mode.
     */
    @Override
    public void onFinish() {
        this.timeCountText.setText("0");
        resetGiftTimer();
    }

    /**
     * Stops listening and drops the timer while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.statusBroadCast != null) {
            getActivity().unregisterReceiver(this.statusBroadCast);
            this.statusBroadCast = null;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        // A combo in progress is reported by broadcast with the ticks left. Example: pausing at
        // 120 sends "process" 120. At 200 (not started) or 0 (finished) nothing is sent.
        if (this.countdownSeconds > 0 && this.countdownSeconds < 200) {
            Intent countDown = new Intent(IntentActions.liveGiftLinkAnimation);
            countDown.putExtra("process", this.countdownSeconds);
            ApplicationBase.instance.sendBroadcast(countDown);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again only if onPause dropped the receiver.
        if (this.statusBroadCast == null) {
            this.statusBroadCast = new GiftSelectedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);
            getActivity().registerReceiver(this.statusBroadCast, filter);
        }
        // A new timer is created only when the view exists. Before onCreateView runs, that method
        // creates it.
        if (this.countDownTimer == null && this.rootView != null) {
            this.countDownTimer = new TickCountDownTimer(20000L, 100L);
            this.countDownTimer.setListener(this);
            // A combo that was showing at pause restarts with the full 200 ticks, not the count
            // reported in onPause.
            if (this.multiSendLayout != null && this.multiSendLayout.getVisibility() == View.VISIBLE) {
                restartCountdown();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log(5, "Jordan", "GiftFragment_onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debugWithTag("GiftChatRoomFragment", "onStop");
    }
}
