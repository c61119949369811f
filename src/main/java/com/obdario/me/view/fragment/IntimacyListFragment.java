/*
 * Shows a paged list of close contacts in a pull-to-refresh RecyclerView, first filled from a
 * per-user cached response and then from IntimacyTask requests. loadData reads the stored sort
 * type and starts a request only when the network is available and no request is already running;
 * doAfterAscTask merges each result into the items list that the MultiTypeAdapter renders. offset
 * drives paging and is reset to 0 before any reload from the top, so the next result replaces the
 * list. An event bus message writes a status into eventInfo, which the item binder also holds, and
 * onResume uses that status to drop one contact and lower the title count.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.asynctask.IntimacyTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.SettingsCache;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.text.CommonUtils;
import base.android.common.util.CollectionUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亲密好友
 */
@BindEventMsg
public class IntimacyListFragment extends BaseLazyFragment implements AsyncTaskCallback, View.OnClickListener, IntimacySortTypeView.SortTypeClickListener {


    /**
     * 根布局
     */
    private View rootView9;
    /**
     * 核心刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 数据加载中状态
     */
    private LoadingDataView loadingView;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 标题
     */
    public TextView titleView;

    /**
     * Parsed from the response's data_num, becoming zero if it cannot be parsed; onResume
     * decrements it when it removes an entry, and the title shows it.
     */
    public int totalCount;

    /**
     * 排序类型视图
     */
    private IntimacySortTypeView sortTypeView;
    /**
     * 排序方式
     */
    private TextView sortTypeText;
    /**
     * 排序箭头
     */
    private ImageView arrowIcon;
    /**
     * 左侧图标
     */
    private ImageView leftIcon;
    /**
     * 排序栏目
     */
    private LinearLayout arrowLayout;
    private MultiTypeAdapter adapter;
    /**
     * This same list is passed to the adapter, so every change here must be followed by a notify
     * call; an empty placeholder item is added when no contacts remain.
     */
    private Items items = new Items();
    private IntimacyItemBinder itemBinder;
    // region 网络请求相关信息
    private boolean loading;
    /**
     * Start index sent with each request; it grows by 20 after each non-empty page, so after two
     * pages it is 40.
     */
    int offset = 0;
    private int pageSize = 20;
    /**
     * Overwritten from the "intimacy_sort_type" preference on every loadData; 1 shows the intimacy
     * label, and any other value shows the recent-chat label.
     */
    private int sortType = 1;
    // endregion

    public EventInfo eventInfo = new EventInfo();

    @Override
    public void onLazyLoadVisible() {
    }

    /**
     * Stops the binder's audio playback when the fragment is no longer visible.
     */
    public void onLazyLoadInvisible() {
        if (itemBinder != null) {
            itemBinder.stopPlayAudio();
        }
    }

    final void loadData() {
        // Reading the preference on every call lets a change made by toggleSortType take effect on
        // the next request.
        sortType = com.google.android.gms.common.internal.AppPrefs.getInt("intimacy_sort_type", 1);
        // Without a network, both refresh animations are ended, and the loading view shows status
        // 3 only when there is nothing in the list to display.
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (CollectionUtils.isEmpty(items)) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setStatus(3);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            if (!loading) {
                loading = true;
                // Arguments go in the order page size, offset, sort type, for example
                // {"20","0","1"} for the first page.
                new IntimacyTask(this).executeTask(new String[]{String.valueOf(pageSize),String.valueOf(offset),String.valueOf(sortType)});
            }
        }
    }

    @Override
    public void OnIntimacyPanelClick() {
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void OnIntimacySortTypeClick() {
        // Restarts from the first page; the label is set after loadData, which has just re-read
        // the stored sort type, so it matches the stored value.
        recyclerView.scrollToPosition(0);
        offset = 0;
        loadData();
        sortTypeText.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }


    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof IntimacyBean) {
                // A non-zero errno leaves the list untouched, but the code below still ends the
                // refresh and clears the loading flag.
                if (result.getErrno() == 0) {
                    IntimacyBean intimacyUserBean = (IntimacyBean) result;
                    if (!TextUtils.isEmpty(intimacyUserBean.getData_num())) {
                        totalCount = StringUtils.parseIntOrZero(intimacyUserBean.getData_num());
                        // With data_num "12" the title becomes "亲密的人(12)".
                        titleView.setText(CommonUtils.newBuilderOne("亲密的人(").append(intimacyUserBean.getData_num()).append(")").toString());
                    }
                    if (intimacyUserBean.getData() != null) {
                        // A first-page result replaces the cached or earlier items, and later
                        // pages are appended.
                        if (offset == 0) {
                            items.clear();
                        }
                        if (intimacyUserBean.getData().size() > 0) {
                            offset += 20;
                        }
                        items.addAll(intimacyUserBean.getData());
                        // If the list is empty after merging, a placeholder is shown and both
                        // refresh and load-more are switched off; nothing in this class switches
                        // them back on.
                        if (items.size() <= 0) {
                            items.add(new IntimacyEmptyBinder.IntimacyEmptyItem());
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableRefresh(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs for every IntimacyBean result, whether or not it succeeded, so the loading
                // flag cannot stay set after a reply.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                loading = false;
                loadingView.setStatus(1);
            }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused; on reuse it is detached from its old parent before
        // it is returned, because a view can have only one parent.
        if (rootView9 == null) {
            rootView9 = inflater.inflate(R.layout.fragment_intimacy_list, container, false);
            loadingView = rootView9.findViewById(R.id.loading_view);
            loadingView.getReloadAction().setOnClickListener(new IntimacyClickListener(this));
            refreshLayout = rootView9.findViewById(R.id.smartRefreshLayout);
            refreshLayout.setOnRefreshLoadMoreListener(new IntimacyRefreshListener(this));
            sortTypeView = rootView9.findViewById(R.id.intimacySortTypeView);
            sortTypeView.setOnIntimacySortTypeClickListener(this);
            titleView = rootView9.findViewById(R.id.tv_title);
            titleView.setText("亲密的人");
            leftIcon = rootView9.findViewById(R.id.iv_left);
            leftIcon.setOnClickListener(this);
            arrowIcon = rootView9.findViewById(R.id.iv_arrow);
            sortTypeText = rootView9.findViewById(R.id.tv_sort_type);
            arrowLayout = rootView9.findViewById(R.id.ll_arrow);
            arrowLayout.setOnClickListener(this);
            recyclerView = rootView9.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            itemBinder = new IntimacyItemBinder();
            // The binder and this fragment share one EventInfo instance, so status written by
            // onMessageEvent is visible to both.
            itemBinder.eventInfo = eventInfo;
            adapter.register(IntimacyBean.IntimacyDataBean.class, itemBinder);
            adapter.register(IntimacyEmptyBinder.IntimacyEmptyItem.class, new IntimacyEmptyBinder());
            recyclerView.setAdapter(adapter);
            // 加载缓存数据
            String data = SettingsCache.getInstance(UserConfig.getInstance().getUserId()).getString("key_intimacy_list");
            if (!TextUtils.isEmpty(data)) {
                // The parsed result is used without a null check, so the cached string must parse
                // to an IntimacyBean.
                IntimacyBean intimacyBean = (IntimacyBean) CommonUtils.parseCached(data, IntimacyBean.class);
                if (intimacyBean.getErrno() == 0) {
                    if (CollectionUtils.isNotEmpty(intimacyBean.getData())) {
                        items.addAll(intimacyBean.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            loadData();
            // sortType here is the value loadData has just read from the preference.
            sortTypeText.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
        } else {
            if (rootView9.getParent() != null) {
                ((ViewGroup) rootView9.getParent()).removeView(rootView9);
            }

        }
        return rootView9;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.ll_arrow:
                // Each tap on the sort bar opens or closes the sort panel, and the arrow points up
                // while the panel is open.
                if (sortTypeView.getVisibility() != View.VISIBLE) {
                    arrowIcon.setImageResource(R.drawable.top_sort_up_icon);
                    sortTypeView.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
                    sortTypeView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (itemBinder != null) {
            itemBinder.stopPlayAudio();
        }
    }

    /**
     * Flips the stored sort type between 1 and 2 and sets the icon for the new mode; a null icon
     * makes the call do nothing. It then reloads from the first page, and loadData picks up the
     * new value.
     */
    public void toggleSortType(ImageView iconView) {
        if (iconView != null) {
            // 切换排序方式
            if (com.google.android.gms.common.internal.AppPrefs.getInt("intimacy_sort_type", 1) == 1) {
                iconView.setImageResource(R.drawable.my_close_icon_recent);
                com.google.android.gms.common.internal.AppPrefs.putInt("intimacy_sort_type", 2);
            } else {
                iconView.setImageResource(R.drawable.my_close_icon_ranking);
                com.google.android.gms.common.internal.AppPrefs.putInt("intimacy_sort_type", 1);
            }
            recyclerView.scrollToPosition(0);
            // 重新加载数据
            offset = 0;
            loadData();
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getTag()) {
            // Only this tag is handled, and a value that is not a String is ignored.
            case "EVENT_CODE_0027":
                if (event.getValue() instanceof String) {
                    String status = (String) event.getValue();
                    eventInfo.setStatus(status);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mutable holder for a status and a user id, read by onResume and shared with the item binder.
     */
    public static class EventInfo {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private String userId;
    }

    @Override
    public void onResume() {
        super.onResume();
        //离开增删好友事件
        if ("0".equals(eventInfo.getStatus()) && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof IntimacyBean.IntimacyDataBean) {
                    String oldUserid = StringUtils.emptyIfNull(((IntimacyBean.IntimacyDataBean)items.get(i)).getUserid());
                    if (oldUserid.equals(eventInfo.getUserId())) {
                        items.remove(i);
                        adapter.notifyDataSetChanged();
                        totalCount--;
                        // If totalCount was 12, the title now reads "亲密的人(11)".
                        CommonUtils.setTextWithSuffix(CommonUtils.newBuilderOne("亲密的人("),totalCount, ")",titleView);
                        return;
                    }
                }
            }
        }
    }
}
