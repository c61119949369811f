// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as the real-named listeners see it. */
public interface RefreshLayout {
}
