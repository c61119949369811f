/*
 * Gives pager pages one callback, onVisibilityChanged, which reports whether the page was shown or
 * hidden and whether this is its first report. A page created with autoLoad true in its arguments
 * reports itself visible once, from onActivityCreated. Other pages wait for a page-change listener
 * to call setVisibleState.
 */
package com.obdario.view.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdario.view.BaseFragment;

public abstract class BasePagerFragment extends BaseFragment {
    private boolean autoLoad;

    private boolean needLoad = true;

    /**
     * needLoad is true only on the first call. For example, show, hide, show reports needLoad as
     * true, false, false.
     */
    public final void setVisibleState(boolean visible) {
        onVisibilityChanged(needLoad, visible);
        if (needLoad) {
            needLoad = false;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (autoLoad) {
            setVisibleState(true);
            autoLoad = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            autoLoad = getArguments().getBoolean("autoLoad");
        }
    }

    public static Fragment newInstance(Context context, Class clazz, Bundle bundle, boolean autoLoad) {
        // Writes into the caller's bundle, so the bundle must not be null, and the caller's bundle
        // is changed as well.
        bundle.putBoolean("autoLoad", autoLoad);
        return Fragment.instantiate(context, clazz.getName(), bundle);
    }

    public abstract void onVisibilityChanged(boolean needLoad, boolean visible);
}
