package com.obdario.blacklist.dao;

import com.obdario.common.util.CommonUtils;

/**
 * Posted on the main thread by {@link UserLoginBiz#startYidunService()}: asks the Yidun (WatchMan)
 * anti-fraud service for its device token, which CommonUtils keeps for later requests.
 */
public class WatchManInitTask implements Runnable {

    @Override
    public void run() {
        CommonUtils.requestYidunToken();
    }
}
