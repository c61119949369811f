/*
 * Static entry point that drives IM, SIP and RTC calling through singleton managers. init runs
 * first: it prepares MyCrpty, stores a credential hash, creates the shared Pjsua helper in
 * Constants once and hands it to SipManager, then starts CommonService. loginSip follows it to log
 * into IM and SIP. The call-control methods ask AVChatManager.canUseVideo() on every call and use
 * the RTC manager when it returns true, else SipManager. Those returning boolean give false only
 * when the SIP method returns a nonzero code; the RTC branch returns true without checking an
 * outcome.
 */
package com.dorrerel.interfaces;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.rensavio.im.agora.AVChatManager;
import com.rensavio.im.agora.ImManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.obdario.common.ImMessageManager;
import com.obdario.chat.utils.TimeFormatter;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.dorrerel.contants.Constants;
import com.dorrerel.entity.SipServerInfo;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.http.NetState;
import com.dorrerel.service.CommonService;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.sip.GetVoipBiz;
import com.calmevik.sip.SipManager;
import com.calmevik.dorrerel.sua.Pjsua;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DorrerelInterface {

    /**
     * 初始化资源
     * @param application
     * @param userID
     * @param passwordApi
     */
    public static void init(Application application,String userID,String passwordApi){
        // Set up before getToken, which hashes through MyCrpty.MD5.
        MyCrpty.init();
        getToken(SharePreferenceHelp.getInstance(application),userID,passwordApi);
        // The helper is created only on the first init and kept in Constants, so later init calls
        // pass the same Pjsua instance to SipManager.
        if (Constants.m_pjSipHelper == null){
            Constants.m_pjSipHelper = new Pjsua();
        }
        SipManager.getInstance().initSip(Constants.m_pjSipHelper);
        Intent intent = new Intent(application, CommonService.class);
        // SDK_INT > 25 means API 26 (Android 8.0) and later, where a background start needs
        // startForegroundService; CommonService answers by calling startForeground in its
        // onCreate.
        if (Build.VERSION.SDK_INT > 25){
            application.startForegroundService(intent);//启动前台服务
        }else {
            application.startService(intent);
        }
    }


    /**
     * account+password升序排序之后的字节集。转string之后 然后MD5
     * 拼接缺陷：容易碰撞造成重复
     * @param userID
     * @param password
     */
    public static void getToken( SharePreferenceHelp help,String userID,String password){
        // Sorts the bytes of userID + password ascending with a bubble sort and stores the MD5 of
        // the result. Example: "ba" + "c" gives bytes b, a, c, which sort to "abc", and MD5("abc")
        // is saved under "dorrerelPassApitoken". Java bytes are signed, so any byte at or above 0x80
        // sorts before all ASCII bytes.
        byte[] bytes = (userID + password).getBytes();
        // Side effect: init records userID as the current account in Constants.account through
        // this line.
        Constants.account = userID;
        // Bubble sort over i + 1 bytes: i passes of i adjacent comparisons each. An empty input
        // gives i = -1, and both loops are skipped.
        int i = bytes.length - 1;
        for (int j = 0; j < i; j++){
            for (int k = 0; k < i; k++){
                if (bytes[k] > bytes[k+1]){
                    byte temp = bytes[k+1];
                    bytes[k+1] = bytes[k];
                    bytes[k] = temp;
                }
            }
        }
        String res;
        try {
            // ISO-8859-1 turns each byte into exactly one char, so the sorted order carries into
            // the hashed string unchanged. If the charset lookup fails, an empty string is hashed
            // instead.
            res = new String(bytes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            res = "";
        }
        // The digest lands in the preferences object passed in, under the key
        // dorrerelPassApitoken.
        help.setStringValue("dorrerelPassApitoken",MyCrpty.MD5(res));
    }


    /**
     * 设置监听
     * @param recevierMessageInterface
     */
    public static void setMessageCallback(RecevierMessageInterface recevierMessageInterface){
        // The same listener is handed to both the SIP and IM managers, so it receives messages
        // from either source.
        SipManager.getInstance().setMessageCallBack(recevierMessageInterface);
        ImMessageManager.getInstance().setMessageListener(recevierMessageInterface);
    }


    /**
     * app启动成功后调用
     * @param userID
     * @param passwordApi
     * @param nickName
     */
    public static void loginSip(String userID,String passwordApi,String nickName){
        // User info is stored even when offline; when the network check fails, no IM login or
        // server-list fetch happens here.
        SipManager.getInstance().setUserInfo(userID,passwordApi,nickName);
        if ( NetState.checkNetConnection()){
            ImManager.getInstance().loginIM();
            getVoipList();
        }
    }


    /**
     * 获取服务器局IP  并登录
     */
    public static void getVoipList(){
        // Runs on a new thread so the caller does not wait for the list fetch and the SIP login.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetVoipBiz voipBiz = new GetVoipBiz();
                List<SipServerInfo> list = voipBiz.getVoipList();
                // Only a non-empty list triggers getServerIpList(1); loginSip is called afterwards
                // either way, including when the list is null.
                if (list != null && list.size() > 0){
                    SipManager.getInstance().getServerIpList(1);
                }
                AppLogs.printLog("loginSip", "getVoipList");
                SipManager.getInstance().loginSip();
            }
        }).start();

    }

    /**
     * 退出登录
     * @param logOutIm true  退出im和sip
     *                 false 只退出sip
     */
    public static void loginOut(boolean logOutIm){
        // IM logout needs both logOutIm and refreshYunxinEnabled() to be true; SIP logout runs in
        // every case.
        if(ImManager.getInstance().refreshYunxinEnabled() && logOutIm){
        ImManager.getInstance().logOutIM2();
        }
         SipManager.getInstance().logoutSip();
    }

    /**
     * @param sipUser
     * @param messageType
     * @param messageText
     * @return
     */
    public static int sendMessageByType(String sipUser, String messageType, String messageText){
       return SipManager.getInstance().sendMessageByType(sipUser,messageType,messageText);
    }


    /**
     * @param sipUser
     * @param messageType
     * @param messageText
     * @return
     */
    public static int sendMessage(String sipUser, String messageType, String messageText){
      // Same call as sendMessageByType; the SIP result code is returned unchanged.
      return   SipManager.getInstance().sendMessageByType(sipUser,messageType,messageText);
    }


    /**
     * 发起呼叫
     * @param userID
     * @return true   呼叫动作触发成功
     */
    public static boolean startCall(String userID){
        if (AVChatManager.getInstance().canUseVideo()){
            // userID must parse as a long, or Long.parseLong throws NumberFormatException.
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO,Long.parseLong(userID));
        }else {
            if ( SipManager.getInstance().makeCall(userID) != 0){
                return false;
            }
        }
        return true;
    }

    /**
     * 接听
     * @param getRygg
     * @param bkrygtzt
     * @return
     */
    public static boolean videoAnswerCall(int getRygg,int bkrygtzt){
        if (AVChatManager.getInstance().canUseVideo()){
            // Both int arguments are ignored on this branch; they only reach the SIP answer.
            AVChatManager.getInstance().acceptCall(null);
        }else {
            if (SipManager.getInstance().videoAnswerCall(getRygg,bkrygtzt) != 0){
                return false;
            }
        }
        return true;
    }


    /**
     * 挂断
     * @return
     */
    public static boolean endCall(){
        // The call timer is cleared before hanging up, on either branch.
        TimeFormatter.callStartTime=0;
        if (AVChatManager.getInstance().canUseVideo()){
            AVChatManager.getInstance().hangUp(false,false);
        }else {
            if ( SipManager.getInstance().endCall() != 0){
                return false;
            }
        }
        return true;
    }
    /**
     * 匹配状态的呼叫
     */
    public static boolean startMatch(String userID,String matchOrRandom){
        // RTC is used only when video is available and matchOrRandom differs from
        // CallTypeEnum.VOIP's value. Otherwise the SIP branch runs, even if RTC is usable.
        if (AVChatManager.getInstance().canUseVideo() && !CallTypeEnum.VOIP.getValue().equals(matchOrRandom)){
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH, Long.parseLong(userID));
        }else {
            AVChatManager.getInstance().setReady(true);
            // When SIP is not yet enabled, both modules are switched on and the calling thread
            // sleeps 6000 ms before dialing, so startMatch can block for six seconds.
            if (!ImManager.getInstance().checkSipEnabled()) {
                ImManager.getInstance().enableModule();
                ImManager.getInstance().enableModuleReceive();
                SystemClock.sleep(6000);
            }
            if ( SipManager.getInstance().makeCall2(userID,matchOrRandom) != 0){
                return false;
            }
        }
        return true;
    }


    /**
     * 接听
     */
    public static boolean answerCall(int getRygg){
        if (AVChatManager.getInstance().canUseVideo()){
            // Codes follow SIP statuses: 486 (busy) and 408 (timeout) both hang up and differ only
            // in the second hangUp flag, and 200 accepts. Any other code does nothing, yet true is
            // still returned.
            if (getRygg == 486){
                AVChatManager.getInstance().hangUp(false, false);
            }else if (getRygg == 408){
                AVChatManager.getInstance().hangUp(false, true);
            }else if (getRygg == 200){
                AVChatManager.getInstance().acceptCall(null);
            }
        }else {
            // 除200以外的状态都按忙处理
            if (getRygg != 200){
                getRygg = 486;
            }
            // Example: 408 reaches SipManager as 486 here, whereas the RTC branch keeps it apart
            // from 486.
            if ( SipManager.getInstance().answerCall(getRygg) != 0){
                return false;
            }
        }
        return true;
    }

    /**
     * 设置静音
     * @param isMute
     */
    public static void setMicMute(boolean isMute){
        if (AVChatManager.getInstance().canUseVideo()){
            AVChatManager avChatManager = AVChatManager.getInstance();
            // Audio mode 2 mutes the recording device through NERtcEx, and mode 1 mutes the local
            // stream through the RTC helper. Any other mode leaves the mic as it is.
            if (avChatManager.getAudioMode() == 2){
                NERtcEx.getInstance().setRecordDeviceMute(isMute);
            }else if (avChatManager.getAudioMode() == 1){
                avChatManager.getRtcHelper().muteLocalAudio(isMute);
            }
        }else {
            SipManager.getInstance().setMicMute(isMute);
        }
    }

    public static void setVoiceAdapter(){
        SipManager.getInstance().setNewVoiceAdaper();
    }

    /**
     * 播放提示音
     * @param voiceResourceId
     */
    public static void playVoice(int voiceResourceId){
        if (AVChatManager.getInstance().canUseVideo()){
            AVChatManager.getInstance().notifyCode(voiceResourceId);
        }else {
            SipManager.getInstance().playRingBackVoice(voiceResourceId);
        }
    }

    /**
     * 停止提示音
     */
    public static void stopVoice(){
        if (AVChatManager.getInstance().canUseVideo()){
            AVChatManager.getInstance().cancelModuleCall();
        }else {
            SipManager.getInstance().stopRingVoice();
        }
    }

    /**
     * 设置扬声器
     * @param speeker
     */
    public static void setSpeakerOn(boolean speeker){
        // Speaker, earpiece, network-change and online checks go straight to SipManager, whatever
        // canUseVideo returns.
        SipManager.getInstance().setSpeakerOn(speeker);
    }

    /**
     * 开启听筒
     * @param rygType
     */
    public static void openSoft(int rygType){
        SipManager.getInstance().receptionSystem(rygType);
    }


    /**
     * 关闭听筒
     */
    public static void closeSoft(){
        SipManager.getInstance().backstageSystem();
    }

    /**
     * 网络发生改变
     */
    public static void netChange(){
        // Always passes true to SipManager.netChange.
        SipManager.getInstance().netChange(true);
    }


    /**
     * 判断是否已经登录sip
     * @return
     */
    public static boolean checkIsOnLine(){
        return SipManager.getInstance().checkIsOnLine();
    }


}
