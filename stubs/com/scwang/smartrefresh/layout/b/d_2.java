// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "b.d_2" = OnRefreshListener.
package com.scwang.smartrefresh.layout.b;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface d_2 {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
