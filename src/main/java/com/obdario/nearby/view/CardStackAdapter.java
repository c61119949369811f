/*
 * Feeds the card panel from the fragment's user list. Each card view gets one CardHolder, created
 * on first bind and kept in the view's tag, so later binds reuse it.
 */
package com.obdario.nearby.view;

import android.view.View;

import com.obdario.common.view.CardSlideView.CardSlideAdapter;
import com.ms.rensavio.R;

class CardStackAdapter extends CardSlideAdapter {
    final YinYuanFragment fragment;

    CardStackAdapter(YinYuanFragment yinYuanFragment) {
        this.fragment = yinYuanFragment;
    }

    @Override
    public int getCount() {
        return this.fragment.userList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.fragment.userList.get(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_card_yiyun;
    }

    @Override
    public void bindView(View view, int i) {
        if (this.fragment.getActivity() == null) {
            return;
        }
        YinYuanFragment.CardHolder cardHolder = (YinYuanFragment.CardHolder) view.getTag();
        if (cardHolder == null) {
            cardHolder = this.fragment.new CardHolder(view);
            view.setTag(cardHolder);
        }
        if (i < this.fragment.userList.size()) {
            cardHolder.bind(this.fragment.userList.get(i));
        } else {
            // An index past the end is clamped to the last user, and the panel is told that this
            // index is showing. With 5 users and index 7, user 4 is bound.
            i = this.fragment.userList.size() - 1;
            this.fragment.cardSlidePanel.setIsShowing(i);
            cardHolder.bind(this.fragment.userList.get(i));
        }
        // The first card becomes the current card view here, because onShow skips position 0.
        if (i == 0) {
            this.fragment.currentCardView = view;
            this.fragment.updateCardState();
        }
    }
}
