package com.rensavio.obdario.commonlibrary.view.emoji;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.category.AppEmojiCategory;
import com.vanniktech.emoji.emoji.EmojiCategory;

public final class AppEmojiProvider {
  /**
   * Returns a new array with the single AppEmojiCategory on every call.
   */
  @NonNull public EmojiCategory[] getCategories() {
    return new EmojiCategory[]{
        new AppEmojiCategory()
    };

  }
}
