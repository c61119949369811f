/*
 * Binds a search hit grouped by conversation: an avatar, the contact name, and either the one
 * matching message with the keyword highlighted or a count of matches. One test, a non-empty
 * message and a count of at most 1, decides both the text shown and where a tap leads. A single
 * hit opens the chat screen, and anything else opens a further search screen scoped to that user.
 * The bean is stored as the title layout's tag so onClick can recover it.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.HightLightTextView;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class SearchMsgItemInfoBinder extends ItemViewBinder<SearchMsgItemInfoBean, SearchMsgItemInfoBinder.ViewHolder>
        implements View.OnClickListener{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgItemInfoBean item) {
        String avatarPath = TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
        ImageLoader.getInstance().displayImage(avatarPath, holder.avatar, DisplayOptions.roundedHeaderOptions7dp);

        String remark;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.blue1));
        // The remark name takes priority over the nickname. When both are empty the name view is
        // cleared.
        if (TextUtils.isEmpty(item.getRemarkName())) {
            if (TextUtils.isEmpty(item.getNickname())){
                remark = "";
            }else {
                remark = item.getNickname();
            }

        } else {
            remark = item.getRemarkName();
        }

        // Setting "" explicitly stops a recycled row from keeping the previous contact's name.
        if (!TextUtils.isEmpty(remark)) {
            holder.remarkNickname.setText(remark);
        } else {
            holder.remarkNickname.setText("");
        }

        AppLogs.log(5, "Taylor", "item.getMsg()==" + item.getMsg() + " item.getCount()==" + item.getCount());
        holder.titleLayout.setTag(item);
        holder.titleLayout.setOnClickListener(this);
        // A count of 1 with a message shows that message highlighted, and a count of 0 with a
        // message does too. A count of 3 shows "3" plus a fixed suffix. An empty message shows the
        // count even when it is 1. The empty keyword means nothing is highlighted.
        if (!TextUtils.isEmpty(item.getMsg()) && item.getCount() <= 1) {
            holder.msgText.setTextWithKeyword(item.getMsg(), item.getSearchField());
        } else {
            holder.msgText.setTextWithKeyword(item.getCount() + "条相关聊天记录", "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_search_title) {
            SearchMsgItemInfoBean item = (SearchMsgItemInfoBean) v.getTag();
            // This repeats the test from onBindViewHolder, so the tap target always matches what
            // the row displays.
            if (!TextUtils.isEmpty(item.getMsg()) && item.getCount() <= 1) {
                Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                intent.putExtra("userid", item.getUserid());
                intent.putExtra("KEY_ID", item.get_id());
                v.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                // Passes the user id and the search term so the next screen can rerun the search
                // for just this user, with a fixed searchType of 3.
                intent.putExtra("userid", item.getUserid());
                intent.putExtra("searchField", item.getSearchField());
                intent.putExtra("searchType", 3);
                v.getContext().startActivity(intent);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_msg_info, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView remarkNickname;
        RelativeLayout titleLayout;
        HightLightTextView msgText;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            remarkNickname = itemView.findViewById(R.id.tv_remark_nickname);
            titleLayout = itemView.findViewById(R.id.rel_search_title);
            msgText = itemView.findViewById(R.id.tv_msg);
        }
    }
}
