/*
 * Fetches device identifiers (serial, IMEI, SIM serial) and caches each in a static field after
 * the first non-null result. It also reports whether a SIM card is present. TelephonyManager comes
 * from AppState.application, while the permission check uses ApplicationBase.instance. Above API
 * 28 both serial and IMEI come from AppTool.getAndroidId.
 */
package com.obdario.control.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppState;
import com.dorrerel.tools.AppTool;
import app.util.log.text.StringLogger;

public class DeviceInfo {

	static String serial;
	static String simSerialNumber;
	static String imei;


	public static String getSerial() {
		// A null result is not cached, so a null id is looked up again on the next call.
		if (null != serial) {
			return serial;
		}
		// 设备序列号，Android 10 及以上改用 AndroidId
		serial = Build.SERIAL;
		StringLogger.log(StringLogger.builder("AppSERIAL() 获取值："), serial, 5, "Phone");
		// On API 29 and later, Build.SERIAL is read and logged but then replaced by the Android
		// id.
		if (Build.VERSION.SDK_INT > 28){
			serial = AppTool.getAndroidId();
			Log.e("Phone","AppSERIAL() 获取失败后,取值 getAndroidId："+serial);
		}
		StringLogger.log(StringLogger.builder("AppSERIAL() 最终取值:"), serial, 5, "Phone");
		return serial;
	}


	/**
	 * 获取IMEI
	 */
	public static String getImei() {
		if (null != imei) {
			return imei;
		}
		TelephonyManager tm = (TelephonyManager) AppState.application
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (ContextCompat.checkSelfPermission(ApplicationBase.instance,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// Without READ_PHONE_STATE the empty string is returned and nothing is cached, so a
			// call after the permission is granted reads the real value.
			return "";
		} else {
			if (Build.VERSION.SDK_INT > 28) {
				imei = AppTool.getAndroidId();
			} else {
				imei = tm.getDeviceId();
				// A null or empty device id falls back to the Android id.
				if (TextUtils.isEmpty(imei)) {
					imei = AppTool.getAndroidId();
				}
			}
		}

		return imei;
	}

	/**
	 * 获取SIM序列号
	 */
	public static String getSimSerialNumber() {
		if (null != simSerialNumber) {
			return simSerialNumber;
		}

		TelephonyManager tm = (TelephonyManager) AppState.application
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (ContextCompat.checkSelfPermission(ApplicationBase.instance,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}else {
			simSerialNumber = tm.getSimSerialNumber();
			// A null SIM serial becomes "" so that it is cached and the service is not queried
			// again.
			if (simSerialNumber==null){
				simSerialNumber="";
			}
		}
		return simSerialNumber;
	}

	public static boolean hasSimCard() {
		TelephonyManager telephonyManager = (TelephonyManager) AppState.application
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		boolean result = false;
		// A locked card (network, PIN or PUK) counts as present. Absent, unknown and any state not
		// listed give false.
		switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			case TelephonyManager.SIM_STATE_READY:
				result = true;
				break;
		}
		return result;
	}
}
