/*
 * Builds a three-tab TabLayout for visual testing. Each tab gets a title and an integer tag.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 DebugTabLayoutActivity
 * @名  测试仅供参考
 */

public class DebugTabLayoutActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private List<String> tabTitles = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_tab_layout);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The ViewPager is looked up here, but this method does not attach it to the TabLayout.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Creates three tabs titled TAB0, TAB1 and TAB2. Each tab's tag is its index 0 to 2, so
        // listeners can tell the tabs apart by tag.
        for (int i = 0; i < 3; i++) {
            tabTitles.add("TAB" + i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(i);
            tab.setText(tabTitles.get(i));
            tabLayout.addTab(tab);
        }
        // Makes the indicator only as wide as the tab's content instead of spanning the whole tab.
        tabLayout.setTabIndicatorFullWidth(false);

    }

}
