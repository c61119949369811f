/*
 * Binds the middle rows of a user-detail list (live, noble, family, user number and real-person
 * verification) into one shared row layout, and routes taps and long-presses on those rows.
 * onBindViewHolder first hides every optional sub-view and resets the tip text. It then stores the
 * item as the row's tag and reveals only the pieces that the item's concrete bean type needs.
 * onClick and onLongClick read that tag back to tell which kind of row was touched. onClick takes
 * its data from the hosting UserInfoDetailActivity's userInfo rather than from the bean. The
 * nested bean classes carry the per-row values that the bind step reads.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户详情比较中间的条目（包括直播、贵族、家族）
 */
public class UserinfoMiddleBinder extends ItemViewBinder<Object, UserinfoMiddleBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Create a ViewHolder for a type.
     *
     * @param layoutInflater <p>The {@link LayoutInflater} object that can be used to inflate
     *                                 any views in the layout.
     * @param parent <p>Optional view to be the parent of the generated hierarchy.
     * @return a new ViewHolder that holds a View with the item view type.
     */
    @NonNull
    @Override
    protected  ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = layoutInflater.inflate(R.layout.item_userinfoheader_middle, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Bind the entity to the holder's views.
     *
     * @param holder     holds the view for us
     * @param item         the entity of current item
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        // Holders are recycled across all five row types, so every optional view is hidden and the
        // tip is reset before a type branch runs. Dropping one of these resets would leave views
        // showing from whichever row last used this holder.
        holder.liveLayout.setVisibility(View.GONE);
        holder.familyLayout.setVisibility(View.GONE);
        holder.familyShowLayout.setVisibility(View.GONE);
        holder.familyNotJoinText.setVisibility(View.GONE);
        holder.nobleIcon.setVisibility(View.GONE);
        holder.nobleNotOpenText.setVisibility(View.GONE);
        holder.enterIcon.setVisibility(View.GONE);
        holder.usernameText.setVisibility(View.GONE);
        holder.logoIcon.setVisibility(View.GONE);
        holder.avatarVerifyLayout.setVisibility(View.GONE);
        holder.tipsText.setText("");
        holder.tipsText.setTextColor(ResourceUtils.getAppColor(R.color.gray_4));
        holder.title.setData("");

        // The long-click listener is removed and the row is hidden by default; only the branches
        // below restore them. The item is kept as the tag so onClick can tell which row type was
        // tapped.
        holder.middleLayout.setOnLongClickListener(null);
        holder.middleLayout.setVisibility(View.GONE);
        holder.middleLayout.setTag(item);

        // Items that are not UserinfoBase leave the row hidden.
        if (item instanceof UserinfoBase) {
            int visibility = ((UserinfoBase) item).isShowBottomLine() ? View.VISIBLE : View.GONE;
            holder.divider.setVisibility(visibility);

            if (item instanceof LiveBean) {// 直播
                LiveBean bean = (LiveBean) item;
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.enterIcon.setVisibility(View.VISIBLE);
                // The row is shown only when isliver is "1" and a level entity is present.
                // Otherwise the live layout and enter icon are made visible, but the whole row
                // stays gone.
                if ("1".equals(bean.getIsliver()) && bean.getXingguang() != null) {
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.title.setData(bean.getTitle());
                    ImageLoadHelper.getInstance().display(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getXingguang().getBigicon()), holder.liveIcon, ImageLoadHelper.defaultPlaceholder);
                    holder.liveLevelText.setText(StringUtils.emptyIfNull(bean.getXingguang().getName()));
                    // The tip becomes "正在直播" in the highlight colour only when isliveing is "1". A
                    // null value counts as empty and keeps the grey default.
                    if ("1".equals(StringUtils.emptyIfNull(bean.getIsliveing()))) {
                        holder.tipsText.setText("正在直播");
                        holder.tipsText.setTextColor(ResourceUtils.getAppColor(R.color.skin_Default_text_select_2));
                    }
                }
            } else if (item instanceof NobleBean) {// 贵族
                NobleBean bean = (NobleBean) item;
                holder.title.setData(StringUtils.emptyIfNull(bean.getTitle()));
                // The badge is shown when nobility info is present and its level is anything but
                // "0". This includes a null level, which becomes "" and so is not "0". Without a
                // badge, only the viewer's own profile shows the not-opened text and enter arrow;
                // another user's row stays hidden.
                if (bean.getNobility_info() != null && !"0".equals(StringUtils.emptyIfNull(bean.getNobility_info().getNobility_level()))) {
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.nobleIcon.setVisibility(View.VISIBLE);
                    holder.itemView.getContext();
                    CommonUtils.setNobilityBackIcon(holder.nobleIcon, bean.getNobility_info().getNobility_level());
                } else if (CommonUtils.isSelf(StringUtils.emptyIfNull(bean.getUserid()))) {
                    holder.middleLayout.setVisibility(View.VISIBLE);
                    holder.nobleNotOpenText.setVisibility(View.VISIBLE);
                    holder.enterIcon.setVisibility(View.VISIBLE);
                }
            } else if (item instanceof FamilyBean) {// 家族
                FamilyBean bean = (FamilyBean) item;
                holder.title.setData(StringUtils.emptyIfNull(bean.getTitle()));
                // Family rows are shown whether or not the user belongs to a family.
                holder.middleLayout.setVisibility(View.VISIBLE);
                holder.familyLayout.setVisibility(View.VISIBLE);
                holder.enterIcon.setVisibility(View.VISIBLE);
                // An id that isNullString does not reject means the user is in a family, so the
                // logo, grade icon and name are shown. Otherwise only the not-joined text appears.
                if (!StringUtils.isNullString(bean.getId())) {
                    holder.familyShowLayout.setVisibility(View.VISIBLE);
                    holder.familyNotJoinText.setVisibility(View.GONE);
                    holder.logoIcon.setVisibility(View.VISIBLE);
                    // The last argument is 3dp converted to pixels with the application context.
                    ImageLoadHelper.getInstance().display2(holder.itemView.getContext(), StringUtils.emptyIfNull(bean.getLogo()), holder.logoIcon, AppUtils.dpToPx(ApplicationBase.instance, 3.0F));
                    ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(bean.getLevel_icon()), holder.familyGradeIcon, ImageLoadHelper.defaultPlaceholder);
                    if (!StringUtils.isNullString(bean.getLevel())) {
                        // Levels map to name backgrounds in bands of two. 1–2 use bg_1, 3–4 use
                        // bg_3, and so on up to 17–18, which use bg_17. 19 has its own background,
                        // and 20 and above share bg_20. For example, level 8 fails "< 7" and
                        // passes "< 9", so it gets bg_7. A level of 0 or below fails "level > 0"
                        // and then passes "< 5", so it gets bg_3.
                        int level = StringUtils.parseIntOrZero(bean.getLevel());
                        if (level > 0 && level < 3) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                        } else if (level < 5) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                        } else if (level < 7) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                        } else if (level < 9) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                        } else if (level < 11) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                        } else if (level < 13) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                        } else if (level < 15) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                        } else if (level < 17) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                        } else if (level < 19) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                        } else if (level == 19) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                        } else if (level >= 20) {
                            holder.familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                        }
                    }
                    // The family name is set even when the level is empty and no background was
                    // chosen.
                    holder.familyNameText.setText(StringUtils.emptyIfNull(bean.getName()));
                } else {
                    // The logo is hidden again explicitly, so a recycled holder never keeps a
                    // previous family's logo.
                    holder.logoIcon.setVisibility(View.GONE);
                    holder.familyShowLayout.setVisibility(View.GONE);
                    holder.familyNotJoinText.setVisibility(View.VISIBLE);
                }
            } else if (item instanceof UsernameBean) {// 用户详情的用户号
                // Only user-number rows get the long-click listener, which copies the number. The
                // reset at the top of this method removes it when the holder is rebound to another
                // type.
                holder.middleLayout.setOnLongClickListener(this);
                holder.middleLayout.setVisibility(View.VISIBLE);
                UsernameBean bean = (UsernameBean) item;
                holder.title.setData(bean.getTitle());
                holder.usernameText.setVisibility(View.VISIBLE);
                holder.usernameText.setText(StringUtils.emptyIfNull(bean.getUsername()));
            } else if (item instanceof AvatarVerifyBeanBean) {//真人认证
                AvatarVerifyBeanBean bean = (AvatarVerifyBeanBean) item;
                holder.title.setData(bean.getTitle());
                holder.middleLayout.setVisibility(View.VISIBLE);
                holder.avatarVerifyLayout.setVisibility(View.VISIBLE);
                // Status "1" means verified and selects the ok icon, the "已认证" text and the
                // highlight colour. Any other value, including "3" and the bean's default "",
                // selects the not-verified icon, text and grey colour.
                int resId = "1".equals(bean.getAvatar_verify()) ? R.drawable.ms_yourself_certificate_ok : R.drawable.ms_yourself_certificate_no;
                holder.avatarVerifyIcon.setImageResource(resId);

                String verify = "1".equals(bean.getAvatar_verify()) ? "已认证" : "未认证";
                holder.avatarVerifyText.setText(verify);
                int appColor= "1".equals(bean.getAvatar_verify()) ? holder.itemView.getResources().getColor(R.color.dynamic_name_defualtcolor) : holder.itemView.getResources().getColor(R.color.gray_4);
                holder.avatarVerifyText.setTextColor(appColor);

                // On the viewer's own profile the tip reads "审核中" for status "3" and "马上认证" for
                // any other value except "1". It is left empty when verified, and the enter arrow
                // appears.
                if (CommonUtils.isSelf(StringUtils.emptyIfNull(bean.getUserid()))) {
                    String tips = "";
                    if ("3".equals(bean.getAvatar_verify())){
                        tips = "审核中";
                    }else{
                        tips = !"1".equals(bean.getAvatar_verify()) ? "马上认证" : "";
                    }
                    holder.tipsText.setText(tips);
                    holder.enterIcon.setVisibility(View.VISIBLE);
                } else {
                    // On another user's profile the tag is cleared, so onClick's null-tag check
                    // makes the row do nothing when tapped.
                    holder.middleLayout.setTag(null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rel_middle row inside a UserInfoDetailActivity is handled. The bean type in the
        // tag picks the branch, but every branch reads activity.userInfo, which must carry a
        // non-empty user id or the tap is ignored.
        int i = v.getId();
        if (i == R.id.rel_middle) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                if (v.getTag() != null) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                    if (activity.userInfo == null || StringUtils.isNullString(activity.userInfo.getUserid())) {
                        return;
                    }

                    Object object = v.getTag();
                    if (object instanceof LiveBean) {// 直播
                        // On one's own profile a tap opens the "starlight" help page after a
                        // connectivity check. A toast is shown instead when there is no
                        // connection.
                        if (CommonUtils.isSelf(activity.userInfo.getUserid())) {
                            if(!NetState.checkNetConnection()){
                                CustomToast.showToast(v.getContext(), "网络异常，请检查网络", 1);
                                return;
                            }
                            Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                            intent.putExtra("helpName", "starlight");
                            activity.startIntent(intent);
                        } else {
                            // For another user, a tap opens playback when the user is live ("1")
                            // and has a play URL. If not, but a room id exists, it opens the
                            // live-ended page. With neither, nothing happens.
                            if (StringUtils.isNotNullString(activity.userInfo.getPlayurl()) && StringUtils.isNotNullString(activity.userInfo.getIsliveing()) && "1".equals(activity.userInfo.getIsliveing())) {
                                // 回放
                                if (activity.indexFrom == 11) {
                                    // Reached when indexFrom is 11. If the stored current-live
                                    // user id equals this profile's id, the viewer is already in
                                    // that room, so only a toast is shown.
                                    String liveUserId = AppPrefs.getString("currentLiveUserid", "");
                                    if (StringUtils.isNotNullString(liveUserId) && liveUserId.equals(activity.userInfo.getUserid())) {
                                        CustomToast.showToast(v.getContext(), "已在当前直播间", 1);
                                    } else {
                                        // The play URL and room id are stored encrypted on
                                        // userInfo and are decrypted before being passed on.
                                        Intent intent = new Intent(v.getContext(), PlaybackActivity.class);
                                        intent.putExtra("videoPath", AppUtils.decrypt(activity.userInfo.getPlayurl()));
                                        intent.putExtra("liveRoomId", AppUtils.decrypt(activity.userInfo.getRoomid()));
                                        intent.putExtra("userid", activity.userInfo.getUserid());
                                        activity.startIntent(intent);
                                    }
                                } else {
                                    // Every other entry point launches playback directly, with the
                                    // same decrypted extras.
                                    Intent intent = new Intent(v.getContext(), PlaybackActivity.class);
                                    intent.putExtra("videoPath", AppUtils.decrypt(activity.userInfo.getPlayurl()));
                                    intent.putExtra("liveRoomId", AppUtils.decrypt(activity.userInfo.getRoomid()));
                                    intent.putExtra("userid", activity.userInfo.getUserid());
                                    activity.startIntent(intent);
                                }
                            } else if (StringUtils.isNotNullString(activity.userInfo.getRoomid())) {
                                Intent intent = new Intent(v.getContext(), LiveEndedActivity.class);
                                intent.putExtra("roomid", AppUtils.decrypt(activity.userInfo.getRoomid()));
                                intent.putExtra("userId", activity.userInfo.getUserid());
                                activity.startIntent(intent);
                            }
                        }
                    } else if (object instanceof NobleBean) {// 贵族
                        // 自己已开通贵族
                        if (StringUtils.emptyIfNull(UserConfig.getInstance().getUserId()).equals(activity.userInfo.getUserid()) && activity.userInfo.getNobility_info() != null && !StringUtils.isNullString(activity.userInfo.getNobility_info().getImg_info())) {
                            // Reached only for the logged-in user's own profile with nobility info
                            // carrying a non-empty img_info; that case opens the user's own noble
                            // page.
                            Intent intent = new Intent(v.getContext(), MyNobleActivity.class);
                            v.getContext().startActivity(intent);
                        } else {
                            // Everyone else goes to the privilege page, including oneself without
                            // img_info. toLevel is the profile's nobility level. When the info is
                            // missing or its level is "0", toLevel is the stored
                            // nobility_default_level, which is "" if it is absent.
                            Intent intent = new Intent(v.getContext(), PrivilegeActivity.class);
                            if(activity.userInfo.getNobility_info() == null || "0".equals(activity.userInfo.getNobility_info().getNobility_level())){
                                intent.putExtra("toLevel", AppPrefs.getString("nobility_default_level", ""));
                            } else {
                                intent.putExtra("toLevel", activity.userInfo.getNobility_info().getNobility_level());
                            }

                            activity.startActivity(intent);
                        }
                    } else if (object instanceof FamilyBean) {// 家族
                        // A missing family or an empty family id opens the family list; otherwise
                        // the detail page for that family id opens.
                        if (activity.userInfo.getFamily() == null || StringUtils.isNullString(activity.userInfo.getFamily().getId())) {
                            Intent intent = new Intent(v.getContext(), FamilyActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), FamilyInfoDetailActivity.class);
                            intent.putExtra("familyId", activity.userInfo.getFamily().getId());
                            activity.startActivity(intent);
                        }
                    } else if (object instanceof AvatarVerifyBeanBean) {// 真人认证
                        // Nothing opens for status "1". Status "3" only toasts that the review is
                        // pending, while "0" and any other value open the photo page. The status
                        // is dereferenced directly, so userInfo must carry a non-null
                        // avatar_verify whenever it is not "1".
                        if (!"1".equals(activity.userInfo.getAvatar_verify())) {
                            if (activity.userInfo.getAvatar_verify().equals("0")) {
                                Intent intent = new Intent(v.getContext(), SetYourPhotoActivity.class);
                                activity.startActivity(intent);
                            } else if (activity.userInfo.getAvatar_verify().equals("3")) { //审核中
                                ToastUtil.showToast("你已经提交认证，请等待系统审核");
                            } else {
                                Intent intent = new Intent(v.getContext(), SetYourPhotoActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                        // setPhotoAuth(true) runs on every tap of this row, whatever the
                        // verification status.
                        NewFlagPrefs newFlagPrefs = new NewFlagPrefs();
                        newFlagPrefs.setPhotoAuth(true);
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a user-number tag triggers the clipboard copy, with a null username copied as "".
        int i = v.getId();
        if (i == R.id.rel_middle) {
            if (v.getTag() != null) {
                Object object = v.getTag();
                if (object instanceof UsernameBean) {
                    UsernameBean bean = (UsernameBean) object;
                    AppUtils.copyToClipboardWithToast(v.getContext(), StringUtils.emptyIfNull(bean.getUsername()));
                }
            }
        }

        // Returning true consumes every long-press on views using this listener, even when nothing
        // was copied.
        return true;
    }

    /**
     * Looks up each sub-view once per inflated row. The click listener is the enclosing binder
     * itself, so all holders share one listener, which reads state only from the tapped view's tag
     * and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout middleLayout;
        RelativeLayout familyLayout;
        RelativeLayout familyShowLayout;
        LinearLayout liveLayout;
        LinearLayout avatarVerifyLayout;
        View divider;
        ImageView enterIcon;
        TextView usernameText;
        UserinfoItemTitleView title;
        TextView nobleIcon, nobleNotOpenText, familyNotJoinText, tipsText, familyNameText, liveLevelText;
        ImageView logoIcon;
        ImageView liveIcon;
        ImageView familyGradeIcon;
        ImageView avatarVerifyIcon;
        TextView avatarVerifyText;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.userinfoItemTitleView);
            divider = itemView.findViewById(R.id.view_divider);
            enterIcon = itemView.findViewById(R.id.iv_enter_icon);
            usernameText = itemView.findViewById(R.id.tv_username);
            avatarVerifyLayout = itemView.findViewById(R.id.ll_avatar_verify);
            avatarVerifyText = itemView.findViewById(R.id.tv_avatar_verify);
            avatarVerifyIcon = itemView.findViewById(R.id.iv_avatar_verify);
            middleLayout = itemView.findViewById(R.id.rel_middle);
            // The click listener is wired once per holder. Whether a tap does anything is decided
            // by the tag that onBindViewHolder sets on each bind.
            middleLayout.setOnClickListener(UserinfoMiddleBinder.this);
            familyLayout = itemView.findViewById(R.id.rel_family);
            familyShowLayout = itemView.findViewById(R.id.rel_family_show);
            liveLayout = itemView.findViewById(R.id.ll_live);
            logoIcon = itemView.findViewById(R.id.iv_logo);
            liveLevelText = itemView.findViewById(R.id.tv_live_level);
            tipsText = itemView.findViewById(R.id.tv_tips);
            liveIcon = itemView.findViewById(R.id.iv_live_icon);
            nobleIcon = itemView.findViewById(R.id.tv_noble_icon);
            nobleNotOpenText = itemView.findViewById(R.id.tv_noble_not_open);
            familyNotJoinText = itemView.findViewById(R.id.tv_family_not_join);
            familyNameText = itemView.findViewById(R.id.tv_family_name);
            familyGradeIcon = itemView.findViewById(R.id.iv_family_grade_small);
        }
    }

    /**
     * Row data for the user-number row: the username is displayed, and it is copied to the
     * clipboard on long-press.
     */
    public static class UsernameBean extends UserinfoBase implements Serializable{
        public static final String OBDARIO_ID = "星语号";

        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * 真人认证
     */
    public static class AvatarVerifyBeanBean extends UserinfoBase implements Serializable{
        public static final String AVATAR_VERIFY = "真人认证";

        /**
         * Defaults to "" so a bean without a status binds as not verified. The bind and click code
         * act on the values "0", "1" and "3".
         */
        private String avatar_verify = "";
        private String userid;

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }


        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * The row only shows when isliver is "1" and xingguang is non-null, and isliveing "1" marks an
     * active stream. The two strings default to "" rather than null.
     */
    public static class LiveBean extends UserinfoBase implements Serializable {
        public static final String LIVE = "直播";


        private XingguanEntity xingguang = null;
        private String isliveing = "";
        private String isliver = "";

        public String getIsliveing() {
            return isliveing;
        }

        public void setIsliveing(String isliveing) {
            this.isliveing = isliveing;
        }

        public String getIsliver() {
            return isliver;
        }

        public void setIsliver(String isliver) {
            this.isliver = isliver;
        }

        public XingguanEntity getXingguang() {
            return xingguang;
        }

        public void setXingguang(XingguanEntity xingguang) {
            this.xingguang = xingguang;
        }
    }

    /**
     * nobility_info decides whether a badge is shown. userid decides, when there is no badge,
     * between the not-opened prompt for oneself and a hidden row.
     */
    public static class NobleBean extends UserinfoBase implements Serializable {
        public static final String NOBLE = "贵族";

        private MyNobilityInfo nobility_info;
        private String userid;

        public MyNobilityInfo getNobility_info() {
            return nobility_info;
        }

        public void setNobility_info(MyNobilityInfo nobility_info) {
            this.nobility_info = nobility_info;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * id decides between the joined and not-joined layouts; level is parsed to pick the
     * family-name background band.
     */
    public static class FamilyBean extends UserinfoBase implements Serializable {
        public static final String FAMILY = "家族";

        private String id;
        private String name;
        private String logo;
        private String level;
        private String level_icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }
    }
}
