/*
 * Shows the record list for a room's red packets, with the packet's name, description and a
 * countdown to its time. loadRecordList sends request 100 for the room id. onResult parses the
 * JSON reply, fills the header views, restarts the TickCountDownTimer, hands the parsed records to
 * LiveRedRecordAdapter, and then ends the pull-to-refresh spinner. The first onCreateView and both
 * refresh callbacks reload the whole list rather than a page. Row actions reported by the adapter
 * through adapterCallback are forwarded as broadcasts. The shared ContentFragment.redPacketState
 * is 5 from onCreate until onDestroy sets it back to 0.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.service.util.TimeFormatter;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.LiveRedRecordAdapter;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.task2.GetStringTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRedPacketRecord extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, DataCallback {
    /**
     * 所在房间ID
     */
    private String roomId = null;

    /**
     * 红包剩余时间
     */
    String packetsTime = null;

    /**
     * 红包简介
     */
    private String remark = null;

    /**
     * 红包名称
     */
    private String packetsName = null;

    /**
     * 红包数据列表
     */
    private LinkedList<LiveRedRecord> list = new LinkedList();

    private PullToRefreshListView pullLiveRedrecordList;
    private ListView redrecordList;
    private LiveRedRecordAdapter mAdapter;

    private FrameLayout rootLayout;
    private LinearLayout infoLayout;
    private TextView timeRedTime;
    private TextView packetsNameTitle;
    private TextView tvRedIntro;
    private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.BOTH;


    /**
     * 红包倒计时
     */
    long timeOffset;

    /**
     * onResult handles only request id 100, and the room id is the sole parameter, so each call
     * fetches the whole record list again.
     */
    private void loadRecordList() {
        new GetStringTask(this, 100).executeTask(new String[]{roomId});
    }

    public LiveRedPacketRecord() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int what = msg.what;

            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the views exist, so other code reading ContentFragment.redPacketState sees
        // this panel as open; onDestroy resets it to 0.
        ContentFragment.redPacketState = 5;
        // Requires an arguments bundle, and a missing bundle throws here. A missing "roomid" key
        // leaves roomId null, and onCreateView then skips all list setup.
        roomId = (String) getArguments().getSerializable("roomid");
        // The adapter is built around the initial empty list before any view exists, so onResult
        // can feed it records whenever the reply lands.
        mAdapter = new LiveRedRecordAdapter(getActivity(), list, adapterCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_record, container, false);

        // A tap anywhere on the root layout broadcasts closeNoticeAction with index 8; the
        // fragment itself removes nothing.
        rootLayout = (FrameLayout) view.findViewById(R.id.layout_live_red_record);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentActions.closeNoticeAction);
                intent.putExtra("index", 8);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        });
        infoLayout = (LinearLayout) view.findViewById(R.id.layout_live_info);
        // The empty listener makes the info panel clickable, so taps on it are consumed there and
        // do not fall through to the root layout's close broadcast.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        timeRedTime = (TextView) view.findViewById(R.id.tv_red_time);
        packetsNameTitle = (TextView) view.findViewById(R.id.live_red_title);
        tvRedIntro = (TextView) view.findViewById(R.id.tv_red_intro);
        //红包首页获取列表
        if (StringUtils.isNotNullString(roomId)) {
            // Everything list-related happens only for a non-empty room id. Otherwise
            // pullLiveRedrecordList stays null, which is why onVisibilityChanged and onResult
            // check it before use.
            loadRecordList();

            pullLiveRedrecordList = (PullToRefreshListView) view.findViewById(R.id.pull_live_red_record_list);
            // PauseOnScrollListener with false, true keeps image loading going during a normal
            // scroll but pauses it during a fling.
            pullLiveRedrecordList.setOnScrollListener(
                    new PauseOnScrollListener(ImageLoaderHelper.imageLoader, false, true));
            pullLiveRedrecordList.setOnRefreshListener(this);
            pullLiveRedrecordList.setOnItemClickListener(this);
            // onRefreshComplete clears any refreshing state before the mode is applied. mode is
            // only ever BOTH in this code, so both pull directions stay enabled.
            if (pullLiveRedrecordList != null)
            {
                if(mode == PullToRefreshBase.Mode.BOTH) {
                    pullLiveRedrecordList.onRefreshComplete();
                }
                pullLiveRedrecordList.setMode(mode);
            }
            // The adapter goes on the inner ListView returned by getRefreshableView, not on the
            // pull-to-refresh wrapper.
            redrecordList = pullLiveRedrecordList.getRefreshableView();
            redrecordList.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the countdown offset and marks no red packet panel as open in
        // ContentFragment.redPacketState.
        timeOffset = 0;
        ContentFragment.redPacketState = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Each time the fragment becomes visible, the refresh indicator is reset and the mode
        // reapplied, repeating the steps onCreateView performs.
        if(visible)
        {
            if (pullLiveRedrecordList != null)
            {
                if(mode == PullToRefreshBase.Mode.BOTH) {
                    pullLiveRedrecordList.onRefreshComplete();
                }
                pullLiveRedrecordList.setMode(mode);
            }
        }
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Converts a finish time in seconds to milliseconds and subtracts timeOffset (milliseconds,
     * package-visible) to get the remaining time; anything at or below zero shows as 0. Example:
     * time "90" with timeOffset 30000 gives 90000 - 30000 = 60000 ms, displayed as formatTime(60).
     * A non-numeric time makes Long.parseLong throw NumberFormatException.
     */
    void updateCountdownText(String time) {
        long finishTime = Long.parseLong(time) * 1000;
        long remainTime = finishTime - timeOffset;
        if (remainTime <= 0) {
            timeRedTime.setText(TimeFormatter.formatTime(0L));
        }
        else
        {
            timeRedTime.setText(TimeFormatter.formatTime(remainTime / 1000));
        }
        timeRedTime.setVisibility(View.VISIBLE);
    }


    private EventCallback adapterCallback = new EventCallback() {
        @Override
        public void onEventDetail(int event, Object arg1, Object arg2, Object arg3) {
            // Events that arrive after the fragment has been detached from its activity are
            // dropped.
            if (getActivity() == null) {
                return;
            }

            switch (event) {
                // Event 100 carries a LiveRedRecord in arg1 and broadcasts the whole record on
                // liveShowUserInfoSmall with index 1.
                case 100:
                    LiveRedRecord item = (LiveRedRecord) arg1;
                    if (item != null) {
                        Intent intent = new Intent(IntentActions.liveShowUserInfoSmall);
                        intent.putExtra("index", 1); // 广播消息类型
                        intent.putExtra("RedRecord", item);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                    break;
                // Event 101 builds a new LiveRedPacket holding only the record's packet id and
                // sends it with closeNoticeAction index 6; no other packet field is filled.
                case 101:
                    LiveRedRecord irp = (LiveRedRecord) arg1;
                    if (irp != null) {
                        Intent intent = new Intent(IntentActions.closeNoticeAction);
                        intent.putExtra("index", 6);
                        LiveRedPacket redPacket = new LiveRedPacket();
                        redPacket.setPacketsid(irp.getPacketsid());
                        intent.putExtra("redPacket", redPacket);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onEvent(int event, Object data) {

        }
    };

    /**
     * Both refresh directions of OnRefreshListener2 map to the same full reload, so b and a behave
     * identically.
     */
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        loadRecordList();
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        loadRecordList();
    }

    @Override
    public void onResult(int requestId, Map<String, Object> dataList) {
        switch (requestId) {
            case 100:
                String resultString = (String) dataList.get("resultStr");
                if (StringUtils.isNotNullString(resultString) && StringUtils.isNotNullString(resultString)) {
                    // The reply counts as success only when it parses to an object whose errno is
                    // exactly "0"; any other errno shows the content text in a toast.
                    JSONObject jsonobject = AppPrefs.parseJsonObject(resultString, false);
                    if (jsonobject != null) {
                        String errno = jsonobject.optString("errno");
                        String content = jsonobject.optString("content");
                        if (StringUtils.isNotNullString(errno) && "0".equals(errno)) {
                            // Header fields come from the syspackets object. If that object is
                            // missing, the header is left untouched, but the data array below is
                            // still read.
                            JSONObject bonus = jsonobject.optJSONObject("syspackets");
                            if(bonus != null)
                            {
                                packetsTime = bonus.optString("packetstime");
                                remark = bonus.optString("remark");
                                packetsName = bonus.optString("packetsname");
                                // An empty remark or name leaves whatever text the view already
                                // had.
                                if(StringUtils.isNotNullString(remark))
                                {
                                    tvRedIntro.setText(remark);
                                }

                                if(StringUtils.isNotNullString(packetsName))
                                {
                                    packetsNameTitle.setText(packetsName);
                                }

                                // An empty packetstime or the string "0" hides the time view with
                                // INVISIBLE, which keeps its space in the layout.
                                if(StringUtils.isNotNullString(packetsTime) && !"0".equals(packetsTime))
                                {
                                    // This local int shadows the packetsTime field, which keeps
                                    // the raw string. A parsed value of 0 or less starts nothing
                                    // and leaves any running timer as it was.
                                    int packetsTime = StringUtils.parseIntOrZero(this.packetsTime);
                                    if (packetsTime > 0) {
                                        // The previous timer is cancelled and dropped first, so
                                        // only one countdown ticks after repeated refreshes.
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                            countDownTimer = null;
                                        }

                                        // Seconds become milliseconds with a one-second tick; for
                                        // example, packetstime "120" gives
                                        // TickCountDownTimer(120000, 1000).
                                        countDownTimer = new TickCountDownTimer(packetsTime * 1000, 1000);
                                        // The timer listener receives the fragment itself, since
                                        // this here is the fragment and not an inner class.
                                        countDownTimer.setListener(new LiveRedPacketRecordTimerListener(this));
                                        countDownTimer.start();
                                    }
                                }
                                else
                                {
                                    timeRedTime.setVisibility(View.INVISIBLE);
                                }
                            }

                            JSONArray jsonarray = jsonobject.optJSONArray("data");
                            if (jsonarray != null && jsonarray.length() > 0) {
                                // The list field is replaced by a new LinkedList parsed by Gson
                                // with the type from LiveRedRecordListTypeToken; new records are
                                // not appended to the old ones.
                                list = (LinkedList<LiveRedRecord>) ImageLoaderHelper.gson.fromJson(jsonarray.toString(), new LiveRedRecordListTypeToken(this).getType());
                                // An absent or empty data array leaves the adapter showing the
                                // previous records.
                                if (list != null && list.size() > 0) {
                                    mAdapter.setRecords(list);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtil.show(content);
                        }
                    }
                }

                // The refresh spinner ends one second after any reply, whatever errno was and even
                // if the reply string was empty, while the mode is set back to BOTH at once.
                if (pullLiveRedrecordList != null)
                {
                    //结束刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullLiveRedrecordList.onRefreshComplete();
                        }
                    }, 1000);
                    pullLiveRedrecordList.setMode(PullToRefreshBase.Mode.BOTH);
                }
                mode = PullToRefreshBase.Mode.BOTH;
                break;
            default:
                break;
        }
    }

    /**
     * onResult is the only place that creates, starts or cancels this timer.
     */
    private TickCountDownTimer countDownTimer;
}
