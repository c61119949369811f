/*
 * Animates a border of lights around a tile grid inherited from TileView: the outer ring of cells
 * alternates between two tile images in runs of three, and the pattern inverts on each frame. A
 * self-posting Handler message drives the loop. tick redraws the ring when enough time has passed
 * and queues message 0, whose handler advances the frame, calls tick again and invalidates the
 * view. setMode with MODE_LOSE, called during construction, and attachment to a window start the
 * loop; detaching removes the pending message and stops it.
 */
package com.obdario.live.view.spray;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.ms.rensavio.R;

public class SprayTimerView extends TileView {

	private int mode = MODE_RUNNING;

	/**
	 * Milliseconds between frames, used both as the redraw threshold and as the message delay.
	 */
	private long tickInterval = 200L;
	/**
	 * Starts at 0, so the first tick always redraws immediately.
	 */
	private long lastTickTime;
	private int frame = 0;

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int MODE_RUNNING = 1;
	private static final int MODE_LOSE = 2;

	// ===========================================================
	// Fields
	// ===========================================================

	private TimerHandler handler = new TimerHandler();

	/** Labels for the drawables that will be loaded into the TileView class */
	private static final int MOVIE_SCREEN = 2;
	private static final int GAME_OVER = 3;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SprayTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SprayTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(true);
		Resources resources = getContext().getResources();

		// Four slots, indexes 0 to 3; slots 0 and 1 are left unset here, and 0 marks an empty cell
		// that onDraw skips.
		setTileCount(4);
		setTileDrawable(MOVIE_SCREEN, resources.getDrawable(R.drawable.ms_spray_yellow_lights));
		setTileDrawable(GAME_OVER, resources.getDrawable(R.drawable.ms_spray_blue_lights));
		// Starts the animation as soon as the view is built.
		setMode(MODE_LOSE);
	}

	/**
	 * Redraws the border once the tick interval has passed and schedules the next tick.
	 */
	public void tick() {
		long now = System.currentTimeMillis();
		// A tick that arrives early only reschedules, so the ring is redrawn at most once per
		// interval.
		if (now - lastTickTime >= tickInterval) {
			this.clearTiles();
			drawBorders();
			lastTickTime = now;
		}

		Handler h = this.handler;
		if (h != null) {
			long delayMillis = this.tickInterval;
			// Dropping any queued message first keeps a single timer chain, even when setMode and
			// onAttachedToWindow both call tick.
			h.removeMessages(0);
			h.sendMessageDelayed(h.obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Fills the outer ring of tiles with alternating groups of three lights,
	 * swapping the colours on every frame.
	 */
	public void drawBorders() {
		int index2 = 0;
		for (int x = 0; x < columns; x++) {
			// index2 cycles from 0 to 5; positions 0 to 2 get one image and 3 to 5 the other. With
			// 8 columns on an even frame, x 0 to 2 are GAME_OVER, 3 to 5 MOVIE_SCREEN and 6 to 7
			// GAME_OVER, on both the top and bottom rows.
			if (index2 % 6 == 0) {
				index2 = 0;
			}

			if (frame % 2 == 0) {
				if (index2 < 3) {
					setTile(GAME_OVER, x, 0);
					setTile(GAME_OVER, x, rows - 1);
				} else {
					setTile(MOVIE_SCREEN, x, 0);
					setTile(MOVIE_SCREEN, x, rows - 1);
				}
			} else {
				if (index2 < 3) {
					setTile(MOVIE_SCREEN, x, 0);
					setTile(MOVIE_SCREEN, x, rows - 1);
				} else {
					setTile(GAME_OVER, x, 0);
					setTile(GAME_OVER, x, rows - 1);
				}
			}
			index2++;
		}

		int index = 0;
		// The side columns skip the corner rows drawn above and start with the image opposite to
		// the top row's first run.
		for (int y = 1; y < rows - 1; y++) {
			if (index % 6 == 0) {
				index = 0;
			}

			if (frame % 2 == 0) {
				if (index < 3) {
					setTile(MOVIE_SCREEN, 0, y);
					setTile(MOVIE_SCREEN, columns - 1, y);
				} else {
					setTile(GAME_OVER, 0, y);
					setTile(GAME_OVER, columns - 1, y);
				}
			} else {
				if (index < 3) {
					setTile(GAME_OVER, 0, y);
					setTile(GAME_OVER, columns - 1, y);
				} else {
					setTile(MOVIE_SCREEN, 0, y);
					setTile(MOVIE_SCREEN, columns - 1, y);
				}
			}
			index++;
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop that onDetachedFromWindow stopped.
		if (mode == MODE_LOSE) {
			tick();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeMessages(0);
	}

	/**
	 * Sets the current mode
	 * 
	 * @param mode
	 *            one of the MODE_* constants; MODE_LOSE starts the animation
	 */
	public void setMode(int mode) {
		this.mode = mode;
		if (mode == MODE_LOSE) {
			tick();
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	/**
	 * Handler used to control the animation sequence.
	 */
	class TimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Advancing frame before tick flips the colours of the next redraw.
				frame++;
				tick();
				invalidate();
			}
		}
	}

}
