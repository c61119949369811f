/*
 * Binds FamilyInfo items into rows of a family list that has two tap targets per row. Tapping the
 * row root opens the family detail screen through an internal listener, which uses the Context
 * captured when a ViewHolder is built. Tapping the join area calls this binder's own onClick,
 * which forwards the item to the inherited item-click listener only while the family is still
 * joinable. The join button's label follows the item's applyState. A partial bind carrying the
 * payload LOADING redraws just that button, so a state change does not rebind the whole row.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.util.StringUtils;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.broadcast.DisplayOptions;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FamilyListForRoomListBinder extends ItemClickBinder<FamilyInfo, FamilyListForRoomListBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Each ViewHolder constructor overwrites this, and the row-root click listener reads it.
     */
    private Context context;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rel_family_list) {
                FamilyInfo familyInfo = (FamilyInfo) v.getTag();
                if (familyInfo != null) {
                    Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", familyInfo.getId());
                    context.startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the join area reaches this branch. The item comes from the tag set on the join area
        // during bind, and applyState 0 is the only state that forwards, so taps on a family in
        // any other state are ignored.
        if (id == R.id.rel_join) {
            if (onItemClickListener != null) {
                FamilyInfo familyInfo = (FamilyInfo) v.getTag();
                if (familyInfo != null && familyInfo.getApplyState() == 0) {
                    onItemClickListener.OnItemClick(v, familyInfo);
                }
            }
        }
    }

    @NonNull
    @Override
    protected FamilyListForRoomListBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_family_list_for_roomlist, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull FamilyListForRoomListBinder.ViewHolder holder, @NonNull FamilyInfo item, @NonNull List<Object> payloads) {
        // When payloads are present, only the first one is examined, and only the string LOADING
        // does any work: it reapplies applyState through bindApplyButton. Any other payload is
        // ignored, and an empty payload list falls back to the superclass's full bind.
        if (CollectionUtils.hasElements(payloads)) {
            Object payload = payloads.get(0);
            if (payload instanceof String) {
                switch (StringUtils.emptyIfNull((String) payload)) {
                    case "LOADING":
                        bindApplyButton(holder, item);
                        break;
                }
            }
        } else {
            super.onBindViewHolder(holder, item, payloads);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull FamilyListForRoomListBinder.ViewHolder holder, @NonNull FamilyInfo item) {
        FamilyInfo familyInfo = item;
        // Both tags point to the same item: the join area's tag feeds onClick, and the root's tag
        // feeds the detail-screen listener.
        holder.joinLayout.setTag(familyInfo);
        holder.rootLayout.setTag(familyInfo);
        holder.prestigeView.setText("" + familyInfo.getPrestige());
        if (StringUtils.isNotNullString(familyInfo.getName())) {
            try {
                holder.nameView.setText("" + familyInfo.getName().replace("\n", ""));
            } catch (Exception e) {
                holder.nameView.setText("" + familyInfo.getName());
            }
        }
        // An empty or null member count shows 0人; any other count gets the same suffix, so 12
        // becomes 12人.
        holder.roomNumView.setText(TextUtils.isEmpty(familyInfo.getMembercount()) ? "0人" : (familyInfo.getMembercount() + "人"));
        holder.introduceView.setText("" + familyInfo.getIntroduce());

        if (!StringUtils.isNullString(familyInfo.getLevel_icon())) {
            ImageLoader.getInstance().displayImage(familyInfo.getLevel_icon(), holder.levelIconView, DisplayOptions.rgb565Options);
        }
        if (!StringUtils.isNullString(familyInfo.getLogo())) {
            ImageLoader.getInstance().displayImage(familyInfo.getLogo(), holder.avatarView, DisplayOptions.roundedHeaderOptions10dp);
        }
        holder.prestigeTagView.setText(familyInfo.getPrestige_desc());

        bindApplyButton(holder, item);
    }


    /**
     * State 1 only makes the button visible and keeps whatever text it already had. State 0 shows
     * the join label, and any other value, such as the 2 set after a join request, shows the
     * applied label.
     */
    private void bindApplyButton(@NonNull FamilyListForRoomListBinder.ViewHolder holder, @NonNull FamilyInfo item) {
        if (item != null) {
            if (item.getApplyState() == 1) {
                holder.joinButton.setVisibility(View.VISIBLE);
            } else {
                holder.joinButton.setText(item.getApplyState() == 0 ? "+加入" : "已申请");
                holder.joinButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView avatarView;
        TextView prestigeView;
        TextView prestigeTagView;
        TextView introduceView;
        TextView nameView;
        TextView roomNumView;
        ImageView levelIconView;
        RelativeLayout joinLayout;
        TextView joinButton;
        /**
         * Besides looking up views, the constructor registers the binder itself as the join area's
         * listener and the shared listener on the row root.
         */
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
            levelIconView = (ImageView) itemView.findViewById(R.id.iv_level_icon);
            itemView.findViewById(R.id.view_divider);
            roomNumView = (TextView) itemView.findViewById(R.id.tv_room_num);
            ImageView loadingView = (ImageView) itemView.findViewById(R.id.iv_loading);
            joinLayout = itemView.findViewById(R.id.rel_join);
            joinLayout.setOnClickListener(FamilyListForRoomListBinder.this);
            joinButton = (TextView) itemView.findViewById(R.id.tv_join);
        }
    }

}
