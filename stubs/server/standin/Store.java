/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): what the app has sent,
 * kept in memory -- accounts and profiles, messages, posts with comments and likes, follows,
 * blacklist, gifts, rooms, families, settings, uploaded files.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public static class User {
        public String id;
        public String account = "";
        public String password = "";
        public String token = "";
        public String nickname = "";
        /** "1" man, "2" woman (the app reads gender != 1 as a girl). */
        public String gender = "1";
        public String avatar = "";
        public String birthday = "";
        public String signtext = "";
        public String lat = "";
        public String lon = "";
        public long registertime;
        public long lastlogin;
        public int coins;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<String> photos = new ArrayList<>();
        /** The album ids of the photos, in the same order. */
        public final List<String> photoIds = new ArrayList<>();
        public final Map<String, String> settings = new LinkedHashMap<>();

        /** isblank: 1 while the profile (gender and nickname) is not filled in. */
        public String isblank() {
            return nickname.isEmpty() ? "1" : "0";
        }
    }

    public static class Message {
        public String id;
        public String from;
        public String to;
        public String chatId;
        public String body;
        public String extra;
        public long time;
    }

    public static class Comment {
        public String id;
        public String blogId;
        public String userid;
        public String toUserid = "";
        public String content;
        public long time;
    }

    public static class Blog {
        public String id;
        public String userid;
        public String type = "1";
        public String content = "";
        public String title = "";
        public String topic = "";
        public String video = "";
        public String sound = "";
        /** The voice's length in seconds (soundTime of blog_publish.php). */
        public String soundTime = "";
        public String address = "";
        public final List<String> pics = new ArrayList<>();
        public final Set<String> praises = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public int shares;
        public long time;
        /** The picture size the publish gave (width and height of blog_publish.php; "0" when not known). */
        public String width = "0";
        public String height = "0";
    }

    /** A feed topic (obdario://blog_publish?topic_type=): its poster page's head. */
    public static class Topic {
        public String type;
        public String title = "";
        public String slogan = "";
        public String pic = "";
    }

    public static class GiftSent {
        public String id;
        public String from;
        public String to;
        public String giftId;
        public int number;
        public String blogId = "";
        public String roomId = "";
        public long time;
        /** A gift paid through send_gift.php whose message in its room has come (ChatRoomApi.give). */
        public boolean announced;
    }

    public static class Room {
        public String id;
        public String owner;
        public String name = "";
        public String type = "";
        public final Set<String> viewers = new LinkedHashSet<>();
        public final List<JsonObject> events = new ArrayList<>();
        /** Chat messages sent in the room, oldest first, as the history reads them: fromid, msgcontent (ChatRoomApi). */
        public final List<JsonObject> messages = new ArrayList<>();
        public long time;
        /** Link mic and PK (PkApi): who applied for the mic, who is on it, and the PK running (null: none). */
        public final Set<String> applicants = new LinkedHashSet<>();
        public String micing = "";
        public String roomtoken = "";
        public Map<String, String> pk;
        /** Moderation (LiveAdminApi): the host's room controllers (场控) and the users kicked out. */
        public final Set<String> controllers = new LinkedHashSet<>();
        public final Set<String> kicked = new LinkedHashSet<>();
    }

    public static class Family {
        public String id;
        public String owner;
        public String name = "";
        public String notice = "";
        public String joinConf = "0";
        public final Map<String, String> members = new LinkedHashMap<>();
        public final Map<String, String> requests = new LinkedHashMap<>();
        public final Map<String, String> info = new LinkedHashMap<>();
        public long time;
    }

    /** A published app version: upgrade 1 offers it, 2 forces it. */
    public static class Upgrade {
        public String version = "";
        public int upgrade = 1;
        public String title = "";
        public String description = "";
        public String download = "";
    }

    /** Profile fields the app reads as lists, objects or numbers (UserInfo, UserBaseInfo), never as plain text. */
    static final Set<String> STRUCTURED = new java.util.HashSet<>(java.util.Arrays.asList(
            "activity_list", "apiRetryCount", "baseinfo", "car", "charm_honor", "ext_book", "ext_food", "ext_hobbys",
            "ext_movie", "ext_music", "ext_sport", "ext_tags", "ext_tour", "family", "from_type", "information",
            "intimacy_conf", "invisible_conf", "invisible_list", "isPlaying", "marriage_conditions", "message_tips",
            "nobility_info", "photos", "send_message_popup", "tuhao_honor", "universityBean", "voip_switch",
            "watch_angle", "watchangle", "xingguang", "zhouxing"));

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> accounts = new HashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<String, Blog> blogs = new LinkedHashMap<>();
    /** The feed's topics by type. */
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    /** "a>b": a follows b. */
    public final Set<String> follows = new LinkedHashSet<>();
    /** "a>b": a blocked b. */
    public final Set<String> blacklist = new LinkedHashSet<>();
    /** When each blacklist entry was made (epoch seconds). */
    public final Map<String, Long> blockTimes = new HashMap<>();
    /** "a>b": a visited b's page. */
    public final List<String> visits = new ArrayList<>();
    public final Map<String, String> remarks = new HashMap<>();
    public final List<GiftSent> gifts = new ArrayList<>();
    /**
     * The medal catalogue: id, name, the gift that lights it, how many of that gift a user must
     * receive, prestige it adds. A user owns a medal once the gifts received cover it.
     */
    static final String[][] MEDALS = {
            {"1", "玫瑰勋章", "1", "10", "5"}, {"2", "真心勋章", "2", "5", "20"},
    };
    /** The medal each user wears in their live room (medal_action.php). */
    public final Map<String, String> wornMedals = new HashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final Map<String, Family> families = new LinkedHashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Orders the app created (order.php): order_id, userid, product_id, paymode, num, amount, status (stays "unpaid" unless a test sets "paid"). */
    public final List<JsonObject> orders = new ArrayList<>();
    public final Map<String, String> verifyCodes = new HashMap<>();
    /** How the nearby tab opens for a user who has not chosen (config nearlist_default): "list", else the cards. */
    public String nearlistDefault = "list";
    /** WeChat sign-in: the auth codes WeChat has handed out (code -> openid), each taken once by wx_access_token.php. */
    public final Map<String, String> wxCodes = new HashMap<>();
    /** WeChat sign-in: the access tokens wx_access_token.php gave out (token -> openid), and WeChat's profile of each
     *  openid (nickname, sex, headimgurl) that wx_user_info.php answers to its token. */
    public final Map<String, String> wxTokens = new HashMap<>();
    public final Map<String, JsonObject> wxProfiles = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** User ids waiting in the random voice match queue (searching_result.php) and the video one. */
    public final Set<String> audioMatchQueue = new LinkedHashSet<>();
    public final Set<String> videoMatchQueue = new LinkedHashSet<>();
    /** The newest published version; null while none is published. */
    public volatile Upgrade upgrade;
    long seq = 1000;
    private long nextUserId = 100000;
    /** The app's official helper account (the secretary, id 8000): found by its id as any user, listed among none. */
    public final User secretary = new User();

    {
        secretary.id = "8000";
        secretary.nickname = "小秘书";
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A time (epoch seconds) as the feed, comment and notice rows show a "dateline": "刚刚", "5分钟前", "2小时前" or the date. */
    static String dateline(long time) {
        long ago = now() - time;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(time * 1000L));
    }

    public synchronized User createUser(String account, String password) {
        User u = new User();
        u.id = String.valueOf(++nextUserId);
        u.account = account == null ? "" : account;
        u.password = password == null ? "" : password;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.registertime = now();
        users.put(u.id, u);
        if (!u.account.isEmpty()) {
            accounts.put(u.account, u.id);
        }
        return u;
    }

    public User byAccount(String account) {
        String id = accounts.get(account == null ? "" : account);
        return id == null ? null : users.get(id);
    }

    public User user(String id) {
        String key = id == null ? "" : id.trim();
        return secretary.id.equals(key) ? secretary : users.get(key);
    }

    boolean follows(String a, String b) {
        return follows.contains(a + ">" + b);
    }

    int age(User u) {
        try {
            int year = Integer.parseInt(u.birthday.substring(0, 4));
            return java.time.LocalDate.now().getYear() - year;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The login answer fields (userid, token, isblank, gender, avatar). */
    JsonObject loginAnswer(User u) {
        u.lastlogin = now();
        JsonObject o = Api.ok();
        o.addProperty("userid", u.id);
        o.addProperty("token", u.token);
        o.addProperty("isblank", u.isblank());
        o.addProperty("gender", u.gender);
        o.addProperty("avatar", u.avatar);
        o.addProperty("nickname", u.nickname);
        // messages over the IM (NIM) and calls over SIP: type 3 (IM sends and receives, SIP receives)
        o.addProperty("im_type", "3");
        return o;
    }

    /** A user as the list entries and profile screens read it (UserBaseInfo / UserInfo fields). */
    JsonObject userJson(User u, String viewer) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : u.fields.entrySet()) {
            String v = e.getValue();
            if (!STRUCTURED.contains(e.getKey())) {
                o.addProperty(e.getKey(), v);
            } else if (v.startsWith("[") || v.startsWith("{")) {
                // a list or object field of the profile: kept as the JSON the app sent
                try {
                    o.add(e.getKey(), com.google.gson.JsonParser.parseString(v));
                } catch (Exception ignored) {
                }
            }
        }
        // the profile's 兴趣爱好 (ext_hobbys, ClazzTagBean): each saved hobby, typed by its list's key as LabelBinderNew colours it
        JsonArray hobbys = new JsonArray();
        for (String k : new String[] {"ext_sport", "ext_music", "ext_food", "ext_movie", "ext_book", "ext_tour"}) {
            for (com.google.gson.JsonElement h : o.get(k) instanceof JsonArray ? o.getAsJsonArray(k) : new JsonArray()) {
                hobbys.add(Api.obj("name", h.getAsString(), "type", k));
            }
        }
        o.add("ext_hobbys", hobbys);
        o.addProperty("userid", u.id);
        o.addProperty("username", u.account);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("gender", u.gender);
        o.addProperty("sex", u.gender);
        o.addProperty("age", String.valueOf(age(u)));
        o.addProperty("birthday", u.birthday);
        o.addProperty("signtext", u.signtext);
        o.addProperty("registertime", u.registertime);
        o.addProperty("lastlogin", String.valueOf(u.lastlogin));
        o.addProperty("dateline", String.valueOf(u.registertime));
        o.addProperty("isfollowed", viewer != null && follows(viewer, u.id) ? "1" : "0");
        if (!o.has("nobility_info")) { // every profile names its noble level (MyNobleActivity reads it unchecked): 0, none
            o.add("nobility_info", Api.obj("nobility_level", "0"));
        }
        o.addProperty("remark", viewer == null ? "" : remarks.getOrDefault(viewer + ">" + u.id, ""));
        // UserInfo's counts: followers (fans), following, friend_num (mutual follows)
        o.addProperty("followers", String.valueOf(count(">" + u.id)));
        o.addProperty("following", String.valueOf(count(u.id + ">")));
        o.addProperty("friend_num", String.valueOf(mutual(u.id)));
        o.addProperty("gold", String.valueOf(u.coins));
        o.addProperty("coins", String.valueOf(u.coins));
        JsonArray photos = new JsonArray();
        for (String p : u.photos) {
            photos.add(p);
        }
        o.add("photos", photos);
        return o;
    }

    private int mutual(String id) {
        int n = 0;
        for (String f : follows) {
            if (f.startsWith(id + ">") && follows.contains(f.substring(id.length() + 1) + ">" + id)) {
                n++;
            }
        }
        return n;
    }

    private int count(String part) {
        int n = 0;
        for (String f : follows) {
            if (part.startsWith(">") ? f.endsWith(part) : f.startsWith(part)) {
                n++;
            }
        }
        return n;
    }

    JsonArray usersJson(Iterable<User> list, String viewer) {
        JsonArray a = new JsonArray();
        for (User u : list) {
            if (u != null) {
                a.add(userJson(u, viewer));
            }
        }
        return a;
    }

    JsonObject messageJson(Message m) {
        User from = user(m.from);
        return Api.obj("id", m.id, "msgid", m.id, "chatid", m.chatId, "fromuserid", m.from, "touserid", m.to,
                "userid", m.from, "nickname", from == null ? "" : from.nickname,
                "avatar", from == null ? "" : from.avatar, "body", m.body, "message", m.body,
                "content", m.body, "extra", m.extra == null ? "" : m.extra, "dateline", String.valueOf(m.time),
                "time_str", String.valueOf(m.time));
    }

    JsonObject commentJson(Comment c) {
        User u = user(c.userid);
        User to = user(c.toUserid);
        return Api.obj("id", c.id, "comment_id", c.id, "blog_id", c.blogId, "userid", c.userid,
                "nickname", u == null ? "" : u.nickname, "avatar", u == null ? "" : u.avatar,
                "gender", u == null ? "" : u.gender, "avatar_verify", "0", "vip_level", "0",
                "replyto_userid", c.toUserid, "replyto_nickname", to == null ? "" : to.nickname,
                "content", c.content, "dateline", dateline(c.time));
    }

    /** A post as BlogEntity reads it. */
    JsonObject blogJson(Blog b, String viewer) {
        User u = user(b.userid);
        JsonArray pics = new JsonArray();
        for (String p : b.pics) {
            pics.add(Api.obj("thumb", p, "large", p));
        }
        JsonArray comments = new JsonArray();
        for (Comment c : b.comments) {
            comments.add(commentJson(c));
        }
        int gifts = 0;
        for (GiftSent g : this.gifts) {
            if (b.id.equals(g.blogId)) {
                gifts += g.number;
            }
        }
        boolean praised = viewer != null && b.praises.contains(viewer);
        JsonObject o = Api.obj("id", b.id, "blog_id", b.id, "userid", b.userid,
                "nickname", u == null ? "" : u.nickname, "avatar", u == null ? "" : u.avatar,
                "gender", u == null ? "" : u.gender, "age", u == null ? "" : String.valueOf(age(u)),
                "avatar_verify", "0", "truenameverify", "0", "nobility_level", "0",
                "registertime", u == null ? "" : String.valueOf(u.registertime),
                "isfollowed", viewer != null && follows(viewer, b.userid) ? "1" : "0",
                "type", b.type, "title", b.title, "description", b.content, "topicType", b.topic,
                "dateline", dateline(b.time), "publictime", b.time, "pic_nums", b.pics.size(),
                "video_url", b.video, "video_time", "", "sound", b.sound, "soundtime", b.soundTime,
                "address", b.address, "comments", String.valueOf(b.comments.size()),
                "praises", String.valueOf(b.praises.size()), "is_praise", praised ? "1" : "0",
                "gifts", String.valueOf(gifts), "hot", "0", "shares", String.valueOf(b.shares),
                "sharetotal", String.valueOf(b.shares), "in_audit", "0");
        o.add("pictures", pics);
        o.add("picture_size", Api.obj("width", b.width, "height", b.height));
        o.add("comment_list", comments);
        // what the share buttons send: the post's page on the share. service
        String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
        o.add("share", Api.obj("blog_id", b.id, "title", (u == null ? "" : u.nickname) + "的动态",
                "body", b.content, "imgurl", b.pics.isEmpty() ? (u == null ? "" : u.avatar) : b.pics.get(0),
                "url", "http://share." + domain + "/redirect.php?blog_id=" + b.id));
        return o;
    }

    JsonObject roomJson(Room r) {
        User u = user(r.owner);
        return Api.obj("roomid", r.id, "id", r.id, "roomname", r.name, "userid", r.owner,
                "username", u == null ? "" : u.account, "nickname", u == null ? "" : u.nickname,
                "avatar", u == null ? "" : u.avatar, "pic", u == null ? "" : u.avatar,
                "sex", u == null ? "" : u.gender, "usernum", String.valueOf(r.viewers.size()),
                "status", "1", "type", r.type, "dateline", String.valueOf(r.time),
                "room_id", r.id, "name", r.name, "count", String.valueOf(r.viewers.size()),
                // the chat room list row (ChatRoomEntity): head count against the room's capacity, entry tips
                "users", Api.obj("count", String.valueOf(r.viewers.size()), "max", "500", "color", "#ff5a5a"),
                "tips", Api.obj("time", "", "title", "", "description", ""),
                "group_key", r.id);
    }

    JsonObject familyJson(Family f, String viewer) {
        User u = user(f.owner);
        JsonObject o = Api.obj("id", f.id, "family_id", f.id, "familyid", f.id, "name", f.name,
                "family_name", f.name, "notice", f.notice, "userid", f.owner,
                "owner_nickname", u == null ? "" : u.nickname, "member_num", String.valueOf(f.members.size()),
                "patriarch_nickname", u == null ? "" : u.nickname, "membercount", String.valueOf(f.members.size()),
                "introduce", f.notice, "in_family", f.members.containsKey(viewer) ? "1" : "0",
                "join_conf", f.joinConf, "is_member", f.members.containsKey(viewer) ? "1" : "0",
                "role", f.members.getOrDefault(viewer, ""), "dateline", String.valueOf(f.time));
        for (Map.Entry<String, String> e : f.info.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    /** The worth of the gifts given in a family's room (its id), counted as the rankings count it; by one member, or by all when from is null. */
    int familyGifts(Family f, String from) {
        int worth = 0;
        for (GiftSent g : gifts) {
            String[] gift = MallLiveApi.find(g.giftId);
            if (f.id.equals(g.roomId) && (from == null || from.equals(g.from))) {
                worth += g.number * (gift == null ? 0 : Math.max(1, Integer.parseInt(gift[2])));
            }
        }
        return worth;
    }

    /** A red packet (param_request.php): its coins, taken from the sender, are shared out among count openers. */
    public static class RedPacket {
        public String id;
        public String from;
        /** The live room (or the chat partner / chat room) it was sent to, and where from: live, chat, room, family. */
        public String roomId = "";
        public String comeFrom = "";
        public String remark = "";
        public int coins;
        public int count;
        public long time;
        /** Opener's user id -> the coins they got, in the order they opened it. */
        public final Map<String, Integer> opened = new LinkedHashMap<>();
    }

    public final Map<String, RedPacket> redPackets = new LinkedHashMap<>();

    /** The object store stand-in (OssApi): uploaded objects by key, and the STS access key ids issued, with their secret and token. */
    public final Map<String, byte[]> ossObjects = new LinkedHashMap<>();
    public final Map<String, String[]> ossKeys = new HashMap<>();

    /** A guard (守护): guard guards ward; coins spent on it and whether it is anonymous ("1"). */
    public static class Guard {
        public String guard;
        public String ward;
        public int coins;
        public String anonymity = "0";
        public long time;
    }

    /** The current guard of each user, by the ward's id (GuardApi); ended guards as "guard>ward". */
    public final Map<String, Guard> guards = new LinkedHashMap<>();
    public final Set<String> guardsEnded = new LinkedHashSet<>();

    /** A real-name check (VerifyApi): ID photos by kind (1 front, 2 back, 3 in hand), the details sent, the Zhima biz_no and its state. */
    public static class IdCheck {
        public final Map<Integer, String> photos = new LinkedHashMap<>();
        public String name = "";
        public String idNo = "";
        public String phone = "";
        public String bizNo = "";
        /** "" nothing sent, "pending" waiting for Alipay's certification, "passed" certified. */
        public String state = "";
    }

    /** Real-name checks by user id (VerifyApi). */
    public final Map<String, IdCheck> idChecks = new HashMap<>();

    /** The photo each user sent for avatar (real person) verification, as its name in files (AvatarVerifyApi). */
    public final Map<String, String> avatarVerifyPhotos = new HashMap<>();

    /**
     * An ad the operator published (AdApi; the config's adid list, activity./ad.php): "image" (src, href) or "html"
     * (url) style, shown for duration seconds between startTime and endTime (seconds); showFront "0" on the start
     * screen, "1" over the main tabs. status 0 withdraws it; dateline changes when it is edited.
     */
    public static class Ad {
        public String id = "";
        public String style = "html";
        public String url = "";
        public String src = "";
        public String href = "";
        public String content = "";
        public String duration = "0";
        public String showFront = "1";
        public long startTime;
        public long endTime;
        public int status = 1;
        public long dateline;
    }

    /** Published ads by id (AdApi). */
    public final Map<String, Ad> ads = new LinkedHashMap<>();

    /**
     * The prompts the after-login settings (AdApi, user./after_bean.php, AfterBean.quit_popup) offer on leaving the
     * app: type "unread_messages", "match_video", "match_voice" or "other", its text and the seconds between two.
     */
    public static class QuitPopup {
        public String type = "other";
        public String desc = "";
        public String timeInterval = "0";
    }

    /** The quit prompts, in the order the app tries them. */
    public final List<QuitPopup> quitPopups = new ArrayList<>();

    /**
     * The prompt to upload an avatar (after_bean.php upload_avatar_popup, MeActivity.onResume): offered ("1") to a
     * user without an avatar, at most once in intervalTime seconds, with its picture and slogan.
     */
    public static class AvatarPopup {
        public String isEject = "1";
        public String intervalTime = "86400";
        public String imgUrl = "";
        public String slogan = "上传真实头像，让更多人认识你";
    }

    public final AvatarPopup avatarPopup = new AvatarPopup();

    /**
     * The voice signature screen's settings (singsound_conf.php, SingsoundConfBean): texts to read aloud
     * (title, text, slogan), the longest and shortest recording in seconds, and whether "换一个" shows ("1").
     */
    public final List<String[]> signSoundExamples = new ArrayList<>(List.of(
            new String[]{"自我介绍", "大家好，我喜欢旅行和音乐，周末常去爬山，希望认识有趣的你。", "用声音介绍自己"},
            new String[]{"读一首诗", "床前明月光，疑是地上霜。举头望明月，低头思故乡。", "用声音打动人心"},
            new String[]{"说说心愿", "我希望今年能学会做饭，也希望找到一个愿意陪我吃饭的人。", "说出你的心愿"}));
    public String signSoundMaxTime = "60";
    public String signSoundMinTime = "5";
    public String signSoundNextButton = "1";

    /** What the recommendation window offers (recommend_list.php "type"): "sendmsg" greets, "follow" follows. */
    public String recommendType = "sendmsg";
}
