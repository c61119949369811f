/*
 * Gives following its own names: saveFollow passes its three arguments to addFriend and
 * cancelFollow passes them to updateUnfollow, each returning that call's result.
 */
package com.obdario.user.biz;

import com.obdario.blacklist.dao.UserInfoFacade;

/**
 * 关注关系和用户资料的本地存储（同 UserInfoFacade）
 */
public class UserBiz extends UserInfoFacade {

    /**
     * 记下关注状态
     */
    public boolean saveFollow(String userid, String follow, String dateline) {
        return addFriend(userid, follow, dateline);
    }

    /**
     * 取消关注
     */
    public boolean cancelFollow(String userid, String follow, String dateline) {
        return updateUnfollow(userid, follow, dateline);
    }
}
