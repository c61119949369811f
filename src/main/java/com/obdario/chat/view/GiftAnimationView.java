/*
 * Animates many resized, spinning copies of one bitmap across the view for about four seconds.
 * start() builds up to 100 particles from the current view size. A ValueAnimator then moves each
 * particle every frame by its speeds times the real time elapsed and invalidates the view, and
 * onDraw paints each particle that has not left. With falling true the particles start below the
 * bottom edge and move up; with it false they start above the top and move down. The end listener
 * is told when the animator ends.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.obdario.control.util.ChatStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 礼物动画View
 * 数据源Bitmap
 * 粒子数量
 * 上升或下落动画
 */
public class GiftAnimationView extends View {

    /**
     * One moving copy: x and y are its top-left in view pixels, the speeds are pixels or degrees
     * per second, and bitmap is the scaled copy of size width by height.
     */
    public static class Particle {
        float x, y, rotation, speedY, rotationSpeed;
        int width, height;
        Bitmap bitmap;
        float speedX;
    }

    Bitmap bitmap;
    int particleCount = 0;
    boolean falling = true;
    ArrayList<Particle> particles = new ArrayList<>();
    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    Matrix matrix = new Matrix();
    long lastFrameTime;
    Paint paint;

    public GiftAnimationView(Context context, Bitmap srcBitmap, int particleCount, boolean falling) {
        super(context);
        this.bitmap = srcBitmap;
        this.particleCount = Math.min(100, particleCount);
        this.falling = falling;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    // Set once and never cleared, so ChatStateManager gets at most one report for
                    // the life of this view, even across several start() calls.
                    boolean reported = false;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // With 10 or more particles, report 51 goes out on the first frame;
                        // otherwise the branch below sends 5 or 4 once 1500 ms have played.
                        if (GiftAnimationView.this.particleCount >= 10 && !reported) {
                            ChatStateManager.getInstance().play(51, 1);
                            reported = true;
                        }
                        if (valueAnimator.getCurrentPlayTime() >= 1500 && !reported) {
                            ChatStateManager.getInstance().play(GiftAnimationView.this.falling ? 5 : 4, 1);
                            reported = true;
                        }
                        long newFrameTime = System.currentTimeMillis();
                        // Seconds since the previous frame, so 16 ms gives 0.016; start() sets
                        // lastFrameTime just before starting, which keeps the first step small.
                        float frameInterval = (newFrameTime - lastFrameTime) / 1000f;
                        lastFrameTime = newFrameTime;
                        for (int i = 0; i < GiftAnimationView.this.particleCount; i++) {
                            Particle particle = particles.get(i);
                            if (GiftAnimationView.this.falling) {
                                particle.y -= particle.speedY * frameInterval;

                                // A particle whose bottom has passed the top edge, or below, whose
                                // top has passed the bottom, stays frozen and onDraw skips it.
                                if (particle.y + particle.height < 0) {
                                    continue;
                                }
                            } else {
                                particle.y += particle.speedY * frameInterval;

                                if (particle.y > getHeight()) {
                                    continue;
                                }
                            }
                            particle.x += particle.speedX * frameInterval;
                            particle.rotation += particle.rotationSpeed * frameInterval;
                        }
                        invalidate();
                    }
                });

        animator.setDuration(4000);
        animator.addListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (animationListener != null) {
                            animationListener.onFinished();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }


    public void start() {
        // Old particles are dropped, but their scaled bitmaps stay in bitmapCache for reuse;
        // placement reads getWidth() and getHeight(), so call this only after layout.
        particles.clear();
        spawnParticles();
        lastFrameTime = System.currentTimeMillis();
        // Cancelling a running animation also fires onAnimationEnd, so restarting mid-run reports
        // onFinished for the earlier run.
        animator.cancel();
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particles.isEmpty()) {
            return;
        }
        for (int i = 0; i < particleCount; i++) {
            Particle particle = particles.get(i);
            // Skips particles that have left past the exit edge or lie wholly off the left or
            // right side.
            if (falling ? (particle.y + particle.height < 0 || particle.x > getWidth() || particle.x < -particle.width)
                    : (particle.y > getHeight() || particle.x > getWidth() || particle.x < -particle.width)) {
                continue;
            }
            // Moves the bitmap centre to the origin, rotates, then shifts it to (x, y) plus half
            // its size, so each copy spins about its own centre.
            matrix.setTranslate(-particle.width / 2, -particle.height / 2);
            matrix.postRotate(particle.rotation);
            matrix.postTranslate(particle.width / 2 + particle.x, particle.height / 2 + particle.y);
            canvas.drawBitmap(particle.bitmap, matrix, paint);
        }
    }

    //动画结束监听器
    private AnimationEndListener animationListener;

    /**
     * Keyed by scaled width, because the height follows from the width and the source aspect
     * ratio, so one width always means one size.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();

    public void setAnimationListener(AnimationEndListener animationEndListener) {
        this.animationListener = animationEndListener;
    }

    public interface AnimationEndListener {
        void onFinished();
    }

    void spawnParticles() {
        for (int i = 0; i < particleCount; i++) {
            float width = getWidth();
            float height = getHeight();
            int containerCount = Math.min(10, particleCount);
            Particle p = new Particle();
            Random r = new Random();
            // Width lies in 100 to source width minus 1 pixels; the source must be wider than 100
            // pixels, or nextInt gets a non-positive bound and throws.
            p.width = (int) (r.nextInt(bitmap.getWidth() - 100) + 100f);
            // Height keeps the source aspect ratio: a 300x150 source and width 200 give ratio 0.5
            // and height 100.
            float ratio = ((float) bitmap.getHeight()) / ((float) bitmap.getWidth());
            p.height = (int) ((float) p.width * ratio);
            int leftRange = (int) width - p.width;
            if (leftRange <= 0) {
                p.x = 0;
            } else {
                p.x = r.nextInt(leftRange);
            }
            if (falling) {
                // Staggered below the bottom by up to min(10, count) heights: view height 1000,
                // particle height 100 and a random 500 give y = 1600.
                p.y = p.height + r.nextInt(p.height * containerCount) + height;
            } else {
                p.y = -(p.height + r.nextInt(p.height * containerCount));
            }
            p.speedX = 250 - r.nextInt(500);
            // Distance until fully past the exit edge: 1600 + 100 = 1700 pixels in that example.
            float distance = falling ? Math.abs(p.y) + p.height : Math.abs(p.y) + height;
            int spd = (int) (distance / 4f);
            int spdMax = (int) ((float) spd * 1.1f);
            // Speed lies from distance/4 up to just under 10% more, so each crossing takes about
            // four seconds: 1700 gives 425 to 466 pixels per second.
            p.speedY = r.nextInt(spdMax - spd) + spd;
            // Starting tilt is -45 to 44 degrees; spin is -60 to 29 degrees per second, so most
            // particles turn counter-clockwise.
            p.rotation = r.nextInt(90) - 45;
            p.rotationSpeed = r.nextInt(90) - 60;
            // 同一宽度的缩放图复用缓存
            p.bitmap = bitmapCache.get(p.width);
            if (p.bitmap == null) {
                p.bitmap = Bitmap.createScaledBitmap(bitmap, p.width, p.height, true);
                bitmapCache.put(p.width, p.bitmap);
            }
            particles.add(p);
        }
    }
}
