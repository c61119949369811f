/*
 * Shows a contribution page whose header (the top giver) is filled from a "user_order_first"
 * broadcast, with a child UserOrderListFragment placed below it that gets this fragment's own
 * arguments. The receiver is registered in onCreateView and unregistered in onDestroyView, so it
 * is only active while the header views exist. Each broadcast replaces the header completely, and
 * one without a "UsersEntity" extra hides it.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.live.entity.LiveUsersEntity;

/**
 * The live room's contribution list (ContentFragment's panel 2): the top giver, whom the list page
 * (UserOrderListFragment) takes off its rows and tells as "user_order_first", heads the page above
 * the other givers of the host (liveUserId).
 */
public class UserOrderFragmentNew extends Fragment {

    /**
     * Header views, found in onCreateView; the receiver writes into them, so they must be set
     * before it is registered.
     */
    private View topLayout;
    private ImageView topAvatar;
    private TextView topName;
    private TextView topValue;

    private final BroadcastReceiver topReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or null extra hides the whole header rather than leaving an earlier giver
            // on screen.
            LiveUsersEntity top = (LiveUsersEntity) intent.getSerializableExtra("UsersEntity");
            topLayout.setVisibility(top != null ? View.VISIBLE : View.GONE);
            if (top != null) {
                ImageLoader.getInstance().displayImage(top.getAvatar(), topAvatar);
                topName.setText(top.getNickname());
                // A null gift gold shows the label with nothing after it instead of the text
                // "null".
                topValue.setText("贡献值: " + (top.getGiftgold() != null ? top.getGiftgold() : ""));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_userorder_new, container, false);
        topLayout = view.findViewById(R.id.layout_order_top);
        topAvatar = view.findViewById(R.id.img_order_top_avatar);
        topName = view.findViewById(R.id.tv_order_top_name);
        topValue = view.findViewById(R.id.tv_order_top_value);
        // Registered only after the findViewById calls, so a broadcast can't reach unset fields;
        // the same activity must unregister it in onDestroyView.
        requireActivity().registerReceiver(topReceiver, new IntentFilter("user_order_first"));
        // Only on first creation: after a state restore the child manager brings the list fragment
        // back itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment list = new UserOrderListFragment();
            // The list gets this fragment's arguments bundle as it is, for instance the host id.
            list.setArguments(getArguments());
            // commitAllowingStateLoss lets the add go through even if the state was already saved.
            getChildFragmentManager().beginTransaction().add(R.id.fl_order_list, list).commitAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView; a broadcast after this point would write into
        // views that are gone.
        requireActivity().unregisterReceiver(topReceiver);
        super.onDestroyView();
    }
}
