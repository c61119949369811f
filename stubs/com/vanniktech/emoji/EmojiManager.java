// Stand-in for Vanniktech Emoji 0.6 (the served 0.6.0 needs the support-library appcompat): only the members this app calls. Emoji in text are drawn with the installed provider's images.
package com.vanniktech.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.HashMap;
import java.util.Map;

/** Holds the installed emoji and puts their images into text. */
public final class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();

    private final Map<String, Emoji> emojiMap = new HashMap<>();
    /**
     * Before install is called, categories stay empty and maxLength stays 0, so findEmoji finds
     * nothing and replaceWithImages leaves the text without spans; the library instead throws an
     * IllegalStateException when it is used before install.
     */
    private EmojiCategory[] categories = new EmojiCategory[0];
    private int maxLength;

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public static void install(@NonNull EmojiProvider provider) {
        synchronized (INSTANCE) {
            for (Emoji emoji : INSTANCE.emojiMap.values()) {
                emoji.destroy();
            }
            INSTANCE.emojiMap.clear();
            INSTANCE.maxLength = 0;
            INSTANCE.categories = provider.getCategories();
            for (EmojiCategory category : INSTANCE.categories) {
                for (Emoji emoji : category.getEmojis()) {
                    INSTANCE.emojiMap.put(emoji.getUnicode(), emoji);
                    INSTANCE.maxLength = Math.max(INSTANCE.maxLength, emoji.getLength());
                }
            }
        }
    }

    public EmojiCategory[] getCategories() {
        return categories;
    }

    synchronized Emoji findEmoji(CharSequence text, int start) {
        for (int len = Math.min(maxLength, text.length() - start); len > 0; len--) {
            Emoji emoji = emojiMap.get(text.subSequence(start, start + len).toString());
            if (emoji != null) {
                return emoji;
            }
        }
        return null;
    }

    /** Replaces each installed emoji in the text by its image, sized emojiSize px. */
    public void replaceWithImages(Context context, Spannable text, float emojiSize) {
        for (EmojiSpan span : text.getSpans(0, text.length(), EmojiSpan.class)) {
            text.removeSpan(span);
        }
        int i = 0;
        while (i < text.length()) {
            Emoji emoji = findEmoji(text, i);
            if (emoji == null) {
                i++;
                continue;
            }
            text.setSpan(new EmojiSpan(context, emoji, emojiSize), i, i + emoji.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i += emoji.getLength();
        }
    }

    static final class EmojiSpan extends DynamicDrawableSpan {
        private final Context context;
        private final Emoji emoji;
        private final int size;
        private Drawable drawable;

        EmojiSpan(Context context, Emoji emoji, float size) {
            super(ALIGN_BOTTOM);
            this.context = context;
            this.emoji = emoji;
            this.size = (int) size;
        }

        @Override
        public Drawable getDrawable() {
            if (drawable == null) {
                drawable = emoji.getDrawable(context);
                drawable.setBounds(0, 0, size, size);
            }
            return drawable;
        }
    }
}
