/*
 * Sets up a SurfaceView drawn above other content. The three-argument constructor, which both
 * shorter ones reach, puts the surface on top and makes its pixel format translucent, so undrawn
 * areas stay see-through. It also registers the view as its own holder callback. It then decodes
 * one drawable and scales it into a square bitmap with the screen width as both sides. The three
 * surface callbacks have empty bodies, so the surface lifecycle triggers no drawing here.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

public class SunglowSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Paint paint;
    private Bitmap bitmap;

    public SunglowSurfaceView(Context context) {
        this(context, null);
    }

    public SunglowSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunglowSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        final Matrix matrix = new Matrix();
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.prompt_medal_gif01);
        // Replaces the decoded bitmap with a screenWidth by screenWidth copy (for example 1080 by
        // 1080), with filtering for smoother scaling.
        bitmap = Bitmap.createScaledBitmap(bitmap, ApplicationBase.screenWidth, ApplicationBase.screenWidth, true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
