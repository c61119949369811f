package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * One member status change in a room status notice: action is "join", "quit" or "kick", Status is
 * "1" when it succeeded, UserID is the member it concerns and content the text to show.
 */
public class MemberAction implements Serializable {

    private static final long serialVersionUID = 1L;

    public String action;
    public String Status;
    public String UserID;
    public String nickname;
    public String content;
}
