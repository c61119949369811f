/*
 * Holds one ranking category for a ranking menu: a name and display title set by the constructor,
 * plus a type, integer display flags, a parent name and an optional list of child categories of
 * the same class, so categories can form a tree.
 */
package com.obdario.ranking.entity;

import java.io.Serializable;
import java.util.List;

public class RankingListType implements Serializable {
    private String name;
    private String title;
    private String type;
    /**
     * Child categories; null until setSubrank is called, because the constructor only fills name
     * and title.
     */
    private List<RankingListType> subrank;
    private int show_type;
    private int show_tag;
    /**
     * Name of the enclosing category; nothing in this class links it to the subrank list, so
     * callers keep the two consistent.
     */
    private String parentName;

    public RankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public int getShow_tag() {
        return show_tag;
    }

    public int getShow_type() {
        return show_type;
    }

    public List<RankingListType> getSubrank() {
        return subrank;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setShow_tag(int show_tag) {
        this.show_tag = show_tag;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setSubrank(List<RankingListType> subrank) {
        this.subrank = subrank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Printing subrank calls each child's toString in turn, so a nested tree prints
        // recursively; show_type, show_tag and parentName are not printed.
        return "RankingListType{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", subrank=" + subrank +
                '}';
    }
}
