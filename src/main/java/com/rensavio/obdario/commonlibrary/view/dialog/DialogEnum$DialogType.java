package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * valueOf needs the exact spelling, for example ok_cancel or None.
 */
public enum DialogEnum$DialogType {
    ok,
    cancel,

    ok_cancel,
    ok_cancel_retry,

    None;
}
