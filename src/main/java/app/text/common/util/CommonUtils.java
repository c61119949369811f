/*
 * Static shortcuts for the app's screens: building and extending StringBuilders, comparing a
 * gender code with the signed-in user's, routing to a path with one string extra through ARouter,
 * coloring a TextView from a resource, and setting image-loading options. The image-option helpers
 * return the builder they were handed, so calls can keep chaining.
 */
package app.text.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.common.circle.CircleBitmapDisplayer;
import com.obdario.control.init.ApplicationBase;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String appendQuad(StringBuilder sb, Object p1, Object p2, Object p3, Object p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
        return sb.toString();
    }

    /** Whether the signed-in user's gender is the given value ("1" = man). */
    public static boolean isMale(String gender) {
        // The argument is tested for null first, so a null gender returns false without reading
        // the user info; otherwise the result is a case-sensitive string match.
        return gender != null && gender.equals(ApplicationBase.getUserInfo().getGender());
    }

    /** Whether the signed-in user's gender is the given value ("1" = man). */
    public static boolean matchesValue(String gender) {
        // Uses the same comparison as isMale, so both return the same answer for the same input.
        return gender != null && gender.equals(ApplicationBase.getUserInfo().getGender());
    }

    public static void navigateTo(String path, String key, String value) {
        // navigation() is called with no Context, and only one string extra is attached under the
        // key.
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderQuad(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    public static StringBuilder newBuilderThree(Object p1, Object p2, Object p3) {
        return new StringBuilder().append(p1).append(p2).append(p3);
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        // The color resource id is resolved to an ARGB value through the context's resources
        // before it is set on the view.
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }

    public static DisplayImageOptions.Builder withDisplayer(DisplayImageOptions.Builder b) {
        // A new displayer object is made on every call.
        return b.displayer(new CircleBitmapDisplayer());
    }
}
