/*
 * Routes activity results for the album manager by request code, and acts only when the result
 * code equals RESULT_OK. Depending on the code it crops an image, starts an upload, puts an album
 * entry built from the result intent first in the list, or stores the path of a picked cropped
 * file before uploading. It reads and writes the manager's package-level fields directly, and that
 * shared state is the only link between this handler and the manager.
 */
package com.obdario.view.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rensavio.android.sdk.log.Logger;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;

import base.android.app.data.CollectionUtils;
import app.media.file.util.path.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PhotoResultHandler implements ResultCallback
{
	final View_UserAlbumManager manager;

	PhotoResultHandler(View_UserAlbumManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onResult(ResultHolder holder)
	{
		Intent data = (Intent) holder.getIntent();
		// The request code is turned into an int through its string form, so a value that does not
		// parse as an int throws NumberFormatException.
		int requestCode = Integer.valueOf(String.valueOf(holder.getRequestCode()));
		String resultCode = String.valueOf(holder.getResultCode());
		manager.getBaseActivity();
		// Both sides are compared as strings. RESULT_OK is -1, so a result code of -1 passes and 0
		// does not.
		if(String.valueOf(Activity.RESULT_OK).equals(resultCode))
		{
			if (requestCode == 0)
			{
				return;
			}
			else if (requestCode == 1)
			{
				try
				{
					// Crops the file named by manager.tempImagePath. A failure is logged, and the
					// result is otherwise ignored.
					manager.cropPhoto(Uri.fromFile(new File(manager.tempImagePath)));
				}
				catch (Exception ex) {
					AppLogs.logException(ex);
				}
			}
			else if(requestCode == 3)
			{
				manager.uploadPhoto();
			}
			else if (requestCode == 4)
			{
				// A null intent skips cropping for this code.
				if( data != null )
				{
					try
					{
						manager.cropPhoto(data.getData());
					}
					catch (Exception ex) {
						AppLogs.logException(ex);
					}
				}
			}
			else if (requestCode == 6)
			{
				Logger.error("ACTIVITY_RESULT_SIX");
				DragUserAlbumInfo gridInfo = new DragUserAlbumInfo();
				gridInfo.m_id = data.getLongExtra("id", 0);
				gridInfo.m_icoNetWorkUrl = data.getStringExtra("m_icoNetWorkUrl");
				gridInfo.m_imageNetWorkUrl = data.getStringExtra("m_imageNetWorkUrl");
				manager.dataChanged = true;
				// Inserted at index 0 so the entry shows first once notifyDataSetChanged redraws
				// the grid.
				manager.albumList.add(0, gridInfo);
				manager.adapter.notifyDataSetChanged();
			}
			else if (requestCode == 188 /** 图片 **/)
			{
				// loading is set before any check, so it stays true even when an early return
				// below skips the upload.
				manager.loading = true;
				List<LocalMedia> mLocalMedia = PictureSelector.obtainMultipleResult(data);
				if(CollectionUtils.isEmpty(mLocalMedia)){
					return;
				}
				//gif
				String mimeType = mLocalMedia.get(0).getPath();
				if(CollectionUtils.isGifFile(mimeType)){
					return;
				}

				// Takes the cropped output path of the first item, resolves it through FileHelper
				// into manager.tempImagePath, and then calls uploadPhoto.
				String srcPath = mLocalMedia.get(0).getCutPath();
				Uri fileUri = Uri.fromFile(new File(srcPath));
				if (fileUri == null) {
					return ;
				}
				manager.tempImagePath = FileHelper.getPathFromUri(manager.getContext(),fileUri);
				manager.uploadPhoto();
			}
			else if(String.valueOf(Activity.RESULT_OK).equals(resultCode)  && 188 == requestCode /** 图片 **/)
			{
				List<LocalMedia> mLocalMedia = PictureSelector.obtainMultipleResult(data);
				if(CollectionUtils.isEmptyList(mLocalMedia)){
					return;
				}

				ArrayList<DragUserAlbumInfo>  mDragUserAlbumInfoList =  manager.buildAlbumInfos(mLocalMedia);
				android.content.Intent intent = new android.content.Intent(manager.getBaseActivity(), View_UserAlbumUpload.class);
				intent.putExtra("selectPhotos", mDragUserAlbumInfoList);
				intent.putExtra("onleForMe", manager.pendingPicker);
				manager.getBaseActivity().startActivity(intent);
			}
		}
	}
}
