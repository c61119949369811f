/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): the end-of-live summary
 * (user./extra.php, p1 = room id) -- points the host earned from the gifts sent in the room,
 * viewers who joined and how long the room was open, from what the Store holds; the beauty
 * settings (user./id.php).
 */
package server.standin;

import com.google.gson.JsonObject;

final class LiveApi {

    static void register(AppServer s) {
        // the beauty settings (user./id.php, SchemeRouter.handleBeautyConfig): beautifymode "2" is the
        // FaceUnity engine the streaming screen runs in this app's package, with its preset levels
        s.on("/id.php", r -> {
            JsonObject o = Api.ok();
            o.add("plms", Api.obj("beautifymode", "2", "default_level", "2", "beautify", "0.5", "whiten", "0.5",
                    "redden", "0.3", "bigeye", "0.3", "smallface", "0.3", "pink", "0.3"));
            com.google.gson.JsonArray levels = new com.google.gson.JsonArray();
            for (int i = 1; i <= 3; i++) {
                String v = String.valueOf(i * 3 / 10.0); // 0.3, 0.6, 0.9: LiveBeautyConfigFragment shows them times 100
                levels.add(Api.obj("name", String.valueOf(i), "beautify", v, "whiten", v, "redden", v,
                        "bigeye", v, "smallface", v, "pink", v));
            }
            o.add("beauty", levels);
            return o;
        });
        s.on("/extra.php", r -> {
            String roomId = r.param("p1");
            Store.Room room = r.store.rooms.get(roomId);
            int points = 0;
            for (Store.GiftSent g : r.store.gifts) {
                if (roomId.equals(g.roomId)) {
                    points += g.number * price(g.giftId);
                }
            }
            long seconds = room == null ? 0 : Math.max(0, Store.now() - room.time);
            JsonObject data = Api.obj("jifen", String.valueOf(points), "xingguangnum", "0",
                    "usernum", String.valueOf(room == null ? 0 : room.viewers.size()),
                    "timelong", String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            if (room != null && room.owner.equals(r.myId())) {
                r.store.rooms.remove(roomId); // the host's ending page: the live is over
            }
            return Api.data(data);
        });
    }

    /** The coin price of a gift of the catalogue MallLiveApi serves (gift_list.php). */
    private static int price(String giftId) {
        String[] gift = MallLiveApi.find(giftId);
        return gift == null ? 0 : Integer.parseInt(gift[2]);
    }

    private LiveApi() {
    }
}
