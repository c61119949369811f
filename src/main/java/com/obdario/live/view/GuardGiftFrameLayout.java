package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ms.rensavio.R;

/**
 * Big gift animation of a guard: the guard badge rises into place, pulses and fades, under the
sender banner.
 */
public class GuardGiftFrameLayout extends CastleGiftFrameLayout {

    public GuardGiftFrameLayout(Context context) {
        this(context, null);
    }

    public GuardGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.guard_gift_animation, R.id.rel_guard_root, R.id.iv_guard);
    }
}
