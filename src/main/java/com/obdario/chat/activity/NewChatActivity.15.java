package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import app.base.lang.text.CommonUtils;
import app.core.util.media.CollectionUtils;
import app.audio.SoundManager;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.ChatStateHelper;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.MessageConverter;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.convert.TextConverter;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.presenter.ChatView;
import com.obdario.live.entity.UserExt;
import com.obdario.net.http.HttpManager.HttpResult;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.service.task.ServiceTask;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity implements
        View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener,
        FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks,
        VideoTalkView.OnVideoTalkClickListener, ChatView,
        EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, OnKeyboardChangeListener,
        EmojiFragment.EmojiListener {
    private boolean isResumed = false;
    // 当前用户的聊天对象
    UserInfo currentUser = null;
    private SoundManager soundManager = new SoundManager();

    @SuppressLint("HandlerLeak")
    private Handler uiHandler;

    public NewChatListAdapter chatAdapter;
    public static String targetUserId = "";
    public static int chatMessageCount;

    private long lastRecordTime;

    private long lastActionTime;

    long lastEventTime;

    public static String currentChatNick = "";

    public static boolean flowerAnimating;

    public static int listOffsetY;

    public ChatMessageDao chatDao;
    private RecentMessageDao messageDao;
    XListView messageList;
    EditText inputEditText2;
    private ServiceTask serviceTask;
    RecentMessage recentMessage;
    private VideoChatGiftAnimView giftAnimView;
    private ChatStateHelper chatStateHelper;

    public VideoTalkView videoTalkView;

    private EnteringHelper enteringHelper;
    private List<QinmiduViewConfig> qinmiduConfigs;
    String chatType;
    String chatSource;

    /**
     * The message id is userId followed by the current milliseconds. For example, userId "88" at
     * 1234 ms gives "881234", so two sends in the same millisecond share an id. Types 0, 7, 11, 17
     * and 18 are dropped when data is empty. Other types are built even with empty data.
     */
    public void sendChatMessage(String data, int type, String music, long duration, Gift gift, MessageExt messageExt) {
        MsUserInfoBean loginUserInfo = ApplicationBase.userInfo;
        String loginUserNickname = "";
        if(loginUserInfo != null){
            loginUserNickname = loginUserInfo.getNickname();
        }
        if (!StringUtils.isNullString(userId)) {
            String id = CommonUtils.newBuilderOne("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
            if (type == 0) {
                if (!StringUtils.isNullString(data)) {
                    ChatMessage chatmsg = ChatMessageJson.createMessage(userId, targetUserId, loginUserNickname, id, data, type, music, duration, 0, "send");
                    if (currentUser != null && currentUser.getMessage_tips() != null) {
                        UserExt userExt = new UserExt();
                        userExt.setMsgTips(new Gson().toJson(currentUser.getMessage_tips()));
                        chatmsg.setUserExt(userExt);
                    }
                    handleMessageExt(chatmsg, messageExt);
                    saveMessage(chatmsg, false);
                }
            } else if (type == 17 || type == 11 || type == 7||type==18) {
                if (!StringUtils.isNullString(data)) {
                    ChatMessage chatmsg = ChatMessageJson.createMessage(userId, targetUserId, loginUserNickname, id, data, type, music, duration, 0, "send");
                    UserExt userExt = new UserExt();
                    // Message tips travel only with types 7 and 11, never with 17 or 18.
                    if (currentUser != null && currentUser.getMessage_tips() != null && (type == 7 || type == 11)) {
                        userExt.setMsgTips(new Gson().toJson(currentUser.getMessage_tips()));
                    }
                    if(type==18){
                        String gsonString = new Gson().toJson(gift);
                        userExt.setGift(gsonString);
                    }
                    if (type == 7) {
                        if (messageExt != null) {
                            if (messageExt.getType() == 1) {
                                // Math.random() is in [0, 1), so this yields 1 to 6 inclusive.
                                int appcount = (int) (Math.random() * 6 + 1);
                                UserExt.Game game = new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(appcount));
                                userExt.setGame(game);
                            }else if(messageExt.getType()==2){
                                // This yields 1 to 3 inclusive.
                                int appcount = (int) (Math.random() * 3 + 1);
                                UserExt.Game game = new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(appcount));
                                userExt.setGame(game);
                            }
                        }
                    }
                    chatmsg.setUserExt(userExt);
                    handleMessageExt(chatmsg, messageExt);
                    saveMessage(chatmsg, false);
                }
            } else {
                ChatMessage chatmsg = ChatMessageJson.createMessage(userId, targetUserId, loginUserNickname, id, data, type, music, duration, 0, "send");
                // A video (comm type 10) gets a 500x375 thumbnail, scaled without filtering,
                // before it is saved. The file is named after the message id so that the upload
                // step can find it.
                if (chatmsg.getCommType() == 10) {
                    String fileName = chatmsg.getLocalFileName();
                    Bitmap bitmap = CollectionUtils.readBitmap(fileName);
                    String localSmallVideoPath = chatmsg.getMsgID();
                    if (bitmap != null) {
                        Bitmap smallThumb = Bitmap.createScaledBitmap(bitmap, 500, 375, false);
                        FileOutputStream fos = null;
                        String path = CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.audioDir,"/");
                        // The file name is the message id plus "localSmallVideo.bmp". saveMessage
                        // rebuilds exactly this name to find and upload the thumbnail, so both
                        // places must stay in step. The contents are JPEG despite the extension.
                        // If writing fails, no file exists and that upload is skipped.
                        File saveFile = new File(path,CommonUtils.concatStrings(localSmallVideoPath, "localSmallVideo.bmp"));
                        try {
                            fos = new FileOutputStream(saveFile);
                            smallThumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {

                        }

                    }
                }
                if (chatmsg.getCommType() == 10||chatmsg.getCommType()==1||chatmsg.getCommType()==2||chatmsg.getCommType()==9) {
                    UserExt userExt = new UserExt();
                    //加入消息引导语
                    if (currentUser != null && currentUser.getMessage_tips() != null) {
                        userExt.setMsgTips(new Gson().toJson(currentUser.getMessage_tips()));
                    }
                    chatmsg.setUserExt(userExt);
                    // Both image types replace the body with the webp value. Only type 2 also
                    // carries an id and md5.
                    if ( chatmsg.getUserExt()!=null&&chatmsg.getCommType() == 1) {
                        if (messageExt != null) {
                            if (1 == messageExt.getImage_type()) {
                                userExt.setWebp_name(messageExt.getWebp_name());
                                chatmsg.setBody(messageExt.getWebp());
                                userExt.setImage_type(1);
                            } else if (2 == messageExt.getImage_type()) {
                                userExt.setWebp_name(messageExt.getWebp_name());
                                chatmsg.setBody(messageExt.getWebp());
                                userExt.setImage_type(2);
                                userExt.setImage_id(messageExt.getImage_id());
                                userExt.setImage_md5(messageExt.getImage_md5());
                            }
                        }
                    }
                }
                // Call this after the UserExt above is attached. Running it earlier would put the
                // type "4" marker on an object that setUserExt then replaces.
                handleMessageExt(chatmsg, messageExt);
                saveMessage(chatmsg, false);
            }
        }
    }


    public void sendUnplayedRedPacket(String sendData) {
        // Type 17 with the "unplay" marker in the music argument. Duration, gift and ext are not
        // used.
        sendChatMessage(sendData, 17, "unplay", 0L,null,null);
    }

    /**
     * Only the first play of an unread voice message (state 5) moves it to state 6 and sends
     * ReadMsg. Any running playback is stopped before the new file starts. The 100 ms delayed
     * refresh shows the play flag.
     */
    private void playVoiceMessage(ChatMessage message) {
        message.setPlayFlag(true);
        if (message.getState() == 5) {
            AppLogs.log(5, "chatdebug", "error 5");
            message.setState(6);
            getChatMessageDao().updateState(message.getMsgID(), 6);
            // 通知对方消息已读
            ChatMessageJson.sendCommand("ReadMsg", ChatMessageJson.buildReadBody(message, userId), targetUserId);
        }
        stopVoicePlayer();
        if (!StringUtils.isNullString(message.getLocalFileName())) {
            soundManager.play(message.getLocalFileName());
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAdapter(chatAdapter);
            }
        }, 100L);
    }

    /**
     * Does nothing for a null message. Ext type 4 creates a UserExt if there is none and tags it
     * with type "4".
     */
    private void handleMessageExt(ChatMessage chatmsg, MessageExt ext) {
        if (chatmsg == null) {
            return;
        }

        if (ext != null && ext.getType() == 4) {
            if (chatmsg.getUserExt() == null) {
                chatmsg.setUserExt(new UserExt());
            }

            chatmsg.getUserExt().setType("4");
        }
    }

    /**
     * When chatSource is set, it is sent instead of data, and the shareBody extra is emptied. The
     * input box is cleared in both cases.
     */
    public void sendShareMessage(String data) {
        if (!StringUtils.isNullString(chatSource)) {
            sendChatMessage(chatSource, 7, "", 0L,null,null);
            getIntent().putExtra("shareBody", "");
        } else {
            sendChatMessage(TextConverter.convert(data), 7, "", 0L,null,null);
        }
        enteringHelper.setEnabled(true);
        inputEditText2.setText("");
    }



    /**
     * With send false, the message is new: it is appended to the list and saved, then dispatched.
     * With send true, it is already stored, and only its state is written before it is dispatched
     * again.
     */
    public void saveMessage(final ChatMessage sendchatmsg, boolean send) {
        if (sendchatmsg.getCommType() == 5) {
            // A flower sent within 2500 ms of the last accepted flower is dropped completely: it
            // is not shown, saved or sent. The timestamp moves only when a flower gets through, so
            // a steady stream of taps lets one flower through every 2.5 s.
            if (System.currentTimeMillis()-lastRecordTime<=2500){
                AppLogs.log(5,"chatdebug","阻止重复送花一次==");
                return;
            }else {
                lastRecordTime=System.currentTimeMillis();
            }
        }

        if (!send) {
            chatAdapter.getMessages().add(sendchatmsg);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }

            if (sendchatmsg.getCommType() == 5) {
                setFlowerSending(true);
                // The 100 ms delay runs after notifyDataSetChanged. The last message in the list
                // is assumed to be this flower. If that message shows a date header, half of 15 dp
                // is added to the vertical offset.
                messageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLogs.log(5,"chatdebug","送花动画2：");
                        if (chatAdapter.getMessages().get(chatAdapter.getMessages().size()-1).isShowDate()){
                            layoutOrbitButtons(chatMessageCount/2f,
                                    Float.valueOf(AppUtils.dpToPx(NewChatActivity.this,15f)/2 + listOffsetY));
                        }else {
                            layoutOrbitButtons(Float.valueOf(chatMessageCount/2f), Float.valueOf(listOffsetY));
                        }
                        currentChatNick = sendchatmsg.getMsgID();
                        flowerAnimating = true;
                        refreshAdapter(chatAdapter);
                    }
                }, 100L);
            } else {
                setFlowerSending(false);
            }
            chatDao.save(sendchatmsg);
        } else {
            chatDao.updateState(sendchatmsg.getMsgID(), sendchatmsg.getState());
        }
        // Accost reply flags are set only for types 1, 2, 7 and 11. This happens before the
        // recent-message row and the client payloads are built, so both carry the flag. A male
        // sender sets the boy flag once the girl has replied. Otherwise the girl flag is set when
        // the system accost tag is on and she has not replied yet.
        if (recentMessage != null && (sendchatmsg.getCommType() == 1||sendchatmsg.getCommType()==2||
                sendchatmsg.getCommType() == 7||sendchatmsg.getCommType()==11)){
            if (CommonUtils.isMale(UserInfo.MAN)) {
                if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                    if (sendchatmsg.getUserExt() == null) {
                        sendchatmsg.setUserExt(new UserExt());
                    }

                    if (sendchatmsg.getUserExt() != null) {
                        sendchatmsg.getUserExt().setSaccost_boy_replay("1");
                        recentMessage.setSaccost_boy_replay(sendchatmsg.getUserExt().getSaccost_boy_replay());
                    }
                }
            } else if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_girl_replay())) {
                if (sendchatmsg.getUserExt() == null) {
                    sendchatmsg.setUserExt(new UserExt());
                }

                if (sendchatmsg.getUserExt() != null) {
                    sendchatmsg.getUserExt().setSaccost_girl_replay("1");
                    recentMessage.setSaccost_girl_replay(sendchatmsg.getUserExt().getSaccost_girl_replay());
                }
            }
        }
        getMessageDao().saveRecentMessage(MessageConverter.toRecentMessage(sendchatmsg, false));
        // Types 0, 7, 18, 17 and 11 are sent directly by their type names. Type 5 is sent as
        // "flower". Types 3, 4 and 6 are not sent from this method.
        if (sendchatmsg.getCommType() == 0) {
            DorrerelInterface.sendMessageByType("Text", ChatMessageJson.buildClientMessage(sendchatmsg, "Text", chatType),
                    targetUserId);
        }

        if (sendchatmsg.getCommType() == 7) {
            DorrerelInterface.sendMessageByType("LongText", ChatMessageJson.buildClientMessage(sendchatmsg, "LongText", chatType),
                    targetUserId);
            enteringHelper.setLastTime(0L);
        }

        if (sendchatmsg.getCommType() == 18) {
            DorrerelInterface.sendMessageByType("AskForGift", ChatMessageJson.buildClientMessage(sendchatmsg, "AskForGift", chatType),
                    targetUserId);
        }

        if (sendchatmsg.getCommType() == 17) {
            DorrerelInterface.sendMessageByType("RedPacket", ChatMessageJson.buildClientMessage(sendchatmsg, "RedPacket", chatType),
                    targetUserId);
        }

        if (sendchatmsg.getCommType() == 11) {
            DorrerelInterface.sendMessageByType("SincereWords", ChatMessageJson.buildClientMessage(sendchatmsg, "SincereWords", chatType),
                    targetUserId);
        }


        if (sendchatmsg.getCommType() == 5) {
            DorrerelInterface.sendMessageByType("flower", ChatMessageJson.buildClientMessage(sendchatmsg, "flower", chatType),
                    targetUserId);
        } else if (sendchatmsg.getCommType() != 0 &&
                sendchatmsg.getCommType() != 7 &&
                sendchatmsg.getCommType() != 18&&
                sendchatmsg.getCommType() != 17&&
                sendchatmsg.getCommType() != 3&&
                sendchatmsg.getCommType() != 4&&
                sendchatmsg.getCommType() != 5 &&
                sendchatmsg.getCommType() != 6&&
                sendchatmsg.getCommType() != 11) {
            // Types headed for upload never keep an empty body. "000000" is written to both the
            // stored row and the object before any upload starts.
            if (TextUtils.isEmpty(sendchatmsg.getBody())) {
                if (chatDao != null) {
                    chatDao.updateBody(sendchatmsg.getMsgID(), "000000");
                }
                sendchatmsg.setBody("000000");
            }

            if (sendchatmsg.getCommType() == 1 && !TextUtils.isEmpty(sendchatmsg.getBody())
                    && (sendchatmsg.getBody().startsWith("http://") ||
                    sendchatmsg.getUserExt() !=null && 2 == sendchatmsg.getUserExt().getImage_type())
                    && TextUtils.isEmpty(sendchatmsg.getLocalFileName())) {
                setGifFlag(sendchatmsg);
                DorrerelInterface.sendMessageByType("Image", ChatMessageJson.buildClientMessage(sendchatmsg, "Image", chatType),
                        targetUserId);
                if (chatDao != null && !TextUtils.isEmpty(sendchatmsg.getBody())) {
                    chatDao.updateBody(sendchatmsg.getMsgID(), sendchatmsg.getBody());
                }
            }else if(sendchatmsg.getCommType() != 1 && sendchatmsg.getCommType() != 9
                    && sendchatmsg.getCommType() != 10){
                AsyncTask<String, Integer, HttpResult> task = (new SendMessageTask(new EventCallback() {

                    @Override
                    public void onEventDetail(int what,
                                              Object obj1, Object obj2, Object obj3) {

                    }

                    @Override
                    public void onEvent(int what, Object obj) {
                        switch (what) {
                            case 1:
                                HttpResult result = (HttpResult) obj;
                                // A message is marked sent (state 1, pace "100") only when the
                                // status is 200 and errno is 0. Any other status or errno marks it
                                // failed (state 4, pace "0"). If the reply body does not parse as
                                // JSON, the state is left alone and only the list is refreshed.
                                if (result.code == 200) {
                                    JSONObject returnJObj = OperateJson.ReadJsonString(result.body, false);
                                    if (returnJObj != null) {
                                        int retno = Integer.parseInt(OperateJson.getString(returnJObj,
                                                "errno"));
                                        switch (retno) {
                                            case 0://发送消息成功
                                                if (sendchatmsg.getCommType() == 1 && !TextUtils.isEmpty(sendchatmsg.getBody())
                                                        && sendchatmsg.getBody().startsWith("http://")) {
                                                    sendchatmsg.setLocalFileName(sendchatmsg.getBody());
                                                    setGifFlag(sendchatmsg);
                                                    if (chatDao != null && !TextUtils.isEmpty(sendchatmsg.getLocalFileName())) {
                                                        chatDao.updateLocalFile(sendchatmsg.getMsgID(), sendchatmsg.getLocalFileName());
                                                    }

                                                }
                                                AppLogs.log(5,"chatdebug","消息已上传成功：");
                                                // If "mid" is missing, the body becomes "". The
                                                // stored body is then left unchanged, because the
                                                // update below is skipped for an empty body.
                                                String msgid = "";
                                                try {
                                                    msgid = returnJObj.getString("mid");
                                                } catch (JSONException e) {
                                                }
                                                sendchatmsg.setBody(msgid);
                                                sendchatmsg.setPace("100");
                                                sendchatmsg.setState(1);
                                                String strWhat = "Image";
                                                if(sendchatmsg.getCommType() == 10){
                                                    strWhat = "Video";
                                                }else if(sendchatmsg.getCommType() == 9){
                                                    strWhat = "PrivateImage";
                                                }else if(sendchatmsg.getCommType() == 2){
                                                    strWhat = "Sound";
                                                }else if(sendchatmsg.getCommType() == 5){
                                                    strWhat = "flower";
                                                }
                                                DorrerelInterface.sendMessageByType(strWhat, ChatMessageJson.buildClientMessage(sendchatmsg, strWhat, chatType),
                                                        targetUserId);
                                                if (chatDao != null && !TextUtils.isEmpty(sendchatmsg.getBody())) {
                                                    chatDao.updateBody(sendchatmsg.getMsgID(), sendchatmsg.getBody());
                                                }
                                                break;

                                            default:
                                                sendchatmsg.setPace("0");
                                                sendchatmsg.setState(4);
                                                if (chatDao != null) {
                                                    chatDao.updateState(sendchatmsg.getMsgID(), 4);
                                                }
                                                break;
                                        }
                                    }
                                } else {
                                    sendchatmsg.setPace("0");
                                    sendchatmsg.setState(4);
                                    if (chatDao != null) {
                                        chatDao.updateState(sendchatmsg.getMsgID(), 4);
                                    }
                                }
                                refreshAdapter(chatAdapter);
                                break;

                        }
                    }

                }));
                // The upload kind is "image" for type 1, "sound" for type 2, and empty for
                // anything else.
                String strPath = sendchatmsg.getCommType() == 1 ? "image" : sendchatmsg.getCommType() == 2 ? "sound" : "";
                task.execute(sendchatmsg.getLocalFileName(), strPath, sendchatmsg.getMsgID());
            }else{
                // The OSS object key comes from the local file name. A video's thumbnail goes up
                // under the same key plus ".jpg", with no listener. Completion of the main file is
                // handled only by OssUploadListener.
                String imgPath = AliOssHelper.getInstance().buildObjectKey("message",
                        sendchatmsg.getLocalFileName());
                if (sendchatmsg.getCommType() == 10) {
                    String localSmallVideoName = "localSmallVideo.bmp";
                    String path = CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.audioDir,"/");
                    File saveFile = new File(path, sendchatmsg.getMsgID() + localSmallVideoName);
                    if (saveFile.exists()) {
                        String smallPath = CommonUtils.concatStrings(imgPath, ".jpg");
                        AliOssHelper.getInstance().uploadFileAsync("type_chat", smallPath, saveFile.getAbsolutePath(), null);
                    }
                }
                AliOssHelper.getInstance().uploadFileAsync("type_chat", imgPath, sendchatmsg.getLocalFileName(), new OssUploadListener(
                        this, sendchatmsg));
            }
        }
        // This runs for every message that passes the flower throttle, whichever branch sent it.
        updateChatView();
    }

    private void setListVisible(boolean visible) {
        if(messageList!=null){
            messageList.setVisibility((visible?View.VISIBLE:View.INVISIBLE));
        }
    }

    /**
     * The duration is in seconds. For example, 5 gives "0:05" and 42 gives "0:42". Anything from
     * 60 upward shows as "1:00".
     */
    public String formatDuration(long duration) {
        if (duration < 10) {
            return CommonUtils.concatLong("0:0", duration);
        }
        if (duration < 60) {
            return CommonUtils.concatLong("0:", duration);
        }
        return "1:00";
    }

}
