package com.obdario.me.view.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.ms.rensavio.R;
import com.obdario.more.view.WalletSteps;
import com.obdario.view.Container_Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "manage my photo album": my page -> album opens the album manager with its photo grid. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {

    @Test
    public void theAlbumRowOpensTheAlbumManager() {
        WalletSteps.signIn("13900000140", "Jade");
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "album");
        Intent intent = WalletSteps.nextScreen(my, Container_Activity.class);
        Container_Activity album = Robolectric.buildActivity(Container_Activity.class, intent).setup().get();
        WalletSteps.settle();
        assertNotNull("the album grid is shown", album.findViewById(R.id.user_photo_gridview));
    }
}
