/*
 * Keeps one lazily created singleton, made under synchronization, that reads and writes a single
 * preference key.
 */
package com.obdario.task.data.local;

import com.google.android.gms.common.internal.AppPrefs;

/**
 * 任务中心的本地记录：是否已打开过任务列表（"1" 为已打开）。
 */
public class PreferenceStore {

    private static final String KEY_VISITED = "task_list_visited";

    private static PreferenceStore instance;

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public String getVisitedFlag() {
        // A list never opened yields "", so callers should compare against "1" rather than test
        // for empty.
        return AppPrefs.getString(KEY_VISITED, "");
    }

    public void setVisitedFlag(String flag) {
        AppPrefs.putString(KEY_VISITED, flag);
    }
}
