/*
 * Holder for a video url and its cover url; getTitle always returns null.
 */
package com.rensavio.media.model;

import com.rensavio.media.widget.videolist.VideoListItem;

public class VideoItem implements VideoListItem {

    public String url;
    public String coverUrl;


    @Override
    public String getTitle() {
        return null;
    }


}
