/*
 * A Runnable that refreshes the red-point badges on the chat activity's bottom input view from a
 * status list. Red packet, expression and picture are each checked: if the list flags a red point
 * ("1"), a per-user preference stored under a key with the user id appended, defaulting to "0", is
 * read. The badge is shown unless that stored value is "1". The gift badge is always updated: it
 * is shown with its subicon when the list holds a non-empty one and cleared otherwise.
 */
package com.obdario.chatroom.activity;

import base.android.common.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.common.entity.AfterBean;

class BottomPointUpdater implements Runnable {
	final ChatRoomChatActivity activity;
	final AfterBean.PrivateChatIconStatusList list;

	BottomPointUpdater(ChatRoomChatActivity activity, AfterBean.PrivateChatIconStatusList list) {
		this.activity = activity;
		this.list = list;
	}


	@Override
	public void run() {
		// Example: flag "1" with stored "0" calls updateRedPoint(5, true), and stored "1" gives
		// false. A flag other than "1" makes no call and leaves the badge unchanged.
		if (list.getRedbag() != null && "1".equals(list.getRedbag().getIs_redpoint()) ) {
			String bottomRedPacketPoint = PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserConfig.getInstance().getUserId(), "0");
			activity.bottomInputView.updateRedPoint(5, !"1".equals(bottomRedPacketPoint));
		}

		if (list.getExpression() != null && "1".equals(list.getExpression().getIs_redpoint()) ) {
			String bottomRedPacketPoint = PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserConfig.getInstance().getUserId(), "0");
			activity.bottomInputView.updateRedPoint(3, !"1".equals(bottomRedPacketPoint));
		}

		if (list.getPic() != null && "1".equals(list.getPic().getIs_redpoint()) ) {
			String bottomRedPacketPoint = PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserConfig.getInstance().getUserId(), "0");
			activity.bottomInputView.updateRedPoint(2, !"1".equals(bottomRedPacketPoint));
		}

		// Unlike the three checks above, this branch always calls updateGiftRedPoint, clearing the
		// badge with an empty icon when there is no subicon.
		if (list.getGift() != null && CollectionUtils.isNotEmpty(list.getGift().getSubicon())) {
			activity.bottomInputView.updateGiftRedPoint( list.getGift().getSubicon(),0, true);
		} else {
			activity.bottomInputView.updateGiftRedPoint("",0, false);
		}
	}
}
