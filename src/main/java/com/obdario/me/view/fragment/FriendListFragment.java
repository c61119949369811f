/*
 * Shows the user's friends sorted A–Z, with letter headers and a side bar of initials. On view
 * creation it shows the cached friends from FriendNewDao. Each time it becomes visible it requests
 * the server list, sending the locally stored version. A reply that replaces the list also
 * rebuilds the side bar, and every FriendBean reply stores its version under a per-user key.
 * Touching a letter scrolls to the first friend with that initial, and the first visit opens a
 * one-time tip dialog.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.text.support.util.StringBuilderUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.FriendNewDao;
import com.obdario.me.asynctask.FriendListAsyncTask;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.me.view.view.azList.AZComparator;
import com.obdario.me.view.view.azList.AZSideBarView;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.callback.AsyncTaskCallback;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListFragment extends BaseFriendsFragment implements AsyncTaskCallback {

    private io.reactivex.Observable<EventMsg> eventSubscription;
    private AZSideBarView                    letterSideBar;
    private AZItemAdapter                    adapter;

    private void initEvent() {
        letterSideBar.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // indexOfLetter returns -1 when no row has that letter, and nothing scrolls.
                int position = adapter.indexOfLetter(letter);
                if (position != -1) {
                    // scrollToPositionWithOffset with 0 puts the row at the top; the fallback only
                    // makes the row visible somewhere on screen.
                    if (refreshRecyclerView.getRefreshableView().getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) refreshRecyclerView.getRefreshableView().getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        refreshRecyclerView.getRefreshableView().getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    private void initView(View rootView) {
        letterSideBar = rootView.findViewById(R.id.azSideBarView);
        adapter = new AZItemAdapter(new ArrayList<UserBaseInfo>());
        adapter.setFriendListFragment(this);
        refreshRecyclerView.getRefreshableView().addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.ActivityHolder(getActivity())));
        refreshRecyclerView.getRefreshableView().setAdapter(adapter);
        // Pull-to-refresh is off; the list reloads only when the fragment becomes visible.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    final void loadFriendList() {
        // The key is "friendListVersion_" followed by the user id, for example
        // "friendListVersion_123"; version 0 is sent when nothing is stored.
        String versionKey = StringBuilderUtils.newBuilderOne("friendListVersion_").append(ApplicationBase.getUserInfo().getUserid()).toString();
        int version = AppPrefs.getInt(versionKey, 0);
        new FriendListAsyncTask(this).executeTask(version);
    }

    final void showCachedFriends() {
        ArrayList<UserBaseInfo> users = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getAllFriendNew();
        // Sorting before display keeps the letter headers, indexOfLetter and the side bar letters
        // in the same order.
        Collections.sort(users, new AZComparator());
        adapter.getUsers().clear();
        adapter.getUsers().addAll(users);
        adapter.notifyDataSetChanged();
        updateLetterIndex(users);
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof FriendBean) {
            FriendBean resultBean = (FriendBean) result;
            if (result.getErrno() == 0) {
                String versionKey = StringBuilderUtils.newBuilderOne("friendListVersion_").append(ApplicationBase.getUserInfo().getUserid()).toString();
                int localVersion = AppPrefs.getInt(versionKey, 0);
                if (resultBean.getErrno() == 0 && resultBean.getData() != null) {
                    // The list is replaced when the version changed or the data is non-empty. For
                    // example, local 5 and server 5 with zero users keeps the cached rows.
                    if (resultBean.getVersion() != localVersion || resultBean.getData().size() > 0) {
                        Collections.sort(resultBean.getData(), new AZComparator());
                        adapter.getUsers().clear();
                        adapter.getUsers().addAll(resultBean.getData());
                        adapter.notifyDataSetChanged();
                        updateLetterIndex(resultBean.getData());
                    }
                }
            }
            // The returned version is saved for any FriendBean reply, even one with a nonzero
            // errno.
            AppPrefs.putInt(StringBuilderUtils.newBuilderOne("friendListVersion_").append(ApplicationBase.getUserInfo().getUserid()).toString(), resultBean.getVersion());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.syncSelfFriend();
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
        if (adapter != null) {
            // Runs the adapter's stopSignsound when the fragment is destroyed or hidden.
            adapter.stopSignsound();
        }
        if (eventSubscription != null) {
            RxEventBus.getInstance().unregister(FriendListFragment.class.getName(), eventSubscription);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if (adapter != null) {
            adapter.stopSignsound();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        loadFriendList();
        if (getActivity() != null) {
            // "friend_tips_show" is not keyed by user id, so the dialog opens once per install
            // rather than once per account.
            boolean ishow = AppPrefs.getBoolean("friend_tips_show", false);
            if (!ishow) {
                Intent intent = new Intent(getActivity(), PictureDialogActivity.class);
                intent.putExtra("from", FriendListFragment.class.getName());
                intent.putExtra("opentype", "2");
                startActivity(intent);
                AppPrefs.putBoolean("friend_tips_show", true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base class must run first: it adds friends_fragment to the container, and initView
        // looks up azSideBarView inside it.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        showCachedFriends();
        initEvent();
        eventSubscription = RxEventBus.getInstance().subscribe(FriendListFragment.class.getName());
        eventSubscription.subscribe(new FriendListEventConsumer(this));
    }

    /**
     * 更新右侧标签
     */
    public void updateLetterIndex(List<UserBaseInfo> users) {
        // Collects the distinct non-empty first letters in list order, so a sorted list gives
        // sorted letters; for example A, A, B, D gives [A, B, D].
        ArrayList<String> letterList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            UserBaseInfo user = users.get(i);
            if (!TextUtils.isEmpty(user.getFirstLetter()) && !letterList.contains(user.getFirstLetter())) {
                letterList.add(user.getFirstLetter());
            }
        }
        letterSideBar.setLetters(letterList);
    }

    @Override
    protected int getContentLayoutId() {
        // Supplies the content layout that the base class inflates into its container.
        return R.layout.friends_fragment;
    }
}
