/*
 * Binds a flat list of family members to a list view, using the same row layout as
 * FamilyExpandableAdapter but looking up the sex background as a RelativeLayout under
 * rel_user_sex. getView fills one recycled row from the FamilyMember at each position and loads
 * the avatar and badges through the shared ImageLoader. updateMembers replaces the list's contents
 * in place. A click on a row passes only the member to the EventCallback.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.common.util.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.NobleUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.parser.JsonParser;
import com.obdario.family.entity.FamilyMember;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.entity.WealthGrade;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {

    private Context         context;
    private DisplayImageOptions avatarOptions = null;
    /**
     * The constructor replaces this initial list with the caller's list. From then on,
     * updateMembers clears and refills the caller's own list object. Passing null to the
     * constructor makes getCount throw.
     */
    private List<FamilyMember>   members      = new ArrayList<FamilyMember>();
    private String sortType;
    private WealthGrade wealthGrade;
    private EventCallback callback;

    public FamilyMemberAdapter(Context context, List<FamilyMember> members, EventCallback callback) {
        Boolean       flag2   = false;
        this.context = context;
        this.members = members;
        DisplayImageOptions.Builder builderOne = new DisplayImageOptions.Builder();
        // The helper receives RGB_565, the default square header drawable for two placeholder
        // slots, and true. Disk caching is then enabled on the result.
        DisplayImageOptions.Builder builderTwo = CommonUtils.withBitmapOptions(builderOne, Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true);
        builderTwo.cacheOnDisc(true);
        // flag2 is false here, so the corner radius is 22dp converted to pixels, for example 66px
        // at a density of 3.0.
        avatarOptions = CommonUtils.withDisplayer(builderTwo).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx( ApplicationBase.instance, flag2 ? 7.0f : 22.0f))).build();
        DisplayImageOptions.Builder second = new DisplayImageOptions.Builder();
        DisplayImageOptions.Builder boyOne = CommonUtils.withBitmapOptions(second, Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true);
        boyOne.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        JsonParser boyTwo = new JsonParser();
        boyTwo.init();
        boyTwo.load();
        this.callback = callback;
        wealthGrade = new WealthGrade();
    }

    @Override
    public int getCount() {
        // Throws if the list passed to the constructor was null.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever updateMembers reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // Same holder pattern as the expandable adapter: inflate only when nothing is recycled,
        // otherwise reuse the views cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member_child, null);
            holder = new MemberViewHolder();
            holder.layoutMember = (RelativeLayout) convertView.findViewById(R.id.layout_family_member);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.goldImg = (ImageView) convertView.findViewById(R.id.gold_img);
            holder.purpleImg = (ImageView) convertView.findViewById(R.id.purple_img);
            holder.redImg = (ImageView) convertView.findViewById(R.id.red_img);
            holder.vipImg = (ImageView) convertView.findViewById(R.id.vip_img);
            holder.tuhaoImg = (ImageView) convertView.findViewById(R.id.iv_tuhao);
            holder.xingguangImg = (ImageView) convertView.findViewById(R.id.iv_xingguang);
            holder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.rel_user_sex);
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_user_age);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.contributeText = (TextView) convertView.findViewById(R.id.tv_contribute);
            holder.meText = (TextView) convertView.findViewById(R.id.tv_me);
            holder.vipNobleImg = (ImageView) convertView.findViewById(R.id.vip_noble);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        final FamilyMember member = members.get(position);
        if (member != null) {
            // A new listener is attached on every bind so that it captures this position's member.
            // Only the member is passed, with no position.
            holder.layoutMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null) {
                        callback.onEvent(100, member);
                    }
                }
            });

            // An empty avatar sets the default drawable directly instead of going through the
            // loader.
            if (com.obdario.control.util.StringUtils.isNotEmpty(member.getAvatar())) {
                ImageLoader.getInstance().displayImage(CommonUtils.newBuilderOne("").append(member.getAvatar()).toString(), holder.avatarView, avatarOptions);
            } else {
                holder.avatarView.setImageResource(R.drawable.ms_common_def_header_square);
            }
            // The level images are always hidden. Their bitmaps are not cleared.
            holder.vipImg.setVisibility(View.GONE);
            holder.goldImg.setVisibility(View.GONE);
            holder.purpleImg.setVisibility(View.GONE);
            holder.redImg.setVisibility(View.GONE);
            NobleUtils.loadImageUrl(holder.vipNobleImg, member.getNobility_level());
            // Gender values other than "1" and "2" leave the background unchanged.
            if ("1".equals(member.getGender())) {
                holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if ("2".equals(member.getGender())) {
                holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
            holder.ageText.setText(CommonUtils.newBuilderOne("").append(member.getAge()).toString());
            // The badge shows whenever a wealth URL exists for the honor. No separate "0" check is
            // made here.
            if (com.obdario.control.util.StringUtils.isNotEmpty(wealthGrade.getWealthUrl(member.getTuhao_honor()))) {
                holder.tuhaoImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(member.getTuhao_honor()), holder.tuhaoImg, DisplayOptions.rgb565Options);
            } else {
                holder.tuhaoImg.setVisibility(View.GONE);
            }

            // The badge needs all three conditions: a non-empty level, a level other than "0", and
            // a non-empty icon URL.
            if (StringUtils.isNotNullString(member.getXingguang_level()) && !"0".equals(member.getXingguang_level()) && StringUtils.isNotNullString(member.getXingguang_icon())) {
                holder.xingguangImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(member.getXingguang_icon(), holder.xingguangImg, DisplayOptions.rgb565Options);
            } else {
                holder.xingguangImg.setVisibility(View.GONE);
            }
            // Contribution text is always visible in this adapter, and both branches write the
            // dedicate value.
            if (com.obdario.control.util.StringUtils.isNotEmpty(sortType) && "sum".equals(sortType)) {
                holder.contributeText.setText(CommonUtils.newBuilderOne("").append(member.getDedicate()).toString());
            } else {
                holder.contributeText.setText(CommonUtils.newBuilderOne("").append(member.getDedicate()).toString());
            }
            holder.nameText.setText(member.getNickname());
            // The "me" label marks the logged-in user's own row. The call on the login info's
            // userid needs that value to be non-null.
            holder.meText.setVisibility(ApplicationBase.getUserLoginInfo().getUserid().equals(member.getUserid()) ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * A null argument is ignored. If the argument is this adapter's own list, clear() empties it
     * first and addAll adds nothing. The caller must notify the adapter afterwards for the list to
     * redraw.
     */
    public void updateMembers(List<FamilyMember> members) {
        if (members != null) {
            this.members.clear();
            this.members.addAll(members);
        }
    }

    /**
     * Caches a member row's views in the row's tag so recycled rows skip the lookups.
     */
    public class MemberViewHolder {
        RelativeLayout layoutMember;
        ImageView      avatarView;
        ImageView      vipNobleImg;
        ImageView      goldImg;
        ImageView      purpleImg;
        ImageView      redImg;
        ImageView      vipImg;
        ImageView      tuhaoImg;
        ImageView      xingguangImg;
        RelativeLayout sexLayout;
        TextView       ageText;
        TextView       nameText;
        TextView       contributeText;
        TextView       meText;
    }

}
