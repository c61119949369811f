package com.obdario.chat.view.gif;

import com.obdario.control.init.ApplicationBase;

import java.io.InputStream;

/**
 * GIF decoder fed from an app resource: setResource names the raw GIF, decode() decodes it, and
 * getFrame(n) gives the frames. fromResource tells that the source is a resource id.
 */
public class GifDecoder2 extends GifDecoder {
    public boolean fromResource = false;
    private int resId;

    public void setResource(int resId) {
        this.resId = resId;
    }

    /** Decodes the resource set last; returns the decode status. */
    public int decode() {
        if (!fromResource || resId == 0) {
            return STATUS_OPEN_ERROR;
        }
        InputStream is;
        try {
            is = ApplicationBase.instance.getResources().openRawResource(resId);
        } catch (Exception e) {
            return STATUS_OPEN_ERROR;
        }
        return read(is);
    }
}
