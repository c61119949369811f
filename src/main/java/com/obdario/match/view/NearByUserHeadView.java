/*
 * Header for the nearby-users list, holding a tappable bottom bar and a looping start-match frame
 * animation. A tap on the bar is passed to the MapCallback as event 2 with no payload. setShow
 * turns the animation loop on or off, and each finished run re-enters animateStartMatch while the
 * flag stays true.
 */
package com.obdario.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;

public class NearByUserHeadView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View headView;//头部view
    private LinearLayout clickBottom;//点击部分
    private ImageView startMatchAnim;
    private MapCallback layoutCallback;
    /**
     * Off at construction, so no animation plays until setShow(true).
     */
    private boolean showing = false;

    public NearByUserHeadView(Context context) {
        this(context, null);
    }

    public NearByUserHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearByUserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and
        // addView gives it default LinearLayout params.
        headView = LayoutInflater.from(context).inflate(R.layout.layout_nearbyhead, null);
        addView(headView);
        TextView tvMatchNumber = headView.findViewById(R.id.matching_number_tv);//匹配数量
        TextView tvMatchTitle = headView.findViewById(R.id.tv_match_title);//底部标题
        clickBottom = headView.findViewById(R.id.clickbottom);
        ViewGroup.LayoutParams params = clickBottom.getLayoutParams();
        // Forces the bottom bar to 64dp high, whatever height the XML sets.
        params.height = AppUtils.dpToPx(ApplicationBase.instance, 64);
        clickBottom.setLayoutParams(params);
        ImageView imageView = headView.findViewById(R.id.matching_ico);//底部图片
        startMatchAnim = headView.findViewById(R.id.img_start_match_anin);
        clickBottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickbottom:
                if (layoutCallback != null) {
                    // Sends event code 2 with no payload; nothing happens when no callback is set.
                    layoutCallback.onMapEvent(2, null);
                }
                break;
        }
    }

    public void setShow(boolean shows) {
        showing = shows;
        // Starts or stops the loop right away according to the new flag.
        animateStartMatch();
    }

    /**
     * 开始匹配动画
     */
    private void animateStartMatch() {
        // Each finished frame run calls this method again while showing is true. After
        // setShow(false), the next callback clears the animation instead.
        if (showing) {
            ImageAnimUtils.loadFrames(R.anim.nearby_match_layout, startMatchAnim, null, new Runnable() {
                @Override
                public void run() {
                    if (showing) {
                        animateStartMatch();
                    } else {
                        startMatchAnim.clearAnimation();
                    }
                }
            });
        } else {
            startMatchAnim.clearAnimation();
        }
    }

    /**
     * Passing null stops tap forwarding, because onClick checks for null.
     */
    public void setiLayoutCallback(MapCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }
}
