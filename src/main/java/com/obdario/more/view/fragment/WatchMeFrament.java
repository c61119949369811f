/*
 * Shows the user's watch relationships as one featured angel entry plus three lists ("soon",
 * "ever" and "of my"). On view creation it restores a cached list and a title map from shared
 * preferences and displays them at once, then asks WatchListTask for a fresh list, whose result
 * comes back through onResult. distributeWatchList sorts watchList into angelEntry and the three
 * sub-lists by is_angel, then refreshViews binds the header, notifies the adapters and resizes the
 * list views. The sub-lists are cleared and refilled in place rather than replaced. Tapping any
 * list row or the angel header opens GuardDialog3Activity for that entry, and an EVENT_CODE_0031
 * event with value 0 triggers a reload.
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

import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.Gson;
import com.obdario.callback.DataCallback;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class WatchMeFrament extends BasePagerFragment implements DataCallback, View.OnClickListener{

    /**
     * Preference store read in onCreateView (keys "WatchMeList"+userid and "watchTitle") and
     * written in distributeWatchList (key "watchmeNum"+userid).
     */
    SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(getActivity());


      /**
       * First entry with is_angel "1" from the last distribution, or null when there is none;
       * refreshViews also stores it as the head image's tag, which onClick reads back.
       */
      WatchEntity angelEntry;
      RelativeLayout titleLayout;
    /**
     * 天使关爱父布局
     */
      RelativeLayout angelBgLayout;
      ScrollView contentScroll;
    /**
     * 天使关爱头像
     */
      ImageView angelHeadImg;
    /**
     * 标语文本
     */
      TextView descText;
    /**
     * 亲密值文本
     */
      TextView experienceText;
    /**
     * 暂时未被关爱还文本
     */
      TextView neverWatchText;
    /**
     * 靓号名文本
     */
      TextView nameText;
    /**
     * 等级文本
     */
      StrokeTextView levelText;
    /**
     * 即将关爱父布局标题
     */
      TextView soonTitleText;
    /**
     * 曾经关爱父布局标题
     */
      TextView everTitleText;
    /**
     * 亲密值的进度条
     */
      SpringProgressView experienceProgress;
    /**
     * 即将关爱父布局
     */
      RelativeLayout soonLayout;
    /**
     * 曾经关爱父布局
     */
      RelativeLayout everLayout;
    /**
     * 正在关爱父布局
     */
      RelativeLayout ofMyLayout;
    /**
     * 即将关爱
     */
      ListView soonListView;
    /**
     * 曾经关爱
     */
      ListView everListView;
    /**
     * 正在关爱
     */
      ListView ofMyListView;

      /**
       * Full list, taken from the cache or the server; it is replaced as a whole in onCreateView
       * and onResult and only cleared when the server returns nothing.
       */
      List<WatchEntity> watchList = new ArrayList<>();
      /**
       * The three sub-lists are derived from watchList by distributeWatchList and back the three
       * adapters created in initUI.
       */
      List<WatchEntity> soonList = new ArrayList<>();
      List<WatchEntity> everList = new ArrayList<>();
      List<WatchEntity> ofMyList = new ArrayList<>();
    private WatchListAdapter soonAdapter;
    private WatchListAdapter everAdapter;
    private WatchListAdapter ofMyAdapter;
    private RelativeLayout angelHeadLayout;
    /**
     * Avatar display options for the angel header, built from the shared CommonUtils helper with
     * the angel background drawable and EXACTLY scaling.
     */
    private DisplayImageOptions imageOptions = CommonUtils.withDisplayer(CommonUtils.imageOptions(
            R.drawable.ms_details_angel_bj,
            R.drawable.ms_details_angel_bj, true,
            true)).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Binds every view and creates the three adapters; it must run before distributeWatchList or
     * refreshViews, which dereference these fields.
     */
    private void initUI(View view) {

        angelHeadLayout = (RelativeLayout) view.findViewById(R.id.watch_angel_head_layout);
        contentScroll = (ScrollView) view.findViewById(R.id.sl_content);//滑动容器
        titleLayout = (RelativeLayout) view.findViewById(R.id.watch_title);
        angelBgLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_angle_bg);
        FrameLayout layout_watch_angel = (FrameLayout) view.findViewById(R.id.layout_watch_angel);
        angelHeadImg = (ImageView) view.findViewById(R.id.watch_angel_head_img);
        descText = (TextView) view.findViewById(R.id.tv_watch_desc);
        levelText = (StrokeTextView) view.findViewById(R.id.tv_watch_leve);
        // Fully transparent stroke (alpha 00), so only the red text colour shows.
        levelText.setStrokColor(Color.parseColor("#00000000"));
        levelText.setTextColor(Color.parseColor("#E01941"));
        experienceText = (TextView) view.findViewById(R.id.experience_num);


        neverWatchText = (TextView) view.findViewById(R.id.tv_never_watch);
        nameText = (TextView) view.findViewById(R.id.tv_watch_name);
        soonTitleText = (TextView) view.findViewById(R.id.tv_watch_soon_title);
        everTitleText = (TextView) view.findViewById(R.id.tv_watch_ever_title);
        experienceProgress = (SpringProgressView) view.findViewById(R.id.experience_progressBar);

        soonLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_soon);
        everLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_ever);
        ofMyLayout = (RelativeLayout) view.findViewById(R.id.layout_watch_of_my);

        soonListView = (ListView) view.findViewById(R.id.lv_watch_soon);
        everListView = (ListView) view.findViewById(R.id.lv_watch_ever);
        ofMyListView = (ListView) view.findViewById(R.id.lv_watch_of_my);

        soonAdapter = new WatchListAdapter(getActivity(), soonList, false);
        soonListView.setAdapter(soonAdapter);
        soonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used directly as the index into the adapter's data, which holds
                // while the list has no header views.
                WatchEntity watchEntry = (WatchEntity) soonAdapter.getDataList().get(i);
                openGuardDialog(watchEntry);
            }
        });
        everAdapter = new WatchListAdapter(getActivity(), everList, false);
        everListView.setAdapter(everAdapter);
        everListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                WatchEntity watchEntry = (WatchEntity) everAdapter.getDataList().get(i);
                openGuardDialog(watchEntry);
            }
        });
        ofMyAdapter = new WatchListAdapter(getActivity(), ofMyList, false);
        ofMyListView.setAdapter(ofMyAdapter);

        // Header taps go to onClick, which opens the dialog for the entry stored as the head
        // image's tag.
        angelHeadLayout.setOnClickListener(this);
        ofMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                WatchEntity watchEntry = (WatchEntity) ofMyAdapter.getDataList().get(i);
                openGuardDialog(watchEntry);
            }
        });


    }

    /**
     * 刷新天使关爱详情信息
     */
    private void refreshViews() {
        // With no angel the tag is cleared, so a header tap reaches openGuardDialog with null and
        // does nothing.
        if (angelEntry != null) {
            descText.setText(angelEntry.getDescription());
            levelText.setText(angelEntry.getWatch_honor());
            experienceText.setText(angelEntry.getFriendly());
            nameText.setText(angelEntry.getWatch_name());
            // Three gradient colours for the filled part and a grey background colour.
            experienceProgress.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
            // A missing or non-numeric percent becomes 0 through parseIntOrZero.
            experienceProgress.setCurrentCount(StringUtils.parseIntOrZero(angelEntry.getPercent()));
            angelHeadImg.setTag(angelEntry);
            ImageLoader.getInstance().displayImage(angelEntry.getAvatar(), angelHeadImg,imageOptions);
            // watch_type "2" selects purple and "3" orange; any other value leaves the background
            // as it was.
            if(angelEntry.getWatch_type().equals("2")){
                angelBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_purple);
            }else if(angelEntry.getWatch_type().equals("3")){
                angelBgLayout.setBackgroundResource(R.drawable.ms_guard_my_heads_orange);
            }
        } else {
            angelHeadImg.setTag(null);
        }

        // Adapters are notified before the heights are fitted, because fitListViewHeight measures
        // the rows the adapter currently reports.
        soonAdapter.notifyDataSetChanged();
        everAdapter.notifyDataSetChanged();
        ofMyAdapter.notifyDataSetChanged();
        fitListViewHeight(soonListView);
        fitListViewHeight(everListView);
        fitListViewHeight(ofMyListView);
        contentScroll.smoothScrollTo(0, 20);
    }

    /**
     * 分配关爱父列表
     */
    private void distributeWatchList() {
        // Redistribution happens only for a non-empty watchList; otherwise the sub-lists and
        // angelEntry keep their previous values, while the visibility checks below still run.
        if (watchList != null && watchList.size() > 0) {
            everList.clear();
            soonList.clear();
            ofMyList.clear();
            // Reset so that only the first "1" entry of this pass becomes the angel.
            angelEntry = null;
            for (int i = 0; i < watchList.size(); i++) {
                if (watchList.get(i).getIs_angel().equals("0")) {
                    // Section title comes from UserConstants.userWatchName keyed by the is_angel
                    // value, so it stays unchanged unless that map was loaded.
                    soonTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    soonList.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("1")) {
                    // Example: is_angel values "1", "1", "0" give angelEntry = first item,
                    // ofMyList = [second], soonList = [third]; values other than "0", "1" or "2"
                    // are dropped.
                    if (angelEntry == null) {
                        angelEntry = watchList.get(i);
                    } else {
                        ofMyList.add(watchList.get(i));
                    }
                } else if (watchList.get(i).getIs_angel().equals("2")) {
                    everTitleText.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    everList.add(watchList.get(i));
                }
            }
            if (angelEntry != null) {
                // Per-user flag: 1 when an angel exists, 0 otherwise.
                prefHelper.setIntValue(new StringBuilder("watchmeNum").append(ApplicationBase.userLoginInfo.getUserid()).toString(), 1);
            } else {
                prefHelper.setIntValue(new StringBuilder("watchmeNum").append(ApplicationBase.userLoginInfo.getUserid()).toString(), 0);
            }
            refreshViews();
        }

        // Header shown only with an angel; otherwise the "never watched" text takes its place.
        if (angelEntry != null) {
            titleLayout.setVisibility(View.VISIBLE);
            neverWatchText.setVisibility(View.GONE);
        } else {
            neverWatchText.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        }

        // Each section is visible only when its list has at least one entry.
        if (ofMyList != null && ofMyList.size() > 0) {
            ofMyLayout.setVisibility(View.VISIBLE);
        } else {
            ofMyLayout.setVisibility(View.GONE);
        }

        if (soonList != null && soonList.size() > 0) {
            soonLayout.setVisibility(View.VISIBLE);
        } else {
            soonLayout.setVisibility(View.GONE);
        }

        if (everList != null && everList.size() > 0) {
            everLayout.setVisibility(View.VISIBLE);
        } else {
            everLayout.setVisibility(View.GONE);
        }

    }

    //load关爱父列表
    public void loadWatchList() {
        // This fragment is passed as the DataCallback; onResult handles only id 0.
        new WatchListTask(WatchMeFrament.this).executeTask(new Integer[]{0});
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeResume) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are set up before the cache is read because distributeWatchList updates them.
        View localView = inflater.inflate(R.layout.activity_watch_me_list, container, false);
        initUI(localView);
        //获取缓存的关爱列表
        String strWatchList = prefHelper.getStringValue(new StringBuilder("WatchMeList").append(ApplicationBase.userLoginInfo.getUserid()).toString());
        String strWatchTitle = prefHelper.getStringValue("watchTitle");
        Gson gson = new Gson();
        // Titles are restored into the shared map before distribution, since distributeWatchList
        // reads section titles from it.
        if (!StringUtils.isNullString(strWatchTitle)) {
            GsonObject gsonObjectTitle = gson.fromJson(strWatchTitle, GsonObject.class);
            UserConstants.userWatchName = (Map) gsonObjectTitle.getObject();
        }
        // Cached data is shown immediately, and loadWatchList then requests a fresh copy whether
        // or not a cache existed.
        if (!StringUtils.isNullString(strWatchList)) {
            watchList = gson.fromJson(strWatchList, new WatchMeListTypeToken(this).getType());
            distributeWatchList();
        }
        loadWatchList();

        return localView;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent){
        String sortTag = messageEvent.getTag();
        switch (sortTag){
            // Only an Integer value of 0 triggers a reload; other values and types are ignored.
            case "EVENT_CODE_0031":
                Object object = messageEvent.getValue();
                if(object instanceof Integer){
                    int flag = (int) object;
                    if(flag == 0){
                        loadWatchList();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navbar_leftButton:

                break;
            case R.id.watch_angel_head_layout:
                // Tag set in refreshViews; it is null when there is no angel.
                WatchEntity watchEntity = (WatchEntity)angelHeadImg.getTag();
                openGuardDialog(watchEntity);
                break;
        }
    }

    /**
     * Does nothing for null; otherwise passes the entry's tips message, a UserInfo with the
     * current user's id and avatar but the entry's nickname, and a UserGuardInfo with the entry's
     * id, nickname and avatar.
     */
    public void openGuardDialog(WatchEntity watchEntry) {
        if (watchEntry != null) {
            Intent watchIntent = new Intent(getActivity(), GuardDialog3Activity.class);
            watchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            watchIntent.putExtra("tips_message", watchEntry.getTips_message());

            MsUserInfoBean userInfoBean = new UserInfo();
            userInfoBean.setUserid(ApplicationBase.getUserInfo().getUserid());
            userInfoBean.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            userInfoBean.setNickname(watchEntry.getNickname());
            watchIntent.putExtra("userinfo", userInfoBean);
            UserGuardInfo userGuardInfo = new UserGuardInfo();
            userGuardInfo.setUserid(watchEntry.getUserid());
            userGuardInfo.setNickname(watchEntry.getNickname());
            userGuardInfo.setAvatar(watchEntry.getAvatar());
            watchIntent.putExtra("guardInfo", userGuardInfo);
            startActivity(watchIntent);
        }
    }

    @Override
    public void onResult(int id, Map<String, Object> returnMap) {

        switch (id) {
            case 0:
                // Three outcomes: a non-empty list is redistributed; an empty or missing list only
                // switches to the "never watched" text, leaving the sub-lists unchanged; a null or
                // empty map clears every list and refreshes the views.
                if (returnMap != null && returnMap.size() > 0) {
                    // A missing "list" key becomes a new empty list, which then takes the "never
                    // watched" branch.
                    watchList = returnMap.get("list") != null ? (List<WatchEntity>) returnMap.get("list") : new ArrayList<WatchEntity>();
                    if (watchList != null && watchList.size() > 0) {
                        distributeWatchList();
                    } else {
                        neverWatchText.setVisibility(View.VISIBLE);
                        titleLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Lists are cleared in place before refreshViews notifies the adapters.
                    watchList.clear();
                    soonList.clear();
                    everList.clear();
                    ofMyList.clear();
                    angelEntry = null;
                    refreshViews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解决ScrollView和ListView冲突
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A fresh row view is inflated for each position and measured with unspecified size
            // (measure spec 0).
            View temp = adapter.getView(i, null, listView);
            temp.measure(0, 0);
            totalHeight += temp.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        params.height = totalHeight + dividerHeight * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
