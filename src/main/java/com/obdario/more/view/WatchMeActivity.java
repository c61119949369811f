/*
 * Shows the current user's watch records in three sections: one highlighted angel entry, a recent
 * list and a past list. onCreate binds the views, attaches adapters to soonList and everList,
 * loads the section-title map and any cached list from SharePreferenceHelp, and renders the cache
 * at once. onResume then starts WatchListTask, and its onResult with taskId 0 replaces watchList
 * and renders again. refreshViews does all the rendering: it sorts watchList into angelEntity,
 * soonList and everList, fills the angel header, sizes both ListViews to their content inside the
 * ScrollView and sets which sections are visible. The two adapters keep the same list objects
 * throughout, so those lists are cleared and refilled rather than reassigned.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WatchMeActivity extends BaseActivity implements DataCallback, View.OnClickListener {

    ScrollView contentScroll;

    RelativeLayout titleLayout;             // 标题布局
    RelativeLayout angelBgLayout;           // 大天使背景
    ImageView angelHeadImg;                 // 大天使头像
    TextView descText;                      // 大天使描述
    StrokeTextView levelText;               // 大天使称号
    TextView friendlyText;                  // 大天使友好度
    TextView neverWatchText;                // 无守护时
    TextView watchNameText;                 // 守护名称
    TextView soonTitleText;                 // 近期守护
    TextView everTitleText;                 // 历次守护
    SpringProgressView experienceProgress;  // 友好度进度条
    RelativeLayout soonLayout;              // 近期守护布局
    RelativeLayout everLayout;              // 历次守护布局
    ListView soonListView;                  // 近期守护列表
    ListView everListView;                  // 历次守护列表
    private WatchListAdapter soonAdapter;   // 近期守护数据
    private WatchListAdapter everAdapter;   // 历次守护数据

    WatchEntity angelEntity;// 守护天使
    SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(this);
    /**
     * The cache parse and onResult replace this list as a whole; refreshViews reads it but never
     * changes it.
     */
    List<WatchEntity> watchList = new ArrayList<WatchEntity>();
    List<WatchEntity> soonList = new ArrayList<WatchEntity>();
    List<WatchEntity> everList = new ArrayList<WatchEntity>();

    /**
     * The same drawable serves as the placeholder and the failure image, scaled EXACTLY into
     * angelHeadImg.
     */
    private DisplayImageOptions imageOptions = CommonUtils.withDisplayer(CommonUtils.imageOptions(
            R.drawable.ms_details_angel_bj, R.drawable.ms_details_angel_bj, true, true))
            .imageScaleType(ImageScaleType.EXACTLY).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_watch_me_list);

        contentScroll = (ScrollView) findViewById(R.id.sl_content);

        titleLayout = (RelativeLayout) findViewById(R.id.watch_title);
        angelBgLayout = (RelativeLayout) findViewById(R.id.layout_watch_angle_bg);
        FrameLayout angelLayout = (FrameLayout) findViewById(R.id.layout_watch_angel);
        angelHeadImg = (ImageView) findViewById(R.id.watch_angel_head_img);          // 天使头像
        descText = (TextView) findViewById(R.id.tv_watch_desc);                       // 描述
        levelText = (StrokeTextView) findViewById(R.id.tv_watch_leve);                // 称号
        // An #AARRGGBB value with alpha 00, so the stroke is fully transparent and only the fill
        // colour shows.
        levelText.setStrokColor(Color.parseColor("#00000000"));
        levelText.setTextColor(Color.parseColor("#E01941"));
        friendlyText = (TextView) findViewById(R.id.experience_num);       // 守护友好度
        neverWatchText = (TextView) findViewById(R.id.tv_never_watch);
        watchNameText = (TextView) findViewById(R.id.tv_watch_name);                  // 守护名称
        soonTitleText = (TextView) findViewById(R.id.tv_watch_soon_title);            // 近期守护
        everTitleText = (TextView) findViewById(R.id.tv_watch_ever_title);            // 历次守护
        experienceProgress = (SpringProgressView) findViewById(R.id.experience_progressBar);   // 守护进度条
        soonLayout = (RelativeLayout) findViewById(R.id.layout_watch_soon);           // 近期守护列表
        everLayout = (RelativeLayout) findViewById(R.id.layout_watch_ever);           // 历次守护列表
        soonListView = (ListView) findViewById(R.id.lv_watch_soon);
        everListView = (ListView) findViewById(R.id.lv_watch_ever);
        soonAdapter = new WatchListAdapter(this, soonList, false);
        soonListView.setAdapter(soonAdapter);
        everAdapter = new WatchListAdapter(this, everList, false);
        everListView.setAdapter(everAdapter);

        // The cache key is "WatchMeList" followed by the user id, so each logged-in account has
        // its own cached list. ApplicationBase.userLoginInfo must already be set when this runs.
        String oldValue = preferenceHelper.getStringValue(CommonUtils.newBuilderOne("WatchMeList").append(ApplicationBase.userLoginInfo.getUserid()).toString());
        String watchTitle = preferenceHelper.getStringValue("watchTitle");

        Gson gson = new Gson();
        // watchTitle holds a JSON object whose payload is cast to Map<String,String>. refreshViews
        // looks section titles up in it by the is_angel codes "0" and "2".
        if(!StringUtils.isNullString(watchTitle)) {
            GsonObject userWatchName = gson.fromJson(watchTitle, GsonObject.class);
            UserConstants.userWatchName = (Map<String, String>) userWatchName.getObject();
        }

        if (!StringUtils.isNullString(oldValue)) {
            // The TypeToken subclass carries ArrayList<WatchEntity>, so the elements come back as
            // WatchEntity rather than generic maps.
            watchList = gson.fromJson(oldValue, new WatchMeListType(WatchMeActivity.this).getType());
            refreshViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the cached list shows first and is then
        // replaced by the task's result.
        showNextGift();
    }

    /**
     * 加载守护列表
     */
    public void showNextGift() {
        new WatchListTask(this).execute(new Integer[]{0});
    }

    @Override
    public void onResult(int taskId, Map<String, Object> data) {
        // Only result id 0 with a non-empty map is handled. The "list" entry is cast without a
        // check.
        if (taskId == 0 && data != null && data.size() > 0) {
            watchList = (List<WatchEntity>) data.get("list");
            // watchList is assigned even when the result is null or empty, but rendering is
            // skipped, so the screen keeps its previous data.
            if(watchList!=null && watchList.size() > 0) {
                refreshViews();
            }
        }
    }

    /**
     * 刷新列表，主守护列表，天使列表
     */
    private void refreshViews() {
        // is_angel "0" goes to soonList, "1" becomes angelEntity (the last such entry wins), "2"
        // goes to everList, and any other value is dropped. angelEntity is cleared first, so it
        // stays null when the new list has no "1".
        if(watchList!=null && watchList.size() > 0) {
            everList.clear();
            soonList.clear();
            angelEntity = null;
            for (int i = 0; i < watchList.size(); i++) {
                if (watchList.get(i).getIs_angel().equals("0")) {
                    // Set once for each matching entry, always with the title looked up under key
                    // "0".
                    soonTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    soonList.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("1")) {
                    angelEntity = watchList.get(i);
                } else if(watchList.get(i).getIs_angel().equals("2")){
                    everTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    everList.add(watchList.get(i));
                }
            }

            if (angelEntity != null) {
                // Stores 1 when an angel entry exists and 0 otherwise, under "watchmeNum" plus the
                // user id, as a per-user flag.
                preferenceHelper.setIntValue(CommonUtils.newBuilderOne("watchmeNum").append(ApplicationBase.userLoginInfo.getUserid()).toString(), 1);
            } else {
                preferenceHelper.setIntValue(CommonUtils.newBuilderOne("watchmeNum").append(ApplicationBase.userLoginInfo.getUserid()).toString(), 0);
            }

            if (angelEntity != null) {
                descText.setText(angelEntity.getDescription());
                levelText.setText(angelEntity.getWatch_honor());
                friendlyText.setText(angelEntity.getFriendly());
                watchNameText.setText(angelEntity.getWatch_name());
                experienceProgress.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"),
                        Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));

                // The angel's percent string is parsed to an int and set as the progress bar's
                // current count.
                experienceProgress.setCurrentCount(StringUtils.parseIntOrZero(angelEntity.getPercent()));

                ImageLoader.getInstance().displayImage(angelEntity.getAvatar(), angelHeadImg, imageOptions);


                // watch_type "2" selects the purple header background and "3" the orange one. Any
                // other type leaves the background as it was.
                if (angelEntity.getWatch_type().equals("2")) {
                    angelBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
                } else if (angelEntity.getWatch_type().equals("3")) {
                    angelBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
                }
            }

            soonAdapter.notifyDataSetChanged();
            everAdapter.notifyDataSetChanged();

            // Called after notifyDataSetChanged so the height is measured from the refilled lists.
            // Each ListView sits inside the ScrollView and is sized to show every row.
            setListViewHeight(soonListView);
            setListViewHeight(everListView);

            // Scrolls to y = 20 after each render that has data.
            contentScroll.smoothScrollTo(0, 20);
        }

        // Also runs when watchList is empty. In that case angelEntity keeps its value from the
        // last render, so the header state does not change.
        if(angelEntity != null){
            titleLayout.setVisibility(View.VISIBLE);
            neverWatchText.setVisibility(View.GONE);
        } else {
            neverWatchText.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        }

        if(soonList!=null&&soonList.size()>0){
            soonLayout.setVisibility(View.VISIBLE);
        } else {
            soonLayout.setVisibility(View.GONE);
        }
        if(everList!=null&&everList.size()>0){
            everLayout.setVisibility(View.VISIBLE);
        } else {
            everLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the angel head. Clicking the head does nothing until an
        // angel entry has been rendered.
        switch (v.getId()) {
            case R.id.navbar_leftButton:
                finish();
                break;
            case R.id.watch_angel_head_layout:
                if(angelEntity != null){
                    Intent intent = new Intent(WatchMeActivity.this, UserInfoDetailActivity.class);
                    // The angel's user id goes in the "userid" extra for UserInfoDetailActivity.
                    intent.putExtra("userid", angelEntity.getUserid());
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row, which is used only for
            // measuring. measure(0, 0) asks for the row's unconstrained size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 100 px with a 2
        // px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
