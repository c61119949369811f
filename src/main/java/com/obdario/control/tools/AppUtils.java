/*
 * Static helpers for app-wide concerns: reading the package name and version name, attaching a
 * show animation to a view, and handling the back key on exit. handleQuitPress walks the
 * server-provided quit-popup list from ApplicationBase's AfterBean in order. For the first entry
 * whose cooldown has passed and whose condition holds, it calls showQuitPopup, which stamps the
 * show time in PreferenceHelper under a per-type key and opens the matching exit dialog. When no
 * popup qualifies it falls back to a press-twice-to-exit check kept in the static
 * lastBackPressTime, so the popup timestamps and that field are the state carried between calls.
 */
package com.obdario.control.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.ExitGuideDialog;
import com.obdario.common.dialog.ExitGuideEnsureDialog;
import com.obdario.common.dialog.ExitGuideMessageDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppState;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用工具类
 */
public class AppUtils {

    /**
     * Time in milliseconds of the last back press that showed the exit toast, shared by every
     * activity that calls handleQuitPress; it starts at 0, so the first press always shows the
     * toast.
     */
    private static long lastBackPressTime;

    /**
     * 获取包名（运行时包名）
     */
    public static String getPackageName() {
        // Reads ApplicationBase.instance rather than a Context, and returns an empty string if
        // that instance has not been set yet.
        Application app = ApplicationBase.instance;
        return app != null ? app.getPackageName() : "";
    }

    /**
     * 获取当前应用版本号
     */
    public static String getVersionName() {
        // Plain versionName with no prefix or brackets; empty when the package lookup fails.
        return buildVersionText(false, false);
    }

    /**
     * 构建版本号文案
     */
    public static String buildVersionText(boolean isPointVersion, boolean isV){
        // Stays empty if the lookup throws, so callers get an empty version (or "android()" /
        // "android(V)" in the wrapped forms) instead of an exception.
        String versionNumber = "";
        try {
            versionNumber = (AppState.application.getPackageManager().getPackageInfo(AppState.application.getPackageName(), 0)).versionName;
        } catch (Exception e) {
            // do nothing
        }
        // isV only matters when isPointVersion is true: it puts a V before the version inside the
        // brackets, giving "android(V" + versionName + ")".
        if (isPointVersion) {
            if (isV) {
                return CommonUtils.concat3("android(V", versionNumber, ")");
            } else {
                return CommonUtils.concat3("android(", versionNumber, ")");
            }
        } else {
            return versionNumber;
        }

    }

    public static Animation showWithAnimation(Context context, View layoutGraffitiLoading, int resID) {
        try {
            Animation localAnimation = AnimationUtils.loadAnimation(context, resID);
            // setAnimation attaches the animation instead of starting it at once; making the view
            // visible right after lets it be drawn so the animation plays from its next frame.
            layoutGraffitiLoading.setAnimation(localAnimation);
            layoutGraffitiLoading.setVisibility(View.VISIBLE);
            return localAnimation;
        } catch (Exception e) {
            // Any failure, such as an unknown animation resource id, is logged and turns into a
            // null return, so callers must check the result before using it.
            AppLogs.logException(e);
            return null;
        }
    }

    /**
     * 点击返回键处理
     *
     * @param activity 当前视图activity
     */
    public static void handleQuitPress(Activity activity) {

        // A null activity makes the whole method a no-op, so neither a popup nor the toast
        // appears.
        if (activity != null) {

            if (CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getQuit_popup())) {
                // Entries are checked in list order and the first that qualifies wins; the return
                // after its showQuitPopup call also skips the double-press exit below.
                for (int i = 0; i < ApplicationBase.getAfterBean().getQuit_popup().size(); i++) {
                    AfterBean.QuitPopup popup = ApplicationBase.getAfterBean().getQuit_popup().get(i);
                    if (popup != null) {

                        // A popup type is off cooldown when the time since its stored show time,
                        // read under the same key showQuitPopup writes, exceeds the interval taken
                        // as seconds: an interval of 3600 gives 3,600,000 ms, so that type cannot
                        // show again within an hour of its last showing.
                        boolean timeArrived = System.currentTimeMillis() - PreferenceHelper.getInstance().getLong2(CommonUtils.newBuilderOne("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_").append(popup.getType()).toString()) > StringUtil.parseIntervalSeconds(popup.getTime_interval()) * 1000L;
                        if ("unread_messages".equals(popup.getType())) {
                            // The unread-messages popup needs the main tab screen to exist with a
                            // positive unread count, on top of the cooldown.
                            if (MainTabActivity.instance != null && MainTabActivity.instance.imUnreadCount > 0 && timeArrived) {

                                // Recent conversations are loaded for the current user and sorted
                                // by RecentMessage's natural order before the scan.
                                List<RecentMessage> recentMessageList = RecentMessageDao.getInstance(UserConfig.getInstance().getUserId()).getVisibleRecentMessages();
                                if (CollectionUtils.isNotEmpty(recentMessageList)) {
                                    Collections.sort(recentMessageList);
                                    for (int j = 0; j < recentMessageList.size(); j++) {
                                        RecentMessage recentMessage = recentMessageList.get(j);
                                        // Only a conversation with new messages whose numeric
                                        // userid is above 10000 triggers the popup.
                                        if (recentMessage != null && recentMessage.getNewNum() > 0 && StringUtils.parseLongOrDefault(recentMessage.getUserid()) > 10000l) {
                                            showQuitPopup(activity, popup);
                                            return;
                                        }
                                    }
                                }


                            }
                        } else if ("match_video".equals(popup.getType())) {
                            // The video, voice and other types need only the cooldown; they differ
                            // just in which dialog showQuitPopup opens.
                            if (timeArrived) {
                                showQuitPopup(activity, popup);
                                return;
                            }

                        } else if ("match_voice".equals(popup.getType())) {
                            if (timeArrived) {
                                showQuitPopup(activity, popup);
                                return;
                            }

                        } else if ("other".equals(popup.getType())) {
                            if (timeArrived) {
                                showQuitPopup(activity, popup);
                                return;
                            }

                        }
                    }
                }
            }

            // Double-press exit: a press more than 2000 ms after the recorded one only shows the
            // toast and records the time; a press inside that window sends the user to the home
            // screen.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show("再按一次退出");
                // 记录下本次点击返回键的时间
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 回到手机的 Home 界面
                Intent home = new Intent(Intent.ACTION_MAIN);
                // Launching the home category with NEW_TASK brings the launcher forward and leaves
                // this app's task in the background instead of finishing the activity;
                // lastBackPressTime is not reset, so further presses within the same 2000 ms also
                // go home.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(home);
            }
        }
    }

    /**
     * Writing the current time under the per-type key first starts the cooldown as soon as the
     * popup shows, whatever the user then taps. The type then picks the dialog: other gets
     * ExitGuideEnsureDialog, unread_messages gets ExitGuideMessageDialog, and every other type,
     * match_video and match_voice included, gets ExitGuideDialog.
     */
    private static void showQuitPopup(final Activity activity, final AfterBean.QuitPopup popup) {
        PreferenceHelper.getInstance().putLong(CommonUtils.newBuilderOne("nearby_KEY_QUIT_POPUP_TIME_INTERVAL_").append(popup.getType()).toString(), System.currentTimeMillis());
        if ("other".equals(popup.getType())) {
            final ExitGuideEnsureDialog dialog = new ExitGuideEnsureDialog(activity);
            dialog.setPopup(popup);
            dialog.setListener(new ItemClickBinder.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, Object data) {
                    int i = view.getId();
                    // Only the cancel button leaves the app for the home screen; any click closes
                    // the dialog.
                    if (i == R.id.tv_cancel) {
                        // 回到手机的 Home 界面
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(home);

                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if ("unread_messages".equals(popup.getType())) {
            final ExitGuideMessageDialog dialog = new ExitGuideMessageDialog(activity);
            dialog.setPopup(popup);
            dialog.setListener(new ItemClickBinder.OnItemClickListener<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup data) {
                    int i = view.getId();
                    if (i == R.id.tv_ok) {
                        // data is the QuitPopup the dialog hands back; its type and userid decide
                        // whether a chat screen opens.
                        if (data != null) {
                            String type = StringUtils.emptyIfNull(data.getType());
                            switch (type) {
                                case "unread_messages":
                                    // No chat is opened when the popup's userid is the signed-in
                                    // user's own id.
                                    if (!StringUtil.isCurrentUserId(data.getUserid())) {
                                        Intent intent = null;
                                        intent = new Intent(view.getContext(), NewChatActivity.class);
                                        intent.putExtra("userid", data.getUserid());
                                        view.getContext().startActivity(intent);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (i == R.id.tv_cancel) {
                        // 回到手机的 Home 界面
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(home);

                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final ExitGuideDialog dialog = new ExitGuideDialog(activity);
            dialog.setPopup(popup);
            dialog.setListener(new ItemClickBinder.OnItemClickListener<AfterBean.QuitPopup>() {
                @Override
                public void OnItemClick(View view, AfterBean.QuitPopup data) {
                    int i = view.getId();
                    if (i == R.id.tv_ok) {
                        if (data != null) {
                            String type = StringUtils.emptyIfNull(data.getType());
                            // The ok button routes to the random video or voice chat scheme; any
                            // other type just closes the dialog.
                            switch (type) {
                                case "match_video":
                                    SchemeRouter.handleUrl("obdario://randomVideoChat", activity);
                                    break;
                                case "match_voice":
                                    SchemeRouter.handleUrl("obdario://randomchat", activity);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (i == R.id.tv_cancel) {
                        // 回到手机的 Home 界面
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(home);

                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
