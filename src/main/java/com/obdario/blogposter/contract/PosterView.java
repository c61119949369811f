/*
 * Poster screen callback receiving init data from loadPosterInit, which also goes to
 * PosterListView.
 */
package com.obdario.blogposter.contract;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.dynamic.entity.BlogPosterInitEntity;

public interface PosterView extends BaseView2<BlogPresenter> {
    void onPosterInit(BlogPosterInitEntity initEntity);
}
