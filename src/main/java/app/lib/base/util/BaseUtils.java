package app.lib.base.util;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class BaseUtils {

    public static void postEvent(int id, Object payload, RxEventBus bus, String tag) {
        bus.post(tag, new EventMsg(id, payload));
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
