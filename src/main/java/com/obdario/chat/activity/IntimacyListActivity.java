/*
 * Shows the intimacy list in pages, fetched by IntimacyTask with page size, offset and the sort
 * type stored in AppPrefs under "intimacy_sort_type", and rendered in a RecyclerView through a
 * MultiTypeAdapter with a row binder and an empty-list binder. isLoading allows one request at a
 * time; a sort change made while a request is running sets reloadPending, so that result is
 * dropped and the first page is requested again with the new sort. Removal is split across two
 * steps: an EventBus message records a result code in removalState, and onResume removes the row
 * whose user id matches removalState when that code is "0", updating the count in the title.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.asynctask.IntimacyTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class IntimacyListActivity extends BaseObdaRioActivity implements AsyncTaskCallback, View.OnClickListener, IntimacySortTypeView.SortTypeClickListener {

    private LoadingDataView loadingView; //页面加载状态

    private RecyclerView recyclerView; //全部列表
    private LinearLayout arrowLayout; //右上角的箭头包含点击事件
    private ImageView backButton; //返回按钮
    private ImageView arrowIcon; //右上角的箭头 用于控制方向
    public TextView titleView; //修改标题名称
    private TextView sortTypeText; //顶部排序方式名称随着点击切换不同的排序
    private IntimacySortTypeView sortTypeView; //亲密度列表排序筛选布局
    private MultiTypeAdapter adapter; //数据适配器 与recyclerView绑定
    /**
     * Parsed from data_num in each successful result and decremented by one for each row removed
     * in onResume.
     */
    public int intimacyCount; //列表总长度
    private Items items = new Items(); //数据列表
    private int pageSize = 20; //分页每页条数
    /**
     * Advanced by 20 after each non-empty page and reset to 0 on a sort change or a pending
     * reload, where page 0 replaces the list.
     */
    int offset = 0; //列表数据起始位置位置
    private int sortType = 1; //默认亲密度排序
    private SmartRefreshLayout refreshLayout; //刷新布局
    private boolean isLoading;
    /**
     * Set from isLoading when the sort changes; doAfterAscTask then discards the in-flight result
     * and starts again from offset 0.
     */
    private boolean reloadPending; //加载中切换了排序 结果返回后重新加载

    /**
     * Holds a user id and a result code; onMessageEvent sets the code and onResume uses both to
     * remove one row.
     */
    public IntimacyRemovalState removalState = new IntimacyRemovalState();

    /**
     * 获取亲密度列表数据
     */
    final void loadIntimacyList() {
        //获取亲密度列表排序类型
        sortType = AppPrefs.getInt("intimacy_sort_type", 1);

        //无网络时终止刷新动画
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            // Without a network both refresh animations stop and the loading view goes to state 3;
            // isLoading and reloadPending are left as they were.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            loadingView.setState(3);
            return;
        }

        //刷新标识保障单次刷新
        if (!isLoading) {
            // The flag is cleared only in doAfterAscTask for an IntimacyBean result. Until then,
            // further load requests are dropped, except a sort change, which is reissued then.
            isLoading = true;

            //参数封装
            IntimacyTask ascTask = new IntimacyTask(IntimacyListActivity.this);
            // Arguments are page size, offset and sort type as strings; the first load sends "20",
            // "0" and the cached type, "1" by default.
            ascTask.executeTask(new String[]{String.valueOf(pageSize), String.valueOf(offset), String.valueOf(sortType)});
        }
    }

    @Override
    public void OnIntimacyPanelClick() {
        //点击顶部排序 切换向下的箭头
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void OnIntimacySortTypeClick() {
        // Resets paging for the new sort. If a request is running, loadIntimacyList below does
        // nothing and reloadPending makes doAfterAscTask reissue it; the label is set after the
        // load call so it reflects the sort type just read.
        recyclerView.scrollToPosition(0);
        offset = 0;
        reloadPending = isLoading;
        //重新刷新数据
        loadIntimacyList();
        //切换顶部排序名称为当前亲密度排序方式
        sortTypeText.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
        //向下的箭头
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Results of any other bean type are ignored, leaving isLoading set.
        if (baseBean instanceof IntimacyBean) {
            // A result fetched under the old sort is dropped; both flags are cleared first so the
            // new request is not blocked.
            if (reloadPending) {
                reloadPending = false;
                isLoading = false;
                offset = 0;
                loadIntimacyList();
                return;
            }
            // On a nonzero errno the list is left untouched, but the animations still end and
            // isLoading is cleared below.
            if (baseBean.getErrno() == 0) {
                IntimacyBean intimacyBean = (IntimacyBean) baseBean;
                //更新列表总长度
                if (!TextUtils.isEmpty(intimacyBean.getData_num())) {
                    //列表总数
                    intimacyCount = StringUtils.parseIntOrZero(intimacyBean.getData_num());
                    titleView.setText("亲密的人(" + intimacyBean.getData_num() + ")");
                }

                if (null != intimacyBean.getData()) {
                    // Offset 0 means a first page, which replaces the list instead of appending to
                    // it.
                    if (offset == 0) {
                        items.clear();
                    }
                    if (intimacyBean.getData().size() > 0) {
                        // Pages of 20, 20 and 5 rows move offset to 20, 40 and 60; an empty page
                        // leaves it unchanged, so the next load-more asks for the same offset.
                        offset += 20;
                    }

                    items.addAll(intimacyBean.getData());
                    //数据为空
                    if (items.size() <= 0) {
                        //添加空数据适配
                        items.add(new IntimacyEmptyBinder.IntimacyEmptyItem());
                        //关闭数据加载
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                    }

                    //刷新数据
                    adapter.notifyDataSetChanged();
                }
            }

            //终止完成刷新动画
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            isLoading = false;
            // State 1 is set after every IntimacyBean result, including those with an error code.
            loadingView.setState(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.iv_left:
                finish();
                break;
            //点击箭头布局
            case R.id.ll_arrow:
                //排序列表未显示则展开 已显示则收起
                if(sortTypeView.getVisibility() != View.VISIBLE){
                    //切换向上的箭头
                    arrowIcon.setImageResource(R.drawable.top_sort_up_icon);
                    //显示设置列表
                    sortTypeView.setVisibility(View.VISIBLE);
                } else {
                    //切换向下的箭头
                    arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
                    //隐藏设置列表
                    sortTypeView.setVisibility(View.GONE);
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_list);
        loadingView = findViewById(R.id.loading_view);
        loadingView.getReloadAction().setOnClickListener(new IntimacyListResetClickListener(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new IntimacyListRefreshListener(this));
        //右上角排序筛选类型选择布局
        sortTypeView = findViewById(R.id.intimacySortTypeView);
        sortTypeView.setOnIntimacySortTypeClickListener(this);

        //标题
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("亲密的人");
        //返回键
        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        //右上角箭头
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        //右上角显示的排序方式
        sortTypeText = (TextView) findViewById(R.id.tv_sort_type);
        //右上角点击控制箭头展开收起
        arrowLayout = findViewById(R.id.ll_arrow);
        arrowLayout.setOnClickListener(this);
        //数据列表
        recyclerView = findViewById(R.id.recyclerView);
        // Two row types are registered: data beans use IntimacyItemBinder and the empty
        // placeholder uses IntimacyEmptyBinder.
        adapter = new MultiTypeAdapter(items);
        adapter.register(IntimacyBean.IntimacyDataBean.class, new IntimacyItemBinder());
        adapter.register(IntimacyEmptyBinder.IntimacyEmptyItem.class, new IntimacyEmptyBinder());
        recyclerView.setAdapter(adapter);

        //获取数据
        loadIntimacyList();
        //顶部排序名称设置为从缓存中取到的排序方式
        sortTypeText.setText(1 == sortType ? "亲密度排序" : "最近聊天排序");
    }

    /**
     * A plain holder; both fields stay null until set, and onResume compares them against "0" and
     * the row user ids.
     */
    public static class IntimacyRemovalState {
        private String userId;
        private String code;

        public String getCode() {
            return this.code;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * EventBus接收事件消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        // Only EVENT_CODE_0027 with a String value is recorded; other tags, and values of other
        // types, are ignored.
        switch (msg.getTag()) {
            case "EVENT_CODE_0027":
                if (msg.getValue() instanceof String) {
                    String code = (String) msg.getValue();
                    this.removalState.setCode(code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when the recorded code is "0" and the list has rows. Just the first row whose
        // user id matches is removed, a null userid counting as empty, then the method returns;
        // e.g. a count of 12 becomes 11 and the title reads "亲密的人(11)".
        if ("0".equals(this.removalState.getCode()) && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) instanceof IntimacyBean.IntimacyDataBean) {
                    if (StringUtils.emptyIfNull(((IntimacyBean.IntimacyDataBean) this.items.get(i)).getUserid())
                            .equals(this.removalState.getUserId())) {
                        this.items.remove(i);
                        this.adapter.notifyDataSetChanged();
                        this.intimacyCount -= 1;
                        this.titleView.setText("亲密的人(" + this.intimacyCount + ")");
                        return;
                    }
                }
            }
        }
    }
}
