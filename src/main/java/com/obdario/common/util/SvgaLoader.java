/*
 * Chooses a source for an SVGA animation, loads it and starts it looping in the given view. A
 * single shared ParseCompletion carries every outcome to the caller's LoadCallback, and the
 * callback may be null.
 */
package com.obdario.common.util;

import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads an SVGA animation (web address or asset name) into a view and plays it; the callback
 * hears whether it could be loaded.
 */
public class SvgaLoader {

    public interface LoadCallback {
        void onSuccess();

        void onError();
    }

    private static final SvgaLoader INSTANCE = new SvgaLoader();

    public static SvgaLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, final SVGAImageView view, final LoadCallback callback) {
        // The completion is built before the input checks, so bad input, a malformed address and a
        // parser failure all reach the caller through the same onError.
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The view cannot be null here, because the guard below reports an error before
                // any decoding starts.
                view.setVideoItem(videoItem);
                view.startAnimation();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        };
        // Unlike SvgaHelper.play, which returns silently, invalid input is reported to the
        // callback as an error.
        if (url == null || url.length() == 0 || view == null) {
            completion.onError();
            return;
        }
        // Only these two prefixes count as web addresses; any other text is treated as an asset
        // name, and SvgaHelper.parse appends ".svga" when it is missing.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                new SVGAParser(context).decodeFromURL(new URL(url), completion);
            } catch (MalformedURLException e) {
                // A malformed address fails synchronously, before any loading begins.
                completion.onError();
            }
        } else {
            SvgaHelper.getInstance().parse(context, url, completion);
        }
    }
}
