/*
 * Clickable panel that forwards taps on its close button, on its root layout or on itself to a
 * single listener set from outside. It passes the tapped view, so the listener can tell the three
 * sources apart by id.
 */
package com.rensavio.obdario.module.match.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.module.match.R;

public class VideoTalkView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout root;
    private ImageView closeButton;
    private OnVideoTalkClickListener listener;

    public VideoTalkView(Context context) {
        this(context,null);
    }

    public VideoTalkView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoTalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_talk_view,this);
        root = findViewById(R.id.rel_video_talk_root);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        root.setOnClickListener(this);
        // The frame itself also listens, so a tap inside the frame but outside the root layout
        // still reaches the listener.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored; each call to the setter replaces the previous
        // listener.
        if(listener != null){
            listener.onVideoTalkClick(v);
        }
    }

    public void setOnVideoTalkClickListener(OnVideoTalkClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoTalkClickListener{
        void onVideoTalkClick(View v);
    }
}
