/*
 * An app-bar listener that ignores every state change; the activity passed to the constructor is
 * not stored.
 */
package com.obdario.nearby.view;

import com.rensavio.obdario.commonlibrary.view.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;

class NearByEmptyAppBarListener extends AppBarStateChangeListener {
    NearByEmptyAppBarListener(NearByActivityNew activity) {
    }

    @Override
    public void onStateChanged(AppBarLayout layout, AppBarStateChangeListener.State state) {
    }
}
