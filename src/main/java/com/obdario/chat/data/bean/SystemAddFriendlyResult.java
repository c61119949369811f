package com.obdario.chat.data.bean;

import java.io.Serializable;

/**
 * System notice that the intimacy with a user rose: the user and the amount added.
 */
public class SystemAddFriendlyResult implements Serializable {
    public String userid;
    public double friendly;
}
