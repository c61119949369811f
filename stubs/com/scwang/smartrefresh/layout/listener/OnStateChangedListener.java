// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// The app overrides the obfuscated method name a(layout, oldState, newState) = onStateChanged.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface OnStateChangedListener {
    void a(@NonNull i refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
