/*
 * Poster list callbacks: a topic page with the server's timestamp string, and poster init data
 * shared with PosterView.
 */
package com.obdario.blogposter.contract;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

import java.util.List;

public interface PosterListView extends BaseView2<BlogPresenter> {
    void onTopicsLoaded(List<BlogPosterEntity> list, String timestamp);
    void onPosterInit(BlogPosterInitEntity initEntity);
}
