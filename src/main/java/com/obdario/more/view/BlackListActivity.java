/*
 * Shows the user's blacklist. onCreate first fills the list from the local store through
 * UserInfoFacade, then starts a BlackListAsyncTask whose results come back through onResult.
 * onResume reloads the local list each time the screen returns. onResult handles three result
 * codes: a fetched server list, which replaces the shown rows and is written to the local store,
 * and the outcomes of deleting or unblacklisting selectedUser. The adapter, userList and
 * selectedUser are shared by these paths, so selectedUser must be set before a code 2 or 3 result
 * arrives.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.toast.CustomToast;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.more.adapter.BlackListAdapter;
import com.obdario.more.asynctask.BlackListAsyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements DataCallback, View.OnClickListener {
    private CommonTitleView titleView;
    /**
     * 显示黑名单人的列表
     */
    private ListView blockPersonsList;
    /**
     * 黑名单加载进度条
     */
    LoadingDialog loadingDialog;
    /**
     * 没有人的界面,当listview无人显示这个
     */
    private RelativeLayout emptyLayout;

    private BlackListAdapter adapter;

    /**
     * Backing list for the adapter. onCreate and onResume replace it with the local store's list,
     * while onResult edits it in place.
     */
    private ArrayList<UserBaseInfo> userList = new ArrayList<>();

    //分页
    private int page = 0;
    /**
     * Sent as strings together with page to the fetch task, so page 0 with size 1000 asks for the
     * first thousand entries in one request.
     */
    private int pageSize = 1000;

    UserInfoFacade blackListManager = new UserInfoFacade();
    /**
     * 当前选择删除的对象
     */
    UserBaseInfo selectedUser = null;

    /**
     * Only the navbar_leftButton id is handled, and it closes the screen; clicks from other views
     * fall through the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navbar_leftButton:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_black_list);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("黑名单");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new BlackListCloseListener(this));
        userList.clear();
        // The local list is shown first, so the screen has rows before the server reply arrives.
        userList = blackListManager.listBlackUsers();
        new BlackListAsyncTask(this).execute(new String[]{page + "", pageSize + ""});
        emptyLayout = (RelativeLayout) findViewById(R.id.block_not_person);
        Button cancelButton = (Button) findViewById(R.id.leftButton);
        emptyLayout = (RelativeLayout) findViewById(R.id.block_not_person);
        blockPersonsList = (ListView) findViewById(R.id.block_persons);
        adapter = new BlackListAdapter(this, userList);
        blockPersonsList.setAdapter(adapter);
        blockPersonsList.setOnItemLongClickListener(new BlackListItemLongClickListener(this));
        blockPersonsList.setOnItemClickListener(new BlackListItemClickListener(this));
    }

    @Override
    protected void onResume() {
        // Reloading here picks up blacklist changes made while the screen was hidden. The adapter
        // is given the new list and reattached because userList is reassigned rather than
        // refilled.
        userList.clear();
        userList = blackListManager.listBlackUsers();
        adapter.setUserList(userList);
        blockPersonsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // An empty local list hides the ListView and shows the no-person layout instead.
        if (userList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            blockPersonsList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            blockPersonsList.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onResult(int resultCode, Map<String, Object> returnParams) {
        // Code 1 carries the server list under "list". A null or empty list leaves the current
        // rows untouched.
        if (resultCode == 1) {  //获取黑名单 成功
            ArrayList<UserBaseInfo> array = new ArrayList<UserBaseInfo>();
            array = (ArrayList<UserBaseInfo>) returnParams.get("list");
            if (array != null && array.size() > 0) {
                userList.clear();
                userList.addAll(array);
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.GONE);
                blockPersonsList.setVisibility(View.VISIBLE);
                // Each fetched user is stored locally with its dateline and base info, so the next
                // onResume reload shows the same rows.
                for (int i = 0; i < array.size(); i++) {
                    UserBaseInfo userInfo = array.get(i);
                    blackListManager.addToBlacklist(userInfo.getUserid(), userInfo.getDateline());
                    blackListManager.saveUserBaseInfo(userInfo);

                }
            }

        } else if (resultCode == 2) {//删除黑名单用户 返回结果
            //解除动画
            if (loadingDialog != null) {
                // Both the delete and the remove outcomes close the loading dialog and clear the
                // field, so the null check skips the dismiss if no dialog is open.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // Expects a Boolean under "suc". On success the selectedUser row is dropped from the
            // list and the adapter is refreshed, but the local blacklist is not changed.
            if ((Boolean) returnParams.get("suc")) {
                userList.remove(selectedUser);
                adapter.setUserList(userList);
                adapter.notifyDataSetChanged();
                CustomToast.showToast(this, "删除成功", Toast.LENGTH_SHORT);
            }

        } else if (resultCode == 3) {    //移出黑名单 返回结果
            //解除动画
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // Unlike code 2, success here also removes the user from the local blacklist. Once the
            // last row is gone, the empty layout is shown and the list is hidden.
            if ((Boolean) returnParams.get("suc")) {
                userList.remove(selectedUser);
                blackListManager.removeFromBlacklist(selectedUser.getUserid());
                if (userList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    adapter.setUserList(userList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    blockPersonsList.setVisibility(View.GONE);
                }
            }
        }
    }

}
