/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): moderating a live room -- the
 * user card of someone in a room (user./load_two_param.php: p1 user, p2 room) with whether they are
 * the room's controller (场控), the host naming or dropping a controller of the room the host runs
 * (user./query_type.php: type "add" or "delete", str the user), kicking a user out (friend./kick_out.php:
 * p1 room, p2 user; the host or a controller may, nobody may kick the host) and a patrol admin
 * (profile field live_role "1") closing a room for a while (live./live_manager_choose.php: userId the
 * room, tp a reason of the list patrol admins get with the room, or hour 24 / 999 (for ever) with a typed
 * remark). Rooms keep their controllers and who was kicked out; a kicked user cannot join that room
 * again, and the join answer tells each user's role in the room (MallLiveApi).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LiveAdminApi {

    static void register(AppServer s) {
        s.on("/load_two_param.php", r -> {
            Store.User u = r.store.user(r.param("p1"));
            if (u == null) {
                return Api.error(1, "用户不存在");
            }
            Store.Room room = r.store.rooms.get(r.param("p2"));
            return Api.data(Api.obj("userid", u.id, "username", u.account, "nickname", u.nickname,
                    "avatar", u.avatar, "gender", u.gender, "age", String.valueOf(r.store.age(u)), "signtext", u.signtext,
                    "isfollow", r.store.follows(r.myId(), u.id) ? "1" : "0",
                    "iscontrol", room != null && room.controllers.contains(u.id) ? "1" : "0",
                    "friend_num", String.valueOf(countFans(r, u.id))));
        });
        s.on("/query_type.php", r -> {
            Store.Room room = ownRoom(r);
            if (room == null) {
                return Api.error(1, "只有主播可以设置场控");
            }
            Store.User u = r.store.user(r.param("str"));
            if (u == null || u.id.equals(room.owner)) {
                return Api.error(1, "该用户不能设为场控");
            }
            if ("add".equals(r.param("type"))) {
                room.controllers.add(u.id);
                return Api.ok(u.nickname + " 已设为场控");
            }
            if ("delete".equals(r.param("type"))) {
                room.controllers.remove(u.id);
                return Api.ok(u.nickname + " 已取消场控");
            }
            return Api.error(1, "未知操作");
        });
        s.on("/kick_out.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null) {
                return Api.error(1, "直播已结束");
            }
            String me = r.myId();
            if (me.isEmpty() || !(room.owner.equals(me) || room.controllers.contains(me) || patrol(r))) {
                return Api.error(1, "你不能在这个房间踢人");
            }
            String user = r.param("p2");
            if (user.equals(room.owner) || user.equals(me)) {
                return Api.error(1, "不能踢出该用户");
            }
            room.viewers.remove(user);
            room.controllers.remove(user);
            room.kicked.add(user);
            return Api.ok("已踢出房间");
        });
        s.on("/live_manager_choose.php", r -> {
            if (!patrol(r)) {
                return Api.error(1, "只有巡管可以关闭直播间");
            }
            Store.Room room = r.store.rooms.get(r.param("userId"));
            if (room == null) {
                return Api.error(1, "直播已结束");
            }
            // a preset reason carries its own length; "other" (typed remark) comes with 24 or 999 hours
            String[] reason = reason(r.param("tp"));
            int hours = r.intParam("hour", reason == null ? 0 : Integer.parseInt(reason[2]));
            Store.User owner = r.store.user(room.owner);
            if (owner != null) {
                owner.fields.put("live_ban_until", hours >= 999 ? "forever" : String.valueOf(Store.now() + hours * 3600L));
                owner.fields.put("live_ban_reason", reason != null ? reason[1] : r.param("remark"));
            }
            r.store.rooms.remove(room.id);
            return Api.ok("直播间已关闭");
        });
    }

    /** The room the signed-in user hosts, or null. */
    private static Store.Room ownRoom(Api.Req r) {
        for (Store.Room room : r.store.rooms.values()) {
            if (room.owner.equals(r.myId())) {
                return room;
            }
        }
        return null;
    }

    static boolean patrol(Api.Req r) {
        return r.me != null && "1".equals(r.me.fields.get("live_role"));
    }

    /** The reasons a patrol admin closes a room for: tp, text, hours closed. */
    private static final String[][] REASONS = {{"1", "内容低俗", "24"}, {"2", "危险行为", "999"}};

    private static String[] reason(String tp) {
        for (String[] each : REASONS) {
            if (each[0].equals(tp)) {
                return each;
            }
        }
        return null;
    }

    /**
     * The user's role in a room, as the room screens read it (LiveRoomInfo.role): 10 host, 1 patrol admin,
     * 20 controller, 0 viewer; a patrol admin also gets the reasons to close a room for (prohibit_tips).
     */
    static void roleFields(Api.Req r, Store.Room room, JsonObject json) {
        String role = room.owner.equals(r.myId()) ? "10" : patrol(r) ? "1" : room.controllers.contains(r.myId()) ? "20" : "0";
        json.addProperty("role", role);
        if ("1".equals(role)) {
            JsonArray tips = new JsonArray();
            for (String[] each : REASONS) {
                tips.add(Api.obj("tp", each[0], "remark", each[1], "type", 0));
            }
            json.add("prohibit_tips", tips);
        }
    }

    private static int countFans(Api.Req r, String id) {
        int n = 0;
        for (String f : r.store.follows) {
            if (f.endsWith(">" + id)) {
                n++;
            }
        }
        return n;
    }

    private LiveAdminApi() {
    }
}
