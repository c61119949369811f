/*
 * Shows a heart effect in one ImageView. It is either a frame-by-frame AnimationDrawable built
 * from numbered drawable resources, or a single image downloaded from a URL. playAnimation maps a
 * key string to frame ranges and materials, and addFrames resolves each frame name to a resource
 * id at run time. showStaticImage loads asynchronously and falls back to a bundled frame if the
 * download fails. Both paths set the image's background, so whichever sets it last is what shows.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.module.match.R;

import app.text.CommonUtils;

public class FriendlyChatAnimation extends RelativeLayout {
    private View rootView;

    private ImageView imageHeart;

    private Context context;
    /**
     * Frames per second, used to work out each frame's duration in addFrames.
     */
    private int frameRate = 25;

    public FriendlyChatAnimation(Context context) {
        this(context, null);
    }

    public FriendlyChatAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaced by a new instance on each playAnimation call; addFrames appends to whatever
     * instance is current.
     */
    private AnimationDrawable animationDrawable;

    public FriendlyChatAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_heart, this, true);
        imageHeart = (ImageView) rootView.findViewById(R.id.imageHeart);

    }

    /**
     * Each case appends frame ranges in order, and a repeated range replays part of the sequence.
     * For key "4" that means frames 0-49 of material 3, then 30-49 twice, 90 frames in all. Key
     * "1" and unknown keys add no frames, and a null key throws in the switch.
     */
    public void playAnimation(String gratuity) {

        animationDrawable = new AnimationDrawable();

        switch (gratuity) {
            case "1":
                break;
            case "2":
                addFrames(0, 25, 1);
                addFrames(0, 25, 1);
                break;
            case "3":
                addFrames(0, 51, 2);
                addFrames(0, 51, 2);
                break;
            case "4":
                addFrames(0, 50, 3);
                addFrames(30, 50, 3);
                addFrames(30, 50, 3);
                break;
            case "5":
                addFrames(0, 50, 4);
                addFrames(30, 50, 4);
                addFrames(30, 50, 4);
                break;
            case "6":
                addFrames(0, 50, 5);
                addFrames(30, 50, 5);
                addFrames(30, 50, 5);
                break;
            case "7":
                addFrames(0, 84, 6);
                break;
            case "8":
                addFrames(0, 108, 7);
                break;

            // Keys "8" and "9" build the same 108-frame sequence from material 7.
            case "9":
                addFrames(0, 108, 7);
                break;
        }

        // One-shot, so the drawable stops on its last frame instead of looping.
        animationDrawable.setOneShot(true);//设置只播放一次
        imageHeart.setBackground(animationDrawable);
        animationDrawable.start();//开启动画
    }

    public void showStaticImage(String url) {

        Logger.debugWithTag("FriendlyChatAnimation", "显示静态的图片：" + url);

        // The download is asynchronous, so this method returns before the background changes.
        SdkImageLoader.getInstance().downloadBitmap(url, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, Object response, View view) {
                // Assumes the loader delivers a Bitmap as the response object.
                Bitmap bitmap = (Bitmap) response;

                Drawable db = new BitmapDrawable(getResources(), bitmap);

                imageHeart.setBackground(db);


            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                Logger.debugWithTag("FriendlyChatAnimation", "图片下载失败,imageUri:" + imageUri);

                // On failure, the first frame of material 1 is shown instead, so a failed download
                // still leaves an image in place.
                Drawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                        getResources(), R.drawable.match_chat_01_00000));
                imageHeart.setBackground(drawable);


            }
        });

    }

    /**
     * getIdentifier looks the name up at run time and returns 0 when no drawable has that name.
     */
    private int getResourceId(String resourceName) {
        Logger.debugWithTag("FriendlyChatAnimation", "name:" + resourceName);
        int id = getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        return id;
    }

    /**
     * Appends frames from start up to stop-1 for one material, zero-padding each index to five
     * digits. For material 3, index 7 gives match_chat_03_00007, index 42 gives
     * match_chat_03_00042, and index 107 gives match_chat_03_00107.
     */
    private void addFrames(int start, int stop, int material) {
        for (int i = start; i < stop; i++) {
            String tempFrameNum = String.valueOf(i);
            int numLength = tempFrameNum.length();
            int resId = 0;
            if (numLength >= 3) {
                resId = getResourceId("match_chat_0" + material + "_00" + tempFrameNum);
            } else if (numLength >= 2) {
                resId = getResourceId("match_chat_0" + material + "_000" + tempFrameNum);
            } else {
                resId = getResourceId("match_chat_0" + material + "_0000" + tempFrameNum);
            }
            CommonUtils.logInfoInt("最终图片名字:", resId, "FriendlyChatAnimation");

            Drawable frame = null;
            // A missing name yields id 0, getDrawable then throws, and that frame is skipped, so a
            // gap in the numbering shortens the animation rather than stopping it.
            try {
                frame = getResources().getDrawable(resId);
            } catch (Exception e) {
                continue;
            }
            if (frame == null) {
                continue;
            }
            // Uses integer arithmetic and gives the same value for every frame of one call. Stop
            // 50 gives 50/25=2, then 2*1000=2000, then 2000/50=40 ms. Stop 84 gives 3000/84=35 ms,
            // and stop 108 gives 4000/108=37 ms.
            int durationLast = stop / frameRate * 1000 / stop;//每帧动画持续时间
            Logger.debugWithTag("FriendlyChatAnimation", "durationLast:" + durationLast);
            animationDrawable.addFrame(frame, durationLast);
        }
    }
}
