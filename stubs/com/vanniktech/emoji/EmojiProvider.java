// Stand-in for Vanniktech Emoji 0.6 (the served 0.6.0 needs the support-library appcompat): only the members this app calls. Emoji in text are drawn with the installed provider's images.
package com.vanniktech.emoji;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.emoji.EmojiCategory;

public interface EmojiProvider {
    @NonNull
    EmojiCategory[] getCategories();
}
