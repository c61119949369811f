/*
 * Runnable that trims the notice table by calling deleteRange(500, 500); its constructor argument
 * is ignored.
 */
package com.obdario.blogposter.contract;

import com.rensavio.android.data.db.dao.DynamicNoticeDb;

 class CacheRefreshTask implements Runnable {

    CacheRefreshTask(Object o) {

    }

    @Override
    public void run() {
        DynamicNoticeDb.getInstance().deleteRange(500, 500);
    }
}
