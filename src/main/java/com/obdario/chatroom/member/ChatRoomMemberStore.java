/*
 * Keeps chat room members in three places: grouped lists in memberGroups, a lookup by user id in
 * membersByUserId, and a pending map keyed by user id. addPendingMembers copies each pending
 * member into the group whose type key equals the member's key, and uses isMemberInGroup to skip
 * members already listed there. removeMember takes a user out of the pending map and out of the
 * groups. addMembers only tags members with a key and fills the lookup map; it leaves the groups
 * untouched.
 */
package com.obdario.chatroom.member;

import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatRoomMemberStore {
    /**
     * A group's type.key is compared with ChatRoomMember.key to decide which group a member
     * belongs to.
     */
    public List<ChatRoomMembers> memberGroups = new ArrayList<>();
    public HashMap<String, ChatRoomMember> membersByUserId = new HashMap<>();

    public HashMap<String, ChatRoomMember> pendingMembers = new HashMap<>();

    /**
     * 判断列表里是否已存在该成员
     *
     * @param member
     * @return
     */
    public boolean isMemberInGroup(ChatRoomMember member) {
        for (int i = 0; i < memberGroups.size(); i++) {
            ChatRoomMembers groups = memberGroups.get(i);

            // Only the group with the member's own key is searched, so the same user id in a group
            // with another key does not count.
            if (groups.type.key.equals(member.key)) {
                for (int ii = 0; ii < groups.boyGirl.size(); ii++) {
                    ChatRoomMember member1 = groups.boyGirl.get(ii);
                    if (member.userid.equals(member1.userid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 删除成员
     *
     * @param member
     */
    public void removeMember(ChatRoomMember member) {
        if (pendingMembers.containsKey(member.userid)) {
            pendingMembers.remove(member.userid);
        }
        for (int i = 0; i < memberGroups.size(); i++) {
            ChatRoomMembers groups = memberGroups.get(i);
            for (int ii = 0; ii < groups.boyGirl.size(); ii++) {
                ChatRoomMember member1 = groups.boyGirl.get(ii);
                // Matching is by userid in every group, whatever the member's key.
                if (member.userid.equals(member1.userid)) {
                    groups.boyGirl.remove(ii);
                }
            }
        }
    }


    /**
     * 加入列表成员
     */
    public void addMembers(String key, ArrayList<ChatRoomMember> members) {
        for (int i = 0; i < members.size(); i++) {
            ChatRoomMember member = members.get(i);
            // The key is written onto the member object itself, and key matching in the other
            // methods relies on it.
            member.key = key;
            this.membersByUserId.put(member.userid, member);
        }
    }

    /**
     * 加入预添加的列表中
     *
     * @param boyCountTmp
     */
    public int addPendingMembers(int boyCountTmp) {
        // Pending entries stay in the map after being added; a later call skips them through the
        // isMemberInGroup check.
        for (Iterator<Map.Entry<String, ChatRoomMember>> iterator = pendingMembers.entrySet().iterator(); iterator.hasNext(); ) {
            ChatRoomMember member1 = iterator.next().getValue();
            for (int i = 0; i < memberGroups.size(); i++) {
                ChatRoomMembers groups = memberGroups.get(i);
                if (groups.type.key.equals(member1.key)) {
                    if (!isMemberInGroup(member1)) {
                        groups.boyGirl.add(member1);
                        // The count grows once per member actually added: called with 3 while two
                        // new members are placed, it returns 5.
                        boyCountTmp++;
                    }
                }
            }
        }
        return boyCountTmp;
    }
}
