/*
 * Binds each settings row to its item. It shows the title and any tips, then picks a status
 * display by the item's key: overlay-permission text, a per-user checkbox kept in UserPreferences,
 * a row driven by NetworkUtils.getStatus(), or a plain arrow. Each row's click calls
 * openAudioSettingPage with that row's own views. That method re-reads the same state, then
 * toggles the preference, routes with ActivityRouter using the item's tag, or asks an
 * AudioSettingActivity host to play the item's animation. Two helpers set the status label and the
 * arrow together and return whether the feature is on.
 */
package com.obdario.more.adapter;

import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.account.UserAccountManager;
import com.rensavio.obdario.commonlibrary.data.UserPreferences;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.common.router.ActivityRouter;
import com.obdario.common.util.NetworkUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.AudioSettingActivity;

import java.util.List;

public class AudioSettingAdapter extends BaseQuickAdapter<AudioSettingItemBean, BaseViewHolder> {
    /**
     * Supplied by the caller and used only to render each row's tips text.
     */
    private FaceGifHelper faceGifHelper;

    public AudioSettingAdapter(@Nullable List<AudioSettingItemBean> data, FaceGifHelper faceGifHelper) {
        super(R.layout.item_audio_setting, data);
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioSettingItemBean item) {
        View rlAudio = helper.getView(R.id.rl_parent);
        TextView tvSettingTips = helper.getView(R.id.tv_setting_tips);
        CheckBox cbSettingItem = helper.getView(R.id.cb_setting_item);
        TextView tvSettingText = helper.getView(R.id.tv_setting_text);
        ImageView ivSettingNext = helper.getView(R.id.iv_setting_next);
        View llSetting = helper.getView(R.id.ll_setting);
        // Rows are recycled, and an earlier bind may have hidden the setting block ("permanent")
        // or the whole row ("background_start"). Both are made visible again before the key
        // decides what to show.
        llSetting.setVisibility(View.VISIBLE);
        rlAudio.setVisibility(View.VISIBLE);
        llSetting.setTag(item);
        // The lambda captures this bind's item and views, so a click acts on the row as it was
        // last bound.
        llSetting.setOnClickListener(v -> openAudioSettingPage(item, tvSettingText, ivSettingNext, cbSettingItem, v));
        helper.setText(R.id.tv_setting_title, item.getTitle());
        if (StringUtils.isNotEmpty(item.getTips())) {
            tvSettingTips.setVisibility(View.VISIBLE);
            faceGifHelper.showFaceText(item.getTips(), tvSettingTips, item.getTips(), null, null, true);
        } else {
            tvSettingTips.setVisibility(View.GONE);
        }
        // All three status views start hidden, and each case shows again only what it needs. An
        // item with an empty key shows none of them, and its click does nothing because
        // openAudioSettingPage checks the key too.
        cbSettingItem.setVisibility(View.GONE);
        tvSettingText.setVisibility(View.GONE);
        ivSettingNext.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(item.getKey())) {
            switch (item.getKey()) {
                case "floating"://悬浮窗
                    updateFloatingStatus(tvSettingText,ivSettingNext);
                    break;
                case "permanent":
                    cbSettingItem.setVisibility(View.VISIBLE);
                    tvSettingText.setVisibility(View.GONE);
                    ivSettingNext.setVisibility(View.GONE);
                    // The checkbox row appears only when permanent_tips_enable is "1" or "2"; any
                    // other value hides the setting block.
                    AfterBean.SettingFloatItem setting_float_item = ApplicationBase.getAfterBean().getSetting_float_item();
                    if(setting_float_item != null){
                        if ("1".equals(setting_float_item.getPermanent_tips_enable()) || "2".equals(setting_float_item.getPermanent_tips_enable())) {
                            boolean enable = "1".equals(ApplicationBase.getAfterBean().getSetting_float_item().getPermanent_tips_enable());
                            // "1" makes the default checked and "2" makes it unchecked, but a
                            // value already stored under the per-user key wins.
                            // openAudioSettingPage writes the same key, so user 42 reads and
                            // writes "me_NOTICE_SETTING_USER_42".
                            cbSettingItem.setChecked(UserPreferences.getInstance().getBoolean("me_NOTICE_SETTING_USER_" + UserAccountManager.getInstance().getUserId(), enable));
                        } else {
                            llSetting.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "background_start"://后台弹出页面
                    // -1 时隐藏该项，0 表示已开启
                    int netState = NetworkUtils.getStatus();
                    if(netState == -1){
                        rlAudio.setVisibility(View.GONE);
                    }else{
                        // Any status other than -1 or 0 counts as off. For example, status 2 gives
                        // false, so the red "未开启" label and the arrow show.
                        updateStatusView(netState == 0, tvSettingText, ivSettingNext);
                    }
                    break;
                default:
                    ivSettingNext.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Runs at click time with the views captured in convert, so the state is checked again instead
     * of taken from the last bind.
     */
    public void openAudioSettingPage(AudioSettingItemBean item,TextView tvSettingText,ImageView ivSettingNext,CheckBox cbSettingItem,View view){
        if (StringUtils.isNotEmpty(item.getKey())) {
            switch (item.getKey()) {
                case "floating"://悬浮窗
                    // The refresh also updates the label. The page opens only while overlay
                    // permission is still missing, so clicking an already granted row just
                    // refreshes it.
                    if(!updateFloatingStatus(tvSettingText,ivSettingNext)){
                        ActivityRouter.route(item.getTag(),view.getContext());
                    }
                    break;
                case "permanent":
                    // Flips the checkbox and stores the new value under the same per-user key that
                    // convert reads, so the choice survives rebinding.
                    if (cbSettingItem.isChecked()) {
                        cbSettingItem.setChecked(false);
                        UserPreferences.getInstance().putBoolean("me_NOTICE_SETTING_USER_" + UserAccountManager.getInstance().getUserId(), false);
                    } else {
                        cbSettingItem.setChecked(true);
                        UserPreferences.getInstance().putBoolean("me_NOTICE_SETTING_USER_" + UserAccountManager.getInstance().getUserId(), true);
                    }
                    break;
                case "background_start"://后台弹出页面
                    int netState = NetworkUtils.getStatus();
                    // Nothing happens when the status is 0 (already on) or -1 (row hidden).
                    // Otherwise an item animation takes precedence over routing.
                    if(netState != 0 && netState != -1){
                        if(StringUtils.isNotEmpty(item.getAnimation())){
                            dispatchAnimation(item);
                        } else {
                            ActivityRouter.route(item.getTag(), view.getContext());
                        }
                    }
                    break;
                default:
                    // A non-empty animation value sends the item to the host activity instead of
                    // opening the tag's page.
                    if (StringUtils.isNotEmpty(item.getAnimation())){//如果是弹窗动画
                        dispatchAnimation(item);
                    } else {
                        ActivityRouter.route(item.getTag(), view.getContext()); // 默认打开
                    }
                    break;
            }
        }
    }

    private void dispatchAnimation(AudioSettingItemBean audioSettingItemBean) {
        // mContext is the context held by BaseQuickAdapter; with any other host the click has no
        // effect.
        if(mContext instanceof AudioSettingActivity){
            ((AudioSettingActivity) mContext).showSettingAnimation(audioSettingItemBean);
        }
    }

    private boolean updateFloatingStatus(TextView tvSettingText,ImageView ivSettingNext){
        // Before Android 6.0 (API 23), overlay permission needs no runtime grant, so the status is
        // always shown as on there. The check uses the application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ApplicationBase.appContext)) {
            tvSettingText.setText("未开启");
            tvSettingText.setTextColor(tvSettingText.getContext().getResources().getColor(R.color.common_c_red));
            tvSettingText.setVisibility(View.VISIBLE);
            ivSettingNext.setVisibility(View.VISIBLE);
            return false;
        } else {
            tvSettingText.setText("已开启");
            tvSettingText.setVisibility(View.VISIBLE);
            tvSettingText.setTextColor(tvSettingText.getContext().getResources().getColor(R.color.common_c_999999));
            ivSettingNext.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Applies the same label and arrow rules as updateFloatingStatus, but from the given flag
     * instead of the overlay permission check.
     */
    private boolean updateStatusView(boolean status,TextView tvSettingText,ImageView ivSettingNext){
        if (!status) {
            tvSettingText.setText("未开启");
            tvSettingText.setTextColor(tvSettingText.getContext().getResources().getColor(R.color.common_c_red));
            tvSettingText.setVisibility(View.VISIBLE);
            ivSettingNext.setVisibility(View.VISIBLE);
            return false;
        } else {
            tvSettingText.setText("已开启");
            tvSettingText.setTextColor(tvSettingText.getContext().getResources().getColor(R.color.common_c_999999));
            tvSettingText.setVisibility(View.VISIBLE);
            ivSettingNext.setVisibility(View.GONE);
            return true;
        }
    }
}
