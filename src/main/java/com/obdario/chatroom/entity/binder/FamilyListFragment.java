/*
 * Shows a paged family list inside a FrameLayout. It inflates the list layout, sets up a
 * RecyclerView backed by familyItems with the room-list row binder, and requests the first page as
 * soon as it is constructed. FamilyTabAsyncTask reports back through onResult, which appends each
 * page and advances offset; the load-more listener is given this view.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.family.asynctask.FamilyTabAsyncTask;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyListTitlebean;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class FamilyListFragment extends FrameLayout implements DataCallback {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    Items familyItems = new Items();
    /**
     * This is the index of the next page's first item and is sent with every request. It only
     * grows, by pageSize after each page that had entries (for example 0, 20, 40), and 0 marks the
     * first page, which replaces the list.
     */
    private int offset = 0;
    private int pageSize = 20;
    private String type;

    public FamilyListFragment(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListFragment(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListFragment(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.familylist_view, this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnLoadMoreListener(new FamilyListRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(familyItems);
        adapter.register(FamilyInfo.class, new FamilyListForRoomListBinder());
        recyclerView.setAdapter(adapter);
        // familyItems is always empty at this point, so the first page is always requested. type
        // is still null then and is sent as an empty string, so setType affects only later
        // requests.
        if (CollectionUtils.isEmpty(familyItems)) {
            requestFamilyList();
        }

    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onResult(int key, Map<String, Object> params) {
        // Only key 101 is handled; for any other key nothing happens, including the finishing
        // calls on the refresh layout.
        if (101 == key) {
            String resultStr = (String) params.get("resultStr");
            if (!StringUtils.isNullString(resultStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            FamilyListTitlebean familyListTitlebean = new Gson().fromJson(resultStr, FamilyListTitlebean.class);
                            // A page with no entries leaves both the list and offset unchanged. So
                            // do a nonzero errno and an exception, which the catch absorbs.
                            if (familyListTitlebean != null && CollectionUtils.isNotEmpty(familyListTitlebean.getFamily_list())) {
                                //清空数据
                                if (offset == 0) {
                                    familyItems.clear();
                                }
                                familyItems.addAll(familyListTitlebean.getFamily_list());
                                adapter.notifyDataSetChanged();
                                offset += pageSize;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                ToastUtils.showBottom("网络异常，请检查网络");
            }
            // These run for every key-101 result, whether it succeeded or not, so the load-more
            // and refresh indicators stop.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 请求家族信息
     */
    final void requestFamilyList() {
        // The parameters go as strings in the order offset, page size, type, for example {"0",
        // "20", ""} for the first page.
        new FamilyTabAsyncTask(this).execute(new String[]{offset + "", pageSize + "", StringUtils.emptyIfNull(type)});
    }
}
