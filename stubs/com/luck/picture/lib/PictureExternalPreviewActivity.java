// Stand-in for the app's PictureSelector fork (2.2.x API; not served): only the members this app calls.
// Route /picture/PictureExternalPreviewActivity: pages through pictures (extra "previewSelectList",
// a list of LocalMedia) starting at "position", with an "n/N" counter; a tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/picture/PictureExternalPreviewActivity")
public class PictureExternalPreviewActivity extends Activity {
    private final List<LocalMedia> images = new ArrayList<>();
    private TextView counter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable list = getIntent().getSerializableExtra("previewSelectList");
        if (list instanceof List) {
            for (Object o : (List<Object>) list) {
                if (o instanceof LocalMedia) {
                    images.add((LocalMedia) o);
                }
            }
        }
        int position = getIntent().getIntExtra("position", 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(24, 24, 24, 24);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView image = new ImageView(PictureExternalPreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                LocalMedia media = images.get(i);
                String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
                PreviewImageLoader.load(path, image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateCounter(i);
            }
        });
        int start = Math.max(0, Math.min(position, images.size() - 1));
        pager.setCurrentItem(start, false);
        updateCounter(start);
    }

    private void updateCounter(int i) {
        counter.setText(images.isEmpty() ? "" : (i + 1) + "/" + images.size());
    }
}
