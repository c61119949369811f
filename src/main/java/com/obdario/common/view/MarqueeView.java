/*
 * A ViewFlipper used as a vertical notice bar. The constructor reads flip interval, animation
 * duration, text size and text colour from MarqueeViewStyle, prepares image display options and
 * applies the flip interval. setNotices stores the notice list, and getPosition reads the current
 * child's tag as an int.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.text.CommonUtils;

import com.obdario.R;
import com.obdario.common.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义垂直滚动的公告栏
 */
public class MarqueeView extends ViewFlipper {
	/**
	 * Milliseconds each notice stays before flipping, overridable from attribute index 2.
	 */
	private int flipInterval = 2000;
	private int animationDuration = 500;
	private int textSize = 14;
	private int textColor = 0xffffffff;
	private List<? extends CharSequence> notices;
	private DisplayImageOptions imageOptions = null;// 图片设置
	private Context context;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (notices == null) {
			// The field has no initializer, so this always runs, and the list starts empty.
			notices = new ArrayList<>();
		}
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, 0, 0);
		flipInterval = typedArray.getInteger(2, flipInterval);
		boolean hasDrawableIcon = typedArray.hasValue(0);
		final boolean singleLine = typedArray.getBoolean(3, false);
		animationDuration = typedArray.getInteger(0, animationDuration);
		if (typedArray.hasValue(5)) {
			// The attribute is read as pixels and converted with AppUtils.pxToSp, so textSize
			// holds the converted value.
			textSize = (int) typedArray.getDimension(5, textSize);
			textSize = AppUtils.pxToSp(this.context, textSize);
		}
		textColor = typedArray.getColor(4, textColor);
		int textGravity = typedArray.getInt(1, 0);
		typedArray.recycle();

		if (imageOptions == null) {
			imageOptions = CommonUtils.withDisplayer(CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
		}

		setFlipInterval(flipInterval);
	}

	public List<? extends CharSequence> getNotices() {
		return notices;
	}

	public void setNotices(List<? extends CharSequence> notices) {
		// Only the reference is stored; no child views are built here.
		this.notices = notices;
	}

	public void setOnItemClickListener(final OnMarqueeItemClickListener onItemClickListener) {
	}

	public int getPosition() {
		// Requires a current child whose tag is an Integer; a missing child or a null tag fails
		// here.
		return (int) getCurrentView().getTag();
	}

	public static interface OnMarqueeItemClickListener {
		public void onItemClick(int position, TextView textView);
	}


}
