/*
 * Shows one type of poster as a paged two-column list, loaded through a HistoryPresenter that is
 * always cast to LoveHistoryPresenterImpl. onCreate reads the type and constructs the presenter
 * with this fragment. The presenter field is only set through setPresenter. onViewCreated builds
 * the views and then requests the first page. Pull-to-refresh, load-more and one event-bus message
 * all call loadPosters with the current offset and cursor. showPosters receives each page,
 * replaces or extends the list, moves the cursor and offset forward, and switches the loading and
 * refresh views.
 */
package com.rensavio.obdario.history.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.log.Logger
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryEventEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.LoveHistoryPosterView
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.rensavio.obdario.history.ui.adapter.BlogPosterListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import lib.android.common.util.CollectionUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventMsg
class LoveHistoryListFragment : BaseCommonFragment(), LoveHistoryPosterView {
    /**
     * Read from the KEY_TYPE argument and set to "" when empty or missing. It is passed to every
     * loadPosters call and compared with "new" in onMessageEvent.
     */
    var type: String? = null
        private set
    var presenter: HistoryPresenter? = null
        private set
    /**
     * The same list instance goes to the adapter constructor. showPosters changes it in place and
     * then notifies the adapter by position, so its indexes are assumed to match the adapter rows.
     */
    private var posters: MutableList<LoveHistoryPosterEntity>? = null
    private var adapter: BlogPosterListAdapter? = null
    /**
     * Zero means the next showPosters result replaces the list. It grows by pageSize for each
     * non-empty page, giving 0, 15, 30 and so on.
     */
    private var offset = 0
    private val pageSize = 15
    /**
     * Sent with each load and overwritten by the newCursor that showPosters receives. It starts as
     * "0", but refresh and EVENT_CODE_0029 reset it to "".
     */
    private var cursor: String? = "0"

    /**
     * The null checks keep posters and the adapter when the view is rebuilt, so rows already
     * loaded survive. This needs requireView, so it only runs from onViewCreated.
     */
    fun initViews() {
        if (posters == null) {
            posters = ArrayList()
        }

        if (adapter == null) {
            adapter = BlogPosterListAdapter(R.layout.love_item_poster, posters)
        }

        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.supportsPredictiveItemAnimations()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = staggeredGridLayoutManager
        // Set after the manager is attached. With this setting, items are not moved between the
        // two spans to fill gaps.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Uses the offset and cursor that the last showPosters left behind. presenter!! throws
            // if setPresenter has not been called yet.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                (presenter!! as LoveHistoryPresenterImpl).loadPosters(type!!, offset, pageSize, cursor)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restart paging from the first page
                offset = 0
                cursor = ""
                (presenter!! as LoveHistoryPresenterImpl).loadPosters(type!!, offset, pageSize, cursor)
                (presenter!! as LoveHistoryPresenterImpl).loadInit()
            }
        })

        adapter!!.onItemClickListener = PosterItemClickListener

        // With no animator, inserts, removals and the comment-count change redraw at once.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            type = arguments!!.getString("KEY_TYPE")
        }

        if (CollectionUtils.isEmptyText(type)) {
            type = ""
        }

        // The instance is not kept here. Loads only work once presenter has been assigned through
        // setPresenter.
        LoveHistoryPresenterImpl(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is reused across view recreation. It is first detached from its old
        // parent, because a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.love_fragment_love_history_list, container, false)
        } else {
            val parent = mRootView!!.parent as ViewGroup?
            parent?.removeView(mRootView)
        }

        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (presenter != null) {
            presenter!!.stop()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any>?) {
        super.onMessageEvent(event)
        // event!! throws on a null message.
        when (event!!.tag) {
            "EVENT_CODE_0029" -> if ("new" == type) {
                cursor = ""
                offset = 0
                (presenter!! as LoveHistoryPresenterImpl).loadPosters(type!!, offset, pageSize, cursor)
            }
            "EVENT_CODE_0030" -> {
                // The value must be a poster id string. The first matching poster has its comment
                // count parsed and increased, for example "4" becoming "5". Only that row is
                // redrawn. The count must hold a decimal integer.
                val mBlogId = event.value as String
                val length = posters!!.size
                for (i in 0 until length) {
                    val historyPoster = posters!![i]
                    if (historyPoster.id == mBlogId) {
                        val sComments = historyPoster.comments
                        val cm = Integer.parseInt(sComments!!) + 1
                        historyPoster.comments = cm.toString()
                        adapter!!.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        if (presenter != null) {
            (presenter as LoveHistoryPresenterImpl).loadPosters(type!!, offset, pageSize, cursor)
        }
    }

    override fun setNetCallback(result: NetResult?) {
        Logger.debugWithTag(TAG, "errorItem${result?.code}")
        handleErrorAction(result)
        // State 3 is shown only for a 404 while no posters are loaded. Any other result is left to
        // handleErrorAction.
        if (result?.code == 404 && CollectionUtils.isEmptyList(posters)) {
            val loadingDataView = view?.findViewById<LoadingDataView>(R.id.loadingView)
            loadingDataView?.setState(3)
        }
    }

    override fun showPosters(list: List<LoveHistoryPosterEntity>?, newCursor: String?) {
        cursor = newCursor
        val loadingDataView2 = view?.findViewById<LoadingDataView>(R.id.loadingView)
        loadingDataView2?.hideLoading()
        // A first page broadcasts EVENT_CODE_0032 with this page and the type, then ends the
        // refresh animation. The old rows are cleared and reported as removed.
        if (offset == 0) {
            val eventEntity = LoveHistoryEventEntity()
            eventEntity.data = list
            eventEntity.type = type
            EventBusHelper.getInstance().sendEvent(EventMessage("EVENT_CODE_0032", eventEntity))
            val layout = view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            if (layout != null) {
                layout.finishRefresh()
            }
            // Captured before clear so the removal notice covers the rows that were actually
            // shown.
            val removedCount = posters?.size ?: 0
            if (posters != null) {
                posters!!.clear()
            }
            if (adapter != null) {
                adapter!!.notifyItemRangeRemoved(0, removedCount)
            }
        } else {
            val refreshLayout2 = view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            if (refreshLayout2 != null) {
                refreshLayout2.finishLoadMore()
            }
        }
        // An empty page turns load-more off. A non-empty one turns it back on.
        if (CollectionUtils.isNotEmptyList(list)) {
            posters?.addAll(list!!)
            val refreshLayout3 = view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            if (refreshLayout3 != null) {
                refreshLayout3.setEnableLoadMore(true)
            }
        } else {
            val refreshLayout3 = view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            if (refreshLayout3 != null) {
                refreshLayout3.setEnableLoadMore(false)
            }
        }

        // State 2 is used when nothing is loaded and state 1 otherwise. In the second case the
        // refresh layout is also made visible.
        if (CollectionUtils.isEmptyList(posters)) {
            val loadingDataView = view?.findViewById<LoadingDataView>(R.id.loadingView)
            loadingDataView?.setState(2)
        } else {
            val loadingDataView = view?.findViewById<LoadingDataView>(R.id.loadingView)
            loadingDataView?.setState(1)
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.visibility = View.VISIBLE
        }
        // This is the index where the new page starts. For example, 30 posters after adding 15
        // gives 15. After a first page it is 0. list!! throws if the page is null.
        val lastItemCount = posters!!.size - list!!.size
        if (offset == 0) {
            adapter!!.notifyItemRangeInserted(0, list!!.size)
        } else {
            adapter!!.notifyItemRangeInserted(lastItemCount, list!!.size)
        }

        // Offset only advances on a non-empty page, so after an empty page the next request
        // repeats the same offset.
        if (CollectionUtils.isNotEmptyList(list)) {
            offset += pageSize
        }
    }

    override fun setPresenter(presenter: HistoryPresenter?) {
        this.presenter = presenter
    }

    /**
     * A stateless singleton that reads the clicked poster from the adapter's own data by position.
     */
    private object PosterItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            val historyPoster = baseQuickAdapter.data[position] as LoveHistoryPosterEntity
            // A poster whose in_audit is "1" only gets a toast. Any other poster opens the detail
            // route and is passed as a Serializable under KEY_MODEL.
            if ("1" == historyPoster.in_audit) {
                ToastUtils.showBottom("正在审核中，请耐心等待结果~")
                return
            }
            ARouter.getInstance().build("/love/LoveHistoryDetailActivity").withSerializable("KEY_MODEL", historyPoster).navigation()
        }
    }
}
