// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "b.e" = OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.b;

public interface e extends d_2, b_2 {
}
