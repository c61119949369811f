package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveCarAdapter;
import com.obdario.live.entity.LiveCar;
import com.ms.rensavio.R;

import java.util.ArrayList;

/**
 * A user's garage (extras userid, nickname): the car the user drives, or the row that says there
 * is none. On one's own garage the car can be renewed (its detail page opens) and the store is a
 * tap away.
 */
public class CarBarnActivity extends FragmentActivity implements EventCallback {
    /**
     * Cars the garage could not show; while it has entries, the no-car row suggests buying a new
     * one.
     */
    public ArrayList<LiveCar> emptyView = new ArrayList<>();
    private final ArrayList<LiveCar> cars = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_barn);
        String userId = getIntent().getStringExtra("userid");
        String nickname = getIntent().getStringExtra("nickname");
        boolean isSelf = ApplicationBase.getUserInfo() != null && !StringUtils.isNullString(userId)
                && userId.equals(ApplicationBase.getUserInfo().getUserid());
        ((TextView) findViewById(R.id.tv_car_barn_title)).setText(StringUtils.isNullString(nickname) ? "" : nickname);
        LiveCar car = isSelf ? ApplicationBase.getUserInfo().getCar() : null;
        // One row either way: the car, or an empty car that shows the no-car text.
        cars.add(car != null ? car : new LiveCar());
        ListView listView = (ListView) findViewById(R.id.lv_car_barn);
        listView.setAdapter(new LiveCarAdapter(this, cars, isSelf, this));
        View storeButton = findViewById(R.id.btn_car_barn_store);
        storeButton.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarBarnActivity.this, CarStoreActivity.class));
            }
        });
        findViewById(R.id.iv_car_barn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onEvent(int event_code, Object data) {
    }

    /**
     * 100 renews the car: its detail page opens.
     */
    @Override
    public void onEventDetail(int event_code, Object param1, Object param2, Object param3) {
        if (event_code == 100 && param1 instanceof LiveCar) {
            Intent intent = new Intent(this, CarDetailActivity.class);
            intent.putExtra("carid", ((LiveCar) param1).getId());
            startActivity(intent);
        }
    }
}
