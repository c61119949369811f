/*
 * Shows the chat room's function panel as a four-column grid of icon-and-label items. The item
 * list is built once in onCreate. onCreateView then wraps it in a MultiType adapter, where a
 * single binder draws FunctionItem entries and reports taps back to this fragment. A tap is
 * forwarded to the hosting activity only if that activity implements OnFunctionSelectedListener;
 * otherwise it is ignored.
 */
package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.obdario.chatroom.model.binder.ChatRoomFunctionBinder;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.view.BaseFragment;
import com.ms.rensavio.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChatRoomFunctionPanelFragment extends BaseFragment implements ChatRoomFunctionBinder.OnFunctionClickListener {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Filled in onCreate, before any view exists, and shared with the adapter created later.
     */
    private Items items = new Items();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A familyFlag of 1 gives only gift, image and large expression; any other value also adds
        // the family notice and any game items from configuration.
        if (ChatMessageJson.familyFlag == 1) {
            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_gift_open, R.string.gift));
            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_picture_open, R.string.image));
            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_emotion_open, R.string.big_express));
        } else {
            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_gift_open, R.string.gift));
            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_picture_open, R.string.image));
            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_emotion_open, R.string.big_express));
            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_notice_open, R.string.family_notice));
            //游戏
            if (ApplicationBase.getAfterBean().getGame_conf() != null && CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getGame_conf().getRoom_chat())) {
                for (int i = 0; i < ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().size(); i++) {
                    AfterBean.GameConf.Chat value = (AfterBean.GameConf.Chat) ApplicationBase.getAfterBean().getGame_conf().getRoom_chat().get(i);
                    // An entry is shown only when is_show is "1". Type "1" adds dice, type "2"
                    // adds finger, and other types add nothing, so the configs {show "1", type
                    // "2"} and {show "0", type "1"} add only the finger item.
                    if ("1".equals(value.getIs_show())) {
                        if ("1".equals(value.getType())) {
                            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_dice_open, R.string.dice));
                        } else if ("2".equals(value.getType())) {
                            items.add(new ChatRoomFunctionBinder.FunctionItem(R.drawable.selector_finger_open, R.string.finger));
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatroom_function_panel, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The adapter uses the list filled in onCreate, so rebuilding the view reuses it without
        // adding the items twice.
        adapter = new MultiTypeAdapter(items);
        ChatRoomFunctionBinder binder = new ChatRoomFunctionBinder();
        binder.setListener(this);
        adapter.register(ChatRoomFunctionBinder.FunctionItem.class, binder);
        // With four columns, the five items gift, image, expression, notice and dice wrap into two
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }


    @Override
    public void onChatRoomFunctionClick(ChatRoomFunctionBinder.FunctionItem item) {
        if (getActivity() != null && getActivity() instanceof OnFunctionSelectedListener) {
            ((OnFunctionSelectedListener) getActivity()).onFunctionSelected(item);
        }

    }

    /**
     * Implemented by the host activity to receive the tapped item; the fragment looks the host up
     * on each tap and keeps no reference to it.
     */
    public interface OnFunctionSelectedListener {
        void onFunctionSelected(ChatRoomFunctionBinder.FunctionItem item);
    }
}
