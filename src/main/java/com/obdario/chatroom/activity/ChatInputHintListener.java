/*
 * Updates the chat input hint when the top-message toggle changes, and stores the toggle in the
 * static ChatMessageJson.topEnabled. When checked, the hint shows the top-message price; when
 * unchecked, it shows the ordinary price. Both prices are read from chatActivity.sendBean.init.
 */
package com.obdario.chatroom.activity;

import android.widget.CompoundButton;

import app.text.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.message.codec.ChatMessageJson;

class ChatInputHintListener implements CompoundButton.OnCheckedChangeListener {
    final ChatRoomChatActivity chatActivity;

    ChatInputHintListener(ChatRoomChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatMessageJson.topEnabled = isChecked;
        if (isChecked) {
            // 置顶输入框hint
            if (this.chatActivity.sendBean != null && this.chatActivity.sendBean.init != null && !StringUtils.isNullString(this.chatActivity.sendBean.init.topmsg_price) && StringUtils.parseIntOrZero(this.chatActivity.sendBean.init.topmsg_price) > 0) {
                this.chatActivity.inputEditText.setHint(CommonUtils.newBuilderOne("置顶消息：").append(this.chatActivity.sendBean.init.topmsg_price).append("聊豆").append("/条").toString());
            } else {
                this.chatActivity.inputEditText.setHint("");
            }
        } else if (this.chatActivity.sendBean != null && this.chatActivity.sendBean.init != null && !StringUtils.isNullString(this.chatActivity.sendBean.init.ordinary_price) && StringUtils.parseIntOrZero(this.chatActivity.sendBean.init.ordinary_price) > 0) {
            // 普通输入框hint
            this.chatActivity.inputEditText.setHint(CommonUtils.newBuilderOne("消息：").append(this.chatActivity.sendBean.init.ordinary_price).append("聊豆").append("/条").toString());
        } else {
            this.chatActivity.inputEditText.setHint("");
        }
    }
}
