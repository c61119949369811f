/*
 * Sends exactly the same broadcast as DataChangeNotifier.notifyChange, through
 * ApplicationBase.instance, which must be set first.
 */
package com.obdario.base.sync;

import android.content.Intent;

import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;

/**
 * 通知各列表一条数据变了（广播 updateBlogInfoAction，带 type、oprate、id）
 */
public class BlogStateReporter {

    public static void report(int type, int oprate, Object id) {
        Intent intent = new Intent(IntentActions.updateBlogInfoAction);
        intent.putExtra("type", type);
        intent.putExtra("oprate", oprate);
        // The id extra is always a String, so a null id arrives as "null".
        intent.putExtra("id", String.valueOf(id));
        ApplicationBase.instance.sendBroadcast(intent);
    }
}
