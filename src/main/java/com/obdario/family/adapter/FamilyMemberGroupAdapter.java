/*
 * Feeds an ExpandableListView with family members split into groups. groupKeys sets the order of
 * groups by position, groupedMembers maps each key to its members, and groupNames maps each key to
 * its header text, so all three must agree. Headers use item_gift_room_chat, and children use
 * item_gift_room_chat_child, showing an avatar, a role badge and a nickname. Both view kinds are
 * recycled through holders kept in their tags.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.family.entity.FamilyMember;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class FamilyMemberGroupAdapter extends BaseExpandableListAdapter {

    private DisplayImageOptions displayOptions = null;
    private Map<String, List<FamilyMember>> groupedMembers;
    private Context context;
    /**
     * Position i of this list names group i. getGroupCount uses the map's size instead, so this
     * list must hold exactly one key for each map entry.
     */
    private List<String> groupKeys;
    private Map<String, String> groupNames;

    public FamilyMemberGroupAdapter(Context context, Map<String, List<FamilyMember>> groupedMembers, List<String> groupKeys, Map<String, String> groupNames) {
        this.context = context;
        this.groupedMembers = groupedMembers;
        this.groupKeys = groupKeys;
        this.groupNames = groupNames;
        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        RoundedBitmapDisplayer rbd = new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 6F));
        // Rounded 6dp avatars show the default square header while loading, on failure and for an
        // empty URI. They are cached both in memory and on disk.
        displayOptions = displayBuilder.displayer(rbd).showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square).showImageForEmptyUri(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public Map<String, List<FamilyMember>> getGroupedMembers() {
        return groupedMembers;
    }

    @Override
    public FamilyMember getChild(int groupPosition, int childPosition) {
        // Looks up the key by group position, then the member by child index. A key with no map
        // entry makes this throw NullPointerException.
        return groupedMembers.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as the id, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_room_chat_child, null);
            holder = new ChildHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.role = (ImageView) convertView.findViewById(R.id.iv_role);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        FamilyMember member = getChild(groupPosition, childPosition);
        // With an avatar URL the image loader fills the view. Without one, a local icon is chosen
        // from the user id. For example, "12,34" splits into two parts and gets the group icon,
        // while "12" gets the default header.
        if(StringUtils.isNotNullString(member.getAvatar())){
            ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(member.getAvatar()), holder.avatar, displayOptions);
        }else{
            // "-1000" or a comma-separated id list stands for a group rather than a single user
            if("-1000".equals(member.getUserid()) || (StringUtils.emptyIfNull(member.getUserid()).split(",") != null && StringUtils.emptyIfNull(member.getUserid()).split(",").length > 1)){
                holder.avatar.setImageResource(R.drawable.room_gift_group_icon);
            }else{
                holder.avatar.setImageResource(R.drawable.ms_common_def_header_square);
            }
        }
        // Role codes are compared as strings: "15", "10" and "5" each select their own badge
        // drawable. Any other value, including null, hides the badge, so a recycled row drops its
        // old one.
        if("15".equals(member.getRole())){
            holder.role.setBackgroundResource(R.drawable.ms_family_patriarch);
            holder.role.setVisibility(View.VISIBLE);
        }else if("10".equals(member.getRole())){
            holder.role.setBackgroundResource(R.drawable.ms_family_deputy);
            holder.role.setVisibility(View.VISIBLE);
        }else if("5".equals(member.getRole())){
            holder.role.setBackgroundResource(R.drawable.ms_family_elders);
            holder.role.setVisibility(View.VISIBLE);
        }else{
            holder.role.setVisibility(View.GONE);
        }
        holder.nickname.setText(CommonUtils.newBuilderOne("").append(member.getNickname()).toString());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key with no member list yields zero children instead of failing.
        return groupedMembers.get(groupKeys.get(groupPosition)) == null ? 0 : groupedMembers.get(groupKeys.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's member list, not its title.
        return groupedMembers.get(groupKeys.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // A null map means no groups.
        return groupedMembers == null ? 0 : groupedMembers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_room_chat, null);
            holder = new GroupHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_member_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // A key missing from groupNames passes null to setText, which leaves the header blank.
        holder.title.setText(groupNames.get(groupKeys.get(groupPosition)));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's listener.
        return true;
    }


    class GroupHolder {
        TextView title;
    }

    class ChildHolder {
        ImageView avatar;
        ImageView role;
        TextView nickname;
    }
}
