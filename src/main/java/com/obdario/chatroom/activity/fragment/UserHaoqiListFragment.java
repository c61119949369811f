/*
 * Loads a ranking list page by page. refreshData, or a scroll to the end of the list, calls
 * loadPage. loadPage starts a RankPageTask for the current offset, and the task hands its page
 * back to onPageLoaded. onPageLoaded replaces or extends the adapter's users, moves offset
 * forward, sets noMore, and shows or hides the empty text. While loading or noMore is set,
 * scroll-triggered calls do nothing.
 */
package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.rensavio.R;
import com.obdario.chatroom.adapter.LiveUserListAdapter;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.view.pager.BasePagerFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * One page of a chat room's spending ranking, for the ranking type named by "liveOrderTypeName",
 * in the room given by "roomid". It loads twenty users a page from the ranking list and the next
 * page when the list is scrolled to its end. The page shown last is kept in instance so the
 * ranking screen can reload it when its countdown ends.
 */
public class UserHaoqiListFragment extends BasePagerFragment {

    /**
     * Sent as the request's page size and also used to spot the last page: a shorter page ends
     * loading.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Set to the page that most recently became visible, and cleared in onDestroy only if it still
     * points to this page.
     */
    public static UserHaoqiListFragment instance;

    private String orderTypeName;
    private String roomId;
    /**
     * This is the list given to the adapter, and the empty-text check in onPageLoaded reads it.
     */
    private final LinkedList<LiveUsersEntity> users = new LinkedList<>();
    private LiveUserListAdapter adapter;
    private TextView emptyView;
    /**
     * The number of users loaded so far, which is where the next request starts.
     */
    private int offset;
    private boolean loading;
    private boolean noMore;

    /**
     * Adapter events are received and ignored.
     */
    private final EventCallback adapterListener = new EventCallback() {
        @Override
        public void onEvent(int event_code, Object data) {
        }

        @Override
        public void onEventDetail(int event_code, Object param1, Object param2, Object param3) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderTypeName = getArguments().getString("liveOrderTypeName");
            roomId = getArguments().getString("roomid");
        }
        adapter = new LiveUserListAdapter(getActivity(), users, adapterListener, 1, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chatroom_haoqi_list, container, false);
        ListView listView = rootView.findViewById(R.id.lv_haoqi_list);
        emptyView = rootView.findViewById(R.id.tv_haoqi_empty);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The total must be above zero, so an empty list never triggers a load from
                // scrolling; the first page comes from refreshData. This callback can repeat while
                // the end stays in view, and loadPage's flags absorb the repeats.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean needLoad, boolean visible) {
        if (visible) {
            instance = this;
            // Reloads only when the base pager fragment passes needLoad.
            if (needLoad) {
                refreshData();
            }
        }
    }

    /**
     * Reloads the ranking from its first page.
     */
    public void refreshData() {
        offset = 0;
        noMore = false;
        // Clearing loading lets the refresh go out even if an earlier page request is still
        // running.
        loading = false;
        loadPage();
    }

    private void loadPage() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        // Each task carries the offset it asked for, so onPageLoaded places the result by that
        // offset, not by the current one.
        new RankPageTask(this, offset).execute(roomId, orderTypeName);
    }

    void onPageLoaded(int pageOffset, List<LiveUsersEntity> page) {
        loading = false;
        // A null page means the request or its parsing failed. The list is left as it is and
        // loading is cleared, so the next scroll to the end tries again.
        if (page == null) {
            return;
        }
        // A page at offset 0 replaces the list, for example after refreshData. Any other page is
        // appended.
        if (pageOffset == 0) {
            adapter.setUsers(page);
        } else {
            adapter.addUsers(page);
        }
        // For example, a first page of 20 users gives offset 20 with more to come, and a next page
        // of 7 gives offset 27 and sets noMore. An empty first page sets noMore and leaves offset
        // at 0.
        noMore = page.size() < PAGE_SIZE;
        offset = pageOffset + page.size();
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The instance is cleared only if it is still this page, because another page may have
        // taken it over since.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches one page of the ranking: the users come in the answer's "data" array.
     */
    static class RankPageTask extends AsyncTask<String, Integer, List<LiveUsersEntity>> {
        /**
         * A weak reference lets a pending task outlive the fragment without holding it, and
         * onPostExecute skips the result once the fragment is gone.
         */
        private final WeakReference<UserHaoqiListFragment> fragmentRef;
        private final int pageOffset;

        RankPageTask(UserHaoqiListFragment fragment, int pageOffset) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.pageOffset = pageOffset;
        }

        @Override
        protected List<LiveUsersEntity> doInBackground(String... params) {
            HttpNet.HttpResult httpResult = ApiClient.getRankList(params[0], params[1], pageOffset, PAGE_SIZE);
            // A missing result, a failed call, a code other than 200 or an empty body all give
            // null, which onPageLoaded treats as failure.
            if (httpResult == null || !httpResult.success || httpResult.code != 200 || httpResult.body == null) {
                return null;
            }
            try {
                JSONObject json = new JSONObject(httpResult.body);
                JSONArray data = json.optJSONArray("data");
                // An answer with no "data" array counts as an empty page, which marks the end of
                // the ranking.
                if (data == null) {
                    return new LinkedList<>();
                }
                // The TypeToken keeps the generic element type, so Gson builds LiveUsersEntity
                // objects and not plain maps.
                return new Gson().fromJson(data.toString(), new TypeToken<LinkedList<LiveUsersEntity>>() {
                }.getType());
            } catch (Exception e) {
                // Malformed JSON is treated like a failed request.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<LiveUsersEntity> result) {
            UserHaoqiListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onPageLoaded(pageOffset, result);
            }
        }
    }
}
