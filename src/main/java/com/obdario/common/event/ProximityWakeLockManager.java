/*
 * Turns the screen off while something is near the phone and reports near and far changes to one
 * listener. A singleton holds a proximity screen-off wake lock and the proximity sensor; acquire
 * takes the lock and registers this object for sensor events, release undoes both, and
 * onSensorChanged forwards readings only while registered. Both calls do nothing when the wake
 * lock could not be created, and acquire does nothing while ChatStateManager reports active.
 */
package com.obdario.common.event;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import app.text.format.util.CommonUtils;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ChatStateManager;

/**
 * 距离传感器电源锁管理器
 */

public class ProximityWakeLockManager implements SensorEventListener {
    private PowerManager.WakeLock wakeLock = null;
    private Sensor proximitySensor = null;
    private SensorManager sensorManager = null;
    /**
     * Created lazily by getInstance, which is synchronized so only one manager and one wake lock
     * exist.
     */
    private static ProximityWakeLockManager instance;
    /**
     * Only one listener is held; setListener replaces the previous one, and null silences
     * notifications.
     */
    private DistanceListener listener; // 距离监听器

    private ProximityWakeLockManager() {
        // 获取PowerManager实例化
        try {
            PowerManager pm = (PowerManager) ApplicationBase.instance.getSystemService(Context.POWER_SERVICE);
            // The proximity wake lock turns the screen off
            // while something is near. If creation fails, wakeLock stays null and acquire and
            // release do nothing.
            wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyWakeLockManager");
        } catch (Exception localException1) {
            AppLogs.log(5, "MyWakeLockManager", "ProximityWakeLock unavailable.");
        }

        // The sensor is looked up only when a wake lock exists, so otherwise proximitySensor and
        // sensorManager stay null.
        if (wakeLock != null) {
            sensorManager = (SensorManager) ApplicationBase.instance.getSystemService(Context.SENSOR_SERVICE);
            // getDefaultSensor returns null on devices without a proximity sensor, which is why
            // acquire and release check it.
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    /**
     * 获取单例
     */
    public final static synchronized ProximityWakeLockManager getInstance() {
        if (instance == null) {
            instance = new ProximityWakeLockManager();
        }
        return instance;
    }

    /**
     * 设置距离监听器
     */
    public void setListener(DistanceListener listener) {
        this.listener = listener;
    }

    /**
     * 释放电源锁
     */
    public void release() {
        if (wakeLock == null) {
            return;
        }

        // Releasing a lock that is not held throws, so release runs only when the lock is held;
        // other failures are logged instead of thrown.
        if (wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                AppLogs.log(5, "Morgan", CommonUtils.newBuilderOne("error:").append(e.getLocalizedMessage()).toString());
            }
        }

        if (proximitySensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 该重写方法可能会被频繁调用，在其中不要做过多的处理工作
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading of exactly 0 counts as near; any other distance, such as 5, counts as far.
            if (values[0] == 0) {
                if (listener != null) {
                    listener.onNear();
                    AppLogs.log(5, "MyWakeLockManager", "distanceListener.onNear()");
                }
            } else {

                if (listener != null) {
                    listener.onFar();
                    AppLogs.log(5, "MyWakeLockManager", "distanceListener.onFar()");
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /** Same as acquire. */
    public void requestWakeLock() {
        acquire();
    }

    /**
     * 给手机加入电源锁
     */
    public void acquire() {
        if (wakeLock == null) {
            return;
        }

        // While ChatStateManager reports active, neither the lock nor the sensor is taken.
        if (!ChatStateManager.getInstance().isActive()) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * 距离监听器
     */
    public interface DistanceListener {
        void onNear();

        void onFar();
    }

    /**
     * 距离监听器（另一名字）
     */
    public interface SensorListener extends DistanceListener {
    }
}
