/*
 * Inflates the ms_headerview_ranking layout into itself, with no data binding and no click
 * handling.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ms.rensavio.R;

public class RankRoomHeaderView extends RelativeLayout {
    public RankRoomHeaderView(Context context) {
        // The shorter constructors chain to the three-argument one, which is the only one that
        // inflates the layout.
        this(context,null);
    }

    public RankRoomHeaderView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RankRoomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ms_headerview_ranking,this);
    }
}
