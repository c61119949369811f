/*
 * Callbacks the presenter uses to report to a banner screen: banner results or errors with the
 * requested type, accost lookup results, a short-balance notice with the user and blog ids, and
 * share links.
 */
package com.obdario.blogposter.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;

public interface BannerView2 extends BaseView2<BlogPresenter> {
    void onBannerLoaded(String type, DynamicBannerResult result);
    void onBannerError(NetResult netResult);
    void onAccostNotEnough(AccostInfo accostInfo, String userId, String blogId);
    void onAccostInfo(AccostInfo accostInfo, String userId, String blogId);
    public void onShareUrl(String url, BlogEntity mBlogEntity,int type);
}
