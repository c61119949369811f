/*
 * Toggles selection for one grid cell. A video is passed to the listener with action 5, but only
 * while nothing is selected. An image that is already selected is removed (action 3); otherwise it
 * is added (action 2), unless the limit is reached, in which case action 4 receives the cap. It
 * updates the check icon and dim overlay directly instead of refreshing the whole adapter.
 */
package com.obdario.control.util.multiphotopicker;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.ms.rensavio.R;

class PhotoSelectListener implements View.OnClickListener {
    final MultiPicAdapter adapter;
    final String path;
    final ImageView selectIcon;
    final ImageView image;

    PhotoSelectListener(MultiPicAdapter multipicadapter, String s, ImageView imageview, ImageView imageview1) {
        adapter = multipicadapter;
        path = s;
        selectIcon = imageview;
        image = imageview1;
    }

    public void onClick(View view) {
        if (!adapter.isImage(path)) {
            if (adapter.selectedPaths != null && adapter.selectedPaths.size() == 0 && adapter.selectListener != null)
            {
                adapter.selectListener.onAction(5, path);
                return;
            }
        } else
        {
            if (adapter.selectedPaths.contains(path))
            {
                adapter.selectedPaths.remove(path);
                selectIcon.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
                image.setColorFilter(null);
                if (adapter.selectListener != null)
                {
                    adapter.selectListener.onAction(3, path);
                }
                return;
            }
            int i;
            if (adapter.selectMode == 1)
            {
                i = adapter.maxSelectCount;
            } else
            {
                i = 9;
            }
            // The limit is the cap minus reserveCount. For example, with selectMode not 1 and
            // reserveCount 2, seven images are allowed, and a tap at seven selected reports action
            // 4 with 9. Without a listener, that tap does nothing.
            if (adapter.selectedPaths.size() >= i - adapter.reserveCount)
            {
                if (adapter.selectListener != null)
                {
                    adapter.selectListener.onAction(4, Integer.valueOf(i));
                    return;
                }
            } else
            {
                adapter.selectedPaths.add(path);
                selectIcon.setImageResource(R.drawable.ms_dynamic_photo_choice);
                image.setColorFilter(Color.parseColor("#77000000"));
                if (adapter.selectListener != null)
                {
                    adapter.selectListener.onAction(2, path);
                    return;
                }
            }
        }
    }
}
