package com.obdario.match.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.match.asynctask.VideoMatchQuitTask;
import com.obdario.match.asynctask.VideoMatchStartTask;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 视频速配 (random video matching). Opening it asks for the camera and the microphone, then joins
 * the server's video match queue; while queued, isMatchInProgress is true and an incoming call is
 * answered as a matched video call (CallLauncher). A matched user handed in as "matchedUser" is
 * called at once. Closing it, or a low balance, leaves the queue.
 */
public class BoyVideoTalkSearchingActivity extends BaseActivity implements AsyncTaskCallback, View.OnClickListener {

    /** True while this user waits in the video match queue. */
    public static boolean isMatchInProgress = false;

    private RxPermissions rxPermissions;
    private TextView statusText;
    private boolean quitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_boy_video_talk_searching);
        rxPermissions = new RxPermissions(this);
        statusText = findViewById(R.id.tv_status);
        ImageView avatarView = findViewById(R.id.iv_avatar);
        findViewById(R.id.iv_close).setOnClickListener(this);
        if (ApplicationBase.getUserInfo() != null) {
            ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(ApplicationBase.getUserInfo().getAvatar()), avatarView, DisplayOptions.circleHeaderOptions);
        }
        statusText.setText(R.string.match_video_preparing);
        UserInfo matched = (UserInfo) getIntent().getSerializableExtra("matchedUser");
        if (matched != null) {
            callMatchedUser(matched);
        } else {
            checkPermissionsAndMatch();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        UserInfo matched = (UserInfo) intent.getSerializableExtra("matchedUser");
        if (matched != null) {
            callMatchedUser(matched);
        }
    }

    private void checkPermissionsAndMatch() {
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted != null && granted) {
                    new VideoMatchStartTask(BoyVideoTalkSearchingActivity.this).executeTask(new String[]{});
                } else {
                    ToastUtil.showToast(getString(R.string.match_video_permission_denied));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Asks for the camera and microphone, then calls the matched user (VideoTalkPermissionObserver). */
    private void callMatchedUser(UserInfo userInfo) {
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new VideoTalkPermissionObserver(this, userInfo));
    }

    /**
     * Starts the video call with the matched user: the upload page loads the beauty model and
     * then opens the call screen.
     */
    void startCall(UserInfo userInfo) {
        if (userInfo == null || StringUtils.isNullString(userInfo.getUserid())) {
            return;
        }
        Intent intent = new Intent(this, UpLoadingActivity.class);
        intent.putExtra("index", 2);
        intent.putExtra("userinfo", userInfo);
        intent.putExtra("called_userid", userInfo.getUserid());
        intent.putExtra("call_out", true);
        intent.putExtra("fromMatch", true);
        startActivity(intent);
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof VideoMatchStartBean) {
            if (bean.getErrno() == 0) {
                isMatchInProgress = true;
                statusText.setText(StringUtils.isNullString(bean.getContent()) ? getString(R.string.match_video_searching) : bean.getContent());
            } else {
                isMatchInProgress = false;
                ToastUtil.showToast(bean.getContent());
                finish();
            }
        } else if (bean instanceof VideoMatchQuitBean) {
            if (bean.getErrno() == 0) {
                isMatchInProgress = false;
            } else {
                ToastUtil.showToast(bean.getContent());
            }
            quitting = false;
            finish();
        }
    }

    /** Leaves the match queue, then closes. */
    public void quitMatch() {
        if (!isMatchInProgress) {
            finish();
            return;
        }
        if (quitting) {
            return;
        }
        quitting = true;
        new VideoMatchQuitTask(this).executeTask(new String[]{});
    }

    /** Stops searching (e.g. the balance ran out): leaves the queue and closes. */
    public void stopSearching() {
        quitMatch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            quitMatch();
        }
    }

    @Override
    public void onBackPressed() {
        quitMatch();
    }
}
