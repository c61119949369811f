/*
 * Fragment base that joins ActivityManager2's shared listener list to receive chat events, with
 * empty handlers that subclasses override.
 */
package com.obdario.live.streaming.Fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class BaseContentFragment extends Fragment implements ActivityManager2.ChatMessageListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding here is paired with removal in onDetach, so a detached fragment no longer
        // receives onChatMessage or onReadMessage calls.
        ActivityManager2.listeners.add(this);
        SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ActivityManager2.listeners.remove(this);
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        //Do nothing here.
    }

    @Override
    public void onReadMessage(String mid) {
        //Do nothing here.
    }
}
