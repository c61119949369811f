/*
 * Shows CropHighlight overlays on a zoomable image and routes touches to them. ACTION_DOWN picks a
 * highlight, ACTION_MOVE passes finger deltas to it and pans the view so its rectangle stays on
 * screen, and ACTION_UP zooms to it and re-centers. Every highlight's matrix is kept equal to the
 * image matrix by onLayout and zoomTo, and postTranslate shifts it along with the display matrix,
 * so the outlines stay aligned with the image. Touches are ignored while the hosting context,
 * which must be a CropPhoto, reports busy.
 */
package com.obdario.control.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Shows the crop highlight regions over the image and allows the user to move
 * and resize them.
 */
public class CropImageView extends ImageViewTouchBase {
  ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();
  public CropHighlight activeHighlight = null;

  float lastMoveX, lastMoveY; //上一次触摸的坐标
  int hitType; //触摸命中的区域类型
  Context context;

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  /**
   * Works out the pan that brings the highlight's screen rectangle back inside the view. Left and
   * top overflow win over right and bottom: with view left 0 and rect left -20, dx is 20 and the
   * right edge is not checked.
   */
  private void scrollIntoBounds(CropHighlight hl) {
    Rect r = hl.drawRect;
    int dx = 0;
    int dy = 0;

    int viewLeft = getLeft();
    int viewRight = getRight();
    int viewTop = getTop();
    int viewBottom = getBottom();

    dx = Math.max(0, viewLeft - r.left);
    int dxRight = Math.min(0, viewRight - r.right);
    dy = Math.max(0, viewTop - r.top);
    int dyBottom = Math.min(0, viewBottom - r.bottom);

    if (dx == 0) {
      dx = dxRight;
    }
    if (dy == 0) {
      dy = dyBottom;
    }

    if (dx != 0 || dy != 0) {
      panBy(dx, dy);
    }
  }

  public void clearImage() {
    setBitmap((Bitmap) null, true); // 父类的ImageViewTouchBase
  }


  @Override
  protected void onDraw(Canvas canvas) {
	  try {
		    super.onDraw(canvas);
		    for (CropHighlight hl : highlights) {
		      if (hl != null)
				hl.draw(canvas);
		    }
	  } catch (Exception e) {
	  }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Highlights are only re-synced once a bitmap is shown. Focused ones are then zoomed so they
    // fill the view again after a size change.
    if (bitmapDisplayed.getBitmap() != null) {
      for (CropHighlight hl : highlights) {
        hl.matrix.set(getImageMatrix());
        hl.invalidate();
        if (hl.focused) {
          zoomToHighlight(hl);
        }
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
	  
	  // The cast throws ClassCastException if the view is hosted by any other context.
	  if(((CropPhoto) context).busy){
		  return false;
	  }
	  
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN: // 按下
      for (int i = 0; i < highlights.size(); i++) {
        CropHighlight hl = highlights.get(i);
        // 1 表示未命中，32 表示命中内部（移动）
        int edge = hl.getHit(event.getX(), event.getY());
        // The break leaves the loop, so when highlights overlap, the first one in list order gets
        // the touch.
        if (edge != 1) {
			hitType = edge;
			activeHighlight = hl;
			lastMoveX = event.getX();
			lastMoveY = event.getY();
			activeHighlight
					.setMode((edge == 32) ? CropHighlight.EditMode.Move
							: CropHighlight.EditMode.Grow);
          break;
        }
      }
      break;
    case MotionEvent.ACTION_UP: // 松手
      if (activeHighlight != null) {
        zoomToHighlight(activeHighlight);
        activeHighlight.setMode(CropHighlight.EditMode.None);
      }
      activeHighlight = null;
      break;
    case MotionEvent.ACTION_MOVE:
      if (activeHighlight != null) {
        // Deltas are taken from the previous event, not from the down point, so lastMove must be
        // updated after each call.
        activeHighlight.handleMotion(hitType, event.getX() - lastMoveX,
            event.getY() - lastMoveY); // 具体移动
        lastMoveX = event.getX();
        lastMoveY = event.getY();
        scrollIntoBounds(activeHighlight);
      }
      break;
    }

    // A second pass re-centers the image: always on release, but during a drag only when not
    // zoomed in.
    switch (event.getAction()) {
    case MotionEvent.ACTION_UP:
      center(true, true);
      break;
    case MotionEvent.ACTION_MOVE:
      if (getScale() == 1) {
        center(true, true);
      }
      break;
    }

    // Every event is consumed while not busy, even a press that hits no highlight.
    return true;
  }

  /**
   * Picks a scale at which the highlight takes 60% of the tighter view dimension, never below 1.
   * Example: view 1000x800, rect 250x400, scale 1 gives min(2.4, 1.2) = 1.2. The change 0.2/1.2 ≈
   * 0.17 is over 0.1, so it zooms about the crop centre mapped to view coordinates. Smaller
   * changes only pan.
   */
  private void zoomToHighlight(CropHighlight hl) {
    Rect r = hl.drawRect;
    float width = r.width();
    float height = r.height();
    final float padding = 0.6f;
    float newScale = Math.min((getWidth() / width) * padding, (getHeight() / height) * padding);
    newScale = Math.max(1, newScale * getScale());

    if (Math.abs(newScale - getScale()) / newScale > 0.1) {
      float[] cropMidPoint = new float[] {hl.cropRect.centerX(), hl.cropRect.centerY() };
      getImageMatrix().mapPoints(cropMidPoint);
      zoomTo(newScale, cropMidPoint[0], cropMidPoint[1], 300f);
    }

    scrollIntoBounds(hl);
  }

  @Override
  protected void zoomTo(float scale, float cx, float cy) {
    // After the base class changes the image matrix, each highlight copies it so its drawRect is
    // recomputed.
    super.zoomTo(scale, cx, cy);
    for (CropHighlight hl : highlights) {
      hl.matrix.set(getImageMatrix());
      hl.invalidate();
    }
  }

  public void addHighlight(CropHighlight hl) {
    highlights.add(hl);
    invalidate();
  }

  @Override
  protected void postTranslate(float dx, float dy) {
    // The display matrix is moved directly instead of through super, and each highlight gets the
    // same offset.
    displayMatrix.postTranslate(dx, dy);
    for (int i = 0; i < highlights.size(); i++) {
      CropHighlight hl = highlights.get(i);
      hl.matrix.postTranslate(dx, dy);
      hl.invalidate();
    }
  }
}
