/*
 * Turns a list of chat messages into row views, choosing a layout by each message's comm type (0
 * text, 1 image, 2 voice, 3 call, 4 hint, 12 activity card, any other falls back to text) and by
 * whether it was sent or received. getView fills every row through shared helpers: bindAvatar sets
 * the header image and its click, updateSendStatus sets the failure or read marker, and
 * needsTimeHeader with formatTime decides and formats the date line. Voice rows in state 0 with a
 * remote body are moved to state 11 and handed to VoiceDownloadTask, whose onPostExecute persists
 * the final state through the DAO and refreshes the list. playingPosition, set from outside,
 * together with the activity's playing flag and the message's play flag, picks which voice row
 * shows the playback animation.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.chat.view.face.FaceUtil.FaceImageGetter;
import com.obdario.chat.view.face.FaceUtil.FaceType;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnimUtil;
import com.obdario.control.util.LruMemoryCache;
import com.obdario.http.ApiClient;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

@SuppressLint("SimpleDateFormat")
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Both formats use the default time zone; formatTime uses the hour:minute one for today and
	 * yesterday and the month-day one for anything older.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	private LayoutInflater inflater;
	/**
	 * Used for inflating, resources and starting profile screens, and its playing flag decides
	 * whether the voice animation is shown.
	 */
	ChatActivity activity;
	/**
	 * The list is held by reference, so the caller's changes show after notifyDataSetChanged; the
	 * adapter itself only changes the state and play flag of items.
	 */
	LinkedList<ChatMessage> messages;
	private ChatFaceRenderer faceRenderer;
	/**
	 * Receives event 15 with the row position when a text body is long-pressed, so it must be set
	 * through setListener before any text row can be long-pressed.
	 */
	EventCallback listener = null;
	/**
	 * -1 means no voice row is playing; any other value is an index into messages.
	 */
	int playingPosition = -1;
	/**
	 * Both getters are created on first use and then shared by every row, so each request
	 * reconfigures the same instance.
	 */
	private FaceImageGetter defaultFace;
	private FaceImageGetter gifFace;
	/**
	 * Id of the other party in the conversation, used to load their profile and passed on when
	 * their avatar is tapped.
	 */
	String userId = "";
	/**
	 * Profile shown on received rows; while null, received rows keep the layout's default header
	 * image.
	 */
	private UserInfo userInfo = null;
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions pictureOptions = null;
	/**
	 * Bound to the thread that builds the adapter; used only to start the voice animation 200 ms
	 * after the row is built.
	 */
	private Handler handler = new Handler();

	static {
		/** 星期数组 */
		String[] weeks = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };
	}

	public ChatMessageAdapter(ChatActivity activity,
							  LinkedList<ChatMessage> mlist, String userId) {
		this.activity = activity;
		this.messages = mlist;
		// The renderer is initialised here so that every later getView can render emoticon text
		// right away.
		faceRenderer = new ChatFaceRenderer(this.activity);
		faceRenderer.init();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		new LruMemoryCache<String, Bitmap>(1);
		this.userId = userId;

		this.userInfo = null;
		// The other party's profile is loaded only when a stored bean exists under the "userid"
		// key; otherwise userInfo stays null until setUserInfo is called.
		if (CommonUtils.loadOtherBean(ApplicationBase.appContext, "userid") != null) {
			this.userInfo = CommonUtils.loadUserInfo(ApplicationBase.appContext, "userid", this.userId);
		}
		// Activity card images are cached in memory and on disc and scaled to fill the target view
		// exactly.
		pictureOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

		// Avatars show the default header drawable while loading and on failure, and get corners
		// rounded by 4 dp converted to pixels.
		int constantsValue = AppUtils.dpToPx(activity, 4);
		DisplayImageOptions.Builder builder = CommonUtils.imageOptions(R.drawable.ms_common_def_header,
				R.drawable.ms_common_def_header, true, true);
		builder.displayer(new RoundedBitmapDisplayer(constantsValue));
		avatarOptions = builder.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * Looked up again on every call; used to persist the state changes of voice messages.
	 */
	final ChatMessageDao getChatDao() {
		return CommonUtils.loadChatBean(ApplicationBase.appContext, "userid");
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		if (messages != null) {
			return messages.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (messages != null) {
			return messages.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it shifts whenever messages are inserted before a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No branch reuses convertView: every call inflates a fresh layout with no parent, so any
		// recycled view passed in is discarded.
		final ChatMessage tempMsg = messages.get(position);
		if (tempMsg.getCommType() == 0) {
			return buildTextItem(position, tempMsg);
		} else if (tempMsg.getCommType() == 1) {
			// Only "receiver" selects the left-hand layout; any other send type, including null,
			// gets the right-hand one.
			if ("receiver".equals(tempMsg.getMsgSendType())) {
				convertView = inflater.inflate(
						R.layout.chat_message_item_image_left, null, false);
			} else {
				convertView = inflater.inflate(
						R.layout.chat_message_item_image_right, null, false);
			}
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			ImageView iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			ImageView iv_send_progress_icon = (ImageView) convertView
					.findViewById(R.id.iv_progress_icon);
			ImageView iv_loadImage = (ImageView) convertView
					.findViewById(R.id.iv_picture);

			LinearLayout llpicture = (LinearLayout) convertView.findViewById(R.id.ll_picture_layout);
			RelativeLayout rlpicture = (RelativeLayout) convertView.findViewById(R.id.rl_picture_layout);

			ImageView iv_picture_load_state = (ImageView) convertView.findViewById(R.id.iv_picture_load_state);//加载状态
			TextView tv_load_desc = (TextView) convertView.findViewById(R.id.tv_load_desc);//文字说明

			bindAvatar(tempMsg, iv_header);

			updateSendStatus(tempMsg, tv_status);


			// The date line appears only for a positive timestamp when this is the first row or
			// the previous row is at least five minutes older.
			if (tempMsg.getCreateTime() > 0
					&& needsTimeHeader(position, position -1)) {
				tv_date.setText(formatTime(tempMsg.getCreateTime()));
				tv_date.setVisibility(View.VISIBLE);
			} else {
				tv_date.setVisibility(View.GONE);
			}

			// The picture comes from one of three sources in turn: a decodable local file, a
			// loading placeholder when the body is empty, or the remote body URL through
			// ImageLoader. If a local file name is set but decoding returns null, the picture view
			// is left as inflated.
			if (tempMsg.getLocalFileName() != null && !"".equals(tempMsg.getLocalFileName())) {
				String url = tempMsg.getLocalFileName();
				Bitmap image = BitmapFactory.decodeFile(url);
				if (image != null) {
					iv_loadImage.setTag(url);

					// The height is clamped to the range 80 dp to 120 dp in pixels before scaling;
					// on a 2.0 density a 40 px tall image is scaled up to 160 px, and a 600 px one
					// down to 240 px.
					int h2 = image.getHeight();
					int maxHeight = com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 120.0F);
					int minHeight = com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 80.0F);
					if (h2 < minHeight) {
						h2 = minHeight;
					}
					if (h2 > maxHeight) {
						h2 = maxHeight;
					}
					image = BitmapUtil.scaleToHeight(image, h2);
					// The picture container takes the scaled bitmap's size, with a 5 dp margin on
					// the right for sent messages and on the left for received ones.
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(image.getWidth(), image.getHeight());
					int left = com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 5.0F);
					if ("send".equals(tempMsg.getMsgSendType())) {
						linearParams.setMargins(0,0,left,0);//4个参数按顺序分别是左上右下
						llpicture.setBackgroundResource(R.drawable.chating_picture_right_ok_css);
					} else {
						linearParams.setMargins(left,0,0,0);//4个参数按顺序分别是左上右下
						llpicture.setBackgroundResource(R.drawable.chating_picture_left_css);
					}
					rlpicture.setLayoutParams(linearParams);
					iv_loadImage.setImageBitmap(image);

					// A decoded local file means the picture is ready, so the loading icon and
					// text are hidden.
					iv_picture_load_state.setVisibility(View.GONE);
					tv_load_desc.setVisibility(View.GONE);

				}
			} else if (StringUtil.isEmpty(tempMsg.getBody())) {
				// With no local file and an empty body, the loading bubble is scaled to 80 dp tall
				// and the loading icon and text stay visible unless the state check below hides
				// them.
				Bitmap loadPd = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.ms_air_bubbles_loading_bg)).getBitmap();
				iv_picture_load_state.setVisibility(View.VISIBLE);
				tv_load_desc.setVisibility(View.VISIBLE);

				loadPd = BitmapUtil.scaleToHeight(loadPd, com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 80.0F));
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(loadPd.getWidth(), loadPd.getHeight());
				int left = com.google.android.gms.common.internal.AppPrefs.dpToPx(activity, 5.0F);
				if ("send".equals(tempMsg.getMsgSendType())) {
					linearParams.setMargins(0,0,left,0);//4个参数按顺序分别是左上右下
					llpicture.setBackgroundResource(R.drawable.chating_picture_right_ok_css);
				} else {
					linearParams.setMargins(left,0,0,0);//4个参数按顺序分别是左上右下
					llpicture.setBackgroundResource(R.drawable.chating_picture_left_css);
				}
				rlpicture.setLayoutParams(linearParams);
				iv_loadImage.setImageBitmap(loadPd);
			} else {
				// The view is tagged with the raw body, the same value handed to the load
				// listener, while the request itself goes to ApiClient.buildUrl of that body.
				String url = tempMsg.getBody();
				iv_loadImage.setTag(url);
				ImageLoader.getInstance().displayImage(ApiClient.buildUrl(tempMsg.getBody()), iv_loadImage,
						new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisc(true).build(),
						new ImageMessageLoadListener(this, tempMsg, url, llpicture, rlpicture, iv_loadImage), new ImageLoadProgressListener(this));
			}

			// State 0 means still sending, so the progress icon spins; any other state hides it
			// together with the picture loading indicators.
			if (tempMsg.getState() == 0) { // 正在发送中
				iv_send_progress_icon.setVisibility(View.VISIBLE);
				AnimUtil.showWithAnimation(activity, iv_send_progress_icon,
						R.anim.chating_send_proess_rotate);

			} else {
				iv_send_progress_icon.setVisibility(View.GONE);
				iv_picture_load_state.setVisibility(View.GONE);
				tv_load_desc.setVisibility(View.GONE);

			}
			// Long press reports the row position and click receives the message, both set on the
			// picture container rather than on the whole row.
			llpicture.setOnLongClickListener(new ChatItemLongPressListener(this, position));
			llpicture.setOnClickListener(new ImageMessageClickListener(this, tempMsg));
		} else if (tempMsg.getCommType() == 2) {
			if ("receiver".equals(tempMsg.getMsgSendType())) {
				convertView = inflater.inflate(
						R.layout.chat_message_item_sound_left, null, false);
			} else {
				convertView = inflater.inflate(
						R.layout.chat_message_item_sound_right, null, false);
			}
			ImageView iv_sound_icon = (ImageView) convertView
					.findViewById(R.id.iv_sound_icon);
			ImageView iv_progressbar = (ImageView) convertView
					.findViewById(R.id.iv_progressbar);
			ImageView iv_send_progress_icon = (ImageView) convertView
					.findViewById(R.id.iv_progress_icon);
			TextView tv_status_time = (TextView) convertView
					.findViewById(R.id.tv_status_time);
			ImageView iv_unread = (ImageView) convertView
					.findViewById(R.id.iv_sound_unread);
			LinearLayout ll_sound_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_sound_layout);
			TextView tv_sound_text = (TextView) convertView
					.findViewById(R.id.tv_sound_text);
			// The file length is treated as milliseconds and cut to whole seconds, so 7400 shows
			// as 7'. For a positive length the bubble is 60 dp wide plus the seconds converted by
			// ScreenUtil.dpToPx, so 7 s is 60 dp plus 7 dp; zero seconds keeps the layout's own
			// width.
			if (tempMsg.getFileLength() > 0) {
				long difftime = 0;
				try {
					difftime = Long.valueOf(tempMsg.getFileLength()) / 1000;
				} catch (Exception e) {
					difftime = 0;
				}
				try {
					tv_sound_text.setText("" + difftime + "'");
					if ("send".equals(tempMsg.getMsgSendType()) && difftime > 0) {
						LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ll_sound_layout
								.getLayoutParams();
						lp1.width = (int) (TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 60, activity
										.getResources().getDisplayMetrics())
								+ ScreenUtil.dpToPx(difftime));
						ll_sound_layout.setLayoutParams(lp1);
					} else if ("receiver".equals(tempMsg.getMsgSendType())&& difftime > 0) {
						LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_sound_layout
								.getLayoutParams();
						lp2.width = (int) (TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 60, activity
										.getResources().getDisplayMetrics())
								+ ScreenUtil.dpToPx(difftime));
						ll_sound_layout.setLayoutParams(lp2);
					}
				} catch (Exception e) {
				}
			}
			ImageView iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			TextView tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);

			bindAvatar(tempMsg, iv_header);

			updateSendStatus(tempMsg, tv_status);

			TextView tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);

			if (tempMsg.getCreateTime() > 0
					&& needsTimeHeader(position, position -1)) {
				tv_date.setText(formatTime(tempMsg.getCreateTime()));
				tv_date.setVisibility(View.VISIBLE);
			} else {
				tv_date.setVisibility(View.GONE);
			}

			// Creation time as hour:minute; only received voice rows use it, and their time view
			// is hidden right after it is filled.
			String timeStr = "";
			try {
				if (tempMsg.getCreateTime() > 0) {
					final Date date = new Date(
							Long.valueOf(tempMsg.getCreateTime()).longValue());
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					timeStr = sdf.format(date);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (tempMsg.getState() == 0) { // 录音上传中
				iv_send_progress_icon.setVisibility(View.VISIBLE);
				AnimUtil.showWithAnimation(activity, iv_send_progress_icon,
						R.anim.chating_send_proess_rotate);
			} else {
				iv_send_progress_icon.setVisibility(View.GONE);
			}
			if ("send".equals(tempMsg.getMsgSendType())) {
				iv_unread.setVisibility(View.GONE);
			} else if ("receiver".equals(tempMsg.getMsgSendType())) {
				tv_status_time.setText(timeStr);
				tv_status_time.setVisibility(View.GONE);
				// State 5 on a received voice message shows the unread dot; the download task
				// stores state 5 together with the local file name.
				if (tempMsg.getState() == 5) {
					iv_unread.setVisibility(View.VISIBLE);
				} else {
					iv_unread.setVisibility(View.GONE);
				}
			}
			// Only one row animates: the message must carry the play flag, the activity must
			// report playing, and the position must equal playingPosition. The frame animation is
			// started from a task posted 200 ms later, while other rows post a stop task with the
			// view's current background.
			if (tempMsg.isPlayFlag() && activity.playing && position == playingPosition) {
				iv_progressbar.setVisibility(View.VISIBLE);
				iv_sound_icon.setVisibility(View.GONE);
				AnimationDrawable drawable;
				if ("send".equals(tempMsg.getMsgSendType())) {
					drawable = (AnimationDrawable) activity.getResources()
							.getDrawable(R.drawable.im_sound_play);
				} else {
					drawable = (AnimationDrawable) activity.getResources()
							.getDrawable(R.drawable.im_sound_in);
				}
				iv_progressbar.setBackgroundDrawable(drawable);
				if (handler != null) {
					handler.postDelayed(new AnimationStartTask(this, iv_progressbar), 200);
				}
			} else {
				iv_sound_icon.setVisibility(View.VISIBLE);
				iv_progressbar.setVisibility(View.GONE);
				AnimationDrawable drawable = (AnimationDrawable) iv_progressbar
						.getBackground();
				iv_progressbar.post(new AnimationStopTask(this, drawable, iv_progressbar));
			}

			// A remote voice body still in state 0 is set to 11 in memory and in the DAO before
			// the task starts, so a later getView for the same row does not start a second
			// download.
			if (!StringUtil.isEmpty(tempMsg.getBody())) { // 下载语音文件
				if (tempMsg.getState() == 0) {
					tempMsg.setState(11);
					getChatDao().updateState(tempMsg.getMsgID(), 11);
					new VoiceDownloadTask().execute(tempMsg);
				}
			}

			// The bubble carries the position as its tag; click receives the message and position,
			// long click the position.
			ll_sound_layout.setTag(position);
			ll_sound_layout.setOnClickListener(new MessageClickListener(this, tempMsg,  position));
			ll_sound_layout.setOnLongClickListener(new MessageLongClickListener(this,position));

			convertView.setTag(position);
			// The shared long-click listener returns false, leaving the event unconsumed.
			convertView.setOnLongClickListener(longClickListener);

		} else if (tempMsg.getCommType() == 3) {
			if ("receiver".equals(tempMsg.getMsgSendType())) {
				convertView = inflater.inflate(
						R.layout.chat_message_item_call_left, null, false);
			} else {
				convertView = inflater.inflate(
						R.layout.chat_message_item_call_right, null, false);
			}
			TextView tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			ImageView iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			TextView tv_body = (TextView) convertView
					.findViewById(R.id.tv_message_body);
			bindAvatar(tempMsg, iv_header);
			// Call rows are labelled outgoing or incoming by send type; a non-empty body is then
			// rendered into the same view through the face renderer.
			if ("send".equals(tempMsg.getMsgSendType())) {
				tv_body.setText("去电");
			} else {
				tv_body.setText("来电");
			}
			if (tempMsg.getCreateTime() > 0
					&& needsTimeHeader(position, position -1)) {
				tv_date.setText(formatTime(tempMsg.getCreateTime()));
				tv_date.setVisibility(View.VISIBLE);
			} else {
				tv_date.setVisibility(View.GONE);
			}
			if (!StringUtil.isEmpty(tempMsg.getBody())) {
				FaceImageGetter faceGetter = getDefaultFace(FaceType.DefaultFace);
				getGifFace(FaceType.DefaultGifFace);
                faceRenderer.render(tempMsg.getMsgID(),
                        tv_body, tempMsg.getBody(), faceGetter, true);
				tv_body.setMovementMethod(LinkMovementMethod.getInstance());
			}
			// Long press on the call text reports the row position to the adapter's listener
			// handling.
			tv_body.setOnLongClickListener(new MessageLongPressListener(this, position));
		} else if (tempMsg.getCommType() == 4) {
			// Hint rows show only the body text, with no avatar, date or listeners.
			convertView = inflater.inflate(R.layout.chat_message_item_hint,
					null, false);
			TextView tv_hint = (TextView) convertView
					.findViewById(R.id.tv_message_hint);
			tv_hint.setText(tempMsg.getBody());
		}else if(tempMsg.getCommType() == 12){
			convertView = inflater.inflate(R.layout.chat_message_item_activity,
					null, false);
			RelativeLayout pictureLayout = (RelativeLayout) convertView.findViewById(R.id.chat_item_activity_image_layout);
			RelativeLayout textLayout = (RelativeLayout) convertView.findViewById(R.id.chat_item_activity_text_layout);

			ImageView msg = (ImageView) convertView.findViewById(R.id.chat_item_activity_image);
			ImageView activity_icon = (ImageView) convertView.findViewById(R.id.title_img);
			TextView title = (TextView) convertView.findViewById(R.id.chat_item_activity_title);

			TextView text_title = (TextView) convertView.findViewById(R.id.chat_item_activity_text_title);
			TextView text_desc = (TextView) convertView.findViewById(R.id.chat_item_activity_text_content);

			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			// Unlike the other types, the activity card fills its date line on every row, without
			// the five-minute check.
			tv_date.setText(formatTime(tempMsg.getCreateTime()));
			String contents = tempMsg.getBody();
			ActivityEntity entity = null;
			// The body is parsed as JSON into ActivityEntity; type "text" shows the title and
			// rendered description, "teletext" shows the image and title with their click
			// listeners, and any other type or an empty body hides both layouts.
			if(!StringUtil.isEmpty(contents)){
				entity =  (ActivityEntity)CommonUtils.gsonParse(contents, ActivityEntity.class);
			}
			if(entity != null && entity.getType().equals("text")){
				pictureLayout.setVisibility(View.GONE);
				textLayout.setVisibility(View.VISIBLE);

				text_title.setText(entity.getTitle());

				FaceImageGetter faceGetter = getDefaultFace(FaceType.DefaultFace);
				getGifFace(FaceType.DefaultGifFace);
				faceRenderer.render(tempMsg.getMsgID(),
                        text_desc, entity.getBody().getDesc(), faceGetter, true);

				text_desc.setMovementMethod(LinkMovementMethod.getInstance());
			}else if(entity != null && entity.getType().equals("teletext")){
				ImageLoader.getInstance().displayImage(entity.getBody().getImg(),msg,pictureOptions);
				title.setText(entity.getTitle());
				pictureLayout.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.GONE);

				msg.setOnClickListener(new ActivityLinkClickListener(this,entity));
				title.setOnClickListener(new ActivityBannerClickListener(this,entity));
			}else{
				pictureLayout.setVisibility(View.GONE);
				textLayout.setVisibility(View.GONE);
			}
		}else {//无法识别的消息
			// Unrecognised comm types are shown with the text layout.
			convertView = buildTextItem(position, tempMsg);
		}
		return convertView;
	}

	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			return false;
		}
	};

	/**
	 * 下载语音消息的音频文件，完成后更新消息状态
	 */
	class VoiceDownloadTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {
		/** Lets the download callback report progress from the download thread. */
		void postProgress(Integer... values) {
			publishProgress(values);
		}


		@Override
		protected ChatMessage doInBackground(ChatMessage... arg0) {
			// The file is saved under the audio directory with a name built from the message and
			// the .amr suffix; the state that onPostExecute acts on is expected to have been
			// changed on the message by the download callback.
			ChatMessage msg = arg0[0];
			if (msg != null) {
				String serviceUrl = ApiClient.buildUrl(msg.getBody());
				FileDownloader fd = new FileDownloader(serviceUrl,
						new MessageDownloadCallback(this, msg), false);
				fd.setPath(CommonUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir,"/",msg,".amr"));
				fd.download();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(ChatMessage result) {
			ChatMessage msg = result;
			if (msg != null) {
				// On the UI thread, state 4 is persisted as a failure and state 5 together with
				// the local file name; any other state writes nothing and does not refresh the
				// list.
				if (msg.getState() == 4) {
					getChatDao().updateState(msg.getMsgID(), 4);
					notifyDataSetChanged();
				} else if(msg.getState() == 5){
					getChatDao().updateStateAndLocalFile(msg.getMsgID(), 5,msg.getLocalFileName());
					notifyDataSetChanged();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	public int getPlayingPosition() {
		return playingPosition;
	}

	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setListener(EventCallback cacktivitylistener) {
		this.listener = cacktivitylistener;
	}

	/**
	 * Returns true for position 0, otherwise only when both timestamps are positive and the later
	 * one is at least 300000 ms after the earlier. For example, 10:00:00 then 10:05:00 gives true
	 * and 10:04:59 gives false. prePosition must be a valid index, and a null list gives false.
	 */
	public boolean needsTimeHeader(int nextPosition, int prePosition) {
		if (nextPosition == 0)
			return true;
		ChatMessage nextModel = null;
		ChatMessage preModel = null;
		if (messages != null) {
			nextModel = messages.get(nextPosition);
		}
		if (messages != null) {
			preModel = messages.get(prePosition);
		}
		if (nextModel != null && preModel != null) {
			long next_time = nextModel.getCreateTime();
			long pre_time = preModel.getCreateTime();
			int time = 5 * 60 * 1000;
			if (next_time > 0 && pre_time > 0
					&& next_time >= pre_time + time) {
				return true;
			}
		}
		return false;
	}

	public void stopPlayback() {
		// Clears the play flag only for an in-range position and leaves playingPosition unchanged,
		// but always refreshes the list so the animation stops.
		if (playingPosition != -1 && playingPosition < messages.size()) {
			messages.get(playingPosition).setPlayFlag(false);
		}
		notifyDataSetChanged();
	}

    FaceImageGetter getDefaultFace(FaceType type) {
        if (defaultFace == null) {
            defaultFace = new FaceImageGetter(false);

        }
        // The size is set only for DefaultFace, so for other types the getter keeps whatever size
        // it had before.
        defaultFace.applyFaceType(type, true);
        if (type == FaceType.DefaultFace) defaultFace.setSize(25, 25);
        return defaultFace;
    }

    FaceImageGetter getGifFace(FaceType type) {
        if (gifFace == null) {
            gifFace = new FaceImageGetter(false);
        }
        gifFace.applyFaceType(type, true);
        // The size is set only for DefaultGifFace; for other types the getter keeps the size it
        // had before.
        if (type == FaceType.DefaultGifFace) gifFace.setSize(27, 27);
        return gifFace;
    }

	/**
	 * Builds the text row used for comm type 0 and for unrecognised types, with the same avatar,
	 * status and date handling as image rows.
	 */
	private View buildTextItem(final int position, final ChatMessage tempMsg) {
		View convertView;
		if ("receiver".equals(tempMsg.getMsgSendType())) {
			convertView = inflater.inflate(R.layout.chat_message_item_text_left,
					null, false);
		} else {

			convertView = inflater.inflate(R.layout.chat_message_item_text_right,
					null, false);
		}

		TextView tv_date = (TextView) convertView
				.findViewById(R.id.tv_date);
		TextView tv_status = (TextView) convertView
				.findViewById(R.id.tv_status);
		ImageView iv_header = (ImageView) convertView
				.findViewById(R.id.iv_header);
		TextView tv_body = (TextView) convertView
				.findViewById(R.id.tv_message_body);

		bindAvatar(tempMsg, iv_header);

		updateSendStatus(tempMsg, tv_status);


		if (tempMsg.getCreateTime() > 0
				&& needsTimeHeader(position, position -1)) {
			tv_date.setText(formatTime(tempMsg.getCreateTime()));
			tv_date.setVisibility(View.VISIBLE);
		} else {
			tv_date.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(tempMsg.getBody())) {
				FaceImageGetter faceGetter = getDefaultFace(FaceType.DefaultFace);
				getGifFace(FaceType.DefaultGifFace);
                faceRenderer.render(tempMsg.getMsgID(),
                        tv_body, tempMsg.getBody(), faceGetter, true);


			tv_body.setMovementMethod(LinkMovementMethod.getInstance());
		}
		tv_body.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				listener.onEvent(15, position);
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Only sent messages change the marker: state 4 shows the failure icon, ack 1 prepares the
	 * read label but keeps it hidden, and anything else hides it. Received rows keep the layout's
	 * default.
	 */
	private void updateSendStatus(ChatMessage message, TextView statusView) {
		if ("send".equals(message.getMsgSendType())) {
			if (message.getState() == 4) {
				statusView.setText("");
				statusView.setBackgroundResource(R.drawable.ms_send_failure_icon);
				statusView.setVisibility(View.VISIBLE);
			} else if (message.getAck() == 1) {
				statusView.setText("已读");
				statusView.setBackgroundResource(R.drawable.ms_read_bg);
				statusView.setVisibility(View.GONE);
			} else {
				statusView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sent rows show the logged-in user's avatar and open that user's profile for result with
	 * request code 10007, but only when a logged-in user exists. Received rows show userInfo's
	 * avatar and always open the profile for userId. An empty avatar keeps the default image.
	 */
	private void bindAvatar(ChatMessage message, ImageView avatarView) {
		if ("send".equals(message.getMsgSendType())) {
			if (ApplicationBase.getUserInfo() != null) {
				if (!StringUtil.isEmpty(ApplicationBase.getUserInfo()
						.getAvatar())) {
					ImageLoader.getInstance().displayImage(
							ApplicationBase.getUserInfo()
									.getAvatar(), avatarView, avatarOptions);
				}
				avatarView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
						intent.setClass(activity, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "xms_8000");
						activity.startActivityForResult(intent, 10007);
					}
				});

			}
		} else {
			if (userInfo != null) {
				if (!StringUtil.isEmpty(userInfo.getAvatar())) {
					ImageLoader.getInstance().displayImage(
							userInfo.getAvatar(), avatarView,
							avatarOptions);
				}
			}

			avatarView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final Intent intent = new Intent(activity,
							UserInfoDetailActivity.class);
					intent.putExtra("comefrom",
							"xms_8000");
					intent.putExtra("userid", userId);
					activity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Same month and a day difference of zero or less gives hour:minute; a difference of one gives
	 * "昨天" followed by hour:minute; anything else gives month-day. With today the 15th, a message
	 * from the 14th shows as yesterday and one from the 13th as month-day.
	 */
	private String formatTime(long atime) {
		final Date tempdate = new Date(atime);
		final Date now = new Date(System.currentTimeMillis());
		if (now.getMonth() == tempdate.getMonth()
				&& now.getDate() - tempdate.getDate() <= 0) /* 同一天的聊天信息 */
		{
			return timeFormat.format(tempdate);
		} else if (now.getMonth() == tempdate.getMonth()
				&& now.getDate() - tempdate.getDate() == 1) /* 间隔一天的聊天消息 */
		{
			StringBuilder yestdayTime = CommonUtils.newBuilderOne("昨天");
			return CommonUtils.appendFormattedDate(timeFormat, tempdate, yestdayTime);
		} else if (now.getMonth() == tempdate.getMonth()
				&& now.getDate() - tempdate.getDate() == 2) /**** 间隔两天的信息 */
		{
			return (dateFormat.format(tempdate));
		} else {
			return dateFormat.format(tempdate);
		}
	}

}
