/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): link mic (co-hosting) and PK
 * battles of a live room -- viewers apply for the mic (user./pair_request.php), the host lists the
 * applicants (indexed_request.php) and accepts one (simple_request.php) or starts a PK with one
 * (six_param_request.php), the room's users with the mic and PK state (four_param.php), the PK
 * settings (live./pk_init.php) and PK gift pairs (by_two_ints.php), the end of a link or PK
 * (single_request.php), an applicant taking the application back (single_param_request.php), the
 * host's conference of an official PK (live./notify_pk_start.php, report_service_pk.php) and the
 * host's going-live defaults (default.php). The PK score of each side is the coin value of the gifts
 * sent to that side in the room since the PK started. Room tokens are made here; no media flows.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class PkApi {

    static void register(AppServer s) {
        s.on("/pair_request.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            if (room == null) {
                return Api.error(1, "直播已结束");
            }
            if (room.owner.equals(r.me.id) || room.micing.equals(r.me.id)) {
                return Api.error(1, "你已经在麦上了");
            }
            // p2 "" asks, p2 "1" confirms the application (ContentFragment's tips dialog in between)
            if (!"1".equals(r.param("p2"))) {
                return Api.ok("申请和主播连麦吗？");
            }
            room.applicants.add(r.me.id);
            return Api.ok("已申请，等待主播同意");
        });
        s.on("/single_param_request.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null || !room.applicants.remove(r.myId())) {
                return Api.error(1, "没有可取消的申请");
            }
            return Api.ok();
        });
        s.on("/indexed_request.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            JsonArray a = new JsonArray();
            if (room != null) {
                if (!room.micing.isEmpty()) {
                    a.add(liveUser(r, room.micing, 1));
                }
                for (String id : room.applicants) {
                    a.add(liveUser(r, id, 0));
                }
            }
            return Api.list(a);
        });
        s.on("/simple_request.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null || !room.owner.equals(r.myId())) {
                return Api.error(1, "只有主播可以同意");
            }
            String user = r.param("p2");
            if (!room.applicants.remove(user)) {
                return Api.error(1, "该用户没有申请");
            }
            room.micing = user;
            room.roomtoken = UUID.randomUUID().toString();
            JsonObject o = Api.ok();
            o.addProperty("roomtoken", room.roomtoken);
            return o;
        });
        s.on("/six_param_request.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null || !room.owner.equals(r.myId())) {
                return Api.error(1, "只有主播可以发起PK");
            }
            String vice = r.param("p2");
            if (room.pk != null) {
                return Api.error(1, "PK已在进行中");
            }
            if (!room.applicants.remove(vice) && !room.micing.equals(vice)) {
                return Api.error(1, "请选择申请连麦的观众");
            }
            String minutes = r.param("p3").replaceAll("[^0-9].*$", "");
            Map<String, String> pk = new HashMap<>();
            pk.put("vice", vice);
            pk.put("start", String.valueOf(Store.now()));
            pk.put("seconds", String.valueOf(60L * (minutes.isEmpty() ? 0 : Long.parseLong(minutes))));
            pk.put("title", r.param("p4"));
            pk.put("punish", r.param("p5"));
            pk.put("punishtime", r.param("p6"));
            pk.put("type", "normal");
            room.pk = pk;
            room.micing = vice;
            room.roomtoken = UUID.randomUUID().toString();
            JsonObject o = Api.ok();
            o.addProperty("roomtoken", room.roomtoken);
            return o;
        });
        s.on("/single_request.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null || (!room.owner.equals(r.myId()) && !room.micing.equals(r.myId()))) {
                return Api.error(1, "你不在麦上");
            }
            room.micing = "";
            room.roomtoken = "";
            room.pk = null;
            return Api.ok();
        });
        for (String p : new String[]{"/notify_pk_start.php", "/report_service_pk.php"}) {
            s.on(p, r -> {
                Store.Room room = r.store.rooms.get(r.param("liveRoomId"));
                if (room == null || room.pk == null) {
                    return Api.error(1, "这个房间没有PK");
                }
                room.pk.put("joined_" + r.param("userid"), String.valueOf(Store.now()));
                return Api.ok();
            });
        }
        s.on("/four_param.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            JsonArray a = new JsonArray();
            if (room == null) {
                return Api.list(a);
            }
            for (String id : room.viewers) {
                a.add(liveUser(r, id, id.equals(room.micing) ? 1 : 0));
            }
            JsonObject o = Api.list(SocialApi.slice(a, r.intParam("p2", 0), r.intParam("p3", 0)));
            o.addProperty("applimic", String.valueOf(room.applicants.size()));
            if (room.pk != null) {
                long left = Math.max(0, Long.parseLong(room.pk.get("seconds")) - (Store.now() - Long.parseLong(room.pk.get("start"))));
                o.add("pkdata", Api.obj("pktype", room.pk.get("type"), "pktimelong", String.valueOf(left),
                        "liveuser", micUser(r, room, room.owner), "micinguser", micUser(r, room, room.pk.get("vice"))));
            } else if (!room.micing.isEmpty()) {
                o.add("micinguser", micUser(r, room, room.micing));
            }
            return o;
        });
        s.on("/pk_init.php", r -> Api.data(Api.obj(
                "pktimes", strings("10", "20", "30"),
                "punishs", strings("唱一首歌", "无"),
                "punishtimes", strings("1", "3", "5"),
                "titles", strings("谁唱得最好", "无"))));
        s.on("/by_two_ints.php", r -> {
            // PK gift pairs from the catalogue (MallLiveApi): gift a for the host's side, b for the other
            String[][] pairs = {{"2", "3"}, {"1", "4"}};
            JsonArray a = new JsonArray();
            for (String[] p : pairs) {
                String[] ga = MallLiveApi.find(p[0]);
                String[] gb = MallLiveApi.find(p[1]);
                a.add(Api.obj("id_a", ga[0], "id_b", gb[0], "name_a", ga[1], "name_b", gb[1], "image_a", "", "image_b", ""));
            }
            return Api.list(SocialApi.slice(a, r.intParam("p1", 0), r.intParam("p2", 0)));
        });
        s.on("/default.php", r -> {
            String domain = AppServer.current() == null ? AppServer.HOST : AppServer.current().domain();
            JsonObject share = Api.obj("title", "{anchor_name}正在直播", "body", "快来围观", "imgurl", "",
                    "url", "http://share." + domain + "/redirect.php?uid={from_userid}&anchor={anchor_userid}&roomid={roomid}");
            return Api.data(Api.obj("address", "", "isverifyed", r.me == null ? "0" : r.me.fields.getOrDefault("truenameverify", "0"), "live_share_main", share, "live_share_user", share));
        });
    }

    /** A row of the room's user and applicant lists (LiveUsersEntity): status 1 = on the mic. */
    private static JsonObject liveUser(Api.Req r, String id, int status) {
        Store.User u = r.store.user(id);
        return Api.obj("userid", id, "nickname", u == null ? "" : u.nickname, "username", u == null ? "" : u.account,
                "avatar", u == null ? "" : u.avatar, "gender", u == null ? "" : u.gender, "status", status, "can_pk", 1);
    }

    /** One side of the mic / PK (Micinguser): its PK score is the value of the gifts sent to it since the PK began. */
    private static JsonObject micUser(Api.Req r, Store.Room room, String id) {
        Store.User u = r.store.user(id);
        long value = 0;
        if (room.pk != null) {
            long start = Long.parseLong(room.pk.get("start"));
            for (Store.GiftSent g : r.store.gifts) {
                String[] gift = MallLiveApi.find(g.giftId);
                if (room.id.equals(g.roomId) && id.equals(g.to) && g.time >= start && gift != null) {
                    value += (long) g.number * Integer.parseInt(gift[2]);
                }
            }
        }
        return Api.obj("userid", id, "nickname", u == null ? "" : u.nickname, "avatar", u == null ? "" : u.avatar,
                "xingguang_value", "0", "pkvalue", String.valueOf(value));
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private PkApi() {
    }
}
