/*
 * Full-screen dialog activity that plays the animation described by the xgthmlAnim extra in an
 * XgThMlUpdateFrameLayout and closes when that layout reports an event. Starting it also asks an
 * existing GetMedalListActivity to reload its medal list and gold coins.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.view.XgThMlUpdateFrameLayout;
import com.obdario.view.activity.GetMedalListActivity;
import com.ms.rensavio.R;

public class XGTHMLGiftDialogActivity extends Activity{

	private XgThMlUpdateFrameLayout frameLayout;
	private XGTHMLAnimEntity animEntity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xgthml_layout);
		
		animEntity = (XGTHMLAnimEntity) getIntent().getSerializableExtra("xgthmlAnim");
		
		frameLayout = (XgThMlUpdateFrameLayout) findViewById(R.id.xgthml_framelayout);
		// The callback is attached before the animation starts, so an event during playback can
		// already finish this activity.
		frameLayout.setCallback(animCallback);
		frameLayout.setModel(animEntity);
		
		Animator valueAnimator = frameLayout.startAnimation();
		valueAnimator.addListener(new XGTHMLAnimatorListener(this));
		if (GetMedalListActivity.instance != null) {
			GetMedalListActivity.instance.loadMedalList();
			GetMedalListActivity.instance.requestGoldCoin();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (frameLayout != null) {
			frameLayout.hideRoot();
			frameLayout = null;
		}
	}
    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full width and height on every start.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    private EventCallback animCallback = new EventCallback() {
		
    	@Override
    	public void onEventDetail(int i, Object Param1, Object Param2, Object Param3) {
			
    		
    	}
		
		// Any event code closes the activity. onEventDetail does nothing.
		@Override
		public void onEvent(int i, Object Param) {

			XGTHMLGiftDialogActivity.this.finish();
            
		
		}
	};
	
}
