/*
 * Stand-in for the SIP engine's JNI side (the native libraries "sua" and "voicechange" cannot be
 * had here). It replaces the tree's src/main/java/com/calmevik/dorrerel/sua/Pjsua.java: the same
 * class with its Java code unchanged, where every native method is a plain Java body and no
 * library is loaded. The plain engine: logging in registers at once (reported as 200), messages are
 * reported delivered (200) while registered. Calls go between the accounts logged in in this
 * process (the SIP server's part, as the IM stand-in's hub does for messages): the callee's engine
 * reports the incoming call (onIncomingCallNotify, with the caller's Call-Type header as its text),
 * the caller's ringing (7), an answer connects both (9), a refusal tells the caller (6), a hang-up
 * ends the other side (10); a callee not logged in is off line (3), one in a call busy (5).
 * serverCall(..) places a call the server makes between two accounts (a random match). Reports come
 * on the main thread. No media is carried.
 */
package com.calmevik.dorrerel.sua;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.CommonUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.AppLogs;
import com.calmevik.sip.SipManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Pjsua {

	private static boolean micMuted;
	private static int networkType;
	private boolean registered;
	private int voiceChangeType;
	/** The accounts logged in in this process, by user name. */
	private static final Map<String, Pjsua> accounts = new ConcurrentHashMap<>();
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static int callCount;
	/** The call this account takes part in, or null. */
	private Call call;

	/** A call between two accounts; it connects once both legs have answered. */
	private static final class Call {
		final String id = String.valueOf(++callCount);
		final Pjsua[] legs;
		final boolean[] answered = new boolean[2];

		Call(Pjsua first, Pjsua second) {
			legs = new Pjsua[]{first, second};
			first.call = this;
			second.call = this;
		}

		int leg(Pjsua engine) {
			return legs[0] == engine ? 0 : 1;
		}

		/** Ends the call for both; the other leg reports state. */
		void end(Pjsua by, int state) {
			legs[0].call = null;
			legs[1].call = null;
			report(legs[1 - leg(by)], state);
		}
	}

	private static void report(final Pjsua engine, final int state) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (engine.cb != null) {
					engine.cb.onCallStateNotify(state, "");
				}
			}
		});
	}

	/** Offers the call to engine as coming from the other leg, after delayMillis. */
	private static void offer(final Call call, final Pjsua engine, final String headerData, long delayMillis) {
		final Pjsua from = call.legs[1 - call.leg(engine)];
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (engine.call == call && engine.cb != null) {
					engine.cb.onIncomingCallNotify(from.accState.userName, engine.accState.userName, call.id,
							headerData, callType(headerData));
				}
			}
		}, delayMillis);
	}

	/** The value of the Call-Type header in the header data the app builds ({"hdr_list": [{"Key", "Value"}]}); "" without. */
	private static String callType(String headerData) {
		try {
			JSONArray headers = new JSONObject(headerData).getJSONArray("hdr_list");
			for (int i = 0; i < headers.length(); i++) {
				if ("Call-Type".equals(headers.getJSONObject(i).optString("Key"))) {
					return headers.getJSONObject(i).optString("Value");
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * The SIP server calls two accounts with each other (a random match it made): each is offered
	 * the call from the other a moment later, with callType as its Call-Type header; false when
	 * either is not logged in here or is in a call.
	 */
	public static synchronized boolean serverCall(String first, String second, String callType) {
		Pjsua a = accounts.get(first);
		Pjsua b = accounts.get(second);
		if (a == null || b == null || a == b || a.call != null || b.call != null) {
			return false;
		}
		String header = "";
		try {
			header = new JSONObject().put("hdr_list", new JSONArray().put(
					new JSONObject().put("Key", "Call-Type").put("Value", callType))).toString();
		} catch (Exception e) {
		}
		Call call = new Call(a, b);
		offer(call, a, header, 2000);
		offer(call, b, header, 2000);
		return true;
	}
	/**
	 * Names accepted by playCallNoticeSound(String, boolean).
	 */
	public static final String SOUND_CALL_END = "call_end";
	public static final String SOUND_CALL_BUSY = "call_busy";
	public static final String SOUND_NO_ANSWER = "no_answer";
	public static final String SOUND_SERVER_BUSY = "server_busy";
	public static final String SOUND_RINGBACK = "ringback";
	public static final String SOUND_NO_CONNECT = "no_connect";
	public static final String SOUND_NO_ONLINE = "no_online";
	public static final String SOUND_WWAN_NETWORK = "wwan_network";
	public static final String SOUND_WWAN_CHARGE = "wwan_charge";
	public static final String SOUND_CALL_STATE_CHANGE = "call_state_change";
	public static final String SOUND_AUTO_GO_SYSCALL = "auto_go_system_call";

	public static final int kNone = 0;
	public static final int kToWoman = 1;
	public static final int kToMan = 2;
	public static final int kToChild = 3;
	public static final int kToTomCat = 4;
	public static final int kToKTV = 5;
	
	/**
	 * Native return codes: 0 is success and every failure is negative. Account errors are in the
	 * -10s, call errors in the -30s, and -3001 is reported on its own.
	 */
	public static final int PJSUA_E_NO_ERROR = 0;
	public static final int PJSUA_E_UNKNOW_ERROR = -1;
	public static final int PJSUA_E_INVALID_PARAM = -2;
	public static final int PJSUA_E_UNINITIALIZED = -3;

	public static final int PJSUA_E_EXCESSIVE_USER_INFO = -10;
	public static final int PJSUA_E_LACKOF_USER_INFO = -11;
	public static final int PJSUA_E_ADD_USER_FAILED = -12;
	public static final int PJSUA_E_DEL_USER_FAILED = -13;
	public static final int PJSUA_E_USER_UNREGISTERED = -14;
	public static final int PJSUA_E_USER_BUSY = -15;

	public static final int PJSUA_E_MAKE_CALL_FAILED = -31;
	public static final int PJSUA_E_MAKING_CALL = -30;
	public static final int PJSUA_E_NO_PROCESSING_CALL = -32;
	public static final int PJSUA_E_NO_PROPER_CALL_TO_ANSWER = -33;
	public static final int PJSUA_E_ANSWER_CALL_FAILED = -34;
	public static final int PJSUA_E_END_CALL_TIME_OUT = -35;
	public static final int PJSUA_E_END_CALL_FAILED = -36;
	public static final int PJSUA_E_MAKE_CALL_FAILED_FOR_AUD_SYSERR = -3001;

	public static final int CALL_STATE_IDLE = 0;
	public static final int CALL_STATE_START = 1;
	public static final int CALL_STATE_SERVER_BUSY = 2;
	public static final int CALL_STATE_CALLEE_OFF_LINE = 3;
	public static final int CALL_STATE_CALLEE_CANNOT_CONNECT = 4;
	public static final int CALL_STATE_CALLEE_BUSY = 5;
	public static final int CALL_STATE_CALLEE_REFUSED = 6;
	public static final int CALL_STATE_RINGING = 7;
	public static final int CALL_STATE_CALLEE_NO_RESPONSE = 8;
	public static final int CALL_STATE_BUILT = 9;
	public static final int CALL_STATE_END = 10;
	public static final int CALL_STATE_FAILED_WITH_OTHER_ERR = 11;
	public static final int CALL_STATE_REFUSED_BY_CLIENT_CONF = 12;
	public static final int CALL_STATE_ALL_MEMBER_LOWER_VERSION = 13;
	public static final int CALL_STATE_CONFERENCE_EXISTED = 14;

	public static final int CALL_STATE_PEER_SET_HOLD = 51;
	public static final int CALL_STATE_PEER_SET_UNHOLD = 52;

	public static final int CALL_STATE_CONTINUE_WAITING = 61;
	public static final int CALL_STATE_CONNECTING = 101;
	public static final int CALL_STATE_CONVERT_TO_VOIP = 71;
	public static final int CALL_STATE_SUSPENDED_BY_PEER_SYSCALL = 72;
	public static final int CALL_STATE_SUSPENDED_BY_PEER_SYSCALL_RESUMED = 73;

	public static final int CALL_STATE_PEER_MIC_DISABLED = 74;
	public static final int CALL_STATE_PEER_MIC_ENABLED = 75;

	public static final int NETWORK_TYPE_NONE = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_3G_ON = 2;
	public static final int NETWORK_TYPE_3G_OFF = 3;
	public static final int NETWORK_TYPE_2G = 4;

	private static String logTag = "VHua";
	public static boolean speakerOnFlag = false;
	static long TIME_GAP = 0;
	static final long MINIUTE = 6000L;


	AudioManager audioManagerInstance = null;

	private int volumeValueLastEnterBackgroud = -1;

	/**
	 * Fields start as empty strings rather than null, so the report methods print "<userid=>"
	 * before login.
	 */
	public class AccountState{
		public String userName;
		public String domainName;
		public int registered;
		public int busy;
		public int accId;
		public int processingCallId;
		public AccountState(){
			userName = "";
			domainName = "";
		}
	}

	public AccountState accState = new AccountState();
	public String peerUserName = null;
	public ReentrantLock locker = new ReentrantLock();

	public static void daemonStart(String dInterval, String dParam) {
	}
	public static void daemonStop() {
	}
	public static void setMicMute(boolean micMuteFlag) {
		micMuted = micMuteFlag;
	}
	public static void setNetworkType(int aNetType) {
		networkType = aNetType;
	}

	public int userLogin(String name, String pass, String domain, String proxy) {
		registered = true;
		accState.userName = name;
		accounts.put(name, this);
		if (cb != null) {
			cb.onRegisterStateNotify(200);
		}
		return 0;
	}
	public int userLogout() {
		registered = false;
		accounts.remove(accState.userName, this);
		return 0;
	}
	public void rtppUpdate(ArrayList<String> pjList) {
	}
	public boolean isInCall() {
		Call c = call;
		return c != null && c.answered[0] && c.answered[1];
	}
	public boolean isEngagedInCall() {
		return call != null;
	}
	public boolean isUserRegistered() {
		return registered;
	}
	public boolean isMicEnabled() {
		return !micMuted;
	}
	public void Uninit() {
		registered = false;
		accounts.remove(accState.userName, this);
	}
	public int endCall() {
		synchronized (Pjsua.class) {
			if (call == null) {
				return PJSUA_E_NO_PROCESSING_CALL;
			}
			call.end(this, CALL_STATE_END);
			return 0;
		}
	}
	public int userDelQuietly() {
		registered = false;
		accounts.remove(accState.userName, this);
		return 0;
	}
	public int sendDTMF(String digits) {
		return -1;
	}
	public int sendMessage(String toName, String message) {
		return sendMessageEx(toName, message, "");
	}
	public int sendMessageEx(String toName, String message, String intention) {
		if (!registered) {
			return -1;
		}
		if (cb != null) {
			cb.onMessageStatus(String.valueOf(System.currentTimeMillis()), toName, message, 200, 2, "");
		}
		return 0;
	}
	public void setG729Fec(boolean flag) {
	}
	public void setG729FrmsPerPacket(int frm) {
	}
	public void setFrmsPerPacket(int frm) {
	}
	public int notifyPeerCallSuspendedBySysCall() {
		return -1;
	}
	public int notifyPeerCallSuspendedBySysCallResumed() {
		return -1;
	}
	public int notifyPeerMicDisabled() {
		return -1;
	}
	public int notifyPeerMicEnabled() {
		return -1;
	}
	public void changeVoice(int voiceType) {
		voiceChangeType = voiceType;
	}
	public int getCurrentVoiceChangeType() {
		return voiceChangeType;
	}
	public float getCurrentCallRecordVolume() {
		return 0f;
	}
	public void setSoundParam(int recordSource, int recordSampleRate, int playStreamType, int playSampleRate) {
	}
	public void setRecordParam(int enableAgc, float extraAmp, int aecTailLen) {
	}
	public void setPlayParam(int enableAgc, float extraAmp, int streamType) {
	}

	public void onPager(String remoteUri, String from,
			String mimeType, String body) {
	} 

	public void onRegState(int userAccIndex, int code, int regStatus,
			int regActive) {
	}

	public void onIncomingCall(int userAccIndex, String remoteUri,
			String from, String callData) {
	}
	public void onCallState(int userAccIndex, int status, int callStatusCode,
			String callStatusText) {
	}
	public boolean playCallNoticeSound(String soundName, boolean onceFlag) {
		return false;
	}
	public void stopAllCallNoticeSound() {
	}
	public int onIPChanged(int netType) {
		networkType = netType;
		return 0;
	}
	public void innerCheckNetworkConnections() {
	}
	public void checkNetworkConnections(int aNetType) {
		networkType = aNetType;
	}
	public int makeCall(String calleeName, int callType) {
		return makeCall2(calleeName, "", callType);
	}
	public int makeCall2(String calleeName, String extraData, int callType) {
		synchronized (Pjsua.class) {
			if (!registered) {
				return PJSUA_E_USER_UNREGISTERED;
			}
			if (call != null) {
				return PJSUA_E_MAKING_CALL;
			}
			onMakeCall(calleeName);
			Pjsua callee = accounts.get(calleeName);
			if (callee == null || callee == this) {
				report(this, CALL_STATE_CALLEE_OFF_LINE);
			} else if (callee.call != null) {
				report(this, CALL_STATE_CALLEE_BUSY);
			} else {
				Call c = new Call(this, callee);
				c.answered[0] = true;
				offer(c, callee, extraData == null ? "" : extraData, 0);
				report(this, CALL_STATE_RINGING);
			}
			return 0;
		}
	}
	public int makeCall(String calleeName) {
		return makeCall(calleeName, 0);
	}

	/** Answers the offered call with the status code fromName: 200 takes it, any other refuses it. */
	public int answerCall(int fromName) {
		synchronized (Pjsua.class) {
			Call c = call;
			if (c == null || c.answered[c.leg(this)]) {
				return PJSUA_E_NO_PROPER_CALL_TO_ANSWER;
			}
			if (fromName != 200) {
				c.end(this, CALL_STATE_CALLEE_REFUSED);
				return 0;
			}
			c.answered[c.leg(this)] = true;
			if (c.answered[0] && c.answered[1]) {
				report(c.legs[0], CALL_STATE_BUILT);
				report(c.legs[1], CALL_STATE_BUILT);
			}
			return 0;
		}
	}
	public int answerCall(int fromName, int statusCode) {
		return answerCall(fromName);
	}
	public int pauseCall() {
		return -1;
	}
	public int resumeCall() {
		return -1;
	}

	private boolean InnerInit(Context ctx, String lib_dir, String appName, String sndFiles, int WUDPORT, boolean enableG729) {
		return true;
	}

	public static void setSpeakerOn(boolean flag){
		MyAudioMng.setSpeakerOn(flag);
	}

	public void ReportErrorInfo(String msg){
		// Each message is tagged with the current account user name.
		AppLogs.printLog("VHua", "ReportErrorInfo: " + "<userid=" + accState.userName + ">" + msg);
	}

	public void ReportErrorResumedInfo(String msg){
		AppLogs.printLog("VHua", "ReportErrorResumedInfo: " + "<userid=" + accState.userName + ">" + msg);
	}

	public int SendMessage(String toName, String message){
		return sendMessage(toName, message);
	}

	public int SendMessageEx(String toName, String message, String intention){
		return sendMessageEx(toName, message, intention);
	}

	public void appDidEnterBackgroudNotify() {
		TIME_GAP = System.currentTimeMillis();
	}

	/**
	 * flag is only written to the debug file; it does not affect what is done.
	 */
	public void appDidEnterForegroudNotify(int flag) {
		try {
			if (Constants.openPjFileDebug) {
				StorageUtils2.getInstance().appendToFile(
						"/sdcard/sipFile.txt",
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date(System.currentTimeMillis()))
								+ " appDidEnterForegroudNotify=="+flag);
			}
		} catch (Exception e) {
		}
		// Re-initialise and log in again when the SIP account has lost its registration
		if(!isUserRegistered()){
			SipManager.getInstance().unInit();
			if(Constants.m_pjSipHelper == null){
				Constants.m_pjSipHelper = new Pjsua();
			}
			SipManager.getInstance().initSip(Constants.m_pjSipHelper);
			SipManager.getInstance().loginSip();
		}
		System.currentTimeMillis();

		// Reapplies the stored speaker choice so audio routing matches speakerOnFlag after
		// returning to the foreground.
		if(isInCall()){
			AppLogs.printLog("VHua", "appDidEnterForegroudNotify set speaker: " + (Pjsua.speakerOnFlag ? "ON" : "OFF"));
			Pjsua.setSpeakerOn(Pjsua.speakerOnFlag);
		}
	
	}

	/**
	 * Creates <filesDir>/notice_snd, making the parent first if it is absent, and records it as
	 * the sound directory.
	 */
	private void prepareSoundFiles(Context context){
		String baseSndDir;
		String path = context.getFilesDir().getPath();
            try{
            	File direct = new File(path);
            	if(!direct.exists()){
            		if(direct.mkdirs()){
            			direct = new File(path + "/" + "notice_snd");
            			if (!direct.exists()){
            				if(!direct.mkdirs()){
            					AppLogs.printLog(logTag, "create directory: " + path + "/notice_snd" + " failed!");
            				}
            			}
            		} else {
            			AppLogs.printLog(logTag, "create directory: " + path + " failed!");
            		}
            	}else{
            		direct = new File(path + "/" + "notice_snd");
        			if (!direct.exists()){
        				if(!direct.mkdirs()){
        					AppLogs.printLog(logTag, "create directory: " + path + "/notice_snd" + " failed!");
        				}
        			}
            	}
            }catch (Exception e) {
			}
			// Directory failures are only logged. The path is assigned anyway and always ends in a
			// slash, so a file name can be appended directly, e.g. "<filesDir>/notice_snd/" +
			// "ringback.wav".
			baseSndDir = path + "/notice_snd/";
		soundFilesDir = "" + baseSndDir;
	}

	public boolean Init(Context ctx, pjsuaCallBack callBack, String lib_dir, String appName, int WUDPORT, boolean enableG729)
	{
		long start = System.currentTimeMillis();
		// The callback is stored before any native initialisation runs.
		cb = callBack;

		MyAudioMng.Init(ctx);
		long mid = System.currentTimeMillis();
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== MyAudioMng.Init cost " + (mid - start) + " ms");

		baseCtx = ctx;
		prepareSoundFiles(ctx);
		// "audio" is the audio service name. It is looked up through the application instance, not
		// the ctx passed to Init.
		audioManagerInstance = (android.media.AudioManager)(ApplicationBase.instance.getSystemService("audio"));
		long prep = System.currentTimeMillis();
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== prepareSoundFiles cost " + (prep - mid) + " ms");

		// soundFilesDir must already be set here, so prepareSoundFiles has to run first; the
		// native side is handed that directory.
		boolean ret = InnerInit(ctx, lib_dir, appName, soundFilesDir, WUDPORT, enableG729);

		long end = System.currentTimeMillis();
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== InnerInit cost " + (end - prep) + " ms");
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== Pjsua init cost " + (end - start) + " ms.");
		// Two frames per packet is applied even when InnerInit returned false; the caller only
		// sees InnerInit's result.
		setG729FrmsPerPacket(2);

		return ret;
	}
	
	/**
	 * Pushes the sample rates and stream type for the current route, then the record and play
	 * tuning, all taken from MyAudioMng.audioConfig.
	 */
	public void ReSetSoundParam() {
		int recordSource = MyAudioMng.getRecordSource();
		int playStreamType = MyAudioMng.audioConfig.getInsideAudioPlayStreamType();
		// speakerOnFlag is static, so the speaker/inside choice is shared by every instance. The
		// speaker stream type replaces the inside one.
		if(speakerOnFlag){
			playStreamType = MyAudioMng.audioConfig.getSpeakAudioPlayStreamType();
		}
		setSoundParam(recordSource,
				MyAudioMng.audioConfig.getAudioRecordSampleRate(),
				playStreamType,
				MyAudioMng.audioConfig.getAudioPlaySampleRate()
				);
		// The route-specific record and play settings are applied after setSoundParam.
		setRecordParam();
		setPlayParam();
	}

	/**
	 * Chooses the speaker or inside play settings from speakerOnFlag and passes them to the native
	 * overload.
	 */
	public void setPlayParam(){
		if(speakerOnFlag){
			setPlayParam(MyAudioMng.audioConfig.getSpeakEnablePlayAgc(),
					MyAudioMng.audioConfig.getSpeakPlayExtraAmp(),
					MyAudioMng.audioConfig.getSpeakAudioPlayStreamType());
		} else {
			setPlayParam(MyAudioMng.audioConfig.getInsideEnablePlayAgc(),
					MyAudioMng.audioConfig.getInsidePlayExtraAmp(),
					MyAudioMng.audioConfig.getInsideAudioPlayStreamType());
		}
	}

	public void setRecordParam(){
		if(speakerOnFlag){
			// An AEC setting other than 1 passes a tail length of 0 instead of the configured
			// length.
			if(MyAudioMng.audioConfig.getSpeakEnabledAEC() == 1){
				setRecordParam(MyAudioMng.audioConfig.getSpeakEnableRecordAgc(), MyAudioMng.audioConfig.getSpeakRecordExtraAmp(),
						MyAudioMng.audioConfig.getSpeakAECTailLen());
			} else {
				setRecordParam(MyAudioMng.audioConfig.getSpeakEnableRecordAgc(), MyAudioMng.audioConfig.getSpeakRecordExtraAmp(),
						0);
			}
		} else {
			if(MyAudioMng.audioConfig.getInsideEnabledAEC() == 1){
				setRecordParam(MyAudioMng.audioConfig.getInsideEnableRecordAgc(), MyAudioMng.audioConfig.getInsideRecordExtraAmp(),
						MyAudioMng.audioConfig.getInsideAECTailLen());
			} else{
				setRecordParam(MyAudioMng.audioConfig.getInsideEnableRecordAgc(), MyAudioMng.audioConfig.getInsideRecordExtraAmp(),
						0);
			}				
		}
	}
	public pjsuaCallBack cb = null;
	private String soundFilesDir = "";
	private Context baseCtx = null;

	public void onMakeCall(String peer){
		// Records the peer of the call being placed.
		peerUserName = peer;
	}

	/**
	 * Plays a raw resource as a notice sound. The resource is copied into the sound directory the
	 * first time it is used.
	 */
	public boolean playCallNoticeSound(int sndResId, boolean onceFlag){
		// The cached file is named after the resource id, e.g. id 12345 gives soundFilesDir +
		// "12345.wav".
		String sndFileName = soundFilesDir + String.valueOf(sndResId) + ".wav";
		// Copy the raw resource into the sound directory when it is not there yet
		if(!CommonUtils.fileExists(sndFileName)){
			InputStream sndIn = null;
			if(baseCtx == null){
				// Falls back to the SDK context when Init has not stored one.
				baseCtx = SdkConfig.appContext;
			}
			sndIn = baseCtx.getResources().openRawResource(sndResId);
			if(sndIn != null){
				OutputStream sndOut = null;
				byte[] buffer = new byte[1024];
				int length;
				try {
					sndOut = new BufferedOutputStream(
							new FileOutputStream(sndFileName));
					while ((length = sndIn.read(buffer)) != -1) {
						sndOut.write(buffer, 0, length);
					}
					sndOut.close();
					sndIn.close();
				} catch (FileNotFoundException e){
					try {
						sndIn.close();
					} catch (IOException ex){
						ex.printStackTrace();
					}
				} catch(IOException e){
					try{
						if (sndOut != null){
							sndOut.close();
						}
					} catch(IOException ex1){}
					try{
						sndIn.close();
					} catch (IOException ex2){}
				}
			}
		}
		// The native player receives the id as text, not the file path. It resolves the name
		// against the directory handed to InnerInit.
		return playCallNoticeSound(String.valueOf(sndResId), onceFlag);
	}

	private MyAudioMng audioMng = new MyAudioMng();
}
