/*
 * Shows a horizontal strip of GIF suggestions when the chat input exactly matches a configured
 * keyword, and sends the tapped GIF as a chat message. onKeywordChanged checks the room switch and
 * keyword list, starts a ChatGifTask on a match and reveals the strip at once, while showGifs
 * swaps in fetched items. A shared handler and hideTask hide the strip ten seconds after it
 * appears or after scrolling stops; a send, a miss or hide() hides it immediately.
 */
package com.obdario.chatroom.gif;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.obdario.chat.asynctask.ChatGifTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class GifPanel implements ChatGifBinder.ItemClickListener {


    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private ChatRoomChatActivity activity;
    private RecyclerView recyclerView;
    /**
     * Last non-empty result passed to showGifs; its keyword labels sent GIFs, and clicks do
     * nothing until it is set.
     */
    private ChatGifBean gifBean;
    /**
     * Bound to the looper of the constructing thread; GifScrollListener also uses it and hideTask,
     * so both classes start and cancel the same hide callback.
     */
    Handler handler = new Handler();
    HideGifRunnable hideTask = new HideGifRunnable();

    class HideGifRunnable implements Runnable {

        @Override
        public void run() {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public GifPanel(ChatRoomChatActivity activity) {
        this.activity = activity;
        recyclerView = activity.findViewById(R.id.recyclerView_gif);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MultiTypeAdapter(items);

        ChatGifBinder chatGifBinder = new ChatGifBinder();
        chatGifBinder.setItemClickListener(this);

        adapter.register(ChatGifBean.ChatGifDataBean.class, chatGifBinder);
        recyclerView.addItemDecoration(CommItemDecoration.horizontal(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 4)));

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new GifScrollListener(this));
    }

    /**
     * Sends the keyword wrapped in square brackets with the GIF origin URL, e.g. keyword hi
     * becomes [hi] and a null keyword gives []. It then cancels the pending hide, hides the strip
     * and empties the input; items without an origin URL are ignored.
     */
    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean chatGifDataBean) {
        if (activity != null && gifBean != null
                && chatGifDataBean.getOrigin() != null
                && !TextUtils.isEmpty(chatGifDataBean.getOrigin().getUrl())) {
            activity.sendWebpEmoji(CommonUtils.newBuilderOne("[").append(StringUtils.emptyIfNull(gifBean.getKeyword())).append("]").toString()
                    , chatGifDataBean.getOrigin().getUrl());
            handler.removeCallbacks(hideTask);
            recyclerView.setVisibility(View.GONE);
            activity.inputEditText.setText("");
        }
    }

    public void showGifs(ChatGifBean gifBean) {
        // Null or empty data is ignored, leaving the previous items and gifBean in place;
        // otherwise the list is replaced in place and scrolled back to the first item.
        if (gifBean.getData() != null && gifBean.getData().size() > 0) {
            items.clear();
            items.addAll(gifBean.getData());
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            this.gifBean = gifBean;
        }
    }

    public void onKeywordChanged(String keyword) {
        if (ApplicationBase.getAfterBean() == null || !"1".equals(ApplicationBase.getAfterBean().getSm_room_enable())) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        boolean match = false;
        // Only an exact whole-string match against the configured list counts, and a room id is
        // required; the strip keeps its current items until showGifs replaces them.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(activity.roomId) && ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getGif_keyword() != null && ApplicationBase.getAfterBean().getGif_keyword().size() > 0) {
            match = ApplicationBase.getAfterBean().getGif_keyword().contains(keyword);
            if (match) {
                new ChatGifTask(activity, keyword, "", activity.roomId).executeTask();
            }
        }
        // Cancelling first makes each keyword change restart the ten-second countdown instead of
        // leaving an earlier hide pending.
        handler.removeCallbacks(hideTask);
        if (match) {
            recyclerView.setVisibility(View.VISIBLE);
            handler.postDelayed(hideTask, 10 * 1000);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        recyclerView.setVisibility(View.GONE);
    }
}
