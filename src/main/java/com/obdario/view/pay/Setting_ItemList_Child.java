/*
 * A LinearLayout row that holds an index and an ActionListener. Its click handler reports action 1
 * with the index to that listener when one is set, and does nothing otherwise.
 */
package com.obdario.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.control.callback.ActionListener;

public class Setting_ItemList_Child extends LinearLayout
{
	/**
	 * Stays -1 unless the owner assigns it, and whatever it holds is what the listener receives.
	 */
	public int index = -1;
	public ActionListener listener = null;
	
	private android.view.View.OnClickListener listener1 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is read at click time, so one set after construction is still used.
			if(Setting_ItemList_Child.this.listener!=null)
			{
				Setting_ItemList_Child.this.listener.onAction(1, index);
			}
		}
	};
	
    public Setting_ItemList_Child(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    }
    
    public Setting_ItemList_Child(Context context)
    {
    	super(context);
    }
}
