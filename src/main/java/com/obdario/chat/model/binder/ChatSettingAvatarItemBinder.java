/*
 * Shows the chat peer's rounded avatar and display name in a chat-settings list, and opens that
 * user's detail screen when the row is tapped. onBindViewHolder tags the row container with the
 * peer's user id, and onClick reads it back as the "userid" extra, so the tag must stay a String
 * for the cast to hold. The avatar and the name come from the ChatSettingActivity.IntentBean that
 * AvatarItem wraps.
 */
package com.obdario.chat.model.binder;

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

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingAvatarItemBinder extends ItemViewBinder<ChatSettingAvatarItemBinder.AvatarItem, ChatSettingAvatarItemBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_avatar_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarItem item) {
        // The binder itself handles clicks, and the listener is set again on each bind instead of
        // once in the holder.
        holder.container.setOnClickListener(this);
        holder.container.setTag(item.getIntentBean().getUserid());
        // A null avatar URL becomes an empty string, and the corner radius is 8 dp converted to
        // pixels for the device.
        ImageLoadHelper.getInstance().displayRounded(ApplicationBase.instance, StringUtils.emptyIfNull(item.getIntentBean().getAvatar()), holder.avatar, AppUtils.dpToPx(ApplicationBase.instance, 8.0f));
        String name = item.getIntentBean().getNickname();
        // A non-empty remark takes the place of the nickname: nickname "nick" with remark "note"
        // shows "note", while a null or empty remark keeps "nick".
        if (!TextUtils.isEmpty(item.getIntentBean().getRemark())) {
            name = item.getIntentBean().getRemark();
        }
        holder.name.setText(StringUtils.emptyIfNull(name));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_chat_setting:
                // This is the user id tagged during binding, passed on unchanged even when the
                // bean had none.
                String tag = (String) v.getTag();
                Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid", tag);
                v.getContext().startActivity(intent);
                break;
        }
    }

    public static class AvatarItem {
        private ChatSettingActivity.IntentBean intentBean;

        public AvatarItem(ChatSettingActivity.IntentBean intentBean) {
            this.intentBean = intentBean;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        RelativeLayout container;
        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            container = itemView.findViewById(R.id.rel_chat_setting);
        }
    }
}
