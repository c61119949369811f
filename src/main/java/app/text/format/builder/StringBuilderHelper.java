package app.text.format.builder;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderHelper {

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
