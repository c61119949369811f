/*
 * Handles a tap on a grid thumbnail. Images go to the select listener with action 1. For videos,
 * the path carries a millisecond duration after the first '#'; the duration is checked against the
 * adapter's bounds in seconds, and the video is reported with action 5 only when nothing is
 * selected yet.
 */
package com.obdario.control.util.multiphotopicker;

import android.view.View;
import android.widget.Toast;

import com.obdario.common.util.StringUtils;

class MediaClickListener implements android.view.View.OnClickListener {
    final MultiPicAdapter adapter;
    final String path;

    MediaClickListener(MultiPicAdapter multipicadapter, String s) {
        adapter = multipicadapter;
        path = s;
    }

    public void onClick(View view) {
        if (adapter.isImage(path))
        {
            if (adapter.selectListener != null)
            {
                adapter.selectListener.onAction(1, path);
                return;
            }
        } else
        {
            // Integer division turns milliseconds into whole seconds, e.g. 2999 gives 2, which is
            // below a minimum of 3 and shows the short-video toast.
            int i = StringUtils.parseIntOrZero(path.split("#")[1]) / 1000;
            if (i < adapter.minDuration)
            {
                Toast.makeText(adapter.context, "\u89c6\u9891\u592a\u77ed\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9", 0).show();
                return;
            }
            if (i > adapter.maxDuration)
            {
                Toast.makeText(adapter.context, (new StringBuilder("\u6682\u65f6\u53ea\u652f\u6301\u53d1\u5e03")).append(adapter.maxDuration).append("\u79d2\u4ee5\u4e0b\u7684\u89c6\u9891").toString(), 0).show();
                return;
            }
            if (adapter.selectedPaths != null && adapter.selectedPaths.size() == 0 && adapter.selectListener != null)
            {
                adapter.selectListener.onAction(5, path);
                return;
            }
        }
    }
}
