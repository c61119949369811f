/*
 * Event callback that logs type-100 events at error level with their FamilyMember payload and
 * ignores all other events and details; its constructor receives a FamilyLiverListActivity but
 * keeps nothing.
 */
package com.obdario.family.activity;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.entity.FamilyMember;

class MemberLogCallback implements EventCallback {

    MemberLogCallback(FamilyLiverListActivity familyLiverListActivity) {
    }

    public void onEventDetail(int fromType, Object entry, Object item, Object value) {
    }

    public void onEvent(int eventType, Object object) {
        switch (eventType) {
            case 100:
                AppLogs.logError("====member======" + ((FamilyMember) object));
                return;
            default:
                return;
        }
    }
}
