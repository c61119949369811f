/*
 * A Gson-style TypeToken subclass that keeps the generic List<RankingUser> type available at
 * runtime for deserialising a list.
 */
package com.obdario.ranking.views.fragments;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.ranking.entity.RankingUser;

import java.util.List;

class RankingUserListTypeToken extends TypeToken<List<RankingUser>> {

    RankingUserListTypeToken(ListenerTask.TaskListener rankingUserHelper) {
    }
}
