/*
 * Listener that stores the chosen recharge item in the dialog's selectedProduct field. Each
 * selection overwrites the previous one, and null is stored as given.
 */
package com.obdario.common.fragment;

import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PriceBinder;

class PriceCallback implements PriceBinder.OnPriceSelectListener {
    final RechargeFragmentDialog dialog;

    PriceCallback(RechargeFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPriceSelected(RechargeBean.RechargeDataBean rechargeDataBean) {
        this.dialog.selectedProduct = rechargeDataBean;
    }
}
