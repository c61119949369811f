// Stand-in for Vanniktech Emoji 0.6 (the served 0.6.0 needs the support-library appcompat): only the members this app calls. Emoji in text are drawn with the installed provider's images.
package com.vanniktech.emoji.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

/** One emoji: its unicode text and the drawable resource that shows it. */
public class Emoji implements Serializable {
    private final String unicode;
    private final int resource;
    private final boolean isDuplicate;

    public Emoji(int codePoint, int resource, boolean isDuplicate) {
        this(new int[]{codePoint}, resource, isDuplicate);
    }

    public Emoji(@NonNull int[] codePoints, int resource, boolean isDuplicate) {
        this.unicode = new String(codePoints, 0, codePoints.length);
        this.resource = resource;
        this.isDuplicate = isDuplicate;
    }

    @NonNull
    public String getUnicode() {
        return unicode;
    }

    public int getResource() {
        return resource;
    }

    public boolean isDuplicate() {
        return isDuplicate;
    }

    public int getLength() {
        return unicode.length();
    }

    @NonNull
    public Drawable getDrawable(Context context) {
        return ContextCompat.getDrawable(context, resource);
    }

    /** Frees what getDrawable cached. */
    public void destroy() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emoji && ((Emoji) o).unicode.equals(unicode);
    }

    @Override
    public int hashCode() {
        return unicode.hashCode();
    }
}
