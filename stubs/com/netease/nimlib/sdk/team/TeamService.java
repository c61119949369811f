// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): only the members this app calls. Messages pass in-process through NimHub.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamService {
    InvocationFuture<List<Team>> queryTeamList();

    InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType);
}
