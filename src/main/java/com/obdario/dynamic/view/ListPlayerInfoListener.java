/*
 * Player info callback that only logs cache outcomes. A CacheSuccess code logs a success report. A
 * CacheError code logs the extra message. When that message is exactly "cache stopped by stop", it
 * also logs the cache file path for currentVideoUrl and an error line.
 */
package com.obdario.dynamic.view;

import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

class ListPlayerInfoListener implements IPlayer.OnInfoListener { ListPlayerInfoListener(DynamicListFragmentNew fragment) { this.fragment = fragment; }
  @Override public void onInfo(InfoBean infoBean) {
    if(infoBean.getCode() == InfoCode.CacheSuccess){
      Logger.debugBusinessReport("DynamicListFragmentNew", "阿里播放器",
          "缓存成功", false);
    } else if (infoBean.getCode() == InfoCode.CacheError) {
      Logger.debugBusinessReport("DynamicListFragmentNew", "阿里播放器",
          CommonUtils.newBuilderOne("缓存失败:").append(infoBean.getExtraMsg()).toString(), false);
      // The path is looked up for every cache error but used only in the branch below.
      String cacheFilePath = fragment.aliPlayer.getCacheFilePath(fragment.currentVideoUrl);
      if("cache stopped by stop".equals(infoBean.getExtraMsg())){
        Logger.debugBusinessReport("DynamicListFragmentNew",
            "阿里播放器", "urlCachtPath:" + cacheFilePath, false);
        Logger.errorWithTag("DynamicListFragmentNew", "阿里播放器,缓存失败");
      }
    }
  }

  private final DynamicListFragmentNew fragment;
}
