/*
 * Plays a user's voice sign from a ranking list and keeps the list's playing-row highlight in step
 * with it. A tap on a row's audio area either stops the row already playing or calls
 * playSoundWithCheck, which, depending on a stored switch, plays at once or first asks the server
 * through SignSoundCheckCallback. playSound resolves a local file path, downloading it when the
 * source is an http URL, and the handler then calls playAudioPath on the activity's shared player
 * helper. Player events and the "rank_004" event both lead into stopPlaying, which halts the
 * helper and clears the adapter's playing position.
 */
package com.obdario.ranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.WeakHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.http.DownloadTask;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.ranking.adapter.RankNormalUserListAdapter;
import com.obdario.ranking.entity.RankingUser;
import com.ms.rensavio.R;

import media.audio.player.core.PlayerListener;
import app.audio.SoundManager.PlayerThread;
import app.audio.SoundManager.RecordThread;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排行榜子页面
 */
@BindEventMsg
public class RankNormalFragment extends BaseRankSubFragment {
    /**
     * This is the same object as adapter, typed so the playing-position methods are reachable. It
     * is set only when getAdapter creates the adapter, so it stays null until then and every use
     * checks for that.
     */
    private RankNormalUserListAdapter userAdapter;
    /**
     * Every playback step after path resolution goes through this handler. Local paths, download
     * results and player events all arrive as messages and reach handleMessage through
     * PlaybackHandler.
     */
    private PlaybackHandler handler = new PlaybackHandler(this);



    /**
     * These are stored before the optional server check so SignSoundCheckCallback can play them
     * when its result arrives. A later tap overwrites both, so the result plays the most recent
     * request.
     */
    String pendingPath;   // 保存待播放的音频路径
    int pendingPosition;
    /**
     * 播放控制
     */
    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public void RecordEventActivated(RecordThread thread, boolean active) {
        }

        @Override
        public void RecordTimerChange(RecordThread thread, long curCup, float ds) {
        }

        @Override
        public void TrackEventActivated(PlayerThread thread, int reason) {
            // Reasons -1 and 2 post WHAT_CANCEL, which ends in stopPlaying. Reason 1 posts
            // WHAT_PLAY_STARTED, which handleMessage ignores, and other reasons post nothing.
            if (reason == -1 || reason == 2) {
                Message message = new Message();
                message.what = WHAT_CANCEL;
                message.arg1 = reason;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            } else if (reason == 1) {
                Message message = new Message();
                message.what = WHAT_PLAY_STARTED;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }

        @Override
        public void TrackTimerChange(PlayerThread thread, long curCup, float ds) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without an activity no listener is set here, but playAudioPath sets it again before each
        // play.
        if (activity == null) {
            return;
        }

        activity.getHelper().playerListener = playerListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is built once, and later calls return the same instance.
        if (adapter == null) {
            adapter = new RankNormalUserListAdapter(R.layout.rank_item_user_normal,items);
            userAdapter = (RankNormalUserListAdapter) adapter;
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.audioSignLayout) {
                        RankingUser user = (RankingUser) adapter.getData().get(position);
                        Logger.debugBusinessReport(TAG, "语音播放", "position:" + position, false);
                        // The data index is shifted by the header count so the stored playing
                        // position matches the adapter positions used by notifyItemChanged. With
                        // one header, data row 2 becomes position 3.
                        position = position + adapter.getHeaderLayoutCount();
                        playSoundClick(user, position);
                    }
                }
            });
        }
        return adapter;
    }

    /**
     * position is the header-adjusted adapter position. Tapping the row that is already playing
     * therefore compares equal and stops it instead of restarting it.
     */
    public void playSoundClick(RankingUser user, int position) {
        //如果正在播放，再次点击将停止播放。
        if (userAdapter != null && userAdapter.getPlayingPosition() == position) {
            stopPlaying();
        } else {
            playSoundWithCheck(user.getSignsound(), position, user.getUserid());
        }
    }

    public void playSoundWithCheck(final String path, final int position, String userId) {
        if (StringUtils.isNullString(path)) {
            return;
        }
        pendingPath = path;
        pendingPosition = position;

        // Only the exact value "1" sends request 8601 for the user's id before playing. The
        // default "0", or any other value, plays immediately.
        String checkSwitch = AppPrefs.getString("check_signsound", "0");
        if (CollectionUtils.isNotEmpty(checkSwitch) && "1".equals(checkSwitch)) {
            // 接口检查并播放
            new ResultStringTask(new SignSoundCheckCallback(this), 8601).start(new String[]{userId});
        } else {
            // 跳过接口检查，直接播放
            playSound(path, position);
        }
    }
    /**
     * Resolves where the audio file lives and marks position as playing. The actual play happens
     * later, when the handler receives the path.
     */
    void playSound(final String path, final int position) {
        if (CollectionUtils.isEmpty(path)) {
            return;
        }
        // Stopping first clears the old row. For example, with row 3 playing and row 5 tapped, row
        // 3 is reset to -1 and refreshed before row 5 is set.
        stopPlaying();
        if (getActivity() == null) {
            return;
        }
        Logger.debugBusinessReport(TAG, "语音播放", "path:" + path, false);
        Handler mHandler = handler;
        String fileName = MediaManager.getFileName(path);
        String filePath = StorageUtils2.audioDir + "/" + fileName;
        // For a non-http source the file is taken to be in audioDir under the same file name. That
        // derived path, not path itself, is posted straight to the handler.
        if (!path.startsWith("http")) {
            Message message = Message.obtain();
            message.what = WHAT_DOWNLOAD_SUCCESS;
            message.obj = filePath;
            mHandler.sendMessage(message);
        } else {
            // The download saves to the same filePath and is given the handler to report back on.
            DownloadTask task = new DownloadTask(path, mHandler);
            task.setUrl(path);
            task.setSavePath(filePath);
            task.start();
        }



        if (userAdapter != null) {
            int playingPos = userAdapter.getPlayingPosition();
            userAdapter.setPlayingPosition(position);
            Logger.debugBusinessReport(TAG, "语音播放", "mPlayingPosition old:" + playingPos, false);
            // playingPos is -1 after a completed stopPlaying. It holds another value only when
            // stopPlaying returned early, and then that stale row is refreshed too.
            if (playingPos != -1) {
                userAdapter.notifyItemChanged(playingPos, "REFRESH_AUDIO_PLAY");
            }
            userAdapter.notifyItemChanged(position, "REFRESH_AUDIO_PLAY");
        }
    }

    /** Handler 消息 */
    private static final int WHAT_DOWNLOAD_SUCCESS = 2023;
    private static final int WHAT_CANCEL_ANIM = 2024;
    private static final int WHAT_CANCEL = 1;
    private static final int WHAT_PLAY_STARTED = 2;

    /**
     * Runs for each message sent to handler. A ready file path starts playback, both cancel codes
     * stop it, and play-started needs no action.
     */
    private void handleMessage(Message message) {
        switch (message.what) {
            case WHAT_DOWNLOAD_SUCCESS:
                String savePath = (String) message.obj;
                playAudioPath(savePath);
                break;
            case WHAT_CANCEL_ANIM: // 停止播放
                onInvisible();
                break;
            case WHAT_CANCEL: // 停止播放
                onInvisible();
                break;
            case WHAT_PLAY_STARTED:
                break;
            default:
                break;
        }
    }

    private static class PlaybackHandler extends WeakHandler {
        public PlaybackHandler(Object t) {
            super(t);
        }

        @Override
        public void onMessage(Message msg, Object t) {
            // instanceof also rejects null, so a message that arrives with no fragment is dropped.
            if (t instanceof RankNormalFragment) {
                ((RankNormalFragment) t).handleMessage(msg);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // Only the "rank_004" tag stops playback here; the superclass call above receives every
        // tag.
        switch (msg.getTag()){
            case "rank_004":
                Logger.debugBusinessReport(TAG, "刷新图片", "EVENT_CODE_RANK_004 关闭语音播放", false);
                onInvisible();
                break;
        }
    }

    @Override
    protected void onInvisible() {
        stopPlaying();
    }

    /**
     * 判断停止播放
     */
    private void stopPlaying() {
        // Returns without effect when no adapter exists, when nothing is playing (position -1
        // marks "none"), or when the fragment is detached or has no activity.
        if (userAdapter == null)
            return;
        if (userAdapter.getPlayingPosition() == -1) {
            return;
        }
        if (isDetached() || activity == null) {
            return;
        }
        if (activity.getHelper() != null) {
            activity.getHelper().stopPlay();
            activity.getHelper().setPlayer(false);
        }

        // The old position is captured before the reset because the runnable refreshes that row
        // after the field is already -1.
        final int playingPos = userAdapter.getPlayingPosition();
        userAdapter.setPlayingPosition(-1);
        // The row refresh is posted with runOnUiThread so the adapter change runs on the UI thread
        // whichever caller reached here.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.debugBusinessReport(TAG, "语音播放", "playingPos:" + playingPos, false);
                userAdapter.notifyItemChanged(playingPos, "REFRESH_AUDIO_PLAY");
            }
        });
    }

    /**
     * 播放音频
     * @param filePath
     */
    public void playAudioPath(String filePath) {
        if (activity == null) {
            return;
        }
        if (activity.getHelper() == null) {
            return;
        }
        // The listener is re-registered before each play so track events from this play reach this
        // fragment even if no activity was present at attach time.
        activity.getHelper().setPlayer(true);
        activity.getHelper().playerListener = playerListener;
        activity.getHelper().play(filePath);
        applySpeakerState(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a late download or cancel message from reaching a
        // destroyed fragment. Clearing the listener stops further player callbacks into it.
        handler.removeCallbacksAndMessages(null);
        if (activity != null && activity.getHelper() != null) {
            activity.getHelper().playerListener = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
