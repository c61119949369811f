package com.obdario.chat.view.face;

import android.content.Context;
import android.widget.TextView;

/**
 * Expression renderer of the one-to-one chat list; it also draws system texts, which carry no
 * message id.
 */
public class FaceRenderer extends ChatFaceRenderer {

    public FaceRenderer(Context context) {
        super(context);
    }

    public void render(TextView textView, String text, boolean ignoreLR) {
        showText(textView, text, ignoreLR);
    }
}
