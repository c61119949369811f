/*
 * Stateless static helpers. They build text in a caller's StringBuilder and can set it on a
 * TextView, make image-loader options, post an EventMsg on an RxEventBus, and open a FriendDao for
 * a user id read from shared preferences.
 */
package app.common.text.helper;

import android.content.Context;
import android.widget.TextView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.data.user.FriendDao;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    /**
     * Appends to the caller's builder, so its earlier contents stay in front and remain changed
     * after return; for example, builder "a" with 1, 2, 3 returns "a123".
     */
    public static String appendThreeB(StringBuilder sb, Object p1, Object p2, Object p3) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        return sb.toString();
    }

    public static DisplayImageOptions.Builder imageOptions(int loadingRes, int failRes, boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .cacheInMemory(memCache).cacheOnDisc(diskCache);
    }

    /** The friend store of the user whose id is stored under the key. */
    public static FriendDao loadOtherBean(Context base, String userKey) {
        // The string stored in preferences under userKey, not the key itself, is the id passed to
        // FriendDao.getInstance.
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(base).getStringValue(userKey));
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static void postEvent(int id, Object payload, RxEventBus bus, String tag) {
        // The id and payload travel together in one new EventMsg, with the tag as the post's first
        // argument.
        bus.post(tag, new EventMsg(id, payload));
    }

    /**
     * Appends the two parts the same way as appendThreeB, then sets the builder's whole content as
     * the view's text.
     */
    public static void setTextTwo(StringBuilder sb, Object p1, Object p2, TextView view) {
        sb.append(p1);
        sb.append(p2);
        view.setText(sb.toString());
    }
}
