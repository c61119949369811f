package com.calmevik.sip;

import com.dorrerel.entity.SipServerInfo;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.http.ApiClient;
import com.rensavio.android.sdk.app.SdkConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SIP servers to log in to. A list the server gave is kept under "voipList" (a JSON array of
 * {"ip", "port", "transport"}); without one, the app's own server domain on the standard SIP
 * port is used.
 */
public class GetVoipBiz {

    public static final String KEY_VOIP_LIST = "voipList";
    public static final String DEFAULT_SIP_PORT = "5060";

    /** The whole stored list; the default when none is stored. */
    public List<SipServerInfo> getVoipList() {
        List<SipServerInfo> list = readStored();
        return list.isEmpty() ? getDefaultServerIp(1) : list;
    }

    /** The first voipCount servers of the stored list (all when voipCount is 0 or less); the default when none is stored. */
    public List<SipServerInfo> parseVoipList(int voipCount) {
        List<SipServerInfo> list = getVoipList();
        if (voipCount > 0 && list.size() > voipCount) {
            return new ArrayList<>(list.subList(0, voipCount));
        }
        return list;
    }

    /** count entries of the default server: the app's domain, SIP port, tcp. */
    public List<SipServerInfo> getDefaultServerIp(int count) {
        List<SipServerInfo> list = new ArrayList<>();
        String domain = ApiClient.getDomain();
        if (domain == null || domain.length() == 0) {
            return list;
        }
        for (int i = 0; i < count; i++) {
            list.add(new SipServerInfo(domain, DEFAULT_SIP_PORT, "tcp", false));
        }
        return list;
    }

    /** Whether a SIP server is known to log in to. */
    public boolean checkVoipInfo() {
        return !getVoipList().isEmpty();
    }

    /** Applies the audio adapter table (the stored one, else the bundled one) for this device. */
    public void getVoiceAdapter() {
        SipManager.getInstance().setNewVoiceAdaper();
    }

    private List<SipServerInfo> readStored() {
        List<SipServerInfo> list = new ArrayList<>();
        if (SdkConfig.appContext == null) {
            return list;
        }
        String json = SharePreferenceHelp.getInstance(SdkConfig.appContext).getStringValue(KEY_VOIP_LIST, "");
        if (json.length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new SipServerInfo(item.optString("ip"), item.optString("port", DEFAULT_SIP_PORT),
                        item.optString("transport", "tcp"), false));
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}
