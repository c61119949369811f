/*
 * Shows the signed-in user's avatar, drawn rounded, over a radar image that rotates while
 * scanning. The constructors chain into the three-argument one, which builds the image options,
 * inflates radar_anim_layout and loads the avatar. startRadar reloads the avatar, loads the rotate
 * animation on first use, starts it and shows the view. stopRadar clears the animation and hides
 * the view with GONE.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RadarView extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;
    private ImageView radarImage;
    private ImageView avatarImage;
    /**
     * Built once in the constructor. These options round the bitmap, use RGB_565 (2 bytes per
     * pixel, no alpha), show the default header for an empty URI, while loading and on failure,
     * and cache in memory and on disk.
     */
    private DisplayImageOptions avatarOptions = null;
    /**
     * Loaded lazily on the first startRadar and reused on every later start.
     */
    Animation rotateAnimation;

    public RadarView(@NonNull Context context) {
        this(context,null);
    }

    public void startRadar(){
        // The avatar is displayed again on each start, so one changed since construction is picked
        // up.
        ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(),avatarImage,avatarOptions);
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.radar_rotate);
        }
        radarImage.startAnimation(rotateAnimation);
        this.setVisibility(VISIBLE);
    }

    public void stopRadar(){
        radarImage.clearAnimation();
        // GONE removes the view from layout as well as hiding it, unlike INVISIBLE.
        this.setVisibility(GONE);
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);

        avatarOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(360))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header)
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Inflated with no parent and then added with addView, so the child gets FrameLayout's
        // default MATCH_PARENT size rather than the layout root's own layout attributes.
        View radarView = inflater.inflate(R.layout.radar_anim_layout, null);
        addView(radarView);
        radarImage = radarView.findViewById(R.id.iv_radar);
        avatarImage = radarView.findViewById(R.id.iv_avatar);
        ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(),avatarImage,avatarOptions);
    }
}
