/*
 * Shows one user's profile as a vertical list of sections, with a title bar on top and, on other
 * users' profiles, a bottom bar. onCreate fixes the section order in dataList and fills the
 * section beans from locally cached user info, album and blogs. It then starts background tasks
 * whose results arrive through onResult, keyed by the integer each task is built with, or through
 * doAfterAscTask for guard and medal beans. Each update method sets a section bean's data and its
 * filled flag, and refreshItems rebuilds the shown items from the filled beans in dataList order.
 * Event bus messages trigger reloads or local edits, and finish broadcasts the current userInfo.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.asynctask.GiftListAsyncTask;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.binder.SpaceBinder;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.model.entity.AlbumEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.GetMedalListUserAsyncTask;
import com.obdario.more.asynctask.GuardInfoLoadTask;
import com.obdario.more.asynctask.UserBlogAsyncTask;
import com.obdario.nearby.asynctask.LoadUserAlbumTask;
import com.obdario.nearby.asynctask.LoadUserInfoTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoGuardBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoInformationBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoLabelBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMiddleBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoSignTextBinder;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.view.asynctask.SetUserInfoAsyncTask;
import com.obdario.view.model.bean.StringPair;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.core.util.CollectionUtils;
import base.extra.helper.app.AppHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router path below; the activity passes itself to its loading tasks as their
 * callback, so it implements both callback interfaces.
 */
@SuppressWarnings("unchecked")
@BindEventMsg
@Route(path = "/app/UserInfoDetailActivity")
public class UserInfoDetailActivity extends BaseActivity implements DataCallback, AsyncTaskCallback, View.OnClickListener {

    /**
     * Set to this activity in onCreate and set back to null in onDestroy, so other code can reach
     * the live profile page through it.
     */
    public static UserInfoDetailActivity instance;

    /**
     * Starts as an empty object, but showNextGift overwrites it with the repository lookup, which
     * may be null; later only non-null results from updateUserInfo replace it. This is why most
     * readers check it for null.
     */
    public UserInfo userInfo = new UserInfo();
    /** Whether the bottom bar may offer a voice or video call. */
    public boolean callEnabled = true;
    private Gson gson = new Gson();
    /**
     * Read from the "userid" extra in onCreate and passed to all the loading tasks started here.
     */
    private String userId = "";
    /**
     * Sent as the last argument of LoadUserInfoTask; emptyIfNull keeps it non-null.
     */
    public String comeFrom = "";
    /**
     * Takes -1 when the intent has no "indexFrom" extra.
     */
    public int indexFrom = -1;
    /**
     * Static, so it is shared by all instances; onCreate resets it to "0" each time a page opens.
     */
    public static String defaultTag = "0";
    UserinfoTitleView titleView;
    private RecyclerView recyclerView;
    UserinfoBottomView bottomView;

    private ImageView carShowView;

    MultiTypeAdapter adapter;

    /**
     * The last medal, gift and guard results are kept so that updateUserInfo can re-run
     * updateMedals, updateGifts and updateGuard whenever user info reloads, since the medal and
     * gift sections also depend on the visibility flag in userInfo.
     */
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;//勋章
    private List<MyGift> giftList;//礼物
    private GuardBean guardInfo;

    /**
     * The list the adapter shows; refreshItems clears and refills it in place, so the adapter
     * keeps the same list object.
     */
    private Items items = new Items();

    /**
     * Holds the section beans in display order; built once in onCreate and never reordered, so a
     * section's position among the shown items depends only on which earlier beans are filled.
     */
    private List<UserinfoBase> dataList = new ArrayList<>();
    /**
     * Local store read by showNextGift to show a user before the network load returns.
     */
    private UserInfoFacade userRepository = new UserInfoFacade();
    /**
     * Always the first shown item once updateUserInfo has run, because it is first in dataList and
     * updateUserInfo marks it filled even when no user info exists; onDestroy relies on this when
     * it notifies position 0.
     */
    UserinfoHeaderBean headerBean = new UserinfoHeaderBean();//个人信息
    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean dynamicBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();//最新动态
    /**
     * Public; updateAlbumSection refills it, and the EVENT_CODE_0021 handler edits its image
     * entries in place.
     */
    public UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();//个人相册
    UserinfoInformationBinder.UserinfoInformationBean informationBean = new UserinfoInformationBinder.UserinfoInformationBean();//基本资料
    UserinfoMiddleBinder.LiveBean liveBean = new UserinfoMiddleBinder.LiveBean();//星光
    UserinfoMiddleBinder.NobleBean nobleBean = new UserinfoMiddleBinder.NobleBean();//贵族
    UserinfoMiddleBinder.FamilyBean familyBean = new UserinfoMiddleBinder.FamilyBean();//家族
    UserinfoSignTextBinder.SignTextBean signTextBean = new UserinfoSignTextBinder.SignTextBean();//个性签名
    UserinfoLabelBinder.UserinfoLabelBean myTagBean = new UserinfoLabelBinder.UserinfoLabelBean();//我的标签
    UserinfoLabelBinder.UserinfoLabelBean hobbyBean = new UserinfoLabelBinder.UserinfoLabelBean();//兴趣爱好
    UserinfoGuardBinder.UserinfoGuardBean guardBean = new UserinfoGuardBinder.UserinfoGuardBean();//守护者
    UserinfoMedalBinder.UserinfoMedalBean medalBean = new UserinfoMedalBinder.UserinfoMedalBean();//勋章
    UserinfoGiftBinder.UserinfoGiftBean giftBean = new UserinfoGiftBinder.UserinfoGiftBean();//礼物
    /**
     * A 60dp white spacer that refreshItems appends after the sections only when viewing another
     * user, the case in which bottomView is visible.
     */
    SpaceBean spaceBean = new SpaceBean(AppUtils.dpToPx(ApplicationBase.instance, 60), R.color.white);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        initialize(savedInstanceState, false);
        fitSystemWindows = false;
        // Published before any view setup, so code reading instance may see a page whose sections
        // are not yet loaded.
        instance = this;
        setContentView(R.layout.activity_userinfo_detail_new);

        EventTracker.onEvent("gerenzhuye");
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.setupStatusBar(this);

        // Showing the avatar passed by the opening screen lets the header show a picture before
        // any load finishes.
        String avatarUrl = getIntent().getStringExtra("KEY_USERINFODETAIL_AVATAR");
        headerBean.setAvatar(StringUtils.emptyIfNull(avatarUrl));

        // May be null when the extra is missing; the UserConfig comparisons below then treat the
        // page as another user's.
        userId =  getIntent().getStringExtra("userid");
        comeFrom =  StringUtils.emptyIfNull(getIntent().getStringExtra("comefrom"));
        indexFrom = getIntent().getIntExtra("indexFrom", -1);

        new RxPermissions(UserInfoDetailActivity.this);

        titleView = findViewById(R.id.userinfoTitleView);
        bottomView = findViewById(R.id.userinfoBottomView);

        carShowView = findViewById(R.id.iv_car_show);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new UserInfoScrollListener(this));

        // The adapter wraps items directly, so every change refreshItems makes is shown after its
        // notifyDataSetChanged.
        adapter = new MultiTypeAdapter(items);
        adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder());
        // LiveBean, NobleBean and FamilyBean have no registration of their own here; they are
        // matched through this Object entry, which is why it must stay in place.
        adapter.register(Object.class, new UserinfoMiddleBinder());
        adapter.register(UserinfoSignTextBinder.SignTextBean.class, new UserinfoSignTextBinder());
        adapter.register(UserinfoLabelBinder.UserinfoLabelBean.class, new UserinfoLabelBinder());
        adapter.register(UserinfoGuardBinder.UserinfoGuardBean.class, new UserinfoGuardBinder());
        adapter.register(UserinfoMedalBinder.UserinfoMedalBean.class, new UserinfoMedalBinder());
        adapter.register(UserinfoGiftBinder.UserinfoGiftBean.class, new UserinfoGiftBinder());
        adapter.register(UserinfoInformationBinder.UserinfoInformationBean.class,new UserinfoInformationBinder());
        adapter.register(SpaceBean.class, new SpaceBinder());
        recyclerView.setAdapter(adapter);


        // defaultTag is static, so this reset undoes any value left by an earlier profile page.
        defaultTag = "0";
        // Only other users' profiles get the bottom bar, and getAccost is called only for them.
        if (CommonUtils.isSelf(userId)) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.getAccost();
        }

        // The checks below place the live section in one of two spots. Own profile: header, blogs,
        // album, information, sign text, live, noble, family, tags, hobbies, guard, medals, gifts.
        // Other user: header, blogs, live, information, sign text, then the same tail; the album
        // bean is added only for the own profile.
        dataList.add(0,headerBean);
        dataList.add(dynamicBean);
        if (UserConfig.getInstance().getUserId().equals(userId)) {
            dataList.add(albumBean);
        }
        if (!UserConfig.getInstance().getUserId().equals(userId)) {
            dataList.add(liveBean);
        }
        dataList.add(informationBean);
        dataList.add(signTextBean);
        if (UserConfig.getInstance().getUserId().equals(userId)) {
            dataList.add(liveBean);
        }
        dataList.add(nobleBean);
        dataList.add(familyBean);
        dataList.add(myTagBean);
        dataList.add(hobbyBean);
        dataList.add(guardBean);
        dataList.add(medalBean);
        dataList.add(giftBean);

        // Fills the sections from local data and ends in refreshItems, so the page has content
        // before any task below returns.
        showNextGift();//先走本地数据

        // These three report back through onResult with codes 2, 10 and 13, the numbers given to
        // their constructors.
        loadUserInfo();
        loadAlbum();
        loadBlogs();

        // Its result reaches doAfterAscTask as a GuardBean.
        new GuardInfoLoadTask(this)
            .executeWith(new String[]{userId, "0", "5"});

        new AvatarListAsyncTask(userId,new AvatarListCallback(this)).execute(new String[0]);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bottom and title views hold their own resources and event bus registration, so they
        // must be released here or they outlive the page.
        bottomView.release();
        titleView.unregisterEventBus();
        if (adapter != null) {
            // Relies on the header being item 0; the payload true lets its binder update that row
            // without a full rebind.
            headerBean.setDestroy(true);
            adapter.notifyItemChanged(0,true);
        }
        // Only a non-null watch angle from the last user info gets the -1 animation value.
        if(headerBean.getWatch_angle()!=null)
        headerBean.getWatch_angle().setAnimPlay(-1);
        instance = null;
    }

    /**
     * onBackPressed also calls this method, so every way of closing the page sends both events
     * below.
     */
    @Override
    public void finish() {
        super.finish();

        EventMessage<String> eventMessage = new EventMessage<>();
        eventMessage.setTag("EVENT_CODE_0008");
        EventBusHelper.getInstance().sendEvent(eventMessage);

        // userInfo may be null here, because showNextGift can set it to null, and only a non-null
        // value is broadcast.
        bottomView.onReset();
        if (userInfo != null){
            EventBusHelper.getInstance().sendEvent(new EventMessage<UserInfo>("EVENT_CODE_0040", userInfo));
        }
    }

    /**
     * Runs on the main thread, so every branch may touch views and the adapter directly; tags not
     * listed fall through to default and are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getTag()) {
            case "EVENT_CODE_0009":
                // Uses the same arguments as the gift load started in onResult code 2.
                loadGiftList("0", "20");
                break;
            case "EVENT_CODE_0010":
                loadBlogs();
                break;
            case "EVENT_CODE_0011": {
                loadUserInfo();
                break;
            }
            // Index 0 adds one to the picture count kept as a string, for example "3" becomes "4"
            // and an empty value becomes "1". Any other index is shifted down by one to an album
            // position and written back into the event object itself.
            case "EVENT_CODE_0021": {
                if (event.getValue() instanceof AlbumEvent) {
                    AlbumEvent albumEvent = (AlbumEvent) event.getValue();
                    if (albumEvent.getIndex() == 0) {
                        if (userInfo != null){
                            long count = Long.parseLong(!TextUtils.isEmpty(userInfo.getPictrues()) ? userInfo.getPictrues() : "0") + 1;
                            userInfo.setPictrues(String.valueOf(count));
                        }
                    }else {
                        //这里需要处理转发后的数据情况。相册，分享和点赞
                        int position = albumEvent.getIndex() - 1;
                        albumEvent.setIndex(position);
                        // The size and type checks skip events whose position falls outside the
                        // current album list or points to an entry that is not a
                        // DragUserAlbumInfo.
                        if(CollectionUtils.isNotEmpty(albumBean.getUserinfoImageBeans())
                                && albumBean.getUserinfoImageBeans().size() > position
                                && albumBean.getUserinfoImageBeans().get(position) instanceof DragUserAlbumInfo){
                            DragUserAlbumInfo info = (DragUserAlbumInfo) albumBean.getUserinfoImageBeans().get(position);
                            // Action 1 adds one to the share count string, for example "" becomes
                            // "1"; action 2 adds one to the praise count; any other action changes
                            // nothing.
                            switch (albumEvent.getAction()) {
                                case 1:
                                    info.share = String.valueOf(Integer.parseInt(!TextUtils.isEmpty(info.share) ? info.share : "0") + 1);
                                    break;
                                case 2:
                                    info.m_praiseCount++;
                                    break;
                            }
                        }
                    }
                }
                break;
            }
            case "EVENT_CODE_0028": {
                if (event.getValue() instanceof StringPair){
                    StringPair pair = (StringPair) event.getValue();
                    // The pair's second value must match the shown user's id, so remarks set for
                    // other users are ignored; the first value becomes the new remark.
                    if (userInfo != null && StringUtils.emptyIfNull(pair.getSecond()).equals(userInfo.getUserid())){
                        userInfo.setRemark(StringUtils.emptyIfNull(pair.getFirst()));
                        titleView.setData(userInfo);
                    }
                }
                break;
            }
            // The new avatars are copied into both userInfo and the header bean, then the whole
            // list is redrawn; me_EVENT_CODE_002 is sent even when userInfo is null and nothing
            // was copied.
            case "EVENT_CODE_0041": {
                if (event.getValue() instanceof UserInfo) {
                    UserInfo u = (UserInfo) event.getValue();
                    if (headerBean != null && adapter != null && userInfo != null){
                        userInfo.setAvatar_large(StringUtils.emptyIfNull(u.getAvatar_large()));
                        userInfo.setAvatar(StringUtils.emptyIfNull(u.getAvatar()));
                        headerBean.setAvatar_large(StringUtils.emptyIfNull(u.getAvatar_large()));
                        headerBean.setAvatar(StringUtils.emptyIfNull(u.getAvatar()));
                        adapter.notifyDataSetChanged();
                    }
                    EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("me_EVENT_CODE_002"));
                }
                break;
            }
            case "EVENT_CODE_0049": {
                // A null value ends this case without scheduling anything.
                LiveRedPacket redPacket = (LiveRedPacket) event.getValue();
                if (redPacket == null) break;
                // Handler() binds to the current looper, which is the main one in this subscriber,
                // so the popup is built on the main thread one second after the event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same tag is used to add the fragment and, in the callback, to find
                        // it again for removal.
                        String tag = SystemRedPacketShowFragment.class.getName();
                        try {
                            final FrameLayout fl_userinfodetail_container = findViewById(R.id.fl_userinfodetail_container);
                            fl_userinfodetail_container.setVisibility(View.VISIBLE);
                            SystemRedPacketShowFragment fragment = new SystemRedPacketShowFragment();
                            fragment.setCallback(new EventCallback() {
                                @Override
                                public void onEvent(int event_code, Object data) {
                                    try {
                                        // Event code 1 removes the fragment by tag and hides the
                                        // container; all other codes are ignored.
                                        if (event_code == 1) {//关闭fragment
                                            if (getSupportFragmentManager() != null) {
                                                Fragment removeFragment = getSupportFragmentManager().findFragmentByTag(tag);
                                                if (removeFragment != null) {
                                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                                    fragmentTransaction.remove(removeFragment);
                                                    fragmentTransaction.commitAllowingStateLoss();
                                                    fl_userinfodetail_container.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    } catch (Exception e){
                                        AppHelper.logExceptionTag(e, AppHelper.newBuilderOne("ERROR=="), "UserInfoDetailActivity");
                                    }
                                }

                                @Override
                                public void onEventDetail(int event_code, Object data, Object object, Object object2) {

                                }
                            });
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("redPacket", redPacket);
                            fragment.setArguments(arguments);
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                            // The fragment is added with a back stack entry under the same tag;
                            // commitAllowingStateLoss lets the commit happen even after state has
                            // been saved.
                            fragmentTransaction.add(R.id.fl_userinfodetail_container, fragment, tag).addToBackStack(tag);
                            fragmentTransaction.commitAllowingStateLoss();
                            // The container is detached from its current parent and added again
                            // with addContentView at full size, which puts it after the page
                            // content so it draws on top.
                            if (fl_userinfodetail_container.getParent() != null) {
                                ViewGroup parent = ((ViewGroup) fl_userinfodetail_container.getParent());
                                parent.removeView(fl_userinfodetail_container);
                            }
                            addContentView(fl_userinfodetail_container,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        } catch (Exception e){
                            CollectionUtils.logMessage(AppHelper.newBuilderOne("红包显示异常==").append(e.getLocalizedMessage()).toString());
                        }
                    }
                }, 1000);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Result code 13; onResult passes the "list" and "count" entries to updateBlogs with refresh
     * on.
     */
    private void loadBlogs() {
        new UserBlogAsyncTask(this, 13)
            .execute(new String[]{String.valueOf(userId), "0", "5"});
    }

    /**
     * Result code 10; onResult ignores the result map and rereads the album from AlbumDbHelper in
     * updateAlbumSection.
     */
    private void loadAlbum() {
        new LoadUserAlbumTask(this,10)
            .executeWith(new String[]{userId});
    }

    /**
     * Element 1 of the location array is sent before element 0; the result comes back as code 2
     * with the user under the "userInfo" key.
     */
    private void loadUserInfo() {
        Double[] location = ApplicationBase.getLocation();
        new LoadUserInfoTask(this, 2).executeWith(new String[]{
            String.valueOf(userId),
            String.valueOf(location[1]),
            String.valueOf(location[0]),
            StringUtils.emptyIfNull(comeFrom)
        });
    }

    /**
     * Each filled bean in dataList order gets a bottom line, then the last one loses it. For
     * example, with header, information and gifts filled the shown list is header (line),
     * information (line), gifts (no line), plus the spacer for another user's page. The spacer
     * goes in after the line pass, so the cast always hits a section bean.
     */
    private void refreshItems(){
        items.clear();
        for (UserinfoBase data : dataList) {
            if (data.isDataFilled()) {
                data.setShowBottomLine(true);
                items.add(data);
            }
        }
        if (items.size() > 0) {
            ((UserinfoBase)items.get(items.size() - 1)).setShowBottomLine(false);
        }
        if (!CommonUtils.isSelf(userId)) {
            items.add(spaceBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only guard and medal results are handled here; any other result type is ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof GuardBean) {
            guardInfo = (GuardBean) result;
            updateGuard(guardInfo);
            refreshItems();
        } else if (result instanceof GetMedalListUserAsyncTask.MedalListBean) {
            medalListBean = (GetMedalListUserAsyncTask.MedalListBean) result;
            updateMedals(medalListBean);
            refreshItems();
        }
    }

    /**
     * Does nothing until user info with a non-empty id is loaded; the anchor extra is added only
     * when non-empty.
     */
    public void openUserBaseInfo(String anchorIndex) {

        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) return;

        Intent intent = new Intent(UserInfoDetailActivity.this, UserBaseInfoActivity.class);
        intent.putExtra("UserInfo", this.userInfo);
        if (!TextUtils.isEmpty(anchorIndex)) {
            intent.putExtra("anchorIndex", anchorIndex);
        }
        startActivity(intent);
    }

    /**
     * Unlike openUserBaseInfo it does not check userInfo, and it uses request code 1000, so
     * onActivityResult reloads the user when the result carries "isUpdateUserInfo" true.
     */
    public void rightBtnClick(String anchorIndex) {

        EventTracker.onEvent(55);
        Intent intent = new Intent(UserInfoDetailActivity.this, UserBaseInfoActivity.class);
        intent.putExtra("UserInfo", this.userInfo);
        if (!TextUtils.isEmpty(anchorIndex)) {
            intent.putExtra("anchorIndex", anchorIndex);
        }
        startActivityForResultAnimated(intent, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    /**
     * Request codes 1001 and 1002 can arrive through startIntentForResult; other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000: {
                if (data != null && data.getBooleanExtra("isUpdateUserInfo", false)) {
                    loadUserInfo();
                }
                break;
            }
            case 1001: {
                // The "interest" extra becomes the sign text; it is shown at once and saved by
                // SetUserInfoAsyncTask with no callback, so a failed save is not reported here.
                if (data != null && userInfo != null && signTextBean != null) {
                    String qianmian = data.getStringExtra("interest");
                    userInfo.setSigntext(qianmian);
                    signTextBean.setSigntext(qianmian);
                    adapter.notifyDataSetChanged();
                    new SetUserInfoAsyncTask(null)
                        .executeWith(new UserInfo[]{userInfo});
                }
                break;
            }

            case 1002: {
                // Starts the same task as loadAlbum, so the result arrives as code 10.
                new LoadUserAlbumTask(this,10)
                    .executeWith(new String[]{userId});
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the page through finish, without first popping the red packet
        // fragment's back stack entry.
        finish();
    }

    public void showNextGift() {

        // Replaces userInfo with the stored copy, which may be null; the stored distance is
        // cleared so no stale value reaches the header.
        userInfo = userRepository.getUserInfo("" + userId);
        if (userInfo != null) userInfo.setDistance("");
        //加载存在本地的相册
        if (!StringUtils.isNullString(userId)) {
            String activity_album = AvatarAlbumDao.getInstance()
                    .getAvatarAlbum(userId);

            // The cached album is parsed only when the stored string is non-empty, and the header
            // photos change only when the parsed list has elements.
            if (!StringUtils.isNullString(activity_album)) {
                ArrayList<UserAlbumInfo> list = (ArrayList<UserAlbumInfo>) new GsonParser().parseType(activity_album,
                    new UserAlbumListTypeToken(UserInfoDetailActivity.this).getType());
                if (CollectionUtils.hasElements(list)) {
                    headerBean.setPhotos(list);
                }

            }
        }

        //显示本地缓存的动态和九宫格相册

        String bloglist = AppHelper.loadOtherBean(ApplicationBase.instance,
            "userid").getString(userId);

        if (!TextUtils.isEmpty(bloglist)) {

            ArrayList<BlogBaseEntity> mData = gson.fromJson(bloglist,
                new BlogListTypeToken(this).getType());

            // An empty or missing cache still calls updateBlogs, so the own profile gets its
            // add-entry placeholder.
            if (CollectionUtils.isNotEmpty(mData)) {
                updateBlogs(mData, String.valueOf(mData.size()), false);
            }else{
                updateBlogs(null, "", false);
            }
        }else{
            updateBlogs(null, "", false);
        }

        // Both calls use refresh false, leaving a single refreshItems at the end of
        // updateUserInfo.
        updateAlbumSection(false);

        updateUserInfo(userInfo);

    }


    @Override
    public void onResult(int paramInt, Map<String, Object> paramMap) {
        switch (paramInt) {
            case 2:
                // A missing "userInfo" entry leaves the field unchanged, but the page is still
                // refreshed.
                updateUserInfo((UserInfo) paramMap.get("userInfo"));
                // Checked after the update, so a newly loaded visibility flag decides whether
                // medals and gifts are requested at all; when hidden, neither loads and their
                // sections are marked empty.
                if (!CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")){
                    new GetMedalListUserAsyncTask(UserInfoDetailActivity.this).executeWith(new String[]{String.valueOf(StringUtils.emptyIfNull(userId))});
                    loadGiftList("0", "20");
                }
                break;
            case 10: {
                updateAlbumSection(true);
                break;
            }
            case 12: {
                // The "result" entry is stored so that later user info reloads can reapply it.
                giftList = (List<MyGift>)paramMap.get("result");
                updateGifts(giftList);
                refreshItems();
                break;
            }
            case 13: {
                updateBlogs((ArrayList<BlogBaseEntity>) paramMap.get("list"), (String) paramMap.get("count"),true);
                break;
            }
        }
    }

    /**
     * Result code 12 routes to updateGifts in onResult.
     */
    private void loadGiftList(String s, String s1) {
        new GiftListAsyncTask(UserInfoDetailActivity.this, 12)
            .execute(new String[]{userId, s, s1});
    }

    /**
     * The visibility flag wins over any data; the title is set only when the section will be
     * shown.
     */
    private void updateGifts(List<MyGift> list){
        if (CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")){
            giftBean.setDataFilled(false);
        } else if (CollectionUtils.isNotEmpty(list)) {
            giftBean.setTitle("收到礼物");
            giftBean.setMyGifts(list);
            giftBean.setDataFilled(true);
        }else {
            giftBean.setDataFilled(false);
        }
    }

    /**
     * Uses the same "user_gift_invisible" flag as the gift section, so one flag hides both.
     */
    private void updateMedals(GetMedalListUserAsyncTask.MedalListBean bean){
        if (CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")){
            medalBean.setDataFilled(false);
        } else if (bean != null && CollectionUtils.isNotEmpty(bean.getData())) {
            medalBean.setTitle("勋章");
            medalBean.setCount(bean.getCount());
            medalBean.setMedalEntities(bean.getData());
            medalBean.setDataFilled(true);
        }else {
            medalBean.setDataFilled(false);
        }
    }

    /**
     * Clears the current image list, then takes the album from AlbumDbHelper and hands the same
     * list to the header. The count excludes the own profile's add-entry, which is inserted after
     * it is taken: three photos give value "3" and four image entries, the first being the
     * add-entry.
     */
    private void updateAlbumSection(boolean refresh) {
        albumBean.getUserinfoImageBeans().clear();
        ArrayList<UserAlbumInfo> list = AlbumDbHelper.loadAlbumList(userId);
        headerBean.setUserAlbumInfos(list);
        if (list != null && list.size() > 0) {
            albumBean.setTitle("个人相册");
            albumBean.setValue(String.valueOf(list.size()));
            albumBean.setUserinfoImageBeans(list);
            albumBean.setDataFilled(true);
        }else{
            albumBean.setDataFilled(false);
        }
        // 自己的主页在首位放一个添加相册的入口
        if(CommonUtils.isSelf(userId)){
            albumBean.setTitle("个人相册");
            UserAlbumInfo album = new UserAlbumInfo();
            albumBean.getUserinfoImageBeans().add(0,album);
            albumBean.setDataFilled(true);
        }

        if (refresh) {
            refreshItems();
        }
    }

    /**
     * The count is stored even when the section ends up hidden; the section is filled only when
     * both the list and the count are non-empty.
     */
    private void updateBlogs(ArrayList<BlogBaseEntity> list, String count, boolean refresh){

        dynamicBean.getUserinfoImageBeans().clear();
        dynamicBean.setValue(count);
        if (CollectionUtils.hasElements(list) && !TextUtils.isEmpty(count)) {
            dynamicBean.setTitle("最新动态");
            dynamicBean.setUserinfoImageBeans(list);
            dynamicBean.setDataFilled(true);
        }else{
            dynamicBean.setDataFilled(false);
        }

        // The own profile always shows the section, with a blank entity in front as the add-entry;
        // with no blogs that entity is the only entry.
        if (CommonUtils.isSelf(userId)) {
            dynamicBean.setTitle("最新动态");
            dynamicBean.getUserinfoImageBeans().add(0,new BlogBaseEntity());
            dynamicBean.setDataFilled(true);
        }

        // If the section is already shown only its row is redrawn, with payload true; otherwise
        // the whole list is rebuilt so it can appear.
        if (refresh) {
            //手动刷新
            if (items.contains(dynamicBean)) {
                int index = items.indexOf(dynamicBean);
                adapter.notifyItemChanged(index,true);
                Logger.debugWithTag("UserInfoDetailActivity", "INDEX==" + index);
            }else {
                refreshItems();
            }
        }
    }

    /**
     * The parameter shadows the field. A null argument keeps the previous user and all section
     * beans, but still marks the header filled and refreshes the list.
     */
    private void updateUserInfo(UserInfo userInfo){

        headerBean.setDataFilled(true);

        if (userInfo != null) {

            this.userInfo = userInfo;

            headerBean.setUserid(userId);
            headerBean.setGender(userInfo.getGender());
            headerBean.setRemark(userInfo.getRemark());
            headerBean.setDistance(StringUtils.emptyIfNull(userInfo.getDistance()));
            headerBean.setNickname(StringUtils.emptyIfNull(userInfo.getNickname()));
            headerBean.setAvatar(StringUtils.emptyIfNull(userInfo.getAvatar()));
            headerBean.setAvatar_large(StringUtils.emptyIfNull(userInfo.getAvatar_large()));
            headerBean.setZhouxing(userInfo.getZhouxing());
            UserinfoHeaderBean.SignSoundBean signSoundBean = new UserinfoHeaderBean.SignSoundBean();
            signSoundBean.setUserid(userInfo.getUserid());
            signSoundBean.setSignsound(userInfo.getSignsound());
            signSoundBean.setSignsoundtime(userInfo.getSignsoundtime());
            signSoundBean.setSoundsign_praised(userInfo.getSoundsign_praised());
            signSoundBean.setSoundsignpraise(userInfo.getSoundsignpraise());
            headerBean.setSignSoundBean(signSoundBean);
            headerBean.setWatch_angle(userInfo.getWatch_angle());
            // Honors are rebuilt on each call, at most three in this order: the wealth honor, the
            // charm honor, then a new praise honor when a praise sum exists. The first two are the
            // user's own objects with title and value written into them.
            headerBean.getUserHonors().clear();
            if (userInfo.getTuhao_honor() != null) {
                userInfo.getTuhao_honor().setTitle("土豪值");
                userInfo.getTuhao_honor().setValue(StringUtils.emptyIfNull(userInfo.getTuhao_value()));
                headerBean.getUserHonors().add(userInfo.getTuhao_honor());
            }
            if (userInfo.getCharm_honor() != null) {
                userInfo.getCharm_honor().setTitle("魅力值");
                userInfo.getCharm_honor().setValue(StringUtils.emptyIfNull(userInfo.getCharm()));
                headerBean.getUserHonors().add(userInfo.getCharm_honor());
            }
            if (!TextUtils.isEmpty(userInfo.getPraise_sum())){
                UserHonor honor = new UserHonor();
                honor.setTitle("获赞数");
                honor.setValue(StringUtils.emptyIfNull(userInfo.getPraise_sum()));
                headerBean.getUserHonors().add(honor);
            }
            titleView.setData(userInfo);
            bottomView.setData(userInfo);

            if (CollectionUtils.hasElements(userInfo.getInformation())) {
                informationBean.setUserid(userInfo.getUserid());
                informationBean.setInformationList(userInfo.getInformation());
                informationBean.setBasic_title(userInfo.getBasic_title());
                informationBean.setDataFilled(true);
            } else {
                informationBean.setDataFilled(false);
            }

            // The live section needs a non-null xingguang value and isliver equal to "1".
            if (userInfo.getXingguang() != null && "1".equals(userInfo.getIsliver())) {
                liveBean.setTitle("直播");
                liveBean.setXingguang(userInfo.getXingguang());
                liveBean.setIsliveing(userInfo.getIsliveing());
                liveBean.setIsliver(userInfo.getIsliver());
                liveBean.setDataFilled(true);
            }else{
                liveBean.setDataFilled(false);
            }
            // A nobility level that is empty or "0" counts as none; the own profile then still
            // shows an empty noble section so the user can reach it.
            if (userInfo.getNobility_info() != null &&
                    !TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level())
                    && !"0".equals(StringUtils.emptyIfNull(userInfo.getNobility_info().getNobility_level()))) {
                nobleBean.setTitle("贵族");
                nobleBean.setUserid(userInfo.getUserid());
                nobleBean.setNobility_info(userInfo.getNobility_info());
                nobleBean.setDataFilled(true);
            } else if (CommonUtils.isSelf(userId)) {
                nobleBean.setTitle("贵族");
                nobleBean.setUserid(userInfo.getUserid());
                nobleBean.setDataFilled(true);
            }else{
                nobleBean.setDataFilled(false);
            }
            if (userInfo.getFamily() != null && !TextUtils.isEmpty(userInfo.getFamily().getId())) {
                familyBean.setTitle("家族");
                familyBean.setId(userInfo.getFamily().getId());
                familyBean.setLogo(userInfo.getFamily().getLogo());
                familyBean.setLevel(userInfo.getFamily().getLevel());
                familyBean.setName(userInfo.getFamily().getName());
                familyBean.setLevel_icon(userInfo.getFamily().getLevel_icon());
                familyBean.setDataFilled(true);
            } else if (CommonUtils.isSelf(userId)) {
                familyBean.setId("");
                familyBean.setTitle("家族");
                familyBean.setDataFilled(true);
            }else{
                familyBean.setDataFilled(false);
            }
            // Other users' empty sign texts hide the section, while the own profile shows it with
            // empty text.
            if (!TextUtils.isEmpty(userInfo.getSigntext())) {
                signTextBean.setUserid(userInfo.getUserid());
                signTextBean.setTitle("个性签名");
                signTextBean.setSigntext(userInfo.getSigntext());
                signTextBean.setDataFilled(true);
            } else if (CommonUtils.isSelf(userId)) {
                signTextBean.setUserid(userInfo.getUserid());
                signTextBean.setTitle("个性签名");
                signTextBean.setSigntext("");
                signTextBean.setDataFilled(true);
            }else{
                signTextBean.setDataFilled(false);
            }
            myTagBean.setTitle("我的标签");
            myTagBean.getClazzTagBeans().clear();
            if (CollectionUtils.hasElements(userInfo.getExt_tags())) {
                int lineNum;
                    // A tag line count of 0 or less falls back to 2, so "3" shows three lines
                    // while "0" shows two.
                    lineNum = StringUtils.parseIntOrZero(userInfo.getTag_line_num());
                lineNum = lineNum > 0 ? lineNum : 2;
                myTagBean.setShowLines(lineNum);
                ArrayList<ClazzTagBean> clazzTagBeans = new ArrayList<>();
                for (int index = 0; index < userInfo.getExt_tags().size(); index++) {
                    Object object = userInfo.getExt_tags().get(index);
                    // Only String entries in ext_tags become tags; any other entry is skipped.
                    if (object instanceof String) {
                        ClazzTagBean clazzTagBean = new ClazzTagBean();
                        clazzTagBean.setName((String)object);
                        clazzTagBean.setType("ext_tag");
                        clazzTagBeans.add(clazzTagBean);
                    }
                }
                myTagBean.setClazzTagBeans(clazzTagBeans);
                myTagBean.setDataFilled(true);
            } else if (CommonUtils.isSelf(userId)) {
                myTagBean.setDataFilled(true);
            }else{
                myTagBean.setDataFilled(false);
            }
            hobbyBean.setTitle("兴趣爱好");
            hobbyBean.getClazzTagBeans().clear();
            if (CollectionUtils.hasElements(userInfo.getExt_hobbys())) {
                hobbyBean.setShowLines(2);
                hobbyBean.setClazzTagBeans(userInfo.getExt_hobbys());
                hobbyBean.setDataFilled(true);
            } else if (CommonUtils.isSelf(userId)) {
                hobbyBean.setDataFilled(true);
            }else{
                hobbyBean.setDataFilled(false);
            }
            // Reapplies the kept guard, medal and gift results, since the new user info may change
            // the visibility flag.
            updateGuard(guardInfo);
            updateMedals(medalListBean);
            updateGifts(giftList);

            if (userInfo != null && userInfo.getCar() != null) {
                // A car counts only when its id is non-empty and not "0"; its picture loads only
                // when a picture URL exists, and the view is hidden in every other case.
                if(StringUtils.isNotNullString(this.userInfo.getCar().getId()) && !"0".equals(this.userInfo.getCar().getId())){
                    carShowView.setVisibility(View.VISIBLE);
                    carShowView.setOnClickListener(new CarBarnClickListener(this));
                    if (StringUtils.isNotNullString(this.userInfo.getCar().getPic())){
                        ImageLoader.getInstance().displayImage(
                            this.userInfo.getCar().getPic(),
                            carShowView,
                            DisplayOptions.rgb565Options
                        );
                    }
                } else {
                    carShowView.setVisibility(View.GONE);
                }
            }else {
                carShowView.setVisibility(View.GONE);
            }
        }
        refreshItems();
    }

    private void updateGuard(GuardBean bean) {
        // Shown only when the guard result has a non-empty data list.
        if (bean != null && CollectionUtils.isNotEmpty(bean.getData())) {
            guardBean.setTitle("守护者");
            guardBean.setGuardBean(bean);
            guardBean.setDataFilled(true);
        } else {
            guardBean.setDataFilled(false);
        }
    }


    /** Opens a screen from a profile section. */
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /** Opens a screen from a profile section whose result comes back to onActivityResult. */
    public void startIntentForResult(Intent intent, int requestCode) {
        // Results for request codes 1000, 1001 and 1002 are handled in onActivityResult; any other
        // code is ignored there.
        startActivityForResult(intent, requestCode);
    }
}
