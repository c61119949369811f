package com.obdario.chat.data.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of the love-tree request: the page the tree is shown on, and an optional dialog button
 * the task hands to its button handler.
 */
public class LoveTreeResult extends BaseBean {
    public String tree_page;
    public DialogButton button;
}
