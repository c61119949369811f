/*
 * Builds the screen for composing a love story from photos (up to nine) or one video, plus text,
 * and submits it through the presenter. onCreate reads limits and the starting media from the
 * launch Intent, then shows either the photo grid, whose last item is an add placeholder while
 * fewer than nine photos are held, or a video preview driven by the '#'-separated videoPath.
 * Picker results come back through onActivityResult, and a picked video is routed through
 * onNewIntent. Both submit buttons call the companion submitPublish, which validates media and
 * text, then either commits a LoveHistoryCommitBody or first clips an over-long video with
 * EpEditor.
 */
package com.rensavio.obdario.history.ui

import com.rensavio.android.sdk.net.NetResult
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.LoveHistoryCommonView
import com.rensavio.obdario.history.ui.adapter.ImageListAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.xiachufang.utils.video.EpEditor
import com.xiachufang.utils.video.OnEditorListener
import java.io.IOException
import com.rensavio.android.sdk.log.Logger
import com.rensavio.obdario.commonlibrary.config.UserConfig
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener.OnKeyboardChangeListener
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.config.AppConstants
import app.common.base.utils.CollectionUtils
import com.xiachufang.utils.video.EpVideo

/**
 * Reached through this ARouter path; submitPublish passes the same path as KEY_AROUTER_PATH when
 * it opens the story list.
 */
@Route(path = "/love/LoveHistoryPublishActivity")
class LoveHistoryPublishActivity : BaseLoveHistoryActivity(), LoveHistoryCommonView, OnKeyboardChangeListener {

    /**
     * Null or empty means photo mode; otherwise its '#'-separated parts are read by index, part 1
     * as the duration in milliseconds and part 2 as the video file path.
     */
    var videoPath: String? = null
    var imageAdapter: ImageListAdapter? = null
    /**
     * Also the adapter's data list, so changes need a notify call; while fewer than nine real
     * photos are held the last entry is the placeholder, so a size of 1 means no photo and photo
     * counts are compared against minPhotoCount + 1.
     */
    val photoList = ArrayList<PhotoBean>()
    /**
     * Filled by loadVideoMetadata; in photo mode submitPublish overwrites the width and height
     * with the first photo's size, and the clip branch overwrites them from the output option.
     */
    var videoWidth: Int = 0
    private var keyboardHelper: KeyboardChangeListener? = null
    var videoHeight: Int = 0
    var videoRotation: Int = 0
    var videoBitrate: Int = 0
    /**
     * These defaults apply only when no LoveHistoryInitEntity is passed; otherwise onCreate
     * replaces them from its fields.
     */
    var maxTextLength = 140// 最大字数
        private set
    private var minTextLength = 50 // 最少字数
    private var minPhotoCount = 1 // 最少照片数
    private var pushToast: String? = null// 投稿错误提示
    /**
     * Compared with part 1 of videoPath, which is also in milliseconds; the init entity supplies
     * seconds, which onCreate multiplies by 1000.
     */
    private var maxVideoTimeMillis = 60 * 1000// 最长视频限制 1分钟
    private var initEntity: LoveHistoryInitEntity? = null
    private var defaultText: String? = null
    /**
     * Set only when showVideoPreview saves the cover copy; the video branch of submitPublish
     * requires it to be non-null.
     */
    private var coverPath: String? = null// 封面地址
    /**
     * onCreate falls back to "1" when the extra is missing or empty, and every commit body uses
     * the value as is.
     */
    var storyStatus: String? = null// 由启动Intent传入的状态
        private set
    var keyboardShown: Boolean = false// 键盘是否弹出
        private set
    var historyPresenter: HistoryPresenter? = null
        private set
    /**
     * Created with the Activity on the main thread; it runs the delayed re-check in
     * onKeyboardChanged.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_publish)
        // The presenter is built with this view, but historyPresenter is filled only through
        // setPresenter; several methods cast it to LoveHistoryPresenterImpl.
        LoveHistoryPresenterImpl(this)

        // 键盘变化监听
        keyboardHelper = KeyboardChangeListener(this)
        keyboardHelper?.setKeyboardChangeListener(this)

        titleBar.getTv_right().setText("投稿")
        titleBar.tv_right.setTextColor(Color.parseColor("#773eec"))
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL")
        storyStatus = intent.getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS")
        if (CollectionUtils.isEmpty(storyStatus)) {
            storyStatus = "1"
        }
        // Because of the '!!' conversions, an init entity that is present must carry text_max,
        // text_min, video_time_max and photo_min as non-null values that toInt can convert, or
        // onCreate throws.
        initEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?
        initEntity?.apply {
            maxTextLength = text_max!!.toInt()
            minTextLength = text_min!!.toInt()
            defaultText = default_text
            maxVideoTimeMillis = video_time_max!!.toInt() * 1000

            editextPublic.hint = defaultText
            textViewLimit.text = "（0/$maxTextLength）"
            textViewSlogon.setText(push_slogan)
            minPhotoCount = photo_min!!.toInt()
            pushToast = push_toast

        }

        // Photo mode: a passed list gets the placeholder appended when it has fewer than nine
        // entries (4 photos become 5 items); with no list only the placeholder is shown.
        if (CollectionUtils.isEmpty(videoPath)) {
            showPhotoGrid()
            val list = intent.getSerializableExtra("KEY_PHOTO_LIST_PATH_LOCAL") as List<PhotoBean>?
            if (CollectionUtils.isListNotEmpty(list)) {
                photoList.addAll(list!!)
                if (photoList.size < 9) {
                    addAddPhotoItem()
                }
            } else {
                addAddPhotoItem()
            }

        } else {
            // Video mode reads size, rotation and bitrate from the file first, then shows the
            // cover preview.
            loadVideoMetadata(videoPath!!)
            showVideoPreview()
        }

        // Removing the video returns to photo mode with only the placeholder; coverPath keeps its
        // old value, but it is read only while videoPath is non-empty.
        imageViewDel.setOnClickListener {
            videoPath = ""
            photoList.clear()
            showPhotoGrid()
            addAddPhotoItem()
            imageAdapter?.notifyDataSetChanged()
        }

        titleBar.iv_left.setOnClickListener { onBackPressed() }

        editextPublic.setOnTouchListener(ScrollTouchListener)
        editextPublic.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                val editable = editextPublic.text
                val len = editable.length
                if (arg0.isNotEmpty()) {
                    // Truncates to maxTextLength. For example, pasting up to 150 characters with a
                    // maximum of 140 keeps the first 140 and moves a cursor at 150 to 140. setText
                    // fires this watcher again, which then takes the count branch with exactly
                    // 140.
                    if (arg0.length > maxTextLength) {
                        val selEndIndex = Selection.getSelectionEnd(editable)
                        val str = editable.toString()
                        val newStr = str.substring(0, maxTextLength)
                        editextPublic.setText(newStr)
                        val newEditable = editextPublic.text

                        // 新字符串的长度
                        val newLen = newEditable.length
                        // 旧光标位置超过字符串长度
                        var editEnd = selEndIndex
                        if (selEndIndex > newLen) {
                            editEnd = newEditable.length
                        }
                        // 设置新光标所在的位置
                        Selection.setSelection(newEditable, editEnd)
                        textViewLimit.text = "（$maxTextLength/$maxTextLength）"
                    } else {
                        textViewLimit.text = "（" + arg0.length + "/" + maxTextLength + "）"
                    }
                } else {
                    textViewLimit.text = "（0/" + maxTextLength + "）"
                }
            }

            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int,
                                           arg3: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {

            }
        })

        // Both buttons run the same submitPublish and lock themselves for 2000 ms;
        // onKeyboardChanged keeps only one of them visible at a time.
        val saveListener = SaveClickListener(textViewSave, 2000L, this)
        textViewSave.setOnClickListener(saveListener)

        val titleRightListener = TitleRightClickListener(titleBar.tv_right, 2000L, this)
        titleBar.tv_right.setOnClickListener(titleRightListener)
    }

    /**
     * Toggles visibility to the grid; the layout manager, adapter and listeners are built only on
     * the first call, and later calls reuse them with photoList.
     */
    private fun showPhotoGrid() {
        video_play_box.setVisibility(View.GONE)
        recyclerView.setVisibility(View.VISIBLE)
        // 九宫格
        if (imageAdapter == null) {
            val gridLayoutManager = GridLayoutManager(this, 4)
            recyclerView.setLayoutManager(gridLayoutManager)
            imageAdapter = ImageListAdapter(R.layout.love_item_image, photoList)
            recyclerView.setAdapter(imageAdapter)
            imageAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val photoBean = adapter.getData()[position] as PhotoBean
                    // Only the placeholder opens the picker; tapping a real photo does nothing
                    // here.
                    if (photoBean.isAdd()) {
                        val fromActivity = PictureSelectionConfig.getInstance().fromActivity
                        // With no photos yet, up to 9 may be picked under request 188; otherwise
                        // only the free slots, so 4 items (3 photos plus placeholder) allow 9 - 3
                        // = 6 under request 189. onActivityResult handles both codes the same way.
                        if (photoList.size <= 1) {
                            PictureSelector
                                    .create(this@LoveHistoryPublishActivity)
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
                                    .fromActivity(fromActivity)
                                    .forMultiResult(188)
                        } else {
                            PictureSelector.create(this@LoveHistoryPublishActivity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_white_style)
                                    .maxSelectNum(9 - (photoList.size - 1))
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
                                    .fromActivity(fromActivity)
                                    .forResult(189)

                        }

                    }
                }
            }
            )

            imageAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val id = view.id
                    // After a removal the placeholder is re-added only if none remains, which
                    // happens when all nine entries were photos: deleting one leaves 8 and
                    // restores the add item.
                    if (id == R.id.imageDel) {
                        photoList.removeAt(position)
                        imageAdapter?.notifyItemRemoved(position)

                        var hasAddItem = false
                        for (photoBean in photoList) {
                            if (photoBean.isAdd()) {
                                hasAddItem = true
                            }
                        }
                        if (!hasAddItem) {
                            addAddPhotoItem()
                            imageAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
            )
        }
    }

    /**
     * Sizes the preview box from the cover bitmap's dimensions through the presenter's
     * getImageSize, so the presenter must already be set; if the cover cannot be decoded, neither
     * the layout nor coverPath changes.
     */
    private fun showVideoPreview() {
        // 正式上传时，传入封面图地址
        video_play_box.setVisibility(View.VISIBLE)
        recyclerView.setVisibility(View.GONE)
        // Index 0 of videoPath (cover#duration#video) is the picture decoded for the cover.
        val video_thumb_path = videoPath?.split("#")?.toTypedArray()?.get(0)
        val coverBitmap = CollectionUtils.decodeBitmap(video_thumb_path)
        if (coverBitmap != null) {
            val pixel_data = (historyPresenter as LoveHistoryPresenterImpl?)?.getImageSize(coverBitmap.width, coverBitmap.height)
            val params = video_play_box.getLayoutParams() as LinearLayout.LayoutParams
            params.height = pixel_data!!.height
            params.width = pixel_data.width
            video_play_box.setLayoutParams(params)
            iv_cover.setImageBitmap(coverBitmap)

            try {
                val arr1 = videoPath!!.split("#").toTypedArray()
                var coverName = arr1[2]
                // 文件名
                var fileName = ""
                // The cover copy is named after the video file: a part 2 of "/x/clip.mp4" saves
                // "clip.mp4.jpg" in DYNAMIC_IMAGES_DIR, and a part without '/' gives the name
                // ".jpg".
                val lastIndex = coverName.lastIndexOf("/")
                fileName = if (CollectionUtils.isEmpty(coverName) || lastIndex <= -1) {
                    ""
                } else {
                    coverName.substring(lastIndex + 1)
                }
                coverName = fileName
                val cover = CollectionUtils.saveBitmap(coverBitmap, "$coverName.jpg", AppConstants.DYNAMIC_IMAGES_DIR + "/")
                coverPath = cover.absolutePath
                Logger.debugWithTag(TAG, "coverPath:$coverPath")
            } catch (e: IOException) {
                // A failed save is only logged and leaves coverPath unset.
                e.printStackTrace()
            }
        }

    }

    private fun hasVideoPath(): Boolean {
        return CollectionUtils.isNotEmpty(videoPath)
    }

    /**
     * The isAdd flag marks the placeholder for the adapter, the item click and submitPublish,
     * which skips it when collecting paths.
     */
    private fun addAddPhotoItem() {
        val photoBean = PhotoBean()
        photoBean.isAdd = true
        photoBean.resId = R.drawable.common_selector_photos
        photoList.add(photoBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 188 || requestCode == 189) {
                val selectedPhotoPaths = ArrayList<PhotoBean>()
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (CollectionUtils.hasElements(selectList)) {
                    // Only the first selected item's MIME type is checked: if it is a video the
                    // result is treated as that single video, otherwise every item is handled as a
                    // photo.
                    val it = selectList!![0].mimeType
                    if (PictureMimeType.ofVideo() == it) {
                        // Routes the picked path through onNewIntent so it takes the same metadata
                        // and preview steps as a video delivered by Intent; those steps split the
                        // path on '#'.
                        val intent = Intent()
                        intent.putExtra("KEY_VIDEO_PATH_LOCAL", selectList[0].path)
                        onNewIntent(intent)
                    } else {
                        for (localMedia in selectList) {
                            val path = localMedia.path
                            Logger.debugWithTag(TAG, "原文件路径:$path")
                            // The presenter maps each picked file to a new cache path, and only
                            // that path is stored.
                            val newPath = (historyPresenter as LoveHistoryPresenterImpl?)?.resolvePath(path)
                            Logger.debugWithTag(TAG, "新缓存文件路径:$newPath")

                            val photoBean = PhotoBean()
                            photoBean.localPath = newPath
                            selectedPhotoPaths.add(photoBean)
                        }
                        if (CollectionUtils.isListNotEmpty(selectedPhotoPaths)) {
                            // The trailing placeholder is dropped before appending and re-added
                            // only while under nine entries, so 3 photos plus 6 picked gives 9
                            // items and no placeholder.
                            photoList.removeAt(photoList.size - 1)
                            photoList.addAll(selectedPhotoPaths)
                            if (photoList.size < 9) {
                                addAddPhotoItem()
                            }
                        } else {
                            addAddPhotoItem()
                        }
                        imageAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    override fun onBackPressed() {
        // The screen closes at once only when nothing is chosen (no video and at most the
        // placeholder), even if text was typed; otherwise the presenter shows a confirm dialog.
        if (!CollectionUtils.isNotEmpty(videoPath) && photoList!!.size <= 1) {
            finish()
        } else {
            (historyPresenter as LoveHistoryPresenterImpl?)?.showDialog(this, "提示", "是否退出爱情故事内容编辑")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter stop its work once the screen is destroyed.
        historyPresenter?.stop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // videoPath is replaced even when the extra is absent; only a non-empty path reloads the
        // metadata and switches to the preview.
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL")
        if (!CollectionUtils.isEmpty(videoPath)) {
            loadVideoMetadata(videoPath!!)
            showVideoPreview()
        }
    }

    /**
     * Reads from part 2 of the '#' string. At 90 or 270 degrees the width and height are swapped,
     * so a 1920x1080 stream with rotation 90 is stored as width 1080 and height 1920, as it is
     * displayed. Any exception, such as a missing key or a bad path, is logged, and fields not yet
     * assigned keep their previous values.
     */
    private fun loadVideoMetadata(videoPath: String) {

        this.videoPath = videoPath
        Logger.debugWithTag(TAG, "传过来的视频信息:$videoPath")

        try {
            val media = MediaMetadataRetriever()
            val arr = videoPath.split("#").toTypedArray()
            media.setDataSource(arr[2])
            videoRotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt()// 视频旋转
            videoBitrate = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE).toInt()// 比特率
            if (videoRotation == 90 || videoRotation == 270) {
                videoWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                videoHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
            } else {
                videoHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                videoWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
            }
            Logger.debugWithTag(TAG, "height:$videoHeight,width:$videoWidth,rotation:$videoRotation")
        } catch (e: Exception) {
            CollectionUtils.logError("动态", "获取宽高失败:${e.message}")
        }

    }

    /** Hides the loading progress shown while the video is clipped. */
    fun dismissLoading() {
        hideCommonLoadingProgress()
    }

    override fun setPresenter(presenter: HistoryPresenter?) {
        this.historyPresenter = presenter
    }

    override fun setNetCallback(result: NetResult?) {
        // Network results go to the base class's handleErrorAction.
        handleErrorAction(result)
    }

    /**
     * While the keyboard is shown, the title-bar button replaces the bottom save button. On hide,
     * the swap back waits 300 ms and re-checks keyboardShown, so a hide quickly followed by a show
     * leaves the title-bar button in place.
     */
    override fun onKeyboardChanged(keyboard_shown: Boolean, keyboard_height: Int) {
        Logger.debugWithTag(TAG, "软键盘关闭 0:$keyboard_shown")
        keyboardShown = keyboard_shown
        if (keyboard_shown) {
            textViewSave.visibility = View.GONE
            titleBar.tv_right.visibility = View.VISIBLE

        } else {
            handler.postDelayed({
                Logger.debugWithTag(TAG, "软键盘关闭 1:$keyboard_shown")
                if (!keyboardShown) {
                    Logger.debugWithTag(TAG, "软键盘关闭 2:$keyboard_shown")
                    textViewSave.visibility = View.VISIBLE
                    titleBar.tv_right.visibility = View.GONE
                }
            }, 300)
        }

    }

    companion object {

        /**
         * Runs after a successful clip and hides the progress that submitPublish showed before
         * clipping.
         */
        private fun submitPublishWithRef(finalLoveHistoryPublishActivity: LoveHistoryPublishActivity, selectedPhotoPaths: List<String>,
                                         finalVideoDuration: Int) {

            finalLoveHistoryPublishActivity.hideCommonLoadingProgress()

        }

        /**
         * Checks run in order, and the first failure shows a toast and returns: some media must be
         * chosen, photo mode needs at least minPhotoCount photos, the text must be non-blank, and
         * the trimmed text must reach minTextLength. With minPhotoCount 2 and one photo, size 2 <
         * 3 fails. The function is static so both click listeners can call it with the activity.
         */
        fun submitPublish(finalLoveHistoryPublishActivity: LoveHistoryPublishActivity) {
            // 检验数据规范性
            // 视频还是照片
            if (CollectionUtils.isEmpty(finalLoveHistoryPublishActivity.videoPath)) {
                if (finalLoveHistoryPublishActivity.photoList!!.size <= 1) {
                    ToastUtils.showBottom("请添加照片或视频")
                    return
                }
            }

            if (!finalLoveHistoryPublishActivity.hasVideoPath() && finalLoveHistoryPublishActivity.photoList!!.size < finalLoveHistoryPublishActivity.minPhotoCount + 1) {
                // An empty pushToast is filled once with a default message built from
                // minPhotoCount and then reused.
                if (CollectionUtils.isEmpty(finalLoveHistoryPublishActivity.pushToast)) {
                    finalLoveHistoryPublishActivity.pushToast = "添加${finalLoveHistoryPublishActivity.minPhotoCount}张及以上双方恋爱照片(01)"
                }
                ToastUtils.showBottom(finalLoveHistoryPublishActivity.pushToast)
                return
            }

            if (CollectionUtils.isEmpty(finalLoveHistoryPublishActivity.editextPublic.getText().toString().trim())) {
                ToastUtils.showBottom("请输入故事内容")
                return
            }

            // 限制故事最少字数
            if (finalLoveHistoryPublishActivity.editextPublic.getText().toString().trim().length < finalLoveHistoryPublishActivity.minTextLength) {
                ToastUtils.showBottom("故事内容最少${finalLoveHistoryPublishActivity.minTextLength}字")
                return
            }

            // Photo mode commits with first argument 1, the non-placeholder paths, empty video
            // fields and zero rotation and bitrate.
            if (!finalLoveHistoryPublishActivity.hasVideoPath()) {// 上传照片
                val selectedPhotoPaths = ArrayList<String>()
                for (it in finalLoveHistoryPublishActivity.photoList) {
                    if (!it.isAdd) {
                        selectedPhotoPaths.add(it.localPath)
                    }
                }

                // 以第一张照片的尺寸作为宽高
                val photoBean: PhotoBean? = if (finalLoveHistoryPublishActivity.historyPresenter != null) {
                    val local = selectedPhotoPaths[0]
                    System.currentTimeMillis()
                    val bean = PhotoBean()
                    if (CollectionUtils.isNotEmpty(local)) {
                        // 只解码边界来获取图片尺寸
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(local, options)
                        bean.width = options.outWidth
                        bean.height = options.outHeight
                    }
                    bean
                } else {
                    null
                }

                if (photoBean != null) {
                    finalLoveHistoryPublishActivity.videoWidth = photoBean.width
                    finalLoveHistoryPublishActivity.videoHeight = photoBean.height
                }

                val body = LoveHistoryCommitBody(1
                        , finalLoveHistoryPublishActivity.editextPublic.getText().toString().trim(), finalLoveHistoryPublishActivity.videoWidth, finalLoveHistoryPublishActivity.videoHeight,
                        finalLoveHistoryPublishActivity.storyStatus!!, selectedPhotoPaths, "", "", 0, 0)
                if (finalLoveHistoryPublishActivity.historyPresenter != null) {
                    (finalLoveHistoryPublishActivity.historyPresenter as LoveHistoryPresenterImpl).commitStory(body)
                }
                // After the commit call, the user is marked logged in, the story list is opened
                // with this screen's route, and the screen finishes.
                val config = UserConfig.getInstance()
                config.setLoggedIn(true)
                ToastUtils.showBottom("爱情故事发布中，请稍候...")
                ARouter.getInstance()
                        .build("/love/LoveHistoryListActivity")
                        .withString("KEY_AROUTER_PATH", "/love/LoveHistoryPublishActivity")
                        .navigation()
                finalLoveHistoryPublishActivity.finish()

            } else {// 保存视频
                val selectedPhotoPaths = ArrayList<String>()
                // Video mode puts the saved cover first in the path list and takes the duration
                // from part 1 of videoPath.
                selectedPhotoPaths.add(finalLoveHistoryPublishActivity.coverPath!!)// 封面第一个
                val finalVideoDuration = intArrayOf(0)
                val arr = finalLoveHistoryPublishActivity.videoPath!!.split("#").toTypedArray()
                finalVideoDuration[0] = arr[1].toInt()
                // An over-long video is clipped first. For example, 90000 ms against a 60000 ms
                // limit keeps 0 to 60 s, records 60000 ms, and writes the output next to the
                // source with ".mp4" appended, at half the screen width and height. On success the
                // output path is added and submitPublishWithRef runs.
                if (finalVideoDuration[0] > finalLoveHistoryPublishActivity.maxVideoTimeMillis) {// 超过最长时长则裁剪 单位ms
                    finalLoveHistoryPublishActivity.showCommonLoadingProgress("视频裁剪和压缩中...")
                    val videoClipper = EpVideo(finalLoveHistoryPublishActivity.videoPath!!.split("#").toTypedArray()[2])
                    videoClipper.clip(0f, finalLoveHistoryPublishActivity.maxVideoTimeMillis.toFloat() / 1000)
                    finalVideoDuration[0] = finalLoveHistoryPublishActivity.maxVideoTimeMillis

                    // 压缩视频
                    val options = EpEditor.OutputOption(StringBuilder()
                            .append(finalLoveHistoryPublishActivity.videoPath!!
                                    .split("#").toTypedArray()[2])
                            .append(".mp4").toString())
                            .apply {
                                bitRate = 2
                                setWidth(CollectionUtils.getScreenWidth(finalLoveHistoryPublishActivity) / 2)
                                setHeight(CollectionUtils.getScreenHeight(finalLoveHistoryPublishActivity) / 2)
                            }

                    //保存压缩后的宽高
                    finalLoveHistoryPublishActivity.videoWidth = options.d()
                    finalLoveHistoryPublishActivity.videoHeight = options.a()

                    EpEditor.exec(videoClipper, options, object : OnEditorListener {
                        override fun onSuccess() {
                            selectedPhotoPaths.add(options.outPath)//完成输出
                            submitPublishWithRef(finalLoveHistoryPublishActivity, selectedPhotoPaths, finalVideoDuration[0])
                        }

                        override fun onFailure() {
                            // Only a finished output is handled.
                        }
                    })
                } else {
                    // Within the limit, the original video file, duration string, rotation and
                    // bitrate are committed with first argument 0, followed by the same finishing
                    // steps as photo mode.
                    val body = LoveHistoryCommitBody(0, finalLoveHistoryPublishActivity.editextPublic.getText().toString().trim()
                            , finalLoveHistoryPublishActivity.videoWidth, finalLoveHistoryPublishActivity.videoHeight,
                            finalLoveHistoryPublishActivity.storyStatus!!, selectedPhotoPaths, finalLoveHistoryPublishActivity.videoPath!!.split("#").toTypedArray()[2], Integer.toString(finalVideoDuration[0]),
                            finalLoveHistoryPublishActivity.videoRotation, finalLoveHistoryPublishActivity.videoBitrate)
                    if (finalLoveHistoryPublishActivity.historyPresenter != null) {
                        (finalLoveHistoryPublishActivity.historyPresenter as LoveHistoryPresenterImpl).commitStory(body)
                    }
                    val config = UserConfig.getInstance()
                    config.setLoggedIn(true)
                    ToastUtils.showBottom("爱情故事发布中，请稍候...")
                    ARouter.getInstance()
                            .build("/love/LoveHistoryListActivity")
                            .withString("KEY_AROUTER_PATH", "/love/LoveHistoryPublishActivity")
                            .navigation()
                    finalLoveHistoryPublishActivity.finish()
                }
            }
        }
    }
}

// Views of layout love_activity_love_history_publish, looked up by id (in place of the kotlinx.android.synthetic properties).
private val LoveHistoryPublishActivity.editextPublic: android.widget.EditText get() = findViewById<android.widget.EditText>(R.id.editextPublic)
/**
 * Each property access runs findViewById again, because nothing is cached, so every use repeats
 * the lookup.
 */
private val LoveHistoryPublishActivity.imageViewDel: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.imageViewDel)
private val LoveHistoryPublishActivity.iv_cover: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_cover)
private val LoveHistoryPublishActivity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
private val LoveHistoryPublishActivity.textViewLimit: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textViewLimit)
private val LoveHistoryPublishActivity.textViewSave: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textViewSave)
private val LoveHistoryPublishActivity.textViewSlogon: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.textViewSlogon)
private val LoveHistoryPublishActivity.titleBar: com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView get() = findViewById<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(R.id.titleBar)
private val LoveHistoryPublishActivity.video_play_box: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.video_play_box)
