/*
 * Callback contract that hands a finished asynchronous task's BaseBean response back to its
 * caller.
 */
package com.obdario.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public interface AsyncTaskCallback {
    /**
     * 异步任务回调
     */
    void doAfterAscTask(BaseBean responseBean);
}
