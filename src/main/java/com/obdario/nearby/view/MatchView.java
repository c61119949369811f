/*
 * Full-size overlay announcing a mutual like. showMatch fills both avatars and stores the other
 * user's id as a tag on the send button. It then writes the match line with the nickname
 * highlighted and starts a pulsing heart. The pulse restarts itself after each cycle while
 * animRunning is true. The send and close buttons clear that flag and hide the view, and send also
 * opens a chat with the stored id.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.builder.util.CommonHelper;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.TextUtil;
import com.obdario.nearby.entity.UserBaseInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MatchView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This flag gates the repeating pulse. It is checked at the start of each cycle, so clearing
     * it stops the loop only after the running cycle ends.
     */
    private boolean animRunning;
    private RelativeLayout matchLayout;
    private ImageView selfAvatarView;
    private ImageView otherAvatarView;
    private ImageView likeAnimView;
    private TextView matchTextView;
    private TextView sendMsgView;
    private ImageView closeView;
    private DisplayImageOptions displayOptions = null;

    public MatchView(@NonNull Context context) {
        this(context, null);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);

        // CommonHelper builds the base options from RGB_565 and picture_default. Disc caching and
        // exact scaling are added on top.
        DisplayImageOptions.Builder options = CommonHelper.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.picture_default, R.drawable.picture_default, true);
        displayOptions = options.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // The layout is inflated without a parent, so its root's XML layout params are dropped.
        // addView then gives it FrameLayout's default params, which fill this view.
        View view = inflater.inflate(R.layout.matchview_layout, null);
        addView(view);
        matchLayout = view.findViewById(R.id.rl_match_layout);
        // The background's listener falls through to the default branch, so taps on it are
        // consumed and do nothing.
        matchLayout.setOnClickListener(this);
        selfAvatarView = view.findViewById(R.id.iv_self);
        otherAvatarView = view.findViewById(R.id.iv_other);
        likeAnimView = view.findViewById(R.id.iv_like_anim);
        matchTextView = view.findViewById(R.id.tv_match);
        sendMsgView = view.findViewById(R.id.tv_send_msg);
        sendMsgView.setOnClickListener(this);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_msg:
                animRunning = false;
                setVisibility(GONE);
                // showMatch stored this id, and it becomes the userid extra for the chat screen.
                String userId = (String) sendMsgView.getTag();
                Intent intent = new Intent(context, NewChatActivity.class);
                intent.putExtra("userid", userId);
                context.startActivity(intent);
                break;
            case R.id.iv_close:
                animRunning = false;
                setVisibility(GONE);
                break;
            default:
                break;

        }
    }

    public void showMatch(UserBaseInfo userBaseInfo) {
        // A null user leaves the overlay unchanged and starts no pulse.
        if (userBaseInfo == null) {
            return;
        }
        sendMsgView.setTag(userBaseInfo.getUserid());
        ImageLoader.getInstance().displayImage(TextUtil.isEmpty(userBaseInfo.getAvatar())?"":userBaseInfo.getAvatar(), otherAvatarView, displayOptions);
        ImageLoader.getInstance().displayImage(ApplicationBase.userLoginInfo.getAvatar(), selfAvatarView, displayOptions);
        String nickName = userBaseInfo.getNickname();
        // With no nickname, the text view keeps whatever it showed before.
        if (!TextUtil.isEmpty(nickName)) {
            String matchStr = CommonHelper.concat("你和 ", nickName, " 互相喜欢");
            SpannableStringBuilder sBuilder = new SpannableStringBuilder(matchStr);
            ForegroundColorSpan sSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.card_yellow));
            // The prefix is three characters long, so the nickname spans indices 3 to 3 + length,
            // for example 3 to 7 for a four-character name. The exclusive flags keep the color
            // from spreading to text inserted at either end.
            sBuilder.setSpan(sSpan, 3, nickName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchTextView.setText(sBuilder);
        }
        // The flag must be set before starting, because startLikeAnimation does nothing while it
        // is false.
        animRunning = true;
        startLikeAnimation();
    }

    /**
     * The host can use this to stop the loop after the current cycle, or to let the next
     * startLikeAnimation call run.
     */
    public void setAnimRunning(boolean running) {
        animRunning = running;
    }

    public void startLikeAnimation() {
        if (animRunning) {
            // One cycle scales the heart 0.8 → 1.2 → 0.8 over 1800 ms, and each cycle builds a new
            // animator.
            float[] fractions = {0.8f, 1.2f, 0.8f};
            ValueAnimator animator = ValueAnimator.ofFloat(fractions);
            animator.setDuration(1800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    likeAnimView.setScaleX((float) animation.getAnimatedValue());
                    likeAnimView.setScaleY((float) animation.getAnimatedValue());
                }

            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The end listener calls back into this method, which forms the loop. The loop
                    // ends at the first call that finds animRunning false.
                    startLikeAnimation();
                }
            });
            animator.start();
        }

    }

}
