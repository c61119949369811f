package com.obdario.live.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the invite-for-red-packet page: the red packets got by inviting (data), the number of
 * invited users and the money got.
 */
public class InvitedEntity implements Serializable {
    public ArrayList<LiveRedPacket> data;
    public String usernum;
    public String moneynum;
}
