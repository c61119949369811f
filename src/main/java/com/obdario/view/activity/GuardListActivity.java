/*
 * Lists the users guarding a given user, first from the local guard DAO and then in pages from the
 * server through GuardInfoLoadTask. showNextGift reads the UserInfo extra and fills guardList from
 * the cache before onCreate builds the adapter over that same list object. doAfterAscTask later
 * changes that list in place. Each non-empty page advances pageOffset by pageSize, and isLoading
 * allows one page request at a time. The right title button opens a help screen when the network
 * is up, and the left one closes the activity.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.data.user.UserGuardDao;
import com.obdario.more.adapter.GuardUserAdapter;
import com.obdario.more.asynctask.GuardInfoLoadTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class GuardListActivity extends BaseActivity implements View.OnClickListener, AsyncTaskCallback {

    private TextView titleView;
    private RelativeLayout titleLayout;
    private PullToRefreshListView guardListView;
    private GuardUserAdapter guardAdapter;
    /**
     * The adapter holds this list by reference, so after the adapter exists it is only changed in
     * place.
     */
    List<UserGuardInfo> guardList = new ArrayList<>();
    UserInfo userInfo = null;
    private boolean isLoading;
    /**
     * Offset of the next page. While it is 0, the next non-empty reply replaces the cached rows
     * instead of adding to them.
     */
    private int pageOffset = 0;
    private int pageSize = 20;

    /**
     * Returns at once while a request is pending. Otherwise it marks loading and asks for pageSize
     * rows from pageOffset for userInfo's id; without userInfo, no request is made.
     */
    void loadNextPage() {
        if (isLoading) {
            return;
        }

        isLoading = true;
        if (userInfo != null) {
            new GuardInfoLoadTask(this).executeTask(new String[] { userInfo.getUserid(),String.valueOf(pageOffset),String.valueOf(pageSize) });
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof GuardBean) {
            GuardBean guardBean = (GuardBean)baseBean;
            ArrayList<UserGuardInfo> newListList = (ArrayList<UserGuardInfo>)guardBean.getData();

            // A null or empty page leaves the list and the offset as they are, so the next call
            // asks for the same offset again. Full pages move the offset through 0, 20, 40.
            if (newListList != null && newListList.size() > 0) {
                if (pageOffset == 0) {
                    guardList.clear();
                }
                guardList.addAll(newListList);
                pageOffset += pageSize;
                if(guardAdapter != null){
                    guardAdapter.notifyDataSetChanged();
                }
            }
            // Cleared for any GuardBean reply, empty or not, which lets the next loadNextPage call
            // through.
            isLoading = false;
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_right:
                // The help screen opens with helpName "watch" only when a connection is available;
                // otherwise a network error toast is shown.
                if (NetState.checkNetConnection()) {
                    final Intent intent= new Intent(GuardListActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "watch");
                    startActivityAnimated(intent);
                } else {
                    CustomToast.showToast(GuardListActivity.this,
                            "网络异常，请检查网络", 1);
                }
                break;
            case R.id.button_left:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);

        setContentView(R.layout.activity_guard_list);
        // Must run before the adapter is made, since it replaces guardList and the adapter keeps
        // the list it is given.
        showNextGift();

        Button closeButton = (Button) findViewById(R.id.button_left);
        Button rightButton = (Button) findViewById(R.id.btn_right);

        titleView = (TextView) findViewById(R.id.tv_title_center);
        // Falls back to "未知" when no UserInfo extra was passed.
        titleView.setText(userInfo != null ? userInfo.getNickname() : "未知");
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // Sets 5 dp of padding on the left of the title bar and 12 dp on the right.
        titleLayout.setPadding(AppPrefs.dpToPx(ApplicationBase.instance, 5.0F), 0, AppPrefs.dpToPx(ApplicationBase.instance, 12.0F), 0);

        guardListView = (PullToRefreshListView) findViewById(R.id.plv_guard_user_list);
        // Pull gestures are off; the list registers a last-item-visible listener instead.
        guardListView.setMode(PullToRefreshBase.Mode.DISABLED);
        guardAdapter = new GuardUserAdapter(this, guardList);

        guardListView.setAdapter(guardAdapter);
        guardListView.setOnItemClickListener(new GuardListItemClickListener(this));
        guardListView.setOnLastItemVisibleListener(new GuardListRefreshListener(this));
        // Requests the first server page, at offset 0.
        loadNextPage();


    }

    /**
     * Reads the UserInfo extra and, when present, loads that user's cached guards from the DAO
     * kept for the logged-in user id.
     */
    public void showNextGift() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        if (userInfo != null) {
            final String myUserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            UserGuardDao guardDao = UserGuardDao.getInstance(myUserid);
            guardList = guardDao.getGuards(userInfo.getUserid());
        }
    }
}
