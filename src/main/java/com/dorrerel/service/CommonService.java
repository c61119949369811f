/*
 * Keeps SIP login going from a long-running service. onCreate registers a receiver for
 * loginSipRequestAction and starts one thread that fetches the voice adapter and another that logs
 * into SIP once the voip info check passes. On API 26+ it then goes foreground with a
 * minimum-priority notification. Each matching broadcast logs in again on a new thread.
 * START_STICKY asks the system to recreate the service after it is killed, and onDestroy starts it
 * again itself.
 */
package com.dorrerel.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.sip.GetVoipBiz;
import com.calmevik.sip.SipManager;

public class CommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Object isLogining = false;
    SharePreferenceHelp help = SharePreferenceHelp.getInstance(this);

    @Override
    public void onCreate() {
        AppLogs.printLog("pjsua", "service执行oncreate：");
        registerBoardCast();
        getVoiceAdapter();
        checkLoginSip();

        // startForegroundService from DorrerelInterface.init needs this startForeground call on
        // API 26+. The channel uses IMPORTANCE_MIN, and the notification id is 8888.
        if (Build.VERSION.SDK_INT > 25){
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("CommonService", "CommonService", NotificationManager.IMPORTANCE_MIN));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CommonService");
            builder.setContentTitle("示例应用运行中").setContentText("").setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_logo80))
                    .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MIN).setSmallIcon(R.drawable.ms_notice_logo).setAutoCancel(true);
            startForeground(8888, builder.build());
        }
        super.onCreate();
    }

    public void getVoiceAdapter(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetVoipBiz getVoipBiz = new GetVoipBiz();
                getVoipBiz.getVoiceAdapter();
            }
        }).start();
    }

    public void checkLoginSip(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetVoipBiz getVoipBiz = new GetVoipBiz();
                // Login is skipped while SipManager.isLoginSipNow is set, so this path starts no
                // second login during one already running.
                if (getVoipBiz.checkVoipInfo() && !SipManager.isLoginSipNow){//轮询成功之后调用执行登录sip操作
                    loginSip();
                }
            }
        }).start();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentActions.loginSipRequestAction.equals(intent.getAction())){
                AppLogs.printLog("loginSip", "DORREREL_LOGIN_SIP_WEIHUAJAR_ACTION");
                Logger.debugBusinessReport("CommonService", "SIP登录", "broadcastReceiver 接收到指令 ，起线程登录sip", false);
                // onReceive runs on the main thread, so the login is moved to a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loginSip();
                    }
                }).start();

            }
        }
    };

    public void loginSip(){
        AppLogs.printLog("loginSip", "service执行登录sip：");
        Logger.debugBusinessReport("CommonService", "SIP登录", "service执行登录sip：", false);
        // Shared by the startup check and the broadcast path; both call it off the main thread.
        SipManager.getInstance().loginSip();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogs.printLog("pjsua","service已经onStart：");

        return START_STICKY;
    }

    public void registerBoardCast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.loginSipRequestAction);
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the fresh start, since the new instance registers
        // its own in onCreate.
        unregisterReceiver(broadcastReceiver);
        restartService();
        super.onDestroy();
    }

    public void restartService(){
        Intent intent = new Intent();
        intent.setClass(this,CommonService.class);
        if (Build.VERSION.SDK_INT > 25){
            startForegroundService(intent);//启动前台服务
        }else {
            startService(intent);
        }
    }
}
