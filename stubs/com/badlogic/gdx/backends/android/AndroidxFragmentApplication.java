// Stand-in for AndroidxFragmentApplication (the app's androidx port of libGDX's fragment host; in no
// libGDX release). The served gdx-backend-android 1.9.14 AndroidFragmentApplication already extends
// androidx.fragment.app.Fragment, so this only names it.
package com.badlogic.gdx.backends.android;

public class AndroidxFragmentApplication extends AndroidFragmentApplication {
}
