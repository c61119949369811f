/*
 * Notice screen callbacks: list pages flagged as cached or fetched, with page and timestamp, where
 * hasMore receives shouldLoad, and blog details.
 */
package com.obdario.blogposter.contract;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

public interface NoticeView extends BaseView2<BlogPresenter> {
    void onNoticesLoaded(List<BlogNoticeEntity> list, boolean cache, int page, long timestamp, boolean hasMore);
    void onBlogDetail(BlogEntity blogEntity);
}
