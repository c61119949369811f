package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiEditText;

/**
 * The emoji input field, the editing counterpart of RensaVioEmojiTextView.
 */
public class RensaVioEmojiEditText extends EmojiEditText {
  public RensaVioEmojiEditText(Context context) {
    super(context);
  }

  public RensaVioEmojiEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
