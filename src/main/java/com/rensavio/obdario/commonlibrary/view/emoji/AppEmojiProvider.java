package com.rensavio.obdario.commonlibrary.view.emoji;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.b.RensaVioEmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;

public final class AppEmojiProvider implements com.vanniktech.emoji.EmojiProvider {
  /**
   * Returns a new array with the single RensaVioEmojiProvider category on every call.
   */
  @Override
  @NonNull public EmojiCategory[] getCategories() {
    return new EmojiCategory[]{
        new RensaVioEmojiProvider()
    };

  }
}
