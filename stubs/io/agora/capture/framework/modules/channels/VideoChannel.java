// Stand-in for the Agora capture module (sample code from Agora's demos, not published): only the members this app calls. A plain device stand-in: no camera is opened; the state callbacks fire as the module's do.
package io.agora.capture.framework.modules.channels;

import android.content.Context;

public class VideoChannel {
    /** What a processor in a channel can reach: the app context. */
    public static class ChannelContext {
        private final Context context;

        public ChannelContext(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
