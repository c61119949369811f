/*
 * A view that builds one grid for its type the first time it is needed and keeps it in a field.
 * The type's ordinal decides which grid is built: the media-menu grid or the face grid. setType
 * stores the type and calls getView at once, so the grid exists before any click arrives. A single
 * item-click listener is shared by both grids. It reads the clicked item by position and passes
 * it, with the type's code, to the ActionListener set through setOnItemClickListener.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.MediaMenuListView;
import com.obdario.control.callback.ActionListener;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;

public class MyViewFlowsChild extends View {
	public MyViewFlowsHolder holder;
	private Context context = null;
	private FaceListView faceListView = null;
	private MediaMenuListView mediaMenuListView = null;
	private ActionListener selectListener = null;
	/**
	 * Starts as NONE until setType runs. The type chooses the grid getView builds and how the
	 * click listener reads the clicked item.
	 */
	private MyViewFlowsType type = MyViewFlowsType.NONE;

	public MyViewFlowsChild(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Ordinals 5 to 9 return the media-menu grid, and ordinals 1 to 3 and 11 to 14 return the face
	 * grid. Any other ordinal returns null. Each grid is built only while its field is null, so
	 * later calls return the same instance with the layout chosen at build time, even if type has
	 * changed within the same group.
	 */
	public View getView() {
		switch (type.ordinal()) {
		// media menu types
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if (this.mediaMenuListView == null) {
				MediaMenuListView localFaceListView = new MediaMenuListView(this.context);
				localFaceListView.setFocusableInTouchMode(false);
				localFaceListView.setClickable(false);
				localFaceListView.setSelector(R.drawable.transparent);
				// Both branches set 4 columns, so ChatMenu_Base lays out the same as the other
				// menu types.
				if (this.type == MyViewFlowsType.ChatMenu_Base) {
					localFaceListView.setNumColumns(4);
				} else {
					localFaceListView.setNumColumns(4);
				}
				// 菜单间距高度
				if (ScreenUtil.screenWidth < 800) {
					localFaceListView.setHorizontalSpacing(2);
					localFaceListView.setPadding(5, 12, 5, 2);
				} else {
					localFaceListView.setHorizontalSpacing(4);
					localFaceListView.setVerticalSpacing(6);
					localFaceListView.setPadding(6, 18, 6, 10); // 设置头部间距
				}
				localFaceListView.setGravity(Gravity.CENTER);
				localFaceListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				// The shared listener reads type when the click happens, not when the grid is
				// built.
				localFaceListView.setOnItemClickListener(this.itemClickListener);
				this.mediaMenuListView = localFaceListView;
			}
			return this.mediaMenuListView;

		// face grid types
		case 1:
		case 2:
		case 3:
		case 11:
		case 12:
		case 13:
		case 14:
			if (this.faceListView == null) {
				FaceListView localFaceListView = new FaceListView(this.context);
				localFaceListView.setFocusableInTouchMode(false);
				localFaceListView.setSelector(R.drawable.view_face_bg);
				localFaceListView.setClickable(false);

				// BigFace1 and BigFace2 get the same settings: 4 columns, with spacing of 5 below
				// width 800, otherwise 10 horizontal and 4 vertical.
				if (type == MyViewFlowsType.BigFace1) {
					localFaceListView.setNumColumns(4);
					if (ScreenUtil.screenWidth < 800) {
						localFaceListView.setHorizontalSpacing(5);
					} else {
						localFaceListView.setHorizontalSpacing(10);
						localFaceListView.setVerticalSpacing(4);
					}
				} else if (type == MyViewFlowsType.BigFace2) {
					localFaceListView.setNumColumns(4);
					if (ScreenUtil.screenWidth < 800) {
						localFaceListView.setHorizontalSpacing(5);
					} else {
						localFaceListView.setHorizontalSpacing(10);
						localFaceListView.setVerticalSpacing(4);
					}
				}else if (type == MyViewFlowsType.WXFace) { // 微信官方正式表情
					localFaceListView.setNumColumns(7);
					int leftPadding = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_left_padding);
					int wx_face_vertical_dimens = context.getResources().getDimensionPixelSize(R.dimen.wx_face_grid_vertical_spacing);
					localFaceListView.setPadding(leftPadding, 0, leftPadding, 0);
					localFaceListView.setVerticalSpacing(wx_face_vertical_dimens);
				} else {
					// All other face types use 6 columns. At each width the GIF types get smaller
					// spacing than the plain types, for example 3/7 against 5/10 below 800.
					localFaceListView.setNumColumns(6);
					if (ScreenUtil.screenWidth < 800) {
						if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
							localFaceListView.setHorizontalSpacing(3);
							localFaceListView.setVerticalSpacing(7);
						} else {
							localFaceListView.setHorizontalSpacing(5);
							localFaceListView.setVerticalSpacing(10);
						}
					} else {
						if (type == MyViewFlowsType.DefaultGifFace || type == MyViewFlowsType.DefaultGifFace2) {
							localFaceListView.setHorizontalSpacing(6);
							localFaceListView.setVerticalSpacing(6);
						} else {
							localFaceListView.setHorizontalSpacing(7);
							localFaceListView.setVerticalSpacing(11);
						}
					}
				}
				// Every face type except WXFace gets its padding here. The default types get 14
				// top padding on narrow screens, and the remaining types get 6.
				if (type != MyViewFlowsType.WXFace) {
					if (ScreenUtil.screenWidth < 800) {
						if (this.type == MyViewFlowsType.DefaultFace || this.type == MyViewFlowsType.DefaultFace2)
							localFaceListView.setPadding(20, 14, 19, 6); // 设置头部间距
						else if (this.type == MyViewFlowsType.DefaultGifFace || this.type == MyViewFlowsType.DefaultGifFace2)
							localFaceListView.setPadding(20, 14, 19, 6);// 设置头部间距
						else
							localFaceListView.setPadding(20, 6, 19, 6); // 设置头部间距
					} else {
						if (this.type == MyViewFlowsType.DefaultFace || this.type == MyViewFlowsType.DefaultFace2)
							localFaceListView.setPadding(20, 20, 18, 6); // 设置头部间距
						else if (this.type == MyViewFlowsType.DefaultGifFace || this.type == MyViewFlowsType.DefaultGifFace2)
							localFaceListView.setPadding(20, 18, 16, 8); // 设置头部间距
						else
							localFaceListView.setPadding(30, 10, 27, 10); // 设置头部间距
					}
				}
				localFaceListView.setGravity(Gravity.CENTER);
				localFaceListView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				localFaceListView.setOnItemClickListener(this.itemClickListener);
				this.faceListView = localFaceListView;
			}
			return this.faceListView;
		}
		return null;
	}

	/**
	 * Does nothing when no selectListener is set. The ordinal groups match those in getView, so
	 * each branch reads from the grid built for that group.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (MyViewFlowsChild.this.selectListener != null)
				switch (MyViewFlowsChild.this.type.ordinal()) {
				// face grid types
				case 1:
				case 2:
				case 3:
				case 11:
				case 12:
				case 13:
				case 14:
				    // setType always calls getView, so faceListView is already built whenever type
				    // is in this group. Items with a null info or a null faceId are dropped.
				    ExpressionImageInfo faceInfo = MyViewFlowsChild.this.faceListView.getItemInfo(position);
                    if(faceInfo != null && faceInfo.faceId != null){
                        MyViewFlowsChild.this.selectListener.onAction(MyViewFlowsChild.this.type.getCode(), faceInfo);
                    }
					break;
				// media menu types
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					// 给MyViewFlowsChild的selectListener设置处理后就会走到这
					MediaMenuInfo menuInfo = MyViewFlowsChild.this.mediaMenuListView.getMenuInfo(position);
					// Only menu items whose m_MidiaId is 0 or more are forwarded. A null info or a
					// negative id is ignored.
					if (menuInfo != null && menuInfo.m_MidiaId > -1) {
						MyViewFlowsChild.this.selectListener.onAction(MyViewFlowsChild.this.type.getCode(), menuInfo);
					}
					break;
				}
		}
	};

	/**
	 * MyViewFlowsChild的点击事件监听器
	 * 
	 * @param selectListener
	 */
	public void setOnItemClickListener(ActionListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * getView runs straight away because the click listener uses the grid fields without a null
	 * check.
	 */
	public void setType(MyViewFlowsType type) {
		this.type = type;
		getView();
	}
}
