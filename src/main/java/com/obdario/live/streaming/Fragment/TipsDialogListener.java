/*
 * Three-button dialog listener: confirm sends a request with "1" and anchorId2, cancel finishes
 * the hosting activity, and the neutral button does nothing.
 */
package com.obdario.live.streaming.Fragment;

import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;

class TipsDialogListener implements LiveTipsFragmentDialog_ThreeButton.ThreeButtonListener {
    final ContentFragment fragment;

    TipsDialogListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String data) {
        fragment.sendRequest("1", fragment.anchorId2);
    }

    @Override
    public void cancel() {
        fragment.getActivity().finish();
    }

    @Override
    public void onNeutral() {
    }
}
