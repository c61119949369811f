/*
 * Subclassing TypeToken keeps the generic type List<LoveRankingUser> available at runtime, for
 * example for Gson to parse a JSON array.
 */
package com.obdario.ranking.views.fragments;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.ranking.entity.LoveRankingUser;

import java.util.List;

class LoveRankingUserListTypeHolder extends TypeToken<List<LoveRankingUser>> {

	LoveRankingUserListTypeHolder(final ListenerTask.TaskListener loveRankingListHelper) {
	}

}
