package shared.core.lang.text;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class TextCheck {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }
}
