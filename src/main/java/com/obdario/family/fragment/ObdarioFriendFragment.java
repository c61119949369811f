/*
 * Pager fragment that shows a pull-to-refresh list of either fans or friends, chosen by the "type"
 * argument. The first visibility, both pull handlers and the last-item listener start a query task
 * with the current offset and page size and pass this fragment as its DataCallback. The pull and
 * last-item handlers share the loading flag: when it is set they post FriendRefreshTask after 200
 * ms instead of querying. A broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package com.obdario.family.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.broadcast.IntentActions;
import com.obdario.family.asynctask.FamilyIntQueryAsyncTask;
import com.obdario.family.asynctask.FamilyQueryTypeAsyncTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.util.Map;

/**
 * 亲友
 */
public class ObdarioFriendFragment extends BasePagerFragment implements AdapterView.OnItemClickListener, DataCallback {
    /**
     * Read once in onCreate; "fans" selects FamilyQueryTypeAsyncTask, and any other value,
     * including null, selects FamilyIntQueryAsyncTask.
     */
    private String       fragmentType;
    PullToRefreshListView listView;
    /**
     * Offset sent as the first query value; each load-more raises it by pageSize (0, 20, 40) and
     * handler b resets it to 0.
     */
    private int page     = 0;
    private int pageSize = 20;
    /**
     * Set by the pull and last-item handlers before they query; while it is true those handlers
     * only schedule FriendRefreshTask, and the first-visible load does not set it.
     */
    private boolean loading = false;
    /**
     * Listens only for applyIgnoreAll and returns early when the intent is null or the fragment
     * has no activity.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null || getActivity() == null) return;
            if (IntentActions.applyIgnoreAll.equals(intent.getAction())) {
            }
        }
    };

    private void loadFans() {
        new FamilyQueryTypeAsyncTask(this).executeTask(new Integer[]{page, pageSize});
    }

    private void loadFriends() {
        new FamilyIntQueryAsyncTask(this).executeTask(new Integer[]{page, pageSize});
    }

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(IntentActions.applyIgnoreAll);
        getActivity().registerReceiver(receiver, myIntentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        fragmentType = getArguments().getString("type");
        registerBroadcastReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Handler a raises the offset by pageSize before loading, handler b resets it to 0, and
        // each falls back to the delayed FriendRefreshTask when loading is already set.
        listView.setOnRefreshListener(new PullToRefreshBase.e<ListView>() {
            public void a(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    loading = true;
                    // Example: with page 20 and pageSize 20, the next query is sent with 40 as its
                    // first value.
                    page = ObdarioFriendFragment.this.page + pageSize;
                    if ("fans".equals(fragmentType)) {
                        loadFans();
                    } else {
                        loadFriends();
                    }

                } else {
                    // A new Handler on the calling thread runs FriendRefreshTask 200 ms later,
                    // which calls h() on the list and switches its mode to BOTH.
                    new Handler().postDelayed(new FriendRefreshTask(ObdarioFriendFragment.this), 200L);
                }

            }

            public void b(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    loading = true;
                    page = 0;
                    if ("fans".equals(fragmentType)) {
                        loadFans();
                    } else {
                        loadFriends();
                    }
                } else {
                    new Handler().postDelayed(new FriendRefreshTask(ObdarioFriendFragment.this), 200L);
                }

            }
        });
        // The list starts with pull-from-start only; FriendRefreshTask widens it to BOTH once it
        // runs.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Fires when the list reaches its last item and uses the same offset-advance logic as
        // handler a.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.c_2() {
            public void a() {
                if (!loading) {
                    loading = true;
                    page = ObdarioFriendFragment.this.page + pageSize;
                    if ("fans".equals(fragmentType)) {
                        loadFans();
                    } else {
                        loadFriends();
                    }
                } else {
                    new Handler().postDelayed(new FriendRefreshTask(ObdarioFriendFragment.this), 200L);
                }
            }
        });
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the activity it was registered with, then nulls the field so that a
        // repeated call skips this step.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items must be FamilyMember instances; their user id goes to UserInfoDetailActivity as
        // the "userid" extra.
        FamilyMember member = (FamilyMember) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("userid", member.getUserid());
        startActivity(intent);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isFirst) {
        // Only the first visibility triggers a load, at the current offset; later changes do
        // nothing, and loading is not set here.
        if (isFirst) {
            if ("fans".equals(fragmentType)) {
                loadFans();
            } else {
                loadFriends();
            }
        }
    }

    @Override
    public void onResult(int flag, Map<String, Object> params) {
        if (getActivity() == null) return;

    }
}
