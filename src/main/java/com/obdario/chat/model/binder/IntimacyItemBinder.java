/*
 * Binds rows of the intimate-friends list, showing avatar, nickname, intimacy value, gender badge
 * with age, follow tag and an optional voice signature, and handles taps on them. Tapping a row
 * opens the user's detail page and records the user id on the host's state object. Long-pressing
 * offers removal, which runs AddIntimacyBlackAsyncTaskNew; doAfterAscTask then drops the row and
 * lowers the host activity's count. Tapping the voice button goes through playUserVoice, sometimes
 * a RelateSignSoundAsyncTask check first, then DownMusic, whose playHandler plays the file. One
 * binder instance holds the player, the shared context and currentBean, the row whose playing flag
 * drives the animation.
 */
package com.obdario.chat.model.binder;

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

import base.android.sdk.util.CollectionUtils;
import app.audio.SoundManager;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.asynctask.RelateSignSoundAsyncTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.http.DownloadTask;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.callback.AsyncTaskCallback;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 亲密好友列表适配器
 */
public class IntimacyItemBinder extends ItemViewBinder<IntimacyBean.IntimacyDataBean, IntimacyItemBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, AsyncTaskCallback {

    /**
     * Set from the item view in each ViewHolder constructor, so it is filled before any
     * onBindViewHolder or click handler reads it. It is compared against IntimacyListActivity to
     * find the host.
     */
    private Context context;
    /**
     * The row whose voice signature was last tapped. playHandler and the sign-sound branch of
     * doAfterAscTask update this bean, so it must be set before either runs.
     */
    private com.obdario.chat.model.bean.IntimacyBean.IntimacyDataBean currentBean = null;
    /**
     * One player serves every row, so starting another row's sound first stops this one through
     * stopPlayAudio.
     */
    private SoundManager audioPlayer = new SoundManager();
    /**
     * The removal state of the IntimacyListFragment that hosts the rows; null under
     * IntimacyListActivity.
     */
    public IntimacyListFragment.EventInfo eventInfo;

    /**
     * Remote URLs are downloaded to audioDir under the name MediaManager derives from the URL, and
     * the DownloadTask reports to handler1. Any other value is treated as a file already in
     * audioDir: code 2023 is posted at once with the same local path, so playHandler plays it
     * without a download.
     */
    public void DownMusic(String url, final Handler handler1) {
        final String name = MediaManager.getFileName(url);
        String path = StorageUtils2.audioDir + "/" + name;
        if (url.startsWith("http")) {// 下载录音并播放
            DownloadTask down = new DownloadTask(url, handler1);
            down.setUrl(url);
            down.setSavePath(path);
            down.start();
        } else {// 内部录音 直接播放
            Message msgs = Message.obtain();
            msgs.what = 2023;
            msgs.obj = path;
            handler1.sendMessage(msgs);
        }
    }

    /**
     * Runs on the thread that created the binder. Each case changes currentBean's playing flag and
     * refreshes the whole adapter, because the flag is what onBindViewHolder reads to show or hide
     * the animation.
     */
    private Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023: // 录音文件就绪
                    // The path replaces the bean's signsound, so a later tap passes a local path
                    // to DownMusic and skips the download.
                    String signurl = (String) msg.obj;
                    currentBean.setSignsound(signurl);
                    if (!TextUtils.isEmpty(signurl)) {
                        playAudio(signurl);
                        currentBean.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 26: // 开始播放
                    currentBean.setPlaying(true);
                    getAdapter().notifyDataSetChanged();
                    break;
                // The flag is cleared before the player stops, so the refreshed rows already show
                // the static icon.
                case 25: // 停止播放
                    currentBean.setPlaying(false);
                    getAdapter().notifyDataSetChanged();
                    stopPlayAudio();
                    break;
                case 2024: // 网络异常
                    ToastUtil.showToast("网络异常，请检查网络");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 自定义播放提示
     */
    public boolean checkSHowPlayToast() {
        // The stored "FirstPlay" flag is false until the first call. That call shows the hint and
        // sets the flag, so the hint appears once per install and the method returns true only
        // that time.
        boolean isShowToast = !SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay");
        if (isShowToast) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
        }

        return isShowToast;
    }

    public IntimacyItemBinder() {
    }

    /**
     * Callback for both async tasks this binder starts, which are told apart by the result type.
     * Removal results carry the user id; sign-sound results act on currentBean.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean bean = (AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) result;
            if (bean.getErrno() == 0) {
                // Only the first row whose user id matches is removed; the return stops the loop,
                // so the index shift after the removal is never reached.
                if (CollectionUtils.isNotEmpty(getAdapter().getItems())) {
                    for (int i = 0; i < getAdapter().getItems().size(); i++) {
                        if (getAdapter().getItems().get(i) instanceof IntimacyBean.IntimacyDataBean) {
                            IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) getAdapter().getItems().get(i);
                            if (StringUtils.emptyIfNull(dataBean.getUserid()).equals(bean.getUserid())) {
                                getAdapter().getItems().remove(i);
                                getAdapter().notifyDataSetChanged();

                                // The count shown in the title is lowered only when the host is
                                // IntimacyListActivity and its title view exists. Under a
                                // fragment, only the list changes.
                                if (null != context && context instanceof IntimacyListActivity) {
                                    IntimacyListActivity listActivity = (IntimacyListActivity) context;
                                    if (null != listActivity.titleView) {
                                        listActivity.intimacyCount--;
                                        listActivity.titleView.setText("亲密的人(" + listActivity.intimacyCount + ")");
                                    }
                                }
                                return;
                            }
                        }
                    }

                }
            }
        } else if (result instanceof RelateSignSoundBean) {
            RelateSignSoundBean relateSignSoundBean = (RelateSignSoundBean) result;
            if (relateSignSoundBean.getErrno() == 0) {
                // The server check passed, so the flow picks up where the direct path in
                // playUserVoice does: refresh, download or play, then show the hint.
                String signurl = currentBean.getSignsound();
                getAdapter().notifyDataSetChanged();
                if (StringUtils.isNotNullString(signurl)) {
                    DownMusic(signurl, playHandler);
                }
                checkSHowPlayToast();
            } else {
                // On failure the server may send a dialog to show; with no dialog, or no context
                // yet, the tap has no visible effect.
                if (relateSignSoundBean.getDialog() != null && context != null) {
                    new DialogButtonHandler().showDialog(context, 0, "", relateSignSoundBean.getDialog());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry their IntimacyDataBean as the tag, which onBindViewHolder
        // sets on each bind.
        switch (v.getId()) {
            case R.id.rel_intimacy:
                IntimacyBean.IntimacyDataBean dataBean = (IntimacyBean.IntimacyDataBean) v.getTag();
                Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid", dataBean.getUserid());
                v.getContext().startActivity(intent);

                // The click is recorded with code "1" when the rows are hosted by
                // IntimacyListActivity or by an IntimacyListFragment.
                if (null != context && context instanceof IntimacyListActivity) {
                    IntimacyListActivity listActivity = (IntimacyListActivity) context;
                    if (null != listActivity.removalState) {
                        listActivity.removalState.setUserId(StringUtils.emptyIfNull(dataBean.getUserid()));
                        listActivity.removalState.setCode("1");
                    }
                } else if (null != eventInfo) {
                    eventInfo.setUserId(StringUtils.emptyIfNull(dataBean.getUserid()));
                    eventInfo.setStatus("1");
                }
                break;
            case R.id.rl_user_signsound:
                IntimacyBean.IntimacyDataBean dataBean1 = (IntimacyBean.IntimacyDataBean) v.getTag();
                // Switching rows clears the old row's flag; the adapter refresh in the play path
                // then redraws it without the animation.
                if (null != currentBean && currentBean != dataBean1) {
                    currentBean.setPlaying(false);
                }
                currentBean = dataBean1;
                if (null != currentBean) {
                    // The player is always stopped first. If the tapped row was already playing,
                    // the tap only stops it; otherwise playback starts from the start.
                    stopPlayAudio();
                    if (!currentBean.isPlaying()) {
                        playUserVoice(currentBean.getSignsound(), currentBean.getUserid());
                    } else {
                        currentBean.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The row's bean comes from the tag. Menu action 1 is the only item, and choosing it
        // starts the removal task with this binder as callback.
        final IntimacyBean.IntimacyDataBean item = (IntimacyBean.IntimacyDataBean) v.getTag();
        ActionDialog actionDialog = new ActionDialog(v.getContext());
        List<MenuItem> menuList = new ArrayList<>();
        menuList.add(new MenuItem(1, "把TA移出亲密的人"));
        actionDialog.setMenuItems(menuList, false);
        actionDialog.setTitle(StringUtils.emptyIfNull(item.getNickname()));
        actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int action, ActionDialog dialog, Object result, Object bean) {
                if (action == 1) {
                    AddIntimacyBlackAsyncTaskNew task = new AddIntimacyBlackAsyncTaskNew(IntimacyItemBinder.this);
                    task.executeTask(new String[]{StringUtils.emptyIfNull(item.getUserid())});
                }
            }
        });
        actionDialog.show();
        return true;
    }

    //播放录音
    public void playAudio(String url) {
        // The speaker is turned on for each play and off again in stopPlayAudio.
        audioPlayer.setSpeakerOn(true);
        audioPlayer.playFile(url);
        checkSHowPlayToast();
    }

    /**
     * Nothing happens for an empty URL. When the "check_signsound" pref equals "1", a server check
     * runs first and its result comes back through doAfterAscTask; any other value plays straight
     * away.
     */
    public void playUserVoice(String signurl, String userid) {
        if (!TextUtils.isEmpty(signurl)) {
            String checkSetting = com.google.android.gms.common.internal.AppPrefs.getString("check_signsound", "0");
            if (StringUtils.isNotNullString(checkSetting) && checkSetting.equals("1")) {
                RelateSignSoundAsyncTask asyncTask = new RelateSignSoundAsyncTask(this);
                asyncTask.executeTask(new String[]{userid});
            } else {
                // The refresh comes before the download, so the rows redraw before playHandler
                // reports.
                getAdapter().notifyDataSetChanged();
                if (StringUtils.isNotNullString(signurl)) {
                    DownMusic(signurl, playHandler);
                }
                checkSHowPlayToast();
            }
        }
    }

    public void stopPlayAudio() {
        audioPlayer.stopPlaying();
        audioPlayer.setSpeakerOn(false);
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The same binder instance is set as the click listener in the constructor and again on
        // every bind, so all rows share its state.
        View view = inflater.inflate(R.layout.item_intimacy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyBean.IntimacyDataBean item) {
        RensaVioImageLoader.getInstance().display2(ApplicationBase.instance,
                StringUtils.emptyIfNull(item.getAvatar()), holder.avatarIcon, AppUtils.dpToPx(ApplicationBase.instance, 5.0F));
        // Listeners and the tag are set again on each bind because recycled holders are reused for
        // other items.
        holder.intimacyLayout.setOnClickListener(this);
        holder.intimacyLayout.setOnLongClickListener(this);
        holder.intimacyLayout.setTag(item);
        holder.nameText.setText(StringUtils.emptyIfNull(item.getNickname()));
        holder.intimacyText.setText(StringUtils.emptyIfNull(item.getFriendly()));
        // The intimacy icon and follow tag show only for the exact string "1"; null or any other
        // value hides them.
        holder.intimacyIcon.setVisibility("1".equals(item.getFriendly_icon_show()) ? View.VISIBLE : View.GONE);

        // Gender "1" selects the male badge; every other value, null included, selects the female
        // badge.
        int sexId = "1".equals(item.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small;
        holder.sexLayout.setBackgroundResource(sexId);
        holder.ageText.setText(StringUtils.emptyIfNull(item.getAge()));
        holder.friendTagText.setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);

        // The local variable shadows nothing new: it reads the binder field set by the ViewHolder
        // constructor.
        Context context = IntimacyItemBinder.this.context;
        if (!TextUtils.isEmpty(item.getSignsound())) {
            holder.signsoundLayout.setVisibility(View.VISIBLE);
            holder.signsoundLayout.setTag(item);

            String time = StringUtils.emptyIfNull(item.getSignsoundtime());
            // 动态改变layout宽度
            ViewGroup.LayoutParams params = holder.signsoundLayout.getLayoutParams();
            // Times shorter than 3 characters use the normal width, e.g. "59" is normal and "120"
            // is expanded. A missing time counts as empty and uses the normal width.
            int width = context.getResources().getDimensionPixelSize(time.length() < 3 ?
                    R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
            params.width = width;
            holder.signsoundLayout.setLayoutParams(params);
            // The time is shown with a double-apostrophe suffix, e.g. "12" shows as 12''.
            if (!com.obdario.control.util.StringUtils.isEmpty(item.getSignsoundtime())) {
                holder.signsoundTimeText.setVisibility(View.VISIBLE);
                holder.signsoundTimeText.setText(item.getSignsoundtime() + "''");
            } else {
                holder.signsoundTimeText.setVisibility(View.GONE);
            }
        } else {
            holder.signsoundLayout.setVisibility(View.GONE);
        }
        // Every bind resets the animation, so a recycled holder does not keep another row's
        // playing state.
        holder.signsoundAnimIcon.clearAnimation();
        // The looping frame animation runs until a later bind sees isPlaying false and shows the
        // static icon.
        if (item.isPlaying()) {
            holder.signsoundIcon.setVisibility(View.GONE);
            holder.signsoundAnimIcon.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_signsound_play);
            anim.setOneShot(false);
            holder.signsoundAnimIcon.setImageDrawable(anim);
            anim.start();
        } else {
            holder.signsoundIcon.setVisibility(View.VISIBLE);
            holder.signsoundAnimIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, not static, so it can write the binder's context field and register the binder as the
     * signsound click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView signsoundIcon, signsoundAnimIcon, avatarIcon, intimacyIcon;
        RelativeLayout sexLayout, intimacyLayout, signsoundLayout;
        TextView ageText, signsoundTimeText, friendTagText, intimacyText, nameText;


        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            signsoundIcon = itemView.findViewById(R.id.iv_user_signsound);
            signsoundAnimIcon = itemView.findViewById(R.id.iv_user_signsound_anim);
            sexLayout = itemView.findViewById(R.id.rel_user_sex);
            ageText = itemView.findViewById(R.id.tv_user_age);
            signsoundTimeText = itemView.findViewById(R.id.tv_signsound);
            friendTagText = itemView.findViewById(R.id.tv_friend_tag);
            intimacyLayout = itemView.findViewById(R.id.rel_intimacy);
            intimacyText = itemView.findViewById(R.id.tv_intimacy);
            nameText = itemView.findViewById(R.id.tv_name);
            avatarIcon = itemView.findViewById(R.id.iv_icon);
            intimacyIcon = itemView.findViewById(R.id.iv_intimacy);
            signsoundLayout = itemView.findViewById(R.id.rl_user_signsound);
            signsoundLayout.setOnClickListener(IntimacyItemBinder.this);
        }
    }
}
