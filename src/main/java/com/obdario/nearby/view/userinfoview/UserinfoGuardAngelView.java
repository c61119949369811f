/*
 * Shows the guardian-angel slot of a user profile header. setData first resets the avatar, label
 * background and texts. It then fills them according to whether the profile has an angel, whether
 * that angel is anonymous, and the angel's watch type and honor level. A click on the slot opens
 * GuardDialogActivity with the hosting UserInfoDetailActivity's userInfo, and with guardInfo too
 * when an angel exists, so guardInfo is the state that display and click handling share. At honor
 * level 11 and above the label is replaced by a frame animation in animView, driven by a
 * GuardAngelRunnable built from this view and the data; playAngelAnim starts the same animation
 * from outside the class.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * desc  : 守护天使
 */
public class UserinfoGuardAngelView extends FrameLayout implements View.OnClickListener {

    /**
     * Only this container has a click listener, so it is the only source onClick reacts to;
     * setData hides it when the angel feature flag is off.
     */
    private FrameLayout angelContainer;//天使头像容器
    private ImageView avatarView;//天使默认头像
    private ImageView shadowView;//模糊背景
    private ImageView maskView;//天使模糊蒙版
    private RelativeLayout hasWatchLayout;//天使有守护的容器
    private TextView watchNameView;//守护名称
    private TextView watchHonorView;//守护称号

    public UserinfoGuardAngelView(Context context) {
        this(context, null);
    }

    public UserinfoGuardAngelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoGuardAngelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout, so every findViewById below must come
        // after it; animView, though declared further down, is also assigned here.
        LayoutInflater.from(context).inflate(R.layout.item_userinfoheader_angel, this);
        angelContainer = (FrameLayout) findViewById(R.id.fl_angel);
        angelContainer.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_angel);
        shadowView = (ImageView) findViewById(R.id.iv_angel_shadow);
        maskView = (ImageView) findViewById(R.id.iv_angel_mask);
        hasWatchLayout = (RelativeLayout) findViewById(R.id.rel_has_watch);
        animView = (ImageView) findViewById(R.id.iv_anim);
        watchNameView = (TextView) findViewById(R.id.tv_watch_name);
        watchHonorView = (TextView) findViewById(R.id.tv_watch_honor);
    }

    /**
     * Holds the last data given to setData while the feature is enabled, and may be null; onClick
     * treats null as "no angel" and then requires a network check before opening the dialog.
     */
    private UserGuardInfo guardInfo;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_angel) {
            // Clicks act only when the view is hosted by UserInfoDetailActivity, because userInfo
            // is read from that activity; in any other context a click with guardInfo set does
            // nothing.
            if (guardInfo != null && getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
                if (context.userInfo != null) {
                    // is_angel "1" means an angel exists, so the dialog also receives guardInfo;
                    // for any other value only userinfo is passed.
                    if ("1".equals(guardInfo.getIs_angel())) {
                        Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userinfo", context.userInfo);
                        intent.putExtra("guardInfo", guardInfo);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userinfo", context.userInfo);
                        context.startActivity(intent);
                    }
                }
            } else {
                // The network check runs only when guardInfo is null; if it fails a toast is shown
                // and no dialog opens.
                if (!NetState.checkNetConnection()) {
                    CustomToast.showToast(getContext(), "网络异常，请检查网络", 1);
                    return;
                }
                if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
                    if (context.userInfo != null) {
                        Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userinfo", context.userInfo);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    public void setData(UserGuardInfo data) {
        // When AppPrefs.getString returns "0" for "angel_enable" (with "0" as the default), the container is
        // hidden and the method returns early. Views and guardInfo are left as they were.
        if (AppPrefs.getString("angel_enable", "0").equals("0")) {
            angelContainer.setVisibility(View.GONE);
            return;
        }
        // Assigned before the null check, so passing null clears any earlier info and sends later
        // clicks down the no-angel branch.
        guardInfo = data;
        // Every view is reset to its default first so that a mask, blur, animation or hidden name
        // left by earlier data does not carry over into this call.
        avatarView.setImageResource(R.drawable.ms_details_angel_bj);
        hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label);
        watchNameView.setVisibility(View.VISIBLE);
        watchNameView.setText("");
        watchHonorView.setText("");
        maskView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        animView.setVisibility(View.GONE);
        if (data != null) {
            guardInfo = data;
            // Only is_angel "1" takes the angel path; any other value, including null, falls back
            // to the gender-based prompt text.
            if ("1".equals(data.getIs_angel())) {
                //天使
                if ("1".equals(data.getAnonymity())) {
                    //匿名
                    if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(data.getUserid())) {
                        // When the stored user id equals the angel's id, the viewer is the
                        // anonymous angel and sees the real avatar; every other viewer gets the
                        // mystery mask over a blurred avatar.
                        setAvatar(data);
                        maskView.setVisibility(View.GONE);
                        shadowView.setVisibility(View.GONE);
                    } else {
                        maskView.setVisibility(View.VISIBLE);
                        shadowView.setVisibility(View.VISIBLE);
                        maskView.setImageResource(R.drawable.noble_mysterious_icon);
                        setBitmap(data);
                    }
                } else {
                    //不匿名
                    maskView.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                    // Only the non-anonymous branch sets the container visible explicitly.
                    angelContainer.setVisibility(VISIBLE);
                    setAvatar(data);
                }
                // Runs for every angel, anonymous or not, to set the label background and the name
                // and honor text.
                setAngle(data);
            } else {
                setGuardText();
            }
        } else {
            setGuardText();
        }
    }

    private void setGuardText() {
        // Gender "1" selects the "him" text; any other gender, missing userInfo or another host
        // context selects the "her" text.
        if (getContext() instanceof UserInfoDetailActivity
                && ((UserInfoDetailActivity) getContext()).userInfo != null
                && "1".equals(((UserInfoDetailActivity) getContext()).userInfo.getGender())) {
            watchNameView.setText("守护他");
        } else {
            watchNameView.setText("守护她");
        }
    }

    /**
     * Package-visible so the static playAngelAnim can reach it.
     */
    ImageView animView;

    /**
     * Chooses the label background. For watch_type "1" with honor level "5" it uses the level
     * background, "8" gives level_3, "10" gives level_2, and "12" clears the background and shows
     * the animation. Type "2" is purple and type "3" is orange; any other type keeps the default
     * label from setData.
     */
    private void setAngle(UserGuardInfo data) {
        animView.setVisibility(GONE);
        if (data != null) {

            // An empty watch_type skips all background changes, but the name and honor text below
            // are still applied.
            if (!StringUtils.isEmpty(data.getWatch_type())) {
                if ("1".equals(data.getWatch_type())) {
                    // For type 1 the name is hidden and only the honor text stays visible.
                    watchNameView.setVisibility(View.GONE);
                    String watch_honor_level = data.getWatch_honor_level();
                    if (!StringUtils.isNullString(watch_honor_level)) {
                        // A level of 0 or below matches no range and ends in the final else, which
                        // uses the plain level background.
                        Integer level = Integer.valueOf(watch_honor_level);
                        if (level <= 7 && level >= 1) {
                            hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                        } else {
                            if (level > 7 && level <= 9) {
                                hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level_3);
                            } else {
                                if (level > 9) {
                                    hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level_2);
                                    // Levels of 11 and above first get level_2 and then have it
                                    // cleared, so the animation stands in for the label.
                                    if (level >= 11) {
                                        hasWatchLayout.setBackgroundResource(0);
                                        animView.setVisibility(VISIBLE);
                                        // An animPlay value of -1 suppresses playback; any other
                                        // value is set to 1 before the frames load.
                                        if (data.getAnimPlay() != -1) {
                                            data.setAnimPlay(1);
                                            ImageAnimUtils.loadFrames(R.drawable.list_guard_angel, animView, null, new GuardAngelRunnable(this, data));
                                        }
                                    }
                                } else {
                                    hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                                }
                            }
                        }
                    } else {
                        hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                    }
                } else if ("2".equals(data.getWatch_type())) {
                    hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_purple);
                } else if ("3".equals(data.getWatch_type())) {
                    hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_orange);
                }
            }

            // Name and honor are applied for every watch type and overwrite the blanks set in
            // setData; null becomes empty text.
            watchNameView.setText(StringUtils.emptyIfNull(data.getWatch_name()));
            watchHonorView.setText(StringUtils.emptyIfNull(data.getWatch_honor()));
        } else {
            // This branch is taken only for null data, which gets the gender-based prompt.
            setGuardText();
        }
    }

    // 播放守护天使动画
    static void playAngelAnim(UserinfoGuardAngelView view, UserGuardInfo data) {
        // Uses the same frames and callback as setAngle but neither reads nor sets animPlay, so
        // the caller decides whether to replay.
        ImageAnimUtils.loadFrames(R.drawable.list_guard_angel, view.animView, null, new GuardAngelRunnable(view, data));
    }


    private void setAvatar(UserGuardInfo data) {
        // A null avatar URL is passed as an empty string.
        RensaVioImageLoader.getInstance().display(getContext(), StringUtils.emptyIfNull(data.getAvatar()), avatarView, 0);
    }

    private void setBitmap(UserGuardInfo data) {
        // The download is asynchronous and its result is applied in the callback; if it fails, the
        // default angel background set in setData stays in place.
        RensaVioImageLoader.getInstance().downloadBitmap(StringUtils.emptyIfNull(data.getAvatar()), new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, Object bitmap, View view) {
                Bitmap newBitmap = (Bitmap) bitmap;
                ApplicationBase application = ApplicationBase.instance;
                // The anonymous avatar is blurred at radius 35 and then cropped round before it is
                // shown.
                avatarView.setImageBitmap(ImageUtils.toRoundBitmap2(ImageUtils.fastBlur(newBitmap, 35)));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
            }
        });
    }


}
