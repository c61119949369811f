// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// OnBannerClick(position) on a page click; a(pageView, adapter, position) (only in the fork, its
// name obfuscated) when a page is selected.
package com.youth.banner.listener;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

public interface OnBannerListener {
    void OnBannerClick(int position);

    void a(View view, PagerAdapter adapter, int position);
}
