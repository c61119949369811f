package com.obdario.common.util;

import android.widget.ListView;

import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.List;

/**
 * The blog list's video helpers under the name the blog screens use; the work is done by
 * CommonUtils.autoPlayVideo and CommonUtils.setVisibleRange.
 */
public class VideoPlayHelper {

    /** Called when the list stops scrolling: lets a visible video row play (CommonUtils.autoPlayVideo). */
    public static void playVisibleVideos(ListView listView, BlogMyListAdapter adapter, List<BlogEntity> blogs) {
        CommonUtils.autoPlayVideo(listView, adapter, blogs);
    }

    /** Tells the adapter which rows are on screen (CommonUtils.setVisibleRange). */
    public static void setAdapterRange(BlogMyListAdapter adapter, int first, int visibleCount) {
        CommonUtils.setVisibleRange(adapter, first, visibleCount);
    }
}
