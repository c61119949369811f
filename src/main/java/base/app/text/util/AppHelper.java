package base.app.text.util;

import android.widget.TextView;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class AppHelper {

    /** The service prefix ("https://blognew."), the server domain, then the path. */
    public static String appendString(StringBuilder prefix, String path) {
        prefix.append(base.core.util.common.CollectionUtils.getDomain());
        prefix.append(path);
        return prefix.toString();
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    public static void setTextAppended(StringBuilder sb, Object p1, TextView view) {
        sb.append(p1);
        view.setText(sb.toString());
    }
}
