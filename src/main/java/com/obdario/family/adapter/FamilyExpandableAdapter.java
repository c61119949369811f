/*
 * Binds family members, grouped under string keys, to an expandable list. groupKeys fixes group
 * order by position, and each key looks up the group's header text in groupTitles and its member
 * list in childrenMap. Group rows pick an icon from the key. Child rows fill a recycled member row
 * from one FamilyMember and load images through the shared ImageLoader, using options built once
 * in the constructor. setFamilyId and setSortType only store values that are read during later
 * child binding, so rows already on screen keep their old state until the list rebinds them.
 * Clicks on a member row go to the EventCallback together with the group and child positions.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.common.util.CommonUtils;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NobleUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.parser.JsonParser;
import com.obdario.family.entity.FamilyMember;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class FamilyExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Position n in this list gives the key at index n, and that key is used in both maps, so
     * every key shown must also be present in childrenMap.
     */
    private List<String>      groupKeys;
    private Map<String, String>      groupTitles;
    private Map<String, List<FamilyMember>> childrenMap;
    private Context               context;
    /**
     * Built once and shared by every row. avatarOptions rounds corners and shows the default
     * square header while loading, on failure and for an empty URI. badgeOptions has only a
     * failure placeholder.
     */
    private DisplayImageOptions avatarOptions = null, badgeOptions = null;
    private EventCallback itemClickListener;
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * Compared with the logged-in user's family id to decide whether contribution values are
     * shown. A null value is compared as an empty string.
     */
    private String familyId;
    private String sortType;

    public FamilyExpandableAdapter(Context context,
                                   Map<String, List<FamilyMember>> childrenMap,
                                   List<String> groupKeys,
                                   Map<String, String> groupTitles,
                                   EventCallback itemClickListener) {
        this.context = context;
        this.childrenMap = childrenMap;
        this.groupKeys = groupKeys;
        this.groupTitles = groupTitles;
        this.itemClickListener = itemClickListener;
        // 10dp is converted to pixels for the avatar corner radius, so the rounding keeps the same
        // physical size on every screen density.
        int dp10 = AppUtils.dpToPx(context, 10f);
        // RGB_565 drops the alpha channel and uses half the bytes per pixel of ARGB_8888. EXACTLY
        // decodes the image to the target view's size.
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(dp10)).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).showImageForEmptyUri(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        badgeOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisk(true).build();
        JsonParser  is= new JsonParser();
        is.init();
        is.load();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
    }

    /**
     * Takes effect only for child rows bound after the call.
     */
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setSortType(String type) {
        this.sortType = type;
    }

    @Override
    public FamilyMember getChild(int groupPosition, int childPosition) {
        // Maps the position to a key and then to that key's list. If the key has no list, Map.get
        // returns null and this call throws.
        return childrenMap.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. Because hasStableIds returns false, the list does not rely on
        // them staying the same across data changes.
        return childPosition;
    }

    /**
     * Returns the adapter's own map rather than a copy, so a change made through it shows only
     * after the adapter is notified.
     */
    public Map<String, List<FamilyMember>> getChildMap() {
        return childrenMap;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // A new row is inflated only when nothing is recycled. The holder stored in the view's tag
        // spares recycled rows the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member_child, null);
            holder = new ChildViewHolder();
            holder.layoutMember = (RelativeLayout) convertView.findViewById(R.id.layout_family_member);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.goldImg = (ImageView) convertView.findViewById(R.id.gold_img);
            holder.purpleImg = (ImageView) convertView.findViewById(R.id.purple_img);
            holder.redImg = (ImageView) convertView.findViewById(R.id.red_img);
            holder.vipImg = (ImageView) convertView.findViewById(R.id.vip_img);
            holder.vipNobleImg = (ImageView) convertView.findViewById(R.id.vip_noble);
            holder.tuhaoImg = (ImageView) convertView.findViewById(R.id.iv_tuhao);
            holder.xingguangImg = (ImageView) convertView.findViewById(R.id.iv_xingguang);
            holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_sex);
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_user_age);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.contributeText = (TextView) convertView.findViewById(R.id.tv_contribute);
            holder.forbiddenText = (TextView) convertView.findViewById(R.id.tv_forbidden_words);
            holder.meText = (TextView) convertView.findViewById(R.id.tv_me);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The row may be recycled from another member, so each view below is set on both branches
        // of its condition.
        final FamilyMember  member =  getChild(groupPosition,childPosition);
        if (member != null) {
            // The label shows only for the exact value "1". A null value or any other value hides
            // it.
            if ("1".equals(member.getIs_forbidden_words())){
                holder.forbiddenText.setVisibility(View.VISIBLE);
            }else{
                holder.forbiddenText.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind so that it captures the current member and
            // positions, not those of the member the view was recycled from.
            holder.layoutMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null) {
                        itemClickListener.onEventDetail(100, member, groupPosition, childPosition);
                    }
                }
            });

            // emptyIfNull turns a null avatar into an empty string, so the empty-URI placeholder
            // from avatarOptions is shown for it.
            ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(member.getAvatar()), holder.avatarView, avatarOptions);
            // The four level images are cleared and hidden on every bind, so a recycled row never
            // shows another member's images.
            holder.vipImg.setImageBitmap(null);
            holder.vipImg.setVisibility(View.GONE);
            holder.goldImg.setImageBitmap(null);
            holder.goldImg.setVisibility(View.GONE);
            holder.purpleImg.setImageBitmap(null);
            holder.purpleImg.setVisibility(View.GONE);
            holder.redImg.setImageBitmap(null);
            holder.redImg.setVisibility(View.GONE);
            NobleUtils.loadImageUrl(holder.vipNobleImg, member.getNobility_level());
            NobleUtils.setRedIfNonZero("", holder.nameText, member.getNobility_level());
            // Gender "2" selects the female icon and the charm honor badge. Any other value, null
            // included, takes the male icon and the tuhao honor badge.
            if ("2".equals(member.getGender())) {
                holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                // An empty honor or the honor "0" hides the badge.
                if (StringUtils.isNotNullString(member.getCharm_honor()) && !"0".equals(member.getCharm_honor())){
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(member.getCharm_honor(),"2"), holder.tuhaoImg, DisplayOptions.rgb565Options);
                    holder.tuhaoImg.setVisibility(View.VISIBLE);
                } else {
                    holder.tuhaoImg.setVisibility(View.GONE);
                }
            } else {
                holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                if (StringUtils.isNotNullString(member.getTuhao_honor()) && !"0".equals(member.getTuhao_honor())) {
                    // The wealth URL itself is checked here, so an honor that has no matching URL
                    // also hides the badge.
                    if (StringUtils.isNotNullString(wealthGrade.getWealthUrl(member.getTuhao_honor()))) {
                        holder.tuhaoImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(member.getTuhao_honor()), holder.tuhaoImg, DisplayOptions.rgb565Options);
                    } else {
                        holder.tuhaoImg.setVisibility(View.GONE);
                    }
                } else {
                    holder.tuhaoImg.setVisibility(View.GONE);
                }
            }
            holder.ageText.setText(CommonUtils.newBuilderOne("").append(member.getAge()).toString());
            // The badge needs all three conditions: a non-empty level, a level other than "0", and
            // a non-empty icon URL.
            if (StringUtils.isNotNullString(member.getXingguang_level()) && !"0".equals(member.getXingguang_level()) && StringUtils.isNotNullString(member.getXingguang_icon())){
                holder.xingguangImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(member.getXingguang_icon(), holder.xingguangImg, badgeOptions);
            } else {
                holder.xingguangImg.setVisibility(View.GONE);
            }
            // Contribution text shows only when the stored familyId matches the logged-in user's
            // family id. If the user has no family, the text stays hidden.
            if (ApplicationBase.getUserInfo().getFamily()!=null && StringUtils.emptyIfNull(familyId).equals(ApplicationBase.getUserInfo().getFamily().getId())) {
                holder.contributeText.setVisibility(View.VISIBLE);
                // Either way the member's dedicate value is written as text.
                if ("sum".equals(sortType)){
                    holder.contributeText.setText(CommonUtils.newBuilderOne("").append(member.getDedicate()).toString());
                } else {
                    holder.contributeText.setText(CommonUtils.newBuilderOne("").append(member.getDedicate()).toString());
                }
            } else {
                holder.contributeText.setVisibility(View.GONE);
            }
            holder.nameText.setText(member.getNickname());
            // The "me" label marks the row whose userid equals the logged-in user's. The call on
            // the login info's userid needs that value to be non-null.
            holder.meText.setVisibility(ApplicationBase.getUserLoginInfo().getUserid().equals(member.getUserid()) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key with no list counts as zero children instead of causing a failure.
        return childrenMap.get(groupKeys.get(groupPosition)) == null ? 0 : childrenMap.get(groupKeys.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the member list for the group. It is null when the key has no list.
        return childrenMap.get(groupKeys.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map's size, so groupKeys must hold at least that many keys for
        // every position up to the count.
        return childrenMap == null ? 0 : childrenMap.size();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member, null);
            holder = new GroupViewHolder();
            holder.groupTitle = (TextView) convertView.findViewById(R.id.tv_member_group);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.iv_member);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // group stays empty when the position is outside groupKeys, because the catch absorbs the
        // exception. In that case the icon and title are not set.
        String group = "";
        try {
            group = groupKeys.get(groupPosition);
        }catch (Exception e) {}

        if(StringUtils.isNotNullString(group)) {
            // The three named role keys get their own icons. Any other non-empty key gets the
            // generic member icon.
            if("patriarch".equals(group)) {
                holder.groupIcon.setImageResource(R.drawable.ms_list_family_patriarch);
            } else if("vice_patriarch".equals(group)) {
                holder.groupIcon.setImageResource(R.drawable.ms_list_family_deputy);
            } else if("elder".equals(group)) {
                holder.groupIcon.setImageResource(R.drawable.ms_list_family_elders);
            } else {
                holder.groupIcon.setImageResource(R.drawable.ms_details_list_member_icon);
            }
            holder.groupTitle.setText(groupTitles.get(groupKeys.get(groupPosition)));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false matches the position-based ids, which can point at other data after a
        // change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reports children as selectable. Member clicks themselves are handled by the listener on
        // layoutMember.
        return true;
    }

    public void onSortChanged(String type) {
    }

    /**
     * Caches a group row's views in the row's tag.
     */
    class GroupViewHolder{

        TextView groupTitle;
        ImageView groupIcon;
    }
    /**
     * Caches a child row's views. Each field is bound to one id in item_family_member_child.
     */
    class ChildViewHolder{
        RelativeLayout layoutMember;
        ImageView avatarView;
        ImageView vipNobleImg;
        ImageView goldImg;
        ImageView purpleImg;
        ImageView redImg;
        ImageView vipImg;
        ImageView tuhaoImg;
        ImageView xingguangImg;
        LinearLayout sexLayout;
        TextView ageText;
        TextView nameText;
        TextView contributeText;
        TextView meText;
        TextView forbiddenText;
    }
}
