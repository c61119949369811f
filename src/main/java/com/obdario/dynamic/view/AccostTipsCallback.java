/*
 * Reacts to the two outcomes of a chat tips dialog shown before an accost. Confirming dismisses
 * the dialog, records per user that the tips were shown, and sends the accost gift using the album
 * view's activity data. Cancelling only reapplies the system UI flag on the control layout.
 */
package com.obdario.dynamic.view;

import android.widget.LinearLayout;

import com.google.android.gms.common.internal.AppPrefs;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.live.view.ChatTipsFragmentDialog;

class AccostTipsCallback
  implements ChatTipsFragmentDialog.ChatTipsListener
{
  final AccostAlbumView albumView;
  final ChatTipsFragmentDialog chatTipsFragmentDialog;
  final LinearLayout controlLayout;

  AccostTipsCallback(AccostAlbumView albumView, ChatTipsFragmentDialog chatTipsFragmentDialog, LinearLayout controlLayout)
  {
    this.albumView = albumView;
    this.chatTipsFragmentDialog = chatTipsFragmentDialog;
    this.controlLayout = controlLayout;
  }
  
  @Override
  public void onConfirm(String text)
  {
    // Without accost info, confirm does nothing and the dialog stays open.
    if (this.albumView.activity.accostInfo == null) {
      return;
    }
    this.chatTipsFragmentDialog.dismiss();
    this.controlLayout.setSystemUiVisibility(2);
    // The preference key ends with the current user id, so the "shown" mark is kept per account:
    // popedAccostTips followed by that id.
    AppPrefs.putBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), true);
    this.albumView.sendAccostGift(this.albumView.activity.accostInfo);
  }
  
  @Override
  public void cancel()
  {
    // This is the same flag value 2 as on confirm, so both ways out of the dialog leave the
    // layout's system UI in the same state.
    this.controlLayout.setSystemUiVisibility(2);
  }
}
