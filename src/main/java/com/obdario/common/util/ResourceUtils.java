/*
 * Resolves strings, colours and drawables by resource id and returns a fallback instead of
 * throwing when the id is -1, the holder object is null, or the resource is missing. Strings fall
 * back to "", colours to -1 and drawables to null. The getRes* methods read from
 * AppState.application, while getApp* and getDrawable2 read from ApplicationBase.instance. The
 * format* methods pass those strings to String.format. It also hides the soft keyboard for an
 * activity.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.AppState;
import com.obdario.control.init.ApplicationBase;

public class ResourceUtils extends TimeUtil {

	public static String getResString(int id) {
		
		if(id == -1)
			return "";
		
		if(AppState.application != null)
			try {
				return AppState.application.getResources().getString(id);
			} catch (NotFoundException e) {
			}
		return "";
	}

	/**
	 * Returns null for id -1, a null ApplicationBase.instance, or any load failure.
	 */
	public static Drawable getDrawable2(int id) {
		if(id == -1)
			return null;

		Drawable drawable = null;
		if(ApplicationBase.instance != null)
			try {
				drawable = ApplicationBase.instance.getResources().getDrawable(id);
			} catch (OutOfMemoryError o) {
				// After an OutOfMemoryError the load is retried once, after a garbage-collection
				// request. If the retry fails again, null is returned.
				try {
					System.gc();
					drawable = ApplicationBase.instance.getResources().getDrawable(id);
				} catch (NotFoundException | OutOfMemoryError e1) {
				}
			} catch (Exception e) {

			}
		return drawable;
	}

	public static String formatResString(int id, Object... args) {
		// When the id is -1 or cannot be resolved the format string is "", so the result is ""
		// whatever args are passed.
		return String.format(getResString(id), args);
	}

	/**
	 * Reads through AppState.application. Unlike getAppColor, it only catches NotFoundException,
	 * so other runtime errors reach the caller.
	 */
	public static int getResColor(int id) {
		if(id == -1)
			return -1;
		int color = -1;
		if(AppState.application != null)
			try {
				color = AppState.application.getResources().getColor(id);
			} catch (NotFoundException e) {
			}
		return color;
	}

	public static int getAppColor(int id) {
		if(id == -1)
			return -1;
		int color = -1;
		if(ApplicationBase.instance != null)
			try {
				color = ApplicationBase.instance.getResources().getColor(id);
			} catch (NotFoundException e) {
			}
		return color;
	}

	public static String getAppString(int id) {
		
		if(id == -1)
			return "";
		
		if(ApplicationBase.instance != null)
			try {
				return ApplicationBase.instance.getResources().getString(id);
			} catch (NotFoundException e) {
			}
		return "";
	}

	public static String formatAppString(int id, Object... args) {
		// Same fallback as formatResString, but the pattern comes from ApplicationBase.instance.
		return String.format(getAppString(id), args);
	}

	public static void hideKeyboard(Activity activity, EditText editText) {
		// Does nothing when activity is null or its window's soft input mode is exactly
		// SOFT_INPUT_STATE_HIDDEN. Otherwise editText must be non-null, since its window token is
		// read.
		if (activity != null
				&& activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive guards against hiding when no view is currently served by the input method.
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
