package com.calmevik.dorrerel.sua;

/**
 * Events the SIP engine reports: registration, message delivery and arrival, call state and
 * traffic, the network state during a call and incoming calls. Each returns whether it handled
 * the event.
 */
public interface pjsuaCallBack {

    boolean onRegisterStateNotify(int code);

    boolean onMessageStatus(String callId, String to, String body, int status, int scode, String resbody);

    boolean onMessageRecieved(String from, String to, String body, String timestr);

    boolean onCallStateNotify(int code, String note);

    boolean onCallBpsNotify(float bps);

    boolean onTalkingID(String id);

    boolean onLog(int which, String logStr);

    boolean onCallNetworkDataSendAndReceive(int sndLen, int rcvLen);

    boolean onNetStateReportDuringCall(int netState);

    boolean onMakecallReturn(int code);

    boolean onIncomingCallNotify(String senderNumber, String localNumber, String callId, String msgHeaderData, String msgTextData);
}
