// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Handed to headers and footers on init.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** getRefreshLayout */
    RefreshLayout getRefreshLayout();
}
