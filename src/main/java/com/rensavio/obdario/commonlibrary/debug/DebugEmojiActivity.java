/*
 * Shows emoji rendering in the custom emoji text views. initViews binds the two text views and the
 * edit text, and initDatas then fills them with text built from a code point. The send button
 * copies whatever is typed in the edit text into the second text view.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiEditText;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;

/**
 * @类名 DebugEmojiActivity
 */

public class DebugEmojiActivity extends BaseCommonActivity {
    private RensaVioEmojiTextView textView;
    private RensaVioEmojiTextView secondTextView;
    private RensaVioEmojiEditText editText;
    @Override protected int initContentView() {
        return R.layout.activity_debug_emoji;
    }

    /**
     * Uses fields assigned in initViews, so initViews must run before this method or the views
     * will be null. The first view gets the greeting followed by the emoji, and the second gets
     * the emoji alone.
     */
    @Override protected void initDatas() {
        textView.setText(CommonUtils.newBuilderOne("你好啊").append(
                codePointToString(0x1F604)).toString());
        secondTextView.setText(codePointToString(0x1F604));
    }

    @Override protected void initViews() {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
        textView = (RensaVioEmojiTextView) findViewById(R.id.textView);
        secondTextView = (RensaVioEmojiTextView) findViewById(R.id.textView2);
        editText = (RensaVioEmojiEditText) findViewById(R.id.editext);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Copies the edit text's current content, replacing what the second text view
                // showed before.
                secondTextView.setText(editText.getText());
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Turns a Unicode code point into a String. A code point up to 0xFFFF fits in one char, so
     * 0x41 becomes "A". A code point above that, such as the 0x1F604 used in initDatas, has a
     * charCount of 2 and goes through Character.toChars, which yields a two-char surrogate pair.
     */
    public static final String codePointToString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }
}
