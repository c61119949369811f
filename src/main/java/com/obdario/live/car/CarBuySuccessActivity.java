/*
 * Reads the two extras once in onCreate and fills the name and picture from them; the page's only
 * action is the button, which closes it.
 */
package com.obdario.live.car;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shown after a car was bought: the car's picture and name (extras car_name, car_pic) and the
 * button that closes the page.
 */
public class CarBuySuccessActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_buy_success);
        String carName = getIntent().getStringExtra("car_name");
        String carPic = getIntent().getStringExtra("car_pic");
        TextView nameText = (TextView) findViewById(R.id.tv_car_buy_name);
        ImageView picImage = (ImageView) findViewById(R.id.iv_car_buy_pic);
        // A missing name leaves the text empty; otherwise the name is put into the
        // car_buy_success_name format string.
        nameText.setText(StringUtils.isNullString(carName) ? "" : getString(R.string.car_buy_success_name, carName));
        // Without a picture URL no load starts, so the layout's own image stays.
        if (!StringUtils.isNullString(carPic)) {
            ImageLoader.getInstance().displayImage(carPic, picImage);
        }
        findViewById(R.id.btn_car_buy_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is set only on this button, so this check matches just that one view.
        if (v.getId() == R.id.btn_car_buy_ok) {
            finish();
        }
    }
}
