/*
 * Binds one ranked user per row: avatar, name, age, gender badge, verification badge, nobility and
 * medal icons, and an optional audio signature whose width and play animation depend on its
 * duration and on which row is playing. The medal map is parsed once in the constructor and shared
 * by every row. playingPosition is the one piece of shared state, read by both the full binding
 * and the "REFRESH_AUDIO_PLAY" payload binding. A caller therefore changes it through
 * setPlayingPosition and then rebinds rows to move the animation.
 */
package com.obdario.ranking.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.data.parser.JsonParser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.util.List;
import java.util.Map;

public class RankNormalUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {

    /**
     * -1 means no row is playing, since adapter positions start at 0.
     */
    private int playingPosition = -1;
    /**
     * Maps medal id to icon URL and is filled by JsonParser in the constructor; when it is empty,
     * no row shows a left medal icon.
     */
    private Map<String, String> medalIcons = null;

    /**
     * @param layoutResId 布局资源文件
     * @param data        List
     */
    public RankNormalUserListAdapter(int layoutResId, @Nullable List<RankingUser> data) {
        super(layoutResId, data);
        medalIcons = new JsonParser().parse();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUser item) {
        int position = helper.getAdapterPosition();

        // The rank text is position plus three, so position 0 shows 3.
        helper.setText(R.id.textNumber, String.valueOf(position + 3));
        helper.setText(R.id.textViewDesc, item.getSigntext());
        helper.setText(R.id.textViewPoint, item.getDescription());
        ImageView imageIcon = helper.getView(R.id.imageView);
        ImageView medal_img = helper.getView(R.id.medal_img);
        ImageView imageIconLeft = helper.getView(R.id.imageIconLeft);
        ImageView imageIconRight = helper.getView(R.id.imageIconRight);
        ImageLoaderManager.getInstance().display(item.getAvatar(), imageIcon);
        RelativeLayout imageIconLayout = helper.getView(R.id.rootView);

        // Only position 1 gets the rounded-top background; other rows are reset so that recycled
        // views do not keep it.
        if (position == 1) {
            imageIconLayout.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        } else {
            imageIconLayout.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
        TextView textViewName = helper.getView(R.id.textViewName);
        TextView textYears = helper.getView(R.id.tv_user_age);
        textViewName.setText(item.getNickname());
        textYears.setText(item.getAge());

        // The certificate badge shows only when avatar_verify is exactly "1"; any other value,
        // including null, hides it.
        if ("1".equals(item.getAvatar_verify())) {
            // 头像已通过
            medal_img.setVisibility(View.VISIBLE);
            medal_img.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
        } else {
            medal_img.setVisibility(View.GONE);
        }
        RelativeLayout ll_user_sex = helper.getView(R.id.ll_user_sex);
        // Any gender other than UserInfo.MAN, including null, gets the female badge.
        if (UserInfo.MAN.equals(item.getGender())) {
            ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
        String iconURl_right = CommonUtils.resolveImageUrl(item.getNobility_level());
        // The nobility icon shows only when CommonUtils resolves a non-empty URL for the level.
        if (CollectionUtils.isNotEmpty(iconURl_right)) {
            imageIconRight.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().display(iconURl_right, imageIconRight);
        } else {
            imageIconRight.setVisibility(View.GONE);
        }
        // Only the first medal id is shown, and only when both the map and the user's medal list
        // are non-empty. The else branch also clears the bitmap so a recycled row cannot show
        // another user's medal.
        if (CollectionUtils.isNotEmpty(medalIcons) && CollectionUtils.isNotEmpty(item.getMedal_id())) {
            String normalId = item.getMedal_id().get(0);
            String iconURl_left = medalIcons.get(normalId);
            imageIconLeft.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().display(iconURl_left, imageIconLeft);
        } else {
            imageIconLeft.setVisibility(View.GONE);
            imageIconLeft.setImageBitmap(null);
        }
        RelativeLayout audioSignLayout = helper.getView(R.id.audioSignLayout);
        // A duration that StringUtils.isNullString reports counts as "0" and hides the audio sign;
        // a non-numeric duration makes Integer.parseInt throw NumberFormatException.
        boolean existAudioSign = Integer.parseInt(StringUtils.isNullString(item.getDuration()) ? "0" : item.getDuration()) != 0;
        audioSignLayout.setVisibility(existAudioSign ? View.VISIBLE : View.GONE);
        audioSignLayout.setOnClickListener(existAudioSign ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        } : null);
        String duration = item.getDuration();
        if (StringUtils.isNullString(duration)) {
            duration = "0";
        }
        final ViewGroup.LayoutParams audioSignLayoutParams = audioSignLayout.getLayoutParams();
        int resId;
        // The width is picked by string length: "59" (2 characters) uses the small width and "120"
        // (3 characters) the expanded one.
        if (duration.length() < 3) {
            resId = R.dimen.list_view_sound_sign_layout_width_small;
        } else {
            resId = R.dimen.list_view_sound_sign_layout_expand_width_small;
        }
        audioSignLayoutParams.width = mContext.getResources().getDimensionPixelSize(resId);
        audioSignLayout.setLayoutParams(audioSignLayoutParams);
        // The label formats the raw getDuration value, not the "0" default applied above.
        helper.setText(R.id.audioSignTextView, mContext.getString(R.string.format_audio_sign_text, item.getDuration()));

        // 播放动画
        final ImageView playingImageView = helper.getView(R.id.playingImageView);
        final ImageView playImageView = helper.getView(R.id.playImageView);
        // The play state comes only from playingPosition, so this also stops the animation on
        // recycled rows that are no longer playing.
        boolean isPlay = playingPosition == position;
        playingImageView.setVisibility(isPlay ? View.VISIBLE : View.INVISIBLE);
        // The playing view's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable playingAnimationDrawable = (AnimationDrawable) playingImageView.getBackground();
        if (isPlay) {
            playingAnimationDrawable.start();
            playImageView.setVisibility(View.INVISIBLE);
        } else {
            playingAnimationDrawable.stop();
            playImageView.setVisibility(View.VISIBLE);
        }
        // Registers the audio sign as a child click so the host's child click listener receives
        // the taps.
        helper.addOnClickListener(R.id.audioSignLayout);
    }

    /**
     * Partial rebind: for the "REFRESH_AUDIO_PLAY" payload only the play and playing icons and the
     * animation are updated, leaving text and images untouched. Other payload strings are ignored,
     * and a payload that is not a String fails the cast in the loop.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, RankingUser item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        for (String payload : (List<String>) (List) payloads) {
            switch (payload) {
                case "REFRESH_AUDIO_PLAY":
                    Logger.debugBusinessReport(TAG, "语音播放", "getAdapterPosition:" + helper.getAdapterPosition(), false);

                    boolean isPlay = playingPosition == helper.getAdapterPosition();
                    ImageView playingImageView = helper.getView(R.id.playingImageView);
                    ImageView playImageView = helper.getView(R.id.playImageView);
                    playingImageView.setVisibility(isPlay ? View.VISIBLE : View.INVISIBLE);
                    playImageView.setVisibility(!isPlay ? View.VISIBLE : View.INVISIBLE);
                    final AnimationDrawable playingAnimationDrawable = (AnimationDrawable) playingImageView.getBackground();
                    Logger.debugBusinessReport(TAG, "语音播放", "mPlayingPosition:" + playingPosition + ",play:" + isPlay, false);
                    if (isPlay) {
                        playingAnimationDrawable.start();
                    } else {
                        playingAnimationDrawable.stop();
                    }
                    break;
            }
        }
    }

    /**
     * Stores only the index; the old and new playing rows must be rebound, fully or with the
     * payload, before the change appears.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }
}
