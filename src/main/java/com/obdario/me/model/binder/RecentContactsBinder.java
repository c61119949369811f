/*
 * Binds RecentMessage items into contact rows showing avatar, name, gender icon, age, sign text
 * and an optional playable sign sound, and turns taps and long presses into navigation, follow,
 * unfollow and fan-removal requests. Each action first stores its target UserInfo in the shared
 * userInfo field, then starts an async task with this binder as callback; doAfterAscTask and
 * mHandler later read that field to update the same user and refresh the adapter. Sign-sound
 * playback goes from the click, through an optional server check, to either a local path posted to
 * mHandler as message 2023 or a DownloadTask given mHandler. SoundManager events are then relayed
 * back to mHandler as messages 25 and 26, which toggle the playing flag. The context and activity
 * fields are set only once a ViewHolder has been created, and setName decides which long-press
 * menu appears.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.TextHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.http.DownloadTask;
import com.obdario.me.asynctask.RelateSignSoundAsyncTask;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusAsyncTask;
import com.obdario.nearby.asynctask.DelFunsAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.gms.common.internal.AppPrefs;

import app.audio.SoundManager;
import app.text.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class RecentContactsBinder extends ItemViewBinder<RecentMessage, RecentContactsBinder.ViewHolder> implements AsyncTaskCallback {
    /**
     * Taken from the most recently created ViewHolder's item view, so it is null until the first
     * holder exists; it is used to start activities and show dialogs.
     */
    private Context               context;
    /**
     * Set through setName: "focus" or "fans" selects the long-press menu, and any other value, or
     * null, gives no menu.
     */
    private String name;
    /**
     * One player serves every row, so starting a sign sound goes through stopPlayAudio and ends
     * whatever was playing before.
     */
    private SoundManager          manager  = new SoundManager();
    /**
     * The user the latest action targets; it is set before each follow, unfollow, fan-removal or
     * playback request and read back by doAfterAscTask and mHandler when that request completes.
     */
    UserInfo userInfo = null;
    private UserInfoFacade biz = new UserInfoFacade();
    /**
     * The hosting context cast to FriendsActivity in the ViewHolder constructor, so the list must
     * live in a FriendsActivity or the cast throws ClassCastException; its getFromPage value
     * changes how rows behave.
     */
    private FriendsActivity activity;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentMessage item ) {
        // Resolves the user once per item and caches it on the item, so later binds of the same
        // RecentMessage skip the lookup; the result stays null when loadOtherBean with the key
        // "userid" returns null.
        if(item.getUserInfo() == null) {
            String userid = item.getUserid();
            UserInfo userInfo = CommonUtils.loadOtherBean(ApplicationBase.instance, "userid") == null ? null : CommonUtils.loadUserInfo(ApplicationBase.instance,"userid",userid);
            item.setUserInfo(userInfo);
        }
        UserInfo userInfo = item.getUserInfo();
        // Rows with no user info clear the holder's tags and text, so nothing from an earlier
        // bind is kept.
        if (userInfo != null) {
            // Passes null instead of an empty avatar string.
            ImageLoader.getInstance().displayImage(StringUtils.isNullString(userInfo.getAvatar()) ? null : userInfo.getAvatar(), holder.iv_header, DisplayOptions.roundedHeaderOptions5dp);
            // The tag carries the UserInfo to the click and long-click listeners, which read it
            // back with getTag.
            holder.rel_item_layout.setTag(userInfo);
            setUserSex(holder,userInfo);
            setSignSound(holder,userInfo,context);
            holder.tv_signtext.setText(TextUtils.isEmpty(userInfo.getSigntext()) ? "" : userInfo.getSigntext());
            holder.tv_age.setText(TextUtils.isEmpty(userInfo.getAge()) ? "": userInfo.getAge());
            // Draws the play or idle icon from the user's playing flag, so an adapter refresh
            // after any playback change redraws every visible row.
            handleSignsound(holder,userInfo);

            // Only an isfollowed value of 3 shows the follow button, and that row shows the
            // nickname even when a remark exists; for example "3" shows tv_focus with the
            // nickname, while "1" hides it and prefers the remark.
            if (!TextUtils.isEmpty(userInfo.getIsfollowed()) && Integer.parseInt(userInfo.getIsfollowed()) == 3) {
                holder.tv_focus.setTag(userInfo);
                holder.tv_focus.setVisibility(View.VISIBLE);
                holder.tv_username.setText(!TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : "");
                // Rows in a list opened from FamilyShareActivity never show the follow button.
                if (activity!=null&&FamilyShareActivity.class.getName().equals(activity.getFromPage())) {
                    holder.tv_focus.setVisibility(View.GONE);
                }
            }else {
                holder.tv_focus.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userInfo.getRemark())) {
                    holder.tv_username.setText(userInfo.getRemark());
                } else {
                    holder.tv_username.setText(!TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : "");
                }
            }
            // The friend tag appears only when isfollowed is exactly "1".
            holder.tv_friend_tag.setVisibility("1".equals(userInfo.getIsfollowed()) ? View.VISIBLE : View.GONE);
        } else {
            holder.rel_item_layout.setTag(null);
            holder.tv_focus.setTag(null);
            holder.tv_focus.setVisibility(View.GONE);
            holder.rel_signsound.setTag(null);
            holder.rel_signsound.setVisibility(View.GONE);
            holder.tv_username.setText("");
            holder.tv_signtext.setText("");
            holder.tv_age.setText("");
            holder.tv_friend_tag.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_recent_contacts, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds one row's views; its constructor also refreshes the binder's shared context and
     * activity fields and wires the shared listeners to the clickable views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView       iv_header,iv_signsound,iv_signsound_anim,user_noble_ico;
        TextView tv_username,fansList_bottom_line,tv_signsound,tv_signtext,tv_friend_tag,tv_age,tv_focus;
        RelativeLayout rel_item_layout,rel_signsound,ll_user_sex;

        ViewHolder(View itemView) {
            super(itemView);
            // Each new holder overwrites the binder-wide context and activity, and every listener
            // and callback uses these latest values.
            context = itemView.getContext();
            activity = (FriendsActivity) context;
            iv_header = (ImageView) itemView.findViewById(R.id.iv_icon_image);
            tv_friend_tag = (TextView) itemView.findViewById(R.id.tv_friend_tag);
            tv_username = (TextView) itemView.findViewById(R.id.user_name);
            ll_user_sex = (RelativeLayout) itemView.findViewById(R.id.ll_user_sex);
            tv_age = (TextView) itemView.findViewById(R.id.tv_user_age);
            iv_signsound = (ImageView) itemView.findViewById(R.id.iv_user_signsound);
            iv_signsound_anim = (ImageView) itemView.findViewById(R.id.iv_user_signsound_anim);
            rel_item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            tv_signtext = (TextView) itemView.findViewById(R.id.tv_signtext);
            user_noble_ico = (ImageView) itemView.findViewById(R.id.user_noble_ico);
            fansList_bottom_line = (TextView) itemView.findViewById(R.id.bottom_line);
            tv_signsound = (TextView) itemView.findViewById(R.id.tv_signsound);
            tv_focus = (TextView) itemView.findViewById(R.id.tv_focus);
            rel_signsound = (RelativeLayout) itemView.findViewById(R.id.rl_user_signsound);
            // The same listener instances serve every holder; they tell views apart by id and read
            // the row's user from the view tag.
            rel_signsound.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnLongClickListener(mOnLongClickListener);
            tv_focus.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * A long press on a row offers one action chosen by name and confirmed through an
     * ActionDialog; it always returns true, so the press is consumed.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    UserInfo info = (UserInfo) v.getTag();

					// No menu appears for rows opened from FamilyShareActivity, for untagged rows,
					// or for the user whose id is "8000".
					if(activity != null && FamilyShareActivity.class.getName().equals(activity.getFromPage())){
						return true;
					}
                    if(info == null || "8000".equals(info.getUserid())){
                        return true;
                    }


                    // For "focus" the only entry, index 0, unfollows the user; for "fans" index 0
                    // removes the follower.
                    if("focus".equals(name)) {

                        List<MenuItem> menuItems = new ArrayList<>(4);
                        menuItems.add(new MenuItem(0, "取消关注"));
                        ActionDialog actionDialog = new ActionDialog(v.getContext());
                        actionDialog.setTitle(info.getNickname());
                        actionDialog.setCanceledOnTouchOutside(true);
                        actionDialog.setMenuItems(menuItems, false);
                        // The dialog carries the UserInfo, so the callback reads the pressed row's
                        // user back from it.
                        actionDialog.setData(info);
                        actionDialog.setCallBack(new ActionDialog.ActionCallBack() {
                            @Override
                            public void CallBack(int which, ActionDialog actionDialog,
                                                 Object o, Object o2) {
                                UserInfo mInfo = (UserInfo) actionDialog.getData();
                                if (which == 0) {
                                    // Stored before the task starts, because doAfterAscTask learns
                                    // which user the result belongs to only from this field.
                                    userInfo = mInfo;
                                    new CancelFocusAsyncTask(RecentContactsBinder.this).executeTask(new String[]{mInfo.getUserid()});
                                }
                            }
                        });
                        actionDialog.show();
                    }else if("fans".equals(name)) {

                        List<MenuItem> menuItems = new ArrayList<>();
                        menuItems.add(new MenuItem(0, "移除粉丝"));
                        ActionDialog actionDialog = new ActionDialog(v.getContext());
                        actionDialog.setTitle(info.getNickname());
                        actionDialog.setCanceledOnTouchOutside(true);
                        actionDialog.setMenuItems(menuItems, false);
                        actionDialog.setData(info);
                        actionDialog.setCallBack(new ActionDialog.ActionCallBack() {
                            @Override
                            public void CallBack(int which, ActionDialog actionDialog,
                                                 Object o, Object o2) {
                                UserInfo mInfo = (UserInfo) actionDialog.getData();
                                if (which == 0) {
                                    // Same hand-off as the unfollow branch; doAfterAscTask picks
                                    // it up when a DelFunsBean arrives.
                                    userInfo = mInfo;
                                    new DelFunsAsyncTask(RecentContactsBinder.this).executeTask(new String[]{mInfo.getUserid()});
                                }
                            }
                        });
                        actionDialog.show();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Shared by the row, the sign-sound area and the follow button; each case reads its UserInfo
     * from the clicked view's tag and stops when that tag is null.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    UserInfo userInfo = (UserInfo) v.getTag();

                    if(userInfo == null) {
                        return;
                    }
                    // The hosting activity's fromPage picks one of three outcomes. From
                    // ChooseRechargeWayActivity, the username is returned with result code 1001
                    // and the list closes. From FamilyShareActivity, a chat opens with the share
                    // body and showNextGift's value as familyId, and the list closes. Otherwise
                    // the user's detail page opens.
                    if (activity != null && ChooseRechargeWayActivity.class.getName().equals(activity.getFromPage())) {
                        Intent intent=new Intent();
                        intent.putExtra("username", userInfo.getUsername());
                        activity.setResult(1001,intent);
                        activity.finish();
                        return;
                    } else if (activity!=null&&FamilyShareActivity.class.getName().equals(activity.getFromPage())) {
                        Intent intent = new Intent(context, NewChatActivity.class);
                        intent.putExtra("userid", userInfo.getUserid());
                        intent.putExtra("shareBody", activity.getShareBody());
                        intent.putExtra("familyId", activity.showNextGift());
                        context.startActivity(intent);
                        activity.finish();
                        return;
                    } else {
                        Intent intent = new Intent(context,UserInfoDetailActivity.class);
                        intent.putExtra("userid", userInfo.getUserid());
                        intent.putExtra("userInfo", userInfo);
                        intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(userInfo.getAvatar()));
                        context.startActivity(intent);
                    }
                    break;
                case R.id.rl_user_signsound:
                    // This userInfo is the local declared in the item_layout case, since switch
                    // cases share one scope; the field is reached through
                    // RecentContactsBinder.this.
                    userInfo = (UserInfo) v.getTag();
                    // Clears the playing flag of a different user played before, so after the next
                    // refresh only the tapped row can show as playing.
                    if (RecentContactsBinder.this.userInfo !=null&&RecentContactsBinder.this.userInfo != userInfo) {
                        RecentContactsBinder.this.userInfo.setPlaying(false);
                    }
                    RecentContactsBinder.this.userInfo = userInfo;
                    if (RecentContactsBinder.this.userInfo == null) {
                        return;
                    }
                    // Playback always stops first, so a second tap on a playing row stops it and
                    // clears its flag, while a tap on an idle row starts loading its sound.
                    stopPlayAudio();
                    if (!RecentContactsBinder.this.userInfo.isPlaying()) {
                        playUserVoice(RecentContactsBinder.this.userInfo.getSignsound(), RecentContactsBinder.this.userInfo.getUserid());
                    } else {
                        RecentContactsBinder.this.userInfo.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                case R.id.tv_focus:
                    // A follow request for a row whose isfollowed is 3; on success, doAfterAscTask
                    // sets isfollowed to "1".
                    userInfo = (UserInfo) v.getTag();
                    if(userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())){
                        RecentContactsBinder.this.userInfo = userInfo;
                        new AddFollowAsyncTask(RecentContactsBinder.this).executeTask(new String[]{userInfo.getUserid()});
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Relays SoundManager track events to mHandler as messages so the UI work runs on the
     * handler's thread: events 2 and -1 become message 25, event 1 becomes message 26, and other
     * events are ignored.
     */
    SoundManager.SoundListener soundCallBack = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.PlayerThread arg0, int arg1) {
            switch (arg1) {
                case 2:
                case -1: {
                    Message message = new Message();
                    message.what = 25;
                    message.arg1 = arg1;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                    break;
                }
                case 1: {
                    Message message = new Message();
                    message.what = 26;
                    mHandler.sendMessage(message);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread arg0, long arg1, float arg2) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean arg1) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread arg0, long arg1, float arg2) {
        }
    };
    /**
     * Created without a Looper argument, so it runs on the thread that constructed the binder; it
     * acts on the shared userInfo field that the sign-sound click set before playback began.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Message 25 clears the playing flag and stops the player, and 26 sets the flag;
                // both refresh the adapter so handleSignsound redraws the icons.
                case 25:
                    userInfo.setPlaying(false);
                    getAdapter().notifyDataSetChanged();
                    stopPlayAudio();
                    break;
                case 26:
                    userInfo.setPlaying(true);
                    getAdapter().notifyDataSetChanged();
                    break;
                // Message 2023 carries a local file path. It replaces the user's signsound with
                // that path, so a later tap uses the path, and it starts playback only when the
                // path is non-empty.
                case 2023:
                    String destPath = (String) msg.obj;
                    userInfo.setSignsound(destPath);
                    if (!TextUtils.isEmpty(destPath)) {
                        playAudio(destPath);
                        userInfo.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 2024:
                    // Message 2024 only shows a network error toast and leaves the playing state
                    // as it is.
                    ToastUtil.showToast("网络异常，请检查网络");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Formats the timestamp passed to addFriend as month-day hour:minute in the default locale,
     * with no year or seconds.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Does nothing for an empty sound path. When the check_signsound preference is "1", the server
     * check runs first and playback continues from doAfterAscTask; otherwise the sound is fetched
     * or played straight away.
     */
    public void playUserVoice(String soundPath, String userid) {
        if (!TextUtils.isEmpty(soundPath)) {
            String value = AppPrefs.getString("check_signsound", "0");
            if (StringUtils.isNotNullString(value) && "1".equals(value)) {
                getServiceCheckSign(userid);
            } else {
                downOrPlayVoice(soundPath);
            }
        }
    }

    /**
     * Refreshes the list and shows the first-play hint here, but the sound itself starts later,
     * when message 2023 reaches mHandler.
     */
    private void downOrPlayVoice(String voice) {
        getAdapter().notifyDataSetChanged();
        if (StringUtils.isNotNullString(voice)) {
            DownMusic(voice, mHandler);
        }
        checkSHowPlayToast();
    }

    /**
     * The task reports to doAfterAscTask, which relies on userInfo still pointing at the same
     * user.
     */
    private void getServiceCheckSign(String userid) {
        RelateSignSoundAsyncTask task = new RelateSignSoundAsyncTask(this);
        task.executeTask(new String[]{userid});
    }

    /**
     * Dispatches by result type, and each branch acts on the userInfo field set by the request
     * that started the task.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof RelateSignSoundBean) {
            RelateSignSoundBean bean = (RelateSignSoundBean) baseBean;
            int errno = bean.getErrno();
            // With errno 0, playback continues with the field's signsound; otherwise the dialog
            // described by the result is shown, when there is one and a context exists.
            if (errno == 0) {
                downOrPlayVoice(userInfo.getSignsound());
            } else {
                if (bean.getDialog() != null && null != this.context) {
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.handleButtonClick(this.context, 0, "", bean.getDialog());
                }
            }
        } else if (baseBean instanceof AddFollowBean) {
            // The content toast shows whenever the content is non-empty, whether or not the follow
            // succeeded.
            if (baseBean.getErrno() == 0) {
                if (userInfo != null) {
                    userInfo.setIsfollowed("1");
                    getAdapter().notifyDataSetChanged();
                }
            }
            if(!TextUtils.isEmpty(baseBean.getContent())){
                ToastUtil.showToastWithIcon(context, baseBean.getContent(), R.drawable.ms_success_icon);
            }
        }else if (baseBean instanceof DelfollowBean) {
            // After an unfollow, isfollowed "1" becomes "3" and any other non-empty value becomes
            // "0", and the new state is saved through biz.addFriend with a timestamp. An empty
            // isfollowed is left unchanged and not saved.
            if (baseBean.getErrno() == 0) {
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getIsfollowed())) {
                        if (userInfo.getIsfollowed().equals("1")) {
                            userInfo.setIsfollowed("3");
                            biz.addFriend(userInfo.getUserid(), "3", mDateFormat.format(new Date()));
                        } else {
                            userInfo.setIsfollowed("0");
                            biz.addFriend(userInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }
                    }
                    // Writes the current user's following count, parsed as an integer, or "0" when
                    // it does not parse, through setUserField.
                    biz.setUserField(ApplicationBase.getCurrentUser().getUserid(),
                            String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getCurrentUser().getFollowing())));
                    getAdapter().getItems().remove(userInfo);
                    getAdapter().notifyDataSetChanged();
                }
            }
        } else if (baseBean instanceof DelFunsBean) {
            if (baseBean.getErrno() == 0) {
                if (userInfo != null) {

                    if (!TextUtils.isEmpty(userInfo.getIsfollowed())) {
                        // Removing a fan maps "1" to "2" and any other non-empty value to "0",
                        // saved the same way as an unfollow, and ends with a success toast.
                        if (userInfo.getIsfollowed().equals("1")) {
                            userInfo.setIsfollowed("2");
                            biz.addFriend(userInfo.getUserid(), "2", mDateFormat.format(new Date()));
                        } else {
                            userInfo.setIsfollowed("0");
                            biz.addFriend(userInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }
                    }
                    biz.setUserField(ApplicationBase.getCurrentUser().getUserid(),
                            String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getCurrentUser().getFollowing())));
                    getAdapter().getItems().remove(userInfo);
                    getAdapter().notifyDataSetChanged();
                    ToastUtil.showToast("移除粉丝成功");
                }
            }
        }
    }

    public void dobeforeAscTask() {

    }

    /**
     * 播放录音
     */
    public void playAudio(String path) {
        // The listener is attached before playFile so that track events from this playback reach
        // mHandler.
        manager.listener = soundCallBack;
        manager.setSpeakerOn(true);
        manager.playFile(path);
        checkSHowPlayToast();
    }

    /**
     * Shows the hold-to-ear hint only while the FirstPlay preference is false, then sets it; so it
     * returns true once and false on every later call.
     */
    public boolean checkSHowPlayToast() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {

            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Also turns the speaker off, undoing setSpeakerOn(true) from playAudio.
     */
    public void stopPlayAudio() {
        manager.stopPlaying();
        manager.setSpeakerOn(false);
    }

    /**
     * The destination is the audio directory plus the file name derived from url. A value not
     * starting with "http" is treated as already on disk and posted at once as message 2023 with
     * that built path, not the original value. An http URL goes to a DownloadTask that saves to
     * the same path and reports to mHandler2.
     */
    public void DownMusic(String url, Handler mHandler2) {
        String name = MediaManager.getFileName(url);
        String destPath = StorageUtils2.audioDir + "/" + name;
        if (!url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = destPath;
            mHandler2.sendMessage(message);
        } else {
            DownloadTask task = new DownloadTask(url, mHandler2);
            task.setUrl(url);
            task.setSavePath(destPath);
            task.start();
        }
    }

    /**
     * Gender "1" shows the male icon, "2" the female icon, and an empty value or "3" clears the
     * background; any other value leaves the background from the holder's previous bind.
     */
    private void setUserSex(@NonNull ViewHolder holder, @NonNull UserInfo bean) {
        // 用户性别
        if (!TextUtils.isEmpty(bean.getGender()) && !bean.getGender().equals("3")) {
            if (bean.getGender().equals("1")) {
                holder.ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (bean.getGender().equals("2")) {
                holder.ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            holder.ll_user_sex.setBackgroundResource(0);
        }
    }

    /**
     * A non-empty signsound shows the sound area and tags it with the user for the click listener;
     * otherwise the area is hidden.
     */
    private void setSignSound(@NonNull ViewHolder holder, @NonNull UserInfo bean, Context mContext) {
        if (!TextUtils.isEmpty(bean.getSignsound())) {
            holder.rel_signsound.setVisibility(View.VISIBLE);
            holder.rel_signsound.setTag(bean);
            String time = bean.getSignsoundtime();
            // 语音时长
            ViewGroup.LayoutParams lp = holder.rel_signsound.getLayoutParams();
            // A null duration, or one shorter than three characters, keeps the normal width, and
            // three or more characters use the wider one; for example "15" stays narrow and "120"
            // widens.
            lp.width = mContext.getResources().getDimensionPixelSize(time == null || time.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
            holder.rel_signsound.setLayoutParams(lp);
            if (!TextHelper.isEmpty(bean.getSignsoundtime())) {
                holder.tv_signsound.setVisibility(View.VISIBLE);
                // The duration is labelled with two apostrophes, so "15" displays as 15''.
                holder.tv_signsound.setText(bean.getSignsoundtime() + "''");
            } else {
                holder.tv_signsound.setVisibility(View.GONE);
            }
        } else {
            holder.rel_signsound.setVisibility(View.GONE);
        }
    }

    private void handleSignsound(@NonNull ViewHolder holder,@NonNull UserInfo item){
        // Clears any view animation before redrawing; a playing user gets a looping frame
        // animation, started at once, in place of the static icon.
        holder.iv_signsound_anim.clearAnimation();
        if(item.isPlaying()){
            holder.iv_signsound.setVisibility(View.GONE);
            holder.iv_signsound_anim.setVisibility(View.VISIBLE);
            AnimationDrawable mAnimationDrawable = null;
            mAnimationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
            mAnimationDrawable.setOneShot(false);
            holder.iv_signsound_anim.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.start();
        }else{
            holder.iv_signsound.setVisibility(View.VISIBLE);
            holder.iv_signsound_anim.setVisibility(View.GONE);
        }
    }
}
