/*
 * Shows a member's entrance banner in a live room. setModel fills one of two layouts from a
 * ChatRoomMember: a car layout when the member's vehicle has a config.json under the animation
 * directory, otherwise a plain banner. startEnterAnimation then builds and starts an AnimatorSet
 * for the same choice, taking durations and the sprite-sheet grid from the CarConfig that setModel
 * parsed. setModel must therefore run before startEnterAnimation; the two share currentMember,
 * carConfig and enterIndex. Clicks on the car avatar or nickname go to an EventCallback, and the
 * animating flag follows the running set.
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
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.parser.JsonParser;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.entity.CarConfig;
import com.obdario.live.entity.LiveCar;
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

public class EnterFrameLayout extends FrameLayout implements View.OnClickListener {

	private Context				context;
	private LayoutInflater		inflater;

	/**
	 * Set by setModel and read by onClick and startEnterAnimation; startEnterAnimation
	 * dereferences it without a check, so a model must be set first.
	 */
	private ChatRoomMember		currentMember;

	/**
	 * Used for the car avatar: one placeholder drawable covers empty URI, loading and failure, and
	 * RGB_565 stores two bytes per pixel.
	 */
	private DisplayImageOptions	avatarOptions		= null;

	private Gson gson;
	/**
	 * Replaced only when setModel opens config.json; if the file can't be opened it keeps the
	 * previously parsed value.
	 */
	private CarConfig carConfig;
	private WealthGrade wealthGrade;

	/**
	 * Pixel offset added to the bottom margins of carRoot, enterRoot and the big car image, so the
	 * banner sits above whatever the host places there.
	 */
	private int					marginBottom		= 0;

	/**
	 * True from the set's start callback until its end callback; exposed through isAnimating.
	 */
	private boolean				animating			= false;

	/**
	 * Defaults to 0; setEnterIndex stores only the value 1, and any non-zero value sends
	 * startEnterAnimation down the plain banner path even when a car is available.
	 */
	private int					enterIndex			= 0;

	private int					enterDuration		= 500;					//进场动画时间
	/**
	 * Stored in milliseconds; the car path overwrites them from carConfig seconds times 1000, and
	 * animDuration falls back to 3500 when the config gives zero or less.
	 */
	private int					stopDuration		= 2500;
	private int					outDuration			= 500;
	private int					animDuration		= 3500;


	private RelativeLayout		enterRoot;
	private LinearLayout		enterBg;
	private TextView			nicknameText;
	private TextView			enterText;
	private ImageView			wealthGradeImage;
	private ImageView			goldImage;
	private ImageView			vipImage;
	private ImageView			nobleImage;
	private ImageView			whiteLightImage;

	private RelativeLayout		carRoot;
	private RelativeLayout		carLayout;
	ImageView carImage;
	private ImageView			bigCarImage;
	private ImageView			carAvatar;
	private ImageView			carWealthImage;
	private ImageView			carGoldImage;
	private ImageView			carVipImage;
	private TextView			carNickname;
	private TextView			carDesc;
	/**
	 * Recomputed on every car animation from the vehicle gift type; decides whether rootMove
	 * translates only carLayout or the whole carRoot.
	 */
	private boolean				isLuxury;
	EventCallback callBack;

	public EnterFrameLayout(Context context) {
		this(context, null);
	}

	/**
	 * Both root layouts start GONE and both car images INVISIBLE; the animators later treat "not
	 * VISIBLE" as the cue to start a frame animation.
	 */
	public EnterFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ms_common_def_header2).showImageOnLoading(R.drawable.ms_common_def_header2)
				.showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 90)))
				.showImageForEmptyUri(R.drawable.ms_common_def_header2).showImageOnLoading(R.drawable.ms_common_def_header2)
				.showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		new JsonParser().init();
		// Resolves a wealth property string to a badge URL in setModel.
		wealthGrade = new WealthGrade();

		// Inflated without attaching and added at the end of the constructor; the later casts of
		// these views' params to RelativeLayout.LayoutParams rely on their parents in this layout
		// being RelativeLayouts.
		View view = inflater.inflate(R.layout.enter_animation, this, false);
		enterRoot = (RelativeLayout) view.findViewById(R.id.rel_enter);
		enterRoot.setVisibility(View.GONE);
		enterBg = (LinearLayout) view.findViewById(R.id.ll_enter_bg);

		nicknameText = (TextView) view.findViewById(R.id.tv_live_enter_nickaname);
		enterText = (TextView) view.findViewById(R.id.tv_enter_text);
		wealthGradeImage = (ImageView) view.findViewById(R.id.iv_wealth_grade);
		goldImage = (ImageView) view.findViewById(R.id.iv_gold);
		vipImage = (ImageView) view.findViewById(R.id.iv_vip);
		nobleImage = (ImageView) view.findViewById(R.id.iv_noble);
		whiteLightImage = (ImageView) view.findViewById(R.id.iv_white_light);

		///////////////////car
		carRoot = (RelativeLayout) view.findViewById(R.id.rel_enter_root_car);
		carLayout = (RelativeLayout) view.findViewById(R.id.rel_enter_car);
		carImage = (ImageView) view.findViewById(R.id.iv_car);
		bigCarImage = (ImageView) view.findViewById(R.id.iv_big_car);
		carRoot.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps their layout space while the visibility check in the
		// update listeners is still pending.
		carImage.setVisibility(View.INVISIBLE);
		bigCarImage.setVisibility(View.INVISIBLE);
		carAvatar = (ImageView) view.findViewById(R.id.iv_avatar_car);
		carAvatar.setOnClickListener(this);
		carWealthImage = (ImageView) view.findViewById(R.id.iv_wealth_grade_car);
		carGoldImage = (ImageView) view.findViewById(R.id.iv_gold_car);
		ImageView	carNobleImage = (ImageView) view.findViewById(R.id.iv_noble_car);
		carVipImage = (ImageView) view.findViewById(R.id.iv_vip_car);
		carNickname = (TextView) view.findViewById(R.id.tv_nickname_car);
		carNickname.setOnClickListener(this);
		carDesc = (TextView) view.findViewById(R.id.tv_desc_car);
		addView(view);
	}

	public void setCallBack(EventCallback callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onClick(View view) {
		// Both the avatar and the nickname lead to the same event, code 100, carrying a
		// ChatMessage whose sender is the member id prefixed with "chatroom_"; nothing is sent
		// without a callback, a model and a non-empty userid.
		switch (view.getId()) {
			case R.id.iv_avatar_car:
			case R.id.tv_nickname_car:
				if (callBack != null && currentMember != null && !TextUtils.isEmpty(currentMember.userid)) {
					ChatMessage message = new ChatMessage();
					message.setFromUserid("chatroom_" + currentMember.userid);
					message.setShowName(StringUtils.emptyIfNull(currentMember.nickname));
					callBack.onEventDetail(100, message, null, null);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only the value 1 has an effect: it is stored and the same bold label is written into both
	 * the nickname and the enter text.
	 */
	public void setEnterIndex(int enterIndex) {
		if (enterText == null) {
			return;
		}
		if (enterIndex == 1) {//显示“来了”
			this.enterIndex = enterIndex;
			SpannableStringBuilder enterBuilder = new SpannableStringBuilder("来了");
			// The bold span covers indices 0 to 2, the whole two-character label.
			enterBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nicknameText.setText(enterBuilder);
			enterText.setText(enterBuilder);
		}
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	/**
	 * The member, its userExt and the propertys list are dereferenced without checks. A vehicle
	 * with id "7" takes the car branch only if animBaseDir + "anim_car_7/config.json" exists.
	 */
	public void setModel(ChatRoomMember member) {
		AppLogs.log(Log.WARN,"Milo_","model=="+member.toString());
		this.currentMember = member;
		LiveCar vehicle = member.userExt.vehicle;
		if(vehicle != null && !StringUtils.isNullString(vehicle.getId()) &&
				new File(StorageUtils2.animBaseDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/config.json").exists()){//有座驾且礼物ID命名的文件夹存在

			// All badges are hidden first so a view reused for a new member drops the old badges;
			// the loop below may show them again.
			carGoldImage.setVisibility(View.GONE);
			carWealthImage.setVisibility(View.GONE);
			carVipImage.setVisibility(View.GONE);
			ArrayList<String> propertys = member.userExt.propertys;
			// Properties are matched by substring in a fixed order, so a string containing both
			// "wealth" and "vip" takes only the wealth branch.
			for (int i = 0; i < propertys.size(); i++) {
				String str = propertys.get(i);
				//财富
				if (str.contains("wealth")) {
					if(StringUtils.isNotNullString(wealthGrade.getWealthUrl(str))){
						carWealthImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(str), carWealthImage, DisplayOptions.rgb565Options);
					}else{
						carWealthImage.setVisibility(View.GONE);
					}
				} else if (str.contains("vip")) {
					str.split("_");
					// Any property containing "vip" shows the VIP badge; the gold badge stays
					// hidden either way.
					carVipImage.setVisibility(View.VISIBLE);
				} else if (str.contains("gold")) {
					str.split("_");
					carGoldImage.setVisibility(View.GONE);
				} else if (str.contains("nobleLevel")) {
				}
			}
			// The anim value is parsed with parseIntOrZero and picks the car background; levels 5
			// and 6 also hide the wealth badge set by the loop. Any other value, 0 included, keeps
			// the background already on the view.
			if (1 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				carLayout.setBackgroundResource(R.drawable.car_enter_animation_0_bj);
			}else if (2 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				carLayout.setBackgroundResource(R.drawable.car_enter_animation_10_bj);
			}else if (3 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				carLayout.setBackgroundResource(R.drawable.car_enter_animation_22_bj);
			}else if (4 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				carLayout.setBackgroundResource(R.drawable.car_enter_animation_31_bj);
			}else if (5 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				carWealthImage.setVisibility(View.GONE);
				carLayout.setBackgroundResource(R.drawable.car_enter_animation_40_bj);
			}else if (6 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				carLayout.setBackgroundResource(R.drawable.car_enter_animation_0_bj);
				carWealthImage.setVisibility(View.GONE);
			}

			if (!StringUtils.isNullString(member.nickname)) {
				SpannableStringBuilder nickNameSpanBuilder = new SpannableStringBuilder(member.nickname);
				nickNameSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, member.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				carNickname.setText(nickNameSpanBuilder);
			}
			// The description wraps the vehicle's car name, and the bold span runs over the whole
			// string.
			String str = "开着"+member.userExt.vehicle.getCarname()+"来了";
			SpannableStringBuilder descSpanBuilder = new SpannableStringBuilder(str);
			descSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			carDesc.setText(descSpanBuilder);

			// A null or empty avatar is passed as "", which makes the loader show the empty-URI
			// placeholder.
			ImageLoader.getInstance().displayImage(StringUtils.isNullString(member.avatar) ? "" : member.avatar, carAvatar, avatarOptions);
			if(gson==null){
				gson = new Gson();
			}
			try {
				// Gson fills carConfig straight from the file reader; only a missing file is
				// caught here.
				FileReader fileReader = new FileReader(StorageUtils2.animBaseDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/config.json");
				carConfig = gson.fromJson(fileReader, CarConfig.class);
			} catch (FileNotFoundException e) {
			}

		}else {//无座驾或者资源文件不存在
			// Plain banner branch: badges are reset the same way, and the wealth badge is shown
			// only when its URL passes the URL check.
			wealthGradeImage.setVisibility(View.GONE);
			goldImage.setVisibility(View.GONE);
			vipImage.setVisibility(View.GONE);
			nobleImage.setVisibility(View.GONE);
			ArrayList<String> propertys = member.userExt.propertys;
			for (int i = 0; i < propertys.size(); i++) {
				String str = propertys.get(i);
				//财富
				if (str.contains("wealth")) {
					if(com.obdario.control.util.StringUtils.isValidUrl(wealthGrade.getWealthUrl(str))){
						wealthGradeImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(str), wealthGradeImage, DisplayOptions.rgb565Options);
						AppLogs.log(Log.WARN,"Milo_", "url=="+wealthGrade.getWealthUrl(str));
					}
				} else if (str.contains("vip")) {
					str.split("_");
				} else if (str.contains("gold")) {
					str.split("_");
				} else if (str.contains("nobleLevel")) {
					str.split("_");
				}
			}
			//判断特效等级
			 if (1 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				enterBg.setBackgroundResource(R.drawable.enter_animation_7_bj);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterBg.getLayoutParams();
				layoutParams.leftMargin = -AppUtils.dpToPx(context, 12);
				enterBg.setLayoutParams(layoutParams);
				enterBg.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
			}else if (2 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				enterBg.setBackgroundResource(R.drawable.enter_animation_16_bj);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterBg.getLayoutParams();
				layoutParams.leftMargin = -AppUtils.dpToPx(context, 12);
				enterBg.setLayoutParams(layoutParams);
				enterBg.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
			}else if (3 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				enterBg.setBackgroundResource(R.drawable.enter_animation_28_bj);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterBg.getLayoutParams();
				layoutParams.leftMargin = -AppUtils.dpToPx(context, 12);
				enterBg.setLayoutParams(layoutParams);
				enterBg.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
			}else if (4 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterBg.getLayoutParams();
				layoutParams.leftMargin = -AppUtils.dpToPx(context, 12);
				enterBg.setLayoutParams(layoutParams);
				enterBg.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
				enterBg.setBackgroundResource(R.drawable.enter_animation_34_bj);
			}else if (5 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				enterBg.setBackgroundResource(R.drawable.enter_animation_40_bj);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterBg.getLayoutParams();
				layoutParams.leftMargin = -AppUtils.dpToPx(context, 12);
				enterBg.setLayoutParams(layoutParams);
				enterBg.setPadding(AppUtils.dpToPx(context, 10), 0, 0, 0);
			}else if (6 == StringUtils.parseIntOrZero(this.currentMember.userExt.anim)){
				enterBg.setBackgroundResource(R.drawable.enter_animation_diamond_bj);
				wealthGradeImage.setVisibility(View.GONE);
				 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterBg.getLayoutParams();
				 layoutParams.leftMargin = 0;
				 enterBg.setLayoutParams(layoutParams);
				 enterBg.setPadding(AppUtils.dpToPx(context, 5), 0, 0, 0);
			}


			// With an empty nickname the text from the previous member stays in place.
			if (!StringUtils.isNullString(member.nickname)) {
				SpannableStringBuilder nickNameSpanBuilder = new SpannableStringBuilder(member.nickname);
				nickNameSpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, member.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nicknameText.setText(nickNameSpanBuilder);
			}
		}
	}

	/**
	 * Builds, starts and returns the set. The car path needs a vehicle id, config.json, a parsed
	 * carConfig, the sprite image named by the config, and enterIndex 0; otherwise the plain
	 * banner slides through.
	 */
	public AnimatorSet startEnterAnimation() {
		AnimatorSet set = new AnimatorSet();
		LiveCar vehicle = currentMember.userExt.vehicle;
		if (vehicle != null && !StringUtils.isNullString(vehicle.getId()) &&
				new File(StorageUtils2.animBaseDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/config.json").exists() &&
				carConfig != null &&
				new File(StorageUtils2.animBaseDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()).exists() &&
				enterIndex == 0) {//有座驾且对应的文件夹存在
											//初始化
			carRoot.setVisibility(View.VISIBLE);
			// Translations are reset because the previous run left carRoot and carLayout shifted
			// off their rest positions.
			carRoot.setTranslationX(0);
			carLayout.setTranslationX(0);
			//读取配置文件,设置动画时间
			enterDuration = (int) (carConfig.getEnterDuration() * 1000);
			stopDuration = (int) (carConfig.getStopDuration() * 1000);
			outDuration = (int) (carConfig.getOutDuration() * 1000);
			animDuration = (int) (carConfig.getAnimDuration() > 0 ? carConfig.getAnimDuration() * 1000 : 3500);
			int width = 0;
			if ("luxury".equals(this.currentMember.userExt.vehicle.getGifttype())) {
				// 豪华座驾
				isLuxury = true;
				try {
					String filePath = StorageUtils2.animBaseDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
					AppLogs.log(Log.WARN,"Milo_","filePath=="+filePath);
					FileInputStream fis = new FileInputStream(new File(filePath));
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds only the image size is read into outWidth and
					// outHeight, and no pixels are allocated.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(fis, null, options);
					int imgWidth = options.outWidth;
					int imgHeight = options.outHeight;
					// The sheet holds colCount by lineCount frames; for example 2000x1200 with 5
					// columns and 4 lines gives 400x300 per frame.
					int regionWidth = imgWidth / carConfig.getColCount();//每帧的宽
					int regionHeight = imgHeight / carConfig.getLineCount();//每帧的高
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigCarImage.getLayoutParams();
					//设置大图的宽高
					if (carConfig.getIsFullScreen() == 0) {
						layoutParams.width = (int) (regionWidth * 2.5);
						layoutParams.height = (int) (regionHeight * 2.5);
						if (ApplicationBase.screenWidth <= 720) {
							layoutParams.bottomMargin = marginBottom - AppUtils.dpToPx(context, 120) + AppUtils.dpToPx(context, carConfig.getOffsetY());
						} else {
							layoutParams.bottomMargin = marginBottom - AppUtils.dpToPx(context, 80) + AppUtils.dpToPx(context, carConfig.getOffsetY());
						}
					} else if(1 == carConfig.getIsFullScreen()){
						layoutParams.width = ApplicationBase.screenWidth;
						layoutParams.height = ApplicationBase.screenWidth;
						layoutParams.bottomMargin = -AppUtils.dpToPx(context,100)  + AppUtils.dpToPx(context, carConfig.getOffsetY());
					}
					// This width sets the big car's start X; it stays 0 on the normal path or when
					// reading the image fails.
					width = layoutParams.width;
					bigCarImage.setLayoutParams(layoutParams);
					RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) carRoot.getLayoutParams();
					LayoutParams.bottomMargin = marginBottom + AppUtils.dpToPx(context, 20);
					carRoot.setLayoutParams(LayoutParams);
					carLayout.setPadding(0, 0, AppUtils.dpToPx(context, 10), 0);
				} catch (IOException e) {
				}
			} else {
				// 普通座驾
				isLuxury = false;
				// Normal cars never use the big image, and the wider 68dp right padding leaves
				// room inside the banner for the small car.
				bigCarImage.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carRoot.getLayoutParams();
				layoutParams.bottomMargin = marginBottom + AppUtils.dpToPx(context, 20);
				carRoot.setLayoutParams(layoutParams);
				carLayout.setPadding(0, 0, AppUtils.dpToPx(context, 68), 0);
			}

			// Starts the big image off to the right: with a 1080px screen and width 1000, 1080 -
			// (1080 - 1000) / 2 = 1040; with width 0 it is 540.
			int bigcarXStart = ApplicationBase.screenWidth - (ApplicationBase.screenWidth - width) / 2;
			int bigcarXEnd;
			if (1 == carConfig.getIsFullScreen()){
				bigcarXEnd = 0;
			}else {
				bigcarXEnd = 0 + AppUtils.dpToPx(context, 70);
			}
			// Vertical path is in pixels: at 3 px per dp, start -180 and end -18.
			int bigcarYStart = -(AppUtils.dpToPx(context, 60));
			int bigcarYEnd = bigcarYStart / 10;

			//大跑车起始位置
			ValueAnimator bigcarStart = ValueAnimator.ofFloat(0, 100);
			bigcarStart.setTarget(bigCarImage);
			bigcarStart.setDuration(500);
			bigcarStart.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
					bigCarImage.setTranslationX(bigcarXStart);
					bigCarImage.setTranslationY(bigcarYStart);
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {

				}
				@Override
				public void onAnimationEnd(Animator arg0) {

				}
				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			//大跑车X轴进入
			ValueAnimator bigCarXIn = ValueAnimator.ofFloat(bigcarXStart, bigcarXEnd);
			bigCarXIn.setTarget(bigCarImage);
			bigCarXIn.setDuration(enterDuration);
			bigCarXIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bigCarImage.setTranslationX((float) animation.getAnimatedValue());
					// The frame animation is started while the image is not yet VISIBLE; the
					// Runnable then makes it visible, after which further updates skip the load.
					if (bigCarImage.getVisibility() != View.VISIBLE) {
						String bigFilePath =StorageUtils2.animBaseDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
						AppLogs.log(Log.WARN,"Milo_","big_filePath=="+bigFilePath);
						ImageAnimUtils.loadRegionsFromFile(new File(bigFilePath),
								carConfig.getColCount(),
								carConfig.getLineCount(),
								carConfig.getTotalCount(),//总帧数
								animDuration / carConfig.getTotalCount() <= 30 ? animDuration / carConfig.getTotalCount() : animDuration / carConfig.getTotalCount() - 5,//每帧时长
								0,
								bigCarImage, new Runnable() {
									@Override
									public void run() {
										bigCarImage.setVisibility(View.VISIBLE);
									}
								}, null);
					}
				}
			});
			//大跑车Y轴进入
			ValueAnimator bigCarYIn = ValueAnimator.ofFloat(bigcarYStart, bigcarYEnd);
			bigCarYIn.setTarget(bigCarImage);
			bigCarYIn.setDuration(enterDuration);
			bigCarYIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bigCarImage.setTranslationY((float) animation.getAnimatedValue());

				}
			});
			//大跑车缩放
			ValueAnimator bigCarStop = ValueAnimator.ofFloat(0, 1f);
			bigCarStop.setTarget(bigCarImage);
			bigCarStop.setDuration(enterDuration);
			bigCarStop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bigCarImage.setScaleX((float) animation.getAnimatedValue());
					bigCarImage.setScaleY((float) animation.getAnimatedValue());
				}
			});
			//大跑车停留
			ValueAnimator bigCarStopDuration = ValueAnimator.ofFloat(0, 100);
			bigCarStopDuration.setTarget(bigCarImage);
			bigCarStopDuration.setDuration(stopDuration);
			// Re-applies the end offsets on every frame, holding the big image still for
			// stopDuration.
			bigCarStopDuration.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bigCarImage.setTranslationY(bigcarYEnd);
					bigCarImage.setTranslationX(bigcarXEnd);
				}
			});
			//大跑车X轴飞出
			ValueAnimator bigCarXOut = ValueAnimator.ofFloat(bigcarXEnd, -bigcarXStart);
			bigCarXOut.setTarget(bigCarImage);
			bigCarXOut.setDuration(outDuration);
			bigCarXOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bigCarImage.setTranslationX((float) animation.getAnimatedValue());
				}
			});
			//大跑车Y轴飞出
			ValueAnimator bigCarYOut = ValueAnimator.ofFloat(bigcarYEnd, bigcarYEnd - bigcarYStart + bigcarYEnd);
			bigCarYOut.setTarget(bigCarImage);
			bigCarYOut.setDuration(outDuration);
			bigCarYOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					bigCarImage.setTranslationY((float) animation.getAnimatedValue());
				}
			});
			//小跑车X轴进入
			ValueAnimator smallCarXIn = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 3, 0);
			smallCarXIn.setTarget(carImage);
			smallCarXIn.setDuration(enterDuration);
			smallCarXIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					carImage.setTranslationX((float) animation.getAnimatedValue());
					if (carImage.getVisibility() != View.VISIBLE){
						AppLogs.log(Log.WARN,"Milo_","carStart");
						ImageAnimUtils.loadRegionsFromFile(new File(StorageUtils2.animBaseDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()),
								carConfig.getColCount(),
								carConfig.getLineCount(),
								carConfig.getTotalCount(),//总帧数
								1500 / carConfig.getTotalCount(),//每帧时长
								0,
								carImage, new EnterFrameLayoutShowRunnable(EnterFrameLayout.this), null);
					}
				}
			});
			//小跑车Y轴进入
			ValueAnimator smallCarYIn = ValueAnimator.ofFloat(-20, 0);
			smallCarYIn.setTarget(carImage);
			smallCarYIn.setDuration(enterDuration);
			smallCarYIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					carImage.setTranslationY((float) animation.getAnimatedValue());
				}
			});
			//背景X轴飞入
			ValueAnimator carLayoutXIn = ValueAnimator.ofFloat(ApplicationBase.screenWidth, 0);
			carLayoutXIn.setTarget(carLayout);
			carLayoutXIn.setDuration(500);
			carLayoutXIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					carLayout.setTranslationX((float) animation.getAnimatedValue());
				}
			});
			//整个动画左移
			int move = -AppUtils.dpToPx(context, 50);
			ValueAnimator rootMove = ValueAnimator.ofFloat(0, move);
			rootMove.setTarget(carRoot);
			rootMove.setDuration(2500);
			rootMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if(isLuxury){
						carLayout.setTranslationX((float) animation.getAnimatedValue());
					}else {
						carRoot.setTranslationX((float) animation.getAnimatedValue());
					}
				}
			});
			//整个root飞出
			ValueAnimator rootOut = ValueAnimator.ofFloat(move, -ApplicationBase.screenWidth);
			rootOut.setTarget(carRoot);
			rootOut.setDuration(500);
			rootOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					carLayout.setTranslationX((float) animation.getAnimatedValue());
					carImage.setTranslationX((float) animation.getAnimatedValue());
				}
			});
			//动画设置
			if(isLuxury){
				set.play(bigcarStart).with(carLayoutXIn);
				set.play(bigCarYIn).after(bigcarStart);
				set.play(bigCarXIn).after(bigcarStart);
				set.play(bigCarStopDuration).after(bigCarXIn);
				set.play(bigCarXOut).after(bigCarStopDuration);
				set.play(bigCarYOut).after(bigCarStopDuration);
			}else {
				set.play(smallCarXIn).after(carLayoutXIn);
				set.play(smallCarXIn).with(smallCarYIn);
			}
			set.play(rootMove).after(carLayoutXIn);
			set.play(rootOut).after(rootMove);

		} else {
			// Plain path: both widths are measured so the slide-off and the light sweep cover the
			// banner's full width.
			enterRoot.setVisibility(View.VISIBLE);//老方法
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enterRoot.getLayoutParams();
			layoutParams.bottomMargin = marginBottom + AppUtils.dpToPx(context, 20);
			enterRoot.setLayoutParams(layoutParams);
			// 获取enterRoot的宽度
			int enterWidth = AppUtils.measureViewWidth(enterRoot);
			// 获取whiteLightImage的宽度
			int whiteLightWidth = AppUtils.measureViewWidth(whiteLightImage);

			// Slides from the screen's right edge to x=100 in 250ms, then from 98 to 50 over
			// 1500ms while the light sweeps from just left of the banner to its right edge, then
			// leaves to -enterWidth in 250ms, 2000ms in all.
			ObjectAnimator setFirstMove = ObjectAnimator.ofFloat(enterRoot, "x", ApplicationBase.screenWidth, 100);
			ObjectAnimator InDuration = ObjectAnimator.ofFloat(enterRoot, "x", 98, 50);
			ObjectAnimator movetoGone = ObjectAnimator.ofFloat(enterRoot, "x", 50, -enterWidth);
			ObjectAnimator changwhiteWidth = ObjectAnimator.ofFloat(whiteLightImage, "x", -whiteLightWidth, enterWidth);
			setFirstMove.setDuration(250);
			InDuration.setDuration(1500);
			movetoGone.setDuration(250);
			changwhiteWidth.setDuration(1500);
			set.play(InDuration).after(setFirstMove);
			set.play(changwhiteWidth).with(InDuration);
			set.play(movetoGone).after(InDuration);
		}

		// Car images are set INVISIBLE again at the end so the next run's visibility check
		// restarts their frame animations; the root layouts are left as they are.
		set.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
				bigCarImage.setVisibility(INVISIBLE);
				carImage.setVisibility(INVISIBLE);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				animating = true;

			}
		});
		// Returned already running, so a caller can add listeners or cancel it.
		set.start();
		return set;
	}

	/**
	 * Reflects the most recent set started here; true only between its start and end callbacks.
	 */
	public boolean isAnimating() {
		return animating;
	}

}
