// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// Only in the fork: pages of SplashModel, each a Lottie animation (id "lottieImage", a
// LottieImageView of the app's common library, which the fork depends on) over two lines of text.
// The animation is loaded, not played: the page listener starts it.
package com.youth.banner.loader;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.youth.banner.model.SplashModel;

public class LottieLoader implements ImageLoaderInterface<View> {
    private static final int TEXT_LARGE = 1;
    private static final int TEXT_SMALL = 2;

    @Override
    public View createImageView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        LottieImageView lottie = new LottieImageView(context);
        int id = context.getResources().getIdentifier("lottieImage", "id", context.getPackageName());
        lottie.setId(id != 0 ? id : View.generateViewId());
        page.addView(lottie, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView large = new TextView(context);
        large.setTag(TEXT_LARGE);
        large.setTextColor(Color.BLACK);
        large.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        large.setGravity(Gravity.CENTER);
        page.addView(large, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView small = new TextView(context);
        small.setTag(TEXT_SMALL);
        small.setTextColor(Color.DKGRAY);
        small.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        small.setGravity(Gravity.CENTER);
        page.addView(small, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }

    @Override
    public void displayImage(Context context, Object path, View view) {
        if (!(path instanceof SplashModel) || !(view instanceof LinearLayout)) {
            return;
        }
        SplashModel model = (SplashModel) path;
        LinearLayout page = (LinearLayout) view;
        LottieImageView lottie = (LottieImageView) page.getChildAt(0);
        if (model.lottieUrl != null && model.lottieUrl.length() > 0) {
            lottie.setAnimation(model.lottieUrl);
        }
        ((TextView) page.findViewWithTag(TEXT_LARGE)).setText(model.textLarge);
        ((TextView) page.findViewWithTag(TEXT_SMALL)).setText(model.textSmall);
    }
}
