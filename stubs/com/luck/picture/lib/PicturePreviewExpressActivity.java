// Stand-in for the app's PictureSelector fork (2.2.x API; not served): only the members this app calls.
// Only in the fork (route /picture/PicturePreviewExpressActivity): shows one sticker / picture full
// screen (extra KEY_DATA, a LocalMedia); a tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.entity.LocalMedia;

@Route(path = "/picture/PicturePreviewExpressActivity")
public class PicturePreviewExpressActivity extends Activity {
    public static final String KEY_DATA = "KEY_DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        LocalMedia media = getIntent().getParcelableExtra(KEY_DATA);
        if (media == null) {
            finish();
            return;
        }
        PreviewImageLoader.load(media.getPath(), image);
    }
}
