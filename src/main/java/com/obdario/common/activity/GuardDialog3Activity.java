package com.obdario.common.activity;

import android.os.Bundle;

/**
 * The guard dialog (buy / cancel / remove a guard) under the name the watch screens start; see
 * {@link ShowGuardDialogActivity}. The list of who guards me (WatchMeFrament) starts it with me ("userinfo") and
 * my guard ("guardInfo"): the dialog of {@link ShowGuardDialogActivity#TYPE_THREE}.
 */
public class GuardDialog3Activity extends ShowGuardDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("type") == null) {
            getIntent().putExtra("type", String.valueOf(TYPE_THREE));
        }
        super.onCreate(savedInstanceState);
    }
}
