package com.obdario.family.activity;

import com.google.android.gms.common.internal.AppPrefs;

class FamilySearchShowKeyboardTask implements Runnable {
    final FamilySearchActivity activity;

    FamilySearchShowKeyboardTask(FamilySearchActivity familySearchActivity) {
        this.activity = familySearchActivity;
    }

    /**
     * Wrapped as a Runnable so the AppPrefs.showKeyboard call on searchInput can be posted and run later.
     */
    @Override // java.lang.Runnable
    public void run() {
        FamilySearchActivity familySearchActivity = this.activity;
        AppPrefs.showKeyboard(familySearchActivity, familySearchActivity.searchInput);
    }
}
