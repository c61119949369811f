package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.text.CommonUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {
    int anchorLevel;
    private GiftLongPressView giftLongPressView;
    private ImageView iconImage;
    private ImageView starLightIcon;
    private PkView pkView;
    private LinearLayout levelTipLayout;
    private boolean hasStarLightIcon;
    EditText inputEdit;
    String liveRoomId;
    private Button sendButton;
    private TextView levelTipText;
    private RelativeLayout rootLayout;
    private ImageView coverImage;
    private LiveMessageAdapter messageAdapter;
    private int onlineCount;
    private TextView countText;
    BaseGiftFramelayout giftFrame;
    private FrameLayout giftLayout;
    GiftFrameLayout mainGiftFrameLayout;
    private TimerTask recordTask;
    private LiveMenuFragment liveMenuFragment;
    private boolean isRunning;
    RelativeLayout contentLayout;
    public RecordView recordView;
    private FrameLayout enterLayout;
    private FrameLayout danmakuLayout;
    private LiveUsersEntity liveUsersEntity;
    private FrameLayout redPacketLayout;
    private FrameLayout adFrameLayout;
    private int lastSeatIndex;
    private DisplayImageOptions imageOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private List<ChatMessage> giftMessages = new ArrayList<>();
    String anchorId2 = "";
    private int movementCount = 0;
    private boolean hasSend = false;
    private LinkedList<LiveRedPacket> liveRedPacketLinkedList = new LinkedList<>();
    private boolean isBlocked = false;
    private boolean isMemberVip = false;
    private List<String> joinedUserIds = new ArrayList<>();
    private Map<String, List<LiveGift>> liveGiftMap = new HashMap<>();
    List<LiveGift> orderListGift = new ArrayList<>();
    List<LiveGift> orderListGift2 = new ArrayList<>();
    boolean isCreateBaseGiftFramelayout = false;
    private boolean isIntimate = false;
    InputLengthWatcher inputLengthWatcher = new InputLengthWatcher();

    public void updateMenu(ArrayList<LiveMenu> data) {
        if (this.liveMenuFragment == null) {
            this.liveMenuFragment = new LiveMenuFragment();
        }
        this.liveMenuFragment.setMenus(data);
    }

    // remainder 1 shows the distance to the next level, 0 shows the anchor level to reach
    private void updateLevelDisplay(int starlightValue, int remainder) {
        if (starlightValue < 10000) {
            if (remainder == 1) {
                this.levelTipText.setText("距离升级差" + starlightValue + "星光");
                this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (remainder == 0) {
                CommonUtils.setTextWithSuffix(CommonUtils.concat("还差", starlightValue, "星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
            }
        } else if (starlightValue >= 10000 && starlightValue < 10000000) {
            float tmpstr1 = 0.0f;
            int i3 = starlightValue % 10000;
            int i4 = starlightValue / 1000;
            if (i3 >= 1000) {
                tmpstr1 = (float) ((i4 + 1) / 10.0d);
                if (remainder == 1) {
                    this.levelTipText.setText("距离升级差" + tmpstr1 + "万星光");
                    this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (remainder == 0) {
                    CommonUtils.setTextWithSuffix(new StringBuilder().append("还差").append(tmpstr1).append("万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
                }
            } else {
                tmpstr1 = (float) (i4 / 10.0d);
            }
            if (remainder == 1) {
                this.levelTipText.setText("距离升级差" + tmpstr1 + "万星光");
                this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (remainder == 0) {
                CommonUtils.setTextWithSuffix(new StringBuilder().append("还差").append(tmpstr1).append("万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
            }
        } else if (starlightValue > 10000000) {
            int i8 = starlightValue % 100000;
            int i9 = starlightValue / 100000;
            if (i8 >= 0) {
                i9++;
                if (remainder == 1) {
                    this.levelTipText.setText("距离升级差" + i9 + "万星光");
                    this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (remainder == 0) {
                    CommonUtils.setTextWithSuffix(CommonUtils.concat("还差", i9, "万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
                }
            }
            if (remainder == 1) {
                this.levelTipText.setText("距离升级差" + i9 + "万星光");
                this.levelTipLayout.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (remainder == 0) {
                CommonUtils.setTextWithSuffix(CommonUtils.concat("还差", i9, "万星光值升至"), this.anchorLevel, "级主播", this.levelTipText);
            }
        }
        ImageView imageView = this.starLightIcon;
        if (imageView != null) {
            if (this.hasStarLightIcon) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
    }

    @Override
    public void onChatMessage(final ChatMessage msg) {
        if (getActivity() == null) {
            return;
        }
        String replyid = msg.getFromUserid();
        if (StringUtils.isNullString(replyid) || !replyid.contains("roomchat")) {
            return;
        }
        String[] split = replyid.split("_");
        StringBuilder stringBuilderE = CommonUtils.startBuilder("liveRoomId==");
        stringBuilderE.append(this.liveRoomId);
        stringBuilderE.append("==split[1]==");
        CommonUtils.appendAndLog(stringBuilderE, split[1], 5, "Dev_");
        if (!StringUtils.isNotNullString(this.liveRoomId) || !this.liveRoomId.equals(split[1])) {
            // message belongs to another room
            if (!this.isBlocked) {
                sendQuitRoom(split[1]);
                return;
            }
            return;
        }
        if (msg.getCommType() == 8) {
            this.chatMessages.add(msg);
            this.messageAdapter.notifyDataSetChanged();
            updateNewMessageTip();
            return;
        }
        if (msg.getCommType() == 7) {
            if (!"0".equals(StringUtils.emptyIfNull(msg.getUserExt() != null ? msg.getUserExt().getShow_text() : ""))) {
                this.chatMessages.add(msg);
                this.messageAdapter.notifyDataSetChanged();
            }
            updateNewMessageTip();
            showBarrage(msg);
            return;
        }
        if (msg.getCommType() == 6) {
            try {
                JSONObject js = new JSONObject(msg.getBody());
                Gift gift = com.google.android.gms.common.internal.c_2.p(js.getJSONObject("gift").toString());
                String strForward = js.getJSONArray("Forward").toString();
                JSONArray jsonArray = new JSONArray(strForward);
                String str1 = jsonArray.length() > 0 ? jsonArray.getString(0) : "";
                String str2 = js.has("avatar") ? js.getString("avatar") : "";
                LiveGift model = new LiveGift();
                model.setId(gift.getId());
                model.setPrice(gift.getPrice());
                model.setGiftSenderAvatar(str2);
                model.setImage(gift.getImage());
                model.setGiftSender(!StringUtils.isNullString(msg.getShowName()) ? msg.getShowName() : "");
                model.setGiftCount(String.valueOf(msg.getFileLength()));
                if (split.length <= 2) {
                    return;
                }
                model.setGiftSenderId(split[2]);
                model.setName(gift.getName());
                model.setMulti(gift.getMulti());
                model.setAnim_type(gift.getAnim_type());
                model.setGiftReceiverId(str1);
                fillGiftReceiver2(model);
                String strF = js.has("giftNum") ? js.getString("giftNum") : "1";
                if (js.has("version")) {
                    model.setVersion(js.getString("version"));
                }
                if (!StringUtils.isNullString(gift.getPrice()) && !"0".equals(strF)) {
                    if (!StringUtils.isNullString(str1) && str1.equals(this.anchorId2) && msg.getIsHistoryMsg() != 1) {
                        this.lastSeatIndex += StringUtils.parseIntOrZero(gift.getPrice()) * StringUtils.parseIntOrZero(strF);
                    }
                    updateStarLight();
                    PkView pkView = this.pkView;
                    pkView.addGift(str1, !StringUtils.isNullString(strF) ? Integer.parseInt(strF) : 1, gift);
                }
                if (!js.has("giftNum")) {
                    dispatchGift(model);
                } else if (!StringUtils.isNullString(gift.getMulti())) {
                    if ((StringUtils.isNullString(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && "1".equals(gift.getMulti())) {
                        model.setGiftNum(strF);
                        dispatchGift(model);
                    }
                }
                if (!StringUtils.isNullString(model.getAnim_type()) && !"0".equals(model.getAnim_type())) {
                    model.setGiftNum(strF);
                    this.orderListGift2.add(model);
                    playGiftAnimation();
                }
                msg.setGiftReceiver(model.getGiftReceiver());
                this.giftMessages.add(msg);
                startHeartbeatTimer();
                return;
            } catch (JSONException e2) {
                return;
            }
        }
        if (msg.getCommType() != 0) {
            return;
        }
        if (!StringUtils.isNullString(msg.getFromUserid()) && this.joinedUserIds != null && !this.joinedUserIds.contains(msg.getFromUserid())) {
            this.joinedUserIds.add(msg.getFromUserid());
            this.chatMessages.add(msg);
            this.messageAdapter.notifyDataSetChanged();
            updateNewMessageTip();
        }
        String body = msg.getBody();
        if (StringUtils.isNullString(body)) {
            return;
        }
        try {
            final int nZanCount = StringUtils.parseIntOrZero(body);
            // plays one like animation every 100 ms
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < nZanCount; i++) {
                        try {
                            Thread.sleep(100L);
                            if (ContentFragment.this.getActivity() != null) {
                                ContentFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ContentFragment.this.showZanAnimation();
                                    }
                                });
                            }
                        } catch (InterruptedException e3) {
                        }
                    }
                }
            }).start();
        } catch (Exception e3) {
        }
    }

    // appends the gift to the running combo of the layout if it continues it
    private boolean tryQueueGift(GiftFrameLayout giftFrameLayout, LiveGift liveGift) {
        LiveGift firstGift;
        if (giftFrameLayout.getGiftSendModelList().size() > 0) {
            firstGift = giftFrameLayout.getGiftSendModelList().get(giftFrameLayout.getGiftSendModelList().size() - 1);
        } else {
            firstGift = giftFrameLayout.getGift();
        }
        if (StringUtils.isNullString(firstGift.getGiftCount()) || StringUtils.isNullString(liveGift.getGiftCount()) || Integer.parseInt(firstGift.getGiftCount()) >= Integer.parseInt(liveGift.getGiftCount()) || StringUtils.isNullString(liveGift.getGiftNum()) || Integer.parseInt(liveGift.getGiftNum()) > 9) {
            return false;
        }
        giftFrameLayout.getGiftSendModelList().add(liveGift);
        return true;
    }

    private void playNextGift(GiftFrameLayout giftFrameLayout) {
        if (this.orderListGift.size() <= 0) {
            return;
        }
        LiveGift subsequentLiveGift = this.orderListGift.get(0);
        fillGiftReceiver(subsequentLiveGift);
        if (!giftFrameLayout.isPlaying()) {
            String key = subsequentLiveGift.getId() + subsequentLiveGift.getGiftSenderId();
            if (this.liveGiftMap.containsKey(key)) {
                ArrayList arrayList = (ArrayList) this.liveGiftMap.get(key);
                giftFrameLayout.getGiftSendModelList().addAll(arrayList);
            }
            giftFrameLayout.setModel(subsequentLiveGift);
            AnimatorSet animatorSet = giftFrameLayout.startAnimation(Integer.parseInt(subsequentLiveGift.getGiftCount()), Integer.parseInt(subsequentLiveGift.getGiftNum()));
            if (animatorSet != null) {
                animatorSet.addListener(new GiftFrameAnimListener(this, giftFrameLayout));
            }
            this.orderListGift.remove(0);
            this.liveGiftMap.remove(key);
        }
    }

    private void setGiftLayout(BaseGiftFramelayout baseGiftFramelayout) {
        this.isCreateBaseGiftFramelayout = true;
        this.giftFrame = baseGiftFramelayout;
        if (this.recordView.giftVisible) {
            this.giftFrame.setVisibility(View.VISIBLE);
        } else {
            this.giftFrame.setVisibility(View.GONE);
        }
    }

    private void showEnterAnim(View enterAnimView, ChatRoomMember chatRoomMember) {
        if (StringUtils.parseIntOrZero(chatRoomMember.getNobility_level()) >= 3) {
            EnterFrameLayout3 enterAnim3 = (EnterFrameLayout3) enterAnimView;
            enterAnim3.setModel(chatRoomMember);
            enterAnim3.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ContentFragment.showNextEnterAnim(ContentFragment.this);
                }
            });
            return;
        }
        EnterFrameLayout enterAnim = (EnterFrameLayout) enterAnimView;
        enterAnim.setModel(chatRoomMember);
        enterAnim.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ContentFragment.showNextEnterAnim(ContentFragment.this);
            }
        });
    }

    private void showDanmaku(DanmakuFrameLayout danmakuFrameLayout, ChatMessage chatMessage) {
        danmakuFrameLayout.setmRecordView(this.recordView);
        danmakuFrameLayout.setModel(chatMessage);
        danmakuFrameLayout.startDanmakuAnimation().addListener(new HideFirstChildAnimListener(this));
    }

    class InputLengthWatcher implements TextWatcher {
        private int editStart;
        private int editEnd;
        public int maxLength = 200;

        InputLengthWatcher() {
        }

        // CJK and other non-ASCII characters count as two
        final int getTextLength(String str) {
            char[] chars = str.toCharArray();
            int i = 0;
            for (int i2 = 0; i2 < chars.length; i2++) {
                if ((chars[i2] < 11904 || chars[i2] > 65103) && ((chars[i2] < 41279 || chars[i2] > 43584) && chars[i2] < 128)) {
                    i++;
                } else {
                    i += 2;
                }
            }
            return i;
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override // android.text.TextWatcher
        public void afterTextChanged(Editable s) {
            this.editStart = ContentFragment.this.inputEdit.getSelectionStart();
            this.editEnd = ContentFragment.this.inputEdit.getSelectionEnd();
            ContentFragment.this.inputEdit.removeTextChangedListener(ContentFragment.this.inputLengthWatcher);
            if (!TextUtils.isEmpty(ContentFragment.this.inputEdit.getText())) {
                ContentFragment.this.inputEdit.getText().toString().trim();
                while (getTextLength(s.toString()) > this.maxLength) {
                    s.delete(this.editStart - 1, this.editEnd);
                    this.editStart--;
                    this.editEnd--;
                    ToastUtil.showToast(CommonUtils.startBuilder("最多只能输入").append(this.maxLength / 2).append("个字").toString());
                }
            }
            ContentFragment.this.inputEdit.setText(s);
            ContentFragment.this.inputEdit.setSelection(this.editStart);
            ContentFragment.this.inputEdit.addTextChangedListener(ContentFragment.this.inputLengthWatcher);
        }
    }

    @Override
    public void onTick2(long time) {
    }

    private boolean checkState() {
        return false;
    }

}
