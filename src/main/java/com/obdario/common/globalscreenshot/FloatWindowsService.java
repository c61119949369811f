/*
 * Captures one screenshot through MediaProjection, which needs API 21 or later. onCreate sizes an
 * ImageReader to the screen and schedules a capture. startMirroring builds a projection from the
 * static intent and mirrors the display into the reader's surface, and a delayed runnable polls
 * for a frame. ScreenshotTask turns the frame into a Bitmap off the main thread. It then composes
 * a copy with a dark band, a logo and a QR code of shareUrl, saves it and broadcasts its path,
 * adds the raw shot to the gallery, and stops the service. setProjectionIntent and setShareUrl
 * must be called before starting; onDestroy clears both.
 */
package com.obdario.common.globalscreenshot;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.obdario.common.util.StorageUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.StringUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.view.ScreenInfo;
import com.ms.rensavio.R;

import lib.common.base.util.CheckUtil;
import lib.support.base.helper.SupportHelper;

import java.nio.ByteBuffer;

@TargetApi (value = 21)
public class FloatWindowsService extends Service {
	private WindowManager.LayoutParams layoutParams;
	// Copied from ScreenInfo in onCreate; they size both the ImageReader and the virtual display,
	// so frames match the reader.
	private int screenWidth;
	private int screenHeight;
	// Result data of the screen-capture permission. It is static so it can be set before the
	// service exists. When it is null, requestProjection cannot build a projection.
	private static Intent projectionIntent;
	private MediaProjection mediaProjection;
	private VirtualDisplay virtualDisplay;
	private ImageReader imageReader;
	private int screenDensity;
	// Text encoded in the QR code. It is static and shared by all runs, and reset to null in
	// onDestroy.
	private static String shareUrl = "";

	public static void setShareUrl(String shareUrl) {
		FloatWindowsService.shareUrl = shareUrl;
	}

	public static void setProjectionIntent(Intent resultData) {
		FloatWindowsService.projectionIntent = resultData;
	}

	/**
	 * 先启动镜像，稍后读取最新一帧，尚无图像时重新调度
	 */
	private void scheduleCapture() {

		// Both posts share one handler, so mirroring starts at 5 ms and the frame is read at 50
		// ms, after it.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				startMirroring();
			}
		}, 5);

		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Returns null while no frame has arrived. The reader holds at most one image, so
				// each acquired image must be closed before another can be read.
				Image image = imageReader.acquireLatestImage();
				if (image == null) {
					// With no projection the capture can never succeed, so the service ends.
					// Otherwise it polls again, and the repeated startMirroring only retries the
					// projection, because an existing display is kept.
					if (mediaProjection == null) {
						stopSelf();
						return;
					}
					scheduleCapture();
					return;
				}
				// The thread pool lets the conversion run alongside other AsyncTasks instead of
				// waiting on the serial executor.
				new ScreenshotTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
			}
		}, 50);

	}

	private void createVirtualDisplay() {
		if (virtualDisplay != null) {
			return;
		}
		// AUTO_MIRROR copies the main display onto the reader's surface at the stored size and
		// density. Without a projection the field stays null, so a later call can try again.
		virtualDisplay = mediaProjection == null ? null : mediaProjection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight,
				screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
	}

	public void startMirroring() {
		if (null != mediaProjection) {
			createVirtualDisplay();
		} else {
			// If requestProjection could not build a projection, the following
			// createVirtualDisplay does nothing.
			requestProjection();
			createVirtualDisplay();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		layoutParams = new WindowManager.LayoutParams();
		// The int cast drops any fraction, for example 2.75 becomes 2.
		screenDensity = (int) ScreenInfo.density;
		screenWidth = ScreenInfo.screenWidth;
		screenHeight = ScreenInfo.screenHeight;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = screenWidth;
		layoutParams.y = 100;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// RGBA_8888 matches the four-byte pixels copied into an ARGB_8888 bitmap later; maxImages
		// 1 buffers a single frame.
		imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
		scheduleCapture();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The display is released before the projection stops. Clearing the statics makes the next
		// start need a fresh intent and URL.
		if (virtualDisplay != null) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
		projectionIntent = null;
		shareUrl = null;
	}

	public void requestProjection() {
		if (projectionIntent == null) {
			Intent intent = new Intent("android.intent.action.MAIN");
			// A service has no task of its own, so NEW_TASK is required to start an activity from
			// it; mediaProjection stays null on this path.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);
		} else {
			MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
			// RESULT_OK is paired with the stored data intent to rebuild the granted projection.
			mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, projectionIntent);
		}
	}

	public class ScreenshotTask extends AsyncTask<Image, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Image... params) {
			// Missing input yields null, which onPostExecute drops without saving.
			if (params == null || params.length < 1 || params[0] == null) {
				return null;
			}
			Image image = params[0];
			int width = image.getWidth();
			int height = image.getHeight();
			final Image.Plane[] planes = image.getPlanes();
			final ByteBuffer buffer = planes[0].getBuffer();
			// 每个像素的间距
			int pixelStride = planes[0].getPixelStride();
			// 总的间距
			int rowStride = planes[0].getRowStride();
			// Rows can be padded past width times pixelStride. For width 1080, pixelStride 4 and
			// rowStride 4352, rowPadding is 32, so bitmap1 is 1088 px wide to match the buffer,
			// then cropped to 1080.
			int rowPadding = rowStride - pixelStride * width;
			Bitmap bitmap1 = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
			bitmap1.copyPixelsFromBuffer(buffer);
			Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, width, height);
			// Closing hands the buffer back to the one-image reader.
			image.close();
			if (bitmap != null) {
				return bitmap;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap == null || ImageUtil.isBitmapInvalid(bitmap)) {
				return;
			}
			if (!ImageUtil.isBitmapInvalid(bitmap)) {
				// The QR code is 78 dp square, converted to pixels for this device.
				Bitmap erweimaBitmap = com.obdario.common.util.qrcode.QrCodeEncoder.encode(shareUrl, com.obdario.common.util.AppUtils.dpToPx(FloatWindowsService.this, 78), com.obdario.common.util.AppUtils.dpToPx(FloatWindowsService.this, 78));

				Bitmap bigbitmap = null;
				int width = bitmap.getWidth(); // 原始图片的真实px宽度
				int height = bitmap.getHeight(); // 原始图片的真实px高度

				try {
					// The composed image is a same-size ARGB_4444 copy. If creation throws,
					// bigbitmap stays null and all drawing is skipped.
					bigbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444); // 分配内存，准备画布
				} catch (Exception e) {
					System.gc();
					bigbitmap = null;
				}

				if (bigbitmap != null) {
					Canvas canvas = new Canvas(bigbitmap);
					canvas.drawBitmap(bitmap, 0, 0, null);

					//画分享到二维码的区域
					try {
						Paint paintbgone = new Paint();
						paintbgone.setAntiAlias(true); // 设置画笔为抗锯齿
						paintbgone.setColor(Color.parseColor("#99000000")); // 画笔颜色
						paintbgone.setStyle(Paint.Style.FILL);
						// Semi-transparent black band over the bottom 216 px, full width, as the
						// backdrop for logo and code.
						canvas.drawRect(0, height - 216, width, height, paintbgone);
					} catch (Exception e) {
						SupportHelper.logException(e, new StringBuilder("=====二维码带logo====e="));
					}

					//画分享到二维码的logo
					try {
						Bitmap bitmap1 = ResourceUtil.getBitmap(R.drawable.live_share_logo);
						if (bitmap1 != null) {
							// Logo at x 50, 188 px above the bottom, inside the band.
							canvas.drawBitmap(bitmap1, 50, height - 188, null);
						}
					} catch (Exception e) {
						SupportHelper.logException(e, new StringBuilder("=====二维码带logo====e="));
					}

					//画二维码及二维码底色
					if (erweimaBitmap != null) {
						// Example: width 1080 with a 234 px code gives posX 1080-234-36 = 810;
						// posY lies 4 px above the band's top.
						int posX = width - erweimaBitmap.getWidth() - 36;// 二维码的显示x坐标
						int posY = height - 220;// 二维码的显示y坐标

						//画二维码背景
						try {
							Paint paintbg = new Paint();
							paintbg.setAntiAlias(true); // 设置画笔为抗锯齿
							paintbg.setColor(Color.parseColor("#FFFFFF")); // 画笔颜色
							paintbg.setStyle(Paint.Style.FILL);
							// With posX 810 and width 1080 the white box spans x 832 to 1020 and
							// rows height-201 to height-10; it is drawn before the code so the
							// code sits on top.
							canvas.drawRect(posX + 22, height - 201, width - 60, height - 10, paintbg);
						} catch (Exception e) {
							SupportHelper.logException(e, new StringBuilder("=====二维码背景====e="));
						}
						canvas.drawBitmap(erweimaBitmap, posX, posY, null);// 画二维码;
					}

					canvas.save();
					canvas.restore();
				}

				// 存储新合成的图片
				String file = StorageUtils2.saveBitmap(StorageUtils2.imagesDir,
						new StringBuilder().append("/Shot_").append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString(),
						bigbitmap);
				// Receivers of screenShotForApi21 get the saved file path under the "sreenimage"
				// extra.
				Intent intent = new Intent(IntentActions.screenShotForApi21);
				intent.putExtra("sreenimage", file);
				ApplicationBase.instance.sendBroadcast(intent);

			}

			// Without write permission it opens the permission screen and skips the gallery step.
			if (!CheckUtil.hasPermission(FloatWindowsService.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				SupportHelper.navigate("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE);
			} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (!ImageUtil.isBitmapInvalid(bitmap)) {
					try {
						// The raw screenshot, not the composed one, goes to the gallery. Its DATA
						// path is then read back, and only a non-empty path gives the
						// saved-to-album toast.
						String url = MediaStore.Images.Media.insertImage(FloatWindowsService.this.getContentResolver(), bitmap, "", "");
						String[] proj = {MediaStore.Images.Media.DATA};
						Cursor cursor = FloatWindowsService.this.getContentResolver().query(Uri.parse(url), proj, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							if (StringUtils.isNullOrEmpty(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)))) {
								Toast.makeText(FloatWindowsService.this, "", Toast.LENGTH_LONG).show();
							} else {
								CustomToast.showToast(FloatWindowsService.this, "已保存到系统相册", Toast.LENGTH_LONG);
							}
						} else {
							Toast.makeText(FloatWindowsService.this, "", Toast.LENGTH_LONG).show();
						}
					} catch (Exception ex) {
						AppLogs.logException(ex);
					}
				} else {
					Toast.makeText(FloatWindowsService.this, "", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(FloatWindowsService.this, "", Toast.LENGTH_LONG).show();
			}

			// Every path past the first validity check ends here, so one capture ends the service.
			stopSelf();
		}
	}
}
