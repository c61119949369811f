/*
 * Keeps parallel lists of packet bounds and speeds under the packets lock, shared by the UI thread
 * (startShower and touches) and a background draw thread. That thread starts only when running and
 * surfaceReady both hold, from whichever of startShower or surfaceCreated comes second. About
 * every 16 ms it clears the surface, paints each packet as a red rounded rectangle with a gold
 * circle, moves it down and recycles packets that fall past the bottom. stopShower and
 * surfaceDestroyed end the loop by clearing those flags.
 */
package com.obdario.live.view.meteorshower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdario.common.interfaces.EventCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The red-packet shower: red packets fall down the screen on a transparent surface, drawn on their
 * own thread from startShower until stopShower. Tapping a packet grabs it: the shower reports
 * event 121 to the callback.
 */
public class MeteorShowerSurface extends SurfaceView implements SurfaceHolder.Callback {
    private static final int PACKET_COUNT = 10;
    private final Random random = new Random();
    private final List<RectF> packets = new ArrayList<>();
    /**
     * speeds.get(i) belongs to packets.get(i); every add, remove and clear touches both lists at
     * the same index.
     */
    private final List<Float> speeds = new ArrayList<>();
    private final Paint packetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint goldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EventCallback callback;
    /**
     * volatile because the draw thread reads it while the UI thread changes it.
     */
    private volatile boolean running = false;
    private boolean surfaceReady = false;
    private Thread drawThread;

    public MeteorShowerSurface(Context context) {
        this(context, null);
    }

    public MeteorShowerSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawn above the window on a translucent surface, so the packets float over the screen
        // and cleared areas show what lies beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        packetPaint.setColor(Color.parseColor("#E83A3A"));
        goldPaint.setColor(Color.parseColor("#F7C948"));
    }

    public void setFastCallBack(EventCallback callback) {
        this.callback = callback;
    }

    public void startShower() {
        synchronized (packets) {
            packets.clear();
            speeds.clear();
            for (int i = 0; i < PACKET_COUNT; i++) {
                addPacket(true);
            }
        }
        running = true;
        if (surfaceReady) {
            startDrawing();
        }
    }

    public void stopShower() {
        running = false;
        // Dropping the reference lets a later startShower create a new thread, while the old one
        // exits at its next loop check.
        drawThread = null;
    }

    private void addPacket(boolean anywhere) {
        // Size and speed scale with density: at density 3 a packet is 120×156 px and falls 12 to
        // 30 px per frame.
        float density = getResources().getDisplayMetrics().density;
        float w = 40 * density;
        float h = 52 * density;
        // Keeps the packet's full width inside the view; the max with 1 keeps the random range
        // positive before layout.
        float x = random.nextFloat() * Math.max(getWidth() - w, 1);
        // Initial packets start up to one view height above the top; replacements start just above
        // it, at -h.
        float y = anywhere ? -random.nextFloat() * Math.max(getHeight(), 1) : -h;
        packets.add(new RectF(x, y, x + w, y + h));
        speeds.add((4 + random.nextFloat() * 6) * density);
    }

    private void startDrawing() {
        // Does nothing while a draw thread is recorded.
        if (drawThread != null) {
            return;
        }
        drawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && surfaceReady) {
                    Canvas canvas = getHolder().lockCanvas();
                    // lockCanvas gives null when the surface is not available; the thread then
                    // ends.
                    if (canvas == null) {
                        break;
                    }
                    try {
                        // CLEAR wipes the last frame to full transparency instead of painting over
                        // it.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        synchronized (packets) {
                            for (int i = 0; i < packets.size(); i++) {
                                RectF packet = packets.get(i);
                                canvas.drawRoundRect(packet, 8, 8, packetPaint);
                                canvas.drawCircle(packet.centerX(), packet.top + packet.height() / 3, packet.width() / 5, goldPaint);
                                packet.offset(0, speeds.get(i));
                                if (packet.top > getHeight()) {
                                    packets.remove(i);
                                    speeds.remove(i);
                                    // The fallen packet is replaced by a new one at the end of the
                                    // list, and i-- revisits the index that now holds the next
                                    // packet, keeping the count unchanged.
                                    addPacket(false);
                                    i--;
                                }
                            }
                        }
                    } finally {
                        // Placed in finally so the canvas is always unlocked and posted, even if
                        // drawing throws.
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // Clearing the reference on exit lets startDrawing make a new thread later.
                drawThread = null;
            }
        }, "MeteorShower");
        drawThread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press counts, and only while running; a hit consumes the event even with no
        // callback, and a miss falls through to normal handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && running) {
            synchronized (packets) {
                for (RectF packet : packets) {
                    if (packet.contains(event.getX(), event.getY())) {
                        if (callback != null) {
                            // No packet is removed on a grab, so the same packet can be tapped
                            // again.
                            callback.onEventDetail(121, null, null, null);
                        }
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A shower started before the surface existed begins drawing here.
        surfaceReady = true;
        if (running) {
            startDrawing();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The draw loop sees this at its next check and stops.
        surfaceReady = false;
    }
}
