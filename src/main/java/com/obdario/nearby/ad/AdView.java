/*
 * View side of the ad screen, which receives the AdInfo to display.
 */
package com.obdario.nearby.ad;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.nearby.entity.AdInfo;

public interface AdView extends BaseView2<AdPresenter>{

    void showAd(AdInfo adInfo);
}
