/*
 * Shows the top-ranked user of a chat room's contribution ranking above a pager of ranking lists,
 * with a countdown to the end of the ranking period. A broadcast with the action
 * "user_order_first" delivers the leader entity, an expiry in seconds and a title; the receiver
 * caches the entity for the current page, fills the header through updateUserInfo and restarts the
 * countdown. A Timer thread decrements remainSeconds each second and posts to countdownHandler,
 * which redraws the time on the main thread and, at zero, stops the timer and asks
 * UserHaoqiListFragment.instance to refresh. Page and tab changes swap the header between the
 * cached day, week and total leaders.
 */
package com.obdario.chatroom.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import base.util.text.concat.StringBuilderHelper;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentStatePagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnStatePageChangeListener;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The receiver is registered in onCreateView and unregistered in onDestroy; the countdown is also
 * cancelled in onDestroy so no timer thread outlives the fragment.
 */
public class UserHaoqiFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * orderLayout, iconLayout and the header views are bound in onCreateView, so every method
     * touching them must run after the view exists.
     */
    private LinearLayout     orderLayout, iconLayout, headerLayout, dataLayout, emptyLayout;

    /** 头像,排行图标,vip图标 */
    private ImageView        closeView, tuhaoView, rankView, starView, levelView, goldView, headMaskView;

    ImageView                headView;

    private TextView         dayTab, weekTab, totalTab, nameView, ageView;

    private RelativeLayout sexLayout;

    private TextView         roleView;

    private TextView         offerView, nobleView, remainTimeView, remainTimeTitleView;

    private String           roomId;

    /**
     * Leader cached per page: index 0 is day, 1 is week, 2 is total; a null entry makes
     * updateUserInfo show the empty layout for that page.
     */
    private LiveUsersEntity  dayUser, weekUser, totalUser;

    /**
     * Set in onCreate and cleared in onDestroy so other classes can reach the live fragment; it is
     * null whenever no instance is alive.
     */
    public static UserHaoqiFragmentNew instance;

    private View             rootView;

    private ViewPager        pager;

    /**
     * Index of the selected pager page, kept in step by onPageSelected and used to choose which
     * cached leader a broadcast or click refers to.
     */
    private int              currentPage;

    private RankingPagerAdapter adapter;

    private TabPageIndicator indicator;

    private WealthGrade      wealthGrade;

    private DisplayImageOptions avatarOptions = null;

    /**
     * Keyed by the user's viplevel string; read only as a presence check in updateUserInfo.
     */
    private Map<String, VipImage> vipImages = null;

    private Map<String, Map<String, VipImage>> vipImageGroups = null;

    private DisplayImageOptions headOptions;

    /**
     * Accepts only the "user_order_first" action and only while attached, since getActivity() is
     * null once the fragment is detached.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && null != getActivity()
                    && "user_order_first".equals(intent.getAction())) {
                // The entity is stored in the slot of whatever page is visible when the broadcast
                // arrives, so the same broadcast fills the day, week or total slot depending on
                // currentPage.
                LiveUsersEntity liveUsersEntity = (LiveUsersEntity) intent.getSerializableExtra("UsersEntity");
                if (currentPage == 0) {
                    dayUser = liveUsersEntity;
                } else if (currentPage == 1) {
                    weekUser = liveUsersEntity;
                } else if (currentPage == 2) {
                    totalUser = liveUsersEntity;
                }
                updateUserInfo(liveUsersEntity);
                // An empty "expired" extra leaves any running countdown untouched, because
                // startCountdown returns before cancelling.
                startCountdown(intent.getStringExtra("expired"));
                remainTimeTitleView.setText(intent.getStringExtra("title"));
            }
        }
    };

    /** 剩余秒数 */
    private int                      remainSeconds;

    private Timer                    countdownTimer = null;

    private TimerTask                countdownTask  = null;

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs the fragment; message 0 means one tick of the countdown.
     */
    private Handler                  countdownHandler = new Handler() {
                                                          @Override
                                                          public void handleMessage(Message msg) {
                                                              super.handleMessage(msg);
                                                              if (msg.what == 0) {
                                                                  // The guard keeps a value that the timer pushed
                                                                  // below zero from being formatted and shown.
                                                                  if (remainSeconds >= 0) {
                                                                      StringBuilderHelper.logWithLevel(StringBuilderHelper.newBuilder("secondsInt:"), remainSeconds, 5, "tester");
                                                                      remainTimeView.setText(formatTime(remainSeconds));
                                                                  }

                                                                  // At exactly zero the last "00:00:00" frame has
                                                                  // already been drawn; the timer is stopped and the
                                                                  // ranking list is reloaded, skipped if the list
                                                                  // fragment has cleared its instance.
                                                                  if (remainSeconds == 0) {
                                                                      cancelCountdown();
                                                                      if (UserHaoqiListFragment.instance != null) {
                                                                          UserHaoqiListFragment.instance.refreshData();
                                                                      }
                                                                  }
                                                              }
                                                          }
                                                      };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must carry "roomid"; a fragment created without arguments throws here.
        roomId = getArguments().getString("roomid");
        // 在使用IMageLoader获取图片的地方使用DisplayImageOptions。

        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(getActivity(), 90.0F)))
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // headOptions has no rounded displayer; it is used with loadImage for hidden users, where
        // the bitmap goes to AvatarLoadListener rather than straight into headView.
        headOptions = StringBuilderHelper.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                                                                          .imageScaleType(ImageScaleType.EXACTLY)
                                                                          .build();
        JsonParser jsonParser = new JsonParser();
        vipImages = jsonParser.getVipImages();
        wealthGrade = new WealthGrade();
        vipImageGroups = jsonParser.getVipImageGroups();
        instance = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view used later, wires click handlers, selects the day tab, sets up the
        // pager and registers orderReceiver before returning the root view.
        rootView = inflater.inflate(R.layout.fragment_live_haoqilist_new, container, false);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.live_userorder_layout_new);
        iconLayout = (LinearLayout) rootView.findViewById(R.id.ll_icon);
        closeView = (ImageView) rootView.findViewById(R.id.user_order_close);
        dayTab = (TextView) rootView.findViewById(R.id.title_day);
        weekTab = (TextView) rootView.findViewById(R.id.title_week);
        totalTab = (TextView) rootView.findViewById(R.id.title_total);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_list_nodata);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.layout_list_data);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.layout_list_header);
        remainTimeView = (TextView) rootView.findViewById(R.id.remain_time);
        sexLayout = (RelativeLayout) rootView.findViewById(R.id.rl_user_sex);
        ageView = (TextView) rootView.findViewById(R.id.tv_user_age);
        roleView = (TextView) rootView.findViewById(R.id.tv_user_role);
        headView = (ImageView) rootView.findViewById(R.id.img_head);
        headMaskView = (ImageView) rootView.findViewById(R.id.img_head_mask);
        tuhaoView = (ImageView) rootView.findViewById(R.id.img_tuhao);
        rankView = (ImageView) rootView.findViewById(R.id.img_head_top_rank);
        starView = (ImageView) rootView.findViewById(R.id.img_jifen);
        levelView = (ImageView) rootView.findViewById(R.id.img_level);
        nobleView = (TextView) rootView.findViewById(R.id.img_noble);
        goldView = (ImageView)rootView.findViewById(R.id.img_glod);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        offerView = (TextView) rootView.findViewById(R.id.tv_offer_value);
        remainTimeTitleView = (TextView) rootView.findViewById(R.id.remain_time_title);
        headView.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        totalTab.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        // Marks the day tab selected to match the pager's initial page 0 before any page-change
        // event fires.
        updateTabSelection(0);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        adapter = new RankingPagerAdapter(getActivity());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // The indicator receives RealVisibleOnStatePageChangeListener, while the listener added
        // directly to the pager below keeps currentPage and the header in sync.
        indicator.setOnPageChangeListener(new RealVisibleOnStatePageChangeListener(adapter));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Order matters: currentPage is updated before the cached leader is chosen, so
                // later broadcasts land in the new page's slot.
                currentPage = position;
                updateTabSelection(position);
                if (currentPage == 0) {
                    updateUserInfo(dayUser);
                } else if (currentPage == 1) {
                    updateUserInfo(weekUser);
                } else if (currentPage == 2) {
                    updateUserInfo(totalUser);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only one ranking type, the day list, is handed to the adapter, so the pager shows a
        // single page titled "日榜".
        List<RankingListType> types = new ArrayList<>();
        types.add(new RankingListType("day","日榜"));
        pager.setVisibility(View.VISIBLE);
        adapter.setData(types);
        // The adapter is set again after setData so the pager rebuilds its pages from the new
        // list; the indicator is then told to redraw its tabs.
        pager.setAdapter(adapter);
        indicator.notifyDataSetChanged();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_order_first");
        getActivity().registerReceiver(orderReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // orderReceiver is nulled after unregistering so a repeated onDestroy does not unregister
        // a receiver that is no longer registered.
        if (null != orderReceiver && null != getActivity()) {
            getActivity().unregisterReceiver(orderReceiver);
            orderReceiver = null;
        }
        cancelCountdown();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; the tab highlight and header are updated by
        // onPageSelected, not here.
        int id = v.getId();
        switch (id) {
            case R.id.img_head:
            case R.id.layout_list_header:
                // Opening the profile works only on the day page and only when the leader has not
                // hidden himself from the ranking (ranking_invisible "1").
                if (currentPage == 0) {
                    if (null != dayUser && !"1".equals(dayUser.getRanking_invisible())) {
                        // The intent is started from the application context, which is why
                        // FLAG_ACTIVITY_NEW_TASK is added; without it Android refuses to start an
                        // activity from a non-activity context.
                        Intent intent = new Intent(ApplicationBase.instance, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "room");
                        intent.putExtra("userid", dayUser.getUserid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(intent);
                    }
                }
                break;
            case R.id.title_day:
                dayTab.setFocusable(true);
                weekTab.setFocusable(false);
                totalTab.setFocusable(false);
                pager.setCurrentItem(0);
                adapter.notifyDataSetChanged();
                break;
            case R.id.title_week:
                dayTab.setFocusable(false);
                weekTab.setFocusable(true);
                totalTab.setFocusable(false);
                pager.setCurrentItem(1);
                adapter.notifyDataSetChanged();
                break;
            case R.id.title_total:
                dayTab.setFocusable(false);
                weekTab.setFocusable(false);
                totalTab.setFocusable(true);
                pager.setCurrentItem(2);
                adapter.notifyDataSetChanged();
                break;
            case R.id.user_order_close:
                // Closing broadcasts closeNoticeAction with index 15 and clears
                // UserHaoqiListFragment.instance, so a countdown reaching zero afterwards no
                // longer triggers a list refresh.
                Intent intent = new Intent(IntentActions.closeNoticeAction);
                intent.putExtra("index", 15);
                ApplicationBase.instance.sendBroadcast(intent);
                UserHaoqiListFragment.instance = null;
                break;
            default:
        }
    }

    /**
     * Builds one UserHaoqiListFragment per RankingListType, passing the type name and room id in
     * its arguments and flagging the fragment at position 0.
     */
    private class RankingPagerAdapter extends BaseFragmentStatePagerAdapter<RankingListType> {
        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType data) {
            Bundle bundle = new Bundle();
            bundle.putString("liveOrderTypeName", data.getName());
            bundle.putString("roomid", roomId);
            return BasePagerFragment.newInstance(activity, UserHaoqiListFragment.class, bundle, position == 0);
        }

        @Override
        public CharSequence getTitle(int position, RankingListType data) {
            // Tab titles come from the RankingListType title, for example "日榜" for the day type
            // added in onCreateView.
            return rankingTitle(data);
        }

        public CharSequence rankingTitle(RankingListType data) {
            return data.getTitle();
        }
    }

    /**
     * 切换tab样式
     */
    private void updateTabSelection(int index) {
        // Exactly one tab is selected for indexes 0 to 2; any other index leaves the current
        // selection unchanged.
        if (index == 0) {
            dayTab.setSelected(true);
            weekTab.setSelected(false);
            totalTab.setSelected(false);
        } else if (index == 1) {
            dayTab.setSelected(false);
            weekTab.setSelected(true);
            totalTab.setSelected(false);
        } else if (index == 2) {
            dayTab.setSelected(false);
            weekTab.setSelected(false);
            totalTab.setSelected(true);

        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(String secondsStr) {
        // Null or empty input returns at once and leaves remainSeconds and any running timer as
        // they were.
        if (StringUtils.isEmpty(secondsStr)) {
            return;
        }
        // remainSeconds is assigned even when the parsed value is zero or negative; in that case
        // no timer starts and nothing is drawn.
        remainSeconds = StringUtils.parseInt(secondsStr);
        if (remainSeconds > 0) {
            // Any earlier countdown is cancelled first so only one Timer decrements remainSeconds.
            cancelCountdown();
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    remainSeconds--;
                    countdownHandler.sendEmptyMessage(0);
                }
            };
            // The first message shows the full value at once; the task then fires after 1000 ms
            // and every 1000 ms, decrementing before each post, so "90" shows 90, 89, 88 and so on
            // down to 0.
            countdownHandler.sendEmptyMessage(0);
            countdownTimer.schedule(countdownTask, 1000, 1000);
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        // Both the Timer and its task are cancelled and nulled, so calling this twice, or before
        // any start, does nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 更新榜首用户信息
     */
    private void updateUserInfo(LiveUsersEntity usersEntity) {
        // A null entity hides the data layout and shows the empty layout; otherwise every header
        // view is filled from the entity.
        if (usersEntity != null) {
            headerLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(usersEntity.getAvatar())){
                // For a hidden user the mask is shown: the viewer's own entry, matched against the
                // stored "userid" preference, keeps the real avatar with the stealth icon, while
                // others get the mysterious-noble icon and a plain loadImage handled by
                // AvatarLoadListener.
                if("1".equals(usersEntity.getRanking_invisible())){
                    headMaskView.setVisibility(View.VISIBLE);
                    if(usersEntity.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))){
                        ImageLoader.getInstance().displayImage(usersEntity.getAvatar(), headView, avatarOptions);
                        headMaskView.setImageResource(R.drawable.stealth_icon);
                    }else{
                        headMaskView.setImageResource(R.drawable.noble_mysterious_icon);
                        ImageLoader.getInstance().loadImage(usersEntity.getAvatar(), headOptions, new AvatarLoadListener(this));
                    }
                }else{
                    ImageLoader.getInstance().displayImage(usersEntity.getAvatar(), headView, avatarOptions);
                    headMaskView.setVisibility(View.GONE);
                }
            }else{
                // With no avatar the mask is hidden and the host activity is told to hide its top
                // avatar; this cast requires the fragment to be hosted by ChatRoomChatActivity.
                ImageLoader.getInstance().displayImage(usersEntity.getAvatar(), headView, avatarOptions);
                headMaskView.setVisibility(View.GONE);
                ((ChatRoomChatActivity)getActivity()).showTopAvatar(false,"");
            }
            iconLayout.setVisibility(View.VISIBLE);
            // A hidden user seen by someone else is named "神秘人" in purple and loses the icon row;
            // the viewer's own hidden entry and visible users show the nickname in white.
            if("1".equals(usersEntity.getRanking_invisible())){
                if(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(usersEntity.getUserid())){
                    nameView.setText(TextUtils.isEmpty(usersEntity.getNickname()) ? "" : usersEntity.getNickname());
                    nameView.setTextColor(Color.WHITE);
                }else{
                    iconLayout.setVisibility(View.GONE);
                    nameView.setText("神秘人");
                    nameView.setTextColor(Color.parseColor("#b785ea"));
                }
            }else {
                nameView.setText(TextUtils.isEmpty(usersEntity.getNickname()) ? "" : usersEntity.getNickname());
                nameView.setTextColor(Color.WHITE);
            }
            /**
             * 性别设置
             */
            if (!StringUtils.isEmpty(usersEntity.getGender())) {
                // Gender "1" selects the male badge and any other non-empty value the female
                // badge; an empty gender leaves the previous badge in place.
                sexLayout.setBackgroundResource(usersEntity
                        .getGender().equals("1") ? R.drawable.ms_male_icon_small
                        : R.drawable.ms_female_icon_small);
            }
            /**
             * 年龄设置
             */
            if (!StringUtils.isEmpty(usersEntity.getAge())) {
                // An empty age leaves the text from the previously shown entity.
                ageView.setText(usersEntity.getAge());
            }
            // 星光等级
            if (usersEntity.getXingguang() != null
                    && StringUtils.isNotEmpty(usersEntity.getXingguang().getLevel())
                    && !"0".equals(usersEntity.getXingguang().getLevel())) {
                // 星光等级
                ImageLoader.getInstance().displayImage(usersEntity.getXingguang().getIcon(), starView, avatarOptions);
                // The star icon needs a xingguang object with a non-empty level other than "0".
                starView.setVisibility(View.VISIBLE);
            } else {
                starView.setVisibility(View.GONE);
            }

            // "up" and "down" pick matching arrows, any other non-empty status shows the stable
            // icon, and an empty status hides the indicator.
            if(StringUtils.isNotEmpty(usersEntity.getRanking_status())){
                if("up".equals(usersEntity.getRanking_status())){
                    rankView.setBackgroundResource(R.drawable.live_list_up_icon);
                }else if("down".equals(usersEntity.getRanking_status())){
                    rankView.setBackgroundResource(R.drawable.live_list_down_icon);
                }else{
                    rankView.setBackgroundResource(R.drawable.live_list_stable_icon);
                }
                rankView.setVisibility(View.VISIBLE);
            }else{
                rankView.setVisibility(View.GONE);
            }

            // vip等级图标
            if (!StringUtils.isEmpty(usersEntity.getViplevel())
                    && !usersEntity.getViplevel().equals("0") && vipImages != null
                    && vipImages.get(usersEntity.getViplevel()) != null
                    && !StringUtils.isEmpty(vipImages.get(usersEntity.getViplevel())
                    .getImg_list())) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setImageBitmap(null);
                levelView.setVisibility(View.GONE);
            }

            getActivity();
            CommonUtils.setNobilityBackIcon(nobleView, usersEntity.getNobility_level());

            // 财富等级图标
            if (!StringUtils.isEmpty(usersEntity.getTuhao_honor())
                    && !usersEntity.getTuhao_honor().equals("0")) {
                // The wealth icon is shown only when tuhao_honor is non-empty, not "0", and
                // WealthGrade maps it to a non-empty URL; otherwise it is hidden.
                if(StringUtils.isNotEmpty(wealthGrade.getWealthUrl(usersEntity.getTuhao_honor()))){
                    tuhaoView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(usersEntity.getTuhao_honor()), tuhaoView,
                            DisplayOptions.rgb565Options);
                }else{
                    tuhaoView.setVisibility(View.GONE);
                }
            } else {
                tuhaoView.setImageBitmap(null);
                tuhaoView.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(usersEntity.getGoldlevel()) && !usersEntity.getGoldlevel().equals("0") && vipImageGroups != null) {
                goldView.setVisibility(View.GONE);
            } else {
                goldView.setImageBitmap(null);
                goldView.setVisibility(View.GONE);
            }

            // 得到礼物金额
            if (StringUtils.isNotEmpty(usersEntity.getGiftgold())) {
                offerView.setText(usersEntity.getGiftgold());
                offerView.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotEmpty(usersEntity.getRolename())) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText(usersEntity.getRolename());
            } else {
                roleView.setVisibility(View.GONE);
            }
            // Data layout and empty layout are toggled together so exactly one of them is visible
            // after each update.
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 格式化时间
     */
    public String formatTime(int secondsInt) {
        // Returns hours, minutes and seconds separated by colons, with literal prefixes adding a
        // leading zero to any part below 10; hours of 10 or more are written without padding.
        String timeStr;
        // Values under 60 never split into minutes; a negative value would also fall here, though
        // the handler only passes values of zero or more.
        if (secondsInt < 10) {
            timeStr = StringBuilderHelper.concatInt("00:00:0", secondsInt);
        }
        else if (secondsInt < 60) {
            timeStr = StringBuilderHelper.concatInt("00:00:", secondsInt);
        }
        else if (secondsInt < 3600) {
            // For example 125 seconds gives minutesInt 2 and remainSecondsInt 125 − 120 = 5, which
            // takes the branch whose prefixes pad both parts.
            int minutesInt = secondsInt / 60;
            int remainSecondsInt = secondsInt - minutesInt  * 60;
            if (minutesInt < 10) {
                if (remainSecondsInt < 10) {
                    timeStr = StringBuilderHelper.concatMixed("00:0", minutesInt, ":0", remainSecondsInt);
                } else {
                    timeStr = StringBuilderHelper.concatMixed("00:0", minutesInt, ":", remainSecondsInt);
                }
            }
            else {
                if (remainSecondsInt < 10) {
                    timeStr = StringBuilderHelper.concatMixed("00:",minutesInt,":0", remainSecondsInt);
                }
                else {
                    timeStr = StringBuilderHelper.concatMixed("00:",minutesInt,":", remainSecondsInt);
                }
            }
        }
        else {
            // For example 4325 seconds gives hoursInt 1, remainSeconds1Int 725, minutesInt 12 and
            // remainSeconds2Int 5, producing "0" + 1 + ":" + 12 + ":0" + 5 = "01:12:05".
            int hoursInt = secondsInt / 3600;
            int remainSeconds1Int = secondsInt - hoursInt * 3600;
            int minutesInt = remainSeconds1Int / 60;
            int remainSeconds2Int = remainSeconds1Int - minutesInt * 60;
            if (hoursInt < 10) {
                if (minutesInt < 10) {
                    if (remainSeconds2Int < 10) {
                        timeStr = StringBuilderHelper.newBuilderMixed("0",hoursInt,":0",minutesInt,":0").append(remainSeconds2Int).toString();
                    }
                    else {
                        timeStr = StringBuilderHelper.newBuilderMixed("0",hoursInt,":0",minutesInt,":").append(remainSeconds2Int).toString();
                    }
                }
                else {
                    if (remainSeconds2Int < 10) {
                        timeStr = "0" + hoursInt + ":" + minutesInt + ":0" + remainSeconds2Int;
                    }
                    else {
                        timeStr = "0" + hoursInt + ":" + minutesInt + ":"  + remainSeconds2Int;
                    }
                }
            }
            else {
                // Hours of 10 or more are used as is: 40000 seconds gives 11 hours, 6 minutes and
                // 40 seconds, written as "11:06:40".
                if (minutesInt < 10) {
                    if (remainSeconds2Int < 10) {
                        timeStr = hoursInt + ":0" + minutesInt + ":0" + remainSeconds2Int;
                    }
                    else {
                        timeStr = hoursInt + ":0" + minutesInt + ":"  + remainSeconds2Int;
                    }
                }
                else {
                    if (remainSeconds2Int < 10) {
                        timeStr = hoursInt + ":" + minutesInt + ":0" + remainSeconds2Int;
                    }
                    else {
                        timeStr = hoursInt + ":" + minutesInt + ":"  + remainSeconds2Int;
                    }
                }
            }
        }

        return timeStr;
    }
}
