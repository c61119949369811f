/*
 * Runs the red packet meteor shower for a fixed 30 seconds. onCreate sets
 * ContentFragment.redPacketState to 2; onCreateView hands the EventCallback to
 * MeteorShowerSurface, starts the shower and the countdown through a post on the surface, and
 * registers a receiver for liveRedPacketEnd. When the countdown finishes, the shower stops and the
 * callback gets event 122; the end broadcast stops shower and timer without sending that event.
 * setCallback must be called before onCreateView, since only there is the callback passed to the
 * surface.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obdario.broadcast.IntentActions;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.meteorshower.MeteorShowerSurface;
import com.ms.rensavio.R;

/**
 * 红包流星雨界面
 */
public class LiveRedPacketFragment extends BaseFragment {
    private FrameLayout         contentLayout;
    private MeteorShowerSurface mSurfaceView;
    private TickCountDownTimer  mCountDownTimer;
    private EventCallback       callback;
    /**
     * 30000 ms in total with 1000 ms ticks; ticks do nothing, only the finish matters.
     */
    private void startCountdown() {
        mCountDownTimer = new TickCountDownTimer(30000,1000);
        mCountDownTimer.setListener(new TickCountDownTimer.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Nulling the field makes onDestroy and the receiver skip the finished timer.
                if (mCountDownTimer!=null){
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                if (mSurfaceView!=null){
                    mSurfaceView.stopShower();
                }
                if (callback!=null){
                    // Event 122 with null arguments tells the owner that the 30 seconds have run
                    // out.
                    callback.onEventDetail(122,null,null,null);
                }
            }
        });
        mCountDownTimer.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentFragment.redPacketState = 2;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_meteor_shower,container,false);
        contentLayout = (FrameLayout) view.findViewById(R.id.content_meteor_shower);
        // The empty listener consumes taps on the content area so they do not reach views beneath
        // it.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mSurfaceView = (MeteorShowerSurface) view.findViewById(R.id.meteor_surface);
        mSurfaceView.setFastCallBack(callback); //设置流星雨回调
        // Posting defers the start until the surface's queued runnable runs, so the 30 seconds
        // count from the shower's start rather than from inflation.
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                mSurfaceView.startShower();
                startCountdown();
            }
        });
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(IntentActions.liveRedPacketEnd);
        // Registered on the activity, so onDestroy must unregister it; the field is nulled there
        // so that happens only once.
        getActivity().registerReceiver(receiver,closeFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mSurfaceView!=null){
            mSurfaceView.stopShower();
        }
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void refresh() {

    }
    /**
     * Reacts only to liveRedPacketEnd, stopping timer and shower without calling the callback, so
     * event 122 is not sent for this kind of end.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (IntentActions.liveRedPacketEnd.equals(intent.getAction())) {
                if (mCountDownTimer!=null){
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                if (mSurfaceView!=null){
                    mSurfaceView.stopShower();
                }
            }
        }
    };
}
