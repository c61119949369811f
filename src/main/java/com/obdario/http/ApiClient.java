/*
 * Builds server addresses and parameter lists and sends requests through HttpNet, holding no state
 * of its own. Most endpoint methods are one line: url() joins a service subdomain, the saved
 * domain and a path; params() turns alternating names and values into a ParamList through
 * addParam(); the private get() or post() sends it with a new HttpNet and returns the HttpResult
 * unread. Upload methods add a local file with addFile(), and the address builders only return
 * text with encoded query values. getDomain() is read on every call, so a changed setting applies
 * to the next request.
 */
package com.obdario.http;

import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 服务器接口。每个接口是 "http://<服务>." + 域名 + 路径，域名取自保存的设置 baseUrl（HostInitActivity
 * 写入的全局设置优先，其次 baseUrl、reserve_baseUrl），请求经 HttpNet 发出（失败切换、489 重新登录、
 * 返回签名校验都在 HttpNet 里）。
 */
public class ApiClient {

    /**
     * Fallback for requestRealmName() only, used when no realmName preference is stored; it is not
     * built by url() and so does not depend on the saved domain.
     */
    public static final String DEFAULT_REALM_NAME = "https://dis.primary.example/ddd.php";

    /**
     * 当前域名（不带协议和子域名）
     */
    public static String getDomain() {
        // Lookup order is the global store's baseUrl, then the local baseUrl, then
        // reserve_baseUrl; a value that is null or only whitespace counts as missing and moves on
        // to the next key. Example: an empty global value and a local baseUrl of "  a.b " give
        // "a.b", since the kept value is trimmed only at the end.
        String str = "";
        // Any exception from the global store is swallowed, leaving str empty so the two local
        // keys are tried instead of failing the caller.
        try {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            str = preferenceHelper.getGlobalString("baseUrl", "");
        } catch (Exception unused) {
        }
        if (isEmpty(str)) {
            str = AppPrefs.getString("baseUrl", "");
        }
        if (isEmpty(str)) {
            str = AppPrefs.getString("reserve_baseUrl", "");
        }
        // Never returns null; when all three keys are missing the result is "", which url() then
        // turns into a host made of only the subdomain and a dot.
        return str == null ? "" : str.trim();
    }

    /**
     * getServerDomain, getBaseUrl, getHost and getCurrentDomain all return getDomain() unchanged,
     * so none of them adds a scheme or subdomain.
     */
    public static String getServerDomain() {
        return getDomain();
    }

    public static String getBaseUrl() {
        return getDomain();
    }

    public static String getHost() {
        return getDomain();
    }

    public static String getCurrentDomain() {
        return getDomain();
    }

    /**
     * Only builds the address; getUpgradeInfo() is the method that requests it, with GET and no
     * parameters.
     */
    public static String getCheckUpdateUrl() {
        return url(null, "setting", "/upgrade_info.php");
    }

    /**
     * This and the next method only return share-service addresses as text; no request is sent.
     */
    public static String getWeiboUrl() {
        return url(null, "share", "/weibo.php");
    }

    public static String getWeiboShareUrl() {
        return url(null, "share", "/weibo_share.php");
    }

    /**
     * 取域名分发地址（ddd.php），回答里是加密的域名
     */
    public static HttpNet.HttpResult requestRealmName() {
        // Reads the realmName preference on each call and sends a GET without parameters to that
        // address as is, so the lookup works even while getDomain() is still empty.
        return new HttpNet().get(AppPrefs.getString("realmName", DEFAULT_REALM_NAME));
    }

    public static void saveHelpInfo(String str) {
        // Overwrites any earlier value under help_info; nothing in this class reads it back.
        AppPrefs.putString("help_info", str);
    }

    /**
     * 网页的登录参数：userid 和 token
     */
    public static String buildLoginParams(UserLoginInfo userLoginInfo) {
        // A null info passes null for both values, so loginParams() takes both from the stored
        // preferences.
        return loginParams(userLoginInfo == null ? null : userLoginInfo.getUserid(),
                userLoginInfo == null ? null : userLoginInfo.getToken());
    }

    /**
     * Only the user id can come from UserInfo; null is passed for the token, so it is always the
     * stored one.
     */
    public static String buildLoginParams(UserInfo userInfo) {
        return loginParams(userInfo == null ? null : userInfo.getUserid(), null);
    }

    /**
     * Alias of buildLoginParams(UserLoginInfo) with the same fallbacks.
     */
    public static String getLoginParams(UserLoginInfo userLoginInfo) {
        return buildLoginParams(userLoginInfo);
    }

    /**
     * Each value that is null or blank is replaced by the one saved under userid or token in
     * SharePreferenceHelp, and both are URL-encoded as UTF-8 before joining. Example: userid "12"
     * and token "a b" give userid=12&token=a+b. A value missing everywhere is sent empty, so both
     * keys always appear.
     */
    private static String loginParams(String userid, String token) {
        SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        if (isEmpty(userid)) {
            userid = help.getStringValue("userid");
        }
        if (isEmpty(token)) {
            token = help.getStringValue("token");
        }
        return "userid=" + encode(userid) + "&token=" + encode(token);
    }

    /**
     * 聊天消息里的文件：body 是完整地址时原样返回，否则是服务器上的文件名
     */
    public static String getFileUrl(String str) {
        // Delegates with thumb "0", the same value that the seven one-argument aliases further
        // down pass.
        return getFileUrl(str, "0");
    }

    public static String getFileUrl(String str, String str2) {
        // A null or blank name gives "" without building an address, so callers need not check
        // before calling.
        if (isEmpty(str)) {
            return "";
        }
        // Addresses that already start with an http, https or file scheme pass through unchanged
        // and the thumb value is ignored; the prefix test is case-sensitive, so an upper-case
        // scheme is treated as a file name.
        if (str.startsWith("http://") || str.startsWith("https://") || str.startsWith("file://")) {
            return str;
        }
        // Otherwise name and thumb are URL-encoded into the query of the chat service's file
        // address. Example: "a b.jpg" with thumb "1" ends in /file.php?file=a+b.jpg&thumb=1; a
        // null thumb gives thumb with an empty value.
        return url(null, "chat", "/file.php") + "?file=" + encode(str) + "&thumb=" + encode(str2);
    }

    /**
     * This and the six one-argument methods below it return exactly getFileUrl(str, "0"); none of
     * them transforms the input in any other way.
     */
    public static String decryptBody(String str) {
        return getFileUrl(str, "0");
    }

    public static String buildUrl(String str) {
        return getFileUrl(str, "0");
    }

    public static String formatUrl(String str) {
        return getFileUrl(str, "0");
    }

    public static String parseMediaUrl(String str) {
        return getFileUrl(str, "0");
    }

    public static String buildDownloadUrl(String str) {
        return getFileUrl(str, "0");
    }

    public static String getDownloadUrl(String str) {
        return getFileUrl(str, "0");
    }

    public static String buildImageUrl(String str) {
        return getFileUrl(str, "0");
    }

    /**
     * This and the next two methods pass their second argument through to getFileUrl as the thumb
     * value.
     */
    public static String buildFileUrl(String str, String str2) {
        return getFileUrl(str, str2);
    }

    public static String buildPhotoUrl(String str, String str2) {
        return getFileUrl(str, str2);
    }

    public static String getImageUrl(String str, String str2) {
        return getFileUrl(str, str2);
    }

    /**
     * Returns text only: query() appends the four pairs to the friend service address, encoding
     * each value and writing a null as an empty value. Example: touserid 9 and msg "hi there" give
     * touserid=9 and msg=hi+there in the query.
     */
    public static String buildAccostUrl(Object touserid, Object videoid, Object token, Object msg) {
        return query(url(null, "friend", "/accost_video.php"), "touserid", touserid, "videoid", videoid, "token", token, "msg", msg);
    }

    /**
     * Like buildAccostUrl, a string address carrying touserid and token in its query;
     * buildDislikeUrl below differs only in the path.
     */
    public static String buildLikeUrl(Object touserid, Object token) {
        return query(url(null, "friend", "/like.php"), "touserid", touserid, "token", token);
    }

    public static String buildDislikeUrl(Object touserid, Object token) {
        return query(url(null, "friend", "/dislike.php"), "touserid", touserid, "token", token);
    }

    /**
     * 下单：商品 id、支付方式（alipay、wxpay）和附加参数（num：购买贵族时填的数量）
     */
    public static HttpNet.HttpResult requestOrder(Object productId, Object payMode, Object p3, Object p4, Object num) {
        // POSTs the five values in argument order; a null argument is still sent as an empty
        // value, so the server always sees product_id, paymode, p3, p4 and num.
        return post(url(null, "payment", "/order.php"), "product_id", productId, "paymode", payMode, "p3", p3, "p4", p4, "num", num);
    }

    public static HttpNet.HttpResult getUpgradeInfo() {
        return new HttpNet().get(getCheckUpdateUrl());
    }

    /**
     * 聊天文件上传
     */
    public static HttpNet.HttpResult uploadFile(android.content.Context context, Object msgId, Object filePath) {
        // msgId is a plain field; the file part is added only when filePath is non-null and
        // non-blank, so a missing path posts msgId alone.
        HttpNet.ParamList paramList = params("msgId", msgId);
        addFile(paramList, "file", filePath);
        return new HttpNet().post(url(null, "chat", "/upload_file.php"), paramList);
    }

    /**
     * 接口地址：url 不为空时用它（完整地址原样，相对路径接在服务的域名后），否则用服务的默认路径
     */
    public static String url(Object obj, String sub, String path) {
        // The override is trimmed first, so spaces around an absolute address are dropped and a
        // blank override falls back to the default path. Example: override "x.php" with sub "user"
        // gives the user host followed by /x.php, and "/x.php" gives the same because a slash is
        // added only when missing.
        String str = obj == null ? "" : obj.toString().trim();
        // An absolute override is returned as is, so sub, path and the saved domain are all
        // ignored.
        if (str.startsWith("http://") || str.startsWith("https://")) {
            return str;
        }
        // Built addresses always use the http scheme, and the domain is read anew on each call.
        // The default path is appended as given, so it has to begin with a slash to stay apart
        // from the host.
        String base = "http://" + sub + "." + getDomain();
        if (str.length() > 0) {
            return str.startsWith("/") ? base + str : base + "/" + str;
        }
        return base + path;
    }

    /**
     * Each call creates its own HttpNet; no instance is shared between requests.
     */
    private static HttpNet.HttpResult get(String str, Object... objArr) {
        return new HttpNet().get(str, params(objArr));
    }

    /**
     * POST counterpart of get(): the same parameter building and a fresh HttpNet per call.
     */
    private static HttpNet.HttpResult post(String str, Object... objArr) {
        return new HttpNet().post(str, params(objArr));
    }

    /**
     * 参数表：名字和值成对给出；值是 Map、ParamList 或对象时展开成各自的字段
     */
    static HttpNet.ParamList params(Object... objArr) {
        // A trailing name with no value is dropped without error. Example: params("a", 1, "b")
        // gives only a=1, and params() gives an empty list.
        HttpNet.ParamList paramList = new HttpNet.ParamList();
        for (int i = 0; i + 1 < objArr.length; i += 2) {
            // Names go through String.valueOf, so a null name becomes the text "null".
            addParam(paramList, String.valueOf(objArr[i]), objArr[i + 1]);
        }
        return paramList;
    }

    /**
     * Branch order matters: ParamList, NameValue and Map are tested before the scalar and generic
     * cases, so a Map is flattened rather than sent through toString. For ParamList, NameValue,
     * Map and generic beans the outer name is not sent; the inner names are used instead.
     */
    private static void addParam(HttpNet.ParamList paramList, String str, Object obj) {
        // A null value still adds the name with an empty value, so the key reaches the server.
        if (obj == null) {
            paramList.add(str, "");
        } else if (obj instanceof HttpNet.ParamList) {
            for (HttpNet.NameValue nameValue : ((HttpNet.ParamList) obj).getParams()) {
                paramList.add(nameValue);
            }
        } else if (obj instanceof HttpNet.NameValue) {
            paramList.add((HttpNet.NameValue) obj);
        } else if (obj instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                addParam(paramList, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (obj instanceof File) {
            paramList.add(new HttpNet.NameValue(str, obj, true));
        } else if (obj instanceof CharSequence || obj instanceof Number || obj instanceof Boolean
                || obj instanceof Character || obj.getClass().isArray()) {
            // Strings, numbers, booleans and characters go as their toString text; an Object[] is
            // joined by join(), so {1, 2} becomes "1,2".
            paramList.add(str, obj instanceof Object[] ? join((Object[]) obj) : obj.toString());
        } else if (obj instanceof Iterable) {
            StringBuilder sb = new StringBuilder();
            for (Object item : (Iterable<?>) obj) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
            paramList.add(str, sb.toString());
        } else {
            // Other objects are serialised by Gson, and each top-level field becomes its own
            // parameter under the field name: primitives as their string form, nested objects and
            // arrays as JSON text. Example: a bean with id 5 and tags ["a"] adds id=5 and
            // tags=["a"].
            JsonElement tree = new Gson().toJsonTree(obj);
            if (tree != null && tree.isJsonObject()) {
                JsonObject jsonObject = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    JsonElement value = entry.getValue();
                    // Fields that are null in the tree are skipped, so unlike a null argument they
                    // send no key at all.
                    if (value == null || value.isJsonNull()) {
                        continue;
                    }
                    paramList.add(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            } else {
                paramList.add(str, obj.toString());
            }
        }
    }

    /**
     * Joins with commas and appends null elements as "null"; a comma is written only when output
     * is non-empty, so ["", "b"] gives "b" while ["a", "", "b"] gives "a,,b".
     */
    private static String join(Object[] objArr) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : objArr) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(obj);
        }
        return sb.toString();
    }

    /**
     * Adds nothing when the value is null or its text is blank, so the request then simply lacks
     * that part. A non-File value is wrapped with new File from its text; whether the file exists
     * is not checked here.
     */
    static void addFile(HttpNet.ParamList paramList, String str, Object obj) {
        if (obj == null || isEmpty(obj.toString())) {
            return;
        }
        paramList.add(new HttpNet.NameValue(str, obj instanceof File ? obj : new File(obj.toString()), true));
    }

    /**
     * The first pair starts with "?", or with "&" when the base already has a query, and later
     * pairs with "&". Only values are encoded; names are appended as given. Example: base "x?a=1"
     * with "b", "c d" gives "x?a=1&b=c+d".
     */
    private static String query(String str, Object... objArr) {
        StringBuilder sb = new StringBuilder(str);
        for (int i = 0; i + 1 < objArr.length; i += 2) {
            sb.append(i == 0 ? (str.contains("?") ? "&" : "?") : "&");
            sb.append(objArr[i]).append('=').append(encode(objArr[i + 1] == null ? "" : objArr[i + 1].toString()));
        }
        return sb.toString();
    }

    /**
     * UTF-8 form encoding: a null input gives "", a space becomes "+", and any exception also
     * yields "".
     */
    private static String encode(String str) {
        try {
            return URLEncoder.encode(str == null ? "" : str, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whitespace-only text counts as empty, which is why a blank preference or path triggers the
     * fallbacks in this class.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * POST with the single field userId; a null argument still sends userId with an empty value.
     * revertIntimacyBlack uses the same field name on its own path.
     */
    public static HttpNet.HttpResult addIntimacyBlack(Object userId) {
        return post(url(null, "friend", "/add_intimacy_black.php"), "userId", userId);
    }

    public static HttpNet.HttpResult anonymousGuard(Object p1, Object p2) {
        return post(url(null, "live", "/anonymous_guard.php"), "p1", p1, "p2", p2);
    }

    /**
     * When accostUserId is a List or Object[] the ids go as one comma-joined value, e.g. [3, 4]
     * becomes accostUserId=3,4.
     */
    public static HttpNet.HttpResult batchAccost(Object accostUserId, Object accostMsg) {
        return post(url(null, "friend", "/batch_accost.php"), "accostUserId", accostUserId, "accostMsg", accostMsg);
    }

    /**
     * Same shape as batchAccost, but on its own path with the field names sendUserId and sendMsg.
     */
    public static HttpNet.HttpResult batchAccostSend(Object sendUserId, Object sendMsg) {
        return post(url(null, "friend", "/batch_accost_send.php"), "sendUserId", sendUserId, "sendMsg", sendMsg);
    }

    public static HttpNet.HttpResult bindWechat(Object wxAppId, Object p2, Object accesstoken, Object openid, Object nickname, Object p6, Object headimgurl, Object province, Object city, Object country) {
        return post(url(null, "user", "/bind_wechat.php"), "wxAppId", wxAppId, "p2", p2, "accesstoken", accesstoken, "openid", openid, "nickname", nickname, "p6", p6, "headimgurl", headimgurl, "province", province, "city", city, "country", country);
    }

    public static HttpNet.HttpResult bindWxUser(Object p1, Object loginType, Object wxToken, Object wxOpenId, Object nickname, Object p6, Object avatar, Object province, Object city, Object country) {
        return post(url(null, "user", "/bind_wx_user.php"), "p1", p1, "loginType", loginType, "wxToken", wxToken, "wxOpenId", wxOpenId, "nickname", nickname, "p6", p6, "avatar", avatar, "province", province, "city", city, "country", country);
    }

    /**
     * POST with one field named id; cancelFocus(7) sends id=7.
     */
    public static HttpNet.HttpResult cancelFocus(Object id) {
        return post(url(null, "friend", "/cancel_focus.php"), "id", id);
    }

    public static HttpNet.HttpResult changePassword(Object p1, Object p2, Object type) {
        return post(url(null, "user", "/change_password.php"), "p1", p1, "p2", p2, "type", type);
    }

    // authenticityName is the photo's local path: the file itself is uploaded
    public static HttpNet.HttpResult checkAuthenticity(Object authenticityName, Object authenticityNumber) {
        HttpNet.ParamList paramList = params("authenticityNumber", authenticityNumber);
        addFile(paramList, "authenticityName", authenticityName);
        return new HttpNet().post(url(null, "user", "/check_authenticity.php"), paramList);
    }

    public static HttpNet.HttpResult checkLogin(Object account, Object password, Object p3) {
        return get(url(null, "user", "/check_login.php"), "account", account, "password", password, "p3", p3);
    }

    public static HttpNet.HttpResult checkRedPacket(Object redPacketId) {
        return get(url(null, "mall", "/check_red_packet.php"), "redPacketId", redPacketId);
    }

    public static HttpNet.HttpResult claim(Object p1) {
        return post(url(null, "mall", "/claim.php"), "p1", p1);
    }

    public static HttpNet.HttpResult deleteFans(Object p1) {
        return post(url(null, "friend", "/delete_fans.php"), "p1", p1);
    }

    public static HttpNet.HttpResult deleteFollow(Object p1) {
        return post(url(null, "friend", "/delfollow.php"), "p1", p1);
    }

    /**
     * albumIds may be a List or Object[]; either is sent as one comma-joined field, e.g. [1, 2, 3]
     * gives albumIds=1,2,3.
     */
    public static HttpNet.HttpResult deletePhotos(Object albumIds) {
        return post(url(null, "user", "/delete_photos.php"), "albumIds", albumIds);
    }

    public static HttpNet.HttpResult deleteStoryComment(Object commentId) {
        return post(url(null, "blognew", "/delete_story_comment.php"), "commentId", commentId);
    }

    /**
     * Calls post() with no pairs, so an empty parameter list is sent to the match path.
     */
    public static HttpNet.HttpResult doMatchAction() {
        return post(url(null, "chat", "/match_action.php"));
    }

    /**
     * Six fields in argument order; each null goes as an empty value, so all six keys are always
     * present.
     */
    public static HttpNet.HttpResult enterLiveRoom(Object userId, Object userName, Object roomloveName, Object roomType, Object entryMethod, Object source) {
        return post(url(null, "live", "/enter_live_room.php"), "userId", userId, "userName", userName, "roomloveName", roomloveName, "roomType", roomType, "entryMethod", entryMethod, "source", source);
    }

    public static HttpNet.HttpResult familyAction(Object p1, Object p2, Object p3, Object p4) {
        return post(url(null, "live", "/family_action.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    /**
     * GET to the activity service's ad path with adId; getAdVideo sends the same field name to a
     * different path.
     */
    public static HttpNet.HttpResult fetch(Object adId) {
        return get(url(null, "activity", "/ad.php"), "adId", adId);
    }

    public static HttpNet.HttpResult fetchAccessToken(Object code, Object state) {
        return get(url(null, "user", "/access_token.php"), "code", code, "state", state);
    }

    public static HttpNet.HttpResult fetchById(Object p1) {
        return get(url(null, "user", "/by_id.php"), "p1", p1);
    }

    public static HttpNet.HttpResult fetchCode() {
        return get(url(null, "user", "/code.php"));
    }

    public static HttpNet.HttpResult fetchConfig() {
        return get(url(null, "setting", "/config.php"));
    }

    public static HttpNet.HttpResult fetchDefault() {
        return get(url(null, "user", "/default.php"));
    }

    public static HttpNet.HttpResult fetchExtra(Object p1, Object extra) {
        return get(url(null, "user", "/extra.php"), "p1", p1, "extra", extra);
    }

    public static HttpNet.HttpResult fetchId() {
        return get(url(null, "user", "/id.php"));
    }

    public static HttpNet.HttpResult fetchInfo() {
        return get(url(null, "user", "/info.php"));
    }

    public static HttpNet.HttpResult fetchMode(Object p1) {
        return get(url(null, "user", "/mode.php"), "p1", p1);
    }

    public static HttpNet.HttpResult fetchOneKeyAccost() {
        return get(url(null, "friend", "/one_key_accost.php"));
    }

    /**
     * The first argument overrides the address through url(): null uses the user service's
     * /page.php, a relative path is joined to the user host, and an absolute address is used as
     * is. The other five values go as parameters.
     */
    public static HttpNet.HttpResult fetchPage(Object url, Object kvStr, Object pageInfo, Object pageIndex, Object pageCount, Object cacheId) {
        return get(url(url, "user", "/page.php"), "kvStr", kvStr, "pageInfo", pageInfo, "pageIndex", pageIndex, "pageCount", pageCount, "cacheId", cacheId);
    }

    /**
     * Same override rule and parameters as fetchPage, with /page_by_key.php as the default path.
     */
    public static HttpNet.HttpResult fetchPageByKey(Object url, Object kvStr, Object pageInfo, Object pageIndex, Object pageCount, Object cacheId) {
        return get(url(url, "user", "/page_by_key.php"), "kvStr", kvStr, "pageInfo", pageInfo, "pageIndex", pageIndex, "pageCount", pageCount, "cacheId", cacheId);
    }

    /**
     * Same GET as getRecommendList; requestRecommendList sends a POST to the same path.
     */
    public static HttpNet.HttpResult fetchRecommendList() {
        return get(url(null, "friend", "/recommend_list.php"));
    }

    public static HttpNet.HttpResult fetchStatus(Object p1) {
        return get(url(null, "user", "/status.php"), "p1", p1);
    }

    /**
     * Only the address can vary and no parameters are sent; with a null argument it hits the same
     * /text.php that getText fills with p1 and p2.
     */
    public static HttpNet.HttpResult fetchText(Object url) {
        return get(url(url, "user", "/text.php"));
    }

    public static HttpNet.HttpResult fetchUser(Object p1) {
        return get(url(null, "user", "/user.php"), "p1", p1);
    }

    /**
     * POSTs p1 to /addfollow.php; deleteFollow posts the same field to /delfollow.php.
     */
    public static HttpNet.HttpResult followUser(Object p1) {
        return post(url(null, "friend", "/addfollow.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getAdInfo(Object p1) {
        return get(url(null, "activity", "/ad_info.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getAdLive(Object p1) {
        return get(url(null, "live", "/ad_live.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getAdVideo(Object adId) {
        return get(url(null, "activity", "/ad_video.php"), "adId", adId);
    }

    public static HttpNet.HttpResult getAudioChatSettings(Object p1, Object p2, Object p3) {
        return get(url(null, "chat", "/audio_chat_settings.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getAvatarList(Object rensavioId) {
        return get(url(null, "user", "/avatar_list.php"), "rensavioId", rensavioId);
    }

    public static HttpNet.HttpResult getBlackList(Object uid, Object countstr) {
        return get(url(null, "friend", "/black_list.php"), "uid", uid, "countstr", countstr);
    }

    public static HttpNet.HttpResult getBlogMessage(Object p1, Object p2) {
        return get(url(null, "blognew", "/blog_message.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getBlogPraise(Object p1) {
        return get(url(null, "blognew", "/blog_praise.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getByTwoInts(Object p1, Object p2) {
        return get(url(null, "user", "/by_two_ints.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getCategoryList(Object p1) {
        return get(url(null, "user", "/category_list.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getChatGif(Object keyword, Object gifType, Object gifCategory) {
        return get(url(null, "chat", "/chat_gif.php"), "keyword", keyword, "gifType", gifType, "gifCategory", gifCategory);
    }

    public static HttpNet.HttpResult getChatKit(Object kitKey) {
        return get(url(null, "chat", "/chat_kit.php"), "kitKey", kitKey);
    }

    public static HttpNet.HttpResult getChatList(Object p1, Object p2, Object p3) {
        return get(url(null, "chat", "/chat_list.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getData(Object p1) {
        return get(url(null, "user", "/data.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getDialogInfo(Object p1) {
        return get(url(null, "user", "/dialog_info.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getDiscoverMenu() {
        return get(url(null, "setting", "/discover_menu.php"));
    }

    public static HttpNet.HttpResult getDynamicBanner(Object type) {
        return get(url(null, "blognew", "/dynamic_banner.php"), "type", type);
    }

    /**
     * A Number is sent through toString, so getDynamicNotice(1, 20, null, null) gives page=1,
     * pageSize=20 and empty minId and maxId.
     */
    public static HttpNet.HttpResult getDynamicNotice(Object page, Object pageSize, Object minId, Object maxId) {
        return get(url(null, "blognew", "/dynamic_notice.php"), "page", page, "pageSize", pageSize, "minId", minId, "maxId", maxId);
    }

    public static HttpNet.HttpResult getDynamicTopicInit(Object topicType) {
        return get(url(null, "blognew", "/dynamic_topic_init.php"), "topicType", topicType);
    }

    public static HttpNet.HttpResult getDynamicTopicList(Object keyword, Object page, Object pageSize, Object sort) {
        return get(url(null, "blognew", "/dynamic_topic_list.php"), "keyword", keyword, "page", page, "pageSize", pageSize, "sort", sort);
    }

    /**
     * trackingNos given as a collection is joined with commas; a single String goes as is.
     */
    public static HttpNet.HttpResult getExpressBatch(Object trackingNos) {
        return get(url(null, "mall", "/express_batch.php"), "trackingNos", trackingNos);
    }

    public static HttpNet.HttpResult getExpressDetail(Object company, Object trackingNo) {
        return get(url(null, "mall", "/express_detail.php"), "company", company, "trackingNo", trackingNo);
    }

    public static HttpNet.HttpResult getExpressList(Object trackingNos) {
        return get(url(null, "mall", "/express_list.php"), "trackingNos", trackingNos);
    }

    public static HttpNet.HttpResult getExpressTrack(Object company, Object trackingNo) {
        return get(url(null, "mall", "/express_track.php"), "company", company, "trackingNo", trackingNo);
    }

    public static HttpNet.HttpResult getFamilyBean(Object p1, Object p2) {
        return get(url(null, "live", "/family_bean.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFamilyDetail(Object p1) {
        return get(url(null, "live", "/family_detail.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getFamilyHall(Object key, Object type, Object pageIndex, Object pageSize) {
        return get(url(null, "live", "/family_hall.php"), "key", key, "type", type, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static HttpNet.HttpResult getFamilyHallList(Object p1, Object p2, Object p3, Object p4) {
        return get(url(null, "live", "/family_hall_list.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult getFamilyHallSearch(Object p1, Object p2, Object p3, Object p4) {
        return get(url(null, "live", "/family_hall_search.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult getFamilyInfo(Object p1, Object p2) {
        return get(url(null, "live", "/family_info.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFamilyIntQuery(Object p1, Object p2) {
        return get(url(null, "live", "/family_int_query.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFamilyJoinConf(Object p1) {
        return get(url(null, "live", "/family_join_conf.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getFamilyJoinRequests(Object p1) {
        return get(url(null, "live", "/family_join_requests.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getFamilyLevel(Object p1) {
        return get(url(null, "live", "/family_level.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getFamilyList() {
        return get(url(null, "live", "/family_list.php"));
    }

    public static HttpNet.HttpResult getFamilyManage(Object p1, Object p2) {
        return get(url(null, "live", "/family_manage.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFamilyMemberList(Object p1, Object p2, Object p3, Object p4) {
        return get(url(null, "live", "/family_member_list.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult getFamilyMembers(Object p1, Object p2, Object p3) {
        return get(url(null, "live", "/family_members.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getFamilyNotice(Object p1, Object p2) {
        return get(url(null, "live", "/family_notice.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFamilyPage(Object p1, Object p2, Object p3, Object p4) {
        return get(url(null, "live", "/family_page.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult getFamilyStatus(Object p1) {
        return get(url(null, "live", "/family_status.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getFamilyStringQuery(Object p1, Object p2) {
        return get(url(null, "live", "/family_string_query.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFamilyTabList(Object familyId, Object pageNo, Object tabKey, Object tabValue) {
        return get(url(null, "live", "/family_tab_list.php"), "familyId", familyId, "pageNo", pageNo, "tabKey", tabKey, "tabValue", tabValue);
    }

    public static HttpNet.HttpResult getFamilyType(Object p1, Object p2) {
        return get(url(null, "live", "/family_type.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFansList(Object vagueWhere, Object p2, Object ischat) {
        return get(url(null, "friend", "/fans_list.php"), "vagueWhere", vagueWhere, "p2", p2, "ischat", ischat);
    }

    public static HttpNet.HttpResult getFilterClearMessageList() {
        return get(url(null, "chat", "/filter_clear_message_list.php"));
    }

    public static HttpNet.HttpResult getFollowList(Object p1) {
        return get(url(null, "friend", "/followlist.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getFollowState(Object p1, Object p2) {
        return get(url(null, "friend", "/follow_state.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getFourParam(Object p1, Object p2, Object p3, Object p4) {
        return get(url(null, "user", "/four_param.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult getFreeChatBeanList(Object datepos) {
        return get(url(null, "chat", "/free_chat_bean_list.php"), "datepos", datepos);
    }

    public static HttpNet.HttpResult getFriendList(Object version) {
        return get(url(null, "friend", "/friend_list.php"), "version", version);
    }

    /**
     * The no-argument overload sends no parameters to the same path that the three-argument
     * overload below fills with p1 to p3.
     */
    public static HttpNet.HttpResult getGiftList() {
        return get(url(null, "mall", "/gift_list.php"));
    }

    public static HttpNet.HttpResult getGiftList(Object p1, Object p2, Object p3) {
        return get(url(null, "mall", "/gift_list.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getGiftShareInfo(Object p1, Object p2) {
        return get(url(null, "mall", "/gift_share_info.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getGuardInfo(Object usergurd, Object userId, Object nobleId) {
        return get(url(null, "live", "/guard_info.php"), "usergurd", usergurd, "userId", userId, "nobleId", nobleId);
    }

    public static HttpNet.HttpResult getIntimacyList(Object userId, Object pageNo, Object osType) {
        return get(url(null, "friend", "/intimacy_list.php"), "userId", userId, "pageNo", pageNo, "osType", osType);
    }

    public static HttpNet.HttpResult getJsonData(Object toUserid) {
        return get(url(null, "user", "/json_data.php"), "toUserid", toUserid);
    }

    /**
     * Only the url() override can vary; no parameters are sent.
     */
    public static HttpNet.HttpResult getList(Object url) {
        return get(url(url, "user", "/list.php"));
    }

    public static HttpNet.HttpResult getLiveAnimList(Object p1) {
        return get(url(null, "live", "/live_anim_list.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getLiveList(Object LiveTypeName, Object pagenum, Object pagesize) {
        return get(url(null, "live", "/live_list.php"), "LiveTypeName", LiveTypeName, "pagenum", pagenum, "pagesize", pagesize);
    }

    public static HttpNet.HttpResult getLoveHistoryCommentList(Object historyId, Object page, Object pageSize) {
        return get(url(null, "blognew", "/love_history_comment_list.php"), "historyId", historyId, "page", page, "pageSize", pageSize);
    }

    public static HttpNet.HttpResult getLoveHistoryDetail(Object historyId) {
        return get(url(null, "blognew", "/love_history_detail.php"), "historyId", historyId);
    }

    public static HttpNet.HttpResult getLoveHistoryList(Object userId, Object historyId) {
        return get(url(null, "blognew", "/love_history_list.php"), "userId", userId, "historyId", historyId);
    }

    public static HttpNet.HttpResult getLoveTree(Object userId) {
        return get(url(null, "blognew", "/love_tree.php"), "userId", userId);
    }

    public static HttpNet.HttpResult getMatchInfo() {
        return get(url(null, "chat", "/match_info.php"));
    }

    public static HttpNet.HttpResult getMatchQueue() {
        return get(url(null, "chat", "/match_queue.php"));
    }

    public static HttpNet.HttpResult getMatchQuickMsgList(Object matchId, Object quickMsgType) {
        return get(url(null, "chat", "/match_quick_msg_list.php"), "matchId", matchId, "quickMsgType", quickMsgType);
    }

    public static HttpNet.HttpResult getMatchRule() {
        return get(url(null, "chat", "/match_rule.php"));
    }

    public static HttpNet.HttpResult getMedalGiftList(Object p1, Object p2, Object p3) {
        return get(url(null, "mall", "/medal_gift_list.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    /**
     * Two overloads share /medal_list.php: this one sends userId, the other sends p1, p2 and p3.
     */
    public static HttpNet.HttpResult getMedalList(Object userId) {
        return get(url(null, "mall", "/medal_list.php"), "userId", userId);
    }

    public static HttpNet.HttpResult getMedalList(Object p1, Object p2, Object p3) {
        return get(url(null, "mall", "/medal_list.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getMyMedalList(Object p1, Object p2) {
        return get(url(null, "mall", "/my_medal_list.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getMyNobleInfo(Object p1) {
        return get(url(null, "mall", "/my_noble_info.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getNobleInfos() {
        return get(url(null, "mall", "/noble_infos.php"));
    }

    public static HttpNet.HttpResult getOneKeyAccostParameters() {
        return get(url(null, "friend", "/one_key_accost_parameters.php"));
    }

    public static HttpNet.HttpResult getPkInit() {
        return get(url(null, "live", "/pk_init.php"));
    }

    public static HttpNet.HttpResult getQuickMessage(Object fromUserId, Object toUserId) {
        return get(url(null, "chat", "/quick_message.php"), "fromUserId", fromUserId, "toUserId", toUserId);
    }

    /**
     * The pairs are listed rankType first, then userId, page and pageSize, so the request carries
     * them in that order rather than in argument order.
     */
    public static HttpNet.HttpResult getRankList(Object userId, Object rankType, Object page, Object pageSize) {
        return get(url(null, "activity", "/rank_list.php"), "rankType", rankType, "userId", userId, "page", page, "pageSize", pageSize);
    }

    public static HttpNet.HttpResult getRanklistTop3() {
        return get(url(null, "activity", "/ranklist_top3.php"));
    }

    public static HttpNet.HttpResult getRechargeList() {
        return get(url(null, "payment", "/recharge_list.php"));
    }

    /**
     * 支付完成后的结果（充值成功页内容）：商品 id
     */
    public static HttpNet.HttpResult getPayCallBack(Object productId) {
        // Uses the same product_id field name as requestOrder.
        return get(url(null, "payment", "/pay_callback.php"), "product_id", productId);
    }

    public static HttpNet.HttpResult getRecommendList() {
        return get(url(null, "friend", "/recommend_list.php"));
    }

    public static HttpNet.HttpResult getRedPacket(Object p1) {
        return get(url(null, "mall", "/red_packet.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getReturnPageSetting() {
        return get(url(null, "setting", "/return_page_setting.php"));
    }

    /**
     * GET with p1 to p3; requestRoomList sends geohash, lng and lat by POST to the same path.
     */
    public static HttpNet.HttpResult getRoomList(Object p1, Object p2, Object p3) {
        return get(url(null, "live", "/room_list.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getRtpList() {
        return get(url(null, "user", "/rtp_list.php"));
    }

    public static HttpNet.HttpResult getSearchResult(Object query) {
        return get(url(null, "user", "/search_result.php"), "query", query);
    }

    public static HttpNet.HttpResult getSearchingResult() {
        return get(url(null, "user", "/searching_result.php"));
    }

    public static HttpNet.HttpResult getShareConfig() {
        return get(url(null, "share", "/share_config.php"));
    }

    public static HttpNet.HttpResult getShareInfo(Object p1, Object p2, Object p3) {
        return get(url(null, "share", "/share_info.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getSimpleUserList(Object timestr) {
        return get(url(null, "user", "/simple_user_list.php"), "timestr", timestr);
    }

    public static HttpNet.HttpResult getSingsoundConf() {
        return get(url(null, "setting", "/singsound_conf.php"));
    }

    public static HttpNet.HttpResult getString(Object p1) {
        return get(url(null, "user", "/string.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getTalkTime(Object userId) {
        return get(url(null, "chat", "/talk_time.php"), "userId", userId);
    }

    public static HttpNet.HttpResult getText(Object p1, Object p2) {
        return get(url(null, "user", "/text.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getTextResult(Object p1, Object p2) {
        return get(url(null, "user", "/text_result.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getThirdPartyUserInfo(Object p1, Object p2) {
        return get(url(null, "user", "/third_party_user_info.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getTwoParamString(Object p1, Object p2) {
        return get(url(null, "user", "/two_param_string.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getTwoString(Object p1, Object p2) {
        return get(url(null, "user", "/two_string.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getUploadStatus(Object album_lobjectname) {
        return get(url(null, "user", "/upload_status.php"), "album_lobjectname", album_lobjectname);
    }

    public static HttpNet.HttpResult getUserAlbum(Object uid) {
        return get(url(null, "user", "/user_album.php"), "uid", uid);
    }

    public static HttpNet.HttpResult getUserBaseInfo(Object uid) {
        return get(url(null, "user", "/user_base_info.php"), "uid", uid);
    }

    public static HttpNet.HttpResult getUserBlogs(Object userId, Object pageIndex, Object pageSize) {
        return get(url(null, "blognew", "/user_blogs.php"), "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public static HttpNet.HttpResult getUserDetail(Object userid, Object source, Object identity, Object signate) {
        return get(url(null, "user", "/user_detail.php"), "userid", userid, "source", source, "identity", identity, "signate", signate);
    }

    public static HttpNet.HttpResult getUserExt(Object uid) {
        return get(url(null, "user", "/user_ext.php"), "uid", uid);
    }

    /**
     * The one-argument form sends only userid; the four-argument form below adds lat, lon and
     * signate, and requestUserInfo POSTs userid to the same path.
     */
    public static HttpNet.HttpResult getUserInfo(Object userid) {
        return get(url(null, "user", "/user_info.php"), "userid", userid);
    }

    public static HttpNet.HttpResult getUserInfo(Object userid, Object lat, Object lon, Object signate) {
        return get(url(null, "user", "/user_info.php"), "userid", userid, "lat", lat, "lon", lon, "signate", signate);
    }

    public static HttpNet.HttpResult getUserList(Object p1, Object timestr, Object countstr) {
        return get(url(null, "user", "/user_list.php"), "p1", p1, "timestr", timestr, "countstr", countstr);
    }

    public static HttpNet.HttpResult getUserMedalList(Object p1) {
        return get(url(null, "mall", "/user_medal_list.php"), "p1", p1);
    }

    public static HttpNet.HttpResult getUserProfile(Object userid) {
        return get(url(null, "user", "/user_profile.php"), "userid", userid);
    }

    public static HttpNet.HttpResult getUserSettings() {
        return get(url(null, "setting", "/user_settings.php"));
    }

    /**
     * Four fields in argument order; a null image code, for instance, is still sent as an empty
     * imgCode.
     */
    public static HttpNet.HttpResult getVerifyCode(Object verifycodeKey, Object imgCode, Object type, Object verifyVoiceType) {
        return get(url(null, "user", "/verify_code.php"), "verifycodeKey", verifycodeKey, "imgCode", imgCode, "type", type, "verifyVoiceType", verifyVoiceType);
    }

    public static HttpNet.HttpResult getVerifyInfo() {
        return get(url(null, "user", "/verify_info.php"));
    }

    public static HttpNet.HttpResult getViewConfig() {
        return get(url(null, "setting", "/view_config.php"));
    }

    public static HttpNet.HttpResult getVipInfo() {
        return get(url(null, "mall", "/vip_info.php"));
    }

    public static HttpNet.HttpResult getVisitorList(Object userId, Object p2, Object p3) {
        return get(url(null, "friend", "/visitor_list.php"), "userId", userId, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult getVisitorNewCount() {
        return get(url(null, "friend", "/visitor_new_count.php"));
    }

    public static HttpNet.HttpResult getVisitorNum() {
        return get(url(null, "friend", "/visitor_num.php"));
    }

    public static HttpNet.HttpResult getWatchList() {
        return get(url(null, "user", "/watch_list.php"));
    }

    public static HttpNet.HttpResult getWatchListMine() {
        return get(url(null, "user", "/watch_list_mine.php"));
    }

    public static HttpNet.HttpResult getWatermark(Object p1, Object p2) {
        return get(url(null, "share", "/watermark.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult getWeChatAccessToken(Object code, Object state) {
        return get(url(null, "user", "/wechat_access_token.php"), "code", code, "state", state);
    }

    public static HttpNet.HttpResult getWxUserInfo(Object accesstoken, Object openid) {
        return get(url(null, "user", "/wx_user_info.php"), "accesstoken", accesstoken, "openid", openid);
    }

    public static HttpNet.HttpResult indexedRequest(Object p1, Object p2) {
        return post(url(null, "user", "/indexed_request.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult initLoveHistory() {
        return get(url(null, "blognew", "/init_love_history.php"));
    }

    public static HttpNet.HttpResult joinFamily(Object familyId, Object verifyText) {
        return post(url(null, "live", "/join_family.php"), "familyId", familyId, "verifyText", verifyText);
    }

    public static HttpNet.HttpResult joinLiveRoom(Object p1, Object p2, Object p3) {
        return post(url(null, "live", "/join_live_room.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult kickOut(Object p1, Object p2, Object p3) {
        return post(url(null, "friend", "/kick_out.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult lightMedal(Object medalId, Object userId, Object blogId) {
        return post(url(null, "mall", "/light_medal.php"), "medalId", medalId, "userId", userId, "blogId", blogId);
    }

    public static HttpNet.HttpResult liveManagerChoose(Object userId, Object remark, Object hour, Object tp) {
        return post(url(null, "live", "/live_manager_choose.php"), "userId", userId, "remark", remark, "hour", hour, "tp", tp);
    }

    public static HttpNet.HttpResult loadTwoParam(Object p1, Object p2) {
        return get(url(null, "user", "/load_two_param.php"), "p1", p1, "p2", p2);
    }

    /**
     * Two overloads share /login.php: this one posts a single ticket field, the other four
     * credential fields.
     */
    public static HttpNet.HttpResult login(Object ticket) {
        return post(url(null, "user", "/login.php"), "ticket", ticket);
    }

    public static HttpNet.HttpResult login(Object loginName, Object password, Object thirdlogintype, Object device) {
        return post(url(null, "user", "/login.php"), "loginName", loginName, "password", password, "thirdlogintype", thirdlogintype, "device", device);
    }

    public static HttpNet.HttpResult loginRequest(Object country, Object username, Object password, Object yeth_token) {
        return post(url(null, "user", "/login_request.php"), "country", country, "username", username, "password", password, "yeth_token", yeth_token);
    }

    // values in the callers' order (area code, mobile, code, new password); LostPwdAsyncTask's local names differ
    public static HttpNet.HttpResult lostPassword(Object lpAreaCode, Object lpUserMobile, Object lpCode, Object lpPassword) {
        return post(url(null, "user", "/lost_password.php"), "lpAreaCode", lpAreaCode, "lpUserMobile", lpUserMobile, "lpCode", lpCode, "lpPassword", lpPassword);
    }

    public static HttpNet.HttpResult luckyDrawCodeList(Object start, Object size) {
        return get(url(null, "activity", "/lucky_draw_code_list.php"), "start", start, "size", size);
    }

    public static HttpNet.HttpResult luckyDrawHome() {
        return get(url(null, "activity", "/lucky_draw_home.php"));
    }

    public static HttpNet.HttpResult luckyDrawPrizeList(Object start, Object size) {
        return get(url(null, "activity", "/lucky_draw_prize_list.php"), "start", start, "size", size);
    }

    public static HttpNet.HttpResult medalAction(Object type, Object p2, Object p3, Object p4) {
        return post(url(null, "mall", "/medal_action.php"), "type", type, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult modifyFamilyInfo(Object p1, Object p2) {
        return post(url(null, "live", "/modify_family_info.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult notifyPkStart(Object liveRoomId, Object userid) {
        return post(url(null, "live", "/notify_pk_start.php"), "liveRoomId", liveRoomId, "userid", userid);
    }

    public static HttpNet.HttpResult pairRequest(Object p1, Object p2) {
        return post(url(null, "user", "/pair_request.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult paramRequest(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return post(url(null, "user", "/param_request.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5);
    }

    public static HttpNet.HttpResult postData(Object first, Object second, Object third, Object fourth) {
        return post(url(null, "user", "/post_data.php"), "first", first, "second", second, "third", third, "fourth", fourth);
    }

    public static HttpNet.HttpResult postUserAction(Object userid, Object sourceType, Object sourceId, Object extraInfo) {
        return post(url(null, "user", "/post_user_action.php"), "userid", userid, "sourceType", sourceType, "sourceId", sourceId, "extraInfo", extraInfo);
    }

    public static HttpNet.HttpResult praiseSoundSign(Object p1) {
        return post(url(null, "blognew", "/praise_sound_sign.php"), "p1", p1);
    }

    /**
     * Both overloads post to /blog_publish.php with different field sets: seven fields here and
     * fourteen in the next. uploadedUrls given as a List is sent as one comma-joined value.
     */
    public static HttpNet.HttpResult publishDynamic(Object type, Object subType, Object p3, Object p4, Object content, Object storyStatus, Object uploadedUrls) {
        return post(url(null, "blognew", "/blog_publish.php"), "type", type, "subType", subType, "p3", p3, "p4", p4, "content", content, "storyStatus", storyStatus, "uploadedUrls", uploadedUrls);
    }

    public static HttpNet.HttpResult publishDynamic(Object width, Object height, Object soundPath, Object soundTime, Object title, Object topic, Object description, Object netPaths, Object privacy, Object address, Object location, Object extra, Object flag, Object p14) {
        return post(url(null, "blognew", "/blog_publish.php"), "width", width, "height", height, "soundPath", soundPath, "soundTime", soundTime, "title", title, "topic", topic, "description", description, "netPaths", netPaths, "privacy", privacy, "address", address, "location", location, "extra", extra, "flag", flag, "p14", p14);
    }

    /**
     * Fourteen fields in argument order; the numbered ones go out literally as p3, p4 and p8 to
     * p12.
     */
    public static HttpNet.HttpResult publishDynamicVideo(Object blogType, Object topicId, Object p3, Object p4, Object videoUrl, Object content, Object location, Object p8, Object p9, Object p10, Object p11, Object p12, Object topicType, Object bitrate) {
        return post(url(null, "blognew", "/publish_dynamic_video.php"), "blogType", blogType, "topicId", topicId, "p3", p3, "p4", p4, "videoUrl", videoUrl, "content", content, "location", location, "p8", p8, "p9", p9, "p10", p10, "p11", p11, "p12", p12, "topicType", topicType, "bitrate", bitrate);
    }

    public static HttpNet.HttpResult queryData(Object p1) {
        return get(url(null, "user", "/query_data.php"), "p1", p1);
    }

    public static HttpNet.HttpResult queryFourParam(Object p1, Object p2, Object p3, Object p4) {
        return get(url(null, "user", "/query_four_param.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult queryLoveHistory(Object userId, Object type, Object page, Object pageSize) {
        return get(url(null, "blognew", "/query_love_history.php"), "userId", userId, "type", type, "page", page, "pageSize", pageSize);
    }

    public static HttpNet.HttpResult queryPhoto(Object albumId, Object p2, Object statusFlag) {
        return get(url(null, "user", "/query_photo.php"), "albumId", albumId, "p2", p2, "statusFlag", statusFlag);
    }

    public static HttpNet.HttpResult queryType(Object type, Object str) {
        return get(url(null, "user", "/query_type.php"), "type", type, "str", str);
    }

    public static HttpNet.HttpResult queryUser(Object p1, Object uid, Object field) {
        return get(url(null, "user", "/query_user.php"), "p1", p1, "uid", uid, "field", field);
    }

    public static HttpNet.HttpResult quitAudioMatch() {
        return post(url(null, "chat", "/quit_audio_match.php"));
    }

    public static HttpNet.HttpResult quitVideoMatch() {
        return post(url(null, "chat", "/quit_video_match.php"));
    }

    public static HttpNet.HttpResult recommend(Object p1, Object p2, Object p3) {
        return post(url(null, "friend", "/recommend.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    /**
     * When userInfo is a bean, addParam flattens its non-null fields into separate parameters and
     * no userInfo key is sent; a String is sent as is under userInfo.
     */
    public static HttpNet.HttpResult register(Object account, Object userInfo, Object type) {
        return post(url(null, "user", "/register.php"), "account", account, "userInfo", userInfo, "type", type);
    }

    public static HttpNet.HttpResult relateSignSound(Object p1) {
        return post(url(null, "blognew", "/relate_sign_sound.php"), "p1", p1);
    }

    public static HttpNet.HttpResult removeFromBlackList(Object userId) {
        return post(url(null, "friend", "/remove_from_black_list.php"), "userId", userId);
    }

    public static HttpNet.HttpResult removeGuard(Object p1) {
        return post(url(null, "live", "/remove_guard.php"), "p1", p1);
    }

    public static HttpNet.HttpResult report(Object userid, Object targetId, Object reason, Object p4) {
        return post(url(null, "setting", "/report.php"), "userid", userid, "targetId", targetId, "reason", reason, "p4", p4);
    }

    /**
     * reportParams as a Map or bean is flattened into its own keys, so the name reportParams
     * itself never reaches the server; a String is sent under that name.
     */
    public static HttpNet.HttpResult reportContent(Object reportParams) {
        return post(url(null, "setting", "/report_content.php"), "reportParams", reportParams);
    }

    public static HttpNet.HttpResult reportServicePk(Object liveRoomId, Object userid) {
        return post(url(null, "live", "/report_service_pk.php"), "liveRoomId", liveRoomId, "userid", userid);
    }

    public static HttpNet.HttpResult reportShareResult(Object shareDest, Object blogId) {
        return post(url(null, "share", "/report_share_result.php"), "shareDest", shareDest, "blogId", blogId);
    }

    /**
     * The zero-, one- and two-argument forms all target /request.php; the two-argument form lets
     * the caller replace the address through url() and sends only mid.
     */
    public static HttpNet.HttpResult request() {
        return post(url(null, "user", "/request.php"));
    }

    public static HttpNet.HttpResult request(Object p1) {
        return post(url(null, "user", "/request.php"), "p1", p1);
    }

    public static HttpNet.HttpResult request(Object url, Object mid) {
        return post(url(url, "user", "/request.php"), "mid", mid);
    }

    /** 下单（ChooseRechargeWayActivity 经 StringRequestAsyncTask）：商品 id、支付方式、数量，同 requestOrder */
    public static HttpNet.HttpResult request(Object productId, Object payMode, Object p3, Object p4, Object num) {
        return requestOrder(productId, payMode, p3, p4, num);
    }

    public static HttpNet.HttpResult requestAccost(Object userId, Object p2, Object p3, Object toUserId) {
        return post(url(null, "friend", "/accost.php"), "userId", userId, "p2", p2, "p3", p3, "toUserId", toUserId);
    }

    public static HttpNet.HttpResult requestAfterBean() {
        return post(url(null, "user", "/after_bean.php"));
    }

    public static HttpNet.HttpResult requestBlog(Object blog_id) {
        return post(url(null, "blognew", "/blog.php"), "blog_id", blog_id);
    }

    /**
     * POST with no parameters to the address from url(); null gives the user service's
     * /by_url.php.
     */
    public static HttpNet.HttpResult requestByUrl(Object url) {
        return post(url(url, "user", "/by_url.php"));
    }

    public static HttpNet.HttpResult requestForCode1000(Object p1) {
        return post(url(null, "user", "/for_code1000.php"), "p1", p1);
    }

    public static HttpNet.HttpResult requestForCode1001(Object p1) {
        return post(url(null, "user", "/for_code1001.php"), "p1", p1);
    }

    public static HttpNet.HttpResult requestImUserId() {
        return post(url(null, "user", "/im_user_id.php"));
    }

    /**
     * A File img is sent as a file part; a path String is sent as text, since addParam treats only
     * File objects as files.
     */
    public static HttpNet.HttpResult requestInviteAvatarVerify(Object img) {
        return post(url(null, "user", "/invite_avatar_verify.php"), "img", img);
    }

    public static HttpNet.HttpResult requestNewChat(Object url) {
        return post(url(url, "chat", "/new_chat.php"));
    }

    /**
     * POST with type, offset and limit, whereas getRankList uses page and pageSize by GET on
     * another path.
     */
    public static HttpNet.HttpResult requestRankingList(Object type, Object offset, Object limit) {
        return post(url(null, "activity", "/ranking_list.php"), "type", type, "offset", offset, "limit", limit);
    }

    public static HttpNet.HttpResult requestRecommendList() {
        return post(url(null, "friend", "/recommend_list.php"));
    }

    public static HttpNet.HttpResult requestReset() {
        return post(url(null, "user", "/reset.php"));
    }

    /**
     * Two overloads share /result.php: this one sends ent, the other resource and userid.
     */
    public static HttpNet.HttpResult requestResult(Object ent) {
        return post(url(null, "user", "/result.php"), "ent", ent);
    }

    public static HttpNet.HttpResult requestResult(Object resource, Object userid) {
        return post(url(null, "user", "/result.php"), "resource", resource, "userid", userid);
    }

    public static HttpNet.HttpResult requestRoomList(Object geohash, Object lng, Object lat) {
        return post(url(null, "live", "/room_list.php"), "geohash", geohash, "lng", lng, "lat", lat);
    }

    /** 批量关注（NewRecommendAnchorActivity）：参数是拼好的 "userid[]=1&userid[]=2" */
    public static HttpNet.HttpResult requestStringResult(Object params) {
        // The argument is appended after "?" exactly as given, without encoding, and the POST
        // itself carries no parameters; a null argument puts the text null after the "?".
        return post(url(null, "user", "/string_result.php") + "?" + params);
    }

    public static HttpNet.HttpResult requestTabConfig() {
        return post(url(null, "setting", "/tab_config.php"));
    }

    /**
     * str is always wrapped in a File, even when null or blank, and sent as a file part; there is
     * no blank check as in addFile. tp is a plain field.
     */
    public static HttpNet.HttpResult requestTp(Object str, Object tp) {
        return post(url(null, "user", "/tp.php"), "str", new File(String.valueOf(str)), "tp", tp);
    }

    public static HttpNet.HttpResult requestType81(Object p1, Object p2, Object p3) {
        return post(url(null, "user", "/type81.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult requestType82(Object p1, Object p2) {
        return post(url(null, "user", "/type82.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult requestType83(Object p1, Object p2) {
        return post(url(null, "user", "/type83.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult requestUserExtConf() {
        return post(url(null, "setting", "/user_ext_conf.php"));
    }

    public static HttpNet.HttpResult requestUserInfo(Object userid) {
        return post(url(null, "user", "/user_info.php"), "userid", userid);
    }

    public static HttpNet.HttpResult requestWithIntParams(Object p1, Object p2, Object p3, Object p4) {
        return post(url(null, "user", "/with_int_params.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult requestWxAccessToken(Object code, Object state) {
        return post(url(null, "user", "/wx_access_token.php"), "code", code, "state", state);
    }

    public static HttpNet.HttpResult resultCodeRequest(Object p1, Object p2, Object p3) {
        return post(url(null, "user", "/result_code_request.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult revertIntimacyBlack(Object userId) {
        return post(url(null, "friend", "/revert_intimacy_black.php"), "userId", userId);
    }

    /**
     * Twenty-one fields in argument order; each null goes as an empty value, so the server always
     * receives the full set of keys.
     */
    public static HttpNet.HttpResult searchNearby(Object sign, Object nat, Object lat, Object lon, Object keyword, Object page, Object rp, Object landmark, Object latitude_self, Object longitude_self, Object identity, Object tags, Object tag, Object extra, Object sort, Object gender, Object minAge, Object maxAge, Object region, Object area, Object lastUserId) {
        return get(url(null, "friend", "/nearlist.php"), "sign", sign, "nat", nat, "lat", lat, "lon", lon, "keyword", keyword, "page", page, "rp", rp, "landmark", landmark, "latitude_self", latitude_self, "longitude_self", longitude_self, "identity", identity, "tags", tags, "tag", tag, "extra", extra, "sort", sort, "gender", gender, "minAge", minAge, "maxAge", maxAge, "region", region, "area", area, "lastUserId", lastUserId);
    }

    public static HttpNet.HttpResult searchUserList(Object p1, Object pageSize, Object pageNo, Object keyword) {
        return get(url(null, "user", "/search_user_list.php"), "p1", p1, "pageSize", pageSize, "pageNo", pageNo, "keyword", keyword);
    }

    /**
     * Five fields; a null blogId or roomId is still sent, as an empty value.
     */
    public static HttpNet.HttpResult sendGift(Object userid, Object id, Object giftNumber, Object blogId, Object roomId) {
        return post(url(null, "mall", "/send_gift.php"), "userid", userid, "id", id, "giftNumber", giftNumber, "blogId", blogId, "roomId", roomId);
    }

    public static HttpNet.HttpResult sendGreeting(Object userid, Object firstText, Object secondText, Object p4) {
        return post(url(null, "friend", "/send_greeting.php"), "userid", userid, "firstText", firstText, "secondText", secondText, "p4", p4);
    }

    public static HttpNet.HttpResult sendLiveEvent(Object roomId, Object userid, Object eventId) {
        return post(url(null, "live", "/send_live_event.php"), "roomId", roomId, "userid", userid, "eventId", eventId);
    }

    /**
     * 聊天文件上传（SendMessageTask，语音、图片、视频消息发出之前）：本地文件和类型（"sound"、"image" 或文件长度）；
     * 答复的 mid 是消息内容
     */
    public static HttpNet.HttpResult sendMessage(Object filePath, Object type) {
        // type is added first and the file part after it; a blank or null path leaves only type in
        // the request.
        HttpNet.ParamList paramList = params("type", type);
        addFile(paramList, "file", filePath);
        return new HttpNet().post(url(null, "chat", "/send_message.php"), paramList);
    }

    /** 同 sendMessage，另带附加参数（聊天室里是房间 id） */
    public static HttpNet.HttpResult sendMessageWithExtra(Object filePath, Object type, Object extraParam) {
        // As in sendMessage, but a null extraParam is still sent as an empty value next to type.
        HttpNet.ParamList paramList = params("type", type, "extraParam", extraParam);
        addFile(paramList, "file", filePath);
        return new HttpNet().post(url(null, "chat", "/send_message_with_extra.php"), paramList);
    }

    public static HttpNet.HttpResult sendShare(Object p1, Object p2, Object p3) {
        return post(url(null, "share", "/send_share.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult setFamilyJoinConf(Object p1, Object p2, Object p3, Object p4) {
        return post(url(null, "live", "/set_family_join_conf.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult setFamilyRole(Object p1, Object p2, Object p3, Object p4) {
        return post(url(null, "live", "/set_family_role.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static HttpNet.HttpResult setFamilyState(Object p1, Object p2) {
        // p1 is wrapped in a File and sent as a file part, as in requestTp; p2 is a plain field.
        return post(url(null, "live", "/set_family_state.php"), "p1", new File(String.valueOf(p1)), "p2", p2);
    }

    public static HttpNet.HttpResult setFanngk(Object p1, Object p2) {
        return post(url(null, "setting", "/set_fanngk.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult setMobile(Object areaCode, Object mobile, Object verifyCode, Object password) {
        return post(url(null, "user", "/set_mobile.php"), "areaCode", areaCode, "mobile", mobile, "verifyCode", verifyCode, "password", password);
    }

    public static HttpNet.HttpResult setRemark(Object p1, Object remark) {
        return post(url(null, "friend", "/set_remark.php"), "p1", p1, "remark", remark);
    }

    /**
     * A bean or Map passed as p1 is flattened into its own fields by addParam, so p1 is sent as a
     * key only for scalar values.
     */
    public static HttpNet.HttpResult setUserInfo(Object p1) {
        return post(url(null, "user", "/set_user_info.php"), "p1", p1);
    }

    /**
     * Seven fields named p1 to p7, sent in order with nulls as empty values.
     */
    public static HttpNet.HttpResult setUserSettings(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
        return post(url(null, "setting", "/set_user_settings.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "p6", p6, "p7", p7);
    }

    public static HttpNet.HttpResult shareBlog(Object p1, Object p2, Object p3) {
        return post(url(null, "blognew", "/share_blog.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult shareContent(Object userid, Object contentId, Object shareChannel, Object p4) {
        return post(url(null, "share", "/share_content.php"), "userid", userid, "contentId", contentId, "shareChannel", shareChannel, "p4", p4);
    }

    public static HttpNet.HttpResult simpleRequest(Object p1, Object p2) {
        return post(url(null, "user", "/simple_request.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult singleParamRequest(Object p1) {
        return post(url(null, "user", "/single_param_request.php"), "p1", p1);
    }

    public static HttpNet.HttpResult singleRequest(Object p1) {
        return post(url(null, "user", "/single_request.php"), "p1", p1);
    }

    public static HttpNet.HttpResult sixParamRequest(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        return post(url(null, "user", "/six_param_request.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "p6", p6);
    }

    /**
     * m_ids as a List keeps its order when joined, e.g. [5, 2, 9] gives m_ids=5,2,9.
     */
    public static HttpNet.HttpResult sortPhotos(Object m_ids) {
        return post(url(null, "user", "/sort_photos.php"), "m_ids", m_ids);
    }

    public static HttpNet.HttpResult startVideoMatch() {
        return post(url(null, "chat", "/start_video_match.php"));
    }

    public static HttpNet.HttpResult submit(Object p1, Object p2) {
        return post(url(null, "user", "/submit.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult submitFeedback(Object p1, Object p2) {
        return post(url(null, "setting", "/submit_feedback.php"), "p1", p1, "p2", p2);
    }

    /** Adds (type "1") or deletes (type "3", by id) one of the user's quick messages. */
    public static HttpNet.HttpResult submitQuickMessage(Object type, Object id, Object content) {
        return post(url(null, "chat", "/submit_quick_message.php"), "type", type, "id", id, "content", content);
    }

    public static HttpNet.HttpResult threeParamRequest(Object p1, Object p2, Object p3) {
        return post(url(null, "user", "/three_param_request.php"), "p1", p1, "p2", p2, "p3", p3);
    }

    public static HttpNet.HttpResult unfollowUser(Object userId, Object p2) {
        return post(url(null, "friend", "/unfollow_user.php"), "userId", userId, "p2", p2);
    }

    public static HttpNet.HttpResult updateAvatar(Object options, Object card) {
        return post(url(null, "user", "/update_avatar.php"), "options", options, "card", card);
    }

    public static HttpNet.HttpResult updateFollow(Object class_type, Object currentKey, Object followOperate) {
        return post(url(null, "friend", "/update_follow.php"), "class_type", class_type, "currentKey", currentKey, "followOperate", followOperate);
    }

    public static HttpNet.HttpResult updateIsShow(Object p1, Object p2) {
        return post(url(null, "user", "/update_is_show.php"), "p1", p1, "p2", p2);
    }

    public static HttpNet.HttpResult updateSettings(Object p1) {
        return post(url(null, "setting", "/update_settings.php"), "p1", p1);
    }

    /**
     * Sends the storage key as text; this method uploads no file contents.
     */
    public static HttpNet.HttpResult uploadAlbumPhoto(Object ossFileKey) {
        return post(url(null, "user", "/upload_album_photo.php"), "ossFileKey", ossFileKey);
    }

    /**
     * Numbers go through toString, so a Double latitude of 30.5 is sent as "30.5".
     */
    public static HttpNet.HttpResult uploadLocation(Object lat, Object lon) {
        return post(url(null, "user", "/upload_location.php"), "lat", lat, "lon", lon);
    }

    /**
     * Both values are text fields: a file name String does not become a file part, only a File
     * object would.
     */
    public static HttpNet.HttpResult uploadOssFile(Object ossKey, Object fileName) {
        return post(url(null, "user", "/upload_oss_file.php"), "ossKey", ossKey, "fileName", fileName);
    }

    /**
     * p2 is added first as a text field, then p1 as a file part when it is a File or a non-blank
     * path.
     */
    public static HttpNet.HttpResult uploadPhoto(Object p1, Object p2) {
        HttpNet.ParamList paramList = params("p2", p2);
        addFile(paramList, "p1", p1);
        return new HttpNet().post(url(null, "user", "/upload_photo.php"), paramList);
    }

    /**
     * audioLength is a plain field and audioPath the file part, added only when non-blank.
     */
    public static HttpNet.HttpResult uploadSignSound(Object audioPath, Object audioLength) {
        HttpNet.ParamList paramList = params("audioLength", audioLength);
        addFile(paramList, "audioPath", audioPath);
        return new HttpNet().post(url(null, "blognew", "/upload_sign_sound.php"), paramList);
    }

    public static HttpNet.HttpResult uploadStringData(Object id) {
        return post(url(null, "user", "/upload_string_data.php"), "id", id);
    }

    /**
     * info given as a bean is flattened into its fields, as in register().
     */
    public static HttpNet.HttpResult uploadUserInfo(Object info) {
        return post(url(null, "user", "/upload_user_info.php"), "info", info);
    }

    /**
     * params() with no arguments starts an empty list, so the request carries at most the single
     * file part p1.
     */
    public static HttpNet.HttpResult uploadVideo(Object p1) {
        HttpNet.ParamList paramList = params();
        addFile(paramList, "p1", p1);
        return new HttpNet().post(url(null, "user", "/upload_video.php"), paramList);
    }

    // values in the callers' order (area code, mobile, type, code); VerifyCodeComparisonAsyncTask's local names differ
    public static HttpNet.HttpResult verifyCodeComparison(Object vcAreaCode, Object vcUserMobile, Object type, Object vcCode) {
        return post(url(null, "user", "/verify_code_comparison.php"), "vcAreaCode", vcAreaCode, "vcUserMobile", vcUserMobile, "type", type, "vcCode", vcCode);
    }

    /**
     * Six fields named p1 to p6, posted in argument order.
     */
    public static HttpNet.HttpResult zhiMaRenZheng(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        return post(url(null, "user", "/zhi_ma_ren_zheng.php"), "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "p6", p6);
    }
}
