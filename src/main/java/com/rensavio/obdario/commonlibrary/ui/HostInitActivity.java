/*
 * Screen for viewing and replacing the stored base URL. It shows the current global "baseUrl"
 * preference. On a button press, text that passes the isNotEmpty check is saved as the new value
 * and marked usable, and the label then shows whatever is now stored.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import base.app.common.util.CollectionUtils;

public class HostInitActivity extends BaseCommonActivity
{
    private   CommonTitleView titleView;

    private TextView hostTextView;
    private EditText  hostEditText;

    @Override
    protected int initContentView()
    {
        return R.layout.common_activity_host_init;
    }

    @Override
    protected void initViews()
    {
        hostTextView = (TextView) findViewById(R.id.textHost);
        hostEditText = (EditText) findViewById(R.id.editext);
        titleView = (CommonTitleView) findViewById(R.id.titleBar);
        // The title bar's left icon closes the screen.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void initDatas()
    {
        // Falls back to a fixed default when no base URL has been stored yet.
        hostTextView.setText(PreferenceHelper.getInstance().getGlobalString("baseUrl", "host.example"));
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String text = hostEditText.getText().toString().trim();
                // Only trimmed text that passes isNotEmpty is saved; either way the label is
                // refreshed from storage, so after rejected input it still shows the stored host.
                if (CollectionUtils.isNotEmpty(text))
                {
                    PreferenceHelper.getInstance().putGlobalString("baseUrl", text);
                    // Flags the entered host as usable under a key made from the host text plus a
                    // suffix.
                    PreferenceHelper.getInstance().putGlobalBoolean(text + "_canUse", true);
                }
                hostTextView.setText(PreferenceHelper.getInstance().getGlobalString("baseUrl", ""));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate sets the content view first, so the root view exists before it is made
        // to fit system windows and padded clear of the system bars.
        super.onCreate(savedInstanceState);
        initRootView();
        setRootViewFitsSystemWindows(true);
    }
}
