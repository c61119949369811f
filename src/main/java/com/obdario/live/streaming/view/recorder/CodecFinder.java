/*
 * Splits the encoder search into a blocking scan, findEncoders, and an asynchronous wrapper,
 * findCodecs. The wrapper runs the scan on an AsyncTask worker and delivers the resulting array
 * through CodecCallback.
 */
package com.obdario.live.streaming.view.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's encoders for a MIME type, off the main thread, and hands them to the
 * callback on the main thread.
 */
public class CodecFinder {

    public interface CodecCallback {
        void onCodecsFound(MediaCodecInfo[] infos);
    }

    public static void findCodecs(final String mimeType, final CodecCallback callback) {
        new AsyncTask<Void, Void, MediaCodecInfo[]>() {
            @Override
            protected MediaCodecInfo[] doInBackground(Void... voids) {
                return findEncoders(mimeType);
            }

            @Override
            protected void onPostExecute(MediaCodecInfo[] infos) {
                // onPostExecute runs on the main thread; with a null callback the result is simply
                // dropped.
                if (callback != null) {
                    callback.onCodecsFound(infos);
                }
            }
        }.execute();
    }

    static MediaCodecInfo[] findEncoders(String mimeType) {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        List<MediaCodecInfo> found = new ArrayList<>();
        for (MediaCodecInfo info : codecList.getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            // The MIME match ignores case, and the break adds a codec only once even if it lists
            // the type twice. With no match the result is an empty array, not null.
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    found.add(info);
                    break;
                }
            }
        }
        return found.toArray(new MediaCodecInfo[0]);
    }
}
