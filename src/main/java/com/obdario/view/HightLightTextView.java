/*
 * Draws one line of text, coloring the first occurrence of a keyword in a highlight color.
 * setTextWithKeyword stores both strings and requests layout. onMeasure turns null or empty values
 * into "" and sizes to the text under AT_MOST specs. onDraw first shortens the text to fit the
 * view's width through getShowText, then draws the text before the keyword, the keyword and the
 * text after it, each with its own color. getShowText overwrites the text field, so the shortened
 * text is kept for later draws.
 */
package com.obdario.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

/**
 * 高亮显示TextView中的指定关键字
 */

public class HightLightTextView extends View {
    
    private String keyword;
    private String text;
    private Paint paint;
    private int normalColor;
    private int highlightColor;
    private float textSize;
    
    public HightLightTextView(Context context) {
        this(context,null);
    }
    
    public HightLightTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HightLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        // The attributes are read by their index in the styleable array: 0 is the highlight color,
        // 1 the normal color and 2 the text size. The colors default to white and the size to 12.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HightLightTextView, defStyleAttr, 0);
        normalColor = ta.getColor(1, Color.WHITE);
        highlightColor = ta.getColor(0, Color.WHITE);
        textSize = ta.getDimension(2, 12f);
        ta.recycle();
        
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        setPaintColor(normalColor);
        paint.setTextSize(textSize);
    }
    
    private void setPaintColor(int color) {
        paint.setColor(color);
    }
    
    public void setTextWithKeyword(String text, String keyword) {
        this.text = text;
        this.keyword = keyword;
        // onDraw 之前 会先调用 onMeasure 计算自身大小，但是需要我们完成需要读到的数据
        requestLayout();
    }
    
    // 按控件宽度截断文本，尽量保留关键字
    private void getShowText() {
        int textWidth = measureText(text);
        // An empty keyword always matches here, and that case ends up in the plain tail-truncation
        // path below.
        if (text.contains(keyword)) {
            // Text that already fits, padding included, is left as is.
            if (textWidth > getWidth()) {
                int keywordLength = measureText(keyword);
                if (keywordLength > getWidth()) {
                    // If the keyword alone is too wide, only a prefix of the keyword plus "..." is
                    // shown. Passing the full text's width forces at least one shortening step.
                    text = truncateToWidth(textWidth, keyword);
                } else if (keywordLength == getWidth()) {
                    text = keyword;
                } else {
                    String textResult = truncateToWidth(textWidth, text);
                    int keywordEndIndex = text.indexOf(keyword) + keyword.length();
                    // The tail-cut result is kept only if the keyword's end still falls inside it,
                    // so the keyword stays fully visible.
                    boolean textWillShowKeyword = keywordEndIndex < textResult.length() && textResult.contains(keyword);
                    if (textWillShowKeyword) {
                        text = textResult;
                    } else {
                        // head runs from the start of the text to the end of the keyword.
                        // Characters are dropped from its front one at a time until it fits.
                        String head = text.substring(0, keywordEndIndex);
                        String temp = head;
                        int i = 1;
                        // If text follows the keyword, the head is wrapped in "..." on both sides.
                        // If the keyword ends the text, only a leading "..." is added.
                        if (keywordEndIndex < text.length()) {
                            // Stops once the text fits or only one character of the head would
                            // remain. For "abcdefKEY" the candidates are "...bcdefKEY", then
                            // "...cdefKEY", and so on.
                            while (textWidth > getWidth() && i < head.length()) {
                                temp = new StringBuilder("...").append(head.substring(i, head.length())).append("...").toString();
                                textWidth = measureText(temp);
                                i++;
                            }
                        } else {
                            while (textWidth > getWidth() && i < head.length()) {
                                temp = new StringBuilder("...").append(head.substring(i, head.length())).toString();
                                textWidth = measureText(temp);
                                i++;
                            }
                        }
                        text = temp;
                    }
                }
            }
        } else {
            text = truncateToWidth(textWidth, text);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        getShowText();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Puts the vertical middle of the font box at the view's middle. For a top of -20, a
        // bottom of 5 and a height of 40, this gives 12 - 5 + 20 = 27.
        int y = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom + getHeight() / 2;
        int x = getPaddingLeft();
        int i = text.indexOf(keyword);
        AppLogs.log(5, "Ryan", new StringBuilder("getHeight==").append(getHeight()).append(" textHeight==").append(fontMetricsInt.bottom-fontMetricsInt.top).append(" x==").append(x).toString());
        
        // Only the first match is highlighted. Any later occurrences are drawn in the normal
        // color.
        if (i >= 0) {
            String before = text.substring(0, i);
            String matchText = text.substring(i, i + keyword.length());
            String after = text.substring(i + keyword.length(), text.length());
            
            if (!TextUtils.isEmpty(before)) {
                setPaintColor(normalColor);
                canvas.drawText(before, x, y, paint);
            }
            if (!TextUtils.isEmpty(matchText)) {
                // measureText includes both paddings, so each step to the right adds the padding
                // plus a 3-pixel gap to the text width.
                x += measureText(before) + 3;
                setPaintColor(highlightColor);
                canvas.drawText(matchText, x, y, paint);
            }
            if (!TextUtils.isEmpty(after)) {
                x += measureText(matchText) + 3;
                setPaintColor(normalColor);
                canvas.drawText(after, x, y, paint);
            }
            
        } else {
            setPaintColor(normalColor);
            canvas.drawText(text, x, y, paint);
        }
    }
    
    private String truncateToWidth(int textWidth, String text) {
        String showText = text;
        int i = 1;
        // Drops one character from the end on each pass and appends "...", stopping when it fits.
        // For "abcdef" the candidates are "abcde...", then "abcd...", down to "a..." at minimum.
        while (textWidth > getWidth()) {
            if (text.length() - i <= 0) {
                break;
            }
            showText = text.substring(0, text.length() - i) + "...";
            textWidth = measureText(showText);
            i++;
        }
        
        return showText;
    }
    
    private int measureText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Adds the horizontal padding, so every width compared with getWidth already includes the
        // padding. Empty input measures 0.
        return rect.width() + getPaddingLeft() + getPaddingRight();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Null values become "" here, so later calls to contains, indexOf and substring do not
        // receive null.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int weightSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        // Under AT_MOST the height is the full font box plus vertical padding. EXACTLY and
        // UNSPECIFIED keep the size from the spec.
        if (MeasureSpec.AT_MOST == heightSpecMode) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            height = (fontMetricsInt.bottom-fontMetricsInt.top) + getPaddingTop() + getPaddingBottom();
        }
        
        
        // Under AT_MOST the width shrinks to the bounds of the current text plus horizontal
        // padding.
        if (MeasureSpec.AT_MOST == weightSpecMode) {
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            width = rect.width() + getPaddingLeft() + getPaddingRight();
        }
        
        setMeasuredDimension(width, height);
    }
    
    
}
