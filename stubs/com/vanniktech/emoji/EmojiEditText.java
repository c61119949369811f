// Stand-in for Vanniktech Emoji 0.6 (the served 0.6.0 needs the support-library appcompat): only the members this app calls. Emoji in text are drawn with the installed provider's images.
package com.vanniktech.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An EditText that shows the installed emoji as images while typing. */
public class EmojiEditText extends AppCompatEditText {
    private float emojiSize;

    public EmojiEditText(Context context) {
        this(context, null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiSize = getTextSize();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EmojiManager.getInstance().replaceWithImages(getContext(), s, emojiSize > 0 ? emojiSize : getTextSize());
            }
        });
    }

    public void setEmojiSize(int pixels) {
        emojiSize = pixels;
        setText(getText());
    }
}
