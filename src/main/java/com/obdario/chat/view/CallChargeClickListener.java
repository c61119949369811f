/*
 * Opens the call-charge web page through SchemeRouter when the audio call tip view is clicked,
 * unless an audio chat is busy.
 */
package com.obdario.chat.view;

import android.view.View;

import base.app.net.config.CollectionUtils;
import base.text.builder.util.StringBuilderUtils;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.CommonUtils;

/**
 * @des 语音电话资费提示View的点击
 */
class CallChargeClickListener implements View.OnClickListener {
    /**
     * 提示View
     */
    final AudioCallTipView tipView;

    CallChargeClickListener(AudioCallTipView audioCallTipView) {
        this.tipView = audioCallTipView;
    }

    @Override
    public void onClick(View view) {
        // When checkAudioChatBusy reports busy, the click is ignored and no page opens.
        if (CommonUtils.checkAudioChatBusy()) {
            return;
        }
        SchemeRouter.handleUrl(StringBuilderUtils.newBuilderOne("webview://http://m.").append(CollectionUtils.getDomain()).append("/callcharge/index.php").toString(), tipView.getContext());
    }
}
