/*
 * OkHttp callback that refreshes the cached user profile and then the fragment's family row.
 * onResponse reads a 200 response body and parses it as UserInfo. Only when the parsed result
 * carries family data does it store it in ApplicationBase.userInfo and post updateFamilyItem to
 * the UI thread. Any other outcome, including onFailure, leaves state untouched.
 */
package com.obdario.chat.activity.fragment;

import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FamilyInfoCallback implements Callback {
    final RecentMsgFragment fragment;

    FamilyInfoCallback(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null && response.code() == 200) {
            // string() consumes the response body, so it is read exactly once here.
            String body = response.body().string();
            if (!StringUtils.isEmpty(body)) {
                UserInfo info = new JsonParser().parseUserInfo(body);
                if (info != null && info.getFamily() != null) {
                    // The global profile is replaced before the UI task is posted, so
                    // updateFamilyItem sees the new family data.
                    ApplicationBase.userInfo = info;
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppLogs.log(5, "RecentMsgFragment", "updateFamilyItem_getinfo");
                                FamilyInfoCallback.this.fragment.updateFamilyItem();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {}
}
