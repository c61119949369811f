/*
 * Inflates familylist_tabview into this FrameLayout and looks up its tv_title TextView; it adds no
 * other behaviour or state.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ms.rensavio.R;

public class FamilyListTabView extends FrameLayout {

    public FamilyListTabView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain to this one with a null attribute set and style 0, so
     * every path inflates the same layout.
     */
    public FamilyListTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.familylist_tabview, this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
    }
}
