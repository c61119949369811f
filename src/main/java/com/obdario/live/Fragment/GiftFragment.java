/*
 * Runs the gift panel of a live room: it lays gift lists out ten to a page in a ViewPager, keeps
 * the sender's gold-coin balance, picks the receiver among anchor, vice anchor or a family member,
 * and sends gifts as room chat messages. Lists and the balance are first read from AppPrefs caches
 * and then replaced when onResult receives the task replies. A gift becomes selected through the
 * selected-gift broadcast or, on send, by falling back to the remembered page and position of the
 * current tab. Sending deducts coins locally, builds the message in sendGiftMessage and reports it
 * to the EventCallback set with setGiftListener; gifts whose multi flag is "1" open a
 * tap-to-repeat run bounded by a countdown. setAnchorUser must be called before onCreateView,
 * which dereferences the anchor.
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

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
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
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.streaming.Fragment.ContentFragment;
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
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rensavio.android.sdk.log.Logger;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends BaseFragment implements DataCallback, View.OnClickListener, TickCountDownTimer.TickListener {

    private View rootView;
    private ViewPager giftPager;

    /**
     * Static, so the last tab chosen carries over to the next instance, and onCreateView checks
     * that tab again; the family tab never changes it.
     */
    public static int giftTabType; // 礼物tab的位置:0-普通礼物;1-贵族礼物
    private RadioGroup tabRadioGroup;
    private RadioButton normalTabButton;
    FamilyMember selectedFamilyMember;
    private FamilyGiftMemberView familyMemberView;

    /**
     * One dot per entry of giftPages, rebuilt by rebuildPageDots; the enabled dot marks the
     * current page.
     */
    private View[] pageDots;//页面引导小圆点
    private LiveGiftPagerAdapter giftPagerAdapter;
    /**
     * Scratch list that setGiftList fills gift by gift; once a page holds ten gifts it is handed
     * to giftPages and replaced by a new list, so after a rebuild it may itself be the last page.
     */
    private List<Gift> normalGifts = new ArrayList<>();
    /**
     * Pages of at most ten gifts. This list instance is handed to the adapter in onCreateView and
     * setGiftList clears and refills it in place; assigning a new list to the field would leave
     * the adapter working from the old one.
     */
    private List<List<Gift>> giftPages = new ArrayList<>();

    private Button sendButton;
    private TextView nicknameText;
    private TextView goldCoinText;
    private TextView countdownText;
    private LinearLayout rechargeLayout;

    TextView giftNumberText;
    private TextView moreGiftText;
    GiftNumberPopup giftNumberDialog;

    /**
     * Sent under "Type" in the gift message body.
     */
    private String sendType = "";
    private String chatTopic; //房间聊天主题
    /**
     * Receiver of the next gift. It has to stay non-null, because onCreateView and the avatar
     * clicks call equals on it; an empty value blocks sending with a toast.
     */
    private String targetUserId = ""; //目标用户userId
    private String targetNickname; //目标用户昵称
    private String roomId;//房间id
    private String sendFromTag;//来源
    /**
     * Local balance in coins: seeded from the "goldcoin" pref, lowered by deductGoldCoins on each
     * send and overwritten by the balance reply in onResult.
     */
    private int goldCoins = 0;

    private Micinguser anchorUser; //主播
    private Micinguser viceUser;//副播
    private TextView anchorNicknameText;
    private TextView viceNicknameText;
    private CircleBorderImageView anchorAvatar;
    private CircleBorderImageView viceAvatar;
    private ImageView anchorSelectedIcon;
    private ImageView viceSelectedIcon;

    private LinearLayout giftNumberLayout;
    private LinearLayout viceInfoLayout;
    private RelativeLayout viceAnchorLayout;

    private LinearLayout multiSendLayout;
    private TextView rankingContributeText;
    private LinearLayout rankingContributeLayout;
    /**
     * Last page shown on the normal tab, written by the page listener; static, so a reopened panel
     * returns to it.
     */
    public static int normalGiftPage = 0;
    private RelativeLayout presentAsGiftLayout;
    private LinearLayout usersLayout;
    private RelativeLayout giftRootLayout;
    private LinearLayout giftTotalLayout;
    private LinearLayout dotContainer;
    private ImageView avatarImage;
    private TextView anchorText;
    private TextView viceAnchorText;
    private RadioButton nobleTabButton;
    /**
     * Noble-tab counterpart of normalGiftPage, also written by the page listener.
     */
    public static int noblePage = 0;
    /**
     * Index within the page that onSendGiftClicked uses when nothing is selected; on page 0, index
     * 1 is the first real gift, because setGiftList puts the red-packet entry at index 0.
     */
    public static int normalGiftPosition = 1;//默认普通礼物默认显示第二个
    public static int noblePosition = 0;
    /**
     * Gifts sent so far in the current run: resetTotalGiftCount sets it to one batch, each
     * sendMultiGift adds a batch, and resetSendState sets it back to 0. sendGiftMessage sends
     * nothing while it is 0.
     */
    private int totalGiftCount = 0;
    public static boolean liveGiftShowing = false;
    private RadioButton familyTabButton;
    private ContentFragment contentFragment;
    private EventCallback giftActionListener;
    private EventCallback secondaryListener;

    private String sourceTag = "";

    /**
     * Created in onCreateView with 20000 and 100, cancelled in onPause and resetSendState, and
     * dropped in onDestroy; once it is null, startMultiSendTimer does nothing.
     */
    private TickCountDownTimer sendCountdown;
    /**
     * Ticks left in the multi-send window: 200 at the start, shown in countdownText and lowered by
     * one per onTick2 down to 0. A value strictly between 0 and 200 means a run is in progress,
     * which onPause checks.
     */
    private int countdownValue;

    /**
     * Sets up what exists before the view: the countdown start value, the showing flag and the
     * selected-gift receiver, whose registration is recorded in receiverRegistered so that pause,
     * resume and destroy never unregister it twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        countdownValue = 200;

        // 设置成圆角图片
        CommonUtils.applyRoundedDisplayer(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(AppUtils.dpToPx(getActivity(), 180)),
                R.drawable.ms_common_def_header_square,
                R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Stays true from here until onPause or onDestroy, and is set again in onResume.
        liveGiftShowing = true;

        // Registered with the activity, released in onPause and registered again in onResume;
        // onDestroy releases it if it is still registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);
        getActivity().registerReceiver(giftSelectedReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Gift the next send uses. The receiver sets it, a switch to the normal or noble tab clears
     * it, and onSendGiftClicked fills it from the remembered page and position when it is null.
     */
    private Gift selectedGift;
    private boolean receiverRegistered;
    /**
     * Handles the selected-gift broadcast: it redraws the pages so the adapter can show the new
     * selection, stores the gift from the "live_selected_gift" extra, and puts the send controls
     * back to the single send button.
     */
    private BroadcastReceiver giftSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (IntentActions.liveCarInfoUpdateGiftSelectedUpdate.equals(intent.getAction())) {
                Logger.debugBusinessReport("GiftFragment", "送礼物", "收到广播 ACTION_LIVE_GIFT_SELECTED_UPDATE ", false);
                if (giftPagerAdapter != null) {
                    giftPagerAdapter.notifyDataSetChanged();
                }
                selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                if (selectedGift != null) {
                    sendButton.setVisibility(View.VISIBLE);
                    multiSendLayout.setVisibility(View.GONE);
                    // The quantity picker is hidden for a gift whose anim type is not "0" and
                    // whose price is at most 100, the same rule setGiftList applies. For example,
                    // anim type "1" at price "50" hides it, the same type at "200" shows it, and
                    // anim type "0" always shows it.
                    if (!"0".equals(selectedGift.getAnim_type()) && StringUtils.parseLongOrDefault(selectedGift.getPrice()) <= 100) {
                        giftNumberLayout.setVisibility(View.GONE);
                    } else {
                        giftNumberLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Inflates and wires the panel once and reuses the cached root after that; the else branch
     * detaches the root from its previous parent, since a view already attached to one parent
     * cannot be added to another.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_gift, container, false);
            nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
            anchorAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_anchor_avatar);
            viceAvatar = (CircleBorderImageView) rootView.findViewById(R.id.iv_vice_avatar);
            anchorSelectedIcon = (ImageView) rootView.findViewById(R.id.iv_anchor_selected);
            viceSelectedIcon = (ImageView) rootView.findViewById(R.id.iv_vice_selected);
            LinearLayout anchorInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_anchor_info);
            viceInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_vice_info);
            anchorAvatar.setOnClickListener(this);
            viceAvatar.setOnClickListener(this);
            tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);
            normalTabButton = (RadioButton) rootView.findViewById(R.id.rb_select1);
            RadioButton exclusiveTabButton = (RadioButton) rootView.findViewById(R.id.rb_select2);
            nobleTabButton = (RadioButton) rootView.findViewById(R.id.rb_select4);
            familyTabButton = (RadioButton) rootView.findViewById(R.id.rb_select3);
            tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_select1:
                            giftTabType = 0;
                            // Reloading the cache and calling notifyDataSetChanged can make the
                            // pager report a page change, and the page listener writes that into
                            // normalGiftPage; saving the page first and restoring it returns the
                            // pager to the page last used.
                            int tempPage = normalGiftPage;
                            loadGiftListCache();
                            if (giftPagerAdapter != null) {
                                giftPagerAdapter.notifyDataSetChanged();
                                normalGiftPage = tempPage;
                                giftPager.setCurrentItem(normalGiftPage);
                                selectPageDot(normalGiftPage);
                            }

                            // Requests a fresh normal list with "2", the receiver and the room;
                            // this fragment receives the reply as the task's DataCallback, and
                            // onResult then replaces the cached pages shown above.
                            new LiveGiftListCacheTask(getActivity(), GiftFragment.this)
                                    .executeTask(new String[]{"2", targetUserId, roomId});

                            // Clears the selection, so a send after a tab switch falls back to the
                            // default position on the new tab instead of sending a gift from the
                            // old one.
                            selectedGift = null;
                            sendButton.setVisibility(View.VISIBLE);
                            multiSendLayout.setVisibility(View.GONE);
                            break;
                        case R.id.rb_select3:
                            // A receiver is required first, and unchecking turns the tab back off.
                            // Otherwise the choice goes to giftActionListener as event 119 with
                            // the receiver, and giftTabType and the pages stay as they were.
                            if (StringUtils.isNullString(targetUserId)) {
                                ToastUtil.show("请先选择送礼对象");
                                familyTabButton.setChecked(false);
                                return;
                            }
                            if (giftActionListener != null) {
                                giftActionListener.onEventDetail(119, targetUserId, null, null);
                            }
                            break;
                        case R.id.rb_select4:
                            giftTabType = 1;
                            // Same page save and restore as the normal tab, applied to noblePage.
                            int tempPage2 = noblePage;
                            loadNobleGiftCache();
                            if (giftPagerAdapter != null) {
                                giftPagerAdapter.notifyDataSetChanged();
                                noblePage = tempPage2;
                                giftPager.setCurrentItem(noblePage);
                                selectPageDot(noblePage);
                            }

                            new LiveNobleGiftListCacheTask(getActivity(), GiftFragment.this)
                                    .executeTask(new String[]{"3", targetUserId, roomId});

                            selectedGift = null;
                            sendButton.setVisibility(View.VISIBLE);
                            multiSendLayout.setVisibility(View.GONE);

                            break;
                        default:
                            break;
                    }
                }
            });
            presentAsGiftLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
            presentAsGiftLayout.setOnClickListener(this);
            familyMemberView = (FamilyGiftMemberView) rootView.findViewById(R.id.familyGiftMemberView);
            familyMemberView.setmCallback(familyMemberCallback);
            giftRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
            giftRootLayout.setOnClickListener(this);
            giftTotalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
            giftTotalLayout.setOnClickListener(this);
            usersLayout = (LinearLayout) rootView.findViewById(R.id.ll_users);
            usersLayout.setOnClickListener(this);
            moreGiftText = (TextView) rootView.findViewById(R.id.tv_more_gift);
            moreGiftText.setOnClickListener(this);
            giftNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
            giftNumberLayout.setOnClickListener(this);
            giftNumberText = (TextView) rootView.findViewById(R.id.tv_gift_number);
            viceAnchorLayout = (RelativeLayout) rootView.findViewById(R.id.rel_vice_anchor_info);

            if (StringUtils.isNotNullString(targetUserId) && CommonUtils.isCurrentUserK(targetUserId)) {
                viceAnchorLayout.setVisibility(View.GONE);
            } else {
                viceAnchorLayout.setVisibility(View.VISIBLE);
            }

            giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
            giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Moves the dot and records the page for the current tab; onSendGiftClicked and
                // the list replies in onResult read that value later.
                @Override
                public void onPageSelected(int position) {
                    CommonUtils.logWithLevel("position==", position, 5, "Ryan_");
                    selectPageDot(position);
                    if (giftTabType == 0) {
                        normalGiftPage = position;
                    } else if (giftTabType == 1) {
                        noblePage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            sendButton = (Button) rootView.findViewById(R.id.btn_live_send_gift);
            sendButton.setOnClickListener(this);
            multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
            // Each touch-down counts as one repeat: it restarts the full countdown and sends
            // another batch through sendMultiGift. Returning true consumes the whole gesture, so
            // no click is delivered to this layout.
            multiSendLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startMultiSendTimer();
                        sendMultiGift();
                    }
                    return true;
                }
            });
            countdownText = (TextView) rootView.findViewById(R.id.tv_live_time_count);

            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), countdownValue, countdownText);
            goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
            dotContainer = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
            TextView rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
            rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);
            anchorText = (TextView) rootView.findViewById(R.id.tv_anchor_nickname);
            viceAnchorText = (TextView) rootView.findViewById(R.id.tv_vice_nickname);
            avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
            avatarImage.setOnClickListener(this);
            rankingContributeText = (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
            rankingContributeLayout = (LinearLayout) rootView.findViewById(R.id.layout_ranking_contribute);
            viceAnchorLayout.setVisibility(View.VISIBLE);

            rankingContributeText.setOnClickListener(this);
            rankingContributeLayout.setOnClickListener(this);
            rechargeLayout.setOnClickListener(this);

            giftPagerAdapter = new LiveGiftPagerAdapter(this, getActivity(), 0, getChildFragmentManager(), giftPages);
            giftPager.setAdapter(giftPagerAdapter);
            sendCountdown = new TickCountDownTimer(20000, 100);
            sendCountdown.setListener(this);
            // setChecked runs the tab listener, which loads the remembered tab's cached list and
            // requests a fresh one; for the normal tab a request is also made here directly.
            if (giftTabType == 0) {
                normalTabButton.setChecked(true);
                new LiveGiftListCacheTask(getActivity(), GiftFragment.this)
                        .executeTask(new String[]{"2", targetUserId, roomId});
            } else if (giftTabType == 1) {
                nobleTabButton.setChecked(true);
            }

            // Shows the cached balance at once; the GetZTask at the end of this branch asks for
            // the current one.
            if (!StringUtils.isNullString(AppPrefs.getString("goldcoin", ""))) {
                goldCoinText.setText(AppPrefs.getString("goldcoin", ""));
                goldCoins = Integer.parseInt(AppPrefs.getString("goldcoin", ""));
            }

            if (anchorUser != null && !StringUtils.isNullString(anchorUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(anchorUser.getAvatar(), anchorAvatar, DisplayOptions.rgb565DiskOptions);
            }

            if (viceUser != null && !StringUtils.isNullString(viceUser.getAvatar())) {
                ImageLoader.getInstance().displayImage(viceUser.getAvatar(), viceAvatar, DisplayOptions.rgb565DiskOptions);
            }
            // Without a vice anchor, the anchor is styled as selected and the vice column is
            // hidden. applyAnchorSelection has just set targetNickname to the anchor's nickname,
            // so the label below shows that name; anchorUser is read here in either branch.
            if (viceUser == null) {
                applyAnchorSelection(anchorUser.getNickname(), AppUtils.dpToPx(getActivity(), 1), 0, View.GONE,
                        getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                anchorText.setText(targetNickname);
                viceInfoLayout.setVisibility(View.GONE);
            } else {
                anchorText.setText(anchorUser.getNickname());
                viceAnchorText.setText(viceUser.getNickname());
                // When both are present, the side whose user id equals targetUserId is styled as
                // selected; any other id, including "", styles the vice anchor as selected.
                if (targetUserId.equals(anchorUser.getUserid())) {
                    applyAnchorSelection(anchorUser.getNickname(), AppUtils.dpToPx(getActivity(), 1), 0, View.GONE,
                            getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                } else {
                    applyAnchorSelection(viceUser.getNickname(), 0, View.GONE, 0,
                            getResources().getColor(R.color.fulltransparent_50), AppUtils.dpToPx(getActivity(), 1), getResources().getColor(R.color.purple4));
                }
            }
            // Asks for the current balance; the reply reaches onResult, which stores it in the
            // label, the pref, the user info and goldCoins.
            new GetZTask(this).executeTask(new String[]{"goldcoin"});
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogs.log(5, "Ryan", "GiftFragment_onStart");
    }

    /**
     * Unregisters only when the flag says the receiver is still registered. It then nulls the
     * receiver so onResume cannot register it again, and drops the timer so that
     * startMultiSendTimer does nothing from then on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(giftSelectedReceiver);
            receiverRegistered = false;
        }
        if (giftSelectedReceiver != null) {
            giftSelectedReceiver = null;
        }
        if (sendCountdown != null) {
            sendCountdown.cancel();
            sendCountdown = null;
        }
        liveGiftShowing = false;
    }

    /**
     * Gifts per send, as a decimal string, "1" by default. Every send multiplies the price by it,
     * and a non-multi send puts it back to "1".
     */
    String multiClickNum = "1";
    private Gson gson = new Gson();

    /**
     * Starts a new batch count instead of adding to the old one: totalGiftCount becomes
     * multiClickNum, or 1 when that is empty, then coins are deducted and the message is sent.
     * With multiClickNum "5" the first message carries a count of 5, whatever the previous run
     * reached.
     */
    private void resetTotalGiftCount() {
        if (!StringUtils.isNullString(multiClickNum)) {
            totalGiftCount = Integer.parseInt(multiClickNum);
        } else {
            totalGiftCount = 1;
        }
        deductGoldCoins();
        sendGiftMessage();
    }

    /**
     * Shows the normal list saved under "live_gift_list_cache" without waiting for the server; an
     * empty cache leaves the current pages and dots as they are.
     */
    private void loadGiftListCache() {
        String liveGiftListCache = AppPrefs.getString("live_gift_list_cache", "");
        if (!StringUtils.isEmpty(liveGiftListCache)) {
            ArrayList<Gift> list = (new JsonParser()).parseGiftList(liveGiftListCache);
            setGiftList(list);
            rebuildPageDots();
        }
    }

    /**
     * Noble counterpart, reading "live_noble_gift_list_cache". While the noble tab is checked, a
     * gift with an empty name is appended at the end, and setGiftList then adds no red-packet
     * entry.
     */
    private void loadNobleGiftCache() {
        String liveNobleGiftListCache = AppPrefs.getString("live_noble_gift_list_cache", "");
        if (!StringUtils.isEmpty(liveNobleGiftListCache)) {
            ArrayList<Gift> list = (new JsonParser()).parseGiftList(liveNobleGiftListCache);
            if (nobleTabButton.isChecked()) {
                Gift customGift = new Gift();
                customGift.setName("");
                list.add(customGift);
            }
            setGiftList(list);
            rebuildPageDots();
        }
    }

    /**
     * With no selection, the gift at the remembered page and position of the current tab is used;
     * for example, the normal tab on page 1 with position 1 takes giftPages[1][1]. Nothing is sent
     * if that page is missing, is shorter than the position, or is a null list.
     */
    final void onSendGiftClicked() {
        if (selectedGift != null) {
            sendSelectedGift();
        } else {
            int position = -1;
            int page = -1;
            if (giftTabType == 0) {
                position = normalGiftPosition;//普通礼物默认是第二个
                page = normalGiftPage;
            } else if (giftTabType == 1) {
                position = noblePosition;
                page = noblePage;
            }
            if (page == -1 || position == -1) {
                return;
            }
            if (giftPages != null && giftPages.size() > page) {
                List<Gift> selectedPageGifts = giftPages.get(page);
                if (selectedPageGifts != null) {
                    if (selectedPageGifts.size() > position) {
                        selectedGift = selectedPageGifts.get(position);
                    } else {
                        return;
                    }
                }
                if (selectedGift != null) {
                    sendSelectedGift();
                }
            }
        }
    }

    /**
     * Rejects negative prices, which mark the red-packet entry priced "-100". The balance must
     * cover the price times multiClickNum: price 10 with "66" needs 660 coins, and a balance of 0
     * or short of the total raises event 117 instead. Multi gifts on the noble tab go through
     * sendGiftRequest first, other multi gifts open the repeat run, and plain gifts are sent once,
     * after which the quantity goes back to "1".
     */
    private void sendSelectedGift() {
        long selectedGiftPrice;
        long totalGiftPrice;

        if (!StringUtils.isNullString(selectedGift.getPrice()) && Integer.parseInt(selectedGift.getPrice()) < 0) {
            return;
        }
        selectedGiftPrice = Long.parseLong(selectedGift.getPrice());
        totalGiftPrice = Long.parseLong(multiClickNum) * selectedGiftPrice;

        if (goldCoins <= 0 || goldCoins < totalGiftPrice) {
            if (giftActionListener != null) {
                giftActionListener.onEventDetail(117, targetUserId, null, null);
            }
            return;
        }

        if ("1".equals(selectedGift.getMulti())) {//如果连续点击
            if (nobleTabButton.isChecked()) {
                sendGiftRequest("1");
            } else {
                sendButton.setVisibility(View.GONE);
                multiSendLayout.setVisibility(View.VISIBLE);
                startMultiSendTimer();
                resetTotalGiftCount();
            }
        } else {
            resetTotalGiftCount();
            multiClickNum = "1";
            giftNumberText.setText(multiClickNum);
        }
        // Redraws the balance after the deduction; on the noble path nothing has been deducted yet
        // at this point.
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), goldCoins, goldCoinText);

    }

    /**
     * Action 100 makes the chosen family member the receiver: the target id and nickname change,
     * the label is updated, secondaryListener gets event 20 when one is set, and resetSendState
     * ends any running repeat so its count does not carry over to the new receiver.
     */
    private ActionListener familyMemberCallback = new ActionListener() {
        @Override
        public void onAction(int what, Object obj) {
            if (100 == what) {
                selectedFamilyMember = (FamilyMember) obj;
                targetNickname = selectedFamilyMember.getNickname();
                anchorText.setText(targetNickname);
                targetUserId = selectedFamilyMember.getUserid();
                if (secondaryListener != null) {
                    secondaryListener.onEventDetail(20, targetUserId, targetNickname, null);
                }
                resetSendState();
            }
        }
    };

    /**
     * Routes taps by view id. Sending and the more-gifts link need a receiver first. The anchor
     * avatar case needs anchorUser, and the vice avatar case viceUser, to be non-null; both set
     * targetUserId themselves, because applyAnchorSelection only restyles the views and records
     * the nickname.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_gift_root:
                Intent it = new Intent(IntentActions.closeNoticeAction);
                it.putExtra("index", 10);
                ApplicationBase.instance.sendBroadcast(it);
                break;
            case R.id.ll_users:
                if (giftActionListener != null) {
                    giftActionListener.onEvent(1009, targetUserId);
                }
                break;
            case R.id.btn_live_send_gift:
                if (StringUtils.isNullString(targetUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                    return;
                }
                onSendGiftClicked();
                break;
            case R.id.ll_live_recharge:
                startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
                break;
            case R.id.iv_avatar:
                if (giftActionListener != null) {
                    giftActionListener.onEvent(1006, targetUserId);
                }
                break;
            case R.id.tv_ranking_contribute:
            case R.id.layout_ranking_contribute:
                if (giftActionListener != null) {
                    giftActionListener.onEventDetail(125, targetUserId, null, null);
                }
                break;
            case R.id.ll_gift_number:
                // The popup is created on first use and reused after that, shown against the
                // quantity row.
                if (giftNumberDialog == null) {
                    giftNumberDialog = new GiftNumberPopup(getActivity(), 0);
                    giftNumberDialog.setListener(new GiftNumberChangeListener(GiftFragment.this));
                }
                giftNumberDialog.show(giftNumberLayout);
                break;
            case R.id.tv_more_gift:
                if (StringUtils.isNullString(targetUserId)) {
                    ToastUtil.show("请先选择送礼对象");
                    return;
                }
                if (giftActionListener != null) {
                    giftActionListener.onEventDetail(119, targetUserId, null, null);
                }
                break;
            case R.id.iv_anchor_avatar:
                // A tap on the side that is already selected changes nothing.
                if (!targetUserId.equals(anchorUser.getUserid())) {
                    targetUserId = anchorUser.getUserid();
                    applyAnchorSelection(anchorUser.getNickname(), AppUtils.dpToPx(getActivity(), 1), 0, View.GONE,
                            getResources().getColor(R.color.purple4), 0, getResources().getColor(R.color.fulltransparent_50));
                }
                break;
            case R.id.iv_vice_avatar:
                if (!targetUserId.equals(viceUser.getUserid())) {
                    targetUserId = viceUser.getUserid();
                    applyAnchorSelection(viceUser.getNickname(), 0, View.GONE, 0,
                            getResources().getColor(R.color.fulltransparent_50), AppUtils.dpToPx(getActivity(), 1), getResources().getColor(R.color.purple4));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Styles the receiver choice and records the nickname without touching targetUserId. The
     * parameters are anchor border width, anchor tick visibility, vice tick visibility, anchor
     * name color, vice border width and vice name color. Selecting the anchor passes 1dp, 0
     * (VISIBLE), GONE, purple4, 0 and the half-transparent color; selecting the vice anchor passes
     * the mirror of that.
     */
    private void applyAnchorSelection(String chooseName, int with1, int visibility1, int visibility2, int color3, int with4, int color4) {
        targetNickname = chooseName;
        anchorAvatar.setBorderWidth(with1);
        anchorSelectedIcon.setVisibility(visibility1);
        anchorText.setTextColor(color3);
        viceAvatar.setBorderWidth(with4);
        viceSelectedIcon.setVisibility(visibility2);
        viceAnchorText.setTextColor(color4);
        nicknameText.setText(chooseName);
    }

    /**
     * Takes price times quantity from the local balance, for example 500 - 10 * 3 = 470. It writes
     * the result to the "goldcoin" pref, the user info and the label, so the next panel opens with
     * it before the server balance arrives. selectedGift must be non-null and have a numeric
     * price.
     */
    private void deductGoldCoins() {
        int multinum = StringUtils.isNullString(multiClickNum) ? 1 : Integer.parseInt(multiClickNum);
        goldCoins = goldCoins - Integer.parseInt(selectedGift.getPrice()) * multinum;

        AppPrefs.putString("goldcoin", CommonUtils.newBuilderOne("").append(goldCoins).toString());
        ApplicationBase.getUserInfo().setGold(CommonUtils.newBuilderOne("").append(goldCoins).toString());
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), goldCoins, goldCoinText);
    }

    /**
     * One repeat of a multi run: it checks the balance against one more batch, adds that batch to
     * totalGiftCount, then deducts and sends. With multiClickNum "10" the first send counts 10 and
     * three repeats give 20, 30 and 40, each message carrying the running total. A balance of 0 or
     * short of a batch raises event 117 and keeps the total.
     */
    public void sendMultiGift() {
        if (selectedGift != null && !StringUtils.isNullString(selectedGift.getPrice())) {
            if (goldCoins > 0 && goldCoins >= Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(multiClickNum)) {
                if (!StringUtils.isNullString(multiClickNum)) {
                    totalGiftCount += Integer.parseInt(multiClickNum);
                } else {
                    totalGiftCount += 1;
                }
                deductGoldCoins();
                sendGiftMessage();
            } else {//金币不足或为0
                if (giftActionListener != null) {
                    giftActionListener.onEventDetail(117, targetUserId, null, null);
                }
            }
        }
    }

    /**
     * Broadcasts the end of a repeat run with the gift, the per-batch quantity and the total
     * reached, all read from the current fields, so it has to run before resetSendState sets the
     * total to 0.
     */
    public void closeMultiSend() {
        Logger.debugBusinessReport("GiftFragment", "送礼物", "关闭礼物发送层 multiSend", false);
        Intent intent = new Intent(IntentActions.liveGiftMultiSendClose);
        intent.putExtra("from", 10);
        intent.putExtra("gift", selectedGift);
        intent.putExtra("multiClickNum", multiClickNum);
        intent.putExtra("totalMultiGiftNum", totalGiftCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Builds two records of one send. The LiveGift goes to giftActionListener as event 1012 at the
     * end, whether or not a chat message went out; its giftCount holds the running total and
     * giftNum the per-batch quantity. Nothing is sent at all when there is no gift, no receiver or
     * a total of 0.
     */
    private void sendGiftMessage() {
        String fromUserId;

        if (selectedGift == null || totalGiftCount == 0 || StringUtils.isNullString(targetUserId)) {
            return;
        }

        LiveGift liveGift = new LiveGift();
        liveGift.setId(selectedGift.getId());
        liveGift.setPrice(selectedGift.getPrice());
        liveGift.setImage(selectedGift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUserInfo().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount(String.valueOf(totalGiftCount));
        liveGift.setGiftSenderId(ApplicationBase.getUserLoginInfo().getUserid());
        liveGift.setName(selectedGift.getName());
        liveGift.setMulti(selectedGift.getMulti());
        liveGift.setAnim_type(selectedGift.getAnim_type());
        liveGift.setGiftNum(multiClickNum);
        liveGift.setGiftReceiverId(targetUserId);
        liveGift.setGiftReceiver("" + targetNickname);

        Gift gift = selectedGift;

        try {
            SharePreferenceHelp spfHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            fromUserId = spfHelper.getStringValue("userid");
            String ta_userId = targetUserId;
            // No chat message is built for an empty receiver or the id "8000"; the LiveGift event
            // below is still raised.
            if (StringUtils.isNotNullString(ta_userId) && !ta_userId.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String giftJson = ImageLoaderHelper.gson.toJson(gift);
                JSONObject gifJson = new JSONObject();
                gifJson.put("gift", new JSONObject(giftJson));
                // The id is spliced in unquoted, so a numeric user id is stored as a JSON number
                // inside the array.
                gifJson.put("Forward", new JSONArray("[" + ta_userId + "]"));
                gifJson.put("giftNum", multiClickNum);
                gifJson.put("Type", sendType);
                chatMessage.setBody(gifJson.toString());
                chatMessage.setCreateTime(new Date().getTime());
                // The message id is the sender's user id followed by the current time in
                // milliseconds.
                chatMessage.setMsgID(fromUserId + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(fromUserId);
                // Addressed to the room; the receiver appears only in "Forward" and in the gift
                // fields.
                chatMessage.setToUserid(roomId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                chatMessage.setFileLength(totalGiftCount);
                attachUserExt(chatMessage);
                // Without a room id, the message is not sent and a failure toast shows; event 1013
                // is skipped, but 1012 below still fires.
                if (!StringUtils.isNullString(roomId)) {
                    PropertysBean propertysBean = null;

                    // Published on chatTopic, the room topic built in setRoomIdAndTopic.
                    DorrerelInterface.sendMessageByType("gift", ChatMessageJson.buildGiftForward(chatMessage, sendFromTag, propertysBean),
                            "" + chatTopic);

                    chatMessage.setGiftReceiver("" + targetNickname);
                    if (giftActionListener != null) {
                        giftActionListener.onEvent(1013, chatMessage);
                    }
                } else {
                    ToastHelper.getInstance().show(getActivity(), "送礼失败");
                }
            }
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
        }

        // Raised after the try block, so it also fires when a parse or JSON error has been
        // swallowed above.
        if (giftActionListener != null) {
            giftActionListener.onEvent(1012, liveGift);
        }
    }

    public void setSendFrom(String sendFromTag) {
        this.sendFromTag = sendFromTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Ends a repeat run: it stops the timer, sets the total to 0 and brings back the single send
     * button. The label is written with the count held before countdownValue returns to 200; the
     * next startMultiSendTimer draws 200.
     */
    final void resetSendState() {
        if (sendCountdown != null) {
            sendCountdown.cancel();
        }
        totalGiftCount = 0;//重置连点礼物
        sendButton.setVisibility(View.VISIBLE);
        multiSendLayout.setVisibility(View.GONE);
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), countdownValue, countdownText);
        countdownValue = 200;
    }

    /**
     * Every press restarts the full 20-second window from 200. Once the timer has been released
     * at destroy, this does nothing.
     */
    private void startMultiSendTimer() {
        if (sendCountdown != null) {
            sendCountdown.cancel();
            countdownValue = 200;
            CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), countdownValue, countdownText);
            sendCountdown.start();
        }
    }

    /**
     * When the window runs out, the run ends as if reset, and the next send starts a new count.
     */
    @Override
    public void onFinish() {
        countdownText.setText("0");
        resetSendState();
    }

    /**
     * Each tick lowers the counter by one and redraws it, and at 0 it stays at 0; after 50 ticks
     * from 200 the label reads 150.
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        if (countdownValue <= 0) {
            countdownValue = 0;
            return;
        }
        countdownValue--;
        CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), countdownValue, countdownText);
    }

    @Override
    public void onCountdownCancelled() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered && giftSelectedReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);
            getActivity().registerReceiver(giftSelectedReceiver, filter);
            receiverRegistered = true;
        }
        liveGiftShowing = true;
        // A run that is still on screen gets a full new window, not the remainder it had at pause.
        if (multiSendLayout != null && multiSendLayout.getVisibility() == View.VISIBLE) {
            startMultiSendTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause releases the receiver and onResume registers it again. The flag makes
        // onDestroy skip it, since unregistering a receiver that is not registered throws.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(giftSelectedReceiver);
            receiverRegistered = false;
        }

        // Only cancelled here; onResume restarts it while the multi-send layout is showing.
        if (sendCountdown != null) {
            sendCountdown.cancel();
        }
        liveGiftShowing = false;

        // The remaining count, for example 150, is broadcast as "process" so the run's progress
        // can be shown elsewhere.
        if (countdownValue > 0 && countdownValue < 200) {//正在计时
            Intent intent = new Intent(IntentActions.liveGiftLinkAnimation);
            intent.putExtra("process", countdownValue);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    public void setViceUser(Micinguser viceUser) {
        this.viceUser = viceUser;
    }

    public void setContentFragment(ContentFragment f) {
        this.contentFragment = f;
    }

    /**
     * Sets the room and derives the chat topic as "roomchat_" + room id + "_" + own user id; room
     * 42 and user 7 give "roomchat_42_7". sendGiftMessage publishes to this topic.
     */
    public void setRoomIdAndTopic(String roomId) {
        this.roomId = roomId;
        chatTopic = CommonUtils.newBuilderOne("roomchat_").append(this.roomId).append("_").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * Has to be set before onCreateView, which reads the anchor's nickname in both layouts.
     */
    public void setAnchorUser(Micinguser anchorUser) {
        this.anchorUser = anchorUser;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        AppLogs.log(5, "Ryan", "GiftFragment_onVisible");
    }

    private void selectGiftPage(int position) {
        giftPager.setCurrentItem(position);
        selectPageDot(position);
    }

    public void setGiftListener(EventCallback listener) {
        this.giftActionListener = listener;
    }

    /**
     * The room's input draft when the panel opens.
     */
    private String draftText = "";
    /**
     * The sender's role in the room ("10" for the anchor).
     */
    private String role = "";

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Rebuilds giftPages from a list, ten gifts per page. Outside the noble tab a red-packet entry
     * priced "-100" is inserted first, into the list that was passed in, so 22 server gifts become
     * 23 entries on pages of 10, 10 and 3. The quantity row is then shown or hidden for the first
     * gift, using the same rule as the selected-gift receiver.
     */
    private void setGiftList(List<Gift> gifts) {
        normalGifts.clear();
        giftPages.clear();
        if (!nobleTabButton.isChecked()) {
            Gift customGift = new Gift();
            customGift.setName("发红包");
            customGift.setPrice("-100");//设置为负数，标识非点击增送的礼物
            customGift.setImage("");
            gifts.add(0, customGift);
        }
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            normalGifts.add(gift);
            // An index where i % 10 == 9 closes a full page and starts a new list, and the last
            // index closes a shorter final page. When the total is a multiple of ten, the fresh
            // empty list is never added.
            if (i % 10 == 9) {
                giftPages.add(normalGifts);
                normalGifts = new ArrayList<>();
            } else if (i == gifts.size() - 1) {
                giftPages.add(normalGifts);
            }
        }
        if (gifts.size() > 0) {
            Gift gift = gifts.get(0);
            if (gift != null) {
                if (!"0".equals(gift.getAnim_type()) && StringUtils.parseLongOrDefault(gift.getPrice()) <= 100) {
                    giftNumberLayout.setVisibility(View.GONE);
                } else {
                    giftNumberLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 按礼物页数重建页面引导小圆点
    private void rebuildPageDots() {
        // One 5dp square dot per page, with 9px side margins, since LayoutParams margins are in
        // pixels. Only the first dot starts enabled, so selectGiftPage has to follow when another
        // page is current.
        dotContainer.removeAllViews();
        pageDots = new View[giftPages.size()];
        LinearLayout.LayoutParams layoutParams;
        int width = AppUtils.dpToPx(getActivity(), 5);
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = new View(getActivity());
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 9;
            layoutParams.leftMargin = 9;
            layoutParams.width = width;
            layoutParams.height = width;
            pageDots[i].setLayoutParams(layoutParams);
            pageDots[i].setBackgroundResource(R.drawable.msg_top_dot);
            if (i == 0) {
                pageDots[i].setEnabled(true);
            } else {
                pageDots[i].setEnabled(false);
            }
            dotContainer.addView(pageDots[i]);
        }
    }

    /**
     * Attaches the sender's display extras. Gender "1" puts the tuhao honor level in its slot;
     * otherwise a xingguang level of 2 or more goes in its own slot, and if not, the charm honor
     * level does. Gender "2" with xingguang level "3" uses the xingguang slot. The JSON is turned
     * into a UserExt with Gson, and on a JSON error the message goes out without one.
     */
    private void attachUserExt(ChatMessage cm) {
        JSONObject jo = null;
        try {
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor honor = ApplicationBase.getUserInfo().getTuhao_honor();
                jo = ChatMessageJson.buildUserExt("", sendFromTag, "", "", ApplicationBase.getUserInfo().getAvatar(), "", (honor == null) ? "" : honor.getLevel(), "", "", "0", "0", null);
            } else {
                UserHonor honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguangEntity = ApplicationBase.getUserInfo().getXingguang();
                if (xingguangEntity != null && !StringUtils.isNullString(xingguangEntity.getLevel()) && Integer.parseInt(xingguangEntity.getLevel()) >= 2) {
                    jo = ChatMessageJson.buildUserExt("", sendFromTag, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguangEntity.getLevel(), "0", "0", null);
                } else {
                    jo = ChatMessageJson.buildUserExt("", sendFromTag, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", (honor == null) ? "" : honor.getLevel(), "", "0", "0", null);
                }

            }

            if (jo != null) {
                cm.setUserExt(gson.fromJson(jo.toString(), UserExt.class));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Opens the custom quantity dialog, and does nothing when the fragment is detached.
     */
    void showGiftNumInputDialog() {
        if (getActivity() != null) {
            GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
            dialog.setListener(new GiftFragmentInputListener(this));
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
        }
    }

    /**
     * Enables the page's dot and disables the rest; a null array or an index outside 0..length-1
     * is ignored. With three dots, page 2 gives off, off, on, and page 3 changes nothing.
     */
    private void selectPageDot(int currentPage) {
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
     * Handles task replies only while attached. Cases 11 and 13 rebuild the normal or noble pages
     * and reselect the remembered page if it still exists. Case 12 stores the server balance, and
     * case 1 decides a noble multi send.
     */
    @Override
    public void onResult(int taskID, Map<String, Object> obj) {
        if (getActivity() == null) {
            return;
        }

        switch (taskID) {
            case 11:
                String liveGiftListCache = (String) obj.get("resultStr");
                if (!StringUtils.isNullString(liveGiftListCache)) {
                    ArrayList<Gift> list = (new JsonParser()).parseGiftList(liveGiftListCache);
                    setGiftList(list);
                    rebuildPageDots();
                    if (giftPagerAdapter != null) {
                        giftPagerAdapter.notifyDataSetChanged();
                        // A remembered page past the new page count is not selected; for example,
                        // page 3 stays unselected after the list shrinks to two pages.
                        if (normalGiftPage < giftPagerAdapter.getCount()) {
                            CommonUtils.logAppended(CommonUtils.newBuilderOne("LIVE_GIFT_SELECTED_PAGER=="), normalGiftPage, 5, "Ryan_");
                            selectGiftPage(normalGiftPage);
                        }
                    }
                }
                break;
            case 12:
                String zCoins = (String) obj.get("resultStr");
                if (!StringUtils.isNullString(zCoins)) {
                    GoldCoinJiFenEntity entity = (new JsonParser()).parseGoldCoinEntity(zCoins);
                    if (entity != null && !StringUtils.isNullString(entity.getGoldcoin())) {
                        goldCoinText.setText(entity.getGoldcoin());
                        AppPrefs.putString("goldcoin", entity.getGoldcoin());
                        ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
                        // goldCoins is read back from the pref that was just written, so it equals
                        // the server value.
                        goldCoins = Integer.parseInt(AppPrefs.getString("goldcoin", "0"));
                    }
                }
                break;
            case 13: //贵族礼物列表
                String liveGiftListCache3 = (String) obj.get("resultStr");
                if (!StringUtils.isNullString(liveGiftListCache3)) {
                    ArrayList<Gift> list = (new JsonParser()).parseGiftList(liveGiftListCache3);
                    if (nobleTabButton.isChecked()) {
                        Gift customGift = new Gift();
                        customGift.setName("");
                        list.add(customGift);
                    }
                    setGiftList(list);
                    rebuildPageDots();
                    if (giftPagerAdapter != null) {
                        giftPagerAdapter.notifyDataSetChanged();
                        if (noblePage < giftPagerAdapter.getCount()) {
                            CommonUtils.logAppended(CommonUtils.newBuilderOne("LIVE_GIFT_NOBLE_SELECTED_PAGER=="), noblePage, 5, "Ryan_");
                            selectGiftPage(noblePage);
                        }
                    }
                }
                break;
            case 1:
                DialogInfo info = (DialogInfo) obj.get("dialogInfo");
                String type = (String) obj.get("type");
                if (info == null) {
                    Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Status "0" stops the send: a tips dialog with the server's text and buttons
                    // opens, confirming routes the info tag through SchemeRouter, and the panel
                    // closes through contentFragment, which must be set. Any other status starts
                    // the repeat run as for a normal multi gift, deducting and sending the first
                    // batch.
                    if (info.getStatus().equals("0")) {
                        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                        dialog.setTitle("温馨提示");
                        dialog.setContent(info.getText());
                        dialog.setCancelText(info.getButton_cancel());
                        dialog.setOkText(info.getButton_ok());
                        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
                            @Override
                            public void onConfirm(String id) {
                                SchemeRouter.handleUrl(info.getTag(), getActivity());
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                        contentFragment.closeGiftPanel();
                    } else {
                        sendButton.setVisibility(View.GONE);
                        multiSendLayout.setVisibility(View.VISIBLE);
                        startMultiSendTimer();
                        resetTotalGiftCount();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a DialogInfoTask with the given argument; onResult handles the DialogInfo reply in
     * case 1.
     */
    public void sendGiftRequest(String ta_userid) {
        new DialogInfoTask(this).executeTask(new String[]{ta_userid});
    }
}
