/*
 * Draws one filled circle shaded by a radial gradient that runs from black at the middle to a
 * light color at the rim. The circle is inset by radius from the view's edge. init sets up a
 * single Paint for all three constructors, and onDraw builds a fresh gradient on every draw,
 * sizing it from the view width alone.
 */
package com.rensavio.obdario.module.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import common.android.core.utils.CollectionUtils;

import com.rensavio.android.sdk.log.Logger;

public class BlurMaskFilterView extends View {

    private Paint paint;

    private int radius = 10;

    private Context context;
    public BlurMaskFilterView(Context context) {
        super(context);
        init(context);
    }

    public BlurMaskFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurMaskFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setColor(Color.parseColor("#1a85f5ff"));
        paint.setStrokeWidth(40);
        // Replaces the alpha taken from the color string. Because onDraw sets a shader, the
        // paint's color is unused, but this alpha of 25 out of 255 still applies to the gradient.
        paint.setAlpha(25);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // centerX and centerY are measured from the view's position in its parent and feed only
        // the logs. Drawing uses center, which is in the view's own coordinates.
        float centerX = getX() + getWidth()/2+ radius;
        float centerY = getY() + getHeight()/2;
        // Integer division, and the width serves both axes. A 200-pixel-wide view gives center 100
        // and a circle of radius 90 at (100, 100), whatever the view's height.
        float center = getWidth()/2;

        Logger.debugWithTag("BlurMaskFilterView", "centerX:" + centerX +",centerY:"+getY()+",width:"+getWidth());
        Logger.debugWithTag("BlurMaskFilterView", "getX:" + getX() +",getY:"+centerY+",center:"+center);
        Logger.debugWithTag("BlurMaskFilterView", "width:" + CollectionUtils.getScreenWidth(context) +",height:"+CollectionUtils.getScreenHeight(context)+",center:"+center);

            // The gradient and the circle share the same center and radius, so the black-to-light
            // blend spans exactly the drawn disc.
            RadialGradient gradient = new RadialGradient(center, center, center-radius, Color.parseColor("#000000"), Color.parseColor("#85f5ff"),
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawCircle(center, center, center - radius, paint);

    }

}
