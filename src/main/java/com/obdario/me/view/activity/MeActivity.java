/*
 * Hosts the personal-page fragment and handles its avatar flow. A picked image (request code 188)
 * is shown at once in MeFragment, uploaded through AliOssHelper, and its URL is then sent to the
 * server by updateAvatar. updateAvatar stores the returned avatar URLs on the shared user info.
 * onResume uses the server's popup settings, the current avatar and the time of the last prompt to
 * decide whether to show PhotoEditorTipsDialog. EventBus messages reset or clear the fragment's
 * avatar, and a static instance points to the live activity between onCreate and onDestroy.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.android.app.check.CheckUtils;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.AppState;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.http.HttpClient;
import com.obdario.login.cache.RegisterInfoStore;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.view.PhotoEditorTipsDialog;
import com.obdario.model.service.IICallService;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * function:      个人
 */

@BindEventMsg
public class MeActivity extends BaseFragmentActivity {
    Button           setIpButton;
    private MeFragment meFragment;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no MeActivity is alive.
     */
    public static MeActivity instance;
    /**
     * Avatar prompt. It is created on first need in onResume, reused afterwards, and dismissed
     * once an image is picked.
     */
    private PhotoEditorTipsDialog avatarPopup;

    /**
     * 更新头像
     * */
    private void updateAvatar(String imgUrl) {
        // Sends the uploaded image URL to the server. Local user info changes only when errno is 0
        // and a non-empty avatar comes back; otherwise the server's content text is shown as a
        // toast.
        HttpClient.submitAvatar(imgUrl, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is read here and the resulting
                // string is handed to the UI thread for parsing.
                final String body = response.body().string();
                MeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final JSONObject resultObject = AppPrefs.parseJsonObject(body, false);
                        int errno = AppPrefs.optInt(resultObject, "errno", -1);
                        String content = AppPrefs.optString(resultObject, "content");
                        String avatar = AppPrefs.optString(resultObject, "avatar");
                        String avatarLarge = AppPrefs.optString(resultObject, "avatar_large");
                        if (errno == 0 && CheckUtils.isNotEmptyString(avatar)) {
                            if (ApplicationBase.getUserInfo() != null) {
                                ApplicationBase.getUserInfo().setAvatar_large(avatarLarge);
                                ApplicationBase.getUserInfo().setAvatar(avatar);
                            }
                        }else{
                            ToastUtils.showBottom(content);
                        }
                    }
                });
            }

            // A network failure is ignored: the fragment keeps the local image and the stored
            // avatar URLs stay as they were.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 188 is the request code this screen matches for the picture selector result; other
            // codes and non-OK results are ignored.
            if (188 == requestCode) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (CheckUtils.isNotEmptyList(selectList)) {
                    LocalMedia localMedia = selectList.get(0);
                    // Prefers the compressed file and falls back to the cropped one when
                    // compression gave no path.
                    String media = localMedia.getCompressPath();
                    if (CheckUtils.isEmptyString(media))
                        media = localMedia.getCutPath();
                    // The local file is shown before uploading, so the avatar changes on screen
                    // even if the upload later fails.
                    if (meFragment != null) {
                        meFragment.setAvatar(media);
                    }
                    if(avatarPopup != null){
                        avatarPopup.dismiss();
                    }
                    // Object key built from the local path under the avatar_194/l prefix. The
                    // upload below is asynchronous and reports back through the callback.
                    String buildObjectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", media);
                    //调阿里云：
                    AliOssHelper.getInstance().uploadFileAsync("type_avatar", buildObjectKey, media, new AliOssHelper.UploadCallback() {
                        @Override
                        public void onSuccess(String uploadType, String response, final String imgUrl) {
                            // Posts to the UI thread before calling updateAvatar.
                            MeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateAvatar(imgUrl); //保存到服务器
                                }
                            });
                        }

                        // An upload failure is ignored, leaving only the locally shown image.
                        @Override
                        public void onFailure(String uploadType, String msg) {
                        }
                    });

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to AppUtils.handleQuitPress rather than closing the screen directly.
        AppUtils.handleQuitPress(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        fitSystemWindows = false;
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_me);
        StatusBarUtil.setStatusBarColor(this, R.color.statusbar_bg, true);
        setRootViewFitsSystemWindows(false);
        instance = this;
        setIpButton = (Button) findViewById(R.id.btn_setIp);
        // Both branches hide the button, so it stays hidden whatever AppState.appReady holds,
        // though its click listener is still attached.
        if (AppState.appReady) {
            setIpButton.setVisibility(View.GONE);
        }else {
            setIpButton.setVisibility(View.GONE);
        }
        setIpButton.setOnClickListener(new MeSetIpListener(this));

        meFragment = new MeFragment();
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of that change not being kept on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_me_container, meFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // me_EVENT_CODE_001 asks the fragment to reset its avatar and me_EVENT_CODE_002 asks it to
        // clear it. Both are skipped if the fragment does not exist yet.
        if ("me_EVENT_CODE_001".equals(event.getTag())) {
            if (meFragment == null)
                return;
            meFragment.resetAvatar();
        } else if ("me_EVENT_CODE_002".equals(event.getTag())) {
            if (meFragment == null)
                return;
            meFragment.clearAvatar();
        }
    }

    /**
     * 检查是否弹出上传头像提示
     * */
    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is checked while the underage tips are shown or before IICallService.isReady. A
        // prompt is only considered when the server's popup settings exist and is_eject is "1".
        if (!CommonUtils.showUnderageTips(this, "my") && IICallService.isReady) {
            boolean showBot = false ;//是否提示
            if(ApplicationBase.getAfterBean().getUpload_avatar_popup() != null){
                if(("1".equals(ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject()))){
                    String avatar = ApplicationBase.getUserInfo().getAvatar();
                    // A user with a non-empty, non-default avatar is never prompted.
                    if (CheckUtils.isNotEmptyString(avatar) && !RegisterInfoStore.getInstance().isDefaultAvatar(avatar)) {
                        showBot = false ;//头像不为空且不是默认头像，不弹出弹窗
                    }else{
                        long interval_time = 0 ;
                        try{
                            // interval_time arrives as seconds in a string and is converted to
                            // milliseconds. A missing or non-numeric value becomes 0, which allows
                            // the prompt on every qualifying resume. Example: "86400" gives
                            // 86,400,000 ms.
                            interval_time = Long.parseLong(ApplicationBase.getAfterBean().getUpload_avatar_popup().getInterval_time()) * 1000 ;
                        }catch (Exception e){
                            interval_time = 0 ;
                        }
                        //获取上次弹窗时间
                        long dialogTipsTime = RegisterInfoStore.getInstance().getDialogTipsTime(UserConfig.getInstance().getUserId());
                        // Elapsed time since this user's last prompt. Example: with an interval of
                        // 86,400,000 ms and a prompt 7,200,000 ms ago, the result is below the
                        // interval, so nothing is shown.
                        long result = System.currentTimeMillis() - dialogTipsTime ;
                        if(result < interval_time) {
                            showBot = false;//结果小于间隔，不弹出
                        }else{
                            showBot = true ;
                        }
                    }
                }
            }
        if(showBot){
            String img_url = "" ;
            String slogan = "" ;
            if(ApplicationBase.getAfterBean().getUpload_avatar_popup() != null) {
                img_url = ApplicationBase.getAfterBean().getUpload_avatar_popup().getImg_url() ;
                slogan = ApplicationBase.getAfterBean().getUpload_avatar_popup().getSlogan() ;
            }
            // The dialog is built on MainTabActivity.instance, so it is shown only while that
            // activity exists and neither it nor this one is finishing.
            if (MainTabActivity.instance != null && !MainTabActivity.instance.isFinishing() && !this.isFinishing()) {
                // Created once and kept, so later resumes only refresh its text and image.
                if (avatarPopup == null) {
                    avatarPopup = new PhotoEditorTipsDialog(MainTabActivity.instance);
                    avatarPopup.setListener(new MeDialogListener(this));
                }
                avatarPopup.setTips(slogan);
                avatarPopup.loadImage(img_url);
                avatarPopup.show();
            }
            // The prompt time is stored even when the dialog could not be shown, which starts a
            // new interval either way.
            RegisterInfoStore.getInstance().setDialogTipsTime(UserConfig.getInstance().getUserId());
        }
        }
    }
}
