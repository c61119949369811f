/*
 * Fills one shared static map, in insertion order, with three media menu entries keyed by each
 * entry's m_MidiaId, and hands back that same map.
 */
package com.obdario.control.util;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.ms.rensavio.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MediaMenuUtil {

	static LinkedHashMap<Integer, MediaMenuInfo> cachedMenuItems = new LinkedHashMap<Integer, MediaMenuInfo>(5);

    /**
     * Each call clears and refills the same instance, so a map kept from an earlier call changes
     * too. Entries sharing an m_MidiaId would overwrite each other.
     */
    public static HashMap<Integer, MediaMenuInfo> getMediaMenu(MyViewFlowsType type) {
        if (cachedMenuItems == null) {
            cachedMenuItems = new LinkedHashMap<Integer, MediaMenuInfo>(5);
        } else {
            cachedMenuItems.clear();
        }

        MediaMenuInfo info = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_emo, "表情", 0, false);
        cachedMenuItems.put(info.m_MidiaId, info);

        info = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_image, "照片", 2, false);
        cachedMenuItems.put(info.m_MidiaId, info);

        info = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_photo, "拍摄", 3, false);
        cachedMenuItems.put(info.m_MidiaId, info);

        return cachedMenuItems;
    }
}
