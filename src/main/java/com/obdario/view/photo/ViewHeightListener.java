/*
 * On a layout pass where the manager's isUploading flag is false and the grid exists, it works out
 * how many 85dp rows fit in the grid's height and stores that in manager.pageCount. Integer
 * division drops any remainder; for example, a 1020px grid at 3x density gives 1020 / 255 = 4. It
 * then sets the flag, which stops later passes. In readOnly mode it also sets the grid's bottom
 * margin to 0.
 */
package com.obdario.view.photo;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final View_UserAlbumManager manager;

	ViewHeightListener(View_UserAlbumManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onGlobalLayout()
	{
		if( !manager.isUploading && manager.photoGridView != null )
		{
			manager.pageCount = manager.photoGridView.getHeight() / com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(85.0F);
			manager.isUploading = true;
			if(manager.readOnly)
			{
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) manager.photoGridView.getLayoutParams();
				layoutParams.bottomMargin = 0;
				manager.photoGridView.setLayoutParams(layoutParams);
			}
		}
	}
}
