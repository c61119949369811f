/*
 * Demo screen opened from the debug start screen; it only inflates its layout and holds no state
 * of its own.
 */
package com.rensavio.android.sdk.debug.demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavio.android.sdk.R;

public class AdjustableHeaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustable_header);

    }
}
