/*
 * Clears the fragment's loading state when run; EventMsgConsumer posts it one second after an
 * event of type 1002.
 */
package com.obdario.nearby.view;

class DelayedRefreshRunnable implements Runnable {
    final EventMsgConsumer consumer;

    DelayedRefreshRunnable(EventMsgConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void run() {
        this.consumer.fragment.setLoading(false);
    }
}
