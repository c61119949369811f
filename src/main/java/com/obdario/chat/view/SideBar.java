/*
 * Draws a vertical column of index labels, one per fixed-height row, and highlights one row with a
 * scaled background bitmap and white text. init derives the row height from 13.5dip, loads the
 * default star, A–Z and # list, and prepares the bitmap and paint. onDraw places label i in the
 * row starting at i * letterHeight. The highlighted row comes from setFocusLetter, by index or by
 * matching an uppercased string. setShowString swaps the list and resizes the layout height to fit
 * it.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ImageUtil;
import com.ms.rensavio.R;

/**
 * 右侧A-Z字母选择器
 * 
 */
public class SideBar extends View {
	// 用于显示提示
	private String currentLetter = "★";
	private Paint paint;

	/**
	 * 定义高度
	 */
	private int letterHeight;

	private Bitmap focusBitmap = null;
	/**
	 * 定义要显示的字母表
	 */
	private String letters[];

	private int focusIndex = 0;

	/**
	 * 定义总高度
	 */
	public int totalHeight = 0;
	private Rect letterBounds = new Rect();

	public SideBar(Context context) {
		super(context);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context){
		int d = TypedValue.COMPLEX_UNIT_DIP;
		float size = 13.5f;
		float px = TypedValue.applyDimension(d, size, context.getResources().getDisplayMetrics());
		// Rounds to the nearest pixel; at density 2.0, 13.5dip gives 27.0px, so each row is 27
		// pixels tall.
		letterHeight = (int) (px + 0.5);
		loadLetters();
		focusBitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.control_letter_bg);
		focusBitmap = ImageUtil.scaleBitmap(focusBitmap, 1.2f);
		paint = new Paint();
		paint.setTextSize(AppUtils.dpToPx(getContext(), 10));
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#a6a6a6"));
	}

	public String getCurrentLetter() {
		return currentLetter;
	}

	public void loadLetters() {
		// 初使化要显示的字母
		letters = new String[] { "★", "A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z", "#" };
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 如果字母表为空
		if (letters == null) {
			return;
		}

		float xPos = this.getMeasuredWidth() / 2f;
		int color = 0;
		for (int i = 0; i < letters.length; i++) {
			if (i == focusIndex) {// 被选中项目，改变显示背景和字体颜色
				// Centres the bitmap horizontally on xPos and vertically inside row i; the
				// vertical offset uses integer division, so an odd difference rounds toward zero.
				canvas.drawBitmap(focusBitmap, xPos - focusBitmap.getWidth() / 2, i * letterHeight + (letterHeight - focusBitmap.getHeight()) / 2, paint);
				color = getResources().getColor(android.R.color.white);
			} else {
				color = Color.parseColor("#a6a6a6");
			}

			paint.setColor(color);
			// 只按首字符测量文字边界
			paint.getTextBounds(letters[i], 0, 1, letterBounds);
			// The baseline sits half of (row height + glyph height) below the row top, which
			// centres the glyph; a 27px row with a 10px glyph puts it 18.5px down.
			canvas.drawText(letters[i], xPos - paint.measureText(letters[i]) / 2, letterHeight * i + (letterHeight + letterBounds.height()) / 2, paint);
		}
	}

	public void setCurrentLetter(String currentLetter) {
		this.currentLetter = currentLetter;
	}

	public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
	}

	/**
	 * Null or empty input, or a string that matches no entry exactly after uppercasing, leaves
	 * focusIndex unchanged, but the view still redraws.
	 */
	public void setFocusLetter(String letter) {
		if (!StringUtils.isNullString(letter)) {
			int index = 0;
			for (String otherLetter : letters) {
				if (letter.toUpperCase().equals(otherLetter)) {
					focusIndex = index;
					break;
				} else {
					index++;
				}
			}
		}

		invalidate();
	}

	/**
	 * The index is not range-checked; a value outside 0..letters.length-1 highlights no row in
	 * onDraw.
	 */
	public void setFocusLetter(int letter) {
		focusIndex = letter;
		invalidate();
	}

	public void setShowString(String[] showString) {
		letters = showString;
		// Relies on letterHeight set in init; 28 entries at 27px give 756, and the layout height
		// becomes 761.
		totalHeight = letters.length * letterHeight;
		if (getLayoutParams() != null) {
			getLayoutParams().height = totalHeight + 5;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means this view never consumes touches, so they pass to views behind it.
		return false;
	}

	public interface OnLetterTouchListener{}
}
