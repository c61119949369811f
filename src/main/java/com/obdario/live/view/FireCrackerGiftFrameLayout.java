/*
 * Shows a firecracker gift overlay: four images slide in from the left and right edges, play
 * frame-sheet animations, wait, then slide back out and the overlay hides. setModel works out the
 * gift's image sheet files. If the right-hand sheets are missing, it builds them from the
 * left-hand ones, so it must run before createNumberAnimator, whose first slide-in reads those
 * file fields when it starts. createNumberAnimator builds and starts one AnimatorSet that drives
 * the whole run. The inherited showing flag and each image's tag (0 while playing, -1 after) track
 * the run. cancelAnimation stops the set and sets the cancelled flag, after which setModel and
 * createNumberAnimator do nothing.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;

import java.io.File;

import app.text.CommonUtils;

public class FireCrackerGiftFrameLayout extends BaseGiftFramelayout {

	private Context context4;
	/**
	 * The first two are the right-hand firecrackers and the last two the left-hand ones; each
	 * view's tag is set to 0 when a run starts and to -1 when it ends or is cancelled.
	 */
	private ImageView rightImage, leftImage,rightImage2, leftImage2;
	private RelativeLayout root;
	/**
	 * Measured widths of the two right images, used as the start and end translationX of each
	 * pair's slide; the left images use the same values negated.
	 */
	private int rightStartX,rightStartX2;
	/**
	 * The slide-in stops at this many dp from the layout position; AppUtils.dpToPx converts it to
	 * pixels on every run.
	 */
	private int rightOffset = 30;
	private int rightOffset2 = 30;
	private LayoutInflater inflater;
	private File rightAFile, rightBFile, leftAFile, leftBFile;
	private GiftFrameCallback callback2;
	/**
	 * Nothing in this class sets it back to false, so once cancelled this view never plays again.
	 */
	public boolean cancelled = false;

	public FireCrackerGiftFrameLayout(Context context) {
		this(context, null);
		this.context4 = context;
	}

	@Override
	public void setModel(LiveGift model) {
		if (cancelled){
			return;
		}
		if (null != model) {
			super.setModel(model);
			// Each gift's sheets live in its own anim_gift_ folder under the gift directory: la
			// and lb for the left side, ra and rb for the right.
			leftAFile = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_"
					+ gift.getId() + "/la.png");
			leftBFile = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_"
					+ gift.getId() + "/lb.png");
			rightAFile = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_"
					+ gift.getId() + "/ra.png");
			rightBFile = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_"
					+ gift.getId() + "/rb.png");

			// The right-hand images are mirrored copies of the left-hand ones
			if (!rightAFile.exists()) {
				// The left A sheet is decoded, flipped and saved as ra.png under the same gift
				// folder, so later setModel calls for this gift skip this step.
				Bitmap eraseImages = BitmapFactory.decodeFile(leftAFile
						.getAbsolutePath());
				Bitmap flipHorizontal = ImageUtils.flipHorizontal(eraseImages);
				StorageUtils2.saveBitmap(CommonUtils.appendGiftId(new StringBuilder(), StorageUtils2.giftSrcGiftsDir, "anim_gift_", model, "/"), "ra.png", flipHorizontal);
			}
			if (!rightBFile.exists()) {
				Bitmap eraseImages = BitmapFactory.decodeFile(leftBFile
						.getAbsolutePath());
				Bitmap flipHorizontal = ImageUtils.flipHorizontal(eraseImages);
				StorageUtils2.saveBitmap(CommonUtils.appendGiftId(new StringBuilder(), StorageUtils2.giftSrcGiftsDir, "anim_gift_", model, "/"), "rb.png", flipHorizontal);
			}
		}
	}

	public FireCrackerGiftFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context4 = context;
		inflater = LayoutInflater.from(context);
		// Inflated without attaching, so the views can be looked up and the root hidden before the
		// layout is added at the end of the constructor.
		View layout = inflater.inflate(R.layout.fire_cracker_gift_animation,
				this, false);
		initView(layout);
		root = (RelativeLayout) layout
				.findViewById(R.id.rel_fireCracker_gift_root);
		root.setVisibility(View.GONE);
		rightImage = (ImageView) layout.findViewById(R.id.iv_fireCracker_right);
		rightImage2 = (ImageView) layout.findViewById(R.id.iv_fireCracker_right2);
		leftImage = (ImageView) layout.findViewById(R.id.iv_fireCracker_left);
		leftImage2 = (ImageView) layout.findViewById(R.id.iv_fireCracker_left2);
		// Measured once here, before the layout is added; these widths fix the slide distance for
		// every later run.
		rightStartX = AppUtils.measureViewWidth(rightImage);
		rightStartX2 = AppUtils.measureViewWidth(rightImage2);
		addView(layout);
	}

	public void setCallback(final GiftFrameCallback callback) {
	}

	/**
	 * Kept so cancelAnimation can stop the current run; null until createNumberAnimator first
	 * runs, and replaced by a new set on each call.
	 */
	AnimatorSet animatorSet;

	public AnimatorSet createNumberAnimator() {
		if (cancelled){
			return null;
		}
		rightImage.setTag(0);
		rightImage2.setTag(0);
		leftImage.setTag(0);
		leftImage2.setTag(0);
		showing = true;
		root.setVisibility(View.VISIBLE);

		animatorSet = new AnimatorSet();
		// Example: with a measured width of 120 px and dpToPx giving 60 px, the first right
		// image's translationX goes from 120 to 60 over 1 s, and animator2 later takes it from 60
		// back to 120 over 1.5 s.
		final ValueAnimator animator1 = ValueAnimator.ofFloat(rightStartX,
				AppUtils.dpToPx(context4, rightOffset));
		animator1.setTarget(rightImage);
		animator1.setDuration(1000);
		animator1.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rightImage.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		final ValueAnimator animator2 = ValueAnimator.ofFloat(
				AppUtils.dpToPx(context4, rightOffset), rightStartX);
		animator2.setTarget(rightImage);
		animator2.setDuration(1500);
		animator2.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rightImage.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		
		// The second right image follows the same path with the durations swapped: 1.5 s in and 1
		// s out.
		final ValueAnimator animator5 = ValueAnimator.ofFloat(rightStartX2,
				AppUtils.dpToPx(context4, rightOffset2));
		animator5.setTarget(rightImage2);
		animator5.setDuration(1500);
		animator5.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rightImage2.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		final ValueAnimator animator6 = ValueAnimator.ofFloat(
				AppUtils.dpToPx(context4, rightOffset2), rightStartX2);
		animator6.setTarget(rightImage2);
		animator6.setDuration(1000);
		animator6.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rightImage2.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		// This end listener and the one added further down both run when the set finishes; each
		// one clears showing and hides the root.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showing = false;
				root.setVisibility(View.GONE);
			}
		});
		// Frame playback is tied to the start of the first slide-in. Each right image loads the
		// mirrored right A sheet, and each left image loads the left A sheet. Each load gets a
		// Runnable that then loads the matching B sheet into the same view.
		animator1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (rightAFile.exists()) {
					ImageAnimUtils.loadRegionsFromFile(rightAFile, 7, 1, 7,
							150, 0, rightImage, null, new Runnable() {
								@Override
								public void run() {
									if (leftBFile.exists()) {
										ImageAnimUtils.loadRegionsFromFile(
												rightBFile, 10, 1, 10, 150, 3,
												rightImage, null,null);
									}
								}
							});
					ImageAnimUtils.loadRegionsFromFile(rightAFile, 7, 1, 7,
							150, 0, rightImage2, null, new Runnable() {
						@Override
						public void run() {
							if (leftBFile.exists()) {
								ImageAnimUtils.loadRegionsFromFile(
										rightBFile, 10, 1, 10, 150, 3,
										rightImage2, null,null);
							}
						}
					});
				}
				if (leftAFile.exists()) {
					ImageAnimUtils.loadRegionsFromFile(leftAFile, 7, 1, 7, 150,
							0, leftImage, null, new Runnable() {
								@Override
								public void run() {
									if (leftBFile.exists()) {
										ImageAnimUtils.loadRegionsFromFile(
												leftBFile, 10, 1, 10, 150, 3,
												leftImage, null,null);
									}
								}
							});
					ImageAnimUtils.loadRegionsFromFile(leftAFile, 7, 1, 7, 150,
							0, leftImage2, null, new Runnable() {
								@Override
								public void run() {
									if (leftBFile.exists()) {
										ImageAnimUtils.loadRegionsFromFile(
												leftBFile, 10, 1, 10, 150, 3,
												leftImage2, null,null);
									}
								}
							});
				}
			}
		});

		// The left images mirror the right ones on the negative side; in the example above the
		// first left image goes from -120 to -60 and back.
		final ValueAnimator animator3 = ValueAnimator.ofFloat(-rightStartX,
				-AppUtils.dpToPx(context4, rightOffset));
		animator3.setTarget(leftImage);
		animator3.setDuration(1000);
		animator3.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				leftImage.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		final ValueAnimator animator4 = ValueAnimator.ofFloat(
				-AppUtils.dpToPx(context4, rightOffset), -rightStartX);
		animator4.setTarget(leftImage);
		animator4.setDuration(1500);
		animator4.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				leftImage.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		
		final ValueAnimator animator7 = ValueAnimator.ofFloat(-rightStartX2,
				-AppUtils.dpToPx(context4, rightOffset2));
		animator7.setTarget(leftImage2);
		animator7.setDuration(1500);
		animator7.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				leftImage2.setTranslationX((Float) animation.getAnimatedValue());
			}
		});
		final ValueAnimator animator8 = ValueAnimator.ofFloat(
				-AppUtils.dpToPx(context4, rightOffset2), -rightStartX2);
		animator8.setTarget(leftImage2);
		animator8.setDuration(1000);
		animator8.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				leftImage2.setTranslationX((Float) animation.getAnimatedValue());
			}
		});

		// Holds the value 1 for 6 s and does nothing per frame; it only serves as the timer the
		// slide-outs wait for.
		final ValueAnimator noMoveAnimator = ValueAnimator.ofFloat(1f, 1f);
		noMoveAnimator.setTarget(root);
		noMoveAnimator.setDuration(6000);
		noMoveAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

			}
		});

		// Besides hiding the overlay, this marks every image tag -1, so the views read as not
		// playing after a normal finish.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rightImage.setTag(-1);
				rightImage2.setTag(-1);
				leftImage.setTag(-1);
				leftImage2.setTag(-1);
				showing = false;
				root.setVisibility(View.GONE);
				root.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (null != callback2){
						}
					}
				}, 1000);
			}
		});

		// Timeline: at 0 ms all four slide-ins and the 6 s hold start together. The first pair
		// arrives after 1 s and the second after 1.5 s. At 6 s all four slide-outs start, taking
		// 1.5 s for the first pair and 1 s for the second, so a run ends at about 7.5 s.
		animatorSet.play(animator1).with(animator3).with(animator7).with(animator5);
		// Making the hold play with animator3 starts it at the same moment as the slide-ins,
		// because animator3 already plays with animator1.
		animatorSet.play(noMoveAnimator).with(animator3);
		animatorSet.play(animator4).with(animator2).after(noMoveAnimator);
		animatorSet.play(animator8).with(animator6).after(noMoveAnimator);
		animatorSet.start();
		// The set is already started when returned; callers get null instead when cancelled is
		// set.
		return animatorSet;
	}
	
	/**
	 * The flag is set even if nothing has played yet. When a set exists, it is cancelled and
	 * showing and the tags are reset here directly.
	 */
	public void cancelAnimation(){
		cancelled = true;
		if (null != animatorSet){
			animatorSet.cancel();
			showing=false;
			rightImage.setTag(-1);
			rightImage2.setTag(-1);
			leftImage.setTag(-1);
			leftImage2.setTag(-1);
		}
	}

	public interface GiftFrameCallback {
	}
}
