/*
 * Inflates a layout holding a tab strip and a ViewPager, keeps the pager as a package-visible
 * field, and passes page changes to FamilyListPageChangeListener, which is given this whole view.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ms.rensavio.R;

import java.util.ArrayList;

public class FamilyListVP4RListView extends FrameLayout {

    ViewPager viewPager;

    public FamilyListVP4RListView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.familylist_vp_4_rlist_binder, this);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The listener is registered once per construction and receives this view rather than the
        // pager alone.
        viewPager.addOnPageChangeListener(new FamilyListPageChangeListener(this));
    }
}
