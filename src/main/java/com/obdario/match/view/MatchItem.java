/*
 * One tappable match entry whose look depends on its type and on whether a match of that type is
 * running. For audio, setResource reads BoySearchingActivity.isCallConnected; for video, it reads
 * BoyVideoTalkSearchingActivity.isMatchInProgress. It picks the background and icon, and for audio
 * it chooses either the card style or a compact layout with a looping frame animation.
 * setDescription then shows either a fixed in-progress text or the description with its {num}
 * placeholder replaced and styled. setResource should run before setDescription, because the
 * latter branches on resourceType.
 */
package com.obdario.match.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.AppUtils;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.MatchBean;
import com.ms.rensavio.R;

public class MatchItem extends FrameLayout {
    private Context context;
    /**
     * Stays -1 until setResource runs; with -1, setDescription matches neither type and goes
     * straight to placeholder handling.
     */
    private int resourceType = -1;
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private ImageView audioMatchIcon;
    private ImageView   matchingIcon;
    private TextView titleView;
    private TextView descView;
    /**
     * A separate instance from the header's; setResource and setDescription read its
     * video_match_enable to choose the audio layout and the text style.
     */
    private MatchBean matchBean = new MatchBean();
    /**
     * Gates the frame loop in startIconAnimation; setShow(false) ends it at the next completion of
     * the frame set.
     */
    private boolean showing = true;

    public MatchItem(@NonNull Context context) {
        this(context, null);
    }

    public MatchItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.match_item, MatchItem.this);
        rootLayout = findViewById(R.id.rel_match);
        iconView = findViewById(R.id.iv_match_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        audioMatchIcon = findViewById(R.id.iv_audio_match);
        matchingIcon = findViewById(R.id.iv_matching);
    }

    public void setResource(int resource) {
        this.resourceType = resource;
        switch (resource) {
            case 0:
                // When video matching is enabled, the audio item uses the same card style as the
                // video item; otherwise it switches to the compact layout below.
                if (matchBean.getVideo_match_enable() == 1) {
                    rootLayout.setBackgroundResource(R.drawable.shape_audio_match_bg);
                    if (BoySearchingActivity.isCallConnected) { //正在匹配
                        iconView.setImageResource(R.drawable.fate_loading_icon);
                        // Spins the loading icon while an audio match is running; clearAnimation
                        // in the other branch stops a spin left over from an earlier call.
                        iconView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.match_animation));
                    } else { //没在匹配
                        iconView.clearAnimation(); //清除动画
                        iconView.setImageResource(R.drawable.fate_call_icon);
                    }
                } else {
                    rootLayout.setPadding(0, 0, AppUtils.dpToPx(context, 12.0F), 0);  // 内边距
                    // The cast requires rootLayout's parent to be a FrameLayout; the compact card
                    // is fixed at 68dp high.
                    LayoutParams layoutParams = (LayoutParams) rootLayout.getLayoutParams();
                    layoutParams.height = AppUtils.dpToPx(context, 68.0F);
                    rootLayout.setLayoutParams(layoutParams);
                    // 设置显示
                    audioMatchIcon.setVisibility(VISIBLE);
                    titleView.setTextColor(context.getResources().getColor(R.color.black));
                    titleView.setTypeface(Typeface.DEFAULT);
                    rootLayout.setBackgroundResource(R.drawable.ms_found_speed_bj);
                    descView.setTextColor(context.getResources().getColor(R.color.defaultcolor));
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    if (BoySearchingActivity.isCallConnected) { //正在匹配
                        matchingIcon.setVisibility(VISIBLE);
                        matchingIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.match_animation));
                    } else { //没在匹配
                        matchingIcon.clearAnimation(); //清除动画
                        matchingIcon.setVisibility(GONE);
                    }
                    // 设置图片
                    RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                    iconParams.height = AppUtils.dpToPx(context, 12.0F);
                    iconParams.width = AppUtils.dpToPx(context, 21.0F);
                    iconView.setLayoutParams(iconParams);
                    // Starts the self-repeating frame loop, which runs only while showing is true.
                    startIconAnimation();
                }
                break;
            case 1:
                rootLayout.setBackgroundResource(R.drawable.shape_video_match_bg);
                if (BoyVideoTalkSearchingActivity.isMatchInProgress) { //正在匹配
                    iconView.setImageResource(R.drawable.fate_loading_icon);
                    iconView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.match_animation));
                } else { //没在匹配
                    iconView.clearAnimation(); //清除动画
                    iconView.setImageResource(R.drawable.fate_video_icon);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only updates the flag: a stopped loop is not restarted here, and a running one stops at its
     * next completion.
     */
    public void setShow(boolean shows){
        showing = shows;
    }

    public void setTitle(String title) {
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Does nothing for a null or empty description, so any earlier text stays.
     */
    public void setDescription(String description,int num) {
        if (!TextUtils.isEmpty(description)) {
            // While a match of this item's type is in progress, the description is replaced with a
            // fixed status text and num is ignored.
            if (resourceType == 0) {
                if (BoySearchingActivity.isCallConnected) {
                    descView.setText("缘分速配中...");
                    return;
                }
            } else if (resourceType == 1 && BoyVideoTalkSearchingActivity.isMatchInProgress) {
                descView.setText("缘分速配中...");
                return;
            }
            if (description.contains("{num}")) {
                // start is taken before the replace so that the span covers the number. Example:
                // "{num} online" with num 25 becomes "25 online", styled over 0..2. Every
                // occurrence is replaced, but only the first one is styled.
                int start = description.indexOf("{num}");
                description = description.replace("{num}", num + "");
                final SpannableStringBuilder style = new SpannableStringBuilder(description);
                //设置文字的前景色
                style.setSpan(new TextAppearanceSpan(context, (resourceType == 0 && matchBean.getVideo_match_enable() != 1) ? R.style.Text_Match_AUDIO : R.style.Text_Match), start, start + (num + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descView.setText(style);
            } else {
                descView.setText(description);
            }
        }
    }

    /**
     * Plays the nearby_match_layout frames on iconView and restarts from their completion callback
     * while showing is true. Once showing is false, the callback or this call clears the icon's
     * animation.
     */
    private void startIconAnimation() {
        if (showing) {
            ImageAnimUtils.loadFrames(R.anim.nearby_match_layout, iconView, null, new Runnable() {
                @Override
                public void run() {
                    if (showing) {
                        startIconAnimation();
                    } else {
                        iconView.clearAnimation();
                    }
                }
            });
        } else {
            iconView.clearAnimation();
        }
    }
}
