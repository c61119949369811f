package lib.text.core.builder;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
