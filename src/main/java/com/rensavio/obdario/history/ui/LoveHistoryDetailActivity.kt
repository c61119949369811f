/*
 * Shows one story with its comments in a list and lets the user post, delete and open comments.
 * onCreate reads the poster from the intent and sets up the input bar, emoji panel and list, then
 * asks the presenter for the detail. showDetail appends the detail row and requests the first
 * comment page. showComments adds the slogan row on the first page and appends each page,
 * advancing pageOffset by 15. The presenter reports back through showHistory, showDeleteResult and
 * setNetCallback, and detailList is shared with the adapter, so each change to it is followed by a
 * notify call.
 */
package com.rensavio.obdario.history.ui

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.rensavio.android.sdk.image.RensaVioImageLoader
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.bean.ShareBean
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.LoveHistoryDetailView
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl
import com.rensavio.obdario.history.ui.adapter.LoveHistoryDetailAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import common.android.app.util.CollectionUtils

@Route(path = "/love/LoveHistoryDetailActivity")
class LoveHistoryDetailActivity : BaseLoveHistoryActivity(), LoveHistoryDetailView, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    /**
     * Backs the adapter directly: row 0 is the detail, row 1 the slogan header, then comments in
     * page order. The adapter sees changes only after a notify call.
     */
    private val detailList: MutableList<LoveHistoryDetailEntity> = ArrayList()
    private var adapter: LoveHistoryDetailAdapter? = null
    /**
     * Assigned only in setPresenter, so every use here goes through ?. or a null check.
     */
    var presenter: HistoryPresenter? = null
        private set
    var shareBean: ShareBean? = null
        private set
    /**
     * Never null after onCreate: it is built from KEY_MODEL or, failing that, is a fresh entity
     * holding only KEY_ID. Its userid is filled in showDetail.
     */
    var poster: LoveHistoryPosterEntity? = null
        private set

    /**
     * Back always opens the story list route and closes this screen, rather than returning to
     * whichever screen launched it.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation()
        finish()
    }

    /**
     * Called after a comment is posted. It rebuilds the comment locally from the current user and
     * the input text instead of reloading the comment pages.
     */
    override fun showHistory(result: LoveHistoryResult?) {
        val newDetail = LoveHistoryDetailEntity()
        // comment row
        newDetail.itemTypes = 2

        val commentsEntity = LoveHistoryCommentEntity()
        var user: MsUserInfoBean? = null
        if (presenter != null) {
            user = (presenter as LoveHistoryPresenterImpl).getCurrentUser()
        }
        commentsEntity.id = result?.comment_id
        commentsEntity.nickname = user?.nickname
        commentsEntity.avatar = user?.avatar
        // Must be read before the input is cleared below; otherwise the new row would hold an
        // empty comment.
        commentsEntity.content = inputEditText?.text.toString().trim()
        commentsEntity.userid = user?.userid
        // The new comment gets a fixed relative label instead of a server timestamp.
        commentsEntity.dateline = "刚刚"
        newDetail.commentEntity = commentsEntity
        // Index 2 places the new comment directly under the detail row (0) and the slogan header
        // (1), so it is the first comment. With fewer rows the first comment page has not arrived;
        // loading it brings this comment.
        if (detailList.size >= 2) {
            detailList.add(2, newDetail)
            adapter?.notifyItemInserted(2)
        }
        inputEditText?.setText("")
        expressCheckBox?.isChecked = false
        hideInputMethod(this@LoveHistoryDetailActivity, inputEditText)
        // Broadcasts the poster id under EVENT_CODE_0030, so event-bus subscribers learn which
        // story got a new comment.
        val event = EventMessage("EVENT_CODE_0030", poster?.id)
        EventBusHelper.getInstance().sendEvent(event)
        // Cleared last, so the next send is accepted only after the row and input are reset.
        sending = false
    }

    /**
     * Error path of presenter requests: it clears sending so the user can retry, then hands the
     * result to the shared error handling.
     */
    override fun setNetCallback(netResult: NetResult?) {
        sending = false
        handleErrorAction(netResult)
    }

    /**
     * Offset of the next comment page. It grows by 15 only when a page returns rows; an empty page
     * leaves it unchanged and turns load-more off.
     */
    var pageOffset = 0
        private set
    /**
     * s is the slogan text. Example: a first call with 15 rows gives the detail, the slogan and 15
     * comments (17 rows) and sets pageOffset to 15. The next load-more then asks for offset 15.
     */
    override fun showComments(result: List<LoveHistoryDetailEntity>, s: String?) {
        // Offset 0 means the first page, so the header row is added once and the refresh
        // indicator, not the load-more one, is finished.
        if (pageOffset == 0) {
            val sloganEntity = LoveHistoryDetailEntity()
            sloganEntity.slogan = s
            // slogan header row
            sloganEntity.itemTypes = 3
            detailList.add(sloganEntity)
            smartRefreshLayout.finishRefresh()
        } else {
            smartRefreshLayout.finishLoadMore()
        }
        if (CollectionUtils.isNotEmpty(result)) {
            detailList.addAll(result)
            // Any non-empty page keeps load-more on, even if it held fewer than 15 rows; only a
            // following empty page turns it off.
            smartRefreshLayout.setEnableLoadMore(true)
            pageOffset += 15
        } else {
            smartRefreshLayout.setEnableLoadMore(false)
        }
        // A whole-list refresh, because rows may have been appended in two places (slogan and
        // page).
        adapter?.notifyDataSetChanged()
        // The loading overlay stays until the first comment response, not the detail response.
        loadingView.visibility = View.GONE
    }

    /**
     * First callback after loadDetail. It keeps the share data, passes the author id to the poster
     * and the adapter, and appends the detail as row 0, since detailList is still empty at this
     * point.
     */
    override fun showDetail(detail: LoveHistoryDetailEntity) {
        shareBean = detail.shareBean
        if (poster != null) {
            poster?.userid = detail.entity?.userid
        }
        adapter?.setCurrentUserId(detail.entity?.userid)
        // Replaces the title image and name taken from the intent model with the author's, passing
        // a 4dp size converted to pixels.
        RensaVioImageLoader.getInstance().display2(this@LoveHistoryDetailActivity, detail.entity?.avatar, titleBar.iv_title, CollectionUtils.dp2px(this@LoveHistoryDetailActivity, 4))
        titleBar.tv_title?.text = detail.entity?.nickname
        detailList.add(detail)
        (presenter as LoveHistoryPresenterImpl?)?.loadComments(poster?.id, pageOffset, 15)
    }

    /**
     * Removes only the first row whose comment id matches. The detail and slogan rows carry no
     * comment entity, so their null id never equals the non-empty comment_id.
     */
    override fun showDeleteResult(result: StoryCommentDeleteResult?) {
        if (CollectionUtils.isNotNull(result) && CollectionUtils.isNotNull(detailList) && !CollectionUtils.isEmptyString(result?.comment_id)) {
            for (i in detailList.indices) {
                val item = detailList[i]
                if (result?.comment_id == item.commentEntity?.id) {
                    // Removing inside the index loop is harmless only because the loop breaks
                    // right after.
                    detailList.remove(item)
                    break
                }
            }
            adapter?.notifyDataSetChanged()
            // The toast text comes from the server result.
            ToastUtils.showBottom(result?.content)
        }
    }

    var sendTextView: TextView? = null
        private set
    var inputEditText: EditText? = null
        private set
    var expressCheckBox: CheckBox? = null
        private set
    var expressView: ExpressView? = null
        private set

    var replyIndex: Int = 0
    private var textWatcher: TextWatcher? = null
    /**
     * Cleared when a post succeeds (showHistory) or fails (setNetCallback).
     */
    var sending: Boolean = false
    private var fragmentManager: FragmentManager? = null
    /**
     * The emoji panel fragment, stored at the end of onCreate.
     */
    private var emojiFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_detail)
        fragmentManager = supportFragmentManager
        // The result is not stored. presenter is filled only when setPresenter is called on this
        // view.
        LoveHistoryPresenterImpl(this)
        // Either a full poster model or just an id may arrive. With only an id, the title stays
        // empty until showDetail fills it.
        poster = intent.getSerializableExtra("KEY_MODEL") as LoveHistoryPosterEntity?
        if (poster == null) {
            poster = LoveHistoryPosterEntity()
            poster!!.id = intent.getStringExtra("KEY_ID")
        } else {
            RensaVioImageLoader.getInstance().display2(this@LoveHistoryDetailActivity, poster?.avatar, titleBar.iv_title, CollectionUtils.dp2px(this@LoveHistoryDetailActivity, 4))
            titleBar.tv_title?.text = poster?.nickname
        }

        // Keyboard visibility changes are delivered to onKeyboardChanged.
        KeyboardChangeListener(this).setKeyboardChangeListener(this)

        titleBar.iv_title.visibility = View.VISIBLE
        titleBar.tv_title.visibility = View.VISIBLE
        titleBar.iv_right.setImageResource(R.drawable.common_selector_share)
        titleBar.iv_right.visibility = View.VISIBLE
        titleBar.iv_right.setOnClickListener(ShareClickListener(this))
        titleBar.iv_left.setOnClickListener { onBackPressed() }
        // Opens the author's profile. poster.userid is null until showDetail sets it, unless the
        // intent model already carried it.
        titleBar.ll_title.setOnClickListener {
            var postcard = ARouter.getInstance().build("/app/UserInfoDetailActivity")
            postcard = postcard.withString("userid", poster?.userid)
            postcard.withString("comefrom", "story").navigation()
        }

        sendTextView = findViewById(R.id.textSend)
        inputEditText = findViewById(R.id.et_input_text)
        expressCheckBox = findViewById(R.id.expressCheckBox)
        expressView = findViewById(R.id.expressView)

        // Starts in keyboard mode; InputToggleListener handles each later change of the box.
        expressCheckBox!!.isChecked = false
        expressCheckBox!!.setOnCheckedChangeListener(InputToggleListener(this@LoveHistoryDetailActivity))

        inputEditText!!.hint = "送出你的祝福"
        if (textWatcher == null) {
            textWatcher = TextLengthWatcher(this@LoveHistoryDetailActivity)
        }
        // The same watcher instance is removed in onDestroy, which is why it is kept in a field.
        inputEditText!!.addTextChangedListener(textWatcher)
        sendTextView!!.setOnClickListener(SubmitClickListener(this@LoveHistoryDetailActivity))

        var trans: FragmentTransaction? = null
        if (fragmentManager != null) {
            trans = fragmentManager!!.beginTransaction()
        }
        if (emojiFragment != null && trans != null) {
            trans.detach(emojiFragment!!)
        }

        var f: Fragment? = null
        if (fragmentManager != null) {
            // Reuses an emoji fragment already registered under its class-name tag, rather than
            // adding a second one.
            f = fragmentManager!!.findFragmentByTag(EmojiFragment::class.java.name)
        }

        if (f == null) {
            f = Fragment.instantiate(this@LoveHistoryDetailActivity, EmojiFragment::class.java.name)
            if (trans != null) {
                // The fragment lives inside the expressView container, so hiding that view also
                // hides the panel.
                trans.add(R.id.expressView, f, EmojiFragment::class.java.name)
            }
        } else {
            if (trans != null) {
                trans.attach(f)
            }
        }
        if (EmojiFragment::class.java == EmojiFragment::class.java) {
            val arguments = Bundle()
            arguments.putBoolean("KEY_OPEN_EXPRESS", false)
            f.arguments = arguments
        }
        trans?.commitAllowingStateLoss()
        // Runs the commit at once, so the fragment is in place before the list and the presenter
        // start.
        fragmentManager?.executePendingTransactions()
        emojiFragment = f

        // Pull-to-refresh is off; the list grows only through load-more from pageOffset.
        smartRefreshLayout.setEnableRefresh(false)
        // load the next page of comments
        smartRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { (presenter as LoveHistoryPresenterImpl?)?.loadComments(poster?.id, pageOffset, 15) })

        adapter = LoveHistoryDetailAdapter(detailList)

        // A blank footer after the last comment. It is not part of detailList, so click positions
        // still index detailList rows.
        val footView = View.inflate(this@LoveHistoryDetailActivity, R.layout.love_item_white_space, null)
        adapter!!.addFooterView(footView)

        recyclerView.adapter = adapter
        (presenter as LoveHistoryPresenterImpl?)?.loadDetail(poster?.id)

        // position indexes the adapter data, which is detailList itself.
        adapter?.setOnItemChildClickListener { adapter1, view1, position ->
            when (view1.id) {
                R.id.imageViewVideoCoverPlay, R.id.imageViewVideoCover -> {
                    val detail = adapter1.data[position] as LoveHistoryDetailEntity
                    if (CollectionUtils.isNotEmpty(detail.entity?.pictures)) {
                        // The first picture's large image serves as the video cover. The player
                        // opens only when the entry also has a non-empty video url.
                        val picCover = (detail.entity!!.pictures[0] as PhotoBean).large
                        if (CollectionUtils.isNotEmptyString(detail.entity!!.video_url)) {
                            (presenter as LoveHistoryPresenterImpl?)?.openVideoPlayer(detail.entity!!.video_url!!, picCover)
                        }
                    }
                }
                // Tapping a commenter's avatar opens that commenter's profile.
                R.id.comments_head -> {
                    val detail = adapter1.data[position] as LoveHistoryDetailEntity
                    ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", detail.commentEntity?.userid).withString("comefrom", "story").navigation()
                }
            }
        }

        // A long press on a comment shows a one-item dialog whose entry calls deleteComment with
        // that comment's id. The reply arrives in showDeleteResult.
        adapter?.setOnItemChildLongClickListener(object : BaseQuickAdapter.OnItemChildLongClickListener {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int): Boolean {
                when (view.id) {
                    R.id.comments_content, R.id.comments_ll -> {
                        val detail = adapter!!.data[position] as LoveHistoryDetailEntity
                        val list = ArrayList<ListDialogBinder.ListDialogBean>()
                        list.add(ListDialogBinder.ListDialogBean("删除"))
                        val dialog = ListDialog(this@LoveHistoryDetailActivity)
                        dialog.setListener(object : ItemClickBinder.OnItemClickListener<ListDialogBinder.ListDialogBean> {
                            override fun OnItemClick(view: View?, bean: ListDialogBinder.ListDialogBean?) {
                                when (CollectionUtils.safeString(bean?.name)) {
                                    "删除" -> (presenter as LoveHistoryPresenterImpl?)?.deleteComment(detail.commentEntity?.id)
                                }
                            }
                        })
                        dialog.setTitleText("请选择")
                        dialog.setItems(list)
                        dialog.show()
                    }
                }
                // Returning true consumes every child long click, including ids not handled above.
                return true
            }

        })

        // Touching the list hides both the keyboard and the emoji panel.
        recyclerView.setOnTouchListener { _, _ ->
            hideInputMethod(this@LoveHistoryDetailActivity, inputEditText)
            expressCheckBox?.isChecked = false
            // Returning false leaves the touch to the list, so scrolling still works.
            false
        }
    }

    /**
     * Releases the presenter's service before the activity is torn down, then detaches the text
     * watcher and stops the presenter.
     */
    override fun onDestroy() {
        if (presenter != null) {
            (presenter as LoveHistoryPresenterImpl).releaseService()
        }
        super.onDestroy()
        inputEditText?.removeTextChangedListener(textWatcher)
        presenter?.stop()
    }

    override fun setPresenter(presenter: HistoryPresenter?) {
        this.presenter = presenter
    }

    /**
     * The keyboard and the emoji panel share the space below the input. When the keyboard appears
     * the panel is hidden, and with a positive height the toggle is unchecked too.
     */
    override fun onKeyboardChanged(visible: Boolean, keyboardHeight: Int) {
        if (visible) {
            expressView!!.visibility = View.GONE
            if (keyboardHeight > 0) {
                expressCheckBox!!.isChecked = false
            }
        }
    }

    /**
     * When empty is true, the input is passed to CollectionUtils.deleteText. Otherwise the parsed
     * emoji is inserted at selectionStart, which leaves any selected text in place.
     */
    override fun onEmojiSelected(empty: Boolean, emojiText: String?) {
        if (empty) {
            CollectionUtils.deleteText(inputEditText)
        } else {
            inputEditText?.selectionStart?.let { start ->
                inputEditText?.text?.insert(start, CollectionUtils.parseEmoji(emojiText))
            }
        }
    }
}

// Views of layout love_activity_love_history_detail, looked up by id (in place of the kotlinx.android.synthetic properties).
private val LoveHistoryDetailActivity.loadingView: com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView get() = findViewById<com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView>(R.id.loadingView)
/**
 * Each access runs findViewById again; no view is cached.
 */
private val LoveHistoryDetailActivity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
private val LoveHistoryDetailActivity.smartRefreshLayout: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout)
private val LoveHistoryDetailActivity.titleBar: com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView get() = findViewById<com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView>(R.id.titleBar)
