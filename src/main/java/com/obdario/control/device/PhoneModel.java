package com.obdario.control.device;

import android.os.Build;

/**
 * Returns the model of any device.
 */
public class PhoneModel {

	/**
	 * Returns the model of any device.
	 * 
	 * @return model code
	 */
	public static int detectModelCode() {
		// 小米2
		if (Build.MODEL.equalsIgnoreCase("MI 2")) {
			return 1;
			// 小米2a
		} else if (Build.MODEL.equalsIgnoreCase("MI 2A")) {
			return 2;
			// 小米2s
		} else if (Build.MODEL.equalsIgnoreCase("MI 2S")) {
			return 3;
			// 小米2
		} else if (Build.MODEL.toUpperCase().indexOf("MI 2") > -1) {
			// Exact matches must come first, because this substring test would also catch MI 2A
			// and MI 2S.
			return 4;
			// galaxy s3
		} else if (Build.PRODUCT.equalsIgnoreCase("m0zn")
				&& Build.MODEL.equalsIgnoreCase("GTI9300")) {
			return 5;

		}
		// 0 means none of the listed models.
		return 0;
	}

}
