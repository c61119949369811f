/*
 * Adds a protected integer status, initially 0, to BaseObdaRioActivity subclasses.
 */
package com.obdario.dynamic.view;

import com.obdario.view.BaseObdaRioActivity;

public class BaseDynamicActivity extends BaseObdaRioActivity {
    protected int status = 0;
}
