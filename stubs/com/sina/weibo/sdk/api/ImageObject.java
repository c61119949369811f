// Stand-in for the Weibo SDK 4.x API (the served 11.x lacks WbShareHandler and SsoHandler): only the members this app calls. A plain sign-in/share stand-in: there is no Weibo client here, so sign-in and share report cancel.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class ImageObject implements Serializable {
    public byte[] imageData;
    public String imagePath;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
