/*
 * Keeps the owning fragment in step with the card swipe panel. When a card is shown it records the
 * card and position, stops the sign sound, sends a greeting for the user at that position, then
 * checks for more data and refreshes card state. When a card is swiped away it frees the bitmaps
 * of the card's hidden pager pages before handing the event to the fragment. While a card is
 * dragged, the like and dislike icons fade in with the drag distance, and both are hidden again
 * when the card returns home.
 */
package com.obdario.nearby.view;

import android.view.View;
import android.widget.ImageView;

import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CardSlideView.CardSlidePanel;
import com.obdario.nearby.entity.UserBaseInfo;
import com.ms.rensavio.R;

class CardSlideCallback implements CardSlidePanel.SwipeListener {
    final YinYuanFragment fragment;

    CardSlideCallback(YinYuanFragment yinYuanFragment) {
        this.fragment = yinYuanFragment;
    }

    @Override
    public void noMoney(View view) {
        // Stop when the fragment is detached, because the toast needs its activity.
        if (this.fragment.getActivity() == null) {
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_card_like);
        if (imageView != null) {
            imageView.setAlpha(0.0f);
        }
        CommonUtils.showToast(this.fragment.getActivity(), "");
    }

    @Override
    public void onShow(View view, int i) {
        // Position 0 does not replace the current card view here; CardStackAdapter.bindView sets
        // it when the first card is bound.
        if (i > 0) {
            this.fragment.currentCardView = view;
        }
        this.fragment.currentPosition = i;
        this.fragment.lastSignSoundPath = "";
        this.fragment.stopSignSound();
        // Send a greeting only when the position is inside the list, so a position past the end
        // sends nothing.
        if (this.fragment.userList.size() > this.fragment.currentPosition) {
            UserBaseInfo userBaseInfo = this.fragment.userList.get(this.fragment.currentPosition);
            YinYuanFragment yinYuanFragment = this.fragment;
            yinYuanFragment.sendAccostRequest(userBaseInfo, yinYuanFragment.firstText, this.fragment.secondText, "card");
        }
        this.fragment.checkLoadMore();
        this.fragment.updateCardState();
    }

    @Override
    public void onSwiped(View view, int i, int i2) {
        YinYuanFragment.CardHolder cardHolder = (YinYuanFragment.CardHolder) view.getTag();
        // Skip the cleanup when the card has no holder or pager, or its page list is null or
        // empty.
        if (!(cardHolder == null || cardHolder.cardPager == null || cardHolder.cardAdapter.getViews() == null || cardHolder.cardAdapter.getViews().size() <= 0)) {
            int i3 = 0;
            int currentItem = cardHolder.cardPager.getCurrentItem();
            while (true) {
                int i5 = i3;
                if (i5 >= cardHolder.cardAdapter.getViews().size()) {
                    break;
                }
                ImageView imageView = (ImageView) cardHolder.cardAdapter.getViews().get(i5);
                // Release the bitmaps of all pages except the one currently shown
                if (currentItem != i5) {
                    imageView.setImageBitmap(null);
                }
                i3 = i5 + 1;
            }
        }
        this.fragment.checkRefresh(i);
        YinYuanFragment yinYuanFragment = this.fragment;
        // Passes the second and first swipe arguments to the fragment after the refresh check,
        // then cancels any queued voice playback.
        YinYuanFragment.onCardVanished(yinYuanFragment, i2, i);
        this.fragment.uiHandler.removeCallbacks(this.fragment.playVoiceTask);
    }

    @Override
    public void onDragging(View view, int i) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_card_dislike);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_card_like);
        // The icon alpha grows linearly over 250 units: a drag of -125 sets the dislike icon to
        // 0.5, and a drag of 100 sets the like icon to 0.4. Once an icon is fully opaque and the
        // drag is past 250, it is left unchanged. A drag of exactly 0 hides both icons.
        if (i <= 0) {
            if (i < 0) {
                if (imageView.getAlpha() < 1.0f || i > -250) {
                    imageView.setAlpha(((float) i) / -250.0f);
                }
            } else {
                imageView2.setAlpha(0.0f);
                imageView.setAlpha(0.0f);
            }
        } else if (imageView2.getAlpha() < 1.0f || i < 250) {
            imageView2.setAlpha(((float) i) / 250.0f);
        }
    }

    @Override
    public void viewHome(View view) {
        ((ImageView) view.findViewById(R.id.iv_card_dislike)).setAlpha(0.0f);
        ((ImageView) view.findViewById(R.id.iv_card_like)).setAlpha(0.0f);
    }
}
