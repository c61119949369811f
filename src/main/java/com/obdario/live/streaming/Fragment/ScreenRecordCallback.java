/*
 * Drives the fragment's record view through one screen recording into the given file. onStart
 * hides zanView, and onProgress turns absolute timestamps into elapsed time for the record view.
 * onStop ends recording on the UI thread, opens the share screen for long enough recordings and
 * shows zanView again. It then deletes the file on error or has the media scanner index it.
 */
package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.view.screen.recorder.RecordListener;

import java.io.File;

class ScreenRecordCallback implements RecordListener {
    final ContentFragment fragment;
    final File file;
    /**
     * Never reset after the first progress value, so each recording needs a new callback object or
     * elapsed time keeps counting from the earlier start.
     */
    long startTimeMillis;

    ScreenRecordCallback(ContentFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
        this.startTimeMillis = 0;
    }

    @Override
    public void onStop(final Throwable err) {
        if (fragment.getActivity() != null) {
            // View work is posted to the main thread, so it runs after onStop returns, while the
            // delete or scan broadcast below runs at once on the calling thread.
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.recordView.stopRecording();
                    // The share fragment opens only when an output path is set and recordedTime is
                    // at least 2000; e.g. 1500 shows the toast instead.
                    if (StringUtils.isNotNullString(fragment.recordView.outputPath)) {
                        if (fragment.recordView.recordedTime >= 2000) {
                            AppLogs.log(5, "Orrin", "onStop");
                            fragment.startScreenShareFragment();
                        } else {
                            ToastUtil.show("\u5f55\u5c4f\u65f6\u95f4\u8fc7\u77ed");
                        }
                    }
                    // isRecording is cleared on a PlaybackActivity host whatever the outcome,
                    // including errors and recordings that are too short.
                    if (fragment.getActivity() instanceof PlaybackActivity) {
                        ((PlaybackActivity) fragment.getActivity()).isRecording = false;
                    }
                    fragment.zanView.setVisibility(View.VISIBLE);
                }
            });

            if (err != null) {
                err.printStackTrace();
                file.delete();
            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .setData(Uri.fromFile(file));
                fragment.getActivity().sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onStart() {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.zanView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onProgress(long timeMillis) {
        // The first progress value becomes the start. For example, start 5000 and now 12500 gives
        // 7500 ms, which setSelect takes in milliseconds (its ring, its "秒" label and the 2000 ms
        // minimum in onStop all count in milliseconds).
        if (startTimeMillis <= 0) {
            startTimeMillis = timeMillis;
        }
        final long elapsedMillis = timeMillis - startTimeMillis;
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.recordView.setSelect(elapsedMillis);
                }
            });
    }
}
