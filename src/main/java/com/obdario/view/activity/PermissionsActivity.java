/*
 * Asks the system for the permissions in KEY_PERMISSION that are still missing and ends with a
 * result code. onCreate splits the extra and requests the missing ones. onRequestPermissionsResult
 * either finishes with RESULT_OK or shows the explanation panel. From the panel, the settings
 * button opens the app's system details page and onResume checks again on return, while cancel or
 * back finish with RESULT_CANCELED. Every exit goes through finishWith.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请页：KEY_PERMISSION 为一个或多个权限名，用 "-" 连接。
 * Asks for the permissions still missing. When all are granted the result is RESULT_OK; when the
 * user refuses, the page explains why they are needed and offers the app's system settings; cancel
 * gives RESULT_CANCELED. permissionChecked is set once a check has finished.
 */
@Route(path = "/app/PermissionsActivity")
public class PermissionsActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so the screen that started this one can read it after the result comes back.
     */
    public static boolean permissionChecked = false;

    /**
     * Set by the boot page: true once the user agreement is accepted and login may go on.
     */
    public static boolean permissionReady = false;

    private static final int REQUEST_PERMISSION = 1;

    /**
     * Stays empty when the extra is missing or empty, so onCreate finds nothing missing and
     * finishes with RESULT_OK at once.
     */
    private String[] permissions = new String[0];
    private View explainLayout;
    private TextView messageText;
    private boolean openedSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        explainLayout = findViewById(R.id.permission_explain_layout);
        messageText = (TextView) findViewById(R.id.permission_message);
        findViewById(R.id.permission_settings).setOnClickListener(this);
        findViewById(R.id.permission_cancel).setOnClickListener(this);

        String keyPermission = getIntent().getStringExtra("KEY_PERMISSION");
        if (keyPermission != null && keyPermission.length() > 0) {
            // For example, "a-b" gives two names. An empty piece, as in "a--b", is skipped by
            // missingPermissions.
            permissions = keyPermission.split("-");
        }
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            finishWith(RESULT_OK);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    /**
     * Asks the system each time instead of caching, so a grant made in the settings screen is
     * seen.
     */
    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (permission.length() > 0 && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // Checks the system again rather than reading grantResults, so the outcome is the same
        // whether the user granted everything now or some permissions were already granted.
        if (missingPermissions().isEmpty()) {
            finishWith(RESULT_OK);
        } else {
            showExplain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the system settings: done if everything is granted now.
        if (openedSettings) {
            // Cleared first, so a later resume that did not come from settings does not check
            // again.
            openedSettings = false;
            if (missingPermissions().isEmpty()) {
                finishWith(RESULT_OK);
            }
        }
    }

    private void showExplain() {
        StringBuilder names = new StringBuilder();
        // Joins the display names with "、"; with one missing permission there is no separator.
        for (String permission : missingPermissions()) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(permissionName(permission));
        }
        messageText.setText(getString(R.string.permission_explain_message, names.toString()));
        explainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Matches by suffix. "android.permission.CAMERA" maps to the camera label, and both storage
     * permissions end in STORAGE. An unknown name such as
     * "android.permission.ACCESS_FINE_LOCATION" gives "ACCESS_FINE_LOCATION", and a name without a
     * dot is returned whole because lastIndexOf gives -1.
     */
    private String permissionName(String permission) {
        if (permission.endsWith("CAMERA")) {
            return getString(R.string.permission_name_camera);
        } else if (permission.endsWith("RECORD_AUDIO")) {
            return getString(R.string.permission_name_audio);
        } else if (permission.endsWith("STORAGE")) {
            return getString(R.string.permission_name_storage);
        } else if (permission.endsWith("READ_PHONE_STATE")) {
            return getString(R.string.permission_name_phone);
        }
        return permission.substring(permission.lastIndexOf('.') + 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.permission_settings) {
            // Set before leaving, so onResume knows the return comes from the settings page.
            openedSettings = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } else if (id == R.id.permission_cancel) {
            finishWith(RESULT_CANCELED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel instead of only closing the screen.
        finishWith(RESULT_CANCELED);
    }

    private void finishWith(int resultCode) {
        // Set before finish, so permissionChecked is already true when the caller gets the result.
        permissionChecked = true;
        setResult(resultCode);
        finish();
    }
}
