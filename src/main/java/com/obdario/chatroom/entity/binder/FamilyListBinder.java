/*
 * Turns each FamilyInfo into one list row for the multitype adapter and opens the family's detail
 * screen when that row is tapped. onCreateViewHolder inflates the row and builds a ViewHolder. The
 * ViewHolder constructor looks up the child views, hooks the shared click listener onto the row
 * root and stores the row's Context in the binder's context field. onBindViewHolder fills the text
 * and images and tags the row root with its FamilyInfo, which the listener later reads, so a row
 * must be bound before a tap on it can do anything.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.broadcast.DisplayOptions;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FamilyListBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Every ViewHolder constructor sets this, so it holds the Context of the most recently created
     * row; the click listener needs it to build and start the Intent.
     */
    private Context context;

    /**
     * All rows share this one listener. It acts only on the row root, and does nothing while the
     * root carries no FamilyInfo tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rel_family_list) {
                FamilyInfo familyInfo = (FamilyInfo) v.getTag();
                if (familyInfo != null) {
                    Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                    // The detail screen receives only the family id, under the key familyId.
                    intent.putExtra("familyId", familyInfo.getId());
                    context.startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FamilyInfo familyInfo = (FamilyInfo) item;
        // The tag is the only link from a tap back to this item, and a recycled row gets its tag
        // replaced on every bind.
        viewHolder.rootLayout.setTag(familyInfo);
        viewHolder.prestigeView.setText("" + familyInfo.getPrestige());
        // Newlines are removed so the name stays on one line, and the catch falls back to the raw
        // name; when the name is null or empty, the view is not written on this bind.
        if (StringUtils.isNotNullString(familyInfo.getName())) {
            try {
                viewHolder.nameView.setText("" + familyInfo.getName().replace("\n", ""));
            } catch (Exception e) {
                viewHolder.nameView.setText("" + familyInfo.getName());
            }
        }
        viewHolder.introduceView.setText("" + familyInfo.getIntroduce());
        //添加下划线
        viewHolder.patriarchView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (StringUtils.isNotNullString(familyInfo.getPatriarch_nickname())) {
            try {
                viewHolder.patriarchView.setText("" + familyInfo.getPatriarch_nickname().replace("\n", ""));
            } catch (Exception e) {
                viewHolder.patriarchView.setText("" + familyInfo.getPatriarch_nickname());
            }
        }
        //设置字体颜色
        viewHolder.patriarchView.setTextColor(ResourceUtils.getAppColor(R.color.family_systmsg_blue));

        // Each image is requested only for a non-empty URL, and each uses its own shared
        // DisplayOptions preset; with an empty URL the image view is left as it was.
        if (!StringUtils.isNullString(familyInfo.getLevel_icon())) {
            ImageLoader.getInstance().displayImage(familyInfo.getLevel_icon(), viewHolder.levelIconView, DisplayOptions.rgb565Options);
        }
        if (!StringUtils.isNullString(familyInfo.getLogo())) {
            ImageLoader.getInstance().displayImage(familyInfo.getLogo(), viewHolder.avatarView, DisplayOptions.roundedHeaderOptions10dp);
        }
        // Here the label is a fixed prestige caption, while the room-list binder takes it from the
        // item's prestige_desc.
        viewHolder.prestigeTagView.setText("威望值：");
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_family_list, parent, false);
        return new ViewHolder(root);
    }


    /**
     * Looks up the row's child views once so that binding does not search the layout again.
     * Building it also wires the click listener and updates the binder's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView avatarView;
        TextView prestigeView;
        TextView prestigeTagView;
        TextView introduceView;
        TextView nameView;
        TextView patriarchView;
        ImageView levelIconView;
        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_family_list);
            rootLayout.setOnClickListener(itemClickListener);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_family_avatar);
            prestigeView = (TextView) itemView.findViewById(R.id.tv_prestige_value);
            prestigeTagView = (TextView) itemView.findViewById(R.id.tv_prestige_value_tag);
            introduceView = (TextView) itemView.findViewById(R.id.tv_family_introduce);
            nameView = (TextView) itemView.findViewById(R.id.tv_family_name);
            patriarchView = (TextView) itemView.findViewById(R.id.tv_patriarch);
            levelIconView = (ImageView) itemView.findViewById(R.id.iv_level_icon);
            itemView.findViewById(R.id.view_divider);
        }
    }
}
