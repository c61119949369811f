package base.app.util.text;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class TextChecker {

    public static boolean isBlank(CharSequence text) {
        return (text == null || text.toString().trim().length() == 0);
    }
}
