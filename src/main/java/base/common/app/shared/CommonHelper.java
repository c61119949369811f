/*
 * Stateless helpers that finish StringBuilder chains into text or a TextView, set Universal Image
 * Loader options, concatenate values, open a per-user chat store, log through AppLogs, build
 * one-entry maps and swap tags for emoji. Methods taking a builder change the caller's builder in
 * place.
 */
package base.common.app.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.control.tools.AppLogs;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonHelper {

    /**
     * Appends onto the caller's builder, so any text already in it stays in front of p1 and p2.
     */
    public static void appendAndSetText(StringBuilder sb, Object p1, Object p2, TextView view) {
        sb.append(p1);
        sb.append(p2);
        view.setText(sb.toString());
    }

    public static String appendFormat(SimpleDateFormat format, Date date, StringBuilder sb) {
        sb.append(format.format(date));
        return sb.toString();
    }

    public static String buildFilePath(StringBuilder sb, Object p1, Object p2, Object p3, Object p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
        return sb.toString();
    }

    public static DisplayImageOptions.Builder buildOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        // Each setter returns the builder, so the caller can keep chaining options before
        // building.
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }

    public static DisplayImageOptions.Builder buildOptionsWithDisplayer(DisplayImageOptions.Builder b, BitmapDisplayer displayer, int loadingRes, int failRes, boolean memCache) {
        return b.displayer(displayer).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(memCache);
    }

    public static String joinWithNumber(Object p1, Object p2, Object p3) {
        // The leading empty string makes + concatenate, and a null argument shows as "null".
        return "" + p1 + p2 + p3;
    }

    /** The chat message store of the user whose id is stored under the key. */
    public static ChatMessageDao loadChatDao(Context base, String userKey) {
        // The string saved under userKey is what selects the store that getInstance returns.
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static void logPair(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    /** Replaces every tag in the body with the emoji whose code point is written in the given radix. */
    public static String replaceTagWithEmoji(String code, int radix, String body, String tag) {
        // Code "1f600" in radix 16 is 128512, above 0xFFFF, so toChars yields a surrogate pair. A
        // non-numeric code throws NumberFormatException, and a value past the Unicode range makes
        // toChars throw IllegalArgumentException.
        return body.replace(tag, new String(Character.toChars(Integer.parseInt(code, radix))));
    }
}
