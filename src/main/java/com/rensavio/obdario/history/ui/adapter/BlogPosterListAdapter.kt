/*
 * Binds story posts to list cells: a cover card whose height follows the image's aspect ratio, a
 * round avatar, name, comment count, optional description, audit badge and video marker. The
 * column width is computed once in init and shared by every bind. Payload refreshes go through
 * convertPayloads, which rewrites only the comment count.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.rensavio.android.sdk.app.SdkConfig
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.log.Logger
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import lib.android.app.util.CollectionUtils

/**
 * 帖子列表
 */
class BlogPosterListAdapter(layoutResId: Int, data: List<LoveHistoryPosterEntity>?) :
    BaseQuickAdapter<LoveHistoryPosterEntity, BaseViewHolder>(layoutResId, data) {

    /**
     * Column width in pixels; the 100 is replaced in init before any bind.
     */
    private var imageWidth = 100f
    /**
     * These bounds clamp the cover's width-to-height ratio between 2:3 and 3:2, so no card gets
     * extremely flat or tall.
     */
    private val maxAspectRatio = 1.5f
    private val minAspectRatio = 2f / 3
    init {
        // Half of what remains after subtracting the 15 dp conversion from the screen width; for
        // example, 1080 and 40 give (1080 - 40) / 2 = 520.
        imageWidth = (CollectionUtils.screenWidth(SdkConfig.appContext) - CollectionUtils.dpToPx(SdkConfig.appContext, 15)).toFloat() / 2
    }

    override fun convert(helper: BaseViewHolder, item: LoveHistoryPosterEntity) {
        val cardView = helper.getView<CardView>(R.id.cardView)
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val imageViewIcon = helper.getView<ImageView>(R.id.imageViewIcon)
        val imageViewPhoto = helper.getView<ImageView>(R.id.imageViewPhoto)
        val imageVideo = helper.getView<ImageView>(R.id.imageVideo)
        val textViewDesc = helper.getView<TextView>(R.id.textViewDesc)

        // Cards without a picture skip sizing and keep whatever height the recycled view already
        // had.
        if (CollectionUtils.isPresent(item.pic)) {
            try {
                val width = item.width.toFloat()
                val height = item.height.toFloat()
                Logger.debugWithTag(TAG, "imageWidth:$imageWidth")
                Logger.debugWithTag(TAG, "width:$width")
                Logger.debugWithTag(TAG, "height:$height")
                val imageAspectRatio = width / height
                Logger.debugWithTag(TAG, "宽高比:$imageAspectRatio")

                var imageRealWidth = imageWidth
                // With imageWidth 520, ratio 0.8 gives height 650, ratio 3 is clamped to 520 / 1.5
                // ≈ 347, and ratio 0.5 gives 520 / (2/3) = 780. A ratio of exactly 2/3 or 1.5, or
                // NaN from 0/0, falls to the else and gives a square card.
                imageRealWidth = if (imageAspectRatio > minAspectRatio && imageAspectRatio < maxAspectRatio) {
                    Logger.debugWithTag(TAG, "宽度比正常")
                    imageWidth / imageAspectRatio
                } else if (imageAspectRatio > maxAspectRatio) {
                    Logger.debugWithTag(TAG, "宽度比大于")
                    imageWidth / maxAspectRatio
                } else if (imageAspectRatio < minAspectRatio) {
                    Logger.debugWithTag(TAG, "宽度比小于")
                    imageWidth / minAspectRatio
                } else {
                    imageWidth
                }
                Logger.debugWithTag(TAG, "最后实际宽高:$imageWidth:$imageRealWidth")
                val layoutParams = cardView.layoutParams as LinearLayout.LayoutParams
                // The computed value becomes the card's height, and the cast needs the card's
                // parent to supply LinearLayout params.
                layoutParams.height = imageRealWidth.toInt()
                cardView.layoutParams = layoutParams

                RensaVioImageLoader.getInstance().display(item.pic, imageView)
            } catch (e: Exception) {
                CollectionUtils.logMessage("动态", StringBuilder("帖子列表的").append(item.id).append(",图片size：").append(e.localizedMessage).toString())
                RensaVioImageLoader.getInstance().display(item.pic, imageView)
            }
        }

        RensaVioImageLoader.getInstance().displayCircle(mContext, item.avatar, imageViewPhoto, RensaVioImageLoader.defaultPlaceholder)

        helper.setText(R.id.textViewName, item.nickname)
        helper.setText(R.id.textViewLikeNumber, item.comments)

        if (CollectionUtils.isEmpty(item.description)) {
            textViewDesc.visibility = View.GONE
        } else {
            textViewDesc.visibility = View.VISIBLE
            textViewDesc.text = item.description
        }

        // Only the string "1" shows the audit icon.
        if ("1" == item.in_audit) {
            imageViewIcon.visibility = View.VISIBLE
        } else {
            imageViewIcon.visibility = View.GONE
        }

        if (CollectionUtils.isNotEmpty(item.video_url)) {
            imageVideo.visibility = View.VISIBLE
        } else {
            imageVideo.visibility = View.GONE
        }
    }

    override fun convertPayloads(helper: BaseViewHolder, item: LoveHistoryPosterEntity, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        Logger.debugWithTag(TAG, "payloads")
        payloads.forEach {
            // Every payload must be a String or the cast throws; only "1" is handled, which
            // refreshes the comment count, and other values are ignored.
            when (it as String) {
                "1"-> helper.setText(R.id.textViewLikeNumber, item.comments)
            }
        }

    }
}
