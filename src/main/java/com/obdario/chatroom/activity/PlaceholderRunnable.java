/*
 * A Runnable whose run method does nothing, with an empty no-argument constructor.
 */
package com.obdario.chatroom.activity;

class PlaceholderRunnable implements Runnable {
    PlaceholderRunnable() {
    }

    @Override
    public void run() {
    }
}
