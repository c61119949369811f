/*
 * A full-screen activity that plays a medal animation. onCreate inflates the layout, hands the
 * medal entity and a close callback to the custom frame layout, and starts its animator set. The
 * activity finishes either from the layout's callback or when that animator set is cancelled, and
 * onDestroy resets the layout's glow and drops the reference.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.view.MedalGiftFrameLayout;
import com.ms.rensavio.R;

/**
 * Shows the "new medal" animation (extra "medalAnim") over whatever is on screen, for a medal
 * that arrives while the app is in the background; it closes when the animation's close button
 * is used.
 */
public class MedalGiftDialogActivity extends Activity {

	private MedalGiftFrameLayout frameLayout;
	private MedalAnimEntity medalAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medal_gift_dialog_layout);

		// May be null if the extra is absent; it goes to setModel without a check.
		medalAnim = (MedalAnimEntity) getIntent().getSerializableExtra("medalAnim");

		frameLayout = (MedalGiftFrameLayout) findViewById(R.id.medal_gift_framelayout);
		frameLayout.setCallback(closeCallback);
		frameLayout.setModel(medalAnim);
		AnimatorSet set = frameLayout.playAnimation();
		// Only cancellation closes the screen here; a normal end of the animation leaves it open
		// until closeCallback fires.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// frameLayout is still null if onCreate did not reach its lookup.
		if (frameLayout != null) {
			frameLayout.resetSunglow();
			frameLayout = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Done on every start so the window takes the full screen rather than keeping its default
		// size.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Any event from the layout closes the screen, whatever its code; onEventDetail is ignored.
	 */
	private EventCallback closeCallback = new EventCallback() {

		@Override
		public void onEvent(int i, Object param) {
			MedalGiftDialogActivity.this.finish();
		}

		@Override
		public void onEventDetail(int i, Object param1, Object param2, Object param3) {
		}
	};
}
