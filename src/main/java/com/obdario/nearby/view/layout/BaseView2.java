package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Keeps a context for subclasses. The view field is left for subclasses to set.
 */
public abstract class BaseView2 {

    protected Context context;
    protected View    rootView;

    public BaseView2(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
    }

    /**
     * Builds (once) and returns the view this helper shows.
     */
    public abstract View createView();

}
