/*
 * Builds the panel shown under the chat screen. inflateView inflates the list layout into this
 * view once, stores the list and its indicator, hands the stored select listener to the list, and
 * then calls setData. setData picks a list setup and a height from the type's ordinal, and applies
 * the height through setControlHeight. A listener set before inflation is held and copied in
 * later, and one set after inflation is copied straight into the list. setData and
 * getFaceListControl depend on inflateView having run, because the list and indicator stay null
 * until then.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.chat.view.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;

/**
 * 聊天界面下方表情控件
 */
public class ChatingDownViewControl extends LinearLayout {

	/**
	 * Kept for the inflater lookup in inflateView.
	 */
	private Context context = null;
	/**
	 * Non-null once inflation is done, and inflateView uses it to return 1 on every later call.
	 */
	private View controlView = null;
	private FaceListControl faceListControl = null;
	private CircleFlowsIndicator indicator = null;

	/**
	 * Package-private and held separately from the list, so a listener set before inflateView
	 * still reaches the list.
	 */
	FaceListControl.FaceSelectListener facePressListener = null;

	public ChatingDownViewControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public ChatingDownViewControl(Context context) {
		super(context);
		this.context = context;
	}

	public void setFacePressListener(FaceListControl.FaceSelectListener facePressListener) {
		this.facePressListener = facePressListener;
		// Before inflation the list is null, so the listener is only held here and inflateView
		// hands it over.
		if(faceListControl != null){
			faceListControl.itemSelectListener = this.facePressListener;
		}
	}

	public FaceListControl getFaceListControl() {
		return faceListControl;
	}

	/**
	 * Converts dp to px (WRAP_CONTENT is kept as is) and forces the width to MATCH_PARENT. This
	 * only works with Linear, Frame or Relative layout params. With any other params, or with none
	 * before the view is attached, nothing changes.
	 */
	public void setControlHeight(int dp){
		// WRAP_CONTENT is a negative marker constant in Android, so it must pass through unscaled.
		// Every other value is treated as dp.
		int height = dp == LayoutParams.WRAP_CONTENT ? dp : ScreenUtil.dpToPx(dp);
		if(getLayoutParams() instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = height;
			// Writing the params back through setLayoutParams makes the view request a new layout
			// with the new size.
			setLayoutParams(params);
		}else if(getLayoutParams() instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = height;
			setLayoutParams(params);
		}else if(getLayoutParams() instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = height;
			setLayoutParams(params);
		}
	}

	// 按表情类型的序号设置列表和高度
	public void setData(MyViewFlowsType faceViewFlowType) {
		// The switch uses the enum's ordinal, so reordering the constants changes which branch
		// runs. Ordinal 0, ordinal 10 and any ordinal above 14 leave the list untouched. Each
		// handled branch calls setCount, setupFlows and showFirstFlows in that order.
		switch(faceViewFlowType.ordinal()){
			case 1:
			case 11:
			case 12:
			case 13:{
				faceListControl.setCount(1);
				faceListControl.setupFlows(faceViewFlowType, indicator);
				faceListControl.showFirstFlows();
				// A reported screen height above 960 gets the taller panel. For example, ordinal 1
				// with height 1280 gives 136 dp, and with height 960 it gives 120 dp.
				if(ScreenUtil.getScreenSize().height > 960){
					setControlHeight(136);
				}else {
					setControlHeight(120);
				}
			}
			break;
			case 2:{
				faceListControl.setCount(1);
				// Ordinals 2, 3 and 4 ignore the type they were given and set up one fixed type
				// each.
				faceListControl.setupFlows(MyViewFlowsType.BigFace1, indicator);
				faceListControl.showFirstFlows();
				if(ScreenUtil.getScreenSize().height > 960){
					setControlHeight(160);
				}else {
					setControlHeight(130);
				}
			}
			break;
			case 3:{
				faceListControl.setCount(1);
				faceListControl.setupFlows(MyViewFlowsType.BigFace2, indicator);
				faceListControl.showFirstFlows();
				if(ScreenUtil.getScreenSize().height > 960){
					setControlHeight(170);
				}else {
					setControlHeight(130);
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
				// These ordinals pass no indicator to the list and hide it. No branch sets it back
				// to VISIBLE, so it stays hidden on later setData calls.
				faceListControl.setupFlows(faceViewFlowType, null);
				faceListControl.showFirstFlows();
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
			case 14:{
				faceListControl.setCount(1);
				faceListControl.setupFlows(faceViewFlowType, indicator);
				faceListControl.showFirstFlows();
				// Only ordinal 14 lets the panel wrap its content instead of taking a fixed
				// height.
				setControlHeight(LayoutParams.WRAP_CONTENT);

			}
			break;
			default:
				break;
		}
	}

	/**
	 * 返回0初始化成功，1已经初始化过
	 */
	public int inflateView(MyViewFlowsType type) {
		if (controlView != null) {
			return 1;
		}
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Passing this view as root with attach set to true makes inflate return this view itself,
		// so findViewById searches the newly added children.
		controlView = layoutInflater.inflate(R.layout.chat_gridview_control, this,
				true);
		faceListControl = (FaceListControl) controlView
				.findViewById(R.id.layout_list);
		faceListControl.itemSelectListener = this.facePressListener;
		
		indicator = (CircleFlowsIndicator) controlView
				.findViewById(R.id.layout_indicator);
		
		// setData runs only on the first inflation, and a later call with a different type returns
		// 1 without applying that type.
		setData(type);
		return 0;
	}

}
