/*
 * Bitmap helpers for decoding from files, scaling to a target size, JPEG or PNG compression,
 * rounded corners, tiling, and composing posters and captioned images on a new canvas. When a
 * recycle flag is set, the source may be recycled, so callers must not use it afterwards.
 * loadScaledBitmap reads only the file's bounds first, picks a sample size and decodes, then hands
 * the result to scaleBitmapToSize if it is still larger than the target. loadScaledBitmap and
 * scaleBitmapToSize answer an OutOfMemoryError with a GC request and one retry. The last five
 * methods only delegate.
 */
package com.obdario.control.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.util.CollectionUtils;
import app.text.CommonUtils;

public class ImageUtil {
    /**
     * Enables the drawing cache just long enough to fetch the view's cached bitmap, then recycles
     * it. If building the cache throws, bitmap stays null and recycleBitmap ignores it. A null
     * view does nothing.
     */
    public static void ImageViewRecycle(View imageView) {
        Bitmap bitmap = null;
        if (imageView != null) {
            imageView.setDrawingCacheEnabled(true);
            try {
                bitmap = imageView.getDrawingCache();
            } catch (Exception ignored) {
            }
            imageView.setDrawingCacheEnabled(false);
            recycleBitmap(bitmap);
        }
    }

    /**
     * One matrix scales both axes by the same factor with filtering. For example, 0.5 on an
     * 800x600 bitmap gives 400x300. The source is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Returns null for a null or already recycled bitmap. Construction errors are printed and also
     * give null.
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    return new BitmapDrawable(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isBitmapInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Quality 30 trades detail for small output, and JPEG drops alpha. Recycling comes after
     * compress, because compress needs the pixels.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        if (recycle) {
            recycleBitmap(bitmap);
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toByteArray;
    }

    /**
     * Two-pass decode: bounds only, then pixels at a sample size near the target. Any exception is
     * logged and turned into null.
     */
    public static Bitmap loadScaledBitmap(ImageSize2 imageSize2, String path) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = imageSize2.width;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // An exact size match keeps sample size 1. Otherwise the longer side sets it, and the
            // float expression comes back to the target side. For example, a 2000x1500 file with a
            // 500x500 target gives 2000 / 500 = 4.
            if (outWidth == imageSize2.width && outHeight == imageSize2.height) {
                options.inSampleSize = 1;
            } else if (outWidth > outHeight) {
                options.inSampleSize = options.outWidth / ((int) ((((float) imageSize2.width) / ((float) outWidth)) * ((float) outWidth)));
            } else {
                options.inSampleSize = options.outHeight / ((int) ((((float) imageSize2.height) / ((float) outHeight)) * ((float) outHeight)));
            }
            // A file smaller than the target makes the division 0, which is clamped to 1. A zero
            // target side throws ArithmeticException above, and the outer catch turns that into
            // null.
            options.inSampleSize = options.inSampleSize > 0 ? options.inSampleSize : 1;
            // Integer division rounds down, so if the sampled size would still exceed the target
            // on either side, the factor goes up by one. For example, 2100 wide to 500 gives 4,
            // and 500 * 4 = 2000 < 2100 makes it 5.
            if (options.inSampleSize != 1 && (imageSize2.width * options.inSampleSize < outWidth || imageSize2.height * options.inSampleSize < outHeight)) {
                options.inSampleSize++;
            }
            options.inJustDecodeBounds = false;
            bitmap = null;
            try {
                // A second OutOfMemoryError after the GC retry is an Error, not an Exception, so
                // it reaches the caller.
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                System.gc();
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                AppLogs.logException(e);
            }
            // Only a decode wider or taller than the target is rescaled, by its longer side.
            // recycle is false, so the intermediate decode is not recycled here.
            if (!(bitmap == null || (bitmap.getWidth() <= imageSize2.width && bitmap.getHeight() <= imageSize2.height))) {
                bitmap = scaleBitmapToSize(imageSize2, bitmap, false, false);
            }
            return bitmap;
        } catch (Exception e2) {
            AppLogs.logException(e2);
            return null;
        }
    }

    /**
     * Full-size decode through the file's descriptor, with no sampling. A missing file or an I/O
     * error is logged and gives null, and the stream is closed on every path that opened it.
     */
    public static Bitmap decodeBitmapFile(String path) {
        Bitmap bitmap;
        try {
            FileInputStream fileInputStream;
            bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A 16384-byte scratch buffer that the decoder uses while reading.
            options.inTempStorage = new byte[16384];
            File file = new File(path);
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CollectionUtils.logInfo("注册", "FileDescriptor ImageFilePath:" + path + ",FileNotFoundException 异常:" + e.getLocalizedMessage());
                fileInputStream = null;
            }
            try {
                try {
                    // A null stream from the missing-file branch skips decoding, and the method
                    // returns null.
                    bitmap = fileInputStream != null ? BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options) : null;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    CollectionUtils.logInfo("注册", "FileDescriptor ImageFilePath:" + path + ",decodeFileDescriptor IO异常:" + e2.getLocalizedMessage());
                }
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                throw th;
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        } catch (Exception e4) {
            AppLogs.logException(e4);
            CommonUtils.logExceptionTag(e4, new StringBuilder().append("FileDescriptor ImageFilePath:").append(path).append(", FileDescriptor 异常:"), "注册");
            return null;
        }
    }

    /**
     * Upscaling is allowed and the source is not recycled, so a small image is enlarged until its
     * longer side matches the target.
     */
    public static Bitmap fitBitmap(ImageSize2 imageSize2, Bitmap bitmap) {
        return scaleBitmapToSize(imageSize2, bitmap, false, false);
    }

    /**
     * Scales proportionally so the bitmap's longer side (width when strictly wider, otherwise
     * height) matches the same side of the target. For example, 1000x500 to a target 400 wide
     * gives ratio 0.4 and 400x200. Invalid input gives null, and an exact size match returns the
     * same object.
     */
    public static Bitmap scaleBitmapToSize(ImageSize2 imageSize2, Bitmap bitmap, boolean recycle, boolean keepIfSmaller) {
        Bitmap scaled = null;
        if (isBitmapInvalid(bitmap)) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == imageSize2.width && height == imageSize2.height) {
            return bitmap;
        }
        float target;
        float source;
        if (width > height) {
            target = (float) imageSize2.width;
            source = (float) width;
        } else {
            target = (float) imageSize2.height;
            source = (float) height;
        }
        float ratio = target / source;
        // keepIfSmaller blocks upscaling: any ratio above 1 returns the source untouched.
        if (ratio > 1.0f && keepIfSmaller) {
            return bitmap;
        }
        // A zero or negative target side gives no positive ratio, so the source comes back
        // unscaled.
        if (ratio > 0.0f) {
            int scaledWidth = (int) (((float) width) * ratio);
            int scaledHeight = (int) (ratio * ((float) height));
            try {
                // Exceptions other than OutOfMemoryError leave scaled null. Null is then returned
                // and, with recycle set, the source is recycled as well.
                scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (OutOfMemoryError e) {
                System.gc();
                scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception ignored) {
            }
            // createScaledBitmap can return the source itself when the size is unchanged, and
            // recycling it would then destroy the result too.
            if (recycle && scaled != bitmap) {
                recycleBitmap(bitmap);
            }
            return scaled;
        }
        return bitmap;
    }

    /**
     * Paints a filled rounded rectangle with the given corner radius on a transparent ARGB_8888
     * bitmap of the source's size. It then draws the source with SRC_IN, so only pixels inside
     * that shape survive and the corners end up transparent. The source is recycled afterwards
     * only if still live.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float radius, boolean recycle) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return createBitmap;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (!isBitmapInvalid(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Repeats the bitmap from the top-left over a new width-by-height canvas, using ceiling
     * division for the tile counts. For example, a 100x80 tile over 250x200 gives 3 columns and 3
     * rows, with the last ones clipped at the edge.
     */
    public static Bitmap tileBitmap(int width, int height, Bitmap bitmap) {
        if (isBitmapInvalid(bitmap)) {
            return null;
        }
        int tileWidth = bitmap.getWidth();
        int columns = (tileWidth + width - 1) / tileWidth;
        int rows = height > 0 ? (bitmap.getHeight() + height - 1) / bitmap.getHeight() : 0;
        Bitmap tiled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tiled);
        for (int column = 0; column < columns; column++) {
            if (height <= 0 || rows <= 0) {
                canvas.drawBitmap(bitmap, (float) (tileWidth * column), 0.0f, null);
            } else {
                int top = 0;
                for (int row = 0; row < rows; row++) {
                    canvas.drawBitmap(bitmap, (float) (tileWidth * column), (float) top, null);
                    top += bitmap.getHeight();
                }
            }
        }
        return tiled;
    }

    /**
     * PNG is lossless and keeps alpha, and the encoder ignores the quality value for PNG. As in
     * toJpegBytes, recycling follows compression.
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        if (recycle) {
            recycleBitmap(bitmap);
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toByteArray;
    }

    /**
     * Draws, in order, the background, overlay, optional QR code, a logo resource centred on the
     * code, the caption and the amount onto a new ARGB_4444 bitmap the size of the background. A
     * null background or a failed allocation gives null, and overlay must not be null.
     */
    public static Bitmap drawPosterBitmap(Context context, Bitmap background, Bitmap overlay, int overlayX, int overlayY, Bitmap qrCode, int qrX, int qrY, String amount, int amountX, int amountY, String caption, int captionX, int captionY) {
        if (background == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int width = background.getWidth();
        int height = background.getHeight();
        Bitmap poster;
        try {
            poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } catch (Exception | OutOfMemoryError e) {
            System.gc();
            poster = null;
        }
        if (poster != null) {
            Canvas canvas = new Canvas(poster);
            canvas.drawBitmap(background, 0.0f, 0.0f, null);
            canvas.drawBitmap(overlay, (float) overlayX, (float) overlayY, null);
            if (qrCode != null) {
                canvas.drawBitmap(qrCode, (float) qrX, (float) qrY, null);
            }
            // Logo problems are logged and do not stop the rest of the poster. With qrCode null,
            // the centring below throws, is caught here, and the logo is skipped.
            try {
                Bitmap logo = ResourceUtil.getBitmap(R.drawable.ms_logo40);
                // For example, qrX 100, a 200-pixel-wide code and a 40-pixel logo put the logo's
                // left edge at 100 + (200 - 40) / 2 = 180. The vertical offset works the same way.
                if (logo != null) {
                    // centre the logo on the QR code
                    canvas.drawBitmap(logo, (float) (qrX + (qrCode.getWidth() - logo.getWidth()) / 2), (float) ((qrCode.getHeight() - logo.getHeight()) / 2 + qrY), null);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, CommonUtils.newBuilder("=====二维码带logo====e="));
            }
            // CENTER alignment centres the caption on captionX. Without an amount, a fixed second
            // line is drawn at fixed coordinates.
            if (StringUtils.hasText(caption)) {
                Paint paint = new Paint(1);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(Color.parseColor("#ad966c"));
                paint.setTextSize(40.0f);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                Rect rect = new Rect();
                paint.getTextBounds(caption, 0, caption.length(), rect);
                canvas.drawText(caption, (float) captionX, (float) captionY, paint);
                if (StringUtils.isEmpty(amount)) {
                    paint.getTextBounds("太嗨了！", 0, 4, rect);
                    canvas.drawText("太嗨了！", 385.0f, 507.0f, paint);
                }
            }
            // The amount is left-aligned at amountX, and its measured width puts the unit
            // character 20 pixels past it. For example, amountX 300 and a 120-pixel amount place
            // it at x 440. Its baseline is fixed rather than following amountY.
            if (StringUtils.hasText(amount)) {
                Paint paint2 = new Paint(1);
                paint2.setColor(Color.parseColor("#db5446"));
                paint2.setTextSize(100.0f);
                paint2.setDither(true);
                paint2.setFilterBitmap(true);
                Rect rect2 = new Rect();
                paint2.getTextBounds(amount, 0, amount.length(), rect2);
                canvas.drawText(amount, (float) amountX, (float) amountY, paint2);
                int amountWidth = rect2.width();
                paint2.setColor(Color.parseColor("#db5446"));
                paint2.setTextSize(32.0f);
                paint2.setDither(true);
                paint2.setFilterBitmap(true);
                paint2.getTextBounds("元", 0, 1, rect2);
                canvas.drawText("元", (float) (amountX + 20 + amountWidth), 521.0f, paint2);
            }
            canvas.save();
            canvas.restore();
        }
        return poster;
    }

    /**
     * Scales src by dips, then builds a canvas as wide as the wider of image and text, and taller
     * by the text height plus 20. The text sits below the image, and the two share a right edge.
     * Empty text adds only a 20-pixel transparent strip, and src is not recycled.
     */
    public static Bitmap addCaption(final Bitmap src, String text, float dips) {

        Bitmap bmp = ImageUtil.scaleBitmap(src, dips);

        int displaywidth = bmp.getWidth();
        int displayheight = bmp.getHeight();

        Paint mPaint = null;
        int mWidth = 0;
        int mHeight = 0;

        if(!TextUtils.isEmpty(text)) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(Color.parseColor("#CCFFFFFF"));
            mPaint.setTextSize(40 * dips);
            mPaint.setDither(true); // 获取跟清晰的图像采样
            mPaint.setFilterBitmap(true); // 过滤一些

            Rect rect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), rect);
            mWidth = rect.right - rect.left;
            mHeight = rect.bottom - rect.top;

            mPaint.setShadowLayer(5 * dips, 5 * dips, 5 * dips, 0x4D000000);
        }

        // For example, a 400x300 scaled image and 200x30 text bounds give a 400x350 canvas, with
        // the text at x 200 and baseline 340. Text wider than the image shifts the image right
        // instead.
        Bitmap bitmap = Bitmap.createBitmap(displaywidth < mWidth ? mWidth : displaywidth, displayheight + mHeight + 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (displaywidth >= mWidth) {
            canvas.drawBitmap(bmp, 0, 0, null);
        } else {
            canvas.drawBitmap(bmp, mWidth - displaywidth, 0, null);
        }

        if(mPaint != null) {
            if(displaywidth > mWidth) {
                canvas.drawText(text, displaywidth - mWidth, displayheight + 10 + mHeight, mPaint);
            } else {
                canvas.drawText(text, 0, displayheight + 10 + mHeight, mPaint);
            }
        }

        canvas.save();
        canvas.restore();

        return bitmap;
    }

    /** 水印图：src 按 scale 缩放后在上面写 text */
    public static Bitmap createWatermark(Bitmap src, String text, float scale) {
        return addCaption(src, text, scale);
    }

    /**
     * Alias of toPngBytes, so the output keeps alpha.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        return toPngBytes(bitmap, recycle);
    }

    /** 分享缩略图用的压缩 jpeg */
    public static byte[] bmpToThumbByteArray(Bitmap bitmap, boolean recycle) {
        return toJpegBytes(bitmap, recycle);
    }

    /**
     * Full-size decode with no size bound; loadScaledBitmap is the bounded one.
     */
    public static Bitmap loadBitmap(String path) {
        return decodeBitmapFile(path);
    }

    public static void recycle(Bitmap bitmap) {
        recycleBitmap(bitmap);
    }
}
