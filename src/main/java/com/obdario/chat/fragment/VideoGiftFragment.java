/*
 * Shows a gift panel for sending gifts to a chosen receiver in a chat room. It has tabs for a
 * normal list, a noble list and a shop, a paged gift grid, a gold coin balance and a timed combo
 * panel for repeat sends. Gift lists are first read from a cached string in AppPrefs, then from
 * background tasks whose results come back through onResult; setGiftList cuts them into pages of
 * ten for the pager adapter. A send checks the local balance, deducts from it, posts a chat room
 * gift message and broadcasts a LiveGift for animation. Anchor, vice and receiver values read
 * while the view is built are applied only the first time it is built.
 */
package com.obdario.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.text.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.FamilyGiftMemberView;
import com.obdario.family.entity.FamilyMember;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.data.parser.JsonParser;
import com.obdario.task2.DialogInfoTask;
import com.obdario.task2.GetZTask;
import com.obdario.task2.LiveGiftListCacheTask;
import com.obdario.task2.LiveNobleGiftListCacheTask;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab, page and slot state is shared through static fields of GiftFragment. giftTabType 0 means
 * the normal tab and 1 the noble tab. normalGiftPage, noblePage, normalGiftPosition and
 * noblePosition keep the pager page and the picked slot for each tab.
 */
public class VideoGiftFragment extends BaseFragment implements DataCallback, View.OnClickListener, TickCountDownTimer.TickListener {

    /**
     * Running total of gifts in the current combo. confirmMultiSend sets it to one batch,
     * addGiftCount adds to it and resetSendState returns it to 0; sendGift sends nothing while it
     * is 0.
     */
    private int giftCount = 0;
    private String roomId, chatRoomId;
    private UserInfo anchorUser, viceUser;
    private TextView nicknameText;
    private CircleBorderImageView anchorAvatar, viceAvatar;
    private RadioGroup selectRadioGroup;
    private RadioButton normalGiftTab, nobleGiftTab, giftShopTab;
    private ViewPager giftPager;
    private Button sendGiftButton;
    private View rootView;
    private LinearLayout usersLayout, giftTotalLayout, viceInfoLayout;
    private RelativeLayout giftRootLayout, presentAsGiftLayout, viceAnchorInfoLayout;
    private FamilyGiftMemberView familyGiftMemberView;
    FamilyMember selectedFamilyMember;
    private ImageView anchorSelected, viceSelected, avatarImage;
    private LinearLayout giftNumberLayout;
    private LinearLayout rechargeLayout;
    private TextView anchorNicknameText, viceNicknameText, rankingContributeText, moreGiftText;
    private LinearLayout layoutRankingContribute;

    TextView giftNumberText;
    private TickCountDownTimer sendTimer;
    /**
     * Countdown of the combo panel, starting at 200 and lowered by one per onTick2. 200 matches 20
     * * 1000 / 100, the values the timer is built with.
     */
    private int timerProgress;
    private TextView timeCountText;
    private TextView goldCoinText;
    /**
     * Local copy of the gold coin balance, loaded from the "goldcoin" preference. It is lowered
     * locally by deductGold on each send and replaced when the gold coin result arrives in
     * onResult.
     */
    private int goldCoinBalance = 0;
    private FragmentManager fragmentManager;
    private LiveGiftPagerAdapter pagerAdapter;
    private Gift selectedGift;
    private LinearLayout dotLayout, multiSendLayout;
    private String receiverNickname;
    /**
     * Page that setGiftList is currently filling; once ten gifts are in it, it is moved into
     * giftPages and replaced by a new list.
     */
    private List<Gift> giftList = new ArrayList<Gift>();
    /**
     * Gift pages of at most ten gifts each, handed to the pager adapter; after changing them the
     * code calls notifyDataSetChanged so the pager shows the new pages.
     */
    private List<List<Gift>> giftPages = new ArrayList<List<Gift>>();
    /**
     * One indicator dot per page in giftPages, rebuilt by refreshPageDots; the enabled dot marks
     * the current page.
     */
    private View[] pageDots;
    GiftNumberPopup giftNumDialog;
    /**
     * Receives host events as numeric codes, each with receiverUserId: 117 when the balance is too
     * low, 119 for the more-gifts button, 125 for ranking and contribution, 1006 for the avatar
     * and 1009 for the users row.
     */
    private EventCallback listener;
    private EventCallback memberSelectListener;
    private String roomType = "";
    private String roomChatKey;
    private String messageType = "";
    /**
     * Id of the user who gets the gift. Sending, the shop tab and the more button all require it
     * to be non-empty.
     */
    private String receiverUserId = "";
    private Gson gson = new Gson();
    /**
     * Holds the receiver while it is unregistered between onPause and onResume, so onResume can
     * register the same instance again.
     */
    private BroadcastReceiver pausedGiftReceiver;

    /**
     * Handles a gift picked elsewhere in the panel. It refreshes the pages, takes the picked gift
     * from the "live_selected_gift" extra and brings back the single send button in place of the
     * combo panel.
     */
    private BroadcastReceiver giftSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (intent == null) {
                return;
            }

            if (IntentActions.ACTION_LIVE_GIFT_SELECTED_UPDATE.equals(intent.getAction())) {
                Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ", false);
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "ACTION_LIVE_GIFT_SELECTED_UPDATE selectedGift 不为空", false);
                    sendGiftButton.setVisibility(View.VISIBLE);
                    multiSendLayout.setVisibility(View.GONE);
                    // The count chooser shows only for gifts with anim_type "0" or a price above
                    // 100. A price of "150" shows it, while "50" with anim_type "1" hides it.
                    // setGiftList uses the same rule.
                    if ("0".equals(selectedGift.getAnim_type()) || StringUtils.parseLongOrDefault(selectedGift.getPrice()) > 100) {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    } else {
                        giftNumberLayout.setVisibility(View.GONE);
                    }
                } else {
                    Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "ACTION_LIVE_GIFT_SELECTED_UPDATE selectedGift 竟然为空", false);
                }
            }

        }
    };

    /**
     * Gifts sent per press, as a decimal string starting at "1". It is package-private, so code in
     * this package can change it. The send paths parse it, so it must stay a valid integer.
     */
    String multiClickNum = "1";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        // Starts at the full countdown value, so the first text shown in timeCountText is 200.
        timerProgress = 200;
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(getActivity(), 180.0F))).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        IntentFilter giftSelectedIntentFilter = new IntentFilter();
        giftSelectedIntentFilter.addAction(IntentActions.ACTION_LIVE_GIFT_SELECTED_UPDATE);
        // This registration is undone in onPause or onDestroy, whichever runs first, and is made
        // again in onResume after a pause.
        getActivity().registerReceiver(giftSelectedReceiver, giftSelectedIntentFilter);

        getArguments().getBoolean("fromVideoChat", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "onCreateView", false);

        // The view is built only once per fragment instance. On a later onCreateView the cached
        // view is detached from its old parent and returned as is, so nothing below runs again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);
            nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
            anchorAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_anchor_avatar);
            viceAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_vice_avatar);
            anchorSelected = (ImageView) rootView.findViewById(R.id.iv_anchor_selected);
            viceSelected = (ImageView) rootView.findViewById(R.id.iv_vice_selected);
            LinearLayout anchorInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_anchor_info);
            viceInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_info);

            anchorAvatar.setOnClickListener(this);
            viceAvatar.setOnClickListener(this);

            selectRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);
            normalGiftTab = (RadioButton) rootView.findViewById(R.id.rb_select1);
            RadioButton secondTab = (RadioButton) rootView.findViewById(R.id.rb_select2);
            nobleGiftTab = (RadioButton) rootView.findViewById(R.id.rb_select4);
            giftShopTab = (RadioButton) rootView.findViewById(R.id.rb_select3);
            // Each tab change except the shop reloads gift pages from the cache, restores that
            // tab's saved page, asks for a fresh list and clears the selected gift.
            selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                    switch (checkedId) {
                        case R.id.rb_select1: //普通礼物
                            GiftFragment.giftTabType = 0;
                            // The saved page is read before the reload and written back after
                            // notifyDataSetChanged. Otherwise a page change the pager reports
                            // through onPageSelected during the refresh could overwrite it.
                            int normalGiftPage = GiftFragment.normalGiftPage;
                            loadGiftCache();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                GiftFragment.normalGiftPage = normalGiftPage;
                                giftPager.setCurrentItem(GiftFragment.normalGiftPage);
                                updatePageIndicator(GiftFragment.normalGiftPage);
                            }
                            // The cached list is shown at once; the fresh list replaces it when
                            // the task result reaches onResult.
                            requestNormalGifts();
                            selectedGift = null;
                            sendGiftButton.setVisibility(View.VISIBLE);
                            multiSendLayout.setVisibility(View.GONE);
                            break;

                        case R.id.rb_select3: //商城
                            // The shop can't be opened without a receiver, and the tab is
                            // unchecked again so it doesn't stay selected.
                            if (StringUtils.isNullString(receiverUserId)) {
                                ToastUtil.show("请先选择送礼对象");
                                giftShopTab.setChecked(false);
                                return;
                            }
                            Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                            intent.putExtra("userId", receiverUserId);//接收礼物用户id传到商城去
                            intent.putExtra("index", 10);
                            startActivity(intent);
                            break;

                        case R.id.rb_select4: //贵族礼物
                            GiftFragment.giftTabType = 1;
                            int noblePage = GiftFragment.noblePage;
                            loadNobleGiftCache();
                            if (pagerAdapter != null) {
                                pagerAdapter.notifyDataSetChanged();
                                GiftFragment.noblePage = noblePage;
                                giftPager.setCurrentItem(GiftFragment.noblePage);
                                updatePageIndicator(GiftFragment.noblePage);
                            }

                            // Follows the same pattern as the normal tab, but uses the noble list
                            // task with the argument "3" instead of "4".
                            new LiveNobleGiftListCacheTask(getActivity(), VideoGiftFragment.this).executeTask(new String[]{"3", receiverUserId, chatRoomId});
                            selectedGift = null;
                            sendGiftButton.setVisibility(View.VISIBLE);
                            multiSendLayout.setVisibility(View.GONE);
                            break;
                    }
                }

            });

            presentAsGiftLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentAsGiftLayout.setOnClickListener(this);

            familyGiftMemberView = (FamilyGiftMemberView) rootView.findViewById(R.id.familyGiftMemberView);
            familyGiftMemberView.setmCallback(familyMemberCallback);

            giftRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);

            giftTotalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
            giftTotalLayout.setOnClickListener(this);

            usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);

            moreGiftText = rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            giftNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = (TextView) rootView.findViewById(R.id.tv_gift_number);

            viceAnchorInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rel_vice_anchor_info);
            if (StringUtils.isNotNullString(receiverUserId) && CommonUtils.isCurrentUserK(receiverUserId)) {
                viceAnchorInfoLayout.setVisibility(View.GONE);
            } else {
                viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            }

            giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    CommonUtils.logWithLevel("position==", position, 5, "VideoGiftFragment");
                    updatePageIndicator(position);
                    // The page is remembered per tab, so switching back to a tab returns to the
                    // page the user left.
                    if (GiftFragment.giftTabType == 0) {
                        GiftFragment.normalGiftPage = position;
                    } else if (GiftFragment.giftTabType == 1) {
                        GiftFragment.noblePage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            sendGiftButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
            sendGiftButton.setOnClickListener(this);

            multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
            //按下即连送一次并重新计时
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch down on the combo panel restarts the countdown and sends one more
                    // batch. Returning true consumes the whole gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        timeStart();
                        addGiftCount();
                    }
                    return true;
                }
            });

            timeCountText = (TextView) rootView.findViewById(R.id.tv_live_time_count);
            // Shows timerProgress, which is 200 at this point, in the countdown text.
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), timerProgress, timeCountText);

            goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
            dotLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
            TextView rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);

            anchorNicknameText = (TextView) rootView.findViewById(R.id.tv_anchor_nickname);
            viceNicknameText = (TextView) rootView.findViewById(R.id.tv_vice_nickname);

            avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
            avatarImage.setOnClickListener(this);

            rankingContributeText = (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
            layoutRankingContribute = (LinearLayout) rootView.findViewById(R.id.layout_ranking_contribute);
            viceAnchorInfoLayout.setVisibility(View.VISIBLE);
            rankingContributeText.setOnClickListener(this);
            layoutRankingContribute.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);

            // The adapter is given giftPages; setGiftList rebuilds those pages, and the adapter is
            // refreshed afterwards through notifyDataSetChanged.
            pagerAdapter = new LiveGiftPagerAdapter(null, getActivity(), 3, getChildFragmentManager(), giftPages);
            giftPager.setAdapter(pagerAdapter);
            // The timer calls onTick2 and onFinish on this fragment. Only timeStart starts it.
            sendTimer = new TickCountDownTimer(20 * 1000, 100);
            sendTimer.setListener(this);

            // setChecked runs the group listener set above, which loads the chosen tab's cache and
            // requests its list.
            if (GiftFragment.giftTabType == 0) {
                normalGiftTab.setChecked(true);
                requestNormalGifts();
            } else if (GiftFragment.giftTabType == 1) {
                nobleGiftTab.setChecked(true);
            }

            // The last stored balance is shown at once. The GetZTask started at the end of this
            // block asks for a fresh value, which onResult handles.
            if (!StringUtils.isNullString(AppPrefs.getString("goldcoin", ""))) {
                goldCoinText.setText(AppPrefs.getString("goldcoin", ""));
                goldCoinBalance = Integer.parseInt(AppPrefs.getString("goldcoin", ""));
            }

            if (anchorUser != null && !StringUtils.isNullString(anchorUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(anchorUser.getAvatar(), anchorAvatar, DisplayOptions.rgb565DiskOptions);
            }
            if (viceUser != null && !StringUtils.isNullString(viceUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(viceUser.getAvatar(), viceAvatar, DisplayOptions.rgb565DiskOptions);
            }
            // With no vice user only the anchor can be picked. The anchor name row then shows
            // receiverNickname, which updateAnchorView has just set when an anchor exists. With a
            // vice user, whichever of the two matches receiverUserId is drawn as selected.
            if (viceUser == null) {
                if (anchorUser != null) {
                    updateAnchorView(anchorUser.getNickname(), AppUtils.dpToPx(getActivity(), 1.0F), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }
                anchorNicknameText.setText(receiverNickname);
                viceInfoLayout.setVisibility(View.GONE);
            } else {
                anchorNicknameText.setText(anchorUser.getNickname());
                viceNicknameText.setText(viceUser.getNickname());
                // receiverUserId must be non-null here; any value other than the anchor's id
                // selects the vice user.
                if (receiverUserId.equals(anchorUser.getUserid())) {
                    updateAnchorView(anchorUser.getNickname(), AppUtils.dpToPx(getActivity(), 1.0F), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                } else {
                    updateAnchorView(viceUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), AppUtils.dpToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
                }
            }

            new GetZTask(this).executeTask(new String[]{"goldcoin"});
        }

        return rootView;
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    @Override
    public void onResult(int taskId, Map<String, Object> result) {
        // Results that arrive after the fragment is detached from its activity are dropped.
        if (getActivity() == null) return;
        // Task id 1 carries a DialogInfo. A missing one shows a failure toast. Status "0" shows a
        // tips dialog whose confirm button opens the dialog's tag through SchemeRouter. Any other
        // status starts the combo and sends the first batch.
        if (taskId == 1) {
            DialogInfo dialogInfo = (DialogInfo) result.get("dialogInfo");
            String multiClickGiftNum = (String) result.get("type");
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else if (dialogInfo.getStatus().equals("0")) {
                LiveTipsFragmentDialog tipsFragmentDialog = new LiveTipsFragmentDialog();
                tipsFragmentDialog.setTitle("温馨提示");
                tipsFragmentDialog.setContent(dialogInfo.getText());
                tipsFragmentDialog.setCancelText(dialogInfo.getButton_cancel());
                tipsFragmentDialog.setConfirmText(dialogInfo.getButton_ok());
                tipsFragmentDialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                    @Override
                    public void onConfirm(String content) {
                        SchemeRouter.handleUrl(dialogInfo.getTag(), getActivity());
                    }

                    @Override
                    public void cancel() {
                    }
                });
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                tipsFragmentDialog.show(ft, "LiveTipsFragmentDialog");
            } else {
                showMulti();
                confirmMultiSend();
            }
        } else if (taskId == 11) {
            // Task id 11 carries the normal gift list as JSON. It replaces the pages, rebuilds the
            // dots and returns to the saved normal page if that page still exists; for example, a
            // saved page 2 is kept only when there are at least three pages.
            String resStr = (String) result.get("resultStr");
            if (!StringUtils.isNullString(resStr)) {
                List<Gift> gifts = new JsonParser().parseGiftList(resStr);
                setGiftList(gifts);
                refreshPageDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.normalGiftPage < pagerAdapter.getCount()) {
                        CommonUtils.logAppended(CommonUtils.newBuilderOne("LIVE_GIFT_SELECTED_PAGER=="), GiftFragment.normalGiftPage, 5, "Dev_");
                        selectPage(GiftFragment.normalGiftPage);
                    }
                }
                // Apart from the list, the "packet_info" values "mingold" and "minnum" are copied
                // into the host RTCStreamingActivity's callerNickname and callerAvatar, but only
                // when the host is that activity. A malformed string is ignored.
                try {
                    JSONObject jsonObject = new JSONObject(resStr);
                    if (jsonObject.has("packet_info")) {
                        jsonObject = jsonObject.getJSONObject("packet_info");
                        if (jsonObject.has("mingold") && getActivity() != null) {
                            if (getActivity() instanceof RTCStreamingActivity) {
                                ((RTCStreamingActivity) getActivity()).callerNickname = jsonObject.getString("mingold");
                                ((RTCStreamingActivity) getActivity()).callerAvatar = jsonObject.getString("minnum");
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        } else if (taskId == 12) {
            // Task id 12 carries the gold coin balance. A non-empty value updates the label, the
            // stored preference and the user info. The local balance is then read back from the
            // preference.
            String resStr = (String) result.get("resultStr");
            if (!StringUtils.isNullString(resStr)) {
                GoldCoinJiFenEntity goldCoinJiFenEntity = new JsonParser().parseGoldCoin(resStr);
                if (goldCoinJiFenEntity != null && !StringUtils.isNullString(goldCoinJiFenEntity.getGoldcoin())) {
                    goldCoinText.setText(goldCoinJiFenEntity.getGoldcoin());
                    AppPrefs.putString("goldcoin", goldCoinJiFenEntity.getGoldcoin());
                    ApplicationBase.getUserInfo().setGold(goldCoinJiFenEntity.getGoldcoin());
                    goldCoinBalance = Integer.parseInt(AppPrefs.getString("goldcoin", "0"));
                }
            }
        } else if (taskId == 13) {
            // Task id 13 carries the noble gift list and is handled like id 11 with the noble
            // page. While the noble tab is checked, an extra Gift with an empty name is appended
            // at the end.
            String resStr = (String) result.get("resultStr");
            if (!StringUtils.isNullString(resStr)) {
                List<Gift> gifts = new JsonParser().parseGiftList(resStr);
                if (nobleGiftTab.isChecked()) {
                    Gift gift = new Gift();
                    gift.setName("");
                    gifts.add(gift);
                }
                setGiftList(gifts);
                refreshPageDots();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    if (GiftFragment.noblePage < pagerAdapter.getCount()) {
                        CommonUtils.logAppended(CommonUtils.newBuilderOne("LIVE_GIFT_NOBLE_SELECTED_PAGER=="), GiftFragment.noblePage, 5, "Dev_");
                        selectPage(GiftFragment.noblePage);
                    }
                }
            }
        }


    }

    /**
     * 选择送礼对象并刷新主播/副主播的选中状态
     */
    private void updateAnchorView(String nickName, int anchorBorderWitdth, int anchorSelectedVisibility, int viceSelectedVisibility, int anchorNicknameColor, int viceBorderWitdth, int viceNicknameColor) {
        // Marks one of the two avatars as the gift receiver. The caller passes a 1dp border, a
        // visible marker and the purple4 color for the picked side, and a zero border, hidden
        // marker and fulltransparent_50 for the other. The nickname becomes receiverNickname;
        // receiverUserId is left for the caller to set.
        receiverNickname = nickName;
        anchorAvatar.setBorderWidth(anchorBorderWitdth);
        anchorSelected.setVisibility(anchorSelectedVisibility);
        anchorNicknameText.setTextColor(anchorNicknameColor);
        viceAvatar.setBorderWidth(viceBorderWitdth);
        viceSelected.setVisibility(viceSelectedVisibility);
        viceNicknameText.setTextColor(viceNicknameColor);
        nicknameText.setText(nickName);
    }

    public void requestSendGift(String multiClickGiftNum) {
        // The count string is the task's only argument, and the answer comes back through
        // onResult.
        new DialogInfoTask(this).executeTask(new String[]{multiClickGiftNum});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "onDestroy", false);
        if (giftSelectedReceiver != null) {
            getActivity().unregisterReceiver(giftSelectedReceiver);
            giftSelectedReceiver = null;
        }
        // Cancels any combo countdown so that no tick or finish callback reaches the destroyed
        // view.
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "onDestroyView", false);
    }

    /**
     * 发送礼物
     */
    private void confirmMultiSend() {
        // Starts a new combo. The total becomes one batch of multiClickNum, or 1 when that string
        // is empty, before the gold is taken and the message is sent.
        if (!StringUtils.isNullString(multiClickNum)) {
            giftCount = Integer.parseInt(multiClickNum);
        } else {
            giftCount = 1;
        }
        deductGold();
        sendGift();
    }

    public void addGiftCount() {
        // Adds one more batch to a running combo. Nothing happens without a selected gift that has
        // a price.
        if (selectedGift == null || StringUtils.isNullString(selectedGift.getPrice())) {
            return;
        }
        // A balance of 0 or less, or one below price times the per-press count, reports event 117
        // and sends nothing. For example, price 20 with count "5" needs 100 coins.
        if (goldCoinBalance <= 0
                || goldCoinBalance < Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum)) {
            if (listener != null) {
                listener.onEventDetail(117, this.receiverUserId, null, null);
            }
            return;
        }
        // For example, a combo at 5 with multiClickNum "5" becomes 10, and sendGift reports 10 as
        // the combo total.
        if (!StringUtils.isNullString(multiClickNum)) {
            giftCount += Integer.parseInt(multiClickNum);
        } else {
            giftCount++;
        }
        deductGold();
        sendGift();
    }

    private void requestNormalGifts() {
        // The arguments are "4", the receiver id and the chat room id; the list comes back through
        // onResult.
        new LiveGiftListCacheTask(getActivity(), this).executeTask(new String[]{"4", receiverUserId, chatRoomId});
    }

    private void loadGiftCache() {
        // Shows the last stored normal list without waiting for the network. An empty cache leaves
        // the current pages as they are.
        String resStr = AppPrefs.getString("live_gift_list_cache", "");
        if (!StringUtils.isEmpty(resStr)) {
            JsonParser parser = new JsonParser();
            List<Gift> gifts = parser.parseGiftList(resStr);
            setGiftList(gifts);
            refreshPageDots();
        }

    }

    private void loadNobleGiftCache() {
        String resStr = AppPrefs.getString("live_noble_gift_list_cache", "");
        if (!StringUtils.isEmpty(resStr)) {
            JsonParser parser = new JsonParser();
            List<Gift> gifts = parser.parseGiftList(resStr);
            // The empty-named extra gift is appended only while the noble tab is checked, matching
            // the task id 13 path in onResult.
            if (nobleGiftTab.isChecked()) {
                Gift gift = new Gift();
                gift.setName("");
                gifts.add(gift);
            }
            setGiftList(gifts);
            refreshPageDots();
        }

    }

    private void trySendGift() {
        // The price must parse and be at least 0, so an entry with a negative price, such as the
        // "-100" one added in setGiftList, never gets past this check.
        if (!StringUtils.isNullString(selectedGift.getPrice()) && Integer.parseInt(selectedGift.getPrice()) >= 0) {
            long needUsePrice = Long.parseLong(selectedGift.getPrice());
            // The cost is the per-press count times the price, as a long. Price 30 with count "10"
            // needs 300 coins, and a balance of 299 reports event 117 instead.
            long giftNeedMoney = Long.parseLong(multiClickNum) * needUsePrice;
            if (goldCoinBalance > 0 && goldCoinBalance >= giftNeedMoney) {
                // Multi gifts on the noble tab go through requestSendGift and its DialogInfo
                // answer; on the other tabs the combo starts at once. For a gift whose multi flag
                // isn't "1", this path only resets the per-press count and its label to "1".
                if ("1".equals(selectedGift.getMulti())) {
                    if (nobleGiftTab.isChecked()) {
                        requestSendGift("1");
                    } else {
                        showMulti();
                        confirmMultiSend();
                    }
                } else {
                    multiClickNum = "1";
                    giftNumberText.setText(multiClickNum);
                }
            } else {
                if (listener != null) {
                    listener.onEventDetail(117, receiverUserId, null, null);
                }
                return;
            }
            // Shows the balance after any deduction made above.
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), goldCoinBalance, goldCoinText);
        }
    }

    public void setChatRoomId(String chatRoomId) {
        // Also builds the key the gift message is sent under: "roomchat_" + chat room id + "_" +
        // login user id. Room "55" and user "100" give "roomchat_55_100". sendGift needs this
        // setter to have run.
        this.chatRoomId = chatRoomId;
        this.roomChatKey = CommonUtils.newBuilderOne("roomchat_").append(this.chatRoomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setReceiverUserId(String receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public void setAnchorUser(UserInfo anchorUser) {
        this.anchorUser = anchorUser;
    }

    public void setViceUser(UserInfo viceUser) {
        this.viceUser = viceUser;
    }

    /**
     * Adds one 5dp square dot per page with 9-pixel side margins. The first dot starts enabled and
     * the rest disabled.
     */
    private void refreshPageDots() {
        dotLayout.removeAllViews();
        pageDots = new View[giftPages.size()];
        int dotWidth = AppUtils.dpToPx(getActivity(), 5.0F);
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(9, 0, 9, 0);
            layoutParams.width = dotWidth;
            layoutParams.height = dotWidth;
            pageDots[i].setLayoutParams(layoutParams);
            pageDots[i].setBackgroundResource(R.drawable.msg_top_dot);
            if (i == 0) {
                pageDots[i].setEnabled(true);
            } else {
                pageDots[i].setEnabled(false);
            }
            dotLayout.addView(pageDots[i]);
        }
    }

    /**
     * 显示礼物连击面板
     */
    private void showMulti() {
        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "showMulti", false);
        // Swaps the single send button for the combo panel and starts a fresh countdown.
        sendGiftButton.setVisibility(View.GONE);
        multiSendLayout.setVisibility(View.VISIBLE);
        timeStart();
    }

    /**
     * 开启定时器
     **/
    private void timeStart() {
        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "timeStart ", false);
        // Restarting cancels the running countdown and sets it back to 200, so every press gives a
        // full window. Without a timer, as between onPause and onResume, nothing happens.
        if (sendTimer != null) {
            sendTimer.cancel();
            timerProgress = 200;
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), timerProgress, timeCountText);
            sendTimer.start();
        }
    }

    private void deductGold() {
        // The per-press count defaults to 1 when the string is empty. Price 10, count "5" and a
        // balance of 100 leave 50, which is written to the "goldcoin" preference, the user info
        // and the label.
        int giftNum = 1;
        if (!StringUtils.isNullString(multiClickNum)) {
            giftNum = Integer.parseInt(multiClickNum);
        }
        goldCoinBalance -= Integer.parseInt(selectedGift.getPrice()) * giftNum;
        AppPrefs.putString("goldcoin", CommonUtils.newBuilderOne("").append(goldCoinBalance).toString());
        ApplicationBase.getUserInfo().setGold(CommonUtils.newBuilderOne("").append(goldCoinBalance).toString());
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), goldCoinBalance, goldCoinText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Avatar, ranking and users taps are passed to the host listener with their event
            // codes and the receiver id. They do nothing when no listener is set.
            case R.id.iv_avatar:
                if (listener != null) {
                    listener.onEvent(1006, receiverUserId);
                }
                break;
            case R.id.layout_ranking_contribute:
            case R.id.tv_ranking_contribute://排名及贡献值
                if (listener != null) {
                    listener.onEventDetail(125, receiverUserId, null, null);
                }
                break;
            case R.id.ll_users:
                if (listener != null) {
                    listener.onEvent(1009, receiverUserId);
                }
                break;
            case R.id.iv_anchor_avatar: //点击主播的头像
                // Switches the receiver to the anchor only if the current receiver is someone
                // else. anchorUser must be set.
                if (!receiverUserId.equals(anchorUser.getUserid())) {
                    receiverUserId = anchorUser.getUserid();
                    updateAnchorView(anchorUser.getNickname(), AppUtils.dpToPx(getActivity(), 1.0F), View.VISIBLE, View.GONE, getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }
                break;
            case R.id.iv_vice_avatar: //点击副主播的头像
                if (!receiverUserId.equals(viceUser.getUserid())) {
                    receiverUserId = viceUser.getUserid();
                    updateAnchorView(viceUser.getNickname(), 0, View.GONE, View.VISIBLE, getResources().getColor(R.color.fulltransparent_50), AppUtils.dpToPx(getActivity(), 1.0F), getResources().getColor(R.color.purple4));
                }
                break;
            case R.id.tv_more_gift://全部按钮
                if (StringUtils.isNullString(receiverUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                } else if (listener != null) {
                    listener.onEventDetail(119, receiverUserId, null, null);
                }
                break;

            case R.id.ll_gift_number://连击数量选择
                // The count popup is created on first use and kept for later taps.
                if (giftNumDialog == null) {
                    giftNumDialog = new GiftNumberPopup(getActivity(), 0);
                    giftNumDialog.setListener(new VideoGiftSelectListener(this));
                }
                giftNumDialog.show(giftNumberLayout);
                break;
            // Closing the panel first broadcasts the gift, the per-press count and the combo total
            // with "from" 10, then pops the back stack and removes this fragment.
            // commitAllowingStateLoss lets the removal run even after the activity has saved its
            // state. Nothing happens unless setFragmentManager was called.
            case R.id.rel_gift_root://空白点击关闭礼物层
                Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "关闭礼物发送层 rel_gift_root", false);
                if (fragmentManager != null) {
                    Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "关闭礼物发送层 multiSend", false);
                    if (selectedGift == null) {
                        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "关闭礼物发送层 multiSend selectedGift竟然为空？", false);
                    }
                    Intent intent = new Intent(IntentActions.ACTION_LIVE_GIFT_MULTI_SEND);
                    intent.putExtra("from", 10);
                    intent.putExtra("gift", selectedGift);
                    intent.putExtra("multiClickNum", multiClickNum);
                    intent.putExtra("totalMultiGiftNum", giftCount);
                    ApplicationBase.instance.sendBroadcast(intent);
                    fragmentManager.popBackStack();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(this);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            case R.id.btn_live_send_gift://普通发送礼物
                // A receiver is required; without one, a toast asks the user to pick one.
                if (StringUtils.isNullString(receiverUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                } else {
                    handleSendGift();
                }
                break;
            case R.id.ll_live_recharge://充值
                startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
                break;
            default:
                break;
        }
    }


    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    private void selectPage(int selectedPage) {
        giftPager.setCurrentItem(selectedPage);
        updatePageIndicator(selectedPage);
    }

    private void updatePageIndicator(int currentPage) {
        // No dots yet, or an out-of-range page, is ignored. Otherwise exactly one dot is enabled:
        // page 2 of four enables dot 2 and disables dots 0, 1 and 3.
        if (pageDots == null || currentPage < 0 || currentPage > pageDots.length - 1) {
            return;
        }
        pageDots[currentPage].setEnabled(true);
        for (int i = 0; i < pageDots.length; i++) {
            if (i != currentPage) {
                pageDots[i].setEnabled(false);
            }
        }
    }

    /**
     * 未选中礼物时按当前页码与位置取出礼物再发送
     */
    final void handleSendGift() {
        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "handleSendGift", false);
        // A gift picked through the broadcast receiver is used as is; otherwise the slot saved for
        // the current tab in GiftFragment is looked up.
        if (selectedGift != null) {
            Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "handleSendGift  selectedGift不为空", false);
            trySendGift();
            return;
        } else {
            Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "handleSendGift  selectedGift为空", false);
            int page = -1;
            int position = -1;
            // Any tab type other than 0 or 1 leaves page and position at -1, so nothing is sent.
            if (GiftFragment.giftTabType == 0) {
                position = GiftFragment.normalGiftPosition;
                page = GiftFragment.normalGiftPage;
            } else if (GiftFragment.giftTabType == 1) {
                position = GiftFragment.noblePosition;
                page = GiftFragment.noblePage;
            }
            // Page and position index the pages built by setGiftList. Page 1, position 3 is the
            // fourteenth entry of the list, counting the "发红包" entry added first on the normal
            // tab.
            if (page != -1 && position != -1 && giftPages != null && giftPages.size() > page) {
                List<Gift> gifts = giftPages.get(page);
                if (gifts != null && gifts.size() > position) {
                    selectedGift = gifts.get(position);
                    if (selectedGift != null) {
                        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "handleSendGift-------  selectedGift 不为空", false);
                        trySendGift();
                    } else {
                        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "handleSendGift-------  selectedGift 为空", false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 发送聊天室礼物消息并广播礼物动画
     */
    private void sendGift() {
        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "sendGift", false);
        // Needs a selected gift, a non-zero combo total and a receiver; otherwise it only logs.
        if (selectedGift != null && giftCount != 0 && !StringUtils.isNullString(receiverUserId)) {
            // The LiveGift carries the running combo total as giftCount and the per-press count as
            // giftNum. It goes out in the animation broadcast at the end.
            LiveGift liveGift = new LiveGift();
            liveGift.setId(selectedGift.getId());
            liveGift.setPrice(selectedGift.getPrice());
            liveGift.setImage(selectedGift.getImage());
            liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
            liveGift.setGiftCount(String.valueOf(giftCount));
            liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
            liveGift.setName(selectedGift.getName());
            liveGift.setMulti(selectedGift.getMulti());
            liveGift.setAnim_type(selectedGift.getAnim_type());
            liveGift.setGiftNum(multiClickNum);
            liveGift.setGiftReceiverId(receiverUserId);
            liveGift.setGiftReceiver(receiverNickname + "");
            Gift gift = selectedGift;
            Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "sendChatRoomGiftMessage", false);
            try {
                String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                // No chat message is built for the receiver id "8000", but the animation broadcast
                // below still goes out.
                if (StringUtils.isNotNullString(receiverUserId) && !receiverUserId.equals("8000")) {
                    ChatMessage chatMessage = new ChatMessage();
                    JSONObject jsObj = new JSONObject();
                    String giftJson = ImageLoaderHelper.gson.toJson(gift);
                    jsObj.put("gift", new JSONObject(giftJson));
                    // The Forward target is the receiver, unless the receiver is the current user
                    // and a vice user with an id exists, in which case it is the vice user. The id
                    // is placed inside "[...]" unquoted, so it is parsed as a JSON value; if
                    // parsing fails, the JSONException skips the chat message.
                    String category = receiverUserId;
                    if (!TextUtils.isEmpty(receiverUserId) && receiverUserId.equals(ApplicationBase.getUserInfo().getUserid()) && viceUser != null && !TextUtils.isEmpty(viceUser.getUserid())) {
                        category = viceUser.getUserid();
                    }
                    jsObj.put("Forward", new JSONArray("[" + category + "]"));
                    jsObj.put("giftNum", multiClickNum);
                    jsObj.put("Type", messageType);
                    chatMessage.setBody(jsObj.toString());
                    chatMessage.setCreateTime(new Date().getTime());
                    // The message id is the stored user id followed by the current time in
                    // milliseconds, and fileLength carries the combo total.
                    chatMessage.setMsgID(userid + System.currentTimeMillis());
                    chatMessage.setState(2);
                    chatMessage.setCommType(6);
                    chatMessage.setFromUserid(userid);
                    chatMessage.setToUserid(chatRoomId);
                    chatMessage.setMsgSendType("send");
                    chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                    chatMessage.setLocalFileName("played");
                    chatMessage.setFileLength(giftCount);
                    attachUserExt(chatMessage);
                    // The message goes out only with a chat room id, under roomChatKey, and is
                    // also broadcast locally. Without a chat room id, a "送礼失败" toast is shown.
                    if (!StringUtils.isNullString(chatRoomId)) {
                        DorrerelInterface.sendMessageByType("gift", ChatMessageJson.buildGiftForward(chatMessage, roomId, (PropertysBean) null), "" + roomChatKey);
                        chatMessage.setGiftReceiver(receiverNickname + "");
                        AppHelper.sendChatMessageBroadcast(chatMessage);
                    } else {
                        ToastHelper.getInstance().show(getActivity(), "送礼失败");
                    }
                }
            } catch (NumberFormatException | JSONException e) {
            }

            // Sent even when the chat message was skipped or failed, as long as the checks at the
            // top passed.
            Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "sendBroadcastForAnimation ", false);
            Intent intent = new Intent(IntentActions.ACTION_LIVE_GIFT_ANIMATION);
            intent.putExtra("live_gift_for_animation", liveGift);
            ApplicationBase.instance.sendBroadcast(intent);
        } else {
            Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "selectedGift == null || multiClickGiftNum == 0 || StringUtil.stringEmpty(mLiveUserId)", false);
        }
    }

    private void setGiftList(List<Gift> gifts) {
        // Rebuilds the pages from scratch. On every tab except noble, a "发红包" entry with price
        // "-100" is put first.
        giftList.clear();
        giftPages.clear();
        if (!nobleGiftTab.isChecked()){
            Gift gift = new Gift();
            gift.setName("发红包");
            gift.setPrice("-100");
            gift.setImage("");
            gifts.add(0, gift);
        }

        int i;
        // Pages are cut at every tenth gift: 23 gifts give pages of 10, 10 and 3, with the last
        // partial page added when the final index is reached. With exactly 20 gifts, the second
        // page closes at index 19 and no empty page is added.
        for (i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            giftList.add(gift);
            if (i % 10 == 9) {
                giftPages.add(giftList);
                giftList = new ArrayList<Gift>();
            } else if (i == gifts.size() - 1) {
                giftPages.add(giftList);
            }
        }

        // The count chooser follows the first entry, using the same rule as the selection
        // receiver. On the normal tab that entry is "发红包", whose price of "-100" can't show the
        // chooser by itself.
        if (gifts.size() > 0) {
            Gift selectedGift = gifts.get(0);
            if (selectedGift != null) {
                if ("0".equals(selectedGift.getAnim_type()) || StringUtils.parseLongOrDefault(selectedGift.getPrice()) > 100) {
                    giftNumberLayout.setVisibility(View.VISIBLE);
                } else {
                    giftNumberLayout.setVisibility(View.GONE);
                }
            }

        }
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        AppLogs.log(5, "VideoGiftFragment", "GiftFragment_onVisible");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log(5, "VideoGiftFragment", "GiftFragment_onStart");
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debugBusinessReport("VideoGiftFragment", "送礼物", "onPause", false);
        // The receiver is registered in onCreate and again in onResume. onPause and onDestroy each
        // unregister it and null the field, so whichever runs second skips the call.
        if (giftSelectedReceiver != null) {
            getActivity().unregisterReceiver(giftSelectedReceiver);
            pausedGiftReceiver = giftSelectedReceiver;
            giftSelectedReceiver = null;
        }
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
        // A progress strictly between 0 and 200 means a combo countdown was running, so its
        // remaining steps are broadcast. A full or ended countdown sends nothing.
        if (timerProgress > 0 && timerProgress < 200) {
            Intent intent = new Intent(IntentActions.ACTION_LIVE_GIFT_PROCESS);
            intent.putExtra("process", timerProgress);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the same receiver again only if onPause took it away. On the first resume
        // after onCreate it is still registered, so this is skipped.
        if (giftSelectedReceiver == null && pausedGiftReceiver != null) {
            giftSelectedReceiver = pausedGiftReceiver;
            IntentFilter giftSelectedIntentFilter = new IntentFilter();
            giftSelectedIntentFilter.addAction(IntentActions.ACTION_LIVE_GIFT_SELECTED_UPDATE);
            getActivity().registerReceiver(giftSelectedReceiver, giftSelectedIntentFilter);
        }
        // onPause drops the timer, so a new one is built here. It does not start until the next
        // timeStart.
        if (sendTimer == null && rootView != null) {
            sendTimer = new TickCountDownTimer(20 * 1000, 100);
            sendTimer.setListener(this);
        }
    }

    private ActionListener familyMemberCallback = new ActionListener() {

        @Override
        public void onAction(int method, Object result) {
            // Method code 100 means a family member was picked as receiver. The member's name and
            // id become the receiver, memberSelectListener gets event 20 with both, and any
            // running combo ends, so the next send starts a new total.
            if (100 == method) {
                //选中家族成员作为送礼对象
                selectedFamilyMember = (FamilyMember) result;
                receiverNickname = selectedFamilyMember.getNickname();
                anchorNicknameText.setText(receiverNickname);
                receiverUserId = selectedFamilyMember.getUserid();
                if (memberSelectListener != null) {
                    memberSelectListener.onEventDetail(20, receiverUserId, receiverNickname, null);
                }
                resetSendState();
            }
        }
    };

    void showGiftNumInputDialog() {
        // Opens the typed count dialog only while attached to an activity; its listener is given
        // this fragment.
        if (getActivity() != null) {
            GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
            dialog.setListener(new VideoGiftNumInputListener(this));
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
        }
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        // Counts down by one per tick and stays at 0 once it gets there.
        if (timerProgress <= 0) {
            timerProgress = 0;
            return;
        }
        timerProgress--;
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), timerProgress, timeCountText);
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the label shows 0 and the panel goes back to the single send
        // button.
        timeCountText.setText("0");
        resetSendState();
    }

    /**
     * Ends a combo: stops the timer, clears the total, shows the send button and sets the
     * countdown back to 200. The label shows the value from before the reset.
     */
    final void resetSendState() {
        if (sendTimer != null) {
            sendTimer.cancel();
        }
        giftCount = 0;
        sendGiftButton.setVisibility(View.VISIBLE);
        multiSendLayout.setVisibility(View.GONE);
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), timerProgress, timeCountText);
        timerProgress = 200;
    }

    private void attachUserExt(ChatMessage message) {
        try {
            JSONObject userExt;
            // Gender "1" fills one level slot from tuhao_honor. Otherwise a xingguang level of 2
            // or more, such as "3", fills another slot, and below that the charm_honor level fills
            // a third. A missing honor gives an empty level.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                String level = userHonor != null ? userHonor.getLevel() : "";
                userExt = ChatMessageJson.buildUserExt("", roomId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", level, "", "", "0", "0", null);
            } else {
                UserHonor userHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguangLevel = ApplicationBase.getUserInfo().getXingguang();
                if (xingguangLevel != null && !StringUtils.isNullString(xingguangLevel.getLevel()) && Integer.parseInt(xingguangLevel.getLevel()) >= 2) {
                    userExt = ChatMessageJson.buildUserExt("", roomId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguangLevel.getLevel(), "0", "0", null);
                } else {
                    String level = userHonor != null ? userHonor.getLevel() : "";
                    userExt = ChatMessageJson.buildUserExt("", roomId, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", level, "", "0", "0", null);
                }
            }
            // Gson turns the JSON into a UserExt. A JSONException leaves the message without one.
            if (userExt != null) {
                UserExt ext = gson.fromJson(userExt.toString(), UserExt.class);
                message.setUserExt(ext);
            }
        } catch (JSONException e) {

        }
    }

}
