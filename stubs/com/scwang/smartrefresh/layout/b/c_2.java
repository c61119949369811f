// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "b.c_2" = OnMultiPurposeListener: header/footer moving,
// released, start-animator and finish callbacks, plus refresh / load-more / state changes.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface c_2 extends e, OnStateChangedListener {
    /** onHeaderMoving */
    void onHeaderMoving(com.scwang.smartrefresh.layout.a.f header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** onHeaderReleased */
    void onHeaderReleased(com.scwang.smartrefresh.layout.a.f header, int headerHeight, int maxDragHeight);

    /** onHeaderStartAnimator */
    void onHeaderStartAnimator(com.scwang.smartrefresh.layout.a.f header, int headerHeight, int maxDragHeight);

    /** onHeaderFinish */
    void onHeaderFinish(com.scwang.smartrefresh.layout.a.f header, boolean success);

    /** onFooterMoving */
    void onFooterMoving(com.scwang.smartrefresh.layout.a.e footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** onFooterReleased */
    void onFooterReleased(com.scwang.smartrefresh.layout.a.e footer, int footerHeight, int maxDragHeight);

    /** onFooterStartAnimator */
    void onFooterStartAnimator(com.scwang.smartrefresh.layout.a.e footer, int footerHeight, int maxDragHeight);

    /** onFooterFinish */
    void onFooterFinish(com.scwang.smartrefresh.layout.a.e footer, boolean success);
}
