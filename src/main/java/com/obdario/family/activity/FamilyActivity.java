/*
 * Shows the family list screen: a header with the user's family and members, and a tab strip over
 * a ViewPager with one list page per tab. onCreate first shows any list cached for this user, then
 * always requests a fresh one. A reply with errno 0 runs the same showFamilyList, which rebuilds
 * the pages, adapter and tabs and rebinds the header. The isCache flag decides whether the first
 * page also fetches its own list from the network.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.SettingsCache;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.family.asynctask.FamilyListAsyncTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.entity.FamilyInfoMembers;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import base.app.common.util.CollectionUtils;

public class FamilyActivity extends BaseFamilyActiivty implements AsyncTaskCallback {
    private CommonTitleView titleView;
    public FamilyListHeadView headView;
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pager pages in display order; showFamilyList clears and refills it, and the adapter reads it
     * by position.
     */
    ArrayList<FamilyListFrameLayout> pages = new ArrayList<>();

    @Override public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof FamilyListBean) {
            // Non-zero errno replies are ignored, leaving whatever the cache showed.
            if (baseBean.getErrno() == 0) {
                showFamilyList((FamilyListBean) baseBean, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceStaate) {
        super.onCreate(savedInstanceStaate);
        setContentView(R.layout.activity_family_new);
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new FamilyCloseListener(this));
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.common_selector_search);
        titleView.getIv_right().setOnClickListener(new FamilyOpenSearchListener(this));
        headView = (FamilyListHeadView) findViewById(R.id.familyListHeadView);
        tabLayout = (RensaVioTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new FamilyPageChangeListener(this));

        SettingsCache cache = SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid());
        // The cache is looked up per user id, under a fixed key.
        String familyListTabJson = cache.getParam("KEY_FAMILYLIST_TAB_CACHE_family");
        if (!TextUtils.isEmpty(familyListTabJson)) {
            // Malformed cached JSON is skipped, and the screen waits for the network reply.
            try {
                showFamilyList(new Gson().fromJson(familyListTabJson, FamilyListBean.class), true);
            } catch (JsonSyntaxException ignored) {

            }
        }
        // Issued even when the cache was shown, so the cached view is replaced when the reply
        // arrives.
        new FamilyListAsyncTask("0", "20", "title", "family", this)
                .executeTask(new String[0]);
    }

    public void showFamilyList(FamilyListBean bean, boolean isCache) {
        pages.clear();
        if (bean != null) {
            if (CollectionUtils.isNotEmpty(bean.getTitle())) {
                for (int i = 0; i < bean.getTitle().size(); i++) {
                    FamilyListBean.TitleBean titleBean = bean.getTitle().get(i);
                    // Titles that are null or have no name get no page, so page indexes can differ
                    // from indexes in the title list.
                    if (titleBean != null && !TextUtils.isEmpty(titleBean.getName())) {
                        FamilyListFrameLayout frameLayout = new FamilyListFrameLayout(this);
                        frameLayout.setPosition("family");
                        frameLayout.setType(titleBean.getName());
                        // Every page loads its cached list, but only the first page fetches, and
                        // only for a server reply. On start, the cache pass fetches nothing, and
                        // the later reply triggers page 0's fetch.
                        frameLayout.getFamilyListCache();
                        if (i == 0 && !isCache) frameLayout.getFamilyList();
                        pages.add(frameLayout);
                    }
                }

                //适配数据
                PagerAdapter adapter = new PagerAdapter() {
                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position,
                                            @NonNull Object object) {
                        // The view is only detached; it stays in `pages` for when the pager
                        // instantiates it again.
                        container.removeView(pages.get(position));
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                        return arg0 == arg1;
                    }

                    @Override
                    public int getCount() {
                        return pages.size();
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(pages.get(position));
                        return pages.get(position);
                    }
                };
                viewPager.setAdapter(adapter);//设置适配器
                tabLayout.setupWithViewPager(viewPager);

                List<CustomTabItem> items = new ArrayList<>();
                // Uses the same null and name filter as the page loop, so tab count matches page
                // count; tabs show getTitle while pages are typed by getName.
                for (FamilyListBean.TitleBean titleBean : bean.getTitle()) {
                    if (titleBean != null && !TextUtils.isEmpty(titleBean.getName())) items.add(new CustomTabItem(titleBean.getTitle()));
                }
                tabLayout.setTabs(items);
            }

            // The header is bound whenever the bean is non-null, even if the title list was empty.
            FamilyInfoMembers info = new FamilyInfoMembers();
            info.setMember_list(bean.getMember_list());
            info.setMyfamily(bean.getMyfamily());
            headView.bindData(info);
        }
    }

}
