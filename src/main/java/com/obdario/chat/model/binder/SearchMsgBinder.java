/*
 * Binds one message hit in search results: an avatar, a sender label with the search term
 * coloured, the message text with the keyword highlighted, and a short timestamp. The binder is
 * also the click listener for each row's layout. That layout carries the bound bean as its tag, so
 * onClick can tell which item was tapped and open its chat screen. Each bind sets the message text
 * and the sender label only when their source values are non-empty.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.chat.utils.TimeFormatter;
import com.obdario.view.HightLightTextView;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class SearchMsgBinder extends ItemViewBinder<SearchMsgBean, SearchMsgBinder.ViewHolder>
        implements View.OnClickListener{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgBean item) {
        // Null and empty avatars both become "", so the loader always receives a non-null string.
        String avatarPath = TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
        ImageLoader.getInstance().displayImage(avatarPath, holder.avatar, DisplayOptions.roundedHeaderOptions7dp);

        String remark;
        int index;
        // Colour for the part of the sender label that matches the search term; it is resolved
        // from resources on every bind.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.blue1));
        // The signed-in user's own messages get a fixed label. Anyone else falls back from remark
        // name to nickname to an empty string.
        if (ApplicationBase.getUserInfo().getUserid().equals(item.getFromUserid())) {
            remark = "我";
        } else {
            if (TextUtils.isEmpty(item.getRemarkName())) {
                if (TextUtils.isEmpty(item.getNickname())){
                    remark = "";
                }else {
                    remark = item.getNickname();
                }

            } else {
                remark = item.getRemarkName();
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            if (!TextUtils.isEmpty(remark)) {
                // indexOf is case-sensitive and finds only the first match. For example, remark
                // "Anna" with field "n" gives index 1, so characters 1 to 2 are coloured.
                index = remark.indexOf(item.getSearchField());
                AppLogs.log(5, "Taylor", "remark==" + remark + " index==" + index + " field==" + item.getSearchField());
                if (index >= 0) {
                    SpannableString spanString = new SpannableString(remark);
                    // The exclusive-exclusive flag keeps the span from growing when text is
                    // inserted at either of its edges.
                    spanString.setSpan(colorSpan,index, index + item.getSearchField().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.remarkNickname.setText(spanString);
                }else {
                    holder.remarkNickname.setText(remark);
                }
            }
        }

        // onClick reads this tag back to get the item.
        holder.searchMsgLayout.setTag(item);
        if (!TextUtils.isEmpty(item.getMsg())) {
            holder.msgText.setTextWithKeyword(item.getMsg(), item.getSearchField());
        }

        if (!TextUtils.isEmpty(item.getCreateTime())) {
            String time;
            // createTime must be epoch milliseconds written as decimal digits, or Long.parseLong
            // throws NumberFormatException.
            long ts = Long.parseLong(item.getCreateTime());
            // This is a rolling 24-hour window, not a calendar day. A message from 23:00
            // yesterday, viewed at 08:00, still shows "HH:mm", and one 25 hours old shows "MM/dd".
            // Because the difference is absolute, a timestamp more than a day in the future also
            // shows the date.
            if (Math.abs(System.currentTimeMillis() - ts) > 24 * 60 * 60 * 1000) {
                time = TimeFormatter.format(ts, "MM/dd");
            } else {
                time = TimeFormatter.format(ts, "HH:mm");
            }
            holder.createTime.setText(time);
        }else {
            // Clears the time so a recycled holder does not show the previous row's value.
            holder.createTime.setText("");
        }

        holder.searchMsgLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the row layout has this listener, but the id check keeps the cast below limited to
        // that view.
        if (v.getId() == R.id.rel_search_msg) {
            SearchMsgBean item = (SearchMsgBean) v.getTag();
            Intent intent = new Intent(v.getContext(), NewChatActivity.class);
            intent.putExtra("userid", item.getUserid());
            intent.putExtra("KEY_ID", item.get_id());
            v.getContext().startActivity(intent);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_search_msg, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
         ImageView avatar;
        TextView remarkNickname;
        RelativeLayout searchMsgLayout;
        HightLightTextView msgText;
        TextView createTime;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            remarkNickname = itemView.findViewById(R.id.tv_remark_nickname);
            searchMsgLayout = itemView.findViewById(R.id.rel_search_msg);
            msgText = itemView.findViewById(R.id.tv_msg);
            createTime = itemView.findViewById(R.id.tv_createTime);
        }
    }
}
