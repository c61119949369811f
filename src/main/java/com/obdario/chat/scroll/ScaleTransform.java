/*
 * Scales a child about its own centre by a factor that falls as the shifted position moves away
 * from the container's middle, clamped to 0.5–1.
 */
package com.obdario.chat.scroll;

import android.graphics.Matrix;

import com.obdario.chat.activity.NewChatActivity;

import java.util.HashMap;

/**
* 功 能： 根据当前位置到容器中心的距离，计算出缩放比率
*/

public class ScaleTransform extends MatrixTransform {

	private int containerWidth;

	public ScaleTransform(int parentWidth) {
		containerWidth = parentWidth;
		new HashMap<Integer, Float>();
	}

	@Override
	public synchronized Matrix transform(Matrix m, int childWidth,
			int childHeight, int position) {
		float value = computeScale(position);
		// 宽或高为 0 时不设置缩放
		if(childWidth != 0 && childHeight != 0){
			m.setScale(value, // x scale
					value, // y scale
					childWidth / 2, // pivot x
					childHeight / 2); // pivot y
		}
		return m;
	}

	// 根据当前位置到容器中心的距离计算缩放比率，范围限制在 0.5 到 1 之间
	private synchronized float computeScale(int position) {
		int realLeft = containerWidth / 2;
		int realPos = position + NewChatActivity.maxRetryCount / 2;
		int dis = Math.abs(realPos - realLeft);

		// Example with containerWidth 400 and maxRetryCount 100: realLeft is 200. Position 100
		// gives realPos 150, dis 50 and a value of 1 - 50/200 = 0.75. Position 150 gives dis 0 and
		// a full scale of 1.
		float value = 1.0f - (float) (dis) / (NewChatActivity.maxRetryCount * 2.0f);
		value = value < 0.5f ? 0.5f : value;
		value = value > 1 ? 1 : value;
		return value;
	}
}
