/*
 * Binds a list of CommentsInfo rows into recycled list views and turns taps on their parts into
 * calls on one EventCallback. getView inflates a row only when no recycled view is given, caches
 * its child views in a ViewHolder tag, then fills text, pictures and listeners from the item at
 * that position. The commentType fixed at construction decides each row's text, whether the post
 * picture shows and which click and long-click actions the whole row has; dynamicUserId decides
 * whether a reply names its target.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.LinkedList;

/**
 * The list of comments, likes or mentions (commentType 0 all comments to me, 1 all likes, 2 all
 * mentions of me, 3 the comments of one post). Taps call back with the action ids the screen
 * knows: 0 reply, 1 open the writer, 2 open the replied user, 3 the comment's menu (long press),
 * 4 open the post.
 */
public class CommentListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Fixed for the adapter's life, so every row of one adapter takes the same branches in
     * getView.
     */
    private final int commentType;
    private final String dynamicUserId;
    private LinkedList<CommentsInfo> commentList;
    private final EventCallback actionListener;

    public CommentListAdapter(Context context, int commentType, String dynamicUserId,
                              LinkedList<CommentsInfo> commentList, EventCallback actionListener) {
        this.context = context;
        this.commentType = commentType;
        this.dynamicUserId = dynamicUserId;
        this.commentList = commentList;
        this.actionListener = actionListener;
    }

    /**
     * Keeps the given list object itself, so later changes to that list show only after another
     * notifyDataSetChanged.
     */
    public void setCommentList(LinkedList<CommentsInfo> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated and their children looked up only once; a recycled view brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ms_dynamic_item_comment_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_comment_nickname);
            holder.replyTo = (TextView) convertView.findViewById(R.id.tv_comment_replyto);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.dateline = (TextView) convertView.findViewById(R.id.tv_comment_dateline);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_comment_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentsInfo info = commentList.get(position);
        ImageLoader.getInstance().displayImage(info.getAvatar(), holder.avatar);
        holder.nickname.setText(info.getNickname());
        holder.dateline.setText(info.getDateline());
        // In the like list the row text is the fixed praise string, whatever content the item
        // carries.
        if (commentType == 1) {
            holder.content.setText(R.string.dynamic_notice_praise);
        } else {
            holder.content.setText(info.getContent());
        }
        // a reply names the user it answers, unless it answers the post's writer
        if (!TextUtils.isEmpty(info.replyto_nickname) && !TextUtils.equals(info.replyto_userid, dynamicUserId)) {
            holder.replyTo.setVisibility(View.VISIBLE);
            holder.replyTo.setText("@" + info.replyto_nickname);
        } else {
            // Reached when the nickname is empty or the replied user is the writer;
            // TextUtils.equals also counts two null ids as equal, which hides the line too.
            holder.replyTo.setVisibility(View.GONE);
        }
        // The post picture shows in every list except one post's comments, and only when the item
        // has a picture URL.
        if (commentType != 3 && !TextUtils.isEmpty(info.getDynamicPicUrl())) {
            holder.picture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getDynamicPicUrl(), holder.picture);
        } else {
            holder.picture.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because the views are recycled; each new
        // ActionClick holds this row's item, so a tap never reports the item the view showed
        // before.
        holder.avatar.setOnClickListener(new ActionClick(1, info));
        holder.nickname.setOnClickListener(new ActionClick(1, info));
        holder.replyTo.setOnClickListener(new ActionClick(2, info));
        holder.picture.setOnClickListener(new ActionClick(4, info));
        // Like rows have no reply or menu: a row tap opens the post and any long-click listener is
        // cleared.
        if (commentType != 1) {
            convertView.setOnClickListener(new ActionClick(0, info));
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null) {
                        actionListener.onEvent(3, info);
                    }
                    // Returning true consumes the press, so no ordinary click follows it.
                    return true;
                }
            });
        } else {
            convertView.setOnClickListener(new ActionClick(4, info));
            convertView.setOnLongClickListener(null);
        }
        return convertView;
    }

    /**
     * Sends a fixed action id and the row's item to the screen's callback; with no callback the
     * tap does nothing.
     */
    private class ActionClick implements View.OnClickListener {
        private final int actionId;
        private final CommentsInfo info;

        ActionClick(int actionId, CommentsInfo info) {
            this.actionId = actionId;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onEvent(actionId, info);
            }
        }
    }

    /**
     * Child views found once per inflated row and kept in its tag.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView replyTo;
        TextView content;
        TextView dateline;
        ImageView picture;
    }
}
