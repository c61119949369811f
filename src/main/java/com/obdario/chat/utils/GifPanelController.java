/*
 * Drives a horizontal GIF suggestion strip in the chat screen. onKeywordChanged shows the strip,
 * starts a fetch task when the typed text is a configured GIF keyword, and schedules a hide after
 * 10 s. setGifData replaces the shown items. Tapping an item builds a message extension with the
 * animated URL, downloads the still image if there is one, sends through the activity, then hides
 * the strip and clears the input. The handler and hide task are shared with GifScrollListener,
 * which holds off the hide while the list scrolls.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.ChatGifTask;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DownloadProgressHandler;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class GifPanelController implements ChatGifBinder.ItemClickListener {
    private RecyclerView gifList;
    private NewChatActivity activity;
    private MultiTypeAdapter adapter;
    /**
     * Backing list the adapter reads; it is changed in place and followed by notifyDataSetChanged.
     */
    private Items items = new Items();
    /**
     * Last non-empty result; its keyword becomes the name of a sent GIF.
     */
    private ChatGifBean currentGifs;
    /**
     * Package-visible so GifScrollListener can post and cancel this same hide task.
     */
    Handler handler = new Handler();
    HideGifTask hideTask = new HideGifTask();

    public GifPanelController(NewChatActivity activity) {
        this.activity = activity;
        gifList = this.activity.findViewById(R.id.recyclerView_gif);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gifList.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter(items);
        ChatGifBinder chatGifBinder = new ChatGifBinder();
        chatGifBinder.setItemClickListener(this);
        adapter.register(ChatGifBean.ChatGifDataBean.class, chatGifBinder);
        gifList.addItemDecoration(CommItemDecoration.horizontal(
                ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 4.0f)));
        gifList.setAdapter(adapter);
        gifList.addOnScrollListener(new GifScrollListener(this));
    }

    @Override
    public void OnItemClick(ChatGifBean.ChatGifDataBean bean) {
        // A tap with no animated URL does nothing.
        if (activity != null && bean.getOrigin() != null && !TextUtils.isEmpty(bean.getOrigin().getUrl())) {
            final MessageExt message = new MessageExt();
            message.setWebp(bean.getOrigin().getUrl());
            message.setImage_type(1);
            if (currentGifs != null) {
                message.setWebp_name(StringUtils.emptyIfNull(currentGifs.getKeyword()));
            }
            if (bean.getStill() != null && !TextUtils.isEmpty(bean.getStill().getUrl())) {
                // With a still URL, the message is sent only after the still downloads, with the
                // local path and that path's length; a failed download sends nothing.
                FileDownloader fileDownloader = new FileDownloader(bean.getStill().getUrl(), new DownloadProgressHandler.ResultCallback() {
                    @Override
                    public void onProgress(int requestCode) {

                    }

                    @Override
                    public void onSuccess(String filePath) {
                        if (!TextUtils.isEmpty(filePath)) {
                            activity.sendChatMessage("", 1, filePath, filePath.length(), null, message);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode) {

                    }
                }, true);
                // The file name is the images directory plus the current ms, so each download gets
                // its own name unless two start in the same ms.
                String fileName = StorageUtils2.imagesDir + System.currentTimeMillis();
                fileDownloader.setPath(fileName);
                fileDownloader.start();
            } else {
                // With no still image the message goes out at once, with an empty path and zero
                // length.
                activity.sendChatMessage("", 1, "", 0, null, message);
            }
            // The strip hides right after the tap, before any download finishes.
            handler.removeCallbacks(hideTask);
            setPanelVisibility(View.GONE);
            activity.getInputEditText().setText("");
        }
    }

    public void cancelAutoHide() {
        handler.removeCallbacks(hideTask);
    }

    public void setGifData(ChatGifBean gifBean) {
        // Null or empty data leaves the current items and keyword in place.
        if (gifBean.getData() != null && gifBean.getData().size() > 0) {
            items.clear();
            items.addAll(gifBean.getData());
            adapter.notifyDataSetChanged();
            // Moves back to the first item so a new result is shown from its start.
            gifList.scrollToPosition(0);
            currentGifs = gifBean;
        }
    }

    public void onKeywordChanged(String keyword) {
        // When a config exists and its GIF chat switch is not "1", the strip stays hidden and
        // nothing is fetched; with no config this check passes and the enable test below fails.
        if (ApplicationBase.getAppConfig() != null
                && !"1".equals(ApplicationBase.getAppConfig().getSm_chat_enable())) {
            setPanelVisibility(View.GONE);
            return;
        }
        // Needs an exact match in the configured keyword list and a known chat target, e.g. with
        // the list [hi, lol] the input "lol" fetches and shows, while "lo" hides.
        final boolean enable = !TextUtils.isEmpty(keyword)
                && !TextUtils.isEmpty(NewChatActivity.targetUserId)
                && ApplicationBase.getAppConfig() != null
                && ApplicationBase.getAppConfig().getGif_keyword() != null
                && ApplicationBase.getAppConfig().getGif_keyword().size() > 0
                && ApplicationBase.getAppConfig().getGif_keyword().contains(keyword);
        if (enable) {
            ChatGifTask chatGifTask = new ChatGifTask(activity, keyword, NewChatActivity.targetUserId, "");
            chatGifTask.execute(new String[0]);
        }
        // Any earlier hide timer is cancelled first, so only the new 10 s delay counts.
        handler.removeCallbacks(hideTask);
        if (enable) {
            setPanelVisibility(View.VISIBLE);
            handler.postDelayed(hideTask, 10000L);
        } else {
            setPanelVisibility(View.GONE);
        }
    }


    /**
     * Calls showQuickAccost on the activity when the strip is shown and refreshQuickAccost
     * otherwise, keeping that area in step with the strip.
     */
    private void setPanelVisibility(int visibility) {
        gifList.setVisibility(visibility);
        if (activity != null) {
            if (visibility == View.VISIBLE) {
                activity.showQuickAccost();
            } else {
                activity.refreshQuickAccost();
            }
        }
    }

    public void hidePanel() {
        setPanelVisibility(View.GONE);
    }

    /** The keyboard went away: the keyword panel and its pending auto-hide go with it. */
    public void stop() {
        handler.removeCallbacks(hideTask);
        setPanelVisibility(View.GONE);
    }

    /** The screen is closing: no auto-hide may run after it. */
    public void release() {
        handler.removeCallbacks(hideTask);
    }

    /**
     * Non-static inner class, so it hides this controller's strip.
     */
    class HideGifTask implements Runnable {
        @Override
        public void run() {
            setPanelVisibility(View.GONE);
        }
    }
}
