package com.obdario.chat.asynctask;

import com.obdario.callback.DataCallback;

/**
 * The chat screen's text request under the name it starts it by: start(params) runs the
 * TextResultTask request, which answers the listener with result code 10.
 */
public class ChatInfoTask extends TextResultTask {

    public ChatInfoTask(DataCallback listener) {
        super(listener);
    }

    public void start(String[] params) {
        execute(params);
    }
}
