// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Headers and footers; the app overrides these by their obfuscated names:
// getView, getSpinnerStyle, setPrimaryColors, a(h,int,int) = onInitialized,
// a(float,int,int) = onHorizontalDrag, a() = isSupportHorizontalDrag, a(bool,float,int,int,int) = onMoving,
// b(i,int,int) = onReleased, a(i,int,int) = onStartAnimator, int a(i,bool) = onFinish (delay in ms).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.b_2;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {
    @NonNull
    View getView();

    @NonNull
    b_2 getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void a(@NonNull h kernel, int height, int maxDragHeight);

    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void b(@NonNull i refreshLayout, int height, int maxDragHeight);

    void a(@NonNull i refreshLayout, int height, int maxDragHeight);

    int a(@NonNull i refreshLayout, boolean success);

    void a(float percentX, int offsetX, int offsetMax);

    boolean a();
}
