/*
 * Static helpers that build strings and post EventMsg objects, each wrapping an id and a payload,
 * to an RxEventBus under a tag.
 */
package shared.outline.code.util;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class OutlineUtils {

    public static String appendMessageId(StringBuilder sb, Object p1, Object p2, Object p3, Object p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
        // All four values stay appended to the caller's builder after the call.
        return sb.toString();
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static void postEvent(int id, Object payload, RxEventBus bus, String tag) {
        bus.post(tag, new EventMsg(id, payload));
    }
}
