/*
 * Handles the send button on the recommend screen in two modes, chosen by the activity's type. For
 * "sendmsg", it reads a cached server reply from AppPrefs. If that reply holds a gift, it starts
 * an AccostInfoTask for each selected user, sends the gift with the custom message, stores a click
 * timestamp and closes; without a gift, it broadcasts the recommend list instead. For any other
 * type, it builds a "userid[]=" query from the selected entries and runs a StringResultTask with
 * it.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.asynctask.StringResultTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.IntentActions;
import com.obdario.model.entity.RecommendEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shared.text.outline.generated.OutlineSupport;

class RecommendAnchorSendClickListener implements View.OnClickListener {
    final NewRecommendAnchorActivity activity;

    RecommendAnchorSendClickListener(NewRecommendAnchorActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        // The "notPopBatchAccost" flag is saved first, in both modes.
        if (this.activity.choiceCheckBox.isChecked()) {
            AppPrefs.putBoolean("notPopBatchAccost", true);
        }
        if ((StringUtils.isNotNullString(this.activity.type)) && ("sendmsg".equals(this.activity.type))) {
            EventTracker.onEvent("YF_ds");
            // With nothing selected in "sendmsg" mode, only the event is logged and the screen
            // stays open.
            if ((this.activity.recommendList.getSelectedRecommendEntities() != null) && (this.activity.recommendList.getSelectedRecommendEntities().size() > 0)) {
                String recommendListInfo = AppPrefs.getString("RecommendListInfo", "");
                Gift gift = null;
                try {
                    if (!StringUtils.isNullString(recommendListInfo)) {
                        JSONObject object = AppPrefs.parseJsonObject(recommendListInfo, false);
                        // A gift is parsed only when the cached JSON has errno 0 and a gift_info
                        // that is neither empty nor "{}". A JSON failure leaves gift null, which
                        // leads to the broadcast branch.
                        if ((object != null) && (object.has("errno")) && (object.getInt("errno") == 0) && (object.has("gift_info")) && (!StringUtils.isNullString(object.getString("gift_info"))) && (!object.getString("gift_info").equals("{}"))) {
                            String str = object.getString("gift_info");
                            gift = (Gift) new Gson().fromJson(str, Gift.class);
                        }
                    }
                } catch (JSONException localJSONException) {
                    localJSONException.printStackTrace();
                    gift = null;
                }

                String customMsg = this.activity.recommendList.getCustom_msg();
                if (gift != null) {
                    String giftID = gift.getId();
                    List<String> userIds = new ArrayList();
                    List<RecommendEntity> recommendEntities = new ArrayList();
                    // One AccostInfoTask is started for each selected user, with the user id, the
                    // gift id, an empty field and "recommend". recommendEntities collects the same
                    // entries for sendGift.
                    for (RecommendEntity recommendEntity : this.activity.recommendList.getSelectedRecommendEntities()) {
                        String userId = recommendEntity.getUserid();
                        userIds.add(userId);
                        Logger.debugBusinessReport(activity.TAG, "搭讪", "当前搭讪:" + userId, false);
                        recommendEntities.add(recommendEntity);
                        new AccostInfoTask(activity).execute(new String[]{userId, giftID, "", "recommend"});
                    }
                    activity.sendGift(customMsg, gift, recommendEntities);
                    PreferenceHelper.getInstance().putLong(OutlineSupport.build(new StringBuilder("common_key_click_accost_timestamp_")), System.currentTimeMillis());
                    ToastUtil.showToast("搭讪已发出");
                } else {
                    // Without a gift, the selection is passed on by broadcast, with event_tag 102
                    // and the whole recommend list as extras.
                    Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                    intent.putExtra("event_tag", 102);
                    intent.putExtra("recommendList", this.activity.recommendList);
                    ApplicationBase.instance.sendBroadcast(intent);
                }
                // The send layout is re-enabled before finishing in both gift branches.
                this.activity.sendContactLayout.setEnabled(true);
                this.activity.finish();
            }
        } else {
            // With no selection in the other mode, the send layout is disabled and nothing is
            // sent.
            if ((this.activity.recommendList.getSelectedRecommendEntities() == null) || (this.activity.recommendList.getSelectedRecommendEntities().size() <= 0)) {
                this.activity.sendContactLayout.setEnabled(false);
                return;
            }
            // Disabling the layout before the task starts keeps further clicks on it from sending
            // again.
            this.activity.sendContactLayout.setEnabled(false);
            for (int i = 0; i < this.activity.recommendList.getSelectedRecommendEntities().size(); i++) {
                RecommendEntity recommendEntity = (RecommendEntity) activity.recommendList.getSelectedRecommendEntities().get(i);
                // Only entries still flagged as selected are appended, e.g. ids 7 and 9 give
                // "&userid[]=7&userid[]=9".
                if (recommendEntity.isSelected()) {
                    String param = new StringBuilder("&userid[]=").append(recommendEntity.getUserid()).toString();
                    activity.userIdBuilder.append(param);
                }
            }
            // substring(1) drops the leading "&", giving "userid[]=7&userid[]=9" as the task
            // argument.
            String params = this.activity.userIdBuilder.substring(1);
            new StringResultTask(activity).execute(new String[]{params});
        }
    }
}
