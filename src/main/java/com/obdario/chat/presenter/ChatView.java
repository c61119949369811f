/*
 * Screen side of the private chat: the presenter pushes each loaded result through these methods,
 * and network failures go through the inherited setNetCallback.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.DialogButton;

import java.util.List;

/**
 * ChatView
 * 交友房间（私信） V 层定义
 */
public interface ChatView extends BaseView2<ChatPresenter> {

    void showLoveTree(LoveTreeResult result);

    void showDialogButton(DialogButton result);

    void showChatKit(ChatKitResult result);

    /**
     * index is the matched tier position; animations is true only when the tier rose above the
     * saved one.
     */
    void showAnimation(int index, String animationType, String img, boolean animations);

    void showQuickMessages(List<MatchQuickMessageBean> quickMessages);

    void showNotice(String message);

    void setQuickMessageEnabled(boolean enable);
}
