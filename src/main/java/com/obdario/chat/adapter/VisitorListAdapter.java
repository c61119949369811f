/*
 * Lists visitor entries for an adapter view, using the view holder pattern to reuse inflated rows.
 * The constructor keeps the caller's list and builds the avatar display options; getView then
 * fills each row's avatar, badges, label, visit time, name, age and gender icon from the entity at
 * that position. Most fields are written on every call, with blanks or defaults for missing
 * values, so a recycled row does not keep the previous visitor's data.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shared.util.helper.HelperUtils;
import app.support.common.text.CollectionUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class VisitorListAdapter extends BaseAdapter{
    public Boolean loading;
    public int selectedPosition;
    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so the caller's
     * later changes to that list are what getCount and getView see.
     */
    private List<VisitorEntity> visitors = new ArrayList<VisitorEntity>();
    private DisplayImageOptions displayOptions = null;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public class VisitorViewHolder {
        public TextView nameText;
        public TextView signText;
        public TextView ageText;
        public ImageView iconImage;
        public ImageView positionPoint;
        public ImageView realnameBadge;

        public TextView labelText;
        public RelativeLayout signLayout;

    }

    /**
     * The image options built here are shared by every row's avatar load.
     */
    public VisitorListAdapter(final Context context, List<VisitorEntity> visitors, EventCallback listener, int selected) {

        this.context = context;
        this.visitors = visitors;
        // Options start from HelperUtils image options built with the square default header, then
        // scale the image exactly to the view and round its corners by 7 dp, converted to pixels
        // with the application context.
        displayOptions = HelperUtils.withDisplayer(HelperUtils.imageOptions(R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true, true)).
                imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.appContext, 7.0F))).build();

        int thumbWidth = AppPrefs.dpToPx(context, 76.0F);
        int thumbHeight = AppPrefs.dpToPx(context, 76.0F);
        ImageSize imageSize = new ImageSize(thumbWidth, thumbHeight);

        JsonParser parser = new JsonParser();
        parser.prepare();
        parser.execute();
    }


    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        VisitorViewHolder holder;

        // A null convertView means there is no row to reuse: inflate one, find its children once
        // and store them in a holder set as the row's tag; otherwise the tag gives that holder
        // back.
        if (convertView == null) {
            holder = new VisitorViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_visitor_userinfo_new, null);

            holder.iconImage = (ImageView) rowView
                    .findViewById(R.id.iv_icon_image);
            holder.nameText = (TextView) rowView.findViewById(R.id.user_name);
            holder.signLayout = (RelativeLayout) rowView
                    .findViewById(R.id.ll_user_sex);
            holder.ageText = (TextView) rowView.findViewById(R.id.tv_user_age);
            holder.signText = (TextView) rowView.findViewById(R.id.tv_signtext);
            LinearLayout itemLayout = (LinearLayout) rowView.findViewById(R.id.item_layout);
            LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.layout_middle_item);
            TextView bottomLine = (TextView) rowView.findViewById(R.id.bottom_line);
            holder.positionPoint = (ImageView) rowView.findViewById(R.id.yourself_photo_point);

            holder.realnameBadge = (ImageView) rowView.findViewById(R.id.ms_yourself_realname_sp_ok);

            holder.labelText = (TextView) rowView.findViewById(R.id.tv_label);

            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (VisitorViewHolder) convertView.getTag();
        }
        // Cleared first so a recycled row does not keep showing the previous visitor's avatar
        // while the new one loads.
        holder.iconImage.setImageBitmap(null);
        final VisitorEntity visitor = visitors.get(position);
        if(visitor != null){
            // profession stays 0 unless the certificate branch below sets it to 1; it later picks
            // the name's maximum width.
            int profession = 0;
            if (visitor.getAvatar_verify().equals("")) {
                holder.positionPoint.setVisibility(View.GONE);
            } else if (visitor.getAvatar_verify().equals("")) {
                holder.positionPoint.setVisibility(View.VISIBLE);
                holder.positionPoint
                        .setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
                profession = 1;
            } else {
                holder.positionPoint.setVisibility(View.GONE);
            }
            if ("".equals(visitor.getTruenameverify())) {
                holder.realnameBadge.setVisibility(View.VISIBLE);
            } else {
                holder.realnameBadge.setVisibility(View.GONE);
            }

            holder.labelText.setText(CollectionUtils.toText(visitor.getRemark()));

            // With an avatar URL the shared rounded options load it into the image; without one
            // the square default header is set as the view's background instead.
            if (!StringUtils.isEmpty(visitor.getAvatar())) {
                ImageLoader.getInstance().displayImage(visitor.getAvatar(), holder.iconImage, displayOptions);
            } else {
                holder.iconImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }

            // Empty visit times still set blank text so reused rows drop old values; nickname and
            // age below follow the same rule.
            if (!StringUtils.isEmpty(visitor.getVisit_time())) {
                holder.signText.setText(visitor.getVisit_time());
            } else {
                holder.signText.setText("");
            }

            // Black is set first so a recycled row starts from the default before setRedIfNonZero
            // applies the nobility level.
            holder.nameText.setTextColor(Color.BLACK);
            CommonUtils.setRedIfNonZero("",holder.nameText,visitor.getNobility_level());

            // Maximum width in ems shrinks as profession grows: 4 gives 8, above 4 gives 7,
            // anything lower 10.
            if (profession == 4) {
                holder.nameText.setMaxEms(8);
            } else if (profession > 4) {
                holder.nameText.setMaxEms(7);
            } else {
                holder.nameText.setMaxEms(10);
            }

            if (!StringUtils.isEmpty(visitor.getNickname())) {
                holder.nameText.setText(visitor.getNickname());
            } else {
                holder.nameText.setText("");
            }

            if (!StringUtils.isEmpty(visitor.getAge())) {
                holder.ageText.setText(visitor.getAge());
            } else {
                holder.ageText.setText("");
            }

            // When StringUtils reports the gender empty, the sex layout gets no background.
            if (!StringUtils.isEmpty(visitor.getGender())) {
                if(visitor.getGender().equals("")){
                    holder.signLayout
                            .setBackgroundDrawable(null);
                } else if(visitor.getGender().equals("")){
                    holder.signLayout
                            .setBackgroundResource(R.drawable.ms_male_icon_small);
                }else if(visitor.getGender().equals("")){
                    holder.signLayout
                            .setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                holder.signLayout
                        .setBackgroundDrawable(null);
            }

        }
        // Returned even for a null entry, in which case only the cleared avatar has changed.
        return rowView;
    }

}
