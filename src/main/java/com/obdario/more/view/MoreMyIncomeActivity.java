/*
 * Shows the user's income screen as a ViewPager of tabs in the common title bar. The first tab, an
 * income fragment, is always present; a second, guild help, tab is added only when the user
 * belongs to a guild. The fragment and title lists are filled in the same order and passed
 * together to BasePagerAdapter, so a title's index matches its fragment's page. After
 * setupWithViewPager creates the tabs, each one gets a CustomTabItem that shows the same title.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.more.adapter.BasePagerAdapter;
import com.obdario.more.view.fragment.MoreMyIncomeFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

public class MoreMyIncomeActivity extends BaseActivity implements View.OnClickListener {
    CommonTitleView titleView;
    ViewPager viewPager;

    /**
     * Parallel to titles: entry i is the page shown under titles.get(i).
     */
    private List<Fragment> fragments=new ArrayList<>();
    private BasePagerAdapter pagerAdapter;
    private List<String> titles=new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.more_myincome_activity);
        titleView = (CommonTitleView)findViewById(R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new IncomeFinishListener(this));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("清单");
        titleView.getTv_right().setOnClickListener(new IncomeHelpClickListener(this));
        // The tab layout draws with a gradient between two theme colours.
        titleView.getTab_layout().setGradientColor(new int[]{getResources().getColor(R.color.color_1),getResources().getColor(R.color.color_2)});

        viewPager =  (ViewPager)findViewById(R.id.viewpager);
        fragments.add(new MoreMyIncomeFragment());
        titles.add("我的收益");
        // A non-empty guild name of the logged-in user adds the guild page, which SetHelpFragment
        // shows with helpName "guild".
        if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getGuildname())){
            Bundle bundle = new Bundle();
            bundle.putString("helpName","guild");
            fragments.add(Fragment.instantiate(this,SetHelpFragment.class.getName(),bundle));
            titles.add("我的公会");
        }else {
            // With one tab the selection indicator has nothing to move between, so its height is
            // set to 0.
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }

        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setupWithViewPager(viewPager);
        // Must run after setupWithViewPager, which creates the tabs; calling it earlier would find
        // no tabs to decorate.
        for (int i = 0; i < titleView.getTab_layout().getTabCount(); i++) {
            TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
            CustomTabItem tabItem = new CustomTabItem(this);
            tabItem.getTv_title().setPadding(AppUtils.dpToPx(ApplicationBase.instance,10.0F),0,AppUtils.dpToPx(ApplicationBase.instance,10.0F),0);
            tabItem.getTv_title().setText(titles.get(i));
            tab.setCustomView(tabItem);
            // Page 0 is selected at start, so its tab gets the selected (black) style and the rest
            // the normal colour.
            if (i == 0){
                CommonUtils.setTabStyle((CustomTabItem)tab.getCustomView(), R.color.black,true);
            }else {
                CommonUtils.setTabStyle((CustomTabItem)tab.getCustomView(),R.color.skin_Default_title_pager_normal_color,false);
            }
        }

        titleView.getTab_layout().addOnTabSelectedListener(new IncomeTabListener(this));
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
    @Override public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The "清单" help list opens only while the income page is showing; on the guild
                // page the tap does nothing.
                if(viewPager.getCurrentItem() == 0){
                    Intent intent = new Intent(this,SetHelpActivity.class);
                    intent.putExtra("helpName","PointList");
                    startActivity(intent);
                }
                break;
                default:break;
        }
    }
}
