/*
 * Holds three enums for dialogs: the button that was picked, the set of buttons to show, and the
 * icon for the title.
 */
package com.obdario.control.util;

/**
 * 对话框用的枚举
 */
public class SystemEnum {

    /** 用户点的按钮 */
    public enum DialogPick {
        ok, cancel, retry
    }

    /** 对话框的按钮组合 */
    public enum DialogType {
        ok, ok_cancel, retry_cancel
    }

    /** 对话框标题的图标 */
    public enum DialogsIco {
        None, Logo, Info, Warning, Error
    }
}
