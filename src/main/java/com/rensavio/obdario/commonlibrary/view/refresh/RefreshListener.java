/*
 * Receives the refresh and load-more events, each with the view that raised it.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.view.View;

public interface RefreshListener {

    void onRefresh(View view);

    void onLoadMore(View view);
}
