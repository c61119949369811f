/*
 * Hosts one BaseView page chosen by the "EventChildTag" intent extra. The page's root view becomes
 * the activity's content. Each lifecycle callback is forwarded to one of the page's hooks, but
 * only when currentView is a BaseView. With any other tag nothing is built, so no content view is
 * set and every forward is skipped. A camera permission result is recorded and checked again on
 * the next resume.
 */
package com.obdario.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obdario.common.util.PermissionHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.photo.View_UserAlbumManager;

public class Container_Activity extends BaseActivity {
    /**
     * Guards the final updateData call in onDestroy. The code shown only reads this flag.
     */
    private boolean released = false;
    /**
     * Holds the page built in onCreate, or null when the tag has no matching page or its
     * constructor threw.
     */
    private Object currentView = null;
    public ViewEventTag eventTag = ViewEventTag.NONE;
    /**
     * Holds the last permission request code until the next onResume, which checks it and resets
     * it to -1.
     */
    private int permissionRequestCode = -1;

    @Override
    public void finish() {
        if (currentView != null && (currentView instanceof BaseView)) {
            ((BaseView) currentView).onResumeView();
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs the base class creation with a false flag, before the intent is read and any page
        // is built.
        super.performCreate(savedInstanceState, false);
        String childTagName = getIntent().getStringExtra("EventChildTag");
        // An absent or unknown extra is mapped to a default tag by valueOfDefault, which the
        // View_UserPhoto check below then does not match.
        eventTag = ViewEventTag.valueOfDefault(childTagName);
        Object loadView = null;
        Intent intent = getIntent();
        try {
            // 相册管理
            if (eventTag == ViewEventTag.View_UserPhoto) {
                try {
                    // A failure here is printed and leaves loadView null, so the activity keeps
                    // running with no content view.
                    loadView = new View_UserAlbumManager(this, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentView = loadView;
        if (currentView != null && (currentView instanceof BaseView)) {
            // Uses the setContentView override below, which also resets the back bound and ignores
            // a null root view.
            setContentView(((BaseView) currentView).getSuperView());
            ((BaseView) currentView).bindData(null);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // While released is false, the page's root view is set again and updateData(null) is
            // called before releaseAll.
            if (!released && currentView != null && (currentView instanceof BaseView)) {
                setContentView(((BaseView) currentView).getSuperView());
                ((BaseView) currentView).updateData(null);
            }
            releaseAll();
        } catch (Exception e) {
            AppLogs.logError(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (currentView != null && (currentView instanceof BaseView)) {
            ((BaseView) currentView).onPauseView();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        if (currentView != null && (currentView instanceof BaseView)) {
            ((BaseView) currentView).onDestroyView();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code is kept. The grant result is read from the live permission state in
        // onResume instead.
        permissionRequestCode = requestCode;
    }

    @Override
    protected void onRestart() {
        if (currentView != null && (currentView instanceof BaseView)) {
            ((BaseView) currentView).onShowView();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (currentView != null && (currentView instanceof BaseView)) {
            ((BaseView) currentView).onHideView();
        }
        super.onResume();

        // Request code 1 is the camera request. If the camera is still not granted, a dialog shows
        // a message asking the user to enable the camera permission in settings.
        if (permissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//未开启相机权限
                PermissionHelper.showPermissionDialog(this, 1, "爱聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset on every resume, so one permission result triggers the check at most once.
        permissionRequestCode = -1;
    }

    @Override
    public void setContentView(View view) {
        // The back bound is reset with null before each content change. A null view leaves the
        // current content in place.
        SetActivityBackBound(null);
        if (view != null) {
            super.setContentView(view);
        }
    }
}
