/*
 * Shows one topic's poster feed as a two-column staggered grid under a collapsing header, with a
 * button that leads to publishing a post in that topic. onCreate sends two presenter requests:
 * loadPosterInit, which fills the header through onPosterInit, and loadTopicList, which fills the
 * grid through onTopicsLoaded. The fields status and pageCursor carry paging state across calls:
 * load-more passes them on unchanged, while pull-to-refresh, the reload button and the
 * publish-success event reset them to the first page. The publish button opens a gallery picker
 * with request code 188. onActivityResult then compresses the chosen images, or takes the first
 * video's path, and routes to the publish screen. Event-bus messages patch the counters of one
 * item in place or reload the list.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.blogposter.contract.BlogPresenter;
import com.obdario.blogposter.contract.BlogPresenterImpl;
import com.obdario.blogposter.contract.PosterListView;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.adapter.BlogPosterListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import lib.common.util.data.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 海报广场
 */
@Deprecated
@Route(path = "/app/DynamicPosterActivity")
@BindEventMsg
public class DynamicPosterActivity extends BaseDynamicActivity implements PosterListView {

    /**
     * The code sets this to state 3 when there is no network or a 404 arrives, to 0 when reload
     * starts, to 2 when the loaded list is empty and to 1 once items are shown.
     */
    private LoadingDataView loadingView;
    private CommonTitleView titleBar3;
    private RecyclerView recyclerView;//列表
    private BlogPosterListAdapter posterAdapter;//数据适配器
    private BlogPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list instance, so the code only clears and appends to it
     * and never reassigns it. Each change must be followed by a notify call for the grid to
     * update.
     */
    private List<BlogPosterEntity> posterList = new ArrayList<>();
    private ImageView coverImage;
    private AppBarLayout appBarLayout;
    private View statusBarTintView;
    private RelativeLayout publishButton;
    /**
     * Stays null until onPosterInit receives a non-null entity. While it is null the publish
     * button does nothing, and its value is passed to the publish screen as topic_init.
     */
    private BlogPosterInitEntity posterInit;
    private TextView posterTitleView,posterDescView,posterHotView;
    private RelativeLayout topLayout;
    private LinearLayout topContentLayout;

    /**
     * 渐变到全白的滚动距离
     */
    private float fadeDistance = 200f;

    /**
     * Replaced in initDatas by the intent's topic_type extra, so this default does not survive
     * into any request.
     */
    private String topicType = "xx";
    /**
     * Overwritten by the cursor returned with each page in onTopicsLoaded, and reset to an empty
     * string whenever the list restarts from the first page.
     */
    private String pageCursor = "0";

    @Override
    protected int initContentView() {
        return R.layout.ms_activity_dynamic_poster;
    }

    @Override
    protected void initViews() {
        // Every view used later by onCreate and the listeners is looked up here, so this must run
        // before any of them.
        loadingView = findViewById(R.id.loadingView);
        titleBar3 = findViewById(R.id.titleBar);
        coverImage = findViewById(R.id.imageCover);
        appBarLayout = findViewById(R.id.appbarLayout);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        topLayout = findViewById(R.id.layoutTop);
        topContentLayout = findViewById(R.id.layoutTopContent);
        posterTitleView = findViewById(R.id.textViewPosterTitle);
        posterDescView = findViewById(R.id.textViewPosterDesc);
        posterHotView = findViewById(R.id.textViewPosterHot);
        publishButton = findViewById(R.id.rel_btn);
        recyclerView = findViewById(R.id.recyclerView);

        // Re-enabled only in onTopicsLoaded, so the button cannot be used until a list response
        // has arrived.
        publishButton.setEnabled(false);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first item of the list is checked. If its in_audit value is "1",
                // publishing is refused with a toast.
                if (CollectionUtils.isNotEmpty(posterList) && "1".equals(posterList.get(0).getIn_audit())) {
                    ToastUtils.show("你有正在审核的动态，请审核结束后再试");
                    return;
                }
                if (posterInit!=null) {
                        // The request code 188 passed to forMultiResult must match the check in
                        // onActivityResult, or the selection is never handled.
                        PictureSelector.create(DynamicPosterActivity.this).openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_white_style)// 主题样式
                                .maxSelectNum(9)// 最大图片选择数量
                                .minSelectNum(1)// 最小选择数量
                                .imageSpanCount(4)// 每行显示个数
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                .previewImage(true)// 是否可预览图片
                                .previewVideo(true)// 是否可预览视频
                                .isCamera(false)// 是否显示拍照按钮
                                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                .enableCrop(false)// 是否裁剪
                                .compress(true)// 是否压缩
                                .synOrAsy(true)//同步异步执行压缩效果
                                .glideOverride(160, 160)// 显示大小
                                .selectionMedia(null)// 是否传入已选图片
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .fromActivity(DynamicPosterActivity.class.getName()) //用于回调宿主 可空 仅用于监听拍照返回
                                .forMultiResult(188);
                }
            }
        });

        titleBar3.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The offset i is 0 when the header is fully expanded and grows more negative as it
        // collapses. Its absolute value chooses one of three bands: fully transparent, fading, or
        // solid white.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Logger.debugWithTag(TAG, "I:" + i);

                // Since an absolute value cannot be negative, this branch runs only when the
                // offset is exactly 0.
                if (Math.abs(i) <= 0) {//全透明
                    titleBar3.getRel_commontitleView().setBackgroundColor(getResources().getColor(R.color.common_transparent));
                    titleBar3.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);//白色返回
                    titleBar3.getTv_title().setTextColor(getResources().getColor(R.color.common_white));//白色标题
                    // The light-status-bar flag only exists from API 23 on. Older devices get a
                    // black tint behind the status bar instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//6.0系统以上
                        statusBarTintView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                        //将状态栏设置成深色字体
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }else {
                        statusBarTintView.setBackgroundResource(R.color.black);
                    }
                } else if (Math.abs(i) <= fadeDistance) {//渐变

                    Logger.debugWithTag(TAG, "渐变中");
                    // The fraction of the fade distance scrolled becomes the alpha. For example,
                    // an offset of -100 gives p = 100 / 200 = 0.5, so alpha 127.5 is truncated to
                    // a = 127.
                    final float p = Math.abs(i) / fadeDistance;
                    final float alpha = p * 255;
                    int a = (int) alpha;

                    titleBar3.getRel_commontitleView().setBackgroundColor(Color.argb(a, 255, 255, 255));//alpha = 0~255
                    // The title is kept fully transparent for the whole fade and becomes black
                    // only in the solid-white band.
                    titleBar3.getTv_title().setTextColor(Color.argb(0, 0, 0, 0));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//6.0系统以上
                        statusBarTintView.setBackgroundColor(Color.argb(a, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }else{
                        statusBarTintView.setBackgroundResource(R.color.black);
                    }


                } else {//全白
                    // Any offset beyond fadeDistance, such as -250, lands here and stays solid
                    // white.
                    Logger.debugWithTag(TAG, "白色");
                    titleBar3.getRel_commontitleView().setBackgroundColor(Color.argb(255, 255, 255, 255));
                    titleBar3.getIv_left().setImageResource(R.drawable.common_selector_return_icon);//黑色返回
                    titleBar3.getTv_title().setTextColor(Color.argb(255, 0, 0, 0));//黑色标题
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//6.0系统以上
                        statusBarTintView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }else{
                        statusBarTintView.setBackgroundResource(R.color.black);
                    }
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // If the extra is missing this becomes null, and that null is what later requests send.
        topicType = getIntent().getStringExtra("topic_type");


        // The adapter is created only once, so running initDatas again reuses it and keeps it
        // bound to posterList.
        if (posterAdapter==null) {
            posterAdapter = new BlogPosterListAdapter(R.layout.dynamic_item_poster,posterList);
        }

        // Two vertical columns. Gap handling is turned off, so the scroll listener below
        // re-balances the spans instead.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置适配器
        recyclerView.setAdapter(posterAdapter);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //不做间隙处理
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // Both callbacks send status, used as the page offset, and pageCursor. Load-more sends the
        // values left by the last response, while refresh first resets them to the first page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                ((BlogPresenterImpl) presenter).loadTopicList(topicType,status,20,pageCursor);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // With status set to 0, onTopicsLoaded treats the reply as a first page and clears
                // the list before adding items.
                status = 0;
                pageCursor = "";
                ((BlogPresenterImpl) presenter).loadTopicList(topicType,status,20,pageCursor);
            }
        });

        posterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items still under review (in_audit "1") only show a toast. Any other item opens
                // the detail screen with the entity passed as the "entity" extra.
                BlogPosterEntity entity = (BlogPosterEntity) adapter.getData().get(position);
                if ("1".equals(entity.getIn_audit())) {
                    ToastUtils.show("正在审核中，请耐心等待结果~");
                }else {
                    Intent intent = new Intent(DynamicPosterActivity.this, Dynamic_Details_Activity.class);
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                }
            }
        });




        // Span assignments are invalidated on every scroll-state change, which is required with
        // GAP_HANDLING_NONE to keep items from swapping columns.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //用于解决item 互换的问题
                layoutManager.invalidateSpanAssignments();

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker opened with request code 188 is handled.
        // Cancelled picks and other requests fall through.
        if (resultCode == RESULT_OK && requestCode == 188) {//相册选择返回
            List<LocalMedia> localMediaList;// 图片、视频、音频选择结果集
            localMediaList = PictureSelector.obtainMultipleResult(data);
            if (localMediaList!=null && localMediaList.size()>0) {
                // When the first selected item's mime type equals the video type, only that item's
                // path is forwarded and any other selections are ignored.
                if (PictureMimeType.ofVideo() == localMediaList.get(0).getMimeType()) {
                    ARouter.getInstance().build("/app/Dynamic_PublicActivity")
                            .withString("topic_type", topicType)
                            .withSerializable("topic_init", posterInit)
                            .withString("videPath", localMediaList.get(0).getPath())
                            .navigation();
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    UserAlbumInfo album;
                    ArrayList<UserAlbumInfo> albums = new ArrayList<>();
                    String str1;
                    // Each picked image is compressed to the screen width and height into its own
                    // new file under recordDir.
                    for (int i = 0; i < localMediaList.size(); i++) {//循环处理图片，做二次压缩
                        LocalMedia media = localMediaList.get(i);
                        str1 = MediaManager.getFileName(media.getPath());//得到文件名字
                        // The output goes into recordDir under the source file name, prefixed with
                        // the current time and index so each selection gets its own target.
                        str1 = StorageUtils2.recordDir + "/" + System.currentTimeMillis() + "_" + i + "_" + str1;//拼接上路径成最终路径
                        boolean flage = AppPrefs.fileExists(str1);
                        // When AppPrefs.fileExists returns true for the target path, compression is skipped and
                        // that path is used as is.
                        if (!flage) {
                            flage = MediaManager.compressImage(media.getPath(), str1, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);//压缩
                        }
                        // Only images whose target file exists or was produced are added. If every
                        // compression fails, the publish screen still opens with an empty album
                        // list.
                        if (flage && !StringUtils.isNullString(str1)) {
                            album = new DragUserAlbumInfo();
                            album.m_saveName = str1;
                            albums.add(album);
                        }
                    }
                    userPhotos.setAlbumInfos(albums);

                    ARouter.getInstance().build("/app/Dynamic_PublicActivity")
                            .withString("topic_type", topicType)
                            .withSerializable("topic_init", posterInit)
                            .withSerializable("userPhotos", userPhotos)
                            .navigation();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // sets itself up.
        initFullStatusBar = false;
        // The lines after this use views and topicType assigned in initViews and initDatas, so
        // those must already have run by this point.
        super.onCreate(savedInstanceState);
        // The presenter field is filled only through setPresenter, so the casts and load calls
        // below depend on this constructor having delivered it.
        new BlogPresenterImpl(this);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.setTransparent(this);

        // Content is laid out under a transparent status bar. The tint view is therefore made
        // taller by the status bar height so it covers that strip.
        statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams1 = statusBarTintView.getLayoutParams();
        int originheight1 = layoutParams1.height;
        layoutParams1.height = originheight1 + AppUtils.getStatusBarHeight();
        statusBarTintView.setLayoutParams(layoutParams1);

        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams)topLayout.getLayoutParams();
        int originheight2 = lp.height;
        lp.height = originheight2 + AppUtils.getStatusBarHeight();
        // The height actually applied is 175 dp converted to pixels. It replaces the sum computed
        // on the line before.
        lp.height = CollectionUtils.dpToPxInt(this, 175);
        topLayout.setLayoutParams(lp);

        RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams)topContentLayout.getLayoutParams();
        // Moves the header content down by the status bar height so it is not drawn under the bar.
        // The right and bottom margins are set to 0.
        tlp.setMargins(tlp.leftMargin, tlp.topMargin + AppUtils.getStatusBarHeight(), 0, 0);
        topContentLayout.setLayoutParams(tlp);

        // The header stays fixed until onTopicsLoaded turns scrolling on.
        setTopScrollEnabled(false);
        //检查网络
        if (NetworkUtils.isNetworkAvailable(this)) {//网可用
            ((BlogPresenterImpl) presenter).loadPosterInit(topicType);
            ((BlogPresenterImpl) presenter).loadTopicList(topicType,status,20,pageCursor);
        }else {
            loadingView.setState(3);
        }

        // Reload goes back to a loading state and requests both the header and the first page
        // again, resetting status and pageCursor first.
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setState(0);
                ((BlogPresenterImpl) presenter).loadPosterInit(topicType);
                status = 0;
                pageCursor = "";
                ((BlogPresenterImpl) presenter).loadTopicList(topicType,status,20,pageCursor);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped only if setPresenter ever assigned it.
        if (presenter!=null) {
            presenter.stop();
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> baseMessage) {
        super.onMessageEvent(baseMessage);
        switch (baseMessage.getTag()) {
            case "EVENT_CODE_0020"://单条同步
                BlogEntity entity = (BlogEntity) baseMessage.getValue();
                // A linear search by id that stops at the first match. If no item matches the id,
                // nothing changes.
                for (int i = 0; i < posterList.size(); i++) {
                    BlogEntity temp = posterList.get(i);
                    if (temp.getId().equals(entity.getId())) {
                        Logger.debugBusinessReport(TAG,"列表刷新调试","id:" + temp.getId() + ",点赞:" + entity.getPraises() + ",ii:" + i, false);
                        posterList.get(i).setComments(entity.getComments());
                        posterList.get(i).setPraises(entity.getPraises());
                        posterList.get(i).setShares(entity.getShares());
                        posterList.get(i).setIs_praise(entity.getIs_praise());
                        // The header count is added because adapter positions include header
                        // views. The "1" payload asks for a partial rebind of that single item.
                        posterAdapter.notifyItemChanged(i + posterAdapter.getHeaderLayoutCount(), "1");
                        break;
                    }
                }
                break;
            case "EVENT_CODE_0023"://发布动态成功
                // After a post is published the feed restarts from the first page, so the new post
                // can appear.
                pageCursor = "";
                status = 0;
                ((BlogPresenterImpl) presenter).loadTopicList(topicType,status,20,pageCursor);
                break;
        }
    }

    @Override
    public void setNetCallback(NetResult result) {
        Logger.debugWithTag(TAG,"errorItem" + result.getCode());
        /**
         * 请求错误统一总处理
         */
        handleErrorAction(result);
        // The error is first passed to the base class's common handling. Only a 404 also switches
        // the loading view to state 3.
        if (result.getCode()==404) {
            loadingView.setState(3);
        }
    }

    @Override
    public void setPresenter(BlogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTopicsLoaded(List<BlogPosterEntity> result, String pageCursor) {
        // Any list response, even an empty one, lets the header scroll and enables publishing.
        setTopScrollEnabled(true);
        publishButton.setEnabled(true);

        // The cursor from this response is what the next load-more sends.
        this.pageCursor = pageCursor;

        // A status of 0 marks a first-page load: the refresh is finished and old items are
        // dropped. Any other value appends to the list.
        if(status==0){
            refreshLayout.finishRefresh();
            posterList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }

        if(CollectionUtils.isNotEmpty(result)){//有数据
            posterList.addAll(result);
            refreshLayout.setEnableLoadMore(true);
            // Each non-empty page adds 20 to the offset, so after two pages status is 40. An empty
            // page leaves status as it is and turns off load-more.
            status+=20;
        }else{
            refreshLayout.setEnableLoadMore(false);
        }

        // The empty state is based on the whole list, so an empty later page keeps the items that
        // are already shown.
        if(CollectionUtils.isEmpty(posterList)){//为空
            loadingView.setState(2);
        }else{
            loadingView.setState(1);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        posterAdapter.notifyDataSetChanged();

    }

    /**
     * SCROLL lets the header scroll off with the grid. EXIT_UNTIL_COLLAPSED is used while nothing
     * has loaded. The params must be set again for the new flag to take effect.
     */
    protected void setTopScrollEnabled(boolean flage) {
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams)topLayout.getLayoutParams();
        if (flage) {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        }else {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }
        topLayout.setLayoutParams(lp);
    }

    @Override
    public void onPosterInit(BlogPosterInitEntity entity) {
        // A null entity is ignored, which leaves any earlier posterInit and header text in place.
        if (entity==null) {
            return;
        }

        this.posterInit = entity;

        // The background colours of the three text views are cleared before filling them, and the
        // hot label gets its own drawable.
        posterTitleView.setBackgroundColor(0);
        posterDescView.setBackgroundColor(0);
        posterHotView.setBackgroundColor(0);
        posterHotView.setBackgroundResource(R.drawable.love_dynamic_shape_poster_hot_bg);

        posterTitleView.setText(entity.getTitle());
        posterDescView.setText(entity.getSlogan());
        // An empty hot value makes the label INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (CollectionUtils.isEmptyString(entity.getHot())) {
            posterHotView.setVisibility(View.INVISIBLE);
        }else {
            posterHotView.setVisibility(View.VISIBLE);
            posterHotView.setText(entity.getHot());
        }

        // The collapsed title bar shows the same title as the header.
        titleBar3.getTv_title().setText(entity.getTitle());
        ImageLoader.getInstance().display(entity.getPic(),coverImage);
    }
}
