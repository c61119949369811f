/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the mall. service's user sticker
 * (collected expression) calls the app makes through ApiClient.getExpressTrack (the user's list, page
 * and page size), getExpressDetail (add: a JSON array of {src_url, file_md5}) and getExpressList (remove
 * the given expression ids). Each user's stickers are kept per Store, newest first.
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class StickerApi {

    private static final Map<Store, Map<String, List<JsonObject>>> STICKERS = Collections.synchronizedMap(new WeakHashMap<>());
    private static int nextId = 1;

    static void register(AppServer s) {
        s.on("/express_track.php", r -> {
            JsonArray all = new JsonArray();
            for (JsonObject o : mine(r)) {
                all.add(o);
            }
            return Api.data(Api.page(all, r.intParam("company", 0), r.intParam("trackingNo", 300)));
        });
        s.on("/express_detail.php", r -> {
            if (r.me == null) {
                return Api.error(489, "未登录");
            }
            JsonArray added = new JsonArray();
            for (JsonElement e : new JsonParser().parse(r.param("trackingNo")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                String src = in.has("src_url") ? in.get("src_url").getAsString() : "";
                String md5 = in.has("file_md5") && !in.get("file_md5").isJsonNull() ? in.get("file_md5").getAsString() : "";
                JsonObject o = Api.obj("expression_id", String.valueOf(nextId++), "large", "https://mall." + AppServer.HOST + src,
                        "thumb", "https://mall." + AppServer.HOST + src + ".thumb.jpg", "time", String.valueOf(System.currentTimeMillis()),
                        "file_md5", md5);
                mine(r).add(0, o);
                added.add(o);
            }
            return Api.data(added);
        });
        s.on("/express_list.php", r -> {
            if (r.me == null) {
                return Api.error(489, "未登录");
            }
            List<String> ids = new ArrayList<>();
            for (String id : r.param("trackingNos").replace("[", "").replace("]", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            JsonArray removed = new JsonArray();
            for (JsonObject o : new ArrayList<>(mine(r))) {
                if (ids.contains(o.get("expression_id").getAsString())) {
                    mine(r).remove(o);
                    removed.add(o);
                }
            }
            return Api.data(removed);
        });
    }

    /** The signed-in user's stickers (an empty list for no user). */
    static List<JsonObject> mine(Api.Req r) {
        Map<String, List<JsonObject>> byUser = STICKERS.computeIfAbsent(r.store, k -> new HashMap<>());
        return byUser.computeIfAbsent(r.myId(), k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private StickerApi() {
    }
}
