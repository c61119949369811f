/*
 * Second page of the story submission flow: the user picks one of four story categories, then
 * chooses media that are forwarded to the publish screen. onCreate fills items with four
 * unselected HappinessProgressBean entries, which HappinessProgressBinder shows in a two-column
 * grid, and reads the init entity from the intent. The bottom button opens the image picker only
 * after the binder reports a selected item. The result arrives in onActivityResult, which routes
 * to /love/LoveHistoryPublishActivity with the media, the entity and the chosen category's status.
 * onStop rebuilds items so that the categories show unselected again when the screen returns.
 */
package com.rensavio.obdario.history.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import base.android.common.util.CollectionUtils
import com.rensavio.android.sdk.log.Logger
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.binder.HappinessProgressBinder
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 步骤2
 */
class ShareHappinessStep2Activity : BaseLoveHistoryActivity(), View.OnClickListener {
    /**
     * Init config from the launching intent. Both result branches forward it unchanged to the
     * publish screen.
     */
    private var initEntity: LoveHistoryInitEntity? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Holds the user's category choice. Its selectedItem gates the gallery button and supplies the
     * status string sent to the publish screen.
     */
    private var progressBinder: HappinessProgressBinder? = null
    /**
     * Created with no arguments in onCreate, where start runs before any resolvePath call can
     * happen.
     */
    private var presenter: LoveHistoryPresenterImpl? = null
    /**
     * Backing list shared with the adapter. onStop changes it in place and then notifies the
     * adapter, so it must stay the same instance.
     */
    private val items = Items()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Request code 188 is the one onClick passes to
        // forMultiResult, and 189 is handled the same way.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 188 ||
                requestCode == 189
            ) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // An empty result does nothing.
                if (CollectionUtils.isListNotEmpty(selectList)) {
                    // Only the first item's MIME type picks the branch. If it is video, only that
                    // item's path is sent; otherwise every item is treated as an image.
                    if (PictureMimeType.ofVideo() == selectList.get(0).mimeType) {
                        //视频
                        ARouter
                            .getInstance()
                            .build("/love/LoveHistoryPublishActivity")
                            .withString(
                                "KEY_VIDEO_PATH_LOCAL",
                                selectList[0].path
                            )
                            .withSerializable(
                                "LOVE_HISTORY_KEY_NYAMIC_INIT_CFG",
                                initEntity
                            ).withString(
                                "LOVE_HISTORY_KEY_LOVE_STORY_STATUS",
                                progressBinder?.selectedItem?.status
                            )
                            .navigation()

                    } else {
                        //图片
                        val photoPaths =
                            arrayListOf<PhotoBean>()
                        // Each picked path goes through presenter.resolvePath, and the result
                        // becomes a PhotoBean's localPath. Both the original and the resolved path
                        // are logged.
                        for (item in selectList) {
                            Logger.debugWithTag(
                                TAG, StringBuilder().append("")
                                    .append(item.path)
                                    .toString()
                            )
                            val newPath =
                                presenter?.resolvePath(item.path)
                            Logger.debugWithTag(TAG, "新缓存文件路径:$newPath")
                            photoPaths.add(PhotoBean().apply {
                                localPath = newPath
                            })
                        }

                        // The photo list is sent as a Serializable extra, together with the same
                        // entity and category status as in the video branch.
                        ARouter
                            .getInstance()
                            .build("/love/LoveHistoryPublishActivity")
                            .withSerializable(
                                "KEY_PHOTO_LIST_PATH_LOCAL",
                                photoPaths
                            )
                            .withSerializable(
                                "LOVE_HISTORY_KEY_NYAMIC_INIT_CFG",
                                initEntity
                            )
                            .withString(
                                "LOVE_HISTORY_KEY_LOVE_STORY_STATUS",
                                progressBinder?.selectedItem?.status
                            )
                            .navigation()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        val i = v?.id
        if (i == R.id.iv_left) {
            finish()
        } else if (i == R.id.rel_btn) {
            // Continues only if the binder has a selected item whose isSelected flag is true.
            // Otherwise a bottom toast is shown and the gallery does not open.
            if (progressBinder?.selectedItem == null || progressBinder?.selectedItem?.isSelected != true) {
                ToastUtils.showBottom("")
            } else {
                //打开相册
                val selectionConfig = PictureSelectionConfig.getInstance().fromActivity
                // Opens images only, 1 to 9 of them, 4 per row, with previews and compression and
                // without the camera. The result comes back to onActivityResult with request code
                // 188.
                PictureSelector.create(this@ShareHappinessStep2Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .isCamera(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .selectionMedia(null)
                    .minimumCompressSize(100)
                    .fromActivity(selectionConfig)
                    .forMultiResult(188)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness_step2)
        presenter = LoveHistoryPresenterImpl()
        presenter?.start()
        // Stays null when the extra is missing, and is passed as-is to the binder and to the tips
        // text.
        initEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        commonTitleView.tv_title.text = "爱情故事投稿"
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(this)


        // The four beans use drawables img2, img1, img3 and img4 in that order, each paired with
        // the matching status string and all starting unselected. onStop repeats this exact list.
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img2,
                "",
                false, "2"
            )
        )
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img1,
                "",
                false, "1"
            )
        )
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img3,
                "",
                false, "3"
            )
        )
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img4,
                "",
                false, "4"
            )
        )
        adapter = MultiTypeAdapter(items)
        // The binder receives the entity and is kept in a field so that onClick and
        // onActivityResult can read its selectedItem.
        progressBinder = HappinessProgressBinder(initEntity)
        adapter?.register(
            HappinessProgressBinder.HappinessProgressBean::class.java,
            progressBinder!!
        )
        // Two columns lay out the four categories as a 2×2 grid.
        val params = GridLayoutManager(this@ShareHappinessStep2Activity, 2)
        recyclerView.layoutManager = params
        recyclerView.adapter = adapter
        rel_btn.setOnClickListener(this@ShareHappinessStep2Activity)
        tv_tips.text = initEntity?.bottom_slogan
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // The items are replaced with fresh unselected beans in the same order as in onCreate. The
        // binder's selectedItem is not changed here.
        items.clear()
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img2,
                "",
                false, "2"
            )
        )
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img1,
                "",
                false, "1"
            )
        )
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img3,
                "",
                false, "3"
            )
        )
        items.add(
            HappinessProgressBinder.HappinessProgressBean(
                R.drawable.love_story_classify_img4,
                "",
                false, "4"
            )
        )
        // Redraws the grid from the rebuilt list.
        adapter?.notifyDataSetChanged()
    }
}

// Views of layout love_activity_share_happiness_step2, looked up by id (in place of the kotlinx.android.synthetic properties).
private val ShareHappinessStep2Activity.commonTitleView: com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView get() = findViewById<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(R.id.commonTitleView)
private val ShareHappinessStep2Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
private val ShareHappinessStep2Activity.rel_btn: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rel_btn)
private val ShareHappinessStep2Activity.tv_tips: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_tips)
