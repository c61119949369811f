/*
 * An ImageView that draws its bitmap drawable clipped by a mask, with the source shifted
 * horizontally by sourceTransX. onDraw caches the drawable scaled to the view size and a mask
 * built from maskResId, and drops both whenever the width or height changes. The original is drawn
 * into an offscreen layer, then the mask is drawn with DST_IN, so only pixels under opaque mask
 * areas remain. setOriginal and setMask replace the cached bitmaps until the next size change.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.text.CommonUtils;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

/**
 * 用遮罩图片裁剪原图后显示的 ImageView，原图可水平平移。
 */
public class MaskImageView extends ImageView {

	private Bitmap original;
	private Bitmap mask;
	private Paint paint;
	private int viewwidth;
	private int viewheight;
	private float sourceTransX = 0;

	/**
	 * Zero means no mask resource. It is read from attribute index 1 in the constructor.
	 */
	int maskResId = 0;

	public MaskImageView(Context context) {
		this(context, null);
	}

	public Bitmap getMask() {
		return mask;
	}

	public Bitmap getOriginal() {
		return original;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// The fields start at 0, so the first real draw also takes these branches and builds both
		// caches.
		if (viewwidth != getWidth()) {
			viewwidth = getWidth();
			original = null;
			mask = null;
		}
		if (viewheight != getHeight()) {
			viewheight = getHeight();
			original = null;
			mask = null;
		}
		if (original == null) {
			// The drawable must be a BitmapDrawable for this cast. It is scaled to the exact view
			// size, ignoring aspect ratio.
			original = ((BitmapDrawable) drawable).getBitmap();
			original = Bitmap.createScaledBitmap(original, getWidth(), getHeight(), false);
		}

		if (mask == null && maskResId == 0) {
			// No mask resource and no mask set: draw the original uncut.
			canvas.drawBitmap(original, sourceTransX, 0, paint);
			return;
		}
		if (mask == null) {
			final Drawable maskDrawable = getResources().getDrawable(maskResId);
			if (maskDrawable instanceof NinePatchDrawable) {// 如果是NinePatchDrawable则拉伸绘制到视图大小
				int width = getWidth();
				int height = getHeight();
				// Masks that are not opaque use ARGB_8888 so that their alpha, which DST_IN
				// depends on, is kept.
				Bitmap.Config config = maskDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
				Bitmap bitmap = Bitmap.createBitmap(width, height, config);
				Canvas canvas2 = new Canvas(bitmap);
				maskDrawable.setBounds(0, 0, width, height);
				maskDrawable.draw(canvas2);
				mask = bitmap;
			} else {
				// Other mask drawables are decoded from the resource and stretched to the view
				// size.
				mask = BitmapFactory.decodeResource(getResources(), maskResId);
				mask = Bitmap.createScaledBitmap(mask, getWidth(), getHeight(), false);
				AppLogs.log(5, "Casey", CommonUtils.newBuilderOne("--getWidth--").append(getWidth()).append("--getHeight--").append(getHeight()).toString());
			}
		}

		// draw original mode
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The offscreen layer confines DST_IN to the original bitmap, so content behind the
			// view is not cut.
			canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		} else {
			canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		}

		Matrix matrix = new Matrix();
		Canvas dc = canvas;
		Bitmap db = original;
		Paint dp = paint;
		// Only the source moves while the mask stays put. For example, -50 slides the image 50 px
		// left under a fixed window.
		matrix.postTranslate(sourceTransX, 0);// 图片的移动距离
		dc.drawBitmap(db, matrix, dp);
		PorterDuffXfermode duffModeALPHA = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			duffModeALPHA = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		} else {
			duffModeALPHA = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		}
		// DST_IN keeps the destination only where the mask has alpha, which cuts the original to
		// the mask's shape.
		paint.setXfermode(duffModeALPHA);
		canvas.drawBitmap(mask, 0, 0, paint);
		// Reset so the shared paint draws normally next time, including on the unmasked path.
		paint.setXfermode(null);
		// Restoring composites the masked layer onto the view's canvas.
		canvas.restore();
	}

	public void setMask(Bitmap bitmap) {
		mask = bitmap;
	}

	public void setOriginal(Bitmap bitmap) {
		original = bitmap;
	}

	public void setSourceTransX(float transx) {
		sourceTransX = transx;
		// Redraws so the new offset shows at once.
		invalidate();
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		PorterDuffXfermode duffModeALPHA = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			duffModeALPHA = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		} else {
			duffModeALPHA = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		}

		paint = new Paint();
		paint.setAntiAlias(true);

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);
		typedArray.getResourceId(0, 0);
		maskResId = typedArray.getResourceId(1, 0);
		typedArray.recycle();
	}
}
