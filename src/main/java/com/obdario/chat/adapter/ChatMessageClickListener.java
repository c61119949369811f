/*
 * Click listener whose onClick does nothing, so any click passed to it is ignored.
 */
package com.obdario.chat.adapter;

import android.view.View;

class ChatMessageClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	}
	
}
