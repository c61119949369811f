/*
 * OkHttp callback that parses a user-info JSON response and stores it in the global
 * ApplicationBase.userInfo, then has the fragment redraw its family header on the UI thread.
 * Failures, non-200 codes, empty bodies and JSON that parses to null all end without any change.
 */
package com.obdario.chat.activity.fragment;

import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UserInfoCallback implements Callback {
    final RecentStrangerMsgFragment fragment;

    UserInfoCallback(RecentStrangerMsgFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(Call call, Response response) throws IOException {
        if (response != null && response.code() == 200) {
            // body().string() reads the whole body into memory, and an OkHttp body can be read
            // only once.
            String json = response.body().string();
            if (!StringUtils.isNullString(json)) {
                UserInfo entity = new JsonParser().parseUserInfo(json);
                if (entity != null) {
                    ApplicationBase.userInfo = entity;
                    // OkHttp calls onResponse off the main thread, so the view work is posted to
                    // the UI thread; a fragment with no activity skips the header update but keeps
                    // the stored user info.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                fragment.showFamilyHeader();
                            }
                        });
                    }
                }

            }
        }
    }

    public void onFailure(Call call, IOException e) {
    }
}
