/*
 * Turns server answers and saved settings into entity objects with Gson. Every answer parser first
 * builds a tree with parseTree, which logs syntax errors and returns null for blank or unparseable
 * text, then reads the payload through dataOf, arrayOf or the whole root, turning a missing
 * payload into null, an empty list or "". Icon settings are held in four maps that load fills
 * together. The getters call ensureLoaded, so the first read loads them and reset forces a reread
 * on the next read. Callers get the cached maps themselves, so changes made through them last
 * until the next load.
 */
package com.obdario.data.parser;

import com.obdario.more.entity.CallChargeSet;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的 JSON 解析。回答的形式是 {"errno":0,"content":"...","data":...}：
 * 对象取自 data（没有 data 时取整个回答），列表取自 data 数组（或 data.list / list）。
 * 图标配置（vip_img、priv_img、medal_img、nobility_icon）取自登录后保存的设置。
 */
public class JsonParser {

    /** 守护说明（加载守护信息时取自回答） */
    public static String tipsMessage = "";

    /**
     * One Gson instance per parser, reused by every conversion; the icon maps below also live on
     * the instance, so separate parser objects keep separate caches.
     */
    private final Gson gson = new Gson();

    /**
     * Icon caches filled together by load; a null in any one of them makes ensureLoaded reload all
     * four.
     */
    private Map<String, VipImage> vipImages;
    private Map<String, Map<String, VipImage>> vipImageGroups;
    private Map<String, String> medalIcons;
    private Map<String, String> nobilityIcons;

    // ------------------------------------------------------------ 基础

    private static JsonElement parseTree(String str) {
        // Blank input returns null before parsing; the text is trimmed, so whitespace or newlines
        // around an answer do not matter.
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        try {
            return com.google.gson.JsonParser.parseString(str.trim());
        } catch (Exception e) {
            // Syntax errors are logged and turned into null, so every caller treats unparseable
            // text the same as empty text.
            AppLogs.logException(e);
            return null;
        }
    }

    /**
     * 回答里的 data；没有 data 时是整个回答
     */
    private static JsonElement dataOf(String str) {
        JsonElement root = parseTree(str);
        // has() is true even for "data":null, so such an answer returns JsonNull here, not the
        // root; callers must check isJsonNull or isJsonObject.
        if (root != null && root.isJsonObject() && root.getAsJsonObject().has("data")) {
            return root.getAsJsonObject().get("data");
        }
        return root;
    }

    /**
     * Looks for the answer's list in three places, in order: data itself when it is an array, then
     * data.list, then a top-level list. For {"errno":0,"data":{"total":2},"list":[a,b]} the first
     * two checks fail and [a,b] comes from the root. When data is JSON null the method stops early
     * and gives null.
     */
    private static JsonArray arrayOf(String str) {
        JsonElement data = dataOf(str);
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonArray()) {
            return data.getAsJsonArray();
        }
        if (data.isJsonObject() && data.getAsJsonObject().has("list") && data.getAsJsonObject().get("list").isJsonArray()) {
            return data.getAsJsonObject().getAsJsonArray("list");
        }
        JsonElement root = parseTree(str);
        if (root != null && root.isJsonObject() && root.getAsJsonObject().has("list") && root.getAsJsonObject().get("list").isJsonArray()) {
            return root.getAsJsonObject().getAsJsonArray("list");
        }
        return null;
    }

    /**
     * Maps data, or the whole answer when data is absent, to cls. A data array, primitive or null
     * gives null, as does a Gson mapping error, which is logged.
     */
    private <T> T objectOf(String str, Class<T> cls) {
        JsonElement data = dataOf(str);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        try {
            return gson.fromJson(data, cls);
        } catch (Exception e) {
            AppLogs.logException(e);
            return null;
        }
    }

    /**
     * Converts each array element separately, so one malformed element is logged and dropped while
     * the others keep their order; JSON null elements are dropped as well. The result is never
     * null: when no array is found it is an empty list.
     */
    private <T> ArrayList<T> listOf(String str, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        JsonArray array = arrayOf(str);
        if (array == null) {
            return list;
        }
        for (JsonElement element : array) {
            try {
                T item = gson.fromJson(element, cls);
                if (item != null) {
                    list.add(item);
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        }
        return list;
    }

    /**
     * Returns -1 for blank or unparseable text, a missing errno, or one that is not an int. A
     * string such as "0" still gives 0, because Gson's primitive getAsInt reads numeric strings.
     */
    private static int errnoOf(String str) {
        JsonElement root = parseTree(str);
        if (root != null && root.isJsonObject() && root.getAsJsonObject().has("errno")) {
            try {
                return root.getAsJsonObject().get("errno").getAsInt();
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Reads a primitive member as text, so 5 becomes "5" and true becomes "true"; a missing
     * member, JSON null, object or array gives "".
     */
    private static String stringOf(JsonElement element, String name) {
        if (element != null && element.isJsonObject()) {
            JsonElement value = element.getAsJsonObject().get(name);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        return "";
    }

    /**
     * Unlike objectOf, this maps the whole answer, not data, so cls must mirror the outer object.
     * For {"errno":0,"data":{...}} the data fields are filled only if cls declares a data field.
     */
    public <T> T parseObject(String str, Class<T> cls) {
        JsonElement root = parseTree(str);
        if (root == null) {
            return null;
        }
        try {
            return gson.fromJson(root, cls);
        } catch (Exception e) {
            AppLogs.logException(e);
            return null;
        }
    }

    /**
     * Only errno 0 counts as success; a missing or non-numeric errno reads as -1 and fails.
     */
    public boolean isSuccess(String str) {
        return errnoOf(str) == 0;
    }

    public boolean parseRemoveResult(String str) {
        return errnoOf(str) == 0;
    }

    /**
     * Returns a ParserBase even for unparseable text; in that case errno is -1 and content is "".
     */
    public ParserBase parseResult(String str) {
        ParserBase parserBase = new ParserBase();
        JsonElement root = parseTree(str);
        parserBase.errno = errnoOf(str);
        String content = stringOf(root, "content");
        parserBase.content = content;
        return parserBase;
    }

    // ------------------------------------------------------------ 用户

    public UserInfo parseUserInfo(String str) {
        UserInfo info = objectOf(str, UserInfo.class);
        if (info != null) {
            // the answer's errno sits beside data; AppHelper.loadUserInfo reads it from the user
            info.setErrno(errnoOf(str));
        }
        return info;
    }

    public ArrayList<UserBaseInfo> parseUserBaseInfoList(String str) {
        return listOf(str, UserBaseInfo.class);
    }

    public ArrayList<UserBaseInfo> parseBlackList(String str) {
        return listOf(str, UserBaseInfo.class);
    }

    public ArrayList<UserBaseInfo> parseSimpleUserList(String str) {
        return listOf(str, UserBaseInfo.class);
    }

    public List<com.obdario.more.entity.WatchEntity> parseWatchList(String type, String str) {
        return listOf(str, com.obdario.more.entity.WatchEntity.class);
    }

    public ArrayList<UserGuardInfo> parseGuardInfoList(String type, String str) {
        return listOf(str, UserGuardInfo.class);
    }

    public ArrayList<UserGuardInfo> parseUserGuards(String userId, String str) {
        return listOf(str, UserGuardInfo.class);
    }

    /**
     * Returns null only when the text does not parse. Otherwise custom_msg, type and errno come
     * from the top level, the entries come through arrayOf, and description is read from data only
     * when data is an object.
     */
    public RecommendList parseRecommendList(String str) {
        JsonElement root = parseTree(str);
        if (root == null) {
            return null;
        }
        RecommendList recommendList = new RecommendList(stringOf(root, "custom_msg"), listOf(str, RecommendEntity.class));
        recommendList.setType(stringOf(root, "type"));
        recommendList.setErrno(errnoOf(str));
        JsonElement data = dataOf(str);
        if (data != null && data.isJsonObject()) {
            recommendList.setDescription(stringOf(data, "description"));
        }
        return recommendList;
    }

    // ------------------------------------------------------------ 列表（元素为 JSON 对象）

    private ArrayList<Object> plainList(String str) {
        ArrayList<Object> list = new ArrayList<>();
        JsonArray array = arrayOf(str);
        if (array == null) {
            return list;
        }
        // Object elements become Map<String,Object>. Other elements go through Gson's default
        // Object mapping, where JSON numbers become Double, so a count of 3 arrives as 3.0.
        Type type = new TypeToken<Map<String, Object>>() { }.getType();
        for (JsonElement element : array) {
            list.add(element.isJsonObject() ? gson.fromJson(element, type) : gson.fromJson(element, Object.class));
        }
        return list;
    }

    public ArrayList<CallChargeSet> parseCategoryList(String str) {
        return listOf(str, CallChargeSet.class);
    }

    public List<Object> parseChatList(String str) {
        return plainList(str);
    }

    /** The task lists FreeEarnCoinActivity shows: data holds one array of tasks a group (newbie, daily). */
    public List<Object> parseFreeChatList(String str) {
        List<Object> groups = new ArrayList<>();
        JsonArray array = arrayOf(str);
        if (array != null) {
            for (JsonElement group : array) {
                // Each group element becomes one ArrayList<Task>, so the result holds one list per
                // group in the answer's order; without an array the result is empty.
                groups.add(gson.fromJson(group, new TypeToken<ArrayList<com.obdario.more.entity.Task>>() { }.getType()));
            }
        }
        return groups;
    }

    /**
     * Same shape as parseFreeChatList: a list of task lists, not a flat list.
     */
    public List<Object> parseList(String str) {
        return parseFreeChatList(str);
    }

    public List<MedalEntity> parseMedalList(String str) {
        return listOf(str, MedalEntity.class);
    }

    // ------------------------------------------------------------ 礼物、金币

    public ArrayList<Gift> parseGiftList(String str) {
        return listOf(str, Gift.class);
    }

    public LinkedList<PKGiftEntity> parsePkGiftList(String str) {
        return new LinkedList<>(listOf(str, PKGiftEntity.class));
    }

    public LinkedList<PKGiftEntity> parsePKGiftList(String str) {
        return parsePkGiftList(str);
    }

    public GoldCoinJiFenEntity parseGoldCoin(String str) {
        return objectOf(str, GoldCoinJiFenEntity.class);
    }

    public GoldCoinJiFenEntity parseGoldCoinEntity(String str) {
        return objectOf(str, GoldCoinJiFenEntity.class);
    }

    public GoldCoinJiFenEntity parseGoldCoinJiFen(String str) {
        return objectOf(str, GoldCoinJiFenEntity.class);
    }

    public AdInfo parseAdInfo(String str) {
        return objectOf(str, AdInfo.class);
    }

    public QuestionMessageEntity parseQuestionMessage(String str) {
        return parseObject(str, QuestionMessageEntity.class);
    }

    public RedPacket parseRedPacket(String str) {
        return parseObject(str, RedPacket.class);
    }

    // ------------------------------------------------------------ 直播

    public ArrayList<LiveListEntity> parseLiveList(String str) {
        return listOf(str, LiveListEntity.class);
    }

    /**
     * A top-level config object takes precedence over data: for {"data":{...},"config":{...}} the
     * config part is mapped. Without it the method falls back to objectOf on data.
     */
    public LiveConfig parseLiveConfig(String str) {
        JsonElement root = parseTree(str);
        if (root != null && root.isJsonObject() && root.getAsJsonObject().has("config")
                && root.getAsJsonObject().get("config").isJsonObject()) {
            return gson.fromJson(root.getAsJsonObject().get("config"), LiveConfig.class);
        }
        return objectOf(str, LiveConfig.class);
    }

    public LiveRoomEntity parseLiveRoom(String str) {
        return objectOf(str, LiveRoomEntity.class);
    }

    public LiveRoomEntity parseRoomEntity(String str) {
        return objectOf(str, LiveRoomEntity.class);
    }

    public LiveRoomInfo parseLiveRoomInfo(String str) {
        return objectOf(str, LiveRoomInfo.class);
    }

    public LiveRoomInfo parseRoomInfo(String str) {
        return objectOf(str, LiveRoomInfo.class);
    }

    public LinkedList<LiveUsersEntity> parseLiveUsers(String str) {
        return new LinkedList<>(listOf(str, LiveUsersEntity.class));
    }

    public Micinguser parseMicingUser(String str) {
        return parseObject(str, Micinguser.class);
    }

    public PKDataEntity parsePkData(String str) {
        return parseObject(str, PKDataEntity.class);
    }

    public List<LiveAnimBean> parseLiveAnimList(String str) {
        return listOf(str, LiveAnimBean.class);
    }

    // ------------------------------------------------------------ 聊天室

    public SendBean parseSendBean(String str) {
        return objectOf(str, SendBean.class);
    }

    public RoomListBean parseRoomList(String str) {
        // the room list answer is the bean itself: {"data":[rooms],"config":{...}}
        JsonElement data = dataOf(str);
        // Only a data array triggers mapping of the whole answer; a data object is mapped on its
        // own through objectOf.
        if (data != null && data.isJsonArray()) {
            try {
                return gson.fromJson(parseTree(str), RoomListBean.class);
            } catch (Exception e) {
                AppLogs.logException(e);
                return null;
            }
        }
        return objectOf(str, RoomListBean.class);
    }

    public List<ChatRoomEntity> parseChatRoomList(String str) {
        return listOf(str, ChatRoomEntity.class);
    }

    public List<ChatRoomEntity> parseChatRooms(String str) {
        return listOf(str, ChatRoomEntity.class);
    }

    /**
     * Looks in data first, then at the top level: {"data":{"title":""},"title":"Hall"} gives
     * "Hall". Without data, dataOf already returns the root, so both lookups read the same object.
     */
    public String parseTitle(String str) {
        String title = stringOf(dataOf(str), "title");
        return title.length() > 0 ? title : stringOf(parseTree(str), "title");
    }

    public String parseRoomName(String str) {
        String name = stringOf(dataOf(str), "name");
        return name.length() > 0 ? name : stringOf(parseTree(str), "name");
    }

    /**
     * Falls back from data's show_name to parseTitle, not to a top-level show_name.
     */
    public String parseShowName(String str) {
        String name = stringOf(dataOf(str), "show_name");
        return name.length() > 0 ? name : parseTitle(str);
    }

    // ------------------------------------------------------------ 配置里的图标

    /**
     * 从保存的设置重新读取图标配置
     */
    public void load() {
        // Each call replaces all four maps. readMap turns a missing or invalid setting into an
        // empty map, so after load none of the maps is null.
        vipImages = readMap(AppPrefs.getString("vip_img", ""), new TypeToken<Map<String, VipImage>>() { }.getType());
        vipImageGroups = readMap(AppPrefs.getString("priv_img", ""), new TypeToken<Map<String, Map<String, VipImage>>>() { }.getType());
        nobilityIcons = readMap(AppPrefs.getString("nobility_icon", ""), new TypeToken<Map<String, String>>() { }.getType());
        medalIcons = new HashMap<>();
        // medal_img may be an array of entries with id and img, or a plain id-to-icon object; any
        // other shape leaves the map empty.
        JsonElement medals = parseTree(AppPrefs.getString("medal_img", ""));
        if (medals != null && medals.isJsonArray()) {
            for (JsonElement element : medals.getAsJsonArray()) {
                String id = stringOf(element, "id");
                String img = stringOf(element, "img");
                // img falls back to icon, so [{"id":"3","icon":"m.png"}] yields 3 -> m.png.
                // Entries without an id are skipped, and a repeated id keeps the later entry.
                if (img.length() == 0) {
                    img = stringOf(element, "icon");
                }
                if (id.length() > 0) {
                    medalIcons.put(id, img);
                }
            }
        } else if (medals != null && medals.isJsonObject()) {
            Map<String, String> map = readMap(medals.toString(), new TypeToken<Map<String, String>>() { }.getType());
            medalIcons.putAll(map);
        }
    }

    /**
     * Only a JSON object is mapped. Anything else, or a mapping error, yields an empty map of the
     * requested type built from "{}", so callers get a map rather than null.
     */
    private <T> T readMap(String str, Type type) {
        JsonElement element = parseTree(str);
        if (element != null && element.isJsonObject()) {
            try {
                T map = gson.fromJson(element, type);
                if (map != null) {
                    return map;
                }
            } catch (Exception e) {
                AppLogs.logException(e);
            }
        }
        return gson.fromJson("{}", type);
    }

    /**
     * Lazy loading for the getters: the first read after construction or reset loads every map,
     * and later reads reuse them until load or reset runs again.
     */
    private void ensureLoaded() {
        if (vipImages == null || vipImageGroups == null || medalIcons == null || nobilityIcons == null) {
            load();
        }
    }

    /**
     * init, prepare, execute and loadConfig each reload unconditionally, unlike the getters, which
     * load only when nothing is cached.
     */
    public void init() {
        load();
    }

    public void prepare() {
        load();
    }

    public void execute() {
        load();
    }

    public void loadConfig() {
        load();
    }

    /**
     * Forces a reload before returning the medal map, so the map reflects settings saved since the
     * last load; getMedalIconMap returns the cached one instead.
     */
    public Map<String, String> parse() {
        load();
        return medalIcons;
    }

    /**
     * Drops the caches without reading settings; the next getter call reloads them through
     * ensureLoaded.
     */
    public void reset() {
        vipImages = null;
        vipImageGroups = null;
        medalIcons = null;
        nobilityIcons = null;
    }

    public void release() {
        reset();
    }

    /**
     * Returns the cached map itself, not a copy, so edits a caller makes are seen by later getters
     * until the next load.
     */
    public Map<String, VipImage> getVipImages() {
        ensureLoaded();
        return vipImages;
    }

    public Map<String, VipImage> getVipImageMap() {
        return getVipImages();
    }

    public Map<String, Map<String, VipImage>> getVipImageGroups() {
        ensureLoaded();
        return vipImageGroups;
    }

    public Map<String, Map<String, VipImage>> getNestedVipImageMap() {
        return getVipImageGroups();
    }

    public Map<String, Map<String, VipImage>> getLevelImageMap() {
        return getVipImageGroups();
    }

    public Map<String, Map<String, VipImage>> getWealthImages() {
        return getVipImageGroups();
    }

    public Map<String, String> loadMedalIcons() {
        load();
        return medalIcons;
    }

    public Map<String, String> getMedalIconMap() {
        ensureLoaded();
        return medalIcons;
    }

    public Map<String, String> getStarImages() {
        ensureLoaded();
        return nobilityIcons;
    }

    public Map<String, String> toMap() {
        return getStarImages();
    }

    public Map<String, String> getResult() {
        return getStarImages();
    }

    /**
     * The level is matched by its String.valueOf form, so Integer 5 looks up "5" while Double 5.0
     * looks up "5.0". A null level or a missing key gives "".
     */
    public String getNobilityIcon(Object level) {
        ensureLoaded();
        String icon = level == null ? null : nobilityIcons.get(String.valueOf(level));
        return icon == null ? "" : icon;
    }

    public String getIconUrl(Object level) {
        return getNobilityIcon(level);
    }

    /**
     * Not cached: each call rereads the saved qinmiduViewConfig text and finds its list through
     * arrayOf, so a bare array, a data array or a list member all work.
     */
    public List<QinmiduViewConfig> getQinmiduViewConfigs() {
        return listOf(AppPrefs.getString("qinmiduViewConfig", ""), QinmiduViewConfig.class);
    }

    /**
     * 回答里的 content（提示文字），没有时为 ""
     */
    public static String parseContent(String str) {
        return stringOf(parseTree(str), "content");
    }

    public static String parseMessage(String str) {
        return parseContent(str);
    }
}
