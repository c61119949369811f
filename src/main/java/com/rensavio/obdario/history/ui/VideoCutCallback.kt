/*
 * Finishes story publishing once the video cut ends. On success it builds a commit body from the
 * typed text, the activity's video fields, the photo list and the time reference, hands it to the
 * presenter, then opens the story list and closes the publish screen. On failure it shows a toast
 * and hides loading.
 */
package com.rensavio.obdario.history.ui

import android.widget.EditText
import android.widget.Toast
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.config.UserConfig
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.alibaba.android.arouter.launcher.ARouter
import com.xiachufang.utils.video.VideoCutListener
import kotlin.jvm.internal.Ref

/**
 * 视频裁剪回调
 */
class VideoCutCallback(
    private val activity: LoveHistoryPublishActivity,
    private val photoList: List<String>,
    private val timeRef: Ref.IntRef
) : VideoCutListener {

    /**
     * timeRef is read only here, so the caller may keep changing its value until the cut succeeds.
     */
    override fun onSuccess() {
        activity.dismissLoading()
        val content = activity.findViewById<EditText>(R.id.editextPublic).text.toString().trim()
        // storyStatus and videoPath must be non-null, and videoPath needs at least two '#'
        // separators because the third part (the file path) is used. For example, "a#b#c" gives
        // "c". Otherwise this throws.
        val loveHistoryCommitBody = LoveHistoryCommitBody(
            0,
            content,
            activity.videoWidth,
            activity.videoHeight,
            activity.storyStatus!!,
            photoList,
            activity.videoPath!!.split("#")[2],
            timeRef.element.toString(),
            activity.videoRotation,
            activity.videoBitrate
        )
        (activity.historyPresenter as LoveHistoryPresenterImpl?)?.commitStory(loveHistoryCommitBody)
        UserConfig.getInstance().setLoggedIn(true)
        ToastUtils.showBottom("爱情故事发布中，请稍候...")

        // The publish route is passed as KEY_AROUTER_PATH for the list screen before finish closes
        // this screen.
        ARouter.getInstance().build("/love/LoveHistoryListActivity").withString("KEY_AROUTER_PATH", "/love/LoveHistoryPublishActivity").navigation()
        activity.finish()
    }

    override fun onFailure() {
        Toast.makeText(activity, "视频裁剪失败", Toast.LENGTH_SHORT).show()
        activity.dismissLoading()
    }
}
