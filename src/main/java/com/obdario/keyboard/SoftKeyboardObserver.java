/*
 * Watches the window's visible display frame on every global layout pass and reports soft-keyboard
 * show and hide events to a KeyboardListener. The static entry points build an observer, which
 * registers its layout callback in the constructor, and then attach the listener. Callbacks that
 * fire before the listener is set are skipped by the null checks. previousBottom holds the bottom
 * edge from the last accepted change.
 */
package com.obdario.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardObserver {

	private int previousBottom;
	private View decorView;
	private KeyboardListener listener;

	public static void setKeyboardListener(final Activity act, KeyboardListener listener) {
		SoftKeyboardObserver helper = new SoftKeyboardObserver(act);
		helper.listener = listener;
	}

	public SoftKeyboardObserver(final Activity act) {
		decorView = act.getWindow().getDecorView();
		final ViewTreeObserver vto = decorView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				// r will be populated with the coordinates of your view that area still visible.
				decorView.getWindowVisibleDisplayFrame(r);
				int b = r.bottom;
				// The first pass only records the baseline, because a previousBottom of 0 is taken
				// to mean there is no baseline yet.
				if(previousBottom == 0) {
					previousBottom = b;
					return;
				}

				if(previousBottom == b) {
					return;
				}
				// 判断键盘是弹出还是隐藏
				if (previousBottom - b > 200) { // 此处为键盘高度假定的阈值
					// 软键盘弹出了
					if(listener != null) listener.onKeyboardShown(previousBottom - b);
					// Changes of 200 or less leave the baseline alone. For example, a bottom going
					// from 1920 to 1100 reports onKeyboardShown(820), and 1100 becomes the new
					// baseline.
					previousBottom = b;
				} else if(b - previousBottom > 200) {
					// 软键盘隐藏了
					if(listener != null) listener.onKeyboardHidden(b - previousBottom);
					previousBottom = b;
				}
			}
		});
	}

	public interface KeyboardListener {

		void onKeyboardShown(int heightDiff);
		void onKeyboardHidden(int heightDiff);

	}


	public static void observe(final Activity act, KeyboardListener listener) {
		setKeyboardListener(act, listener);
	}
}
