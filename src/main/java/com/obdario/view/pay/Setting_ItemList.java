/*
 * A TableLayout that adds no behavior; its two constructors let it be created in code or inflated
 * from XML.
 */
package com.obdario.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class Setting_ItemList extends TableLayout
{
	public Setting_ItemList(Context context)
	{
		super(context);		
	}
	
    public Setting_ItemList(Context context, AttributeSet attrs)
    {
    	super(context, attrs);
    }
}
