package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * A feed row that can show a video: the list player puts its surface into the video container
 * and hides the cover once the first frame shows.
 */
public abstract class BaseVideoHolder extends BaseViewHolder {

    public BaseVideoHolder(View view) {
        super(view);
    }

    public abstract BlogEntity getBlogEntity();

    public abstract ViewGroup getVideoContainer();

    public abstract ImageView getCoverImage();

    public abstract ImageView getAliyunImage();

    /** The picture shown over the video until it plays. */
    public View getCoverView() {
        return getCoverImage();
    }

    /** The frame that holds the cover and the play mark, hidden together with the cover. */
    public View getCoverLayout() {
        return getAliyunImage();
    }
}
