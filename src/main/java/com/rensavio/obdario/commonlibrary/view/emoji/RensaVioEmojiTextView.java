/*
 * Subclasses the library EmojiTextView, forwarding only its context and context-plus-attributes
 * constructors and adding no behavior of its own.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.vanniktech.emoji.EmojiTextView;

public class RensaVioEmojiTextView extends EmojiTextView {
  public RensaVioEmojiTextView(Context context) {
    super(context);
  }

  public RensaVioEmojiTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
