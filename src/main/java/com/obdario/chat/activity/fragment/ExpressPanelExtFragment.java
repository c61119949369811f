/*
 * Inflates the expression panel layout and registers itself as the panel's item-click listener.
 * Clicks then reach onExpressItemClick, which takes no action, so selecting an expression here
 * changes nothing.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.common.view.ExpressPanel;
import com.obdario.view.BaseFragment;
import com.ms.rensavio.R;

public class ExpressPanelExtFragment extends BaseFragment implements ExpressPanel.OnExpressItemClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is set on the view with id expressPanel inside the freshly inflated layout,
        // so each new view gets its own registration.
        View view = inflater.inflate(R.layout.fragment_express_panel, container, false);
        ((ExpressPanel) view.findViewById(R.id.expressPanel)).setOnExpressItemClickListener(this);
        return view;
    }

    /**
     * Receives the tapped position and image info but neither reads nor forwards them.
     */
    @Override
    public void onExpressItemClick(int position, ExpressionImageInfo expressionImageInfo) {
    }
}
