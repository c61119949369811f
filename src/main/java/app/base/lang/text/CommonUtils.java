package app.base.lang.text;

import com.obdario.control.init.ApplicationBase;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String appendTwo(StringBuilder sb, Object p1, Object p2) {
        sb.append(p1);
        sb.append(p2);
        return sb.toString();
    }

    public static String concatLong(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    public static String concatStrings(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    /** Whether the signed-in user's gender is the given value ("1" = man). */
    public static boolean isMale(String gender) {
        return gender != null && gender.equals(ApplicationBase.getUserInfo().getGender());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
