/*
 * Connects Java code to a native SIP and voice engine loaded from two shared libraries. Most call,
 * login, messaging and audio-tuning work is done by native methods, and the Java methods prepare
 * state and pass it down. Init must run first: it stores the callback and context, initialises
 * MyAudioMng, creates the notice-sound directory under the app's files directory and hands that
 * path to InnerInit. The sound-parameter methods read MyAudioMng.audioConfig and pick speaker or
 * inside values from the static speakerOnFlag. The foreground hook redoes SIP setup through
 * SipManager when registration is lost.
 */
package com.calmevik.dorrerel.sua;

import android.content.Context;
import android.media.AudioManager;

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
import java.util.concurrent.locks.ReentrantLock;

public class Pjsua {
	/**
	 * Notice-sound names kept as plain strings, the same type the native playCallNoticeSound takes
	 * as its sound name.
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

	/**
	 * Voice-change modes as ints, the type changeVoice takes; kNone (0) is the first value.
	 */
	public static final int kNone = 0;
	public static final int kToWoman = 1;
	public static final int kToMan = 2;
	public static final int kToChild = 3;
	public static final int kToTomCat = 4;
	public static final int kToKTV = 5;
	
	/**
	 * Result codes, where zero means success and every failure is negative: general errors run
	 * from -1 to -3, account errors from -10 to -15, call errors from -30 to -36, and audio system
	 * failure on making a call is -3001.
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

	/**
	 * Call states: 0 to 14 cover the call life cycle, 51 and 52 cover peer hold, 61 and 71 to 73
	 * cover waiting, conversion and suspension, 74 and 75 cover the peer microphone, and 101 is
	 * connecting.
	 */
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

	/**
	 * Network type codes, in the int form taken by setNetworkType, onIPChanged and
	 * checkNetworkConnections.
	 */
	public static final int NETWORK_TYPE_NONE = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_3G_ON = 2;
	public static final int NETWORK_TYPE_3G_OFF = 3;
	public static final int NETWORK_TYPE_2G = 4;

	private static String logTag = "VHua";
	/**
	 * Static, so one speaker state is shared by every instance; ReSetSoundParam, both parameter
	 * overloads and the foreground hook read it to choose speaker or inside settings.
	 */
	public static boolean speakerOnFlag = false;
	/**
	 * Holds the wall-clock time in milliseconds when the app last went to the background, written
	 * by appDidEnterBackgroudNotify.
	 */
	static long TIME_GAP = 0;
	static final long MINIUTE = 6000L;

	static {
		// Runs once, on first use of the class, and loads voicechange before sua; a missing
		// library throws UnsatisfiedLinkError here, so the class cannot be initialised.
		AppLogs.printLog(logTag, "Loading sua library...");
		System.loadLibrary("voicechange");
		System.loadLibrary("sua");
	}

	/**
	 * Null until Init fills it from the application's "audio" system service.
	 */
	AudioManager audioManagerInstance = null;

	private int volumeValueLastEnterBackgroud = -1;

	/**
	 * Inner class tied to a Pjsua instance; userName and domainName start as empty strings and the
	 * int fields start at 0.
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

	/**
	 * Static natives can be called without a Pjsua instance.
	 */
	public static native void daemonStart(String dInterval, String dParam);
	public static native void daemonStop();
	public static native void setMicMute(boolean micMuteFlag);
	public static native void setNetworkType(int aNetType);

	public native int userLogin(String name, String pass, String domain, String proxy);
	public native int userLogout();
	public native void rtppUpdate(ArrayList<String> pjList);
	public native boolean isInCall();
	public native boolean isEngagedInCall();
	public native boolean isUserRegistered();
	public native boolean isMicEnabled();
	public native void Uninit();
	public native int endCall();
	public native int userDelQuietly();
	public native int sendDTMF(String digits);
	public native int sendMessage(String toName, String message);
	public native int sendMessageEx(String toName, String message, String intention);
	public native void setG729Fec(boolean flag);
	public native void setG729FrmsPerPacket(int frm);
	public native void setFrmsPerPacket(int frm);
	public native int notifyPeerCallSuspendedBySysCall();
	public native int notifyPeerCallSuspendedBySysCallResumed();
	public native int notifyPeerMicDisabled();
	public native int notifyPeerMicEnabled();
	public native void changeVoice(int voiceType);
	public native int getCurrentVoiceChangeType();
	public native float getCurrentCallRecordVolume();
	public native void setSoundParam(int recordSource, int recordSampleRate, int playStreamType, int playSampleRate);
	public native void setRecordParam(int enableAgc, float extraAmp, int aecTailLen);
	public native void setPlayParam(int enableAgc, float extraAmp, int streamType);

	public native void onPager(String remoteUri, String from,
			String mimeType, String body); 

	public native void onRegState(int userAccIndex, int code, int regStatus,
			int regActive);

	public native void onIncomingCall(int userAccIndex, String remoteUri,
			String from, String callData);
	public native void onCallState(int userAccIndex, int status, int callStatusCode,
			String callStatusText);
	public native boolean playCallNoticeSound(String soundName, boolean onceFlag);
	public native void stopAllCallNoticeSound();
	public native int onIPChanged(int netType);
	public native void innerCheckNetworkConnections();
	public native void checkNetworkConnections(int aNetType);
	public native int makeCall(String calleeName, int callType);
	public native int makeCall2(String calleeName, String extraData, int callType);
	public native int makeCall(String calleeName);

	public native int answerCall(int fromName);
	public native int answerCall(int fromName, int statusCode);
	public native int pauseCall();
	public native int resumeCall();

	private native boolean InnerInit(Context ctx, String lib_dir, String appName, String sndFiles, int WUDPORT, boolean enableG729);

	/**
	 * Only forwards to MyAudioMng and does not itself assign speakerOnFlag, so the parameters
	 * chosen by ReSetSoundParam follow the flag and not this call.
	 */
	public static void setSpeakerOn(boolean flag){
		MyAudioMng.setSpeakerOn(flag);
	}

	public void ReportErrorInfo(String msg){
		// The current account name goes into the log line, and it is an empty string before any
		// name is stored.
		AppLogs.printLog("VHua", "ReportErrorInfo: " + "<userid=" + accState.userName + ">" + msg);
	}

	public void ReportErrorResumedInfo(String msg){
		AppLogs.printLog("VHua", "ReportErrorResumedInfo: " + "<userid=" + accState.userName + ">" + msg);
	}

	/**
	 * Thin wrapper that returns the native result code unchanged, such as PJSUA_E_NO_ERROR (0) on
	 * success.
	 */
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
	 * The flag is written only to the debug file.
	 */
	public void appDidEnterForegroudNotify(int flag) {
		try {
			// The debug write has its exceptions swallowed, so a failure there cannot stop the
			// re-registration below.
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
			// The order matters: tear down first, then reuse or create the shared
			// Constants.m_pjSipHelper, then initialise and log in with that helper, which need not
			// be this instance.
			SipManager.getInstance().unInit();
			if(Constants.m_pjSipHelper == null){
				Constants.m_pjSipHelper = new Pjsua();
			}
			SipManager.getInstance().initSip(Constants.m_pjSipHelper);
			SipManager.getInstance().loginSip();
		}
		System.currentTimeMillis();

		// Reapplies the stored speaker state during a call, so audio routing matches speakerOnFlag
		// after the app returns.
		if(isInCall()){
			AppLogs.printLog("VHua", "appDidEnterForegroudNotify set speaker: " + (Pjsua.speakerOnFlag ? "ON" : "OFF"));
			Pjsua.setSpeakerOn(Pjsua.speakerOnFlag);
		}
	
	}

	/**
	 * Makes sure <filesDir>/notice_snd exists, then sets soundFilesDir to that path with a
	 * trailing slash; for example, files dir "/data/a/files" gives "/data/a/files/notice_snd/".
	 */
	private void prepareSoundFiles(Context context){
		String baseSndDir;
		String path = context.getFilesDir().getPath();
            try{
            	File direct = new File(path);
            	if(!direct.exists()){
            		// When the files dir itself is missing, it is created first; if that fails,
            		// creating the subdirectory is not attempted.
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
			// Set even if creating the directory failed or threw.
			baseSndDir = path + "/notice_snd/";
		soundFilesDir = "" + baseSndDir;
	}

	/**
	 * Returns the result of InnerInit; the timing logs split the cost into audio init, sound-file
	 * preparation and native init.
	 */
	public boolean Init(Context ctx, pjsuaCallBack callBack, String lib_dir, String appName, int WUDPORT, boolean enableG729)
	{
		long start = System.currentTimeMillis();
		cb = callBack;

		MyAudioMng.Init(ctx);
		long mid = System.currentTimeMillis();
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== MyAudioMng.Init cost " + (mid - start) + " ms");

		// baseCtx and soundFilesDir must both be set before InnerInit, because the sound directory
		// path is passed to it.
		baseCtx = ctx;
		prepareSoundFiles(ctx);
		// Takes the service from the application instance, not from ctx.
		audioManagerInstance = (android.media.AudioManager)(ApplicationBase.instance.getSystemService("audio"));
		long prep = System.currentTimeMillis();
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== prepareSoundFiles cost " + (prep - mid) + " ms");

		boolean ret = InnerInit(ctx, lib_dir, appName, soundFilesDir, WUDPORT, enableG729);

		long end = System.currentTimeMillis();
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== InnerInit cost " + (end - prep) + " ms");
		AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== Pjsua init cost " + (end - start) + " ms.");
		// Runs even when InnerInit returned false.
		setG729FrmsPerPacket(2);

		return ret;
	}
	
	/**
	 * Sends the record source, the play stream type for the current speaker state and the
	 * configured sample rates to the engine, then applies the record and play tuning through the
	 * overloads below. For example, with speakerOnFlag true, the play stream type becomes
	 * getSpeakAudioPlayStreamType().
	 */
	public void ReSetSoundParam() {
		int recordSource = MyAudioMng.getRecordSource();
		int playStreamType = MyAudioMng.audioConfig.getInsideAudioPlayStreamType();
		if(speakerOnFlag){
			playStreamType = MyAudioMng.audioConfig.getSpeakAudioPlayStreamType();
		}
		setSoundParam(recordSource,
				MyAudioMng.audioConfig.getAudioRecordSampleRate(),
				playStreamType,
				MyAudioMng.audioConfig.getAudioPlaySampleRate()
				);
		setRecordParam();
		setPlayParam();
	}

	/**
	 * The speaker flag picks the speaker or inside set of AGC, extra gain and stream type.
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

	/**
	 * The AEC tail length is passed only when the AEC setting equals exactly 1; any other value
	 * sends 0. For example, an inside AEC setting of 0 gives setRecordParam(insideAgc, insideAmp,
	 * 0).
	 */
	public void setRecordParam(){
		if(speakerOnFlag){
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
	/**
	 * Set by Init from its callBack argument.
	 */
	public pjsuaCallBack cb = null;
	/**
	 * Empty until prepareSoundFiles runs, and after that it ends in "/", so file names can be
	 * appended directly.
	 */
	private String soundFilesDir = "";
	/**
	 * Set in Init; playCallNoticeSound falls back to SdkConfig.appContext when it is still null.
	 */
	private Context baseCtx = null;

	public void onMakeCall(String peer){
		peerUserName = peer;
	}

	/**
	 * Caches the raw resource as soundFilesDir + resId + ".wav", so id 2131 gives
	 * ".../notice_snd/2131.wav", then asks the native player for the sound named by the decimal id
	 * string.
	 */
	public boolean playCallNoticeSound(int sndResId, boolean onceFlag){
		String sndFileName = soundFilesDir + String.valueOf(sndResId) + ".wav";
		// Copy the raw resource into the sound directory when it is not there yet
		if(!CommonUtils.fileExists(sndFileName)){
			InputStream sndIn = null;
			if(baseCtx == null){
				baseCtx = SdkConfig.appContext;
			}
			// Android's openRawResource throws Resources.NotFoundException for an unknown id, and
			// that exception is not caught here.
			sndIn = baseCtx.getResources().openRawResource(sndResId);
			if(sndIn != null){
				OutputStream sndOut = null;
				byte[] buffer = new byte[1024];
				int length;
				try {
					sndOut = new BufferedOutputStream(
							new FileOutputStream(sndFileName));
					// Copies in chunks of up to 1024 bytes until read returns -1.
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
		// Called whether or not the copy succeeded.
		return playCallNoticeSound(String.valueOf(sndResId), onceFlag);
	}

	private MyAudioMng audioMng = new MyAudioMng();
}
