/*
 * A tab indicator that inflates the dot_tabview layout into itself and keeps its view_dot child in
 * dotView. Selecting or deselecting it only swaps that dot's background between the selected and
 * unselected drawables.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

public class DotTabView extends FrameLayout {
    public View dotView;

    public DotTabView(@NonNull Context context) {
        this(context, null);
    }

    public DotTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dot_tabview,this);
        dotView = findViewById(R.id.view_dot);
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so only the dot's background follows the argument and
        // the view's own selected state stays as it was.
        dotView.setBackgroundResource(selected ? R.drawable.emoji_dot_selected : R.drawable.emoji_dot_unselected);
    }
}
