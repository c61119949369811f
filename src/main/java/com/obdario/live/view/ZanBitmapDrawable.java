/*
 * The constructor picks a cubic Bézier path and starts two ValueAnimators. Their update listeners
 * write point, alpha and progress, which draw() reads each frame to place the bitmap with a
 * scale-then-translate matrix.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * One like (heart) floating up a ZanView: it pops in (progress 0 to 1 scales it up), rises from
 * the bottom middle along a random curve to the top, fading as it goes (alpha follows the height
 * left), and is finished when it arrives. ZanView draws it every frame.
 */
public class ZanBitmapDrawable {
    private static final Random RANDOM = new Random();
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private ValueAnimator moveAnimator;
    private ValueAnimator scaleAnimator;
    Point point;
    int alpha = 255;
    float progress = 0f;
    public boolean finished = false;

    public ZanBitmapDrawable(Bitmap bitmap, ZanView view) {
        this.bitmap = bitmap;
        // Taking the larger of view and bitmap size keeps the random bounds non-negative. For
        // example, a 0×0 view before layout with a 60×60 bitmap gives width 60, start (0, 0), and
        // nextInt(max(0, 1)) = nextInt(1), which always returns 0.
        int width = Math.max(view.getWidth(), bitmap.getWidth());
        int height = Math.max(view.getHeight(), bitmap.getHeight());
        Point start = new Point((width - bitmap.getWidth()) / 2, height - bitmap.getHeight());
        Point end = new Point(RANDOM.nextInt(Math.max(width - bitmap.getWidth(), 1)), 0);
        // The control points take a random x at three quarters and at one quarter of the height,
        // so the path bows sideways as it rises from y = height - bitmapHeight to y = 0.
        final Point control1 = new Point(RANDOM.nextInt(Math.max(width, 1)), height * 3 / 4);
        final Point control2 = new Point(RANDOM.nextInt(Math.max(width, 1)), height / 4);
        point = start;
        moveAnimator = ValueAnimator.ofObject(new TypeEvaluator<Point>() {
            @Override
            public Point evaluate(float t, Point p0, Point p3) {
                // Cubic Bézier B(t) = u³·p0 + 3u²t·c1 + 3ut²·c2 + t³·p3 with u = 1 - t; t = 0
                // gives start and t = 1 gives end, and the linear interpolator makes t follow
                // time.
                float u = 1 - t;
                int x = (int) (u * u * u * p0.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * p3.x);
                int y = (int) (u * u * u * p0.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * p3.y);
                return new Point(x, y);
            }
        }, start, end);
        moveAnimator.setDuration(3000);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addUpdateListener(new PointAnimUpdateListener(this, new Point(start)));
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once this is set, draw() returns at once.
                finished = true;
            }
        });
        scaleAnimator = ValueAnimator.ofFloat(0.2f, 1f);
        scaleAnimator.setDuration(300);
        scaleAnimator.addUpdateListener(new FloatAnimUpdateListener(this));
        scaleAnimator.start();
        moveAnimator.start();
    }

    public void draw(Canvas canvas, Paint paint) {
        if (finished || point == null) {
            return;
        }
        // Pins alpha into Paint's 0..255 range, so any value written outside it is clamped.
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        matrix.reset();
        // Scaling about the bitmap centre first means progress 0.2 shrinks the bitmap around its
        // middle, and the translate then moves its unscaled top-left corner to point.
        matrix.postScale(progress, progress, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postTranslate(point.x, point.y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Ends the like at once; it counts as finished.
     */
    public void stop() {
        // cancel() on a running animator also calls its end listener, which sets finished; the
        // plain assignment below covers animators that were not running.
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        finished = true;
    }
}
