/*
 * Pairs a tab's displayed title with the identifier callers match on. Both come from the
 * constructor, and setters can change either later.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 好友页的一个标签：显示标题与标识名（recent_contacts / intimacy / friend / focus / fans）
 */
public class FriendTabBean implements Serializable {

    private String title;
    /**
     * The identifier is separate from the title, so the shown text can change without changing
     * what callers match.
     */
    private String name;

    public FriendTabBean(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
