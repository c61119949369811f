/*
 * Shows the expression panel and forwards each tapped expression to the hosting activity.
 * onCreateView registers this fragment as the panel's click listener. onExpressItemClick then
 * passes the index and image info on, but only when the host implements OnExpressSelectedListener.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.common.view.ExpressPanel;
import com.obdario.view.BaseFragment;
import com.ms.rensavio.R;

public class ExpressPanelFragment extends BaseFragment implements ExpressPanel.OnExpressItemClickListener {

    /**
     * Hosts implement this interface to receive selections; nothing registers it explicitly,
     * because the fragment finds it through getActivity.
     */
    public interface OnExpressSelectedListener {
        void onExpressSelected(int position, ExpressionImageInfo expressionImageInfo);
    }

    @Override
    public void onExpressItemClick(int index, ExpressionImageInfo expressionImageInfo) {
        FragmentActivity activity = getActivity();
        // getActivity is null while the fragment is detached, and the instanceof test makes the
        // callback optional, so a host without the interface simply drops the click.
        if (activity != null && (activity instanceof OnExpressSelectedListener)) {
            ((OnExpressSelectedListener) activity).onExpressSelected(index, expressionImageInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as ExpressPanelExtFragment; only the click handling differs.
        View view = inflater.inflate(R.layout.fragment_express_panel, container, false);
        ((ExpressPanel) view.findViewById(R.id.expressPanel)).setOnExpressItemClickListener(this);
        return view;
    }
}
