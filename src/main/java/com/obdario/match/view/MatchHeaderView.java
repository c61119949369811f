/*
 * Builds the row of audio and video match entries and routes a tap on one to the right search
 * screen. rebuildItems reads the enable flags in matchBean, adds a MatchItem for each enabled type
 * with the type as its tag, and bindItemData fills in titles and descriptions. A tap goes through
 * onClick to onItemClick, which asks for confirmation when the other type's match is running. It
 * then goes to handleOnClick, which may first show a one-time announce dialog, and on to
 * startAudioMatch or startVideoMatch. Those either open the search activity or first run a quit
 * task for the other match, whose result comes back through doAfterAscTask. The static flags
 * BoyVideoTalkSearchingActivity.isMatchInProgress and BoySearchingActivity.isCallConnected are the
 * shared state read and cleared here.
 */
package com.obdario.match.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.AudioMatchQuitBean;
import com.obdario.match.entity.MatchBean;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.match.asynctask.AudioMatchQuitTask;
import com.obdario.match.asynctask.VideoMatchQuitTask;
import com.obdario.callback.AsyncTaskCallback;
import com.ms.rensavio.R;

/**
 * 语音视频匹配HeaderView
 */
public class MatchHeaderView extends LinearLayout implements View.OnClickListener, AsyncTaskCallback {
    private Context     context;
    private LinearLayout itemContainer;
    /**
     * Source of the enable flags, titles, descriptions and counts that rebuildItems and
     * bindItemData read.
     */
    private MatchBean matchBean = new MatchBean();
    /**
     * Last value passed to setVisibile, which pushes it into every MatchItem's show flag.
     */
    private boolean visible;

    public MatchHeaderView(Context context) {
        this(context, null);
    }

    public MatchHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attaches match_header_view to this view as its parent; the ll_match container inside it
        // receives every item.
        LayoutInflater.from(this.context).inflate(R.layout.match_header_view, MatchHeaderView.this);
        itemContainer = findViewById(R.id.ll_match);
        // Builds the items once at construction from the current matchBean.
        rebuildItems();
    }

    /**
     * Creates one MatchItem for type resource (0 audio, 1 video) and appends it. setResource runs
     * on the fresh item before the tag is set, and onClick and bindItemData later use that tag to
     * tell the types apart.
     */
    public void addItem(int resource) {
        MatchItem matchItem = new MatchItem(context);
        matchItem.setResource(resource);
        // Zero width with weight 1 makes the items share the width left after the fixed spacer
        // equally, e.g. a 300px row with a 27px spacer leaves 136.5px per item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        matchItem.setLayoutParams(params);
        matchItem.setTag(resource);
        itemContainer.addView(matchItem);
        matchItem.setOnClickListener(this);
    }

    /**
     * Clears and refills the container in a fixed order: the audio item first, a 9dp spacer only
     * when both types are enabled, then the video item, and finally binds their text.
     */
    public void rebuildItems() {
        itemContainer.removeAllViews();
        // With neither type enabled, the container is hidden and left empty, and bindItemData is
        // skipped.
        if(matchBean.getMatch_enable() == 0 && matchBean.getVideo_match_enable() == 0) {
            itemContainer.setVisibility(GONE);
            return;
        }
        if(1 == matchBean.getMatch_enable()) {
            addItem(0);
        }
        if(1 ==matchBean.getMatch_enable() && 1 ==matchBean.getVideo_match_enable()) {
            View view = new View(context);
            view.setLayoutParams(new LayoutParams(AppUtils.dpToPx(ApplicationBase.instance, 9.0F),LayoutParams.MATCH_PARENT));
            itemContainer.addView(view);
        }
        if(1 ==matchBean.getVideo_match_enable()) {
            addItem(1);
        }
        bindItemData();
    }

    /**
     * Refreshes icons, titles and descriptions on the items already in the container without
     * re-adding them.
     */
    public void bindItemData() {
        // Children are matched by the type tag that addItem set: 0 for audio, 1 for video.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof MatchItem) {
                MatchItem item = (MatchItem) child;
                // setResource runs again so the icon reflects the current match flags, not the
                // ones from when the item was added.
                if (Integer.valueOf(0).equals(item.getTag())) {
                    item.setResource(0);
                    item.setTitle(matchBean.getAudio_match_title());
                    String desc = matchBean.getAudio_match_desc();
                    // A null or empty description becomes "", which MatchItem.setDescription
                    // treats as nothing to show, so the item keeps its previous text.
                    if (TextUtils.isEmpty(desc)) {
                        desc = "";
                    }
                    item.setDescription(desc, matchBean.getAudio_match_num());
                } else if (Integer.valueOf(1).equals(item.getTag())) {
                    item.setResource(1);
                    item.setTitle(matchBean.getVideo_match_title());
                    String desc = matchBean.getVideo_match_desc();
                    if (TextUtils.isEmpty(desc)) {
                        desc = "";
                    }
                    item.setDescription(desc, matchBean.getVideo_match_num());
                }
            }
        }
    }

    /**
     * Acts only when the context is a FragmentActivity, which the tips dialog needs for its
     * fragment manager; otherwise a tap does nothing.
     */
    public void onItemClick(final int resource) {
        if (context != null && context instanceof FragmentActivity) {
            // Confirmation is needed when switching type in mid-match: tapping audio (0) while
            // isMatchInProgress is set, or video (1) while isCallConnected is set.
            if ((BoyVideoTalkSearchingActivity.isMatchInProgress && resource == 0) || (BoySearchingActivity.isCallConnected && resource == 1)) {
                LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
                liveTipsFragmentDialog.setTitleText("温馨提示");
                String content = "";
                if (resource == 0) {
                    content = "确定停止视频速配，并进入语音速配吗？";
                } else if (resource == 1) {
                    content = "确定停止语音速配，并进入视频速配吗？";
                }
                liveTipsFragmentDialog.setContentText(content);
                liveTipsFragmentDialog.setCancelText("取消");
                liveTipsFragmentDialog.setConfirmText("确定");
                liveTipsFragmentDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
                    // Cancel makes no state change here.
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onConfirm(String s) {
                        // resource is final so the anonymous listener can still use it when the
                        // user confirms later.
                        handleOnClick(resource);
                    }
                });
                liveTipsFragmentDialog.show(((FragmentActivity)context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                handleOnClick(resource);
            }
        }
    }

    /**
     * For each type the announce dialog appears first when AppPrefs.getString gives a non-empty id for the
     * first_* key and not "1" for its _show key; otherwise the match starts at once.
     */
    public void handleOnClick(int tag) {
        // Tag values other than 0 and 1 are ignored.
        switch (tag) {
            case 0:
                String textMatchSeniorId = AppPrefs.getString("first_match", "");
                String firstMatchShow = AppPrefs.getString("first_match_show", "");
                // Example: first_match is "12" and first_match_show is "", so the dialog opens
                // with "12". After confirm, AudioMatchConfirm writes "1", and later taps go
                // straight to startAudioMatch.
                if (!TextUtils.isEmpty(textMatchSeniorId) && !"1".equals(firstMatchShow)) {// 弹窗提示
                    AnnounceDialog dialog = new AnnounceDialog(getContext());
                    dialog.setAnnounceListener(new AudioMatchConfirm(this));
                    dialog.showAnnounce(textMatchSeniorId);
                } else {
                    startAudioMatch();
                }
                break;
            case 1:
                String videoMatchSeniorId = AppPrefs.getString("first_video_match", "");
                String firstVideoMatchShow = AppPrefs.getString("first_video_match_show", "");
                if (!TextUtils.isEmpty(videoMatchSeniorId) && !"1".equals(firstVideoMatchShow)) {// 弹窗提示
                    AnnounceDialog dialog = new AnnounceDialog(getContext());
                    dialog.setAnnounceListener(new VideoMatchConfirm(this));
                    dialog.showAnnounce(videoMatchSeniorId);
                } else {
                    startVideoMatch();
                }
                break;
        }
    }

    /**
     * 语音匹配
     */
    final void startAudioMatch() {
        // A running video match must be quit first. The quit task's result arrives in
        // doAfterAscTask, which then opens the audio search screen.
        if (BoyVideoTalkSearchingActivity.isMatchInProgress) {
            new VideoMatchQuitTask(this).executeTask(new String[] { });
        } else {
            Intent intent = new Intent(context, BoySearchingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 视频匹配
     */
    final void startVideoMatch() {
        // A running audio match is quit first, and doAfterAscTask then opens the video search
        // screen.
        if (BoySearchingActivity.isCallConnected) {
            new AudioMatchQuitTask(this).executeTask(new String[] { });
        } else {
            Intent intent = new Intent(context, BoyVideoTalkSearchingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Callback for both quit tasks, which it tells apart by bean type. On errno 0 it clears the
     * quit match's static flag before opening the other type's search screen, so that screen and
     * the items see no running match. Any other errno shows the bean's content as a toast and
     * changes nothing. Beans of other types are ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof VideoMatchQuitBean) {
            if (baseBean.getErrno() == 0) {
                //退出视频匹配
                BoyVideoTalkSearchingActivity.isMatchInProgress = false;
                Intent intent = new Intent(context, BoySearchingActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(baseBean.getContent());
            }
        } else if (baseBean instanceof AudioMatchQuitBean) {
            if (baseBean.getErrno() == 0) {
                //退出语音匹配
                BoySearchingActivity.isCallConnected = false;
                Intent intent = new Intent(context, BoyVideoTalkSearchingActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtil.showToast(baseBean.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the type that addItem set; views without an Integer tag are ignored.
        Object object = v.getTag();
        if (object instanceof Integer) {
            onItemClick((int) object);
        }
    }

    /**
     * Only stores the flag on each MatchItem, which reads it the next time its icon animation loop
     * runs. This call does not start an animation by itself.
     */
    public void setVisibile(boolean visibile) {
        this.visible = visibile;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof MatchItem) {
                MatchItem item = (MatchItem) child;
                item.setShow(this.visible);
            }
        }
    }
}
