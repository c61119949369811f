package com.obdario.live.Fragment;

/**
 * Base of the live room's panels. It is the app's BaseFragment with visibility callbacks: a panel
 * is told when it is shown or hidden (as a page, through the user-visible hint, or by a
 * show/hide of its transaction), so it can refresh or stop its work.
 */
public class BaseFragment extends com.obdario.view.BaseFragment {

    /**
     * Called with true when the panel becomes visible to the user and false when it stops being so.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Called when the panel is hidden.
     */
    public void onHidden() {
    }

    /**
     * Same moments as onVisibilityChanged, for panels that listen under this name.
     */
    public void onPanelVisibilityChanged(boolean visible) {
    }

    /**
     * Same moment as onHidden, for panels that listen under this name.
     */
    public void onPanelHidden() {
    }

    /**
     * Reloads the panel's data.
     */
    public void refresh() {
    }

    /**
     * Reloads the panel's list when pulled or asked to.
     */
    public void onRefresh() {
    }

    /**
     * Loads the panel's first data.
     */
    public void loadData() {
    }

    /**
     * Called when the panel is resumed; true on its first resume.
     */
    public void onFragmentResume(boolean isFirstResume) {
    }

    /**
     * Called when a state the panel shows (on/off) changes.
     */
    public void onStateChanged(boolean state) {
    }

    /**
     * Called when a result the panel waited for has been handled.
     */
    public void onHandled() {
    }

    /**
     * Called when loading starts (true) or ends (false).
     */
    public void onLoadingChanged(boolean loading) {
    }

    /**
     * Shows or hides the panel's loading state.
     */
    public void showLoading(boolean flag) {
    }

    /**
     * Hides the panel's loading state.
     */
    public void dismissLoading() {
    }

    /**
     * Called when a countdown begins.
     */
    public void onBegin() {
    }

    /**
     * Called when a countdown is cancelled.
     */
    public void onCountdownCancelled() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
        onPanelVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
        onPanelVisibilityChanged(!hidden);
        if (hidden) {
            onHidden();
            onPanelHidden();
        }
    }
}
