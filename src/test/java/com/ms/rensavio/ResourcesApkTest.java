package com.ms.rensavio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's aapt step: the app's R and the resources APK that Robolectric loads agree. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesApkTest {

    @Test
    public void appNameComesFromTheResourcesApk() {
        assertEquals("Rensavio", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(R.string.app_name, com.obdario.R.string.app_name);
    }
}
