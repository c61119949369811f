/*
 * A row that inflates location_item into itself and exposes its icon and text views as public
 * fields for callers to fill in.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.rensavio.R;

public class LocationItem extends RelativeLayout {
    public ImageView jumperIcon;
    public TextView locationText;

    public LocationItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.location_item, this);
        jumperIcon = (ImageView) findViewById(R.id.jumper);
        locationText = (TextView) findViewById(R.id.location);
    }
}
