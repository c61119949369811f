/*
 * Checks under Robolectric that the Application named in the manifest has filled ApplicationBase's
 * static fields by the time a test runs: instance, packageName and defaultPrefs.
 */
package com.obdario.control.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its own Application, which the rest of the code reaches as ApplicationBase.instance. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationBaseTest {

    @Test
    public void manifestApplicationStartsAsTheAppsContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationBase.instance);
        assertEquals(app.getPackageName(), ApplicationBase.packageName);
        assertNotNull(ApplicationBase.defaultPrefs);
        // getUserInfo must return an object even when nobody has signed in.
        assertNotNull("a fresh install has an empty user, not none", ApplicationBase.getUserInfo());
    }
}
