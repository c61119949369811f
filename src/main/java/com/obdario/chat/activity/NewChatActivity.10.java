package com.obdario.chat.activity;

import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.NewchatTopMessage;
import com.obdario.chat.entity.NewchatTopMessageButton;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.obdario.chat.presenter.ChatView;
import com.obdario.helper.AppHelper;
import com.obdario.http.HttpNet;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener,
		FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressItemClickListener,
		BigExpressPopup.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener,
		AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,
		KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {

	public static String 	targetUserId	= "";
	public static String 	callId		= "";

	public ChatMessageDao chatDao;
	// 最近会话dao
	private RecentMessageDao messageDao;
	private TextView inputEditText;
	private ToggleButton chatModeToggle;
	// 静音
	private ToggleButton muteToggle;

	String currentFragmentTag;

	public NewChatListAdapter chatAdapter;

	private FrameLayout redPacketContainer;

	// 对话文字提示
	TextView callStatusText;
	private TextView addFriendHintText;
	// 语音
	ImageButton recordButton;
	// 拨打
	Button callButton;
	// 头像
	RelativeLayout avatarLayout;
	RelativeLayout incomeCallingBox;
	RelativeLayout answerBox;
	// 挂断
	private RelativeLayout callEndButton;
	LinearLayout headerView;
	// 接听
	private RelativeLayout answerCallLayout;
	// 表情
	private FrameLayout expressionContainer;

	public RelativeLayout followTipLayout;

	private ImageView avatarView2;
	private PowerManager.WakeLock wakeLock2;
	private WaveViewSquare2 waveView;

	// 视频
	public VideoTalkView videoTalkView;

	public RelativeLayout connerButtonBox;

	private ChatMessage pendingMessage;

	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	private int chatMode2 = 0;
	private boolean isRecording = false;

	boolean fromMatch;

	private Callback.Cancelable inviteRequest;

	private List<RedPacket> redPacketList;

	private String fragmentTag2;

	private EnteringHelper enteringHelper;

	String chatSource;

	private View.OnTouchListener recordTouchListener;

	boolean isBlocked;
	boolean hasPendingCall;

    public void finishCall(){
		callStatusText.clearAnimation();
		callStatusText.setVisibility(View.GONE);

		cancelTimers();
		DorrerelInterface.stopVoice();// 挂断时停止发送音频
		SoundPlayer.stopAudio();
		setSpeakerMode(true);
		isRecording = false;

		AppLogs.log(5, "ChatDebug", "waitToFinish2()");
		Animation an = avatarView2.getAnimation();

		if(an != null) {
			AppLogs.log(5, "ChatDebug", "an is null" + (an == null));
			an.setAnimationListener(null);
			an.cancel();
		}
		avatarView2.clearAnimation();
		avatarView2.setVisibility(View.GONE);
		callButton.setBackgroundResource(R.drawable.call_button_bg);
		callButton.setText("");
		recordButton.setImageResource(R.drawable.chat_record_bg);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setOnClickListener(null);
		callEndButton.setVisibility(View.VISIBLE);
		answerCallLayout.setVisibility(View.VISIBLE);
		callEndButton.setBackgroundResource(R.drawable.ms_lt_call_end);
		answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
		avatarLayout.setVisibility(View.VISIBLE);
		avatarLayout.layout(avatarLayout.getLeft(), answerBox.getHeight() / 2 - avatarLayout.getHeight() / 2, avatarLayout.getRight(), answerBox.getHeight() / 2 + avatarLayout.getHeight() / 2);
		answerBox.setVisibility(View.GONE);
		incomeCallingBox.setVisibility(View.GONE);
		callButton.setOnClickListener(this);
		chatDao.updateBody(callId, inputEditText.getText().toString());
		if (pendingMessage != null) {
			pendingMessage.setBody(inputEditText.getText().toString());
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		resetCallUi();
		inputEditText.postDelayed(new Runnable() {

			@Override
			public void run() {
				inputEditText.setText("");
				chatModeToggle.setVisibility(View.GONE);
				muteToggle.setVisibility(View.GONE);
			}
		}, 500);

		if (fromMatch && UserConstants.getchatMode()) {
			if (hasPendingCall || isBlocked) {
				if (pendingMessage != null ) {
					if (chatDao.getMessageByMsgId(callId) != null && chatDao.getMessageByMsgId(callId).getState() == 14) {
						chatDao.updateStateAndFileLength(callId, 16, (System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
						pendingMessage.setState(16);
					}
					pendingMessage.setFileLength((System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
					pendingMessage.setCreateTime(System.currentTimeMillis());

					chatAdapter.getMessages().add(pendingMessage);
					if (chatAdapter != null) {
						chatAdapter.notifyDataSetChanged();
					}

					chatDao.resend(callId);
				}
			}
		} else {
			if (pendingMessage != null) {
				if (chatDao.getMessageByMsgId(callId) != null && chatDao.getMessageByMsgId(callId).getState() == 14) {
					chatDao.updateStateAndFileLength(callId, 16, (System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
					pendingMessage.setState(16);
				}
				pendingMessage.setFileLength((System.currentTimeMillis() - pendingMessage.getCreateTime()) / 1000);
				pendingMessage.setCreateTime(System.currentTimeMillis());

				chatAdapter.getMessages().add(pendingMessage);
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}

				chatDao.resend(callId);
			}
		}
		callId = "";
		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}

		setInputEnabled(false);

		startTimer(30);

		if(chatMode2 == 1){
			addFriendHintText.setVisibility(View.GONE);
			callStatusText.clearAnimation();

			callStatusText.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		}else {
			loadCallRight();
		}

		NotifyUtil.cancelNotification(123456789);
		if(fromMatch && UserConstants.getchatMode() && pendingMessage != null){
			if(( hasPendingCall  || isBlocked)  && pendingMessage.getFileLength() >= 60){
				ChatMessage tmpMsg = new ChatMessage();
				tmpMsg.setMsgID( CommonUtils.newBuilderOne("")
						.append(SharePreferenceHelp.getInstance(ApplicationBase.instance)
								.getStringValue("userid"))
						.append(String.valueOf(System.currentTimeMillis())).toString());
				tmpMsg.setCommType(8);

				AppLogs.log(5, "ChatDebug", "error 2");
				tmpMsg.setState(6);

				tmpMsg.setFromUserid(targetUserId);
				tmpMsg.setToUserid(userId);

				tmpMsg.setMsgSendType("receiver");
				tmpMsg.setAck(0);
				tmpMsg.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + targetUserId + "\">送礼物</tag>");
				chatDao.save(tmpMsg);

				chatAdapter.getMessages().add(tmpMsg);
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}
			}
		}else{
			if(pendingMessage != null && pendingMessage.getFileLength() >= 60){
				ChatMessage tmpMsg = new ChatMessage();
				tmpMsg.setMsgID( CommonUtils.newBuilderOne("")
						.append(SharePreferenceHelp.getInstance(ApplicationBase.instance)
								.getStringValue("userid"))
						.append(String.valueOf(System.currentTimeMillis())).toString());
				tmpMsg.setCommType(8);

				AppLogs.log(5, "ChatDebug", "error 2");
				tmpMsg.setState(6);

				tmpMsg.setFromUserid(targetUserId);
				tmpMsg.setToUserid(userId);

				tmpMsg.setMsgSendType("receiver");
				tmpMsg.setAck(0);
				tmpMsg.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + targetUserId + "\">送礼物</tag>");
				chatDao.save(tmpMsg);

				chatAdapter.getMessages().add(tmpMsg);
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
				}
			}
		}

		pendingMessage = null;

		AppLogs.log(5, "ChatDebug", CommonUtils.newBuilderOne("fromMatch:").append(fromMatch).toString());

		if (wakeLock2.isHeld())
			wakeLock2.release();

		NotifyUtil.cancelNotification(123456789);

		chatModeToggle.setChecked(false);
		muteToggle.setChecked(false);
		DorrerelInterface.setMicMute(false);
	}

	/**
	 * 结束整个微化语音通话
	 */
	public void endCall2() {
		DorrerelInterface.endCall();
	}

	/**
	 * 刷新顶部消息
	 */
	public void refreshTopMessage() {
		final NewchatTopMessage topMessage = NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessage(targetUserId);
		if (topMessage != null) {
			followTipLayout.setVisibility(View.VISIBLE);
			((TextView) followTipLayout.findViewById(R.id.top_message_title)).setText(topMessage.getTitle());
			((TextView) followTipLayout.findViewById(R.id.top_message_body)).setText(topMessage.getBody());

			if (topMessage.getButton() == null || StringUtils.isNullString(((NewchatTopMessageButton) topMessage.getButton().get(0)).getTag())) {
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.GONE);
			} else {
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.VISIBLE);
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setText(((NewchatTopMessageButton) topMessage.getButton().get(0)).getText());
				((Button) followTipLayout.findViewById(R.id.top_message_function_btn)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						SchemeRouter.handleUrl(((NewchatTopMessageButton) topMessage.getButton().get(0)).getTag(), NewChatActivity.this);
						NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(topMessage);
						refreshTopMessage();
					}
				});

				((ImageView) followTipLayout.findViewById(R.id.top_message_close)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						c_2.d(CommonUtils.newBuilderOne("showfoucsbutton_").append(targetUserId).toString(), true);
						NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(topMessage);
						refreshTopMessage();
					}
				});
			}
		} else {
			followTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 清空聊天列表
	 */
	public void clearMessages() {
        if (callId.equals("")) {
            if (chatDao != null) {
                chatDao.deleteByUser(targetUserId);
            }
            // 同步删除
            this.getMessageDao().deleteByUserId(targetUserId);

            chatAdapter.getMessages().clear();

            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
        } else {
            if (pendingMessage != null) {
                chatAdapter.getMessages().clear();
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            } else {
                // 只保留最后一条消息
                ChatMessage firstMessage = (ChatMessage) chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1);
                chatAdapter.getMessages().clear();
                chatAdapter.getMessages().add(firstMessage);
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
            chatDao.deleteExcept(callId);
        }

	}

	/**
	 * 关闭红包fragment
	 */
	public boolean closeRedPacketFragment() {
		Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
		if (fragment != null && fragment.isAdded()) {
			CommonUtils.removeFragment(fragmentManager, fragment);
			redPacketContainer.setVisibility(View.GONE);
			if (redPacketList.size() > 0) {
				redPacketList.remove(0);
			}
			if (redPacketList != null && redPacketList.size() > 0) {
				showRedPacketFragment(redPacketList.get(0));
			}
			return true;
		}
		return false;

	}

	/**
	 * 关闭表情、功能选项中的fragment
	 */
	public boolean closeFragmentByTag() {
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag2);
		if (fragment != null && fragment.isAdded()) {
			CommonUtils.removeFragment(fragmentManager, fragment);
			expressionContainer.setVisibility(View.GONE);
			refreshQuickAccost();
			return true;
		}
		return false;
	}

	/**
	 * 关闭发红包/转账窗口
	 */
	public void closeRedPacketSendFragment() {
		Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
		if (fragment != null && fragment.isAdded()) {
			CommonUtils.removeFragment(fragmentManager, fragment);
			redPacketContainer.setVisibility(View.GONE);
		}
		currentFragmentTag = "";
	}

	/**
	 * 播放未播放的礼物动画
	 */
	public synchronized void playUnplayedGifts() {
		if(chatAdapter.getMessages().size() > 0){
			int msgSize = chatAdapter.getMessages().size();
			for(int i = msgSize - 1 ; i >= 0 ; i --){
				ChatMessage msg = (ChatMessage) chatAdapter.getMessages().get(i);
				AppLogs.log(5,"ChatDebug","是否播放:"+ msg.getLocalFileName());
				if(msg.getCommType() == 6 && msg.getLocalFileName().equals("unplay")){
					msg.setLocalFileName("played");
					chatDao.updateLocalFile(msg.getMsgID(), "played");
					Gift gift = c_2.p(msg.getBody());
					AppLogs.log(5,"ChatDebug","礼物1:"+gift.getName());
					if(!StringUtils.isNullString(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())){// 有动画
						showLiveGiftAnim(msg,gift);
					} else {// 无动画
						AppHelper.sendGiftBroadcast(gift.getImage(), "" + msg.getFileLength(), 2);
					}
				}
				if(msgSize - i >= 20){//最多处理最后20条
					return ;
				}
			}
			return;
		}
	}

	/**
	 * 邀请对方进行头像认证
	 */
	private void requestInvite(String friendId) {
		String postUrl = CommonUtils.appendString(CommonUtils.newBuilderOne("https://user."), "/invite_avatar_verify.php");
		RequestParams params = new RequestParams(postUrl);
		HttpNet.applyRequestHeaders(params);
		params.addBodyParameter("userid", friendId);
		params.addBodyParameter("pwd", MyCrpty.MD5(MyCrpty.MD5(friendId) + "SIGN_SALT_PLACEHOLDER"));
		inviteRequest = org.xutils.x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				HttpNet.getHttpErrorCode(throwable);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				if (StringUtils.isNotNullString(result)) {
					JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
					if (jsonObject != null && jsonObject.optInt("errno") == 0) {
						CustomToast.showToast(NewChatActivity.this, "邀请成功", Toast.LENGTH_SHORT);
					}
				}
			}
		});
	}

	private void updateQuickSendTip(int commType) {
		if (commType == 1) {
			if (callStatusText != null && SharePreferenceHelp.getInstance(this).getBooleanValue("firstCreateCallSuc", true)) {
				SharePreferenceHelp.getInstance(this).setBooleanValue("firstCreateCallSuc", false);
				callStatusText.clearAnimation();
				callStatusText.setText("快速发图");
				callStatusText.setVisibility(View.VISIBLE);
				Animation an = AnimationUtils.loadAnimation(this, R.anim.wavetip_int_no_tdismiss);
				an.setFillAfter(true);
				callStatusText.startAnimation(an);
			}
		} else {
			if (callStatusText != null) {
				callStatusText.setVisibility(View.GONE);
			}
		}
	}

	private void setGifFlag(ChatMessage chatMessage) {
		UserExt userExt = chatMessage.getUserExt();
		if (userExt == null) {
			chatMessage.setUserExt(new UserExt());
		}
		chatMessage.getUserExt().setIs_gif("1");
	}

	/**
	 * 设置视频聊天是否显示
	 */
	private void updateVideoTalkVisibility(int preState) {
		int state = preState;
		if (CommonUtils.matchesGender("2") || c_2.c(CommonUtils.newBuilderOne("showvideotalk_").append(targetUserId).toString(), false)) {
			state = View.GONE;
		}

		videoTalkView.setVisibility(state);

		if (state == View.VISIBLE) {
			connerButtonBox.setVisibility(View.GONE);
		} else {
			connerButtonBox.setVisibility(View.VISIBLE);
		}
	}
}
