/*
 * Lets other objects follow this activity's created, started, stopped and destroyed steps. Each
 * override calls the platform first and then every listener registered at that moment, in
 * registration order.
 */
package com.obdario.control.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 可被监听生命周期的 Activity（裁剪页在后台任务里据此得知页面已关闭）
 */
public class BaseActivity extends Activity {

    /**
     * 生命周期监听
     */
    public interface LifeCycleListener {
        void onActivityCreated(BaseActivity activity);

        void onActivityDestroyed(BaseActivity activity);

        void onActivityStarted(BaseActivity activity);

        void onActivityStopped(BaseActivity activity);
    }

    private final ArrayList<LifeCycleListener> listeners = new ArrayList<>();

    public void addLifeCycleListener(LifeCycleListener listener) {
        // contains uses equals, so registering the same listener twice has no effect and it is
        // notified only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loops over a copy, so a listener may remove itself or add others while being notified;
        // such changes take effect from the next callback.
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStopped(this);
        }
    }
}
