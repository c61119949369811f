/*
 * Shows one family's profile page. The family id comes from the "familyId" extra or, failing that,
 * from a link's "id" query parameter. Whatever JSON was cached for that id is drawn first, then a
 * background request asks for fresh data, which onResult's case 1 redraws. bindFamilyInfo is the
 * one place that turns a response into familyInfo and role, and those two fields decide which
 * views, menus and dialogs the other methods offer. Join, quit, sign-in and logo-upload requests
 * each show the shared loadingDialog, start a task with an integer code that onResult's switch
 * also handles, and are settled there. Logo changes arrive through the camera, gallery and crop
 * results or an event bus message, and a broadcast receiver registered in onCreate applies name
 * and intro edits or closes the page until onDestroy unregisters it.
 */
package com.obdario.family.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.FamilyRecommendDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.XScrollView;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.MyLinearTextView;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.adapter.FamilyMemberAdapter2;
import com.obdario.family.asynctask.FamilyDispatchAsyncTask;
import com.obdario.family.asynctask.FamilyStateAsyncTask;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.PatriarchInfo;
import com.obdario.family.entity.PrestigeInfo;
import com.obdario.live.view.HorizontalListView;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.layout.MedalListView;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lib.common.util.check.CollectionUtils;
import app.media.file.util.path.FileHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ARouter path lets other screens open this page by route instead of by class; such a link can
 * carry the family id as an "id" query parameter, which onCreate reads when the "familyId" extra
 * is missing.
 */
@Route(path = "/app/FamilyInfoDetailActivity")
@BindEventMsg
public class FamilyInfoDetailActivity extends BaseActivity implements DataCallback, MyScrollViewForPath.ScrollListener, View.OnClickListener {
    /**
     * Id of the family shown; every request, cache key and child screen on this page uses it, so
     * it must be set in onCreate before bindFamilyInfo or any task runs.
     */
    String familyId = "";
    /**
     * Plain options used only to fetch the logo bitmap that loadLogo blurs into the header
     * background; RGB_565 uses half the memory of ARGB_8888 because no alpha channel is kept.
     */
    private DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Options for the round family badge: a large 90 dp corner radius on the rounded displayer,
     * with EXACTLY scaling so the image is sized to the view before the corners are cut.
     */
    private DisplayImageOptions roundLogoOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 90.0F)))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Patriarch avatar options: small 6 dp rounded corners, and a square fallback drawable when
     * loading fails.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 6.0F)))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Options for level and honor icons; there is no fail image, so a failed load leaves the view
     * as it was.
     */
    private DisplayImageOptions badgeOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Parsed family data; null until bindFamilyInfo parses a successful response or cached JSON,
     * and set back to null in onDestroy. Most handlers check it, but loadLogo and reportFamily
     * read it directly, so their callers must make sure it is set.
     */
    FamilyDetailInfo familyInfo = null;
    /**
     * Photo chooser whose cameraPath and cropPath are read by onActivityResult, startCrop,
     * onResume and onResult's upload case.
     */
    private ActionDialog photoDialog;
    private Drawable topBgDrawable;
    private TextView titleText;
    private TextView familyIdText;
    private XScrollView scrollView;
    private RelativeLayout navBar;
    private ImageView logoImage;
    private ImageView showImage;
    private MyLinearTextView introText;
    private ProgressBar progressBar;
    private TextView progressCenterText;
    private TextView progressLeftText;
    private TextView progressRightText;
    private HorizontalListView memberListView;
    private ArrayList<FamilyMember> memberList = new ArrayList();
    private FamilyMemberAdapter2 memberAdapter;
    private HorizontalListView liverListView;
    private ArrayList<FamilyMember> liverList = new ArrayList();
    private FamilyMemberAdapter2 liverAdapter;
    private MedalListView medalView = null;
    private TextView goodNumText;
    private TextView weekNumText;
    private ImageView familyHeadImage;
    private TextView familyHeadName;
    private LinearLayout userSexLayout;
    private TextView userAgeText;
    private ImageView nobleImage;
    private ImageView liveLevelImage;
    private ImageView charmLevelImage;
    private ImageView familyLevelImage;
    boolean sendingFlag = false;
    /** Set while the page's first layout has not been built yet. */
    boolean initlayoutLoaded;
    /** The on/off state the settings menu (item 8) flips. */
    boolean switchChecked;
    private FamilyActionReceiver actionReceiver;//广播接收器
    /**
     * Role string copied from familyInfo in bindFamilyInfo; the values "0", "5", "10" and "15"
     * pick the settings menu, the quit flow and whether the intro can be edited.
     */
    String role;
    /**
     * When the "joinfamily" extra is "1", onCreate sends the join request (code 85) instead of
     * loading info directly; onResult's case 85 then loads the info on success.
     */
    private String joinFamilyFlag;
    private LinearLayout medalTotalLayout;
    private LinearLayout medalContentLayout;
    private LinearLayout medalListBox;
    private LinearLayout familyInfoLayout;
    private TextView medalNumText;
    private RelativeLayout headInfoLayout;
    private FrameLayout signinInviteLayout;
    private FrameLayout joinLayout;
    private ImageView familyShowCircleImage;
    private RelativeLayout medalTopLayout;
    private RelativeLayout memberTopLayout;
    private RelativeLayout liverLayout;
    private RelativeLayout tipsLayout;
    private ImageView memberArrow;
    private ImageView liverArrow;
    private LinearLayout inviteLayout;
    private Button leftButton;
    private TextView familyNumText;
    private TextView liverNumText;
    private ImageView rightButton;

    /**
     * Sent as the second argument of every info request made by loadFamilyInfo.
     */
    private String joinMode = "normal";

    private Gson gson = new Gson();

    /**
     * One spinner shared by every request: showLoadingDialog creates it lazily, while onResult and
     * onResume dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before initialize is called, so the flag already holds false during that
        // base-class call; StatusBarUtil.setup runs only after setContentView.
        initFullStatusBar = false;
        initialize(savedInstanceState,false);
        initlayoutLoaded = false;
        setContentView(R.layout.activity_familyinfo_detail);
        StatusBarUtil.setup(this);

        Intent intent = getIntent();
        intent.getIntExtra("indexFrom", -1);
        // A "familyId" extra wins; only when it is null or empty does the code fall back to the
        // data URI.
        familyId = intent.getStringExtra("familyId");
        joinFamilyFlag = intent.getStringExtra("joinfamily");
        if (StringUtils.isNullString(familyId)) {
            Uri data = intent.getData();
            if(data != null){
                try {
                    // getQueryParameter throws for an opaque URI, so the call is wrapped; on an
                    // exception or a missing parameter familyId stays null or empty, and the later
                    // requests carry that value.
                    familyId = data.getQueryParameter("id");
                } catch (Exception e) {
                }
            }
        }
        JsonParser parser = new JsonParser();
        parser.init();
        parser.reset();

        // The navigation bar background starts fully transparent (alpha 0), and onScrollChanged
        // fades it in as the page scrolls.
        topBgDrawable = getResources().getDrawable(R.drawable.ms_data_top_bg);
        topBgDrawable.setAlpha(0);

        scrollView = (XScrollView) findViewById(R.id.sl_content);
        scrollView.setScrollEnableWhenChildAdded(false);
        scrollView.setScrollChangeCallback(this);
        scrollView.setOnScrollToBottomLintener(new FamilyScrollBottomListener(this));
        navBar = (RelativeLayout) findViewById(R.id.navBar);

        logoImage = (ImageView) findViewById(R.id.public_contact_head);
        showImage = (ImageView) findViewById(R.id.img_family_show_img);
        familyLevelImage = (ImageView) findViewById(R.id.img_family_level_img);
        titleText = (TextView) findViewById(R.id.titleTextView);
        familyIdText = (TextView) findViewById(R.id.tv_familyid);
        introText = (MyLinearTextView) findViewById(R.id.tv_family_info_text);
        introText.setOnLongClickListener(new IntroCopyListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressLeftText = (TextView) findViewById(R.id.tv_pro_left);
        progressCenterText = (TextView) findViewById(R.id.tv_pro_cneter);
        progressRightText = (TextView) findViewById(R.id.tv_pro_right);
        medalTotalLayout = (LinearLayout) findViewById(R.id.ll_medal_total);
        medalContentLayout = (LinearLayout) findViewById(R.id.ll_medal_content);
        medalListBox = (LinearLayout) findViewById(R.id.ll_medallist_box);
        medalNumText = (TextView) findViewById(R.id.tv_medal_num);
        headInfoLayout = (RelativeLayout) findViewById(R.id.rl_family_head_info);
        signinInviteLayout = (FrameLayout) findViewById(R.id.fl_signin_invite);
        joinLayout = (FrameLayout) findViewById(R.id.fl_join);
        familyInfoLayout = (LinearLayout) findViewById(R.id.rl_family_info);
        // The info block's bottom margin depends on screen width: 12 dp when
        // ApplicationBase.screenWidth is below 1080 pixels, otherwise 22 dp. A 720-pixel-wide
        // screen gets 12 dp, a 1080-pixel one 22 dp.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) familyInfoLayout.getLayoutParams();
        if (ApplicationBase.screenWidth < 1080) {
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(this, 12.0F));
        } else {
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(this, 22.0F));
        }
        familyInfoLayout.setLayoutParams(layoutParams);
        weekNumText = (TextView) findViewById(R.id.zhou_num);
        goodNumText = (TextView) findViewById(R.id.good_num);
        familyHeadImage = (ImageView) findViewById(R.id.img_family_head);
        familyHeadName = (TextView) findViewById(R.id.tv_family_head_name);
        ImageView goldDiamondView = (ImageView) findViewById(R.id.img_diamond_gold);
        ImageView purpleDiamondView = (ImageView) findViewById(R.id.img_diamond_purple);
        ImageView redDiamondView = (ImageView) findViewById(R.id.img_diamond_red);
        ImageView vipView = (ImageView) findViewById(R.id.img_vip);
        nobleImage = (ImageView) findViewById(R.id.img_noble);
        userSexLayout = (LinearLayout) findViewById(R.id.ll_user_sex);
        userAgeText = (TextView) findViewById(R.id.tv_user_age);
        liveLevelImage = (ImageView) findViewById(R.id.img_live_level);
        charmLevelImage = (ImageView) findViewById(R.id.img_charm_level);
        familyShowCircleImage = (ImageView) findViewById(R.id.img_family_show_img_cricle);
        medalTopLayout = (RelativeLayout) findViewById(R.id.rl_medal_top);
        memberTopLayout = (RelativeLayout) findViewById(R.id.rl_member_top);
        liverLayout = (RelativeLayout) findViewById(R.id.rl_liver_layout);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        tipsLayout = (RelativeLayout) findViewById(R.id.layout_tips);
        TextView tipsText = (TextView) findViewById(R.id.tv_tips);
        memberArrow = (ImageView) findViewById(R.id.view_member_right);
        liverArrow = (ImageView) findViewById(R.id.view_liver_right);
        rightButton = (ImageView) findViewById(R.id.rightButton);
        leftButton = (Button) findViewById(R.id.leftButton);
        familyNumText = (TextView) findViewById(R.id.tv_family_num);
        liverNumText = (TextView) findViewById(R.id.tv_liver_num);

        // These nine views route taps to onClick; the switch there also has cases for other ids
        // such as rightButton, ll_signin, btn_join and fl_famili_chatroom.
        headInfoLayout.setOnClickListener(this);
        memberArrow.setOnClickListener(this);
        medalTopLayout.setOnClickListener(this);
        liverLayout.setOnClickListener(this);
        memberTopLayout.setOnClickListener(this);
        liverArrow.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);

        // adjustHeaderLayout adds fixed pixel amounts to the current heights, so it must run once
        // per created layout; a second call would grow the header again.
        adjustHeaderLayout();
        // The cached JSON for this family is bound first with isFromCache true, so the page shows
        // the last known data at once and the invite tip stays hidden until fresh data arrives. An
        // empty string binds nothing.
        String json_family = AppPrefs.getString("famili_info_" + familyId, "");
        bindFamilyInfo(json_family, true);

        //注册广播接收器
        actionReceiver = new FamilyActionReceiver();
        // The receiver listens for the edit-result and close actions; onDestroy unregisters it,
        // and that call must stay paired with this registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.updateFinishStateLastDataAction);
        filter.addAction(IntentActions.closeNoticeAction);
        registerReceiver(actionReceiver, filter);

        // With joinfamily "1" the join request (code 85) goes first and its success path in
        // onResult calls loadFamilyInfo; otherwise the info request starts directly. Either way
        // the spinner stays up until onResult or onResume dismisses it.
        if ("1".equals(joinFamilyFlag)) {
            showLoadingDialog();
            new FamilyDispatchAsyncTask(FamilyInfoDetailActivity.this, 85).execute(new String[]{familyId});
        }else {
            loadFamilyInfo();
        }
        // Sets the shared "is_family_list_refresh" preference to true each time the page opens;
        // onResult's quit success sets it again.
        AppPrefs.putBoolean("is_family_list_refresh", true);
    }

    /**
     * Applies broadcast results while the page is alive: an "index" extra picks the action, and
     * unknown indexes are ignored.
     */
    private class FamilyActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Indexes 0 and 1 carry the new text in "str"; empty text is ignored so the shown
            // intro or title is not blanked. The text is stored in familyInfo and the view is
            // redrawn from there, so nothing changes on screen before data has loaded.
            if (IntentActions.updateFinishStateLastDataAction.equals(intent.getAction())) {
                int t = intent.getIntExtra("index", -1);
                switch (t) {
                    case 0: {
                        String str = intent.getStringExtra("str");
                        if (StringUtils.isNotNullString(str)) {
                            if (familyInfo != null) {
                                familyInfo.setIntroduce(str);
                            }
                            bindIntro();
                        }
                    }
                    break;
                    case 1: {
                        String str = intent.getStringExtra("str");
                        if (StringUtils.isNotNullString(str)) {
                            if (familyInfo != null) {
                                familyInfo.setName(str);
                            }
                            showName();
                        }
                    }
                    break;
                    // Index 2 leaves the family page for the main tabs and closes this one.
                    case 2: {
                        FamilyInfoDetailActivity.this.startActivity(new Intent(FamilyInfoDetailActivity.this, MainTabActivity.class));
                        FamilyInfoDetailActivity.this.finish();
                    }
                    break;
                }
            } else if (IntentActions.closeNoticeAction.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", -1);
                // Only index 10001 closes the page; other indexes of this action are ignored.
                if (10001 == index) {
                    FamilyInfoDetailActivity.this.finish();
                }
            }
        }
    }

    /**
     * Draws the intro through MyLinearTextView's callback variant; an empty intro, or no
     * familyInfo, leaves the previous text in place.
     */
    private void bindIntro() {
        if (familyInfo != null && StringUtils.isNotNullString(familyInfo.getIntroduce())) {
            introText.setTextWithCallback(familyInfo.getIntroduce(), new EventCallback() {
                @Override
                public void onEvent(int eventId, Object data0) {
                    // tapping the "more" link of the intro opens the full intro dialog
                    if (eventId == 1001) {
                        showIntroDialog();
                    }
                }

                @Override
                public void onEventDetail(int eventId, Object data0, Object data1, Object data2) {

                }
            });
        }
    }

    /**
     * Precondition: familyInfo is non-null. Shows the logo twice, rounded in the badge view and as
     * a blurred bitmap behind the header. An empty logo URL changes neither view.
     */
    private void loadLogo() {
        String logo = familyInfo.getLogo();
        if (!StringUtils.isNullString(logo)) {
            ImageLoader.getInstance().displayImage(familyInfo.getLogo(), showImage, roundLogoOptions);

            // A separate load is needed because the blur works on the decoded Bitmap, which only
            // onLoadingComplete provides; the other three callbacks do nothing, so a failed load
            // leaves the header as it was.
            ImageLoader.getInstance().loadImage(familyInfo.getLogo(), logoOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedBitmap) {
                    if (loadedBitmap != null) {
                        // Posting defers the blur to logoImage's message queue, so the view update
                        // runs on the UI thread after the load callback returns.
                        logoImage.post(new Runnable() {
                            @Override
                            public void run() {
                                int r = 50;
                                Bitmap blurBitmap = null;
                                try {
                                    blurBitmap = ImageUtils.fastBlur(loadedBitmap, r);
                                } catch (Exception e1) {
                                    // An exception in the blur leaves blurBitmap null, so the else
                                    // branch shows a grey background instead of an image.
                                    System.gc();
                                }
                                if (blurBitmap != null) {
                                    logoImage.setImageBitmap(blurBitmap);
                                } else {
                                    logoImage.setBackgroundColor(ResourceUtils.getAppColor(R.color.gray));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }

            });
        }
    }

    /**
     * Only a non-empty name replaces the title, so the title keeps its previous text while
     * familyInfo is missing.
     */
    private void showName() {
        if (familyInfo != null && !StringUtils.isNullString(familyInfo.getName())) {
            titleText.setText(familyInfo.getName());
        }
    }

    /**
     * Full intro popup: the close icon cancels it, a tap outside also closes it, and the edit icon
     * appears only for roles "10" and "15"; an empty role hides it too.
     */
    private void showIntroDialog() {
        final Dialog introDialog = new Dialog(this, R.style.withBackgroundDialog);
        introDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_family_intro, null, false);
        ImageView deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        ImageView editView = (ImageView) view.findViewById(R.id.iv_edit);
        TextView introView = (TextView) view.findViewById(R.id.tv_intro);

        if (familyInfo != null && StringUtils.isNotNullString(familyInfo.getIntroduce())) {
            introView.setText(familyInfo.getIntroduce());
        }
        if (!StringUtils.isNotNullString(role)) {
            editView.setVisibility(View.GONE);
        } else {
            if ("10".equals(role) || "15".equals(role)) {
                editView.setVisibility(View.VISIBLE);
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("str_input", FamilyInfoDetailActivity.this.familyInfo.getIntroduce());
                        // Index 0 marks this as an intro edit; the receiver's case 0 applies a
                        // broadcast carrying that index with the new text in "str".
                        intent.putExtra("index", 0);
                        FamilyInfoDetailActivity.this.startActivityAnimated(intent);
                    }
                });
            } else {
                editView.setVisibility(View.GONE);
            }
        }

        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (introDialog != null) {
                    introDialog.cancel();
                }
            }

        });
        introDialog.setContentView(view);
        introDialog.show();
    }

    /**
     * Reuses one LoadingDialog; init runs on every call before showLoading, so a dialog dismissed
     * by an earlier result can be shown again.
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.init();
        loadingDialog.showLoading();
    }

    /**
     * Builds report parameters with this family's id and the "family" scene and lets CommonUtils
     * show the report dialog; familyInfo must be non-null.
     */
    final void reportFamily() {
        ReportParamsBean paramsBean = new ReportParamsBean(this);
        paramsBean.setFamilyId(familyInfo.getId());
        paramsBean.setReportScene("family");
        CommonUtils.showReportDialog(paramsBean);
    }

    /**
     * Asks for a reason and, on submit, picks a flow by role. An empty role or any role other than
     * "5", "10" and "15" goes through the server-provided quit_family_dialog via
     * DialogButtonHandler, while those three roles get a local confirm dialog. Both flows receive
     * the typed reason.
     */
    final void showQuitRequestDialog() {
        final Dialog quitDialog = new Dialog(this, R.style.adDialog);
        quitDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
        TextView titleView = (TextView) view.findViewById(R.id.tv_num);
        final EditText reasonInput = (EditText) view.findViewById(R.id.et_num);
        Button button = (Button) view.findViewById(R.id.btn_ensure);
        ImageView deleteView = (ImageView) view.findViewById(R.id.iv_delete);

        titleView.setText("退出家族理由");
        reasonInput.setHint("请输入申请理由");
        reasonInput.setInputType(InputType.TYPE_CLASS_TEXT);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reason is read when submit is tapped, so it may be an empty string; the
                // input dialog is cancelled after either flow starts, leaving the follow-up dialog
                // on screen.
                final String reason = reasonInput.getText().toString();
                if (!StringUtils.isNotNullString(role) || (!role.equals("5") && !role.equals("10") && !role.equals("15"))) {
                    DialogButton quit_family_dialog = familyInfo.getQuit_family_dialog();
                    DialogButtonHandler buttonHandler = new DialogButtonHandler();
                    buttonHandler.setListener(new FamilyInfoDetailButtonListener(FamilyInfoDetailActivity.this, reason));
                    // quit_family_dialog comes from the last parsed family data, so familyInfo
                    // must be non-null when submit is tapped.
                    buttonHandler.handleButtonClick(FamilyInfoDetailActivity.this, 1, "", quit_family_dialog);
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(FamilyInfoDetailActivity.this);
                    confirmDialog.setTitle("确定提交退出申请吗？");
                    confirmDialog.setMessage("当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？");
                    confirmDialog.setTip("\n申请24小时内未被处理将会自动处理为同意退出家族。");
                    confirmDialog.setCancelable(true);
                    confirmDialog.setButtons("确定", "取消", null);
                    confirmDialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new FamilyInfoDetailConfirmListener(FamilyInfoDetailActivity.this, reason));
                    confirmDialog.show();
                }
                if (quitDialog != null) {
                    quitDialog.cancel();
                }
            }

        });
        button.setText("提交退出申请");
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (quitDialog != null) {
                    quitDialog.cancel();
                }
            }

        });
        quitDialog.setContentView(view);
        quitDialog.show();
    }

    /**
     * Join request, code 2; the reason goes through StringUtils.safeString first, unlike
     * quitFamily, which sends it as given.
     */
    void submitJoinRequest(String reason) {
        showLoadingDialog();
        new FamilyDispatchAsyncTask(this, 2).execute(new String[]{familyId, StringUtils.safeString(reason)});
    }

    /**
     * Quit request, code 4; onResult's case 4 success path sends the user to the main tabs and
     * closes this page.
     */
    void quitFamily(String reason) {
        showLoadingDialog();
        new FamilyDispatchAsyncTask(this, 4).execute(new String[]{familyId, reason});
    }

    /**
     * Info request, code 1, with familyId and joinMode; onResult's case 1 passes the response to
     * bindFamilyInfo with isFromCache false.
     */
    private void loadFamilyInfo() {
        showLoadingDialog();
        new FamilyDispatchAsyncTask(this, 1).execute(new String[]{familyId, joinMode});
    }

    /**
     * Rewrites the cached "my_menu_new" menu so its family entry shows the not-joined text with no
     * sub-icon; onResult calls it after a quit when MeActivity.instance is null.
     */
    private void markFamilyMenuNotJoined() {
        String json = AppPrefs.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType();
            ArrayList<ArrayList<MeMenuBean>> meMenuList = gson.fromJson(json, type);
            if (meMenuList != null && meMenuList.size() > 0) {
                // The menu is a list of groups, and in each group only the first item of type
                // "family" is changed, because break leaves only the inner loop. Example: groups
                // [[a, family], [family, b]] get both family items updated.
                for (int i = 0; i < meMenuList.size(); i++) {
                    ArrayList<MeMenuBean> menuBeans = meMenuList.get(i);
                    if (menuBeans != null && menuBeans.size() > 0) {
                        for (int j = 0; j < menuBeans.size(); j++) {
                            MeMenuBean menuBean = menuBeans.get(j);
                            if ("family".equals(menuBean.getType())) {
                                menuBean.setSubicon("");
                                menuBean.setSubtext("你还没有加入家族");
                                break;
                            }
                        }
                    }
                }
            }
            // The whole structure is written back even when nothing matched; an empty cached
            // string skips both the parse and the rewrite.
            AppPrefs.putString("my_menu_new", gson.toJson(meMenuList));
        }
    }

    /**
     * Handles four image flows: 188 comes from PictureSelector and uploads its cropped file, 1
     * (camera) and 2 (gallery) start the crop, and 3 (crop done) uploads photoDialog.cropPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The PictureSelector result is handled first and returns without calling super; it needs
        // a non-empty list and a non-empty first path, then uploads the first item's cut path.
        if (RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isEmpty(medias))
                return;
            if (CollectionUtils.isPathEmpty(medias.get(0).getPath()))
                return;
            String picturePath = medias.get(0).getCutPath();
            Uri uri = Uri.fromFile(new File(picturePath));
            if (uri == null)
                return;
            String imagePath = FileHelper.getPathFromUri(FamilyInfoDetailActivity.this, uri);
            uploadIdentityImage(imagePath);
            return;
        }
        // A cancelled camera, gallery or crop step returns here, before super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Exceptions while reading photoDialog's paths or starting the crop are caught, and
        // super.onActivityResult still runs afterwards.
        try {
            switch (requestCode) {
                case 1:
                    // The camera wrote its picture to photoDialog.cameraPath, so the crop starts
                    // from that file rather than from data.
                    startCrop(Uri.fromFile(new File(photoDialog.cameraPath)));
                    break;
                case 3:
                    // The crop wrote to photoDialog.cropPath, since startCrop sets EXTRA_OUTPUT to
                    // it; data must still be non-null for the upload to run.
                    if (data != null && !StringUtils.isNullString(photoDialog.cropPath)) {
                        Uri fromFile = Uri.fromFile(new File(photoDialog.cropPath));
                        if (fromFile == null)
                            return;
                        String imagePath = FileHelper.getPathFromUri(FamilyInfoDetailActivity.this, fromFile);
                        uploadIdentityImage(imagePath);
                    }
                    break;
                // The gallery returns the chosen image's URI in data, and that URI is cropped
                // directly.
                case 2:
                    if (data != null) {
                        startCrop(data.getData());
                    }
                    break;
            }

        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles taps on the page; most cases need familyInfo and do nothing before data is bound.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton: {
                finish();
                break;
            }
            // Builds the settings menu from membership and role. Non-members (in_family empty or
            // not "1") get report (id 1) and cancel (id 2), handled by
            // FamilyInfoDetailActionListener; members get role menus handled by
            // FamilyInfoDetailDialogCallback. The same id means different actions in the two menus
            // (1 is report here, quit there), so each menu must keep its own callback.
            case R.id.rightButton: {
                if (familyInfo == null)
                    return;
                if (StringUtils.isNullString(familyInfo.getIn_family()) || !"1".equals(familyInfo.getIn_family())) {
                    ActionDialog actionDialog = new ActionDialog(this);
                    List<MenuItem> items = new ArrayList<>();
                    MenuItem menuItem1 = new MenuItem(1, "举报");
                    MenuItem menuItem6 = new MenuItem(2, "取消");
                    items.add(menuItem1);
                    items.add(menuItem6);
                    actionDialog.setItems(items, false);
                    actionDialog.setTitle("更多操作");
                    actionDialog.setCallback(new FamilyInfoDetailActionListener(this));
                    actionDialog.show();
                } else {
                    // A member with no role gets no menu at all.
                    if (!StringUtils.isNotNullString(role)) {
                        return;
                    }
                    ActionDialog actionDialog = new ActionDialog(this);
                    List<MenuItem> items = new ArrayList<>();
                    // Roles "0" and "5" get quit (1), report (10) and cancel (6). A role outside
                    // "0", "5", "10" and "15" leaves items empty, and that empty dialog is still
                    // shown.
                    if ("0".equals(role) || "5".equals(role)) {
                        MenuItem menuItem3 = new MenuItem(1, "退出家族");
                        MenuItem menuItem6 = new MenuItem(10, "举报");
                        MenuItem menuItem5 = new MenuItem(6, "取消");
                        items.add(menuItem3);
                        items.add(menuItem6);
                        items.add(menuItem5);
                    } else if ("10".equals(role)) {
                        MenuItem menuItem7 = new MenuItem(7, "申请审核");
                        MenuItem menuItem2 = new MenuItem(2, "编辑家族宣言");
                        MenuItem menuItem8 = new MenuItem(9, "更改家族加入条件");
                        MenuItem menuItem3 = new MenuItem(1, "退出家族");
                        MenuItem menuItem6 = new MenuItem(10, "举报");
                        MenuItem menuItem5 = new MenuItem(6, "取消");
                        items.add(menuItem7);
                        items.add(menuItem2);
                        items.add(menuItem8);
                        items.add(menuItem3);
                        items.add(menuItem6);
                        items.add(menuItem5);
                    } else if ("15".equals(role)) {
                        MenuItem menuItem7 = new MenuItem(7, "申请审核");
                        MenuItem menuItem2 = new MenuItem(2, "编辑家族宣言");
                        MenuItem menuItem4 = new MenuItem(3, "更改家族图章");
                        MenuItem menuItem5 = new MenuItem(4, "更改家族名称");
                        MenuItem menuItem8 = new MenuItem(9, "更改家族加入条件");
                        MenuItem menuItem9 = new MenuItem(5, "解散家族");
                        MenuItem menuItem6 = new MenuItem(10, "举报");
                        MenuItem menuItem3 = new MenuItem(6, "取消");
                        items.add(menuItem7);
                        items.add(menuItem2);
                        items.add(menuItem4);
                        items.add(menuItem5);
                        items.add(menuItem8);
                        items.add(menuItem9);
                        items.add(menuItem6);
                        items.add(menuItem3);
                    }
                    actionDialog.setItems(items, false);
                    actionDialog.setTitle("更多操作");
                    actionDialog.setCallback(new FamilyInfoDetailDialogCallback(this));
                    actionDialog.show();
                }
                break;
            }
            // Opens the patriarch's profile by user id; nothing happens without familyInfo or a
            // patriarch.
            case R.id.rl_family_head_info: {
                if (familyInfo != null) {
                    PatriarchInfo patriarchInfo = familyInfo.getPatriarch();
                    if (patriarchInfo != null) {
                        Intent intent = new Intent(this, UserInfoDetailActivity.class);
                        intent.putExtra("userid", patriarchInfo.getUserid());
                        startActivityAnimated(intent);
                    }
                }
                break;
            }
            // The arrow and the header row open the same member list screen, which is given
            // familyId and the current role.
            case R.id.view_member_right:
            case R.id.rl_member_top: {
                if (familyInfo != null) {
                    Intent intent = new Intent(this, FamilyMemberActivity.class);
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("role", role);
                    startActivity(intent);
                }
                break;
            }
            case R.id.view_liver_right:
            case R.id.rl_liver_layout: {
                if (familyInfo != null) {
                    Intent intent = new Intent(this, FamilyLiverListActivity.class);
                    intent.putExtra("familyId", familyId);
                    startActivity(intent);
                }
                break;
            }
            // Sign-in request, code 3, sent with only the family id; onResult treats it like the
            // other action codes and shows the returned content as a toast.
            case R.id.ll_signin: {
                showLoadingDialog();
                new FamilyDispatchAsyncTask(this, 3).execute(new String[]{familyId});
                break;
            }
            // Opens sharing with the three share payloads from familyInfo and hides the invite
            // tip, setting "family_invite_tips" so that bindFamilyInfo does not show the tip
            // again.
            case R.id.ll_invite: {
                if (familyInfo != null) {
                    Intent intent = new Intent(this, FamilyShareActivity.class);
                    intent.putExtra("shareEntity_weixin", familyInfo.getShare_weixin());
                    intent.putExtra("share_obdario_friend", familyInfo.getShare_obdario_friend());
                    intent.putExtra("share_obdario_public", familyInfo.getShare_obdario_public());
                    intent.putExtra("familyId", familyId);
                    startActivity(intent);
                    tipsLayout.setVisibility(View.GONE);
                    AppPrefs.putBoolean("family_invite_tips", true);
                }
                break;
            }
            // Join reason dialog built from the same layout as the quit reason dialog;
            // RenameConfirmListener receives the input field and this dialog, and
            // DialogDismissListener closes it.
            case R.id.btn_join: {
                final Dialog dialog = new Dialog(this, R.style.withBackgroundDialog);
                dialog.setCanceledOnTouchOutside(true);
                View customDialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
                TextView title = (TextView) customDialogView.findViewById(R.id.tv_num);
                final EditText text = (EditText) customDialogView.findViewById(R.id.et_num);
                Button button = (Button) customDialogView.findViewById(R.id.btn_ensure);
                ImageView cancelButton = (ImageView) customDialogView.findViewById(R.id.iv_delete);
                title.setText("申请理由");
                text.setHint("请输入申请理由");
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                button.setOnClickListener(new RenameConfirmListener(this, text, dialog));
                button.setText("提交申请");
                cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
                dialog.setContentView(customDialogView);
                dialog.show();
                break;
            }
            // Opens the family chat room only when familyInfo carries a non-empty messageroomid.
            case R.id.fl_famili_chatroom: {
                if (familyInfo != null && StringUtils.isNotNullString(familyInfo.getMessageroomid())) {
                    //会话室
                    Intent intent2 = new Intent(this, ChatRoomChatActivity.class);
                    intent2.putExtra("room_id", familyInfo.getMessageroomid());
                    startActivity(intent2);
                }
                break;
            }
            // Opens the medal list screen for this family, passing its name and index 1.
            case R.id.rl_medal_top: {
                if (familyInfo != null) {
                    Intent intent = new Intent(this, GetMedalListActivity.class);
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("familyName", familyInfo.getName());
                    intent.putExtra("index", 1);
                    startActivity(intent);
                }
                break;
            }
            // Closing the tip also records "family_invite_tips", so later fresh loads keep it
            // hidden.
            case R.id.layout_tips: {
                AppPrefs.putBoolean("family_invite_tips", true);
                tipsLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Cancels the spinner while ignoring any exception from cancel, drops familyInfo, and
     * unregisters the receiver from onCreate; the null check and the reset keep a second pass from
     * unregistering twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
            } catch (Exception e) {
            }
            loadingDialog = null;
        }
        familyInfo = null;
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    /**
     * The first back press finishes the page and returns false; repeat events from a held key and
     * every other key go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles bus messages on the main thread after the base class has seen them; tag
     * "EVENT_CODE_0042" carries a new logo URL as a String, and an empty URL or missing familyInfo
     * changes nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String tag = event.getTag();
        switch (tag) {
            case "EVENT_CODE_0042":
                String result_create_family_success_img_url = (String) event.getValue();
                if (familyInfo != null) {
                    if (StringUtils.isNotNullString(result_create_family_success_img_url)) {
                        familyInfo.setLogo(result_create_family_success_img_url);
                        // The logo is mirrored into the signed-in user's family object when there
                        // is one, so both copies hold the same URL; loadLogo then redraws both
                        // logo views.
                        if (ApplicationBase.getUserInfo().getFamily() != null) {
                            ApplicationBase.getUserInfo().getFamily().setLogo(familyInfo.getLogo());
                        }
                        FamilyInfoDetailActivity.this.loadLogo();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only records which request finished; the camera decision is taken in onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequestCode = requestCode;
    }

    /**
     * -1 means no pending permission result; 1 is the camera request that onResume acts on.
     */
    private int permissionRequestCode = -1;

    /**
     * Any open spinner is dismissed on every resume. If the last permission result had code 1, the
     * camera starts when permission is granted and the permission explanation dialog is shown
     * otherwise; the code is then reset, so this happens once per result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (1 == permissionRequestCode) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // The capture writes to photoDialog.cameraPath with request code 1, which
                // onActivityResult then hands to startCrop.
                AppUtils.startCameraCapture(this, photoDialog.cameraPath, 1);
            } else {
                ImageUtils.showPermissionDialog(this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }
        }
        permissionRequestCode = -1;
    }

    /**
     * Binds the horizontal list of liverList entries (adapter type 1). The first call finds the
     * view, builds the adapter and sets the item click; later calls only notify the adapter, which
     * sees the changes because it was built on the same liverList instance.
     */
    public void showNextGift() {
        if (liverListView != null && liverAdapter != null) {
            liverAdapter.notifyDataSetChanged();
        } else {
            liverListView = (HorizontalListView) findViewById(R.id.view_liver_meneber);
            liverAdapter = new FamilyMemberAdapter2(this, liverList, 1);
            liverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                    // An index past the list's end is caught and ignored. Both branches open the
                    // tapped user's profile the same way, whether or not that user is the
                    // signed-in one.
                    if (liverList != null) {
                        FamilyMember member = null;
                        try {
                            member = liverList.get(index);
                        } catch (Exception e) {
                        }
                        if (member == null)
                            return;
                        if (ApplicationBase.getUserInfo() != null && StringUtils.isNotNullString(ApplicationBase.getUserInfo().getUserid()) && ApplicationBase.getUserInfo().getUserid().equals(member.getUserid())) {
                            Intent homeIntent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                            homeIntent.putExtra("userid", member.getUserid());
                            FamilyInfoDetailActivity.this.startActivityAnimated(homeIntent);
                        } else {
                            Intent homeIntent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                            homeIntent.putExtra("userid", member.getUserid());
                            FamilyInfoDetailActivity.this.startActivityAnimated(homeIntent);
                        }
                    }
                }
            });
            liverListView.setAdapter(liverAdapter);
        }
    }

    /**
     * Same lazy binding as showNextGift, for memberList with adapter type 0; bindFamilyInfo calls
     * it right after replacing the list contents.
     */
    public void refreshMemberList() {
        if (memberListView != null && memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        } else {
            memberListView = (HorizontalListView) findViewById(R.id.view_family_meneber);
            memberAdapter = new FamilyMemberAdapter2(this, memberList, 0);
            memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                    if (memberList != null) {
                        FamilyMember member = null;
                        try {
                            member = memberList.get(index);
                        } catch (Exception e) {
                        }
                        if (member == null)
                            return;
                        if (ApplicationBase.getUserInfo() != null && StringUtils.isNotNullString(ApplicationBase.getUserInfo().getUserid()) && ApplicationBase.getUserInfo().getUserid().equals(member.getUserid())) {
                            Intent homeIntent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                            homeIntent.putExtra("userid", member.getUserid());
                            FamilyInfoDetailActivity.this.startActivityAnimated(homeIntent);
                        } else {
                            Intent homeIntent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                            homeIntent.putExtra("userid", member.getUserid());
                            FamilyInfoDetailActivity.this.startActivityAnimated(homeIntent);
                        }
                    }
                }
            });
            memberListView.setAdapter(memberAdapter);
        }
    }

    /**
     * Makes the header taller in raw pixels: the nav bar grows by 40 when
     * ApplicationBase.screenHeight is below 1080 and by 75 otherwise, and fl_head grows by 120.
     * Example: a 96-pixel nav bar on a 1920-pixel-high screen becomes 171 pixels. Both widths are
     * forced to MATCH_PARENT.
     */
    public void adjustHeaderLayout() {
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        RelativeLayout navLayout = (RelativeLayout) findViewById(R.id.navBar);
        RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
        if (ApplicationBase.screenHeight < 1080) {
            navParams.height += 40;
        } else {
            navParams.height += 75;
        }
        navParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        navLayout.setLayoutParams(navParams);
        FrameLayout bgLayout = (FrameLayout) findViewById(R.id.fl_head);
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) bgLayout.getLayoutParams();
        bgParams.height += 120;
        bgParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        bgLayout.setLayoutParams(bgParams);
    }

    /**
     * Resizes a picked image and starts FamilyStateAsyncTask with the file path and familyId;
     * onResult's case 101 is the one that reads a returned url. The target name carries a random
     * UUID, so each upload gets a new file in identifyImagesDir.
     */
    private void uploadIdentityImage(String path) {
        File out = new File(StorageUtils2.identifyImagesDir);
        if (!out.exists()) {
            out.mkdirs();
        }
        String imagePath = StorageUtils2.identifyImagesDir + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";
        boolean imageWasResized = AppPrefs.fileExists(imagePath);
        // Scales to the screen size only when the first AppPrefs.fileExists check returns false.
        if (!imageWasResized) {
            final int width = ScreenUtil.screenWidth;
            final int height = ScreenUtil.screenHeight;
            final ImageSize2 targetImageSize = new ImageSize2(width, height);
            // Scales to the screen's width and height; if saveScaledBitmap returns false, the
            // original path is uploaded instead.
            imageWasResized = MediaManager.saveScaledBitmap(path, imagePath, targetImageSize, 0, 50);
        }
        showLoadingDialog();
        if (imageWasResized) {
            new FamilyStateAsyncTask(this).execute(new String[]{imagePath, familyId});
        } else {
            new FamilyStateAsyncTask(this).execute(new String[]{path, familyId});
        }
    }

    /**
     * Turns a response string into familyInfo and draws every section: name, id, logo, intro,
     * prestige, patriarch, members, liver list, medals and the member-or-visitor controls.
     * isFromCache only changes whether the invite tip may appear.
     */
    private void bindFamilyInfo(String json, boolean isFromCache) {
        if (StringUtils.isNotNullString(json)) {
            // The raw JSON goes to AppPrefs.putString under "famili_info_" + familyId before it is parsed, so
            // even a response with non-zero errno is passed on. onCreate reads the same key back.
            AppPrefs.putString("famili_info_" + familyId, json);

            try {
                // Only a body with errno 0 and a data field that parses to an object replaces
                // familyInfo. Any other body, or a parse exception, keeps the previous familyInfo,
                // so the rest of the method redraws whatever was bound before, such as the cached
                // copy.
                JSONObject jsonObject = AppPrefs.parseJsonObject(json, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno")) {
                        int retno = jsonObject.getInt("errno");
                        if (retno == 0 && jsonObject.has("data")) {
                            String info_json = jsonObject.optString("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<FamilyDetailInfo>() {
                            }.getType();
                            FamilyDetailInfo info = gson.fromJson(info_json, type);
                            if (info != null) {
                                // The public message room id is saved under "chat_Room_id" each
                                // time fresh data parses.
                                AppPrefs.putString("chat_Room_id", info.getPublic_messageroomid());
                                familyInfo = info;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            if (familyInfo != null) {
                // role is refreshed on each bind and drives the menus and dialogs from then on.
                role = familyInfo.getRole();
                //家族名称
                showName();
                //家族ID
                if (!StringUtils.isNullString(familyInfo.getId())) {
                    familyIdText.setText("家族ID：" + familyInfo.getId());
                }
                //家族图标
                loadLogo();
                //家族介绍
                bindIntro();
                //家族威望
                PrestigeInfo prestigeInfo = familyInfo.getPrestige();
                if (prestigeInfo != null) {
                    if (StringUtils.isNotNullString(familyInfo.getLevel_icon())) {
                        ImageLoader.getInstance().displayImage(familyInfo.getLevel_icon(), familyLevelImage, badgeOptions);
                    }
                    // Progress is index_value as a percentage of next_value. Example: 350 and 1000
                    // give 350 * 100 / 1000 = 35 and the text "350/1000". The product is computed
                    // as a long before the int cast, and when next_value parses to zero or less
                    // the bar and text stay unchanged.
                    long entrance = StringUtils.parseLongOrDefault(prestigeInfo.getIndex_value());
                    long curLevelEntrance = StringUtils.parseLongOrDefault(prestigeInfo.getNext_value());
                    long sub = curLevelEntrance;
                    if (sub > 0) {
                        progressBar.setProgress((int) (entrance * 100 / sub));
                        progressCenterText.setText(entrance + "/" + sub);
                    }
                    String old_level_str = prestigeInfo.getIndex_level();
                    if (StringUtils.isNotNullString(old_level_str)) {
                        progressLeftText.setText("LV" + old_level_str);
                        // Levels of 20 or more get a yellow ring behind the badge: "20" qualifies,
                        // "19" does not, and text that does not parse counts as 0. If the drawable
                        // cannot be loaded the background is set to null; lower levels leave the
                        // background as it was.
                        if (StringUtils.parseIntOrZero(old_level_str) >= 20) {
                            Drawable drawable = null;
                            Application application = ApplicationBase.instance;
                            if (application != null) {
                                try {
                                    drawable = application.getResources().getDrawable(R.drawable.circle_yellow_border);
                                } catch (Resources.NotFoundException e) {
                                }
                            }
                            familyShowCircleImage.setBackground(drawable);
                        }
                    }
                    String new_level_str = prestigeInfo.getNext_level();
                    if (StringUtils.isNotNullString(new_level_str)) {
                        progressRightText.setText("LV" + new_level_str);
                    }
                    // Week and all-time ranks are shown as rank labels; empty values leave the old
                    // text.
                    if (StringUtils.isNotNullString(prestigeInfo.getWeek_ranking())) {
                        weekNumText.setText("第" + prestigeInfo.getWeek_ranking() + "名");
                    }
                    if (StringUtils.isNotNullString(prestigeInfo.getSum_ranking())) {
                        goodNumText.setText("第" + prestigeInfo.getSum_ranking() + "名");
                    }
                }
                //族长信息
                PatriarchInfo patriarchInfo = familyInfo.getPatriarch();
                if (patriarchInfo != null) {
                    if (StringUtils.isNotNullString(patriarchInfo.getAvatar())) {
                        ImageLoader.getInstance().displayImage(patriarchInfo.getAvatar(), familyHeadImage, avatarOptions);
                    }
                    if (StringUtils.isNotNullString(patriarchInfo.getNickname())) {
                        familyHeadName.setText(patriarchInfo.getNickname());
                    }
                    // The nobility icon is set from the level on each bind; gender "2" picks the
                    // female icon and anything else, including empty, the male one.
                    CommonUtils.setNobilityBackIcon(nobleImage, patriarchInfo.getNobility_level());
                    if (!StringUtils.isNullString(patriarchInfo.getGender()) && "2".equals(patriarchInfo.getGender())) {
                        userSexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                    } else {
                        userSexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                    }
                    if (!StringUtils.isNullString(patriarchInfo.getAge())) {
                        userAgeText.setText(patriarchInfo.getAge());
                    }
                    // The level icon shows only for a non-empty level other than "0" that also has
                    // a non-empty icon URL.
                    if (!StringUtils.isNullString(patriarchInfo.getXingguang_level()) && !"0".equals(patriarchInfo.getXingguang_level())) {
                        if (!StringUtils.isNullString(patriarchInfo.getXingguang_icon())) {
                            ImageLoader.getInstance().displayImage(patriarchInfo.getXingguang_icon(), liveLevelImage, badgeOptions);
                        }
                    }
                    if (!StringUtils.isNullString(patriarchInfo.getTuhao_honor())) {
                        ImageLoader.getInstance().displayImage(patriarchInfo.getTuhao_honor(), charmLevelImage, badgeOptions);
                    }
                }
                //家族队员
                if (familyInfo.getMember_list() != null) {
                    int size = familyInfo.getMember_list().size();
                    familyNumText.setText("(" + familyInfo.getMember_num() + ")");
                    if (size > 0) {
                        memberList.clear();
                        memberList.addAll(familyInfo.getMember_list());
                        // refreshMemberList creates memberListView on its first call, so the view
                        // is non-null by the next line; in the empty branch it may still be null,
                        // hence the check there.
                        refreshMemberList();
                        memberListView.setVisibility(View.VISIBLE);
                    } else {
                        if (memberListView != null) {
                            memberListView.setVisibility(View.GONE);
                        }
                    }
                }
                // Same pattern for the liver list, through showNextGift and liverNumText.
                if (familyInfo.getLiver_list() != null) {
                    int size = familyInfo.getLiver_list().size();
                    liverNumText.setText("(" + familyInfo.getLiver_num() + ")");
                    if (size > 0) {
                        liverList.clear();
                        liverList.addAll(familyInfo.getLiver_list());
                        showNextGift();
                        liverListView.setVisibility(View.VISIBLE);
                    } else {
                        if (liverListView != null) {
                            liverListView.setVisibility(View.GONE);
                        }
                    }
                }
                //家族勋章
                ArrayList<MedalEntity> medalList = familyInfo.getMedal_list();
                ArrayList<MedalEntity> medalList2 = new ArrayList<>();
                if (medalList != null) {
                    int size = medalList.size();
                    if (size > 0) {
                        int medalCount = 0;
                        for (int i = 0; i < size; i++) {
                            MedalEntity entity = medalList.get(i);
                            // Example: 5 medals with 3 owned and medal_num 12 give "(3/12)". Owned
                            // medals are copied into medalList2 only for a user from another
                            // family.
                            if ("1".equals(entity.getIs_own())) {
                                medalCount++;
                                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null && !StringUtils.isNullString(ApplicationBase.userInfo.getFamily().getId()) && !ApplicationBase.userInfo.getFamily().getId().equals(familyInfo.getId())) {
                                    medalList2.add(entity);
                                }
                            }
                        }
                        medalNumText.setText("(" + medalCount + "/" + familyInfo.getMedal_num() + ")");
                        // A new MedalListView is built on each bind with type 1 and this id; the
                        // view from the second createView call is the one added, and the box's old
                        // children are removed first so repeated binds do not stack medal rows.
                        medalView = new MedalListView(this);
                        medalView.setFamilyInfo(1, familyId);
                        medalView.setName(familyInfo.getName());
                        medalView.createView();
                        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null && familyInfo != null && !StringUtils.isNullString(ApplicationBase.userInfo.getFamily().getId()) && !ApplicationBase.userInfo.getFamily().getId().equals(familyInfo.getId())) {
                            medalView.setMedals(medalList2);
                        } else {
                            medalView.setMedals(medalList);
                        }
                        if (medalListBox != null) {
                            medalListBox.removeAllViews();
                            medalListBox.addView(medalView.createView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            // Asks the medal box's parent not to intercept touches, so it does not
                            // take gestures meant for the medal row.
                            medalListBox.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        medalTopLayout.setVisibility(View.VISIBLE);
                        medalContentLayout.setVisibility(View.VISIBLE);
                        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null && !StringUtils.isNullString(ApplicationBase.userInfo.getFamily().getId()) && !ApplicationBase.userInfo.getFamily().getId().equals(familyInfo.getId())) {
                            if (medalCount <= 0) {
                                medalTotalLayout.setVisibility(View.GONE);
                            } else {
                                medalTotalLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            medalTotalLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        medalTotalLayout.setVisibility(View.GONE);
                    }
                } else {
                    medalTotalLayout.setVisibility(View.GONE);
                }
                //是否是家族成员，更改界面
                if (StringUtils.isNullString(familyInfo.getIn_family()) || !"1".equals(familyInfo.getIn_family())) {
                    signinInviteLayout.setVisibility(View.GONE);
                    joinLayout.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    signinInviteLayout.setVisibility(View.VISIBLE);
                    joinLayout.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    // The invite tip shows only for fresh data and only until "family_invite_tips"
                    // is set by tapping the invite or the tip.
                    if (!AppPrefs.getBoolean("family_invite_tips", false) && !isFromCache) {
                        tipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        tipsLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Settles every background request: the spinner is dismissed first, an empty result shows a
     * failure toast with the code, and a non-empty one is handled by code.
     */
    @Override
    public void onResult(int returnCode, Map<String, Object> map) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        String resultStr = (String) map.get("resultStr");
        if (StringUtils.isNotNullString(resultStr)) {
            switch (returnCode) {
                // Code 1: bindFamilyInfo caches and binds the family info body.
                case 1: {
                    bindFamilyInfo(resultStr, false);
                }
                break;
                case 2:
                case 3:
                case 4:
                // Codes 2, 3, 4 and 101 share parsing: a join (2) response with popo_info opens
                // the recommendation dialog; otherwise a non-empty content field is shown as a
                // toast, falling back to a failure toast with the code. Exceptions from parsing
                // are caught and dropped.
                case 101: {
                    try {
                        JSONObject jsonObject = AppPrefs.parseJsonObject(resultStr, false);
                        if (2 == returnCode && jsonObject.has("popo_info")) {
                            CommonFamilyRecommendBean recommendBean = new GsonParser().parseObject(jsonObject.getString("popo_info"), CommonFamilyRecommendBean.class);
                            if (recommendBean != null) {
                                FamilyRecommendDialog recommendDialog = new FamilyRecommendDialog(this);
                                recommendDialog.setRecommendBean(recommendBean);
                                recommendDialog.show();
                            }
                        } else {
                            if (jsonObject != null && jsonObject.has("content")) {
                                String content = jsonObject.optString("content");
                                if (StringUtils.isNotNullString(content)) {
                                    ToastUtils.showBottom(content);
                                } else {
                                    ToastUtils.showBottom("操作失败(" + returnCode + ")");
                                }
                            } else {
                                ToastUtils.showBottom("操作失败(" + returnCode + ")");
                            }
                        }
                        // Success is errno "0" compared as a string; only quit (4) and upload
                        // (101) take further action on it.
                        if (jsonObject != null && jsonObject.has("errno")) {
                            String resultStr2 = jsonObject.optString("errno");
                            if (StringUtils.isNotNullString(resultStr2) && "0".equals(resultStr2)) {
                                // After a quit: the refresh flag is set, "addfamilymedal_Anim" is
                                // cleared, the main tabs open, this page finishes,
                                // familyQuitAction is broadcast app-wide, and the Me menu is
                                // updated either by an RxEventBus message to MeFragment when
                                // MeActivity.instance exists or by rewriting the cached menu.
                                if (4 == returnCode) {
                                    AppPrefs.putBoolean("is_family_list_refresh", true);
                                    AppPrefs.putString("addfamilymedal_Anim", "");
                                    startActivity(new Intent(this, MainTabActivity.class));
                                    finish();
                                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.familyQuitAction));
                                    if (MeActivity.instance != null) {
                                        RxEventBus.getInstance().post(MeFragment.class.getName(), new EventMsg(1001, null));
                                    } else {
                                        markFamilyMenuNotJoined();
                                    }
                                }
                                if (101 == returnCode && jsonObject.has("url")) {
                                    String resultStr3 = jsonObject.optString("url");
                                    if (StringUtils.isNotNullString(resultStr3) && familyInfo != null) {
                                        // The logo becomes the local cropped file when cropPath is
                                        // set, so it shows without downloading the new URL;
                                        // otherwise the returned url is used.
                                        if (photoDialog != null && StringUtils.isNotNullString(photoDialog.cropPath)) {
                                            familyInfo.setLogo("file:///" + photoDialog.cropPath);
                                        } else {
                                            familyInfo.setLogo(resultStr3);
                                        }
                                        if (ApplicationBase.getUserInfo().getFamily() != null) {
                                            ApplicationBase.getUserInfo().getFamily().setLogo(familyInfo.getLogo());
                                        }
                                        loadLogo();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
                // Code 85 answers the join request sent from onCreate. errno 0 or 109 both count
                // as success: the user's family id is set to this family and the info is loaded.
                // Any other errno with non-empty content shows it and switches to the visitor
                // layout with the settings button hidden; empty content returns before the layout
                // changes.
                case 85: {
                    if (!StringUtils.isNullString(resultStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            if (jsonObject != null && jsonObject.has("errno")) {
                                int retCode = jsonObject.getInt("errno");
                                if (retCode == 0 || retCode == 109) {
                                    if (ApplicationBase.userInfo.getFamily() != null) {
                                        ApplicationBase.userInfo.getFamily().setId(familyId);
                                    }
                                    loadFamilyInfo();
                                }else if(jsonObject.has("content")){
                                    String content = jsonObject.getString("content");
                                    if (StringUtils.isNullString(content)) return;
                                    ToastUtil.show(content);
                                    signinInviteLayout.setVisibility(View.GONE);
                                    joinLayout.setVisibility(View.VISIBLE);
                                    rightButton.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
                break;
            }
        } else {
            ToastUtils.showBottom("操作失败(" + returnCode + ")");
        }
    }

    /**
     * Launches CropPhoto for a square crop: 1:1 aspect, ApplicationBase.getMaxImageSize on both
     * sides and quality 85. The output goes to photoDialog.cropPath and the result returns through
     * request code 3; if no activity handles the intent, nothing happens.
     */
    public void startCrop(Uri uri) {
        int size = ApplicationBase.getMaxImageSize();
        try {
            Intent intent = new Intent(FamilyInfoDetailActivity.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);// 宽高比
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);// 输出剪辑尺寸
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoDialog.cropPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e1) {
        }
    }

    /**
     * Fades the nav bar in as the page scrolls: y is clamped to 0..navBar height and mapped to
     * 0..255. Example: height 200 and y 50 give 50 / 200 * 255 = 63.75, cast to 63; y 300 clamps
     * to 200 and gives 255, and a negative y gives 0.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        int height = navBar.getHeight();
        y = Math.min(Math.max(y, 0), height);
        int alpha = (int) (((float) (y) / (float) (height)) * 255);
        topBgDrawable.setAlpha(alpha);
        navBar.setBackgroundDrawable(topBgDrawable);
    }

    @Override
    public void onScrollStop(int x) {

    }
}
