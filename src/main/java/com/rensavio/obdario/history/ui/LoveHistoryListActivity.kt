/*
 * Shows a screen with a collapsible poster header above tabbed pages, and routes the user from it
 * to publish and share screens. onCreate wires the views, sizes the status bar tint and header,
 * and creates the presenter, which reports back through setPresenter. It then calls loadInit,
 * whose results arrive in showInit (header text, cover and tabs) or setNetCallback (errors). The
 * header stays fixed and the share button disabled until an EVENT_CODE_0032 bus message arrives;
 * that message enables both and may supply posterList. The AppBarLayout offset listener fades the
 * title bar and status bar tint from transparent to white as the header collapses.
 */
package com.rensavio.obdario.history.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.base.util.collection.CollectionUtils
import app.text.CommonUtils
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.network.NetworkUtils
import com.rensavio.android.sdk.log.Logger
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.R as CommonR
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.config.UserConfig
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.util.BarUtils
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryEventEntity
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.LoveHistoryInitView
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.rensavio.obdario.history.ui.adapter.LoveHistoryTabAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 故事首页
 */
@BindEventMsg
@Route(path = "/love/LoveHistoryListActivity")
class LoveHistoryListActivity : BaseLoveHistoryActivity(), LoveHistoryInitView {

    /**
     * 分享按钮
     */
    private var shareButton: RelativeLayout? = null

    /**
     * 主题
     */
    private var posterTitleView: TextView? = null

    /**
     * slogan
     */
    private var posterDescView: TextView? = null

    /**
     * 热度
     */
    private var posterHotView: TextView? = null

    /**
     * 封面
     */
    private var coverImage: ImageView? = null

    /**
     * titleBar， 顶部标题
     */
    private var titleBar: CommonTitleView? = null

    /**
     * 顶部背景
     */
    private var topLayout: RelativeLayout? = null

    /**
     * 顶部主要内容
     */
    private var topContentLayout: LinearLayout? = null

    /**
     * appBar
     */
    private var appBarLayout: AppBarLayout? = null

    /**
     * Loading/empty view; its state is set to 3 both when there is no network at start and on a
     * 404 with no posters, and reset to 0 before a retry.
     */
    private var loadingView: LoadingDataView? = null

    /**
     * Set only from an EVENT_CODE_0032 message of type "new"; read by ShareClickListener and by
     * setNetCallback to decide whether to show the empty state.
     */
    private var posterList: List<LoveHistoryPosterEntity>? = null

    /**
     * 初始化配置
     */
    private var initEntity: LoveHistoryInitEntity? = null

    /**
     * Filled by setPresenter, which the LoveHistoryPresenterImpl constructor in onCreate triggers;
     * it stays null until then.
     */
    private var presenter: HistoryPresenter? = null


    /**
     * Previous AppBarLayout vertical offset, updated on every offset callback after isCollapsed is
     * computed from it.
     */
    private var offset = 0

    /**
     * 是否收缩了？ 默认否
     */
    private var isCollapsed = false

    /**
     * 收缩距离
     */
    private val collapseDistance = 200f


    /**
     * TabLayout距离顶部高度(包含，状态栏高度和titlebar高度)
     */
    private var tabLayoutTopHeight = 200
    /**
     * titleBar高度
     */
    private var titleBarHeight = 100

    /**
     * 状态栏高度
     */
    private var statusBarHeight = 100

    /**
     * 状态栏
     */
    private var statusBarView: View? = null

    /**
     * Tab适配器
     */
    private var tabAdapter: LoveHistoryTabAdapter? = null

    /**
     * Only logs; the screen's data is loaded once in onCreate and on retry, not on each resume.
     */
    override fun onResume() {
        super.onResume()
        Logger.debugWithTag(TAG, "onResume")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The publish screen's route path may arrive here as an extra when this activity is
        // brought back by a new intent.
        val fromARouterPath = intent?.getStringExtra("KEY_AROUTER_PATH")
        Logger.debugWithTag(TAG, "onNewIntent，fromARouterPath：$fromARouterPath")

        // Coming back from the publish screen switches the tab layout to the tab named "new"; any
        // other or missing path leaves the current tab selected.
        if (CollectionUtils.isNotEmptyString(fromARouterPath) && "/love/LoveHistoryPublishActivity" == fromARouterPath) {
            Logger.debugWithTag(TAG, "切换")
            findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout).selectTab("new")

        }
    }

    override fun initViews() {
        loadingView = findViewById(R.id.loadingView)
        titleBar = findViewById(R.id.titleBar)
        coverImage = findViewById(R.id.imageCover)
        appBarLayout = findViewById(R.id.appbarLayout)
        topLayout = findViewById(R.id.layoutTop)
        topContentLayout = findViewById(R.id.layoutTopContent)
        posterTitleView = findViewById(R.id.textViewPosterTitle)
        posterDescView = findViewById(R.id.textViewPosterDesc)
        posterHotView = findViewById(R.id.textViewPosterHot)
        shareButton = findViewById(R.id.rel_btn)
        // Giving this layout a click listener makes it clickable, so taps on it stop there and do
        // not fall through to the views beneath.
        findViewById<LinearLayout>(R.id.layoutRightBottom).setOnClickListener(EmptyClickListener)


        //按钮默认不可用
        shareButton?.isEnabled = false
        // The listener blocks repeat taps for 1000 ms after each click; the button itself remains
        // disabled until an EVENT_CODE_0032 message enables it.
        shareButton?.let {
            it.setOnClickListener(ShareClickListener(it, 1000L, this))
        }


        titleBar?.iv_left?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        //滑动事件
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                CommonUtils.logInfoInt("I:", verticalOffset, TAG)
                isCollapsed = abs(offset) > verticalOffset
                offset = verticalOffset
                // Fully expanded: transparent bar, white back icon and hidden title so the cover
                // image shows through.
                if (abs(verticalOffset) <= 0) {
                    //白色
                    titleBar?.rel_commontitleView?.setBackgroundColor(resources.getColor(CommonR.color.common_transparent))
                    titleBar?.iv_left?.setImageResource(R.drawable.common_selector_return_icon_white)
                    titleBar?.tv_title?.setTextColor(resources.getColor(R.color.transparent))
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices
                    // get a black tint view instead, keeping status bar icons readable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarView!!.setBackgroundColor(resources.getColor(CommonR.color.common_transparent))
                        val decorView = window.decorView
                        //默认白色
                        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        decorView.systemUiVisibility = option
                    } else {
                        statusBarView!!.setBackgroundResource(R.color.black)
                    }
                } else if (abs(verticalOffset) <= collapseDistance) {
                    Logger.debugWithTag(TAG, "渐变中")
                    //需要渐变
                    val ratio = abs(verticalOffset).toFloat() / collapseDistance
                    val alpha = ratio * 255
                    titleBar?.rel_commontitleView?.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                    // The title stays fully transparent while fading; it only turns black once
                    // past collapseDistance.
                    titleBar?.tv_title?.setTextColor(Color.argb(0, 0, 0, 0))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarView!!.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        val decorView = window.decorView
                        //默认白色
                        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        decorView.systemUiVisibility = option
                    } else {
                        statusBarView!!.setBackgroundResource(R.color.black)
                    }
                } else {
                    Logger.debugWithTag(TAG, "白色,tabLayoutTopHeight:" + tabLayoutTopHeight)
                    //白色
                    titleBar?.rel_commontitleView?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                    titleBar?.iv_left?.setImageResource(R.drawable.common_selector_return_icon)
                    titleBar?.tv_title?.setTextColor(Color.argb(255, 0, 0, 0))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        statusBarView!!.setBackgroundColor(Color.argb(255, 255, 255, 255))
                        val decorView = window.decorView
                        //默认
                        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        decorView.systemUiVisibility = option
                    } else {
                        statusBarView!!.setBackgroundResource(R.color.black)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request code is handled; any other result, and any resultCode other than
            // RESULT_OK, is ignored.
            188 -> {
                if (resultCode != Activity.RESULT_OK) return
                val result = PictureSelector.obtainMultipleResult(data)
                if (CollectionUtils.isNotEmptyList(result)) {
                    result[0].apply {
                        // Only the first selected item's mime type decides the route: a video
                        // sends just that item's path, otherwise every selected item becomes a
                        // PhotoBean with its local path.
                        if (PictureMimeType.ofVideo() == this.mimeType) {
                            //视频跳转发帖
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity).withString("KEY_VIDEO_PATH_LOCAL", path).navigation()
                        } else {
                            val photoList = ArrayList<PhotoBean>()
                            result.forEach { media: LocalMedia? ->
                                val photo = PhotoBean()
                                photo.localPath = media!!.path
                                photoList.add(photo)
                            }
                            //跳转发帖
                            ARouter.getInstance().build("/love/LoveHistoryPublishActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity).withSerializable("KEY_PHOTO_LIST_PATH_LOCAL", photoList).navigation()

                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is routed through the presenter to the bloglist deep link instead of
        // super.onBackPressed, and nothing happens if the presenter is still null.
        presenter?.let {
            (it as LoveHistoryPresenterImpl).openPage("obdario://bloglist", this)
        }
    }

    /**
     * Order matters here: views must be found before the header is sized, and the presenter must
     * exist before loadInit is called through presenter!!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //强制不用全屏状态栏，用适配的
        initFullStatusBar = false
        // The flag is assigned before super.onCreate, so anything reading it during the base
        // class's onCreate already sees false.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_poster_list)
        initViews()
        initDatas()
        //构造时通过setPresenter绑定
        LoveHistoryPresenterImpl(this)
        setRootViewFitsSystemWindows(false)
        BarUtils.setTransparentStatusBar(this)
        //处理沉浸式状态栏布局
        statusBarView = findViewById(R.id.statusBarTintView)
        val statusBarLayoutParams = statusBarView?.layoutParams
        statusBarHeight = BarUtils.getStatusBarHeight()
        if (statusBarLayoutParams != null) {
            // The tint view grows by the status bar height so it fills the area left under the now
            // transparent status bar.
            statusBarLayoutParams.height += statusBarHeight
        }
        statusBarView?.layoutParams = statusBarLayoutParams
        val appbarLayoutParams = topLayout!!.layoutParams as AppBarLayout.LayoutParams
        // Fixes the header at 175 dp regardless of the layout's own height.
        appbarLayoutParams.height = CollectionUtils.dpToPx(this, 175)//dp
        val lenth = appbarLayoutParams.height
        topLayout!!.layoutParams = appbarLayoutParams
        val lp = topContentLayout!!.layoutParams as RelativeLayout.LayoutParams
        val leftMargin = lp.leftMargin
        val topMargin = lp.topMargin
        // Pushes the header content down by the status bar height so it does not sit under the
        // transparent status bar; the right and bottom margins are reset to 0.
        lp.setMargins(leftMargin, BarUtils.getStatusBarHeight() + topMargin, 0, 0)
        topContentLayout!!.layoutParams = lp
        // The header starts non-scrolling; scrolling is enabled only by the EVENT_CODE_0032
        // message.
        setAppBarScrollFlags(false)
        if (NetworkUtils.isNetworkAvailable(this)) {
            (presenter!! as LoveHistoryPresenterImpl).loadInit()
        } else {
            //显示无网
            loadingView!!.state = 3
        }
        // Retry resets the loading view to state 0 and repeats loadInit without checking the
        // network again.
        loadingView!!.reloadAction.setOnClickListener {
            loadingView!!.state = 0
            (presenter!! as LoveHistoryPresenterImpl).loadInit()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter stop its work when the screen is destroyed.
        presenter?.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: EventMessage<Any>) {
        super.onMessageEvent(messageEvent)
        when (messageEvent.tag) {
            "EVENT_CODE_0032" -> {
                //调整滑动状态
                val value = messageEvent.value
                // The message enables scrolling and sharing whatever its value, but only a
                // LoveHistoryEventEntity of type "new" replaces posterList.
                if (value is LoveHistoryEventEntity && value.type == "new") {
                    posterList = value.data
                }
                setAppBarScrollFlags(true)
                shareButton!!.isEnabled = true
            }
            else -> {
            }
        }
    }

    override fun setNetCallback(errorItem: NetResult) {
        Logger.debugWithTag(TAG, "errorItem" + errorItem.code)
        handleErrorAction(errorItem)
        // handleErrorAction runs for every error; the empty state is shown only for code 404 when
        // no posters have been received yet.
        if (errorItem.code == 404 && CollectionUtils.isEmpty(posterList)) {
            loadingView!!.state = 3
        }
    }

    override fun setPresenter(presenter: HistoryPresenter?) {
        this.presenter = presenter
    }

    /**
     * A null entity leaves the screen unchanged, including the loading view; a non-null one is
     * kept for the publish and share routes.
     */
    override fun showInit(initEntity: LoveHistoryInitEntity?) {
        if (initEntity == null) return
        this.initEntity = initEntity
        // Clears any placeholder backgrounds on the header texts before filling them; the hot
        // label then gets its own shape background.
        posterTitleView!!.setBackgroundColor(0)
        posterDescView!!.setBackgroundColor(0)
        posterHotView!!.setBackgroundColor(0)
        posterHotView!!.setBackgroundResource(R.drawable.love_dynamic_shape_poster_hot_bg)
        posterTitleView!!.text = initEntity.title
        posterDescView!!.text = initEntity.slogan
        // An empty hot value hides the label but keeps its space (INVISIBLE, not GONE).
        if (CollectionUtils.isEmptyString(initEntity.hot)) {
            posterHotView!!.visibility = View.INVISIBLE
        } else {
            posterHotView!!.minWidth = 30
            posterHotView!!.visibility = View.VISIBLE
            posterHotView!!.text = initEntity.hot
        }
        titleBar!!.tv_title.text = initEntity.title
        titleBar?.tv_title?.setTextColor(Color.argb(0, 0, 0, 0))
        RensaVioImageLoader.getInstance().display(initEntity.pic, coverImage)
        loadingView?.hideLoading()
        // With an empty tab list the header is filled but no pager or tabs are set up.
        if (CollectionUtils.isNotEmpty(initEntity.tab)) {
            CommonUtils.logBuilderInt(CommonUtils.newBuilder("statusBarTintView 高度"), statusBarView!!.layoutParams.height, TAG)
            CommonUtils.logBuilderInt(CommonUtils.newBuilder("titleBar 高度"), titleBar!!.rel_commontitleView!!.layoutParams.height, TAG)
            titleBarHeight = titleBar!!.rel_commontitleView!!.layoutParams.height
            // The collapsed header height is the status tint height (already including the status
            // bar) plus the title bar height, e.g. 72 + 100 = 172 px, so the tab layout stops
            // right below the title bar.
            tabLayoutTopHeight = statusBarView!!.layoutParams.height + titleBarHeight
            //高度为下边距
            topLayout?.minimumHeight = tabLayoutTopHeight
            val tabList = initEntity.tab!!
            tabAdapter = LoveHistoryTabAdapter(this, supportFragmentManager)
            tabAdapter!!.setData(tabList)
            findViewById<ViewPager>(R.id.viewPager).adapter = tabAdapter
            // The second argument, false, is passed so the tab layout does not repopulate from the
            // adapter; the tabs are set explicitly from tabList on the next line.
            findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager), false)
            findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout).setTabs(tabList)
            // The first tab with default_show == 1 is selected; if none matches, an empty name is
            // passed to selectTab.
            val type = tabList.firstOrNull {
                it.default_show == 1
            }?.getName() ?: ""
            findViewById<RensaVioTabLayout>(R.id.rensavioTabLayout).selectTab(type)
        }
    }

    /**
     * 设置滑动规则
     * @param canScroll Boolean true 可收缩 ，false，不可伸缩
     */
    protected fun setAppBarScrollFlags(canScroll: Boolean) {
        // The modified params must be reassigned to topLayout for the new flags to apply.
        val params = topLayout!!.layoutParams as AppBarLayout.LayoutParams
        if (canScroll) {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            // Without SCROLL_FLAG_SCROLL, AppBarLayout ignores the other scroll flags, so the
            // header stays expanded.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }
        topLayout!!.layoutParams = params
    }

    /**
     * Kept empty; onCreate still calls it after initViews.
     */
    override fun initDatas() {
    }


    /**
     * 分享点击事件
     * @property button View
     * @property delayMillis Long
     * @property activity LoveHistoryListActivity
     * @constructor
     */
    class ShareClickListener(private val button: View, private val delayMillis: Long, private val activity: LoveHistoryListActivity) : View.OnClickListener {
        /**
         * Clickability is dropped at once and restored delayMillis later via the button's message
         * queue, so rapid taps within that window are ignored.
         */
        override fun onClick(v: View?) {
            button.isClickable = false
            // With posters present, navigation happens only when UserConfig reports not logged in
            // and the first poster's in_audit is not "1"; otherwise a toast is shown. With no
            // posters it always navigates.
            if (CollectionUtils.isNotEmpty(activity.posterList)) {
                val posterEntity = activity.posterList?.get(0)
                if (UserConfig.getInstance().isLoggedIn) {
                    ToastUtils.showBottom("爱情故事发布中，请勿频繁发布")
                } else if ("1" == posterEntity?.`in_audit`) {
                    ToastUtils.showBottom("你有正在审核的动态，请审核结束后再试")
                } else {
                    ARouter.getInstance().build("/love/ShareHappinessActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", activity.initEntity).navigation()
                }
            } else {
                //跳转
                ARouter.getInstance().build("/love/ShareHappinessActivity").withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", activity.initEntity).navigation()
            }
            button.postDelayed({
                button.isClickable = true
            }, delayMillis)
        }
    }

    /**
     * 空点击（拦截点击效果）
     */
    object EmptyClickListener : View.OnClickListener {
        /**
         * Deliberately does nothing; the listener exists only to consume the click.
         */
        override fun onClick(v: View?) {
        }
    }
}
