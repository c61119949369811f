// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Header/footer moving, released, start-animator and finish callbacks, plus refresh / load-more / state changes.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener, OnStateChangedListener {
    /** onHeaderMoving */
    void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** onHeaderReleased */
    void onHeaderReleased(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight);

    /** onHeaderStartAnimator */
    void onHeaderStartAnimator(com.scwang.smartrefresh.layout.api.RefreshHeader header, int headerHeight, int maxDragHeight);

    /** onHeaderFinish */
    void onHeaderFinish(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean success);

    /** onFooterMoving */
    void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** onFooterReleased */
    void onFooterReleased(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** onFooterStartAnimator */
    void onFooterStartAnimator(com.scwang.smartrefresh.layout.api.RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** onFooterFinish */
    void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean success);
}
