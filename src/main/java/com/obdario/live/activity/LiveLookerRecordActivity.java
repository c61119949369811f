/*
 * Hosts a LiveScreenShareFragment that shows a viewer's screen recording for sharing, and fills
 * its arguments from this activity's intent extras. Tapping the root layout or the fragment
 * container sends a closeNoticeAction broadcast with index 11 and finishes, and so does receiving
 * currentActivityCloseNoticeAction. The two paths differ only in the "from" extra: 2 for a tap and
 * 1 for the broadcast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.obdario.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.broadcast.IntentActions;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.ms.rensavio.R;

/**
 * 观众录屏分享界面展示
 */
public class LiveLookerRecordActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout showLookRecordLayout;//观众录屏分享界面
    private LinearLayout recordShowLayout;
    private String videoPath = "";//录屏本地视频文件地址
    private String nickName ="";//用户昵称
    private int recordTime;//录屏时长
    private String shareRoomId= "";
    private FragmentManager fragmentManager;//fragment管理器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将标题栏隐藏掉
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The requestWindowFeature call above must come before setContentView, because Android
        // rejects it once content is set.
        setContentView(R.layout.activity_show_look_record);
        Intent intent = getIntent();
        fragmentManager = getSupportFragmentManager();
        videoPath = intent.getStringExtra("mVideoPath");
        nickName = intent.getStringExtra("NickName");
        // Defaults to 0 when the extra is missing.
        recordTime = intent.getIntExtra("mRecordTime", 0);
        shareRoomId = intent.getStringExtra("share_roomid");
        showLookRecordLayout = (RelativeLayout) findViewById(R.id.activity_show_look_record);
        recordShowLayout = (LinearLayout) findViewById(R.id.layout_record_show);
        recordShowLayout.setOnClickListener(this);
        showLookRecordLayout.setOnClickListener(this);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveScreenShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mVideoPath", videoPath);
        bundle.putString("share_roomid", shareRoomId);
        // Integer division by 1000 truncates, so 15500 becomes 15; mShowindex and mShareFrom are
        // always 1.
        bundle.putInt("mRecordTime", recordTime/1000);
        bundle.putInt("mShowindex", 1);
        bundle.putInt("mShareFrom", 1);
        // The nickname passes through only if StringUtils.isNotNullString accepts it; otherwise an
        // empty string is sent.
        bundle.putString("NickName", StringUtils.isNotNullString(nickName) ? nickName :"");
        fragment.setArguments(bundle);
        // The fragment is added under the tag and back-stack name "LiveShowRedPacketFragment".
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of that transaction not being kept in the saved state.
        fragmentTransaction.add(R.id.layout_record_show, fragment, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
        fragmentTransaction.commitAllowingStateLoss();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.currentActivityCloseNoticeAction);
        // The receiver field is set at construction, so it already exists here; it is released in
        // onDestroy.
        registerReceiver(finishReceiver, intentFilter);
        //录屏观众观看事件
        EventTracker.track(89);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_show_look_record || id == R.id.layout_record_show) {
            AppLogs.log("============LiveLookerRecordActivity=============");
            // The broadcast is sent through the application instance before this activity
            // finishes.
            Intent intent = new Intent(IntentActions.closeNoticeAction);
            intent.putExtra("index", 11);
            intent.putExtra("from", 2);
            ApplicationBase.instance.sendBroadcast(intent);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is nulled after unregistering, so this check skips it on any later call.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }

    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent receivedIntent) {
            if(receivedIntent == null) {
                return;
            }
            // Only the close-notice action registered in onCreate is acted on; a null intent was
            // already dropped above.
            if (receivedIntent.getAction().equals(IntentActions.currentActivityCloseNoticeAction)) {
                Intent intent = new Intent(IntentActions.closeNoticeAction);
                intent.putExtra("index", 11);
                intent.putExtra("from", 1);
                ApplicationBase.instance.sendBroadcast(intent);
                finish();
            }
        }
    };
}
