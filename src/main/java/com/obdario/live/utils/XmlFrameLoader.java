/*
 * Parses an XML resource of item elements into a list of AnimFrame objects, reading each item's
 * drawable as raw bytes along with its duration, then posts playback to the view's main looper. If
 * the view's tag holds a Resources object, both the XML and the drawables come from it rather than
 * from the view's context. On the main thread, it runs the start callback and calls
 * ImageAnimUtils.showFrame from frame 0, with the end callback as onEnd.
 */
package com.obdario.live.utils;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class XmlFrameLoader implements Runnable {
    final ImageView view;
    final int animRes;
    final AnimationCallbacks callbacks;

    XmlFrameLoader(ImageView view, int animRes, AnimationCallbacks callbacks) {
        this.view = view;
        this.animRes = animRes;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {

        final List<AnimFrame> frames = new ArrayList<>();
        Resources pluginRes = null;
        final XmlResourceParser parser;
        if (view.getTag() != null && view.getTag() instanceof Resources) {
            pluginRes = (Resources) view.getTag();
            parser = pluginRes.getXml(animRes);
        } else {
            parser = view.getContext().getResources().getXml(animRes);
        }

        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only item start tags create frames; all other events are passed over.
                        if (parser.getName().equals("item")) {
                            byte[] data = null;
                            // 1000 ms is used when the item has no duration attribute.
                            int duration = 1000;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals("drawable")) {
                                    // Drops the leading character and parses the rest as a decimal
                                    // resource id, so "@123" gives 123; a non-numeric remainder
                                    // throws NumberFormatException.
                                    int res = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                    if (pluginRes != null) {
                                        // Each frame's whole encoded file stays in memory, while
                                        // bitmaps are decoded only one frame ahead of the one on
                                        // screen.
                                        data = StreamUtils.readAllBytes(pluginRes.openRawResource(res));
                                    } else {
                                        data = StreamUtils.readAllBytes(view.getContext().getResources().openRawResource(res));
                                    }
                                } else if (parser.getAttributeName(i).equals("duration")) {
                                    duration = parser.getAttributeIntValue(i, 1000);
                                }
                            }

                            // An item without a drawable attribute still adds a frame, with null
                            // data.
                            AnimFrame frame = new AnimFrame();
                            frame.data = data;
                            frame.duration = duration;
                            frames.add(frame);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
            }

        } catch (IOException | XmlPullParserException e) {
        }

        // Posting to the main looper makes showFrame's Handler and setImageDrawable run on the UI
        // thread. If parsing stopped on an exception, the frames read so far are still posted.
        new Handler(view.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null) {
                    // The cast needs a CallbackHolder, which loadFrames supplies.
                    CallbackHolder callback = (CallbackHolder) callbacks;
                    if (callback.onAnimCreate != null)
                        callback.onAnimCreate.run();
                    ImageAnimUtils.showFrame(frames, callback.view, callback.onAnimDestroy, 0);
                }
            }
        });
    }
}
