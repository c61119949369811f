// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
package com.qiniu.pili.droid.rtcstreaming;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/** A remote user's window: its container view, its surface and where it is mixed into the stream. */
public class RTCVideoWindow {
    private final View container;
    private final RTCSurfaceView surfaceView;
    private Rect absoluteMixRect;
    private RectF relativeMixRect;
    private String userId;

    public RTCVideoWindow(RTCSurfaceView surfaceView) {
        this(surfaceView, surfaceView);
    }

    public RTCVideoWindow(View container, RTCSurfaceView surfaceView) {
        this.container = container;
        this.surfaceView = surfaceView;
    }

    public RTCSurfaceView getRTCSurfaceView() {
        return surfaceView;
    }

    public View getContainer() {
        return container;
    }

    public void setAbsoluteMixOverlayRect(int x, int y, int w, int h) {
        absoluteMixRect = new Rect(x, y, x + w, y + h);
    }

    public void setRelativeMixOverlayRect(float x, float y, float w, float h) {
        relativeMixRect = new RectF(x, y, x + w, y + h);
    }

    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }
}
