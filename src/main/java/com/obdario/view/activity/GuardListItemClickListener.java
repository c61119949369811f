/*
 * Opens UserInfoDetailActivity when a guard-list row is tapped. It builds a UserBaseInfo from the
 * tapped UserGuardInfo's id, avatar and nickname, and passes it along with distance and userid
 * extras.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.dorrerel.tools.SharePreferenceHelp;

class GuardListItemClickListener implements AdapterView.OnItemClickListener {
    final GuardListActivity activity;

    GuardListItemClickListener(GuardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter must hold UserGuardInfo items; any other type fails this cast.
        UserGuardInfo userGuardInfo = (UserGuardInfo) adapterView
                .getItemAtPosition(i);
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        userBaseInfo.setUserid(userGuardInfo.getUserid());
        userBaseInfo.setAvatar(userGuardInfo.getAvatar());
        userBaseInfo.setNickname(userGuardInfo.getNickname());
        // The detail page opens only when the anonymity flag is the string "0" or the row's user
        // id equals the stored "userid" preference. An anonymous guard can therefore be opened
        // only by that same user, and every other tap does nothing.
        if (userGuardInfo.getAnonymity().equals("0")
                || SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid")
                .equals(userGuardInfo.getUserid())) {
            Intent intent = new Intent(activity, UserInfoDetailActivity.class);
            intent.putExtra("distance", userBaseInfo.getDistance());
            // The user id goes in as a plain extra and again inside the userInfo extra.
            intent.putExtra("userid", userBaseInfo.getUserid());
            intent.putExtra("userInfo", userBaseInfo);
            activity.startActivity(intent);
        }
    }
}
