/*
 * Runs a screen that shows a user's photo album in a four-column drag-sortable grid, and lets the
 * owner add, reorder, view and delete photos. Album rows come from a local cache through
 * AlbumDbHelper, and each network call runs on a background thread that reports back through the
 * Handler by message code. A special "add" tile sits at the end of the list, or at the front once
 * the list reaches pageCount * 4 items. Viewing another user's album sets readOnly, which hides
 * the upload controls and drops the add tile. The constructor registers a broadcast receiver and
 * sets the static instance, and updateData releases both.
 */
package com.obdario.view.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.app.common.util.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.task.RequestTask;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.broadcast.IntentActions;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.callback.DataCallback;
import com.obdario.nearby.asynctask.LoadUserAlbumTask;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.UserPhotoGridAdapter;
import com.obdario.view.custom.GragGridView;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册管理
 */
public class View_UserAlbumManager extends BaseView {

    /**
     * Static reference set at the end of the constructor and cleared in updateData, so it only
     * points at a screen whose receiver is still registered.
     */
    public static View_UserAlbumManager instance;
    Context context6;

	ArrayList<DragUserAlbumInfo> albumList;
	GragGridView photoGridView;
	UserPhotoGridAdapter adapter;
	LoadingDialog progressDialog;
	/**
	 * Set to true whenever a sort, status change, upload or deletion succeeds.
	 */
	boolean dataChanged;
    /**
     * Number of 85dp grid rows that fit on screen below the header, computed at the end of the
     * constructor; pageCount * 4 is the item count at which the add tile moves to the front.
     */
    int pageCount = 0;
	
	private AlbumEventReceiver networkReceiver;	

	private RelativeLayout addPictureLayout;
    private LinearLayout girlDescLayout;
    private CommonButton uploadButton;
    private CommonButton uploadMeButton;
    private CommonButton uploadManButton;
    private LinearLayout boyDescLayout;
	private LinearLayout emptyAlbumLayout;
	
	private CommonTitleView titleView;
	
	private View alphaView;

	/**
	 * Single add-tile instance, created on the first successful load and reused, so later list
	 * edits can move the same object between the front and the end.
	 */
	private DragUserAlbumInfo addItem;
	
	boolean isUploading = false;
	/**
	 * Destination file for the cropped or picked image and the source path for uploadPhoto;
	 * uploadPhoto does nothing unless this is non-null.
	 */
	String tempImagePath = null;
	
	private String  cameraImagePath= null;
	/**
	 * Makes onHideView and the server-album callback skip reloads; the upload paths reset it to
	 * false once they finish, whether they succeed or fail.
	 */
	boolean loading = false;
	String userId = "";
	/**
	 * True when the album belongs to someone other than the logged-in user; it hides the upload
	 * UI, leaves out the add tile and disables long-press and drag callbacks.
	 */
	boolean readOnly = false;
    boolean openPickerOnStart = false;
    private String userNickname = "";
    boolean pendingPicker = false;
	public View_UserAlbumManager(Context context, Container_Activity actBase) {
		super(context, actBase);
		context6 = context;
		loadView(R.layout.view_user_photo_gridview);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userid");
        
        userNickname=intent.getStringExtra("userNickname");
        // Comparing the logged-in id with the intent's "userid" is what switches the screen
        // between owner and viewer mode.
        if (!ApplicationBase.getUserLoginInfo().getUserid().equals(userId)) {
            readOnly = true;
        }
        
		titleView = (CommonTitleView) findChildView(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的相册");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new FinishOnClickListener(this));
        
		albumList = new ArrayList<DragUserAlbumInfo>();
		boyDescLayout = (LinearLayout) findChildView(R.id.layout_boy_desc);
		emptyAlbumLayout = (LinearLayout) findChildView(R.id.ll_no_album);
		alphaView = findChildView(R.id.alpha_view);
		emptyAlbumLayout.setVisibility(View.GONE);
		
		girlDescLayout = (LinearLayout) findChildView(R.id.layout_girl_desc);
		addPictureLayout = (RelativeLayout) findChildView(R.id.layout_add_picture);
        uploadManButton = (CommonButton) findChildView(R.id.btn_upload_picture_man);
        uploadMeButton = (CommonButton) findChildView(R.id.btn_upload_picture_me);
        uploadButton = (CommonButton) findChildView(R.id.btn_upload_picture);
        // Viewers see no upload or description layouts, and the title becomes the nickname plus
        // the album suffix when a nickname was passed.
        if (readOnly){
            boyDescLayout.setVisibility(View.GONE);
            girlDescLayout.setVisibility(View.GONE);
            addPictureLayout.setVisibility(View.GONE);
            if(!StringUtils.isNullString(userNickname)){
                CommonUtils.setTextTwo( new StringBuilder(), userNickname, "的相册", titleView.getTv_title());
            }
        } else {
            // The "isGirl" preference picks which description layout and which upload buttons the
            // owner sees; the same flag also changes the header height used for pageCount below.
            if (com.google.android.gms.common.internal.AppPrefs.getBoolean("isGirl",true)){
                girlDescLayout.setVisibility(View.VISIBLE);
                boyDescLayout.setVisibility(View.GONE);
                uploadManButton.setVisibility(View.GONE);
            } else {
                boyDescLayout.setVisibility(View.VISIBLE);
                girlDescLayout.setVisibility(View.GONE);
                uploadMeButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
                uploadManButton.setVisibility(View.VISIBLE);
            }
        }
		photoGridView = (GragGridView) findChildView(R.id.user_photo_gridview);
		// The adapter wraps albumList itself, so any edit to albumList shows up after
		// notifyDataSetChanged on the main thread.
		adapter = new UserPhotoGridAdapter(context6, albumList, readOnly);
		photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoGridView.setAdapter(adapter);
		photoGridView.setDragImageId(R.id.user_photo_gridview_item_image_relative);
		photoGridView.setNumColumns(4);
		// Starts with the adapter not editable; deletePhoto reads this flag to decide whether to
		// append the add tile again.
		adapter.editable = false;
        photoGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewHeightListener(this));
        getBaseActivity().setNetCallback(new PhotoResultHandler(this));
        
        uploadButton.setOnClickListener(new CommonPicDialogClickListener(this));
        uploadManButton.setOnClickListener(new CommonPicDialogClickHandler(this));
        uploadMeButton.setOnClickListener(new PrivatePicDialogClickListener(this));
		if (!readOnly) {
			adapter.listener = photoChangeListener;
			photoGridView.setOnItemLongClickListener(itemLongClickListener);
		}
		photoGridView.setOnItemClickListener(itemClickListener);
		// If the base activity reports an error, the whole screen closes instead of showing a
		// partial album.
		getBaseActivity().onError2(new ResultCallback(){
			public void onResult(ResultHolder result) {
				getBaseActivity().finish();
			}
		});
        // When the picker should open at start, the explanation dialog activity is shown until the
        // "showeduploadCommonPicdialog" preference is set; after that takePhoto opens the picker
        // directly.
        if (openPickerOnStart){
            if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog", false)) {
                //弹出选择图片DialogActivity
                PictureDialogActivity.albumManager = this;
                Intent intentDialog = new Intent(getContext(), PictureDialogActivity.class);
                intentDialog.putExtra("from","View_UserAlbumManager");
                getContext().startActivity(intentDialog);
            } else {
                takePhoto();
            }
        }
        // Registered against the base activity and released in updateData; the null check there
        // keeps it from being unregistered twice.
        networkReceiver = new AlbumEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.viewPhotoUploadedAction);
        getBaseActivity().registerReceiver(networkReceiver, intentFilter);
        
        instance = this;

        // Header height in dp: 88 + 135 = 223 for the "isGirl" layout, or 60 + 135 = 195
        // otherwise.
        int paddingHeight = (com.google.android.gms.common.internal.AppPrefs.getBoolean("isGirl",true) ? 88 : 60) + 135;
        // Integer division gives whole rows only. For example, on a 1920 px high screen where
        // dp2px multiplies by 3: (1920 - 669) / 255 = 4 rows, so pageCount is 4 and one screen
        // holds 16 tiles.
        pageCount = (ApplicationBase.screenHeight - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px((float) paddingHeight)) / com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(85f);
        Logger.debug("view_UserAlbumManager==init");
	}
	
	/**
	 * 接收相册事件广播
	 */
	private class AlbumEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            // Only the photo-uploaded action with event tag 1 is inspected, and its "net_path"
            // extra is read.
            if (IntentActions.viewPhotoUploadedAction.equals(intent.getAction())) {
                int eventTag = intent.getIntExtra("event_tag", -1);
                if (eventTag == 1) {
                    String netPath = intent.getStringExtra("net_path");
                    StringUtils.isNotNullString(netPath);
                }
            } 
		}
	}

	/**
	 * Runs on the main thread and applies the results that the worker threads post. Code 1
	 * refreshes after a load, 2 shows a failure toast, 3 shows a network toast, 5 refreshes after
	 * a status change or deletion, 6 offers to resend a failed upload, and 7 inserts a newly
	 * uploaded photo.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:{
				adapter.notifyDataSetChanged();
	            if(!readOnly) {
	                // The overlay is shown only when the items exceed one screen: with pageCount
	                // 4, at 17 or more items (16 photos plus the add tile).
	                if(albumList.size()>=(pageCount*4+1)) {
	                	alphaView.setVisibility(View.VISIBLE);
	                }else{
	                	alphaView.setVisibility(View.GONE);
	                }
	            }
	            // The empty-album notice appears only when the list is empty and userId is not the
	            // current user; the owner always has at least the add tile.
	            if (CollectionUtils.isEmpty(albumList)
	                    && !StringUtils.nullToEmpty(userId).equals(UserConfig.getInstance().getUserId())) {
	            	emptyAlbumLayout.setVisibility(View.VISIBLE);
	            } else {
	            	emptyAlbumLayout.setVisibility(View.GONE);
	            }
			}
			break;
			// Failure path from setPrivatePicture and deletePhoto; it closes the loading dialog
			// and toasts the server message if there is one.
			case 2:
				String message = (String)msg.obj;
	    		if(progressDialog!=null){
	    			progressDialog.dismiss();
	    			progressDialog = null;
		    	}	
	    		if(!StringUtils.isNullString(message))
	            ToastHelper.getInstance().show(getBaseActivity(), message);

				break;
			case 3:
				ToastHelper.getInstance().show(getBaseActivity(), "网络不正常,请重试");
				break;
			// Success path for the status change and deletion; deletePhoto has already edited the
			// adapter list through a posted Runnable that runs before this message.
			case 5:{
				if(progressDialog!=null){
	    			progressDialog.dismiss();
	    			progressDialog = null;
		    	}
				if(!readOnly){
					if(adapter.getAlbumList().size()>=(pageCount*4+1)) {
						alphaView.setVisibility(View.VISIBLE);
					} else {
						alphaView.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
			// Upload failure; the dialog shows the message or a network fallback text, and
			// choosing OK calls uploadPhoto again with the same tempImagePath.
			case 6: {
				if(progressDialog!=null){
	    			progressDialog.dismiss();
	    			progressDialog = null;
		    	}
				ConfirmDialog confirmDialog = new ConfirmDialog(getBaseActivity());
				confirmDialog.setTitle(R.string.diao_title_string);
				if (msg.obj!=null&&CollectionUtils.isNotEmptyString(msg.obj.toString())){
					confirmDialog.setMessage(msg.obj.toString());
				}else{
					confirmDialog.setMessage("网络异常，请检查网络");
				}
				confirmDialog.setButtons(ResourceUtil.getString4(R.string.chating_dialog_menu_resend), ResourceUtil.getString4(R.string.dialog_cancel), "");
				confirmDialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
					@Override
					public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object param, Object data) {
						if (pick.equals(CustomzieHelp.DialogPick.ok)) {
							uploadPhoto();
						}
					}
				});
				confirmDialog.show();
				loading=false;
			}
				break;
			// Inserts the photo that uploadPhoto saved to the cache into the visible list without
			// reloading.
			case 7:{
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
				DragUserAlbumInfo albumInfo = (DragUserAlbumInfo) msg.obj;
				// The cache is cleared and the new photo's position is set to 0, matching its
				// place at the front of the photos in the grid.
				AlbumDbHelper.clearAll();
				AlbumDbHelper.updatePosition(albumInfo.m_id, 0);
				DragUserAlbumInfo showAlbumInfo = new DragUserAlbumInfo();
				showAlbumInfo.m_id = albumInfo.m_id;
				// A local file URI from m_saveName is preferred when that file exists; otherwise
				// the URLs carried in the message are kept.
				boolean uriSucceed=false;
				if(CollectionUtils.isNotEmptyString(albumInfo.m_saveName)) {
					try {
						File file = new File(albumInfo.m_saveName);
						if (file.exists()) {
							Uri uri = Uri.fromFile(file);
							uriSucceed=true;
							showAlbumInfo.m_icoNetWorkUrl = uri.toString();
							showAlbumInfo.m_imageNetWorkUrl = uri.toString();
						} else {
							uriSucceed=false;
						}
					}catch (Exception e){
						uriSucceed=false;
					}
				}
				if(!uriSucceed){
					showAlbumInfo.m_icoNetWorkUrl = albumInfo.m_icoNetWorkUrl;
					showAlbumInfo.m_imageNetWorkUrl = albumInfo.m_imageNetWorkUrl;
				}
				showAlbumInfo.status = albumInfo.status;
				dataChanged = true;
				// Example with pageCount 4: 15 photos plus the add tile at the end make 16 items,
				// so the add tile is removed from the end, put at index 0, and the new photo goes
				// to index 1, giving 17 items. Below 16 items, the photo simply goes to index 0
				// and the add tile stays last.
				if(albumList.size()>=pageCount*4) {
					//如果有一张加加，则第一个应该是加加，如果没有加加则最后一个应该是加加
					if(albumList.get(0).m_IsAdd) {
						albumList.add(1, showAlbumInfo);
					} else{
						albumList.remove(albumList.size()-1);
						albumList.add(0, addItem);
						albumList.add(1, showAlbumInfo);
					}
				} else {
					albumList.add(0, showAlbumInfo);
				}
				adapter.notifyDataSetChanged();
				if(!readOnly) {
					if(albumList.size()>=(pageCount*4+1)) {
						alphaView.setVisibility(View.VISIBLE);
					} else {
						alphaView.setVisibility(View.GONE);
					}
				}
				loading = false;
			}
				break;
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * Sends the photo's current status flag to the server on a worker thread, then stores the
	 * returned status and price in the cache and on the item. It reports message 5 on success or 2
	 * on failure.
	 */
	private void setPrivatePicture(final int position){
		progressDialog =new LoadingDialog(getBaseActivity());
		progressDialog.show();
		progressDialog.lockScreen();

		new Thread(){
			public void run() {
				ArrayList<DragUserAlbumInfo> deleteItems = adapter.getAlbumList();
				DragUserAlbumInfo deleteItem = deleteItems.get(position);
				// Status "1" is sent as flag 1, and any other status as 0.
				int statusFlag = deleteItem.status.equals("1") ? 1 : 0;
				long albumId = deleteItem.m_id;
				Boolean succeed = false;
				String message = "";

                ResultHolder holder = new ResultHolder(succeed);
				HttpNet.HttpResult responseResult = ApiClient.queryPhoto(albumId,"", statusFlag);
                if (responseResult.success) {
                    HttpNet.ServerResult serverResult =HttpNet.ServerResult.parse(responseResult.body, 0);
                    if (serverResult.errno == 0){
						JSONObject jsonObject = AppHelper.parseJson(serverResult.content, false);
						try {
							String status = jsonObject.getString("status");
                            String price = jsonObject.getString("price");
							message = jsonObject.getString("content");
                            AlbumDbHelper.updatePhotoStatus(albumId, price, status);
                            holder.setData(status);
							holder.setMessage(message);
                            holder.setSuccess(true);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
                    holder.setData(responseResult.body);
				}
				// On HTTP failure the holder's data is the raw body and its message is unset, so
				// message 2 carries no text and no toast appears.
				String status = (String) holder.getData();
				message = (String) holder.getMessage();
				
				Message msg = Message.obtain();
                // The item's status is changed here on the worker thread, and the grid shows it
                // when message 5 calls notifyDataSetChanged.
                if (holder.isSuccess()){
					dataChanged = true;
					msg.what = 5;
                    deleteItem.status = status;
				} else {
					msg.what = 2;
				}
				msg.obj = message;
				handler.sendMessage(msg);

				
			};
		}.start();
		
	};

	/**
	 * 相册移动排序回调
	 */
	ActionListener photoChangeListener = new ActionListener(){
		// Action 1 comes from the adapter after a drag; data is the first position whose order
		// changed.
		public void onAction(final int what, final Object data) {
			if(what==1) {//排序更改
				new Thread() {
		    			@Override
	     			public void run() {
	    				// The id list follows albumList order, one id per item, so the server
	    				// receives the full order after the drag.
	    				int position = (Integer) data;
	     				ArrayList<Long> m_ids = new ArrayList<Long>();
	     				for(DragUserAlbumInfo userAlbumInfo: albumList) {
	     					m_ids.add(userAlbumInfo.m_id);
	     				}
						ApplicationBase.getUserLoginInfo().getUserid();
						HttpNet.HttpResult httpResult = ApiClient.sortPhotos(m_ids);
	     				if (httpResult.success) {
                            HttpNet.ServerResult serverResult = HttpNet.ServerResult.parse(httpResult.body, 0);
                            if (serverResult.errno == 0) {
	     					dataChanged = true;
	     					// Only cache positions from the changed position onward are rewritten;
	     					// items before it kept their index.
	     					for (int i = position; i < albumList.size(); i++) {
	     						AlbumDbHelper.updatePosition(albumList.get(i).m_id, i);
	     					}
                            }
	     				}
	     			}
	     		}.start();
			}
		}
	};
	
	/**
	 * 相册数据加载回调
	 */
    ResultCallback loadCallback = new ResultCallback(){
    	// Rebuilds albumList from the cache for userId instead of from the server response; a
    	// failed result leaves the list untouched.
    	public void onResult(ResultHolder result) {
    		if(!result.failed) {
				ArrayList<DragUserAlbumInfo> albumPhotos = AlbumDbHelper.loadAlbumPhotos(userId);
    			albumList.clear();
				if (albumPhotos != null) {
					albumList.addAll(albumPhotos);
				}
    			if(!readOnly) {
    				if(addItem==null) {
    					addItem = new DragUserAlbumInfo();
    					addItem.m_IsAdd = true;
    				}
    				// The add tile goes to the front once the photos fill a screen (16 with
    				// pageCount 4), so it stays reachable without scrolling; otherwise it goes
    				// last.
    				if(albumList.size()>=(pageCount*4)) {
    					albumList.add(0, addItem);
    				} else {
    					albumList.add(addItem);
    				}
    			}
    			handler.sendEmptyMessage(1);
    		}
    	}
    };
    
    /**
	 * 更新或加载相册缩略图数据
	 */
	private synchronized void reloadAlbums() {
		Logger.error("CityDataInit");
		Object data = new Object();
		RequestTask task = new RequestTask();
        task.setCallback(loadCallback);
        // The holder's id is the hash code of a fresh object, so each request gets its own id.
        task.setHolder(new ResultHolder(0, "", data.hashCode(), null));
        task.execute();
	}

	/**
	 * 删除图片确认
	 */
	public void confirmDeletePhoto(final int position){
		ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
    	dialog.setTitle("温馨提示");
    	dialog.setMessage("确定要删除该相片吗？");
    	dialog.setCancelable(true);
    	dialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener(){
    		public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dlg, Object source, Object data) {
    			if (CustomzieHelp.DialogPick.ok.equals(pick)) {
    				// The delete thread starts before the loading dialog is assigned; message 2 or
    				// 5 later dismisses whatever progressDialog holds at that time.
    				deletePhoto(position, addItem);
    				progressDialog = new LoadingDialog(getBaseActivity());
    				progressDialog.show();
    				progressDialog.lockScreen();
    				dlg.cancel();
    			} else if(CustomzieHelp.DialogPick.cancel.equals(pick)) {
                    dlg.cancel();
                }
    				
    		}
    	});
    	dialog.show();
	}

	@Override
	public void onHideView() {
    	// A load is skipped while loading is set, so a reload cannot replace the list during an
    	// upload.
    	if (loading) {
			return;
		}
    	// The cached album shows first, and the server fetch below triggers a second reload once
    	// its data is cached.
    	reloadAlbums();
    	// The server's album, as the profile page loads it: LoadUserAlbumTask saves it to the cache.
    	new LoadUserAlbumTask(serverAlbumCallback, 0).executeWith(new String[]{userId});
    }

    /** 服务器相册存入缓存后重新显示 */
    DataCallback serverAlbumCallback = new DataCallback() {
    	public void onResult(int operType, java.util.Map<String, Object> data) {
    		// Checked again because an upload may have started while the server request was
    		// running.
    		if (!loading) {
    			reloadAlbums();
    		}
    	}
    };
    
    /** 开始上传到服务器  */
    public void uploadPhoto() {
    	// Upload chain on a worker thread: make sure a compressed copy exists, upload to object
    	// storage, register the object key with the API, save the result to the cache, and then
    	// post message 7. Any failed step posts message 6 instead.
    	if(tempImagePath!=null) {
			progressDialog = new LoadingDialog(getBaseActivity());
			progressDialog.show();
			progressDialog.lockScreen();
	    	new Thread() {

	    		public void run()
	    		{
					// A null result means compression failed, and the upload stops with message 6.
					final String filePath = prepareUploadPath(tempImagePath);
					Message msg = Message.obtain();
					if (StringUtils.isNullString(filePath)) {
						msg.what = 6;
						msg.obj="";
					}else{

						String ossFileKey = AliOssHelper.getInstance().buildObjectKey("album/l", tempImagePath);
						String uri = AliOssHelper.getInstance().uploadImage("type_album", ossFileKey, tempImagePath);

						PhotoUploadBean photoUploadBean = null;
						if (!StringUtils.isNullString(uri)) {
							String netResult="";
							// A response counts only when the HTTP call succeeded with status 200
							// and the body is not empty; anything else leaves photoUploadBean
							// null.
							HttpNet.HttpResult responseResult = ApiClient.uploadAlbumPhoto(ossFileKey);
							if (responseResult.success && responseResult.code == 200) {
								netResult = responseResult.body;
							}
							if (!StringUtils.isNullString(netResult)) {
								photoUploadBean = (PhotoUploadBean) CommonUtils.parseCached(netResult, PhotoUploadBean.class);
							}
						}

						// The saved row points its icon and image URLs at the local temp file, so
						// the grid shows the photo without downloading it again.
						if (photoUploadBean != null && photoUploadBean.getErrno() == 0 &&photoUploadBean.getData()!=null) {
							DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
							albumInfo.m_rensavioName =  String.valueOf(ApplicationBase.getUserLoginInfo().getUserid());
							albumInfo.m_desc = photoUploadBean.getData().getDescription();
							albumInfo.m_id = photoUploadBean.getData().getId();
							try {
								albumInfo.m_icoNetWorkUrl = Uri.fromFile(new File(tempImagePath)).toString();
								albumInfo.m_imageNetWorkUrl = Uri.fromFile(new File(tempImagePath)).toString();
							}catch (Exception e){
								albumInfo.m_icoNetWorkUrl = "";
								albumInfo.m_imageNetWorkUrl  = "";
							}
							albumInfo.status = photoUploadBean.getData().getStatus();
							AlbumDbHelper.saveAlbumPhoto(albumInfo);
							msg.what = 7;
							msg.obj = albumInfo;
						} else {
							msg.what = 6;
							msg.obj = "";
						}
					}

					handler.sendMessage(msg);
	    		}
	    	}.start();
    	} else {
    		// Without a picked image there is nothing to upload, so only the loading flag is
    		// reset.
    		loading = false;
    	}
	}
	
	/** 上传图片  */
    public void takePhoto() {
    	// Each call creates new temp paths, so a previous tempImagePath is replaced before the
    	// picker opens.
    	tempImagePath = MediaManager.createTempJpgPath();
    	cameraImagePath = MediaManager.createTempJpgPath();
    	com.google.android.gms.common.internal.AppPrefs.prepareFile(cameraImagePath);

    	openPhotoPicker();
	}
    public void openPhotoPicker() {
		ImageUtils.openPictureSelectorWithOptions((Activity) context6,false,true);
	}
	/**
	 * 图片裁剪
	 */
	public void cropPhoto(Uri data) {
		// The crop size is the shorter screen side clamped to 960..1280: 720x1280 gives 960,
		// 1080x1920 keeps 1080, and 1440x2560 gives 1280.
		int targetWidth = ScreenUtil.screenWidth;
		int targetHeight = ScreenUtil.screenHeight;
		int temtarget = (targetWidth > targetHeight) ? targetHeight: targetWidth;
		if (temtarget <= 960) {
			temtarget = 960;
		} else if (temtarget > 1280) {
			temtarget = 1280;
		}
		try {
			Intent intent = new Intent(getBaseActivity(), CropPhoto.class);
			intent.setDataAndType(data, "image/*");
			intent.putExtra("crop", false);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", temtarget);
			intent.putExtra("outputY", temtarget);
			intent.putExtra("scale", false);
			intent.putExtra("return-data", false);
			intent.putExtra("quality", 95);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(tempImagePath)));
			// Request code 3 with the output written to tempImagePath, which uploadPhoto later
			// reads.
			getBaseActivity().startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException e) {
			AppLogs.logException(e);
		}
	}

	@Override
	public void updateData(Object data) {
		// Acts as the teardown for this screen: it unregisters the receiver from the constructor
		// and clears the static instance.
		if(networkReceiver != null) {
			getBaseActivity().unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		instance = null;
        Logger.debug("view_UserAlbumManager==onDestroyView");
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DragUserAlbumInfo item = adapter.getItem(position);
			// A tap on the add tile opens the image picker, either directly or through the
			// explanation dialog activity until that dialog has been shown once.
			if (item != null && item.m_IsAdd) {
                pendingPicker=false;
                // The same preference check as in the constructor decides between the direct
                // picker and the dialog activity.
                if (SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog", false)) {
                    takePhoto();
                } else {
                    //弹出选择图片DialogActivity
                    PictureDialogActivity.albumManager = View_UserAlbumManager.this;
                    Intent intent = new Intent(getContext(), PictureDialogActivity.class);
                    intent.putExtra("from","View_UserAlbumManager");
                    getContext().startActivity(intent);
                }
			} else {
				ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
				// 如果有添加加号附加此参数，则游标要-1
				if (CollectionUtils.isNotEmpty(albumList)) {
					for (DragUserAlbumInfo albumInfo : albumList) {
						albumInfo.userid = userId;
						if (!albumInfo.m_IsAdd) {
							albumInfos.add(albumInfo);
						}
					}
					// The viewer list leaves out the add tile, so a leading add tile shifts the
					// index by one. For example, tapping grid position 3 opens photo 2.
					if (albumList.get(0).m_IsAdd) {
						position -= 1;
					}
				}
				UserPhotos userPhotos = new UserPhotos();
				userPhotos.setAlbumInfos(albumInfos);
				com.google.android.gms.common.internal.AppPrefs.openPhotos(userPhotos, position,userNickname,2);
			}
		}
	};

	/**
	 * 相册图片长按操作监听
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			
			// Long-press ignores empty slots, the add tile and items without a server id (m_id <=
			// 0).
			final DragUserAlbumInfo deleteItem = adapter.getItem(position);
			if(deleteItem==null||deleteItem.m_id<=0||deleteItem.m_IsAdd) {
				return true;
			}
			final ActionDialog actionDialog = new ActionDialog(getBaseActivity());
			List<MenuItem> menuItems = new ArrayList<>();
			if (com.google.android.gms.common.internal.AppPrefs.getBoolean("isGirl",true)){
				if (deleteItem.status.equals("1")){
					MenuItem akey = new MenuItem(1,"查看大图");
					MenuItem bkey = new MenuItem(2,"删除照片");
					menuItems.add(akey);
					menuItems.add(bkey);
				}else{
					MenuItem akey = new MenuItem(1,"查看大图");
					MenuItem bkey = new MenuItem(2,"删除照片");
					menuItems.add(akey);
					menuItems.add(bkey);
				}
			}else{
				MenuItem akey = new MenuItem(1,"查看大图");
				MenuItem bkey = new MenuItem(2,"删除照片");
				menuItems.add(akey);
				menuItems.add(bkey);
			}
			actionDialog.setMenuItems(menuItems,false);
			actionDialog.setTitle("更多操作");
			actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
				@Override
				public void CallBack(int type, ActionDialog actionDialog, Object data, Object param) {
					// Menu ids 1 and 2 open the large view and ask to delete; id 0 would change
					// the photo status through setPrivatePicture.
					switch (type){
						case 0:
							setPrivatePicture(position);
							break;
						case 1:
                            int index = position;
                            ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
                            // 如果有添加加号附加此参数，则游标要-1
                            if (CollectionUtils.isNotEmpty(albumList)) {
                                for (DragUserAlbumInfo albumInfo : albumList) {
                                    albumInfo.userid = userId;
                                    if (!albumInfo.m_IsAdd) {
                                        albumInfos.add(albumInfo);
                                    }
                                }
                                // Same index correction as a normal tap: a leading add tile moves
                                // the photo index down by one.
                                if (albumList.get(0).m_IsAdd) {
                                    index -= 1;
                                }
                            }
                            UserPhotos userPhotos = new UserPhotos();
                            userPhotos.setAlbumInfos(albumInfos);
                            com.google.android.gms.common.internal.AppPrefs.openPhotos(userPhotos, index,userNickname,2);
							break;
						case 2:
							confirmDeletePhoto(position);
							break;
					}
				}
			});
			actionDialog.show();
			return true;
		}
		
	};

	/***
	 * 把用户选择的图片转换为相册数据
	 * @param imageUris 用户选择的图片
	 * @return 相册数据，路径为压缩后的图片路径
	 */
	ArrayList<DragUserAlbumInfo> buildAlbumInfos(List<LocalMedia> imageUris) {
        // Each picked image is copied into the record directory under its own file name and scaled
        // to screen size at quality 80. Images whose copy cannot be made are left out, so the
        // result can be shorter than the input.
        ArrayList<DragUserAlbumInfo> infos = new ArrayList<DragUserAlbumInfo>();
        if (CollectionUtils.isNotEmpty(imageUris)) {
            for (LocalMedia imageUri : imageUris) {
                String path = null;
                String path1 = null;
                DragUserAlbumInfo info = new DragUserAlbumInfo();
				if(StringUtils.isNotNullString(imageUri.getPath())){
					path = imageUri.getPath();
					String filePath = MediaManager.getFileName(path);
					path1 = CommonUtils.concat(new StringBuilder(), StorageUtils2.recordDir, "/", filePath);

					// An image already inside the record directory is used as is; an existing copy
					// is reused without scaling again.
					if (path!=null && !path.equals(path1)) {
						boolean success = com.google.android.gms.common.internal.AppPrefs.fileExists(path1);
						if(!success) {
							success = MediaManager.saveScaledBitmap(path, path1, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 80);
						}
						if (!success) {
							path1 = null;
						}
					}

				}

                // Only entries with a usable path are returned, with flag 0 and m_saveName set to
                // the copied path.
                if (CollectionUtils.isNotEmptyString(path1)) {
                	info.flag = 0;
                    info.m_saveName = path1;
					infos.add(info);
                }
            }
        }
        return infos;
    }
	
	/**
	 * 删除相册中的图片
	 */
	private void deletePhoto(final int position, final DragUserAlbumInfo dragAddUserAblum) {
		// Deletes one photo on the server from a worker thread. On success it removes the row from
		// the cache, edits the adapter list on the main thread, and reports message 5; otherwise
		// it reports message 2.
		new Thread() {
			@Override
			public void run() {
				ArrayList<DragUserAlbumInfo> deleteItems = adapter.getAlbumList();
				DragUserAlbumInfo deleteItem = deleteItems.get(position);
				long albumId = deleteItem.m_id;
				Boolean succeed = false;
				String message = "";

                ResultHolder holder = new ResultHolder(succeed);
				ArrayList<Long> albumIds = new ArrayList<Long>(1);
				albumIds.add(albumId);
				// The API takes a list, and it is sent here with a single id.
				HttpNet.HttpResult responseResult = ApiClient.deletePhotos(albumIds);
                if(responseResult.success){
                	HttpNet.ServerResult serverResult =HttpNet.ServerResult.parse(responseResult.body, 0);
                	holder.setData(serverResult.content);
                	// The cache row is removed as soon as errno is 0, even if the content JSON
                	// then fails to parse and the holder is not marked successful.
                	if (serverResult.errno == 0){
                		AlbumDbHelper.deleteAlbumPhoto(albumId);
                		try {
							JSONObject jsonObject = AppHelper.parseJson(serverResult.content, false);
                			message = jsonObject.getString("content");
                			holder.setMessage(message);
							holder.setSuccess(true);
						} catch (JSONException e) {
							e.printStackTrace();
                			AppLogs.logException(e);
						}
					}
                } else {
                    holder.setData(responseResult.body);
				}
				message = (String) holder.getMessage();

				Message msg = Message.obtain();
                if (holder.isSuccess()){
					dataChanged = true;
					msg.what = 5;
					// The adapter's list is changed on the main thread, before message 5 refreshes the grid.
					handler.post(new Runnable() {
						public void run() {
							deleteItems.remove(position);
							// Moves a leading add tile to the end once the list fits a screen
							// again. For example, with pageCount 4, the add tile plus 16 photos
							// minus one photo leaves 16 items, so the add tile goes last.
							if (deleteItems.size() <=(pageCount*4) && deleteItems.size() > 1) {
								if (deleteItems.get(0) != null && deleteItems.get(0).m_IsAdd) {
									deleteItems.remove(0);
									deleteItems.add(dragAddUserAblum);
								}
							}
							// When the adapter was editable, the add tile is appended and editing
							// is switched off.
							if (adapter.editable && dragAddUserAblum != null) {
								deleteItems.add(dragAddUserAblum);
								adapter.editable = false;
							}
						}
					});
				} else{
					msg.what = 2;
				}
				msg.obj = message;
				handler.sendMessage(msg);

			};
		}.start();
	};
	
	/**
	 * 获取上传所用的文件路径,目标文件不存在时先压缩生成,生成失败返回null
	 * @param oldPath 老照片路径
	 * @return 准备用来上传的照片路径
	 */
	private String prepareUploadPath(String oldPath) {
		// The upload copy keeps the original file name inside the record directory.
		String filePath = MediaManager.getFileName(oldPath);
		String upfilepath = CommonUtils.concat(new StringBuilder(), StorageUtils2.recordDir, "/", filePath);
        // A file already in the record directory needs no copy and is returned unchanged.
        if (oldPath != null && oldPath.equals(upfilepath)) {
            return upfilepath;
        } else {
        	boolean result = com.google.android.gms.common.internal.AppPrefs.fileExists(upfilepath);
			AppLogs.logMessage("==相册===oldPath====="+oldPath+"   upfilepath=="+upfilepath);
			// A missing copy is made by scaling to screen size at JPEG quality 70; null is
			// returned when that fails, and uploadPhoto reports it as an upload failure.
			if (!result) {
				result = com.google.android.gms.common.internal.AppPrefs.saveScaledJpeg(oldPath, upfilepath, new ImageSize2(ScreenUtil.screenWidth,ScreenUtil.screenHeight), 0, 70);
			}
			if (!result){
				return null;
			}
			return upfilepath;
		}
	}

    /**
     * Empty, so any data passed to this view is ignored; content comes from the cache loads
     * instead.
     */
    @Override
    public void bindData(Object data) {

    }

}
