/*
 * Moves one gift bitmap along a quadratic Bézier path over 1.5 seconds. The constructor computes
 * three points: a start half a bitmap below the bottom centre of startView, a control point at one
 * third of the screen width and half the screen height, and an end just past the right screen
 * edge. It then starts a ValueAnimator whose PointEvaluator produces each point and whose
 * PointUpdateListener writes it into position. GiftView calls draw on every frame, and draw sets
 * finished once the bitmap is null or position reaches the end x.
 */
package com.obdario.common.view.giftView.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.obdario.control.init.ApplicationBase;

import java.util.Random;

public class GiftItem {
    /**
     * Written by PointUpdateListener on each animation frame and read by draw on the render
     * thread.
     */
    public Point position;
    /**
     * Applied to the shared paint before drawing; nothing in this class changes it from 255.
     */
    public int alpha = 255;
    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private ValueAnimator animator;
    public boolean finished = false;

    public GiftItem(Bitmap bitmap, View startView) {
        new Random();

        this.bitmap = bitmap;
        Point start = new Point(startView.getWidth() / 2, startView.getHeight() + bitmap.getHeight() / 2);
        // The end x equals the threshold checked in draw; at fraction 1 the evaluator returns
        // exactly end.x, so finished is set once the animation reaches its last point.
        Point end = new Point(ApplicationBase.screenWidth + bitmap.getWidth() / 2, ApplicationBase.screenHeight / 3);
        Point mid = new Point(ApplicationBase.screenWidth / 3, ApplicationBase.screenHeight / 2);

        animator = ValueAnimator
                .ofObject(new PointEvaluator(mid), start, end);
        // The duration of 1500 ms sets how fast the bitmap travels along the path.
        animator.setDuration(1500);
        animator.addUpdateListener(new PointUpdateListener(this));
        animator.start();
    }


    // 二阶贝塞尔曲线求值
    @TargetApi(11)
    private class PointEvaluator implements TypeEvaluator {
        private Point mid;

        public PointEvaluator(Point mid) {
            this.mid = mid;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point start = (Point) startValue;
            Point end = (Point) endValue;

            // Uses B(t) = (1-t)²·start + 2(1-t)t·mid + t²·end. Example: at t 0.5 with start.x 100,
            // mid.x 360 and end.x 1140, x = 25 + 180 + 285 = 490.
            float oneMinusT = 1.0f - fraction;

            Point point = new Point();

            point.x = (int) (fraction * fraction * end.x + (2 * oneMinusT * fraction * mid.x + oneMinusT * oneMinusT * start.x));
            point.y = (int) (fraction * fraction * end.y + (2 * oneMinusT * fraction * mid.y + oneMinusT * oneMinusT * start.y));
            return point;
        }

    }

    public void draw(Canvas canvas, Paint paint) {
        // Finished items stop painting but remain in GiftView's queue until they reach its head.
        if (bitmap == null || position.x >= ApplicationBase.screenWidth + bitmap.getWidth() / 2) {
            finished = true;
            return;
        }

        paint.setAlpha(alpha);
        // The bitmap is scaled to 0.8 around its own centre, then translated so that centre lands
        // on position. Example: a 100px bitmap at (300, 400) is shifted by (250, 350) and drawn
        // 80px wide, centred on (300, 400).
        matrix.setScale(0.8f, 0.8f, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postTranslate(position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

}
