/*
 * Draws a search sweep bitmap with its top-right corner at the view's centre. While searching, it
 * turns the bitmap 3 degrees per frame around the centre and keeps requesting frames. Otherwise it
 * draws the bitmap still in the same place.
 */
package com.obdario.match.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ms.rensavio.R;

public class SearchDevicesView extends RelativeLayout {

    /**
     * 雷达扫描的图片
     */
    private Bitmap    searchBitmap;

    /**
     * 旋转的角度
     */
    private float     rotationAngle = 0;
    private boolean    searching     = false;
    public Context    context;

    public SearchDevicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadBitmap();
    }

    public SearchDevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadBitmap();
    }

    public SearchDevicesView(Context context) {
        super(context);
        this.context = context;
        loadBitmap();
    }

    private void loadBitmap() {
        if (searchBitmap == null) {
            // Decoded once per view; createBitmap(Bitmap) then yields an immutable bitmap with the
            // same content.
            searchBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gplus_search_args);
            searchBitmap = Bitmap.createBitmap(searchBitmap);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (searching) {
            // Places the bitmap just below and left of the centre. Example: a 400x400 view with a
            // 100x100 bitmap gives the rectangle (100,200)-(200,300).
            Rect searchRect = new Rect(getWidth()  / 2 - searchBitmap.getWidth(),
                                    getHeight() / 2,
                                    getWidth()  / 2,
                                    getHeight() / 2 + searchBitmap.getHeight());
            // The rotation affects everything drawn after it in this onDraw call.
            canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
            canvas.drawBitmap(searchBitmap, null, searchRect, null);
            rotationAngle += 3;
        } else {
            canvas.drawBitmap(searchBitmap, getWidth() / 2 - searchBitmap.getWidth(), getHeight()/ 2, null);
        }
        // Only a searching view keeps scheduling frames; once stopped, the single redraw from
        // setSearching shows the still bitmap.
        if (searching) {
            invalidate();
        }
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        this.rotationAngle = 0;
        invalidate();
    }
}
