/*
 * Shows a stack of swipeable user cards, pages their data in from a search task and plays the
 * voice signature of the card on top. requestCards starts a NearbySearchTask whose reply lands in
 * onResult under id 1, which merges new users into userList, keeps the paging offset and token,
 * and switches between the card panel, the empty layout and the no-network layout. Each CardHolder
 * binds one user into a looping photo pager and starts a background download of that user's
 * signature, while the top card's signature goes through checkSignSound, downloadAndPlay and
 * messageHandler before SoundManager plays it. onCardVanished records the swiped position, sends
 * the like or dislike request and may send an accost gift or a one-time hint dialog. Playback and
 * photo cycling depend on the visibleToUser and resumed flags, the playUserVoice preference and
 * broadcasts registered once in onCreateView.
 */
package com.obdario.nearby.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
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

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TimeCallback;
import com.obdario.common.view.BlurView;
import com.obdario.common.view.CardSlideView.CardAdapter;
import com.obdario.common.view.CardSlideView.CardSlidePanel;
import com.obdario.common.view.CardSlideView.vertical.CardImageAdapter;
import com.obdario.common.view.CardSlideView.vertical.SlideControlViewPager;
import com.obdario.common.view.CardSlideView.vertical.VerticalViewPager;
import com.obdario.common.view.CustomWebView;
import com.obdario.common.view.giftView.GiftView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AudioRouteState;
import com.obdario.live.entity.AccostInfo;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.entity.MatchBean;
import com.obdario.match.view.MatchHeaderView;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.DownloadTask;
import com.obdario.http.HttpClient;
import com.obdario.http.NetworkUtil;
import com.obdario.nearby.asynctask.LoadAdInfoTask;
import com.obdario.nearby.asynctask.NearbySearchTask;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.TipsBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.callback.DataCallback;
import com.obdario.server.parser.UserParser;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audio.SoundManager;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import shared.text.build.util.BuilderHelper;

/**
 * Serves as its own task-result callback (onResult), click listener for the page buttons and
 * map-event target; one instance keeps its inflated root, so most setup runs only on the first
 * onCreateView.
 */
public class YinYuanFragment extends BaseLazyFragment implements DataCallback, View.OnClickListener, MapCallback {
    /**
     * Preference store read in requestCards for gender, the one-city switch and the avatar status;
     * requestCards falls back to defaults when it is null.
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * One player serves every card: playSignSound starts it and stopSignSound stops it, so a new
     * signature needs the old one stopped first, which downloadAndPlay does for network urls.
     */
    private SoundManager soundPlayer = new SoundManager();

    /**
     * Sent unchanged to NearbyFilterActivity as the isNear extra when the back icon is tapped.
     */
    private String isNear = "0";// 是否是附近的人页面

    /**
     * Passed as the only argument of LoadAdInfoTask each time the page becomes visible.
     */
    private Integer pageIndex = 1;
    /**
     * Set by onCardVanished to the index of the card just swiped; userList.size() - lastPosition
     * <= 1 is the test used for at most one card left.
     */
    int lastPosition = 0;//上一个卡片位置
    /**
     * Index in userList of the top card; the play, check and click paths read the user at this
     * index, and the 8601 reply is accepted only while it still matches.
     */
    int currentPosition = 0;//当前卡片位置
    private AdInfo adInfo = null;//广告对象
    /**
     * Page size sent with every search request.
     */
    private int pageSize = 20;
    /**
     * Offset sent with the search request: 0 asks for the first page and makes onResult replace
     * the list, and each non-empty page adds 20.
     */
    private int pageNumber = 0;
    /**
     * Token parsed from the last non-empty page and sent back with the next request.
     */
    private String nextPageToken = "";

    String firstText = "";
    String secondText = "";
    /** Set once the card panel has laid out its first cards. */
    boolean slideStarted = false;

    /**
     * Ad web view added below the match header; it loads the url from the id 2 result and is
     * started or stopped by updateWebViewState and onPause.
     */
    private CustomWebView webView;
    /**
     * Root kept across onCreateView calls, so the layout, listeners and receivers are set up once
     * per fragment instance.
     */
    private View rootView12;
    /**
     * True while a search request is outstanding; requestCards returns early while it is set, and
     * onResult id 1 clears it.
     */
    private boolean loadingCards;

    /**
     * Users received so far, in card order; card positions index into this list.
     */
    List<UserBaseInfo> userList = new ArrayList<>();
    /**
     * Tag filter sent as the ninth search argument; set from outside through setTagFilter.
     */
    private String tagFilter;
    private boolean refresh;

    /**
     * Tips from the latest empty page, used for the empty layout text and the jump target.
     */
    TipsBean tipsBean;
    LinearLayout emptyLayout;
    LinearLayout netUselessLayout;
    private TextView jumpTagView;
    private TextView refreshCards;
    private TextView requestButton;

    /**
     * Maps the local save path of a background signature download, started in CardHolder.bind, to
     * the user who owns it, so soundHandler can store the path on that user.
     */
    private HashMap<String, UserBaseInfo> soundUserMap = new HashMap<>();
    /**
     * visibleToUser and resumed must both be true before a finished download may play; the
     * lazy-load callbacks and onPause/onResume keep them current.
     */
    boolean visibleToUser = false;
    private boolean resumed;
    /**
     * Handles the top card's signature: what 2023 carries a local file path to store and maybe
     * play, and what 25 comes from playerListener when playback ends.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023:
                    // The result is dropped when the index no longer points into the list, or when
                    // the page is hidden or paused.
                    if (currentPosition < 0 || userList.size() <= currentPosition || !visibleToUser || !resumed) {
                        return;
                    }
                    try {
                        String path = (String) msg.obj;
                        // The local path replaces the url on the user, so a later downloadAndPlay
                        // for this user sees a non-http value and skips the download.
                        UserBaseInfo info = userList.get(currentPosition);
                        if (info != null) {
                            info.setSignsound(path);
                        }
                        // Plays only when the path is the one downloadAndPlay asked for last, so a
                        // late result for a card already swiped away stays silent; nothing plays
                        // while the empty layout shows.
                        if (!StringUtils.isNullString(path) && !StringUtils.isNullString(lastSignSoundPath) && path.equals(lastSignSoundPath) && emptyLayout.getVisibility() != View.VISIBLE) {
                            playSignSound(path);

                            // Swaps the static icon of the top card for its running animation; the
                            // background of iv_signsound_anim is cast to AnimationDrawable, and
                            // any exception here is caught below.
                            if (currentCardView != null) {
                                ImageView imageView1 = currentCardView.findViewById(R.id.iv_signsound_anim);
                                ImageView imageView2 = currentCardView.findViewById(R.id.iv_signsound);

                                imageView1.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) imageView1.getBackground()).start();
                                imageView2.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }

                    break;
                // Playback ended: the top card's badge returns to its static icon and
                // stopSignSound releases the player, speaker route and proximity lock.
                case 25:
                    resetSignSoundView();
                    stopSignSound();
                default:
                    break;
            }
        }
    };
    /**
     * Vertical offset of the cards below the header views: 40dp for the web view plus 86dp when
     * the match header is shown, 126dp in that case; it sizes each card's top space and the empty
     * layout's top margin.
     */
    private int cardMarginTop;
    /**
     * Price of the accost gift, parsed from the accost reply and handed to
     * cardSlidePanel.setNeedCoin.
     */
    private int giftPrice;
    private GiftView giftView;
    /**
     * Read once from AppPrefs under hallid; the right icon opens BoySearchingActivity only when it
     * is non-empty.
     */
    private String hallId;
    /**
     * Receives results of the background downloads started in bind; it only stores the local path
     * on the matching user and never plays, unlike messageHandler.
     */
    private Handler soundHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023:

                    String path = (String) msg.obj;

                    // The message path is the lookup key, which matches because bind puts the same
                    // save path into soundUserMap; when the map was cleared meanwhile, no user is
                    // found and nothing is stored.
                    UserBaseInfo info = soundUserMap.get(path);
                    if (info != null && !TextUtils.isEmpty(path)) {
                        AppLogs.debug("path===" + path);
                        info.setSignsound(path);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private boolean isPlaying;
    /**
     * Save path of the latest download requested by downloadAndPlay; messageHandler plays a
     * finished file only when its path equals this one.
     */
    String lastSignSoundPath = "";

    /**
     * Holds the match header, when enabled, and the web view above the cards.
     */
    private LinearLayout container;

    /**
     * Registered on the activity in registerReceivers and unregistered in onDestroy; handles the
     * four actions added there.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // A stop request has an effect only while a signature plays.
            if (IntentActions.ACTION_STOP_SIGN_SOUND.equals(intent.getAction())) {
                if (YinYuanFragment.this.isPlaying) {
                    YinYuanFragment.this.stopSignSound();
                    YinYuanFragment.this.resetSignSoundView();
                }
            } else if (IntentActions.ACTION_CARD_VANISH.equals(intent.getAction())) {
                if (cardSlidePanel != null) {
                    // Swipes the top card in the direction from the type extra, 0 when absent;
                    // skipFilterOnce makes onCardVanished skip the like or dislike request and the
                    // hint dialogs for this swipe.
                    int dir = intent.getIntExtra("type", 0);
                    skipFilterOnce = true;
                    cardSlidePanel.vanishOnBtnClick(dir);
                }

            } else if (IntentActions.ACTION_PLAY_SIGN_SOUND.equals(intent.getAction())) {
                refresh = true;
                // Plays the top card's signature if allowed; playCurrentSignSound returns at once
                // when the page is not visible to the user.
                playCurrentSignSound();
            } else if (IntentActions.ACTION_MATCH_REFRESH.equals(intent.getAction())) {
                matchHeaderView.bindItemData();
            }

        }
    };
    /**
     * Accost reply from sendAccostRequest; while it is non-null, each type-1 swipe in
     * onCardVanished also sends its gift through showAccostGift.
     */
    AccostInfo accostInfo;
    private MatchHeaderView matchHeaderView;
    private int matchEnable;//显示牵线功能按钮 1:显示 0:不显示
    /**
     * Set when a user detail page is opened, so the next onStop leaves the signature playing;
     * onStop clears it, so it covers one stop only.
     */
    private boolean skipStopHandling;

    /**
     * This page's index; scheduleCardAnimation runs only when it equals the current item of the
     * host activity's showNextGift() result.
     */
    private int tabPosition;

    /**
     * Routes taps on the page buttons; the card's own views use CardHolder.clickListener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty layout reloads from the first page, which refreshCardList does
            // only while the page is visible.
            case R.id.ll_empty_data:
                refreshCardList();
                break;
            case R.id.tv_reqeust:
                requestCards();
                break;
            // The tag holds the scheme url set from the tips or from the fallback in onCreateView.
            case R.id.tv_jump_tag:
                SchemeRouter.handleUrl((String) v.getTag(), getActivity());
                break;
            case R.id.iv_back:
                EventTracker.track(72);
                // Opens the filter screen with request code 1, passing isNear.
                Intent intent = new Intent(getActivity(), NearbyFilterActivity.class);
                intent.putExtra("isNear", isNear);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_right:
                // Opens the searching screen only for users with a stored hall id.
                if (!StringUtils.isNullString(hallId)) {
                    Intent intent2 = new Intent(getActivity(), BoySearchingActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * View of the card on top; its tag is the CardHolder that the click listener and photo cycling
     * read back, and the sign-sound icons are looked up inside it.
     */
    View currentCardView;
    /**
     * Height given to each card; CardHolder takes 15dp off it for the card root.
     */
    int cardHeight;
    CardSlidePanel cardSlidePanel;
    private MatchView matchView;

    public void setTagFilter(String tagFilter) {
        this.tagFilter = tagFilter;
    }

    /**
     * Only shows the empty layout; callers hide the card panel or the no-network layout
     * themselves.
     */
    final void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private RadarView radarView;

    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    private CardAdapter cardAdapter;

    private String timeToken;

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Starts loading the next page of users in this order: network check, single-request guard,
     * panel size check, then the filter arguments read from preferences.
     */
    final void requestCards() {
        netUselessLayout.setVisibility(View.GONE);
        // Offline with at most one unshown card left, the no-network layout replaces both the
        // panel and the empty layout; networkUnavailable is set either way, and onCardVanished
        // reads it to pick the layout after the last card goes.
        if (!NetworkUtil.isAvailable(true)) {
            if (userList.size() - cardSlidePanel.getIsShowing() <= 1) {
                netUselessLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                cardSlidePanel.setVisibility(View.GONE);
            }
            networkUnavailable = true;
            return;
        }
        networkUnavailable = false;
        // Only one search runs at a time; onResult id 1 clears the flag.
        if (loadingCards) {
            return;
        }
        // The panel must have been measured before loading; resetCardScroll calls requestCards
        // again once the panel is ready and the list is still empty.
        if (cardSlidePanel.getAllWidth() <= 0 || cardSlidePanel.getAllHeight() <= 0) {
            return;
        }

        Double[] d = ApplicationBase.getLocation();
        // The gender filter is stored per user under sex plus the user id; an empty value falls
        // back to 2.
        String gender = preferenceHelper == null ? "" : preferenceHelper.getStringValue("sex" + ApplicationBase.loginInfo.getUserid());
        if (StringUtils.isNullString(gender)) {
            gender = "2";
        }
        // Both values are sent as text in the argument array; 0 is used when there is no
        // preference store.
        int onecity = preferenceHelper == null ? 0 : preferenceHelper.getIntValue("onecity", 0);
        int avatar_status = preferenceHelper == null ? 0 : preferenceHelper.getIntValue("avatarstatus");

        SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        String job = BuilderHelper.readPreference(BuilderHelper.newBuilderOne("nearby_KEY_JOB"), sp, "");
        SharePreferenceHelp sp2 = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        String constellation = BuilderHelper.readPreference(BuilderHelper.newBuilderOne("nearby_KEY_CONSTELLATION"), sp2, "");
        // The fixed literal choice compared here is sent as an empty filter, the same as an unset
        // value; constellation is treated alike.
        if ("不限".equals(job)) {
            job = "";
        }
        if ("不限".equals(constellation)) {
            constellation = "";
        }
        // Ten arguments in fixed order: gender, location index 1, location index 0, offset, page
        // size, next-page token, one-city flag, avatar status, tag filter and the card mode; the 1
        // is the id under which onResult parses the page.
        new NearbySearchTask(YinYuanFragment.this, 1, ApplicationBase.currentCity, "", "", "", "", "", job, constellation, "", "").executeTask(new String[]{gender, String.valueOf(d[1]), String.valueOf(d[0]), String.valueOf(pageNumber), pageSize + "", nextPageToken,
                onecity + "", avatar_status + "", tagFilter, "card"});

        // Set only after the task is launched, so the early returns above leave it false.
        loadingCards = true;
        // The radar replaces the empty layout only when at most one card is left after the last
        // swiped position; onResult id 1 stops it.
        if (1 >= userList.size() - lastPosition) {
            emptyLayout.setVisibility(View.GONE);
            radarView.startRadar();
        }
    }

    LinearLayout netUselessPlaceholder;
    /**
     * Hint dialogs from the search reply: leftDialog shows on the first swipe of a type other than
     * 1 and rightDialog on the first swipe of type 1; a stored dialog_left or dialog_right value
     * of 1 prevents repeats.
     */
    DialogButton leftDialog;
    DialogButton rightDialog;
    /**
     * Set by requestCards when offline and cleared when online.
     */
    boolean networkUnavailable;
    boolean refreshing;
    /**
     * Set by the card-vanish broadcast so the following onCardVanished skips its requests and
     * dialogs; onCardVanished resets it.
     */
    boolean skipFilterOnce = false;

    /**
     * 卡片对象
     */
    class CardHolder {
        /**
         * Pager index of the visible page, counting the copy pages, so 1 is the first real photo;
         * photo cycling and the page listener update it.
         */
        int currentPage;
        /**
         * Pager index selected before the current one, used to turn its dot off.
         */
        private int lastIndex = 1;
        ImageView avatarVerifyIcon;
        View topSpaceView;
        BlurView blurView;
        View lineView;
        RelativeLayout signSoundLayout;
        ImageView signSoundAnimView;
        ImageView signSoundIcon;
        TextView signSoundTimeView;
        RoundAngleFrameLayout cardRootLayout;
        LinearLayout dotLayout;
        VerticalViewPager cardPager;
        ImageView picView;
        TextView nicknameView;
        TextView ageView;
        TextView remarkView;
        ImageView likeIcon;
        ImageView dislikeIcon;
        RelativeLayout sexLayout;
        /**
         * Photo pager adapter for this card; it also carries the user id that the default click
         * branch opens.
         */
        CardImageAdapter cardAdapter;
        /**
         * Dot diameter of 7dp, used for every dot this holder creates.
         */
        int dotSize;

        /**
         * Builds the holder once per card view: it sizes the top space, root and pager, and
         * creates three image pages and three dots, the page count for one photo plus its two
         * copies.
         */
        public CardHolder(View view) {
            avatarVerifyIcon = view.findViewById(R.id.iv_id);
            topSpaceView = view.findViewById(R.id.view_top_space);
            // A top space equal to cardMarginTop keeps the card below the header views.
            RelativeLayout.LayoutParams topSpaceParams = (RelativeLayout.LayoutParams) topSpaceView.getLayoutParams();
            topSpaceParams.height = cardMarginTop;
            topSpaceView.setLayoutParams(topSpaceParams);
            blurView = view.findViewById(R.id.blurView);
            view.findViewById(R.id.view_mask);
            lineView = view.findViewById(R.id.view_line);
            lineView.setOnClickListener(clickListener);
            signSoundLayout = view.findViewById(R.id.rel_signsound);
            signSoundLayout.setOnClickListener(clickListener);
            signSoundAnimView = view.findViewById(R.id.iv_signsound_anim);
            signSoundIcon = view.findViewById(R.id.iv_signsound);
            signSoundTimeView = view.findViewById(R.id.tv_second);

            cardRootLayout = view.findViewById(R.id.rf_card_root);
            dotLayout = view.findViewById(R.id.ll_card_dot);

            ViewGroup.LayoutParams layoutParams = cardRootLayout.getLayoutParams();
            // The card root is 15dp shorter than cardHeight.
            layoutParams.height = cardHeight - AppUtils.dpToPx(ApplicationBase.appContext, 15.0F);
            cardRootLayout.setLayoutParams(layoutParams);

            cardPager = view.findViewById(R.id.vertical_vp);
            picView = view.findViewById(R.id.iv_pic);
            // Keeps up to six pages on each side alive, so photos already loaded are not recreated
            // while cycling.
            cardPager.setOffscreenPageLimit(6);
            RelativeLayout.LayoutParams vpLayoutParams = (RelativeLayout.LayoutParams) cardPager.getLayoutParams();
            // The pager is four thirds as tall as the width left after 30dp; a 1080px-wide screen
            // at density 3 leaves 990px, so the pager is 1320px tall.
            vpLayoutParams.height = ((ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.appContext, 30.0F)) * 4) / 3;

            cardPager.setLayoutParams(vpLayoutParams);
            cardPager.addPageChangeListener(pageChangeListener);
            nicknameView = view.findViewById(R.id.tv_nickname);
            ageView = view.findViewById(R.id.tv_user_age);
            remarkView = view.findViewById(R.id.tv_remark);
            likeIcon = view.findViewById(R.id.iv_card_like);
            dislikeIcon = view.findViewById(R.id.iv_card_dislike);
            sexLayout = view.findViewById(R.id.rel_user_sex);

            // Starts with empty view and url lists, filled below.
            cardAdapter = new CardImageAdapter(getActivity(), new ArrayList<ImageView>(), new ArrayList<>());
            dotSize = AppUtils.dpToPx(getActivity(), 7.0F);
            // Three pages and three disabled dots to start; bind adds more when a user has more
            // photos.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(getActivity());
                ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(imageParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(clickListener);
                cardAdapter.getImageViews().add(imageView);
                cardAdapter.getImageUrls().add("");

                View view2 = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = AppUtils.dpToPx(ApplicationBase.appContext, 3.0F);
                params.bottomMargin = AppUtils.dpToPx(ApplicationBase.appContext, 3.0F);
                params.width = dotSize;
                params.height = dotSize;
                view2.setLayoutParams(params);
                view2.setBackgroundResource(R.drawable.card_dot);
                view2.setEnabled(false);
                dotLayout.addView(view2);
            }
            cardAdapter.setCount(3);
            cardPager.setAdapter(cardAdapter);
        }

        /**
         * Fills the reused card from one user; the photo pager, the single-photo view and the
         * signature badge are each reset here. getSignsound must not return null, since startsWith
         * is called on it.
         */
        public void bind(UserBaseInfo userBaseInfo) {
            String signSoundUrl = userBaseInfo.getSignsound();
            // The map is cleared wholesale when above 30 entries, so a download still pending from
            // before then finds no user in soundHandler.
            if (soundUserMap.size() > 30) {
                soundUserMap.clear();
            }
            String path = MediaManager.getFileName(signSoundUrl);
            // The save path is the audio dir, a slash and the file name from the url, the same
            // rule downloadAndPlay uses, so both write the same file and the map key matches the
            // handler's path.
            String dstPath = BuilderHelper.appendThreeB((new StringBuilder()), StorageUtils2.audioDir, "/", path);

            // Only network urls are downloaded here; a value already pointing at a local file is
            // left as it is.
            if (signSoundUrl.startsWith("http")) {//如果是网络音频
                soundUserMap.put(dstPath, userBaseInfo);
                DownloadTask downloadTask = new DownloadTask(signSoundUrl, soundHandler);
                downloadTask.setUrl(signSoundUrl);
                downloadTask.setSavePath(dstPath);
                downloadTask.start();
            }
            // Resets the badge to its static icon and hides the like and dislike overlays.
            signSoundIcon.setVisibility(View.VISIBLE);
            signSoundAnimView.setVisibility(View.GONE);

            dislikeIcon.setAlpha(0.0F);
            likeIcon.setAlpha(0.0F);
            remarkView.setText(userBaseInfo.getRemark());
            ageView.setText(userBaseInfo.getAge());
            nicknameView.setText(userBaseInfo.getNickname());
            // Gender 1 picks the first small icon, any other value the second.
            if ("1".equals(userBaseInfo.getGender())) {
                sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else {
                sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
            // The verified badge shows only for avatar_verify 1.
            if (userBaseInfo.getAvatar_verify().equals("1")) {
                avatarVerifyIcon.setVisibility(View.VISIBLE);
            } else {
                avatarVerifyIcon.setVisibility(View.GONE);
            }

            // Only the url list is cleared; image views and dots are reused and grown as needed.
            cardAdapter.getImageUrls().clear();

            // Two or more photos use the looping pager; one or none use the static picture view.
            if (userBaseInfo.getPhotos() != null && userBaseInfo.getPhotos().size() > 1) {
                dotLayout.setVisibility(View.VISIBLE);
                // Runs photos + 2 times: index 0 holds a copy of the last photo, the last index a
                // copy of the first, and the rest the photos in order, so photos p0, p1, p2 give
                // the urls p2, p0, p1, p2, p0.
                for (int i = 0; i < userBaseInfo.getPhotos().size() + 2; i++) {
                    // Views and dots grow together, one of each per new pager index.
                    if (i >= cardAdapter.getImageViews().size()) {
                        ImageView iv = new ImageView(getActivity());
                        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        iv.setLayoutParams(imageParams);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setOnClickListener(clickListener);
                        cardAdapter.getImageViews().add(iv);
                        View view = new View(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.topMargin = AppUtils.dpToPx(ApplicationBase.appContext, 3.0F);
                        params.bottomMargin = AppUtils.dpToPx(ApplicationBase.appContext, 3.0F);
                        params.width = dotSize;
                        params.height = dotSize;
                        view.setLayoutParams(params);
                        view.setBackgroundResource(R.drawable.card_dot);
                        view.setEnabled(false);
                        dotLayout.addView(view);
                    } else {
                        // Of the existing dots only the first is enabled, matching pager item 1
                        // set below.
                        View dot = dotLayout.getChildAt(i);
                        if (dot != null) {
                            if (i == 0) {
                                dot.setEnabled(true);
                            } else {
                                dot.setEnabled(false);
                            }
                        }
                    }
                    /*
                    第一页添加最后一张
                    最后一页添加第一张
                     */
                    if (i == 0) {
                        cardAdapter.getImageUrls().add(userBaseInfo.getPhotos().get(userBaseInfo.getPhotos().size() - 1));
                    } else if (i == userBaseInfo.getPhotos().size() + 1) {
                        cardAdapter.getImageUrls().add(userBaseInfo.getPhotos().get(0));
                    } else {
                        cardAdapter.getImageUrls().add(userBaseInfo.getPhotos().get(i - 1));
                    }
                }
                // The pager count includes the two copy pages.
                cardAdapter.setCount(userBaseInfo.getPhotos().size() + 2);
                // Only as many dots as real photos are visible; dots that belong to copy indices
                // stay hidden, so with three photos five dots exist and the first three show.
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    if (i < userBaseInfo.getPhotos().size()) {
                        dotLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        dotLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                cardAdapter.setUserId(userBaseInfo.getUserid());
                cardAdapter.refresh();
                // Starts on the first real photo, index 1, and records it for cycling.
                cardPager.setCurrentItem(1);
                currentPage = cardPager.getCurrentItem();

                picView.setVisibility(View.GONE);
            } else {
                // A single photo shows the static view with the default image until the loader has
                // the photo, and its tag holds the user id for the click handler; with no photos
                // the picture view is left as it was.
                dotLayout.setVisibility(View.INVISIBLE);
                if (userBaseInfo.getPhotos() != null && userBaseInfo.getPhotos().size() > 0) {
                    picView.setVisibility(View.VISIBLE);
                    picView.setImageResource(R.drawable.ms_supei_default_avatar_bg);
                    ImageLoader.getInstance().displayImage(userBaseInfo.getPhotos().get(0), picView, DisplayOptions.rgb565Options);
                    picView.setTag(userBaseInfo.getUserid());
                    picView.setOnClickListener(clickListener);
                }
            }
            lineView.setTag(userBaseInfo.getUserid());

            // The badge and blur show only when the user has a signature; the badge is 56dp wide
            // for a time text longer than two characters and 49dp otherwise, so 9 and 45 take 49dp
            // and 120 takes 56dp.
            if (!StringUtils.isNullString(userBaseInfo.getSignsound())) {
                signSoundLayout.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
                String signTime = userBaseInfo.getSignsoundtime();
                signSoundTimeView.setText(getString(R.string.format_audio_sign_text, signTime));

                RelativeLayout.LayoutParams signLayoutParams = (RelativeLayout.LayoutParams) signSoundLayout.getLayoutParams();
                if (signTime.length() > 2) {
                    signLayoutParams.width = AppUtils.dpToPx(ApplicationBase.appContext, 56.0F);
                } else {
                    signLayoutParams.width = AppUtils.dpToPx(ApplicationBase.appContext, 49.0F);
                }
                signSoundLayout.setLayoutParams(signLayoutParams);
            } else {
                signSoundLayout.setVisibility(View.GONE);
                blurView.setVisibility(View.GONE);
            }
        }

        /**
         * Keeps the looping pager in step: it jumps from a copy page to its real page and moves
         * the enabled dot.
         */
        private SlideControlViewPager.OnPageChangeListener pageChangeListener = new SlideControlViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any non-idle scroll state turns off hardware layers on the pager's children.
                if (arg0 != 0) {
                    int childCount = cardPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (cardPager.getChildAt(i).getLayerType() != 0) {
                            cardPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }
                }
                // the first and last pages are copies, so jump to the real page without animation
                switch (arg0) {
                    // State 0 (idle) and state 1 (dragging) both jump without animation from a
                    // copy page to its real page; with five pages, page 0 jumps to 3 and page 4
                    // jumps to 1.
                    case 0:
                        if (currentPage == 0) {
                            cardPager.scrollToItem(cardAdapter.getItemCount() - 2, false);
                        } else if (currentPage == cardAdapter.getItemCount() - 1) {
                            cardPager.scrollToItem(1, false);
                        }
                        break;
                    case 1:
                        if (currentPage == cardAdapter.getItemCount() - 1) {
                            cardPager.scrollToItem(1, false);
                        } else if (currentPage == 0) {
                            cardPager.scrollToItem(cardAdapter.getItemCount() - 2, false);
                        }
                        break;
                    case 2:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Maps the pager index to a dot by (index - 1 + n) % n with n real photos, so a
                // copy page lights the dot of the photo it copies; with n = 3, index 0 gives dot
                // 2, index 1 gives dot 0 and index 4 gives dot 0.
                currentPage = arg0;

                if (cardAdapter.getItemCount() > 2) {
                    int pageIndex = cardAdapter.getItemCount() - 2;
                    dotLayout.getChildAt((lastIndex - 1 + pageIndex) % pageIndex).setEnabled(false);
                    dotLayout.getChildAt((arg0 - 1 + pageIndex) % pageIndex).setEnabled(true);
                    lastIndex = arg0;
                }
            }
        };

        /**
         * Handles taps on the card's views, with the default branch covering the photo pages and
         * the line view; Java matches cases by label, so the default sitting above the
         * rel_signsound case does not keep that case from running.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_pic://单张图片时点击
                        // The tag holds the user id set in bind; without it the tap does nothing.
                        String uid = (String) v.getTag();
                        if (StringUtils.isNullString(uid)) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                        intent.putExtra("userid", uid);
                        // Passes isPlaying to the detail page and sets skipStopHandling so the
                        // next onStop keeps the signature playing; when the host activity's static
                        // instance exists, setResumeEnabled(false) is called on it.
                        intent.putExtra("isPlaying", isPlaying);
                        startActivity(intent);
                        skipStopHandling = true;
                        if (YinYuan2Activity.instance != null) {
                            YinYuan2Activity.instance.setResumeEnabled(false);
                        }
                        break;
                    default:

                        Intent infoIntent;
                        // Opens the detail page of the top card's user, taken from that card's
                        // adapter, not from the view tapped.
                        if (currentCardView != null) {
                            CardHolder cardHolder = (CardHolder) currentCardView.getTag();
                            if (cardHolder != null && cardHolder.cardAdapter != null) {
                                String userId = cardHolder.cardAdapter.getUserId();
                                if (StringUtils.isNullString(userId)) {
                                    return;
                                }
                                infoIntent = new Intent(getActivity(), UserInfoDetailActivity.class);
                                infoIntent.putExtra("userid", userId);
                                infoIntent.putExtra("isPlaying", isPlaying);
                                startActivity(infoIntent);
                                skipStopHandling = true;
                                if (YinYuan2Activity.instance != null) {
                                    YinYuan2Activity.instance.setResumeEnabled(false);
                                }
                            }
                        }

                        break;
                    case R.id.rel_signsound:
                        // Tapping the badge toggles playback and stores the choice in
                        // playUserVoice, which playCurrentSignSound checks before auto-playing;
                        // starting goes through checkSignSound for the top card only when
                        // currentPosition lies within the list.
                        if (isPlaying) {
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                            stopSignSound();
                            resetSignSoundView();
                        } else {
                            if (userList.size() > currentPosition) {
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                                UserBaseInfo userBaseInfo = userList.get(currentPosition);
                                checkSignSound(userBaseInfo.getSignsound(), currentPosition, userBaseInfo.getUserid());
                            }

                        }
                        break;

                }
            }
        };
    }

    /**
     * Returns the cached root after detaching it from any earlier parent, since a view can belong
     * to only one parent; the first call inflates and wires everything.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView12 != null) {
            ViewGroup parent = (ViewGroup) rootView12.getParent();
            if (parent != null) {
                parent.removeView(rootView12);
            }
        } else {
            // Auto-play of signatures is switched back on when the root is first built.
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
            rootView12 = inflater.inflate(R.layout.activity_yin_yuan, container, false);
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            hallId = AppPrefs.getString("hallid", "");
            RelativeLayout rootView = rootView12.findViewById(R.id.rel_yinyuan_root);
            giftView = rootView12.findViewById(R.id.giftView);
            this.container = rootView12.findViewById(R.id.ll_container);
            matchHeaderView = new MatchHeaderView(getActivity());
            matchEnable = new MatchBean().getMatch_enable();

            // The match header is added only when match_enable from a new MatchBean is 1, and it
            // adds 86dp to the card offset.
            if (1 == matchEnable) {
                this.container.addView(matchHeaderView);
                cardMarginTop += AppUtils.dpToPx(getActivity(), 86);
            }

            webView = new CustomWebView(getActivity());
            this.container.addView(webView);

            // The web view adds 40dp, so the offset is complete before the empty layout and the
            // card panel read it.
            cardMarginTop += AppUtils.dpToPx(getActivity(), 40.0F);
            netUselessLayout = rootView12.findViewById(R.id.ll_net_useless);
            requestButton = rootView12.findViewById(R.id.tv_reqeust);
            requestButton.setOnClickListener(this);
            radarView = rootView12.findViewById(R.id.radarView);
            emptyLayout = rootView12.findViewById(R.id.ll_empty_data);
            emptyLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams emptyLayoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
            emptyLayoutParams.topMargin = cardMarginTop;
            emptyLayout.setLayoutParams(emptyLayoutParams);
            emptyLayout.setOnClickListener(this);
            jumpTagView = rootView12.findViewById(R.id.tv_jump_tag);
            jumpTagView.setOnClickListener(this);
            refreshCards = rootView12.findViewById(R.id.tv_tips_content);
            matchView = rootView12.findViewById(R.id.match_view);
            AppPrefs.getBoolean(ApplicationBase.getUserInfo().getUserid() + "_yinyuan_guide", false);

            // The panel gets this fragment, the card offset, the switch listener, the adapter and
            // a ready listener, each built around this fragment; the adapter is set last.
            cardSlidePanel = rootView12.findViewById(R.id.card_slide_panel);
            cardSlidePanel.setmFragment(this);
            cardSlidePanel.setCardMarginTop(cardMarginTop);
            cardSwitchListener = new CardSlideCallback(this);
            cardSlidePanel.setCardSwitchListener(cardSwitchListener);
            cardAdapter = new CardStackAdapter(this);
            cardSlidePanel.setInitSuccListener(new CardSlideStateListener(this));

            cardSlidePanel.setAdapter(cardAdapter);
            // Restores tips saved by onResult under the user id plus card_tips; stored tips
            // without a tag, or none at all, fall back to the built-in text and the default scheme
            // url.
            String tips = AppPrefs.getString(ApplicationBase.userInfo.getUserid() + "card_tips", "");

            if (!StringUtils.isNullString(tips)) {
                TipsBean tipsBean = (TipsBean) BuilderHelper.gsonParse(tips, TipsBean.class);
                if (tipsBean != null && !StringUtils.isNullString(tipsBean.getTag())) {
                    refreshCards.setText(BuilderHelper.newBuilderOne("").append(tipsBean.getContent()).toString());
                    jumpTagView.setText(BuilderHelper.newBuilderOne("").append(tipsBean.getText()).toString());
                    jumpTagView.setTag(tipsBean.getTag());
                } else {
                    refreshCards.setText("都看完了，过一会儿再来吧");
                    jumpTagView.setText("看看直播");
                    jumpTagView.setTag("obdario://live_list");
                }
            } else {
                refreshCards.setText("都看完了，过一会儿再来吧");
                jumpTagView.setText("看看直播");
                jumpTagView.setTag("obdario://live_list");
            }

            boolean isCalling = BoySearchingActivity.isCallConnected;

            // Receivers are registered only on the first build, matching the single unregister in
            // onDestroy.
            registerReceivers();
        }
        return rootView12;
    }

    /**
     * Stops the match animation, unregisters the receiver from the activity and stops photo
     * cycling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        matchView.setAnimRunning(false);
        matchView.setVisibility(View.GONE);

        getActivity().unregisterReceiver(broadcastReceiver);
        ImageUtils.disposeTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Hidden: the signature stops, the web view stops and the header is told it is hidden.
     */
    @Override
    public void onLazyLoadInvisible() {
        visibleToUser = false;
        pauseSignSound();
        updateWebViewState();
        matchHeaderView.setVisibile(visibleToUser);
    }

    /**
     * Shown: the signature and photo cycling start only when the fragment is also resumed; cards
     * load when the list is empty, and the ad is requested each time.
     */
    @Override
    public void onLazyLoadVisible() {
        visibleToUser = true;
        if (resumed) {
            playCurrentSignSound();
            scheduleCardAnimation();
        }

        if (userList == null || userList.size() <= 0) {
            requestCards();
        }
        new LoadAdInfoTask(this).executeTask(new String[]{String.valueOf(pageIndex)});
        matchHeaderView.setVisibile(visibleToUser);
    }

    /**
     * Clears resumed so finished downloads do not play, and stops the web view; a playing
     * signature keeps on until onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (webView != null) {
            webView.stop();
        }
    }

    /**
     * Marks the fragment resumed, lets the gift view draw again and restarts the web view if the
     * page is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        AppLogs.debug("onResume===");
        if (giftView != null) {
            giftView.setDestroyed(false);
        }
        updateWebViewState();
    }

    /**
     * Stops the signature unless a detail page was just opened; the flag is cleared each time, so
     * the skip applies to one stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isPlaying && !skipStopHandling) {
            stopSignSound();
            resetSignSoundView();
        }
        skipStopHandling = false;
    }

    /**
     * Static entry for helper classes that hold the fragment, forwarding to checkRefresh.
     */
    static void requestMoreIfNeeded(YinYuanFragment fragment, int position) {
        fragment.checkRefresh(position);
    }

    /**
     * Puts the top card's badge back to its static icon; the animation view is only hidden.
     */
    private void resetSignSoundView() {
        if (currentCardView != null) {
            ImageView imageView1 = currentCardView.findViewById(R.id.iv_signsound_anim);
            ImageView imageView2 = currentCardView.findViewById(R.id.iv_signsound);
            imageView2.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.GONE);
        }
    }

    /**
     * Auto-plays the top card's signature, then shows goldDialog through the dialog handler with
     * type 100 when the last search reply carried one.
     */
    final void playCurrentSignSound() {
        if (!getUserVisibleHint()) {
            return;
        }
        // The task rechecks on the main thread that the index is valid, nothing is playing and
        // playUserVoice is true, since these can change before it runs.
        playVoiceTask = new Runnable() {
            @Override
            public void run() {
                if (userList.size() > currentPosition && !isPlaying && SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)) {
                    UserBaseInfo info = userList.get(currentPosition);
                    if (!StringUtils.isNullString(info.getSignsound())) {
                        checkSignSound(info.getSignsound(), currentPosition, info.getUserid());
                    }
                }
            }
        };
        if (giftView != null && giftView.getDrawThread() != null && giftView.getDrawThread().isRunning()) {
            uiHandler.post(playVoiceTask);
        } else {
            uiHandler.post(playVoiceTask);
        }

        if (goldDialog != null) {
            DialogButtonHandler buttonHandler = new DialogButtonHandler();
            buttonHandler.setListener(dialogListener);
            buttonHandler.handleButtonClick(getActivity(), 100, "", goldDialog);
        }
    }

    Runnable playVoiceTask;

    DialogButton goldDialog;

    Handler uiHandler = new Handler();

    /**
     * Cycles the top card's photos on a 2500 ms timer, only while the page is visible and, inside
     * YinYuan2Activity, only when tabPosition matches that activity's current item.
     */
    public void scheduleCardAnimation() {
        if (!getUserVisibleHint()) {
            return;
        }

        if (getActivity() != null && getActivity() instanceof YinYuan2Activity
                && tabPosition != ((YinYuan2Activity) getActivity()).showNextGift().getCurrentItem()) {
            return;
        }

        if (currentCardView != null) {

            final CardHolder cardHolder = (CardHolder) currentCardView.getTag();
            // Fewer than three pages means a single-photo card, so any running timer is stopped
            // and nothing is scheduled.
            if (cardHolder == null || cardHolder.cardAdapter.getItemCount() < 3) {
                ImageUtils.disposeTimer();
                return;
            }
            // Stops the earlier timer first, so only one card cycles at a time.
            ImageUtils.disposeTimer();
            // cycle through the card photos
            ImageUtils.runAfterDelay(2500L, new TimeCallback() {
                @Override
                public void onTick(long time) {
                    if (cardHolder.cardAdapter.getItemCount() < 3) {
                        return;
                    }
                    // With n real photos the formula maps 1 to 2, 2 to 3 and so on up to n + 1,
                    // which maps back to 1; with n = 3 that is 1, 2, 3, 4, 1. A result of 1 jumps
                    // without animation, other steps scroll; page 4 copies the first photo, from
                    // which the page listener also returns to 1.
                    cardHolder.currentPage = (cardHolder.currentPage % (cardHolder.cardAdapter.getItemCount() - 2 + 1)) + 1;
                    if (cardHolder.currentPage == 1) {
                        cardHolder.cardPager.scrollToItem(cardHolder.currentPage, false);
                    } else {
                        cardHolder.cardPager.setCurrentItem(cardHolder.currentPage);
                    }
                }
            });
        }
    }

    /**
     * Starts the web view while the page is visible and stops it otherwise.
     */
    private void updateWebViewState() {
        AppLogs.log(5, "Elvan", "mIsVisible==" + visibleToUser);
        if (visibleToUser) {
            if (webView != null) {
                webView.start();
            }
        } else if (webView != null && webView != null) {
            webView.stop();
        }
    }

    /**
     * Reloads from the first page: offset, list, showing index and both positions go back to 0 and
     * the adapter is told before the new request; nothing happens before the panel exists or while
     * the page is hidden. It clears the per-user _card_refresh flag that checkRefresh reads.
     */
    public void refreshCardList() {
        if (cardSlidePanel == null) {
            return;
        }
        if (!visibleToUser) {
            return;
        }

        pageNumber = 0;
        userList.clear();
        cardSlidePanel.setIsShowing(0);
        lastPosition = 0;
        currentPosition = 0;
        cardAdapter.notifyDataChanged();
        requestCards();
        AppPrefs.putBoolean(ApplicationBase.userInfo.getUserid() + "_card_refresh", false);
    }

    /**
     * 注册通用广播接收器
     */
    public void registerReceivers() {
        // The four actions that broadcastReceiver handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.ACTION_MATCH_REFRESH);
        intentFilter.addAction(IntentActions.ACTION_STOP_SIGN_SOUND);
        intentFilter.addAction(IntentActions.ACTION_CARD_VANISH);
        intentFilter.addAction(IntentActions.ACTION_PLAY_SIGN_SOUND);
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Stops playback and resets the badge only when something plays.
     */
    public void pauseSignSound() {
        if (isPlaying) {
            stopSignSound();
            resetSignSoundView();
        }
    }

    /**
     * Reloads the cards from the first page (filters or the shown tab changed).
     */
    public void refreshCards() {
        refreshCardList();
    }

    /**
     * Called after a card was swiped away: loads more cards when few are left.
     */
    public void checkLoadMore() {
        checkRefresh(currentPosition);
    }

    /**
     * A new card is on top: its voice signature plays and its photos start cycling, while this
     * page is shown.
     */
    public void updateCardState() {
        if (!visibleToUser) {
            return;
        }
        playCurrentSignSound();
        scheduleCardAnimation();
    }

    /**
     * The card panel is ready: photo cycling restarts for the card on top, and the cards load if
     * the first request was skipped because the panel had no size yet.
     */
    void resetCardScroll() {
        ImageUtils.disposeTimer();
        scheduleCardAnimation();
        if (userList.isEmpty()) {
            requestCards();
        }
    }

    /**
     * The home tab switches to the list mode: the voice signature and the photo cycling stop.
     */
    public void onSwitchToList() {
        pauseSignSound();
        ImageUtils.disposeTimer();
    }

    /**
     * The per-user _card_refresh flag forces a full reload; otherwise the next page loads when
     * four or fewer users remain from position on, or when the panel is hidden. With 20 users,
     * position 16 leaves 4 and loads more, while position 15 leaves 5 and does not.
     */
    void checkRefresh(int position) {

        if (AppPrefs.getBoolean(ApplicationBase.userInfo.getUserid() + "_card_refresh", false)) {
            refreshCardList();
        } else if (userList.size() - position <= 4 || cardSlidePanel.getVisibility() != View.VISIBLE) {
            requestCards();
        }

    }

    /**
     * Plays a signature from a url or a stored local path through the given handler; the save path
     * is recorded as lastSignSoundPath first, so only this request may start playback.
     */
    public void downloadAndPlay(String url, Handler handler) {
        String path = MediaManager.getFileName(url);
        final String dstPath = BuilderHelper.appendThreeB((new StringBuilder()), StorageUtils2.audioDir, "/", path);
        AppLogs.debug("url===" + url);
        lastSignSoundPath = dstPath;
        // A non-http value counts as already downloaded: the path is posted at once with what
        // 0x7e7, which is 2023, the case messageHandler plays.
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 0x7e7;
            msg.obj = dstPath;
            handler.sendMessage(msg);
        } else {
            // Before a new download the current playback stops, so the previous signature does not
            // play on while the new one downloads.
            if (isPlaying) {
                stopSignSound();
                resetSignSoundView();
            }
            DownloadTask downloadTask = new DownloadTask(url, handler);
            downloadTask.setUrl(url);
            downloadTask.setSavePath(dstPath);
            downloadTask.start();
        }
    }

    /**
     * Event 2 opens the searching screen in a new task and stops the signature.
     */
    @Override
    public void onMapEvent(int eventType, Map extra) {
        if (getActivity() == null) {
            return;
        }
        switch (eventType) {
            case 2:

                Intent intent = new Intent(getActivity(), BoySearchingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSignSound();
                resetSignSoundView();
                break;
        }
    }

    /**
     * Undoes what playSignSound sets up: player, speaker route, proximity lock and its listener,
     * headset receiver and the isPlaying flag.
     */
    public void stopSignSound() {
        if (soundPlayer != null) {
            soundPlayer.stopPlaying();
            soundPlayer.setSpeakerOn(true);
        }
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setListener(null);
        unregisterHeadsetReceiver();
        isPlaying = false;
    }

    /**
     * Starts the file with the speaker on, then hands routing to the proximity sensor: near calls
     * switchAudioRoute(false), far calls it with true unless an earphone is on. The route is set
     * with false before the lock is acquired, and isPlaying is set last.
     */
    public void playSignSound(String path) {
        soundPlayer.setSpeakerOn(true);
        soundPlayer.listener = playerListener;
        soundPlayer.playFile(path);

        ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {

            @Override
            public void onNear() {
                switchAudioRoute(false);
            }

            @Override
            public void onFar() {
                if (!AudioRouteState.getInstance().isEarphoneOn()) {
                    switchAudioRoute(true);
                } else {
                    switchAudioRoute(false);
                }
            }
        });

        switchAudioRoute(false);
        ProximityWakeLockManager.getInstance().acquire();
        registerHeadsetReceiver();
        isPlaying = true;
    }

    /**
     * Sets the same tab index that setTabPosition sets.
     */
    public void setTagFilterPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Runs after a card leaves the stack: type 1 sends the buildLikeUrl request and any other type
     * the buildDislikeUrl request, each with its one-time hint dialog. The entry at position is
     * read without a bounds check, so position must lie within userList.
     */
    static void onCardVanished(YinYuanFragment fragment, int type, int position) {
        fragment.lastPosition = position;
        // A swipe started by the card-vanish broadcast skips both requests and the dialogs.
        if (!fragment.skipFilterOnce) {
            UserBaseInfo info = fragment.userList.get(position);
            if (info != null && !StringUtils.isNullString(info.getUserid())) {
                if (type == 1) {
                    // A type-1 swipe also sends the accost gift while an accost reply is held.
                    fragment.requestGreeting(info, info.getUserid());
                    AccostInfo accost = fragment.accostInfo;
                    if (accost != null) {
                        fragment.showAccostGift(accost, info);
                    }
                    // The hint shows once: dialog_right is stored as 1 before the dialog opens,
                    // and dialog_left likewise below.
                    if (!"1".equals(AppPrefs.getString("dialog_right", "0")) && fragment.rightDialog != null) {
                        AppPrefs.putString("dialog_right", "1");
                        ArrayList<DialogButton> list = new ArrayList<>();
                        list.add(fragment.rightDialog);
                        new DialogButtonHandler().showButtonDialog(fragment.getActivity(), 5, fragment.rightDialog.getContent(), "", list);
                    }
                } else {
                    fragment.requestRightDialog(info.getUserid());
                    if (!"1".equals(AppPrefs.getString("dialog_left", "0")) && fragment.leftDialog != null) {
                        AppPrefs.putString("dialog_left", "1");
                        ArrayList<DialogButton> list = new ArrayList<>();
                        list.add(fragment.leftDialog);
                        new DialogButtonHandler().showButtonDialog(fragment.getActivity(), 5, fragment.leftDialog.getContent(), "", list);
                    }
                }
            }
        }
        // Cleared after every vanish, so a broadcast skips only its own swipe.
        fragment.skipFilterOnce = false;
        fragment.stopSignSound();
        // Removing the last card, such as position 9 of 10 users, hides the panel and shows the
        // no-network layout when the last request found no network, otherwise the empty layout.
        if (1 >= fragment.userList.size() - position) {
            if (fragment.networkUnavailable) {
                fragment.cardSlidePanel.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.netUselessLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.netUselessLayout.setVisibility(View.GONE);
                fragment.cardSlidePanel.setVisibility(View.GONE);
                fragment.showEmptyLayout();
            }
        }
    }

    /**
     * Receives player events and forwards the UI work to messageHandler; the record callbacks do
     * nothing during playback.
     */
    private SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recordThread, long time, float volume) {

        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread recordThread, boolean hasErrors) {

        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread playerThread, long time, float volume) {
        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread playerThread, int eventType) {
            switch (eventType) {
                // Events -1 and 2 release the proximity lock and headset receiver here and post
                // what 25, which resets the badge and stops the player; event 1 posts what 26,
                // which reaches the default case.
                case -1:
                    ProximityWakeLockManager.getInstance().release();
                    unregisterHeadsetReceiver();
                    Message msg = new Message();
                    msg.what = 25;
                    msg.arg1 = eventType;

                    if (messageHandler != null) {
                        messageHandler.sendMessage(msg);
                    }

                    break;
                case 1:
                    Message msg2 = new Message();
                    msg2.what = 26;
                    messageHandler.sendMessage(msg2);
                    break;

                case 2:
                    ProximityWakeLockManager.getInstance().release();
                    unregisterHeadsetReceiver();
                    Message msg3 = new Message();
                    msg3.what = 25;
                    msg3.arg1 = eventType;

                    if (messageHandler != null) {
                        messageHandler.sendMessage(msg3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Position and url of the last checkSignSound call; the 8601 reply plays pendingUrl only if
     * pendingCheckId still equals currentPosition.
     */
    private int pendingCheckId;
    private String pendingUrl;

    /**
     * Fetches the accost offer for a user; the OkHttp callback runs off the main thread, failures
     * are ignored, and only a 200 reply with errno 0 and a parsable data object replaces
     * accostInfo.
     */
    public void sendAccostRequest(UserBaseInfo user, String accostVideoId, String accostToken, String accostMsg) {
        HttpClient.get(ApiClient.buildAccostUrl(user.getUserid(), accostVideoId, accostToken, accostMsg), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.code() == 200) {
                    String html = response.body().string();
                    if (StringUtils.isNullString(html)) {
                        return;
                    } else {
                        JSONObject jsonObject = AppPrefs.parseJsonObject(html, false);
                        if (jsonObject != null && jsonObject.has("errno")) {
                            try {
                                if (jsonObject.optInt("errno") == 0) {
                                    Gson gson = new Gson();
                                    AccostInfo info = gson.fromJson(jsonObject.getString("data"), AccostInfo.class);

                                    if (info != null) {
                                        if (info.getGift_info() != null && !TextUtils.isEmpty(info.getGift_info().getPrice())) {
                                            // A price that is not an integer throws
                                            // NumberFormatException, caught below, so accostInfo
                                            // keeps its old value.
                                            giftPrice = Integer.parseInt(info.getGift_info().getPrice());
                                            cardSlidePanel.setNeedCoin(giftPrice);
                                        }
                                        accostInfo = info;
                                        CommonUtils.preloadImage(accostInfo.getGift_info().getImage());
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Plays the gift animation and starts the gift service for the swiped user, then runs
     * UserCardActionRunnable on a new thread with the gift and message ids unless the swiped user
     * is the logged-in user; gift_info and msg_info must both be non-null.
     */
    public void showAccostGift(final AccostInfo accostInfo, UserBaseInfo userInfo) {
        String giftId = accostInfo.getGift_info().getId();
        String accostVideoId = accostInfo.getMsg_info().getId();

        CommonUtils.showGiftAnimation(getActivity(), giftView, accostInfo);
        sendGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), userInfo);
        if (!ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {//不能给自己发邂逅

            Thread thread = new Thread(new UserCardActionRunnable(this, userInfo, giftId, accostVideoId));
            thread.start();
        }
    }

    /**
     * Sends one gift through SendGiftIntentService with blog id 0, the accost text and the
     * service's animation off.
     */
    public void sendGiftService(String accostMsg, Gift gift, UserBaseInfo userInfo) {
        getActivity().startService(
                new Intent(getActivity(),
                        SendGiftIntentService.class)
                        .putExtra("gift", gift)
                        .putExtra("userId", userInfo.getUserid())
                        .putExtra("mBlog_id", 0)
                        .putExtra("accostText", accostMsg)
                        .putExtra("gift_number", "1")
                        .putExtra("gift_anim_play", false)
        );

    }

    /**
     * cardFragmentParser reads the user list and next token from a search reply; parser decodes
     * the hint dialogs.
     */
    UserParser cardFragmentParser = new UserParser();
    Gson parser = new Gson();

    /**
     * Sends the buildLikeUrl request with timeToken. On errno 0, isfavorited 1 shows the match
     * view and is_anchor 1 sets is_anchor_yinyuan the first time; any dialog in the reply is shown
     * with type 102 and turns off auto-play, with UI work posted to the activity's main thread.
     */
    public void requestGreeting(final UserBaseInfo userBaseInfo, String userId) {
        HttpClient.get(ApiClient.buildLikeUrl(userId, timeToken), new okhttp3.Callback() {
            String content;

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The fragment may be detached when the reply arrives; then nothing is done.
                if (getActivity() == null) {
                    return;
                }
                if (response != null && response.code() == 200) {
                    String html = response.body().string();
                    if (StringUtils.isNullString(html)) {
                        return;
                    } else {
                        try {
                            JSONObject object = AppPrefs.parseJsonObject(html, false);
                            if (object != null) {
                                if (object.has("content")) {

                                    content = object.getString("content");
                                }
                                if (object.has("errno") && object.getInt("errno") == 0) {
                                    if (object.has("isfavorited") && 1 == object.getInt("isfavorited")) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                matchView.setVisibility(View.VISIBLE);
                                                matchView.showMatch(userBaseInfo);
                                            }
                                        });
                                    }
                                    if (object.has("is_anchor") && object.getInt("is_anchor") == 1) {
                                        if (!AppPrefs.getBoolean("is_anchor_yinyuan", false)) {
                                            AppPrefs.putBoolean("is_anchor_yinyuan", true);
                                            StringUtils.isNullString(content);
                                        }
                                    }
                                }
                                if (object.has("dialog")) {
                                    final DialogButton dialog = new Gson().fromJson(object.optString("dialog"), DialogButton.class);

                                    if (dialog != null && getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                                buttonHandler.setListener(dialogListener);
                                                buttonHandler.handleButtonClick(getActivity(), 102, "", dialog);
                                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                            }
                                        });
                                    }
                                }
                            }

                        } catch (JSONException e) {
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the buildDislikeUrl request with timeToken and shows any dialog in the reply with type
     * 103, turning off auto-play.
     */
    public void requestRightDialog(String userId) {
        HttpClient.get(ApiClient.buildDislikeUrl(userId, timeToken), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String html;
                if (getActivity() == null) {
                    return;
                }
                if (response != null && response.code() == 200) {
                    html = response.body().string();
                    if (StringUtils.isNullString(html)) {
                        return;
                    } else {
                        JSONObject object = AppPrefs.parseJsonObject(html, false);
                        if (object != null && object.has("dialog")) {
                            final DialogButton dialog = new Gson().fromJson(object.optString("dialog"), DialogButton.class);

                            if (dialog != null && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                        buttonHandler.setListener(dialogListener);
                                        buttonHandler.handleButtonClick(getActivity(), 103, "", dialog);
                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                    }
                                });
                            }
                        }

                    }
                }
            }
        });

    }

    /**
     * Listener handed to DialogButtonHandler for the dialogs of types 100 to 103.
     */
    private EventCallback dialogListener = new EventCallback() {
        @Override
        public void onEventDetail(int dialogType, Object context, Object object, Object data) {
            if (dialogType == 100) {
                DialogButton button = (DialogButton) data;
                if (button != null && button.getTag() != null) {
                    "obdario://close".equals(button.getTag());
                }
            }
        }

        @Override
        public void onEvent(int eventType, Object data) {

        }

    };

    /**
     * Task results by id: 1 is a search page, 8601 the signature check and 2 the ad info.
     */
    @Override
    public void onResult(int id, Map<String, Object> map) {

        if (id == 1) {
            emptyLayout.setVisibility(View.GONE);
            String html = (String) map.get("resultStr");

            if (!StringUtils.isNullString(html)) {
                // An unparsable reply becomes an empty object, so the has() checks below fall
                // through.
                ArrayList<UserBaseInfo> array = cardFragmentParser.parseUsers(html);
                JSONObject object = AppPrefs.parseJsonObject(html, false);
                if (object == null) {
                    object = new JSONObject();
                }
                try {
                    // An empty page shows the reply's tips if they carry text and stores them
                    // under the user id plus card_tips so onCreateView can restore them; the empty
                    // layout replaces the panel only when at most one card is left.
                    if (array == null || array.size() <= 0) {
                        if (object.has("tips")) {
                            String tips = object.getString("tips");
                            if (!StringUtils.isNullString(tips)) {
                                tipsBean = new Gson().fromJson(tips, TipsBean.class);
                                if (tipsBean != null && !StringUtils.isNullString(tipsBean.getText())) {
                                    if (1 >= userList.size() - lastPosition) {
                                        showEmptyLayout();
                                        cardSlidePanel.setVisibility(View.GONE);
                                    }
                                    refreshCards.setText("" + tipsBean.getContent());
                                    jumpTagView.setText("" + tipsBean.getText());
                                    jumpTagView.setTag(tipsBean.getTag());
                                    AppPrefs.putString(ApplicationBase.userInfo.getUserid() + "card_tips", tips);
                                }
                            }
                        }
                    } else {
                        nextPageToken = cardFragmentParser.parseNextToken(html);
                        // Offset 0 means a first page, which replaces the list.
                        if (pageNumber == 0) {

                            userList.clear();
                        }
                        // Into a non-empty list, users without an id are dropped and each new user
                        // is compared with the last five users only: checked counts comparisons
                        // and becomes -1 on a match. With the list ending A B C D E F, a new B
                        // matches on the fifth comparison and is skipped, while a new A is never
                        // compared and is added; users of the same page are not compared with one
                        // another.
                        if (userList.size() <= 0) {
                            userList.addAll(array);
                        } else {
                            ArrayList<UserBaseInfo> duplicateCheck = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                UserBaseInfo item = array.get(i);
                                if (item == null || StringUtils.isNullString(item.getUserid())) {
                                    continue;
                                }
                                // compare with the last five users; -1 marks a duplicate
                                int checked = 0;
                                for (int j = userList.size() - 1; j >= 0; j--) {
                                    if (checked <= 4) {
                                        UserBaseInfo item2 = userList.get(j);
                                        if (item2 != null && item.getUserid().equals(item2.getUserid())) {
                                            checked = -1;
                                            break;
                                        }
                                        checked++;
                                    }
                                }
                                if (checked > 0) {
                                    duplicateCheck.add(item);
                                }
                            }
                            if (duplicateCheck.size() > 0) {
                                userList.addAll(duplicateCheck);
                            }

                        }

                        cardAdapter.notifyDataChanged();

                        // Advances by 20, equal to pageSize, so the next request asks for the
                        // following page.
                        pageNumber = pageNumber + 20;
                        // The panel shows when more than one card is left after lastPosition,
                        // otherwise the empty layout.
                        if (1 >= userList.size() - lastPosition) {
                            showEmptyLayout();

                            cardSlidePanel.setVisibility(View.GONE);
                        } else {
                            cardSlidePanel.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        boolean isCalling = BoySearchingActivity.isCallConnected;
                        matchHeaderView.bindItemData();

                    }
                    // goldDialog is replaced on every parsed search reply and set to null when
                    // absent or empty; playCurrentSignSound shows it.
                    if (object.has("dialog")) {
                        String dialogStr = object.getString("dialog");
                        if (!StringUtils.isNullString(dialogStr)) {
                            goldDialog = new Gson().fromJson(dialogStr, DialogButton.class);
                        } else {
                            goldDialog = null;
                        }
                    } else {
                        goldDialog = null;
                    }
                    // Time token sent with later like and dislike requests.
                    if (object.has("time")) {
                        timeToken = object.getString("time");
                    }

                    // The hint dialogs are replaced only when the reply contains them.
                    if (object.has("dialog_left")) {
                        leftDialog = parser.fromJson(object.getString("dialog_left"), DialogButton.class);
                    }
                    if (object.has("dialog_right")) {
                        rightDialog = parser.fromJson(object.getString("dialog_right"), DialogButton.class);
                    }
                    if (object.has("dialog_gold")) {
                        object.getString("dialog_gold");
                    }
                } catch (JSONException e) {

                }
            }
            // These run for any id 1 result, including an empty or unparsable one, so the next
            // request can start and the radar stops.
            loadingCards = false;
            radarView.stopRadar();
            netUselessLayout.setVisibility(View.GONE);

        } else if (id == 8601) {
            String html = (String) map.get("result");
            try {
                // Ignored when the user has moved to another card since the check started.
                if (!StringUtils.isNullString(html) && pendingCheckId == currentPosition) {
                    JSONObject object = AppPrefs.parseJsonObject(html, false);
                    if (object != null) {
                        // errno 0 allows playback of the stored url; any other errno shows the
                        // reply's dialog with type 101 and turns off auto-play.
                        if (object.optInt("errno") == 0) {
                            String signsound = pendingUrl;
                            if (StringUtils.isNotNullString(signsound)) {
                                downloadAndPlay(signsound, messageHandler);
                            }
                        } else {
                            DialogButton dialog = new Gson().fromJson(object.optString("dialog"), DialogButton.class);
                            if (dialog != null) {
                                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                buttonHandler.setListener(dialogListener);
                                buttonHandler.handleButtonClick(getActivity(), 101, "", dialog);
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        } else if (id == 2) {
            // A non-empty ad url is loaded into the web view.
            adInfo = (AdInfo) map.get("adInfo");
            if (adInfo != null && !StringUtils.isNullString(adInfo.getUrl())) {
                webView.loadUrl(adInfo.getUrl());
            }
        }
    }

    /**
     * Stores the url and position before any async step, so the 8601 reply can be matched to the
     * card. The server check runs only when AppPrefs.getString("check_signsound", "0") gives "1".
     */
    public void checkSignSound(String url, int position, String userId) {
        // Empty urls stop here, so pendingUrl and pendingCheckId keep their earlier values.
        if (StringUtils.isNullString(url)) {
            return;
        }
        pendingUrl = url;
        pendingCheckId = position;
        String check = AppPrefs.getString("check_signsound", "0");
        // Without the check, the url goes straight to downloadAndPlay with messageHandler.
        if (StringUtils.isNotNullString(check) && check.equals("1")) {
            ResultStringTask task = new ResultStringTask(this, 8601);
            task.executeTask(new String[]{userId});
        } else {
            if (StringUtils.isNotNullString(url)) {
                downloadAndPlay(url, messageHandler);
            }
        }
    }
}
