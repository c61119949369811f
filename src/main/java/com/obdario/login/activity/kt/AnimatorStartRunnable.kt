/*
 * Starts the man image's rotation AnimatorSet, if it exists, when posted after a delay.
 */
package com.obdario.login.activity.kt

internal class AnimatorStartRunnable internal constructor(private val activity: RegistSexSetActivity) :
    Runnable {
    override fun run() {
        RegistSexSetActivity.getManAnimatorSet(activity)?.start()
    }
}
