/*
 * Keeps a stack of at most three card views built from the adapter, starting at the index
 * isShowing, with the top card as the last child. onInterceptTouchEvent records where a touch
 * starts and takes the gesture once it moves sideways past the touch slop. onTouchEvent then drags
 * and tilts the top card. On release the card flies out, springs back, or counts as a tap. A
 * fly-out, or a button via vanishOnBtnClick, reports onSwiped, moves isShowing on by one and
 * rebuilds the stack, which reports the new top card through onShow. While a fly-out runs, the
 * animating flag blocks touches and buttons.
 */
package com.obdario.common.view.CardSlideView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obdario.common.util.NumberUtils;
import com.obdario.control.init.AppConfig;

/**
 * A stack of cards (one per adapter item): the top card follows the finger and, dragged far
 * enough left or right, flies out; the next card then comes to the top.
 * <p>
 * The listener hears: onShow when a card comes to the top, onDragging while the top card is
 * moved (dx in pixels), onSwiped when it left (direction 0 left, 1 right), viewHome on a tap, and
 * noMoney when a right swipe needs more coins than the user has (the card then returns).
 */
public class CardSlidePanel extends FrameLayout {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;

    /**
     * Limits how many card views exist at once. With 10 items and isShowing 8, rebuild stops at
     * min(10, 11) = 10 and builds only cards 9 and 8.
     */
    private static final int VISIBLE_CARDS = 3;

    /** Told about the cards. */
    public interface CardSwitchListener {
        void onShow(View cardView, int index);

        void onSwiped(View cardView, int index, int type);

        void onDragging(View cardView, int dx);

        void noMoney(View cardView);

        void viewHome(View cardView);
    }

    /** The same listener under the name the card screens implement. */
    public interface SwipeListener extends CardSwitchListener {
    }

    /** Told once the panel has its size and the first cards. */
    public interface StateListener {
        void onStart();
    }

    private CardAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    private StateListener initSuccListener;
    private Fragment fragment;
    /**
     * Moves up by one on each fly-out and is never checked against the count. Once it reaches the
     * count, rebuild adds no views, topCard is null and touches are ignored.
     */
    private int isShowing;
    private int cardMarginTop;
    private int needCoin;
    /**
     * Makes onStart fire only on the first layout that has a nonzero size, not on every later
     * layout.
     */
    private boolean started;

    private final int touchSlop;
    /**
     * Set on ACTION_DOWN in either touch method. Both methods measure dx and dy from here, so a
     * drag taken over by interception still measures from the point where the finger first went
     * down.
     */
    private float downX;
    private float downY;
    /**
     * Shared by the intercept and touch methods. Once it is true, moves drag the card and the
     * release is judged as a swipe rather than a tap.
     */
    private boolean dragging;
    /**
     * True from the start of a fly-out until its end callback. It stops a second swipe from
     * starting on a card that is already leaving.
     */
    private boolean animating;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCardMarginTop(int cardMarginTop) {
        this.cardMarginTop = cardMarginTop;
        // The margin changes getAllHeight, so a new layout pass is requested.
        requestLayout();
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.cardSwitchListener = listener;
    }

    public void setInitSuccListener(StateListener listener) {
        this.initSuccListener = listener;
    }

    /** Coins a right swipe (a greeting with a gift) costs; 0: free. */
    public void setNeedCoin(int needCoin) {
        this.needCoin = needCoin;
    }

    /** Index of the card on top. */
    public int getIsShowing() {
        return isShowing;
    }

    public void setIsShowing(int isShowing) {
        this.isShowing = isShowing;
    }

    public int getAllWidth() {
        return getWidth();
    }

    /** The height a card has below the top margin (the card's own top space, YinYuanFragment.CardHolder, takes the margin). */
    public int getAllHeight() {
        return getHeight() - cardMarginTop;
    }

    public void setAdapter(CardAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setPanel(this);
        }
        // A new adapter always starts again from its first item.
        isShowing = 0;
        rebuild();
    }

    /** Rebuilds the stack from the adapter (after its items changed). */
    public void notifyDataSetChanged() {
        rebuild();
    }

    private void rebuild() {
        // Every rebuild inflates and binds fresh views, so the flown-out card and any drag offsets
        // are dropped.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int count = adapter.getCount();
        int last = Math.min(count, isShowing + VISIBLE_CARDS);
        // the top card is the last child
        for (int i = last - 1; i >= isShowing; i--) {
            View card = inflater.inflate(adapter.getLayoutId(), this, false);
            adapter.bindView(card, i);
            // Each level down shrinks by 5% and moves 12dp lower: depth 1 gives scale 0.95 and
            // 12dp, depth 2 gives 0.90 and 24dp.
            int depth = i - isShowing;
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            card.setTranslationY(depth * 12 * getResources().getDisplayMetrics().density);
            addView(card);
        }
        View top = topCard();
        if (top != null && cardSwitchListener != null) {
            // Fires on every rebuild, including setAdapter and notifyDataSetChanged, not only
            // after a swipe.
            cardSwitchListener.onShow(top, isShowing);
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!started && getWidth() > 0 && getHeight() > 0) {
            started = true;
            if (initSuccListener != null) {
                initSuccListener.onStart();
            }
        }
    }

    /** Sends the top card out as if swiped (0 left, 1 right). */
    public void vanishOnBtnClick(int type) {
        View top = topCard();
        // Ignored while the stack is empty or a card is already flying.
        if (top == null || animating) {
            return;
        }
        // Only right swipes cost coins. When the balance is short, the listener hears noMoney and
        // the card stays.
        if (type == VANISH_TYPE_RIGHT && !enoughCoins()) {
            if (cardSwitchListener != null) {
                cardSwitchListener.noMoney(top);
            }
            return;
        }
        flyOut(top, type);
    }

    private boolean enoughCoins() {
        // A needCoin of zero or less is free. Otherwise the stored "goldcoin" value, parsed by
        // NumberUtils, must be at least needCoin.
        return needCoin <= 0 || NumberUtils.parseNumber(AppConfig.getString("goldcoin", "0")) >= needCoin;
    }

    private void flyOut(final View card, final int type) {
        animating = true;
        // 1.5 widths puts the card wholly off screen. With a width of 1080 the target is +1620 for
        // right and -1620 for left.
        float target = (type == VANISH_TYPE_RIGHT ? 1 : -1) * getWidth() * 1.5f;
        card.animate().translationX(target).rotation(type == VANISH_TYPE_RIGHT ? 20 : -20).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the listener so a later animation on this view cannot run this
                        // end block again.
                        card.animate().setListener(null);
                        animating = false;
                        // The index is read before the increment, so onSwiped reports the card
                        // that left, not the next one.
                        int index = isShowing;
                        if (cardSwitchListener != null) {
                            cardSwitchListener.onSwiped(card, index, type);
                        }
                        isShowing = index + 1;
                        rebuild();
                    }
                }).start();
    }

    private void settleBack(View card) {
        card.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Nothing is taken while a card is flying or there is no card, so children get every
        // event.
        if (animating || topCard() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Not intercepting the down lets a child still get a plain tap.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only sideways movement starts a drag. Mostly vertical moves stay with the
                // children.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        if (top == null || animating) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            // This runs only when no child took the down. Returning true keeps the rest of the
            // gesture coming here.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag can also start here when the gesture never passed through interception.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    top.setTranslationX(dx);
                    // The card follows a third of the vertical move and tilts with the horizontal
                    // one: dx 540 on a width of 1080 gives 7.5 degrees.
                    top.setTranslationY(dy / 3);
                    top.setRotation(dx / getWidth() * 15);
                    if (cardSwitchListener != null) {
                        cardSwitchListener.onDragging(top, (int) dx);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release without a drag is a tap and calls viewHome. A cancel without a drag
                // calls nothing.
                if (!dragging) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && cardSwitchListener != null) {
                        cardSwitchListener.viewHome(top);
                    }
                    return true;
                }
                dragging = false;
                // The card must travel more than a quarter of the width to leave. With a width of
                // 1080 that is 270 px.
                if (Math.abs(dx) > getWidth() / 4f) {
                    int type = dx > 0 ? VANISH_TYPE_RIGHT : VANISH_TYPE_LEFT;
                    if (type == VANISH_TYPE_RIGHT && !enoughCoins()) {
                        // The card springs back before noMoney is reported, so it never leaves
                        // without the coins.
                        settleBack(top);
                        if (cardSwitchListener != null) {
                            cardSwitchListener.noMoney(top);
                        }
                    } else {
                        flyOut(top, type);
                    }
                } else {
                    settleBack(top);
                }
                return true;
            default:
                return true;
        }
    }
}
