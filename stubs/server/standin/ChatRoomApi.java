/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): group chat rooms -- the
 * member list of a room (for_code1000.php, p1 = room id), grouped by gender as
 * ChatRoomUsersActivity reads it ({"type":[{key,name}],"data":{key:[members]}}).
 * Room messages themselves travel over the SIP engine (a stand-in), not over HTTP.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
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
    }

    private ChatRoomApi() {
    }
}
