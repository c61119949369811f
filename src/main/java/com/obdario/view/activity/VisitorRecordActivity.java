/*
 * Shows two pager pages of visit records: people who visited the user (page 0) and people the user
 * visited (page 1). Both lists load in parallel; their results pass through onResult and
 * postMessage to messageHandler, which binds adapters and refreshes the empty-state views for the
 * current page. Voice clips are played from list items through adapterCallback. A clip is
 * downloaded or resolved to a local path, can first be gated by a server check, and is played
 * through SoundManager. Player events come back to messageHandler as codes 25 and 26, which toggle
 * the adapter's loading flag for the tab the clip came from.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.text.CommonUtils;
import app.audio.SoundManager;

import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.google.gson.Gson;
import com.obdario.chat.adapter.VisitorListAdapter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.AppState;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.obdario.http.DownloadTask;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.VisitorPagerAdapter;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@BindEventMsg
public class VisitorRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, DataCallback {
    GetVisitorListAsynacTaskNew.GetVisitorListBean nobilityBean;
    GetVisitorListAsynacTaskNew.GetVisitorListBean myVisitBean;
    /**
     * Static, so every instance of this screen shares these texts; showVisitCount uses them in its
     * summary line and colors their characters. They start as "0".
     */
    public static String myVisitCountText = "0";
    public static String visitMeCountText = "0";
    TextView visitorNameText;
    VisitorPagerAdapter pagerAdapter;
    TextView visitorDescText;
    TextView visitorDesc1Text;
    RelativeLayout noVisitorLayout;
    LinearLayout vipVisitorNullLayout;
    LinearLayout visitorNullLayout;
    ImageView imgVisitorMe;
    ImageView imgMeVisitor;
    CircleImageView noVisitorHead;
    RelativeLayout myVisitorLayout;
    RelativeLayout visitorMeLayout;
    private TextView visitMeTab;
    private TextView makeFriendText;//交友
    private TextView keepOnlineText;//守候
    private TextView myVisitTab;
    private ViewPager viewPager;
    /**
     * Replaced only when a non-empty list arrives, so a null or empty result keeps the previous
     * list and leaves the adapter unset.
     */
    private List<VisitorEntity> visitMeList = new ArrayList();
    private ListView visitMeListView;
    private VisitorListAdapter visitMeAdapter;
    private List<VisitorEntity> myVisitList = new ArrayList();
    private ListView myVisitListView;
    private VisitorListAdapter myVisitAdapter;
    List<View> pageViews = new ArrayList();
    /**
     * signSoundUrl and signSoundPosition remember the requested clip while the server check (tag
     * 8601) runs, so onResult can play it afterwards.
     */
    private String signSoundUrl;
    private int signSoundPosition;
    /**
     * pendingSoundPath, pendingVisitor and pendingTab describe the one clip waiting for its local
     * file. A message 2023 whose path differs from pendingSoundPath is ignored, so a stopped or
     * replaced request never starts playing.
     */
    private String pendingSoundPath;
    private VisitorEntity pendingVisitor;
    private int pendingTab;
    /**
     * Static, so the visitor picked last in any instance is the one downloadSignSound attaches its
     * pending request to.
     */
    static VisitorEntity selectedVisitor;

    {
        CommonUtils.optionsBuilder(CommonUtils.defaultImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true)).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    private SoundManager voicePlayer = new SoundManager();
    /**
     * Tracks the page shown by the pager (0 = visitors to me, 1 = my visits). List results only
     * refresh the empty-state views when they match this page.
     */
    private int currentPage = 0;
    private CommonTitleView titleView;
    private String pageTitle;

    @Override
    public void finish() {
        // Stops the voice player on every exit path, including back presses, because onBackPressed
        // routes here.
        super.finish();
        stopVoicePlayback();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_vistore_record);
        pageTitle = getIntent().getStringExtra("title");
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // Falls back to the fixed title when the launching intent carries no "title" extra or an
        // empty one.
        titleView.getTv_title().setText(TextUtils.isEmpty(pageTitle) ? "访问记录" : pageTitle);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new VisitorRecordCloseListener(this));
        visitMeTab = findViewById(R.id.tv_visitor_me);

        makeFriendText = findViewById(R.id.tv_make_friend);
        makeFriendText.setText(AppState.getBrandStrings().getMakeFriendText());

        keepOnlineText = findViewById(R.id.tv_keep_online);
        keepOnlineText.setText(AppState.getBrandStrings().getKeepOnlineText());

        myVisitTab = findViewById(R.id.tv_me_visitor);
        imgVisitorMe = findViewById(R.id.img_visitor_me);
        imgMeVisitor = findViewById(R.id.img_me_visitor);
        noVisitorHead = findViewById(R.id.img_no_visitor_head);
        myVisitorLayout = findViewById(R.id.layout_my_visitor);
        visitorMeLayout = findViewById(R.id.layout_visitor_me);
        // Both tab headers share tabClickListener, which switches the pager by view id.
        myVisitorLayout.setOnClickListener(tabClickListener);
        visitorMeLayout.setOnClickListener(tabClickListener);
        noVisitorLayout = findViewById(R.id.layout_no_visitor_view);
        vipVisitorNullLayout = findViewById(R.id.layout_vip_visitor_null);
        visitorNullLayout = findViewById(R.id.layout_visitor_null);
        visitorNameText = findViewById(R.id.tv_visitor_name);
        visitorDesc1Text = findViewById(R.id.tv_visitor_desc1);
        visitorDescText = findViewById(R.id.tv_visitor_desc);
        CommonButton btnVipList = findViewById(R.id.btn_VipList);
        findViewById(R.id.btn_VipList).setOnClickListener(tabClickListener);
        viewPager = findViewById(R.id.pager);
        // Must run before loadVisitorLists: it creates the two list views and sets the pager
        // adapter, and messageHandler assumes those exist when a result arrives.
        showNextGift();
        loadVisitorLists();
        // Sets the listener before any clip plays. playSignSound sets it again on each play.
        this.voicePlayer.listener = this.playerListener;
    }

    /**
     * 拉取访问列表
     */
    private void loadVisitorLists() {
        // Both lists are fetched at the same time and may finish in either order. Each result
        // message refreshes the views only if its own page is current.
        // The tasks hold their callbacks weakly: the screen keeps them while it lives.
        visitMeCallback = new VisitorListCallback(this, "visitme");
        myVisitCallback = new VisitorListCallback(this, "myvisit");
        new GetVisitorListAsynacTaskNew("visitme", visitMeCallback).execute(new String[0]);
        new GetVisitorListAsynacTaskNew("myvisit", myVisitCallback).execute(new String[0]);
    }

    private VisitorListCallback visitMeCallback;
    private VisitorListCallback myVisitCallback;

    /**
     * Loads the current user's avatar through ImageLoader and, when a bitmap arrives, hands it to
     * loadCircleAvatar for the empty-state header. A null bitmap is dropped.
     */
    private void loadSelfAvatar() {
        ImageLoader.getInstance().loadImage(ApplicationBase.userInfo.getAvatar(), DisplayOptions.argbDiskOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                if (arg2 != null) {
                    loadCircleAvatar(arg2);
                }
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // Any other part of the app that posts this tag makes both lists reload, which replaces
        // their callbacks and starts two new tasks.
        if ("EVENT_CODE_0045".equals(eventMessage.getTag())) {
            loadVisitorLists();
        }
    }

    /**
     * Maps the tab headers to pager pages: the "my visitor" layout selects page 1 and the "visitor
     * me" layout selects page 0. The VIP button opens the privilege screen instead.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.btn_VipList:
                    Intent intent = new Intent(VisitorRecordActivity.this, PrivilegeActivity.class);
                    // toLevel is added only when nobilityBean exists and has a non-empty default
                    // level; otherwise PrivilegeActivity starts without it.
                    if (!(nobilityBean == null || StringUtils.isNullString(nobilityBean.getNobility_default_level()))) {
                        intent.putExtra("toLevel", nobilityBean.getNobility_default_level());
                    }
                    startActivityAnimated(intent);
                    return;
                case R.id.layout_my_visitor:
                    viewPager.setCurrentItem(1);
                    return;
                case R.id.layout_visitor_me:
                    viewPager.setCurrentItem(0);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onPageSelected(int arg0) {
        currentPage = arg0;
        if (arg0 == 0) {
            visitMeTab.setTextColor(getResources().getColor(R.color.common_loading));
            myVisitTab.setTextColor(getResources().getColor(R.color.theme_999999));
            imgVisitorMe.setVisibility(View.VISIBLE);
            imgMeVisitor.setVisibility(View.GONE);
        } else {
            visitMeTab.setTextColor(getResources().getColor(R.color.theme_999999));
            myVisitTab.setTextColor(getResources().getColor(R.color.common_loading));
            imgVisitorMe.setVisibility(View.GONE);
            imgMeVisitor.setVisibility(View.VISIBLE);
        }
        updateTabViews(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Inflates the same list layout twice. Its position in pageViews fixes the page numbers used
     * everywhere: index 0 holds the visitors-to-me list and index 1 the my-visits list. Both lists
     * share one item click listener.
     */
    public void showNextGift() {
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View v = inflater.inflate(R.layout.activity_visitor_list, null);
        visitMeListView = (ListView) v.findViewById(R.id.lv_visitor_list);


        visitMeListView.setOnItemClickListener(itemClickListener);
        View v1 = inflater.inflate(R.layout.activity_visitor_list, null);
        myVisitListView = (ListView) v1.findViewById(R.id.lv_visitor_list);
        myVisitListView.setOnItemClickListener(itemClickListener);
        pageViews.add(v);
        pageViews.add(v1);
        pagerAdapter = new VisitorPagerAdapter(pageViews, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The entity comes from whichever adapter backs the clicked list, so one listener
            // serves both pages.
            VisitorEntity entity = (VisitorEntity) arg0.getItemAtPosition(arg2);
            if (CommonUtils.isCurrentUser(entity.getUserid())) {
                Intent toUserInfoDetailActivity = new Intent(VisitorRecordActivity.this, UserInfoDetailActivity.class);
                toUserInfoDetailActivity.putExtra("comefrom", "my_visitor");
                toUserInfoDetailActivity.putExtra("distance", "");
                toUserInfoDetailActivity.putExtra("userid", entity.getUserid());
                startActivityAnimated(toUserInfoDetailActivity);
                return;
            }
            Intent toUserInfoDetailActivity2 = new Intent(VisitorRecordActivity.this, UserInfoDetailActivity.class);
            toUserInfoDetailActivity2.putExtra("comefrom", "my_visitor");
            toUserInfoDetailActivity2.putExtra("distance", "");
            toUserInfoDetailActivity2.putExtra("userid", entity.getUserid());
            // Only another user's profile gets the avatar extra. A null avatar is sent as an empty
            // string.
            toUserInfoDetailActivity2.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(entity.getAvatar()));
            startActivityAnimated(toUserInfoDetailActivity2);
        }
    };

    /**
     * The list (0 = visitors to me, 1 = my visits) whose clip action came last. It can differ from
     * currentPage, and cases 25 and 26 use it to pick which adapter's loading flag to change.
     */
    int currentTab = 0;
    EventCallback adapterCallback = new EventCallback() {
        @Override
        public void onEvent(int eventAction, Object eventObject) {
        }

        @Override
        public void onEventDetail(int action, Object entity, Object position, Object comeFrom) {
            switch (action) {
                case 100://播放语音
                    selectedVisitor = (VisitorEntity) entity;
                    if (selectedVisitor != null) {
                        int pos = ((Integer) position).intValue();
                        int from = ((Integer) comeFrom).intValue();
                        currentTab = from;
                        playSignSoundItem(selectedVisitor.getSignsound(), pos, selectedVisitor.getUserid());
                        return;
                    }
                    return;
                case 101://停止播放
                    selectedVisitor = (VisitorEntity) entity;
                    int voicePos = ((Integer) position).intValue();
                    currentTab = ((Integer) comeFrom).intValue();
                    if (currentTab == 0) {
                        visitMeAdapter.selectedPosition = voicePos;
                        visitMeAdapter.loading = false;
                        visitMeAdapter.notifyDataSetChanged();
                    } else {
                        myVisitAdapter.loading = false;
                        myVisitAdapter.selectedPosition = voicePos;
                        myVisitAdapter.notifyDataSetChanged();
                    }
                    // Clearing the pending path first means a download that finishes later fails
                    // the check in case 2023 and does not restart playback.
                    pendingSoundPath = null;
                    stopVoicePlayback();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Restores speaker output after stopping, so the next playback starts in speaker mode.
     */
    public void stopVoicePlayback() {
        if (this.voicePlayer == null) {
            return;
        }
        this.voicePlayer.stopPlaying();
        this.voicePlayer.setSpeakerOn(true);
    }

    /**
     * Called once the clip is local: it plays the file with the speaker on, applies the speaker
     * state and shows the first-play tip.
     */
    public void playSignSound(String fileName) {
        this.voicePlayer.setSpeakerOn(true);
        this.voicePlayer.listener = this.playerListener;
        this.voicePlayer.playFile(fileName);
        applySpeakerState(true);
        showFirstPlayTip();
    }

    private SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {
        @Override
        public void RecordTimerChange(SoundManager.RecordThread recordThread, long arg1, float arg3) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread recordThread, boolean arg1) {
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread player, long arg1, float l) {
        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread player, int arg1) {
            if (arg1 == -1 || arg1 == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = arg1;
                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            } else if (arg1 == 1) {
                Message msg2 = new Message();
                msg2.what = 26;
                messageHandler.sendMessage(msg2);
            }

        }
    };

    /**
     * Fills the empty-state panel with a greeting and a visit-count line. visitOrMy 1 uses the
     * visitors-to-me count; any other value uses the my-visits count.
     */
    public void showVisitCount(int visitOrMy) {
        noVisitorLayout.setVisibility(View.VISIBLE);
        visitorNameText.setText(CommonUtils.newBuilderOne("Hi,").append(ApplicationBase.userInfo.getNickname()).toString());
        vipVisitorNullLayout.setVisibility(View.GONE);
        visitorNullLayout.setVisibility(View.VISIBLE);
        loadSelfAvatar();
        visitorDescText.setVisibility(View.VISIBLE);
        if (visitOrMy == 1) {
            visitorDescText.setText(CommonUtils.newBuilderOne("有").append(visitMeCountText).append("人来看过你").toString());
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(visitorDescText.getText().toString());
            // The red span covers only the count, which begins after the one-character prefix. For
            // a count "12" the text is 有12人来看过你 and the span runs from index 1 to 3. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)), 1, visitMeCountText.length() + 1, 33);
            visitorDescText.setText(strBuilder);
        } else {
            visitorDescText.setText(CommonUtils.newBuilderOne("你看过").append(myVisitCountText).append("人").toString());
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(visitorDescText.getText().toString());
            // Here the prefix is three characters long, so for a count "5" the span runs from
            // index 3 to 4 and colors just the 5.
            strBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)), 3, myVisitCountText.length() + 3, 33);
            visitorDescText.setText(strBuilder);
        }
        visitorDesc1Text.setVisibility(View.GONE);
    }

    public void showNoVisitorHint() {
        noVisitorLayout.setVisibility(View.VISIBLE);
        vipVisitorNullLayout.setVisibility(View.VISIBLE);
        visitorNullLayout.setVisibility(View.GONE);
        visitorDesc1Text.setVisibility(View.VISIBLE);
        visitorNameText.setText(CommonUtils.newBuilderOne("Hi,").append(ApplicationBase.userInfo.getNickname()).toString());
        loadSelfAvatar();
    }

    /**
     * 根据当前页显示访问列表或空状态视图
     */
    public void updateTabViews(int currPage) {
        // Page 0 shows its list only when nobilityBean reports is_nobility "1" and the list is
        // non-empty. Without that flag it shows the count summary, and with the flag but no
        // entries it shows the no-visitor hint. Page 1 needs only a non-empty list.
        if (currPage != 1) {
            myVisitListView.setVisibility(View.GONE);
            if (nobilityBean == null || !"1".equals(nobilityBean.getIs_nobility())) {
                showVisitCount(1);
                visitMeListView.setVisibility(View.GONE);
            } else if (visitMeList == null || visitMeList.size() <= 0) {
                visitorDescText.setVisibility(View.VISIBLE);
                visitMeListView.setVisibility(View.GONE);
                showNoVisitorHint();
            } else {
                noVisitorLayout.setVisibility(View.GONE);
                visitorDescText.setVisibility(View.GONE);
                visitMeListView.setVisibility(View.VISIBLE);
            }
        } else {
            visitMeListView.setVisibility(View.GONE);
            if (myVisitList == null || myVisitList.size() <= 0) {
                visitorDescText.setVisibility(View.GONE);
                myVisitListView.setVisibility(View.GONE);
                showNoVisitorHint();
            } else {
                visitorDescText.setVisibility(View.GONE);
                myVisitListView.setVisibility(View.VISIBLE);
                noVisitorLayout.setVisibility(View.GONE);
                vipVisitorNullLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the local path from StorageUtils2.audioDir, a slash, and the name
     * MediaManager.getFileName returns. It records that path with the selected visitor and tab as
     * the single pending request before any result can come back.
     */
    public void downloadSignSound(String fileName, Handler messageHandler) {
        String name = MediaManager.getFileName(fileName);
        String localPath = CommonUtils.appendAll(new StringBuilder(), StorageUtils2.audioDir, "/", name);
        pendingSoundPath = localPath;
        pendingVisitor = selectedVisitor;
        pendingTab = currentTab;
        // Only values starting with "http" are downloaded, by a DownloadTask that reports to
        // messageHandler. Other values skip the download.
        if (fileName.startsWith("http")) {
            DownloadTask newtask = new DownloadTask(fileName, messageHandler);
            newtask.setUrl(fileName);
            newtask.setSavePath(localPath);
            newtask.start();
            return;
        }
        // For a non-http value, message 2023 is posted straight away with the audioDir path. After
        // case 2023 stores that path on the visitor, a later play of the same visitor takes this
        // branch.
        Message msg = Message.obtain();
        msg.what = 2023;
        msg.obj = localPath;
        messageHandler.sendMessage(msg);
    }


    /**
     * Created on the activity's thread, so every list result, player event and file-ready message
     * is handled there in the order it was sent. Codes 0 and 1 are list results, 25 and 26 are
     * player states, and 2023 means a local clip path is ready.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is the list posted by onResult for tag 0. A new adapter is built
                    // with list number 0, so its clip actions report comeFrom 0.
                    ArrayList<VisitorEntity> list = (ArrayList) msg.obj;
                    if (list != null && list.size() > 0) {
                        visitMeList = list;
                        visitMeAdapter = new VisitorListAdapter(VisitorRecordActivity.this, visitMeList, adapterCallback, 0);
                        visitMeListView.setAdapter(visitMeAdapter);
                    }
                    if (currentPage == 0) {
                        updateTabViews(currentPage);
                        return;
                    }
                    return;
                case 1:
                    ArrayList<VisitorEntity> listMy = (ArrayList) msg.obj;
                    if (listMy != null && listMy.size() > 0) {
                        myVisitList = listMy;
                        myVisitAdapter = new VisitorListAdapter(VisitorRecordActivity.this, myVisitList, adapterCallback, 1);
                        myVisitListView.setAdapter(myVisitAdapter);
                    }
                    // The list is hidden here and made visible again only by updateTabViews, which
                    // runs at once if page 1 is shown or later from onPageSelected.
                    myVisitListView.setVisibility(View.INVISIBLE);
                    if (currentPage == 1) {
                        updateTabViews(currentPage);
                        return;
                    }
                    return;
                // The adapter used depends on currentTab, so it must be the one set by the last
                // play or stop action.
                case 25:
                    if (currentTab == 0) {
                        visitMeAdapter.loading = false;
                        visitMeAdapter.notifyDataSetChanged();
                    } else {
                        myVisitAdapter.loading = false;
                        myVisitAdapter.notifyDataSetChanged();
                    }
                    stopVoicePlayback();
                    return;
                case 26:
                    if (currentTab == 0) {
                        visitMeAdapter.loading = true;
                        visitMeAdapter.notifyDataSetChanged();
                        return;
                    }
                    myVisitAdapter.loading = true;
                    myVisitAdapter.notifyDataSetChanged();
                    return;
                case 2023:
                    String filePath = (String) msg.obj;
                    // Drops results for requests that were stopped (path cleared) or superseded by
                    // a newer clip (different path).
                    if (pendingSoundPath == null || !TextUtils.equals(filePath, pendingSoundPath)) {
                        return;
                    }
                    pendingSoundPath = null;
                    // Storing the local path on the visitor means a replay resolves locally
                    // instead of downloading again.
                    pendingVisitor.setSignsound(filePath);
                    if (!StringUtils.isNullString(filePath)) {
                        playSignSound(filePath);
                        if (pendingTab == 0) {
                            visitMeAdapter.loading = true;
                            visitMeAdapter.notifyDataSetChanged();
                            return;
                        }
                        myVisitAdapter.loading = true;
                        myVisitAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * An empty clip value does nothing. When the stored preference "check_signsound" is "1",
     * playback waits for a server answer with tag 8601 about this userid; any other value plays at
     * once.
     */
    public void playSignSoundItem(String signSound, int position, String userid) {
        if (!StringUtils.isNullString(signSound)) {
            this.signSoundUrl = signSound;
            this.signSoundPosition = position;
            String checkValue = com.google.android.gms.common.internal.AppPrefs.getString("check_signsound", "0");
            if (!StringUtils.isNotNullString(checkValue) || !checkValue.equals("1")) {
                playAndMark(signSound, position);
            } else {
                new ResultStringTask(this, 8601).execute(new String[]{userid});
            }
        }
    }

    /**
     * Marks the chosen row in the adapter for currentTab before starting the download or local
     * lookup, so the row shows as selected while the file is prepared.
     */
    private void playAndMark(String signSound, int position) {
        if (currentTab == 0) {
            visitMeAdapter.selectedPosition = position;
        } else {
            myVisitAdapter.selectedPosition = position;
        }
        if (StringUtils.isNotNullString(signSound)) {
            downloadSignSound(signSound, messageHandler);
        }
        showFirstPlayTip();
    }

    /**
     * Runs ImageUtils.fastBlur with radius 70 on an RxJava io thread and sets the result on the
     * main thread. The header view is touched only on the main thread.
     */
    private void loadCircleAvatar(Bitmap avatar) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Bitmap> emitter) {
                emitter.onNext(ImageUtils.fastBlur(avatar, 70));
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Bitmap bitmap = (Bitmap) o;
                        noVisitorHead.setImageBitmap(bitmap);
                    }
                });

    }

    /**
     * Tags 0 and 1 carry the two visitor lists under "list" and are passed on unchanged to
     * messageHandler. Tag 8601 is the answer to the clip-permission check from playSignSoundItem.
     */
    @Override
    public void onResult(int tag, Map<String, Object> resultData) {
        if (tag == 0) {
            postMessage(0, (ArrayList) resultData.get("list"));
        } else if (tag == 1) {
            postMessage(1, (ArrayList) resultData.get("list"));
        } else if (tag == 8601) {
            String jsonString = (String) resultData.get("result");
            try {
                if (!StringUtils.isNullString(jsonString)) {
                    // errno 0 lets the remembered clip play. Any other errno shows the
                    // server-supplied "dialog" button, parsed with Gson. Parse failures are
                    // printed and ignored, so nothing plays.
                    JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(jsonString, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            playAndMark(signSoundUrl, signSoundPosition);
                        } else {
                            DialogButton dialogButton = (DialogButton) new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);
                            if (dialogButton != null) {
                                new DialogButtonHandler().handleButtonClick(this, 0, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always posts to messageHandler, so work done by its cases runs on the handler's thread
     * whatever thread calls this method.
     */
    public void postMessage(int what, Object obj) {
        Message mMessage = new Message();
        mMessage.what = what;
        mMessage.obj = obj;
        messageHandler.sendMessage(mMessage);
    }

}
