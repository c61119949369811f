package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.ms.rensavio.R;

import java.util.LinkedList;

/**
 * The room's audience list (arguments livePlayerid = the anchor, from = the list type
 * the rows are drawn for). It shows the users the room last fetched (ContentFragment.onlineUsers)
 * and is refreshed with them each time it becomes visible; a tap on a user opens that user's
 * profile, and a tap on a car opens the car store (as in the other user lists).
 */
public class LiveUserFragment extends BaseFragment {
    private final LinkedList<LiveUsersEntity> users = new LinkedList<>();
    private LiveUserListAdapter adapter;
    private View emptyView;
    private String anchorId = "";
    private int fromType = 0;

    private final EventCallback itemListener = new EventCallback() {
        @Override
        public void onEvent(int tag, Object obj) {
            if (getActivity() == null || obj == null) {
                return;
            }
            if (3 == tag && obj instanceof LiveUsersEntity) {
                Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "live");
                intent.putExtra("userid", ((LiveUsersEntity) obj).getUserid());
                startActivity(intent);
            } else if (4 == tag) {
                startActivity(new Intent(getActivity(), com.obdario.live.car.CarStoreActivity.class));
            }
        }

        @Override
        public void onEventDetail(int i, Object o, Object o1, Object o2) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchorId = bundle.getString("livePlayerid");
            fromType = bundle.getInt("from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_user_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.lv_live_user_list);
        emptyView = rootView.findViewById(R.id.tv_live_user_empty);
        adapter = new LiveUserListAdapter(getActivity(), users, itemListener, fromType, anchorId);
        listView.setAdapter(adapter);
        refresh();
        return rootView;
    }

    /**
     * Shows the room's current online users.
     */
    @Override
    public void refresh() {
        users.clear();
        users.addAll(ContentFragment.onlineUsers);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            refresh();
        }
    }
}
