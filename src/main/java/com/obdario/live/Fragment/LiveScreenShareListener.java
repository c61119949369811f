/*
 * Records the result of the editor callback in the screen share fragment. Failure sets the
 * listening state and success sets the ready state. The change is reported only while startPending
 * is set.
 */
package com.obdario.live.Fragment;

class LiveScreenShareListener implements com.xiachufang.utils.video.OnEditorListener {
    final LiveScreenShareFragment fragment;

    LiveScreenShareListener(LiveScreenShareFragment liveScreenShareFragment) {
        this.fragment = liveScreenShareFragment;
    }

    @Override
    public void onFailure() {
        fragment.shareState = fragment.shareInfo.listeningState;
        if (fragment.startPending) {
            fragment.notifyStateChanged(fragment.shareState);
        }
    }

    @Override
    public void onSuccess() {
        fragment.shareState = fragment.shareInfo.readyState;
        // onStateReady runs before listeners are told of the change, and the UI is refreshed last.
        fragment.onStateReady();
        if (fragment.startPending) {
            fragment.notifyStateChanged(fragment.shareState);
        }
        fragment.refreshUi();
    }
}
