// Stand-in for Vanniktech Emoji 0.6 (the served 0.6.0 needs the support-library appcompat): only the members this app calls. Emoji in text are drawn with the installed provider's images.
package com.vanniktech.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView that shows the installed emoji as images. */
public class EmojiTextView extends AppCompatTextView {
    private float emojiSize;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiSize = getTextSize();
        setText(getText());
    }

    public void setEmojiSize(int pixels) {
        emojiSize = pixels;
        setText(getText());
    }

    @Override
    public void setText(CharSequence rawText, BufferType type) {
        CharSequence text = rawText == null ? "" : rawText;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        float size = emojiSize > 0 ? emojiSize : getTextSize();
        EmojiManager.getInstance().replaceWithImages(getContext(), builder, size);
        super.setText(builder, type);
    }
}
