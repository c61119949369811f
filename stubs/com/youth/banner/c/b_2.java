// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// Obfuscated name used by the app: "c.b_2" = OnBannerListener: OnBannerClick(position) on a page click;
// a(pageView, adapter, position) (only in the fork) when a page is selected.
package com.youth.banner.c;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

public interface b_2 {
    void OnBannerClick(int position);

    void a(View view, PagerAdapter adapter, int position);
}
