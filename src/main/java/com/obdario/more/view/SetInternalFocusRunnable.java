package com.obdario.more.view;

class SetInternalFocusRunnable implements Runnable {
    final setInternalActivity this$0;

    SetInternalFocusRunnable(setInternalActivity setinternalactivity) {
        this.this$0 = setinternalactivity;
    }

    @Override
    public void run() {
        // Passes the activity and inputEdit to AppPrefs.showKeyboard; nothing else happens.
        com.google.android.gms.common.internal.AppPrefs.showKeyboard(this.this$0, this.this$0.inputEdit);
    }
}
