package com.obdario.live.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.live.LiveTests;
import com.obdario.live.entity.LiveCar;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "buy and ride cars": the car store lists the server's cars, a tapped car opens its detail page,
 * and paying for a period makes its order.
 */
@RunWith(RobolectricTestRunner.class)
public class CarStoreJobTest {

    @Test
    public void aTappedCarOpensItsDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        TestApp.server();
        TestApp.signIn("13900000612", "Rider");

        CarStoreActivity store = Robolectric.buildActivity(CarStoreActivity.class, new Intent(app, CarStoreActivity.class)).setup().get();
        View top = store.findViewById(R.id.layout_car_top);
        LiveTests.await(() -> top.getVisibility() == View.VISIBLE);

        ViewGroup grid = store.findViewById(R.id.gridview_car_top);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        Intent detail = LiveTests.nextStarted(app, CarDetailActivity.class);
        assertEquals("12", detail.getStringExtra("carid"));
        assertEquals("轿跑", ((LiveCar) detail.getSerializableExtra("livecar")).getCarname());

        // the detail page has the car's periods and prices from the server; buying offers its pay modes
        CarDetailActivity page = Robolectric.buildActivity(CarDetailActivity.class, detail).setup().get();
        android.widget.TextView price = page.findViewById(R.id.tv_car_gold);
        LiveTests.await(() -> "200".equals(price.getText().toString()));
        page.findViewById(R.id.button_buy).performClick();
        Intent pay = LiveTests.nextStarted(app, com.obdario.more.view.ChooseRechargeWayActivity.class);
        LiveCar bought = (LiveCar) pay.getSerializableExtra("carInfo");
        assertEquals("car_12_1", bought.getProduct_id());
        assertEquals("alipay,wxpay", bought.getPay_modes());
        // paying by Alipay makes the order for the car's period (Alipay's stand-in then answers unpaid)
        com.obdario.more.view.ChooseRechargeWayActivity choose = Robolectric.buildActivity(
                com.obdario.more.view.ChooseRechargeWayActivity.class, pay).setup().get();
        choose.findViewById(R.id.rl_alipay).performClick();
        java.util.List<com.google.gson.JsonObject> orders = TestApp.server().store().orders;
        LiveTests.await(() -> orders.stream().anyMatch(o -> "car_12_1".equals(o.get("product_id").getAsString())));
    }
}
