package base.bridge.app.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class AppHelper {

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    public static void navigate(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }

    public static void removeFragment(FragmentManager fm, Fragment f) {
        fm.beginTransaction().remove(f).commitAllowingStateLoss();
    }
}
