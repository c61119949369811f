/*
 * Binds a RecyclerView with three row kinds chosen by itemType: a header showing a story's media,
 * status and description, a section title, and comment rows. The header sizes its media frame from
 * the screen width and the media's width-to-height ratio. It then shows either a video cover or a
 * picture banner whose click opens a preview route. Comment rows get long-click handling only when
 * the logged-in user matches the id given to setCurrentUserId, so that setter must run before rows
 * are bound.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import common.android.sdk.util.CollectionUtils

import com.rensavio.android.sdk.app.SdkConfig
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.log.Logger
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.config.UserConfig
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.LoveHistoryBannerLoader

import java.io.Serializable

class LoveHistoryDetailAdapter(data: MutableList<LoveHistoryDetailEntity>?) :
    BaseMultiItemQuickAdapter<LoveHistoryDetailEntity, BaseViewHolder>(data) {

    /**
     * Bounds on width/height. A ratio outside them is clamped to the nearest bound before the
     * height is derived, so very wide or very tall media get a fixed height.
     */
    private val maxRatio = 1.3321492007104796
    private val minRatio = 0.7522567703109327
    /**
     * Screen width in pixels, set in init. The header height is derived from it.
     */
    private var imageWidth = 100f
    /**
     * Created and started once per adapter, then reused by every comment row to render its text.
     */
    private var commentRenderer: LoveHistoryPresenterImpl? = null

    /**
     * Compared with the logged-in user id during binding, so a change affects only rows bound
     * afterwards.
     */
    private var currentUserId: String? = ""

    fun setCurrentUserId(currentUserId: String?) {
        this.currentUserId = currentUserId
    }

    //初始化
    init {
        commentRenderer = LoveHistoryPresenterImpl()
        commentRenderer?.start()
        // These numbers are the itemType values matched in convert: 1 header, 2 comment, 3 section
        // title.
        addItemType(1, R.layout.love_item_detail_info_top)
        addItemType(2, R.layout.love_item_comment)
        addItemType(3, R.layout.love_item_comment_title)
        // Measured once, from the application context.
        imageWidth = CollectionUtils.screenWidth(SdkConfig.appContext).toFloat()
    }

    /**
     * Dispatches on itemType. A null item or an unknown type binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: LoveHistoryDetailEntity?) {
        when (item?.itemType) {
            3 -> {
                helper.setText(R.id.textViewTitle, item.slogan)
            }
            2 -> {
                RensaVioImageLoader.getInstance().display2(
                    SdkConfig.appContext,
                    item.commentEntity?.avatar,
                    helper.getView<ImageView>(R.id.comments_head),
                    SpacingConfig.getSpacing()
                )
                val textView: TextView = helper.getView<TextView>(R.id.comments_content)
                helper.setText(R.id.comments_name, item.commentEntity?.nickname)
                helper.setText(R.id.comments_time, item.commentEntity?.dateline)
                helper.addOnClickListener(R.id.comments_head)
                // nullToEmpty makes a null id and an empty id compare equal.
                if (CollectionUtils.nullToEmpty(UserConfig.getInstance().userId) == CollectionUtils.nullToEmpty(
                        currentUserId
                    )
                ) {
                    // These long clicks reach the adapter's item-child long-click callback.
                    helper.addOnLongClickListener(R.id.comments_ll)
                    helper.addOnLongClickListener(R.id.comments_content)
                } else {
                    // Views are recycled, so listeners set while binding a matching row must be
                    // cleared here, or a reused view would keep them.
                    helper.getView<RelativeLayout>(R.id.comments_ll).setOnLongClickListener(null)
                    helper.getView<RensaVioEmojiTextView>(R.id.comments_content)
                        .setOnLongClickListener(null)
                }

                // The comment id is passed along with the content; rendering is left to the
                // presenter.
                commentRenderer?.setTextWithIcon(
                    item.commentEntity?.content,
                    textView, item.commentEntity?.id
                )
            }
            1 -> {
                val imageViewVideoCover = helper.getView<ImageView>(R.id.imageViewVideoCover)
                val imageViewVideoCoverPlay =
                    helper.getView<ImageView>(R.id.imageViewVideoCoverPlay)
                val layoutPosition = helper.getView<LinearLayout>(R.id.layoutPosition)
                val banner = helper.getView<Banner>(R.id.banner)
                val textViewCurrent = helper.getView<TextView>(R.id.textViewCurrent)
                val textViewTotal = helper.getView<TextView>(R.id.textViewTotal)
                val layoutContent = helper.getView<FrameLayout>(R.id.frameLayout)
                val layoutSpace = helper.getView<LinearLayout>(R.id.layoutSpace)
                // Any failure below is swallowed and leaves the frame's height unchanged, such as
                // a null width or height hitting !! or params that are not LinearLayout params.
                try {
                    val streamEntity = item?.entity
                    val width = streamEntity?.width!!.toFloat()
                    val height = item?.entity?.height!!.toFloat()
                    Logger.debugWithTag(BaseQuickAdapter.TAG, "imageWidth:$imageWidth")
                    Logger.debugWithTag(BaseQuickAdapter.TAG, "width:$width")
                    Logger.debugWithTag(BaseQuickAdapter.TAG, "height:$height")
                    var realHeight = imageWidth
                    val realScale = width / height
                    Logger.debugWithTag(
                        BaseQuickAdapter.TAG, "宽高比:$realScale"
                    )
                    // With imageWidth 1080, 1000x800 gives 1.25, which is inside the bounds, so
                    // the height is 864. 2000x1000 gives 2.0, above maxRatio, so the height is
                    // 1080/1.3321 ≈ 810. A ratio exactly at a bound, or NaN from 0/0, matches no
                    // branch and leaves the height at imageWidth.
                    if (realScale < maxRatio.toFloat() && realScale > minRatio.toFloat()) {
                        //正常
                        Logger.debugWithTag(BaseQuickAdapter.TAG, "宽度比正常")
                        // Dividing by the ratio keeps the media's own proportions at full screen
                        // width.
                        realHeight = imageWidth / realScale
                    } else if (realScale > maxRatio.toFloat()) {
                        //大于1.3321492007104796
                        realHeight = imageWidth / maxRatio.toFloat()
                        Logger.debugWithTag(BaseQuickAdapter.TAG, "宽度比大于")
                    } else if (realScale < minRatio.toFloat()) {
                        //小于0.7522567703109327
                        realHeight = imageWidth / minRatio.toFloat()
                        Logger.debugWithTag(
                            BaseQuickAdapter.TAG, "宽度比小于,realeHeight:$realHeight"
                        )
                    }
                    Logger.debugWithTag(
                        BaseQuickAdapter.TAG,
                        "最后实际宽高:" + imageWidth + ":" + realHeight
                    )
                    val param = layoutContent.layoutParams as LinearLayout.LayoutParams
                    param.height = realHeight.toInt()
                    layoutContent.layoutParams = param
                } catch (ignored: Exception) {
                }
                // A non-blank video_url selects video mode: the cover and play icon are shown and
                // the page indicator is hidden. Otherwise the pictures go into the banner.
                if (CollectionUtils.hasText(item?.entity?.video_url)) {
                    layoutSpace.visibility = View.VISIBLE
                    imageViewVideoCover.visibility = View.VISIBLE
                    imageViewVideoCoverPlay.visibility = View.VISIBLE
                    layoutPosition.visibility = View.GONE
                    // The first picture's large image becomes the video cover. With no pictures,
                    // no cover is loaded.
                    if (CollectionUtils.isNotEmpty(item?.entity?.pictures)) {
                        RensaVioImageLoader.getInstance()
                            .display(item?.entity?.pictures?.get(0)?.large, imageViewVideoCover)
                    }
                    // Taps on the cover and play icon go to the adapter's child-click callback,
                    // not to a handler here.
                    helper.addOnClickListener(R.id.imageViewVideoCover)
                    helper.addOnClickListener(R.id.imageViewVideoCoverPlay)
                } else {
                    layoutSpace.visibility = View.GONE
                    imageViewVideoCover.visibility = View.GONE
                    imageViewVideoCoverPlay.visibility = View.GONE
                    layoutPosition.visibility = View.VISIBLE
                    // The indicator's total is the picture count.
                    textViewTotal.text = item?.entity?.pictures?.size.toString()
                    banner.setImages(item?.entity?.pictures).setImageLoader(LoveHistoryBannerLoader()).setOnBannerListener(
                        object : OnBannerListener {
                            // Called by the banner with the page index. The indicator is 1-based,
                            // so page 0 shows "1".
                            override fun a(view: View?, adapter: PagerAdapter?, i: Int) {
                                textViewCurrent.text = (i + 1).toString()
                            }

                            override fun OnBannerClick(i: Int) {
                                // All pictures are converted, not only the tapped one, so the
                                // preview opens at index i within the full list.
                                var differPreviewEntities = toLocalMedia(item?.entity?.pictures)
                                ARouter.getInstance()
                                    .build("/picture/PictureExternalPreviewActivity")
                                    .withInt("position", i)
                                    .withSerializable(
                                        "previewSelectList",
                                        differPreviewEntities as Serializable
                                    )
                                    .navigation()
                            }
                        }).start()
                }

                // These text fields are set in both video and picture mode.
                helper.setText(R.id.textViewProgress, item?.entity?.story_status)
                helper.setText(R.id.textViewDesc, item?.entity?.description)
                helper.setText(R.id.textViewTime, item?.entity?.subtitle)
            }
        }
    }

    /**
     * Maps each PhotoBean to a LocalMedia whose path is its large image, keeping the order. Null
     * or empty input yields an empty list. The caller casts the result to Serializable, which
     * ArrayList implements.
     */
    private fun toLocalMedia(list: List<PhotoBean>?): List<LocalMedia> {
        val tmp = arrayListOf<LocalMedia>()
        if (CollectionUtils.isNotEmpty(list)) {
            list!!.forEach {
                val localMedia = LocalMedia()
                localMedia.path = it.large
                tmp.add(localMedia)
            }
        }
        return tmp
    }
}
