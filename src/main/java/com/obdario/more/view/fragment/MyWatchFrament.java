/*
 * Shows who watches or guards the user in three list sections, with the first guard shown in a
 * header as the "angel". onCreateView first restores the section titles and the last cached list
 * from preferences and draws them, then calls loadWatchList, whose WatchListTask reply arrives in
 * onResult under code 1. groupWatchers sorts watchList by its is_angel code into three lists that
 * back their adapters, stores the guard count, and calls refreshViews. refreshViews moves the
 * first guard into the header and sets each ListView to its full height, so all rows show inside
 * the outer ScrollView. Tapping a row or the header opens GuardDialog2Activity; the gift icon
 * opens the gift shop for the angel.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.google.gson.Gson;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.SpringProgressView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.DataCallback;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.text.CommonUtils;

public class MyWatchFrament extends BasePagerFragment implements View.OnClickListener, DataCallback {
    SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(getActivity());
    /**
     * Flat list from the cache or the server. It is replaced as a whole, never bound to an
     * adapter, and is the only input to groupWatchers.
     */
    List<WatchEntity>   watchList = new ArrayList<>();
    /**
     * Entry shown in the header; it is set in refreshViews, and the gift button needs it to be
     * non-null.
     */
    WatchEntity         angelEntity;
    /**
     * These three lists are the adapters' data and are only cleared and refilled in place, so the
     * adapters see every change after notifyDataSetChanged.
     */
    List<WatchEntity>   soonWatchers = new ArrayList<>();    // 被关注
    List<WatchEntity>   everWatchers = new ArrayList<>();    // 关注过我
    List<WatchEntity>   ofMyWatchers = new ArrayList<>();    // 守护我的

    ScrollView          contentScroll;
    RelativeLayout      titleLayout;
    RelativeLayout      angelBgLayout;
    ImageView           angelHeadImage;
    TextView            descText;               // 守护我的描述
    TextView            levelText;              // 守护我的等级称号
    TextView            experienceText;         // 亲密度的值
    TextView            neverWatchText;         // 没有守护你
    TextView            soonTitleText;          // 被他关注的标题
    TextView            everTitleText;          // 关注过我的标题
    TextView            ofMyTitleText;          // 守护我的标题
    SpringProgressView  experienceProgress;     // 亲密度进度条

    RelativeLayout      soonLayout;
    RelativeLayout      everLayout;
    RelativeLayout      ofMyLayout;
    ListView            soonList;
    ListView            everList;
    ListView            ofMyList;

    private WatchListAdapter soonAdapter;
    private WatchListAdapter everAdapter;
    private WatchListAdapter ofMyAdapter;

    /**
     * Image options for the angel avatar, with the angel background drawable as both the loading
     * and the failure image, scaled EXACTLY.
     */
    private DisplayImageOptions angelImageOptions = CommonUtils.withDisplayer(CommonUtils.imageOptions(R.drawable.ms_details_angel_bj,
            R.drawable.ms_details_angel_bj, true, true))
            .imageScaleType(ImageScaleType.EXACTLY).build();

    private RelativeLayout angelHeadLayout;

    private void initUI(View view) {
        angelHeadLayout = (RelativeLayout) view.findViewById(R.id.watch_angel_head_layout);
        contentScroll = (ScrollView) view.findViewById(R.id.sl_content);
        titleLayout = (RelativeLayout) view.findViewById(R.id.watch_title);
        angelBgLayout = (RelativeLayout) view.findViewById(R.id.layout_Angel_BG);
        FrameLayout angelHead = (FrameLayout) view.findViewById(R.id.layout_watch_angel);
        angelHeadImage = (ImageView) view.findViewById(R.id.watch_angel_head_img);
        ImageView sendGift = (ImageView) view.findViewById(R.id.img_send_gift);
        sendGift.setOnClickListener(this);
        descText = (TextView) view.findViewById(R.id.tv_watch_desc);
        levelText = (TextView) view.findViewById(R.id.tv_watch_leve);
        experienceText = (TextView) view.findViewById(R.id.experience_num);
        neverWatchText = (TextView) view.findViewById(R.id.tv_never_watch);

        soonTitleText = (TextView) view.findViewById(R.id.tv_watch_soon_title);
        everTitleText = (TextView) view.findViewById(R.id.tv_watch_ever_title);
        ofMyTitleText = (TextView) view.findViewById(R.id.tv_of_my_title);
        experienceProgress = (SpringProgressView) view.findViewById(R.id.experience_progressBar);

        soonLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_soon);
        everLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_ever);
        ofMyLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_of_my);

        soonList = (ListView) view.findViewById(R.id.lv_watch_soon);
        everList = (ListView) view.findViewById(R.id.lv_watch_ever);
        ofMyList = (ListView) view.findViewById(R.id.lv_watch_of_my);

        // Each section gets its own adapter over its list; the third argument is true for all
        // three.
        soonAdapter = new WatchListAdapter(getActivity(), soonWatchers, true);
        soonList.setAdapter(soonAdapter);
        soonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter's own items, and the entry for that
                // position is shown in the guard dialog.
                WatchEntity entity = (WatchEntity) soonAdapter.getItems().get(position);
                openGuardDialog(entity);
            }
        });
        everAdapter = new WatchListAdapter(getActivity(), everWatchers, true);
        everList.setAdapter(everAdapter);
        everList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity entity = (WatchEntity) everAdapter.getItems().get(position);
                openGuardDialog(entity);
            }
        });
        ofMyAdapter = new WatchListAdapter(getActivity(), ofMyWatchers, true);
        ofMyList.setAdapter(ofMyAdapter);
        ofMyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WatchEntity entity = (WatchEntity) ofMyAdapter.getItems().get(position);
                openGuardDialog(entity);
            }
        });
        
        // 监听守护天使点击事件
        angelHeadLayout.setOnClickListener(this);

    }

    private void refreshViews() {
        // ofMyWatchers holds only entries whose is_angel is "1", so when it is non-empty its first
        // entry always takes the "1" branch below.
        if (ofMyWatchers != null && ofMyWatchers.size() > 0) {//如果我的守护列表有数据,判断是否有守护天使
            angelEntity = ofMyWatchers.get(0);
            descText.setText(angelEntity.getDescription());
            levelText.setText(angelEntity.getWatch_honor());
            experienceText.setText(angelEntity.getFriendly());
            // The angel's avatar goes into the header, and the entry is stored as the image tag
            // for the header click handler.
            if ("1".equals(angelEntity.getIs_angel())) {// 守护天使
                neverWatchText.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_02);
                angelHeadImage.setTag(angelEntity);
                ImageLoader.getInstance().displayImage(angelEntity.getAvatar(), angelHeadImage, angelImageOptions);
                // The angel is taken out of the list so it is not shown twice; the count saved in
                // groupWatchers was stored before this removal, so for 3 guards it saves 3 and the
                // section lists 2.
                ofMyWatchers.remove(0);

                // The progress bar gets a three-color gradient and a grey track, then the entry's
                // percent value parsed as an int.
                experienceProgress.setColors(new int[] { Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"),
                        Color.parseColor("#ff3b63") }, Color.parseColor("#cccbcb"));
                experienceProgress.setCurrentCount(StringUtils.parseIntOrZero(angelEntity.getPercent()));
            } else {
                // With no angel, the tag is cleared, so a header click opens nothing and the
                // "never watched" state is shown.
                angelHeadImage.setTag(null);
                neverWatchText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_01);
            }

        }

        ofMyAdapter.notifyDataSetChanged();
        soonAdapter.notifyDataSetChanged();
        everAdapter.notifyDataSetChanged();

        // Heights are recalculated after the adapters change, because the lists sit inside a
        // ScrollView and are set to full height instead of scrolling on their own.
        setListHeight(soonList);
        setListHeight(everList);
        setListHeight(ofMyList);
        contentScroll.smoothScrollTo(0, 20);
    }

    private void groupWatchers() {
        // An empty or null watchList leaves the three lists and the header as they were; only the
        // section visibility below is recomputed.
        if (watchList != null && watchList.size() > 0) {
            everWatchers.clear();
            soonWatchers.clear();
            ofMyWatchers.clear();
            for (int i = 0; i < watchList.size(); i++) {
                // "0"、"1"、"2" 分别归入被关注、守护我的、关注过我的列表
                if (watchList.get(i).getIs_angel().equals("0")) {
                    soonTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    soonWatchers.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("1")) {
                    ofMyTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    ofMyWatchers.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("2")) {
                    everTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    everWatchers.add(watchList.get(i));
                }
            }
            if (ofMyWatchers != null) {
                // Saves the guard count under "MywatchNum" followed by the user id; this count is
                // taken before refreshViews removes the angel.
                prefs.setIntValue(CommonUtils.newBuilderOne("MywatchNum").append(ApplicationBase.getLoginUser().getUserid()).toString(), ofMyWatchers.size());
            } else {
                prefs.setIntValue(CommonUtils.newBuilderOne("MywatchNum").append(ApplicationBase.getLoginUser().getUserid()).toString(), 0);
            }

            refreshViews();
        }
        // This check runs after refreshViews, so with a single guard the angel fills the header
        // and the now-empty guard section is hidden.
        if (ofMyWatchers != null && ofMyWatchers.size() > 0) {
            ofMyLayout.setVisibility(View.VISIBLE);
        } else {
            ofMyLayout.setVisibility(View.GONE);
        }
        if (soonWatchers != null && soonWatchers.size() > 0) {
            soonLayout.setVisibility(View.VISIBLE);
        } else {
            soonLayout.setVisibility(View.GONE);
        }
        if (everWatchers != null && everWatchers.size() > 0) {
            everLayout.setVisibility(View.VISIBLE);
        } else {
            everLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the task for the list with argument 1; the reply comes back through onResult.
     */
    public void loadWatchList() {
        new WatchListTask(this).executeTask(new Integer[]{1});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mywatch_list, container, false);

        initUI(view);
        // Cached list JSON stored per user under "MyWatchList" plus the user id, so the last known
        // data shows before the network reply arrives.
        String JSONContACTS = prefs.getStringValue(CommonUtils.newBuilderOne("MyWatchList").append(ApplicationBase.getLoginUser().getUserid()).toString());
        String watchTitleStr = prefs.getStringValue("watchTitle");
        Gson gson = new Gson();
        if (!StringUtils.isNullString(watchTitleStr)) {
            GsonObject gson2 = gson.fromJson(watchTitleStr, GsonObject.class);
            // A cached title map, if present, replaces the shared userWatchName map that
            // groupWatchers reads the section titles from.
            UserConstants.userWatchName = (Map) gson2.getObject();

        }
        if (!StringUtils.isNullString(JSONContACTS)) {
            // Gson needs the full generic type to build a List of WatchEntity, and the type token
            // supplies it.
            watchList = gson.fromJson(JSONContACTS, new MyWatchListTypeToken(this).getType());
            groupWatchers();
        }
        // A fresh request is always sent, whether or not any cached data was shown.
        loadWatchList();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The navigation button is matched but has no action.
        case R.id.navbar_leftButton:
            break;
        case R.id.img_send_gift:
            if (angelEntity != null) {
                Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                intent.putExtra("userId", angelEntity.getUserid());
                startActivity(intent);
            }
            break;
        // The header's tag holds the angel entry or null, and openGuardDialog ignores null.
        case R.id.watch_angel_head_layout:
            openGuardDialog((WatchEntity) angelHeadImage.getTag());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisibilityChanged(boolean oldVisible, boolean currentVisible) {

    }

    @Override
    public void onResult(int what, Map<String, Object> resultMap) {
        switch (what) {
        // Code 1 is the watch list reply; any other code is ignored.
        case 1:
            if (resultMap != null && resultMap.size() > 0) {
                watchList = (List<WatchEntity>) resultMap.get("list");
                // A non-empty map with an empty or missing list keeps the previous grouping on
                // screen.
                if (watchList != null && watchList.size() > 0) {
                    groupWatchers();
                }
            } else {
                // A null or empty reply resets the screen to the no-guard state: header cleared,
                // all three lists emptied and every section hidden.
                angelHeadImage.setTag(null);
                angelEntity = null;
                neverWatchText.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                angelBgLayout.setBackgroundResource(R.drawable.ms_myguard_01);
                soonWatchers.clear();   // 被他关注的
                everWatchers.clear();    // 谁关注过我
                ofMyWatchers.clear();    // 守护我的
                refreshViews();
                ofMyLayout.setVisibility(View.GONE);
                soonLayout.setVisibility(View.GONE);
                everLayout.setVisibility(View.GONE);
            }
            break;
        }
    }

    public void openGuardDialog(WatchEntity entity) {
        if (entity != null) {
            // NEW_TASK is added to the launch intent. "userinfo" describes the tapped user, and
            // "guardInfo" is filled from the logged-in user.
            Intent profile = new Intent(getActivity(), GuardDialog2Activity.class);
            profile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            profile.putExtra("tips_message", entity.getTips_message());
            MsUserInfoBean userInfo = new UserInfo();
            userInfo.setUserid(entity.getUserid());
            userInfo.setAvatar(entity.getAvatar());
            userInfo.setNickname(entity.getNickname());

            profile.putExtra("userinfo", userInfo);
            UserGuardInfo guardInfo = new UserGuardInfo();
            guardInfo.setUserid(ApplicationBase.getUserInfo().getUserid());
            guardInfo.setNickname(ApplicationBase.getUserInfo().getNickname());
            guardInfo.setAvatar(ApplicationBase.getUserInfo().getAvatar());

            profile.putExtra("guardInfo", guardInfo);
            startActivity(profile);
        }
    }

    /**
     * 动态设置ListView的高度
     * 
     * @param listView
     */
    public void setListHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Width and height specs of 0 have mode UNSPECIFIED, so each row measures to its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total is the row heights plus the dividers between rows; for example, 3 rows of 100
        // px with a 2 px divider give 300 + 2 × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
