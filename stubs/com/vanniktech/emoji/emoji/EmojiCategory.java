// Stand-in for Vanniktech Emoji 0.6 (the served 0.6.0 needs the support-library appcompat): only the members this app calls. Emoji in text are drawn with the installed provider's images.
package com.vanniktech.emoji.emoji;

import androidx.annotation.NonNull;

public interface EmojiCategory {
    @NonNull
    Emoji[] getEmojis();
}
