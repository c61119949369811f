package com.rensavio.media.widget.videolist;

/**
 * An entry of a video list.
 */
public interface VideoListItem {
    String getTitle();
}
