/*
 * Shows a JPEG from external storage and, when the button is pressed, runs a skin-prettify engine
 * over the same file on a worker thread. The engine writes its result into a shared bitmap buffer,
 * which is then shown in the image view. The buffer starts at 200 by 200 and is swapped for one
 * sized to the decoded image once ImageLoader finishes, so the size a press uses depends on
 * timing. A Baidu location client is also set up with a high-accuracy option set and a listener
 * that logs each fix.
 */
package com.obdario;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.DisplayOptions;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import us.renbenix.pgskinprettifyengine.PGSkinPrettifyEngine;
import us.renbenix.prettifyengine.PGPrettifySDK;

public class CeshiActivity extends Activity {

	private Button startButton;
	public LocationClient locationClient = null;
	/**
	 * Registered with the location client in onCreate, after the client is built.
	 */
	private LocationListener locationListener = new CeshiActivity.LocationListener();
	/**
	 * Output buffer for the engine. It is created in onCreate and replaced in onLoadingComplete; a
	 * click uses whichever buffer is current at that moment.
	 */
	Bitmap bitmap;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceshi);
		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copied into a final local so the worker keeps writing into the same buffer even
				// if onLoadingComplete replaces the field while it runs.
				final Bitmap target = bitmap;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Locking on the buffer makes repeated clicks run one after another on it,
						// so two engines never write into the same bitmap at once.
						synchronized (target) {
						PGPrettifySDK mPrettifyEngine = new PGPrettifySDK(
								CeshiActivity.this, false);
						// Falls back to an empty string when no key is stored, and that value is
						// passed to InitialiseEngine unchanged.
						String c360_sdk_key = AppPrefs.getString("C360_SDK_KEY", "");
						AppLogs.logInfo("c360_sdk_key==" + c360_sdk_key);
						mPrettifyEngine.InitialiseEngine(c360_sdk_key, true);
						// The input size comes from the target bitmap, so the output copied by
						// GetOutputToBitmap is sized to match the buffer it fills.
						mPrettifyEngine.SetSizeForAdjustInput(target.getWidth(), target.getHeight());
						mPrettifyEngine
								.SetOrientForAdjustInput(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationNormal);
						mPrettifyEngine
								.SetOutputOrientation(PGSkinPrettifyEngine.PG_Orientation.PG_OrientationNormal);
						mPrettifyEngine.SetSkinSoftenStrength(70);
						mPrettifyEngine
								.SetSkinSoftenAlgorithm(PGSkinPrettifyEngine.PG_SoftenAlgorithm.PG_SoftenAlgorithmContrast);
						mPrettifyEngine.SetSkinColor(0.4f, 0.2f, 0.4f);
						mPrettifyEngine
								.SetColorFilterByName("KJMianHuaTang");
						mPrettifyEngine.SetColorFilterStrength(50);
						// Reads the same path that ImageLoader displays, so the processed result
						// replaces the plain preview in the view.
						mPrettifyEngine.SetInputImageByJpegPath("/sdcard/ceshi.jpg", 1);
						mPrettifyEngine.RunEngine();
						mPrettifyEngine.GetOutputToBitmap(target);
						
						// The view may only be changed on the UI thread, so the bitmap is posted
						// there.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								imageView.setImageBitmap(target);
							}
						});
						
						mPrettifyEngine.e();
						}
					}
				}).start();
			}
		});
		imageView = (ImageView) findViewById(R.id.iv);
		// Placeholder buffer, used if the button is pressed before the image has finished loading.
		bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		ImageLoader.getInstance().displayImage(
				ImageDownloader.Scheme.FILE.wrap("/sdcard/ceshi.jpg"), imageView,
				DisplayOptions.rgb565Options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A blank buffer the size of the decoded image. The loaded pixels are not
						// copied into it; it only serves as the engine's output target.
						bitmap = Bitmap.createBitmap(loadedImage.getWidth(), loadedImage.getHeight(), Bitmap.Config.ARGB_8888);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		
		// The application context is used so the client does not hold on to the activity.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		initLocation();
	}
	/**
	 * 设置相关参数
	 */
	public void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// 3000 ms between location requests.
		int span = 3000;
		option.setScanSpan(span);// 设置发起定位请求的间隔（ms）
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// gps有效时输出GPS结果
		option.setIgnoreKillProcess(false);// stop的时候杀死定位SDK的进程
		option.SetIgnoreCacheException(false);// 收集异常信息
		// 5 * 60 * 1000 = 300000 ms, which is five minutes.
		option.setWifiCacheTimeOut(5 * 60 * 1000);// wifi缓存超时时间，单位ms
		option.setEnableSimulateGps(false);// 过滤gps仿真结果
		locationClient.setLocOption(option);
	}
	public class LocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// 获取定位精度
			float radius = location.getRadius();
			// 获取经纬度坐标类型
			String coorType = location.getCoorType();
			// Only the latitude and the location type code reach the log; radius and coordinate
			// type are read but not logged.
			AppLogs.logInfo("onReceiveLocation==latitude==" + latitude + "==errorCode=="
					+ location.getLocType());

		}
	}
}
