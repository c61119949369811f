package com.obdario.live.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.live.Fragment.libgdx.AnimFragment;
import com.obdario.live.entity.LiveGift;
import com.ms.rensavio.R;

/**
 * Plays a libGDX (Spine) gift animation over the room. The fragment sits in the room's layout
 * (id live_libgdx_gift) and holds the gift layer: the sender banner and the place a fresh
 * AnimFragment is added to for each gift. When the animation ends LibgdxGiftAnimCallback removes
 * the AnimFragment, hides the layer and tells the listener.
 */
public class LibgdxGiftFragment extends Fragment {
    FragmentManager fragmentManager;
    LibgdxGiftLayout animContainer;
    AnimListener animListener;
    private EventCallback giftCallback;
    private LiveGift gift;

    /**
     * Told when a gift animation starts and ends.
     */
    public interface AnimListener {
        void start();

        void end();
    }

    public interface GiftAnimCallback extends AnimListener {
    }

    /**
     * The gift layer: the sender banner over the animation, counted as showing while a gift plays.
     */
    public static class LibgdxGiftLayout extends BaseGiftFramelayout {
        public boolean playing = false;

        public LibgdxGiftLayout(Context context) {
            this(context, null);
        }

        public LibgdxGiftLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            View view = LayoutInflater.from(context).inflate(R.layout.libgdx_gift_layout, this, false);
            initView(view);
            addView(view);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        animContainer = new LibgdxGiftLayout(inflater.getContext());
        animContainer.setId(R.id.fl_libgdx_gift_container);
        animContainer.setVisibility(View.GONE);
        if (giftCallback != null) {
            animContainer.setCallback(giftCallback);
        }
        return animContainer;
    }

    /**
     * The fragment manager the AnimFragment is added with and removed from.
     */
    public void setHostFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void attach(FragmentManager fragmentManager) {
        setHostFragmentManager(fragmentManager);
    }

    /**
     * The callback a tap on the sender banner reports to.
     */
    public void setGiftCallback(EventCallback callback) {
        this.giftCallback = callback;
        if (animContainer != null) {
            animContainer.setCallback(callback);
        }
    }

    public void setCallback(EventCallback callback) {
        setGiftCallback(callback);
    }

    public void setCallback(GiftAnimCallback callback) {
        this.animListener = callback;
    }

    public void setEndCallback(AnimListener listener) {
        this.animListener = listener;
    }

    public BaseGiftFramelayout getGiftLayout() {
        return animContainer;
    }

    public BaseGiftFramelayout getLayout() {
        return animContainer;
    }

    public void setModel(LiveGift gift) {
        this.gift = gift;
    }

    public void playGift(LiveGift gift) {
        setModel(gift);
    }

    /**
     * Shows the layer with the sender banner and adds a new AnimFragment playing the gift.
     */
    public void startAnimation() {
        if (animContainer == null || fragmentManager == null || gift == null) {
            return;
        }
        animContainer.setVisibility(View.VISIBLE);
        animContainer.setModel(gift);
        animContainer.playing = true;
        AnimFragment animFragment = new AnimFragment();
        animFragment.setGift(gift);
        animFragment.setAnimationStateListener(new LibgdxGiftAnimCallback(this, animFragment));
        fragmentManager.beginTransaction().add(R.id.fl_libgdx_gift_container, animFragment).commitAllowingStateLoss();
    }

    public void start() {
        startAnimation();
    }
}
