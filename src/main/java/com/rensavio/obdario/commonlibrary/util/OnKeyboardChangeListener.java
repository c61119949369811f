package com.rensavio.obdario.commonlibrary.util;

/**
 * A keyboard show/hide listener under its own name; it is a KeyboardChangeListener.OnKeyboardChangeListener.
 */
public interface OnKeyboardChangeListener extends KeyboardChangeListener.OnKeyboardChangeListener {
}
