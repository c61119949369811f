/*
 * Version upgrade prompt that reads its title, description, download URL and upgrade type from
 * Upgrade's static fields. Type 2 is a forced upgrade: the "later" option is hidden, neither
 * outside touches nor Back close the prompt, and the upgrade button stays disabled and shows
 * progress during the download. Tapping upgrade downloads the APK with FileDownloader, mirrors
 * progress in an ongoing notification with id 100003, and on success passes the file path to
 * InstallApkActivity.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;

public class VersionUpgradeActivity extends Activity implements View.OnClickListener {
	private int updateType = 0;// 升级方式，2为强制升级
	private String updateDesc = "";// 升级描述
	private String downloadUrl = "";// 下载链接
	private String title = "";// 升级标题
	private LinearLayout upgradeLayout;// 立即升级的布局
	private LinearLayout noUpgradeLayout;// 下次在说的布局
	private TextView contentText;// 升级描述的文本
	private TextView titleText;// 升级标题的文本
	private TextView upgradeButtonText;// 升级按钮的文本
	private String apkPath = "";
	private NotificationCompat.Builder builder = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.version_upgrade_layout);
		updateType =  Upgrade.update;// 升级方式为2时为强制升级
		updateDesc = Upgrade.update_desc;// 额外的升级描述信息
		title = Upgrade.title;// 升级标题
		downloadUrl = Upgrade.downurl;// 下载链接
		upgradeLayout = (LinearLayout) findViewById(R.id.ll_upgrade);
		upgradeButtonText = (TextView) findViewById(R.id.tv_upgrade_right);
		noUpgradeLayout = (LinearLayout) findViewById(R.id.ll_no_upgrade);
		contentText = (TextView) findViewById(R.id.tv_upgrade_content);
		titleText = (TextView) findViewById(R.id.txt_version_upgrade);
		titleText.setText(title);
		contentText.setText(updateDesc);
		if (updateType == 2) {
			// INVISIBLE rather than GONE keeps the layout's space, so the remaining button stays
			// where it is.
			noUpgradeLayout.setVisibility(View.INVISIBLE);
			setFinishOnTouchOutside(false);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored only for a forced upgrade. Other types fall back to the default finish.
		if (updateType != 2) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_upgrade://如果不是强制更新直接关闭
			finish();
			break;
		case R.id.ll_upgrade:
			// Without mounted external storage the download is skipped, and a toast explains why.
			if (MediaManager.isSdCardMounted()) {
				FileDownloader fileDownloader = new FileDownloader(downloadUrl, new ResultCallback() {
					@Override
					public void onSuccess(String result) {
						// Re-enables the button that the forced path disabled, removes the
						// progress notification and opens the installer with the downloaded file
						// path.
						upgradeLayout.setEnabled(true);
						upgradeButtonText.setText("立即升级");
						NotifyUtil.cancelNotification(100003);
						apkPath = result;
						Intent installApk = new Intent(VersionUpgradeActivity.this, InstallApkActivity.class);
						installApk.putExtra("m_strFileApk", apkPath);
						startActivity(installApk);
					}

					@Override
					public void onProgress(int progress) {
						upgradeButtonText.setText("正在下载..." + progress + "%");
						// The first progress call builds and posts the ongoing, non-cancelable
						// notification and caches its builder. Later calls only change the
						// percentage and re-post under the same id 100003, replacing the
						// notification instead of adding a new one.
						if (builder == null) {
							NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ApplicationBase.instance);
							notificationBuilder.setSmallIcon(R.drawable.ms_notice_logo);
							notificationBuilder.setContentTitle("版本更新");
							notificationBuilder.setContentText("正在下载...");
							notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_logo80));
							notificationBuilder.setContentInfo(progress + "%");
							notificationBuilder.setWhen(System.currentTimeMillis());
							Intent notificationIntent = new Intent(ApplicationBase.instance, MainTabActivity.class);
							notificationBuilder.setContentIntent(PendingIntent.getActivity(ApplicationBase.instance, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

							notificationBuilder.setOngoing(true);
							notificationBuilder.setAutoCancel(false);
							notificationBuilder.setLights(0xff0000, 200, 200);
							NotificationManager notificationManager = (NotificationManager) ApplicationBase.instance.getSystemService(Context.NOTIFICATION_SERVICE);
							Notification notification = notificationBuilder.build();
							// These fields are set on the built Notification object, so they
							// affect only this posted copy, not the cached builder.
							notification.defaults = Notification.DEFAULT_LIGHTS;
							notification.icon = R.drawable.ms_logo40;
							notificationManager.notify(100003, notification);
							builder = notificationBuilder;
						} else {
							builder.setContentInfo(progress + "%" );
							Notification notification = builder.build();
							NotificationManager mn = NotifyUtil.getNotificationManager(VersionUpgradeActivity.this.getApplication());
							mn.notify(100003, notification);
						}
					}

					@Override
					public void onFailure(int errorCode) {
						// On failure, restores the button and removes the notification so a forced
						// upgrade can be tried again.
						upgradeLayout.setEnabled(true);
						upgradeButtonText.setText("立即升级");
						NotifyUtil.cancelNotification(100003);
						ToastHelper.getInstance().show(VersionUpgradeActivity.this, "升级文件下载失败,请确保网络连接正常");
					}
				},true );
				fileDownloader.start();
			} else {
				ToastHelper.getInstance().show(this, "SD卡不可用,请先插入SD卡");
			}
			// A non-forced upgrade closes the prompt right after starting the download. A forced
			// one stays open with the button disabled and showing 0% until a callback restores it.
			if (updateType != 2) {
				finish();
			} else {
				upgradeLayout.setEnabled(false);
				upgradeButtonText.setText("正在下载...0%");
			}
			break;
		default:
			break;
		}
	}

}
