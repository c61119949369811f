/*
 * Binds a list of nearby users to rows of a list view, reusing inflated rows through a ViewHolder
 * stored as the row's tag. Each getView call resets or refills every field from the UserBaseInfo
 * at that position: avatar, verification dot, a corner badge, signature, nobility icon, name
 * width, distance, gender icon, voice-signature controls and the accost icon. The public fields
 * playingPosition and isPlaying mark which row's voice signature is playing; getView reads them on
 * each bind, so a change shows only once rows are bound again. Taps are passed to the
 * EventCallback: the voice area sends onEventDetail with 100 or 101, and the accost icon sends
 * onEvent with 1. When showIcon is set, its switches are applied last and override the per-user
 * visibility of the medal, noble and accost views.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.dialog.MenuAdapter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.data.user.UserDao;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;

/**
 * 附近的人
 */
@Deprecated
public class NearbyUserAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's list object, so getCount and getView
     * index the caller's list directly.
     */
    private LinkedList<UserBaseInfo> users = new LinkedList();
    private Context context;
    /**
     * Options for avatar loads: RGB_565 bitmaps, the default square header as placeholder and
     * failure image, disk caching, exact scaling, and corners rounded by 10 dp converted to
     * pixels.
     */
    private DisplayImageOptions displayOptions = null;
    private ShowIcon showIcon;
    /**
     * A value of -1 means no row is marked, and getView then leaves the voice icon and animation
     * visibility alone; any other value is compared with each bound position.
     */
    public int playingPosition = -1;
    /**
     * Read only for the row at playingPosition, where it chooses between the looping animation and
     * the static icon.
     */
    public Boolean isPlaying = false;
    /**
     * Receives voice-signature taps through onEventDetail and accost taps through onEvent; only
     * the accost path checks it for null.
     */
    EventCallback itemClickListener;
    /**
     * A value of 1 makes the corner badge show new users; any other value makes it show users who
     * are live and also recolors the signature text.
     */
    private int mode = 0;

    /**
     * Builds the rounded avatar options once, so every row loads its avatar with the same
     * settings.
     */
    public NearbyUserAdapter(Context context, LinkedList<UserBaseInfo> users, EventCallback listener) {
        this.context = context;
        this.users = users;
        displayOptions = app.text.CommonUtils.withDisplayer(app.text.CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).
                cacheOnDisc(true)).
                imageScaleType(ImageScaleType.EXACTLY).
                displayer(new RoundedBitmapDisplayer(com.google.android.gms.common.internal.AppPrefs.dpToPx(ApplicationBase.instance, 10.0f))).
                build();

        app.text.CommonUtils.
                withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).
                cacheOnDisc(true).
                imageScaleType(ImageScaleType.EXACTLY).
                build();

        JsonParser parser = new JsonParser();
        parser.reset();

        parser.parse();
        this.itemClickListener = listener;
        parser.release();
    }

    /**
     * Rows already on screen keep their old badge until getView binds them again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        // Casts the element at the position; an out-of-range position throws from the list.
        return (UserBaseInfo) this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to users and shift when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are inflated only when the list has none to recycle; otherwise the holder is read
        // back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_nearby_userinfo, null);

            holder.avatarImage = ((ImageView) convertView.findViewById(R.id.iv_icon_image));
            holder.orderText = ((TextView) convertView.findViewById(R.id.orderTextView));
            holder.nameText = ((TextView) convertView.findViewById(R.id.user_name));
            holder.sexLayout = ((RelativeLayout) convertView.findViewById(R.id.ll_user_sex));
            holder.ageText = ((TextView) convertView.findViewById(R.id.tv_user_age));
            FrameLayout flSignsound = (FrameLayout) convertView.findViewById(R.id.fl_signsound);
            holder.signsoundIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
            ImageView ivGoldCoin = (ImageView) convertView.findViewById(R.id.iv_user_goldcoin);
            holder.signsoundAnim = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
            holder.lastLoginTime = ((TextView) convertView.findViewById(R.id.tv_last_logintime));
            holder.lastLoginTimeTop = ((TextView) convertView.findViewById(R.id.tv_last_logintime_top));
            holder.itemLayout = ((LinearLayout) convertView.findViewById(R.id.item_layout));
            holder.signText = ((TextView) convertView.findViewById(R.id.tv_signtext));
            RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.user_level);
            ImageView ivUserLevel1 = (ImageView) convertView.findViewById(R.id.iv_user_level1);
            ImageView ivUserLevel2 = (ImageView) convertView.findViewById(R.id.iv_user_level2);
            TextView tvBottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            TextView tvUserGoledCoin = (TextView) convertView.findViewById(R.id.tv_user_goldcoin);
            holder.signsoundText = ((TextView) convertView.findViewById(R.id.tv_signsound));
            holder.photoPointImage = ((ImageView) convertView.findViewById(R.id.yourself_photo_point));
            holder.medalImage = ((ImageView) convertView.findViewById(R.id.user_medal));
            holder.nobleImage = ((ImageView) convertView.findViewById(R.id.user_noble));
            holder.jobAgeText = ((TextView) convertView.findViewById(R.id.tv_job_age));
            ImageView ivGold = (ImageView) convertView.findViewById(R.id.user_gold);
            ImageView ivPurple = (ImageView) convertView.findViewById(R.id.user_purple);
            ImageView ivRed = (ImageView) convertView.findViewById(R.id.user_red);
            holder.accostImage = (ImageView) convertView.findViewById(R.id.iv_accost);
            // One shared listener per inflated row; it reads the user from the view's tag, which
            // is rewritten on every bind, so a recycled row acts on its current user.
            holder.accostImage.setOnClickListener(clickListener);
            ImageView userInviteImageView = (ImageView) convertView.findViewById(R.id.user_vip);
            holder.signsoundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);

            // A color int of -1 has every bit set, which is opaque white; it becomes the normal
            // state of the pressed selector.
            ColorDrawable normal = new ColorDrawable(-1);
            int pressedColor = Color.parseColor("#fff444");
            ColorDrawable selected = new ColorDrawable(pressedColor);

            // The selector shows the selected drawable while the row is pressed and the normal one
            // otherwise.
            holder.itemLayout.setBackgroundDrawable(MenuAdapter.createPressedSelector(normal, selected));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears the old bitmap first so a recycled row does not show the previous user's avatar
        // while the new one loads.
        holder.avatarImage.setImageBitmap(null);
        final UserBaseInfo userInfo = this.users.get(position);
        // Keyed by the view's own id, so clickListener can read back the exact user bound to this
        // row.
        holder.accostImage.setTag(R.id.iv_accost, userInfo);
        if (userInfo != null) {
            // Looks up when the logged-in user, whose id comes from preferences, last accosted
            // this user, and compares the elapsed time with the accost_expired interval, which
            // defaults to 12 * 60 * 60 * 1000 = 43,200,000 ms, or 12 hours. For example, an accost
            // 13 hours ago gives 46,800,000 ms, which exceeds the interval, so the icon shows the
            // accost-available state.
            long accoastTimestamp = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getAccostTimestamp(userInfo.getUserid());
            long dateInterval = com.google.android.gms.common.internal.AppPrefs.getLong("accost_expired", 12 * 60 * 60 * 1000L);
            if ((System.currentTimeMillis() - accoastTimestamp) > dateInterval) { // 可心动 
                holder.accostImage.setImageResource(R.drawable.accosted_icon_00039);
            } else { // 已心动
                holder.accostImage.setImageResource(R.drawable.accosted_icon_00086);
            }
            holder.jobAgeText.setText(userInfo.getRemark());
            // Only the value "1" shows the verified dot; "0" and any other value hide it.
            if (userInfo.getAvatar_verify().equals("0")) {
                holder.photoPointImage.setVisibility(View.GONE);
            } else if (userInfo.getAvatar_verify().equals("1")) {
                holder.photoPointImage.setVisibility(View.VISIBLE);
                holder.photoPointImage.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
            } else {
                holder.photoPointImage.setVisibility(View.GONE);
            }

            // An empty avatar URL sets the default header as background; otherwise ImageLoader
            // loads the URL into the view using the rounded options.
            if (StringUtils.isEmpty(userInfo.getAvatar())) {
                holder.avatarImage.setBackgroundResource(R.drawable.ms_common_def_header_square);
            } else {
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), holder.avatarImage, this.displayOptions);
            }

            // Both badge branches build the badge the same way. The mask drawable is drawn at the
            // width and height of the source bitmap so the two match, both are passed to
            // ImageUtils.createFusionBitmap2, and the mask bitmap is then set as the orderText
            // background.
            if (mode == 1) {
                if (!StringUtils.isEmpty(userInfo.getIsnew()) && "1".equals(userInfo.getIsnew())) {
                    holder.orderText.setVisibility(View.VISIBLE);

                    Bitmap src = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ms_friends_list_new), 0, 0);
                    // 在右下角 红色背景
                    Bitmap mask = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), src.getWidth(), src.getHeight());
                    Resources resources = context.getResources();
                    ImageUtils.createFusionBitmap2(src, mask);
                    holder.orderText.setBackgroundDrawable(new BitmapDrawable(resources, mask));
                } else {
                    holder.orderText.setVisibility(View.GONE);
                }
            } else {
                // 在右下角 红色背景
                if (!StringUtils.isEmpty(userInfo.getIsliveing()) && "1".equals(userInfo.getIsliveing())) {
                    holder.orderText.setVisibility(View.VISIBLE);
                    Bitmap src = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ms_live_list_mark), 0, 0);
                    Bitmap mask = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect), src.getWidth(), src.getHeight());
                    Resources resources = context.getResources();
                    ImageUtils.createFusionBitmap2(src, mask);
                    holder.orderText.setBackgroundDrawable(new BitmapDrawable(resources, mask));
                    holder.signText.setTextColor(ResourceUtils.getAppColor(R.color.nearbu_liveing_sign_textcolor));
                } else {
                    holder.orderText.setVisibility(View.GONE);
                    holder.signText.setTextColor(ResourceUtils.getAppColor(R.color.defaultcolor));
                }
            }
            // Sets an empty string rather than skipping, so a recycled row never keeps another
            // user's signature.
            if (!StringUtils.isEmpty(userInfo.getSigntext())) {
                holder.signText.setText(userInfo.getSigntext());
            } else {
                holder.signText.setText("");
            }

            // The value chooses the name's maximum width in ems: 1 (nobility shown) gives 9, 2
            // gives 7 and 0 gives 10. All three branches show lastLoginTime and hide
            // lastLoginTimeTop.
            int userLevelControl = 0;
            // The medal is hidden and cleared on every bind, so it never carries over from a
            // recycled row.
            holder.medalImage.setVisibility(View.GONE);
            holder.medalImage.setImageBitmap(null);

            // A nobility level that is neither empty nor "0" shows the noble icon, loaded from the
            // level string through CommonUtils.loadImageUrl. The name stays black unless showIcon
            // enables red nicknames; in that case the black default, the user's level and
            // showIcon's red nobility level are passed to CommonUtils.setColorByCount.
            if (StringUtils.isNotEmpty(userInfo.getNobility_level()) && !"0".equals(userInfo.getNobility_level())) {
                holder.nobleImage.setVisibility(View.VISIBLE);
                CommonUtils.loadImageUrl(holder.nobleImage, userInfo.getNobility_level());
                //  icons 为空 或者等于0 默认不显示
                if (showIcon == null || showIcon.getNickname_red() == 0) {
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                } else {
                    CommonUtils.setColorByCount("#000000", holder.nameText, userInfo.getNobility_level(), showIcon.getRed_nobility_level());
                }
                userLevelControl = 1;
            } else {
                holder.nameText.setTextColor(Color.parseColor("#000000"));
                holder.nobleImage.setVisibility(View.GONE);
            }

            if (userLevelControl == 1) {
                holder.lastLoginTimeTop.setVisibility(View.GONE);
                holder.lastLoginTime.setVisibility(View.VISIBLE);
                holder.nameText.setMaxEms(9);
            } else if (userLevelControl == 2) {
                holder.lastLoginTimeTop.setVisibility(View.GONE);
                holder.lastLoginTime.setVisibility(View.VISIBLE);
                holder.nameText.setMaxEms(7);
            } else {
                holder.lastLoginTimeTop.setVisibility(View.GONE);
                holder.lastLoginTime.setVisibility(View.VISIBLE);
                holder.nameText.setMaxEms(10);
            }

            // Each text field below is reset to an empty string when its value is empty, for the
            // same recycling reason as the signature.
            if (!StringUtils.isEmpty(userInfo.getNickname())) {
                holder.nameText.setText(userInfo.getNickname());
            } else {
                holder.nameText.setText("");
            }

            if (!StringUtils.isEmpty(userInfo.getAge())) {
                holder.ageText.setText(userInfo.getAge());
            } else {
                holder.ageText.setText("");
            }

            // The distance goes into both the visible and the hidden login-time views, so either
            // can be shown without binding again.
            if (!StringUtils.isEmpty(userInfo.getDistance())) {
                holder.lastLoginTime.setText(userInfo.getDistance());
                holder.lastLoginTimeTop.setText(userInfo.getDistance());

            } else {
                holder.lastLoginTime.setText("");
                holder.lastLoginTimeTop.setText("");
            }

            // Gender "1" shows the male icon, "2" the female icon, and "3" or an empty value
            // clears the background.
            if (!StringUtils.isEmpty(userInfo.getGender())) {
                if (userInfo.getGender().equals("3")) {

                    holder.sexLayout.setBackgroundDrawable(null);
                } else if (userInfo.getGender().equals("1")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                } else if (userInfo.getGender().equals("2")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                holder.sexLayout.setBackgroundDrawable(null);
            }
        }

        // The voice area appears only when a signature sound is set; its duration label appears
        // only when a duration is also present, formatted with format_audio_sign_text.
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getSignsound())) {
            holder.signsoundLayout.setVisibility(View.VISIBLE);
            String signsound_time = userInfo.getSignsoundtime();

            if (!StringUtils.isEmpty(userInfo.getSignsoundtime())) {
                holder.signsoundText.setVisibility(View.VISIBLE);
                holder.signsoundText.setText(context.getString(R.string.format_audio_sign_text, signsound_time));
            } else {
                holder.signsoundText.setVisibility(View.GONE);
            }
        } else {
            holder.signsoundLayout.setVisibility(View.GONE);
        }

        // Only the row at playingPosition can show the animation, and only while isPlaying is
        // true; every other row gets the static icon.
        if (playingPosition != -1) {
            if (playingPosition == position) {
                if (isPlaying) {
                    holder.signsoundIcon.setVisibility(View.GONE);
                    holder.signsoundAnim.setVisibility(View.VISIBLE);
                    // A drawable is fetched from the application resources on each bind, set to
                    // loop, and started at once.
                    AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.grid_signsound_play);
                    anim.setOneShot(false);
                    holder.signsoundAnim.setBackgroundDrawable(anim);
                    anim.start();
                } else {
                    holder.signsoundIcon.setVisibility(View.VISIBLE);
                    holder.signsoundAnim.setVisibility(View.GONE);
                }
            } else {
                holder.signsoundIcon.setVisibility(View.VISIBLE);
                holder.signsoundAnim.setVisibility(View.GONE);
            }
        }

        final ViewHolder finalHolder = holder;
        // A new listener is set on every bind, so the position and userInfo it captures are always
        // those of the current bind. It decides between the two event codes from whether the
        // animation view is visible.
        holder.signsoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.rl_user_signsound:
                        // 101: 停止播放语音签名, 100: 播放语音签名
                        if (finalHolder.signsoundAnim.getVisibility() == View.VISIBLE) {
                            itemClickListener.onEventDetail(101, userInfo, position, 0);
                        } else {
                            itemClickListener.onEventDetail(100, userInfo, position, 0);
                        }
                        break;
                default:
                    break;
                }
            }
        });

        //全局配制显示跟隐藏
        if (showIcon != null) {
            if (showIcon.getMingren() == 0) {
                holder.medalImage.setVisibility(View.GONE);
            }

            if (showIcon.getNobility() == 0) {
                holder.nobleImage.setVisibility(View.GONE);
            }

            if (showIcon.getAccost() == 0) {
                holder.accostImage.setVisibility(View.GONE);
            } else {
                holder.accostImage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the row views found once at inflation so later binds skip findViewById.
     */
    public class ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public RelativeLayout sexLayout;
        public TextView lastLoginTime;
        public TextView lastLoginTimeTop;
        public TextView ageText;

        public TextView signsoundText;
        public ImageView signsoundIcon;
        public ImageView signsoundAnim;
        public LinearLayout itemLayout;
        public TextView signText;
        public TextView orderText;
        public ImageView photoPointImage;

        public ImageView medalImage;
        public ImageView nobleImage;
        public TextView jobAgeText;
        public ImageView accostImage;
        public RelativeLayout signsoundLayout;
    }

    /**
     * Shared by every row's accost icon. It plays the list_accosted frame animation on the tapped
     * view and clears that animation in the end action. It then reads the tagged user and forwards
     * it as event 1, but only when a listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.iv_accost:
                    Runnable endAction = new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) v).clearAnimation();
                        }
                    };

                    ImageAnimUtils.loadFrames(R.drawable.list_accosted, ((ImageView) v), null, endAction);

                    UserBaseInfo userBaseInfo = ((UserBaseInfo) v.getTag(R.id.iv_accost));
                    if (itemClickListener != null) {
                        itemClickListener.onEvent(1, userBaseInfo);
                    }
                    break;
            default:
                break;
            }
        }
    };
}
