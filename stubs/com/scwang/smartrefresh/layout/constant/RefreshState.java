// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// The app switches on the ordinals (0, 1, 5, 9, 11, 14), so the declaration order is the library's.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    ReleaseToTwoLevel,
    TwoLevelReleased,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    TwoLevel,
    RefreshFinish,
    LoadFinish,
    TwoLevelFinish;

    public boolean isOpening() {
        return this == Refreshing || this == Loading || this == RefreshReleased || this == LoadReleased;
    }

    public boolean isFinishing() {
        return this == RefreshFinish || this == LoadFinish;
    }
}
