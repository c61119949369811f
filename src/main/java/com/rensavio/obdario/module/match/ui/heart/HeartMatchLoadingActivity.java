/*
 * Runs the heart matching wait screen. onCreate builds a heartbeat (the heart shrinks, then
 * regrows, one second after each start), a pulse set, four meteor images that loop in pairs, and
 * the star frame animation, then calls restartMatching to submit the match request. The matching
 * flag and the AnimatorSet fields are shared with the listener classes in this package, which
 * launch the expanding rings and show or hide them. The action button toggles between cancelling
 * (stop the heart and rings, then fetch status) and restarting. Presenter callbacks show the rule
 * dialog or pass network errors on.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.text.CommonUtils;
import base.util.android.screen.ScreenUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.BarUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.presenter.MatchPresenter;
import com.rensavio.obdario.module.match.presenter.MatchPresenterImpl;
import com.rensavio.obdario.module.match.presenter.MatchView;
import com.rensavio.obdario.module.match.ui.BaseMatchActivity;
import com.rensavio.obdario.module.match.view.BlurMaskFilterView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class HeartMatchLoadingActivity extends BaseMatchActivity implements MatchView {

	private TextView actionText;
	private ImageView heartImage, starImage, meteorOne, meteorTwo, meteorThree, meteorFour;
	/**
	 * Package-visible so the listeners can start them. The two ring sets stay null until
	 * MatchAnimatorListener builds them at the end of the first press phase.
	 */
	AnimatorSet heartAnimatorSet, pulseAnimatorSet, circleOneAnimatorSet, circleTwoAnimatorSet;
	private AnimatorSet meteorOneSet, meteorTwoSet, meteorThreeSet, meteorFourSet;

	/**
	 * The rings that grow out from the heart; their visibility is switched by the ring listeners
	 * and by MatchAnimatorListener.
	 */
	BlurMaskFilterView circleOne, circleTwo;

	ScaleAnimation scaleAnimation;
	AlertDialog ruleDialog;

	/**
	 * The values are in milliseconds. The heart shrinks over pressDuration and regrows over
	 * releaseDuration, and releaseDuration plus pulseDuration (150 + 140 = 290) is the second
	 * ring's start delay.
	 */
	private long pressDuration = 300;
	long releaseDuration = 150;
	long pulseDuration = 140;

	/**
	 * Each ring's run time, from half size to four times size.
	 */
	long circleOneDuration = 800;
	long circleTwoDuration = 1000;

	private AnimationDrawable starAnimation;

	/**
	 * Read by the ring listeners and the action button. It is cleared by the cancel branch and by
	 * onDestroy, and set again by restartMatching.
	 */
	boolean matching = true;// 匹配状态  默认开始就是匹配状态

	private RelativeLayout contentLayout;
	/**
	 * Screen size in pixels, used only in onCreate to place the meteors relative to the display.
	 */
	private float screenWidth, screenHeight;

	/**
	 * Assigned only through setPresenter, and cast to MatchPresenterImpl wherever a request is
	 * sent.
	 */
	MatchPresenter presenter;
	private CommonTitleView titleView;

	@Override
	protected int initContentView() {
		return R.layout.match_activity_heart_match;
	}

	/**
	 * actionText is bound in initViews, so this relies on initViews having run before it.
	 */
	@Override
	protected void initDatas() {
		actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() runs while matching is still true, so if a ring set is running, its
				// listener's end callback hides that ring before the flag is cleared. Only the
				// heart, pulse and ring sets stop; the star frames and meteor loop keep playing.
				if (matching) {
					// 停止心跳和光圈动画
					if (heartAnimatorSet != null) {
						heartAnimatorSet.cancel();
					}
					if (pulseAnimatorSet != null) {
						pulseAnimatorSet.cancel();
					}
					if (circleOneAnimatorSet != null) {
						circleOneAnimatorSet.cancel();
					}
					if (circleTwoAnimatorSet != null) {
						circleTwoAnimatorSet.cancel();
					}
					// The button now offers Start, and the rule icon that restartMatching hid
					// comes back.
					matching = false;
					actionText.setText(getResources().getString(R.string.common_start));
					actionText.setBackgroundResource(R.drawable.match_speed_start_button);
					titleView.getIv_right().setVisibility(View.VISIBLE);

					((MatchPresenterImpl) presenter).fetchStatus(3);
				} else {
					// 开始匹配
					restartMatching();
				}
			}
		});
	}

	@Override
	protected void initViews() {
		// Binds every view that onCreate and initDatas use. The title bar's right icon asks for
		// the rules and its left icon closes the screen.
		BarUtils.setTransparentStatusBar(this);
		initStatusBar(R.id.statusBarTintView);

		titleView = (CommonTitleView) findViewById(R.id.titleBar);
		titleView.getIv_right().setVisibility(View.VISIBLE);
		titleView.getIv_right().setImageResource(R.drawable.match_top_doubt_icon_white);
		titleView.getIv_right().setOnClickListener(new HeartRuleClickListener(HeartMatchLoadingActivity.this));

		titleView.getIv_left().setOnClickListener(new BackClickListener(HeartMatchLoadingActivity.this));

		heartImage = (ImageView) findViewById(R.id.imageHeart);
		starImage = (ImageView) findViewById(R.id.imageStar);
		actionText = (TextView) findViewById(R.id.textAction);
		contentLayout = (RelativeLayout) findViewById(R.id.layoutContent);
		circleOne = (BlurMaskFilterView) findViewById(R.id.imageCircleOne);
		circleTwo = (BlurMaskFilterView) findViewById(R.id.imageCircleTwo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything below targets views found in initViews, so they must be bound by the time
		// super.onCreate returns.
		super.onCreate(savedInstanceState);

		// presenter is only assigned in setPresenter, so it must have been handed over during this
		// constructor call, or the next line gets a null field.
		new MatchPresenterImpl(this);
		presenter.start();

		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);

		heartAnimatorSet = new AnimatorSet();
		pulseAnimatorSet = new AnimatorSet();

		// Press phase: the heart scales from 100% to 80% over 300 ms at a steady rate, and its end
		// listener launches the rings.
		ObjectAnimator pressX = ObjectAnimator.ofFloat(heartImage, "scaleX", 1.0f, 0.8f);
		ObjectAnimator pressY = ObjectAnimator.ofFloat(heartImage, "scaleY", 1.0f, 0.8f);

		AnimatorSet animatorSet1 = new AnimatorSet();
		AnimatorSet animatorSet2 = new AnimatorSet();

		animatorSet1.setDuration(pressDuration);
		animatorSet1.setInterpolator(new LinearInterpolator());
		animatorSet1.playTogether(pressX, pressY);
		animatorSet1.addListener(new MatchAnimatorListener(HeartMatchLoadingActivity.this));

		// Release phase: back from 80% to 100% over 150 ms.
		ObjectAnimator releaseX = ObjectAnimator.ofFloat(heartImage, "scaleX", 0.8f, 1.0f);
		ObjectAnimator releaseY = ObjectAnimator.ofFloat(heartImage, "scaleY", 0.8f, 1.0f);

		animatorSet2.setDuration(releaseDuration);
		animatorSet2.setInterpolator(new LinearInterpolator());
		animatorSet2.playTogether(releaseX, releaseY);
		animatorSet2.addListener(new SecondAnimatorListener(HeartMatchLoadingActivity.this));

		// A quick 1.0 → 0.95 → 1.0 dip over 140 ms. No code in this class calls start() on it;
		// ThirdAnimatorListener is attached to it.
		ObjectAnimator pulseX = ObjectAnimator.ofFloat(heartImage, "scaleX", 1.0f, 0.95f, 1.0f);
		ObjectAnimator pulseY = ObjectAnimator.ofFloat(heartImage, "scaleY", 1.0f, 0.95f, 1.0f);
		pulseAnimatorSet.setDuration(pulseDuration);
		CommonUtils.setLinearInterpolator(pulseAnimatorSet);
		pulseAnimatorSet.playTogether(pulseX, pulseY);
		pulseAnimatorSet.addListener(new ThirdAnimatorListener(HeartMatchLoadingActivity.this));

		CommonUtils.setLinearInterpolator(heartAnimatorSet);
		// Press plays before release, and the whole beat waits 1000 ms after each start() call.
		heartAnimatorSet.play(animatorSet1).before(animatorSet2);
		heartAnimatorSet.setStartDelay(1000);
		heartAnimatorSet.addListener(new FirstAnimatorListener(HeartMatchLoadingActivity.this));

		// The star image's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		starAnimation = (AnimationDrawable) starImage.getDrawable();

		meteorOne = new ImageView(this);
		meteorOne.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		meteorOne.setImageResource(R.drawable.match_liuxing);

		//设置流星的初始位置
		meteorOne.setX(300);
		meteorOne.setY(200);

		// The meteor stays hidden until its set's start listener shows it.
		meteorOne.setVisibility(View.GONE);
		contentLayout.addView(meteorOne);

		ObjectAnimator translationAlpha1 = ObjectAnimator.ofFloat(meteorOne, "alpha", 0f, 1f, 0f);
		// setX/setY on a view that has not been laid out (left and top are 0) store the position
		// as translationX/Y, so the start values read back here are that position. meteorOne moves
		// from (300, 200) to (100, 400) while fading in and out over 2000 ms.
		float translationX1 = meteorOne.getTranslationX();
		float translationY1 = meteorOne.getTranslationY();
		ObjectAnimator translationX1Animator = ObjectAnimator.ofFloat(meteorOne, "translationX", translationX1, 100);
		ObjectAnimator translationY1Animator = ObjectAnimator.ofFloat(meteorOne, "translationY", translationY1, 400);

		meteorOneSet = new AnimatorSet();
		meteorOneSet.setDuration(2000);
		CommonUtils.setLinearInterpolator(meteorOneSet);
		meteorOneSet.play(translationAlpha1).with(translationX1Animator).with(translationY1Animator);

		meteorTwo = new ImageView(this);
		meteorTwo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		meteorTwo.setImageResource(R.drawable.match_liuxing);
		// It starts off screen to the right. On a 1080×1920 screen it travels from (1280, 100) to
		// (540, 960).
		meteorTwo.setX(screenWidth + 200);
		meteorTwo.setY(100);
		meteorTwo.setVisibility(View.GONE);
		contentLayout.addView(meteorTwo);

		ObjectAnimator translationAlpha2 = ObjectAnimator.ofFloat(meteorTwo, "alpha", 0f, 1f, 0f);
		float translationX2 = meteorTwo.getTranslationX();
		float translationY2 = meteorTwo.getTranslationY();
		ObjectAnimator translationX2Animator = ObjectAnimator.ofFloat(meteorTwo, "translationX", translationX2, screenWidth / 2);
		ObjectAnimator translatioY2Animator = ObjectAnimator.ofFloat(meteorTwo, "translationY", translationY2, screenHeight / 2);

		meteorTwoSet = new AnimatorSet();
		meteorTwoSet.setDuration(2000);
		CommonUtils.setLinearInterpolator(meteorTwoSet);
		meteorTwoSet.play(translationAlpha2).with(translationX2Animator).with(translatioY2Animator);

		meteorThree = new ImageView(this);
		meteorThree.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		meteorThree.setImageResource(R.drawable.match_liuxing);

		// On a 1080×1920 screen it travels from (640, 100) to (100, 640).
		meteorThree.setX(screenWidth / 2 + 100);
		meteorThree.setY(100);

		meteorThree.setVisibility(View.GONE);
		contentLayout.addView(meteorThree);

		ObjectAnimator translationAlpha3 = ObjectAnimator.ofFloat(meteorThree, "alpha", 0f, 1f, 0f);
		float translationX3 = meteorThree.getTranslationX();
		float translationY3 = meteorThree.getTranslationY();

		ObjectAnimator translationX3Animator = ObjectAnimator.ofFloat(meteorThree, "translationX", translationX3, 100);
		ObjectAnimator translatioY3Animator = ObjectAnimator.ofFloat(meteorThree, "translationY", translationY3, screenHeight / 3);

		meteorThreeSet = new AnimatorSet();
		meteorThreeSet.setDuration(2000);
		CommonUtils.setLinearInterpolator(meteorThreeSet);
		meteorThreeSet.play(translationAlpha3).with(translationX3Animator).with(translatioY3Animator);

		meteorFour = new ImageView(this);
		meteorFour.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		meteorFour.setImageResource(R.drawable.match_liuxing);

		meteorFour.setX(300);
		// On a 1080×1920 screen it travels from (300, 1280) to (100, 1440).
		meteorFour.setY(screenHeight / 3 * 2);
		meteorFour.setVisibility(View.GONE);
		contentLayout.addView(meteorFour);

		ObjectAnimator translationAlpha4= ObjectAnimator.ofFloat(meteorFour, "alpha", 0f, 1f, 0f);
		float translationX4 = meteorFour.getTranslationX();
		float translationY4 = meteorFour.getTranslationY();
		ObjectAnimator translationX4Animator = ObjectAnimator.ofFloat(meteorFour, "translationX", translationX4, 100);
		ObjectAnimator translatioY4Animator = ObjectAnimator.ofFloat(meteorFour, "translationY", translationY4, screenHeight / 4 * 3);

		meteorFourSet = new AnimatorSet();
		meteorFourSet.setDuration(2000);
		CommonUtils.setLinearInterpolator(meteorFourSet);
		meteorFourSet.play(translationAlpha4).with(translationX4Animator).with(translatioY4Animator);

		// Start order: star frames, then the meteor loop, then the heartbeat after its one-second
		// delay.
		if (!starAnimation.isRunning()) {
			starAnimation.start();
		}

		startMeteorAnimations();

		if (!heartAnimatorSet.isRunning()) {
			heartAnimatorSet.start();
		}

		// Switches the button to Cancel, hides the rule icon and submits the match request.
		restartMatching();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared first, so ring callbacks that arrive from here on leave the rings alone.
		matching = false;
		if (scaleAnimation != null) {
			scaleAnimation.cancel();
		}
		starAnimation.stop();

		// Listeners are removed before cancel(), because cancel() delivers onAnimationEnd, and the
		// meteorTwo and meteorFour end listeners would otherwise start the next pair again.
		if (meteorOneSet != null) {
			meteorOneSet.removeAllListeners();
			meteorOneSet.cancel();
		}

		if (meteorTwoSet != null) {
			meteorTwoSet.removeAllListeners();
			meteorTwoSet.cancel();
		}

		if (meteorThreeSet != null) {
			meteorThreeSet.removeAllListeners();
			meteorThreeSet.cancel();
		}

		if (meteorFourSet != null) {
			meteorFourSet.removeAllListeners();
			meteorFourSet.cancel();
		}

		// The heart and pulse sets are cancelled with their listeners still attached.
		if (heartAnimatorSet != null) {
			heartAnimatorSet.cancel();
		}

		if (pulseAnimatorSet != null) {
			pulseAnimatorSet.cancel();
		}

	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> events) {
		// Every event goes to the superclass first. Only tag EVENT_CODE_0002 is handled here, on
		// the main thread, and its value must be a String user id, or the cast throws.
		super.onMessageEvent(events);
		if ("EVENT_CODE_0002".equals(events.getTag())) {
			CommonUtils.navigateTo("/app/NewChatActivity", "userid", (String) events.getValue());
		}
	}

	/**
	 * Runs the meteors in pairs: one and two start together, two's end starts three and four, and
	 * four's end restarts one and two. Each pair lasts 2000 ms, and the loop runs until onDestroy
	 * removes the listeners. The isRunning checks skip a pair that is already playing.
	 */
	private void startMeteorAnimations() {
		if (!meteorOneSet.isRunning()) {
			meteorOneSet.start();
		}

		if (!meteorTwoSet.isRunning()) {
			meteorTwoSet.start();
		}

		meteorOneSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				meteorOne.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				meteorOne.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		meteorTwoSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				meteorTwo.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only meteorTwo's end moves the chain on; meteorOne shares the same 2000 ms
				// length, so it has ended by then as well.
				meteorTwo.setVisibility(View.GONE);
				if (!meteorThreeSet.isRunning()) {
					meteorThreeSet.start();
				}

				if (!meteorFourSet.isRunning()) {
					meteorFourSet.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		meteorThreeSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				meteorThree.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				meteorThree.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		meteorFourSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				meteorFour.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Closing the loop here makes the meteors repeat without any timer.
				meteorFour.setVisibility(View.GONE);
				if (!meteorOneSet.isRunning()) {
					meteorOneSet.start();
				}

				if (!meteorTwoSet.isRunning()) {
					meteorTwoSet.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	}


	/**
	 * The flag is set before anything starts, so the ring listeners show the rings on the coming
	 * beats. The isRunning checks keep running animations from being restarted.
	 */
	private void restartMatching() {
		matching = true;

		actionText.setText(getResources().getString(R.string.common_cancel));
		actionText.setBackgroundResource(R.drawable.match_speed_cancel_button);
		if (!heartAnimatorSet.isRunning()) {
			heartAnimatorSet.start();
		}
		if (!starAnimation.isRunning()) {
			starAnimation.start();
		}
		startMeteorAnimations();

		// The rule icon stays hidden while matching, and the cancel branch shows it again.
		titleView.getIv_right().setVisibility(View.GONE);

		((MatchPresenterImpl) presenter).submit(3);
	}

	@Override
	public void setPresenter(MatchPresenter presenter) {
		// Called with the presenter the activity later casts to MatchPresenterImpl.
		this.presenter = presenter;
	}

	@Override
	public void setNetCallback(NetResult netResult) {
		// Network failures go to the inherited handleErrorAction.
		handleErrorAction(netResult);
	}

	@Override
	public void showRule(int type, String content) {
		// content is rendered as HTML. The dialog is created on the first call and kept in
		// ruleDialog, and its window background is made transparent so only the inflated layout is
		// drawn.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = View.inflate(this, R.layout.match_dialog_heart_rule_tips, null);
		ImageView imageClose = (ImageView) v.findViewById(R.id.imageClose);
		TextView textContent = (TextView) v.findViewById(R.id.textContent);
		builder.setView(v);
		// The close icon dismisses ruleDialog, which is assigned before the dialog can be shown.
		imageClose.setOnClickListener(new RuleDialogCloseListener(HeartMatchLoadingActivity.this));
		textContent.setText(Html.fromHtml(content));
		if (ruleDialog == null) {
			ruleDialog = builder.create();
			Window window = ruleDialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}
		}

		ruleDialog.show();
	}

	@Override
	public void showSubmitResult(int type) {

	}

	@Override
	public void showMatchStatus(int status) {

	}
}
