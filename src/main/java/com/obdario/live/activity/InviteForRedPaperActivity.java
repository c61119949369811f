/*
 * Screen that lists the red packets earned by invited friends and lets the user share an
 * invitation. onCreate sets up the views and adapter and calls requestInvitedList, which starts
 * FetchCodeTask with request code 101. onResult then fills the shared packet list, or switches to
 * the empty "go invite" layout. Broadcasts update packet timers, close the packet dialog or the
 * screen, and trigger refetches after sharing. Share clicks first rebuild shareEntity in
 * prepareShareEntity, then shareToPlatform renders the share image.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.adapter.RedPacketAdapter;
import com.obdario.live.entity.InvitedEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.share2.ShareUtils;
import com.obdario.task2.FetchCodeTask;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;
import com.tencent.tauth.Tencent;

import base.app.net.config.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友抢红包
 */

public class InviteForRedPaperActivity extends FragmentActivity implements DataCallback, View.OnClickListener {
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;

    private PullToRefreshListView invitedListView;
    private RedPacketAdapter adapter;
    /**
     * The same list object is handed to the adapter, so onResult refills it in place rather than
     * replacing it.
     */
    private List<LiveRedPacket> invitedPackets;
    /**
     * Set by requestInvitedList and cleared when a 101 result arrives, so only one list request
     * runs at a time.
     */
    private boolean loading;

    private FragmentManager fragmentManager;
    private LiveRedPacket selectedPacket = null;

    private LinearLayout headShareLayout, getRedPaperLayout;
    private TextView weixinShareView, qqShareView, liveListView;

    private TextView inviteTagView, inviteTagView2;
    private LinearLayout goInviteLayout;
    private TextView invitedPeopleView;
    private TextView redPaperAmountView;
    private TextView weixinShareView2, qqShareView2;
    List<ShareEntity> shareEntities;
    /**
     * Survives between share clicks: when the share_conf preference is empty, the entity parsed on
     * an earlier click is reused.
     */
    private ShareEntity shareEntity;


    /**
     * 我的邀请列表
     */
    final void requestInvitedList() {
        // A pull while a request is running only stops the refresh spinner after 200 ms, so the
        // list does not stay stuck in the refreshing state.
        if (!loading) {
            loading = true;
            new FetchCodeTask(this, 101).executeTask();

        } else {
            invitedListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invitedListView.onRefreshComplete();
                }
            }, 200);
        }

    }

    /**
     * Builds the share content from the share_conf preference JSON and the amount shown on screen;
     * the share targets themselves come from ShareUtils.loadShareList.
     */
    private void prepareShareEntity(){
        shareEntities = ShareUtils.loadShareList();
        Gson gson = new Gson();
        String shareContent = AppPrefs.getString("share_conf", "");
        if (!StringUtils.isNullString(shareContent)) {
            shareEntity = gson.fromJson(shareContent, ShareEntity.class);
        }
        if (shareEntity == null) {
            return;
        }
        // The amount comes from the view that onResult fills, where an empty value becomes "0".
        // For example, "12.5" takes the amount branch, while "0" takes the invitation text.
        String redPacket = redPaperAmountView.getText().toString();
        if (!StringUtils.isNullString(redPacket) && Float.parseFloat(redPacket) > 0) {
            shareEntity.setObj2("我在星语中一共抢到了");
            shareEntity.setObj1(redPacket);
        } else {
            shareEntity.setObj2("快来和我一起看直播抢现金红包吧！");
        }
        ShareEntity mShareEntity = null;
        // Null entries are skipped, and every entry whose type is "weixin" copies its appid, so
        // the last such entry wins.
        for (int i = 0; i < shareEntities.size(); ++i) {
            mShareEntity = shareEntities.get(i);
            if (mShareEntity == null) {
                continue;
            }
            if (mShareEntity.getType().equals("weixin")) {
                shareEntity.setAppid(mShareEntity.getAppid());
                // The {nickname} placeholder is replaced only once; after that the title holds no
                // placeholder, so repeated clicks leave it as it is.
                shareEntity.setTitle(shareEntity.getTitle().replace("{nickname}", ApplicationBase.getUserInfo().getNickname()));
                shareEntity.setImgurl(ApplicationBase.getUserInfo().getAvatar());
                // The packets_url preference is used when set; otherwise the link is built from
                // the configured domain.
                shareEntity.setUrl(AppPrefs.getString("packets_url", "http://m." + CollectionUtils.getDomain()));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Tencent SDK so that its share listener is told how a share
        // started from this screen ended.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
    }

    @Override
    public void onClick(View v) {
        // rightButton is registered here too but has no case, so clicks on it fall to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.tv_share_weixin:
            // The header buttons and the empty-state buttons share these handlers;
            // prepareShareEntity must run first, because shareToPlatform returns when shareEntity
            // is null.
            case R.id.tv_share_weixin_2:
                //分享微信
                prepareShareEntity();
                shareToPlatform(2);
                break;
            case R.id.tv_share_qq:
            case R.id.tv_share_qq_2:
                //分享到QQ
                prepareShareEntity();
                shareToPlatform(1);
                break;
            case R.id.tv_live_list:
                //看直播
                Intent intent = new Intent(InviteForRedPaperActivity.this, MainTabActivity.class);
                // The extra tells MainTabActivity which tab to open, and this screen then closes.
                intent.putExtra("live_list", "live_list");
                startActivity(intent);
                finish();
                break;
            case R.id.ll_get_red_paper:
                //提现
                startActivity(new Intent(InviteForRedPaperActivity.this, MoreMyIncomeActivity.class));
                break;
            default:
                break;
        }
    }

    private EventCallback adapterCallback = new EventCallback() {
        @Override
        public void onEvent(int type, Object object) {
            // Type 101 is the adapter's grab-packet click. The broadcast and the tracking below
            // run even when the clicked packet is null.
            if (type == 101) {//抢红包点击事件
                selectedPacket = (LiveRedPacket) object;
                if (selectedPacket != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment babyFragment = new LiveRedPacketShowFragment();
                    Bundle data = new Bundle();
                    data.putSerializable("redPacket", selectedPacket);
                    // The room id is empty and apiIndex is 1, since this packet is opened outside
                    // a live room.
                    data.putSerializable("roomid", "");
                    data.putInt("apiIndex", 1);
                    babyFragment.setArguments(data);
                    // The tag is the key that the closeNoticeAction handler uses to find and
                    // remove this fragment.
                    ft.add(R.id.fl_redpacket_show, babyFragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                    ft.commitAllowingStateLoss();
                    // Attaches the fragment at once, so a close broadcast that arrives right
                    // afterwards can find it by its tag.
                    fragmentManager.executePendingTransactions();
                }
                ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.inviteForRedPaperClick));
                // 邀个朋友抢红包，点击抢红包
                EventTracker.trackEvent(85);
            }
        }

        @Override
        public void onEventDetail(int i, Object o, Object o1, Object o2) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_for_red);

        fragmentManager = getSupportFragmentManager();

        leftButton = findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.rightButton);
        rightButton.setOnClickListener(this);
        titleView = findViewById(R.id.titleTextView);
        titleView.setText("邀请好友抢现金红包");

        invitedListView = findViewById(R.id.plv_invited);
        invitedListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        invitedListView.setOnRefreshListener(new InviteRedPaperRefreshListener(this));

        inviteTagView = findViewById(R.id.tv_invite_tag);
        inviteTagView2 = findViewById(R.id.tv_invite_tag2);
        goInviteLayout = findViewById(R.id.ll_go_invite);
        invitedPeopleView = findViewById(R.id.tv_invited_people);
        redPaperAmountView = findViewById(R.id.tv_get_red_paper);
        headShareLayout = findViewById(R.id.ll_head_share);
        // Hidden until onResult brings a non-empty list.
        headShareLayout.setVisibility(View.GONE);
        weixinShareView2 = findViewById(R.id.tv_share_weixin_2);
        weixinShareView2.setOnClickListener(this);
        qqShareView2 = findViewById(R.id.tv_share_qq_2);
        qqShareView2.setOnClickListener(this);
        qqShareView = findViewById(R.id.tv_share_qq);
        qqShareView.setOnClickListener(this);
        weixinShareView = findViewById(R.id.tv_share_weixin);
        weixinShareView.setOnClickListener(this);
        liveListView = findViewById(R.id.tv_live_list);
        liveListView.setOnClickListener(this);
        getRedPaperLayout = findViewById(R.id.ll_get_red_paper);
        getRedPaperLayout.setOnClickListener(this);

        invitedPackets = new ArrayList<>();
        adapter = new RedPacketAdapter(InviteForRedPaperActivity.this, invitedPackets, adapterCallback);
        invitedListView.setAdapter(adapter);
        requestInvitedList();

        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.inviteForRedPaperPacketsTime);
        filter.addAction(IntentActions.closeNoticeAction);
        filter.addAction(IntentActions.shareResultInviteRefreshNotice);
        // Registered for the whole life of the activity and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops the adapter's countdown so it does not keep running after the screen is gone.
            adapter.cancelCountDown();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Nulling the receiver keeps it from being unregistered twice.
            receiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press this broadcasts closeNoticeAction; this activity's own receiver
        // gets it and removes the open red-packet fragment or finishes the screen. Both branches
        // still let the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(IntentActions.closeNoticeAction);
            ApplicationBase.instance.sendBroadcast(intent);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(IntentActions.inviteForRedPaperPacketsTime)) {
                String packetsTime = intent.getStringExtra("packetstime");
                String userId = intent.getStringExtra("userid");
                // The broadcast is ignored unless both packetstime and userid are present.
                if (!StringUtils.isNotNullString(packetsTime) || !StringUtils.isNotNullString(userId)) {
                    return;
                }
                // Only the first packet with a matching user id is updated, after which the loop
                // stops.
                for (int i = 0; i < invitedPackets.size(); i++) {
                    LiveRedPacket redPacket = invitedPackets.get(i);
                    if (userId.equals(redPacket.getUserid())) {
                        redPacket.setPacketstime(packetsTime);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (action.equals(IntentActions.closeNoticeAction)) {//关闭接收广播
                // When the packet fragment is showing, only that fragment is removed; otherwise
                // the whole screen closes.
                if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null
                        && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
                    if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null
                            && fragmentManager.findFragmentByTag("LiveShowRedPacketFragment").isVisible()) {
                        Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                        fragmentManager.executePendingTransactions();
                    }
                } else {
                    InviteForRedPaperActivity.this.finish();
                }
            } else if (action.equals(IntentActions.shareResultInviteRefreshNotice)) {//拉取分享后刷新列表
                // Goes around requestInvitedList, so the loading flag is not set for this fetch;
                // the 101 result still clears it and refreshes the list.
                new FetchCodeTask(InviteForRedPaperActivity.this, 101).executeTask();
            }
        }
    };

    //==============================分享================================
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1 and 2 are sent by shareToPlatform; the toast shows the code so that the two
            // failures can be told apart.
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    ToastUtil.showToast("分享失败(" + msg.what + ")");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 按类型分享：1 为 QQ，2 为微信
     */
    private void shareToPlatform(int type) {
        if (shareEntity == null) {
            return;
        }
        //修改分享头像
        String imageFilePath = AppPrefs.getString("user_myhead_url" + ApplicationBase.getUserInfo().getAvatar(), "");
        Bitmap bitmap = null;
        if (!StringUtils.isNullString(imageFilePath)) {
            bitmap = ImageUtil.decodeBitmapFile(imageFilePath);
            // A bitmap that fails to decode falls back to the app icon drawable.
            if (ImageUtil.isBitmapInvalid(bitmap)) {
                bitmap = ResourceUtil.getBitmap(R.drawable.obdario_icon);
            }
            if (bitmap != null) {
                // LiveShareActivity.buildShareImage does the work for this screen with the given
                // type (1 or 2); an empty returned path shows failure code 1.
                String resultPath = LiveShareActivity.buildShareImage(this, type, shareEntity, bitmap);
                if (StringUtils.isNullString(resultPath)) {
                    messageHandler.sendEmptyMessage(1);
                }
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        }

    }


    @Override
    public void onResult(int requestCode, Map<String, Object> map) {
        // 101 is the request code passed to FetchCodeTask in requestInvitedList and in the
        // broadcast handler.
        if (101 == requestCode) {
            String resultStr = (String) map.get("resultStr");
            if (!StringUtils.isNullString(resultStr)) {
                InvitedEntity invitedEntity = null;
                if (StringUtils.isNullString(resultStr)) {
                    return;
                }
                JSONObject jsonObject = AppPrefs.parseJsonObject(resultStr, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno")) {
                        try {
                            // The entity is parsed only when errno is 0 and data is present; a
                            // JSONException leaves it null, and the screen then shows the empty
                            // state.
                            if (jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                                Gson gson = new Gson();
                                invitedEntity = gson.fromJson(jsonObject.toString(), InvitedEntity.class);
                            }
                        } catch (JSONException ignore) {
                        }
                    }
                }
                // A non-empty data list shows the invitation list and the header share buttons;
                // otherwise the empty "go invite" layout is shown.
                if (invitedEntity != null && invitedEntity.data != null && invitedEntity.data.size() > 0) {
                    goInviteLayout.setVisibility(View.GONE);
                    invitedListView.setVisibility(View.VISIBLE);
                    headShareLayout.setVisibility(View.VISIBLE);
                    inviteTagView2.setVisibility(View.VISIBLE);
                    inviteTagView2.setText("我的邀请");
                    inviteTagView.setVisibility(View.GONE);
                    invitedPackets.clear();
                    invitedPackets.addAll(invitedEntity.data);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Missing counts are shown as "0", which also keeps prepareShareEntity's float
                    // parse valid.
                    invitedPeopleView.setText(StringUtils.isNullString(invitedEntity.usernum) ? "0" : invitedEntity.usernum);
                    redPaperAmountView.setText(StringUtils.isNullString(invitedEntity.moneynum) ? "0" : invitedEntity.moneynum);
                    int tim = 0;
                    for (int i = 0; i < invitedEntity.data.size(); i++) {
                        LiveRedPacket item = invitedEntity.data.get(i);
                        // Counts packets whose time parses to zero or less; for example, times
                        // "0", "120" and "-5" give tim = 2.
                        if (!StringUtils.isNullString(item.getPacketstime()) && Long.parseLong(item.getPacketstime()) <= 0) {
                            tim++;
                        }
                    }
                    Intent intent = new Intent(IntentActions.inviteForRedPaperNum);

                    // The count is saved under the user's id before the broadcast is sent, so
                    // receivers of inviteForRedPaperNum read the new value; the intent itself has
                    // no extras.
                    AppPrefs.putInt(ApplicationBase.getUserLoginInfo().getUserid() + "_packets_num", tim);

                    ApplicationBase.instance.sendBroadcast(intent);
                } else {
                    goInviteLayout.setVisibility(View.VISIBLE);
                    invitedListView.setVisibility(View.GONE);
                    headShareLayout.setVisibility(View.GONE);
                    inviteTagView.setVisibility(View.VISIBLE);
                    inviteTagView2.setVisibility(View.GONE);
                    invitedPeopleView.setText("0");
                    redPaperAmountView.setText("0");

                    // The response can succeed with an empty list, so its totals still replace the
                    // zeros set just above.
                    if (invitedEntity != null) {
                        invitedPeopleView.setText(StringUtils.isNullString(invitedEntity.usernum) ? "0" : invitedEntity.usernum);
                        redPaperAmountView.setText(StringUtils.isNullString(invitedEntity.moneynum) ? "0" : invitedEntity.moneynum);
                    }
                }
            }
            // Runs for every 101 result, empty or not, so a new pull can start again.
            loading = false;
            invitedListView.onRefreshComplete();
        }
    }
}
