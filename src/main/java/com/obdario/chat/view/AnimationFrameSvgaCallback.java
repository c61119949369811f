/*
 * Receives the result of an SVGA parse for an AnimationFrameLayout. On success it makes the layout
 * visible, loads the parsed video into its svgaImageView and starts playback from frame 0. On
 * failure it only clears the layout's playing flag.
 */
package com.obdario.chat.view;

import android.view.View;

import com.rensavio.android.sdk.log.Logger;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * @des SVGA解析完成后开始播放
 */
class AnimationFrameSvgaCallback implements SVGAParser.ParseCompletion {
    final AnimationFrameLayout layout;

    AnimationFrameSvgaCallback(AnimationFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        Logger.debugWithTag("AnimationFrameLayout", "onComplete");
        layout.setVisibility(View.VISIBLE);
        layout.svgaImageView.setVideoItem(videoItem);
        // The true argument plays on from frame 0 instead of stopping there.
        layout.svgaImageView.stepToFrame(0, true);
    }

    @Override
    public void onError() {
        Logger.debugWithTag("AnimationFrameLayout", "onError");
        // Visibility is left unchanged here, because only the success path shows the layout.
        layout.playing = false;
    }
}
