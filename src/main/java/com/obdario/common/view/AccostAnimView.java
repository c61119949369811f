/*
 * Renders an accost button in one of two styles chosen from a stored preference: style "1" is a
 * text-and-icon layout with a scale bounce and a frame overlay, and style "2" is a single image
 * with its own frame animations. A tap checks the network and the target user. It then either
 * hands an already-accosted style-1 row straight to the listener or starts an AccostInfoTask with
 * this view as its DataCallback. onResult compares the stored coin balance with the gift price and
 * either opens the charge popup or plays the animation and passes the AccostInfo to the listener.
 * Overlay images are moved into the parent, so the effects appear only when that parent is a
 * RelativeLayout.
 */
package com.obdario.common.view;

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

import app.common.base.util.AppHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.data.user.UserDao;
import com.obdario.http.NetworkUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.nearby.view.NearByActivityNew;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class AccostAnimView extends FrameLayout implements View.OnClickListener, DataCallback {

    /**
     * Set through setAccosted; in style 1 it decides label and icon and stops the bounce, and a
     * style-1 tap on an accosted row skips the task.
     */
    boolean accosted;
    String userId;
    /**
     * Sent as the fourth argument of every AccostInfoTask; setAccost_type replaces this default.
     */
    private String accostType = "nearlist";
    /**
     * Read from preferences in the constructor; "1" and "2" are the only styles handled, and any
     * other value keeps the inflated visibilities and skips both animation branches.
     */
    private String accostShowType = "1";
    ValueAnimator scaleAnimator;
    private OnAccostClickListener accostClickListener;
    private RelativeLayout accostLayout;
    TextView accostText;
    ImageView accostIcon;
    ImageView type2View;
    ImageView type2Anim;
    /**
     * Overlay position in the parent, worked out on the first style-1 animation and reused; 0 also
     * means "not yet computed", so a real position of 0 is recomputed on each play.
     */
    private int accostLeft;
    private int accostTop;
    /**
     * Style-1 frame overlay, taken out of this view's layout and added to the parent on each play.
     */
    ImageView animView;
    /**
     * Kept so a later showGuideAnim or stopGuideAnim can cancel a guide that has not started yet.
     */
    private Runnable guideRunnable;

    public String getAccost_show_type() {
        return accostShowType;
    }

    @Override
    public void onClick(View v) {
        // Style-2 image taps go through sendAccost, which has no accosted check, so they always
        // start a task.
        switch (v.getId()) {
            case R.id.iv_accost_type2:
                sendAccost();
                break;
            case R.id.rel_accost_anim:
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                // An empty userId makes the tap do nothing, with no message.
                if (!TextUtils.isEmpty(userId)) {
                    if (isSelfUser()) {
                        return;
                    }
                    // An accosted row calls the listener with a null AccostInfo instead of
                    // fetching again.
                    if (accosted) {
                        if (accostClickListener != null) {
                            accostClickListener.onAccostClick(this, null);
                        }
                    } else {
                        // The arguments are userId, two empty strings and accostType; the reply
                        // arrives in onResult with what == 1.
                        new AccostInfoTask(this).executeTask(new String[]{userId, "", "", accostType});
                    }
                }
                break;
        }
    }

    public void setAccost_type(String accostType) {
        this.accostType = accostType;
    }

    public void setOnAccostClickListener(OnAccostClickListener accostClickLIstener) {
        this.accostClickListener = accostClickLIstener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AccostAnimView(@NonNull Context context) {
        this(context, null);
    }

    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shows a toast and plays the animation when the target is the signed-in user; callers stop
     * when this returns true.
     */
    private boolean isSelfUser() {
        if (AppHelper.isCurrentUser(userId)) {
            playAccostAnim();
            ToastUtil.showToast("亲，不能搭讪自己哦");
            return true;
        }
        return false;
    }

    /**
     * Style 1 bounces the scale 0.85, 1.1, 0.9, 1 over 340 ms and plays frames in a 22×34 dp
     * overlay placed over animView. Style 2 plays frames in a 32×57 dp overlay at type2View's
     * position and hides type2View.
     */
    private void playAccostAnim() {
        if ("1".equals(accostShowType)) {
            // The overlay uses RelativeLayout.LayoutParams and is added to the parent, so any
            // other parent type skips the whole effect.
            if (!(getParent() instanceof RelativeLayout)) {
                return;
            }
            // Already-accosted rows get no bounce and no overlay.
            if (accosted) return;
            scaleAnimator = ValueAnimator.ofFloat(0.85f, 1.1f, 0.9f, 1f);
            scaleAnimator.setTarget(this);
            scaleAnimator.setDuration(340);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    setScaleX(scale);
                    setScaleY(scale);
                }
            });
            scaleAnimator.start();
            if (accostLeft == 0) {
                // Converts animView's left edge into parent coordinates; for example, animView at
                // 10 px inside this view, with this view at 200 px, gives 210.
                accostLeft = animView.getLeft() + getLeft();
            }
            if (accostTop == 0) {
                // Places the overlay 15 dp above this view's top edge.
                accostTop = getTop() - AppUtils.dpToPx(ApplicationBase.instance, 15);
            }
            // A view can have only one parent, so it is detached first; on the first play this
            // takes it out of this view's own layout.
            if (animView.getParent() != null) {
                ((ViewGroup) animView.getParent()).removeView(animView);
            }

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(ApplicationBase.instance, 22), AppUtils.dpToPx(ApplicationBase.instance, 34));
            rlp.leftMargin = accostLeft;
            rlp.topMargin = accostTop;
            animView.setLayoutParams(rlp);
            ((ViewGroup) getParent()).addView(animView);

            ImageAnimUtils.loadFrames(R.drawable.anim_accost, animView, null, new Runnable() {
                @Override
                public void run() {
                    // An accost confirmed during playback keeps the overlay empty, as setAccosted
                    // left it, instead of restoring the default icon.
                    if (!accosted) {
                        animView.setImageResource(R.drawable.accost_default_icon);
                    }
                }
            });
            animView.setImageResource(R.drawable.anim_accost);
        } else if ("2".equals(accostShowType)) {
            if (!(getParent() instanceof RelativeLayout)) {
                return;
            }
            // Unlike style 1, the style-2 position is recomputed on every play.
            int left = type2View.getLeft() + getLeft();
            int top = getTop() + type2View.getTop();
            if (type2Anim.getParent() != null) {
                ((ViewGroup) type2Anim.getParent()).removeView(type2Anim);
            }

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(AppUtils.dpToPx(ApplicationBase.instance, 32), AppUtils.dpToPx(ApplicationBase.instance, 57));
            rlp.leftMargin = left;
            rlp.topMargin = top;
            type2Anim.setLayoutParams(rlp);
            ((ViewGroup) getParent()).addView(type2Anim);

            // The overlay takes type2View's place on screen, and its end callback does nothing.
            type2Anim.setVisibility(VISIBLE);
            type2View.setVisibility(INVISIBLE);
            ImageAnimUtils.loadFrames(R.drawable.list_accost_type2, type2Anim, null, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public boolean isAccosted() {
        return accosted;
    }

    public void showGuideAnim() {
        // Start delay in milliseconds: 500 by default, and 1000 when the host is
        // NearByActivityNew.
        int Handle = 500;
        if (getContext() != null && getContext() instanceof NearByActivityNew) {
            Handle = 1000;
        }
        // Cancelling first means repeated calls leave only one guide pending.
        removeCallbacks(guideRunnable);
        guideRunnable = new Runnable() {
            @Override
            public void run() {
                // Accosted state and style are checked when the runnable fires, not when it is
                // scheduled.
                if (!accosted && "2".equals(accostShowType)) {
                    ImageAnimUtils.loadFrames(R.drawable.list_accost_guide_origin, type2View, null, new Runnable() {
                        @Override
                        public void run() {
                            // After the guide frames, type2View goes back to the unaccosted still
                            // image.
                            type2View.setImageResource(R.drawable.accost_type2_1);
                            type2View.clearAnimation();
                        }
                    });
                }
            }
        };
        postDelayed(guideRunnable, Handle);
    }

    /** The guide animation the list plays on a row. */
    public void playGuideAnim() {
        showGuideAnim();
    }

    /** Same as showGuideAnim. */
    public void startGuideAnim() {
        showGuideAnim();
    }

    /** Same as showGuideAnim. */
    public void startAnim() {
        showGuideAnim();
    }

    /** Drops a guide still waiting to start and shows the still image for the current state. */
    public void stopGuideAnim() {
        removeCallbacks(guideRunnable);
        guideRunnable = null;
        if ("2".equals(accostShowType)) {
            type2View.clearAnimation();
            type2View.setImageResource(accosted ? R.drawable.accost_type2_26 : R.drawable.accost_type2_1);
        }
    }

    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.accost_anim_view, this);
        // type2Anim is built in code, kept hidden, and is attached to a parent only by
        // playAccostAnim.
        type2Anim = new ImageView(getContext());
        type2Anim.setVisibility(GONE);
        accostText = findViewById(R.id.tv_accost);
        accostIcon = findViewById(R.id.iv_accost);
        type2View = findViewById(R.id.iv_accost_type2);
        animView = findViewById(R.id.iv_accost_anim);
        accostLayout = findViewById(R.id.rel_accost_anim);
        accostLayout.setOnClickListener(this);
        // The style is fixed when the view is built; a later preference change affects only newly
        // created views.
        accostShowType = AppPrefs.getString("accost_show_type", "1");
        if ("1".equals(accostShowType)) {
            accostLayout.setVisibility(VISIBLE);
            type2View.setVisibility(GONE);
        } else if ("2".equals(accostShowType)) {
            accostLayout.setVisibility(GONE);
            type2View.setVisibility(VISIBLE);
            // Only style 2 listens on the image, so each style reaches onClick through a single
            // view id.
            type2View.setOnClickListener(this);
        }
    }

    /**
     * Style 1 cancels any running bounce, resets the scale to 1, clears the overlay image, and
     * then sets the label and icon. Style 2 only swaps the still image.
     */
    public void setAccosted(boolean accosted) {
        this.accosted = accosted;
        if ("1".equals(accostShowType)) {
            if (AppHelper.isCurrentUser(StringUtils.emptyIfNull(userId))) {
                // The parameter is overwritten as well, because the label branch below reads the
                // parameter, not the field; the signed-in user therefore always shows as not
                // accosted.
                accosted = false;
                this.accosted = false;
            }
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
                setScaleX(1);
                setScaleY(1);
            }
            animView.setImageDrawable(null);
            if (accosted) {
                accostText.setText("私信");
                accostIcon.setImageResource(R.drawable.accosted_message_icon);
            } else {
                accostText.setText("搭讪");
                accostIcon.setImageResource(R.drawable.accosted_heart_icon);
            }
        } else if ("2".equals(accostShowType)) {
            if (accosted) {
                type2View.setImageResource(R.drawable.accost_type2_26);
            } else {
                type2View.setImageResource(R.drawable.accost_type2_1);
            }
        }
    }

    /**
     * Uses the same network, empty-id and self checks as a style-1 tap.
     */
    public void sendAccost() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast("网络异常，请检查网络");
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            if (isSelfUser()) {
                return;
            }
            new AccostInfoTask(this).executeTask(new String[]{userId, "", "", accostType});
        }
    }

    /**
     * accostInfo is null for a tap on an already-accosted style-1 row; from onResult it is the
     * fetched info.
     */
    public interface OnAccostClickListener {

        void onAccostClick(AccostAnimView accostAnimView, AccostInfo accostInfo);
    }

    @Override
    public void onResult(int what, Map<String, Object> callBackMap) {
        // Only what == 1 is handled; a null AccostInfo, or a context that is not a
        // FragmentActivity, drops the result.
        switch (what) {
            case 1:
                AccostInfo accostInfo = (AccostInfo) callBackMap.get("accostInfo");
                if (accostInfo != null) {
                    if (!(getContext() instanceof FragmentActivity)) {
                        return;
                    }
                    // Both values are strings parsed to int with 0 as the fallback; for example, a
                    // balance of "30" against a price of "50" opens the charge popup with no
                    // animation or listener call, while "50" against "50" goes ahead.
                    if (StringUtils.parseIntOrZero(AppPrefs.getString("goldcoin", "0")) < StringUtils.parseIntOrZero(accostInfo.getGift_info().getPrice())) {
                        CommonUtils.showChargePopup((FragmentActivity) getContext(), "");
                    } else {
                        playAccostAnim();
                        if (accostClickListener != null) {
                            accostClickListener.onAccostClick(this, accostInfo);
                        }
                    }
                }
                break;
        }
    }
}
