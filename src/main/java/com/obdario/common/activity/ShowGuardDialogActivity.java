/*
 * Shows a full-screen guard dialog for a viewed user (the "userinfo" extra) and that user's
 * current guard (the optional "guardInfo" extra), in one of three display modes picked by the
 * "type" string extra. onCreate builds a GuardDialogPresenter with this view, reads the extras,
 * binds the views, runs refreshViews (where only the method matching type does anything) and then
 * showGuardLevel. The three clickable rows share one listener that branches first on type and then
 * on view id; it either calls the presenter to guard, cancel, remove or change anonymity, or opens
 * another activity and finishes. The presenter reports back through the GuardView callbacks, which
 * toast the server text, post event-bus events chosen by mode and finish on code 0. The static
 * show method fetches guardian info first and starts this activity only for type "1" and only once
 * that fetch returns data.
 */
package com.obdario.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.config.ErrorMapper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.user.UserHelper;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.guard.GuardDialogContract;
import com.obdario.common.guard.GuardDialogPresenter;
import com.obdario.common.image.AvatarDisplayer;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.NumberUtils;
import com.obdario.common.util.SvgaHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.bean.EmptyBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.server.tips.ServerTips;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：守护dialog
 */
public class ShowGuardDialogActivity extends BaseActivity implements GuardDialogContract.GuardView {

    /**
     * Integer forms of the three modes; the mode itself arrives as the strings "1", "2" and "3" in
     * the "type" extra and is compared as a string everywhere below.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Assigned only through setPresenter; onDestroy calls release on it only when it is non-null.
     */
    private GuardDialogContract.GuardPresenter presenter;

    private ImageView avatarView;
    private ImageView levelLogoView, guardianBuyHintView, ascensionView, guardianPersonView, myGuardHeadShadowView, angelHeadMaskView;
    private TextView levelTextView, guardianTimeView, guardianHintView, guardianButtonView, guardianGoldView;

    private LinearLayout guardianLayout;
    private RelativeLayout avatarLayout;
    private SVGAImageView svgaView;
    /**
     * Overwritten by readIntentExtras, so a missing "type" extra leaves it null, and then no
     * update method and no click branch matches.
     */
    private String type = "1";
    /**
     * When "1", updateTypeOne skips its local setup and relies on guardianInfoResult, and
     * showGuardInfo loads avatars and honor text itself; any other value keeps the locally loaded
     * images.
     */
    private String getInfo = "";
    /**
     * The user whose guard is shown; the null checks below let the dialog open without it, but
     * then no row does anything.
     */
    private UserInfo userInfo = null;

    private LinearLayout guardianLayoutTwo;
    private TextView guardianButtonTwoView;
    private ImageView guardianBuyHintTwoView;

    private LinearLayout guardianLayoutOne;
    private TextView guardianButtonOneView;

    /**
     * The guard of userInfo, or null when there is none; its presence switches most display
     * branches and decides which id cancelGuard sends.
     */
    private UserGuardInfo guardInfo = null;
    /**
     * Avatar options: the default header while loading and on failure, memory and disk caching,
     * exact scaling, and drawing through AvatarDisplayer.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header) //加载图片时的图片
            .showImageOnFail(R.drawable.ms_common_def_header) //加载失败图片
            .cacheInMemory(true) //开启内存缓存
            .cacheOnDisc(true) //开启硬盘缓存
            .displayer(new AvatarDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Same as avatarOptions but without the displayer; loadAvatar uses it to fetch a raw bitmap
     * that it blurs and rounds by hand for anonymous guards.
     */
    private DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header) //加载图片时的图片
            .showImageOnFail(R.drawable.ms_common_def_header) //加载失败图片
            .cacheInMemory(true) //开启内存缓存
            .cacheOnDisc(true) //开启硬盘缓存
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Looked up by user id in UserConstants.userGuradGoldmap; an empty value makes the update
     * methods hide the gold text and show the no-gold hint state.
     */
    private String guardGold = "";
    /**
     * Looked up by user id in UserConstants.userGuradTipsmap; modes 2 and 3 put it in the hint
     * view when guardGold is known.
     */
    private String guardTips = "";
    /**
     * Computed in updateTypeOne as self_user, other_user, self_guard or other_guard and sent with
     * presenter.guard; stays "" when the current user bean or userInfo is null.
     */
    private String userRole = "";

    /**
     * Server result prefetched by show() and passed as a Serializable extra; when present it
     * replaces the locally built texts in mode 1.
     */
    private GuardianInfoResult guardianInfoResult;

    /**
     * Shared by the main, second and first rows. Dispatch is by type first and view id second; a
     * pair with no case, such as mode 3 with the first row, does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Mode 1: the main row guards or goes to the gift shop, the second row confirms cancel
            // or remove, and the first row confirms an anonymity change.
            if ("1".equals(type)) {
                switch (v.getId()) {
                    case R.id.dialog_guardian_layout:
                        if (null == userInfo) {
                            return;
                        }
                        // The guard request goes out when the main button view is missing or shows
                        // any text; an empty label sends the user to the gift shop instead.
                        if (null == guardianButtonView || !"".equals(guardianButtonView.getText().toString())) {
                            // Drops a tap that comes too soon after the previous one (window
                            // argument 1000), so a double tap sends only one guard request.
                            if (ClickUtils.isFastClick(1000)) {
                                return;
                            }
                            // userRole is whatever updateTypeOne computed at start-up; it is not
                            // recomputed on tap.
                            presenter.guard(userInfo.getUserid(), userRole);
                        } else {
                            Intent intent = new Intent(ShowGuardDialogActivity.this, GiftShopActivity.class);
                            // GiftShopActivity reads the id under "userId", while
                            // UserInfoDetailActivity below reads it under "userid"; keep each key
                            // matched to its target.
                            intent.putExtra("userId", userInfo.getUserid());
                            startActivity(intent);
                            // Finishing here stops the dialog from staying under the gift shop.
                            finish();
                        }
                        break;
                    case R.id.dialog_guardian_layout_two:
                        // Confirmation dialog whose message is the global ServerTips.guardTips,
                        // replaced by "" when blank; it can be cancelled by back or outside touch.
                        ControlCustomizeDialog mCustomDialogueRankingDetails = new ControlCustomizeDialog(ShowGuardDialogActivity.this, null);
                        mCustomDialogueRankingDetails.setTitle("");
                        mCustomDialogueRankingDetails.setMessage(StringUtils.isBlank(ServerTips.guardTips) ? "" : ServerTips.guardTips);
                        mCustomDialogueRankingDetails.setCancelable(true);
                        mCustomDialogueRankingDetails.setButtonTexts("", "", null);
                        mCustomDialogueRankingDetails.setDialogType(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, ControlCustomizeDialog dialog, Object extra1, Object extra2) {
                                // Only OK acts. The label of the second button chooses between
                                // cancelGuard, which is keyed by the guard's id, and removeGuard,
                                // keyed by the viewed user's id; each returns silently when its id
                                // source is null.
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    if (guardianButtonTwoView.getText().equals("")) {
                                        if (null == guardInfo) {
                                            return;
                                        }
                                        presenter.cancelGuard(guardInfo.getUserid());
                                    } else if (guardianButtonTwoView.getText().equals("")) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        presenter.removeGuard(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        mCustomDialogueRankingDetails.show();
                        break;
                    case R.id.dialog_guardian_layout_one:
                        // Checked again inside the dialog callback, because the dialog outlives
                        // this tap.
                        if (null == userInfo) {
                            return;
                        }
                        // Only the two anonymity labels open the confirmation; any other label
                        // just closes this activity.
                        if (guardianButtonOneView.getText().equals("")
                                || guardianButtonOneView.getText().equals("")) {
                            ControlCustomizeDialog customObdarioDialogs = new ControlCustomizeDialog(ShowGuardDialogActivity.this, null);
                            customObdarioDialogs.setTitle("");
                            if (guardianButtonOneView.getText().equals("")) {
                                customObdarioDialogs.setMessage("确定要匿名守护?");
                            } else {
                                customObdarioDialogs.setMessage("");
                            }
                            customObdarioDialogs.setCancelable(true);
                            customObdarioDialogs.setButtonTexts("", "", null);
                            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick dialogPick, ControlCustomizeDialog dialog, Object extra1, Object extra2) {
                                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        if (guardianButtonOneView.getText().equals("")) {
                                            // The first label sends anonymity "1", the second
                                            // sends "2"; the presenter's reply arrives in one of
                                            // the action callbacks.
                                            presenter.setAnonymity(userInfo.getUserid(), "1");
                                        } else if (guardianButtonOneView.getText().equals("")) {
                                            presenter.setAnonymity(userInfo.getUserid(), "2");
                                        }
                                    }
                                }
                            });
                            customObdarioDialogs.show();
                        } else {
                            finish();
                        }
                        break;
                }
            } else if ("2".equals(type)) {
                switch (v.getId()) {
                    case R.id.dialog_guardian_layout:
                        if (null == userInfo) {
                            return;
                        }
                        Intent intent = new Intent(ShowGuardDialogActivity.this, GiftShopActivity.class);
                        intent.putExtra("userId", userInfo.getUserid());
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.dialog_guardian_layout_two:
                        ControlCustomizeDialog customObdarioDialogs = new ControlCustomizeDialog(ShowGuardDialogActivity.this, null);
                        customObdarioDialogs.setTitle("");
                        // Unlike mode 1, the message comes from the "tips_message" extra, so it is
                        // null when the caller did not set it.
                        customObdarioDialogs.setMessage(getIntent().getStringExtra("tips_message"));
                        customObdarioDialogs.setCancelable(true);
                        customObdarioDialogs.setButtonTexts("", "", null);
                        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, ControlCustomizeDialog dialog, Object extra1, Object extra2) {
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    // Same label-based choice as in mode 1, comparing the label
                                    // through toString.
                                    if ("".equals(guardianButtonTwoView.getText().toString())) {
                                        if (null == guardInfo) {
                                            return;
                                        }
                                        presenter.cancelGuard(guardInfo.getUserid());
                                    } else if ("".equals(guardianButtonTwoView.getText().toString())) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        presenter.removeGuard(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        customObdarioDialogs.show();
                        break;
                    case R.id.dialog_guardian_layout_one:
                        if (null == userInfo) {
                            return;
                        }
                        // Profile screen keyed by "userid" holding the viewed user's id; this
                        // activity finishes so it does not stay underneath.
                        Intent intent2 = new Intent(ShowGuardDialogActivity.this, UserInfoDetailActivity.class);
                        intent2.putExtra("userid", userInfo.getUserid());
                        startActivity(intent2);
                        finish();
                        break;
                }
            } else if ("3".equals(type)) {
                switch (v.getId()) {
                    case R.id.dialog_guardian_layout:
                        if (null == guardInfo) {
                            return;
                        }
                        Intent intent = new Intent(ShowGuardDialogActivity.this, UserInfoDetailActivity.class);
                        // Returns above without navigating when guardInfo is null, because the id
                        // comes from the guard.
                        intent.putExtra("userid", guardInfo.getUserid());
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.dialog_guardian_layout_two:
                        ControlCustomizeDialog customObdarioDialogs = new ControlCustomizeDialog(ShowGuardDialogActivity.this, null);
                        customObdarioDialogs.setTitle("");
                        customObdarioDialogs.setMessage(getIntent().getStringExtra("tips_message"));
                        customObdarioDialogs.setCancelable(true);
                        customObdarioDialogs.setButtonTexts("", "", null);
                        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, ControlCustomizeDialog dialog, Object extra1, Object extra2) {
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    if ("".equals(guardianButtonTwoView.getText().toString())) {
                                        if (null == guardInfo) {
                                            return;
                                        }
                                        presenter.cancelGuard(guardInfo.getUserid());
                                    } else if ("".equals(guardianButtonTwoView.getText().toString())) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        presenter.removeGuard(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        customObdarioDialogs.show();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this and the
        // fullscreen flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_guardian);

        // The instance is not kept here; the presenter field is filled only when setPresenter is
        // called.
        new GuardDialogPresenter(this);
        // Extras must be read before initView, because refreshViews and showGuardLevel branch on
        // type, userInfo, guardInfo and guardGold.
        readIntentExtras();
        initView();
        // Touches outside the window do not dismiss it; only the close icon or a finishing action
        // ends the dialog.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Releases the presenter together with the activity; no callback here checks
            // isFinishing, so release is what stops late work.
            presenter.release();
        }
    }

    public void readIntentExtras() {
        // getStringExtra returns null for an absent key, and the Serializable casts below give
        // null for absent objects.
        type = getIntent().getStringExtra("type");
        getInfo = getIntent().getStringExtra("getInfo");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        guardInfo = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");

        // Lookups run only for a non-empty map; Map.get returns null for an unknown id, so
        // guardGold may still be null, and later checks go through the isEmpty helpers.
        if (null != userInfo && UserConstants.userGuradGoldmap != null && UserConstants.userGuradGoldmap.size() > 0) {
            guardGold = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
        }
        if (null != userInfo && UserConstants.userGuradTipsmap != null && UserConstants.userGuradTipsmap.size() > 0) {
            guardTips = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
        }
        // Normalised to "" whenever NumberUtils.isEmpty reports it empty, so modes 2 and 3 pass a
        // plain string to setText.
        guardTips = NumberUtils.isEmpty(guardTips) ? "" : guardTips;

        // The extra is present only when the dialog was started through show().
        if (getIntent().hasExtra("guardianInfoResult")) {
            guardianInfoResult = (GuardianInfoResult) getIntent().getSerializableExtra("guardianInfoResult");
        }
    }

    /**
     * Binds every view, wires the close icon and the three rows, then fills them. showGuardLevel
     * runs last, so when guardInfo is present its level icon replaces whatever refreshViews set up
     * to that point.
     */
    public void initView() {
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        levelLogoView = (ImageView) findViewById(R.id.leve_logo_iv);
        levelTextView = (TextView) findViewById(R.id.leve_text_tv);
        guardianTimeView = (TextView) findViewById(R.id.guardian_time_tv);
        guardianHintView = (TextView) findViewById(R.id.guardian_hint_tv);
        guardianBuyHintView = (ImageView) findViewById(R.id.guardian_buy_hint_iv);
        guardianButtonView = (TextView) findViewById(R.id.guardian_bt_tv);
        guardianGoldView = (TextView) findViewById(R.id.guardian_gold_tv);
        ascensionView = (ImageView) findViewById(R.id.guardian_ascension_iv);
        guardianLayout = (LinearLayout) findViewById(R.id.dialog_guardian_layout);
        guardianPersonView = (ImageView) findViewById(R.id.guardian_person_iv);
        svgaView = (SVGAImageView) findViewById(R.id.svga_image);
        avatarLayout = (RelativeLayout) findViewById(R.id.avatar_rl);
        myGuardHeadShadowView = (ImageView) findViewById(R.id.img_my_guard_head_shadow);
        angelHeadMaskView = (ImageView) findViewById(R.id.angel_head_img_mask);

        guardianLayoutTwo = (LinearLayout) findViewById(R.id.dialog_guardian_layout_two);
        guardianButtonTwoView = (TextView) findViewById(R.id.guardian_bt_tv_two);
        guardianBuyHintTwoView = (ImageView) findViewById(R.id.guardian_buy_hint_iv_two);

        guardianLayoutOne = (LinearLayout) findViewById(R.id.dialog_guardian_layout_one);
        guardianButtonOneView = (TextView) findViewById(R.id.guardian_bt_tv_one);

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three rows share clickListener, which tells them apart by view id.
        guardianLayout.setOnClickListener(clickListener);
        guardianLayoutTwo.setOnClickListener(clickListener);
        guardianLayoutOne.setOnClickListener(clickListener);

        refreshViews();
        showGuardLevel();
    }

    /**
     * Each update method returns at once unless type matches its mode, so at most one of them
     * changes the views; a null or unknown type leaves the layout as inflated.
     */
    public void refreshViews() {
        updateTypeOne();
        updateTypeTwo();
        updateTypeThree();
    }

    private void updateTypeOne() {
        // Mode 1 shows the viewed user's avatar in the top block and the guard's avatar in the
        // person view.
        if (!"1".equals(type)) {
            return;
        }

        MsUserInfoBean msUserInfoBean = ApplicationBase.getCurrentUserInfo();
        // Mode 1 never shows the time view; the hint starts with two lines and drops to one once
        // gold is known.
        if (null != guardianTimeView) {
            guardianTimeView.setVisibility(View.GONE);
        }
        if (null != guardianHintView) {
            guardianHintView.setMinLines(2);
        }

        // Role: without a guard, the current user is compared with the viewed user; with a guard,
        // with the guard. Example: current user A viewing B, who is guarded by A, gives
        // self_guard.
        if (null != userInfo) {
            if (null == guardInfo) {
                if (null != msUserInfoBean) {
                    if (msUserInfoBean.getUserid().equals(userInfo.getUserid())) {
                        userRole = "self_user";
                    } else {
                        userRole = "other_user";
                    }
                }
            } else {
                if (null != msUserInfoBean) {
                    if (msUserInfoBean.getUserid().equals(guardInfo.getUserid())) {
                        userRole = "self_guard";
                    } else {
                        userRole = "other_guard";
                    }
                }
            }
        }

        // With getInfo "1", only the prefetched server data drives the view and all local setup
        // below is skipped; without that data the dialog keeps its inflated defaults.
        if (null != userInfo && "1".equals(getInfo)) {
            if (null != guardianInfoResult && guardianInfoResult.getData() != null) {
                showGuardInfo(guardianInfoResult.getData());
            }
            return;
        }
        if (null != userInfo) {
            loadImage2(userInfo.getAvatar(), avatarView, avatarOptions);
        }

        if (null != guardInfo) {
            // Goes through loadAvatar so that an anonymous guard is masked and blurred for
            // everyone except the guard.
            loadAvatar(guardInfo.getAvatar(), guardianPersonView, myGuardHeadShadowView, avatarOptions);

            guardianBuyHintView.setVisibility(View.VISIBLE);
            if ("1".equals(guardInfo.getGender())) {
                guardianButtonView.setText("");
            } else {
                guardianButtonView.setText("");
            }
            // The gold amount is shown only when the map had a value for this user.
            if (StringUtils.isNotEmpty(guardGold)) {
                guardianGoldView.setVisibility(View.VISIBLE);
                guardianGoldView.setText("(" + guardGold + "");
            }
            // Viewing one's own guard list reveals the second row; nullToEmpty keeps an absent
            // user id from matching.
            if (NumberUtils.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                guardianButtonTwoView.setText("");
                guardianBuyHintTwoView.setVisibility(View.VISIBLE);
                guardianLayoutTwo.setVisibility(View.VISIBLE);
            }
        } else {
            // With no guard, the top avatar block is hidden and the main button shows the buy
            // state.
            avatarLayout.setVisibility(View.GONE);
            if (null != userInfo) {
                guardianBuyHintView.setVisibility(View.VISIBLE);
                if ("1".equals(userInfo.getGender())) {
                    guardianButtonView.setText("");
                } else {
                    guardianButtonView.setText("");
                }
                if (StringUtils.isNotEmpty(guardGold)) {
                    guardianGoldView.setVisibility(View.VISIBLE);
                    guardianGoldView.setText("(" + guardGold + "");
                }
            }
        }

        // Unknown gold hides the hint with INVISIBLE, which keeps its space in the layout, unlike
        // the GONE used in modes 2 and 3.
        if (NumberUtils.isEmpty(guardGold)) {
            if (null != userInfo) {
                guardianHintView.setVisibility(View.INVISIBLE);
                guardianBuyHintView.setVisibility(View.VISIBLE);
                if ("1".equals(userInfo.getGender())) {
                    guardianButtonView.setText("");
                } else {
                    guardianButtonView.setText("");
                }
            }
        } else {
            if (null != guardianHintView) {
                guardianHintView.setMinLines(1);
            }
        }

        //如果守护关系为自己
        if (null != userInfo && null != guardInfo) {
            // The current user is the guard: the first and second rows and the ascension view
            // appear, while gold and the buy hint are hidden.
            if (NumberUtils.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                guardianLayoutOne.setVisibility(View.VISIBLE);
                guardianButtonView.setText("");
                ascensionView.setVisibility(View.VISIBLE);
                guardianGoldView.setVisibility(View.GONE);
                guardianBuyHintView.setVisibility(View.GONE);
                guardianLayoutTwo.setVisibility(View.VISIBLE);

                guardianBuyHintTwoView.setVisibility(View.VISIBLE);
                // The second row's label depends on whether the guard is also the viewed user
                // (guarding oneself).
                if (userInfo.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
                    if (guardInfo.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
                        guardianButtonTwoView.setText("");
                    } else {
                        guardianButtonTwoView.setText("");
                    }
                } else {
                    guardianButtonTwoView.setText("");
                }

                // Anonymity "0" selects the first label, which the first-row click later maps to
                // setAnonymity "1".
                if (guardInfo.getAnonymity().equals("0")) {
                    guardianButtonOneView.setText("");
                } else {
                    guardianButtonOneView.setText("");
                }
            }
        }

        // Server data is applied last, so its description, button text and level icon override the
        // local choices above.
        if (null != guardianInfoResult && guardianInfoResult.getData() != null) {
            showGuardInfo(guardianInfoResult.getData());
        }
    }

    /**
     * Mode 2 swaps places: the viewed user's nickname and avatar fill the time and person views,
     * and the guard's avatar goes to the top block.
     */
    private void updateTypeTwo() {
        if (!"2".equals(type)) {
            return;
        }

        if (null != guardianHintView) {
            // The cast assumes the hint sits in a RelativeLayout; the 14dp top margin is converted
            // to pixels for the screen density.
            RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) guardianHintView.getLayoutParams();
            hintParams.topMargin = DensityUtils.dp2px(this, 14.0F);
            guardianHintView.setLayoutParams(hintParams);
        }

        if (null != userInfo) {
            guardianTimeView.setText(userInfo.getNickname());
            loadImage2(userInfo.getAvatar(), guardianPersonView, avatarOptions);
        }

        if (null != guardInfo) {
            loadAvatar(guardInfo.getAvatar(), avatarView, myGuardHeadShadowView, avatarOptions);
            guardianBuyHintView.setVisibility(View.GONE);
            if ("1".equals(guardInfo.getGender())) {
                guardianButtonView.setText("我要取代他，就这么任性");
            } else {
                guardianButtonView.setText("我要取代她，就这么任性");
            }
            if (NumberUtils.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                guardianButtonTwoView.setText("");
                guardianBuyHintTwoView.setVisibility(View.VISIBLE);
                guardianLayoutTwo.setVisibility(View.VISIBLE);
            }
        } else {
            avatarLayout.setVisibility(View.GONE);
            if (null != userInfo) {
                guardianBuyHintView.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    guardianButtonView.setText("");
                } else {
                    guardianButtonView.setText("");
                }
            }
        }

        // The hint is hidden in both branches; the text is still set, so a later
        // setVisibility(VISIBLE) shows the right message.
        if (NumberUtils.isEmpty(guardGold)) {
            if (null != userInfo) {
                guardianHintView.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    guardianHintView.setText("想成为他的守护天使，给她送礼物吧");
                    guardianButtonView.setText("");
                } else {
                    guardianHintView.setText("想成为她的守护天使，给她送礼物吧");
                    guardianButtonView.setText("");
                }
            }
        } else {
            guardianHintView.setVisibility(View.GONE);
            guardianHintView.setText(guardTips);
        }

        //如果守护关系为自己
        if (null != userInfo && null != guardInfo) {
            // When the current user is the guard, the hint becomes visible with the intimacy
            // message, and both extra rows appear.
            if (NumberUtils.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                guardianLayoutTwo.setVisibility(View.VISIBLE);
                guardianHintView.setText("送礼物可以继续提升亲密度喔~亲密度越高守护时间越长");
                guardianHintView.setVisibility(View.VISIBLE);
                guardianButtonView.setText("");
                ascensionView.setVisibility(View.VISIBLE);
                guardianBuyHintTwoView.setVisibility(View.VISIBLE);
                if (NumberUtils.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                    guardianButtonTwoView.setText("");
                } else {
                    guardianButtonTwoView.setText("");
                }
                guardianLayoutOne.setVisibility(View.VISIBLE);
                guardianButtonOneView.setText("");
            }
        }
        // The top avatar block is hidden unconditionally at the end, overriding the guard branch
        // above.
        avatarLayout.setVisibility(View.GONE);
    }

    /**
     * Mode 3 shows the guard's avatar in both the person view and the top block, with the viewed
     * user's nickname in the time view.
     */
    private void updateTypeThree() {
        if (!"3".equals(type)) {
            return;
        }

        if (null != userInfo) {
            guardianTimeView.setText(userInfo.getNickname());
        }

        if (null != guardInfo) {
            loadImage2(guardInfo.getAvatar(), guardianPersonView, avatarOptions);
            loadAvatar(guardInfo.getAvatar(), avatarView, myGuardHeadShadowView, avatarOptions);

            guardianBuyHintView.setVisibility(View.VISIBLE);
            if ("1".equals(guardInfo.getGender())) {
                guardianButtonView.setText("我要取代他，就这么任性");
            } else {
                guardianButtonView.setText("我要取代她，就这么任性");
            }
            if (NumberUtils.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                guardianButtonTwoView.setText("");
                guardianBuyHintTwoView.setVisibility(View.VISIBLE);
                guardianLayoutTwo.setVisibility(View.VISIBLE);
            }
        } else {
            avatarLayout.setVisibility(View.GONE);
            if (null != userInfo) {
                guardianBuyHintView.setVisibility(View.VISIBLE);
                if ("1".equals(userInfo.getGender())) {
                    guardianButtonView.setText("");
                } else {
                    guardianButtonView.setText("");
                }
            }
        }

        // Both gender branches hide the hint and clear it; only the gold-known branch puts
        // guardTips into it.
        if (NumberUtils.isEmpty(guardGold)) {
            if (null != userInfo) {
                guardianHintView.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    guardianHintView.setVisibility(View.GONE);
                    guardianHintView.setText("");
                    guardianButtonView.setText("");
                } else {
                    guardianHintView.setVisibility(View.GONE);
                    guardianHintView.setText("");
                    guardianButtonView.setText("");
                }
            }
        } else {
            guardianHintView.setVisibility(View.GONE);
            guardianHintView.setText(guardTips);
        }

        //如果守护关系为自己
        if (null != userInfo && null != guardInfo) {
            // When the current user is the guard, the second row appears with a label chosen by
            // whether the guard is also the viewed user.
            if (NumberUtils.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                guardianLayoutTwo.setVisibility(View.VISIBLE);
                guardianButtonView.setText("");
                ascensionView.setVisibility(View.VISIBLE);
                guardianBuyHintTwoView.setVisibility(View.VISIBLE);
                guardianBuyHintView.setVisibility(View.GONE);
                if (NumberUtils.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                    guardianButtonTwoView.setText("");
                } else {
                    guardianButtonTwoView.setText("");
                }
            }
        }
        // These final settings always apply in mode 3 and override the visibility and text chosen
        // above for the first row, ascension view, buy hint, main button and avatar block.
        guardianLayoutOne.setVisibility(View.GONE);
        ascensionView.setVisibility(View.GONE);
        guardianBuyHintView.setVisibility(View.GONE);
        guardianButtonView.setText("");
        avatarLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the level badge from guardInfo: below 8 the level0 icon, 8 to 9 the level1 icon, 10
     * and up the level2 icon, and above 10 also an animated SVGA label that replaces the icon once
     * parsed. Example: level 10 keeps the static level2 icon, level 11 animates.
     */
    public void showGuardLevel() {
        if (guardInfo == null) {
            return;
        }
        // Mode 1 also copies the honor text into the level text; the other modes hide the logo
        // here and again at the end.
        if (!"1".equals(type)) {
            levelLogoView.setVisibility(View.GONE);
        } else {
            if (null != levelTextView) {
                levelTextView.setText(guardInfo.getWatch_honor());
            }
        }
        // A guard without an avatar always gets the lowest badge, whatever its level.
        if (TextUtils.isEmpty(guardInfo.getAvatar())) {
            levelLogoView.setVisibility(View.VISIBLE);
            svgaView.setVisibility(View.GONE);
            levelLogoView.setImageResource(R.drawable.popup_guard_level0_icon);
        } else {
            String watchHonorLevel;
            if (StringUtils.isNotEmpty(guardInfo.getWatch_honor_level())) {
                watchHonorLevel = guardInfo.getWatch_honor_level();
            } else {
                watchHonorLevel = "";
            }
            // 没有等级时，从名誉文字的第一段中取等级
            if (StringUtils.isNotEmpty(guardInfo.getWatch_honor()) && StringUtils.isEmpty(watchHonorLevel)) {
                String[] arr;
                if (guardInfo.getWatch_honor().contains(" ")) {
                    arr = guardInfo.getWatch_honor().split(" ");
                    if (arr.length > 0) {
                        watchHonorLevel = arr[0].replace("", "");
                    } else {
                        watchHonorLevel = "";
                    }
                } else {
                    watchHonorLevel = "";
                }
                if (StringUtils.isEmpty(watchHonorLevel)) {
                    watchHonorLevel = "";
                }
            }
            // An empty level string is parsed as "0", which falls into the lowest tier.
            int level = NumberUtils.parseInt(StringUtils.isEmpty(watchHonorLevel) ? "0" : watchHonorLevel);
            if (level < 8) {
                levelLogoView.setVisibility(View.VISIBLE);
                svgaView.setVisibility(View.GONE);
                levelLogoView.setImageResource(R.drawable.popup_guard_level0_icon);
            } else if (level < 10) {
                levelLogoView.setVisibility(View.VISIBLE);
                svgaView.setVisibility(View.GONE);
                levelLogoView.setImageResource(R.drawable.popup_guard_level1_icon);
            } else {
                levelLogoView.setVisibility(View.VISIBLE);
                svgaView.setVisibility(View.GONE);
                levelLogoView.setImageResource(R.drawable.popup_guard_level2_icon);
                if (level > 10) {
                    // Parsing is asynchronous; onError does nothing, so the static level2 icon
                    // stays if the asset fails.
                    SvgaHelper.getInstance().parseAsset(this, "angel_label_level", new SVGAParser.ParseCompletion() {

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            levelLogoView.setVisibility(View.GONE);
                            svgaView.setVisibility(View.VISIBLE);
                            svgaView.setVideoItem(videoItem);
                            // Shows the first frame and starts playback from it.
                            svgaView.stepToFrame(0, true);
                        }
                    });
                }
            }
            // Removes any click listener on the person view, such as the no-guard toast that
            // showGuardInfo may have set during refreshViews.
            guardianPersonView.setOnClickListener(null);
        }
        // Repeated after the tier logic because the branches above make the logo visible again.
        if (!"1".equals(type)) {
            levelLogoView.setVisibility(View.GONE);
        }
    }

    /**
     * After a successful guard purchase: shows the server text, closes the dialog and posts two
     * refresh events; finish does not stop the events below from being sent.
     */
    @Override
    public void onGuardBought(GuardBean entity) {
        if (null == entity || null == entity.getData()) {
            return;
        }
        if (!NumberUtils.isEmpty(entity.content)) {
            ToastUtils.showShort(entity.content);
        }
        finish();
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
    }

    /**
     * The only place the presenter field is assigned.
     */
    @Override
    public void setPresenter(GuardDialogContract.GuardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Routing depends on the failed result's type; only a WatchGuardUserResult with code 619 shows
     * a dialog, and everything else goes to the inherited handleErrorAction.
     */
    @Override
    public void onInfoError(NetError error) {
        if (error.getResult() instanceof GuardianInfoResult) {
            handleErrorAction(error);
        } else if (error.getResult() instanceof WatchGuardUserResult) {
            if (error.getCode() == 619) {
                DialogUtils.showDialog(this, "", true, null, false);
            } else {
                handleErrorAction(error);
            }
        } else {
            handleErrorAction(error);
        }
    }

    /**
     * Any success closes the dialog; the events sent depend on the mode, with mode 1 sending all
     * four.
     */
    @Override
    public void onActionSucceeded(EmptyBean addDynamicResultBean) {
        if (addDynamicResultBean == null) {
            return;
        }
        if (!NumberUtils.isEmpty(addDynamicResultBean.content)) {
            ToastUtils.showShort(addDynamicResultBean.content);
        }
        if ("1".equals(type)) {
            //刷新守护列表
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0116"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        } else if ("2".equals(type)) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
        } else if ("3".equals(type)) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        }
        finish();
    }

    /**
     * Guard action failure: a long toast with the message, refresh events in mode 1, then code 0
     * closes the dialog, code 502 replaces it with AlertDialogActivity carrying the message, and
     * other codes keep it open.
     */
    @Override
    public void onGuardActionError(NetError error) {
        if (error == null) {
            return;
        }
        if (!NumberUtils.isEmpty(error.getMessage())) {
            ToastUtils.showLong(error.getMessage());
        }
        if ("1".equals(type)) {
            //刷新守护列表
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
        }
        if (error.getCode() == 0) {
            finish();
        } else if (error.getCode() == 502) {
            Intent intent = new Intent(this, AlertDialogActivity.class);
            intent.putExtra("from", "guardDialog");
            intent.putExtra("title", "");
            intent.putExtra("content", error.getMessage());
            intent.putExtra("ok_text", "");
            intent.putExtra("cancel_text", "");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same flow as onGuardActionError but driven by the entity's errno and content, and with
     * mode-specific events sent before the code check.
     */
    @Override
    public void onActionResult(EmptyBean entity) {
        if (null == entity) {
            return;
        }
        if (!NumberUtils.isEmpty(entity.content)) {
            ToastUtils.showLong(entity.content);
        }
        if ("1".equals(type)) {
            //刷新守护列表
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        } else if ("2".equals(type)) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0120"));
        } else if ("3".equals(type)) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0121"));
        }
        if (entity.errno == 0) {
            finish();
        } else if (entity.errno == 502) {
            Intent intent = new Intent(this, AlertDialogActivity.class);
            intent.putExtra("from", "guardDialog");
            intent.putExtra("title", "");
            intent.putExtra("content", entity.content);
            intent.putExtra("ok_text", "");
            intent.putExtra("cancel_text", "");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only the toast is shown; the dialog closes only for code 0.
     */
    @Override
    public void onActionError(NetError error) {
        if (null == error) {
            return;
        }
        if (!NumberUtils.isEmpty(error.getMessage())) {
            ToastUtils.showShort(error.getMessage());
        }
        if (error.getCode() == 0) {
            finish();
        }
    }

    /**
     * Other codes leave the dialog open after the toast; code 0 also sends the mode-1 refresh
     * events before closing.
     */
    @Override
    public void onStatusError(NetError error) {
        if (null == error) {
            return;
        }
        if (!NumberUtils.isEmpty(error.getMessage())) {
            ToastUtils.showShort(error.getMessage());
        }
        if (error.getCode() == 0) {
            if ("1".equals(type)) {
                //刷新守护列表
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0116"));
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
            }
            finish();
        }
    }

    /**
     * Requires a non-null guardInfo; every caller checks this first. Anonymity "1" shows the mask
     * and the shadow; only the guard, whose id is read from the "userid" preference rather than
     * ApplicationBase, sees the real image with both overlays hidden.
     */
    public void loadAvatar(String url, final ImageView imageView, ImageView headImageView, DisplayImageOptions avatarOptions) {
        //是否显示匿名天使
        if ("1".equals(guardInfo.getAnonymity())) {
            angelHeadMaskView.setVisibility(View.VISIBLE);
            headImageView.setVisibility(View.VISIBLE);
            //如果查看者为守护的用户，显示原图
            if (NumberUtils.nullToEmpty(guardInfo.getUserid()).equals(SharePreferenceHelp
                    .getInstance(ApplicationBase.appContext).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(url, imageView, avatarOptions);
                angelHeadMaskView.setVisibility(View.GONE);
                headImageView.setVisibility(View.GONE);
            } else {
                // Other viewers get the mystery mask over a blurred, round copy of the avatar.
                angelHeadMaskView.setImageResource(R.drawable.noble_mysterious_icon);
                ImageLoader.getInstance().loadImage(url, plainOptions,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                // Blurs with radius 30, then crops to a circle; since loadImage
                                // does not bind the view, a failed load leaves the view as it was,
                                // with no placeholder.
                                imageView.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blur(ApplicationBase.appContext, arg2, 30)));
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            }

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                            }
                        });

            }
        } else {
            // Not anonymous: both overlays are hidden and the avatar loads normally.
            angelHeadMaskView.setVisibility(View.GONE);
            headImageView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(url, imageView, avatarOptions);
        }
    }

    /**
     * Thin wrapper over ImageLoader.displayImage with the given options.
     */
    public void loadImage2(String url, final ImageView imageView, DisplayImageOptions avatarOptions) {
        ImageLoader.getInstance().displayImage(url, imageView,
                avatarOptions);
    }

    /**
     * The toast is always shown, but the dialog closes and mode-1 events are sent only when errno
     * is 0.
     */
    @Override
    public void onGuardSuccess(EmptyBean entity) {
        if (entity == null) {
            return;
        }
        if (!NumberUtils.isEmpty(entity.content)) {
            ToastUtils.showShort(entity.content);
        }
        if (entity.errno == 0) {
            if ("1".equals(type)) {
                //刷新守护列表
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0117"));
            }
            finish();
        }
    }

    /**
     * Only a null entity is filtered here; the data inside is passed to showGuardInfo unchecked.
     */
    @Override
    public void onGuardianInfoLoaded(GuardianInfoResult entity) {
        if (null == entity) {
            return;
        }

        showGuardInfo(entity.getData());
    }

    /**
     * Applies server data. A non-empty angel avatar means a guard exists: show ascension, hide
     * gold and pick the level badge. Otherwise: the lowest badge, the gold subtitle and a toast on
     * the person view.
     */
    public void showGuardInfo(GuardianInfoResult.DataBean data) {
        // Avatar and honor text are loaded only when getInfo is "1", the case where updateTypeOne
        // skipped its local loading.
        if (null != avatarView && "1".equals(getInfo)) {
            ImageLoader2.getInstance().loadImage(this, data.getAvatar(), avatarView);
        }

        if (null != levelTextView && "1".equals(getInfo)) {
            levelTextView.setText(data.getWatch_honor());
        }
        guardianHintView.setVisibility(View.VISIBLE);
        //如果领取天使头像不为空
        if (!TextUtils.isEmpty(data.getWatch_avatar())) {
            guardianBuyHintView.setVisibility(View.GONE);
            ascensionView.setVisibility(View.VISIBLE);
            guardianTimeView.setVisibility(View.GONE);
            if ("1".equals(getInfo)) {
                ImageLoader2.getInstance().loadImage(this, data.getWatch_avatar(), guardianPersonView);
            }
            guardianHintView.setText(data.getDesc());
            guardianButtonView.setText(data.getButton_desc());
            guardianGoldView.setVisibility(View.GONE);
            // The same tiers as showGuardLevel, but from the server level only, with no fallback
            // to the honor text.
            int guardLevel = NumberUtils.parseInt(data.getWatch_honor_level());
            if (guardLevel < 8) {
                levelLogoView.setVisibility(View.VISIBLE);
                svgaView.setVisibility(View.GONE);
                levelLogoView.setImageResource(R.drawable.popup_guard_level0_icon);
            } else if (guardLevel < 10) {
                levelLogoView.setVisibility(View.VISIBLE);
                svgaView.setVisibility(View.GONE);
                levelLogoView.setImageResource(R.drawable.popup_guard_level1_icon);
            } else {
                levelLogoView.setVisibility(View.VISIBLE);
                svgaView.setVisibility(View.GONE);
                levelLogoView.setImageResource(R.drawable.popup_guard_level2_icon);
                if (guardLevel > 10) {
                    SvgaHelper.getInstance().parseAsset(this, "angel_label_level", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            levelLogoView.setVisibility(View.GONE);
                            svgaView.setVisibility(View.VISIBLE);
                            svgaView.setVideoItem(videoItem);
                            svgaView.stepToFrame(0, true);
                        }
                    });
                }
            }
            // Clears the no-guard toast listener that an earlier call may have set.
            guardianPersonView.setOnClickListener(null);
        } else {
            levelLogoView.setVisibility(View.VISIBLE);
            svgaView.setVisibility(View.GONE);
            levelLogoView.setImageResource(R.drawable.popup_guard_level0_icon);
            guardianTimeView.setVisibility(View.GONE);
            guardianHintView.setText(data.getDesc());
            guardianBuyHintView.setVisibility(View.VISIBLE);
            guardianButtonView.setText(data.getButton_desc());
            guardianGoldView.setText(data.getButton_subtitle());
            guardianGoldView.setVisibility(View.VISIBLE);
            ascensionView.setVisibility(View.GONE);
            // With no angel, tapping the person view only shows a toast.
            guardianPersonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShort("暂无守护天使，快来守护TA吧~");
                }
            });
        }

        // One line is enough once the server description is in place, replacing the two lines set
        // in mode 1.
        if (null != guardianHintView) {
            guardianHintView.setMinLines(1);
        }
    }

    /**
     * 获取守护天使信息
     *
     */
    public static void show(UserInfo userInfo, UserGuardInfo guardInfo, String type, String getInfo, Context mContext) {
        // Fast taps and any mode other than "1" are dropped before the network call, so this entry
        // point only ever opens mode 1.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!"1".equals(type)) {
            return;
        }
        String guardRole = "";
        final UserInfo finalUserInfo = userInfo;
        final UserGuardInfo finalGuardInfo = guardInfo;
        final Context context = mContext;
        if (null == userInfo) {
            return;
        }
        // Role sent to the server, derived with UserHelper's user id; same four values as userRole
        // in updateTypeOne.
        if (null == guardInfo) {
            if (UserHelper.getInstance().getUserId().equals(userInfo.getUserid())) {
                guardRole = "self_user";
            } else {
                guardRole = "other_user";
            }
        } else {
            if (UserHelper.getInstance().getUserId().equals(guardInfo.getUserid())) {
                guardRole = "self_guard";
            } else {
                guardRole = "other_guard";
            }
        }
        final String finalType = type;
        final String finalGetInfo = getInfo;
        new GuardianInfoTask(new AscTaskCallback<GuardianInfoResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(GuardianInfoResult apiResponse) {
                // A null response or null data never opens the dialog and shows nothing.
                if (apiResponse == null || apiResponse.getData() == null) {
                    return;
                }
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, ShowGuardDialogActivity.class);
                intent.putExtra("type", finalType);
                intent.putExtra("getInfo", finalGetInfo);
                // Needed because the context may not be an Activity, and starting an activity from
                // one requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userinfo", finalUserInfo);
                if (finalGuardInfo != null) {
                    intent.putExtra("guardInfo", finalGuardInfo);
                }
                // Passing the result lets updateTypeOne fill the view without a second request.
                intent.putExtra("guardianInfoResult", apiResponse);
                context.startActivity(intent);
            }

            @Override
            public void doAfterAscTaskError(NetError error) {
                // Failures show a mapped error toast and never open the dialog.
                ToastUtils.showError(ErrorMapper.getErrorMessage(context, String.valueOf(error.getCode()), error.getMessage(), true));
            }
        }, userInfo.getUserid(), guardRole).executeTask(new String[0]);
    }
}
