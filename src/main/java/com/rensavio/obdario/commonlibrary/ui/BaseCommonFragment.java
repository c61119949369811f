/*
 * Base fragment that keeps its host context on attach. When the host implements
 * FragmentInteractionListener, it is also held as mListener until detach. Subclasses annotated
 * with BindEventMsg are registered with EventBus in onStart and unregistered only in onDestroy, so
 * they stay registered while stopped. handleErrorAction turns a NetResult into a bottom toast
 * through ErrorMapper.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.ErrorMapper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import base.app.common.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseCommonFragment extends Fragment {

    public Context mContext;
    /**
     * 日志打印标记
     */
    protected String TAG = getClass().getSimpleName();
    protected FragmentInteractionListener mListener;
    protected View mRootView;

    public String getFragmentTag() {
        return TAG;
    }

    protected void handleErrorAction(NetResult result) {
        // A null result is ignored, and any exception from mapping the message or showing the
        // toast is logged instead of thrown.
        if (result == null) {
            return;
        }
        try {
            String msg = ErrorMapper.getErrorMessage(SdkConfig.appContext, String.valueOf(result.getCode()), result.getMessage(), true);
            ToastUtils.showBottom(msg);
        } catch (Exception e) {
            CollectionUtils.log(new StringBuilder("错误消息解析异常:").append(e.toString()).toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        try {
            // A host that doesn't implement the listener leaves mListener null, so callers must
            // null-check it.
            mListener = (FragmentInteractionListener) context;
        } catch (Exception e) {
            // 宿主未实现回调接口时忽略
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.getClass().isAnnotationPresent(BindEventMsg.class)) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getClass().isAnnotationPresent(BindEventMsg.class)) {
            // The isRegistered check keeps repeated onStart calls from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Empty default for subclasses to override.
     */
    public void onMessageEvent(EventMessage<Object> event) {

    }

    /**
     * 宿主 Activity 需实现的交互回调
     */
    public interface FragmentInteractionListener {
        void onFragmentInteraction(Object o, int what);
    }
}
