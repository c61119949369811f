package lib.support.base.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class SupportHelper {

    public static void logException(Throwable e, StringBuilder sb) {
        sb.append(e.getMessage());
        AppLogs.print(sb.toString());
    }

    public static void navigate(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }
}
