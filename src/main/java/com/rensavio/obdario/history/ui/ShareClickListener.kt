package com.rensavio.obdario.history.ui

import android.view.View
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 分享
 */
class ShareClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // If shareBean is null, every field stays null and the share page still opens
        // with an empty entity.
        val shareEntity = ShareEntity()
        shareEntity.appid = activity.shareBean?.appid
        shareEntity.body = activity.shareBean?.body
        shareEntity.title = activity.shareBean?.title
        shareEntity.imgurl = activity.shareBean?.imgurl
        shareEntity.url = activity.shareBean?.url
        ARouter.getInstance().build("/app/BlogShareView")
            .withString("fromView", "story").withSerializable("blogEntity", shareEntity).navigation()
    }
}
