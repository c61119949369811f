/*
 * Reuses DailyTaskAdapter with a wrapping EventCallback. onEvent code 100 is renamed to 101 and
 * every other code passes through unchanged, while onEventDetail is forwarded as it is.
 */
package com.obdario.more.adapter;

import android.content.Context;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.more.entity.Task;

import java.util.List;

/**
 * 每日任务列表：与 DailyTaskAdapter 相同的行，但领取时发出事件 101（每日任务），
 * 而不是新手任务的 100。
 */
public class TaskItemAdapter extends DailyTaskAdapter {

    public TaskItemAdapter(Context context, List<Task> tasks, final EventCallback listener) {
        super(context, tasks, new EventCallback() {
            @Override
            public void onEvent(int event_code, Object data) {
                // For example, onEvent(100, task) reaches the listener as onEvent(101, task),
                // while onEvent(102, x) still arrives as 102.
                listener.onEvent(event_code == 100 ? 101 : event_code, data);
            }

            @Override
            public void onEventDetail(int event_code, Object param1, Object param2, Object param3) {
                listener.onEventDetail(event_code, param1, param2, param3);
            }
        });
    }
}
