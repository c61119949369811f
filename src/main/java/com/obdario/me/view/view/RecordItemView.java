/*
 * Displays a single icon-and-text record entry from a small inflated layout. All constructors
 * chain into the three-argument one, which inflates record_item_view and finds both child views.
 * The setters depend on that lookup having run.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.me.model.bean.RecordItemBean;
import com.ms.rensavio.R;

public class RecordItemView extends FrameLayout {

    private ImageView iconView;
    private TextView textView;
    public RecordItemView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A null bean is ignored, so the view keeps its previous icon and text.
     */
    public void setData(RecordItemBean bean){
        if(bean != null){
            iconView.setImageResource(bean.getResId());
            textView.setText(bean.getText());
        }
    }

    public void setImageResource(int resId){
        iconView.setImageResource(resId);
    }

    /**
     * Both null and empty input render as an empty string.
     */
    public void setText(String text){
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public RecordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.record_item_view,this);
        iconView = findViewById(R.id.iv_item);
        textView = findViewById(R.id.tv_item);
    }
}
