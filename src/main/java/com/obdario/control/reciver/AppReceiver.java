/*
 * Dispatches system broadcasts by action. Boot starts IICallService, SD-card state changes refresh
 * the MediaManager paths, screen-on re-registers SIP when it is needed, and screen-off posts an
 * event on the event bus. A media mount passes true to updatePaths and each other listed media
 * action passes false, so MediaManager rebuilds its paths only when its own mounted flag differs
 * from that value.
 */
package com.obdario.control.reciver;

import android.content.Context;
import android.content.Intent;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.model.service.IICallService;
import com.dorrerel.contants.Constants;
import com.calmevik.sip.SipManager;
import com.calmevik.dorrerel.sua.Pjsua;

/**
 * 外部事件广播接收器
 */
public class AppReceiver extends ReceiverBase {
	
	private static Boolean isExit = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// 开机自动启动
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			// IICallService is started with a plain startService call and no extras.
			Intent serviceIntent = new Intent(context, IICallService.class);
			context.startService(serviceIntent);
		} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {

		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {// SDCard挂载显示
			// Does nothing if MediaManager already considers the card mounted.
			MediaManager.updatePaths(true);
		} else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {// SDCard弹出
			MediaManager.updatePaths(false);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_CHECKING.equals(action) || Intent.ACTION_MEDIA_UNMOUNTABLE.equals(action) || Intent.ACTION_MEDIA_SHARED.equals(action)
				|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action) || Intent.ACTION_MEDIA_NOFS.equals(action) || Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
			MediaManager.updatePaths(false);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			AppLogs.log(5, "Ryan", "ACTION_SCREEN_ON");
			// Returns early when AppPrefs.getBoolean("needInitDorrerel", true) is true or the application instance
			// is not yet set.
			if(AppPrefs.getBoolean("needInitDorrerel",true)||ApplicationBase.instance == null){
				return;
			}

			// Lazily creates the shared Pjsua helper in Constants so that the registration check
			// below never sees null.
			if(Constants.m_pjSipHelper == null){
				Constants.m_pjSipHelper = new Pjsua();
			}
			// Only when the user is not registered, the order is unInit, then initSip with the
			// shared helper, then loginSip.
			if (!Constants.m_pjSipHelper.isUserRegistered()) {
				SipManager.getInstance().unInit();
				SipManager.getInstance().initSip(Constants.m_pjSipHelper);
				SipManager.getInstance().loginSip();
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			AppLogs.log(5, "Ryan", "ACTION_SCREEN_OFF");
			// Posts the code EVENT_CODE_0018 with PATH_OTHER on the shared event bus.
			EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0018", "PATH_OTHER"));
		}
	}
}
