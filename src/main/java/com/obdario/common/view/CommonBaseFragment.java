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
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumedVisible = false;
    }
}
