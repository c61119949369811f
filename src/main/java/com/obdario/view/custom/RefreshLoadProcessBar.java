/*
 * A row with a text label and a progress spinner whose position depends on whether the label has
 * text. Both constructors keep the context and inflate the layout, and each setText call then
 * re-runs updateProgressLayout.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;

public class RefreshLoadProcessBar extends LinearLayout {
    private RelativeLayout mainLayout;
    private TextView textView;
    private ProgressBar progressBar;
    public Context context;

    public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RefreshLoadProcessBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout puts the inflated views under it, which is why the
        // lookups that follow can find them.
        mLayoutInflater.inflate(R.layout.control_refreshloadprocessbar, this, true);
        mainLayout = (RelativeLayout) findViewById(R.id.control_refreshloadprocess_bar_main);
        textView = (TextView) mainLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
        progressBar = (ProgressBar) mainLayout.findViewById(R.id.control_refreshloadprocess_bar_load);
    }

    void updateProgressLayout() {
        // Non-empty text pins the spinner to the left with a 40 dp margin next to the label. Empty
        // text centres it with no margin, so "" gives a centred spinner.
        if (textView.getText().length() > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(ScreenUtil.dpToPx(40), 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, 0);
        }
    }


    /**
     * Changes only the inner layout's visibility; this outer view keeps its own.
     */
    public void setMainVisibility(int visibility) {
        mainLayout.setVisibility(visibility);
    }

    public void setText(int resid) {
        textView.setText(resid);
        updateProgressLayout();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        updateProgressLayout();
    }


}
