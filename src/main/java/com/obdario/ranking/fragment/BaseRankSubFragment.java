/*
 * Shows one sub-ranking as a pull-to-refresh list whose first three entries go into a header view
 * instead of list rows. onCreate creates the presenter and reads the sub type and parent type from
 * the arguments; onViewCreated shows any cached list at once and then requests a page. Results
 * come back through showUserList, which ignores other types, moves offset forward by pageSize for
 * each non-empty page and passes a first page to bindTopThree; failures come back through
 * setNetCallback. The parent type selects the header view and the click listener, while subclasses
 * supply the adapter, which is created once and bound to the shared items list.
 */
package com.obdario.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.ranking.activity.RankIndexActivity;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.view.RankingPresenter;
import com.obdario.ranking.view.RankingPresenterImpl;
import com.obdario.ranking.view.RankingUserListView;
import com.obdario.ranking.views.RankFamilyHeaderView;
import com.obdario.ranking.views.RankLoveHeaderView;
import com.obdario.ranking.views.RankNormalHeaderView;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRankSubFragment extends BasePagerFragment implements RankingUserListView {

    protected String type;
    protected String parentType;
    /**
     * Backing list of the adapter; subclasses pass this same instance to their adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    protected List items = new ArrayList<>();
    protected int pageSize = 20;
    /**
     * Offset of the next page to request; refresh and reload reset it to 0, and a value of 0 in
     * showUserList marks a first page.
     */
    protected int offset;
    protected BaseQuickAdapter adapter;
    protected RankIndexActivity activity;
    protected RankingPresenter presenter;
    protected RecyclerView recyclerView;
    protected RensaVioRefreshView refreshView;
    private LoadingDataView loadingView;

    protected RankNormalHeaderView normalHeaderView;
    protected RankLoveHeaderView loveHeaderView;
    private RankFamilyHeaderView familyHeaderView;
    /**
     * Entry shown first in the header; for family rankings it is a new RankingUser whose only
     * field set is the avatar, taken from the top family's logo.
     */
    protected RankingUser topUser;
    private boolean viewCreated = false;
    /**
     * Last value passed to setUserVisibleHint; postRankTypeMessage returns at once while it is
     * false.
     */
    private boolean visibleToUser = false;

    /**
     * Called from initViews only while adapter is null; implementations build their adapter over
     * items.
     */
    protected abstract BaseQuickAdapter getAdapter();

    /**
     * 不可见时回调
     */
    protected abstract void onInvisible();

    /**
     * Requires mRootView to be inflated and parentType to be read, because the choice of header
     * and listener depends on parentType.
     */
    private void initViews() {

        refreshView = (RensaVioRefreshView) mRootView.findViewById(R.id.refreshView);
        loadingView = (LoadingDataView) mRootView.findViewById(R.id.loadingView);
        loadingView.showLoading();
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(mContext));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.white_60));
        refreshView.setEnableRefreshView(true);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        //避免切换的时候创建两次
        if (adapter == null) {
            adapter = getAdapter();
            //判断类型，添加Header
            final String type = parentType;
            // love_new gets the love header and a child-view click listener, family_list gets the
            // family header and an item click listener, and anything else gets the normal header;
            // each header starts invisible until bindTopThree fills it.
            if ("love_new".equals(type)) {
                loveHeaderView = new RankLoveHeaderView(getActivity());
                loveHeaderView.setVisibility(View.INVISIBLE);
                adapter.addHeaderView(loveHeaderView);
                adapter.setOnItemChildClickListener(new RankSubChildClickListener(this));
            } else if ("family_list".equals(type)) {
                familyHeaderView = new RankFamilyHeaderView(getActivity());
                familyHeaderView.setVisibility(View.INVISIBLE);
                adapter.addHeaderView(familyHeaderView);
                adapter.setOnItemClickListener(new FamilyItemClickListener(this));
            } else {
                normalHeaderView = new RankNormalHeaderView(getActivity());
                normalHeaderView.setVisibility(View.INVISIBLE);
                adapter.addHeaderView(normalHeaderView);
                adapter.setOnItemClickListener(new RankSubItemClickListener(this));
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener(new RefreshListener() {
            // Load-more keeps the current offset, so the next page follows the rows already shown;
            // refresh resets it to 0, so showUserList starts over.
            @Override
            public void onLoadMore(View v) {
                ((RankingPresenterImpl) presenter).loadRankingList(parentType, type, offset, pageSize);
            }

            @Override
            public void onRefresh(View v) {
                offset = 0;
                ((RankingPresenterImpl) presenter).loadRankingList(parentType, type, offset, pageSize);
            }
        });
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setState(0);
                // Retry restarts from offset 0, so its response clears items and rebuilds the
                // header.
                offset = 0;
                ((RankingPresenterImpl) presenter).loadRankingList(parentType, type, offset, pageSize);
            }
        });
    }

    @Override
    public void showUserList(String type, List data) {
        // Responses for other sub types are dropped, because the presenter reports the type each
        // list was loaded for.
        if (this.type.equals(type)) {
            refreshView.resetRefreshState();
            // On a first page, items is emptied and the top three entries are moved out of data
            // into the header before the rest is appended.
            if (offset == 0) {
                items.clear();
                bindTopThree(data);
            }
            if (CollectionUtils.isNotEmpty(data)) {
                items.addAll(data);
                // Offset grows by pageSize, not by the number of rows added: a first page of 20
                // entries adds 17 rows after the header takes 3, yet offset becomes 20.
                offset += pageSize;
                refreshView.setEnableLoadMoreView(true);
            } else {
                // An empty page turns load-more off; the next non-empty page turns it back on.
                refreshView.setEnableLoadMoreView(false);
            }
            if (CollectionUtils.isNotEmpty(items)) {
                loadingView.hideLoading();
            } else {
                // State 2 is set when no rows remain after this response.
                loadingView.setState(2);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void postRankTypeMessage() {
        if (!visibleToUser) {
            return;
        }

        RankTypeMessageBean typeMessageBean = new RankTypeMessageBean();
        typeMessageBean.rankingUser = topUser;
        typeMessageBean.type = type;
        typeMessageBean.parentType = parentType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the host is not a RankIndexActivity.
        if (context instanceof RankIndexActivity) {
            activity = (RankIndexActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is assigned only through setPresenter, so start() here relies on the field
        // having been set while the presenter was constructed with this view.
        new RankingPresenterImpl(this);
        presenter.start();
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            parentType = getArguments().getString("KEY_PARENT_TYPE");
            RankingListType listType = (RankingListType) getArguments().getSerializable("KEY_RANK");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and the adapter survive view destruction, so a recreated view shows the
        // rows already loaded without running initViews again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.rank_fragment_base_rank_sub, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // The reused root is detached from its old container, because a view can have only
                // one parent.
                parent.removeView(mRootView);
            }
        }
        Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("TYPE:").append(type).append(",").append("onCreateView").toString());
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onCreateView"), false);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter started in onCreate, so one presenter spans every view recreation of
        // this fragment.
        presenter.stop();
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onDestroy"), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();//视图被销毁
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onDestroyView"), false);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onDetach"), false);
    }

    @Override
    public void onPause() {
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onPause"), false);
        // Pausing is treated like hiding the page, so subclasses receive the same onInvisible call
        // they get when the tab is switched away.
        onInvisible();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("TYPE:").append(type).append(",").append("onResume").toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onStart"), false);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onStop"), false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("TYPE:").append(type).append(",").append("onViewCreated").toString());
        Logger.debugBusinessReport(TAG, "生命周期测试", CommonUtils.appendAndBuild(new StringBuilder(), type, ":onViewCreated"), false);

        //尝试读取缓存
        List ranks = ((RankingPresenterImpl) presenter).getCachedRankingUsers(parentType, type);
        // A cached list is shown right away, with its first three entries moved into the header; a
        // fresh page is still requested afterwards at the current offset, which is 0 on first
        // creation.
        if (CollectionUtils.isNotEmpty(ranks)) {
            items.clear();
            bindTopThree(ranks);
            items.addAll(ranks);
            adapter.notifyDataSetChanged();
            loadingView.hideLoading();
        }
        ((RankingPresenterImpl) presenter).loadRankingList(parentType, type, offset, pageSize);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CommonUtils.logTagged(new StringBuilder().append("setUserVisibleHint:").append(isVisibleToUser).append("，type:"), type, TAG);
        this.visibleToUser = isVisibleToUser;
        // Becoming visible without a type is handled like becoming hidden: both go to onInvisible.
        if (isVisibleToUser && CollectionUtils.hasText(type)) {
            postRankTypeMessage();
        } else {
            onInvisible();
        }
        if (viewCreated) {
            getUserVisibleHint();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isCreated, boolean visible) {
        CommonUtils.logTagged(new StringBuilder().append("onCreate:").append(isCreated).append("VISIBLE:").append(visible).append(",type:"), type, TAG);
    }

    void openUserInfo(String loveAvatar, String loveUserid) {
        // Opens the user detail screen by route path, passing the user id and the avatar as
        // extras.
        ARouter.getInstance().build("/app/UserInfoDetailActivity")
                .withString("userid", loveUserid)
                .withString("KEY_USERINFODETAIL_AVATAR", loveAvatar)
                .navigation();
    }

    protected void bindTopThree(List data) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // Lists of three or fewer entries leave the header as it is and the list complete; for
        // example, a page of 3 entries becomes 3 plain rows.
        if (data.size() <= 3) {
            return;
        }

        // adapter is null before initViews, and only the header view for the branch chosen there
        // by parentType exists, so the same branch must be taken here.
        if (adapter != null) {
            final String type = parentType;
            if ("love_new".equals(type)) {
                if (loveHeaderView.getVisibility() != View.VISIBLE) {
                    loveHeaderView.setVisibility(View.VISIBLE);
                }

                loveHeaderView.setFirstData((RankingUser) data.get(0));
                loveHeaderView.setSecondData((RankingUser) data.get(1));
                loveHeaderView.setThirdData((RankingUser) data.get(2));
                topUser = (RankingUser) data.get(0);
            } else if ("family_list".equals(type)) {
                if (familyHeaderView.getVisibility() != View.VISIBLE) {
                    familyHeaderView.setVisibility(View.VISIBLE);
                }

                familyHeaderView.setFirstData((RankFamilyUser) data.get(0));
                familyHeaderView.setSecondData((RankFamilyUser) data.get(1));
                familyHeaderView.setThirdData((RankFamilyUser) data.get(2));

                // A family entry is not a RankingUser, so a fresh one is built to carry the top
                // family's logo.
                topUser = new RankingUser();
                topUser.setAvatar(((RankFamilyUser) data.get(0)).getLogo());
            } else {
                if (normalHeaderView.getVisibility() != View.VISIBLE) {
                    normalHeaderView.setVisibility(View.VISIBLE);
                }

                normalHeaderView.setFirstData((RankingUser) data.get(0));
                normalHeaderView.setSecondData((RankingUser) data.get(1));
                normalHeaderView.setThirdData((RankingUser) data.get(2));
                topUser = (RankingUser) data.get(0);
            }

            // the first three entries are shown in the header instead of the list
            data.remove(0);
            data.remove(0);
            data.remove(0);

            // The top entry is posted only after the header is filled, and postRankTypeMessage
            // still returns early while the page is not visible.
            postRankTypeMessage();
        }
    }

    @Override
    public void setNetCallback(NetResult data) {
        handleErrorAction(data);
        refreshView.resetRefreshState();
        loadingView.hideLoading();
        // State 3 is shown only when no rows exist; rows already on screen stay visible after a
        // failed load-more.
        if (CollectionUtils.isEmpty(items)) {
            loadingView.setState(3);
        }
    }

    @Override
    public void setPresenter(RankingPresenter presenter) {
        this.presenter = presenter;
    }
}
