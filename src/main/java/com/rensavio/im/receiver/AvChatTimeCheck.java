/*
 * Singleton that repeatedly notifies registered observers with the value 0 on a main-looper
 * handler. Registering adds the observer and schedules a new self-repeating task. Unregistering
 * removes the observer and cancels every task. The period comes from a preference in seconds, read
 * each time a task is built, into the shared intervalMs. ImManager's app context must be ready
 * when getInstance first runs, since the handler is made in a field initializer.
 */
package com.rensavio.im.receiver;

import android.os.Handler;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

import base.android.common.util.CollectionUtils;

public class AvChatTimeCheck {
    /**
     * Shared by all tasks, so each task notifies every observer registered at the moment it fires.
     */
    private List<Observer<Integer>> observers = new ArrayList(1);
    private List<AvChatTimeCheck.TimeCheckTask> tasks = new ArrayList();
    /**
     * Default of 6000 ms; each new TimeCheckTask overwrites it before its first delay is
     * scheduled.
     */
    private int intervalMs = 6000;
    private Handler handler = new Handler(ImManager.getAppContext().getMainLooper());

    public static AvChatTimeCheck getInstance() {
        return AvChatTimeCheck.SingletonHolder.INSTANCE;
    }

    private <T> void notifyObservers(List<Observer<T>> observers, T t) {
        if (observers != null && !observers.isEmpty()) {
            // Iterating over a copy lets an onEvent handler register or unregister without
            // modifying the list being looped over.
            List<Observer<T>> needNotifyList = new ArrayList(observers.size());
            needNotifyList.addAll(observers);

            for (Observer<T> o : needNotifyList) {
                o.onEvent(t);
            }

        }
    }

    //音视频时间监控回调
    public void observeTimeCheck(Observer<Integer> observer, boolean register) {
        Logger.debugWithTag("AVChatTimeCheckObserver", "observeTimeCheckNotification->" + observer + "#" + register);
        if (this.observers != null && observer != null) {
            if (register) {
                this.observers.add(observer);
            } else {
                this.observers.remove(observer);
            }
        }

        // Each register call adds another task, even for the same observer, so registering twice
        // makes observers get two events per interval.
        if (register) {
            AvChatTimeCheck.TimeCheckTask timeCheckTask = new AvChatTimeCheck.TimeCheckTask();
            this.tasks.add(timeCheckTask);
            this.handler.postDelayed(timeCheckTask, (long) this.intervalMs);
        } else {
            // Unregistering any single observer cancels all tasks, which stops events for any
            // observers still registered.
            Logger.debugWithTag("AVChatTimeCheckObserver", "remove all timecheck");
            if (CollectionUtils.isNotEmpty(this.tasks)) {
                for (AvChatTimeCheck.TimeCheckTask task : this.tasks) {
                    this.handler.removeCallbacks(task);
                }
            }

            this.tasks.clear();
        }

    }

    private static class SingletonHolder {
        public static final AvChatTimeCheck INSTANCE = new AvChatTimeCheck();
    }

    private class TimeCheckTask implements Runnable {
        TimeCheckTask() {
            // The value is in seconds; for example "10" gives 10000 ms. Non-numeric text makes
            // parseInt throw, after the observer was already added but before the task is
            // scheduled.
            String time = PreferenceHelper.getInstance().getStringWithDefault("im_KEY_TALK_REFRESH_TIME", "6");
            Logger.debugWithTag("AVChatTimeCheckObserver", "notify api 调用 time: " + time);
            AvChatTimeCheck.this.intervalMs = Integer.parseInt(time) * 1000;
        }

        @Override
        public void run() {
            Logger.debugWithTag("AVChatTimeCheckObserver", "notify api 调用 ");
            AvChatTimeCheck.this.notifyObservers(AvChatTimeCheck.this.observers, 0);
            // Reschedules using the current intervalMs, so a later registration's interval also
            // changes this task's period.
            AvChatTimeCheck.this.handler.postDelayed(this, (long) AvChatTimeCheck.this.intervalMs);
        }
    }
}
