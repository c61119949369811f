/*
 * Dispatches taps on the chat's bottom input bar by item index. 0 opens the gift shop. 1 and 2
 * hand a FunctionEntity to the activity's handler. 3 and 4 switch between the emoji or function
 * panel and the keyboard, depending on the checked flag z. Every panel switch ends with
 * updateInputPanel(true). The panel heights come from maxCallHeight and minCallHeight, which must
 * already be set on the activity.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.express.manager.ExpressModuleManager;
import com.ms.rensavio.R;

class NewChatBottomInputListener implements ChatBottomInputView.OnFunctionClickListener {
    final NewChatActivity activity;

    NewChatBottomInputListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onClick(View view, int i, boolean z) {
        // Unknown indexes fall through to default and do nothing.
        switch (i) {
            case 0:
                // AppPrefs.hideKeyboard is posted so it runs after this click is handled. The gift shop opens and
                // the panels hide right away.
                activity.inputEditText2.post(new Runnable() {
                    @Override
                    public void run() {
                        com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText2);
                    }
                });
                activity.openGiftShop();
                activity.hideInputPanels();
                return;
            case 1:
                // Indexes 1 and 2 only build an entity whose titleResId (phone or image) tells the
                // activity's handler which action was chosen. Both go through handler message 0.
                FunctionEntity functionEntity = new FunctionEntity();
                functionEntity.titleResId = R.string.phone;
                activity.sendHandlerMessage(0, functionEntity);
                return;
            case 2:
                FunctionEntity functionEntity2 = new FunctionEntity();
                functionEntity2.titleResId = R.string.image;
                activity.sendHandlerMessage(0, functionEntity2);
                return;
            case 3:
                // z is the item's checked state. Unchecking calls AppPrefs.showKeyboard on the input instead of
                // opening a panel.
                if (z) {
                    // The per-user key "chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + user id defaults to
                    // "0". The first check of emoji stores "1" and refreshes the red points, so
                    // this block runs once per user.
                    if ("0".equals(PreferenceHelper.getInstance().getStringWithDefault(new StringBuilder("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                        preferenceHelper.putString(new StringBuilder("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_").append(UserConfig.getInstance().getUserId()).toString(), "1");
                        activity.refreshBottomRedPoints();
                    }
                    // The emoji panel uses the larger maxCallHeight, while the function panel
                    // below uses minCallHeight.
                    activity.autoHeightLayout.setAutoViewHeight(activity.maxCallHeight);
                    activity.showFragment(EmojiFragment.class);
                    // The keyboard is hidden after the fragment is shown, so the panel space is
                    // already sized when the keyboard leaves.
                    com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText2);
                    activity.showVoiceMode();
                    activity.expandIcon.setVisibility(View.VISIBLE);
                    // Expressions are reloaded on every emoji open, not only the first.
                    ExpressModuleManager.getInstance().reloadExpressions();
                } else {
                    com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.inputEditText2);
                }
                activity.updateInputPanel(true);
                return;
            case 4:
                // Same steps as emoji, without the red-point bookkeeping, and with the smaller
                // height.
                if (z) {
                    activity.showVoiceMode();
                    activity.expandIcon.setVisibility(View.VISIBLE);
                    activity.autoHeightLayout.setAutoViewHeight(activity.minCallHeight);
                    activity.showFragment(FunctionPanelFragment.class);
                    com.google.android.gms.common.internal.AppPrefs.hideKeyboard(activity, activity.inputEditText2);
                } else {
                    com.google.android.gms.common.internal.AppPrefs.showKeyboard(activity, activity.inputEditText2);
                }
                activity.updateInputPanel(true);
                return;
            default:
                return;
        }
    }
}
