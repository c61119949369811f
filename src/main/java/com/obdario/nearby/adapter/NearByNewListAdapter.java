/*
 * Binds rows of nearby users in a BaseQuickAdapter list. On a full bind, bindItem resets each
 * recycled view and then fills the avatar, badges, nobility, voice-sign and guard sections from
 * one UserBaseInfo. Clicks go back out through the EventCallback with numeric codes: 100 and 101
 * for the voice sign, 102 for an accost and 1 for the accost icon. A repeat accost is the
 * exception and opens the chat screen directly. A shared Handler posts a delayed accost-guide task
 * for a row whose user has the shake flag and whose accost window has lapsed. A static map of
 * ShakeAnimTask entries, keyed by adapter position, is cleared for that row before each new post,
 * and the "GUIDE_ANIM" payload refreshes only the accost view.
 */
package com.obdario.nearby.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.dialog.MenuAdapter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AccostAnimView;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.StringCheck;
import com.obdario.data.user.UserDao;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.List;

import support.image.loader.options.ImageOptionsUtils;
import base.android.common.util.CollectionUtils;

/**
 * 附近用户列表适配器
 */
public class NearByNewListAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> implements AccostAnimView.OnAccostClickListener {

    /**
     * Receives every outward event; the voice-sign and accost paths check it for null, but the
     * voice-sign click listener calls it without a check.
     */
    EventCallback listener;
    /**
     * Adapter position of the row whose voice sign was last chosen, or -1 for none; together with
     * signsoundPlaying it decides which row shows the looping play animation on the next bind.
     */
    public int selectedPosition = -1;
    public Boolean signsoundPlaying = false;
    /**
     * displayMode 0 is list mode, which hides the nested recycler; tagMode 1 picks the "new" badge
     * and any other value picks the live badge.
     */
    private int displayMode = 0, tagMode = 0;
    private DisplayImageOptions imageOptions = null;
    /**
     * Passed to each row's AccostAnimView on bind, so it must be set before the rows are bound or
     * rebound.
     */
    private String accostType = "nearlist";
    /**
     * Selects which tracker event is logged when a repeat accost opens the chat: "1", "3", "4" and
     * "5" each map to one event name, and any other value logs nothing.
     */
    private String listType;
    /**
     * Created on the constructing thread's looper; the delayed guide tasks are posted and
     * cancelled through this one instance.
     */
    private Handler handler = new Handler();
    private ShowIcon showIcon;
    /**
     * Read once in the constructor, so a change to the new-user config later is not seen until a
     * new adapter is created.
     */
    private NewPeopleConfBean newPeopleConf;

    public NearByNewListAdapter(int layoutResId, @Nullable List<UserBaseInfo> data,ShowIcon showIcon,EventCallback listener) {
        super(layoutResId, data);
        this.showIcon = showIcon;
        // Avatars decode as RGB_565 with the default square header drawable as placeholders, are
        // cached on disc, are scaled exactly, and get rounded corners of 10dp converted to pixels.
        imageOptions = ImageOptionsUtils.withDisplayer(ImageOptionsUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565,
                R.drawable.common_def_image_header_square, R.drawable.common_def_image_header_square, true)
                        .cacheOnDisc(true))
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 10.0F)))
                .build();
        this.listener = listener;
        this.newPeopleConf = CommonUtils.getNewPeopleConf();
    }

    public void setAccostType(String accostType) {
        this.accostType = accostType;
    }

    /**
     * 设置列表类型
     */
    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public void onAccostClick(AccostAnimView v, AccostInfo accostInfo) {
        // The view's tag is the row's UserBaseInfo, set in bindItem, so a click that arrives
        // before any bind does nothing.
        if (null != v && null != v.getTag()) {
            UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag();

            if (null != userBaseInfo) {

                // A user accosted within the expiry window, with show type "1", gets a direct chat
                // opened by user id instead of a second accost.
                if (v.isAccosted() && "1".equals(v.getAccost_show_type())) {
                    Intent intent = new Intent(v.getContext(), NewChatActivity.class);
                    intent.putExtra("userid", userBaseInfo.getUserid());
                    v.getContext().startActivity(intent);

                    if("1".equals(listType)){
                        EventTracker.onEvent("SYFJ_sx");
                    }else if("3".equals(listType)){
                        EventTracker.onEvent("SYTS_sx");
                    }else if("4".equals(listType)){
                        EventTracker.onEvent("SYQB_sx");
                    }else if("5".equals(listType)){
                        EventTracker.onEvent("SYTC_sx");
                    }
                } else {
                    // Any other case forwards code 102 with the user and the accost details, but
                    // only when both the listener and accostInfo are present.
                    if (null != listener && accostInfo != null) {
                        listener.onEventDetail(102, userBaseInfo, accostInfo, null);
                    }
                }
            }
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, UserBaseInfo item, @NonNull List<Object> payloads) {
        // The base handling runs first; only a String first payload is then examined, and any
        // other payload is ignored here.
        super.convertPayloads(helper, item, payloads);
        if (CollectionUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            String payLoadData = StringUtils.emptyIfNull((String) payloads.get(0));
            switch (payLoadData) {
                case "GUIDE_ANIM":
                    AccostAnimView accostAnimView = helper.getView(R.id.accostAnimView);
                    accostAnimView.setVisibility(View.VISIBLE);

                    // The guide plays when the user has no shake flag or has already been
                    // accosted; a user with the flag who has not been accosted has the accost view
                    // hidden instead.
                    if (!"1".equals(item.getShake_animation()) || accostAnimView.isAccosted()) {
                        accostAnimView.playGuideAnim();
                    } else {
                        accostAnimView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every view is set on each bind because the holders are recycled; a branch that left a view
     * untouched would show the previous row's state.
     */
    protected void bindItem(BaseViewHolder helper, UserBaseInfo item) {
        RelativeLayout mRl = helper.getView(R.id.layout_middle_item);
        mRl.setVisibility(View.VISIBLE);

        LinearLayout mLayoutItem = helper.getView(R.id.item_layout);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        ColorDrawable colorDrawable2 = new ColorDrawable(Color.parseColor("#fff444"));
        mLayoutItem.setBackgroundDrawable(MenuAdapter.createPressedSelector(colorDrawable, colorDrawable2));
        //用户头像
        ImageView mIvIcon = helper.getView(R.id.iv_icon_image);
        //新人标识
        RoundAngleFrameLayout mRfNewPeople = helper.getView(R.id.rf_new_people);

        //皇冠标识
        ImageView mCrown = (ImageView) helper.getView(R.id.iv_crown);
        //语聊动画
        ImageView mIvSignSoundAnim = helper.getView(R.id.iv_user_signsound_anim);
        //语聊静止
        ImageView mIvSignSound = helper.getView(R.id.iv_user_signsound);

        ImageView mIvMedal = helper.getView(R.id.user_medal);
        //用户爵位标识
        ImageView mUserNoble = helper.getView(R.id.user_noble);
        //爵位间距
        View mLineMargin = (View) helper.getView(R.id.lineMargin);
        ImageView mIvXss = (ImageView) helper.getView(R.id.yourself_photo_point);
        //标签
        TextView mTextOrder = (TextView) helper.getView(R.id.orderTextView);
        //签名
        TextView signTextView = (TextView) helper.getView(R.id.tv_signtext);
        //用户昵称
        TextView mTextName = helper.getView(R.id.user_name);
        //最近登录
        TextView mTextLogin = (TextView) helper.getView(R.id.tv_last_logintime);
        //年龄
        TextView mTvAge = (TextView) helper.getView(R.id.tv_user_age);
        //语聊时间控件
        TextView user_signsound_time = (TextView) helper.getView(R.id.tv_signsound);

        //性别
        RelativeLayout signLayout = (RelativeLayout) helper.getView(R.id.ll_user_sex);
        //语聊父类控件
        RelativeLayout sign_sound_layout = (RelativeLayout) helper.getView(R.id.rl_user_signsound);
        // Only its visibility is touched here: list mode hides it.
        NestedBaseRecyclerView mRecyclerView = (NestedBaseRecyclerView) helper.getView(R.id.recyclerView);
        //备注
        TextView mTvTag = helper.getView(R.id.tv_label);
        //动画
        AccostAnimView mAccostAnimView = (AccostAnimView) helper.getView(R.id.accostAnimView);
        mAccostAnimView.setVisibility(View.VISIBLE);
        // Shown on each bind with its image cleared; the guide task can draw onto it later, and a
        // tap on it restores the accost view through guideClickListener.
        ImageView iv_guide_anim = (ImageView) helper.getView(R.id.iv_guide_anim);
        iv_guide_anim.setVisibility(View.VISIBLE);
        iv_guide_anim.setOnClickListener(guideClickListener);
        // Stores the AccostAnimView as the tag so guideClickListener can reach it from the tapped
        // image.
        iv_guide_anim.setTag(mAccostAnimView);
        //默认全透明
        iv_guide_anim.setImageResource(0);

        ImageView ms_yourself_realname_sp_ok = (ImageView) helper.getView(R.id.ms_yourself_realname_sp_ok);
        // Hidden first, then shown only when the config's nearlist flag is "1" and the
        // registration time falls within register_day days.
        mRfNewPeople.setVisibility(View.GONE);
        if (null != newPeopleConf && "1".equals(newPeopleConf.getNearlist())
                && CommonUtils.isWithinDays(StringUtils.parseLongOrDefault(item.getRegistertime()), StringUtils.parseIntOrZero(newPeopleConf.getRegister_day()))) {
            mRfNewPeople.setVisibility(View.VISIBLE);
        }
        // The item tag is what onAccostClick reads back to learn which user was tapped.
        mAccostAnimView.setTag(item);
        mAccostAnimView.setAccost_type(accostType);
        mAccostAnimView.setUserId(StringUtils.emptyIfNull(item.getUserid()));
        mAccostAnimView.setOnAccostClickListener(this);

        // A nearby-specific remark takes precedence; otherwise the general remark is used, with
        // null shown as empty.
        if (!TextUtils.isEmpty(item.getRemark_nearby())) {
            //备注
            mTvTag.setText(StringUtils.emptyIfNull(item.getRemark_nearby()));
        } else {
            mTvTag.setText(StringUtils.emptyIfNull(item.getRemark()));
        }
        // Clears the previous row's avatar before the asynchronous load, so a recycled row never
        // briefly shows the wrong face.
        mIvIcon.setImageBitmap(null);

        //列表模式
        if (displayMode == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mRl.setVisibility(View.VISIBLE);
        }

        //处理搭讪过期
        long mAccostTime = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getAccostTimestamp(item.getUserid());
        // The window defaults to 12 hours, 12*60*60*1000 = 43,200,000 ms. An accost made 5 hours
        // ago is 18,000,000 ms old, which is within the window, so the row shows as accosted. A
        // timestamp of 0 is always older than the window.
        long expired = AppPrefs.getLong("accost_expired", (long) 12 * 60 * 60 * 1000);
        if (System.currentTimeMillis() - mAccostTime > expired) {
            mAccostAnimView.setAccosted(false);

        } else {
            mAccostAnimView.setAccosted(true);
        }

        // Only "1" shows the verified-avatar badge; "0", null and every other value hide it.
        if("0".equals(item.getAvatar_verify())){
            mIvXss.setVisibility(View.GONE);
        }else if("1".equals(item.getAvatar_verify())){
            mIvXss.setVisibility(View.VISIBLE);
            mIvXss.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
        }else{
            mIvXss.setVisibility(View.GONE);
        }

        if (!StringCheck.isEmpty(item.getAvatar())) {
            ImageLoader.getInstance().displayImage(item.getAvatar(), mIvIcon, imageOptions);
        } else {
            mIvIcon.setBackgroundResource(R.drawable.common_def_image_header_square);
        }

        // The adapter position at bind time is the key into the shared ShakeAnimTask map and is
        // handed to the new guide task.
        int position = helper.getAdapterPosition();
        //读取动画延迟时间
        if ("1".equals(item.getShake_animation()) && !mAccostAnimView.isAccosted()) {
            // Any ShakeAnimTask already registered for this position is marked animating, has its
            // pending callbacks removed, and is dropped from the map before the new task is
            // posted.
            if (ShakeAnimTask.instances.get(position) != null) {
                ShakeAnimTask.instances.get(position).setAnimating(true);
                handler.removeCallbacks(ShakeAnimTask.instances.get(position));
                ShakeAnimTask.instances.remove(position);
            }
            Runnable shakeAnimTask = new AccostGuideTask(this, position, helper, mAccostAnimView, iv_guide_anim);
            // The delay comes from a preference string defaulting to "0" and parsed to a long, so
            // a missing setting posts the task with no delay.
            long shakeAnimTime = StringUtils.parseLongOrZero(PreferenceHelper.getInstance().getStringWithDefault("common_key_shake_animation_time", "0"));
            handler.postDelayed(shakeAnimTask, shakeAnimTime);
        }

        //加V信息
        if ("1".equals(item.getTruenameverify())) {
            ms_yourself_realname_sp_ok.setVisibility(View.VISIBLE);
        } else {
            ms_yourself_realname_sp_ok.setVisibility(View.GONE);
        }

        //新标识
        if (tagMode == 1) {
            if (!StringCheck.isEmpty(item.getIsnew()) && "1".equals(item.getIsnew())) {
                mTextOrder.setVisibility(View.VISIBLE);
                // The badge icon is rendered first; the rounded background is then rendered at the
                // icon's width and height, fused with it, and set as the label background.
                Bitmap bitmap = ImageUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ms_friends_list_new), 0, 0);
                Bitmap bitmap2 = ImageUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), bitmap.getWidth(), bitmap.getHeight());
                ImageUtils.createFusionBitmap2(bitmap, bitmap2);
                mTextOrder.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap2));
            } else {
                mTextOrder.setVisibility(View.GONE);
            }
            //直播标识
        } else {
            // Live users also get a distinct signature color; the other branch restores the
            // default color, because the recycled TextView keeps the last color set on it.
            if (!StringCheck.isEmpty(item.getIsliveing()) && "1".equals(item.getIsliveing())) {
                mTextOrder.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ms_live_list_mark), 0, 0);
                Bitmap bitmap2 = ImageUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), bitmap.getWidth(), bitmap.getHeight());
                ImageUtils.createFusionBitmap2(bitmap, bitmap2);
                mTextOrder.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap2));
                signTextView.setTextColor(ResourceUtils.getAppColor(R.color.nearbu_liveing_sign_textcolor));
            } else {
                mTextOrder.setVisibility(View.GONE);
                signTextView.setTextColor(ResourceUtils.getAppColor(R.color.defaultcolor));
            }
        }

        //当显示签名内容 超过一行 显示...
        if (!StringCheck.isEmpty(item.getSigntext())) {
            signTextView.setSingleLine(true);
            signTextView.setEllipsize(TextUtils.TruncateAt.END);
            signTextView.setText(item.getSigntext());
        } else {
            signTextView.setText("");
        }
        // Medal, nobility icon and spacer are reset to hidden so that only the nobility block
        // below can show them again.
        mIvMedal.setVisibility(View.GONE);
        mIvMedal.setImageBitmap(null);
        mUserNoble.setVisibility(View.GONE);
        mLineMargin.setVisibility(View.GONE);

        int loadNobility = 0;
        if (StringCheck.isNotEmpty(item.getNobility_level()) && !"0".equals(item.getNobility_level())) {
            mUserNoble.setVisibility(View.VISIBLE);
            mLineMargin.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) mUserNoble.getLayoutParams();

            // Level "3" gets the wider spacer; levels "1" and "2" each get their own top margin on
            // the icon, and any other level gets no margin.
            if ("3".equals(item.getNobility_level())) {
                mLineMargin.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.icon_margin_level_3);
            } else {
                mLineMargin.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.icon_margin_level);
            }

            if ("1".equals(item.getNobility_level())) {
                marginParams.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.icon_margin_top_level_1), 0, 0);
            } else if ("2".equals(item.getNobility_level())) {
                marginParams.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.icon_margin_top_level_2), 0, 0);
            } else {
                marginParams.setMargins(0, 0, 0, 0);
            }
            CommonUtils.loadNobilityIcon(mUserNoble, item.getNobility_level());
            loadNobility = 1;

            //显示炫彩
            if (showIcon != null && showIcon.getNickname_red() != 0) {
                CommonUtils.setColorByCount("#000000", mTextName, item.getNobility_level(), showIcon.getRed_nobility_level());
            } else {
                mTextName.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            mTextName.setTextColor(Color.parseColor("#000000"));
            mUserNoble.setVisibility(View.GONE);
            mLineMargin.setVisibility(View.GONE);
            loadNobility = 0;
        }

        // loadNobility is set to 1 only when the nobility icon is shown, which caps the name at 11
        // ems to leave room for it; otherwise the cap is 12 ems.
        if (loadNobility == 1) {
            mTextName.setMaxEms(11);
        } else if (loadNobility == 2) {
            mTextName.setMaxEms(9);
        } else {
            mTextName.setMaxEms(12);
        }

        if (!StringCheck.isEmpty(item.getNickname())) {
            mTextName.setText(item.getNickname());
        } else {
            mTextName.setText("");
        }

        if (!StringCheck.isEmpty(item.getAge())) {
            mTvAge.setText(item.getAge());
        } else {
            mTvAge.setText("");
        }

        //设置距离
        if (!StringCheck.isEmpty(item.getDistance())) {
            mTextLogin.setText(item.getDistance());
        } else if (!StringCheck.isEmpty(item.getLastlogin())) {
            mTextLogin.setText(item.getLastlogin());
        } else {
            mTextLogin.setText("");
        }
        mTextLogin.setVisibility(View.GONE);

        // "3" or an empty gender clears the background, "1" uses the male icon and "2" the female
        // icon.
        if (!StringCheck.isEmpty(item.getGender())) {
            if (item.getGender().equals("3")) {
                signLayout.setBackgroundDrawable(null);
            } else if (item.getGender().equals("1")) {
                signLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (item.getGender().equals("2")) {
                signLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            signLayout.setBackgroundDrawable(null);
        }

        //语聊
        if (!StringCheck.isEmpty(item.getSignsound())) {
            sign_sound_layout.setVisibility(View.GONE);
            // A missing time is treated as empty, so it gets the narrow width.
            String signsoundtime = StringUtils.emptyIfNull(item.getSignsoundtime());
            ViewGroup.LayoutParams layoutParams = sign_sound_layout.getLayoutParams();
            // A missing duration counts as empty, so the width is narrow below three characters
            // and expanded from three up. For example, "15" has length 2 and gets the narrow
            // width, while "120" has length 3 and gets the expanded width.
            layoutParams.width = mContext.getResources().getDimensionPixelSize(signsoundtime.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
            sign_sound_layout.setLayoutParams(layoutParams);
            if (!StringCheck.isEmpty(item.getSignsoundtime())) {
                user_signsound_time.setVisibility(View.VISIBLE);
                user_signsound_time.setText(mContext.getString(R.string.format_audio_sign_text, signsoundtime));
            } else {
                user_signsound_time.setVisibility(View.GONE);
            }
        } else {
            sign_sound_layout.setVisibility(View.GONE);
        }

        /* 语聊播放动画 */
        int position2 = helper.getAdapterPosition();
        // With a row selected, only that row shows the looping animation, and only while
        // signsoundPlaying is true; every other row shows the still icon.
        if (selectedPosition != -1) {
            if (selectedPosition == position2) {
                if (signsoundPlaying) {
                    mIvSignSound.setVisibility(View.GONE);
                    mIvSignSoundAnim.setVisibility(View.VISIBLE);
                    AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
                    anim.setOneShot(false);
                    mIvSignSoundAnim.setBackgroundDrawable(anim);
                    anim.start();
                } else {
                    mIvSignSound.setVisibility(View.VISIBLE);
                    mIvSignSoundAnim.setVisibility(View.GONE);
                }
            } else {
                mIvSignSound.setVisibility(View.VISIBLE);
                mIvSignSoundAnim.setVisibility(View.GONE);
            }
        }
        final ImageView finalMUserSingsoundAnim = mIvSignSoundAnim;
        sign_sound_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_user_signsound:
                        if (finalMUserSingsoundAnim.getVisibility() == View.VISIBLE) {
                            // Code 101 is sent while the play animation is visible and code 100
                            // otherwise, the same codes the play and playing icons send in
                            // onClickListener; position2 is the position captured at bind time.
                            listener.onEventDetail(101, item, position2, 0);
                        } else {
                            listener.onEventDetail(100, item, position2, 0);
                        }
                        break;
                }
            }
        });

        // This runs after the nobility block, so a zero flag in showIcon hides the medal or
        // nobility icon even when the level would show it.
        if (showIcon != null) {
            if (showIcon.getMingren() == 0) {
                mIvMedal.setVisibility(View.GONE);
            }

            if (showIcon.getNobility() == 0) {
                mUserNoble.setVisibility(View.GONE);
            }
        }
        //对方是否显示皇冠
        if ("1".equals(item.getCrown())) {
            mCrown.setVisibility(View.VISIBLE);
        } else {
            mCrown.setVisibility(View.GONE);
        }

        //添加神豪相关处理;
        RelativeLayout mLayoutWatch = helper.getView(R.id.layoutWatch);
        CircleBorderImageView mImageWatch = helper.getView(R.id.imageWatch);
        TextView mTvWatch = helper.getView(R.id.watchTextView);
        ImageView mIvWatchLevel = helper.getView(R.id.watchLevel);
        // The guard section appears only when guard data exists, has an avatar list, and its
        // anonymity is "0".
        if (item.getWatchangle() != null && CollectionUtils.isNotEmpty(item.getWatchangle().getAvatar()) && "0".equals(item.getWatchangle().getAnonymity())) {
            mLayoutWatch.setVisibility(View.VISIBLE);
            SdkImageLoader.getInstance().display(mContext, (Object) item.getWatchangle().getAvatar(), mImageWatch, SdkImageLoader.defaultPlaceholder);
            mTvWatch.setText(item.getWatchangle().getWatch_honor());

            Integer levelNum = Integer.valueOf(item.getWatchangle().getWatch_honor_level());
            // Levels 1 to 7 use the first label, 8 and 9 the second, and anything above 9 the
            // third; 0 or a negative level falls back to the first.
            if (levelNum <= 7 && levelNum >= 1) {
                mIvWatchLevel.setImageResource(R.drawable.min_details_angel_label_level);
            } else if (levelNum > 7 && levelNum <= 9) {
                mIvWatchLevel.setImageResource(R.drawable.min_details_angel_label_level_2);
            } else if (levelNum > 9) {
                mIvWatchLevel.setImageResource(R.drawable.min_details_angel_label_level_3);
            } else {
                mIvWatchLevel.setImageResource(R.drawable.min_details_angel_label_level);
            }
        } else {
            mLayoutWatch.setVisibility(View.GONE);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, UserBaseInfo item) {
        // Full binds go through bindItem, while partial payload updates go through
        // convertPayloads.
        bindItem(helper, item);
    }

    /**
     * Attached to the guide image in bindItem. Tapping the accost icon plays its frames, rests on
     * the final accosted frame, and sends code 1 with the user stored under the iv_accost tag key.
     * Tapping the guide image clears it and hands control back to the accost view.
     */
    private View.OnClickListener guideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.iv_accost:
                    //点击搭讪图标,播放图标动画
                    ImageAnimUtils.loadFrames(R.drawable.list_accosted, (ImageView) view, null, new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) view).setImageResource(R.drawable.accosted_icon_00086);
                            ((ImageView) view).clearAnimation();
                        }
                    });
                    UserBaseInfo mAccostUserBaseInfo = (UserBaseInfo) view.getTag(R.id.iv_accost);
                    if (null != listener) {
                        listener.onEvent(1, mAccostUserBaseInfo);
                    }
                    break;
                case R.id.iv_guide_anim:
                    if (view.getTag() instanceof AccostAnimView) {
                        //去掉引导图
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageResource(0);
                            ((ImageView) view).clearAnimation();
                        }
                        //显示搭讪控件,并停止引导动画
                        AccostAnimView mAccostAnimView = (AccostAnimView) view.getTag();
                        mAccostAnimView.setVisibility(View.VISIBLE);
                        mAccostAnimView.stopGuideAnim();
                    }
                    break;
            }
        }
    };

    /**
     * 摇一摇动画
     */
    public static class ShakeAnimTask implements Runnable {
        private int position = -1;
        /**
         * Static, so it is shared by every adapter instance; a constructor call for a position
         * replaces any earlier task registered at that position.
         */
        public static HashMap<Integer, ShakeAnimTask> instances = new HashMap<>();
        private boolean animating = false;

        public ShakeAnimTask(int position) {
            this.position = position;
            instances.put(position, this);
        }

        public void setAnimating(boolean animating) {
            this.animating = animating;
        }

        public boolean isAnimating() {
            return animating;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void run() {
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_accost:
                    //点击搭讪图标,播放图标动画
                    ImageAnimUtils.loadFrames(R.drawable.list_accosted, (ImageView) v, null, new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) v).setImageResource(R.drawable.accosted_icon_00086);
                            ((ImageView) v).clearAnimation();
                        }
                    });
                    UserBaseInfo mAccostUserBaseInfo = (UserBaseInfo) v.getTag(R.id.iv_accost);
                    if (null != listener) {
                        listener.onEvent(1, mAccostUserBaseInfo);
                    }
                    break;
                case R.id.iv_play:
                    UserBaseInfo mPlayAudioUserBaseInfo = (UserBaseInfo) v.getTag();
                    // The user comes from the plain tag and the position from the tag keyed by the
                    // view id, so both tags must be set before this icon can be clicked.
                    final int mPlayAudioPosition = (Integer) v.getTag(R.id.iv_play);
                    listener.onEventDetail(100, mPlayAudioUserBaseInfo, mPlayAudioPosition, 0);
                    break;
                case R.id.iv_play_anim:
                    UserBaseInfo mPlayAudioAnimUserBaseInfo = (UserBaseInfo) v.getTag();
                    final int mPlayAudioAnimPosition = (Integer) v.getTag(R.id.iv_play_anim);
                    listener.onEventDetail(101, mPlayAudioAnimUserBaseInfo, mPlayAudioAnimPosition, 0);
                    break;
            }
        }
    };
}
