/*
 * Linear layout whose children are drawn through an optional MatrixTransform. When an effect is
 * set, dispatchDraw lets it adjust the canvas matrix using this view's size and its grandparent's
 * top, then draws the children under that matrix.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.chat.scroll.MatrixTransform;

public class FoldingView extends LinearLayout {  
	private MatrixTransform effect = null;	
	public FoldingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public void setEffect(MatrixTransform effect) {
		this.effect = effect;
	}
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
        // The save here and the restore after drawing keep the transform from affecting later
        // drawing on the same canvas.
        canvas.save();
        if (effect != null) {
        	// Requires a RelativeLayout parent inside a LinearLayout; any other nesting throws
        	// ClassCastException here.
        	LinearLayout parent = (LinearLayout)((RelativeLayout)getParent()).getParent();        	
        	MatrixTransform effect = this.effect;
        	Matrix matrix = canvas.getMatrix();
        	effect.transform(matrix, getWidth(), getHeight(), parent.getTop());
        	canvas.concat(matrix);        	
        }        
        super.dispatchDraw(canvas);
        canvas.restore();
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
		
}
