/*
 * Resets a guard angel view's animated image to a fixed drawable. When the guard info's animPlay
 * is 1, it then starts the angel animation through UserinfoGuardAngelView.playAngelAnim.
 */
package com.obdario.nearby.view.userinfoview;

import com.obdario.user.model.UserGuardInfo;
import com.ms.rensavio.R;

class GuardAngelRunnable implements Runnable {
    final UserGuardInfo guardInfo;
    final UserinfoGuardAngelView guardAngelView;

    GuardAngelRunnable(UserinfoGuardAngelView view, UserGuardInfo info) {
        guardAngelView = view;
        guardInfo = info;
    }

    @Override
    public void run() {
        // Cleared first so that a running animation does not carry on over the new image.
        guardAngelView.animView.clearAnimation();
        guardAngelView.animView.setImageResource(R.drawable.ms_details_angel_label_level_2_gif34);
        if (guardInfo.getAnimPlay() == 1) {
            UserinfoGuardAngelView.playAngelAnim(guardAngelView, guardInfo);
        }
    }
}
