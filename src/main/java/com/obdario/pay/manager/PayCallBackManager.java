package com.obdario.pay.manager;

import com.obdario.common.entity.PayCallBackBean;

/**
 * Keeps what the server answered for the last payment (the data of the recharge success page).
 */
public class PayCallBackManager {

    private static volatile PayCallBackManager instance;

    private PayCallBackBean.DataBean data;

    public static PayCallBackManager getInstance() {
        if (instance == null) {
            synchronized (PayCallBackManager.class) {
                if (instance == null) {
                    instance = new PayCallBackManager();
                }
            }
        }
        return instance;
    }

    public synchronized void save(PayCallBackBean.DataBean data) {
        this.data = data;
    }
}
