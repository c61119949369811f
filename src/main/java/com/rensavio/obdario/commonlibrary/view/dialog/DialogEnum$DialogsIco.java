package com.rensavio.obdario.commonlibrary.view.dialog;

/**
 * Keep this order and spelling, since the comments tie constants to ordinals.
 */
public enum DialogEnum$DialogsIco {
    /**
     * 0=Error
     */
    Error,
    /**
     * 通常
     */
    General,
    /**
     * 警告
     */
    Warning,

    /**
     * 加载中
     */
    LoadIng,
    /**
     * Logo
     */
    Logo,
    /**
     * 无图标
     */
    None,
}
