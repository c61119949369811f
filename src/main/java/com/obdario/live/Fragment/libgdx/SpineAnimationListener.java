package com.obdario.live.Fragment.libgdx;

import com.esotericsoftware.spine.a_2;
import com.esotericsoftware.spine.e;
import com.obdario.control.tools.AppLogs;

/**
 * Only e and c reach the renderer's callback, as start and end. The other overrides only log.
 */
class SpineAnimationListener extends a_2.b_2 {
    SpineAnimationListener(GiftAnimationRenderer renderer) {
        this.renderer = renderer;
    }

    final GiftAnimationRenderer renderer;

    @Override
    public void a(a_2.f entry) {
        AppLogs.a(5, "Jordan_", "anim_end");
    }

    @Override
    public void b(a_2.f entry) {
        AppLogs.a(5, "Jordan_", "anim_dispose");
    }

    @Override
    public void c(a_2.f entry) {
        // The callback is optional, so with no listener set the end is dropped.
        if (this.renderer.callback != null)
            this.renderer.callback.end();
    }

    @Override
    public void d(a_2.f entry) {
        AppLogs.a(5, "Jordan_", "anim_interrupt");
    }

    @Override
    public void e(a_2.f entry) {
        if (this.renderer.callback != null)
            this.renderer.callback.start();
    }

    @Override
    public void a(a_2.f entry,
                  e event) {
        AppLogs.a(5, "Jordan_", "anim_event");
    }
}
