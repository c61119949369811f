/*
 * Pager page fragment whose subclasses load content in doLoad, which is told whether this is the
 * first load and whether the page is visible. Loads run through lazyLoad, and optionally once
 * automatically when the activity is created.
 */
package com.rensavio.obdario.commonlibrary.view.viewpager;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

public abstract class BasePagerFragment extends BaseCommonFragment {

    private boolean firstLoad = true;
    private boolean autoLoad;

    /**
     * Stores autoLoad in args, which therefore must not be null, and lets Fragment.instantiate
     * create clz with those arguments so onCreate can read the flag back.
     */
    public static BaseCommonFragment newInstance(Context context, Class clz , Bundle args, boolean autoLoad) {
        args.putBoolean("autoLoad", autoLoad);
        return (BaseCommonFragment) instantiate(context, clz.getName(), args);
    }

    public final void lazyLoad(boolean isVisibleToUser) {
        // first is true on the first call only, so three calls pass true, then false, then false.
        doLoad(firstLoad, isVisibleToUser);
        if (firstLoad) {
            firstLoad = false;
        }
    }

    public abstract void doLoad(boolean first, boolean isVisibleToUser);

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared after one automatic load so that a later view re-creation does not repeat it.
        if (autoLoad) {
            lazyLoad(true);
            autoLoad = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set, as newInstance does.
        autoLoad = getArguments().getBoolean("autoLoad");
    }
}
