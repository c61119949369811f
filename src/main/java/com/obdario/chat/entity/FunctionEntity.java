package com.obdario.chat.entity;

/**
 * One tile of the chat function panel (gift, photo, red packet ...): its icon and caption
 * resources, and whether it carries the "new" mark.
 */
public class FunctionEntity {
    public int logoResId;
    public int titleResId;
    public boolean isNew;
}
