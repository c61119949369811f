/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the user., setting. and
 * dis. services -- sign-up, login, verification codes, profiles, album, location, search,
 * the app's configuration (button_tabs, tabs, menus), the profile editor's options, settings, reports and feedback.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class UserApi {

    /** The key the app encrypts passwords and device data with (MyCrpty.serverCrptyEncrypt). */
    static final String PASSWORD_KEY = "CRYPTO_KEY_PLACEHOLDER";
    private static final Random RANDOM = new Random();

    /** User settings: the set_user_settings.php parameter, the name user_settings.php answers with, the default. */
    private static final String[][] SETTINGS = {
            {"p1", "video_switch", "1"}, {"p2", "msgaccept", "1"}, {"p3", "msgdetail", "1"}, {"p4", "dndenable", "0"},
            {"p5", "dndtype", "0"}, {"p6", "dndstarttime", "23:00"}, {"p7", "dndendtime", "08:00"},
            {null, "hidden_position", "0"}, {null, "invisible", "0"}, {null, "msg_style", "0"}, {null, "anonymous", "0"},
            {null, "live_invisible", "0"}, {null, "chatroom_invisible", "0"}, {null, "ranking_invisible", "0"},
            {null, "msg_price_enable", "0"}, {null, "badge_invisible", "0"}, {null, "user_count_invisible", "0"},
            {null, "user_gift_invisible", "0"},
    };

    /**
     * The privacy switches (Privacy: id, name, status "1" on), kept in the user's settings under their id:
     * the ones my own profile lists (invisible_list, SetPrivacyActivity) and the further ones
     * user_settings.php lists (more_list, InsideMoreSetActivity); update_settings.php saves them.
     */
    private static final String[][] INVISIBLE = {
            {"hidden_position", "隐藏我的位置"}, {"ranking_invisible", "在排行榜中隐身"},
            {"user_gift_invisible", "隐藏我收到的礼物"},
    };
    private static final String[][] MORE_PRIVACY = {
            {"badge_invisible", "隐藏我的勋章"}, {"user_count_invisible", "隐藏我的访客数"},
    };

    private static JsonArray privacy(Store.User u, String[][] switches) {
        JsonArray a = new JsonArray();
        for (String[] p : switches) {
            a.add(Api.obj("id", p[0], "name", p[1], "status", u.settings.getOrDefault(p[0], "0")));
        }
        return a;
    }

    /** Profile fields the app sends that the user record holds itself. */
    private static final String[] SKIP = {"userid", "token", "password", "p1", "type", "account"};

    static void register(AppServer s) {
        s.on("/check_login.php", r -> r.store.byAccount(r.param("account")) != null
                ? Api.ok() : Api.error(103, "该手机号还没有账号，请用验证码注册"));
        s.on("/login_request.php", r -> login(r, r.param("username"), r.param("password")));
        s.on("/login.php", r -> {
            if (!r.param("ticket").isEmpty()) {
                Store.User u = r.store.user(r.param("ticket"));
                return u == null ? Api.error(305, "登录已过期") : r.store.loginAnswer(u);
            }
            if (!r.param("thirdlogintype").isEmpty()) {
                // WeChat/QQ/Weibo sign-in (UserLoginAsyncTask: provider, its token, openid, unionid):
                // one account per provider and openid, made with a blank profile the first time
                String account = r.param("loginName") + ":" + r.param("thirdlogintype");
                Store.User u = r.store.byAccount(account);
                return r.store.loginAnswer(u != null ? u : r.store.createUser(account, ""));
            }
            return login(r, r.any("mobile", "loginName", "username", "account"), r.param("password"));
        });
        s.on("/register.php", UserApi::signUp);
        // WeChat sign-in (WXEntryActivity): the auth code from WeChat's answer is exchanged for a token and the openid
        s.on("/wx_access_token.php", r -> {
            String openid = r.store.wxCodes.remove(r.param("code"));
            if (openid == null) {
                return Api.error(40029, "invalid code");
            }
            JsonObject o = Api.ok();
            String token = UUID.randomUUID().toString();
            r.store.wxTokens.put(token, openid);
            o.addProperty("access_token", token);
            o.addProperty("openid", openid);
            o.addProperty("unionid", "union-" + openid);
            return o;
        });
        // the WeChat profile (OtherLoginView.getWXInfo) of the openid the token was given out for
        s.on("/wx_user_info.php", r -> {
            String openid = r.param("openid");
            JsonObject profile = r.store.wxProfiles.get(openid);
            if (!openid.equals(r.store.wxTokens.get(r.param("accesstoken"))) || profile == null) {
                return Api.error(40001, "invalid credential");
            }
            JsonObject o = Api.ok();
            profile.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
        // binding WeChat to the signed-in account to withdraw to it (MoreMyIncomeFragment): the token must be one
        // wx_access_token.php gave out for the openid
        s.on("/bind_wx_user.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            if (!r.param("wxOpenId").equals(r.store.wxTokens.get(r.param("wxToken")))) {
                return Api.error(40001, "invalid credential");
            }
            r.me.fields.put("wx_openid", r.param("wxOpenId"));
            return Api.ok();
        });
        s.on("/verify_code.php", r -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            for (String key : new String[]{r.param("imgCode"), r.param("verifycodeKey"), r.param("mobile")}) {
                if (!key.isEmpty()) {
                    r.store.verifyCodes.put(key, code);
                }
            }
            r.store.verifyCodes.put("", code);
            return Api.ok("验证码已发送");
        });
        s.on("/change_password.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String old = plain(r.param("p1"));
            if (!r.me.password.isEmpty() && !r.me.password.equals(old)) {
                return Api.error(1, "原密码错误");
            }
            r.me.password = plain(r.param("p2"));
            return Api.ok("密码已修改");
        });
        s.on("/set_mobile.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            if (!codeMatches(r, r.param("mobile"), r.param("verifyCode"))) {
                return Api.error(1, "验证码错误");
            }
            r.store.accounts.remove(r.me.account);
            r.me.account = r.param("mobile");
            r.store.accounts.put(r.me.account, r.me.id);
            if (!r.param("password").isEmpty()) {
                r.me.password = plain(r.param("password"));
            }
            return Api.ok("手机号已绑定");
        });
        // also the STS credentials AliOssHelper reads from this answer's data for its uploads (OssApi)
        s.on("/im_user_id.php", r -> Api.data(OssApi.credentials(r.store, r.me, Api.obj("userid", r.myId(), "im_userid", r.myId()))));

        // profiles
        for (String p : new String[]{"/user_info.php", "/user_profile.php", "/user_base_info.php", "/user_detail.php",
                "/userinfo.php", "/by_id.php", "/user.php", "/user_ext.php", "/query_user.php",
                "/fetch_user.php"}) {
            s.on(p, UserApi::profile);
        }
        s.on("/info.php", r -> r.me == null ? Api.error(303, "未登录") : Api.data(r.store.userJson(r.me, r.myId())));
        for (String p : new String[]{"/set_user_info.php", "/setinfo.php", "/upload_user_info.php"}) {
            s.on(p, UserApi::setInfo);
        }
        s.on("/upload_location.php", r -> {
            if (r.me != null) {
                r.me.lat = r.param("lat");
                r.me.lon = r.param("lon");
            }
            return Api.ok();
        });
        s.on("/post_user_action.php", r -> {
            if (r.me != null && r.store.user(r.param("userid")) != null) {
                r.store.visits.add(r.me.id + ">" + r.param("userid"));
            }
            return Api.ok();
        });

        // album and avatar
        s.on("/user_album.php", r -> {
            Store.User u = r.store.user(r.any("uid", "userid"));
            if (u == null) {
                u = r.me;
            }
            JsonArray a = u == null ? new JsonArray() : photos(u);
            JsonObject o = Api.list(a);
            o.add("photos", a);
            o.addProperty("avatar_share", "0");
            return o;
        });
        // the photos the profile header's banner shows after the avatar (AvatarListAsyncTask reads
        // errno and photos, and caches them for the user)
        s.on("/avatar_list.php", r -> {
            Store.User u = r.store.user(r.param("rensavioId"));
            if (u == null) {
                return Api.error(1, "用户不存在");
            }
            JsonObject o = Api.ok();
            o.add("photos", photos(u));
            return o;
        });
        s.on("/upload_album_photo.php", r -> addPhoto(r, OssApi.url(r.store, r.param("ossFileKey"))));
        s.on("/upload_photo.php", r -> addPhoto(r, fileUrl(r, r.param("p1"))));
        s.on("/upload_video.php", r -> {
            // VideoDynamicUploadTask and LiveScreenShareFragment read the address at the top
            JsonObject o = Api.data(Api.obj("url", fileUrl(r, r.param("p1"))));
            o.addProperty("url", fileUrl(r, r.param("p1")));
            return o;
        });
        s.on("/upload_oss_file.php", r -> Api.data(Api.obj("url", r.param("ossKey"), "file", r.param("fileName"))));
        s.on("/delete_photos.php", r -> {
            if (r.me != null) {
                for (String id : r.param("albumIds").split(",")) {
                    int i = r.me.photoIds.indexOf(id.trim());
                    if (i >= 0) {
                        r.me.photoIds.remove(i);
                        r.me.photos.remove(i);
                    }
                }
            }
            return Api.ok();
        });
        s.on("/sort_photos.php", r -> {
            if (r.me != null) {
                List<String> ids = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                for (String id : r.param("m_ids").split(",")) {
                    int i = r.me.photoIds.indexOf(id.trim());
                    if (i >= 0 && !ids.contains(id.trim())) {
                        ids.add(id.trim());
                        urls.add(r.me.photos.get(i));
                    }
                }
                for (int i = 0; i < r.me.photoIds.size(); i++) {
                    if (!ids.contains(r.me.photoIds.get(i))) {
                        ids.add(r.me.photoIds.get(i));
                        urls.add(r.me.photos.get(i));
                    }
                }
                r.me.photoIds.clear();
                r.me.photoIds.addAll(ids);
                r.me.photos.clear();
                r.me.photos.addAll(urls);
            }
            return Api.ok();
        });
        s.on("/upload_status.php", r -> Api.data(Api.obj("status", "1")));
        for (String p : new String[]{"/update_avatar.php", "/upload_avatar.php"}) {
            s.on(p, r -> {
                if (r.me == null) {
                    return Api.error(303, "未登录");
                }
                String avatar = r.any("avatar", "options", "card");
                if (r.files.containsKey("avatar")) {
                    avatar = fileUrl(r, r.files.get("avatar"));
                }
                r.me.avatar = OssApi.url(r.store, avatar); // an uploaded object's key becomes its address
                JsonObject o = Api.data(Api.obj("avatar", r.me.avatar));
                o.addProperty("avatar", r.me.avatar); // the avatar screens read these at the top
                o.addProperty("avatar_large", r.me.avatar);
                return o;
            });
        }

        // people lists and search
        for (String p : new String[]{"/search_user_list.php", "/user_list.php",
                "/simple_user_list.php", "/searching_result.php"}) {
            s.on(p, r -> {
                String key = r.any("keyword", "query").toLowerCase();
                List<Store.User> found = new ArrayList<>();
                for (Store.User u : r.store.users.values()) {
                    if (!u.id.equals(r.myId()) && (key.isEmpty() || u.nickname.toLowerCase().contains(key)
                            || u.id.equals(key)) && (!r.path.equals("/search_user_list.php") || matches(r, u))) {
                        found.add(u);
                    }
                }
                return Api.list(Api.page(r.store.usersJson(found, r.myId()), r.intParam("pageNo", 1),
                        r.intParam("pageSize", 0)));
            });
        }
        s.on("/search_result.php", UserApi::searchFilters);
        s.on("/code.php", r -> {
            // InviteForRedPaperActivity (InvitedEntity): the users who signed up with my id as their
            // invite code, one red packet row each (no money in them yet), their number and the money got
            JsonArray invited = new JsonArray();
            for (Store.User u : r.store.users.values()) {
                if (!r.myId().isEmpty() && r.myId().equals(u.fields.get("invite_code"))) {
                    invited.add(Api.obj("userid", u.id, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender,
                            "moneysum", "0", "packetstime", "0"));
                }
            }
            JsonObject o = Api.data(invited);
            o.addProperty("usernum", String.valueOf(invited.size()));
            o.addProperty("moneynum", "0");
            return o;
        });
        s.on("/after_bean.php", AdApi::afterBean);
        s.on("/verify_info.php", r -> Api.data(r.me == null ? Api.obj("avatar_verify", "0", "truenameverify", "0")
                : Api.obj("avatar_verify", r.me.fields.getOrDefault("avatar_verify", "0"),
                        "truenameverify", r.me.fields.getOrDefault("truenameverify", "0"))));

        // setting.
        s.on("/config.php", UserApi::config);
        s.on("/tab_config.php", UserApi::config);
        s.on("/upgrade_info.php", r -> Api.data(upgradeInfo(r)));
        s.on("/user_ext_conf.php", r -> Api.data(extConf()));
        s.on("/user_settings.php", r -> {
            JsonObject o = new JsonObject();
            for (String[] d : SETTINGS) {
                o.addProperty(d[1], r.me == null ? d[2] : r.me.settings.getOrDefault(d[1], d[2]));
            }
            if (r.me != null) {
                for (Map.Entry<String, String> e : r.me.settings.entrySet()) {
                    if (!o.has(e.getKey())) {
                        o.addProperty(e.getKey(), e.getValue());
                    }
                }
            }
            JsonObject answer = Api.data(o);
            if (r.me != null) {
                answer.addProperty("more_list", privacy(r.me, MORE_PRIVACY).toString());
            }
            return answer;
        });
        s.on("/set_user_settings.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            for (String[] d : SETTINGS) {
                if (d[0] != null && r.params.containsKey(d[0])) {
                    r.me.settings.put(d[1], r.param(d[0]));
                }
            }
            return Api.ok("已保存");
        });
        s.on("/update_settings.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            // the privacy switches: one parameter each (SaveSettingsTask's map), or in p1 a JSON object,
            // key=value pairs or one value
            for (String[][] switches : new String[][][]{INVISIBLE, MORE_PRIVACY}) {
                for (String[] p : switches) {
                    if (r.params.containsKey(p[0])) {
                        r.me.settings.put(p[0], r.param(p[0]));
                    }
                }
            }
            String v = r.param("p1");
            if (v.isEmpty()) {
                return Api.ok("已保存");
            }
            if (v.startsWith("{")) {
                try {
                    for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(v).getAsJsonObject().entrySet()) {
                        r.me.settings.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } catch (Exception e) {
                    r.me.settings.put("privacy", v);
                }
            } else if (v.contains("=")) {
                AppServer.parseForm(v, r.me.settings);
            } else {
                r.me.settings.put("privacy", v);
            }
            return Api.ok("已保存");
        });
        for (String p : new String[]{"/report.php", "/report_content.php"}) {
            s.on(p, r -> {
                JsonObject o = Api.GSON.toJsonTree(r.params).getAsJsonObject();
                o.addProperty("from", r.myId());
                r.store.reports.add(o);
                return Api.ok("举报已收到");
            });
        }
        for (String p : new String[]{"/submit_feedback.php", "/set_fanngk.php"}) {
            s.on(p, r -> {
                JsonObject o = Api.GSON.toJsonTree(r.params).getAsJsonObject();
                o.addProperty("from", r.myId());
                r.store.feedback.add(o);
                return Api.ok("感谢你的反馈");
            });
        }

        // dis.: the realm name answer carries the domain, encrypted as the app decrypts it
        s.on("dis/ddd.php", r -> {
            JsonObject o = Api.ok();
            String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
            o.addProperty("data", encrypt(domain, AppServer.SIGN_KEY));
            return o;
        });
    }

    private static JsonObject login(Api.Req r, String account, String password) {
        Store.User u = r.store.byAccount(account);
        if (u == null) {
            return Api.error(305, "该手机号没有账号");
        }
        if (!u.password.equals(plain(password)) && !u.password.equals(password)) {
            return Api.error(305, "账号或密码错误");
        }
        return r.store.loginAnswer(u);
    }

    /**
     * Sign-up: by mobile and code (answer: the new password, encrypted, which the app logs in with)
     * or by account and profile fields (answer: the login fields).
     */
    private static JsonObject signUp(Api.Req r) {
        String mobile = r.param("mobile");
        if (!mobile.isEmpty()) {
            if (!codeMatches(r, mobile, r.param("verifycode"))) {
                // not 301: VerifyCodeCallback reads 301 as "back to the login screen"
                return Api.error(1, "验证码错误");
            }
            Store.User u = r.store.byAccount(mobile);
            if (u == null) {
                u = r.store.createUser(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            }
            JsonObject o = Api.ok();
            o.addProperty("password", encrypt(u.password, PASSWORD_KEY));
            return o;
        }
        if (r.me != null) {
            // the signed-in user completing the profile (RegisterTask sends the step as account and
            // the whole UserInfo, whose fields this step leaves empty)
            r.params.values().removeIf(String::isEmpty);
            applyFields(r.me, r);
            return r.store.loginAnswer(r.me);
        }
        String account = r.any("account", "username", "loginName");
        if (account.isEmpty()) {
            return Api.error(1, "请输入账号");
        }
        if (r.store.byAccount(account) != null) {
            return Api.error(1, "该账号已存在");
        }
        Store.User u = r.store.createUser(account, plain(r.param("password")));
        applyFields(u, r);
        return r.store.loginAnswer(u);
    }

    private static JsonObject profile(Api.Req r) {
        String id = r.any("userid", "uid", "p1", "toUserid", "rensavioId");
        Store.User u = id.isEmpty() ? r.me : r.store.user(id); // no id asks for my own profile
        if (u == null) {
            return Api.error(1, "用户不存在");
        }
        if (r.me != null && !u.id.equals(r.me.id)) {
            r.store.visits.add(r.me.id + ">" + u.id);
        }
        JsonObject user = r.store.userJson(u, r.myId());
        if (u == r.me) {
            user.add("invisible_list", privacy(u, INVISIBLE));
        }
        JsonObject o = Api.data(user);
        for (Map.Entry<String, com.google.gson.JsonElement> e : user.entrySet()) {
            if (!o.has(e.getKey())) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /**
     * The filters of the search screen (NearbySearchTask2, SearchResult): query "1" the simple page, "2" the
     * advanced page, which adds the age range. Options are name and value; a range (type "2", picked from and to) has a section "min|max|unit".
     */
    private static JsonObject searchFilters(Api.Req r) {
        JsonArray gender = new JsonArray();
        gender.add(Api.obj("name", "不限", "value", "0"));
        gender.add(Api.obj("name", "男", "value", "1"));
        gender.add(Api.obj("name", "女", "value", "2"));
        JsonArray ordinary = new JsonArray();
        ordinary.add(Api.obj("key", "gender", "title", "性别", "type", "1", "options", gender));
        JsonObject data = new JsonObject();
        data.add("ordinary", ordinary);
        if ("2".equals(r.param("query"))) {
            JsonArray senior = new JsonArray();
            senior.add(Api.obj("key", "age", "title", "年龄", "type", "2", "section", "18|60|岁"));
            data.add("senior", senior);
        }
        data.addProperty("option_tips", "0");
        return Api.data(data);
    }

    /** A user meets the search's filters (the fields NearByUserFragment sends): gender 1 / 2, age "min|max". */
    private static boolean matches(Api.Req r, Store.User u) {
        String gender = r.param("gender");
        if ((gender.equals("1") || gender.equals("2")) && !gender.equals(u.gender)) {
            return false;
        }
        String[] age = r.param("age").split("\\|");
        if (age.length == 2 && age[0].matches("\\d+")) {
            int a = r.store.age(u);
            return a >= Integer.parseInt(age[0]) && (!age[1].matches("\\d+") || a <= Integer.parseInt(age[1]));
        }
        return true;
    }

    private static JsonObject setInfo(Api.Req r) {
        if (r.me == null) {
            return Api.error(303, "未登录");
        }
        String info = r.any("info", "p1");
        if (info.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(info).getAsJsonObject();
                for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) {
                    r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (Exception ignored) {
            }
        }
        applyFields(r.me, r);
        JsonObject o = Api.ok("已保存");
        o.add("data", r.store.userJson(r.me, r.myId()));
        o.addProperty("isblank", r.me.isblank());
        return o;
    }

    /** Keeps every profile field the app sent; the ones the record holds go to their places. */
    private static void applyFields(Store.User u, Api.Req r) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            switch (k) {
                case "nickname":
                case "nickName":
                    u.nickname = v;
                    break;
                case "gender":
                case "sex":
                    u.gender = v;
                    break;
                case "avatar":
                case "avatar_large": // register step 3 (RegistPhotoMainActivity) sends the avatar under this name
                    u.avatar = r.files.containsKey(k) ? fileUrl(r, v) : v;
                    break;
                case "birthday":
                    u.birthday = v;
                    break;
                case "signtext":
                case "signature":
                    u.signtext = v;
                    break;
                default:
                    boolean skip = false;
                    for (String s : SKIP) {
                        skip |= s.equals(k);
                    }
                    if (!skip && !r.files.containsKey(k)) {
                        u.fields.put(k, v);
                    }
            }
        }
    }

    /** A user's album photos, in their order, as AlbumBean / UserAlbumInfo read them. */
    private static JsonArray photos(Store.User u) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < u.photos.size(); i++) {
            a.add(Api.obj("id", Integer.parseInt(u.photoIds.get(i)), "thumb", u.photos.get(i),
                    "large", u.photos.get(i), "description", "", "praise", "0", "egg", "0",
                    "is_praise", "0", "status", "1", "share", "0", "price", "0"));
        }
        return a;
    }

    private static JsonObject addPhoto(Api.Req r, String url) {
        if (r.me == null) {
            return Api.error(303, "未登录");
        }
        if (url.isEmpty()) {
            return Api.error(1, "没有照片");
        }
        String id = r.store.nextId();
        r.me.photos.add(url);
        r.me.photoIds.add(id);
        // PhotoUploadBean.Data: id, description, status ("1" shown)
        return Api.data(Api.obj("url", url, "id", id, "albumid", id, "description", "", "status", "1"));
    }

    /** The chat. file URL of an uploaded file (served by AppServer from the store). */
    static String fileUrl(Api.Req r, String stored) {
        if (stored == null || stored.isEmpty() || !r.store.files.containsKey(stored)) {
            return stored == null ? "" : stored;
        }
        String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
        return "http://chat." + domain + "/file.php?file=" + stored + "&thumb=0";
    }

    static boolean codeMatches(Api.Req r, String mobile, String code) {
        String sent = r.store.verifyCodes.get(mobile);
        if (sent == null) {
            sent = r.store.verifyCodes.get("");
        }
        return sent != null && sent.equals(code);
    }

    /**
     * The "my" page menu groups (MeMenuBean: type, text, tag = the link a row opens, icon = the picture
     * MeMenuBinder loads for the types it has no drawable of its own for).
     */
    private static JsonArray myMenu(Api.Req r) {
        String[][][] groups = {
                {{"wallet", "我的钱包", "obdario://mycredit"}, {"income", "我的收益", "obdario://income"},
                        {"vip", "VIP", "obdario://viplist"}, {"nobility", "贵族", "obdario://buy_privilege"}},
                {{"signin", "每日签到", ""}, {"visit", "访客", ""}, {"task", "任务", "obdario://tasklist"},
                        {"verify", "认证中心", "obdario://verifycenter"},
                        {"invite", "邀请好友", "obdario://invite_for_red_paper"}, {"album", "我的相册", "obdario://myalbum"}},
                {{"settings", "设置", "obdario://settings"}, {"feedback", "意见反馈", "obdario://feedback"}},
        };
        JsonArray menu = new JsonArray();
        for (String[][] group : groups) {
            JsonArray g = new JsonArray();
            for (String[] item : group) {
                g.add(Api.obj("type", item[0], "text", item[1], "tag", item[2], "icon", menuIcon(r, item[0]),
                        "subtext", "", "newPoint", 0));
            }
            menu.add(g);
        }
        return menu;
    }

    /** Menu types MeMenuBinder (and the discover page's binders) show a loaded icon for, each with its placeholder's colour; "avatar": a user's default picture. */
    private static final String[][] MENU_ICONS = {
            {"wallet", "FF9800"}, {"income", "4CAF50"}, {"vip", "9C27B0"}, {"invite", "E91E63"}, {"album", "2196F3"},
            {"friend_blog", "00BCD4"}, {"chat_room", "3F51B5"}, {"family", "795548"}, {"ranks", "FFC107"}, {"avatar", "9E9E9E"},
            {"signin", "FF5722"}, {"verify", "009688"}};

    /** The address of the row's icon: a small solid PNG kept with the stored files (file.php); "" for types the app draws itself. */
    static String menuIcon(Api.Req r, String type) {
        for (String[] icon : MENU_ICONS) {
            if (icon[0].equals(type)) {
                String key = "menu_" + type + ".png";
                synchronized (r.store) {
                    if (!r.store.files.containsKey(key)) {
                        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
                        java.awt.Graphics g = img.getGraphics();
                        g.setColor(new java.awt.Color(Integer.parseInt(icon[1], 16)));
                        g.fillRect(0, 0, 48, 48);
                        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                        try {
                            javax.imageio.ImageIO.write(img, "png", png);
                        } catch (java.io.IOException e) {
                            throw new IllegalStateException(e);
                        }
                        r.store.files.put(key, png.toByteArray());
                    }
                }
                return fileUrl(r, key);
            }
        }
        return "";
    }

    /** The profile editor's options (UserExtConfBean): a key and its choices; the label keys (ConfData) start with "+". */
    private static final String[][] EXT_CONF = {
            {"job", "学生", "教师", "医生", "工程师", "销售", "公务员"},
            {"marriage_education", "高中及以下", "大专", "本科", "硕士", "博士"},
            {"marriage_income", "3000以下", "3000-5000", "5000-8000", "8000-12000", "12000以上"},
            {"ext_income", "3000以下", "3000-5000", "5000-8000", "8000-12000", "12000以上"},
            {"ext_weight", "45kg以下", "45-55kg", "55-65kg", "65-75kg", "75kg以上"},
            {"ext_shape", "偏瘦", "匀称", "健壮", "丰满"}, {"ext_charm_part", "眼睛", "笑容", "手", "声音"},
            {"ext_marital", "未婚", "离异", "丧偶"}, {"ext_house", "已购房", "租房", "与父母同住"},
            {"ext_car", "已购车", "未购车"}, {"ext_drink", "不喝酒", "偶尔喝", "经常喝"},
            {"ext_smoke", "不吸烟", "偶尔吸", "经常吸"}, {"ext_cookie", "不会做饭", "会做家常菜", "厨艺很好"},
            {"ext_living", "单独居住", "与父母同住", "与朋友合租"},
            {"ext_premarital_cohabitation", "接受", "不接受", "看情况"}, {"ext_appointment", "看电影", "吃饭", "逛街", "旅行"},
            {"+ext_tags", "开朗", "温柔", "幽默", "安静", "独立", "可爱"},
            {"+ext_sport", "跑步", "游泳", "篮球", "瑜伽"}, {"+ext_music", "流行", "摇滚", "民谣", "古典"},
            {"+ext_food", "火锅", "川菜", "粤菜", "甜点"}, {"+ext_movie", "喜剧", "爱情", "科幻", "动画"},
            {"+ext_book", "小说", "历史", "漫画", "诗歌"}, {"+ext_tour", "海边", "古镇", "草原", "雪山"},
    };

    private static JsonObject extConf() {
        JsonObject data = new JsonObject();
        for (String[] conf : EXT_CONF) {
            JsonArray list = new JsonArray();
            for (int i = 1; i < conf.length; i++) {
                list.add(conf[i]);
            }
            if (conf[0].startsWith("+")) {
                data.add(conf[0].substring(1), Api.obj("list", list, "max_custom_length", 8, "max_select_count", 5));
            } else {
                data.add(conf[0], list);
            }
        }
        return data;
    }

    /** The configuration the app stores after login (UserLoginBiz.fetchAndSaveConfig). */
    /** The published version when it is newer than the app's (upgrade 1 or 2 with its notes), else upgrade 0. */
    static JsonObject upgradeInfo(Api.Req r) {
        Store.Upgrade u = r.store.upgrade;
        if (u == null || compareVersions(u.version, r.version) <= 0) {
            return Api.obj("upgrade", 0, "title", "", "description", "", "download", "");
        }
        return Api.obj("upgrade", u.upgrade, "title", u.title, "description", u.description, "download", u.download);
    }

    /** Dotted version names compared part by part as numbers ("1.10" > "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject config(Api.Req r) {
        JsonObject o = Api.ok();
        JsonObject c = new JsonObject();
        c.add("first_payment", Api.obj("img", "", "url", ""));
        c.add("my_menu", Api.obj("share", "0"));
        c.add("my_menu_new", myMenu(r));
        c.add("nav", new JsonArray());
        c.add("adid", AdApi.adids(r.store));
        c.addProperty("homepage", "yinyuan");
        c.addProperty("showlive", 1);
        c.addProperty("match_enable", 1);
        c.addProperty("video_match_enable", 1);
        // the match tiles of the cards tab (MatchHeaderView): titles, and descriptions whose {num} is how many wait in each queue
        c.addProperty("audio_match_title", "语音速配");
        c.addProperty("audio_match_desc", "{num}人正在等待");
        c.addProperty("audio_match_num", r.store.audioMatchQueue.size());
        c.addProperty("video_match_title", "视频速配");
        c.addProperty("video_match_desc", "{num}人正在等待");
        c.addProperty("video_match_num", r.store.videoMatchQueue.size());
        c.addProperty("nearlist_cols", 2);
        c.addProperty("invitation_default", "邀请码（选填）"); // the hint of the nickname step's invitation code
        c.addProperty("msglist_chatroom_show", "1"); // the message list's entry to the chat rooms (聊天广场)
        // the too-few-coins dialog (CommonUtils.showRechargeDialog): 免费赚币 opens the task page, 去充值 the recharge screen
        String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
        JsonArray popupButtons = new JsonArray();
        popupButtons.add(Api.obj("status", "0", "content", "", "text", "免费赚币", "tag", "webview://http://activity." + domain + "/task.php", "button", new JsonArray()));
        popupButtons.add(Api.obj("status", "0", "content", "", "text", "去充值", "tag", "obdario://payment", "button", new JsonArray()));
        c.add("popup_conf", Api.obj("status", "10", "content", "您的金币余额不足，充值有惊喜。", "text", "", "tag", "", "button", popupButtons));
        c.add("sts_conf", OssApi.stsConf()); // upload endpoints and buckets (AliOssHelper): the object store stand-in
        // the call settings AudioChatActivity / RTCStreamingActivity read (VoipConfig): waits in seconds
        c.add("voip_conf", Api.obj("voip_enable", 1, "voip_tips", "通话中", "voip_ad", new JsonArray(),
                "limit_gold", 0, "wait_time", 60, "alert_time", 45, "video_wait_time", 60, "video_alert_time", 45));
        o.add("config", c);
        o.add("data", upgradeInfo(r));
        o.add("msg_unlock", Api.obj("desc", "", "m", "0", "n", "0"));
        o.add("randomchat", Api.obj("mode", "0", "lock", "0", "rate", "0", "waiting_btn_show", "0"));
        o.add("vip_img", new JsonObject());
        o.add("priv_img", new JsonObject());
        o.add("gift_tag_img", new JsonObject());
        o.add("share_conf", new JsonObject());
        o.add("nobility_icon", new JsonObject());
        // the nearby list types (list and card screens, one page each): every user around
        o.add("nearlist", tabs("nearby", "附近"));
        o.addProperty("nearlist_default", r.store.nearlistDefault);
        o.add("medal_img", new JsonArray());
        o.addProperty("ranklist", tabs("rich", "财富", "charm", "魅力", "love_new", "爱心").toString());
        o.addProperty("blog_tabs", tabs("new", "最新", "follow", "关注").toString());
        o.add("blog_conf", Api.obj("video", Api.obj("min_duration", "3", "max_duration", "60")));
        o.addProperty("button_tabs", tabs("yinyuan", "附近", "live", "直播", "blog", "动态", "discover", "发现",
                "message", "消息", "ranks", "排行", "my", "我的").toString());
        o.add("live_tabs", tabs("hot", "热门", "new", "最新", "follow", "关注"));
        return o;
    }

    static JsonArray tabs(String... nameTitle) {
        JsonArray a = new JsonArray();
        for (int i = 0; i + 1 < nameTitle.length; i += 2) {
            a.add(Api.obj("name", nameTitle[i], "title", nameTitle[i + 1], "type", nameTitle[i], "url", ""));
        }
        return a;
    }

    /** The password as sent: encrypted by the app (MyCrpty.serverCrptyEncrypt) or plain. */
    static String plain(String sent) {
        String d = decrypt(sent, PASSWORD_KEY);
        return d.isEmpty() ? (sent == null ? "" : sent) : d;
    }

    // AES/ECB/PKCS5 with MD5(key) as the key, hex text: the encoding the app's protocol uses.

    static String encrypt(String plain, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aesKey(key));
            byte[] out = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String decrypt(String hex, String key) {
        if (hex == null || hex.isEmpty() || hex.length() % 32 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return "";
        }
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(c.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    private UserApi() {
    }
}
