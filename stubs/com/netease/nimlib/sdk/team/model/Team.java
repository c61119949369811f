// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
