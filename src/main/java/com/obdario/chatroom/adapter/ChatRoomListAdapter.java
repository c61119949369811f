/*
 * Binds a list of rooms that the caller owns to list rows, reading each room's picture, type icon,
 * name, member count and notice at bind time. The list is held by reference, so the caller's
 * changes and the move done in setSortType appear on the next redraw. The marks set through
 * setFilter, setState and updateRoom are only read here, never cleared. updateRoom has to run
 * before setSortType(1), because the move looks up the id stored by that call.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.interfaces.EventCallback;

import java.util.List;

/**
 * The chat room list of the discover screens, one row per room: picture, type icon, name, member
 * count and the room's latest notice. The callers keep the list and refresh it in place.
 * setFilter and setState 1 mark the room whose notice just changed, so only its row switches to
 * the new notice with the up animation; updateRoom with sort type 1 lists the room that was just
 * updated first. A new server answer sets both back to 0.
 */
public class ChatRoomListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatRoomEntity> rooms;
    private final EventCallback callback;
    private String filterRoomId = "";
    private int state;
    private String updatedRoomId = "";
    private int sortType;

    public ChatRoomListAdapter(Context context, List<ChatRoomEntity> rooms, EventCallback callback) {
        this.context = context;
        this.rooms = rooms;
        this.callback = callback;
    }

    public void setFilter(String roomId) {
        // Null becomes empty so that filterRoomId.equals in getView cannot throw; a room whose id
        // is null then never matches.
        this.filterRoomId = roomId == null ? "" : roomId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void updateRoom(String roomId) {
        this.updatedRoomId = roomId == null ? "" : roomId;
    }

    /**
     * Moves only the first room whose id equals the stored updatedRoomId to the top and keeps the
     * others in order. With rooms A, B, C and C stored, remove(2) then add(0) gives C, A, B. With
     * no match, or a sort type other than 1, the list stays as it is, and a second call finds the
     * room already at index 0.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        if (sortType == 1 && rooms != null) {
            for (int i = 0; i < rooms.size(); i++) {
                if (updatedRoomId.equals(rooms.get(i).getRoom_id())) {
                    rooms.add(0, rooms.remove(i));
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Factory and animations are set only when a row is first inflated. A recycled row keeps
        // the two TextViews the factory made, and a ViewSwitcher accepts at most two children, so
        // calling setFactory again on it would fail.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatroom_list_new, parent, false);
            final TextSwitcher switcher = convertView.findViewById(R.id.ts_room_gift);
            switcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.common_c_text));
                    return textView;
                }
            });
            switcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
            switcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.up_out));
        }
        ChatRoomEntity room = rooms.get(position);
        ImageView avatarView = convertView.findViewById(R.id.iv_room_img);
        ImageView typeIcon = convertView.findViewById(R.id.iv_room_type);
        TextView nameView = convertView.findViewById(R.id.tv_room_name);
        TextView numView = convertView.findViewById(R.id.tv_room_num);
        TextSwitcher noticeView = convertView.findViewById(R.id.ts_room_gift);
        View bottomLine = convertView.findViewById(R.id.bottom_line);

        ImageLoader.getInstance().displayImage(room.getAvatar(), avatarView);
        ImageLoader.getInstance().displayImage(room.getAppend_ico(), typeIcon);
        nameView.setText(room.getName());
        // A count of "12" shows as "12人", and a room without a users object shows nothing.
        numView.setText(room.getUsers() == null ? "" : room.getUsers().getCount() + "人");
        // Compares with the current count, so a row that was last and is reused at another
        // position gets its divider back.
        bottomLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        ChatRoomEntity.RoomNotices notice = room.getNotice();
        if (notice == null || (notice.getText() == null && notice.getHtmltext() == null)) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            // When both are set, the HTML text is shown and the plain text is ignored.
            CharSequence text = notice.getHtmltext() != null ? Html.fromHtml(notice.getHtmltext()) : notice.getText();
            // setText swaps in the other TextView with the up_in and up_out animations, while
            // setCurrentText replaces the shown text without animating. Only the marked room
            // animates, so rows redrawn for scrolling do not replay it. While state stays 1, every
            // redraw of that row animates again.
            if (state == 1 && filterRoomId.equals(room.getRoom_id())) {
                noticeView.setText(text);
            } else {
                noticeView.setCurrentText(text);
            }
        }
        return convertView;
    }
}
