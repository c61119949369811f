// Stand-in for the app's PictureSelector fork (not served): only in the fork, route /picture/CameraActivity,
// the camera screen that takes the avatar-verification photo. A camera is a device: this plain stand-in shows
// a plain preview (with the verify line at the top margin when KEY_BOOLEAN is true) and a shutter button; the
// shutter saves what the preview shows as a JPEG file and hands its path to /app/ShowYourPhotoActivity as
// KEY_PATH, with the top margin as KEY_TOP_MARGIN, then closes.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Route(path = "/picture/CameraActivity")
public class CameraActivity extends Activity {

    private View preview;
    private int topMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topMargin = (int) (32 * getResources().getDisplayMetrics().density);
        preview = new Preview(this, getIntent().getBooleanExtra("KEY_BOOLEAN", false), topMargin);
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(shutter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(screen);
    }

    private void takePhoto() {
        Bitmap photo = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(photo));
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ARouter.getInstance().build("/app/ShowYourPhotoActivity")
                .withString("KEY_PATH", file.getAbsolutePath())
                .withInt("KEY_TOP_MARGIN", topMargin)
                .navigation(this);
        finish();
    }

    /** The camera's picture: a plain grey frame, and the verify line when asked for. */
    private static final class Preview extends View {
        private final boolean verifyLine;
        private final int lineTop;
        private final Paint paint = new Paint();

        Preview(Context context, boolean verifyLine, int lineTop) {
            super(context);
            this.verifyLine = verifyLine;
            this.lineTop = lineTop;
            setBackgroundColor(Color.DKGRAY);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (verifyLine) {
                canvas.drawLine(0, lineTop, getWidth(), lineTop, paint);
            }
        }
    }
}
