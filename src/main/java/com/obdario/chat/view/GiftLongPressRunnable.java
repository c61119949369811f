/*
 * Delayed long-press check. If the finger has neither moved nor been released and a listener is
 * set, it sets longPressTriggered and calls the listener's onPressRelease, which
 * GiftLongPressCallback handles by starting repeated sends.
 */
package com.obdario.chat.view;

/**
 * @des 长按触发任务
 */
class GiftLongPressRunnable implements Runnable{
    /**
     * 长按控件
     */
    final GiftLongPressView longPressView;

    GiftLongPressRunnable(GiftLongPressView longPressView) {
        this.longPressView = longPressView;
    }

    @Override
    public void run() {
        // If the finger moved or was released before the delay ran out, nothing fires.
        if (!longPressView.moved && !longPressView.released && longPressView.longPressListener != null) {
            longPressView.longPressTriggered = true;
            longPressView.longPressListener.onPressRelease();
        }
    }
}
