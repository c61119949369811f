/*
 * Runs the gift panel of a chat screen. It loads gift lists from preference caches and from
 * refresh tasks, splits them into pager pages of ten, and tracks the selected gift from a
 * broadcast or from shared static tab, page and position fields on GiftFragment. Sending checks
 * the local gold coin balance, deducts it locally, starts SendGiftIntentService and broadcasts the
 * send. Gifts marked multi switch to a hold-to-repeat combo area, timed by a 20 s countdown of 200
 * ticks of 100 ms. Task results come back through onResult, keyed by code: 1 for dialog info, 11
 * and 13 for gift lists, 12 for gold coins.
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

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftNumberPopup;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.service.AudioChatService;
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
import com.obdario.http.NetworkUtil;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.adapter.LiveGiftPagerAdapter;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.view.GiftNumInputFragmentDialog;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.data.parser.JsonParser;
import com.obdario.chat.utils.TimeFormatter;
import com.obdario.task2.DialogInfoTask;
import com.obdario.request.task.GetGoldCoinTask;
import com.obdario.task2.LiveGiftListCacheTask;
import com.obdario.task2.LiveNobleGiftListCacheTask;
import app.text.CommonUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the DataCallback for the list, coin and dialog tasks, the click handler for most panel
 * views and the tick listener of the combo countdown.
 */
public class GiftNewChatFragment extends BaseFragment
    implements DataCallback, View.OnClickListener, TickCountDownTimer.TickListener {
  /**
   * Inflated only once; later onCreateView calls detach it from its old parent and return the same
   * tree with all bindings intact.
   */
  private View rootView;
  private RadioGroup selectRadioGroup;
  private RadioButton giftTabButton4;
  private RadioButton giftTabButton3;
  private RelativeLayout presentAsGiftLayout;
  private FamilyGiftMemberView familyMemberView;
  private ImageView firstPaymentImage;
  private RelativeLayout giftRootLayout;
  private LinearLayout usersLayout;
  private TextView moreGiftText;
  private LinearLayout giftNumberLayout;
  TextView giftNumberText;
  private RelativeLayout viceAnchorLayout;
  private ViewPager giftPager;
  private Button sendButton;
  private LinearLayout multiSendLayout;
  private TextView timeCountText;
  private TextView goldCoinText;
  private LinearLayout dotContainer;
  private LinearLayout rechargeLayout;
  private TextView nicknameText;
  private TextView rankingContributeText;
  private LinearLayout rankingContributeLayout;
  private ImageView avatarView;
  private DisplayImageOptions avatarOptions = null;
  private LiveGiftPagerAdapter pagerAdapter;
  private DisplayImageOptions firstPaymentOptions;
  /**
   * The page being filled by setGiftList; when a page of ten closes it is replaced, so it can
   * still be the last partial page held inside giftPages.
   */
  private List<Gift> currentGifts = new ArrayList<>();

  /**
   * Pages of at most ten gifts, handed to the pager adapter at construction, so it is cleared and
   * refilled in place rather than reassigned.
   */
  private List<List<Gift>> giftPages = new ArrayList<>();
  /**
   * One dot per page, rebuilt by refreshDots; updateDot reads its length.
   */
  private View[] dotViews;
  /**
   * Local coin balance, seeded from the "goldcoin" preference, replaced on a code 12 result and
   * reduced by each send.
   */
  private int goldCoins = 0;
  private String anchorId;
  private String receiverName;
  FamilyMember selectedMember;
  private String receiverAvatarUrl;
  /**
   * Combo counter: 200 is full and onTick2 takes one per 100 ms tick, so 200 ticks match the 20
   * 000 ms timer.
   */
  private int sendProgress;
  private String roomId;
  /**
   * Set to null in onPause and onDestroy and rebuilt in onResume, so every use checks for null.
   */
  private TickCountDownTimer countDownTimer;
  /**
   * Always the room id, set in setRoomId, and sent as "userId" to the send service.
   */
  private String targetUserId;
  private EventCallback giftCallback;
  private EventCallback memberCallback;
  GiftNumberPopup giftNumberDialog;
  /**
   * Set by the selection broadcast or picked from the static page and position in
   * chooseAndSendGift; cleared on tab switch.
   */
  private Gift selectedGift;
  private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }

      if (IntentActions.privateLiveVertifyGiftSelectedUpdateForNewChat.equals(intent.getAction())) {
        if (pagerAdapter != null) {
          pagerAdapter.notifyDataSetChanged();
        }
        // The gift arrives serialized under "live_selected_gift"; when it is absent only the
        // adapter refresh happens.
        selectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
        if (selectedGift != null) {
          showSendButton();
          if (giftNumberLayout == null) {
            return;
          }
          // Count picker shows for anim type "0" or price above 100; e.g. price "150" shows it,
          // while price "50" with another anim type hides it.
          if ("0".equals(selectedGift.getAnim_type())
              || StringUtils.parseLongOrDefault(selectedGift.getPrice()) > 100) {
            giftNumberLayout.setVisibility(View.VISIBLE);
          } else {
            giftNumberLayout.setVisibility(View.GONE);
          }
        }

        // A negative price marks the red packet entry that setGiftList inserts with price "-100",
        // so picking it opens the red packet sender. The early return above skips this when the
        // view is not built.
        if (selectedGift != null
            && !StringUtils.isNullString(selectedGift.getPrice())
            && Integer.parseInt(selectedGift.getPrice()) < 0) {
          NewChatActivity currentChatActivity = NewChatBaseActivity.currentChatActivity;
          if (currentChatActivity != null) {
            currentChatActivity.showRedPacketSend();
          }
        }
      }
    }
  };
  /**
   * Empty means no recipient chosen; the send button, the more-gifts text and the third tab refuse
   * to act on it.
   */
  private String receiverId = "";
  /**
   * Keeps the receiver between onPause and onResume so it can be registered again.
   */
  private BroadcastReceiver pausedGiftReceiver;
  /**
   * Count kept as a string and parsed with parseInt when sending; starts as "1".
   */
  String giftCount;
  private ActionListener memberSelectListener;

  /**
   * Sets the default count and the listener handed to the family member picker.
   */
  public GiftNewChatFragment() {
    new Gson();
    this.giftCount = "1";
    this.memberSelectListener =
      new ActionListener() {
        @Override
        public void onAction(int code, Object data) {
          // Code 100 carries the chosen FamilyMember: the recipient is switched, memberCallback
          // gets event 20, and any running combo is ended by resetCountdown.
          if (100 == code) {
            selectedMember = (FamilyMember) data;
            receiverName = selectedMember.getNickname();
            nicknameText.setText(receiverName);
            receiverId = selectedMember.getUserid();
            if (memberCallback != null) {
              memberCallback.onEventDetail(20, receiverId, receiverName, null);
            }
            resetCountdown();
          }
        }
      };
  }

  public void setNoticeText(String text) {
  }

  /**
   * Requires selectedGift to be set. It checks the total against goldCoins, e.g. price 10 times
   * count "5" is 50, so a balance of 40 raises event 117 to the callback and stops before anything
   * is sent.
   */
  private void sendGift() {
    Logger.debugBusinessReport("GiftNewChatFragment", "送礼物", "doSend", false);
    long price = Long.parseLong(this.selectedGift.getPrice());
    long currentAmount = price * Long.parseLong(this.giftCount);
    if (goldCoins <= 0 || goldCoins < currentAmount) {
      //金币不足，交由回调处理
      if (giftCallback != null) {
        giftCallback.onEventDetail(117, receiverId, null, null);
      }
      return;
    }
    //是否连击
    String isMulti = selectedGift.getMulti();
    // Multi gifts swap the send button for the combo area and restart the 20 s window; other gifts
    // force the count back to 1.
    if ("1".equals(isMulti)) {//可以连赠
      sendButton.setVisibility(View.GONE);
      multiSendLayout.setVisibility(View.VISIBLE);
      restartCountdown();
    } else {
      //不可连赠，礼物数量置1。
      this.giftCount = "1";
      this.giftNumberText.setText(giftCount);
    }
    if (!StringUtils.isNullString(giftCount)) {
      int count = Integer.parseInt(giftCount);
    }
    if (!NetworkUtil.isNetworkAvailable(true)) {
      ToastHelper.getInstance().showToast(this.getActivity(), "网络不可用");
      return;
    }
    // This local count comes from the displayed text and is what the service, the broadcast and
    // the saved last count receive.
    String giftCount = this.giftNumberText.getText().toString().trim();
    // The balance for the call-fee check is read from preferences, not from goldCoins.
    String gold = AppPrefs.getString("goldcoin", "0");
    // During a paid audio call, started minutes times the call price are held back. E.g. 130 s
    // gives ceil(2.17)=3, times price 20 is 60; with 100 gold only 40 remains, so a 10 × 5 = 50
    // gift opens AlertDialogActivity instead.
    if (!TextUtils.isEmpty(AudioChatService.callPrice) && Integer.parseInt(AudioChatService.callPrice) > 0) {
      Double callFee = Math.ceil(TimeFormatter.elapsedSeconds / 60.0) * Integer.parseInt(AudioChatService.callPrice);
      if (Double.parseDouble(gold) - callFee
          < Double.parseDouble(this.selectedGift.getPrice())
          * Integer.parseInt(giftCount)) {
        startActivity(
            new Intent(this.getActivity(), AlertDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("from", "giftDetail"));
        return;
      }
    }
    // Coins are deducted before the service runs, using the field count, and written to
    // preferences, user info and the label; e.g. 100 − 10 × 5 leaves 50.
    if (this.selectedGift != null) {
      int i = 1;
      if (!StringUtils.isNullString(this.giftCount)) {
        i = Integer.parseInt(this.giftCount);
      }
      goldCoins -= Integer.parseInt(selectedGift.getPrice()) * i;
      AppPrefs.putString("goldcoin", CommonUtils.newBuilderOne("").append(goldCoins).toString());
      ApplicationBase.getUserInfo().setGold(CommonUtils.newBuilderOne("").append(goldCoins).toString());
      CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), goldCoins, goldCoinText);
    }
    //发送礼物
    this.selectedGift.setIndexFrom(1);
    this.getActivity()
        .startService(
            new Intent(this.getActivity(), SendGiftIntentService.class)
                .putExtra("gift", this.selectedGift)
                .putExtra("userId", this.targetUserId)
                .putExtra("mBlog_id", "")
                .putExtra("gift_number", giftCount));
    // multiClickNum falls back to "1" for an empty or "0" count.
    Intent sendIntent = new Intent(IntentActions.giftSend);
    sendIntent.putExtra("gift", this.selectedGift);
    sendIntent.putExtra("indexFrom", 1);
    sendIntent.putExtra(
        "multiClickNum",
        StringUtils.isNullString(giftCount) || "0".equals(giftCount) ? "1" : giftCount);
    ApplicationBase.instance.sendBroadcast(sendIntent);
    AppPrefs.putInt("last_sended_gift_number", Integer.parseInt(giftCount));
    // Full progress 200 is broadcast only when the preference balance covers the total.
    if (!(Double.parseDouble(gold) < Double.parseDouble(this.selectedGift.getPrice())
        * Integer.parseInt(giftCount))) {
      Intent progressIntent = new Intent(IntentActions.giftComboProgress);
      progressIntent.putExtra("process", 200);
      ApplicationBase.instance.sendBroadcast(progressIntent);
    }

  }

  /**
   * Receives event 117 for too few coins, 119 for more gifts, 125 for the ranking, and onEvent
   * 1006 for the avatar.
   */
  public void setGiftListener(EventCallback callback) {
    this.giftCallback = callback;
  }

  public void setMemberCallback(EventCallback callback) {
    memberCallback = callback;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //不恢复已保存的子Fragment状态
    if (savedInstanceState != null) {
      String FRAGMENTS_TAG = "Android:support:fragments";
      savedInstanceState.remove(FRAGMENTS_TAG);
    }
    // Combo counter starts full.
    this.sendProgress = 200;
    // Avatar images use RGB_565, a round displayer of 180 dp and the square default header
    // drawable, cached on disc and scaled exactly.
    this.avatarOptions =
        CommonUtils.withRoundedDisplay(
            new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
            new RoundedBitmapDisplayer(AppUtils.dpToPx(this.getActivity(), 180.0F)),
            R.drawable.ms_common_def_header_square,
            R.drawable.ms_common_def_header_square,
            true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    //注册广播消息。
    IntentFilter giftFilter = new IntentFilter();
    giftFilter.addAction(IntentActions.privateLiveVertifyGiftSelectedUpdateForNewChat);
    // Unregistered in onPause and in onDestroy, and registered again in onResume. Setting it to
    // null afterwards stops a second unregister, which would throw IllegalArgumentException.
    this.getActivity().registerReceiver(this.giftReceiver, giftFilter);
    //重置礼物面板的页码、位置和标签
    GiftFragment.normalGiftPosition = 1;
    GiftFragment.noblePosition = 0;
    GiftFragment.noblePage = 0;
    GiftFragment.normalGiftPage = 0;
    GiftFragment.giftTabType = 0;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // On re-entry only detaches the cached view; everything in the else branch runs once.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    } else {
      firstPaymentOptions =
          CommonUtils.withBitmapCache(
              new DisplayImageOptions.Builder(),
              Bitmap.Config.RGB_565,
              true,
              true)
              .imageScaleType(ImageScaleType.EXACTLY)
              .build();
      rootView = inflater.inflate(R.layout.fragment_live_gift_for_newchat, container, false);
      this.selectRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_select);
      RadioButton selectButton1 = (RadioButton) rootView.findViewById(R.id.rb_select1);
      RadioButton selectButton2 = (RadioButton) rootView.findViewById(R.id.rb_select2);
      this.giftTabButton4 = (RadioButton) rootView.findViewById(R.id.rb_select4);
      this.giftTabButton3 = (RadioButton) rootView.findViewById(R.id.rb_select3);
      this.selectRadioGroup.setOnCheckedChangeListener(
          (group, checkedId) -> {
            // Each gift tab shows the cached list at once, then asks a task for fresh data ("4"
            // normal, "3" noble) that returns through onResult. Clearing selectedGift makes the
            // next send use the stored position. The third tab changes no tab type and only raises
            // event 119 when a recipient exists.
            switch (checkedId) {
              case R.id.rb_select1:
                //普通礼物
                GiftFragment.giftTabType = 0;
                loadGiftCache();
                new LiveGiftListCacheTask(getActivity(), GiftNewChatFragment.this)
                    .startTask(new String[] {"4", receiverId, roomId});
                selectedGift = null;
                showSendButton();
                break;
              case R.id.rb_select3:
                if (StringUtils.isNullString(receiverId)) {
                  ToastUtil.show("请先选择送礼对象");
                  giftTabButton3.setChecked(false);
                  return;
                }
                if (giftCallback != null) {
                  giftCallback.onEventDetail(119, receiverId, null, null);
                }
                break;
              case R.id.rb_select4:
                //贵族礼物
                GiftFragment.giftTabType = 1;
                loadNobleGiftCache();
                new LiveNobleGiftListCacheTask(getActivity(), GiftNewChatFragment.this)
                    .startTask(new String[] {"3", receiverId, roomId});
                selectedGift = null;
                showSendButton();
                break;
              default:
                break;
            }
          });
      presentAsGiftLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_present_as_a_gift);
      presentAsGiftLayout.setOnClickListener(this);
      //familyMember选择器
      familyMemberView = rootView.findViewById(R.id.familyGiftMemberView);
      familyMemberView.setmCallback(memberSelectListener);

      //首充按钮
      firstPaymentImage = (ImageView) rootView.findViewById(R.id.iv_flexible_img);
      //Gift Box背景
      giftRootLayout = (RelativeLayout) rootView.findViewById(R.id.rel_gift_root);
      giftRootLayout.setOnClickListener(this);
      LinearLayout giftTotalLayout = (LinearLayout) rootView.findViewById(R.id.rl_gift_total);
      //家族
      usersLayout = rootView.findViewById(R.id.ll_users);
      usersLayout.setOnClickListener(this);
      //更多送礼按钮。
      moreGiftText = (TextView) rootView.findViewById(R.id.tv_more_gift);
      moreGiftText.setOnClickListener(this);
      //送礼数量
      giftNumberLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_number);
      giftNumberLayout.setOnClickListener(this);
      giftNumberText = (TextView) rootView.findViewById(R.id.tv_gift_number);
      //主播信息条
      viceAnchorLayout = (RelativeLayout) rootView.findViewById(R.id.rel_vice_anchor_info);
      if (StringUtils.isNotNullString(receiverId) && CommonUtils.isCurrentUserK(receiverId)) {
        viceAnchorLayout.setVisibility(View.GONE);
      } else {
        viceAnchorLayout.setVisibility(View.VISIBLE);
      }
      //礼物页面
      giftPager = (ViewPager) rootView.findViewById(R.id.vp_live_gift);
      giftPager.addOnPageChangeListener(
          new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
              // Keeps the dots and the stored page of the active tab in step with swipes, so
              // chooseAndSendGift reads the visible page.
              updateDot(position);
              switch (GiftFragment.giftTabType) {
                case 0:
                  GiftFragment.normalGiftPage = position;
                  break;
                case 1:
                  GiftFragment.noblePage = position;
                  break;
                default:
                  break;
              }
            }
          });

      //发送按钮和连击按钮
      sendButton = rootView.findViewById(R.id.btn_live_send_gift);
      sendButton.setOnClickListener(this);
      multiSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_send_gift_multi);
      //ACTION_DOWN 发送礼物。
      multiSendLayout.setOnTouchListener(
          (view, event) -> {
            // Action 0 is ACTION_DOWN: each press restarts the 20 s window and sends again.
            // Returning true consumes the whole gesture.
            if (event.getAction() == 0) {
              restartCountdown();
              checkAndSendGift();
            }
            return true;
          });
      //进程条倒计时。
      timeCountText = (TextView) rootView.findViewById(R.id.tv_live_time_count);
      CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), sendProgress, timeCountText);
      //金币数量。
      goldCoinText = (TextView) rootView.findViewById(R.id.tv_live_goldcoin);
      //礼物分页点
      dotContainer = (LinearLayout) rootView.findViewById(R.id.ll_live_dot);
      //充值
      TextView rechargeText = (TextView) rootView.findViewById(R.id.tv_rechage);
      rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_recharge);
      //接受礼物的用户
      nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
      //接受礼物的用户的头像。
      avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
      avatarView.setOnClickListener(this);
      rankingContributeText =
          (TextView) rootView.findViewById(R.id.tv_ranking_contribute);
      rankingContributeLayout =
          (LinearLayout) rootView.findViewById(R.id.layout_ranking_contribute);
      ImageLoader.getInstance()
          .displayImage(
              StringUtils.isNullString(receiverAvatarUrl) ? "" : receiverAvatarUrl,
              avatarView,
              avatarOptions);
      viceAnchorLayout.setVisibility(View.VISIBLE);
      if (!StringUtils.isNullString(receiverName)) {
        nicknameText.setText(CommonUtils.newBuilderOne("送给").append(receiverName).toString());
      }
      rankingContributeText.setOnClickListener(this);
      rankingContributeLayout.setOnClickListener(this);
      //充值金币按钮。
      rechargeLayout.setOnClickListener(this);
      // Fills giftPages before the adapter is built on the same list.
      loadGiftCache();
      pagerAdapter =
          new LiveGiftPagerAdapter(
              null,
              this.getActivity(),
              2,
              this.getChildFragmentManager(),
              this.giftPages);
      //礼物页面的适配器。
      giftPager.setAdapter(this.pagerAdapter);
      //连击倒计时。
      countDownTimer = new TickCountDownTimer(20000L, 100L);
      countDownTimer.setListener(this);
      //刷新礼物页面。
      new LiveGiftListCacheTask(this.getActivity(), this)
          .startTask(new String[] {"4", this.receiverId, this.roomId});
      //设置金币数量。
      if (!StringUtils.isNullString(AppPrefs.getString("goldcoin", ""))) {
        goldCoinText.setText(AppPrefs.getString("goldcoin", ""));
        goldCoins = Integer.parseInt(AppPrefs.getString("goldcoin", ""));
      }
      //刷新金币数
      new GetGoldCoinTask(this).startTask(new String[] {"goldcoin"});
      ImageLoader.getInstance()
          .displayImage(
              AppPrefs.getString("first_payment_img", ""),
              firstPaymentImage,
              firstPaymentOptions);

      firstPaymentImage.setOnClickListener(view -> {
        // URLs starting with "demochat" go through SchemeRouter; any other URL opens in the ad
        // dialog.
        if (StringUtils.isNotNullString(AppPrefs.getString("first_payment_url", ""))) {
          if (AppPrefs.getString("first_payment_url", "").startsWith("demochat")) {
            SchemeRouter.handleUrl(AppPrefs.getString("first_payment_url", ""), GiftNewChatFragment.this.getActivity());
          } else {
            showAdDialog(AppPrefs.getString("first_payment_url", ""));
          }
        }

      });
    }
    return this.rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both checks allow for a receiver or timer already released in onPause.
    if (this.giftReceiver != null) {
      this.getActivity().unregisterReceiver(this.giftReceiver);
      this.giftReceiver = null;
    }
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
  }

  @Override
  public void onFinish() {
    // Runs when the 20 s window ends without a new press: the label reads 0 and resetCountdown
    // restores the send button and the full counter.
    this.timeCountText.setText("0");
    this.resetCountdown();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (this.giftReceiver != null) {
      this.getActivity().unregisterReceiver(this.giftReceiver);
      this.pausedGiftReceiver = this.giftReceiver;
      this.giftReceiver = null;
    }
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
    //连击未结束时通知当前进度
    if (this.sendProgress > 0 && this.sendProgress < 200) {
      Intent progressIntent = new Intent(IntentActions.giftComboProgress);
      progressIntent.putExtra("process", this.sendProgress);
      ApplicationBase.instance.sendBroadcast(progressIntent);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registers again only the receiver parked in onPause, so the first resume after onCreate does
    // not register it twice.
    if (this.giftReceiver == null && this.pausedGiftReceiver != null) {
      this.giftReceiver = this.pausedGiftReceiver;
      IntentFilter giftFilter = new IntentFilter();
      giftFilter.addAction(IntentActions.privateLiveVertifyGiftSelectedUpdateForNewChat);
      this.getActivity().registerReceiver(this.giftReceiver, giftFilter);
    }
    // The rebuilt timer is not started; the next combo send starts it.
    if (this.countDownTimer == null && this.rootView != null) {
      this.countDownTimer = new TickCountDownTimer(20000L, 100L);
      this.countDownTimer.setListener(this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    AppLogs.log(5, "Tomas", "GiftFragment_onStart");
  }

  private void showAdDialog(String url) {
    LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
    dialog.setUrl(url);
    dialog.show(this.getActivity().getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {
    AppLogs.log(5, "Tomas", "GiftFragment_onVisible");
  }

  public void setAnchorId(String anchorId) {
    this.anchorId = anchorId;
  }

  /**
   * The label changes only when the view exists and both values are set; before that, onCreateView
   * shows the name with a prefix.
   */
  public void setReceiver(String id, String name) {
    receiverId = id;
    receiverName = name;
    if (StringUtils.isNotNullString(receiverId) && nicknameText != null
        && StringUtils.isNotNullString(receiverName)) {
      nicknameText.setText(receiverName);
    }

  }

  /**
   * The room id is also the target user passed to the send service.
   */
  public void setRoomId(String roomId) {
    this.roomId = roomId;
    targetUserId = this.roomId;
  }

  @Override
  public void onHidden() {
  }

  //弹出礼物数量输入框
  static void showGiftNumInputDialog(GiftNewChatFragment fragment) {
    if (fragment.getActivity() != null) {
      GiftNumInputFragmentDialog dialog = new GiftNumInputFragmentDialog();
      dialog.setListener(new GiftNumInputListener(fragment));
      dialog.show(fragment.getActivity().getSupportFragmentManager().beginTransaction(), "GiftNumInputFragmentDialog");
    }
  }

  @Override
  public void onResult(int code, Map<String, Object> map) {
    // Results arriving after detach are dropped, since dialogs and the adapter need the activity.
    if (this.getActivity() == null) {
      return;
    }
    // Code 1 answers requestData: status "0" shows a tips dialog whose confirm routes the tag URL,
    // any other status sends the gift, and a missing DialogInfo gives a toast.
    if (code == 1) {
      DialogInfo dialogInfo = (DialogInfo) map.get("dialogInfo");
      String type = (String) map.get("type");
      if (dialogInfo == null) {
        Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
      } else if (dialogInfo.getStatus().equals("0")) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent(dialogInfo.getText());
        dialog.setCancelText(dialogInfo.getButton_cancel());
        dialog.setOkText(dialogInfo.getButton_ok());
        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
          @Override
          public void onConfirm(String text) {
            SchemeRouter.handleUrl(dialogInfo.getTag(), GiftNewChatFragment.this.getActivity());
          }

          @Override
          public void cancel() {
          }
        });
        dialog.show(this.getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
      } else {
        sendGift();
      }
    } else if (code == 13) {
      //礼物列表返回。
      String result = (String) map.get("resultStr");
      if (!StringUtils.isNullString(result)) {
        ArrayList<Gift> list = new JsonParser().parseGiftList(result);
        // On the noble tab an extra gift with an empty name is added at the end; setGiftList adds
        // no red packet there.
        if (giftTabButton4.isChecked()) {
          Gift gift = new Gift();
          gift.setName("");
          list.add(gift);
        }
        this.setGiftList(list);
        refreshDots();
        if (pagerAdapter != null) {
          pagerAdapter.notifyDataSetChanged();
        }
      }
    }
    // A separate chain from the one above; besides rebuilding the pages it returns the pager to
    // the stored normal page when that page still exists.
    if (code == 11) {
      String result = (String) map.get("resultStr");
      if (!StringUtils.isNullString(result)) {
        this.setGiftList(new JsonParser().parseGiftList(result));
        refreshDots();
        if (this.pagerAdapter != null) {
          this.pagerAdapter.notifyDataSetChanged();
          if (GiftFragment.normalGiftPage < this.pagerAdapter.getCount()) {
            this.giftPager.setCurrentItem(GiftFragment.normalGiftPage);
          }
        }
      }
    } else if (code == 12) {
      String result = (String) map.get("resultStr");
      if (!StringUtils.isNullString(result)) {
        GoldCoinJiFenEntity entity = new JsonParser().parseGoldCoin(result);
        if (entity != null && !StringUtils.isNullString(entity.getGoldcoin())) {
          goldCoinText.setText(entity.getGoldcoin());
          AppPrefs.putString("goldcoin", entity.getGoldcoin());
          ApplicationBase.getUserInfo().setGold(entity.getGoldcoin());
          // goldCoins is read back from the value just saved to preferences.
          this.goldCoins = Integer.parseInt(AppPrefs.getString("goldcoin", "0"));
        }
      }
    }
  }

  private void checkAndSendGift() {
    // Negative prices mark the red packet entry, which is never sent as a gift.
    if (!StringUtils.isNullString(this.selectedGift.getPrice())
        && Integer.parseInt(this.selectedGift.getPrice()) < 0) {
      return;
    }
    if (!StringUtils.isNullString(this.selectedGift.getPrice())) {
      //本地金币数。
      CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), goldCoins, goldCoinText);
      //贵族礼物先请求提示信息
      if (giftTabButton4.isChecked()){
        requestData("1");
      }else {
        sendGift();
      }
    }
  }

  /**
   * With nothing selected, the gift is found from the stored tab, page and position; e.g. tab 0,
   * page 0, position 1 picks giftPages[0][1]. Tab types other than 0 and 1 leave -1, and
   * out-of-range indexes send nothing.
   */
  final void chooseAndSendGift() {
    if (selectedGift != null) {
      checkAndSendGift();
    } else {
      int giftPosition = -1;
      int giftPage = -1;
      switch (GiftFragment.giftTabType) {
        case 0:
          giftPosition = GiftFragment.normalGiftPosition;
          giftPage = GiftFragment.normalGiftPage;
          break;
        case 1:
          giftPosition = GiftFragment.noblePosition;
          giftPage = GiftFragment.noblePage;
          break;
        default:
          break;
      }
      if (giftPage != -1 && giftPosition != -1 && giftPages != null && giftPages.size() > giftPage) {
        List<Gift> gifts = giftPages.get(giftPage);
        if (gifts != null && gifts.size() > giftPosition) {
          selectedGift = gifts.get(giftPosition);
          if (selectedGift != null) {
            checkAndSendGift();
          }
        }
      }
    }
  }

  /**
   * The type string goes to DialogInfoTask, whose result arrives as code 1.
   */
  public void requestData(String type) {
    new DialogInfoTask(this).startTask(new String[] {type});
  }

  @Override
  public void onTick2(long millisUntilFinished) {
    // Clamps at 0 so late ticks never go negative.
    if (this.sendProgress <= 0) {
      this.sendProgress = 0;
      return;
    }
    --this.sendProgress;
    CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.sendProgress, this.timeCountText);
  }

  @Override
  public void onClick(View view) {
    // Sending, the ranking and more gifts all go to the host through giftCallback; sending and
    // more gifts need a recipient first.
    switch (view.getId()) {
      case R.id.btn_live_send_gift://发送。
        if (StringUtils.isNullString(this.receiverId)) {
          ToastUtil.show("请先选择送礼对象");
        } else {
          chooseAndSendGift();
        }
        break;
      case R.id.iv_avatar:
        if (this.giftCallback != null) {
          this.giftCallback.onEvent(1006, this.receiverId);
        }
        break;
      case R.id.layout_ranking_contribute:
      case R.id.tv_ranking_contribute:
        if (this.giftCallback != null) {
          this.giftCallback.onEventDetail(125, this.receiverId, null, null);
        }
        break;
      case R.id.ll_gift_number://礼物数量面板。
        // The count popup is built once and reused, anchored to the count layout.
        if (this.giftNumberDialog == null) {
          this.giftNumberDialog = new GiftNumberPopup(this.getActivity(), 0);
          this.giftNumberDialog.setListener(new GiftNumberSelectListener(this));
        }
        this.giftNumberDialog.show(this.giftNumberLayout);
        break;
      case R.id.ll_live_recharge:
        startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
        break;
      case R.id.ll_users:
        // Toggles the member picker and reloads members for anchorId, or for roomId when no anchor
        // id is set.
        if (familyMemberView.getVisibility() == View.VISIBLE) {
          familyMemberView.setVisibility(View.GONE);
        } else {
          familyMemberView.setVisibility(View.VISIBLE);
          familyMemberView.loadMembers(StringUtils.isNullString(anchorId) ? roomId : anchorId);
        }
        break;
      case R.id.rel_gift_root://点Gift Box背景
        // Closing broadcasts closeGiftPanel with index 10, then asks the current chat activity to
        // close the fragment.
        Intent closeGame = new Intent(IntentActions.closeGiftPanel);
        closeGame.putExtra("index", 10);
        ApplicationBase.instance.sendBroadcast(closeGame);
        NewChatActivity currentChatActivity = NewChatBaseActivity.currentChatActivity;
        if (currentChatActivity != null) {
          currentChatActivity.closeFragmentByTag();
        }
        break;
      case R.id.tv_more_gift:
        if (StringUtils.isNullString(this.receiverId)) {
          ToastUtil.show("请先选择送礼对象");
          return;
        }
        if (this.giftCallback != null) {
          this.giftCallback.onEventDetail(119, this.receiverId, null, null);
        }
        break;
      default:
        return;
    }

  }

  private void showSendButton() {
    AppLogs.log(5, "Tomas", "showBtnGift");
    // Null checks allow calls from the receiver before the view exists.
    if (this.sendButton != null) {
      this.sendButton.setVisibility(View.VISIBLE);
    }

    if (this.multiSendLayout != null) {
      this.multiSendLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The label shows the count left before the refill; the counter then goes back to 200 for the
   * next combo.
   */
  final void resetCountdown() {
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
    }
    showSendButton();

    CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.sendProgress, this.timeCountText);
    this.sendProgress = 200;
  }

  /**
   * Does nothing once the timer has been released in onPause (until onResume) or onDestroy.
   */
  private void restartCountdown() {
    if (this.countDownTimer != null) {
      this.countDownTimer.cancel();
      // Refills to 200 and shows it before starting, so the label matches the first tick.
      this.sendProgress = 200;
      CommonUtils.setTextAppended(CommonUtils.newBuilderOne(""), this.sendProgress, this.timeCountText);
      this.countDownTimer.start();
    }
  }

  private void loadNobleGiftCache() {
    // Cached noble list JSON; an empty cache leaves the current pages unchanged.
    String cache = AppPrefs.getString("live_noble_gift_list_cache", "");
    if (!StringUtils.isEmpty(cache)) {
      ArrayList<Gift> list = new JsonParser().parseGiftList(cache);
      if (giftTabButton4.isChecked()) {
        Gift gift = new Gift();
        gift.setName("");
        list.add(gift);
      }
      this.setGiftList(list);
      this.refreshDots();
    }
  }

  private void loadGiftCache() {
    // Cached normal list JSON; nothing changes when the cache is empty.
    String cache = AppPrefs.getString("live_gift_list_cache", "");
    if (!StringUtils.isEmpty(cache)) {
      this.setGiftList(new JsonParser().parseGiftList(cache));
      this.refreshDots();
    }
  }

  /**
   * Changes the passed list: off the noble tab a red packet entry with price "-100" goes in at
   * index 0. Indexes 9, 19 and so on close a page, and the last index closes a partial one; e.g.
   * 23 gifts plus the red packet give pages of 10, 10 and 4, while exactly 20 give two full pages
   * and no empty one.
   */
  private void setGiftList(List<Gift> list) {
    currentGifts.clear();
    giftPages.clear();
    //发红包
    if (!giftTabButton4.isChecked()) {
      Gift redPacket = new Gift();
      redPacket.setName("发红包");
      redPacket.setPrice("-100");
      redPacket.setImage("");
      list.add(0, redPacket);
    }
    int i;
    for (i = 0; i < list.size(); i++) {
      Gift gift = list.get(i);
      currentGifts.add(gift);
      if (i % 10 == 9) {
        giftPages.add(currentGifts);
        currentGifts = new ArrayList<>();
      } else if (i == list.size() - 1) {
        giftPages.add(currentGifts);
      }
    }

    // The count picker follows the same rule as in the receiver, applied to the first entry, which
    // off the noble tab is the red packet.
    if (list.size() > 0) {
      Gift firstGift = list.get(0);
      if (firstGift != null) {
        if ("0".equals(firstGift.getAnim_type())
            || StringUtils.parseLongOrDefault(firstGift.getPrice()) > 100) {
          this.giftNumberLayout.setVisibility(View.VISIBLE);
        } else {
          this.giftNumberLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Positions outside the dots are ignored; refreshDots must have run first.
   */
  private void updateDot(int position) {
    if (position >= 0 && position <= dotViews.length - 1) {
      dotViews[position].setEnabled(true);
      for (int index = 0; index < dotViews.length; index++) {
        if (index != position) {
          dotViews[index].setEnabled(false);
        }
      }
    }
  }

  /**
   * Builds one 5 dp dot per page with 9 px side margins and enables only the first, matching page
   * 0.
   */
  private void refreshDots() {
    dotContainer.removeAllViews();
    dotViews = new View[giftPages.size()];
    int dp = AppUtils.dpToPx(this.getActivity(), 5.0f);

    for (int index = 0; index < dotViews.length; ++index) {
      dotViews[index] = new View(this.getActivity());
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.rightMargin = 9;
      params.leftMargin = 9;
      params.width = dp;
      params.height = dp;
      dotViews[index].setLayoutParams(params);
      dotViews[index].setBackgroundResource(R.drawable.msg_top_dot_for_chatroom);
      if (index == 0) {
        dotViews[index].setEnabled(true);
      } else {
        dotViews[index].setEnabled(false);
      }

      dotContainer.addView(dotViews[index]);
    }
  }


}
