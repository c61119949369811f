/*
 * Full-screen pager over a UserPhotos album list whose behaviour depends on the "formIndex" extra:
 * 0 lets the user pick from a local album and publish, 1 browses a blog's images with a "n/total"
 * title, 2 lets the caller delete the shown image via an activity result, and other values show
 * the counter on the right button. onCreate reads the extras first, then binds views, builds the
 * adapter and registers a receiver for double-tap praise. Page changes keep currentPage and
 * currentAlbumInfo in step with the pager. A double-tap broadcast plays a floating heart and posts
 * a praise request, while the adapter's callback can close the screen, toggle the bars or open a
 * save/report menu. When the blog's author is someone else, an accost view is bound per page and
 * accost info is prefetched through AccostInfoTask, whose result comes back through onResult;
 * sendAccost spends coins on a gift via SendGiftIntentService.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import base.app.text.util.AppHelper;
import base.android.app.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.callback.DataCallback;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.EmptyUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.HttpNet;
import com.obdario.dynamic.adapter.MultiImagePagerAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserPhotos;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态模块 查看原图
 */
@Route(path = "/app/Multipic_LookBigImage")
public class Multipic_LookBigImage extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, DataCallback {

    /**
     * Container that closes the screen on tap and hosts the short-lived heart views added by
     * showPraiseAnimation.
     */
    private FrameLayout maskImage;
    private TextView titleView;
    private LinearLayout rightButtonLayout;
    private Button rightButton;
    private ImageView rightIcon;
    private MyViewPager viewPager;
    private MultiImagePagerAdapter pagerAdapter;
    private UserPhotos userPhotos = null;
    /**
     * Screen mode read from the "formIndex" extra; 0, 1 and 2 each get their own layout, pager
     * adapter flags and click handling, and any other value falls to the default counter layout.
     */
    private int formIndex = 0;
    //----------系统相册选择
    private RelativeLayout titleLayout;
    private RelativeLayout bottomLayout;
    private Button totalCountButton;
    private TextView totalDoneView;
    /**
     * Number of images already chosen before this screen opened; only a value of zero enables
     * publishing from here.
     */
    int chooseSize = 0;
    /**
     * Tracks whether the title and bottom bars are shown, so the adapter's code 4 can toggle them.
     */
    private boolean bottomVisible;
    /**
     * True only when chooseSize was zero on entry, which lets the done action open the publish
     * screen with the current image.
     */
    private boolean canPublish = false;
    DragUserAlbumInfo currentAlbumInfo;//当前选中的图片信息
    /**
     * Index of the shown page; seeded from the intent and updated in onPageSelected, it is also
     * the value the delete confirmation returns.
     */
    private int currentPage = 0;
    private int pageCount = 0;

    /**
     * Accost details, first taken from CommonUtils and replaced when AccostInfoTask reports back
     * with code 111.
     */
    public AccostInfo accostInfo;

    private BlogEntity blogEntity;

    /**
     * Syncs the selection UI with current state: the right button shows the chosen or unchosen
     * drawable depending on whether the current image has flag 1, and the count button and done
     * label both show chooseSize; a negative count leaves both texts untouched.
     */
    final void refreshSelectionState() {
        if (rightButton != null) {
            rightButton.setBackgroundDrawable(ResourceUtils.getDrawable2((currentAlbumInfo != null &&  currentAlbumInfo.flag == 1) ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_n));
        }

        if (totalCountButton != null && chooseSize >= 0) {
            totalCountButton.setText(String.valueOf(chooseSize));

        }

        if (totalDoneView != null && chooseSize >= 0) {
            totalDoneView.setText(ResourceUtils.formatResString(R.string.dynampic_done, chooseSize));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.leftButton:
            case R.id.rl_leftButton:
                finish();
                break;
            // In mode 2 the delete icon asks for confirmation, then hands currentPage back as
            // "current_num" with RESULT_OK and closes; nothing is removed here, so the caller must
            // drop the image itself.
            case R.id.iv_right://删除图片
                if (formIndex == 2) {
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTitle("提示");
                    dialog.setMessage("确定删除这张照片吗？");
                    dialog.setCancelable(true);
                    dialog.setButtons("确定", "取消", null);
                    dialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {

                        @Override
                        public void onDialogPick(CustomzieHelp.DialogPick pickType, ConfirmDialog dialog, Object arg0, Object arg2) {
                            if (CustomzieHelp.DialogPick.ok.equals(pickType)) {
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("current_num", currentPage);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            // The done label falls through to the count layout so both share one handler.
            case R.id.id_total_done:

            case R.id.layout_total_count:
                // Publishing only applies to modes 0 and 2, and only when nothing was chosen
                // before this screen opened.
                if (formIndex == 0 || formIndex == 2) {
                    if (canPublish) {
                        if (userPhotos == null) {
                            userPhotos = new UserPhotos();
                        }
                        ArrayList<DragUserAlbumInfo> picInfos = new ArrayList<DragUserAlbumInfo>();
                        // The publish screen gets just the current image, marked as chosen; if it
                        // has no saved name, userPhotos goes over with its list as received.
                        if (currentAlbumInfo != null && !StringUtils.isNullString(currentAlbumInfo.m_saveName)) {
                            DragUserAlbumInfo photo = new DragUserAlbumInfo();
                            photo.m_saveName = currentAlbumInfo.m_saveName;
                            photo.flag = 1;
                            picInfos.add(photo);
                            userPhotos.setAlbumInfos(picInfos);
                        }
                        intent = new Intent(this, Dynamic_PublicActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userPhotos", userPhotos);
                        startActivity(intent);
                    }
                    // After any publish step, mode 2 broadcasts the current image's path when it
                    // is marked chosen, while mode 0 broadcasts that multi-pick is complete;
                    // whichever branch runs, the screen finishes.
                    if (formIndex == 2 && currentAlbumInfo != null && currentAlbumInfo.flag == 1) {
                        intent = new Intent(IntentActions.dynamicPicChooseAction);
                        intent.putExtra("pic_path", currentAlbumInfo.m_saveName);
                        intent.putExtra("event_tag", 1);
                        ApplicationBase.appContext.sendBroadcast(intent);

                    } else if (formIndex == 0) {
                        intent = new Intent(IntentActions.dynamicMultiPicComplete);
                        ApplicationBase.appContext.sendBroadcast(intent);
                    }

                }

                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //隐藏虚拟按键，并且全屏

        hideSystemUi();
        //全屏显示(不显示状态栏和标题栏)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lookbigphoto);

        // Extras must be read before the views are set up, since formIndex, currentPage, pageCount
        // and blogEntity drive every branch below.
        readIntentExtras();

        // The accost view is shown only for a blog posted by someone other than the logged-in
        // user; it must be found before setupPager, which binds it.
        accostView = (AccostView) findViewById(R.id.accostView);
        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid()) && !AppHelper.isCurrentUser(blogEntity.getUserid())) {
            accostView.setVisibility(View.VISIBLE);
        } else {
            accostView.setVisibility(View.GONE);
        }

        maskImage = (FrameLayout) findViewById(R.id.frame_layout);
        maskImage.setOnClickListener(new LookBigImageCloseListener(this));

        titleView = (TextView) findViewById(R.id.titleTextView);
        rightButtonLayout = (LinearLayout) findViewById(R.id.layout_rightButton);
        rightButtonLayout.setVisibility(View.VISIBLE);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.rightButton);
        titleView.setText("照片查看");
        viewPager = (MyViewPager) findViewById(R.id.pager);

        titleLayout = (RelativeLayout) findViewById(R.id.layout_title_multi_lookbigphoto);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_id_bottom);
        totalCountButton = (Button) findViewById(R.id.id_total_count);
        totalDoneView = (TextView) findViewById(R.id.id_total_done);

        // Mode 1 uses a transparent title with no back or right controls and a white "page/total"
        // title; with currentPage 2 the builder holds "3/" and pageCount is passed alongside it.
        if (formIndex == 1) {
            titleLayout.setBackgroundResource(0);
            findViewById(R.id.leftButton).setVisibility(View.GONE);
            rightButtonLayout.setVisibility(View.GONE);

            AppHelper.setTextAppended(new StringBuilder().append(currentPage + 1).append("/"), pageCount, titleView);

            titleView.setTextColor(ResourceUtils.getResColor(R.color.white));
        } else if (formIndex == 2) {
            rightButton.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.ms_top_delete_icon_n);
        } else if (formIndex == 0) {//本地相册选择
            setBottomVisible(true);
            refreshSelectionState();
            PicSelectClickListener picSelectClickListener = new PicSelectClickListener(this);
            rightButtonLayout.setOnClickListener(picSelectClickListener);
            rightButton.setOnClickListener(picSelectClickListener);
        } else {
            // Any other mode shows a 1-based counter on the right button, e.g. currentPage 2 of 8
            // gives "3/8".
            rightButton.setText(currentPage + 1 + "/" + pageCount);
        }
        // Pager setup, accost loading and receiver registration come after view binding because
        // they use the views and extras prepared above.
        setupPager();//初始化view
        loadAccostInfo();
        registerBlogReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerBlogReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(blogReceiver);
    }

    /**
     * Listens for the double-tap praise broadcast: it flags the praise as tap-triggered, plays the
     * heart at the broadcast coordinates truncated to int, and sends the praise request when a
     * blog is attached.
     */
    private BroadcastReceiver blogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.logInfo(AppHelper.newBuilder("action = ").append(intent.getAction()).toString());
            if (intent.getAction().equals(IntentActions.doubleClickPraiseAction)) {
                float x = intent.getFloatExtra("x", 0);
                float y = intent.getFloatExtra("y", 0);

                // Set before praiseBlog runs, so a non-zero errno from the server is not shown as
                // a toast for a double-tap.
                isPraiseTriggered = true;
                showPraiseAnimation((int) x, (int) y);

                if (blogEntity != null) {
                    praiseBlog(blogEntity.getId());
                }
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Keeps currentPage and currentAlbumInfo aligned with the pager, then refreshes the mode's
     * indicator: the selection drawable in mode 0, the title counter in mode 1, and the
     * right-button counter otherwise.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
        if (formIndex == 0) {
            rightButton.setBackgroundDrawable(ResourceUtils.getDrawable2((currentAlbumInfo != null && currentAlbumInfo.flag == 1) ? R.drawable.ms_dynamic_photo_choice : R.drawable.ms_dynamic_photo_choice_n));
        } else if (formIndex == 1) {

            AppHelper.setTextAppended(new StringBuilder().append(currentPage + 1).append("/"), pageCount, titleView);

        } else {
            rightButton.setText(currentPage + 1 + "/" + pageCount);
        }

        // For another user's blog, each page change prefetches accost data with the last gift and
        // message ids; the task reports back through onResult because this activity is passed to
        // it as the DataCallback.
        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid()) && !AppHelper.isCurrentUser(blogEntity.getUserid())) {
            //预请求搭讪消息
            AccostInfoTask accostInfoTask = new AccostInfoTask(this);
            accostInfoTask.executeTask(new String[]{blogEntity.getUserid(), accostGiftId, accostMsgId, "blog"});
        }
        updateAccostView(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Seeds accostInfo from CommonUtils; a later AccostInfoTask result overwrites it.
     */
    public void loadAccostInfo() {
        this.accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * Reads the launch extras, where the page key is spelled "curretPage". With photos present,
     * pageCount is the list size and currentAlbumInfo is the entry at currentPage; an empty list
     * leaves currentAlbumInfo null.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        currentPage = intent.getIntExtra("curretPage", 0);
        formIndex = intent.getIntExtra("formIndex", 0);
        chooseSize = intent.getIntExtra("chooseSize", 0);
        blogEntity = (BlogEntity) intent.getSerializableExtra("blogEntity");
        if (chooseSize == 0) {
            canPublish = true;
        } else {
            canPublish = false;
        }
        userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
        if (userPhotos != null) {
            pageCount = userPhotos.getAlbumInfos().size();
            if (userPhotos != null && pageCount > 0) {
                currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPage);
            }

        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode; the version check is needed
     * because the immersive-sticky flag exists only from KitKat on.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void registerBlogReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.doubleClickPraiseAction);

        registerReceiver(blogReceiver, filter);
    }

    /**
     * Builds the adapter only when there is at least one image; modes 2 and 1 pass their own pair
     * of adapter flags, and every other mode shares the default pair.
     */
    public void setupPager() {
        if (userPhotos != null && pageCount > 0) {
            //加载ViewPager
            if(formIndex == 2){
                pagerAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 0,1,photoListener,blogEntity);
            } else if (formIndex == 1){
                pagerAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 2,3,photoListener,blogEntity);
            }  else {
                pagerAdapter = new MultiImagePagerAdapter(this, userPhotos.getAlbumInfos(), 0,0,photoListener,blogEntity);
            }
            viewPager.setAdapter(pagerAdapter);
            // The page is set before the change listener is attached, so onPageSelected does not
            // fire for the initial page; that is why the accost view is bound explicitly here.
            viewPager.setCurrentItem(currentPage);
            viewPager.addOnPageChangeListener(this);
            if (currentPage >= 0) {
                updateAccostView(currentPage);
            }
        }
    }

    //区间内取数
    public static int randomInRange(int min, int max) {
        Random random = new Random();

        // Returns an integer from min to max inclusive by taking the non-negative random value
        // modulo the span size and shifting it by min; for -36 and 36 the span is 73, so a raw 100
        // gives 100 % 73 - 36 = -9.
        return Math.abs(random.nextInt()) % ((max - min) + 1) + min;
    }

    /**
     * Shows or hides the title and bottom bars together and records the state in bottomVisible;
     * the null checks cover calls made before the views are bound.
     */
    private void setBottomVisible(boolean isVisible) {
        if (!isVisible) {
            bottomVisible = false;
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            bottomVisible = true;
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives events from the pager adapter; code 12 carries the pressed PhotoView, whose tag
     * holds the image URL.
     */
    private EventCallback photoListener = new EventCallback() {
        @Override
        public void onEventDetail(int code, Object obj, Object obj2, Object obj3) {
        }

        @Override
        public void onEvent(int code, Object obj) {
            //3:退出 4:显示/隐藏标题栏和底部栏 12:弹出保存/举报菜单
            if (code == 3) {
                finish();
            } else if (code == 4) {
                setBottomVisible(!bottomVisible);
            } else if (code == 12) {
                showSaveReportDialog((String) ((PhotoView) obj).getTag());
            }
        }
    };

    /**
     * Offers "save" in every case and "report" only for a blog by another user. Saving needs
     * storage permission and runs ShareHelper's watermark task for a non-empty URL; without
     * permission, the permissions screen opens with request code 9911.
     */
    private void showSaveReportDialog(final String imageUrl) {
        ActionDialog dialog = new ActionDialog(this);
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(1, "下载保存"));
        if (blogEntity != null && !UserConfig.getInstance().getUserId().equals(blogEntity.getUserid())) {
            items.add(new MenuItem(2, "举报"));
        }
        dialog.setMenuItems(items, false);
        dialog.setTitle("请选择");
        dialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int choose, ActionDialog dialog, Object obj_1, Object obj_2) {
                switch (choose) {
                    case 1:
                        if (CollectionUtils.hasPermission(Multipic_LookBigImage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (!TextUtils.isEmpty(imageUrl)) {
                                ShareHelper shareHandler = new ShareHelper();
                                shareHandler.setActivity(Multipic_LookBigImage.this);
                                shareHandler.setShareUrl(ApplicationBase.getUserInfo().getUserid());
                                shareHandler.setShareType("save_image");
                                shareHandler.setImageUrl(imageUrl);
                                shareHandler.executeWatermarkTask(ApplicationBase.getUserInfo().getUserid(), "");
                            }
                            // This break sits inside the permission check, so the permissions
                            // screen opens only when the permission is missing.
                            break;
                        }

                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .navigation(Multipic_LookBigImage.this, 9911);

                        break;
                    // Item 2 is added only when blogEntity is non-null, so blogEntity is set
                    // whenever this case runs.
                    case 2:
                        EventTracker.trackEvent(23);
                        //举报原图
                        reportBlog(StringUtils.parseLongOrDefault(blogEntity.getId()), imageUrl);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Accost panel plus the gift and message ids, which start empty, are filled by sendAccost, are
     * passed to the prefetch task on page change, and are cleared after an accost to another user
     * is counted.
     */
    private AccostView accostView;
    private String accostGiftId = "";
    private String accostMsgId = "";

    /**
     * Binds the accost view to the image at position, skipping empty lists, out-of-range positions
     * and screens without a blog.
     */
    private void updateAccostView(int position) {
        if (userPhotos != null && CollectionUtils.isNotEmpty(userPhotos.getAlbumInfos()) && userPhotos.getAlbumInfos().size() > position && blogEntity != null)
            accostView.bindBlog(userPhotos.getAlbumInfos(), userPhotos.getAlbumInfos().get(position), blogEntity, position);
    }

    /**
     * Set by the double-tap receiver; praiseBlog checks it to decide whether to toast a server
     * refusal.
     */
    public boolean isPraiseTriggered = false;

    /**
     * Posts the blog id with the app's request headers. On errno 0 it increments the praise count
     * string (e.g. "12" becomes "13"), rebinds the accost view, marks the blog praised, and passes
     * the updated blog on through an EventBus event and a guide message. Errors only go to
     * getHttpErrorCode.
     */
    public void praiseBlog(String blog_id) {
        RequestParams params = new RequestParams(AppHelper.appendString(AppHelper.newBuilder("https://blognew."), "/blog_praises.php"));
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blog_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                HttpNet.getHttpErrorCode(arg0);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotNullString(result)) {
                    JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(result, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            //点赞+1
                            blogEntity.setPraises("" + (StringUtils.parseIntOrZero(blogEntity.getPraises()) + 1));
                            updateAccostView(currentPage);
                            blogEntity.setIs_praise("1");
                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
                            com.obdario.common.util.CommonUtils.sendBlogGuideMessage(Multipic_LookBigImage.this, jsonObject, blogEntity, "1");
                        } else if (!isPraiseTriggered) {
                            ToastUtil.showToast(jsonObject.optString("content"), Toast.LENGTH_SHORT, AppUtils.dpToPx(ApplicationBase.appContext, 100));
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a 50dp heart to maskImage with its bottom centre at the touch point; at 3x density that
     * is 150px, so a tap at (540, 900) gives margins of 465 and 750. The heart tilts by a random
     * angle of up to 36 degrees either way and shrinks from 2.3x to 1.7x in 300ms, then after a
     * 300ms pause it fades, grows back and rises two heights in 400ms.
     */
    public void showPraiseAnimation(int x, int y) {

        final ImageView heartView = new ImageView(this);
        heartView.setImageResource(R.drawable.heart_icon);

        int imageSize = AppUtils.dpToPx(ApplicationBase.appContext, 50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        layoutParams.leftMargin = x - imageSize / 2;
        layoutParams.topMargin = y - imageSize;

        final int angle = randomInRange(-36, 36);

        final AnimationSet animationSetIn = new AnimationSet(true);

        int startAngle = angle;
        int endAngle = angle;

        // Start and end angles match, so this only applies a fixed tilt about the bottom centre,
        // and fillAfter keeps it for the rest of the set.
        RotateAnimation rotateAnimationIn = new RotateAnimation(startAngle, endAngle, (Animation.RELATIVE_TO_SELF), 0.5f, (Animation.RELATIVE_TO_SELF), 1f);
        rotateAnimationIn.setDuration(10);
        rotateAnimationIn.setFillAfter(true);

        animationSetIn.addAnimation(rotateAnimationIn);

        ScaleAnimation scaleAnimation = new ScaleAnimation(2.3f, 1.7f,
                2.3f, 1.7f,
                (Animation.RELATIVE_TO_SELF), 0.5f, (Animation.RELATIVE_TO_SELF), 1f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);

        animationSetIn.addAnimation(scaleAnimation);

        animationSetIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heartView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setStartOffset(300);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(400);

                ScaleAnimation scaleAnimation = new ScaleAnimation(1.7f, 2.3f,
                        1.7f, 2.3f,
                        (Animation.RELATIVE_TO_SELF), 0.5f, (Animation.RELATIVE_TO_SELF), 1f);
                scaleAnimation.setDuration(400);

                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -2f);
                translateAnimation.setDuration(400);

                // The tilt is reapplied because the new set replaces the first one on the view,
                // which would otherwise drop the first set's filled rotation.
                RotateAnimation rotateAnimationOut = new RotateAnimation(angle, angle, (Animation.RELATIVE_TO_SELF), 0.5f, (Animation.RELATIVE_TO_SELF), 1f);
                rotateAnimationOut.setDuration(10);
                rotateAnimationOut.setFillAfter(true);

                animationSet.addAnimation(rotateAnimationOut);

                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heartView.setVisibility(View.GONE);
                        // Removal is posted so the view hierarchy changes after the animation
                        // callback returns, not during it.
                        maskImage.post(new Runnable() {
                            @Override
                            public void run() {
                                maskImage.removeView(heartView);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                heartView.startAnimation(animationSet);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The view must be in the container before the animation starts on it.
        maskImage.addView(heartView, layoutParams);

        heartView.startAnimation(animationSetIn);
    }

    /**
     * Sends an accost to the current blog's author. If no flag is stored for this user, a
     * non-cancelable tips dialog appears first and the accost is sent only on confirm; confirming
     * also stores the flag, so later calls send directly. Both dialog buttons re-hide the
     * navigation bar on container.
     */
    public void showAccostTips(final LinearLayout container) {
        if (EmptyUtil.isBlank(blogEntity.getUserid())) {
            return;
        }

        if (getSupportFragmentManager().beginTransaction() == null) {
            return;
        }

        if (accostInfo == null) {
            return;
        }

        if (!com.google.android.gms.common.internal.AppPrefs.getBoolean(AppHelper.newBuilder("popedAccostTips").append(UserConfig.getInstance().getUserId()).toString(), false)) {
            final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setTipsCancelable(false);
            tipsDialog.setIcon(R.drawable.video_prompt);
            tipsDialog.setContent(this.accostInfo == null ? "" : this.accostInfo.getDialog().getContent());
            tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                @Override
                public void onConfirm(String info) {
                    tipsDialog.dismiss();
                    container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    com.google.android.gms.common.internal.AppPrefs.putBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), true);
                    sendAccost(accostInfo);
                }

                @Override
                public void cancel() {
                    container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });
            tipsDialog.show(getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            //搭讪
            sendAccost(accostInfo);
        }
    }
    /**
     * Stores the gift and message ids, then compares the stored "goldcoin" balance with the gift
     * price. For example, a balance of 30 against a price of 50 opens the charge popup, while 50
     * against 50 sends the gift and, for another user's blog, reports the accost and clears the
     * ids.
     */
    public void sendAccost(AccostInfo accostInfo) {
        accostGiftId = accostInfo.getGift_info().getId();
        accostMsgId = accostInfo.getMsg_info().getId();
        if (StringUtils.parseIntOrZero(com.google.android.gms.common.internal.AppPrefs.getString("goldcoin", "0")) < StringUtils.parseIntOrZero(accostInfo.getGift_info().getPrice()) * 1) {
            // 金币不足
            com.obdario.common.util.CommonUtils.showChargePopup(this, "");
        } else {
            sendGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
            if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid()) && !AppHelper.isCurrentUser(blogEntity.getUserid())) {
                //搭讪成功进行统计
                com.obdario.common.util.CommonUtils.reportAsync(blogEntity.getUserid(), accostGiftId, accostMsgId, "blog");
                accostGiftId = "";
                accostMsgId = "";
            }
        }
    }

    /**
     * Logs a timestamp, then starts SendGiftIntentService to give one gift to the blog author with
     * the accost text and a blog id extra of 0.
     */
    public void sendGift(String accostText, Gift gift) {
        AppLogs.log(Log.WARN, "devlog",
                AppHelper.newBuilder("启动时间00:").append(System.currentTimeMillis()).toString());
        //赠送礼物
        startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                .putExtra("userId", blogEntity.getUserid()).putExtra("mBlog_id", 0).putExtra("accostText", accostText)
                .putExtra("gift_number", "1"));
    }

    /**
     * Opens the report dialog for the blog author with scene "blog"; a null image URL becomes an
     * empty string.
     */
    public void reportBlog(long blogId, String imageUrl) {

        ReportParamsBean bean = new ReportParamsBean(this);
        bean.setUserid(blogEntity.getUserid());
        bean.setBlogId(blogId);
        bean.setReportScene("blog");
        bean.setImageUrl(StringUtils.emptyIfNull(imageUrl));
        com.obdario.common.util.CommonUtils.showReportDialog(bean);
    }

    /**
     * Callback from AccostInfoTask; only code 111 carries a new accostInfo under the "accostInfo"
     * key.
     */
    @Override
    public void onResult(int code, Map<String, Object> map) {
        if (code == 111) {
            this.accostInfo = (AccostInfo) map.get("accostInfo");
        }
    }

    /**
     * Opens BlogShareView for a blog that has share data, after stamping the blog id onto it.
     * Before the activity starts, a ShareHelper is stored in BlogShareView's static shareHandler2,
     * with the author id as share URL and this class name as share type.
     */
    public void shareBlog(BlogEntity blogEntity, String imageUrl) {
        if (blogEntity != null && blogEntity.getShare() != null) {
            ShareEntity share = blogEntity.getShare();
            if(null != share){
                share.setBlog_id(blogEntity.getId());
            }
            BlogShareView.shareHandler2 = new ShareHelper();
            BlogShareView.shareHandler2.setShareUrl(blogEntity.getUserid());
            BlogShareView.shareHandler2.setShareType(Multipic_LookBigImage.class.getName());
            BlogShareView.shareHandler2.setImageUrl(imageUrl);
            Intent intent = new Intent(this, BlogShareView.class);
            intent.putExtra("fromView", "blog");
            intent.putExtra("blogEntity", share);
            startActivity(intent);
        }
    }
}
