package base.build.text.helper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderUtils {

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
