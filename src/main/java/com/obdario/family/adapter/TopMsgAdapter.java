/*
 * Pages chat messages in a ViewPager, with one prebuilt TopMsgFragment per message. Each fragment
 * gets a Bundle holding its message under "data", plus the room members, send bean and show icon
 * as they are at build time. For pages to carry those values, setRoomMembers, setSendBean and
 * setShowIcon must run before buildFragments or notifyChanged. Because getItemPosition returns
 * POSITION_NONE, every data change recreates all pages from the rebuilt list.
 */
package com.obdario.family.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.family.fragment.TopMsgFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopMsgAdapter extends FragmentStatePagerAdapter {

    private HashMap<String, ChatRoomMember> roomMembers;
    private SendBean sendBean;
    /**
     * The list is shared with the caller by reference, and all three getters return this same
     * instance.
     */
    ArrayList<ChatMessage> messages;
    List<Fragment> fragments;
    private ShowIcon showIcon;


    public TopMsgAdapter(FragmentManager fm, ArrayList<ChatMessage> messages) {
        super(fm);
        this.messages = messages;
        fragments = new ArrayList<>();
        // Pages are first built before any setter can run, so they carry null room members, send
        // bean and icon until notifyChanged.
        buildFragments();
    }

    public void setShowIcon(ShowIcon icon){
        this.showIcon = icon;
    }

    /**
     * Page 0 shows the last message and page i (i ≥ 1) shows message i-1. For example, messages
     * m0, m1 and m2 give pages m2, m0 and m1. There are as many pages as messages, and an empty
     * list gives none.
     */
    public void buildFragments() {
        fragments.clear();
        for(int i=0;i<messages.size();i++){
            if(i==0){
                Fragment topMsgFragment = new TopMsgFragment();
                Bundle bundle = new Bundle();
                if (this.messages.size() > 0){
                    bundle.putSerializable("data", this.messages.get(this.messages.size() - 1));
                    bundle.putSerializable("roommembers",roomMembers);
                    bundle.putSerializable("sendBean",sendBean);
                    bundle.putSerializable("showIcon",showIcon);
                }

                topMsgFragment.setArguments(bundle);
                fragments.add(topMsgFragment);
            } else if (i == messages.size() + 1) {
                Fragment topMsgFragment = new TopMsgFragment();
                Bundle bundle = new Bundle();
                if (this.messages.size() > 0){
                    bundle.putSerializable("data", messages.get(0));
                    bundle.putSerializable("roommembers",roomMembers);
                    bundle.putSerializable("sendBean",sendBean);
                    bundle.putSerializable("showIcon",showIcon);
                }

                topMsgFragment.setArguments(bundle);
                fragments.add(topMsgFragment);
            }else{
                Fragment topMsgFragment = new TopMsgFragment();
                Bundle bundle = new Bundle();
                if (this.messages.size() > 0){
                    bundle.putSerializable("data", messages.get(i - 1));
                    bundle.putSerializable("roommembers",roomMembers);
                    bundle.putSerializable("sendBean",sendBean);
                    bundle.putSerializable("showIcon",showIcon);
                }
                topMsgFragment.setArguments(bundle);
                fragments.add(topMsgFragment);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException raised while the base class removes a page is caught and
        // ignored instead of escaping to the pager.
        try {
            super.destroyItem(container, position, object);
        }catch (java.lang.IllegalStateException e){
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on each data change,
        // so it asks again for fragments from the rebuilt list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The count comes from the built fragments, not from messages, so edits to the message
        // list appear only after buildFragments.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    public void setRoomMembers(HashMap<String, ChatRoomMember> roomMembers) {
        this.roomMembers = roomMembers;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    /** The messages shown (the same list as getMessages). */
    public ArrayList<ChatMessage> getMessageList() {
        return messages;
    }

    /** The messages shown (the same list as getMessages). */
    public ArrayList<ChatMessage> getData() {
        return messages;
    }

    /** Rebuilds the pages from the messages and shows them. */
    public void notifyChanged() {
        // The fragments are rebuilt before the pager is notified, so the pager asks for pages only
        // after the new fragments exist.
        buildFragments();
        notifyDataSetChanged();
    }
}
