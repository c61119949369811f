/*
 * Compound view that inflates a text line between a top and a bottom line image. It configures
 * them from XML attributes: optional text, a text color, and whether both lines are hidden.
 */
package com.rensavio.obdario.module.match.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.android.core.utils.CollectionUtils;

import com.rensavio.obdario.module.match.R;

public class LineAndTextView extends RelativeLayout {
    private ImageView lineTop;
    private ImageView lineBottom;
    private TextView textView;
    private boolean lineHidden;
    private String lineText;
    /**
     * This default is also the fallback for a missing LineTextColor attribute; the constructor
     * overwrites the field in every case.
     */
    private int textColor = Color.parseColor("#7fffffff");

    public LineAndTextView(Context context) {
        this(context,null);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Only swaps the stored reference; the TextView inflated into the layout stays where it is.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public LineAndTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LineAndTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineAndTextView, defStyleAttr, 0);
        lineText = array.getString(R.styleable.LineAndTextView_LineText);
        lineHidden = array.getBoolean(R.styleable.LineAndTextView_LineHidden,false);
        textColor = array.getColor(R.styleable.LineAndTextView_LineTextColor,Color.parseColor("#7fffffff"));
        // Recycled only after all three attributes have been read, since the array must not be
        // used after recycle.
        array.recycle();
        // Inflating with attachToRoot true adds the layout as children of this view, so the
        // lookups below find its views.
        View rootView = LayoutInflater.from(context).inflate(R.layout.match_view_line_text,this,true);
        textView = (TextView) rootView.findViewById(R.id.textContent);
        lineTop = (ImageView) rootView.findViewById(R.id.lineTop);
        lineBottom = (ImageView) rootView.findViewById(R.id.lineBottom);
        // An empty or missing LineText leaves whatever text the layout itself declares.
        if (CollectionUtils.isNotEmpty(lineText)) {
            textView.setText(lineText);
        }

        textView.setTextColor(textColor);

        // GONE rather than INVISIBLE, so the hidden lines also give up their space.
        if (lineHidden) {
            lineTop.setVisibility(GONE);
            lineBottom.setVisibility(GONE);
        }
    }

}
