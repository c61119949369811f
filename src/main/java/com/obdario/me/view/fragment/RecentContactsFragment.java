/*
 * Shows the recent contacts of the hosting FriendsActivity as a list, or a single empty-state row
 * when it has none. The view and list are built once and cached in the inherited rootView; later
 * calls only detach it from its old parent and return it. Audio playback in RecentContactsBinder
 * is stopped both when the fragment becomes invisible through the lazy-load callback and when it
 * is destroyed.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.util.CollectionUtils;

import com.obdario.chat.entity.RecentMessage;
import com.obdario.me.model.binder.RecentContactsBinder;
import com.obdario.me.model.binder.RecentContactsEmptyBinder;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.ms.rensavio.R;

import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 最近联系人列表
 */

public class RecentContactsFragment extends BaseLazyFragment {
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private Items items = new Items();
    private RecentContactsBinder contactsBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recent_contacts, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            contactsBinder = new RecentContactsBinder();
            adapter.register(RecentMessage.class, contactsBinder);
            adapter.register(RecentContactsEmptyBinder.RecentContactsEmptyBean.class, new RecentContactsEmptyBinder());
            recyclerView.setAdapter(adapter);

            items.clear();
            // Outside a FriendsActivity the list stays empty, without even the empty-state row.
            if (getActivity() != null && getActivity() instanceof FriendsActivity) {
                FriendsActivity activity = (FriendsActivity) getActivity();
                // This is the activity's own list, not a copy, so the sorting and clearing of user
                // info below also change the activity's data.
                List<RecentMessage> recentMessages = activity.recentMessages;
                if (CollectionUtils.isNotEmpty(recentMessages)) {
                    // Orders the messages by RecentMessage's natural ordering before they are
                    // shown.
                    Collections.sort(recentMessages);
                    for (RecentMessage recentMessage : recentMessages) {
                        recentMessage.setUserInfo(null);
                    }
                    items.addAll(recentMessages);
                } else {
                    items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactsBinder != null) {
            contactsBinder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {
        if (contactsBinder != null) {
            contactsBinder.stopPlayAudio();
        }
    }
}
