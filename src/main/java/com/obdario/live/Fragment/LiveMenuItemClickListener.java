/*
 * Runs the live menu action whose key belongs to the tapped LiveMenu item. Most keys are forwarded
 * to contentFragment; "closemirror" calls the menu fragment's own switchMirror. Keys that are not
 * listed do nothing.
 */
package com.obdario.live.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdario.live.streaming.entity.LiveMenu;

/**
 * item点击监听
 */
class LiveMenuItemClickListener implements AdapterView.OnItemClickListener {
    final LiveMenuFragment fragment;

    LiveMenuItemClickListener(LiveMenuFragment liveMenuFragment) {
        this.fragment = liveMenuFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LiveMenu liveMenu = fragment.adapter.getItem(i);
        // The null check comes before the key test, so while contentFragment is null even
        // "closemirror" is skipped.
        if (fragment.contentFragment == null) {
            return;
        }
        // Each key is compared with the literal first, so a null key falls through every branch
        // without throwing.
        if ("createpk".equals(liveMenu.getKey())) {
            fragment.contentFragment.createPk();
        } else if ("changelens".equals(liveMenu.getKey())) {
            fragment.contentFragment.changeLens();
        } else if ("bigtext".equals(liveMenu.getKey())) {
            fragment.contentFragment.showBigText();
        } else if ("liverule".equals(liveMenu.getKey())) {
            fragment.contentFragment.showLiveRule();
        } else if ("beauty".equals(liveMenu.getKey())) {
            fragment.contentFragment.showBeauty();
        } else if ("setmedal".equals(liveMenu.getKey())) {
            fragment.contentFragment.setMedal();
        } else if ("closemirror".equals(liveMenu.getKey())) {
            fragment.switchMirror();
        }
    }
}
