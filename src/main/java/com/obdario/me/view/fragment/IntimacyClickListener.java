/*
 * Click handler that reloads the intimacy ranking from the start by resetting the fragment's
 * offset to zero before calling loadData.
 */
package com.obdario.me.view.fragment;

import android.view.View;

/**
 * 亲密榜点击重新加载
 */
class IntimacyClickListener implements View.OnClickListener {
    final IntimacyListFragment fragment;

    IntimacyClickListener(IntimacyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.offset = 0;
        fragment.loadData();
    }
}
