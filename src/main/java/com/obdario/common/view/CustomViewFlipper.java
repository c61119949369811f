package com.obdario.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

/**
 * Simple {@link ViewAnimator} that will animate between two or more views
 * that have been added. Flipping pauses while the screen is off.
 */
public class CustomViewFlipper extends ViewAnimator {

	/**
	 * Milliseconds between each flip
	 */
	private int mFlipInterval = 3000;// 轮播每次之间的时间

	/**
	 * Flag to indicate if flipping should be started by a {@link View#onAttachedToWindow()}
	 */
	private boolean mAutoStart = false;

	/**
	 * Internal flag to indicate if {@link #mFlipRunnable} has been posted.
	 */
	private boolean mRunning = false;

	/**
	 * Internal flag to indicate if {@link #startFlipping()} has been called.
	 */
	private boolean mStarted = false;

	/**
	 * Internal flag to signal if app is currently visible to user. This is
	 * populated from {@link #onWindowVisibilityChanged(int)}.
	 */
	private boolean mVisible = false;

	/**
	 * Cleared when the screen turns off, set again when the user unlocks it.
	 */
	private boolean isScreenInteractive = true;

	/**
	 * Construct a new flipper with default properties.
	 */
	public CustomViewFlipper(Context context) {
		super(context);
	}

	/**
	 * Construct a new flipper and read its interval and auto start flag
	 * from the CustomViewFlipper attributes, using the given defaults if none specified.
	 */
	public CustomViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewFlipper);

		mFlipInterval = a.getInt(1, 3 * 1000);
		mAutoStart = a.getBoolean(0, false);

		a.recycle();
	}

	@Override
	public CharSequence getAccessibilityClassName()
	{
		return ViewFlipper.class.getName();
	}

	/**
	 * Registers the screen receiver when the view is added to the
	 * view hierarchy.
	 */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		getContext().registerReceiver(screenReceiver, filter);
		isScreenInteractive = true;

		if (mAutoStart)
		{
			// Automatically start when requested
			startFlipping();
		}
	}

	/**
	 * Unregisters the screen receiver when the view is removed from the
	 * view hierarchy.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		mVisible = false;

		getContext().unregisterReceiver(screenReceiver);
		updateFlipping();
	}

	/**
	 * Called every time the window changes visibility. If the
	 * widget has been hidden or shown, we trigger {@link #updateFlipping()} to
	 * update reset any animations.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);

		mVisible = (visibility == View.VISIBLE);
		updateFlipping();
	}

	/**
	 * Set if this flipper should automatically flip between
	 * children when launched and removed from visible window.
	 */
	public void setAutoStart(boolean autoStart)
	{
		mAutoStart = autoStart;
	}

	/**
	 * Set interval between flips in milliseconds.
	 *
	 * @param milliseconds Amount of time in milliseconds.
	 */
	public void setFlipInterval(int milliseconds)
	{
		mFlipInterval = milliseconds;
	}

	/**
	 * Start a timer to cycle through child views.
	 */
	public void startFlipping()
	{
		mStarted = true;
		updateFlipping();
	}

	/**
	 * Internal method to start or stop posting {@link #mFlipRunnable}
	 * depending on {@link #mStarted}, {@link #mVisible} and screen states.
	 */
	private void updateFlipping()
	{
		boolean running = mStarted && mVisible && isScreenInteractive;
		if (running != mRunning) {
			if (running) {
				postDelayed(mFlipRunnable, mFlipInterval);
			} else {
				removeCallbacks(mFlipRunnable);
			}
			mRunning = running;
		}
	}

	private final BroadcastReceiver screenReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			AppLogs.log(5,"CustomViewFlipper","action=="+action);
			if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				isScreenInteractive = false;
				updateFlipping();
			}
			else if (Intent.ACTION_USER_PRESENT.equals(action))
			{
				isScreenInteractive = true;
				updateFlipping();
			}
		}
	};

	/**
	 * Internal {@link Runnable} used to trigger next {@link #showNext()} after
	 * {@link #mFlipInterval} has passed.
	 */
	private final Runnable mFlipRunnable = new Runnable() {
		@Override
		public void run() {
			if (mRunning) {
				showNext();
				postDelayed(mFlipRunnable, mFlipInterval);
			}
		}
	};
}
