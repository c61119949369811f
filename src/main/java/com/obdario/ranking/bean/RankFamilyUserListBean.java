package com.obdario.ranking.bean;

import com.obdario.ranking.entity.RankFamilyUser;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of a leaderboard (read with Gson): errno and content from BaseBean, and the ranked
 * families in data.
 */
public class RankFamilyUserListBean extends BaseBean {

    public List<RankFamilyUser> data;
}
