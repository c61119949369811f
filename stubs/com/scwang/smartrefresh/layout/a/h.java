// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "a.h" = RefreshKernel (handed to headers/footers on init).
package com.scwang.smartrefresh.layout.a;

public interface h {
    /** getRefreshLayout */
    i getRefreshLayout();
}
