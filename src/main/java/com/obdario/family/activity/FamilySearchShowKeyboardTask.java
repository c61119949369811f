package com.obdario.family.activity;

import com.google.android.gms.common.internal.c_2;

class FamilySearchShowKeyboardTask implements Runnable {
    final FamilySearchActivity activity;

    FamilySearchShowKeyboardTask(FamilySearchActivity familySearchActivity) {
        this.activity = familySearchActivity;
    }

    /**
     * Wrapped as a Runnable so the c_2.showKeyboard call on searchInput can be posted and run later.
     */
    @Override // java.lang.Runnable
    public void run() {
        FamilySearchActivity familySearchActivity = this.activity;
        c_2.showKeyboard(familySearchActivity, familySearchActivity.searchInput);
    }
}
