package com.rensavio.obdario.module.match.ui;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * Base of the match module's screens.
 */
public abstract class BaseMatchActivity extends BaseCommonActivity {
}
