/*
 * Dispatches incoming broadcasts by action string. Boot completion starts CommonService. Most
 * call-related actions are logged and re-broadcast through ApplicationBase.instance under
 * app-level actions with renamed extras. An incoming call hands the caller fields to CallLauncher,
 * and SIP message events go to ActivityManager2. The branches are tested in order, at most one
 * runs per broadcast, and an action that matches none is ignored.
 */
package com.obdario.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.call.CallLauncher;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.service.CommonService;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

public class AppCommonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction may return null, but every comparison is written as constant.equals(action),
		// so a null action falls through all branches without throwing.
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {// 开机广播
			Intent service = new Intent(context, CommonService.class);
			context.startService(service);
		} else if (IntentActions.startBackgroundOnOffLoginSipFailedAction.equals(action)) {//后台掉线请求web登录更新sip
			// Asks for a web login by a fresh broadcast; no extras of the received intent are
			// carried over.
			Intent loginWebIntent = new Intent(IntentActions.loginWebAction);
			ApplicationBase.instance.sendBroadcast(loginWebIntent);
		} else if (IntentActions.callComingAction.equals(action)) {
			// 来电通知
			AppLogs.printLog("pjsua",
					"PJ回调收到BoardCastContacts.CALL_COMMING_WEIHUAJAR_ACTION");
			String callName = intent.getStringExtra("callerID");
			String callNumber = intent.getStringExtra("userNumber");
			String callCallId = intent.getStringExtra("incomingCallId");
			String callType = intent.getStringExtra("callType");
			AppLogs.printLog("pjsua", "收到来电:" + callName + "电话号码："
					+ callNumber);
			CallLauncher.startCall(callName, callCallId, callType);
		} else if (IntentActions.callNetStateAction.equals(action)) {
			// 网络状态
			int netstate = intent.getIntExtra("netState", 5);
			AppLogs.printLog("pjsua", "通话中的网络状态:" + netstate);
			// Forwards the state under the key calling_net_state; when netState was absent, the
			// default 5 is forwarded.
			Intent callingStateNetIntent = new Intent(IntentActions.callingStateNetAction);
			callingStateNetIntent.putExtra("calling_net_state", netstate);
			ApplicationBase.instance.sendBroadcast(callingStateNetIntent);
		} else if (IntentActions.callStateAction.equals(action)) {
			int state = intent.getIntExtra("callState", 0);
			AppLogs.printLog("pjsua", "呼叫状态:" + state);
			// State 10 also cancels notification 100007; every state, 10 included, is still
			// re-broadcast below.
			if (10 == state) {
				NotifyUtil.getNotificationManager(ApplicationBase.instance).cancel(100007);
			}
			Intent callingStateIntent = new Intent(IntentActions.callingStateAction);
			callingStateIntent.putExtra("calling_state", state);
			ApplicationBase.instance.sendBroadcast(callingStateIntent);
			
		} else if (IntentActions.callTimeoutAction.equals(action)) {
			// 呼叫超时
			AppLogs.printLog("pjsua", "呼叫超时:");
			Intent sipCallTimeOutIntent = new Intent(IntentActions.callingTimeOutStateAction);
			ApplicationBase.instance.sendBroadcast(sipCallTimeOutIntent);
		} else if (IntentActions.callingVoiceAction.equals(action)) {
			AppLogs.printLog("pjsua", "麦克风被禁：");
		} else if (IntentActions.receiveBytesViaWwanAction.equals(action)) {
			// 移动流量消耗
			int mTotalBytes = intent.getIntExtra("bytes", 0);
			AppLogs.printLog("pjsua", "通话一次消耗的移动流量:" + mTotalBytes);
		} else if (IntentActions.sipMessageAction.equals(action)) {
			AppLogs.printLog("AppCommonReceiver", "线程:"+ClickUtils.isMainThread());
			// A received SIP message is handed on only when the stored token passes the
			// StringUtils.isNullString check; otherwise the broadcast is dropped.
			String token = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token");
			if(!StringUtils.isNullString(token)){
				ActivityManager2.getInstance().handleSipMessage(context, intent);
			}
		} else if (IntentActions.sendSipMessageStateAction.equals(action)){
			String call_id = intent.getStringExtra("call_id");
			String to = intent.getStringExtra("to");
			String body = intent.getStringExtra("body");
			// status defaults to -1 and scode to 0 when absent. These extras are only logged, and
			// the whole intent is passed on unchanged, without the token check used in the branch
			// above.
			int status = intent.getIntExtra("status", -1);
			int scode = intent.getIntExtra("scode", 0);
			String resbody = intent.getStringExtra("resbody");
			AppLogs.printLog("pjsua", "call_id:" + call_id);
			AppLogs.printLog("pjsua", "to:" + to);
			AppLogs.printLog("pjsua", "body:" + body);
			AppLogs.printLog("pjsua", "status:" + status);
			AppLogs.printLog("pjsua", "scode:" + scode);
			ActivityManager2.getInstance().handleSipMessage(context, intent);
		}
	}

}
