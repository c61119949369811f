/*
 * Renders one live-room barrage item and scrolls it across the screen. setModel reads a
 * ChatMessage and, by its barragetype, either fills the built-in nickname and message layout or
 * inflates a noble-opening or recommend-hot layout, and records the item width in itemSize.
 * startAnimation must come after setModel. It measures the chosen layout, slides it leftward from
 * the right edge, and sends a single liveDanmakuItemAdd broadcast carrying danmakuTag once enough
 * of the item has entered, so that a next item can start. Clicks go to the EventCallback until the
 * animation ends, when the callback is cleared.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.text.common.util.CommonUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NobleIconUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 视频直播弹幕功能，自定义view
 */
public class DanmakuFrameLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Kept to convert dp values, resolve colors and route links from the click handlers.
     */
    private Context           context;
    private ImageView         avatarView;
    private ImageView         officialIcon;
    private TextView          nicknameView;
    private ImageView         wealthIcon;
    private ImageView         nobleIcon;
    private TextView          messageView;
    /**
     * Set by setModel to twice the screen width for types 1 to 4 and to WRAP_CONTENT otherwise;
     * startAnimation compares it with the screen width to pick a duration.
     */
    private int               itemSize          = 0;
    /**
     * Built in the constructor for the avatar only; property icons use
     * DisplayOptions.rgb565Options instead.
     */
    private DisplayImageOptions                displayOptions    = null;
    /**
     * Width of the layout being animated, measured when the animation starts; the normal branch
     * uses it to decide when the next item may start.
     */
    private int               barrageWidth;

    private LayoutInflater inflater;
    private RelativeLayout nobleLayout; // 开通贵族通知
    private RelativeLayout danmakuLayout;// 弹幕
    private RelativeLayout recommendLayout; // 推荐上热门
    private WealthGrade    wealthGrade;        // 财富等级
    /**
     * Message last passed to setModel; onClick and startAnimation both read it, so setModel must
     * run first.
     */
    private ChatMessage message;
    /**
     * Set once the liveDanmakuItemAdd broadcast has gone out; it is only ever set to true in this
     * class, so each instance sends the broadcast at most once.
     */
    private boolean            broadcastSent     = false;                // 已发送广播

    /**
     * Takes an int, so it is an overload beside View.setTag(Object) and leaves the view's own tag
     * alone; the value only travels as the DANMAKU_TAG extra of the broadcast.
     */
    public void setTag(int danmakuTag) {
        this.danmakuTag = danmakuTag;
    }
    private int danmakuTag = -1;         // 弹幕标注

    /**
     * Every animation frame overwrites this flag, so a value set here holds only until
     * startAnimation runs.
     */
    public void setCanAddDanmakuItem(boolean canAddDanmakuItem) {
        this.canAddDanmakuItem = canAddDanmakuItem;
    }

    private boolean            canAddDanmakuItem = false;
    /**
     * While its recorder field is non-null, every animation frame hides danmakuLayout.
     */
    private RecordView            recordView;

    public void setmRecordView(RecordView recordView)
    {
        this.recordView = recordView;
    }


    public DanmakuFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the normal barrage once: inflates danmaku_animation without attaching it, wires its
     * child views and click listener, then adds it as a child. The noble and recommend layouts are
     * added later by setModel.
     */
    public DanmakuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Paint(Paint.ANTI_ALIAS_FLAG);
        this.context = context;

        inflater = LayoutInflater.from(context);
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                    .showImageOnLoading(R.drawable.ms_common_def_header2)
                    .showImageOnFail(R.drawable.ms_common_def_header2)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        // These are the avatar options that setModel uses; RoundedBitmapDisplayer with a 90dp
        // corner radius rounds the loaded avatar, and every failure case shows the default header
        // image.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 90.0F)))
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Resolves wealth property strings to icon URLs in setModel.
        wealthGrade = new WealthGrade();

        // Inflated with attachToRoot false so the layout params are built for this FrameLayout;
        // addView below attaches it.
        View danmakuView = inflater.inflate(R.layout.danmaku_animation, this, false);
        danmakuLayout = danmakuView.findViewById(R.id.rel_danmaku);
        danmakuLayout.setOnClickListener(this);

        avatarView = danmakuView.findViewById(R.id.iv_avatar);
        officialIcon = danmakuView.findViewById(R.id.iv_guanfang);
        officialIcon.setVisibility(GONE);   // 官方认证 - 默认不显示
        nicknameView = danmakuView.findViewById(R.id.tv_nickname);
        wealthIcon = danmakuView.findViewById(R.id.iv_wealth_level);
        nobleIcon = danmakuView.findViewById(R.id.iv_noble_level);
        messageView = danmakuView.findViewById(R.id.tv_message);
        addView(danmakuView);
    }
   

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives click events: 100 with the message for a tap on the barrage, 123 with a link string
     * for a tagged link. It is cleared when the animation ends.
     */
    private EventCallback callback = null;

    @Override
    public void onClick(View paramView) {
        // Dispatches by view id; this same listener is set on the normal layout, on the noble and
        // recommend layouts, on the recommend info text and on the message view.
        switch (paramView.getId()) {
            case R.id.rel_danmaku:
                // Event 100 needs a callback and a sender id; without a sender id the tap does
                // nothing.
                if (callback != null && message != null) {
                    if(callback != null && !StringUtils.isNullString(message.getFromUserid())) {
                        callback.onEventDetail(100, message, 0, 0);
                    }
                }
                break;
            case R.id.info:
                // The tag holds userExt.transmit; setModel gives the info view this listener only
                // when a transmit value exists.
                String transmit = (String) ((TextView) paramView).getTag();
                if (!StringUtils.isNullString(transmit)) {
                    if (transmit.startsWith("")) {
                        // Takes the part after a fixed offset from the marker, repairs a missing
                        // colon in http, and hands the result to the callback as event 123; any
                        // other tag is routed by SchemeRouter.
                        String str = transmit.substring(transmit.indexOf("") + 10, transmit.length());
                        if (str.contains("http//")) {
                            str = str.replace("http//", "http://");
                        }
                        if (callback != null && !StringUtils.isNullString(str)) {
                            callback.onEventDetail(123, str, null, null);
                        }
                    } else {
                        SchemeRouter.handleUrl(transmit, context);
                    }
                }
                break;
            case R.id.tv_message:
                // Same handling as the info branch, reading the tag that setModel puts on the
                // message view for a type 1 barrage with a transmit link.
                String tag = (String) messageView.getTag();
                if (!StringUtils.isNullString(tag)) {
                    if (tag.startsWith("")) {
                        String str = tag.substring(tag.indexOf("") + 10, tag.length());
                        if (str.contains("http//")) {
                            str = str.replace("http//", "http://");
                        }
                        if (callback != null && !StringUtils.isNullString(str)) {
                            callback.onEventDetail(123, str, null, null);
                        }
                    } else {
                        SchemeRouter.handleUrl(tag, context);
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Fills this item from message and picks its layout by userExt.barragetype: 1 is a wide entry
     * that is clickable when it has a link, 2 is a wide item with yellow text, 3 is a
     * noble-opening notice, 4 is a recommend-hot notice, and anything else keeps the normal item
     * at its content width. It also sets itemSize for the animation timing and decides whether the
     * official icon shows.
     */
    public void setModel(final ChatMessage message) {
        danmakuLayout.setVisibility(VISIBLE);
        this.message = message;
        // Both icons start hidden and come back only if a matching property is found below, so
        // icons from an earlier message do not remain.
        wealthIcon.setVisibility(GONE);
        nobleIcon.setVisibility(GONE);
        String showName = message.getShowName();
        // An empty name or body leaves the previous text in place.
        if (!StringUtils.isNullString(showName)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(showName);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nicknameView.setText(builder);
        }

        String body = message.getBody();
        if (!StringUtils.isNullString(body)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(body);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(builder);
        }
        // Default background; the type 1 branch below replaces it.
        messageView.setBackgroundResource(R.drawable.danmaku_message_bg);
        // Each property is checked with contains, in the order wealth then nobleLevel, so a string
        // matching both keys is treated as wealth; vip and gold entries are ignored.
        ArrayList<String> propertys = message.getUserExt().propertys;
        if (propertys != null) {
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                if (property.contains("wealth")) {
                    String wealthUrl = wealthGrade.getWealthUrl(property);
                    if (StringUtils.isNotNullString(wealthUrl)) {
                        wealthIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthIcon, DisplayOptions.rgb565Options);
                    }else {
                        wealthIcon.setVisibility(View.GONE);
                    }

                } else if (property.contains("nobleLevel")) {
                    // For example nobleLevel_3 splits into nobleLevel and 3, and 3 is passed as
                    // the level; a property without an underscore is skipped.
                    String[] split = property.split("_");
                    if (split != null && split.length > 1) {
                        getContext();
                        NobleIconUtils.loadNobilityIcon(nobleIcon, split[1]);
                    }

                } else if (property.contains("vip")) {
                    // vip
                } else if (property.contains("gold")) {
                    // mcoin
                }
            }
        }
        // Passes an empty string rather than a missing avatar, so the loader always gets a
        // non-null URI together with displayOptions.
        ImageLoader.getInstance().displayImage(StringUtils.isNullString(message.getUserExt().avatar) ? "" : message.getUserExt().avatar, avatarView, displayOptions);


        // Type 1: with a transmit link the message becomes clickable and uses the entry
        // background; without one, any earlier listener is removed.
        if ("1".equals(message.getUserExt().barragetype)) {
            if (!StringUtils.isNullString(message.getUserExt().transmit)) {
                messageView.setTag(message.getUserExt().transmit);
                messageView.setBackgroundResource(R.drawable.barrage_entry_all);
                messageView.setOnClickListener(this);
            } else {
                messageView.setBackgroundResource(R.drawable.barrage_entry_all_0);
                messageView.setOnClickListener(null);
            }
            // Twice the screen width marks a wide item; startAnimation then uses the 9000 ms
            // duration.
            itemSize = ApplicationBase.screenWidth * 2;
            danmakuLayout.getLayoutParams().width = itemSize;
        } else if ("2".equals(message.getUserExt().barragetype)) {
            TextView textView = messageView;
            // Type 2 only recolors the message text; its width rule is the same as type 1.
            CommonUtils.setTextColorRes(context, R.color.tips_yellow, textView);
            itemSize = ApplicationBase.screenWidth * 2;
            danmakuLayout.getLayoutParams().width = itemSize;
        } else if ("3".equals(message.getUserExt().barragetype)) {
            // Type 3 hides the normal layout and shows a separate noble notice instead, whose
            // level comes from the last nobleLevel property in the list.
            danmakuLayout.setVisibility(GONE);
            String nobilityLevel = "";
            ArrayList<String> propertyList = message.getUserExt().propertys;
            if (propertyList != null) {
                for (int i = 0; i < propertyList.size(); i++) {
                    String property = propertyList.get(i);
                    if (property.contains("nobleLevel")) {
                        String[] split = property.split("_");
                        if (split != null && split.length > 1) {
                            nobilityLevel = split[1];
                        }
                    }
                }
            }
            String nickname = StringUtils.emptyIfNull(message.getUserExt().usernick);     // 昵称   开通用户
            String aname = StringUtils.emptyIfNull(message.getUserExt().anchorName);     // 昵称   主播

            // Each type 3 call inflates and adds another child next to the hidden normal layout,
            // and nobleLayout points at the newest one.
            View addView = inflater.inflate(R.layout.danmaku_animation_noble_open_notice, this, false);
            ImageView iv_noble_ico = addView.findViewById(R.id.noble_ico);
            nobleLayout = addView.findViewById(R.id.rel_danmaku3);
            nobleLayout.setOnClickListener(this);
            RelativeLayout innerBox = addView.findViewById(R.id.rel_danmaku3_innebox);

            int id = 0;
            // Levels 1 to 7 pick a background; any other level leaves id at 0, and
            // setBackgroundResource(0) clears the background.
            switch (nobilityLevel) {
                case "1":
                    id = R.drawable.cr_open_knight;
                    break;
                case "2":
                    id = R.drawable.cr_open_viscount;
                    break;
                case "3":
                    id = R.drawable.cr_open_count;
                    break;
                case "4":
                    id = R.drawable.cr_open_marquis;
                    break;
                case "5":
                    id = R.drawable.cr_open_duke;
                    break;
                case "6":
                    id = R.drawable.cr_open_king;
                    break;
                case "7":
                    id = R.drawable.cr_open_emperor;
                    break;
            }
            innerBox.setBackgroundResource(id);

            TextView infoView = addView.findViewById(R.id.info);
            addView(addView);
            getContext();
            NobleIconUtils.loadImageUrl(iv_noble_ico, nobilityLevel); // 设置贵族图标

            // An empty anchor name selects the shorter text; otherwise the text also names the
            // anchor's room. Both strings contain the names that setHighlightText looks up.
            if (StringUtils.isNullString(aname)) {  // 表示用户
                String str = CommonUtils.newBuilderThree("", nickname, "").append(EnterFrameLayout3.getNobilityName(nobilityLevel)).toString();
                setHighlightText(message, nickname, "", infoView, str);
            } else {    // 表示主播
                String str = CommonUtils.newBuilderQuad("", nickname, "", aname, "直播间 开通了贵族·").append(EnterFrameLayout3.getNobilityName(nobilityLevel)).toString();
                setHighlightText(message, nickname, aname, infoView, str);
            }

            // Fixed wide width, so startAnimation uses 9000 ms for this notice.
            itemSize = ApplicationBase.screenWidth * 2;
            nobleLayout.getLayoutParams().width = itemSize;
        } else if ("4".equals(message.getUserExt().barragetype)) {
            // Type 4 hides the normal layout and shows a recommend-hot notice instead.
            danmakuLayout.setVisibility(GONE);
            String transmit = message.getUserExt().transmit;

            // The room id is the second &-separated part with its key removed, for example
            // x&roomid=88 gives 88; with no second part the id stays empty.
            String[] transmitParts = StringUtils.emptyIfNull(transmit).split("&");
            String roomid = transmitParts.length > 1 ? transmitParts[1].replace("roomid=", "") : "";
            String nobilityLevel = "";
            ArrayList<String> propertyList = message.getUserExt().propertys;
            if (propertyList != null) {
                for (int i = 0; i < propertyList.size(); i++) {
                    String property = propertyList.get(i);
                    if (property.contains("nobleLevel")) {
                        String[] split = property.split("_");
                        if (split != null && split.length > 1) {
                            nobilityLevel = split[1];
                        }
                    }
                }
            }
            String nickname = message.getUserExt().usernick;
            String To_usernick = message.getUserExt().to_usernick;

            View addView = inflater.inflate(R.layout.danmaku_animation_recommend_hot, this, false);
            ImageView iv_noble_ico = addView.findViewById(R.id.noble_ico);
            recommendLayout = addView.findViewById(R.id.rel_danmaku4);
            recommendLayout.setOnClickListener(this);
            TextView infoView = addView.findViewById(R.id.info);
            // The info text becomes a link only when a transmit value exists; onClick reads the
            // value back from the tag.
            if (!StringUtils.isNullString(message.getUserExt().transmit)) {
                infoView.setTag(message.getUserExt().transmit);
                infoView.setOnClickListener(this);
            }
            addView(addView);
            getContext();
            NobleIconUtils.loadImageUrl(iv_noble_ico,nobilityLevel); // 设置贵族图标

            // When the link points at the message's own room, the text says this room is being
            // recommended; otherwise it names both the recommender and to_usernick.
            if (roomid.equals(this.message.getRoomID())) { // 同一场
                infoView.setText(Html.fromHtml(EnterFrameLayout3.getNobilityName(nobilityLevel)
                        + " <font color='#feffae'>" + nickname + "</font> " + "正在推荐本直播间上热门"));
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(EnterFrameLayout3.getNobilityName(nobilityLevel)).append(" ");
                sb.append("<font color='#feffae'>").append(nickname).append("</font>");
                CommonUtils.appendQuad(sb, "", "<font color='#feffae'>", To_usernick, "</font>");
                infoView.setText(Html.fromHtml(sb.append("").toString()));
            }

            itemSize = ApplicationBase.screenWidth * 2;

            recommendLayout.getLayoutParams().width = itemSize;
        } else {
            // Any other type keeps the normal item and lets it size to its content, which selects
            // the 6000 ms duration.
            itemSize = LayoutParams.WRAP_CONTENT;
            danmakuLayout.getLayoutParams().width = itemSize;
        }

        // 如果帐号长度是小于等于4位，则说明是官方认证的帐号，显示“官方认证”图标
        String fromUserId = message.getFromUserid();
        if (!StringUtils.isNullString(fromUserId)) {
            // Only the third _-separated part is checked: for a_b_1234 it is 1234, four
            // characters, so the icon shows; a_b_12345 hides it, and so does an id with fewer than
            // three parts.
            String[] arr = fromUserId.split("_");
            if (arr.length > 2) {
                if (arr[2].length() <= 4) {   // 长度小于等于4，则是官方认证
                    officialIcon.setVisibility(View.VISIBLE);
                }else {
                    officialIcon.setVisibility(View.GONE);
                }
            }else    {
                officialIcon.setVisibility(View.GONE);
            }
    }

        else {
            officialIcon.setVisibility(GONE);
        }
    }

    /**
     * True when a message with extension data has no barrage type or type 0, or when the type is 1
     * or 2; these are the types that animate danmakuLayout.
     */
    private boolean isNormalBarrage(){

        return (message != null && message.getUserExt() != null &&
                (message.getUserExt().barragetype == null || "0".equals(message.getUserExt().barragetype)) || "1".equals(message.getUserExt().barragetype)
                || "2".equals(message.getUserExt().barragetype));
    }
    /**
     * Colors the first occurrence of aname and of nickname in str, and makes the nickname open
     * that user's detail page; callers build str so that both names appear in it.
     */
    private void setHighlightText(final ChatMessage chatMessage, String nickname, String aname, TextView tv_modifyalias, String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        if (!TextUtils.isEmpty(aname)) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#feffae"));
            int owner_name_start = str.indexOf(aname);
            int owner_name_end = str.indexOf(aname) + aname.length();
            builder.setSpan(foregroundColorSpan, owner_name_start, owner_name_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(nickname)) {
            final int owner_name_start = str.indexOf(nickname);
            final int owner_name_end = str.indexOf(nickname) + nickname.length();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#feffae"));
            builder.setSpan(foregroundColorSpan, owner_name_start, owner_name_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Clicking the nickname opens UserInfoDetailActivity with the user id from the
            // message, and does nothing when that id is missing.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (chatMessage.getUserExt() == null || TextUtils.isEmpty(chatMessage.getUserExt().getUserid())) {
                        return;
                    }
                    Intent intent = new Intent(widget.getContext(), UserInfoDetailActivity.class);
                    intent.putExtra("userid", chatMessage.getUserExt().getUserid());
                    widget.getContext().startActivity(intent);
                }

                // Left empty so the span applies no link color or underline and the color span
                // above stays visible.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }
            };

            builder.setSpan(clickableSpan, owner_name_start, owner_name_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_modifyalias.setText(builder);
        // Needed so the ClickableSpan receives touches inside the TextView.
        tv_modifyalias.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts the scroll for the layout chosen by setModel, which must have run first, and returns
     * the running AnimatorSet; for a type outside null and 0 to 4 nothing starts and null is
     * returned.
     */
    public AnimatorSet startAnimation() {
        if (isNormalBarrage()) {
            // This measured width, not the laid-out width, is the threshold used below for
            // starting the next item.
            barrageWidth = AppUtils.measureViewWidth(danmakuLayout);
            danmakuLayout.setVisibility(VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            // Moves from the right screen edge to one screen width past the left edge, whatever
            // the item's own width.
            ValueAnimator animator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -ApplicationBase.screenWidth);
            animator.setTarget(this.danmakuLayout);
            animator.setInterpolator(new LinearInterpolator());
            // Wide items of types 1 and 2 take 9000 ms and content-sized ones take 6000 ms over
            // the same distance, so wide items move more slowly.
            if (itemSize == ApplicationBase.screenWidth * 2) {
                animator.setDuration(9000);
            } else {
                animator.setDuration(6000);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animator) {
                    // While a recorder is active the item is hidden on each frame but keeps
                    // moving.
                    if (recordView != null && recordView.recorder != null) {
                        danmakuLayout.setVisibility(GONE);
                    } else if (isNormalBarrage()) {
                        danmakuLayout.setVisibility(VISIBLE);
                    }


                    Float transX = (Float) animator.getAnimatedValue();
                    danmakuLayout.setTranslationX(transX);
                    // 弹幕已移入屏内的宽度为 ApplicationBase.screenWidth - transX
                    int space = AppUtils.dpToPx(context, 30.0F); // 容错值
                    // The visible part is screenWidth minus transX. With a 1080 px screen,
                    // barrageWidth 400 and the 30dp margin at 90 px, the condition holds once
                    // transX drops below 590, that is after 490 px have entered.
                    canAddDanmakuItem = ApplicationBase.screenWidth - transX > (space + barrageWidth);
                    // The broadcast goes out on the first frame that passes, carrying danmakuTag
                    // so the receiver can tell which item sent it.
                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent intent = new Intent(IntentActions.liveDanmakuItemAdd);
                        intent.putExtra("DANMAKU_TAG", danmakuTag);
                        ApplicationBase.instance.sendBroadcast(intent);
                        broadcastSent = true;
                    }

                }
            });

            animatorSet.play(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clearing the callback keeps taps on a finished item from reaching the
                    // listener.
                    callback = null;
                }
            });
            animatorSet.start();
            return animatorSet;
        } else if (message.getUserExt().barragetype.equals("3")) {
            barrageWidth = AppUtils.measureViewWidth(nobleLayout);
            nobleLayout.setVisibility(VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            // The notice travels from the right edge until its measured width has fully left past
            // the left edge.
            ValueAnimator animator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -this.barrageWidth);
            animator.setTarget(this.nobleLayout);
            animator.setInterpolator(new LinearInterpolator());
            // setModel sets twice the screen width for type 3, so 9000 ms applies; with any other
            // itemSize no duration is set and the animator's default is used.
            if (itemSize == ApplicationBase.screenWidth) {
                animator.setDuration(6000);
            } else if (itemSize == ApplicationBase.screenWidth * 2) {
                animator.setDuration(9000);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animator) {
                    if (recordView != null && recordView.recorder != null) {
                        danmakuLayout.setVisibility(GONE);
                    } else if (isNormalBarrage()) {
                        danmakuLayout.setVisibility(VISIBLE);
                    }

                    Float transX = (Float) animator.getAnimatedValue();
                    nobleLayout.setTranslationX(transX);

                    int space = AppUtils.dpToPx(context, 30.0F); // 容错值
                    // Unlike the normal branch, this threshold uses the notice's laid-out width
                    // from getWidth.
                    canAddDanmakuItem = ApplicationBase.screenWidth - transX > (space + nobleLayout.getWidth());
                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent intent = new Intent(IntentActions.liveDanmakuItemAdd);
                        intent.putExtra("DANMAKU_TAG", danmakuTag);
                        ApplicationBase.instance.sendBroadcast(intent);
                        broadcastSent = true;
                    }
                }
            });

            animatorSet.play(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callback = null;
                }
            });
            animatorSet.start();
            return animatorSet;
        } else if (message.getUserExt().barragetype.equals("4")) {
            barrageWidth = AppUtils.measureViewWidth(recommendLayout);
            recommendLayout.setVisibility(VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            // Same scheme as type 3, applied to the recommend-hot notice: it travels until its
            // measured width has left the screen.
            ValueAnimator animator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, -barrageWidth);
            animator.setTarget(this.recommendLayout);
            animator.setInterpolator(new LinearInterpolator());
            // setModel sets twice the screen width for type 4, so this notice also runs for 9000
            // ms.
            if (itemSize == ApplicationBase.screenWidth) {
                animator.setDuration(6000);
            } else if (itemSize == ApplicationBase.screenWidth * 2) {
                animator.setDuration(9000);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animator) {
                    if (recordView != null && recordView.recorder != null) {
                        danmakuLayout.setVisibility(GONE);
                    } else if (isNormalBarrage()) {
                        danmakuLayout.setVisibility(VISIBLE);
                    }
                    Float transX = (Float) animator.getAnimatedValue();
                    recommendLayout.setTranslationX(transX);

                    int space = AppUtils.dpToPx(context, 30.0F); // 容错值
                    // The threshold again uses the notice's current laid-out width.
                    canAddDanmakuItem = ApplicationBase.screenWidth - transX > (space + recommendLayout.getWidth());
                    if (canAddDanmakuItem && !broadcastSent) {
                        Intent intent = new Intent(IntentActions.liveDanmakuItemAdd);
                        intent.putExtra("DANMAKU_TAG", danmakuTag);
                        ApplicationBase.instance.sendBroadcast(intent);
                        broadcastSent = true;
                    }
                }
            });

            animatorSet.play(animator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callback = null;
                }
            });
            animatorSet.start();
            return animatorSet;
        }

        // Reached for any type other than null, 0, 1, 2, 3 or 4.
        return null;
    }

    /**
     * Reflects the last animation frame or setter call: true once the current item has moved far
     * enough onto the screen.
     */
    public boolean getCanAddDanmakuItem() {
        return canAddDanmakuItem;
    }
}
