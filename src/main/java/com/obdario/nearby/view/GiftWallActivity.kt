/*
 * Shows one user's gift wall: a header with avatar, nickname and gift count, a four-column grid of
 * received gifts, and top senders' avatars that pop up and drift down across the header. onCreate
 * reads the user id and builds the presenter. It then renders any cached JSON at once and asks the
 * presenter for fresh data. onSuccessGifts re-renders and rewrites the cache, while getError
 * clears it unless the code is 404. handleGiftBean rebuilds the grid list and starts a timed
 * animator chain once; the chain alternates the left and right ImageViews and stops when the
 * activity is finishing or destroyed.
 */
package com.obdario.nearby.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.rensavio.android.data.db.table.cache.UserCacheDao
import com.rensavio.android.sdk.utils.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.ErrorItem
import com.obdario.me.model.bean.SpaceBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse
import com.obdario.me.model.binder.SpaceBinder
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.obdario.common.util.statusbar.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder
import com.ms.rensavio.R
import com.obdario.chat.activity.GiftDetailActivity
import com.obdario.chat.entity.Gift
import com.obdario.chat.entity.MyGiftBean
import com.obdario.common.util.DensityUtils
import com.obdario.control.init.ApplicationBase
import com.obdario.user.biz.UserBiz
import com.obdario.nearby.adapter.binder.GiftBinder
import com.obdario.nearby.adapter.binder.GiftTopBinder
import com.obdario.nearby.entity.GiftTopBean
import com.obdario.nearby.entity.GiftUserBean
import com.obdario.nearby.entity.MyGift
import com.obdario.user.model.UserInfo
import com.obdario.view.BaseActivity
import com.obdario.nearby.presenter.GiftWallContract
import com.obdario.nearby.presenter.GiftWallPresenter

import java.util.Random

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 礼物墙
 */
class GiftWallActivity : BaseActivity(), GiftWallContract.ViewGiftWall {

    val biz = UserBiz()
    val gsonParse = GsonParse()
    /**
     * Filled from the "KEY_USERID" extra, falling back to an empty string, and used both as the
     * cache owner key and as the presenter's user argument.
     */
    var userid: String? = ""
    /**
     * offset and limit are passed as strings straight to loadGifts and are never reassigned here,
     * so each load asks for the same page.
     */
    var offset: String? = "0"
    var limit: String? = "20"
    /**
     * The GiftWallPresenter built in onCreate is not stored; this field is assigned only in
     * setPresenter, and loadMyGift does nothing while it is null.
     */
    var mPresenter: GiftWallContract.Presenter? = null
    var userInfo: UserInfo? = null

    /**
     * Backing list of the adapter; handleGiftBean keeps it ordered as one GiftTopBean, the gifts,
     * then one SpaceBean, which the span lookup relies on.
     */
    val datas = ArrayList<Any>()

    /**
     * A 10dp transparent spacer; the same instance is appended as the last grid item on every
     * render.
     */
    var spaceBean = SpaceBean(DensityUtils.dp2px(ApplicationBase.appContext, 10.0f),R.color.common_transparent)

    var multiTypeAdapter: MultiTypeAdapter? = null

    /**
     * Set in onDestroy; every animator callback checks it together with isFinishing so the avatar
     * chain ends with the screen.
     */
    private var isFinish = false

    /**
     * Counts avatars shown and is taken modulo the sender list size, so it cycles and is never
     * reset; startAnimation makes sure only one chain is started.
     */
    private var currPosition = 0
    private var startAnimation = false

    private val random = Random()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_wall)

        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTransparentStatusBar(this)
        StatusBarUtils.setBarHeight(findViewById(R.id.view_status_bar))
        GiftWallPresenter(this)
        userid = intent.getStringExtra("KEY_USERID") ?: ""
        initTitle()
        initView()
        // initView has to run first so the adapter exists when initData renders cached data and
        // notifies it.
        initData()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        // Transparent title bar, so the header background shows through.
        commonTitleView.rel_commontitleView.setBackgroundColor(0x00000000)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setImageResource(R.drawable.common_selector_return_icon_white)
        commonTitleView.iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the title's back icon sends this event before finishing; system back is not
                // overridden here.
                EventBusHelper.getInstance().sendEvent(EventMessage("me_EVENT_CODE_010", null))
                finish()
            }
        })
        val params = commonTitleView.ll_title.layoutParams as RelativeLayout.LayoutParams
        // Adding RIGHT_OF with anchor 0 removes that rule, so CENTER_IN_PARENT alone decides the
        // title position.
        params.addRule(RelativeLayout.RIGHT_OF, 0)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        commonTitleView.ll_title.layoutParams = params
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.tv_title.text = "礼物墙"
        commonTitleView.tv_title.setTextColor(resources.getColor(R.color.white))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set before detaching the presenter so pending animator end callbacks return without
        // starting more animations.
        isFinish = true
        mPresenter?.detachView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        multiTypeAdapter = MultiTypeAdapter(datas)
        val giftBinder4 = GiftBinder()
        // Tapping a gift opens its detail with type 4, this wall's owner as receiver and a total
        // of 1.
        giftBinder4?.setOnItemClickListener(object : ItemClickBinder.OnItemClickListener<MyGift> {
            override fun OnItemClick(v: View?, t: MyGift?) {
                val intent = Intent(this@GiftWallActivity, GiftDetailActivity::class.java)
                intent.putExtra("type", 4)
                intent.putExtra("receiver_id", userid)
                intent.putExtra("gift", Gift.getGift(t))
                intent.putExtra("gift_total", 1)
                startActivity(intent)
            }
        })
        multiTypeAdapter?.register(MyGift::class.java, giftBinder4)
        multiTypeAdapter?.register(GiftTopBean::class.java, GiftTopBinder())
        multiTypeAdapter?.register(SpaceBean::class.java, SpaceBinder())
        val gridLayoutManager = GridLayoutManager(this, 4)
        // Header and spacer span all 4 columns and each gift spans 1; with 6 gifts the grid is a
        // header row, rows of 4 and 2 gifts, then the spacer row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val obj = datas[position]

                if (obj is GiftTopBean) {
                    return 4
                }

                if (obj is SpaceBean) {
                    return 4
                }

                return 1
            }

        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = multiTypeAdapter
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Local user record; if it is null the avatar and nickname stay unset.
        userInfo = biz.queryUserInfo(StringUtils.nullToEmpty(userid))
        userInfo?.apply {
            ImageLoader2.getInstance().displayImage(this@GiftWallActivity, StringUtils.nullToEmpty(avatar), iv_avatar)
            tv_nickname.text = StringUtils.nullToEmpty(nickname)
        }

        // Cached JSON for this user is shown before the network call returns; an empty cached
        // value, which failures write, skips this step.
        var giftwallDataString = UserCacheDao.getInstance().getValue(StringUtils.nullToEmpty(userid),"giftwall_giftlist")
        if (!StringUtils.isEmpty(giftwallDataString)) {
            handleGiftBean(gsonParse.fromJson(giftwallDataString,MyGiftBean::class.java))
        }
        loadMyGift()
    }

    private var viewHeight = 0           // 头部view高度
    private var moveLeft: Boolean = false// 是否左右移动
    private var bottomOffset: Int = 0
    private var left: Int = 0            // 左边偏移量
    private var right: Int = 0           // 右边偏移量=送出礼物的数量左边偏移量-用户昵称左边偏移量
    private var nicknameLeft: Int = 0    // 用户昵称左边偏移量
    private var giftNumLeft: Int = 0     // 送出礼物的数量左边偏移量
    private fun initAnimationView() {
        // post defers the reads until after layout, when height and left are real values; each
        // render posts them again.
        view_header_bg.post(Runnable { viewHeight = view_header_bg.height })
        leftImageView.post(Runnable {
            left=leftImageView.left
        })
        tv_nickname.post(Runnable {
            nicknameLeft=tv_nickname.left
            // right is computed in both runnables because they run in posting order; the
            // ll_gift_num one runs last and sees both lefts. For example, nickname left 200 and
            // count left 500 give right = 300, and a count left of the nickname gives 0.
            right=if(giftNumLeft>nicknameLeft)(giftNumLeft-nicknameLeft) else 0
        })
        ll_gift_num.post(Runnable {
            giftNumLeft=ll_gift_num.left
            right=if(giftNumLeft>nicknameLeft)(giftNumLeft-nicknameLeft) else 0
        })

        leftImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tag is the sender id that startImage stored; it is null until an avatar has
                // been shown, so a click before that does nothing.
                v?.getTag()?.let {
                    var userid_from = it as String
                    toUserInfo(userid_from)
                }
            }
        })

        rightImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.getTag()?.let {
                    var userid_from = it as String
                    toUserInfo(userid_from)
                }
            }
        })

    }

    private fun handleGiftBean(myGiftBean: MyGiftBean?) {
        // The gift count row is shown only when count is non-empty; otherwise it is removed from
        // layout with GONE.
        if(!StringUtils.isEmpty(myGiftBean?.count)) {
            ll_gift_num.visibility=View.VISIBLE
            tv_giftNum.text = StringUtils.nullToEmpty(myGiftBean?.count)
        }
        else {
            ll_gift_num.visibility=View.GONE
        }
        initAnimationView()
        datas.clear()
        // The header item is always added first, even when myGiftBean is null, so position 0 is
        // never a gift.
        datas.add(GiftTopBean())

        myGiftBean?.apply {
            this.data?.let { datas.addAll(it) }
        }

        // Replacing the contents instead of the list lets a running chain pick up new senders on
        // its next startImage.
        userHeadData.clear()

        myGiftBean?.send_gift_ranking?.let {
            userHeadData.addAll(it)
            // startAnimation stays true afterwards, so later renders only swap the data the
            // running loop reads.
            if (!startAnimation) {
                startAnimation = true
                moveImage()
            }
        }
        datas.add(spaceBean)

        multiTypeAdapter?.notifyDataSetChanged()
        setRecyclerViewHeight()
    }

    /**
     * After the next layout, shrinks the card to its content when the content is shorter than the
     * space below the header. The listener removes itself, so each call measures once. Example:
     * screen 2000px, header 600px, 116dp of margins at density 3 (348px) gives maxHeight 1052;
     * content 800 sets the card to 800, while content 1200 or 0 leaves it unchanged.
     */
    private fun setRecyclerViewHeight() {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val maxHeight = ApplicationBase.screenHeight - (view_header_bg.height + DensityUtils.dp2px(ApplicationBase.appContext, 40.0f) + DensityUtils.dp2px(ApplicationBase.appContext, 50.0f) + DensityUtils.dp2px(ApplicationBase.appContext, 10.0f) + DensityUtils.dp2px(ApplicationBase.appContext, 16.0f))
                val computeVerticalScrollRange = recyclerView.computeVerticalScrollRange()
                if (computeVerticalScrollRange < maxHeight && computeVerticalScrollRange > 0) {
                    val lps = cardView_giftWall.layoutParams
                    lps.height = computeVerticalScrollRange
                    cardView_giftWall.layoutParams = lps
                }
            }
        })
    }

    /**
     * Alternates sides: the right view is pushed right of the nickname by right plus a random
     * share of 0.6 × left, and the left view gets the mirrored negative offset. With left = 40 and
     * right = 300 the right avatar lands between 300 and 324px.
     */
    private fun moveImage() {
        if (moveLeft) {
            var imageView = rightImageView
            imageView.setTranslationX(right+(random.nextFloat()*(left*0.6).toFloat()))
            imageView.setTranslationY(0f)
            startImage(imageView)
        } else {
            var imageView = leftImageView
            imageView.setTranslationX(-(right+(random.nextFloat()*(left*0.6).toFloat())))
            imageView.setTranslationY(0f)
            startImage(imageView)
        }
        moveLeft = !moveLeft
    }

    override fun getError(errorItem: ErrorItem?) {
        // A null error or any code other than 404 empties the cache; a 404 keeps the last cached
        // wall.
        if (errorItem == null || errorItem.code != 404) {
            UserCacheDao.getInstance().putValue(StringUtils.nullToEmpty(userid),"giftwall_giftlist","")
        }
    }

    /**
     * Top senders from send_gift_ranking, read cyclically by startImage.
     */
    private var userHeadData = ArrayList<GiftUserBean>()
    override fun onSuccessGifts(myGiftBean: MyGiftBean?) {
        handleGiftBean(myGiftBean)
        // JSON is cached only when errno is 0; any other errno or a null bean stores an empty
        // string, even though the data was already rendered.
        UserCacheDao.getInstance().putValue(StringUtils.nullToEmpty(userid),"giftwall_giftlist",StringUtils.nullToEmpty(myGiftBean?.takeIf { it.errno==0 }?.let { gsonParse.toJson(it) } ?: ""))
    }

    override fun setPresenter(presenter: GiftWallContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * 礼物墙数据
     */
    private fun loadMyGift() {
        // Requests this user's gifts with the current paging strings and the "detail" argument.
        mPresenter?.loadGifts(userid, offset, limit, "detail")
    }

    /**
     * Shows the next sender: the index is currPosition modulo the list size (for example 5 with 3
     * senders gives 2). It tags the view with the sender id and sets a random size of 47–58dp,
     * alpha 0.7 and a random start offset of 0–49px, then starts the scale-in. An empty list ends
     * the chain here.
     */
    private fun startImage(imageView: ImageView) {
        if(isFinishing||isFinish) return

        if(userHeadData.size==0) return

        ImageLoader2.getInstance().loadImageWithPlaceholder(this, userHeadData[currPosition % userHeadData.size].avatar, imageView,-1)
        imageView.setTag(userHeadData[currPosition % userHeadData.size].userid_from)
        currPosition ++
        imageView.visibility = View.VISIBLE
        val lps = imageView.layoutParams
        val width: Float = DensityUtils.dp2px(this, 47f) + DensityUtils.dp2px(this, 11f) * random.nextFloat()
        lps.width = width.toInt()
        lps.height = width.toInt()
        imageView.alpha = 0.7f
        val top = (random.nextFloat() * 50).toInt()
        imageView.translationY = top.toFloat()
        scaleView(imageView, top)
    }

    private fun scaleView(view: View, top: Int) {
        // Grows from nothing to full size over 1500ms, then waits 500ms before sliding from its
        // start offset to the bottom of the header.
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1f))
        objectAnimator.duration = 1500
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if(isFinishing||isFinish) {
                    return
                }
                stopMiddleMoveImageView(view, 500, "tran", top, viewHeight - view.height)
            }
        })
        objectAnimator.start()
    }

    /**
     * 空动画用作延时：tran 结束后开始下移并延时淡出，alpha 结束后淡出并开始下一个头像
     */
    fun stopMiddleMoveImageView(view: View, time: Long, type: String, minHeight: Int, maxHeight: Int) {
        // Timings chain as follows: after the scale-in, a 500ms wait, then a 4000ms slide. 2500ms
        // into the slide a 1500ms fade starts and the other side's avatar begins, so a new avatar
        // appears every 4500ms while the previous one is still fading.
        val valueAnimator = ValueAnimator.ofFloat()
        valueAnimator.setFloatValues(0f, 0f)
        valueAnimator.duration = time
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                if(isFinishing||isFinish) {
                    return
                }

                if (type == "tran") {
                    transView(view, 4000, minHeight, maxHeight)
                    stopMiddleMoveImageView(view, 2500, "alpha", 0, 0)
                } else if (type == "alpha") {
                    alphaView(view, 1500)
                    moveImage()
                }
            }

        })
        valueAnimator.start()
    }

    fun transView(view: View, time: Long, minHeight: Int, maxHeight: Int) {
        val valueAnimator = ValueAnimator.ofFloat()
        // Moves translationY from minHeight to maxHeight over the given time.
        valueAnimator.setFloatValues(minHeight.toFloat(), maxHeight.toFloat())
        valueAnimator.duration = time
        valueAnimator.addUpdateListener { animation ->
            view.translationY = animation.animatedValue as Float
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Hidden at the end of the slide; startImage makes the view visible again when it
                // is reused.
                view.visibility = View.INVISIBLE
            }
        })
        valueAnimator.start()
    }

    fun alphaView(view: View, time: Long) {
        val valueAnimator = ValueAnimator.ofFloat()
        // Starts at 0.7 to match the alpha that startImage sets, so the fade has no jump.
        valueAnimator.setFloatValues(0.7f, 0f)
        valueAnimator.duration = time
        valueAnimator.addUpdateListener { animation ->
            view.alpha = animation.animatedValue as Float
        }
        valueAnimator.start()
    }

    private fun toUserInfo(userId: String?) {
        // Blank ids, such as an untagged avatar, open nothing; the profile is told it was opened
        // from the gift wall.
        if(StringUtils.isBlank(userId)) return
        val intent = Intent(this, UserInfoDetailActivity::class.java)
        intent.putExtra("userid", userId)
        intent.putExtra("comefrom", "gift_wall")
        startActivity(intent)
    }

}

// Views of layout activity_gift_wall, looked up by id (in place of the kotlinx.android.synthetic properties).
private val GiftWallActivity.commonTitleView: com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView get() = findViewById<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(R.id.commonTitleView)
/**
 * Each property read performs a fresh findViewById on the activity's layout; nothing is cached.
 */
private val GiftWallActivity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
private val GiftWallActivity.iv_avatar: ImageView get() = findViewById<ImageView>(R.id.iv_avatar)
private val GiftWallActivity.tv_nickname: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_nickname)
private val GiftWallActivity.view_header_bg: View get() = findViewById<View>(R.id.view_header_bg)
private val GiftWallActivity.leftImageView: ImageView get() = findViewById<ImageView>(R.id.leftImageView)
private val GiftWallActivity.rightImageView: ImageView get() = findViewById<ImageView>(R.id.rightImageView)
private val GiftWallActivity.ll_gift_num: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_gift_num)
private val GiftWallActivity.tv_giftNum: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_giftNum)
private val GiftWallActivity.cardView_giftWall: View get() = findViewById<View>(R.id.cardView_giftWall)
