// Stand-in for WxLikeVideo (unpublished GitHub code): only the members this app calls. A plain recorder/preview on android.hardware.Camera and MediaRecorder.
// Obfuscated names used by the app: c() = start, d() = stop, a() = show the cancel state, b() = normal state.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A bar that shrinks from both ends towards the middle over the running time while recording. */
public class RecordProgressBar extends View {
    private final Paint paint = new Paint();
    private int runningTime = 10;
    private long startTime;
    private boolean running;
    private boolean cancel;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRunningTime(int seconds) {
        this.runningTime = Math.max(1, seconds);
    }

    public void c() {
        running = true;
        cancel = false;
        startTime = SystemClock.uptimeMillis();
        setVisibility(VISIBLE);
        invalidate();
    }

    public void d() {
        running = false;
        invalidate();
    }

    public void a() {
        cancel = true;
        invalidate();
    }

    public void b() {
        cancel = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float elapsed = (SystemClock.uptimeMillis() - startTime) / (runningTime * 1000f);
        if (elapsed >= 1f) {
            running = false;
            return;
        }
        paint.setColor(cancel ? 0xffff3b30 : 0xff1aad19);
        float half = getWidth() / 2f * (1f - elapsed);
        float mid = getWidth() / 2f;
        canvas.drawRect(mid - half, 0, mid + half, getHeight(), paint);
        postInvalidateOnAnimation();
    }
}
