/*
 * Presenter shared by the blog, banner, notice and poster screens. Each constructor binds a single
 * view and registers itself with it, so every callback checks its view for null and only the bound
 * one reacts. Requests run as async tasks or xUtils HTTP calls and report back through the view
 * interfaces. Notices move between the server and a local notice table: cached pages are shown
 * first, then a fetch fills the table and a background thread trims it. Call start() before any
 * method that uses accostDao.
 */
package com.obdario.blogposter.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.data.db.dao.AccostDao;
import com.rensavio.android.data.db.dao.DynamicNoticeDb;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.gson.reflect.TypeToken;
import com.obdario.async.DynamicBannerTask;
import com.obdario.async.DynamicNoticeTask;
import com.obdario.async.DynamicTopicInitTask;
import com.obdario.async.DynamicTopicListTask;
import com.obdario.notice.DynamicNoticeManager;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.dynamic.bean.DynamicTopicInitResult;
import com.obdario.dynamic.bean.DynamicTopicListResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import shared.base.common.util.CollectionUtils;
import app.common.text.util.CommonUtils;

public class BlogPresenterImpl implements BlogPresenter {

    /**
     * Package-private so AccostCallback can forward task errors to this view; null unless the
     * BannerView2 constructor was used.
     */
    BannerView2 bannerView;
    /**
     * Handle of the running blog detail request, kept so stop() can cancel it.
     */
    private Callback.Cancelable detailRequest = null;
    /**
     * Package-private for the same reason as bannerView; set only by the BlogView constructor.
     */
    BlogView blogView;
    private PosterListView posterListView;
    private PosterView posterView;
    /**
     * Created in start(); getAccosts, deleteAccosts, getAccost and sendAccostGift dereference it,
     * so start() must have run first.
     */
    private AccostDao accostDao;

    private NoticeView noticeView;

    /**
     * Binds the poster view; the other view fields stay null, so only callbacks aimed at
     * PosterView reach a view.
     */
    public BlogPresenterImpl(PosterView posterView) {
        this.posterView = posterView;
        posterView.setPresenter(this);
    }

    @Override
    public void start() {
        // Opens the DAO on the path UserConfig reports at this moment; it is not reopened later.
        accostDao = new AccostDao(UserConfig.getInstance().getDbPath());
    }

    @Override
    public void stop() {
        // Cancels the blog detail request only if it is still live; bannerView and noticeView are
        // not cleared here, so their callbacks can still arrive after stop().
        if (detailRequest != null && !detailRequest.isCancelled()) detailRequest.cancel();
        blogView = null;
        posterListView = null;
        posterView = null;
    }

    /***
     * 获取缓存
     */
    public List<AccostEntity> getAccosts() {
        return accostDao.getDynamicList();
    }

    /***
     * 删除缓存
     */
    public void deleteAccosts(List<AccostEntity> accosts) {
        // Null or empty lists are skipped; a non-empty list is handed to the DAO's saveAll.
        if (CollectionUtils.isNotEmpty(accosts)) {
            accostDao.saveAll(accosts);
            Logger.debugWithTag("DynamicPresenter", "删除成功");
        }
    }

    public AccostEntity getAccost(String blogId) {
        return accostDao.findByBlogId(blogId);
    }

    public BlogNoticeEntity getLatestNotice() {
        // Reads one row via findFirstById and converts it; the result is null when no row exists,
        // because toBlogNotice returns null for null.
        DynamicNoticeEntity dynamicNotice = DynamicNoticeDb.getInstance().findFirstById();
        return toBlogNotice(dynamicNotice);
    }

    /**
     * Maps a stored notice row to the view entity; the row's JSON column fills the profile fields,
     * and the row's millisecond time becomes a relative label.
     */
    private BlogNoticeEntity toBlogNotice(DynamicNoticeEntity dynamicNoticeEntity) {
        if (dynamicNoticeEntity == null) return null;
        BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
        blogNoticeEntity.setBlog_id(dynamicNoticeEntity.getDynamic_id());
        blogNoticeEntity.setId(dynamicNoticeEntity.getNotice_id());
        blogNoticeEntity.setContent(dynamicNoticeEntity.getContent());
        blogNoticeEntity.setPicture(dynamicNoticeEntity.getDynamic_cover());
        blogNoticeEntity.setReplyto_nickname(dynamicNoticeEntity.getReplyto_nickname());
        blogNoticeEntity.setReplyto_userid(dynamicNoticeEntity.getReplyto_userid());
        blogNoticeEntity.setUserid(dynamicNoticeEntity.getUserid());
        blogNoticeEntity.setType(dynamicNoticeEntity.getType());
        // Profile fields come from the JSON column written by toDynamicNotices; a malformed string
        // is logged and the fields copied so far remain.
        if (CollectionUtils.isNotEmptyString(dynamicNoticeEntity.getJson())) {
            try {
                JSONObject object = new JSONObject(dynamicNoticeEntity.getJson());
                blogNoticeEntity.setNickname(object.optString("nickname"));
                blogNoticeEntity.setAvatar(object.optString("avatar"));
                blogNoticeEntity.setAvatar_verify(object.optString("avatar_verify"));
                // The JSON userid is only a fallback when the row has no userid of its own.
                if (CollectionUtils.isEmptyString(blogNoticeEntity.getUserid())) {
                    blogNoticeEntity.setUserid(object.optString("userid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long cur = System.currentTimeMillis();
        long t = dynamicNoticeEntity.getTime();
        // Age in whole seconds, since both values are milliseconds; a time in the future gives a
        // negative difference and lands in the first branch.
        long difference = (cur - t) / 1000;
        Logger.debugWithTag("TimeUtils", "当前时间:" + CollectionUtils.formatTime(cur, ""));
        Logger.debugWithTag("TimeUtils", "转换时间:" + CollectionUtils.formatTime(t, ""));
        String timestamp;
        // Buckets: up to 60 s gives the just-now label, under an hour minutes, under a day hours,
        // under a week days, otherwise a month-day time; e.g. 7500 s fails the first two tests and
        // yields 7500 / 3600 = 2 hours.
        if (difference <= 60) {
            timestamp = "刚刚";
        } else if (difference < 60 * 60) {
            timestamp = difference / 60 + "分钟前";
        } else if (difference < 60 * 60 * 24) {
            timestamp = difference / (60 * 60) + "小时前";
        } else if (difference < 60 * 60 * 24 * 7) {
            timestamp = difference / (60 * 60 * 24) + "天前";
        } else {
            timestamp = CollectionUtils.formatTime(t, "MM-dd HH:mm");
        }
        blogNoticeEntity.setDateline(timestamp);
        // The raw millisecond value is kept as a string so toDynamicNotices can parse it back.
        blogNoticeEntity.setTime(String.valueOf(dynamicNoticeEntity.getTime()));
        return blogNoticeEntity;
    }

    /**
     * Loads one page of notices, optionally showing cached rows first, then fetches from the
     * server. shouldLoad is passed to the view untouched, and list carries entries already shown
     * so the fetch can skip them.
     */
    public void loadNotices(boolean shouldLoad, int page, int pageSize, boolean cache, long timestamp, List<BlogNoticeEntity> list) {
        if (cache) {
            List<BlogNoticeEntity> blogNotices = null;
            List<DynamicNoticeEntity> dynamicNotices = DynamicNoticeDb.getInstance().queryRange(page, pageSize);
            // When cached rows exist, the view gets them at once with the cache flag set.
            if (CollectionUtils.isNotEmpty(dynamicNotices)) {
                if (noticeView != null) {
                    blogNotices = CollectionUtils.isEmpty(dynamicNotices)
                            ? null
                            : dynamicNotices.stream().map(this::toBlogNotice).collect(Collectors.toList());
                    noticeView.onNoticesLoaded(blogNotices, true, page, timestamp, shouldLoad);
                }
                // Stops here for any later page, or for a first page the cache filled completely;
                // only a partial first page goes on to the server. E.g. page 0, pageSize 20 and 12
                // rows: 12 < 20, so the fetch runs.
                if (page > 0 || page == 0 && dynamicNotices.size() >= pageSize)
                    return;
                if (list == null) {
                    list = new ArrayList<>();
                }
                // blogNotices is only built when noticeView is set, so without a view nothing is
                // added to list.
                if (CollectionUtils.isNotEmpty(blogNotices)) list.addAll(blogNotices);
            }
            // The fetch restarts from page 0, anchored at the time of the oldest cached row.
            DynamicNoticeEntity earliest = DynamicNoticeDb.getInstance().findEarliest();
            if (earliest != null) {
                String earliestTime = String.valueOf(earliest.getTime());
                // A 13-digit millisecond value is cut to its first 10 digits, giving seconds; a
                // value of any other length is parsed as it stands.
                timestamp = Long.parseLong(earliestTime.length() == 13 ? earliestTime.substring(0, 10) + "" : earliestTime);
                page = 0;
            }
        }
        // Effectively final copies for the anonymous callback, since page, timestamp and list are
        // reassigned above.
        List<BlogNoticeEntity> cached = list;
        int currentPage = page;
        long currentTimestamp = timestamp;
        new DynamicNoticeTask(page, pageSize, timestamp, 0, new TaskCallback<DynamicNoticeResult>() {
            @Override
            public void onSuccess(DynamicNoticeResult dynamicNoticeResult) {
                if (CollectionUtils.isNotEmpty(dynamicNoticeResult.data)) {
                    // Works on a reversed copy, so the server list handed to the view keeps its
                    // order.
                    List<BlogNoticeEntity> copy = new ArrayList<>(dynamicNoticeResult.data);
                    Collections.reverse(copy);
                    // Drops server entries whose id matches a cached entry already shown; cached
                    // entries with an empty id match nothing.
                    if (CollectionUtils.isNotEmpty(cached)) {
                        for (BlogNoticeEntity blogNoticeLocal : cached) {
                            for (Iterator<BlogNoticeEntity> iterator = copy.iterator(); iterator.hasNext(); ) {
                                BlogNoticeEntity blogNotice = iterator.next();
                                if (CollectionUtils.isNotEmptyString(blogNoticeLocal.getId()))
                                    if (blogNoticeLocal.getId().equals(blogNotice.getId())) {
                                        iterator.remove();
                                        Logger.debugWithTag("DynamicPresenter", "list remove " + blogNoticeLocal.getId());
                                    }
                            }
                        }
                    }

                    // Also drops entries whose ids DynamicNoticeManager reports, so those notices
                    // are not saved.
                    List<String> ids = DynamicNoticeManager.getInstance().getNoticeIds();

                    if (CollectionUtils.isNotEmpty(ids)) {
                        for (String id : ids) {
                            for (Iterator<BlogNoticeEntity> iterator = copy.iterator(); iterator.hasNext(); ) {
                                BlogNoticeEntity blogNoticeLocal = iterator.next();
                                if (CollectionUtils.isNotEmptyString(id)) if (id.equals(blogNoticeLocal.getId())) {
                                    iterator.remove();
                                    Logger.debugWithTag("DynamicPresenter", "cache remove " + blogNoticeLocal.getId());
                                }
                            }
                        }
                    }
                    // Only the filtered, reversed copy is stored; the view below still gets the
                    // full server list with the cache flag cleared.
                    DynamicNoticeDb.getInstance().saveAll(toDynamicNotices(copy));
                }
                if (noticeView != null) {
                    noticeView.onNoticesLoaded(dynamicNoticeResult.data, false, currentPage, currentTimestamp, shouldLoad);
                }
                // Trims the notice table on a new thread after each successful fetch, even when
                // the server list was empty; CacheRefreshTask ignores the argument.
                new Thread(new CacheRefreshTask(this)).start();
            }

            // Fetch errors are ignored, so the view keeps whatever the cache supplied.
            @Override
            public void onError2(NetResult netResult) {

            }
        }).executeTask();
    }

    /**
     * Inverse of toBlogNotice, used to save server notices; returns null for a null or empty list,
     * and a null element becomes a null entry in the result.
     */
    public List<DynamicNoticeEntity> toDynamicNotices(List<BlogNoticeEntity> list) {
        List<DynamicNoticeEntity> dynamicNotices = null;
        if (!CollectionUtils.isEmpty(list)) {
            dynamicNotices = new ArrayList<>();
            for (BlogNoticeEntity blogNotice : list) {
                DynamicNoticeEntity dynamicNotice = blogNotice == null ? null : new DynamicNoticeEntity();
                if (blogNotice != null) {
                    dynamicNotice.setDynamic_id(blogNotice.getBlog_id());
                    dynamicNotice.setNotice_id(blogNotice.getId());
                    dynamicNotice.setContent(blogNotice.getContent());
                    dynamicNotice.setDynamic_cover(blogNotice.getPicture());
                    dynamicNotice.setReplyto_nickname(blogNotice.getReplyto_nickname());
                    dynamicNotice.setReplyto_userid(blogNotice.getReplyto_userid());
                    dynamicNotice.setUserid(blogNotice.getUserid());
                    dynamicNotice.setType(blogNotice.getType());
                    try {
                        // Server times of up to 10 digits are seconds and get three zeros
                        // appended, e.g. "1234567890" becomes 1234567890000 ms; longer values are
                        // taken as milliseconds. A missing or non-numeric time is swallowed and
                        // the time stays unset.
                        dynamicNotice.setTime(Long.parseLong(blogNotice.getTime().length() <= 10 ? blogNotice.getTime() + "000" : blogNotice.getTime()));
                    } catch (Exception e) {

                    }
                    try {
                        // Profile fields go into the JSON column under the keys toBlogNotice reads
                        // back.
                        JSONObject object = new JSONObject();
                        object.put("nickname", blogNotice.getNickname());
                        object.put("avatar_verify", blogNotice.getAvatar_verify());
                        object.put("avatar", blogNotice.getAvatar());
                        object.put("userid", blogNotice.getUserid());
                        dynamicNotice.setJson(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                dynamicNotices.add(dynamicNotice);
            }
        }
        return dynamicNotices;
    }

    /**
     * Fetches a page of topics and hands the list and the server timestamp to the poster list
     * view; errors go to the same view.
     */
    public void loadTopicList(String featured_uid, int page, int pagesize, String topic_id) {
        new DynamicTopicListTask(featured_uid, page, pagesize, topic_id, new TaskCallback<DynamicTopicListResult>() {
            @Override
            public void onSuccess(DynamicTopicListResult dynamicTopicListResult) {
                if (posterListView != null)
                    posterListView.onTopicsLoaded(dynamicTopicListResult.data, dynamicTopicListResult.timestamp);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (posterListView != null) posterListView.setNetCallback(netResult);
            }
        }).executeTask();
    }

    /**
     * Init data goes to both poster views, whichever is bound; failures are ignored.
     */
    public void loadPosterInit(String enable_post) {
        new DynamicTopicInitTask(enable_post, new TaskCallback<DynamicTopicInitResult>() {
            @Override
            public void onSuccess(DynamicTopicInitResult result) {
                if (posterListView != null) posterListView.onPosterInit(result.data);
                if (posterView != null) posterView.onPosterInit(result.data);
            }

            @Override
            public void onError2(NetResult netResult) {

            }
        }).executeTask();
    }

    /**
     * Binds the poster list view; only callbacks aimed at it find a non-null target.
     */
    public BlogPresenterImpl(PosterListView posterListView) {
        this.posterListView = posterListView;
        posterListView.setPresenter(this);
    }

    /**
     * Binds the banner view; loadBanner, loadAccostInfo, loadShareUrl and sendAccostGift report to
     * it.
     */
    public BlogPresenterImpl(BannerView2 bannerView) {
        this.bannerView = bannerView;
        bannerView.setPresenter(this);
    }

    /**
     * type is echoed back with the result, so the view can tell which banner request answered.
     */
    public void loadBanner(String type) {
        new DynamicBannerTask(type, new TaskCallback<DynamicBannerResult>() {
            @Override
            public void onSuccess(DynamicBannerResult dynamicBannerResult) {
                if (bannerView != null) bannerView.onBannerLoaded(type, dynamicBannerResult);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (bannerView != null) bannerView.onBannerError(netResult);
            }
        }).executeTask();
    }

    /**
     * The lookup sends only userid, with the scene "blog"; blogid is just echoed to the views.
     * Results without data are dropped, and errors are ignored.
     */
    public void loadAccostInfo(String userid, String blogid) {
        new com.obdario.common.asynctask.AccostLookupTask(userid, "blog", new TaskCallback<AccostResult>() {
            @Override
            public void onSuccess(AccostResult result) {
                if (bannerView != null && result.data != null)
                    bannerView.onAccostInfo(result.data, userid, blogid);
                if (blogView != null && result.data != null)
                    blogView.onAccostInfo(result.data, userid, blogid);
            }

            @Override
            public void onError2(NetResult netResult) {
            }
        }).executeTask();
    }

    /**
     * Binds the notice view, which receives results from loadNotices and loadBlogDetail.
     */
    public BlogPresenterImpl(NoticeView noticeView) {
        this.noticeView = noticeView;
        noticeView.setPresenter(this);
    }

    /**
     * Requests one blog's details over xUtils with the common request headers and a blog_id
     * parameter.
     */
    public void loadBlogDetail(String blogId) {
        RequestParams params = new RequestParams(
                CommonUtils.appendPrefixed(
                        CommonUtils.newBuilderOne("https://posts.example")
                        , "/blog_detail.php")
        );
        HttpNet.applyRequestHeaders(params);
        params.addBodyParameter("blog_id", blogId);
        // A max cache age of 0 keeps xUtils from answering with a cached response.
        params.setCacheMaxAge(0);
        // The handle is stored so stop() can cancel the request.
        detailRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtils.isNotNullString(s)) {
                    JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(s, false);
                    if (jsonObject != null) {
                        int errno = jsonObject.optInt("errno");
                        // On errno 0 the whole body is deserialized into BlogEntity; otherwise
                        // errno and the content field become a NetResult for the view.
                        if (errno == 0) {
                            Type type = new TypeToken<BlogEntity>() {
                            }.getType();
                            BlogEntity blogEntity = ImageLoaderHelper.gson.fromJson(s, type);
                            if (noticeView != null) noticeView.onBlogDetail(blogEntity);
                        } else {
                            String errstr = jsonObject.optString("content");
                            NetResult netResult = new NetResult(errno, errstr);
                            if (noticeView != null) noticeView.setNetCallback(netResult);
                        }
                    }
                    // This tracking event fires for any non-empty body, whether or not it parsed
                    // or reported success.
                    EventTracker.track(74);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // No view hears of the failure; only the HTTP error helper and a tracking event
                // see it.
                HttpNet.getHttpErrorCode(throwable);
                EventTracker.track(75);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Binds the blog view, which receives accost and share callbacks.
     */
    public BlogPresenterImpl(BlogView blogView) {
        this.blogView = blogView;
        blogView.setPresenter(this);
    }

    /**
     * Requests a share link in the background; the listener forwards only a non-empty URL,
     * together with the entity and type, to the banner or blog view.
     */
    public void loadShareUrl(BlogEntity mBlogEntity, int type) {
        ShareUrlTask task = new ShareUrlTask();
        task.setListener(new ListenerTask.TaskListener<String>() {
            @Override
            protected void onResult(String shareResultUrl) {
                if (!com.obdario.control.util.StringUtils.isEmpty(shareResultUrl)) {
                    if (bannerView != null) {
                        bannerView.onShareUrl(shareResultUrl, mBlogEntity, type);
                    }
                    if (blogView != null) {
                        blogView.onShareUrl(shareResultUrl, mBlogEntity, type);
                    }
                }
            }
        });

        String content_id = String.valueOf(mBlogEntity.getId());
        String user_id = mBlogEntity.getUserid();
        // share_type is a fixed "2" for every blog share.
        String share_type = "2";
        task.executeTask(content_id, user_id, share_type);
    }
    /**
     * Background task taking content id, user id and share type. It returns the share URL, or the
     * empty string when an input is empty, the HTTP call fails, errno is non-zero or the JSON
     * cannot be parsed.
     */
    public static class ShareUrlTask extends ListenerTask<String, String> {

        private String shareUrl = "";

        @Override
        protected String doInBackground(String... params) throws JSONException {
            if (!TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[1])) {
                // params[0] must be numeric, because it is parsed as a long.
                HttpNet.HttpResult result = ApiClient.getShareInfo(Long.parseLong(params[0]), params[1], params[2]);
                // Both the success flag and status 200 are needed before the body is read.
                if (result.success && result.code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body);
                        int errno = (Integer) jsonObject.get("errno");
                        if (errno == 0) {
                            shareUrl = (String) jsonObject.get("share");
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            return shareUrl;
        }
    }
    /**
     * Sends an accost gift to userId if the stored coin balance covers the gift price; otherwise
     * it opens the charge popup and notifies the views. Nothing happens for an empty userId, and
     * info must carry gift and message info.
     */
    public void sendAccostGift(Context context, AccostInfo info, final String userId, final String blogId) {
        if(CollectionUtils.isNotEmptyString(userId))
        {
            String giftId = info.getGift_info().getId();
            String msgId = info.getMsg_info().getId();
            // Multiplier for the gift price; with 1, the balance only needs to reach the gift
            // price itself.
            int price = 1;
            // Both sides fall back to 0 when unparseable; e.g. balance "5" and price "10" give 5 <
            // 10, so the charge path runs, while equal values pass.
            if (StringUtils.parseIntOrZero(com.google.android.gms.common.internal.AppPrefs.getString("goldcoin", "0")) < StringUtils.parseIntOrZero(info.getGift_info().getPrice()) * price) {
                if (context instanceof FragmentActivity)
                    com.obdario.common.util.CommonUtils.showChargePopup((FragmentActivity) context, "");
                if (bannerView != null) {
                    bannerView.onAccostNotEnough(info,userId,blogId);
                }
                if (blogView != null) {
                    blogView.onAccostNotEnough(info,userId,blogId);
                }
            } else {
                String accostText = info.getMsg_info().getContent();
                Gift giftInfo = info.getGift_info();
                // The send service starts only from an Activity context; the steps below run
                // either way.
                if (context instanceof Activity && CollectionUtils.isNotEmptyString(userId)) {
                    ((Activity) context).startService(
                            new Intent(context, SendGiftIntentService.class)
                                    .putExtra("gift", giftInfo)
                                    .putExtra("userId", userId)
                                    .putExtra("mBlog_id", 0)
                                    .putExtra("accostText", accostText)
                                    .putExtra("gift_number", "1")
                    );
                }
                // Needs start() to have created accostDao; records the call time for this blog and
                // user.
                accostDao.saveCall(System.currentTimeMillis(), blogId, userId);
                BlogEntity blogEntity = new BlogEntity();
                blogEntity.setCallTimes(System.currentTimeMillis());
                blogEntity.setId(blogId);
                // Other screens learn of the call through this event, which carries the blog id
                // and the call time.
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0022",blogEntity));
                // No accost result request is made when userId is the signed-in user's own id;
                // errors from the request reach the views through AccostCallback.
                if(!ApplicationBase.getUserInfo().getUserid().equals(userId))
                {
                    new AccostResultTask(userId,giftId,msgId,"blog",  new AccostCallback(this)).executeTask();
                }
            }
        }
    }
}
