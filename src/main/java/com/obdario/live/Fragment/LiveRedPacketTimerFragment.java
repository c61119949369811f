/*
 * Shows the sender's avatar and nickname with a 3, 2, 1 countdown before a red packet.
 * onCreateView posts LiveRedPacketTimerStartRunnable, built with the fragment, to the UI thread.
 * countdownHandler handles what == 1 messages by lowering countdown, swapping the digit image and
 * replaying the animation from createTimeAnimation. When the count reaches zero, it reports event
 * 120 to the listener given by setListener. onCreate sets ContentFragment.redPacketState to 1.
 */
package com.obdario.live.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.text.CommonUtils;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LiveRedPacketTimerFragment extends BaseFragment {
    private LiveRedPacket redPacket = null;
    private RelativeLayout timeLayout;
    private FrameLayout packetLayout;
    private EventCallback listener;
    private DisplayImageOptions imageOptions = null;
    private ImageView avatarView;
    private TextView nicknameView;
    ImageView timeBackground;

    /**
     * Starts at 3, and each what == 1 message lowers it by one.
     */
    private int countdown = 3;

    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: going from 3 to 2 shows the drawable ending in 2, and from 2 to 1 the one
            // ending in 1, each replaying the animation. The third message brings the count to 0
            // and sends event 120 instead.
            if (msg.what == 1) {
                countdown--;
                if (countdown > 0) {
                    if(countdown == 2) {
                        timeBackground.setBackgroundResource(R.drawable.ms_live_hongbaoyu_2);
                    } else if(countdown == 1){
                        timeBackground.setBackgroundResource(R.drawable.ms_live_hongbaoyu_1);
                    }
                    timeBackground.startAnimation(createTimeAnimation());
                } else {
                    // If no listener has been set by then, reaching zero has no effect.
                    if (listener != null) {
                        listener.onEventDetail(120, null, null, null);
                    }
                }
            }
        }
    };

    /**
     * Builds a fresh Animation on each call; fillAfter keeps the last frame shown, and the
     * animation listener gets the fragment.
     */
    Animation createTimeAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.live_redpacket_time);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new LiveRedPacketTimerAnimationListener(this));
        return animation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redPacket = (LiveRedPacket) getArguments().getSerializable("redPacket");
        ContentFragment.redPacketState = 1;
        // RGB_565 bitmaps take two bytes per pixel instead of four for ARGB_8888, and EXACTLY
        // scales the image to the target view's size.
        if (imageOptions == null) {
            imageOptions = CommonUtils.withDisplayer(
                    CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true))
                    .imageScaleType(ImageScaleType.EXACTLY).build();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_timer, container, false);

        timeLayout = (RelativeLayout) view.findViewById(R.id.layout_live_red_time);
        // The empty listeners make both layouts consume taps, so taps do not reach views behind
        // the countdown.
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        packetLayout = (FrameLayout) view.findViewById(R.id.layout_live_redpacket_time);
        packetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        avatarView = (ImageView) view.findViewById(R.id.live_red_header);
        nicknameView = (TextView) view.findViewById(R.id.live_red_nickname);
        timeBackground = (ImageView) view.findViewById(R.id.live_red_time);
        // 显示头像和昵称
        if (redPacket != null) {
            // Avatar and nickname come from the "redPacket" argument; without it, the views stay
            // empty.
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avatarView, imageOptions);
            nicknameView.setText(redPacket.getNickname());
        }

        if (getActivity() != null) {
            // Needs an attached activity; otherwise the start runnable is never posted.
            getActivity().runOnUiThread(new LiveRedPacketTimerStartRunnable(this));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onHidden() {

    }

    /**
     * Must be called before the count reaches zero for the listener to receive event 120.
     */
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }
}
