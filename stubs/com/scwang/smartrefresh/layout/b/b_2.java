// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "b.b_2" = OnLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b_2 {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
