/*
 * Watches the comment input in Dynamic_CommentsList and keeps the send button and length counter
 * in step with the text. Any non-empty text enables the button, and text over 140 characters shows
 * how far over the limit it is.
 */
package com.obdario.dynamic.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.text.CommonUtils;

import com.ms.rensavio.R;

class CommentTextWatcher
  implements TextWatcher
{
  final Dynamic_CommentsList list;

  CommentTextWatcher(Dynamic_CommentsList list)
  {
    this.list = list;
  }
  
  @Override
  public void afterTextChanged(Editable editable) {}
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if ((text != null) && (text.length() > 0))
    {
      int length = text.length();
      this.list.sendButton.setClickable(true);
      this.list.sendButton.setPressed(true);
      this.list.sendButton.setBackgroundResource(R.drawable.btn_text_bg);
      if (length > 140)
      {
        this.list.textLengthView.setVisibility(View.VISIBLE);
        // inputState goes negative by the overflow. For example, 150 characters give 140 - 150 =
        // -10, which is written into textLengthView; at 140 or fewer it is reset to 0.
        this.list.inputState = (140 - length);
        CommonUtils.setTextWithSuffix(new StringBuilder(), this.list.inputState, "", this.list.textLengthView);
        return;
      }
      this.list.inputState = 0;
      this.list.textLengthView.setVisibility(View.GONE);
      return;
    }
    // Null or empty text resets the counter, makes the button unclickable and gives it the
    // disabled background.
    this.list.inputState = 0;
    this.list.textLengthView.setVisibility(View.GONE);
    this.list.sendButton.setClickable(false);
    this.list.sendButton.setPressed(false);
    this.list.sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
  }
}
