/*
 * Custom FrameLayout that draws the overlay on a short-video playback page: share and praise
 * counters, a gift button that sends an accost gift to the blog's owner, a close button and a
 * save/report menu. The host calls setmActivity, setmFragmentManager and setUserInfo, and clicks
 * depend on them: the gift click does nothing without the blog, fragment manager and accost info,
 * and close needs the activity. setUserInfo loads the blog, reads accost info and fills both
 * counters. Praise and accost requests run as tasks that report back through doAfterAscTask and
 * onResult. After setDuration, handler message 0 swaps the share button's icon and bounces it;
 * cancelDelayedMessages drops any pending message 0.
 */
package com.obdario.live.Fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import base.app.common.util.CheckUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.async.BlogPraiseTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.StringTools;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.utils.ClickGestureListener;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SVideoRoomView extends FrameLayout implements View.OnClickListener, DataCallback, AsyncTaskCallback {

    private FragmentManager fragmentManager;
    private BlogEntity blog;
    /**
     * Accost offer, set by getAccost and replaced whenever onResult receives code 1; while null
     * the gift click returns early and the gift layout is disabled.
     */
    AccostInfo accostInfo;

    Context context;
    /**
     * 点赞图标
     */
    public PhotoSharePraiseView praiseView;
    /**
     * 分享图标
     */
    public PhotoSharePraiseView shareView;
    public LinearLayout toolBar;
    LinearLayout giftLayout;
    private TextView accostPriceText;
    public ImageView pauseIcon;
    public RelativeLayout roomLayout;
    /**
     * The layout over the top of the page, hidden once the video's first frame renders.
     */
    public RelativeLayout topLayout;
    private ImageView heartIcon;
    private ImageView closeIcon;

    private View rootView;
    public ImageView bgImage;
    private View shareTipView;

    /**
     * Set true by shareBlog and cancelDelayedMessages, and false when startPulseAnimation begins.
     */
    boolean isPaused;

    public SVideoRoomView(@NonNull Context context) {
        this(context, null);
    }

    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout as its children, which is why
        // the lookups below search rootView.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_room, this);

        giftLayout = rootView.findViewById(R.id.ll_gift);
        toolBar = rootView.findViewById(R.id.tool_bar);
        giftLayout.setOnClickListener(this);
        accostPriceText = rootView.findViewById(R.id.accost_price);
        pauseIcon = rootView.findViewById(R.id.iv_pause);
        roomLayout = rootView.findViewById(R.id.rel_room);
        topLayout = rootView.findViewById(R.id.rl_top);
        // Touches on the room area go through ClickGestureListener to a gesture listener bound to
        // this view, rather than through onClick.
        roomLayout.setOnTouchListener(new ClickGestureListener(new SVideoRoomGestureListener(this)));
        shareView = rootView.findViewById(R.id.photo_share);
        praiseView = rootView.findViewById(R.id.photo_praise);
        praiseView.setOnClickListener(this);
        heartIcon = rootView.findViewById(R.id.iv_heart);
        closeIcon = rootView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        bgImage = rootView.findViewById(R.id.iv_bg);
        shareTipView = rootView.findViewById(R.id.share_tip);
        // The returned instance is not kept; the call is made only for what getInstance does with
        // the logged-in user's id.
        ChatMessageDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
    }

    /**
     * 获取约聊消息
     */
    public void getAccost() {
        // Runs on every setUserInfo, so each new blog starts from the locally cached accost offer
        // until an AccostInfoTask result replaces it.
        accostInfo = CommonUtils.getAccostInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Relies on setmActivity having been called earlier.
                activity.finish();
                break;
            case R.id.ll_gift:
                EventTracker.onEvent("DTSP_ds");
                heartIcon.setTag(0);
                // The heart pulses on every gift click, even when the checks below end the click
                // early.
                ImageAnimUtils.pulse(heartIcon, 1000, 0, false, new BounceInterpolator(), 1f, 1.3f, 1f);
                if (null == blog || null == fragmentManager || null == accostInfo) {
                    return;
                }
                // The flag key is the user id appended to "popedAccostTips", so user 42 reads
                // "popedAccostTips42"; until that flag is true the tip dialog is shown and no gift
                // is sent from this branch.
                if (!AppPrefs.getBoolean(new StringBuilder("popedAccostTips").append(UserConfig.getInstance().getUserId()).toString(), false)) {
                    ChatTipsFragmentDialog chatTipsFragmentDialog = new ChatTipsFragmentDialog();
                    chatTipsFragmentDialog.setCanceledOnTouchOutside(false);
                    chatTipsFragmentDialog.setIconRes(R.drawable.video_prompt);
                    chatTipsFragmentDialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                    chatTipsFragmentDialog.setListener(new AccostTipsListener(this, chatTipsFragmentDialog));
                    chatTipsFragmentDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
                } else {
                    sendAccostGift(accostInfo);
                }
                break;
            case R.id.photo_praise:
                // Heart origin is the screen centre pushed down by half of 50 dp; on a 1080×1920
                // screen at density 3 this gives x = 540 and y = 960 + 150 / 2 = 1035.
                int x = AppUtils.getScreenWidth() / 2;
                int y = AppUtils.getScreenHeight() / 2 + AppUtils.dpToPx(ApplicationBase.instance, 50f) / 2;
                ((PLVideoTextureViewActivity) activity).showHeartAnimation(x, y);
                ((PLVideoTextureViewActivity) activity).heartAnimating = false;
                // The praise result arrives later in doAfterAscTask, which reads the
                // heartAnimating flag cleared just above.
                sendPraise();
                break;
        }
    }

    /**
     * Filled by sendAccostGift and passed to AccostInfoTask together with msgId.
     */
    private String giftId = "";

    private String msgId = "";

    /**
     * Created without a looper argument, so its messages run on the looper of the thread that
     * builds this view.
     */
    private VideoHandler handler = new VideoHandler();

    public void setDuration(long duration) {
        // sendMessageDelayed takes milliseconds and the delay is twice the duration, so 15000
        // posts message 0 after 30000 ms; zero or negative durations post nothing.
        if (duration > 0) {
            handler.sendMessageDelayed(handler.obtainMessage(0), duration * 2);
        }
    }

    public void setUserInfo(BlogEntity blog) {
        this.blog = blog;
        getAccost();

        // Share count uses the share icons, praise count below uses the praise icons; a count of 0
        // shows no number.
        updateShareCount(shareView.getTv_share_num(), this.blog.getShares(), shareView.getIv_share(), R.drawable.video_share_icon_1, R.drawable.video_share_icon_0);
        updateShareCount(praiseView.getTv_share_num(), this.blog.getPraises(), praiseView.getIv_share(), R.drawable.video_praise_icon_2, R.drawable.video_praise_icon_1);
        // The tip is wired to shareBlog only while the pref flag is unset; shareBlog sets that
        // flag.
        if (!AppPrefs.getBoolean("popedLiveShareTip_SVideoRoomView", false)) {
            shareTipView.setVisibility(View.GONE);
            shareTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareBlog();
                }
            });
        }
        // The blog's owner gets no gift button, because the gift would go to themselves.
        if (this.blog != null && UserConfig.getInstance().getUserId().equals(this.blog.getUserid())) {
            giftLayout.setVisibility(GONE);
        } else {
            giftLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * Writes the count, then parses the shown text: "12" keeps the number and shows ansId, while
     * "0" clears the text and shows ansIdDefault.
     */
    private void updateShareCount(TextView tv_share_num, String str, CircleImageView iv_share, int ansId, int ansIdDefault) {
        tv_share_num.setText(str);
        if (StringTools.toInt(tv_share_num.getText().toString()) > 0) {
            iv_share.setImageResource(ansId);
        } else {
            tv_share_num.setText("");
            iv_share.setImageResource(ansIdDefault);
        }
    }

    /*
     * 分享动态并获取最新分享数
     * */
    private class ShareCountTask extends ListenerTask {
        private String shareCount = "";

        ShareCountTask() {
        }

        @Override
        protected Object runInBackground(Object... args) throws JSONException {
            // Arguments are blog id (parsed as long), owner id and a type string, in the order
            // shareBlog passes them.
            String [] strArray = (String[]) args;
            HttpNet.HttpResult httpResult = ApiClient.shareBlog(Long.parseLong(strArray[0]), strArray[1], strArray[2]);
            if (httpResult.success && httpResult.code == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(httpResult.body);
                    Integer errno = (Integer) jsonObject.get("errno");
                    if (errno == 0) {
                        // Only an errno of 0 replaces the empty default.
                        shareCount = (String) jsonObject.get("share");
                    }
                } catch (JSONException ignored) {

                }
            }
            // An empty result makes the listener in shareBlog skip every update.
            return shareCount;
        }
    }

    public void shareBlog() {
        // Marks the tip as seen so later setUserInfo calls stop wiring it.
        AppPrefs.putBoolean("popedLiveShareTip_SVideoRoomView", true);
        shareTipView.setVisibility(View.GONE);
        isPaused = true;
        ShareCountTask shareCountTask = new ShareCountTask();
        shareCountTask.setListener(new ListenerTask.TaskListener() {
            @Override
            protected void onResult(Object obj) {
                String shareString = (String) obj;
                if (!StringTools.isEmpty(shareString)) {
                    // Both this blog and the matching entry in the shared list adapter get the new
                    // count, so the list shows it after notifyDataSetChanged.
                    blog.setShares(shareString);
                    /** 缓存最新数据*/
                    if (null != BlogMyListAdapter.instance) {
                        BlogEntity entity = BlogMyListAdapter.instance.findBlogById(blog.getId());
                        if (null != entity) {
                            entity.setShares(shareString);
                            BlogMyListAdapter.instance.notifyDataSetChanged();
                        }
                    }
                    updateShareCount(shareView.getTv_share_num(), shareString, shareView.getIv_share(), R.drawable.video_share_icon_1, R.drawable.video_share_icon_0);
                }
            }
        });
        // Order must match runInBackground: id, owner id, then "2".
        shareCountTask.executeTask(new String[]{"" + blog.getId(), blog.getUserid(), "2"});
    }

    public void sendPraise() {
        if (this.blog == null) {
            return;
        }
        // Passing this as the callback sends the result to doAfterAscTask.
        new BlogPraiseTask(this).executeTask(new String[]{this.blog.getId()});
    }

    @Override
    public void doAfterAscTask(final BaseBean baseBean) {
        if (baseBean instanceof BlogPraiseBean) {
            BlogPraiseBean blogPraiseBean = (BlogPraiseBean) baseBean;
            if (baseBean.getErrno() == 0) {
                // The count is raised locally instead of read back from the server, so "7" becomes
                // "8".
                int praiseCount = StringUtils.parseIntOrZero(blog.getPraises()) + 1;
                blog.setPraises(praiseCount + "");
                updateShareCount(praiseView.getTv_share_num(), blog.getPraises(), praiseView.getIv_share(), R.drawable.video_praise_icon_2, R.drawable.video_praise_icon_1);
                // Posts EVENT_CODE_0020 carrying the updated blog on the event bus.
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blog));
                // The guide message needs both an is_send_message of "1" and an Activity context.
                if ("1".equals(blogPraiseBean.getIs_send_message()) && getContext() instanceof Activity) {
                    CommonUtils.showBlogGuideMessage((Activity) getContext(), blog, "1");
                }
            } else {
                // Error toasts are shown only while heartAnimating is false.
                if (!((PLVideoTextureViewActivity) activity).heartAnimating && !TextUtils.isEmpty(baseBean.getContent())) {
                    ToastUtil.showToast(baseBean.getContent(), 0, AppUtils.dpToPx(ApplicationBase.instance, 100f));
                }
            }
        }

    }

    /**
     * Set by setmActivity; onClick and doAfterAscTask cast it to PLVideoTextureViewActivity.
     */
    Activity activity;

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Compares the stored "goldcoin" balance with the gift price: balance 30 against price 50
     * opens the charge popup and returns, while 60 against 50 sends the gift and requests fresh
     * accost info.
     */
    public void sendAccostGift(AccostInfo accostInfo) {
        giftId = accostInfo.getGift_info().getId();
        msgId = accostInfo.getMsg_info().getId();
        if (StringUtils.parseIntOrZero(AppPrefs.getString("goldcoin", "0"))
                < StringUtils.parseIntOrZero(accostInfo.getGift_info().getPrice()) * 1) {
            // 余额不足,跳转充值
            CommonUtils.showChargePopup((FragmentActivity) context, "");
            return;
        }
        startGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
        // Both the gift service and this task need the owner's id; with none, neither runs, but
        // the event below is still tracked.
        if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
            AccostInfoTask accostInfoTask = new AccostInfoTask(this);
            accostInfoTask.executeTask(new String[]{blog.getUserid(), giftId, msgId, "svideo"});
        }
        EventTracker.trackEvent(105);
    }


    /**
     * Sends one gift with the accost text through SendGiftIntentService, using blog id 0 and
     * gift_number "1"; nothing starts without an owner id.
     */
    public void startGiftService(String msg, Gift gift) {
        if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
            Intent intent = new Intent(context, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", blog.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", msg)
                    .putExtra("gift_number", "1");
            context.startService(intent);
        }
    }


    @Override
    public void onResult(int operationCode, Map<String, Object> map) {
        // Code 1 carries a fresh accost offer: gold "20" shows "(20聊豆)", gold empty or "0" leaves
        // the label as it was, and a null offer clears the label and disables the gift button.
        if (operationCode == 1) {
            accostInfo = (AccostInfo) map.get("accostInfo");
            if (accostInfo != null) {
                if (!StringUtils.isNullString(accostInfo.getDialog().getGold()) && !accostInfo.getDialog().getGold().equals("0")) {
                    accostPriceText.setText(new StringBuilder("(").append(accostInfo.getDialog().getGold()).append("聊豆").append(")").toString());
                }
                giftLayout.setEnabled(true);
            } else {
                accostPriceText.setText("");
                giftLayout.setEnabled(false);
            }
        }
    }

    /**
     * Does nothing when no loading dialog is set.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 取消延迟的分享图标动画
     */
    public void cancelDelayedMessages(){
        // Only message 0 is removed; a queued message 1 (save finished) still runs.
        isPaused = true;
        handler.removeMessages(0);
    }

    private LoadingDialog loadingDialog;

    /**
     * 弹出下载保存/举报菜单
     */
    void showMoreMenu(BlogEntity entity) {
        // The menu appears only in PLVideoTextureViewActivity with menuEnabled; item 1 is save and
        // item 2 is report, and report is left out for the viewer's own blog.
        if (context instanceof PLVideoTextureViewActivity && ((PLVideoTextureViewActivity) context).menuEnabled) {
            ActionDialog actionDialog = new ActionDialog(getContext());
            List<MenuItem> menuItems = new ArrayList<>();
            menuItems.add(new MenuItem(1, "下载保存"));
            if (entity != null && !UserConfig.getInstance().getUserId().equals(entity.getUserid())) {
                menuItems.add(new MenuItem(2, "举报"));
            }
            actionDialog.setMenuItems(menuItems, false);
            actionDialog.setTitle("请选择");
            actionDialog.setOnMenuItemClickListener(new SVideoRoomSaveDialogListener(this, entity));
            actionDialog.show();
        }
    }

    void startPulseAnimation() {
        isPaused = false;
        // Scale keyframes go 1.0 to 1.1 twice over 2000 ms; the two listeners added below receive
        // each update and the animator's lifecycle events.
        ValueAnimator pulseAnim = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f, 1.1f, 1.0f);
        pulseAnim.setDuration(2000);
        pulseAnim.addUpdateListener(new SVideoRoomScaleAnimatorListener(this));
        pulseAnim.addListener(new RoomViewAnimationEndListener(this));
        pulseAnim.start();
    }

    /**
     * Message 0 swaps the share button to another icon and bounces it; message 1 reports a
     * finished video save, with the saved file path in obj.
     */
    private class VideoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    shareView.getTv_share_num().setText("");
                    shareView.getIv_share().setImageResource(R.drawable.ms_dynamic_share_pyq);
                    // Keyframes shrink the icon to nothing and back to full size within 2000 ms.
                    final ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.5f, 0, 0.5f, 1.0f);
                    scaleAnim.setDuration(2000);
                    scaleAnim.addUpdateListener(
                            new SVideoRoomScaleUpdateListener(SVideoRoomView.this));
                    scaleAnim.addListener(
                            new SVideoRoomAnimationEndListener(SVideoRoomView.this));
                    scaleAnim.start();
                    break;
                }
                case 1: {
                    dismissLoading();
                    if (msg.obj instanceof String) {
                        String path = (String) msg.obj;
                        // 最后通知图库更新
                        ApplicationBase.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    }
                    // The success toast shows even when obj carries no path.
                    ToastUtil.showToast("视频保存成功");
                    break;
                }
            }
        }
    }


    /**
     * 举报动态
     */
    public void reportBlog() {
        // Report image is the first picture's thumbnail, falling back to its large image; with no
        // pictures it stays "".
        if (blog != null) {
            String imageUrl = "";
            if (CheckUtils.isNotEmpty(blog.getPictures())) {
                imageUrl = ((BlogImageEntity) blog.getPictures().get(0)).getThumb();
                if (CheckUtils.isEmpty(imageUrl)) {
                    imageUrl = ((BlogImageEntity) blog.getPictures().get(0)).getLarge();
                }
            }
            if (getContext() instanceof Activity) {
                ReportParamsBean reportParamsBean = new ReportParamsBean((Activity)getContext());
                reportParamsBean.setUserid(blog.getUserid());
                reportParamsBean.setReportScene("blog");
                reportParamsBean.setBlogId(StringUtils.parseLongOrDefault(blog.getId()));
                reportParamsBean.setImageUrl(StringUtils.emptyIfNull(imageUrl));
                CommonUtils.showReportDialog(reportParamsBean);
            }
        }
    }

    /**
     * The share button has pulsed: it turns into the moments share icon and bounces (handler
     * message 0).
     */
    void handleAnimationEnd() {
        // Posts message 0 with no delay, so the icon swap and bounce run again at once.
        handler.sendEmptyMessage(0);
    }

    /**
     * The share icon's bounce is over: the button shows the blog's share count and icon again.
     */
    void onScaleAnimationEnd() {
        if (blog != null) {
            // The blog's own share count, updated by shareBlog, replaces the icon set by message
            // 0.
            updateShareCount(shareView.getTv_share_num(), blog.getShares(), shareView.getIv_share(), R.drawable.video_share_icon_1, R.drawable.video_share_icon_0);
        }
    }
}
