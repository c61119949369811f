package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.helper.AppHelper;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastHelper;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.core.time.TimeFormatter;
import com.obdario.chat.presenter.ChatView;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.DorrerelInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.TimerTask;

/**
 * Chat screen with one user: text, photos, gifts and an in-chat voice call. The route path is how
 * other modules open it, so renaming it breaks their navigation.
 */
@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback,
        AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener,
        BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks,VideoTalkView.OnVideoTalkClickListener,
        ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {
    ImageView expandIcon;
    QuickMsgGuideView quickMsgGuide;
    EditText inputEditText2;
    private TextView inputEditText;
    ImageButton voiceButton;
    private TextView addFriendHintText;
    Button callButton;
    private ToggleButton chatModeToggle;
    private ToggleButton muteToggle;
    public NewChatListAdapter chatAdapter;
    XListView messageList;
    TextView callStatusText;
    private ImageView centerOrbitView;
    private ImageView flowerImage1;
    private Runnable hintRunnable;
    private ImageView cameraIcon;
    private ImageView emojiIcon;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock2;
    private TimeFormatter audioPresenter;
    private TextView recordingTextView;
    private CallRightDao callRightDao;
    private VideoChatGiftAnimView giftAnimView2;
    public boolean isTracking = false;
    public static String chatUserId = "";
    /**
     * Static, so every instance shares it. An empty string means no call is in progress: finish()
     * tests it with "".equals and the call button with isNullString.
     */
    public static String currentCallUserId = "";
    private TimerTask countdownTask = null;
    private boolean initialized = false;
    private Animation slideInAnimation = null;
    private int chatMode2 = 0;
    private String photoPath = null;
    private String cropOutputPath = null;
    private DisplayImageOptions imageOptions;
    boolean isSecretChat;
    boolean fromMatch;
    boolean hasPendingCall;
    boolean isBlocked;
    private EnteringHelper enteringHelper;
    private RetractManager chatInputHelper;

    @Override
    public void finish() {
        // A visible quick message guide takes the back press for itself. The guide is hidden and
        // the activity stays open.
        if (quickMsgGuide != null && quickMsgGuide.getVisibility() == View.VISIBLE) {
            quickMsgGuide.setVisibility(View.GONE);
            return;
        }
        if (!"".equals(currentCallUserId)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle("通话正在进行");
            confirmDialog.setMessage("退出将会导致当前通话结束,确定要退出吗?");
            confirmDialog.setCancelable(true);
            confirmDialog.setButtons("再聊聊", "结束并返回", null);
            confirmDialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                @Override
                public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog confirmDialog1, Object o, Object o1) {
                    // "ok" is the keep-chatting button, so it only closes the dialog and the call
                    // goes on.
                    if (dialogPick.equals(CustomzieHelp.DialogPick.ok)) {
                        confirmDialog.dismiss();
                    } else if (dialogPick.equals(CustomzieHelp.DialogPick.cancel)) {
                        // A message for the current call in state 12 ends through endCall(). Any
                        // other state, or no message at all, ends through DorrerelInterface and
                        // endRecording(16).
                        if (chatAdapter.findMessage(NewChatActivity.currentCallUserId) != null && chatAdapter.findMessage(NewChatActivity.currentCallUserId).getState() == 12) {
                            AppLogs.log(5, "Alden", "===waitToFinish()===");
                            endCall();
                            if (fromMatch) {
                                AppHelper.sendContactBroadcast("");
                                onCallEnded();
                            }
                        } else {
                            DorrerelInterface.endCall();
                            AppLogs.log(5, "Alden", "===waitToFinish3===");
                            endRecording(16);
                            if (fromMatch)
                                AppHelper.sendContactBroadcast("");
                        }
                        stopVoicePlayer();
                        isTracking = false;
                        DorrerelInterface.setMicMute(false);
                        releaseWakeLock();
                        // Calls the base finish directly. Calling this.finish() here would hit the
                        // call check again and reopen the dialog.
                        NewChatActivity.super.finish();
                    }
                }
            });
            confirmDialog.show();
        } else {
            stopVoicePlayer();
            isTracking = false;
            releaseWakeLock();
            super.finish();
        }
        // This runs whether or not the activity finished above. While the call dialog is still
        // open, the draft is saved and the hint and helper tasks are cancelled even though the
        // screen stays.
        saveInputDraft();
        enteringHelper.getHandler().removeCallbacks(hintRunnable);
        chatInputHelper.cancelAllTasks();
        // The map is keyed by chatUserId, with null treated as "". The saved mask list is
        // rewritten only when an entry was actually removed.
        if (ActivityManager2.getInstance().activityMap.get(StringUtils.emptyIfNull(chatUserId)) != null) {
            ActivityManager2.getInstance().activityMap.remove(StringUtils.emptyIfNull(chatUserId));
            CommonUtils.saveMaskUserIds(ActivityManager2.getInstance().activityMap);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result (0) does nothing. Below, the outer catch swallows every exception, so
        // a failure in any branch ends silently.
        if (resultCode == 0) return;
        // Requests 1, 2, 4 and 5 hand the picture on to cropping; 3 and 6 bring back the cropped image
        try {
            if (requestCode == 1) {
                // photoPath must already be set by whoever launched request 1 or 4. A null path
                // throws and is swallowed by the outer catch.
                File file = new File(photoPath);
                final Uri imageUri = Uri.fromFile(file);
                startCropPhoto(imageUri, 3);

            } else if (requestCode == 4) {
                File file = new File(photoPath);
                final Uri imageUri = Uri.fromFile(file);
                startCropPhoto(imageUri, 6);

            } else if (requestCode == 3 || requestCode == 6) {
                if (data != null) {
                    String path = cropOutputPath;
                    final Uri imageUri = Uri.fromFile(new File(path));
                    if (imageUri == null) return;

                    Bitmap imgBitmap = BitmapFactory.decodeFile(path);
                    // 使用时间戳定义名称
                    String imgPath = StorageUtils2.imagesDir + "/" + System.currentTimeMillis() + ".jpg";

                    // 判断系统的头像图片文件夹是否存在，如果不存在则全部新建
                    File tempDir = new File(StorageUtils2.systemHeadPicDir);
                    // Creates the head-picture directory, while the JPEG itself is written under
                    // imagesDir.
                    if (!tempDir.exists()) tempDir.mkdirs();

                    // 保存图片
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(imgPath);
                        imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        imgBitmap.recycle();
                        imgBitmap = null;
                    }

                    if (imgPath != null) {
                        startRotateAnimation();
                        startWaveAnimation();
                        final String savedPath = imgPath;
                        // Cleared before every send from this flow, so cropped photos never go out
                        // as secret messages.
                        isSecretChat = false;
                        // The send runs 250 ms after the animations start.
                        messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The request code decides the message type. The 3 chain sends an
                                // image; the 6 chain goes through sendVoiceMessage with the same
                                // saved file.
                                if (requestCode == 3)
                                    sendImageMessage(savedPath, savedPath.length());
                                if (requestCode == 6)
                                    sendVoiceMessage(savedPath, savedPath.length());
                            }
                        }, 250);
                    }
                }

            } else if (requestCode == 2) {
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each selected item starts its own crop. Picking several images opens several
                    // crop screens, one after another.
                    for (LocalMedia media : selectList) {
                        // Gallery paths are bare file paths, so the scheme is added to make a file
                        // Uri.
                        Uri imageUri = Uri.parse("file://" + media.getPath());
                        startCropPhoto(imageUri, 3);
                    }
                }
            } else if (requestCode == 5) {
                if (data != null) {
                    try {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : selectList) {
                            Uri imageUri = Uri.parse("file://" + media.getPath());
                            startCropPhoto(imageUri, 6);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backButton:
                // A visible recording label means the user is in text mode, so the button switches
                // to voice mode and shows the expand icon. Otherwise it switches back to text and
                // closes the panels.
                if ((recordingTextView.getVisibility() == View.VISIBLE)) {
                    showVoiceMode();
                    expandIcon.setVisibility(View.VISIBLE);
                    c_2.b(this, inputEditText2);
                } else {
                    showTextMode();
                    expandIcon.setVisibility(View.GONE);
                    hideInputPanels();
                }

                break;
            case R.id.btn_call:
                // A busy audio chat elsewhere, or a call already running in this chat, blocks a
                // new call.
                if (CommonUtils.checkAudioChatBusy())
                    return;
                if (!StringUtils.isNullString(currentCallUserId)) {
                    ToastHelper.getInstance().show(this, "正在通话中");
                    return;
                }

                addFriendHintText.clearAnimation();
                addFriendHintText.setVisibility(View.GONE);
                callStatusText.clearAnimation();
                callStatusText.setVisibility(View.GONE);
                // Disabled for 1000 ms so repeated taps within a second start only one call.
                callButton.setEnabled(false);
                callButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callButton.setEnabled(true);
                    }
                }, 1000);
                startCall();
                // The flicked flag is reset only for chats that are neither chatMode2 1 nor from a
                // match.
                if (chatMode2 != 1 && !fromMatch) {
                    callRightDao.updateFlicked(chatUserId, 0);
                }
                break;


            case R.id.btn_function:
                // In match chats with chat mode on, the keyboard opens only when a call is pending
                // or the user is blocked. Otherwise a toast tells how many minutes remain.
                if (fromMatch && UserConstants.getchatMode()) {
                    if (hasPendingCall || isBlocked) {
                        addFriendHintText.clearAnimation();
                        addFriendHintText.setVisibility(View.GONE);
                        callStatusText.clearAnimation();
                        callStatusText.setVisibility(View.GONE);
                        showKeyboard(true);
                    } else
                        ToastHelper.getInstance().show(this, "通话" + getUnlockMinutes() + "分钟后再试", 1);
                } else {
                    addFriendHintText.clearAnimation();
                    addFriendHintText.setVisibility(View.GONE);
                    callStatusText.clearAnimation();
                    callStatusText.setVisibility(View.GONE);
                    showKeyboard(true);
                }

                break;

            case R.id.btn_speakon:
                // Speaker output follows the checked state of chatModeToggle.
                if (chatModeToggle.isChecked()) {
                    setSpeakerMode(true);
                } else {
                    setSpeakerMode(false);
                }
                break;
            case R.id.btn_mute:
                if (muteToggle.isChecked()) {
                    DorrerelInterface.setMicMute(true);
                } else {
                    DorrerelInterface.setMicMute(false);
                }
                break;
            case R.id.send_gift_btn:
                // Posted so it runs after this click has been handled, before the gift shop takes
                // focus.
                inputEditText2.post(new Runnable() {
                    @Override
                    public void run() {
                        c_2.a(NewChatActivity.this, inputEditText2);
                    }
                });
                openGiftShop();
                break;
            case R.id.quick_message_btn:
                Intent intent0 = new Intent(this, QuickMessageListActivity.class);
                intent0.putExtra("KEY_CHAT_USER_ID", chatUserId);
                startActivity(intent0);
                break;

            case R.id.sendButton:
                EventTracker.onEvent("Messages_sx");
                // The text is trimmed before it is handed on, so a message of only spaces arrives
                // as an empty string.
                sendMessage(inputEditText2.getText().toString().trim());
                break;

            default:
                break;
        }
    }

}
