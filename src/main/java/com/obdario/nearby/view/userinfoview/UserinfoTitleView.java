/*
 * Drives the title bar of a user detail screen: it shows the target's remark or nickname and
 * distance, offers a more menu whose entries depend on the follow status string, and fades between
 * a see-through white-icon look and an opaque dark-icon look as content scrolls. Menu actions
 * start unfollow, remove-fan and block tasks whose results come back through onResult or
 * doAfterAscTask, which update the activity's UserInfo, the follow store and other screens via
 * events. Most paths cast getContext() to UserInfoDetailActivity. The constructor registers with
 * the default EventBus, so the owner must call unregisterEventBus.
 */
package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.BarUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DisplayUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.data.user.BlackUserDb;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.asynctask.DelFunsAsyncTask;
import com.obdario.nearby.asynctask.FocusAsyncTask;
import com.obdario.nearby.asynctask.UnfollowAsyncTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetCommonValueActivity;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;
import app.lib.base.util.BaseUtils;
import app.lib.base.util.collection.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor and unregisterEventBus both check for this annotation. Without it the view
 * neither registers with EventBus nor receives onMessageEvent.
 */
@BindEventMsg
public class UserinfoTitleView extends FrameLayout implements View.OnClickListener, AsyncTaskCallback, DataCallback {

    private ImageView bgImage;
    private View spaceView;
    RelativeLayout titleLayout;
    private ImageView locationIcon;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleText;
    private LinearLayout distanceLayout;
    private TextView distanceText;
    /**
     * Sum of every dy passed to updateScrollAlpha. It is never reset here, so it tracks the total
     * scroll since the view was created.
     */
    private int scrollOffset;
    /**
     * Scroll range over which the background fades in. updateScrollAlpha derives it lazily from
     * screenWidthPx and the bar heights, and it stays 0 until then.
     */
    private float scrollDistance;
    /**
     * Half of scrollDistance; the point where the title switches colour is measured against it.
     */
    private float halfScrollDistance;
    private ImageView redNewIcon;
    private TextView editText;

    public UserinfoTitleView(Context context) {
        this(context, null);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 注册 EventBus
        if (UserinfoTitleView.class.isAnnotationPresent(BindEventMsg.class)) {
            // Registration keeps a reference to this view in the default bus until
            // unregisterEventBus runs.
            EventBus.getDefault().register(this);
        }

        LayoutInflater.from(context).inflate(R.layout.userinfo_title_view, this);
        redNewIcon = (ImageView) findViewById(R.id.iv_red_new);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        spaceView = findViewById(R.id.view_space);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        // Sizes the spacer through BarUtils. updateScrollAlpha later subtracts its height from the
        // fade range and recolours its background.
        BarUtils.setBarHeight(spaceView);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        editText = (TextView) findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        distanceText = (TextView) findViewById(R.id.tv_distance);

    }

    /**
     * Hides the more button when the target is in the current user's block list or has the fixed
     * id "8000". It never makes the button visible again, so setData shows the button first and
     * calls this afterwards.
     */
    private void hideIfBlocked(UserInfo userInfo) {

        if (BlackUserDb.getInstance(UserConfig.getInstance().getUserId()).containsUser(
                CollectionUtils.toUserKey(userInfo.getUserid())) || "8000".equals(userInfo.getUserid())) {
            rightIcon.setVisibility(GONE);
        }
    }

    /**
     * Builds and shows the more menu, but does nothing unless the context is
     * UserInfoDetailActivity with a non-blank user. A follow status of "1" or "2" gets the longer
     * menu with remark, unfollow, report, block and share. Any other value, including null, gets
     * report and block, plus recommend in one package.
     */
    public void showMoreMenu() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (CommonUtils.isBlankUser(activity)) {
                return;
            }
            boolean isAtFans = "2".equals(activity.userInfo.getIsfollowed());
            boolean isAtFriend = "1".equals(activity.userInfo.getIsfollowed());

            if (isAtFans || isAtFriend) {
                ActionDialog actionDialog = new ActionDialog(getContext());
                List<MenuItem> menuItemList = new ArrayList<>();
                // The callback's switch cases use these ids, not the list order. Remark is added
                // first yet handled as case 5, so ids and cases must be changed together.
                MenuItem starMenuItem = new MenuItem(1, "取消关注");
                MenuItem reportMenuItem = new MenuItem(2, "举报");
                MenuItem blockMenuItem = new MenuItem(3, "拉黑");
                MenuItem shareMenuItem = new MenuItem(4, "分享");
                MenuItem remarkMenuItem = new MenuItem(5, "设置备注名");
                MenuItem removeFansMenuItme = new MenuItem(6, "移除粉丝");
                menuItemList.add(remarkMenuItem);
                menuItemList.add(starMenuItem);
                menuItemList.add(reportMenuItem);
                menuItemList.add(blockMenuItem);
                menuItemList.add(shareMenuItem);
                // Inside this branch the status is "1" or "2", so only "1" adds the remove-fan
                // entry.
                if ("3".equals(activity.userInfo.getIsfollowed()) || "1".equals(activity.userInfo.getIsfollowed())) {
                    menuItemList.add(removeFansMenuItme);
                }
                actionDialog.setMenuItems(menuItemList, false);
                actionDialog.setTitle("更多操作");
                actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
                    @Override
                    public void CallBack(int position, ActionDialog dialog, Object content, Object info) {
                        switch (position) {
                            case 1://取消关注
                                EventTracker.onEvent(26);
                                // Unfollow is refused offline with a toast, and nothing is sent
                                // when there is no user id. onResult's case 2 is the branch that
                                // handles the unfollow outcome.
                                if (!NetState.checkNetConnection()) {
                                    CustomToast.showToast(getContext(), "网络异常，请检查网络", 1);
                                    return;
                                }
                                if (!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                    FocusAsyncTask task = new FocusAsyncTask(UserinfoTitleView.this, 2);
                                    task.executeTask(new String[]{activity.userInfo.getUserid()});
                                }

                                break;
                            case 2://举报
                                EventTracker.onEvent(27);
                                reportUser();
                                break;
                            case 3://拉黑
                                EventTracker.onEvent(28);
                                blockUser();
                                break;
                            case 4:   //分享
                                if (getContext() instanceof UserInfoDetailActivity) {
                                    UserInfoDetailActivity ac = (UserInfoDetailActivity) getContext();
                                    if (ac.userInfo != null) {
                                        Intent intent3 = new Intent(getContext(), BlogShareView.class);
                                        intent3.putExtra("fromView", "userinfo");
                                        intent3.putExtra("userInfo", ac.userInfo);
                                        ac.startActivity(intent3);
                                    }
                                }
                                break;
                            case 6:
                                if (!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                    // doAfterAscTask acts on the reply only when it is a
                                    // DelFunsBean with errno 0.
                                    DelFunsAsyncTask lnit = new DelFunsAsyncTask(UserinfoTitleView.this);
                                    lnit.executeTask(new String[]{activity.userInfo.getUserid()});
                                }
                                break;
                            case 5:
                                // Opens the remark editor with index 2, passing the current remark
                                // as the starting text together with the user id and nickname.
                                if (getContext() instanceof UserInfoDetailActivity) {
                                    Intent intent = new Intent(getContext(), SetCommonValueActivity.class);
                                    intent.putExtra("index", 2);//备注名
                                    intent.putExtra("userid", activity.userInfo.getUserid());
                                    intent.putExtra("edit_text", activity.userInfo.getRemark());
                                    intent.putExtra("nickname", activity.userInfo.getNickname());
                                    ((UserInfoDetailActivity) getContext()).startActivity(intent);
                                }
                                break;
                        }
                    }
                });
                actionDialog.show();
            } else {
                ActionDialog actionDialog = new ActionDialog(getContext());
                List<MenuItem> menuItemList = new ArrayList<>();
                MenuItem reportMenuItem = new MenuItem(1, "举报");
                MenuItem blockMenuItem = new MenuItem(2, "拉黑");
                MenuItem recommendMenuItem = new MenuItem(3, "推荐给好友");
                MenuItem removeFansMenuItme = new MenuItem(4, "移除粉丝");
                // Recommend is added only when the running package name equals this string, and it
                // is then placed first.
                if ("com.ms.rensavio".equals(AppUtils.getPackageName())) {
                    menuItemList.add(recommendMenuItem);
                }
                menuItemList.add(reportMenuItem);
                menuItemList.add(blockMenuItem);
                // In this branch the remove-fan entry needs status "3".
                if ("3".equals(activity.userInfo.getIsfollowed())) {
                    menuItemList.add(removeFansMenuItme);
                }
                actionDialog.setMenuItems(menuItemList, false);
                actionDialog.setTitle("更多操作");
                actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
                    @Override
                    public void CallBack(int position, ActionDialog dialog, Object content, Object info) {
                        switch (position) {
                            case 1://举报
                                EventTracker.onEvent(27);
                                reportUser();
                                break;
                            case 2://拉黑
                                EventTracker.onEvent(28);
                                blockUser();
                                break;
                            case 3://推荐给好友
                                if (getContext() instanceof UserInfoDetailActivity) {
                                    UserInfoDetailActivity ac = (UserInfoDetailActivity) getContext();
                                    if (ac.userInfo != null) {
                                        Intent intent3 = new Intent(getContext(), BlogShareView.class);
                                        intent3.putExtra("fromView", "userinfo");
                                        intent3.putExtra("userInfo", ac.userInfo);
                                        ac.startActivity(intent3);
                                    }
                                }
                                break;
                            case 4://移除粉丝
                                if (!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                    DelFunsAsyncTask lnit = new DelFunsAsyncTask(UserinfoTitleView.this);
                                    lnit.executeTask(new String[]{activity.userInfo.getUserid()});
                                }
                                break;
                        }
                    }
                });
                actionDialog.show();
            }
        }
    }

    /**
     * Opens the report dialog for the shown user and returns early for a blank user. It casts
     * getContext() without a check, so it must only run inside UserInfoDetailActivity.
     */
    public void reportUser() {
        UserInfoDetailActivity ac = (UserInfoDetailActivity) getContext();
        if (CommonUtils.isBlankUser(ac)) return;
        ReportParamsBean reportParamsBean = new ReportParamsBean(ac);
        reportParamsBean.setReportScene("user");
        reportParamsBean.setUserid(ac.userInfo.getUserid());
        CommonUtils.showReportDialog(reportParamsBean);
    }

    /**
     * Asks for confirmation, then on OK checks the network and starts UnfollowAsyncTask with the
     * user id and the activity's comeFrom. onResult's case 4 handles the block outcome. Cancel or
     * dismissal does nothing.
     */
    public void blockUser() {
        UserInfoDetailActivity ac = (UserInfoDetailActivity) getContext();
        if (CommonUtils.isBlankUser(ac)) return;
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle("确定要拉黑TA吗?");
        dialog.setContentText("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {

            @Override
            public void onDialogPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object obj, Object obj2) {
                if (pick.equals(CustomzieHelp.DialogPick.ok)) {
                    if (!NetState.checkNetConnection()) {
                        CustomToast.showToast(getContext(), "网络异常，请检查网络", 1);
                        return;
                    }
                    if (getContext() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity ac = (UserInfoDetailActivity) getContext();
                        UnfollowAsyncTask task = new UnfollowAsyncTask(UserinfoTitleView.this);
                        // String.valueOf turns a null user id into the text "null" rather than
                        // failing here.
                        task.executeTask(new String[]{String.valueOf(ac.userInfo.getUserid()), ac.comeFrom});
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs after a remove-fan task, and only a DelFunsBean with errno 0 changes anything. A status
     * of "1" becomes "2" and any other non-empty status becomes "0", so "3" becomes "0". Each
     * change is saved to followStore with a MM-dd HH:mm time. The current user's following count,
     * parsed as 0 for bad text, is then stored, a toast shown and event 1 posted to
     * FocusFansListFragment, even when the status was empty.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof DelFunsBean && baseBean.getErrno() == 0) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (CommonUtils.isBlankUser(activity)) return;
            if (!TextUtils.isEmpty(activity.userInfo.getIsfollowed())) {
                SimpleDateFormat dataFormat = new SimpleDateFormat("MM-dd HH:mm");
                if ("1".equals(activity.userInfo.getIsfollowed())) {
                    activity.userInfo.setIsfollowed("2");
                    followStore.addFriend(activity.userInfo.getUserid(), "2", dataFormat.format(new Date()));
                } else {
                    activity.userInfo.setIsfollowed("0");
                    followStore.addFriend(activity.userInfo.getUserid(), "0", dataFormat.format(new Date()));
                }
            }
            followStore.setUserField(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
            ToastUtil.show("移除粉丝成功");
            BaseUtils.postEvent(1, null, RxEventBus.getInstance(), FocusFansListFragment.class.getName());
        }
    }

    /**
     * Screen width minus 15dp, fixed when the view is built; it caps the fade range. With a 1080
     * px screen at density 3, 15dp is 45 px, giving 1035.
     */
    int screenWidthPx = ApplicationBase.screenWidth - DisplayUtils.dpToPx(ApplicationBase.instance, 15.0F);

    /**
     * Accumulates dy and recolours the bar. The background alpha is scrollOffset / scrollDistance.
     * Below 0.8 of halfScrollDistance the title fades out with white icons; past that point it
     * fades back in with dark icons.
     */
    public void updateScrollAlpha(int dy) {
        scrollOffset += dy;
        // While the bars have no height yet, the derived distance equals screenWidthPx, so this
        // test keeps recomputing it until layout has measured them; after that it stays fixed. For
        // example, 1035 - 144 - 72 = 819, with a half of 409.5.
        if (scrollDistance <= 0 || scrollDistance >= screenWidthPx) {
            scrollDistance = screenWidthPx - titleLayout.getHeight() - spaceView.getHeight();
            halfScrollDistance = scrollDistance / 2;
        }
        AppLogs.log(5, "UserinfoTitleView", BaseUtils
                .newBuilderOne("ApplicationBase.screen_width==")
                .append(ApplicationBase.screenWidth)
                .append(" view_space.getHeight()==")
                .append(spaceView.getHeight())
                .append(" rel_title.getHeight()==")
                .append(titleLayout.getHeight())
                .toString());
        if (scrollDistance > 0) {
            bgImage.setAlpha(((float) scrollOffset) / ((float) scrollDistance));
            bgImage.setBackgroundResource(R.color.white);
            float ratio = (float) scrollOffset / (float) halfScrollDistance;
            // The switch point is a ratio of 0.8. At offset 327.6 with a half of 409.5, this
            // branch gives 1 - 0.8 = 0.2 and the other gives 0.8 - 0.6 = 0.2, so the title alpha
            // does not jump. At offset 200 the ratio is about 0.49 and the alpha about 0.51.
            if (scrollOffset < halfScrollDistance && ratio <= 0.8f) {
                titleLayout.setAlpha(1 - ratio);

                // From API 23 the window lays out under the status bar without the
                // light-status-bar flag, so the status icons stay light over the see-through look.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                spaceView.setBackgroundResource(0);
                leftIcon.setImageResource(R.drawable.common_selector_return_icon_white);
                rightIcon.setImageResource(R.drawable.ms_top_more_icon_white_selector);
                titleText.setTextColor(getResources().getColor(R.color.white));
                distanceText.setTextColor(getResources().getColor(R.color.white));
                locationIcon.setImageResource(R.drawable.ms_top_location_icon);
                editText.setTextColor(getResources().getColor(R.color.white));
            } else {
                // For example, offset 600 with a half of 409.5 gives a ratio of 1.465; minus 0.6
                // leaves 0.865 as the title alpha.
                ratio = ratio - 0.6f;

                // Once the ratio reaches 1, the title alpha stays at its last value unless this
                // view's own alpha is below 1.
                if (ratio < 1 || getAlpha() < 1) {
                    titleLayout.setAlpha(ratio);
                }

                // The light-status-bar flag gives dark status icons over the opaque bar on API 23
                // and up. Older versions cannot switch the icon colour, so the spacer gets a black
                // background instead.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    spaceView.setBackgroundResource(0);
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    spaceView.setBackgroundResource(R.color.black);
                }
                titleText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                distanceText.setTextColor(getResources().getColor(R.color.defaultcolor));
                leftIcon.setImageResource(R.drawable.common_selector_return_icon);
                rightIcon.setImageResource(R.drawable.ms_top_more_icon_selector);
                locationIcon.setImageResource(R.drawable.ms_top_location_icon1);
                editText.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
            }
        }
    }

    /**
     * Takes the context from the clicked view and ignores clicks outside UserInfoDetailActivity.
     * Back finishes the activity, and more and edit are ignored for a blank user. Edit hides the
     * red dot and stores clickedMyselfEdit so setData stops showing the dot.
     */
    @Override
    public void onClick(View view) {
        if (view.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity ac = (UserInfoDetailActivity) view.getContext();
            switch (view.getId()) {
                case R.id.iv_left:
                    ac.finish();
                    break;
                case R.id.iv_right:
                    if (CommonUtils.isBlankUser(ac)) return;
                    showMoreMenu();
                    break;
                case R.id.tv_edit:
                    if (CommonUtils.isBlankUser(ac)) return;
                    redNewIcon.setVisibility(GONE);
                    com.google.android.gms.common.internal.AppPrefs.putBoolean("clickedMyselfEdit", true);
                    ac.rightBtnClick("");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles task results by flag. Case 2 (unfollow) changes the status only when "suc" is true:
     * "1" becomes "3" and other non-empty values become "0", saved with a yyyy-MM-dd HH:mm:ss
     * time, and the remark is cleared. The follow-count store and the follow-change broadcast run
     * even when the task failed. Case 4 (block) hides the more button, sets status "0", posts
     * EVENT_CODE_0057 and closes the current chat activity. "suc" is unboxed, so a missing entry
     * throws.
     */
    @Override
    public void onResult(int flag, Map<String, Object> map) {
        switch (flag) {
            case 2: {
                if ((Boolean) map.get("suc")) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if (CommonUtils.isBlankUser(activity)) return;
                    CustomToast.showToast(getContext(), "成功取消关注", 0);
                    if (!StringUtils.isNullString(activity.userInfo.getIsfollowed())) {
                        if ("1".equals(activity.userInfo.getIsfollowed())) {
                            activity.userInfo.setIsfollowed("3");
                            if (StringUtils.isNotNullString(activity.userInfo.getUserid())) {
                                followStore.addFriend(activity.userInfo.getUserid(), "3", dateFormat.format(new Date()));
                            }
                        } else {
                            activity.userInfo.setIsfollowed("0");
                            if (StringUtils.isNotNullString(activity.userInfo.getUserid())) {
                                followStore.addFriend(activity.userInfo.getUserid(), "0", dateFormat.format(new Date()));
                            }
                        }
                    }
                    // With the remark cleared, the title falls back to the nickname the next time
                    // setData runs.
                    activity.userInfo.setRemark("");
                    RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                    EventMessage eventMessage = new EventMessage("EVENT_CODE_0016", false);
                    EventBusHelper.getInstance().sendEvent(eventMessage);
                }

                followStore.setUserField(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
                Intent intent = new Intent(IntentActions.liveFollowAndFansChange);
                intent.putExtra("type", 1);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            }
            case 4: //拉黑
                if ((Boolean) map.get("suc")) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if (CommonUtils.isBlankUser(activity)) return;
                    // hideIfBlocked reads BlackUserDb, so the button disappears only if the user
                    // is already recorded there or has id "8000".
                    hideIfBlocked(activity.userInfo);
                    activity.userInfo.setIsfollowed("0");
                    EventMessage message = new EventMessage("EVENT_CODE_0057", null);
                    EventBusHelper.getInstance().sendEvent(message);
                    // Any chat activity held in currentChatActivity is finished, whichever user it
                    // shows.
                    NewChatActivity activity1 = NewChatBaseActivity.currentChatActivity;
                    if (activity1 != null) {
                        activity1.finish();
                    }
                    CustomToast.showToast(getContext(), "拉黑成功", 0);
                }
                break;
        }
    }

    /**
     * Fills the bar from userInfo; a null object or empty user id leaves it untouched. The title
     * prefers the remark over the nickname, and an empty distance makes the distance row INVISIBLE
     * so it keeps its space. On the user's own profile, distance and more are GONE and edit is
     * shown, with the red dot kept until clickedMyselfEdit is stored.
     */
    public void setData(UserInfo userInfo) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            distanceLayout.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            String name;
            if (!TextUtils.isEmpty(userInfo.getRemark())) {
                name = userInfo.getRemark();
            } else {
                name = StringUtils.emptyIfNull(userInfo.getNickname());
            }
            titleText.setText(StringUtils.emptyIfNull(name));
            if (!TextUtils.isEmpty(userInfo.getDistance())) {
                distanceLayout.setVisibility(View.VISIBLE);
                distanceText.setText(userInfo.getDistance());
            } else {
                distanceLayout.setVisibility(View.INVISIBLE);
            }

            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            // Runs after rightIcon is made visible above, so a blocked target ends with the button
            // hidden.
            hideIfBlocked(userInfo);
            if (CommonUtils.isSelf(userInfo.getUserid())) {
                distanceLayout.setVisibility(GONE);
                rightIcon.setVisibility(GONE);
                editText.setVisibility(View.VISIBLE);
                if (!com.google.android.gms.common.internal.AppPrefs.getBoolean("clickedMyselfEdit", false)) {
                    redNewIcon.setVisibility(VISIBLE);
                } else {
                    redNewIcon.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 移除 EventBus 注册
     */
    public void unregisterEventBus() {
        // The owner must call this when the view is done. The same annotation check as in the
        // constructor keeps register and unregister paired.
        if (UserinfoTitleView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Only EVENT_CODE_0025 has an effect, showing the more button
     * again. A null tag would throw, since a switch on a String calls hashCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getTag()) {
            case "EVENT_CODE_0025":
                rightIcon.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Field initializers run before the constructor body even though they appear last, so
     * followStore and dateFormat are ready for every callback.
     */
    private UserInfoFacade followStore = new UserInfoFacade();
    /**
     * Full timestamp format used by onResult; doAfterAscTask builds its own shorter MM-dd HH:mm
     * format instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
