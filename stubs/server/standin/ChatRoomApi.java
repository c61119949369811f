/*
 * Part of the stand-in for the app's own HTTP server (see AppServer): group chat rooms -- the
 * member list of a room (for_code1000.php, p1 = room id), grouped by gender as
 * ChatRoomUsersActivity reads it ({"type":[{key,name}],"data":{key:[members]}}), and a room's info
 * (for_code1001.php, p1 = room id) as ChatRoomChatActivity reads it, and a page of a room's messages
 * (with_int_params.php) as ChatRoomChatActivity and IICallService read it.
 * Room messages themselves travel over the IM; the IM copies each one the app sends in a chat room to
 * this server (NimHub's hook for sent messages), which keeps it with the room. A live room's messages,
 * sent to the room's account roomchat_<room>_<sender>, are passed on to the room's members (passOn).
 */
package server.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.NimHub;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ChatRoomApi {

    static void register(AppServer s) {
        s.on("/for_code1000.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null) {
                return Api.error(1, "房间不存在");
            }
            return members(r, room);
        });
        // the room's info as ChatRoomChatActivity reads it (SendBean): the room, its rankings and
        // its top giver (the most coins given in the room's gifts)
        s.on("/for_code1001.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p1"));
            if (room == null) {
                return Api.error(1, "房间不存在");
            }
            JsonObject users = Api.obj("count", String.valueOf(room.viewers.size() + 1));
            JsonObject init = Api.obj("room_id", room.id, "name", room.name,
                    "role", room.owner.equals(r.myId()) ? "1" : "0");
            init.add("users", users);
            JsonArray ranks = new JsonArray();
            ranks.add(Api.obj("name", "tuhao", "title", "富豪榜"));
            ranks.add(Api.obj("name", "charm", "title", "魅力榜"));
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
        // a page of the room's history (IntParamRequestTask: p1 the timestamp the first page answered,
        // 0 at first; p2 room id; p3 how many newer messages to skip; p4 page size): the messages up to
        // that timestamp, newest first ({fromid, msgcontent}), and the room's members as for_code1000
        s.on("/with_int_params.php", r -> {
            Store.Room room = r.store.rooms.get(r.param("p2"));
            if (room == null) {
                return Api.error(1, "房间不存在");
            }
            long until = r.intParam("p1", 0) > 0 ? r.intParam("p1", 0) : Store.now();
            int skip = r.intParam("p3", 0);
            int size = r.intParam("p4", 20);
            JsonArray messages = new JsonArray();
            for (int i = room.messages.size() - 1; i >= 0 && messages.size() < size; i--) {
                JsonObject m = room.messages.get(i);
                if (m.getAsJsonObject("msgcontent").get("createTime").getAsLong() <= until && skip-- <= 0) {
                    messages.add(m);
                }
            }
            JsonObject o = members(r, room);
            o.add("messages", messages);
            o.addProperty("timestamp", String.valueOf(until));
            return o;
        });
        try {
            NimHub.get().setCallbackExtensionProvider(m -> {
                keep(s.store, m);
                return reply(s.store, m);
            });
        } catch (RuntimeException | LinkageError e) {
            // run on its own (AppServer.main), outside the Android host: no IM to copy messages from
        }
    }

    /** The room's owner and viewers grouped by gender ({"type":[{key,name}],"data":{key:[members]}}). */
    static JsonObject members(Api.Req r, Store.Room room) {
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
        types.add(Api.obj("key", "girl", "name", "女生"));
        types.add(Api.obj("key", "boy", "name", "男生"));
        JsonObject o = Api.data(Api.obj("girl", women, "boy", men));
        o.add("type", types);
        return o;
    }

    /**
     * Keeps a chat message (cmd ClientMsg) sent in a chat room with its room, as the history reads it:
     * the sender and the app's message JSON (Base64 in the attachment's body) with the time it came.
     * The IM's room id is the app's room id without its "yxr" / "lcyxr" kind and "-" suffix.
     */
    static void keep(Store store, IMMessage m) {
        boolean live = m.getSessionType() == SessionTypeEnum.P2P && m.getSessionId() != null
                && m.getSessionId().startsWith("roomchat_");
        if (m.getSessionType() != SessionTypeEnum.ChatRoom && !live || m.getAttachment() == null) {
            return;
        }
        JsonObject content;
        try {
            String body = JsonParser.parseString(m.getAttachment().toJson(false)).getAsJsonObject().get("body").getAsString();
            content = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!content.has("cmd") || !"ClientMsg".equals(content.get("cmd").getAsString())) {
            return;
        }
        if (live) {
            passOn(store, m, content);
            return;
        }
        content.addProperty("createTime", Store.now());
        synchronized (store) {
            for (Store.Room room : store.rooms.values()) {
                String id = room.id.replaceFirst("^(lc)?yxr", "").replaceFirst("-.*", "");
                if (id.equals(m.getSessionId())) {
                    room.messages.add(Api.obj("fromid", m.getFromAccount(), "msgcontent", content));
                    if (content.has("MsgType") && "gift".equals(content.get("MsgType").getAsString())) {
                        give(store, room, m.getFromAccount(), content.get("Message").getAsString());
                    }
                }
            }
        }
    }

    /**
     * A live room's message (a comment, a gift ...), which the app sends to the room's account
     * roomchat_<room>_<sender>: passed on from that account to everyone in the room but the sender, as
     * ContentFragment.onChatMessage reads the room's messages; a gift is paid and kept (give).
     */
    static void passOn(Store store, IMMessage m, JsonObject content) {
        String[] parts = m.getSessionId().split("_");
        Set<String> members = new LinkedHashSet<>();
        synchronized (store) {
            Store.Room room = parts.length > 2 ? store.rooms.get(parts[1]) : null;
            if (room == null) {
                return;
            }
            if (content.has("MsgType") && "gift".equals(content.get("MsgType").getAsString())) {
                give(store, room, m.getFromAccount(), content.get("Message").getAsString());
            }
            members.add(room.owner);
            members.addAll(room.viewers);
        }
        members.remove(m.getFromAccount());
        String from = "roomchat_" + parts[1] + "_" + m.getFromAccount();
        String body = Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8));
        for (String member : members) {
            String attach = Api.obj("msgType", "0", "from", from, "to", member, "body", body,
                    "timestr", String.valueOf(System.currentTimeMillis())).toString();
            NimHub.get().sendAs(from, com.netease.nimlib.sdk.msg.MessageBuilder.createCustomMessage(member,
                    SessionTypeEnum.P2P, "", (com.netease.nimlib.sdk.msg.attachment.MsgAttachment) send -> attach));
        }
    }

    /**
     * The server's reply to a one-to-one message of the app's own (attachment msgType "0"), as the app's
     * IM status observer reads it ({code, body}): 200 when the receiver is a user here, 404 when not;
     * null (no reply) for other messages.
     */
    static String reply(Store store, IMMessage m) {
        if (m.getSessionType() != SessionTypeEnum.P2P || m.getAttachment() == null
                || !m.getAttachment().toJson(false).contains("\"msgType\":\"0\"")) {
            return null;
        }
        synchronized (store) {
            return store.user(m.getSessionId()) != null ? "{\"code\":200,\"body\":\"\"}" : "{\"code\":404,\"body\":\"用户不存在\"}";
        }
    }

    /**
     * A gift given in a room (GiftChatRoomFragment's message: {gift: {id}, giftNum, Forward: [receivers]},
     * receiver -1000 being everyone in the room): the giver pays each gift's price, and each gift is kept
     * with the room (its top giver, its ranking). A gift already paid through send_gift.php for the room
     * (the gift shop's, SendGiftIntentService, which then tells the room) is not paid again.
     */
    static void give(Store store, Store.Room room, String from, String message) {
        JsonObject body;
        try {
            body = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String[] gift = MallLiveApi.find(body.getAsJsonObject("gift").get("id").getAsString());
        Store.User giver = store.user(from);
        if (gift == null || giver == null) {
            return;
        }
        int number = body.has("giftNum") ? Math.max(1, Integer.parseInt(body.get("giftNum").getAsString())) : 1;
        Set<String> to = new LinkedHashSet<>();
        for (com.google.gson.JsonElement e : body.getAsJsonArray("Forward")) {
            if ("-1000".equals(e.getAsString())) {
                to.add(room.owner);
                to.addAll(room.viewers);
                to.remove(from);
            } else {
                to.add(e.getAsString());
            }
        }
        for (String receiver : to) {
            Store.GiftSent paid = null;
            for (Store.GiftSent g : store.gifts) {
                if (!g.announced && from.equals(g.from) && receiver.equals(g.to) && gift[0].equals(g.giftId)
                        && room.id.equals(g.roomId) && Store.now() - g.time <= 60) {
                    paid = g;
                }
            }
            if (paid != null) {
                paid.announced = true;
                continue;
            }
            int cost = Integer.parseInt(gift[2]) * number;
            if (cost > giver.coins) {
                return;
            }
            giver.coins -= cost;
            Store.GiftSent sent = new Store.GiftSent();
            sent.id = store.nextId();
            sent.from = from;
            sent.to = receiver;
            sent.giftId = gift[0];
            sent.number = number;
            sent.roomId = room.id;
            sent.time = Store.now();
            sent.announced = true;
            store.gifts.add(sent);
        }
    }

    private ChatRoomApi() {
    }
}
