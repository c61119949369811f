/*
 * Compound button view: a RelativeLayout that inflates its own layout into itself and exposes the
 * label TextView and a second child view. Every constructor ends in the three-argument one, which
 * reads the optional text attribute before inflating and applies it once the label has been found.
 */
package com.rensavio.obdario.commonlibrary.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import base.android.common.util.CommonUtil;

import com.rensavio.obdario.commonlibrary.R;

public class CommonButton extends RelativeLayout {

    private TextView textView;
    private View viewNext;
    private View rootView;
    private String text;

    public CommonButton(Context context) {
        this(context, null);
    }


    public TextView getTextView() {
        return textView;
    }

    public View getView_next() {
        return viewNext;
    }

    /**
     * Writes the label directly; the text field read from the attributes is left as it was.
     */
    public void setText(String text) {
        this.textView.setText(text);
    }

    public CommonButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CommonButton, defStyleAttr, 0);

        text = typedArray.getString(R.styleable.CommonButton_text);
        // The attribute array must be recycled once the text is read; it is not used after this
        // point.
        typedArray.recycle();

        // Passing this as the root attaches the inflated layout to the button, so the returned
        // view is the button itself and the lookups below search its children.
        rootView = View.inflate(context,
                R.layout.common_common_button, this);

        textView = rootView.findViewById(R.id.tv_next);
        viewNext = rootView.findViewById(R.id.view_next);

        // Text is applied only when the attribute is set and non-empty; otherwise the layout's own
        // label stays.
        if (CommonUtil.isNotEmpty(text)) {
            textView.setText(text);
        }

    }
}
