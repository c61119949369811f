/*
 * Card that shows the intimacy list's icon, title and slogan from ApplicationBase.getAfterBean().
 * When tapped, it opens IntimacyListActivity and logs the event "QMDR". Contents are filled once
 * during construction; call refresh() again after that data changes.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.ms.rensavio.R;

/**
 * 亲密度View
 */
public class IntimacyView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout container;

    private ImageView iconView;

    private TextView nameView;

    private TextView descView;

    public IntimacyView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.familiarity_view,this);

        container = findViewById(R.id.rel_intimacy);
        container.setOnClickListener(this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
        // Runs after the child views are looked up, since refresh writes into them.
        refresh();
    }

    public void refresh(){
        // With no intimacy data, the views keep what they showed before, or the layout's defaults
        // on the first fill.
        if (ApplicationBase.getAfterBean().getIntimacy_list() != null){
            // A null icon, title or slogan becomes an empty string via emptyIfNull; the image
            // loads with the application context and the default placeholder.
            ImageLoader.getInstance().display((Context) ApplicationBase.instance, (Object) StringUtil.emptyIfNull(ApplicationBase.getAfterBean().getIntimacy_list().getIcon()), iconView, ImageLoader.defaultPlaceholder);
            nameView.setText(StringUtil.emptyIfNull(ApplicationBase.getAfterBean().getIntimacy_list().getTitle()));
            descView.setText(StringUtil.emptyIfNull(ApplicationBase.getAfterBean().getIntimacy_list().getSlogan()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rel_intimacy:
                // Uses the clicked view's context to start the activity; the event is logged after
                // the start call.
                Intent intent = new Intent(view.getContext(), IntimacyListActivity.class);
                view.getContext().startActivity(intent);
                EventTracker.onEvent("QMDR");
                break;
        }
    }
}
