/*
 * Shows a red packet's details and a paged list of the users who received it. onCreate sets
 * ContentFragment.redPacketState to 5 (onDestroy sets it back to 0), reads the LiveRedPacket from
 * the "redPacket" argument and builds the adapter over the users list. When a packet is present,
 * onCreateView binds its nickname and avatar and requests the first page through
 * ThreeParamRequestTask with task id 100, sending packet id, offset and page size. onResult fills
 * the header, merges the page into users and moves offset on; the refresh callbacks and the
 * last-item listener request again. Taps on the backdrop or close controls broadcast
 * closeNoticeAction with index 7.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.text.CommonUtils;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.LiveUserAdapter2;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.task2.ThreeParamRequestTask;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示红包的列表
 */

public class LiveRedPacketDetail extends BaseFragment implements PullToRefreshBase.e<ListView>,AdapterView.OnItemClickListener,DataCallback {
    private FrameLayout        detailLayout;
    private LinearLayout    closeLayout;
    private ImageView        closeButton;
    private ImageView        headerImage;
    private TextView        nicknameText;
    private TextView        remarkText;
    private TextView        numsText;
    private TextView        typeText;
    private PullToRefreshListView    pullListView;
    private ListView        listView;

    private LiveUserAdapter2 adapter;
    private LiveRedPacket   redPacket   = null;

    private DisplayImageOptions imageOptions        = null;
    /**
     * Offset of the next page to request; each handled task-100 response with a non-empty result
     * adds pageSize, giving 0, 20, 40 and so on.
     */
    private int                 offset              = 0;
    private int                 pageSize            = 20;
    private LinkedList<LiveUsersEntity> users = new LinkedList();
    /**
     * Applied to the list on create and when it becomes visible again; onResult sets it back to
     * BOTH.
     */
    private Mode refreshMode = Mode.BOTH;


    private void requestDetail() {
        AsyncTask<String, Void, Object> requestTask = new ThreeParamRequestTask(this,100);
        // A missing packet or an empty packet id is sent as an empty string.
        String packetsid = (redPacket != null && StringUtils.isNotNullString(redPacket.getPacketsid())) ? redPacket.getPacketsid() : "";
        requestTask.executeTask(packetsid,String.valueOf(offset),String.valueOf(pageSize));
    }

    private void bindRedPacket(){
        // Requires redPacket to be non-null; it is called only from the non-null branch of
        // onCreateView and from onResult, whose request only that branch starts.
        if (StringUtils.isNotNullString(redPacket.getNickname())) {
            nicknameText.setText(redPacket.getNickname());
        }
        if (StringUtils.isNotNullString(redPacket.getAvatar())) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(),headerImage, imageOptions);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Value shared with ContentFragment while this page is open; onDestroy resets it to 0.
        ContentFragment.redPacketState = 5;
        redPacket = (LiveRedPacket)getArguments().getSerializable("redPacket");
        if (imageOptions == null) {
            // Built once per instance and reused for every avatar load in bindRedPacket.
            imageOptions = CommonUtils.withDisplayer(CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(),Bitmap.Config.RGB_565,true,true)).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        adapter = new LiveUserAdapter2(getActivity(),users);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_detail, container, false);

        detailLayout        = (FrameLayout)view.findViewById(R.id.layout_live_red_detail);
        detailLayout.setOnClickListener(clickListener);

        // Inflated without a parent and added below as a list header, so the remark, amount and
        // unit scroll with the rows.
        View headView = View.inflate(getActivity(), R.layout.live_red_detail_header, null);

        remarkText            = (TextView)headView.findViewById(R.id.tv_red_remark);
        numsText            = (TextView)headView.findViewById(R.id.tv_red_nums);
        typeText            = (TextView)headView.findViewById(R.id.tv_red_type);
        nicknameText        = (TextView)view.findViewById(R.id.live_red_nickname);
        closeLayout            = (LinearLayout)view.findViewById(R.id.layout_live_red_close);
        closeButton            = (ImageView)view.findViewById(R.id.live_red_close);
        headerImage            = (ImageView)view.findViewById(R.id.live_info_header);
        closeButton.setOnClickListener(clickListener);
        closeLayout.setOnClickListener(clickListener);
        // With no packet no request is sent and the list is never set up; pullListView stays null,
        // which onResult and onVisibilityChanged check for.
        if (redPacket != null) {
            bindRedPacket();
            requestDetail();
            pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_live_reddetail_list);
            pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, false, true));
            pullListView.setOnRefreshListener(this);
            pullListView.setOnItemClickListener(this);

            if (pullListView != null) {
                if (refreshMode == Mode.BOTH) {
                    pullListView.h();
                }
                pullListView.setMode(refreshMode);
            }

            pullListView.setOnLastItemVisibleListener(new PullToRefreshBase.c_2() {
                @Override
                public void a() {
                    // When the last row shows, the mode is narrowed to PULL_FROM_END and the page
                    // at the current offset is requested; onResult restores BOTH.
                    pullListView.setMode(Mode.PULL_FROM_END);
                    requestDetail();
                }
            });
            listView = pullListView.getRefreshableView();
            // The header is added before setAdapter, the order ListView requires on older platform
            // versions.
            listView.addHeaderView(headView);
            listView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentFragment.redPacketState = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.live_red_close:
                case R.id.layout_live_red_close:
                case R.id.layout_live_red_detail:
                {
                    Intent intent = new Intent(IntentActions.closeNoticeAction);
                    intent.putExtra("index",7);
                    ApplicationBase.instance.sendBroadcast(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onResult(int taskId, Map<String, Object> param) {
        if (taskId == 100) {
            String result = (String)param.get("resultStr");
            if (StringUtils.isNotNullString(result)) {
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonObject = AppPrefs.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        String errno = jsonObject.optString("errno");
                        String content = jsonObject.optString("content");
                        // Any errno other than "0" skips all header and list updates and toasts
                        // the server content.
                        if (StringUtils.isNotNullString(errno) && "0".equals(errno)) {
                            String packetTp = jsonObject.optString("packetstp");
                            String packetName = jsonObject.optString("packetsname");
                            String avator = jsonObject.optString("avatar");
                            String remark = jsonObject.optString("remark");
                            String goldnum = jsonObject.optString("goldnum");
                            // packetstp "1" switches the unit label and sets adapter currency type
                            // 1; any other value keeps the layout's default label.
                            if ("1".equals(packetTp)) {
                                typeText.setText("元");
                                adapter.setCurrencyType(1);
                            }
                            // A missing amount, "0" or "0.00" hides both amount and unit; a value
                            // such as "12.50" is shown as is, and "0.0" would also be shown.
                            if (!StringUtils.isNotNullString(goldnum) || ("0".equals(goldnum) || "0.00".equals(goldnum))) {
                                numsText.setVisibility(View.INVISIBLE);
                                typeText.setVisibility(View.INVISIBLE);
                            }else{
                                numsText.setText(goldnum);
                            }

                            if (StringUtils.isNotNullString(remark)) {
                                remarkText.setText(remark);
                            }
                            if (StringUtils.isNotNullString(avator)) {
                                // Server values overwrite the packet's avatar and name, then
                                // bindRedPacket redraws the header with them.
                                redPacket.setAvatar(avator);
                            }
                            if (StringUtils.isNotNullString(packetName)) {
                                redPacket.setNickname(packetName);
                            }
                            bindRedPacket();
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            if (dataArray != null && dataArray.length() > 0) {
                                // The parsed page is appended to users, or replaces them when
                                // offset is 0, and the adapter is given the whole list.
                                LinkedList<LiveUsersEntity> page = new Gson().fromJson(dataArray.toString(),new LiveUsersListTypeToken(LiveRedPacketDetail.this).getType());
                                if (page != null && page.size() > 0) {
                                    // Offset 0 means the first page, so old rows are dropped; at
                                    // offset 20 a 20-row page is appended, giving 40 rows.
                                    if (offset == 0) {
                                        users.clear();
                                    }
                                    users.addAll(page);
                                    adapter.setUsers(users);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            ToastUtil.showToast(content);
                        }
                    }
                }
                // Advances whenever the result string is non-empty, whatever the errno or page
                // size; an empty result leaves offset unchanged.
                offset +=pageSize;
            }
            if (pullListView != null) {
                // The list's h() call runs one second later, while the mode is set back to BOTH at
                // once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullListView.h();
                    }
                }, 1000);
                pullListView.setMode(Mode.BOTH);
            }
            refreshMode = Mode.BOTH;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // Resetting offset to 0 makes onResult clear users before adding the first page again.
        offset = 0;
        requestDetail();
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // Requests the page at the current offset, which onResult appends to users.
        requestDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        // Reapplies the stored refresh mode each time the page becomes visible.
        if (isVisibleToUser) {
            if (pullListView != null) {
                if (refreshMode == Mode.BOTH) {
                    pullListView.h();
                }
                pullListView.setMode(refreshMode);
            }
        }
    }

}
