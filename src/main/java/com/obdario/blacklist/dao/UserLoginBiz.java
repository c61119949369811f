/*
 * Logs a user in against the server and downloads the server configuration, storing both in
 * several preference stores and local databases. login fills any blank credential from the values
 * saved by an earlier successful login, sends the login request, and parses the JSON reply into a
 * UserLoginInfo. On errno 0 it publishes that object to ApplicationBase, UserConfig and
 * DorrerelInterface, then inserts or updates it through UserLoginDao using hasSavedUser,
 * updateLoginInfo and saveLoginInfo. fetchAndSaveConfig copies fields of the config reply into
 * AppPrefs, PreferenceHelper and SharePreferenceHelp, reconciles stored ad records, and finally
 * stores a separate one-key accost reply. login and fetchAndSaveConfig block on their requests,
 * while startYidunService and startAliRiskControl post their work to the main looper.
 */
package com.obdario.blacklist.dao;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.ad.entity.AdInfo;
import com.obdario.adsdk.AdSdkHelper;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.adsdk.task.AdRequestTask;
import com.obdario.data.user.UserLoginDao;
import com.obdario.certification.CertificationConfig;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.match.entity.MatchBean;
import com.obdario.more.entity.Upgrade;
import com.obdario.user.model.UserLoginInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.CommonUtils;

/**
 * Holds no fields, so instances are interchangeable; every method reads or writes static state on
 * ApplicationBase and the preference singletons instead.
 */
public class UserLoginBiz {

    /**
     * Returns null when ApplicationBase.instance is null or when a 200 reply has an empty body. A
     * failed or non-200 request returns errno set to the HTTP code with the raw body as content. A
     * parsed reply returns the server errno, or -1 when errno is absent. isVisitor drives two
     * things: the last_login_type write, which happens when it is true, and the status broadcast
     * at the end. yeth_token is passed unchanged to ApiClient.loginRequest.
     */
    public UserLoginInfo login(String country, String username, String password, boolean isVisitor,
            String yeth_token) {
        ApplicationBase application = ApplicationBase.instance;
        UserLoginInfo loginResult = null;
        // Returns before any other step, because later steps read ApplicationBase.instance for
        // preferences, broadcasts and crash reporting.
        if (application == null) { return null; }

        // Each blank argument is replaced on its own by the value last saved under setArea,
        // setUserName or setPassword, and non-blank arguments are kept. For example, login("", "",
        // "pw", ...) reuses the saved area and user name with the new password.
        if (StringUtils.isNullOrEmpty(country)
                || StringUtils.isNullOrEmpty(username)
                || StringUtils.isNullOrEmpty(password)) {

            // These are the same three keys written after a successful login further down, so a
            // call with all arguments blank replays the last saved credentials.
            SharePreferenceHelp prefHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            country = StringUtils.isNullOrEmpty(country) ? prefHelp.getStringValue("setArea") : country;
            username = StringUtils.isNullOrEmpty(username) ? prefHelp.getStringValue("setUserName") : username;
            password = StringUtils.isNullOrEmpty(password) ? prefHelp.getStringValue("setPassword") : password;
        }

        // Consulted only on success: when isVisitor is true, auto_login is false and
        // last_login_type is stored as false.
        boolean auto_login = !isVisitor;

        UserLoginInfo loginInfo = new UserLoginInfo();

        // Transport failure and server failure are reported differently. A non-success result or a
        // status other than 200 skips parsing and copies the status code into errno, so an HTTP
        // 500 becomes errno 500. Parsed replies instead carry the server's own errno.
        HttpNet.HttpResult httpResult = ApiClient.loginRequest(country, username, password, yeth_token);
        if (!(httpResult.success && 200 == httpResult.code)) {
            loginInfo.setErrno(httpResult.code);
            loginInfo.setContent(httpResult.body);
            loginResult = loginInfo;
        } else {
            try {
                loginInfo = new UserLoginInfo();
                String result = httpResult.body;

                AppLogs.debug("=====用户登录===result===" + result);

                if (!StringUtils.isEmpty(result)) {

                    // Missing fields fall back to defaults: a reply with no errno gets -1 and is
                    // treated as a failure, and content comes from optStringValue.
                    JSONObject js = AppHelper.parseJson(result, false);
                    int errno = AppHelper.optIntValue(js, "errno", -1);
                    String content = AppHelper.optStringValue(js, "content");

                    loginInfo.setErrno(errno);
                    loginInfo.setContent(content);

                    // 0 is success. 612 and 613 trigger the broadcasts below. Any other value is
                    // returned as is, together with the server's content message.
                    if (0 == errno) {
                        String userid = AppHelper.optStringValue(js, "userid");
                        String token = AppHelper.optStringValue(js, "token");
                        String isblank = AppHelper.optStringValue(js, "isblank");

                        // Logs the raw isblank string at level 5 before it is parsed or compared
                        // below.
                        AppLogs.log(5, "logtag", "系统返回的isblank:" + isblank);

                        String gender = AppHelper.optStringValue(js, "gender");
                        String avatar = AppHelper.optStringValue(js, "avatar");

                        // Credentials and profile fields are copied only when both userid and
                        // token are non-empty. Otherwise the object keeps errno 0 but has no
                        // userid, token or stored credentials.
                        if (!StringUtils.isEmpty(userid) && !StringUtils.isEmpty(token)) {
                            loginInfo.setUserCountry(country);
                            loginInfo.setLoginUserName(username);
                            loginInfo.setUserPassword(password);
                            loginInfo.setUserid(userid);
                            loginInfo.setToken(token);
                            loginInfo.setGender(gender);
                            loginInfo.setAvatar(avatar);
                            loginInfo.setIsblank(isblank);

                            // gender 1 stores isGirl as false and any other integer stores true,
                            // so gender "2" stores true.
                            AppPrefs.putBoolean("isGirl", Integer.parseInt(gender) != 1);
                            // commit writes synchronously, so isblank is already persisted before
                            // the optional sleep and broadcast below.
                            ApplicationBase.prefs.edit().putInt("isblank", Integer.parseInt(isblank)).commit();

                            SharePreferenceHelp prefHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
                            // Saving the three values here is what lets a later call with blank
                            // arguments replay this login.
                            prefHelp.setStringValue("setArea", country, "setUserName", username, "setPassword",
                                    password);
                            // Only visitor logins (isVisitor true) write last_login_type here;
                            // other logins leave its previous value untouched.
                            if (!auto_login) {
                                AppPrefs.putBoolean("last_login_type", false);
                            }

                            // Tags later crash reports with the server user id.
                            CrashReport.setUserId(ApplicationBase.instance, userid);

                            // Scene tag 7 is set only when notifications are disabled for the app.
                            // Any exception from that call is swallowed so it cannot abort the
                            // login.
                            if (AppUtils.isNotificationDisabled(ApplicationBase.instance)) {
                                try {
                                    CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                                } catch (Exception e) {
                                }
                            }

                            // When isblank is "1", the calling thread sleeps for three seconds
                            // before the perfectInformation broadcast, so login returns at least
                            // three seconds later in that case. Other values send no broadcast.
                            if (isblank.equals("1")) {
                                Thread.sleep(3000);
                                Intent intent = new Intent();
                                intent.setAction(IntentActions.perfectInformation);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }

                        }
                    } else if (errno == 612) {
                        // 612 and 613 both broadcast settingClearDataAction and then forward the
                        // server's content through sendErrorContactBroadcast. The two cases differ
                        // only in the second argument, 1 for 612 and 5 for 613.
                        Intent intent = new Intent();
                        intent.setAction(IntentActions.settingClearDataAction);
                        ApplicationBase.instance.sendBroadcast(intent);
                        AppHelper.sendErrorContactBroadcast(content, 1);
                    } else if (errno == 613) {
                        Intent intent = new Intent();
                        intent.setAction(IntentActions.settingClearDataAction);
                        ApplicationBase.instance.sendBroadcast(intent);
                        AppHelper.sendErrorContactBroadcast(content, 5);
                    }
                    // Reached only for a non-empty body; an empty body leaves loginResult null, so
                    // login returns null.
                    loginResult = loginInfo;
                }

            } catch (Exception e) {
                AppLogs.printError(e);
                // Any exception during parsing still returns the same object, carrying whichever
                // errno and fields were set before the throw.
                loginResult = loginInfo;
            }
        }

        // Only errno 0 publishes the login: the object becomes the app-wide
        // ApplicationBase.userLoginInfo, and its id and token are written where other code reads
        // them.
        if (loginResult != null && loginResult.getErrno() == 0) {
            ApplicationBase.userLoginInfo = loginResult;
            SharePreferenceHelp prefHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            // The userid key stored here is the one fetchAndSaveConfig reads to choose the ad
            // database when the config has no adid list.
            prefHelp.setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());

            // UserConfig receives the user id and token read back through
            // ApplicationBase.getUserLoginInfo, right after the assignment above.
            UserConfig.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
            UserConfig.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());

            // Passes the login name, token and user id to DorrerelInterface.loginSip, in that
            // order.
            DorrerelInterface.loginSip(loginResult.getLoginUserName(), loginResult.getToken(), loginResult.getUserid());

            // The stored row is inserted or updated: a row that already exists for this user id is
            // updated, otherwise a new one is saved. When the DAO cannot be loaded, both branches
            // do nothing.
            if (hasSavedUser(loginResult.getUserid())) {
                updateLoginInfo(loginResult);
            } else {
                saveLoginInfo(loginResult);
            }

            // Only visitor logins send the status broadcast.
            if (isVisitor) {
                AppHelper.sendStatusBroadcast();
            }
        }

        return loginResult;
    }

    /**
     * Loads the DAO with CommonUtils.loadOtherInfo and updates the stored login row. A null DAO
     * makes this a no-op.
     */
    public void updateLoginInfo(UserLoginInfo loginInfo) {
        UserLoginDao loginDao = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
        if (null != loginDao) {
            loginDao.updateLogin(loginInfo);
        }
    }

    /**
     * Same DAO lookup as updateLoginInfo, but inserts a new row. A null DAO makes this a no-op.
     */
    public void saveLoginInfo(UserLoginInfo loginInfo) {
        UserLoginDao loginDao = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
        if (null != loginDao) {
            loginDao.saveLogin(loginInfo);
        }
    }

    /**
     * Returns the DAO's last stored login, or null when the DAO cannot be loaded.
     */
    public UserLoginInfo getLoginInfo() {
        UserLoginDao loginDao = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
        if (null != loginDao) { return loginDao.getLastLogin(); }
        return null;
    }

    /**
     * Returns false when the DAO is missing, so login then calls saveLoginInfo, which also does
     * nothing in that case.
     */
    public boolean hasSavedUser(String userId) {
        UserLoginDao loginDao = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
        if (null != loginDao) { return loginDao.hasLogin(userId); }
        return false;
    }

    /**
     * Keys from the reply and from its nested config object are copied mostly under their own
     * names, some renamed or prefixed. Keys behind a has() check keep their earlier stored value
     * when absent. Unchecked keys are overwritten on every run, with optString giving "" and
     * optInt or optLong 0 when the key is missing. An exception anywhere in the parse stops
     * further copying but keeps the keys already written. The one-key accost request at the end
     * runs whatever happened to the config.
     */
    public static void fetchAndSaveConfig() {
        HttpNet.HttpResult result = ApiClient.fetchConfig();
        // A failed or non-200 config call skips all parsing and leaves configLoaded unchanged, but
        // the accost request below still runs.
        if (result.success && result.code == 200) {
            String str = result.body;
            if (!StringUtils.isEmpty(str)) {
                try {
                    JSONObject response = AppHelper.parseJson(str, false);
                    // optInt yields 0 for a missing errno, so here a reply without errno counts as
                    // success, unlike login, where the default is -1.
                    if (0 == response.optInt("errno")) {// 请求成功
                        // reqGk updated.
                        AppPrefs.putLong("reqLastGkTime", System.currentTimeMillis());
                        // Set true here and false in the else branch, so configLoaded follows the
                        // errno of the last reply that was parsed.
                        ApplicationBase.configLoaded = true;

                        // Each has() check keeps the value stored by the previous successful fetch
                        // when the key is absent from this reply.
                        if (response.has("user_refresh_time")) {
                            AppPrefs.putLong("user_refresh_time", response.optLong("user_refresh_time"));
                        }

                        if (response.has("permission_cache_time")) {
                            AppPrefs.putLong("permission_cache_time", response.optLong("permission_cache_time"));
                        }

                        if (response.has("visitor_interval_time")) {
                            AppPrefs.putLong("visitor_interval_time", response.optLong("visitor_interval_time"));
                        }

                        if (response.has("website_url")) {
                            // website_url goes to PreferenceHelper instead of AppPrefs, so readers
                            // must look in that store.
                            PreferenceHelper.getInstance().putString("website_url",
                                    response.optString("website_url"));
                        }

                        if (response.has("emoji_type")) {
                            AppPrefs.putString("emoji_type", response.optString("emoji_type"));
                        }

                        if (response.has("message_ad_refresh_time")) {
                            AppPrefs.putLong("message_ad_refresh_time", response.optLong("message_ad_refresh_time"));
                        }

                        if (response.has("accost_show_type")) {
                            AppPrefs.putString("accost_show_type", response.optString("accost_show_type"));
                        }

                        if (response.has("charm_back")) {
                            AppPrefs.putString("charm_back", response.optString("charm_back"));
                        }

                        if (response.has("charm_icon_f")) {
                            AppPrefs.putString("charm_icon_f", response.optString("charm_icon_f"));
                        }

                        if (response.has("charm_icon_m")) {
                            AppPrefs.putString("charm_icon_m", response.optString("charm_icon_m"));
                        }

                        if (response.has("xingguang_back")) {
                            AppPrefs.putString("xingguang_back", response.optString("xingguang_back"));
                        }

                        if (response.has("tuhao_back")) {
                            AppPrefs.putString("tuhao_back", response.optString("tuhao_back"));
                        }

                        // Stored under the renamed key service_onecity.
                        if (response.has("onecity")) {
                            AppPrefs.putInt("service_onecity", response.optInt("onecity"));
                        }

                        if (response.has("nearlist_change_button")) {
                            AppPrefs.putInt("nearlist_change_button", response.optInt("nearlist_change_button"));
                        }

                        if (response.has("live_guard_icon")) {
                            AppPrefs.putString("live_guard_icon", response.optString("live_guard_icon"));
                        }

                        if (response.has("nearlist_default")) {
                            AppPrefs.putString("nearlist_default", response.optString("nearlist_default"));
                        }

                        if (response.has("nobility_default_level")) {
                            AppPrefs.putString("nobility_default_level", response.optString("nobility_default_level"));
                        }

                        // Stored with the common_key_ prefix in PreferenceHelper, unlike the plain
                        // AppPrefs keys around it.
                        if (response.has("delete_all_msg")) {
                            PreferenceHelper.getInstance().putString("common_key_delete_all_msg",
                                    response.optString("delete_all_msg"));
                        }

                        // has() has already confirmed the key exists, so the default "1" only
                        // applies when the value is not usable as a string.
                        if (response.has("video_type")) {
                            PreferenceHelper.getInstance().putString("common_key_video_player_type",
                                    response.optString("video_type", "1"));
                        }

                        // Only "1" enables AdSdkHelper; "0" or any other value disables it.
                        // EVENT_CODE_0055 with true is sent in both cases, as long as the key is
                        // present.
                        if (response.has("init_pangolin")) {
                            AdSdkHelper.setEnabled("1".equals(response.optString("init_pangolin", "0")));
                            EventBusHelper.getInstance().sendEvent(
                                    new EventMessage<>("EVENT_CODE_0055", true));
                        }

                        if (response.has("show_qq")) {
                            PreferenceHelper.getInstance().putString("common_key_login_qq_type",
                                    response.optString("show_qq"));
                        }

                        // The server value is always stored as the default. It also overwrites
                        // avatarstatus, but only while common_key_auth_clicked reads 0; any other
                        // stored value leaves avatarstatus as it was.
                        if (response.has("avatar_verify")) {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue(
                                    "nearby_KEY_AVATAR_VERIFY_DEFAULT",
                                    response.optInt("avatar_verify"));
                            if (PreferenceHelper.getInstance().getInt("common_key_auth_clicked") == 0) {
                                SharePreferenceHelp
                                        .getInstance(ApplicationBase.instance)
                                        .setIntValue("avatarstatus",
                                                response.optInt("avatar_verify"));
                            }
                        }

                        if (response.has("blog_refresh_time")) {
                            AppPrefs.putString("blog_refresh_time", response.optString("blog_refresh_time"));
                        }

                        // The female and male subkeys are stored under two separate keys.
                        if (response.has("search_gender")) {
                            JSONObject searchGender = response.optJSONObject("search_gender");
                            AppPrefs.putString("search_gender_female", searchGender.optString("female"));
                            AppPrefs.putString("search_gender_male", searchGender.optString("male"));
                        }
                        // getJSONObject throws when config is missing or not an object. That lands
                        // in the catch below and skips every later key, including the ad
                        // reconciliation.
                        JSONObject config = response.getJSONObject("config");
                        if (config.has("shake_animation_time")) {
                            PreferenceHelper.getInstance().putString("common_key_shake_animation_time",
                                    config.optString("shake_animation_time"));
                        }
                        if (config.has("accost_popup_show")) {
                            PreferenceHelper.getInstance()
                                    .putString("nearby_KEY_ACCOST_POPUP_SHOW",
                                            config.optString("accost_popup_show"));
                        }
                        if (config.has("real_name_desc")) {
                            PreferenceHelper.getInstance()
                                    .putString("common_key_real_name_desc",
                                            config.optString("real_name_desc"));
                        }
                        if (config.has("login_input_desc")) {
                            PreferenceHelper
                                    .getInstance()
                                    .putString("common_key_login_input_desc", config.optString("login_input_desc"));
                        }
                        if (config.has("message_title")) {
                            PreferenceHelper.getInstance().putString("chat_KEY_MESSATE_TITLE",
                                    config.optString("message_title"));
                        }
                        if (config.has("signsound_conf")) {
                            AppPrefs.putString("signsound_conf", config.optString("signsound_conf"));
                        }
                        if (config.has("sts_conf")) {
                            PreferenceHelper.getInstance().putString("sts_conf",
                                    config.optString("sts_conf"));
                        }

                        if (config.has("new_people_conf")) {
                            PreferenceHelper.getInstance()
                                    .putString("nearby_KEY_NEW_PEOPLE_CONF",
                                            config.optString("new_people_conf"));
                        }

                        // These four keys are written with putGlobalString whether or not they are
                        // present; a missing key stores "".
                        PreferenceHelper.getInstance().putGlobalString("dynamic_blog_publish_position",
                                config.optString("blog_publish_position"));
                        PreferenceHelper.getInstance().putGlobalString("dynamic_blog_new_interval",
                                config.optString("blog_new_interval"));

                        PreferenceHelper.getInstance().putGlobalString(
                                "login_KEY_REGISTER_INFO_INVITATION_ENABLE",
                                config.optString("register_invitation_enable"));
                        PreferenceHelper.getInstance().putGlobalString(
                                "login_KEY_REGISTER_INFO_INVITATION_TIPS",
                                config.optString("invitation_default"));
                        // Read once, before both risk-control starters. Each starter is called
                        // only when this stored flag is true, and only after its own enable key
                        // has been stored just above it.
                        boolean isAgreementDialogShow = AppPrefs.getBoolean("agreement_dialog_show", false);

                        if (config.has("yidun_enable")) {
                            AppPrefs.putString("yidun_enable", config.optString("yidun_enable"));
                        }

                        if (isAgreementDialogShow) {
                            // Called after yidun_enable is stored for this reply.
                            UserLoginBiz.startYidunService();
                        }

                        if (config.has("ali_enable")) {
                            AppPrefs.putString("ali_enable", config.optString("ali_enable"));
                        }

                        if (isAgreementDialogShow) {
                            // Called after ali_enable is stored for this reply, and only under the
                            // same agreement flag as the starter above.
                            UserLoginBiz.startAliRiskControl();
                        }

                        if (config.has("get_position_time")) {
                            AppPrefs.putString("get_position_time", config.optString("get_position_time"));
                        }

                        if (config.has("first_video_match")) {
                            AppPrefs.putString("first_video_match", config.optString("first_video_match"));
                        }
                        if (config.has("first_live")) {
                            AppPrefs.putString("first_live", config.optString("first_live"));
                        }
                        if (config.has("first_match")) {
                            AppPrefs.putString("first_match", config.optString("first_match"));
                        }
                        if (config.has("chat_conf")) {
                            AppPrefs.putString("chat_conf", config.optString("chat_conf"));
                        }
                        if (config.has("share_type")) {
                            AppPrefs.putString("share_type", config.optString("share_type"));
                        }
                        // Stored with the dynamic_ prefix, as is blog_list_code below.
                        if (config.has("blog_detail_code")) {
                            AppPrefs.putString("dynamic_blog_detail_code", config.optString("blog_detail_code"));

                        }
                        if (config.has("blog_list_code")) {
                            AppPrefs.putString("dynamic_blog_list_code", config.optString("blog_list_code"));
                        }

                        // Passed straight to CertificationConfig instead of being stored in a
                        // preference here.
                        if (config.has("avatar_verify_type")){
                            CertificationConfig.getInstance().setAuthenticityMode(config.optString("avatar_verify_type"));
                        }

                        if (config.has("is_show_between_couples")) {
                            PreferenceHelper
                                    .getInstance()
                                    .putString("match_KEY_SHOW_BETWEEN_COUPLES",
                                            config.getString("is_show_between_couples"));
                        }
                        // Read from the top-level reply, not from config, even though it sits
                        // among config keys.
                        if (response.has("talk_refresh_time")) {
                            String talk_refresh_time = response.getString("talk_refresh_time");
                            PreferenceHelper.getInstance().putString("im_KEY_TALK_REFRESH_TIME",
                                    talk_refresh_time);
                        }

                        // Written without a has() check, like most keys up to the ad section; a
                        // missing key stores "" or 0.
                        AppPrefs.putString("gift_list_show_type", config.optString("gift_list_show_type"));


                        // first_payment is required: getJSONObject throws when it is absent,
                        // ending the parse at this point.
                        JSONObject first_payment = config.getJSONObject("first_payment");
                        AppPrefs.putString("first_payment_img", first_payment.optString("img"));
                        AppPrefs.putString("first_payment_url", first_payment.optString("url"));

                        AppPrefs.putString("allow_connect_login", config.optString("allow_connect_login"));

                        AppPrefs.putInt("showme", config.optInt("showme"));



                        AppPrefs.putString("slogan", config.optString("slogan"));

                        AppPrefs.putInt("open_green_dao", config.optInt("open_green_dao"));
                        AppPrefs.putInt("ischinaip", config.optInt("ischinaip"));
                        // 短信次数
                        AppPrefs.putInt("smscounts", config.optInt("smscounts"));
                        // 官方QQ群
                        AppPrefs.putString("qqgroup", config.optString("qqgroup"));

                        // 用户须知
                        AppPrefs.putString("user_tips", config.optString("user_tips"));
                        AppPrefs.putString("avatar_verify_enable", config.optString("avatar_verify_enable"));

                        AppPrefs.putString("angel_enable", config.optString("angel_enable"));
                        //服务端配置浏览过我的功能
                        AppPrefs.putString("watchme_enable", config.optString("watchme_enable"));
                        AppPrefs.putString("share_tips_interval", config.optString("share_tips_interval"));

                        AppPrefs.putString("force_share", config.optString("force_share"));

                        // gift_custom_url is written only when both gift_custom and its url field
                        // are present.
                        if (config.has("gift_custom") ) {
                            JSONObject gift_custom = config.getJSONObject("gift_custom");
                            if (gift_custom.has("url")) {
                                AppPrefs.putString("gift_custom_url", gift_custom.getString("url"));
                            }
                        }
                        //服务端控制是否展示未成年标签功能字段
                        if (config.has("underage_tips") ) {
                            AppPrefs.putString("underage_tips", config.optString("underage_tips"));
                        }
                        //未成年人标签失效弹框提示
                        if (config.has("underage_tips_expire") ) {
                            PreferenceHelper.getInstance().putString("common_key_underage_tips_expire", config.optString("underage_tips_expire"));
                        }

                        if (config.has("voip_conf")) {
                            AppPrefs.putString("voip_conf", config.optString("voip_conf"));

                        }

                        AppPrefs.putString("gift_share_price", config.optString("gift_share_price"));

                        MatchBean matchBean = new MatchBean();
                        matchBean.setMatch_enable(config.optInt("match_enable"));
                        matchBean.setVideo_match_enable(config.optInt("video_match_enable"));
                        matchBean.setAudio_match_title(config.optString("audio_match_title"));
                        matchBean.setAudio_match_desc(config.optString("audio_match_desc"));
                        matchBean.setAudio_match_num(config.optInt("audio_match_num"));
                        matchBean.setVideo_match_title(config.optString("video_match_title"));
                        matchBean.setVideo_match_desc(config.optString("video_match_desc"));
                        matchBean.setVideo_match_num(config.optInt("video_match_num"));

                        // The three rank and signsound keys go to AppPrefs, while
                        // rank_list_show_type goes to PreferenceHelper as a global string.
                        AppPrefs.putString("check_signsound", config.optString("check_signsound"));
                        AppPrefs.putString("rank_list_site", config.optString("rank_list_site"));
                        AppPrefs.putString("rank_list_site_nearlist", config.optString("rank_list_site_nearlist"));
                        PreferenceHelper.getInstance().putGlobalString("rank_rank_list_show_type", config.optString("rank_list_show_type"));

                        // Read from the top-level reply, not from config.
                        PreferenceHelper.getInstance().putGlobalString(
                                "login_KEY_REGISTER_INFO_FLAG",
                                response.optString("register_type"));
                        // my_menu and its share field are also required; a missing one throws into
                        // the catch.
                        AppPrefs.putString("my_menu_share", config.getJSONObject("my_menu").getString("share"));

                        // Arrays are stored as their JSON text, so readers must parse them again.
                        if (config.has("my_menu_new")) {
                            JSONArray my_menu_new = config.getJSONArray("my_menu_new");
                            if (my_menu_new != null) {
                                AppPrefs.putString("my_menu_new", my_menu_new.toString());
                            }
                        }

                        if (config.has("nav")) {
                            JSONArray nav = config.getJSONArray("nav");
                            if (nav != null) {
                                AppPrefs.putString("nav", nav.toString());
                            }
                        }

                        // popup_conf is reset to "" when absent, unlike the has()-checked keys
                        // that keep their previous value.
                        if (config.has("popup_conf")) {
                            String popup_conf = config.getString("popup_conf");
                            AppPrefs.putString("popup_conf", popup_conf);
                        } else {
                            AppPrefs.putString("popup_conf", "");
                        }
                        if (config.has("msglist_chatroom_show")) {
                            AppPrefs.putString("msglist_chatroom_show", config.optString("msglist_chatroom_show"));
                        }
                        if(config.has("hallid")){
                            AppPrefs.putString("hallid", config.optString("hallid"));
                        }
                        if(config.has("nearlist_cols")){
                            AppPrefs.putInt("nearlist_cols", config.optInt("nearlist_cols"));
                        }
                        if (response.has("nobility_icon")) {
                            AppPrefs.putString("nobility_icon", response.optJSONObject("nobility_icon").toString());
                        }
                        if(config.has("roomchat")){
                            AppPrefs.putString("roomchat", config.optString("roomchat"));
                        }
                        if(config.has("showlive")){
                            AppPrefs.putInt("showlive", config.optInt("showlive"));
                        }

                        // Stored under the renamed key obdario_homepage; listpackets below
                        // likewise becomes obdario_listpackets.
                        if (config.has("homepage")) {
                            AppPrefs.putString("obdario_homepage", config.optString("homepage"));
                        }
                        if (config.has("upload_signsound_desc")) {
                            AppPrefs.putString("upload_signsound_desc", config.optString("upload_signsound_desc"));
                        }
                        if (config.has("accost_expired")) {
                            // The value is multiplied by 1000 before storing, so 3600 is stored as
                            // 3600000; blog_accost_expired below is handled the same way.
                            AppPrefs.putLong("accost_expired", config.optLong("accost_expired")*1000);
                        }
                        if (config.has("blog_accost_expired")) {
                            AppPrefs.putLong("blog_accost_expired", config.optLong("blog_accost_expired")*1000);
                        }

                        if (config.has("friend_tips")) {
                            AppPrefs.putString("friend_tips", config.optString("friend_tips"));
                        }
                        if (config.has("listpackets")) {
                            AppPrefs.putString("obdario_listpackets", config.optString("listpackets"));
                        }
                        if (config.has("invite_code_enable")) {
                            AppPrefs.putInt("invite_code_enable", config.optInt("invite_code_enable"));
                        }

                        // Nested objects of regiser_conf are stored as JSON text, and its scalar
                        // fields are read with getString or optString.
                        if (config.has("regiser_conf")) {
                            JSONObject regiser_conf = config.getJSONObject("regiser_conf");

                            /**
                             * 性别提示语
                             * */
                            if (regiser_conf.has("gender_tips")) {
                                PreferenceHelper.getInstance().putString("login_KEY_KEY_CONFIG_SEX_MSG",regiser_conf.getJSONObject("gender_tips").toString());
                            }

                            /**
                             * 生日默认展示
                             * */
                            if (regiser_conf.has("default_birthday")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_BIRTHDAY_CFG",regiser_conf.getJSONObject("default_birthday").toString());
                            }
                            /**
                             * 昵称默认展示
                             * */
                            if (regiser_conf.has("default_nickname")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_NICKNAME_CFG",regiser_conf.getJSONObject("default_nickname").toString());
                            }
                            /**
                             * 邀请码默认展示
                             * */
                            if (regiser_conf.has("invitation_code")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_INVITATION_CODE_CFG",regiser_conf.getJSONObject("invitation_code").toString());
                            }
                            /**
                             * 头像上传配置
                             * */
                            if (regiser_conf.has("default_image")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_IMAGE_CFG",regiser_conf.getJSONObject("default_image").toString());
                            }
                            if (regiser_conf.has("upload_box")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_UPLOAD_BOX",regiser_conf.getString("upload_box"));
                            }
                            if (regiser_conf.has("main_title")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_MAIN_TITLE",regiser_conf.getString("main_title"));
                            }


                            // Stored under the login_KEY_CONFIG_ prefix, whereas
                            // show_third_nickname below uses common_key_.
                            if (regiser_conf.has("show_third_party")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_SHOW_THIRD_PARTY",regiser_conf.getString("show_third_party"));
                            }

                            if (regiser_conf.has("show_third_nickname")) {
                                PreferenceHelper.getInstance().putString("common_key_show_third_nickname",regiser_conf.optString("show_third_nickname"));
                            }


                            if (regiser_conf.has("sub_title")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_SUB_TITLE",regiser_conf.getString("sub_title"));
                            }

                        }

                        // For each adid entry, id, dateline and status default to "", 0 and 0 when
                        // absent, and entries with an empty id are skipped. Status 0 deletes the
                        // stored record. An unknown id is inserted and its images are requested. A
                        // known id is saved and reloaded only when its dateline changed. Example:
                        // {id "a1", dateline 100, status 1} with a stored timestamp of 100 is
                        // skipped; with a stored 90 it is saved with 100 and its images are
                        // requested again.
                        if (config.has("adid")) {
                            JSONArray array = config.getJSONArray("adid");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                String id = "";
                                long timestamp =0;
                                int status =0;
                                if (jsonObject.has("id")) {
                                    id = jsonObject.getString("id");
                                }
                                if (jsonObject.has("dateline")) {
                                    timestamp =jsonObject.getLong("dateline");
                                }
                                if (jsonObject.has("status")) {
                                    status =jsonObject.getInt("status");
                                }



                                // A new DAO is created for every entry on the database named
                                // "1000000000". The else branch below instead uses the database
                                // for the stored userid.
                                AdInfoDao dao = new AdInfoDao(
                                        UserDatabaseManager.getInstance().getDatabase("1000000000"),
                                        ApplicationBase.instance);
                                if (!StringUtils.isNullOrEmpty(id)) {
                                    if (status == 0) {
                                        dao.deleteAdInfoById(id);
                                        continue;
                                    }
                                    // New records start with failtime "0" and the entry's dateline
                                    // as their timestamp.
                                    AdInfo adInfo = dao.findAdInfoById(id);
                                    if (adInfo == null) {
                                        adInfo = new AdInfo();
                                        adInfo.setId(id);
                                        adInfo.setFailtime("0");
                                        adInfo.setTimestamp(timestamp);

                                        dao.insertAdInfo(adInfo);
                                        String[] ids = new String[] { adInfo.getId() };
                                        // Each image request covers just this one id and passes
                                        // null to AdRequestTask.
                                        new AdRequestTask(null).loadAdImages(ids);
                                    } else {
                                        if (adInfo.getTimestamp() == timestamp) {
                                            continue;
                                        }
                                        adInfo.setTimestamp(timestamp);
                                        dao.saveAdInfo(adInfo);
                                        String[] ids = new String[] { adInfo.getId() };
                                        new AdRequestTask(null).loadAdImages(ids);
                                    }
                                }
                            }
                        }else {
                            // Runs only when the adid key is absent: every ad record in the
                            // current user's database is deleted. An empty adid array deletes
                            // nothing, because the loop body never runs.
                            AdInfoDao dao = new AdInfoDao(
                                    UserDatabaseManager.getInstance().getDatabase( SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")), ApplicationBase.instance);
                            dao.deleteAll();
                        }

                        // Fields of msg_unlock and randomchat are stored under renamed keys with
                        // msg_ and chat_ prefixes; waiting_btn_show keeps its name.
                        JSONObject msg_unlock = response.optJSONObject("msg_unlock");
                        AppPrefs.putString("msg_desc", msg_unlock.optString("desc"));
                        AppPrefs.putString("msg_m", msg_unlock.optString("m"));
                        AppPrefs.putString("msg_n", msg_unlock.optString("n"));

                        JSONObject randomchat = response.optJSONObject("randomchat");
                        AppPrefs.putString("chat_mode", randomchat.optString("mode"));
                        AppPrefs.putString("chat_lock", randomchat.optString("lock"));
                        AppPrefs.putString("chat_rate", randomchat.optString("rate"));
                        AppPrefs.putString("waiting_btn_show", randomchat.optString("waiting_btn_show"));

                        String videoMatchCfg = response.optString("video_match_cfg");
                        videoMatchCfg = TextUtils.isEmpty(videoMatchCfg)?"":videoMatchCfg;
                        AppPrefs.putString("video_match_cfg", videoMatchCfg);

                        // Nested objects and arrays from here on are stored as JSON text, and each
                        // is read without a has() check.
                        AppPrefs.putString("vip_img", response.optJSONObject("vip_img").toString());
                        AppPrefs.putString("tuhao_icon", response.optString("tuhao_icon"));

                        if (response.has("refresh_time")) {
                            AppPrefs.putInt("refresh_time", response.optInt("refresh_time"));
                        }

                        if (response.has("live_refresh_time")) {
                            AppPrefs.putInt("live_refresh_time", response.optInt("live_refresh_time"));
                        }
                        /**
                         * 特权标签字段
                         * */
                        AppPrefs.putString("priv_img", response.optJSONObject("priv_img").toString());
                        AppPrefs.putString("gift_tag_img", response.optJSONObject("gift_tag_img").toString());
                        AppPrefs.putString("share_conf", response.optJSONObject("share_conf").toString());

                        // Stored under nearlist_1114, not under nearlist.
                        AppPrefs.putString("nearlist_1114", response.optJSONArray("nearlist").toString());

                        AppPrefs.putString("medal_img", response.optJSONArray("medal_img").toString());

                        // 排行榜
                        AppPrefs.putString("ranklist_type", response.optString("ranklist"));

                        AppPrefs.putString("dynamiclist_type", response.optString("blog_tabs"));

                        // min_duration and max_duration come from blog_conf.video, two levels
                        // down.
                        JSONObject video = response.optJSONObject("blog_conf")
                                .optJSONObject("video");


                        AppPrefs.putString("min_duration", video.optString("min_duration"));
                        AppPrefs.putString("max_duration", video.optString("max_duration"));
                        AppPrefs.putString("button_tabs", response.optString("button_tabs"));

                        if (response.has("live_tabs")) {
                            AppPrefs.putString("live_tabs", response.optJSONArray("live_tabs").toString());
                        }
                    } else {// 请求失败
                        // Only errno values other than 0 reach here; configLoaded is set false and
                        // nothing else is stored.
                        ApplicationBase.configLoaded = false;
                    }
                    // Runs for both success and failure errno and receives the raw body.
                    // Upgrade.update is checked right after this call, and values 1 or 2 send the
                    // task event broadcast.
                    new SchemeRouter().handleUpgradeInfo(str);
                    if (Upgrade.update == 1 || Upgrade.update == 2) {
                        AppHelper.sendTaskEventBroadcast();
                    }
                } catch (Exception e) {
                    // Exceptions from any step, including the upgrade handling, are printed and
                    // logged but never rethrown.
                    e.printStackTrace();
                    Logger.debugWithTag("UserLoginBiz", "ERROR==" + e.getLocalizedMessage());
                }
            }
        }
        // Runs even when the config request failed or threw, because the catch above does not
        // return. Only a 200 reply overwrites the stored body; otherwise the previous value stays.
        HttpNet.HttpResult oneKeyAccostResult = ApiClient.fetchOneKeyAccost();
        if (!oneKeyAccostResult.success || !(oneKeyAccostResult.code == 200)) { return; }
        AppPrefs.putString("oneKeyAccostParameters", oneKeyAccostResult.body);
    }

    /**
     * When isRiskControlEnabled(2) is true, WatchManInitTask is posted to the main looper, so it
     * runs later on the main thread rather than on the caller's. Otherwise only a debug line is
     * logged.
     */
    public static void startYidunService(){
        if(AppPrefs.isRiskControlEnabled(2)){
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new WatchManInitTask());
        }else{
            Logger.debugWithTag("UserLoginBiz", "不启动易盾 该服务");
        }
    }

    /**
     * Same pattern with isRiskControlEnabled(1) and ShuMeiInitTask: the task is posted to the main
     * looper when enabled, and otherwise only a debug line is logged.
     */
    public static void startAliRiskControl(){
        if(AppPrefs.isRiskControlEnabled(1)){
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ShuMeiInitTask());
        }else{
            Logger.debugWithTag("UserLoginBiz", "不启阿里风控 该服务");
        }
    }
}
