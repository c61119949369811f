/*
 * Feeds a list widget with one cell per family member. Each cell shows a rounded avatar, a
 * nickname and one of two icons. A mode fixed at construction picks which icon: a level icon or a
 * role icon. The constructor computes a pixel margin and two image-loading option sets once, and
 * getView reuses them for every row. Each new cell is inflated with a view holder stored as the
 * view's tag, so the child lookups and the width adjustment run only once per inflated view.
 * Images load asynchronously through the shared ImageLoader singleton.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 内容摘要:家族成员列表适配器
 */
public class FamilyMemberAdapter2 extends BaseAdapter {

    private List<FamilyMember> members;
    /**
     * A value of 1 selects level-icon rows; any other value selects role-icon rows. It cannot
     * change after construction.
     */
    private int displayMode;
    private Context context;
    /**
     * 14dp converted to pixels. It is subtracted from the screen width before that width is split
     * into five cell widths.
     */
    private int avatarHorizontalMargin;

    /**
     * 处理头像
     */
    private DisplayImageOptions avatarOptions = null;

    /**
     * 处理星光等级图标
     */
    private DisplayImageOptions levelIconOptions = null;

    public FamilyMemberAdapter2(Context context, List<FamilyMember> members, int displayMode) {
        this.context = context;
        this.members = members;
        this.displayMode = displayMode;
        avatarHorizontalMargin = AppUtils.dpToPx(this.context, 14.0F);
        // Avatars are decoded as RGB_565, drawn with 6dp rounded corners and cached in memory and
        // on disk. The same square default header replaces them while loading, on failure, or when
        // the URL is empty.
        this.avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 6.0F)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .showImageForEmptyUri(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Level icon options come from the CommonUtils helper, called with RGB_565 and two true
        // flags, then get exact scaling.
        levelIconOptions = CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return members == null ? 0 : members.size();
    }

    @Override
    public FamilyMember getItem(int position) {
        // Returns null when the list is null or empty, or when the position is at or past its end;
        // getView then leaves the row unfilled.
        return (members != null && members.size() > 0 && position < members.size()) ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a member if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        if (convertView == null) {
            holder = new MemberViewHolder();
            // Inflated without a parent, so the XML layout params of the root are not applied;
            // only the container's width is set below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_list, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_member_nickname);
            holder.roleIcon = (ImageView) convertView.findViewById(R.id.iv_member_role);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_live_level);
            holder.memberContainer = (LinearLayout) convertView.findViewById(R.id.ll_member);
            //调整成员容器的布局
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.memberContainer.getLayoutParams();
            // The cast requires the container's parent in item_member_list to be a FrameLayout.
            // With a screen width of 1080 and a 42px margin, each cell gets (1080 - 42) / 5 = 207
            // px, the integer division dropping the remainder. A screen width of 0 or less keeps
            // the XML width.
            if (ApplicationBase.screenWidth > 0) {
                layoutParams.width = (ApplicationBase.screenWidth - avatarHorizontalMargin) / 5;
            }
            holder.memberContainer.setLayoutParams(layoutParams);
            // Storing the holder lets recycled views skip inflation and the width change, so that
            // change runs once per inflated view.
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        FamilyMember member = getItem(position);
        if (member != null) {
            //加载头像
            String url = StringUtils.emptyIfNull(member.getAvatar());
            // emptyIfNull turns a null avatar into an empty string, which makes the loader show
            // the empty-URI placeholder.
            ImageLoader.getInstance().displayImage(url, holder.avatarView, avatarOptions);
            //昵称
            String nickname = CommonUtils.newBuilderOne("").append(member.getNickname()).toString();
            holder.nicknameView.setText(nickname);
            if (displayMode == 1) {//显示星光等级图标
                // In this mode the role icon is removed from the layout entirely.
                holder.roleIcon.setVisibility(View.GONE);
                if (StringUtils.isNotNullString(member.getXingguang_icon())) {
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(member.getXingguang_icon(), holder.levelIcon, levelIconOptions);
                } else {
                    // INVISIBLE keeps the icon's space, so nicknames stay aligned when a member
                    // has no level icon.
                    holder.levelIcon.setVisibility(View.INVISIBLE);
                }
            } else {//显示族长, 副族长, 长老
                if (StringUtils.isNotNullString(member.getRole())) {
                    // Role codes are compared as strings. 15, 10 and 5 each set their own drawable
                    // as the background. Any other code, or an empty role, hides the icon but
                    // keeps its space.
                    if ("15".equals(member.getRole())) {//族长
                        holder.roleIcon.setBackgroundResource(R.drawable.ms_family_patriarch);
                        holder.roleIcon.setVisibility(View.VISIBLE);
                    } else if ("10".equals(member.getRole())) {//副族长
                        holder.roleIcon.setBackgroundResource(R.drawable.ms_family_deputy);
                        holder.roleIcon.setVisibility(View.VISIBLE);
                    } else if ("5".equals(member.getRole())) {//长老
                        holder.roleIcon.setBackgroundResource(R.drawable.ms_family_elders);
                        holder.roleIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.roleIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.roleIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one cell so getView does not repeat findViewById when a view is
     * reused.
     */
    class MemberViewHolder {
        LinearLayout memberContainer;
        ImageView avatarView;
        TextView nicknameView;
        ImageView roleIcon;
        ImageView levelIcon;
    }
}
