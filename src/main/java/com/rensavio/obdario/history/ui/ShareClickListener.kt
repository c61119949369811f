package com.rensavio.obdario.history.ui

import android.view.View
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 分享
 */
class ShareClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // If getShareBean() returns null, every field stays null and the share page still opens
        // with an empty entity.
        val shareEntity = ShareEntity()
        shareEntity.appid = activity.getShareBean()?.appid
        shareEntity.body = activity.getShareBean()?.body
        shareEntity.title = activity.getShareBean()?.title
        shareEntity.imgurl = activity.getShareBean()?.imgurl
        shareEntity.url = activity.getShareBean()?.url
        ARouter.getInstance().build("/app/BlogShareView")
            .withString("fromView", "story").withSerializable("blogEntity", shareEntity).navigation()
    }
}
