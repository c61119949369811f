/*
 * Binds chat-room messages to rows of one layout that holds a right-hand widget set for sent
 * messages and a left-hand set for received ones. Each bind hides every widget, then shows only
 * those that the send type and comm type call for. getView dispatches by comm type to helpers for
 * animated big faces, images, voice clips, gifts, text or game results and system notices. It then
 * fills nickname, badges and avatar from the message's extension data or from the member map. Two
 * shared listeners read the tags set during binding and report most taps to the MapCallback as
 * numbered events. playSound downloads voice clips, and release frees the bitmaps and cache
 * entries the adapter created.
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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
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
import com.obdario.common.util.DownloadProgressHandler;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.http.ApiClient;
import com.obdario.data.parser.JsonParser;
import com.ms.rensavio.R;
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

import app.text.util.helper.CommonUtils;
import base.android.app.util.CollectionUtils;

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

public class ChatRoomMessageAdapter2 extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and start the profile and gift-detail activities, so it
     * must be able to start activities.
     */
    private Context context;
    /**
     * Backing list assigned by setMessages and read by position; the adapter keeps the caller's
     * list reference, so changes to it appear after notifyDataSetChanged. When it is null,
     * getCount reports zero rows.
     */
    private List<ChatMessage> messages;

    /**
     * Built in the constructor with 4dp rounded corners and the default square header for the
     * loading and failure images. loadHeader uses it for avatars and gift pictures.
     */
    private DisplayImageOptions headerOptions = null;
    /**
     * Plain RGB_565 options with the picture_default placeholder, used by applyProperties for the
     * live, star and family-grade icons.
     */
    private DisplayImageOptions pictureOptions = null;

    /**
     * Room members keyed by user id. Rows look members up by the part of fromUserid after its last
     * underscore, and gift rows look them up by the raw ids in the "Forward" array. getView
     * dereferences it without a null check, so setMemberMap must run before rows with comm types
     * 0, 1, 2, 6 or 7 are bound.
     */
    private HashMap<String, ChatRoomMember> memberMap;
    /**
     * bindTopTime uses timeFormat for messages from up to two days back in the current month, and
     * dateFormat ("yyyy-MM-dd") for older ones.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Renders message text with emoji faces into text views; the constructor turns GIF faces off
     * before init, and release shuts it down.
     */
    private ChatFaceRenderer faceView;
    /**
     * defaultBitmap is decoded once from picture_default. The two bubble bitmaps are that picture
     * masked into the left and right bubble shapes, and they serve as the placeholder whenever a
     * message image URL is empty, is still loading or has failed.
     */
    private Bitmap defaultBitmap = null;
    private Bitmap leftBubbleBitmap = null;
    private Bitmap rightBubbleBitmap = null;

    /**
     * Upper bound (239dp in pixels) for a voice bubble's width, whatever the clip length.
     */
    private int maxSoundWidth;//录音最大宽度
    /**
     * Base width of every voice bubble, 20% of the screen width, added before the length-scaled
     * part.
     */
    private int soundPadding;

    /**
     * Row index whose clip playSound is fetching, or -1 when none. Both download callbacks reset
     * it, and the sound binders compare it with the row position to decide whether to show the
     * playing animation.
     */
    public int  playingPosition = -1;//正在播放语音的消息位置
    /**
     * stopFrames removes a drawable from this list after recycling its frames. release stops every
     * drawable still listed whose first frame bitmap is not yet recycled.
     */
    public List<AnimatedGifDrawable> gifDrawables = new ArrayList<>();
    /**
     * The image loader's shared memory cache. loadMessageImage stores bubble-masked bitmaps here
     * under the plain URL, and release evicts them through loadedKeys.
     */
    private MemoryCache memoryCache;
    /**
     * Cache keys this adapter has used: loadHeader adds the loader's size-qualified key once, and
     * loadMessageImage adds plain URLs, possibly more than once. release walks the list to evict
     * each key from the memory and disk caches, and repeats are harmless because the second memory
     * lookup finds nothing.
     */
    private List<String> loadedKeys = new ArrayList<>();
    /**
     * Both helpers turn "wealth_" and "charm_" property strings into icon URLs in applyProperties.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * Filled once in the constructor from JsonParser. applyProperties looks up a "star_" property
     * by the text after its first underscore to get the medal image URL.
     */
    private Map<String, String> starMap = null;

    /**
     * Both face helpers are created lazily on first use and then reused, with the face type and
     * size reapplied on every call.
     */
    private FaceUtil.FaceImageGetter faceHelper;

    private FaceUtil.FaceImageGetter gifFaceHelper;

    /**
     * Receives event codes with a small map of extras: 1 image tap, 6 resend, 8 avatar long press,
     * 9 gift-header long press, 10 avatar tap, 11 gift-header tap on another user, 12 image long
     * press, 13 text long press.
     */
    private MapCallback mapCallback;

    /**
     * Mode 1 makes received rows show the top time line. It also lets applyProperties show the
     * family badge even when ChatMessageJson.familyFlag is not 1.
     */
    private int mode =0;
    /**
     * A received row whose create time equals this value shows the history divider line in mode 1.
     */
    private long lastTopTime=0;

    /**
     * Text paint sized to 16sp in pixels, used only to measure a text body. Bodies narrower than
     * 50px are centered in their bubble.
     */
    private TextPaint textPaint;
    /**
     * Created on the constructing thread's looper; the sound binders post their delayed animation
     * runnables to it.
     */
    private Handler handler = new Handler();

    /**
     * Callback invoked when a voice clip is ready to play. It runs when a left clip with a local
     * file is tapped, when a right clip is tapped, and after playSound finishes a download.
     */
    public interface OnMessageActionListener {
        void onSoundClick(ChatMessage item, int position, ChatRoomMessageAdapter2 adapter);
    }

    /**
     * Public and optional; every call site checks it for null before calling.
     */
    public OnMessageActionListener listener;
    /**
     * Room init data set by setSendBean. Role-icon visibility and the live and family icon
     * templates are read from its init object.
     */
    private SendBean sendBean;
    /**
     * The default of 10 is replaced in the constructor by 5dp in pixels, the corner radius for
     * express images.
     */
    private int imageCornerRadius = 10;
    /**
     * Per-badge visibility flags. A zero flag hides that badge group after applyProperties has
     * run, so the flags override property data.
     */
    private ShowIcon showIcon;
    /**
     * Replaced in the constructor by the express_image_size_chat_thumb dimension; express images
     * in both bubbles are forced to this square size.
     */
    private int expressImageSize = 180;

    /**
     * One listener shared by every row. Each case relies on the tag that getView or a bind helper
     * set on that view: an Integer position for the left avatar, a ChatMessage for the read-state
     * icon, pictures and sound bubbles, a user-id String for gift headers, and the body String for
     * system info.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Sends the row position under "position" as event 10 and stores it in
                // headPosition for the host to read.
                case R.id.left_iv_headpic:
                    Map<String, Integer> integerMap = new HashMap<>();
                    int position = (Integer) v.getTag();
                    ChatMessage headMsg = messages.get(position);
                    integerMap.put("position", position);
                    mapCallback.onMapEvent(10, integerMap);
                    headPosition = position;
                    break;
                // The right avatar always belongs to the current user, so it opens that user's own
                // profile directly, without going through the callback.
                case R.id.right_iv_headpic:
                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "room"); //我的个人资料 （查看我的资料使用）
                    intent.putExtra("userid", ApplicationBase.userInfo.getUserid());
                    context.startActivity(intent);
                    break;
                case R.id.right_iv_text_readState_iv:
                    // updateSendState shows this icon as a resend button only for state 4, and
                    // only that state raises event 6 with the message under "chatMessage".
                    ChatMessage messageRead = (ChatMessage) v.getTag();
                    if (messageRead.getState() == 4) {//重新发送
                        Map<String, ChatMessage> messageMap = CommonUtils.mapOfMessage("chatMessage", messageRead);
                        mapCallback.onMapEvent(6, messageMap);
                    }
                    break;
                case R.id.right_message_pic:

                    // Image taps are forwarded as event 1 only when the message already has a
                    // message id; images without one ignore the tap.
                    ChatMessage item = (ChatMessage) v.getTag();
                    if (!StringUtils.isNullString(item.getMsgID())) {
                        Map<String, ChatMessage> map = CommonUtils.mapOfMessage("item", item);
                        mapCallback.onMapEvent(1, map);
                    }
                    break;
                case R.id.left_message_pic:

                    ChatMessage commonMessage = (ChatMessage) v.getTag();
                    if (!StringUtils.isNullString(commonMessage.getMsgID())) {
                        Map<String, ChatMessage> map = CommonUtils.mapOfMessage("item", commonMessage);
                        mapCallback.onMapEvent(1, map);
                    }
                    break;
                case R.id.left_rel_sound_layout:
                    // The message comes from the plain tag, and the position from the tag keyed by
                    // this view's id; getView sets both on every bind.
                    ChatMessage leftChatMessage = (ChatMessage) v.getTag();
                    int leftChatRoomSoundpostion = (int) v.getTag(R.id.left_rel_sound_layout);
                    if (leftChatMessage != null && leftChatMessage.getCommType() == 2) {
                        // Makes sure a RoomMessageEntity row exists for this message id, inserting
                        // one on first tap, before any playback path runs.
                        RoomMessageEntity mRoomMessageEntity = RoomMessageDao.getInstance().findOneByMsgId(leftChatMessage.getMsgID());
                        if (mRoomMessageEntity == null) {
                            mRoomMessageEntity = new RoomMessageEntity();
                            mRoomMessageEntity.setMsgId(leftChatMessage.getMsgID());
                            RoomMessageDao.getInstance().insertEntity(mRoomMessageEntity);
                        }
                        // State 4 always fetches the clip through playSound. State 6 and every
                        // other state follow the same rule: use the listener when a local file
                        // name is known, otherwise download.
                        if (leftChatMessage.getState() == 4) {
                            playSound(leftChatMessage, leftChatRoomSoundpostion);
                        } else if (leftChatMessage.getState() == 6) {
                            if (!StringUtils.isNullString(leftChatMessage.getLocalFileName())) {
                                if (listener != null) {
                                    listener.onSoundClick(leftChatMessage, leftChatRoomSoundpostion, ChatRoomMessageAdapter2.this);
                                }
                            } else {
                                playSound(leftChatMessage, leftChatRoomSoundpostion);
                            }
                        } else {
                            if (!StringUtils.isNullString(leftChatMessage.getLocalFileName())) {
                                if (listener != null) {
                                    listener.onSoundClick(leftChatMessage, leftChatRoomSoundpostion, ChatRoomMessageAdapter2.this);
                                }
                            } else {
                                playSound(leftChatMessage, leftChatRoomSoundpostion);
                            }
                        }
                    }
                    break;
                case R.id.right_ll_sound_layout:
                    // Sent clips go straight to the listener without a download step, since no
                    // local-file check is made here.
                    ChatMessage chatMessage = (ChatMessage) v.getTag();
                    int soundpostion = (int) v.getTag(R.id.right_ll_sound_layout);
                    if (chatMessage.getCommType() == 2) {
                        if (listener != null) {
                            listener.onSoundClick(chatMessage, soundpostion, ChatRoomMessageAdapter2.this);
                        }
                    }
                    break;
                case R.id.gift_new_header_left:
                case R.id.gift_new_header_right:
                    // The tag is the single receiver's id, or "" for multi-receiver gifts, which
                    // this check then ignores. Tapping your own id opens your profile; any other
                    // id goes to the host as event 11 under "fromUserId".
                    String high_userid = (String) v.getTag();
                    if (!StringUtils.isNullString(high_userid)) {
                        if (ApplicationBase.userInfo.getUserid().equals(high_userid)) {
                            Intent userDetailIntent = new Intent(context, UserInfoDetailActivity.class);
                            userDetailIntent.putExtra("comefrom", "room"); //我的个人资料 （查看我的资料使用）
                            userDetailIntent.putExtra("userid", ApplicationBase.userInfo.getUserid());

                            userDetailIntent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(ApplicationBase.userInfo.getAvatar()));
                            context.startActivity(userDetailIntent);

                        } else {
                            Map<String, String> strMap = new HashMap<>();
                            strMap.put("fromUserId", high_userid);
                            mapCallback.onMapEvent(11, strMap);
                        }
                    }
                    break;
                case R.id.system_info:
                    // bindSystemInfo sets this tag to the message body only when it also attaches
                    // this listener, so a tap here always has a body to show in the intro dialog.
                    String body = (String) v.getTag();
                    if (!StringUtils.isNullString(body)) {
                        showFamilyIntro(body);
                    }
                    break;
            }
        }
    };


    /**
     * Marks the row as playing and persists state 11 before downloading, then calls
     * notifyDataSetChanged so the row redraws with the playing animation while the download runs.
     * On success the state becomes 5, the local path is saved and the listener plays the file. On
     * failure the state becomes 6, which the left-sound click then retries through a new download.
     */
    private void playSound(final ChatMessage message, final int position) {
        playingPosition = position;
        if (ChatRoomChatActivity.instance != null) {
            ChatRoomChatActivity.instance.isPlaying = true;
        }
        // The remote path is derived from the message body; the file is saved under
        // StorageUtils2.audioDir with a name built from the message.
        String resPath = ApiClient.getFileUrl(message.getBody(), "1");
        message.setState(11);
        CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(message.getMsgID(), 11);
        FileDownloader downloader = new FileDownloader(resPath, new DownloadProgressHandler.ResultCallback() {

            @Override
            public void onSuccess(String localPath) {
                // Both callbacks clear playingPosition and the activity's playing flag first, so
                // the row stops animating whether the download worked or not.
                playingPosition = -1;
                if (ChatRoomChatActivity.instance != null) {
                    ChatRoomChatActivity.instance.isPlaying = false;
                }
                if (message != null) {
                    message.setState(5);
                    message.setLocalFileName(localPath);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSoundClick(message, position, ChatRoomMessageAdapter2.this);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                playingPosition = -1;
                if (ChatRoomChatActivity.instance != null) {
                    ChatRoomChatActivity.instance.isPlaying = false;
                }
                if (message != null) {
                    message.setState(6);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(int totalProgress) {
            }
        }, true);
        // The target path must be set before start so the downloader writes into the audio
        // directory.
        downloader.setPath(CommonUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", message, ""));
        downloader.start();
        notifyDataSetChanged();
    }

    /**
     * Shared long-press handler. It always returns true, which consumes the press so the view's
     * normal click does not fire after a long press.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.left_iv_headpic:
                    // The left avatar tag is the row position; it is sent as event 8 under
                    // "position".
                    int position = (int) v.getTag();
                    Map<String, Integer> positon = new HashMap<>();
                    positon.put("position", position);
                    mapCallback.onMapEvent(8, positon);
                    break;
                case R.id.left_iv_text:
                case R.id.right_iv_text:
                    // Both text bubbles are tagged with their ChatMessage in getView, and it is
                    // sent as event 13 under "data".
                    Map<String, ChatMessage> textDataMap = new HashMap<>();
                    textDataMap.put("data", (ChatMessage) v.getTag());
                    mapCallback.onMapEvent(13, textDataMap);
                    break;
                case R.id.left_message_pic:
                case R.id.right_message_pic:
                    // Picture bubbles are tagged with their message at the end of getView, and it
                    // is sent as event 12 under "data".
                    Map<String, ChatMessage> picDataMap = new HashMap<>();
                    picDataMap.put("data", (ChatMessage) v.getTag());
                    mapCallback.onMapEvent(12, picDataMap);
                    break;
                case R.id.gift_new_header_left:
                case R.id.gift_new_header_right:
                    // Long-pressing a gift header raises event 9 only for another user's non-empty
                    // id; your own id and multi-receiver headers do nothing.
                    String high_userid = (String) v.getTag();
                    if (!StringUtils.isNullString(high_userid)) {
                        if (!ApplicationBase.userInfo.getUserid().equals(high_userid)) {
                            Map<String, String> strMap = CommonUtils.hashOf("fromUserId", high_userid);
                            mapCallback.onMapEvent(9, strMap);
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
     * Position of the last left avatar tapped, written by the click listener before event 10 is
     * handled.
     */
    public int headPosition;


    /**
     * Prepares everything rows share: display options, the face renderer, bubble placeholders,
     * sound-bubble sizes, grade helpers and the star map. The star map is loaded and parsed on the
     * calling thread. mode is stored last and decides time lines and family badges.
     */
    public ChatRoomMessageAdapter2(Context context, MapCallback mapCallback, int mode) {
        this.context =  context;
        headerOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(AppUtils.dpToPx(this.context, 4)), R.drawable.ms_common_def_header_square,
                R.drawable.ms_common_def_header_square, true
        ).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        pictureOptions = CommonUtils.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.picture_default, R.drawable.picture_default, true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        faceView = new ChatFaceRenderer(this.context);
        faceView.setShowGif(false);
        faceView.init();
        this.mapCallback = mapCallback;
        defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.picture_default);
        // Type 1 selects the left bubble shape and type 2 the right one; these are the only two
        // values makeBubbleBitmap accepts.
        leftBubbleBitmap = makeBubbleBitmap(defaultBitmap, 1, false, false);
        rightBubbleBitmap = makeBubbleBitmap(defaultBitmap, 2, false, false);
        maxSoundWidth = AppUtils.dpToPx(this.context, 239);
        // Uses the app-wide screen width, so a 1080px-wide screen gives a base of 216px.
        soundPadding = (int) (ApplicationBase.screenWidth * 0.2f);
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        JsonParser jsonParser = new JsonParser();
        jsonParser.load();
        jsonParser.parse();
        starMap = jsonParser.getResult();
        this.mode = mode;

        textPaint = new TextPaint();
        // Converts 16sp to pixels, so a scaledDensity of 3 gives a 48px text size for measuring.
        textPaint.setTextSize(this.context.getResources().getDisplayMetrics().scaledDensity* 16);

        imageCornerRadius = CollectionUtils.dp2px(this.context, 5);
        expressImageSize = (int) this.context.getResources().getDimension(R.dimen. express_image_size_chat_thumb);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws if setMessages has not been called, because the list is read without a null
        // check.
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not survive list changes.
        return i;
    }


    /**
     * Caches the views of both bubble sides for one inflated row. It also owns the GIF decoder and
     * drawable currently attached to that row, so they can be stopped and freed when the row is
     * rebound.
     */
    class ViewHolder {
        RelativeLayout historyLine;  /*历史记录*/
        RelativeLayout rightLayout;
        ImageView rightHeadPic;
        TextView rightNickname;
        TextView rightTextTopBg;
        RensaVioEmojiTextView rightText;
        ImageView rightGame;
        ImageView rightProgress;
        TextView rightReadState;
        ImageView rightMessagePic;
        TextView rightImageGif;
        LinearLayout rightSoundLayout;
        ImageView rightSoundProgress;
        ImageView rightSoundIcon;
        TextView rightSoundText;
        RelativeLayout leftLayout;
        ImageView leftHeadPic;
        TextView leftNickname;
        TextView leftTextTopBg;
        RensaVioEmojiTextView leftText;
        ImageView leftGame;
        ImageView leftMessagePic;
        TextView leftImageGif;
        RelativeLayout leftSoundLayoutRel;
        LinearLayout leftSoundLayout;
        ImageView leftSoundProgress;
        ImageView leftSoundIcon;
        TextView leftSoundText;
        ImageView leftSoundUnread;
        TextView rightAdmin;
        TextView leftAdmin;
        ImageView rightFamilyRole;
        ImageView leftFamilyRole;
        LinearLayout rightTuhaoLayout;
        LinearLayout leftTuhaoLayout;
        StrokeTextView rightLevel;
        StrokeTextView leftLevel;
        /****************** 其他属性*************************/
        LinearLayout rightSexAge;
        LinearLayout leftSexAge;
        ImageView rightSex;
        ImageView leftSex;
        TextView rightAge;
        TextView leftAge;

        ImageView rightWealthCharm;
        ImageView leftWealthCharm;
        ImageView rightMedal;
        ImageView leftMedal;
        ImageView rightGold;
        ImageView leftGold;

        ImageView rightVip;
        ImageView leftVip;
        ImageView rightPurple;
        ImageView leftPurple;
        private TextView rightNoble;
        ImageView leftRed;
        public TextView leftNoble;
        ImageView rightRed;

        RelativeLayout rightFamilyLayout;
        RelativeLayout leftFamilyLayout;
        ImageView rightFamilyGrade;
        ImageView leftFamilyGrade;
        TextView rightFamilyName;
        TextView leftFamilyName;
        TextView topTime;
        RensaVioEmojiTextView systemInfo;

        RelativeLayout leftGiftLayout;
        ImageView leftGiftPic;
        TextView leftGiftName;
        TextView leftGiftNums;
        ImageView leftGiftHeader;

        RelativeLayout rightGiftLayout;
        ImageView rightGiftHeader;
        TextView rightGiftName;
        TextView rightGiftNums;
        ImageView rightGiftPic;

        /******************GIF**************************/
        private GifDecoder gifDecoder;
        private AnimatedGifDrawable gifDrawable;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        View localView = arg1;
        ViewHolder viewHolder = null;
        // Listeners are attached only when a row is first inflated. They are shared objects, so
        // per-message data reaches them through the tags refreshed on every bind.
        if (localView == null) {
            localView = View.inflate(context, R.layout.item_chatroom_chat, null);
            viewHolder = new ViewHolder();
            viewHolder.historyLine = (RelativeLayout) localView.findViewById(R.id.rel_history_line);

            viewHolder.rightLayout = (RelativeLayout) localView.findViewById(R.id.right_rel);
            viewHolder.rightHeadPic = (ImageView) localView.findViewById(R.id.right_iv_headpic);
            viewHolder.rightHeadPic.setOnClickListener(clickListener);
            viewHolder.rightAdmin = (TextView) localView.findViewById(R.id.right_tv_admin);

            viewHolder.rightText = (RensaVioEmojiTextView) localView.findViewById(R.id.right_iv_text);
            viewHolder.rightText.setOnLongClickListener(longClickListener);
            viewHolder.rightGame = (ImageView) localView.findViewById(R.id.iv_right_game);
            viewHolder.rightTextTopBg = (TextView) localView.findViewById(R.id.right_iv_text_top_bg);
            viewHolder.rightNickname = (TextView) localView.findViewById(R.id.right_tv_nickname);
            viewHolder.rightProgress = (ImageView) localView.findViewById(R.id.right_iv_text_progress_icon);
            viewHolder.rightReadState = (TextView) localView.findViewById(R.id.right_iv_text_readState_iv);
            viewHolder.rightReadState.setOnClickListener(clickListener);
            viewHolder.rightMessagePic = (ImageView) localView.findViewById(R.id.right_message_pic);
            viewHolder.rightMessagePic.setOnClickListener(clickListener);
            viewHolder.rightMessagePic.setOnLongClickListener(longClickListener);
            viewHolder.rightImageGif = (TextView) localView.findViewById(R.id.right_image_gif);
            viewHolder.rightSoundLayout = (LinearLayout) localView.findViewById(R.id.right_ll_sound_layout);
            viewHolder.rightSoundLayout.setOnClickListener(clickListener);
            viewHolder.rightSoundText = (TextView) localView.findViewById(R.id.right_tv_sound);
            viewHolder.rightSoundProgress = (ImageView) localView.findViewById(R.id.right_iv_progressbar);
            viewHolder.rightSoundIcon = (ImageView) localView.findViewById(R.id.right_iv_sound_icon);

            viewHolder.rightTuhaoLayout = (LinearLayout) localView.findViewById(R.id.right_ll_tuhao_meili);
            viewHolder.rightLevel = (StrokeTextView) localView.findViewById(R.id.right_stv_level);

            // A zero stroke width makes the level text draw without an outline on both sides.
            viewHolder.rightLevel.setStrokeWidth(0);
            viewHolder.rightLevel.setStrokColor(Color.parseColor(""));
            TextView rightLevelName = (TextView) localView.findViewById(R.id.right_tv_level_name);
            viewHolder.rightSexAge = (LinearLayout) localView.findViewById(R.id.right_ll_sex_age);
            viewHolder.rightSex = (ImageView) localView.findViewById(R.id.right_iv_sex);
            viewHolder.rightAge = (TextView) localView.findViewById(R.id.right_tv_age);
            viewHolder.rightFamilyRole = (ImageView) localView.findViewById(R.id.right_iv_family_role);
            viewHolder.rightWealthCharm = (ImageView) localView.findViewById(R.id.right_iv_wealth_charm_live);
            viewHolder.rightMedal = (ImageView) localView.findViewById(R.id.right_medal_img);
            viewHolder.rightGold = (ImageView) localView.findViewById(R.id.right_gold_img);
            viewHolder.rightNoble = (TextView) localView.findViewById(R.id.right_noble_img);
            viewHolder.rightPurple = (ImageView) localView.findViewById(R.id.right_purple_img);
            viewHolder.rightRed = (ImageView) localView.findViewById(R.id.right_red_img);
            viewHolder.rightVip = (ImageView) localView.findViewById(R.id.right_iv_vip_img);
            viewHolder.rightFamilyLayout = (RelativeLayout) localView.findViewById(R.id.right_rel_family);
            viewHolder.rightFamilyGrade = (ImageView) localView.findViewById(R.id.right_iv_family_grade_small);
            viewHolder.rightFamilyName = (TextView) localView.findViewById(R.id.right_tv_family_name);
            viewHolder.leftLayout = (RelativeLayout) localView.findViewById(R.id.left_rel);
            viewHolder.leftHeadPic = (ImageView) localView.findViewById(R.id.left_iv_headpic);
            viewHolder.leftHeadPic.setOnLongClickListener(longClickListener);
            viewHolder.leftHeadPic.setOnClickListener(clickListener);
            viewHolder.leftAdmin = (TextView) localView.findViewById(R.id.left_tv_admin);

            viewHolder.leftHeadPic.setOnClickListener(clickListener);
            viewHolder.leftText = (RensaVioEmojiTextView) localView.findViewById(R.id.left_iv_text);
            viewHolder.leftText.setOnLongClickListener(longClickListener);
            viewHolder.leftGame = (ImageView) localView.findViewById(R.id.iv_left_game);
            viewHolder.leftTextTopBg = (TextView) localView.findViewById(R.id.left_iv_text_top_bg);
            viewHolder.leftNickname = (TextView) localView.findViewById(R.id.left_tv_nickname);
            viewHolder.leftMessagePic = (ImageView) localView.findViewById(R.id.left_message_pic);
            viewHolder.leftMessagePic.setOnClickListener(clickListener);
            viewHolder.leftMessagePic.setOnLongClickListener(longClickListener);
            viewHolder.leftImageGif = (TextView) localView.findViewById(R.id.left_image_gif);
            viewHolder.leftSoundLayoutRel = (RelativeLayout) localView.findViewById(R.id.left_rel_sound_layout);
            viewHolder.leftSoundLayoutRel.setOnClickListener(clickListener);
            viewHolder.leftSoundLayout = (LinearLayout) localView.findViewById(R.id.left_ll_sound_layout);
            viewHolder.leftSoundText = (TextView) localView.findViewById(R.id.left_tv_sound);
            viewHolder.leftSoundProgress = (ImageView) localView.findViewById(R.id.left_iv_progressbar);
            viewHolder.leftSoundIcon = (ImageView) localView.findViewById(R.id.left_iv_sound_icon);
            viewHolder.leftSoundUnread = (ImageView) localView.findViewById(R.id.left_iv_sound_unread);

            viewHolder.leftTuhaoLayout = (LinearLayout) localView.findViewById(R.id.left_ll_tuhao_meili);
            viewHolder.leftLevel = (StrokeTextView) localView.findViewById(R.id.left_stv_level);
            viewHolder.leftLevel.setStrokeWidth(0);
            viewHolder.leftLevel.setStrokColor(Color.parseColor(""));
            TextView leftLevelName = (TextView) localView.findViewById(R.id.left_tv_level_name);
            viewHolder.leftSexAge = (LinearLayout) localView.findViewById(R.id.left_ll_sex_age);
            viewHolder.leftAge = (TextView) localView.findViewById(R.id.left_tv_age);
            viewHolder.leftSex = (ImageView) localView.findViewById(R.id.left_iv_sex);

            viewHolder.leftFamilyRole = (ImageView) localView.findViewById(R.id.left_iv_family_role);

            //家族
            viewHolder.leftWealthCharm = (ImageView) localView.findViewById(R.id.left_iv_wealth_charm_live);
            viewHolder.leftMedal = (ImageView) localView.findViewById(R.id.left_medal_img);
            viewHolder.leftGold = (ImageView) localView.findViewById(R.id.left_gold_img);
            viewHolder.leftPurple = (ImageView) localView.findViewById(R.id.left_purple_img);
            viewHolder.leftNoble = (TextView) localView.findViewById(R.id.left_noble_img);
            viewHolder.leftRed = (ImageView) localView.findViewById(R.id.left_red_img);
            viewHolder.leftVip = (ImageView) localView.findViewById(R.id.left_iv_vip_img);
            viewHolder.leftFamilyLayout = (RelativeLayout) localView.findViewById(R.id.left_rel_family);
            viewHolder.leftFamilyGrade = (ImageView) localView.findViewById(R.id.left_iv_family_grade_small);
            viewHolder.leftFamilyName = (TextView) localView.findViewById(R.id.left_tv_family_name);
            viewHolder.topTime = (TextView) localView.findViewById(R.id.tv_top_time);
            viewHolder.systemInfo = (RensaVioEmojiTextView) localView.findViewById(R.id.system_info);
            // A transparent highlight keeps link taps in system info from painting a colored
            // background.
            viewHolder.systemInfo.setHighlightColor(ApplicationBase.instance.getResources().getColor(android.R.color.transparent));

            viewHolder.leftGiftLayout = (RelativeLayout) localView.findViewById(R.id.rel_left_gift);
            viewHolder.leftGiftPic = (ImageView) localView.findViewById(R.id.gift_new_pic_left);
            viewHolder.leftGiftName = (TextView) localView.findViewById(R.id.gift_new_name_left);
            viewHolder.leftGiftNums = (TextView) localView.findViewById(R.id.gift_new_nums_left);
            viewHolder.leftGiftHeader = (ImageView) localView.findViewById(R.id.gift_new_header_left);

            viewHolder.rightGiftLayout = (RelativeLayout) localView.findViewById(R.id.rel_right_gift);
            viewHolder.rightGiftHeader = (ImageView) localView.findViewById(R.id.gift_new_header_right);
            viewHolder.rightGiftName = (TextView) localView.findViewById(R.id.gift_new_name_right);
            viewHolder.rightGiftNums = (TextView) localView.findViewById(R.id.gift_new_nums_right);
            viewHolder.rightGiftPic = (ImageView) localView.findViewById(R.id.gift_new_pic_right);

            localView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) localView.getTag();
        }

        // The express-image branch sets a 5dp top margin on the picture views, so both are reset
        // to 0 here; otherwise a recycled row would keep the margin for ordinary images.
        RelativeLayout.LayoutParams l_layoutParams =  (RelativeLayout.LayoutParams) viewHolder.leftMessagePic.getLayoutParams();
        l_layoutParams.topMargin = 0;

        RelativeLayout.LayoutParams r_layoutParams =  (RelativeLayout.LayoutParams) viewHolder.rightMessagePic.getLayoutParams();
        r_layoutParams.topMargin = 0;

        final ChatMessage message = messages.get(position);

        // Every widget a branch may show is hidden first, because the row may be recycled from a
        // message of another type or side.
        viewHolder.historyLine.setVisibility(View.GONE);
        viewHolder.rightFamilyRole.setVisibility(View.GONE);
        viewHolder.leftFamilyRole.setVisibility(View.GONE);
        viewHolder.rightLayout.setVisibility(View.GONE);
        viewHolder.rightHeadPic.setVisibility(View.GONE);
        viewHolder.topTime.setVisibility(View.GONE);
        viewHolder.rightAdmin.setVisibility(View.GONE);
        viewHolder.rightProgress.setVisibility(View.GONE);
        viewHolder.rightText.setVisibility(View.GONE);
        viewHolder.rightGame.setVisibility(View.GONE);
        viewHolder.rightTextTopBg.setVisibility(View.GONE);
        viewHolder.rightReadState.setVisibility(View.GONE);
        viewHolder.rightNickname.setVisibility(View.GONE);
        viewHolder.rightMessagePic.setVisibility(View.GONE);
        viewHolder.rightImageGif.setVisibility(View.GONE);
        viewHolder.rightSoundLayout.setVisibility(View.GONE);
        viewHolder.rightSoundProgress.setVisibility(View.GONE);
        viewHolder.rightSoundIcon.setVisibility(View.GONE);
        viewHolder.rightTuhaoLayout.setVisibility(View.GONE);
        viewHolder.rightSexAge.setVisibility(View.GONE);
        viewHolder.rightWealthCharm.setVisibility(View.GONE);
        viewHolder.rightVip.setVisibility(View.GONE);
        viewHolder.rightGold.setVisibility(View.GONE);
        viewHolder.rightPurple.setVisibility(View.GONE);
        viewHolder.rightNoble.setVisibility(View.GONE);
        viewHolder.rightRed.setVisibility(View.GONE);
        viewHolder.rightMedal.setVisibility(View.GONE);
        viewHolder.rightFamilyLayout.setVisibility(View.GONE);

        viewHolder.leftLayout.setVisibility(View.GONE);
        viewHolder.leftHeadPic.setVisibility(View.GONE);
        viewHolder.leftAdmin.setVisibility(View.GONE);
        viewHolder.leftText.setVisibility(View.GONE);
        viewHolder.leftGame.setVisibility(View.GONE);
        viewHolder.leftTextTopBg.setVisibility(View.GONE);
        viewHolder.leftNickname.setVisibility(View.GONE);
        viewHolder.leftMessagePic.setVisibility(View.GONE);
        viewHolder.leftImageGif.setVisibility(View.GONE);
        viewHolder.leftSoundLayoutRel.setVisibility(View.GONE);
        viewHolder.leftSoundProgress.setVisibility(View.GONE);
        viewHolder.leftSoundIcon.setVisibility(View.GONE);

        viewHolder.leftSoundUnread.setVisibility(View.GONE);
        viewHolder.leftTuhaoLayout.setVisibility(View.GONE);
        viewHolder.leftSexAge.setVisibility(View.GONE);
        viewHolder.leftWealthCharm.setVisibility(View.GONE);
        viewHolder.leftVip.setVisibility(View.GONE);
        viewHolder.leftGold.setVisibility(View.GONE);
        viewHolder.leftPurple.setVisibility(View.GONE);
        viewHolder.leftNoble.setVisibility(View.GONE);
        viewHolder.leftRed.setVisibility(View.GONE);
        viewHolder.leftMedal.setVisibility(View.GONE);
        viewHolder.leftFamilyLayout.setVisibility(View.GONE);

        viewHolder.systemInfo.setVisibility(View.GONE);
        viewHolder.leftGiftLayout.setVisibility(View.GONE);
        viewHolder.rightGiftLayout.setVisibility(View.GONE);

        // Tags are refreshed on every bind, since the shared listeners read the message and
        // position from them and the row may now show a different message.
        viewHolder.rightReadState.setTag(message);
        viewHolder.rightText.setTag(message);
        viewHolder.leftText.setTag(message);

        viewHolder.rightSoundLayout.setTag(message);
        viewHolder.rightSoundLayout.setTag(R.id.right_ll_sound_layout, position);
        viewHolder.leftSoundLayoutRel.setTag(message);
        viewHolder.leftSoundLayoutRel.setTag(R.id.left_rel_sound_layout, position);

        // Stored as an Integer because the avatar click and long-click handlers cast the tag to a
        // position.
        viewHolder.leftHeadPic.setTag(position);
        // A new listener is made on each bind so it captures this row's message. For a sent gift
        // it parses the body's "gift", "Forward" (receiver ids), "Type" and optional "giftNum",
        // then opens the gift detail as type 2 when there is at least one receiver. Only
        // JSONException is caught.
        viewHolder.rightGiftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getCommType() == 6) {
                    try {
                        JSONObject object = new JSONObject(message.getBody());
                        String giftStr = object.optJSONObject("gift").toString();
                        Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(giftStr);
                        String forward = object.optJSONArray("Forward").toString();
                        String type = object.getString("Type");
                        String giftNum = "0";
                        if (object.has("giftNum")) {
                            giftNum = object.getString("giftNum");
                        }
                        JSONArray jsonArray = new JSONArray(forward);
                        if(jsonArray.length() > 0) {
                            if("send".equals(message.getMsgSendType())){
                                Intent giftIntent = new Intent(context, GiftDetailActivity.class);
                                giftIntent.putExtra("gift", gift);
                                giftIntent.putExtra("type", 2);
                                giftIntent.putExtra("fromChatroom", true);
                                if (ChatRoomChatActivity.instance != null
                                && ChatRoomChatActivity.instance.sendBean != null
                                && ChatRoomChatActivity.instance.sendBean.init != null){
                                    giftIntent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                    //多人赠送情况下，取面板展示的用户总数，作为消息面板互动人数
                                    if (jsonArray.length() > 1) {
                                        giftIntent.putExtra("member_num", ChatRoomChatActivity.instance.sendBean.member_num);
                                    }
                                }
                                // A single receiver is passed by id, with a nickname when the
                                // member is known. Several receivers are passed through the static
                                // pendingReceiverId instead of the intent.
                                if (jsonArray.length() == 1){
                                    ChatRoomMember to_member = memberMap.get(jsonArray.getString(0));
                                    if (to_member != null){
                                        giftIntent.putExtra("to_nickname", to_member.nickname);
                                    }
                                    giftIntent.putExtra("receiver_id", jsonArray.getString(0));
                                }else {
                                    giftIntent.putExtra("to_nickname", "");
                                    // Stripping the brackets from the array text keeps JSON's
                                    // quotes, so ["12","34"] becomes "12","34", while numeric ids
                                    // give 12,34.
                                    String receiver_ids = StringUtils.emptyIfNull(jsonArray.toString())
                                            .replace("[", "").replace("]", "");
                                    GiftDetailActivity.pendingReceiverId = receiver_ids;
                                }
                                // gift_total comes from giftNum, which stays "0" when the body has
                                // no "giftNum" key.
                                int total = StringUtils.parseIntOrZero(giftNum);
                                giftIntent.putExtra("gift_total", total);
                                context.startActivity(giftIntent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Received gifts open the gift detail as type 3, and only for the "receiver" send type
        // with at least one receiver. The intent differs by case: a single gift to the current
        // user, a single gift to someone else, or a gift to several users.
        viewHolder.leftGiftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //礼物点击事件
                if (message.getCommType() == 6) {
                    try {
                        JSONObject object = new JSONObject(message.getBody());
                        String giftStr = object.optJSONObject("gift").toString();
                        Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(giftStr);
                        String forward = object.optJSONArray("Forward").toString();
                        String type = object.getString("Type");
                        String giftNum = "0";
                        if (object.has("giftNum")) {
                            giftNum = object.getString("giftNum");
                        }
                        JSONArray jsonArray = new JSONArray(forward);
                    if(jsonArray.length() > 0) {
                        //条件接收者自己，走接收礼物
                        if("receiver".equals(message.getMsgSendType())){
                            //接收单人礼物
                            if (jsonArray.length() == 1){
                                // When the current user is the sole receiver, sendMe is true and
                                // receiver_id carries the sender's id rather than the receiver's.
                                if(jsonArray.getString(0).equals(ApplicationBase.getUserInfo().getUserid())){
                                    //单人接收礼物-接收者为当前用户
                                    Intent giftIntent = new Intent(context, GiftDetailActivity.class);
                                    giftIntent.putExtra("to_nickname",  ApplicationBase.getUserInfo().getNickname());

                                    giftIntent.putExtra("gift", gift);
                                    giftIntent.putExtra("type", 3);
                                    giftIntent.putExtra("fromChatroom", true);
                                    giftIntent.putExtra("sendMe", true);

                                    if (ChatRoomChatActivity.instance != null
                                            && ChatRoomChatActivity.instance.sendBean != null
                                            && ChatRoomChatActivity.instance.sendBean.init != null){
                                        giftIntent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                    }
                                    // An underscored sender id uses its third part, so "a_b_567"
                                    // gives "567"; ids with fewer than two underscores would throw
                                    // ArrayIndexOutOfBoundsException here.
                                    if (message.getFromUserid().contains("_")) {
                                        giftIntent.putExtra("receiver_id", message.getFromUserid().split("_")[2]);
                                    } else {
                                        giftIntent.putExtra("receiver_id", message.getFromUserid());
                                    }
                                    int total = StringUtils.parseIntOrZero(giftNum);
                                    giftIntent.putExtra("gift_total", total);
                                    context.startActivity(giftIntent);
                                }else{
                                    //单人接收礼物-非针对当前用户自己
                                    Intent giftIntent = new Intent(context, GiftDetailActivity.class);
                                    ChatRoomMember to_member = memberMap.get(jsonArray.getString(0));
                                    if (to_member != null){
                                        giftIntent.putExtra("to_nickname", to_member.nickname);
                                    }
                                    giftIntent.putExtra("gift", gift);
                                    giftIntent.putExtra("type", 3);
                                    giftIntent.putExtra("fromChatroom", true);
                                    giftIntent.putExtra("sendMe", false);

                                    if (ChatRoomChatActivity.instance != null
                                            && ChatRoomChatActivity.instance.sendBean != null
                                            && ChatRoomChatActivity.instance.sendBean.init != null){
                                        giftIntent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                    }
                                    giftIntent.putExtra("receiver_id", jsonArray.getString(0));
                                    int total = StringUtils.parseIntOrZero(giftNum);
                                    giftIntent.putExtra("gift_total", total);
                                    context.startActivity(giftIntent);
                                }
                            }
                            else{
                                //接收多人礼物
                                Intent giftIntent = new Intent(context, GiftDetailActivity.class);

                                giftIntent.putExtra("gift", gift);
                                giftIntent.putExtra("type", 3);
                                giftIntent.putExtra("fromChatroom", true);
                                giftIntent.putExtra("sendMe", false);

                                if (ChatRoomChatActivity.instance != null
                                        && ChatRoomChatActivity.instance.sendBean != null
                                        && ChatRoomChatActivity.instance.sendBean.init != null){
                                    giftIntent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
                                    giftIntent.putExtra("member_num", ChatRoomChatActivity.instance.sendBean.member_num);
                                }

                                //不取个人信息的ID和昵称，直接从参数获取
                                giftIntent.putExtra("to_nickname",  "");
                                String receiver_ids = StringUtils.emptyIfNull(jsonArray.toString())
                                        .replace("[", "").replace("]", "");
                                GiftDetailActivity.pendingReceiverId = receiver_ids;
                                int total = StringUtils.parseIntOrZero(giftNum);
                                giftIntent.putExtra("gift_total", total);
                                context.startActivity(giftIntent);
                            }
                        }
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sent rows use the right-hand widgets. Comm type 7 with image_type 1 or 2 is caught by
        // the image branch, so the text branch only handles other type-7 messages.
        if ("send".equals(message.getMsgSendType())) {
            if (message.getCommType() == 0) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
                viewHolder.rightImageGif.setVisibility(View.VISIBLE);
                viewHolder.rightProgress.setVisibility(View.VISIBLE);
                // The body is turned into a big-face key by removing "[/" and "]", so "[/smile]"
                // looks up "smile" in FaceUtil.bigFaces. An unknown key falls back to a default
                // raw resource.
                String body = message.getBody().replace("[/", "").replace("]", "");
                SpannableString spannableString = new SpannableString(body);

                // The big-face table is filled lazily the first time any row needs it.
                if (FaceUtil.bigFaces == null || FaceUtil.bigFaces.size() == 0) {
                    FaceUtil.getBigFaces();
                }
                InputStream inputStream = context.getResources().openRawResource(
                        FaceUtil.bigFaces.get(body) == null ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces.get(body));
                // The row's previous animation is stopped, its frame bitmaps recycled and its
                // decoder released before new ones are made, so a recycled row does not keep
                // playing or keep old frames.
                if (viewHolder.gifDrawable != null) {
                    viewHolder.gifDrawable.stop();
                }
                stopFrames(viewHolder.gifDrawable);
                if (viewHolder.gifDecoder != null) {
                    viewHolder.gifDecoder.release();
                }
                viewHolder.gifDecoder = new GifDecoder();
                viewHolder.gifDecoder.read(inputStream);
                viewHolder.gifDrawable = new AnimatedGifDrawable(viewHolder.rightImageGif);
                // The first frame comes from getImage and the rest from nextBitmap, each added
                // with the delay the decoder reports for that frame index.
                BitmapDrawable firstFrame = new BitmapDrawable(viewHolder.gifDecoder.getImage());
                viewHolder.gifDrawable.addFrame(firstFrame, viewHolder.gifDecoder.getDelay(0));
                for (int i = 1; i < viewHolder.gifDecoder.getFrameCount(); i++) {
                    viewHolder.gifDrawable.addFrame(
                            new BitmapDrawable(viewHolder.gifDecoder.nextBitmap()), viewHolder.gifDecoder.getDelay(i)
                    );
                }
                firstFrame.getIntrinsicHeight();
                firstFrame.getIntrinsicWidth();

                // The animation is drawn at a fixed 60dp square, whatever the GIF's own size.
                int realImageHeight = (int) AppUtils.dpToPx(context, 60);
                int realImageWidth = (int) AppUtils.dpToPx(context, 60);

                viewHolder.gifDrawable.setBounds(0, 0, realImageWidth, realImageHeight);
                viewHolder.gifDrawable.setOneShot(false);
                // The span covers the whole key text, so the text is replaced by the animation; an
                // empty body gets no span and shows nothing.
                ImageSpan span = new ImageSpan(viewHolder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
                if (body.length() != 0) {
                    spannableString.setSpan(span, 0, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.rightImageGif.setText(spannableString);
                viewHolder.gifDrawable.start();

                updateSendState(viewHolder, message);
            } else if (message.getCommType() == 1 || (message.getCommType() == 7 &&
                    (message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1)))) {
                viewHolder.rightLayout.setVisibility(View.VISIBLE);
                viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
                viewHolder.rightMessagePic.setVisibility(View.VISIBLE);
                viewHolder.rightProgress.setVisibility(View.VISIBLE);

                if (message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1)) {
                    // Express images are forced to the square thumbnail size with a 5dp top margin
                    // and loaded with rounded corners instead of the bubble mask.
                    viewHolder.rightMessagePic.getLayoutParams().width = expressImageSize;
                    viewHolder.rightMessagePic.getLayoutParams().height = expressImageSize;
                    RelativeLayout.LayoutParams r_layoutParams1 =  (RelativeLayout.LayoutParams) viewHolder.rightMessagePic.getLayoutParams();
                    r_layoutParams1.topMargin = AppUtils.dpToPx(ApplicationBase.instance,5);
                    String imageFilePath = message.getUserExt().getImage_url();
                    RensaVioImageLoader.getInstance().display2(this.context, imageFilePath, viewHolder.rightMessagePic, imageCornerRadius);

                }
                else {
                    // A sent image prefers its local file, read through a "file:/"-prefixed path.
                    // Next comes the remote URL derived from the body, and with neither it falls
                    // back to the right placeholder bubble.
                    if(!StringUtils.isNullString(message.getLocalFileName())){
                        String path = CommonUtils.newBuilderOne("file:/").append(Uri.parse(message.getLocalFileName()).toString()).toString();
                        loadMessageImage(position, viewHolder.rightMessagePic, path, 2);
                    }else if (!StringUtils.isNullString(message.getBody())) {
                        String resPath = ApiClient.getFileUrl(message.getBody(), "1");
                        loadMessageImage(position, viewHolder.rightMessagePic, resPath, 2);
                    } else {
                        loadMessageImage(position, viewHolder.rightMessagePic, "", 2);
                    }
                }
                updateSendState(viewHolder, message);
            } else if (message.getCommType() == 2) {
                bindSendSound(viewHolder, message, position);
            } else if (message.getCommType() == 6) {//送礼
                bindSendGift(viewHolder, message);
            } else if (message.getCommType() == 7) {
                bindSendText(viewHolder, message);
            }

            // Comm type 8 system rows are left out of the nickname and badge step.
            if(message.getCommType() == 0 ||
                    message.getCommType() == 1 ||
                    message.getCommType() == 2 ||
                    message.getCommType() == 6 ||
                    message.getCommType() == 7){
                viewHolder.rightNickname.setVisibility(View.VISIBLE);
                String fromUserid = message.getFromUserid();
                // The member key is the text after the last underscore, so "x_y_123" looks up
                // "123"; an id without underscores is used whole.
                String index = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
                ChatRoomMember member = memberMap.get(index);
                // A non-empty showName on the message wins over the member's nickname.
                if (!StringUtils.isNullString(message.getShowName())) {
                    viewHolder.rightNickname.setText(message.getShowName());
                } else if (member != null) {
                    viewHolder.rightNickname.setText(member.nickname);
                }

                // Badges come from the message's property list when it exists. Otherwise the
                // member's role, gender and age are used: role 15, 10 or 5 picks an icon when
                // roles may be shown, and gender "1" picks the male icon while anything else picks
                // the female one.
                if(message.getUserExt() != null && message.getUserExt().propertys != null) {
                    applyProperties(viewHolder.rightAdmin, viewHolder.rightSexAge, viewHolder.rightSex,
                            viewHolder.rightAge, viewHolder.rightFamilyRole, viewHolder.rightWealthCharm,
                            viewHolder.rightNoble, viewHolder.rightMedal, viewHolder.rightVip,
                            viewHolder.rightFamilyLayout, viewHolder.rightFamilyGrade, viewHolder.rightFamilyName, message);
                } else {
                    if(member != null) {
                        if(!StringUtils.isNullString(member.role) && !"0".equals(member.role) && hasShowRole()) {
                            viewHolder.rightFamilyRole.setVisibility(View.VISIBLE);
                            if("15".equals(member.role)) {
                                viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                            } else if("10".equals(member.role)) {
                                viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                            } else if("5".equals(member.role)) {
                                viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                            }
                        }

                        viewHolder.rightSexAge.setVisibility(View.VISIBLE);
                        if("1".equals(member.gender)) {
                            viewHolder.rightSex.setImageResource(R.drawable.room_man_icon);
                            viewHolder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                        } else {
                            viewHolder.rightSex.setImageResource(R.drawable.room_woman_icon);
                            viewHolder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                        }
                        viewHolder.rightAge.setText(member.age);
                    }
                }

                // A top flag of exactly "1" shows the highlighted background above the text
                // bubble.
                if(message.getUserExt() != null) {
                    if(StringUtils.isNotNullString(message.getUserExt().top) &&
                       "1".equals(message.getUserExt().top)){
                        viewHolder.rightTextTopBg.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else { // 接收方
            // Received rows mirror the sent side on the left-hand widgets, without send-state
            // icons.
            if (message.getCommType() == 0) {
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
                viewHolder.leftImageGif.setVisibility(View.VISIBLE);
                String body = message.getBody().replace("[/", "").replace("]", "");
                SpannableString spannableString = new SpannableString(body);
                if (FaceUtil.bigFaces == null || FaceUtil.bigFaces.size() == 0) {
                    FaceUtil.getBigFaces();
                }
                InputStream inputStream = context.getResources().openRawResource(
                        FaceUtil.bigFaces.get(body) == null ? R.raw.ms_common_def_header2 : FaceUtil.bigFaces.get(body));
                if (viewHolder.gifDrawable != null) {
                    viewHolder.gifDrawable.stop();
                }
                stopFrames(viewHolder.gifDrawable);
                if (viewHolder.gifDecoder != null) {
                    viewHolder.gifDecoder.release();
                }
                viewHolder.gifDecoder = new GifDecoder();
                viewHolder.gifDecoder.read(inputStream);
                viewHolder.gifDrawable = new AnimatedGifDrawable(viewHolder.leftImageGif);
                BitmapDrawable firstFrame = new BitmapDrawable(viewHolder.gifDecoder.getImage());
                viewHolder.gifDrawable.addFrame(firstFrame, viewHolder.gifDecoder.getDelay(0));
                for (int i = 1; i < viewHolder.gifDecoder.getFrameCount(); i++) {
                    viewHolder.gifDrawable.addFrame(
                            new BitmapDrawable(viewHolder.gifDecoder.nextBitmap()), viewHolder.gifDecoder.getDelay(i)
                    );
                }
                firstFrame.getIntrinsicHeight();
                firstFrame.getIntrinsicWidth();

                int realImageHeight = (int) AppUtils.dpToPx(context, 60);
                int realImageWidth = (int) AppUtils.dpToPx(context, 60);

                viewHolder.gifDrawable.setBounds(0, 0, realImageWidth, realImageHeight);
                viewHolder.gifDrawable.setOneShot(false);
                ImageSpan span = new ImageSpan(viewHolder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
                if (body.length() != 0) {
                    spannableString.setSpan(span, 0, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.leftImageGif.setText(spannableString);
                viewHolder.gifDrawable.start();

            } else if (message.getCommType() == 1 || (message.getCommType() == 7 && message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1))) {
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
                viewHolder.leftMessagePic.setVisibility(View.VISIBLE);

                    // -2 is WRAP_CONTENT. Resetting here undoes an express image's fixed size left
                    // on a recycled row before the branch below may set it again.
                    viewHolder.leftMessagePic.getLayoutParams().width = -2;
                    viewHolder.leftMessagePic.getLayoutParams().height = -2;

                if (message.getUserExt() != null && (message.getUserExt().getImage_type() == 2 || message.getUserExt().getImage_type() == 1)) {
                    viewHolder.leftMessagePic.getLayoutParams().width = expressImageSize;
                    viewHolder.leftMessagePic.getLayoutParams().height = expressImageSize;
                    RelativeLayout.LayoutParams r_layoutParams1 =  (RelativeLayout.LayoutParams) viewHolder.leftMessagePic.getLayoutParams();
                    r_layoutParams1.topMargin = AppUtils.dpToPx(ApplicationBase.instance,5);
                    String imageFilePath = message.getUserExt().getImage_url();
                    RensaVioImageLoader.getInstance().display2(this.context, imageFilePath, viewHolder.leftMessagePic, imageCornerRadius);
                }
                else {
                    // Received images are loaded only from the remote URL derived from the body,
                    // or the left placeholder bubble when the body is empty.
                    if (!StringUtils.isNullString(message.getBody())) {
                        String resPath = ApiClient.getFileUrl(message.getBody(), "1");
                        loadMessageImage(position, viewHolder.leftMessagePic, resPath, 1);
                    }
                    else {
                        loadMessageImage(position, viewHolder.leftMessagePic, "", 1);
                    }
                }
            } else if (message.getCommType() == 2) {//语音消息
                viewHolder.leftLayout.setVisibility(View.VISIBLE);
                viewHolder.leftSoundLayoutRel.setVisibility(View.VISIBLE);
                viewHolder.leftSoundIcon.setVisibility(View.VISIBLE);
                // The unread dot shows for states 4 and 5 only.
                if (message.getState() == 4 || message.getState() == 5) {
                    viewHolder.leftSoundUnread.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftSoundUnread.setVisibility(View.GONE);
                }
                viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
                // The label shows whole seconds with a minimum of 1, but the width uses the real
                // value. Example with maxSoundWidth 478px and padding 216px: 10s gives
                // 478/60*10+216 ≈ 295, plus 8dp (16px) is 311, within the 478 cap.
                int sec = (int) (message.getFileLength() / 1000);
                CommonUtils.setTextWithSuffix(new StringBuilder(), sec == 0 ? 1 : sec, "''", viewHolder.leftSoundText);
                ViewGroup.LayoutParams layoutParams = viewHolder.leftSoundLayout.getLayoutParams();
                int realSoundWidth = (int) (maxSoundWidth / 60f * sec + soundPadding);
                layoutParams.width = (realSoundWidth + AppUtils.dpToPx(context, 8) <= maxSoundWidth) ? realSoundWidth + AppUtils.dpToPx(context, 8) : maxSoundWidth;

                // Only the row being fetched, while the activity reports playing, swaps the icon
                // for the incoming animation, which is started by a runnable posted 100ms later.
                // Every other row gets the icon back, and a stop runnable is posted for its old
                // animation.
                if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.isPlaying
                        && playingPosition == position) {
                    viewHolder.leftSoundProgress.setVisibility(View.VISIBLE);
                    viewHolder.leftSoundIcon.setVisibility(View.GONE);
                    AnimationDrawable draw1 = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_in);
                    viewHolder.leftSoundProgress.setBackgroundDrawable(draw1);
                    handler.postDelayed(new LeftSoundPlayRunnable(this, viewHolder), 100);
                } else if (viewHolder.leftSoundIcon != null && viewHolder.leftSoundProgress != null) {
                    viewHolder.leftSoundIcon.setVisibility(View.VISIBLE);
                    viewHolder.leftSoundProgress.setVisibility(View.GONE);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.leftSoundProgress.getBackground();
                    viewHolder.leftSoundProgress.post(new LeftSoundStopRunnable(this, animationDrawable, viewHolder));
                }
            } else if (message.getCommType() == 6) {//送礼
                bindLeftGift(viewHolder, message);
            } else if (message.getCommType() == 7) {
                bindLeftText(viewHolder, message);
            }else if (message.getCommType() == 8) {
                bindSystemInfo(viewHolder, message);
            }

            if (message.getCommType() == 0 ||
                    message.getCommType() == 1 ||
                    message.getCommType() == 2 ||
                    message.getCommType() == 6 ||
                    message.getCommType() == 7) {

                viewHolder.leftNickname.setVisibility(View.VISIBLE);
                String fromUserid = message.getFromUserid();
                String index = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
                ChatRoomMember member = memberMap.get(index);
                if (!StringUtils.isNullString(message.getShowName())) {
                    viewHolder.leftNickname.setText(message.getShowName());
                } else if (member != null) {
                    viewHolder.leftNickname.setText(member.nickname);
                }

                if(message.getUserExt() != null && message.getUserExt().propertys != null) {
                    applyProperties(viewHolder.leftAdmin, viewHolder.leftSexAge, viewHolder.leftSex,
                            viewHolder.leftAge, viewHolder.leftFamilyRole, viewHolder.leftWealthCharm,
                            viewHolder.leftNoble, viewHolder.leftMedal, viewHolder.leftVip,
                            viewHolder.leftFamilyLayout, viewHolder.leftFamilyGrade, viewHolder.leftFamilyName, message);
                } else {
                    if(member != null) {
                        if(!StringUtils.isNullString(member.role) && !"0".equals(member.role) && hasShowRole()) {

                            viewHolder.leftFamilyRole.setVisibility(View.VISIBLE);
                            if("15".equals(member.role)) {
                                viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                            } else if("10".equals(member.role)) {
                                viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                            } else if("5".equals(member.role)) {
                                viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                            }
                        }

                        viewHolder.leftSexAge.setVisibility(View.VISIBLE);
                        if("1".equals(member.gender)) {
                            viewHolder.leftSex.setImageResource(R.drawable.room_man_icon);
                            viewHolder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                        } else {
                            viewHolder.leftSex.setImageResource(R.drawable.room_woman_icon);
                            viewHolder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                        }
                        viewHolder.leftAge.setText(member.age);
                    }

                }

                if(message.getUserExt() != null) {
                    if(StringUtils.isNotNullString(message.getUserExt().top) &&
                       "1".equals(message.getUserExt().top)){
                        viewHolder.leftTextTopBg.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The time line is shown only for received rows, and only in mode 1.
            if(mode == 1)
                bindTopTime(viewHolder, message);
        }

        // Only one avatar can be visible: the right one always shows the current user's avatar,
        // and the left one uses the sender's. System and hidden rows load neither.
        if (viewHolder.rightHeadPic.getVisibility() == View.VISIBLE) {
            loadHeader(viewHolder.rightHeadPic, ApplicationBase.userInfo.getAvatar());
        }else if (viewHolder.leftHeadPic.getVisibility() == View.VISIBLE){
            bindAvatar(viewHolder, message);
        }

        // Picture tags are set after binding so the click and long-click handlers read this row's
        // message.
        viewHolder.leftMessagePic.setTag(message);
        viewHolder.rightMessagePic.setTag(message);
        return localView;
    }

    /**
     * Role icons are allowed only when the room's show_icon role value is non-zero; a missing
     * sendBean, init or show_icon means no role icons.
     */
    private boolean hasShowRole() {
        if (sendBean != null
        && sendBean.init != null
        && sendBean.init.show_icon != null) {
            int rolePosi = sendBean.init.show_icon.getRole();
            if(rolePosi != 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 设置消息状态
     *
     * @param viewHolder
     * @param message
     */
    private void updateSendState(ViewHolder viewHolder, ChatMessage message) {
        if (message.getState() == 0 || message.getState() == 1) {
            viewHolder.rightProgress.setVisibility(View.VISIBLE);
            viewHolder.rightProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            viewHolder.rightReadState.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
        } else if (message.getState() == 4) {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.VISIBLE);
            viewHolder.rightReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
            viewHolder.rightReadState.setText("");
        } else {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a sent gift from the JSON body: receiver names, header, gift picture and count. Any
     * failure, such as missing keys, a null gift object or a non-numeric giftNum, is caught and
     * logged, leaving the row partly bound.
     */
    private void bindSendGift(final ViewHolder viewHolder, ChatMessage message) {
        try {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            viewHolder.rightHeadPic.setVisibility(View.VISIBLE);

            viewHolder.rightGiftLayout.setVisibility(View.VISIBLE);

            JSONObject object = new JSONObject(message.getBody());

            String giftStr = object.optJSONObject("gift").toString();
            Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(giftStr);
            String forward =  object.optJSONArray("Forward").toString();
            String type = object.getString("Type");
            String giftNum = "0";
            if (object.has("giftNum")) {
                giftNum = object.getString("giftNum");
            }
            JSONArray jsonArray = new JSONArray(forward);

            String nickname = "";
            // Nicknames are collected only for receiver ids found in the member map; unknown ids
            // add nothing.
            for (int i = 0; i < jsonArray.length(); i++) {
                String user_id = jsonArray.getString(i);
                ChatRoomMember m = memberMap.get(user_id);
                if (m != null) {
                    nickname = nickname + m.nickname + "";
                }
            }

            if (jsonArray.length() > 1) {//赠送多人

                if (nickname.length() > 0) {
                    nickname = nickname.substring(0, nickname.length() - 1);
                }
            } else {//赠送单人
                if (nickname.length() > 0) {
                    nickname = nickname.substring(0, nickname.length() - 1);
                }
            }

            nickname = nickname.replace("\n", "");
            // A multi-receiver name is blank when ChatMessageJson.familyFlag is 0; otherwise it
            // combines the names with the receiver count.
            if (jsonArray.length() > 1) {
                if(ChatMessageJson.familyFlag == 0){
                    viewHolder.rightGiftName.setText("");
                }else{
                    viewHolder.rightGiftName.setText("" + nickname + "" + jsonArray.length()+"");
                }
            } else {
                viewHolder.rightGiftName.setText("" + nickname);
            }


            String fromUserid = message.getFromUserid();
            String index = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
            // The sender's id is set as the tag first, but both branches below overwrite it: with
            // the sole receiver's id, or "" for several receivers, which the listeners ignore.
            viewHolder.rightGiftHeader.setTag(index);
            viewHolder.rightGiftHeader.setOnClickListener(clickListener);
            viewHolder.rightGiftHeader.setOnLongClickListener(longClickListener);

            // A single receiver's avatar loads only when the member is known. Several receivers
            // show the shared group icon.
            if (jsonArray.length() == 1) {
                String to_userid = "" + jsonArray.get(0);
                ChatRoomMember m = memberMap.get(to_userid);
                viewHolder.rightGiftHeader.setTag(to_userid);
                if (m != null) {
                    loadHeader(viewHolder.rightGiftHeader, m.avatar);
                }
            } else {
                viewHolder.rightGiftHeader.setTag("");
                viewHolder.rightGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }


            if (gift != null) {
                loadHeader(viewHolder.rightGiftPic, gift.getImage());
                // A positive giftNum is shown after the gift name; otherwise the message's file
                // length is shown in its place.
                if (!StringUtils.isNullString(giftNum) && Integer.parseInt(giftNum) > 0) {
                    viewHolder.rightGiftNums.setText(gift.getName() + "" + giftNum);

                } else {
                    viewHolder.rightGiftNums.setText(gift.getName() + ""
                            + message.getFileLength());
                }
            }
        } catch (Exception e) {
            AppLogs.logError(CommonUtils.newBuilderOne("").append(e.getMessage()).toString());
        }
    }

    /**
     * 发送文本消息
     *
     * @param viewHolder
     * @param message
     */
    private void bindSendText(ViewHolder viewHolder, ChatMessage message) {
        viewHolder.rightLayout.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        viewHolder.rightText.setVisibility(View.VISIBLE);
        viewHolder.rightProgress.setVisibility(View.VISIBLE);
        String text = message.getBody();
        if (!StringUtils.isNullString(text)) {
            // 绑定<tag></tag>标签
            if (text.startsWith("<tag")) {
                text = CommonUtils.concatStrings("", text);
            }
            if (message.getUserExt() != null &&
                message.getUserExt().getGame() != null  &&
                ("1".equals(message.getUserExt().getGame().getType()) ||
                 "2".equals(message.getUserExt().getGame().getType())
                )) {
                viewHolder.rightText.setVisibility(View.GONE);
                viewHolder.rightGame.setVisibility(View.VISIBLE);
                playGameAnimation(message, viewHolder.rightGame);
            } else {
                FaceUtil.FaceImageGetter faceSettings = getFaceHelper(FaceUtil.FaceType.DefaultFace);
                getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace);
                faceView.showFaceText(message.getMsgID(), viewHolder.rightText, text, faceSettings, true);
                viewHolder.rightText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            updateSendState(viewHolder, message);
            // Width is measured on the raw body, so a short body like "hi" at 48px text is under
            // 50px and centered.
            if(textPaint.measureText(message.getBody()) < 50) {
                viewHolder.rightText.setGravity(Gravity.CENTER);
            } else
                viewHolder.rightText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Sets the time line above a received row and shows the history divider when the create time
     * equals lastTopTime. Values of 10 digits or fewer are treated as seconds, so 86400 becomes
     * 86400000 ms.
     */
    private void bindTopTime(ViewHolder viewHolder, ChatMessage message) {
        long timeStamp = message.getCreateTime();
        if(timeStamp == lastTopTime)
            viewHolder.historyLine.setVisibility(View.VISIBLE);
        else
            viewHolder.historyLine.setVisibility(View.GONE);

        if(String.valueOf(timeStamp).length() <= 10)
            timeStamp *= 1000;
        Date date = new Date(timeStamp);
        Date currentDate = new Date(System.currentTimeMillis());
        String timeStr;
        // Only months are compared. In the same month, a day difference of 0 or less, 1 or 2 uses
        // timeFormat, so a message from the 13th seen on the 15th uses it, while one from the 12th
        // uses "yyyy-MM-dd". Any other month always uses the full date.
        if(currentDate.getMonth() == date.getMonth()) {
            if (currentDate.getDate() - date.getDate() <= 0) {
                timeStr = CommonUtils.appendFormattedDate(timeFormat, date, CommonUtils.newBuilderOne(""));
            } else if(currentDate.getDate() - date.getDate() == 1) {
                timeStr = CommonUtils.appendFormattedDate(timeFormat, date, CommonUtils.newBuilderOne(""));
            } else if(currentDate.getDate() - date.getDate() == 2) {
                timeStr = CommonUtils.appendFormattedDate(timeFormat, date, CommonUtils.newBuilderOne(""));
            } else
                timeStr = dateFormat.format(date);
        } else
            timeStr = dateFormat.format(date);
        viewHolder.topTime.setText(timeStr);
        viewHolder.topTime.setVisibility(View.VISIBLE);
    }

    /**
     * The extension avatar wins when it is non-empty. Next comes the member's avatar, looked up by
     * the id after the last underscore, and otherwise the default square header.
     */
    private void bindAvatar(ViewHolder viewHolder, ChatMessage message) {
        String avatar = "";
        if(message.getUserExt() != null){
            avatar = message.getUserExt().avatar;
        }
        if(StringUtils.isNotNullString(avatar)) {
            loadHeader(viewHolder.leftHeadPic, avatar);
        } else {
            String fromUserid = message.getFromUserid();
            String index = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
            if (memberMap.get(index) == null) {
                viewHolder.leftHeadPic.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            String imageUrl = memberMap.get(index).avatar;
            if (memberMap.get(index) == null || StringUtils.isNullString(imageUrl)) {
                viewHolder.leftHeadPic.setImageResource(R.drawable.ms_common_def_header_square);
            } else {
                loadHeader(viewHolder.leftHeadPic, imageUrl);
            }
        }
    }

    /**
     * Mirrors bindSendText on the left-hand widgets, without any send-state update.
     */
    private void bindLeftText(ViewHolder viewHolder, ChatMessage message) {
        viewHolder.leftLayout.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
        viewHolder.leftText.setVisibility(View.VISIBLE);
        String text = message.getBody();
        if (!StringUtils.isNullString(text)) {
            // 绑定<tag></tag>标签
            if (text.startsWith("<tag")) {
                text = CommonUtils.concatStrings("", text);
            }
            if (message.getUserExt() != null &&
                    message.getUserExt().getGame() != null  &&
                    ("1".equals(message.getUserExt().getGame().getType()) ||
                     "2".equals(message.getUserExt().getGame().getType())
                    )) {
                viewHolder.leftText.setVisibility(View.GONE);
                viewHolder.leftGame.setVisibility(View.VISIBLE);
                playGameAnimation(message, viewHolder.leftGame);
            } else {
                FaceUtil.FaceImageGetter faceSettings = getFaceHelper(FaceUtil.FaceType.DefaultFace);
                getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace);
                faceView.showFaceText(message.getMsgID(), viewHolder.leftText, text, faceSettings, true);
                viewHolder.leftText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if(textPaint.measureText(message.getBody()) < 50) {
                viewHolder.leftText.setGravity(Gravity.CENTER);
            } else
                viewHolder.leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Returns the same list given to setMessages, not a copy.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMemberMap(HashMap<String, ChatRoomMember> memberMap) {
        this.memberMap = memberMap;
    }


    // 左边送礼
    private void bindLeftGift(final ViewHolder viewHolder, ChatMessage message) {
        try {
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
            viewHolder.leftGiftLayout.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject(message.getBody());
            String giftStr = object.optJSONObject("gift").toString();
            Gift gift = com.google.android.gms.common.internal.AppPrefs.parseGift(giftStr);
            String forward = object.optJSONArray("Forward").toString();
            String type = object.getString("Type");
            String giftNum = "0";
            if (object.has("giftNum")) {
                giftNum = object.getString("giftNum");
            }
            JSONArray jsonArray = new JSONArray(forward);

            if("".equals(type)) {
                String nickname = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    String user_id = jsonArray.getString(i);
                    ChatRoomMember m = memberMap.get(user_id);
                    if (m != null) {
                        nickname = nickname + m.nickname + ",";
                    }
                }

                if (jsonArray.length() > 1) {//赠送多人

                    if (nickname.length() > 0) {
                        nickname = nickname.substring(0, nickname.length() - 1);
                    }
                } else {//赠送单人
                    if (nickname.length() > 0) {
                        nickname = nickname.substring(0, nickname.length() - 1);
                    }
                }

                nickname = nickname.replace("\n", "");
                if (jsonArray.length() > 1) {
                    if(ChatMessageJson.familyFlag == 0){
                        viewHolder.leftGiftName.setText("");
                    }else{
                        viewHolder.leftGiftName.setText("" + nickname + "" + jsonArray.length() + "");
                    }
                } else {
                    viewHolder.leftGiftName.setText("" + nickname);
                }
            }else if(StringUtils.isNotNullString(type)) {
                String name = type.replace("\n","");
                viewHolder.leftGiftName.setText("" + name);
            }

            String fromUserid = message.getFromUserid();
            String index = fromUserid.substring(fromUserid.lastIndexOf("_") + 1);
            viewHolder.leftGiftHeader.setTag(index);
            viewHolder.leftGiftHeader.setOnClickListener(clickListener);
            viewHolder.leftGiftHeader.setOnLongClickListener(longClickListener);

            // The header tag follows the same rule as the sending side: the sole receiver's id, or
            // "" for the group icon.
            if (jsonArray.length() == 1) {
                String to_userid = "" + jsonArray.get(0);
                ChatRoomMember m = memberMap.get(to_userid);
                viewHolder.leftGiftHeader.setTag(to_userid);
                if (m != null) {
                    loadHeader(viewHolder.leftGiftHeader, m.avatar);
                }
            } else {
                viewHolder.leftGiftHeader.setTag("");
                viewHolder.leftGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }
            if (gift != null) {
                loadHeader(viewHolder.leftGiftPic, gift.getImage());
                if (!StringUtils.isNullString(giftNum) && Integer.parseInt(giftNum) > 0) {
                    viewHolder.leftGiftNums.setText(gift.getName() + "" + giftNum);
                } else {
                    viewHolder.leftGiftNums.setText(gift.getName() + "" + message.getFileLength());
                }
            }
        } catch (Exception e) {
            AppLogs.logError(CommonUtils.newBuilderOne("====left====e=").append(e.getMessage()).toString());
        }
    }

    public void setGiftCount(String gift_count) {
        // Null or empty input is ignored; any other text must be an integer, or Integer.parseInt
        // throws NumberFormatException.
        if (!StringUtils.isNullString(gift_count)) {
            int giftCount = Integer.parseInt(gift_count);
        }
    }

    public void setPageIndex(String index) {
        // Same rule as setGiftCount: empty input is ignored and non-numeric text throws
        // NumberFormatException.
        if (!StringUtils.isNullString(index)) {
            int pageIndex = Integer.parseInt(index);
        }
    }

    /**
     * Takes effect on the next bind, when applyProperties applies these flags.
     */
    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Handles three forms of notice. A JSON body of type "ordinary" shows its nickname and
     * content. An "announce" tip shows the body, cut to 25 characters, with faces. Any other
     * notice shows the body followed by its tips. A JSON body that fails to parse or is of another
     * type leaves the view hidden.
     */
    private void bindSystemInfo(final ViewHolder localView, ChatMessage message) {
        String body = message.getBody();
        if (!StringUtils.isNullString(body) &&
            body.contains("{") && body.contains("}")) {
            try {
                JSONObject object = new JSONObject(message.getBody());
                if (object.has("type") && "ordinary".equals(object.getString("type"))){
                    localView.systemInfo.setVisibility(View.VISIBLE);
                    localView.systemInfo.setText("");
                    if (object.has("nickname")) {
                        String nickname = object.getString("nickname");
                        localView.systemInfo.append(nickname);
                    }
                    String content = "";
                    if (object.has("content")) {
                        content = object.getString("content");
                    }
                    localView.systemInfo.append(content);
                }
            }catch (JSONException jsex) {}
        } else if ("announce".equals(message.getTipContent())){
            String body2 = message.getBody();
            if (!StringUtils.isNullString(body2)) {
                localView.systemInfo.setVisibility(View.VISIBLE);
                String nickname = "";
                // Long announcements keep their first 25 characters plus "...", so a 30-character
                // body becomes 28 characters.
                if (body2.length() > 25) {
                    body2 = CommonUtils.concatStrings(body2.substring(0, 25), "...");
                    nickname = "";
                }
                FaceUtil.FaceImageGetter faceSettings = getFaceHelper(FaceUtil.FaceType.DefaultFace);
                getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace);
                faceView.showFaceText(message.getMsgID(), localView.systemInfo, body2, faceSettings, true);
                localView.systemInfo.setMovementMethod(LinkMovementMethod.getInstance());

                SpannableStringBuilder spannableBuilder = null;
                // The tap listener and body tag are attached only when a nickname is present;
                // otherwise the listener is cleared, so a recycled row cannot keep an old one.
                if (!StringUtils.isNullString(nickname)) {
                    spannableBuilder = new SpannableStringBuilder(nickname);
                    spannableBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.family_systmsg_blue)), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spannableBuilder != null) {
                    localView.systemInfo.append(spannableBuilder);
                    localView.systemInfo.setTag(message.getBody());
                    localView.systemInfo.setOnClickListener(clickListener);
                } else {
                    localView.systemInfo.setOnClickListener(null);
                }
            }
        } else {
            String body2 = message.getBody();
            // Non-empty tips are appended directly after the body, with no separator.
            if (StringUtils.isNotNullString(message.getTips())) {
                body2 = CommonUtils.newBuilderOne(body2).append(message.getTips()).toString();
            }
            localView.systemInfo.setVisibility(View.VISIBLE);
            FaceUtil.FaceImageGetter faceSettings = getFaceHelper(FaceUtil.FaceType.DefaultFace);
            getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace);
            faceView.showFaceText(message.getMsgID(), localView.systemInfo, body2, faceSettings, true);
            localView.systemInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // 适配房间身份等级标签
    private void applyProperties(TextView admin, LinearLayout level,
                                   ImageView gender, TextView age,
                                   ImageView familyRole, ImageView wealthCharm,
                                   TextView noble, ImageView medal,
                                   ImageView vip, RelativeLayout familyLayout, ImageView familyGrade,
                                   TextView familyName, ChatMessage message) {
        if(message.getUserExt() != null && message.getUserExt().propertys != null && message.getUserExt().propertys.size() > 0) {
            ArrayList<String> proList = message.getUserExt().propertys;
            for (int i = 0; i < proList.size(); i++) {
                String propertyStr = proList.get(i);
                if(propertyStr.contains("role_") && hasShowRole()) {
                    // Role 15, 10 or 5 shows its icon, role 1 hides the role icon and the admin
                    // label, and any other role changes nothing.
                    String roleStr = CommonUtils.substringAfter(propertyStr, "_", 1);

                    if("15".equals(roleStr)){//族长
                        familyRole.setVisibility(View.VISIBLE);
                        AppLogs.log(5, "Morgan", "showRole族长3=="+hasShowRole()+" role=="+!"0".equals(sendBean.init.show_icon.getRole()));
                        familyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                    }else if("10".equals(roleStr)){//副族长
                        familyRole.setVisibility(View.VISIBLE);
                        familyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                    }else if("5".equals(roleStr)){//长老
                        familyRole.setVisibility(View.VISIBLE);
                        familyRole.setBackgroundResource(R.drawable.ms_family_elders);
                    }else if("1".equals(roleStr)){//族员
                        familyRole.setVisibility(View.GONE);
                        admin.setVisibility(View.GONE);
                    }

                }
                // The wealth icon shows only when wealthGrade yields a non-empty URL; wealth,
                // charm and live all share one image view, so the last match wins.
                if(propertyStr.contains("wealth_") && StringUtils.isNotNullString(wealthGrade.getWealthUrl(propertyStr))) {
                    wealthCharm.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(propertyStr), wealthCharm, DisplayOptions.rgb565Options);
                }
                if(propertyStr.contains("charm_")) {
                    wealthCharm.setVisibility(View.VISIBLE);
                    // The charm level passed to charmGrade is the string with the "charm_" prefix
                    // removed.
                    propertyStr = propertyStr.replace("charm_", "");
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(propertyStr, "2"), wealthCharm, DisplayOptions.rgb565Options);
                }
                if(propertyStr.contains("live_")){
                    try {
                        String live = propertyStr.substring(propertyStr.indexOf("_") + 1);
                        // Levels 1 to 9 are padded to two digits before being used with the room's
                        // live_icon template, so "live_5" gives "05".
                        if(Integer.parseInt(live) > 0 && Integer.parseInt(live) < 10){
                            live = "0"+live;
                        }
                        String userLiveIv = !StringUtils.isNullString(sendBean.init.live_icon)?sendBean.init.live_icon.replace("", live):"";
                        wealthCharm.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(userLiveIv,wealthCharm, pictureOptions);
                    }catch (Exception e){

                    }
                }
                if(propertyStr.contains("gold_")){
                    propertyStr.substring(propertyStr.indexOf("_") + 1);
                }
                if(propertyStr.contains("purple_")){
                    propertyStr.substring(propertyStr.indexOf("_") + 1);
                }
                if(propertyStr.contains("red_")){
                    propertyStr.substring(propertyStr.indexOf("_") + 1);
                }
                if(propertyStr.contains("nobleLevel_")) {
                    String nobility = propertyStr.substring(propertyStr.indexOf("_") + 1);
                    com.obdario.common.util.CommonUtils.setNobilityBackIcon(noble, nobility);
                }
                if(propertyStr.contains("star_")) {
                    // The medal view is shown whenever the star map is loaded, even when no URL
                    // matches and an empty URI is displayed.
                    if(starMap!=null&&starMap.size()>0) {
                        String temp = CommonUtils.substringAfter(propertyStr, "_", 1);
                        String starUrl = starMap.get(temp);
                        ImageLoader.getInstance().displayImage(StringUtils.isNullString(starUrl)?"":starUrl,medal,pictureOptions);
                        medal.setVisibility(View.VISIBLE);
                    }
                }
                if(propertyStr.contains("gender_")) {
                    level.setVisibility(View.VISIBLE);
                    String sexStr = propertyStr.substring(propertyStr.indexOf("_") + 1);
                    // Only gender "1" selects the male icon and background; any other value
                    // selects the female ones.
                    if(StringUtils.isNotNullString(sexStr) && "1".equals(sexStr)){
                        gender.setImageResource(R.drawable.room_man_icon);
                        level.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    }else{
                        gender.setImageResource(R.drawable.room_woman_icon);
                        level.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                }
                if(propertyStr.contains("age_")) {
                    String ageStr = propertyStr.substring(propertyStr.indexOf("_") + 1);
                    age.setText(ageStr);
                }
                // A vip property hides the vip icon.
                if(propertyStr.contains("vip_")) {
                    propertyStr.substring(propertyStr.indexOf("_") + 1);
                    vip.setVisibility(View.GONE);
                }

                // The family badge needs familyFlag 1 or mode 1 and a non-empty family level.
                if((ChatMessageJson.familyFlag == 1 || mode == 1) && message.getUserExt() != null && message.getUserExt().family != null && !StringUtils.isNullString(message.getUserExt().family.getLevel())) {
                    try {
                        familyLayout.setVisibility(View.VISIBLE);

                        String level2 = message.getUserExt().family.getLevel();
                        int levelInt = StringUtils.parseIntOrZero(level2);
                        // Levels map in pairs: 1–2 to bg_1, 3–4 to bg_3 and so on up to 17–18 to
                        // bg_17, with 19 and 20-plus getting their own backgrounds. A level of 0
                        // or a non-numeric level parses to 0 and falls into the "< 5" branch,
                        // bg_3.
                        if(levelInt>0&&levelInt<3) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                        } else if(levelInt < 5) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                        } else if(levelInt < 7) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                        } else if(levelInt < 9) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                        } else if(levelInt < 11) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                        } else if(levelInt < 13) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                        } else if(levelInt < 15) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                        } else if(levelInt < 17) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                        } else if(levelInt < 19) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                        } else if(levelInt == 19) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                        } else if(levelInt >= 20) {
                            familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                        }

                        if (!StringUtils.isNullString(message.getUserExt().family.getName())) {
                            String name = message.getUserExt().family.getName();
                            // Family names longer than 5 characters keep 5 and gain "...".
                            if (name.length() > 5) {
                                name = name.substring(0, 5) + "...";
                            }
                            familyName.setText(name);
                        }

                        // The grade icon needs the room's family_icon template; without it the
                        // grade view is hidden.
                        if(sendBean!=null
                        && sendBean.init!=null
                        && !StringUtils.isNullString(sendBean.init.family_icon)){
                            String familyGradeUrl = sendBean.init.family_icon.replace("", level2);
                            ImageLoader.getInstance().displayImage(familyGradeUrl,familyGrade, pictureOptions);
                            familyGrade.setVisibility(View.VISIBLE);
                        } else {
                            familyGrade.setVisibility(View.GONE);
                        }
                    }catch (Exception e) {
                    }
                }
            }
        }

        if(showIcon != null) {
            if(showIcon.getFamily() == 0)
                familyLayout.setVisibility(View.GONE);
            if(showIcon.getCharm() == 0)
                wealthCharm.setVisibility(View.GONE);
            // The charm, tuhao and xingguang flags all control the same wealthCharm view, so any
            // one of them at zero hides it.
            if(showIcon.getTuhao() == 0)
                wealthCharm.setVisibility(View.GONE);
            if(showIcon.getMingren() == 0)
                medal.setVisibility(View.GONE);
            if(showIcon.getNobility() == 0)
                noble.setVisibility(View.GONE);
            if(showIcon.getXingguang() == 0)
                wealthCharm.setVisibility(View.GONE);
        }
    }

    /**
     * Values "1", "2" and "3" pick the three hand-game images; any other value leaves the current
     * image in place.
     */
    private void showFingerResult(ChatMessage message, ImageView imageView) {
        String value = StringUtils.emptyIfNull(message.getUserExt().getGame().getValue());
        switch (value){
            case "1":
                imageView.setImageResource(R.drawable.jsb_j);
                break;
            case "2":
                imageView.setImageResource(R.drawable.jsb_s);
                break;
            case "3":
                imageView.setImageResource(R.drawable.jsb_b);
                break;
        }
    }

    /**
     * Shows the given text in a dialog that closes on an outside touch or on its delete icon.
     */
    private void showFamilyIntro(String familyName) {
        final Dialog introDialog = new Dialog(context, R.style.withBackgroundDialog);
        introDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this.context).inflate(R.layout.alert_dialog_layout_family_intro, null, false);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        TextView tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        tv_title.setText("");
        if (StringUtils.isNotNullString(familyName)) {
            tv_intro.setText(familyName);
        }

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (introDialog != null){
                     introDialog.cancel();
                 }
            }
        });
        introDialog.setContentView(view);
        introDialog.show();
    }

    /**
     * Values "1" to "6" pick the matching die face; any other value leaves the current image.
     */
    private void showDiceResult(ChatMessage message, ImageView imageView) {
        String value = StringUtils.emptyIfNull(message.getUserExt().getGame().getValue());
        switch (value){
            case "1":
                imageView.setImageResource(R.drawable.dice_1);
                break;
            case "2":
                imageView.setImageResource(R.drawable.dice_2);
                break;
            case "3":
                imageView.setImageResource(R.drawable.dice_3);
                break;
            case "4":
                imageView.setImageResource(R.drawable.dice_4);
                break;
            case "5":
                imageView.setImageResource(R.drawable.dice_5);
                break;
            case "6":
                imageView.setImageResource(R.drawable.dice_6);
                break;
        }
    }

    /**
     * Lazily creates the GIF face helper and reapplies the face type on every call; the default
     * GIF face is sized to 27 by 27.
     */
    private FaceUtil.FaceImageGetter getGifFaceHelper(FaceUtil.FaceType faceType) {
        if (gifFaceHelper == null) {
            gifFaceHelper = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceHelper.applyFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace)
            gifFaceHelper.setSize(27, 27);
        return gifFaceHelper;
    }

    /**
     * An empty avatar shows the default header. Otherwise the image is displayed, and the
     * memory-cache key the loader builds for this view's target size is recorded once, so release
     * can evict it later.
     */
    private void loadHeader(ImageView imageView, String avatar) {
        if (StringUtils.isNullString(avatar))
            imageView.setImageResource(R.drawable.ms_common_def_header_square);
        else {
            ImageLoader.getInstance().displayImage(avatar, imageView, headerOptions);
            String key = MemoryCacheUtils.generateKey(avatar, ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.createImageSize(0, 0)));
            if (!loadedKeys.contains(key)) {
                loadedKeys.add(key);
            }
        }
    }

    /**
     * Sent clips share the left side's width rules, but with the outgoing animation. The send
     * state is applied last so the progress icon matches the message state.
     */
    private void bindSendSound(ViewHolder viewHolder, ChatMessage message, int position) {
        viewHolder.rightLayout.setVisibility(View.VISIBLE);
        viewHolder.rightSoundIcon.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        viewHolder.rightSoundLayout.setVisibility(View.VISIBLE);
        viewHolder.rightProgress.setVisibility(View.VISIBLE);
        int sec = (int) (message.getFileLength() / 1000);
        CommonUtils.setTextWithSuffix(new StringBuilder(), (sec == 0 ? 1 : sec), "''", viewHolder.rightSoundText);

        ViewGroup.LayoutParams layoutParams = viewHolder.rightSoundLayout.getLayoutParams();
        int realSoundWidth = (int) (maxSoundWidth / 60f * sec + soundPadding);
        layoutParams.width = (realSoundWidth + AppUtils.dpToPx(context, 8) <= maxSoundWidth) ? realSoundWidth + AppUtils.dpToPx(context, 8) : maxSoundWidth;

        if (ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.isPlaying &&
            playingPosition == position) {
            viewHolder.rightSoundProgress.setVisibility(View.VISIBLE);
            viewHolder.rightSoundIcon.setVisibility(View.GONE);
            AnimationDrawable draw = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_play);
            viewHolder.rightSoundProgress.setBackgroundDrawable(draw);
            handler.postDelayed(new RightSoundPlayRunnable(this, viewHolder), 100);
        } else if (viewHolder.rightSoundIcon != null && viewHolder.rightSoundProgress != null) {
            viewHolder.rightSoundIcon.setVisibility(View.VISIBLE);
            viewHolder.rightSoundProgress.setVisibility(View.GONE);
            final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.rightSoundProgress.getBackground();

            viewHolder.rightSoundProgress.post(new RightSoundStopRunnable(this, animationDrawable, viewHolder));
        }
        updateSendState(viewHolder, message);
    }

    /**
     * Any pending load for this view is cancelled first, because recycled rows may still have one
     * running. A bitmap cached under the plain URL is shown at once. Otherwise the placeholder
     * bubble shows while loading or on failure, and the loaded image is replaced by a
     * bubble-masked copy that is cached under the URL. type 1 means the left bubble and 2 the
     * right.
     */
    private void loadMessageImage(final int position, final ImageView imageView, String url, final int type) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        if (StringUtils.isNullString(url)) {
            imageView.setImageBitmap(type == 1 ? leftBubbleBitmap : rightBubbleBitmap);
        } else {
            if (memoryCache.get(url) != null) {
                imageView.setImageBitmap(memoryCache.get(url));
            } else {
                ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.rgb565Options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // On the right picture, the last row starts with no image rather than the
                        // placeholder bubble; every other row shows the placeholder.
                        if (imageView.getId() == R.id.right_message_pic) {
                            if (position == getCount() - 1) {
                                imageView.setImageResource(0);
                            } else {
                                imageView.setImageBitmap(type == 1 ? leftBubbleBitmap : rightBubbleBitmap);
                            }
                        } else {
                            imageView.setImageBitmap(type == 1 ? leftBubbleBitmap : rightBubbleBitmap);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        imageView.setImageBitmap(type == 1 ? leftBubbleBitmap : rightBubbleBitmap);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap bitmap = makeBubbleBitmap(loadedImage, type, false, false);
                            imageView.setImageBitmap(bitmap);
                            memoryCache.put(url, bitmap);
                            loadedKeys.add(url);
                            // When the last row's comm-type-1 image finishes loading, an event is
                            // sent on the event bus.
                            if (messages!=null && position == messages.size() - 1 && 1 == messages.get(position).getCommType()) {
                                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0039"));
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                loadedKeys.add(url);
            }
        }
    }

    /**
     * Animates a game result only while its game state is 0. The animation's end shows the result,
     * sets the state to 1 and saves it, so later binds show the result directly. Game type "1"
     * uses dice and "2" the hand game; other types leave the image unchanged.
     */
    private void playGameAnimation(ChatMessage message, final ImageView imageView) {
        if ("1".equals(message.getUserExt().getGame().getType())){
            if (message.getGameState() == 0){
                imageView.setImageResource(R.drawable.dice_action_0);
                ImageAnimUtils.loadFrames(R.drawable.anim_dice, imageView, null, new Runnable() {
                    @Override
                    public void run() {
                        showDiceResult(message, imageView);
                        message.setGameState(1);
                        CommonUtils.loadChatBean(ApplicationBase.instance, "userid").setMessageState(StringUtils.emptyIfNull(message.getMsgID()),
                                message.getGameState());
                    }
                });
            } else {
                showDiceResult(message, imageView);
            }
        } else if ("2".equals(message.getUserExt().getGame().getType())) {
            if (message.getGameState() == 0){
                imageView.setImageResource(R.drawable.jsb_j);
                ImageAnimUtils.loadFrames(R.drawable.anim_finger, imageView, null, new Runnable() {
                    @Override
                    public void run() {
                        showFingerResult(message, imageView);
                        message.setGameState(1);
                        CommonUtils.loadChatBean(ApplicationBase.instance, "userid").setMessageState(StringUtils.emptyIfNull(message.getMsgID()),
                                message.getGameState());
                    }
                });
            } else {
                showFingerResult(message, imageView);
            }
        }
    }

    /**
     * Lazily creates the face helper and reapplies the type on every call; default faces are sized
     * to 10sp in pixels.
     */
    private FaceUtil.FaceImageGetter getFaceHelper(FaceUtil.FaceType faceType) {
        if (faceHelper == null) {
            faceHelper = new FaceUtil.FaceImageGetter(false, true);
        }
        faceHelper.applyFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace)
            faceHelper.setSize(AppUtils.spToPx(context, 10), AppUtils.spToPx(context, 10));
        return faceHelper;
    }

    /**
     * Scales the image to at most 165dp on its long side (375 by 500 when isVideo). It draws the
     * bubble drawable at that size, then draws the image with SRC_IN, so the image shows only
     * inside the bubble. msgType must be 1 or 2, since no bubble drawable exists for other values.
     * Callers here pass false for both flags.
     */
    private Bitmap makeBubbleBitmap(Bitmap scaleBitmap, int msgType, boolean isBanner, boolean isVideo) {
        int width = isVideo ? 375 : AppUtils.dpToPx(context, 165);
        int height = isVideo ? 500 : AppUtils.dpToPx(context, 165);
        // With 165dp at 3x density (495px), a 1000x600 image is scaled by 0.495 to 495x297. A
        // square image is scaled only when larger than both limits, and images already small
        // enough keep their size.
        if (scaleBitmap.getHeight() != scaleBitmap.getWidth()) {
            if (scaleBitmap.getHeight() > scaleBitmap.getWidth()) {
                if (scaleBitmap.getHeight() > width) {
                    scaleBitmap = scaleBitmap(scaleBitmap, width / (float) scaleBitmap.getHeight(), width / (float) scaleBitmap.getHeight());
                }
            }
            if (scaleBitmap.getWidth() > scaleBitmap.getHeight()) {
                if (scaleBitmap.getWidth() > height) {
                    scaleBitmap = scaleBitmap(scaleBitmap, height / (float) scaleBitmap.getWidth(), height / (float) scaleBitmap.getWidth());
                }
            }
        } else {
            if (scaleBitmap.getHeight() > width && scaleBitmap.getWidth() > height) {
                scaleBitmap = scaleBitmap(scaleBitmap, height / (float) scaleBitmap.getWidth(), height / (float) scaleBitmap.getWidth());
            }
        }
        if (isBanner) {
            scaleBitmap = ImageUtils.fastBlur(scaleBitmap, 24);
            Canvas canvas = new Canvas(scaleBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(""));
            canvas.drawRect(0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight(), paint);
        }
        Bitmap bitmap = Bitmap.createBitmap(scaleBitmap.getWidth(), scaleBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable drawable = null;
        if (msgType == 1) {
            drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
        }
        if (msgType == 2) {
            drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight());
        drawable.draw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN keeps image pixels only where the bubble shape is already opaque, which gives the
        // image the bubble's outline and tail.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaleBitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Scales both axes by the given factors, and returns the input unchanged when it has no
     * pixels.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0)
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * Stops the animation, recycles every bitmap frame and detaches the callbacks, so the drawable
     * must not be drawn again. It also removes the drawable from gifDrawables. Null input is
     * ignored.
     */
    private void stopFrames(AnimationDrawable animationDrawable) {
        if (animationDrawable == null) return;
        animationDrawable.stop();
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            Drawable currentFrameDrawable = animationDrawable.getFrame(i);
            if (currentFrameDrawable instanceof BitmapDrawable) {
                BitmapDrawable currentFrameBitmap = (BitmapDrawable) currentFrameDrawable;
                Bitmap bitmap = currentFrameBitmap.getBitmap();
                bitmap.recycle();
            }
            currentFrameDrawable.setCallback(null);
        }
        gifDrawables.remove(animationDrawable);
        animationDrawable.setCallback(null);
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    /**
     * Intended as a final teardown: the placeholder bitmaps are recycled and nulled, so getView
     * must not run afterwards. It stops every listed GIF whose first frame bitmap is still live.
     * Each recorded key is then evicted from the memory cache, with its bitmap recycled, and
     * removed from the disk cache.
     */
    public void release() {
        faceView.release();
        leftBubbleBitmap.recycle();
        leftBubbleBitmap = null;
        rightBubbleBitmap.recycle();
        rightBubbleBitmap = null;
        defaultBitmap.recycle();
        defaultBitmap = null;
        for (AnimatedGifDrawable animationDrawable : gifDrawables) {
            Drawable currentFrameDrawable = animationDrawable.getFrame(0);
            if (currentFrameDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) currentFrameDrawable).getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        animationDrawable.stop();
                    }
                }
            }
        }
        for (int i = 0; i < loadedKeys.size(); i++) {
            Bitmap cacheImage = memoryCache.get(loadedKeys.get(i));
            if (cacheImage != null) {
                memoryCache.remove(loadedKeys.get(i));
                if (!cacheImage.isRecycled()) {
                    cacheImage.recycle();
                }
            }
            ImageLoader.getInstance().getDiskCache().remove(loadedKeys.get(i));
        }
        loadedKeys.clear();
    }


    /**
     * Only stores the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }
}
