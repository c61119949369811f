/*
 * Loads a tab's posts page by page with RequestTask, and onResult (task 0) either replaces the
 * list, when pageIndex is 0, or appends to it. The adapter shares the blogList instance, so every
 * change to the list is followed by a notify call. The scroll listener calls handleScrollState,
 * which loads the next page at the bottom and then picks a video to autoplay. A single list player
 * and a single TextureView serve every row, and playVideo re-parents the view into the chosen row.
 * A deletion first records pendingDelete in confirmDelete, and onResult (task 1) removes that post
 * once the server reports success.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.ms.rensavio.R;
import com.obdario.async.DynamicListTask;
import com.obdario.async.RequestTask;
import com.obdario.blogposter.contract.BlogPresenter;
import com.obdario.blogposter.contract.BlogPresenterImpl;
import com.obdario.blogposter.contract.BlogView;
import com.obdario.callback.DataCallback;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.BaseVideoHolder;
import com.obdario.dynamic.adapter.BlogListNewAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.http.ApiClient;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.notice.DynamicNoticeManager;
import com.obdario.parse.BlogListParser;
import com.obdario.task.BlogTaskDao;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.pager.BasePagerFragment;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One tab of the feed (DynamicListActivity's pager): the posts of a list type (the tab's name,
 * or a user's id on a user's posts page), paged 20 at a time, refreshed by pulling down and
 * extended by scrolling to the bottom. Video posts play in the list through one list player
 * whose surface moves into the row being played.
 */
public class DynamicListFragmentNew extends BasePagerFragment implements DataCallback, BlogView {

    private static final String TAG = "DynamicListFragmentNew";
    /**
     * Sent as the page size, and also the threshold in handleScrollState: a list holding fewer
     * than 20 posts (a short first page) never asks for more.
     */
    private static final int PAGE_SIZE = 20;

    DynamicListActivity activity;
    BlogPresenter presenter;
    BlogListNewAdapter blogAdapter;
    /**
     * The same instance the adapter was given in onCreateView, so it must be changed in place and
     * never replaced.
     */
    List<BlogEntity> blogList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    View emptyLayout;
    View contentView;
    Handler handler;

    /** The tab's list type (its name), or the user whose posts this tab lists. */
    String blogType = "";
    /**
     * Set when a request starts and cleared in onResult (task 0) or setNetCallback; while it is
     * set, reaching the bottom does not start a second request.
     */
    boolean isRefreshing;
    /**
     * Written by openMoreMenu and read by checkAccostLimit as a blogList index; -1 or any
     * out-of-range value makes checkAccostLimit do nothing.
     */
    int clickedPosition = -1;
    int pendingPosition;
    int firstVisiblePosition;
    int lastVisiblePosition;
    int visibleCount;

    /**
     * Created in initPlayer and released and nulled in onDestroy, which is why the later player
     * calls check for null.
     */
    AliListPlayer aliPlayer;
    Surface videoSurface;
    /**
     * Cover image of the row that holds the texture view; playVideo makes it visible again before
     * moving the surface to another row.
     */
    ImageView videoCover;
    String currentVideoUrl = "";
    /**
     * Layout position, headers included, of the row last given to the player;
     * playFirstVisibleVideo compares it with each row to avoid restarting the same video.
     */
    int currentPlayPosition = -1;
    /** Set when the user paused the playing video; no auto start until another row plays. */
    boolean isUserPaused;
    /** Set when autoplay in the list is switched off, so a prepared video waits for a tap. */
    boolean autoPlayEnabled;

    /**
     * The only video view; it moves between rows instead of each row having its own.
     */
    private TextureView videoTextureView;
    /**
     * At most one voice plays at a time; stopAudioPlay releases it and sets the field back to
     * null.
     */
    private MediaPlayer soundPlayer;
    /**
     * Next page to request; it grows only after a non-empty page arrives, and refreshFromTop
     * resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * The post awaiting delete confirmation; a new confirmation overwrites it, and it is cleared
     * only after a successful delete answer.
     */
    private BlogEntity pendingDelete;

    /** Handles the taps on a post's parts, by the codes the list's adapter and click listeners send. */
    EventCallback itemClickListener = new EventCallback() {
        @Override
        public void onEvent(int code, Object data) {
            // Without a position, code 101 refreshes the whole list, code 108 opens the first
            // picture and code 109 does nothing.
            onEventDetail(code, data, null, null);
        }

        @Override
        public void onEventDetail(int code, Object data, Object position, Object extra) {
            // The data must be a BlogEntity; any other type throws ClassCastException, while null
            // is ignored below.
            BlogEntity entity = (BlogEntity) data;
            if (entity == null || getActivity() == null) {
                return;
            }
            switch (code) {
                case 100: { // the writer's profile
                    Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                    intent.putExtra("userid", entity.getUserid());
                    intent.putExtra("comefrom", "blog");
                    startActivity(intent);
                    break;
                }
                case 101: // like
                    // A post already marked liked sends no request; the mark itself is set only
                    // after the server accepts the like.
                    if (!"1".equals(entity.getIs_praise())) {
                        praiseBlog(entity, position instanceof Integer ? (Integer) position : -1);
                    }
                    break;
                case 102: { // share
                    ShareEntity share = entity.getShare();
                    // The post id is stamped onto the share object; when the post has no share
                    // object, the intent carries a null extra.
                    if (share != null) {
                        share.setBlog_id(entity.getId());
                    }
                    Intent intent = new Intent(getActivity(), BlogShareView.class);
                    intent.putExtra("fromView", "blog");
                    intent.putExtra("blogEntity", share);
                    startActivity(intent);
                    break;
                }
                case 104: // delete my post
                    confirmDelete(entity);
                    break;
                case 106: // the post's voice
                    playSound(entity);
                    break;
                case 108: { // the pictures: the viewer's pages are the large ones (thumbs as icons)
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<NetWorkImageInfoBase> albumInfos = new ArrayList<>();
                    // Pictures without a large URL are left out of the viewer's pages.
                    for (int i = 0; entity.getPictures() != null && i < entity.getPictures().size(); i++) {
                        BlogImageEntity picture = entity.getPictures().get(i);
                        if (StringUtils.isNotNullString(picture.getLarge())) {
                            NetWorkImageInfoBase albumInfo = new DragUserAlbumInfo();
                            albumInfo.m_imageNetWorkUrl = picture.getLarge();
                            albumInfo.m_icoNetWorkUrl = picture.getThumb();
                            albumInfos.add(albumInfo);
                        }
                    }
                    userPhotos.setAlbumInfos(albumInfos);
                    Intent intent = new Intent(getActivity(), Multipic_LookBigImage.class);
                    intent.putExtra("userPhotos", userPhotos);
                    intent.putExtra("formIndex", 1);
                    intent.putExtra("blogEntity", entity);
                    // the tapped picture (the adapter sends its index as position)
                    intent.putExtra("curretPage", position instanceof Integer ? (Integer) position : 0);
                    startActivity(intent);
                    break;
                }
                case 109: // the video
                    // playVideo uses this value to look up the row's holder by layout position;
                    // clearing isUserPaused lets autoplay start again afterwards.
                    if (position instanceof Integer) {
                        isUserPaused = false;
                        playVideo((Integer) position);
                    }
                    break;
                case 110: // a greeting from the row's accost button
                    // The presenter is null until setPresenter runs, and the cast assumes it is
                    // the BlogPresenterImpl created in onCreate.
                    if (presenter != null) {
                        ((BlogPresenterImpl) presenter).loadAccostInfo(entity.getUserid(), entity.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a "type_name" argument the tab keeps its empty type, and that empty type is
            // what gets requested.
            blogType = StringUtils.emptyIfNull(getArguments().getString("type_name"));
        }
        // Runs on the main thread; only message 2024 shows a toast, other messages are ignored,
        // and onDestroy drops any still queued.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2024) {
                    ToastUtil.showToast(getString(R.string.loading_failed));
                }
            }
        };
        // The new presenter is not kept here; the field is filled only when setPresenter is
        // called.
        new BlogPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_dynamic_list_new, container, false);
        // In any other host activity the field stays null, and clearNewDynamicRedDot checks it for
        // that reason.
        if (getActivity() instanceof DynamicListActivity) {
            activity = (DynamicListActivity) getActivity();
        }
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        emptyLayout = contentView.findViewById(R.id.emptyLayout);
        emptyLayout.setOnClickListener(new ListTongchengClickListener(this));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The last argument is the stored "dynamic_show_video" preference, defaulting to "1",
        // which is handed to the adapter.
        blogAdapter = new BlogListNewAdapter(R.layout.dynamic_item_blog_list_new, blogList, itemClickListener, 0,
                com.google.android.gms.common.internal.AppPrefs.getString("dynamic_show_video", "1"));
        blogAdapter.setTabType(blogType);
        blogAdapter.setOnItemClickListener(new ListItemClickListener(this));
        blogAdapter.setOnItemChildClickListener(new ListItemChildClickListener(this));
        recyclerView.setAdapter(blogAdapter);
        recyclerView.addOnScrollListener(new DynamicListScrollListener(this));
        refreshLayout.setOnRefreshLoadMoreListener(new ListRefreshListener(this));
        // Recreating the view calls this again, and initPlayer releases any earlier player first.
        initPlayer();
        return contentView;
    }

    private void initPlayer() {
        // Stops and releases the previous player so two players never exist for one fragment.
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
        }
        aliPlayer = AliPlayerFactory.createAliListPlayer(ApplicationBase.instance);
        // Looping keeps a video playing until another row takes the player or the player is
        // paused.
        aliPlayer.setLoop(true);
        aliPlayer.setOnPreparedListener(new ListPlayerPreparedListener(this));
        aliPlayer.setOnRenderingStartListener(new ListPlayerRenderingListener(this));
        aliPlayer.setOnInfoListener(new ListPlayerInfoListener(this));
        aliPlayer.setOnErrorListener(new ListPlayerErrorListener(this));
        aliPlayer.setOnStateChangedListener(new ListPlayerStateListener(this));
        aliPlayer.setOnLoadingStatusListener(new ListPlayerLoadingListener(this));
        // This view is the one playVideo moves between rows; it is built on the application
        // context, like the player.
        videoTextureView = new TextureView(ApplicationBase.instance);
        videoTextureView.setSurfaceTextureListener(new DynamicListTextureListener(this));
    }

    /**
     * The pager (DynamicListActivity's, a FragmentPagerAdapter) marks the page it shows through the
     * user-visible hint: a page shown after the first one loads then. A page made after its hint was
     * set reports itself in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the hint is only stored by the super call, and onResume reports
        // visibility later instead.
        if (contentView != null) {
            setVisibleState(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a page whose hint was set before its view existed, so setUserVisibleHint skipped
        // it.
        if (getUserVisibleHint()) {
            setVisibleState(true);
        }
    }

    @Override
    public void onVisibilityChanged(boolean needLoad, boolean visible) {
        // A page that becomes visible but does not need loading keeps its list and does not resume
        // its video.
        if (visible && needLoad) {
            refreshFromTop();
        } else if (!visible) {
            // Leaving the page silences both the voice and the video; the video is paused rather
            // than stopped, so the player is kept.
            stopAudioPlay();
            if (aliPlayer != null) {
                aliPlayer.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player and its queued URLs stay until onDestroy.
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The voice, the player and the presenter are all released, and the handler is emptied so
        // no toast fires after destruction.
        stopAudioPlay();
        if (aliPlayer != null) {
            aliPlayer.stop();
            aliPlayer.release();
            aliPlayer = null;
        }
        if (presenter != null) {
            presenter.stop();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /** Reloads the tab from its first page. */
    void refreshFromTop() {
        // Page 0 makes onResult clear the list before adding the answer.
        pageIndex = 0;
        requestBlogList();
    }

    /** Asks the server for the next page of the tab. */
    void requestBlogList() {
        // Set before the request goes out, so a scroll to the bottom during loading does not queue
        // a second page; onResult (task 0) handles the answer.
        isRefreshing = true;
        // Arguments in order: URL, list type, user id, page index, page size and an empty last
        // value.
        new RequestTask(this).execute(
                "https://blognew." + ApiClient.getDomain() + "/blog_list.php", blogType, UserConfig.getInstance().getUserId(),
                String.valueOf(pageIndex), String.valueOf(PAGE_SIZE), "");
    }

    /** Deletes an uploaded post on the server; onResult(1) removes it from the list. */
    void requestBlogDetail(String blogId) {
        // The answer is handled in onResult (task 1), which removes pendingDelete, so
        // confirmDelete must have set that field first.
        new DynamicListTask(this).start(new String[]{blogId});
    }

    /** Deletes a post that never reached the server from the publish queue and from the list. */
    void deleteBlog(String localId) {
        BlogTaskDao.getInstance(UserConfig.getInstance().getUserId()).deleteTask(localId);
        // Walks backwards so removing a row does not shift the rows still to be checked; every row
        // with this local id is removed.
        for (int i = blogList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(localId, blogList.get(i).getLocalid())) {
                blogList.remove(i);
            }
        }
        // A full refresh, because any number of rows may have gone.
        blogAdapter.notifyDataSetChanged();
        updateEmptyLayout();
    }

    void showReportDialog(String blogId) {
        ReportParamsBean bean = new ReportParamsBean(getActivity());
        // The post id reaches the report as a long parsed from the string.
        bean.setBlogId(StringUtils.parseLongOrDefault(blogId));
        bean.setReportScene("blog");
        CommonUtils.showReportDialog(bean);
    }

    void stopAudioPlay() {
        if (soundPlayer != null) {
            // Releasing and nulling makes a second call harmless and lets playSound build a fresh
            // player.
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    void clearNewDynamicRedDot() {
        // Clears the counters first, so the activity's red dot is redrawn from the reset values.
        DynamicNoticeManager.getInstance().resetNewCounts();
        if (activity != null) {
            activity.updateFollowRedDot();
        }
    }

    /** state: 0 the top was reached, 1 the bottom, -1 the list stopped in between. */
    static void handleScrollState(DynamicListFragmentNew fragment, int state) {
        // Example: with 20 posts loaded, hitting the bottom while idle asks for page pageIndex,
        // e.g. 1; with 15 posts it asks for nothing.
        if (state == 1 && !fragment.isRefreshing && fragment.blogList.size() >= PAGE_SIZE) {
            fragment.requestBlogList();
        }
        // Every scroll state, the in-between stop included, gives autoplay a chance to pick a row.
        fragment.playFirstVisibleVideo();
    }

    /** The "more" menu of a post: report it, or delete it when it is mine. */
    static void openMoreMenu(final DynamicListFragmentNew fragment, final BlogEntity entity, int position) {
        if (entity == null || fragment.getActivity() == null) {
            return;
        }
        // Saved for checkAccostLimit.
        fragment.clickedPosition = position;
        // A post of my own skips the menu and goes straight to the delete confirmation.
        if (TextUtils.equals(UserConfig.getInstance().getUserId(), entity.getUserid())) {
            fragment.confirmDelete(entity);
            return;
        }
        ActionDialog dialog = new ActionDialog(fragment.getActivity());
        List<MenuItem> menuList = new ArrayList<>();
        // The only menu entry; id 2 is what the dialog callback receives.
        menuList.add(new MenuItem(2, "举报"));
        dialog.setMenuItems(menuList, false);
        dialog.setCallBack(new DynamicListCallDialogListener(fragment, entity));
        dialog.show();
    }

    /** A greeting goes once per post: the first tap stamps the post, later taps keep the stamp. */
    static void checkAccostLimit(DynamicListFragmentNew fragment) {
        int position = fragment.clickedPosition;
        if (position >= 0 && position < fragment.blogList.size()) {
            BlogEntity entity = fragment.blogList.get(position);
            // A callTimes of 0 means the post has not been greeted; the first greeting stores the
            // current milliseconds, and a nonzero stamp is never replaced.
            if (entity.getCallTimes() == 0) {
                entity.setCallTimes(System.currentTimeMillis());
            }
        }
    }

    private void confirmDelete(BlogEntity entity) {
        // Recorded before the dialog opens, so onResult (task 1) knows which row to remove.
        pendingDelete = entity;
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("确定删除吗？");
        dialog.setCancelable(true);
        dialog.setButtons("确定", "取消", null);
        dialog.setOnPickListener(com.obdario.common.dialog.CustomzieHelp.DialogType.ok_cancel,
                new DynamicListDeleteDialogListener(this, entity));
        dialog.show();
    }

    private void praiseBlog(final BlogEntity entity, final int position) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(
                "https://blognew." + ApiClient.getDomain() + "/blog_praises.php");
        // The common request headers are added before the post id.
        com.obdario.http.HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", entity.getId());
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(result, false);
                // errno 0 means success; the post is then marked liked and its count rises locally
                // without a reload, e.g. "12" becomes "13", and a value that parses as 0 becomes
                // "1".
                if (json != null && json.optInt("errno") == 0) {
                    entity.setIs_praise("1");
                    entity.setPraises(String.valueOf(StringUtils.parseIntOrZero(entity.getPraises()) + 1));
                    if (position >= 0) {
                        // Data index plus header count gives the adapter position, e.g. one header
                        // and post 3 give item 4.
                        blogAdapter.notifyItemChanged(blogAdapter.getHeaderLayoutCount() + position);
                    } else {
                        // Without a known position the whole list is redrawn.
                        blogAdapter.notifyDataSetChanged();
                    }
                } else if (json != null && !TextUtils.isEmpty(json.optString("msg"))) {
                    ToastUtil.showToast(json.optString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error only goes to getHttpErrorCode; no toast is shown here.
                com.obdario.http.HttpNet.getHttpErrorCode(ex);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void playSound(BlogEntity entity) {
        // Any playing voice stops first, so tapping a post without a voice also silences the
        // current one.
        stopAudioPlay();
        if (TextUtils.isEmpty(entity.getSound())) {
            return;
        }
        try {
            soundPlayer = new MediaPlayer();
            soundPlayer.setDataSource(entity.getSound());
            soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudioPlay();
                }
            });
            // Prepares off the main thread; playback starts in onPrepared.
            soundPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source or a prepare failure releases the player, so no half-built player stays
            // in the field.
            stopAudioPlay();
        }
    }

    /** Plays the first video row that is fully in view, when autoplay is on. */
    void playFirstVisibleVideo() {
        // Does nothing while autoPlayEnabled is set, while the user has paused, or before the view
        // exists.
        if (autoPlayEnabled || isUserPaused || layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Both methods return -1 when no row is fully visible, and the i >= 0 test then skips the
        // loop.
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        for (int i = first; i >= 0 && i <= last; i++) {
            // Header rows shift the layout positions, e.g. one header makes row 1 blogList[0].
            int dataIndex = i - blogAdapter.getHeaderLayoutCount();
            if (dataIndex >= 0 && dataIndex < blogList.size() && !TextUtils.isEmpty(blogList.get(dataIndex).getVideo_url())) {
                // Only the first fully visible video row counts; when it is already playing
                // nothing restarts, and the rows below it are not tried.
                if (i != currentPlayPosition) {
                    playVideo(i);
                }
                return;
            }
        }
    }

    /** Moves the player's surface into the row at this layout position and plays its video. */
    void playVideo(int layoutPosition) {
        // Returns null for a row that is not laid out, and then nothing plays.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(layoutPosition);
        if (!(viewHolder instanceof BaseVideoHolder) || aliPlayer == null) {
            return;
        }
        BaseVideoHolder holder = (BaseVideoHolder) viewHolder;
        BlogEntity entity = holder.getBlogEntity();
        if (entity == null || TextUtils.isEmpty(entity.getVideo_url()) || holder.getVideoContainer() == null) {
            return;
        }
        if (videoCover != null) {
            // The old row shows its cover again before it loses the video surface.
            videoCover.setVisibility(View.VISIBLE);
        }
        ViewGroup parent = (ViewGroup) videoTextureView.getParent();
        // A view can have only one parent, so it is detached first; adding it while it still has a
        // parent throws IllegalStateException.
        if (parent != null) {
            parent.removeView(videoTextureView);
        }
        // Index 0 puts the video beneath the row's other children, such as the cover.
        holder.getVideoContainer().addView(videoTextureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoCover = holder.getCoverImage();
        currentPlayPosition = layoutPosition;
        currentVideoUrl = entity.getVideo_url();
        // The player's key for this video is the post id, or the URL when the post has no id.
        String uid = TextUtils.isEmpty(entity.getId()) ? currentVideoUrl : entity.getId();
        aliPlayer.addUrl(currentVideoUrl, uid);
        // The URL is added to the list player and the player then switches to it.
        aliPlayer.moveTo(uid);
    }

    private void updateEmptyLayout() {
        // Driven only by blogList, so callers run it after each change to the list.
        emptyLayout.setVisibility(blogList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResult(int task, Map<String, Object> data) {
        // A null result map is treated as an empty answer.
        String resultStr = data == null ? null : (String) data.get("resultStr");
        if (task == 0) {
            isRefreshing = false;
            // Both are finished because the same answer ends either a pull-down refresh or a
            // load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // An empty answer leaves the list untouched, but the empty layout is still updated.
            if (!StringUtils.isNullString(resultStr)) {
                List<BlogEntity> page = new BlogListParser().parseBlogList(resultStr);
                if (pageIndex == 0) {
                    blogList.clear();
                    // On my own posts page, where the type equals my user id, posts still in the
                    // publish queue go in before the server's posts.
                    if (TextUtils.equals(blogType, UserConfig.getInstance().getUserId())) {
                        // my own posts still in the publish queue come first
                        blogList.addAll(BlogTaskDao.getInstance(UserConfig.getInstance().getUserId()).getBlogList(0, 1));
                    }
                }
                // An empty page leaves pageIndex unchanged, so the next load-more asks for the
                // same page again.
                if (page != null && page.size() > 0) {
                    blogList.addAll(page);
                    pageIndex++;
                }
                blogAdapter.notifyDataSetChanged();
            }
            updateEmptyLayout();
        } else if (task == 1) {
            JSONObject json = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(resultStr, false);
            // A missing errno counts as -1, which means failure; without a pendingDelete nothing
            // is removed.
            if (json != null && json.optInt("errno", -1) == 0 && pendingDelete != null) {
                blogList.remove(pendingDelete);
                pendingDelete = null;
                blogAdapter.notifyDataSetChanged();
                updateEmptyLayout();
            }
        }
    }

    @Override
    public void onAccostNotEnough(AccostInfo accostInfo, String userId, String blogId) {
        // the greeting goes with a gift, as on the post's own page
        ((BlogPresenterImpl) presenter).sendAccostGift(getActivity(), accostInfo, userId, blogId);
    }

    @Override
    public void onAccostInfo(AccostInfo accostInfo, String userId, String blogId) {
        // Every row with this post id is stamped, the same way checkAccostLimit does it.
        for (BlogEntity entity : blogList) {
            if (TextUtils.equals(blogId, entity.getId())) {
                entity.setCallTimes(System.currentTimeMillis());
            }
        }
        blogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShareUrl(String url, BlogEntity blogEntity, int type) {
        if (blogEntity == null || getActivity() == null) {
            return;
        }
        ShareEntity share = blogEntity.getShare();
        // A post without share data still gets a share object carrying its id.
        if (share == null) {
            share = new ShareEntity();
        }
        share.setBlog_id(blogEntity.getId());
        // An empty URL keeps the share object's existing URL.
        if (!TextUtils.isEmpty(url)) {
            share.setUrl(url);
        }
        Intent intent = new Intent(getActivity(), BlogShareView.class);
        intent.putExtra("fromView", "blog");
        intent.putExtra("blogEntity", share);
        startActivity(intent);
    }

    @Override
    public void setPresenter(BlogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setNetCallback(NetResult result) {
        // The refresh views may not exist yet, hence the null check; isRefreshing is cleared
        // regardless, so later loads are not blocked.
        isRefreshing = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
