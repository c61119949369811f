/*
 * Lottie view that loads an animation from a URL through a preference-backed cache. loadAnimation
 * first tries the JSON stored under the URL; otherwise it downloads the JSON with OkHttp, and
 * LoadCallback and ResultRunnable apply it later. With autoPlay false, the view jumps to the last
 * frame instead of playing. Drawing exceptions are printed and swallowed.
 */
package com.rensavio.obdario.commonlibrary.view.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 动画控件
 */
public class LottieImageView extends LottieAnimationView {

    public LottieImageView(Context context) {
        super(context);
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationPath(String jsonPath){
        this.setAnimation(jsonPath);
    }

    public void loadAnimation(final String url, final int delay, final boolean autoPlay) {
        Logger.debugWithTag("LottieImageView", "自动播放:" + autoPlay);
        // Parses the cached text for this URL on the calling thread. When that text yields no
        // composition, the else branch downloads instead.
        final LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonStringSync(PreferenceHelper.getInstance().getString(url), url);
        if (result.getValue() != null) {
            setComposition(result.getValue());
            if (autoPlay) {
                playAnimation();
            } else {
                // Progress 1.0 is the final frame, so a non-playing view shows the finished state
                // of the animation.
                setProgress(1.0f);
                Logger.debugWithTag("LottieImageView", "取缓存加载 显示最后一桢");
            }
            Logger.debugWithTag("LottieImageView", "取缓存加载就ok");
        } else {
            Logger.debugWithTag("LottieImageView", "取缓存没数据，在线加载");

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            OkHttpClient client = new OkHttpClient();
            // The delay is passed only on this download path; a cached composition is applied at
            // once, with no delay.
            client.newCall(request).enqueue(new LoadCallback(this, url, autoPlay, delay));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // A failure while rendering is printed instead of propagating out of the draw pass.
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
