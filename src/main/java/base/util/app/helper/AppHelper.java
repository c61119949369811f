package base.util.app.helper;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class AppHelper {

    /** Whether the signed-in user's gender is the given value ("1" = man). */
    public static boolean isMale(String gender) {
        return gender != null && gender.equals(ApplicationBase.getUserInfo().getGender());
    }

    public static void postEvent(int id, Object payload, RxEventBus bus, String tag) {
        bus.post(tag, new EventMsg(id, payload));
    }
}
