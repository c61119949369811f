/*
 * Sends GET and POST requests through HttpClient and wraps each outcome in an HttpResult, whose
 * body is checked against an MD5 signature by verifyResponse. When a request fails or throws, the
 * same call reports a security scan for two watched scripts and runs checkDomain, which probes
 * servers and DNS to decide whether to switch to a stored or fixed backup domain. On code 489 it
 * logs the user in again and retries the request once. Domain choices persist in AppPrefs under
 * realmName, baseUrl and reserve_baseUrl. Static helpers build the User-Agent and apply headers
 * and timeouts to Apache and xUtils requests.
 */
package com.obdario.http;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.TimeoutHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.VersionUtils;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.StringUtils;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import common.lang.util.check.CollectionUtils;
import app.text.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.Response;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class HttpNet {
    int retryCount;
    int status;
    public boolean useBackup;
    public String lastUrl;


    /**
     * Outcome of one request; the defaults (not successful, code 500, empty body, zero length) are
     * what callers get when no response arrives at all.
     */
    public static class HttpResult {

        public Boolean success = false;

        public int code = 500;

        public String body = "";

        public long contentLength = 0L;

        public HttpResult() {
        }
    }

    /**
     * Ordered request parameters; hasFile decides in post whether the list is sent as a form or as
     * multipart.
     */
    public static class ParamList {

        private ArrayList<NameValue> params = new ArrayList<>();
        public Boolean hasFile = false;

        public ParamList() {
        }

        /**
         * Counts the entries, treating a missing list as empty.
         */
        public int size() {
            ArrayList<NameValue> arrayList = this.params;
            if (arrayList == null) {
                return 0;
            }
            return arrayList.size();
        }

        public ParamList(NameValue nameValue) {
            add(nameValue);
        }

        public ArrayList<NameValue> getParams() {
            return this.params;
        }

        /**
         * Entries added this way are never marked as files, so they leave hasFile unchanged.
         */
        public void add(String str, Object obj) {
            Boolean file = false;
            NameValue nameValue = new NameValue();
            nameValue.name = str;
            nameValue.value = obj;
            nameValue.file = file;
            if (file) {
                this.hasFile = true;
            }
            this.params.add(nameValue);
        }

        /**
         * Marks the whole list as multipart as soon as one added entry is a file; hasFile is never
         * reset afterwards.
         */
        public void add(NameValue nameValue) {
            this.params.add(nameValue);
            if (nameValue.file.booleanValue()) {
                this.hasFile = true;
            }
        }
    }

    public static class NameValue {

        public String name;

        public Object value;

        public Boolean file = false;

        public NameValue(String str, Object obj, boolean z) {
            this.name = str;
            this.value = obj;
            this.file = Boolean.valueOf(z);
        }

        public NameValue(String str, Object obj) {
            this.name = str;
            this.value = obj;
            this.file = false;
        }

        public NameValue() {
        }
    }

    public static class ServerResult {

        public int errno = -1;

        public String content = null;

        public Object data = null;

        /**
         * Reads errno from the JSON body, defaulting to -1. It keeps the raw text as content, or a
         * localized network message when the text is null. The second argument selects which tag
         * fills data: 2 takes sessionId, 3 takes hwstatus and 4 takes cmd, while 1 and any other
         * value leave data null.
         */
        public static ServerResult parse(String str, int i) {
            ServerResult serverResult = new ServerResult();
            try {
                // If parsing throws, errno is forced to -1 and content becomes the fallback
                // message, but tag extraction below still runs.
                serverResult.errno = AppHelper.optIntValue(AppHelper.parseJson(str, false), "errno", -1);
                serverResult.content = str;
                if (serverResult.content == null) {
                    serverResult.content = ResourceUtil.getString(R.string.http_network_response);
                }
            } catch (Exception unused) {
                serverResult.errno = -1;
                serverResult.content = ResourceUtil.getString(R.string.http_network_response);
            }
            try {
                if (i == 1) {
                    StringUtils.getBetween(str, "<upDate>", "</upDate>");
                } else if (i == 2) {
                    serverResult.data = StringUtils.getBetween(str, "<sessionId>", "</sessionId>");
                    StringUtils.getBetween(str, "<serverId>", "</serverId>");
                } else if (i != 3) {
                    if (i == 4) {
                        serverResult.data = StringUtils.getBetween(str, "<cmd>", "</cmd>");
                    }
                } else {
                    // hwstatus becomes Boolean true only for the text "1" or "true"; any other
                    // found value, such as "0", gives false.
                    serverResult.data = StringUtils.getBetween(str, "<hwstatus>", "</hwstatus>");
                    Object obj = serverResult.data;
                    if (obj != null) {
                        String str2 = obj.toString();
                        serverResult.data = str2 != null && (str2.equals("1") || str2.equals("true"))
                                ? Boolean.valueOf(true) : Boolean.valueOf(false);
                    }
                    StringUtils.getBetween(str, "<ip>", "</ip>");
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }
            return serverResult;
        }
    }

    /**
     * Kind 1 means a non-2xx response, 2 a body under 100 bytes, and 3 an I/O exception; the text
     * argument is appended to the report.
     */
    private void reportSecurityScan(String str, int i, String str2) {
        if (CollectionUtils.isEmptyText(str)) {
            return;
        }
        // Skipping the update URL keeps the update query below from reporting on itself.
        if (str.equals(ApiClient.getCheckUpdateUrl())) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            return;
        }
        if (isSecurityScanUrl(str)) {
            Logger.debugWithTag("HttpNet", "启动扫描检查");
            if (i == 1) {
                CollectionUtils.report("安全接口扫描", " response 非200，" + str2 + ",url:" + str);
            } else if (i == 2) {
                CollectionUtils.report("安全接口扫描", " checkResponseBody response size 100byte，" + str2 + ",url:" + str);
            } else if (i == 3) {
                CollectionUtils.report("安全接口扫描", " http 请求异常，" + str2 + ",url:" + str);
            }
            // After reporting, this fetches the update info synchronously. An errno of 0 hands the
            // body to SchemeRouter and broadcasts event_tag 8 with isNewApk set.
            HttpResult query = CommonUtils.query(ApiClient.getCheckUpdateUrl());
            if (query.success.booleanValue() && query.code == 200) {
                try {
                    JSONObject jSONObject = new JSONObject(query.body);
                    if (jSONObject.has("errno") && jSONObject.getInt("errno") == 0) {
                        new SchemeRouter().handleUpgradeInfo(query.body);
                        Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                        intent.putExtra("event_tag", 8);
                        intent.putExtra("isNewApk", true);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Measures the body in bytes with the platform default charset. For example, a body such as
     * {"errno":0} is 11 bytes, below the 100-byte limit, so it is reported as kind 2. Encoding
     * errors are swallowed.
     */
    private void checkResponseBody(String str, String url) {
        if (!CollectionUtils.isEmptyText(str)) {
            try {
                long length = str.getBytes().length;
                Logger.debugWithTag("HttpNet", "length:" + length);
                if (length < 100L) {
                    reportSecurityScan(url, 2, "body:" + str + "，长度:" + length);
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * True whenever either of the two script names appears anywhere in the URL, including in its
     * query.
     */
    private boolean isSecurityScanUrl(String str) {
        if (CollectionUtils.isEmptyText(str)) {
            return false;
        }
        if (str.endsWith("abc.php") || str.endsWith("nearlist.php") || str.contains("abc.php") || str.contains("nearlist.php")) {
            return true;
        }
        return false;
    }

    /**
     * Runs synchronously on the caller's thread and can open several blocking connections, so
     * callers must stay off the main thread. It stops early when the PHP server answers, when the
     * public probe fails, or when the device reports no network.
     */
    private void checkDomain(String str) {
        if (checkPhpServer()) {
            Logger.debugBusinessReport("HttpNet", "域名", "checkPHPServer ok，" + str, false);
            return;
        }
        if (!isReachable("https://www.baidu.com/")) {
            Logger.debugBusinessReport("HttpNet", "域名", "checkBaidu 无效网络：" + str, false);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            Logger.debugBusinessReport("HttpNet", "域名", " isNetworkAvailable 无效网络：" + str, false);
            return;
        }
        boolean resolved;
        // Resolves the URL's host, or the whole string when it has no host. A successful lookup
        // ends the check without switching domains.
        try {
            String host = Uri.parse(str).getHost();
            String hostAddress = InetAddress.getByName(host != null ? host : str).getHostAddress();
            if (CollectionUtils.isNotEmptyText(hostAddress)) {
                CollectionUtils.report("域名切换", "checkDomain 成功");
                resolved = true;
            } else {
                resolved = false;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            if (NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                StringBuilder a3 = CommonUtils.newBuilder("checkDomain 失败，");
                a3.append(e.getMessage());
                CollectionUtils.report("域名切换", a3.toString());
            }
            resolved = false;
        }
        if (resolved) {
            return;
        }
        // Reached only when DNS failed. A second PHP server probe gives the server one more chance
        // before any switch is made.
        CollectionUtils.report("域名切换", "checkDomain 失败，aGetUrl:" + str);
        if (checkPhpServer()) {
            Logger.debugBusinessReport("HttpNet", "域名", "第二次 checkPHPServer ok，" + str, false);
            return;
        }
        Logger.debugBusinessReport("HttpNet", "域名", "连续第二次 checkPHPServer 失败", false);
        // Switching happens only if the public site is reachable, so a plain lack of connectivity
        // never changes the stored domain.
        if (isReachable("https://www.baidu.com/")) {
            StringBuilder a5 = CommonUtils.newBuilder("切换 checkPhp 未通过:");
            a5.append(ApiClient.getCurrentDomain());
            a5.append("，checkBaidu通过");
            CollectionUtils.report("域名切换", a5.toString());
            // A failing primary dispatch URL is replaced by the fixed backup under realmName. Any
            // other URL falls back to the reserve realm saved earlier by checkRealmName.
            if ("https://dis.primary.example/ddd.php".equals(str)) {
                com.google.android.gms.common.internal.AppPrefs.putString("realmName", "https://dis.backup.example/ddd.php");
                CollectionUtils.report("域名切换", "切换备用DDD API: HttpInterfaceUri.RESERVE_DOMAIN_LAST");
            } else {
                String a6 = com.google.android.gms.common.internal.AppPrefs.getString("reserve_baseUrl", "");
                // If the failing URL already uses the reserve realm, that realm is cleared and the
                // fixed backup realm is checked instead, so the same broken reserve is not tried
                // again. An empty reserve leaves everything unchanged.
                if (!StringUtils.isEmpty(a6) && str.contains(a6)) {
                    com.google.android.gms.common.internal.AppPrefs.putString("reserve_baseUrl", "");
                    checkRealmName("backup.example");
                } else if (!StringUtils.isEmpty(a6)) {
                    checkRealmName(a6);
                }
            }
        } else {
            Logger.debugBusinessReport("HttpNet", "域名", "checkBaidu fail，" + str, false);
        }
    }

    /**
     * Height adds the navigation bar to the screen height, for example 2200 + 120 = 2320. The
     * model falls back to the board name when it is empty and has its dashes removed.
     */
    public static String getUserAgent() {
        int i = ScreenUtil.screenHeight;
        int c2 = AppUtils.getNavigationBarHeight(ApplicationBase.instance) + i;
        StringBuilder sb = CommonUtils.concatBuilder("exampleapp.client", " (Android; OS/");
        sb.append(Build.VERSION.SDK);
        sb.append("; zh-cn; Branchs ");
        String str = Build.MODEL;
        if (str == null || "".equals(str)) {
            str = Build.BOARD;
        }
        sb.append(Build.MANUFACTURER + ":" + str.replace("-", ""));
        sb.append(") Version/");
        sb.append(VersionUtils.getVersionName());
        sb.append(" Device/");
        CommonUtils.appendAll(sb, ScreenUtil.screenWidth, "x", c2, " Ca/");
        sb.append(DisplayOptions.defaultGender);
        return sb.toString();
    }

    /**
     * Asks the given realm's dispatch script whether it is usable. get(String) passes the body
     * through verifyResponse, so an unsigned or mismatched reply becomes empty and nothing is
     * stored.
     */
    private void checkRealmName(String str) {
        String str2;
        String concat3 = CommonUtils.concat3("http://dis.", str, "/ddd.php?is_check=1");
        Logger.debugBusinessReport("HttpNet", "域名", "checkRealmName:" + str, false);
        HttpResult httpResult = get(concat3);
        if (httpResult.success.booleanValue() && httpResult.code == 200) {
            str2 = httpResult.body;
        } else {
            str2 = "";
        }
        Logger.debugBusinessReport("HttpNet", "域名", "result:" + str2, false);
        if (!StringUtils.isEmpty(str2)) {
            try {
                // A body without a data key throws JSONException at the first decryption, which is
                // swallowed, so neither domains nor help info are saved.
                JSONObject jSONObject = new JSONObject(str2);
                int i = -1;
                if (jSONObject.has("errno")) {
                    i = jSONObject.getInt("errno");
                }
                MyCrpty.serverCrptyDecryp(jSONObject.getString("data"), "YOUR_CRYPT_KEY");
                // On errno 0, the realm becomes baseUrl, the decrypted data becomes the next
                // reserve_baseUrl, and the realm is flagged usable under realm + "_canUse".
                if (i == 0) {
                    if (jSONObject.has("data")) {
                        String str3 = MyCrpty.serverCrptyDecryp(jSONObject.getString("data"), "YOUR_CRYPT_KEY");
                        com.google.android.gms.common.internal.AppPrefs.putString("baseUrl", str);
                        com.google.android.gms.common.internal.AppPrefs.putString("reserve_baseUrl", str3);
                        com.google.android.gms.common.internal.AppPrefs.putBoolean(str + "_canUse", true);
                    }
                    // Help info is decrypted and saved only when it is non-empty.
                    if (jSONObject.has("help_data")) {
                        String a2 = MyCrpty.serverCrptyDecryp(jSONObject.getString("help_data"), "YOUR_CRYPT_KEY");
                        if (CollectionUtils.isNotEmptyText(a2)) {
                            Logger.debugBusinessReport("HttpNet", "域名", "helpInf:" + a2, false);
                            ApiClient.saveHelpInfo(a2);
                        }
                    }
                }
            } catch (JSONException unused) {
            }
        }
    }

    /**
     * Checks the "md5" signature of a response. Returns the body when it is valid or its "time"
     * or "md5" value is empty, and "" when the signature does not match or the body is empty or
     * unsigned (without "md5" and "time").
     */
    public static String verifyResponse(String str) {
        if (!StringUtils.isEmpty(str) && str.indexOf("md5") != -1 && str.indexOf("time") != -1) {
            JSONObject jSONObject = AppHelper.parseJson(str.trim(), false);
            if (jSONObject != null) {
                String time = jSONObject.optString("time");
                String md5 = jSONObject.optString("md5");
                String imType = jSONObject.optString("im_type", "-1");
                // Side effect on every signed body: an enabled IM SDK is switched to the reported
                // im_type, which defaults to -1 when the key is missing.
                if (ImManager.getInstance().sdkEnabled && CollectionUtils.isNotEmptyText(imType)) {
                    ImManager.getInstance().switchImType(imType);
                }
                if (!StringUtils.isEmpty(time) && !StringUtils.isEmpty(md5)) {
                    // Strips the time and md5 pairs, each with its leading comma, to rebuild the
                    // signed text. For example, {"errno":0,"time":17,"md5":"x"} becomes
                    // {"errno":0}, and the expected sign is MD5(MD5(that text) + key + time).
                    String content = str.replace(",\"time\":" + time, "").replace(",\"md5\":\"" + md5 + "\"", "");
                    if (StringUtils.isNotEmpty(content)) {
                        String sign = MyCrpty.MD5(MyCrpty.MD5(content) + "YOUR_CRYPT_KEY" + time);
                        if (StringUtils.isNotEmpty(sign) && md5.equals(sign)) {
                            return str;
                        }
                        return "";
                    }
                }
            }
            // A body that contains both words but does not parse as JSON is also returned
            // unchanged.
            return str;
        }
        return "";
    }

    /**
     * Handles an authentication failure (489) by logging in again.
     * Returns 0 when the code is no authentication failure, 1 when the request may be retried
     * and 2 when it must not.
     */
    int checkAuthenticate(HttpResult httpResult, int i, boolean z) {
        // Callers pass httpResult.code, which stays 500 when no response arrived, so a missing
        // response never triggers a login here.
        if (i == 489) {
            // With the flag set, the result is marked as an authentication failure and no login is
            // attempted.
            if (z) {
                httpResult.code = 489;
                httpResult.body = "认证失败";
                return 2;
            }
            // Relogs in with the stored country, user name and password. Without stored login
            // info, the code returns 2 and leaves the session as it is.
            com.google.android.gms.common.internal.AppPrefs.putString("checksn", "1");
            UserLoginBiz userLoginBiz = new UserLoginBiz();
            UserLoginInfo loginInfo = userLoginBiz.getLoginInfo();
            if (loginInfo != null) {
                BaseBean bean = userLoginBiz.login(loginInfo.getUserCountry(), loginInfo.getLoginUserName(), loginInfo.getUserPassword(), false, "");
                Logger.errorWithTag("App->", "checkUserAuthenticate");
                if (bean != null) {
                    int errno = bean.getErrno();
                    if (errno == 0) {
                        return 1;
                    }
                    // Errnos 303, 305 and 312 log out with reason 2, and 612 and 613 with reason
                    // 6. Any other non-zero errno returns 2 and keeps the session.
                    if (errno != 303 && errno != 305 && errno != 312) {
                        if (errno == 612 || errno == 613) {
                            DorrerelInterface.loginOut(true);
                            AppHelper.notifyLoginOut(bean.getContent(), 6);
                        }
                    } else {
                        DorrerelInterface.loginOut(true);
                        AppHelper.notifyLoginOut(bean.getContent(), 2);
                    }
                } else {
                    DorrerelInterface.loginOut(true);
                    AppHelper.notifyLoginOut("", 0);
                }
            }
            return 2;
        }
        return 0;
    }

    /**
     * Returns true only for HTTP 200 within a 10 s connect and 5 s read limit. Any exception
     * yields false, and the connection is disconnected on every path.
     */
    public boolean isReachable(String str) {
        HttpURLConnection httpURLConnection = null;
        boolean z = false;
        try {
            URL url = new URL(str);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(10000);
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {
                z = true;
            }
        } catch (Exception e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return false;
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        httpURLConnection.disconnect();
        return z;
    }

    /**
     * Flow: one send, then on failure a scan report, a domain check and possibly one relogin plus
     * retry. Only the first successful response is checked for short scan bodies.
     */
    public HttpResult post(String str, ParamList paramList) {
        HttpResult httpResult = new HttpResult();
        try {
            boolean hasFile = paramList.hasFile;
            Response response2 = null;
            Response response;
            if (!hasFile) {
                response = HttpClient.post(str, paramList);
            } else {
                ArrayList<NameValue> arrayList = paramList.getParams();
                if (arrayList != null && arrayList.size() > 0) {
                    response = HttpClient.postMultipart(str, arrayList);
                } else {
                    response = null;
                }
            }
            if (response != null) {
                httpResult.code = response.code();
            }
            if (response == null || !response.isSuccessful()) {
                // 5000 stands in for the code only in the scan report when there was no response.
                // httpResult.code itself keeps its default.
                int i = 5000;
                if (response != null) {
                    i = response.code();
                }
                if (489 != i) {
                    reportSecurityScan(str, 1, "response code:" + i);
                }
                checkDomain(str);
                httpResult.success = false;
                // Result 1 retries with the same parameters and body form. Result 2 keeps the
                // failure as it is. Result 0 only records the error body's length.
                int a2 = checkAuthenticate(httpResult, httpResult.code, false);
                if (a2 == 1) {
                    if (!paramList.hasFile) {
                        response2 = HttpClient.post(str, paramList);
                    } else {
                        ArrayList<NameValue> arrayList2 = paramList.getParams();
                        if (arrayList2 != null && arrayList2.size() > 0) {
                            response2 = HttpClient.postMultipart(str, arrayList2);
                        }
                    }
                    if (response2 != null) {
                        httpResult.code = response2.code();
                        if (response2.isSuccessful()) {
                            httpResult.success = true;
                            // string() consumes the body stream, so the text is read once and then
                            // verified.
                            httpResult.body = response2.body().string();
                            httpResult.body = verifyResponse(httpResult.body);
                        } else {
                            httpResult.success = false;
                        }
                    }
                } else if (a2 != 2) {
                    if (!(response == null || response.body() == null)) {
                        httpResult.contentLength = response.body().contentLength();
                    }
                    Logger.debugWithTag("HttpNet", "失败返回大小" + httpResult.body);
                }
            } else {
                httpResult.success = true;
                httpResult.body = response.body().string();
                httpResult.body = verifyResponse(httpResult.body);
                // Only the successful first response is checked for a short body; the retry path
                // skips this check.
                if (isSecurityScanUrl(str)) {
                    checkResponseBody(httpResult.body, str);
                }
            }
        } catch (IOException e) {
            // An I/O error, including one while reading a body, is reported as scan kind 3 and
            // triggers the domain check, leaving the code at its last value.
            httpResult.success = false;
            reportSecurityScan(str, 3, CommonUtils.newBuilder("异常：").append(e.getLocalizedMessage()).toString());
            checkDomain(str);
        }
        return httpResult;
    }

    /**
     * These overloads default to verifying the body's signature unless false is passed.
     */
    public HttpResult get(String str, ParamList paramList) {
        return get(str, paramList, true);
    }

    public HttpResult get(String str) {
        return get(str, (ParamList) null, true);
    }

    public HttpResult get(String str, boolean z) {
        return get(str, (ParamList) null, z);
    }

    /**
     * Works like post, with two differences: parameters go into the query string, and the boolean
     * chooses whether successful bodies pass through verifyResponse.
     */
    public HttpResult get(String str, ParamList paramList, boolean z) {
        HttpResult httpResult = new HttpResult();
        try {
            if (paramList != null && CollectionUtils.isNotEmptyList(paramList.getParams())) {
                // The rebuilt URL, parameters included, is what gets reported and passed to
                // checkDomain.
                str = buildUrl(str, paramList.getParams());
            }
            Response b2 = HttpClient.get(str);
            if (b2 != null) {
                httpResult.code = b2.code();
            }
            if (b2 == null || !b2.isSuccessful()) {
                int i = 5000;
                if (b2 != null) {
                    i = b2.code();
                }
                if (489 != i) {
                    reportSecurityScan(str, 1, "response code:" + i);
                }
                checkDomain(str);
                httpResult.success = false;
                int a2 = checkAuthenticate(httpResult, httpResult.code, false);
                if (a2 == 1) {
                    Response b3 = HttpClient.get(str);
                    if (b3 != null) {
                        httpResult.code = b3.code();
                    }
                    if (b3 != null && b3.isSuccessful()) {
                        httpResult.success = true;
                        httpResult.body = b3.body().string();
                        if (z) {
                            httpResult.body = verifyResponse(httpResult.body);
                        }
                    } else {
                        httpResult.success = false;
                    }
                } else {
                    // A failed or refused relogin returns at once, without the content length.
                    if (a2 == 2) {
                        return httpResult;
                    }
                    if (!(b2 == null || b2.body() == null)) {
                        httpResult.contentLength = b2.body().contentLength();
                        Logger.debugWithTag("HttpNet", "失败返回文件大小" + httpResult.contentLength);
                    }
                }
            } else {
                httpResult.success = true;
                httpResult.body = b2.body().string();
                if (z) {
                    httpResult.body = verifyResponse(httpResult.body);
                }
                if (isSecurityScanUrl(str)) {
                    checkResponseBody(httpResult.body, str);
                }
            }
        } catch (IOException e) {
            httpResult.success = false;
            // Logs the failure time in milliseconds along with the exception message.
            AppLogs.logWithLevel(5, "LiveListAsyncTask", CommonUtils.newBuilder("time4--").append(System.currentTimeMillis()).append("error--").append(e.getLocalizedMessage()).toString());
            reportSecurityScan(str, 3, "异常" + e.getLocalizedMessage());
            checkDomain(str);
        }
        return httpResult;
    }

    /**
     * Only values are URL-encoded as UTF-8; names are appended as they are, and a null value
     * becomes empty. For example, "/a.php" with uid=7 and q="a b" gives "/a.php?uid=7&q=a+b", and
     * "&" is used instead of "?" when the URL already has a query. An empty list returns the
     * trimmed URL.
     */
    protected String buildUrl(String str, ArrayList<NameValue> arrayList) {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmptyList(arrayList)) {
            for (int i = 0; i < arrayList.size(); i++) {
                String name = arrayList.get(i).name;
                Object value = arrayList.get(i).value;
                Logger.errorWithTag("HttpNet", "║  [" + name + ":" + value + "]");
                String valueText = "";
                String separator = i != 0 ? "&" : "";
                try {
                    sb.append(separator);
                    sb.append(name);
                    sb.append("=");
                    if (value != null) {
                        valueText = value.toString();
                    }
                    sb.append(URLEncoder.encode(valueText, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String query = sb.toString();
        String url = str.trim();
        if (!CollectionUtils.isEmptyText(query)) {
            if (!url.contains("?")) {
                url = CommonUtils.concat(url, "?");
            } else {
                url = CommonUtils.concat(url, "&");
            }
        }
        return CommonUtils.concat(url, query);
    }

    /**
     * Reuses the request's params, or creates fresh ones when it has none. Connect and socket
     * timeouts both take TimeoutHelper's value for the given flag, and redirects are followed.
     */
    public static void applyHttpParams(HttpRequestBase httpRequestBase, boolean z) {
        HttpParams params = httpRequestBase.getParams();
        if (params == null) {
            params = new BasicHttpParams();
        }
        HttpConnectionParams.setConnectionTimeout(params, TimeoutHelper.getTimeout(z));
        HttpConnectionParams.setSoTimeout(params, TimeoutHelper.getTimeout(z));
        HttpClientParams.setRedirecting(params, true);
        httpRequestBase.setParams(params);
        // A failure while building the User-Agent only skips the two headers; the timeouts are
        // already applied.
        try {
            httpRequestBase.setHeader("User-Agent", getUserAgent());
            httpRequestBase.setHeader("X-API-UA", getUserAgent());
        } catch (Exception unused) {
        }
    }

    /**
     * Sets the User-Agent, timeout, charset, user id and token headers, and turns off caching and
     * cookies. An exception at any step silently skips every later setting, so the order here
     * matters.
     */
    public static void applyRequestHeaders(RequestParams requestParams) {
        try {
            requestParams.setHeader("User-Agent", getUserAgent());
            requestParams.setHeader("X-API-UA", getUserAgent());
            requestParams.setConnectTimeout(TimeoutHelper.getTimeout(false));
            requestParams.setCharset("UTF-8");
            requestParams.setHeader("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            requestParams.setHeader("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
            requestParams.setCacheMaxAge(0L);
            requestParams.setUseCookie(false);
        } catch (Exception unused) {
        }
    }

    /**
     * A non-489 HttpException returns its own code. A 489 relogs in with the stored account and
     * returns 200 on success, otherwise 0. Null and other throwables give 0.
     */
    public static int getHttpErrorCode(Throwable th) {
        if (th != null) {
            try {
                AppLogs.logMessage("====setXutilsErrorHttpcode=====ex==" + th.getMessage());
                if (th instanceof HttpException) {
                    int code = ((HttpException) th).getCode();
                    if (code != 489) {
                        return code;
                    }
                    UserLoginBiz userLoginBiz = new UserLoginBiz();
                    UserLoginInfo loginInfo = userLoginBiz.getLoginInfo();
                    if (loginInfo == null) {
                        return 0;
                    }
                    BaseBean bean = userLoginBiz.login(loginInfo.getUserCountry(), loginInfo.getLoginUserName(), loginInfo.getUserPassword(), false, "");
                    if (bean == null || bean.getErrno() != 0) {
                        return 0;
                    }
                    return 200;
                }
            } catch (Exception unused) {
            }
        }
        return 0;
    }

    /**
     * The same brand that prefixes getUserAgent.
     */
    public static String getUserAgentBrand() {
        return "exampleapp.client";
    }

    /**
     * Treats both 200 and 500 as a live server, since either means the host answered. Other codes
     * and exceptions are reported, but exceptions only when the device has a network, and the
     * connection is always disconnected.
     */
    public boolean checkPhpServer() {
        String appendPrefixed = CommonUtils.appendPrefixed(CommonUtils.newBuilder("http://distributer."), "/index.html");
        Logger.errorWithTag("HttpNet", "checkPHPServer url :" + appendPrefixed);
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(appendPrefixed).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestProperty("User-Agent", getUserAgent());
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200 || responseCode == 500) {
                Logger.debugWithTag("HttpNet", "checkPHPServer 200");
                return true;
            }
            Logger.errorWithTag("HttpNet", "checkPHPServer :" + responseCode);
            CollectionUtils.report("域名切换", "checkPHPServer responseCode：" + responseCode);
            return false;
        } catch (Exception e2) {
            if (NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                CollectionUtils.report("域名切换", "checkPHPServer 异常" + e2.getLocalizedMessage());
            } else {
                Logger.errorWithTag("HttpNet", "checkPHPServer 网络环境为无");
            }
            return false;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Alias of verifyResponse; it decrypts nothing.
     */
    public static String decode(String str) {
        return verifyResponse(str);
    }

    /**
     * Another alias of verifyResponse.
     */
    public static String decodeResponse(String str) {
        return verifyResponse(str);
    }

    /**
     * Alias of applyRequestHeaders.
     */
    public static void apply(RequestParams requestParams) {
        applyRequestHeaders(requestParams);
    }
}
