/*
 * Holds one group's members and a check state per position, and builds one row per member. A tap
 * on a row toggles its check, returns the member to the calling screen, or opens the member's
 * profile. Check state lives in two maps keyed by position, which setMembers, setCheckedAll and
 * the row click change together. Each toggle is reported to the parent adapter with this group's
 * position, and the parent keeps the counts from those reports.
 */
package com.obdario.chatroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chatroom.activity.ChatRoomUsersActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of one group of the room member list. In selection mode a tap checks or unchecks
 * the member; checked positions keep the member's user id in getCheckedUserIds ("" when
 * unchecked) and state 1 in getCheckedStates (0 when unchecked). Outside selection mode a tap
 * picks the member for an @ mention when the screen was opened for that (indexFrom 1), or else
 * opens the member's profile.
 */
public class ChatRoomUsersGroupAdapter extends BaseAdapter {

    /**
     * ChatRoomUsersAdapter sets this to the group's type key on every render; nothing in this
     * class reads it.
     */
    public String typeKey = "";

    private final Context context;
    private final ChatRoomUsersAdapter parentAdapter;
    /**
     * Key of this group in the parent's groupCheckStates, passed back on each toggle.
     */
    private final int groupPosition;
    private List<ChatRoomMember> members = new ArrayList<>();
    private final Map<Integer, String> checkedUserIds = new HashMap<>();
    private final Map<Integer, Integer> checkedStates = new HashMap<>();
    private boolean selectMode;

    public ChatRoomUsersGroupAdapter(Context context, ChatRoomUsersAdapter parentAdapter, int groupPosition) {
        this.context = context;
        this.parentAdapter = parentAdapter;
        this.groupPosition = groupPosition;
    }

    /**
     * New members replace the old ones; checks are kept by position only while the list is not
     * shorter than before.
     */
    public void setMembers(List<ChatRoomMember> members) {
        // A null list is taken as empty, so getCount and the loops below need no null check.
        this.members = members == null ? new ArrayList<ChatRoomMember>() : members;
        for (int i = 0; i < this.members.size(); i++) {
            if (!checkedStates.containsKey(i)) {
                checkedStates.put(i, 0);
                checkedUserIds.put(i, "");
            } else if (checkedStates.get(i) == 1) {
                checkedUserIds.put(i, this.members.get(i).userid);
            }
        }
        // Drops entries past the new end, counting down from the highest key. With keys 0 to 4 and
        // three members now, keys 4 and 3 are removed. It starts from the map's size, so it relies
        // on the keys running from 0 to size less one, as every put in this class leaves them.
        for (int i = checkedStates.size() - 1; i >= this.members.size(); i--) {
            checkedStates.remove(i);
            checkedUserIds.remove(i);
        }
    }

    /**
     * Only stored; rows show or hide the check icon the next time getView builds them.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Sets the state and id of every position, but it neither redraws rows nor tells the parent,
     * so the parent's GroupCheckState counts are left as they were.
     */
    public void setCheckedAll(boolean checkedAll) {
        for (int i = 0; i < members.size(); i++) {
            checkedStates.put(i, checkedAll ? 1 : 0);
            checkedUserIds.put(i, checkedAll ? members.get(i).userid : "");
        }
    }

    /**
     * Returns the live map, not a copy, so a change made by the caller changes this adapter's
     * state.
     */
    public Map<Integer, String> getCheckedUserIds() {
        return checkedUserIds;
    }

    public Map<Integer, Integer> getCheckedStates() {
        return checkedStates;
    }

    @Override
    public int getCount() {
        return members.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The parent passes a null convertView for every member, so each call inflates a new row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatroom_users_member, parent, false);
        }
        final ChatRoomMember member = members.get(position);
        final ImageView checkView = convertView.findViewById(R.id.iv_member_check);
        ImageView avatarView = convertView.findViewById(R.id.iv_member_avatar);
        TextView nicknameView = convertView.findViewById(R.id.tv_member_nickname);
        nicknameView.setText(member.nickname);
        ImageLoader.getInstance().displayImage(member.avatar, avatarView);
        checkView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        Integer state = checkedStates.get(position);
        // A position with no state shows as unchecked.
        checkView.setImageResource(state != null && state == 1 ? R.drawable.ms_round_xz : R.drawable.ms_round_wx);
        // Each bind sets a new listener that captures this position, member and check icon, so a
        // tap acts on the member the row was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    Integer current = checkedStates.get(position);
                    // No state or 0 becomes checked, and 1 becomes unchecked.
                    boolean checked = current == null || current == 0;
                    checkedStates.put(position, checked ? 1 : 0);
                    checkedUserIds.put(position, checked ? member.userid : "");
                    checkView.setImageResource(checked ? R.drawable.ms_round_xz : R.drawable.ms_round_wx);
                    // Reported after both maps change. The parent adds or subtracts one from this
                    // group's count, keeps it at 0 or more, and passes the new total to its
                    // listener.
                    parentAdapter.onMemberChecked(groupPosition, checked);
                } else if (context instanceof ChatRoomUsersActivity && ((ChatRoomUsersActivity) context).indexFrom == 1) {
                    Intent data = new Intent();
                    data.putExtra("KEY_NICKNAME", member.nickname);
                    // The nickname and user id go back to the screen that started this one, which
                    // then closes.
                    data.putExtra("KEY_USERID", member.userid);
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "room");
                    intent.putExtra("userid", member.userid);
                    intent.putExtra("KEY_USERINFODETAIL_AVATAR", member.avatar);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
