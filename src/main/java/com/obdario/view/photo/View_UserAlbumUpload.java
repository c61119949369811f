/*
 * Uploads the album photos passed in the launching intent one at a time, and finishes once every
 * entry has flag 2. uploadNext picks the first entry with flag 0, marks it 1 and starts an
 * UploadThread. The thread prepares a file under recordDir, uploads it through AliOssHelper, asks
 * the server for the upload status and posts flag 2 or 3 back to the main-thread handler. The
 * handler writes that flag into the matching entry and calls uploadNext again, so queued uploads
 * run in sequence. Back and the left button ask for confirmation while any entry is unfinished.
 */
package com.obdario.view.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.broadcast.IntentActions;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.DragPhotoUploadAdapter;
import com.obdario.view.custom.GragGridView;
import com.ms.rensavio.R;

import java.io.File;
import java.util.ArrayList;

public class View_UserAlbumUpload extends BaseActivity implements View.OnClickListener
{
	private TextView titleView;
	/**
	 * Shared by the adapter and the handler. Entries are matched by m_saveName, and flag goes from
	 * 0 to 1 when an upload starts and to 2 or 3 when the thread reports back.
	 */
	private ArrayList<DragUserAlbumInfo> photoList;
	private ConfirmDialog cancelDialog;
	private GragGridView gridView;
	private DragPhotoUploadAdapter adapter;

	private Boolean startGift = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 1)
			{
				// arg1 holds the entry's new flag and obj the entry the thread worked on.
				int status = msg.arg1;
				DragUserAlbumInfo info = (DragUserAlbumInfo) msg.obj;
				if(info != null)
				{
					if( photoList != null && photoList.size() > 0 )
					{
						for(DragUserAlbumInfo sourceInfo : photoList)
						{
							// Only the first entry with the same m_saveName gets the status. A
							// list entry with a null m_saveName would throw NullPointerException
							// here.
							if( sourceInfo!=null && sourceInfo.m_saveName.equals(info.m_saveName) )
							{
								sourceInfo.flag = status;
								adapter.refresh();
								break;
							}
						}
					}
				}
				// Any status except 4 moves the queue on. UploadThread only sends 2 or 3, so each
				// finished upload starts the next one.
				if(status != 4)
				{
					uploadNext();
				}
			}
		}
	};

	private void startUpload(DragUserAlbumInfo info)
	{
		if( info != null )
		{
			new UploadThread(info).start();
		}
	}

	private void uploadNext()
	{
		int finishCount = 0;
		if( photoList != null )
		{
			int count = photoList.size();
			if( count > 0 )
			{
				// The loop stops at the first flag-0 entry, so finishCount reaches count only when
				// every entry has flag 2. For example, flags 2, 3, 2 give 2 of 3, and the screen
				// stays open.
				for(DragUserAlbumInfo info2 : photoList)
				{
					if( info2 != null )
					{
						if( info2.flag == 0 )
						{
							// Marked 1 before the thread starts, so the next uploadNext call skips
							// this entry.
							info2.flag = 1;
							adapter.notifyDataSetChanged();
							startUpload(info2);
							break;
						}
						else if( info2.flag == 2 )
						{
							finishCount++;
						}
					}
				}

				if(finishCount == count)
				{
					finish();
				}
			}
		}
	}

	private ActionListener itemListener = new ActionListener()
	{
		@Override
		public void onAction(int actionId, Object o)
		{
			// Action 0 retries an entry. The list entry with the same m_saveName is marked 1, and
			// an upload starts for the passed object even if no list entry matched.
			if(actionId == 0)
			{
				DragUserAlbumInfo sinfo = (DragUserAlbumInfo) o;
				if(sinfo != null)
				{
					if( photoList != null && photoList.size() > 0 )
					{
						for(DragUserAlbumInfo info : photoList)
						{
							if(info != null && info.m_saveName.equals(sinfo.m_saveName))
							{
								info.flag = 1;
								adapter.refresh();
								break;
							}
						}
					}
					startUpload(sinfo);
				}
			}
		}
	};

	@Override
	public void finish( ) {
		super.finish();
	}

	@Override
	public void onClick(View sourceView)
	{
		if (sourceView.getId() == R.id.leftButton)
		{
			confirmCancelUpload();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		initialize(savedInstanceState, false);
		setContentView(R.layout.view_user_photo_upload_view);
		// Must run before the adapter is built, because it fills photoList from the intent. The
		// adapter gets that same list object, so flag changes appear on refresh.
		showNextGift();
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("上传照片");

		gridView = (GragGridView) findViewById(R.id.user_photo_gridview_upload);
		adapter = new DragPhotoUploadAdapter(this,photoList,itemListener);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(adapter);

		// Starts the first upload at once. With a missing or empty list, uploadNext does nothing
		// and the screen stays open.
		uploadNext();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if(cancelDialog != null)
		{
			cancelDialog.cancel();
		}
		cancelDialog = null;
		// Once photoList is null, a late message from a running thread skips the status update,
		// and uploadNext returns without doing anything.
		if(photoList != null)
		{
			photoList.clear();
			photoList = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press, with repeat count 0, skips super.onKeyDown, so the default back
		// handling does not run for it and only confirmCancelUpload can finish the activity.
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			confirmCancelUpload();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void showNextGift()
	{
		Intent intent = getIntent();
		// A missing extra leaves photoList null.
		photoList = (ArrayList<DragUserAlbumInfo>) intent.getSerializableExtra("selectPhotos");

		startGift = intent.getBooleanExtra("onleForMe",false);
	}

	private void confirmCancelUpload()
	{
		int noFinishCount = 0;
		// Counts non-null entries whose flag is not 2. For example, flags 2, 3, 1 give 2
		// unfinished.
		for(int i = 0; i < photoList.size(); i++)
		{
			DragUserAlbumInfo info = photoList.get(i);
			if(info != null && info.flag != 2)
			{
				noFinishCount++;
			}
		}
		if(noFinishCount > 0)
		{
			if((cancelDialog) == null)
			{
				cancelDialog = new ConfirmDialog(View_UserAlbumUpload.this);
			}
			else
			{
				// An existing dialog is dismissed and set up again, so this activity reuses one
				// dialog object.
				cancelDialog.cancel();
			}
			cancelDialog.setTitle("温馨提示");
			cancelDialog.setMessage(ResourceUtils.formatAppString(R.string.album_photo_upload_cancel_show, noFinishCount));
			cancelDialog.setCancelable(true);
			cancelDialog.setButtons("确定", "取消", null);
			cancelDialog.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
				@Override
				public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object msg, Object msg2)
				{

					// Only the ok pick closes the dialog and finishes; threads already uploading
					// keep running.
					if(CustomzieHelp.DialogPick.ok.equals(pick))
					{
						cancelDialog.cancel();
						finish();
					}
				}
			});
			cancelDialog.show();
		}
		else
		{
			// With every entry uploaded, the screen closes without asking.
			if(cancelDialog != null)
			{
				cancelDialog.cancel();
			}
			finish();
		}
	}

    class UploadThread extends Thread
	{
		final DragUserAlbumInfo source;
		UploadThread(DragUserAlbumInfo info)
		{
			source = info;
		}
		@Override
		public void run()
		{
			// Runs off the main thread, so preparing the file, the OSS upload and the status
			// request block only this thread.
			String upfilepath = getUploadPath(source.m_saveName);
			Message msg = Message.obtain();
			// If no upload file can be prepared, it reports status 3 without contacting the
			// server.
			if(StringUtils.isNullString(upfilepath))
			{
				msg.what = 1;
				msg.arg1 = 3;
			}
			else
			{
				String album_lobjectname = AliOssHelper.getInstance().buildObjectKey("album/l",source.m_saveName);
				String l_success = AliOssHelper.getInstance().uploadImage("type_album",album_lobjectname,upfilepath);

				String uploadStatusResStr = "";

				PhotoUploadBean photosBean = null;
				// The status request is made only when uploadImage returned a non-empty result.
				// Its body is used only when the call succeeded with HTTP 200.
				if (!StringUtils.isNullString(l_success)) {
					HttpNet.HttpResult httpResult = ApiClient.getUploadStatus(album_lobjectname);
					if (httpResult.success && httpResult.code == 200) {
						uploadStatusResStr = httpResult.body;
					}
					if (!StringUtils.isNullString(uploadStatusResStr)) {
						photosBean = (PhotoUploadBean) CommonUtils.parseCached(uploadStatusResStr, PhotoUploadBean.class);
					}
				}
				// Success needs a parsed bean with errno 0 and non-null data. Every other case,
				// including a failed upload, reports status 3.
				if (photosBean != null && photosBean.getErrno() == 0 && photosBean.getData() != null) {
					
					msg.what = 1;
					msg.arg1 = 2;
					DragUserAlbumInfo info = new DragUserAlbumInfo();
					info.m_rensavioName = String.valueOf(ApplicationBase.getUserLoginInfo().getUserid());
					info.m_desc = photosBean.getData().getDescription();
					info.m_id = photosBean.getData().getId();
					try
					{
						// Both URLs are file Uris of the local source file. On any exception both
						// fall back to empty strings.
						info.m_icoNetWorkUrl = Uri.fromFile(new File(source.m_saveName)).toString();
						info.m_imageNetWorkUrl = Uri.fromFile(new File(source.m_saveName)).toString();
					}
					catch(Exception ex)
					{
						info.m_icoNetWorkUrl = "";
						info.m_imageNetWorkUrl = "";
					}

					info.status = photosBean.getData().getStatus();
					// The entry is saved and broadcast before the handler hears back, so receivers
					// can see the new photo before this list shows flag 2.
					AlbumDbHelper.saveAlbumInfo(info);
					Intent intent = new Intent(IntentActions.viewPhotoUploadedAction);
					intent.putExtra("bumInfo" ,info);
					intent.putExtra("event_tag" ,1);
					ApplicationBase.instance.sendBroadcast(intent);// 广播
				} else {
					msg.what = 1;
					msg.arg1 = 3;
				}
			}
			// Carries the source entry so the handler can find it by m_saveName.
			msg.obj = source;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns a path under StorageUtils2.recordDir to upload, or null on failure. A file already
	 * in recordDir is used as is, and an existing file at the target is reused. Otherwise AppPrefs.saveScaledJpeg's
	 * result decides.
	 */
	private String getUploadPath(String filePath)
	{
		String fileName = MediaManager.getFileName(filePath);
		String upfilepath = StorageUtils2.recordDir + "/" + fileName;
		if(filePath != null && filePath.equals(upfilepath))
		{
			return upfilepath;
		}
		boolean fileExisted = AppPrefs.fileExists(upfilepath);
		AppLogs.log("==相册===oldPath=====" + filePath +"   upfilepath=="+ upfilepath);
		boolean success = false;
		if(!fileExisted)
		{
			success = AppPrefs.saveScaledJpeg(filePath, upfilepath, new ImageSize2(ScreenUtil.screenWidth,ScreenUtil.screenHeight), 0, 70);
		}
		else
		{
			success = true;
		}
		if(success)
		{
			return upfilepath;
		}
		else
		{
			return null;
		}
	}
}
