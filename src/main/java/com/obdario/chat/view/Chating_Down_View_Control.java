/*
 * Builds the same list panel as ChatingDownViewControl, but inflates it in both constructors, so
 * the list and indicator exist as soon as the view is constructed. setData chooses the list setup
 * and height by the type's ordinal and handles fewer ordinals, with taller heights for ordinals 1
 * and 11. The class holds no listener, so callers reach the list through getFaceListControl.
 * setControlHeight handles only Linear and Frame layout params, and it always converts the value
 * from dp.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;

/**
 * 聊天界面下方表情控件
 */
public class Chating_Down_View_Control extends LinearLayout {

	/**
	 * Both are found in the face list layout the constructors inflate under this view.
	 */
	private FaceListControl faceListControl = null;
	/**
	 * Hidden by the ordinal 5 to 9 branches of setData, and no branch makes it visible again.
	 */
	private CircleFlowsIndicator indicator = null;

	public Chating_Down_View_Control(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as parent attaches the layout's children to it, so the
		// findViewById calls that follow can find the list and indicator.
		inflate(context, R.layout.chat_gridview_control, this);
		faceListControl = (FaceListControl) findViewById(R.id.layout_list);
		indicator = (CircleFlowsIndicator) findViewById(R.id.layout_indicator);
	}
	public Chating_Down_View_Control(Context context) {
		super(context);
		inflate(context, R.layout.chat_gridview_control, this);
		faceListControl = (FaceListControl) findViewById(R.id.layout_list);
		indicator = (CircleFlowsIndicator) findViewById(R.id.layout_indicator);
	}

	public FaceListControl getFaceListControl() {
		return faceListControl;
	}

	/**
	 * Every value is scaled as dp, with no WRAP_CONTENT case. Any other kind of params, or none
	 * before the view is attached, leaves the size unchanged.
	 */
	void setControlHeight(int dp){
		if(getLayoutParams() instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = ScreenUtil.dpToPx(dp);
			setLayoutParams(params);
		}else if(getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = ScreenUtil.dpToPx(dp);
			setLayoutParams(params);
		}
	}

	// 按表情类型的序号设置列表和高度
	public void setData(MyViewFlowsType faceViewFlowType) {
		// Handles ordinals 1, 4 to 9 and 11; every other ordinal does nothing. Ordinal 4 ignores
		// the given type and always sets up the default gift list.
		switch(faceViewFlowType.ordinal()){
			case 1:
			case 11:{
				faceListControl.setCount(1);
				faceListControl.setupFlows(faceViewFlowType, indicator);
				faceListControl.showFirstFlows();
				// Screens reporting a height above 960 get the larger value. For example, ordinal
				// 1 gives 178 dp there and 172 dp otherwise.
				if(ScreenUtil.getScreenSize().height > 960){
					setControlHeight(178);
				}else {
					setControlHeight(172);
				}
			}
			break;
			case 4: {
				faceListControl.setCount(1);
				faceListControl.setupFlows(MyViewFlowsType.DefaultGift, indicator);
				faceListControl.showFirstFlows();
				if(ScreenUtil.getScreenSize().height > 960){
					setControlHeight(160);
				}else {
					setControlHeight(130);
				}
			}
			break;
			case 5:
			case 9:{
				faceListControl.setCount(1);
				faceListControl.setupFlows(faceViewFlowType, null);
				faceListControl.showFirstFlows();
				// These ordinals set up the list without an indicator and hide the indicator view.
				indicator.setVisibility(GONE);
				if(ScreenUtil.getScreenSize().height > 960){
					setControlHeight(200);
				}else {
					setControlHeight(192);
				}
			}
			break;
			case 6:
			case 7:
			case 8:{
				faceListControl.setCount(1);
				faceListControl.setupFlows(faceViewFlowType, null);
				faceListControl.showFirstFlows();
				indicator.setVisibility(GONE);
				if(ScreenUtil.getScreenSize().height > 960){
					setControlHeight(112);
				}else {
					setControlHeight(104);
				}
			}
			break;
			default:
				break;
		}
	}

}
