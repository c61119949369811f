package com.obdario.chat.model.bean;

/**
 * "See more" row of the search result list: the searched text, the row caption and which result
 * type (contacts or messages) it opens.
 */
public class SearchMoreBean {
    private String searchField;
    private String title;
    private int searchType;

    public String getSearchField() {
        return searchField;
    }

    public String getTitle() {
        return title;
    }

    public int getSearchType() {
        return searchType;
    }

    public SearchMoreBean(String searchField, String title, int searchType) {
        this.searchField = searchField;
        this.title = title;
        this.searchType = searchType;
    }
}
