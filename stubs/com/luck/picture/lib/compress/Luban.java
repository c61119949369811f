// Stand-in for the app's PictureSelector fork (2.2.x API; not served): only the members this app calls.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression: each loaded image larger than ignoreBy (KB) is decoded with a power-of-two
 * sample size that brings its long side near 1280 px and saved as a JPEG (quality 60) in the
 * target folder; smaller images are returned as they are.
 */
public class Luban {

    private final String mTargetDir;
    private final int mLeastCompressSize;
    private final List<String> mPaths;

    private Luban(Builder builder) {
        this.mTargetDir = builder.mTargetDir;
        this.mLeastCompressSize = builder.mLeastCompressSize;
        this.mPaths = builder.mPaths;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private List<File> get(Context context) throws IOException {
        List<File> results = new ArrayList<>();
        for (String path : mPaths) {
            results.add(compress(context, new File(path)));
        }
        return results;
    }

    private File compress(Context context, File source) throws IOException {
        if (source.length() <= (long) mLeastCompressSize * 1024) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            return source;
        }
        // The sample size doubles while the long side divided by twice the sample is still at
        // least 1280, so a 4000 px side gives 2 (4000 / 4 = 1000 stops the loop); the public Luban
        // library instead picks the sample in its Engine from the image's aspect ratio and side
        // length.
        int sample = 1;
        while (longSide / (sample * 2) >= 1280) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }
        File dir = mTargetDir != null ? new File(mTargetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {
        private final Context context;
        private String mTargetDir;
        private int mLeastCompressSize = 100;
        private final List<String> mPaths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            mPaths.add(path);
            return this;
        }

        public Builder load(List<String> paths) {
            mPaths.addAll(paths);
            return this;
        }

        public Builder ignoreBy(int size) {
            mLeastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public List<File> get() throws IOException {
            return new Luban(this).get(context);
        }
    }
}
