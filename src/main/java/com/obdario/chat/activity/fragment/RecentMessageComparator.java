/*
 * Orders RecentMessage objects newest first by createTime; arguments that are not RecentMessage
 * fail the cast with ClassCastException.
 */
package com.obdario.chat.activity.fragment;

import com.obdario.chat.entity.RecentMessage;

import java.util.Comparator;

class RecentMessageComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        RecentMessage user1 = (RecentMessage) arg0;
        RecentMessage user2 = (RecentMessage) arg1;
        // Descending order: createTime 200 against 100 gives -1, so the 200 entry sorts first;
        // equal times give 0.
        return ((user1.getCreateTime() > user2.getCreateTime()) ? -1 : ((user1.getCreateTime() < user2.getCreateTime()) ? 1 : 0));
    }
}
