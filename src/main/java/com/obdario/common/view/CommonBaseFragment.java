package com.obdario.common.view;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's list fragments: a Fragment that knows whether it is shown.
 */
public abstract class CommonBaseFragment extends Fragment {

    /** True between onResume and onPause. */
    protected boolean isResumedVisible;

    @Override
    public void onResume() {
        super.onResume();
        isResumedVisible = true;
        // a fragment added on its own (not as a pager page) keeps the visible hint and is shown now
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    /**
     * Called with true when the fragment is shown: on resume while its user-visible hint is set.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumedVisible = false;
    }
}
