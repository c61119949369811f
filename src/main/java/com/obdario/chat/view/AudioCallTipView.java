/*
 * Text view that shows the call tip string and passes its clicks to a CallChargeClickListener
 * built around itself.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ms.rensavio.R;

/**
 * @des 语音电话资费提示View：显示资费提示，点击打开资费说明页
 */
public class AudioCallTipView extends TextView {

    /**
     * Delegates with null attributes so both constructors set the text and the listener.
     */
    public AudioCallTipView(Context context) {
        this(context, null);
    }

    public AudioCallTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.audio_call_tip);
        setOnClickListener(new CallChargeClickListener(this));
    }
}
