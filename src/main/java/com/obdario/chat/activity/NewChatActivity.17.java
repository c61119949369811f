package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import base.common.text.util.TextJoiner;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.google.gson.Gson;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.chat.presenter.ChatView;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.net.parser.JsonParser;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.parseJson.OperateJson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for one conversation. The many listener interfaces funnel async results into
 * onResult, keyed by a numeric code. chatUserId is static, so it is shared by every instance in
 * the process and the last writer wins.
 */
@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity implements
        View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback,
        AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener,
        ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,
        KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    // ==================== 静态字段 ====================
    public static String chatUserId = "";
    public static int giftViewHeight, maxRetryCount, maxMessageCount;

    // ==================== 类字段 ====================
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    UserInfo currentUser = null;
    private UserInfoFacade mediaHelper = new UserInfoFacade();
    public ChatMessageDao chatDao;
    XListView messageList;
    public NewChatListAdapter chatAdapter;
    public VideoTalkView videoTalkView;
    private String cropOutputPath = null;
    private EnteringHelper enteringHelper;
    private RetractManager chatInputHelper;
    public AccostInfo accostInfo;
    String draftText;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private int pendingPosition;
    private boolean isPaused;
    private long lastActionTime;
    private List<QinmiduViewConfig> qinmiduViewConfigs;

    // ==================== View字段 ====================
    TextView callStatusText;
    ImageButton actionButton;
    private FrameLayout expressionContainer;

    EditText inputEditText2;
    private TextView titleTextView;
    private TextView hintTextView;
    private TextView tipsTextView;
    private VideoChatGiftAnimView giftAnimView;
    private ImageView avatarImageView;
    private ImageView centerOrbitView;
    private ImageView flowerImage1;
    private ImageView avatarView;
    private ImageView cameraIcon;
    private ImageView emojiIcon;
    private ImageView flowerImage5;

    public void onRetractResult(String userId, String msgUserId, String msgId, int status, int msgState,
                                String resBody) {
        AppLogs.printLog(5, "Sam", "msgID==" + msgId + " status==" + status + " msgState==" + msgState +
                " resBody==" + resBody);
        hideLoading();

        // Nothing is done when no messages are loaded or msgState is -1. The loading indicator is
        // hidden in every case.
        if (chatAdapter.getMessages() == null || msgState == -1) {
            return;
        }
        // 只处理第一条 msgID 匹配的消息
        for (ChatMessage chatMessage : chatAdapter.getMessages()) {
            if (StringUtils.isNullString(chatMessage.getMsgID()) || !chatMessage.getMsgID().equals(msgId)) {
                continue;
            }
            // A non-zero retract type means a retract was requested for this message. Otherwise
            // the call is only a delivery-state update.
            if (chatInputHelper.getRetractType(chatMessage.getMsgID()) != 0) {
                if (status == 200) {
                    // The pending type moves into userExt and is cleared only when userExt exists.
                    // Otherwise it stays registered in chatInputHelper.
                    if (chatMessage.getUserExt() != null) {
                        chatMessage.getUserExt().retract = chatInputHelper.getRetractType(chatMessage
                                .getMsgID());
                        chatInputHelper.removeRetractType(chatMessage.getMsgID());
                    }
                    chatDao.addOrUpdate(chatMessage);
                    // For commType 7, the DAO and chatInputHelper get the same timestamp, so the
                    // stored time and the scheduled retract agree.
                    if (chatMessage.getCommType() == 7) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (chatDao != null) {
                            chatDao.updateRetractTime(chatMessage.getMsgID(), currentTimeMillis);
                        }
                        chatInputHelper.scheduleRetract(chatMessage.getMsgID(), currentTimeMillis);
                    }
                    if (c_2.c("retract_first", true)) {
                        showRetractDialog("可以撤回2分钟内发出的消息（部分旧版本不支持撤回功能）");
                    }
                } else {
                    ToastUtil.show("撤回不成功，请重试");
                }
            } else {
                chatMessage.setState(msgState);
            }
            // The list is refreshed for whichever branch ran, and the loop stops after this one
            // message.
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Each code expects its own map keys. The casts are unchecked, and for codes 2, 18 and 10 the
     * values are unboxed or dereferenced. Those keys must be present with the right type, or a
     * NullPointerException or ClassCastException follows.
     */
    @Override
    public void onResult(int what, Map<String, Object> map) {
        switch (what) {
            case 19999:
                // The message is appended only when its body parses and has "dateline" and is not
                // already in the list. It is saved to the DAO first, then shown, then scrolled
                // into view.
                ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
                if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getBody())) {
                    try {
                        JSONObject jsonBody = c_2.b(chatMessage.getBody(), false);
                        if (jsonBody.has("dateline") && !isDuplicateMessage(jsonBody)) {
                            chatDao.save(chatMessage);
                            chatAdapter.getMessages().add(chatMessage);
                            if (chatAdapter != null) {
                                chatAdapter.notifyDataSetChanged();
                            }
                            scrollToBottom(false);
                        }
                    } catch (JSONException e) {
                        // 解析失败时不添加该消息
                    }
                }
                break;
            case 1881:
                GiftMessageShareInfo giftMessageShareInfo = (GiftMessageShareInfo) map.get("giftMessageShareInfo");
                if (giftMessageShareInfo != null) {
                    Intent intent = new Intent(NewChatActivity.this, BlogShareView.class);
                    intent.putExtra("giftMessageShareInfo", giftMessageShareInfo);
                    startActivity(intent);
                }
                break;
            case 1888:
                Bitmap photoImage = (Bitmap) map.get("bitmap");
                if (photoImage != null) {
                    avatarImageView.setImageBitmap(photoImage);
                }
                break;
            case 2:
                if ((Boolean) map.get("suc")) {
                    // The blacklist entry is stamped with the time in "yyyy-MM-dd HH:mm:ss" form.
                    // The screen closes only when "suc" is true.
                    mediaHelper.addToBlacklist(chatUserId, dateFormat.format(new Date()));
                    CustomToast.showToast(NewChatActivity.this, "拉黑成功", Toast.LENGTH_SHORT);
                    finish();
                }
                break;
            case 1999:
                // This replaces any earlier value, and it can become null if the key is absent.
                accostInfo = (AccostInfo) map.get("accostInfo");
                break;
            case 18: // 发起通话前的检查结果
                // errno -1 is treated as a network failure and 0 as go ahead. Any other value
                // shows the server-supplied dialog button.
                int errno = (int) map.get("errno");
                if (errno == -1) {
                    Toast.makeText(this, "呼叫失败，请检查网络", Toast.LENGTH_SHORT).show();
                } else if (errno == 0) {
                    // A voip_switch of -1 leaves the current user's setting unchanged.
                    int voipSwitch = (int) map.get("voip_switch");
                    if (voipSwitch != -1 && currentUser != null) {
                        currentUser.setVoip_switch(voipSwitch);
                    }
                    // pendingPosition picks the follow-up: 0 starts a voice call, 1 asks for
                    // recording permissions, and any other value does nothing.
                    if (pendingPosition == 0) {
                        startVoiceCall();
                    } else if (pendingPosition == 1) {
                        requestRecordPermissions();
                    }
                } else {
                    DialogButton dialogButton = (DialogButton) map.get("dialogButton");
                    // This local handler shadows the handler field within this case.
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.handleButtonClick(this, 5, "", dialogButton);
                }
                break;
            case 1:
                String result = (String) map.get("result");
                try {
                    if (!StringUtils.isNullString(result)) {
                        JSONObject json = OperateJson.ReadJsonString(result, false);
                        // Only errno 0 and 103 give feedback. 103 shows the server's content, and
                        // only when it is present. Other codes are silent.
                        if (json.has("errno")) {
                            int err = json.getInt("errno");
                            if (err == 0) {
                                CustomToast.showToast(NewChatActivity.this, "举报成功", Toast.LENGTH_SHORT);
                            } else if (err == 103) {
                                if (json.has("content")) {
                                    CustomToast.showToast(NewChatActivity.this, json.getString("content"),
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                break;
            case 11:
                break;
            case 10:
                // The paused flag is cleared before the result is inspected, whatever the outcome.
                isPaused = false;
                result = (String) map.get("result");
                JsonParser jParser = new JsonParser();
                ParserBase parserBase = jParser.parseResult(result);
                if (parserBase.getErrno() == 0) {//发送成功
                    // On success, the raw server result is sent on as a type 11 message.
                    sendMessage(result, 11, "", 0, null, null);
                } else if (parserBase.getErrno() == 619) {
                    if (CommonUtils.isFirstCharge()) {
                        Intent toFirstChargeAvtivityIntent = new Intent(NewChatActivity.this, CommonDialogActivity.class);
                        // This is launched through the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        toFirstChargeAvtivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(toFirstChargeAvtivityIntent);
                    } else {
                        Intent finishGameIntent = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                        finishGameIntent.putExtra("from", "newChat");
                        finishGameIntent.putExtra("title", "聊豆余额不足");
                        finishGameIntent.putExtra("content", "无法发起私密话，请充值聊豆");
                        finishGameIntent.putExtra("ok_text", "去充值");
                        finishGameIntent.putExtra("cancel_text", "取消");
                        startActivity(finishGameIntent);
                    }
                } else {
                    ToastHelper.getInstance().show(this, parserBase.getContent());
                }

                break;
            case 16://视频语音通话按钮获取
                String strResult = (String) map.get("resultStr");
                if (!StringUtils.isNullString(strResult)) {
                    JSONObject resultObj = c_2.b(strResult, false);
                    // Call options appear only for errno 0 with a "data" object.
                    if (resultObj.has("errno")) {
                        try {
                            if (resultObj.getInt("errno") == 0) {

                                if (resultObj.has("data")) {
                                    JSONObject dataObj = resultObj.getJSONObject("data");
                                    CallButton callButton = new Gson().fromJson(dataObj.toString(), CallButton.class);
                                    onCallOptionsResult(callButton);
                                }
                            }
                        } catch (JSONException e) {
                            // 解析失败时不弹出通话选项
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断消息是否重复
     */
    private boolean isDuplicateMessage(JSONObject json) throws JSONException {
        // A message counts as a duplicate when an existing body contains both the dateline and the
        // description text. Without a description the value is "", which every body contains, so
        // only the dateline decides. Example: dateline "12345" matches any body containing
        // "12345". This is a linear scan over all loaded messages.
        String dateline = StringUtils.emptyIfNull(json.getString("dateline"));
        String description = "";
        if (json.has("description")) {
            description = StringUtils.emptyIfNull(json.getString("description"));
        }

        for (ChatMessage msg : chatAdapter.getMessages()) {
            if (StringUtils.emptyIfNull(msg.getBody()).contains(dateline) &&
                    StringUtils.emptyIfNull(msg.getBody()).contains(description)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Results are dropped if the screen is not resumed or has no user. Both buttons must be
     * present because showCallOptions dereferences them unchecked.
     */
    private void onCallOptionsResult(CallButton data) {
        if (!resumed || currentUser == null) {
            return;
        }

        if (data == null || data.getVideo_button() == null || data.getVoice_button() == null) {
            return;
        }

        showCallOptions(data);

    }

    private void showCallOptions(CallButton data) {
        ArrayList<TipsItem> tipsItems = new ArrayList<>();
        // An empty description leaves only the call type label.
        String videoCoin = StringUtils.isNullString(data.getVideo_button().getDesc()) ? "" : data.getVideo_button().getDesc();
        String voiceCoin = StringUtils.isNullString(data.getVoice_button().getDesc()) ? "" : data.getVoice_button().getDesc();
        // Item ids 1 (video) and 2 (voice) are matched in the click handler below. A locked icon
        // marks any is_call other than 1.
        tipsItems.add(new TipsItem(1, TextJoiner.join("视频通话", videoCoin), data.getVideo_button().getIs_call() == 1 ? R.drawable.video_call_icon : R.drawable.list_locked_icon, data.getVideo_button().getIs_call()));
        tipsItems.add(new TipsItem(2, TextJoiner.join("语音通话", voiceCoin), data.getVoice_button().getIs_call() == 1 ? R.drawable.voice_call_icon : R.drawable.list_locked_icon, data.getVoice_button().getIs_call()));
        DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItems(tipsItems);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the chosen action runs.
                dialog.dismiss();
                TipsItem itemAtPosition = (TipsItem) parent.getItemAtPosition(position);
                if (itemAtPosition != null) {
                    switch (itemAtPosition.getId()) {
                        case 1: // 视频通话
                            if (data.getVideo_button().getIs_call() == 1) {
                                requestCall(1, "video");
                            } else {
                                // If the call is not allowed, the server-defined button action
                                // runs instead of a call.
                                DialogButton dialogButton = data.getVideo_button().getButton();
                                DialogButtonHandler handlerbtn = new DialogButtonHandler();
                                handlerbtn.handleButtonClick(NewChatActivity.this, 5, "", dialogButton);
                            }
                            break;
                        case 2: // 语音通话
                            if (data.getVoice_button().getIs_call() == 1) {
                                requestCall(0, "call");
                            } else {
                                DialogButton dialogButton = data.getVoice_button().getButton();
                                DialogButtonHandler handlerbtn = new DialogButtonHandler();
                                handlerbtn.handleButtonClick(NewChatActivity.this, 5, "", dialogButton);
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
        });

        dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);

    }

    public void scrollToView(LinearLayout surfaceContainer) {
        // The target is the vertical centre of the container, top + height / 2. Example: top 200,
        // bottom 600 gives 400. The scroll is posted after 30 ms, and only when giftViewHeight is
        // not already at that centre.
        int currentScroll = giftViewHeight;
        int mid = surfaceContainer.getTop();
        int targetScroll = mid + (surfaceContainer.getBottom() - surfaceContainer.getTop()) / 2;
        if (currentScroll != surfaceContainer.getBottom() - surfaceContainer.getHeight() / 2) {
            messageList.postDelayed(new NewChatScrollRunnable(this, targetScroll, currentScroll), 30);
        }
    }

    /**
     * Scrolls by the summed height of visibleRange + 1 rows, counting only half of the first and
     * last. The row height is maxRetryCount for dated rows and maxMessageCount otherwise. With
     * visibleRange 3 and maxMessageCount 100 on an undated row, 50 + 100 + 100 + 50 = 300 px,
     * animated over 300 ms.
     */
    public void smoothScrollOverRange(int startPos, int visibleRange) {

        // The 100 ms delay lets the list settle before the rows are measured. While the static
        // heights are still 0, the scroll distance is 0.
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                for (int i = startPos; i <= startPos + visibleRange; i++) {
                    ChatMessage item = chatAdapter.getMessages().get(startPos);
                    if (i == startPos || i == startPos + visibleRange) {
                        int deltaY = (item.isShowDate() ? maxRetryCount / 2 : maxMessageCount / 2);
                        num += deltaY;
                    } else {
                        int itemHeight = item.isShowDate() ? maxRetryCount : maxMessageCount;
                        num += itemHeight;
                    }
                }
                messageList.smoothScrollBy(num, 300);
            }
        }, 100);
    }

    /**
     * 点击红包消息：未领取时先查询红包状态，再显示红包
     */
    private void onRedPacketMessage(Map map) {
        c_2.a(this, inputEditText2);

        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage != null && !StringUtils.isNullString(chatMessage.getBody())) {
            GsonParser jsonParser = new GsonParser();
            // If the body does not parse into a RedPacket, the tap does nothing.
            final RedPacket redPacket = jsonParser.parseObject(chatMessage.getBody(), RedPacket.class);

            if (redPacket != null) {
                // The message's sender and id are put on the packet so that the ownership check
                // and the body update below use the message's values.
                redPacket.setFromUserid(chatMessage.getFromUserid());
                redPacket.setMsgId(chatMessage.getMsgID());

                // For status 0, the server is queried for the current status before display. Other
                // statuses are shown from the stored body.
                if (redPacket.getStatus() == 0) {
                    CheckRedPacketAsynacTask CheckRedPacketAsynacTask = new CheckRedPacketAsynacTask(redPacket.getPacketsid(),
                            new TaskCallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean = (CheckRedPacketAsynacTask.CheckRedPacketBean) result;
                                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                                    // If the red packet fragment is already added, nothing is
                                    // shown again or updated.
                                    if (fragmentByTag == null || !fragmentByTag.isAdded()) {
                                        redPacket.setStatus(StringUtils.parseIntOrZero(checkRedPacketBean.getStatus()));
                                        String hint = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
                                        // The sender sees waiting or claimed text. Status 2 keeps
                                        // the default expiry hint, and any other status clears it.
                                        if (StringUtils.emptyIfNull(redPacket.getFromUserid()).equals(UserConfig.getInstance().getUserId())) {
                                            if (redPacket.getStatus() == 0) {
                                                hint = "等待对方领取";
                                            } else if (redPacket.getStatus() == 1) {
                                                hint = "对方已领取你的聊豆红包";
                                            } else if (redPacket.getStatus() != 2) {
                                                hint = "";
                                            }
                                            redPacket.setStatusDesc(hint);
                                        } else {
                                            if (redPacket.getStatus() == 1) {
                                                // On the receiving side, status 1 keeps a server
                                                // description if one exists.
                                                hint = StringUtils.isNullString(redPacket.getStatusDesc()) ? "已存入账户，可以去搭讪美女啦~" : redPacket.getStatusDesc();
                                            } else if (redPacket.getStatus() != 2) {
                                                hint = "";
                                            }
                                            redPacket.setStatusDesc(hint);
                                        }
                                        showRedPacketFragment(redPacket);

                                        // The refreshed packet is written back to the message and
                                        // the database, so the next tap starts from the new
                                        // status.
                                        String s = new GsonParser().toJson(redPacket);
                                        chatMessage.setBody(s);
                                        NewChatActivity.this.getChatMessageDao().updateBody(chatMessage.getMsgID(), s);
                                        // The list is redrawn only when the packet is no longer
                                        // unclaimed.
                                        if (redPacket.getStatus() != 0) {
                                            chatAdapter.notifyDataSetChanged();
                                        }


                                    }
                                }


                                // Errors are ignored, so a failed check shows nothing.
                                @Override
                                public void onError2(NetResult netResult) {
                                }
                            });
                    CheckRedPacketAsynacTask.executeTask(new String[0]);
                } else {

                    Fragment fragmentByTag = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                    if (fragmentByTag == null || !fragmentByTag.isAdded()) {
                        showRedPacketFragment(redPacket);
                    }

                }

            }

        }
    }

    /**
     * 开始裁剪图片
     */
    public void startCropPhoto(Uri uri, int aspectRatio) {
        // The request asks for a square crop at the app's maximum image size with quality 85. The
        // aspectRatio argument becomes the request code returned to onActivityResult.
        int maxImageSize = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxImageSize);
            intent.putExtra("outputY", maxImageSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            // cropOutputPath must be set before this call. A null path throws when the File is
            // built, which the catch below only logs.
            intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, aspectRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void layoutOrbitButtons(Float centerX, Float centerY) {
        // This is half of a 74 dp orbit view. It is subtracted so that each computed point becomes
        // the view's centre, not its corner.
        int videoTalkFlowerSize = AppUtils.dpToPx(this, 74) / 2;

        ((AbsoluteLayout.LayoutParams) centerOrbitView.getLayoutParams()).x = centerX.intValue() - AppUtils.dpToPx(this, 83) / 2;
        ((AbsoluteLayout.LayoutParams) centerOrbitView.getLayoutParams()).y = centerY.intValue() - AppUtils.dpToPx(this, 83) / 2;

        //计算5个小视图的位置
        for (int i = 0; i < 5; i++) {
            // The five views are spaced 72° apart starting at 90°: 90, 162, 234, 306 and 378 (the
            // same as 18).
            Float[] floats = AppUtils.calculateCirclePoint(centerX, centerY, i * 72 + 90);
            if (i == 0) {
                ((AbsoluteLayout.LayoutParams) flowerImage1.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) flowerImage1.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 1) {
                ((AbsoluteLayout.LayoutParams) avatarView.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) avatarView.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 2) {
                ((AbsoluteLayout.LayoutParams) cameraIcon.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) cameraIcon.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 3) {
                ((AbsoluteLayout.LayoutParams) emojiIcon.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) emojiIcon.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            } else if (i == 4) {
                ((AbsoluteLayout.LayoutParams) flowerImage5.getLayoutParams()).x = floats[0].intValue() - videoTalkFlowerSize;
                ((AbsoluteLayout.LayoutParams) flowerImage5.getLayoutParams()).y = floats[1].intValue() - videoTalkFlowerSize;
            }
        }
    }
}
