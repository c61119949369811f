package com.rensavio.obdario.commonlibrary.view.refresh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.log.Logger;
import app.text.CommonUtils;

/**
 * @ClassName: PreloadingRecyclerView
 * @Description:自定义监听RecyclerView的监听类，扩展之后可实现滚动预加载
 */
public class PreloadingRecyclerView extends RecyclerView.OnScrollListener {

    /**
     * Set to true just before onPreload and stays true until setLoadingData(false), which blocks
     * every later preload until then.
     */
    protected boolean loadingData;
    protected ScrollPreloadListener listener;
    /**
     * Must be the manager attached to the observed RecyclerView, because all counts are read from
     * it and not from the recyclerView argument.
     */
    protected RecyclerView.LayoutManager layoutManager;

    private boolean scrolling;
    private int lastFirstVisible = 0;
    private boolean scrollingUp = false;
    private int preloadThreshold = 20;


    public PreloadingRecyclerView(ScrollPreloadListener listener, int preloadThreshold, RecyclerView.LayoutManager layoutManager) {
        this.listener = listener;
        this.preloadThreshold = preloadThreshold;
        this.layoutManager = layoutManager;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        CommonUtils.logInfoInt("scrollState==", newState, "PreloadingRecyclerView");
        switch (newState) {
            // Dragging and settling both count as scrolling; only idle disables the checks in
            // onScrolled.
            case RecyclerView.SCROLL_STATE_IDLE:
                // The RecyclerView is not currently scrolling.
                scrolling = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // The RecyclerView is currently being dragged by outside input such as user touch input.
                scrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // The RecyclerView is currently animating to a final position while not under outside control.
                scrolling = true;
                break;
        }
    }

    //滚动调用
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        int firstVisibleItem;
        // GridLayoutManager extends LinearLayoutManager and is handled; any other manager returns
        // before any direction or preload check.
        if (layoutManager instanceof LinearLayoutManager)
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        else
            return; // not supported
        // Here I broke the onscroll event into two parts; the first part detects the scroll direction
        // and the second part will detect whether we're close to the bottom of the recyclerview (with the buffer)
        // don't run if the scrolling flag is not true -- in other words, the swipe is not currently active
        if (scrolling) {
            // from previous scroll position, determine if scrolling up or down
            if (firstVisibleItem > lastFirstVisible) {
                // moving down, hence the  **first** visible item index is increasing over time, thus it has a larger index
                Logger.debugWithTag("PreloadingRecyclerView", "上滑数据");
                scrollingUp = true;
            } else if (firstVisibleItem < lastFirstVisible) {
                // moving up
                Logger.debugWithTag("PreloadingRecyclerView", "下滑数据");
                scrollingUp = false;
            } else {
                // stopped or inertia
                scrollingUp = false;
                // Returns without updating lastFirstVisible when the first visible position is
                // unchanged, so no preload check runs on that callback.
                return;
            }

            lastFirstVisible = firstVisibleItem;
            //判断是否可以开始加载新的一页数据
            if (scrollingUp) {
                // Fires once the trigger is reached. With threshold 20 and 50 items, it fires when
                // first + visible >= 40, leaving 10 items or fewer below. An odd threshold of 21 also gives
                // 40. Jumping past 40 in one callback still fires. Lists with 10 or fewer items
                // fire on any downward scroll.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - this.preloadThreshold / 2 && totalItemCount > 0) {
                    Logger.debugWithTag("PreloadingRecyclerView", CommonUtils.newBuilderOne("向上滑动，" +
                            "离底部还有十条数据，准备开始加载网络数据，" +
                            "isLoadingData：").append(loadingData).toString());
                    if (!loadingData) {
                        Logger.debugWithTag("PreloadingRecyclerView", "开始预加载下一页数据");
                        // Set before calling onPreload so a scroll event raised inside the
                        // callback cannot trigger a second preload.
                        this.loadingData = true;
                        if (this.listener != null) {
                            this.listener.onPreload();
                        }

                    }
                }
            }
        }
    }

}
