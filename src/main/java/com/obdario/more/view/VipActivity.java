/*
 * Shows membership tiers as a row of tabs above a swipeable pager, one page per tier, each page
 * listing purchasable options above the rights that tier grants. The tier list is read from JSON
 * cached in shared preferences under VIP_INFOS; initData rebuilds every tab and page from it, once
 * during creation and again whenever onResult gets a successful result with code 1. A VipInfoTask
 * runs on creation and again after each recharge broadcast, and the background tasks started here
 * are given this activity as their callback target. Tab clicks keep currentIndex, the pager
 * position and the highlighted tab in step, and choosing an option opens the recharge screen with
 * that option's details.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.VipInfoTask;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.entity.VipRight;
import com.obdario.more.entity.VipTotal;
import com.obdario.more.view.layout.VipBelowLineView;
import com.obdario.more.view.layout.VipTopLineView;
import com.obdario.nearby.asynctask.LoadUserInfoTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipActivity extends BaseActivity implements DataCallback, MapCallback {
    /**
     * Position of the selected tier. It is set by initData when a tier title matches targetTitle,
     * changed by tab clicks, and reset to 0 in onDestroy.
     */
    int currentIndex;
    private LinearLayout topNotVipBox;
    /**
     * One top box and one bottom box per tier, reallocated to the tier count on every rebuild;
     * index i belongs to page i and tab i.
     */
    private LinearLayout[] topListBoxes;
    private LinearLayout[] belowListBoxes;
    private LinearLayout tabContainer;
    /**
     * Inflated page roots in tier order. They are handed to the pager adapter, and selectTab uses
     * their count as the number of tabs.
     */
    private List<View> pageViews = new ArrayList();
    private String[] tabTitles = null;
    /**
     * Parallel to pageViews: each tab's title text and its underline marker, which selectTab
     * recolors or hides.
     */
    private ArrayList<TextView> tabNameViews = null;
    private ArrayList<TextView> tabDownViews = null;
    private VipViewPager viewPager = null;
    private VipViewPagerAdapter pagerAdapter = null;
    /**
     * Title from the launching intent's "title" extra; the tier with an equal title becomes the
     * initially selected page.
     */
    private String targetTitle = "";
    /**
     * Each tab root carries its position as an Integer tag. A click on the tab that is already
     * selected does nothing, and before the pager exists a click only updates currentIndex.
     */
    OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            if (VipActivity.this.currentIndex != index) {
                VipActivity.this.currentIndex = index;
                if (VipActivity.this.viewPager != null) {
                    VipActivity.this.viewPager.setCurrentItem(VipActivity.this.currentIndex);
                    VipActivity.this.selectTab(VipActivity.this.currentIndex);
                }
            }
        }
    };
    /**
     * After a successful recharge, tier data is fetched again and the user profile is reloaded.
     * LoadUserInfoTask gets the user id, then location element 1, then element 0.
     */
    BroadcastReceiver vipReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(IntentActions.rechargeOkAction)) {
                new VipInfoTask(VipActivity.this).execute(new Void[0]);
                Double[] location = ApplicationBase.getLocation();
                new LoadUserInfoTask(VipActivity.this, 1).execute(new String[]{ApplicationBase.getUserLoginInfo().getUserid(), String.valueOf(location[1]), String.valueOf(location[0])});
            }
        }
    };

    /**
     * Stops early when the cache string is empty, when "data" is absent, when parsing throws (the
     * exception is logged), or when the list is empty. In those cases the existing tabs and pages
     * stay as they are. For each tier it builds a tab, a divider, and a page whose top box holds
     * one VipTopLineView per info entry and whose bottom box holds one VipBelowLineView per right.
     */
    private void initData() {
        String stringValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("VIP_INFOS", "");
        if (!StringUtils.isNullString(stringValue)) {
            int i;
            JSONObject vipJson = AppPrefs.parseJsonObject(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("VIP_INFOS", ""), false);
            if (vipJson != null) {
                // 8 is View.GONE. The non-member block is hidden as soon as the cache parses,
                // before it is known whether any tiers are present.
                this.topNotVipBox.setVisibility(8);
            }
            ArrayList arrayList = null;
            try {
                JSONArray dataArray = vipJson.optJSONArray("data");
                if (dataArray != null) {
                    // The anonymous TypeToken subclass keeps the ArrayList<VipTotal> element type
                    // available at runtime, so Gson builds VipTotal objects instead of generic
                    // maps.
                    arrayList = (ArrayList) new Gson().fromJson(dataArray.toString(), new TypeToken<ArrayList<VipTotal>>() {
                    }.getType());
                }
            } catch (Exception e) {
                CommonUtils.logException(e, CommonUtils.newBuilderOne("===total=e==="));
            }
            if (arrayList != null && arrayList.size() > 0) {
                List<VipInfo> info;
                if (this.topListBoxes != null) {
                    this.topListBoxes = null;
                }
                // Every per-tier array takes the new tier count. For example, three tiers give
                // topListBoxes, belowListBoxes and tabTitles a length of 3, with indices 0 to 2.
                this.topListBoxes = new LinearLayout[arrayList.size()];
                if (this.belowListBoxes != null) {
                    this.belowListBoxes = null;
                }
                if (this.tabContainer != null) {
                    // Old tabs are removed so that a rebuild after a refresh does not append a
                    // second row of tabs.
                    this.tabContainer.removeAllViews();
                }
                this.belowListBoxes = new LinearLayout[arrayList.size()];
                this.tabTitles = new String[arrayList.size()];
                this.tabNameViews = new ArrayList();
                this.tabDownViews = new ArrayList();
                this.pageViews = new ArrayList();
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
                AppUtils.dpToPx(this, 120.0f);
                int tabHeight = AppUtils.dpToPx(this, 43.0f);
                for (i = 0; i < arrayList.size(); i++) {
                    int lineIndex;
                    this.tabTitles[i] = ((VipTotal) arrayList.get(i)).getTitle();
                    // If several tiers share the target title, the last match wins, because each
                    // match overwrites currentIndex.
                    if (StringUtils.isNotNullString(this.targetTitle) && this.targetTitle.equals(this.tabTitles[i])) {
                        this.currentIndex = i;
                    }
                    // A width of 0 with weight 1 splits the tab row evenly among the tiers.
                    LayoutParams tabParams = new LayoutParams(0, tabHeight, 1.0f);
                    View inflate = layoutInflater.inflate(R.layout.view_vip_tab_text, null);
                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.tab_layout);
                    TextView tabName = (TextView) inflate.findViewById(R.id.tab_name);
                    TextView tabDown = (TextView) inflate.findViewById(R.id.tab_down);
                    // tabClickListener reads this tag to learn which tier was tapped.
                    relativeLayout.setTag(Integer.valueOf(i));
                    relativeLayout.setOnClickListener(this.tabClickListener);
                    if (StringUtils.isNotNullString(this.tabTitles[i])) {
                        tabName.setText(this.tabTitles[i]);
                    }
                    // Tab 0 always starts highlighted (0 is VISIBLE, 4 is INVISIBLE, so hidden
                    // markers keep their space). When another tier is targeted, the selectTab call
                    // after the pager is built moves the highlight.
                    if (i == 0) {
                        tabName.setTextColor(ResourceUtils.getResColor(R.color.skin_Default_Color));
                        tabDown.setVisibility(0);
                    } else {
                        tabName.setTextColor(ResourceUtils.getResColor(R.color.privilege_tab_default_color));
                        tabDown.setVisibility(4);
                    }
                    this.tabNameViews.add(tabName);
                    this.tabDownViews.add(tabDown);
                    if (this.tabContainer != null) {
                        this.tabContainer.addView(inflate, tabParams);
                        // Every tab, including the last, is followed by a divider 1px wide and
                        // 14dp tall.
                        inflate = new View(this);
                        int dividerHeight = AppUtils.dpToPx(this, 14.0f);
                        LayoutParams dividerParams = new LayoutParams(1, dividerHeight);
                        inflate.setBackgroundColor(Color.parseColor("#e8e8e8"));
                        this.tabContainer.addView(inflate, dividerParams);
                    }
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the lines fill the width and
                    // wrap their height.
                    LayoutParams topLineParams = new LayoutParams(-1, -2);
                    info = ((VipTotal) arrayList.get(i)).getInfo();
                    inflate = layoutInflater.inflate(R.layout.layout_privilege, null);
                    this.topListBoxes[i] = (LinearLayout) inflate.findViewById(R.id.top_list_box);
                    this.topListBoxes[i].removeAllViews();
                    lineIndex = 1;
                    for (VipInfo vipInfo : info) {
                        VipTopLineView topLineView = new VipTopLineView(this);
                        // Only the first line gets a 1px top margin; the lines after it share
                        // topLineParams.
                        if (lineIndex == 1) {
                            LayoutParams firstTopLineParams = new LayoutParams(-1, -2);
                            firstTopLineParams.topMargin = 1;
                            this.topListBoxes[i].addView(topLineView, firstTopLineParams);
                        } else {
                            this.topListBoxes[i].addView(topLineView, topLineParams);
                        }
                        // Each line view gets this activity as its callback, which is how a
                        // selected option reaches onMapEvent.
                        topLineView.setiLayoutCallback(this);
                        topLineView.setData(vipInfo);
                        lineIndex++;
                    }
                    List<VipRight> rights = ((VipTotal) arrayList.get(i)).getRights();
                    this.belowListBoxes[i] = (LinearLayout) inflate.findViewById(R.id.below_list_box);
                    this.belowListBoxes[i].removeAllViews();
                    LayoutParams belowLineParams = new LayoutParams(-1, -2);
                    lineIndex = 1;
                    for (VipRight vipRight : rights) {
                        VipBelowLineView belowLineView = new VipBelowLineView(this);
                        if (lineIndex == 1) {
                            LayoutParams firstBelowLineParams = new LayoutParams(-1, -2);
                            firstBelowLineParams.topMargin = 1;
                            this.belowListBoxes[i].addView(belowLineView, firstBelowLineParams);
                        } else {
                            this.belowListBoxes[i].addView(belowLineView, belowLineParams);
                        }
                        belowLineView.setiLayoutCallback(this);
                        belowLineView.setData(vipRight);
                        lineIndex++;
                    }
                    // The whole inflated page root, not its inner boxes, becomes the pager page.
                    this.pageViews.add(inflate);
                }
                if (this.pageViews != null && this.pageViews.size() > 0) {
                    // The pager view is looked up here, and a fresh adapter is built from the new
                    // pages on each rebuild.
                    this.viewPager = (VipViewPager) findViewById(R.id.vip_pager);
                    this.pagerAdapter = new VipViewPagerAdapter(this.pageViews);
                    this.viewPager.setAdapter(this.pagerAdapter);
                    this.viewPager.addOnPageChangeListener(new VipPageChangeListener(this));
                    int selected = this.currentIndex;
                    // Selection is applied only above 0 because page 0 and tab 0 are already the
                    // defaults. For example, a title matching the third tier gives currentIndex 2,
                    // so the pager jumps to page 2 and tab 2 is highlighted.
                    if (selected > 0) {
                        this.viewPager.setCurrentItem(selected);
                        selectTab(this.currentIndex);
                    }
                }
            }
        }
    }

    /**
     * Loops over pageViews.size() and indexes tabNameViews and tabDownViews with the same counter.
     * initData fills all three lists once per tier, so their lengths match. An i outside the range
     * leaves every tab unhighlighted.
     */
    final void selectTab(int i) {
        if (this.pageViews != null && this.pageViews.size() > 0) {
            for (int tabIndex = 0; tabIndex < this.pageViews.size(); tabIndex++) {
                if (tabIndex == i) {
                    this.tabNameViews.get(tabIndex).setTextColor(ResourceUtils.getResColor(R.color.skin_Default_Color));
                    this.tabDownViews.get(tabIndex).setVisibility(0);
                } else {
                    this.tabNameViews.get(tabIndex).setTextColor(ResourceUtils.getResColor(R.color.privilege_tab_default_color));
                    this.tabDownViews.get(tabIndex).setVisibility(4);
                }
            }
        }
    }

    /**
     * Both left-button ids close the screen, and the right button opens the rights settings; other
     * ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                return;
            case R.id.rightButton:
                AppPrefs.openVipRightsSettings(this);
                return;
            default:
                return;
        }
    }

    /**
     * The order matters. Views are looked up and targetTitle is read before initData, so cached
     * tiers render at once. VipInfoTask then fetches fresh data, and the receiver is registered so
     * that later recharges trigger a refresh. The key listener finishes the activity.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vip);
        TextView textView = (TextView) findViewById(R.id.titleTextView);
        textView.setText(R.string.obdario_vip);
        Button button = (Button) findViewById(R.id.rightButton);
        button.setText(R.string.settings);
        button.setVisibility(0);
        this.targetTitle = getIntent().getStringExtra("title");
        this.topNotVipBox = (LinearLayout) findViewById(R.id.top_not_vip_box);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.top_vip_box);
        this.tabContainer = (LinearLayout) findViewById(R.id.vip_tab);
        TextView topVipIcon = (TextView) findViewById(R.id.top_vip_iv);
        textView = (TextView) findViewById(R.id.top_vip_tx2);
        CommonUtils.cacheOptions(true, true).imageScaleType(ImageScaleType.EXACTLY).build();
        initData();
        new VipInfoTask(this).execute(new Void[0]);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.rechargeOkAction);
        registerReceiver(this.vipReceiver, intentFilter);
        setKeyCodeListener(new ResultCallback() {
            public void onResult(ResultHolder resultHolder) {
                VipActivity.this.finish();
            }
        });
    }

    /**
     * Unregisters the receiver that onCreate registered. currentIndex goes back to 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.vipReceiver != null) {
            unregisterReceiver(this.vipReceiver);
        }
        this.vipReceiver = null;
        this.currentIndex = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only a result with code 1 whose "suc" entry is the Boolean true rebuilds the screen from the
     * cache.
     */
    @Override
    public void onResult(int i, Map<String, Object> map) {
        if (i == 1 && ((Boolean) map.get("suc")).booleanValue()) {
            initData();
        }
    }

    /**
     * Event 1 carries the chosen VipInfo under "vipInfo". Its title, price text, product id and
     * pay modes are passed as separate extras, together with the whole object, to
     * ChooseRechargeWayActivity.
     */
    @Override
    public void onMapEvent(int i, Map map) {
        if (i == 1) {
            VipInfo vipInfo = (VipInfo) map.get("vipInfo");
            Intent intent = new Intent(this, ChooseRechargeWayActivity.class);
            intent.putExtra("goldcoin", vipInfo.getTitle());
            intent.putExtra("money", vipInfo.getPrice_text());
            intent.putExtra("id", vipInfo.getProduct_id());
            intent.putExtra("pay_type", vipInfo.getPay_modes());
            intent.putExtra("vipInfo", vipInfo);
            startActivityWithAnim(intent);
        }
    }
}
