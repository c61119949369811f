/*
 * Overlay for choosing how the intimacy list is sorted. Tapping the intimacy option saves 1, and
 * the chat option saves 2, under the preference key "intimacy_sort_type"; either tap then hides
 * the overlay and calls OnIntimacySortTypeClick. Tapping the surrounding panel only hides it and
 * calls OnIntimacyPanelClick. Each time the overlay is made visible, setVisibility colours the
 * saved option purple13 and the other one with the default name colour.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.ms.rensavio.R;

/**
 * 亲密度排序方式选择View
 */
public class IntimacySortTypeView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout panelLayout;

    private TextView intimacySortTextView;

    private TextView chatSortTextView;

    private SortTypeClickListener sortTypeClickListener;

    public IntimacySortTypeView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame, so the three ids below must exist in that layout, or
        // findViewById returns null and the listener calls throw.
        LayoutInflater.from(context).inflate(R.layout.intimacy_sort_type_view,this);
        panelLayout = findViewById(R.id.rel_intimacy_sort_type);
        panelLayout.setOnClickListener(this);
        intimacySortTextView = findViewById(R.id.tv_sort_intimacy);
        intimacySortTextView.setOnClickListener(this);
        chatSortTextView = findViewById(R.id.tv_sort_chat);
        chatSortTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every branch hides the overlay before notifying, so a listener that shows it again gets
        // the refreshed highlight.
        switch (view.getId()){
            case R.id.rel_intimacy_sort_type:
                setVisibility(GONE);
                if (sortTypeClickListener != null){
                    sortTypeClickListener.OnIntimacyPanelClick();
                }
                break;
            case R.id.tv_sort_intimacy:
                // Stored before the listener runs, so the listener can read the new sort type from
                // AppPrefs.
                AppPrefs.putInt("intimacy_sort_type", 1);
                setVisibility(GONE);
                if (sortTypeClickListener != null){
                    sortTypeClickListener.OnIntimacySortTypeClick();
                }
                break;
            case R.id.tv_sort_chat:
                AppPrefs.putInt("intimacy_sort_type", 2);
                setVisibility(GONE);
                if (sortTypeClickListener != null){
                    sortTypeClickListener.OnIntimacySortTypeClick();
                }
                break;
        }
    }

    public void setOnIntimacySortTypeClickListener(SortTypeClickListener intimacySortTypeClickListener) {
        this.sortTypeClickListener = intimacySortTypeClickListener;
    }



    public interface SortTypeClickListener{
        void OnIntimacySortTypeClick();//点击排序方式
        void OnIntimacyPanelClick();//点击panel区域
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding leaves the colours unchanged; they are refreshed only when the overlay is shown.
        if (visibility == View.VISIBLE){
            // An unset preference counts as 1, so intimacy is highlighted by default; any other
            // stored value highlights chat.
            if (AppPrefs.getInt("intimacy_sort_type", 1) == 1){
                intimacySortTextView.setTextColor(getResources().getColor(R.color.purple13));
                chatSortTextView.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
            } else {
                intimacySortTextView.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                chatSortTextView.setTextColor(getResources().getColor(R.color.purple13));
            }
        }
    }
}
