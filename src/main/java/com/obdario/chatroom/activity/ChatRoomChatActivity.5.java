package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.android.gms.common.internal.c_2;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.message.codec.ChatMessageJson;
import com.ms.rensavio.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback,
        EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {
    private ChatRoomBannerView bannerView;
    String chatChannel;
    private TextView titleText;
    public boolean fragmentShown;

    View contentView;
    XListView messageListView;
    private int lastMessageIndex;
    public String currentFragmentTag;
    public EditText inputEditText;
    AutoHeightLayout autoHeightLayout;
    TextView audioHintView;

    ChatRoomMessageAdapter2 messageAdapter;
    private boolean forbidden;
    private FrameLayout atMeCountLayout;
    private TextView atMeTitle;
    private ImageView iconView;
    private AbsListView.LayoutParams listLayoutParams;
    public SendBean sendBean;
    private ShareEntity shareEntity;
    List<String> atKeywords;
    List<String> atReplacements;

    private RoomCountdownTimer countDownTimer2;
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private long roomStartTime = 0L;

    public String roomId;
    private boolean isLiveRoom;
    private boolean isHistoryLoaded = false;
    private String cameraImagePath = null;
    private String outputFilePath = null;
    /**
     * A LinkedHashMap keeps mentions in the order they were added. It is cleared after each send.
     */
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<String, String>();
    private Gson gson = new Gson();
    private int pendingCount = 0;

    /**
     * Shows the remaining time in whole seconds; 5999 ms left displays "5". On finish the bottom
     * bar is hidden and cancelCountDown runs.
     */
    class RoomCountdownTimer extends CountDownTimer {
        public RoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bottomLayout.setVisibility(View.GONE);
            cancelCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countDownTimer.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * Only colours the text blue. Clicking it does nothing.
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
            // no click action, only the blue text style
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Picker result: every selected item is sent on to cropping with request code 3. With
            // no data nothing happens.
            if (requestCode == 2) {//photo
                if (data != null) {
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : localMediaList) {
                        Uri fileUri = Uri.parse("file://" + localMedia.getPath());
                        startCropPhoto(fileUri, 3);
                    }
                }
                return;
            }
            // Camera result: the photo at cameraImagePath goes to cropping with request code 3.
            if (requestCode == 1) {
                Uri cameraUri = Uri.fromFile(new File(cameraImagePath));
                startCropPhoto(cameraUri, 3);
                return;
            }
        } catch (Exception e) {
            // a failed crop start is ignored
            return;
        }
        // Only the picker and camera branches are inside the try above. Errors from here on are
        // not caught by it.
        if (requestCode == 4) {// @ mention
            if (data == null) {
                return;
            }
            // The watcher is detached so the setText and mention insert below do not reach
            // inputWatcher. It is re-attached on every path once data is non-null.
            inputEditText.removeTextChangedListener(inputWatcher);
            String nickname = data.getStringExtra("KEY_NICKNAME");
            final String userid = data.getStringExtra("KEY_USERID");
            if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userid)) {
                // 64 is the code of '@'. When the text ends with a typed '@', that character is
                // dropped before atSomebodyByLongClick inserts the picked member.
                if (!TextUtils.isEmpty(inputEditText.getText().toString())
                        && (64 == inputEditText.getText().toString().charAt(inputEditText.getText().toString().length() - 1))) {
                    String chatMsg = inputEditText.getText().toString().substring(0,
                            inputEditText.getText().toString().length() - 1);
                    inputEditText.setText(chatMsg);
                    atMeTitle.setVisibility(View.VISIBLE);
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            c_2.b(ChatRoomChatActivity.this, inputEditText);
                        }
                    }, 200);
                }
                atSomebodyByLongClick(null, nickname, userid);
            }
            inputEditText.addTextChangedListener(inputWatcher);
            return;
        }

        // A returned profile edit refreshes the cached member with that userid. An unknown userid
        // is ignored.
        if (requestCode == 200) {
            if (data == null) {
                return;
            }
            String userid = data.getStringExtra("userid");
            String avatar = data.getStringExtra("avatar");
            String nickname = data.getStringExtra("nickname");
            ChatRoomMember member = memberGroups.membersByUserId.get(userid);
            if (member != null) {
                member.avatar = avatar;
                member.nickname = nickname;
                messageAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Past this point only crop results (code 3) are handled.
        if (requestCode != 3) {
            return;
        }
        if (data == null) {
            return;
        }
        try {
            if (Uri.fromFile(new File(outputFilePath)) == null) {
                return;
            }
            final Bitmap cameraBitmap = BitmapFactory.decodeFile(outputFilePath);
            // Each crop gets a new file named by the current time in milliseconds, e.g.
            // imageCacheDir/<millis>.jpg.
            final String filePath = StorageUtils2.imageCacheDir + "/" + System.currentTimeMillis() + ".jpg";
            File headPicFolder = new File(StorageUtils2.headPicDir);
            if (!headPicFolder.exists()) {
                headPicFolder.mkdirs();
            }
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(filePath);
                cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (FileNotFoundException e) {
            } finally {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                // The bitmap is recycled in finally, so it must not be used after this block.
                cameraBitmap.recycle();
            }

            if (filePath != null) {
                startRefreshAnimation();
                startProgressAnimation();
                isHistoryLoaded = false;
                // The send runs 250 ms later, after the refresh and progress animations have
                // started.
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (requestCode == 3) {
                            sendImageMessage(filePath, filePath.length());
                        }
                    }
                }, 250);
            }
        } catch (Exception e) {
            // a failed image save is ignored
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the open bottom panel and only finishes the screen once it is
        // closed.
        if (autoHeightLayout.isAutoViewVisible()) {
            hideAutoHeightLayout();
        } else {
            // Back is swallowed while the red packet fragment is the current one.
            if ("LiveShowRedPacketFragment".equals(currentFragmentTag)) {
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_right:
            case R.id.iv_tag:
                // With familyFlag 1 the member list opens and needs a non-empty room_id. Otherwise
                // the family detail opens, but only when familyid is set.
                if (ChatMessageJson.familyFlag == 1) {
                    if (memberGroups == null || memberGroups.memberGroups == null || sendBean == null || sendBean.init == null || StringUtils.isNullString(sendBean.init.room_id)) {
                        return;
                    }
                    Intent usersIntent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                    usersIntent.putExtra("sendBean", sendBean);
                    usersIntent.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(usersIntent);
                } else if (sendBean != null && sendBean.init != null && StringUtils.isNotNullString(sendBean.init.familyid)) {
                    Intent intent = new Intent(this, FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_gif:
                showGiftFragment(null, null);
                break;
            case R.id.btn_function:
                toggleKeyboard(true);
                break;
            case R.id.sendButton:
                // A muted user only gets the toast. The typed text stays in the box.
                if (forbidden) {
                    ToastHelper.getInstance().showToast(this, "\u60a8\u5df2\u88ab\u7981\u8a00", 1);
                    return;
                }

                // topEnabled is checked first. isLiveRoom only matters when topEnabled is false.
                if (ChatMessageJson.topEnabled) {
                    // The stored "goldcoin" value is reduced by pendingCount and written back
                    // before the check, even when negative. For example, 10 with 3 pending stores
                    // 7 and sends. 2 with 3 pending stores -1 and calls openCameraIfPermitted
                    // instead.
                    int curGold = Integer.parseInt(c_2.a("goldcoin", ""));
                    curGold = curGold - pendingCount;
                    c_2.b("goldcoin", curGold + "");
                    if (curGold < 0) {
                        openCameraIfPermitted();
                        return;
                    }
                } else if (isLiveRoom) {
                    openCameraIfPermitted();
                    return;
                }
                if (shareEntity != null) {
                    String content = inputEditText.getText().toString();
                    // atKeywords and atReplacements are paired by index. Each keyword found in the
                    // text is replaced by its counterpart before sending, and only when
                    // shareEntity is set.
                    if (atReplacements != null && atReplacements.size() > 0) {
                        for (int i = 0; i < atReplacements.size(); i++) {
                            String replaceName = atReplacements.get(i);
                            String target = atKeywords.get(i);
                            if (content.contains(target)) {
                                content = content.replace(target, replaceName);
                            }
                        }
                        inputEditText.setText(content);
                    }
                }

                sendText(inputEditText.getText());
                inputEditText.getText().clear();
                // The mentions collected for this message are dropped so they do not carry over to
                // the next one.
                if (atUserMap != null) {
                    atUserMap.clear();
                }
                break;
            case R.id.view_mask:
                hideAutoHeightLayout();
                break;
            case R.id.send_gift_btn:
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        c_2.a(ChatRoomChatActivity.this, inputEditText);
                    }
                });
                showGiftFragment(null, null);
                break;
            case R.id.backButton:
                if (audioHintView.getVisibility() == View.VISIBLE) {
                    showTextInput();
                } else {
                    showKeyboardInput();
                    c_2.a(ChatRoomChatActivity.this, inputEditText);
                }
                // The panel height is reset to 0 after either input mode is chosen.
                autoHeightLayout.setAutoViewHeight(0);
                break;
            case R.id.fl_at_me:
                if (sendBean == null || sendBean.init == null || memberGroups.membersByUserId == null) {
                    return;
                }
                final Intent intent = new Intent(this, FamilyAtMeActivity.class);
                startActivity(intent);

                // Mentions are stored per user under "atme" plus the user id. Only the first entry
                // for this roomId is removed, then the list is written back.
                String atStrJson = c_2.a("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
                List<AtMeBean> atMeBeans = null;
                if (!TextUtils.isEmpty(atStrJson)) {
                    atMeBeans = gson.fromJson(atStrJson, new AtMeBeanListToken(this).getType());
                }
                if (atMeBeans != null) {
                    for (int i = 0; i < atMeBeans.size(); i++) {
                        AtMeBean atMeBean = atMeBeans.get(i);
                        if (!TextUtils.isEmpty(roomId)
                                && roomId.equals(atMeBean.getMessageroomid())) {
                            atMeBeans.remove(atMeBean);
                            break;
                        }
                    }
                }
                String atMeStr = gson.toJson(atMeBeans);
                c_2.b("atme" + ApplicationBase.getUserLoginInfo().getUserid(), atMeStr);
                atMeCountLayout.setVisibility(View.GONE);
                // EVENT_CODE_0037 tells other listeners that the mention entries have changed.
                EventMessage msg = new EventMessage<>();
                msg.setTag("EVENT_CODE_0037");
                EventBusHelper.getInstance().sendEvent(msg);
                break;
            case R.id.fl_container:
                closeCurrentFragment();
                break;
            case R.id.ll_apply:
                Intent applyIntent = new Intent(this, ApplyListActivity.class);
                startActivity(applyIntent);
                break;
        }
    }

}
