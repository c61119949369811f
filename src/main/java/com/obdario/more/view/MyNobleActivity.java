/*
 * Shows the user's nobility: rank icon, name, count of privileges, expiry and a grid of rights, or
 * an empty box if there is no record. onCreate binds the views and the adapter, draws at once from
 * the copy cached in preferences under "MY_NOBLE_INFO" plus the user id, and then starts
 * MyNobleInfoTask. When a status-1 result comes back, onResult reads that same preference again. A
 * static instance field lets other screens reach the open page; onDestroy clears it and posts an
 * event. The buy button goes to PrivilegeActivity, reusing its open instance when there is one.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.NobleRightsAdapter;
import com.obdario.more.asynctask.MyNobleInfoTask;
import com.obdario.more.entity.MyNobleInfo;
import com.obdario.more.entity.NobleRight;
import com.obdario.more.view.layout.MyGridView;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import outline.code.shared.util.OutlineHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyNobleActivity extends BaseActivity implements DataCallback {

    /**
     * Set in onCreate and cleared in onDestroy; null whenever no page is open.
     */
    public static MyNobleActivity instance;
    private CommonTitleView titleView;
    private RelativeLayout noNobleBox;
    private ScrollView nobleInfoView;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView rightsIconView;
    private TextView rightsNameView;
    private TextView rightsNumberView;
    private TextView expireView;
    private MyGridView rightsGrid;
    /**
     * Holds the parsed record only once its level is above 0; stays null otherwise.
     */
    private MyNobleInfo nobleInfo;
    private NobleRightsAdapter rightsAdapter;

    /**
     * Rank icon options: disk-cached, default header as placeholder and error image.
     */
    private DisplayImageOptions levelImageOptions = OutlineHelper.diskImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true,true).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Same options as the rank icon, plus a 7dp rounded-corner displayer for the avatar.
     */
    private DisplayImageOptions avatarImageOptions = OutlineHelper.diskImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true,true).displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance,7.0F))).imageScaleType(ImageScaleType.EXACTLY).build();


    @Override protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_my_noble);
        instance = this;
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的贵族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new MyNobleCloseListener(this));
        titleView.getTv_right().setText("设置");
        titleView.getTv_right().setOnClickListener(new MyNobleClickListener(this));

        rightsGrid = (MyGridView)findViewById(R.id.rights_grid);
        // Keeps the grid from taking focus so the enclosing scroll view keeps its position.
        rightsGrid.setFocusable(false);
        noNobleBox = (RelativeLayout)findViewById(R.id.no_noble_box);
        nobleInfoView = (ScrollView)findViewById(R.id.my_noble_info);
        avatarView = (ImageView)findViewById(R.id.myPhoto);
        nameView = (TextView)findViewById(R.id.myName);
        expireView = (TextView)findViewById(R.id.myExprice);
        rightsIconView = (ImageView)findViewById(R.id.rights_ico);
        rightsNameView = (TextView)findViewById(R.id.rights_name);
        rightsNumberView = (TextView)findViewById(R.id.rights_numer);

        rightsAdapter = new NobleRightsAdapter(this);
        rightsGrid.setAdapter(rightsAdapter);
        // The cached record is drawn first so the page is filled before the task returns.
        initData();

        showNextGift();
    }

    private void initData(){
        // The cache key is per user, e.g. user 123 reads "MY_NOBLE_INFO123"; an empty string
        // stands for no cache.
        String myNoble = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(OutlineHelper.newBuilderOne("MY_NOBLE_INFO").append(ApplicationBase.userInfo.getUserid()).toString(),"");
        if (!StringUtils.isNullString(myNoble)) {
            JSONObject myNobleInfo = AppPrefs.parseJsonObject(myNoble, false);
            if (myNobleInfo!=null){
                try {
                    // Only the "data" object of the cached reply is mapped to MyNobleInfo.
                    JSONObject myNobleInfo1 = myNobleInfo.optJSONObject("data");
                    if (myNobleInfo1 != null) {
                        Gson gson = new Gson();
                        MyNobleInfo nobleInfo1 = gson.fromJson(myNobleInfo1.toString(), new TypeToken<MyNobleInfo>() {
                        }.getType());
                        if (nobleInfo1 != null) {
                            // A level of 0, or one the parser maps to 0, counts as no nobility;
                            // the views are then left as they were.
                            if (StringUtils.parseIntOrZero(nobleInfo1.getLevel())>0) {
                                nobleInfo = nobleInfo1;
                                noNobleBox.setVisibility(View.GONE);
                                nobleInfoView.setVisibility(View.VISIBLE);
                                rightsNameView.setText("贵族·"+ nobleInfo.getName());
                                rightsNumberView.setText("专属特权"+ nobleInfo.getPrivilege_num());
                                ImageLoader.getInstance().displayImage(nobleInfo.getIcon(), rightsIconView, levelImageOptions);
                                // Every right is marked started ("1") before the adapter gets the
                                // list, so the grid shows them all as active.
                                for (NobleRight rightData : nobleInfo.getRights_data()){
                                    rightData.setIs_start("1");
                                }
                                rightsAdapter.setData(nobleInfo.getRights_data());
                                rightsAdapter.notifyDataSetChanged();
                                ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(), avatarView, avatarImageOptions);
                                nameView.setText(ApplicationBase.userInfo.getNickname());
                                expireView.setText(nobleInfo.getExpired() + "到期");
                                // The settings button appears only after a valid record has been
                                // shown.
                                titleView.getTv_right().setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    OutlineHelper.logException(e,OutlineHelper.newBuilderOne("===total=e==="));
                }
            }

        }else {
            // Only a missing cache switches to the empty box; a cached record that cannot be used
            // does not.
            noNobleBox.setVisibility(View.VISIBLE);
            nobleInfoView.setVisibility(View.GONE);
        }

    }

    @Override public void onResult(int status, Map<String, Object> map) {
        // Re-reads the preference cache instead of the result map.
        if (status ==1){
            initData();
        }
    }

    @Override protected void onDestroy() {
        instance = null;
        // Other screens are told this page closed by event code "EVENT_CODE_0011".
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
        super.onDestroy();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see it rather than the one the activity
        // started with.
        setIntent(intent);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buy_button:

                // With PrivilegeActivity already open, this page closes and passes event 4 to it,
                // adding the current nobility level when the user has one.
                if (PrivilegeActivity.instance!=null){
                    finish();
                    Map map_account = new HashMap<>();
                    if (ApplicationBase.userInfo.getNobility_info() != null) {
                        map_account.put("level", ApplicationBase.userInfo.getNobility_info().getNobility_level());
                    }
                    PrivilegeActivity.instance.onMapEvent(4, map_account);
                }else {
                    Intent intent = new Intent(this, PrivilegeActivity.class);
                    // A fresh PrivilegeActivity gets a "toLevel" extra only when the user's level
                    // is non-empty.
                    if (ApplicationBase.getUserInfo().getNobility_info() !=null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getNobility_info().getNobility_level())){
                        intent.putExtra("toLevel", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Starts a new MyNobleInfoTask on each call, with this activity as its callback.
     */
    public void showNextGift(){
        new MyNobleInfoTask(this).execute();
    }

}
