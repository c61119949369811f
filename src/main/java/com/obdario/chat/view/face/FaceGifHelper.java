package com.obdario.chat.view.face;

import android.content.Context;

/**
 * Expression text renderer of the screens outside the chat (tips, tasks, settings): the chat
 * renderer with its own switches for looping, caching and releasing when done.
 */
public class FaceGifHelper extends ChatFaceRenderer {
    private boolean looping = true;
    private boolean cacheEnabled = true;
    private boolean autoRelease = false;

    public FaceGifHelper(Context context) {
        super(context);
    }

    public void prepare() {
        init();
    }

    public void reset() {
        clear();
        start();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setLoop(boolean loop) {
        setLooping(loop);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    /** Colour resource of texts drawn while their expressions are still loading. */
    public void setPlaceholderColor(int colorRes) {
        setTextColorRes(colorRes);
    }

    public void setClickEnabled(boolean clickEnabled) {
        setClickable(clickEnabled);
    }

    /** Stops the animations; with auto-release on, the render state is dropped too. */
    @Override
    public void stop() {
        super.stop();
        if (autoRelease) {
            clear();
        }
    }
}
