/*
 * Shows the start screen for matching: a start button that opens BoySearchingActivity and a row of
 * avatars for users who are currently matching. onResume starts a MatchQueueTask at most once per
 * minute. The task reports back through onResult as a DataCallback, and onResult rebuilds the
 * avatar row. The back key sends the user to the home screen instead of closing this activity.
 */
package com.obdario.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.asynctask.MatchQueueTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class BoyStartMatchActivity extends BaseActivity implements DataCallback {

    private TextView startButton;
    private LinearLayout matchingUsersBox;
    private TextView matchingUsersLabel;
    /**
     * Built in onCreate, which runs before onResume starts the task, so onResult finds it already
     * set.
     */
    private DisplayImageOptions displayOptions = null;

    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start_tv:
                    Intent intent = new Intent(BoyStartMatchActivity.this, BoySearchingActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so the one-minute throttle is shared by every instance in the process. It starts at
     * 0, so the first onResume always refreshes.
     */
    public static long lastRefreshTime;

    @Override
    public void onResult(int action, final Map<String, Object> map) {
        // Only action 1 carries the user list, which is read from the "users" key; other actions
        // are ignored.
        if (action == 1) {
            List<UserInfo> list = (List<UserInfo>) map.get("users");
            // The old avatars are cleared first, so each result replaces the row instead of adding
            // to it. An empty list hides the label and leaves the row empty.
            matchingUsersBox.removeAllViews();
            if (list.size() > 0) {
                matchingUsersLabel.setVisibility(View.VISIBLE);
                for (UserInfo userInfo : list) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    matchingUsersBox.addView(imageView);
                    // The parameters are read after addView because adding the view to the
                    // LinearLayout gives it LinearLayout.LayoutParams, which makes this cast
                    // valid.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = AppUtils.dpToPx(this, 68.0f);
                    params.height = AppUtils.dpToPx(this, 68.0f);
                    params.leftMargin = AppUtils.dpToPx(this, 3.0f);
                    ImageLoader.getInstance().displayImage(userInfo.getAvatar(), imageView, displayOptions);
                }
            } else {
                matchingUsersLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        disableTranslucentStatusBarEffects();
        setContentView(R.layout.activity_boy_start_match);
        startButton = (TextView) findViewById(R.id.start_tv);
        matchingUsersLabel = (TextView) findViewById(R.id.matching_users_tv);
        startButton.setOnClickListener(startClickListener);
        matchingUsersBox = (LinearLayout) findViewById(R.id.matching_users_box);
        // The same square default header drawable is passed for both image arguments of
        // CommonUtils.imageOptions. Images are scaled EXACTLY and drawn with 7 dp rounded corners.
        displayOptions = CommonUtils.imageOptions(R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true, true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7.0f))).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starting the HOME intent with FLAG_ACTIVITY_NEW_TASK moves the user to the launcher.
        // Returning true consumes the key, so back does not finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // For example, a resume 30000 ms after the last refresh skips the task, while one at 61000
        // ms starts it and records the new time.
        if (System.currentTimeMillis() - lastRefreshTime > 60000) {
            new MatchQueueTask(this).execute(new Void[0]);
            lastRefreshTime = System.currentTimeMillis();
        }
        super.onResume();
    }
}
