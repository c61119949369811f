/*
 * Shows a profile's "more info" panel: it inflates a fixed layout into this FrameLayout, keeps
 * references to the rows it later reads or updates, and sends their clicks through one onClick
 * switch. Album data flows from setUserId into getUserPhotos. getUserPhotos reads the stored album
 * list for that id and fills albumInfos. When the viewer is looking at their own profile, it also
 * puts an empty placeholder at the front, then calls refreshAlbum to bind the horizontal thumbnail
 * strip. Tapping a thumbnail either opens the viewer's own photo screen (the placeholder slot) or
 * builds a photo list headed by the avatar and opens it at the matching position. Each constructor
 * ends in initView, so the view fields are set before any public method runs.
 */
package com.obdario.nearby.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.more.view.layout.MyGridView;
import com.obdario.common.AppState;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.helper.AppHelper;
import com.obdario.data.parser.JsonParser;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.me.view.view.LabelsView;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.EventNavigator;
import com.obdario.view.ViewEventTag;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.obdario.view.adapter.UserAlbumAdapter;
import com.obdario.view.custom.scrollview.MyHorizontalScrollView;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;

import java.util.ArrayList;

@Deprecated
public class MoreInfoView extends FrameLayout implements View.OnClickListener {

    /*****************************************public*************************************************/
    public LinearLayout medalTitleLayout;// 勋章title
    /**
     * Both title rows are public, and their clicks are passed on to moreInfoClickListener rather
     * than handled in this class.
     */
    public LinearLayout guardTitleLayout;// 守护title
    public RelativeLayout msIdLayout;
    /**
     * 更多信息列表项点击事件监听
     */
    public OnMoreInfoClickListener moreInfoClickListener;
    /**
     * Set to true on any thumbnail tap and never cleared here, so callers can read it to learn
     * that the strip was used.
     */
    public boolean                 albumClicked = false;
    /**
     * Starts as an empty UserInfo rather than null, so the null checks below do not fire on a
     * fresh view; isSelf compares its id with the signed-in user's id.
     */
    private UserInfo                userInfo     = new UserInfo();
    /**
     * The same list object is handed to the adapter built in refreshAlbum, so clearing or adding
     * here changes what the strip shows once the adapter is notified or rebuilt.
     */
    public  ArrayList<UserAlbumInfo> albumInfos   = new ArrayList<>();
    /**
     * 普通的相册缩略图列表
     */
    private MyHorizontalScrollView albumScrollView;
    private UserAlbumAdapter       albumAdapter;
    /**
     * When true, the next refreshAlbum rebuilds the adapter and click listener instead of only
     * notifying; refreshAlbum sets it back to false after rebuilding.
     */
    public boolean                 adapterStale  = false;   // 相册数据适配器是否已过期标识
    /**
     * Id used for the album lookup in getUserPhotos and passed to the blog list screen; empty
     * until setUserId is called.
     */
    private String                 userId        = "";

    /*********************************************************************************************/
    private LayoutInflater          inflater;

    /**
     * Kept for starting activities; several branches cast it to Activity so a result can come back
     * with request code 1002.
     */
    private Context context;// 上下文

    public MoreInfoView(@NonNull Context context) {
        this(context, null);
    }

    /*****************************************************************************************/
    private TextView            pictureNumText;// 相册数量
    private TextView            privilegeLevelText;
    private RelativeLayout      levelLayout;
    private TextView            vipLevelText;
    private RelativeLayout      starLayout;
    private RelativeLayout      soundLayout;
    private RelativeLayout pictureLayout;
    private TextView obdarioNumText;
    private TextView obdarioNumValue;
    private LinearLayout        familyLayout;
    private RelativeLayout      blogLayout;

    /*****************************************************************************************/

    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 当前查看是自己
     */
    private boolean isSelf() {
        // equals is called on the signed-in user's id, so a null id on the shown profile simply
        // gives false.
        return userInfo != null && ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid());
    }

    public void refreshAlbum() {
        // An empty or null list leaves the strip as it last was; nothing is rebound.
        if (albumInfos != null && albumInfos.size() > 0) {
            /**
             * 没改动过的情况下，有数据的时候只更新视图就好了
             */
            if (!(albumScrollView != null && albumAdapter != null && !adapterStale)) {
                // The strip is looked up here on first use rather than in initView.
                albumScrollView = findViewById(R.id.view_lookfriend_album);

                albumAdapter = new UserAlbumAdapter(context, albumInfos);
                albumScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

                    @Override
                    public void onClick(View view, int index) {
                        albumClicked = true;
                        // The bounds and null check guard against taps on positions that are no
                        // longer in albumInfos.
                        if (index < albumInfos.size() && albumInfos.get(index) != null) {
                            // On the viewer's own profile, slot 0 is the empty placeholder added
                            // by getUserPhotos, so it opens the photo management screen for a
                            // result instead of the viewer.
                            if (isSelf() && index == 0) {
                                if (context instanceof Activity) {
                                    EventNavigator.startEventActivityForResult(ViewEventTag.View_UserPhoto, AppHelper.createUserIntent(userInfo.getUserid(), true, userInfo.getNickname()), (Activity) context, 1002);
                                }
                            } else {
                                // For any other tap, the list for the photo viewer is built with
                                // the avatar entry first, then each album entry copied field by
                                // field.
                                UserPhotos userPhotos = new UserPhotos();
                                ArrayList<DragUserAlbumInfo> dragUserAlbumInfos = new ArrayList<DragUserAlbumInfo>();
                                addProfileAlbumInfo(dragUserAlbumInfos);
                                for (int i = 0; i < albumInfos.size(); i++) {
                                    // Skips the own-profile placeholder so the viewer never
                                    // receives the empty entry.
                                    if (isSelf() && i == 0) {
                                        continue;
                                    }
                                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                    dragUserAlbumInfo.userid = userInfo.getUserid();
                                    dragUserAlbumInfo.m_icoNetWorkUrl = albumInfos.get(i).m_icoNetWorkUrl;
                                    dragUserAlbumInfo.m_id = albumInfos.get(i).m_id;
                                    dragUserAlbumInfo.m_imageNetWorkUrl = albumInfos.get(i).m_imageNetWorkUrl;
                                    dragUserAlbumInfo.m_myPraiseCount = albumInfos.get(i).m_myPraiseCount;
                                    dragUserAlbumInfo.m_myTreadCount = albumInfos.get(i).m_myTreadCount;
                                    dragUserAlbumInfo.m_ord = albumInfos.get(i).m_ord;
                                    dragUserAlbumInfo.m_praiseCount = albumInfos.get(i).m_praiseCount;
                                    dragUserAlbumInfo.status = albumInfos.get(i).status;
                                    dragUserAlbumInfo.price = albumInfos.get(i).price;
                                    dragUserAlbumInfo.share = albumInfos.get(i).share;
                                    dragUserAlbumInfo.is_praise = albumInfos.get(i).is_praise;
                                    dragUserAlbumInfo.unlock_times = albumInfos.get(i).unlock_times;
                                    dragUserAlbumInfos.add(dragUserAlbumInfo);
                                }

                                userPhotos.setAlbumInfos(dragUserAlbumInfos);

                                if (userInfo != null && StringUtils.isNotNullString(userInfo.getUserid())) {
                                    // 列表首位是头像；自己的相册首项是添加入口，未加入列表
                                    if (!isSelf()) {
                                        // For other users, the avatar shifts every album entry
                                        // down by one, so the tapped index moves up by one. For
                                        // example, with 3 photos the list has 4 entries and
                                        // tapping thumbnail 2 opens entry 3. For the viewer's own
                                        // profile, dropping the placeholder and adding the avatar
                                        // cancel out, so thumbnail i already matches entry i.
                                        index = (index + 1) < dragUserAlbumInfos.size() ? (index + 1) : index;
                                    }
                                    // Opens the viewer only for an index inside the built list,
                                    // passing the nickname; the last argument is passed as given.
                                    if (index >= 0 && dragUserAlbumInfos.size() > index) {
                                        AppPrefs.openPhotos(userPhotos, index, userInfo.getNickname(), 2);
                                    }
                                }

                            }
                        }
                    }
                });
                // The adapter is set after the listener is attached, and adapterStale is cleared
                // so later refreshes only notify.
                albumScrollView.setAdapter(albumAdapter);
                adapterStale = false;
            } else {
                albumAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取个人相册详细资料
     */
    public void getUserPhotos() {
        // Cleared first so repeated calls do not duplicate entries.
        albumInfos.clear();
        ArrayList<UserAlbumInfo> albumList = AlbumDbHelper.getAlbumList(userId);
        if (albumList != null && albumList.size() >= 0) {
            albumInfos.addAll(albumList);
            // The count is taken before the own-profile placeholder is added, so it counts only
            // stored photos. For example, 3 stored photos show "3" even though the strip holds 4
            // items.
            pictureLayout.setVisibility(VISIBLE);
            pictureNumText.setText(CommonUtils.newBuilderOne("").append(albumInfos.size()).toString());
        } else {
            pictureLayout.setVisibility(GONE);
        }
        // On the viewer's own profile, the row is shown even with no photos, and an empty
        // UserAlbumInfo goes at index 0 as the slot the click handler treats specially; this also
        // keeps the list non-empty, so refreshAlbum always binds.
        if (isSelf()) {
            pictureLayout.setVisibility(VISIBLE);
            UserAlbumInfo userAlbumInfo= new UserAlbumInfo();
            albumInfos.add(0, userAlbumInfo);
        }
        refreshAlbum();
    }

    // 添加用户头像到相册列表中
    private void addProfileAlbumInfo(ArrayList<DragUserAlbumInfo> dragUserAlbumInfos) {
        // Builds the avatar entry that heads the viewer list; m_id and m_ord are set to -1 rather
        // than to any stored photo's values.
        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
        dragUserAlbumInfo.userid = userInfo.getUserid();
        dragUserAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        dragUserAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();

        try {
            // The text from getPictrues is parsed as the count: "12" gives 12, while empty text
            // gives 0, and non-numeric text such as "abc" throws and is caught below as 0.
            dragUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            dragUserAlbumInfo.m_praiseCount = 0;
        }
        dragUserAlbumInfo.m_id = -1;
        dragUserAlbumInfo.m_myTreadCount = 0;
        dragUserAlbumInfo.m_ord = -1;
        dragUserAlbumInfo.m_myPraiseCount = 0;
        dragUserAlbumInfo.status = "1";
        dragUserAlbumInfo.is_praise = "0";
        dragUserAlbumInfos.add(dragUserAlbumInfo);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches by clicked view id. The level, star and sound rows each check the network
        // first and show a toast instead of navigating when it is down. Each then opens
        // SetHelpActivity with its own helpName extra.
        switch (view.getId()) {
            case R.id.level_layout:
                EventTracker.track(24);

                if (!NetState.checkNetConnection()) {
                    CustomToast.showToast(context, "网络异常，请检查网络", 1);
                    return;
                }
                intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("helpName", "express");
                context.startActivity(intent);
                break;
            case R.id.calltime_layout:
                if (userInfo == null) {
                    return;
                }

                // Photo verification row: "1" opens the verified-photo screen and "3" only shows a
                // waiting toast. "0", or any other value, opens the upload screen. Calling equals
                // on the literals means a null status falls to the last branch.
                if ("1".equals(userInfo.getAvatar_verify())) {
                    context.startActivity(new Intent(context, ShowAuthPhotoActivity.class));
                } else if ("0".equals(userInfo.getAvatar_verify())) {
                    context.startActivity(new Intent(context, SetYourPhotoActivity.class));
                } else if ("3".equals(userInfo.getAvatar_verify())) {
                    ToastUtil.showToast("你已经提交认证，请等待系统审核");
                } else {
                    context.startActivity(new Intent(context, SetYourPhotoActivity.class));
                }
                // The photo-auth flag is set on every tap of this row, whichever branch ran.
                NewFlagPrefs flagPrefs = new NewFlagPrefs();
                flagPrefs.setPhotoAuth(true);
                break;
            case R.id.star_layout:
                if (!NetState.checkNetConnection()) {
                    CustomToast.showToast(context, "网络异常，请检查网络", 1);
                    return;
                }
                intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("helpName", "star");
                context.startActivity(intent);
                break;
            case R.id.sound_layout:
                if (!NetState.checkNetConnection()) {
                    CustomToast.showToast(context, "网络异常，请检查网络", 1);
                    return;
                }
                intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("helpName", "voice_value");
                context.startActivity(intent);
                break;
            case R.id.rl_picture:
                // The album row needs a non-empty user id before it navigates.
                if (userInfo == null || !StringUtils.isNotNullString(userInfo.getUserid())) {
                    return;
                }
                // On the viewer's own profile, the album screen opens for a result with code 1002,
                // as the placeholder tap does. For other users it opens without a result. Both
                // pass false as the second createUserIntent argument, where the placeholder tap
                // passes true.
                if (isSelf()) {
                    if (context instanceof Activity) {
                        EventNavigator.startEventActivityForResult(ViewEventTag.View_UserPhoto, AppHelper.createUserIntent(userInfo.getUserid(), false, userInfo.getNickname()), (Activity) context, 1002);
                    }
                } else {
                    EventNavigator.startEventActivity(ViewEventTag.View_UserPhoto, context, AppHelper.createUserIntent(userInfo.getUserid(), false, userInfo.getNickname()));
                }
                break;
            case R.id.ll_medal_title:
            case R.id.ll_guard_title:
                // Medal and guard title taps reach the listener only if one is set; otherwise
                // nothing happens.
                if (moreInfoClickListener != null) {
                    moreInfoClickListener.OnMoreInfoClick(view);
                }
                break;
            case R.id.noble_level_layout:// 贵族等级
                intent = new Intent(context, PrivilegeActivity.class);
                // toLevel is added only when nobility info exists and its level is not "0"; this
                // needs getNobility_level to be non-null whenever getNobility_info is.
                if (userInfo.getNobility_info() != null && !userInfo.getNobility_info().getNobility_level().equals("0")) {
                    intent.putExtra("toLevel", userInfo.getNobility_info().getNobility_level());
                }
                context.startActivity(intent);
                break;
            case R.id.rl_blog:
                // The blog list gets the userId field, not userInfo's id, together with the
                // nickname and follow state.
                intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("indexFrom", 1);
                intent.putExtra("userid", userId);
                intent.putExtra("userName", userInfo.getNickname());
                intent.putExtra("isfollowed", userInfo.getIsfollowed());
                context.startActivity(intent);
                break;
            case R.id.ll_family:
                // Opens the family page only when the profile has a family with a non-empty id.
                if (userInfo != null && userInfo.getFamily() != null && !StringUtils.isNullString(userInfo.getFamily().getId())) {
                    Intent intent2 = new Intent(context, FamilyInfoDetailActivity.class);
                    intent2.putExtra("familyId", userInfo.getFamily().getId());
                    context.startActivity(intent2);
                }
                break;
        }
    }

    /**
     * 更多信息列表项点击事件监听
     * 设置OnMoreInfoClickListener
     */
    public void setOnMoreInfoClickListener(OnMoreInfoClickListener moreInfoClickListener) {
        // Replaces any earlier listener; passing null stops forwarding of medal and guard title
        // clicks.
        this.moreInfoClickListener = moreInfoClickListener;
    }

    /**
     * 更多信息列表项点击监听回调接口
     */
    public interface OnMoreInfoClickListener {
        /**
         * Receives the clicked title view, so the handler can tell medal from guard by its id.
         */
        void OnMoreInfoClick(View view);
    }

    /**
     * Only stores the id; getUserPhotos must be called afterwards to load the albums for it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Every constructor delegates here. A JsonParser is created, reset and loaded before initView
     * inflates the layout.
     */
    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        JsonParser jsonParse = new JsonParser();
        jsonParse.reset();
        jsonParse.load();
        initView();
    }

    /**
     * 初始化组件
     */
    public void initView() {
        // Inflating with this as the root attaches the layout as a child, so the findViewById
        // calls below search the inflated tree.
        inflater.inflate(R.layout.more_info_view, this);

        findViewById(R.id.view_space);
        LabelsView mLabelsView_baseinfo = findViewById(R.id.labels_view_baseinfo);// 基础信息
        LabelsView mLabelsView_tags     = findViewById(R.id.labels_view_tags);// 特征（个性标签）
        LabelsView mLabelsView_hobby    = findViewById(R.id.labels_view_hobby);// 兴趣
        LinearLayout loadingLayout = findViewById(R.id.ll_loading);// loading


        pictureNumText = findViewById(R.id.tv_picture_num);// 相册数量
        pictureLayout = findViewById(R.id.rl_picture);// 相册
        // Every row given this as listener is handled by the single onClick switch by view id.
        pictureLayout.setOnClickListener(this);

        levelLayout = findViewById(R.id.level_layout);
        levelLayout.setOnClickListener(this);

        // 贵族信息
        LinearLayout nobleLevelLayout       = findViewById(R.id.noble_level_layout);     // 贵族等级
        nobleLevelLayout.setOnClickListener(this);
        ImageView nobleImageView            = findViewById(R.id.img_noble_level);        // 贵族
        ImageView familyImageView           = findViewById(R.id.iv_family_grade_small);  // 家族 等级 图标
        ImageView userLevelMarkImg          = findViewById(R.id.iv_logo);
        TextView familyNameView             = findViewById(R.id.tv_family_name);         //家族 名字
        familyLayout = findViewById(R.id.ll_family);
        familyLayout.setOnClickListener(this);
        TextView digitNobleLevelImageView   = findViewById(R.id.iv_noble_img);
        LinearLayout digitNobleLayout       = findViewById(R.id.ll_noble_level_not_open);
        ImageView pictureImageView          = findViewById(R.id.img_photo_record);
        LinearLayout photoLayout            = findViewById(R.id.calltime_layout);
        photoLayout.setOnClickListener(this);
        TextView callTimeView               = findViewById(R.id.tv_calltime);
        ImageView lineStarImg               = findViewById(R.id.line_star);
        obdarioNumText = findViewById(R.id.tv_obdario_num);          // 陌生号
        obdarioNumValue = findViewById(R.id.txt_obdario_num);        // 陌生号文案
        // Row labels come from AppState brand strings rather than layout text.
        obdarioNumValue.setText(AppState.getBrandStrings().getAiNumberLabel());
        ImageView levelImageView            = findViewById(R.id.iv_user_level1);
        ImageView privilegeLevelImageView   = findViewById(R.id.iv_user_level2);
        // This local shadows the levelLayout field, so the field still refers to level_layout.
        RelativeLayout levelLayout          = findViewById(R.id.user_level);
        privilegeLevelText = findViewById(R.id.txt_privilege_level);   // 特权等级文案
        privilegeLevelText.setText(AppState.getBrandStrings().getPrivilegeLabel());
        RelativeLayout privilegeLevelLayout = findViewById(R.id.privilege_level_layout);
        ImageView fourLevel                 = findViewById(R.id.iv_privilege_gold_img);
        ImageView threeLevel                = findViewById(R.id.iv_privilege_purple_img);
        ImageView twoLevel                  = findViewById(R.id.iv_privilege_red_img);
        ImageView oneLevel                  = findViewById(R.id.privilege_level_star);
        RelativeLayout vipLevelLayout       = findViewById(R.id.vip_level_layout);       //VIP布局
        ImageView vipImageView              = findViewById(R.id.tv_vip_level_img);       //VIP
        //星级
        TextView starNumView                = findViewById(R.id.tv_no_star);
        LinearLayout starIconLayout         = findViewById(R.id.ll_img_star);
        ImageView firstStar                 = findViewById(R.id.iv_star1);
        ImageView secondStar                = findViewById(R.id.iv_star2);
        ImageView thirdStar                 = findViewById(R.id.iv_star3);
        ImageView fourthStar                = findViewById(R.id.iv_star4);
        ImageView fifthStar                 = findViewById(R.id.iv_star5);
        starLayout = findViewById(R.id.star_layout);// 星级布局
        starLayout.setOnClickListener(this);

        // 声音(音浪
        TextView soundText                  = findViewById(R.id.tv_sound);
        soundLayout                         = findViewById(R.id.sound_layout);           // 音浪布局
        soundLayout.setOnClickListener(this);
        LinearLayout mOtherList             = findViewById(R.id.public_user_detail_otherlist_box);
        ImageView soundLineImg              = findViewById(R.id.sound_layout_line);

        vipLevelText = findViewById(R.id.txt_vip_level);
        vipLevelText.setText(AppState.getBrandStrings().getMemberLabel());
        TextView blogNumText                = findViewById(R.id.tv_blog_num);
        blogLayout = findViewById(R.id.rl_blog);
        blogLayout.setOnClickListener(this);

        msIdLayout = findViewById(R.id.rel_ms_id);
        // A long press on the id row copies the text currently shown in obdarioNumText, if any, to
        // the clipboard with a toast.
        msIdLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This local shadows the userId field and holds the displayed number text, not the
                // profile id.
                String userId = obdarioNumText.getText().toString();
                if (!TextUtils.isEmpty(userId)) {
                    AppUtils.copyToClipboardWithToast(context, userId);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        medalTitleLayout = findViewById(R.id.ll_medal_title);// 勋章
        TextView medalNumText                = findViewById(R.id.tv_medal_num);
        medalTitleLayout.setOnClickListener(this);
        LinearLayout medalLayout             = findViewById(R.id.ll_medal_content);//勋章 布局
        LinearLayout medalBoxLayout          = findViewById(R.id.public_user_detail_medallist_box);//勋章 外布局

        // 礼物
        LinearLayout giftLayout             = findViewById(R.id.ll_gift_txt);
        MyGridView giftGridView       = findViewById(R.id.gv_gift_list);
        TextView giftNumText                = findViewById(R.id.tv_gift_count);
        LinearLayout mGiftList              = findViewById(R.id.public_user_detail_guardlist_box);
        guardTitleLayout                    = findViewById(R.id.ll_guard_title);
        guardTitleLayout.setOnClickListener(this);
        TextView giftGuardNumText           = findViewById(R.id.tv_guard_num);
        LinearLayout givedGiftlayout        = findViewById(R.id.ll_guard_content);
        TextView needPhotoAuthText          = findViewById(R.id.tv_photoAuth);

    }
}
