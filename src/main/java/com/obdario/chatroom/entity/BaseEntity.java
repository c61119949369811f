package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * The server's member list answer: errno 0 on success, data holding one member array per type
 * key, and type listing the member types in display order.
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int errno;
    public String content;
    public Object data;
    public Object type;
}
