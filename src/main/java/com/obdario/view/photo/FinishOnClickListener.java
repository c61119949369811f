/*
 * A click listener that finishes the activity returned by the album manager's getBaseActivity,
 * whichever view was clicked.
 */
package com.obdario.view.photo;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener
{
	final View_UserAlbumManager manager;

	FinishOnClickListener(View_UserAlbumManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onClick(View arg0)
	{
		manager.getBaseActivity().finish();
	}
}
