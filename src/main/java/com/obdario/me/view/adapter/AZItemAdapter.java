/*
 * Friend-list adapter that binds each UserBaseInfo row and handles taps, long-presses and
 * voice-signature playback. A row tap acts on FriendsActivity.getFromPage: it returns a username
 * result, opens a chat with share data, or opens the user's profile. A badge tap goes through
 * playSignsound, optionally via RelateSignSoundAsyncTask and doAfterAscTask, to loadSignsound,
 * which either posts a local path or starts a download. Handler messages then play the file and
 * toggle the playing flag that drives the row animation. A long-press offers deletion confirmed
 * through a dialog and CancelFocusAsyncTask, whose DelfollowBean result removes the user from the
 * list.
 */
package com.obdario.me.view.adapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.SoundManager;
import app.text.builder.util.StringBuilderUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.me.asynctask.RelateSignSoundAsyncTask;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.http.DownloadTask;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.CancelFocusAsyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class AZItemAdapter extends AZBaseAdapter implements AsyncTaskCallback {
    /**
     * One player for every row; the badge click stops it before starting or toggling a user's
     * audio.
     */
    private SoundManager signsoundPlayer = new SoundManager();
    /**
     * State shared by the click listener, long-press menu, async callback and handler: it is the
     * user a pending playback or deletion applies to. The handler dereferences it without a null
     * check.
     */
    UserBaseInfo selectedUser = null;
    private FriendListFragment friendListFragment;
    /**
     * context and friendsActivity are filled in by the ViewHolder constructor, so both stay null
     * until the first holder is created.
     */
    private Context context;
    private FriendsActivity friendsActivity;
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final UserBaseInfo userinfo = (UserBaseInfo) v.getTag();
            // When the list was opened from the family-share page, a long-press is consumed
            // without showing any menu.
            if (friendsActivity != null && FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())){
                return true;
            }
            // User id 8000 never gets the delete menu; true is still returned, so the long-press
            // is consumed either way.
            if (userinfo != null && !"8000".equals(userinfo.getUserid())) {
                final ArrayList<MenuItem> items = new ArrayList<>(4);
                items.add(new MenuItem(0, "删除好友"));
                ActionDialog dialog = new ActionDialog(v.getContext());
                dialog.setTitle(userinfo.getNickname());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMenuItems(items, false);
                dialog.setData(userinfo);
                dialog.setActionCallBack(new ActionDialog.ActionCallBack() {
                    @Override
                    public void CallBack(int i, ActionDialog actionDialog, Object o1, Object o2) {
                        // The user is re-read from the dialog's data instead of the captured one,
                        // and only menu item 0, the delete entry, is handled.
                        UserBaseInfo userinfo = (UserBaseInfo) actionDialog.getData();
                        switch (i) {
                            case 0:
                                // Stored before confirmation so the later DelfollowBean result
                                // knows which row to remove.
                                selectedUser = userinfo;
                                showDeleteDialog(v.getContext(), userinfo, "删除好友后将自动取消关注", "确定");
                                break;
                        }
                    }
                });
                dialog.show();
            }
            return true;
        }
    };


    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof RelateSignSoundBean){
            RelateSignSoundBean relateSignSoundBean = (RelateSignSoundBean) bean;
            // Errno 0 lets playback go ahead: selectedUser's signsound goes through loadSignsound
            // with the same handler as the unchecked path in playSignsound.
            if (relateSignSoundBean.getErrno() == 0) {
                String signsound = selectedUser.getSignsound();
                notifyDataSetChanged();
                if (StringUtils.isNotNullString(signsound)) {
                    loadSignsound(signsound, handler);
                }
                checkFirstPlay();
            }else {
                // On a nonzero errno, a server-supplied dialog is shown through
                // DialogButtonHandler, but only once context has been set.
                if (relateSignSoundBean.getDialog() != null && context != null) {
                    new DialogButtonHandler().handleButtonClick(context, 0, "" , relateSignSoundBean.getDialog());
                }
            }
        }else if (bean instanceof DelfollowBean){
            // List.remove uses equals to drop the user saved at menu selection. The letter index
            // is refreshed before the redraw so the sidebar matches the shorter list.
            if (bean.getErrno() == 0 && selectedUser != null) {
                users.remove(selectedUser);
                if (friendListFragment != null) {
                    friendListFragment.updateLetterIndex(users);
                }
                notifyDataSetChanged();
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row layouts and voice badges share this listener and are told apart by view id; each
            // carries its UserBaseInfo as tag from onBindViewHolder.
            switch (v.getId()) {
                case R.id.item_layout:
                    UserBaseInfo userinfo = (UserBaseInfo) v.getTag();
                    // From the recharge page, the tap returns the username with result code 1001
                    // and closes the list instead of opening a profile.
                    if (friendsActivity != null && ChooseRechargeWayActivity.class.getName().equals(friendsActivity.getFromPage())) {
                        Intent intent = new Intent();
                        intent.putExtra("username", userinfo.getUsername());
                        friendsActivity.setResult(1001, intent);
                        friendsActivity.finish();
                    } else if (friendsActivity != null && FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())) {
                        Intent intent = new Intent(context, NewChatActivity.class);
                        intent.putExtra("userid", userinfo.getUserid());
                        intent.putExtra("shareBody", friendsActivity.getShareBody());
                        intent.putExtra("familyId", friendsActivity.showNextGift());
                        context.startActivity(intent);
                        friendsActivity.finish();
                    } else if (userinfo != null) {
                        Intent intent = new Intent(context, UserInfoDetailActivity.class);
                        intent.putExtra("userid", userinfo.getUserid());
                        intent.putExtra("userInfo", userinfo);
                        intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(userinfo.getAvatar()));
                        context.startActivity(intent);
                    }
                    break;
                case R.id.rl_user_signsound:
                    UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag();
                    // Switching to another user first clears the old user's playing flag so its
                    // animation stops on the next redraw.
                    if (selectedUser != null && selectedUser != userBaseInfo){
                        selectedUser.setPlaying(false);
                    }
                    selectedUser = userBaseInfo;
                    if(selectedUser != null){
                        // Any current audio is stopped before deciding: a user not marked playing
                        // starts playback, while a playing one is switched off and redrawn.
                        stopSignsound();
                        if (!selectedUser.isPlaying()){
                            playSignsound(selectedUser.getSignsound(), selectedUser.getUserid());
                        }else{
                            selectedUser.setPlaying(false);
                            notifyDataSetChanged();
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the adapter. It receives what loadSignsound posts and is handed to DownloadTask.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // signsound file is ready
                case 2023:
                    String path = (String) msg.obj;
                    // The path is stored before the empty check, replacing a URL with the local
                    // file path; a later tap on this user then reaches loadSignsound with a
                    // non-http value and posts 2023 at once.
                    selectedUser.setSignsound(path);
                    if (!TextUtils.isEmpty(path)){
                        playSignsoundFile(path);
                        selectedUser.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                // download failed
                case 2024:
                    ToastUtil.showToast("网络异常，请检查网络");
                    break;
                // playback started
                case 26:
                    selectedUser.setPlaying(true);
                    notifyDataSetChanged();
                    break;
                // playback finished
                case 25:
                    selectedUser.setPlaying(false);
                    notifyDataSetChanged();
                    stopSignsound();
                    break;
            }
        }
    };

    /**
     * Takes a raw List; elements are cast to UserBaseInfo when rows are bound.
     */
    public AZItemAdapter(List users) {
        super(users);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bridges the raw adapter type by casting to this adapter's ViewHolder, which
        // onCreateViewHolder returns through createViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * Also turns speaker output off, undoing what playSignsoundFile enabled.
     */
    public void stopSignsound(){
        signsoundPlayer.stopPlaying();
        signsoundPlayer.setSpeakerOn(false);
    }

    public void setFriendListFragment(FriendListFragment friendListFragment) {
        this.friendListFragment = friendListFragment;
    }

    public void playSignsoundFile(String filename) {
        signsoundPlayer.setSpeakerOn(true);
        signsoundPlayer.playFile(filename);
        // Called on each file play, but only the first call ever shows the hint.
        checkFirstPlay();
    }

    public ViewHolder createViewHolder(ViewGroup parent ) {
        return  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_userinfo,parent, false));
    }

    public  void onBindViewHolder(final ViewHolder holder, int position) {
        UserBaseInfo  userbaseinfo = (UserBaseInfo) users.get(position);
        ImageLoader.getInstance().displayImage(userbaseinfo.getAvatar(), holder.avatarView, DisplayOptions.roundedHeaderOptions5dp);
        holder.itemLayout.setTag(userbaseinfo);
        // A non-empty remark takes precedence over the nickname; a missing nickname shows empty
        // text.
        if (!TextUtils.isEmpty(userbaseinfo.getRemark())){
            holder.nameView.setText(userbaseinfo.getRemark());
        }else {
            holder.nameView.setText(TextUtils.isEmpty(userbaseinfo.getNickname())?"":userbaseinfo.getNickname());
        }

        CommonUtils.setRedIfNonZero("#000000", holder.nameView, userbaseinfo.getNobility_level());

        // Gender 1 and 2 map to the male and female icons, and empty or 3 clears the background;
        // any other value leaves what the recycled view last had.
        if (TextUtils.isEmpty(userbaseinfo.getGender()) || userbaseinfo.getGender().equals("3")) {
            holder.sexLayout.setBackgroundResource(0);
        } else if (userbaseinfo.getGender().equals("1")){
            holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
        }else if (userbaseinfo.getGender().equals("2")){
            holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
        }

        // Uses the context captured by a ViewHolder constructor, which has run by the time any row
        // is bound.
        Context context = this.context;
        if(!TextUtils.isEmpty(userbaseinfo.getSignsound())){//显示个性签名语音图标
            holder.signsoundLayout.setVisibility(View.VISIBLE);
            holder.signsoundLayout.setTag(userbaseinfo);
            String signsoundtime = userbaseinfo.getSignsoundtime();
            ViewGroup.LayoutParams params = holder.signsoundLayout.getLayoutParams();
            // Width follows the length of the duration string: "59" (two characters) gets the
            // normal width, "120" gets the expanded one. getSignsoundtime must not be null here.
            params.width = context.getResources().getDimensionPixelSize(signsoundtime.length()< 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
            holder.signsoundLayout.setLayoutParams(params);
            // The duration, e.g. 12 shown as 12'', appears only when the value is neither empty
            // nor zero.
            if (!com.obdario.control.util.StringUtils.isEmptyOrZero(userbaseinfo.getSignsoundtime())){
                holder.signsoundTime.setVisibility(View.VISIBLE);
                holder.signsoundTime.setText(userbaseinfo.getSignsoundtime() + "''");
            }else {
                holder.signsoundTime.setVisibility(View.GONE);
            }
        }else{
            holder.signsoundLayout.setVisibility(View.GONE);
        }
        holder.signText.setText(TextUtils.isEmpty(userbaseinfo.getSigntext())?"":userbaseinfo.getSigntext());
        holder.ageView.setText(TextUtils.isEmpty(userbaseinfo.getAge())?"":userbaseinfo.getAge());

        // Every bind resets the animation view, so a recycled row only animates when its own user
        // is marked playing.
        holder.signsoundAnim.clearAnimation();
        if (userbaseinfo.isPlaying()){
            holder.signsoundIcon.setVisibility(View.GONE);
            holder.signsoundAnim.setVisibility(View.VISIBLE);
            AnimationDrawable animation = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
            // setOneShot(false) makes the frame animation loop until a later bind hides the view.
            animation.setOneShot(false);
            holder.signsoundAnim.setImageDrawable(animation);
            animation.start();
        }else{
            holder.signsoundIcon.setVisibility(View.VISIBLE);
            holder.signsoundAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the hold-to-ear hint only while the FirstPlay preference is false, then sets it. Later
     * calls return false and show nothing until that preference is cleared.
     */
    public boolean checkFirstPlay() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay",true);
            return true;
        } else {
            return false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        RelativeLayout sexLayout;
        LinearLayout itemLayout;
        TextView ageView;
        TextView signText;
        TextView signsoundTime;
        RelativeLayout signsoundLayout;
        ImageView signsoundIcon;
        ImageView signsoundAnim;

        ViewHolder(View view) {
            super(view);
            // Each holder creation overwrites the adapter's context and friendsActivity; the cast
            // requires the item view's context to be a FriendsActivity.
            context = view.getContext();
            friendsActivity = (FriendsActivity) context;
            avatarView = (ImageView) view.findViewById(R.id.iv_icon_image);
            nameView = (TextView) view.findViewById(R.id.user_name);
            sexLayout = (RelativeLayout) view.findViewById(R.id.ll_user_sex);
            ageView = (TextView) view.findViewById(R.id.tv_user_age);
            signsoundIcon = (ImageView) view.findViewById(R.id.iv_user_signsound);
            signsoundAnim = (ImageView) view.findViewById(R.id.iv_user_signsound_anim);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            signText = (TextView) view.findViewById(R.id.tv_signtext);
            ImageView vipTypeView = (ImageView) view.findViewById(R.id.user_noble_ico);
            TextView textView = (TextView) view.findViewById(R.id.bottom_line);
            signsoundTime = (TextView) view.findViewById(R.id.tv_signsound);
            signsoundLayout = (RelativeLayout) view.findViewById(R.id.rl_user_signsound);

            // Both clickable views share the adapter-level listeners, which read the bound user
            // from the tag set during binding.
            signsoundLayout.setOnClickListener(clickListener);
            itemLayout.setOnClickListener(clickListener);
            itemLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Confirm launches CancelFocusAsyncTask for the user's id with this adapter as callback, and
     * the result arrives in doAfterAscTask. The dialog is shown only when context is a
     * FriendsActivity.
     */
    private void showDeleteDialog(final Context context, final UserBaseInfo userInfo, String content, String confirm) {
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("确认删除好友？");
        liveTipsFragmentDialog.setMessage(content);
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setConfirmText(confirm);
        liveTipsFragmentDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String btnText) {
                new CancelFocusAsyncTask(AZItemAdapter.this).execute(new String[]{userInfo.getUserid()});
            }

            @Override
            public void cancel() {
            }
        });
        if (context instanceof FriendsActivity) {
            liveTipsFragmentDialog.show(((FriendsActivity) context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
        }
    }

    /**
     * 加载签名语音
     *
     * @param handler
     * @param url
     */
    public void loadSignsound(String url, Handler handler) {
        // The target path is soundFileDir, a slash, and the file name MediaManager derives from
        // url.
        String fileName = MediaManager.getFileName(url);
        String filepath = StringBuilderUtils.appendAll(new StringBuilder(), StorageUtils2.soundFileDir, "/", fileName);
        // A value not starting with http is treated as already stored locally: message 2023
        // carries the computed path under soundFileDir, not the value itself.
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filepath;
            handler.sendMessage(msg);
        } else {
            // Otherwise DownloadTask fetches url into filepath and reports through the given
            // handler.
            DownloadTask downloadTask = new DownloadTask(url, handler);
            downloadTask.setUrl(url);
            downloadTask.setTargetPath(filepath);
            downloadTask.start();
        }

    }

    public void playSignsound(String url, String userid) {
        if (!TextUtils.isEmpty(url)){
            // A check_signsound preference equal to "1" routes through RelateSignSoundAsyncTask
            // first, and playback resumes in doAfterAscTask only on errno 0. The default "0" loads
            // the audio directly.
            String checkSignSound = com.google.android.gms.common.internal.AppPrefs.getString("check_signsound", "0");
            if (StringUtils.isNotNullString(checkSignSound) && checkSignSound.equals("1")) {
                new RelateSignSoundAsyncTask(this).execute(new String[]{userid});
            }else {
                // Redraws before loading, so a playing flag cleared by the click listener shows at
                // once.
                notifyDataSetChanged();
                if (StringUtils.isNotNullString(url)) {
                    loadSignsound(url, handler);
                }
                checkFirstPlay();
            }
        }
    }
}
