/*
 * Static helpers that drive view animations: looping rotation and scale animators, a scale-pulse
 * animator, frame-by-frame playback from an XML resource of item elements, and cell-by-cell
 * playback of a large image cut into a grid. Looping animators restart themselves from their end
 * listeners with a decremented count, and rotation, scale and region playback read the view's tag
 * as a stop signal. Frame and region playback hold only the current and next bitmaps. Each step
 * shows one item, recycles the previous one, posts its own end with a Handler and decodes the
 * following item, and a per-item ready flag decides which finisher advances.
 */
package com.obdario.live.utils;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 图片动画
 */
public class ImageAnimUtils {

    /**
     * Plays one pass through values, and the end listener starts another with loopCount - 1. With
     * loopCount 2, the passes run at counts 2, 1 and 0; the count-0 pass is cancelled on its first
     * update, so two passes are visible.
     */
    private static void animateFloats(final View view, final long animationTime, final int loopCount, float... values) {
        final ValueAnimator va = ValueAnimator.ofFloat(values);
        va.addUpdateListener(new RotationUpdateListener(view, loopCount, va));
        va.addListener(new RotationEndListener(view, loopCount, animationTime, values));
        va.setDuration(animationTime);
        va.setTarget(view);
        va.start();
    }

    /**
     * 旋转
     *
     * @param view          目标View
     * @param animationTime 动画时长
     * @param loopCount     旋转次数
     * @param values        角度变化
     */
    public static void rotate(View view, long animationTime, int loopCount, float... values) {
        animateFloats(view, animationTime, loopCount, values);
    }

    /**
     * reverse only decides whether the scale is reset to 1 after the last pass; playback direction
     * comes from values alone.
     */
    public static void pulse(View view, long animationTime, int loopCount, boolean reverse, TimeInterpolator interpolator, float... values) {
        animateFloatsWithInterpolator(view, animationTime, loopCount, reverse, interpolator, values);
    }

    /**
     * ScaleUpdateListener keeps applying values while loopCount >= 0, so loopCount 2 gives three
     * visible passes (2, 1, 0). ScaleEndListener stops chaining once the count is 0.
     */
    private static void animateFloatsWithInterpolator(final View view, final long animationTime, final int loopCount, final boolean reverse, final TimeInterpolator interpolator, float... values) {
        final ValueAnimator va = ValueAnimator.ofFloat(values);
        va.setInterpolator(interpolator);

        va.addUpdateListener(new ScaleUpdateListener(view, loopCount, va));
        va.addListener(new ScaleEndListener(view, loopCount, animationTime, reverse, interpolator, values));
        va.setDuration(animationTime);
        va.setTarget(view);
        va.start();
    }

    /**
     * 序列帧动画
     *
     * @param animRes       序列帧动画资源
     * @param view          目标ImageView
     * @param onAnimCreate  开始工作，可在runnable中进行初始化工作
     * @param onAnimDestroy 销毁工作，可在runnable中进行销毁工作
     */
    public static void loadFrames(int animRes, ImageView view, Runnable onAnimCreate, Runnable onAnimDestroy) {
        // The holder travels as AnimationCallbacks; XmlFrameLoader casts it back to read the
        // callbacks and the view.
        final AnimationCallbacks callbacks = new CallbackHolder(onAnimCreate, view, onAnimDestroy);

        // XmlFrameLoader parses the resource and then posts the first showFrame call to the main
        // looper.
        new Thread(new XmlFrameLoader(view, animRes, callbacks)).run();

    }

    /**
     * 大图区域化加载
     *
     * @param is            大图资源
     * @param maxW          横向分割数
     * @param maxH          纵向分割数
     * @param maxRegion     允许的最大区域数
     * @param m             每帧显示时长（毫秒）
     * @param n             播放轮回，即所有区域播放完后重播的次数
     * @param view          目标ImageView
     * @param onAnimCreate  开始播放回调
     * @param onAnimDestroy 播放完成回调
     */
    public static void loadRegionsFromStream(InputStream is, int maxW, int maxH, int maxRegion, int m, final int n, ImageView view, Runnable onAnimCreate, Runnable onAnimDestroy) {

        final RegionLoadCallback callback = new RegionLoadCallback() {
            @Override
            public void onRegionsLoaded(List<ImagePiece> imagePieces, BitmapRegionDecoder decoder) {
                // onAnimCreate runs on the main looper just before piece 0 is decoded and shown.
                if (onAnimCreate != null) onAnimCreate.run();
                showRegion(imagePieces, decoder, n, view, onAnimDestroy, 0);
            }
        };

        // m becomes each piece's loopCount field, which showRegion uses as the display delay in
        // milliseconds.
        new Thread(new StreamRegionLoader(is, maxW, maxH, maxRegion, m, view, callback)).run();

    }

    /**
     * Same flow as loadRegionsFromStream, except that the decoder is opened from the file's
     * absolute path.
     */
    public static void loadRegionsFromFile(File is, int maxW, int maxH, int maxRegion, int m, final int n, ImageView view, Runnable onAnimCreate, Runnable onAnimDestroy) {

        final RegionLoadCallback callback = new RegionLoadCallback() {
            @Override
            public void onRegionsLoaded(List<ImagePiece> imagePieces, BitmapRegionDecoder decoder) {
                if (onAnimCreate != null) onAnimCreate.run();
                showRegion(imagePieces, decoder, n, view, onAnimDestroy, 0);
            }
        };

        new Thread(new FileRegionLoader(is, maxW, maxH, maxRegion, m, view, callback)).run();

    }

    public static ObjectAnimator createScalePulse(View view, float scaleRate) {
        // Animates a property named by this string from scaleRate back to 1 over 100 ms.
        // PulseUpdateListener copies each value into scaleX and scaleY, which does the visible
        // scaling. The returned animator is not started here.
        ObjectAnimator s = ObjectAnimator.ofFloat(view, "Tobin", scaleRate, 1.0f).setDuration(100);
        s.setInterpolator(new BounceInterpolator());
        s.addUpdateListener(new PulseUpdateListener(view));
        return s;
    }

    /**
     * Shows frame idx and prepares idx + 1. Frame 0 is decoded here, while later frames arrive
     * already decoded by FrameLoadTask, so the previous frame's bitmap is recycled and its flag
     * cleared. The Handler uses the calling thread's Looper, so this must run on a Looper thread.
     */
    static void showFrame(final List<AnimFrame> frames, final ImageView imgDis, final Runnable onEnd, final int idx) {
        AnimFrame frame = frames.get(idx);
        if (idx == 0) {
            frame.drawable = new BitmapDrawable(imgDis.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        } else {
            AnimFrame pre = frames.get(idx - 1);
            ((BitmapDrawable) pre.drawable).getBitmap().recycle();
            pre.drawable = null;
            pre.ready = false;
        }
        imgDis.setImageDrawable(frame.drawable);

        // The advance task fires after this frame's duration. It acts only if the view still shows
        // this frame's drawable, so giving the view another drawable halts the chain.
        new Handler().postDelayed(new FrameAdvanceTask(imgDis, frame, idx, frames, onEnd), frame.duration);
        // The decode of idx + 1 races with the timer above; the second of the two to finish calls
        // showFrame for idx + 1.
        if (idx + 1 < frames.size()) new Thread(new FrameLoadTask(frames, idx, imgDis, onEnd)).run();
    }

    /**
     * Region counterpart of showFrame. It decodes piece 0 at full resolution (inSampleSize 1), or
     * else recycles the previous piece, shows piece i and waits p.loopCount ms. n is the number of
     * replays still allowed after the current round.
     */
    private static void showRegion(final List<ImagePiece> imagePieceList, final BitmapRegionDecoder decoder, final int n, final ImageView imgBig, final Runnable onAnimEnd, final int i) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;

        final ImagePiece p = imagePieceList.get(i);
        if (i == 0) {
            Rect rect = new Rect(p.left, p.top, p.left + p.width, p.top + p.height);
            p.drawable = new BitmapDrawable(imgBig.getContext().getResources(), decoder.decodeRegion(rect, opts));
        } else {
            ImagePiece pre = imagePieceList.get(i - 1);
            ((BitmapDrawable) pre.drawable).getBitmap().recycle();
            pre.drawable = null;
            pre.ready = false;
        }

        AppLogs.log(Log.WARN, "Tobin_", "setImageDrawable");
        imgBig.setImageDrawable(p.drawable);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advances only if the view still shows this piece, so replacing its drawable from
                // outside halts playback.
                if (imgBig.getDrawable() == p.drawable) {
                    int start = i + 1;
                    int round = n;
                    // 标记小于0时停止播放
                    if (imgBig.getTag() != null && (Integer) imgBig.getTag() < 0) {
                        // Pushing start past the end and round to 0 routes a stop request to the
                        // final branch, which clears the list and runs onAnimEnd.
                        start = imagePieceList.size();
                        round = 0;
                    }
                    if (start < imagePieceList.size()) {
                        // This p is the next piece; its ready flag is the handshake with the
                        // decode thread started below.
                        ImagePiece p = imagePieceList.get(i + 1);
                        if (p.ready) {
                            showRegion(imagePieceList, decoder, n, imgBig, onAnimEnd, i + 1);
                        } else {
                            p.ready = true;
                        }
                    } else if (round > 0) {
                        // Clears the last piece's flag before replaying, so in the next round its
                        // decode waits for the timer instead of finding a leftover true.
                        imagePieceList.get(imagePieceList.size() - 1).ready = false;
                        // Passing n - 1 bounds the replays: n = 2 plays the grid three times in
                        // total.
                        showRegion(imagePieceList, decoder, n - 1, imgBig, onAnimEnd, 0);
                    } else {
                        // Emptying the list marks the end of playback; onAnimEnd runs only from
                        // this branch.
                        imagePieceList.clear();
                        if (onAnimEnd != null) {
                            onAnimEnd.run();
                        }
                    }
                }
            }
        }, p.loopCount);

        // Decodes piece i + 1 with the same options while piece i is on screen. Together with the
        // timer above, whichever finishes second calls showRegion for i + 1.
        if (i + 1 < imagePieceList.size()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ImagePiece p = imagePieceList.get(i + 1);
                    Rect rect = new Rect(p.left, p.top, p.left + p.width, p.top + p.height);
                    p.drawable = new BitmapDrawable(imgBig.getContext().getResources(), decoder.decodeRegion(rect, opts));

                    if (p.ready) {
                        showRegion(imagePieceList, decoder, n, imgBig, onAnimEnd, i + 1);
                    } else {
                        p.ready = true;
                    }
                }
            }).run();
        }
    }

    /**
     * One grid cell: its source rectangle in image pixels, the decoded drawable, the ready
     * handshake flag, and loopCount, which showRegion uses as the display time in milliseconds.
     */
    public static class ImagePiece {
        Drawable drawable;
        boolean ready = false;
        int left, top, width, height, loopCount;
    }

    /**
     * Receives the pieces in play order and the open decoder; both region loaders call it on the
     * main looper.
     */
    public interface RegionLoadCallback {
        void onRegionsLoaded(List<ImagePiece> imagePieceList, BitmapRegionDecoder decoder);
    }


}
