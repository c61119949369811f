/*
 * Shows a paged list of users for one live user and order type, loaded by UserOrderListTask and
 * cached in AppPrefs. loadOrders asks for 20 entries from the current offset. onResult parses the
 * reply, broadcasts the first entry of a first page under "user_order_first", lists the rest, and
 * stores that page for onCreateView to restore later. Pull-down resets the offset to 0 and pull-up
 * continues from it. Every result closes the refresh indicator and leaves both pull directions
 * enabled.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveUserListAdapter;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.feature.task.UserOrderListTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderListFragment extends BaseUserOrderListFragment implements DataCallback {
    private LiveUserListAdapter adapter;
    /**
     * Filled from the "liveUserId" argument in onCreate. It is the first task parameter and part
     * of the cache key.
     */
    private String liveUserId = "";
    private LinkedList<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();
    /**
     * Start index of the next page. At 0 the next result replaces the list; it grows by 20 after
     * each result that has data.
     */
    private int offset;
    /**
     * Refresh mode reapplied whenever the fragment becomes visible; onResult sets it back to BOTH.
     */
    private Mode mode = Mode.BOTH;
    private EventCallback adapterListener = new EventCallback() {

        @Override
        public void onEvent(int position, Object objParam) {
            // Event 4 opens CarStoreActivity for any non-null user without passing the user along,
            // and does nothing once the fragment is detached.
            if (position == 4) {
                LiveUsersEntity userEntity = (LiveUsersEntity) objParam;
                if (userEntity != null) {
                    if (getActivity() != null) {
                        Intent myIntent = new Intent(getActivity(), CarStoreActivity.class);
                        getActivity().startActivity(myIntent);
                    }
                }
                return;
            }

        }

        @Override
        public void onEventDetail(int position, Object objParam0, Object objParam1, Object objParam2) {
            switch (position) {
                case 100: {
                    LiveUsersEntity userEntity = (LiveUsersEntity) objParam0;
                    if (userEntity != null) {
                        // Users whose ranking_invisible is "1" get no profile broadcast.
                        if ("1".equals(userEntity.getRanking_invisible()))
                            return;
                        Intent myIntent1 = new Intent("Show_live_userinfo");
                        myIntent1.putExtra("liveLookUserid", userEntity.getUserid());
                        myIntent1.putExtra("liveNickname", userEntity.getNickname());
                        ApplicationBase.appContext.sendBroadcast(myIntent1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void loadOrders() {
        // Parameters are user id, order type, offset and page size, in that order. Request code
        // 101 routes the reply to the matching case in onResult.
        new UserOrderListTask(this, 101).executeTask(new String[] { this.liveUserId, this.orderTypeName, offset + "", "20" });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            PullToRefreshBase pullToRefreshListView = getListView();
            if (pullToRefreshListView != null) {
                // A pending refresh is closed only when mode is BOTH, before the mode is
                // reapplied.
                if (mode == Mode.BOTH)
                    pullToRefreshListView.onRefreshComplete();
                pullToRefreshListView.setMode(mode);
            }
            // Loading waits until the list view exists.
            if (pullToRefreshListView != null)
                loadOrders();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LiveUserListAdapter(getActivity(), users, adapterListener, 1, "");
        // getArguments() must be non-null by this point, or this line throws.
        this.liveUserId = getArguments().getString("liveUserId");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With the offset reset, onResult treats the reply as a first page and replaces the list.
        offset = 0;
        loadOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the current offset, so the reply is appended. For example, after a first page of
        // 20 the offset is 20, and this asks for entries 20 to 39.
        loadOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        getListView().setAdapter(adapter);
        boolean isCache1 = false;
        String chche1 = "";
        List<LiveUsersEntity> tempUseres = null;
        // The key ties the cache to this user and order type, so each list restores its own data.
        String cacheKey = "UserOrderList1118" + liveUserId + this.orderTypeName;
        chche1 = com.google.android.gms.common.internal.AppPrefs.getString(cacheKey, "");
        if (!"".equals(chche1)) {
            tempUseres = ImageLoaderHelper.gson.fromJson(chche1, new LiveUsersListTypeToken2(this)
                    .getType());
            // A cache that parses to null or to an empty list leaves the adapter as it was.
            isCache1 = tempUseres != null && !tempUseres.isEmpty();
        }
        if (isCache1) {
            adapter.replaceUsers(tempUseres);
            adapter.notifyDataSetChanged();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof LiveUsersEntity) {
            LiveUsersEntity userEntity = (LiveUsersEntity) object;
            if (userEntity != null) {
                Intent myIntent1 = new Intent("Show_live_userinfo");
                myIntent1.putExtra("liveLookUserid", userEntity.getUserid());
                ApplicationBase.appContext.sendBroadcast(myIntent1);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResult(int dataType, Map<String, Object> result) {
        switch (dataType) {
            case 101: {
                // An empty reply skips parsing but still closes the refresh below.
                String temp = (String) result.get("resultStr");
                if (StringUtils.isNotNullString(temp)) {
                    JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(temp, false);
                    if (jsonObject != null) {
                        JSONArray responseData = jsonObject.optJSONArray("data");
                        // On a first page, a missing or empty data array still sends
                        // "user_order_first" with no entity.
                        if (responseData != null && responseData.length() > 0) {
                            List<LiveUsersEntity> list = new Gson().fromJson(responseData.toString(), new TypeToken<ArrayList<LiveUsersEntity>>() {}.getType());
                            if (list != null) {
                                if (offset == 0) {
                                    Intent intent = new Intent("user_order_first");
                                    intent.putExtra("UsersEntity", (Serializable) list.get(0));
                                    ApplicationBase.appContext.sendBroadcast(intent);
                                    // The array has at least one element here, so get(0) and
                                    // subList(1, size) are in range. A page of 20 gives one
                                    // broadcast entry and 19 rows.
                                    List<LiveUsersEntity> temp2 = list.subList(1, list.size());
                                    adapter.replaceUsers(temp2);
                                    // Only first pages are cached, as the raw array string.
                                    com.google.android.gms.common.internal.AppPrefs.putString("UserOrderList1118" + liveUserId + orderTypeName, responseData.toString());
                                } else {
                                    if (list.size() > 0) {
                                        adapter.addUsers(list);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // The offset moves by the page size even for a short page, so a page
                            // of 7 at offset 0 still moves it to 20.
                            offset += 20;

                        } else {
                            if (offset == 0) {
                                Intent intent = new Intent("user_order_first");
                                ApplicationBase.appContext.sendBroadcast(intent);
                            }
                        }
                    } else {
                        if (offset == 0) {
                            Intent intent = new Intent("user_order_first");
                            ApplicationBase.appContext.sendBroadcast(intent);
                        }
                    }
                }
                final PullToRefreshListView pullToRefreshListView = getListView();
                if (pullToRefreshListView != null) {
                    Handler handler = new Handler();
                    // The refresh indicator closes 1000 ms later through a Handler on the calling
                    // thread, while the mode switch below happens at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                    pullToRefreshListView.setMode(Mode.BOTH);
                }
                mode = Mode.BOTH;
                break;
            }
            default:
                break;
        }

    }
}
