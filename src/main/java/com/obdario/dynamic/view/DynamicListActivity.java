package com.obdario.dynamic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import base.android.common.util.CollectionUtils;
import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.notice.DynamicNoticeManager;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class DynamicListActivity extends BaseFragmentActivity implements AsyncTaskCallback {

    private ViewPager viewPager;
    private CommonTitleView titleView;
    private RelativeLayout publishContainer;
    private RankingPagerAdapter pagerAdapter;
    private List<RankingListType> rankingTypes;
    /** 来源 0：首页，1：我关注的对象动态列表，2：我的动态列表 **/
    int fromType = 0;
    /**
     * Set from the "isfollowed" extra only when indexFrom is 1. It then flips to "1" or "0" after
     * a follow or unfollow result, or on EVENT_CODE_0016. isFollowed() decides what it means.
     */
    private String followedState = "";
    public static DynamicListActivity instance;
    String routePath = "";
    private io.reactivex.Observable<EventMsg> eventSubscription;

    private class RankingPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public RankingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position, RankingListType item) {
            Bundle bundle = new Bundle();
            // The fragment reads the tab name under "type_name".
            bundle.putString("type_name", item.getName()); //跳转KEY
            // The last argument is true only for the first page.
            return BasePagerFragment.newInstance(activity, DynamicListFragmentNew.class, bundle,position == 0);
        }

        @Override
        public CharSequence getTitle2(int position, RankingListType item) {
            return getPageTitle3(item);
        }

        public CharSequence getPageTitle3(RankingListType item) {
            return item.getTitle();
        }
    }



    /**
     * 关注
     */
    private void followUser(String userid){
        AddFollowAsyncTask addFollowAsyncTask = new AddFollowAsyncTask(this);
        addFollowAsyncTask.execute(new String[]{userid});
    }

    /**
     * 取关
     */
    private void unfollowUser(String userid){
        CancelFocusAsyncTask cancelFocusAsyncTask = new CancelFocusAsyncTask(this);
        cancelFocusAsyncTask.execute(new String[]{userid});
    }

    /**
     * 更多按钮
     */
    final void showMoreDialog(final String userid) {
        ActionDialog d_more = new ActionDialog(this);
        List<MenuItem> menuList = new ArrayList<>();
        // The label reflects the state when the dialog opens. The click handler reads the state
        // again, so a change in between is honoured.
        if(isFollowed()){
            menuList.add(new MenuItem(1, "取消关注"));
        }else{
            menuList.add(new MenuItem(1, "关注"));
        }
        menuList.add(new MenuItem(2,"举报"));
        d_more.setMenuItems(menuList, false);
        d_more.setTitle("更多操作");
        d_more.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int which, ActionDialog dialog, Object object, Object index) {
                switch (which) {
                    case 1: //关注
                        // Dismissed in doAfterAscTask once the follow or unfollow task returns.
                        showLoadingDialog();
                        if(isFollowed()){
                            unfollowUser(userid);
                        }else{
                            followUser(userid);
                        }
                        break;
                    case 2://举报
                        ReportParamsBean bean = new ReportParamsBean(DynamicListActivity.this);
                        bean.setUserid(userid);
                        bean.setReportScene("user_blog");
                        CommonUtils.showReportDialog(bean);
                        break;
                    default:
                        break;
                }
            }
        });
        d_more.show();

    }

    /**
     * 清除动态小红点
     */
    final void clearDynamicRedPoint(){
        DynamicNoticeManager.getInstance().resetNewCounts();
    }

    /**
     *判断用户是否被关注 return true 已关注
     */
    private boolean isFollowed(){
        // Only "0" and "3" count as not followed. Any other value counts as followed, including
        // the empty default and a null left by a missing "isfollowed" extra.
        if("0".equals(followedState) || "3".equals(followedState)){
            return false;
        }
        return true;
    }

    /**
     * 动态发布
     */
    final void openPublish() {
        // A saved draft takes priority. The publish screen is opened to continue it and the picker
        // is skipped.
        if (DynamicDraftDao.getInstance().getLatestDraft() != null) {
            Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
            startActivity(intent);
        } else {
            routePath = "ROUT_DYNAMIC_MEDIA_SELECT";
            PictureSelector.create(DynamicListActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_white_style)//主题样式(不设置为黑色风格) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)// 同步true或异步false 压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .selectionMedia(null)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb 的图片不压缩
                    .fromActivity(DynamicListActivity.class.getName())
                    .forMultiResult(188); //结果回调 requestCode onActivityResult code
        }
    }

    private void applyPublishPosition() {
        // The default "1" shows the floating publish button and hides the title publish icon. Any
        // other value swaps them, so exactly one publish entry is visible.
        String publishPosition = PreferenceHelper.getInstance().getGlobalString("dynamic_blog_publish_position", "1");
        if ("1".equals(publishPosition)) {
            publishContainer.setVisibility(View.VISIBLE);
            titleView.getIv_right().setVisibility(View.GONE);
        } else {
            publishContainer.setVisibility(View.GONE);
            titleView.getIv_right().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doAfterAscTask(BaseBean obj) {
        // The loading dialog shown before the request is dismissed on any result. State and the
        // EVENT_CODE_0016 broadcast change only on errno 0. The server message is shown whether or
        // not the call succeeded.
        if (obj instanceof AddFollowBean) {
            dismissDialog();
            if (obj.getErrno() == 0) {
                followedState = "1";
                EventMessage<Boolean> event = new EventMessage<Boolean>("EVENT_CODE_0016", true);
                EventBusHelper.getInstance().sendEvent(event);
            }
            if (!TextUtils.isEmpty(obj.getContent())) {
                ToastUtil.showToastWithIcon(ApplicationBase.instance, obj.getContent(), R.drawable.ms_success_icon);
            }
        } else if (obj instanceof DelfollowBean) {
            dismissDialog();
            if (obj.getErrno() == 0) {
                followedState = "0";
                EventMessage<Boolean> event = new EventMessage<Boolean>("EVENT_CODE_0016", false);
                EventBusHelper.getInstance().sendEvent(event);
            }
            if (!TextUtils.isEmpty(obj.getContent())) {
                ToastUtil.showToast(obj.getContent());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectMediaList = PictureSelector.obtainMultipleResult(data);
                    if (selectMediaList != null && selectMediaList.size() > 0) {
                        String fileName = "";
                        String upfilepath = "";
                        // Only the first item decides. If it is a video, only its path is passed
                        // on. Otherwise every item is handled as an image.
                        if (PictureMimeType.ofVideo() == selectMediaList.get(0).getMimeType()) {
                            Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("videPath", selectMediaList.get(0).getPath());
                            startActivity(intent);
                        } else {
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<UserAlbumInfo> userAlbumInfos = new ArrayList<>();
                            for (int i = 0; i < selectMediaList.size(); i++) {
                                LocalMedia messageImage = selectMediaList.get(i);
                                Logger.debugWithTag("DynamicListActivity", "getPath==" + messageImage.getPath());
                                fileName = MediaManager.getFileName(messageImage.getPath());
                                // The copy keeps the source file name under recordDir, so two
                                // picks with the same name map to the same target path.
                                upfilepath = StorageUtils2.recordDir + "/" + fileName;
                                Logger.debugWithTag("DynamicListActivity", "getPath==upfilepath===" + upfilepath);
                                ImageSize2 maxImageSize = new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight);
                                // Each image is scaled to fit the screen size and saved. Items
                                // whose save fails are left out. If all fail, the publish screen
                                // still opens with an empty album list.
                                boolean code = MediaManager.saveScaledBitmap(messageImage.getPath(), upfilepath, maxImageSize, 0, 50);
                                if (code && !StringUtils.isNullString(upfilepath)) {
                                    UserAlbumInfo chatImage = new DragUserAlbumInfo();
                                    chatImage.m_saveName = upfilepath;
                                    userAlbumInfos.add(chatImage);
                                }
                            }
                            userPhotos.setAlbumInfos(userAlbumInfos);
                            Intent intent = new Intent(DynamicListActivity.this, Dynamic_PublicActivity.class);
                            intent.putExtra("userPhotos", userPhotos);
                            startActivity(intent);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle saveInstanceStates) {
        initActivity(saveInstanceStates, false);
        setContentView(R.layout.activity_dynamic_list);
        fromType = getIntent().getIntExtra("indexFrom", 0);
        // Cleared in onDestroy. Code holding this reference must check it for null.
        instance = DynamicListActivity.this;
        StatusBarUtil.setStatusColor(DynamicListActivity.this, R.color.statusbar_bg, true);
        setRootViewFitsSystemWindows(false);
        View status_bar_fix = findViewById(R.id.statusBarTintView);
        StatusBarUtil.setBarHeight(status_bar_fix);
        // Only entry type 1 (another user's posts) carries a follow state. Other types keep the
        // empty default.
        if (fromType != 0 && fromType == 1) {
            followedState = getIntent().getStringExtra("isfollowed");
        }
        titleView = findViewById(R.id.commonTitleView);
        publishContainer = findViewById(R.id.rel_btn);
        String userid = getIntent().getStringExtra("userid");
        // Opening the signed-in user's own id always forces the "my posts" layout, whatever
        // indexFrom said. followedState was already read above, so a self-visit with indexFrom 1
        // keeps that value but never shows the follow menu.
        if (UserConfig.getInstance().getUserId().equals(userid)) {
            fromType = 2; //来源: 我的动态
        }
        // The publish icon is the default for the right slot. Entry 1 replaces it with the "more"
        // icon below.
        titleView.getIv_right().setImageResource(R.drawable.ms_top_release_selector);
        titleView.getIvRightSub().setImageResource(R.drawable.ms_selector_dynamic_msg_tip);
        // Values outside 0..3 leave the title bar in its layout defaults.
        switch (fromType) {
            case 0: //To：tab-首页
                titleView.getIv_left().setVisibility(View.GONE);
                titleView.getTv_title().setVisibility(View.GONE);
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                applyPublishPosition();
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                break;
            case 1: //To：动态-个人主页
                titleView.getIvRightSub().setVisibility(View.GONE);
                titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                titleView.getIv_right().setVisibility(View.VISIBLE);
                titleView.getIv_right().setImageResource(R.drawable.ms_selector_dynamic_more_detail);
                publishContainer.setVisibility(View.GONE);
                break;
            case 2: //To：动态-我的动态
                titleView.getIv_left().setVisibility(View.GONE);
                titleView.getTv_title().setVisibility(View.GONE);
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                applyPublishPosition();
                break;
            case 3: // Tab: 动态tab
                titleView.getTv_title().setVisibility(View.GONE);
                titleView.getIvRightSub().setVisibility(View.VISIBLE);
                titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                applyPublishPosition();
                break;
        }
        titleView.getIvRightSub().setOnClickListener(new NoticeListClickListener(this));
        titleView.getIv_right().setOnClickListener(new TopicClickListener(this, userid));
        publishContainer.setOnClickListener(new DynamicListClickListener(this));

        viewPager = findViewById(R.id.dynamic_viewpager);
        pagerAdapter = new RankingPagerAdapter(DynamicListActivity.this);
        // The tab source depends on the entry type. Types 1 and 2 always build one tab, keyed by a
        // user id.
        if (fromType == 0) {
            String type = com.google.android.gms.common.internal.AppPrefs.getString("dynamiclist_type", "");
            // An empty stored string leaves rankingTypes null, which skips the pager setup below.
            if (!TextUtils.isEmpty(type)) {
                rankingTypes = ImageLoaderHelper.gson.fromJson(type, new DynamicRankingTypeToken(DynamicListActivity.this).getType());
            }
        }else if (fromType == 3){
            if (ApplicationBase.getAfterBean().getBlog_tabs() != null &&
                    ApplicationBase.getAfterBean().getBlog_tabs().size() > 0) {
                rankingTypes = ApplicationBase.getAfterBean().getBlog_tabs();
            }else {
                rankingTypes = null;
            }
        }else if (fromType == 1) {
            // Entry 1 labels its single tab with the passed user name followed by "的动态".
            String username = getIntent().getStringExtra("userName");
            userid = getIntent().getStringExtra("userid");
            rankingTypes = new ArrayList<>();
            rankingTypes.add(new RankingListType(userid, username + "的动态"));
        } else if (fromType == 2) {
            rankingTypes = new ArrayList<>();
            rankingTypes.add(new RankingListType(UserConfig.getInstance().getUserId(), "我的动态"));
        }



        // If no tab list was found (entry 0 with no stored JSON, or entry 3 with empty blog tabs),
        // the pager, tab layout and red dot are never set up and the screen stays without pages.
        if (rankingTypes != null) {
            // With a single tab the selection indicator would only underline itself, so its height
            // is set to 0.
            if (rankingTypes.size() == 1){
                titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
            }
            pagerAdapter.setData(rankingTypes);
            viewPager.setAdapter(pagerAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            titleView.getTab_layout().setupWithViewPager(viewPager);
            // Only the home entry (0) has no back arrow. Every other entry puts a back ImageView
            // to the left of the tabs.
            if(fromType!=0){
                ImageView iv_back = new ImageView(this);
                iv_back.setId(R.id.iv_return_dynamic);
                iv_back.setImageResource(R.drawable.selector_return_icon);
                iv_back.setOnClickListener(new DynamicListCloseListener(this));
                if (fromType == 3) {
                    titleView.setTabsWithLeftView(rankingTypes, iv_back, false);
                    int follow_index = -1;
                    if (CollectionUtils.isNotEmpty(rankingTypes)) {
                        for (int i = 0; i < rankingTypes.size(); i++) {
                            if ("follow".equals(rankingTypes.get(i).getName())) {
                                follow_index = i;
                                break;
                            }
                        }
                    }
                    // On the posts tab, unread posts make the screen open on the "follow" tab.
                    // getTabAt can return null, so the select call is wrapped and a failure is
                    // only logged.
                    if (follow_index != -1) {
                        if (DynamicNoticeManager.getInstance().hasNewDynamic()) {
                            try {
                                titleView.getTab_layout().getTabAt(follow_index).select();
                            } catch (Exception e) {
                                CollectionUtils.logError("动态tab为空异常:"+e.getMessage());
                            }

                        }
                    }
                } else {
                    titleView.setTabsWithLeftView(rankingTypes, iv_back,true);
                }
            }else{
                titleView.setTabs(rankingTypes);
            }
            updateFollowRedDot();
        }

        // The key here must match the one passed to unregister in onDestroy, or the subscription
        // outlives the activity.
        eventSubscription = RxEventBus.getInstance().subscribe(DynamicListActivity.class.getName());
        eventSubscription.subscribe(new DynamicListEventListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventSubscription != null) {
            RxEventBus.getInstance().unregister(DynamicListActivity.class.getName(), eventSubscription);
        }
        dismissDialog();
        instance = null;
        Logger.debugBusiness("DynamicListActivity", "动态", "onDestroy", false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the home entry the back key goes to the app quit handler and is consumed. Other
        // entries close normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromType == 0) {
            AppUtils.handleQuitPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getTag()) {
            case "EVENT_CODE_0015": //动态小红点
                // Badge rules: 0 clears and hides the badge. 1..9 use the small dot, 10..99 the
                // medium one, above 99 the wide one with the text "99+". For example, 150 shows
                // "99+".
                int count = DynamicNoticeManager.getInstance().consumeNewCount();
                // 未读数设置
                if (count == 0) {
                    titleView.getBadgeRightIvSub().setText("");
                    titleView.getBadgeRightIvSub().setVisibility(View.GONE);
                } else {
                    String unReadMsgCount;
                    if (count > 99) {
                        unReadMsgCount = "99+";
                    } else {
                        unReadMsgCount = String.valueOf(count);
                    }
                    if (count > 99) {
                        titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point_3);
                    } else if (count < 10) {
                        titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        titleView.getBadgeRightIvSub().setBackgroundResource(R.drawable.ms_red_point_2);
                    }
                    titleView.getBadgeRightIvSub().setText(unReadMsgCount);
                    titleView.getBadgeRightIvSub().setVisibility(View.VISIBLE);
                }
                break;
            case "EVENT_CODE_0016":
                // A value that is not a Boolean is ignored and the state is left as it was.
                if (event.getValue() instanceof Boolean) {
                    boolean isFollowed = (Boolean) event.getValue();
                    if (isFollowed) {
                        followedState = "1";
                    } else {
                        followedState = "0";
                    }
                }
                return;
            case "dynamic_EVENT_CODE_002":
                if (event.getValue() instanceof String) {
                    String count2 = (String) event.getValue();
                    // The count is shown only on a single-tab screen, on tab 0. A count that
                    // parses to zero or less shows the bare title. Otherwise, for example, title
                    // "我的动态" with "12" becomes "我的动态 (12)". The filter caps the text at 21
                    // characters.
                    if (rankingTypes != null && rankingTypes.size() == 1) {
                        RankingListType rankingListType = rankingTypes.get(0);
                        TabLayout.Tab tab = titleView.getTab_layout().getTabAt(0);
                        if (rankingListType != null && tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                            TextView tv_title = ((CustomTabItemView) tab.getCustomView()).getTv_title();
                            tv_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
                            tv_title.setText(StringUtils.parseIntOrZero(count2) > 0 ? rankingListType.getTitle() + " (" + count2 + ")" : rankingListType.getTitle());
                        }
                    }
                }
                break;
            case "dynamic_EVENT_CODE_001":
                // 跳转到对应tab
                String typeName = (String) event.getValue();
                // A blank name, an empty tab list or a name with no matching tab leaves the
                // current page unchanged. The first matching tab is used.
                if (CollectionUtils.isBlank(typeName)) {
                    return;
                }
                if (CollectionUtils.isEmpty(rankingTypes)) {
                    return;
                }
                for (int i = 0; i < rankingTypes.size(); i++) {
                    if (typeName.equals(rankingTypes.get(i).getName())) {
                        // setCurrentItem is skipped until the adapter has pages.
                        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                            viewPager.setCurrentItem(i);
                        }
                        break;
                    }
                }
                break;
            case "EVENT_CODE_0018":
                // Kept only until the next onStop, which clears it. A value set while in the
                // background takes effect on the following onResume.
                routePath = (String) event.getValue();
                Logger.debugBusiness("DynamicListActivity", "自动刷新调试", "EVENT_CODE_0018 aroutPath:" + routePath, false);
                return;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debugBusiness("DynamicListActivity", "动态", "onPause", false);
        Logger.debugBusiness("DynamicListActivity", "自动刷新调试", "onPause", false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debugBusiness("DynamicListActivity", "动态", "onRestart", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (fromType) {
            case 0:
                EventTracker.onEvent("dongtai");
                break;
            case 1:
                EventTracker.onEvent("gerendongtai");
                break;
            case 2:
                EventTracker.onEvent("gerendongtai");
                break;
            case 3:
                EventTracker.onEvent("dongtai");
                break;
        }
        Logger.debugBusiness("DynamicListActivity", "动态", "onResume", false);
        Logger.debugBusiness("DynamicListActivity", "自动刷新调试", "onResume,aroutPath:" + routePath, false);
        // Only "PATH_OTHER" triggers EVENT_CODE_0012. Other route values are only logged.
        if ("PATH_OTHER".equals(routePath)) {
            EventMessage<Boolean> event = new EventMessage<Boolean>("EVENT_CODE_0012", true);
            EventBusHelper.getInstance().sendEvent(event);
        }
        CommonUtils.showUnderageTips(DynamicListActivity.this, "blog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debugBusiness("DynamicListActivity", "动态", "onStart", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debugBusiness("DynamicListActivity", "动态", "onStop", false);
        Logger.debugBusiness("DynamicListActivity", "自动刷新调试", "onStop", false);
        // Clearing here limits a route path to one foreground stay, including the one set by
        // openPublish.
        routePath = "";
    }

    public int getFromType() {
        return fromType;
    }

    public void updateFollowRedDot() {
        ImageView iv_red_point = null;
        if (rankingTypes != null && rankingTypes.size() > 0) {
            for (int i = 0; i < rankingTypes.size(); i++) {
                if ("follow".equals(rankingTypes.get(i).getName())) {
                    // Guards against a tab list shorter than the type list. If several types are
                    // named "follow", the last one found supplies the dot.
                    if(titleView.getTab_layout().getTabCount() >i) {
                        TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
                        if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                            iv_red_point = ((CustomTabItemView) tab.getCustomView()).getIv_red_point();
                        }
                    }
                }
            }
        }
        if (iv_red_point != null) {
            // The margin is changed on the existing params object without reassigning it.
            if (fromType != 0){ // 消除小红点和文字的间距
                RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) iv_red_point.getLayoutParams();
                relativeParam.setMargins(0,0,0,0);
            }
            iv_red_point.setVisibility(DynamicNoticeManager.getInstance().hasNewDynamic() ? View.VISIBLE : View.GONE);
        }
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }
}
