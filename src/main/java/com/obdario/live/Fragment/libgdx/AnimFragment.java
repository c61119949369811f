/*
 * Fragment that hosts a libGDX surface playing a gift animation over the screen. The gift and the
 * state listener must be set before the view is created, because onViewCreated calls
 * initAnimation, which hands both to a new GiftAnimationRenderer. The renderer's view then goes
 * into the container of the inflated layout, so onCreateView must have run first.
 */
package com.obdario.live.Fragment.libgdx;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidxFragmentApplication;
import com.obdario.live.entity.LiveGift;
import com.ms.rensavio.R;

public class AnimFragment extends AndroidxFragmentApplication {

    // 传入参数gift
    private LiveGift gift;
    private View view = null;
    private InterceptableViewGroup container;
    GiftAnimationRenderer renderer;
    private AnimationStateListener animationStateListener;

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    public void initAnimation() {
        renderer = new GiftAnimationRenderer();
        renderer.setGift(gift);
        renderer.setCallback(animationStateListener);

        // Eight bits for every channel, alpha included, together with the transparent holder
        // format below, let the layout under the animation show through.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.r =8;
        config.g =8;
        config.b =8;
        config.a =8;

        View contentView = initializeForView(renderer, config);
        // Only a surface view gets the transparent format and the on-top Z-order, so that it draws
        // above the other views of the window.
        if (contentView instanceof SurfaceView) {
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            SurfaceHolder holder = glView.getHolder();
            holder.setFormat(PixelFormat.TRANSPARENT);
            glView.setZOrderMediaOverlay(true);
            glView.setZOrderOnTop(true);
        }
        // Depends on the view field that onCreateView sets; before that it is null.
        container = view.findViewById(R.id.container);
        container.setIntercept(true);
        container.addView(contentView);
        // Turning this off leaves the back key to the hosting activity.
        Gdx.input.setCatchBackKey(false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view.
        view = inflater.inflate(R.layout.lf_layout_giftparticle,null);
        return view;                                                                                               }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAnimation();
    }

    /**
     * Receives the start and the completion of the animation, both forwarded by
     * SpineAnimationListener.
     */
    public interface AnimationStateListener {
        void start();

        void end();
    }

    public void setAnimationStateListener(
            AnimationStateListener animationStateListener) {
        this.animationStateListener = animationStateListener;
    }

}
