/*
 * Base match-module fragment giving subclasses a tag set to the runtime class's simple name, plus
 * a rootView field.
 */
package com.rensavio.obdario.module.match.ui;

import android.view.View;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

public class BaseMatchFragment extends BaseCommonFragment {


    protected final String tag = getClass().getSimpleName();
    protected View rootView;

}
