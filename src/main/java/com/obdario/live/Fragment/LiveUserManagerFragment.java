/*
 * Shows the live-room control panel for one user and lets the viewer kick the user, open user
 * management, or grant or revoke a room-control role. The arguments supply liveUserId and the
 * initial control flag. updateControlState keeps isManager and the tv_user_set label in step, and
 * it is called from view setup, from the broadcast receiver and from the task result. Granting
 * goes straight to a QueryTypeTask with "add", while revoking first asks for confirmation and then
 * sends "delete". A successful result updates the panel and broadcasts the new flag, which this
 * fragment's own receiver also picks up.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.task2.QueryTypeTask;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 说明:直播间控制面板
 */
public class LiveUserManagerFragment extends BaseFragment implements DataCallback {

    private View        contentView;
    private TextView cancelText;
    private TextView userOutText;
    private TextView userManagerText;
    private TextView userSetText;
    /**
     * Target user id from the arguments, sent with every task and with the kick and manage events.
     */
    private String liveUserId = "";
    /**
     * Raw control flag: only the exact string "1" counts as holding the role, and anything else,
     * including null, does not.
     */
    private String control    = "";

    private EventCallback    callback;
    /**
     * Mirrors the label state and decides whether a tap on tv_user_set revokes (true, through the
     * dialog) or grants (false, directly).
     */
    private boolean      isManager         = false;

    /**
     * Keeps the panel in step with changes to the control flag. It is registered in onCreate and
     * unregistered in onDestroy, so it lives as long as the fragment rather than only as long as
     * its view.
     */
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            if (IntentActions.liveSetControlStr.equals(intent.getAction())) {
                String control = intent.getStringExtra("control");
                // A missing or empty extra is ignored, leaving both control and the label
                // unchanged.
                if (StringUtils.isNotNullString(control)) {
                    LiveUserManagerFragment.this.control = control;
                    // Any non-empty value other than "1", such as "0", clears the role.
                    if (StringUtils.isNotNullString(LiveUserManagerFragment.this.control) && "1".equals(LiveUserManagerFragment.this.control)) {
                        updateControlState(1);
                    } else {
                        updateControlState(0);
                    }
                }
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch forwards an event code to the host callback only when one has been set.
            // The layout container also uses this listener but has no case here, so its taps do
            // nothing.
            switch (view.getId()) {
                case R.id.tv_info_cancel: {
                    if (null != callback) {
                        // The cancel event carries no user id, unlike the two events below.
                        callback.onEventDetail(115, null, 0, 0);
                    }
                }
                break;
                case R.id.tv_user_out: {
                    if (null != callback) {
                        callback.onEventDetail(111, liveUserId, 0, 0);
                    }
                }
                break;
                case R.id.tv_user_manager: {
                    if (null != callback) {
                        callback.onEventDetail(114, liveUserId, 0, 0);
                    }
                }
                break;
                case R.id.tv_user_set: {
                    if (isManager) {// 如果已经为场控用户，再设置为场控用户则为撤销
                        showCancelDialog();
                    } else {// 不是场控用户时
                        // Granting needs no confirmation; index 1 is the actionId that onResult
                        // treats as the add result.
                        requestUserAction("add", 1);
                    }
                }
                break;
            }
        }
    };

    /**
     * Builds a two-button confirm dialog. Only confirming sends the delete request, with index 2
     * so that onResult handles it as a revoke; cancelling leaves the role untouched.
     */
    private void showCancelDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("温馨提示");
        dialog.setContentText("亲，你确定要撤销该场控吗？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String text) {
                requestUserAction("delete", 2);
            }

            @Override
            public void cancel() {
            }
        });
        // Shown through the host activity's fragment manager rather than this fragment's child
        // manager.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        dialog.show(ft,"LiveTipsFragmentDialog");
    }

    /**
     * Filters on the same action that sendControlBroadcast sends, so this fragment's own
     * successful change also arrives here and sets the same state again.
     */
    public void registerControlReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.liveSetControlStr);
        getActivity().registerReceiver(controlReceiver, filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments Bundle is dereferenced directly, so the fragment must be created with one;
        // missing keys leave the fields null.
        this.liveUserId = arguments.getString("liveUserId");
        arguments.getString("livePlayerid");
        this.control = arguments.getString("iscontrol");
        registerControlReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_live_usermanager, container, false);
        LinearLayout usercontainer = contentView.findViewById(R.id.layout_live_usermanager);
        cancelText = contentView.findViewById(R.id.tv_info_cancel);
        userOutText = contentView.findViewById(R.id.tv_user_out);
        userManagerText = contentView.findViewById(R.id.tv_user_manager);
        userSetText = contentView.findViewById(R.id.tv_user_set);

        usercontainer.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
        userOutText.setOnClickListener(clickListener);
        userManagerText.setOnClickListener(clickListener);
        userSetText.setOnClickListener(clickListener);


        // Only the "1" case is applied here, so otherwise the label keeps the layout's text and
        // isManager stays false.
        if (StringUtils.isNotNullString(control) && "1".equals(control)) {
            updateControlState(1);
        }

        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(controlReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A value of 1 sets the role flag and the revoke label; any other value, for example 0, clears
     * the flag and sets the grant label.
     */
    private void updateControlState(int value) {
        if (value == 1) {// 是场控
            isManager = true;
            userSetText.setText("撤销场控");
        } else {
            isManager = false;
            userSetText.setText("设为场控");
        }
    }

    /**
     * The cancel, kick and manage taps check for null, so they have no effect until this is
     * called.
     */
    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the action word and liveUserId as the task's two string parameters, for example
     * {"add", id}.
     */
    private void requestUserAction(String action, int index) {
        new QueryTypeTask(this, index).executeTask(new String[]{action, liveUserId});
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onResult(int actionId, Map<String, Object> dataMap) {
        // Stays -1 when the reply has no errno key, so such a reply changes nothing and shows no
        // toast.
        int code = -1;
        if (1 == actionId) {
            String resultStr = (String) dataMap.get("resultStr");
            try {
                // Both branches parse resultStr the same way. A parse failure lands in the empty
                // catch and leaves the panel as it was.
                JSONObject resultObj = AppPrefs.parseJsonObject(resultStr, true);
                if (resultObj.has("errno")) {
                    code = resultObj.optInt("errno");
                }
                if (code >= 0) {//接口调用成功
                    String content = resultObj.optString("content");
                    if (code == 0) {// 正常返回，设为场控，通知其他人该用户已经是场控了
                        updateControlState(1);
                        sendControlBroadcast("1",content);
                    }
                    // A positive errno still shows the server's content text but does not change
                    // the role; for example, errno 3 with a message only shows the toast.
                    if(StringUtils.isNotNullString(content)){
                        CustomToast.showToast(getActivity(),content,3);
                    }
                }
            } catch (Exception e) {
            }
        } else if (2 == actionId) {
            String resultStr = (String) dataMap.get("resultStr");
            try {
                JSONObject resultObj = AppPrefs.parseJsonObject(resultStr, true);
                if (resultObj.has("errno")) {
                    code = resultObj.optInt("errno");
                }
                if (code >= 0) {//接口调用成功
                    String content = resultObj.optString("content");
                    if (code==0) {// 正常返回，撤销场控，通知其他人该用户已经不是场控了
                        updateControlState(0);
                        sendControlBroadcast("0",content);
                    }
                    if(StringUtils.isNotNullString(content)){
                        CustomToast.showToast(getActivity(),content,3);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first parameter is the new flag value ("1" or "0") placed in the control extra, not an
     * intent action. The index extra is fixed at 1, and the broadcast goes out through the
     * application context.
     */
    private void sendControlBroadcast(String action,String content) {
        Intent intent = new Intent(IntentActions.liveSetControlStr);
        intent.putExtra("control",action);
        intent.putExtra("content", content);
        intent.putExtra("index",1);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {

    }
}
