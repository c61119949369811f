// Stand-in for watermark_library (unpublished): only the members this app calls.
package com.watermark_library.watermark.bean;

import android.graphics.Bitmap;

public class VideoInfo {
    /** One watermark image and where it goes on the video. */
    public static class WatermarkItem {
        private Bitmap bitmap;
        private int x;
        private int y;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
