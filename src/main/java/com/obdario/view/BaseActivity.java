/*
 * Base screen that adds shared helpers on top of BaseShareActivity: toasts, animated screen
 * transitions, speaker and earpiece audio routing, key and activity-result callbacks, and a queue
 * of gift animations. Gift intents in pendingGifts are shown one at a time. showNextGift starts
 * one only while the screen is resumed and canShowGift is set. handleGiftIntent gets the image
 * from the disk cache or through ImageLoader, and showGiftView overlays the animation and reopens
 * the gate three seconds later. onPause detaches gift overlays and onResume restarts the queue,
 * while onDestroy runs releaseAll and then clears the static Handler that every instance shares.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.BaseDialog;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.toast.LoadingDialog;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ChatStateManager;
import com.obdario.helper.AppHelper;
import com.ms.rensavio.R;
import com.obdario.broadcast.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseShareActivity
{
	/**
	 * Static, so one Handler serves every BaseActivity; work posted by any instance through
	 * postDelayed2, postDelayedShort or skipGift is dropped when any instance reaches onDestroy.
	 */
	private static final Handler mainHandler = new Handler();
	public final String className = getClass().getSimpleName();
	private AudioManager audioManager = null;
	/**
	 * Gift overlays added by showGiftView; onPause detaches whichever are still attached and
	 * clears the list.
	 */
	private List<View> giftViews2 = new ArrayList<View>();
	/**
	 * True between onResume and onPause or onStop; showNextGift starts nothing while it is false.
	 */
	public boolean resumed2;
	private HeadsetPlugReceiver headsetReceiver;

	CustomToast loadingHelper = null;

	BaseDialog dialog2 = null;
	LoadingDialog popupDialog = null;

	private ResultCallback resultCallback = null;
	private ResultCallback keyListener = null;
	private int[] keyCodes = null;

	/**
	 * Gift intents in first-in, first-out order; showNextGift takes index 0 and removes it after
	 * handing it to handleGiftIntent.
	 */
	private List<Intent> pendingGifts= new ArrayList<Intent>();
	/**
	 * Gate that keeps to one gift start at a time; showNextGift clears it, and skipGift or the
	 * three-second timer in showGiftView sets it again.
	 */
	private boolean canShowGift=true;
	/**
	 * Makes releaseAll do its cleanup only once.
	 */
	private boolean destroyed=false;
	private PowerManager.WakeLock wakeLock = null;
	private int wakeLockState = 0; //0=null 1=get 2=release
	/**
	 * 检查keyCode是否在已注册的按键列表中
	 */

	public boolean CheckKeyCodeInEvent(int keyCode) {
		// A null or empty list matches nothing, so no key is intercepted.
		if (keyCodes != null && keyCodes.length > 0) {
			for (int code : keyCodes)
				if (code == keyCode)
					return true;
		}
		return false;
	}

	public void SetActivityBackBound(View pView)
	{
		setBackgroundRes(R.drawable.activity_list_bg,pView);
	}

	public void performCreate(Bundle savedInstanceState, boolean mRequestWindowFeature)
	{
		// Screen metrics are set up before the superclass onCreate runs.
		ScreenUtil.initScreenMetrics();
		super.onCreate(savedInstanceState);
	}

	public void showToast(String toast)
	{
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(toast)) Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	public void showToastResId(int id)
	{
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	public void finish()
	{
		super.finish();
		// Called right after finish so that leaving this screen uses the fade-out and
		// left-to-right animations.
		overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_left_to_right);
	}

	/*
	 * 隐藏视图
	 */
	protected void hideView(View pView) {
		if (pView != null) {
			// INVISIBLE keeps the view's layout space, so the views around it do not move.
			pView.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 显示视图
	 */
	protected void showView(View pView) {
		if (pView != null) {
			pView.setVisibility(View.VISIBLE);
		}
	}

	public void releaseAll()
	{
		// Second and later calls return at once, so onDestroy after an earlier releaseAll does
		// nothing more here.
		if(destroyed) return;
		releaseWakeLock();
		if (loadingHelper != null)
		{
			loadingHelper.cancel();
			loadingHelper = null;
		}
		if (dialog2 != null)
		{
			dialog2.dismiss();
			dialog2 = null;
		}
		if (popupDialog != null)
		{
			popupDialog.dismiss();
			popupDialog = null;
		}
		// After this, onActivityResult and onKeyDown no longer reach a listener and fall through
		// to the superclass.
		resultCallback = null;
		keyListener = null;
		destroyed=true;
	}

	public LoadingDialog getPopupDialog()
	{
		// Created on first request and reused until releaseAll dismisses and clears it.
		if (popupDialog == null) popupDialog = new LoadingDialog(this);
		return popupDialog;
	}

	public void disableSpeaker()
	{
		// The AudioManager is looked up once and kept in the field for all three audio methods.
		if (audioManager == null) audioManager = (AudioManager) (getSystemService(Context.AUDIO_SERVICE));
		audioManager.setSpeakerphoneOn(false);
	}

	public void enableVoiceCall()
	{
		if (audioManager == null) audioManager = (AudioManager) (getSystemService(Context.AUDIO_SERVICE));
		audioManager.setSpeakerphoneOn(false);
		// SDK_INT greater than 10 means API 11 or later, where MODE_IN_COMMUNICATION exists; older
		// releases use MODE_IN_CALL.
		if(Build.VERSION.SDK_INT>10) audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		else audioManager.setMode(AudioManager.MODE_IN_CALL);
	}

	public void enableMediaMode()
	{
		if (audioManager == null) audioManager = (AudioManager) (getSystemService(Context.AUDIO_SERVICE));
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The instanceof test also rejects null; the holder's first argument is 0 here, while key
		// events pass the key code.
		if (resultCallback instanceof ResultCallback) resultCallback.onResult(new ResultHolder(0, data, requestCode, resultCode));
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		// Goes through initialize and then performCreate, both public, so a subclass can override
		// either step.
		initialize(savedInstanceState, false);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		releaseAll();
		// Clears every pending post on the shared static handler, not only the posts from this
		// instance.
		mainHandler.removeCallbacksAndMessages(null);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On a down event, a registered key goes to keyListener and is consumed by returning true;
		// unregistered keys and a null listener go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyListener instanceof ResultCallback)
		{
			if (CheckKeyCodeInEvent(keyCode))
			{
				keyListener.onResult(new ResultHolder(keyCode, event));
				return true;
			}
		}
		}
		else
		{
			// For any other action only the volume keys are forwarded, and only when they are
			// registered.
			if (((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) && (keyListener instanceof ResultCallback))
			{
				if (CheckKeyCodeInEvent(keyCode))
				{
					keyListener.onResult(new ResultHolder(keyCode, event));
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	protected void onPause()
	{
		// customLifecycle is a superclass field, set before the super call in onPause, onResume
		// and onStop.
		customLifecycle=true;
		super.onPause();
		EventTracker.onPause(this);
		resumed2 = false;
		for (int i = 0; i < giftViews2.size(); i++) {
			View giftView = giftViews2.get(i);
			final ViewGroup parent=(ViewGroup)giftView.getParent();
			// Removal is posted, not done inline; views whose parent is already null, for example
			// after removeGiftAnimationView, are skipped.
			if(parent != null)new Handler().post(new ActivityViewRemover(this,parent,giftView));
		}
		// Cleared even while removals are still posted, so the list never keeps views from an
		// earlier resume.
		giftViews2.clear();
	}

	@Override
	protected void onResume(){
		customLifecycle=true;
		super.onResume();
		// The agreement_dialog_show preference chooses between ImageUtils.initPermissions and
		// ImageUtils.initDorrerelIfPermitted.
		if(com.google.android.gms.common.internal.AppPrefs.getBoolean("agreement_dialog_show", false)){
			ImageUtils.initPermissions(this);
		}else {
			ImageUtils.initDorrerelIfPermitted(this);
		}
		EventTracker.onResume(this);
		// onStop clears flagT when the app goes to the background, so the refresh broadcast goes
		// out once per return to the foreground, not on every resume.
		if(!ApplicationBase.flagT) {
			ApplicationBase.flagT = true;
			AppHelper.sendRefreshBroadcast(this);
		}
		resumed2=true;
		// Restarts the gift queue that onPause stopped.
		showNextGift();
	}

	@Override
	protected void onStop() {
		// Released before super.onStop so the lock is not held while the screen is stopped.
		releaseWakeLock();
		customLifecycle = true;
		super.onStop();
		// flagT is reset and the notify broadcast is sent only when the whole app, not just this
		// screen, is in the background.
		if(AppUtils.isAppInBackground(this)){
			ApplicationBase.flagT = false;
			AppHelper.sendNotifyBroadcast(this);
		}
		resumed2 = false;
	}

	public boolean showFirstPlayTip()
	{
		SharePreferenceHelp help=SharePreferenceHelp.getInstance(this);
		// FirstPlay is set right after the tip starts, so the tip shows once until the preference
		// is cleared; only that call returns true.
		if (!help.getBooleanValue("FirstPlay"))
		{
			Toast toast = Toast.makeText(this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			(new Thread(new ToastRepeater(this, 5, toast))).start();
			help.setBooleanValue("FirstPlay", true);
			return true;
		}
		return false;
	}

	/**
	 * 开启窗口硬件加速
	 */
	public void setScreenFlag()
	{
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The bitwise OR keeps the window's existing flags and only adds hardware acceleration.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		window.setAttributes(layoutParams);
	}

	/**
	 * 注册耳机插入广播
	 */
	public void registerHeadsetReceiver() {
		// Each call makes a new receiver and overwrites the field, so only the latest one can be
		// unregistered later.
		headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, filter);
	}

	/**
	 * 取消注册耳机插入广播
	 */
	public void unregisterHeadsetReceiver() {
		if(null != headsetReceiver){
			try {
				// Exceptions from unregistering, such as for a receiver that was never registered,
				// are swallowed, and the field is cleared either way.
				unregisterReceiver(headsetReceiver);
			} catch (Exception e) {
			}
			headsetReceiver = null;
		}
	}

	public void releaseWakeLock(){
		// Acts only in state 1 with a lock held; it moves to state 2 and clears the field, so a
		// second call does nothing.
		if(wakeLockState == 1&&wakeLock != null){
			wakeLock.release();
			wakeLockState = 2;
			wakeLock = null;
		}
	}

	/**
	 * 注册onActivityResult回调
	 */
	public void setNetCallback(ResultCallback paramKeyListener)
	{
		this.resultCallback = paramKeyListener;
	}
	public void handleGiftIntent(final Intent intent){
		// A cached file for the URL is decoded and shown at once; otherwise ImageLoader fetches
		// the image asynchronously below.
		String url=intent.getStringExtra("gift_image_url");
		if(!TextUtils.isEmpty(url)){
			File tmp= ImageLoaderHelper.imageLoader.getDiskCache().get(url);
			if(tmp!=null && tmp.exists()){
				// 可以从文件系统直接读取
				Bitmap bitmap=BitmapFactory.decodeFile(tmp.getPath());
				// If decoding fails, control falls through to the network load instead of skipping
				// the gift.
				if(bitmap!=null){
					showGiftView(intent,bitmap);
					return;
				}
			}
		}
		if(!TextUtils.isEmpty(url)){
			// Loaded without a target view (options without a displayer, which would need one).
			// A failed or cancelled load shows nothing and lets the next queued gift run.
			ImageLoader.getInstance().loadImage(url,DisplayOptions.rgb565Options,new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String arg0, View arg1){}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2){
					skipGift();
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, final Bitmap img){
					if(img!=null){
						showGiftView(intent,img);
					}else{
						skipGift();
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1){
					skipGift();
				}
			});
		}else{
			// With no URL the gift is dropped and the queue moves on.
			skipGift();
		}
	}
	private void skipGift(){
		canShowGift=true;
		// Posted, not called directly: showNextGift removes the current intent only after
		// handleGiftIntent returns, so a direct call here would pick up the same intent again.
		mainHandler.post(new Runnable(){
			@Override
			public void run(){
				showNextGift();
			}
		});
	}
	private void showGiftView(Intent intent,Bitmap img){
		// A missing gift_number counts as 1; the value must parse as an integer, because
		// Integer.parseInt throws NumberFormatException otherwise.
		String number=intent.getStringExtra("gift_number");
		if(TextUtils.isEmpty(number)) number="1";
		// Sound plays when the type extra is 1, which is also the default when the extra is
		// absent.
		final boolean enablesound=(intent.getIntExtra("type", 1)==1);
		// Example: a number of "1" or "0" gives a single ChatGiftAnimation, and "5" gives a
		// GiftAnimationView built with a count of 5.
		if(Integer.parseInt(number)<=1){
			final ChatGiftAnimation giftView=new ChatGiftAnimation(this);
			giftView.setGiftResource(img);
			giftView.callback = new ActionListener(){
				@Override
				public void onAction(int actionId, Object obj){
					// Action 1, with the view itself as the payload, marks the end of the
					// single-gift animation.
					if(actionId == 1 && obj != null && obj instanceof ChatGiftAnimation){
						removeGiftAnimationView((ChatGiftAnimation)obj);
					}
				}
			};
			// Started through post, so it runs after addContentView below has attached the view.
			giftView.post(new Runnable(){

				@Override
				public void run(){
					giftView.play(enablesound);
				}
			});
			giftViews2.add(giftView);
			addContentView(giftView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		}else{
			final GiftAnimationView giftView=new GiftAnimationView(this,img,Integer.parseInt(number),enablesound);
			giftView.setAnimationListener(new GiftAnimationView.AnimationEndListener(){

				@Override
				public void onFinished(){
					removeGiftAnimationView(giftView);
				}
			});
			giftView.post(new Runnable(){

				@Override
				public void run(){
					giftView.start();
				}
			});
			giftViews2.add(giftView);
			addContentView(giftView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// The next gift can start 3000 ms after this one is shown, whether or not its animation
		// has finished; an interrupt ends the wait early.
		new Thread(new Runnable(){

			@Override
			public void run(){
				try{
					Thread.sleep(3000);
				}catch(InterruptedException e){
				}
				// Written from this worker thread, while showNextGift itself runs on the main
				// thread through runOnUiThread.
				canShowGift=true;
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						showNextGift();
					}
				});
			}}).start();
	}
	private void removeGiftAnimationView(View giftView){
		if(giftView != null){
			// Any view that is not a ChatGiftAnimation is cast to GiftAnimationView, so only these
			// two types may be passed; the listener is detached so it cannot fire again.
			if(giftView instanceof ChatGiftAnimation){
				((ChatGiftAnimation)giftView).callback = null;
			}else{
				((GiftAnimationView)giftView).setAnimationListener(null);
			}
			// 从父布局中移除
			final ViewGroup parent=(ViewGroup)giftView.getParent();
			// The view stays in giftViews2; onPause later finds its parent null and skips it.
			if(parent != null){
				new Handler().post(new Runnable(){
					@Override
					public void run(){
						parent.removeView(giftView);
					}
				});
			}
		}
	}
	private void showNextGift(){
		// All three must hold: the screen is resumed, something is queued and no gift start is in
		// progress.
		if(resumed2&&pendingGifts.size()>0&&canShowGift){
			canShowGift=false;
			Intent intent=pendingGifts.get(0);
			handleGiftIntent(intent);
			pendingGifts.remove(0);
		}
	}


	@Override
	public void setContentView(int flag) {
		// rootViewEnabled is turned off before inflating; the system-window fitting and the title
		// bar are set up only when fitSystemWindows is set.
		rootViewEnabled = false;
		super.setContentView(flag);
		initRootView();//初始化根布局
		if(fitSystemWindows){
			setRootViewFitsSystemWindows(true);
			initTitleBar();//初始化标题栏
		}

	}
	@Override
	public void setContentView(View view) {
		// The View overloads always turn on system-window fitting and set up the title bar, unlike
		// the layout-id overload.
		super.setContentView(view);
		initRootView();
		setRootViewFitsSystemWindows(true);
		initTitleBar();
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initRootView();
		setRootViewFitsSystemWindows(true);
		initTitleBar();
	}

	public void openActivity(Intent intent){
		startActivityAnimated(intent);
	}

	public void startActivityAnimated(Intent intent){
		startActivity(intent);
		// The new screen slides in from right to left while this one fades out.
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}

	public void initialize(Bundle savedInstanceState, boolean mRequestWindowFeature){
		performCreate(savedInstanceState, false);
	}

	public void onError2(ResultCallback paramKeyListener){
		// Registers the listener for the back key only, replacing any earlier listener and key
		// list.
		setKeyListenerWithCodes(paramKeyListener, new int[]{KeyEvent.KEYCODE_BACK});
	}

	public void setKeyListenerWithCodes(ResultCallback paramKeyListener,int[] paramArrayOfInt){
		keyListener = paramKeyListener;
		keyCodes = paramArrayOfInt;
	}

	public void postDelayedShort(Runnable r){
		// Runs after 200 ms on the shared handler and is cancelled when any BaseActivity is
		// destroyed.
		postDelayed2(r, 200);
	}

	public void postDelayed2(Runnable r, long delayMillis){
		mainHandler.postDelayed(r, delayMillis);
	}

	public void setBackgroundRes(int bgRes, View pView){
		// A null view sets the window background instead.
		if(pView == null){
			getWindow().setBackgroundDrawableResource(bgRes);
		}else{
			pView.setBackgroundResource(bgRes);
		}
	}

	public void startActivityForResultAnimated(Intent intent,int requestCode){
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
	}
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		public HeadsetPlugReceiver() {
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without a state extra are ignored; 0 (unplugged) turns the speaker on and
			// acquires the proximity wake lock, 1 (plugged in) turns it off and releases it, and
			// other values do nothing.
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					DorrerelInterface.setSpeakerOn(true);
					ProximityWakeLockManager.getInstance().acquire();
				} else if (intent.getIntExtra("state", 0) == 1) {
					DorrerelInterface.setSpeakerOn(false);
					ProximityWakeLockManager.getInstance().release();
				}
			}
		}
	}

	public void applySpeakerState(boolean speakerOn) {
		// shouldDisableSpeaker overrides the speakerOn request. The voice-call branch changes only
		// the AudioManager and leaves DorrerelInterface and MyAudioMng as they were.
		if (ChatStateManager.getInstance().shouldDisableSpeaker()){
			DorrerelInterface.setSpeakerOn(false);
			MyAudioMng.setSpeakerOn(false);
			disableSpeaker();
		}else {
			if (speakerOn){
				DorrerelInterface.setSpeakerOn(true);
				MyAudioMng.setSpeakerOn(true);
				enableMediaMode();
			}else {
				enableVoiceCall();
			}
		}
	}
}
