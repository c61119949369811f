/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): calls and random matching --
 * the call buttons a profile shows (result.php with resource/userid), the call check before a
 * voice or video call (audio_chat_settings.php), and the voice and video match queues.
 * The calls themselves run over the SIP engine (its stand-in connects the accounts of this process);
 * a match made here is a call the SIP server places between the two users (Pjsua.serverCall).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class CallApi {

    static void register(AppServer s) {
        // My prices (MoreSettingActivity): category_list.php offers the choices for p1 "voice" / "video" (coins a
        // minute) or "msg" (coins a message) as cid (the price) and name; text_result.php sets the price p1 for the
        // kind p2, which the call check (audio_chat_settings.php) and the call buttons read.
        s.on("/category_list.php", r -> {
            boolean msg = "msg".equals(r.param("p1"));
            JsonArray a = new JsonArray();
            for (String price : msg ? new String[]{"0", "5", "10", "20"} : new String[]{"0", "10", "20", "50"}) {
                a.add(Api.obj("cid", price, "name", "0".equals(price) ? "免费" : price + (msg ? "金币/条" : "金币/分钟")));
            }
            return Api.list(a);
        });
        s.on("/text_result.php", r -> {
            String kind = r.param("p2");
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            if (!kind.equals("voice") && !kind.equals("video") && !kind.equals("msg")) {
                return Api.error(404, "不支持的设置");
            }
            r.me.settings.put(kind + "_price", String.valueOf(Math.max(0, r.intParam("p1", 0))));
            return Api.ok("设置成功");
        });
        // user./result.php: with resource (me) and userid (the callee) the voice and video call
        // buttons: callable unless the callee has blocked me; a blocked one carries the dialog
        // the app shows instead. desc is the callee's price per minute, if any.
        s.on("/result.php", r -> {
            if (!r.params.containsKey("resource")) {
                return Api.ok();
            }
            Store.User callee = r.store.user(r.param("userid"));
            if (callee == null) {
                return Api.error(1, "用户不存在");
            }
            JsonObject data = new JsonObject();
            boolean blocked = r.store.blacklist.contains(callee.id + ">" + r.myId());
            data.add("voice_button", button(callee, blocked, "voice_price"));
            data.add("video_button", button(callee, blocked, "video_price"));
            return Api.data(data);
        });
        // chat./audio_chat_settings.php: p1 caller, p2 callee, p3 "call" (voice) or "video".
        // The caller must hold at least one minute of the callee's price; else errno 1 with the
        // dialog button that leads to the recharge page.
        s.on("/audio_chat_settings.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            Store.User callee = r.store.user(r.param("p2"));
            if (callee == null) {
                return Api.error(1, "用户不存在");
            }
            boolean video = "video".equals(r.param("p3"));
            int price = price(callee, video ? "video_price" : "voice_price");
            if (r.me.coins < price) {
                JsonObject o = Api.error(1, "金币不足");
                JsonArray choices = new JsonArray();
                choices.add(Api.obj("text", "取消", "tag", "obdario://close"));
                choices.add(Api.obj("text", "充值", "tag", "obdario://mycredit"));
                o.add("data", Api.obj("status", "1", "tag", "",
                        "content", "金币不足，无法通话", "text", "充值", "button", choices));
                return o;
            }
            JsonObject o = Api.ok();
            o.addProperty("goldcoin", String.valueOf(price));
            return o;
        });
        // random voice matching: searching_result.php joins the queue, quit_audio_match.php leaves it
        s.on("/searching_result.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            r.store.videoMatchQueue.remove(r.me.id);
            r.store.audioMatchQueue.add(r.me.id);
            pair(r.store.audioMatchQueue, r.me.id, "audio_match");
            return Api.ok();
        });
        s.on("/quit_audio_match.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            r.store.audioMatchQueue.remove(r.me.id);
            return Api.ok();
        });
        // random video matching
        s.on("/start_video_match.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            r.store.audioMatchQueue.remove(r.me.id);
            r.store.videoMatchQueue.add(r.me.id);
            pair(r.store.videoMatchQueue, r.me.id, "video_match");
            return Api.ok();
        });
        s.on("/quit_video_match.php", r -> {
            if (r.me == null) {
                return Api.error(303, "未登录");
            }
            r.store.videoMatchQueue.remove(r.me.id);
            return Api.ok();
        });
    }

    /**
     * Pairs me with the first other user waiting in the queue whom the SIP server can call: it calls
     * the two with each other (the match result, a call of type callType) and both leave the queue.
     */
    private static void pair(java.util.Set<String> queue, String me, String callType) {
        for (String other : queue) {
            if (!other.equals(me) && com.calmevik.dorrerel.sua.Pjsua.serverCall(other, me, callType)) {
                queue.remove(other);
                queue.remove(me);
                return;
            }
        }
    }

    private static JsonObject button(Store.User callee, boolean blocked, String priceKey) {
        int price = price(callee, priceKey);
        JsonObject b = Api.obj("is_call", blocked ? 0 : 1, "desc", price > 0 ? "(" + price + "金币/分钟)" : "");
        if (blocked) {
            com.google.gson.JsonArray choices = new com.google.gson.JsonArray();
            choices.add(Api.obj("text", "确定", "tag", "obdario://close"));
            b.add("button", Api.obj("status", "1", "tag", "", "content", "对方不接听你的通话",
                    "button", choices));
        }
        return b;
    }

    private static int price(Store.User u, String key) {
        try {
            return Integer.parseInt(u.settings.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private CallApi() {
    }
}
