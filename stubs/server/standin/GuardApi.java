/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): guards (守护). A user buys
 * the guard of another with coins from the wallet the Store keeps (a guard that is bought over
 * another's ends that one's); each user has one guard at a time, and the lists of who guards me
 * and whom I guard hold the current guards (is_angel "1") and the ended ones ("2").
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GuardApi {

    /** Coins one purchase of a guard costs. */
    static final int GUARD_PRICE = 520;

    private GuardApi() {
    }

    static void register(AppServer s) {
        // a user's guards as the profile shows them (GuardInfoLoadTask: usergurd is that user's id)
        s.on("live/guard_info.php", r -> {
            Store.User ward = r.store.user(r.param("usergurd"));
            if (ward == null) {
                return Api.error(1, "用户不存在");
            }
            JsonArray a = new JsonArray();
            Store.Guard current = r.store.guards.get(ward.id);
            if (current != null) {
                a.add(guardJson(r.store, current.guard, current));
            }
            for (String ended : endedOf(r.store, null, ward.id)) {
                a.add(guardJson(r.store, ended, null));
            }
            JsonObject o = Api.data(a);
            o.addProperty("data_num", String.valueOf(a.size()));
            o.addProperty("watch_price", String.valueOf(GUARD_PRICE));
            o.addProperty("message", "");
            o.addProperty("tips_message", "");
            return o;
        });
        // what the guard dialog shows of a user's guard, for the viewer's role (GuardianInfoTask)
        s.on("live/guardian_info.php", r -> {
            Store.User ward = r.store.user(r.param("userId"));
            if (ward == null) {
                return Api.error(1, "用户不存在");
            }
            Store.Guard current = r.store.guards.get(ward.id);
            Store.User angel = current == null ? null : r.store.user(current.guard);
            boolean self = ward.id.equals(r.myId());
            boolean mine = current != null && current.guard.equals(r.myId());
            String desc = angel == null ? (self ? "还没有人守护你" : "守护 " + ward.nickname + "，成为TA的守护天使")
                    : (mine ? "你守护着 " + ward.nickname : angel.nickname + " 守护着 " + ward.nickname);
            return Api.data(Api.obj("avatar", ward.avatar, "watch_avatar", angel == null ? "" : angel.avatar,
                    "watch_honor", current == null ? "" : "Lv" + level(current), "watch_honor_level",
                    current == null ? "0" : String.valueOf(level(current)), "desc", desc,
                    "button_desc", self ? "" : (mine ? "继续守护" : angel == null ? "守护" : "抢守护"),
                    "button_subtitle", self ? "" : GUARD_PRICE + "金币"));
        });
        // buy the guard of userId (GuardDialogPresenter.guard)
        s.on("live/guard.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            Store.User ward = r.store.user(r.param("userId"));
            if (ward == null) {
                return Api.error(1, "用户不存在");
            }
            if (ward.id.equals(r.me.id)) {
                return Api.error(1, "不能守护自己");
            }
            if (r.me.coins < GUARD_PRICE) {
                return Api.error(502, "金币不足，守护需要 " + GUARD_PRICE + "金币");
            }
            r.me.coins -= GUARD_PRICE;
            Store.Guard g = r.store.guards.get(ward.id);
            if (g == null || !g.guard.equals(r.me.id)) {
                if (g != null) {
                    end(r.store, g);
                }
                g = new Store.Guard();
                g.guard = r.me.id;
                g.ward = ward.id;
                g.time = Store.now();
                r.store.guards.put(ward.id, g);
                r.store.guardsEnded.remove(g.guard + ">" + g.ward);
            }
            g.coins += GUARD_PRICE;
            ward.fields.put("watch_angle", guardJson(r.store, g.guard, g).toString());
            JsonObject o = Api.data(guardJson(r.store, g.guard, g));
            o.addProperty("content", "你现在是 " + ward.nickname + " 的守护天使");
            return o;
        });
        // end the guard of userId (the guard's id), over me or by me (GuardDialogPresenter.cancelGuard)
        s.on("live/cancel_guard.php", r -> {
            String guardId = r.param("userId");
            List<Store.Guard> ending = new ArrayList<>();
            for (Store.Guard g : r.store.guards.values()) {
                if (r.me != null && g.guard.equals(guardId) && (g.ward.equals(r.me.id) || g.guard.equals(r.me.id))) {
                    ending.add(g);
                }
            }
            if (ending.isEmpty()) {
                return Api.error(1, "守护不存在");
            }
            for (Store.Guard g : ending) {
                end(r.store, g);
            }
            return Api.ok("守护已结束");
        });
        // end the guard of the user p1, by that user or by the guard (ApiClient.removeGuard)
        s.on("live/remove_guard.php", r -> {
            Store.Guard g = r.store.guards.get(r.param("p1"));
            if (g == null || r.me == null || !(g.ward.equals(r.me.id) || g.guard.equals(r.me.id))) {
                return Api.error(1, "守护不存在");
            }
            end(r.store, g);
            return Api.ok("守护已结束");
        });
        // my guard of p1 anonymous ("1") or open ("2") (ApiClient.anonymousGuard)
        s.on("live/anonymous_guard.php", r -> {
            Store.Guard g = r.store.guards.get(r.param("p1"));
            if (g == null || !g.guard.equals(r.myId())) {
                return Api.error(1, "守护不存在");
            }
            g.anonymity = "1".equals(r.param("p2")) ? "1" : "0";
            Store.User ward = r.store.user(g.ward);
            ward.fields.put("watch_angle", guardJson(r.store, g.guard, g).toString());
            return Api.ok("已保存");
        });
        // who guards me (WatchListTask type 0) and whom I guard (type 1)
        s.on("/watch_list.php", r -> {
            JsonArray a = new JsonArray();
            Store.Guard current = r.store.guards.get(r.myId());
            if (current != null) {
                a.add(guardJson(r.store, current.guard, current));
            }
            for (String ended : endedOf(r.store, null, r.myId())) {
                a.add(guardJson(r.store, ended, null));
            }
            return Api.list(a);
        });
        s.on("/watch_list_mine.php", r -> {
            JsonArray a = new JsonArray();
            for (Store.Guard g : r.store.guards.values()) {
                if (g.guard.equals(r.myId())) {
                    a.add(guardJson(r.store, g.ward, g));
                }
            }
            for (String ended : endedOf(r.store, r.myId(), null)) {
                a.add(guardJson(r.store, ended, null));
            }
            return Api.list(a);
        });
    }

    private static void end(Store store, Store.Guard g) {
        store.guards.remove(g.ward);
        store.guardsEnded.add(g.guard + ">" + g.ward);
        Store.User ward = store.user(g.ward);
        if (ward != null) {
            ward.fields.remove("watch_angle");
        }
    }

    /** The other side of the ended guards by guard (or over ward). */
    private static List<String> endedOf(Store store, String guard, String ward) {
        List<String> ids = new ArrayList<>();
        for (String e : store.guardsEnded) {
            String[] pair = e.split(">");
            if (guard != null && pair[0].equals(guard)) {
                ids.add(pair[1]);
            } else if (ward != null && pair[1].equals(ward)) {
                ids.add(pair[0]);
            }
        }
        return ids;
    }

    private static int level(Store.Guard g) {
        return Math.min(11, 1 + g.coins / (GUARD_PRICE * 5));
    }

    /**
     * One side of a guard (the user shown) as the lists read it (WatchEntity, UserGuardInfo):
     * is_angel "1" for a current guard g, "2" for an ended one (g null).
     */
    private static JsonObject guardJson(Store store, String userId, Store.Guard g) {
        Store.User u = store.user(userId);
        int level = g == null ? 0 : level(g);
        return Api.obj("userid", userId, "nickname", u == null ? "" : u.nickname, "avatar", u == null ? "" : u.avatar,
                "username", u == null ? "" : u.account, "gender", u == null ? "" : u.gender,
                "is_angel", g == null ? "2" : "1", "watch_type", "1", "watch_name", g == null ? "" : "守护天使",
                "watch_honor", g == null ? "" : "Lv" + level, "watch_honor_level", String.valueOf(level),
                "friendly", String.valueOf(g == null ? 0 : g.coins), "percent", String.valueOf(g == null ? 0 : g.coins % (GUARD_PRICE * 5) * 100 / (GUARD_PRICE * 5)),
                "anonymity", g == null ? "0" : g.anonymity, "description", g == null ? "" : "守护开始于 " + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date(g.time * 1000L)),
                "tips_message", "确定结束守护吗？");
    }
}
