package com.obdario.blacklist.dao;

import com.rensavio.android.sdk.log.Logger;

/**
 * Posted on the main thread by {@link UserLoginBiz#startAliRiskControl()}: starts the risk-control
 * device service. No such service is part of this build, so it only logs that it was asked to start.
 */
public class ShuMeiInitTask implements Runnable {

    @Override
    public void run() {
        Logger.debugWithTag("ShuMeiInitTask", "risk-control service not present");
    }
}
