package com.obdario.chatroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room member list, one row per member group (the server's member types). Each group's
 * members are shown by a ChatRoomUsersGroupAdapter, kept per group position, and each group's
 * checked count by a GroupCheckState, so that the screen can check or clear everything and read
 * the checked user ids when sending a gift.
 */
public class ChatRoomUsersAdapter extends BaseAdapter {

    /**
     * Told when the number of checked members changes. onCheckedStateChanged gets 2000 when not
     * every member is checked and 1000 when all are.
     */
    public interface OnCheckedListener {
        void onCheckedCountChanged(int count);

        void onCheckedStateChanged(int mode);
    }

    /**
     * How many members of one group are checked, out of how many.
     */
    public static class GroupCheckState {
        public int checkedCount;
        public int totalCount;
    }

    private final Context context;
    private final List<ChatRoomMembers> members;
    private final SendBean sendBean;
    private final Map<Integer, ChatRoomUsersGroupAdapter> groupAdapters = new HashMap<>();
    private final Map<Integer, GroupCheckState> groupCheckStates = new HashMap<>();
    private OnCheckedListener onCheckedListener;
    private boolean selectMode;
    private boolean checkedAll;

    public ChatRoomUsersAdapter(Context context, List<ChatRoomMembers> members, SendBean sendBean) {
        this.context = context;
        this.members = members;
        this.sendBean = sendBean;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public Map<Integer, ChatRoomUsersGroupAdapter> getGroupAdapters() {
        return groupAdapters;
    }

    public Map<Integer, GroupCheckState> getGroupCheckStates() {
        return groupCheckStates;
    }

    public void setCheckedAll(boolean checkedAll) {
        this.checkedAll = checkedAll;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        for (ChatRoomUsersGroupAdapter groupAdapter : groupAdapters.values()) {
            groupAdapter.setSelectMode(selectMode);
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatroom_users_group, parent, false);
        }
        ChatRoomMembers group = members.get(position);
        TextView nameView = convertView.findViewById(R.id.tv_group_name);
        LinearLayout memberLayout = convertView.findViewById(R.id.ll_group_members);
        nameView.setText(group.type == null ? "" : group.type.name);

        ChatRoomUsersGroupAdapter groupAdapter = groupAdapters.get(position);
        if (groupAdapter == null) {
            groupAdapter = new ChatRoomUsersGroupAdapter(context, this, position);
            groupAdapters.put(position, groupAdapter);
        }
        groupAdapter.typeKey = group.type == null ? "" : group.type.key;
        groupAdapter.setSelectMode(selectMode);
        groupAdapter.setMembers(group.boyGirl);

        GroupCheckState state = groupCheckStates.get(position);
        if (state == null) {
            state = new GroupCheckState();
            state.checkedCount = checkedAll ? groupAdapter.getCount() : 0;
            groupCheckStates.put(position, state);
        }
        state.totalCount = groupAdapter.getCount();

        memberLayout.removeAllViews();
        for (int i = 0; i < groupAdapter.getCount(); i++) {
            memberLayout.addView(groupAdapter.getView(i, null, memberLayout));
        }
        return convertView;
    }

    /**
     * A member of group groupPosition was checked or unchecked: the group's count follows and
     * the listener gets the new total.
     */
    void onMemberChecked(int groupPosition, boolean checked) {
        GroupCheckState state = groupCheckStates.get(groupPosition);
        if (state != null) {
            state.checkedCount += checked ? 1 : -1;
            if (state.checkedCount < 0) {
                state.checkedCount = 0;
            }
        }
        int checkedTotal = 0;
        int total = 0;
        for (GroupCheckState groupState : groupCheckStates.values()) {
            checkedTotal += groupState.checkedCount;
            total += groupState.totalCount;
        }
        checkedAll = total > 0 && checkedTotal == total;
        if (onCheckedListener != null) {
            onCheckedListener.onCheckedCountChanged(checkedTotal);
            onCheckedListener.onCheckedStateChanged(checkedAll ? 1000 : 2000);
        }
    }
}
