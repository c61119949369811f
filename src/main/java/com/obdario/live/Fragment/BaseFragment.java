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
