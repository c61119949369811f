package com.obdario.common.view.giftView.anim;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.view.giftView.animation.GiftItem;

/**
 * A gift picture flying across the GiftView; the same as GiftItem.
 */
public class GiftBitmapItem extends GiftItem {

    public GiftBitmapItem(Bitmap bitmap, View startView) {
        super(bitmap, startView);
    }
}
