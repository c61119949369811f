/*
 * Shows a system red packet as a dialog-like fragment: an opening view with a tap-to-open image,
 * and a result view for the amount won, the empty or failed case, or the share outcome. Tapping
 * the image spins it and, after 250 ms, starts a request task. The task reports back through
 * onResult, which parses the JSON reply, updates redPacket and the stored coin total, and picks a
 * state for showState. A broadcast receiver registered in onCreate feeds share results back into
 * showState. closeRunnable and the close buttons both send a close broadcast and notify the
 * EventCallback, and apiIndex decides which request is made and which close action is sent.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.AppState;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.task2.FetchStatusTask;
import com.obdario.task2.ResultCallbackTask;
import com.rensavio.obdario.module.match.view.animation.Rotate3dAnimation;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 系统红包展示 */
public class SystemRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback{
	/**
	 * Read from the "redPacket" argument in onCreate, which assumes the argument is present;
	 * onResult later writes content, gold, type and money sum back into it.
	 */
	private LiveRedPacket redPacket = null;

	/**
	 * Last "errno" seen in onResult. It is kept between requests so that a value of "100" turns
	 * the next request into a retry (flag "1") and lets the money button reopen the packet.
	 */
	private String errorCode="";
	private String shareRoomId = "";
	private String goldNum = "";
	private String packetsType="";

	/**
	 * "fromtp" from the reply; showState uses it only to choose INVISIBLE or GONE for the detail
	 * link.
	 */
	private String fromType = "";
	/**
	 * "moneysum" from the reply. The share button treats empty, "0", "0.0" and "0.00" as no cash.
	 */
	private String moneySum = "";
	private EventCallback callback = null;
	private TickCountDownTimer countDownTimer;
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions avatarResultOptions = null;

	/**
	 * Mode from arguments: 1 requests via FetchStatusTask, 2 is the share mode (no request,
	 * auto-advance to state 5, a different close action), and any other value requests via
	 * ResultCallbackTask.
	 */
	private int apiIndex = 0;

	private LinearLayout totalLayout;
	ContentFragment contentFragment;

	/**
	 * 1 means the packet opens straight into its taken state; the value is also passed on in the
	 * close broadcast.
	 */
	private int showIndex = 0;

	/**分享结果*/
	private int shareResult = 0;
	/**
	 * Guards the open image against repeated taps while a request is pending; onResult clears it
	 * on every call.
	 */
	private boolean opened;

	private TextView numsText, numsMoneyText;

	private LinearLayout openingContainer;
	private LinearLayout resultLayout;

	private ImageView openImage;

	/**发起分享时置为1*/
	public static int shareFlag;

	private TextView introText;
	private TextView detailText;
	private TextView introResultText;
	private TextView nicknameText;
	private TextView nicknameResultText;
	private Gson gson=new Gson();

	/**
	 * Set once a non-empty reply arrives and never cleared, so it stops the spin loop in
	 * playRotateAnimation and hides the image on later calls.
	 */
	private boolean hasResult;

	private RelativeLayout resultRelativeLayout;



	private ImageView headerImage, headerResultImage;
	private ImageView closeImage, closeResultImage;
	private TextView moneyButton;
	private TextView numsIntroText;
	private LinearLayout openingLayout;
	private Button shareButton;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// While this fragment exists the shared ContentFragment.redPacketState is 3; onDestroy
		// sets it back to 0.
		ContentFragment.redPacketState = 3;
		Bundle bundle = getArguments();
		redPacket = (LiveRedPacket) bundle.getSerializable("redPacket");
		shareRoomId = bundle.getString("share_roomid", shareRoomId);
		apiIndex = bundle.getInt("apiIndex", 0);
		showIndex = bundle.getInt("showindex", 0);
		// The key is spelled "shareReslut" and must match what the caller puts in the bundle.
		shareResult = bundle.getInt("shareReslut", 0);
		// Both option sets are built the same way (RGB_565, exact scaling) and are only built if
		// not already set.
		if (this.avatarOptions == null) {
			this.avatarOptions = CommonUtils.applyDefaultOptions(CommonUtils.configureBuilder(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
		}
		if (this.avatarResultOptions == null) {
			this.avatarResultOptions = CommonUtils.applyDefaultOptions(CommonUtils.configureBuilder(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
		}

		// Paired with the unregister in onDestroy; registration is skipped when there is no
		// activity yet.
		registerResultReceiver();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_live_red_show, container, false);

		resultRelativeLayout = (RelativeLayout) view.findViewById(R.id.rel_red_result);
		shareButton = (Button) view.findViewById(R.id.btn_share);
		totalLayout = (LinearLayout)view.findViewById(R.id.layout_live_red_total);
		openingContainer = (LinearLayout)view.findViewById(R.id.layout_live_red_get_opening);
		resultLayout = (LinearLayout)view.findViewById(R.id.layout_live_red_get_result);
		openImage = (ImageView)view.findViewById(R.id.img_red_open);
		totalLayout.setOnClickListener(clickListener);
		openImage.setOnClickListener(clickListener);

		openingLayout=(LinearLayout)view.findViewById(R.id.ll_opening) ;
		// Forces the opening panel to 260 dp whatever the layout file says.
		RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) openingLayout.getLayoutParams();
		layoutParams.height= AppUtils.dpToPx(getActivity(),260);
		openingLayout.setLayoutParams(layoutParams);
		numsText = (TextView) view.findViewById(R.id.tv_red_nums);
		numsMoneyText = (TextView) view.findViewById(R.id.tv_red_nums_money);
		numsIntroText = (TextView) view.findViewById(R.id.tv_red_nums_intro);
		moneyButton=(TextView)view.findViewById(R.id.tv_live_red_money_button) ;
		detailText=(TextView)view.findViewById(R.id.tv_live_red_detail) ;
		introText = (TextView) view.findViewById(R.id.live_red_intro);
		introResultText = (TextView) view.findViewById(R.id.live_red_intro_result);
		nicknameText = (TextView) view.findViewById(R.id.live_red_nickname);
		// Both nickname views start with the brand default and are replaced below only when the
		// packet carries a non-empty nickname.
		nicknameText.setText(AppState.getBrandStrings().getDefaultNickname());
		nicknameResultText = (TextView) view.findViewById(R.id.live_red_nickname_result);
		nicknameResultText.setText(AppState.getBrandStrings().getDefaultNickname());
		closeImage=(ImageView)view.findViewById(R.id.live_red_close);
		closeResultImage=(ImageView)view.findViewById(R.id.live_red_close_result);
		headerImage=(ImageView)view.findViewById(R.id.live_red_header);
		headerImage.setVisibility(View.GONE);
		headerResultImage=(ImageView)view.findViewById(R.id.live_red_header_result);
		headerResultImage.setVisibility(View.GONE);
		closeImage.setOnClickListener(clickListener);
		closeResultImage.setOnClickListener(clickListener);
		detailText.setOnClickListener(clickListener);
		moneyButton.setOnClickListener(clickListener);

		// In mode 1 the detail link keeps its space but is hidden.
		if(apiIndex==1){
			detailText.setVisibility(View.INVISIBLE);
		}

		if (StringUtils.isNotNullString(redPacket.getAvatar())) {//头像
			ImageLoader.getInstance().displayImage(redPacket.getAvatar(),headerImage,avatarOptions);
			ImageLoader.getInstance().displayImage(redPacket.getAvatar(),headerResultImage,avatarResultOptions);
		}

		if (StringUtils.isNotNullString(redPacket.getNickname())) {//昵称
			nicknameText.setText(redPacket.getNickname());
			nicknameResultText.setText(redPacket.getNickname());
		}

		if (StringUtils.isNotNullString(redPacket.getContent())) {//简介
			introText.setText(redPacket.getContent());
			introResultText.setText(redPacket.getContent());
		}


		// showIndex 1 with apiIndex 2 shows the closed packet and a zero-length animation, and the
		// timer below moves it to state 5; with any other apiIndex it jumps to state 5 at once.
		if (showIndex == 1) {
			//直接显示已领取状态
			if (apiIndex == 2) {
				showState(0, redPacket.getContent());
				playRotateAnimation(0, 0f, 0f);
			} else {
				showState(5, redPacket.getContent());
			}
		} else {
			//正常状态
			showState(0, redPacket.getContent());
		}
		// In share mode the packet opens on its own: the timer is created with 2000 and 1000, and
		// its finish switches to state 5 using the gold stored on redPacket.
		if (apiIndex == 2) {
			//分享状态下自动拆红包
			countDownTimer = new TickCountDownTimer(2000, 1000);
			countDownTimer.setListener(new TickCountDownTimer.TickListener() {

				@Override
				public void onTick2(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					showState(5, redPacket.getContent());
				}
			});
			countDownTimer.start();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the shared state flag set in onCreate.
		ContentFragment.redPacketState = 0;

		if (resultReceiver != null&&getActivity()!=null) {
			getActivity().unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}

		// Cancels any pending auto-close so it cannot broadcast or call the callback after
		// destruction.
		handler.removeCallbacks(closeRunnable);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Falls back to a fixed greeting when redPacket is null or its content is empty.
	 */
	private String getContentOrDefault(){
		return null != redPacket && StringUtils.isNotNullString(redPacket.getContent()) ? redPacket.getContent() : "恭喜发财,大吉大利";
	}

	// **监听分享结果广播,根据结果置状态显示*/
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on the share-result action and only while attached to an activity, because
			// showState touches views.
			if(null!=intent&&null!=getActivity()&&IntentActions.showShareResultNotice.equals(intent.getAction())){
				int index = intent.getIntExtra("index", 0);
				int reslut = intent.getIntExtra("reslut", -1);
				// A missing "reslut" extra gives -1, which showState treats like a failed share
				// since only 1 counts as success.
				shareResult = reslut;
				showState(5,"");
			}
		}
	};

	public void registerResultReceiver() {
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(IntentActions.showShareResultNotice);
		// Without an activity nothing is registered, and onDestroy's null-activity check then
		// skips unregistering.
		if(getActivity() != null) {
			getActivity().registerReceiver(resultReceiver, intentFilter);
		}
	}

	/**
	 * 回调设置
	 */
	public void setContentFragment(ContentFragment contentFragment) {
		this.contentFragment = contentFragment;
	}

	public void setCallback(EventCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	private Handler handler = new Handler();

	public void onToggle(boolean opened) {

	}

	public void onReset() {

	}

	@Override
	public void onResult(int resultType, Map<String, Object> param) {

		// Only result type 100 is handled, which is the type the ResultCallbackTask is created
		// with; any other type just clears opened below.
		if (resultType == 100) {
			String resultStr = (String)param.get("resultStr");
			if (StringUtils.isNotNullString(resultStr)) {
				hasResult = true;
				try {
					JSONObject jsonObject;
					if (StringUtils.isNotNullString(resultStr)) {
						// An unparseable reply goes to state 4 with no message, and still
						// schedules the auto-close below.
						jsonObject = AppPrefs.parseJsonObject(resultStr,false);
						if (jsonObject == null) {
							showState(4, "");
						} else {
							// errno decides the branch: "0" is success, "100" is the retry-able
							// empty case, and anything else (including an empty errno) shows the
							// server "content" as state 4.
							errorCode = jsonObject.optString("errno");
							String msg = jsonObject.optString("content");
							JSONObject dataObject = jsonObject.optJSONObject("data");
							if (StringUtils.isNotNullString(errorCode)) {//判断errno是否为空
								// On success with no "data" object, nothing is shown or changed,
								// but the auto-close still runs.
								if ("0".equals(errorCode)) {//抢红包成功
									if (dataObject != null) {
										redPacket.setContent(dataObject.optString("content"));
										goldNum = dataObject.optString("goldnum");
										fromType = dataObject.optString("fromtp");//是否有详情返回
										packetsType = dataObject.optString("packetstp");//红包类型
										if (StringUtils.isNotNullString(goldNum)) {//addGold
											numsText.setText(goldNum);
											redPacket.setGoldnum(goldNum);
											String _s = AppPrefs.getString("goldcoin", "0");
											// Adds the won gold to the stored "goldcoin" string,
											// for example "120" plus "30" is saved as "150".
											int g = StringUtils.parseIntOrZero(_s) + StringUtils.parseIntOrZero(goldNum);
											AppPrefs.putString("goldcoin", "" + g);
										}
										if (StringUtils.isNotNullString(packetsType)) {
											redPacket.setPacketstype(packetsType);
										}
										//现金红包
										if (dataObject.has("moneysum")) {
											// getString can throw on a bad value; that is logged
											// and moneySum keeps its earlier value.
											try {
												moneySum = dataObject.getString("moneysum");
											} catch (Exception e) {
												AppLogs.log("===moneysum===" + e.getMessage());
											}
											if (StringUtils.isNotNullString(moneySum)) {
												redPacket.setMoneysum(moneySum);
											}
										}
										//提示语
										String msg1 = getContentOrDefault();
										// Packet type "1" is cash: the unit label is set and state
										// 2 is shown; any other type shows state 1.
										if ("1".equals(packetsType)) {
											//现金红包
											numsMoneyText.setText("元");
											showState(2, msg1);
										} else {
											showState(1, msg1);
										}
										// For cash packets a non-empty "pkdtlid" from the reply is
										// stored for later use.
										if (StringUtils.isNotNullString(packetsType) && "1".equals(packetsType)) {
											String pkdtlId = dataObject.optString("pkdtlid");

											if (StringUtils.isNotNullString(pkdtlId)) {
												AppPrefs.putString("pkdtlid", pkdtlId);
											}
										}
										//领取成功后广播红包领取时间
										if (dataObject.has("packetstime")) {
											// A non-empty "packetstime" is broadcast app-wide
											// together with the packet owner's user id.
											String packetstime = dataObject.getString("packetstime");
											if (!StringUtils.isNullString(packetstime)) {
												Intent intent = new Intent(IntentActions.inviteForRedPaperPacketsTime);
												intent.putExtra("packetstime", packetstime);
												intent.putExtra("userid", redPacket.getUserid());
												ApplicationBase.instance.sendBroadcast(intent);
											}
										}

										//只有领取时才会显示分享按钮.
										if (dataObject.has("button")) {
											// The "button" value is parsed with Gson; only a bean
											// with a title, while attached, enlarges the result
											// panel to 374 dp and swaps the money button and intro
											// for a share button bound to that bean.
											String button = dataObject.getString("button");
											final RedButtonBean redButtonBean = gson.fromJson(button,RedButtonBean.class);
											if (null != redButtonBean && !TextUtils.isEmpty(redButtonBean.getTitle()) && null != getActivity()) {
												ViewGroup.LayoutParams layoutParams = resultRelativeLayout.getLayoutParams();
												layoutParams.height = AppUtils.dpToPx(getActivity(),374);
												resultRelativeLayout.setLayoutParams(layoutParams);
												moneyButton.setVisibility(View.GONE);
												numsIntroText.setVisibility(View.GONE);
												shareButton.setVisibility(View.VISIBLE);
												shareButton.setText(redButtonBean.getTitle());
												shareButton.setOnClickListener(new RedButtonFragmentClickListener(SystemRedPacketShowFragment.this,redButtonBean));
											}else {
												shareButton.setVisibility(View.GONE);
											}
										} else {
											shareButton.setVisibility(View.GONE);
										}
									}
								} else if ("100".equals(errorCode)) {
									showState(4, getContentOrDefault());
								} else {
									showState(4, msg);
								}
							} else {
								showState(4, msg);
							}
						}

						// Every parsed reply, good or bad, closes the fragment 3000 ms later
						// through closeRunnable.
						handler.postDelayed(closeRunnable, 3000);
					}

				} catch (JSONException e) {
				}

			}
		}
		// Re-enables the open image even for other result types or empty replies.
		opened = false;
	}

	/**
	 * Same close path as the close buttons: broadcast a close notice (index 9) and send event 1 to
	 * the callback.
	 */
	private Runnable closeRunnable = new Runnable() {

		@Override
		public void run() {

			Intent intent = null;
			// Share mode uses its own close action and leaves out the showindex extra.
			if(apiIndex!=2){
				intent = new Intent(IntentActions.closeNoticeAction);
				intent.putExtra("index", 9);
				intent.putExtra("showindex", showIndex);
				ApplicationBase.instance.sendBroadcast(intent);
			}else{
				intent = new Intent(IntentActions.appShowCloseNoticeAction);
				intent.putExtra("index", 9);
				ApplicationBase.instance.sendBroadcast(intent);
			}
			if(callback!=null){
				callback.onEvent(1, null);
			}
		}
	};

	/**
	 * @param state 0 未开启，1 抢红包结果，2 抢现金红包结果,4抢空
	 * @param msg 提示语
	 */
	private void showState(int state, String msg) {
		// States: 0 shows the opening view; 1, 2, 4 and 5 show the result view. State 4 keeps the
		// old intro text when msg is empty and hides the amount and money button.
		if (state == 4) {//来晚啦，红包已经被抢光
			resultLayout.setVisibility(View.VISIBLE);
			openingContainer.setVisibility(View.GONE);
			if(StringUtils.isNotNullString(msg)){
				numsIntroText.setText(msg);
			}
			moneyButton.setText("10聊豆再抢");
			moneyButton.setVisibility(View.INVISIBLE);
			numsText.setVisibility(View.INVISIBLE);
			numsMoneyText.setVisibility(View.INVISIBLE);
		}else if (state == 5) {
			// State 5 is the share outcome and ignores msg; it is reached from the share-result
			// broadcast, the share-mode timer, or showIndex 1.
			resultLayout.setVisibility(View.VISIBLE);
			openingContainer.setVisibility(View.GONE);
			// In share mode the amount is the gold recorded on redPacket, shown with the unit
			// label.
			if(apiIndex==2){
				//分享状态
				introResultText.setText("恭喜您成功领取现金红包");
				numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
				String gold = redPacket.getGoldnum();
				if (StringUtils.isNotNullString(gold)) {
					numsText.setText(gold);
					numsText.setVisibility(View.VISIBLE);
				}
				numsMoneyText.setText("元");
				numsMoneyText.setVisibility(View.VISIBLE);
				introResultText.setVisibility(View.GONE);
				numsIntroText.setVisibility(View.VISIBLE);
				if(shareResult==1){
					moneyButton.setVisibility(View.INVISIBLE);
				}else{
					moneyButton.setVisibility(View.INVISIBLE);
				}

			}else{
				// Outside share mode, success shows "_share_nums", which the share button stored
				// before launching the share screen.
				if(shareResult==1){//分享成功,显示金豆数
					introResultText.setText("恭喜您成功领取现金红包");
					numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
					String num = AppPrefs.getString("_share_nums", "");
					if (StringUtils.isNotNullString(num)) {
						numsText.setText(num);
						numsText.setVisibility(View.VISIBLE);
					}
					numsMoneyText.setText("元");
					numsMoneyText.setVisibility(View.VISIBLE);
					introResultText.setVisibility(View.GONE);
					numsIntroText.setVisibility(View.VISIBLE);
					moneyButton.setVisibility(View.INVISIBLE);
				}else{//未分享成功
					introResultText.setText("现金红包领取失败");
					numsIntroText.setText("只有分享成功才能拿到现金红包哦！");
					numsText.setVisibility(View.INVISIBLE);
					numsMoneyText.setVisibility(View.INVISIBLE);
					introResultText.setVisibility(View.GONE);
					numsIntroText.setVisibility(View.VISIBLE);
					moneyButton.setVisibility(View.INVISIBLE);
				}
			}
		}else if (state == 2) {
			// Cash result: the amount and unit are shown, and msg replaces the intro only when
			// non-empty.
			resultLayout.setVisibility(View.VISIBLE);
			openingContainer.setVisibility(View.GONE);
			if(StringUtils.isNotNullString(msg)){
				numsIntroText.setText(msg);
			}
			moneyButton.setText("分享并领取");
			moneyButton.setVisibility(View.INVISIBLE);
			numsText.setVisibility(View.VISIBLE);
			numsMoneyText.setVisibility(View.VISIBLE);

		}else if (state == 1) {
			// Gold result: unlike state 2, an empty msg clears the intro text.
			resultLayout.setVisibility(View.VISIBLE);
			openingContainer.setVisibility(View.GONE);
			if(!StringUtils.isNullString(msg)){
				numsIntroText.setText(msg);
			}else{
				numsIntroText.setText("");
			}
			numsText.setVisibility(View.VISIBLE);
			numsMoneyText.setVisibility(View.VISIBLE);
			moneyButton.setVisibility(View.INVISIBLE);
		} else if (state == 0) {
			// State 0 only swaps the two containers; it leaves the texts alone.
			openingContainer.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
		}

		// Runs for every state: an empty or "1" fromType keeps the detail link's space
		// (INVISIBLE), any other value removes it (GONE).
		if (StringUtils.isNullString(fromType) || "1".equals(fromType) ) {
			detailText.setVisibility(View.INVISIBLE);
		} else {
			detailText.setVisibility(View.GONE);
		}
		// For all states except 5, msg is copied into both intro views; with no msg they become
		// INVISIBLE.
		if (state != 5) {
			if (StringUtils.isNotNullString(msg)) {
				introText.setText(msg);
				introText.setVisibility(View.GONE);
				introResultText.setText(msg);
				introResultText.setVisibility(View.GONE);
			} else {
				introText.setVisibility(View.INVISIBLE);
				introResultText.setVisibility(View.INVISIBLE);
			}
		}
	}

	//打开红包动画
	private void playRotateAnimation(final  int openState ,float fromDegrees, float toDegrees) {

		// Rotation is about the image centre; before layout the width and height are 0, so the
		// centre is 0,0.
		final float centerX = openImage.getWidth() / 2.0f;
		final float centerY = openImage.getHeight() / 2.0f;
		Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(fromDegrees, toDegrees,
				centerX, centerY, 0, true);
		// openState 0 gives a zero-length step whose end triggers the 400 ms 0 to 360 degree spin.
		rotate3dAnimation.setDuration(openState == 0 ? 0 : 400);
		rotate3dAnimation.setFillAfter(true);
		rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
		rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each finished spin starts another until onResult sets hasResult, so the image
				// keeps turning while the request is pending.
				if(!hasResult) {
					playRotateAnimation(1, 0f, 360f);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		rotate3dAnimation.start();
		// Once a result exists the image is hidden instead of animated, which ends the loop.
		if (!hasResult) {
			openImage.setVisibility(View.VISIBLE);
			openImage.startAnimation(rotate3dAnimation);
		} else {
			openImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both close buttons share one path that mirrors closeRunnable.
			switch (v.getId()) {
			case R.id.live_red_close://关闭详情
			case R.id.live_red_close_result://关闭结果
				Intent intent=null;
				if(apiIndex!=2){
					intent = new Intent(IntentActions.closeNoticeAction);
					intent.putExtra("index", 9);
					intent.putExtra("showindex", showIndex);
					ApplicationBase.instance.sendBroadcast(intent);
				}else{
					intent = new Intent(IntentActions.appShowCloseNoticeAction);
					intent.putExtra("index", 9);
					ApplicationBase.instance.sendBroadcast(intent);
				}
				if (callback != null) {
					callback.onEvent(1, null);
				}
				break;
			case R.id.img_red_open:
				// The first tap sets opened, so further taps do nothing until onResult clears it.
				if (!opened) {
					opened = true;
					playRotateAnimation(0, 0f, 0f);
					// The request starts 250 ms after the spin begins; in share mode (apiIndex 2)
					// no request is made.
					openImage.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (redPacket != null) {
								if(apiIndex!=2){
									if(apiIndex==1){
										new FetchStatusTask(SystemRedPacketShowFragment.this).executeTask(StringUtils.isEmpty(redPacket.getUserid()) ? "" : redPacket.getUserid());
									}else{
										// Arguments are the packet id or "", a retry flag "1" when
										// the previous errno was "100", and the scene type as a
										// string.
										new ResultCallbackTask(SystemRedPacketShowFragment.this, 100).executeTask(((StringUtils.isNotNullString(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "")), (StringUtils.isNotNullString(errorCode)&&"100".equals(errorCode))?"1":"",CommonUtils.newBuilderOne("").append(redPacket.getScene_type()).toString());

									}
								}
							}
						}
					}, 250);
				}
				break;
			case R.id.tv_live_red_money_button://领取红包
				// Only in mode 0 after an errno of "100" does this button retry: it returns to
				// state 0 and sends the request again with the retry flag.
				if(apiIndex==0&&StringUtils.isNotNullString(errorCode)&&"100".equals(errorCode)){//重新拆红包
					showState(0,"");
					playRotateAnimation(0, 0f, 0f);
					if (redPacket != null) {
						if(apiIndex!=2){
							if(apiIndex==1){
								new FetchStatusTask(SystemRedPacketShowFragment.this).executeTask(StringUtils.isEmpty(redPacket.getUserid()) ? "" : redPacket.getUserid());
							}else{
								new ResultCallbackTask(SystemRedPacketShowFragment.this, 100).executeTask(((StringUtils.isNotNullString(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "")), (StringUtils.isNotNullString(errorCode)&&"100".equals(errorCode))?"1":"",CommonUtils.newBuilderOne("").append(redPacket.getScene_type()).toString());

							}
						}
					}
				}else {//分享
					// Otherwise it launches the share screen with a share entity of type "1" and
					// the room id from the arguments.
					Intent share=new Intent(getActivity(), LiveShareActivity.class);
					ShareEntity shareEntity=new ShareEntity();
					shareEntity.setShareType("1");
					if(apiIndex==1){
						// In mode 1 a zero or missing money sum shares only an invite text;
						// otherwise the gold amount goes with the brand cash text.
						if(StringUtils.isNullString(moneySum)||"0".equals(moneySum)||"0.0".equals(moneySum)||"0.00".equals(moneySum)){
							shareEntity.setObj2("快来和我一起看直播抢现金红包");
						}else{
							shareEntity.setObj1(redPacket.getGoldnum());
							shareEntity.setObj2(AppState.getBrandStrings().getCashShareText());
						}
					}else{
						shareEntity.setObj1(redPacket.getGoldnum());
						shareEntity.setObj2(AppState.getBrandStrings().getGoldShareText());
					}
					// The static flag marks that a share was started, for code outside this
					// fragment to read.
					shareFlag=1;
					// Saves the gold shown so that state 5 can display it after the share result
					// comes back.
					AppPrefs.putString("_share_nums", redPacket.getGoldnum());
					share.putExtra("from", 3);
					share.putExtra("shareEntity", shareEntity);
					share.putExtra("share_roomid", shareRoomId);

					startActivity(share);
					EventTracker.track(87);
				}
				break;
			case R.id.tv_live_red_detail:
				AppLogs.log("===========查看红包手气===========");
				// The detail link closes the notice with index 4 instead of 9.
				Intent detailIntent = new Intent(IntentActions.closeNoticeAction);
				detailIntent.putExtra("index", 4);
				ApplicationBase.instance.sendBroadcast(detailIntent);
				break;
			}
		}
	};

}
