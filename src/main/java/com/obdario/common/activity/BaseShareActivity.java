/*
 * Registers a Weibo share handler when the activity is created and forwards new intents to it, so
 * share results come back through the three empty WbShareCallback methods. It also tracks whether
 * the screen sits between onResume and onStop.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obdario.view.CommonGiftFragmentActivity;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class BaseShareActivity extends CommonGiftFragmentActivity implements WbShareCallback {
    public WbShareHandler shareHandler;
    public boolean resumed;
    protected boolean shareFlag = true;
    /**
     * Read in onCreate right after super.onCreate, so a subclass must set it false before then,
     * for example in a field initializer, to skip creating the handler.
     */
    protected boolean shareEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from creating or registering the handler is swallowed, which leaves
        // shareHandler null.
        try {
            if (shareEnabled) {
                shareHandler = new WbShareHandler(BaseShareActivity.this);
                shareHandler.registerApp();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (shareEnabled) {
                // With a null shareHandler this call throws, and the exception is caught and
                // printed.
                shareHandler.doResultIntent(intent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }


    @Override
    public void onWbShareSuccess() {
    }

    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }
}
