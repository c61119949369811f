/*
 * Styles TabLayout tabs and switches the matching settings panels in LiveBeautyConfigFragment. The
 * selected tab gets white text and a white underline. An unselected tab gets white_50 text and no
 * underline background. The tab whose text is "美颜" controls the level and beauty layouts; every
 * other tab controls the filter layout and the recycler list.
 */
package com.obdario.live.Fragment;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ms.rensavio.R;

/**
 * tab点击切换时显示或隐藏
 */
class LiveBeautyConfigTabListener implements TabLayout.OnTabSelectedListener {
    final LiveBeautyConfigFragment fragment;

    LiveBeautyConfigTabListener(LiveBeautyConfigFragment liveBeautyConfigFragment) {
        this.fragment = liveBeautyConfigFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without a custom view are ignored, because the label and underline are found inside
        // that view.
        if (tab.getCustomView() == null) {
            return;
        }
        TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        tv_tab.setTextColor(fragment.getResources().getColor(R.color.white));
        tab.getCustomView().findViewById(R.id.view_line).setBackgroundResource(R.color.white);
        // The panel is chosen by the label text alone, so renaming the tab text sends it to the
        // filter branch.
        if ("美颜".equals(tv_tab.getText().toString())){
            fragment.levelDefaultLayout.setVisibility(View.VISIBLE);
            fragment.beautySetLayout.setVisibility(View.VISIBLE);
        }else {
            fragment.filterSetLayout.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
            return;
        }
        TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
        tv_tab.setTextColor(fragment.getResources().getColor(R.color.white_50));
        // A resource id of 0 removes the underline background.
        tab.getCustomView().findViewById(R.id.view_line).setBackgroundResource(0);

        // This branch must mirror onTabSelected so that only the selected tab's panels stay
        // visible.
        if ("美颜".equals(tv_tab.getText().toString())){
            fragment.levelDefaultLayout.setVisibility(View.GONE);
            fragment.beautySetLayout.setVisibility(View.GONE);
        }else {
            fragment.filterSetLayout.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
