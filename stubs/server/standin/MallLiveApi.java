/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the mall., payment.,
 * live., activity. and share. services -- gift catalogue and gifts sent (paid from the coin
 * balance), medals (none),
 * live rooms and viewers, families, rankings from the gifts sent, ads (none) and sharing.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MallLiveApi {

    /**
     * The gift catalogue: id, name, price in coins, the colour of its picture (160 px square: the sent-gift
     * animation, GiftAnimationView, takes a bitmap wider than 100 px).
     */
    private static final String[][] GIFTS = {
            {"1", "玫瑰", "0", "F44336"}, {"2", "爱心", "10", "E91E63"}, {"3", "蛋糕", "66", "FFEB3B"}, {"4", "豪车", "520", "3F51B5"},
    };

    static void register(AppServer s) {
        // ------------------------------------------------ mall.
        s.on("/gift_list.php", r -> {
            JsonArray gifts = new JsonArray();
            for (String[] g : GIFTS) {
                gifts.add(gift(r.store, g));
            }
            if (r.params.isEmpty() || (r.param("p1").isEmpty() && r.param("p2").isEmpty() && r.param("p3").isEmpty())) {
                JsonObject o = Api.ok();
                JsonArray type = new JsonArray();
                type.add(Api.obj("key", "common", "name", "礼物", "title", "礼物"));
                o.add("type", type);
                JsonObject data = new JsonObject();
                data.add("common", gifts);
                o.add("data", data);
                o.addProperty("window_type", "0");
                return o;
            }
            return Api.list(gifts);
        });
        s.on("/send_gift.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String[] g = find(r.param("id"));
            if (g == null) {
                return Api.error(503, "该礼物暂不可送");
            }
            int number = Math.max(1, r.intParam("giftNumber", 1));
            int cost = Integer.parseInt(g[2]) * number;
            if (cost > r.me.coins) {
                // SendGiftIntentService reads 502 as "not enough coins" (CommonDialogActivity)
                return Api.error(502, "金币不足");
            }
            r.me.coins -= cost;
            Store.GiftSent sent = new Store.GiftSent();
            sent.id = r.store.nextId();
            sent.from = r.me.id;
            sent.to = r.param("userid");
            sent.giftId = g[0];
            sent.number = number;
            sent.blogId = r.param("blogId");
            sent.roomId = r.param("roomId");
            sent.time = Store.now();
            r.store.gifts.add(sent);
            JsonObject o = Api.ok("礼物已送出");
            o.addProperty("goldcoin", String.valueOf(r.me.coins));
            o.add("data", Api.obj("id", sent.id, "goldcoin", String.valueOf(r.me.coins)));
            return o;
        });
        // Medals (Store.MEDALS): owned once the gifts a user received cover the medal's gifts.
        // GetMedalListActivity: every medal of userId, MedalEntity fields
        s.on("/medal_list.php", r -> {
            if (!r.param("p2").isEmpty()) {
                // the room's medal tapped by a viewer (MedalListTask): medal p1, the gifts host p2 still
                // lacks and their price; one already lit: errno 1 with the medal
                String[] m = medal(r.param("p1"));
                if (m == null) {
                    return Api.error(1, "No such medal");
                }
                JsonObject medal = Api.obj("name", m[1], "image", medalImage(r.store, m), "id", m[0]);
                int missing = missing(r.store, m, r.param("p2"));
                JsonObject o = missing == 0 ? Api.error(1, "This medal is lit") : Api.ok();
                o.add("medal", medal);
                JsonArray gifts = new JsonArray();
                gifts.add(medalGift(r.store, m, r.param("p2")));
                o.add("gifts", gifts);
                o.addProperty("sumgold", String.valueOf(missing * Integer.parseInt(find(m[2])[2])));
                return o;
            }
            String user = r.any("userId", "p1");
            JsonArray a = new JsonArray();
            for (String[] m : Store.MEDALS) {
                a.add(medalJson(r.store, m, user));
            }
            return Api.list(a);
        });
        // UserInfoDetailActivity (GetMedalListUserAsyncTask): the medals p1 owns, with their count
        s.on("/user_medal_list.php", r -> {
            JsonArray a = new JsonArray();
            for (String[] m : Store.MEDALS) {
                if (missing(r.store, m, r.param("p1")) == 0) {
                    a.add(medalJson(r.store, m, r.param("p1")));
                }
            }
            JsonObject o = Api.list(a);
            o.addProperty("count", String.valueOf(a.size()));
            return o;
        });
        // MyMedalDialog (live room): p1's medals; it refuses one whose choose (worn) or is_own
        // (lit) is "1" ("此勋章已点亮"): the host shows a dark medal, which viewers light
        s.on("/my_medal_list.php", r -> {
            JsonArray a = new JsonArray();
            for (String[] m : Store.MEDALS) {
                a.add(medalJson(r.store, m, r.param("p1")));
            }
            return Api.list(a);
        });
        // LightMedalTask: who gets the medal (name, image, id) and the gifts still missing
        s.on("/light_medal.php", r -> {
            String[] m = medal(r.param("medalId"));
            Store.User to = r.store.user(r.param("userId"));
            if (m == null || to == null || missing(r.store, m, to.id) == 0) {
                return Api.error(1, "该勋章无法点亮");
            }
            JsonArray gifts = new JsonArray();
            gifts.add(medalGift(r.store, m, to.id));
            return Api.data(Api.obj("name", to.nickname, "image", to.avatar, "id", to.id,
                    "sumgold", String.valueOf(missing(r.store, m, to.id) * Integer.parseInt(find(m[2])[2])),
                    "gifts", gifts));
        });
        // MedalGiftListTask (one key): sends p2 the missing gifts of medal p1 from the balance;
        // 619 is "not enough coins" (recharge)
        s.on("/medal_gift_list.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            String[] m = medal(r.param("p1"));
            if (m == null || r.store.user(r.param("p2")) == null || missing(r.store, m, r.param("p2")) == 0) {
                return Api.error(1, "该勋章无法点亮");
            }
            JsonObject gift = medalGift(r.store, m, r.param("p2"));
            int number = missing(r.store, m, r.param("p2"));
            int cost = number * Integer.parseInt(find(m[2])[2]);
            if (cost > r.me.coins) {
                return Api.error(619, "金币不足");
            }
            r.me.coins -= cost;
            Store.GiftSent sent = new Store.GiftSent();
            sent.id = r.store.nextId();
            sent.from = r.me.id;
            sent.to = r.param("p2");
            sent.giftId = m[2];
            sent.number = number;
            sent.blogId = r.param("p3");
            sent.time = Store.now();
            r.store.gifts.add(sent);
            JsonArray gifts = new JsonArray();
            gifts.add(gift);
            JsonObject o = Api.data(Api.obj("gifts", gifts));
            o.addProperty("goldcoin", String.valueOf(r.me.coins));
            return o;
        });
        // MyMedalDialog: type 1 shows dark medal p2 in the user's room, type 2 takes it off
        s.on("/medal_action.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            if ("2".equals(r.param("type"))) {
                r.store.wornMedals.remove(r.me.id);
                return Api.ok();
            }
            String[] m = medal(r.param("p2"));
            if (!"1".equals(r.param("type")) || m == null || missing(r.store, m, r.me.id) == 0) {
                return Api.error(1, "此勋章已点亮");
            }
            r.store.wornMedals.put(r.me.id, m[0]);
            return Api.ok();
        });

        // ------------------------------------------------ live.
        s.on("/live_list.php", r -> {
            // LiveTypeName: "follow" the hosts I follow, "new" the newest first, others (hot,
            // recommend, private) the fullest first
            String type = r.param("LiveTypeName");
            java.util.List<Store.Room> rooms = new java.util.ArrayList<>(r.store.rooms.values());
            rooms.removeIf(room -> "follow".equals(type) && !r.store.follows.contains(r.myId() + ">" + room.owner));
            rooms.sort("new".equals(type) ? java.util.Comparator.comparingLong((Store.Room room) -> -room.time)
                    : java.util.Comparator.comparingInt((Store.Room room) -> -room.viewers.size()));
            JsonArray a = new JsonArray();
            for (Store.Room room : rooms) {
                a.add(liveJson(r, room));
            }
            return Api.list(Api.page(a, r.intParam("pagenum", 1), r.intParam("pagesize", 0)));
        });
        s.on("/room_list.php", r -> {
            JsonArray a = new JsonArray();
            for (Store.Room room : r.store.rooms.values()) {
                a.add(r.store.roomJson(room));
            }
            // the room list's title (ChatRoomListActivity: JsonParser.parseTitle)
            JsonObject o = Api.list(a);
            o.addProperty("title", "群聊");
            return o;
        });
        for (String p : new String[]{"/enter_live_room.php", "/join_live_room.php"}) {
            s.on(p, r -> {
                if (r.me == null) {
                    return Api.error(303, "未登录");
                }
                // enter: userId is the viewer, roomloveName the host to watch (empty: open my own room)
                String host = r.path.equals("/enter_live_room.php") ? r.param("roomloveName") : r.param("p1");
                if (host.isEmpty()) {
                    host = r.me.id;
                }
                Store.Room room = r.store.rooms.get(host);
                if (room == null) {
                    for (Store.Room each : r.store.rooms.values()) {
                        if (each.owner.equals(host)) {
                            room = each;
                        }
                    }
                }
                if (room == null) {
                    if (!host.isEmpty() && !host.equals(r.me.id)) {
                        return Api.error(1, "直播已结束");
                    }
                    room = new Store.Room();
                    room.id = r.store.nextId();
                    room.owner = r.me.id;
                    room.name = r.any("userName", "p2");
                    room.type = r.param("roomType");
                    room.time = Store.now();
                    r.store.rooms.put(room.id, room);
                } else if (room.kicked.contains(r.me.id)) {
                    // PlaybackActivity reads a refusal with a notice as errno 619 and its "button"
                    JsonObject refused = Api.error(619, "你已被踢出该直播间");
                    refused.add("button", Api.obj("text", "确定", "tag", ""));
                    return refused;
                } else if (!room.owner.equals(r.me.id)) {
                    room.viewers.add(r.me.id);
                }
                JsonObject json = liveJson(r, room);
                if (r.path.equals("/enter_live_room.php")) {
                    // the streaming screens decode the entered room's id (AppUtils.decode): Base64
                    json.addProperty("roomid", java.util.Base64.getEncoder().encodeToString(
                            room.id.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                }
                JsonObject o = Api.data(json);
                for (String k : json.keySet()) {
                    o.add(k, json.get(k));
                }
                return o;
            });
        }
        s.on("/send_live_event.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("roomId"));
            if (room == null) {
                return Api.error(1, "直播已结束");
            }
            room.events.add(Api.obj("userid", r.myId(), "eventId", r.param("eventId"), "time", Store.now()));
            if ("quit".equals(r.param("eventId")) || "leave".equals(r.param("eventId"))) {
                room.viewers.remove(r.myId());
            }
            if (room.owner.equals(r.myId()) && ("close".equals(r.param("eventId")) || "end".equals(r.param("eventId")))) {
                r.store.rooms.remove(room.id);
            }
            return Api.ok();
        });
        s.on("/live_anim_list.php", r -> Api.list(new JsonArray()));
        // the live list's ads (AdLiveBean: data is an object holding the banner list ad_info); none are published
        s.on("/ad_live.php", r -> {
            JsonObject o = Api.ok();
            o.add("data", Api.obj("ad_info", new JsonArray()));
            return o;
        });

        // families
        s.on("/family_string_query.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            if (r.param("p1").isEmpty()) {
                return Api.error(1, "请输入家族名称");
            }
            Store.Family f = new Store.Family();
            f.id = r.store.nextId();
            f.owner = r.me.id;
            f.name = r.param("p1");
            f.info.put("avatar", r.param("p2"));
            f.info.put("logo", r.param("p2"));
            f.members.put(r.me.id, "15");
            f.time = Store.now();
            r.store.families.put(f.id, f);
            JsonObject o = Api.ok("家族已创建");
            o.addProperty("familyid", f.id);
            o.add("data", r.store.familyJson(f, r.myId()));
            return o;
        });
        // the people one can give a gift to in a room (the gift panel's member picker, FamilyGiftMemberView):
        // key the room (type hall) or the family (type myfamily), a page of {userid, nickname, avatar, role}
        s.on("/family_hall.php", r -> {
            java.util.List<String> ids = new java.util.ArrayList<>();
            Store.Room room = r.store.rooms.get(r.param("key"));
            Store.Family family = r.store.families.get(r.param("key"));
            if ("myfamily".equals(r.param("type")) && family != null) {
                ids.addAll(family.members.keySet());
            } else if (room != null) {
                ids.add(room.owner);
                ids.addAll(room.viewers);
            }
            JsonArray a = new JsonArray();
            for (String id : ids) {
                Store.User u = r.store.user(id);
                if (u != null) {
                    a.add(Api.obj("userid", u.id, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender,
                            "role", family == null ? "0" : family.members.getOrDefault(id, "0")));
                }
            }
            return Api.list(Api.page(a, r.intParam("pageIndex", 0) + 1, r.intParam("pageSize", 0)));
        });
        // a member's rank (FamilyMemberActivity's menu): p1 the family, p2 the member, p3 the action (set: to rank p4,
        // revoked: back to member, tick: out of the family), by a rank above the member's and the one given
        s.on("/family_hall_search.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null || !f.members.containsKey(r.param("p2"))) {
                return Api.error(1, "该成员不在家族中");
            }
            int mine = Integer.parseInt(f.members.getOrDefault(r.myId(), "0"));
            int rank = "set".equals(r.param("p3")) ? r.intParam("p4", 0) : 0;
            if (mine <= Integer.parseInt(f.members.get(r.param("p2"))) || mine <= rank) {
                return Api.error(1, "没有权限");
            }
            if ("tick".equals(r.param("p3"))) {
                f.members.remove(r.param("p2"));
            } else {
                f.members.put(r.param("p2"), String.valueOf(rank));
            }
            return Api.ok("操作成功");
        });
        for (String p : new String[]{"/family_list.php", "/family_hall_list.php"}) {
            s.on(p, r -> {
                String key = r.any("key", "p1");
                JsonArray a = new JsonArray();
                for (Store.Family f : r.store.families.values()) {
                    if (!r.path.endsWith("search.php") || f.name.contains(key)) {
                        // a list row (FamilyInfo) reads prestige as a number's text with its label
                        JsonObject row = r.store.familyJson(f, r.myId());
                        row.addProperty("prestige", String.valueOf(r.store.familyGifts(f, null)));
                        row.addProperty("prestige_desc", "声望");
                        a.add(row);
                    }
                }
                return Api.list(a);
            });
        }
        // a family's members by rank (FamilyMemberActivity): p1 the family, p2 the offset and p3 the size of the
        // plain members' page; roles 15 head, 10 vice head, 5 elder, 0 member
        s.on("/family_page.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null) {
                return Api.error(1, "家族不存在");
            }
            JsonObject data = new JsonObject();
            data.add("title", Api.obj("patriarch", "族长", "vice_patriarch", "副族长", "elder", "长老", "member", "成员"));
            data.addProperty("roomid", f.id);
            JsonArray vice = new JsonArray();
            JsonArray elders = new JsonArray();
            JsonArray members = new JsonArray();
            for (Map.Entry<String, String> m : f.members.entrySet()) {
                Store.User u = r.store.user(m.getKey());
                if (u == null) {
                    continue;
                }
                JsonObject j = r.store.userJson(u, r.myId());
                j.addProperty("role", m.getValue());
                j.addProperty("dedicate", String.valueOf(r.store.familyGifts(f, m.getKey())));
                if ("15".equals(m.getValue())) {
                    data.add("patriarch", j);
                } else if ("10".equals(m.getValue())) {
                    vice.add(j);
                } else if ("5".equals(m.getValue())) {
                    elders.add(j);
                } else {
                    members.add(j);
                }
            }
            data.add("vice_patriarch", vice);
            data.add("elder", elders);
            data.add("member", SocialApi.slice(members, Math.max(r.intParam("p2", 0), 0), r.intParam("p3", 20)));
            return Api.data(data);
        });
        for (String p : new String[]{"/family_detail.php", "/family_info.php", "/family_status.php",
                "/family_level.php", "/family_bean.php"}) {
            s.on(p, r -> {
                Store.Family f = family(r);
                if (f == null) {
                    return Api.error(1, "家族不存在");
                }
                JsonObject fam = r.store.familyJson(f, r.myId());
                JsonObject o = Api.data(fam);
                for (String k : fam.keySet()) {
                    o.add(k, fam.get(k));
                }
                return o;
            });
        }
        s.on("/family_join_requests.php", r -> {
            Store.Family f = family(r);
            JsonArray a = new JsonArray();
            if (f != null) {
                for (Map.Entry<String, String> m : f.requests.entrySet()) {
                    Store.User u = r.store.user(m.getKey());
                    if (u != null) {
                        JsonObject j = r.store.userJson(u, r.myId());
                        j.addProperty("verify_text", m.getValue());
                        a.add(j);
                    }
                }
            }
            return Api.list(a);
        });
        s.on("/join_family.php", r -> {
            Store.Family f = r.store.families.get(r.param("familyId"));
            if (r.me == null || f == null) {
                return Api.error(1, "家族不存在");
            }
            if ("1".equals(f.joinConf)) {
                f.requests.put(r.me.id, r.param("verifyText"));
                return Api.ok("申请已发送");
            }
            f.members.put(r.me.id, "0");
            return Api.ok("已加入");
        });
        s.on("/modify_family_info.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null || !f.owner.equals(r.myId())) {
                return Api.error(1, "只有族长可以修改");
            }
            f.notice = r.param("p2");
            return Api.ok("已保存");
        });
        // the join rule (ApplyLimit4FamilyActivity): p1 the family, p2 the status, p3 / p4 the wealth / charm levels (-1 none)
        s.on("/set_family_join_conf.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null || !f.owner.equals(r.myId())) {
                return Api.error(1, "只有族长可以修改");
            }
            f.joinConf = r.param("p2");
            f.info.put("tuhao_level", r.param("p3"));
            f.info.put("charm_level", r.param("p4"));
            return Api.ok("保存成功");
        });
        s.on("/family_join_conf.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null) {
                return Api.error(1, "家族不存在");
            }
            return Api.data(Api.obj("status", f.joinConf, "tuhao_level", f.info.getOrDefault("tuhao_level", ""),
                    "charm_level", f.info.getOrDefault("charm_level", "")));
        });
        s.on("/set_family_role.php", r -> {
            Store.Family f = r.store.families.get(r.param("p1"));
            if (f == null || !f.owner.equals(r.myId())) {
                return Api.error(1, "只有族长可以修改");
            }
            String user = r.param("p2");
            if (f.requests.remove(user) != null || f.members.containsKey(user)) {
                f.members.put(user, r.param("p3").isEmpty() ? "0" : r.param("p3"));
            }
            return Api.ok();
        });

        // ------------------------------------------------ activity.
        for (String p : new String[]{"/ad_info.php", "/ad_video.php"}) {
            s.on(p, r -> Api.list(new JsonArray()));
        }
        s.on("/dynamic_banner.php", AdApi::banners);
        for (String p : new String[]{"/rank_list.php", "/ranking_list.php"}) {
            s.on(p, MallLiveApi::ranking);
        }
        s.on("/ranklist_top3.php", MallLiveApi::top3);

        // ------------------------------------------------ share.
        s.on("/share_config.php", MallLiveApi::shareConfig);
        s.on("/report_share_result.php", r -> {
            // a finished share (ShareUtils.reportShare): the post's share count goes up
            Store.Blog b = r.store.blogs.get(r.param("blogId"));
            if (b != null) {
                b.shares++;
            }
            return Api.ok();
        });
        for (String p : new String[]{"/share_info.php", "/gift_share_info.php"}) {
            s.on(p, r -> {
                String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
                JsonObject o = Api.data(Api.obj("title", "快来聊天", "content", "", "img", "",
                        "url", "http://share." + domain + "/redirect.php?uid=" + r.myId()));
                // ShareUtils.syncShareConfig keeps config.share_url: the page obdario://share opens
                o.add("config", Api.obj("share_url", "http://share." + domain + "/redirect.php?uid=" + r.myId()));
                return o;
            });
        }
    }

    /**
     * The share set-up (ShareUtils.syncShareConfig stores it as "shareInfo"): data is the list of channels
     * (ShareUtils.loadShareList; "type" names the channel, "share_type" 1 shares a link), config the
     * share page's texts per screen (share_dialog, keyed by the screens' "fromView": blog, live, userinfo,
     * photo), the invite link and the reward texts.
     */
    private static JsonObject shareConfig(Api.Req r) {
        String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
        String url = "http://share." + domain + "/redirect.php?uid=" + r.myId();
        JsonArray channels = new JsonArray();
        for (String type : new String[]{"weixin", "weixin_moments", "qq", "qzone", "sina_weibo"}) {
            channels.add(Api.obj("type", type, "share_type", "1", "appid", "wx_standin", "title", "快来一起聊天",
                    "body", "来和我一起聊天吧", "imgurl", "", "url", url));
        }
        JsonObject dialog = new JsonObject();
        for (String screen : new String[]{"blog", "live", "userinfo", "photo"}) {
            dialog.add(screen, Api.obj("title", "分享给好友", "content", "好友通过你的分享注册，你可获得奖励", "reward_desc", ""));
        }
        JsonObject o = Api.data(channels);
        o.add("config", Api.obj("share_url", url, "share_dialog", dialog, "invite_code", r.myId(),
                "invite_url", Api.obj("content", url),
                "share_reward", Api.obj("title", "分享奖励", "content", "分享成功可获得奖励"),
                "register_reward", Api.obj("title", "邀请奖励", "content", "好友注册后可获得奖励")));
        return o;
    }

    /** A live room as the live screens read it: on air ("connected") with its pull address, Base64 as the app decodes it. */
    private static JsonObject liveJson(Api.Req r, Store.Room room) {
        JsonObject json = r.store.roomJson(room);
        String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
        json.addProperty("status", "connected");
        json.addProperty("playurl", java.util.Base64.getEncoder().encodeToString(
                ("rtmp://live." + domain + "/live/" + room.id).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        json.addProperty("isfollow", r.store.follows.contains(r.myId() + ">" + room.owner) ? "1" : "0");
        LiveAdminApi.roleFields(r, room, json);
        if (room.owner.equals(r.myId())) {
            // the host's own room: where the streaming screen pushes to (Base64, as the app decodes it)
            json.addProperty("pushaddr", java.util.Base64.getEncoder().encodeToString(
                    ("rtmp://live." + domain + "/live/" + room.id).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            // the host's live menu (LiveMenu: key, value); "createpk" opens the PK panel (PkApi),
            // "setmedal" the medals to wear in the room (medal_action.php)
            com.google.gson.JsonArray menu = new com.google.gson.JsonArray();
            menu.add(Api.obj("key", "createpk", "value", "PK"));
            menu.add(Api.obj("key", "setmedal", "value", "勋章"));
            json.add("liver_menu", menu);
        }
        String[] worn = medal(String.valueOf(r.store.wornMedals.get(room.owner)));
        if (worn != null) {
            // the host's medal in the room's right slot (ContentFragment.setAdViews, right_5): tapped,
            // obdario://viewmedal asks what lights it
            json.add("activity_list", Api.obj("right_5", Api.obj("act_img", medalImage(r.store, worn),
                    "act_url", "obdario://viewmedal?id=" + worn[0])));
        }
        return json;
    }

    private static JsonObject gift(Store store, String[] g) {
        return Api.obj("id", g[0], "name", g[1], "desc", g[1], "type", "0", "enable", "1", "displayorder", g[0],
                "dateline", "0", "sold", "0", "image", picture(store, "gift/" + g[0] + ".png", Integer.parseInt(g[3], 16), 160), "price", g[2], "jifen", g[2], "friendly", g[2].equals("0") ? "1" : g[2],
                "is_new", "0", "tag", "", "num", "1", "multi", "1", "anim_type", "0", "allow_ask", "0",
                "allow_share", "0");
    }

    private static String[] medal(String id) {
        for (String[] m : Store.MEDALS) {
            if (m[0].equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** How many of the medal's gift the user has still to receive (0: owned). */
    private static int missing(Store store, String[] m, String user) {
        int got = 0;
        for (Store.GiftSent g : store.gifts) {
            if (g.to.equals(user) && g.giftId.equals(m[2])) {
                got += g.number;
            }
        }
        return Math.max(0, Integer.parseInt(m[3]) - got);
    }

    /** A medal as MedalEntity reads it, for user; islitup 1: gifts can light it. */
    private static JsonObject medalJson(Store store, String[] m, String user) {
        int need = Integer.parseInt(m[3]);
        int missing = missing(store, m, user);
        return Api.obj("id", m[0], "name", m[1], "desc", "收到" + need + "个" + find(m[2])[1], "image", medalImage(store, m),
                "image_lighten", medalImage(store, m), "is_own", missing == 0 ? "1" : "0", "islitup", "1",
                "percentage", String.valueOf((need - missing) * 100 / need),
                "needgolds", String.valueOf(missing * Integer.parseInt(find(m[2])[2])), "charm", m[4],
                "prestige", m[4], "choose", m[0].equals(store.wornMedals.get(user)) ? "1" : "0");
    }

    /** The medal's picture: a small PNG kept in the object store (OssApi), its address. */
    static String medalImage(Store store, String[] m) {
        return picture(store, "medal/" + m[0] + ".png", m[0].equals("1") ? 0xE91E63 : 0xFFC107, 48);
    }

    /** A solid square PNG of the colour and size kept in the object store (OssApi) under the key, its address. */
    static String picture(Store store, String key, int colour, int size) {
        synchronized (store) {
            if (!store.ossObjects.containsKey(key)) {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(new java.awt.Color(colour));
                g.fillRect(0, 0, size, size);
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                try {
                    javax.imageio.ImageIO.write(img, "png", png);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                store.ossObjects.put(key, png.toByteArray());
            }
        }
        return OssApi.url(store, key);
    }

    /** The medal's gift, num: how many are still missing. */
    private static JsonObject medalGift(Store store, String[] m, String user) {
        JsonObject g = gift(store, find(m[2]));
        g.addProperty("num", String.valueOf(missing(store, m, user)));
        return g;
    }

    static String[] find(String id) {
        for (String[] g : GIFTS) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static Store.Family family(Api.Req r) {
        Store.Family f = r.store.families.get(r.any("p1", "familyId", "key"));
        if (f == null && r.me != null) {
            for (Store.Family each : r.store.families.values()) {
                if (each.members.containsKey(r.me.id)) {
                    return each;
                }
            }
        }
        return f;
    }

    /** Wealth (coins given) or charm (gift value received), from the gifts sent. */
    private static JsonObject ranking(Api.Req r) {
        // getRankList names the list in rankType and whose it is in userId: a room (RankRoomActivity)
        // or a live host (the room's contribution list: gifts to that host).
        Store.Room room = r.store.rooms.get(r.param("userId"));
        Store.User host = room == null ? r.store.user(r.param("userId")) : null;
        boolean charm = r.any("rankType", "type").contains("charm");
        if (r.any("rankType", "type").startsWith("love")) {
            return Api.list(SocialApi.slice(lovePairs(r), r.intParam("offset", 0), r.intParam("limit", 0)));
        }
        Map<String, Integer> score = new LinkedHashMap<>();
        for (Store.GiftSent g : r.store.gifts) {
            if (room != null && !room.id.equals(g.roomId) || host != null && !host.id.equals(g.to)) {
                continue;
            }
            String who = charm ? g.to : g.from;
            String[] gift = find(g.giftId);
            int value = g.number * (gift == null ? 0 : Math.max(1, Integer.parseInt(gift[2])));
            score.merge(who, value, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(score.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray a = new JsonArray();
        int rank = 0;
        for (Map.Entry<String, Integer> e : entries) {
            Store.User u = r.store.user(e.getKey());
            if (u != null) {
                JsonObject j = r.store.userJson(u, r.myId());
                j.addProperty("rank", String.valueOf(++rank));
                j.addProperty("score", String.valueOf(e.getValue()));
                j.addProperty("friendly", String.valueOf(e.getValue()));
                // the row's points text (RankingListFragment shows description under the name)
                j.addProperty("description", (charm ? "魅力值 " : "贡献值 ") + e.getValue());
                // the amount the ranking rows and header show (RankRoomAdapter / BaseRankFragment read desc)
                j.addProperty("desc", String.valueOf(e.getValue()));
                // the live room's contribution rows and top giver ("贡献值: giftgold")
                j.addProperty("giftgold", String.valueOf(e.getValue()));
                // the row's voice signature button and its length (RankingUser.duration): the kept signsoundtime
                j.addProperty("duration", u.fields.get("signsoundtime"));
                a.add(j);
            }
        }
        return Api.list(SocialApi.slice(a, r.intParam("offset", 0), r.intParam("limit", 0)));
    }

    /**
     * The love ranking (LoveRankingListFragment): pairs of sender (from_*) and receiver, by the worth of the
     * gifts between them, with that worth as their closeness (friendly).
     */
    private static JsonArray lovePairs(Api.Req r) {
        Map<String, Integer> score = new LinkedHashMap<>();
        for (Store.GiftSent g : r.store.gifts) {
            String[] gift = find(g.giftId);
            score.merge(g.from + " " + g.to, g.number * (gift == null ? 0 : Math.max(1, Integer.parseInt(gift[2]))), Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(score.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : entries) {
            Store.User from = r.store.user(e.getKey().split(" ")[0]);
            Store.User to = r.store.user(e.getKey().split(" ")[1]);
            if (from != null && to != null) {
                JsonObject j = r.store.userJson(to, r.myId());
                j.addProperty("ranking_invisible", "0");
                j.addProperty("from_userid", from.id);
                j.addProperty("from_nickname", from.nickname);
                j.addProperty("from_avatar", from.avatar);
                j.addProperty("from_ranking_invisible", "0");
                j.addProperty("friendly", String.valueOf(e.getValue()));
                a.add(j);
            }
        }
        return a;
    }

    /**
     * The discover page's ranks row (RanklistTop3Task, RanklistTop3Bean): per list its name, title and first three
     * users (userid, avatar), as ranking_list.php ranks them.
     */
    private static JsonObject top3(Api.Req r) {
        JsonArray lists = new JsonArray();
        for (String[] type : new String[][]{{"rich", "财富榜"}, {"charm", "魅力榜"}}) {
            Api.Req one = new Api.Req();
            one.store = r.store;
            one.me = r.me;
            one.path = "/ranking_list.php";
            one.params.put("type", type[0]);
            JsonArray users = SocialApi.slice(ranking(one).getAsJsonArray("data"), 0, 3);
            JsonArray top = new JsonArray();
            for (com.google.gson.JsonElement u : users) {
                JsonObject j = u.getAsJsonObject();
                String avatar = j.get("avatar").getAsString(); // a user without one: the default picture
                top.add(Api.obj("userid", j.get("userid").getAsString(), "avatar", avatar.isEmpty() ? UserApi.menuIcon(r, "avatar") : avatar));
            }
            lists.add(Api.obj("name", type[0], "title", type[1], "data", top));
        }
        return Api.data(lists);
    }

    private MallLiveApi() {
    }
}
