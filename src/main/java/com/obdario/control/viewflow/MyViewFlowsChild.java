/*
 * A plain View that serves as a holder: it builds one grid for its flow type and keeps it. Face
 * types get a FaceListView and menu types get a MediaMenuListView, with columns, spacing and
 * padding chosen by type and by screen width. setFlowType stores the type and builds the grid at
 * once, and getView then returns that grid, or null for types outside both groups. Taps on either
 * grid go through one shared item listener. It looks up the tapped entry by position and passes
 * it, with the type's code, to the ActionListener given to setOnItemClickListener.
 */
package com.obdario.control.viewflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.control.FaceListView;
import com.obdario.control.MediaMenuListView;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.gif.GifFaceInfo;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;

public class MyViewFlowsChild extends View {
	private Context contex = null;

	private FaceListView faceListView = null;
	private MediaMenuListView mediaMenuListView = null;
	
	private ActionListener clickListener = null;

	/**
	 * Starts as NONE, which getView treats as the default case, so no grid exists until
	 * setFlowType is called.
	 */
	private MyViewFlowsType type = MyViewFlowsType.NONE;

	public ViewFlowHost viewFlowHost;

	public MyViewFlowsChild(Context c) {
		super(c);
		contex = c;
	}

	public View getView() {
		switch (type) {
		case BigFace:
		case BigFace1:
		case DefaultFace:
		case DefaultGifFace:
			// The grid is built only once. If the type later changes to another face type, the
			// grid keeps the columns, spacing and padding chosen here.
			if (faceListView == null) {
				faceListView = new FaceListView(contex);
				faceListView.setFocusableInTouchMode(false);
				faceListView.setSelector(R.drawable.view_face_bg);
				faceListView.setClickable(false);
				// BigFace1 gets 4 columns. BigFace, DefaultFace and DefaultGifFace fall through to
				// the 6-column branch below.
				if (type == MyViewFlowsType.BigFace1) {
					faceListView.setNumColumns(4);
					// Screens narrower than 800 pixels get tighter spacing. For example, a width
					// of 720 sets horizontal spacing 5 and leaves vertical spacing unchanged.
					if (ScreenUtil.getScreenSize().width_pixels < 800) {
						faceListView.setHorizontalSpacing(5);
					} else {
						faceListView.setHorizontalSpacing(10);
						faceListView.setVerticalSpacing(4);
					}
				} else if (type == MyViewFlowsType.BigFace1) {
					faceListView.setNumColumns(4);
					if (ScreenUtil.getScreenSize().width_pixels < 800) {
						faceListView.setHorizontalSpacing(5);
					} else {
						faceListView.setHorizontalSpacing(10);
						faceListView.setVerticalSpacing(4);
					}
				} else {
					faceListView.setNumColumns(6);
					if (ScreenUtil.getScreenSize().width_pixels < 800) {
						if (type == MyViewFlowsType.DefaultGifFace) {
							faceListView.setHorizontalSpacing(3);
							faceListView.setVerticalSpacing(7);
						} else {
							faceListView.setHorizontalSpacing(5);
							faceListView.setVerticalSpacing(10);
						}
					} else {
						if (type == MyViewFlowsType.DefaultGifFace) {
							faceListView.setHorizontalSpacing(6);
							faceListView.setVerticalSpacing(6);
						} else {
							faceListView.setHorizontalSpacing(7);
							faceListView.setVerticalSpacing(11);
						}
					}
				}
				// Padding runs left, top, right, bottom. For example, DefaultFace on a
				// 1080-pixel-wide screen gets 20, 20, 18, 6, and BigFace on the same screen gets
				// 30, 10, 27, 10.
				if (ScreenUtil.getScreenSize().width_pixels < 800) {
					if (type == MyViewFlowsType.DefaultFace) {
						faceListView.setPadding(20, 14, 19, 6);
					} else if (type == MyViewFlowsType.DefaultGifFace) {
						faceListView.setPadding(20, 14, 19, 6);
					} else {
						faceListView.setPadding(20, 6, 19, 6);
					}
				} else {
					if(type == MyViewFlowsType.DefaultFace){
						faceListView.setPadding(20, 20, 18, 6);
					}else if(type == MyViewFlowsType.DefaultGifFace){
						faceListView.setPadding(20, 18, 16, 8);
					}else{
						faceListView.setPadding(30, 10, 27, 10);
					}
				}
				faceListView.setGravity(Gravity.CENTER);
				faceListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				// Both grid kinds share this one listener, which branches on the current type when
				// a tap arrives.
				faceListView.setOnItemClickListener(itemClickListener);
			}
			return faceListView;
		case ChatMenu_Base:
		case ToolsMenu1:
		case ToolsMenu2:
		case VideoLoveMenu:
		case OtherMenu:
			if (mediaMenuListView == null) {
				mediaMenuListView = new MediaMenuListView(contex);
				mediaMenuListView.setFocusableInTouchMode(false);
				mediaMenuListView.setClickable(false);
				mediaMenuListView.setSelector(R.drawable.transparent);
				// ChatMenu_Base shows 3 columns; the other four menu types show 4.
				if (type == MyViewFlowsType.ChatMenu_Base) {
					mediaMenuListView.setNumColumns(3);
				} else {
					mediaMenuListView.setNumColumns(4);
				}
				if (ScreenUtil.getScreenSize().width_pixels < 800) {
					mediaMenuListView.setHorizontalSpacing(2);
					mediaMenuListView.setPadding(5, 12, 5, 2);
				} else {
					mediaMenuListView.setHorizontalSpacing(4);
					mediaMenuListView.setVerticalSpacing(6);
					mediaMenuListView.setPadding(6, 18, 6, 10);
				}
				mediaMenuListView.setGravity(Gravity.CENTER);
				mediaMenuListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				mediaMenuListView.setOnItemClickListener(itemClickListener);
			}
			return mediaMenuListView;
		default:
			return null;
		}
	}

	/**
	 * Does nothing until an ActionListener has been set. The entry is looked up in whichever grid
	 * matches the type at the time of the tap.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (clickListener != null) {
				switch (type) {
				case BigFace:
				case BigFace1:
				case DefaultFace:
				case DefaultGifFace:
					ExpressionImageInfo face = faceListView.getFaceInfo(position);
					// A null entry, or one with no faceId, is not reported.
					if (face != null && face.faceId != null) {
						clickListener.onItemAction(type.getCode(), face);
					}
					break;
				case ChatMenu_Base:
				case ToolsMenu1:
				case ToolsMenu2:
				case VideoLoveMenu:
				case OtherMenu:
					GifFaceInfo gif = mediaMenuListView.getMenuInfo(position);
					// A null entry, or one whose index is below 0, is not reported.
					if (gif != null && gif.index > -1) {
						clickListener.onItemAction(type.getCode(), gif);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	public void setOnItemClickListener(ActionListener actionListener) {
		clickListener = actionListener;
	}

	/**
	 * 设置该子项的类型
	 */
	public void setFlowType(MyViewFlowsType type) {
		// The type must be set before getView runs, so that the grid is built for the new type and
		// not the old one.
		this.type = type;
		getView();
	}

}
