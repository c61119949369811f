/*
 * Renders a chat conversation in a ListView. getView reuses each row's MessageViewHolder, hides
 * every optional view, and then dispatches on the message's commType, msgSendType and state to one
 * bind* helper that shows the matching bubble, status label, media or tip box. User actions are
 * not handled here; they are forwarded to the MapCallback as numbered events, each carrying the
 * ChatMessage or the row position in a parameter map. Some binds also change data: incoming media
 * in state 0 is moved to state 11, persisted through ChatMessageDao and downloaded. Voice playback
 * is tracked through playingPosition, voiceProgress and the tapped row's waveView and progressBar,
 * which onVolumeChanged animates and resetPlayback clears.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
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
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.app.shared.display.DensityHelper;
import base.common.app.shared.CommonHelper;

import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceRenderer;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.AnimatedGifDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.route.TagRouter;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.PathConstants;
import com.obdario.common.util.RetractUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.view.DrawWaverView;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.chat.scroll.MatrixTransform;
import com.obdario.live.utils.FrameAnimUtil;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.parse.json.MessageParser;
import com.obdario.service.config.ImageConfig;
import com.obdario.service.url.UrlHelper;
import com.obdario.user.model.UserInfo;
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
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChatListAdapter extends BaseAdapter {
	/**
	 * Shared by every adapter instance because it is static. The static initializer registers a
	 * single set under the key "0", mapping indexes 0 to 3 to the left and right bubble and text
	 * backgrounds.
	 */
	public static final Map<String, SparseIntArray> bubbleDrawables = new HashMap<String, SparseIntArray>();
	/**
	 * Created lazily by getDefaultFaceConfig and then reused. Its type and size are overwritten on
	 * each call, so callers must not hold it across calls that expect different settings.
	 */
	private FaceUtil.FaceSettings defaultFaceConfig;
	/**
	 * Created lazily by getGifFaceConfig and reused in the same way. For DefaultGifFace it is
	 * resized to 27 by 27.
	 */
	private FaceUtil.FaceSettings gifFaceConfig;
	/**
	 * Applied to a row's FoldingView only for commTypes that use the folding bubble. Until
	 * setFoldEffect is called it is null, and those rows get no effect.
	 */
	private MatrixTransform foldEffect;
	/**
	 * Consulted when a commType 2 row's gif area is tapped. onPlayVoice is called only when this
	 * is non-null, so playback needs setActionListener first.
	 */
	public OnItemActionListener actionListener;
	/**
	 * Points at the wave view of the row whose voice was last tapped. onVolumeChanged animates it,
	 * and resetPlayback hides it and sets it back to null.
	 */
	public DrawWaverView waveView;
	/**
	 * Progress ring of the last tapped voice row. onVolumeChanged writes the playback percentage
	 * to it, but only while that row is on screen.
	 */
	public RoundProgressBar progressBar;
	/**
	 * Progress pushed into the playing row's ring on every getView. In this class only
	 * resetPlayback writes it, setting it back to 0.
	 */
	private int	voiceProgress;
	public boolean isTipsEnabled;
	private Gson gson = new Gson();
	/**
	 * 图片的缩放
	 */
	private int expressImageSize = 180;
	/**
	 * Replaced in the constructor by 5 density-independent units converted to pixels. It is the
	 * corner radius passed to displayRounded for picture messages.
	 */
	private int roundRadius = 10;
	/**
	 * The conversation partner. Its userid decides which side call rows use, and its avatar is
	 * used for incoming heads. While it is null, calls bind through bindCallLeft and the peer
	 * avatar is not loaded.
	 */
	UserInfo			peerUserInfo		= null;
	/**
	 * Backing list for the adapter. getMessages returns this same list, so callers that add or
	 * remove items must call notifyDataSetChanged afterwards.
	 */
	private List<ChatMessage>	messages			= new LinkedList<ChatMessage>();
	DisplayImageOptions			headOptions 		= null;
	/** 加载圆角图片配置 */
	private DisplayImageOptions	roundedOptions 		= null;
	/**
	 * Index into messages of the voice row being played, or -1 when none. getView uses it to show
	 * the wave and progress only on that row and to hide its status labels.
	 */
	public int					playingPosition		= -1;
	/**
	 * Playback percentage computed in onVolumeChanged from the elapsed duration and the message's
	 * fileLength.
	 */
	public long					playingProgress		= 0;
	/**
	 * Read once when the adapter is built. bindHeadAndBubble compares it with each message's
	 * toUserid to pick the left or right bottom background.
	 */
	private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat	timeFormat			= new SimpleDateFormat(
															"HH:mm");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat	dateFormat			= new SimpleDateFormat(
															"MM-dd");
	@SuppressLint("UseSparseArrays")
	public List<String>			lockedMessageIds	= new ArrayList<String>();

	/**
	 * recycleAnimation removes a drawable from here once its frames are recycled.
	 */
	public List<AnimatedGifDrawable> animations = new ArrayList<AnimatedGifDrawable>();

	/**
	 * Decoded once in the constructor. It is the placeholder that bindImageLeft and bindRightImage
	 * frame into a bubble while a picture loads or fails.
	 */
	private Bitmap defaultHeadBitmap = null;
	/**
	 * Decoded once. It is the placeholder framed into video-sized bubbles while a video preview
	 * loads or after it fails.
	 */
	private Bitmap failBitmap = null;
	/**
	 * Keyed by avatar URL. It is checked before loading the peer avatar in bindHeadAndBubble so
	 * that a cached bitmap can be set at once.
	 */
	Map<String,Bitmap> bitmapCache = new HashMap<String,Bitmap>();
	/**
	 * Records memory-cache keys this adapter has stored or displayed. The video and picture
	 * loaders append without checking, while the avatar paths check contains before adding.
	 */
	private List<String> cachedUrls = new ArrayList<String>();

	/**
	 * A single span object is shared by every retracted row. On click it reads the message from
	 * the clicked view's tag, so getView must set that tag before the text is shown.
	 */
	RetractSpan retractSpan = new RetractSpan();

	/**
	 * Shared long-press handler for the sent private image text and the sent video preview. It
	 * reads the row position from the plain view tag that getView sets, not from a keyed tag. It
	 * sends event 8 with that position. Returning false leaves the long press unconsumed, so the
	 * view's click listener can still run on release.
	 */
	private View.OnLongClickListener privateImageLongClick = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.right_iv_private_image:
			case R.id.right_video_pic:
				int position = (Integer) arg0.getTag();
				Map<String,Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				break;

			default:
				break;
			}
			return false;
		}
	};

	/**
	 * One click handler is shared by every row. Each view carries its ChatMessage under a keyed
	 * tag equal to its own id, which getView refreshes on every bind, so the switch reads back the
	 * message of the row that was clicked.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_iv_text_headpic: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.left_iv_text_headpic);
				// Opens the sender's profile, passing the message's fromUserid and marking the
				// source as "message".
				Intent intent = new Intent(context, UserInfoDetailActivity.class);
				intent.putExtra("comefrom", "message");
				intent.putExtra("userid", msg.getFromUserid());
				context.startActivity(intent);
				break;
			}
			case R.id.left_message_pic: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.left_message_pic);
				// Media taps are forwarded as event 1 only when the message has an id.
				if (!StringUtil.isEmpty(msg.getMsgID())) {
					HashMap<String, Object> params = CommonHelper.mapOf("item", msg);
					params.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent())
							.getParent()).getParent()).getParent());
					actionCallback.onMapEvent(1, params);
				}
				break;
			}
			case R.id.left_readState_iv: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.left_readState_iv);
				// Only state 4 sends event 6 with the message. In that state the read-state label
				// is visible; in other states the tap is ignored.
				if (msg.getState() == 4) {
					HashMap<String, Object> params = CommonHelper.mapOf("chatMessage", msg);
					actionCallback.onMapEvent(6, params);
				}
				break;
			}
			case R.id.left_video_pic: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.left_video_pic);
				// State 6 marks a video that is shown as destroyed, so taps on it send nothing.
				if (msg.getState() != 6) {
					HashMap<String, Object> params = CommonHelper.mapOf("item", msg);
					actionCallback.onMapEvent(1, params);
				}
				break;
			}
			case R.id.messageRedPacketView_left: {
				// Taps on received red packets send event 14 and taps on sent ones send event 15,
				// each with the message taken from the view's tag.
				HashMap<String, Object> params = CommonHelper.mapOf("chatMessage",
						(ChatMessage) v.getTag(R.id.messageRedPacketView_left));
				actionCallback.onMapEvent(14, params);
				break;
			}
			case R.id.messageRedPacketView_right: {
				HashMap<String, Object> params = CommonHelper.mapOf("chatMessage",
						(ChatMessage) v.getTag(R.id.messageRedPacketView_right));
				actionCallback.onMapEvent(15, params);
				break;
			}
			case R.id.right_iv_private_image_readState_iv: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.right_iv_private_image_readState_iv);
				if (msg.getState() == 4) {
					HashMap<String, Object> params = CommonHelper.mapOf("chatMessage", msg);
					actionCallback.onMapEvent(6, params);
				}
				break;
			}
			case R.id.right_iv_text_headpic: {
				Intent intent = new Intent(context, UserInfoDetailActivity.class);
				intent.putExtra("comefrom", "message");
				// Your own profile is opened with the userid read from preferences again on each
				// click, not with the currentUserId field.
				intent.putExtra("userid",
						SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
				context.startActivity(intent);
				break;
			}
			case R.id.right_iv_text_readState_iv: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.right_iv_text_readState_iv);
				if (msg.getState() == 4) {
					HashMap<String, Object> params = CommonHelper.mapOf("chatMessage", msg);
					actionCallback.onMapEvent(6, params);
				}
				break;
			}
			case R.id.right_message_pic: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.right_message_pic);
				if (!StringUtil.isEmpty(msg.getMsgID())) {
					HashMap<String, Object> params = CommonHelper.mapOf("item", msg);
					params.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent())
							.getParent()).getParent()).getParent());
					actionCallback.onMapEvent(1, params);
				}
				break;
			}
			case R.id.right_message_pic_readState_iv: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.right_message_pic_readState_iv);
				if (msg.getState() == 4) {
					HashMap<String, Object> params = CommonHelper.mapOf("chatMessage", msg);
					actionCallback.onMapEvent(6, params);
				}
				break;
			}
			case R.id.right_message_video_readState_iv: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.right_message_video_readState_iv);
				if (msg.getState() == 4) {
					HashMap<String, Object> params = CommonHelper.mapOf("chatMessage", msg);
					actionCallback.onMapEvent(6, params);
				}
				break;
			}
			case R.id.right_video_pic: {
				ChatMessage msg = (ChatMessage) v.getTag(R.id.right_video_pic);
				if (msg.getState() != 6) {
					HashMap<String, Object> params = CommonHelper.mapOf("item", msg);
					actionCallback.onMapEvent(1, params);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Touch handler for the gif, image and fold areas and for the received private image. For the
	 * first three it hides the input panels on press or move and returns false, so clicks and long
	 * presses still run. For the private image it sends event 9 when the finger goes down and
	 * returns true, which consumes every touch event of that view.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.foldView:
			case R.id.image:
			case R.id.image_gif:

				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					// The active chat screen is read from a static field and may be null, for
					// example when no chat screen is open. In that case nothing is hidden.
					NewChatActivity nnChatActivity = NewChatBaseActivity.currentChatActivity;
					if (nnChatActivity != null) {
						nnChatActivity.hideInputPanels();
					}
				}

				break;
			case R.id.left_iv_private_image:
				ChatMessage msg = (ChatMessage) v.getTag(R.id.left_iv_private_image);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					HashMap<String, Object> params = CommonHelper.mapOf("item", msg);
					actionCallback.onMapEvent(9, params);
				}
				return true;
			default:
				break;
			}

			return false;
		}
	};

	Context		context;
	MapCallback	actionCallback;
	private ListView			listView;
	private FaceRenderer	faceLoader;
	private MemoryCache memoryCache;

	static {
		// Index 0 and 1 are the left and right bottom bubbles; index 2 and 3 are the left and
		// right text backgrounds.
		SparseIntArray bubbleDrawableRes = new SparseIntArray();
		bubbleDrawableRes.put(0, R.drawable.ms_ltq_left);
		bubbleDrawableRes.put(1, R.drawable.ms_ltq_right);
		bubbleDrawableRes.put(2, R.drawable.text_mesage_left_bg);
		bubbleDrawableRes.put(3, R.drawable.text_mesage_right_bg);
		bubbleDrawables.put("0", bubbleDrawableRes);
	}

	/**
	 * Builds the two image option sets and the face renderer, decodes the placeholder bitmaps, and
	 * sizes images from the given context. The ListView is kept so that onVolumeChanged can check
	 * which rows are on screen.
	 */
	public NewChatListAdapter(Context context,MapCallback actionCallback, ListView listView) {
		this.context = context;
		this.actionCallback = actionCallback;

		// Shared options for avatars, tip icons, video previews and picture loads. They decode to
		// RGB_565, show the default square header while loading and on failure, cache on disk, and
		// scale exactly to the target.
		headOptions = CommonHelper.buildOptions(
				new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565,
				R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Same placeholders and caching as headOptions, but drawn through a RoundedBitmapDisplayer
		// with 4 density-independent units of corner rounding. Used for the head pictures beside
		// bubble-less messages.
		roundedOptions = CommonHelper.buildOptionsWithDisplayer(
				new DisplayImageOptions.Builder()
						.bitmapConfig(Bitmap.Config.RGB_565),
				new RoundedBitmapDisplayer(DisplayUtil.dpToPx(context, 4.0f)),
				R.drawable.ms_common_def_header_square,R.drawable.ms_common_def_header_square,true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		this.listView = listView;

		faceLoader = new FaceRenderer(context);
		// init must run before the first renderText or render call made by the bind methods.
		faceLoader.init();
		defaultHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_common_def_header_square);
		failBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_fail);
		// The global ImageLoader cache. The scaled bubble bitmaps built here are stored in it
		// under their raw URL or file path, so later binds can set them without loading again.
		memoryCache  = ImageLoader.getInstance().getMemoryCache();
		roundRadius = DensityHelper.toPixels(context, 5);

		expressImageSize = (int) context.getResources().getDimension(R.dimen.express_image_size_chat_thumb);
	}

	/**
	 * Clears the highlight colour of a TextView so a tapped span does not stay tinted after the
	 * click.
	 */
	private void avoidHintColor(View view) {
		if (view instanceof TextView) {
			((TextView) view).setHighlightColor(context.getResources().getColor(
					android.R.color.transparent));
		}
	}

	/**
	 * Shows a system tip line. Every known placeholder tag in the body is swapped for an emoji at
	 * size 16, and the result is written back into the message with setBody. Later binds of the
	 * same message therefore find no tags left, and the rendering is the same each time. A null
	 * body becomes an empty string before the checks.
	 */
	private void bindTipsMessage(MessageViewHolder holder, ChatMessage item) {
		bindTipsLeft(holder, item);
		String body = StringUtil.nullToEmpty(item.getBody());
		if (body.contains("<tips_img_red>")) {
			body = CommonHelper.replaceTagWithEmoji("1f4d1", 16, body, "<tips_img_red>");
		}
		if (body.contains("<tips_img_truth>")) {
			body = CommonHelper.replaceTagWithEmoji("1f50f", 16, body, "<tips_img_truth>");
		}
		if (body.contains("<tips_img_truth_no>")) {
			body = CommonHelper.replaceTagWithEmoji("1f5ff", 16, body, "<tips_img_truth_no>");
		}
		if (body.contains("<tips_img_real>")) {
			body = CommonHelper.replaceTagWithEmoji("1f52b", 16, body, "<tips_img_real>");
		}
		if (body.contains("<tips_img_real_no>")) {
			body = CommonHelper.replaceTagWithEmoji("26b1", 16, body, "<tips_img_real_no>");
		}
		if (body.contains("<tips_img_noble_1>")) {
			body = CommonHelper.replaceTagWithEmoji("1f4b9", 16, body, "<tips_img_noble_1>");
		}
		if (body.contains("<tips_img_noble_2>")) {
			body = CommonHelper.replaceTagWithEmoji("1f4e4", 16, body, "<tips_img_noble_2>");
		}
		if (body.contains("<tips_img_noble_3>")) {
			body = CommonHelper.replaceTagWithEmoji("1f4e9", 16, body, "<tips_img_noble_3>");
		}
		if (body.contains("<tips_img_noble_4>")) {
			body = CommonHelper.replaceTagWithEmoji("2712", 16, body, "<tips_img_noble_4>");
		}
		if (body.contains("<tips_img_noble_5>")) {
			body = CommonHelper.replaceTagWithEmoji("1f4ca", 16, body, "<tips_img_noble_5>");
		}
		if (body.contains("<tips_img_noble_6>")) {
			body = CommonHelper.replaceTagWithEmoji("1f4cf", 16, body, "<tips_img_noble_6>");
		}
		item.setBody(body);
		// systemInfoText was hidden in getView's reset, so it has to be made visible again before
		// rendering.
		holder.systemInfoText.setVisibility(View.VISIBLE);
		faceLoader.render(holder.systemInfoText, item.getBody(), true);
	}

	/**
	 * Binds incoming messages of commType 7 or 11. The shared status views are reset first.
	 * commType 7 may show a tip box, and commType 11 builds a question card with answer buttons.
	 * Any other body is routed to a game animation, blog view, card view or plain text. An empty
	 * body leaves the bubble visible but with no content.
	 */
	private void bindQuestionLeft(MessageViewHolder holder, ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
		holder.leftText.setVisibility(View.VISIBLE);
		holder.leftText.setBackgroundResource(R.drawable.text_mesage_left_bg);
		// The tip is JSON stored in userExt. It is shown only when its content is not blank, and
		// tapping it routes the tip's tag through TagRouter.
		if (item.getCommType() == 7 && item.getUserExt() != null && !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
			final UserInfo.MessageTips tips = gson.fromJson(item.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
			if(!StringUtil.isBlank(tips.getContent())) {
				holder.leftTipsBox.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tips.getImage(), holder.leftIconTipsIcon, headOptions);
				holder.leftIconTipsText.setText(tips.getContent());
				holder.leftTipsBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TagRouter.route(tips.getTag(), context);
					}
				});
			}
		}
		if (item.getCommType() == 11) {
			if (!StringUtil.isEmpty(item.getBody())) {
				// Copies the current params, left-aligns the answer block and sets raw pixel
				// margins (170 left, 20 top). The block and all four buttons are then hidden so
				// that a recycled row shows only the answers of this question.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) holder.answerLayout.getLayoutParams());
				params.gravity = Gravity.LEFT;
				params.setMargins(170, 20, 0, 0);
				holder.answerLayout.setLayoutParams(params);
				holder.answerLayout.setVisibility(View.GONE);
				holder.answerButton1.setVisibility(View.GONE);
				holder.answerButton2.setVisibility(View.GONE);
				holder.answerButton3.setVisibility(View.GONE);
				holder.answerButton4.setVisibility(View.GONE);
				QuestionMessageEntity entity = new MessageParser().parseQuestion(item.getBody());
				bindQuestionAnswers(holder, item, entity);
				// The badge is chosen in priority order. userExt type "4" wins, then a "free"
				// question, then a "charge" question; otherwise no badge is shown.
				if (item.getUserExt() != null && "4".equals(item.getUserExt().getType())) {
					holder.leftQuestionBadge.setVisibility(View.VISIBLE);
					holder.leftQuestionBadge.setBackgroundResource(R.drawable.jl_chat_common_superscript01);
				} else if ("free".equals(entity.getType())) {
					holder.leftQuestionBadge.setVisibility(View.VISIBLE);
					holder.leftQuestionBadge.setBackgroundResource(R.drawable.ms_chat_common_superscript01);
				} else if ("charge".equals(entity.getType())) {
					holder.leftQuestionBadge.setVisibility(View.VISIBLE);
					holder.leftQuestionBadge.setBackgroundResource(R.drawable.ms_chat_private_superscript);
				} else {
					holder.leftQuestionBadge.setVisibility(View.GONE);
				}
				FaceUtil.FaceSettings faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
				getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
				faceLoader.renderText(item.getMsgID(), holder.leftText, entity.getQuestion().getQcontent(),
						faceConfig, true);
				holder.leftText.setMovementMethod(LinkMovementMethod.getInstance());
				// Answers fill the buttons in order, and only the first four are used. With three
				// answers, buttons 1 to 3 become visible and button 4 stays hidden from the reset
				// above.
				if (entity.getAnswer().size() > 0) {
					//显示tip
					if(item.getMsgSendType().equals("receiver") && item.getUserExt() != null
							&& !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
						final UserInfo.MessageTips tips = gson.fromJson(item.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
						if (!StringUtil.isBlank(tips.getContent())) {
							holder.leftTipsBox.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(tips.getImage(), holder.leftIconTipsIcon, headOptions);
							holder.leftIconTipsText.setText(tips.getContent());
							holder.leftTipsBox.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									TagRouter.route(tips.getTag(), context);
								}
							});
						}
					}
					holder.answerLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < entity.getAnswer().size(); i++) {
						if (i == 0) {
							holder.answerButton1.setVisibility(View.VISIBLE);
							holder.answerButton1.setText(((AnswerEntity) entity.getAnswer().get(0)).getAcontent());
						} else if (i == 1) {
							holder.answerButton2.setVisibility(View.VISIBLE);
							holder.answerButton2.setText(((AnswerEntity) entity.getAnswer().get(1)).getAcontent());
						} else if (i == 2) {
							holder.answerButton3.setVisibility(View.VISIBLE);
							holder.answerButton3.setText(((AnswerEntity) entity.getAnswer().get(2)).getAcontent());
						} else if (i == 3) {
							holder.answerButton4.setVisibility(View.VISIBLE);
							holder.answerButton4.setText(((AnswerEntity) entity.getAnswer().get(3)).getAcontent());
						}
					}
				} else {
					holder.answerLayout.setVisibility(View.GONE);
				}
			}
		} else {
			if (!StringUtil.isEmpty(item.getBody())) {
				if (item.getCommType() == 7) {
					if (item.getUserExt() != null) {
						// A game type of "1" or "2" replaces the text with an animated game icon.
						// userExt type "1" shows a blog preview when a blog is present, and types
						// "2" or "3" show a card. Anything else falls back to plain text.
						if (item.getUserExt().getGame() != null &&
								("1".equals(item.getUserExt().getGame().getType()) || "2".equals(item.getUserExt().getGame().getType()))) {
							holder.leftText.setVisibility(View.GONE);
							holder.leftGameIcon.setVisibility(View.VISIBLE);
							playGameAnimation(item, holder.leftGameIcon);
						} else if ("1".equals(item.getUserExt().getType())) {
							holder.leftText.setVisibility(View.GONE);
							holder.leftBlogView.setVisibility(View.VISIBLE);
							if (item.getUserExt().getBlog() != null) {
								holder.leftBlogView.showLeftBlog(item);
							}
						} else if ("3".equals(item.getUserExt().getType()) || "2".equals(item.getUserExt().getType())) {
							holder.leftText.setVisibility(View.GONE);
							holder.leftBlogView.setVisibility(View.GONE);
							holder.leftCardView.setVisibility(View.VISIBLE);
							holder.leftCardView.showLeftCard(item);
						} else {
							bindTextLeft(holder, item);
						}
					} else {
						bindTextLeft(holder, item);
					}
				} else {
					bindTextLeft(holder, item);
				}
			}
		}
	}

	/**
	 * Binds an incoming video. The preview URL comes from the body. A preview already in the
	 * memory cache is set at once; otherwise it is loaded and framed into a left bubble at video
	 * size. An empty body leaves the preview and play views visible with no image.
	 */
	private void bindVideoLeft(final MessageViewHolder holder, ChatMessage item) {
		bindTipsLeft(holder, item);
		holder.leftVideoPic.setVisibility(View.VISIBLE);
		holder.leftVideoPlay.setVisibility(View.VISIBLE);
		if (!StringUtil.isEmpty(item.getBody())) {
			// The memory cache is keyed by this URL, so the framed bitmap stored on completion is
			// reused on later binds without a new load.
			final String imageUrl = UrlHelper.getVideoPreviewUrl(item.getBody());
			CommonHelper.logPair("收到的小视频预览图:", imageUrl, 5, "Lin");
			if (memoryCache.get(imageUrl) != null) {
				Bitmap bitmap = memoryCache.get(imageUrl);
				holder.leftVideoPic.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(imageUrl,
						headOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								holder.leftVideoPic.setImageBitmap(scaleBitmapFrame(failBitmap, 1, false, true));
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								holder.leftVideoPic.setImageBitmap(scaleBitmapFrame(failBitmap, 1, false, true));
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
								if (bitmap != null) {
									// The framed bitmap, not the downloaded one, is what goes into
									// the cache. Later cache hits therefore already have the
									// bubble shape.
									bitmap = scaleBitmapFrame(bitmap, 1, false, true);
									holder.leftVideoPic.setImageBitmap(bitmap);
									memoryCache.put(imageUrl, bitmap);
									cachedUrls.add(imageUrl);
								} else {
									holder.leftVideoPic.setImageBitmap(scaleBitmapFrame(failBitmap, 1, false, true));
								}
							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
			}

			// Every state hides the spinner. State 6 also hides the preview and play button and
			// shows the destroyed label with the private-image icon.
			if (item.getState() == 0) {
				holder.leftVideoProgress.setVisibility(View.GONE);
				holder.leftVideoProgress.clearAnimation();
			} else if (item.getState() == 4) {
				holder.leftVideoProgress.setVisibility(View.GONE);
				holder.leftVideoProgress.clearAnimation();
			} else if (item.getState() == 5) {
				holder.leftVideoProgress.setVisibility(View.GONE);
				holder.leftVideoProgress.clearAnimation();
			} else if (item.getState() == 11) {
				holder.leftVideoProgress.setVisibility(View.GONE);
				holder.leftVideoProgress.clearAnimation();
			}else if (item.getState() == 6) {
				holder.leftVideoProgress.setVisibility(View.GONE);
				holder.leftVideoProgress.clearAnimation();
				holder.leftVideoPic.setVisibility(View.GONE);
				holder.leftVideoPlay.setVisibility(View.GONE);
				holder.leftVideoFiredText.setVisibility(View.VISIBLE);
				Drawable drawable= context.getResources().getDrawable(R.drawable.ms_private_img_icon);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.leftVideoFiredText.setCompoundDrawables(drawable, null, null, null);
				holder.leftVideoFiredText.setText("已销毁");
			}else {
				holder.leftVideoProgress.setVisibility(View.GONE);
				holder.leftVideoProgress.clearAnimation();
			}
			// Tip box for incoming videos. It is filled from userExt the same way as the other tip
			// boxes and routes its tag on tap.
			if (item.getCommType() == 10 && item.getUserExt() != null && !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
				final UserInfo.MessageTips tips = gson.fromJson(item.getUserExt().getMsgTips(),
						UserInfo.MessageTips.class);
				if (!StringUtil.isBlank(tips.getContent())) {
					holder.leftVideoTipsBox.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(tips.getImage(), holder.leftVideoTipsIcon, headOptions);
					holder.leftVideoTipsText.setText(tips.getContent());
					holder.leftVideoTipsBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TagRouter.route(tips.getTag(), context);
						}
					});
				}
			}
		}
	}

	/**
	 * Binds a call row through setCallStatus, which puts the label in rightStatusText and shows
	 * leftCallIcon. The icon is the voice-call drawable for commType 3 and the video drawable
	 * otherwise. When the message id equals the current call id, states 13, 14 and 20 show
	 * in-progress labels. Otherwise the state picks an outcome label; any unlisted state clears
	 * the text and hides both icons.
	 */
	private void bindCallLeft(MessageViewHolder holder, ChatMessage item) {
		holder.leftCallIcon.setBackgroundResource(item.getCommType() == 3 ? R.drawable.ms_lt_call_small : R.drawable.ms_lt_video_small);
		if (NewChatActivity.currentCallUserId.equals(item.getMsgID())) {
			if(item.getState() == 13){
				setCallStatus(holder,"正在呼叫");
			}else if(item.getState() == 14){
				setCallStatus(holder,"正在通话");
			}else if(item.getState() == 20){
				setCallStatus(holder,"正在振铃");
			}else{
				holder.leftStatusText.setText("");
				holder.rightStatusText.setText("");
				holder.rightCallIcon.setVisibility(View.GONE);
				holder.leftCallIcon.setVisibility(View.GONE);
			}
		} else {
			if(item.getState() == 13){
				setCallStatus(holder,"已取消");
			}else if(item.getState() == 14){
				setCallStatus(holder,"正在通话");
			}else if(item.getState() == 15) {
				setCallStatus(holder,"对方已拒绝");
			}else if (item.getState() == 16) {
				holder.leftStatusText.setText("");
				holder.rightStatusText.setText(Html.fromHtml(
						CommonHelper.newBuilder("通话时长：<br/><small>").append(item.getBody()).append("</small>").toString()));
				holder.rightStatusText.setTextColor(Color.WHITE);
				holder.rightCallIcon.setVisibility(View.GONE);
				holder.leftCallIcon.setVisibility(View.VISIBLE);
			}else if (item.getState() == 17) {
				setCallStatus(holder,"对方无应答");
			}else if (item.getState() == 18){
				setCallStatus(holder,"对方正忙");
			}else if (item.getState() == 19){
				setCallStatus(holder,"对方离线");
			}else if (item.getState() == 21) {
				setCallStatus(holder,"对方开启免打扰");
			}else{
				holder.leftStatusText.setText("");
				holder.rightStatusText.setText("");
				holder.rightCallIcon.setVisibility(View.GONE);
				holder.leftCallIcon.setVisibility(View.GONE);
			}

			// The flower button appears only when no flowers were sent yet and fileLength is
			// non-zero. In every case the flower box and counter stay hidden.
			if (item.getFlowerNumber() == 0 && item.getFileLength() != 0) {
				holder.leftFlowerBox.setVisibility(View.GONE);
				holder.leftFlowerButton.setVisibility(View.VISIBLE);
				holder.leftFlowerCount.setVisibility(View.GONE);
			} else {
				holder.leftFlowerBox.setVisibility(View.GONE);
				holder.leftFlowerButton.setVisibility(View.GONE);
				holder.leftFlowerCount.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Fallback status binder for sent messages whose commType has no dedicated binder. States 0
	 * and 1 show the spinning progress icon. State 4 shows the read-state label as a visible
	 * resend control, and state 2 labels it but keeps it hidden. All other states clear the texts.
	 */
	private void bindVoiceStatusLeft(MessageViewHolder holder, ChatMessage item) {
		AppLogs.log(5, "Lin", CommonHelper.newBuilder("表情消息状态:").append(item.getState()).toString());
		if (item.getState() != 0 && item.getState() != 1) {
			if (item.getState() == 2) {
				holder.leftUnreadIcon.setVisibility(View.GONE);
				holder.leftPlayTime.setText("");
				holder.leftReadState.setVisibility(View.GONE);
				holder.leftReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
				holder.leftReadState.setText("送达");
				holder.leftStatusText.setText("");
				holder.rightStatusText.setText("");
				holder.rightPlayTime.setText("");
				holder.rightProgressIcon.setVisibility(View.GONE);
				holder.rightProgressIcon.clearAnimation();
			} else if (item.getState() == 4) {
				holder.leftUnreadIcon.setVisibility(View.GONE);
				holder.leftPlayTime.setText("");
				holder.leftReadState.setVisibility(View.VISIBLE);
				holder.leftReadState.setText("重发");
				holder.leftReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
				holder.leftStatusText.setText("");
				holder.rightStatusText.setText("");
				holder.rightPlayTime.setText("");
				holder.rightProgressIcon.setVisibility(View.GONE);
				holder.rightProgressIcon.clearAnimation();
			} else {
				holder.leftUnreadIcon.setVisibility(View.GONE);
				holder.leftPlayTime.setText("");
				holder.leftReadState.setVisibility(View.GONE);
				holder.leftStatusText.setText("");
				holder.rightStatusText.setText("");
				holder.rightPlayTime.setText("");
				holder.rightProgressIcon.setVisibility(View.GONE);
				holder.rightProgressIcon.clearAnimation();
			}
		} else {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.VISIBLE);
			holder.rightProgressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
		}
	}

	/**
	 * Status binder for sent commType 5 messages. State 0 shows the spinner, state 4 makes the
	 * read-state label a visible resend control, and state 2 labels it as delivered but keeps it
	 * hidden. Every branch clears the status texts.
	 */
	private void bindWordsStatusLeft(MessageViewHolder holder, ChatMessage item) {
		if (item.getState() == 0) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightPlayTime.setText("");
			int type = StringUtil.toInt(item.getBody());
			if (type < 3) {
				holder.rightStatusText.setText("");
			} else if (type != 3 && type != 4) {
				holder.rightStatusText.setText("");
			} else {
				holder.rightStatusText.setText("");
			}
			holder.rightProgressIcon.setVisibility(View.VISIBLE);
			holder.rightProgressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
		} else if (item.getState() == 2) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.leftReadState.setText("送达");
			holder.leftStatusText.setText("");
			holder.rightPlayTime.setText("");
			int type = StringUtil.toInt(item.getBody());
			if (type < 3) {
				holder.rightStatusText.setText("");
			} else if (type != 3 && type != 4) {
				holder.rightStatusText.setText("");
			} else {
				holder.rightStatusText.setText("");
			}
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else if (item.getState() == 4) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.VISIBLE);
			holder.leftReadState.setText("重发");
			holder.leftReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.leftStatusText.setText("");
			holder.rightPlayTime.setText("");
			int type = StringUtil.toInt(item.getBody());
			if (type < 3) {
				holder.rightStatusText.setText("");
			} else if (type != 3 && type != 4) {
				holder.rightStatusText.setText("");
			} else {
				holder.rightStatusText.setText("");
			}
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightPlayTime.setText("");
			int type = StringUtil.toInt(item.getBody());
			if (type < 3) {
				holder.rightStatusText.setText("");
			} else if (type != 3 && type != 4) {
				holder.rightStatusText.setText("");
			} else {
				holder.rightStatusText.setText("");
			}
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		}

	}

	/**
	 * Status binder for sent gifts. In state 0, rightPlayTime shows "×" followed by the body while
	 * the spinner runs. In state 2 the body is parsed as a Gift and the HTML label shows its name
	 * and quantity. Any other state clears everything.
	 */
	private void bindGiftStatusRight(MessageViewHolder holder, ChatMessage item) {
		if (item.getState() == 0) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText(CommonHelper.newBuilder("×").append(item.getBody()).toString());
			holder.rightProgressIcon.setVisibility(View.VISIBLE);
			holder.rightProgressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
		} else if (item.getState() == 2) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.leftReadState.setText("送达");
			holder.leftStatusText.setText("");
			Gift gift = AppPrefs.parseGift(item.getBody());
			// A sent gift that carries accost text gets the accost label instead of the plain
			// sent-gift label.
			boolean accostSend = item.getCommType() == 6 && item.getMsgSendType().equals("send");
			accostSend = accostSend && !StringUtil.isEmpty(item.getAccostText());
			if (accostSend) {
				holder.rightStatusText.setText(Html.fromHtml(CommonHelper.newBuilder("搭讪礼物<br><small>")
						.append(gift.getName())
						.append("x").append(item.getFileLength() != 0 ? item.getFileLength() : 1L)
						.append("</small>").toString()));
			} else {
				holder.rightStatusText.setText(Html.fromHtml(CommonHelper.newBuilder("发出礼物<br><small>")
						.append(gift.getName())
						.append("x").append(item.getFileLength() != 0 ? item.getFileLength() : 1L)
						.append("</small>").toString()));
			}
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		}
	}

	/**
	 * Runs after the type binder for sent messages and overrides its read-state label when ack is
	 * 1. Types outside the bubble-less set update leftReadState. Text-like, picture, private and
	 * video types each update their own read-state view. All are given the read label but kept
	 * hidden. For private images (commType 9) the caption switches to the destroyed-by-peer text
	 * and icon; while ack is not 1, it shows the auto-destroy notice instead.
	 */
	private void bindReadState(MessageViewHolder holder, ChatMessage item) {
		if (item.getAck() == 1) {
			if (item.getCommType() != 11 && item.getCommType() != 7
					&& item.getCommType() != 17 && item.getCommType() != 18
					&& item.getCommType() != 1 && item.getCommType() != 9
					&& item.getCommType() != 10) {
				holder.leftReadState.setVisibility(View.GONE);
				holder.leftReadState.setBackgroundResource(R.drawable.ms_read_bg);
				holder.leftReadState.setText("已读");
			} else {
				if (item.getCommType() == 7 || item.getCommType() == 11
						|| item.getCommType() == 17 || item.getCommType() == 18) {
					holder.rightTextReadState.setVisibility(View.GONE);
					holder.rightTextReadState.setBackgroundResource(R.drawable.ms_read_bg);
					holder.rightTextReadState.setText("已读");
				}
				if (item.getCommType() == 1) {
					holder.rightPicReadState.setVisibility(View.GONE);
					holder.rightPicReadState.setBackgroundResource(R.drawable.ms_read_bg);
					holder.rightPicReadState.setText("已读");
				}
				if (item.getCommType() == 9) {
					holder.rightPrivateReadState.setVisibility(View.GONE);
					holder.rightPrivateReadState.setBackgroundResource(R.drawable.ms_read_bg);
					holder.rightPrivateReadState.setText("已读");
					Drawable drawable= context.getResources().getDrawable(R.drawable.ms_private_img_icon);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.rightPrivateText.setCompoundDrawables(drawable, null, null, null);
					holder.rightPrivateText.setText("对方已销毁");
				}
				if (item.getCommType() == 10) {
					holder.rightVideoReadState.setVisibility(View.GONE);
					holder.rightVideoReadState.setBackgroundResource(R.drawable.ms_read_bg);
					holder.rightVideoReadState.setText("已读");
				}
			}
		} else {
			if (item.getCommType() == 9) {
				holder.rightPrivateText.setText("你发的私照在对方查看后自动销毁");
				Drawable drawable= context.getResources().getDrawable(R.drawable.ms_private_delete_icon);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.rightPrivateText.setCompoundDrawables(drawable, null, null, null);
			}
		}
	}

	/**
	 * Binds a sent private image. The shared status views are cleared, the caption is shown, and
	 * its spinner and resend label follow the same state rules as the other sent binders. The
	 * caption text itself is set afterwards by bindReadState.
	 */
	private void bindPrivateImageRight(MessageViewHolder holder, ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();

		holder.rightPrivateText.setVisibility(View.VISIBLE);
		if (item.getState() == 0 || item.getState() == 1) {
			holder.rightPrivateProgress.setVisibility(View.VISIBLE);
			holder.rightPrivateProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
			holder.rightPrivateReadState.setVisibility(View.GONE);
		} else if (item.getState() == 2) {
			holder.rightPrivateProgress.setVisibility(View.GONE);
			holder.rightPrivateProgress.clearAnimation();
			holder.rightPrivateReadState.setVisibility(View.GONE);
			holder.rightPrivateReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.rightPrivateReadState.setText("送达");
		} else if (item.getState() == 4) {
			holder.rightPrivateProgress.setVisibility(View.GONE);
			holder.rightPrivateProgress.clearAnimation();
			holder.rightPrivateReadState.setVisibility(View.VISIBLE);
			holder.rightPrivateReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.rightPrivateReadState.setText("重发");
		} else {
			holder.rightPrivateProgress.setVisibility(View.GONE);
			holder.rightPrivateProgress.clearAnimation();
			holder.rightPrivateReadState.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a sent red packet. The JSON body is parsed into a RedPacket for the right-hand view,
	 * and nothing is drawn when the body is empty. The send state is shown on the text progress
	 * and read-state views, which text messages also use.
	 */
	private void bindRedPacketRight(MessageViewHolder holder, ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
		holder.answerLayout.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(item.getBody())) {
			RedPacket redPacket = gson.fromJson(item.getBody(), RedPacket.class);
			if (redPacket != null) {
				holder.rightRedPacketView.showRightPacket(redPacket);
			}
		}
		if (item.getState() == 0 || item.getState() == 1) {
			holder.rightTextProgress.setVisibility(View.VISIBLE);
			holder.rightTextProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
			holder.rightTextReadState.setVisibility(View.GONE);
		} else if (item.getState() == 2) {
			holder.rightTextProgress.setVisibility(View.GONE);
			holder.rightTextProgress.clearAnimation();
			holder.rightTextReadState.setVisibility(View.GONE);
			holder.rightTextReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.rightTextReadState.setText("送达");
		} else if (item.getState() == 4) {
			holder.rightTextProgress.setVisibility(View.GONE);
			holder.rightTextProgress.clearAnimation();
			holder.rightTextReadState.setVisibility(View.VISIBLE);
			holder.rightTextReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.rightTextReadState.setText("重发");
		} else {
			holder.rightTextProgress.setVisibility(View.GONE);
			holder.rightTextProgress.clearAnimation();
			holder.rightTextReadState.setVisibility(View.GONE);
		}
	}

	/** 绑定自己加载语音消息的各种状态 */
	private void bindVoiceRight(MessageViewHolder holder, ChatMessage item) {
		if (item.getState() == 0) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.rightPlayTime);
			holder.rightProgressIcon.setVisibility(View.VISIBLE);
			holder.rightProgressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
		} else if (item.getState() == 1) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.rightPlayTime);
			holder.rightProgressIcon.setVisibility(View.VISIBLE);
			holder.rightProgressIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
		} else if (item.getState() == 2) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.leftReadState.setText("送达");
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			AppLogs.log(5, "Lin", "发出语音消息大小:" + item.getFileLength());
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.rightPlayTime);
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else if (item.getState() == 4) {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.VISIBLE);
			holder.leftReadState.setText("重发");
			holder.leftReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.rightPlayTime);
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else {
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		}
	}

	/**
	 * Binds sent messages of commType 7, 11 and 18. A commType 11 body becomes a question card
	 * aligned right, with 170 pixels of right margin. Other bodies go through the same game, blog,
	 * card and text routing as the incoming side. The state block at the end then drives the text
	 * spinner and the resend label for all of them.
	 */
	private void bindQuestionRight(MessageViewHolder holder, ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
		holder.rightText.setVisibility(View.VISIBLE);
		holder.rightText.setBackgroundResource(R.drawable.text_mesage_right_bg);
		if(item.getCommType() == 11) {
			if (!StringUtil.isEmpty(item.getBody())) {
				holder.answerLayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) holder.answerLayout.getLayoutParams());
				params.gravity = Gravity.RIGHT;
				params.setMargins(0, 20, 170, 0);
				holder.answerLayout.setLayoutParams(params);
				holder.answerLayout.setVisibility(View.GONE);
				holder.answerButton1.setVisibility(View.GONE);
				holder.answerButton2.setVisibility(View.GONE);
				holder.answerButton3.setVisibility(View.GONE);
				holder.answerButton4.setVisibility(View.GONE);
				QuestionMessageEntity entity = new MessageParser().parseQuestion(item.getBody());
				bindQuestionAnswers(holder, item, entity);
				if (item.getUserExt() != null && "4".equals(item.getUserExt().getType())) {
					holder.rightQuestionBadge.setVisibility(View.VISIBLE);
					holder.rightQuestionBadge.setBackgroundResource(R.drawable.jl_chat_common_superscript);
				} else if ("free".equals(entity.getType())) {
					holder.rightQuestionBadge.setVisibility(View.VISIBLE);
					holder.rightQuestionBadge.setBackgroundResource(R.drawable.ms_chat_common_superscript);
				} else if ("charge".equals(entity.getType())) {
					holder.rightQuestionBadge.setBackgroundResource(R.drawable.ms_chat_private_superscript_01);
					holder.rightQuestionBadge.setVisibility(View.VISIBLE);
				} else {
					holder.rightQuestionBadge.setVisibility(View.GONE);
				}
				// A question without content leaves the right text empty but still shows the
				// answer buttons below.
				if (entity.getQuestion() != null) {
					FaceUtil.FaceSettings faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
					getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
					faceLoader.renderText(item.getMsgID(), holder.rightText, entity.getQuestion().getQcontent(),
							faceConfig, true);
				}
				holder.rightText.setMovementMethod(LinkMovementMethod.getInstance());
				if (entity.getAnswer().size() > 0) {
					holder.answerLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < entity.getAnswer().size(); i++) {
						if (i == 0) {
							holder.answerButton1.setVisibility(View.VISIBLE);
							holder.answerButton1.setText(((AnswerEntity) entity.getAnswer().get(0)).getAcontent());
						} else if (i == 1) {
							holder.answerButton2.setVisibility(View.VISIBLE);
							holder.answerButton2.setText(((AnswerEntity) entity.getAnswer().get(1)).getAcontent());
						} else if (i == 2) {
							holder.answerButton3.setVisibility(View.VISIBLE);
							holder.answerButton3.setText(((AnswerEntity) entity.getAnswer().get(2)).getAcontent());
						} else if (i == 3) {
							holder.answerButton4.setVisibility(View.VISIBLE);
							holder.answerButton4.setText(((AnswerEntity) entity.getAnswer().get(3)).getAcontent());
						}
					}
				}
			}
		}else {
			holder.answerLayout.setVisibility(View.GONE);
			if (item.getCommType() == 7) {
				if (item.getUserExt() != null) {
					if (item.getUserExt().getGame() != null &&
							("1".equals(item.getUserExt().getGame().getType()) || "2".equals(item.getUserExt().getGame().getType()))) {
						holder.rightText.setVisibility(View.GONE);
						holder.rightGameIcon.setVisibility(View.VISIBLE);
						playGameAnimation(item, holder.rightGameIcon);
					} else if("1".equals(item.getUserExt().getType())) {
						holder.rightText.setVisibility(View.GONE);
						holder.rightBlogView.setVisibility(View.VISIBLE);
						if(item.getUserExt().getBlog() != null) {
							holder.rightBlogView.showRightBlog(item);
						}
					} else if("3".equals(item.getUserExt().getType()) || "2".equals(item.getUserExt().getType())){
						holder.rightText.setVisibility(View.GONE);
						holder.rightBlogView.setVisibility(View.GONE);
						holder.rightCardView.setVisibility(View.VISIBLE);
						holder.rightCardView.showRightCard(item);
					} else {
						bindTextRight(holder, item);
					}
				} else {
					bindTextRight(holder, item);
				}
			} else {
				bindTextRight(holder, item);
			}

		}
		if (item.getState() == 0 || item.getState() == 1) {
			holder.rightTextProgress.setVisibility(View.VISIBLE);
			holder.rightTextProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
			holder.rightTextReadState.setVisibility(View.GONE);
		} else if (item.getState() == 2) {
			holder.rightTextProgress.setVisibility(View.GONE);
			holder.rightTextProgress.clearAnimation();
			holder.rightTextReadState.setVisibility(View.GONE);
			holder.rightTextReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.rightTextReadState.setText("送达");
		} else if (item.getState() == 4) {
			holder.rightTextProgress.setVisibility(View.GONE);
			holder.rightTextProgress.clearAnimation();
			holder.rightTextReadState.setVisibility(View.VISIBLE);
			holder.rightTextReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.rightTextReadState.setText("重发");
		} else {
			holder.rightTextProgress.setVisibility(View.GONE);
			holder.rightTextProgress.clearAnimation();
			holder.rightTextReadState.setVisibility(View.GONE);
		}
	}

	/** 绑定自己加载视频消息的各种状态 */
	private void bindVideoRight(final MessageViewHolder holder, ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();

		holder.rightVideoPic.setVisibility(View.VISIBLE);
		holder.rightVideoPlay.setVisibility(View.VISIBLE);
		if (!StringUtil.isEmpty(item.getLocalFileName())) {
			Uri uri1 = Uri.parse(PathConstants.CHAT_DIR + "/" + item.getMsgID()
					+ "localSmallVideo.bmp");
			// The "file:/" prefix turns the local path into a URI the image loader accepts, and
			// the same string is used as the memory-cache key.
			final String imageUrl = CommonHelper.newBuilder("file:/").append(uri1.toString()).toString();
			if (memoryCache.get(imageUrl) != null) {
				Bitmap bitmap = memoryCache.get(imageUrl);
				holder.rightVideoPic.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(imageUrl,
						headOptions,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								holder.rightVideoPic.setImageBitmap(scaleBitmapFrame(failBitmap, 2, false, true));
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								holder.rightVideoPic.setImageBitmap(scaleBitmapFrame(failBitmap, 2, false, true));
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
								if (bitmap != null) {
									bitmap = scaleBitmapFrame(bitmap, 2, false, true);
									holder.rightVideoPic.setImageBitmap(bitmap);
									memoryCache.put(imageUrl, bitmap);
									cachedUrls.add(imageUrl);
								} else {
									holder.rightVideoPic.setImageBitmap(scaleBitmapFrame(failBitmap, 2, false, true));
								}
							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
			}
		}
		if (item.getState() != 0 && item.getState() != 1) {
			if (item.getState() == 1) {
				holder.rightVideoProgress.setVisibility(View.GONE);
				holder.rightVideoProgress.clearAnimation();
			} else if (item.getState() == 2) {
				holder.rightVideoProgress.setVisibility(View.GONE);
				holder.rightVideoProgress.clearAnimation();
				holder.rightVideoReadState.setVisibility(View.GONE);
				holder.rightVideoReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
				holder.rightVideoReadState.setText("送达");
			} else if (item.getState() == 4) {
				holder.rightVideoProgress.setVisibility(View.GONE);
				holder.rightVideoProgress.clearAnimation();
				holder.rightVideoReadState.setVisibility(View.VISIBLE);
				holder.rightVideoReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
				holder.rightVideoReadState.setText("重发");
			} else if (item.getState() == 6) {
				holder.rightVideoPic.setVisibility(View.GONE);
				holder.rightVideoPlay.setVisibility(View.GONE);
				holder.rightVideoFiredText.setVisibility(View.VISIBLE);
				holder.rightVideoFiredText.setText("对方已销毁");
				Drawable drawable= context.getResources().getDrawable(R.drawable.ms_private_img_icon);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.rightVideoFiredText.setCompoundDrawables(drawable, null, null, null);
			} else {
				holder.rightVideoProgress.setVisibility(View.GONE);
				holder.rightVideoProgress.clearAnimation();
				holder.rightVideoReadState.setVisibility(View.GONE);
			}
		} else {
			holder.rightVideoProgress.setVisibility(View.GONE);
			holder.rightVideoProgress.clearAnimation();
			holder.rightVideoPlay.setVisibility(View.GONE);
			holder.rightVideoUploadProgress.setVisibility(View.VISIBLE);
			// The ring shows the message's pace, and 0 is shown as 1 so that some progress is
			// visible. A pace of "45" shows 45 and "0" shows 1.
			holder.rightVideoUploadProgress.setProgress(StringUtil.toInt(
					item.getPace()) != 0 ? StringUtil.toInt(item.getPace()) : 1);
			holder.rightVideoReadState.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders the body with emoji faces, keyed by message id. Callers reach it only after checking
	 * that the body is not empty. The link movement method makes spans in the text clickable.
	 */
	private void bindTextLeft(MessageViewHolder holder, ChatMessage item) {
		FaceUtil.FaceSettings faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
		getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
		faceLoader.renderText(item.getMsgID(), holder.leftText, item.getBody(), faceConfig, true);
		holder.leftText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Does nothing for an empty body, so the right text stays hidden from the reset in getView.
	 */
	private void bindTextRight(MessageViewHolder holder, ChatMessage item) {
		if (!StringUtil.isEmpty(item.getBody())) {
			FaceUtil.FaceSettings faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
			getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
			faceLoader.renderText(item.getMsgID(), holder.rightText, item.getBody(), faceConfig, true);
			holder.rightText.setMovementMethod(LinkMovementMethod.getInstance());

		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * Binds one row. The holder is built or reused, and the retracted and placeholder cases return
	 * early. Otherwise the bubble style and date header are chosen, every optional view is hidden,
	 * and the commType and send-side binder is called. Finally all click, touch and long-press
	 * listeners are reattached for this message and position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		View newView = null;

		// Without a view to reuse, the row layout is inflated and every child is looked up once.
		// The holder is stored in the view's tag so that later binds can skip the lookups.
		if (null == convertView) {

			holder = new MessageViewHolder();
			newView = LayoutInflater.from(context).inflate(
					R.layout.newnewchat_list_item, null);

			holder.rightRedPacketView = (MessageRedPacketView) newView
					.findViewById(R.id.messageRedPacketView_right);
			holder.leftRedPacketView = (MessageRedPacketView) newView
					.findViewById(R.id.messageRedPacketView_left);
			// Red packet listeners are attached once, at inflation. Their message comes from the
			// keyed tag that is refreshed on each bind.
			holder.leftRedPacketView.setOnClickListener(clickListener);
			holder.rightRedPacketView.setOnClickListener(clickListener);

			holder.rightBlogView = (MessageBlogView) newView.findViewById(R.id.messageBlogView_right);
			// Blog views receive a reference to this adapter.
			holder.rightBlogView.setNewChatListAdapter(this);
			holder.leftBlogView = (MessageBlogView) newView.findViewById(R.id.messageBlogView_left);
			holder.leftBlogView.setNewChatListAdapter(this);

			holder.leftCardView = (MessageCardView) newView.findViewById(R.id.messageLoveTreeView_left);
			holder.rightCardView = (MessageCardView) newView.findViewById(R.id.messageLoveTreeView_right);

			holder.leftTipsText = (TextView) newView.findViewById(R.id.text);
			holder.answerLayout = (LinearLayout) newView.findViewById(R.id.layout_answer_view);
			holder.answerButton1 = (Button) newView.findViewById(R.id.btn_answer_1);
			holder.answerButton2 = (Button) newView.findViewById(R.id.btn_answer_2);
			holder.answerButton3 = (Button) newView.findViewById(R.id.btn_answer_3);
			holder.answerButton4 = (Button) newView.findViewById(R.id.btn_answer_4);
			holder.leftQuestionBadge = (ImageView) newView.findViewById(R.id.img_private_question_left);
			holder.rightQuestionBadge = (ImageView) newView.findViewById(R.id.img_private_question_right);
			holder.leftProgressIcon = (ImageView) newView.findViewById(R.id.left_iv_progress_icon);
			holder.leftUnreadIcon = (ImageView) newView.findViewById(R.id.left_iv_sound_unread);
			holder.leftPlayTime = (TextView) newView.findViewById(R.id.left_playtime_tv);
			holder.leftStatusText = (TextView) newView.findViewById(R.id.left_tv);
			holder.leftReadState = (TextView) newView.findViewById(R.id.left_readState_iv);
			holder.leftTipsBox = (LinearLayout) newView.findViewById(R.id.left_iv_message_tips);
			holder.leftIconTipsIcon = (ImageView) newView.findViewById(R.id.left_iv_message_tips_ico);
			holder.leftIconTipsText = (TextView) newView.findViewById(R.id.left_iv_message_tips_text);
			holder.leftPicTipsBox = (LinearLayout) newView.findViewById(R.id.left_pic_message_tips);
			holder.leftPicTipsIcon = (ImageView) newView.findViewById(R.id.left_pic_message_tips_ico);
			holder.leftPicTipsText = (TextView)newView.findViewById(R.id.left_pic_message_tips_text);
			holder.leftCircleTipsBox = (LinearLayout) newView.findViewById(R.id.left_circle_message_tips);
			holder.leftCircleTipsIcon = (ImageView) newView.findViewById(R.id.left_circle_message_tips_ico);
			holder.leftCircleTipsText = (TextView)newView.findViewById(R.id.left_circle_message_tips_text);
			holder.leftVideoTipsBox = (LinearLayout) newView.findViewById(R.id.left_video_message_tips);
			holder.leftVideoTipsIcon = (ImageView) newView.findViewById(R.id.left_video_message_tips_ico);
			holder.leftVideoTipsText = (TextView) newView.findViewById(R.id.left_video_message_tips_text);
			holder.leftPrivateTipsBox = (LinearLayout) newView.findViewById(R.id.left_private_image_message_tips);
			holder.leftPrivateTipsIcon = (ImageView) newView.findViewById(R.id.left_private_image_message_tips_ico);
			holder.leftPrivateTipsText = (TextView) newView.findViewById(R.id.left_private_image_message_tips_text);

			holder.rightPlayTime = (TextView) newView
					.findViewById(R.id.right_playtime_tv);
			holder.rightStatusText = (TextView) newView
					.findViewById(R.id.right_tv);
			holder.rightProgressIcon = (ImageView) newView
					.findViewById(R.id.right_iv_progress_icon);
			holder.image = (RoundImageView) newView.findViewById(R.id.image);


			holder.imageGif = (TextView) newView.findViewById(R.id.image_gif);
			holder.progressBar = (RoundProgressBar) newView.findViewById(R.id.roundProgressBar3);

			holder.leftFoldView = (LinearLayout) newView
					.findViewById(R.id.foldView);
			holder.foldingView = (FoldingView) newView
					.findViewById(R.id.foldView2);
			holder.foldInnerLayout = (RelativeLayout) newView
					.findViewById(R.id.foldView2_innner);

			holder.leftFlowerBox = (RelativeLayout) newView
					.findViewById(R.id.left_sendflower_box);
			holder.leftFlowerButton = (Button) newView
					.findViewById(R.id.left_sendflower_button);
			holder.leftFlowerCount = (TextView) newView
					.findViewById(R.id.left_sendflower_button_top_number);

			holder.rightFlowerBox = (RelativeLayout) newView
					.findViewById(R.id.right_sendflower_box);

			holder.chatContentLayout = (RelativeLayout) newView.findViewById(R.id.rel_chat_content);

			holder.rightFlowerButton = (Button) newView
					.findViewById(R.id.right_sendflower_button);
			holder.rightFlowerCount = (TextView) newView
					.findViewById(R.id.right_sendflower_button_top_number);
			holder.waveView = (DrawWaverView) newView.findViewById(R.id.drawWaverView);
			holder.bottomBackground = (ImageView) newView
					.findViewById(R.id.clickBottomBack);

			holder.rightCallIcon = (TextView) newView
					.findViewById(R.id.rightCallIco);
			holder.leftCallIcon = (TextView) newView
					.findViewById(R.id.leftCallIco);

			holder.leftText = (RensaVioEmojiTextView) newView.findViewById(R.id.left_iv_text);
			holder.leftGameIcon = (ImageView) newView.findViewById(R.id.iv_game_left);
			holder.leftHeadPic = (ImageView) newView.findViewById(R.id.left_iv_text_headpic);
			holder.rightHeadPic = (ImageView) newView.findViewById(R.id.right_iv_text_headpic);
			holder.rightText = (RensaVioEmojiTextView) newView.findViewById(R.id.right_iv_text);
			holder.rightGameIcon = (ImageView) newView.findViewById(R.id.iv_game_right);
			holder.rightTextProgress = (ImageView) newView.findViewById(R.id.right_iv_text_progress_icon);
			holder.rightTextReadState = (TextView) newView.findViewById(R.id.right_iv_text_readState_iv);
			holder.leftPicImage = (ImageView) newView.findViewById(R.id.left_message_pic);
			holder.rightPicImage = (ImageView) newView.findViewById(R.id.right_message_pic);
			holder.rightPicProgress = (ImageView) newView.findViewById(R.id.right_message_pic_progress_icon);
			holder.rightPicReadState = (TextView) newView.findViewById(R.id.right_message_pic_readState_iv);
			holder.systemInfoText = (RensaVioEmojiTextView) newView.findViewById(R.id.system_info);
			// A tips_style of "2" restyles system lines once, at inflation: 13sp translucent white
			// text on a dedicated background with 11 density-independent units of padding and no
			// compound drawables.
			if(holder.systemInfoText != null && "2".equals(ApplicationBase.getAfterBean().getTips_style())) {
				holder.systemInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.systemInfoText.setBackgroundResource(R.drawable.newchat_system_info_bg);
				holder.systemInfoText.setTextColor(holder.systemInfoText.getContext().getResources().getColor(R.color.translucent_white_80));
				int padding = DisplayUtil.dpToPx(holder.systemInfoText.getContext(), 11);
				holder.systemInfoText.setPadding(padding,padding,padding,padding);
				holder.systemInfoText.setCompoundDrawables(null,null,null,null);
			}
			holder.retractText = (TextView) newView.findViewById(R.id.tv_retract);
			holder.leftPrivateImageText = (TextView) newView.findViewById(R.id.left_iv_private_image);
			holder.leftPrivateUnread = (ImageView) newView.findViewById(R.id.left_iv_private_image_unread);
			holder.rightPrivateText = (TextView) newView.findViewById(R.id.right_iv_private_image);
			holder.rightPrivateReadState = (TextView) newView.findViewById(R.id.right_iv_private_image_readState_iv);
			holder.rightPrivateProgress = (ImageView) newView.findViewById(R.id.right_iv_private_image_progress_icon);
			holder.leftVideoPic = (ImageView) newView.findViewById(R.id.left_video_pic);
			holder.rightVideoProgress = (ImageView) newView.findViewById(R.id.right_video_pic_progress_icon);
			holder.rightVideoReadState = (TextView) newView.findViewById(R.id.right_message_video_readState_iv);
			holder.rightVideoPic = (ImageView) newView.findViewById(R.id.right_video_pic);
			holder.rightVideoPlay = (ImageView) newView.findViewById(R.id.right_video_play);
			holder.leftVideoPlay = (ImageView) newView.findViewById(R.id.left_video_play);
			holder.leftVideoProgress = (ImageView) newView.findViewById(R.id.left_video_progress_icon);
			holder.rightVideoUploadProgress = (RoundProgressBar) newView.findViewById(R.id.right_video_upload_progress);
			holder.rightVideoFiredText = (TextView) newView.findViewById(R.id.right_video_fired_text);
			holder.leftVideoFiredText = (TextView) newView.findViewById(R.id.left_video_fired_text);
			holder.accostGiftIcon = (ImageView) newView.findViewById(R.id.img_accost_gift_ico);
			holder.rightRedPacketIcon = (ImageView) newView.findViewById(R.id.right_img_red_packet_ico);
			holder.leftRedPacketIcon = (ImageView) newView.findViewById(R.id.left_img_red_packet_ico);
			holder.askGiftBox = (RelativeLayout) newView.findViewById(R.id.left_ask_for_gift_iv_text_box);
			holder.askGiftText = (TextView) newView.findViewById(R.id.left_ask_for_gift_iv_text);
			holder.askGiftButton = (TextView) newView.findViewById(R.id.left_ask_for_gift_iv_btn);
			holder.shareButton = (ImageView) newView.findViewById(R.id.share_btn);
			holder.blogNoticeBox = (LinearLayout) newView.findViewById(R.id.blog_notice_box);

			// The holder is stored as the plain tag; the keyed tags set later hold per-message
			// data.
			newView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
			newView = convertView;
		}

		((RelativeLayout.LayoutParams) holder.rightPicImage.getLayoutParams()).topMargin  = 0;
		((RelativeLayout.LayoutParams) holder.rightPicImage.getLayoutParams()).bottomMargin  = DisplayUtil.dpToPx(ApplicationBase.instance, 5);
		((RelativeLayout.LayoutParams) holder.rightPicImage.getLayoutParams()).rightMargin  = DisplayUtil.dpToPx(ApplicationBase.instance, 4);
		((RelativeLayout.LayoutParams) holder.leftPicImage.getLayoutParams()).topMargin  = 0;
		((RelativeLayout.LayoutParams) holder.leftPicImage.getLayoutParams()).leftMargin  = DisplayUtil.dpToPx(ApplicationBase.instance, 4);

		// The picture margins above are reset on every bind because bindImageLeft and
		// bindRightImage widen them for sticker-like images. A recycled row would otherwise keep
		// them. The retract line is hidden by default.
		holder.retractText.setVisibility(View.GONE);
		final ChatMessage item = messages.get(position);
		// The plain tags hold the position that privateImageLongClick reads. They are separate
		// from the keyed tags that hold the message.
		holder.rightPrivateText.setTag(position);
		holder.rightVideoPic.setTag(position);

		// commType -1000 rows show nothing. The method returns before any listener is attached or
		// any binder runs.
		if (-1000 == item.getCommType()) {
			holder.foldInnerLayout.setVisibility(View.GONE);
			return newView;
		}
		holder.foldInnerLayout.setVisibility(View.VISIBLE);
		// A retracted message hides its content and shows a one-line notice instead. If this row's
		// voice was playing, playback is stopped through the chat activity. The message goes into
		// the retract text's tag so that RetractSpan can read it.
		if (RetractUtil.getRetractState(item) != 0) {
			holder.chatContentLayout.setVisibility(View.GONE);
			if (playingPosition == position && context instanceof NewChatActivity) {
				((NewChatActivity) context).stopVoicePlayer();
			}
			holder.retractText.setVisibility(View.VISIBLE);
			holder.retractText.setTag(item);
			String s;
			if ("send".equals(item.getMsgSendType())) {
				// Sent messages with retract state 2 get the plain notice. Any other non-zero
				// state adds the re-edit link. Received messages mention the extra note only when
				// their tip has content.
				if (RetractUtil.getRetractState(item) == 2) {
					s = "你撤回了一条消息";
				} else {
					s = "你撤回了一条消息 重新编辑";
				}
			} else {
				if (item.getUserExt() != null && !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
					UserInfo.MessageTips messageTips = gson.fromJson(item.getUserExt().getMsgTips(),
							UserInfo.MessageTips.class);
					if (messageTips != null && !TextUtils.isEmpty(messageTips.getContent())) {
						s = "对方撤回了一条消息（对方撤回消息不影响收益）";
					} else {
						s = "对方撤回了一条消息";
					}
				} else {
					s = "对方撤回了一条消息";
				}
			}
			// The link words are coloured and made clickable with the shared RetractSpan over the
			// same range. The link movement method is needed for the span to receive taps.
			if (s.contains("重新编辑")) {
				SpannableStringBuilder spannableString = new SpannableStringBuilder(s);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue3));
				int startIndex = s.indexOf("重新编辑");
				int endIndex = s.indexOf("重新编辑") + "重新编辑".length();
				spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(retractSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.retractText.setMovementMethod(LinkMovementMethod.getInstance());
				holder.retractText.setText(spannableString);
			} else {
				holder.retractText.setText(s);
			}
			return newView;
		}
		holder.chatContentLayout.setVisibility(View.VISIBLE);
		// Bubble-less types (picture, video, private, question-style, red packet, accost, tips and
		// blog notice) drop the fold effect, use wrap-content height (-2) and a 12-unit top
		// padding. All other rows use the fold effect at a fixed height of 130 density-independent
		// units.
		if (item.getCommType() == 11 || item.getCommType() == 7 || item.getCommType() == 17 || item.getCommType() == 18
				|| isAccostMessage(item) || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() == 9
				|| item.getCommType() == 8 || item.getCommType() == 19) {
			holder.foldingView.setEffect(null);
			holder.foldInnerLayout.getLayoutParams().height = -2;
			holder.foldInnerLayout.setPadding(0, DisplayUtil.dpToPx(context, 12), 0, 0);
		} else {
			holder.foldingView.setEffect(foldEffect);
			holder.foldInnerLayout.getLayoutParams().height = DisplayUtil.dpToPx(context, 130);
		}
		// The message gets references to this row's progress ring, wave view and fold layout. They
		// are refreshed on every bind because rows are recycled between messages.
		item.setCurRoundProgressBar(holder.progressBar);
		item.setDrawWaverView(holder.waveView);
		item.setLinearLayout(holder.leftFoldView);

		// 显示时间
		if (item.getCreateTime() > 0 && isNeedShowDate(position, position - 1)) {
			long chatTime = item.getCreateTime();
			Date chatDate = new Date(chatTime);
			Date nowDate = new Date(System.currentTimeMillis());
			final String date;
			if (nowDate.getMonth() == chatDate.getMonth()
					&& nowDate.getDate() - chatDate.getDate() <= 0) {
				date = timeFormat.format(chatDate);
			} else if (nowDate.getMonth() == chatDate.getMonth()
					&& nowDate.getDate() - chatDate.getDate() == 1) {
				StringBuilder builder = CommonHelper.newBuilder("昨天");
				date = CommonHelper.appendFormat(timeFormat, chatDate, builder);
			} else if (nowDate.getMonth() == chatDate.getMonth()
					&& nowDate.getDate() - chatDate.getDate() == 2) {
				date = dateFormat.format(chatDate);
			} else {
				date = dateFormat.format(chatDate);
			}
			holder.leftTipsText.setText(date);
			holder.leftTipsText.setPadding(DisplayUtil.dpToPx(context, 6), 0,
					DisplayUtil.dpToPx(context, 6), 0);
			holder.leftTipsText.setBackgroundResource(R.drawable.shape_text_radius);
			holder.leftTipsText.setVisibility(View.VISIBLE);
			item.setShowDate(true);
			// Bubble-less types get 12 units of space above the date, except for the first row.
			// Other types get none.
			if (item.getCommType() == 1  || item.getCommType() == 10
					|| item.getCommType() == 9 || item.getCommType() == 7
					|| item.getCommType() == 17 || item.getCommType() == 18
					|| isAccostMessage(item) || item.getCommType() == 11) {
				if (position != 0) {
					((LinearLayout.LayoutParams) holder.leftTipsText.getLayoutParams()).topMargin = DisplayUtil.dpToPx(context, 12);
				} else {
					((LinearLayout.LayoutParams) holder.leftTipsText.getLayoutParams()).topMargin = 0;
				}
			} else {
				((LinearLayout.LayoutParams) holder.leftTipsText.getLayoutParams()).topMargin = 0;
			}
		} else {
			holder.leftTipsText.setPadding(0, 0, 0, 0);
			holder.leftTipsText.setText("");
			holder.leftTipsText.setVisibility(View.GONE);
			item.setShowDate(false);
		}
		// Only the voice row at playingPosition shows the wave and the current voiceProgress.
		// Every other row shows no wave and a ring at 0, so recycled rows do not carry playback
		// state.
		if(item.getCommType() == 2 && playingPosition != -1 && playingPosition == position) {
			holder.waveView.setVisibility(View.VISIBLE);
		} else {
			holder.waveView.setVisibility(View.GONE);
		}
		if(item.getCommType() == 2 && playingPosition != -1 && playingPosition == position) {
			holder.progressBar.setProgress(voiceProgress);
		} else {
			holder.progressBar.setProgress(0);
		}
		// Every optional view is hidden or reset before the binders run. Each binder then turns on
		// only what its message needs, so a recycled row cannot show leftovers from the message it
		// held before.
		holder.leftRedPacketView.hideLayouts();
		holder.rightRedPacketView.hideLayouts();
		holder.leftBlogView.hideBlogs();
		holder.rightBlogView.hideBlogs();
		holder.rightCardView.setVisibility(View.GONE);
		holder.leftCardView.setVisibility(View.GONE);
		// Card views receive the position and message on every bind, even though they stay hidden
		// unless a binder shows them.
		holder.leftCardView.setMessage(position, item);
		holder.rightCardView.setMessage(position, item);
		holder.answerLayout.setVisibility(View.GONE);
		holder.leftQuestionBadge.setVisibility(View.GONE);
		holder.rightQuestionBadge.setVisibility(View.GONE);
		holder.accostGiftIcon.setVisibility(View.GONE);
		holder.shareButton.setVisibility(View.GONE);
		holder.rightTextProgress.setVisibility(View.GONE);
		holder.rightTextReadState.setVisibility(View.GONE);
		holder.rightText.setVisibility(View.GONE);
		holder.rightGameIcon.setVisibility(View.GONE);
		holder.leftText.setVisibility(View.GONE);
		holder.leftGameIcon.setVisibility(View.GONE);
		holder.leftTipsBox.setVisibility(View.GONE);
		holder.rightRedPacketIcon.setVisibility(View.GONE);
		holder.leftRedPacketIcon.setVisibility(View.GONE);
		holder.leftPicImage.setVisibility(View.GONE);
		holder.rightPicImage.setVisibility(View.GONE);
		holder.rightPicProgress.setVisibility(View.GONE);
		holder.rightPicReadState.setVisibility(View.GONE);
		holder.leftPicTipsBox.setVisibility(View.GONE);
		holder.leftCircleTipsBox.setVisibility(View.GONE);
		holder.leftVideoTipsBox.setVisibility(View.GONE);
		holder.leftPrivateTipsBox.setVisibility(View.GONE);
		holder.askGiftBox.setVisibility(View.GONE);
		holder.leftPrivateImageText.setVisibility(View.GONE);
		holder.rightPrivateText.setVisibility(View.GONE);
		holder.leftPrivateUnread.setVisibility(View.GONE);
		holder.rightPrivateReadState.setVisibility(View.GONE);
		holder.rightPrivateProgress.setVisibility(View.GONE);
		holder.leftVideoPic.setVisibility(View.GONE);
		holder.rightVideoProgress.setVisibility(View.GONE);
		holder.rightVideoReadState.setVisibility(View.GONE);
		holder.rightVideoPic.setVisibility(View.GONE);
		holder.rightVideoPlay.setVisibility(View.GONE);
		holder.leftVideoPlay.setVisibility(View.GONE);
		holder.rightVideoUploadProgress.setVisibility(View.GONE);
		holder.rightVideoFiredText.setVisibility(View.GONE);
		holder.leftVideoFiredText.setVisibility(View.GONE);
		holder.systemInfoText.setVisibility(View.GONE);
		holder.leftHeadPic.setVisibility(View.GONE);
		holder.rightHeadPic.setVisibility(View.GONE);
		holder.blogNoticeBox.setVisibility(View.GONE);
		// Head pictures, the gif or image area and the bottom bubble are bound before the type
		// binder, which may then adjust the same status views.
		bindHeadAndBubble(holder, item);
		// 如果是视频聊天或者语音聊天
		if (item.getCommType() == 3
				|| item.getCommType() == 16) {
			holder.leftFlowerBox.setVisibility(View.GONE);
			holder.rightFlowerBox.setVisibility(View.GONE);
			holder.leftProgressIcon.setVisibility(View.GONE);
			holder.leftProgressIcon.clearAnimation();
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftReadState.setVisibility(View.GONE);
			holder.rightPlayTime.setText("");
			holder.leftPlayTime.setText("");
			if(peerUserInfo != null && item.getFromUserid().equals(peerUserInfo.getUserid())){
				bindCallRight(holder, item);
			}else{
				bindCallLeft(holder, item);
			}
		} else {
			holder.rightCallIcon.setVisibility(View.GONE);
			holder.leftCallIcon.setVisibility(View.GONE);
			holder.rightFlowerBox.setVisibility(View.GONE);
			holder.leftFlowerBox.setVisibility(View.GONE);
			// Sent messages are dispatched by commType; unlisted types fall through to
			// bindVoiceStatusLeft. Read receipts are applied afterwards by bindReadState.
			if ("send".equals(item.getMsgSendType())) {
				holder.leftProgressIcon.setVisibility(View.GONE);
				holder.leftProgressIcon.clearAnimation();

				if (item.getCommType() == 2) {
					bindVoiceRight(holder, item);
				} else if (item.getCommType() == 10) {
					bindVideoRight(holder, item);
				} else if (item.getCommType() == 9) {
					bindPrivateImageRight(holder, item);
				} else if (item.getCommType() == 7 || item.getCommType() == 11) {
					bindQuestionRight(holder, item);
				} else if (item.getCommType() == 18) {
					bindQuestionRight(holder, item);
				} else if (item.getCommType() == 17) {
					bindRedPacketRight(holder, item);
				} else if (item.getCommType() == 1) {
					bindRightImage(position, holder, item);
				} else if (item.getCommType() == 6) {
					bindGiftStatusRight(holder, item);
				} else if (item.getCommType() == 5) {
					bindWordsStatusLeft(holder, item);
				} else {
					bindVoiceStatusLeft(holder, item);
				}

				bindReadState(holder, item);

			} else {
				// Received messages are dispatched by commType. commType 18 shows the ask-for-gift
				// box and 17 parses a RedPacket for the left view; unlisted types fall back to
				// bindTipsLeft.
				holder.leftReadState.setVisibility(View.GONE);
				if (item.getCommType() == 2) {
					bindVoiceLeft(holder, item);
				} else if (item.getCommType() == 9) {
					bindPrivateImageLeft(holder, item);
				} else if (item.getCommType() == 7 || item.getCommType() == 11) {
					bindQuestionLeft(holder, item);
				} else if (item.getCommType() == 18) {
					holder.leftUnreadIcon.setVisibility(View.GONE);
					holder.leftPlayTime.setText("");
					holder.leftReadState.setVisibility(View.GONE);
					holder.leftStatusText.setText("");
					holder.rightStatusText.setText("");
					holder.rightPlayTime.setText("");
					holder.rightProgressIcon.setVisibility(View.GONE);
					holder.rightProgressIcon.clearAnimation();
					holder.askGiftBox.setVisibility(View.VISIBLE);
					holder.askGiftText.setText(item.getBody());
					// A new listener is created on each bind, so the box always acts on the
					// message currently shown in this row.
					holder.askGiftBox.setOnClickListener(new GiftDetailClickListener(this, item));
				} else if (item.getCommType() == 17) {
					holder.leftUnreadIcon.setVisibility(View.GONE);
					holder.leftPlayTime.setText("");
					holder.leftReadState.setVisibility(View.GONE);
					holder.leftStatusText.setText("");
					holder.rightStatusText.setText("");
					holder.rightPlayTime.setText("");
					holder.rightProgressIcon.setVisibility(View.GONE);
					holder.rightProgressIcon.clearAnimation();
					if (!StringUtil.isEmpty(item.getBody())) {
						RedPacket redPacket = gson.fromJson(item.getBody(), RedPacket.class);
						if (redPacket != null) {
							holder.leftRedPacketView.showLeftPacket(redPacket);
						}
					}
				} else if (item.getCommType() == 8) {
					bindTipsMessage(holder, item);
				} else if (item.getCommType() == 19) {
					bindBlogNotice(holder, item);
				} else if (item.getCommType() == 10) {
					bindVideoLeft(holder, item);
				} else if (item.getCommType() == 1) {
					bindImageLeft(holder, item);
				} else if (item.getCommType() == 5) {
					bindStatusOnly(holder, item);
				} else if (item.getCommType() == 6) {
					// A received gift with accost text is shown as an accost bubble; otherwise it
					// is shown as a received-gift status.
					if (isAccostMessage(item)) {
						bindAccostLeft(holder, item);
					} else {
						bindGiftReceived(holder, item);
					}
				} else {
					bindTipsLeft(holder, item);
				}
			}

		}

		// 正在播放语音时隐藏
		if (item.getCommType() == 2 && playingPosition != -1 && playingPosition == position) {
			AppLogs.log(5, "Lin", "正在播放语音时隐藏：");
			holder.leftProgressIcon.setVisibility(View.GONE);
			holder.leftProgressIcon.clearAnimation();
			holder.leftReadState.setVisibility(View.GONE);
			holder.leftUnreadIcon.setVisibility(View.GONE);
			holder.leftPlayTime.setText("");
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		}
		// Tags are rewritten on each bind so that the shared clickListener reads the message now
		// in this row. The listeners are attached again on every bind.
		holder.rightRedPacketView.setTag(R.id.messageRedPacketView_right, item);
		holder.leftRedPacketView.setTag(R.id.messageRedPacketView_left, item);
		holder.rightBlogView.setTag(R.id.messageBlogView_right,item);
		holder.leftBlogView.setTag(R.id.messageBlogView_left,item);
		holder.rightTextReadState.setTag(R.id.right_iv_text_readState_iv, item);
		holder.rightTextReadState.setOnClickListener(clickListener);
		holder.rightPrivateReadState.setTag(R.id.right_iv_private_image_readState_iv, item);
		holder.rightPrivateReadState.setOnClickListener(clickListener);
		holder.rightPicReadState.setTag(R.id.right_message_pic_readState_iv, item);
		holder.rightPicReadState.setOnClickListener(clickListener);
		holder.leftVideoPic.setTag(R.id.left_video_pic,item);
		holder.leftVideoPic.setOnClickListener(clickListener);
		holder.rightVideoPic.setTag(R.id.right_video_pic,item);
		holder.rightVideoPic.setOnClickListener(clickListener);
		holder.rightVideoReadState.setTag(R.id.right_message_video_readState_iv,item);
		holder.rightVideoReadState.setOnClickListener(clickListener);
		holder.leftReadState.setTag(R.id.left_readState_iv, item);
		holder.leftReadState.setOnClickListener(clickListener);
		// All three areas share touchListener, which only hides the input panels and lets the
		// long-press and click listeners below run.
		holder.imageGif.setOnTouchListener(touchListener);
		holder.image.setOnTouchListener(touchListener);
		holder.leftFoldView.setOnTouchListener(touchListener);
		// Long-press listeners are created on each bind because they capture the current position.
		// Each sends event 8 with that position and returns false, leaving the press unconsumed.
		holder.leftText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				return false;
			}
		});
		holder.leftGameIcon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				return false;
			}
		});
		holder.rightText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				return false;
			}
		});
		holder.rightGameIcon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				return false;
			}
		});
		holder.rightPrivateText.setOnLongClickListener(privateImageLongClick);
		holder.rightVideoPic.setOnLongClickListener(privateImageLongClick);
		// The left picture gets its long-press listener only for picture messages.
		if (item.getCommType() == 1) {
			holder.leftPicImage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("position", position);
					actionCallback.onMapEvent(8, params);
					return false;
				}
			});
		}
		// For private images the long press is cleared. Only state 5 gets the touch listener,
		// whose press sends event 9; other states get no touch handling.
		if (item.getCommType() == 9) {
			holder.leftPrivateImageText.setOnLongClickListener(null);
			if (item.getState() == 5) {
				holder.leftPrivateImageText.setTag(R.id.left_iv_private_image, item);
				holder.leftPrivateImageText.setOnTouchListener(touchListener);
			} else {
				holder.leftPrivateImageText.setOnTouchListener(null);
			}
		}
		holder.rightPicImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				return false;
			}
		});
		holder.image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				return false;
			}
		});
		holder.imageGif.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("position", position);
				actionCallback.onMapEvent(8, params);
				return false;
			}
		});
		holder.leftPicImage.setTag(R.id.left_message_pic, item);
		holder.leftPicImage.setOnClickListener(clickListener);
		holder.rightPicImage.setTag(R.id.right_message_pic, item);
		holder.rightPicImage.setOnClickListener(clickListener);
		// Taps on the image area go to a new listener that holds this message, holder and
		// position.
		holder.image.setOnClickListener(new VoiceMessageClickListener(this, item, holder, position));
		final MessageViewHolder clickedHolder = holder;
		// For a commType 2 message, a tap on a received voice that is still downloading (state 11)
		// starts nothing. A received voice in state 0 or 4 is marked 11, persisted and downloaded
		// to CHAT_DIR/<msgID>.amr; failure sets state 4 and success sets state 5 with the local
		// path. Any other voice becomes the playing row and is handed to actionListener. Then any
		// message with an id also sends event 1 with its enclosing layout.
		holder.imageGif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null) {
					if (item.getCommType() == 2) {
						if (!(item.getMsgSendType().equals("receiver") && item.getState() == 11)) {
							if (item.getMsgSendType().equals("receiver")
									&& (item.getState() == 0 || item.getState() == 4)) {
								String audioUrl = UrlHelper.getFileUrl(item.getBody(), "1");
								item.setState(11);
								NewChatListAdapter.this.getChatDao().
										updateState(item.getMsgID(), 11);

								FileDownloader downloader = new FileDownloader(audioUrl, new DownloadCallback() {

									@Override
									public void onFailed(int errorCode) {
										AppLogs.log(5, "Lin", "文件下载失败!：");
										item.setState(4);
										NewChatListAdapter.this.getChatDao().updateState(item.getMsgID(), 4);
										notifyDataSetChanged();
									}

									@Override
									public void onSuccess(String downPath) {
										item.setState(5);
										item.setLocalFileName(downPath);
										NewChatListAdapter.this.getChatDao().updateStateAndLocalFile(item.getMsgID(), 5, downPath);
										notifyDataSetChanged();
									}

									@Override
									public void onProgress(int progress) {
									}
								}, true);
								downloader.setPath(PathConstants.CHAT_DIR + "/" + item.getMsgID() + ".amr");
								downloader.start();

								// The list is refreshed right after the download starts so that
								// the row shows state 11 before the download finishes.
								notifyDataSetChanged();
							} else {
								if (NewChatListAdapter.this.actionListener != null) {

									// The tapped row's wave and progress views become the
									// adapter's playback targets, which onVolumeChanged then
									// updates.
									clickedHolder.waveView.setVisibility(View.VISIBLE);
									waveView = clickedHolder.waveView;
									progressBar = clickedHolder.progressBar;
									NewChatListAdapter.this.actionListener.onPlayVoice(item, position, NewChatListAdapter.this);

								}
							}
						}
					}
					if (!StringUtil.isEmpty(item.getMsgID())) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("item", item);
						params.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent())
								.getParent()).getParent()).getParent());

						actionCallback.onMapEvent(1, params);
					}
				}
			}
		});

		holder.leftHeadPic.setTag(R.id.left_iv_text_headpic, item);
		holder.leftHeadPic.setOnClickListener(clickListener);
		holder.rightHeadPic.setOnClickListener(clickListener);
		// When the message id equals the static current chat nick, both image views are hidden and
		// the body, parsed as an integer, is sent as "num" with event 7.
		if (item.getMsgID() != null && item.getMsgID().equals(NewChatActivity.currentChatNick)) {
			holder.image.setVisibility(View.GONE);
			holder.imageGif.setVisibility(View.GONE);
			int downCount = StringUtil.toInt(item.getBody());
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("num", downCount);
			actionCallback.onMapEvent(7, params);
		} else {
			// commType 0 shows the gif text view. Bubble-less types hide both image views, and
			// every other type shows the plain image view.
			if (item.getCommType() == 0) {
				holder.image.setVisibility(View.GONE);
				holder.imageGif.setVisibility(View.VISIBLE);
			} else if (item.getCommType() == 11
					|| item.getCommType() == 7
					|| item.getCommType() == 17
					|| item.getCommType() == 18
					|| isAccostMessage(item)
					|| item.getCommType() == 1
					|| item.getCommType() == 10
					|| item.getCommType() == 9
					|| item.getCommType() == 8
					|| item.getCommType() == 19) {
				holder.image.setVisibility(View.GONE);
				holder.imageGif.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.imageGif.setVisibility(View.GONE);
			}
		}

		return newView;
	}

	/**
	 * Binds a received gift that carries accost text. The accost text is rendered as a left text
	 * bubble with faces. The gift icon shows one drawable when giftCancled is "0" or "2" and the
	 * other for any other value.
	 */
	private void bindAccostLeft(MessageViewHolder holder, ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
		holder.leftText.setVisibility(View.VISIBLE);
		holder.leftText.setBackgroundResource(R.drawable.text_mesage_left_bg);
		FaceUtil.FaceSettings faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
		getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
		faceLoader.renderText(item.getMsgID(), holder.leftText, item.getAccostText(), faceConfig, true);

		holder.leftText.setMovementMethod(LinkMovementMethod.getInstance());
		holder.accostGiftIcon.setVisibility(View.VISIBLE);
		if (item.getGiftCancled().equals("0") || item.getGiftCancled().equals("2")) {
			holder.accostGiftIcon.setBackgroundResource(R.drawable.chat_add_redbags_icon_n);
		} else {
			holder.accostGiftIcon.setBackgroundResource(R.drawable.news_accosted_redbags_icon_2);
		}
	}

	/**
	 * Clears the left and right status texts and icons shared by all rows. For commType 0 it may
	 * also show the circle tip box built from userExt's tip JSON, which routes its tag on tap.
	 * Several binders call it first to reset the status views.
	 */
	private void bindTipsLeft(MessageViewHolder holder, ChatMessage item) {
		holder.leftProgressIcon.setVisibility(View.GONE);
		holder.leftProgressIcon.clearAnimation();
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
		if (item.getCommType() == 0) {
			if (item.getUserExt() != null && !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
				final UserInfo.MessageTips tips = gson.fromJson(item.getUserExt().getMsgTips(),
						UserInfo.MessageTips.class);
				if (!StringUtil.isBlank(tips.getContent())) {
					holder.leftCircleTipsBox.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(tips.getImage(), holder.leftCircleTipsIcon, headOptions);
					holder.leftCircleTipsText.setText(tips.getContent());
					holder.leftCircleTipsBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TagRouter.route(tips.getTag(), context);
						}
					});
				}
			}
		}
	}

	/**
	 * Binds a blog notice. The body is parsed as JSON, and its "pictures", "description",
	 * "dateline" and "tips" fields fill the image and three texts in that order. A missing key
	 * throws JSONException, which is only printed, so the fields after it keep their previous
	 * text. Tapping the bottom box opens the target user's dynamic list.
	 */
	private void bindBlogNotice(MessageViewHolder holder, ChatMessage item) {
		bindTipsLeft(holder, item);
		holder.blogNoticeBox.setVisibility(View.VISIBLE);
		try {
			JSONObject docsss = AppPrefs.parseJsonObject(item.getBody(), false);
			AppLogs.log(5, "Tom","docsss.getString(\"pictures\")=="+docsss.getString("pictures"));
			ImageLoader.getInstance().displayImage(docsss.getString("pictures"),
					(RoundedImageView) holder.blogNoticeBox.findViewById(R.id.blog_notice_blog_img), ImageConfig.BLOG_OPTIONS);

			TextView blog_notice_content = (TextView) holder.blogNoticeBox.findViewById(R.id.blog_notice_content);
			blog_notice_content.setText(docsss.getString("description"));
			TextView blog_notice_datetime = (TextView) holder.blogNoticeBox.findViewById(R.id.blog_notice_datetime);
			blog_notice_datetime.setText(docsss.getString("dateline"));
			TextView blog_notice_top = (TextView) holder.blogNoticeBox.findViewById(R.id.blog_notice_top);
			blog_notice_top.setText(docsss.getString("tips"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RelativeLayout blog_notice_bottom_box = (RelativeLayout) holder.blogNoticeBox.findViewById(R.id.blog_notice_bottom_box);
		blog_notice_bottom_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DynamicListActivity.class);
				intent.putExtra("indexFrom", 1);
				intent.putExtra("userid", NewChatActivity.targetUserId);
				// Without a peer, the intent gets empty strings for the nickname and the follow
				// state.
				intent.putExtra("userName", peerUserInfo == null ? "" : peerUserInfo.getNickname());
				intent.putExtra("isfollowed", peerUserInfo != null ? peerUserInfo.getIsfollowed() : "");
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Binds received commType 5 rows. Both status texts, the play times and the progress and
	 * unread icons are cleared.
	 */
	private void bindStatusOnly(MessageViewHolder holder, ChatMessage item) {
		holder.leftProgressIcon.setVisibility(View.GONE);
		holder.leftProgressIcon.clearAnimation();
		holder.leftUnreadIcon.setVisibility(View.GONE);
		int type = StringUtil.toInt(item.getBody());
		if (type < 3) {
			holder.leftStatusText.setText("");
		} else if (type != 3 && type != 4) {
			holder.leftStatusText.setText("");
		} else {
			holder.leftStatusText.setText("");
		}
		holder.leftPlayTime.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
	}

	/**
	 * Binds a received gift. The left status shows the gift name and quantity, with fileLength
	 * taken as the quantity and 0 counted as 1. The share button is shown only when the gift
	 * allows sharing and its total price reaches the gift_share_price preference, which defaults
	 * to 0.
	 */
	private void bindGiftReceived(MessageViewHolder holder, final ChatMessage item) {
		final Gift gift = AppPrefs.parseGift(item.getBody());
		holder.leftProgressIcon.setVisibility(View.GONE);
		holder.leftProgressIcon.clearAnimation();
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftStatusText.setText(Html.fromHtml(CommonHelper.newBuilder("收到礼物<br><small>")
				.append(gift.getName())
				.append("x").append(item.getFileLength() == 0 ? 1L : item.getFileLength())
				.append("</small>").toString()));
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
		if (gift.getAllow_share().equals("1")) {
			int eachGiftCoins = StringUtil.toInt(gift.getPrice());
			int amount = (int) (item.getFileLength() != 0 ? item.getFileLength() : 1L);
			int giftShareLimit = StringUtil.toInt(AppPrefs.getString("gift_share_price", "0"));
			// The total is the unit price times the quantity. A price of 10 with a quantity of 3
			// gives 30, which shows the button when the limit is 20 but not when it is 50.
			if (eachGiftCoins * amount >= giftShareLimit) {
				//礼物可分享
				holder.shareButton.setVisibility(View.VISIBLE);
				holder.shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chat task starts only when a chat screen is registered; otherwise
						// the tap does nothing.
						NewChatActivity newChatActivity = NewChatBaseActivity.currentChatActivity;
						if (newChatActivity != null) {
							newChatActivity.startChatTask(gift.getId(),item.getFromUserid());
						}
					}
				});
			}
		}
	}

	/**
	 * Binds a received picture. Sticker-like images (image_type 1 or 2) get a fixed square of
	 * expressImageSize with extra margins and rounded corners. http or https bodies are displayed
	 * rounded as they are. Any other body is treated as a file key, turned into a URL and loaded
	 * into a left bubble frame with memory caching.
	 */
	private void bindImageLeft(final MessageViewHolder holder, ChatMessage item) {
		bindTipsLeft(holder, item);
		holder.leftPicImage.setVisibility(View.VISIBLE);
		// Width and height are reset to wrap content (-2) first, because a recycled row may still
		// have the square size from a sticker.
		holder.leftPicImage.getLayoutParams().width = -2;
		holder.leftPicImage.getLayoutParams().height = -2;
		if(item.getUserExt() != null && 1 == item.getUserExt().getImage_type()){
			((RelativeLayout.LayoutParams) holder.leftPicImage.getLayoutParams()).topMargin = DisplayUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.leftPicImage.getLayoutParams()).leftMargin  = DisplayUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoaderHelper.getInstance().displayRounded(context,
					item.getBody(), holder.leftPicImage, roundRadius);
			holder.leftPicImage.getLayoutParams().width  = expressImageSize;
			holder.leftPicImage.getLayoutParams().height  = expressImageSize;
		}else if(item.getUserExt() != null && 2 == item.getUserExt().getImage_type()){
			((RelativeLayout.LayoutParams) holder.leftPicImage.getLayoutParams()).topMargin = DisplayUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.leftPicImage.getLayoutParams()).leftMargin  = DisplayUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoaderHelper.getInstance().displayRounded(context,
					item.getBody(), holder.leftPicImage, roundRadius);
			holder.leftPicImage.getLayoutParams().width  = expressImageSize;
			holder.leftPicImage.getLayoutParams().height  = expressImageSize;
		}else if(!StringUtil.isEmpty(item.getBody())) {
			if(item.getBody().startsWith("http://") || item.getBody().startsWith("https://")) {
				ImageLoaderHelper.getInstance().displayRounded(context,
						item.getBody(), holder.leftPicImage, roundRadius);
			}else {
				final String imageUrl = UrlHelper.getFileUrl(item.getBody(), "1");
				// Cached bitmaps are already framed, so they are set directly without scaling.
				if (memoryCache.get(imageUrl) != null) {
					Bitmap bitmap = memoryCache.get(imageUrl);
					holder.leftPicImage.setImageBitmap(bitmap);
				}else {
					ImageLoader.getInstance().loadImage(imageUrl,
							headOptions,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									holder.leftPicImage.setImageBitmap(scaleBitmapFrame(defaultHeadBitmap, 1, false, false));
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									holder.leftPicImage.setImageBitmap(scaleBitmapFrame(defaultHeadBitmap, 1, false, false));
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
									if (bitmap != null) {
										bitmap = scaleBitmapFrame(bitmap, 1, false, false);
										holder.leftPicImage.setImageBitmap(bitmap);
										memoryCache.put(imageUrl, bitmap);
										cachedUrls.add(imageUrl);
									} else {
										holder.leftPicImage.setImageBitmap(scaleBitmapFrame(defaultHeadBitmap, 1, false, false));
									}
								}

								@Override
								public void onLoadingCancelled(String s, View view) {

								}
							});
				}
			}

		}
		// Tip box for received pictures, built from userExt's tip JSON like the other tip boxes.
		if(item.getCommType() == 1 && item.getUserExt() != null && !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
			final UserInfo.MessageTips tips = gson.fromJson(item.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
			if(!StringUtil.isBlank(tips.getContent())) {
				holder.leftPicTipsBox.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tips.getImage(), holder.leftPicTipsIcon, headOptions);
				holder.leftPicTipsText.setText(tips.getContent());
				holder.leftPicTipsBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TagRouter.route(tips.getTag(), context);
					}
				});
			}
		}
	}

	/**
	 * Binds a received private image. In state 5 the caption shows the seconds left from the
	 * countdown thread stored for this message id, or 10 when no thread is found: 7 seconds left
	 * shows " 7''", none shows " 10''". State 6 shows the destroyed label. The unread dot is shown
	 * until ack is 1.
	 */
	private void bindPrivateImageLeft(MessageViewHolder holder, ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();
		holder.leftPrivateImageText.setVisibility(View.VISIBLE);
		if (item.getState() == 5) {
			// The countdown threads are looked up in NewChatActivity's static pool by message id,
			// so the value is correct only while that activity keeps the thread.
			NewChatActivity.CountdownThread countdownThread = (NewChatActivity.CountdownThread) NewChatActivity.threadPool.get(item.getMsgID());
			int remainingSeconds = countdownThread == null ? 0 : countdownThread.remainingSeconds;
			String unit = remainingSeconds == 0 ? " 10''" : CommonHelper.joinWithNumber(" ", remainingSeconds, "''");
			Drawable drawable= context.getResources().getDrawable(R.drawable.ms_private_delete_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.leftPrivateImageText.setCompoundDrawables(drawable, null, null, null);
			holder.leftPrivateImageText.setText("按住查看" + unit);
		}
		if (item.getState() == 6) {
			Drawable drawable= context.getResources().getDrawable(R.drawable.ms_private_img_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.leftPrivateImageText.setCompoundDrawables(drawable, null, null, null);
			holder.leftPrivateImageText.setText("已销毁");
		}
		if (item.getAck() == 1) {
			holder.leftPrivateUnread.setVisibility(View.GONE);
		} else {
			holder.leftPrivateUnread.setVisibility(View.VISIBLE);
		}
		if(item.getCommType() == 9 && item.getUserExt() != null && !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
			final UserInfo.MessageTips tips = gson.fromJson(item.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
			if(!StringUtil.isBlank(tips.getContent())) {
				holder.leftPrivateTipsBox.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tips.getImage(), holder.leftPrivateTipsIcon, headOptions);
				holder.leftPrivateTipsText.setText(tips.getContent());
				holder.leftPrivateTipsBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TagRouter.route(tips.getTag(), context);
					}
				});
			}
		}
	}

	/** 绑定加载语音消息的各种状态 */
	private void bindVoiceLeft(MessageViewHolder holder, ChatMessage item) {
		// Locked voice messages reuse the right call icon view to show a lock.
		if(lockedMessageIds.contains(item.getMsgID())) {
			holder.rightCallIcon.setVisibility(View.VISIBLE);
			holder.rightCallIcon.setBackgroundResource(R.drawable.ms_lt_lock_small_in);
		} else {
			holder.rightCallIcon.setVisibility(View.GONE);
		}
		if (item.getState() == 0) {
			holder.leftProgressIcon.setVisibility(View.GONE);
			holder.leftProgressIcon.clearAnimation();
			holder.leftUnreadIcon.setVisibility(View.GONE);
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.leftPlayTime);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
			// The state is written to 11 in memory and in the DAO before the download starts. The
			// refresh that follows therefore binds the row as downloading, and the download is not
			// started a second time.
			item.setState(11);
			getChatDao().updateState(item.getMsgID(), 11);
			new MessageDownloadTask().execute(item);
			notifyDataSetChanged();
		} else if (item.getState() == 4) {
			holder.leftProgressIcon.setVisibility(View.GONE);
			holder.leftProgressIcon.clearAnimation();
			holder.leftUnreadIcon.setVisibility(View.GONE);
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.leftPlayTime);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else if (item.getState() == 5) {
			holder.leftProgressIcon.setVisibility(View.GONE);
			holder.leftProgressIcon.clearAnimation();
			holder.leftUnreadIcon.setVisibility(View.VISIBLE);
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.leftPlayTime);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else if (item.getState() == 11) {
			holder.leftProgressIcon.setVisibility(View.GONE);
			holder.leftProgressIcon.clearAnimation();
			holder.leftUnreadIcon.setVisibility(View.VISIBLE);
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.leftPlayTime);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else if (item.getState() == 6) {
			holder.leftProgressIcon.setVisibility(View.GONE);
			holder.leftProgressIcon.clearAnimation();
			holder.leftUnreadIcon.setVisibility(View.GONE);
			int playtime = (int) (item.getFileLength() / 1000);
			CommonHelper.appendAndSetText(new StringBuilder(), playtime == 0 ? 1 : playtime, "''", holder.leftPlayTime);
			holder.leftStatusText.setText("");
			holder.rightStatusText.setText("");
			holder.rightPlayTime.setText("");
			holder.rightProgressIcon.setVisibility(View.GONE);
			holder.rightProgressIcon.clearAnimation();
		} else {
			bindTipsLeft(holder, item);
		}

		if(item.getCommType() == 2 && item.getUserExt() != null && !StringUtil.isBlank(item.getUserExt().getMsgTips())) {
			final UserInfo.MessageTips tips = gson.fromJson(item.getUserExt().getMsgTips(),
					UserInfo.MessageTips.class);
			if (!StringUtil.isBlank(tips.getContent())) {
				holder.leftCircleTipsBox.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tips.getImage(), holder.leftCircleTipsIcon, headOptions);
				holder.leftCircleTipsText.setText(tips.getContent());
				holder.leftCircleTipsBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TagRouter.route(tips.getTag(), context);
					}
				});
			}
		}
	}

	/**
	 * Binds a call row through setStatusText, which puts the label in leftStatusText and hides
	 * leftCallIcon. During the current call (same id, non-empty call id), state 12 shows ringing
	 * and 14 shows in-call. Otherwise 14, 15 and 16 have their own labels, states 12, 5 and 6 show
	 * the cancelled-by-peer label, and any other state hides the text.
	 */
	private void bindCallRight(MessageViewHolder holder, ChatMessage item) {

		holder.rightCallIcon.setBackgroundResource(item.getCommType() == 3 ? R.drawable.ms_lt_call_small_in : R.drawable.ms_lt_video_small_in);

		if (StringUtil.isNotEmpty(NewChatActivity.currentCallUserId)
				&& NewChatActivity.currentCallUserId.equals(item.getMsgID())) {
			//正在视频或者语音聊天
			if(item.getState() == 12){
				setStatusText(holder,"正在响铃",View.VISIBLE);
			}else if(item.getState() == 14){
				setStatusText(holder,"正在通话",View.VISIBLE);
			}else{
				setStatusText(holder,"",View.GONE);
			}
		} else {
			if(item.getState() == 14){
				setStatusText(holder,"正在通话",View.VISIBLE);
			}else if(item.getState() == 15) {
				setStatusText(holder,"已拒绝",View.VISIBLE);
			}else if (item.getState() == 16) {
				// The call length from the body is placed after the label on a new line in the
				// left status text.
				holder.leftStatusText.setText(
						CommonHelper.newBuilder("通话时长：\n").append(item.getBody()).toString());
				holder.rightStatusText.setText("");
				holder.rightCallIcon.setVisibility(View.VISIBLE);
				holder.leftCallIcon.setVisibility(View.GONE);
			}else if (item.getState() != 12 && item.getState() != 5 && item.getState() != 6) {
				setStatusText(holder,"",View.GONE);
			}else{
				setStatusText(holder,"对方已取消",View.VISIBLE);
			}

			// Right-side copy of the flower rule in bindCallLeft: the button shows only when no
			// flowers were sent and fileLength is non-zero.
			if (item.getFlowerNumber() == 0 && item.getFileLength() != 0) {
				holder.rightFlowerBox.setVisibility(View.GONE);
				holder.rightFlowerButton.setVisibility(View.VISIBLE);
				holder.rightFlowerCount.setVisibility(View.GONE);
			} else {
				holder.rightFlowerBox.setVisibility(View.GONE);
				holder.rightFlowerButton.setVisibility(View.GONE);
				holder.rightFlowerCount.setVisibility(View.GONE);
			}
		}
	}

	public void setActionListener(OnItemActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public List<ChatMessage> getMessages() {
		return messages;
	}

	public void setPeerUserInfo(UserInfo peerUserInfo) {
		this.peerUserInfo = peerUserInfo;
	}

	public void setFoldEffect(MatrixTransform foldEffect) {
		this.foldEffect = foldEffect;
	}

	/**
	 * A gift counts as an accost message only when it is commType 6, was received, and carries
	 * accost text. getView and bindHeadAndBubble use this to treat such gifts as bubble-less rows.
	 */
	public boolean isAccostMessage(ChatMessage item) {
		return item.getCommType() == 6 && item.getMsgSendType().equals("receiver") && !StringUtil.isEmpty(item.getAccostText());
	}

	/**
	 * Wires the four answer buttons. Each tap on a message with an id sends event 12 with the
	 * message and the answer index, 0 to 3. A question whose qaid is already in
	 * UserConstants.questionAsAnswer gets the answered background and no listeners, so it cannot
	 * be answered again.
	 */
	public void bindQuestionAnswers(MessageViewHolder holder, final ChatMessage item, QuestionMessageEntity entity) {
		View.OnClickListener answerClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_answer_1:
					if (!StringUtil.isEmpty(item.getMsgID())) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("item", item);
						params.put("answer", 0);
						actionCallback.onMapEvent(12, params);
					}
					break;
				case R.id.btn_answer_2:
					if (!StringUtil.isEmpty(item.getMsgID())) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("item", item);
						params.put("answer", 1);
						actionCallback.onMapEvent(12, params);
					}
					break;
				case R.id.btn_answer_3:
					if (!StringUtil.isEmpty(item.getMsgID())) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("item", item);
						params.put("answer", 2);
						actionCallback.onMapEvent(12, params);
					}
					break;
				case R.id.btn_answer_4:
					if (!StringUtil.isEmpty(item.getMsgID())) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("item", item);
						params.put("answer", 3);
						actionCallback.onMapEvent(12, params);
					}
					break;
				default:
					break;
				}
			}
		};
		Map<String, Boolean> questionAsAnswer = UserConstants.questionAsAnswer;
		// 已回答过的问题不再响应点击
		if (questionAsAnswer != null && questionAsAnswer.containsKey(entity.getQaid())) {
			holder.answerButton1.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.answerButton2.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.answerButton3.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.answerButton4.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.answerButton1.setOnClickListener(null);
			holder.answerButton2.setOnClickListener(null);
			holder.answerButton3.setOnClickListener(null);
			holder.answerButton4.setOnClickListener(null);
		} else {
			holder.answerButton1.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.answerButton2.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.answerButton3.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.answerButton4.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.answerButton1.setOnClickListener(answerClickListener);
			holder.answerButton2.setOnClickListener(answerClickListener);
			holder.answerButton3.setOnClickListener(answerClickListener);
			holder.answerButton4.setOnClickListener(answerClickListener);
		}
	}

	/**
	 * Shows the final hand frame for game values "1" to "3". Any other value leaves the image as
	 * it was.
	 */
	private void showFingerFrame(ChatMessage item, ImageView imageView) {
		switch (StringUtil.nullToEmpty(item.getUserExt().getGame().getValue())) {
		case "1":
			imageView.setImageResource(R.drawable.jsb_j);
			break;
		case "2":
			imageView.setImageResource(R.drawable.jsb_s);
			break;
		case "3":
			imageView.setImageResource(R.drawable.jsb_b);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the DAO again on every call, using the application context and the "userid" key.
	 */
	private ChatMessageDao getChatDao() {
		return CommonHelper.loadChatDao(ApplicationBase.instance, "userid");
	}

	/**
	 * Clears the wave's phase and amplitude, hides it and drops the reference. The progress is set
	 * to 0 and the list is refreshed, so no row keeps the playback display. playingPosition is not
	 * changed here.
	 */
	public void resetPlayback() {
		if (waveView != null) {
			waveView.phase = 0.0f;
			waveView.amplitude = 0.01f;
			waveView.setVisibility(View.GONE);
			waveView = null;
		}
		voiceProgress = 0;
		notifyDataSetChanged();
	}

	/**
	 * Call-status layout used by bindCallLeft: white text on the right status line and the left
	 * call icon.
	 */
	private void setCallStatus(MessageViewHolder holder, String statusText) {
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText(statusText);
		holder.rightStatusText.setTextColor(Color.WHITE);
		holder.rightCallIcon.setVisibility(View.GONE);
		holder.leftCallIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the final dice face for values "1" to "6". Any other value leaves the image as it was.
	 */
	private void showDiceFrame(ChatMessage item, ImageView imageView) {
		switch (StringUtil.nullToEmpty(item.getUserExt().getGame().getValue())) {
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
		default:
			break;
		}
	}

	/**
	 * Call-status layout used by bindCallRight: text on the left status line, the right icon
	 * visibility given by the caller, and the left icon hidden.
	 */
	private void setStatusText(MessageViewHolder holder, String statusText, int v) {
		holder.leftStatusText.setText(statusText);
		holder.rightStatusText.setText("");
		holder.rightCallIcon.setVisibility(v);
		holder.leftCallIcon.setVisibility(View.GONE);
	}

	/**
	 * Scans the list for the first message with a matching id and removes it by index. When no id
	 * matches, the list is left unchanged. The list is not refreshed, so callers must call
	 * notifyDataSetChanged.
	 */
	public void removeMessage(String msgID) {
		Iterator<ChatMessage> iterator = getMessages().iterator();
		int index = 0;
		int foundIndex;
		while (true) {
			if (!iterator.hasNext()) {
				foundIndex = -1;
				break;
			}
			ChatMessage message = iterator.next();
			if (message.getMsgID() != null && message.getMsgID().equals(msgID)) {
				foundIndex = index;
				break;
			}
			index++;
		}
		if (foundIndex != -1) {
			// When the loop stops on a match, index equals foundIndex, so this removes the matched
			// message.
			getMessages().remove(index);
		}
	}

	/**
	 * Game type "1" uses the dice frames and "2" uses the hand frames. A message with gameState 0
	 * plays the frame animation once; when it ends, the final frame is shown and gameState 1 is
	 * saved in memory and in the DAO. Later binds of that message go straight to the final frame.
	 */
	private void playGameAnimation(final ChatMessage item, final ImageView imageView) {
		if ("1".equals(item.getUserExt().getGame().getType())) {
			if (item.getGameState() == 0) {
				imageView.setImageResource(R.drawable.dice_action_0);
				FrameAnimUtil.play(R.drawable.anim_dice, imageView, null, new Runnable() {
					@Override
					public void run() {
						showDiceFrame(item, imageView);
						item.setGameState(1);
						getChatDao().setMessageState(StringUtil.nullToEmpty(item.getMsgID()), item.getGameState());
					}
				});
			} else {
				showDiceFrame(item, imageView);
			}
		} else if ("2".equals(item.getUserExt().getGame().getType())) {
			if (item.getGameState() == 0) {
				imageView.setImageResource(R.drawable.jsb_j);
				FrameAnimUtil.play(R.drawable.anim_finger, imageView, null, new Runnable() {
					@Override
					public void run() {
						showFingerFrame(item, imageView);
						item.setGameState(1);
						getChatDao().setMessageState(StringUtil.nullToEmpty(item.getMsgID()), item.getGameState());
					}
				});
			} else {
				showFingerFrame(item, imageView);
			}
		}
	}

	/**
	 * Returns the shared gif face settings with the given type. DefaultGifFace also sets the size
	 * to 27 by 27; other types keep the last size set.
	 */
	private FaceUtil.FaceSettings getGifFaceConfig(FaceUtil.FaceType type) {
		if(gifFaceConfig == null) {
			gifFaceConfig = new FaceUtil.FaceSettings(false);
		}
		gifFaceConfig.setFaceType(type, true);
		if (type == FaceUtil.FaceType.DefaultGifFace) {
			gifFaceConfig.setSize(27, 27);
		}
		return gifFaceConfig;
	}

	/**
	 * Releases and clears the face renderer. After this, rendering text with faces will not work
	 * until the renderer is initialised again.
	 */
	public void releaseFaces() {
		if (faceLoader != null) {
			faceLoader.release();
			faceLoader.clear();
		}
	}

	/** 绑定自己加载图片消息的各种状态 */
	private void bindRightImage(final int position, final MessageViewHolder holder,
			final ChatMessage item) {
		holder.leftUnreadIcon.setVisibility(View.GONE);
		holder.leftPlayTime.setText("");
		holder.leftReadState.setVisibility(View.GONE);
		holder.leftStatusText.setText("");
		holder.rightStatusText.setText("");
		holder.rightPlayTime.setText("");
		holder.rightProgressIcon.setVisibility(View.GONE);
		holder.rightProgressIcon.clearAnimation();

		holder.rightPicImage.setVisibility(View.VISIBLE);
		holder.rightPicImage.getLayoutParams().width = -2;
		holder.rightPicImage.getLayoutParams().height = -2;
		if(item.getUserExt() != null && 1 == item.getUserExt().getImage_type()){
			((RelativeLayout.LayoutParams) holder.rightPicImage.getLayoutParams()).topMargin = DisplayUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.rightPicImage.getLayoutParams()).rightMargin  = DisplayUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoaderHelper.getInstance().displayRounded(context,
					item.getBody(), holder.rightPicImage, roundRadius);
			holder.rightPicImage.getLayoutParams().width  = expressImageSize;
			holder.rightPicImage.getLayoutParams().height  = expressImageSize;
		}else if(item.getUserExt() != null && 2 == item.getUserExt().getImage_type()){
			((RelativeLayout.LayoutParams) holder.rightPicImage.getLayoutParams()).topMargin = DisplayUtil.dpToPx(ApplicationBase.instance, 6);
			((RelativeLayout.LayoutParams) holder.rightPicImage.getLayoutParams()).rightMargin  = DisplayUtil.dpToPx(ApplicationBase.instance, 8);
			ImageLoaderHelper.getInstance().displayRounded(context,
					item.getBody(), holder.rightPicImage, roundRadius);
			holder.rightPicImage.getLayoutParams().width  = expressImageSize;
			holder.rightPicImage.getLayoutParams().height  = expressImageSize;
		}else if(!TextUtils.isEmpty(item.getBody()) && (item.getBody().startsWith("http://") || item.getBody().startsWith("https://"))){
			ImageLoaderHelper.getInstance().displayRounded(context,
					item.getBody(), holder.rightPicImage, roundRadius);
		}else if (!StringUtil.isEmpty(item.getLocalFileName())) {
			if(item.getLocalFileName().startsWith("http://") || item.getLocalFileName().startsWith("https://")) {
				ImageLoaderHelper.getInstance().displayRounded(context,
						item.getLocalFileName(), holder.rightPicImage, roundRadius);
			} else {
				Uri filePathUri = Uri.parse(item.getLocalFileName());
				final String filePath = CommonHelper.newBuilder("file:/").append(filePathUri.toString()).toString();
				CommonHelper.logPair("right:filePath:", filePath, 5, "Tom");
				if (memoryCache.get(filePath) != null) {
					Bitmap bitmap = memoryCache.get(filePath);
					holder.rightPicImage.setImageBitmap(bitmap);
				} else {
					LogUtil.debug("NewChatListAdapter", "filePath==" + filePath);
					// The message is stored in the image's tag before loading. The callbacks
					// compare it so that a load finishing after the row was reused for another
					// message does not replace that message's picture.
					holder.rightPicImage.setTag(R.id.right_message_pic, item);
					ImageLoader.getInstance().loadImage(filePath,
							headOptions,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
									// The last row gets an empty image while loading instead of
									// the placeholder.
									if (position == getCount() - 1) {
										holder.rightPicImage.setImageResource(0);
									} else {
										holder.rightPicImage.setImageBitmap(scaleBitmapFrame(defaultHeadBitmap, 2, false, false));
									}
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									if (holder.rightPicImage.getTag(R.id.right_message_pic) != item) {
										return;
									}
									holder.rightPicImage.setImageBitmap(scaleBitmapFrame(defaultHeadBitmap, 2, false, false));
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

									if (bitmap != null) {
										bitmap = scaleBitmapFrame(bitmap, 2, false, false);
										if (holder.rightPicImage.getTag(R.id.right_message_pic) == item) {
											holder.rightPicImage.setImageBitmap(bitmap);
										}
										// The framed bitmap is cached even when the row has moved
										// on, so the next bind of this file is a cache hit.
										memoryCache.put(filePath, bitmap);
										cachedUrls.add(filePath);
									} else if (holder.rightPicImage.getTag(R.id.right_message_pic) == item) {
										holder.rightPicImage.setImageBitmap(scaleBitmapFrame(defaultHeadBitmap, 2, false, false));
									}
								}

								@Override
								public void onLoadingCancelled(String s, View view) {

								}
							});
				}
			}
		}
		// States 0 and 1 spin the picture progress icon, state 2 labels the read state as
		// delivered but keeps it hidden, and state 4 shows it as a resend control.
		if (item.getState() == 0 || item.getState() == 1) {
			holder.rightPicProgress.setVisibility(View.VISIBLE);
			holder.rightPicProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
			holder.rightPicReadState.setVisibility(View.GONE);
		} else if (item.getState() == 2) {
			holder.rightPicProgress.setVisibility(View.GONE);
			holder.rightPicProgress.clearAnimation();
			holder.rightPicReadState.setVisibility(View.GONE);
			holder.rightPicReadState.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.rightPicReadState.setText("送达");
		} else if (item.getState() == 4) {
			holder.rightPicProgress.setVisibility(View.GONE);
			holder.rightPicProgress.clearAnimation();
			holder.rightPicReadState.setVisibility(View.VISIBLE);
			holder.rightPicReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.rightPicReadState.setText("重发");
		} else {
			holder.rightPicProgress.setVisibility(View.GONE);
			holder.rightPicProgress.clearAnimation();
			holder.rightPicReadState.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the avatar area and bottom bubble. Messages without an id hide the image, gif, ring
	 * and background. commType 0 decodes a gif emoji into the gif text view. Bubble-less types
	 * show a rounded head picture beside the message on the sender's side. Other types show the
	 * round image view with an avatar or gift image.
	 */
	private void bindHeadAndBubble(MessageViewHolder holder, ChatMessage item) {
		if(!StringUtil.isEmpty(item.getMsgID())) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.bottomBackground.setVisibility(View.VISIBLE);
			// A message addressed to the current user gets the left bottom background, and every
			// other message gets the right one.
			if(StringUtil.nullToEmpty(item.getToUserid()).equals(currentUserId)) {
				holder.bottomBackground.setBackgroundResource(R.drawable.ms_ltq_left);
			}else {
				holder.bottomBackground.setBackgroundResource(R.drawable.ms_ltq_right);
			}

			if (item.getCommType() == 0) {
				AppLogs.log(5, "Tom", CommonHelper.newBuilder("item.getBody==").append(item.getBody()).toString());
				if(!TextUtils.isEmpty(item.getBody())) {
					// The brackets are removed to form the face key, so a body "[/abc]" looks up
					// "abc". An unknown key falls back to a default raw resource.
					String bodyTmp = item.getBody().replace("[/", "").replace("]", "");
					SpannableString spannableString = new SpannableString(bodyTmp);
					LinkedHashMap<String, Integer> faceMap = FaceUtil.faceMap;
					if(faceMap == null || faceMap.size() == 0) {
						FaceUtil.init();
					}
					InputStream is = context.getResources().openRawResource(
							FaceUtil.faceMap.get(bodyTmp) == null ? R.raw.ms_common_def_header2
									: FaceUtil.faceMap.get(bodyTmp).intValue());
					// The row's previous gif drawable and decoder are stopped and recycled before
					// a new one is built. Recycled rows would otherwise keep decoding and holding
					// old frames.
					if (holder.gifDrawable != null) {
						holder.gifDrawable.stop();
					}
					recycleAnimation(holder.gifDrawable);

					if (holder.gifDecoder != null) {
						holder.gifDecoder.recycle();
					}
					holder.gifDecoder = new GifDecoder();
					holder.gifDecoder.read(is);

					AppLogs.log(5, "NewChatListAdapter", "read(is) 已经执行：");

					holder.gifDrawable = new AnimatedGifDrawable(holder.imageGif);

					// Every decoded frame is added to the drawable with its own delay, starting
					// with the first frame.
					BitmapDrawable drawable = new BitmapDrawable(holder.gifDecoder.getFirstFrame());
					holder.gifDrawable.addFrame(drawable, holder.gifDecoder.getDelay(0));
					for (int index = 1; index < holder.gifDecoder.getFrameCount(); ++index) {
						holder.gifDrawable.addFrame(new BitmapDrawable(holder.gifDecoder.nextFrame()),
								holder.gifDecoder.getDelay(index));
					}

					drawable.getIntrinsicHeight();
					drawable.getIntrinsicWidth();
					// The gif is drawn at a fixed 60 by 60 density-independent units, whatever the
					// decoded size, and loops.
					float height = DisplayUtil.dpToPx(context, 60);
					float width = DisplayUtil.dpToPx(context, 60);
					holder.gifDrawable.setBounds(0, 0, (int) width, (int) height);
					holder.gifDrawable.setOneShot(false);

					ImageSpan span = new ImageSpan(holder.gifDrawable,
							ImageSpan.ALIGN_BOTTOM);
					// The image span covers the whole key text, so the text view shows only the
					// animated emoji.
					if (bodyTmp.length() != 0) {
						spannableString.setSpan(span, 0,
								bodyTmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					holder.image.setVisibility(View.GONE);
					holder.imageGif.setVisibility(View.VISIBLE);
					holder.imageGif.setText(spannableString);

					// 加载gif
					holder.gifDrawable.start();
				}

			} else if (item.getCommType() != 11 && !isAccostMessage(item) && item.getCommType() != 7
					&& item.getCommType() != 17 && item.getCommType() != 18 && item.getCommType() != 1
					&& item.getCommType() != 10 && item.getCommType() != 9 && item.getCommType() != 8
					&& item.getCommType() != 19) {
				if (holder.gifDrawable != null) {
					holder.gifDrawable.stop();
				}
				recycleAnimation(holder.gifDrawable);

				if (holder.gifDecoder != null) {
					holder.gifDecoder.recycle();
				}
				holder.image.setVisibility(View.VISIBLE);
				holder.imageGif.setVisibility(View.GONE);
				ImageView imageView = holder.image;
				if (item.getCommType() != 0 && item.getCommType() != 11 && item.getCommType() != 7
						&& item.getCommType() != 17 && item.getCommType() != 18 && !isAccostMessage(item)
						&& item.getCommType() != 1 && item.getCommType() != 10 && item.getCommType() != 9
						&& item.getCommType() != 5 && item.getCommType() != 6) {
					if ("send".equals(item.getMsgSendType())) {
						// For sent messages, your own avatar is displayed with headOptions. The
						// memory-cache key the loader will use for this view size is recorded in
						// cachedUrls once.
						if (ApplicationBase.userInfo != null && (!StringUtil.isEmpty(ApplicationBase.getUserInfo().getAvatar()))) {
							ImageLoader.getInstance().displayImage(
									ApplicationBase.getUserInfo().getAvatar(), imageView, headOptions);
							String imageUri = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView),
									ApplicationBase.instance.newImageSize(0, 0)));
							if(!cachedUrls.contains(imageUri)) {
								cachedUrls.add(imageUri);
							}
						}
					} else {
						MsUserInfoBean peer = peerUserInfo;
						// The peer avatar is set again only when the image's tag does not already
						// name this avatar. A copy in bitmapCache is set at once; otherwise the
						// avatar is loaded asynchronously.
						if(peer != null && (!StringUtil.isEmpty(peer.getAvatar()))
								&& (imageView.getTag() == null || !peerUserInfo.getAvatar().equals(imageView.getTag()))) {
							if(bitmapCache.containsKey(peerUserInfo.getAvatar())) {
								imageView.setImageBitmap(bitmapCache.get(peerUserInfo.getAvatar()));
							}else {
								ImageLoader.getInstance().loadImage(peerUserInfo.getAvatar(),
										headOptions, new AvatarLoadingListener(this, imageView));
							}
						}
					}
				} else if (item.getCommType() == 6 && !isAccostMessage(item)) {
					final Gift gift = AppPrefs.parseGift(item.getBody());
					ImageLoader.getInstance().loadImage(gift.getImage(),
							headOptions, new GiftImageLoadingListener(this, item, imageView));
					imageView.setTag("local://" + gift.getImage());
				}
			} else {
				if (holder.gifDrawable != null) {
					holder.gifDrawable.stop();
				}
				recycleAnimation(holder.gifDrawable);

				if (holder.gifDecoder != null) {
					holder.gifDecoder.recycle();
				}
				holder.image.setVisibility(View.GONE);
				holder.imageGif.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.bottomBackground.setVisibility(View.GONE);

				// Bubble-less rows hide the round image, gif, ring and background and show a head
				// picture on one side instead: your own avatar on the right for sent rows and the
				// peer's avatar on the left for received rows. The default header is used when no
				// avatar is known. Tips (8) and blog notices (19) are not in this list and show no
				// head.
				if (item.getCommType() == 11 || isAccostMessage(item) || item.getCommType() == 7
						|| item.getCommType() == 17 || item.getCommType() == 18 || item.getCommType() == 1
						|| item.getCommType() == 10 || item.getCommType() == 9) {
					if ("send".equals(item.getMsgSendType())) {
						holder.leftHeadPic.setVisibility(View.GONE);
						holder.rightHeadPic.setVisibility(View.VISIBLE);
						if (ApplicationBase.userInfo != null && (!StringUtil.isEmpty(ApplicationBase.getUserInfo().getAvatar()))) {
							ImageLoader.getInstance().displayImage(
									ApplicationBase.getUserInfo().getAvatar(), holder.rightHeadPic,roundedOptions);
							String imageUri = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.rightHeadPic),
									ApplicationBase.instance.newImageSize(0, 0)));
							if(!cachedUrls.contains(imageUri)) {
								cachedUrls.add(imageUri);
							}
						} else {
							holder.rightHeadPic.setImageResource(R.drawable.ms_common_def_header_square);
						}
					} else {
						holder.leftHeadPic.setVisibility(View.VISIBLE);
						holder.rightHeadPic.setVisibility(View.GONE);
						MsUserInfoBean peer = peerUserInfo;
						if (peer != null && (!StringUtil.isEmpty(peer.getAvatar()))) {
							ImageLoader.getInstance().displayImage(
									peerUserInfo.getAvatar(), holder.leftHeadPic,roundedOptions);
							String imageUri = MemoryCacheUtils.generateKey(peerUserInfo.getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.leftHeadPic),
									ApplicationBase.instance.newImageSize(0, 0)));
							if(!cachedUrls.contains(imageUri)) {
								cachedUrls.add(imageUri);
							}
						} else {
							holder.leftHeadPic.setImageResource(R.drawable.ms_common_def_header_square);
						}
					}
				}
			}
		} else {
			holder.image.setVisibility(View.GONE);
			holder.imageGif.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.bottomBackground.setVisibility(View.GONE);
		}
	}

	/**
	 * Called with the elapsed playback time and the current volume. The wave is advanced by its
	 * offset and its amplitude is set to volume divided by 100. The progress percentage is elapsed
	 * time over the message's fileLength: 1500 of 6000 gives 25. The ring is updated only while
	 * the playing row is within the visible range.
	 */
	public void onVolumeChanged(long duration, float volume) {
		if (waveView != null) {
			if (playingPosition != -1 && playingPosition < getMessages().size()) {
				waveView.phase += waveView.offset;
				waveView.amplitude = volume / 100.0f;
				waveView.invalidate();
				AppLogs.log(5, "Lin", "xls timeLength:" + duration);
				AppLogs.log(5, "Lin", "xls volume:" + volume);
				playingProgress = (int) (duration * 1.0 / (getMessages().get(playingPosition).getFileLength() * 1.0) * 100);
				int startPosition = listView.getFirstVisiblePosition();
				int endPosition = listView.getLastVisiblePosition();
				if (playingPosition >= startPosition && playingPosition <= endPosition) {
					progressBar.setProgress((int) playingProgress);
				}
			}
		}
	}

	/**
	 * 判断两个时间需不需要显示时间的差值
	 *
	 * @param position
	 * @param preposition
	 * @return
	 */
	public boolean isNeedShowDate(int position, int preposition) {
		if (position == 0)
			return true;
		ChatMessage mt = (ChatMessage) getItem(position);
		ChatMessage preMt = (ChatMessage) getItem(preposition);
		if (mt == null || preMt == null) {
			return false;
		}
		long msgTime = mt.getCreateTime();
		long preMsgTime = preMt.getCreateTime();
		// 为0时候不显示时间，例如有些推送消息等
		if (msgTime <= 0 || preMsgTime <= 0) {
			return false;
		}
		if (msgTime >= preMsgTime + 300000L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Linear search by id. When nothing matches, a new empty ChatMessage is returned instead of
	 * null, so callers never get null.
	 */
	public ChatMessage findMessage(String msgID){
		for (ChatMessage mt : getMessages()) {
			if(mt.getMsgID() != null && mt.getMsgID().equals(msgID)){
				return mt;
			}
		}
		return new ChatMessage();
	}

	/** 停止动画并回收其各帧的位图 */
	private void recycleAnimation(AnimationDrawable animationDrawable) {
		if (animationDrawable != null) {
			animationDrawable.stop();
			for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
				Drawable frame = animationDrawable.getFrame(i);
				if (frame instanceof BitmapDrawable) {
					((BitmapDrawable) frame).getBitmap().recycle();
				}
				frame.setCallback(null);
			}
			animations.remove(animationDrawable);
			animationDrawable.setCallback(null);
		}
	}

	/**
	 * Returns the shared face settings with the given type. DefaultFace sets both sides to 10sp in
	 * pixels; other types keep the last size set.
	 */
	private FaceUtil.FaceSettings getDefaultFaceConfig(FaceUtil.FaceType type) {
		if(defaultFaceConfig == null) {
			defaultFaceConfig = new FaceUtil.FaceSettings(false,true);
		}
		defaultFaceConfig.setFaceType(type, true);
		if (type == FaceUtil.FaceType.DefaultFace) {
			defaultFaceConfig.setSize(DisplayUtil.spToPx(context, 10), DisplayUtil.spToPx(context, 10));
		}
		return defaultFaceConfig;
	}

	/** 按比例缩放图片并裁成左/右气泡形状 */
	private Bitmap scaleBitmapFrame(Bitmap bitmap, int side, boolean darken, boolean isVideo) {
		int maxHeight;
		int maxWidth;
		if (isVideo) {
			maxHeight = 375;
			maxWidth = 500;
		} else {
			maxHeight = DisplayUtil.dpToPx(context, 165);
			maxWidth = DisplayUtil.dpToPx(context, 165);
		}
		// Within the 3:1 range, a non-square image is shrunk by its longer side to the cap: an 800
		// by 600 video becomes 500 by 375, and a 1000 by 600 picture at density 2 is scaled by
		// 330/1000 to 330 by 198. A square image is shrunk only when it exceeds both caps. Smaller
		// images are never enlarged here.
		if (bitmap.getWidth() * 3 >= bitmap.getHeight() && bitmap.getHeight() * 3 >= bitmap.getWidth()) {
			if (bitmap.getHeight() != bitmap.getWidth()) {
				if (bitmap.getHeight() > bitmap.getWidth() && bitmap.getHeight() > maxHeight) {
					float limit = maxHeight;
					bitmap = scaleBitmap(bitmap, limit / bitmap.getHeight(), limit / bitmap.getHeight());
				}
				if (bitmap.getWidth() > bitmap.getHeight() && bitmap.getWidth() > maxWidth) {
					float limit = maxWidth;
					bitmap = scaleBitmap(bitmap, limit / bitmap.getWidth(), limit / bitmap.getWidth());
				}
			} else if (bitmap.getHeight() > maxHeight && bitmap.getWidth() > maxWidth) {
				float limit = maxWidth;
				bitmap = scaleBitmap(bitmap, limit / bitmap.getWidth(), limit / bitmap.getWidth());
			}
		} else {
			int targetHeight;
			int targetWidth;
			if (bitmap.getWidth() > bitmap.getHeight()) {
				targetHeight = DisplayUtil.dpToPx(context, 60);
				targetWidth = DisplayUtil.dpToPx(context, 180);
			} else {
				targetHeight = DisplayUtil.dpToPx(context, 180);
				targetWidth = DisplayUtil.dpToPx(context, 60);
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		if (darken) {
			bitmap = BitmapUtil.applyEffect(bitmap, 24);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#cf000000"));
			canvas.drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), paint);
		}
		// The result is a new transparent ARGB bitmap of the scaled size, so the bubble's
		// transparent areas stay clear.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		AppLogs.log(5, "Tom",
				result == null ? ""
						: CommonHelper.newBuilder("createBitmap size:").append(result.getByteCount() / 1024).toString());
		Drawable drawable = null;
		if (side == 1) {
			drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
		}
		if (side == 2) {
			drawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
		}
		// The bubble drawable is drawn first at full size. The image is then drawn with SRC_ATOP,
		// so it appears only where the bubble is already opaque, which gives the picture the
		// bubble's outline.
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
		return result;
	}

	/**
	 * Logs the input size and factors, then returns a scaled, filtered copy. A bitmap with a zero
	 * width or height is returned unchanged.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float widthFactor, float heightFactor) {
		AppLogs.log(5, "Lin", CommonHelper.newBuilder("bitmap.getWidth() ").append(bitmap.getWidth()).toString());
		AppLogs.log(5, "Lin", "bitmap.getHeight() " + bitmap.getHeight());
		AppLogs.log(5, "Lin", "bitmap.widthFactor " + widthFactor);
		AppLogs.log(5, "Lin", "bitmap.widthFactor " + heightFactor);
		Matrix matrix = new Matrix();
		matrix.postScale(widthFactor, heightFactor);
		return bitmap.getWidth() > 0 && bitmap.getHeight() > 0
				? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) : bitmap;
	}

	/**
	 * Ids are positions, so they change when messages are inserted or removed above a row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Link on the re-edit words of a retracted message. A click on the retract text view sends
	 * event 13 with the message from the view's tag and clears the highlight. The empty
	 * updateDrawState keeps ClickableSpan's default link colour and underline off, so the
	 * ForegroundColorSpan decides how the words look.
	 */
	private class RetractSpan extends ClickableSpan {
		@Override
		public void onClick(@NonNull View widget) {
			if (widget.getId() == R.id.tv_retract) {
				HashMap<String, Object> params = CommonHelper.mapOf("chatMessage", (ChatMessage) widget.getTag());
				actionCallback.onMapEvent(13, params);
				avoidHintColor(widget);
			}
		}

		@Override
		public void updateDrawState(@NonNull TextPaint ds) {

		}
	}

	/**
	 * Downloads an incoming voice (commType 2, saved as .amr) or video (commType 10, saved as
	 * .mp4) in the background. Only the first message is used, and nothing is downloaded when it
	 * has no body. On the main thread the result is persisted: state 4 is saved as failed, and
	 * state 5 is saved with its local file, each followed by a refresh. Any other state is not
	 * saved.
	 */
	class MessageDownloadTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {
		/** Lets the download callback report progress from the download thread. */
		void postProgress(Integer... values) {
			// publishProgress is protected in AsyncTask, so this wrapper lets the download
			// listener report progress.
			publishProgress(values);
		}

		@Override
		protected ChatMessage doInBackground(ChatMessage... items) {
			ChatMessage item = items[0];
			if (item != null && !StringUtil.isEmpty(item.getBody())) {
				String url = UrlHelper.getFileUrl(item.getBody(), "1");

				FileDownloader download = new FileDownloader(url,
						new UploadProgressListener(this, item), false);
				if(item.getCommType() == 2) {
					download.setPath(CommonHelper.buildFilePath(new StringBuilder(), PathConstants.CHAT_DIR, "/", item, ".amr"));
				}
				if(item.getCommType() == 10) {
					download.setPath(CommonHelper.buildFilePath(new StringBuilder(), PathConstants.CHAT_DIR, "/", item, ".mp4"));
				}
				// The download runs synchronously on the background thread, so onPostExecute reads
				// whatever state and local file name the message holds when it finishes.
				download.download();
			}
			return item;
		}

		@Override
		protected void onPostExecute(ChatMessage result) {
			if (result != null) {
				if (result.getState() == 4) {
					getChatDao().updateState(result.getMsgID(), 4);
					notifyDataSetChanged();
				} else if (result.getState() == 5) {
					getChatDao().updateStateAndLocalFile(result.getMsgID(), 5, result.getLocalFileName());
					notifyDataSetChanged();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Progress values are only printed to standard output.
			System.out.println(values[0]);
		}
	}

	/**
	 * Per-row cache of the child views, filled once at inflation and stored in the row's tag. It
	 * also keeps the row's gif decoder and drawable so they can be recycled when the row is
	 * rebound.
	 */
	public class MessageViewHolder {
		private RelativeLayout chatContentLayout;
		private ImageView rightQuestionBadge;
		private Button rightFlowerButton;
		private ImageView accostGiftIcon;
		private TextView rightFlowerCount;
		public ImageView rightRedPacketIcon;
		private TextView rightCallIcon;
		public ImageView leftRedPacketIcon;
		private TextView leftCallIcon;
		public ImageView shareButton;
		private GifDecoder gifDecoder;
		private LinearLayout leftCircleTipsBox;
		private AnimatedGifDrawable gifDrawable;
		private ImageView leftCircleTipsIcon;
		private ImageView leftHeadPic;
		private TextView leftCircleTipsText;
		private RensaVioEmojiTextView leftText;
		private LinearLayout leftVideoTipsBox;
		/**
		 * 左边语音消息需要显示的游戏
		 */
		private ImageView leftGameIcon;
		private ImageView leftVideoTipsIcon;
		private ImageView rightHeadPic;
		private TextView leftVideoTipsText;
		private RensaVioEmojiTextView rightText;
		private LinearLayout leftPrivateTipsBox;
		private ImageView rightGameIcon;
		private ImageView leftPrivateTipsIcon;
		private RelativeLayout foldInnerLayout;
		private TextView leftPrivateTipsText;
		private ImageView rightTextProgress;
		private LinearLayout blogNoticeBox;
		private TextView rightTextReadState;
		private LinearLayout leftTipsBox;
		private ImageView leftIconTipsIcon;
		private TextView leftIconTipsText;
		private RelativeLayout askGiftBox;
		private TextView askGiftText;
		private TextView askGiftButton;
		private ImageView leftPicImage;
		private ImageView rightPicImage;
		private ImageView rightPicProgress;
		private TextView rightPicReadState;
		private MessageBlogView rightBlogView;
		private LinearLayout leftPicTipsBox;
		private MessageBlogView leftBlogView;
		private ImageView leftPicTipsIcon;
		private MessageCardView rightCardView;
		private TextView leftPicTipsText;
		private MessageCardView leftCardView;
		private TextView leftPrivateImageText;
		private MessageRedPacketView rightRedPacketView;
		private ImageView leftPrivateUnread;
		private MessageRedPacketView leftRedPacketView;
		private TextView rightPrivateText;
		private LinearLayout leftFoldView;
		private TextView rightPrivateReadState;
		private RoundImageView image;
		private ImageView rightPrivateProgress;
		private TextView imageGif;
		private ImageView leftVideoPic;
		private TextView leftTipsText;
		private ImageView rightVideoProgress;
		private FoldingView foldingView;
		private TextView rightVideoReadState;
		RoundProgressBar progressBar;
		private ImageView rightVideoPic;
		private ImageView leftProgressIcon;
		private ImageView rightVideoPlay;
		private ImageView leftUnreadIcon;
		private ImageView leftVideoPlay;
		private TextView leftPlayTime;
		private ImageView leftVideoProgress;
		private TextView leftReadState;
		private RoundProgressBar rightVideoUploadProgress;
		private TextView leftStatusText;
		private TextView rightVideoFiredText;
		private TextView rightStatusText;
		private TextView leftVideoFiredText;
		private TextView rightPlayTime;
		private RensaVioEmojiTextView systemInfoText;
		private ImageView rightProgressIcon;
		private TextView retractText;
		DrawWaverView waveView;
		private LinearLayout answerLayout;
		private ImageView bottomBackground;
		private Button answerButton1;
		private RelativeLayout leftFlowerBox;
		private Button answerButton2;
		private Button leftFlowerButton;
		private Button answerButton3;
		private TextView leftFlowerCount;
		private Button answerButton4;
		private RelativeLayout rightFlowerBox;
		private ImageView leftQuestionBadge;
	}

	/**
	 * Receives the message and position when the user taps to play a voice row, together with this
	 * adapter so that playback can call onVolumeChanged and resetPlayback.
	 */
	public interface OnItemActionListener {
		void onPlayVoice(ChatMessage item, int position, NewChatListAdapter baseAdapter);
	}
}
