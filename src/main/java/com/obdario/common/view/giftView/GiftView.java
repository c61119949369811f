/*
 * Transparent SurfaceView drawn above the window that animates queued GiftItem objects on a
 * background DrawThread. enqueue adds items under a shared lock and starts a thread if none is
 * set. Each frame, the thread locks the canvas, clears it and draws every queued item. It then
 * drops the head item if that item has finished. When the last non-null item reports finished, the
 * thread stops and clears the queue. surfaceDestroyed stops the thread and sets destroyed, after
 * which enqueue ignores new items.
 */
package com.obdario.common.view.giftView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdario.common.view.giftView.animation.GiftItem;
import com.obdario.control.util.ChatStateManager;

import java.util.ArrayList;

/**
 * <p>
 * 此类用于显示礼物动画的SurfaceView，作为给自己或者别人送礼物的礼物屏幕。
 * </p>
 */
public class GiftView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Guards giftQueue and the hand-off of drawThread between the UI thread and the render thread;
	 * the render thread holds it for the whole drawing of a frame.
	 */
	private final Object lock = new Object();
	private SurfaceHolder holder;
	private DrawThread drawThread;
	private Paint paint;
	/**
	 * Once true, enqueue drops every item; it is set by surfaceDestroyed or by setDestroyed.
	 */
	private boolean destroyed = false;

	public DrawThread getDrawThread() {
		return drawThread;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	int mode = 1;
	public boolean fastMode = false;

	public GiftView(Context context) {
		this(context, null);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread is started only when none exists, because startDrawing may already have created
		// one.
		if (drawThread == null) {
			drawThread = new DrawThread();
			drawThread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		destroyed = true;
		// Clearing running lets the thread leave its loop after the current frame; nulling the
		// field lets the next enqueue or surfaceCreated start a fresh thread.
		synchronized (lock) {
			if (drawThread != null) {
				drawThread.running = false;
				drawThread = null;
			}
		}
	}

	public GiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private ArrayList<GiftItem> giftQueue = new ArrayList<>();

	public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Drawing on top with a translucent format lets the animation overlay other views while
		// the cleared pixels stay see-through.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);

		holder = getHolder();
		holder.addCallback(this);

		this.paint = new Paint();
		paint.setAntiAlias(true);
	}

	// 礼物送出的时候将礼物放到队列中
	/** Same as enqueue. */
	public void addGift(GiftItem item) {
		enqueue(item);
	}

	public void enqueue(GiftItem item) {
		if (destroyed) {
			return;
		}
		synchronized (lock) {
			// The check "size <= 15" still admits a 16th item; any item after that is dropped
			// without notice.
			if (giftQueue.size() <= 15) {
				giftQueue.add(item);
			}
		}
		startDrawing();
	}

	// 正式开始展示礼物动画
	public void startDrawing() {
		// A thread that is already running picks up the new item on its next frame.
		if (drawThread == null) {
			drawThread = new DrawThread();
			drawThread.start();
		}

		// mode is set to 2 before the condition is evaluated, so the first argument passed is 5
		// after every call.
		mode = 2;
		ChatStateManager.getInstance().updateState(
				mode == 1 ? 4 : 5,
				fastMode ? 5 : 1);
	}

	// 动画渲染线程
	public class DrawThread extends Thread {
		// 为 false 时渲染线程退出
		volatile boolean running = true;

		public boolean isRunning() {
			return running;
		}

		@Override
		public void run() {
			super.run();

			 while (running && !this.isInterrupted()) {
			 long t = System.currentTimeMillis();
				synchronized (lock) {
					Canvas canvas = holder.lockCanvas();
					// A null canvas means the surface is not available, so the thread ends; it
					// clears the field only if the field still points to this thread, so a newer
					// thread is not lost.
					if (canvas == null) {
						running = false;
						if (drawThread == this) {
							drawThread = null;
						}
						break;
					}
	
				// 清理上一帧留下来的东西
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	
				// 这里是判断队列中有没有动画一直没有走完
					boolean finished = true;
					// finished stays true when the queue is empty, so the thread stops on the
					// first frame that has nothing to draw.
					if (giftQueue != null && giftQueue.size() > 0) {
					for (int i = 0; i < giftQueue.size(); i++) {
							// 跳过空元素
							if (giftQueue.get(i) == null) {
							continue;
						}
							// finished ends up holding the flag of the last non-null item, so the
							// loop stops only once that item is done.
							finished = giftQueue.get(i).finished;
							giftQueue.get(i).draw(canvas, paint);
						}
						// 只对最前面的第一帧动画进行删除操作，保证顺序渲染
						if (giftQueue.size() > 0) {
							// Only the head is removed, at most one item per frame; a finished
							// item behind an unfinished head stays in the queue, and its draw
							// returns without painting.
							GiftItem item = giftQueue.get(0);
							if (item != null && item.finished) {
								giftQueue.remove(0);
						}
					}
				}
				// 队列中最后一个动画已经渲染完成时才会进行销毁操作
					if (finished) {
						running = false;
						// Unlike the null-canvas path, this clears the field without checking
						// which thread it refers to.
						drawThread = null;
						giftQueue.clear();
					}
				// 最后这里才会将该帧数显示到屏幕上
					holder.unlockCanvasAndPost(canvas);
			}
			/**
			 * 渲染的逻辑使用20毫秒做为一帧内部的时间， 20ms约为一秒50帧的速率
			 */
			try {
				// The sleep pads each frame to 20 ms: an 8 ms frame sleeps 12 ms, and a frame that
				// takes 25 ms sleeps 0.
				long took = System.currentTimeMillis() - t;
				Thread.sleep(Math.max(0, 20 - took));
			} catch (InterruptedException e) {
				// An interrupt during the sleep ends the thread.
				running = false;
				break;
			}
		}
}
	}
}
