/*
 * Shows the end-of-live summary screen for the current user. onCreate fills the name, id, age,
 * gender badge, level badges and avatar from ApplicationBase.getCurrentUser(). It then starts a
 * FetchExtraTask with request id 1 for the intent's room id, and the reply comes back through
 * onResult, which fills the four stat text views. The avatar is loaded twice: once shown in
 * headImage, and once handed raw to LiveEndingImageListener, which puts a blurred copy into
 * rootBox. The title and exit-button text depend on the live_type extra, and onDestroy clears the
 * stored share_roomid preference.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.AppState;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.TextUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.task2.FetchExtraTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONObject;

public class LiveEndingActivity extends BaseActivity implements DataCallback, View.OnClickListener {

    ImageView headImage;
    ImageView levelImage;
    ImageView xingguangLevelImage;
    RelativeLayout sexLayout;
    TextView xingguangText;
    TextView jifenText;
    TextView lookNumsText;
    TextView longTimeText;
    TextView nameText;
    TextView idText;
    TextView ageText;
    /**
     * Package-visible so LiveEndingImageListener can set the blurred avatar on it; it is bound in
     * onCreate before any avatar load starts.
     */
    ImageView rootBox;
    /**
     * Taken from the "roomid" extra, so it becomes null when that extra is absent; it is sent to
     * FetchExtraTask and passed to the share screen as share_roomid.
     */
    private String roomId = "";
    /**
     * Built from the same diskImageOptions call as levelOptions, with CommonUtils.withDisplayer
     * added; both scale EXACTLY.
     */
    private DisplayImageOptions headerOptions = CommonUtils.withDisplayer(
            CommonUtils.diskImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true))
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Used both for the xingguang badge and for the raw avatar load whose bitmap gets blurred.
     */
    private DisplayImageOptions levelOptions = CommonUtils.diskImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private  UserInfo userInfo= null;
    /**
     * Only the value "private" switches the title and exit-button text.
     */
    private String live_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState,false);
        setContentView(R.layout.activity_liveending);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.init(this);
        JsonParser jsonParser = new JsonParser();
        jsonParser.parse();
        roomId = getIntent().getStringExtra("roomid");
        live_type = getIntent().getStringExtra("live_type");
        rootBox = (ImageView)findViewById(R.id.root_box);
        sexLayout = (RelativeLayout)findViewById(R.id.ll_user_sex);
        xingguangText = (TextView)findViewById(R.id.tv_xingguang);
        jifenText = (TextView)findViewById(R.id.tv_jifen);
        lookNumsText = (TextView)findViewById(R.id.tv_look_nums);
        longTimeText = (TextView)findViewById(R.id.tv_longtime);
        headImage = (ImageView)findViewById(R.id.img_head);
        levelImage = (ImageView)findViewById(R.id.img_level);
        xingguangLevelImage = (ImageView)findViewById(R.id.img_xinguang_level);
        nameText = (TextView)findViewById(R.id.tv_name);
        ageText = (TextView)findViewById(R.id.tv_user_age);
        idText = (TextView)findViewById(R.id.tv_id);
        // Header fields are filled only when a current user exists; without one the layout
        // defaults stay, but the stats request below still runs.
        if (ApplicationBase.getCurrentUser() != null) {
            nameText.setText(ApplicationBase.getCurrentUser().getNickname());
            nameText.setTextColor(ResourceUtils.getResColor(R.color.white));
            nameText.setVisibility(View.VISIBLE);
            idText.setText(AppState.getBrandStrings().getAiNumberLabel()+":"+ApplicationBase.getCurrentUser().getUsername());
            idText.setTextColor(ResourceUtils.getResColor(R.color.fulltransparent_50));
            idText.setVisibility(View.VISIBLE);
            // The level badge is always cleared and hidden here; only the xingguang badge below
            // can appear.
            levelImage.setImageBitmap(null);
            levelImage.setVisibility(View.GONE);
            ageText.setText(ApplicationBase.getCurrentUser().getAge());
            // Gender "1" picks ms_male_icon_small, "2" ms_female_icon_small and "3" removes the
            // background, while any other non-empty value keeps the layout's background; every
            // non-empty case makes the layout visible. An empty gender only clears the background
            // and leaves visibility as it was.
            if(!TextUtil.isEmpty(ApplicationBase.getCurrentUser().getGender())){
                if(ApplicationBase.getCurrentUser().getGender().equals("3")) {
                    sexLayout.setBackgroundDrawable(null);
                }else if(ApplicationBase.getCurrentUser().getGender().equals("1")){
                    sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                }else if(ApplicationBase.getCurrentUser().getGender().equals("2")){
                    sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
                sexLayout.setVisibility(View.VISIBLE);
            }else{
                sexLayout.setBackgroundDrawable(null);
            }
            // The xingguang badge shows only for a xingguang object with a non-empty level other
            // than "0"; with such a level but no icon URL, it is made visible without loading any
            // image.
            if(ApplicationBase.getCurrentUser().getXingguang()!=null && StringUtils.isNotNullString(ApplicationBase.getCurrentUser().getXingguang().getLevel()) &&! "0".equals(ApplicationBase.getCurrentUser().getXingguang().getLevel())){
                if (StringUtils.isNotNullString(ApplicationBase.getCurrentUser().getXingguang().getIcon())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUser().getXingguang().getIcon(), xingguangLevelImage, levelOptions);
                }
                xingguangLevelImage.setVisibility(View.VISIBLE);
            }

            // With no avatar URL, the default header drawable becomes the background and rootBox
            // gets no blurred image.
            if (!StringUtils.isNullString(ApplicationBase.getCurrentUser().getAvatar())) {
                ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUser().getAvatar(), headImage, headerOptions);
                //模糊头像作为背景
                ImageLoader.getInstance().loadImage(ApplicationBase.getCurrentUser().getAvatar(), levelOptions, new LiveEndingImageListener(this));

            } else {
                headImage.setBackgroundResource(R.drawable.ms_common_def_header);
            }
        }
        // The 1 here is the request id that onResult checks for, so the two must change together.
        FetchExtraTask extraTask = new FetchExtraTask(this,1);
        extraTask.executeTask(new String[] { roomId });

        // Any live_type other than "private", including a missing one, gets the regular
        // live-ending title and exit text.
        if (!StringUtils.isNullString(live_type)&&live_type.equals("private")){
            ((TextView)findViewById(R.id.title)).setText(R.string.private_live_ending);
            ((Button)findViewById(R.id.btn_exit)).setText("退出私播间");
        }else {
            ((TextView)findViewById(R.id.title)).setText(R.string.live_ending);
            ((Button)findViewById(R.id.btn_exit)).setText("退出直播间");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks on any other view fall through with no action.
        switch (v.getId()) {
            case R.id.btn_share:
                intent = new Intent(this,LiveShareActivity.class);
                // Only nickname, avatar and user id are copied into the UserInfo sent as
                // "userInfo", along with "from" set to 2 and the room id as "share_roomid".
                userInfo = new UserInfo();
                userInfo.setNickname(ApplicationBase.getCurrentUser().getNickname());
                userInfo.setAvatar(ApplicationBase.getCurrentUser().getAvatar());
                userInfo.setUserid(ApplicationBase.getCurrentUser().getUserid());
                intent.putExtra("userInfo",userInfo);
                intent.putExtra("from",2);
                intent.putExtra("share_roomid",roomId);
                startActivity(intent);
                break;
            case R.id.btn_exit:
                finish();
                break;
            case R.id.img_head:
                // Opens the current user's own detail page with comefrom "live" and
                // isMoreSettingTransfer true.
                intent = new Intent(this,UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "live");
                intent.putExtra("userid", ApplicationBase.getCurrentUser().getUserid());
                intent.putExtra("isMoreSettingTransfer", true);
                startActivityAnimated(intent);
                break;
        }

    }

    @Override
    public void onResult(int requestId, Map<String, Object> result) {
        // Only request id 1, the FetchExtraTask started in onCreate, is handled; other ids are
        // ignored.
        if (requestId == 1) {
            String resultStr = (String) result.get("resultStr");
            JSONObject jsonobj = null, dataJsonObj = null;
            // A blank reply, JSON that fails to parse, or a missing "data" object leaves all four
            // stats as they were.
            if (StringUtils.isNotNullString(resultStr)) {
                jsonobj = AppPrefs.parseJsonObject(resultStr, false);
                if (jsonobj != null) {
                    dataJsonObj = jsonobj.optJSONObject("data");
                    if (dataJsonObj != null) {
                        // Each stat view is written only when its string passes
                        // StringUtils.isNotNullString; otherwise it keeps its current text.
                        String jifen = dataJsonObj.optString("jifen");
                        String xingguangNum = dataJsonObj.optString("xingguangnum");
                        String userNum = dataJsonObj.optString("usernum");
                        String timeLong = dataJsonObj.optString("timelong");
                        if (StringUtils.isNotNullString(xingguangNum)) {
                            xingguangText.setText(xingguangNum);
                        }
                        if (StringUtils.isNotNullString(jifen)) {
                            jifenText.setText(jifen);
                        }
                        if (StringUtils.isNotNullString(userNum)) {
                            lookNumsText.setText(userNum);
                        }
                        if (StringUtils.isNotNullString(timeLong)) {
                            longTimeText.setText(timeLong);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the stored share_roomid to an empty string when this screen goes away.
        AppPrefs.putString("share_roomid", "");
    }
}
