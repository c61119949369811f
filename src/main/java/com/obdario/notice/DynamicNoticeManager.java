/*
 * Tracks unread blog notices and new-interaction counts for the signed-in user. They are kept in
 * preferences keyed by user id, and the notices themselves are saved through DynamicNoticeDb.
 * addNotice stores each notice and appends its id to an "&"-joined string, which getNoticeIds
 * splits back apart. resetNewCounts clears that string, zeroes the at-me, comment and praise
 * counters, and broadcasts the reset on both event buses. consumeNewCount reads and zeroes the
 * same three counters and caches their sum in a ConcernedDPInfoBean held by the single shared
 * instance.
 */
package com.obdario.notice;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.dao.DynamicNoticeDb;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.view.activity.MainTabActivity;

import java.util.Arrays;
import java.util.List;

public class DynamicNoticeManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile DynamicNoticeManager instance;
    /**
     * Holds the count that consumeNewCount returns and hasNewDynamic checks. It is separate from
     * ApplicationBase.concernedDPInfo, which is what resetNewCounts zeroes.
     */
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();

    public static DynamicNoticeManager getInstance() {
        if (instance == null) {
            synchronized (DynamicNoticeManager.class){
                if (instance == null) {
                    instance = new DynamicNoticeManager();
                }
            }
        }
        return instance;
    }


    public void addNotice(DynamicNoticeEntity dynamicNoticeEntity) {
        if (dynamicNoticeEntity == null) return;
        // Notices without an id are neither stored nor listed.
        if (CollectionUtils.isEmpty(dynamicNoticeEntity.getNotice_id())) return;
        DynamicNoticeDb.getInstance().save(dynamicNoticeEntity);

        // Notice ids are kept per user as one "&"-joined string
        PreferenceHelper pref = PreferenceHelper.getInstance();
        String idString = pref.getStringWithDefault("dynamic_blog_notice_list_id" + "_" + UserConfig.getInstance().getUserId(), "");
        // The first id becomes the whole string and later ones are appended, e.g. "" then "a1"
        // then "a1&a2". A duplicate id is appended again.
        idString = CollectionUtils.isEmpty(idString) ? dynamicNoticeEntity.getNotice_id() : idString + "&" + dynamicNoticeEntity.getNotice_id();
        pref.putString("dynamic_blog_notice_list_id" + "_" + UserConfig.getInstance().getUserId(), idString);
    }

    public List<String> getNoticeIds(){
        PreferenceHelper pref = PreferenceHelper.getInstance();
        String blogIdString = pref.getStringWithDefault("dynamic_blog_notice_list_id" + "_" + UserConfig.getInstance().getUserId(), "");

        // Splitting "a1&a2" yields [a1, a2]. The list from Arrays.asList is fixed-size, so callers
        // cannot add or remove items.
        if (CollectionUtils.isNotEmpty(blogIdString)) {
            String[] ids = blogIdString.split("&");
            // A string made only of separators, such as "&&", splits to zero items and is reported
            // as null, the same as an absent list.
            if (ids.length == 0) {
                return null;
            }
            return Arrays.asList(ids);
        }

        return null;
    }

    /**
     * 获取当前播放器类型
     */
    public String getVideoPlayerType() {
        // Falls back to "1" when no type has been stored.
        PreferenceHelper pref = PreferenceHelper.getInstance();
        return pref.getStringWithDefault("common_key_video_player_type", "1");
    }


    public void resetNewCounts() {

        PreferenceHelper pref = PreferenceHelper.getInstance();
        pref.putString("dynamic_blog_notice_list_id" + "_" + UserConfig.getInstance().getUserId(), "");


        ApplicationBase.concernedDPInfo.setNewCount(0);
        // These are the same three counters consumeNewCount reads, but here the key suffix comes
        // from UserConfig rather than ApplicationBase user info.
        AppPrefs.putString("myuserinfo_atmenew" + UserConfig.getInstance().getUserId(), "0");
        AppPrefs.putString("myuserinfo_commentnew" + UserConfig.getInstance().getUserId(), "0");
        AppPrefs.putString("myuserinfo_priasesnew" + UserConfig.getInstance().getUserId(), "0");
        // The two RxEventBus posts are addressed by class name, with codes 1009 and 1. The
        // EventBusHelper event then carries a BlogNoticeEntity whose three counts are zero.
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(),  new EventMsg(1, null));
        BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
        blogNoticeEntity.setAtMeNew(0);
        blogNoticeEntity.setCommtMeNew(0);
        blogNoticeEntity.setLikeMeNew(0);
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0015", blogNoticeEntity));
    }

    public boolean hasNewDynamic() {
        if (concernedInfo == null) {
            concernedInfo = new ConcernedDPInfoBean();
        }
        return concernedInfo.getNewDynamicCount() > 0;
    }


    public int consumeNewCount() {
        if (concernedInfo == null) {
            concernedInfo = new ConcernedDPInfoBean();
        }
        // parseInt throws NumberFormatException if a stored counter is not a number.
        int praisezise = Integer.parseInt(AppPrefs.getString("myuserinfo_priasesnew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        int commentsize = Integer.parseInt(AppPrefs.getString("myuserinfo_commentnew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        int bLogsize = Integer.parseInt(AppPrefs.getString("myuserinfo_atmenew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        // Only positive counters are written back to "0", so nothing is written when nothing is
        // pending.
        if (praisezise > 0) {
            AppPrefs.putString("myuserinfo_priasesnew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        if (commentsize > 0) {
            AppPrefs.putString("myuserinfo_commentnew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        if (bLogsize > 0) {
            AppPrefs.putString("myuserinfo_atmenew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        // When the sum is zero the cached count is left as it was. A call with 2 praises and 1
        // comment stores and returns 3, and a next call with nothing new still returns 3.
        if (praisezise + commentsize + bLogsize > 0) {
            concernedInfo.setNewCount(praisezise + commentsize + bLogsize);
        }
        return concernedInfo.getNewCount();
    }
}
