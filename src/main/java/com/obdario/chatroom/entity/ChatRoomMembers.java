package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the room's member list: the member type (its key in the server's data object and
 * its display name) and the members of that type.
 */
public class ChatRoomMembers implements Serializable {

    private static final long serialVersionUID = 1L;

    public Type type;
    public List<ChatRoomMember> boyGirl = new ArrayList<>();

    /**
     * A member type as listed in the server's "type" array.
     */
    public static class Type implements Serializable {

        private static final long serialVersionUID = 1L;

        public String key;
        public String name;
    }
}
