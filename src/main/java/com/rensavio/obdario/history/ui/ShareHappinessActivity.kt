/*
 * Shows the first page of the story submission flow and passes the init config on to step two.
 * onCreate reads a LoveHistoryInitEntity from the launching intent and sets up the title bar. It
 * then places the content block and the bottom button using fractions of the usable screen height,
 * and fills the greeting and registration-day texts from the current user. Tapping the bottom
 * button starts ShareHappinessStep2Activity with the same entity under the same extra key, and the
 * back icon finishes the screen. Network errors reported through setNetCallback go to
 * handleErrorAction.
 */
package com.rensavio.obdario.history.ui

import com.rensavio.android.sdk.net.NetResult
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import base.android.common.util.CollectionUtils
import com.rensavio.android.sdk.app.SdkConfig
import com.rensavio.obdario.commonlibrary.util.BarUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.rensavio.obdario.history.presenter.LoveHistoryShareView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/love/ShareHappinessActivity")
class ShareHappinessActivity : BaseLoveHistoryActivity(), View.OnClickListener, LoveHistoryShareView {

    /**
     * Only setPresenter assigns this field. onCreate casts it to LoveHistoryPresenterImpl to look
     * up the current user.
     */
    private var presenter: HistoryPresenter? = null

    private var initEntity: LoveHistoryInitEntity? = null

    override fun setPresenter(presenter: HistoryPresenter?) {
        this.presenter = presenter
    }

    override fun setNetCallback(result: NetResult?) {
        handleErrorAction(result)
    }

    override fun onClick(v: View?) {
        val i = v?.id
        if (i == R.id.iv_left) {
            finish()
        } else if (i == R.id.rel_btn) {
            val actShare2 = Intent(this, ShareHappinessStep2Activity::class.java)
            actShare2.putExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", initEntity)
            startActivity(actShare2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_share_happiness)

        // The new presenter is not kept here. The field above is filled only if setPresenter is
        // called, and the user lookups below read that field.
        LoveHistoryPresenterImpl(this)
        initEntity = intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG") as LoveHistoryInitEntity?

        commonTitleView.tv_title.text = "爱情故事投稿"
        commonTitleView.tv_title.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener(this)

        // Usable height is the screen height minus the status bar minus 50dp, and one eleventh of
        // it becomes the content's top margin. Example: a 2000px screen with an 80px status bar,
        // and 50dp = 150px at density 3, gives 1770 / 11 ≈ 160.9, so topMargin is 160.
        val height =
            ((CollectionUtils.getScreenHeight(SdkConfig.appContext) - BarUtils.getStatusBarHeight() - CollectionUtils.dip2px(
                SdkConfig.appContext,
                50
            ))).toFloat() / 11f
        // The cast assumes the view's parent is a RelativeLayout. The params are assigned back so
        // that the new margin takes effect.
        val lp = rel_share_happiness_content.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = height.toInt()
        rel_share_happiness_content.layoutParams = lp

        //底部按钮
        val heightBtn =
            ((CollectionUtils.getScreenHeight(SdkConfig.appContext) - BarUtils.getStatusBarHeight() - CollectionUtils.dip2px(
                SdkConfig.appContext,
                50
            ))).toFloat() / 20f
        // The same usable height divided by 20 sets the button's bottom margin. With the example
        // above, 1770 / 20 = 88.5, so the margin is 88px.
        val lp2 = rel_btn.layoutParams as RelativeLayout.LayoutParams
        lp2.bottomMargin = heightBtn.toInt()
        rel_btn.layoutParams = lp2
        rel_btn.setOnClickListener(this@ShareHappinessActivity)

        val tx1 = "亲爱的" + "<font color=\"#eca85f\">" +
                (presenter as LoveHistoryPresenterImpl?)?.getCurrentUser()?.nickname + "</font>"
        tv_love_title.text = Html.fromHtml(tx1)

        with((presenter as LoveHistoryPresenterImpl?)?.getCurrentUser()) {
            // registertime is multiplied by 1000 before it is compared with currentTimeMillis, so
            // it is treated as seconds.
            val registrationTime = this?.registertime!! * 1000
            // Integer division by 86,400,000 ms gives whole elapsed days; for example, 36 hours
            // gives 1.
            val regDays = (System.currentTimeMillis() - registrationTime) / (24 * 60 * 60 * 1000)
            // A zero or negative count, from a same-day or future registration time, is shown as 1
            // day.
            val days = if (regDays <= 0) {
                1L
            } else {
                regDays
            }
            val tx2 = StringBuilder()
                .append("<font color=\"#eca85f\">")
                .append(CollectionUtils.formatTime(registrationTime, ""))
                .append("</font>")
                .append("")
                .append("")
                .append("")
                .append("<font color=\"#eca85f\">")
                .append(days)
                .append("</font>")
                .append("")
                .toString()
            tv_love_content.text = Html.fromHtml(tx2)
        }

        // This is skipped when no entity was passed, and a null slogan shows as empty text.
        initEntity?.apply {
            tv_desc.text = CollectionUtils.nullToEmpty(this.push_bottom_slogan)
        }
    }
}

// Views of layout love_activity_share_happiness, looked up by id (in place of the kotlinx.android.synthetic properties).
private val ShareHappinessActivity.commonTitleView: com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView get() = findViewById<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(R.id.commonTitleView)
private val ShareHappinessActivity.rel_btn: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rel_btn)
private val ShareHappinessActivity.rel_share_happiness_content: android.widget.RelativeLayout get() = findViewById<android.widget.RelativeLayout>(R.id.rel_share_happiness_content)
private val ShareHappinessActivity.tv_desc: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_desc)
private val ShareHappinessActivity.tv_love_content: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_love_content)
private val ShareHappinessActivity.tv_love_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_love_title)
