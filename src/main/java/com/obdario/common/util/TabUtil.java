package com.obdario.common.util;

import android.content.Context;

import com.obdario.common.view.CommonTitleView;

import java.util.List;

/** Styles the title bar's tabs from the tab list; see CommonUtils.initTabItems. */
public class TabUtil {

    public static void setupRankingTabs(Context context, CommonTitleView titleView, List list) {
        CommonUtils.initTabItems(context, titleView, list);
    }
}
