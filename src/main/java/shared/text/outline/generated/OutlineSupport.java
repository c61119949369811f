package shared.text.outline.generated;

import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class OutlineSupport {

    public static String build(StringBuilder sb) {
        sb.append(UserConfig.getInstance().getUserId());
        return sb.toString();
    }
}
