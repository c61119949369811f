/*
 * Collects the total coin amount, packet count and remark for a red packet and sends them in one
 * request. The send button checks the fields, sets the sending flag and starts ParamRequestTask
 * with request id 100. onResult clears the flag and branches on errno: "0" stores the amount for
 * next time and broadcasts closeNoticeAction, "108" broadcasts chargeTips, and any other value
 * shows the server's content. When the form is opened from a private chat, it is reduced to one
 * packet and closes through NewChatBaseActivity.currentChatActivity. The shared
 * ContentFragment.redPacketState is 4 from onCreate until onDestroy sets it to 0.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.keyboard.SoftKeyboardObserver;
import com.obdario.task2.ParamRequestTask;
import com.ms.rensavio.R;

import java.util.Map;

import org.json.JSONObject;

public class LiveRedPacketSendFragment extends BaseFragment implements AdapterView.OnItemClickListener,DataCallback, View.OnTouchListener{
    /**
     * 所在房间ID
     */
    private String liveRoomId = "";
    EditText etTotalCoins = null;
    EditText etTotalNum = null;
    EditText etRemarks = null;
    LinearLayout layoutLiveRed = null;
    private LinearLayout layoutLiveRedSendbtn = null;
    private FrameLayout rootLayout;

    /**
     * True from the moment a request starts until onResult or onDestroy; while it is set, the send
     * button only shows a wait toast.
     */
    private boolean sending = false;
    /**
     * Holds the amount read at send time, so onResult stores that string rather than the field's
     * current text.
     */
    private String totalCoins = "";

    /**
     * Passed unchanged to ParamRequestTask with each send.
     */
    private String comeFrom; //是从哪个入口进来
    private boolean fromNewChat = false;
    private TextView tvHistory;
    private LiveRoomInfo roomInfo;
    private LinearLayout zhanwei;
    private LinearLayout lay_number_line;

    /**
     * Hides the keyboard through etTotalCoins and asks the current chat activity to close this
     * fragment. Callers must make sure NewChatBaseActivity.currentChatActivity is not null, as
     * each call site here checks first.
     */
    private void dismissInputAndRefresh(){
        /**
         * 关闭键盘
         */
        AppPrefs.hideKeyboard(ApplicationBase.instance,etTotalCoins);

        NewChatBaseActivity.currentChatActivity.closeRedPacketSendFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentFragment.redPacketState = 4;
        Bundle bundle = getArguments();
        // Requires an arguments bundle with the keys "liveRoomId", "fromNewchat" (lower-case c),
        // "liveRoomInfo" and "putpackets_comefrom". The last defaults to an empty string, and a
        // missing boolean reads as false.
        liveRoomId = bundle.getString("liveRoomId");
        fromNewChat = bundle.getBoolean("fromNewchat");
        roomInfo = (LiveRoomInfo) bundle.getSerializable("liveRoomInfo");
        comeFrom = bundle.getString("putpackets_comefrom","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_send, container, false);

        rootLayout = (FrameLayout) view.findViewById(R.id.layout_live_red_send_total);
        zhanwei = (LinearLayout) view.findViewById(R.id.live_red_zhanwei);
        // A tap on the root layout broadcasts closeNoticeAction with index 2, the same index a
        // successful send uses. Inside a chat, it also closes the fragment directly.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntentActions.closeNoticeAction);
                intent.putExtra("index", 2);
                ApplicationBase.instance.sendBroadcast(intent);
                if (NewChatBaseActivity.currentChatActivity != null) {
                    dismissInputAndRefresh();
                }

            }
        });
        lay_number_line = (LinearLayout) view.findViewById(R.id.number_line);
        tvHistory = (TextView) view.findViewById(R.id.tv_live_red_history);
        etTotalCoins = (EditText) view.findViewById(R.id.live_red_coinnums);
        etTotalCoins.setOnTouchListener(this);
        etTotalNum = (EditText) view.findViewById(R.id.live_red_sendnums);
        etTotalNum.setOnTouchListener(this);
        etRemarks = (EditText) view.findViewById(R.id.live_red_intro);
        etRemarks.setOnTouchListener(this);
        layoutLiveRed = (LinearLayout) view.findViewById(R.id.layout_live_red);
        layoutLiveRedSendbtn = (LinearLayout) view.findViewById(R.id.layout_live_red_sendbtn);

        // The shared listener's case for layoutLiveRed does nothing, so the click is simply
        // consumed and taps on the form panel do not reach the root layout.
        layoutLiveRed.setOnClickListener(clickListener);
        layoutLiveRedSendbtn.setOnClickListener(clickListener);
        tvHistory.setOnClickListener(clickListener);

        if(roomInfo != null)
        {
            // The room's minimum amount and count appear only as hints; the fields' text stays
            // empty.
            etTotalCoins.setHint(roomInfo.getMingold());
            etTotalNum.setHint(roomInfo.getMinnum());
        }

        // Prefills the amount saved by the last successful send and moves the cursor to its end.
        String str = AppPrefs.getString("", "");
        if (etTotalCoins != null && StringUtils.isNotNullString(str)){
            etTotalCoins.setText(str);
            etTotalCoins.setSelection(str.length());
        }
        //软键盘添加监听
        if(getActivity() != null){
            // The observer gets the fragment through LiveRedPacketSendFocusListener and is
            // registered only while the fragment is attached to an activity.
            SoftKeyboardObserver.observe(getActivity(),  new LiveRedPacketSendFocusListener(this));
        }
        // From a private chat there is exactly one packet: the count row is hidden and the count
        // is set to "1", which the send check still compares against the amount.
        if(fromNewChat) { // 私聊进入，调整组件状态
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) zhanwei.getLayoutParams();
            params.topMargin = AppUtils.dpToPx(ApplicationBase.instance, 9f);
            zhanwei.setVisibility(View.INVISIBLE);
            lay_number_line.setVisibility(View.GONE);
            layoutLiveRedSendbtn.getLayoutParams();
            etTotalNum.setText("1");
        }
        etTotalCoins.requestFocus();
        // The keyboard is requested 200 ms later, after the field has focus, and is skipped if the
        // fragment has lost its activity by then.
        etTotalCoins.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    AppPrefs.showKeyboard(getActivity(), etTotalCoins);
                }
            }
        }, 200);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared state and the sending flag, so the next instance is not blocked.
        ContentFragment.redPacketState = 0;
        sending = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



    /**
     * Records the last touched field: 0 for amount, 1 for count, 2 for remark. onTouch returns
     * false, so the EditText still handles the touch, takes focus and places the cursor.
     */
    int touchedField = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.live_red_coinnums:
                touchedField = 0;
                break;
            case R.id.live_red_sendnums:
                touchedField = 1;
                break;
            case R.id.live_red_intro:
                touchedField = 2;
                break;
            default:
                break;
        }

        return false;
    }

    // 调整红包布局的位置
    void setRedLayoutPosition(int gravity, int bottomMargin) {
        // Moves the form panel inside its FrameLayout parent by setting gravity and bottom margin.
        // layoutLiveRed's parameters must be FrameLayout.LayoutParams, or the cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutLiveRed.getLayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.bottomMargin = bottomMargin;
        layoutLiveRed.setLayoutParams(layoutParams);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // History broadcasts closeNoticeAction with index 5; the fragment is also closed
                // here only when it was opened from a private chat.
                case R.id.tv_live_red_history:
                    Intent intent = new Intent(IntentActions.closeNoticeAction);
                    intent.putExtra("index", 5);
                    ApplicationBase.instance.sendBroadcast(intent);
                    if(fromNewChat) {
                        if (NewChatBaseActivity.currentChatActivity != null) {
                            dismissInputAndRefresh();
                        }
                    }
                    break;
                case R.id.layout_live_red:
                    break;
                case R.id.layout_live_red_sendbtn:
                    // totalCoins is overwritten on every tap of the send button, including taps
                    // that the checks below reject.
                    totalCoins = etTotalCoins.getText().toString().trim();
                    String totalCount = etTotalNum.getText().toString().trim();
                    String remarks = etRemarks.getText().toString().trim();
                    if (sending) {
                        CustomToast.showToast(getActivity(),"红包正在发送中,请稍候...",3);
                        break;
                    }
                    // Checks run in order: already sending, empty amount, empty count, then count
                    // greater than amount. The first failure shows a toast and stops. Example:
                    // amount "50" with count "60" gives 60 > 50 and the count-exceeds-total toast,
                    // while amount "50" with count "50" passes.
                    if (StringUtils.isNullString(totalCoins)) {
                        CustomToast.showToast(getActivity(), "聊豆总数不能为空",3);
                        break;
                    }
                    // The amount is parsed only for the comparison; the request carries the
                    // trimmed strings.
                    int totalCoinsNum = StringUtils.parseIntegerOrMinusOne(totalCoins);

                    if (StringUtils.isNullString(totalCount)) {
                        CustomToast.showToast(getActivity(), "红包个数不能为空",3);
                        break;
                    }
                    if (StringUtils.parseIntegerOrMinusOne(totalCount) > totalCoinsNum) {
                        CustomToast.showToast(getActivity(), "红包个数不可大于聊豆总数",3);
                        break;
                    }

                    // 发送网络请求发红包
                    if ( !sending ) {
                        // The flag is set before the task starts, so a second tap while waiting
                        // hits the check above. The keyboard is hidden only after a request goes
                        // out; rejected taps leave it open.
                        sending = true;
                        // Parameters go in the order room id, amount, count, remark, under request
                        // id 100.
                        new ParamRequestTask(LiveRedPacketSendFragment.this, 100,comeFrom).executeTask(new String [] {liveRoomId,totalCoins,totalCount,remarks});
                    }

                    // 关闭键盘
                    AppPrefs.hideKeyboard(getActivity(),etTotalCoins);
                    break;
            }
        }
    };

    @Override
    public void onResult(int requestId, Map<String, Object> dataList) {

        switch (requestId) {
            case 100:
                // The flag is cleared before parsing, so a reply of any shape re-enables the send
                // button.
                sending = false;
                String resultString = (String) dataList.get("resultStr");
                if (StringUtils.isNotNullString(resultString) && StringUtils.isNotNullString(resultString)) {
                    JSONObject jsonobject = AppPrefs.parseJsonObject(resultString, false);
                    if (jsonobject != null) {
                        String errno = jsonobject.optString("errno");
                        String content = jsonobject.optString("content");
                        if (StringUtils.isNotNullString(errno) && "0".equals(errno)) {
                            // Stores the amount that was sent under the preference key read in
                            // onCreateView, so the next form opens prefilled.
                            if(StringUtils.isNotNullString(totalCoins)) {
                                AppPrefs.putString("", totalCoins);
                            }
                            // Broadcasts closeNoticeAction with index 2 and empty content. From a
                            // private chat, the reply's data string goes to onRedPacketSent before
                            // the fragment is closed.
                            Intent intent = new Intent(IntentActions.closeNoticeAction);
                            intent.putExtra("index", 2);
                            intent.putExtra("content","");
                            ApplicationBase.instance.sendBroadcast(intent);
                            if (fromNewChat) {
                                NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                                if (chatActivity != null) {
                                    chatActivity.onRedPacketSent(jsonobject.optString("data"));
                                    dismissInputAndRefresh();
                                }
                            }
                        } else {
                            // errno "108" broadcasts chargeTips with the server text. Inside a
                            // chat, it also closes this form and calls showDefaultDialog on the
                            // chat activity.
                            if(StringUtils.isNotNullString(errno) && "108".equals(errno)) {
                                Intent intent = new Intent(IntentActions.chargeTips);
                                intent.putExtra("content",content);
                                ApplicationBase.instance.sendBroadcast(intent);
                                if (fromNewChat){
                                    if (NewChatBaseActivity.currentChatActivity != null) {
                                        dismissInputAndRefresh();
                                        NewChatBaseActivity.currentChatActivity.showDefaultDialog();
                                    }
                                }
                            } else if (StringUtils.isNotNullString(content)){
                                // Any other error with non-empty content is shown as a toast, but
                                // only while the fragment is attached; empty content shows
                                // nothing.
                                if(getActivity() != null) {
                                    CustomToast.showToast(getActivity(),content,3);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
