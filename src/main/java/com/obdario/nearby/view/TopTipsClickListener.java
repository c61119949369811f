/*
 * On a tap, routes the tip's tag through SchemeRouter with the view's context, then lets the view
 * handle the same tag. It then posts "nearby_EVENT_CODE_001" with no payload.
 */
package com.obdario.nearby.view;

import android.view.View;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.firstshow.SchemeRouter;

class TopTipsClickListener implements View.OnClickListener {
    final TopTipsView view;

    TopTipsClickListener(TopTipsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        SchemeRouter.handleUrl(this.view.tipsData.getTag(), this.view.context);
        this.view.handleUrlClick(this.view.tipsData.getTag());
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_001", null));
    }
}
