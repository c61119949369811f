package com.obdario.common.util;

import android.content.Context;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads SVGA animations from the app's assets (by name, ".svga" added when missing) or from a
 * web address, and plays them in an SVGAImageView.
 */
public class SvgaHelper {

    private static final SvgaHelper INSTANCE = new SvgaHelper();

    public static SvgaHelper getInstance() {
        return INSTANCE;
    }

    private static String assetName(String name) {
        return name.endsWith(".svga") ? name : name + ".svga";
    }

    /** Decodes the asset animation name and hands it to the completion. */
    public void parse(Context context, String name, SVGAParser.ParseCompletion completion) {
        new SVGAParser(context).decodeFromAssets(assetName(name), completion);
    }

    public void parseAsset(Context context, String name, SVGAParser.ParseCompletion completion) {
        parse(context, name, completion);
    }

    /** Loads the animation from url (or the assets when it is no web address) and plays it, looping. */
    public void play(Context context, String url, final SVGAImageView view, final SVGACallback callback) {
        if (url == null || url.length() == 0 || view == null) {
            return;
        }
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (callback != null) {
                    view.setCallback(callback);
                }
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                new SVGAParser(context).decodeFromURL(new URL(url), completion);
            } catch (MalformedURLException e) {
                completion.onError();
            }
        } else {
            parse(context, url, completion);
        }
    }

    public void loadSvga(Context context, String url, SVGAImageView view) {
        play(context, url, view, null);
    }
}
