/*
 * Shows an animated entry banner in a chat or live room when a member arrives. setModel fills one
 * of two banners with the member's nickname, a welcome line, a wealth badge and a nobility
 * background. It picks the car banner when the member's vehicle has a cached config.json, which it
 * parses into carConfig; otherwise it picks the plain noble banner. playCarAnimation then reads
 * member and carConfig to build and start an AnimatorSet: a large luxury-car sprite, a small car
 * sprite sliding in, or the plain banner sliding across with a light sweep. setMarginBottom and
 * setmIndex should be called before setModel, and setModel before playCarAnimation.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.data.parser.JsonParser;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.entity.CarConfig;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Holds a single child inflated from enter_animation3 that contains both the plain banner and the
 * car banner; both start hidden and only the chosen one is shown per run.
 */
public class EnterFrameLayout3 extends FrameLayout {

    /**
     * Base bottom offset in pixels. Banner margins add a dp offset to it, while non-full-screen
     * luxury cars subtract one; it stays 0 until setMarginBottom is called.
     */
    private int marginBottom = 0;
    /**
     * 0 selects the live room: the welcome text ends with "直播间" and car animations are allowed.
     * Any other value uses "聊天室" and always falls back to the plain banner.
     */
    private int index = 0;

    /**
     * 进入动画时长
     */
    private int enterDuration = 500;
    /**
     * 停留动画时长
     */
    private int stopDuration = 2500;
    /**
     * 退出动画时长
     */
    private int outDuration = 500;
    /**
     * 动画帧持续总时长
     */
    private int animDuration = 3500;

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout enterLayout;
    private RelativeLayout gradeLayout;
    private ImageView wealthGradeView;
    private ImageView nobleView;
    private ImageView whiteLightView;
    private RelativeLayout carRootLayout;
    private RelativeLayout carLayout;
    private LinearLayout carLayout2;
    ImageView carImage;
    private TextView nicknameView;
    private TextView welcomeView;
    private TextView nicknameCarView;
    private TextView welcomeCarView;
    private ImageView bigCarView;

    /**
     * Parsed from the vehicle's config.json in setModel. It must be non-null, and its image file
     * must exist, for playCarAnimation to take the car path.
     */
    private CarConfig carConfig;

    private ImageView avatarCarView;
    private ImageView wealthGradeCarView;
    /**
     * True from the start of the AnimatorSet until its end, as set by the listener in
     * playCarAnimation.
     */
    private boolean animating;
    private ChatRoomMember member;
    /**
     * Created once in the constructor; getWealthUrl turns a member property string into a badge
     * image URL, possibly empty.
     */
    private WealthGrade wealthGrade;

    /**
     * Delegates to the two-argument constructor with no attributes, so both paths share the same
     * inflation.
     */
    public EnterFrameLayout3(Context context) {
        this(context, null);
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Precondition: model, model.userExt and its propertys list are non-null; a null model throws
     * NullPointerException already at model.toString() in the log call.
     */
    public void setModel(ChatRoomMember model) {
        AppLogs.log(5, "Dev_", new StringBuilder().append("model==").append(model.toString()).toString());
        this.member = model;
        // The branch depends only on whether giftSrcCarsDir + "anim_car_" + id + "/config.json"
        // exists; for id "12" that is ".../anim_car_12/config.json". playCarAnimation repeats this
        // test and adds more.
        if (model.userExt.vehicle != null && !StringUtils.isNullString(model.userExt.vehicle.getId()) && new File(StorageUtils2.giftSrcCarsDir+"anim_car_"+model.userExt.vehicle.getId()+"/"+"config.json").exists()) {
            // The badge is hidden first so it only appears when some wealth property yields a
            // non-empty URL.
            wealthGradeCarView.setVisibility(View.GONE);
            ArrayList<String> propertys = model.userExt.propertys;
            // Each property containing "wealth" is checked in order; when several match, the last
            // one decides, because an empty URL hides the badge again even after an earlier match
            // showed it.
            for (int i = 0; i < propertys.size(); i++) {
                String wealth = propertys.get(i);
                if (wealth.contains("wealth")) {
                    if (StringUtils.isNotNullString(wealthGrade.getWealthUrl(wealth))) {
                        wealthGradeCarView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(wealth), wealthGradeCarView, DisplayOptions.rgb565Options);
                    } else {
                        wealthGradeCarView.setVisibility(View.GONE);
                    }
                }
            }
            nicknameCarView.setText(new StringBuilder().append(model.nickname).append(":").toString());
            // For level "3" and index 0 this reads "欢迎贵族 伯爵 进入直播间"; an unknown level gives "未知贵族"
            // in the middle.
            welcomeCarView.setText(new StringBuilder().append("欢迎贵族 ").append(getNobilityName(model.getNobility_level())).append(" 进入").append(index != 0 ? "聊天室" : "直播间").toString());
            CommonUtils.loadImageUrl(avatarCarView,model.getNobility_level());
            // Levels other than 3 to 7 map to 0, and Android's setBackgroundResource(0) removes
            // the background.
            carLayout2.setBackgroundResource(getNobilityDrawable(model.getNobility_level()));
            // The Gson instance is created lazily on first car member and reused for later
            // members.
            if (gson == null) {
                gson = new Gson();
            }
            FileReader reader = null;
            try {
                // gson.fromJson reads the whole file into a new CarConfig. Only
                // FileNotFoundException is caught, so a malformed file lets Gson's unchecked parse
                // exception propagate out of setModel.
                reader = new FileReader(StorageUtils2.giftSrcCarsDir+"anim_car_"+model.userExt.vehicle.getId()+"/"+"config.json");
                carConfig = gson.fromJson(reader,CarConfig.class);
            } catch (FileNotFoundException e) {
                // keep the previous config when the file is missing
            }
        } else {
            // Both badge and noble icon are hidden before refilling. Unlike the car branch, an
            // empty wealth URL here leaves the badge as an earlier match set it.
            wealthGradeView.setVisibility(View.GONE);
            nobleView.setVisibility(View.GONE);
            ArrayList<String> propertys = model.userExt.propertys;
            for (int i = 0; i < propertys.size(); i++) {
                String wealth = propertys.get(i);
                if (wealth.contains("wealth")) {
                    if (StringUtil.isNotEmpty(wealthGrade.getWealthUrl(wealth))) {
                        wealthGradeView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(wealth), wealthGradeView, DisplayOptions.rgb565Options);
                        AppLogs.log(5, "Dev_","url=="+wealthGrade.getWealthUrl(wealth));
                    }
                }
            }
            CommonUtils.loadImageUrl(nobleView,model.getNobility_level());
            gradeLayout.setBackgroundResource(getNobilityDrawable(model.getNobility_level()));
            nicknameView.setText(new StringBuilder().append(model.nickname).append(":").toString());
            welcomeView.setText(new StringBuilder().append("欢迎贵族 ").append(getNobilityName(model.getNobility_level())).append(" 进入").append(index != 0 ? "聊天室" : "直播间").toString());
        }
    }

    /**
     * Call before setModel, since the index is baked into the welcome text there and is also
     * checked when choosing the car path.
     */
    public void setmIndex(int index) {
        this.index = index;
    }


    private Gson gson;
    /**
     * Inflates with attachToRoot false and then adds the view, so the inflated layout becomes this
     * FrameLayout's only child.
     */
    public EnterFrameLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 90f)))
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new JsonParser().parse();
        wealthGrade = new WealthGrade();
        View view = inflater.inflate(R.layout.enter_animation3, this, false);

        enterLayout = (RelativeLayout) view.findViewById(R.id.rel_enter);
        // enterLayout and carRootLayout start GONE. carImage and bigCarView start INVISIBLE so
        // their first animation update sees a non-VISIBLE view and starts sprite loading.
        enterLayout.setVisibility(View.GONE);

        RelativeLayout enterBackgroudLayout = (RelativeLayout) view.findViewById(R.id.ll_enter_bg);
        gradeLayout = (RelativeLayout) view.findViewById(R.id.ll_grade);
        wealthGradeView = (ImageView) view.findViewById(R.id.iv_wealth_grade);
        nobleView = (ImageView) view.findViewById(R.id.iv_noble);
        whiteLightView = (ImageView) view.findViewById(R.id.iv_white_light);

        carRootLayout = (RelativeLayout) view.findViewById(R.id.rel_enter_root_car);
        carLayout = (RelativeLayout) view.findViewById(R.id.rel_enter_car);
        carLayout2 = (LinearLayout) view.findViewById(R.id.rel_enter_car2);
        carImage = (ImageView) view.findViewById(R.id.iv_car);
        nicknameView = (TextView) view.findViewById(R.id.nickname);
        welcomeView = (TextView) view.findViewById(R.id.welcome_word);
        nicknameCarView = (TextView) view.findViewById(R.id.nickname_car);
        welcomeCarView = (TextView) view.findViewById(R.id.welcome_word_car);
        bigCarView = (ImageView) view.findViewById(R.id.iv_big_car);
        carRootLayout.setVisibility(View.GONE);
        carImage.setVisibility(View.INVISIBLE);
        bigCarView.setVisibility(View.INVISIBLE);
        avatarCarView = (ImageView) view.findViewById(R.id.iv_avatar_car);
        wealthGradeCarView = (ImageView) view.findViewById(R.id.iv_wealth_grade_car);
        addView(view);
    }

    /**
     * Maps "1" to "7" to the titles from knight up to emperor and anything else to "未知贵族"; a null
     * level throws NullPointerException, since Java switches on strings by calling hashCode.
     */
    public static String getNobilityName(String noble_level) {
        String name = "未知贵族";
        switch (noble_level) {
            case "1":
                name = "骑士";
                break;
            case "2":
                name = "子爵";
                break;
            case "3":
                name = "伯爵";
                break;
            case "4":
                name = "侯爵";
                break;
            case "5":
                name = "公爵";
                break;
            case "6":
                name = "国王";
                break;
            case "7":
                name = "皇帝";
                break;
            default:
                break;
        }
        return name;

    }

    /**
     * Only levels "3" to "7" have banner backgrounds; every other level returns 0, which callers
     * pass straight to setBackgroundResource.
     */
    public static int getNobilityDrawable(String noble_level) {
        int drawable = 0;
        switch (noble_level) {
            case "3":
                drawable = R.drawable.cr_enter_count;
                break;
            case "4":
                drawable = R.drawable.cr_enter_marquis;
                break;
            case "5":
                drawable = R.drawable.cr_enter_duke;
                break;
            case "6":
                drawable = R.drawable.cr_enter_king;
                break;
            case "7":
                drawable = R.drawable.cr_enter_emperor;
                break;
            default:
                break;
        }
        return drawable;
    }

    /**
     * Set on each car run and read by the drift animator to decide whether carLayout or the whole
     * carRootLayout moves.
     */
    private boolean luxuryCar;

    /**
     * 播放贵族动画
     */
    public AnimatorSet playCarAnimation() {
        // Requires setModel to have run, because member is dereferenced at once. The set is
        // started before it is returned, so callers get a running animation they can listen to or
        // cancel.
        final AnimatorSet animatorSet = new AnimatorSet();
        // The car path needs a non-empty vehicle id, an existing config.json, a parsed carConfig,
        // an existing sprite image named by the config, and index 0; any failure shows the plain
        // banner instead.
        if (member.userExt.vehicle != null && !StringUtils.isNullString(member.userExt.vehicle.getId()) && new File(StorageUtils2.giftSrcCarsDir+"anim_car_"+member.userExt.vehicle.getId()+"/"+"config.json").exists()
                && carConfig != null && new File(StorageUtils2.giftSrcCarsDir+"anim_car_"+member.userExt.vehicle.getId()+"/"+carConfig.getImageName()).exists()
                && index == 0) {
            carRootLayout.setVisibility(View.VISIBLE);
            // Translations left over from a previous run are reset so each run starts from the
            // layout position.
            carRootLayout.setTranslationX(0);
            carLayout.setTranslationX(0);


            // Config values are in seconds, so 0.5 becomes 500 ms; unlike animDuration these three
            // have no fallback for zero or negative values.
            enterDuration = (int) (carConfig.getEnterDuration() * 1000);
            stopDuration = (int) (carConfig.getStopDuration() * 1000);
            outDuration = (int) (carConfig.getOutDuration() * 1000);
            animDuration = (carConfig.getAnimDuration() > 0 ? (int) (carConfig.getAnimDuration() * 1000) : 3500);


            // Stays 0 for non-luxury cars or when reading the image throws, which moves startX to
            // the screen centre.
            int width = 0;
            if ("luxury".equals(member.userExt.vehicle.getGifttype())) {
                luxuryCar = true;
                try {
                    String filePath = StorageUtils2.giftSrcCarsDir+"anim_car_"+member.userExt.vehicle.getId()+"/"+carConfig.getImageName();
                    AppLogs.log(5,"Dev_","filePath=="+filePath);
                    FileInputStream stream = new FileInputStream(new File(filePath));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the image size is read, not its pixels. The
                    // sheet is a grid of colCount by lineCount frames, so a 2000x1200 sheet with 5
                    // columns and 4 lines gives 400x300 frames.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(stream, null, options);
                    int w = options.outWidth / carConfig.getColCount();
                    int h = (options.outHeight / carConfig.getLineCount());

                    RelativeLayout.LayoutParams bigCarLayoutParams = (RelativeLayout.LayoutParams) bigCarView.getLayoutParams();
                    // Mode 0 sizes the view at 2.5 frames, so 400x300 becomes 1000x750, and lowers
                    // it by 120dp on screens up to 720px wide or by 80dp on wider ones. Mode 1
                    // makes a screen-wide square lowered 100dp; any other value keeps the current
                    // layout params.
                    if (carConfig.getIsFullScreen() == 0) {
                        bigCarLayoutParams.width = (int) (w * 2.5);
                        bigCarLayoutParams.height = (int) (h * 2.5);
                        if (ApplicationBase.screenWidth <= 720) {
                            bigCarLayoutParams.bottomMargin = marginBottom - AppUtils.dpToPx(context, 120f);
                        } else {
                            bigCarLayoutParams.bottomMargin = marginBottom - AppUtils.dpToPx(context, 80f);
                        }
                    } else if (1 == carConfig.getIsFullScreen()) {
                        bigCarLayoutParams.width = ApplicationBase.screenWidth;
                        bigCarLayoutParams.height = ApplicationBase.screenWidth;
                        bigCarLayoutParams.bottomMargin = -AppUtils.dpToPx(context, 100f);
                    }
                    width = bigCarLayoutParams.width;
                    bigCarView.setLayoutParams(bigCarLayoutParams);


                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carRootLayout.getLayoutParams();
                    // The car banner text row sits 20dp above marginBottom, the same offset the
                    // plain banner uses.
                    layoutParams.bottomMargin = marginBottom + AppUtils.dpToPx(context, 20f);
                    carRootLayout.setLayoutParams(layoutParams);

                    // Luxury cars keep only 10dp right padding, while other cars reserve 68dp,
                    // presumably the room the small carImage takes.
                    carLayout.setPadding(0, 0, AppUtils.dpToPx(context, 10), 0);
                } catch (IOException ignored) {
                    // width stays 0 when the image can't be read
                }
            } else {
                luxuryCar = false;
                bigCarView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams carRootLayoutParams = (RelativeLayout.LayoutParams) carRootLayout.getLayoutParams();
                carRootLayoutParams.bottomMargin = marginBottom + AppUtils.dpToPx(context, 20f);
                carRootLayout.setLayoutParams(carRootLayoutParams);

                carLayout.setPadding(0, 0, AppUtils.dpToPx(context, 68), 0);
            }

            // Integer arithmetic: on a 1080px screen with width 1000, startX is 1080 - 40 = 1040;
            // with width 0 it is 1080 - 540 = 540.
            final int startX = ApplicationBase.screenWidth - (ApplicationBase.screenWidth - width) / 2;
            final int startY = -AppUtils.dpToPx(context, 60);
            int targetX = 0;
            if (1 == carConfig.getIsFullScreen()) {
                targetX = 0;
            } else {
                // Non-full-screen cars stop 70dp right of their layout position; full-screen cars
                // stop at 0.
                targetX = AppUtils.dpToPx(context, 70);
            }
            // The exit ends as far left of the origin as the entry began to its right, for example
            // -1040 for startX 1040.
            final int stepX = -startX;
            final int stepY = -AppUtils.dpToPx(context, 60);
            final int finalTargetX = targetX;


            // At 3x density stepY is -180px, so finalY is -18 and exitY is -18 + 180 - 18 = 144;
            // the car rests slightly raised and drops while leaving.
            final int finalY = stepY / 10;
            final int exitY = finalY - stepY + finalY;//移除屏幕后，y坐标
            // Its values are never read. It only places bigCarView at startX and startY when it
            // starts, and it gives the Y and X entry animators a 500 ms anchor to follow.
            ValueAnimator carBigStartAnimator = ValueAnimator.ofFloat(0, 100);
            carBigStartAnimator.setTarget(bigCarView);
            carBigStartAnimator.setDuration(500);
            carBigStartAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bigCarView.setTranslationX(startX);
                    bigCarView.setTranslationY(startY);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // The first update while bigCarView is not VISIBLE starts the sprite playback; the
            // playback's runnable makes the view VISIBLE, which the check relies on.
            final ValueAnimator carBigXAnimator = ValueAnimator.ofFloat(startX, targetX);
            carBigXAnimator.setTarget(bigCarView);
            carBigXAnimator.setDuration(enterDuration);
            carBigXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    bigCarView.setTranslationX((float) valueAnimator.getAnimatedValue());
                    if (bigCarView.getVisibility() != VISIBLE && member != null && member.userExt != null && member.userExt.vehicle != null && carConfig != null) {
                        String big_filePath = StorageUtils2.giftSrcCarsDir + "anim_car_" + member.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                        AppLogs.log(5, "Dev_", "big_filePath==" + big_filePath);
                        // Frame delay is animDuration / totalCount, reduced by 5 ms when above 30:
                        // 3500/50 = 70 gives 65, 3500/140 = 25 stays 25. A totalCount of 0 throws
                        // ArithmeticException.
                        ImageAnimUtils.loadRegionsFromFile(new File(big_filePath), carConfig.getColCount(), carConfig.getLineCount(), carConfig.getTotalCount(), animDuration / carConfig.getTotalCount() <= 30 ? (animDuration / carConfig.getTotalCount()) : (animDuration / carConfig.getTotalCount() - 5), 0, bigCarView, new Runnable() {
                            @Override
                            public void run() {
                                bigCarView.setVisibility(View.VISIBLE);
                            }
                        }, null);
                    }
                }
            });

            // Runs alongside the X animator after the start anchor, so the car moves diagonally
            // from startY to finalY.
            final ValueAnimator carBigYAnimator = ValueAnimator.ofFloat(startY, finalY);
            carBigYAnimator.setTarget(bigCarView);
            carBigYAnimator.setDuration(enterDuration);
            carBigYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    bigCarView.setTranslationY((float) valueAnimator.getAnimatedValue());
                }
            });

            final ValueAnimator carBigScaleAnimator = ValueAnimator.ofFloat(0, 1);
            carBigScaleAnimator.setTarget(bigCarView);
            carBigScaleAnimator.setDuration(enterDuration);
            carBigScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    bigCarView.setScaleX((float) valueAnimator.getAnimatedValue());
                    bigCarView.setScaleY((float) valueAnimator.getAnimatedValue());
                }
            });

            // Its value is ignored; every frame pins the car at its resting point for
            // stopDuration.
            final ValueAnimator carBigHoldAnimator = ValueAnimator.ofFloat(0, 100);
            carBigHoldAnimator.setTarget(bigCarView);
            carBigHoldAnimator.setDuration(stopDuration);
            carBigHoldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    bigCarView.setTranslationY(finalY);
                    bigCarView.setTranslationX(finalTargetX);
                }
            });

            // The X and Y exits both follow the hold, so together they move the car left and down
            // over outDuration.
            final ValueAnimator carBigExitXAnimator = ValueAnimator.ofFloat(targetX, stepX);
            carBigExitXAnimator.setTarget(bigCarView);
            carBigExitXAnimator.setDuration(outDuration);
            carBigExitXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    bigCarView.setTranslationX((float) valueAnimator.getAnimatedValue());
                }
            });

            final ValueAnimator carBigExitYAnimator = ValueAnimator.ofFloat(finalY, exitY);
            carBigExitYAnimator.setTarget(bigCarView);
            carBigExitYAnimator.setDuration(outDuration);
            carBigExitYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    bigCarView.setTranslationY((float) valueAnimator.getAnimatedValue());
                }
            });


            // The small car slides in from a third of the screen width, using integer division,
            // while rising 20px with the Y animator below.
            final ValueAnimator carImageXAnimator = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 3, 0);
            carImageXAnimator.setTarget(carImage);
            carImageXAnimator.setDuration(enterDuration);
            carImageXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carImage.setTranslationX((float) valueAnimator.getAnimatedValue());
                    if (carImage.getVisibility() != VISIBLE) {
                        AppLogs.log(5, "Dev_", "carStart");
                        // Unlike the big car, the frame delay here spreads a fixed 1500 ms over
                        // the frames, for example 1500/30 = 50 ms per frame.
                        ImageAnimUtils.loadRegionsFromFile(new File(StorageUtils2.giftSrcCarsDir + "anim_car_" + member.userExt.vehicle.getId() + "/" + carConfig.getImageName()), carConfig.getColCount(), carConfig.getLineCount(), carConfig.getTotalCount(), (int) 1500 / carConfig.getTotalCount(), 0, carImage, new EnterFrameLayout3ShowRunnable(EnterFrameLayout3.this), null);
                    }
                }
            });

            final ValueAnimator carImageYAnimator = ValueAnimator.ofFloat(-20, 0);
            carImageYAnimator.setTarget(carImage);
            carImageYAnimator.setDuration(enterDuration);
            carImageYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carImage.setTranslationY((float) valueAnimator.getAnimatedValue());
                }
            });

            // The first stage of both car variants: the text row slides in from the right edge
            // over 500 ms.
            final ValueAnimator carLayoutXAnimator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, 0);
            carLayoutXAnimator.setTarget(carLayout);
            carLayoutXAnimator.setDuration(500);
            carLayoutXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carLayout.setTranslationX((float) valueAnimator.getAnimatedValue());
                }
            });
            // After the slide-in, the banner drifts 50dp left over 2500 ms. Luxury runs move only
            // carLayout; others move the whole root, carrying carImage with it.
            final ValueAnimator carRootAnimator = ValueAnimator.ofFloat(0, -AppUtils.dpToPx(context, 50));
            carRootAnimator.setTarget(carRootLayout);
            carRootAnimator.setDuration(2500);
            carRootAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (luxuryCar) {
                        carLayout.setTranslationX((float) valueAnimator.getAnimatedValue());
                    } else {
                        carRootLayout.setTranslationX((float) valueAnimator.getAnimatedValue());
                    }

                }
            });
            // Continues from -50dp to a full screen width left, moving carLayout and carImage but
            // not the root.
            final ValueAnimator carRootExitAnimator = ValueAnimator.ofFloat(-AppUtils.dpToPx(context, 50), -ApplicationBase.screenWidth);
            carRootExitAnimator.setTarget(carRootLayout);
            carRootExitAnimator.setDuration(500);
            carRootExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carLayout.setTranslationX((float) valueAnimator.getAnimatedValue());
                    carImage.setTranslationX((float) valueAnimator.getAnimatedValue());
                }
            });

            // Luxury timeline: the start anchor and text slide run at 0 ms, the big car's Y and X
            // entry at 500 ms, then hold, then both exits. Other cars: carImage X and Y run after
            // the text slide. Both then drift and exit, giving 500 + 2500 + 500 = 3500 ms for the
            // text row.
            if (luxuryCar) {
                animatorSet.play(carBigStartAnimator).with(carLayoutXAnimator);
                animatorSet.play(carBigYAnimator).after(carBigStartAnimator);
                animatorSet.play(carBigXAnimator).after(carBigStartAnimator);
                animatorSet.play(carBigHoldAnimator).after(carBigXAnimator);
                animatorSet.play(carBigExitXAnimator).after(carBigHoldAnimator);
                animatorSet.play(carBigExitYAnimator).after(carBigHoldAnimator);
            } else {
                animatorSet.play(carImageXAnimator).after(carLayoutXAnimator);
                animatorSet.play(carImageXAnimator).with(carImageYAnimator);
            }
            animatorSet.play(carRootAnimator).after(carLayoutXAnimator);
            animatorSet.play(carRootExitAnimator).after(carRootAnimator);
        } else {
            enterLayout.setVisibility(View.VISIBLE);
            // The plain banner sits 20dp above marginBottom, matching the car banner.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterLayout.getLayoutParams();
            layoutParams.bottomMargin = marginBottom + AppUtils.dpToPx(context, 20f);
            enterLayout.setLayoutParams(layoutParams);
            int layoutWidth = AppUtils.measureViewWidth(enterLayout);
            int whiteLightViewWidth = AppUtils.measureViewWidth(whiteLightView);
            // Timeline: slide from the right edge to x=100 in 250 ms, creep from 98 to 50 over
            // 1500 ms while the white light sweeps from just off the banner's left edge to its
            // width, then leave to -layoutWidth in 250 ms, 2000 ms in all.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(enterLayout, "x", ApplicationBase.screenWidth, 100);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(enterLayout, "x", 98, 50);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(enterLayout, "x", 50, -layoutWidth);
            ObjectAnimator objectAnimatorWhiteLight = ObjectAnimator.ofFloat(whiteLightView, "x", -whiteLightViewWidth, layoutWidth);
            objectAnimator.setDuration(250);
            objectAnimator2.setDuration(1500);
            objectAnimator3.setDuration(250);
            objectAnimatorWhiteLight.setDuration(1500);
            animatorSet.play(objectAnimator2).after(objectAnimator);
            animatorSet.play(objectAnimatorWhiteLight).with(objectAnimator2);
            animatorSet.play(objectAnimator3).after(objectAnimator2);
        }

        // onAnimationEnd also fires when the set is cancelled. Hiding both sprite views makes the
        // next run's update listeners see them as non-VISIBLE and load their frames again.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                bigCarView.setVisibility(View.INVISIBLE);
                carImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        animatorSet.start();
        return animatorSet;
    }
}
