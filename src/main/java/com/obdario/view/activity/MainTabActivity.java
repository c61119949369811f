package com.obdario.view.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.rensavio.R;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.asynctask.MenuTabsTask;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.broadcast.IntentActions;
import com.obdario.login.activity.LoginActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.helper.AppHelper;
import com.obdario.model.entity.MainMenuInfo2;
import com.rensavio.obdario.commonlibrary.state.AppState;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 主页面：底部标签来自服务端配置 button_tabs，每个标签在 TabHost 中承载对应的页面
 */
@Route(path = "/app/MainTabActivity")
public class MainTabActivity extends TabActivity {

    public static MainTabActivity instance;
    /** 弹窗广告使用的网页，由 WebAdDialogActivity 取走显示 */
    public static WebView webView;

    /** 服务端配置的标签 */
    public List<MainMenuInfo2> menuInfos = new ArrayList<>();
    /** 已显示的标签名，与 tabLayout 中的顺序一致 */
    public List<String> tabNames = new ArrayList<>();
    public TabHost tabHost;
    public TabLayout tabLayout;
    public View mainTabLayout;
    /** 消息未读数 */
    public int imUnreadCount;
    /** 姻缘页形式：list 列表，其他为卡片（用户选过的 user_nearlist，否则服务端的 nearlist_default） */
    public String nearListMode = "list";
    /** 默认首页标签 */
    public String homepageTab = "";

    private Observable<EventMsg> eventObservable;
    private Disposable eventDisposable;

    /** 退出登录/会话失效（AppHelper.sendErrorContactBroadcast）：清掉保存的 token（下次启动进登录页），回到登录页，带上错误信息 erronContact/erronIndex */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            com.dorrerel.tools.SharePreferenceHelp.getInstance(MainTabActivity.this).setStringValue("token", "");
            startActivity(new Intent(MainTabActivity.this, LoginActivity.class).putExtras(intent));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppState.getInstance().setState(1);
        setContentView(R.layout.activity_main_tab);

        mainTabLayout = findViewById(R.id.main_tab_root);
        // the layout's TabHost, which TabActivity set up in setContentView (what getTabHost() returns)
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        mainTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainTabLayoutListener(this));

        // the user's own choice (YinYuan2Activity stores "list"), else the server's default (UserLoginBiz)
        nearListMode = AppPrefs.getString("user_nearlist", AppPrefs.getString("nearlist_default", "list"));
        homepageTab = AppPrefs.getString("obdario_homepage", "");
        setupTabs(true);

        // 事件：切换标签、红点、未读数
        eventObservable = RxEventBus.getInstance().subscribe(MainTabActivity.class.getName());
        eventDisposable = eventObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new MainTabEventConsumer(this));
        registerReceiver(closeReceiver, new IntentFilter(IntentActions.closeMainTab));

        // 已登录（每种登录方式都到这里）：登录后的设置（退出挽留弹窗等），后台服务 IICallService 取用户资料
        // （userInfo / isReady）、设置项与金币积分
        new com.obdario.common.asynctask.AfterBeanTask(null).executeTask(new String[0]);
        AppHelper.sendLoginWebSuccessBroadcast();

        // 再次请求配置，成功后按最新的 button_tabs 重建标签
        new MenuTabsTask(new MainTabConfigCallback(this)).execute();
        new MainTabCacheCleanupTask(this).execute();
        showWebAd();

        if (!AppPrefs.getBoolean("agreement_dialog_show", false)) {
            showAgreementDialog();
        }

        // 外部链接跳转
        String commonKeyTag = getIntent().getStringExtra("common_key_tag");
        if (commonKeyTag != null && commonKeyTag.length() > 0) {
            SchemeRouter.handleUrl(URLDecoder.decode(commonKeyTag), this); // LunachBrowserActvity encodes the link
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String commonKeyTag = intent.getStringExtra("common_key_tag");
        if (commonKeyTag != null && commonKeyTag.length() > 0) {
            SchemeRouter.handleUrl(URLDecoder.decode(commonKeyTag), this); // LunachBrowserActvity encodes the link
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMessageBadge();
    }

    /**
     * Back on the main tabs when no tab screen has it (the tab screens call the same in their onKeyDown):
     * the server's quit prompts, then "再按一次退出", then the home screen, as on every tab; never just closing.
     */
    @Override
    public void onBackPressed() {
        com.obdario.control.tools.AppUtils.handleQuitPress(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(MainTabActivity.class.getName(), eventObservable);
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /*************************************** 标签 ***************************************/

    /**
     * 按 button_tabs 建立标签
     *
     * @param first 首次建立（否则先清空 TabHost 中已有的页面）
     */
    public void setupTabs(boolean first) {
        String buttonTabs = AppPrefs.getString("button_tabs", "");
        menuInfos = new ArrayList<>();
        if (buttonTabs != null && buttonTabs.length() > 0) {
            List<MainMenuInfo2> list = new Gson().fromJson(buttonTabs, new TypeToken<ArrayList<MainMenuInfo2>>() {
            }.getType());
            if (list != null) {
                menuInfos.addAll(list);
            }
        }
        if (!first) {
            tabHost.setOnTabChangedListener(null);
            tabHost.clearAllTabs();
        }
        tabNames.clear();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (MainMenuInfo2 info : menuInfos) {
            String name = info.getName();
            if (name == null || tabNames.contains(name) || !addTabContent(info)) {
                continue;
            }
            tabNames.add(name);
            View tabView = inflater.inflate(R.layout.main_tab_item, null);
            ((TextView) tabView.findViewById(R.id.main_tab_title)).setText(info.getTitle());
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView).setTag(name), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabContent(tabNames.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showTabContent(tabNames.get(tab.getPosition()));
            }
        });
        if (tabNames.size() > 0) {
            String start = tabNames.contains(homepageTab) ? homepageTab : tabNames.get(0);
            TabLayout.Tab tab = tabLayout.getTabAt(tabNames.indexOf(start));
            if (tab != null) {
                tab.select();
            }
            showTabContent(start);
        }
        refreshMessageBadge();
    }

    /**
     * 把标签对应的页面加入 TabHost；不认识的标签返回 false
     */
    private boolean addTabContent(MainMenuInfo2 info) {
        String name = info.getName();
        if ("yinyuan".equals(name)) {
            // 列表与卡片两种形式各占一个页面，按 nearListMode 切换
            // （TabHost 会立即打开第一个加入的页面，所以当前形式的页面先加入）
            Intent listIntent = screenIntent("com.obdario.nearby.view.NearByActivityNew");
            Intent cardIntent = screenIntent("com.obdario.nearby.view.YinYuan2Activity");
            if ("list".equals(nearListMode)) {
                addTabSpec("yinyuan", listIntent);
                addTabSpec("yinyuan_card", cardIntent);
            } else {
                addTabSpec("yinyuan_card", cardIntent);
                addTabSpec("yinyuan", listIntent);
            }
        } else if ("live".equals(name)) {
            Intent intent = screenIntent("com.obdario.find.activity.FindActivityNew");
            intent.putExtra("KEY_ISFIRSTPAGE", 0);
            addTabSpec(name, intent);
        } else if ("message".equals(name)) {
            addTabSpec(name, screenIntent("com.obdario.chat.activity.RecentChatActivityNew"));
        } else if ("blog".equals(name)) {
            Intent intent = screenIntent("com.obdario.dynamic.view.DynamicListActivity");
            intent.putExtra("indexFrom", 0);
            addTabSpec(name, intent);
        } else if ("ranks".equals(name)) {
            Intent intent = screenIntent("com.obdario.view.activity.RankingActivity");
            intent.putExtra("showback", false);
            addTabSpec(name, intent);
        } else if ("task".equals(name)) {
            Intent intent = screenIntent("com.obdario.task.activity.TaskWebViewActivity");
            intent.putExtra("indexFrom", 1);
            intent.putExtra("url", AppHelper.getTaskUrl());
            addTabSpec(name, intent);
        } else if ("my".equals(name)) {
            addTabSpec(name, screenIntent("com.obdario.me.view.activity.MeActivity"));
        } else if ("discover".equals(name)) {
            addTabSpec(name, screenIntent("com.obdario.discover.view.activity.DiscoverActivity"));
        } else if ("chat_room".equals(name)) {
            addTabSpec(name, screenIntent("com.obdario.chatroom.activity.ChatRoomListActivity"));
        } else if (info.getUrl() != null && info.getUrl().length() > 0) {
            // 网页标签
            Intent intent = screenIntent("com.obdario.view.activity.TabWebActivity");
            intent.putExtra("url", info.getUrl());
            intent.putExtra("title", info.getTitle());
            addTabSpec(name, intent);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 标签页面按类名打开（这些页面都在清单中声明）
     */
    private Intent screenIntent(String className) {
        return new Intent().setClassName(this, className);
    }

    private void addTabSpec(String tag, Intent content) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(content));
    }

    private void showTabContent(String name) {
        if ("yinyuan".equals(name) && !"list".equals(nearListMode)) {
            tabHost.setCurrentTabByTag("yinyuan_card");
        } else {
            tabHost.setCurrentTabByTag(name);
        }
    }

    /**
     * 切换到指定名字的标签（没有该标签时不变）
     */
    public void selectTab(String name) {
        int index = tabNames.indexOf(name);
        if (index < 0) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
        showTabContent(name);
    }

    private View findTabView(String name) {
        int index = tabNames.indexOf(name);
        if (index < 0) {
            return null;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        return tab == null ? null : tab.getCustomView();
    }

    private void setRedDot(String name, boolean show) {
        View tabView = findTabView(name);
        if (tabView != null) {
            tabView.findViewById(R.id.main_tab_dot).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /*************************************** 红点与未读 ***************************************/

    /**
     * 刷新消息标签上的未读数
     */
    public void refreshMessageBadge() {
        String userId = ApplicationBase.getUserLoginInfo().getUserid();
        imUnreadCount = userId == null ? 0 : RecentMessageDao.getInstance(userId).getUnreadCount(null);
        View tabView = findTabView("message");
        if (tabView != null) {
            TextView badge = (TextView) tabView.findViewById(R.id.main_tab_badge);
            if (imUnreadCount > 0) {
                badge.setText(imUnreadCount > 99 ? "99+" : String.valueOf(imUnreadCount));
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 附近（姻缘）标签红点
     */
    public void setYinyuanRedDot(Boolean show) {
        setRedDot("yinyuan", show != null && show);
    }

    /**
     * 动态标签红点：带 Boolean 时按其显示，否则按关注动态的新数量
     */
    public void handleMsgEvent1006(EventMsg eventMsg) {
        if (eventMsg.getMsg() instanceof Boolean) {
            setRedDot("blog", (Boolean) eventMsg.getMsg());
        } else {
            setRedDot("blog", ApplicationBase.concernedDPInfo.getNewCount() > 0
                    || ApplicationBase.concernedDPInfo.getNewDynamicCount() > 0);
        }
    }

    /**
     * 发现有新内容：带 Boolean 时设置发现标签红点；不带时按新动态数刷新动态标签红点
     */
    public void handleMsgEvent1007(EventMsg eventMsg) {
        if (eventMsg.getMsg() instanceof Boolean) {
            setRedDot("discover", (Boolean) eventMsg.getMsg());
        } else {
            handleMsgEvent1006(eventMsg);
        }
    }

    /*************************************** 弹窗广告 ***************************************/

    /**
     * 弹窗广告：广告表中 show_front 为 "1" 的网页广告（开屏页只显示 "0" 的），按开屏页的方式挑选：过期的删除，
     * 取第一条未显示过、已开始的；网页加载完成后打开 WebAdDialogActivity，由它取走 webView 显示 duration 秒后可关闭
     */
    private void showWebAd() {
        AdInfoDao adStore = new AdInfoDao(UserDatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
        long now = System.currentTimeMillis() / 1000;
        for (final AdInfo item : adStore.findAdInfoList("1")) {
            if (now > item.getEnd_time()) {
                adStore.deleteAdInfoById(item.getId());
            } else if (item.getAd_tag() == 0 && now > item.getStart_time() && "html".equals(item.getStyle())) {
                item.setAd_tag(1);
                adStore.saveAdInfo(item);
                webView = new WebView(this);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {
                    private boolean shown;

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (!shown) {
                            shown = true;
                            startActivity(new Intent(MainTabActivity.this, WebAdDialogActivity.class).putExtra("duration", item.getDuration()));
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 页面中的链接（ui://close 关闭弹窗）
                        return SchemeRouter.handleUrl(url, MainTabActivity.this);
                    }
                });
                webView.loadUrl(item.getUrl());
                return;
            }
        }
    }

    /*************************************** 协议 ***************************************/

    /**
     * 尚未同意用户协议时弹出协议对话框
     */
    public void showAgreementDialog() {
        getWindow().getDecorView().post(new MainTabAgreementDialogTask(this));
    }
}
