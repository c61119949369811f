// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "a.j" = ScrollBoundaryDecider.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface j {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
