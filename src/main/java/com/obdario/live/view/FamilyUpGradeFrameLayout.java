package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer of a chat room that holds the family upgrade effect.
 */
public class FamilyUpGradeFrameLayout extends FrameLayout {

	public FamilyUpGradeFrameLayout(Context context) {
		super(context);
	}

	public FamilyUpGradeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
