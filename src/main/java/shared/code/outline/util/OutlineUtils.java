/*
 * Stateless static helpers for building strings, logging exceptions through AppLogs, ARouter
 * navigation with one string extra, posting EventMsg objects on an RxEventBus and starting
 * activities.
 */
package shared.code.outline.util;

import android.content.Context;
import android.content.Intent;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class OutlineUtils {

    public static String concat(Object p1, Object p2) {
        // The leading empty string forces text concatenation, so concat(1, 2) gives "12", not 3,
        // and null arguments become "null".
        return "" + p1 + p2;
    }

    public static void logException(Throwable e, StringBuilder sb) {
        sb.append(e.getMessage());
        AppLogs.print(sb.toString());
    }

    public static void navigate(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    public static void postEvent(int id, Object payload, RxEventBus bus, String tag) {
        bus.post(tag, new EventMsg(id, payload));
    }

    public static void startActivity(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static String substringAfter(String text, String marker, int extra) {
        // The cut starts extra characters past where marker begins; e.g. text "a=b", marker "="
        // and extra 1 give "b".
        return text.substring(text.indexOf(marker) + extra);
    }
}
