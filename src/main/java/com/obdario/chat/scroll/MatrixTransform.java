/*
 * Base for transforms that adjust a list child's matrix by position.
 */
package com.obdario.chat.scroll;

import android.graphics.Matrix;

public abstract class MatrixTransform {
	public abstract Matrix transform(Matrix m, int childWidth, int childHeight, int position);
}
