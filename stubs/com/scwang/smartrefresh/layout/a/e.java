// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "a.e" = RefreshFooter.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

public interface e extends RefreshInternal {
    /** setNoMoreData; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
