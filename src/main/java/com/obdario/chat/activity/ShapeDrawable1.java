/*
 * Fills an activity with a view that draws seven ShapeDrawables in a vertical column: a rectangle,
 * an oval, three rounded rectangles, a diamond path and an arc. The constructor builds every
 * drawable and sets its color, shader or path effect once; onDraw only gives each one bounds and
 * draws it. The arc uses StrokedShapeDrawable, which fills with the normal paint and then outlines
 * with a second paint.
 */
package com.obdario.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.view.View;

public class ShapeDrawable1 extends Activity {
	private static class ShapeView extends View {
		//
	    // The collection of ShapeDrawables that detail this View
	    //
	    private ShapeDrawable[] shapes;
	 
	    public ShapeView(Context ctx) {
	        super(ctx);
	        setFocusable(true);
	        // Path for the diamond shape
	        Path tri = new Path();
	        // The diamond is drawn in a 100 by 100 space, matching the PathShape standard size, so
	        // it is scaled to each bounds box.
	        tri.moveTo(50, 0);
	        tri.lineTo(0, 50);
	        tri.lineTo(50, 100);
	        tri.lineTo(100, 50);
	        tri.close();
	        // Corner radii for rounded-corner/rounded-rect definition
	        float[] outerR = new float[] { 12, 12, 12, 12, 0, 0, 0, 0 };
	        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. Here
	        // the inner top-left and bottom-right corners are 12 and the others are square, while
	        // outerR rounds only the two top corners.
	        float[] innerR = new float[] { 12, 12, 0, 0, 12, 12, 0, 0 };
	        // Used as insets of 6 on each side, not as a rectangle, so the inner hole sits 6
	        // pixels in from the bounds.
	        RectF inset1 = new RectF(6, 6, 6, 6);
	        RectF inset2 = new RectF(6, 6, 6, 6);
	        // Construct the ShapeDrawables
	        shapes = new ShapeDrawable[] {
	                                // The simplest; a rectangle
	                                new ShapeDrawable(new RectShape()),
	                                new ShapeDrawable(new OvalShape()),
	                                // The simplest rounded-corner rect.
	                                new ShapeDrawable(new RoundRectShape(outerR,
	                                                                null, null)),
	                                // A rounded rect, inset within the bounds
	                                new ShapeDrawable(new RoundRectShape(outerR,
	                                                                 inset1, null)),
	                                // A rounded rect, inset within the bounds,
	                                // with some round inner corners
	                                new ShapeDrawable(new RoundRectShape(outerR,
	                                                                inset2, innerR)),
	                                // A Path in the shape of a diamond
	                                new ShapeDrawable(new PathShape(tri, 100, 100)),
	                                // An arc, filled and stroked
	                                new StrokedShapeDrawable(new ArcShape(45, -270))
	    };
	        // Set the colors for each drawable
	        shapes[0].getPaint().setColor(0xffff0000);
	        shapes[1].getPaint().setColor(0xff00ff00);
	        shapes[2].getPaint().setColor(0xff0000ff);
	        // The first and last colors match, so the sweep has no seam where it wraps around.
	        shapes[3].getPaint().setShader(
	            new SweepGradient(150, 25,
	                new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffff0000 }, null));
	        shapes[4].getPaint().setShader(
	            new LinearGradient(0, 0, 50, 50,
	                new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff },
	                null, Shader.TileMode.MIRROR));
	        // A 2 by 2 bitmap with three colored pixels and one fully transparent one, tiled in
	        // both directions.
	        shapes[5].getPaint().setShader(new BitmapShader(
	            Bitmap.createBitmap(new int[] { 
	                  0xffff0000, 0xff00ff00, 0xff0000ff, 0x00000000 }, 2, 2,
	                  Bitmap.Config.ARGB_8888),
	                  Shader.TileMode.REPEAT,
	                  Shader.TileMode.REPEAT));
	        // Alpha 0x88 makes the arc's fill half transparent.
	        shapes[6].getPaint().setColor(0x88ff8844);
	        // Set the path effect when they apply
	        DiscretePathEffect e1 = new DiscretePathEffect(10.0f, 4.0f);
	        CornerPathEffect e2 = new CornerPathEffect(4);
	        // ComposePathEffect applies the inner effect first. The outline is broken into
	        // jittered segments of length 10 that deviate up to 4, and then its corners are
	        // rounded with radius 4.
	        shapes[3].getPaint().setPathEffect(new ComposePathEffect( e2, e1 ));
	        ((StrokedShapeDrawable)shapes[6]).getStrokePaint().setStrokeWidth(4);
	    }
	    @Override
	    protected void onDraw(Canvas canvas) {
	        int x = 10;
	        int y = 10;
	        int width = 300;
	        int height = 50;
	        for (ShapeDrawable s : shapes) {
	            // Bounds are reset on every draw. Rows are 50 tall with a gap of 5, so tops fall
	            // at 10, 65, 120 and so on, up to 340 for the seventh shape.
	            s.setBounds(x, y, x + width, y + height);
	            s.draw(canvas);
	            y += height + 5;
	        }
	    }
	    /**
	     * ShapeDrawable that also strokes the shape
	     */
	    private static class StrokedShapeDrawable extends ShapeDrawable {
	        /**
	         * Stroke-only paint; its color stays at the Paint default, black, unless changed.
	         */
	        private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        public StrokedShapeDrawable(Shape s) {
	            super(s);
	            strokePaint.setStyle(Paint.Style.STROKE);
	        }
	        public Paint getStrokePaint() {
	            return strokePaint;
	        }
	        /**
	         * Fill first, then stroke, so the outline is drawn over the fill.
	         */
	        @Override
	        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
	            shape.draw(canvas, paint);
	            shape.draw(canvas, strokePaint);
	        }
	    }
	}
	@Override protected void onCreate(Bundle b) {
	        super.onCreate(b);
	        setContentView(new ShapeView(this));
	}
}
