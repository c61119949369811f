/*
 * Handles the banner result for the nearby screen. Either the story banner is hidden and
 * loadStoryBanner runs as a fallback, or the banner becomes the only child of bannerContainer and
 * is filled with the returned entries. Nothing happens when the activity has no storyBanner, and
 * errors are ignored.
 */
package com.obdario.nearby.view;

import android.view.View;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.dynamic.bean.DynamicBannerResult;

import java.util.List;

class BannerResultCallback implements TaskCallback {
    final NearByActivityNew activity;

    BannerResultCallback(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        BaseObjectDataBean bannerResult = (DynamicBannerResult)result;
        if (this.activity.storyBanner != null) {
            // A null result or an empty data list takes the fallback path; 8 is View.GONE.
            if (bannerResult == null || !CollectionUtils.isNotEmpty(bannerResult.getData())) {
                this.activity.storyBanner.setVisibility(8);
                this.activity.loadStoryBanner();
                return;
            }

            // Removing all children first detaches storyBanner if it already sits in this
            // container, because addView rejects a view that still has a parent.
            this.activity.bannerContainer.removeAllViews();
            this.activity.bannerContainer.addView(this.activity.storyBanner);
            this.activity.bannerContainer.setVisibility(View.VISIBLE);
            this.activity.storyBanner.setBlogTopEntityList((List)bannerResult.getData());
            this.activity.storyBanner.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onError2(NetResult error) {
    }
}
