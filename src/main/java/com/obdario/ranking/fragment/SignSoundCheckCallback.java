/*
 * Handles the server reply to the voice sign check started by RankNormalFragment. An errno of 0
 * plays the fragment's pending path and position. Any other errno shows the reply's dialog and
 * stores playUserVoice as false.
 */
package com.obdario.ranking.fragment;

import com.google.gson.Gson;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

import org.json.JSONObject;

class SignSoundCheckCallback implements DataCallback {

    final RankNormalFragment fragment;

    SignSoundCheckCallback(RankNormalFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onResult(int requestID, Map<String, Object> result) {

        String resultStr = (String) result.get("result");
        try {
            // An empty result, or JSON that fails to parse, ends the check silently and nothing
            // plays.
            if (StringUtils.isNullString(resultStr)) {
                return;
            }
            JSONObject json = AppPrefs.parseJsonObject(resultStr, false);
            if (null == json) {
                return;
            }
            // optInt reads a missing errno as 0, so such a reply also plays.
            if (json.optInt("errno") == 0) {
                // 校验通过，开始播放
                fragment.playSound(fragment.pendingPath, fragment.pendingPosition);
            } else {
                DialogButton dialog = new Gson().fromJson(json.optString("dialog"), DialogButton.class);
                // Without a parsable dialog nothing is shown and the stored flag stays as it was.
                if (dialog != null) {
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice", false);
                    new DialogButtonHandler().handleButtonClick(fragment.getActivity(), 0, "", dialog);
                }
            }
        } catch (Exception e) {
            // Parse or dialog errors are printed and playback is skipped.
            e.printStackTrace();
        }
    }
}
