/*
 * Handles the withdrawal choice dialog for MoreMyIncomeFragment, opening SetHelpActivity with
 * helpName "income" and a withdraw_type. Tag 1 selects "wx", tag 2 selects "alipay", and any other
 * tag is ignored.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.control.util.TextUtil;
import com.obdario.view.activity.SetHelpActivity;

    class WithdrawDialogListener implements ActionDialog.ActionCallBack {
        final MoreMyIncomeFragment fragment;

        WithdrawDialogListener(MoreMyIncomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void CallBack(int tag, ActionDialog obj, Object objData, Object bdata) {
            Intent wintent;
            switch(tag) {
                case 1:
                    // Without loaded coin info the tap is ignored.
                    if(fragment.goldCoinInfo == null) {
                        return;
                    }

                    // An account already bound to "wx" goes straight to the help screen; otherwise
                    // the fragment first requests authorization through requestWxAuth.
                    if(TextUtil.isNotEmpty(fragment.goldCoinInfo.getBound()) && fragment.goldCoinInfo.getBound().equals("wx")) {
                        wintent = new Intent(fragment.getActivity(), SetHelpActivity.class);
                        wintent.putExtra("helpName", "income");
                        wintent.putExtra("withdraw_type", "wx");
                        fragment.startActivity(wintent);
                    } else {
                        fragment.requestWxAuth();
                    }
                    break;
                // Alipay opens the help screen without any binding check.
                case 2:
                    wintent = new Intent(fragment.getActivity(), SetHelpActivity.class);
                    wintent.putExtra("helpName", "income");
                    wintent.putExtra("withdraw_type", "alipay");
                    fragment.startActivity(wintent);
            }

        }
    }
