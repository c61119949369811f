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

/** Job "buy and ride cars": the car store lists the server's cars and a tapped car opens its detail page. */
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
        assertEquals("Coupe", ((LiveCar) detail.getSerializableExtra("livecar")).getCarname());
    }
}
