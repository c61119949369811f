package app.text.util.builder;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilders {

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
