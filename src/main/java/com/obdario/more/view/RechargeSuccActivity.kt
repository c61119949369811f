/*
 * Shows the screen after a recharge completes. onCreate reads the product id from the intent, sets
 * up the title bar, the description list and the embedded web view, then asks PayCallBackTask for
 * that product's result details. On success, the response fills the shared `list` behind the
 * MultiTypeAdapter, sets the HTML title, subtitle and coin image, optionally loads a web page with
 * user headers, and hands the data to PayCallBackManager. A sound and an event fire as soon as the
 * request starts. Leaving by the back arrow or the complete button posts a different event each
 * and finishes the activity.
 */
package com.obdario.more.view

import android.os.Bundle
import android.text.Html
import android.view.View

import com.rensavio.android.sdk.utils.StringUtils
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.asynctask.AscTaskCallback
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.obdario.common.util.statusbar.StatusBarUtils
import com.obdario.R
import com.obdario.common.asynctask.PayCallBackTask
import com.obdario.common.entity.DescListBean
import com.obdario.common.entity.PayCallBackBean
import com.obdario.common.router.ActivityRouter
import com.obdario.common.view.CommonTitleView
import com.obdario.control.init.ApplicationBase
import com.obdario.control.util.MyRingAudio
import com.obdario.more.adapter.binder.RechargePaySuccBinder
import com.obdario.view.BaseObdaRioActivity
import com.obdario.web.RensaVioWebView
import com.obdario.web.ViewClientListener
import com.obdario.web.NavigationRequest
import com.obdario.web.WebResponse
import com.obdario.http.HttpNet
import com.obdario.pay.manager.PayCallBackManager
import com.dorrerel.tools.SharePreferenceHelp

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 充值成功页
 */
class RechargeSuccActivity : BaseObdaRioActivity() {

    /**
     * Created in initView. The success callback uses a safe call on it, so a missing adapter only
     * skips the refresh.
     */
    private var multiTypeAdapter:MultiTypeAdapter? = null

    /**
     * Filled from the KEY_PRODUCT_ID extra, or an empty string when the extra is absent, and
     * passed to PayCallBackTask.
     */
    var product_id:String? = ""

    /**
     * Backing list handed to the adapter itself. It is only refilled in place with clear and
     * addAll, so the adapter keeps seeing the same list object.
     */
    val list:MutableList<DescListBean> = ArrayList()

    // 声音
    var audio = MyRingAudio.getInstance()

    /**
     * 初始化Webview
     */
    private fun initWebView(){
        rensavioWebView.initSettings()
        rensavioWebView.initConfig()
        rensavioWebView.setRensaVioWebViewClient(object:ViewClientListener(){
            override fun onReceivedHttpError(webView: View?, webRequest: NavigationRequest?, webResponse: WebResponse?) {
                super.onReceivedHttpError(webView, webRequest, webResponse)
                // On an HTTP error the page is replaced with an empty HTML document, so no error
                // content is shown.
                rensavioWebView?.loadData("<html><head><body></body></head></html>", "text/html", "utf-8")
            }

            override fun shouldOverrideUrlLoading(webView: View, webRequest: NavigationRequest): Boolean {
                val url = webRequest.url
                if (!com.obdario.control.util.StringUtils.isEmpty(url)) {
                    // ActivityRouter gets the first chance at every non-empty URL. When it handles
                    // the URL, returning true stops the web view from loading it.
                    val result = ActivityRouter.handleUrl(url, this@RechargeSuccActivity)
                    if (result) {
                        return true
                    } else {
                        // A URL the router declines is loaded into this same view and focused. The
                        // method then returns the base listener's answer, which is also used for
                        // empty URLs.
                        rensavioWebView?.loadUrl(url)
                        rensavioWebView?.requestFocus()
                    }
                }
                return super.shouldOverrideUrlLoading(webView, webRequest)
            }
        })
    }

    /**
     * 初始化数据
     */
    private fun initData(){
        PayCallBackTask(product_id,object :AscTaskCallback<PayCallBackBean>{
            override fun doAfterAscTaskSuccess(payCallBackBean: PayCallBackBean?) {
                // Rows are replaced only when desc_list is non-empty. An empty or null list leaves
                // the rows already shown.
                if (ListUtils.isNotEmpty(payCallBackBean?.getData()?.getDesc_list())) {
                    list.clear()
                    payCallBackBean?.data?.desc_list?.let { list.addAll(it) }
                    multiTypeAdapter?.notifyDataSetChanged()
                }
                // Title and subtitle are parsed as HTML. Null values become empty text through
                // emptyIfNull.
                tv_save.text = Html.fromHtml(StringUtils.emptyIfNull(payCallBackBean?.data?.subtitle))
                tv_recharge_succ.text = Html.fromHtml(StringUtils.emptyIfNull(payCallBackBean?.data?.title))
                ImageLoader2.getInstance().displayImage(this@RechargeSuccActivity,StringUtils.emptyIfNull(payCallBackBean?.data?.img_url), iv_coin)
                if (!StringUtils.isEmpty(payCallBackBean?.data?.web_url)) {
                    // Only a non-empty web_url is loaded, so pages are never blanked by a missing
                    // URL.
                    loadUrlIng(payCallBackBean?.data?.web_url)
                }
                // Data is saved only when the response carries a non-null data object.
                payCallBackBean?.data?.let { PayCallBackManager.getInstance().save(it) }
            }

            // Failures are ignored, so the views keep their layout defaults.
            override fun doAfterAscTaskError(netError: NetError?) {
            }

            override fun dobeforeAscTask() {
            }
        })
            .start()

        // Stopping first keeps an earlier sound from overlapping. Both calls run right after
        // start() and do not wait for the response.
        audio.stop()
        audio.play(35)
        EventBusHelper.getInstance().sendEvent(EventMessage<Any>("EVENT_CODE_0109"))
    }

    /**
     * 初始化标头
     */
    private fun initTitle(){
        // Colour 0 is fully transparent, letting the page background show behind the title bar.
        commonTitleView.rel_commontitleView.setBackgroundColor(0)
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener{
            // Sends a different event than the complete button before closing.
            EventBusHelper.getInstance().sendEvent(EventMessage("me_EVENT_CODE_010", null))
            finish()
        }
    }

    /**
     * 初始化view
     */
    private fun initView(){
        initWebView()
        multiTypeAdapter = MultiTypeAdapter(list)
        multiTypeAdapter?.register(DescListBean::class.java, RechargePaySuccBinder())
        recyclerView.adapter = multiTypeAdapter
        tv_complete.setOnClickListener{
            EventBusHelper.getInstance().sendEvent(EventMessage("me_EVENT_CODE_009", null));
            finish();
        }
    }

    /**
     * Loads the page with identifying headers. The user agent goes under two header names, and the
     * user id and token are read from shared preferences on each call.
     */
    fun loadUrlIng(url: String?){
        val header: MutableMap<String, String> = HashMap<String, String>()
        header["User-Agent"] = HttpNet.getUserAgent()
        header["X-API-UA"] = HttpNet.getUserAgent()
        header["X-API-USERID"] = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")
        header["X-API-TOKEN"] = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token")
        // A null or empty URL is passed on as an empty string.
        rensavioWebView.loadUrl(if (com.obdario.control.util.StringUtils.isEmpty(url)) "" else url, header)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is in place while the base class's onCreate
        // runs.
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_succ)
        setRootViewFitsSystemWindows(false)
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setBarHeight(statusBarTintView)
        intent.getStringExtra("KEY_PRODUCT_ID").let { product_id = it ?: "" }
        initTitle()
        initView()
        // Runs last because its callback writes to the adapter and views that initTitle and
        // initView set up.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the sound started in initData so it does not keep playing after the screen is
        // gone.
        audio.stop()
    }
}

// Views of layout activity_recharge_succ, looked up by id (in place of the kotlinx.android.synthetic properties).
private val RechargeSuccActivity.statusBarTintView: android.view.View get() = findViewById<android.view.View>(R.id.statusBarTintView)
private val RechargeSuccActivity.commonTitleView: CommonTitleView get() = findViewById<CommonTitleView>(R.id.commonTitleView)
private val RechargeSuccActivity.iv_coin: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_coin)
private val RechargeSuccActivity.tv_recharge_succ: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_recharge_succ)
private val RechargeSuccActivity.tv_save: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_save)
private val RechargeSuccActivity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
/**
 * Each of these getters runs findViewById on every access, so repeated uses such as in initWebView
 * and loadUrlIng look the view up again each time.
 */
private val RechargeSuccActivity.rensavioWebView: RensaVioWebView get() = findViewById<RensaVioWebView>(R.id.rensavioWebView)
private val RechargeSuccActivity.tv_complete: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_complete)
