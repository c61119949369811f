/*
 * Adapter registered on the renderer's AnimationState that turns Spine track events into calls on
 * the renderer's callback.
 */
package com.obdario.live.Fragment.libgdx;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.obdario.control.tools.AppLogs;

/**
 * Only start and complete reach the renderer's callback, as start and end. The other overrides only log.
 */
class SpineAnimationListener extends AnimationState.AnimationStateAdapter {
    SpineAnimationListener(GiftAnimationRenderer renderer) {
        this.renderer = renderer;
    }

    final GiftAnimationRenderer renderer;

    @Override
    public void end(AnimationState.TrackEntry entry) {
        AppLogs.log(5, "Jordan_", "anim_end");
    }

    @Override
    public void dispose(AnimationState.TrackEntry entry) {
        AppLogs.log(5, "Jordan_", "anim_dispose");
    }

    @Override
    public void complete(AnimationState.TrackEntry entry) {
        // complete is reported as end; Spine's own end event below is only logged.
        if (this.renderer.callback != null)
            this.renderer.callback.end();
    }

    @Override
    public void interrupt(AnimationState.TrackEntry entry) {
        AppLogs.log(5, "Jordan_", "anim_interrupt");
    }

    @Override
    public void start(AnimationState.TrackEntry entry) {
        // The callback is read at event time, so whichever callback is set when the clip starts is
        // the one notified.
        if (this.renderer.callback != null)
            this.renderer.callback.start();
    }

    @Override
    public void event(AnimationState.TrackEntry entry,
                  Event event) {
        AppLogs.log(5, "Jordan_", "anim_event");
    }
}
