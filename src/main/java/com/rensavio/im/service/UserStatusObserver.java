/*
 * Reacts to changes of the NIM login status on behalf of IMModuleServiceImpl, whose
 * package-private members it reads directly. Each event is logged. On LOGINED it asks TeamService
 * for the user's teams and passes each team id to service.muteTeam2. The raw status value is then
 * wrapped in a ObdaRioUserStatus and handed to service.userStatusObserver when one is set.
 */
package com.rensavio.im.service;

import app.text.CommonUtils;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import app.base.util.collection.CollectionUtils;

import java.util.List;

/**
 * 用户状态的观察者：具体接口使用NIM
 */
class UserStatusObserver implements Observer<StatusCode> {

    final IMModuleServiceImpl service;
    UserStatusObserver(IMModuleServiceImpl imModuleService) {
        this.service = imModuleService;
    }

    /**
     * Every status change is logged first. On LOGINED, each team the user belongs to is queried
     * and muted through the service. Finally the status value is forwarded to the service's
     * listener as a ObdaRioUserStatus.
     */
    @Override
    public void onEvent(StatusCode status) {
        service.logDebug("registerUserStatusObservers()->", CommonUtils.newBuilderOne("用户在线状态status:").append(status.getValue()).toString());
        // The value returned here is not used by anything below.
        status.wontAutoLogin();
        if (status == StatusCode.LOGINED) {
            NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    // The raw callback delivers Object, so the list is cast. A null or empty list
                    // mutes nothing.
                    List<Team> teams = (List<Team>)param;
                    if (CollectionUtils.isNotEmpty(teams)) {
                        for (Team team : teams) {
                            service.muteTeam2(team.getId());
                        }
                    }
                }

                // A failed or throwing team query mutes no team. The forward of the status below
                // does not wait for this query's outcome.
                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }
        if (service.userStatusObserver != null) {
            ObdaRioUserStatus status2 = new ObdaRioUserStatus();
            status2.setStatus(status.getValue());
            service.userStatusObserver.onEvent(status2);
        }
    }


}
