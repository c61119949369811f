/*
 * Toggles whether the picture shown in Multipic_LookBigImage is chosen, keeping chooseSize and the
 * item's flag in step. Each change is broadcast with the picture's path. A flag of 1 means chosen;
 * event_tag 1 reports an addition and 2 a removal.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;

import com.obdario.broadcast.IntentActions;
import com.obdario.common.util.ResourceUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.ms.rensavio.R;

class PicSelectClickListener
  implements View.OnClickListener
{
  final Multipic_LookBigImage owner;

  PicSelectClickListener(Multipic_LookBigImage owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onClick(View view)
  {
    // With no current picture, the click is ignored.
    if (this.owner.currentAlbumInfo == null) {
      return;
    }
    if (this.owner.currentAlbumInfo.flag == 1)
    {
      // 取消选中
      this.owner.currentAlbumInfo.flag = 0;
      this.owner.chooseSize--;
      String saveName = this.owner.currentAlbumInfo.m_saveName;
      Intent intent = new Intent(IntentActions.dynamicPicChooseAction);
      intent.putExtra("pic_path", saveName);
      intent.putExtra("event_tag", 2);
      ApplicationBase.application.sendBroadcast(intent);
    }
    else
    {
      // At most nine pictures can be chosen. With chooseSize at 9, a toast is shown and nothing
      // changes, and the refresh below is skipped too.
      if (this.owner.chooseSize >= 9)
      {
        CustomToast.showToast(this.owner, ResourceUtils.getResString(R.string.dynampic_pic_max), 1);
        return;
      }
      this.owner.currentAlbumInfo.flag = 1;
      this.owner.chooseSize++;
      String saveName = this.owner.currentAlbumInfo.m_saveName;
      Intent intent = new Intent(IntentActions.dynamicPicChooseAction);
      intent.putExtra("pic_path", saveName);
      intent.putExtra("event_tag", 1);
      ApplicationBase.application.sendBroadcast(intent);
    }
    // Runs after either toggle so the view shows the new state.
    this.owner.refreshSelectionState();
  }
}
