/*
 * A list-item button that shows whether the current user has already accosted another user, plays
 * frame and scale animations around that action, and sends the accost request. Two visual styles
 * are chosen by viewType: style 0 uses the icon, text and background group plus an overlay
 * ImageView inserted into the parent RelativeLayout, and style 1 uses a second group with its own
 * guide and send animations. A click checks the network and the target, then either hands off to
 * the click listener or starts an AccostRequestTask whose result comes back through
 * handleAccostEvent. The style-0 send sequence chains a frame animation, a shrink, a relabel and
 * an expand, then posts events carrying curPosition. updateViewType should run before setAccosted
 * or playItemAnimation, since both branch on viewType.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.asynctask.AccostRequestTask;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.EventBus;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.NumberUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.user.CurrentUserManager;
import com.obdario.storage.cache.AccostTimeCache;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimUtils;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.network.util.NetworkUtils;
import com.obdario.task.callback.AccostEventListener;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.user.UserHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import java.util.Map;

/**
 * 文件描述：搭讪按钮动画封装
 */
public class AccostAnimViewNew extends FrameLayout implements View.OnClickListener, AccostEventListener {
    /**
     * Label shown instead of accostLabel whenever the accosted state passed to updateAccostLabel
     * is true, in both styles.
     */
    private static final String CHAT_LABEL = "私信";
    public static final int VIEW_TYPE_ONE = 1;
    private ViewGroup rootLayout;
    private ImageView accostIcon;
    private ImageView accostAnimView;
    private View bgType2View;
    private TextView accostText, textType2;
    private ImageView bgView, animType2View,  iconType2View,
            guideAnimType2View;

    /**
     * Compared with the logged-in user's id; a match means the button belongs to the current user,
     * which forces the not-accosted state and blocks requests.
     */
    private String userId;
    private boolean accosted;
    /**
     * Replaced in bindViews by the configured accost name during construction, so this literal is
     * overwritten before the view is used.
     */
    private String accostLabel = "搭讪";
    /**
     * Sent as the fourth request argument; the value "blog" makes refreshAccostStatus trust the
     * accosted flag instead of the time cache.
     */
    private String accostComeFrom = "nearlist";

    /**
     * Only 0 and 1 are acted on; most methods do nothing for other values.
     */
    private int viewType = 0;

    public void setAccostComeFrom(String accostComeFrom) {
        this.accostComeFrom = accostComeFrom;
    }

    /**
     * Overlay coordinates in the parent's space, filled by layoutAnimView from the icon offset
     * plus this view's own offset.
     */
    private int leftPosition;
    private int topPosition;
    /**
     * True while the style-0 send animation runs, so setAccosted leaves the label alone until the
     * animation chain relabels it.
     */
    private boolean animating = false;
    /**
     * Tracked by the window callbacks; playItemAnimation only keeps looping while this is true.
     */
    private boolean attached;

    /**
     * Item index sent with the events posted after the send animation; stays -1 unless
     * setCurPosition is called.
     */
    private int curPosition = -1;

    private OnAccostClickListener accostClickListener;

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    ValueAnimator scaleAnimator;
    AnimatorSet animatorSet;

    public AccostAnimViewNew(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Keyframes 0.85, 1.1, 0.90, 1.0 over 340 ms give a bounce that settles at normal size,
     * applied to both axes in the update listener.
     */
    private void startScaleAnimation() {
        scaleAnimator = ValueAnimator.ofFloat(0.85f, 1.1f, 0.90f, 1.0f);
        scaleAnimator.setTarget(this);
        scaleAnimator.setDuration(340);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
            }
        });
        scaleAnimator.start();
    }


    /**
     * Style 0 only animates inside a RelativeLayout parent, because layoutAnimView adds the
     * overlay to the parent with RelativeLayout params, and only while not accosted.
     */
    private void playEntryAnimation() {

        if (viewType == 0) {
            if (getParent() instanceof RelativeLayout) {
                if (!accosted) {
                    playSendAnimation();
                }
            }
        } else if (viewType == 1) {
            startScaleAnimation();
            playType2Animation();
        }
    }

    /**
     * Only relabels and never changes the accosted field. With the default expiry of 12 * 3600 *
     * 1000 = 43,200,000 ms, an accost cached 13 hours ago (46,800,000 ms) shows as not accosted,
     * and one cached 1 hour ago shows as accosted.
     */
    private void refreshAccostStatus() {
        if (!UserHelper.getInstance().getUserId().equals(userId)) {
            if ("blog".equals(accostComeFrom)) {
                updateAccostLabel(accosted);
            } else {
                long scanTime = AccostTimeCache.forUser(UserHelper.getInstance().getUserId()).getAccostTime(userId);
                // 若当前时间距离缓存时间在过期时间内，则认为是已搭讪
                if (System.currentTimeMillis() - scanTime > AppConfig.getLong("accost_expired", 12 * 3600 * 1000L)) {//搭讪时，判断是否过期
                    updateAccostLabel(false);
                } else {
                    updateAccostLabel(true);
                }
            }
        } else {
            updateAccostLabel(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    /**
     * Steps run in order: network check, silent return on an empty userId, self check, then either
     * the listener with null info for an existing accost or a request task. The task reports back
     * through the AccostEventListener methods below.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_root) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("网络异常，请检查网络");
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                if (rejectSelfAccost()) return;
                if (accosted) {
                    if (accostClickListener != null) {
                        accostClickListener.onAccostClick(this, null);
                    }
                } else {
                    // Arguments are the target id, two empty strings and the source tag.
                    new AccostRequestTask(this).executeTask(new String[]{userId, "", "", accostComeFrom});
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    public void setOnAccostClickListener(OnAccostClickListener onAccostClickListener) {
        this.accostClickListener = onAccostClickListener;
    }

    private OnWindowListener windowListener;

    public void setOnWindowListener(OnWindowListener onWindowListener) {
        this.windowListener = onWindowListener;
    }

    /**
     * Covers the four style-0 views; overlay placement is handled separately by layoutAnimView.
     */
    public void setType1GroupVisibility(int visibility) {
        bgView.setVisibility(visibility);
        accostIcon.setVisibility(visibility);
        accostText.setVisibility(visibility);
        accostAnimView.setVisibility(visibility);
    }

    /**
     * The guide and send animation views of style 1 are not included and are toggled by their
     * callers.
     */
    public void setType2GroupVisibility(int visibility) {
        bgType2View.setVisibility(visibility);
        iconType2View.setVisibility(visibility);
        textType2.setVisibility(visibility);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * accostInfo is null when the button is clicked while already accosted, and non-null after a
     * request whose price the balance covers.
     */
    public interface OnAccostClickListener {
        void onAccostClick(AccostAnimViewNew accostAnimViewNew, AccostInfo accostInfo);
    }

    public AccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Places a 53 dp overlay over the icon and hides the static icon while frames play; on
     * completion the overlay is detached, the icon restored, animating cleared and the shrink
     * started.
     */
    private void playSendAnimation() {
        accostText.setTextColor(getResources().getColor(R.color.white));
        bgView.setImageResource(R.drawable.index_chatup_shadow_01);
        layoutAnimView(false);
        animating = true;
        accostIcon.setVisibility(INVISIBLE);
        FrameAnimUtils.play(R.drawable.anim_accost_new, accostAnimView, null, new Runnable() {
            @Override
            public void run() {
                removeAnimView();
                accostIcon.setVisibility(VISIBLE);
                animating = false;
                shrinkThenRestore();

            }
        });
        accostAnimView.setImageResource(R.drawable.anim_accost_new);
    }

    /**
     * Scales both axes from 1 to 0 together over 200 ms, then calls expandAndNotify so the label
     * swap happens while the view is invisible.
     */
    private void shrinkThenRestore() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objAnimOne = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f)
                .setDuration(200);
        ObjectAnimator objAnimTwo = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f)
                .setDuration(200);
        animatorSet.play(objAnimOne).with(objAnimTwo);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                expandAndNotify();
            }
        });
        animatorSet.start();
    }

    /**
     * Restores the resting background and text colour before relabelling. Unless
     * accost_change_status is "1", any other user is shown as accosted directly; otherwise the
     * time cache decides.
     */
    private void expandAndNotify() {
        bgView.setImageResource(R.drawable.index_chatup_shadow);
        accostText.setTextColor(getResources().getColor(R.color.accost_color));
        if (!"1".equals(ApplicationBase.getConfigInfo().getAccost_change_status())) {
            updateAccostLabel(!UserHelper.getInstance().getUserId().equals(userId));
        } else {
            refreshAccostStatus();
        }

        ObjectAnimator objAnimOne = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f)
                .setDuration(200);
        ObjectAnimator objAnimTwo = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f)
                .setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objAnimOne).with(objAnimTwo);
        // Once the view is back at full size, the two posted events tell list listeners which
        // position changed.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                EventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, curPosition));
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", curPosition));
            }
        });
        animatorSet.start();
    }

    /**
     * Hides the guide and static icon while the style-1 send frames play; the completion marks the
     * view accosted and relabels it from refreshAccostStatus.
     */
    private void playType2Animation() {
        setType2GroupVisibility(VISIBLE);
        guideAnimType2View.setVisibility(GONE);
        animType2View.setVisibility(VISIBLE);
        iconType2View.setVisibility(INVISIBLE);
        FrameAnimUtils.play(R.drawable.list_accost_type2, animType2View, null, new Runnable() {
            @Override
            public void run() {
                accosted = true;
                iconType2View.setVisibility(VISIBLE);
                animType2View.clearAnimation();
                animType2View.setVisibility(GONE);
                refreshAccostStatus();
            }
        });
    }

    /**
     * Returns true for the user's own button after playing the entry animation and showing a toast
     * whose text depends on greeting mode.
     */
    private boolean rejectSelfAccost() {
        if (UserHelper.getInstance().getUserId().equals(userId)) {
            playEntryAnimation();
            if (CurrentUserManager.getInstance().isGreetingMode()) {
                ToastUtils.show("亲，不能给自己打招呼喔");
            } else {
                ToastUtils.show("亲，不能搭讪自己喔");
            }
            return true;
        }
        return false;
    }

    /**
     * Must run after inflation; only rl_root gets the click listener, so onClick ignores other
     * ids.
     */
    private void bindViews() {
        accostLabel = CurrentUserManager.getInstance().getAccostName();
        accostText = findViewById(R.id.tv_accost);
        accostIcon = findViewById(R.id.iv_accost);
        rootLayout = findViewById(R.id.rl_root);
        accostAnimView = findViewById(R.id.iv_accost_anim);
        bgView = findViewById(R.id.iv_bg);
        rootLayout.setOnClickListener(this);
        bgType2View = findViewById(R.id.view_bg_type2);
        guideAnimType2View = findViewById(R.id.iv_guide_anim_type2);
        animType2View = findViewById(R.id.iv_accost_anim_type2);
        iconType2View = findViewById(R.id.iv_accost_type2);
        textType2 = findViewById(R.id.tv_accost_type2);
    }

    /**
     * Cancelling can leave a partial scale, so both axes are reset to 1 before the style-1
     * animation image is cleared.
     */
    private void resetScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
        animType2View.setImageDrawable(null);
    }

    /**
     * Detaches the overlay from whichever parent holds it, so the next layoutAnimView can add it
     * again.
     */
    public void removeAnimView() {
        accostAnimView.setImageResource(0);
        if (accostAnimView.getParent() != null) {
            ((ViewGroup) accostAnimView.getParent()).removeView(accostAnimView);
        }
    }

    /**
     * Exceptions from cancel are ignored; the overlay's image is cleared but the overlay stays
     * attached.
     */
    public void cancelScaleAnimator() {
        if (animatorSet != null) {
            try {
                animatorSet.cancel();
            } catch (Exception e) {
            }
            setScaleX(1.0f);
            setScaleY(1.0f);
        }
        accostAnimView.setImageDrawable(null);
    }

    /**
     * Plays the idle frames once for a not-yet-accosted style-0 button; if the state became
     * accosted during playback, the completion removes the overlay and relabels, otherwise it
     * restores the idle icon and label.
     */
    public void startDefaultAnimation() {
        if (!accosted && viewType == 0) {
            layoutAnimView(true);
            accostIcon.setVisibility(INVISIBLE);
            FrameAnimUtils.play(R.drawable.anim_accost_new_default, accostAnimView, null, new Runnable() {
                @Override
                public void run() {
                    if (accosted) {
                        removeAnimView();
                        updateAccostLabel(!UserHelper.getInstance().getUserId().equals(userId));
                    } else {
                        accostText.setText(accostLabel);
                        accostIcon.setImageResource(R.drawable.index_chatup_00);
                        accostIcon.setVisibility(VISIBLE);
                    }
                }
            });
            accostAnimView.setImageResource(R.drawable.anim_accost_new_default);
        }
    }

    /**
     * The other two constructors delegate here; inflation must come before bindViews so the
     * lookups find the children.
     */
    public AccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.accost_anim_view_new, this);
        bindViews();
    }

    /**
     * Reads the style from UserHelper; any value other than VIEW_TYPE_ONE shows the first group.
     */
    public void updateViewType() {
        viewType = UserHelper.getInstance().getAccostViewType();
        if (viewType == VIEW_TYPE_ONE) {
            setType1GroupVisibility(GONE);
            setType2GroupVisibility(VISIBLE);
        } else {
            setType1GroupVisibility(VISIBLE);
            setType2GroupVisibility(GONE);
        }
    }

    public boolean isAccosted() {
        return accosted;
    }

    /**
     * The parameter shadows the field, so this only changes what is drawn and leaves the stored
     * accosted state unchanged.
     */
    public void updateAccostLabel(boolean accosted) {
        if (viewType == 0) {
            if (accosted) {
                accostText.setText(CHAT_LABEL);
                accostIcon.setImageResource(R.drawable.index_chatup_dm);
            } else {
                accostText.setText(accostLabel);
                accostIcon.setImageResource(R.drawable.index_chatup_00);
            }
            accostIcon.setVisibility(VISIBLE);
        } else if (viewType == 1) {
            if (accosted) {
                textType2.setText(CHAT_LABEL);
                iconType2View.setImageResource(R.drawable.accosted_message_icon);
            } else {
                textType2.setText(accostLabel);
                iconType2View.setImageResource(R.drawable.accosted_heart_icon);
            }
            iconType2View.setVisibility(VISIBLE);
            guideAnimType2View.setVisibility(GONE);
        }
    }

    /**
     * Example at density 2 with the icon at (10, 5) and this view at (100, 200): the default
     * layout gives left 10 + 100 + 25 = 135 and top 5 + 200 - 6 = 199, at 56 by 80 px. The overlay
     * is removed from any current parent first, because Android rejects adding a child that
     * already has one.
     */
    private void layoutAnimView(boolean isDefault) {
        if (isDefault) {
            leftPosition = accostIcon.getLeft() + getLeft() + DensityUtils.dp2px(ApplicationBase.appContext, 12.5f);
        } else {
            leftPosition = accostIcon.getLeft() + getLeft();
        }
        if (isDefault) {
            topPosition = accostIcon.getTop() + getTop() + DensityUtils.dp2px(ApplicationBase.appContext, -3f);
        } else {
            topPosition = accostIcon.getTop() + getTop();
        }

        if (accostAnimView.getParent() != null) {
            ((ViewGroup) accostAnimView.getParent()).removeView(accostAnimView);
        }

        RelativeLayout.LayoutParams layoutParams;
        if (isDefault) {
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(ApplicationBase.appContext, 28f),
                    DensityUtils.dp2px(ApplicationBase.appContext, 40f));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(ApplicationBase.appContext, 53f),
                    DensityUtils.dp2px(ApplicationBase.appContext, 53f));
        }
        layoutParams.leftMargin = leftPosition;
        layoutParams.topMargin = topPosition;

        accostAnimView.setLayoutParams(layoutParams);
        ((ViewGroup) getParent()).addView(accostAnimView);
    }


    /**
     * Only handleAccostEvent acts on request results; the other three callbacks are empty.
     */
    @Override
    public void onEventAccepted(int eventCode, Map<String, Object> data) {

    }

    @Override
    public void onEventFinished(int eventCode, Map<String, Object> data) {

    }

    @Override
    public void onEventCancelled(int eventCode, Map<String, Object> data) {

    }

    /**
     * Acts only with a FragmentActivity context. With a gold coin balance of "5" and a gift price
     * of "10", 5 < 10 shows the balance dialog and skips the animation and the listener.
     */
    @Override
    public void handleAccostEvent(int eventCode, Map<String, Object> data) {
        AccostInfo accostInfo = (AccostInfo) data.get("accostInfo");
        if (accostInfo != null) {
            if (getContext() instanceof FragmentActivity) {
                // 只有当金币足够支付，才显示动画
                if (NumberUtils.parseNumber(AppConfig.getString("goldcoin", "0")) < NumberUtils.parseNumber(accostInfo.getGift_info().getPrice())) {
                    DialogUtils.showInsufficientBalanceDialog((FragmentActivity) getContext(), "");
                } else {
                    playEntryAnimation();
                    if (accostClickListener != null) {
                        accostClickListener.onAccostClick(this, accostInfo);
                    }
                }
            }
        }
    }

    /**
     * The user's own button is always stored and shown as not accosted. For style 0 during
     * animation only the field is stored; style 1 always resets its animation and relabels.
     */
    public void setAccosted(boolean accosted) {
        this.accosted = accosted;

        if (UserHelper.getInstance().getUserId().equals(userId)) {
            this.accosted = false;
            accosted = false;
        }

        if (viewType == 0) {
            if (!animating) {
                cancelScaleAnimator();
                updateAccostLabel(accosted);
            }
        } else if (viewType == 1) {
            resetScaleAnimation();
            updateAccostLabel(accosted);
        }
    }

    /**
     * Restarts itself after each run while the holder is non-null, still bound to the same adapter
     * position, not accosted and attached. Once any condition fails the loop stops and a resting
     * state is drawn.
     */
    public void playItemAnimation(int position, final BaseViewHolder holder) {
        if (viewType == 0) {
            if (holder != null && !accosted && position == holder.getAdapterPosition() && attached) {
                // Each run calls layoutAnimView again, which re-adds the overlay to the parent.
                layoutAnimView(true);
                accostIcon.setVisibility(INVISIBLE);
                FrameAnimUtils.play(R.drawable.anim_accost_new_default, accostAnimView, null, new Runnable() {
                    @Override
                    public void run() {
                        if (accosted) {
                            removeAnimView();
                            updateAccostLabel(!UserHelper.getInstance().getUserId().equals(userId));
                        } else {
                            playItemAnimation(position, holder);
                        }
                    }
                });
                accostAnimView.setImageResource(R.drawable.anim_accost_new_default);
            } else {
                // This branch always draws the not-accosted label and icon, whatever the accosted
                // field holds.
                accostText.setText(accostLabel);
                accostIcon.setVisibility(VISIBLE);
                accostIcon.setImageResource(R.drawable.index_chatup_00);
            }
        } else if (viewType == 1) {
            if (holder != null && !accosted && position == holder.getAdapterPosition() && attached) {
                setType2GroupVisibility(INVISIBLE);
                guideAnimType2View.setVisibility(VISIBLE);
                FrameAnimUtils.play(R.drawable.list_accost_guide, guideAnimType2View, null, new Runnable() {
                    @Override
                    public void run() {
                        if (accosted) {
                            setType2GroupVisibility(VISIBLE);
                            guideAnimType2View.setVisibility(GONE);
                            updateAccostLabel(!UserHelper.getInstance().getUserId().equals(userId));
                        } else {
                            playItemAnimation(position, holder);
                        }
                    }
                });
            } else {
                setType2GroupVisibility(VISIBLE);
                guideAnimType2View.setVisibility(GONE);
                // The user's own button never shows the chat label here.
                updateAccostLabel(accosted && !UserHelper.getInstance().getUserId().equals(userId));
            }
        }
    }

    /**
     * Receives the attach and detach callbacks forwarded from this view.
     */
    public interface OnWindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
