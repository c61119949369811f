package com.obdario.chat.model.bean;

/**
 * Marker item of the search result list, shown when a search found nothing.
 */
public class SearchEmptyBean {
}
