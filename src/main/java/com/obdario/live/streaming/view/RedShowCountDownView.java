/*
 * A red-packet banner with a progress bar. setData hides the banner when the user's privacy list
 * turns it off. Otherwise it schedules completeRunnable after the refresh delay and, for a
 * positive end time, starts 200 ms ticks handled by CountDownSubscriber. Completion reaches the
 * listener either from the ticks or from completeRunnable, which only fires while no countdown is
 * running. destroy stops both paths and makes later setData calls do nothing.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.obdario.common.view.ProgressView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.user.model.Privacy;
import com.ms.rensavio.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RedShowCountDownView extends FrameLayout implements View.OnClickListener{
	private Context		context;
	/**
	 * The fields from here through disposable are package-private because CountDownSubscriber
	 * reads and writes them directly on each tick.
	 */
	ProgressView		progressView;
	float				currentProgress;
	float				maxProgress;
	CountDownListener	listener;
	boolean		counting = false;
	Disposable disposable;

	/**
	 * Refresh delay in seconds, parsed from the data. Zero means no refresh is scheduled.
	 */
	private int refreshTime;

	private GetRedPacketBean data;
	private Handler handler = new Handler();
	private boolean destroyed;
	public RedShowCountDownView(@NonNull Context context) {
		this(context, null);
	}

	public RedShowCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedShowCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		View.inflate(context, R.layout.red_show_countdown_view, this);
		progressView = (ProgressView) findViewById(R.id.progressView);
		setVisibility(GONE);
		setOnClickListener(this);
	}

	/**
	 * For a refresh of "30", completeRunnable runs after 30000 ms. Removing it first keeps only
	 * one pending post. A zero or unparseable value leaves any earlier post in place.
	 */
	private void setRefreshTime(GetRedPacketBean data) {
		refreshTime = StringUtils.parseIntOrZero(data.getData().getRefresh());
		if(refreshTime > 0) {
			handler.removeCallbacks(completeRunnable);
			handler.postDelayed(completeRunnable, refreshTime*1000);
		}
	}

	Runnable completeRunnable = new Runnable() {
		@Override
		public void run() {
			// Skipping while counting prevents a second completion call when the tick-driven
			// countdown is active.
			if(!counting && listener != null && !destroyed) {
				AppLogs.log(5,"Milo","setData_countDownComplete");
				listener.onCountDownComplete();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Clicks are forwarded only when data exists and its act_url is non-empty.
		if(data != null && !TextUtils.isEmpty(data.getData().getAct_url()) && listener!=null) {
			listener.onClick(data.getData().getAct_url());
		}
	}

	public interface CountDownListener {
		/**
		 * 点击事件
		 */
		void onClick(String actUrl);

		/**
		 * 倒计时完成
		 */
		void onCountDownComplete();
	}

	/**
	 * 设置数据
	 */
	public void setData(GetRedPacketBean data) {
		if(destroyed) {
			return;
		}
		this.data = data;
		// A "watchlive_packets_invisible" entry with status "0" hides the banner. The method then
		// returns before any timer is scheduled, though data is already stored.
		if(ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getInvisible_list() != null && ApplicationBase.getUserInfo().getInvisible_list().size() > 0){
			for(int i = 0; i < ApplicationBase.getUserInfo().getInvisible_list().size();i++){
				Privacy privacy = ApplicationBase.getUserInfo().getInvisible_list().get(i);
				if("watchlive_packets_invisible".equals(privacy.getId()) && "0".equals(privacy.getStatus())){
					setVisibility(GONE);
					return;
				}
			}
		}
		if(data != null) {
			setVisibility(VISIBLE);
			setRefreshTime(data);
			AppLogs.log(5,"Milo","setData");
			// Used as a duration in progress units. Ticks add 1.0 per second, so 10 gives roughly
			// a ten-second countdown.
			int time = (int)StringUtils.parseIntOrZero(data.getData().getAct_endtime());
			if(time > 0) {
				float duration = time;
				maxProgress = duration;
				currentProgress = 0;
				progressView.setMaxCount(maxProgress);
				progressView.setCurrentCount(currentProgress);
				// Disposes any earlier interval first. Otherwise two subscribers would each add
				// 0.2 per tick.
				cancelCountDown();
				Observable.interval(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new CountDownSubscriber(this));
			} else {
				// With no end time, the bar shows empty against a maximum of 100 and no ticks
				// start. Only completeRunnable can then report completion.
				float duration = 100;
				maxProgress = duration;
				currentProgress = 0;
				progressView.setMaxCount(maxProgress);
				progressView.setCurrentCount(currentProgress);
				cancelCountDown();
			}
		} else {
			setVisibility(GONE);
		}
	}

	public void setRedShowCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * Calling this again with nothing running only resets counting to false.
	 */
	final void cancelCountDown() {
		if(null != disposable && !disposable.isDisposed()) {
			disposable.dispose();
			disposable = null;
		}
		counting = false;
	}

	/**
	 * Setting destroyed makes setData return at once and completeRunnable skip the listener.
	 */
	public void destroy() {
		AppLogs.log(5,"Milo","setData_destroy");
		cancelCountDown();
		handler.removeCallbacks(completeRunnable);
		destroyed = true;
	}
}
