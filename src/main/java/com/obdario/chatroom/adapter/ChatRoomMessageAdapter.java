/*
 * Renders the chat room message list: each row is inflated once with both a left layout for other
 * users' messages and a right layout for messages whose send type is "send", and getView hides
 * every view before showing only the ones that match the message's commType (0 animated big face,
 * 1 picture, 2 voice, 6 gift JSON, 7 text, 8 system notice on the left only). Callers must supply
 * the message list and the member map before the list draws, and may supply a SendBean that drives
 * family-role and icon URLs. Voice playback state is shared through playingPosition and the static
 * ChatRoomChatActivity.instance.isPlaying flag, and playSound downloads audio before handing the
 * message to actionListener. Clicks on avatars, pictures, read-state markers and gift headers
 * become integer-coded MapCallback events or activity launches. Images go through Universal Image
 * Loader, and picture messages are masked into a chat-bubble shape and kept in the loader's memory
 * cache.
 */
package com.obdario.chatroom.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.AnimatedGifDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.NobilityIconUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.http.ApiClient;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
import com.google.android.gms.common.internal.AppPrefs;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import app.text.CommonUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息显示处理Adapter
 */
public class ChatRoomMessageAdapter extends BaseAdapter {
    /**
     * Avatar display options: RGB_565 bitmaps with 4dp rounded corners, disc caching, exact
     * scaling, and the square default header as the loading and failure image; loadAvatar uses
     * them for avatars, gift headers and gift pictures alike.
     */
    private DisplayImageOptions headerOptions = null;
    /**
     * Options for picture-message downloads and remote badge icons (live, star and family grade),
     * with the default picture drawable as placeholder.
     */
    private DisplayImageOptions pictureOptions = null;
    /**
     * Formatter that bindTimeLabel uses for messages from the current month that are at most two
     * days old; older or other-month messages use dateSdf instead.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("");
    /**
     * Full year-month-day form for labels of messages outside the recent window checked in
     * bindTimeLabel.
     */
    private SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private ShowIcon showIcon;
    /**
     * The caller's own list, stored by reference in setMessages; getView reads it by position, so
     * any change to it needs notifyDataSetChanged before the list redraws.
     */
    private List<ChatMessage> messages;
    /**
     * Members keyed by bare user id, which is the part of a message's fromUserid after the last
     * underscore; getView, the gift binders and bindAvatar read it without a null check, so it
     * must be set before the first row binds.
     */
    private HashMap<String, ChatRoomMember> chatRoomMembers;
    /**
     * Default picture decoded once in the constructor; bmpLeft and bmpRight are the versions
     * masked into the left and right bubble shapes, used as placeholders while a picture loads or
     * when it has no URL.
     */
    private Bitmap bmp = null;
    private Bitmap bmpLeft = null;
    private Bitmap bmpRight = null;
    /**
     * Voice bubble width limits: the maximum is 239dp in pixels and the minimum is a fifth of the
     * screen width; the duration-based width is clamped to the maximum.
     */
    private int maxTextWidth;
    private int minTextWidth;
    /**
     * Universal Image Loader's shared memory cache; loadBubbleImage stores already-masked picture
     * bitmaps in it under their raw URL so later binds skip both download and masking.
     */
    private MemoryCache cache;
    /**
     * Renders message text with emoji faces into TextViews; it is created with animation turned
     * off and shared by every row.
     */
    private ChatFaceRenderer faceView;
    /**
     * Receives row interactions as integer event codes with a map payload, for example 1 for
     * picture taps, 6 for read-state taps, 8 to 11 for avatar and gift-header clicks.
     */
    private MapCallback chatRoomListener;
    /**
     * Position of the voice row currently playing, or -1 for none; getView shows the play
     * animation only when this matches the row and the chat activity reports isPlaying.
     */
    public int playingPosition = -1;
    /**
     * Animated GIF drawables tracked by the adapter; releaseGifFrames removes a drawable from this
     * list when it frees its frames.
     */
    public List<AnimatedGifDrawable> gifDrawables = new ArrayList<AnimatedGifDrawable>();
    private SendBean sendBean;
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    private FaceUtil.FaceImageGetter defaultFaceOptions;
    private FaceUtil.FaceImageGetter defaultGifFaceOptions;
    /**
     * Paint at 16sp used only to measure text width, which decides whether a text bubble centers
     * its content.
     */
    private TextPaint textPaint;

    /**
     * 缓存Bitmap的Key
     */
    private List<String> cachedKeys = new ArrayList<String>();

    /**
     * Map from star level to icon URL, filled once from JsonParser in the constructor;
     * bindPropertyIcons skips star badges when it is null or empty.
     */
    private Map<String, String> starIcons = null;

    /**
     * 聊天模式
     */
    private int chatMode = 0;

    /**
     * Create time that bindTimeLabel compares against each received message; an exact match shows
     * the history divider above that row.
     */
    private long lastCreateTime = 0;

    /**
     * 初始化显示参数
     */
    public ChatRoomMessageAdapter(Context ctx, MapCallback chatRoomListener, int chatMode) {
        context = ctx;
        // Rounded-corner radius is converted from 4dp, so on a 3x density screen the avatar
        // corners are 12px.
        headerOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565), new RoundedBitmapDisplayer(AppUtils.dpToPx(ctx, 4)), R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        pictureOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.picture_default, R.drawable.picture_default, true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // The renderer must be configured with setAnimated(false) before init so it is set up for
        // static faces before first use.
        faceView = new ChatFaceRenderer(context);
        faceView.setAnimated(false);
        faceView.init();
        this.chatRoomListener = chatRoomListener;
        // The masked placeholders are built once here rather than per row, since decorateBubble
        // allocates a new ARGB_8888 bitmap each time; flag 1 gives the left bubble shape and 2 the
        // right.
        bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.picture_default);
        bmpLeft = decorateBubble(bmp, 1, false, false);
        bmpRight = decorateBubble(bmp, 2, false, false);
        this.maxTextWidth = AppUtils.dpToPx(ctx, 239f);
        this.minTextWidth = (int) (ApplicationBase.screenWidth * 0.2f);
        cache = ImageLoader.getInstance().getMemoryCache();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        // The parser must run init, then load, then toMap in this order to produce the star-level
        // icon map.
        JsonParser jsonParser = new JsonParser();
        jsonParser.init();
        jsonParser.load();
        starIcons = jsonParser.toMap();
        this.chatMode = chatMode;
        textPaint = new TextPaint();
        // scaledDensity times 16 gives 16sp in pixels, so with a scaledDensity of 3 the measuring
        // paint uses 48px text.
        textPaint.setTextSize(ctx.getResources().getDisplayMetrics().scaledDensity * 16);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before setMessages is called.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; callers must pass a position below getCount.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted or removed.
        return position;
    }

    /**
     * Set to the row position when a left avatar is clicked, for callers that need to know which
     * row was chosen.
     */
    public int clickedPosition;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // A fresh row looks up every sub-view once and attaches the shared listeners once; later
        // binds only change tags and content, which is why the listeners read the message and
        // position from tags instead of capturing them.
        if (convertView == null) {
            rowView = View.inflate(context, R.layout.item_atmechatroom_chat, null);
            holder = new ViewHolder();
            holder.historyLine = (RelativeLayout) rowView.findViewById(R.id.rel_history_line);
            holder.rightLayout = (RelativeLayout) rowView.findViewById(R.id.right_rel);
            holder.rightAvatar = (ImageView) rowView.findViewById(R.id.right_iv_headpic);
            holder.rightAvatar.setOnClickListener(clickListener);
            holder.rightAdminLabel = (TextView) rowView.findViewById(R.id.right_tv_admin);
            holder.rightTextView = (RensaVioEmojiTextView) rowView.findViewById(R.id.right_iv_text);
            holder.rightTopBg = (TextView) rowView.findViewById(R.id.right_iv_text_top_bg);
            holder.rightNickname = (TextView) rowView.findViewById(R.id.right_tv_nickname);
            holder.rightProgress = (ImageView) rowView.findViewById(R.id.right_iv_text_progress_icon);
            holder.rightReadState = (TextView) rowView.findViewById(R.id.right_iv_text_readState_iv);
            holder.rightReadState.setOnClickListener(clickListener);
            holder.rightPicture = (ImageView) rowView.findViewById(R.id.right_message_pic);
            holder.rightPicture.setOnClickListener(clickListener);
            holder.rightGifView = (TextView) rowView.findViewById(R.id.right_image_gif);
            holder.rightSoundLayout = (LinearLayout) rowView.findViewById(R.id.right_ll_sound_layout);
            holder.rightSoundLayout.setOnClickListener(clickListener);
            holder.rightSoundDuration = (TextView) rowView.findViewById(R.id.right_tv_sound);
            holder.rightSoundProgress = (ImageView) rowView.findViewById(R.id.right_iv_progressbar);
            holder.rightSoundIcon = (ImageView) rowView.findViewById(R.id.right_iv_sound_icon);
            holder.rightWealthLayout = (LinearLayout) rowView.findViewById(R.id.right_ll_tuhao_meili);
            holder.rightLevelText = (StrokeTextView) rowView.findViewById(R.id.right_stv_level);
            // Level text draws with a stroke width of 0 on both sides of the row.
            holder.rightLevelText.setStrokeWidth(0);
            holder.rightLevelText.setStrokColor(Color.parseColor(""));
            TextView rightLevelTextView = (TextView) rowView.findViewById(R.id.right_tv_level_name);
            holder.rightSexAgeLayout = (LinearLayout) rowView.findViewById(R.id.right_ll_sex_age);
            holder.rightSexIcon = (ImageView) rowView.findViewById(R.id.right_iv_sex);
            holder.rightAge = (TextView) rowView.findViewById(R.id.right_tv_age);
            holder.rightFamilyRole = (ImageView) rowView.findViewById(R.id.right_iv_family_role);
            holder.rightLiveIcon = (ImageView) rowView.findViewById(R.id.right_iv_wealth_charm_live);
            holder.rightMedalIcon = (ImageView) rowView.findViewById(R.id.right_medal_img);
            holder.rightGoldIcon = (ImageView) rowView.findViewById(R.id.right_gold_img);
            holder.rightNobleText = (TextView) rowView.findViewById(R.id.right_noble_img);
            holder.rightPurpleIcon = (ImageView) rowView.findViewById(R.id.right_purple_img);
            holder.rightRedIcon = (ImageView) rowView.findViewById(R.id.right_red_img);
            holder.rightVipIcon = (ImageView) rowView.findViewById(R.id.right_iv_vip_img);
            holder.rightFamilyLayout = (RelativeLayout) rowView.findViewById(R.id.right_rel_family);
            holder.rightFamilyGradeIcon = (ImageView) rowView.findViewById(R.id.right_iv_family_grade_small);
            holder.rightFamilyName = (TextView) rowView.findViewById(R.id.right_tv_family_name);
            holder.leftLayout = (RelativeLayout) rowView.findViewById(R.id.left_rel);
            holder.leftAvatar = (ImageView) rowView.findViewById(R.id.left_iv_headpic);
            // Left avatars take both a long click (event 8) and a click (event 10), each reading
            // the row position from the tag set on every bind.
            holder.leftAvatar.setOnLongClickListener(longClickListener);
            holder.leftAvatar.setOnClickListener(clickListener);
            holder.leftAdminLabel = (TextView) rowView.findViewById(R.id.left_tv_admin);
            holder.leftAvatar.setOnClickListener(clickListener);
            holder.leftTextView = (RensaVioEmojiTextView) rowView.findViewById(R.id.left_iv_text);
            holder.leftTopBg = (TextView) rowView.findViewById(R.id.left_iv_text_top_bg);
            holder.leftNickname = (TextView) rowView.findViewById(R.id.left_tv_nickname);
            holder.leftPicture = (ImageView) rowView.findViewById(R.id.left_message_pic);
            holder.leftPicture.setOnClickListener(clickListener);
            holder.leftGifView = (TextView) rowView.findViewById(R.id.left_image_gif);
            holder.leftSoundLayout = (RelativeLayout) rowView.findViewById(R.id.left_rel_sound_layout);
            holder.leftSoundLayout.setOnClickListener(clickListener);
            holder.leftSoundContainer = (LinearLayout) rowView.findViewById(R.id.left_ll_sound_layout);
            holder.leftSoundDuration = (TextView) rowView.findViewById(R.id.left_tv_sound);
            holder.leftSoundProgress = (ImageView) rowView.findViewById(R.id.left_iv_progressbar);
            holder.leftSoundIcon = (ImageView) rowView.findViewById(R.id.left_iv_sound_icon);
            holder.leftSoundUnread = (ImageView) rowView.findViewById(R.id.left_iv_sound_unread);
            holder.leftWealthLayout = (LinearLayout) rowView.findViewById(R.id.left_ll_tuhao_meili);
            holder.leftLevelText = (StrokeTextView) rowView.findViewById(R.id.left_stv_level);
            holder.leftLevelText.setStrokeWidth(0);
            holder.leftLevelText.setStrokColor(Color.parseColor(""));
            TextView leftLevelTextView = (TextView) rowView.findViewById(R.id.left_tv_level_name);
            holder.leftSexAgeLayout = (LinearLayout) rowView.findViewById(R.id.left_ll_sex_age);
            holder.leftAge = (TextView) rowView.findViewById(R.id.left_tv_age);
            holder.leftSexIcon = (ImageView) rowView.findViewById(R.id.left_iv_sex);
            holder.leftFamilyRole = (ImageView) rowView.findViewById(R.id.left_iv_family_role);
            holder.leftLiveIcon = (ImageView) rowView.findViewById(R.id.left_iv_wealth_charm_live);

            holder.leftMedalIcon = (ImageView) rowView.findViewById(R.id.left_medal_img);
            holder.leftGoldIcon = (ImageView) rowView.findViewById(R.id.left_gold_img);
            holder.leftPurpleIcon = (ImageView) rowView.findViewById(R.id.left_purple_img);
            holder.leftNobleText = (TextView) rowView.findViewById(R.id.left_noble_img);
            holder.leftRedIcon = (ImageView) rowView.findViewById(R.id.left_red_img);

            holder.leftVipIcon = (ImageView) rowView.findViewById(R.id.left_iv_vip_img);
            holder.leftFamilyLayout = (RelativeLayout) rowView.findViewById(R.id.left_rel_family);
            holder.leftFamilyGradeIcon = (ImageView) rowView.findViewById(R.id.left_iv_family_grade_small);
            holder.leftFamilyName = (TextView) rowView.findViewById(R.id.left_tv_family_name);
            holder.topTimeLabel = (TextView) rowView.findViewById(R.id.tv_top_time);
            holder.systemInfoText = (TextView) rowView.findViewById(R.id.system_info);

            holder.leftGiftLayout = (RelativeLayout) rowView.findViewById(R.id.rel_left_gift);
            holder.leftGiftPicture = (ImageView) rowView.findViewById(R.id.gift_new_pic_left);
            holder.leftGiftName = (TextView) rowView.findViewById(R.id.gift_new_name_left);
            holder.leftGiftCount = (TextView) rowView.findViewById(R.id.gift_new_nums_left);
            holder.leftGiftHeader = (ImageView) rowView.findViewById(R.id.gift_new_header_left);

            holder.rightGiftLayout = (RelativeLayout) rowView.findViewById(R.id.rel_right_gift);
            holder.rightGiftHeader = (ImageView) rowView.findViewById(R.id.gift_new_header_right);
            holder.rightGiftName = (TextView) rowView.findViewById(R.id.gift_new_name_right);
            holder.rightGiftCount = (TextView) rowView.findViewById(R.id.gift_new_nums_right);
            holder.rightGiftPicture = (ImageView) rowView.findViewById(R.id.gift_new_pic_right);
            // The holder rides on the row view so a recycled convertView brings its cached views
            // and its GIF decoder state back.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatMessage message = messages.get(position);
        // Every optional view is hidden first because a recycled row may still show a previous
        // message's layout; each commType branch below then makes only its own views visible.
        holder.historyLine.setVisibility(View.GONE);
        holder.rightFamilyRole.setVisibility(View.GONE);
        holder.leftFamilyRole.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);
        holder.rightAvatar.setVisibility(View.GONE);
        holder.topTimeLabel.setVisibility(View.GONE);
        holder.rightAdminLabel.setVisibility(View.GONE);
        holder.rightProgress.setVisibility(View.GONE);
        holder.rightTextView.setVisibility(View.GONE);
        holder.rightTopBg.setVisibility(View.GONE);
        holder.rightReadState.setVisibility(View.GONE);
        holder.rightNickname.setVisibility(View.GONE);
        holder.rightPicture.setVisibility(View.GONE);
        holder.rightGifView.setVisibility(View.GONE);
        holder.rightSoundLayout.setVisibility(View.GONE);
        holder.rightSoundProgress.setVisibility(View.GONE);
        holder.rightSoundIcon.setVisibility(View.GONE);
        holder.rightWealthLayout.setVisibility(View.GONE);
        holder.rightSexAgeLayout.setVisibility(View.GONE);
        holder.rightLiveIcon.setVisibility(View.GONE);
        holder.rightVipIcon.setVisibility(View.GONE);
        holder.rightGoldIcon.setVisibility(View.GONE);
        holder.rightPurpleIcon.setVisibility(View.GONE);
        holder.rightNobleText.setVisibility(View.GONE);
        holder.rightRedIcon.setVisibility(View.GONE);
        holder.rightMedalIcon.setVisibility(View.GONE);
        holder.rightFamilyLayout.setVisibility(View.GONE);

        holder.leftLayout.setVisibility(View.GONE);
        holder.leftAvatar.setVisibility(View.GONE);
        holder.leftAdminLabel.setVisibility(View.GONE);
        holder.leftTextView.setVisibility(View.GONE);
        holder.leftTopBg.setVisibility(View.GONE);
        holder.leftNickname.setVisibility(View.GONE);
        holder.leftPicture.setVisibility(View.GONE);
        holder.leftGifView.setVisibility(View.GONE);
        holder.leftSoundLayout.setVisibility(View.GONE);
        holder.leftSoundProgress.setVisibility(View.GONE);
        holder.leftSoundIcon.setVisibility(View.GONE);
        holder.leftSoundUnread.setVisibility(View.GONE);
        holder.leftWealthLayout.setVisibility(View.GONE);
        holder.leftSexAgeLayout.setVisibility(View.GONE);
        holder.leftLiveIcon.setVisibility(View.GONE);
        holder.leftVipIcon.setVisibility(View.GONE);
        holder.leftGoldIcon.setVisibility(View.GONE);
        holder.leftPurpleIcon.setVisibility(View.GONE);
        holder.leftNobleText.setVisibility(View.GONE);
        holder.leftRedIcon.setVisibility(View.GONE);
        holder.leftMedalIcon.setVisibility(View.GONE);
        holder.leftFamilyLayout.setVisibility(View.GONE);
        holder.systemInfoText.setVisibility(View.GONE);

        holder.leftGiftLayout.setVisibility(View.GONE);
        holder.rightGiftLayout.setVisibility(View.GONE);

        // Tags carry the current message to the shared click listener; the sound layouts also
        // carry the position under their own view id as key so one view can hold both values.
        holder.rightReadState.setTag(message);
        holder.rightPicture.setTag(message);
        holder.rightSoundLayout.setTag(message);
        holder.rightSoundLayout.setTag(R.id.right_ll_sound_layout, position);
        holder.leftSoundLayout.setTag(message);
        holder.leftSoundLayout.setTag(R.id.left_rel_sound_layout, position);
        holder.leftAvatar.setTag(position);
        holder.leftPicture.setTag(message);

        // A new listener is attached on every bind so it captures the current message; a tap opens
        // the gift detail screen only for a gift message we sent to exactly one receiver, using
        // type 2.
        holder.rightGiftPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getCommType() == 6) {
                    try {
                        // The gift body is JSON with a gift object, a Forward array of receiver
                        // ids, a Type string and an optional giftNum; a missing Type makes
                        // getString throw, which is caught and printed.
                        JSONObject object = new JSONObject(message.getBody());
                        Gift gift = AppPrefs.parseGift(object.optJSONObject("gift").toString());
                        String receiverIdsStr = object.optJSONArray("Forward").toString();
                        String notifyStr = object.getString("Type");
                        String giftNum = "0";
                        if (object.has("giftNum")) {
                            giftNum = object.getString("giftNum");
                        }
                        JSONArray receiverIds = new JSONArray(receiverIdsStr);

                        if (receiverIds.length() == 1 && "send".equals(message.getMsgSendType())) {
                            Intent intent;
                            intent = new Intent(context, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 2);
                            intent.putExtra("fromChatroom", true);
                            // The receiver's nickname is added only when that id is in the member
                            // map; the room id comes from the static chat activity instance, which
                            // must exist at tap time.
                            ChatRoomMember user = chatRoomMembers.get(receiverIds.getString(0));
                            if (user != null) {
                                intent.putExtra("to_nickname", user.nickname);
                            }
                            intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                            intent.putExtra("receiver_id", receiverIds.getString(0));
                            // giftNum defaults to "0" and is parsed with parseIntOrZero, so a
                            // non-numeric count sends 0 as gift_total.
                            intent.putExtra("gift_total", StringUtils.parseIntOrZero(giftNum));
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The received-gift counterpart opens gift detail with type 3 only for a single-receiver
        // gift; it checks whether the receiver is the current user to pick the nickname and the
        // sendMe flag.
        holder.leftGiftPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getCommType() == 6) {
                    try {
                        JSONObject object = new JSONObject(message.getBody());
                        Gift gift = AppPrefs.parseGift(object.optJSONObject("gift").toString());
                        String receiverIdsStr = object.optJSONArray("Forward").toString();
                        String notifyStr = object.getString("Type");
                        String giftNum = "0";
                        if (object.has("giftNum")) {
                            giftNum = object.getString("giftNum");
                        }
                        JSONArray receiverIds = new JSONArray(receiverIdsStr);

                        if (receiverIds.length() == 1 && "receiver".equals(message.getMsgSendType())) {
                            Intent intent;
                            // When the current user received the gift, receiver_id is set to the
                            // sender instead, so the detail screen refers to the other party.
                            if (receiverIds.getString(0).equals(ApplicationBase.getCurrentUser().getUserid())) {
                                intent = new Intent(context, GiftDetailActivity.class);
                                intent.putExtra("to_nickname", ApplicationBase.getCurrentUser().getNickname());
                                intent.putExtra("gift", gift);
                                intent.putExtra("type", 3);
                                intent.putExtra("fromChatroom", true);
                                intent.putExtra("sendMe", true);
                                intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                // An id with underscores yields its third segment, so "x_y_42"
                                // gives "42"; an id without underscores is used as is.
                                if (message.getFromUserid().contains("_")) {
                                    intent.putExtra("receiver_id", message.getFromUserid().split("_")[2]);
                                } else {
                                    intent.putExtra("receiver_id", message.getFromUserid());
                                }
                                intent.putExtra("gift_total", StringUtils.parseIntOrZero(giftNum));
                                context.startActivity(intent);
                            } else {
                                intent = new Intent(context, GiftDetailActivity.class);
                                ChatRoomMember user = chatRoomMembers.get(receiverIds.getString(0));
                                if (user != null) {
                                    intent.putExtra("to_nickname", user.nickname);
                                }
                                intent.putExtra("gift", gift);
                                intent.putExtra("type", 3);
                                intent.putExtra("fromChatroom", true);
                                intent.putExtra("sendMe", false);
                                intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                intent.putExtra("receiver_id", receiverIds.getString(0));
                                intent.putExtra("gift_total", StringUtils.parseIntOrZero(giftNum));
                                context.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Records the message whose header and avatar are bound at the end; every path sets it to
        // the current message, and bindAvatar reads it for left-side rows.
        ChatMessage tempMsg = null;
        // Only a send type of exactly "send" goes to the right side; any other value, including
        // null, is drawn on the left.
        if ("send".equals(message.getMsgSendType())) {
            if (message.getCommType() == 0) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightAvatar.setVisibility(View.VISIBLE);
                holder.rightGifView.setVisibility(View.VISIBLE);
                holder.rightProgress.setVisibility(View.VISIBLE);
                // The face key is the body without its "[/" and "]" markers, so "[/abc]" looks up
                // "abc" in the big-face table.
                String body = message.getBody().replace("[/", "").replace("]", "");
                SpannableString spanStr = new SpannableString(body);
                // The big-face table is loaded lazily on first need and reused by every later row.
                if (FaceUtil.bigFaces == null || FaceUtil.bigFaces.size() == 0) {
                    FaceUtil.getBigFaces();
                }
                // An unknown face key falls back to a default raw resource, so the decoder always
                // gets a stream.
                InputStream is = context.getResources().openRawResource(FaceUtil.bigFaces.get(body) == null ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces.get(body));

                // The previous face of this recycled row is stopped, its frames freed and its
                // decoder released before a new decoder is made, so old bitmaps are not kept and
                // the old animation no longer drives this row.
                if (holder.gifDrawable != null) {
                    holder.gifDrawable.stop();
                }
                releaseGifFrames(holder.gifDrawable);
                if (holder.gifDecoder != null) {
                    holder.gifDecoder.release();
                }
                holder.gifDecoder = new GifDecoder();

                // The first frame comes from getFirstBitmap and each later frame from
                // getNextBitmap, each with its own delay, so frames must be read in decoder order.
                holder.gifDecoder.read(is);
                holder.gifDrawable = new AnimatedGifDrawable(holder.rightGifView);
                BitmapDrawable drawable = new BitmapDrawable(holder.gifDecoder.getFirstBitmap());
                holder.gifDrawable.addFrame(drawable, holder.gifDecoder.getDelay(0));
                for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
                    holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifDecoder.getNextBitmap()),
                            holder.gifDecoder.getDelay(i));
                }
                drawable.getIntrinsicHeight();
                drawable.getIntrinsicWidth();
                // The face is drawn at a fixed 60dp square whatever the GIF's own size, so a 3x
                // screen shows it at 180 by 180 pixels.
                float h = AppUtils.dpToPx(context, 60);
                float w = AppUtils.dpToPx(context, 60);

                holder.gifDrawable.setBounds(0, 0, (int) w, (int) h);
                holder.gifDrawable.setOneShot(false);

                // The image span covers the whole body, so the text is replaced by the animation;
                // an empty body gets no span and shows as empty text.
                ImageSpan span = new ImageSpan(holder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
                if (body.length() != 0) {
                    spanStr.setSpan(span, 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.rightGifView.setText(spanStr);

                holder.gifDrawable.start();

                // The send progress and read-state views follow the message state; see
                // updateSendState for the mapping.
                updateSendState(holder, message);
            } else if (message.getCommType() == 1) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightAvatar.setVisibility(View.VISIBLE);
                holder.rightPicture.setVisibility(View.VISIBLE);
                holder.rightProgress.setVisibility(View.VISIBLE);
                // Picture source order is the local file (as a "file:/" URI) when present, then
                // the body as a server path via ApiClient.formatUrl, then an empty URL that shows
                // the right-hand placeholder.
                String pictrue = null;
                if (!StringUtils.isNullString(message.getLocalFileName())) {
                    pictrue = CommonUtils.builderOf("file:/").append(Uri.parse(message.getLocalFileName()).toString()).toString();

                    loadBubbleImage(holder.rightPicture, pictrue, 2);
                } else if (!StringUtils.isNullString(message.getBody())) {
                    pictrue = ApiClient.formatUrl(message.getBody());
                    loadBubbleImage(holder.rightPicture, pictrue, 2);
                } else {
                    loadBubbleImage(holder.rightPicture, "", 2);
                }

                updateSendState(holder, message);
            } else if (message.getCommType() == 2) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightSoundIcon.setVisibility(View.VISIBLE);
                holder.rightAvatar.setVisibility(View.VISIBLE);
                holder.rightSoundLayout.setVisibility(View.VISIBLE);
                holder.rightProgress.setVisibility(View.VISIBLE);
                // Duration is whole seconds from milliseconds, shown as at least 1; for example
                // 2500 ms gives 2 and 400 ms shows as 1 while the width below still uses 0.
                int len = (int) (message.getFileLength() / 1000);
                CommonUtils.setTextWithSuffix(new StringBuilder(), len == 0 ? 1 : len, "''", holder.rightSoundDuration);
                ViewGroup.LayoutParams params = holder.rightSoundLayout.getLayoutParams();
                // Width grows by one sixtieth of the maximum per second on top of the minimum plus
                // 8dp, then is clamped; with a 717px maximum, 216px minimum, 24px padding and 10
                // seconds this gives 216 + 119.5 = 335, plus 24 = 359px.
                params.width = (int) (this.minTextWidth + (this.maxTextWidth / 60.0f) * len);
                params.width += AppUtils.dpToPx(context, 8);
                params.width = params.width > this.maxTextWidth ? this.maxTextWidth : params.width;
                // The play animation is shown only when the activity exists, reports playing, and
                // playingPosition is this row; otherwise the static icon returns.
                if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.isPlaying && playingPosition == position) {
                    holder.rightSoundProgress.setVisibility(View.VISIBLE);
                    holder.rightSoundIcon.setVisibility(View.GONE);
                    // A fresh play animation is set as background and a RightSoundStarter for this
                    // row is posted on the adapter's handler after 100 ms.
                    AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(
                            R.drawable.im_sound_play);
                    holder.rightSoundProgress.setBackgroundDrawable(animationDrawable);
                    handler.postDelayed(new RightSoundStarter(this, holder), 100);
                } else {
                    if (holder.rightSoundIcon != null && holder.rightSoundProgress != null) {
                        holder.rightSoundIcon.setVisibility(View.VISIBLE);
                        holder.rightSoundProgress.setVisibility(View.GONE);
                        // The existing background is taken as the animation and handed to
                        // SoundAnimationRunnable, posted on the progress view itself.
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.rightSoundProgress.getBackground();

                        holder.rightSoundProgress.post(new SoundAnimationRunnable(this, animationDrawable, holder));
                    }
                }
                updateSendState(holder, message);
            } else if (message.getCommType() == 6) {//gift
                bindSendGiftView(holder, message);
            } else if (message.getCommType() == 7) {
                bindTextMessage(holder, message);
            }
            // Header data (nickname, badges, top marker) is bound only for the commTypes that have
            // a bubble; any other type on the right side shows nothing.
            if (message.getCommType() == 0 || message.getCommType() == 1 || message.getCommType() == 2
                    || message.getCommType() == 6 || message.getCommType() == 7) {
                holder.rightNickname.setVisibility(View.VISIBLE);
                String message_from = message.getFromUserid();
                // The bare member id is everything after the last underscore; without an
                // underscore lastIndexOf gives -1, so the whole id is used, e.g. "room_5_77" gives
                // "77".
                String from = message_from.substring((message_from.lastIndexOf("_") + 1),
                        message_from.length());
                ChatRoomMember member_icon = chatRoomMembers.get(from);
                // A show name carried on the message wins over the member map's nickname; with
                // neither, the nickname keeps whatever text the recycled row had.
                if (!StringUtils.isNullString(message.getShowName())) {
                    holder.rightNickname.setText(message.getShowName());
                } else if (member_icon != null) {
                    holder.rightNickname.setText(member_icon.nickname);
                }

                // When the message carries a property list, badges come from it; otherwise role,
                // gender and age come from the member map entry.
                if (message.getUserExt() != null && message.getUserExt().propertys != null) {
                    tempMsg = message;
                    bindPropertyIcons(holder.rightAdminLabel, holder.rightSexAgeLayout, holder.rightSexIcon, holder.rightAge, holder.rightFamilyRole, holder.rightLiveIcon, holder.rightNobleText, holder.rightMedalIcon, holder.rightVipIcon, holder.rightFamilyLayout, holder.rightFamilyGradeIcon, holder.rightFamilyName, message);
                } else {
                    tempMsg = message;
                    if (member_icon != null) {
                        // Role codes 15, 10 and 5 choose the patriarch, deputy and elder badges,
                        // and only when the room's show_icon enables roles.
                        if (StringUtils.isNullString(member_icon.role) == false && !"0".equals(member_icon.role)) {
                            if (hasFamilyRole()) {
                                holder.rightFamilyRole.setVisibility(View.VISIBLE);
                                if ("15".equals(member_icon.role)) {
                                    holder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                                } else if ("10".equals(member_icon.role)) {
                                    holder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                                } else if ("5".equals(member_icon.role)) {
                                    holder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                                }
                            }
                        }
                        holder.rightSexAgeLayout.setVisibility(View.VISIBLE);
                        // Gender "1" selects the male icon and background; any other value,
                        // including null, selects the female ones.
                        if ("1".equals(member_icon.gender)) {
                            holder.rightSexIcon.setImageResource(R.drawable.room_man_icon);
                            holder.rightSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                        } else {
                            holder.rightSexIcon.setImageResource(R.drawable.room_woman_icon);
                            holder.rightSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                        }
                        holder.rightAge.setText(member_icon.age);
                    }
                }
                // A top flag of "1" in the user extension shows the highlighted top background
                // above the bubble.
                if (tempMsg.getUserExt() != null
                        && StringUtils.isNotNullString(tempMsg.getUserExt().top)
                        && "1".equals(tempMsg.getUserExt().top)) {
                    holder.rightTopBg.setVisibility(View.VISIBLE);
                }

            } else {
                // Other commTypes sent by the user still set tempMsg, which the avatar step reads.
                tempMsg = message;
            }
        } else {
            tempMsg = message;
            if (tempMsg.getCommType() == 0) {

                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftAvatar.setVisibility(View.VISIBLE);
                holder.leftGifView.setVisibility(View.VISIBLE);
                String body = tempMsg.getBody().replace("[/", "").replace("]", "");
                SpannableString spanStr = new SpannableString(body);
                if (FaceUtil.bigFaces == null || FaceUtil.bigFaces.size() == 0) {
                    FaceUtil.getBigFaces();
                }
                InputStream is = context.getResources().openRawResource(FaceUtil.bigFaces.get(body) == null ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces.get(body));

                if (holder.gifDrawable != null) {
                    holder.gifDrawable.stop();
                }
                releaseGifFrames(holder.gifDrawable);
                if (holder.gifDecoder != null) {
                    holder.gifDecoder.release();
                }
                holder.gifDecoder = new GifDecoder();

                holder.gifDecoder.read(is);
                holder.gifDrawable = new AnimatedGifDrawable(holder.leftGifView);
                BitmapDrawable drawable = new BitmapDrawable(holder.gifDecoder.getFirstBitmap());
                holder.gifDrawable.addFrame(drawable, holder.gifDecoder.getDelay(0));
                for (int i = 1; i < holder.gifDecoder.getFrameCount(); i++) {
                    holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifDecoder.getNextBitmap()),
                            holder.gifDecoder.getDelay(i));
                }
                drawable.getIntrinsicHeight();
                drawable.getIntrinsicWidth();
                float h = AppUtils.dpToPx(context, 60);
                float w = AppUtils.dpToPx(context, 60);

                holder.gifDrawable.setBounds(0, 0, (int) w, (int) h);
                holder.gifDrawable.setOneShot(false);

                ImageSpan span = new ImageSpan(holder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
                if (body.length() != 0) {
                    spanStr.setSpan(span, 0, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.leftGifView.setText(spanStr);

                holder.gifDrawable.start();

            } else if (tempMsg.getCommType() == 1) {
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftAvatar.setVisibility(View.VISIBLE);
                holder.leftPicture.setVisibility(View.VISIBLE);
                if (!StringUtils.isNullString(tempMsg.getBody())) {
                    String pictrue = ApiClient.formatUrl(tempMsg.getBody());
                    loadBubbleImage(holder.leftPicture, pictrue, 1);
                } else {
                    loadBubbleImage(holder.leftPicture, "", 1);
                }
            } else if (tempMsg.getCommType() == 2) {
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftSoundLayout.setVisibility(View.VISIBLE);
                holder.leftSoundIcon.setVisibility(View.VISIBLE);
                // The unread dot shows for voice messages in state 4 or 5 and is hidden otherwise.
                if (tempMsg.getState() == 4 || tempMsg.getState() == 5) {
                    holder.leftSoundUnread.setVisibility(View.VISIBLE);
                } else {
                    holder.leftSoundUnread.setVisibility(View.GONE);
                }
                holder.leftAvatar.setVisibility(View.VISIBLE);
                int len = (int) (tempMsg.getFileLength() / 1000);
                CommonUtils.setTextWithSuffix(new StringBuilder(), len == 0 ? 1 : len, "''", holder.leftSoundDuration);

                ViewGroup.LayoutParams params = holder.leftSoundContainer.getLayoutParams();
                params.width = (int) (this.minTextWidth + (this.maxTextWidth / 60.0f) * len);
                params.width += AppUtils.dpToPx(context, 8);
                params.width = params.width > this.maxTextWidth ? this.maxTextWidth : params.width;

                // Same play and idle handling as the right side, using the incoming play animation
                // and a LeftSoundStarter posted after 100 ms.
                if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.isPlaying && playingPosition == position) {
                    holder.leftSoundProgress.setVisibility(View.VISIBLE);
                    holder.leftSoundIcon.setVisibility(View.GONE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(
                            R.drawable.im_sound_in);
                    holder.leftSoundProgress.setBackgroundDrawable(animationDrawable);
                    handler.postDelayed(new LeftSoundStarter(this, holder), 100);
                } else {
                    if (holder.leftSoundIcon != null && holder.leftSoundProgress != null) {
                        holder.leftSoundIcon.setVisibility(View.VISIBLE);
                        holder.leftSoundProgress.setVisibility(View.GONE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.leftSoundProgress.getBackground();

                        holder.leftSoundProgress.post(new LeftSoundAnimator(this, animationDrawable, holder));
                    }
                }
            } else if (tempMsg.getCommType() == 6) {//gift
                bindGiftReceiveMessage(holder, tempMsg);
            } else if (tempMsg.getCommType() == 7) {
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftAvatar.setVisibility(View.VISIBLE);
                holder.leftTextView.setVisibility(View.VISIBLE);
                String body = tempMsg.getBody();
                if (!StringUtils.isNullString(body)) {
                    if (body.startsWith("<tag")) {
                        body = CommonUtils.concatStrings("", body);
                    }
                    // The GIF face getter is configured here for its side effect on the shared
                    // getter; rendering uses the static face getter and the message id.
                    FaceUtil.FaceImageGetter faceOptions = getFaceOptions(FaceUtil.FaceType.DefaultFace);
                    getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace);
                    faceView.renderText(tempMsg.getMsgID(), holder.leftTextView, body, faceOptions, true);
                    holder.leftTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Width is measured on the raw body at 16sp; anything narrower than 50px,
                    // which is only about one character on dense screens, is centered, and longer
                    // text is left-aligned.
                    float messageLength = textPaint.measureText(tempMsg.getBody());
                    if (messageLength < 50) {
                        holder.leftTextView.setGravity(Gravity.CENTER);
                    } else {
                        holder.leftTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }
            } else if (tempMsg.getCommType() == 8) {//system message (notice)
                // System notices have their own binder and are left out of the header step because
                // commType 8 is not in its list.
                bindSystemMessage(holder, tempMsg);
            }

            // Same header binding as the right side, but with the left views and the received
            // message.
            if (tempMsg.getCommType() == 0 || tempMsg.getCommType() == 1 || tempMsg.getCommType() == 2
                    || tempMsg.getCommType() == 6 || tempMsg.getCommType() == 7) {
                holder.leftNickname.setVisibility(View.VISIBLE);
                String message_from = tempMsg.getFromUserid();
                String from = message_from.substring((message_from.lastIndexOf("_") + 1),
                        message_from.length());
                ChatRoomMember member_icon = chatRoomMembers.get(from);

                if (!StringUtils.isNullString(tempMsg.getShowName())) {
                    holder.leftNickname.setText(tempMsg.getShowName());
                } else if (member_icon != null) {
                    holder.leftNickname.setText(member_icon.nickname);
                }

                if (tempMsg.getUserExt() != null && tempMsg.getUserExt().propertys != null) {
                    bindPropertyIcons(holder.leftAdminLabel, holder.leftSexAgeLayout, holder.leftSexIcon, holder.leftAge, holder.leftFamilyRole, holder.leftLiveIcon, holder.leftNobleText, holder.leftMedalIcon, holder.leftVipIcon, holder.leftFamilyLayout, holder.leftFamilyGradeIcon, holder.leftFamilyName, tempMsg);
                } else {
                    if (member_icon != null) {
                        if (StringUtils.isNullString(member_icon.role) == false && !"0".equals(member_icon.role)) {
                            if (hasFamilyRole()) {
                                holder.leftFamilyRole.setVisibility(View.VISIBLE);
                                if ("15".equals(member_icon.role)) {
                                    holder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                                } else if ("10".equals(member_icon.role)) {
                                    holder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                                } else if ("5".equals(member_icon.role)) {
                                    holder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                                }
                            }
                        }
                        holder.leftSexAgeLayout.setVisibility(View.VISIBLE);
                        if ("1".equals(member_icon.gender)) {
                            holder.leftSexIcon.setImageResource(R.drawable.room_man_icon);
                            holder.leftSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                        } else {
                            holder.leftSexIcon.setImageResource(R.drawable.room_woman_icon);
                            holder.leftSexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                        }
                        holder.leftAge.setText(member_icon.age);
                    }
                }

                if (tempMsg.getUserExt() != null
                        && StringUtils.isNotNullString(tempMsg.getUserExt().top)
                        && "1".equals(tempMsg.getUserExt().top)) {
                    holder.leftTopBg.setVisibility(View.VISIBLE);
                }
            }
            // Time labels appear only for received messages and only in chat mode 1.
            if (this.chatMode == 1) {
                bindTimeLabel(holder, tempMsg);
            }
        }
        // The right avatar always shows the current user's avatar; a left avatar comes from the
        // message's extension or the member map through bindAvatar.
        if (holder.rightAvatar.getVisibility() == View.VISIBLE) {
            loadAvatar(holder.rightAvatar, ApplicationBase.userInfo.getAvatar());
        } else if (holder.leftAvatar.getVisibility() == View.VISIBLE) {
            bindAvatar(holder, tempMsg);
        }

        return rowView;
    }

    /**
     * Maps message state to send indicators: 0 or 1 spins the progress icon and hides the
     * read-state view, 2 stops the spinner, 4 shows the read-state view with its marker background
     * (a tap on it sends event 6), and any other state hides both.
     */
    private void updateSendState(ViewHolder holder, ChatMessage message) {
        if (message.getState() == 0 || message.getState() == 1) {
            holder.rightProgress.setVisibility(View.VISIBLE);
            // Starting the animation on every bind restarts the spin whenever the row is redrawn
            // while sending.
            holder.rightProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            holder.rightReadState.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightProgress.clearAnimation();
        } else if (message.getState() == 4) {
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightProgress.clearAnimation();
            holder.rightReadState.setVisibility(View.VISIBLE);
            holder.rightReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.rightReadState.setText("");
        } else {
            holder.rightProgress.setVisibility(View.GONE);
            holder.rightProgress.clearAnimation();
            holder.rightReadState.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the right-side gift card from the JSON body: receiver names, a receiver or group
     * header, the gift image and the count text; any exception is logged and leaves the card
     * partly filled.
     */
    private void bindSendGiftView(ViewHolder holder, ChatMessage tempMsg) {
        try {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightAvatar.setVisibility(View.VISIBLE);
            holder.rightGiftLayout.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject(tempMsg.getBody());
            Gift gift = AppPrefs.parseGift(object.optJSONObject("gift").toString());
            String receiverIdsStr = object.optJSONArray("Forward").toString();
            String notifyStr = object.getString("Type");
            String giftNum = "0";
            if (object.has("giftNum")) {
                giftNum = object.getString("giftNum");
            }
            JSONArray receiverIds = new JSONArray(receiverIdsStr);

            // Only receivers found in the member map add a nickname; unknown ids are skipped but
            // still count toward the receiver total.
            String names = "";
            for (int i = 0; i < receiverIds.length(); i++) {
                String receiverId = receiverIds.getString(i);
                ChatRoomMember user = chatRoomMembers.get(receiverId);
                if (user != null) {
                    names += user.nickname + "";
                }
            }
            // In both branches the last character is dropped when the joined text is non-empty.
            if (receiverIds.length() > 1) {
                if (names.length() > 0) {
                    names = names.substring(0, names.length() - 1);
                }
            } else {
                if (names.length() > 0) {
                    names = names.substring(0, names.length() - 1);
                }
            }
            names = names.replace("\n", "");
            if (receiverIds.length() > 1) {
                holder.rightGiftName.setText("" + names + "" + receiverIds.length() + "");
            } else {
                holder.rightGiftName.setText("" + names);
            }
            String message_from = tempMsg.getFromUserid();
            String from = message_from.substring((message_from.lastIndexOf("_") + 1), message_from.length());
            // The header tag starts as the sender id but is replaced by the single receiver's id,
            // or by an empty tag for a group gift, which the click listeners ignore.
            holder.rightGiftHeader.setTag(from);
            holder.rightGiftHeader.setOnClickListener(clickListener);
            holder.rightGiftHeader.setOnLongClickListener(longClickListener);
            if (receiverIds.length() == 1) {
                String receiverId = "" + receiverIds.get(0);
                ChatRoomMember user = chatRoomMembers.get(receiverId);
                holder.rightGiftHeader.setTag(receiverId);
                if (user != null) {
                    loadAvatar(holder.rightGiftHeader, user.avatar);

                }
            } else {
                holder.rightGiftHeader.setTag("");
                holder.rightGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }
            // The count text uses giftNum when it parses above 0, otherwise the message file
            // length; a non-numeric giftNum throws inside the try and is logged.
            if (gift != null) {
                loadAvatar(holder.rightGiftPicture, gift.getImage());

                if (!StringUtils.isNullString(giftNum) && Integer.parseInt(giftNum) > 0) {
                    holder.rightGiftCount.setText(gift.getName() + "" + giftNum);
                } else {
                    holder.rightGiftCount.setText(gift.getName() + "" + tempMsg.getFileLength());
                }
            }
        } catch (Exception e) {
            AppLogs.logError(CommonUtils.builderOf("").append(e.getMessage()).toString());
        }
    }

    /**
     * Right-side text bubble: renders the body with faces, enables link taps, updates send state
     * and picks gravity by measured width; an empty body leaves the bubble empty and skips the
     * send-state update.
     */
    private void bindTextMessage(ViewHolder holder, ChatMessage tempMsg) {
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightAvatar.setVisibility(View.VISIBLE);
        holder.rightTextView.setVisibility(View.VISIBLE);
        holder.rightProgress.setVisibility(View.VISIBLE);
        String body = tempMsg.getBody();
        if (!StringUtils.isNullString(body)) {
            if (body.startsWith("<tag")) {
                body = CommonUtils.concatStrings("", body);
            }
            FaceUtil.FaceImageGetter faceOptions = getFaceOptions(FaceUtil.FaceType.DefaultFace);
            getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace);
            faceView.renderText(tempMsg.getMsgID(), holder.rightTextView, body, faceOptions, true);
            holder.rightTextView.setMovementMethod(LinkMovementMethod.getInstance());
            updateSendState(holder, tempMsg);
            float messageLength = textPaint.measureText(tempMsg.getBody());
            if (messageLength < 50) {
                holder.rightTextView.setGravity(Gravity.CENTER);
            } else {
                holder.rightTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * Shows the time label for a received message and toggles the history divider when its create
     * time equals lastCreateTime.
     */
    private void bindTimeLabel(ViewHolder holder, ChatMessage tempMsg) {
        long time = tempMsg.getCreateTime();
        if (time == lastCreateTime) {
            holder.historyLine.setVisibility(View.VISIBLE);
        } else {
            holder.historyLine.setVisibility(View.GONE);
        }
        // 秒级时间戳转为毫秒
        if (String.valueOf(time).length() <= 10) {
            time = time * 1000;
        }
        Date messageDate = new Date(time);
        String messageStrDate;
        Date curDate = new Date(System.currentTimeMillis());
        // Only the month is compared, not the year, using day-of-month differences; a difference
        // of 0 or less, 1 or 2 formats with sdf, a larger difference or a different month uses
        // dateSdf.
        if (curDate.getMonth() == messageDate.getMonth()) {
            if (curDate.getDate() - messageDate.getDate() <= 0) {
                StringBuilder str = CommonUtils.builderOf("");
                messageStrDate = CommonUtils.appendFormattedDate(sdf, messageDate, str);
            } else {
                if (curDate.getDate() - messageDate.getDate() == 1) {
                    StringBuilder str = CommonUtils.builderOf("");
                    messageStrDate = CommonUtils.appendFormattedDate(sdf, messageDate, str);
                } else if (curDate.getDate() - messageDate.getDate() == 2) {
                    StringBuilder str = CommonUtils.builderOf("");
                    messageStrDate = CommonUtils.appendFormattedDate(sdf, messageDate, str);
                } else {
                    messageStrDate = dateSdf.format(messageDate);
                }
            }
        } else {
            messageStrDate = dateSdf.format(messageDate);
        }
        holder.topTimeLabel.setText(messageStrDate);
        holder.topTimeLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Avatar source order is the extension avatar, then the member map's avatar for the bare id,
     * then the default square header when the member is unknown or has no avatar.
     */
    private void bindAvatar(ViewHolder holder, ChatMessage tempMsg) {
        String avatar = "";
        if (tempMsg.getUserExt() != null) {
            avatar = tempMsg.getUserExt().avatar;
        }
        if (StringUtils.isNotNullString(avatar)) {
            loadAvatar(holder.leftAvatar, avatar);
        } else {
            String message_from = tempMsg.getFromUserid();
            String from = message_from.substring((message_from.lastIndexOf("_") + 1), message_from.length());
            if (chatRoomMembers.get(from) == null) {
                holder.leftAvatar.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            String avatarUrl = chatRoomMembers.get(from).avatar;


            if (chatRoomMembers.get(from) == null || StringUtils.isNullString(avatarUrl)) {
                holder.leftAvatar.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            loadAvatar(holder.leftAvatar, avatarUrl);
        }
    }


    /**
     * Per-row cache of every sub-view of both layouts, plus the row's own GIF decoder and drawable
     * so the next bind of this row can stop and free them.
     */
    class ViewHolder {
        RelativeLayout historyLine;
        RelativeLayout rightLayout;
        ImageView rightAvatar;
        TextView rightAdminLabel;
        RensaVioEmojiTextView rightTextView;
        TextView rightTopBg;
        TextView rightNickname;
        ImageView rightProgress;
        TextView rightReadState;
        ImageView rightPicture;
        TextView rightGifView;
        LinearLayout rightSoundLayout;
        TextView rightSoundDuration;
        ImageView rightSoundProgress;
        ImageView rightSoundIcon;
        LinearLayout rightWealthLayout;
        StrokeTextView rightLevelText;
        LinearLayout rightSexAgeLayout;
        ImageView rightSexIcon;
        TextView rightAge;
        ImageView rightFamilyRole;
        ImageView rightLiveIcon;
        ImageView rightMedalIcon;
        ImageView rightGoldIcon;
        private TextView rightNobleText;
        ImageView rightPurpleIcon;
        ImageView rightRedIcon;
        ImageView rightVipIcon;
        RelativeLayout rightFamilyLayout;
        ImageView rightFamilyGradeIcon;
        TextView rightFamilyName;
        RelativeLayout leftLayout;
        ImageView leftAvatar;
        TextView leftAdminLabel;
        TextView leftNickname;
        RensaVioEmojiTextView leftTextView;
        TextView leftTopBg;
        ImageView leftPicture;
        TextView leftGifView;
        RelativeLayout leftSoundLayout;
        LinearLayout leftSoundContainer;
        ImageView leftSoundProgress;
        ImageView leftSoundIcon;
        TextView leftSoundDuration;
        ImageView leftSoundUnread;
        LinearLayout leftWealthLayout;
        StrokeTextView leftLevelText;
        LinearLayout leftSexAgeLayout;
        ImageView leftSexIcon;
        TextView leftAge;
        ImageView leftFamilyRole;
        ImageView leftLiveIcon;
        ImageView leftMedalIcon;
        ImageView leftGoldIcon;
        ImageView leftPurpleIcon;
        public TextView leftNobleText;
        ImageView leftRedIcon;
        ImageView leftVipIcon;
        RelativeLayout leftFamilyLayout;
        ImageView leftFamilyGradeIcon;
        TextView leftFamilyName;
        TextView topTimeLabel;
        TextView systemInfoText;

        RelativeLayout leftGiftLayout;
        ImageView leftGiftPicture;
        TextView leftGiftName;
        TextView leftGiftCount;
        ImageView leftGiftHeader;

        RelativeLayout rightGiftLayout;
        ImageView rightGiftHeader;
        TextView rightGiftName;
        TextView rightGiftCount;
        ImageView rightGiftPicture;

        /**
         * Owned by this row only; getView releases both before decoding a new face so recycled
         * rows do not pile up frame bitmaps.
         */
        private AnimatedGifDrawable gifDrawable;
        private GifDecoder gifDecoder;
    }

    /**
     * Receives voice messages to play: right-side voice taps, left-side taps in states other than
     * 4, and finished downloads from playSound.
     */
    public OnSoundActionListener actionListener;

    public void setActionListener(OnSoundActionListener listener) {
    }

    /**
     * One listener for all rows, dispatching on the view id and reading the message or position
     * from tags set in getView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_iv_headpic:
                    // The tag is the row position, which is used to fetch the message, sent as
                    // event 10 and stored in clickedPosition.
                    int position = (Integer) v.getTag();
                    ChatMessage clickedMessage = messages.get(position);
                    Intent headIntent = new Intent(context, UserInfoDetailActivity.class);
                    headIntent.putExtra("comefrom", "room");
                    String messageFrom = clickedMessage.getFromUserid();
                    headIntent.putExtra("userid", messageFrom.substring(messageFrom.lastIndexOf("_") + 1));
                    headIntent.putExtra("indexFrom", 0);
                    Map<String, Object> imap = new HashMap<>();
                    imap.put("position", position);
                    chatRoomListener.onMapEvent(10, imap);
                    clickedPosition = position;
                    break;

                case R.id.right_iv_text_readState_iv:
                    ChatMessage chatMessage = (ChatMessage) v.getTag();
                    // Only messages in state 4 send event 6 with the message under "chatMessage".
                    if (chatMessage.getState() == 4) {
                        Map<String, Object> map = CommonUtils.mapOfMessage("chatMessage", chatMessage);
                        chatRoomListener.onMapEvent(6, map);
                    }
                    break;

                case R.id.right_message_pic:
                    ChatMessage tag = (ChatMessage) v.getTag();
                    // Pictures without a message id do nothing; otherwise event 1 carries the
                    // message under "item".
                    if (!StringUtils.isNullString(tag.getMsgID())) {
                        Map<String, Object> map = CommonUtils.mapOfMessage("item", tag);
                        chatRoomListener.onMapEvent(1, map);
                    }
                    break;
                case R.id.left_message_pic:
                    ChatMessage leftTag = (ChatMessage) v.getTag();
                    if (!StringUtils.isNullString(leftTag.getMsgID())) {
                        Map<String, Object> map = CommonUtils.mapOfMessage("item", leftTag);
                        chatRoomListener.onMapEvent(1, map);
                    }
                    break;
                case R.id.right_ll_sound_layout:
                    ChatMessage chatMsg = (ChatMessage) v.getTag();
                    int pos = (Integer) v.getTag(R.id.right_ll_sound_layout);
                    // Right-side voice taps go straight to actionListener, since our own audio
                    // needs no download.
                    if (chatMsg.getCommType() == 2) {
                        if (actionListener != null) {
                            actionListener.onSoundAction(chatMsg, pos, ChatRoomMessageAdapter.this);
                        }
                    }
                    break;
                case R.id.left_rel_sound_layout:
                    ChatMessage msgTemp = (ChatMessage) v.getTag();
                    final int soundPos = (Integer) v.getTag(R.id.left_rel_sound_layout);
                    if (msgTemp.getCommType() == 2) {
                        // Left-side voice: state 4 downloads through playSound; state 6 plays a
                        // local file when one is recorded and downloads otherwise; any other state
                        // goes to actionListener.
                        if (msgTemp.getState() == 4) {
                            playSound(msgTemp, soundPos);
                        } else if (msgTemp.getState() == 6) {
                            if (!StringUtils.isNullString(msgTemp.getLocalFileName())) {
                                if (actionListener != null) {
                                    actionListener.onSoundAction(msgTemp, soundPos, ChatRoomMessageAdapter.this);
                                }
                            } else {
                                playSound(msgTemp, soundPos);
                            }
                        } else {
                            if (actionListener != null) {
                                actionListener.onSoundAction(msgTemp, soundPos, ChatRoomMessageAdapter.this);
                            }
                        }
                    }
                    break;
                // Own avatar opens the current user's profile screen.
                case R.id.right_iv_headpic:
                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "room");

                    intent.putExtra("userid", ApplicationBase.userInfo.getUserid());
                    context.startActivity(intent);
                    break;
                case R.id.gift_new_header_right:
                case R.id.gift_new_header_left:
                    // An empty tag (group gift) does nothing; the current user's own id opens the
                    // profile, and any other id is sent as event 11.
                    String userId = (String) v.getTag();
                    if (!StringUtils.isNullString(userId)) {
                        if (ApplicationBase.userInfo.getUserid().equals(userId)) {
                            Intent userinfo = new Intent(context, UserInfoDetailActivity.class);
                            userinfo.putExtra("userid", ApplicationBase.userInfo.getUserid());
                            context.startActivity(userinfo);
                        } else {
                            Map<String, Object> fromMap = new HashMap<>();
                            fromMap.put("fromUserId", userId);
                            chatRoomListener.onMapEvent(11, fromMap);
                        }
                    }
                    break;
                // The system notice's tag holds the full announcement text, which is shown in a
                // dialog.
                case R.id.system_info:
                    String announceText = (String) v.getTag();
                    if (!StringUtils.isNullString(announceText)) {
                        showFamilyIntroDialog(announceText);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Long presses send event 8 for a left avatar and event 9 for another user's gift header;
     * returning true consumes every long press so no click follows.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            switch (v.getId()) {

                case R.id.left_iv_headpic:
                    int position = (Integer) v.getTag();
                    Map<String, Object> imap = new HashMap<>();
                    imap.put("position", position);
                    chatRoomListener.onMapEvent(8, imap);
                    break;

                case R.id.gift_new_header_right:
                case R.id.gift_new_header_left:
                    String userId = (String) v.getTag();
                    if (!StringUtils.isNullString(userId)) {

                        if (!ApplicationBase.userInfo.getUserid().equals(userId)) {
                            Map<String, Object> fromMap = CommonUtils.mapOfBoolean("fromUserId", userId);
                            chatRoomListener.onMapEvent(9, fromMap);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Marks the row as playing, sets the message to state 11 both in memory and in the stored chat
     * data, then downloads the audio; on success the message moves to state 5 with its local path
     * and goes to actionListener.
     */
    private void playSound(final ChatMessage message, final int position) {
        String url = "";
        playingPosition = position;
        if (ChatRoomChatActivity.instance != null) {
            ChatRoomChatActivity.instance.isPlaying = true;
        }
        url = ApiClient.formatUrl(message.getBody());
        String filename = "";
        message.setState(11);
        // The stored state is updated through the application instance so it persists beyond this
        // adapter.
        CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(message.getMsgID(), 11);
        FileDownloader down = new FileDownloader(url, new ResultCallback() {
            @Override
            public void onSuccess(String tag) {
                playingPosition = -1;
                if (ChatRoomChatActivity.instance != null) {
                    ChatRoomChatActivity.instance.isPlaying = false;
                }
                if (message != null) {
                    message.setState(5);
                    message.setLocalFileName(tag);
                    notifyDataSetChanged();
                    if (actionListener != null) {
                        actionListener.onSoundAction(message, position, ChatRoomMessageAdapter.this);
                    }
                }
            }

            @Override
            public void onProgress(int currentProgress) {
                // Each progress callback clears the playing flags and sets state 6, which the left
                // voice click treats as partly downloaded.
                playingPosition = -1;
                if (ChatRoomChatActivity.instance != null) {
                    ChatRoomChatActivity.instance.isPlaying = false;
                }
                if (message != null) {
                    message.setState(6);
                    notifyDataSetChanged();
                }
            }

            // A failure leaves the message in state 11 and the playing flags as they were set.
            @Override
            public void onFailure(int errCode) {
            }
        }, true);
        StringBuilder builder = new StringBuilder();
        // The audio file path is built under StorageUtils2.audioDir from the message id.
        filename = CommonUtils.appendMessageId(builder, StorageUtils2.audioDir, "/", message, "");
        down.setPath(filename);
        down.start();
        // Redraws immediately so the row reflects state 11 and the playing position before the
        // download finishes.
        notifyDataSetChanged();
    }

    /**
     * Accepts null or empty input; any other non-numeric text makes Integer.parseInt throw
     * NumberFormatException, and the parsed value is discarded.
     */
    public void verifyNumeric(String numeric) {
        if (!StringUtils.isNullString(numeric)) {
            Integer.parseInt(numeric);
        }
    }

    /**
     * Same check as verifyNumeric: empty passes, non-numeric text throws NumberFormatException.
     */
    public void checkNumeric(String numeric){
        if(!StringUtils.isNullString(numeric)){
            Integer.parseInt(numeric);
        }
    }
    public interface OnSoundActionListener {
        public abstract void onSoundAction(ChatMessage message, int clickPosition, ChatRoomMessageAdapter adapter);
    }

    /**
     * Stops the animation, recycles each frame's bitmap and detaches callbacks, then removes the
     * drawable from gifDrawables; the drawable must not be drawn afterwards, which is why getView
     * replaces it right after calling this.
     */
    private void releaseGifFrames(AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            animationDrawable.stop();
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            gifDrawables.remove(animationDrawable);
            animationDrawable.setCallback(null);
        }

    }

    /**
     * True only when the SendBean, its init data and its show_icon all exist and the role flag is
     * non-zero; every role badge depends on this.
     */
    private boolean hasFamilyRole() {
        if (sendBean != null) {
            if (sendBean.init != null) {
                if (sendBean.init.show_icon != null && 0 != sendBean.init.show_icon.getRole()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Supplies live_icon and family_icon URLs and the role flag; bindPropertyIcons reads
     * sendBean.init for live levels inside a try, so a missing SendBean just skips that icon.
     */
    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Stores the caller's list itself; call notifyDataSetChanged after changing it.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public void setChatRoomMembers(HashMap<String, ChatRoomMember> chatRoomMember) {
        this.chatRoomMembers = chatRoomMember;
    }

    /**
     * Sets the create time whose received messages get the history divider.
     */
    public void setLastCreateTime(long time) {
        this.lastCreateTime = time;
    }

    /**
     * Walks the sender's property strings, each a prefix and value joined by an underscore, and
     * shows the matching badges; matching uses contains, so wealth, charm and live all draw into
     * the same view and the last matching property wins, e.g. a list with wealth before charm ends
     * on the charm icon.
     */
    private void bindPropertyIcons(TextView adminLabel, LinearLayout sexAgeLayout, ImageView sexIcon, TextView ageText,
                                   ImageView familyRole, ImageView wealthAndCharm, TextView levelText, ImageView xingguangIcon, ImageView vipIcon,
                                   RelativeLayout familyLayout, ImageView familyGradeIcon, TextView familyName, ChatMessage tempMsg) {
        if (tempMsg.getUserExt() != null && tempMsg.getUserExt().propertys != null && tempMsg.getUserExt().propertys.size() > 0) {
            ArrayList<String> propertys = tempMsg.getUserExt().propertys;
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                if (tempMsg.getFromUserid().equals("")) {
                    CommonUtils.logLevelMessage("", property, 5, "");
                }
                if (property.contains("role_") && hasFamilyRole()) {
                    // The role code comes from CommonUtils.substringAfter; 15, 10 and 5 pick the
                    // badge, and 1 hides both the role and the admin label.
                    String role = CommonUtils.substringAfter(property,"_",1);
                    if ("15".equals(role)) {
                        familyRole.setVisibility(View.VISIBLE);
                        familyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                    } else if ("10".equals(role)) {
                        familyRole.setVisibility(View.VISIBLE);
                        familyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                    } else if ("5".equals(role)) {
                        familyRole.setVisibility(View.VISIBLE);
                        familyRole.setBackgroundResource(R.drawable.ms_family_elders);
                    } else if("1".equals(role)){
                        familyRole.setVisibility(View.GONE);
                        adminLabel.setVisibility(View.GONE);
                    }
                }
                if (property.contains("wealth_")) {
                    if (StringUtils.isNotNullString(wealthGrade.getWealthUrl(property))) {
                        wealthAndCharm.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthAndCharm, DisplayOptions.rgb565Options);
                    }
                }
                if (property.contains("charm_")) {
                    wealthAndCharm.setVisibility(View.VISIBLE);
                    // The charm level is the text after the prefix, passed with "2" to CharmGrade
                    // to build the icon URL.
                    property = property.replace("charm_", "");
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(property, "2"), wealthAndCharm, DisplayOptions.rgb565Options);
                }
                if (property.contains("live_")) {
                    try {
                        // Levels 1 to 9 are padded to two digits, so "live_7" gives "07" while
                        // "live_12" stays "12"; a non-numeric level throws and the empty catch
                        // skips the icon.
                        String levelName = property.substring(property.indexOf("_") + 1);
                        if (Integer.parseInt(levelName) > 0 && Integer.parseInt(levelName) < 10) {
                            levelName = "0" + levelName;
                        }
                        String iconUrl = "";
                        if(!StringUtils.isNullString(sendBean.init.live_icon)) {
                            iconUrl = sendBean.init.live_icon.replace("", levelName);
                        }
                        wealthAndCharm.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(iconUrl, wealthAndCharm, pictureOptions);
                    } catch (Exception e) {

                    }
                }
                if (property.contains("gold_")) {
                    String goldLevel = property.substring(property.indexOf("_") + 1);
                }
                if (property.contains("purple_")) {
                    String purpleLevel = property.substring(property.indexOf("_") + 1);
                }
                if (property.contains("red_")) {
                    String redLevel = property.substring(property.indexOf("_") + 1);
                }
                // The nobility level sets the background of the level text through
                // NobilityIconUtils.
                if (property.contains("nobleLevel_")) {
                    String nobilityLevel = property.substring(property.indexOf("_") + 1);
                    NobilityIconUtils.setNobilityBackIcon(levelText, nobilityLevel);
                }
                // Star badges need the star map loaded; an unknown level passes an empty string to
                // the loader but still makes the icon visible.
                if (property.contains("star_")) {
                    if (starIcons != null && starIcons.size() > 0) {
                        String level = CommonUtils.substringAfter(property,"_",1);
                        String iconUrl = starIcons.get(level);
                        ImageLoader.getInstance().displayImage(StringUtils.isNullString(iconUrl) ? "" : iconUrl, xingguangIcon, pictureOptions);
                        xingguangIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Gender "1" selects the male icon and background, anything else the female ones;
                // the age property fills the age text.
                if (property.contains("gender_")) {
                    sexAgeLayout.setVisibility(View.VISIBLE);
                    String gender = property.substring(property.indexOf("_") + 1);
                    if (StringUtils.isNotNullString(gender) && "1".equals(gender)) {
                        sexIcon.setImageResource(R.drawable.room_man_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        sexIcon.setImageResource(R.drawable.room_woman_icon);
                        sexAgeLayout.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                }
                if (property.contains("age_")) {
                    String age = property.substring(property.indexOf("_") + 1);
                    ageText.setText(age);
                }
                // VIP properties always hide the VIP icon.
                if (property.contains("vip_")) {
                    String vipLevel = property.substring(property.indexOf("_") + 1);
                    vipIcon.setVisibility(View.GONE);
                }

                // The family badge needs the family flag or chat mode 1, plus a family level on
                // the extension; it runs inside the loop, so it is rebound once per property.
                if ((ChatMessageJson.familyFlag == 1 || chatMode == 1) &&
                        tempMsg.getUserExt() != null && tempMsg.getUserExt().family != null
                        && !StringUtils.isNullString(tempMsg.getUserExt().family.getLevel())) {
                    try {
                        familyLayout.setVisibility(View.VISIBLE);
                        String grade = tempMsg.getUserExt().family.getLevel();
                        // Levels map to backgrounds in steps of two: 1 to 2 uses bg_1, 3 to 4
                        // bg_3, up to 17 to 18 bg_17, 19 bg_19, 20 and above bg_20; a level of 0
                        // or below, including non-numeric text, falls to the second check and uses
                        // bg_3.
                        int familyLevel = StringUtils.parseIntOrZero(grade);
                        if (familyLevel > 0 && familyLevel < 3) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                        } else if (familyLevel < 5) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                        } else if (familyLevel < 7) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                        } else if (familyLevel < 9) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                        } else if (familyLevel < 11) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                        } else if (familyLevel < 13) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                        } else if (familyLevel < 15) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                        } else if (familyLevel < 17) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                        } else if (familyLevel < 19) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                        } else if (familyLevel == 19) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                        } else if (familyLevel >= 20) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                        }

                        if (!StringUtils.isNullString(tempMsg.getUserExt().family.getName())) {
                            String name = tempMsg.getUserExt().family.getName();
                            // Names longer than five characters are cut to five plus "...", so an
                            // eight-character name shows its first five.
                            if (name.length() > 5) {
                                name = name.substring(0, 5) + "...";
                            }
                            familyName.setText(name);
                        }
                        // The grade icon URL is built from the room's family_icon and the raw
                        // grade text; without it the grade icon is hidden.
                        if (sendBean != null && sendBean.init != null && !StringUtils.isNullString(sendBean.init.family_icon)) {
                            String iconUrl = sendBean.init.family_icon.replace("", grade);
                            ImageLoader.getInstance().displayImage(iconUrl, familyGradeIcon, pictureOptions);
                            familyGradeIcon.setVisibility(View.VISIBLE);
                        } else {
                            familyGradeIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // When showIcon is set, each zero flag hides its badge; wealth, charm and the xingguang
        // flag all share one view, so any of those three being zero hides it.
        if (showIcon != null) {
            if (showIcon.getFamily() == 0) {
                familyLayout.setVisibility(View.GONE);
            }
            if (showIcon.getCharm() == 0) {
                wealthAndCharm.setVisibility(View.GONE);
            }
            if (showIcon.getTuhao() == 0) {
                wealthAndCharm.setVisibility(View.GONE);
            }
            if (showIcon.getMingren() == 0) {
                xingguangIcon.setVisibility(View.GONE);
            }
            if (showIcon.getNobility() == 0) {
                levelText.setVisibility(View.GONE);
            }
            if (showIcon.getXingguang() == 0) {
                wealthAndCharm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the announcement in a dialog that closes on an outside touch or on the close icon.
     */
    private void showFamilyIntroDialog(String text) {
        final Dialog familyDialog = new Dialog(context,
                R.style.withBackgroundDialog);
        familyDialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dialog_layout_family_intro,
                null, false);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_delete);
        TextView tvIntro = (TextView) view.findViewById(R.id.tv_intro);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("");
        if (StringUtils.isNotNullString(text)) {
            tvIntro.setText(text);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (familyDialog != null)
                    familyDialog.cancel();
            }
        });
        familyDialog.setContentView(view);
        familyDialog.show();
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; the sound starters are posted here.
     */
    private Handler handler = new Handler();

    /**
     * Creates one shared face getter on first use and reconfigures it on every call, so all rows
     * receive the same instance; the default face type is sized to 10sp square.
     */
    private FaceUtil.FaceImageGetter getFaceOptions(FaceUtil.FaceType faceType) {
        if (defaultFaceOptions == null) {
            defaultFaceOptions = new FaceUtil.FaceImageGetter(false, true);
        }
        defaultFaceOptions.applyFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceOptions.setSize(AppUtils.spToPx(context, 10), AppUtils.spToPx(context, 10));
        }
        return defaultFaceOptions;
    }

    /**
     * Shared GIF face getter created lazily; the default GIF type is sized to 27 by 27.
     */
    private FaceUtil.FaceImageGetter getGifFaceOptions(FaceUtil.FaceType faceType) {
        if (defaultGifFaceOptions == null) {
            defaultGifFaceOptions = new FaceUtil.FaceImageGetter(false);
        }
        defaultGifFaceOptions.applyFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceOptions.setSize(27, 27);
        }
        return defaultGifFaceOptions;
    }


    /**
     * Builds the left-side gift card; in the first Type branch, known receivers' nicknames are
     * joined with commas and the trailing comma removed (two receivers give "A,B"), and otherwise
     * a non-empty Type text minus newlines is shown as the name.
     */
    private void bindGiftReceiveMessage(ViewHolder holder, ChatMessage tempMsg) {
        try {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.leftAvatar.setVisibility(View.VISIBLE);
            holder.leftGiftLayout.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject(tempMsg.getBody());
            Gift gift = AppPrefs.parseGift(object.optJSONObject("gift").toString());
            String receiverIdsStr = object.optJSONArray("Forward").toString();
            String notifyStr = object.getString("Type");
            String giftNum = "0";
            if (object.has("giftNum")) {
                giftNum = object.getString("giftNum");
            }
            JSONArray receiverIds = new JSONArray(receiverIdsStr);

            if ("".equals(notifyStr)) {
                String names = "";
                for (int i = 0; i < receiverIds.length(); i++) {
                    String receiverId = receiverIds.getString(i);
                    ChatRoomMember user = chatRoomMembers.get(receiverId);
                    if (user != null) {
                        names += user.nickname + ",";
                    }
                }
                if (receiverIds.length() > 1) {
                    if (names.length() > 0) {
                        names = names.substring(0, names.length() - 1);
                    }
                } else {
                    if (names.length() > 0) {
                        names = names.substring(0, names.length() - 1);
                    }
                }
                names = names.replace("\n", "");
                if (receiverIds.length() > 1) {
                    holder.leftGiftName.setText("" + names + "" + receiverIds.length() + "");
                } else {
                    holder.leftGiftName.setText("" + names);
                }
            } else {
                if (StringUtils.isNotNullString(notifyStr)) {
                    String names = notifyStr;
                    names = names.replace("\n", "");
                    holder.leftGiftName.setText("" + names);
                }
            }
            String message_from = tempMsg.getFromUserid();
            String from = message_from.substring((message_from.lastIndexOf("_") + 1), message_from.length());
            // Header tag handling matches the sent card: the single receiver's id, or an empty tag
            // with the group icon when there are several receivers.
            holder.leftGiftHeader.setTag(from);
            holder.leftGiftHeader.setOnClickListener(clickListener);
            holder.leftGiftHeader.setOnLongClickListener(longClickListener);
            if (receiverIds.length() == 1) {
                String receiverId = "" + receiverIds.get(0);
                ChatRoomMember user = chatRoomMembers.get(receiverId);
                holder.leftGiftHeader.setTag(receiverId);
                if (user != null) {
                    loadAvatar(holder.leftGiftHeader, user.avatar);
                }
            } else {
                holder.leftGiftHeader.setTag("");
                holder.leftGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }
            if (gift != null) {
                loadAvatar(holder.leftGiftPicture, gift.getImage());

                // A giftNum above 0 is shown as the count, otherwise the message file length; a
                // non-numeric count throws and is logged with the left-side prefix.
                if (!StringUtils.isNullString(giftNum) && Integer.parseInt(giftNum) > 0) {
                    holder.leftGiftCount.setText(gift.getName() + "" + giftNum);
                } else {
                    holder.leftGiftCount.setText(gift.getName() + "" + tempMsg.getFileLength());
                }
            }
        } catch (Exception e) {
            AppLogs.logError(CommonUtils.builderOf("====left====e=").append(e.getMessage()).toString());
        }
    }

    /**
     * System notices take one of three paths: a JSON body of type "ordinary" shows nickname
     * followed by content, an "announce" tip shows a truncated announcement with faces, and any
     * other body is rendered with faces as is.
     */
    private void bindSystemMessage(ViewHolder holder, ChatMessage tempMsg) {
        String body = tempMsg.getBody();
        SpannableStringBuilder builder = null;
        String str1 = "";
        String str2 = "";
        String str3 = "";
        // A body is treated as JSON only when it contains both braces; a parse failure is
        // swallowed and the notice stays hidden.
        if (!StringUtils.isNullString(body) && (body.contains("{") && body.contains("}"))) {
            JSONObject object = null;
            try {
                object = new JSONObject(tempMsg.getBody());
                if (object.has("type")) {
                    if ("ordinary".equals(object.getString("type"))) {
                        holder.systemInfoText.setVisibility(View.VISIBLE);
                        holder.systemInfoText.setText("");
                        if (object.has("nickname")) {
                            str1 = object.getString("nickname");
                            holder.systemInfoText.append(str1);
                        }
                        if (object.has("content")) {
                            str2 = object.getString("content");
                        }
                        holder.systemInfoText.append(str2);

                    }
                }
            } catch (JSONException e) {

            }
        } else if ("announce".equals(tempMsg.getTipContent())) {
            String content = tempMsg.getBody();
            if (!StringUtils.isNullString(content)) {
                holder.systemInfoText.setVisibility(View.VISIBLE);
                // Announcements longer than 25 characters are cut to 25 plus "...", so a
                // 40-character text shows its first 25.
                if (content.length() > 25) {
                    content = content.substring(0, 25);
                    content = CommonUtils.concatStrings(content, "...");
                    str3 = "";
                }
                FaceUtil.FaceImageGetter faceOptions = getFaceOptions(FaceUtil.FaceType.DefaultFace);
                getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace);
                faceView.renderText(tempMsg.getMsgID(), holder.systemInfoText, content, faceOptions, true);
                holder.systemInfoText.setMovementMethod(LinkMovementMethod.getInstance());
                // The colored suffix and the click-to-expand listener are added only when str3 is
                // non-empty; otherwise any listener left from a recycled row is removed.
                if (!StringUtils.isNullString(str3)) {
                    builder = new SpannableStringBuilder(str3);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.family_systmsg_blue)),
                            0, str3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (builder != null) {
                    holder.systemInfoText.append(builder);
                    holder.systemInfoText.setTag(content);
                    holder.systemInfoText.setOnClickListener(clickListener);
                } else {
                    holder.systemInfoText.setOnClickListener(null);
                }
            }
        } else {
            holder.systemInfoText.setVisibility(View.VISIBLE);
            FaceUtil.FaceImageGetter faceOptions = getFaceOptions(FaceUtil.FaceType.DefaultFace);
            getGifFaceOptions(FaceUtil.FaceType.DefaultGifFace);
            faceView.renderText(tempMsg.getMsgID(), holder.systemInfoText, tempMsg.getBody(), faceOptions, true);
            holder.systemInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * An empty URL shows the default header; otherwise the loader binds the image to the view and
     * the memory-cache key, built from the URL and the view's target size as the loader does, is
     * recorded once.
     */
    private void loadAvatar(ImageView imageView, String url) {
        String cacheImagUri = "";
        if (StringUtils.isNullString(url)) {
            imageView.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, headerOptions);
            cacheImagUri = MemoryCacheUtils.generateKey(url, ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.createImageSize(0, 0)));
            if (!cachedKeys.contains(cacheImagUri)) {
                cachedKeys.add(cacheImagUri);
            }
        }
    }

    /**
     * Bubble type 1 masks into the left shape and 2 into the right; an empty URL shows the masked
     * placeholder, and a cache hit under the raw URL shows the already masked bitmap.
     */
    private void loadBubbleImage(final ImageView imageView, final String url, final int bubbleType) {
        String cacheImagUri = "";
        if (StringUtils.isNullString(url)) {
            imageView.setImageBitmap(bubbleType == 1 ? bmpLeft : bmpRight);
        } else {
            if (cache.get(url) != null) {
                imageView.setImageBitmap(cache.get(url));
            } else {
                // loadImage is used instead of displayImage so the downloaded bitmap can be masked
                // before it is shown; the placeholder is shown when loading starts and on failure.
                ImageLoader.getInstance().loadImage(url, pictureOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        imageView.setImageBitmap(bubbleType == 1 ? bmpLeft : bmpRight);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        imageView.setImageBitmap(bubbleType == 1 ? bmpLeft : bmpRight);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap newBitmap = decorateBubble(loadedImage, bubbleType, false, false);
                            imageView.setImageBitmap(newBitmap);
                            // The masked result goes into the memory cache under the raw URL, so
                            // the next bind of the same picture skips both download and masking.
                            cache.put(url, newBitmap);
                            cachedKeys.add(url);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                cachedKeys.add(url);
            }
        }
    }

    /**
     * Scales the image down to fit a 165dp box (500 by 375 when forLargerImage is set), keeping
     * its aspect ratio, optionally blurs and tints it, then clips it to the bubble drawable; flag
     * must be 1 or 2 or there is no bubble to draw.
     */
    private Bitmap decorateBubble(Bitmap bitmap, int flag, boolean customBg, boolean forLargerImage) {
        int width = forLargerImage ? 500 : AppUtils.dpToPx(context, 165);
        int height = forLargerImage ? 375 : AppUtils.dpToPx(context, 165);
        // On a 3x screen the box is 495px: a 990 by 495 image scales by 0.5 to 495 by 247, a tall
        // image scales by 495 over its height, and a square 1000px image scales to 495 by 495;
        // smaller images stay as they are.
        if (bitmap.getHeight() != bitmap.getWidth()) {
            if (bitmap.getHeight() > bitmap.getWidth() && bitmap.getHeight() > height) {
                float wh = (height * 1.0f) / bitmap.getHeight();
                bitmap = scaleBitmap(bitmap, wh, wh);
            }
            if (bitmap.getWidth() > bitmap.getHeight() && bitmap.getWidth() > width) {
                float wh = (width * 1.0f) / bitmap.getWidth();
                bitmap = scaleBitmap(bitmap, wh, wh);
            }
        } else if (bitmap.getHeight() > height && bitmap.getWidth() > width) {
            float wh = (width * 1.0f) / bitmap.getWidth();
            bitmap = scaleBitmap(bitmap, wh, wh);
        }
        // With a custom background the image is blurred with radius 24 and a color rectangle is
        // painted over it before masking.
        if (customBg) {
            bitmap = ImageUtils.fastBlur(bitmap, 24);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(""));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }


        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Drawable bgDrawable = null;
        if (flag == 1) {
            bgDrawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
        }
        if (flag == 2) {
            bgDrawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
        }
        // 以气泡形状为遮罩绘制图片
        Canvas canvas = new Canvas(output);
        bgDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bgDrawable.draw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Scales by the given ratios with filtering; a bitmap with zero width or height is returned
     * unchanged, since createBitmap cannot take an empty size.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratioWidth, float ratioHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratioWidth, ratioHeight);
        Bitmap newBM;
        if (origin.getWidth() <= 0 || origin.getHeight() <= 0) {
            newBM = origin;
        } else {
            newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                    origin.getHeight(), matrix, true);
        }
        return newBM;
    }

}
