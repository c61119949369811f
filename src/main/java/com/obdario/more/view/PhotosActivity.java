/*
 * Shows a list of album photos in a full-screen swipeable pager and lets the viewer like, report,
 * save or unlock the photo on screen. The list, the starting page, a source index and a room id
 * arrive as intent extras; parseIntent must run before updateViewState, which builds the pager and
 * sets the bottom bar. Page changes, like requests, double-tap broadcasts and unlock results all
 * update the shared currentPosition and currentAlbumInfo. Network callbacks hand their results to
 * a Handler, which updates the views. Closing the screen posts a result code to the user detail
 * screen's event channel.
 */
package com.obdario.more.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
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

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.android.app.util.CollectionUtils;
import base.basic.app.helper.UserTextHelper;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.RequestTask;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.EmptyUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.AccostAlbumView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoEventPayload;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.view.photo.MyViewPager;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.photo.PhotoViewController;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.obdario.broadcast.IntentActions;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.obdario.view.EventNavigator;
import com.obdario.view.ViewEventTag;
import com.obdario.view.photo.View_UserAlbumManager;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosActivity extends BaseActivity implements DataCallback, View.OnClickListener ,
		ViewPager.OnPageChangeListener {

	/**
	 * Source index read from the intent. 1 makes reports and album types use "avatar", 3 and 4
	 * hide the like bar, head button and accost view and make reports carry a message id, and any
	 * other value uses the album defaults.
	 */
	private int							fromIndex;
	/**
	 * Room id from the intent. It is only passed on to the report parameters.
	 */
	private String						roomId;
	private Button						backButton;
	private FrameLayout					frameLayout;
	private TextView					titleText;
	/**
	 * Rebuilt on every showNextGift call, so it always wraps the current userPhotos list.
	 */
	private PhotoPagerAdapter			pagerAdapter;
	private RelativeLayout				titleLayout, friendBottomLayout;
	private LinearLayout				downLayout;
	private MyViewPager					viewPager;
	private String						userNickname		= "";
	/**
	 * Deserialized from the intent. Stays null when the extra is absent, and every method that
	 * indexes it with currentPosition expects that index to be inside the list.
	 */
	private UserPhotos					userPhotos			= null;
	private RelativeLayout 				reportLayout ;		//举报区域

	/**
	 * 当前图片信息
	 */
	public UserAlbumInfo				currentAlbumInfo;

	/**
	 * 展示图片的配置
	 */
	private DisplayImageOptions			displayOptions;

	/**
	 * 赞，举报布局
	 */
	private RelativeLayout				zanLayout;
	/**
	 * 设为头像button
	 */
	private Button						setHeadButton;
	/**
	 * 爱心/点赞图片
	 */
	private ImageView					loveImage;
	/**
	 * 分享/举报图片
	 */
	private ImageView					reportIcon;
	/**
	 * 点赞/个数文字
	 */
	private TextView					praiseText;
	private TextView					reportText;
	/**
	 * 分割线
	 */
	private TextView					splitLine;

    /** 图片展示当前位置*/
	private int							currentPosition		= 0;
	/**
	 * Created with the activity but not read by any method of this class.
	 */
	public UserInfoFacade praiseHelper = new UserInfoFacade();

	/**
	 * Shared handler for the title bar, back button, report area, set-as-head button and like
	 * area. The report and like cases act only when the current photo's status is "1".
	 */
	private View.OnClickListener		clickListener		= new View.OnClickListener() {

																@Override
																public void onClick(View v) {

																	switch (v.getId()) {
																	case R.id.frame_layout:

																		// Flips isBarsHidden on each tap. The title bar and
																		// bottom layout end up with the same visibility
																		// whichever way the flag goes.
																		if (isBarsHidden) {
																			isBarsHidden = false;
																			titleLayout.setVisibility(View.VISIBLE);
																			downLayout.setVisibility(View.GONE);
																		} else {
																			isBarsHidden = true;
																			titleLayout.setVisibility(View.VISIBLE);
																			downLayout.setVisibility(View.GONE);
																		}

																		break;
																	case R.id.layout_imagelook_Report: //举报
                                                                        // The analytics event is counted before the status
                                                                        // check, so taps on photos with any other status are
                                                                        // counted too.
                                                                        EventTracker.trackEvent(23);

																		if (!userPhotos.getAlbumInfos().get(currentPosition).status.equals("1")){//不是解锁状态
																		} else {
																			reportPhoto(userPhotos.getAlbumInfos().get(currentPosition).m_id,
																					userPhotos.getAlbumInfos()
																							.get(currentPosition).m_imageNetWorkUrl);
																		}
                                                                   	break;
																	case R.id.layout_imagelook_zan://点赞

                                                                        //判断是否为自己
                                                                        if (userPhotos.getAlbumInfos().get(currentPosition).m_id == Long.parseLong(ApplicationBase.getUserLoginInfo().getUserid())){
                                                                            // Leaves before the analytics event and the like
                                                                            // request when the current photo's m_id equals the
                                                                            // logged-in user id parsed as a long. Long.parseLong
                                                                            // throws NumberFormatException if that id is not
                                                                            // numeric.
                                                                            return ;
                                                                        }
                                                                        EventTracker.trackEvent(22);

																		if (!userPhotos.getAlbumInfos().get(currentPosition).status.equals("1")){//不是解锁状态
																		} else {
																			// Clearing isPraising here means a failed like from
																			// this button shows its error toast. The double-tap
																			// path sets the flag to true so that its failures
																			// stay silent.
																			isPraising = false;
																			praisePhoto(userPhotos.getAlbumInfos().get(currentPosition).m_id);
																		}
                                                                           break;
																	case R.id.look_img_back_button:
																		finish();
																		break;
																	case R.id.look_img_btn_settoheadimg:
																		// Opens the user photo screen only when no album
																		// manager instance is live and a photo is selected.
																		// The screen is finished in both cases.
																		if (View_UserAlbumManager.instance == null
                                                                                && currentAlbumInfo != null) {
                                                                                EventNavigator.startEventActivity(
                                                                                        ViewEventTag.View_UserPhoto,
                                                                                        PhotosActivity.this,
                                                                                        AppHelper.createUserIntent(
                                                                                                StringUtils.emptyIfNull(currentAlbumInfo.userid),
                                                                                                false,
																								userNickname));
																			}
																		finish();
																		break;
																	default:
																		break;
																	}
																}
															};

	/**
	 * Owner id of the current photo, or an empty string when no photo is selected or its userid is
	 * null or empty. Reports and the long-press menu use it.
	 */
	private String getCurrentUserId() {
		return (currentAlbumInfo != null && !StringUtils.isNullString(currentAlbumInfo.userid)) ? currentAlbumInfo.userid : "";
	}

	private AccostAlbumView			accostAlbumView;
	private io.reactivex.Observable<EventMsg> eventSubscription;

	@Override
	public void finish() {
		super.finish();
		// Posts after super.finish(), keyed by the detail activity's class name. resultCode is 1
		// only if a like callback saw mid -1, so the detail screen learns about that like. Each
		// call posts again, including finishes from taps, dialogs and the back button.
		RxEventBus.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(101,resultCode));
	}

	/**
	 * Activity-level listener that only handles the left button. Clicks on the other controls go
	 * through clickListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		}
	}

	/**
	 * Set to true by the double-tap receiver and to false by the like button. Handler message 2
	 * reads it to decide whether a failed like shows a toast.
	 */
	public boolean isPraising = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the platform throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize(savedInstanceState, false);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_user_photos);

		// Built before the pager exists, because updateViewState leads to instantiateItem, which
		// passes these options to every image load. Decoding as RGB_565 halves memory per pixel
		// compared with ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// All views are looked up here before parseIntent and updateViewState run, since both of
		// those write to these fields.
		accostAlbumView = (AccostAlbumView) findViewById(R.id.accostAlbumView);
		backButton = (Button) findViewById(R.id.look_img_back_button);
		frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		titleText = (TextView) findViewById(R.id.look_img_back_title);
		setHeadButton = (Button) findViewById(R.id.look_img_btn_settoheadimg);
		friendBottomLayout = (RelativeLayout) findViewById(R.id.layout_friend_buttom);
		titleLayout = (RelativeLayout) findViewById(R.id.show_title_layout);
		downLayout = (LinearLayout) findViewById(R.id.show_down_layout);
		reportLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_Report);

		zanLayout = (RelativeLayout) findViewById(R.id.layout_imagelook_zan);
		viewPager = (MyViewPager) findViewById(R.id.pager);
		loveImage = (ImageView) findViewById(R.id.imagelook_img_love);
		reportIcon = (ImageView) findViewById(R.id.imagelook_text_jubao_ico);
		praiseText = (TextView) findViewById(R.id.imagelook_text_zan);
		reportText = (TextView) findViewById(R.id.imagelook_text_jubao);

		splitLine = (TextView) findViewById(R.id.split_line);

		FrameLayout container = (FrameLayout) this.findViewById(R.id.fl_container);

		// The frame layout's case in clickListener is never reached from here, because only these
		// five views get the listener.
		titleLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		reportLayout.setOnClickListener(clickListener);
		setHeadButton.setOnClickListener(clickListener);
		zanLayout.setOnClickListener(clickListener);

		// Order matters: the extras must be read before updateViewState can pick the start page
		// and the bar state. The receiver and the bus subscription come last, after the pager
		// exists.
		parseIntent();
		updateViewState();

		loadAccostInfo();
		registerPraiseReceiver(); //注册双击点赞广播
		// Subscribes on a channel keyed by this class's name. onDestroy unregisters it under the
		// same key.
		eventSubscription = RxEventBus.getInstance().subscribe(PhotosActivity.class.getName());
		eventSubscription.subscribe(new PhotosEventConsumer(this));
	}

	//取消双击点赞注册的广播
	@Override
	protected void onDestroy() {
		// Undoes the receiver registered in onCreate. unregisterReceiver throws
		// IllegalArgumentException if the receiver was never registered.
		super.onDestroy();
		unregisterReceiver(receiver);
		if(eventSubscription!=null)
			RxEventBus.getInstance().unregister(PhotosActivity.class.getName(), eventSubscription);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Runs on every swipe after showNextGift has attached this listener. It re-points
	 * currentPosition and currentAlbumInfo at the new page and then redraws the title, the like
	 * and report area, the accost request and the accost view for that photo.
	 */
	@Override
	public void onPageSelected(int position) {

		currentPosition = position;
		// get throws if position is outside the list. The null check below only covers a null
		// entry.
		currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPosition);

		if(currentAlbumInfo == null) {
			return;
		}

		// For the viewer's own photo the like state is forced to "1". When the status is not "1",
		// the report area shows an unlock count, with an empty unlock_times shown as 0; for
		// example "" gives "解锁(0)".
		if (UserTextHelper.isCurrentUserK(currentAlbumInfo.userid )) {
			currentAlbumInfo.is_praise = "1";
			if (!currentAlbumInfo.status.equals("1")) {
				reportLayout.setVisibility(View.GONE);
				reportLayout.setOnClickListener(null);
				reportText.setText("解锁(" + (currentAlbumInfo.unlock_times.equals("") ? "0" : currentAlbumInfo.unlock_times)
						+ ")");
					loveImage.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
					reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
					splitLine.setVisibility(View.GONE);
			} else {
				splitLine.setVisibility(View.GONE);
				reportLayout.setVisibility(View.GONE);
			}
		}
		// Java evaluates the concatenation left to right, so the page number is added as an int
		// before "/" joins the string: page index 2 of 5 photos gives "3/5". The like label then
		// uses the 被赞 prefix for the viewer's own photo and 点赞 otherwise.
		titleText.setText(currentPosition + 1 + "/" + userPhotos.getAlbumInfos().size());
		//设置点赞个数，根据是否为本人，显示相应名称
		if (UserTextHelper.isCurrentUserK(currentAlbumInfo.userid )) {
			praiseText.setText("被赞(" + userPhotos.getAlbumInfos().get(position).m_praiseCount + ")");
		} else {
			praiseText.setText("点赞(" + userPhotos.getAlbumInfos().get(currentPosition).m_praiseCount + ")");
		}
		// Status "1" is the only value that gets white text and the selectable like and report
		// icons. Any other status greys both labels and uses the pressed icons.
		if (!currentAlbumInfo.status.equals("1"))
		{
			praiseText.setTextColor(getResources().getColor(R.color.gray));
			reportText.setTextColor(getResources().getColor(R.color.gray));
			loveImage.setBackgroundResource(R.drawable.ms_data_praise_pressed);
			reportIcon.setBackgroundResource(R.drawable.ms_data_to_report_pressed);
		} else {
			praiseText.setTextColor(getResources().getColor(R.color.white));
			reportText.setTextColor(getResources().getColor(R.color.white));
			if (currentAlbumInfo.is_praise.equals("1")) {// 已赞
				loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
			} else {
				loveImage.setBackgroundResource(R.drawable.show_photo_praise_select);
			}
			reportIcon.setBackgroundResource(R.drawable.show_photo_report_select);
		}

		titleLayout.setVisibility(View.VISIBLE);

		// Accost info is fetched only for other users' photos. The fourth argument is "album" or
		// "avatar", as chosen by getAlbumType.
		if (!UserTextHelper.isCurrentUserK(currentAlbumInfo.userid)) {
			AccostInfoTask accostInfoTask = new AccostInfoTask(PhotosActivity.this);
			accostInfoTask.execute(new String[] { currentAlbumInfo.userid, "", "", getAlbumType(currentAlbumInfo) });
		}

		// The accost view is refreshed on every page change so that it follows the photo now on
		// screen.
		updateAlbumView(position);
	}

	/**
	 * 跟随pagerview变化 更新accostAlbumView
	 * @param  position
	 */
	private void updateAlbumView(int position) {
		// The accost view is shown only for another user's photo when fromIndex is neither 3 nor
		// 4. It is bound only when the entry is a DragUserAlbumInfo, so other entry types leave
		// its earlier binding in place.
		if (!UserTextHelper.isCurrentUserK(StringUtils.emptyIfNull(currentAlbumInfo.userid)) && 3 != fromIndex && 4 != fromIndex) {
			accostAlbumView.setVisibility(View.VISIBLE);
			if (currentAlbumInfo instanceof DragUserAlbumInfo) {
				accostAlbumView.bindAlbumInfo((DragUserAlbumInfo) currentAlbumInfo, position);
			}
		} else {
			accostAlbumView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Rebuilds the pager from the current list and jumps to currentPosition. updateViewState calls
	 * it, and so does handler message 5 after an unlock, so unlocked pages are drawn again.
	 */
	public void showNextGift() {
		pagerAdapter = new PhotoPagerAdapter(userPhotos.getAlbumInfos());
		viewPager.setAdapter(pagerAdapter);
		// The item is set before this activity registers as a page listener, so onPageSelected is
		// not called for the starting page. The title and accost view are therefore updated by
		// hand below.
		viewPager.setCurrentItem(currentPosition);
		viewPager.addOnPageChangeListener(this);
		titleText.setText(currentPosition + 1 + "/" + userPhotos.getAlbumInfos().size());

		updateAlbumView(currentPosition);
	}

	/**
	 * Starts from the cached accost info. onResult with type 111 may replace it later.
	 */
	public void loadAccostInfo() {
		accostInfo = CommonUtils.getAccostInfo();
	}

	/**
	 * Latest accost info, written by loadAccostInfo and by onResult.
	 */
	public AccostInfo		accostInfo;

	/**
	 * Extra names must match what callers put in, including the "curretPage" spelling. Missing
	 * ints default to 0, and a missing nickname or room id leaves the field null.
	 */
	public void parseIntent() {
		Intent i = getIntent();
		fromIndex = i.getIntExtra("KEY_PHOTOS_FROM_INDEX", 0);
		roomId = i.getStringExtra("KEY_PHOTOS_ROOMID");
		currentPosition = i.getIntExtra("curretPage", 0);
		userPhotos = (UserPhotos) i.getSerializableExtra("userPhotos");
		userNickname = i.getStringExtra("userNickname");
		// currentAlbumInfo is set only when the list exists and is non-empty, and curretPage must
		// be a valid index into it.
		if (userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
			currentAlbumInfo = userPhotos.getAlbumInfos().get(currentPosition);
		}
	}

	/**
	 * Handles the double-tap like broadcast. It draws the heart at the tap point, marks the like
	 * as double-tap driven, finds the current page's praise view and sends the like request for
	 * the current photo.
	 */
	private BroadcastReceiver	receiver			= new BroadcastReceiver() {

														@Override
														public void onReceive(Context context, Intent intent) {
															AppLogs.debug("action = " + intent.getAction());

															if (intent.getAction()
																	.equals(IntentActions.doubleClickPraiseAction)) {
																// Missing coordinates default to 0. The floats are
																// truncated to int pixels before they are used.
																float x = intent.getFloatExtra("x", 0);
																float y = intent.getFloatExtra("y", 0);
																showPraiseHeart((int)x,(int)y);
																isPraising = true;
																// The view is looked up by tag; for example page 2
																// gives "praise2". The result may be null, and
																// handler message 3 checks for that before touching
																// it.
																praiseView = (PhotoSharePraiseView) viewPager.findViewWithTag("praise" + currentPosition);

																praisePhoto(userPhotos.getAlbumInfos().get(currentPosition).m_id);
															}

														}
													};

	/**
	 * Listens only for the double-tap like action. onDestroy unregisters the receiver.
	 */
	public void registerPraiseReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentActions.doubleClickPraiseAction);
		registerReceiver(receiver, filter);

	}

	/**
	 * Only type 111 is handled; it replaces accostInfo with the map's "accostInfo" value. Other
	 * types are ignored.
	 */
	@Override
	public void onResult(int type, Map<String, Object> data) {
		switch (type) {
		case 111:

			accostInfo = (AccostInfo) data.get("accostInfo");
			break;
		}

	}

	// 更新页面中点赞、举报等按钮的显示状态。
	public void updateViewState() {
		// The pager is built first, so an empty or missing list leaves currentAlbumInfo null and
		// the method returns before any bar state is set.
		if (userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
			showNextGift();
		}
		if (currentAlbumInfo == null) {
			return;
		}

		// The viewer's own photo keeps the like area visible but removes the click listeners on
		// its text and icon, and it shows the received-like count.
		if (UserTextHelper.isCurrentUserK(StringUtils.emptyIfNull(currentAlbumInfo.userid))) {
			zanLayout.setVisibility(View.VISIBLE);
			praiseText.setOnClickListener(null);
			loveImage.setOnClickListener(null);

			praiseText.setText("被赞(" + userPhotos.getAlbumInfos().get(currentPosition).m_praiseCount + ")");
			loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
			if (!currentAlbumInfo.status.equals("1"))
			{
				reportLayout.setVisibility(View.GONE);
				reportLayout.setOnClickListener(null);
				reportText.setText("解锁(" + (currentAlbumInfo.unlock_times.equals("") ? "0" : currentAlbumInfo.unlock_times)
						+ ")");
					loveImage.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
					reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
					splitLine.setVisibility(View.GONE);
			} else {
				splitLine.setVisibility(View.GONE);
				reportLayout.setVisibility(View.GONE);
			}
		} else {
			// Another user's photo hides the friend bar, the like area and the report area. The
			// like label and icon are still set, so they are correct if a later page change shows
			// them again.
			friendBottomLayout.setVisibility(View.GONE);
            zanLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
			praiseText.setText("点赞(" + userPhotos.getAlbumInfos().get(currentPosition).m_praiseCount + ")");
			if (currentAlbumInfo.is_praise.equals("1")) {// 已赞
				loveImage.setBackgroundResource(R.drawable.ms_data_praise_after);
			}
		}

		// Sources 3 and 4 hide the set-as-head button, friend bar and like area, overriding the
		// branches above.
		if (3 == fromIndex || 4 == fromIndex) {
			setHeadButton.setVisibility(View.GONE);
			friendBottomLayout.setVisibility(View.GONE);
			zanLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a toast with an empty text. Handler message 6 calls it when the unlock request returns
	 * errno 619.
	 */
	public void showProgress() {
		CommonUtils.showToast(PhotosActivity.this, "");
	}

	/**
	 * A given photo picks by m_type: 0 gives "album" and any other value gives "avatar". With no
	 * photo, the choice falls back to fromIndex, where 1 gives "avatar".
	 */
	public String getAlbumType(UserAlbumInfo albumInfo) {
		String type = "";
		if (albumInfo != null) {
            type = albumInfo.m_type == 0 ? "album" : "avatar";
		} else {
            type = 1 == fromIndex ? "avatar" : "album";
		}
		return type;

	}

    //记录点赞结果，关闭页面时通知详情页
	private int			resultCode			= 0;
	/**
	 * Neither field is read by the methods shown in this class.
	 */
	public String pendingImageUrl = "";
	public String pendingMid = "";

	/**
	 * Created without a Looper argument while the activity is being built, so it is bound to the
	 * main thread's looper. Like and unlock callbacks send Messages here so their view updates run
	 * on that thread, whatever thread the callback runs on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler				handler				= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                    // Like failure. The toast shows the server text, or a network error text when
                    // that is empty, 100dp above the bottom, and only when the like did not come
                    // from a double tap.
                    case 2: {// 点赞失败
                        String result= (String)msg.obj;
                        if(!isPraising)
                        ToastUtil.showToast(TextUtils.isEmpty(result)?"网络异常，请检查网络":result, Toast.LENGTH_SHORT,
                                AppUtils.dpToPx(ApplicationBase.instance , 100));
                    }
                    break;
                    // Like success. The praise view number is bumped (for example "7" becomes 8;
                    // text that is not a number counts as 0 and becomes 1), the stored count goes
                    // up by one, and other screens are told about it.
                    case 3:
                        if (null != praiseView) {
                            int tempInt = 0;
                            String praise = praiseView.getTv_share_num().getText().toString();
                            tempInt = StringUtils.parseIntOrZero(praise) + 1;
                            if (tempInt > 0) {
                                praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_2);
                                praiseView.getTv_share_num().setText(tempInt + "");
                            } else {
                                praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_1);
                            }
                        }
                        // The model count is increased even when no praise view was found, so the
                        // label built next and later pages show the new total.
                        userPhotos.getAlbumInfos().get(currentPosition).m_praiseCount += 1;

                        // The payload carries the page index and the value 2, sent under the code
                        // string above to EventBusHelper subscribers.
                        PhotoEventPayload payload = new PhotoEventPayload(currentPosition, 2);
                        EventBusHelper.getInstance().sendEvent(new EventMessage<PhotoEventPayload>("EVENT_CODE_0021", payload));

                        if (currentAlbumInfo != null && UserTextHelper.isCurrentUserK(currentAlbumInfo.userid)) {
                            praiseText.setText("被赞(" + userPhotos.getAlbumInfos().get(currentPosition).m_praiseCount + ")");
                        }
                    break;
                // Unlock success. The callback has already set the photo's status to "1", so
                // rebuilding the pager here redraws that page without the lock.
                case 5://解锁成功
                {
					String result= (String)msg.obj;
					ToastHelper.getInstance().showToast(PhotosActivity.this, result);
					showNextGift();
				}
                break;
                // errno 619 from the unlock call ends here. The message text is read but only the
                // empty progress toast is shown.
                case 6://游币不足
                {
					String result= (String)msg.obj;
					showProgress();
				}
                break;
                case 7: {//解锁失败
					String result= (String)msg.obj;
					ToastHelper.getInstance().showToast(PhotosActivity.this, result);
				}
                break;
			default:
				break;
			}
		}

	};

	/**
	 * Builds one page per album entry. Pages are added and removed directly on the ViewPager, and
	 * the view itself serves as the page key.
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		private ArrayList<DragUserAlbumInfo>	albumList;
		private LayoutInflater					inflater;

		/**
		 * Keeps a reference to the list, so changes to entries, such as the status set after an
		 * unlock, show up when the page is built again.
		 */
		PhotoPagerAdapter(ArrayList<DragUserAlbumInfo> albums) {
			this.albumList = albums;

			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return albumList.size();
		}

		/**
		 * Builds one page in one of three ways. The viewer's own photo loads its thumbnail and
		 * then the full image. Another user's photo with a status other than "1" loads the
		 * thumbnail only, blurring it for some statuses. Another user's photo with status "1"
		 * loads the thumbnail and then the full image.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// The page view stores the full image URL in its tag. The long-press menu reads that
			// tag back as the address to save.
			final DragUserAlbumInfo albumInfo = albumList.get(position);
			View imageLayout = inflater.inflate(R.layout.pro_imageshow, view, false);
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);//自定义photoview
			RelativeLayout picture_lock = (RelativeLayout) imageLayout.findViewById(R.id.layout_picture_lock);
			Button lock = (Button) imageLayout.findViewById(R.id.btn_lock_picture);
			final ImageView loadingView = (ImageView) imageLayout.findViewById(R.id.loading);
			loadingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotosActivity.this.finish();

                }

            });
            ImageLoader imageLoader = ImageLoader.getInstance();
			// Own photos also hide the activity's accost view from here, since the pager builds
			// neighbouring pages too.
			if (UserTextHelper.isCurrentUserK(StringUtils.emptyIfNull(albumInfo.userid))) {
				accostAlbumView.setVisibility(View.GONE);
				picture_lock.setVisibility(View.GONE);
				imageView.setTag(albumInfo.m_imageNetWorkUrl);

				// The thumbnail goes straight into the view first. Only after it completes does
				// the full image download start and replace it, so a failed thumbnail means the
				// full image is never loaded.
				ImageLoader.getInstance().displayImage(albumInfo.m_icoNetWorkUrl, imageView, displayOptions,
						new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						loadingView.setVisibility(View.VISIBLE);
						Animation animation = AnimationUtils.loadAnimation(PhotosActivity.this,
								R.anim.wait_animation);
						loadingView.startAnimation(animation);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						loadingView.setVisibility(View.GONE);
						loadingView.clearAnimation();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						loadingView.setVisibility(View.GONE);
						loadingView.clearAnimation();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        RensaVioImageLoader.getInstance().downloadBitmap(albumInfo.m_imageNetWorkUrl, new ImageLoadListener() {
                            @Override
                            public void onLoadingFailed(String s, View view) {
                                loadingView.setVisibility(View.GONE);
                                loadingView.clearAnimation();
                            }

                            @Override
                            public void onLoadingComplete(String s, @NonNull Object o, View view) {
                                Bitmap bitmap = (Bitmap) o;
                                loadingView.setVisibility(View.GONE);
                                loadingView.clearAnimation();
                                try {
                                    imageView.setImageBitmap(bitmap);
                                } catch (Exception e) {
                                }

                            }
                        });
                    }
				});

			} else {
				// The lock button text shows the price, but picture_lock is set to GONE in every
				// branch shown, so the button's unlock listener set below cannot be reached
				// through it.
				if (!"1".equals(albumInfo.status)) {// 未被解锁
					lock.setText("解锁私照（需" + albumInfo.price + "聊豆）");
					picture_lock.setVisibility(View.GONE);
					imageView.setTag(albumInfo.m_imageNetWorkUrl);
					// loadImage returns the bitmap without binding the view, so the code can
					// choose whether to blur it before showing it.
					imageLoader.loadImage(albumInfo.m_icoNetWorkUrl, displayOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loadingView.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(PhotosActivity.this,
									R.anim.wait_animation);
							loadingView.startAnimation(animation);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loadingView.setVisibility(View.GONE);
							loadingView.clearAnimation();
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							loadingView.setVisibility(View.GONE);
							loadingView.clearAnimation();
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.clearAnimation();
                            try {
                                // Inside this branch the status is not "1", so the first test
                                // never matches. "3", "4" and "5" get a fast blur with radius 30,
                                // and any other status shows the plain thumbnail.
                                if(albumInfo.status.equals("1")){
                                    imageView.setImageBitmap(loadedImage);
                                }else if(albumInfo.status.equals("3") || albumInfo.status.equals("4") || albumInfo.status.equals("5")){
                                    // 这些状态下显示模糊图
                                    Bitmap fb = ImageUtils.fastBlur(loadedImage, 30);
                                    imageView.setImageBitmap(fb);
                                }else {
                                    imageView.setImageBitmap(loadedImage);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

				} else {// 解锁
					// The spinner starts by hand here, because the simple listener below does not
					// override onLoadingStarted.
					loadingView.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(PhotosActivity.this,
							R.anim.wait_animation);
					loadingView.startAnimation(animation);
					picture_lock.setVisibility(View.GONE);
					imageView.setTag(albumInfo.m_imageNetWorkUrl);
					ImageLoader.getInstance().displayImage(albumInfo.m_icoNetWorkUrl, imageView, displayOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									// Calling super keeps SimpleImageLoadingListener's default
									// behaviour before the second download of the full-size image
									// begins.
									super.onLoadingComplete(imageUri, view, loadedImage);
									// 小图加载完成后再下载大图
									RensaVioImageLoader.getInstance().downloadBitmap(albumInfo.m_imageNetWorkUrl, new ImageLoadListener() {
										@Override
										public void onLoadingFailed(String s, View view) {
											loadingView.setVisibility(View.GONE);
											loadingView.clearAnimation();
											// An error is reported only when the full-size URL is
											// empty; a failed download with a real URL just hides
											// the spinner.
											if (CollectionUtils.isEmpty(albumInfo.m_imageNetWorkUrl)) {
												CollectionUtils.reportError("查看大图", "用户ID为：" + albumInfo.userid
														+ "，在图片地址为空，小图地址,m_icoNetWorkUrl:" + albumInfo.m_icoNetWorkUrl);
											}
										}

										@Override
										public void onLoadingComplete(String s, @NonNull Object o, View view) {
											Bitmap bitmap = (Bitmap) o;
											loadingView.setVisibility(View.GONE);
											loadingView.clearAnimation();
											try {
												imageView.setImageBitmap(bitmap);
											}catch (Exception e){
											}
										}
									});
								}
							});
				}
				// The unlock request takes the page's own photo id and index, so the later status
				// change updates the right list entry.
				lock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						unlockPhoto(albumInfo.m_id, position);
					}
				});
			}
			// Any tap on the photo closes the screen.
			imageView.setOnPhotoTapListener(new PhotoViewController.PhotoTapCallback() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});

               // A long press opens the save and report menu for the URL in this view's tag.
               imageView.setOnLongClickListener(longClickListener);

			((ViewPager) view).addView(imageLayout, 0);//顶部布局把view 放进去
			// The page view itself is returned as the key, matching the equals test in
			// isViewFromObject.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * POSITION_NONE makes the pager drop and rebuild every page whenever the data set changes,
		 * instead of keeping existing pages.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null means no page state is saved across configuration changes.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

        /**
         * Only the photo view id opens the menu. Returning false leaves the long press unconsumed.
         */
        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int viewId = v.getId();
				switch (viewId) {
				case R.id.image:
					String url= (String) v.getTag();
					showImageMenu(url);
					break;
				default:
					break;
				}
				// Because false is returned, the platform does not treat the long press as
				// handled.
				return false;
			}
		};
	}

	/**
	 * One-button confirm dialog with the given message. Choosing OK closes the screen, touching
	 * outside does nothing, and the back key dismisses it.
	 */
	void showRetractDialog(String msg){//撤回dialog

		ConfirmDialog dialog = new ConfirmDialog(this);

		dialog.setTitle("撤回提示");

		dialog.setMessage(msg);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setCancelable(true);

		dialog.setButton("确定", null, null);

		dialog.setPickListener(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {

			@Override
			public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dlg, Object data, Object data2) {
				if (CustomzieHelp.DialogPick.ok.equals(pick)) {
					finish();
				}
			}
		});

		dialog.show();

		// The "retract_first" flag is set to false each time this dialog is shown, not only after
		// the user confirms.
		com.google.android.gms.common.internal.AppPrefs.putBoolean("retract_first",false);
	}

	/**
	 * Flag flipped by the frame layout tap case in clickListener.
	 */
	boolean		isBarsHidden	= false;

    /**
     * Builds a menu with action 1 to save the image and action 2 to report it. The report item is
     * left out when the logged-in user owns the current photo.
     */
    private void showImageMenu(final String url) {
        ActionDialog dialog = new ActionDialog(this);
        List<MenuItem> items = new ArrayList<MenuItem>();
        final MenuItem saveItem = new MenuItem(1, "保存");
        final MenuItem reportItem = new MenuItem(2, "举报");
        items.add(saveItem);
        // When no photo is selected this is an empty string, which never equals a real user id, so
        // the report item is offered.
        String uid=getCurrentUserId();
        if (!UserConfig.getInstance().getUserId().equals(uid)) {
            items.add(reportItem);
        }
        dialog.setItems(items, false);
        dialog.setTitle("请选择");
        dialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int actionID, ActionDialog dlg, Object object, Object data2) {
                switch (actionID) {
                    case 1:
                        // Saving needs the storage write permission. With it, the base directories
                        // are created and a watermark task saves the image using the viewer's id.
                        // Without it, the permission screen opens with request code 9911.
                        if(CollectionUtils.hasPermission(PhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            StorageUtils2.getInstance().createBaseDirectories();
                            if (!TextUtils.isEmpty(url)) {
                                ShareHelper shareHelper = new ShareHelper();
                                shareHelper.setActivity(PhotosActivity.this);
                                shareHelper.setShareUrl(ApplicationBase.getUserInfo().getUserid());
								shareHelper.setShareType("save_image");
                                shareHelper.setImageUrl(url);
                                shareHelper.executeWatermarkTask(ApplicationBase.getUserInfo().getUserid(), "");
                            }
                        }else{
                            // The result of this permission screen comes back under request code
                            // 9911, and no method in this class handles it.
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION",Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(PhotosActivity.this,9911);
                        }
                        break;
                    case 2:
                        // Same rule as the report button: the event is counted every time, but the
                        // report dialog only opens when the status is "1".
                        EventTracker.trackEvent(23);
                        if (!userPhotos.getAlbumInfos().get(currentPosition).status.equals("1")){//不是解锁状态
                        } else {
                            reportPhoto(userPhotos.getAlbumInfos().get(currentPosition).m_id,
                                    userPhotos.getAlbumInfos()
                                            .get(currentPosition).m_imageNetWorkUrl);
                        }

                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * Sends the like request with the photo id and the current album info in the result holder. It
     * does nothing when no photo is selected.
     */
    public void praisePhoto(long mid) {
        if (currentAlbumInfo == null) { return; }
        RequestTask praiseTask = new RequestTask();
        // The holder's first slot is the photo id and its second slot is the album info.
        praiseTask.setHolder(new ResultHolder(Long.valueOf(mid), currentAlbumInfo));
		praiseTask.setCallback(praiseCallback, praiseCallback);
        praiseTask.execute();
    }

    /**
     * Does work only when holder.success is false. It then reads the third slot as the photo id
     * and the first slot as album info, asks updateFollowState with count + 1, and forwards the
     * outcome to the handler.
     */
    private ResultCallback praiseCallback = new ResultCallback() {

        @Override
        public void onResult(ResultHolder holder) {
            if (!holder.success) {
                try {
                    long mid = (Long) holder.getThird();
					UserAlbumInfo albumInfo = (UserAlbumInfo) holder.getFirst();
					if (albumInfo != null) {
						// The holder is replaced by the update result. Its third slot is read as a
						// Boolean outcome and its first slot as the error text when that outcome
						// is false.
						holder = AppHelper.updateFollowState(mid, albumInfo.m_praiseCount + 1, 0, true, currentAlbumInfo.userid);
                        Message msg = new Message();
                        // A failed cast or unboxing here lands in the catch below, which logs it
                        // and sends no message.
                        boolean result = (Boolean) holder.getThird();
                        if (!result) {
                            msg.obj = (String) holder.getFirst();
                            msg.what = 2;
                        } else {
							// resultCode becomes 1 only for id -1. finish then posts it to the
							// detail screen.
							if (-1 == mid) {
								resultCode= 1;
                            }
							msg.what = 3;
							msg.obj = albumInfo;
                        }
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        }
    };

    /**
     * The report scene follows fromIndex: 1 gives avatar, 3 gives roomchat, 4 gives chat and
     * anything else gives album. Only the two chat scenes take a message id from the image URL.
     */
    public void reportPhoto(long imageId, String imageUrl) {
        String resource = "album";
        String mid = "";
        // With fromIndex 3 and a URL such as "a?mid=42&m=7", the dialog gets scene "roomchat" and
        // mid "42".
        if (1 == fromIndex) {
            resource = "avatar";
        } else if (3 == fromIndex) {
            resource = "roomchat";
            mid = extractMid(imageUrl);
        } else if (4 == fromIndex) {
            resource = "chat";
            mid = extractMid(imageUrl);
        }
		String uid = getCurrentUserId();
        ReportParamsBean reportParams = new ReportParamsBean(this);
        reportParams.setReportScene(resource);
        reportParams.setUserid(uid);
        reportParams.setImageId(imageId);
        reportParams.setImageUrl(imageUrl);
        reportParams.setMid(mid);
        reportParams.setRoomId(roomId);
        CommonUtils.showReportDialog(reportParams);
    }

	// 从图片地址中截取消息id
	private String extractMid(String imageUrl) {
		// Takes the text between "?mid=" and "&m=". For "a?mid=42&m=7" that is "42". A null or
		// empty URL, or a URL without "&m=" (index -1, so substring throws), returns an empty
		// string.
		String mid = "";
		try {
			if(!StringUtils.isNullString(imageUrl)){
				// The +5 skips the five characters of "?mid=". If that marker is missing, indexOf
				// returns -1 and the start becomes 4.
				mid = imageUrl.substring(imageUrl.indexOf("?mid=") + 5,imageUrl.indexOf("&m="));
				Logger.debugWithTag(className, "IDS==" + mid+" imageUrl=="+ imageUrl);
			}

		}catch (Exception e){
			Logger.debugWithTag(className, "error=="+e.getLocalizedMessage());
		}
		return mid;
	}



    /**
     * Sends the unlock request with the slots 0, owner id, photo id and page index. It does
     * nothing when no photo is selected.
     */
    public void unlockPhoto(long mid, Integer position) {
        if (currentAlbumInfo == null) { return; }
		RequestTask unlockPhotoTask = new RequestTask();
		unlockPhotoTask.setCallback(unlockCallback);
        unlockPhotoTask.setHolder(new ResultHolder(0, currentAlbumInfo.userid, Long.valueOf(mid), position));
        unlockPhotoTask.execute();
    }

    /**
     * Makes the unlock HTTP call in the callback, records the result in a fresh holder, and turns
     * errno into handler message 5 (0, success), 6 (619) or 7 (anything else).
     */
    ResultCallback unlockCallback = new ResultCallback() {

		@Override
        public void onResult(ResultHolder holder) {
            // Reads the request URL from the third slot, the photo id from the first and the page
            // index from the second.
            String url = (String) holder.getThird();
            long mid = (Long) holder.getFirst();
			Integer position = (Integer) holder.getSecond();

            // The fresh holder starts with Boolean false in its first slot. It is replaced with an
            // Integer errno only when the server's JSON parses.
            holder = new ResultHolder(Boolean.valueOf(false));

            // A successful response is parsed as a server result, and its content as JSON holding
            // "errno" and "content". A failed request keeps only the body as the message text.
            HttpNet.HttpResult ret = ApiClient.request(url, mid);
            if (ret.success) {
                HttpNet.ServerResult serverResult = HttpNet.ServerResult.parse(ret.body, 0);
                if (!EmptyUtil.isEmpty(serverResult.content)) {
                    JSONObject json = AppHelper.parseJson(serverResult.content, false);
                    try {
						int errno = json.getInt("errno");
						String content = json.getString("content");
						// errno 0 marks the photo as status "1" in the local album store, so the
						// cached copy matches the list entry updated below.
						if (errno == 0) {
							AlbumDbHelper.updatePhotoStatus(mid, "", "1");
						}

						holder.setFirst(Integer.valueOf(errno));
						holder.setSecond(content);
						holder.setThird(Boolean.valueOf(true));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // On transport failure only the body is stored, as the message text.
                holder.setSecond(ret.body);
            }
            String content = (String) holder.getSecond();
            int errno = ((Integer) holder.getFirst()).intValue();
            // The message goes to the handler so that the toast and pager rebuild run on the main
            // thread.
            Message msg = new Message();
            // 解锁成功
			if (errno == 0) {
				// The list entry is updated before message 5 rebuilds the pager, so
				// instantiateItem takes the unlocked branch for this page.
				userPhotos.getAlbumInfos().get(position).status = "1";
                msg.obj = content;
                msg.what = 5;
            } else if (errno == 619) { // 余额不足
                msg.what = 6;
				msg.obj = content;
            } else {
				msg.obj = content;
                msg.what = 7;
            }
            // Each path sends exactly one message.
            handler.sendMessage(msg);
        }
    };

	/**
	 * Praise view of the page that was double-tapped. Handler message 3 updates its count and
	 * icon.
	 */
	public PhotoSharePraiseView praiseView;



	/**
	 * 显示双击点赞动画
	 */
	public void showPraiseHeart(int x, int y){
		//创建一个小爱心
		final ImageView heartView = new ImageView(this);
		// Draws a heart at the tap point inside frameLayout. It first shrinks in at a random fixed
		// tilt, then fades, grows and drifts upward, and is finally removed from the layout.
		heartView.setImageResource(R.drawable.heart_icon);

		// Both sides are 50dp in pixels; at a density of 3 that is 150px square.
		int width = AppUtils.dpToPx(ApplicationBase.instance , 50f);
		int height = AppUtils.dpToPx(ApplicationBase.instance , 50f);

		//爱心动画初始位置(x,y)
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		// With a 150px heart and a tap at (400, 900), leftMargin is 325 and topMargin is 750. The
		// heart's bottom centre sits on the tap point, which matches the rotation and scale pivots
		// at (0.5, 1).
		layoutParams.leftMargin = x - width/ 2;//计算爱心中点位于点击数字
		layoutParams.topMargin = y - height;

		// The same angle is reused in both phases, so the tilt stays the same from start to
		// finish.
		int degress = Multipic_LookBigImage.randomInRange(-36, 36);
		// The rotation starts and ends at the same angle, and with fillAfter it just holds that
		// tilt. The scale goes from 2.3 to 1.7 over 300ms around the heart's bottom centre.
		AnimationSet heartSet = new AnimationSet(true);
		//角度动画，随机角度修正，范围为-36～36
		RotateAnimation rotate = new RotateAnimation(degress, degress,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);//Animation.RELATIVE_TO_SELF中心点为自身
		rotate.setDuration(10);
		rotate.setFillAfter(true);
		heartSet.addAnimation(rotate);
		//缩放动画
		ScaleAnimation scale = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				1f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		heartSet.addAnimation(scale);
		heartSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				heartView.setVisibility(View.VISIBLE);
			}

			// The second phase starts when the first ends and waits 300ms. Then over 400ms it
			// fades to 0, grows back from 1.7 to 2.3 and moves up by twice its own height.
			@Override
			public void onAnimationEnd(Animation animation) {
				//爱心消失动画
				AnimationSet mSet = new AnimationSet(true);
				mSet.setStartOffset(300);
				AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
				alpha.setDuration(400);
				ScaleAnimation scale = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 1f);
				scale.setDuration(400);
				TranslateAnimation translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -2f);
				translate.setDuration(400);
				RotateAnimation rotate = new RotateAnimation(degress, degress,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
						1f);//Animation.RELATIVE_TO_SELF中心点为自身
				rotate.setDuration(10);
				rotate.setFillAfter(true);
				mSet.addAnimation(rotate);
				mSet.addAnimation(alpha);
				mSet.addAnimation(scale);
				mSet.addAnimation(translate);
				mSet.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						heartView.setVisibility(View.GONE);
						// Removal is posted instead of done at once, so the view is not taken out
						// of its parent while the parent is still dispatching the animation
						// callback.
						frameLayout.post(new Runnable() {
							@Override
							public void run() {
								frameLayout.removeView(heartView);
							}
						});
					}
				});
				heartView.startAnimation(mSet);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// The heart is added only after its start and end callbacks are in place, and it is
		// attached before the first set starts.
		frameLayout.addView(heartView,layoutParams);
		heartView.startAnimation(heartSet);
	}

}
