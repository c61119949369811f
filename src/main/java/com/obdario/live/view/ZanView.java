/*
 * Draws sprites on a transparent surface from a worker thread: addSprite queues a sprite and
 * starts the thread, which clears and redraws all sprites about every 20 ms and drops finished
 * ones from the list head. The thread stops itself when the canvas is unavailable or the frame's
 * end check passes, and a later addSprite starts a new one.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class ZanView extends SurfaceView implements SurfaceHolder.Callback {

	private final Object lock = new Object();
	private boolean destroyed = false;
	private ZanDrawThread drawThread;
	private SurfaceHolder holder;
	private ArrayList<ZanBitmapDrawable> sprites;
	private Paint paint;

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	public ZanView(Context context) {
		this(context, null);
	}

	public ZanView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sprites = new ArrayList<>();
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void addSprite(ZanBitmapDrawable sprite) {
		if (!destroyed) {
			// The size is checked before adding, so the list can reach 16: at 15 one more is
			// added, at 16 it is dropped; the thread starts either way.
			if (sprites.size() <= 15) {
				sprites.add(sprite);
			}
			startThread();

		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void startThread() {
		if (drawThread == null) {
			drawThread = new ZanDrawThread();
			drawThread.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (drawThread == null) {
			drawThread = new ZanDrawThread();
			drawThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		destroyed = true;
		synchronized (lock) {
			if (drawThread != null) {
				drawThread.running = false;
				drawThread = null;
			}
		}
	}
	
	public void stopThread(){
		if (drawThread != null) {
			for (int i = 0; i < sprites.size(); i++) {
				sprites.get(i).stop();
			}
			ZanDrawThread thread = drawThread;
			thread.running = false;

			thread.interrupt();
			drawThread = null;
		}
	}
	
	class ZanDrawThread extends Thread {
		volatile boolean running = true;

		@Override
		public void run() {
			super.run();
			while (this.running && !isInterrupted()) {
				long lastTime = System.currentTimeMillis();
				synchronized (lock) {
					Canvas canvas = holder.lockCanvas();
					// A null canvas ends the thread; drawThread is cleared only if it still points
					// here, so a newer thread is kept.
					if (canvas == null) {
						running = false;
						if (drawThread == this) {
							drawThread = null;
						}
						return;
					}
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					boolean isAnimEnd = true;
					if(sprites!=null&&sprites.size()>0){
						for (int i = 0; i < sprites.size(); i++) {
							if (sprites.get(i)==null)continue;
							// isAnimEnd ends as the finished flag of the last non-null sprite,
							// read before it draws; an empty list leaves it true and stops the
							// loop.
							isAnimEnd = sprites.get(i).finished;
							sprites.get(i).draw(canvas, paint);
						}
						if (sprites.size() > 0){
							ZanBitmapDrawable sprite = sprites.get(0);
							if (sprite != null) {
								// Only the head is removed per frame, so a finished sprite behind
								// an unfinished one stays.
								if (sprite.finished) {
									sprites.remove(0);
								}

							}
						}

					}
					
					if (isAnimEnd) {
						running = false;
						drawThread = null;
						sprites.clear();
					}
					holder.unlockCanvasAndPost(canvas);
				}
				// keep a frame interval of about 20 ms
				try {
					// Example: a frame that took 7 ms sleeps 13 ms, and one that took 25 ms sleeps
					// 0.
					Thread.sleep(Math.max(0, 20
							- (System.currentTimeMillis() - lastTime)));
				} catch (InterruptedException e) {
					this.running = false;
				}
			}
		}

	}
}
