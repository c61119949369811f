/*
 * Group-click handler that returns true for every group, consuming the click so the
 * ExpandableListView does not expand or collapse groups on tap.
 */
package com.obdario.family.activity;

import android.view.View;
import android.widget.ExpandableListView;

class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {
    NoOpGroupClickListener(FamilyMemberActivity familyMemberActivity) {
    }

    @Override // android.widget.ExpandableListView.OnGroupClickListener
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        return true;
    }
}
