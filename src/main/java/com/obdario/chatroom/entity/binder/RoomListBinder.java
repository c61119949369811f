/*
 * Binds chat room rows in a multitype RecyclerView list: each row shows avatar, type icon, name,
 * occupancy, an optional notice in a TextSwitcher and a bottom line. onBindViewHolder fills the
 * row and stores the ChatRoomEntity as the row's tag, and the shared click listener reads that tag
 * back to show the entity's popup or start ChatRoomChatActivity. Notice display depends on two
 * host settings, currentRoomId and listType, which decide whether a cached notice is read from
 * AppPrefs and whether a new notice animates in.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.text.CommonUtils;
import me.drakeet.multitype.ItemViewBinder;

public class RoomListBinder extends ItemViewBinder<ChatRoomEntity, RoomListBinder.ViewHolder> {

    /**
     * Taken from each new ViewHolder's item view, so it holds the context of the last inflated
     * row; the click handler and NoticeViewFactory use it.
     */
    private Context                  context;
    private Gson                     gson          = new Gson();
    /**
     * Must stay non-null: onBindViewHolder and bindNotice call equals on it.
     */
    private String                   currentRoomId = "";
    private int                      listType      = -1;//为1时读取当前房间缓存的公告

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatRoomEntity item) {
        holder.itemLayout.setTag(item);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarView, DisplayOptions.roundedHeaderOptions4dp);
        ImageLoader.getInstance().displayImage(item.getAppend_ico(), holder.typeIcon, DisplayOptions.roundedHeaderOptions4dp);
        holder.nameView.setText(item.getName());
        if (item.getUsers() != null) {
            // Count and max arrive as strings and are parsed on each bind, so a non-numeric value
            // throws NumberFormatException. Example: count "50", max "50" shows 爆满 in the server
            // color; count "12", max "50" shows 12人 in the default color.
            if (Integer.parseInt(item.getUsers().getCount()) >= Integer.parseInt(item.getUsers().getMax())) {
                holder.numView.setText("爆满");
                holder.numView.setTextColor(Color.parseColor(item.getUsers().getColor()));
            } else {
                holder.numView.setText(item.getUsers().getCount() + "人");
                CommonUtils.setTextColorRes(context, R.color.defaultcolor, holder.numView);
            }
        }

        // Only listType 1 looks for a cached notice, and only for the row whose room id equals
        // currentRoomId; every other row falls through with an empty cacheJson.
        if (listType == 1) {
            String cacheJson = "";
            if (currentRoomId.equals(item.getRoom_id())) {
                // Key is the prefix plus the room id, e.g. room 42 reads
                // roomlist_notice_roomid_42; an absent key returns the empty default.
                cacheJson = AppPrefs.getString(new StringBuilder("roomlist_notice_roomid_").append(item.getRoom_id()).toString(), "");
            }

            if (!"".equals(cacheJson)) {//有缓存数据
                ChatRoomEntity.RoomNotices cacheNotice = gson.fromJson(cacheJson, new RoomNoticesTypeToken(this).getType());
                // The server notice id is passed as the comparison id, so a cached notice whose id
                // differs from it, or a row with no server notice, animates in; afterwards the
                // cached notice replaces the item's notice.
                bindNotice(holder, cacheNotice, item.getRoom_id(), item.getNotice() == null ? null : item.getNotice().getId());
                item.setNotice(cacheNotice);
            } else {
                if (item.getNotice() != null && !StringUtils.isNullString(item.getNotice().getText())) {
                    bindNotice(holder, item.getNotice(), item.getRoom_id(), item.getNotice().getId());
                } else {
                    // Hides the switcher when there is no notice text; bindNotice is what makes it
                    // visible again on a recycled row.
                    holder.giftSwitcher.setVisibility(View.GONE);
                }
            }
        } else {
            if (item.getNotice() != null && !StringUtils.isNullString(item.getNotice().getText())) {
                bindNotice(holder, item.getNotice(), item.getRoom_id(), item.getNotice().getId());
            } else {
                holder.giftSwitcher.setVisibility(View.GONE);
            }
        }

        // Set both ways because holders are recycled and would otherwise keep the previous row's
        // visibility.
        if (item.isShowBottomLine()) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Only the current room with a new notice id goes through giftSwitcher.setText and its
     * up_in/up_out animation. Every other case writes into the shown child at 12sp with no
     * animation. HTML text wins over plain text.
     */
    private void bindNotice(ViewHolder holder, ChatRoomEntity.RoomNotices notices, String roomId, String roomNoticeId) {
        holder.giftSwitcher.setVisibility(View.VISIBLE);
        if (currentRoomId.equals(roomId)) {// 当前房间：同一条公告直接设置文字，否则通过切换动画显示
            // When called with the item's own notice both ids are equal, so this direct branch
            // runs; a null notice id throws here.
            if (notices.getId().equals(roomNoticeId)) {
                TextView tv = (TextView) holder.giftSwitcher.getCurrentView();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (!StringUtils.isNullString(notices.getHtmltext())) {
                    tv.setText(Html.fromHtml(notices.getHtmltext()));
                } else {
                    tv.setText(notices.getText());
                }
            } else {
                if (!StringUtils.isNullString(notices.getHtmltext())) {
                    holder.giftSwitcher.setText(Html.fromHtml(notices.getHtmltext()));
                } else {
                    holder.giftSwitcher.setText(notices.getText());
                }
            }
        } else {// 非当前房间，直接设置文字
            TextView tv = (TextView) holder.giftSwitcher.getCurrentView();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (!StringUtils.isNullString(notices.getHtmltext())) {
                tv.setText(Html.fromHtml(notices.getHtmltext()));
            } else {
                tv.setText(notices.getText());
            }
        }
        // Colors every child of the switcher, not just the shown one, so the view that animates in
        // next already has the right color. Plain notices use their own color string, HTML notices
        // a fixed grey; Color.parseColor throws IllegalArgumentException on a malformed string.
        for (int i = 0; i < holder.giftSwitcher.getChildCount(); i++) {
            TextView tv = (TextView) holder.giftSwitcher.getChildAt(i);
            if (StringUtils.isNullString(notices.getHtmltext())) {
                tv.setTextColor(Color.parseColor(notices.getColor()));
            } else {
                tv.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chatroom_list_new, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Builds the switcher's children at 14sp in the default color; the direct paths in bindNotice
     * shrink the shown child to 12sp, while setText writes into the next child as it is.
     */
    class NoticeViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            TextView mTextView = new TextView(context);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            CommonUtils.setTextColorRes(context, R.color.defaultcolor, mTextView);
            return mTextView;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View         bottomLine;
        private RelativeLayout     itemLayout;
        private ImageView     avatarView;
        private ImageView     typeIcon;
        private TextView              nameView;
        private TextView              numView;
        private TextSwitcher giftSwitcher;

        ViewHolder(View itemView) {
            super(itemView);
            // Overwrites the binder-wide context on every holder creation.
            context = itemView.getContext();
            bottomLine = itemView.findViewById(R.id.bottom_line);
            itemLayout = itemView.findViewById(R.id.rel_roomlist);
            // One listener serves all rows; it finds the row's entity through the tag set in
            // onBindViewHolder.
            itemLayout.setOnClickListener(itemClickListener);
            avatarView = itemView.findViewById(R.id.iv_room_img);
            typeIcon = itemView.findViewById(R.id.iv_room_type);
            nameView = itemView.findViewById(R.id.tv_room_name);
            numView = itemView.findViewById(R.id.tv_room_num);
            giftSwitcher = itemView.findViewById(R.id.ts_room_gift);
            // The factory must be set before any setText call so the switcher has its two TextView
            // children.
            giftSwitcher.setFactory(new NoticeViewFactory());
            Animation in = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.up_in);
            Animation out = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.up_out);
            giftSwitcher.setInAnimation(in);
            giftSwitcher.setOutAnimation(out);
        }
    }

    /**
     * item点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rel_roomlist) { //item点击

                ChatRoomEntity item = (ChatRoomEntity) v.getTag();
                // A popup with a non-empty status takes priority: it opens a dialog that cannot be
                // cancelled and the room is not entered.
                if (item.getPopup() != null && !TextUtils.isEmpty(item.getPopup().getStatus())) {//status不为空
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.handleButtonClick(context, 1, "", item.getPopup());
                    if (dialogButtonHandler.coverOptions != null) {
                        dialogButtonHandler.coverOptions.setCancelable(false);
                    }

                } else {//status为空,进入房间
                    // Navigation needs users data and a ChatRoomListActivity context; otherwise
                    // the click does nothing. getTips must also be non-null here.
                    if (item.getUsers() != null && context instanceof ChatRoomListActivity) {
                        ChatRoomListActivity activity = (ChatRoomListActivity) context;
                        Intent intent = new Intent(context, ChatRoomChatActivity.class);
                        intent.putExtra("pic_background", item.getBackgroud());
                        intent.putExtra("chatroom_name", item.getName());
                        intent.putExtra("tips_time", item.getTips().getTime());
                        intent.putExtra("tips_title", item.getTips().getTitle());
                        intent.putExtra("tips_description", item.getTips().getDescription());
                        // type is only set to 1 for hall rooms; other rooms send no type extra.
                        if ("hall".equals(item.getType())) {
                            intent.putExtra("type", 1);
                        }
                        if (activity.showNextGift() != null) {
                            intent.putExtra("body", activity.showNextGift());
                        }

                        intent.putExtra("room_id", item.getRoom_id());
                        intent.putExtra("key", item.getGroup_key());
                        intent.putExtra("role", item.getRole());

                        // count is passed as the raw string from the users data.
                        intent.putExtra("count", item.getUsers().getCount());

                        intent.putExtra("inputmode", item.getInputmode());
                        intent.putExtra("male_min_honor", item.getMale_min_honor());
                        intent.putExtra("female_min_honor", item.getFemale_min_honor());
                        context.startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * Pass a non-null id; null would throw at the equals calls during binding.
     */
    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    /**
     * 1 turns on reading the cached notice for the current room; the default -1 and any other
     * value use only the server notice.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }
}
