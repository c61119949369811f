/*
 * Runs the IM setup that ImManager posts to the main looper: it logs whether it is on the main
 * thread, initializes the IM service, then logs out the module service.
 */
package com.rensavio.im.agora;

import com.rensavio.obdario.commonlibrary.util.ClickUtils;

class ImInitTask implements Runnable {

    private final ImManager imManager;

    ImInitTask(ImManager imManager) {
        this.imManager = imManager;
    }

    @Override public void run() {
        imManager.logIm("云信初始化", "主线程:" + ClickUtils.isMainThread());
        imManager.imService.initIM();
        imManager.moduleService.logout();
    }
}
