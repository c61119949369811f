package com.obdario.chatroom.activity;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import base.app.android.util.CollectionUtils;
import app.audio.SoundManager;
import app.text.CommonUtils;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import java.util.LinkedList;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		MapCallback, FunctionPanelFragment.OnFunctionItemClickListener,
		BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback,
		AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener,
		EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {

	private GiftLongPressView giftLongPressView;
	private VideoChatGiftAnimView giftAnimView;
	private LinearLayout bottomLayout;
	private RelativeLayout bottomLayout2;
	View contentView;
	private TextView titleText;
	private TextView atMeTitle;
	private RelativeLayout longPressTipLayout;
	private SoundManager audioPlayer = new SoundManager();
	private long recordStartTime = 0L;
	private boolean isCountdownActive = false;
	CircleTextProgressbar countdownProgressbar;
	private LinearLayout countdownLayout;
	private ImageButton backButton2;
	private ChatRoomBannerView bannerView;
	private ImageView iconView;
	private TextView recordTimeText;
	private WaveViewSquare2 waveView;
	private Button sendButton;
	private String lastMessageId;
	private String pendingText;

	private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<LiveRedPacket>();// 红包队列
	private boolean isFirstLoad = true;
	public boolean isPlaying = false;

	@SuppressLint("HandlerLeak")
	private Handler			uiHandler2			= new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case 1: {
				}
				break;
				case 2:
				{
				}
				break;
				case 3:
				{
					titleText.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
		private long downTime = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 停止播放
					stopPlayback();
					// Recording needs RECORD_AUDIO, checked only above API 22; without it the
					// press opens the permission screen and is consumed, so no recording starts.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !CollectionUtils.hasPermission(ChatRoomChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
						CommonUtils
								.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.RECORD_AUDIO);
						return true;
					}
					contentView.setVisibility(View.INVISIBLE);
					resumeRefresh();
					titleText.clearAnimation();
					titleText.setVisibility(View.GONE);
					// A zero recordStartTime means no press is in progress. A second ACTION_DOWN
					// within 100 ms of the first is left unconsumed and starts nothing.
					if (0 == recordStartTime) {
						recordStartTime = System.currentTimeMillis();
					} else {
						// 两次按下间隔过短时忽略
						if (System.currentTimeMillis() - recordStartTime < 100) {
							return false;
						}
					}
					if (v.getId() == R.id.tv_speak) {
						// 开始录音
						int[] location = new int[2];
						backButton2.getLocationInWindow(location); // 获取控件在窗体的坐标
						// Places sendButton relative to backButton2's window position. For
						// example, location (200, 800) with width 60 and height 40 gives x = 200 -
						// 30 - 10 = 160 and y = 800 - 20 - 40 = 740.
						AbsoluteLayout.LayoutParams lp =
								new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT,
										location[0] - backButton2.getWidth() / 2 - 10,
										location[1] - backButton2.getHeight() / 2 - 40);
						sendButton.setLayoutParams(lp);
						bottomLayout.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
						downTime = System.currentTimeMillis();
						startRecording();
						isCountdownActive = true;
						break;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (v.getId() == R.id.tv_speak) {
						// Move events on the speak button are left unconsumed.
						return false;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (v.getId() == R.id.tv_speak) {
						recordStartTime = 0;
						isCountdownActive = false;
						long timeDiff = System.currentTimeMillis() - downTime;
						// A press shorter than 700 ms only shows a hint. Recording is still
						// stopped and the bottom layout still resets below.
						if (timeDiff < 700) {
							Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
						}
						// 关闭录音
						audioPlayer.stopRecording();
						sendButton.setVisibility(View.GONE);
						bottomLayout2.clearAnimation();
						bottomLayout2.setVisibility(View.GONE);
						contentView.setVisibility(View.VISIBLE);
						downTime = 0L;
						break;
					}
					break;
			}
			// Every other case consumes the event.
			return true;
		}
	};
	private boolean isGiftSending = false;

	private Animation animation = null;
	private EventCallback giftEventListener = new EventCallback() {
		@Override
		public void onEvent(int eventModel, Object param) {
			// Every gift event is logged before dispatch, including ones that are ignored.
			Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel, false);
			switch (eventModel) {
				case 1008:
					giftAnimView.playNextGift();
					break;
				case 1012:
					LiveGift liveGift = (LiveGift) param;
					handleLiveGift(liveGift);
					break;
				case 1013:
					ChatMessage chatMessage = (ChatMessage) param;
					addIncomingMessage(chatMessage);
					break;
				default:
					break;
			}
		}


		@Override
		public void onEventDetail(int eventType, Object value1, Object value2, Object value3) {
			switch (eventType) {
				case 20: {
					// Stores the text and message id from event 20 for later use. Both values must
					// be Strings or null, or the casts throw.
					pendingText = (String) value1;
					lastMessageId = (String) value2;
				}
				break;
				case 117:
					Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "117", false);
					openCameraIfPermitted();
					break;
				case 118:
				{
					// value1 must be a non-null Integer, or unboxing throws. A value of 0 hides
					// the gift bar, stops the countdown and stores that the long-press tip is not
					// shown again.
					if ((Integer) value1 == 0) {
						if (giftLongPressView != null) {
							updateGiftBarVisibility(View.GONE);
						}
						if (countdownProgressbar != null) {
							countdownProgressbar.stop();
						}
						PrefsHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
						longPressTipLayout.setVisibility(View.GONE);
					}
				}
				break;
				case 119:
				{
					// A null value1 opens the gift shop with an empty user id.
					String userId = "";
					if (value1 != null)
						userId = (String) value1;

					Intent giftShopIntent =
							new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
					giftShopIntent.putExtra("userId", userId);
					giftShopIntent.putExtra("index", 10);
					startActivity(giftShopIntent);
				}
				break;
				default:
					break;
			}
		}
	};

	private int lastPlayedIndex = -1;
	private SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {

		@Override
		public void TrackEventActivated(SoundManager.PlayerThread player, final int stateCode) {
			// State codes -1 and 2 are forwarded as message 25 with the code in arg1. Code 1 marks
			// playback as started and sends message 26. Other codes are ignored.
			if (stateCode == -1
					|| stateCode == 2) {
				if (voiceHandler != null) {
					Message msg = voiceHandler.obtainMessage();
					msg.what = 25;
					msg.arg1 = stateCode;
					voiceHandler.sendMessage(msg);
				}
			} else if (stateCode == 1) {
				isPlaying = true;
				if (voiceHandler != null) {
					voiceHandler.sendEmptyMessage(26);
				}
			}
		}

		@Override
		public void TrackTimerChange(SoundManager.PlayerThread track, long timerValue, float audioLevel) {
		}

		@Override
		public void RecordEventActivated(SoundManager.RecordThread record, boolean isRecorded) {
			if (isRecorded) {
				final long timerValue = lastRequestTime;// 录音时长

				// Only recordings longer than 1000 ms are handed on, as message 12 with {output
				// path, duration ms} followed by message 14. Shorter ones send message 8 with no
				// text.
				if (lastRequestTime > 1*1000) {
					Object[] data = new Object[] { record.getOutputPath(), timerValue };
					if (voiceHandler != null) {
                        Message data1 = voiceHandler.obtainMessage(12,
                                   data);
                        voiceHandler.sendMessage(data1);
						// The duration is cleared only after a long recording is queued. A short
						// one keeps its value until the next timer change overwrites it.
						lastRequestTime = 0L;
						voiceHandler.sendMessage(voiceHandler.obtainMessage(14, "LOADING"));
					}

				} else {
                    Message data2 = new Message();
                    data2.what = 8;

					if (voiceHandler != null) {
						voiceHandler.sendMessage(data2);
					}
				}
			} else {
                // A recording that did not complete sends message 8 carrying a text, unlike the
                // short-recording case, which carries none.
                Message data3 = new Message();
                data3.what = 8;
                data3.obj = ResourceUtils.getAppString(R.string.chating_recording_text2);
                if (voiceHandler != null)
					voiceHandler.sendMessage(data3);
			}

		}

		@Override
		public void RecordTimerChange(SoundManager.RecordThread record, final long timerValue, final float audioLevel) {
			// Keeps the latest elapsed milliseconds for RecordEventActivated. Seconds are
			// truncated, so 2750 ms shows as 2 seconds.
			lastRequestTime = timerValue;
			final long totalSeconds = lastRequestTime / 1000;
			// Wave and time updates are posted through voiceHandler rather than set directly from
			// this callback.
			voiceHandler.post(new Runnable() {
				@Override
				public void run() {
					waveView.setAmplitude(1.5f * audioLevel);
					recordTimeText.setText(formatDuration(totalSeconds));
				}
			});
		}
	};

	private long lastRequestTime;
	private boolean isActive = true;
	int selectedIndex = -1;
	int touchCount = 0;



}
