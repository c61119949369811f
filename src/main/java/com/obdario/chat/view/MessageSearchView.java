/*
 * Shows a search bar in the message screen that opens MessageSearchActivity when tapped. The view
 * keeps no state beyond its inflated layout.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.activity.MessageSearchActivity;
import com.ms.rensavio.R;

public class MessageSearchView extends FrameLayout implements View.OnClickListener {

    private LinearLayout searchLayout;

    public MessageSearchView(@NonNull Context context) {
        this(context, null);
    }

    public MessageSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and makes this view the click listener of the search row, so onClick
     * receives its taps.
     */
    public MessageSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.message_search_view, this);
        searchLayout = findViewById(R.id.ll_message_search);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Starts the activity from the tapped view's context; any other id is ignored.
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_message_search:
                Intent intent = new Intent(view.getContext(), MessageSearchActivity.class);
                view.getContext().startActivity(intent);
                break;
        }
    }
}
