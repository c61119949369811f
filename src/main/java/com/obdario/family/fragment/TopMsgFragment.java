/*
 * Builds one chat-room message card from a serialized ChatMessage and the room data passed as
 * arguments: avatar, nickname, time, the emoji-rendered body, and badges for role, wealth, charm,
 * live level, medal, gender, age, noble rank and family. onCreate prepares the image options, the
 * face renderer and the VIP and star maps, and reads the arguments. onCreateView hides every
 * badge, turns each one on only when a user-extension property calls for it, and finally applies
 * the room's ShowIcon switches, which can hide badges again. A pre-draw listener reports changes
 * in the body's line count through broadcastLines, and onDestroy releases the face renderer.
 */
package com.obdario.family.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NobleUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.obdario.data.parser.JsonParser;
import com.obdario.service.util.TimeFormatter;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.text.util.helper.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopMsgFragment extends Fragment implements View.OnClickListener {

    /**
     * Last line count seen by LineCountPreDrawListener; it starts at 0, so the first draw with a
     * non-zero count broadcasts.
     */
    int                                      lastLineCount;
    /**
     * Read from the "data" argument; it stays null without arguments, and onCreateView then
     * returns the card without filling it.
     */
    private ChatMessage                      message        = null;
    /**
     * 聊天消息内容
     */
    RensaVioEmojiTextView                      bodyTextView;
    /**
     * 发送聊天消息用户昵称
     */
    private TextView                         nicknameView;
    /**
     * 头像
     */
    private ImageView                        headPicView;
    /**
     * 消息时间
     */
    private TextView                         timeView;
    /**
     * 家族名称
     */
    private TextView                         familyNameView;
    /**
     * 家族等级图标
     */
    private ImageView                        familyGradeIcon;
    /**
     * 家族层级
     */
    private ImageView                        roleIcon;
    /**
     * 管理员
     */
    private TextView                         adminView;
    /**
     * 财富等级/魅力等级
     */
    private ImageView                        wealthCharmIcon;
    /**
     * 勋章
     */
    private ImageView                              medalIcon;
    private ImageView                              goldIcon;
    private ImageView                              purpleIcon;
    private ImageView                              redIcon;
    private ImageView                              vipIcon;
    /**
     * Noble-rank label; it starts hidden and is passed with the level text to
     * NobleUtils.setNobilityBackIcon for each nobleLevel_ property.
     */
    private TextView                               nobleView;
    /**
     * Avatar options with rounded corners, built only when an activity is attached during
     * onCreate.
     */
    private DisplayImageOptions                    headOptions  = null;
    /**
     * 房间属性信息
     */
    private SendBean                               sendBean;
    /**
     * Room members keyed by the bare user id, the part of the sender id after its last underscore;
     * onCreateView reads this map without a null check whenever a message is present, so
     * "roommembers" must be passed along with "data".
     */
    private HashMap<String, ChatRoomMember>        roomMembers;
    /**
     * Family row; shown only when familyFlag is 1 and a family level is present, and hidden again
     * when ShowIcon turns family off.
     */
    private RelativeLayout familyLayout;
    private LinearLayout                           sexAgeLayout;
    private ImageView                              sexIcon;
    private TextView                               ageView;
    /**
     * Options with a default picture, used for the live, medal and family icons.
     */
    private DisplayImageOptions                    picOptions   = null;
    private WealthGrade                            wealthGrade;
    private CharmGrade                             charmGrade;
    /** VIP信息 */
    private Map<String, VipImage>                  vipImages    = null;

    /**
     * Star medal image URLs keyed by the value substringAfter takes from a star_ property; the map
     * is fetched after parser.parse().
     */
    private Map<String, String                   > starImages   = null;
    /**
     * Renders the body with emoji; created only when an activity is attached, and released in
     * onDestroy.
     */
    private ChatFaceRenderer faceRenderer;
    /**
     * Per-room badge switches from the "showIcon" argument; when it is null, no badge is hidden by
     * it.
     */
    private ShowIcon                               showIcon;
    /**
     * Both face option objects are created on the first onCreateView and reused by later view
     * creations of this instance.
     */
    private FaceUtil.FaceSettings defaultFaceOptions;
    private FaceUtil.FaceSettings gifFaceOptions;

    @Override
    public void onClick(View v) {
        // The avatar tag is set in onCreateView only when the sender is found in roomMembers, so
        // an unmatched sender's avatar never reaches the menu.
        switch (v.getId()) {
            case R.id.left_iv_headpic: {//头像点击事件
                String userId = (String) v.getTag();
                if (StringUtils.isNullString(userId)) return;
                // The menu gets the message's own sender id, name and avatar rather than the
                // stripped tag, and it needs the chat activity's static instance to exist.
                if (ChatRoomChatActivity.instance != null && message != null) {
                    ChatRoomChatActivity.instance.showUserMenu(message.getFromUserid(),
                            message.getShowName(), message.getUserExt() != null ? message.getUserExt().avatar : "");
                }
            }
            break;
            case R.id.left_iv_text:{// 家族介绍
                // The view's tag is taken as the family introduction; when it is empty, the
                // dialog's intro text keeps its layout value.
                String familyIntro = (String) v.getTag();
                if (getActivity() == null) return;
                // The dialog closes on a touch outside it or through its delete icon, which
                // DialogDismissListener wires to cancel().
                final Dialog dialog = new Dialog(getActivity(), R.style.withBackgroundDialog);
                dialog.setCanceledOnTouchOutside(true);
                View dview = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_layout_family_intro, null, false);
                ImageView iv_delete = (ImageView) dview.findViewById(R.id.iv_delete);
                TextView tv_intro = (TextView) dview.findViewById(R.id.tv_intro);
                TextView tv_title = (TextView) dview.findViewById(R.id.tv_title);
                tv_title.setText("");
                if (StringUtils.isNotNullString(familyIntro)) {
                    tv_intro.setText(familyIntro);
                }
                iv_delete.setOnClickListener(new DialogDismissListener(this, dialog));
                dialog.setContentView(dview);
                dialog.show();
            }
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // RGB_565 bitmaps with corners rounded by 4 dp converted to pixels, the square default
            // header drawable, disc caching and exact scaling.
            headOptions = CommonUtils.withRoundedDisplay(
                    new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),new RoundedBitmapDisplayer(AppUtils.dpToPx(getActivity(),4.0F)),
                    R.drawable.ms_common_def_header_square,R.drawable.ms_common_def_header_square,true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();



            // The renderer draws faces in white and is initialized here, before onCreateView calls
            // render.
            faceRenderer = new ChatFaceRenderer(getActivity());
            faceRenderer.setTextColorRes(R.color.white);
            faceRenderer.init();
        }

        // Built whether or not an activity is attached, so the live, medal and family icons always
        // have options.
        picOptions = CommonUtils.withBitmapOptions(
                new DisplayImageOptions.Builder(),
                Bitmap.Config.RGB_565,
                R.drawable.picture_default, R.drawable.picture_default, true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        JsonParser parser = new JsonParser();
        vipImages = parser.getVipImages();
        parser.parse();
        starImages = parser.getStarImages();

        // Without arguments every field here stays null, and onCreateView returns the bare layout.
        if (getArguments() != null){
            message = (ChatMessage) getArguments().getSerializable("data");
            roomMembers = (HashMap<String, ChatRoomMember>) getArguments().getSerializable("roommembers");
            sendBean = (SendBean) getArguments().getSerializable("sendBean");
            showIcon = (ShowIcon) getArguments().getSerializable("showIcon");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topmsg, container, false);
        headPicView = (ImageView) view.findViewById(R.id.left_iv_headpic);
        nicknameView = (TextView) view.findViewById(R.id.left_tv_nickname);
        bodyTextView = (RensaVioEmojiTextView) view.findViewById(R.id.left_iv_text);
        adminView = (TextView) view.findViewById(R.id.left_tv_admin);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        familyLayout = (RelativeLayout) view.findViewById(R.id.left_rel_family);
        familyGradeIcon = (ImageView) view.findViewById(R.id.left_iv_family_grade_small);
        familyNameView = (TextView) view.findViewById(R.id.left_tv_family_name);
        roleIcon = (ImageView) view.findViewById(R.id.left_iv_family_role);
        wealthCharmIcon = (ImageView) view.findViewById(R.id.left_iv_wealth_charm_live);
        medalIcon = (ImageView) view.findViewById(R.id.left_medal_img);
        goldIcon = (ImageView) view.findViewById(R.id.left_gold_img);
        purpleIcon = (ImageView) view.findViewById(R.id.left_purple_img);
        redIcon = (ImageView) view.findViewById(R.id.left_red_img);
        vipIcon = (ImageView) view.findViewById(R.id.left_iv_vip_img);
        nobleView = (TextView) view.findViewById(R.id.left_iv_noble_img);

        headPicView = (ImageView) view.findViewById(R.id.left_iv_headpic);
        sexAgeLayout = (LinearLayout) view.findViewById(R.id.left_ll_sex_age);
        sexIcon = (ImageView) view.findViewById(R.id.left_iv_sex);
        ageView = (TextView) view.findViewById(R.id.left_tv_age);
        // Every badge starts hidden, so only properties found in the message can turn one on.
        roleIcon.setVisibility(View.GONE);
        wealthCharmIcon.setVisibility(View.GONE);
        goldIcon.setVisibility(View.GONE);
        purpleIcon.setVisibility(View.GONE);
        redIcon.setVisibility(View.GONE);
        medalIcon.setVisibility(View.GONE);
        vipIcon.setVisibility(View.GONE);
        familyLayout.setVisibility(View.GONE);
        adminView.setVisibility(View.GONE);
        sexAgeLayout.setVisibility(View.GONE);
        nobleView.setVisibility(View.GONE);

        // Local aliases for the same views; changing visibility through either name changes the
        // same widget.
        TextView             chatmsgFormNobleLevelImg = nobleView;
        LinearLayout         chatmsgFormSexContainer  = sexAgeLayout;
        ImageView            chatmsgFormSexImg        = sexIcon;
        TextView             chatmsgFormAge           = ageView;
        ImageView            chatmsgFormAdminImg      = roleIcon;
        ImageView            chatmsgFormRichImg       = wealthCharmIcon;
        ImageView            chatmsgFormGoldImg       = goldIcon;
        ImageView            chatmsgFormPurpleImg     = purpleIcon;
        ImageView            chatmsgFormRedImg        = redIcon;
        ImageView            chatmsgFormMedalImg      = medalIcon;
        ImageView            chatmsgFormHonorImg      = vipIcon;
        RelativeLayout       familyLLInfo             = familyLayout;
        ImageView            familyImg                = familyGradeIcon;
        TextView             chatmsgFormFamilyName    = familyNameView;
        ChatMessage msg = message;
        // Without an activity or a message, the card keeps the hidden badges and the empty texts
        // from the layout.
        if (getActivity() == null || msg == null) {
            return view;
        }

        // Properties are tagged strings matched with contains(), not by prefix, so one property
        // can pass several checks; the family block also sits inside this check, so a user with no
        // properties never shows family info.
        if (msg.getUserExt() != null && msg.getUserExt().propertys != null && msg.getUserExt().propertys.size() > 0) {
            ArrayList<String> properties = msg.getUserExt().propertys;
            for (int i = 0; i < properties.size(); i++) {
                String property = properties.get(i);
                /** 添加角色信息*/
                if (property.contains("role_")) {
                    // Values 15, 10 and 5 select the patriarch, deputy and elder icons; any other
                    // value leaves the role icon hidden.
                    String roleValue = CommonUtils.substringAfter(property, "_", 1);
                    if ("15".equals(roleValue)) {
                        chatmsgFormAdminImg.setVisibility(View.VISIBLE);
                        chatmsgFormAdminImg.setBackgroundResource(R.drawable.ms_family_patriarch);
                    } else if ("10".equals(roleValue)) {
                        chatmsgFormAdminImg.setVisibility(View.VISIBLE);
                        chatmsgFormAdminImg.setBackgroundResource(R.drawable.ms_family_deputy);
                    } else if ("5".equals(roleValue)) {
                        chatmsgFormAdminImg.setVisibility(View.VISIBLE);
                        chatmsgFormAdminImg.setBackgroundResource(R.drawable.ms_family_elders);
                    }
                }
                /** 财富等级*/
                if (property.contains("wealth_")) {
                    if (StringUtils.isNotNullString(wealthGrade.getWealthUrl(property))) {
                        chatmsgFormRichImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), chatmsgFormRichImg, DisplayOptions.rgb565Options);
                    } else {
                        chatmsgFormRichImg.setVisibility(View.GONE);
                    }
                } else {/** 魅力等级*/
                    if (property.contains("charm_")) {
                        chatmsgFormRichImg.setVisibility(View.VISIBLE);
                        // Unlike wealth, charm shows the icon without first checking that the URL
                        // is non-empty.
                        ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(property, "2"), chatmsgFormRichImg, DisplayOptions.rgb565Options);
                    } else if (property.contains("live_")) {
                        // 直播等级
                        try {
                            // The level is the text after the first underscore; for example,
                            // "live_7" gives "7".
                            String liveLevel = property.substring(property.indexOf("_") + 1);
                            if (Integer.parseInt(liveLevel) > 0 && Integer.parseInt(liveLevel) < 10) {
                                liveLevel = "" + liveLevel;
                            }
                            String liveImageUrl = "";
                            // A null sendBean or init throws here; the catch swallows it, just as
                            // it swallows a non-numeric level, and the icon keeps the state
                            // earlier properties left.
                            if (!StringUtils.isNullString(sendBean.init.live_icon)) {
                                liveImageUrl = sendBean.init.live_icon.replace("", liveLevel);
                            }
                            chatmsgFormRichImg.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(liveImageUrl, chatmsgFormRichImg, picOptions);
                        } catch (Exception e) {

                        }
                    }
                }
                /** 黄金等级*/
                if (property.contains("gold_")) {
                    String goldLevel = property.substring(property.indexOf("_") + 1);
                    if (StringUtils.isNotNullString(goldLevel)) {
                        chatmsgFormGoldImg.setVisibility(View.GONE);
                    } else {
                        chatmsgFormGoldImg.setVisibility(View.GONE);
                    }
                }
                /** 紫钻等级*/
                if (property.contains("purple_")) {
                    String purpleLevel = property.substring(property.indexOf("_") + 1);
                    if (StringUtils.isNotNullString(purpleLevel)) {
                        chatmsgFormPurpleImg.setVisibility(View.GONE);
                    } else {
                        chatmsgFormPurpleImg.setVisibility(View.GONE);

                    }
                }
                /** 红钻等级*/
                if (property.contains("red_")) {
                    String redLevel = property.substring(property.indexOf("_") + 1);
                    if (StringUtils.isNotNullString(redLevel)) {
                        chatmsgFormRedImg.setVisibility(View.GONE);
                    } else {
                        chatmsgFormRedImg.setVisibility(View.GONE);
                    }
                }
                /** 勋章等级*/
                if (property.contains("star_")) {
                    // The medal shows only when the star map is loaded, the key is non-empty and
                    // the map holds a non-empty URL for that key; every other case hides it.
                    if (starImages != null && starImages.size() > 0) {
                        String levelKey = CommonUtils.substringAfter(property, "_", 1);
                        if (StringUtils.isNotNullString(levelKey)) {
                            String medalImage = starImages.get(levelKey);
                            if (StringUtils.isNotNullString(medalImage)) {
                                ImageLoader.getInstance().displayImage(StringUtils.isNullString(medalImage) ? "" : medalImage, chatmsgFormMedalImg, picOptions);
                                chatmsgFormMedalImg.setVisibility(View.VISIBLE);
                            } else {
                                chatmsgFormMedalImg.setVisibility(View.GONE);
                            }
                        } else {
                            chatmsgFormMedalImg.setVisibility(View.GONE);
                        }
                    } else {
                        chatmsgFormMedalImg.setVisibility(View.GONE);
                    }
                }

                /** 添加性别、年龄信息*/
                if (property.contains("gender_")) {
                    // Any gender_ property shows the container; "1" selects the man icon and
                    // background, and every other value, including empty, selects the woman ones.
                    chatmsgFormSexContainer.setVisibility(View.VISIBLE);
                    String gender = property.substring(property.indexOf("_") + 1);
                    if (StringUtils.isNotNullString(gender) && "1".equals(gender)) {
                        chatmsgFormSexImg.setImageResource(R.drawable.room_man_icon);
                        chatmsgFormSexContainer.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        chatmsgFormSexImg.setImageResource(R.drawable.room_woman_icon);
                        chatmsgFormSexContainer.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                }
                // Everything after the first underscore becomes the age text; for example,
                // "age_23" gives "23".
                if (property.contains("age_")) {
                    chatmsgFormAge.setText(property.substring(property.indexOf("_") + 1));
                }

                /** VIP */
                if (property.contains("vip_")) {
                    String vipKey = CommonUtils.substringAfter(property, "_", 1);
                    // VIP等级
                    if (null != vipIcon && null != vipImages.get(vipKey) && StringUtils.isNotNullString(vipImages.get(vipKey).getImg_list())) {
                        chatmsgFormHonorImg.setVisibility(View.GONE);
                    } else {
                        chatmsgFormHonorImg.setVisibility(View.GONE);
                    }
                } else {
                    chatmsgFormHonorImg.setVisibility(View.GONE);
                }
                if (property.contains("nobleLevel_")) {
                    // The text after the first underscore is passed with the noble view to
                    // NobleUtils; for example, "nobleLevel_3" gives "3".
                    String nobleLevel = property.substring(property.indexOf("_") + 1);
                    getContext();
                    NobleUtils.setNobilityBackIcon(chatmsgFormNobleLevelImg, nobleLevel);
                }
            }

            // The row is made visible before anything else in this block, so an exception later on
            // leaves it visible but only partly filled.
            if (ChatMessageJson.familyFlag == 1 && msg.getUserExt() != null &&msg.getUserExt().family != null && !StringUtils.isNullString(msg.getUserExt().family.getLevel())) {
                try {
                    familyLLInfo.setVisibility(View.VISIBLE);
                    String level = msg.getUserExt().family.getLevel();
                    // Levels map to backgrounds in bands of two: 1–2 use bg_1, 3–4 use bg_3, and
                    // so on up to 17–18 with bg_17, while 19 and anything 20 or above get their
                    // own; for example, "12" fails every test up to l < 13 and gets bg_11.
                    int l = StringUtils.parseIntOrZero(level);
                    if (l > 0 && l < 3) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                    } else if (l < 5) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                    } else if (l < 7) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                    } else if (l < 9) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                    } else if (l < 11) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                    } else if (l < 13) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                    } else if (l < 15) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                    } else if (l < 17) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                    } else if (l < 19) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                    } else if (l == 19) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                    } else if (l >= 20) {
                        chatmsgFormFamilyName.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                    }
                    //家族名称
                    if (!StringUtils.isNullString(msg.getUserExt().family.getName())) {
                        chatmsgFormFamilyName.setText(msg.getUserExt().family.getName());
                    }
                    // The family grade icon needs sendBean, its init and a non-empty family_icon;
                    // otherwise the icon is hidden while the row stays visible.
                    if (sendBean == null || sendBean.init == null || StringUtils.isNullString(sendBean.init.family_icon)) {
                        familyImg.setVisibility(View.GONE);
                    } else {
                        String familyImgUrl = sendBean.init.family_icon.replace("", level);
                        ImageLoader.getInstance().displayImage(familyImgUrl, familyImg, picOptions);
                        familyImg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                }
            }
        }
        String msgContent = msg.getBody();
        // 替换表情
        FaceUtil.FaceType faceType = FaceUtil.FaceType.DefaultFace;
        // Default faces are sized to 10 scaled pixels in each direction before rendering.
        if (defaultFaceOptions == null) {
            defaultFaceOptions = new FaceUtil.FaceSettings(false, true);
        }
        defaultFaceOptions.applyFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceOptions.setFaceSize(AppUtils.toScaledPx(getActivity(), 10.0F), AppUtils.toScaledPx(getActivity(), 10.0F));
        }
        FaceUtil.FaceType gifFaceType = FaceUtil.FaceType.DefaultGifFace;
        if (gifFaceOptions == null) {
            gifFaceOptions = new FaceUtil.FaceSettings(false);
        }
        gifFaceOptions.applyFaceType(gifFaceType, true);
        if (gifFaceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceOptions.setFaceSize(27, 27);
        }
        // A null or empty body is rendered as an empty string, keyed by the message id.
        faceRenderer.render(msg.getMsgID(), bodyTextView, StringUtils.isNullString(msgContent) ? "" : msgContent,
                defaultFaceOptions, true);

        // LinkMovementMethod lets links in the rendered body respond to taps.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener stays attached and checks the line count before every draw, so wrapping
        // changes that happen after layout are reported too.
        bodyTextView.getViewTreeObserver().addOnPreDrawListener(new LineCountPreDrawListener(this));

        String frmUserId = msg.getFromUserid();
        // Keeps only the part after the last underscore, so "room_42" becomes "42"; an id without
        // an underscore is kept whole, because lastIndexOf returns -1.
        frmUserId = frmUserId.substring(frmUserId.lastIndexOf("_") + 1);
        // The avatar, its tag and its click handler are set only for senders found in roomMembers;
        // unknown senders keep the layout's image and get no click handling.
        if (roomMembers.get(frmUserId) != null) {
            String url = roomMembers.get(frmUserId).avatar;
            ImageLoader.getInstance().displayImage(url, headPicView, headOptions);
            headPicView.setTag(frmUserId);
            headPicView.setOnClickListener(this);
        }

        String showName = msg.getShowName();
        try {
            if (StringUtils.isNotNullString(showName)) {
                // Line breaks are removed from the nickname; on any exception the raw name is
                // shown instead.
                nicknameView.setText(showName.replace("\n", ""));
            }
        } catch (Exception e) {
            nicknameView.setText(showName);
        }
        // ts is in seconds and is multiplied by 1000 for TimeFormatter; a non-numeric ts throws
        // NumberFormatException, which is not caught here.
        if (msg.getUserExt() == null || StringUtils.isNullString(msg.getUserExt().ts)) {
            timeView.setText("");
        } else {
            String call_tim = TimeFormatter.format(Long.parseLong(msg.getUserExt().ts) * 1000, "");
            timeView.setText(call_tim);
        }

        // Applied last, so a 0 switch hides a badge even when a property showed it; the charm,
        // tuhao and xingguang switches all hide the same wealthCharmIcon.
        if (showIcon != null) {
            if (showIcon.getFamily() == 0) {
                familyLLInfo.setVisibility(View.GONE);
            }
            if (showIcon.getCharm() == 0) {
                chatmsgFormRichImg.setVisibility(View.GONE);
            }
            if (showIcon.getTuhao() == 0) {
                chatmsgFormRichImg.setVisibility(View.GONE);
            }
            if (showIcon.getMingren() == 0) {
                chatmsgFormMedalImg.setVisibility(View.GONE);
            }
            if (showIcon.getNobility() == 0) {
                chatmsgFormNobleLevelImg.setVisibility(View.GONE);
            }
            if (showIcon.getXingguang() == 0) {
                chatmsgFormRichImg.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // faceRenderer is null when onCreate ran without an activity, hence the check.
        if (faceRenderer != null) {
            faceRenderer.release();
        }
    }

    /**
     * LineCountPreDrawListener calls this on each change; it sends the count as the "lines" extra
     * on the stopVoiceChatRoomTopMsgBroadcast action through ApplicationBase.instance rather than
     * the activity.
     */
    final void broadcastLines(int lineCount) {
        Intent intent = new Intent(IntentActions.stopVoiceChatRoomTopMsgBroadcast);
        intent.putExtra("lines", lineCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }
}
