package com.obdario.family.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * Base of the family screens (list, settings, join rules, applications, @ messages).
 */
public class BaseFamilyActiivty extends BaseObdaRioActivity {
}
