package com.obdario.family.View;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdario.family.entity.FamilyMember;

/**
 * A tap on a member of the gift member list hands that member to the listener set with
 * setmCallback (event 100), which makes it the receiver of the gift.
 */
class GiftMemberChildClickListener implements ExpandableListView.OnChildClickListener {
    final FamilyGiftMemberView view;

    GiftMemberChildClickListener(FamilyGiftMemberView view) {
        this.view = view;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (view.adapter == null) {
            return false;
        }
        FamilyMember member = view.adapter.getChild(groupPosition, childPosition);
        if (member != null && view.callback != null) {
            view.callback.onAction(100, member);
        }
        return true;
    }
}
