package b.a.a.d;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class c_2 {

    /** Whether the text is null or empty. */
    public static boolean n(String text) {
        return text == null || text.length() == 0;
    }
}
