/*
 * Draws its image, then erases a full-width horizontal band from it so that whatever lies behind
 * the view shows through. The band starts 112dp from the top and is as tall as half of the screen
 * height minus 30dp.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;

//直播PK
public class PKBgView extends ImageView {

	private Context context;
	private Paint layerPaint;
	private Paint cutPaint;

	public PKBgView(Context context) {
		this(context, null);
	}

	public PKBgView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PKBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		layerPaint = new Paint();
		layerPaint.setXfermode(null);
		cutPaint = new Paint();
		cutPaint.setColor(Color.WHITE);
		cutPaint.setAntiAlias(true);
		cutPaint.setStyle(Paint.Style.FILL);
		// DST_OUT removes existing pixels wherever this paint draws, so its white colour never
		// appears.
		cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing into a separate layer keeps the erase confined to this view's own pixels.
		// restore then composites the layer onto the canvas.
		canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		
		//  pk栏　是这个高度　　　 112是顶部区域　　　　dp    30是中间区域　　dp
		int PK_HEIGHT_DP = 112;
		float middleAreaHeight = 30.0F;
		// With screenHeight 1920 and 30dp converting to 90px, BG_HEIGHT is (1920 - 90) / 2 = 915.
		// The cut then runs 915px down from the 112dp line.
		int BG_HEIGHT = (ApplicationBase.screenHeight - AppUtils.dpToPx(context,middleAreaHeight)) / 2;
		Path path = new Path();
		path.moveTo(0, AppUtils.dpToPx(context, PK_HEIGHT_DP));
		path.lineTo(getWidth(), AppUtils.dpToPx(context, PK_HEIGHT_DP));
		path.lineTo(getWidth(), AppUtils.dpToPx(context, PK_HEIGHT_DP) + BG_HEIGHT);
		path.lineTo(0, AppUtils.dpToPx(context, PK_HEIGHT_DP) + BG_HEIGHT);
		path.close();
		canvas.drawPath(path, cutPaint);
		canvas.restore();

	}
}
