package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

import com.rensavio.android.sdk.log.Logger;
import app.text.CommonUtils;

/**
 * @ClassName: PreloadingListScrollListener
 * @Description:自定义监听ListView的监听类，扩展之后可实现滚动预加载
 */
public class PreloadingListScrollListener implements AbsListView.OnScrollListener {

    /**
     * Set to true just before onPreload; the owner must call setLoadingData(false) when loading
     * ends, or no further preload fires.
     */
    protected boolean loadingData;
    protected ScrollPreloadListener listener;

    private boolean scrolling;
    /**
     * Starts at 0 and changes only while scrolling and when the first visible position moves.
     */
    private int lastFirstVisible = 0;
    private boolean scrollingUp = false;
    private int preloadThreshold = 20;

    public PreloadingListScrollListener(ScrollPreloadListener listener, int
            preloadThreshold) {
        this.listener = listener;
        this.preloadThreshold = preloadThreshold;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        CommonUtils.logAppendInt(CommonUtils.newBuilderMixed("firstVisibleItem:",firstVisibleItem,",visibleItemCount:",
                visibleItemCount,",totalItemCount:"),totalItemCount,"PreloadingListView");
        // Forwarded on every call, before the scrolling check, even while idle.
        if(this.listener!=null){
            this.listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // don't run if the scrolling flag is not true -- in other words, the swipe is not currently active
        if (scrolling) {
            // from previous scroll position, determine if scrolling up or down
            if (firstVisibleItem > lastFirstVisible) {
                // moving down, hence the  **first** visible item index is increasing over time, thus it has a larger index
                Logger.debugWithTag("PreloadingListView", "上滑数据");
                scrollingUp = true;
            } else if (firstVisibleItem < lastFirstVisible) {
                // moving up
                Logger.debugWithTag("PreloadingListView", "下滑数据");
                scrollingUp = false;
            } else {
                // stopped or inertia
                scrollingUp = false;
                return;
            }
            lastFirstVisible = firstVisibleItem;
            //判断是否可以开始加载新的一页数据
            if (scrollingUp) {
                // Fires once the target is reached or passed. With threshold 20 and 50 items, it fires when
                // first + visible >= 40. Jumping past it in one call still fires. With 10 or
                // fewer items the target is 0 or below and is always reached.
                if (firstVisibleItem + visibleItemCount >= totalItemCount -preloadThreshold / 2 && totalItemCount > 0) {
                    Logger.debugWithTag("PreloadingListView", CommonUtils.newBuilderOne("向上滑动，" +
                            "离底部还有十条数据，准备开始加载网络数据，" +
                            "isLoadingData：").append(loadingData).toString());
                    if (!loadingData) {
                        Logger.debugWithTag("PreloadingListView", "开始预加载下一页数据");
                        // Set before onPreload so a scroll raised during the callback does not
                        // preload again.
                        this.loadingData = true;
                        if (this.listener != null) {
                            this.listener.onPreload();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CommonUtils.logInfoInt("scrollState==", scrollState, "PreloadingListView");
        switch (scrollState) {
            // Fling and touch both enable the checks in onScroll; only idle disables them.
            case SCROLL_STATE_FLING:
                // The ListView is currently flinging after the user's touch.
                scrolling = true;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // The ListView is currently being dragged by user touch input.
                scrolling = true;
                break;
            case SCROLL_STATE_IDLE:
                // The ListView is not currently scrolling.
                scrolling = false;
                break;
        }
        // Forwarded after the scrolling flag is updated.
        if(this.listener!=null){
            this.listener.onScrollStateChanged(view,scrollState);
        }
    }
}
