package lib.download.core.apk.update.setting;

import org.json.JSONObject;

/**
 * The settings of the app-update download, as the server sent them (JSON).
 */
public class DownloadSetting {

    private final JSONObject settings;

    public DownloadSetting(JSONObject settings) {
        this.settings = settings == null ? new JSONObject() : settings;
    }

    /** An int setting; def when it is not there. */
    public int optInt(String key, int def) {
        return settings.optInt(key, def);
    }
}
