/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the setting. service's discover
 * menu (DiscoverFragment): groups of entries, each routed by the app through its tag link. The chat
 * room entry shows while rooms exist, the family entry while families exist.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DiscoverApi {

    static void register(AppServer s) {
        s.on("/discover_menu.php", r -> {
            JsonArray social = new JsonArray();
            social.add(entry(r, "friend_blog", "好友动态", "obdario://friend_blog"));
            if (!r.store.rooms.isEmpty()) {
                social.add(entry(r, "chat_room", "聊天室", "obdario://room_list"));
            }
            if (!r.store.families.isEmpty()) {
                social.add(entry(r, "family", "家族", "obdario://family"));
            }
            JsonArray more = new JsonArray();
            more.add(entry(r, "ranks", "排行榜", "obdario://ranks")); // the ranks row adds ?curShowName= of the list tapped
            JsonArray groups = new JsonArray();
            groups.add(social);
            groups.add(more);
            JsonObject o = Api.data(groups);
            o.addProperty("refresh", 0);
            return o;
        });
    }

    private static JsonObject entry(Api.Req r, String type, String text, String tag) {
        return Api.obj("type", type, "text", text, "tag", tag, "icon", UserApi.menuIcon(r, type), "subicon", "", "subtext", "",
                "flag", "");
    }

    private DiscoverApi() {
    }
}
