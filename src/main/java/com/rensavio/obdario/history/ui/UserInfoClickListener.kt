/*
 * Opens the poster's user detail page through ARouter, marked as coming from the story screen.
 */
package com.rensavio.obdario.history.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import lib.android.app.util.CollectionUtils

/**
 * 用户头像点击
 */
class UserInfoClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Nothing opens unless the poster's userid passes the non-empty check.
        if (CollectionUtils.isNotEmpty(activity.poster?.userid)) {
            ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", activity.poster?.userid)
                .withString("comefrom", "story").navigation()
        }
    }
}
