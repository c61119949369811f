/*
 * Shows the QQ, WeChat and Weibo entries from a layout. Each tap is posted on the event bus as
 * EVENT_CODE_0035, with the tapped view as the payload, and the subscriber works out which entry
 * it was. No login happens in this class.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.ms.rensavio.R;

public class OtherLogin4ShanyanView extends FrameLayout implements View.OnClickListener {

    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout weiboLayout;

    public OtherLogin4ShanyanView(Context context) {
        this(context,null);
    }

    public OtherLogin4ShanyanView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OtherLogin4ShanyanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.otherloginview);
            a.getInt(0, 0);
            a.recycle();
        }
        // Inflating directly into this view must come before the findViewById calls, because the
        // rows exist only after this line.
        LayoutInflater.from(context).inflate(R.layout.other_login4shanyan_view, this);
        qqLayout = findViewById(R.id.ll_QQ);
        qqLayout.setOnClickListener(this);
        wechatLayout = findViewById(R.id.ll_wechat);
        wechatLayout.setOnClickListener(this);
        weiboLayout = findViewById(R.id.ll_weibo);
        weiboLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Sent before the id switch, so the event fires for each tap on any of the three rows.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0035", view));
        switch (view.getId()){
            default:
                break;
        }
    }
}
