// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as listeners, headers and footers see it. */
public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);
}
