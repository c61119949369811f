/*
 * Banner view that shows one of two match prompts and switches between them. setData shows the
 * msgMatch prompt: a count text, a title and an avatar that flips through a list. The flip runs as
 * a Handler cycle of FlipRunnable, startFlipAnimation and showFlipAvatar, and each step schedules
 * the next one after 2 s. setSipData shows the sipMatch prompt instead, stops that cycle and shows
 * a close button. While a sipMatch is held, setData and the flip steps return early. Closing
 * restores the msgMatch prompt, and tapping the banner opens either a chat route or the loading
 * screen.
 */
package com.rensavio.obdario.module.match.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.rensavio.obdario.module.match.ui.heart.HeartMatchLoadingActivity;
import com.obdario.live.view.MarqueeTextView;
import com.rensavio.obdario.module.match.view.animation.Rotate3dAnimation;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class OuterHeartMatchView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout matchRoot;
    private ImageView avatarView;
    private MarqueeTextView numText;
    private TextView msgText;
    private ImageView closeButton;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view, and every flip step runs there.
     */
    private Handler handler = new Handler();

    /**
     * While non-null this prompt takes priority: setData, refreshMatchNum and showFlipAvatar all
     * return early until the close button clears it.
     */
    private MatchDataBean.MatchData.SipMsgMatchBean sipMatch;

    /**
     * Last prompt accepted by setData; it is kept so that closing the sipMatch prompt can show it
     * again, and so that each flip step can read its avatar list.
     */
    private MatchDataBean.MatchData.MsgMatchBean msgMatch;

    /**
     * One runnable is reused for every flip. Its index and angles carry state from step to step,
     * so callers remove any pending post before changing them.
     */
    private FlipRunnable flipper = new FlipRunnable();

    public OuterHeartMatchView(Context context) {
        this(context, null);
    }

    public OuterHeartMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public OuterHeartMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.outer_heart_match_view, this);
        matchRoot = findViewById(R.id.rel_match_root);
        matchRoot.setOnClickListener(this);
        avatarView = findViewById(R.id.iv_avatar);
        numText = findViewById(R.id.tv_match_num);
        msgText = findViewById(R.id.tv_match_msg);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clears sipMatch before calling setData, because setData ignores calls while it is set;
        // with no msgMatch stored, the tap does nothing.
        if (v.getId() == R.id.iv_close) {
            if (msgMatch != null) {
                sipMatch = null;
                setData(msgMatch);
            }
        } else if (v.getId() == R.id.rel_match_root) {
            // While the sipMatch prompt shows, a tap opens the chat route through ARouter and
            // posts an event carrying false; otherwise it opens the heart-match loading screen.
            if (sipMatch != null) {
                ARouter.getInstance().build("/app/NewChatActivity").navigation();
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0003", Boolean.valueOf( false)));
            } else {
                Intent intent = new Intent(getContext(), HeartMatchLoadingActivity.class);
                getContext().startActivity(intent);
            }
        }


    }

    public void setData(MatchDataBean.MatchData.MsgMatchBean msgMatch) {
        // While a sipMatch prompt shows, the new data is not even stored, so closing later
        // restores the earlier msgMatch.
        if (sipMatch != null)
            return;
        if (msgMatch != null) {
            this.msgMatch = msgMatch;
            // The count text changes only when the description holds {num} and a count is present;
            // otherwise the previous text stays. For example, "{num} online" with count "1200"
            // gives "1200 online".
            if (!TextUtils.isEmpty(msgMatch.getDesc()) && msgMatch.getDesc().contains("{num}")) {
                if (!TextUtils.isEmpty(msgMatch.getMatch_num())) {
                    String text = msgMatch.getDesc().replace("{num}", msgMatch.getMatch_num());
                    numText.setText(text);
                }
            }
            msgText.setText(TextUtils.isEmpty(msgMatch.getTitle()) ? "" : msgMatch.getTitle());
            if (msgMatch.getAvatar() != null && msgMatch.getAvatar().size() > 0) {
                // Inserts a "local_image" marker at the front of the bean's own list, so the list
                // grows by one on each call with that bean. Index 0 then always means the bundled
                // icon.
                msgMatch.getAvatar().add(0, "local_image");
                String avatar = msgMatch.getAvatar().get(0);
                if ("local_image".equals(avatar)) {
                    avatarView.setImageResource(R.drawable.words_dating_icon);
                } else {
                    RensaVioImageLoader.getInstance().displayCircle(getContext(), avatar, avatarView, -1);
                }
                avatarView.setImageResource(R.drawable.words_dating_icon);
                // Restarts the cycle at index 0 with a 0 to 180 degree turn and runs the first
                // flip after 2 s; removing the old post first leaves only one pending step.
                handler.removeCallbacks(flipper);
                flipper.setIndex(0);
                flipper.setStartAngle(0);
                flipper.setEndAngle(180);
                handler.postDelayed(flipper, 2000);
            }
            closeButton.setVisibility(GONE);
            matchRoot.setBackgroundResource(R.drawable.words_dating_bg_1);
        }
    }


    public void setSipData(MatchDataBean.MatchData.SipMsgMatchBean sipMatch) {
        if (sipMatch != null) {
            this.sipMatch = sipMatch;
            // Stops the pending flip. A flip that is already animating still reaches
            // showFlipAvatar, which then returns early because sipMatch is set.
            handler.removeCallbacks(flipper);
            if (!TextUtils.isEmpty(sipMatch.getTitle())) {
                numText.setText(sipMatch.getTitle());
            }
            msgText.setText(TextUtils.isEmpty(sipMatch.getDesc()) ? "" : sipMatch.getDesc());
            if (!TextUtils.isEmpty(sipMatch.getAvatar())) {
                RensaVioImageLoader.getInstance().displayCircle(getContext(), sipMatch.getAvatar(), avatarView, -1);
            }
            closeButton.setVisibility(VISIBLE);
            matchRoot.setBackgroundResource(R.drawable.words_dating_bg_2);
        }
    }

    private void refreshMatchNum() {
        if (msgMatch == null || sipMatch != null)
            return;
        // Math.random() * 1000 truncates to 0..999; subtracting 500 gives a step from -500 to 499.
        int step = (int) (Math.random() * 1000) - 500;
        if (!TextUtils.isEmpty(msgMatch.getMatch_num()) && !TextUtils.isEmpty(msgMatch.getDesc())) {
            try {
                // The step is added to the stored count each time, not to the last value shown, so
                // with count "1200" the text stays between 700 and 1699.
                int num = Integer.parseInt(msgMatch.getMatch_num()) + step;
                String text = msgMatch.getDesc().replace("{num}", String.valueOf(num));
                numText.setText(text);
            } catch (NumberFormatException e) {
                // A count that is not a number leaves the current text in place.
            }
        }
    }

    private void showFlipAvatar(List<String> url, int index) {
        if (msgMatch == null || sipMatch != null)
            return;
        // An index past the end wraps to 0, and an empty or null list gives -1, which skips the
        // rest. With three entries, index 3 becomes 0, the bundled icon.
        if (url != null && url.size() > 0) {
            if (index >= url.size()) {
                index = 0;
            }
        } else {
            index = -1;
        }
        if (index > -1 && index < url.size()) {
            String avatar = url.get(index);
            if ("local_image".equals(avatar)) {
                avatarView.setImageResource(R.drawable.words_dating_icon);
            } else {
                RensaVioImageLoader.getInstance().displayCircle(getContext(), avatar, avatarView, -1);
            }
            // The next step keeps the index just shown, and run advances it by one before
            // animating.
            handler.removeCallbacks(flipper);
            flipper.setIndex(index);
            // Both angles advance 180 degrees with wrap-around, so turns alternate 0 to 180, then
            // 180 to 360, then 0 to 180 again, because start 360 resets to 0 and end 540 resets to
            // 180.
            int startAngle = flipper.getStartAngle() + 180;
            startAngle = startAngle >= 360 ? 0 : startAngle;
            flipper.setStartAngle(startAngle);
            int endAngle = flipper.getEndAngle() + 180;
            endAngle = endAngle >= 540 ? 180 : endAngle;
            flipper.setEndAngle(endAngle);
            handler.postDelayed(flipper, 2000);
        }
    }


    private void startFlipAnimation(final ImageView view, final List<String> url, final int index, final float startAngle, final float endAngle) {
        // Pivots on the avatar's centre, taken from its laid-out size when the flip starts.
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        final Rotate3dAnimation animation = new Rotate3dAnimation(startAngle, endAngle, centerX, centerY, 0, true);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        // Once the reported progress passes endAngle minus 90 (90 for a 0 to 180 turn), the image
        // is swapped, and that swap also schedules the next flip. The flag limits this to one swap
        // per animation.
        animation.setOnProgrssListener(new Rotate3dAnimation.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (progress > endAngle - 90 && !animation.isFlag()) {
                    animation.setFlag(true);
                    showFlipAvatar(url, index);
                }
            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count refreshes only when the index is even. With a three-entry list, index
                // 2 refreshes it, but the wrapping step at index 3 does not.
                if (index % 2 == 0) {
                    refreshMatchNum();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Pending flip step. index is the last entry shown, and the two angles give the next turn.
     */
    private class FlipRunnable implements Runnable {
        private int index;
        private int startAngle;
        private int endAngle;

        public int getEndAngle() {
            return endAngle;
        }

        public int getStartAngle() {
            return startAngle;
        }

        public void setStartAngle(int startAngle) {
            this.startAngle = startAngle;
        }

        @Override
        public void run() {
            // Pre-increments the index, so after setData's reset the first run shows index 1, the
            // first entry after the marker.
            if (msgMatch != null && msgMatch.getAvatar() != null && msgMatch.getAvatar().size() > 0) {
                startFlipAnimation(avatarView, msgMatch.getAvatar(), ++index, startAngle, endAngle);
            }
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setEndAngle(int endAngle) {
            this.endAngle = endAngle;
        }
    }
}
