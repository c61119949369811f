/*
 * Dispatches clicks inside a family setting list row by view id. The checkbox sets the room's top
 * flag and posts an event, the row root forwards the bean to handleItemClick, and other views are
 * ignored.
 */
package com.obdario.family.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.ms.rensavio.R;

class FamilySettingItemClickListener implements ItemClickBinder.OnItemClickListener<FamilySettingBinder.FamilySettingBean> {
    final FamilySettingActivity activity;

    FamilySettingItemClickListener(FamilySettingActivity familySettingActivity) {
        this.activity = familySettingActivity;
    }

    @Override // com.rensavio.obdario.commonlibrary.view.ItemClickBinder.OnItemClickListener
    public void OnItemClick(View view, FamilySettingBinder.FamilySettingBean familySettingBean) {
        int id = view.getId();
        // Every id other than checkBox returns inside this block, and only rel_root does any work
        // there.
        if (id != R.id.checkBox) {
            if (id == R.id.rel_root) {
                // handleItemClick receives the bean for the whole row; the checkbox state is not
                // read on this path.
                this.activity.handleItemClick(familySettingBean);
                return;
            }
            return;
        }
        // Sends 1 when the bean reads checked, else 0, then posts EVENT_CODE_0043 carrying the
        // same flag and room id. messageDao must be non-null.
        this.activity.messageDao.setRoomTop(this.activity.familySetting.getRoomid(), familySettingBean.isChecked() ? 1 : 0);
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0043", new FamilySettingActivity.TextFlag(familySettingBean.isChecked(), this.activity.familySetting.getRoomid())));
    }
}
