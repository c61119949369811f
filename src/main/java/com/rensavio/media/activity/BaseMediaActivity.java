package com.rensavio.media.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the media module's player screens.
 */
public class BaseMediaActivity extends AppCompatActivity {
}
