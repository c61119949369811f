/*
 * Callbacks for a blog screen: accost info and short-balance notices carry the user and blog ids
 * passed in, and share links come with their entity and type.
 */
package com.obdario.blogposter.contract;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;

public interface BlogView extends BaseView2<BlogPresenter> {
    void onAccostNotEnough(AccostInfo accostInfo, String userId,  String blogId);
    void onAccostInfo(AccostInfo accostInfo, String userId,  String blogId);
    public void onShareUrl(String url, BlogEntity mBlogEntity,int type);

}
