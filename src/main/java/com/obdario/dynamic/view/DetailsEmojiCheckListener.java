package com.obdario.dynamic.view;

import android.view.View;
import android.widget.CompoundButton;

import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.google.android.gms.common.internal.AppPrefs;

class DetailsEmojiCheckListener implements CompoundButton.OnCheckedChangeListener { DetailsEmojiCheckListener(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      AppPrefs.hideKeyboard(activity, activity.inputEditText);
      // The panel and the emoji fragment appear 200 ms after the AppPrefs.hideKeyboard call, not at once.
      activity.expressCheckBox.postDelayed(new Runnable() {
        @Override
        public void run() {
          activity.toolPanel.setVisibility(View.VISIBLE);
          activity.showToolFragment(EmojiFragment.class);
        }
      }, 200);
    } else {
      Logger.debugWithTag(((BaseCommonActivity) activity).TAG, CommonUtils.newBuilderOne("otherClicked==").append(activity.keyboardWasShown).toString());
      activity.toolPanel.setVisibility(View.GONE);
      // otherClicked works as a one-shot flag. When set, it skips the AppPrefs.showKeyboard call once and is then
      // cleared.
      if(!activity.keyboardWasShown) {
        AppPrefs.showKeyboard(activity, activity.inputEditText);
      } else {
        activity.keyboardWasShown = false;
      }
    }
  }

  private final Dynamic_Details_Activity activity;
}
