package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.obdario.common.view.CircleProgress;
import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Loading dialog whose circular progress creeps up to 80 on a timer and jumps to full on dismiss.
 */
public class LoadingDialog2 extends Dialog {
    private CircleProgress progressView;

    Window window;

    public LoadingDialog2(Context context) {
        super(context, R.style.loading_dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.progress_dialog, null);

        initView(layout);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);

        // -2 is WRAP_CONTENT for both width and height.
        window.setLayout(-2, -2);
    }

    private void initView(View view) {
        progressView = (CircleProgress) view.findViewById(R.id.circleProgress);
        TextView descTextView = (TextView) view.findViewById(R.id.tv_desc);
    }

    @Override
    public void dismiss() {
        cancelTimers();
        progressView.setValue(progressView.getMaxValue());
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog2.super.dismiss();
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelTimers();
        interval = 0;
        AppLogs.log(5, "Alex", "progress_onStop");
    }

    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private float progressValue;
    private TimerTask timerTask = null;

    /**
     * Created on the thread that builds the dialog, so progress updates run on that thread's
     * looper.
     */
    ProgressHandler handler = new ProgressHandler();

    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // One step per tick, capped at 80. With a 50ms interval the cap is reached
                    // after about 4 seconds, and then the timer stops itself.
                    if (progressValue < 80) {
                        progressValue += 1;
                        progressView.setValue(progressValue);
                    } else {
                        cancelTimers();
                    }
                    break;
            }
        };
    }

    private long interval;

    public long getInterval() {
        return interval;
    }

    /**
     * Always shows the dialog. The timer runs only for a positive interval, and any earlier timer
     * is cancelled first.
     */
    public void startProgress(long i) {
        show();
        interval = i;
        if (i > 0) {
            cancelTimers();
            progressValue = 0;
            progressView.setValue(progressValue);
            timer = new Timer("progress");
            timerTask = new ProgressTimerTask(this);
            timer.schedule(timerTask, 0, interval);
        }
    }

    private Timer timer;

    public CircleProgress getProgressView() {
        return progressView;
    }
}
