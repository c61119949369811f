/*
 * Inflates the friends tab item layout into this FrameLayout and exposes its title and count text
 * views so a caller can fill them in. The lookups expect the layout to define both ids.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ms.rensavio.R;

public class CustomFriendsTabItem extends FrameLayout {

    private TextView tvTitle;
    private TextView tvCount;

    public CustomFriendsTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The count and title views are looked up once here, and the getters return these same
     * instances.
     */
    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tablayout_friends_item, this);
        tvCount = ((TextView) findViewById(R.id.tv_count));
        tvTitle = ((TextView) findViewById(R.id.tv_title));
    }

    public TextView getTv_count() {
        return tvCount;
    }

    public TextView getTv_title() {
        return tvTitle;
    }
}
