/*
 * ScrollView subclass that adds no behaviour. Its three constructors pass straight to ScrollView,
 * covering creation from code, from an XML layout, and with a default style attribute.
 */
package com.obdario.more.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 守护页的内容滚动区域
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
