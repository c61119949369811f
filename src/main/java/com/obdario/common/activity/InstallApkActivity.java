/*
 * A window-less step that launches the system package installer for the APK path passed in the
 * intent. It then finishes at once, whether or not the file existed and whether or not an
 * installer opened.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the downloaded update (extra "m_strFileApk", a file path) to the system installer and
 * closes.
 */
public class InstallApkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("m_strFileApk");
        // A missing, empty or nonexistent path skips the install and only closes the activity.
        if (path != null && path.length() > 0 && new File(path).exists()) {
            File file = new File(path);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer run in its own task, apart from this activity, which is
            // about to finish.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(install);
            } catch (ActivityNotFoundException ignored) {
                // no installer on this device
            }
        }
        finish();
    }
}
