/*
 * Shows one image from a content Uri in a CropImageView with cancel and OK buttons built in code.
 * When crop is on, it adds a CropHighlight frame once the view holds the image. OK cuts the
 * frame's rectangle, or the whole image when there is no frame, out of the loaded bitmap, can
 * scale it to fit outputX by outputY, writes it as JPEG to output and finishes with RESULT_OK. A
 * failure to load or write finishes with RESULT_CANCELED.
 */
package com.obdario.control.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.control.tools.AppLogs;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片页。传入：data（图片的 Uri）、crop（是否显示裁剪框，否则取整张图）、aspectX/aspectY（固定比例）、
 * outputX/outputY（输出的最大宽高）、scale、quality（JPEG 质量）、output（保存到的 Uri）、return-data。
 * 保存后返回 RESULT_OK，data 为 output；return-data 为真时还带 "data"（缩小后的图）。
 */
public class CropPhoto extends BaseActivity {

    /** 保存中，裁剪框不响应触摸 */
    public boolean busy = false;

    private CropImageView imageView;
    private Bitmap bitmap;
    private CropHighlight highlight;
    private Uri saveUri;
    private boolean doCrop = true;
    private boolean scale = true;
    private boolean returnData = false;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private int quality = 85;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new CropImageView(this, null);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Extras are read only when present. Without them the field defaults apply and no
            // output Uri is set, so the result Intent carries no data.
            doCrop = extras.getBoolean("crop", true);
            scale = extras.getBoolean("scale", true);
            returnData = extras.getBoolean("return-data", false);
            aspectX = extras.getInt("aspectX", 0);
            aspectY = extras.getInt("aspectY", 0);
            outputX = extras.getInt("outputX", 0);
            outputY = extras.getInt("outputY", 0);
            quality = extras.getInt("quality", 85);
            saveUri = extras.getParcelable("output");
        }
        // The image Uri comes from the Intent's data, not the extras; a missing or unreadable
        // image ends the page at once with RESULT_CANCELED.
        bitmap = loadBitmap(intent.getData());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        // true resets any earlier zoom or pan, so the image starts fitted to the view.
        imageView.setBitmap(bitmap, true);
        if (doCrop) {
            // Posted so it runs on a later turn of the main loop rather than inside onCreate,
            // where setBitmap may still be waiting for the first layout and the image matrix is
            // not yet fitted.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    addHighlight();
                }
            });
        }
    }

    /**
     * 读图，边长大于 2048 时按 2 的倍数缩小
     */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            // The first pass decodes only the size and consumes the stream, so the image is opened
            // a second time for the real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample until the longer side is 2048 or less. For a 5000x3000 image the
            // longer side goes 5000, 2500, 1250, so sample ends at 4 and the bitmap is about
            // 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (Exception e) {
            AppLogs.logException(e);
            return null;
        }
    }

    /**
     * 默认的裁剪框：短边的 4/5，居中，有比例时按比例
     */
    private void addHighlight() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);
        // For a 1000x600 bitmap the frame starts as a 480 square (600*4/5). With aspect 16:9 the
        // height becomes 480*9/16 = 270 and the frame sits at (260,165)-(740,435); with 3:4 the
        // width shrinks instead, to 480*3/4 = 360.
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }
        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;
        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        highlight = new CropHighlight(imageView);
        // The ratio is locked only when both aspect values are nonzero.
        highlight.setup(imageView.getImageMatrix(), imageRect, cropRect, aspectX != 0 && aspectY != 0);
        highlight.focused = true;
        imageView.addHighlight(highlight);
    }

    private void onSave() {
        // Taps are ignored while a save is running; busy is cleared only on the write-failure
        // path, because success finishes the page.
        if (busy) {
            return;
        }
        busy = true;
        // Without a frame (crop off) the whole bitmap is used. The intersect keeps a frame that
        // extends past the image from reaching createBitmap, and the 1-pixel minimum keeps an
        // empty rectangle from throwing.
        Rect r = highlight != null ? highlight.getCropRect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
        // Scaling needs both output sizes. The crop is shrunk, keeping proportions, whenever it is
        // larger than the box: 400x300 into 200x200 uses ratio min(0.5, 0.667) = 0.5 and gives
        // 200x150. It is enlarged to fill the box only when scale is set and the frame was shown.
        if (outputX > 0 && outputY > 0 && (cropped.getWidth() > outputX || cropped.getHeight() > outputY || scale)) {
            float ratio = Math.min((float) outputX / cropped.getWidth(), (float) outputY / cropped.getHeight());
            if (ratio < 1f || (scale && doCrop)) {
                int w = Math.max(1, Math.round(cropped.getWidth() * ratio));
                int h = Math.max(1, Math.round(cropped.getHeight() * ratio));
                cropped = Bitmap.createScaledBitmap(cropped, w, h, true);
            }
        }
        Intent result = new Intent();
        if (saveUri != null) {
            try {
                // A null stream from the resolver skips the write but still returns the Uri.
                OutputStream out = getContentResolver().openOutputStream(saveUri);
                if (out != null) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    out.close();
                }
                result.setData(saveUri);
            } catch (Exception e) {
                AppLogs.logException(e);
                busy = false;
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        if (returnData) {
            Bitmap data = cropped;
            // Without an output size, the returned bitmap is reduced, keeping proportions, to fit
            // the platform thumbnail dimensions. With one, the already fitted crop is returned as
            // is.
            if (outputX <= 0 || outputY <= 0) {
                int maxW = getResources().getDimensionPixelSize(android.R.dimen.thumbnail_width);
                int maxH = getResources().getDimensionPixelSize(android.R.dimen.thumbnail_height);
                float ratio = Math.min((float) maxW / cropped.getWidth(), (float) maxH / cropped.getHeight());
                if (ratio < 1f) {
                    int w = Math.max(1, Math.round(cropped.getWidth() * ratio));
                    int h = Math.max(1, Math.round(cropped.getHeight() * ratio));
                    data = Bitmap.createScaledBitmap(cropped, w, h, true);
                }
            }
            result.putExtra("data", data);
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
