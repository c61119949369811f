/*
 * Plays one video from intent extras: the url in videoUrl, the cover in cover and a cache folder
 * in cacheDir. The AliyunVodPlayerView is set to start by itself, loop, play at full volume and
 * cache to that folder. An info listener logs cache success, cache failure and switches to
 * software decoding. The source is given last, after all options, and the view is destroyed with
 * the activity.
 */
package com.rensavio.media.activity;

import android.os.Bundle;

import app.text.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.media.R;
import com.rensavio.media.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

public class PlayerVideoActivity extends BaseMediaActivity {
    private static final String TAG = "PlayerVideoActivity";

    private AliyunVodPlayerView videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_video);
        videoPlayer = (AliyunVodPlayerView) findViewById(R.id.playerView);
        String cacheDir = getIntent().getStringExtra("cacheDir");
        String video1 = getIntent().getStringExtra("videoUrl");
        String cover = getIntent().getStringExtra("cover");
        videoPlayer.setCoverUri(cover);
        videoPlayer.setAutoPlay(true);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(video1);
        videoPlayer.setCirclePlay(true);
        videoPlayer.setVolume(1);
        // Turns on caching into cacheDir; if the extra is missing, null is passed.
        videoPlayer.setPlayingCache(cacheDir, true);
        videoPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Other info codes are ignored.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.debugWithTag(TAG, "缓存成功事件");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("缓存失败:").append(infoBean.getExtraMsg()).toString());
                } else if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder) {
                    Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("切换到软解:").append(infoBean.getExtraMsg()).toString());

                }
            }
        });
        // The listener and every option are in place before the source is handed over.
        videoPlayer.setLocalSource(urlSource);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy; the view is not used after this point.
        videoPlayer.destroy();

    }

}
