package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.find.entity.AdLiveEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One ad slot of a live room: it shows the activity's picture (act_img) and, when tapped,
 * reports its code with the activity to the callback, so the room opens the activity.
 */
public class LiveAsViewContainer extends FrameLayout implements View.OnClickListener {
    private final ImageView adImage;
    private EventCallback callback;
    private int eventCode;
    private AdLiveEntity adEntity;

    public LiveAsViewContainer(Context context) {
        this(context, null);
    }

    public LiveAsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(adImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    /**
     * Sizes the picture in pixels.
     */
    public void setViewSize(int width, int height) {
        LayoutParams params = (LayoutParams) adImage.getLayoutParams();
        params.width = width;
        params.height = height;
        adImage.setLayoutParams(params);
    }

    /**
     * The callback and code a tap reports, with the activity.
     */
    public void setAdInfo(EventCallback callback, int eventCode, AdLiveEntity entity) {
        this.callback = callback;
        this.eventCode = eventCode;
        this.adEntity = entity;
    }

    public void setAdCallback(EventCallback callback, int eventCode, AdLiveEntity entity) {
        setAdInfo(callback, eventCode, entity);
    }

    /**
     * Shows the slot with the activity's picture (the room's first set-up names no visibility);
     * an activity without one leaves the slot empty.
     */
    public void showAd(AdLiveEntity entity) {
        adEntity = entity;
        if (entity != null && StringUtils.isNotNullString(entity.act_img)) {
            setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(entity.act_img, adImage);
        } else {
            adImage.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null && adEntity != null) {
            callback.onEventDetail(eventCode, adEntity, 0, 0);
        }
    }
}
