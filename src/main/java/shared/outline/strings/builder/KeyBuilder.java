package shared.outline.strings.builder;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class KeyBuilder {

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    /** Stores the channel under the key plus the signed-in user's id. */
    public static void sendToChannel(StringBuilder key, PreferenceHelper helper, String channel) {
        key.append(UserConfig.getInstance().getUserId());
        helper.putString(key.toString(), channel);
    }
}
