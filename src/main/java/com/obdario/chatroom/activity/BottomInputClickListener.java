/*
 * Maps each bottom-bar function position to an action on the owning ChatRoomChatActivity, reading
 * and writing that activity's fields directly. Position 0 hides the keyboard and opens the gift
 * fragment after a delay. Positions 2 and 5 build a FunctionEntity carrying a title resource and
 * pass it to onFunctionItemClick, while 3 and 4 toggle the emoji and input panels through static
 * helpers on the activity. Positions 3 and 5 also read a per-user preference flag that defaults to
 * "0"; while it reads "0", they write "1" through CommonUtils.putPreference and call
 * showPrivateChatIcon.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.view.ChatBottomInputView;
import com.ms.rensavio.R;

class BottomInputClickListener implements ChatBottomInputView.OnFunctionClickListener {
    final ChatRoomChatActivity chatActivity;

    BottomInputClickListener(ChatRoomChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onClick(View v, int position, boolean isSelected) {
        switch (position) {
            case 0: {
                // Hiding the keyboard first and waiting 100 ms means showGiftFragment runs after
                // the hide call has had time to act. Both null arguments are passed straight
                // through.
                AppPrefs.hideKeyboard(this.chatActivity, this.chatActivity.inputEditText);
                this.chatActivity.inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BottomInputClickListener.this.chatActivity.showGiftFragment(null, null);
                    }
                }, 100L);
                return;
            }
            case 1: {
                FunctionEntity entity = new FunctionEntity();
                entity.titleResId = R.string.phone;
                return;
            }
            case 2: {
                FunctionEntity entity2 = new FunctionEntity();
                entity2.titleResId = R.string.image;
                this.chatActivity.onFunctionItemClick(0, entity2);
                return;
            }
            case 3: {
                // isPanelVisible is recorded before the emoji panel toggles, so it matches the
                // selection state the view reported.
                this.chatActivity.isPanelVisible = isSelected;
                // The flag is checked only when the emoji button becomes selected; deselecting
                // goes straight to toggleEmojiPanel. The read key is the prefix plus the current
                // user id, so user 42 reads "chat_KEY_CHAT_BOTTOM_POINT_EMOJI_42".
                if (isSelected && "0".equals(PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                    CommonUtils.putPreference(CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_"), preferenceHelper, "1");
                    this.chatActivity.showPrivateChatIcon();
                }
                ChatRoomChatActivity.toggleEmojiPanel(this.chatActivity, isSelected);
                return;
            }
            case 4: {
                ChatRoomChatActivity.toggleInputPanel(this.chatActivity, isSelected);
                return;
            }
            case 5: {
                // Unlike position 3, this flag is read on every click, not only when the button
                // becomes selected.
                if ("0".equals(PreferenceHelper.getInstance().getStringWithDefault(CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
                    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                    CommonUtils.putPreference(CommonUtils.newBuilderOne("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_"), preferenceHelper, "1");
                    this.chatActivity.showPrivateChatIcon();
                }
                FunctionEntity entity3 = new FunctionEntity();
                entity3.titleResId = R.string.redpacket;
                this.chatActivity.onFunctionItemClick(0, entity3);
                return;
            }
            // Any other position does nothing.
            default:
                return;
        }
    }
}
