/*
 * Binds a list of FamilyInfo entries to item_family_list rows for a ListView. The constructor
 * builds two image-loader option sets: one for rounded family logos with a default square header,
 * and one for plain level icons. getView reuses recycled rows through a FamilyHolder kept in the
 * view's tag. It fills each row with prestige, name, introduction, prestige description, level
 * icon and logo. The list is held by reference, so getFamilies returns the same instance the
 * adapter reads from.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.family.entity.FamilyInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FamilyInfoAdapter extends BaseAdapter {

    private DisplayImageOptions logoOptions = null;
    private DisplayImageOptions levelIconOptions = null;
    private Context context;
    private List<FamilyInfo> families;

    public FamilyInfoAdapter(Context context, List<FamilyInfo> families) {
        this.context = context;
        this.families = families;
        // RGB_565 stores two bytes per pixel instead of four and has no alpha, which halves bitmap
        // memory for logos.
        DisplayImageOptions.Builder logoBuilder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        // The corner radius is 10dp converted to pixels for the current screen density, so logos
        // round by the same visual amount on every display.
        RoundedBitmapDisplayer rbd = new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 10F));
        logoBuilder = CommonUtils.withRoundedDisplay(logoBuilder,
                rbd, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true);
        // EXACTLY makes the loader decode each image scaled to the size of its target view instead
        // of at full size.
        logoOptions = logoBuilder.cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();


        // Level icons have no rounding and no placeholder, and are cached both in memory and on
        // disk.
        levelIconOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public List<FamilyInfo> getFamilies() {
        return families;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return families == null ? 0 : families.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and an in-range position. The entity is returned as a plain
        // Object.
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id refers to a slot rather than to a family.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyHolder holder;
        // A row is inflated only when no recycled view is supplied. Its child views are looked up
        // once here and cached in the holder tag.
        if (convertView == null) {
            holder = new FamilyHolder();
            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the list at this point.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_list, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_family_avatar);
            holder.prestige = (TextView) convertView.findViewById(R.id.tv_prestige_value);
            holder.prestigeTag = (TextView) convertView.findViewById(R.id.tv_prestige_value_tag);
            holder.introduce = (TextView) convertView.findViewById(R.id.tv_family_introduce);
            holder.name = (TextView) convertView.findViewById(R.id.tv_family_name);
            TextView patriarch = (TextView) convertView.findViewById(R.id.tv_patriarch);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level_icon);
            convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (FamilyHolder) convertView.getTag();
        }
        FamilyInfo family = families.get(position);
        holder.prestige.setText(CommonUtils.newBuilderOne("").append(family.getPrestige()).toString());
        if (StringUtils.isNotNullString(family.getName())) {
            try {
                // Line breaks are stripped so the name stays on one line. For example, "Red\nMoon"
                // is shown as "RedMoon".
                holder.name.setText("" + family.getName().replace("\n", ""));
            } catch (Exception e) {
                holder.name.setText(CommonUtils.newBuilderOne("").append(family.getName()).toString());
            }

        }
        holder.introduce.setText(CommonUtils.newBuilderOne("").append(family.getIntroduce()).toString());
        // When there is no level icon URL, any pending load into the recycled icon view is
        // cancelled before the icon is cleared. This stops an image requested for an earlier row
        // from arriving later and overwriting the blank.
        if (!StringUtils.isNullString(family.getLevel_icon())) {
            ImageLoader.getInstance().displayImage(family.getLevel_icon(), holder.levelIcon, levelIconOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.levelIcon);
            holder.levelIcon.setImageDrawable(null);
        }
        // Same rule for the logo: an empty URL cancels any pending load and shows the default
        // square header instead.
        if (!StringUtils.isNullString(family.getLogo())) {
            ImageLoader.getInstance().displayImage(family.getLogo(), holder.logo, logoOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.logo);
            holder.logo.setImageResource(R.drawable.ms_common_def_header_square);
        }
        holder.prestigeTag.setText(family.getPrestige_desc());
        return convertView;
    }

    public void setFilter(String strCondition) {

    }

    /**
     * Caches a row's child views so rebinding a recycled row needs no findViewById calls.
     */
    class FamilyHolder {
        ImageView logo;
        TextView name;
        TextView prestige;
        ImageView levelIcon;
        TextView prestigeTag;
        TextView introduce;
    }
}
