package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * ChatPresenter
 * 交友房间（私信） P 层定义
 */
public interface ChatPresenter extends BasePresenter {
}
