/*
 * A text view that collapses long text to five lines ending in an ellipsis unless it is marked as
 * expanded. On each measure it lays out fullText at the available width, picks the full or
 * shortened text and sets it. It then measures again, so the final size matches the text actually
 * shown.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import base.android.app.util.CollectionUtils;

public class ExpandTextView
  extends AppCompatTextView
{
  boolean expanded;
  String fullText;
  
  public ExpandTextView(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // With no fullText, the view keeps whatever text it already has.
    if (CollectionUtils.isEmpty(this.fullText)) {
      return;
    }
    StaticLayout staticLayout = new StaticLayout(this.fullText, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
    if (staticLayout.getLineCount() <= 5)
    {
      setText(this.fullText);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    if (this.expanded)
    {
      setText(this.fullText);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // 在第五行末尾截去足够放下省略号的宽度
    float ellipsisWidth = getPaint().measureText("...");
    // Index 4 is the fifth line, the last one kept when collapsed.
    int lineStart = staticLayout.getLineStart(4);
    int lineEnd = staticLayout.getLineEnd(4);
    String lastLine = this.fullText.substring(lineStart, lineEnd);
    int cutIndex = lastLine.length() - 1;
    // Walks back from the line end until the cut tail is at least as wide as "...". For example,
    // with "..." at 12 px and 5 px characters it stops after three, keeping all but the last
    // three. A line narrower than the ellipsis ends with cutIndex 0 and becomes "..." alone.
    for (;;)
    {
      if (cutIndex < 0)
      {
        cutIndex = 0;
        break;
      }
      String tail = lastLine.substring(cutIndex, lastLine.length());
      if (getPaint().measureText(tail) >= ellipsisWidth) {
        break;
      }
      cutIndex--;
    }
    String truncatedLine = lastLine.substring(0, cutIndex) + "...";
    setText(this.fullText.substring(0, lineStart) + truncatedLine);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  public void setChanged(boolean expanded)
  {
    this.expanded = expanded;
    // requestLayout leads to a fresh onMeasure, which applies the new state.
    requestLayout();
  }
}
