/*
 * Animates a list of FallingLeaf objects by redrawing. Each onDraw draws every leaf at its current
 * position and rotation, steps it, and schedules another frame while any leaf remains, so the loop
 * stops by itself once the list is empty.
 */
package com.obdario.live.view.leafFall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws falling leaves. Each added leaf falls, drifts and turns, one step a frame, until it has
 * left the bottom of the view.
 */
public class LeafFallView extends View {
    private final List<FallingLeaf> leaves = new ArrayList<>();
    private final Matrix matrix = new Matrix();

    public LeafFallView(Context context) {
        super(context);
    }

    public LeafFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLeaf(FallingLeaf leaf) {
        leaves.add(leaf);
        // invalidate restarts the frame loop if it had stopped with the list empty.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<FallingLeaf> iterator = leaves.iterator();
        while (iterator.hasNext()) {
            FallingLeaf leaf = iterator.next();
            // A leaf is dropped once its top edge passes below the view, or when it has no bitmap;
            // drifting past the sides does not remove it.
            if (leaf.bitmap == null || leaf.y > getHeight()) {
                iterator.remove();
                continue;
            }
            matrix.reset();
            matrix.postRotate(leaf.rotation, leaf.bitmap.getWidth() / 2f, leaf.bitmap.getHeight() / 2f);
            matrix.postTranslate(leaf.x, leaf.y);
            canvas.drawBitmap(leaf.bitmap, matrix, null);
            // The step comes after drawing, so a new leaf is first shown at its start place.
            leaf.step();
        }
        if (!leaves.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
