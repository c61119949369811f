/*
 * Shows a vertical list of videos in which one shared AliyunVideoListPlayerView is moved into
 * whichever item sits nearest the middle of the screen when scrolling stops. onCreate fills
 * videoItems and registers each url with the AliListPlayer, in the same order. The scroll listener
 * records the first and last visible positions on every scroll. On idle, updateCurrentVideo uses
 * them to pick an item, restores the cover of the item it leaves, hides the new item's cover and
 * moves the player forward, back or straight to that url. releasePlayerView detaches and stops the
 * player on each switch and on destroy.
 */
package com.rensavio.media.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.media.R;
import com.rensavio.media.model.VideoItem;
import com.rensavio.media.widget.AliyunVideoListPlayerView;
import com.aliyun.player.AliListPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayerListVideoActivity extends BaseMediaActivity {

    private static final String TAG = "PlayerListVideoActivity";

    /**
     * Indexed like the adapter positions and the player's url list; updateCurrentVideo reads items
     * by layout position.
     */
    private List<VideoItem> videoItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private LinearLayoutManager layoutManager;

    /**
     * Written by onScrolled. visibleCount is last minus first, so for visible positions 2 to 4 it
     * is 2, and the loop in updateCurrentVideo then walks children 0, 1 and 2.
     */
    public int firstVisibleItem, lastVisibleItem, visibleCount;
    /**
     * The single player view, created once in onCreate and moved from row to row.
     */
    private View playerContainer;
    private ImageView coverView;

    /**
     * The position now playing; -1 means none. With -1, the first pick of position 0 gives a
     * difference of 1 but fails the currentPosition >= 0 check, so moveTo is used instead of
     * moveToNext.
     */
    private int currentPosition = -1;

    /**
     * While true, scroll-idle events do not switch videos.
     */
    boolean suppressScroll = false;
    String cacheDir = "";

    private AliListPlayer player;

    /**
     * Removes the shared view from its FrameLayout parent, then stops playback and clears the
     * surface. The player object itself is released only in onDetachedFromWindow.
     */
    private void releasePlayerView() {
        ViewParent parent = playerContainer.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(playerContainer);
        }

        player.stop();
        player.setSurface(null);
    }


    /**
     * Returns the default display's size in pixels; it is used only for logging through
     * getScreenHeight.
     */
    public Point getScreenSize(Context mActivity) {
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * 将dp转换成px
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Looks up the system dimen status_bar_height. It returns the dimen's pixel size, or -1 when
     * the id is not found, which would lower centerY by 1 in updateCurrentVideo.
     */
    public int getStatusBarHeight() {
        Resources resources = SdkConfig.appContext.getResources();
        int dimensionPixelSize = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            dimensionPixelSize = SdkConfig.appContext.getResources().getDimensionPixelSize(resourceId);
        } else {
            dimensionPixelSize = -1;
        }
        return dimensionPixelSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_list_video);
        RensaVioImageLoader.getInstance().init(this, 0);
        recyclerView = findViewById(R.id.recyclerView);


        // The extra is null if the intent lacks it, and is passed to the adapter as it is.
        cacheDir = getIntent().getStringExtra("cacheDir");
        playerContainer = new AliyunVideoListPlayerView(this);
        // The player belongs to the shared view. Each item added below gets one player entry, in
        // the same order as videoItems.
        player = ((AliyunVideoListPlayerView) playerContainer).getListPlayer();
        VideoItem videoItem = new VideoItem();
        videoItem.url = "http://img1.media-cdn.example/blog/202004/11/16/888416515caaf5844d85a2027591ee76.mp4";
        videoItem.coverUrl = "http://img1.media-cdn.example/blog/202004/11/16/fb835b9843d1b48637267ce9baceecb9.mp4.jpg.thumb.jpg";
        videoItems.add(videoItem);
        // The url is passed as its own key too; moveTo later jumps to an item by that key.
        player.addUrl(videoItem.url, videoItem.url);
        VideoItem 第二个 = new VideoItem();
        第二个.url = "http://img1.media-cdn.example/blog/202004/11/16/c807cab88e48b5421cdd939f5454552c.mp4";
        第二个.coverUrl = "http://img1.media-cdn.example/blog/202004/11/16/c807cab88e48b5421cdd939f5454552c.mp4.jpg";
        videoItems.add(第二个);
        player.addUrl(第二个.url, 第二个.url);
        VideoItem 第三个 = new VideoItem();
        第三个.url = "http://img1.media-cdn.example/blog/202004/11/16/fb835b9843d1b48637267ce9baceecb9.mp4";
        第三个.coverUrl = "http://img1.media-cdn.example/blog/202004/11/16/4f0e24dd34f0923259a269c0acf6352e.mp4.jpg.thumb.jpg";
        videoItems.add(第三个);
        player.addUrl(第三个.url, 第三个.url);
        VideoItem 第四个 = new VideoItem();
        第四个.url = "http://img1.media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4";
        第四个.coverUrl = "http://img1.media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4.jpg.thumb.jpg";
        videoItems.add(第四个);
        player.addUrl(第四个.url, 第四个.url);
        VideoItem 第五个 = new VideoItem();
        第五个.url = "http://img1.media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4";
        第五个.coverUrl = "http://img1.media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4.jpg.thumb.jpg";
        videoItems.add(第五个);
        player.addUrl(第五个.url, 第五个.url);
        VideoItem 第六个 = new VideoItem();
        第六个.url = "http://img1.media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4";
        第六个.coverUrl = "http://img1.media-cdn.example/blog/202004/11/16/7b8d19f64ffd68cfc0910c91fb6d6eb1.mp4.jpg.thumb.jpg";
        videoItems.add(第六个);
        player.addUrl(第六个.url, 第六个.url);


        adapter = new VideoListAdapter(videoItems, this, cacheDir);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recycledViewPool = new RecyclerView.RecycledViewPool();
        // View type 0 may keep up to 50 recycled holders, well above the default of 5.
        recycledViewPool.setMaxRecycledViews(0, 50);
        recyclerView.setRecycledViewPool(recycledViewPool);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept on every scroll frame so that the idle handler has fresh positions without
                // querying again.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a settled scroll chooses a video, so the player is not moved on every frame
                // of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !suppressScroll) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 && recyclerView != null) {
                        int extent = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                        recyclerView.computeVerticalScrollRange();
                    }

                    updateCurrentVideo(recyclerView);

                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Detaches and stops the player before the activity is torn down.
        releasePlayerView();
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            player.release();
        }
        // Empties the pool and drops the reference, so the check skips it on any later call.
        if (null != recycledViewPool) {
            recycledViewPool.clear();
            recycledViewPool = null;
        }
    }

    /**
     * The position played before the last switch. Together with currentPosition, it decides
     * whether a repeated pick returns early.
     */
    private int prePosition = -1;

    /**
     * 找到中心最靠近列表中心的视频项，恢复上一项的封面，把播放器移到该项上播放
     */
    private void updateCurrentVideo(RecyclerView recyclerView) {

        // Child i of this manager is taken to be adapter position firstVisibleItem + i.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        Logger.debugWithTag(TAG,CommonUtils.newBuilderOne("可见visibleCount:").append(visibleCount).toString());
        Logger.debugWithTag(TAG,"firstVisibleItem:" + firstVisibleItem);
        CommonUtils.logAppendInt(new StringBuilder().append("lastVisibleItem:"), lastVisibleItem, TAG);

        // The visible height of the list in pixels, treated as the screen area for finding the
        // center.
        int viewHeight = this.recyclerView.computeVerticalScrollExtent();
        Logger.debugWithTag(TAG,"viewHeight:" + viewHeight)  ;
        Logger.debugWithTag(TAG,"50():" + getStatusBarHeight())  ;
        Logger.debugWithTag(TAG,"getActionBar():" + dpToPx(50))  ;
        Logger.debugWithTag(TAG,"screenHeight():" + getScreenHeight(PlayerListVideoActivity.this))  ;

        Logger.debugWithTag(TAG,"total:" + (viewHeight + getStatusBarHeight() + dpToPx(50)))  ;


        int centerY;//屏幕中心高度
        // The center line in screen coordinates is half the list height plus the status bar plus a
        // 50dp bar. For example, a 1600px list, a 72px status bar and 50dp at density 3 (150px)
        // give 800 + 72 + 150 = 1022.
        centerY = (viewHeight / 2) + getStatusBarHeight() + dpToPx(50);

        CommonUtils.logInfoInt("centerY:", centerY, TAG);

        // temp holds the smallest distance so far. Starting at 1000 means no item farther than
        // 1000px from centerY is chosen; with no closer item, postion stays -1.
        int temp = 1000;
        int postion = -1;//播放位置
        int presentation = 0;
        for (int i = 0; i <= visibleCount; i++) {
            CommonUtils.logInfoInt("i=", i, TAG);
            // Rows without a player_view are skipped and never compete for playback.
            if (layoutManager == null || layoutManager.getChildAt(i) == null
                    || layoutManager.getChildAt(i).findViewById(R.id.player_view) == null)
                continue;
            FrameLayout frameLayout = layoutManager.getChildAt(i).findViewById(R.id.player_view);
            TextView content = layoutManager.getChildAt(i).findViewById(R.id.textView);
            Logger.debugWithTag(TAG,CommonUtils.newBuilderOne("position: 内容").append(content.getText().toString()).toString());
            Rect rect = new Rect();
            frameLayout.getLocalVisibleRect(rect);

            int frameLayoutHeight = frameLayout.getHeight();
            Logger.debugWithTag(TAG,CommonUtils.newBuilderOne("height:").append(rect.height()).toString());
            CommonUtils.logAppendInt(new StringBuilder().append("TOP").append(rect.top).append(",bottom:"), rect.bottom, TAG);
            int[] location = new int[2];
            frameLayout.getLocationOnScreen(location);

            CommonUtils.logAppendInt(new StringBuilder().append("frameLayout.getLayoutParams().height:"), frameLayout.getLayoutParams().height, TAG);
            // The item center is the view's top on screen plus half its layout-param height, not
            // the measured height read above.
            int s = location[1] + (frameLayout.getLayoutParams().height / 2);
            int c;

            // This is the absolute distance. With s = 900 and centerY = 1022, c = 122.
            if (s >= centerY) {
                c = s - centerY;
            } else {
                c = centerY - s;
            }
            // The comparison is strict, so of two equally distant items the earlier, upper one
            // wins.
            if (temp > c) {
                temp = c;
                postion = firstVisibleItem + i;
            }

            if (rect.top == 0) {//屏幕上部
                presentation = rect.bottom;
            }

        }

        // This returns only when the pick equals currentPosition and differs from prePosition.
        // When both are -1 because nothing was picked, the code goes on and releases the player
        // again.
        if (currentPosition == postion && prePosition != postion) return;


        CommonUtils.logInfoInt("最后 prePosition:", postion, TAG);

        // The outgoing position is kept so that its row gets its info and cover views shown again.
        prePosition = currentPosition;
        releasePlayerView();
        // This is null when prePosition is -1 or its row is no longer laid out; then nothing is
        // restored.
        VideoListAdapter.BaseHolder holder = (VideoListAdapter.BaseHolder) this.recyclerView.findViewHolderForLayoutPosition(prePosition);
        if (holder != null) {
            holder.getInfoView().setVisibility(View.VISIBLE);
            if (holder.getCoverView() != null) {
                holder.getCoverView().setVisibility(View.VISIBLE);
            }
        }

        // A pick of -1 skips attaching, leaving the player detached after the release above.
        if (postion >= 0 && postion <= videoItems.size()) {
            VideoItem videoItem = videoItems.get(postion);
            VideoListAdapter.BaseHolder holder1 = (VideoListAdapter.BaseHolder) this.recyclerView.findViewHolderForLayoutPosition(postion);
            coverView = holder1.getCoverView();
            coverView.setVisibility(View.GONE);
            ViewParent parent = playerContainer.getParent();
            if (parent != null && parent instanceof FrameLayout) {
                ((ViewGroup) parent).removeView(playerContainer);
            }
            // Index 0 makes the player the first child, so the row's other views draw on top of
            // it.
            holder1.getPlayerContainer().addView(playerContainer, 0);

            // Adjacent moves use the player's own stepping. From 2 to 3 gives 1 and moveToNext;
            // from 3 to 2 gives -1 and moveToPrev. Any jump, or the first pick, calls moveTo with
            // the url key.
            int i = postion - currentPosition;
            if (i == 1 && currentPosition >= 0) {
                player.moveToNext();
            } else if (i == -1) {
                player.moveToPrev();
            } else {
                player.moveTo(videoItem.url);
            }
        }
        // This is updated even for -1, which marks that nothing plays.
        currentPosition = postion;
    }
    public int getScreenHeight(Context mActivity) {
        Point screenSize = getScreenSize(mActivity);
        return screenSize.y;
    }
}
