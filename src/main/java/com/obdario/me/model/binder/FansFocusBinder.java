/*
 * Binds each UserBaseInfo row of a follower or following list shown in FriendsActivity: avatar,
 * name or remark, gender icon, age, signature text, a voice-signature bubble and a follow button.
 * Taps and long presses open a profile, return a pick to the calling screen, or follow, unfollow
 * or remove a follower through async tasks. Those tasks report back in doAfterAscTask, which edits
 * the row's follow status, the local store and the list. A voice signature passes through an
 * optional server check when the check_signsound preference is 1, then a download or local path,
 * then SoundManager, and mHandler turns download and player events into row refreshes. The
 * userBaseInfo field marks the row that any pending task or playback refers to.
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
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.TextHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyShareActivity;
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
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.http.DownloadTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;
import app.audio.SoundManager;
import com.obdario.blacklist.dao.UserInfoFacade;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Implements AsyncTaskCallback so that the follow, unfollow, remove-follower and signature-check
 * tasks created with this binder report back to doAfterAscTask.
 */
public class FansFocusBinder extends ItemViewBinder<UserBaseInfo, FansFocusBinder.ViewHolder> implements AsyncTaskCallback {
    /**
     * Each ViewHolder constructor fills in this field and the next one from the item view's
     * context, so both are null until the first holder exists. The activity is that same context
     * cast to FriendsActivity, and it supplies getFromPage for the caller checks.
     */
    private Context             context;
    private FriendsActivity     activity;

    /**
     * There is one player for the whole list, so starting a new signature first stops whatever row
     * was playing through stopPlayAudio.
     */
    private SoundManager        manager       = new SoundManager();
    /**
     * This is the row the current action belongs to. It is set by a signature tap, a follow tap or
     * a dialog choice, and read later by mHandler and doAfterAscTask. Only one action can be
     * tracked at a time, and a newer tap replaces it.
     */
    UserBaseInfo                userBaseInfo = null;
    /**
     * Set through setName. The value "focus" gives the unfollow menu and the follow-someone empty
     * text, and "fans" gives the remove-follower menu. Any other value shows no long-press menu.
     */
    private String              name;
    private UserInfoFacade      biz = new UserInfoFacade();

    /**
     * This list is checked after a removal, and when it is empty a CommonEmptyBinder.EmptyItem is
     * added; a null list skips that step.
     */
    private Items               items;

    /**
     * Formats the time stored with each addFriend call as month-day hour:minute, with no year.
     */
    private SimpleDateFormat    mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public void setItems(Items items) {
        this.items = items;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_fans_focus, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every visible part is set on each bind, in both its shown and hidden states, because holders
     * are reused and would otherwise keep the previous row's values.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserBaseInfo userBaseInfo) {
        ImageLoader.getInstance().displayImage(userBaseInfo.getAvatar(), holder.iv_header, DisplayOptions.roundedHeaderOptions5dp);
        // The click and long-click listeners recover the touched user from this tag; the signature
        // bubble and the follow button are tagged the same way.
        holder.rel_item_layout.setTag(userBaseInfo);

        CommonUtils.setRedIfNonZero("#000000", holder.tv_username, userBaseInfo.getNobility_level());

        setUserSex(holder, userBaseInfo);

        //签名语音
        setSignSound(holder, userBaseInfo, context);

        holder.tv_signtext.setText(TextUtils.isEmpty(userBaseInfo.getSigntext()) ? "" : userBaseInfo.getSigntext());
        holder.tv_age.setText(TextUtils.isEmpty(userBaseInfo.getAge()) ? "" : userBaseInfo.getAge());

        // Chooses the static icon or the looping animation from the row's playing flag, which the
        // click listener and mHandler set before they refresh the adapter.
        handleSignsound(holder, userBaseInfo);

        // An empty isfollowed, or any value other than 3, hides the follow button and prefers the
        // remark over the nickname; 3 shows the button with the nickname. For example, "1" hides
        // the button here, and below it shows the mutual-follow tag.
        if (TextUtils.isEmpty(userBaseInfo.getIsfollowed()) || Integer.parseInt(userBaseInfo.getIsfollowed()) != 3){
            holder.tv_focus.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(userBaseInfo.getRemark())) {
                holder.tv_username.setText(userBaseInfo.getRemark());
            } else {
                holder.tv_username.setText(!TextUtils.isEmpty(userBaseInfo.getNickname()) ? userBaseInfo.getNickname() : "");
            }
        }else {
            holder.tv_focus.setTag(userBaseInfo);
            holder.tv_focus.setVisibility(View.VISIBLE);
            holder.tv_username.setText(!TextUtils.isEmpty(userBaseInfo.getNickname()) ? userBaseInfo.getNickname() : "");

            // When the list is opened from FamilyShareActivity, a row tap only starts a share
            // chat, so the follow button is hidden even for status 3.
            if (activity != null && FamilyShareActivity.class.getName().equals(activity.getFromPage())){
                holder.tv_focus.setVisibility(View.GONE);
            }
        }
        // Only isfollowed "1" shows the mutual-follow tag. A successful follow sets that value, so
        // the tag appears after the refresh.
        holder.tv_friend_tag.setVisibility("1".equals(userBaseInfo.getIsfollowed()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置签名语音信息
     */
    private void setSignSound(@NonNull ViewHolder holder, @NonNull UserBaseInfo userBaseInfo, Context context) {

        // 有签名语音信息则显示控件
        if (!TextUtils.isEmpty(userBaseInfo.getSignsound())) {
            // The bubble is tagged so that a tap on it knows whose signature to play.
            holder.rel_signsound.setVisibility(View.VISIBLE);
            holder.rel_signsound.setTag(userBaseInfo);

            String signSoundTime = userBaseInfo.getSignsoundtime();
            ViewGroup.LayoutParams params = holder.rel_signsound.getLayoutParams();
            // A duration string shorter than three characters, such as "9" or "45", gets the
            // normal width; "120" and longer get the expanded width.
            params.width = context.getResources().getDimensionPixelSize(signSoundTime.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
            holder.rel_signsound.setLayoutParams(params);

            if (!TextHelper.isEmpty(userBaseInfo.getSignsoundtime())) {
                holder.tv_signsound.setVisibility(View.VISIBLE);
                // Appends two apostrophes to the seconds, so "45" is shown as 45''.
                holder.tv_signsound.setText(userBaseInfo.getSignsoundtime() + "''");
            } else {
                holder.tv_signsound.setVisibility(View.GONE);
            }

        } else {
            holder.rel_signsound.setVisibility(View.GONE);
        }

    }

    /**
     * 设置用户性别
     */
    private void setUserSex(@NonNull ViewHolder holder, @NonNull UserBaseInfo userBaseInfo) {
        // An empty gender or 3 clears the background so that a reused row loses its old icon. The
        // values 1 and 2 pick the two small icons, and any other value leaves the background as it
        // was.
        if (TextUtils.isEmpty(userBaseInfo.getGender()) || userBaseInfo.getGender().equals("3")) {
            holder.ll_user_sex.setBackgroundResource(0);

        } else if (userBaseInfo.getGender().equals("1")) {
            holder.ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);

        } else if (userBaseInfo.getGender().equals("2")) {
            holder.ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);

        }
    }

    /**
     * 对签名语音进行状态改变  播放动画、停止动画
     */
    private void handleSignsound(@NonNull ViewHolder holder, @NonNull UserBaseInfo userBaseInfo) {
        // Clears any view animation left over from the row this holder showed before.
        holder.iv_signsound_anim.clearAnimation();

        if (userBaseInfo.isPlaying()) {
            holder.iv_signsound.setVisibility(View.GONE);
            holder.iv_signsound_anim.setVisibility(View.VISIBLE);
            // A new AnimationDrawable is loaded on each bind and set to loop, so it keeps running
            // until a refresh binds the row as not playing.
            AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
            animationDrawable.setOneShot(false);
            holder.iv_signsound_anim.setImageDrawable(animationDrawable);
            animationDrawable.start();

        } else {
            holder.iv_signsound.setVisibility(View.VISIBLE);
            holder.iv_signsound_anim.setVisibility(View.GONE);
        }
    }

    /**
     * This is an inner class rather than a static one, so its constructor can write the binder's
     * context and activity fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView                   iv_header;
        /** 已互相关注标识. */
        TextView                    tv_friend_tag;
        TextView                    tv_username;
        RelativeLayout              ll_user_sex;
        TextView                    tv_age;
        ImageView                   iv_signsound, iv_signsound_anim;
        ImageView                   user_noble_ico;
        TextView                    tv_signtext;
        RelativeLayout              rel_item_layout;
        TextView                    fansList_bottom_line;
        TextView                    tv_signsound, tv_focus;
        RelativeLayout              rel_signsound;

        ViewHolder(View itemView) {
            super(itemView);
            // Runs for each new holder, so context and activity follow the latest inflated view.
            // onBindViewHolder and the listeners rely on them being set here first.
            context = itemView.getContext();
            activity = (FriendsActivity) context;

            iv_header = itemView.findViewById(R.id.iv_icon_image);
            tv_friend_tag = itemView.findViewById(R.id.tv_friend_tag);
            tv_username = itemView.findViewById(R.id.user_name);
            ll_user_sex = itemView.findViewById(R.id.ll_user_sex);
            tv_age = itemView.findViewById(R.id.tv_user_age);
            iv_signsound = itemView.findViewById(R.id.iv_user_signsound);
            iv_signsound_anim = itemView.findViewById(R.id.iv_user_signsound_anim);
            rel_item_layout = itemView.findViewById(R.id.item_layout);
            tv_signtext = itemView.findViewById(R.id.tv_signtext);
            user_noble_ico = itemView.findViewById(R.id.user_noble_ico);
            fansList_bottom_line = itemView.findViewById(R.id.bottom_line);
            tv_signsound = itemView.findViewById(R.id.tv_signsound);
            tv_focus = itemView.findViewById(R.id.tv_focus);
            rel_signsound = itemView.findViewById(R.id.rl_user_signsound);

            // All holders share the binder's two listeners, which tell the controls apart by view
            // id and read the user from the view's tag.
            rel_signsound.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnLongClickListener(mOnLongClickListener);
            tv_focus.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * 长按事件监听。
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Every path returns true, so a long press on a row is consumed and never also fires
            // the click.
            switch (v.getId()) {
                case R.id.item_layout:
                    UserBaseInfo info = (UserBaseInfo) v.getTag();
                    // No menu is shown when the list was opened from FamilyShareActivity.
                    if (activity != null && FamilyShareActivity.class.getName().equals(activity.getFromPage())){
                        return true;
                    }

                    // When the row has no tagged user, or the user id is 8000, the long press is
                    // consumed with no menu.
                    if (info != null) {
                        if ("8000".equals(info.getUserid())) {
                            return true;
                        }

                        if ("focus".equals(name)) {
                            final ArrayList<MenuItem> menuList = new ArrayList<>(4);
                            menuList.add(new MenuItem(0, "取消关注"));

                            ActionDialog dialog = new ActionDialog(v.getContext());
                            dialog.setTitle(info.getNickname());
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setMenuList(menuList,false);
                            dialog.setData(info);

                            dialog.setCallBack(new ActionDialog.ActionCallBack() {
                                @Override
                                public void CallBack(int position, ActionDialog dialog, Object arg2, Object arg3) {
                                    // The user is read back from the dialog's data, which was set
                                    // just above. It is stored in the userBaseInfo field so that
                                    // doAfterAscTask can update that row when the task finishes.
                                    UserBaseInfo info = (UserBaseInfo) dialog.getData();
                                    switch (position) {
                                        case 0:
                                            userBaseInfo = info;
                                            new CancelFocusAsyncTask(FansFocusBinder.this).executeTask(new String[]{info.getUserid()});
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
                            dialog.show();

                        } else if ("fans".equals(name)) {
                            final ArrayList<MenuItem> menuList = new ArrayList<>();
                            menuList.add(new MenuItem(0, "移除粉丝"));

                            ActionDialog dialog = new ActionDialog(v.getContext());
                            dialog.setTitle(info.getNickname());
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setMenuList(menuList,false);
                            dialog.setData(info);

                            dialog.setCallBack(new ActionDialog.ActionCallBack() {
                                @Override
                                public void CallBack(int position, ActionDialog dialog, Object arg2, Object arg3) {
                                    // Same pattern as the unfollow menu: the field marks the row
                                    // that the task's result is applied to.
                                    UserBaseInfo info = (UserBaseInfo) dialog.getData();
                                    switch (position) {
                                        case 0:
                                            userBaseInfo = info;
                                            new DelFunsAsyncTask(FansFocusBinder.this).executeTask(new String[]{info.getUserid()});
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                    break;
            }
            return true;
        }
    };


    /**
     * 单击事件监听器。
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_user_signsound:
                    UserBaseInfo info = (UserBaseInfo) v.getTag();
                    // Tapping another row's bubble first clears the old row's playing flag, so its
                    // animation stops at the next refresh.
                    if (userBaseInfo != null && userBaseInfo != info) {
                        userBaseInfo.setPlaying(false);
                    }

                    userBaseInfo = info;
                    if (userBaseInfo != null) {
                        // Playback stops on every tap, so a tap on the playing row acts as stop
                        // and a tap on another row switches to it.
                        stopPlayAudio();

                        if (!userBaseInfo.isPlaying()) {
                            playUserVoice(userBaseInfo.getSignsound(), userBaseInfo.getUserid());

                        } else {
                            userBaseInfo.setPlaying(false);
                            // Only the flag is cleared here; the refresh swaps the animation back
                            // to the static icon.
                            getAdapter().notifyDataSetChanged();

                        }
                    }
                    break;

                case R.id.item_layout:
                    UserBaseInfo userInfo = (UserBaseInfo) v.getTag();
                    if (userInfo != null) {

                        // When the list was opened from ChooseRechargeWayActivity, a tap returns
                        // the username with result code 1001 and closes the list instead of
                        // opening a profile.
                        if (activity != null && ChooseRechargeWayActivity.class.getName().equals(activity.getFromPage())){
                            Intent intent = new Intent();
                            intent.putExtra("username", userInfo.getUsername());
                            activity.setResult(1001,intent);
                            activity.finish();
                            return;
                        }

                        // When the list was opened from FamilyShareActivity, a tap opens a chat
                        // with that user, carrying the share body and, under familyId, the value
                        // from showNextGift, and then closes the list.
                        if (activity != null && FamilyShareActivity.class.getName().equals(activity.getFromPage())){
                            Intent intent = new Intent(context, NewChatActivity.class);
                            intent.putExtra("userid", userInfo.getUserid());
                            intent.putExtra("shareBody", activity.getShareBody());
                            intent.putExtra("familyId",activity.showNextGift());
                            context.startActivity(intent);
                            activity.finish();

                            return;
                        }
                        // In the default case the profile opens with the id, the whole user object
                        // and the avatar, which is an empty string when null.
                        Intent intent = new Intent(context, UserInfoDetailActivity.class);
                        intent.putExtra("userid", userInfo.getUserid());
                        intent.putExtra("userInfo", userInfo);
                        intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(userInfo.getAvatar()));
                        context.startActivity(intent);
                    }
                    break;

                case R.id.tv_focus:
                    // This local variable shadows the field, which is why FansFocusBinder.this is
                    // written out below so that doAfterAscTask finds the row.
                    UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag();
                    if (userBaseInfo != null && !TextUtils.isEmpty(userBaseInfo.getUserid()))
                    {
                        FansFocusBinder.this.userBaseInfo = userBaseInfo;

                        new AddFollowAsyncTask(FansFocusBinder.this).executeTask(new String[]{userBaseInfo.getUserid()});
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With check_signsound set to 1, the server check runs first and playback waits for
     * doAfterAscTask. Any other value, including the default 0, plays at once. An empty signature
     * does nothing.
     */
    public void playUserVoice( final String signsound, final String userid) {
        if (TextUtils.isEmpty(signsound)) {
            return;
        }

        String checkSintext = com.google.android.gms.common.internal.AppPrefs.getString("check_signsound", "0");
        if (StringUtils.isNotNullString(checkSintext) && checkSintext.equals("1")) {
            getServiceCheckSign(userid);
        }else{
            downOrPlayVoice(signsound);
        }
    }

    private void downOrPlayVoice(String signsound) {
        // Refreshes before fetching so that the tapped row and any previously cleared row redraw.
        // It then fetches or plays, and shows the first-play hint.
        getAdapter().notifyDataSetChanged();
        if (StringUtils.isNotNullString(signsound)) {
            DownMusic(signsound, mHandler);
        }
        checkSHowPlayToast();
    }

    public void playAudio(String path) {
        // Registers soundCallBack so that player events reach mHandler, then turns the speaker on
        // and plays the local file.
        manager.listener = soundCallBack;
        manager.setSpeakerOn(true);
        manager.playFile(path);
        checkSHowPlayToast();
    }

    public void stopPlayAudio() {
        manager.stopPlaying();
        // Turns the speaker off, undoing what playAudio set.
        manager.setSpeakerOn(false);
    }

    public void DownMusic(String urls, Handler handler) {
        // The target path is the audio directory plus the file name that MediaManager takes from
        // the URL. A value not starting with http sends message 2023 at once, carrying that
        // directory path rather than the original string. Otherwise DownloadTask is given the URL,
        // the save path and the handler.
        String fileName = MediaManager.getFileName(urls);
        String path = StorageUtils2.audioDir + "/" + fileName;
        if (!urls.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = path;
            handler.sendMessage(msg);

        } else {
            DownloadTask downloadTask = new DownloadTask(urls, handler);
            downloadTask.setUrl(urls);
            downloadTask.setSavePath(path);
            downloadTask.start();
        }
    }

    public boolean checkSHowPlayToast(){
        // The hint shows only while FirstPlay is stored as false. The first call shows the toast,
        // stores true and returns true, and later calls return false.
        if(!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Player events are forwarded as messages so that row updates run on mHandler's looper. Events
     * -1 and 2 become message 25 with the event in arg1, and event 1 becomes message 26. Other
     * events, and the timer and record callbacks, are ignored.
     */
    SoundManager.SoundListener soundCallBack = new SoundManager.SoundListener() {

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread track,
                                        int trackEventMsg) {
            if (trackEventMsg == -1 || trackEventMsg == 2) {
                final Message msg1 = new Message();
                msg1.what = 25;
                msg1.arg1 = trackEventMsg;
                if (mHandler != null) {
                    mHandler.sendMessage(msg1);
                }

            } else if (trackEventMsg == 1) {
                final Message msg1 = new Message();
                msg1.what = 26;
                mHandler.sendMessage(msg1);
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread track, long timevalue,
                                     float percent) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread track, boolean e) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread track, long time,
                                      float volume) {
        }
    };

    /**
     * Nothing is prepared before a task starts.
     */
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof RelateSignSoundBean ) {
            RelateSignSoundBean bean = (RelateSignSoundBean)result;

            // On errno 0 the normal fetch-and-play path runs; otherwise the dialog in the bean is
            // shown if there is one and a context exists.
            if (bean.getErrno() == 0) {
                downOrPlayVoice(userBaseInfo.getSignsound());

            }else{
                if (bean.getDialog() != null && context != null){
                    new DialogButtonHandler().showDialog(context,0,"", bean.getDialog());
                }
            }
        } else if (result instanceof AddFollowBean) {
            // A successful follow sets status 1, which on refresh hides the follow button and
            // shows the mutual-follow tag. The content toast is shown whatever the errno.
            if (result.getErrno() == 0) {
                if (userBaseInfo != null) {
                    userBaseInfo.setIsfollowed("1");
                    getAdapter().notifyDataSetChanged();
                }
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                ToastUtil.showIconToast(context, result.getContent(), R.drawable.ms_success_icon);
            }
        } else if (result instanceof DelfollowBean) {
            if (result.getErrno() == 0) {
                if (userBaseInfo != null) {
                    // Status 1 becomes 3, and any other non-empty status becomes 0; the new status
                    // is saved with the current time through addFriend. An empty status is left
                    // unchanged and nothing is saved, but the row is still removed.
                    if (!TextUtils.isEmpty(userBaseInfo.getIsfollowed())) {
                        if (userBaseInfo.getIsfollowed().equals("1")) {
                            userBaseInfo.setIsfollowed("3");
                            biz.addFriend(userBaseInfo.getUserid(), "3",mDateFormat.format(new Date()));

                        } else {
                            userBaseInfo.setIsfollowed("0");
                            biz.addFriend(userBaseInfo.getUserid(), "0",mDateFormat.format(new Date()));
                        }
                    }
                    // Stores the signed-in user's following value, parsed with
                    // StringUtils.parseIntOrZero and turned back into text.
                    biz.setUserField(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
                    // Removal goes through the adapter's list, while the empty check below reads
                    // the list given to setItems.
                    getAdapter().getItems().remove(userBaseInfo);

                    if (items != null && items.size() <= 0) {
                        items.add(new CommonEmptyBinder.EmptyItem("focus".equals(name) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧"));
                    }

                    getAdapter().notifyDataSetChanged();
                }
            }
        } else if (result instanceof DelFunsBean) {
            if (result.getErrno() == 0) {
                if (userBaseInfo != null) {
                    if (!TextUtils.isEmpty(userBaseInfo.getIsfollowed())) {
                        // Same as the unfollow branch, except that status 1 becomes 2 and a
                        // success toast follows.
                        if (userBaseInfo.getIsfollowed().equals("1")) {
                            userBaseInfo.setIsfollowed("2");
                            biz.addFriend(userBaseInfo.getUserid(), "2",mDateFormat.format(new Date()));

                        } else {
                            userBaseInfo.setIsfollowed("0");
                            biz.addFriend(userBaseInfo.getUserid(), "0",mDateFormat.format(new Date()));
                        }
                    }
                    biz.setUserField(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
                    getAdapter().getItems().remove(userBaseInfo);

                    if (items != null && items.size() <= 0) {
                        items.add(new CommonEmptyBinder.EmptyItem("focus".equals(name) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧"));
                    }

                    getAdapter().notifyDataSetChanged();
                    ToastUtil.showToast("移除粉丝成功");
                }
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the binder. The playback cases act on the userBaseInfo field.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2024 only shows a network-error toast.
                case 2024:
                    ToastUtil.showToast("网络异常，请检查网络");
                    break;
                case 25: // 播放错误
                    userBaseInfo.setPlaying(false);
                    getAdapter().notifyDataSetChanged();
                    stopPlayAudio();
                    break;
                case 26: // 播放动画
                    userBaseInfo.setPlaying(true);
                    getAdapter().notifyDataSetChanged();
                    break;
                case 2023:
                    // Message 2023 carries a local file path. The path replaces the row's
                    // signature, so a later tap on that row takes the non-http branch of DownMusic
                    // instead of downloading. Playback then starts and the row is marked as
                    // playing. An empty path stops right after the replacement.
                    String path = (String) msg.obj;
                    userBaseInfo.setSignsound(path);
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    playAudio(path);
                    userBaseInfo.setPlaying(true);
                    getAdapter().notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    /** 签名语音是否要过审 **/
    private void getServiceCheckSign(final String userid) {
        // This binder is passed as the task's callback, so the result comes back through
        // doAfterAscTask.
        new RelateSignSoundAsyncTask(this).executeTask(new String[]{userid});
    }

}
