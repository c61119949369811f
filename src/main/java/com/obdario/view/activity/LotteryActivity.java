/*
 * Runs a lottery screen with a slot-machine style panel, a countdown to each draw, a reveal of
 * winning codes one group at a time, and two paged lists: the user's codes and the draw records.
 * onCreate wires the views, adapters and looping decorative animations, paints whatever JSON
 * earlier visits cached, then asks the presenter for fresh home, code and record data. The
 * presenter answers through onHomeLoaded, onCodeLoaded and onPrizeLoaded, which rewrite the
 * per-user caches and rebind the views. homeBean is the shared state that most binders read, and
 * its status picks one of three paths: a per-second Rx countdown, a timed reveal sequence driven
 * by a second Rx interval, or a static result view. onDestroy stops the timers and any animator
 * still running.
 */
package com.obdario.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.helper.CacheHelper;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.router.ActivityRouter;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.SvgaHelper;
import com.obdario.common.util.TickUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.LotteryLooperAdapter;
import com.obdario.view.adapter.LuckyDrawCodeAdapter;
import com.obdario.view.adapter.LuckyDrawPrizeAdapter;
import com.obdario.view.contract.LuckyDrawContract;
import com.obdario.view.contract.LuckyDrawPresenter;
import com.obdario.view.custom.LuckyDrawCodeHeadView;
import com.obdario.view.custom.dialog.LuckyDrawH5Dialog;
import com.obdario.view.custom.dialog.SceneDialog;
import com.obdario.view.custom.lottery.RollTextView;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for its own back, tab, rule and draw views, and as the
 * LuckyDrawContract.View that receives the home, code-list and record-list results and request
 * errors.
 */
@BindEventMsg
public class LotteryActivity extends BaseObdaRioActivity implements View.OnClickListener, LuckyDrawContract.View {
    
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    /**
     * Shared by reference with lotteryLooperAdapter. bindHomeContent clears and refills it in
     * place, so assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> onPrizeResList  = new ArrayList<>();
    private LinearLayout piaopingLayout;
    private RensaVioEmojiTextView piaopingTextView;
    private TextView shareTitleTv;
    private FaceGifHelper faceGifHelper;
    private TextView rulerTv;
    private TextView countDownTextTv;
    private LinearLayout countDownLayout;
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;
    private LuckyDrawContract.Presenter presenter;
    private ImageView shareGiftImage;
    private TextView localTv;
    private TextView currentPercentTv;
    private RelativeLayout leftGiftLayout;
    private ImageView leftGiftImage;
    private ImageView leftIconImage;
    private TextView leftTv;
    private TextView leftPercentTv;
    private RelativeLayout middleGiftLayout;
    private ImageView middleGiftImage;
    private ImageView middleIconImage;
    private TextView middleTv;
    private TextView middlePercentTv;
    private RelativeLayout rightGiftLayout;
    private ImageView rightGiftImage;
    private ImageView rightIconImage;
    private TextView rightTv;
    private TextView rightPercentTv;
    private ImageView machineImage;
    private ImageView looperImage;
    private ImageView lightImage;
    private ImageView localGiftBgImage;
    private LinearLayout centerLayout;
    private RollTextView oneRollText;
    private RollTextView twoRollText;
    private RollTextView threeRollText;
    private RollTextView fourRollText;
    private RollTextView fiveRollText;
    private RollTextView sixRollText;
    private TextView sevenTv;
    private LinearLayout centerPlaceHolderLayout;
    private TextView onePlaceHolderTv;
    private TextView twoPlaceHolderTv;
    private TextView threePlaceHolderTv;
    private TextView fourPlaceHolderTv;
    private TextView fivePlaceHolderTv;
    private TextView sixPlaceHolderTv;
    private ImageView giftCenterPlaceHolder;
    private TextView joinManTv;
    private SVGAImageView rockerSvgaImage;
    private RensaVioSVGAImageView startButtonImage;
    private RecyclerView middleRecycler;
    private LinearLayout bottomTable;
    private TextView myOnerTv;
    private TextView allRecorderTv;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    private SmartRefreshLayout leftSmartRefresh;
    private SmartRefreshLayout rightSmartRefresh;
    private LinearLayout recordLayout;
    private TextView prizeButtonTv;
    private TextView copyRightTv;

    /**
     * Rows of the "my codes" tab, shared with codeAdapter. codePageStart is the offset sent with
     * the next request: 0 means the first page, and each non-empty page moves it forward by
     * codePageSize.
     */
    private List<LuckyDrawCodeBean.ListData> codeList = new ArrayList<>();
    private int codePageStart = 0;
    private int codePageSize = 5;

    /**
     * Rows of the records tab, shared with prizeAdapter. The offset follows the same rules as the
     * code list.
     */
    private List<LuckyDrawPrizeBean.ListData> prizeList = new ArrayList<>();
    private int prizePageStart = 0;
    private int prizePageSize = 5;

    private LuckyDrawCodeAdapter codeAdapter;
    private LuckyDrawCodeHeadView codeHeadView;
    private LuckyDrawPrizeAdapter prizeAdapter;

    /**
     * A single parser that handles the cache reads and writes of the home, code and record
     * payloads.
     */
    private GsonParse jsonHelper = new GsonParse();

    private LinearLayout backLayout;
    /**
     * Latest home payload, from cache or from the network. Most readers return early when it or
     * its data is null; refreshBottomTips relies on its callers having checked.
     */
    private LuckyDrawHomeBean homeBean;

    private Disposable countdownDisposable;  // 倒计时Rx引用
    /**
     * Counts countdown ticks that find the draw time already past. Only the first such tick
     * reloads the home data, and nothing resets this counter, so that reload happens at most once
     * per activity instance.
     */
    private int countdownTickCount = 0;
    private Disposable prizeDisposable;      // 开奖Rx引用
    private ValueAnimator scrollAnimator;    // 抽奖列表滚动动画

    /**
     * Disposing and nulling together make later calls do nothing, so updateStatus and onDestroy
     * can both call it without harm.
     */
    private void disposeCountdownTimer() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * Same pattern for the reveal-sequence interval. startPrizeSequence calls it first, so an
     * older sequence timer is dropped before a new one starts.
     */
    private void disposePrizeTimer() {
        if (prizeDisposable != null && !prizeDisposable.isDisposed()) {
            prizeDisposable.dispose();
            prizeDisposable = null;
        }
    }
    /**
     * Replaced by ObjectAnimators in startFloatAnimations. onDestroy cancels each one that is
     * still running.
     */
    ValueAnimator leftFloatAnimator = new ValueAnimator();
    ValueAnimator middleFloatAnimator = new ValueAnimator();
    ValueAnimator rightFloatAnimator = new ValueAnimator();

    /**
     * Created lazily and then reused by getGifFaceConfig and getFaceConfig, so every caller shares
     * the same getter.
     */
    private FaceUtil.FaceImageGetter gifFaceHelper;
    private FaceUtil.FaceImageGetter faceHelper;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: initFullStatusBar is set before the base onCreate runs and
        // autoStatusBar only after it. Moving either line changes what the base class sees during
        // its own setup.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        autoStatusBar = false;
        setContentView(R.layout.lottery_activity);
        // The presenter is not stored here. The field is filled only through setPresenter, and
        // initData depends on that having happened.
        new LuckyDrawPresenter(this);
        // 设置根View是不是留出状态栏高度的空间
        setRootViewFitsSystemWindows(false);
        // Both tint views get the status bar height: one is looked up through the shared library's
        // R and one through this app's R.
        StatusBarUtils.setStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(com.ms.rensavio.R.id.statusBarTintView));
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView1));

        // initView must run before the cache loads below. It creates the adapters, the
        // empty-record view and the list views that loadMineCache, loadRecordCache and
        // bindPrizeEmptyTips touch; prizeButtonTv and rightRecycler are used without null checks.
        initView();
        initClick();

        // These decorative loops start at once and do not depend on any data.
        startFloatAnimations();
        startLightBlink();
        switchTab(true); // 默认显示"我的"标签

        // 初始化上下拉加载
        initRefreshLayouts();

        // 滚动中间中奖列表
        startScrollAnimation();

        // 1. 优先加载缓存秒显
        loadHomeCache();
        // The code and record caches are keyed by user id, so each logged-in user gets their own
        // stored lists.
        loadMineCache();
        loadRecordCache();
        // 2. 异步拉首页最新数据
        initData();
    }

    /* ==================== 缓存加载 ==================== */

    private void loadHomeCache() {
        // Cached home data is bound like fresh data, except that updateStatus is not called. The
        // countdown or reveal therefore starts only once onHomeLoaded delivers network data. A
        // payload without data is ignored and the views stay as they are.
        String json = CacheHelper.getInstance().getString("key_lottery_home");
        if (StringUtils.isNotEmpty(json)) {
            LuckyDrawHomeBean bean = jsonHelper.fromJson(json, LuckyDrawHomeBean.class);
            if (bean != null && bean.getData() != null) {
                homeBean = bean;
                startLunbo();
                bindHomeContent();
                bindTopTitle();
                bindPrizeViews();
                bindMidCountdown();
                bindPrizeEmptyTips();
                refreshBottomTips();
            }
        }
    }

    private void loadMineCache() {
        // Paints the "my codes" tab from the last first page cached by onCodeLoaded. It does not
        // touch codePageStart, so the network load still begins at offset 0 and replaces these
        // rows.
        String json = CacheHelper.getInstance().getString("key_lottery_mine_" + ApplicationBase.getUserInfo().getUserid());
        if (StringUtils.isNotEmpty(json)) {
            LuckyDrawCodeBean bean = jsonHelper.fromJson(json, LuckyDrawCodeBean.class);
            codeList.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                codeList.addAll(bean.getData().getList());
            }
            if (codeAdapter != null) codeAdapter.notifyDataSetChanged();
            if (codeHeadView != null && bean.getData() != null && bean.getData().getNow_issue() != null) {
                codeHeadView.setNowIssue(bean.getData().getNow_issue());
            }
        }
    }

    private void loadRecordCache() {
        // Paints the records tab from the cached first page. The bottom tip shows only when
        // records exist; the recycler stays visible either way, so the adapter's empty view can
        // appear.
        String json = CacheHelper.getInstance().getString("key_lottery_record_" + ApplicationBase.getUserInfo().getUserid());
        if (StringUtils.isNotEmpty(json)) {
            LuckyDrawPrizeBean bean = jsonHelper.fromJson(json, LuckyDrawPrizeBean.class);
            prizeList.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                prizeList.addAll(bean.getData().getList());
            }
            if (prizeAdapter != null) prizeAdapter.notifyDataSetChanged();
            if (ListUtils.isEmpty(prizeList)) {
                prizeButtonTv.setVisibility(View.GONE);
                rightRecycler.setVisibility(View.VISIBLE);
            } else {
                prizeButtonTv.setVisibility(View.VISIBLE);
                rightRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves the freshly loaded payload before binding, so the next visit can paint it through
     * loadHomeCache. Unlike that path, it also runs updateStatus to start the countdown or the
     * reveal.
     */
    private void refreshHomeData() {
        if (homeBean == null || homeBean.getData() == null) return;
        CacheHelper.getInstance().putString("key_lottery_home", jsonHelper.toJson(homeBean));
        startLunbo();
        bindHomeContent();
        bindTopTitle();
        bindPrizeViews();       // 恢复静态奖品信息
        bindMidCountdown();
        bindPrizeEmptyTips();
        updateStatus();
        refreshBottomTips();
    }

    private void refreshBottomTips() {
        // No null check here; both callers only reach this after confirming homeBean and its data.
        copyRightTv.setText(homeBean.getData().getPage_bottom_tips());
    }

    /** 恢复静态奖品信息到 middle/left/right 各布局 */
    private void bindPrizeViews() {
        if (homeBean == null || homeBean.getData() == null) return;
        // The issue label is set even when the prize list does not have three entries.
        currentPercentTv.setText(homeBean.getData().getIssue());
        List<LuckyDrawHomeBean.DataBean.PrizeListBean> list = homeBean.getData().getPrize_list();
        // The slot mapping is fixed: prize 0 goes to the middle stand, prize 1 to the left and
        // prize 2 to the right. A list of any other size leaves all three stands unchanged.
        if (list != null && list.size() == 3) {
            // 中
            ImageLoader.getInstance().displayImage((Context) this, (Object) list.get(0).getImage(), middleGiftImage, -1);
            ImageLoader.getInstance().displayImage((Context) this, (Object) list.get(0).getImage_popup(), middleIconImage, -1);
            middleTv.setText(list.get(0).getTitle());
            middlePercentTv.setText(list.get(0).getLevel_name());
            // 右
            ImageLoader.getInstance().displayImage((Context) this, (Object) list.get(2).getImage(), rightGiftImage, -1);
            ImageLoader.getInstance().displayImage((Context) this, (Object) list.get(2).getImage_popup(), rightIconImage, -1);
            rightTv.setText(list.get(2).getTitle());
            rightPercentTv.setText(list.get(2).getLevel_name());
            // 左
            ImageLoader.getInstance().displayImage((Context) this, (Object) list.get(1).getImage(), leftGiftImage, -1);
            ImageLoader.getInstance().displayImage((Context) this, (Object) list.get(1).getImage_popup(), leftIconImage, -1);
            leftTv.setText(list.get(1).getTitle());
            leftPercentTv.setText(list.get(1).getLevel_name());
        }
    }

    /**
     * Each animator runs three keyframes over 2000 ms; the left one, for example, moves -2dp, then
     * +4dp, then back to -2dp. The first and last keyframes are equal, so RESTART repeats without
     * a jump. The middle stand uses the negated values, so it moves opposite to the left and right
     * stands.
     */
    private void startFloatAnimations() {
        // 左侧漂浮动画：上移再回弹
        PropertyValuesHolder leftFloat = PropertyValuesHolder.ofFloat("translationY",
                -DensityUtils.dp2px(this, 2.0F), DensityUtils.dp2px(this, 4.0F), -DensityUtils.dp2px(this, 2.0F));
        // 中侧漂浮动画：下移再回弹（与左侧反向）
        PropertyValuesHolder middleFloat = PropertyValuesHolder.ofFloat("translationY",
                DensityUtils.dp2px(this, 2.0F), -DensityUtils.dp2px(this, 4.0F), DensityUtils.dp2px(this, 2.0F));
        // 右侧漂浮动画：和左侧同向
        PropertyValuesHolder rightFloat = PropertyValuesHolder.ofFloat("translationY",
                -DensityUtils.dp2px(this, 2.0F), DensityUtils.dp2px(this, 4.0F), -DensityUtils.dp2px(this, 2.0F));
        // 左侧漂浮动画
        leftFloatAnimator = ObjectAnimator.ofPropertyValuesHolder(leftGiftLayout, leftFloat);
        leftFloatAnimator.setDuration(2000);
        leftFloatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftFloatAnimator.setInterpolator(new LinearInterpolator());
        leftFloatAnimator.setRepeatMode(ValueAnimator.RESTART);
        leftFloatAnimator.start();
        // 中侧漂浮动画
        middleFloatAnimator = ObjectAnimator.ofPropertyValuesHolder(middleGiftLayout, middleFloat);
        middleFloatAnimator.setDuration(2000);
        middleFloatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        middleFloatAnimator.setInterpolator(new LinearInterpolator());
        middleFloatAnimator.setRepeatMode(ValueAnimator.RESTART);
        middleFloatAnimator.start();
        // 右侧漂浮动画
        rightFloatAnimator = ObjectAnimator.ofPropertyValuesHolder(rightGiftLayout, rightFloat);
        rightFloatAnimator.setDuration(2000);
        rightFloatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightFloatAnimator.setInterpolator(new LinearInterpolator());
        rightFloatAnimator.setRepeatMode(ValueAnimator.RESTART);
        rightFloatAnimator.start();
    }

    /**
     * Scrolls the middle winners list without stopping. The animator's value is fixed at 4 (it
     * runs from 4 to 4), so each frame update scrolls the list down 4 pixels; the duration and
     * infinite repeat only keep frames coming. Scrolling is skipped while the list has fewer than
     * two entries or while setCenterVisible(true) hides it.
     */
    private void startScrollAnimation() {
        // Stops a second animator from being created while one is already running.
        if (scrollAnimator != null && scrollAnimator.isRunning()) return;
        scrollAnimator = new ValueAnimator();
        scrollAnimator.setFloatValues(4, 4);
        scrollAnimator.setDuration(1000);
        scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.setRepeatMode(ValueAnimator.RESTART);
        scrollAnimator.addUpdateListener(animation -> {
            float dy = (float)animation.getAnimatedValue();
            if (onPrizeResList == null || onPrizeResList.size() <= 1) return;
            if (middleRecycler != null && middleRecycler.getVisibility() == View.VISIBLE) {
                middleRecycler.smoothScrollBy(0, (int)dy);
            }
        });
        scrollAnimator.start();
    }

    /** 绑定开奖时间 */
    private void bindMidCountdown() {
        if (homeBean == null || homeBean.getData() == null) {
            return;
        }
        String midCountdownText = homeBean.getData().getMid_countdown_text();
        if (StringUtils.isEmpty(midCountdownText)) {
            return;
        }
        // Copies the first six characters into the six placeholder boxes, one per box. A shorter
        // text updates only the leading boxes and leaves the others with whatever they showed;
        // characters past the sixth are dropped. For example, "AB" sets boxes one and two only.
        if(midCountdownText.length()>=1) {
            onePlaceHolderTv.setText(String.valueOf(midCountdownText.charAt(0)));
        } 
        if(midCountdownText.length()>=2) {
            twoPlaceHolderTv.setText(String.valueOf(midCountdownText.charAt(1)));
        }
        if(midCountdownText.length()>=3) {
            threePlaceHolderTv.setText(String.valueOf(midCountdownText.charAt(2)));
        }
        if(midCountdownText.length()>=4) {
            fourPlaceHolderTv.setText(String.valueOf(midCountdownText.charAt(3)));
        }
        if(midCountdownText.length()>=5) {
            fivePlaceHolderTv.setText(String.valueOf(midCountdownText.charAt(4)));
        }
        if(midCountdownText.length()>=6) {
            sixPlaceHolderTv.setText(String.valueOf(midCountdownText.charAt(5)));
        }
    }

    /** 初始化Adapter */
    private void initAdapters() {
        // 中间开奖人列表
        lotteryLooperAdapter = new LotteryLooperAdapter(this, onPrizeResList);
        middleRecycler.setAdapter(lotteryLooperAdapter);

        // 左侧：我的抽奖码
        codeAdapter = new LuckyDrawCodeAdapter(codeList);
        // The header shows the current issue and carries the invite action, which leads to the
        // pop_type route.
        codeHeadView = new LuckyDrawCodeHeadView(this);
        codeHeadView.setInviteClick(v -> onInviteClick());
        codeAdapter.setHeaderView(codeHeadView);// 添加Header头部
        leftRecycler.setAdapter(codeAdapter);

        // 右侧：抽奖记录列表
        prizeAdapter = new LuckyDrawPrizeAdapter(prizeList);
        // The empty view is inflated without a parent. Its text view is kept in emptyPrizeTv so
        // bindPrizeEmptyTips can fill it once home data arrives.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_luckydraw_prize, null);
        emptyPrizeTv = emptyView.findViewById(R.id.tv_right_empty);
        prizeAdapter.setEmptyView(emptyView);

        // 点击头像跳转用户详情
        prizeAdapter.setOnAvatarClickListener((userid, image_url) -> {
            // Tapping an avatar opens the user detail route, passing the user id and avatar URL as
            // extras.
            ARouter.getInstance()
                    .build("/app/UserInfoDetailActivity")
                    .withString("userid", userid)
                    .withString("KEY_USERINFODETAIL_AVATAR", image_url)
                    .navigation();
        });

        // 子控件点击
        prizeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Only the title view of a record row reacts. The row's tag is handed to
                // ActivityRouter, and items that are not LuckyDrawPrizeBean.ListData are ignored.
                if (viewId == R.id.tv_prize_title_right) {
                    Object o = adapter.getData().get(position);
                    if (o == null) {
                        return;
                    }

                    if (o instanceof LuckyDrawPrizeBean.ListData) {
                        LuckyDrawPrizeBean.ListData chatRoomBean = (LuckyDrawPrizeBean.ListData) o;
                        ActivityRouter.route(chatRoomBean.getTag(), LotteryActivity.this);
                    }
                }
            }
        });

        rightRecycler.setAdapter(prizeAdapter);
        // The bottom tip stays hidden until a record page arrives with entries.
        prizeButtonTv.setVisibility(View.GONE);
    }
    
    // 抽奖未中奖底部提示
    private void bindPrizeEmptyTips() {
        if (homeBean == null || homeBean.getData() == null) {
            return;
        }
        // Each tip is applied only when present, so a null value leaves the earlier text in place.
        if (homeBean.getData().getPrize_bottom_tips() != null) {
            prizeButtonTv.setText(homeBean.getData().getPrize_bottom_tips());
        }

        if (homeBean.getData().getPrize_empty_tips() != null) {
            // A new FaceGifHelper renders the empty-state tip into the records' empty view in the
            // common_c_FE002A colour.
            FaceGifHelper helper = new FaceGifHelper(this);
            helper.setTextColorRes(R.color.common_c_FE002A);
            helper.showFaceText(null, emptyPrizeTv, homeBean.getData().getPrize_empty_tips(), null, null, true);
        }
    }

    /** 初始化上下拉加载 */
    private void initRefreshLayouts() {
        // Pull-to-refresh stays off for good. Load-more starts off, and onCodeLoaded or
        // onPrizeLoaded switch it on only after a page comes back with rows.
        leftSmartRefresh.setEnableRefresh(false);
        rightSmartRefresh.setEnableRefresh(false);
        leftSmartRefresh.setEnableLoadMore(false);
        rightSmartRefresh.setEnableLoadMore(false);

        leftSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Offset 0 means the first page has not arrived yet. That page is requested by
                // initData or the refresh event, never by load-more.
                if(codePageStart != 0) {
                    presenter.loadCodeList(""+ codePageStart, ""+ codePageSize);
                }
            }
        });
        rightSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same guard for the records list.
                if(prizePageStart != 0) {
                    presenter.loadPrizeList(""+ prizePageStart, ""+ prizePageSize);
                }
            }
        });
    }

    /**
     * Index into on_prize_list of the group being revealed. updateStatus plays the entry at this
     * index, and each tick of startPrizeSequence moves it forward.
     */
    private int prizeIndex = 0;
    /**
     * Spacing between the starts of consecutive code slots in showPrizeResult. It also goes into
     * the reveal sequence period.
     */
    private long revealStepDelay = 160; // 每个字符动画间隔

    /** 绑定开奖结果 */
    private void updateStatus() {
        if (homeBean == null || homeBean.getData() == null) {
            return;
        }
        // Status "1" is a draw in progress and "2" a finished draw. Any other value, null
        // included, falls through to the pre-draw countdown.
        if("1".equals(homeBean.getData().getStatus())) {
            // With no groups to reveal, the in-progress label is shown, but over the winners list
            // rather than the machine face.
            if(homeBean.getData().getOn_prize_list() == null || homeBean.getData().getOn_prize_list().size() == 0) {
                disposeCountdownTimer();
                countDownTextTv.setText("正在开奖");
                countDownLayout.setVisibility(View.GONE);
                joinManTv.setText(homeBean.getData().getNext_issue_tips());
                setCenterVisible(false);
            } else {
                // 1、倒计时变成 "正在开奖"
                disposeCountdownTimer();
                countDownTextTv.setText("正在开奖");
                countDownLayout.setVisibility(View.GONE);
                // 2、立即摇第一组
                playPrizeAnimation(homeBean.getData().getOn_prize_list().get(prizeIndex));

                // The machine face becomes visible right after the first pull starts. The result
                // boxes are filled when the rocker's SVGA finishes.
                setCenterVisible(true);
                // 3、后续用独立Rx
                startPrizeSequence();
            }
        }else if("2".equals(homeBean.getData().getStatus())) {
            // A finished draw stops any countdown and shows the result label and the next-issue
            // tip over the winners list.
            disposeCountdownTimer();
            countDownTextTv.setText("本期开奖结果");
            countDownLayout.setVisibility(View.GONE);
            joinManTv.setText(homeBean.getData().getNext_issue_tips());
            setCenterVisible(false);
        } else {
            countDownTextTv.setText("开奖倒计时");
            setCenterVisible(true);
            countDownLayout.setVisibility(View.VISIBLE);
            // open_time is in seconds; "90", for example, becomes 90000 ms. A non-numeric value
            // makes Long.parseLong throw NumberFormatException. An empty value leaves the clock
            // boxes as they were and starts no timer.
            if(!StringUtils.isEmpty(homeBean.getData().getOpen_time())) {
                openTimeMillis = Long.parseLong(homeBean.getData().getOpen_time())*1000;
                // The clock is painted once right away, because the interval's first tick comes
                // only after one second.
                updateCountdown();
                startCountdownTimer();
            }
        }
    }

    /** 绑定标题 */
    private void bindTopTitle() {
        if (homeBean == null || homeBean.getData() == null) {
            return;
        }
        shareTitleTv.setText(homeBean.getData().getTop_title());
        ImageLoader.getInstance().displayImage((Context) this, (Object) homeBean.getData().getTop_big_img(), shareGiftImage, -1);
    }

    /** 点击抽奖/邀请好友 */
    private void onInviteClick() {
        // pop_type is a route handed to ActivityRouter. The draw button, the gift background and
        // the code header's invite action all lead here.
        if (homeBean == null || homeBean.getData() == null || homeBean.getData().getPop_type() == null) {
            return;
        }
        ActivityRouter.route(homeBean.getData().getPop_type(), this);
    }

    /** 点击规则，弹出规则页 */
    private void showRuleDialog() {
        // Nothing opens until home data containing a rule entry has loaded.
        if (homeBean == null || homeBean.getData() == null || homeBean.getData().getRule() == null) {
            return;
        }
        LuckyDrawH5Dialog dialog = new LuckyDrawH5Dialog(this);
        dialog.setUrl(homeBean.getData().getRule().getUrl());
        dialog.setTitleImage(homeBean.getData().getRule().getTitle_img());
        dialog.show();
    }

    private void initClick() {
        backLayout.setOnClickListener(this);
        startButtonImage.setOnClickListener(this);
        myOnerTv.setOnClickListener(this);
        allRecorderTv.setOnClickListener(this);
        rulerTv.setOnClickListener(this);
        localGiftBgImage.setOnClickListener(this);
    }

    /**
     * Code and reward dialogs queued in the cache are shown before any request goes out. The three
     * loads then run, each page request starting from its current offset, which is 0 on first
     * open.
     */
    private void initData() {
        showCodeDialogs();
        showPriceDialogs();
        presenter.loadHome();
        presenter.loadCodeList(""+ codePageStart, ""+ codePageSize);
        presenter.loadPrizeList(""+ prizePageStart, ""+ prizePageSize);
    }

    //滚动列表
    private LotteryLooperAdapter lotteryLooperAdapter;

    /**
     * Looks up every view, then builds the adapters, which need the recyclers, and starts decoding
     * the rocker animation from assets.
     */
    private void initView() {
        piaopingTextView = (RensaVioEmojiTextView) findViewById(R.id.piaoping_);
        piaopingLayout = (LinearLayout) findViewById(R.id.piaoping_ll);
        shareTitleTv = findViewById(R.id.share_title_tv);
        rulerTv = findViewById(R.id.ruler_tv);
        countDownTextTv = findViewById(R.id.count_down_text_tv);
        countDownLayout = findViewById(R.id.count_down_ll);
        hourTv = findViewById(R.id.hour_tv);
        minuteTv = findViewById(R.id.minute_tv);
        secondTv = findViewById(R.id.second_tv);
        shareGiftImage = findViewById(R.id.share_git_image);
        localTv = findViewById(R.id.local_tv);
        currentPercentTv = findViewById(R.id.curr_percent_tv);
        leftGiftLayout = findViewById(R.id.left_ll_gift);
        leftGiftImage = findViewById(R.id.left_image_gift);
        leftIconImage = findViewById(R.id.left_image_icon);
        leftTv = findViewById(R.id.left_tv);
        leftPercentTv = findViewById(R.id.left_percent_tv);
        middleGiftLayout = findViewById(R.id.middle_ll_gift);
        middleGiftImage = findViewById(R.id.middle_image_gift);
        middleIconImage = findViewById(R.id.middle_image_icon);
        middleTv = findViewById(R.id.middle_tv);
        middlePercentTv = findViewById(R.id.middle_percent_tv);
        rightGiftLayout = findViewById(R.id.right_ll_gift);
        rightGiftImage = findViewById(R.id.right_image_gift);
        rightIconImage = findViewById(R.id.right_image_icon);
        rightTv = findViewById(R.id.right_tv);
        rightPercentTv = findViewById(R.id.right_percent_tv);
        machineImage = findViewById(R.id.machine_iv);
        looperImage = findViewById(R.id.looper_image);
        lightImage = findViewById(R.id.light);
        localGiftBgImage = findViewById(R.id.iv_local_gift_bg);
        centerLayout = findViewById(R.id.center_ll);

        oneRollText = findViewById(R.id.one_tv);
        twoRollText = findViewById(R.id.two_tv);
        threeRollText = findViewById(R.id.three_tv);
        fourRollText = findViewById(R.id.four_tv);
        fiveRollText = findViewById(R.id.five_tv);
        sixRollText = findViewById(R.id.six_tv);
        sevenTv = findViewById(R.id.seven_tv);
        centerPlaceHolderLayout = findViewById(R.id.center_ll_place_holder);
        onePlaceHolderTv = findViewById(R.id.one_tv_place_holder);
        twoPlaceHolderTv = findViewById(R.id.two_tv_place_holder);
        threePlaceHolderTv = findViewById(R.id.three_tv_place_holder);
        fourPlaceHolderTv = findViewById(R.id.four_tv_place_holder);
        fivePlaceHolderTv = findViewById(R.id.five_tv_place_holder);
        sixPlaceHolderTv = findViewById(R.id.six_tv_place_holder);
        giftCenterPlaceHolder = findViewById(R.id.gift_center_place_holder);
        joinManTv = findViewById(R.id.join_man_tv);
        rockerSvgaImage = findViewById(R.id.rocker_iv);
        startButtonImage = findViewById(R.id.start_bnt_image);
        middleRecycler = findViewById(R.id.middle_recycle);
        bottomTable = findViewById(R.id.buttom_table);
        myOnerTv = findViewById(R.id.my_oner);
        allRecorderTv = findViewById(R.id.all_recorder);
        leftRecycler = findViewById(R.id.recycle_view_left);
        rightRecycler = findViewById(R.id.recycle_view_right);
        leftSmartRefresh = findViewById(R.id.smart_view_left);
        rightSmartRefresh = findViewById(R.id.smart_view_right);
        recordLayout = findViewById(R.id.smart_ll);

        prizeButtonTv = findViewById(R.id.button_tv);
        copyRightTv = findViewById(R.id.copy_right_tv);

        backLayout = (LinearLayout) findViewById(R.id.linear_back);

        // Must come after the recycler, refresh and prizeButtonTv lookups, because initAdapters
        // uses them.
        initAdapters();

        SVGAParser.Companion.shareParser().init(this);
        // Decoding runs asynchronously; until onComplete runs, the rocker has no drawable. A
        // single loop, FillMode.Backward and setClearsAfterStop(false) keep a frame on screen
        // after each pull instead of clearing the view.
        SVGAParser.Companion.shareParser().decodeFromAssets("lottery/jiqi_icon_ygan.svga", new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                rockerSvgaImage.setImageDrawable(drawable);
                // Shows a still frame before any pull happens.
                rockerSvgaImage.stepToFrame(1, false);
                rockerSvgaImage.setLoops(1);
                rockerSvgaImage.setFillMode(SVGAImageView.FillMode.Backward);
                rockerSvgaImage.setClearsAfterStop(false);
            }

            @Override
            public void onError() {
            
            }
        });
    }

    /**
     * Works out the remaining time from DialogUtils.currentTimeSeconds() on every tick instead of
     * counting down. A late tick therefore still shows the right value, at whole-second precision.
     */
    private void updateCountdown() {
        // A missing or non-positive draw time hides the clock and stops the ticking.
        if (openTimeMillis <= 0) {
            countDownLayout.setVisibility(View.GONE);
            disposeCountdownTimer();
            return;
        }
        long diff = openTimeMillis - DialogUtils.currentTimeSeconds() * 1000L;
        if (diff > 0) {
            // Example: 3725 s remaining gives h = 1, m = (3725 − 3600) / 60 = 2 and s = 3725 −
            // 3600 − 120 = 5, shown as 01:02:05. Hours have no cap, so 100 hours or more show
            // three digits.
            long totalSec = diff / 1000;
            long h = totalSec / 3600;
            long m = (totalSec - h * 3600) / 60;
            long s = totalSec - h * 3600 - m * 60;
            if (h < 10) {
                hourTv.setText("0" + h);
            }else {
                hourTv.setText(String.valueOf(h));
            }

            if (m < 10) {
                minuteTv.setText("0" + m);
            }else {
                minuteTv.setText(String.valueOf(m));
            }

            if (s < 10) {
                secondTv.setText("0" + s);
            }else {
                secondTv.setText(String.valueOf(s));
            }
        } else {
            hourTv.setText("00");
            minuteTv.setText("00");
            secondTv.setText("00");
            // 倒计时正式结束
            countdownTickCount++;
            if (countdownTickCount <= 1) {
                presenter.loadHome();
                disposeCountdownTimer();
            }
        }
    }
    
    /**
     * Each entry of a JSON list stored in the cache becomes its own scene_invite_code_get dialog,
     * after which the stored entry is overwritten.
     */
    private void showCodeDialogs() {
        String cacheData = CacheHelper.getInstance().getString("KEY_LUCKY_DRAW_DIALOG_CODE_DATA");
        List<LuckyDrawCodeInfoBean> listData = new ArrayList<>();
        if (StringUtils.isNotEmpty(cacheData)) {// 如果存在缓存值，
            GsonParse jsonHelper = new GsonParse();
            listData = (List<LuckyDrawCodeInfoBean>) jsonHelper.fromJson(cacheData, new TypeToken<List<LuckyDrawCodeInfoBean>>() {
            }.getType());
        }

        // A null result from parsing counts as an empty list, so no dialog is shown and the cache
        // is not rewritten.
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (ListUtils.isNotEmpty(listData)) {// 如果存在缓存，弹出缓存值
            for (LuckyDrawCodeInfoBean luckyDrawCodeInfoBean : listData) {
                SceneDialog sceneDialog = new SceneDialog(this, "scene_invite_code_get");
                sceneDialog.setData(luckyDrawCodeInfoBean);
                sceneDialog.show();
            }
            CacheHelper.getInstance().putString("KEY_LUCKY_DRAW_DIALOG_CODE_DATA", "");
        }
    }

    /**
     * Same flow as showCodeDialogs, but for reward dialogs, using the scene_reward_get scene and
     * its own cache key.
     */
    private void showPriceDialogs() {
        String cacheData = CacheHelper.getInstance().getString("KEY_LUCKY_DRAW_DIALOG_PRICE_DATA");
        List<LuckyDrawPrizeInfoBean> listData = new ArrayList<>();
        if (StringUtils.isNotEmpty(cacheData)) {// 如果存在缓存值，
            GsonParse jsonHelper = new GsonParse();
            listData = (List<LuckyDrawPrizeInfoBean>) jsonHelper.fromJson(cacheData, new TypeToken<List<LuckyDrawPrizeInfoBean>>() {
            }.getType());
        }

        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (ListUtils.isNotEmpty(listData)) {// 如果存在缓存，弹出缓存值
            for (LuckyDrawPrizeInfoBean luckyDrawPrizeInfoBean : listData) {
                SceneDialog sceneDialog = new SceneDialog(this, "scene_reward_get");
                sceneDialog.setData(luckyDrawPrizeInfoBean);
                sceneDialog.show();
            }
            CacheHelper.getInstance().putString("KEY_LUCKY_DRAW_DIALOG_PRICE_DATA", "");
        }
    }

    private boolean lightToggle = true;
    /**
     * Swaps the two light drawables every 500 ms. Starting lightToggle at true makes the first
     * tick show share_pic_light1. onDestroy calls TickUtils.stop() to end the blinking.
     */
    private void startLightBlink() {
        TickUtils.stop();
        lightToggle = true;
        TickUtils.start(500, new TickUtils.TickListener() {
            @Override
            public void onTick(long l) {
                if (lightToggle) {
                    lightImage.setBackgroundResource(R.drawable.share_pic_light1);
                } else {
                    lightImage.setBackgroundResource(R.drawable.share_pic_light2);
                }
                lightToggle = !lightToggle;
            }
        });
    }

    /**
     * Any previous interval is disposed first, so only one countdown subscription is held. The
     * disposable is captured in onSubscribe, which disposeCountdownTimer needs, and observeOn(main
     * thread) lets onNext update the views.
     */
    private void startCountdownTimer() {
        disposeCountdownTimer();
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override public void onSubscribe(@NonNull Disposable d) { countdownDisposable = d; }
                    @Override public void onNext(@NonNull Long t) { updateCountdown(); }
                    @Override public void onError(@NonNull Throwable e) { disposeCountdownTimer(); }
                    @Override public void onComplete() { }
                });
    }

    /**
     * With the default revealStepDelay, the period is 160 × 6 + 5400 + 2000 + 2000 = 10360 ms, so
     * each group gets the full slot stagger plus fixed time before the next pull. updateStatus has
     * already played the first group, so the first tick moves prizeIndex to 1.
     */
    private void startPrizeSequence() {
        // 总间隔 = 每个字符动画间隔*6 + 固定间隔
        disposePrizeTimer();
        long gapMillis = revealStepDelay * 6 + 5400 + 2000 + 2000;
        Observable.interval(gapMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override public void onSubscribe(@NonNull Disposable d) { prizeDisposable = d; }
                    @Override public void onNext(@NonNull Long i) {
                        // If the data is gone, the sequence just stops.
                        if(homeBean == null || homeBean.getData() == null || homeBean.getData().getOn_prize_list() == null) {
                            disposePrizeTimer();
                            return;
                        }
                        prizeIndex++;

                        // With three groups, the ticks play indices 1 and 2. The third tick finds
                        // the list used up, stops the timer, and 2000 ms later returns to the
                        // result label and the winners list.
                        if(homeBean.getData().getOn_prize_list().size() > prizeIndex) {
                            playPrizeAnimation(homeBean.getData().getOn_prize_list().get(prizeIndex));
                        }else {
                            disposePrizeTimer();
                            // 滚完所有奖品，延迟2秒恢复默认状态
                            looperImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    countDownTextTv.setText("本期开奖结果");
                                    if (joinManTv != null && homeBean != null && homeBean.getData() != null) {
                                        joinManTv.setText(homeBean.getData().getNext_issue_tips());
                                    }
                                    setCenterVisible(false);
                                }
                            }, 2000);
                        }
                    }
                    @Override public void onError(@NonNull Throwable e) { disposePrizeTimer(); }
                    @Override public void onComplete() { }
                });
    }
    /**
     * Position in lunbo_list. It is taken modulo the list size, so it may grow without bound: with
     * 3 entries, index 4 shows entry 1.
     */
    private int lunboIndex = 0;

    /**
     * Draw time in epoch milliseconds, set by updateStatus. It stays 0 until a countdown status
     * arrives, and updateCountdown treats 0 as having no draw time.
     */
    private long openTimeMillis = 0;

    /** 飘窗轮播 */
    private void startLunbo() {
        if (homeBean == null || homeBean.getData() == null ) {
            return;
        }
        // A new FaceGifHelper is created and reset on every call, even when the animator is
        // already running and the method returns just below.
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setTextColorRes(R.color.task_top_looper);
        faceGifHelper.setClickEnabled(false);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.reset();
        // A ticker that is already running is left alone, so a second home load only swaps in the
        // new helper.
        if(lunboAnimator.isRunning()) {
            return;
        }
        // An empty list hides the ticker; the start listener below then cancels the animator.
        if (homeBean.getData().getLunbo_list() == null || homeBean.getData().getLunbo_list().size() == 0) {
            piaopingLayout.setVisibility(View.INVISIBLE);
        }
        // One pass takes 9000 ms while the value runs from 1 to 0. translationX = value ×
        // screenWidth − (1 − value) × tickerWidth, so the ticker starts just past the right edge
        // and ends just past the left. For example, a 1080 px screen, a 400 px ticker and value
        // 0.5 give 540 − 200 = 340.
        lunboAnimator.setFloatValues(1f, 0f);
        lunboAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lunboAnimator.setInterpolator(new LinearInterpolator());
        lunboAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                float dy = 0;
                float maxDy = ApplicationBase.screenWidth;
                dy = value * maxDy - (1f - value) * piaopingLayout.getMeasuredWidth();
                piaopingLayout.setTranslationX(dy);
            }
        });
        // Start shows the entry at lunboIndex, and each repeat moves to the next one, wrapping by
        // modulo. If the list is missing or empty at either point, the animator is cancelled, and
        // the cancel callback hides the ticker.
        lunboAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                piaopingLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (homeBean == null || homeBean.getData() == null || homeBean.getData().getLunbo_list() == null || homeBean.getData().getLunbo_list().size() == 0) {
                    lunboAnimator.cancel();
                }else {
                    lunboIndex++;
                    // 更新文本
                    String text = homeBean.getData().getLunbo_list().get(lunboIndex % homeBean.getData().getLunbo_list().size());
                    faceGifHelper.showFaceText(text, piaopingTextView, text, getFaceConfig(FaceUtil.FaceType.DefaultFace), true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (homeBean == null || homeBean.getData() == null || homeBean.getData().getLunbo_list() == null || homeBean.getData().getLunbo_list().size() == 0) {
                    lunboAnimator.cancel();
                }else {
                    piaopingLayout.setVisibility(View.VISIBLE);
                    // 更新文本
                    String text = homeBean.getData().getLunbo_list().get(lunboIndex % homeBean.getData().getLunbo_list().size());
                    faceGifHelper.showFaceText(text, piaopingTextView, text, getFaceConfig(FaceUtil.FaceType.DefaultFace), true);
                }
            }
        });
        lunboAnimator.setDuration(9000);
        lunboAnimator.setRepeatMode(ValueAnimator.RESTART);
        lunboAnimator.start();
    }

    /**
     * Declared after its first use but set up with the other field initialisers, so it exists
     * before onCreate runs.
     */
    private ValueAnimator lunboAnimator = new ValueAnimator();

    /**
     * 说明：表情加载GIF图片
     */
    FaceUtil.FaceImageGetter getGifFaceConfig(FaceUtil.FaceType type) {
        // Built once and reconfigured on every call, so callers share one instance. Only
        // DefaultGifFace sets a size, 27 × 27; other types keep whatever size was set before.
        if (gifFaceHelper == null) {
            gifFaceHelper = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceHelper.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceHelper.setFaceSize(27, 27);
        }
        return gifFaceHelper;
    }

    /**
     * 说明：表情加载
     */
    FaceUtil.FaceImageGetter getFaceConfig(FaceUtil.FaceType type) {
        // Same shared-instance pattern. DefaultFace is sized 25 × 25; other types keep the earlier
        // size.
        if (faceHelper == null) {
            faceHelper = new FaceUtil.FaceImageGetter(false);
        }
        faceHelper.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            faceHelper.setFaceSize(25, 25);
        }
        return faceHelper;
    }


    /** 绑定用户列表 开奖时间 用户列表 中奖名单*/
    public void bindHomeContent() {
        if (homeBean == null || homeBean.getData() == null ) {
            return;
        }
        // Rebuilds the winners list in place for the looper adapter.
        if (onPrizeResList != null) {
            onPrizeResList.clear();
            // Finds the prize name with the most bytes in GB18030, where ASCII takes one byte and
            // common Chinese characters two, and gives it to every entry through setMaxLength. For
            // example, "TV" (2 bytes) against a two-character Chinese name (4 bytes) picks the
            // Chinese name. Ties keep the earlier name because the comparison is strict.
            if(homeBean.getData().getOn_prize_res()!=null && homeBean.getData().getOn_prize_res().size()>0) {
                try{
                    String maxString = "";
                    for (LuckyDrawHomeBean.DataBean.OnPrizeResBean onPrizeResBean : homeBean.getData().getOn_prize_res()) {
                        if(StringUtils.isNotEmpty(onPrizeResBean.getPrize_name())) {
                            if(onPrizeResBean.getPrize_name().getBytes("GB18030").length> maxString.getBytes("GB18030").length ) {
                                maxString = onPrizeResBean.getPrize_name();
                            }
                        }
                    }
                    for (LuckyDrawHomeBean.DataBean.OnPrizeResBean onPrizeResBean : homeBean.getData().getOn_prize_res()) {
                        onPrizeResBean.setMaxLength(maxString);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("抽奖字符串", "getBytes():" + e.getLocalizedMessage());
                }
            }
            if (homeBean.getData().getOn_prize_res() != null) {
                onPrizeResList.addAll(homeBean.getData().getOn_prize_res());
            }
        }

        if(multiTypeAdapter != null){
            multiTypeAdapter.notifyDataSetChanged();
        }

        if (lotteryLooperAdapter != null) {
            lotteryLooperAdapter.notifyDataSetChanged();
        }

        // The participant line is filled here, and updateStatus may then replace it with
        // next_issue_tips when a draw is running or finished.
        joinManTv.setText(homeBean.getData().getCurrent_user_in());
        // 绑定开奖时间图标
        ImageLoader.getInstance().displayImage((Context) this, (Object) homeBean.getData().getMid_countdown_icon(), giftCenterPlaceHolder, -1);
        // 绑定抽奖按钮图
        SvgaHelper.getInstance().loadSvga(this, homeBean.getData().getGet_code_svga(), startButtonImage);
    }

    public void showInvitePopup() {
        if (homeBean == null || homeBean.getData() == null || homeBean.getData().getInvite_popop() == null ) {
            return;
        }
        // Shows the scene_invite_friend dialog with the payload's invite_popop, and does nothing
        // when the payload has none.
        LuckyDrawHomeBean.DataBean.InvitePopopBean invite_popop = homeBean.getData().getInvite_popop();
        SceneDialog sceneDialog = new SceneDialog(this, "scene_invite_friend");
        sceneDialog.setData(invite_popop);
        sceneDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_back) {
            finish();
        } else if (v.getId() == R.id.my_oner) {
            switchTab(true);
        } else if (v.getId() == R.id.all_recorder) {
            switchTab(false);
        } else if (v.getId() == R.id.start_bnt_image) {
            onInviteClick();
        } else if (v.getId() == R.id.ruler_tv) {
            showRuleDialog();
        } else if (v.getId() == R.id.iv_local_gift_bg) {
            onInviteClick();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops everything that would otherwise keep calling back into the finished screen: the
        // light ticker, both Rx intervals and every animator still running. It then releases the
        // presenter.
        super.onDestroy();
        TickUtils.stop();          // 灯光闪烁定时器
        disposeCountdownTimer(); // 首页：倒计时Rx
        disposePrizeTimer();    // 首页：开奖Rx
        
        // Each animator is cancelled, cleared of listeners and dropped only if it is still
        // running. Cancelling the ticker fires its cancel listener first, which hides the ticker
        // layout.
        if (lunboAnimator != null && lunboAnimator.isRunning()) {
            lunboAnimator.cancel();
            lunboAnimator.removeAllListeners();
            lunboAnimator = null;
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
            scrollAnimator.removeAllListeners();
            scrollAnimator = null;
        }
        if (showCodeAnimator != null && showCodeAnimator.isRunning()) {
            showCodeAnimator.cancel();
            showCodeAnimator.removeAllListeners();
            showCodeAnimator = null;
        }
        if (hideCenterAnimator != null && hideCenterAnimator.isRunning()) {
            hideCenterAnimator.cancel();
            hideCenterAnimator.removeAllListeners();
            hideCenterAnimator = null;
        }
        if (leftFloatAnimator != null && leftFloatAnimator.isRunning()) {
            leftFloatAnimator.cancel();
            leftFloatAnimator.removeAllListeners();
            leftFloatAnimator = null;
        }
        if (middleFloatAnimator != null && middleFloatAnimator.isRunning()) {
            middleFloatAnimator.cancel();
            middleFloatAnimator.removeAllListeners();
            middleFloatAnimator = null;
        }
        if (rightFloatAnimator != null && rightFloatAnimator.isRunning()) {
            rightFloatAnimator.cancel();
            rightFloatAnimator.removeAllListeners();
            rightFloatAnimator = null;
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // This event resets both offsets and reloads the first pages, which replace both lists and
        // rewrite their caches in onCodeLoaded and onPrizeLoaded. It is ignored until the
        // presenter is set.
        if ("EVENT_CODE_0114".equals(message.getEventCode())) {
            if (presenter == null) {
                return;
            }
            codePageStart = 0;
            presenter.loadCodeList(""+ codePageStart, ""+ codePageSize);
            prizePageStart = 0;
            presenter.loadPrizeList(""+ prizePageStart, ""+ prizePageSize);
        }
    }
    
    /** 切换隐藏目标页 */
    private void switchTab(boolean showMy) {
        // true shows the code list and false the record layout. The two tab labels trade the
        // highlight colour and the plain colour.
        if (showMy) {
            bottomTable.setBackgroundResource(R.drawable.share_btn_select_my);
            myOnerTv.setTextColor(Color.parseColor("#C41F00"));
            allRecorderTv.setTextColor(Color.parseColor("#FF8F29"));
            leftSmartRefresh.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
        } else {
            bottomTable.setBackgroundResource(R.drawable.share_btn_select_record);
            allRecorderTv.setTextColor(Color.parseColor("#C41F00"));
            myOnerTv.setTextColor(Color.parseColor("#FF8F29"));
            leftSmartRefresh.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * true shows the machine face (roller, lights, code boxes, placeholder) and hides the
     * scrolling winners list, which also pauses its auto-scroll. false does the reverse.
     */
    private void setCenterVisible(boolean visible) {
        if(visible) {
            looperImage.setVisibility(View.VISIBLE);
            lightImage.setVisibility(View.VISIBLE);
            centerLayout.setVisibility(View.VISIBLE);
            centerPlaceHolderLayout.setVisibility(View.VISIBLE);
            middleRecycler.setVisibility(View.GONE);
            findViewById(R.id.img_rout).setVisibility(View.VISIBLE);
        }else {
            looperImage.setVisibility(View.GONE);
            lightImage.setVisibility(View.GONE);
            centerLayout.setVisibility(View.GONE);
            centerPlaceHolderLayout.setVisibility(View.GONE);
            findViewById(R.id.img_rout).setVisibility(View.GONE);
            middleRecycler.setVisibility(View.VISIBLE);
        }
    }

    /* ==================== 错误 ==================== */

    @Override
    public void onRequestError(NetError error) {
        handleErrorAction(error);
    }

    @Override
    public void finishPrizeLoading() {
        // Only stops the load-more spinner; the paging state does not change.
        rightSmartRefresh.finishLoadMore();
    }

    @Override
    public void finishCodeLoading() {
        leftSmartRefresh.finishLoadMore();
    }

    @Override
    public void onHomeLoaded(LuckyDrawHomeBean bean) {
        // Replaces the shared payload before refreshHomeData saves and rebinds it.
        this.homeBean = bean;
        // 保存缓存
        refreshHomeData();
    }

    @Override
    public void onCodeLoaded(LuckyDrawCodeBean bean) {
        // A first page (offset 0) is cached as the raw response for the next visit and replaces
        // the rows; later pages are appended.
        if(codePageStart == 0) {
            // 保存缓存
            CacheHelper.getInstance().putString("key_lottery_mine_" + ApplicationBase.getUserInfo().getUserid(), jsonHelper.toJson(bean));
            
            codeList.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                codeList.addAll(bean.getData().getList());
            }

            if (codeList.isEmpty()) {
                if (bean.getData() != null && bean.getData().getNow_issue() != null) {
                    // If the user has no codes, neither in the list nor in the current issue, the
                    // screen switches to the records tab, unless that tab is already showing.
                    if (ListUtils.isEmpty(bean.getData().getNow_issue().getCode_list()) && recordLayout.getVisibility() == View.GONE) {
                        switchTab(false);
                    }
                }
                leftSmartRefresh.finishLoadMore();
            }
        }else {
            if (bean.getData() != null && bean.getData().getList() != null) {
                codeList.addAll(bean.getData().getList());
            }
            leftSmartRefresh.finishLoadMore();
        }
        // The offset moves only on a non-empty page. With size 5, a first page of 5 rows moves it
        // from 0 to 5 and turns load-more on; an empty page keeps the offset and turns load-more
        // off. A short page of 3 rows still moves it by 5.
        if (bean.getData() != null && ListUtils.isNotEmpty(bean.getData().getList())) {
            codePageStart = codePageStart + codePageSize;
            leftSmartRefresh.setEnableLoadMore(true);
        }else {
            leftSmartRefresh.setEnableLoadMore(false);
        }
        if (codeAdapter != null) codeAdapter.notifyDataSetChanged();
        if (codeHeadView != null && bean.getData() != null && bean.getData().getNow_issue() != null) {
            codeHeadView.setNowIssue(bean.getData().getNow_issue());
        }
    }

    @Override
    public void onPrizeLoaded(LuckyDrawPrizeBean bean) {
        // Follows the same paging and caching rules as onCodeLoaded, with its own cache key and
        // offset.
        if(prizePageStart == 0) {
            // 保存缓存
            CacheHelper.getInstance().putString("key_lottery_record_" + ApplicationBase.getUserInfo().getUserid(), jsonHelper.toJson(bean));

            prizeList.clear();
            if (bean.getData() != null && bean.getData().getList() != null) {
                prizeList.addAll(bean.getData().getList());
            }
            if (ListUtils.isEmpty(prizeList)) {
                rightSmartRefresh.finishLoadMore();
            }
        }else {
            if (bean.getData() != null && bean.getData().getList() != null) {
                prizeList.addAll(bean.getData().getList());
            }
            rightSmartRefresh.finishLoadMore();
        }
        if (bean.getData() != null && ListUtils.isNotEmpty(bean.getData().getList())) {
            prizePageStart = prizePageStart + prizePageSize;
            rightSmartRefresh.setEnableLoadMore(true);
        }else {
            rightSmartRefresh.setEnableLoadMore(false);
        }
        if (prizeAdapter != null) prizeAdapter.notifyDataSetChanged();
        // The bottom tip needs at least one record. The recycler stays visible in both cases so
        // the adapter can show its empty view.
        if (ListUtils.isEmpty(prizeList)) {
            prizeButtonTv.setVisibility(View.GONE);
            rightRecycler.setVisibility(View.VISIBLE);
        } else {
            prizeButtonTv.setVisibility(View.VISIBLE);
            rightRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(LuckyDrawContract.Presenter presenter) {
        // The only place presenter is assigned. initData and the load-more listeners call it
        // without a null check.
        this.presenter = presenter;
    }

    /**
     * Text view inside the record adapter's empty view, set in initAdapters and filled by
     * bindPrizeEmptyTips.
     */
    private TextView emptyPrizeTv;

    /**
     * Pulls the lever once. The callback set here replaces any earlier one, so the result shown on
     * finish is the bean from the latest pull.
     */
    private void playPrizeAnimation(LuckyDrawHomeBean.DataBean.OnPrizeListBean bean) {
        rockerSvgaImage.startAnimation();
        rockerSvgaImage.setLoops(1);
        rockerSvgaImage.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                showPrizeResult(bean);
            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * Fade animators reused across reveals; onDestroy cancels them if they are still running.
     */
    ValueAnimator showCodeAnimator = new ValueAnimator();
    ValueAnimator hideCenterAnimator = new ValueAnimator();

    private void showPrizeResult(LuckyDrawHomeBean.DataBean.OnPrizeListBean bean) {
        if (bean == null) {
            return;
        }
        // The code fills up to six slots by position; characters past the sixth are not shown.
        String code = bean.getCode();
        // 中心框：首次渐显，否则重置为 ?
        if (centerLayout.getAlpha() == 0f) {
            // The 125 ms fade-in happens only while the box is fully transparent. Later reveals
            // take the else branch, which resets the slots this code will use to "?".
            showCodeAnimator.setFloatValues(0f, 1f);
            showCodeAnimator.setDuration(125);
            showCodeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    centerLayout.setAlpha((float) animation.getAnimatedValue());
                }
            });
            showCodeAnimator.start();
        } else {
            // 重置方块为 ?
            if(code.length() >= 1) {
                // A slot beyond the code's length keeps its previous character.
                oneRollText.setText("?");
                oneRollText.setFirstIn(true);
            }
            if(code.length() >= 2) {
                twoRollText.setText("?");
                twoRollText.setFirstIn(true);
            }
            if(code.length() >= 3) {
                threeRollText.setText("?");
                threeRollText.setFirstIn(true);
            }
            if(code.length() >= 4) {
                fourRollText.setText("?");
                fourRollText.setFirstIn(true);
            }
            if(code.length() >= 5) {
                fiveRollText.setText("?");
                fiveRollText.setFirstIn(true);
            }
            if(code.length() >= 6) {
                sixRollText.setText("?");
                sixRollText.setFirstIn(true);
            }

        }
        // 中心占位框渐隐
        if (centerPlaceHolderLayout.getAlpha() == 1f) {
            // The placeholder boxes fade out over 125 ms only while fully opaque, so later reveals
            // skip this step.
            hideCenterAnimator.setFloatValues(1f, 0f);
            hideCenterAnimator.setDuration(125);
            hideCenterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    centerPlaceHolderLayout.setAlpha((float) animation.getAnimatedValue());
                }
            });
            hideCenterAnimator.start();
        }

        // 逐字轮滚
        oneRollText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Slot k starts rolling at k × revealStepDelay, so 160, 320 and so on up to 960
                // ms; the last matches the 6 × revealStepDelay term in the sequence period. With a
                // four-character code, slots five and six still roll but keep their earlier text.
                if(code.length() >= 1)oneRollText.setText(String.valueOf(code.charAt(0)));
                oneRollText.startRoll();
            }
        }, revealStepDelay);
        twoRollText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(code.length() >= 2)twoRollText.setText(String.valueOf(code.charAt(1)));
                twoRollText.startRoll();
            }
        }, revealStepDelay * 2);
        threeRollText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(code.length() >= 3)threeRollText.setText(String.valueOf(code.charAt(2)));
                threeRollText.startRoll();
            }
        }, revealStepDelay * 3);
        fourRollText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(code.length() >= 4)fourRollText.setText(String.valueOf(code.charAt(3)));
                fourRollText.startRoll();
            }
        }, revealStepDelay * 4);
        fiveRollText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(code.length() >= 5)fiveRollText.setText(String.valueOf(code.charAt(4)));
                fiveRollText.startRoll();
            }
        }, revealStepDelay * 5);
        sixRollText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(code.length() >= 6)sixRollText.setText(String.valueOf(code.charAt(5)));
                sixRollText.startRoll();
            }
        }, revealStepDelay * 6);
        sevenTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The prize level label appears together with the first slot, after one
                // revealStepDelay.
                sevenTv.setText(bean.getLevel_name());
                sevenTv.setVisibility(View.VISIBLE);
            }
        }, revealStepDelay);
    }
    
}
