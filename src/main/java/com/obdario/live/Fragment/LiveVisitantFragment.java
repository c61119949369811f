/*
 * Shows the introduction text passed in as the "introText" argument, over a panel that swallows
 * taps.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

/**
 * 说明:直播间游客信息介绍
 */
public class LiveVisitantFragment extends BaseFragment {

    private View rootView;
    private LinearLayout visitantLayout;
    private TextView     introTextView;
    private String       introText   = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires an arguments Bundle. A missing key leaves introText null, and the text view
        // then keeps its layout text.
        this.introText = arguments.getString("introText");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_live_vistantinfo, container, false);
        visitantLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_vistant);
        // The empty listener makes the layout clickable, so taps on the panel are consumed here
        // instead of reaching views behind it.
        visitantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        introTextView = rootView.findViewById(R.id.live_vistant_introtext);
        if (StringUtils.isNotNullString(introText)) {
            introTextView.setText(introText);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onRefresh() {

    }
}
