package com.obdario.chatroom.entity.bean;

import com.obdario.ranking.entity.RankingUserEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of a ranking list (read with Gson): errno and content from BaseBean, and the ranked
 * users in data.
 */
public class RankListResult extends BaseBean {

    private static final long serialVersionUID = 1L;

    public List<RankingUserEntity> data;
}
