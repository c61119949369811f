// Stand-in for SVGAPlayer 2.x (not served): only the members this app calls. A plain renderer: it reads an animation's size, fps and frame count and plays its timeline (callbacks fire as the SDK's do); the sprites are not drawn.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
