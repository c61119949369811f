package com.obdario.view.custom;

import android.widget.CompoundButton;

import com.ms.rensavio.R;

/**
 * The example view's check box: the confirm buttons can be pressed only while it is checked.
 */
class AvatarCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AvatarExampleView view;

    AvatarCheckListener(AvatarExampleView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.findViewById(R.id.tv_ensure).setEnabled(isChecked);
        view.findViewById(R.id.tv_ensure1).setEnabled(isChecked);
    }
}
