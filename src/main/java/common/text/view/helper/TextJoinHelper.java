package common.text.view.helper;

import android.widget.TextView;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class TextJoinHelper {

    public static void setTextTwo(StringBuilder sb, Object p1, Object p2, TextView view) {
        sb.append(p1);
        sb.append(p2);
        view.setText(sb.toString());
    }
}
