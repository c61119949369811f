/*
 * Links the love-story screens to a module service found through ARouter. Each constructor binds
 * one view, makes itself that view's presenter and resolves the service. Load methods call the
 * service with a ServiceCallback, cast the untyped result to the expected response class and pass
 * it, sometimes wrapped in LoveHistoryDetailEntity rows, to the bound view, while errors go to
 * setNetCallback. The remaining methods forward straight to the service. Views are read only when
 * a callback fires, so after stop() late responses are dropped.
 */
package com.rensavio.obdario.history.presenter

import android.content.Context
import android.widget.TextView

import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.config.AppConstants
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.alibaba.android.arouter.launcher.ARouter
import lib.android.common.util.CollectionUtils

/**
 * 爱情故事 Presenter 层
 */
class LoveHistoryPresenterImpl : HistoryPresenter {

    /**
     * Only the view given to the chosen constructor is set and the others stay null, so callbacks
     * aimed at them are dropped; for example, a presenter built with a poster view shows nothing
     * from loadDetail.
     */
    var posterView: LoveHistoryPosterView? = null
        private set
    var initView: LoveHistoryInitView? = null
        private set
    var detailView: LoveHistoryDetailView? = null
        private set
    private var commonView: LoveHistoryCommonView? = null
    private var shareView: LoveHistoryShareView? = null

    /**
     * Set by start(); while it is null, every service-backed method does nothing, and the getters
     * return null or a bare PhotoBean.
     */
    private var obdarioService: IObdarioModuleSeivice? = null

    /**
     * Does not call start(), so the service stays null and no view is bound until start() is
     * called.
     */
    constructor()

    /** 获取故事数据 */
    fun loadPosters(type: String, start: Int, num: Int, keyword: String?) {
        obdarioService?.let { service ->
            service.loadUsersByKeyword(type, start, num, keyword, object : ServiceCallback<Any?> {
                override fun onError(errorResult: NetResult?) {
                    posterView?.setNetCallback(errorResult)
                }

                override fun onSuccess(resultT: Any?) {
                    // The result must be a LoveHistoryResult or null, or the cast throws; the list
                    // cast is unchecked for its elements, and a null result passes a null list and
                    // timestamp.
                    val result = resultT as LoveHistoryResult?
                    posterView?.showPosters(
                        result?.data as MutableList<LoveHistoryPosterEntity>?,
                        result?.timestamp
                    )
                }
            })
        }
    }

    fun loadDetail(videoId: String?) {
        obdarioService?.let { service ->
            service.fetchVideoPhotos(videoId, object : ServiceCallback<Any?> {
                override fun onError(errorResult: NetResult?) {
                    detailView?.setNetCallback(errorResult)
                }

                // Always calls showDetail, even for a null result, which gives a type-1 row with
                // null entity and shareBean; type 2 marks the comment rows built in loadComments.
                override fun onSuccess(resultT: Any?) {
                    val result = resultT as LoveHistoryDetailResult?
                    detailView?.showDetail(LoveHistoryDetailEntity().apply {
                        // 详情条目
                        itemTypes = 1
                        entity = result?.data
                        shareBean = result?.share
                    })
                }
            })
        }
    }

    /** 获取评论 */
    fun loadComments(videoId: String?, start: Int, pageSize: Int) {
        obdarioService?.let { service ->
            service.loadNearbyUsers(videoId, start, pageSize, object : ServiceCallback<Any?> {
                override fun onError(errorResult: NetResult?) {
                    detailView?.setNetCallback(errorResult)
                }

                override fun onSuccess(resultT: Any?) {
                    val result = resultT as LoveHistoryCommentListResult?
                    detailView?.let { view ->
                        val slogan = result?.slogan

                        // Starts empty so that the view still gets showComments, with an empty
                        // list and the slogan, when the check below fails.
                        var resultData = mutableListOf<LoveHistoryDetailEntity>()
                        if (CollectionUtils.isNotEmpty(result)) {
                            // Each comment becomes a type-2 row that also carries the page slogan,
                            // so three comments give three rows with the same slogan.
                            resultData = result!!.data.map {
                                LoveHistoryDetailEntity().apply {
                                    // 评论条目
                                    itemTypes = 2
                                    commentEntity = it
                                    this.slogan = slogan
                                }
                            }.toMutableList()
                        }

                        view.showComments(resultData, slogan)
                    }
                }
            })
        }
    }

    /** 删除评论 */
    fun deleteComment(commentId: String?) {

        obdarioService?.let { service ->
            service.fetchRoomInfo(commentId, object : ServiceCallback<Any?> {
                override fun onError(errorResult: NetResult?) {
                    detailView?.setNetCallback(errorResult)
                }

                override fun onSuccess(resultT: Any?) {
                    // Unlike the loaders, nothing reaches the view when CollectionUtils.isNotEmpty
                    // rejects the result.
                    val result = resultT as StoryCommentDeleteResult?
                    if (CollectionUtils.isNotEmpty(result)) {
                        detailView?.showDeleteResult(result)
                    }
                }
            })
        }
    }

    /**
     * Reports to the init view only; a null response reaches it as showInit(null).
     */
    fun loadInit() {

        obdarioService?.let { service ->
            service.fetchUserProfile(object : ServiceCallback<Any?> {
                override fun onError(errorResult: NetResult?) {
                    initView?.setNetCallback(errorResult)
                }

                override fun onSuccess(resultT: Any?) {
                    val result = resultT as LoveHistoryInitResult?
                    initView?.showInit(result?.data)
                }
            })
        }
    }

    /**
     * This constructor and the ones below each bind one view, hand it this presenter and resolve
     * the service at once, so the load methods work straight after construction.
     */
    constructor(viewDetail: LoveHistoryDetailView) {
        detailView = viewDetail
        detailView?.setPresenter(this)
        start()
    }

    constructor(viewFragment: LoveHistoryPosterView) {
        posterView = viewFragment
        posterView?.setPresenter(this)

        start()
    }

    /**
     * Accepts a null view; in that case only the service is resolved.
     */
    constructor(initView: LoveHistoryInitView?) {
        this.initView = initView
        this.initView?.setPresenter(this)

        start()
    }

    constructor(viewShareHappiness: LoveHistoryShareView) {
        shareView = viewShareHappiness
        shareView?.setPresenter(this)
        start()
    }

    constructor(visitantRemark: LoveHistoryCommonView?) {
        commonView = visitantRemark
        commonView?.setPresenter(this)
        start()
    }

    /**
     * The route must resolve to a non-null object that implements IObdarioModuleSeivice, because
     * casting null to the non-null type throws.
     */
    override fun start() {
        val service = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation()
        obdarioService = service as IObdarioModuleSeivice
    }

    /**
     * Clears the view references so that responses arriving later find null views and are ignored;
     * the service reference is kept.
     */
    override fun stop() {
        detailView = null
        posterView = null
        initView = null
        commonView = null
    }

    /* 管理MoshengService */
    fun releaseService() {
        // Only forwards refreshUserInfo; the service stays set, so other calls still work
        // afterwards.
        obdarioService?.let {
            it.refreshUserInfo()
        }
    }

    /* ================================== ObdarioService ================================== */

    fun setTextWithIcon(content: String?, view: TextView?, showGrade: String?) {
        // This method and the forwarders below do nothing while the service is unset.
        obdarioService?.let {
            it.setTextWithIcon(content, view, showGrade)
        }
    }

    fun openPage(tag: String, context: Context) {
        obdarioService?.let {
            it.openChatWindow(tag, context)
        }
    }

    fun showDialog(context: Context, titl: String, content: String) {
        obdarioService?.let {
            it.openWebPage(context, titl, content)
        }
    }

    /**
     * computeRange must return at least two values, width then height; for example, [720, 1280]
     * gives width 720 and height 1280, while a null array or a missing service leaves the bean's
     * defaults.
     */
    fun getImageSize(weight: Int, height: Int): PhotoBean {
        val bean = PhotoBean()
        val rect: IntArray? = obdarioService?.let { it.computeRange(weight, height) }
        rect?.let {
            bean.width = it[0]
            bean.height = it[1]
        }
        return bean
    }

    /**
     * Looks the path up under AppConstants.DYNAMIC_IMAGES_DIR through the service; returns null
     * when the service is unset.
     */
    fun resolvePath(path: String): String? {
        obdarioService?.let {
            return it.getCachedValueOrDefault(AppConstants.DYNAMIC_IMAGES_DIR, path)
        }
        return null
    }

    /**
     * Passes the body fields in the order publishDynamic takes them; neither callback branch
     * reaches a view, so the caller sees no outcome.
     */
    fun commitStory(body: LoveHistoryCommitBody) {
        obdarioService?.let {
            it.publishDynamic(body.video_url, body.video_time,
                body.width, body.height, body.urlList,
                body.story_status, body.description, body.rotation,
                body.bitrate, object : ServiceCallback<Any?> {
                    override fun onSuccess(resultT: Any?) {
                        val result = resultT as LoveHistoryResult?
                    }

                    override fun onError(errorResult: NetResult?) {

                    }
                })
        }
    }

    /**
     * Unlike commitStory, reports both outcomes to the detail view, with success going through
     * showHistory.
     */
    fun publishStory(title: String?, content: String) {
        obdarioService?.let {
            it.fetchUserDetail(title, content, object : ServiceCallback<Any?> {
                override fun onSuccess(resultT: Any?) {
                    detailView?.showHistory(resultT as LoveHistoryResult?)
                }

                override fun onError(errorResult: NetResult?) {
                    detailView?.setNetCallback(errorResult)
                }
            })
        }
    }

    /**
     * Hands the player route, video URL and cover to the service's recordEvent.
     */
    fun openVideoPlayer(videoUrl: String, cover: String) {
        obdarioService?.let {
            it.recordEvent("/app/PLVideoTextureViewActivity", videoUrl, cover)
        }
    }

    /**
     * Returns null when the service is unset; otherwise returns whatever getUserInfo gives.
     */
    fun getCurrentUser(): MsUserInfoBean? {
        var userInfo: MsUserInfoBean? = null
        obdarioService?.let {
            userInfo = it.getUserInfo()
        }
        return userInfo
    }
}
