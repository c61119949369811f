package com.obdario.database.dao;

import com.obdario.blacklist.dao.UserInfoFacade;

/**
 * 本地用户资料（同 UserInfoFacade）
 */
public class UserInfoDao extends UserInfoFacade {
}
