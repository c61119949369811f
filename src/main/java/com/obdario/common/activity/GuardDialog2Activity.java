package com.obdario.common.activity;

import android.os.Bundle;

/**
 * The guard dialog (buy / cancel / remove a guard) under the name the watch screens start; see
 * {@link ShowGuardDialogActivity}. The list of whom I guard (MyWatchFrament) starts it with the guarded user
 * ("userinfo") and me as the guard ("guardInfo"): the dialog of {@link ShowGuardDialogActivity#TYPE_TWO}.
 */
public class GuardDialog2Activity extends ShowGuardDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("type") == null) {
            getIntent().putExtra("type", String.valueOf(TYPE_TWO));
        }
        super.onCreate(savedInstanceState);
    }
}
