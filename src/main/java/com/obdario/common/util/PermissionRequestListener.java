/*
 * Handles the confirm button of a PermissionFragmentDialog by choosing, from its request code,
 * between asking again for the stored permissions and opening an app settings screen; cancel does
 * nothing.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.obdario.live.view.PermissionFragmentDialog;

final class PermissionRequestListener implements PermissionFragmentDialog.PermissionCallback {
  final int requestCode;
  final Context context;
  final String[] permissions;

  PermissionRequestListener(int requestCode,
                            Context context,
                            String[] permissions) {
    this.requestCode = requestCode;
    this.context = context;
    this.permissions = permissions;
  }

  @Override
  public void onConfirm(int showSetting) {
      if (requestCode == 0) {
          ActivityCompat.requestPermissions((Activity) context,
                  permissions, 1);
      } else if (requestCode == 1 || com.google.android.gms.common.internal.AppPrefs.getBoolean("AppDetailSettingError", false)) {
          AppUtils.openAppDetailSettings(context);
      } else if (requestCode == 2) {
          AppUtils.openAppDetailSettingsForOem(context);
      }
  }

  @Override
  public void cancel() {

  }
}
