// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public interface SystemMessageObserver {
    void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register);
}
