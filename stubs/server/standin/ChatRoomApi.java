/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): group chat rooms -- the
 * member list of a room (for_code1000.php, p1 = room id), grouped by gender as
 * ChatRoomUsersActivity reads it ({"type":[{key,name}],"data":{key:[members]}}), and a room's info
 * (for_code1001.php, p1 = room id) as ChatRoomChatActivity reads it.
 * Room messages themselves travel over the SIP engine (a stand-in), not over HTTP.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ChatRoomApi {

    static void register(AppServer s) {
        s.on("/for_code1000.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null) {
                return Api.error(1, "No such room");
            }
            Set<String> ids = new LinkedHashSet<>();
            ids.add(room.owner);
            ids.addAll(room.viewers);
            JsonArray men = new JsonArray();
            JsonArray women = new JsonArray();
            for (String id : ids) {
                Store.User u = r.store.user(id);
                if (u == null) {
                    continue;
                }
                JsonObject m = Api.obj("key", u.id, "userid", u.id, "username", u.account, "nickname", u.nickname,
                        "avatar", u.avatar, "age", String.valueOf(r.store.age(u)), "gender", u.gender,
                        "role", u.id.equals(room.owner) ? "1" : "0");
                ("2".equals(u.gender) ? women : men).add(m);
            }
            JsonArray types = new JsonArray();
            types.add(Api.obj("key", "girl", "name", "Women"));
            types.add(Api.obj("key", "boy", "name", "Men"));
            JsonObject o = Api.data(Api.obj("girl", women, "boy", men));
            o.add("type", types);
            return o;
        });
        // the room's info as ChatRoomChatActivity reads it (SendBean): the room, its rankings and
        // its top giver (the most coins given in the room's gifts)
        s.on("/for_code1001.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null) {
                return Api.error(1, "No such room");
            }
            JsonObject users = Api.obj("count", String.valueOf(room.viewers.size() + 1));
            JsonObject init = Api.obj("room_id", room.id, "name", room.name,
                    "role", room.owner.equals(r.myId()) ? "1" : "0");
            init.add("users", users);
            JsonArray ranks = new JsonArray();
            ranks.add(Api.obj("name", "tuhao", "title", "Givers"));
            ranks.add(Api.obj("name", "charm", "title", "Receivers"));
            JsonObject data = Api.obj("member_num", String.valueOf(room.viewers.size() + 1));
            data.add("init", init);
            data.add("ranklist_conf", ranks);
            Map<String, Integer> given = new LinkedHashMap<>();
            for (Store.GiftSent g : r.store.gifts) {
                if (room.id.equals(g.roomId)) {
                    String[] gift = MallLiveApi.find(g.giftId);
                    given.merge(g.from, g.number * (gift == null ? 0 : Math.max(1, Integer.parseInt(gift[2]))), Integer::sum);
                }
            }
            String top = null;
            for (Map.Entry<String, Integer> e : given.entrySet()) {
                if (top == null || e.getValue() > given.get(top)) {
                    top = e.getKey();
                }
            }
            Store.User u = top == null ? null : r.store.user(top);
            if (u != null) {
                data.add("gift_send_top", Api.obj("userid", u.id, "username", u.account, "nickname", u.nickname,
                        "avatar", u.avatar));
            }
            return Api.data(data);
        });
    }

    private ChatRoomApi() {
    }
}
