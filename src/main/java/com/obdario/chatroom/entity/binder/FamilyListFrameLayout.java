/*
 * Shows a paged, cached family list and handles joining a family. The constructor inflates the
 * list layout and wires refresh, load-more and join-click listeners, each given this view; it
 * requests no data itself, so callers use getFamilyListCache and getFamilyList. Network pages
 * arrive through onResult and cached JSON through getFamilyListCache, and both pass through
 * parseFamilyList, which fills familyItems, saves the first page to a per-user cache and may show
 * a recommendation dialog. As a JoinView it receives join outcomes, closes the wait dialog and
 * changes one item's applyState, which the binder redraws through the LOADING payload.
 */
package com.obdario.chatroom.entity.binder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.FamilyRecommendDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.TransparentWaitDialog;
import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.SettingsCache;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.asynctask.FamilyJoinAsyncTask;
import com.obdario.family.asynctask.FamilyTabAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.family.join.JoinPresenter;
import com.obdario.family.join.JoinPresenterImpl;
import com.obdario.family.join.JoinView;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class FamilyListFrameLayout extends FrameLayout implements DataCallback,JoinView {

    /**
     * This is filled only through setPresenter, and stopPresenter relies on it having been set.
     */
    JoinPresenter presenter;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    ArrayList<FamilyInfo> familyItems = new ArrayList();
    /**
     * This is the index of the next page's first item, and getOffset returns it. At 0 the incoming
     * page clears the list and is written to the cache.
     */
    int offset = 0;
    private int pageSize = 20;
    private String type;
    /**
     * This is sent as the fourth request parameter, and its empty default is sent as it is.
     */
    private String position = "";
    private TransparentWaitDialog loadingDialog;


    public FamilyListFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public void getFamilyList() {
        requestFamilyList();
    }

    /**
     * 读取家族列表缓存
     */
    public void getFamilyListCache() {
        // type must be set first, because the key is KEY_FAMILYLIST_TYPE_ plus type, read from the
        // current user's settings; for example, type 1 reads KEY_FAMILYLIST_TYPE_1.
        if (!TextUtils.isEmpty(type)) {
            String familyListJson = SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getParam("KEY_FAMILYLIST_TYPE_" + type);
            if (!TextUtils.isEmpty(familyListJson)) {
                // Cached items are shown but offset stays at its value, so if it is 0 the next
                // network page still counts as the first page and replaces them.
                parseFamilyList(familyListJson, true);
            }
        }
    }

    public int getOffset() {
        return offset;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new JoinPresenterImpl(this);
        LayoutInflater.from(context).inflate(R.layout.familylist_view, this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new FamilyListReloadListener(this));
        refreshLayout.setOnLoadMoreListener(new FamilyListLoadMoreListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(familyItems);
        FamilyListForRoomListBinder binder = new FamilyListForRoomListBinder();
        // Join taps that the binder forwards, which happens only for applyState 0, reach
        // FamilyJoinClickListener with this view.
        binder.setOnItemClickListener(new FamilyJoinClickListener(this));
        adapter.register(FamilyInfo.class, binder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(JoinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showJoinResult(FamilyJoinResult joinResult) {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // State 2 makes the binder show the applied label for that family.
        updateApplyState(joinResult.getFamilyId(), 2);
        ToastUtils.showBottom(joinResult.getContent());
    }

    @Override
    public void onResult(int key, Map<String, Object> params) {
        if (101 == key) {
            String resultStr = (String) params.get("resultStr");
            if (!StringUtils.isNullString(resultStr)) {
                parseFamilyList(resultStr, false);
            } else {
                ToastUtils.showBottom("网络异常，请检查网络");
            }
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * isCache separates replayed stored JSON from a fresh response: only fresh pages advance
     * offset and update members. An exception is caught, and any steps already done stay done.
     */
    private void parseFamilyList(String familyListJson, boolean isCache) {
        try {
            JSONObject jsonObject = new JSONObject(familyListJson);
            if (jsonObject.has("errno")) {
                int errno = jsonObject.getInt("errno");
                if (errno == 0) {
                    FamilyListTitlebean familyListTitlebean = new Gson().fromJson(familyListJson, FamilyListTitlebean.class);
                    if (familyListTitlebean != null) {
                        if (CollectionUtils.isNotEmpty(familyListTitlebean.getFamily_list())) {
                            //清空数据
                            if (offset == 0) {
                                String cache = "KEY_FAMILYLIST_TYPE_" + type;
                                SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).setParam(cache, familyListJson);
                                familyItems.clear();
                            }
                            familyItems.addAll(familyListTitlebean.getFamily_list());
                            adapter.notifyDataSetChanged();
                            // With pageSize 20, fresh pages move offset from 0 to 20 to 40, while
                            // a cached parse leaves it where it was.
                            if (!isCache){
                                offset += pageSize;
                            }
                        }
                        //更新成员
                        if (!isCache){
                            updateMembers(familyListTitlebean);
                        }
                        // The dialog needs popo_info, a non-null context, and the preference
                        // common_key_show_family_recommend not equal to 1, where a missing value
                        // counts as 0. This check also runs for cached data.
                        if (familyListTitlebean.getPopo_info() != null && getContext() != null && !"1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_show_family_recommend", "0"))) {
                            FamilyRecommendDialog recommendDialog = new FamilyRecommendDialog(getContext());
                            recommendDialog.setShowRecommend(false);
                            recommendDialog.setRecommendBean(familyListTitlebean.getPopo_info());
                            recommendDialog.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 请求家族信息
     */
    final void requestFamilyList() {
        // The parameters go as strings in the order offset, page size, type, position; a null type
        // or position is sent as an empty string.
        new FamilyTabAsyncTask(this).execute(new String[]{offset + "", pageSize + "", StringUtils.emptyIfNull(type), StringUtils.emptyIfNull(position)});
    }

    /**
     * 更新家族成员
     */
    private void updateMembers(FamilyListTitlebean familyListTitlebean) {
        // Only a FamilyActivity host is updated, because the result is handed to its headView.
        if (getContext() != null && getContext() instanceof FamilyActivity) {
            FamilyInfoMembers familyInfoMembersBean = new FamilyInfoMembers();
            if (CollectionUtils.isNotEmpty(familyListTitlebean.getMember_list())) {
                familyInfoMembersBean.setMember_list(familyListTitlebean.getMember_list());
            }
            FamilyInfo familyInfo = familyListTitlebean.getMyfamily();
            // A missing family, or one with no name, clears the user's family. Otherwise the
            // family is stored on the user and passed to the header.
            if (familyInfo == null || StringUtils.isNullString(familyInfo.getName())) {
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(null);
                }
            } else {
                familyInfoMembersBean.setMyfamily(familyInfo);
                if (ApplicationBase.getUserInfo() != null) {
                    ApplicationBase.getUserInfo().setFamily(familyInfo);
                }
            }
            ((FamilyActivity) getContext()).headView.setFamilyMembers(familyInfoMembersBean);
        }
    }

    /**
     * showLoadingDialog
     */
    final void showLoadingDialog() {
        // showJoinResult, setNetCallback and dismissLoadingDialog close the dialog stored here and
        // then null the field, so a second dismiss does nothing.
        loadingDialog = new TransparentWaitDialog(getContext());
        loadingDialog.setCompactLayout();
        loadingDialog.showWithAnimation();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void setNetCallback(NetResult netResult) {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Only a join result holder names a family. Its state goes back to 0 so the join label
        // reappears, and then either the recommendation dialog or the message is shown, never
        // both.
        if (netResult.getData() instanceof FamilyJoinAsyncTask.JoinResultHolder) {
            FamilyJoinAsyncTask.JoinResultHolder resultHolder = (FamilyJoinAsyncTask.JoinResultHolder) netResult.getData();
            updateApplyState(resultHolder.getFamilyId(), 0);
            if (resultHolder.getPopoInfo() != null) {
                if (getContext() != null){
                    FamilyRecommendDialog recommendDialog = new FamilyRecommendDialog(getContext());
                    recommendDialog.setRecommendBean(resultHolder.getPopoInfo());
                    recommendDialog.show();
                }
            } else {
                ToastUtils.showBottom(netResult.getMessage());
            }
        } else {
            ToastUtils.showBottom(netResult.getMessage());
        }
    }

    /**
     * 更新家族申请状态
     *
     * @param applyState
     */
    private void updateApplyState(String familyId, int applyState) {
        // This is a linear search by id, with a null id compared as an empty string, and only the
        // first match changes. The LOADING payload makes the binder redraw just the join button;
        // for example, family 7 at index 3 leads to notifyItemChanged(3, "LOADING").
        for (int i = 0; i < familyItems.size(); i++) {
            FamilyInfo familyInfo = familyItems.get(i);
            if (StringUtils.emptyIfNull(familyInfo.getId()).equals(familyId)) {
                familyInfo.setApplyState(applyState);
                if (adapter != null) {
                    adapter.notifyItemChanged(i, "LOADING");
                }
                break;
            }
        }
    }

    public void stopPresenter(){
        presenter.stop();
    }

}
