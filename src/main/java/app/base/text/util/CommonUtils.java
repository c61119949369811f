package app.base.text.util;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String concat4(Object p1, Object p2, Object p3, Object p4) {
        return "" + p1 + p2 + p3 + p4;
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static void postEvent(int id, Object payload, RxEventBus bus, String tag) {
        bus.post(tag, new EventMsg(id, payload));
    }
}
