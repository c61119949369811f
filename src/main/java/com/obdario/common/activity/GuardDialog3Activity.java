package com.obdario.common.activity;

/**
 * The guard dialog (buy / cancel / remove a guard) under the name the profile and watch screens
 * start; see {@link ShowGuardDialogActivity}.
 */
public class GuardDialog3Activity extends ShowGuardDialogActivity {
}
