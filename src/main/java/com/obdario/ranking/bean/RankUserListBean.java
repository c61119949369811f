package com.obdario.ranking.bean;

import com.obdario.ranking.entity.RankingUser;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of a leaderboard (read with Gson): errno and content from BaseBean, and the ranked
 * users in data.
 */
public class RankUserListBean extends BaseBean {

    public List<RankingUser> data;
}
