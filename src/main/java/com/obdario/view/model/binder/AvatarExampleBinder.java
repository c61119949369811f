/*
 * Renders one avatar example row in a multitype RecyclerView list. onCreateViewHolder inflates
 * item_avatar_example, and the ViewHolder looks up its four views once; onBindViewHolder then
 * fills them from an AvatarExampleBean on every bind. The tag icon marks the example as wrong or
 * right, and the description block appears only when the bean says it has one.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 头像上传 参考
 */
public class AvatarExampleBinder extends ItemViewBinder<AvatarExampleBean, AvatarExampleBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarExampleBean item) {
        holder.avatarView.setImageResource(item.getAvatarResId());
        // Type 0 picks head_error_icon; any other value, such as 1 or -1, picks head_correct_icon.
        holder.tagView.setImageResource(item.getType() == 0 ? R.drawable.head_error_icon : R.drawable.head_correct_icon);
        if (item.isHasDesc()) {
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.descText.setText(item.getDesc());
        } else {
            // GONE rather than INVISIBLE, so the row collapses. Setting visibility in both
            // branches matters because holders are recycled and may still be VISIBLE from an
            // earlier item.
            holder.descLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_avatar_example, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarView;//头像
        ImageView tagView;//对号 X
        RelativeLayout descLayout;//ViewGroup
        TextView descText;//文案

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar_example);
            tagView = itemView.findViewById(R.id.iv_example_tag);
            descLayout = itemView.findViewById(R.id.rel_desc);
            descText = itemView.findViewById(R.id.tv_desc);
        }
    }

}
