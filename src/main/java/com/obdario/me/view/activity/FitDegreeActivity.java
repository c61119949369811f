package com.obdario.me.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.table.cache.UserCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.user.UserHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import shared.android.core.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DateUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.helper.ChatHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ActivityRouter;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.MediaUtils;
import com.obdario.common.util.NumberUtils;
import com.obdario.common.util.SvgaHelper;
import com.obdario.common.util.qrcode.QrCodeEncoder;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.fitdegree.mvp.FitDegreeContract;
import com.obdario.fitdegree.mvp.FitDegreePresenter;
import com.obdario.me.model.bean.FitDegreeBestButton;
import com.obdario.me.model.bean.FitDegreeIndexBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.obdario.me.model.bean.MeasurementItemBean;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;
import com.obdario.me.view.adapter.FitDegreeResultInfoAdapter;
import com.obdario.me.view.adapter.FitDegreeResultScoreAdapter;
import com.obdario.me.view.view.FitDegreeAvatarView;
import com.obdario.me.view.view.FitDegreeBestResultView;
import com.obdario.me.view.view.FitDegreeRecyclerItemDecoration;
import com.obdario.user.biz.UserBiz;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.custom.pickerview.TimePickerBuilder;
import com.obdario.view.custom.pickerview.utils.ChineseCalendar;
import com.obdario.view.custom.pickerview.utils.PickerUtils;
import com.obdario.view.custom.pickerview.view.BasePickerView;
import com.obdario.wheel.OptionsPicker;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 契合度主页
 */
@BindEventMsg
@SuppressLint("WrongConstant")
public class FitDegreeActivity extends BaseObdaRioActivity implements View.OnClickListener,FitDegreeContract.View {

    // 契合度入口类型
    // 首页
    public static final String TYPE_INDEX = "index";
    // 结果页
    public static final String TYPE_RESULT = "result";
    // 最佳匹配入口
    public static final String TYPE_BEST_INDEX = "best_index";
    // 最佳匹配结果页
    public static final String TYPE_BEST_RESULT = "best_result";
    // 最佳契合度匹配成功後的首页
    public static final String TYPE_BEST_INDEX_RESULT = "best_index_result";
    // 最佳契合度匹配卡片
    public static final String TYPE_BEST_INDEX_CARD_RESULT = "best_index_card_result";
    // 直接展示测算结果
    public static final String TYPE_QUICK_DO = "quick_do";


    /**
     * VALUE_ONE is the flag that bindIndexData matches against the index data's lunar-calendar
     * field to set isChineseCalendar; EMPTY_STRING is the default used when reading the best-cache
     * date preference, so a missing preference reads as empty and readBestCacheDate returns null.
     */
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";
    public static final String EMPTY_STRING = "";

    // 右侧标题
    private TextView  rightTitleView;

    // 底部箭头提示动画
    private View tipsLayout;
    /**
     * Arrow icon inside tipsLayout; showScrollTips bounces it and makes it a tap target that
     * scrolls the page to scrollThreshold.
     */
    private ImageView ivTips;
    /**
     * Pushed down by 100dp whenever a measuring or best-list state is prepared (startMeasuring,
     * prepareBestMeasuring, the best-index branch of initDatas) and moved back to 0 by
     * showResultView.
     */
    private ImageView redBgImageView;
    private View userTips;
    private View myTips;

    // 测算动画
    private SVGAImageView calcSvgaView;
    // 古文动画
    private SVGAImageView sdGuwen;
    // 测算中的加载动画
    private SVGAImageView loadingSvgaView;
    // 头像列表，loading状态和结果展示
    private FitDegreeAvatarView     avatarListView;

    /**
     * Share button; its tap plays a press animation and then calls shareResult. It is shown by
     * showResultAnimation and by bindResultData or bindResultViews when isInit is true.
     */
    private LinearLayout shareButtonLayout;
    private LinearLayout numResultLayout;
    private LinearLayout bestButtonLayout;
    private LinearLayout bestResultLayout;
    private LinearLayout progressLayout;
    private LinearLayout measureLayout;
    private LinearLayout measuringProcessLayout;
    private LinearLayout editContentLayout;
    private LinearLayout resultLayout;
    private LinearLayout leftResultLayout;
    private LinearLayout rightResultLayout;
    private LinearLayout resultNumLayout;
    /**
     * The three best-match cards. showBestResult puts list entry 0 on the middle card, entry 1 on
     * the left and entry 2 on the right, or only entry 0 on the middle card when the list has
     * exactly one entry.
     */
    private FitDegreeBestResultView bestLeftView;
    private FitDegreeBestResultView bestMidView;
    private FitDegreeBestResultView bestRightView;
    /**
     * Made visible by the result binders for the result, best-result and card-result types, and
     * set INVISIBLE (keeping its space) when result views are hidden or a best measurement is
     * prepared.
     */
    private View topConstraintView;
    private RelativeLayout birthdayLayout;
    private RelativeLayout birthdayHourLayout;
    private ImageView titleImageView;
    private ImageView heartBgImageView;
    private ImageView measureTitleImageView;
    private ImageView resultNumImageView;
    private ImageView birthdayArrowView;
    private ImageView hourArrowView;
    private ImageView resultSuffixImageView;
    private ImageView guwenBgImageView;
    private ImageView userLockIconView;
    private ImageView resultUserLockIconView;
    /**
     * myAvatarView/userAvatarView are the top header pair; resultMyAvatarView/resultUserAvatarView
     * belong to the result section. Both pairs get click routes in bindResultData and
     * bindResultViews.
     */
    private CircleBorderImageView myAvatarView;
    private CircleBorderImageView userAvatarView;
    private CircleBorderImageView resultUserAvatarView;
    private CircleBorderImageView resultMyAvatarView;
    private TextView userNameView;
    private TextView myNameView;
    private TextView birthdayTextView;
    private TextView resultNumTextView;
    private TextView birthdayHourTextView;
    private TextView resultUserNameView;
    private TextView resultUserCharacterView;
    private TextView resultUserTitleView;
    private TextView resultUserFeatureView;
    private TextView resultMyNameView;
    private TextView resultMyTitleView;
    private TextView resultMyCharacterView;
    private TextView resultMyFeatureView;
    private TextView measureButtonTextView;
    private TextView measureButtonSubView;
    private TextView bestSaveButton;
    private TextView bestGoChatButton;
    /**
     * scoreRecyclerView uses a two-column grid set in initViews; the two info lists are vertical
     * and are hidden by the binders when the matching show_list is empty.
     */
    private RecyclerView scoreRecyclerView;
    private RecyclerView myInfoRecyclerView;
    private RecyclerView userInfoRecyclerView;

    /**
     * Form data from the index request or its cache, set by bindIndexData. The birthday, hour and
     * measure click handlers return early while it is null, so nothing happens before the first
     * bind.
     */
    private FitDegreeIndexBean indexBean;
    /**
     * Assigned only in setPresenter. initDatas builds the presenter and uses this field straight
     * after, so it relies on that constructor calling setPresenter; onDestroy releases it.
     */
    private FitDegreeContract.Presenter presenter;
    /**
     * Created lazily by initFaceHelper and released and nulled in onDestroy. While it is null,
     * bindEmojiText and setSpanText skip emoji rendering, and bindEmojiText does not set the text
     * at all.
     */
    private FaceGifHelper faceGifHelper;

    /**
     * True between requestMeasure and onMeasureResult or onRequestError; while true, taps on the
     * measure button are ignored so a second request is not sent.
     */
    private boolean isRequesting = false;
    // 匹配结果
    private FitDegreeMeasureBean measureBean;
    // 最近一次有效的参与最佳匹配的结果数据
    private FitDegreeMeasureBean bestMeasureBean;

    // 入口类型
    private String                  activityType;
    // 最佳匹配度的风格
    private String                  bestMatchStyle;
    // 对方用户id
    private String                  chatUserId;
    // 可参与最佳匹配度次数
    private String                  bestDoCount;
    // 当前页面显示的状态
    private int pageState;
    // 未选择时辰的标记
    private final String noHourTag = "-1";
    // 当前待保存的bitmap
    private Bitmap pendingBitmap = null;

    /**
     * Created in onCreate before initDatas, because the cache loaders and bindIndexData parse and
     * write JSON through it.
     */
    private GsonParse jsonParser;
    // 选中的出生日期
    private String birthdayText = "";
    /**
     * Set by bindIndexData when the verified original birthday has a day larger than the lunar
     * month allows; while true, the birthday row opens no picker and its arrow is hidden.
     */
    private boolean isBirthdayInvalid = false;
    /**
     * Remembered when a best-match avatar is tapped so that the user-verify event in
     * onMessageEvent can reopen the same result.
     */
    private String bestExtendId = "";

    /**
     * Page scroll container; the scroll tip scrolls it to scrollThreshold and watches its scroll
     * position.
     */
    private ScrollView parentScrollView;
    /**
     * 740dp plus the status bar height, computed only when bindIndexData runs with cached data; it
     * is both the scroll target and the point where the tip is treated as done.
     */
    private int         scrollThreshold = 0;
    /**
     * Built once by startButtonPulse and reused; showResultView cancels it and sets it to null, so
     * the next pulse builds a fresh set.
     */
    private AnimatorSet pulseAnimatorSet;

    /**
     * Public entry that shares only while the page shows a best result (TYPE_BEST_RESULT or
     * TYPE_BEST_INDEX_CARD_RESULT); for any other type it does nothing.
     */
    public void shareIfBestResult() {
        if (FitDegreeActivity.TYPE_BEST_RESULT.equals(activityType) || FitDegreeActivity.TYPE_BEST_INDEX_CARD_RESULT.equals(activityType)) {
            shareResult();
        }
    }

    /**
     * Reads the intent extras into activityType, chatUserId, bestDoCount and measureBean. A
     * missing type falls back to TYPE_INDEX. finish() only schedules closing, so onCreate still
     * goes on to initViews and initDatas with these values.
     */
    private void initIntentParams() {
        chatUserId = getIntent().getStringExtra("KEY_CHAT_USER_ID");
        activityType = getIntent().getStringExtra("key_fit_degree_type");
        if (TextUtils.isEmpty(activityType)) {
            activityType = TYPE_INDEX;
        }
        // Every type except TYPE_BEST_INDEX needs the other user's id; the best-index flow
        // measures against server-chosen users instead.
        if (TextUtils.isEmpty(chatUserId) && !TYPE_BEST_INDEX.equals(activityType)) {
            finish();
        }
        if (TYPE_BEST_INDEX.equals(activityType)) {
            bestDoCount = getIntent().getStringExtra("key_fit_degree_do_count");
        }
        // TYPE_QUICK_DO carries a complete measurement as JSON in the intent; initDatas feeds it
        // to onMeasureResult as if it came from the network. When parsing yields null the activity
        // closes.
        if (TYPE_QUICK_DO.equals(activityType)) {
            String mBeanStr = getIntent().getStringExtra("key_fit_degree_data");
            FitDegreeMeasureBean bean = new GsonParse().fromJson(mBeanStr, FitDegreeMeasureBean.class);
            if (bean != null) {
                measureBean = bean;
            }else{
                finish();
            }
        }
    }

    /**
     * True only for style "3"; showResultView uses it to start the pulse on a single button.
     */
    private boolean isBestCardStyle() {
        return "3".equals(bestMatchStyle) ? true : false;
    }

    /**
     * Runs from onResume. When saveScreenshot found no write permission it kept the bitmap here
     * and opened the permission screen; once the permission is granted on return, the image is
     * saved and the field is cleared so it is saved once.
     */
    private void savePendingBitmap() {
        if (pendingBitmap != null && PermissionUtils.hasPermission(SdkConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            saveAndNotify(pendingBitmap);
            pendingBitmap = null;
        }
    }

    /**
     * Decides whether today's cached best result may be shown without a new request. The
     * preference holds "<millis>-<count>" written by saveBestCache. Example with bestDoCount "2":
     * a same-day value ending in "-1" gives 1 < 2 and returns false; ending in "-2" or higher
     * returns true; a value from an earlier day returns false whatever the count.
     */
    private boolean isBestCacheValid() {
        if (StringUtils.isEmpty(bestDoCount)) {
            return false;
        }
        // 取出配置中的最佳契合度参与数值
        int qualifyCount = NumberUtils.parseInt(bestDoCount);
        // A required count of 0 disables the cache entirely rather than making every cache valid.
        if (qualifyCount == 0) {
            return false;
        }
        // 取出缓存数据中的日期和参与数值
        String[] arr = readBestCacheDate();
        if (arr == null) {
            return false;
        }
        // Both timestamps are reduced to a yyyy-MM-dd string, so any two times on the same local
        // calendar day match.
        String cacheDate = DateUtils.format(NumberUtils.parseLong(arr[0]), "yyyy-MM-dd");
        String nowDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // 日期不符合
        if (!cacheDate.equals(nowDate)) {
            return false;
        }
        // The stored count must reach the configured count; a lower count means the user has not
        // done enough measurements today.
        int cacheQualifyCount = NumberUtils.parseInt(arr[1]);
        if (cacheQualifyCount < qualifyCount) {
            return false;
        }
        // 通过判定，才能返回true
        return true;
    }

    /**
     * 弹出最佳契合度按钮弹窗
     */
    private void showBestButtonDialog(){
        // Shows the server-supplied button dialog and makes it impossible to dismiss by tapping
        // outside or pressing back. Without measureBean or its best_button nothing is shown.
        if(measureBean!=null && measureBean.getBest_button() != null){
            ButtonDialogHelper dialogHelper = new ButtonDialogHelper();
            dialogHelper.showDialog(this, 5, "", measureBean.getBest_button());
            if(dialogHelper.dialog != null){
                dialogHelper.dialog.setCanceledOnTouchOutside(false);
                dialogHelper.dialog.setCancelable(false);
            }
        }
    }

    /**
     * Shared by the top-left arrow and onBackPressed. From a best result in a style other than "3"
     * it goes back to the best list instead of closing: activityType returns to TYPE_BEST_INDEX,
     * prepareBestMeasuring(true) restores bestMeasureBean, and showBestResult redraws the cards.
     * Every other case closes the activity.
     */
    private void handleBackAction() {
        if (TYPE_BEST_RESULT.equals(activityType)) {
            if ("3".equals(bestMatchStyle)) {
                finish();
                return;
            }
            // The type has to change before showBestResult so that later index replies and the
            // verify event take the best-index branches.
            activityType = TYPE_BEST_INDEX;
            prepareBestMeasuring(true);
            showBestResult();
        } else {
            finish();
        }
    }

    /**
     * Fills the top header from local data before any reply arrives: own avatar and nickname from
     * the logged-in user info, the other user's from UserBiz.
     */
    private void loadUserHeaders() {
        ImageLoader2.getInstance().displayImage((Context) this, (Object) ApplicationBase.getUserInfo().getAvatar(), (ImageView) myAvatarView);
        // 自己的昵称
        myNameView.setText(ApplicationBase.getUserInfo().getNickname());
        UserBiz userBiz = new UserBiz();
        // When no local record exists for chatUserId, the other side keeps whatever name the
        // layout already shows, and fitNicknames then works with that text.
        MsUserInfoBean user = userBiz.getUserInfo(chatUserId);
        if (user != null) {
            ImageLoader2.getInstance().displayImage((Context) this, (Object) user.getAvatar(), (ImageView) userAvatarView);
            userNameView.setText(user.getNickname());
        }
        fitNicknames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
    }

    /**
     * Returns the two parts of the per-user best-cache preference ("<millis>-<count>"), or null
     * when it is empty or does not split into exactly two parts on "-".
     */
    private String[] readBestCacheDate() {
        String date = PreferenceHelper.getInstance().getString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + UserHelper.getInstance().getUserId(), EMPTY_STRING);
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        // A negative millis value would add an extra "-" and produce three parts, which counts as
        // malformed.
        String[] arr = date.split("-");
        if (arr.length != 2) {
            // 数据格式异常
            return null;
        }
        return arr;
    }

    /**
     * Returns true when today's cached best result was bound (bindMeasureData switches the page to
     * a result type); otherwise binds the cached best-index form, sends an index request and
     * returns false. initDatas uses the return value to pick the first static calculation frame.
     */
    private boolean loadBestCache() {
        if (isBestCacheValid()) {
            // 读取缓存
            String cache = AppCacheDao.getInstance().getCacheJson("KEY_FIT_DEGREE_BEST_DO");
            if (StringUtils.isNotEmpty(cache)) {
                // 解析数据
                FitDegreeMeasureBean bean = jsonParser.fromJson(cache, FitDegreeMeasureBean.class);
                if(bean != null){
                    boolean use_cache = true;
                    // With style "3", an unlocked other user and the config's getHuhun_cache()
                    // equal to "0", the cached result is skipped so a fresh request decides what
                    // to show.
                    if("3".equals(bean.getBest_match_style()) && bean.getUserinfo() != null && "0".equals(bean.getUserinfo().getLock()) && "0".equals(ApplicationBase.getConfig().getHuhun_cache())){
                        // 第三种风格且对方未上锁时，不使用缓存，重新请求
                        use_cache = false;
                    }
                    // Binding from cache passes fromCache=true, so bindMeasureData also sends an
                    // index request whose reply onIndexResult compares with this cached copy.
                    if(use_cache){
                        bindMeasureData(bean, true);
                        return true;
                    }
                }
            }
        }
        // 在进行请求前，静默读取缓存的指数值
        String indexCache = AppCacheDao.getInstance().getCacheJson("KEY_FIT_DEGREE_BEST_INDEX");
        // A local variable that shadows the indexBean field; bindIndexData stores it into the
        // field.
        FitDegreeIndexBean indexBean = null;
        if (!TextUtils.isEmpty(indexCache)) {
            indexBean = jsonParser.fromJson(indexCache, FitDegreeIndexBean.class);
        }
        // Bound even when null: bindIndexData then falls back to the profile birthday, so the form
        // shows something while the request is in flight.
        bindIndexData(indexBean, true);

        // The reply arrives in onIndexResult with activityType still TYPE_BEST_INDEX, so it takes
        // the best-index branches there.
        presenter.requestIndex(chatUserId, activityType);
        return false;
    }

    /**
     * Binds the cached form for the index and quick-do types with fromCache=true, so nothing is
     * written back to the cache and the scroll-tip check runs.
     */
    private void loadIndexCache() {
        String indexCache = AppCacheDao.getInstance().getCacheJson("KEY_FIT_DEGREE_INDEX_");
        FitDegreeIndexBean indexBean = null;
        if (!TextUtils.isEmpty(indexCache)) {
            indexBean = jsonParser.fromJson(indexCache, FitDegreeIndexBean.class);
        }
        bindIndexData(indexBean, true);
    }

    /**
     * Reads the last result stored for this chat user under "fit_degree_result" (written by
     * bindResultData and bindResultViews when fromCache is false) and binds it without rewriting
     * it.
     */
    private void loadResultCache() {
        // 使用fit_degree_result作为key
        String resultCache = UserCacheDao.getInstance().getValue(chatUserId, "fit_degree_result");
        if (!TextUtils.isEmpty(resultCache)) {
            measureBean = jsonParser.fromJson(resultCache, FitDegreeMeasureBean.class);
            bindResultData(true, true);
        }
    }

    /**
     * 隐藏结果相关视图
     */
    private void hideResultViews() {
        // Hides the result section, its background, the best buttons and the right title so the
        // best-index form can take its place; the top constraint view keeps its space.
        resultLayout.setVisibility(View.GONE);
        heartBgImageView.setVisibility(View.GONE);
        bestButtonLayout.setVisibility(View.GONE);
        rightTitleView.setVisibility(View.GONE);
        topConstraintView.setVisibility(View.INVISIBLE);
    }

    /**
     * Also runs when measuring starts or a cached best result is bound, so the scroll tip never
     * stays over a result.
     */
    private void hideTipsView() {
        ivTips.clearAnimation();
        tipsLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the layout and a transparent status bar, then runs the steps in a fixed order: the
     * parser first (cache loading needs it), intent parameters next (the type decides everything),
     * views before data because every bind touches the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_degree);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.status_view));
        StatusBarUtils.setBarHeight(findViewById(R.id.status_view_2));
        // initIntentParams uses its own GsonParse, but everything after it uses this field.
        jsonParser = new GsonParse();
        initIntentParams();
        initViews();
        initDatas();
    }

    /**
     * Looks up every view once and routes the clickable ones to onClick, which dispatches by view
     * id. The recycler views get their layout managers and the score grid its decoration here,
     * because the adapters are set later by the binders.
     */
    @Override
    protected void initViews() {
        parentScrollView = (ScrollView) findViewById(R.id.sv_parent);
        tipsLayout = (View) findViewById(R.id.rl_bottom_tips);
        ivTips = (ImageView) findViewById(R.id.iv_tips_icon);
        topConstraintView = (View) findViewById(R.id.top_constraint);
        userAvatarView = (CircleBorderImageView) findViewById(R.id.left_header);
        userLockIconView = (ImageView) findViewById(R.id.left_header_lock);
        myAvatarView = (CircleBorderImageView) findViewById(R.id.right_header);
        calcSvgaView = (SVGAImageView) findViewById(R.id.fit_degree_calculation_iv);
        avatarListView = findViewById(R.id.view_avatar_list);
        sdGuwen = (SVGAImageView) findViewById(R.id.fit_guwen_svg);
        rightTitleView = (TextView) findViewById(R.id.tv_right);
        myNameView = findViewById(R.id.right_username);
        userNameView = findViewById(R.id.left_username);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        measuringProcessLayout = (LinearLayout) findViewById(R.id.measuring_process_layout);
        editContentLayout = (LinearLayout) findViewById(R.id.edit_content_layout);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        leftResultLayout = (LinearLayout) findViewById(R.id.left_user_result_layout);
        numResultLayout = findViewById(R.id.ll_num_result);
        bestButtonLayout = findViewById(R.id.best_bt_layout);
        bestResultLayout = (LinearLayout) findViewById(R.id.ll_best_result);
        bestLeftView = (FitDegreeBestResultView) findViewById(R.id.best_result_view_left);
        bestMidView = (FitDegreeBestResultView) findViewById(R.id.best_result_view_mid);
        bestRightView = (FitDegreeBestResultView) findViewById(R.id.best_result_view_right);
        rightResultLayout = (LinearLayout) findViewById(R.id.right_user_result_layout);
        resultNumLayout = (LinearLayout) findViewById(R.id.result_num_layout);
        shareButtonLayout = (LinearLayout) findViewById(R.id.share_bt_layout);
        titleImageView = (ImageView) findViewById(R.id.title_iv);
        heartBgImageView = (ImageView) findViewById(R.id.img_xin_bg);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_layout);
        birthdayTextView = (TextView) findViewById(R.id.birthday_tv);
        birthdayHourLayout = (RelativeLayout) findViewById(R.id.birthday_hour_layout);
        resultNumTextView = (TextView) findViewById(R.id.result_num_tv);
        birthdayHourTextView = (TextView) findViewById(R.id.birthday_hour_tv);
        measureButtonTextView = (TextView) findViewById(R.id.measure_bt_tv);
        measureButtonSubView = (TextView) findViewById(R.id.button_text_sub_tv);
        birthdayArrowView = (ImageView) findViewById(R.id.birthday_arrow_iv);
        hourArrowView = (ImageView) findViewById(R.id.hour_arrow_iv);
        measureLayout = (LinearLayout) findViewById(R.id.measure_layout);
        measureTitleImageView = (ImageView) findViewById(R.id.measure_title_iv);
        loadingSvgaView = (SVGAImageView) findViewById(R.id.loding_svg);
        resultUserAvatarView = (CircleBorderImageView) findViewById(R.id.result_user_header_iv);
        resultUserLockIconView = (ImageView) findViewById(R.id.result_user_header_iv_lock);
        resultUserNameView = (TextView) findViewById(R.id.result_user_name_tv);
        resultUserCharacterView = (TextView) findViewById(R.id.result_user_character_tv);
        resultUserTitleView = (TextView) findViewById(R.id.result_user_character_title_tv);
        resultMyAvatarView = (CircleBorderImageView) findViewById(R.id.result_my_header_iv);
        resultMyNameView = (TextView) findViewById(R.id.result_my_name_tv);
        resultMyTitleView = (TextView) findViewById(R.id.result_my_character_title_tv);
        resultMyCharacterView = (TextView) findViewById(R.id.result_my_character_tv);
        resultNumImageView = (ImageView) findViewById(R.id.result_num_iv);
        resultUserFeatureView = (TextView) findViewById(R.id.result_user_characteristics_tv);
        resultMyFeatureView = (TextView) findViewById(R.id.result_my_characteristics_tv);
        bestSaveButton = (TextView) findViewById(R.id.btn_best_save);
        bestGoChatButton = (TextView) findViewById(R.id.btn_best_go_chat);
        scoreRecyclerView = (RecyclerView) findViewById(R.id.result_score_rv);
        myInfoRecyclerView = (RecyclerView) findViewById(R.id.rv_result_my_info);
        userInfoRecyclerView = (RecyclerView) findViewById(R.id.rv_result_user_info);
        resultSuffixImageView = (ImageView) findViewById(R.id.result_num_suffix_iv);
        guwenBgImageView = (ImageView) findViewById(R.id.fit_guwen_bg);
        redBgImageView = findViewById(R.id.iv_bg_red);
        userTips = findViewById(R.id.iv_user_tips_icon);
        myTips = findViewById(R.id.iv_my_tips_icon);

        measureLayout.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        birthdayHourLayout.setOnClickListener(this);
        shareButtonLayout.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        bestGoChatButton.setOnClickListener(this);
        bestSaveButton.setOnClickListener(this);


        // Two columns: score items are laid out in pairs.
        scoreRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        myInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        scoreRecyclerView.addItemDecoration(new FitDegreeRecyclerItemDecoration(this));
        resultNumTextView.setShadowLayer(DensityUtils.dp2px(this, 6), 0f, 0f, Color.parseColor(""));
    }

    /**
     * Idempotent: later calls keep the existing helper. The binders call it before creating
     * adapters, which receive the helper.
     */
    private void initFaceHelper() {
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(this);
            faceGifHelper.setAutoPlay(true);
            faceGifHelper.setLooping(true);
            faceGifHelper.setCacheEnabled(true);
            faceGifHelper.start();
        }
    }



    /**
     * Chooses the first screen from activityType. Each branch binds cached data first and then
     * sends the request whose reply replaces it.
     */
    @Override
    protected void initDatas() {
        // The presenter is not stored here; the field is filled by setPresenter and used in the
        // branches below.
        new FitDegreePresenter(this);

        // Entry form: header and cached form first, then the index request; onIndexResult falls
        // through to bindIndexData for this type.
        if (TYPE_INDEX.equals(activityType)) {
            loadUserHeaders();
            loadIndexCache();
            presenter.requestIndex(chatUserId, activityType);
            rightTitleView.setVisibility(View.GONE);
        } else if (TYPE_RESULT.equals(activityType)) {
            // Result-only view: the form, measure button, title and progress are hidden, the
            // cached result for this chat user is bound, and requestMeasureInfo's reply arrives in
            // onMeasureInfo.
            loadUserHeaders();
            rightTitleView.setVisibility(View.VISIBLE);
            editContentLayout.setVisibility(View.GONE);
            measureLayout.setVisibility(View.GONE);
            titleImageView.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.GONE);
            calcSvgaView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            heartBgImageView.setVisibility(View.VISIBLE);
            shareButtonLayout.setVisibility(View.GONE);
            loadResultCache();
            presenter.requestMeasureInfo(chatUserId);
        } else if (TYPE_BEST_INDEX.equals(activityType)) {
            // May switch activityType and bestMatchStyle through bindMeasureData. Without a cached
            // result bestMatchStyle is still null here, so the avatar branch below runs.
            boolean hasValidCache = loadBestCache();
            rightTitleView.setVisibility(View.GONE);
            // Frame cesuan_00140 is the static image used for a finished calculation elsewhere
            // (prepareBestMeasuring, the SVGA onRepeat callback); cesuan_00000 is used before any
            // measurement.
            if(!"3".equals(bestMatchStyle)){
                //非第三种风格才执行
                if(hasValidCache){
                    calcSvgaView.setImageResource(R.drawable.cesuan_00140);
                }else{
                    calcSvgaView.setImageResource(R.drawable.cesuan_00000);
                }
                String avatarUrl = ApplicationBase.getUserInfo().getAvatar();
                avatarListView.setVisibility(View.VISIBLE);
                avatarListView.post(() -> avatarListView.setMyAvatar(avatarUrl));
                redBgImageView.setTranslationY(DensityUtils.dp2px(this, 100));
            }

        } else if (TYPE_QUICK_DO.equals(activityType)) {
            // Binds the header and cached form, then feeds the intent's measurement through
            // onMeasureResult to reuse the full animation path.
            loadUserHeaders();
            loadIndexCache();
            rightTitleView.setVisibility(View.GONE);
            FitDegreeMeasureResult result = new FitDegreeMeasureResult();
            result.setData(measureBean);
            onMeasureResult(result);
            if(measureBean != null && ! TextUtils.isEmpty(measureBean.getGuwen_svga())){
                SvgaHelper.getInstance().play(this, measureBean.getGuwen_svga(), sdGuwen, null);
            }
        }
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The three action buttons and the measure button share one pattern: a fast-click guard, a
        // 300ms press animation that scales 1 → 0.8 → 1, and the real action in onAnimationEnd, so
        // a tap acts only after the press finishes.
        switch (view.getId()) {
            case R.id.iv_left:
                //退出页面
                handleBackAction();
                break;
            case R.id.share_bt_layout:

                // ClickUtils.isFastClick() drops a tap that follows another too quickly, before
                // another animation can start.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                AnimatorSet shareButtonAnimatorSet = new AnimatorSet();
                shareButtonAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(shareButtonLayout, "scaleX", 1, 0.8f, 1),
                        ObjectAnimator.ofFloat(shareButtonLayout, "scaleY", 1, 0.8f, 1)
                );
                shareButtonAnimatorSet.setDuration(300);

                shareButtonAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shareResult();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                shareButtonAnimatorSet.start();
                break;
            case R.id.tv_right:
                // 跳转右上角按钮对应的页面
                if(measureBean != null && StringUtils.isNotEmpty(measureBean.getRight_title_tag())){
                    // The right-title tag comes from the current measureBean, so it changes
                    // whenever a reply replaces the bean.
                    ActivityRouter.route(measureBean.getRight_title_tag(), this);
                }
                break;
            case R.id.btn_best_save:
                // The save button maps to entry 0 of best_button_list and the chat button to entry
                // 1; onBestButtonClick checks that the entry exists.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AnimatorSet saveButtonAnimatorSet = new AnimatorSet();
                saveButtonAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(bestSaveButton, "scaleX", 1, 0.8f, 1),
                        ObjectAnimator.ofFloat(bestSaveButton, "scaleY", 1, 0.8f, 1)
                );
                saveButtonAnimatorSet.setDuration(300);

                saveButtonAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onBestButtonClick(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                saveButtonAnimatorSet.start();
                break;
            case R.id.btn_best_go_chat:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AnimatorSet chatButtonAnimatorSet = new AnimatorSet();
                chatButtonAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(bestGoChatButton, "scaleX", 1, 0.8f, 1),
                        ObjectAnimator.ofFloat(bestGoChatButton, "scaleY", 1, 0.8f, 1)
                );
                chatButtonAnimatorSet.setDuration(300);

                chatButtonAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onBestButtonClick(1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                chatButtonAnimatorSet.start();
                break;

            // 填写内容
            // 出生日期变更
            case R.id.birthday_layout:
                if (indexBean == null) {
                    return;
                }
                // The picker opens only while the stored birthday is valid and the server marks
                // the row clickable with "1". A verified user with an original birthday gets the
                // locked picker.
                if (!isBirthdayInvalid && "1".equals(indexBean.getBirthday_click())) {
                    if ("1".equals(indexBean.getMy_real_verify()) && StringUtils.isNotEmpty(indexBean.getMy_birthday_orignal())) {
                        // 日期dialog
                        showMyBirthdayPicker();
                    }
                    else {
                        showBirthdayPicker();
                    }
                }
                // The server toast is shown whether or not a picker opened, so a disabled row can
                // still explain itself.
                if (!TextUtils.isEmpty(indexBean.getBirthday_toast_text())) {
                    ToastUtils.showToast(indexBean.getBirthday_toast_text());
                }
                break;
            // 出生时辰变更
            case R.id.birthday_hour_layout:
                if (indexBean == null) {
                    return;
                }
                // As with the birthday row, the picker depends on the server flag and the toast on
                // the server text.
                if ("1".equals(indexBean.getHour_click())) {
                    showHourPicker();
                }
                if (!TextUtils.isEmpty(indexBean.getHour_toast_text())) {
                    ToastUtils.showToast(indexBean.getHour_toast_text());
                }
                break;
            // 开始匹配按钮
            case R.id.measure_layout:

                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Ignores taps while a measurement is in flight; onMeasureResult or onRequestError
                // clears the flag.
                if (isRequesting) return;

                if (indexBean == null) {
                    return;
                }

                AnimatorSet measureButtonAnimatorSet = new AnimatorSet();
                measureButtonAnimatorSet.playTogether(
                        ObjectAnimator.ofFloat(measureLayout, "scaleX", 1, 0.8f, 1),
                        ObjectAnimator.ofFloat(measureLayout, "scaleY", 1, 0.8f, 1)
                );
                measureButtonAnimatorSet.setDuration(300);

                measureButtonAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 是否弹出判定
                        boolean isNoHourDialog = false;
                        // A do-while(false) block, so a break can skip the popup while still
                        // reaching the requestMeasure fallback below.
                        do {
                            // The popup applies only when the hour tag equals noHourTag, which
                            // means the user chose no hour.
                            if (birthdayHourTextView.getTag() instanceof String &&
                                TextUtils.equals(noHourTag, (String) birthdayHourTextView.getTag()) &&
                                indexBean != null
                                ) {
                                UserCacheExtEntity userCache = AppCacheDao.getInstance().getUserCacheExt(chatUserId);
                                if (userCache == null) {
                                    userCache = new UserCacheExtEntity();
                                }
                                // 显示次数限制
                                int showCount = userCache.getShowFitDegreeHour();
                                if (TYPE_BEST_INDEX.equals(activityType)) {
                                    showCount = userCache.getShowBestFitDegreeHour();
                                }
                                // The popup is shown while the stored count is below the server
                                // limit. Example with getNohour_dialog_num() = 2: count 0 shows it
                                // and saves 1, count 1 shows it and saves 2, count 2 skips it and
                                // measures directly. Counts are kept per chat user, with a
                                // separate counter for the best-index flow.
                                if (indexBean.getNohour_dialog_num() > showCount) {
                                    // 样式和配置检测
                                    FitDegreeIndexBean.NohourPopupBean popupBean = indexBean.getNohour_popup();
                                    // Both button labels are read from indices 0 and 1, so fewer
                                    // than two buttons skips the popup and the measurement goes
                                    // ahead.
                                    if (popupBean == null || popupBean.getButton() == null ||
                                        popupBean.getButton().size() <= 1) {
                                        break;
                                    }
                                    ControlCustomizeDialog noHourDialog = new ControlCustomizeDialog(FitDegreeActivity.this, null);
                                    noHourDialog
                                        .setTitle(indexBean.getNohour_popup().getTitle());
                                    noHourDialog
                                        .setSubTitle(indexBean.getNohour_popup().getTitle_sub());
                                    noHourDialog
                                        .setButtonText(indexBean.getNohour_popup().getButton().get(1).getText(),
                                            indexBean.getNohour_popup().getButton().get(0).getText(),
                                        null);
                                    noHourDialog
                                        .setDialogType(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.DialogListener() {
                                            @Override
                                            public void EventActivated(DialogEnum.DialogPick dialogPick,
                                                ControlCustomizeDialog customObdarioDialog, Object data,
                                                Object object) {
                                                if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                                    requestMeasure();
                                                } else if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                                    showHourPicker();
                                                }
                                            }
                                        });
                                    // The counter is saved before the dialog shows, so a dismissed
                                    // popup still counts toward the limit.
                                    int newShowCount = showCount + 1;
                                    if (TYPE_BEST_INDEX.equals(activityType)) {
                                        userCache.setShowBestFitDegreeHour(newShowCount);
                                    } else {
                                        userCache.setShowFitDegreeHour(newShowCount);
                                    }
                                    AppCacheDao.getInstance().saveUserCacheExt(chatUserId, userCache);
                                    noHourDialog.show();
                                    isNoHourDialog = true;
                                }
                            }
                        } while (false);

                        // Reached when no popup was shown: an hour was chosen, the limit was
                        // reached, or the popup config was incomplete.
                        if(! isNoHourDialog ){
                            // 或者是非时辰类型就进行测算
                            requestMeasure();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                measureButtonAnimatorSet.start();
                break;
            default:
                break;
        }
    }

    /**
     * 最佳契合度按钮点击
     */
    private void onBestButtonClick(int pos) {
        // pos must be a valid index into best_button_list; an out-of-range index or a null entry
        // does nothing. The optional toast is shown before routing by the button's tag.
        if(measureBean!=null && measureBean.getBest_button_list()!=null&&measureBean.getBest_button_list().size()>pos){
            FitDegreeBestButton button = measureBean.getBest_button_list().get(pos);
            if(button!=null){
                if(StringUtils.isNotEmpty(button.getToast())){
                    ToastUtils.showToast(button.getToast());
                }
                ActivityRouter.route(button.getTag(),this);
            }
        }
    }

    /**
     * 更新一些控件的状态，为匹配做准备
     *
     * @param isBest 是否同步最佳契合度的缓存数据
     */
    private void prepareBestMeasuring(boolean isBest) {
        // Puts the page back into the best-list state: calculation frame, avatar list and red
        // background visible, result views hidden. With isBest false it stops after the views;
        // with true it also restores bestMeasureBean into measureBean.
        redBgImageView.setTranslationY(DensityUtils.dp2px(this, 100));
        measuringProcessLayout.setVisibility(View.VISIBLE);
        calcSvgaView.setVisibility(View.VISIBLE);
        calcSvgaView.setImageResource(R.drawable.cesuan_00140);
        avatarListView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        heartBgImageView.setVisibility(View.GONE);
        bestButtonLayout.setVisibility(View.GONE);
        rightTitleView.setVisibility(View.GONE);
        topConstraintView.setVisibility(View.INVISIBLE);
        String avatarUrl = ApplicationBase.getUserInfo().getAvatar();
        avatarListView.setMyAvatar(avatarUrl);
        if (!isBest) {
            return;
        }
        // 解锁对应用户并还原最佳契合度的结果数据
        if(measureBean != null ){
            String otherUserId = measureBean.getUserinfo().getUserid();
            // 发现旧结果也是锁状态就同步更新
            boolean refreshCache = false;
            // Marks as unlocked every best-list entry for the user just viewed whose result lock
            // is not "0", so returning to the list shows it opened.
            if(bestMeasureBean != null && CollectionUtils.isNotEmpty(bestMeasureBean.getBest_match())){
                // 最佳契合度是列表形式
                for (FitDegreeMeasureBean.BestMatchBean matchBean: bestMeasureBean.getBest_match()){
                    if (matchBean.getUserinfo() != null && TextUtils.equals(matchBean.getUserinfo().getUserid(), otherUserId) && !"0".equals(matchBean.getResult().getIs_locked())) {
                        matchBean.getResult().setIs_locked("0");
                        refreshCache = true;
                    }
                }
            }
            // measureBean becomes the list result again, replacing the single result that
            // onOpenBestResult loaded.
            measureBean = bestMeasureBean;

            // The cache is rewritten only when an entry changed, so a later cached bind shows the
            // unlocked state.
            if(refreshCache){
                AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJson(measureBean));
            }
        }
    }

    /**
     * Zero-pads to two digits for the yyyy-MM-dd string: 7 → "07", 12 → "12".
     */
    private String formatTwoDigits(int value) {
        String str = String.valueOf(value);
        if (value < 10) {
            str = "0" + value;
        }
        return str;
    }

    /**
     * 最佳匹配度结果展示
     */
    private void showBestResult() {
        // Sets pageState 3, which the calculation SVGA's onRepeat callback waits for before
        // freezing on its last frame.
        if (measureBean == null) {
            return;
        }
        pageState = 3;
        // 更新控件状态
        progressLayout.setVisibility(View.GONE);
        loadingSvgaView.stopAnimation();
        loadingSvgaView.setVisibility(View.GONE);
        avatarListView.stop();
        // Style "3" reuses the single-result layout: the type becomes TYPE_BEST_INDEX_CARD_RESULT
        // and bindResultViews draws the locked or unlocked card.
        if ("3".equals(bestMatchStyle)) {
            avatarListView.setVisibility(View.GONE);
            activityType = TYPE_BEST_INDEX_CARD_RESULT;
            // 直接复用原有结果页样式
            bindResultViews(false, false);
            showResultView(true);
        }else{
            ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getResult_title(), measureTitleImageView, 0);
            bestResultLayout.setVisibility(View.VISIBLE);
            // Three or more entries fill all three cards with pop-in animations; exactly one fills
            // only the middle card; a two-entry list matches neither branch, so only the layout
            // and title image show.
            if (CollectionUtils.isNotEmpty(measureBean.getBest_match()) && measureBean.getBest_match().size() >= 3) {
                bindBestMatch(measureBean.getBest_match().get(1), bestLeftView, 0, true);
                bindBestMatch(measureBean.getBest_match().get(0), bestMidView, 1, true);
                bindBestMatch(measureBean.getBest_match().get(2), bestRightView, 2, true);
                bestLeftView.setVisibility(View.VISIBLE);
                bestRightView.setVisibility(View.VISIBLE);
                // 屏幕宽度减去三个View的宽度后均分为间距
                int margin = (ApplicationBase.screenWidth - DensityUtils.dp2px(this, 108) - DensityUtils.dp2px(this, 108) - DensityUtils.dp2px(this, 117)) / 4;
                // Example on a 1080px screen at density 3: 1080 − 324 − 324 − 351 = 81, divided by
                // 4 gives 20px on each side of the left and right cards. A screen narrower than
                // the three cards leaves the layout margins unchanged.
                if (margin > 0) {
                    ViewGroup.MarginLayoutParams leftViewParams = (ViewGroup.MarginLayoutParams) bestLeftView.getLayoutParams();
                    leftViewParams.leftMargin = margin;
                    leftViewParams.rightMargin = margin;
                    bestLeftView.setLayoutParams(leftViewParams);

                    ViewGroup.MarginLayoutParams rightViewParams = (ViewGroup.MarginLayoutParams) bestRightView.getLayoutParams();
                    rightViewParams.leftMargin = margin;
                    rightViewParams.rightMargin = margin;
                    bestRightView.setLayoutParams(rightViewParams);
                }
            } else if (CollectionUtils.isNotEmpty(measureBean.getBest_match()) && measureBean.getBest_match().size() == 1) {
                // Binds without the pop-in here because showMidResultAnimation plays it with an
                // offset of 155dp.
                bindBestMatch(measureBean.getBest_match().get(0), bestMidView, 1, false);
                showMidResultAnimation(DensityUtils.dp2px(ApplicationBase.appContext, 155));
                bestLeftView.setVisibility(View.GONE);
                bestRightView.setVisibility(View.GONE);
                bestResultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * 底部滑动提示展示
     */
    private void showScrollTips() {
        // Shows the bottom arrow, which bounces 17dp up and back every 666ms without end (repeat
        // count −1).
        tipsLayout.setVisibility(View.VISIBLE);

        int translate_margin = DensityUtils.dp2px(this,17);
        ObjectAnimator tipsAnimator = ObjectAnimator.ofFloat(ivTips, "translationY", 0, -translate_margin, 0);
        tipsAnimator.setInterpolator(new LinearInterpolator());
        tipsAnimator.setDuration(666);
        tipsAnimator.setRepeatCount(-1);
        tipsAnimator.start();

        // Tapping the arrow scrolls to scrollThreshold and sets the preference that bindIndexData
        // checks, so the tip does not return on later visits.
        ivTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进行滚动
                parentScrollView.scrollTo(0, scrollThreshold);
                // 底部提示消失
                hideTipsView();
                PreferenceHelper.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
            }
        });

        // View.setOnScrollChangeListener needs API 23 (M); on older devices only the tap dismisses
        // the tip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            parentScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LogUtils.debug("scrollY : " + scrollY + " get : " + parentScrollView.getScrollY() +  " : " + scrollThreshold);
                    // 滑动区间
                    if (tipsLayout.getVisibility() == View.VISIBLE) {
                        // 滑到阈值附近即视为已滑到底部
                        if (scrollThreshold - scrollY <= ApplicationBase.minScrollHeight) {
                            // Dismissing by scrolling also sets the preference, so the tip does
                            // not come back.
                            hideTipsView();
                            PreferenceHelper.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 是否使用农历
     */
    private boolean isChineseCalendar = false;

    /**
     * 出生日期选择控件
     */
    private void showBirthdayPicker() {
        // Opens the free birthday picker seeded from birthdayText. An empty or malformed value
        // becomes "".split("-"), a one-element array, so the length check below fails and no
        // picker opens.
        String birthday = birthdayText;

        String[] ymdArray = null;
        if (TextUtils.isEmpty(birthday)) {
            ymdArray = "".split("-");
        } else {
            ymdArray = birthday.split("-");
            if (ymdArray.length < 3) {
                ymdArray = "".split("-");
            }
        }

        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH); //注：月份是从0开始的
        int currentDay = now.get(Calendar.DATE);

        if (CollectionUtils.isNotEmpty(ymdArray) && ymdArray.length >= 3) {
            // Empty parts fall back to year 0, month 1 (index 0) and day 0; a month of 0 or less
            // is clamped to index 0 after the −1 shift.
            int year = NumberUtils.isEmpty(ymdArray[0]) ? 0 : Integer.parseInt(ymdArray[0]);
            int month = NumberUtils.isEmpty(ymdArray[1]) ? 1 : Integer.parseInt(ymdArray[1]);
            month = month - 1;
            if (month < 0) month = 0;
            int day = NumberUtils.isEmpty(ymdArray[2]) ? 0 : Integer.parseInt(ymdArray[2]);
            Calendar mBirthday = Calendar.getInstance();
            mBirthday.set(year, month, day);

            // 时间选择器
            TimePickerBuilder.Builder bulider = TimePickerBuilder.Builder.create(this, (date, v,isChineseCalendar) -> {
                // The picked Date is turned into yyyy-MM-dd: getYear() + 1900, getMonth() + 1 and
                // getDate(). Example: year Y, getMonth() = 2, getDate() = 5 gives "Y-03-05". The
                // lunar flag from the picker is stored as well, so the label and the measure
                // request follow it.
                try {
                    FitDegreeActivity.this.isChineseCalendar = isChineseCalendar;
                    int nowYear = (date.getYear() + 1900);
                    int nowMonth = (date.getMonth() + 1);
                    int nowDay = (date.getDate());
                    birthdayText = nowYear + "-" + formatTwoDigits(nowMonth) + "-" + formatTwoDigits(nowDay);
                    updateBirthdayText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, getWindow());
            // 是否循环
            bulider.setCyclic(false);
            bulider.setDate(mBirthday);
            Calendar startDate = Calendar.getInstance();
            // Selectable range runs from 80 years ago to 18 years ago, counted from today's month
            // and day.
            startDate.set(currentYear - 80, currentMonth, currentDay);
            Calendar endDate = Calendar.getInstance();
            endDate.set(currentYear - 18, currentMonth, currentDay);
            // 起始日期
            bulider.setRangeDate(startDate, endDate);
            bulider.setLunar(isChineseCalendar);

            BasePickerView parsePick = bulider.build();
            parsePick.setOutSideCancelable(false);
            parsePick.show();
        }
    }

    /**
     * Same as showBirthdayPicker but seeded from the verified original birthday, with start and
     * end of the range both set to that date, so that date is the only choice. Confirming still
     * rewrites birthdayText and the lunar flag.
     */
    private void showMyBirthdayPicker() {
        String birthday = indexBean.getMy_birthday_orignal();

        String[] ymdArray;
        if (TextUtils.isEmpty(birthday)) {
            ymdArray = "".split("-");
        } else {
            ymdArray = birthday.split("-");
            if (ymdArray.length < 3) {
                ymdArray = "".split("-");
            }
        }

        if (CollectionUtils.isNotEmpty(ymdArray) && ymdArray.length >= 3) {
            int year = NumberUtils.isEmpty(ymdArray[0]) ? 0 : Integer.parseInt(ymdArray[0]);
            int month = NumberUtils.isEmpty(ymdArray[1]) ? 1 : Integer.parseInt(ymdArray[1]);
            month = month - 1;
            if (month < 0) month = 0;
            int day = NumberUtils.isEmpty(ymdArray[2]) ? 0 : Integer.parseInt(ymdArray[2]);
            Calendar mBirthday = Calendar.getInstance();
            mBirthday.set(year, month, day);

            // 时间选择器
            TimePickerBuilder.Builder builder = TimePickerBuilder.Builder.create(this, (dateStr, v,isChineseCalendar) -> {
                try {
                    FitDegreeActivity.this.isChineseCalendar = isChineseCalendar;
                    int nowYear = (dateStr.getYear() + 1900);
                    int nowMonth = (dateStr.getMonth() + 1);
                    int nowDay = (dateStr.getDate());
                    birthdayText = nowYear + "-" + formatTwoDigits(nowMonth) + "-" + formatTwoDigits(nowDay);
                    updateBirthdayText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, getWindow());

            // 是否循环
            builder.setCyclic(false);
            builder.setDate(mBirthday);
            // A one-day range locks the wheels to the verified date.
            builder.setRangeDate(mBirthday, mBirthday);
            builder.setLunar(isChineseCalendar);

            BasePickerView parsePick = builder.build();

            parsePick.setOutSideCancelable(false);
            parsePick.show();
        }
    }

    /**
     * 刷新用户选定的出生日期
     */
    private void updateBirthdayText(){
        // Parses birthdayText as yyyy-MM-dd and shows it either as entered or converted through
        // ChineseCalendar when the lunar flag is set. A parse failure (for example an empty
        // string) is logged and the label is left unchanged.
        String birtyday = birthdayText;
        DateFormat format  = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date  =format.parse(birtyday);
            // Only the label changes; birthdayText stays a yyyy-MM-dd string, which is what
            // requestMeasure sends.
            if (isChineseCalendar) {
                ChineseCalendar chineseCalendar = new ChineseCalendar(date);
                String Y = PickerUtils.getLunarYearText(chineseCalendar.get(801));
                String M = chineseCalendar.getChinese(802);
                String D = chineseCalendar.getChinese(803);
                birthdayTextView.setText(Y + "" + M +D + "");
            } else {
                birthdayTextView.setText(birtyday + "");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时辰选择控件
     */
    private void showHourPicker() {
        // Needs a non-empty hour list from the index data; without it no picker opens.
        if(CollectionUtils.isEmpty(indexBean) || CollectionUtils.isEmpty(indexBean.getHour_list())){
            return;
        }

        OptionsPicker.Builder picBuilder = OptionsPicker.Builder.create(this, new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                // The label gets the display value and the tag the key; requestMeasure sends the
                // tag, so both must be set together.
                birthdayHourTextView.setText(indexBean.getHour_list().get(options1).getVal());
                birthdayHourTextView.setTag(indexBean.getHour_list().get(options1).getKey());
            }
        }, getWindow());

        // 默认选中当前显示的时辰
        int index = 0;

        // Preselects the row whose display value matches the current label, or the first row when
        // nothing matches.
        String mHour = birthdayHourTextView.getText().toString();
        if(!TextUtils.isEmpty(mHour)){
            for(int i =0; i<indexBean.getHour_list().size(); i++){
                if(mHour.equals(indexBean.getHour_list().get(i).getVal())){
                    index = i;
                    break;
                }
            }
        }

        picBuilder.setCyclic(false);
        picBuilder.setSelectOptions(index, 0, 0);
        OptionsPicker pOptions = picBuilder.build();
        pOptions.setOutSideCancelable(false);
        pOptions.setPicker(indexBean.getHour_list());
        pOptions.show();
    }

    /**
     * 展示测算等待动画
     */
    private void startMeasuring(){
        // Restores the pre-measurement state for the best-index flow: first static frame, avatar
        // list visible and the red background pushed down 100dp.
        calcSvgaView.setVisibility(View.VISIBLE);
        avatarListView.setVisibility(View.VISIBLE);
        calcSvgaView.setImageResource(R.drawable.cesuan_00000);

        // 头像加载
        String avatarUrl = ApplicationBase.getUserInfo().getAvatar();
        avatarListView.setVisibility(View.VISIBLE);
        // Posted to the view's queue so the avatar is set after the current layout pass has run.
        avatarListView.post(() -> avatarListView.setMyAvatar(avatarUrl));
        redBgImageView.setTranslationY(DensityUtils.dp2px(this, 100));

    }

    /**
     * Final step of a normal measurement: pageState 2, progress and SVGA hidden, result and share
     * shown, and the score, both result columns and the share button popped in with a 0.5 → 1.04 →
     * 0.98 → 1 scale over 500ms.
     */
    private void showResultAnimation() {
        pageState = 2;
        progressLayout.setVisibility(View.GONE);
        calcSvgaView.stopAnimation();
        calcSvgaView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        heartBgImageView.setVisibility(View.VISIBLE);
        shareButtonLayout.setVisibility(View.VISIBLE);
        fadeIn(resultNumLayout, 1000L);
        fadeIn(heartBgImageView, 1000L);

        AnimatorSet guwenAnimatorSet = new AnimatorSet();
        guwenAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(numResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(numResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(numResultLayout, "alpha", 0, 1)
        );
        guwenAnimatorSet.setDuration(500);
        guwenAnimatorSet.start();

        AnimatorSet myAnimatorSet = new AnimatorSet();
        myAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(leftResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(leftResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(leftResultLayout, "alpha", 0, 1)
        );
        myAnimatorSet.setDuration(500);
        myAnimatorSet.start();

        AnimatorSet userAnimatorSet = new AnimatorSet();
        userAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(rightResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(rightResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(rightResultLayout, "alpha", 0, 1)
        );
        userAnimatorSet.setDuration(500);
        userAnimatorSet.start();

        AnimatorSet suffixAnimatorSet = new AnimatorSet();
        suffixAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(shareButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(shareButtonLayout, "alpha", 0, 1)
        );
        suffixAnimatorSet.setDuration(500);
        suffixAnimatorSet.start();

        // 分值读数变化
        float max = 80f;
        // The score counts up from 0 to getResult_fenzhi() over 800ms; an unparsable score falls
        // back to 80. The ".0" pattern has no minimum integer digit, so 0.5 shows as ".5" and
        // 87.46 as "87.5".
        try {
            max = Float.parseFloat(measureBean.getResult_fenzhi());
        } catch (Exception e) {
            LogUtils.debug(e.getLocalizedMessage());
        }
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, max);
        mValueAnimator.setDuration(800);
        final DecimalFormat decimalFormat = new DecimalFormat(".0");
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String p = decimalFormat.format(animation.getAnimatedValue());
                resultNumTextView.setText(p);
            }
        });
        mValueAnimator.start();
        if(measuringProcessLayout != null){
            measuringProcessLayout.setVisibility(View.GONE);
        }
        if(StringUtils.isNotEmpty(measureBean.getRight_title())){
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(measureBean.getRight_title());
        }else{
            rightTitleView.setVisibility(View.GONE);
        }

    }

    /**
     * Gives the single best button a 1 → 0.9 → 1 → 0.95 → 1 scale pulse per 1000ms, repeating
     * without end because each child animator repeats INFINITE. Repeated calls reuse and restart
     * the same set.
     */
    private void startButtonPulse() {
        if (pulseAnimatorSet == null) {
            pulseAnimatorSet = new AnimatorSet();
            ObjectAnimator pulseX = ObjectAnimator.ofFloat(bestSaveButton, "scaleX", 1.0f, 0.9f, 1.0f, 0.95f, 1.0f);
            pulseX.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator pulseY = ObjectAnimator.ofFloat(bestSaveButton, "scaleY", 1.0f, 0.9f, 1.0f, 0.95f, 1.0f);
            pulseY.setRepeatCount(ObjectAnimator.INFINITE);
            // 设置动画
            pulseAnimatorSet
                    .play(pulseX)
                    .with(pulseY);
            pulseAnimatorSet.setDuration(1000);
        }
        pulseAnimatorSet.start();
    }

    /**
     * 向服务端请求匹配
     */
    private void requestMeasure() {

        // Sends the selected birthday and hour with the lunar flag, type and style. The hour comes
        // from the label's tag: a String tag is sent as is, a missing tag stops the request and
        // opens the hour picker, and any other tag sends noHourTag.
        String confirmBirthDay = birthdayText;
        String confirmHourText;
        if (birthdayHourTextView.getTag() instanceof String) {
            confirmHourText = (String) birthdayHourTextView.getTag();
        }
        else if (birthdayHourTextView.getTag() == null) {
            // A null tag means no hour was ever chosen or supplied by the index data, so the user
            // is asked instead of measuring.
            if (indexBean != null && StringUtils.isNotEmpty(indexBean.getNohour_toast())) {
                ToastUtils.showToast(indexBean.getNohour_toast());
            }
            showHourPicker();
            return;
        }
        else {
            confirmHourText = noHourTag;
        }

        // Set before the call so repeated taps are ignored until a reply or error clears it.
        isRequesting = true;
        presenter.measure(chatUserId, confirmBirthDay, confirmHourText, isChineseCalendar, activityType, bestMatchStyle);
    }

    /**
     * Handles a new measurement, both from the network and from the quick-do path. It switches the
     * page into the measuring state (pageState 1), starts the SVGA animations, plays the progress
     * rows one by one and binds the result views underneath, then caches or broadcasts the result
     * depending on the type.
     */
    @Override
    public void onMeasureResult(FitDegreeMeasureResult result) {
        isRequesting = false;
        if (result != null && result.getData() != null) {
            measureBean = result.getData();
            // The best-index flow keeps its own copy so prepareBestMeasuring can restore the list
            // after a single result was opened; the other flows create a chat message when
            // getCreate_message() is "1".
            if (TYPE_BEST_INDEX.equals(activityType)) {
                bestMeasureBean = result.getData();
            } else {
                // 测算完成后生成聊天消息
                if ("1".equals(measureBean.getCreate_message())) {
                    ChatHelper.getInstance().createMessage(chatUserId, StringUtils.nullToEmpty(measureBean.getMessage_body()));
                }
            }

            // pageState 1 gates the asynchronous SVGA parse callbacks below, so an animation that
            // finishes parsing after the page moved on is not shown.
            pageState = 1;
            // 更新控件状态
            editContentLayout.setVisibility(View.GONE);
            measureLayout.setVisibility(View.GONE);
            hideTipsView();
            measuringProcessLayout.setVisibility(View.VISIBLE);
            titleImageView.setVisibility(View.INVISIBLE);

            String svgaName = "".equals(activityType) ? "fit_degree_best_circle" : "fit_degree_heart";
            // 播放Loading动画
            SvgaHelper.getInstance().parse(this, svgaName , new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    // The state may have moved on while the asset was parsing; the animation is
                    // attached only while still measuring.
                    if (pageState == 1) {
                        calcSvgaView.setVisibility(View.VISIBLE);
                        calcSvgaView.setVideoItem(videoItem);
                        calcSvgaView.stepToFrame(0, true);
                        calcSvgaView.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onRepeat() {
                                // Once the best list is on screen (pageState 3), the loop stops at
                                // its next repeat and freezes on the finished static frame.
                                if (pageState == 3) {
                                    calcSvgaView.stopAnimation();
                                    calcSvgaView.setImageResource(R.drawable.cesuan_00140);
                                }
                            }

                            @Override
                            public void onStep(int i, double v) {

                            }
                        });
                    }
                }

                @Override
                public void onError() {

                }
            });
            SvgaHelper.getInstance().parse(this, "fit_degree_shenglue" , new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    // The loading animation is started under the same pageState 1 check.
                    if (pageState == 1) {
                        loadingSvgaView.setVisibility(View.VISIBLE);
                        loadingSvgaView.setVideoItem(videoItem);
                        loadingSvgaView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {

                }
            });
            //最佳契合度才会存在头像列表
            if(TYPE_BEST_INDEX.equals(activityType)){
                // Only the best-index flow has random avatars to cycle during measuring.
                avatarListView.setAvatarList(measureBean.getRand_avatar_list());
            }
            // Starts the chain of progress rows; when it runs out, the final result view is shown.
            playProgressItems(measureBean.getCalculate_title_list());
            // 更新结果UI内容
            bindResultData(false, false);
            // 更新匹配结果提示图片样式
            ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getImage_title_mid(), measureTitleImageView, R.drawable.text_xhe_2);
            // 在这儿进行缓存
            if (TYPE_BEST_INDEX.equals(activityType)) {
                // Increments today's best-measurement count and stores the result, which
                // isBestCacheValid reads on the next visit.
                saveBestCache();
            } else if(measureBean.getHehun_info()!=null){
                // 通知合婚信息更新
                measureBean.getHehun_info().setUserId(chatUserId);
                // Other screens get the result's hehun info tagged with the chat user id through
                // the event bus.
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0125", measureBean.getHehun_info()));
            }
        }
    }

    /**
     * Plays the server's progress rows in sequence. Each call adds a row, fades its title in and
     * slides its bar 264dp over the item's show_time, then removes the first item and recurses
     * when the slide ends. A null or empty list ends the chain. Example: three items of 1000, 800
     * and 600ms reach the result about 2.4s after starting.
     */
    private void playProgressItems(final List<MeasurementItemBean> items) {
        if (items == null || items.size() == 0) {
            // 最后一步，切换最终结果
            if (TYPE_BEST_INDEX.equals(activityType)) {
                // 等待Loading状态完全结束
                new Handler().postDelayed(() -> showBestResult(), 500);
            } else {
                // Normal flows switch to the result at once; the best-index flow waits 500ms so
                // the loading state can end before showBestResult.
                showResultAnimation();
            }

            return;
        }
        // Items are consumed from the front of the passed list, which the recursion below shortens
        // each time.
        MeasurementItemBean item = items.get(0);
        View progressItem = View.inflate(this, R.layout.layout_fit_degree_progress, null);
        View progressView = progressItem.findViewById(R.id.progress_view);
        TextView titleView = progressItem.findViewById(R.id.progress_name);
        titleView.setText(item.getTitle());
        // 每条进度条元素追加
        progressLayout.addView(progressItem);
        //异步播放fade_in动画
        fadeIn(titleView, item.getShow_time());
        //渐变的动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressView, "translationX", 0, DensityUtils.dp2px(this, 264));
        // AccelerateInterpolator makes each bar start slowly and speed up toward its end.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(item.getShow_time());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is mutated in place, so the caller's list is empty once the chain ends.
                items.remove(0);
                playProgressItems(items);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * The parameter is passed to the card as an offset, then the same pop-in used for the other
     * cards is played.
     */
    private void showMidResultAnimation(final int delay) {
        bestMidView.setOffset(delay);
        AnimatorSet centerAnimatorSet = new AnimatorSet();
        centerAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(bestMidView, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(bestMidView, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(bestMidView, "alpha", 0, 1)
        );
        centerAnimatorSet.setDuration(500);
        centerAnimatorSet.start();
    }

    /**
     * Writes the per-user "<millis>-<count>" preference and the result JSON. Example: no
     * preference gives "<now>-1"; a same-day "…-2" gives "<now>-3"; a value from another day
     * resets to "<now>-1".
     */
    private void saveBestCache() {
        String[] arr = readBestCacheDate();
        long nowMillis = System.currentTimeMillis();
        int bestCount = 1;
        if (arr != null) {
            String cacheDate = DateUtils.format(NumberUtils.parseLong(arr[0]), "yyyy-MM-dd");
            String nowDate = DateUtils.format(nowMillis, "yyyy-MM-dd");
            // 同一天
            if (cacheDate.equals(nowDate)) {
                // Counting resumes from the stored value only within the same calendar day.
                bestCount = NumberUtils.parseInt(arr[1]) + 1;
            }
        }
        // The count is stored after the timestamp with a "-" separator, matching the two-part
        // split in readBestCacheDate.
        String saveData = nowMillis + "-" + bestCount;
        PreferenceHelper.getInstance().putString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + UserHelper.getInstance().getUserId(), saveData);
        AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJson(measureBean));
    }

    /**
     * Public entry that opens a best result by its extend id; the reply arrives in
     * onOpenBestResult. Nothing happens before a presenter exists.
     */
    public void sendBestExtend(String extend_id){
        if (presenter != null) {
            presenter.openBestResult(extend_id);
        }
    }

    /**
     * Fills one best-match card and, when animated, pops it in. The delay value is passed to the
     * card's setData as is. Tapping the avatar remembers the extend id for the verify event and
     * asks the presenter to open that result.
     */
    private void bindBestMatch(FitDegreeMeasureBean.BestMatchBean bestMatch, final FitDegreeBestResultView bestResultView, final int delay, boolean animated) {
        bestResultView.setData(bestMatch, delay);
        if (animated) {
            AnimatorSet leftAnimatorSet = new AnimatorSet();
            leftAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(bestResultView, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                    ObjectAnimator.ofFloat(bestResultView, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                    ObjectAnimator.ofFloat(bestResultView, "alpha", 0, 1)
            );
            leftAnimatorSet.setDuration(500);
            leftAnimatorSet.start();
        }

        // The fast-click guard keeps two taps from opening the same result twice.
        bestResultView.getIv_best_avatar().setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (presenter != null && bestMatch.getResult() != null) {
                bestExtendId = bestMatch.getResult().getBest_extend_id();
                presenter.openBestResult(bestMatch.getResult().getBest_extend_id());
            }
        });
    }

    /**
     * Plays an alpha 0 → 1 fade over the given milliseconds; the view becomes transparent as soon
     * as it starts.
     */
    private void fadeIn(View view, long duration) {
        ObjectAnimator opacityAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        opacityAnimator.setDuration(duration);
        opacityAnimator.start();
    }

    /**
     * Called back by the presenter's constructor in initDatas; every request in this class goes
     * through the stored reference.
     */
    @Override
    public void setPresenter(final FitDegreeContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Clears the request flag so the measure button works again. Code 619 is passed to
     * DialogUtils.handleVerifyError; every other error goes to the base activity's
     * handleErrorAction.
     */
    @Override
    public void onRequestError(NetError error) {
        isRequesting = false;
        // 首页未登录实名
        if (error.getCode() == 619) {
            DialogUtils.handleVerifyError(this);
        }
        else {
            handleErrorAction(error);
        }
    }


    /**
     * 请求失败时的弹窗处理
     * @param error
     */
    @Override
    public void onErrorDialog(NetError error) {
        // An open-best error may carry its own dialog in its data; when present it is shown and
        // nothing else. Otherwise code 619 gets DialogUtils.handleVerifyError, and any other error
        // with a message gets a toast.
        if(error != null){
            if(error.getData() instanceof FitDegreeOpenBestResult){
                FitDegreeOpenBestResult fitDegreeMeasureResult = (FitDegreeOpenBestResult) error.getData();
                if(fitDegreeMeasureResult.getDialog() != null){
                    new ButtonDialogHelper().showDialog(this, 5, "", fitDegreeMeasureResult.getDialog());
                    return;
                }
            }
            if(error.getCode() == 619){
                DialogUtils.handleVerifyError(this);
            }else if (StringUtils.isNotEmpty(error.getMessage())) {
                ToastUtils.showToast(error.getMessage());
            }
        }
    }

    /**
     * Shows one opened best result. The type becomes TYPE_BEST_RESULT before binding, so
     * bindResultData fills the top header and click routes, and handleBackAction can return to the
     * list. showResultView(false) may create chat messages.
     */
    @Override
    public void onOpenBestResult(FitDegreeOpenBestResult result) {
        if (result != null && result.getData() != null) {
            measureBean = result.getData();
            avatarListView.setVisibility(View.GONE);
            activityType = TYPE_BEST_RESULT;
            bindResultData(false, false);
            showResultView(false);
            // With style "3" and the config's getHuhun_cache() set to "0", the cached best result
            // is emptied so the next visit requests again.
            if("3".equals(bestMatchStyle) && "0".equals(ApplicationBase.getConfig().getHuhun_cache())){
                AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_DO", "");
            }
        }
    }

    private void saveAndNotify(Bitmap shareBitmap) {
        String absolutePath = saveBitmapToFile(shareBitmap);
        // An empty path from saveBitmapToFile means nothing was saved; otherwise a media scan
        // makes the file visible to gallery apps.
        if (!NumberUtils.isEmpty(absolutePath)) {
            MediaUtils.scanFile(ApplicationBase.appContext, absolutePath);
            ToastUtils.showToast("已保存至相册");
        }
        else {
            ToastUtils.showToast("");
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current millis under an "obdario"
     * folder in the user's storage directory. A null bitmap returns "".
     */
    private String saveBitmapToFile(Bitmap bm) {
        if (bm == null) {
            return "";
        }
        // mkdir creates only the last folder level, so the storage directory itself must already
        // exist.
        File appDir = new File(UserHelper.getInstance().getStorageDir(), "obdario");

        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Renders the off-screen share layout into a bitmap once its images are in. The activity may
     * have closed during the image loads, so it stops when finishing or destroyed.
     */
    private void saveScreenshot(final ScrollView scrollView) {
        if(isFinishing() || isDestroyed()){ return; }

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        // The view was never attached, so it is laid out to the screen width, measured with an
        // AT_MOST height bound and laid out again at the measured size.
        scrollView.layout(0, 0, width, height);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
        // The bitmap height is the sum of the children's heights, so the capture holds the full
        // scroll content rather than one screen.
        int totalHeight = 0;
        for(int i = 0; i < scrollView.getChildCount(); i++){
            totalHeight += scrollView.getChildAt(i).getHeight();
        }
        // ARGB_8888 uses 4 bytes per pixel; a 1080 × 4000px capture takes about 17MB.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.layout(0, 0, scrollView.getWidth(), totalHeight);
        scrollView.draw(canvas);
        // Closes the progress dialog opened by shareResult before the share dialog appears.
        dismissDialog();
        // 展示分享弹窗
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setBitmap(bitmap);
        shareDialog.show();

        // Without write permission the bitmap is kept and the permission screen opened; onResume
        // then saves it through savePendingBitmap.
        if (!PermissionUtils.hasPermission(SdkConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            pendingBitmap = bitmap;
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation(this);
            return;
        }
        else {
            pendingBitmap = null;
        }
        saveAndNotify(bitmap);
    }

    /**
     * Every image callback in shareResult sets its flag and calls this; only the call that finds
     * all five flags set goes on. The 500ms delay gives the image views time to take their bitmaps
     * before the layout is drawn.
     */
    private void onAllImagesLoaded(final ScrollView scrollView, final boolean[] loaded) {

        for (boolean isLoad : loaded) {
            if (!isLoad) return;
        }

        new Handler().postDelayed(() -> saveScreenshot(scrollView), 500);
    }

    /**
     * 展示最佳契合度结果页
     *
     * @param fromCache 是否为缓存数据
     */
    private void showResultView(boolean fromCache) {
        // Shows one best result, from onOpenBestResult or from the style-"3" card path in
        // showBestResult (the latter passes fromCache=true). pageState becomes 4, the result
        // section and best buttons appear with the same pop-in and count-up as
        // showResultAnimation, and the red background returns to 0.
        pageState = 4;
        // 更新控件状态
        progressLayout.setVisibility(View.GONE);
        calcSvgaView.stopAnimation();
        calcSvgaView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        heartBgImageView.setVisibility(View.VISIBLE);
        bestButtonLayout.setVisibility(View.VISIBLE);
        if(measuringProcessLayout != null){
            measuringProcessLayout.setVisibility(View.GONE);
        }
        // Right-title visibility follows the current bean, so a result without a title hides a
        // title left from an earlier one.
        if(StringUtils.isNotEmpty(measureBean.getRight_title())){
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(measureBean.getRight_title());
        }else{
            rightTitleView.setVisibility(View.GONE);
        }
        fadeIn(resultNumLayout, 1000L);
        fadeIn(heartBgImageView, 1000L);
        AnimatorSet guwenAnimatorSet = new AnimatorSet();
        guwenAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(numResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(numResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(numResultLayout, "alpha", 0, 1)
        );
        guwenAnimatorSet.setDuration(500);
        guwenAnimatorSet.start();
        AnimatorSet myAnimatorSet = new AnimatorSet();
        myAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(leftResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(leftResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(leftResultLayout, "alpha", 0, 1)
        );
        myAnimatorSet.setDuration(500);
        myAnimatorSet.start();
        AnimatorSet userAnimatorSet = new AnimatorSet();
        userAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(rightResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(rightResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(rightResultLayout, "alpha", 0, 1)
        );
        userAnimatorSet.setDuration(500);
        userAnimatorSet.start();
        AnimatorSet suffixAnimatorSet = new AnimatorSet();
        suffixAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(shareButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1),
                ObjectAnimator.ofFloat(shareButtonLayout, "alpha", 0, 1)
        );
        suffixAnimatorSet.setDuration(500);
        suffixAnimatorSet.start();
        // The same count-up as in showResultAnimation: 0 to the parsed score over 800ms, 80 when
        // parsing fails.
        float max = 80f;
        try {
            max = Float.parseFloat(measureBean.getResult_fenzhi());
        } catch (Exception e) {
            LogUtils.debug(e.getLocalizedMessage());
        }
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, max);
        mValueAnimator.setDuration(800);
        final DecimalFormat decimalFormat = new DecimalFormat(".0");
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String p = decimalFormat.format(animation.getAnimatedValue());
                resultNumTextView.setText(p);
            }
        });
        mValueAnimator.start();
        redBgImageView.setTranslationY(0);
        // Chat messages are created only for a fresh result, so re-showing a cached card does not
        // send them again. The text message is sent only when both flags are "1".
        if (!fromCache && measureBean.getUserinfo() != null) {
            String from_userid = measureBean.getUserinfo().getUserid();
            // 生成聊天消息，按配置发送文本
            if ("1".equals(measureBean.getCreate_message())) {
                ChatHelper.getInstance().createMessage(from_userid, StringUtils.nullToEmpty(measureBean.getMessage_body()));
                if ("1".equals(measureBean.getSend_msg())) {
                    ChatHelper.getInstance().sendTextMessage(from_userid, measureBean.getMsg_text());
                }
            }
        }
        // The server's best-result toast is shown on every call, cached or not.
        if (StringUtils.isNotEmpty(measureBean.getBest_result_toast())) {
            ToastUtils.showToast(measureBean.getBest_result_toast());
        }
        // 停止按钮的动画
        if (pulseAnimatorSet != null) {
            // The pulse is removed and nulled before the buttons are bound, so a single-button
            // card can start a fresh one.
            pulseAnimatorSet.removeAllListeners();
            pulseAnimatorSet.cancel();
            pulseAnimatorSet = null;
        }
        // An empty button list leaves the buttons as they were.
        if (CollectionUtils.isNotEmpty(measureBean.getBest_button_list())) {
            // 只有一个按钮的宽度要特殊化
            if (measureBean.getBest_button_list().size() == 1) {
                // One button is given a fixed 264dp width, its own background and a pulse in the
                // card style; the chat button is hidden.
                FitDegreeBestButton button = measureBean.getBest_button_list().get(0);
                ViewGroup.LayoutParams layoutParams = bestButtonLayout.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(this, 264);
                bestButtonLayout.setLayoutParams(layoutParams);

                bestSaveButton.setVisibility(View.VISIBLE);

                bestSaveButton.setBackgroundResource(R.drawable.icon_xhd_button_cs);
                setSpanText(bestSaveButton, button.getText(), StringUtils.nullToEmpty(button.getExtend()));
                bestGoChatButton.setVisibility(View.GONE);
                if (isBestCardStyle()) {
                    startButtonPulse();
                }
            } else if (measureBean.getBest_button_list().size() > 1) {
                // Two or more buttons fill the row; entries after the second are not shown.
                FitDegreeBestButton button1 = measureBean.getBest_button_list().get(0);
                FitDegreeBestButton button2 = measureBean.getBest_button_list().get(1);
                ViewGroup.LayoutParams layoutParams = bestButtonLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bestButtonLayout.setLayoutParams(layoutParams);

                bestSaveButton.setVisibility(View.VISIBLE);
                bestSaveButton.setBackgroundResource(R.drawable.button1);
                setSpanText(bestSaveButton, button1.getText(), StringUtils.nullToEmpty(button1.getExtend()));
                bestGoChatButton.setVisibility(View.VISIBLE);
                bestGoChatButton.setBackgroundResource(R.drawable.button2);
                setSpanText(bestGoChatButton, button2.getText(), StringUtils.nullToEmpty(button2.getExtend()));
            }
        }
    }

    /**
     * 调整双方昵称的显示长度
     */
    private void fitNicknames(String myNickname, String userNickname, final TextView myNicknameView, final TextView userNicknameView) {
        // Wraps fitNicknamesWithWidth with a budget of 5 characters per name.
        fitNicknamesWithWidth(myNickname,userNickname,myNicknameView,userNicknameView,5);
    }

    /**
     * Splits a shared budget of maxWidth × 2 characters between the two names and then removes any
     * on-screen overlap. Example with maxWidth 5: a user name of 8 and an own name of 3 characters
     * gives the user name 10 − 3 = 7; when both are 5 or longer, or both shorter, each gets 5.
     */
    private void fitNicknamesWithWidth(final String myNickname, final String userNickname, final TextView myNicknameView, final TextView userNicknameView, final int maxWidth) {
        if(userNicknameView == null || myNicknameView == null){
            return;
        }
        String myName = myNickname;
        String userName = userNickname;
        if (StringUtils.isEmpty(myName)) {
            myName = "";
        }
        if (StringUtils.isEmpty(userName)) {
            userName = "";
        }
        // A null or empty name counts as length 0, which lets the other name use up to 10 of the
        // budget.
        int myNickLength = myName.length();
        int userNickLength = userName.length();
        // Only the longer name is cut, and the shorter one is shown whole.
        if (userNickLength > maxWidth && myNickLength < maxWidth) {
            userNicknameView.setText(DialogUtils.ellipsize(userName, maxWidth * 2 - myNickLength));
            myNicknameView.setText(myName);
        } else if (myNickLength > maxWidth && userNickLength < maxWidth) {
            myNicknameView.setText(DialogUtils.ellipsize(myName, maxWidth * 2 - userNickLength));
            userNicknameView.setText(userName);
        } else {
            myNicknameView.setText(DialogUtils.ellipsize(myName, maxWidth));
            userNicknameView.setText(DialogUtils.ellipsize(userName, maxWidth));
        }


        // Runs after layout so positions and widths are real. Example: user name right edge at
        // 500px, own name left edge at 480px, 16dp = 48px, so delta = 68 and each name gets a 34px
        // margin on the facing side.
        userNicknameView.post(() -> {
            int[] leftLocation = new int[2];
            userNicknameView.getLocationInWindow(leftLocation);
            int leftRight = leftLocation[0] + userNicknameView.getMeasuredWidth();

            int[] rightLocation = new int[2];
            myNicknameView.getLocationInWindow(rightLocation);
            int delta = leftRight - rightLocation[0] + DensityUtils.dp2px(this, 16);
            // A zero or negative delta means the names already clear the 16dp gap, and the margins
            // are left alone.
            if (delta > 0) {
                int margin = delta / 2;
                ViewGroup.MarginLayoutParams userParams = (ViewGroup.MarginLayoutParams) userNicknameView.getLayoutParams();
                userParams.rightMargin = margin;
                userNicknameView.setLayoutParams(userParams);

                ViewGroup.MarginLayoutParams myParams = (ViewGroup.MarginLayoutParams) myNicknameView.getLayoutParams();
                myParams.leftMargin = margin;
                myNicknameView.setLayoutParams(myParams);
            }
        });
    }

    /**
     * Uses the default emoji size (text size minus 2dp); the return value reports whether the text
     * carried the dialog marker.
     */
    private boolean setEmojiText(TextView tv, String text){
        return bindEmojiText(tv,text,0);
    }

    /**
     * Renders text with emoji through faceGifHelper. dpSize 0 sizes emoji at text size minus 2dp,
     * any other value at that many dp. Returns true when the text contains the "<img_xing_icon>"
     * marker, in which case tapping the view opens the best-button dialog. Without a helper the
     * text is not set and false is returned.
     */
    private boolean bindEmojiText(TextView tv, String text,int dpSize){
        if (faceGifHelper != null) {
            //只有自定义emoji显示组件，才有此方法setEmojiSize
            if(tv instanceof RensaVioEmojiTextView){
                // setEmojiSize exists only on RensaVioEmojiTextView, so other TextViews keep their
                // default emoji size.
                if(dpSize==0){
                    float diff = DensityUtils.dp2px(this, 2.0f);
                    ((RensaVioEmojiTextView) tv).setEmojiSize((int) (tv.getTextSize()-diff));
                }else{
                    ((RensaVioEmojiTextView) tv).setEmojiSize((int) DensityUtils.dp2px((Context) this, (float) dpSize));
                }
            }
            faceGifHelper.showFaceText(text, tv, EmojiCategoryHelper.parse(text), null, null, true);
            // The click listener is set or cleared on every call, so rebinding a view without the
            // marker removes the old dialog listener.
            if(StringUtils.isNotEmpty(text) && text.contains("<img_xing_icon>")){
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBestButtonDialog();
                    }
                });
                return true;
            }else{
                tv.setOnClickListener(null);
            }
        }
        return false;
    }

    /**
     * Shows actualText through the face helper, then styles everything after actualText's length
     * with fitDegreeExtendSpanStyle. Any exception is swallowed and the text stays as the helper
     * left it.
     */
    private void setSpanText(TextView tv, String actualText, String extendText) {
        try{
            if (faceGifHelper != null) {
                faceGifHelper.showFaceText(actualText, tv, EmojiCategoryHelper.parse(actualText + extendText), null, null, true);
            }
            // No span is built when the extend text is empty.
            if(StringUtils.isNotEmpty(extendText)){
                SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText().toString());
                // 分割单位的值，用于颜色和大小区别
                builder.setSpan(new TextAppearanceSpan(this, R.style.fitDegreeExtendSpanStyle), actualText.length(), tv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setSpan's end is tv.length(), so the styled range is whatever the view holds
                // beyond actualText.
                tv.setText(builder);
            }
        }catch(Exception e1){}
    }

    private void shareResult() {
        if (measureBean == null) {
            return;
        }

        // The progress dialog opened here is dismissed by saveScreenshot once the image is drawn.
        showDialog2();
        // The share layout is inflated without a parent and is never attached; saveScreenshot lays
        // it out by hand.
        View shareLayout = View.inflate(this, R.layout.layout_fit_degree_share, null);
        final ScrollView shareScrollView = (ScrollView) shareLayout.findViewById(R.id.shareScrollView);

        final ImageView shareLeftHeader = (ImageView) shareLayout.findViewById(R.id.left_header);
        TextView shareLeftUserName = (TextView) shareLayout.findViewById(R.id.left_username);
        ImageView shareRightHeader = (ImageView) shareLayout.findViewById(R.id.right_header);
        TextView shareRightUserName = (TextView) shareLayout.findViewById(R.id.right_username);
        TextView shareUserCharacterTv = (TextView) shareLayout.findViewById(R.id.result_user_character_tv);
        TextView shareUserTitleTv = (TextView) shareLayout.findViewById(R.id.result_user_character_title_tv);
        TextView shareMyCharacterTv = (TextView) shareLayout.findViewById(R.id.result_my_character_tv);
        TextView shareMyTitleTv = (TextView) shareLayout.findViewById(R.id.result_my_character_title_tv);
        TextView shareResultNumTv = (TextView)shareLayout.findViewById(R.id.result_num_tv);
        final ImageView shareResultNumIv = (ImageView) shareLayout.findViewById(R.id.result_num_iv);
        RecyclerView shareScoreRecyclerView = (RecyclerView) shareLayout.findViewById(R.id.result_score_rv);

        final ImageView shareUserHeaderIv = (ImageView) shareLayout.findViewById(R.id.result_user_header_iv);
        final ImageView shareMyHeaderIv = (ImageView) shareLayout.findViewById(R.id.result_my_header_iv);
        TextView shareUserNameTv = (TextView) shareLayout.findViewById(R.id.result_user_name_tv);
        TextView shareMyNameTv = (TextView) shareLayout.findViewById(R.id.result_my_name_tv);
        final TextView shareMyCharacteristicsTv = (TextView) shareLayout.findViewById(R.id.result_my_characteristics_tv);
        final TextView shareUserCharacteristicsTv = (TextView) shareLayout.findViewById(R.id.result_user_characteristics_tv);
        final ImageView shareResultNumSuffixTv = (ImageView) shareLayout.findViewById(R.id.result_num_suffix_iv);
        final ImageView shareIconIv = (ImageView)shareLayout.findViewById(R.id.share_icon_iv);
        ImageView erCodeIv = (ImageView) shareLayout.findViewById(R.id.ercode_iv);

        // The share card is filled from getUser_result() and getMy_result(); it is reached only
        // after a result exists.
        shareLeftUserName.setText(measureBean.getUser_result().getNickname());
        shareUserNameTv.setText(measureBean.getUser_result().getNickname());
        shareUserCharacterTv.setText(measureBean.getUser_result().getCharacter());
        shareUserTitleTv.setText(measureBean.getUser_result().getTitle());
        shareMyNameTv.setText(measureBean.getMy_result().getNickname());
        shareMyCharacterTv.setText(measureBean.getMy_result().getCharacter());
        shareRightUserName.setText(measureBean.getMy_result().getNickname());
        shareMyTitleTv.setText(measureBean.getMy_result().getTitle());
        shareResultNumTv.setText(measureBean.getResult_fenzhi());
        shareResultNumTv.setShadowLayer(DensityUtils.dp2px(this, 6),0f,0f,Color.parseColor(""));
        // The share card uses a budget of 4 characters per name instead of 5.
        fitNicknamesWithWidth(shareRightUserName.getText().toString(), shareLeftUserName.getText().toString(), shareRightUserName, shareLeftUserName, 4);
        shareMyCharacteristicsTv.setText(measureBean.getMy_result().getCharacter_prefix());
        shareUserCharacteristicsTv.setText(measureBean.getUser_result().getCharacter_prefix());
        shareScoreRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        shareScoreRecyclerView.addItemDecoration(new FitDegreeRecyclerItemDecoration(this));
        shareScoreRecyclerView.setAdapter(new FitDegreeResultScoreAdapter(R.layout.adapter_fit_degree_result_score, measureBean.getFen_list(), faceGifHelper));
        // The QR code is built from the URL-decoded share URL at 47dp square.
        erCodeIv.setImageBitmap(QrCodeEncoder.encode(URLDecoder.decode(measureBean.getShare_url()), DensityUtils.dp2px(this, 47), DensityUtils.dp2px(this, 47)));
        // One flag per image load below, indexed 0 to 4 in the order the loads are started;
        // failures set their flag too, so one broken image cannot block the share.
        final boolean[] state = new boolean[5];

        // 分数图片
        ImageLoader2.getInstance().loadBitmap(measureBean.getResult_title(), new ImageLoadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull  Bitmap loadedImage, View view) {
                shareResultNumIv.setImageBitmap(loadedImage);
                state[0] = true;
                onAllImagesLoaded(shareScrollView, state);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                state[0] = true;
                onAllImagesLoaded(shareScrollView, state);
            }
        });

        // 用户头像
        ImageLoader2.getInstance().loadBitmap(measureBean.getUser_result().getAvatar(), new ImageLoadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull  Bitmap loadedImage, View view) {
                shareLeftHeader.setImageBitmap(loadedImage);
                shareUserHeaderIv.setImageBitmap(loadedImage);
                state[1] = true;
                onAllImagesLoaded(shareScrollView, state);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                state[1] = true;
                onAllImagesLoaded(shareScrollView, state);
            }
        });

        // 自己头像
        ImageLoader2.getInstance().loadBitmap(measureBean.getMy_result().getAvatar(), new ImageLoadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull  Bitmap loadedImage, View view) {
                shareRightHeader.setImageBitmap(loadedImage);
                shareMyHeaderIv.setImageBitmap(loadedImage);
                state[2] = true;
                onAllImagesLoaded(shareScrollView, state);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                state[2] = true;
                onAllImagesLoaded(shareScrollView, state);
            }
        });

        // 分值后缀图片
        ImageLoader2.getInstance().loadBitmap(measureBean.getResult_fenzhi_suffix_img(), new ImageLoadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri,@NonNull  Bitmap loadedImage, View view) {
                shareResultNumSuffixTv.setImageBitmap(loadedImage);
                state[3] = true;
                onAllImagesLoaded(shareScrollView, state);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                state[3] = true;
                onAllImagesLoaded(shareScrollView, state);
            }
        });

        // 底部分享图标图片
        ImageLoader2.getInstance().loadBitmap(measureBean.getShare_img(), new ImageLoadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull  Bitmap loadedImage, View view) {
                shareIconIv.setImageBitmap(loadedImage);
                state[4] = true;
                onAllImagesLoaded(shareScrollView, state);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                state[4] = true;
                onAllImagesLoaded(shareScrollView, state);
            }
        });
    }

    /**
     * Releases the presenter, recycles an unsaved pending bitmap, and stops and drops the face
     * helper, since the activity will not be shown again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first, so any base-class cleanup happens before these releases.
        if (presenter != null) {
            presenter.release();
        }
        if (pendingBitmap != null) {
            if (!pendingBitmap.isRecycled()) {
                pendingBitmap.recycle();
            }
            pendingBitmap = null;
        }
        if(faceGifHelper != null){
            faceGifHelper.stop();
            faceGifHelper.release();
            faceGifHelper = null;
        }
    }

    /**
     * System back takes the same path as the top-left arrow, including returning from a best
     * result to the list.
     */
    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        String code = message.getCode();

        switch (code) {
            case "nearby_EVENT_CODE_002":
                if(message.getData() instanceof String && "obdario://userverify".equals((String) message.getData())){
                    // Result type reloads the measure info; best result reopens the remembered
                    // extend id; index and quick-do reload only when a result is on screen,
                    // because the form needs no refresh.
                    if (TYPE_RESULT.equals(activityType)) {
                        if(presenter != null){
                            presenter.requestMeasureInfo(chatUserId);
                        }
                    } else if (TYPE_BEST_RESULT.equals(activityType)) {
                        if(presenter != null && StringUtils.isNotEmpty(bestExtendId)){
                            presenter.openBestResult(bestExtendId);
                        }
                    } else if (TYPE_INDEX.equals(activityType) || TYPE_QUICK_DO.equals(activityType)) {
                        if (resultLayout != null && resultLayout.getVisibility() == View.VISIBLE) {
                            if(presenter != null){
                                presenter.requestMeasureInfo(chatUserId);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after returning from the permission screen, so a pending share image is saved as soon
     * as permission exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        savePendingBitmap();
    }

    /**
     * Handles the index reply, which can confirm, replace or undo what the page is showing. When
     * the page shows a best result (set by bindMeasureData from cache), the reply is compared with
     * measureBean and either refreshes the result or sends the page back to the form. In the
     * best-index form it can jump straight to a result. Any other case binds the form.
     */
    @Override
    public void onIndexResult(FitDegreeIndexResult result) {
        if(result != null && result.getData() != null){
            // The previous style is kept so a switch away from card style "3" can reset the layout
            // before the list is redrawn.
            String oldStyle = bestMatchStyle;
            bestMatchStyle = result.getData().getBest_match_style();
            // Only the two result types set by bindMeasureData count as best here; the
            // cached-result path sends this request after setting them.
            boolean isBest = TYPE_BEST_INDEX_RESULT.equals(activityType) || TYPE_BEST_INDEX_CARD_RESULT.equals(activityType);
            // List style: a non-empty list is compared with the shown list, and a missing or empty
            // list returns the page to the form.
            if (isBest && !"3".equals(bestMatchStyle)) {
                if (result.getData().getBest_result_data() != null && !CollectionUtils.isEmpty(result.getData().getBest_result_data().getBest_match())) {
                    // 缓存更新
                    String lastData = "";
                    // The signature joins the list JSON, the title image and the style with "-";
                    // any difference, including the first reply when nothing was shown, refreshes
                    // the cache and the view.
                    if (measureBean != null) {
                        lastData = jsonParser.toJson(measureBean.getBest_match()) + "-" + measureBean.getResult_title() + "-" + measureBean.getBest_match_style();
                    }
                    String curData = jsonParser.toJson(result.getData().getBest_result_data().getBest_match()) + "-" + result.getData().getBest_result_data().getResult_title() + "-" + result.getData().getBest_result_data().getBest_match_style();
                    // 数据不符合
                    if (!lastData.equals(curData)) {
                        // The new data replaces the cache and both beans before the list is
                        // redrawn.
                        LogUtils.info(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                        AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJson(result.getData().getBest_result_data()));
                        measureBean = result.getData().getBest_result_data();
                        bestMeasureBean = measureBean;

                        // The card layout was on screen, so the best-list views are restored
                        // before showBestResult draws the cards.
                        if ("3".equals(oldStyle)) {
                            prepareBestMeasuring(false);
                        }
                        // An unchanged signature leaves the page untouched.
                        showBestResult();
                    }
                } else {
                    // 恢复原来状态
                    editContentLayout.setVisibility(View.VISIBLE);
                    // The form is shown again and the calculation frame reset, since the server
                    // has no best result for today.
                    measureLayout.setVisibility(View.VISIBLE);
                    measuringProcessLayout.setVisibility(View.GONE);
                    calcSvgaView.setImageResource(R.drawable.cesuan_00000);
                    // The card type also has its result views hidden and the measuring state
                    // restored.
                    if (TYPE_BEST_INDEX_CARD_RESULT.equals(activityType)) {
                        hideResultViews();
                        startMeasuring();
                    }

                    // The best cache is cleared only when the config's getHuhun_cache() is "0".
                    if ("0".equals(ApplicationBase.getConfig().getHuhun_cache())) {
                        AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_DO", "");
                    }

                    // The type returns to TYPE_BEST_INDEX before binding, so bindIndexData caches
                    // the form under the best-index key.
                    activityType = TYPE_BEST_INDEX;
                    bindIndexData(result.getData(), false);
                }
            } else if (isBest) {
                // Card style with no best data undoes the result in the same way as the list case
                // above.
                if (result.getData().getBest_result_data() == null) {
                    // 恢复原来状态
                    editContentLayout.setVisibility(View.VISIBLE);
                    measureLayout.setVisibility(View.VISIBLE);
                    measuringProcessLayout.setVisibility(View.GONE);
                    calcSvgaView.setImageResource(R.drawable.cesuan_00000);
                    // 个人结果页要隐藏
                    hideResultViews();
                    startMeasuring();

                    if ("0".equals(ApplicationBase.getConfig().getHuhun_cache())) {
                        AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_DO", "");
                    }

                    activityType = TYPE_BEST_INDEX;
                    bindIndexData(result.getData(), false);
                } else {
                    // 缓存更新
                    String lastData = "";
                    // The card signature joins the user result, score list and best button JSON
                    // with the style; any difference replaces the cache and redraws the card.
                    if (measureBean != null) {
                        lastData = jsonParser.toJson(measureBean.getUser_result()) + jsonParser.toJson(measureBean.getFen_list()) + jsonParser.toJson(measureBean.getBest_button()) + measureBean.getBest_match_style();
                    }
                    String curData = jsonParser.toJson(result.getData().getBest_result_data().getUser_result()) + jsonParser.toJson(result.getData().getBest_result_data().getFen_list()) + jsonParser.toJson(result.getData().getBest_result_data().getBest_button()) + result.getData().getBest_result_data().getBest_match_style();
                    // 数据不符合
                    if (!lastData.equals(curData)) {
                        LogUtils.info(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                        AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_DO", jsonParser.toJson(result.getData().getBest_result_data()));
                        measureBean = result.getData().getBest_result_data();
                        bestMeasureBean = measureBean;
                        showBestResult();
                    }
                }
            } else if (TYPE_BEST_INDEX.equals(activityType) && result.getData().getBest_result_data() != null && CollectionUtils.isNotEmpty(result.getData().getBest_result_data().getBest_match())) {
                // A best list arriving in the form state counts as a new result: today's count is
                // increased and the result is bound with fromCache=false, so no second index
                // request is sent.
                measureBean = result.getData().getBest_result_data();
                bestMeasureBean = measureBean;
                saveBestCache();
                bindMeasureData(measureBean, false);
            } else if (TYPE_BEST_INDEX.equals(activityType) && result.getData().getBest_result_data() != null && "3".equals(bestMatchStyle)) {
                // 第三种风格最佳契合度，只要匹配到数据即可进行直接展示结果页
                measureBean = result.getData().getBest_result_data();
                // Card style needs only non-null best data, not a list, to go straight to the
                // result.
                bestMeasureBean = measureBean;
                saveBestCache();
                bindMeasureData(measureBean, false);
            } else {
                // Index and quick-do replies, and best-index replies without best data, just
                // refresh the form.
                bindIndexData(result.getData(), false);
            }
        }
    }

    /**
     * Reply to requestMeasureInfo for the result type: pageState 2, header from myinfo and
     * userinfo, then bindResultData(false, true) shows the result and share button and caches the
     * result.
     */
    @Override
    public void onMeasureInfo(FitDegreeMeasureResult result) {
        if (result != null && result.getData() != null) {
            measureBean = result.getData();
            pageState = 2;
            // The header is updated only when both sides' info is present; the result below is
            // bound either way.
            if (measureBean != null && measureBean.getMyinfo() != null && measureBean.getUserinfo() != null) {
                ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getMyinfo().getAvatar(), (ImageView) myAvatarView);
                ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getUserinfo().getAvatar(), (ImageView) userAvatarView);

                myNameView.setText(measureBean.getMyinfo().getNickname());
                userNameView.setText(measureBean.getUserinfo().getNickname());
                fitNicknames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
            }
            bindResultData(false, true);
        }
    }

    /**
     * Shows a best result from the cache or from a fresh index reply and sets the page's type to a
     * result type. When fromCache is true it also asks for the index again; the reply reaches
     * onIndexResult with the new type and is compared there with this data.
     */
    private void bindMeasureData(FitDegreeMeasureBean measureBean, boolean fromCache) {

        activityType = TYPE_BEST_INDEX_RESULT;
        this.measureBean = measureBean;
        bestMeasureBean = measureBean;
        editContentLayout.setVisibility(View.GONE);
        measureLayout.setVisibility(View.GONE);
        hideTipsView();
        titleImageView.setVisibility(View.INVISIBLE);

        // Style "3" is stored in bestMatchStyle here, so later checks follow the cached style
        // before any index reply arrives.
        if ("3".equals(measureBean.getBest_match_style())) {
            bestMatchStyle = "3";
            activityType = TYPE_BEST_INDEX_CARD_RESULT;
            showBestResult();
            if (fromCache) {
                presenter.requestIndex(chatUserId, activityType);
            }
        } else {
            // 处理测算等待动画
            measuringProcessLayout.setVisibility(View.VISIBLE);
            // List style plays the avatar list and calculation state, binds the single-result
            // views underneath, then shows the three cards.
            avatarListView.setAvatarList(this.measureBean.getRand_avatar_list());
            if(this.measureBean != null && ! TextUtils.isEmpty(this.measureBean.getGuwen_svga())){
                SvgaHelper.getInstance().play(this, this.measureBean.getGuwen_svga(), sdGuwen, null);
            }
            bindResultData(false, false);
            showBestResult();
            // Only cached data triggers the confirming index request; fresh data has already come
            // from one.
            if (fromCache) {
                presenter.requestIndex(chatUserId, activityType);
            }
        }
    }

    /**
     * Fills the birthday and hour form from index data, or from the profile birthday when the data
     * is null. Fresh data is written back to the cache under a key chosen by type; cached data may
     * show the one-time scroll tip. It always ends with the best-list layout hidden.
     */
    private void bindIndexData(FitDegreeIndexBean indexBean, boolean fromCache) {
        this.indexBean = indexBean;
        if (this.indexBean != null) {
            // birthdayText may become null here when the data has no birthday; the cached-data
            // branch below then falls back to the profile birthday.
            birthdayText = indexBean.getMy_birthday();
            birthdayHourTextView.setText(indexBean.getMy_hour());
            // The tag is set only when a key exists, so an empty key leaves any earlier tag, or
            // none, and requestMeasure then asks for an hour.
            if (!TextUtils.isEmpty(indexBean.getMy_hour_key())) {
                birthdayHourTextView.setTag(indexBean.getMy_hour_key());
            }
            measureButtonTextView.setText(this.indexBean.getButton_text());
            measureButtonSubView.setText(this.indexBean.getButton_text_sub());

            // With no title image the view is GONE and takes no space.
            if (TextUtils.isEmpty(this.indexBean.getImage_title())) {
                titleImageView.setVisibility(View.GONE);
            } else {
                titleImageView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage((Context) this, (Object) this.indexBean.getImage_title(), titleImageView, 0);
            }
            // 古文背景
            if (StringUtils.isNotEmpty(this.indexBean.getGuwen_static_img())) {
                ImageLoader2.getInstance().displayImage((Context) this, (Object) this.indexBean.getGuwen_static_img(), guwenBgImageView, R.drawable.guwen);
            } else {
                guwenBgImageView.setImageResource(R.drawable.guwen);
            }
            if("1".equals(indexBean.getBirthday_show_arrow())) {
                birthdayArrowView.setVisibility(View.VISIBLE);
            } else {
                birthdayArrowView.setVisibility(View.GONE);
            }
            if("1".equals(indexBean.getHour_show_arrow())){
                hourArrowView.setVisibility(View.VISIBLE);
            } else {
                hourArrowView.setVisibility(View.GONE);
            }
            if (this.indexBean != null && !TextUtils.isEmpty(this.indexBean.getGuwen_svga())) {
                SvgaHelper.getInstance().play(this, this.indexBean.getGuwen_svga(), sdGuwen, null);
            }
            // Only fresh data is cached: the best-index type under its own key, every other type
            // under the index key after updating the header from the reply.
            if (!fromCache) {
                if (TYPE_BEST_INDEX.equals(activityType)) {
                    AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_BEST_INDEX", jsonParser.toJson(this.indexBean));
                } else {
                    // The header is updated only when both sides' info is present.
                    if (indexBean.getMyinfo() != null && indexBean.getUserinfo() != null) {
                        ImageLoader2.getInstance().displayImage((Context) this, (Object) indexBean.getMyinfo().getAvatar(), (ImageView) myAvatarView);
                        ImageLoader2.getInstance().displayImage((Context) this, (Object) indexBean.getUserinfo().getAvatar(), (ImageView) userAvatarView);

                        myNameView.setText(indexBean.getMyinfo().getNickname());
                        userNameView.setText(indexBean.getUserinfo().getNickname());
                        fitNicknames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
                    }

                    AppCacheDao.getInstance().saveCacheJson("KEY_FIT_DEGREE_INDEX_", jsonParser.toJson(this.indexBean));
                }
            } else {
                // The field was set above, so only the empty-birthday half of this check can be
                // true.
                if (this.indexBean == null || TextUtils.isEmpty(this.indexBean.getMy_birthday())) {
                    birthdayText = ApplicationBase.getUserInfo().getBirthday();
                }
            }

            // The lunar flag must be set before updateBirthdayText so the label uses the matching
            // calendar.
            isChineseCalendar = VALUE_ONE.equals(this.indexBean.getBirthday_is_chinese());
            updateBirthdayText();

            progressLayout.setVisibility(View.VISIBLE);

            // Reset on every bind so a stale invalid flag never blocks the picker after the data
            // changes.
            isBirthdayInvalid = false;
            // Only a verified user with an original birthday is checked against the lunar month
            // length.
            if ("1".equals(this.indexBean.getMy_real_verify()) && StringUtils.isNotEmpty(this.indexBean.getMy_birthday_orignal())) {

                DateFormat format  = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date  =format.parse(this.indexBean.getMy_birthday_orignal());
                    if (date != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // PickerUtils.getLeapMonth gives the year's leap-month value; when the
                        // month equals its negation, the longer of the regular and leap month
                        // lengths is taken as the limit.
                        int leapMonth = PickerUtils.getLeapMonth(year);
                        int maxDay = ChineseCalendar.daysInChineseMonth(year, month);
                        if (month == -leapMonth) {
                            int leapMonthDays = ChineseCalendar.daysInChineseMonth(year, leapMonth);
                            maxDay = Math.max(maxDay, leapMonthDays);
                        }
                        // Example: day 30 in a month where ChineseCalendar.daysInChineseMonth
                        // gives 29 marks the birthday invalid and hides the arrow.
                        if (day > maxDay) {
                            isBirthdayInvalid = true;
                        }
                        if (isBirthdayInvalid) {
                            birthdayArrowView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            birthdayText = ApplicationBase.getUserInfo().getBirthday();
            updateBirthdayText();
        }
        if (fromCache) {
            // Example at density 3 with a 72px status bar: 2220 + 72 = 2292px.
            scrollThreshold = DensityUtils.dp2px(this, 740) + getStatusBarHeight(this);
            if (scrollThreshold >= ApplicationBase.minScrollHeight) {
                // The tip is shown once: the preference is set when it is dismissed by tap or
                // scroll.
                if (!PreferenceHelper.getInstance().getBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", false)) {
                    showScrollTips();
                }
            }
        }
        // Binding the form always hides the best-list cards; showBestResult makes them visible
        // again.
        bestResultLayout.setVisibility(View.GONE);
    }

    /**
     *
     * @param fromCache 是否为缓存数据
     * @param isInit 是否同时显示结果布局和分享按钮
     */
    private void bindResultData(boolean fromCache, boolean isInit) {

        // Fills the plain result views (the non-card flows and the list-style best flow). With
        // isInit it also shows the result section, share button, background image and right title.
        // Fresh data is cached per chat user, and the result and best-result types get header and
        // click routes. Returns at once while measureBean is null.
        if (measureBean == null) {
            return;
        }

        // The adapters below receive the face helper, so it must exist before they are built.
        initFaceHelper();

        // Callers that play their own reveal pass false and make the section visible themselves.
        if (isInit) {
            resultLayout.setVisibility(View.VISIBLE);
            shareButtonLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(measureBean.getGuwen_static_img())) {
                ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getGuwen_static_img(), guwenBgImageView, R.drawable.guwen);
            } else {
                guwenBgImageView.setImageResource(R.drawable.guwen);
            }
            if(StringUtils.isNotEmpty(measureBean.getRight_title())){
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(measureBean.getRight_title());
            }else{
                rightTitleView.setVisibility(View.GONE);
            }
        }

        // The plain layout has no lock state, so both lock icons are hidden.
        userLockIconView.setVisibility(View.GONE);
        resultUserLockIconView.setVisibility(View.GONE);

        // The right column is always shown and the left bottom margin cleared, undoing the layout
        // bindResultViews uses when my_result is missing.
        rightResultLayout.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftResultLayout.getLayoutParams();
        leftParams.bottomMargin = 0;
        leftResultLayout.setLayoutParams(leftParams);
        // 用户相关
        if (measureBean.getUser_result() != null) {
            ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getUser_result().getAvatar(), (ImageView) resultUserAvatarView);
            resultUserNameView.setText(measureBean.getUser_result().getNickname());
            resultUserCharacterView.setText(measureBean.getUser_result().getCharacter());
            resultUserTitleView.setText(measureBean.getUser_result().getTitle());
            resultUserFeatureView.setText(measureBean.getUser_result().getCharacter_prefix());
        }

        // 自己相关
        if (measureBean.getMy_result() != null) {
            ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getMy_result().getAvatar(), (ImageView) resultMyAvatarView);
            resultMyCharacterView.setText(measureBean.getMy_result().getCharacter());
            resultMyNameView.setText(measureBean.getMy_result().getNickname());
            resultMyTitleView.setText(measureBean.getMy_result().getTitle());
            resultMyFeatureView.setText(measureBean.getMy_result().getCharacter_prefix());
        }
        resultNumTextView.setText(measureBean.getResult_fenzhi());

        // 分数图片
        ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getResult_title(), resultNumImageView, R.drawable.text_xhd_a);

        // Cached binds pass true, so a result read from the cache is not written back.
        if (!fromCache) {
            // 使用fit_degree_result作为key
            UserCacheDao.getInstance().putValue(StringUtils.nullToEmpty(chatUserId), "fit_degree_result", jsonParser.toJson(measureBean));
        }

        // 评分列表
        FitDegreeResultScoreAdapter adapter = new FitDegreeResultScoreAdapter(R.layout.adapter_fit_degree_result_score, measureBean.getFen_list(), faceGifHelper);
        // The score grid is rebuilt with a new adapter on every bind.
        scoreRecyclerView.setAdapter(adapter);

        if (measureBean.getMy_result() != null && CollectionUtils.isNotEmpty(measureBean.getMy_result().getShow_list())) {
            FitDegreeResultInfoAdapter infoAdapter = new FitDegreeResultInfoAdapter(measureBean.getMy_result().getShow_list(), faceGifHelper);
            myInfoRecyclerView.setAdapter(infoAdapter);
            myInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            myInfoRecyclerView.setVisibility(View.GONE);
        }

        if (measureBean.getUser_result() != null && CollectionUtils.isNotEmpty(measureBean.getUser_result().getShow_list())) {
            FitDegreeResultInfoAdapter infoAdapter = new FitDegreeResultInfoAdapter(measureBean.getUser_result().getShow_list(), faceGifHelper);
            userInfoRecyclerView.setAdapter(infoAdapter);
            userInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            userInfoRecyclerView.setVisibility(View.GONE);
        }
        // 分数图片后面的季节图片
        ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getResult_fenzhi_suffix_img(), resultSuffixImageView);
        // Both types read getMyinfo() and getUserinfo() without a null check, so their replies
        // must carry both.
        if(TYPE_RESULT.equals(activityType) || TYPE_BEST_RESULT.equals(activityType)){
            topConstraintView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getMyinfo().getAvatar(), (ImageView) myAvatarView);
            myNameView.setText(measureBean.getMyinfo().getNickname());

            ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getUserinfo().getAvatar(), (ImageView) userAvatarView);
            userNameView.setText(measureBean.getUserinfo().getNickname());
            fitNicknames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);

            // Only the best-result type routes taps on names and avatars; a missing click tag
            // installs empty listeners so routes from an earlier result do not fire.
            if(TYPE_BEST_RESULT.equals(activityType)){
                if(measureBean.getMyinfo() != null && StringUtils.isNotEmpty(measureBean.getMyinfo().getClick_tag())){
                    // 绑定对应的跳转事件
                    myAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                    myNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                    if(measureBean.getMy_result() != null){
                        resultMyAvatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                            }
                        });
                        resultMyNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                            }
                        });
                    }

                }else{
                    // Empty listeners replace earlier routes while keeping the views clickable.
                    myAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    myNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    resultMyAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    resultMyNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                if(measureBean.getUserinfo() != null && StringUtils.isNotEmpty(measureBean.getUserinfo().getClick_tag())){
                    userAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                    userNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                    if(measureBean.getUser_result() != null){
                        resultUserAvatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                            }
                        });
                        resultUserNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                            }
                        });
                    }
                }else{
                    userAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    userNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    resultUserAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    resultUserNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            // The SVGA animation is played only when the result names one; otherwise the view
            // stays as it was.
            if (!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                sdGuwen.setVisibility(View.VISIBLE);
                SvgaHelper.getInstance().play(this, measureBean.getGuwen_svga(), sdGuwen, null);
            }
        }
    }

    /**
     * Card-style version of bindResultData for TYPE_BEST_INDEX_CARD_RESULT. Text goes through the
     * emoji helper, the other user's avatar is drawn locked when userinfo's lock is "1", and taps
     * on locked items open the best-button dialog. It returns at once while measureBean is null.
     */
    private void bindResultViews(boolean fromCache, boolean isInit) {

        if (measureBean == null) {
            return;
        }

        initFaceHelper();

        boolean is_locked = false;
        // Only the exact value "1" locks; any other value or a missing userinfo shows the card
        // unlocked.
        if(measureBean.getUserinfo() != null && "1".equals(measureBean.getUserinfo().getLock())){
            is_locked = true;
        }
        if (isInit) {
            resultLayout.setVisibility(View.VISIBLE);
            shareButtonLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(measureBean.getGuwen_static_img())) {
                ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getGuwen_static_img(), guwenBgImageView, R.drawable.guwen);
            } else {
                guwenBgImageView.setImageResource(R.drawable.guwen);
            }
            if(StringUtils.isNotEmpty(measureBean.getRight_title())){
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(measureBean.getRight_title());
            }else{
                rightTitleView.setVisibility(View.GONE);
            }
        }


        // 用户相关
        if (measureBean.getUser_result() != null) {
            // A locked avatar goes through displayLockedImage instead of the normal load.
            if(is_locked){
                ImageLoader2.getInstance().displayLockedImage(this, measureBean.getUser_result().getAvatar(), resultUserAvatarView);
            }else{
                ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getUser_result().getAvatar(), (ImageView) resultUserAvatarView);
            }
            setEmojiText(resultUserNameView,measureBean.getUser_result().getNickname());
            setEmojiText(resultUserCharacterView,measureBean.getUser_result().getCharacter());
            setEmojiText(resultUserTitleView,measureBean.getUser_result().getTitle());
            setEmojiText(resultUserFeatureView,measureBean.getUser_result().getCharacter_prefix());
        }

        // 自己相关
        if (measureBean.getMy_result() != null) {
            // With own results present the two columns sit side by side with no extra bottom
            // margin.
            rightResultLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftResultLayout.getLayoutParams();
            leftParams.bottomMargin = 0;
            leftResultLayout.setLayoutParams(leftParams);
            ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getMy_result().getAvatar(), (ImageView) resultMyAvatarView);
            setEmojiText(resultMyNameView,measureBean.getMy_result().getNickname());
            setEmojiText(resultMyCharacterView,measureBean.getMy_result().getCharacter());
            setEmojiText(resultMyTitleView,measureBean.getMy_result().getTitle());
            setEmojiText(resultMyFeatureView,measureBean.getMy_result().getCharacter_prefix());
        }else{
            // Without own results only the other user's column shows, with a 40dp bottom margin in
            // its place.
            rightResultLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftResultLayout.getLayoutParams();
            leftParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.appContext, 40);
            leftResultLayout.setLayoutParams(leftParams);
        }

        // The score is set through the emoji helper instead of plain text.
        setEmojiText(resultNumTextView,measureBean.getResult_fenzhi());

        // 分数图片
        ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getResult_title(), resultNumImageView, R.drawable.text_xhd_a);

        if (!fromCache) {
            // 使用fit_degree_result作为key
            UserCacheDao.getInstance().putValue(StringUtils.nullToEmpty(chatUserId), "fit_degree_result", jsonParser.toJson(measureBean));
        }

        // 评分列表
        FitDegreeResultScoreAdapter adapter = new FitDegreeResultScoreAdapter(R.layout.adapter_fit_degree_result_score, measureBean.getFen_list(), faceGifHelper);
        // Locked score and info items open the same best-button dialog as the lock icons.
        adapter.setOnLockClickListener(v -> showBestButtonDialog());
        scoreRecyclerView.setAdapter(adapter);

        if (measureBean.getMy_result() != null && CollectionUtils.isNotEmpty(measureBean.getMy_result().getShow_list())) {
            FitDegreeResultInfoAdapter infoAdapter = new FitDegreeResultInfoAdapter(measureBean.getMy_result().getShow_list(), faceGifHelper);
            infoAdapter.setOnLockClickListener(v -> showBestButtonDialog());
            myInfoRecyclerView.setAdapter(infoAdapter);
            myInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            myInfoRecyclerView.setVisibility(View.GONE);
        }

        if (measureBean.getUser_result() != null && CollectionUtils.isNotEmpty(measureBean.getUser_result().getShow_list())) {
            FitDegreeResultInfoAdapter infoAdapter = new FitDegreeResultInfoAdapter(measureBean.getUser_result().getShow_list(), faceGifHelper);
            infoAdapter.setOnLockClickListener(v -> showBestButtonDialog());
            userInfoRecyclerView.setAdapter(infoAdapter);
            userInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            userInfoRecyclerView.setVisibility(View.GONE);
        }
        // 分数图片后面的季节图片
        ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getResult_fenzhi_suffix_img(), resultSuffixImageView);
        // Only the card type gets the top header, lock icons and click handling below.
        if(TYPE_BEST_INDEX_CARD_RESULT.equals(activityType)){
            topConstraintView.setVisibility(View.VISIBLE);
            if(measureBean.getMyinfo() != null){
                ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getMyinfo().getAvatar(), (ImageView) myAvatarView);
                setEmojiText(myNameView, measureBean.getMyinfo().getNickname());
            }

            boolean isClick = false;
            if(measureBean.getUserinfo() != null){
                // Both lock icons follow the same lock flag.
                if(is_locked){
                    resultUserLockIconView.setVisibility(View.VISIBLE);
                    userLockIconView.setVisibility(View.VISIBLE);
                }else{
                    resultUserLockIconView.setVisibility(View.GONE);
                    userLockIconView.setVisibility(View.GONE);
                }
                if(is_locked){
                    ImageLoader2.getInstance().displayLockedImage(this, measureBean.getUserinfo().getAvatar(), userAvatarView);
                }else{
                    ImageLoader2.getInstance().displayImage((Context) this, (Object) measureBean.getUserinfo().getAvatar(), (ImageView) userAvatarView);
                }
                // A 13dp emoji size is used for the other user's header name; true means the name
                // carries the dialog marker and already opens the dialog on tap.
                isClick = bindEmojiText(userNameView, measureBean.getUserinfo().getNickname(), 13);
                // After layout, the other name's height is set to match the own name's measured
                // height so both header names line up.
                myNameView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = userNameView.getLayoutParams();
                        layoutParams.height = myNameView.getMeasuredHeight();
                        userNameView.setLayoutParams(layoutParams);
                    }
                });

                // A name with the marker is left as rendered and only the own name is cut to 6
                // characters, because fitNicknames would rewrite both views as plain text.
                if (!measureBean.getUserinfo().getNickname().contains("<img_xing_icon>")) {
                    fitNicknames(myNameView.getText().toString(), userNameView.getText().toString(), myNameView, userNameView);
                }else{
                    if(measureBean.getMyinfo() != null){
                        myNameView.setText(DialogUtils.ellipsize(measureBean.getMyinfo().getNickname(), 6));
                    }
                }
            }

            // With a click tag, taps on the own avatar and name (and on the result-section pair
            // when own results exist) route by that tag; otherwise empty listeners replace earlier
            // routes.
            if(measureBean.getMyinfo() != null && StringUtils.isNotEmpty(measureBean.getMyinfo().getClick_tag())){
                // 绑定对应的跳转事件
                myAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                    }
                });
                myNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                    }
                });
                if(measureBean.getMy_result() != null){
                    resultMyAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                    resultMyNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getMyinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                }
            }else{
                myAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                myNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                resultMyAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                resultMyNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            if(measureBean.getUserinfo() != null && StringUtils.isNotEmpty(measureBean.getUserinfo().getClick_tag())){
                userAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                    }
                });

                // When the name already opens the dialog, its listener is not replaced by a route.
                if(! isClick){
                    userNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                }
                if(measureBean.getUser_result() != null){
                    if(! isClick){
                        resultUserNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                            }
                        });
                    }
                    resultUserAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityRouter.route(measureBean.getUserinfo().getClick_tag(), FitDegreeActivity.this);
                        }
                    });
                }
            }else{
                // Without a click tag, an unlocked card with a best button opens that dialog on
                // avatar or name taps; otherwise the taps are given empty listeners.
                if(measureBean!=null && measureBean.getBest_button() != null && ! is_locked){
                    userAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBestButtonDialog();
                        }
                    });
                    resultUserAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBestButtonDialog();
                        }
                    });
                    if(! isClick){
                        userNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showBestButtonDialog();
                            }
                        });
                        resultUserNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showBestButtonDialog();
                            }
                        });
                    }
                }else{
                    // Empty listeners clear routes left from an earlier result.
                    userAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    resultUserAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    if(! isClick){
                        userNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        resultUserNameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            }
            // The lock icons always open the best-button dialog in the card type, whether they are
            // visible or not.
            resultUserLockIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBestButtonDialog();
                }
            });
            userLockIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBestButtonDialog();
                }
            });

            // As in bindResultData, the SVGA animation is played only when the result names one.
            if (!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                sdGuwen.setVisibility(View.VISIBLE);
                SvgaHelper.getInstance().play(this, measureBean.getGuwen_svga(), sdGuwen, null);
            }
        }
    }
}
