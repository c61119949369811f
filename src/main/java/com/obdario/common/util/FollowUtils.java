package com.obdario.common.util;

/** The local list of followed users; see CommonUtils.addFollowing. */
public class FollowUtils {

    public static void addFollowing(String toUserId, String friendStatus) {
        CommonUtils.addFollowing(toUserId, friendStatus);
    }
}
