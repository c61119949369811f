/*
 * Adapts a list of conversations for a ListView: getCount and getItem read the held list by
 * position, and getView reuses or inflates a row before handing it to RecentMessageNewAdapter.bind
 * with that position's conversation.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ms.rensavio.R;
import com.obdario.chat.entity.RecentMessage;

import java.util.LinkedList;

/**
 * Conversation list of the strangers' box, one row per conversation drawn like the main list's.
 */
public class RecentMessageAdapter extends BaseAdapter {
    private final Context context;
    private LinkedList<RecentMessage> messages;

    public RecentMessageAdapter(Context context, LinkedList<RecentMessage> messages) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.messages = messages == null ? new LinkedList<RecentMessage>() : messages;
    }

    /** Shows another list; the caller refreshes the view. */
    public void setMessages(LinkedList<RecentMessage> messages) {
        this.messages = messages == null ? new LinkedList<RecentMessage>() : messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public RecentMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated (with the parent's layout params, not attached to it); a
        // recycled row is simply filled again.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_recent_message, parent, false);
        RecentMessageNewAdapter.bind(row, messages.get(position));
        return row;
    }
}
