/*
 * Shows either the "fans" or the "focus" user list, chosen by listName, in a MultiTypeAdapter with
 * user rows and an empty-state row. onViewCreated first fills the list from the local store
 * through UserInfoFacade. Each time the fragment becomes visible, or is pulled down, it requests
 * offset 0 again; a pull up requests the current offset. Results arrive in doAfterAscTask, and
 * addUsers replaces or appends them and moves the offset forward.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.me.asynctask.FansListAsyncTask;
import com.obdario.me.asynctask.FocusListAsyncTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.me.model.binder.FansFocusBinder;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.nearby.entity.UserBaseInfo;
import com.ms.rensavio.R;

import java.util.Iterator;
import java.util.List;

import base.android.common.util.CollectionUtils;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FocusFansListFragment extends BaseFriendsFragment implements AsyncTaskCallback {

    /**
     * The same list is shared by the adapter and fansBinder; after changing it, call
     * notifyDataSetChanged.
     */
    private Items                    items       = new Items();
    private MultiTypeAdapter         adapter;
    UserInfoFacade dataManager = new UserInfoFacade();
    /**
     * Sent only with fans requests; each successful fans response overwrites it with that
     * response's time.
     */
    private String                   timeCursor  = "0";
    /**
     * Paging offset. At 0 the next non-empty result replaces the list, and each non-empty result
     * adds 20, for example 0 → 20 → 40.
     */
    int             pageOffset    = 0;
    private CommonEmptyBinder.EmptyItem emptyItem;
    private FansFocusBinder fansBinder;
    private io.reactivex.Observable<EventMsg> eventSubscription;


    /**
     * Drops only the first entry whose userid is "8000" and skips null entries; it changes the
     * list passed in.
     */
    private void removeSpecialUser(List<UserBaseInfo> list) {
        for (Iterator<UserBaseInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            UserBaseInfo userBaseInfo = iterator.next();
            if (userBaseInfo != null) {
                if ("8000".equals(userBaseInfo.getUserid())) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private void initView(View rootView) {
        adapter = new MultiTypeAdapter(items);
        fansBinder = new FansFocusBinder();
        fansBinder.setItems(items);
        fansBinder.setName(listName);
        adapter.register(UserBaseInfo.class, fansBinder);
        adapter.register(CommonEmptyBinder.EmptyItem.class, new CommonEmptyBinder());
        refreshRecyclerView.getRefreshableView().addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.ActivityHolder(getActivity())));
        refreshRecyclerView.getRefreshableView().setAdapter(adapter);
        // BOTH enables pull-down to reload from the start and pull-up to load the next page.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestData();
            }
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting the offset makes addUsers clear the old rows when the reply arrives.
                pageOffset = 0;
                requestData();
            }
        });
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // A result with a nonzero errno, or of any other type, only stops the refresh indicator
        // and leaves the list unchanged.
        if (result instanceof FocusBean && result.getErrno() == 0) {
            FocusBean focusResult = (FocusBean) result;
            addUsers(focusResult.getData());
        } else if (result instanceof FansBean && result.getErrno() == 0) {
            FansBean fansResult = (FansBean) result;
            timeCursor = String.valueOf(fansResult.getTime());
            addUsers(fansResult.getData());
        } else {
            refreshRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "focus" list gets the first empty-state message, and any other list name gets the
        // second.
        String emptyTip = "focus".equals(listName) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧";
        emptyItem = new CommonEmptyBinder.EmptyItem(emptyTip);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_recyclerview, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio playback started by the user rows is stopped when the fragment is destroyed or
        // hidden.
        if (fansBinder != null) {
            fansBinder.stopPlayAudio();
        }
        if (eventSubscription != null) {
            // Unregisters with the same class-name key used to subscribe in onViewCreated.
            RxEventBus.getInstance().unregister(FocusFansListFragment.class.getName(), eventSubscription);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if (fansBinder != null) {
            fansBinder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Every time the fragment becomes visible, the first page is fetched again and replaces
        // the rows.
        pageOffset = 0;
        requestData();
    }

    final void requestData() {
        // A list name other than "fans" or "focus" sends no request, and a null name throws here.
        if (listName.equals("fans")) {
            new FansListAsyncTask(FocusFansListFragment.this).executeTask(String.valueOf(pageOffset), timeCursor);
        } else if (listName.equals("focus")) {
            new FocusListAsyncTask(FocusFansListFragment.this).executeTask(String.valueOf(pageOffset));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        List<UserBaseInfo> users = null;
        if (listName.equals("fans")) {
            // The local store is queried with "3" for fans and "2" for focus.
            users = dataManager.listFriends("3");
        } else if (listName.equals("focus")) {
            users = dataManager.listFriends("2");
        }
        // An empty cache leaves items untouched, so no empty row appears until the server replies.
        if (users != null && users.size() > 0) {
            removeSpecialUser(users);
            items.clear();
            items.addAll(users);
            // The empty row is added only when removeSpecialUser emptied the list, for example
            // when the cache held only user "8000".
            if (CollectionUtils.isEmpty(items) && items != null) {
                items.add(emptyItem);
            }
            adapter.notifyDataSetChanged();
        }
        // Events published under this class name are passed to FocusFansEventConsumer, which gets
        // a reference to this fragment.
        eventSubscription = RxEventBus.getInstance().subscribe(FocusFansListFragment.class.getName());
        eventSubscription.subscribe(new FocusFansEventConsumer(FocusFansListFragment.this));
    }

    private void addUsers(List<UserBaseInfo> users) {
        if (users != null && users.size() > 0) {
            if (pageOffset == 0) {
                items.clear();
            }
            removeSpecialUser(users);
            items.addAll(users);
            if (CollectionUtils.isEmpty(items) && items != null) {
                items.add(emptyItem);
            }
            adapter.notifyDataSetChanged();
            // The offset grows by 20 even when the page held fewer users or the "8000" user was
            // removed from it.
            pageOffset += 20;
        } else if (pageOffset == 0) {
            items.clear();
            items.add(emptyItem);
            adapter.notifyDataSetChanged();
        }
        // The refresh indicator is stopped in every branch, including an empty later page.
        refreshRecyclerView.onRefreshComplete();
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
