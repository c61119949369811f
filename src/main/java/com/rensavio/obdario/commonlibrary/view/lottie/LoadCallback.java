/*
 * OkHttp callback that turns a downloaded Lottie JSON body into a composition and caches the JSON
 * text in preferences under the URL. It then hands the composition to ResultRunnable on the main
 * thread after the given delay in milliseconds. Network failures do nothing, so the view keeps
 * what it already shows.
 */
package com.rensavio.obdario.commonlibrary.view.lottie;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoadCallback implements Callback {
    final String url;

    final boolean autoPlay;

    LoadCallback(LottieImageView view, String url, boolean autoPlay, int delayTime) {
        this.view = view;
        this.url = url;
        this.autoPlay = autoPlay;
        this.delay = delayTime;
    }

    final int delay;

    final LottieImageView view;

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // Runs on OkHttp's background thread. A body that is not a JSON object throws
            // JSONException, which is caught, so nothing is cached or shown.
            JSONObject jsonObject = new JSONObject(response.body().string());
            Logger.debugWithTag("LottieImageView", "下载完成:" + jsonObject.toString());
            // Parsing happens here, off the main thread, with the URL as the composition cache
            // key. The main thread then only has to apply the result.
            LottieResult<LottieComposition> lottieResult = LottieCompositionFactory.fromJsonStringSync(jsonObject.toString(), url);
            // Stored before the parse result is checked, so text Lottie could not parse is still
            // cached and will be tried again on the next loadAnimation.
            PreferenceHelper.getInstance().putStringAsync(url, jsonObject.toString());
            Logger.debugWithTag("LottieImageView", "加载完成lottieResult:" + lottieResult.getValue());
            if (lottieResult.getValue() != null) {
                // Views may only be touched on the main thread, hence posting to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new ResultRunnable(this, lottieResult), delay);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
