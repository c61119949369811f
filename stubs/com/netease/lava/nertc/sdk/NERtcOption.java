// Stand-in for the NetEase NERTC SDK (not served): only the members this app calls. A plain engine: it keeps the channel state and fires the callbacks the app expects (join / leave); no audio or video is carried.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
}
