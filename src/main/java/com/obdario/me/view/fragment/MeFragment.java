/*
 * Builds the "me" page: a RecyclerView holding a profile header, dividers and menu rows grouped
 * from a JSON menu layout stored in preferences. After onCreateView builds the list once,
 * background results update it in place. Visitor counts arrive in doAfterAscTask and become
 * red-point badges, and sign-in info fills and unhides the sign-in row. The beans in menuGroups
 * are the same objects placed in items, so changing a bean and notifying the adapter is how
 * updates reach the screen. onResume decides whether counts or sign-in info are stale and fetches
 * them again.
 */
package com.obdario.me.view.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import base.app.common.util.CollectionUtils;
import base.json.core.util.JsonUtils;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.google.gson.Gson;
import com.obdario.common.asynctask.GetSigninInfoAsyncTask;
import com.obdario.common.asynctask.UserSigninAsyncTask;
import com.obdario.common.constants.TimeMarks;
import com.obdario.common.dialog.SigninPopupDialog;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.ToastView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.SettingsCache;
import com.obdario.me.asynctask.VisitorNewCountAsyncTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.binder.MeMenuBinder;
import com.obdario.me.model.binder.MeMenuEmptyBinder;
import com.obdario.me.model.binder.MeSignBinder;
import com.obdario.me.model.binder.MeTopBinder;
import com.obdario.me.model.binder.SpaceBinder;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.callback.AsyncTaskCallback;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements AsyncTaskCallback so the visitor-count task created with this fragment reports back
 * through doAfterAscTask.
 */
@BindEventMsg
public class MeFragment extends BaseLazyFragment implements AsyncTaskCallback, View.OnClickListener {
    Toolbar toolbar;
    View statusBarView;
    ToastView toast_view;
    private View buttonBarLayout;
    private RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    /**
     * Kept as a field so the avatar setters and the badge pass can reach the header binder; its
     * holder may be null, so each use checks it first.
     */
    MeTopBinder topBinder;

    /**
     * Menu layout parsed from the "my_menu_new" preference, one list per section. Its beans are
     * the same instances added to items, so badge changes made through it appear on the next
     * rebind. It stays null when the preference is empty.
     */
    ArrayList<ArrayList<MeMenuBean>> menuGroups;

    /**
     * Backing list given to the adapter; it is refilled in place and never reassigned, so the
     * adapter keeps reading this instance.
     */
    Items items = new Items();
    private Gson gson = new Gson();

    int pageIndex;
    private SmartRefreshLayout refreshLayout;
    int pendingCount = 0;

    /**
     * Observable obtained from RxEventBus under this class's name, kept so onDestroy can
     * unregister the same subscription.
     */
    private io.reactivex.Observable<EventMsg> eventSubscription;
    /**
     * Last sign-in info applied to the menu. Null means none has arrived yet, which keeps the
     * sign-in row hidden when the menu is built and lets a failed fetch hide it.
     */
    GetSigninInfoAsyncTask.SigninInfoBean signinInfo;
    /**
     * Date (yyyy-MM-dd) of the latest loadSigninInfo call; onResume fetches again when today's
     * date differs.
     */
    private String currentDate;

    /**
     * Badge total of the latest red-point pass. It is reset to zero at the start of each pass and
     * incremented by the two update helpers.
     */
    int newPointCount;
    /**
     * Root view inflated once and reused; while it is non-null, onCreateView skips all setup.
     */
    private View meRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call, the cached view is detached from its old parent, because a view can
        // have only one parent. It is then returned without redoing setup, the subscription or the
        // task launches.
        if (meRootView != null) {
            ViewGroup parent = (ViewGroup) meRootView.getParent();
            if (parent != null) {
                parent.removeView(meRootView);
            }
            return meRootView;
        }

        meRootView = inflater.inflate(R.layout.fragment_me_new, container, false);
        meRootView.setFitsSystemWindows(false);
        statusBarView = meRootView.findViewById(R.id.statusBarTintView);
        StatusBarUtil.setBarHeight(statusBarView);
        // The light-status-bar flag exists only from API 23, so older versions get a black status
        // bar background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarView.setBackgroundResource(R.color.statusbar_bg);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            statusBarView.setBackgroundResource(R.color.black);
        }
        toast_view = meRootView.findViewById(R.id.toast_view);
        NestedScrollView scrollView = meRootView.findViewById(R.id.scrollview);
        toolbar = meRootView.findViewById(R.id.toolbar);
        buttonBarLayout = meRootView.findViewById(R.id.buttonBarLayout);
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout = meRootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnMultiPurposeListener(new MeRefreshListener(this));
        recyclerView = meRootView.findViewById(R.id.recyclerView_menu);
        // Must run after recyclerView is assigned, since it reads the RecyclerView's item
        // animator.
        disableItemAnimations();
        adapter = new MultiTypeAdapter(items);

        ItemClickBinder<MeMenuBean, MeSignBinder.ViewHolder> menuItemBinder = new MeSignBinder();
        menuItemBinder.setOnItemClickListener(new MeItemClickListener(this));
        // Each MeMenuBean is drawn by one of three binders, and MeMenuTypeSelector picks the
        // binder per bean. Only the first binder gets the click listener.
        adapter.register(MeMenuBean.class)
                .to(
                        menuItemBinder,
                        new MeMenuBinder(),
                        new MeMenuEmptyBinder()
                )
                .withLinker(new MeMenuTypeSelector(this));

        adapter.register(SpaceBean.class, new SpaceBinder());
        topBinder = new MeTopBinder();
        adapter.register(MeTopBean.class, topBinder);

        recyclerView.setAdapter(adapter);

        AppUtils.dpToPx(ApplicationBase.instance, 7.0f);
        // The new list is built separately and swapped into items afterwards; it starts with the
        // header bean and a divider.
        final Items newItems = new Items();
        MeTopBean meTopBean = new MeTopBean();
        newItems.add(meTopBean);
        newItems.add(createDividerBean());

        String menuNewSetting = com.google.android.gms.common.internal.AppPrefs.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(menuNewSetting)) {
            // MeMenuTypeToken supplies the generic type ArrayList<ArrayList<MeMenuBean>> for Gson.
            // Malformed JSON makes fromJson throw, while a JSON null yields null and skips the
            // menu.
            menuGroups = gson.fromJson(menuNewSetting, new MeMenuTypeToken(this).getType());
            if (menuGroups != null) {
                for (int i = 0; i < menuGroups.size(); i++) {
                    ArrayList<MeMenuBean> menuItems = menuGroups.get(i);
                    // Empty groups add nothing, not even a divider.
                    if (menuItems.size() > 0) {
                        boolean groupAllHide = true;
                        for (MeMenuBean item : menuItems) {
                            // Visibility is decided per item from the switches in
                            // ApplicationBase.getAfterBean(); the verify row hides when the
                            // certification switch is "0".
                            if ("verify".equals(item.getType())) {
                                // 是否显示实名认证
                                if ("0".equals(ApplicationBase.getAfterBean().getShow_certification_center())) {
                                    item.setItemHide(true);
                                }
                            } else if ("signin".equals(item.getType())) {
                                // 是否移除连续签到
                                if ("0".equals(ApplicationBase.getAfterBean().getShow_signin_entrance()) || signinInfo == null) {
                                    item.setItemHide(true);
                                }
                            }
                            if (!item.isItemHide()) {
                                groupAllHide = false;
                            }
                        }
                        if (CollectionUtils.isNotEmpty(menuItems)) {
                            // Marks each group's final bean as its last item. Hidden items are
                            // still added to the list, so this flag can land on a hidden bean.
                            menuItems.get(menuItems.size() - 1).setLastItem(true);

                            newItems.addAll(menuItems);
                            // A divider follows a group only if at least one of its items is
                            // visible and it is not the last group. Example with three groups
                            // where the second is fully hidden: a divider follows the first, and
                            // none follows the second or the third.
                            if (!groupAllHide && i < menuGroups.size() - 1) {
                                newItems.add(createDividerBean());
                            }
                        }
                    }
                }
            }
        }

        // The adapter is told the differences between the current items and newItems, and then
        // items is refilled in place to hold the new contents.
        DiffCallback.dispatchUpdates(items, newItems, adapter);

        items.clear();
        items.addAll(newItems);

        // Subscribes MeEventConsumer to messages posted under this class's name; onDestroy
        // unregisters with the same key.
        eventSubscription = RxEventBus.getInstance().subscribe(MeFragment.class.getName());
        eventSubscription.subscribe(new MeEventConsumer(this));
        // Starts the visitor-count fetch with this fragment as callback; doAfterAscTask turns its
        // VisitorNewCountBean into badges.
        new VisitorNewCountAsyncTask(this).executeTask(new String[0]);

        // Starts the throttle window that onResume checks before fetching counts again.
        TimeMarks.sessionStart = System.currentTimeMillis();
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            // Applies the sign-in info cached for the current user first, so the sign-in row can
            // appear before loadSigninInfo's network result replaces it.
            String strSigninInfo = SettingsCache.getInstance(UserConfig.getInstance().getUserId()).getString("KEY_GET_SIGNIN_INFO");
            if (!StringUtils.isNullString(strSigninInfo)) {
                GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean = (GetSigninInfoAsyncTask.SigninInfoBean) JsonUtils.fromJson(strSigninInfo, GetSigninInfoAsyncTask.SigninInfoBean.class);
                applySigninInfo(signinInfoBean);
            }
        }
        loadSigninInfo();
        return meRootView;
    }

    /**
     * Fetches sign-in info again when the sign-in entrance is switched on. Source type 1 in
     * UserConfig marks a fetch in progress or done; an error resets it to 0, which makes onResume
     * fetch again. currentDate is updated even when the entrance is off.
     */
    private void loadSigninInfo() {
        currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            UserConfig.getInstance().setSourceType(1);
            new GetSigninInfoAsyncTask(new TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean = (GetSigninInfoAsyncTask.SigninInfoBean) result;
                    applySigninInfo(signinInfoBean);
                }

                @Override
                public void onError2(NetResult netResult) {
                    UserConfig.getInstance().setSourceType(0);
                    // The row is hidden only when no sign-in info has ever been applied, so
                    // earlier data stays on screen after a failed refresh. The loop stops at the
                    // first signin row.
                    if (signinInfo == null) {
                        if (CollectionUtils.isNotEmpty(items)) {
                            for (int i = 0; i < items.size(); i++) {
                                Object item = items.get(i);
                                if (item instanceof MeMenuBean) {
                                    MeMenuBean menuBean = (MeMenuBean) item;
                                    if ("signin".equals(menuBean.getType())) {
                                        menuBean.setItemHide(true);
                                        adapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }).executeTask(new String[]{});
        }
    }

    /**
     * Stores the info, attaches it to the first signin row in items, unhides that row and rebinds
     * only its position. A null bean changes nothing; with no signin row, the info is still kept
     * in signinInfo.
     */
    private void applySigninInfo(GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean) {
        if (signinInfoBean != null) {
            signinInfo = signinInfoBean;
            if (CollectionUtils.isNotEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (item instanceof MeMenuBean) {
                        MeMenuBean menuBean = (MeMenuBean) item;
                        if ("signin".equals(menuBean.getType())) {
                            menuBean.setSigninInfoBean(signinInfoBean);
                            menuBean.setItemHide(false);
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Divider row used between menu groups, inset 15dp on both sides and drawn in the divider
     * colour.
     */
    private SpaceBean createDividerBean() {
        SpaceBean spaceBean = new SpaceBean(1, R.color.divider_color);
        spaceBean.setMarginLeft(AppUtils.dpToPx(ApplicationBase.instance, 15.0f));
        spaceBean.setMarginRight(AppUtils.dpToPx(ApplicationBase.instance, 15.0f));
        return spaceBean;
    }

    /**
     * Sends the sign-in request and reports the outcome: a popup dialog when the response carries
     * popup info, otherwise a bottom toast with its content. Nothing is shown when errno is
     * non-zero or the fragment has no activity; a network error shows its message.
     */
    final void requestUserSignin() {
        new UserSigninAsyncTask(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                UserSigninAsyncTask.UserSigninBean userSigninBean = (UserSigninAsyncTask.UserSigninBean) result;
                if (userSigninBean.getErrno() == 0 && getActivity() != null) {
                    if (userSigninBean.getPopup_info() != null) {
                        SigninPopupDialog popupDialog = new SigninPopupDialog(getActivity());
                        popupDialog.setPopupInfo((userSigninBean.getPopup_info()));
                        popupDialog.show();
                    } else {
                        ToastUtils.showBottom(userSigninBean.getContent());
                    }
                }
            }

            @Override
            public void onError2(NetResult netResult) {
                ToastUtils.showBottom(netResult.getMessage());
            }
        }).executeTask(new String[]{});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same key and observable obtained in onCreateView; the field is null
        // when the view was never created.
        if (eventSubscription != null) {
            RxEventBus.getInstance().unregister(MeFragment.class.getName(), eventSubscription);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        String eventTag = message.getTag();
        switch (eventTag) {
            // This tag triggers a new sign-in info fetch; other tags are handled only by the
            // base-class call above.
            case "me_EVENT_CODE_005":
                loadSigninInfo();
                break;
        }
    }

    /**
     * Zero durations and no change animations make notifyItemChanged and notifyDataSetChanged
     * redraw rows at once, which matters because badge and sign-in updates rebind rows often. The
     * cast holds for RecyclerView's default DefaultItemAnimator.
     */
    public void disableItemAnimations() {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        long lastSessionTime = TimeMarks.sessionStart;
        // Counts are fetched again only when more than CommonUtils.getVisitorInterval()
        // milliseconds have passed since sessionStart. For example, with an interval of 60000 and
        // 30 seconds elapsed, the list is only rebound.
        if (System.currentTimeMillis() - lastSessionTime > CommonUtils.getVisitorInterval()) {
            TimeMarks.sessionStart = System.currentTimeMillis();
            new VisitorNewCountAsyncTask(this).executeTask(new String[0]);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Posts a type-1 EventMsg to subscribers registered under "IICallService" on every resume.
        RxEventBus.getInstance().post("IICallService", new EventMsg(1, null));

        String date = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            // Fetches again when the last fetch did not leave source type 1 or the day has changed
            // since it ran. For example, a load made yesterday leaves a currentDate that differs
            // from today's, which forces a refresh.
            if (UserConfig.getInstance().getSourceType() != 1 || !StringUtils.emptyIfNull(date).equals(currentDate)) {
                loadSigninInfo();
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Results that arrive after the fragment has left its activity, or of any type other than
        // VisitorNewCountBean, are dropped.
        if (getActivity() == null) {
            return;
        }
        if (baseBean instanceof VisitorNewCountBean) {
            ;
        } else return;

        final VisitorNewCountBean visitorNewCountBean = (VisitorNewCountBean) baseBean;
        // The badge pass runs on the io scheduler, changing the menu and nav beans and
        // newPointCount. The main thread then rebinds both adapters and publishes the total.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<VisitorNewCountBean>() {

            @Override
            public void subscribe(io.reactivex.ObservableEmitter<VisitorNewCountBean> emitter) {
                // The tally restarts at zero; one badge is counted for the profile entry until
                // "clickedMyselfEdit" is stored as true.
                newPointCount = 0; // 主页面新红点数量
                if (com.google.android.gms.common.internal.AppPrefs.getBoolean("clickedMyselfEdit", false)) {
                    // 我的页面 名片/头像 新红点 0
                } else {
                    ++newPointCount;
                }

                if (menuGroups != null && menuGroups.size() > 0) {
                    for (int i = 0; i < menuGroups.size(); i++) {
                        ArrayList<MeMenuBean> menuItems = menuGroups.get(i);
                        for (int j = 0; j < menuItems.size(); j++) {
                            MeMenuBean item = menuItems.get(j);
                            if (TextUtils.isEmpty(item.getType())) {
                                continue;
                            }
                            switch (item.getType()) {
                                case "feedback":
                                    // Each menu type compares the server count with the value
                                    // stored under its own preference key, following the rule in
                                    // updateMenuRedPoint.
                                    updateMenuRedPoint(item, "red_point_feedback", visitorNewCountBean.getFeedback());
                                    break;
                                case "task":
                                    updateMenuRedPoint(item, "red_point_task", visitorNewCountBean.getTask());
                                    // The task list is replaced only by a non-empty list, so an
                                    // empty response keeps the previous one.
                                    if (visitorNewCountBean.getTasklist() != null && visitorNewCountBean.getTasklist().size() > 0) {
                                        item.setTasklist(visitorNewCountBean.getTasklist());
                                    }
                                    break;
                                case "verify":
                                    updateMenuRedPoint(item, "red_point_verify", visitorNewCountBean.getVerify());
                                    break;
                                case "nobility":
                                    updateMenuRedPoint(item, "red_point_nobility", visitorNewCountBean.getNobility());
                                    break;
                                case "share":
                                    updateMenuRedPoint(item, "red_point_share", visitorNewCountBean.getShare());
                                    break;
                                case "settings":
                                    updateMenuRedPoint(item, "red_point_settings", visitorNewCountBean.getSettings());
                                    break;
                                case "visit":
                                    // Visitor counts accumulate: a positive new count is added to
                                    // the stored total, and the row shows that total. Example: a
                                    // stored 4 and a new "3" give 7, shown as 7 and counted as one
                                    // badge. An empty or zero new count leaves the stored total
                                    // unchanged.
                                    if (!TextUtils.isEmpty(visitorNewCountBean.getVisitme().get_new())) {
                                        int newCount = Integer.parseInt(visitorNewCountBean.getVisitme().get_new());
                                        if (newCount > 0) {
                                            int old = com.google.android.gms.common.internal.AppPrefs.getInt("visitor_new_count", 0);
                                            com.google.android.gms.common.internal.AppPrefs.putInt("visitor_new_count", old + newCount);
                                        }
                                    }
                                    int latestCount = com.google.android.gms.common.internal.AppPrefs.getInt("visitor_new_count", 0);
                                    item.setNewCount(latestCount);
                                    if (latestCount > 0) {
                                        ++newPointCount;
                                    }
                                    break;
                            }
                        }
                    }
                }

                // Nav items come from the header's current view holder, so they get badges only
                // when that holder exists and has a non-empty nav list.
                if (topBinder.getHolder() != null) {
                    if (topBinder.getHolder().getMeNavBeanLists() != null) {
                        if (topBinder.getHolder().getMeNavBeanLists().size() > 0) {
                            for (int i = 0; i < topBinder.getHolder().getMeNavBeanLists().size(); i++) {
                                MeNavBean item = (MeNavBean) topBinder.getHolder().getMeNavBeanLists().get(i);
                                if (TextUtils.isEmpty(item.getType())) {
                                    continue;
                                }
                                switch (item.getType()) {
                                    case "payment":
                                        updateNavRedPoint(item, "visitor_new_payment", visitorNewCountBean.getPayment());
                                        break;
                                    case "income":
                                        updateNavRedPoint(item, "visitor_new_income", visitorNewCountBean.getIncome());
                                        break;
                                    case "watchman":
                                        updateNavRedPoint(item, "visitor_new_watchman", visitorNewCountBean.getWatchman());
                                        break;
                                }
                            }
                        }
                    }
                }
                emitter.onNext(visitorNewCountBean);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<VisitorNewCountBean>() {
                    @Override
                    public void accept(VisitorNewCountBean visitorNewCountBean) throws Exception {
                        // Rebinds the menu list and, when the header holder exists, its nav list,
                        // then passes the badge total to AppPrefs.updateMeNewPointCount.
                        adapter.notifyDataSetChanged();

                        if (topBinder.getHolder() != null) {
                            topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                        }

                        com.google.android.gms.common.internal.AppPrefs.updateMeNewPointCount(newPointCount);
                    }
                });
    }

    /**
     * Shows payment as the badge and counts it when it exceeds the value stored under
     * visitorNewPayment; otherwise clears the badge. Example: stored 2 and payment 3 set 3 and add
     * one to the total; payment 2 sets 0.
     */
    private void updateNavRedPoint(MeNavBean item, String visitorNewPayment, int payment) {
        if (com.google.android.gms.common.internal.AppPrefs.getInt(visitorNewPayment, 0) < payment) {
            item.setNewPoint(payment);
            ++newPointCount;
        } else {
            item.setNewPoint(0);
        }
    }

    /**
     * Same rule for menu rows: with nothing stored under redPointTag, the default 0 means any
     * positive tag shows a badge and is counted.
     */
    private void updateMenuRedPoint(MeMenuBean item, String redPointTag, int tag) {
        if (com.google.android.gms.common.internal.AppPrefs.getInt(redPointTag, 0) < tag) {
            item.setNewPoint(tag);
            ++newPointCount;
        } else {
            item.setNewPoint(0);
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }


    /**
     * Passes the avatar to the header binder and rebinds the whole list; does nothing until
     * onCreateView has created both.
     */
    public void setAvatar(String avatar) {
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar(avatar);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the avatar and rebinds at once.
     */
    public void resetAvatar() {
        setAvatar("");
    }

    /**
     * Clears the avatar without rebinding, so the header keeps the old image until the next
     * adapter refresh, such as the one in onResume.
     */
    public void clearAvatar() {
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar("");
        }
    }
}
